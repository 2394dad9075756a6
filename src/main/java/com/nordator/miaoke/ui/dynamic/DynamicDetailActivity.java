/*
 * Shows one post (a "dynamic") as a list: a header with the author, media banner, text, forwarded
 * tree card and praise avatars, followed by a paged list of comments. initData works out the post
 * id from intent extras or a deep-link query, builds the header and bottom bar, installs a scroll
 * listener that fades an author bar into the toolbar, and then calls loadData. loadData starts
 * three separate requests for the post, its praises and its comments. Their callbacks change the
 * shared fields dynamic, praises and comments and redraw through refreshHeader and
 * refreshPraiseAndCounts. The praise, favorite, comment and delete actions send a request and, on
 * success, change the local entity's counters and states before redrawing, rather than waiting for
 * a full reload.
 */
package com.nordator.miaoke.ui.dynamic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsListActivity;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.commons.DateUtils;
import com.nordator.miaoke.commons.ResultUtils;
import com.nordator.miaoke.commons.ShareHelper;
import com.nordator.miaoke.commons.TagSpanUtils;
import com.nordator.miaoke.listeners.UserClickListener;
import com.nordator.miaoke.discover.item.FollowPresenter;
import com.nordator.miaoke.entities.DynamicCommentEntity;
import com.nordator.miaoke.entities.DynamicContentEntity;
import com.nordator.miaoke.entities.DynamicEntity;
import com.nordator.miaoke.entities.MediaEntity;
import com.nordator.miaoke.entities.PraiseEntity;
import com.nordator.miaoke.entities.ShareMediaEntity;
import com.nordator.miaoke.entities.TreeDTEntity;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.entities.results.DynamicCommentListResult;
import com.nordator.miaoke.entities.results.DynamicResult;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.IdResult;
import com.nordator.miaoke.entities.results.MessageResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.PraiseListResult;
import com.nordator.miaoke.share.qq.QqShare;
import com.nordator.miaoke.ui.common.ReportActivity;
import com.nordator.miaoke.ui.discover.ProjectShopActivity;
import com.nordator.miaoke.ui.dynamic.adapterts.DynamicCommentAdapter;
import com.nordator.miaoke.ui.main.MainActivity;
import com.nordator.miaoke.ui.tree.TreeHomeNewActivity;
import com.nordator.miaoke.ui.users.UserHomeActivity;
import com.nordator.miaoke.widgets.alert.ShareWindow;
import com.nordator.miaoke.widgets.banner.BannerImageLoader;
import com.nordator.miaoke.widgets.banner.DuBanner;
import com.nordator.miaoke.widgets.frame.RCRelativeLayout;
import com.nordator.miaoke.widgets.popu.ListPopup;
import com.nordator.miaoke.widgets.space.LineHorizontal;
import com.nordator.miaoke.widgets.zoomphoto.UserFragment;
import com.nordator.miaoke.widgets.zoomphoto.UserViewInfo;
import com.nordator.miaokecore.bases.ValueHolder;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.utils.EventBus;
import com.nordator.miaokecore.utils.HtmlFormatter;
import com.nordator.miaokecore.utils.HtmlImageGetter;
import com.nordator.miaokecore.utils.JsonUtils;
import com.nordator.miaokecore.utils.StatusBarUtils;
import com.nordator.miaokecore.utils.StringUtils;
import com.nordator.miaokecore.utils.ToastUtils;
import com.previewlibrary.GPreviewBuilder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 动态详情
 */
public class DynamicDetailActivity extends AbsListActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * The post on screen. It stays null until it arrives in the intent or loadDynamic returns it,
     * and each successful fetch replaces it whole. Most action methods return early while it is
     * null.
     */
    private DynamicEntity dynamic;
    /**
     * Created on the first follow tap in onClick and reused after that. Its result callback
     * redraws the header so the button style follows the new follow state.
     */
    private UserClickListener attentionHelper;
    /**
     * Kept in a field only so onDestroy can remove the same listener instance from the
     * RecyclerView.
     */
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * Adapter over the comments list. It also holds headerView as its header, so an adapter
     * position is the list index plus getHeaderLayoutCount.
     */
    private DynamicCommentAdapter commentAdapter;

    /**
     * The scroll listener compares the bottom edge of headerUserLayout with the toolbar to work
     * out the fade of the toolbar's author bar.
     */
    private View headerView, headerUserLayout;
    private TextView headerNick, attentionButton;
    private TextView sendText;

    private CircleImageView headerAvatar;
    private ImageView privateIcon, playIcon;
    private DuBanner imageBanner;
    private LinearLayout indicatorLayout;
    private TextView contentText, expandText, shareTitle, shareContent, plantText, commentCountText, locationText, operatorText;
    private RelativeLayout shareLayout;
    private ImageView shareImage;
    private LinearLayout treeLayout;
    private LineHorizontal commentCountLine;
    private ImageView praiseIcon;

    private LinearLayout praiseCountLayout;
    private TextView praiseCountText;
    private ImageView praiseHeaderIcon;
    /**
     * Five fixed avatar slots for the first five praises, plus a "more" slot whose avatar opens
     * the full praise list.
     */
    private RCRelativeLayout praiseUser0Layout, praiseUser1Layout, praiseUser2Layout, praiseUser3Layout, praiseUser4Layout, praiseMoreLayout;
    private CircleImageView praiseAvatar0, praiseAvatar1, praiseAvatar2, praiseAvatar3, praiseAvatar4, praiseMoreAvatar;
    private ImageView collectIcon, shareIcon;

    /**
     * Toolbar copy of the author's avatar, name and follow button. It stays hidden until the
     * header avatar scrolls under the toolbar.
     */
    private View titleCareLayout;
    private CircleImageView titleAvatar;
    private TextView titleNick, titleCareButton;

    private Toolbar mToolbar;
    private FrameLayout rightLayout;
    private LinearLayout commentLayout;

    private EditText commentInput;
    /**
     * Rebuilt from the post's media URLs each time a banner image is tapped, then handed to the
     * image preview.
     */
    private ArrayList<UserViewInfo> viewInfos = new ArrayList<>();

    /**
     * Taken from the SHOW_KEYBOARD extra. When true, initData focuses the comment box and toggles
     * the soft keyboard after loading starts.
     */
    private boolean showKeyboard = false;

    /**
     * Zero means no id has been resolved yet. loadDynamic always fetches by this value, not by
     * dynamic.getId().
     */
    private int dynamicId = 0;
    /**
     * Backing list shared with commentAdapter. A first-page load clears it, and later pages append
     * to it, so changes here show up in the list.
     */
    private List<DynamicCommentEntity> comments = new ArrayList<>();
    /**
     * Praise entries behind the avatar slots. The loadPraises callback replaces them, and
     * togglePraise adds or removes the user's own entry locally.
     */
    private final List<PraiseEntity> praises = new ArrayList<>();
    /**
     * Entity for the current user's own praise. It is reused across toggles so togglePraise can
     * remove the same instance it added earlier.
     */
    private PraiseEntity myPraise;
    private ShareWindow shareWindow;
    private QqShare.BaseListener shareCallback;
    /**
     * Userid of the comment author being replied to, or null for a top-level comment. It is sent
     * with createDiscoverComment and cleared after a successful send, or when delete is pressed in
     * an empty box.
     */
    private String replyUserId = null;
    /**
     * Created when the first HTML event title is rendered, then reused by fillEvents for every
     * later title.
     */
    private HtmlImageGetter htmlImageGetter;

    private Spanned spannedTitle;
    /**
     * refreshHeader skips the forwarded tree card when this holds a TreeHomeNewActivity.
     */
    private static Activity currentActivity;//获取当前activity

    @Override
    public void initData(Bundle savedInstanceState) {
        showColorStatusBar(R.color.color_title_background);
        StatusBarUtils.setLightStatusBar(this, true);
        // initHeader below reads commentAdapter, which is assigned only in createAdapter. The base
        // setup that builds the adapter has to run before that call.
        super.initData(savedInstanceState);
        setTitle("动态详情");

        // The id is chosen in this order: a serialized entity's id, then the INTENT_DISCOVER_ID
        // extra, then a deep-link query parameter. For example, an extra of 42 with no entity
        // gives 42, and an entity with id 7 overrides any extra.
        Intent intent = getIntent();
        dynamic = (DynamicEntity) intent.getSerializableExtra("INTENT_DISCOVER");
        showKeyboard = intent.getBooleanExtra("SHOW_KEYBOARD", showKeyboard);

        dynamicId = intent.getIntExtra("INTENT_DISCOVER_ID", dynamicId);
        if (dynamic != null) {
            dynamicId = dynamic.getId();
        } else if (dynamicId == 0) {
            // The deep-link query is read only when there is no entity and no non-zero id extra,
            // for example when the activity is opened from a scheme URI.
            Uri uri = intent.getData();
            if (uri != null) {
                String discoverId = uri.getQueryParameter(getString(R.string.scheme_params_dynamic));
                if (!TextUtils.isEmpty(discoverId)) {
                    try {
                        // A non-numeric value such as "abc" throws NumberFormatException, which is
                        // caught here, so dynamicId stays 0.
                        dynamicId = Integer.valueOf(discoverId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // The header is bound before any request is sent so the load callbacks have views to fill.
        // When dynamic is still null, refreshHeader hides the header until loadDynamic returns.
        initHeader();

        collectIcon = (ImageView) findViewById(R.id.iv_collect);
        commentLayout = (LinearLayout) findViewById(R.id.rl_comment_layout);
        praiseIcon = (ImageView) findViewById(R.id.iv_praise);
        shareIcon = (ImageView) findViewById(R.id.iv_share);
        sendText = (TextView) findViewById(R.id.tv_send);
        commentInput = (EditText) findViewById(R.id.et_comment);

        collectIcon.setOnClickListener(this);
        praiseIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        sendText.setOnClickListener(this);
        // Enter sends the comment. Delete pressed in an empty box while a reply target is set
        // leaves reply mode and restores the default hint. Returning false lets the EditText still
        // handle the key itself.
        commentInput.setOnKeyListener(new View.OnKeyListener() {//回车事件
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Matching only ACTION_UP makes each key press act once instead of on both the
                // down and the up event.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {//回车键
                    sendComment();
                } else if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP) {
                    if (TextUtils.isEmpty(commentInput.getText().toString()) && !TextUtils.isEmpty(replyUserId)) {
                        commentInput.setHint(getString(R.string.comment_something));
                        replyUserId = null;
                    }
                }
                return false;
            }
        });
        // The touch helper is optional, so every use is null-guarded. It is attached and enabled
        // here and again after the scroll listener is added.
        if (getTouchHelper() != null) {
            getTouchHelper().attach(recyclerView).setEnabled(true);
        }
        scrollListener = new RecyclerView.OnScrollListener() {//滚动事件
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Does nothing while the views are unbound or the header is hidden, which covers
                // the empty state set by showEmptyState.
                if (toolbar == null || headerUserLayout == null || headerAvatar == null || headerView.getVisibility() != View.VISIBLE) {
                    return;
                }
                // Screen coordinates put the header, the avatar and the toolbar in one frame,
                // whatever views they are nested in.
                int[] headerTopLocation = new int[2];
                headerUserLayout.getLocationOnScreen(headerTopLocation);
                int[] toolbarLocation = new int[2];
                toolbar.getLocationOnScreen(toolbarLocation);
                int[] avatarTopLocation = new int[2];
                headerAvatar.getLocationOnScreen(avatarTopLocation);

                int toolbarBottom = toolbarLocation[1] + toolbar.getHeight();

                int headerTopBottom = headerTopLocation[1] + headerUserLayout.getHeight();
                int avatarTopBottom = avatarTopLocation[1] + headerAvatar.getHeight();
                System.out.println("headerTopBottom:     " + headerTopBottom + "     toolbarBottom:     " + toolbarBottom + "     avatarBottom:     " + avatarTopBottom);
                // While the header avatar's bottom is still below the toolbar's bottom, the
                // toolbar author bar stays hidden.
                if (avatarTopBottom > toolbarBottom) {
                    titleCareLayout.setVisibility(View.GONE);
                    titleCareButton.setVisibility(View.GONE);
                } else {
                    // On the user's own post both follow buttons become INVISIBLE and keep their
                    // space, but the author bar itself is not made visible in this branch.
                    UserEntity userEntity = dynamic.getCreate_user();
                    if (AppPreferences.getUserId(activity).equals(userEntity.getUserid())) {//去除自己的关注按钮
                        attentionButton.setVisibility(View.INVISIBLE);
                        titleCareButton.setVisibility(View.INVISIBLE);
                    } else {
                        titleCareLayout.setVisibility(View.VISIBLE);
                        // The toolbar follow button copies the header follow button's visibility,
                        // so hiding one in refreshHeader also decides the other once scrolled.
                        titleCareButton.setVisibility(attentionButton.getVisibility());
                    }
                    float alpha;
                    // The fade grows as the header scrolls up. For example, with avatar bottom
                    // 180, header bottom 240 and toolbar bottom 200, alpha is (200-180)/(240-180)
                    // ≈ 0.33, and it reaches 1 when the header bottom meets the toolbar bottom.
                    alpha = (toolbarBottom - avatarTopBottom) * 1.0F / (headerTopBottom - avatarTopBottom);
                    titleCareLayout.setAlpha(alpha);
                    titleCareButton.setAlpha(alpha);//根据滑动的距离，创建动画效果
                }


            }
        };
        recyclerView.addOnScrollListener(scrollListener);//判断滚动距离
        if (getTouchHelper() != null) {
            getTouchHelper().setEnabled(true);
            getTouchHelper().attach(recyclerView);
        }

        // Starts the post, praise and comment requests. Praises and comments go out only if the
        // post came in the intent; otherwise loadDynamic starts them later.
        loadData();
        if (showKeyboard) {//是否显示软件盘
            // Focus has to be on the comment box so the keyboard toggled next types into it.
            commentInput.requestFocus();
            if (getTouchHelper() != null) {
                getTouchHelper().toggleSoftInput();
            }
        }
    }

    /**
     * Rebuilds the event rows inside treeLayout from treeInfo, which refreshHeader parses just
     * before calling this. A non-empty events list takes precedence over the single event, and
     * with neither the layout is hidden.
     */
    private void fillEvents() {
        // Clears the old rows first, so redrawing the header several times does not stack
        // duplicate events.
        treeLayout.removeAllViews();
        TreeDTEntity.DataBean.EventBean eventBean = treeInfo.getData().getEvent();
        List<TreeDTEntity.DataBean.EventBean> events = treeInfo.getData().getEvents();
        if (events != null && events.size() > 0) {  //有多个事件
            treeLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < events.size(); i++) {
                TreeDTEntity.DataBean.EventBean event = events.get(i);
                View eventView = LayoutInflater.from(activity).inflate(R.layout.event_layout, null);
                TextView textView = (TextView) eventView.findViewById(R.id.tv_jiontree);
                textView.setTextColor(Color.parseColor("#9a9a9a"));
                String title = event.getTitle();
                // A title containing "span" is treated as HTML: line breaks become br tags, the
                // text is wrapped in html/body and parsed with the shared image getter. Other
                // titles are shown as plain text.
                if (title.contains("span")) {
                    title = title.replace("\r\n", "<br />");
                    title = title.replace(" ", " ");
                    String htmlMsg = "<html><body>" + title + "</body></html>";

                    if (htmlImageGetter == null) {
                        htmlImageGetter = new HtmlImageGetter();
                    }
                    // spannedTitle is overwritten for each event, so after the loop it holds the
                    // last HTML title parsed.
                    spannedTitle = HtmlFormatter.fromHtml(htmlMsg, null, htmlImageGetter);

                    textView.setText(spannedTitle);
                } else {
                    textView.setText(title);
                }
                ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                        (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                eventView.setLayoutParams(layoutParams);
                treeLayout.addView(eventView);
            }
        } else {
            // Single-event path. It renders the row the same way as the loop above.
            if (eventBean != null) { // 有一个事件
                treeLayout.setVisibility(View.VISIBLE);
                View eventView = LayoutInflater.from(activity).inflate(R.layout.event_layout, null);
                TextView textView = (TextView) eventView.findViewById(R.id.tv_jiontree);
                textView.setTextColor(Color.parseColor("#9a9a9a"));
                String title = eventBean.getTitle();
                if (title.contains("span")) {
                    title = title.replace("\r\n", "<br />");
                    title = title.replace(" ", " ");
                    String htmlMsg = "<html><body>" + title + "</body></html>";

                    if (htmlImageGetter == null) {
                        htmlImageGetter = new HtmlImageGetter();
                    }
                    spannedTitle = HtmlFormatter.fromHtml(htmlMsg, null, htmlImageGetter);

                    textView.setText(spannedTitle);
                } else {
                    textView.setText(title);
                }
                ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                        (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                eventView.setLayoutParams(layoutParams);
                treeLayout.addView(eventView);
            } else {
                treeLayout.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void onItemClick(int position) {
        DynamicCommentEntity comment = (DynamicCommentEntity) getItemAt(position);
        if (comment != null) {
            showCommentMenu(comment, titleAvatar);
        }
    }

    @Override
    protected void onLoadMore() {
        int size = comments.size();
        if (size > 0) {
            loadComments(comments.get(size - 1).getId());
        } else {
            loadMore();
        }
    }

    @Override
    protected void loadData() {
        loadDynamic();
        loadPraises();
        loadComments(null);
    }

    @Override
    protected void loadFirstPage() {

    }

    @Override
    protected void initItemDecoration() {

    }

    /**
     * Parsed tree-card content from the forwarded post. refreshHeader and both card click
     * listeners write it, and fillEvents reads it.
     */
    TreeDTEntity treeInfo;

    /**
     * Inflates and binds the header once, then redraws it. It needs commentAdapter to exist
     * already.
     */
    private void initHeader() {

        // The header count check stops a second header being added if this runs again. In that
        // case only refreshHeader runs.
        if (commentAdapter.getHeaderLayoutCount() <= 0) {
            headerView = getLayoutInflater().inflate(R.layout.header_discover_detail, null);
            commentAdapter.setHeaderView(headerView);

            headerUserLayout = headerView.findViewById(R.id.ll_discover_header_user_layout);
            headerAvatar = (CircleImageView) headerView.findViewById(R.id.civ_discover_avatar);
            headerNick = (TextView) headerView.findViewById(R.id.tv_discover_nick);
            attentionButton = (TextView) headerView.findViewById(R.id.tv_add_attention);

            privateIcon = (ImageView) headerView.findViewById(R.id.iv_private);
            playIcon = (ImageView) headerView.findViewById(R.id.img_bofang);
            imageBanner = (DuBanner) headerView.findViewById(R.id.db_discover_images);
            indicatorLayout = (LinearLayout) headerView.findViewById(R.id.ll_out_indicator);

            contentText = (TextView) headerView.findViewById(R.id.tv_discover_content);
            expandText = (TextView) headerView.findViewById(R.id.tv_expand_or_collapse);

            shareLayout = (RelativeLayout) headerView.findViewById(R.id.rl_share_layout);
            shareImage = (ImageView) headerView.findViewById(R.id.iv_share_image);
            shareTitle = (TextView) headerView.findViewById(R.id.tv_share_title);
            shareContent = (TextView) headerView.findViewById(R.id.tv_share_content);
            plantText = (TextView) headerView.findViewById(R.id.tv_plant);

            commentCountText = (TextView) headerView.findViewById(R.id.tv_comment_count);
            commentCountLine = (LineHorizontal) headerView.findViewById(R.id.lh_comment_count_line);
            locationText = (TextView) headerView.findViewById(R.id.tv_location);
            operatorText = (TextView) headerView.findViewById(R.id.tv_operator);

            praiseCountLayout = (LinearLayout) headerView.findViewById(R.id.ll_praise_count_layout);
            praiseHeaderIcon = (ImageView) headerView.findViewById(R.id.iv_praise_icon);
            praiseCountText = (TextView) headerView.findViewById(R.id.tv_praise_count);
            praiseUser0Layout = (RCRelativeLayout) headerView.findViewById(R.id.rcrl_praise_user0);
            praiseAvatar0 = (CircleImageView) headerView.findViewById(R.id.civ_user_avatar0);
            praiseUser1Layout = (RCRelativeLayout) headerView.findViewById(R.id.rcrl_praise_user1);
            praiseAvatar1 = (CircleImageView) headerView.findViewById(R.id.civ_user_avatar1);
            praiseUser2Layout = (RCRelativeLayout) headerView.findViewById(R.id.rcrl_praise_user2);
            praiseAvatar2 = (CircleImageView) headerView.findViewById(R.id.civ_user_avatar2);
            praiseUser3Layout = (RCRelativeLayout) headerView.findViewById(R.id.rcrl_praise_user3);
            praiseAvatar3 = (CircleImageView) headerView.findViewById(R.id.civ_user_avatar3);
            praiseUser4Layout = (RCRelativeLayout) headerView.findViewById(R.id.rcrl_praise_user4);
            praiseAvatar4 = (CircleImageView) headerView.findViewById(R.id.civ_user_avatar4);
            praiseMoreLayout = (RCRelativeLayout) headerView.findViewById(R.id.rcrl_praise_more);
            praiseMoreAvatar = (CircleImageView) headerView.findViewById(R.id.civ_user_more);
            treeLayout = (LinearLayout) headerView.findViewById(R.id.rl_tree_layout);

            shareLayout.setOnClickListener(this);
            headerAvatar.setOnClickListener(this);
            headerNick.setOnClickListener(this);
            attentionButton.setOnClickListener(this);
            praiseHeaderIcon.setOnClickListener(this);

            praiseMoreAvatar.setOnClickListener(this);//更多

            // Makes the banner draw its page indicator into the layout outside the banner.
            imageBanner.replaceIndicatorLayout(indicatorLayout);
            imageBanner.setImageLoader(new BannerImageLoader() {
                @Override
                public void displayImage(Context context, ImageView imageView, String path) {
                    super.displayImage(context, imageView, path);
                }
            });
            // A tap rebuilds the preview list from the media URLs, stores the tapped view's
            // on-screen bounds for the opening animation, and opens the preview at the tapped
            // index. The preview is launched from MainActivity.instance rather than from this
            // activity.
            imageBanner.setOnBannerClickListener(new DuBanner.OnBannerClickListener() {
                @Override
                public void onBannerClick(View view, int position) {
                    viewInfos.clear();
                    for (int j = 0; j < dynamic.getMediaList().size(); j++) {
                        viewInfos.add(new UserViewInfo(dynamic.getMediaList().get(j).getUrl()));
                    }
                    Rect bounds = new Rect();
                    view.getGlobalVisibleRect(bounds);
                    viewInfos.get(position).setBounds(bounds);
                    GPreviewBuilder.from(MainActivity.instance).setData(viewInfos).setUserFragment(UserFragment.class).setCurrentIndex(position).setSingleFling(false).setDrag(false).setType(GPreviewBuilder.IndicatorType.Number).start();
                }

            });

        }
        refreshHeader();
    }

    @Override
    protected Toolbar createToolbar(ViewGroup parentView) {
        mToolbar = (Toolbar) getLayoutInflater().inflate(R.layout.bar_discover_detail, parentView, false);
        View leftButton = mToolbar.findViewById(R.id.bar_iv_back2);
        ImageView imageView = (ImageView) mToolbar.findViewById(R.id.bar_iv_image2);
        titleCareLayout = mToolbar.findViewById(R.id.bar_ll_layout2);
        rightLayout = (FrameLayout) mToolbar.findViewById(R.id.layout_right2);
        titleAvatar = (CircleImageView) mToolbar.findViewById(R.id.bar_civ_avatar2);
        titleNick = (TextView) mToolbar.findViewById(R.id.bar_tv_title2);
        titleCareButton = (TextView) mToolbar.findViewById(R.id.bar_tv_care2);

        titleCareButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        imageView.setOnClickListener(this);

        return mToolbar;
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        commentAdapter = new DynamicCommentAdapter(comments);
        commentAdapter.setOnItemChildClickListener(this);
        return commentAdapter;
    }

    /**
     * While typing, the send button replaces the praise, favorite and share icons.
     * onKeyboardHidden restores them.
     */
    @Override
    public void onKeyboardShown() {
        sendText.setVisibility(View.VISIBLE);
        collectIcon.setVisibility(View.GONE);
        praiseIcon.setVisibility(View.GONE);
        shareIcon.setVisibility(View.GONE);
        Log.e("onKeyboardShowing", "onKeyboardShowing");
    }

    @Override
    public void onKeyboardHidden() {
        sendText.setVisibility(View.GONE);
        collectIcon.setVisibility(View.VISIBLE);
        praiseIcon.setVisibility(View.VISIBLE);
        shareIcon.setVisibility(View.VISIBLE);
        Log.e("onKeyboardShowing", "onKeyboardShowingGoHiding");
    }

    private void showEmptyState() {
        // Replaces the whole screen with the empty view when the post does not exist. A missing
        // view would throw NullPointerException, which is caught and logged.
        try {
            findViewById(R.id.xiangmu_empty).setVisibility(View.VISIBLE);
            commentLayout.setVisibility(View.GONE);
            rightLayout.setVisibility(View.GONE);
            titleCareLayout.setVisibility(View.GONE);
            headerView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches by dynamicId, so it works when only an id or a deep link was supplied.
     */
    private void loadDynamic() {
        ApiClient.getService().getDiscover(dynamicId)
                .enqueue(new ApiCallback<NormalResult<DynamicResult>>() {
                    @Override
                    public void onSuccess(int errCode, NormalResult<DynamicResult> resultResult) {
                        if (resultResult != null) {
                            DynamicResult dynamicResult = resultResult.getData();
                            if (dynamicResult != null) {
                                DynamicEntity dynamicEntity = dynamicResult.getDiscover();
                                if (dynamicEntity != null) {

                                    // firstTime is true when the post did not come in the intent.
                                    // loadData's praise and comment calls did nothing then, so
                                    // they are started here once the post exists.
                                    boolean firstTime = dynamic == null;
                                    dynamic = dynamicEntity;
                                    if (firstTime) {
                                        loadPraises();
                                        loadComments(null);
                                    }
                                    // Redraws the header and counters from the fresh entity each
                                    // time, including later reloads such as the one after sending
                                    // a comment.
                                    refreshHeader();
                                    refreshPraiseAndCounts();
                                } else {//动态不存在
                                    // When the server returns no post, the keyboard toggle and the
                                    // empty state run in that order.
                                    if (getTouchHelper() != null) {
                                        getTouchHelper().toggleSoftInput();
                                    }
                                    showEmptyState();
                                }

                            }
                        }
                    }
                });
    }

    /**
     * Draws the header from dynamic, or hides it while dynamic is null. The name shown is the
     * remark when set, otherwise the nickname, in both the header and the toolbar.
     */
    private void refreshHeader() {
        if (dynamic != null) {
            headerView.setVisibility(View.VISIBLE);
            UserEntity userEntity = dynamic.getCreate_user();
            if (userEntity != null) {
                String nickname = userEntity.getNickname();
                if (!TextUtils.isEmpty(userEntity.getRemark())) {
                    headerNick.setText(userEntity.getRemark());
                    titleNick.setText(userEntity.getRemark());
                } else {
                    headerNick.setText(nickname);
                    titleNick.setText(nickname);
                }
                String url;
                // Avatars load a variant of the URL with "-320" inserted by insertSuffix, for both
                // the header avatar and the toolbar avatar.
                url = CommonUtils.insertSuffix(userEntity.getAvatar(), "-320");
                ImageUtils.loadAvatar(headerAvatar, url);
                ImageUtils.loadAvatar(titleAvatar, url);
                // The green "follow" style is used only when follow_state is 0, the author is not
                // the current user, and the post type is not 2. Every other case goes to the else
                // branch.
                if (userEntity.getFollow_state() == 0 && !AppPreferences.getUserId(activity).equals(userEntity.getUserid())//去除自己的关注按钮
                        && dynamic.getType() != 2//不是项目关注
                        ) {
                    //未关注

                    attentionButton.setText("关注");

                    attentionButton.setBackground(ContextCompat.getDrawable(activity, R.drawable.green_round_r25));
                    attentionButton.setTextColor(ContextCompat.getColor(activity, R.color.color_white));

                    titleCareButton.setText("关注");
                    titleCareButton.setBackground(ContextCompat.getDrawable(activity, R.drawable.green_round_r25));
                    titleCareButton.setTextColor(ContextCompat.getColor(activity, R.color.color_white));
                } else {
                    // Post type 2 shows the private icon. The icon is changed only in this branch.
                    if (dynamic.getType() == 2) {//项目私密关注
                        privateIcon.setVisibility(View.VISIBLE);
                    } else {
                        privateIcon.setVisibility(View.GONE);
                    }
                    // Own post: both buttons are INVISIBLE. Someone else's followed post: the
                    // header shows the grey "followed" style and the toolbar button is GONE.
                    if (AppPreferences.getUserId(activity).equals(userEntity.getUserid())) {//去除自己的关注按钮
                        attentionButton.setVisibility(View.INVISIBLE);
                        titleCareButton.setVisibility(View.INVISIBLE);
                    } else {
                        attentionButton.setVisibility(View.VISIBLE);
                        attentionButton.setText("已关注");
                        attentionButton.setTextColor(ContextCompat.getColor(activity, R.color.color_cccccc));
                        attentionButton.setBackground(ContextCompat.getDrawable(activity, R.drawable.cccccc_round_r25));

                        titleCareButton.setVisibility(View.GONE);
                        titleCareButton.setText("已关注");
                        titleCareButton.setTextColor(ContextCompat.getColor(activity, R.color.color_cccccc));
                        titleCareButton.setBackground(ContextCompat.getDrawable(activity, R.drawable.cccccc_round_r25));
                    }

                }
            }
            // The banner is shown only when there is at least one media item. Null and empty lists
            // both hide it.
            ArrayList<MediaEntity> mediaEntities = dynamic.getMediaList();
            if (mediaEntities != null && mediaEntities.size() != 0) {
                imageBanner.setVisibility(View.VISIBLE);
                imageBanner.setData(mediaEntities);
            } else {
                imageBanner.setVisibility(View.GONE);
            }


            // The text view is hidden for empty text, but setTagText below still runs with that
            // value.
            if (TextUtils.isEmpty(dynamic.getWmsg())) {
                contentText.setVisibility(View.GONE);
            } else {
                contentText.setVisibility(View.VISIBLE);
            }

            TagSpanUtils.setTagText(activity, dynamic.getWmsg(), contentText);
            dynamic.getId();
            expandText.setVisibility(View.GONE);
            String address = dynamic.getAddress();
            if (!TextUtils.isEmpty(address)) {
                locationText.setVisibility(View.VISIBLE);
                locationText.setText(address);
            } else {
                locationText.setVisibility(View.GONE);
            }
            // The operator line reads as share count, a dot, then relative time. For example, 3
            // shares gives "3分享  ·  " followed by the date label.
            operatorText.setText(StringUtils.concat(dynamic.getShare_count(), "分享  ·  ", DateUtils.getRelativeDateTimeLabel(dynamic.getCreate_time())));
            // The comment count and its divider show only for a positive count.
            if (dynamic.getComment_count() > 0) {
                commentCountText.setVisibility(View.VISIBLE);
                commentCountLine.setVisibility(View.VISIBLE);
                commentCountText.setText(StringUtils.concat(dynamic.getComment_count(), ' ', "条评论"));
            } else {
                commentCountText.setVisibility(View.GONE);
                commentCountLine.setVisibility(View.GONE);
            }
            praiseCountText.setText(StringUtils.concat(dynamic.getPraise_count(), "个赞"));

            //如果是动态转发的，有树的信息在里面
            if (!(currentActivity instanceof TreeHomeNewActivity)) {
                if (dynamic != null) {
                    DynamicEntity forwarded = dynamic.getDynamic();
                    if (forwarded != null) {
                        // The forwarded post's content is parsed as JSON into TreeDTEntity. When
                        // there is no forwarded post, the card keeps whatever visibility it had.
                        treeInfo = JsonUtils.fromJson(forwarded.getContent(), TreeDTEntity.class);
                        if (treeInfo != null) {
                            // Enable 1 shows the card only if at least one of content, media and
                            // title is non-empty. Any other value hides it.
                            if (treeInfo.getEnable() == 1) {  //已加入树
                                String content = treeInfo.getData().getContent();
                                String media = treeInfo.getData().getMedia();
                                String title = treeInfo.getData().getTitle();
                                if (TextUtils.isEmpty(content) && TextUtils.isEmpty(media) && TextUtils.isEmpty(title)) {
                                    shareLayout.setVisibility(View.GONE);
                                } else {
                                    shareLayout.setVisibility(View.VISIBLE);
                                    if (TextUtils.isEmpty(media)) {
                                        playIcon.setVisibility(View.GONE);
                                        shareImage.setVisibility(View.GONE);
                                    } else {
                                        // Type "discover-video" adds the play overlay on the card
                                        // image.
                                        if (treeInfo.getType().equals("discover-video")) {//判断是否为视频，显示相应的布局
                                            playIcon.setVisibility(View.VISIBLE);
                                        } else {
                                            playIcon.setVisibility(View.GONE);
                                        }
                                        shareImage.setVisibility(View.VISIBLE);
                                        // The media string may be a JSON object with a url or a
                                        // bare URL. When JSON parsing gives null, the raw string
                                        // is used. Both pass through stripThumbnailSuffix.
                                        ShareMediaEntity shareMediaEntity = JsonUtils.fromJson(media, ShareMediaEntity.class);
                                        if (shareMediaEntity == null) {
                                            ImageUtils.loadImage(shareImage, CommonUtils.stripThumbnailSuffix(media));
                                        } else {
                                            ImageUtils.loadImage(shareImage, CommonUtils.stripThumbnailSuffix(shareMediaEntity.getUrl()));
                                        }
                                    }

                                    if (TextUtils.isEmpty(content)) {
                                        shareContent.setVisibility(View.GONE);
                                    } else {
                                        shareContent.setVisibility(View.VISIBLE);
                                        shareContent.setText(content);
                                    }
                                    if (TextUtils.isEmpty(title)) {
                                        shareTitle.setVisibility(View.GONE);
                                    } else {
                                        shareTitle.setVisibility(View.VISIBLE);
                                        shareTitle.setText(title);
                                    }
                                }
                                // Event rows are rebuilt whenever enable is 1, even if the card
                                // itself was just hidden.
                                fillEvents();
                            } else {
                                shareLayout.setVisibility(View.GONE);
                            }

                        } else {
                            shareLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // The tree content is parsed again on every click from the forwarded dynamic of the
            // dynamic the field holds at that moment, or from that dynamic when it has none.
            treeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    treeInfo = JsonUtils.fromJson(dynamic.getDynamic() != null ? dynamic.getDynamic().getContent() : dynamic.getContent(), TreeDTEntity.class);
                    String redirect = treeInfo.getData().getRedirect();
                    // The redirect opens through ACTION_VIEW. Any failure, such as an unparseable
                    // URI or no activity to handle it, is caught and logged.
                    if (!TextUtils.isEmpty(redirect)) {
                        try {
                            Uri uri = Uri.parse(redirect);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            view.getContext().startActivity(intent);
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                }
            });
            // Replaces the activity listener set in initHeader. Once a post has been drawn, taps
            // on the card come here and not to onClick's rl_share_layout case.
            shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    treeInfo = JsonUtils.fromJson(dynamic.getDynamic() != null ? dynamic.getDynamic().getContent() : dynamic.getContent(), TreeDTEntity.class);
                    String redirect = treeInfo.getData().getRedirect();
                    if (!TextUtils.isEmpty(redirect)) {
                        try {
                            Uri uri = Uri.parse(redirect);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            view.getContext().startActivity(intent);
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                }
            });
        } else {
            // With no post yet, the header is hidden, and the scroll listener skips its work while
            // it is hidden.
            headerView.setVisibility(View.GONE);
        }
    }


    /**
     * Updates the bottom-bar icons and the praise avatars, and repeats refreshHeader's count text
     * so counter changes show without a full header redraw.
     */
    private void refreshPraiseAndCounts() {
        if (dynamic != null) {
            // A state of 1 picks the green icon for both praise and favorite. Any other value
            // picks the plain icon.
            praiseIcon.setImageResource(dynamic.getPraise_state() == 1 ? R.mipmap.attention_praise_list_green_icon_big : R.mipmap.attention_praise_list_icon_big);
            collectIcon.setImageResource(dynamic.getFavorite_state() == 1 ? R.mipmap.attention_collect_green_icon : R.mipmap.attention_collect_icon);//收藏按钮
        }
        // All five slots are reset to INVISIBLE first, so slots from an earlier, longer list do
        // not stay visible.
        praiseUser4Layout.setVisibility(View.INVISIBLE);
        praiseUser3Layout.setVisibility(View.INVISIBLE);
        praiseUser2Layout.setVisibility(View.INVISIBLE);
        praiseUser1Layout.setVisibility(View.INVISIBLE);
        praiseUser0Layout.setVisibility(View.INVISIBLE);
        String url;
        int size = praises.size();
        if (size != 0) {
            // The cases fall through from the highest slot down. For example, size 3 enters case 3
            // and fills slots 2, 1 and 0, leaving 3 and 4 invisible. Size 8 enters default, falls
            // into case 5 and shows only the first five.
            switch (size) {
                default:
                case 5:
                    praiseUser4Layout.setVisibility(View.VISIBLE);
                    url = CommonUtils.insertSuffix(praises.get(4).getCreate_user().getAvatar(), "-320");
                    ImageUtils.loadAvatar(praiseAvatar4, url);
                case 4:
                    praiseUser3Layout.setVisibility(View.VISIBLE);
                    url = CommonUtils.insertSuffix(praises.get(3).getCreate_user().getAvatar(), "-320");
                    ImageUtils.loadAvatar(praiseAvatar3, url);
                case 3:
                    praiseUser2Layout.setVisibility(View.VISIBLE);
                    url = CommonUtils.insertSuffix(praises.get(2).getCreate_user().getAvatar(), "-320");
                    ImageUtils.loadAvatar(praiseAvatar2, url);
                case 2:
                    praiseUser1Layout.setVisibility(View.VISIBLE);
                    url = CommonUtils.insertSuffix(praises.get(1).getCreate_user().getAvatar(), "-320");
                    ImageUtils.loadAvatar(praiseAvatar1, url);
                case 1:
                    praiseUser0Layout.setVisibility(View.VISIBLE);
                    url = CommonUtils.insertSuffix(praises.get(0).getCreate_user().getAvatar(), "-320");
                    ImageUtils.loadAvatar(praiseAvatar0, url);
                //刚开始时，直接加载前5个赞，点击更多再加载其他的赞
                case 0:
                    break;
            }
        }
        operatorText.setText(StringUtils.concat(dynamic.getShare_count(), "分享  ·  ", DateUtils.getRelativeDateTimeLabel(dynamic.getCreate_time())));
        if (dynamic.getComment_count() > 0) {
            commentCountText.setVisibility(View.VISIBLE);
            commentCountLine.setVisibility(View.VISIBLE);
            commentCountText.setText(StringUtils.concat(dynamic.getComment_count(), ' ', "条评论"));
        } else {
            commentCountText.setVisibility(View.GONE);
            commentCountLine.setVisibility(View.GONE);
        }
        praiseCountText.setText(StringUtils.concat(dynamic.getPraise_count(), "个赞"));
    }

    /**
     * Asks for the first page of praises (null cursor) and replaces the praises list with the
     * result, then redraws the avatars and counts.
     */
    private void loadPraises() {
        if (dynamic != null) {
            ApiClient.getService().getDiscoverPraises(dynamic.getId(), null)
                    .enqueue(new ApiCallback<NormalResult<PraiseListResult>>() {
                        @Override
                        public void onSuccess(int errCode, NormalResult<PraiseListResult> resultResult) {
                            // The list is cleared before the payload is checked, so a response
                            // without data leaves it empty.
                            praises.clear();
                            if (resultResult != null) {
                                PraiseListResult praiseListResult = resultResult.getData();
                                if (praiseListResult != null) {
                                    praises.addAll(praiseListResult.getPraises());
                                    refreshPraiseAndCounts();
                                }
                            }
                        }
                    });
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareWindow != null) {
            shareWindow.onActivityResultData(requestCode, resultCode, data);
        }
    }

    private void toggleFavorite() {
        if (null == dynamic) {
            return;
        }
        // isFavorite is true when the dynamic is already a favorite, so a tap removes it. Otherwise it
        // adds it.
        boolean isFavorite = dynamic.getFavorite_state() == 1;
        Call<MessageResult> call;
        if (isFavorite) {
            // Removal uses deleteDiscoverFavorite with a second argument of 0. Adding uses
            // favoriteDiscover.
            call = ApiClient.getService().deleteDiscoverFavorite(dynamic.getId(), 0);
        } else {
            call = ApiClient.getService().favoriteDiscover(dynamic.getId());
        }
        call.enqueue(new ApiCallback<MessageResult>() {
            @Override
            public void onSuccess(int errCode, MessageResult messageResult) {
                // isFavorite is read from the state when the tap happened. Success flips
                // favorite_state locally and redraws the icon without fetching the post again.
                if (isFavorite) {
                    dynamic.setFavorite_state(0);
                    ToastUtils.show(activity, "取消收藏成功");
                    refreshPraiseAndCounts();
                } else {
                    dynamic.setFavorite_state(1);
                    ToastUtils.show(activity, "收藏成功");
                    refreshPraiseAndCounts();
                }
            }
        });
    }

    /**
     * The share window is created once and reused. Its QQ listener is replaced on every call.
     */
    private void showShareWindow(View view) {
        if (null == dynamic) {
            return;
        }
        if (shareWindow == null) {
            if (shareCallback == null) {
                shareCallback = new QqShare.BaseListener(activity) {

                    @Override
                    public void onComplete(Object shareValue) {
                        ToastUtils.show(DynamicDetailActivity.this.activity, "分享成功");
                    }
                };
            }
            shareWindow = new ShareWindow(activity);
            shareWindow.setShareListener(new ShareWindow.ShareWindowListener(activity));
        }
        shareWindow.setQQListener(new QqShare.BaseListener(activity) {

            @Override
            public void onComplete(Object shareValue) {
                // Posts event 100 with the share value, the code that onEvent handles to record
                // the share, then shows a toast.
                EventBus.getInstance().post(100, shareValue, EventBus.MODE_CURRENT);
                ToastUtils.show(DynamicDetailActivity.this.activity, "分享成功");
            }
        });
        shareWindow.setShareEntity(dynamic);
        // The entity is set on the window for every post type, but type 2 posts never show the
        // popup.
        if (dynamic.getType() != 2) {
            shareWindow.showPopupWindow();//项目私密关注无分享按钮
        }

    }

    /**
     * The menu has one item: delete when the current user wrote the post, report otherwise. The
     * handler dispatches on the item text.
     */
    private void showDynamicMenu(View view) {
        ArrayList<String> menuItems = new ArrayList<>();
        menuItems.add(AppPreferences.getUserId(activity).equals(dynamic.getCreate_user().getUserid()) ?
                "删除" : "举报");
        new ListPopup(activity, menuItems, new ListPopup.OnItemSelectListener() {
            @Override
            public void onItemSelected(String text, int pos) {
                if (!TextUtils.isEmpty(text) && text.equals("删除")) {
                    deleteDynamic();
                } else if (!TextUtils.isEmpty(text) && text.equals("举报")) {
                    ReportActivity.startReportFromDynamic(activity, dynamic);
                }
            }
        }).showPopupWindow();
    }

    /**
     * The comment menu has delete-or-report chosen by authorship, then reply and copy. Copy puts
     * the comment text on the clipboard.
     */
    private void showCommentMenu(final DynamicCommentEntity comment, View view) {
        ArrayList<String> menuItems = new ArrayList<>();
        menuItems.add(AppPreferences.getUserId(activity).equals(comment.getCreate_user().getUserid()) ?
                "删除" : "举报");
        menuItems.add("回复");
        menuItems.add("复制");
        new ListPopup(activity, menuItems, new ListPopup.OnItemSelectListener() {
            @Override
            public void onItemSelected(String text, int pos) {
                if (!TextUtils.isEmpty(text) && text.equals("删除")) {
                    deleteComment(comment);
                } else if (!TextUtils.isEmpty(text) && text.equals("举报")) {
                    ReportActivity.startReportFromComment(activity, comment);
                } else if (!TextUtils.isEmpty(text) && text.equals("回复")) {
                    replyToComment(comment);
                } else if (!TextUtils.isEmpty(text) && text.equals("复制")) {
                    CommonUtils.copyToClipboard(activity, comment.getWmsg());
                }
            }
        }).showPopupWindow();
    }

    /**
     * Enters reply mode: the next sendComment passes this userid. The hint changes to "回复:" plus
     * the nickname, and the keyboard opens. A comment without an author is ignored.
     */
    private void replyToComment(DynamicCommentEntity comment) {
        UserEntity userEntity = comment.getCreate_user();
        if (userEntity != null) {
            replyUserId = userEntity.getUserid();
            commentInput.setHint(StringUtils.concat("回复:", userEntity.getNickname()));
            commentInput.requestFocus();
            if (getTouchHelper() != null) {
                getTouchHelper().showKeyboard();
            }
        }
    }

    private void deleteDynamic() {
        if (dynamic != null) {
            ApiClient.getService().deleteDiscover(dynamic.getId())
                    .enqueue(new ApiCallback<MessageResult>() {
                        @Override
                        public void onSuccess(int errCode, MessageResult messageResult) {
                            if (ResultUtils.isOkResult(messageResult)) {
                                ToastUtils.show(activity, "删除成功");
                                // RESULT_OK tells the caller the post is gone before this screen
                                // closes.
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                ToastUtils.show(activity, "删除失败");
                            }
                        }
                    });
        }
    }

    /**
     * Sends the box text as a comment, or as a reply when replyUserId is set. TextUtils.isEmpty
     * checks only length, so text made only of spaces is sent.
     */
    private void sendComment() {
        if (null == dynamic) {
            return;
        }
        String content = commentInput.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(activity, "评论内容不能为空");
        } else {
            ApiClient.getService().createDiscoverComment(dynamic.getId(), content, replyUserId)
                    .enqueue(new ApiCallback<MessageResult>() {
                        @Override
                        public void onSuccess(int errCode, MessageResult messageResult) {
                            if (ResultUtils.isOkResult(messageResult)) {
                                ToastUtils.show(activity, "评论成功");
                                // The count is raised locally for an immediate redraw. loadData
                                // then reloads the post, praises and first comment page, which
                                // also takes in the server's count.
                                dynamic.setComment_count(dynamic.getComment_count() + 1);
                                refreshPraiseAndCounts();
                                loadData();
                                // The box, the reply target and the hint are reset only on
                                // success. After a failure the user can resend the same text.
                                commentInput.setText("");
                                replyUserId = null;
                                commentInput.setHint(getString(R.string.comment_something));
                            } else {
                                ToastUtils.show(activity, "评论失败");
                            }
                        }
                    });
        }
    }

    /**
     * A null lastId asks for the first page and replaces the list. A non-null lastId appends the
     * next page. An empty page ends paging with onLoadMoreDone(true), and any other reply reports
     * more may follow.
     */
    private void loadComments(Integer lastId) {
        if (dynamic != null) {
            ApiClient.getService().getDiscoverComments(dynamic.getId(), lastId)
                    .enqueue(new ApiCallback<NormalResult<DynamicCommentListResult>>() {
                        @Override
                        public void onSuccess(int errCode, NormalResult<DynamicCommentListResult> resultResult) {
                            if (lastId == null) {
                                // Clearing happens before the payload is read, so on a refresh the
                                // old comments are removed even if the new page is empty.
                                comments.clear();
                            }
                            DynamicCommentListResult commentListResult = resultResult.getData();
                            if (commentListResult != null) {
                                List<DynamicCommentEntity> commentEntities = commentListResult.getComments();
                                if (commentEntities != null && commentEntities.size() != 0) {
                                    comments.addAll(commentEntities);
                                } else {
                                    //当数据为空时，调用onLoadMoreDone()要设置参数为true，即跳转到"没有更多"时的界面
                                    onLoadMoreDone(true);
                                    return;
                                }
                            }

                            onLoadMoreDone(false);
                        }

                        @Override
                        public void handleError(int errCode, ErrorResult.ErrorBean error) {
                            // On a request error, control goes back to the base class through
                            // loadMore, the same call used when there is no post.
                            loadMore();
                        }
                    });
        } else {
            loadMore();
        }
    }

    private void togglePraise() {
        if (null == dynamic) {
            return;
        }
        // isPraised is true when the current user has already praised, so a tap toggles the state:
        // cancel if praised, praise otherwise.
        boolean isPraised = dynamic.getPraise_state() == 1;
        Call<MessageResult> call;
        if (isPraised) {
            call = ApiClient.getService().deleteDiscoverPraise(dynamic.getId());
        } else {
            call = ApiClient.getService().praiseDiscover(dynamic.getId());
        }
        call.enqueue(new ApiCallback<MessageResult>() {
            @Override
            public void onSuccess(int errCode, MessageResult messageResult) {
                // Reloads praises from the server right away. That callback later replaces the
                // list and overwrites the local add or remove done below.
                loadPraises();
                if (isPraised) {
                    dynamic.setPraise_state(0);
                    // The count changes by one locally, so the label updates before the reload
                    // returns. For example, 5 praises becomes 4 on cancel.
                    dynamic.setPraise_count(dynamic.getPraise_count() - 1);
                    if (myPraise != null) {
                        praises.remove(myPraise);
                    }
                    ToastUtils.show(activity, "取消赞成功");
                    refreshPraiseAndCounts();
                } else {
                    dynamic.setPraise_state(1);
                    dynamic.setPraise_count(dynamic.getPraise_count() + 1);
                    // The same myPraise instance is reused, with a fresh time and the stored user,
                    // so a later cancel can remove exactly this object from praises.
                    if (myPraise == null) {
                        myPraise = new PraiseEntity();
                    }
                    myPraise.setCreate_time(DateUtils.getCurrentDateString());
                    myPraise.setCreate_user(AppPreferences.getUser(activity));
                    praises.add(myPraise);
                    ToastUtils.show(activity, "点赞成功");
                    refreshPraiseAndCounts();
                }
            }
        });

    }

    private void deleteComment(final DynamicCommentEntity comment) {
        ApiClient.getService().deleteDiscoverComment(comment.getId())
                .enqueue(new ApiCallback<MessageResult>() {
                    @Override
                    public void onSuccess(int errCode, MessageResult messageResult) {
                        if (ResultUtils.isOkResult(messageResult)) {
                            // On success the local count and the list entry are updated without
                            // reloading, and paging stays open while comments remain.
                            dynamic.setComment_count(dynamic.getComment_count() - 1);
                            refreshPraiseAndCounts();
                            ToastUtils.show(activity, "删除评论成功");
                            // The entity removed is the instance the adapter held, so removal by
                            // equality finds it in comments.
                            comments.remove(comment);
                            onLoadMoreDone(comments.isEmpty());
                        }
                    }
                });
    }

    private void togglePraiseComment(final DynamicCommentEntity comment, final int pos) {
        if (null == comment) {
            return;
        }
        // notPraised is true when the comment is not yet praised, so a tap praises. Otherwise it cancels.
        boolean notPraised = comment.getPraise_state() == 0;
        Call<NormalResult<IdResult>> call;
        if (notPraised) {
            call = ApiClient.getService().praiseDiscoverComment(comment.getId());
            call.enqueue(new ApiCallback<NormalResult<IdResult>>() {
                @Override
                public void onSuccess(int errCode, NormalResult<IdResult> idResultNormalResult) {
                    comment.setPraise_state(1);
                    comment.setPraise_count(comment.getPraise_count() + 1);
                    // Adapter positions include the header, so a comment at list index 2 with one
                    // header is notified at position 3.
                    commentAdapter.notifyItemChanged(pos + commentAdapter.getHeaderLayoutCount());
                }
            });
        } else {
            Call<MessageResult> call2 = ApiClient.getService().deleteDiscoverCommentPraise(comment.getId(), 0);
            call2.enqueue(new ApiCallback<MessageResult>() {
                @Override
                public void onSuccess(int errCode, MessageResult messageResult) {
                    // The cancel path updates the local state only for an OK result. The praise
                    // path above updates on any success callback.
                    if (ResultUtils.isOkResult(messageResult)) {
                        comment.setPraise_state(0);
                        comment.setPraise_count(comment.getPraise_count() - 1);
                        commentAdapter.notifyItemChanged(pos + commentAdapter.getHeaderLayoutCount());
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
            case R.id.civ_user_more:
                if (dynamic != null) {
                    Intent intent = new Intent(activity, PraiseListActivity.class);
                    intent.putExtra("INTENT_DYNAMIC_ID", dynamic.getId());
                    startActivity(intent);
                }
                break;
            case R.id.iv_praise:
                togglePraise();
                break;
            case R.id.tv_send:
                sendComment();
                break;

            case R.id.bar_iv_image2:
                showDynamicMenu(v);
                break;
            case R.id.iv_collect:
                toggleFavorite();
                break;
            case R.id.iv_share:
                showShareWindow(v);
                break;
            case R.id.civ_discover_avatar:
            case R.id.tv_discover_nick:
                // Certification types 0, 10 and 20 open the user home page, and 30 opens the
                // project shop by userid. Any other type opens nothing.
                switch (dynamic.getCreate_user().getCer_type()) {//判断不同的用户类型，跳转到不同的主页
                    case 0:
                    case 10:
                    case 20:
                        UserHomeActivity.start(activity, dynamic.getCreate_user());
                        break;
                    case 30:
                        ProjectShopActivity.startWithUserId(activity, String.valueOf(dynamic.getCreate_user().getUserid()));
                        break;
                }
                break;
            case R.id.bar_tv_care2:
            case R.id.tv_add_attention:
                // The follow presenter handles the follow or unfollow request. When it reports a
                // result, the header is redrawn to show the new state.
                if (attentionHelper == null) {
                    attentionHelper = new FollowPresenter() {
                        @Override
                        public void onResult(ValueHolder valueHolder) {
                            refreshHeader();
                        }
                    };
                }
                if (dynamic != null) {
                    attentionHelper.onUserClick(activity, v, dynamic.getCreate_user());
                }
                break;
            case R.id.rl_share_layout:
                // This case opens the redirect in the post's own content, parsed as
                // DynamicContentEntity. Missing content or a failed launch does nothing beyond the
                // logged exception.
                if (dynamic == null || TextUtils.isEmpty(dynamic.getContent())) {
                    return;
                }
                DynamicContentEntity contentEntity = DynamicContentEntity.from(dynamic.getContent());
                if (contentEntity != null) {
                    try {
                        Uri uri = Uri.parse(contentEntity.getRedirect());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        activity.startActivity(intent);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
                break;
            case R.id.bar_iv_back2:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        super.onDestroy();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        final DynamicCommentEntity comment = commentAdapter.getItem(position);
        if (comment != null) {
            switch (view.getId()) {
                default:
                    break;
                case R.id.civ_comment_avatar:
                case R.id.tv_comment_nickname:
                    UserEntity userEntity = comment.getCreate_user();
                    switch (userEntity.getCer_type()) {//判断评论的不同的用户类型，转跳到不同的用户主页
                        case 0:
                        case 10:
                        case 20:
                            UserHomeActivity.start(activity, userEntity);
                            break;
                        case 30:
                            ProjectShopActivity.startWithUserId(activity, String.valueOf(userEntity.getUserid()));
                            break;
                    }
                    break;
                case R.id.iv_comment_praise:
                case R.id.tv_comment_praise_count:
                    togglePraiseComment(comment, position);
                    break;
                case R.id.iv_comment_reply:
                    replyToComment(comment);
                    break;
            }
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_discover_detail;
    }

    /**
     * Handles code 100, the same code the QQ listener in showShareWindow posts after a share
     * completes.
     */
    private void onEvent(int event, Object object) {
        switch (event) {
            case 100://QQ分享回调
                int type = ShareHelper.getPendingShareId();
                // A pending share id of -1 means no share is waiting to be recorded. Otherwise the
                // share is submitted and the count is raised by one locally.
                if (type != -1 && dynamic.getId() != 0) {

                    Log.e("dev", "sharetype=" + type);

                    ShareHelper.submitShare(dynamic.getId(), type);

                    dynamic.setShare_count(dynamic.getShare_count() + 1);

                    // Redraws only the operator line with the new share count. For example, 3
                    // shares becomes 4.
                    operatorText.setText(StringUtils.concat(dynamic.getShare_count(), "分享  ·  ", DateUtils.getRelativeDateTimeLabel(dynamic.getCreate_time())));
                }
                break;
        }
    }

}
