/*
 * Shows the home page of a single tree and keeps it in sync with the server. onCreate takes a
 * TreeEntity and an optional SKU list from the intent, or else tree and qrcode ids from the data
 * Uri. initData binds the views, sets up the scroll-driven title bar and the send-button
 * animation, builds the avatar and SKU adapters, and then starts loadTreeDetail and loadTreeUsers.
 * loadTreeDetail stores treeResult, newTree and owner, refreshes the shared skuTrees list, and
 * then either fills the page through bindTreeData or switches to the empty layout.
 * Pull-to-refresh, EventBus events and successful results from child screens all run the same
 * loads again.
 */
package com.nordator.miaoke.ui.tree;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.commons.CommonConstants;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.commons.MyScrollView;
import com.nordator.miaoke.commons.PriceFormatter;
import com.nordator.miaoke.commons.ViewBackgroundUtils;
import com.nordator.miaoke.entities.DynamicContentEntity;
import com.nordator.miaoke.entities.EventMessage;
import com.nordator.miaoke.entities.MediaEntity;
import com.nordator.miaoke.entities.MyTreeEntity;
import com.nordator.miaoke.entities.NewTreeEntity;
import com.nordator.miaoke.entities.NewTreeOwnerEntity;
import com.nordator.miaoke.entities.ProjectGoodsEntity;
import com.nordator.miaoke.entities.SkuTreeQrcodeEntity;
import com.nordator.miaoke.entities.TreeEntity;
import com.nordator.miaoke.entities.TreeUser1Bean;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.NewTreeResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.share.qq.QqShare;
import com.nordator.miaoke.ui.common.ReportActivity;
import com.nordator.miaoke.ui.discover.PlantAddOrderActivity;
import com.nordator.miaoke.ui.discover.ProjectShopActivity;
import com.nordator.miaoke.ui.dynamic.SendDynamicActivity;
import com.nordator.miaoke.ui.users.UserHomeActivity;
import com.nordator.miaoke.widgets.alert.ShareWindow;
import com.nordator.miaoke.widgets.banner.DuBanner;
import com.nordator.miaoke.widgets.popu.ListPopup;
import com.nordator.miaoke.widgets.popu.XyxyPopup;
import com.nordator.miaoke.widgets.zoomphoto.UserFragment;
import com.nordator.miaoke.widgets.zoomphoto.UserViewInfo;
import com.nordator.miaokecore.bases.StatusBarTintManager;
import com.nordator.miaokecore.utils.ToastUtils;
import com.previewlibrary.GPreviewBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Most click actions and popups read newTree and owner, and those two are only filled once a
 * loadTreeDetail response arrives.
 */
public class TreeHomeNewActivity extends AbsActivity implements View.OnClickListener {

    /**
     * Comes from the intent's TreeEntity or the Uri query. When it is empty, loadTreeDetail looks
     * the tree up by qrcodeId instead, and loadTreeUsers returns without a request.
     */
    private String treeId;
    private String qrcodeId;
    private RelativeLayout mainContainer;
    /**
     * Backing list of skuAdapter, so it is final and only ever cleared and refilled. The intent's
     * SKUs seed it, and a server response replaces them only when it returns at least one SKU.
     */
    private final List<SkuTreeQrcodeEntity> skuTrees = new ArrayList<>();
    /**
     * Rebuilt from the current banner media on every banner click before the preview opens.
     */
    private ArrayList<UserViewInfo> previewInfos = new ArrayList<>();
    /**
     * The entity passed in the intent, which is null when the page opens from a Uri. The send
     * button and the SKU order button both prefer it over newTree.
     */
    private TreeEntity tree;

    private ImageView sendIcon;
    private RelativeLayout actionBarLayout;
    private ImageView backImage;
    private TextView titleText;
    private ImageView barImage;
    private ImageView backButton;
    private DuBanner banner;
    private RelativeLayout emptyLayout;
    private ImageView shopImage;
    private TextView barTitleText;
    private ImageView beautifulImage;
    private TextView treeText;
    private TextView changeTreeText;
    private TextView nameText;
    private TextView indicatorText;
    private TextView yangNumText;
    private TextView dongNumText;
    private TextView egNumText;
    private RelativeLayout mainLayout;
    private RelativeLayout emptyContainer;
    private LinearLayout dongtaiLayout;
    private LinearLayout yangLayout;
    private LinearLayout payLayout;
    private MyScrollView scrollView;

    private ImageView sendImage;
    private ImageView reportImage;
    private ImageView avatarImage;
    private ImageView xyxyImage;

    /**
     * The three fields below are filled by each successful loadTreeDetail response.
     */
    private NewTreeResult treeResult;
    private NewTreeEntity newTree;
    private NewTreeOwnerEntity owner;
    /**
     * Index of the banner page on screen, which the beautiful-picture button passes on. It is
     * reset to 0 when there is a single image.
     */
    private int currentIndex;
    /**
     * Last offset reported by the scroll view, used as the numerator of the title-bar fade ratio.
     */
    private int scrollY;
    private com.zhy.adapter.recyclerview.CommonAdapter headerAdapter;
    private com.zhy.adapter.recyclerview.CommonAdapter skuAdapter;

    private SmartRefreshLayout refreshLayout;
    private ShareWindow shareWindow;
    private QqShare.BaseListener shareListener;
    private XyxyPopup xyxyPopup;
    /**
     * Data of headerAdapter: at most five users followed by one entry with a null user, which the
     * adapter draws as the "more" icon.
     */
    private List<TreeUser1Bean.DataBean.UserBeanX> headerUsers = new ArrayList<>();
    /**
     * These guards stop a show or hide animation from restarting while it is running. Each one is
     * reopened only when the opposite animation ends.
     */
    private boolean canShowSendButton = true;
    private boolean canHideSendButton = true;
    private int state = 0;

    /**
     * Positive dy hides the send button and negative dy shows it again. Example: the button is
     * visible and the first scroll event starts translate_up and clears canHideSendButton. Later
     * scroll events return early, because the view stays VISIBLE until the animation ends. At the
     * end it becomes GONE and canShowSendButton is set again, so the idle callback can slide it
     * back in with translate_down.
     */
    private void animateSendButton(int dy) {
        if (dy > 0) {
            if (sendImage.getVisibility() == View.VISIBLE) {
                if (!canHideSendButton) {
                    return;
                }
                canHideSendButton = false;
                final TranslateAnimation translateAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(activity, R.anim.translate_up);
                sendImage.startAnimation(translateAnimation);
                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Visibility changes only when the animation ends. That is why the
                        // visibility check above cannot stop repeats by itself.
                        sendImage.setVisibility(View.GONE);
                        canShowSendButton = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        } else if (dy < 0) {
            if (sendImage.getVisibility() == View.GONE) {
                if (!canShowSendButton) {
                    return;
                }
                canShowSendButton = false;
                final TranslateAnimation translateAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(activity, R.anim.translate_down);
                sendImage.startAnimation(translateAnimation);
                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        sendImage.setVisibility(View.VISIBLE);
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
     * Replaces the header avatars with the users in the response, cut down to the first five.
     * Example: 8 users, so subList(5, 8) is cleared, leaving 5, and the "more" entry brings the
     * list to 6 items. A response without data leaves the current list untouched.
     */
    private void loadTreeUsers(String cursor) {
        if (TextUtils.isEmpty(treeId)) {
            return;
        }
        ApiClient.getService().getTreeUsers(treeId, cursor).enqueue(new ApiCallback<TreeUser1Bean>() {
            @Override
            public void onSuccess(int i, TreeUser1Bean users) {
                if (users.getData() != null) {
                    headerUsers.clear();
                    headerUsers.addAll(users.getData().getUser());
                    if (headerUsers.size() >= 6) {
                        headerUsers.subList(5, headerUsers.size()).clear();
                    }
                    // trailing entry without a user shows the "more" icon
                    TreeUser1Bean.DataBean.UserBeanX moreEntry = new TreeUser1Bean.DataBean.UserBeanX();
                    moreEntry.setUser(null);
                    headerUsers.add(moreEntry);
                    headerAdapter.notifyDataSetChanged();
                }

            }
        });
    }


    /**
     * Uses the tree id when there is one and the qrcode lookup otherwise. Both branches handle the
     * response the same way, except for the avatar URL. A request error, a null data object or a
     * null tree each hides mainLayout and shows the empty container with its title bar and the
     * title-background status color.
     */
    private synchronized void loadTreeDetail() {
        if (!TextUtils.isEmpty(treeId)) {
            ApiClient.getService().getTree(treeId)
                    .enqueue(new ApiCallback<NormalResult<NewTreeResult>>() {
                        @Override
                        public void handleError(int code, ErrorResult.ErrorBean errorBean) {
                            super.handleError(code, errorBean);
                            mainLayout.setVisibility(View.GONE);
                            emptyContainer.setVisibility(View.VISIBLE);
                            findViewById(R.id.rl_empty_title).setVisibility(View.VISIBLE);
                            showColorStatusBar(R.color.color_title_background);
                        }

                        @Override
                        public void onSuccess(int i, NormalResult<NewTreeResult> treeResultNormalResult) {
                            // The SKU list and pay section are refreshed before the null check on
                            // the tree, so they update even when the page then falls back to the
                            // empty state.
                            if (treeResultNormalResult != null) {
                                treeResult = treeResultNormalResult.getData();
                                if (treeResult != null) {
                                    newTree = treeResult.getTree();
                                    ArrayList<SkuTreeQrcodeEntity> skus = treeResult.getSku_tree_qrcode();
                                    owner = treeResult.getOwner();
                                    if (owner != null) {
                                        // This branch loads the avatar with the "-320" suffix
                                        // inserted by CommonUtils.insertSuffix, while the qrcode
                                        // branch below loads the raw avatar URL.
                                        ImageUtils.loadAvatar(avatarImage, CommonUtils.insertSuffix(owner.getAvatar(), "-320"));
                                    }
                                    // An empty or missing SKU list keeps the previous entries,
                                    // such as the ones passed in the intent.
                                    if (skus != null && skus.size() > 0) {
                                        skuTrees.clear();
                                        skuTrees.addAll(skus);
                                    }
                                    skuAdapter.notifyDataSetChanged();
                                    // The pay section is shown only while at least one SKU is
                                    // listed.
                                    payLayout.setVisibility(skuTrees.size() == 0 ? View.GONE : View.VISIBLE);
                                    if (newTree != null) {
                                        bindTreeData(treeResult);
                                    } else {
                                        mainLayout.setVisibility(View.GONE);
                                        emptyContainer.setVisibility(View.VISIBLE);
                                        findViewById(R.id.rl_empty_title).setVisibility(View.VISIBLE);
                                        showColorStatusBar(R.color.color_title_background);
                                    }
                                } else {
                                    mainLayout.setVisibility(View.GONE);
                                    emptyContainer.setVisibility(View.VISIBLE);
                                    findViewById(R.id.rl_empty_title).setVisibility(View.VISIBLE);
                                    showColorStatusBar(R.color.color_title_background);
                                }

                            }
                        }
                    });
        } else {
            ApiClient.getService().getNewTreeByQrcode(qrcodeId)
                    .enqueue(new ApiCallback<NormalResult<NewTreeResult>>() {
                        @Override
                        public void handleError(int code, ErrorResult.ErrorBean errorBean) {
                            super.handleError(code, errorBean);
                            mainLayout.setVisibility(View.GONE);
                            emptyContainer.setVisibility(View.VISIBLE);
                            findViewById(R.id.rl_empty_title).setVisibility(View.VISIBLE);
                            showColorStatusBar(R.color.color_title_background);
                        }

                        @Override
                        public void onSuccess(int i, NormalResult<NewTreeResult> treeResultNormalResult) {
                            if (treeResultNormalResult != null) {
                                treeResult = treeResultNormalResult.getData();
                                if (treeResult != null) {
                                    newTree = treeResult.getTree();
                                    ArrayList<SkuTreeQrcodeEntity> skus = treeResult.getSku_tree_qrcode();
                                    owner = treeResult.getOwner();
                                    if (owner != null) {
                                        ImageUtils.loadAvatar(avatarImage, owner.getAvatar());
                                    }
                                    if (skus != null && skus.size() > 0) {
                                        skuTrees.clear();
                                        skuTrees.addAll(skus);
                                    }
                                    skuAdapter.notifyDataSetChanged();
                                    payLayout.setVisibility(skuTrees.size() == 0 ? View.GONE : View.VISIBLE);
                                    if (newTree != null) {
                                        bindTreeData(treeResult);
                                    } else {
                                        mainLayout.setVisibility(View.GONE);
                                        emptyContainer.setVisibility(View.VISIBLE);
                                        findViewById(R.id.rl_empty_title).setVisibility(View.VISIBLE);
                                        showColorStatusBar(R.color.color_title_background);
                                    }
                                } else {
                                    mainLayout.setVisibility(View.GONE);
                                    emptyContainer.setVisibility(View.VISIBLE);
                                    findViewById(R.id.rl_empty_title).setVisibility(View.VISIBLE);
                                    showColorStatusBar(R.color.color_title_background);
                                }

                            }
                        }
                    });
        }

    }

    /**
     * Does nothing until a tree has loaded. The window is created once and reused, but its QQ
     * listener and share entity are set again on every call, so it always shares the current
     * newTree. The parent view is not used.
     */
    private void showShareWindow(View view) {
        if (newTree == null) {
            return;
        }
        if (shareWindow == null) {
            if (shareListener == null) {
                shareListener = new QqShare.BaseListener(activity) {
                    @Override
                    public void onComplete(Object o) {
                        ToastUtils.show(activity, "分享成功");
                    }
                };
            }
            shareWindow = new ShareWindow(activity);
            shareWindow.setShareListener(new ShareWindow.ShareWindowListener(activity));
        }

        shareWindow.setQQListener(new QqShare.BaseListener(activity) {
            @Override
            public void onComplete(Object o) {
                ToastUtils.show(activity, "分享成功");
            }
        });
        shareWindow.setShareEntity(newTree);
        shareWindow.showPopupWindow();
    }

    /**
     * Only pull-down refresh is enabled, and content is blocked while it runs. Each refresh
     * reloads the details and the first page of users, and finishRefresh(1000) closes the header
     * after a one-second delay without waiting for either request.
     */
    private void initRefresh() {
        refreshLayout.setHeaderTriggerRate(0.5f);
        refreshLayout.setFooterTriggerRate(0.5f);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                loadTreeDetail();
                loadTreeUsers(null);
                refreshLayout.finishRefresh(1000);
            }
        });
    }

    /**
     * Items are matched by their text. The literal checked first does nothing, the second list
     * entry opens the report screen for newTree, and the first list entry opens the share window.
     */
    private void showMoreMenu(final View parent) {
        ArrayList<String> strings = new ArrayList<>();
        strings.add("分享");
        strings.add("举报");
        ListPopup listPopup = new ListPopup(activity, strings, new ListPopup.OnItemSelectListener() {
            @Override
            public void onItemSelected(String item, int position) {
                if (!TextUtils.isEmpty(item) && item.equals("取消")) {

                } else if (!TextUtils.isEmpty(item) && item.equals(strings.get(1))) {
                    ReportActivity.startReportFromTree(activity, newTree);
                } else if (!TextUtils.isEmpty(item) && item.equals(strings.get(0))) {
                    showShareWindow(parent);
                }
            }
        });
        listPopup.showPopupWindow();
    }

    /**
     * Opens the page for the tree held by a MyTreeEntity, without any SKUs. A null argument is
     * ignored.
     */
    public static void startWithMyTree(Context context, MyTreeEntity tree) {
        if (tree == null) {
            return;
        }
        startTreeHome(context, tree.getTree(), null);
    }

    /**
     * The "TREE" and "SKU_TREES" extra keys must match the ones onCreate reads. trees may be null,
     * in which case the pay section starts hidden.
     */
    public static void startTreeHome(Context context, TreeEntity tree, ArrayList<SkuTreeQrcodeEntity> trees) {
        if (tree == null) {
            return;
        }

        Intent intent = new Intent(context, TreeHomeNewActivity.class);
        intent.putExtra("TREE", tree);
        intent.putExtra("SKU_TREES", trees);
        context.startActivity(intent);
    }

    @SuppressLint("NewApi")
    private void bindTreeData(NewTreeResult treeResult) {
        NewTreeEntity tree = treeResult.getTree();
        if (tree != null) {
            NewTreeEntity.TypeBean type = tree.getType();
            String tpl = tree.getTpl();
            if (tpl.equals("XYXY")) {
                xyxyImage.setVisibility(View.VISIBLE);
            } else {
                xyxyImage.setVisibility(View.INVISIBLE);
            }
            egNumText.setText("" + tree.getCollected_energy());
            yangNumText.setText("" + treeResult.getCount().getCare());
            dongNumText.setText("" + treeResult.getCount().getTopic().getPost());
            String province = tree.getProvince();
            String district = tree.getDistrict();
            String qrcode = tree.getQrcode();
            String city = tree.getCity();
            String cover = tree.getCover();
            // Several images show a "current/total" indicator, a single image hides it, and no
            // images also hide the beautiful-picture button.
            final ArrayList<MediaEntity> mediaList = MediaEntity.translateList(tree.getImage());
            if (mediaList != null && mediaList.size() > 0) {
                if (mediaList.size() == 1) {
                    currentIndex = 0;
                    indicatorText.setVisibility(View.INVISIBLE);
                } else {
                    indicatorText.setText("1/" + mediaList.size());
                    indicatorText.setVisibility(View.VISIBLE);
                }
                ViewBackgroundUtils.setBackgroundResource(indicatorText, R.drawable.hui_round_r15);
                beautifulImage.setVisibility(View.VISIBLE);
                banner.setIndicatorLayoutGravity(Gravity.LEFT | Gravity.BOTTOM);
                banner.setIndicatorLayoutMargin(getResources().getDimensionPixelOffset(R.dimen.x16));
                banner.setData(mediaList);
                banner.setImageLoader(new DuBanner.BannerImageLoader() {
                    @Override
                    public void displayImage(Context context, ImageView imageView, String s) {
                        ImageUtils.loadImageWithContext(context, imageView, CommonUtils.toThumbnailUrl(s));
                    }
                });
                // Position -1 only removes the indicator background. Any other position updates
                // currentIndex and the text, for example i = 2 with 5 images gives "3/5".
                banner.setPositionListener(new DuBanner.OnPositionListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onPositionChanged(int i) {
                        if (i == -1) {
                            indicatorText.setBackground(null);
                        } else {
                            currentIndex = i;
                            indicatorText.setText((i + 1) + "/" + mediaList.size());
                        }
                    }
                });
                // Builds preview entries for every image and gives only the clicked one the
                // on-screen bounds of its view. The previewer then opens at that index with a
                // numeric indicator.
                banner.setOnBannerClickListener(new DuBanner.OnBannerClickListener() {
                    @Override
                    public void onBannerClick(View view, int position) {
                        previewInfos.clear();
                        for (int k = 0; k < mediaList.size(); k++) {
                            previewInfos.add(new UserViewInfo(mediaList.get(k).getUrl()));
                        }
                        Rect bounds = new Rect();
                        view.getGlobalVisibleRect(bounds);
                        previewInfos.get(position).setBounds(bounds);
                        GPreviewBuilder.from(activity).setData(previewInfos).setUserFragment(UserFragment.class).setCurrentIndex(position).setSingleFling(false).setDrag(false).setType(GPreviewBuilder.IndicatorType.Number).start();
                    }
                });
            } else {
                indicatorText.setVisibility(View.INVISIBLE);
                beautifulImage.setVisibility(View.INVISIBLE);
            }
            String nick = tree.getName();
            String alias = tree.getAlias();
            // A non-empty alias takes priority over the tree name in both the content and the
            // title bar.
            if (!TextUtils.isEmpty(alias)) {
                nameText.setText(alias);
                barTitleText.setText(alias);
            } else {
                nameText.setText(nick);
                barTitleText.setText(nick);
            }
            NewTreeOwnerEntity owner = treeResult.getOwner();
        }
    }

    @Override
    public void initData(Bundle bundle) {
        EventBus.getDefault().register(this);
        scrollView = (MyScrollView) findViewById(R.id.my_scroll);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srl);
        payLayout = (LinearLayout) findViewById(R.id.ll_pay);
        sendImage = (ImageView) findViewById(R.id.img_send);
        reportImage = (ImageView) findViewById(R.id.bar_iv_image);
        xyxyImage = (ImageView) findViewById(R.id.img_xyxy);
        sendImage.setOnClickListener(this);
        xyxyImage.setOnClickListener(this);
        avatarImage = (ImageView) findViewById(R.id.ylimg);
        mainContainer = (RelativeLayout) findViewById(R.id.rl_main);
        // img_send is bound twice here, once as sendImage and once as sendIcon, so both fields
        // point to the same view.
        sendIcon = (ImageView) findViewById(R.id.img_send);
        actionBarLayout = (RelativeLayout) findViewById(R.id.rl_actionbar_index2_layout);
        backImage = (ImageView) findViewById(R.id.bar_iv_back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText = (TextView) findViewById(R.id.bar_tv_title);
        barImage = (ImageView) findViewById(R.id.bar_iv_image);
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        banner = (DuBanner) findViewById(R.id.db_banner);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty);
        shopImage = (ImageView) findViewById(R.id.img_shop);
        barTitleText = (TextView) findViewById(R.id.bar_tv_title);
        beautifulImage = (ImageView) findViewById(R.id.img_beatiful);
        beautifulImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareBeatifulPictureActivity.start(activity, newTree, currentIndex);
            }
        });
        treeText = (TextView) findViewById(R.id.tv_tree);
        changeTreeText = (TextView) findViewById(R.id.tv_change_tree);
        nameText = (TextView) findViewById(R.id.tv_name);
        indicatorText = (TextView) findViewById(R.id.tv_indicator);
        yangNumText = (TextView) findViewById(R.id.tv_yang_num);
        dongNumText = (TextView) findViewById(R.id.tv_dong_num);
        egNumText = (TextView) findViewById(R.id.tv_eg_num);
        mainLayout = (RelativeLayout) findViewById(R.id.rl_main);
        emptyContainer = (RelativeLayout) findViewById(R.id.rl_empty);
        dongtaiLayout = (LinearLayout) findViewById(R.id.ll_dongtai);
        yangLayout = (LinearLayout) findViewById(R.id.ll_yang);
        changeTreeText.setOnClickListener(this);
        findViewById(R.id.tv_photo).setOnClickListener(this);
        reportImage.setOnClickListener(this);
        dongtaiLayout.setOnClickListener(this);
        yangLayout.setOnClickListener(this);
        initStatusBar(true, actionBarLayout);
        // Every scroll event starts hiding the send button, and it comes back in onScrollIdle.
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {

            @Override
            public void onScrolled(int scrollPosition) {
                scrollY = scrollPosition;

                animateSendButton(1);

                Log.e("newState", "dy=" + scrollPosition);


                // Hidden on every scroll event, then shown again only when scrollPosition reaches 0.
                hideColorStatusBarInHere(true);
                if (scrollPosition == 0) {
                    hideColorStatusBarInHere(false);
                    scrollY = 0;
                }
                // The fade ratio is scrollY divided by the banner's bottom edge on screen.
                // Example: scrollY 200, banner top -200 and height 600 give end 400 and percent
                // 0.5, which switches to the dark back and more icons and shows the title. Once
                // the banner is fully off screen, end falls to 40, so the ratio quickly goes past
                // 1.
                int[] location = new int[2];
                banner.getLocationOnScreen(location);
                int top = location[1];
                int height = banner.getHeight();
                int end = top + height;
                if (end <= 0) {
                    end = 40;
                }
                float percent = scrollY * 1.0f / end;
                if (percent < 0.5f) {
                    backImage.setImageResource(R.mipmap.icon_return_white);
                    barTitleText.setVisibility(View.INVISIBLE);
                    reportImage.setImageResource(R.mipmap.inbox_report_white_icon);
                } else {
                    backImage.setImageResource(R.mipmap.icon_return);
                    reportImage.setImageResource(R.mipmap.icon_more);
                    barTitleText.setVisibility(View.VISIBLE);
                }


                // Above 0.95 the bar is fully opaque. Below that the alpha grows in step with the
                // ratio, for example 0.3 gives (int) 76.5 = 76.
                int alphaValue = 255;
                if (percent > 0.95) {
                    alphaValue = 255;
                } else {
                    alphaValue = (int) (255 * percent);
                }

                // title bar fades in with the scroll distance
                int color = CommonConstants.TRANSPARENT_COLOR | (alphaValue << 24);
                actionBarLayout.setBackgroundColor(color);
                // The status bar gets the same color, so it fades together with the action bar.
                applyStatusColor(color);
            }

            @Override
            public void onScrollIdle() {
                animateSendButton(-1);
            }
        });
        initRefresh();
        RecyclerView rgv = (RecyclerView) findViewById(R.id.rgv);
        // Seven columns, so the up to six header entries fit in one row.
        rgv.setLayoutManager(new GridLayoutManager(activity, 7));
        headerAdapter = new com.zhy.adapter.recyclerview.CommonAdapter<TreeUser1Bean.DataBean.UserBeanX>(activity, R.layout.item_tree_header, headerUsers) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, TreeUser1Bean.DataBean.UserBeanX user, int position) {
                ImageView imgAvatar = (ImageView) holder.getView(R.id.iv_avatar);
                // An entry with a null user is the "more" placeholder added by loadTreeUsers. Its
                // avatar drawable is cleared and the more icon is used as the background.
                if (user.getUser() == null) {
                    imgAvatar.setImageDrawable(null);
                    imgAvatar.setBackground(getResources().getDrawable(R.mipmap.attention_more_icon));
                } else {
                    imgAvatar.setBackground(null);
                    ImageUtils.loadAvatar(imgAvatar, CommonUtils.insertSuffix(user.getUser().getAvatar(), "-320"));
                }
            }
        };
        rgv.setAdapter(headerAdapter);
        headerAdapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The last position is always the "more" entry, which opens the tree's people
                // list. It needs both newTree and owner to be loaded already.
                if (position == headerUsers.size() - 1) {
                    TreePeopleActivity.start(activity, "" + newTree.getId(), owner.getUserid());
                } else {
                    // Certification types 0, 10 and 20 open the clicked user's home page. Type 30
                    // opens a project shop, using the owner's user id.
                    long type = headerUsers.get(position).getUser().getCer_type();
                    if (type == 0 || type == 10 || type == 20) {
                        UserHomeActivity.start(activity, headerUsers.get(position).getUser());
                    } else if (type == 30) {
                        ProjectShopActivity.startWithUserId(activity, String.valueOf(owner.getUserid()));
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        RecyclerView rlv = (RecyclerView) findViewById(R.id.rlv);
        rlv.setLayoutManager(new LinearLayoutManager(activity));
        skuAdapter = new com.zhy.adapter.recyclerview.CommonAdapter<SkuTreeQrcodeEntity>(activity, R.layout.item_tree_sku, skuTrees) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, final SkuTreeQrcodeEntity skuTree, int position) {
                ProjectGoodsEntity sku = skuTree.getSku();
                TextView tvSkuName = (TextView) holder.getView(R.id.tv_tree_sku_name);
                TextView tvSkuPrice = (TextView) holder.getView(R.id.tv_tree_sku_price);
                TextView tvOrderTree = (TextView) holder.getView(R.id.tv_order_tree);
                tvSkuName.setText(sku.getName());
                tvSkuPrice.setText(PriceFormatter.formatYuanPrefix(sku.getPrice()));
                int type = sku.getType();
                boolean saleable = sku.saleable();
                tvOrderTree.setBackgroundResource(saleable ? R.drawable.green_round_r25 : R.drawable.gray_round_r25);
                tvOrderTree.setText(ProjectGoodsEntity.getDeliveryOption(type));
                if (skuTree.getSku().getInventory() == 0) {
                    tvOrderTree.setOnClickListener(null);
                    tvOrderTree.setBackground(activity.getResources().getDrawable(R.drawable.gray_round_r25));
                } else {
                    tvOrderTree.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Checks saleable again at click time and copies the SKU's shop onto
                            // it. The qrcode comes from the intent tree and is null when the page
                            // was opened from a Uri.
                            ProjectGoodsEntity sku = skuTree.getSku();
                            if (sku != null && sku.saleable()) {
                                sku.setShop(skuTree.getShop());
                                PlantAddOrderActivity.startWithTreeCode(activity, 1, sku, tree != null ? tree.getQrcode() : null);
                            }
                        }
                    });
                    tvOrderTree.setBackground(activity.getResources().getDrawable(R.drawable.green_round_r25));
                }
            }
        };
        rlv.setAdapter(skuAdapter);
        skuAdapter.notifyDataSetChanged();
        // Pay section visibility starts from the SKUs passed in the intent; loadTreeDetail
        // updates it again from the SKUs the server returns.
        if (skuTrees.size() == 0) {
            payLayout.setVisibility(View.GONE);
        } else {
            payLayout.setVisibility(View.VISIBLE);
        }
        loadTreeDetail();
        loadTreeUsers(null);
    }

    @Override
    protected StatusBarTintManager createHelper() {
        // A background of 0 is fully transparent in ARGB, so the status bar starts see-through
        // over the banner.
        return StatusBarTintManager.create(activity, true, false).setBackgroundColor(0);
    }


    /**
     * Called on every scroll event with the same ARGB value as the action bar.
     */
    protected final void applyStatusColor(int bgColor) {
        helper.setBackgroundColor(bgColor);
    }

    /**
     * Replaces helper with a new manager and has its config apply a top margin to the given action
     * bar. The scroll listener later recolors that helper.
     */
    protected final void initStatusBar(boolean translucent, View actionBar) {
        helper = StatusBarTintManager.create(activity, translucent, false).setBackgroundColor(0);
        helper.getConfig().applyTopMargin(actionBar);
    }


    /**
     * A new popup is built on every call from the current wish and owner, so it needs newTree to
     * be loaded. The settings button opens the edit screen and then dismisses, and the close
     * button just dismisses.
     */
    public void showXyxyPopup() {
        if (xyxyPopup != null) {
            xyxyPopup = null;
        }
        xyxyPopup = new XyxyPopup(activity, newTree.getWish(), owner, new XyxyPopup.XyxyPopupClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.iv_set) {
                    XyxySetActivity.start(activity, newTree, owner);
                    xyxyPopup.dismiss();
                } else if (view.getId() == R.id.iv_close) {
                    xyxyPopup.dismiss();
                }
            }
        });
        xyxyPopup.showPopupWindow();
    }

    /**
     * Opens the energy log with the loaded tree's id passed as a string.
     */
    public void goEgLog(View view) {
        startActivity(new Intent(activity, TreeEgLogActivity.class).putExtra("treeId", "" + newTree.getId()));
    }

    /**
     * Routes by the owner's certification type the same way the header avatars do. Nothing happens
     * before the owner has loaded.
     */
    public void goUserMain(View view) {
        if (owner != null) {
            long type = owner.getCer_type();
            if (type == 0 || type == 10 || type == 20) {
                UserHomeActivity.startWithTreeOwner(activity, owner);
            } else if (type == 30) {
                ProjectShopActivity.startWithUserId(activity, String.valueOf(owner.getUserid()));
            }
        }
    }


    /**
     * Passed to SendDynamicActivity when posting. A RESULT_OK reply with this code reloads the
     * tree details.
     */
    private final int requestCode = 123;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either request code reloads only the details. The user avatars stay as they are.
        if ((requestCode == this.requestCode) & (resultCode == RESULT_OK)) {
            loadTreeDetail();
        }
        if ((requestCode == 5555) & (resultCode == RESULT_OK)) {
            loadTreeDetail();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_send:
                if (tree != null) {
                    SendDynamicActivity.startForResultWithTree(activity, DynamicContentEntity.createTreeDynamic(tree), "tree", requestCode);
                } else {
                    SendDynamicActivity.startForResultWithTree(activity, DynamicContentEntity.sendTree(newTree), "tree", requestCode);
                }
                break;
            case R.id.img_xyxy:
                showXyxyPopup();
                break;
            case R.id.tv_change_tree:
                ModifyTreeInfoActivity.start(activity, newTree, owner);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_dongtai:
                NewTreeTrendsActivity.start(activity, tree, newTree, "" + newTree.getId());
                break;
            case R.id.ll_yang:
                CareTreeInfoActivity.start(activity, "" + newTree.getId());
                break;
            case R.id.bar_iv_image:
                showMoreMenu(view);
                break;
            case R.id.tv_photo:
                TreePhotoActivity.start(activity, newTree);
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        tree = (TreeEntity) intent.getSerializableExtra("TREE");
        ArrayList<SkuTreeQrcodeEntity> sku_trees = (ArrayList<SkuTreeQrcodeEntity>) intent.getSerializableExtra("SKU_TREES");
        if (sku_trees != null && sku_trees.size() > 0) {
            skuTrees.addAll(sku_trees);
        }

        if (tree != null) {
            treeId = String.valueOf(tree.getId());
        } else {
            // Without a TreeEntity, both ids are read from the Uri query. The parameter names come
            // from string resources, and either id may be missing.
            Uri uri = intent.getData();
            if (uri != null) {
                treeId = uri.getQueryParameter(getString(R.string.scheme_params_tree));
                qrcodeId = uri.getQueryParameter(getString(R.string.scheme_params_qrcode));
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the subscription that initData registered.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMessage eventMessage) {
        String code = eventMessage.code;
        if ("TREE_ALISA".equals(code)) {
            loadTreeDetail();
            loadTreeUsers(null);
        } else if ("TREE_SIGN".equals(code)) {
            loadTreeDetail();
            loadTreeUsers(null);
        } else if ("TREE_PHOTO".equals(code)) {
            loadTreeDetail();
            loadTreeUsers(null);
        }
    }

    @Override
    protected Toolbar createToolbar(ViewGroup rootView) {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tree_home_new;
    }
}
