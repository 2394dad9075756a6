/*
 * Shows one tag's page: a header with the tag's cover, counts and description, and below it a list
 * of topics under a hot tab and a latest tab. initData takes the tag name from the intent extra or
 * a URI query parameter, then wires a scroll listener and loads the tag info. The hot tab pages by
 * page number and the latest tab pages by the last loaded topic id. Both merge results into
 * topTopics and normalTopics and then rebuild allTopics, which is the adapter's own list. Item and
 * toolbar menus call the API, then either patch the lists locally or reload everything through
 * loadData. The listAdmin flag from the hot-topics response decides which menu entries appear.
 */
package com.nordator.miaoke.ui.dynamic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsListActivity;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.commons.CommonConstants;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.commons.ExpandableTextHelper;
import com.nordator.miaoke.commons.ResultUtils;
import com.nordator.miaoke.commons.ShareHelper;
import com.nordator.miaoke.commons.TagSpanUtils;
import com.nordator.miaoke.entities.DynamicTagEntity;
import com.nordator.miaoke.entities.TopicEntity;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.entities.results.DynamicTagResult;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.MessageResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.TagDynamicListResult;
import com.nordator.miaoke.share.qq.QqShare;
import com.nordator.miaoke.ui.common.ReportActivity;
import com.nordator.miaoke.ui.discover.ProjectShopActivity;
import com.nordator.miaoke.ui.dynamic.adapterts.UserDynamicAdapter;
import com.nordator.miaoke.ui.users.UserHomeActivity;
import com.nordator.miaoke.widgets.alert.ShareWindow;
import com.nordator.miaoke.widgets.popu.ListPopup;
import com.nordator.miaoke.widgets.tablayout.OnTabSelectedListenerImpl;
import com.nordator.miaoke.widgets.tablayout.TabLayout;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.bases.StatusBarTintManager;
import com.nordator.miaokecore.utils.EventBus;
import com.nordator.miaokecore.utils.StringUtils;
import com.nordator.miaokecore.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the adapter's child-click listener for topic rows and as the click listener for the
 * back icon, the more icon and the join button.
 */
public class DynamicTagActivity extends AbsListActivity implements BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener {
    /**
     * Both request codes are checked in onActivityResult, where a RESULT_OK for either one reloads
     * the page.
     */
    private final int requestCodeSend = 123;
    private final int requestCodeSetting = 124;
    /**
     * Resolved in initData from the "TAG_NAME" extra, or else from the launch URI. When it stays
     * empty, the empty state is shown and every list load fails at once.
     */
    private String tagName;
    /**
     * Built in createAdapter over allTopics, so refilling that list in place is how new data
     * reaches the adapter.
     */
    private UserDynamicAdapter<TopicEntity> dynamicAdapter;
    /**
     * Backing list of the adapter, always rebuilt as every pinned topic followed by every normal
     * topic.
     */
    private final List<TopicEntity> allTopics = new ArrayList<>();
    /**
     * Pinned topics across loaded pages; showItemMenu and toggleTop search it by id to tell pin
     * from unpin.
     */
    private final List<TopicEntity> topTopics = new ArrayList<>();
    private final List<TopicEntity> normalTopics = new ArrayList<>();

    /**
     * True while the first tab is selected; it changes only in the shared tab listener, and
     * loadTopics branches on it.
     */
    private boolean hotTab = true;

    private Toolbar tagToolbar;
    private ImageView backIcon, moreIcon;
    private TextView titleText;

    private TabLayout headerTabLayout, toolbarTabLayout;
    private TabLayout.OnTabSelectedListener tabSelectedListener;

    /**
     * Its bottom edge on screen is compared with the header tab row's top to decide when the
     * toolbar copy of the tabs appears.
     */
    private View actualLookLikeView;

    /**
     * Last hot page that loaded successfully; loadHotTopics stores it only in its success
     * callback, so a failed request leaves it unchanged.
     */
    private int page = 1;

    private View headerView;
    private ImageView coverImage;
    private TextView joinCountText, dynamicCountText;
    private TextView tagNameText;
    private TextView contentText, expandToggleText;

    @Override
    protected View createLayout(int layoutId) {
        return createFrameLayout(layoutId);
    }

    /**
     * Tag-span click handler that opens this activity for the clicked tag name, using the context
     * it was built with.
     */
    public static class TagLaunchListener implements TagSpanUtils.OnTagClickListener {

        private Context context;

        public TagLaunchListener(Context context) {
            this.context = context;
        }

        @Override
        public void onTagClick(CharSequence name) {
            DynamicTagActivity.start(context, String.valueOf(name));
        }
    }

    /**
     * Passes the tag under "TAG_NAME", the same key initData reads first.
     */
    public static void start(Context context, String tag) {
        Intent intent = new Intent(context, DynamicTagActivity.class);
        intent.putExtra("TAG_NAME", tag);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dynamic_tag;
    }

    /**
     * Inflates the custom bar and keeps its icons, title and tab row in fields. The scroll
     * listener and initTabs use these fields, so the toolbar must be created before the header is.
     */
    @Override
    protected Toolbar createToolbar(ViewGroup viewGroup) {
        tagToolbar = (Toolbar) getLayoutInflater().inflate(R.layout.bar_dynamic_tag, viewGroup, false);
        backIcon = (ImageView) tagToolbar.findViewById(R.id.bar_iv_back);
        moreIcon = (ImageView) tagToolbar.findViewById(R.id.bar_iv_image);
        backIcon.setOnClickListener(this);
        moreIcon.setOnClickListener(this);

        titleText = (TextView) tagToolbar.findViewById(R.id.bar_tv_title);
        toolbarTabLayout = (TabLayout) tagToolbar.findViewById(R.id.tab_title);
        actualLookLikeView = tagToolbar.findViewById(R.id.ll_toolbar_actual_look_like);

        return tagToolbar;
    }

    /**
     * Status bar tinting with a top margin added to the toolbar so the bar sits below the status
     * bar.
     */
    @Override
    protected StatusBarTintManager createHelper() {
        return StatusBarTintManager
                .create(this, true, false)
                .addStatusBarMargin(toolbar);
    }

    @Override
    protected void initItemDecoration() {
        // Adds bottom space only under the last adapter item. Adapter positions include the header
        // view.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildLayoutPosition(view) == state.getItemCount() - 1) {
                    //最后一项来添加偏移
                    outRect.bottom = (int) getResources().getDimension(R.dimen.x96);
                }
            }
        });
    }

    /**
     * Order matters here: tagName is resolved before the base initialization, so any loading
     * triggered there already has the name.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();

        tagName = intent.getStringExtra("TAG_NAME");
        // A deep link carries the tag as a query parameter whose key comes from a string resource.
        if (TextUtils.isEmpty(tagName)) {
            Uri data = intent.getData();

            if (data != null) {
                tagName = data.getQueryParameter(getString(R.string.scheme_params_dynamic_tag));
            }
        }
        super.initData(savedInstanceState);

        setTitle(tagName);

        findViewById(R.id.btn_join).setOnClickListener(this);

        // Tracks scroll distance to fade the toolbar in over the cover, swap the icon set and show
        // the toolbar tabs once the header tabs pass under it.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Running sum of dy. It is forced back to 0 when the list can no longer scroll up,
                // so drift in the sum cannot keep the toolbar tinted at the top.
                scrollOffset += dy;

                hideColorStatusBarInHere(true);
                if (!DynamicTagActivity.this.recyclerView.canScrollVertically(-1)) {//滚动到较顶部时
                    scrollOffset = 0;
                    hideColorStatusBarInHere(false);
                }

                if (toolbar != null) {
                    int[] location = new int[2];
                    coverImage.getLocationOnScreen(location);
                    // Screen y of the cover's bottom edge; it shrinks as the header scrolls up.
                    int offset = location[1] + coverImage.getHeight();

                    // Once the cover has scrolled fully off screen this is zero or negative, and
                    // 40 is used as the divisor instead.
                    if (offset <= 0) {//应对各种情况 防止除数为0
                        offset = 40;
                    }
                    // Example: scrolled 100 px with the cover bottom at 400 gives 0.25. That
                    // selects the white icons, hides the title and becomes alpha 63 below.
                    float percent = scrollOffset * 1.0f / offset;

                    if (percent < 0.5f) {
                        backIcon.setImageResource(R.mipmap.icon_return_white);
                        moreIcon.setImageResource(R.mipmap.inbox_report_white_icon);
                        titleText.setVisibility(View.INVISIBLE);
                    } else {
                        backIcon.setImageResource(R.mipmap.icon_return);
                        moreIcon.setImageResource(R.mipmap.icon_more);
                        titleText.setVisibility(View.VISIBLE);
                    }

                    // Past 0.95 the alpha is pinned to 255. A ratio such as 2.0 would otherwise
                    // give 510, which does not fit the alpha byte.
                    if (percent > 0.95) {
                        percent = 255;
                    } else {
                        percent *= 255;
                    }

                    // Puts the alpha into the top byte over CommonConstants.TRANSPARENT_COLOR. For
                    // example, 63 << 24 is 0x3F000000 before the OR. The same color goes to the
                    // status bar helper so the two stay matched.
                    int color = CommonConstants.TRANSPARENT_COLOR | ((int) (percent) << 24);
                    toolbar.setBackgroundColor(color);
                    helper.setBackgroundColor(color);

                    headerTabLayout.getLocationOnScreen(location);
                    int headerTabY = location[1];

                    actualLookLikeView.getLocationOnScreen(location);
                    int toolbarTabY = location[1];
                    int toolbarTabBottomY = toolbarTabY + actualLookLikeView.getHeight();

                    // The toolbar tabs appear once the bottom of the toolbar strip reaches or
                    // passes the header tab row's top, so one tab row stays visible at a time.
                    if (toolbarTabBottomY >= headerTabY) {
                        toolbarTabLayout.setVisibility(View.VISIBLE);
                    } else {
                        toolbarTabLayout.setVisibility(View.GONE);
                    }
                }
            }
        });

        loadTagInfo();
    }

    /**
     * Written only by the scroll listener above.
     */
    private int scrollOffset = 0;

    /**
     * Attaches the header and this child-click listener, and turns on the adapter's
     * hide-first-item flag. allTopics is shared with the load callbacks.
     */
    @Override
    protected BaseQuickAdapter createAdapter() {
        dynamicAdapter = new UserDynamicAdapter<>(R.layout.item_tag_dynamic, allTopics);
        dynamicAdapter.addHeaderView(createHeader());
        dynamicAdapter.setOnItemChildClickListener(this);
        dynamicAdapter.setHideFirstItem(true);
        return dynamicAdapter;
    }

    @Override
    protected void onLoadMore() {
        loadTopics(false);
    }

    /**
     * Opens the topic's dynamic detail with index 0.
     */
    @Override
    protected void onItemClick(int position) {
        TopicEntity topicEntity = (TopicEntity) getItemAt(position);
        if (topicEntity != null) {
            topicEntity.getDynamic().getMediaList();
            HotDynamicDetailActivity.start(activity, topicEntity.getDynamic(), 0);
        }
    }

    /**
     * Hot refresh resets to page 1 and hot load-more asks for page + 1. Latest refresh passes a
     * null id; latest load-more passes the id of the last normal topic. With no normal topics
     * loaded, no request is made at all.
     */
    private void loadTopics(boolean isRefresh) {
        if (hotTab) {
            if (isRefresh) {
                page = 1;
                loadHotTopics(1);
            } else {
                loadHotTopics(page + 1);
            }
        } else {
            if (isRefresh) {
                loadLatestTopics(null);
            } else {
                int last = normalTopics.size();
                if (last > 0) {
                    TopicEntity entity = normalTopics.get(last - 1);
                    loadLatestTopics(entity.getId());
                }
            }
        }
    }

    /**
     * The page parameter shadows the field. The field takes the new value only when the response
     * arrives.
     */
    private void loadHotTopics(final int page) {
        if (TextUtils.isEmpty(tagName)) {
            onLoadMoreFailed();
            return;
        }
        ApiClient.getService().getHotTopics(tagName, page).enqueue(new ApiCallback<NormalResult<TagDynamicListResult>>() {

            @Override
            public void handleError(int code, ErrorResult.ErrorBean errorBean) {
                super.handleError(code, errorBean);
                onLoadMoreFailed();
            }

            @Override
            public void onSuccess(int code, NormalResult<TagDynamicListResult> tagDynamicResultNormalResult) {
                // emptyData ends true only when data came back without any normal topics, which
                // signals the end of paging. A null result or null data leaves it false.
                boolean emptyData = false;
                DynamicTagActivity.this.page = page;
                // Page 1 is a refresh, so all three lists are cleared before the new items are
                // added.
                if (page <= 1) {
                    allTopics.clear();
                    topTopics.clear();
                    normalTopics.clear();
                }
                if (tagDynamicResultNormalResult != null) {
                    TagDynamicListResult dynamicListResult = tagDynamicResultNormalResult.getData();
                    if (dynamicListResult != null) {
                        emptyData = true;
                        List<TopicEntity> topTopic = dynamicListResult.getTop_topic();
                        // listAdmin is assigned only here, so admin menu entries depend on a
                        // hot-tab load having succeeded.
                        listAdmin = dynamicListResult.getIs_admin();
                        if (topTopic != null) {
                            topTopics.addAll(topTopic);
                        }
                        List<TopicEntity> topic = dynamicListResult.getTopic();
                        if (topic != null && topic.size() != 0) {
                            emptyData = false;
                            normalTopics.addAll(topic);
                        }
                        //重新整合数据集
                        allTopics.clear();
                        allTopics.addAll(topTopics);
                        allTopics.addAll(normalTopics);
                    }
                }


                onLoadMoreDone(emptyData);
            }
        });
    }

    /**
     * A null lastId means a refresh. Otherwise the server returns topics after that id.
     */
    private void loadLatestTopics(Integer lastId) {
        if (TextUtils.isEmpty(tagName)) {
            onLoadMoreFailed();
            return;
        }
        ApiClient.getService().getTagDynamics(tagName, lastId).enqueue(new ApiCallback<NormalResult<TagDynamicListResult>>() {
            @Override
            public void handleError(int code, ErrorResult.ErrorBean errorBean) {
                super.handleError(code, errorBean);
                onLoadMoreFailed();
            }

            @Override
            public void onSuccess(int code, NormalResult<TagDynamicListResult> tagDynamicResultNormalResult) {
                boolean emptyData = false;
                // Same refresh rule as the hot tab, keyed on the absent id instead of page 1.
                if (lastId == null) {
                    allTopics.clear();
                    topTopics.clear();
                    normalTopics.clear();
                }
                if (tagDynamicResultNormalResult != null) {
                    TagDynamicListResult dynamicListResult = tagDynamicResultNormalResult.getData();
                    if (dynamicListResult != null) {
                        List<TopicEntity> topTopic = dynamicListResult.getTop_topic();
                        if (topTopic != null) {
                            topTopics.addAll(topTopic);
                        }
                        List<TopicEntity> topic = dynamicListResult.getTopic();
                        // An empty or missing topic list within the data marks the end of paging
                        // for the latest tab.
                        if (topic != null && topic.size() != 0) {
                            normalTopics.addAll(topic);
                        } else {
                            emptyData = true;
                        }

                        //重新整合数据集
                        allTopics.clear();
                        allTopics.addAll(topTopics);
                        allTopics.addAll(normalTopics);
                    }
                }


                onLoadMoreDone(emptyData);
            }
        });
    }

    /**
     * Built once and cached. It is inflated without a parent so the adapter can host it. initTabs
     * runs only on this first build, so the tabs are added once.
     */
    private View createHeader() {
        if (headerView == null) {
            headerView = getLayoutInflater().inflate(R.layout.header_tag_detail, null);
            coverImage = (ImageView) headerView.findViewById(R.id.iv_cover);
            joinCountText = (TextView) headerView.findViewById(R.id.tv_join_count);
            dynamicCountText = (TextView) headerView.findViewById(R.id.tv_dynamic_count);
            tagNameText = (TextView) headerView.findViewById(R.id.tv_tag_name);
            contentText = (TextView) headerView.findViewById(R.id.ctv_content);
            expandToggleText = (TextView) headerView.findViewById(R.id.tv_expand_or_collapse);
            headerTabLayout = (TabLayout) headerView.findViewById(R.id.tab_title);

            initTabs();
        }

        return headerView;
    }

    /**
     * Gives both tab rows the same two tabs and one shared listener, so a choice on either row is
     * mirrored on the other.
     */
    private void initTabs() {
        int width = getResources().getDimensionPixelOffset(R.dimen.x50);
        headerTabLayout.setIndicatorWidth(width);
        toolbarTabLayout.setIndicatorWidth(width);

        headerTabLayout.addTab(headerTabLayout.newTab().setText("热门"));
        headerTabLayout.addTab(headerTabLayout.newTab().setText("最新"));

        toolbarTabLayout.addTab(toolbarTabLayout.newTab().setText("热门"));
        toolbarTabLayout.addTab(toolbarTabLayout.newTab().setText("最新"));

        if (tabSelectedListener == null) {
            tabSelectedListener = new OnTabSelectedListenerImpl() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Selecting a tab on one row selects the same position on the other row. The
                    // identity check skips the row that raised the event.
                    int position = tab.getPosition();
                    System.out.println(position);
                    TabLayout.Tab tabAt = headerTabLayout.getTabAt(position);
                    if (tabAt != tab) {
                        tabAt.select();
                    }
                    tabAt = toolbarTabLayout.getTabAt(position);
                    if (tabAt != tab) {
                        tabAt.select();
                    }
                    boolean hot = position == 0;
                    // Mirroring can call this listener again. By then hotTab already matches, so
                    // only the first call refreshes the list.
                    if (hot != hotTab) {
                        hotTab = hot;
                        loadTopics(true);
                    }
                }
            };
            headerTabLayout.addOnTabSelectedListener(tabSelectedListener);
            toolbarTabLayout.addOnTabSelectedListener(tabSelectedListener);
        }
    }

    private ShareWindow topicShareWindow;
    private ShareWindow headerShareWindow;
    private QqShare.BaseListener topicShareCallback;
    private QqShare.BaseListener headerShareCallback;

    /**
     * Does nothing until loadTagInfo has stored a tag entity. The window is created once and
     * reused. The QQ listener and the share entity are set again on every call.
     */
    private void shareTag(View anchor) {
        if (tagEntity == null) {
            return;
        }

        if (headerShareWindow == null) {
            if (headerShareCallback == null) {
                headerShareCallback = new QqShare.BaseListener(activity) {
                    @Override
                    public void onComplete(Object response) {
                        ToastUtils.show(activity, "分享成功");
                    }
                };
            }

            headerShareWindow = new ShareWindow(activity);
            headerShareWindow.setShareListener(new ShareWindow.ShareWindowListener(activity));
        }

        headerShareWindow.setQQListener(new QqShare.BaseListener(activity) {
            @Override
            public void onComplete(Object response) {
                ToastUtils.show(activity, "分享成功");
            }
        });
        headerShareWindow.setShareEntity(tagEntity);

        headerShareWindow.showPopupWindow();
    }

    /**
     * 分享完成事件处理函数
     * @param eventId   事件类型
     * @param data      回调参数
     */
    private void onEvent(int eventId, Object data) {
        if (eventId == 100) {
            int shareType = ShareHelper.getPendingShareId();
            if (shareType != -1 && shareDynamicId != 0) {
                Log.e("dev", "sharetype=" + shareType);
                ShareHelper.submitShare(shareDynamicId, shareType);
            }
        }
    }

    /**
     * 分享动态需要ID
     */
    private int shareDynamicId;
    /**
     * 分享动态
     * @param position  对应在RecyclerView的位置
     */
    private void shareTopic(int position, View v) {
        TopicEntity topic = (TopicEntity) getItemAt(position);
        if (topic == null) {
            return;
        }
        shareDynamicId = topic.getDynamic().getId();

        if (topicShareWindow == null) {
            if (topicShareCallback == null) {
                topicShareCallback = new QqShare.BaseListener(activity) {
                    @Override
                    public void onComplete(Object response) {
                        ToastUtils.show(activity, "分享成功");
                    }
                };
            }

            topicShareWindow = new ShareWindow(activity);
            topicShareWindow.setShareListener(new ShareWindow.ShareWindowListener(activity));
        }

        topicShareWindow.setQQListener(new QqShare.BaseListener(activity) {
            @Override
            public void onComplete(Object response) {
                // Posting event 100 is what leads onEvent to report the completed share.
                EventBus.getInstance().post(100, response, EventBus.MODE_CURRENT);
                ToastUtils.show(activity, "分享成功");
            }
        });
        topicShareWindow.setShareEntity(topic.getDynamic());
        if(topic.getDynamic().getType()!=2) {
            topicShareWindow.showPopupWindow();
        }
    }

    /**
     * 点赞/取消点赞
     */
    private void togglePraise(int position, int headerLayoutCount) {
        final TopicEntity topic = (TopicEntity) getItemAt(position);
        if (topic != null && topic.getDiscover() != null && topic.getDiscover().getPraise_state() == 0) {
            ApiClient.getService().praiseDiscover(topic.getDiscover().getId()).enqueue(new ApiCallback<MessageResult>() {
                @Override
                public void onSuccess(int code, MessageResult messageResult) {
                    if (ResultUtils.isOkResult(messageResult)) {
                        ToastUtils.show(activity, "点赞成功");
                        topic.getDiscover().setPraise_state(1);
                        topic.getDiscover().setPraise_count(topic.getDiscover().getPraise_count() + 1);
                        dynamicAdapter.notifyItemChanged(position + headerLayoutCount);
                    } else {
                        ToastUtils.show(activity, "点赞失败");
                    }
                }
            });
        } else {
            // The first branch also catches a null topic or discover, so both must be checked
            // again before the unpraise call.
            if (topic == null || topic.getDiscover() == null) {
                return;
            }
            ApiClient.getService().deleteDiscoverPraise(topic.getDiscover().getId()).enqueue(new ApiCallback<MessageResult>() {
                @Override
                public void onSuccess(int code, MessageResult messageResult) {
                    if (ResultUtils.isOkResult(messageResult)) {
                        ToastUtils.show(activity, "取消赞成功");
                        topic.getDiscover().setPraise_state(0);
                        topic.getDiscover().setPraise_count(topic.getDiscover().getPraise_count() - 1);
                        dynamicAdapter.notifyItemChanged(position + headerLayoutCount);
                    } else {
                        ToastUtils.show(activity, "取消赞失败");
                    }
                }
            });
        }
    }

    /**
     * Both fields are recomputed on each use: topState in toggleTop and topActionLabel in
     * showItemMenu.
     */
    private int topState;
    private String topActionLabel;
    /**
     * Admins see the pin toggle and delete, plus report when the item is not their own. Other
     * users see delete on their own items and report on the rest. The label reads as unpin when
     * the topic's id is found among the pinned topics.
     */
    private void showItemMenu(int position) {
        final TopicEntity topic = (TopicEntity) getItemAt(position);
        if (topic == null || topic.getDiscover() == null || topic.getDiscover().getCreate_user() == null) {
            return;
        }

        ArrayList<String> menuItems = new ArrayList<>();
        if (Boolean.TRUE.equals(listAdmin)) {
            if (topTopics!= null && topTopics.size() > 0) {
                topActionLabel = "置顶";
                for (int i = 0; i <  topTopics.size(); i++) {
                    if (topTopics.get(i).getId() == topic.getId()) {
                        topActionLabel = "取消置顶";
                    }
                }
            } else {
                topActionLabel = "置顶";
            }
            if (AppPreferences.getUserId(activity).equals(topic.getDiscover().getCreate_user().getUserid())) {
                menuItems.add(topActionLabel);
                menuItems.add("删除");
            } else {
                menuItems.add(topActionLabel);
                menuItems.add("删除");
                menuItems.add("举报");
            }
        } else  {
            if (AppPreferences.getUserId(activity).equals(topic.getDiscover().getCreate_user().getUserid())) {
                menuItems.add("删除");
            } else {
                menuItems.add("举报");
            }
        }
        new ListPopup(activity, menuItems, new ListPopup.OnItemSelectListener() {
            @Override
            public void onItemSelected(String name, int position) {
                // Dispatch compares the label text, so these strings must match the ones added to
                // menuItems above.
                if (!TextUtils.isEmpty(name) && (name.equals("置顶") || name.equals("取消置顶"))) {
                    toggleTop(topic);
                } else if (!TextUtils.isEmpty(name) && name.equals("删除")) {
                    deleteTopic(topic);
                } else if (!TextUtils.isEmpty(name) && name.equals("举报")) {
                    ReportActivity.startReportFromDynamic(activity, topic.getDynamic());
                }
            }
        }).showPopupWindow();
    }

    /**
     * topState becomes 0 (unpin) when the topic is already pinned, and 1 otherwise. On success the
     * whole page is reloaded so that pinned order comes from the server.
     */
    private void toggleTop(final TopicEntity topic) {
        if (topTopics!= null && topTopics.size() > 0) {
            topState = 1;
            for (int i = 0; i <  topTopics.size(); i++) {
                if (topTopics.get(i).getId() == topic.getId()) {
                    topState = 0;
                }
            }
        } else {
            topState = 1;
        }
        ApiClient.getService().assignDynamicTagTop(topic.getId(), topState).enqueue(new ApiCallback<MessageResult>() {
            @Override
            public void onSuccess(int code, MessageResult messageResult) {
                if (ResultUtils.isOkResult(messageResult)) {
                    if (topState == 0) {
                        ToastUtils.show(activity, "取消置顶成功");
                    } else {
                        ToastUtils.show(activity, "置顶成功");
                    }
                    loadData();
                } else {
                    if (topState == 0) {
                        ToastUtils.show(activity, "取消置顶失败");
                    } else {
                        ToastUtils.show(activity, "置顶失败");
                    }
                }
            }
        });
    }

    /**
     * When an admin deletes someone else's item, it is removed from this tag by topic id. In every
     * other case the underlying discover post is deleted by its own id. The create user was
     * already checked for null in showItemMenu.
     */
    private void deleteTopic(final TopicEntity topic) {
        if (Boolean.TRUE.equals(listAdmin) && !(AppPreferences.getUserId(activity)).equals(topic.getDiscover().getCreate_user().getUserid())) {
            ApiClient.getService().deleteDynamicTopic(topic.getId()).enqueue(new ApiCallback<MessageResult>() {
                @Override
                public void onSuccess(int code, MessageResult messageResult) {
                    if (ResultUtils.isOkResult(messageResult)) {
                        ToastUtils.show(activity, "删除成功");
                        // The item is dropped from the shown list and the source lists, then the
                        // adapter is told to update, without a reload.
                        allTopics.remove(topic);
                        topTopics.remove(topic);
                        normalTopics.remove(topic);
                        onLoadMoreDone(false);
                    } else {
                        ToastUtils.show(activity, "删除失败");
                    }
                }
            });
        } else {
            ApiClient.getService().deleteDiscover(topic.getDiscover().getId()).enqueue(new ApiCallback<MessageResult>() {
                @Override
                public void onSuccess(int code, MessageResult messageResult) {
                    if (ResultUtils.isOkResult(messageResult)) {
                        ToastUtils.show(activity, "删除成功");
                        allTopics.remove(topic);
                        topTopics.remove(topic);
                        normalTopics.remove(topic);
                        onLoadMoreDone(false);
                    } else {
                        ToastUtils.show(activity, "删除失败");
                    }
                }
            });
        }
    }

    /**
     * Comment taps open the same dynamic detail as a row tap.
     */
    private void onCommentClick(int position) {
        final TopicEntity topic = (TopicEntity) getItemAt(position);
        if (topic != null) {

            topic.getDynamic().getMediaList();
            HotDynamicDetailActivity.start(activity, topic.getDynamic(), 0);
        }
    }

    /**
     * Stays null until a hot load sets it; the Boolean.TRUE.equals checks treat null as not admin.
     * tagAdmin comes from the tag-info response.
     */
    private Boolean listAdmin;
    private boolean tagAdmin = false;
    /**
     * An empty tag name or a response with no data switches to the empty state. A null result
     * changes nothing.
     */
    private void loadTagInfo() {
        if (TextUtils.isEmpty(tagName)) {
            showEmptyState();
            return;
        }
        ApiClient.getService().getDynamicTags(tagName).enqueue(new ApiCallback<NormalResult<DynamicTagResult>>() {
            @Override
            public void onSuccess(int code, NormalResult<DynamicTagResult> tagResultNormalResult) {
                if (tagResultNormalResult != null) {
                    DynamicTagResult tagDetailResult = tagResultNormalResult.getData();
                    if (tagDetailResult != null) {
                        tagAdmin = tagDetailResult.getIs_admin() != null && tagDetailResult.getIs_admin();
                        tagEntity = tagDetailResult.getDiscover_bbs();
                        bindTagInfo(tagEntity);
                    } else {
                        showEmptyState();
                    }
                }
            }

        });
    }

    /**
     * Needed by shareTag and by the settings screen; it stays null until tag info loads.
     */
    private DynamicTagEntity tagEntity;
    /**
     * A null tag hides the header and shows the empty state. Otherwise the name, counts and cover
     * are filled in, with the cover URL passed through insertSuffix with "-320". The description
     * and its expand toggle are hidden together when the text is empty.
     */
    private void bindTagInfo(DynamicTagEntity tag) {
        if (tag != null) {
            headerView.setVisibility(View.VISIBLE);
            tagNameText.setText(tag.getName());
            joinCountText.setText(StringUtils.concat(tag.getCount_user(), "人参与"));
            dynamicCountText.setText(StringUtils.concat(tag.getCount_post(), "条动态"));
            String coverUrl = CommonUtils.insertSuffix(tag.getAvatar(), "-320");
            ImageUtils.loadImageWithOptions(activity, coverImage, coverUrl, R.drawable.cmain_defult);
            String content = tag.getDescriptions();
            if (!TextUtils.isEmpty(content)) {
                contentText.setVisibility(View.VISIBLE);
                expandToggleText.setVisibility(View.VISIBLE);
                contentText.setText(content);
            } else {
                contentText.setVisibility(View.GONE);
                expandToggleText.setVisibility(View.GONE);
            }
            ExpandableTextHelper.bindExpandToggle(contentText, expandToggleText, -99);
            UserEntity userEntity = tag.getCreate_user();
            // The current user's id is compared with the tag creator's, and on a match
            // onLoadMoreDone(false) is called.
            if (userEntity != null && AppPreferences.getUserId(activity).equals(userEntity.getUserid())) {
                onLoadMoreDone(false);
            }

        } else {
            headerView.setVisibility(View.GONE);
            showEmptyState();
        }
    }

    // 为空时显示界面
    private void showEmptyState() {
        try {
            tagToolbar.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);

            setTitle("");

            showColorStatusBar(R.color.color_title_background);

            Toolbar titleBar = (Toolbar) findViewById(R.id.rl_empty_title);
            titleBar.setVisibility(View.VISIBLE);
            findViewById(R.id.rl_empty).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_noEmpty).setVisibility(View.INVISIBLE);

            // The empty title bar gets the status bar margin, and the bar is made opaque to match
            // it.
            helper.addStatusBarMargin(titleBar);

            findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            helper.setTranslucent(false).setBackgroundRes(R.color.color_title_background);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the adapter, then reloads the header info and refreshes whichever tab is current.
     */
    @Override
    protected void loadData() {
        if (dynamicAdapter != null) {
            dynamicAdapter.release();
        }
        loadTagInfo();
        loadTopics(true);
    }

    protected void openDynamicDetail(int position) {
        TopicEntity topic = (TopicEntity) getItemAt(position);
        if (topic != null) {
            topic.getDynamic().getMediaList();
            HotDynamicDetailActivity.start(activity, topic.getDynamic(), 0);
        }
    }

    /**
     * Every result is passed on to any share window that exists. Only an OK result for the send or
     * settings request reloads the page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (topicShareWindow != null) {
            topicShareWindow.onActivityResultData(requestCode, resultCode, data);
        }
        if (headerShareWindow != null) {
            headerShareWindow.onActivityResultData(requestCode, resultCode, data);
        }
        if (resultCode == RESULT_OK && (requestCode == requestCodeSend || requestCode == requestCodeSetting)) {
            loadData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_iv_back:
                onBackPressed();
                break;
            case R.id.bar_iv_image:
                showTagMenu(v);
                break;
            case R.id.btn_join:
                // Uses requestCodeSend, so returning with RESULT_OK from the send screen reloads
                // the list.
                SendDynamicActivity.startWithTag(activity, tagName, requestCodeSend);
                break;
        }
    }

    /**
     * Admins get settings in place of report. Share is always present. Dispatch again matches on
     * label text.
     */
    private void showTagMenu(View anchor) {
        ArrayList<String> items = new ArrayList<>();
        if (Boolean.TRUE.equals(listAdmin)) {
            items.add("设置");
        } else {
            items.add("举报");
        }
        items.add("分享");
        new ListPopup(activity, items, new ListPopup.OnItemSelectListener() {
            @Override
            public void onItemSelected(String name, int position) {
                if (!TextUtils.isEmpty(name) && name.equals("分享")) {
                    shareTag(anchor);
                } else if (!TextUtils.isEmpty(name) && name.equals("举报")) {
                    ReportActivity.startReportFromName(activity, tagName);
                } else if (!TextUtils.isEmpty(name) && name.equals("设置")) {
                    DynamicTagSettingActivity.start(activity, tagEntity, requestCodeSetting);
                }
            }
        }).showPopupWindow();
    }

    /**
     * Only togglePraise needs the header count, because it redraws by adapter position. Every
     * other handler reads its item through getItemAt(position).
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int headerLayoutCount = adapter.getHeaderLayoutCount();

        int viewId = view.getId();
        switch (viewId) {
            case R.id.iv_comment:
                onCommentClick(position);
                break;
            case R.id.iv_praise:
                togglePraise(position, headerLayoutCount);
                break;
            case R.id.iv_share:
                shareTopic(position, view);
                break;
            case R.id.iv_report_delete:
                showItemMenu(position);
                break;
            case R.id.civ_discover_avatar:
                TopicEntity topicEntity = (TopicEntity) getItemAt(position);
                if (topicEntity != null && topicEntity.getDiscover() != null && topicEntity.getDiscover().getCreate_user() != null) {
                    UserEntity userEntity = topicEntity.getDiscover().getCreate_user();

                    // cer_type 0, 10 or 20 opens the user home and 30 opens the project shop with
                    // the user id. Any other value does nothing.
                    int cerType = userEntity.getCer_type();
                    if (cerType == 0 || cerType == 10 || cerType == 20) {
                        UserHomeActivity.start(activity, userEntity);
                    } else if (cerType == 30) {
                        ProjectShopActivity.startWithUserId(activity, String.valueOf(userEntity.getUserid()));
                    }
                }
                break;
            case R.id.tv_discover_content:
                openDynamicDetail(position);
                break;
            default:
                break;
        }
    }
}
