/*
 * Shows one tree's home page. The header card holds a photo banner, a wiki list, the location and
 * names, and the owner's avatar. Below it is a list that mixes SKU qrcode entries, pinned topics
 * after a "置顶" marker, and ordinary topics. The tree id comes from a "TREE" extra or from a URI
 * query parameter. loadData allows at most one reload per second and calls loadTree. On success
 * loadTree binds the header and then calls loadTopics(null), which rebuilds displayItems.
 * onLoadMore pages forward using the last item's id. Scrolling fades the custom action bar and
 * status bar in and out and hides or shows the floating send button. Item menus handle praise,
 * share, pin, delete and report.
 */
package com.nordator.miaoke.ui.tree;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsListActivity;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.commons.CommonConstants;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.commons.ResultUtils;
import com.nordator.miaoke.commons.ShareHelper;
import com.nordator.miaoke.commons.ViewBackgroundUtils;
import com.nordator.miaoke.entities.DynamicContentEntity;
import com.nordator.miaoke.entities.DynamicEntity;
import com.nordator.miaoke.entities.IDynamicEntity;
import com.nordator.miaoke.entities.MediaEntity;
import com.nordator.miaoke.entities.NewTreeEntity;
import com.nordator.miaoke.entities.NewTreeOwnerEntity;
import com.nordator.miaoke.entities.ProjectGoodsEntity;
import com.nordator.miaoke.entities.SkuTreeQrcodeEntity;
import com.nordator.miaoke.entities.TopicEntity;
import com.nordator.miaoke.entities.TreeEntity;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.MessageResult;
import com.nordator.miaoke.entities.results.NewTreeResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.TreeTopicListResult;
import com.nordator.miaoke.share.qq.QqShare;
import com.nordator.miaoke.ui.common.ReportActivity;
import com.nordator.miaoke.ui.discover.ProjectOrderNextActivity;
import com.nordator.miaoke.ui.discover.ProjectShopActivity;
import com.nordator.miaoke.ui.dynamic.HotDynamicDetailActivity;
import com.nordator.miaoke.ui.dynamic.SendDynamicActivity;
import com.nordator.miaoke.ui.users.UserHomeActivity;
import com.nordator.miaoke.ui.videodynamic.PlayVideoActivity;
import com.nordator.miaoke.widgets.alert.ShareWindow;
import com.nordator.miaoke.widgets.banner.DuBanner;
import com.nordator.miaoke.widgets.popu.ListPopup;
import com.nordator.miaoke.widgets.space.TopSpace;
import com.nordator.miaoke.widgets.zoomphoto.UserFragment;
import com.nordator.miaoke.widgets.zoomphoto.UserViewInfo;
import com.nordator.miaokecore.bases.StatusBarTintManager;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.pinned.PinnedHeaderItemDecoration;
import com.nordator.miaokecore.utils.EventBus;
import com.nordator.miaokecore.utils.ToastUtils;
import com.previewlibrary.GPreviewBuilder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 主页
 * 包括头部卡片样式
 * 动态列表
 * 置顶动态列表
 */
public class TreeHomeActivity extends AbsListActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Inflated once in createHeaderView and added to the adapter as its only header; every header
     * field below is looked up from it.
     */
    private View headerView;
    private TextView                   qrcodeView;
    private TextView                   indicatorView;
    private TextView                   locationView;
    private CircleImageView            avatarView;
    private TextView                   treeHomeNameView;
    private TextView                   treeNameView;
    private TextView                   introView;
    private RelativeLayout             mainLayout;
    private RelativeLayout             emptyLayout;
    private ImageView                  expandButton;
    private RecyclerView               wikiRecycler;
    /**
     * Built over wikiList; the expand button swaps its data to expandedWikiList.
     */
    private WikiAdapter                wikiAdapter;
    private DuBanner                   treeBanner;
    /**
     * Set in onCreate before super.onCreate. While it is null or empty, loadTree and loadTopics
     * return without sending a request.
     */
    private String                     treeId;
    /**
     * Non-null only when the screen is opened with a "TREE" extra. It then decides the send-button
     * payload and supplies the qrcode for SKU orders.
     */
    private TreeEntity                 initialTree;
    private TextView titleView;
    private ImageView backButton;
    private ImageView actionImageButton;
    private ImageView beautifulImage;
    private RelativeLayout actionBarLayout;
    private TopSpace       topSpace;
    /**
     * Both fields are replaced on every loadTree response that carries a tree. treeEntity stays
     * null until the first such response, so shareTree does nothing before that.
     */
    private NewTreeResult  treeResult;
    private NewTreeEntity  treeEntity;
    /**
     * wikiList mirrors the server's wiki entries. expandedWikiList is the list handed to the
     * adapter while the section is expanded and is cleared again on collapse.
     */
    ArrayList<NewTreeEntity.TypeBean.WikiBean> wikiList = new ArrayList<>();
    ArrayList<NewTreeEntity.TypeBean.WikiBean> expandedWikiList = new ArrayList<>();
    /**
     * True while the wiki section is collapsed; the expand button flips it.
     */
    private boolean isExpandedCollapsed = true;
    /**
     * Running sum of the outer list's dy since it was last at the top. It is reset to 0 whenever
     * the list can no longer scroll upward.
     */
    private int scrollOffset;
    private ImageView sendButton;
    /**
     * One-shot gates that stop a second hide (or show) animation from starting while one is
     * running. Each animation's end reopens the opposite gate.
     */
    private boolean  canShowSendButton = true;
    private boolean  canHideSendButton = true;
    /**
     * A positive dy hides the button, a negative dy shows it, and 0 does nothing. Visibility
     * changes only when the animation ends. During a hide the button is still VISIBLE, and
     * canHideSendButton=false blocks repeats. Example: dy=12 while visible with canHide true:
     * canHide becomes false and translate_up starts; at its end the button is GONE and canShow
     * becomes true.
     */
    private void animateSendButton(int offset) {
        if (offset > 0) {
            if (sendButton.getVisibility() == View.VISIBLE) {
                if (!canHideSendButton) return;
                canHideSendButton = false;
                TranslateAnimation animation = (TranslateAnimation) AnimationUtils.loadAnimation(activity, R.anim.translate_up);
                sendButton.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The button is set GONE only after the slide-out, so the animation stays
                        // visible; this also re-enables the show path.
                        sendButton.setVisibility(View.GONE);
                        canShowSendButton = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        } else if (offset < 0) {
            // Mirror of the hide path: it only acts while the button is GONE and the show gate is
            // open.
            if (sendButton.getVisibility() == View.GONE) {
                if (!canShowSendButton) return;
                canShowSendButton = false;
                TranslateAnimation animation = (TranslateAnimation) AnimationUtils.loadAnimation(activity, R.anim.translate_down);
                sendButton.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The button becomes visible once the slide-in ends, and hiding is allowed
                        // again.
                        sendButton.setVisibility(View.VISIBLE);
                        canHideSendButton = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        }
    }
    /**
     * Chooses which record to delete. If the user has no admin rights (isAdmin <= 0) or wrote the
     * post, the discover is deleted by its discover id. Otherwise, when an admin removes someone
     * else's post, the tree topic is deleted by the topic id. Either way, success removes the item
     * locally without reloading.
     */
    private void deleteTopic(final TopicEntity item) {
        if (isAdmin <= 0 || AppPreferences.getUserId(activity).equals(item.getDiscover().getCreate_user().getUserid())) {
            //删除动态
            ApiClient.getService().deleteDiscover(item.getDiscover().getId()).enqueue(new ApiCallback<MessageResult>() {
                @Override
                public void onSuccess(int code, MessageResult data) {
                    if (ResultUtils.isOkResult(data)) {
                        ToastUtils.show(activity, "删除成功");
                        // The item is dropped from the shared list in place. onLoadMoreDone(false)
                        // is the same call loadTopics makes after a page that added items.
                        displayItems.remove(item);
                        onLoadMoreDone(false);
                    } else {
                        ToastUtils.show(activity, "删除失败");
                    }
                }
            });
        } else {//删除话题
            ApiClient.getService().deleteTreeTopic(item.getId()).enqueue(new ApiCallback<MessageResult>() {
                @Override
                public void onSuccess(int code, MessageResult data) {
                    if (ResultUtils.isOkResult(data)) {
                        ToastUtils.show(activity, "删除成功");
                        displayItems.remove(item);
                        onLoadMoreDone(false);
                    } else {
                        ToastUtils.show(activity, "删除失败");
                    }
                }
            });
        }
    }
    /**
     * Request code for SendDynamicActivity; a RESULT_OK with this code reloads the page in
     * onActivityResult.
     */
    private final int     requestCode        = 123;
    /**
     * Copied from the latest topics response and 0 until one arrives. A value > 0 adds pin, delete
     * and report to the topic menu; exactly 2 adds the edit entry to the tree menu.
     */
    private   int     isAdmin;
    /**
     * Wall-clock millis of the last reload loadData allowed; it throttles reloads to one per 1000
     * ms.
     */
    private   long    lastReloadTime;
    /**
     * Current banner page (0-based), passed to ShareBeatifulPictureActivity.
     */
    private   int     bannerPosition;
    private   ShareWindow topShareWindow;
    private   ShareWindow treeShareWindow;
    /**
     * Dynamic id of the topic last opened in the share window; onEvent submits it, and 0 means
     * none.
     */
    private   int         shareDynamicId;
    private QqShare.BaseListener topShareCallbackQQ;
    /**
     * Called from createAdapter. It fills the header fields that bindTree later writes into, so
     * bindTree relies on it having run first. It also wires the header's clicks to onClick.
     */
    private View createHeaderView() {
        headerView = getLayoutInflater().inflate(R.layout.header_treehome, null);
        locationView = (TextView) headerView.findViewById(R.id.tv_location);
        topSpace = (TopSpace) headerView.findViewById(R.id.header_TopSpace);
        introView = (TextView) headerView.findViewById(R.id.tv_intro);
        avatarView = (CircleImageView) headerView.findViewById(R.id.img_avatar);
        treeBanner = (DuBanner) headerView.findViewById(R.id.db_banner);
        treeHomeNameView = (TextView) headerView.findViewById(R.id.tv_treeHomeName);
        treeNameView = (TextView) headerView.findViewById(R.id.tv_treeName);
        qrcodeView = (TextView) headerView.findViewById(R.id.tv_qrcode);
        indicatorView = (TextView) headerView.findViewById(R.id.tv_indicator);
        wikiRecycler = (RecyclerView) headerView.findViewById(R.id.Recy);
        expandButton = (ImageView) headerView.findViewById(R.id.img_expland);
        beautifulImage = (ImageView) headerView.findViewById(R.id.img_beatiful);
        beautifulImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picture-share screen with the current tree and the banner page being
                // shown.
                ShareBeatifulPictureActivity.start(activity, treeEntity, bannerPosition);
            }
        });
        wikiAdapter = new WikiAdapter(this, wikiList);
        LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        wikiRecycler.setLayoutManager(linearLayoutManager);
        // Keeps the header's inner list from taking part in nested scrolling, so vertical
        // scrolling is handled by the outer list.
        wikiRecycler.setNestedScrollingEnabled(false);
        wikiRecycler.setAdapter(wikiAdapter);
        wikiRecycler.setFocusable(false);
        wikiRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling inside the header list drives the send button the same way as the
                // outer list.
                animateSendButton(dy);
            }
        });
        expandButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        return headerView;
    }
    /**
     * 在这里收到分享的回调
     */
    private void onEvent(int code, Object data) {
        if (code == 100) {
            //分享成功
            int shareType = ShareHelper.getPendingShareId();
            if (shareType != -1) {
                if (shareDynamicId != 0) {
                    Log.e("lyb", "sharetype=" + shareType);
                    ShareHelper.submitShare(shareDynamicId, shareType);//提交分享的动态id与分享渠道
                }
            }
        }
    }
    /**
     * Reset on every full refresh.
     */
    private   String lastTopicId  = "";
    /**
     * 1 asks the server to pin and 0 to unpin. toggleTopTopic sets it before the request, and the
     * callback reads it to pick the toast.
     */
    private   int    topFlag      = 1;
    /**
     * A null page means a full refresh; otherwise page is the id of the last loaded item and
     * results are appended. A page stops early when a topic has no discover: items before it are
     * kept and the rest are dropped. Example: [A, B without discover, C] adds A, then calls
     * onLoadMoreDone(true), and C is never shown.
     */
    private void loadTopics(final Integer page) {
        if (TextUtils.isEmpty(treeId)) return;
        ApiClient.getService().getTreeTopics(treeId, page).enqueue(new ApiCallback<NormalResult<TreeTopicListResult>>() {
            @Override
            public void onSuccess(int code, NormalResult<TreeTopicListResult> data) {
                // The clear happens inside the callback, so the old list stays on screen until the
                // first page arrives. SKU entries always lead the rebuilt list.
                if (page == null) {//这里做置顶处理
                    displayItems.clear();
                    displayItems.addAll(skuTreeQrcodes);
                    lastTopicId = "";
                    topTopics.clear();
                }
                if (data != null) {
                    TreeTopicListResult result = data.getData();
                    if (result != null) {
                        List<TopicEntity> topics = result.getTopic();//获取全部
                        List<TopicEntity> pageTopTopics = result.getTop_topic();//获取置顶
                        // Any page that returns pinned topics adds another "置顶" marker and those
                        // topics, and records them in topTopics for the pin/unpin menus.
                        if (pageTopTopics != null && pageTopTopics.size() > 0) {
                            topTopics.addAll(pageTopTopics);
                            displayItems.add("置顶");
                            displayItems.addAll(pageTopTopics);
                            topSpace.setVisibility(View.GONE);
                        } else {
                            // The spacer shows only when this page had no pinned topics.
                            topSpace.setVisibility(View.VISIBLE);
                        }
                        // Admin rights are refreshed from every page, so the menus follow the
                        // latest response.
                        isAdmin = result.getIs_admin();
                        if (topics != null && topics.size() > 0) {
                            for (TopicEntity topic : topics) {
                                if (topic.getDiscover() != null) {
                                    displayItems.add(topic);
                                } else {
                                    onLoadMoreDone(true);
                                    return;
                                }
                            }
                            // A page whose topics all carry a discover ends here with more paging
                            // still allowed.
                            onLoadMoreDone(false);
                            return;
                        }
                    }
                }
                // Reached when data or its result is null or the topic list is empty; paging is
                // marked finished.
                onLoadMoreDone(true);
            }
            @Override
            public void handleError(int code, ErrorResult.ErrorBean errorBean) {
                super.handleError(code, errorBean);
                // Only the base list is told of the failure; displayItems keeps whatever it held.
                onLoadMoreFailed();
            }
        });
    }
    /**
     * The one list shared with TreeHomeAdapter. Its order after a refresh is SKU entries, then the
     * "置顶" string, then pinned TopicEntity items, then ordinary TopicEntity items.
     */
    private final List<Object>       displayItems       = new ArrayList<>();
    /**
     * Pinned topics seen since the last full refresh, matched by id to choose pin or unpin.
     */
    private final List<TopicEntity>  topTopics          = new ArrayList<>();
    /**
     * Seeded from the "SKU_TREES" extra in onCreate. It is replaced only by a non-empty server
     * list; an empty or missing list keeps the current entries.
     */
    private final List<SkuTreeQrcodeEntity> skuTreeQrcodes     = new ArrayList<>();
    /**
     * On success with a tree it binds the header and then asks for the first topic page, so topics
     * always follow fresh header data. A missing tree, a missing result or a request error shows
     * the empty layout with its own back button. If data itself is null, nothing on screen
     * changes.
     */
    private synchronized void loadTree() {
        if (TextUtils.isEmpty(treeId)) return;
        ApiClient.getService().getTree(treeId).enqueue(new ApiCallback<NormalResult<NewTreeResult>>() {
            @Override
            public void onSuccess(int code, NormalResult<NewTreeResult> data) {
                if (data != null) {
                    treeResult = data.getData();
                    if (treeResult != null) {
                        treeEntity = treeResult.getTree();
                        ArrayList<SkuTreeQrcodeEntity> skuTreeQrcodeBeans = treeResult.getSku_tree_qrcode();
                        // Stored for showTreeMenu's owner check.
                        treeOwner =treeResult.getOwner();
                        if(skuTreeQrcodeBeans!=null&&skuTreeQrcodeBeans.size()>0){
                            skuTreeQrcodes.clear();
                            skuTreeQrcodes.addAll(skuTreeQrcodeBeans);
                        }
                        if (treeEntity != null) {
                            bindTree(treeResult);
                            loadTopics(null);
                        } else {
                            // Empty state: the main content is hidden and the back button on the
                            // empty title bar closes the activity.
                            mainLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            findViewById(R.id.rl_empty_title).setVisibility(View.VISIBLE);
                            findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    TreeHomeActivity.this.finish();
                                }
                            });
                            // The status bar takes the title background colour so it matches the
                            // empty title bar.
                            showColorStatusBar(R.color.color_title_background);
                        }
                    } else {
                        mainLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        findViewById(R.id.rl_empty_title).setVisibility(View.VISIBLE);
                        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TreeHomeActivity.this.finish();
                            }
                        });
                        showColorStatusBar(R.color.color_title_background);
                    }
                }
            }
            @Override
            public void handleError(int code, ErrorResult.ErrorBean errorBean) {
                super.handleError(code, errorBean);
                mainLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.rl_empty_title).setVisibility(View.VISIBLE);
                findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TreeHomeActivity.this.finish();
                    }
                });
                showColorStatusBar(R.color.color_title_background);
            }
        });
    }
    /**
     * 这里绑定树的数据
     * 包括头部的顶部图，树名称，树介绍......
     */
    @SuppressLint("NewApi")
    private void bindTree(NewTreeResult response) {
        // This local shadows the field; loadTree has already stored the same object in the field.
        NewTreeEntity treeEntity = response.getTree();
        if (treeEntity != null) {
            //设置百科列表
            NewTreeEntity.TypeBean typeBean = treeEntity.getType();
            if(typeBean!=null){
                List<NewTreeEntity.TypeBean.WikiBean> wikiBeans = typeBean.getWiki();
                // The wiki list is replaced only by a non-empty server list.
                if(wikiBeans!=null&&wikiBeans.size()>0){
                    wikiList.clear();
                    wikiList.addAll(wikiBeans);
                }
            }
            String province = treeEntity.getProvince();
            String city = treeEntity.getCity();
            String district = treeEntity.getDistrict();
            String code = treeEntity.getQrcode();
            treeEntity.getCover();
            //设置二维码
            qrcodeView.setText(code);
            //绑定顶部轮播
            final ArrayList<MediaEntity> images = MediaEntity.translateList(treeEntity.getImage());
            if (images != null && images.size() > 0) {
                // With one image the page is fixed at 0 and the counter is hidden. With several,
                // the counter starts at "1/N".
                if(images.size()==1){
                    bannerPosition = 0;
                    indicatorView.setVisibility(View.INVISIBLE);
                }else{
                    indicatorView.setText("1" + "/" + images.size());
                    indicatorView.setVisibility(View.VISIBLE);
                }
                ViewBackgroundUtils.setBackgroundResource(indicatorView, R.drawable.hui_round_r15);
                beautifulImage.setVisibility(View.VISIBLE);
                treeBanner.setIndicatorLayoutGravity(Gravity.LEFT | Gravity.BOTTOM);
                treeBanner.setIndicatorLayoutMargin(getResources().getDimensionPixelOffset(R.dimen.x16));
                treeBanner.setData(images);
                treeBanner.setImageLoader(new DuBanner.BannerImageLoader() {
                    @Override
                    public void displayImage(Context context, ImageView imageView, String imageUrl) {
                        ImageUtils.loadImageWithContext(context, imageView, CommonUtils.toThumbnailUrl(imageUrl));
                    }
                });
                treeBanner.setPositionListener(new DuBanner.OnPositionListener() {
                    @Override
                    @SuppressLint("NewApi")
                    public void onPositionChanged(int position) {
                        // A position of -1 clears the counter's background. Any other position is
                        // stored and shown 1-based, e.g. position 2 of 5 images shows "3/5".
                        if (position == -1) {
                            indicatorView.setBackground(null);
                        } else {
                            bannerPosition = position;
                            indicatorView.setText((position + 1) + "/" + images.size());
                        }
                    }
                });
                treeBanner.setOnBannerClickListener(new DuBanner.OnBannerClickListener() {
                    @Override
                    public void onBannerClick(View view, int position) {
                        // The preview list is rebuilt from the bound images on every tap. The
                        // tapped view's on-screen rectangle becomes the bounds of the entry that
                        // opens.
                        bannerViewInfos.clear();
                        for (int i = 0; i < images.size(); i++) {
                            bannerViewInfos.add(new UserViewInfo(images.get(i).getUrl()));
                        }
                        Rect rect = new Rect();
                        view.getGlobalVisibleRect(rect);
                        bannerViewInfos.get(position).setBounds(rect);
                        GPreviewBuilder.from(activity)
                                .setData(bannerViewInfos)
                                .setUserFragment(UserFragment.class)
                                .setCurrentIndex(position)
                                .setSingleFling(false)
                                .setDrag(false)
                                .setType(GPreviewBuilder.IndicatorType.Number)
                                .start();
                    }
                });
            } else {
                // With no images, the counter and the picture-share button are hidden and setData
                // is not called.
                indicatorView.setVisibility(View.INVISIBLE);
                beautifulImage.setVisibility(View.INVISIBLE);
            }
            String description = treeEntity.getIntro();
            if (!TextUtils.isEmpty(description)) {
                introView.setVisibility(View.VISIBLE);
                introView.setText(description);
            } else {
                introView.setVisibility(View.GONE);
            }
            //设置标题
            String title = treeEntity.getName();
            String aliases = treeEntity.getAlias();
            // An empty province blanks the location. Otherwise city and district are joined with
            // no separator; the province itself is never shown.
            if (TextUtils.isEmpty(province)) {
                locationView.setText("");
            } else {
                locationView.setText(city + district);
            }
            // The alias, when present, replaces the name in both the header and the action-bar
            // title; treeNameView always shows the full name.
            if (!TextUtils.isEmpty(aliases)) {
                //树别名
                treeHomeNameView.setText(aliases);
                //标题栏树别名
                titleView.setText(aliases);
            } else {
                treeHomeNameView.setText(title);
                titleView.setText(title);
            }
            treeNameView.setText(title);
            //设置树主头像
            NewTreeOwnerEntity treeOwner = response.getOwner();
            if (treeOwner != null) {
                String avatar = treeOwner.getAvatar();
                //缩略图
                avatar = CommonUtils.insertSuffix(avatar, "-320");
                ImageUtils.loadAvatar(avatarView, avatar);
            }
        }
    }
    /**
     * Initial helper with a transparent background; initTitleBar replaces it once initData runs.
     */
    @Override
    protected StatusBarTintManager createHelper() {
        return StatusBarTintManager.create(activity, true, false)
                .setBackgroundColor(0);
    }
    private TreeHomeAdapter treeAdapter;
    /**
     * The adapter reads displayItems directly, so any change to that list shows after a notify.
     * The header goes on before the footer.
     */
    @Override
    protected BaseQuickAdapter createAdapter() {
        treeAdapter = new TreeHomeAdapter(displayItems);
        treeAdapter.setOnItemChildClickListener(this);
        treeAdapter.addHeaderView(createHeaderView());
        treeAdapter.addFooterView(getLayoutInflater().inflate(R.layout.foot_treehome, null));
        return treeAdapter;
    }
    @Override
    protected void onLoadMore() {
        Object object = getItemAt(displayItems.size() - 1);
        if (object instanceof IDynamicEntity) {
            loadTopics(((IDynamicEntity) object).getId());
        }
    }
    @Override
    public void initData(Bundle savedInstanceState) {//在显示内容前根据一些操作做初始化
        super.initData(savedInstanceState);
        sendButton = (ImageView) findViewById(R.id.img_send);
        sendButton.setOnClickListener(this);
        backButton = (ImageView) findViewById(R.id.bar_iv_back);
        actionImageButton = (ImageView) findViewById(R.id.bar_iv_image);
        titleView = (TextView) findViewById(R.id.bar_tv_title);
        mainLayout = (RelativeLayout) findViewById(R.id.rl_main);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty);
        ((TextView) findViewById(R.id.tv_tree)).setText("暂时没有树~");
        backButton.setOnClickListener(this);
        actionImageButton.setOnClickListener(this);
        actionBarLayout = (RelativeLayout) findViewById(R.id.rl_actionbar_index2_layout);
        initTitleBar(true, actionBarLayout);
        //设置列表
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.e("newState", "newState=" + newState);
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Accumulated before the top check below, which resets it to 0 when the list is
                // back at the top.
                scrollOffset += dy;
                animateSendButton(dy);
                Log.e("newState", "dy=" + dy);
                hideColorStatusBarInHere(true);
                if (!TreeHomeActivity.this.recyclerView.canScrollVertically(-1)) {
                    hideColorStatusBarInHere(false);
                    scrollOffset = 0;
                }
                // bannerHeight is the banner's bottom edge on screen, or 40 once that edge is at
                // or above 0. percent = scrollOffset / bannerHeight. Example: scrollOffset 300
                // with the bottom at 600 gives 0.5, so dark icons and the title show and alpha is
                // 127.
                int[] location = new int[2];
                treeBanner.getLocationOnScreen(location);
                int locationY = location[1];
                int bannerHeight;
                if ((bannerHeight = locationY + treeBanner.getHeight()) <= 0) bannerHeight = 40;
                float percent = scrollOffset * 1.0f / bannerHeight;
                // Below half the banner the bar shows white icons and no title; from half onward
                // it shows dark icons and the title.
                if (percent < 0.5) {//显白色
                    backButton.setImageResource(R.mipmap.icon_return_white);
                    actionImageButton.setImageResource(R.mipmap.inbox_report_white_icon);
                    titleView.setVisibility(View.INVISIBLE);
                } else {//显黑色
                    backButton.setImageResource(R.mipmap.icon_return);
                    actionImageButton.setImageResource(R.mipmap.icon_more);
                    titleView.setVisibility(View.VISIBLE);
                }
                // Alpha rises linearly and snaps to fully opaque above 0.95, e.g. 0.3 gives 76.
                int barAlpha = percent > 0.95 ? 255 : (int) (percent * 255);
                // The alpha is moved into the top byte and ORed with
                // CommonConstants.TRANSPARENT_COLOR, which supplies the remaining bits.
                int colorOffset = barAlpha << 24;
                int color = CommonConstants.TRANSPARENT_COLOR | colorOffset;
                actionBarLayout.setBackgroundColor(color);
                // The status bar gets the same colour so both fade together.
                setStatusBarColor(color);
            }
        });
    }
    @Override
    protected void initItemDecoration() {
        // Pinned headers use the item_my_tree_pinned layout.
        recyclerView.addItemDecoration(
                new PinnedHeaderItemDecoration.Builder(R.layout.item_my_tree_pinned)
                        .create());
    }
    @Override
    protected void onItemClick(int position) {
        Object object = getItemAt(position);
        if (object instanceof TopicEntity) {
            TopicEntity item = (TopicEntity) object;
            item.getDynamic().getMediaList();
            DynamicEntity.VideoBean video = item.getDynamic().getVideo();
            if (video != null && !TextUtils.isEmpty(video.getUrl())) {
                DynamicEntity.CoverBean coverBean = item.getDynamic().getCover();
                if (coverBean != null) {
                    String coverUrl = coverBean.getUrl();
                    PlayVideoActivity.start(activity, "", video.getUrl(), coverUrl, item.getDynamic());
                }
            } else {
                HotDynamicDetailActivity.start(activity, item.getDynamic(), 0);
            }
        } else if (object instanceof SkuTreeQrcodeEntity) {
            SkuTreeQrcodeEntity skuTreeQrcode = (SkuTreeQrcodeEntity) object;
            ProjectGoodsEntity sku = skuTreeQrcode.getSku();
            if (sku != null && sku.saleable()) {
                sku.setShop(skuTreeQrcode.getShop());
                ProjectOrderNextActivity.start(activity, 1, sku, initialTree!=null?initialTree.getQrcode():null);
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_avatar:
                NewTreeOwnerEntity ownerEntity = treeResult != null ? treeResult.getOwner() : null;
                if (ownerEntity == null) return;
                long certify = ownerEntity.getCer_type();
                // cer_type 0, 10 or 20 opens the owner's user home and 30 opens the shop; any
                // other value does nothing.
                if (certify == 0 || certify == 10 || certify == 20) {
                    UserHomeActivity.startWithTreeOwner(activity, ownerEntity);
                } else if (certify == 30) {
                    ProjectShopActivity.startWithUserId(activity, String.valueOf(ownerEntity.getUserid()));
                }
                break;
            case R.id.bar_iv_back:
                onBackPressed();
                break;
            case R.id.img_expland:
                Log.e("TreeHomeActivity","mlist="+wikiList.size());
                // The copy happens on every tap, before the state is checked; the collapse branch
                // clears it again.
                expandedWikiList.addAll(wikiList);
                if(isExpandedCollapsed){
                    expandButton.setImageDrawable(getResources().getDrawable(R.mipmap.icon_pack_up));
                    isExpandedCollapsed = false;
                    wikiAdapter.setData(expandedWikiList);
                }else {
                    // Collapsing also puts the bar back in its transparent top look and brings the
                    // send button back, whatever the current scroll.
                    hideColorStatusBarInHere(false);
                    backButton.setImageResource(R.mipmap.icon_return_white);
                    actionImageButton.setImageResource(R.mipmap.inbox_report_white_icon);
                    titleView.setVisibility(View.INVISIBLE);
                    actionBarLayout.setBackgroundColor(0);
                    sendButton.setVisibility(View.VISIBLE);
                    canHideSendButton = true;
                    isExpandedCollapsed = true;
                    expandButton.setImageDrawable(getResources().getDrawable(R.mipmap.icon_lay_down));
                    expandedWikiList.clear();
                    wikiAdapter.setData(expandedWikiList);
                }
                break;
            case R.id.bar_iv_image:
                showTreeMenu(v);
                break;
            case R.id.img_send:
                // The post payload comes from the initial tree when present, otherwise from the
                // loaded treeEntity. The result returns under requestCode and triggers a reload.
                if (initialTree != null) {
                    SendDynamicActivity.startForResultWithTree(activity, DynamicContentEntity.createTreeDynamic(initialTree), "tree", requestCode);
                }else{
                    SendDynamicActivity.startForResultWithTree(activity, DynamicContentEntity.sendTree(treeEntity), "tree", requestCode);
                }
                break;
            default:
                break;
        }
    }
    private ArrayList<UserViewInfo> bannerViewInfos = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Two entry routes: a serialized tree, or a URI whose query parameter named by
        // scheme_params_tree holds the id.
        initialTree = (TreeEntity) intent.getSerializableExtra("TREE");//两种方式来
        ArrayList<SkuTreeQrcodeEntity> skuTrees = (ArrayList<SkuTreeQrcodeEntity>) intent.getSerializableExtra("SKU_TREES");//两种方式来
        if(skuTrees!=null&&skuTrees.size()>0){
            skuTreeQrcodes.addAll(skuTrees);
        }
        if (initialTree != null) {
            treeId = String.valueOf(initialTree.getId());
        } else {
            Uri uri = intent.getData();
            if (uri != null)
                treeId = uri.getQueryParameter(getString(R.string.scheme_params_tree));
        }
        super.onCreate(savedInstanceState);
    }
    /**
     * Records the dynamic id for onEvent. The share window is created once and reused. Its QQ
     * listener is replaced on each call so that completion posts event 100. A dynamic of type 2
     * gets its entity set but no popup.
     */
    private void shareTopic(int position, View view) {
        TopicEntity item = (TopicEntity) getItemAt(position);
        if (item == null || item.getDynamic() == null) return;
        shareDynamicId = item.getDynamic().getId();
        if (topShareWindow == null) {
            if (topShareCallbackQQ == null) {
                topShareCallbackQQ = new QqShare.BaseListener(activity) {
                    @Override
                    public void onComplete(Object o) {
                        ToastUtils.show(activity, "分享成功");
                    }
                };
            }
            topShareWindow = new ShareWindow(activity);
            topShareWindow.setShareListener(new ShareWindow.ShareWindowListener(activity));
        }
        topShareWindow.setQQListener(new QqShare.BaseListener(activity) {
            @Override
            public void onComplete(Object o) {
                EventBus.getInstance().post(100, o, EventBus.MODE_CURRENT);
                ToastUtils.show(activity, "分享成功");
            }
        });
        topShareWindow.setShareEntity(item.getDynamic());
        if (item.getDynamic().getType() != 2) {
            topShareWindow.showPopupWindow();
        }
    }
    /**
     * Returns until a tree has loaded. The window is created once and reused; each call resets its
     * QQ listener and share entity.
     */
    private void shareTree(View anchor) {
        if (treeEntity == null) return;
        if (treeShareWindow == null) {
            if (topShareCallback == null) {
                topShareCallback = new QqShare.BaseListener(activity) {
                    @Override
                    public void onComplete(Object o) {
                        ToastUtils.show(activity, "分享成功");
                    }
                };
            }
            treeShareWindow = new ShareWindow(activity);
            treeShareWindow.setShareListener(new ShareWindow.ShareWindowListener(activity));
        }
        treeShareWindow.setQQListener(new QqShare.BaseListener(activity) {
            @Override
            public void onComplete(Object o) {
                ToastUtils.show(activity, "分享成功");
            }
        });
        treeShareWindow.setShareEntity(treeEntity);
        treeShareWindow.showPopupWindow();
    }
    private QqShare.BaseListener topShareCallback;
    /**
     * The action depends on praise_state. A state of 0 sends a praise using the discover id; any
     * other state cancels it, again by the discover id. On success the count changes by one locally without
     * a reload.
     */
    private void togglePraise(final int position, final int headerCount) {
        final TopicEntity item = (TopicEntity) getItemAt(position);
        if (item != null && item.getDiscover() != null && item.getDiscover().getPraise_state() == 0) {
            ApiClient.getService().praiseDiscover(item.getDiscover().getId()).enqueue(new ApiCallback<MessageResult>() {
                @Override
                public void onSuccess(int code, MessageResult data) {
                    if (ResultUtils.isOkResult(data)) {
                        ToastUtils.show(activity, "点赞成功");
                        item.getDiscover().setPraise_state(1);
                        item.getDiscover().setPraise_count(item.getDiscover().getPraise_count() + 1);
                        // headerCount is added because adapter positions count the header rows;
                        // e.g. one header and item 4 refresh adapter row 5.
                        treeAdapter.notifyItemChanged(position + headerCount);
                    } else {
                        ToastUtils.show(activity, "点赞失败");
                    }
                }
            });
        } else if (item != null && item.getDiscover() != null) {
            ApiClient.getService().deleteDiscoverPraise(item.getDiscover().getId()).enqueue(new ApiCallback<MessageResult>() {
                @Override
                public void onSuccess(int code, MessageResult data) {
                    if (ResultUtils.isOkResult(data)) {
                        ToastUtils.show(activity, "取消赞成功");
                        item.getDiscover().setPraise_state(0);
                        item.getDiscover().setPraise_count(item.getDiscover().getPraise_count() - 1);
                        treeAdapter.notifyItemChanged(position + headerCount);
                    } else {
                        ToastUtils.show(activity, "取消赞失败");
                    }
                }
            });
        }
    }
    /**
     * Either "置顶" or "取消置顶", chosen per topic in showTopicMenu.
     */
    private String topActionLabel;
    /**
     * Admins see the pin label and "删除", plus "举报" for other users' posts. Other users see "删除" on
     * their own posts and "举报" otherwise. The label reads "取消置顶" only when the topic's id is in
     * topTopics.
     */
    private void showTopicMenu(int position) {
        final TopicEntity topic = (TopicEntity) getItemAt(position);
        if (topic == null || topic.getDiscover() == null || topic.getDiscover().getCreate_user() == null) return;
        ArrayList<String> labels = new ArrayList<>();
        if (isAdmin > 0) {//从返回结果中的is_admin判断是否拥有管理权限
            if(topTopics!=null&&topTopics.size()>0){
                topActionLabel = "置顶";
                for(int x=0;x<topTopics.size();x++){
                    if(topTopics.get(x).getId()==topic.getId())
                        topActionLabel = "取消置顶";
                }
            }else{
                topActionLabel = "置顶";
            }
            if (AppPreferences.getUserId(activity).equals(topic.getDiscover().getCreate_user().getUserid())) {//是自己
                labels.add(topActionLabel);
                labels.add("删除");
            } else {
                labels.add(topActionLabel);
                labels.add("删除");
                labels.add("举报");
            }
        } else {//正常用户
            if (AppPreferences.getUserId(activity).equals(topic.getDiscover().getCreate_user().getUserid())) {//是自己
                labels.add("删除");
            } else {
                labels.add("举报");
            }
        }
        // Selections are matched by the exact label strings, so the labels added above and these
        // checks must stay identical.
        new ListPopup(activity, labels, new ListPopup.OnItemSelectListener() {
            @Override
            public void onItemSelected(String label, int position) {
                if (!TextUtils.isEmpty(label) && (label.equals("置顶") || label.equals("取消置顶"))) {
                    toggleTopTopic(topic);
                } else if (!TextUtils.isEmpty(label) && label.equals("删除")) {
                    deleteTopic(topic);
                } else if (!TextUtils.isEmpty(label) && label.equals("举报")) {
                    ReportActivity.startReportFromDynamic(activity, topic.getDynamic());
                }
            }
        }).showPopupWindow();
    }
    /**
     * 置顶和取消置顶
     */
    private void toggleTopTopic(final TopicEntity topic) {
        if(topTopics!=null&&topTopics.size()>0){
            topFlag = 1;
            for(int x=0;x<topTopics.size();x++){
                if(topTopics.get(x).getId()==topic.getId())
                    topFlag = 0;
            }
        }else {
            topFlag = 1;
        }
        ApiClient.getService().assignTopicTop(topic.getId(), topFlag).enqueue(new ApiCallback<MessageResult>() {
            @Override
            public void onSuccess(int code, MessageResult data) {
                if (ResultUtils.isOkResult(data)) {
                    if(topFlag==0){
                        ToastUtils.show(activity, "取消置顶成功");
                    }else{
                        ToastUtils.show(activity, "置顶成功");
                    }
                    loadData();
                } else {
                    if(topFlag==0){
                        ToastUtils.show(activity, "取消置顶失败");
                    }else{
                        ToastUtils.show(activity, "置顶失败");
                    }
                }
            }
        });
    }
    /**
     * Same routing as onItemClick for topics, except the detail screen gets 12. The topic's
     * dynamic must be non-null.
     */
    protected void openTopic(int position) {
        TopicEntity topic = (TopicEntity) getItemAt(position);
        if (topic != null) {
            topic.getDynamic().getMediaList();
            DynamicEntity.VideoBean video = topic.getDynamic().getVideo();
            if (video != null && !TextUtils.isEmpty(video.getUrl())) {
                DynamicEntity.CoverBean coverBean = topic.getDynamic().getCover();
                if (coverBean != null) {
                    String coverUrl = coverBean.getUrl();
                    PlayVideoActivity.start(activity, "", video.getUrl(), coverUrl, topic.getDynamic());
                }
            } else {
                HotDynamicDetailActivity.start(activity, topic.getDynamic(), 12);
            }
        }
    }
    /**
     * "分享" is always offered. With isAdmin == 2 the tree's owner also gets "修改树资料", and other
     * users get that plus "举报". Everyone else gets "举报".
     */
    private void showTreeMenu(final View anchor) {
        ArrayList<String> labels = new ArrayList<>();
        labels.add("分享");
        if (isAdmin == 2) {
            if(treeOwner!=null&&treeOwner.getUserid().equals(AppPreferences.getUser(activity).getUserid())){
                labels.add("修改树资料");
            }else{
                labels.add("修改树资料");
                labels.add("举报");
            }
        } else {
            labels.add("举报");
        }
        new ListPopup(activity, labels, new ListPopup.OnItemSelectListener() {
            @Override
            public void onItemSelected(String label, int position) {
                if (!TextUtils.isEmpty(label) && label.equals("修改树资料")) {
                    return;
                } else if (!TextUtils.isEmpty(label) && label.equals("举报")) {
                    ReportActivity.startReportFromTree(activity, treeEntity);
                } else if (!TextUtils.isEmpty(label) && label.equals("分享")) {
                    shareTree(anchor);
                }
            }
        }).showPopupWindow();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == this.requestCode & resultCode == RESULT_OK){
            //重新加载置顶列表
            loadData();
        }
        if (requestCode == 5555 & resultCode == RESULT_OK) {
            loadData();
        }
        if (topShareWindow != null) {
            topShareWindow.onActivityResultData(requestCode, resultCode, data);
        }
        if (treeShareWindow != null) {
            treeShareWindow.onActivityResultData(requestCode, resultCode, data);
        }
    }
    /**
     * Owner from the latest tree response, used by showTreeMenu.
     */
    private NewTreeOwnerEntity treeOwner;
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The header count is passed on so togglePraise can map list indexes to adapter rows.
        int headerCount = adapter.getHeaderLayoutCount();
        switch (view.getId()) {
            case R.id.civ_discover_avatar:
                TopicEntity topic = (TopicEntity) getItemAt(position);
                if (topic == null) return;
                UserEntity userEntity =topic.getDiscover().getCreate_user();
                int cerType = userEntity.getCer_type();
                // Same cer_type routing as the header avatar: 0, 10 or 20 open the user's home, 30
                // opens the shop, and other values do nothing.
                switch (cerType) {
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
            case R.id.tv_discover_content:
                openTopic(position);
                break;
            case R.id.iv_praise:
                togglePraise(position, headerCount);
                break;
            case R.id.iv_comment:
                //进入详情页
                openTopic(position);
                break;
            case R.id.iv_share:
                shareTopic(position, view);
                break;
            case R.id.iv_report_delete:
                showTopicMenu(position);
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }
    @Override
    protected void loadData() {
        if (treeAdapter != null) {
            treeAdapter.clearDynamicState();
        }
        Calendar cal = Calendar.getInstance();
        long curr = cal.getTimeInMillis();
        long offset = curr - lastReloadTime;
        if (offset > 1000) {
            Log.e("lyb", "reload");
            lastReloadTime = curr;
            loadTree();
        }
    }
    @Override
    protected Toolbar createToolbar(ViewGroup rootView) {
        return null;
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_tree_home;
    }
    /**
     * Goes through whichever helper is current, which is the one initTitleBar set once initData
     * has run.
     */
    protected final void setStatusBarColor(int color) {
        helper.setBackgroundColor(color);
    }
    /**
     * This replaces the helper from createHelper with one tied to the custom action bar view that
     * setStatusBarColor colours.
     */
    protected final void initTitleBar(boolean translucent, View actionBar) {
        helper = StatusBarTintManager.create(activity, translucent, false)
                .setBackgroundColor(0);
        helper.getConfig().applyTopMargin(actionBar);
    }
}
