/*
 * Shows the topic feed of one tree and lets the user publish, open, praise, share, delete and
 * report entries, and lets admins pin or unpin them. onCreate reads the tree id and the tree
 * objects from the intent before calling super.onCreate. initData then wires the list and calls
 * loadTopics, which fills the shared items list with an optional "置顶" label row, the pinned topics
 * and the regular topics. Pull-to-refresh reloads from the first page, while load-more passes the
 * last row's id as the page cursor. isAdmin and topTopics are set by each load and decide which
 * menu entries appear and which way the pin toggle goes.
 */
package com.nordator.miaoke.ui.tree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.bases.ToolbarFactory;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.commons.ResultUtils;
import com.nordator.miaoke.commons.ShareHelper;
import com.nordator.miaoke.entities.DynamicContentEntity;
import com.nordator.miaoke.entities.DynamicEntity;
import com.nordator.miaoke.entities.IDynamicEntity;
import com.nordator.miaoke.entities.NewTreeEntity;
import com.nordator.miaoke.entities.TopicEntity;
import com.nordator.miaoke.entities.TreeEntity;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.MessageResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.TreeTopicListResult;
import com.nordator.miaoke.share.qq.QqShare;
import com.nordator.miaoke.ui.common.ReportActivity;
import com.nordator.miaoke.ui.discover.ProjectShopActivity;
import com.nordator.miaoke.ui.dynamic.HotDynamicDetailActivity;
import com.nordator.miaoke.ui.dynamic.SendDynamicActivity;
import com.nordator.miaoke.ui.users.UserHomeActivity;
import com.nordator.miaoke.ui.videodynamic.PlayVideoActivity;
import com.nordator.miaoke.widgets.alert.ShareWindow;
import com.nordator.miaoke.widgets.popu.ListPopup;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.utils.EventBus;
import com.nordator.miaokecore.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 动态列表页面
 * 可编辑置顶操作使后台工作人员可操作
 */
public class NewTreeTrendsActivity extends AbsActivity implements BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Backs the adapter and mixes String label rows with TopicEntity rows; click handlers index it
     * directly by the position they receive.
     */
    private final List<Object> items = new ArrayList<>();
    private TreeHomeAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout emptyView;
    private String treeId;
    private QqShare.BaseListener shareCallback;
    private ShareWindow shareWindow;
    private NewTreeEntity newTree;

    private TreeEntity tree;
    /**
     * Dynamic id of the entry last opened in the share window; onEvent reports the share against
     * it, and 0 means none was recorded.
     */
    private int shareDynamicId;
    private String topMenuLabel;
    private ShareWindow shareWindowSecondary;
    /**
     * Admin flag from the latest load; any value above 0 enables the pin options and the admin
     * delete path.
     */
    private int isAdmin;
    /**
     * Pinned topics from the current load, used to tell whether an entry is pinned; it is cleared
     * only on first-page loads.
     */
    private final List<TopicEntity> topTopics=new ArrayList<>();
    /**
     * 1 requests pinning and 0 requests unpinning; toggleTopTopic sets it and reads it again in
     * its callback to pick the toast.
     */
    private int topFlag=1;

    /**
     * The extra keys "mTreeId", "MTREE" and "TREE" must match the ones read in onCreate; tree and
     * newTree travel as Serializable extras.
     */
    public static void start(Activity context, TreeEntity tree, NewTreeEntity newTree, String treeId) {
        Intent starter = new Intent(context, NewTreeTrendsActivity.class);
        starter.putExtra("mTreeId", treeId);
        starter.putExtra("MTREE",tree);
        starter.putExtra("TREE", newTree);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_tree_trends;
    }

    // 分享事件回调：code 为 100 时上报本次分享
    private void onEvent(int code, Object o) {
        if (code == 100) {
            int shareType = ShareHelper.getPendingShareId();
            if (shareType != -1 && shareDynamicId!=0) {
                Log.e("trends","sharetype="+shareType);
                ShareHelper.submitShare(shareDynamicId, shareType);
            }
        }
    }
    /**
     * Admins deleting someone else's entry remove the tree topic by topic id; everyone else,
     * including admins deleting their own entries, delete the underlying discover by its id.
     * Either way, success removes the entity from items and redraws the whole list. Only onSuccess
     * is overridden, so request errors go to ApiCallback's default handling.
     */
    private void deleteTopic(final TopicEntity entity) {
        // 管理员删除他人的动态走管理员接口
        if (isAdmin>0 && !AppPreferences.getUserId(activity).equals(entity.getDiscover().getCreate_user().getUserid())){
            ApiClient.getService().deleteTreeTopic(entity.getId())
                    .enqueue(new ApiCallback<MessageResult>() {
                        @Override
                        public void onSuccess(int code, MessageResult messageResult) {
                            if (ResultUtils.isOkResult(messageResult)) {
                                ToastUtils.show(activity, "删除成功");
                                items.remove(entity);
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.show(activity, "删除失败");
                            }
                        }
                    });

        }else {
            ApiClient.getService().deleteDiscover(entity.getDiscover().getId())
                    .enqueue(new ApiCallback<MessageResult>() {
                        @Override
                        public void onSuccess(int code, MessageResult messageResult) {
                            if (ResultUtils.isOkResult(messageResult)) {
                                ToastUtils.show(activity, "删除成功");
                                items.remove(entity);
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.show(activity, "删除失败");
                            }
                        }
                    });
        }

    }
    @Override
    public void initData(Bundle savedInstanceState) {
        showColorStatusBar(R.color.color_title_background);
        setTitle("动态");
        emptyView = (LinearLayout) findViewById(R.id.ll_empty);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srl);
        RecyclerView rlv = (RecyclerView) findViewById(R.id.rlv);
        rlv.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter shares the items list, so loading only mutates items and notifies the
        // adapter; the first page is requested once here.
        adapter = new TreeHomeAdapter(items);
        adapter.setOnItemChildClickListener(this);
        rlv.setAdapter(adapter);
        setupRefreshListeners();
        loadTopics(null);
    }

    @Override
    protected Toolbar createToolbar(ViewGroup parent) {
        // The publish button uses the TreeEntity when one was passed, otherwise it builds the
        // content from the NewTreeEntity; either way the result returns under publishRequestCode.
        return ToolbarFactory.createMenuBar(activity, parent, "发布", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tree!=null){
                    SendDynamicActivity.startForResultWithTree(activity,DynamicContentEntity.createTreeDynamic(tree),"tree",publishRequestCode);
                }else {
                    SendDynamicActivity.startForResultWithTree(activity, DynamicContentEntity.sendTree(newTree),"tree",publishRequestCode);

                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful publish, or request code 5555 with RESULT_OK, reloads from the first page;
        // every result is also forwarded to each share window that exists.
        if (requestCode==publishRequestCode & resultCode==RESULT_OK){
            loadTopics(null);
        }
        if (requestCode==5555 && resultCode==RESULT_OK){
            loadTopics(null);
        }
        if (shareWindow!=null){
            shareWindow.onActivityResultData(requestCode, resultCode, data);
        }
        if (shareWindowSecondary!=null){
            shareWindowSecondary.onActivityResultData(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        treeId = getIntent().getStringExtra("mTreeId");
        tree = (TreeEntity) getIntent().getSerializableExtra("MTREE");
        newTree= (NewTreeEntity) getIntent().getSerializableExtra("TREE");
        super.onCreate(savedInstanceState);
    }


    /**
     * 点击事件
     * @param baseQuickAdapter
     * @param view
     * @param position
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // The header count is kept for notifyItemChanged, which needs the adapter position, while
        // items is indexed by the raw position.
        int adjustPositionWithHeader = baseQuickAdapter.getHeaderLayoutCount();
        int id = view.getId();
        switch (id) {
            case R.id.civ_discover_avatar:
                // For avatar taps, cer_type 0, 10 and 20 open the user's home page and 30 opens
                // the project shop by user id; any other value does nothing.
                Object item = items.get(position);
                if (item!=null){
                    UserEntity create_user = ((TopicEntity) item).getDiscover().getCreate_user();
                    int cerType = create_user.getCer_type();
                    switch (cerType) {
                        case 0:
                        case 10:
                        case 20:
                            UserHomeActivity.start(activity,create_user);
                            break;
                        case 30:
                            ProjectShopActivity.startWithUserId(activity,String.valueOf(create_user.getUserid()));
                            break;
                    }
                }
                break;
            // A background tap opens the player only when the dynamic has a video URL and a cover,
            // so a video without a cover does nothing. Other entries open the detail page with 0
            // as the last argument.
            case R.id.rl_bg: {
                Object clickedItem = items.get(position);
                if (clickedItem instanceof TopicEntity) {
                    TopicEntity topic = (TopicEntity) clickedItem;
                    topic.getDynamic().getMediaList();
                    DynamicEntity.VideoBean video = topic.getDynamic().getVideo();
                    if (video != null && !TextUtils.isEmpty(video.getUrl())) {
                        DynamicEntity.CoverBean cover = topic.getDynamic().getCover();
                        if (cover != null) {
                            String url = cover.getUrl();
                            PlayVideoActivity.start(activity,"", video.getUrl(), url,topic.getDynamic());
                        }
                    } else {
                        HotDynamicDetailActivity.start(activity, topic.getDynamic(), 0);
                    }
                }
                break;
            }
            // The comment icon and the content text both go through openDynamic, which passes 12
            // rather than 0 to the detail page.
            case R.id.iv_comment:
            case R.id.tv_discover_content:
                openDynamic(position);
                break;
            case R.id.iv_praise:  //点赞
                togglePraise(position, adjustPositionWithHeader);
                break;

            case R.id.iv_report_delete:
                showMoreMenu(position);
                break;
            case R.id.iv_share:
                showShareWindow(position, view);
                break;
        }

    }

    /**
     * Expects position to index a TopicEntity row. The share window is created once and reused,
     * and a new QQ listener is set on each call so its completion posts event 100 for onEvent.
     * Type 2 dynamics still record the id and set the share entity, but the popup is not shown.
     */
    private void showShareWindow(int position, View view) {
        TopicEntity topicEntity = (TopicEntity) items.get(position);
        if (topicEntity!=null && topicEntity.getDynamic()!=null){
            shareDynamicId=topicEntity.getDynamic().getId();
            if (shareWindow==null){
                if (shareCallback==null){
                    shareCallback=new QqShare.BaseListener(activity) {
                        @Override
                        public void onComplete(Object o) {
                            ToastUtils.show(activity, "分享成功");
                        }
                    };
                }
                shareWindow=new ShareWindow(activity);
                shareWindow.setShareListener(new ShareWindow.ShareWindowListener(activity));
            }
            shareWindow.setQQListener(new QqShare.BaseListener(activity) {
                @Override
                public void onComplete(Object o) {
                    EventBus.getInstance().post(100,o,EventBus.MODE_CURRENT);
                    ToastUtils.show(activity, "分享成功");
                }
            });
            shareWindow.setShareEntity(topicEntity.getDynamic());
            if (topicEntity.getDynamic().getType()!=2){
                shareWindow.showPopupWindow();
            }

        }
    }

    /**
     * Praise state 0 adds a praise using the discover id. Any other state goes to removal, also
     * by the discover id. On success the count is adjusted locally by plus or
     * minus 1, with no reload.
     */
    private void togglePraise(final int position, final int adjustPositionWithHeader) {
        final TopicEntity item = (TopicEntity) items.get(position);
        if (item != null && item.getDiscover()!=null && item.getDiscover().getPraise_state() == 0) {
            ApiClient.getService().praiseDiscover(item.getDiscover().getId())
                    .enqueue(new ApiCallback<MessageResult>() {
                        @Override
                        public void onSuccess(int code, MessageResult messageResult) {
                            if (ResultUtils.isOkResult(messageResult)) {
                                ToastUtils.show(activity, "点赞成功");
                                item.getDiscover().setPraise_state(1);
                                item.getDiscover().setPraise_count(item.getDiscover().getPraise_count() + 1);
                                // Worked case: a count of 7 with state 0 becomes 8 with state 1
                                // after a successful praise, and only that row is redrawn, at
                                // position plus header count.
                                adapter.notifyItemChanged(position + adjustPositionWithHeader);
                            } else {
                                ToastUtils.show(activity, "点赞失败");
                            }
                        }
                    });
        }else {
            if (item==null){
                return;
            }
            ApiClient.getService().deleteDiscoverPraise(item.getDiscover().getId())
                    .enqueue(new ApiCallback<MessageResult>() {
                        @Override
                        public void onSuccess(int code, MessageResult messageResult) {
                            if (ResultUtils.isOkResult(messageResult)) {
                                ToastUtils.show(activity, "取消赞成功");
                                // Removal mirrors the praise branch, so 8 with state 1 goes back
                                // to 7 with state 0; a failed request leaves both unchanged.
                                item.getDiscover().setPraise_state(0);
                                item.getDiscover().setPraise_count(item.getDiscover().getPraise_count() - 1);
                                adapter.notifyItemChanged(position + adjustPositionWithHeader);
                            } else {
                                ToastUtils.show(activity, "取消赞失败");
                            }
                        }
                    });
        }
    }

    //打开动态：视频进入播放页，否则进入详情页
    protected void openDynamic(int position) {
        // Expects a TopicEntity row with a non-null dynamic; a video without a cover does nothing.
        TopicEntity item = (TopicEntity) items.get(position);
        if (item != null) {
            List<com.nordator.miaoke.entities.MediaEntity> lists = item.getDynamic().getMediaList();
            DynamicEntity.VideoBean video = item.getDynamic().getVideo();
            if (video != null && !TextUtils.isEmpty(video.getUrl())) {
                DynamicEntity.CoverBean cover = item.getDynamic().getCover();
                if (cover != null) {
                    String url = cover.getUrl();
                    PlayVideoActivity.start(activity,"", video.getUrl(), url,item.getDynamic());
                }
            } else {  //如果点到的不是视频跳到图文
                HotDynamicDetailActivity.start(activity, item.getDynamic(), 12);
            }
        }
    }

    /**载入列表数据*/
    private void loadTopics(final Integer nextPageValue) {
        // A null nextPageValue means the first page. The lists are cleared only inside onSuccess,
        // so old rows stay visible until the reply arrives. Any other value is the id of the last
        // loaded row, and results are appended.
        if (TextUtils.isEmpty(treeId)){
            return;
        }

        ApiClient.getService().getTreeTopics(treeId, nextPageValue).
                enqueue(new ApiCallback<NormalResult<TreeTopicListResult>>() {
                    @Override
                    public void handleError(int code, ErrorResult.ErrorBean error) {
                        // On error both refresh animations stop and the empty view is shown, even
                        // when rows are already listed.
                        super.handleError(code, error);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        emptyView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(int code, NormalResult<TreeTopicListResult> treeTopicsListResult) {
                        if (nextPageValue==null){
                            items.clear();
                            topTopics.clear();
                        }

                        if (treeTopicsListResult!=null){
                            TreeTopicListResult data = treeTopicsListResult.getData();
                            if (data!=null){
                                List<TopicEntity> topicEntities = data.getTopic();
                                List<TopicEntity> topicTopEntities = data.getTop_topic();

                                // Pinned topics come first, under a single "置顶" label row, and are
                                // also kept in topTopics for the menu and the toggle.
                                if (topicTopEntities!=null && topicTopEntities.size()>0) {
                                    topTopics.addAll(topicTopEntities);
                                    items.add("置顶");
                                    items.addAll(topicTopEntities);
                                }
                                // Every page overwrites isAdmin, load-more pages included.
                                isAdmin=data.getIs_admin();
                                if (topicEntities!=null && topicEntities.size()>0) {
                                    //Non Top topic
                                    for (int i = 0; i < topicEntities.size(); i++) {

                                        // Regular topics are appended in order until the first one
                                        // with no discover, and that one and every later one are
                                        // skipped. For example, if entries 0 and 1 have discovers
                                        // but entry 2 does not, only 0 and 1 are added.
                                        if (topicEntities.get(i).getDiscover()!=null){
                                            items.add(topicEntities.get(i));
                                        }else {
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        //判断列表的动态是否为空
                        if(items.size()==0) {
                            emptyView.setVisibility(View.VISIBLE);
                        }else{
                            emptyView.setVisibility(View.GONE);
                        }
                        // A full notify follows each page because the label and pinned rows can
                        // shift positions; both finish calls run whichever gesture started the
                        // load.
                        adapter.notifyDataSetChanged();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });
    }

    private void setupRefreshListeners() {
        // With trigger rates of 0.5 and auto load-more off, the footer has to be pulled to load
        // the next page, and the content is disabled while either load runs.
        refreshLayout.setHeaderTriggerRate(0.5f);
        refreshLayout.setFooterTriggerRate(0.5f);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setOnMultiPurposeListener(new com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                if (adapter!=null){
                    // The adapter's dynamic state is reset before page one is requested again.
                    adapter.clearDynamicState();
                }
                long start = Calendar.getInstance().getTimeInMillis();
                Log.e("trends", "reload");
                loadTopics(null);
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The id of the last row serves as the cursor. An empty list, or a last row that
                // is not an IDynamicEntity such as the "置顶" label, ends the gesture without a
                // request.
                Object item = items.isEmpty() ? null : items.get(items.size() - 1);
                if (item instanceof IDynamicEntity) {
                    loadTopics(((IDynamicEntity) item).getId());
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * Shared by the publish button and onActivityResult, so both must keep the same value.
     */
    private final int publishRequestCode=123;

    /**
     * Admins see a pin or unpin label and "删除", plus "举报" for other users' entries. Non-admins see
     * "删除" on their own entries and "举报" on all others. For example, an admin opening someone
     * else's pinned entry gets "取消置顶", "删除" and "举报".
     */
    private void showMoreMenu(int pos){
        final TopicEntity entity=(TopicEntity)items.get(pos);
        if (entity==null || entity.getDiscover() ==null || entity.getDiscover().getCreate_user()==null){
            return;
        }
        ArrayList<String> content=new ArrayList<>();
        if (isAdmin>0 ) {
            if ( topTopics!=null && topTopics.size()>0){
                topMenuLabel="置顶";
                for (int i=0;i<topTopics.size();i++){
                    // The label becomes "取消置顶" when the entry's id matches any id in topTopics.
                    if (topTopics.get(i).getId()==entity.getId()){
                        topMenuLabel="取消置顶";
                    }
                }
            }else{
                topMenuLabel="置顶";
            }

            if (AppPreferences.getUserId(activity).equals(entity.getDiscover().getCreate_user().getUserid())) {
                content.add(topMenuLabel);
                content.add("删除");
            } else {
                content.add(topMenuLabel);
                content.add("删除");
                content.add("举报");
            }
        }else{
            if (AppPreferences.getUserId(activity).equals(entity.getDiscover().getCreate_user().getUserid())) {
                content.add("删除");
            } else {
                content.add("举报");
            }
        }
        final ListPopup filterPopup = new ListPopup(activity, content, new ListPopup.OnItemSelectListener() {
            @Override
            public void onItemSelected(String label, int flag) {
                // Selection dispatches on the label text, so these strings must match the ones
                // added to content above.
                if (!TextUtils.isEmpty(label) && (label.equals("置顶") || label.equals("取消置顶"))){
                    toggleTopTopic(entity);
                }else if (!TextUtils.isEmpty(label) &&label.equals("删除")){
                    deleteTopic(entity);
                }else if (!TextUtils.isEmpty(label) &&label.equals("举报")){
                    ReportActivity.startReportFromDynamic(activity, entity.getDynamic());
                }

            }
        });
        filterPopup.showPopupWindow();

    }

    private void toggleTopTopic(final TopicEntity entity) {
        // Uses the same id scan as showMoreMenu: a match sends 0 to unpin, otherwise 1 is sent.
        // For example, pinned ids 3 and 9 with entity id 9 send 0.
        if (topTopics!=null && topTopics.size()>0){
            topFlag=1; //将博文置顶;
            for (int i=0;i<topTopics.size();i++){
                if (topTopics.get(i).getId()==entity.getId()){
                    topFlag=0;  //将博文取消置顶
                }
            }
        }else{
            topFlag=1;
        }
        ApiClient.getService().assignTopicTop(entity.getId(),topFlag)
            .enqueue(new ApiCallback<MessageResult>() {
                @Override
                public void onSuccess(int code, MessageResult messageResult) {
                    if (ResultUtils.isOkResult(messageResult)) {
                        if (topFlag==0){
                            ToastUtils.show(activity, "取消置顶成功");

                        }else {
                            ToastUtils.show(activity, "置顶成功");
                        }
                        // Success reloads page one so the pinned section and topTopics reflect the
                        // change; failure only shows a toast.
                        loadTopics(null);
                    } else {
                        if (topFlag==0){
                            ToastUtils.show(activity, "取消置顶失败");
                        }else {
                            ToastUtils.show(activity, "置顶失败");
                        }
                    }
                }
            });

    }

}
