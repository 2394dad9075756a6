/*
 * Shows one user's profile page: a header with cover, avatar, counts and relationship buttons,
 * above a list of that user's posts. initData works out the user id from the intent, and loadData
 * then sends two independent requests. loadUserHome refills the shared dynamicList and the tree
 * count; the UserInfoPresenter in loadUserInfo replaces userEntity and redraws the header through
 * refreshHeader. Two scroll listeners run side by side: one fades the toolbar in over the cover,
 * the other starts or stops inline videos, but only on Wi-Fi. Header and row taps go to onClick
 * and onItemChildClick, which open menus, popups, the permission flows and the network calls.
 */
package com.nordator.miaoke.ui.users;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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
import com.nordator.miaoke.bases.ToolbarFactory;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.commons.CameraUtils;
import com.nordator.miaoke.commons.CommonConstants;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.commons.DateUtils;
import com.nordator.miaoke.commons.PermissionRationalePopup;
import com.nordator.miaoke.commons.PermissionSettings;
import com.nordator.miaoke.commons.ResultUtils;
import com.nordator.miaoke.commons.ShareHelper;
import com.nordator.miaoke.entities.DynamicEntity;
import com.nordator.miaoke.entities.NewTreeOwnerEntity;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.MessageResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.SingleResult;
import com.nordator.miaoke.entities.results.UserOtherHomeResult;
import com.nordator.miaoke.listeners.CommentActionListener;
import com.nordator.miaoke.listeners.UserClickListener;
import com.nordator.miaoke.listeners.UserSelectListener;
import com.nordator.miaoke.discover.item.FollowPresenter;
import com.nordator.miaoke.discover.item.ProfileEditPresenter;
import com.nordator.miaoke.discover.item.UserInfoPresenter;
import com.nordator.miaoke.share.qq.QqShare;
import com.nordator.miaoke.ui.common.ReportActivity;
import com.nordator.miaoke.ui.discover.ProjectShopActivity;
import com.nordator.miaoke.ui.dynamic.HotDynamicDetailActivity;
import com.nordator.miaoke.ui.dynamic.adapterts.UserDynamicAdapter;
import com.nordator.miaoke.ui.main.MainActivity;
import com.nordator.miaoke.ui.setting.UserInfoModifyActivity;
import com.nordator.miaoke.ui.videodynamic.CameraActivity;
import com.nordator.miaoke.ui.videodynamic.PlayVideoActivity;
import com.nordator.miaoke.ui.videodynamic.widgets.VideoUI;
import com.nordator.miaoke.ui.videodynamic.widgets.WifiUtils;
import com.nordator.miaoke.widgets.alert.ShareWindow;
import com.nordator.miaoke.widgets.popu.CenterScalePopup;
import com.nordator.miaoke.widgets.popu.ListPopup;
import com.nordator.miaoke.widgets.popu.UpCoverPopup;
import com.nordator.miaoke.widgets.zoomphoto.UserFragment;
import com.nordator.miaoke.widgets.zoomphoto.UserViewInfo;
import com.nordator.miaokecore.album.AlbumCallback;
import com.nordator.miaokecore.album.AlbumEntry;
import com.nordator.miaokecore.album.AlbumFile;
import com.nordator.miaokecore.bases.StatusBarTintManager;
import com.nordator.miaokecore.bases.ValueHolder;
import com.nordator.miaokecore.imagepicker.compress.ImageCompressor;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.utils.EventBus;
import com.nordator.miaokecore.utils.TipManager;
import com.nordator.miaokecore.utils.ToastUtils;
import com.previewlibrary.GPreviewBuilder;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity listens for clicks on the toolbar and header views and for child clicks in post
 * rows. Fields used here but not declared, such as activity, toolbar, helper, recyclerView and
 * layoutManager, come from the base list activity.
 */
public class UserHomeActivity extends AbsListActivity implements View.OnClickListener,
        BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Created in createAdapter over dynamicList. It holds one header view, so adapter positions
     * are offset from data indices by the header count.
     */
    private UserDynamicAdapter<DynamicEntity> dynamicAdapter;

    /**
     * Lives in the header and is filled only by loadUserHome, from the response's tree count.
     */
    private TextView treeNumView;
    /**
     * Built on the first block choice in the user menu and reused after that. onDestroy dismisses
     * it if it is still showing.
     */
    private CenterScalePopup blockPopup;
    /**
     * Reset to empty on each camera grant, and set only when the camera checks fail.
     */
    private String cameraTipMessage;

    /**
     * The three permission popups are rebuilt each time. Each field holds the latest one, so its
     * own click handler and onDestroy can dismiss it.
     */
    private CenterScalePopup recordDeniedPopup;
    private CenterScalePopup cameraPopup;
    private CenterScalePopup albumDeniedPopup;
    /**
     * Recomputed on every camera permission grant from the two CameraUtils checks.
     */
    private boolean cameraDisabled;

    @Override
    protected View createLayout(int layoutId) {
        return createFrameLayout(layoutId);
    }

    /**
     * A tap on a row opens the same detail route as a tap on its text content.
     */
    @Override
    protected void onItemClick(int index) {
        openDynamicDetail(index);
    }

    /**
     * Left empty, so this screen adds no item decoration of its own.
     */
    @Override
    protected void initItemDecoration() {
    }

    /**
     * The adapter wraps the final dynamicList, so later clear and addAll calls on that list reach
     * the screen without a new adapter. Load more is off because one request returns all posts.
     * refreshHeader runs here so the header stays hidden until userEntity exists.
     */
    @Override
    protected BaseQuickAdapter createAdapter() {
        dynamicAdapter = new UserDynamicAdapter<>(dynamicList);
        View view = createHeaderView();
        dynamicAdapter.addHeaderView(view);
        dynamicAdapter.setOnItemChildClickListener(this);
        dynamicAdapter.setEnableLoadMore(false);
        refreshHeader();
        return dynamicAdapter;
    }

    /**
     * Taken from the intent extra. It supplies only the user id and the early title.
     */
    private NewTreeOwnerEntity treeOwner;

    /**
     * The user id comes from the first source present: a UserEntity extra, then a tree owner
     * extra, then the deep-link URI query parameters. The tree-owner and URI paths have no user
     * object yet, so they call loadUserInfo at once to fill the header. If none of the three is
     * present, userId stays null.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        userEntity = (UserEntity) intent.getSerializableExtra("INTENT_USER_ENTITY");
        treeOwner = (NewTreeOwnerEntity) intent.getSerializableExtra("newTreeOwnerEntity");
        if (userEntity != null) {
            userId = userEntity.getUserid();
        } else {
            if (treeOwner != null) {
                userId = treeOwner.getUserid();
                String nickname = treeOwner.getNickname();
                if (!TextUtils.isEmpty(nickname)) {
                    setTitle(nickname);
                }
                loadUserInfo();
            } else {
                Uri data = intent.getData();
                if (data != null) {
                    userId = data.getQueryParameter(getString(R.string.scheme_params_user_id));
                    String name = data.getQueryParameter(getString(R.string.scheme_params_user_name));
                    if (!TextUtils.isEmpty(name)) {
                        setTitle(name);
                    }
                    loadUserInfo();
                }
            }
        }
        // Runs after userId is resolved, then sets the title from the entity's nickname when the
        // intent carried one.
        super.initData(savedInstanceState);
        if (userEntity != null && !TextUtils.isEmpty(userEntity.getNickname())) {
            setTitle(userEntity.getNickname());
        }
        // Toolbar fade listener. scrollOffset adds up the dy values since the last time the list
        // was at the top, and hideColorStatusBarInHere gets true on every scroll and false once
        // the top is reached.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                scrollOffset += dy;
                hideColorStatusBarInHere(true);

                // canScrollVertically(-1) is false only at the very top. Resetting the offset
                // there clears any drift collected from the summed dy values.
                if (!recyclerView.canScrollVertically(-1)) {
                    scrollOffset = 0;
                    //需要黑色状态栏
                    hideColorStatusBarInHere(false);
                }

                // The divisor is the cover's bottom edge on screen, and it shrinks as the cover
                // scrolls away, so alpha rises faster near the end. With offset 60 and the cover
                // bottom at 400, alpha is 0.15: white icons, title hidden.
                if (toolbar != null) {
                    //计算toolbar的透明度，图片开始上滑的时候，toolbar逐级显示出来
                    int location[] = new int[2];
                    coverView.getLocationOnScreen(location);
                    int height = location[1] + coverView.getHeight();
                    // Once the cover is fully off screen the bottom edge is zero or negative. 40
                    // is used instead, which avoids a division by zero or a negative alpha.
                    if (height <= 0) {
                        height = 40;
                    }
                    float alpha = scrollOffset * 1.0f / height;
                    // At 0.5 and above the icons switch to the dark set and the title appears.
                    // Below that the white icons suit the cover image.
                    if (alpha < 0.5f) {
                        backView.setImageResource(R.mipmap.icon_return_white);
                        moreView.setImageResource(R.mipmap.inbox_report_white_icon);
                        titleView.setVisibility(View.INVISIBLE);
                    } else {
                        backView.setImageResource(R.mipmap.icon_return);
                        moreView.setImageResource(R.mipmap.icon_more);
                        titleView.setVisibility(View.VISIBLE);
                    }
                    // Clamping also caps any value above 1. Alpha 1.3 would give (int) (1.3 * 255)
                    // = 331, which no longer fits in one byte. Values just under 1, such as 0.96,
                    // become fully opaque.
                    if (alpha > 0.95) {
                        alpha = 1;
                    }
                    // Alpha goes into the top byte and is OR-ed with TRANSPARENT_COLOR, so that
                    // constant must hold only RGB bits; alpha bits in it would merge with the
                    // computed ones. For example, scrollOffset 150 and height 300 give alpha 0.5,
                    // (int) (0.5 * 255) = 127, so the colour is 0x7F << 24 | TRANSPARENT_COLOR.
                    int bgColor = (int) (alpha * 0xff) << 24 | CommonConstants.TRANSPARENT_COLOR;
                    // The status bar helper gets the same colour as the toolbar, so the two blend
                    // into one bar.
                    toolbar.setBackgroundColor(bgColor);
                    helper.setBackgroundColor(bgColor);
                }
            }
        });
        // Adds the second, independent listener that controls inline video playback.
        initVideoScrollListener();
    }

    /**
     * The profile shown in the header. loadUserHome and loadUserInfo each replace the whole
     * object, so whichever response arrives last decides what the header shows.
     */
    private UserEntity userEntity;
    /**
     * The id of the post most recently opened in the share window.
     */
    private int dynamicId;
    /**
     * A FollowPresenter created on the first follow tap and reused afterwards.
     */
    private UserClickListener concernHelper;
    /**
     * A UserInfoPresenter created on the first loadUserInfo call and reused afterwards.
     */
    private CommentActionListener userInfoLoader;

    private View headerView;
    private ImageView coverView;
    private TextView nicknameView, dynamicCountView, fansCountView, idolCountView, signatureView;
    private CircleImageView avatarView;
    private TextView concernView, chatView, cancelBlockView;

    /**
     * The back and report icons start white to sit over the cover. References to the back, more
     * and title views are kept so the fade listener can swap icons and show or hide the title.
     * Both icons send their clicks to onClick.
     */
    @Override
    protected Toolbar createToolbar(ViewGroup parent) {
        Toolbar toolbar = ToolbarFactory.createAlphaImageBar(this, parent, R.mipmap.icon_return_white, R.mipmap.inbox_report_white_icon, this);
        backView = (ImageView) toolbar.findViewById(R.id.bar_iv_back);
        moreView = (ImageView) toolbar.findViewById(R.id.bar_iv_image);
        titleView = (TextView) toolbar.findViewById(R.id.bar_tv_title);
        return toolbar;
    }

    private ImageView backView;
    private ImageView moreView;
    private TextView titleView;
    private ShareWindow shareWindow;
    private QqShare.BaseListener shareCallback;

    /**
     * The status bar manager is tied to the toolbar through addStatusBarMargin. The fade listener
     * later colours it together with the toolbar.
     */
    @Override
    protected StatusBarTintManager createHelper() {
        return StatusBarTintManager.create(this, true, false).addStatusBarMargin(toolbar);
    }

    /**
     * The three values below are updated by the video scroll listener only while on Wi-Fi.
     * autoPlayVideo reads visibleItemCount as its loop bound.
     */
    public int firstVisiblePosition;
    public int lastVisiblePosition;
    public int visibleItemCount;

    /**
     * Inflates the header only once, so both createAdapter and refreshHeader can call it. Every
     * button in the header sends its click to onClick.
     */
    private View createHeaderView() {
        if (headerView == null) {
            headerView = getLayoutInflater().inflate(R.layout.header_user_home, null);
            coverView = (ImageView) headerView.findViewById(R.id.iv_cover);
            nicknameView = (TextView) headerView.findViewById(R.id.tv_nickname);
            dynamicCountView = (TextView) headerView.findViewById(R.id.tv_dynamic_count);
            fansCountView = (TextView) headerView.findViewById(R.id.tv_fans_count);
            idolCountView = (TextView) headerView.findViewById(R.id.tv_idol_count);
            signatureView = (TextView) headerView.findViewById(R.id.tv_signature);

            avatarView = (CircleImageView) headerView.findViewById(R.id.civ_avatar);
            avatarView.setOnClickListener(this);
            concernView = (TextView) headerView.findViewById(R.id.tv_concern);
            chatView = (TextView) headerView.findViewById(R.id.tv_chat);
            cancelBlockView = (TextView) headerView.findViewById(R.id.tv_cancel_block);
            treeNumView = (TextView) headerView.findViewById(R.id.tv_treeNum);

            cancelBlockView.setOnClickListener(this);
            concernView.setOnClickListener(this);
            chatView.setOnClickListener(this);
            coverView.setOnClickListener(this);
        }
        return headerView;
    }

    /**
     * Assumes the header has already been inflated. createAdapter makes sure of that before its
     * first call. Without a userEntity the whole header is hidden.
     */
    private void refreshHeader() {
        if (userEntity != null) {
            headerView.setVisibility(View.VISIBLE);
            ImageUtils.loadImageWithDefault(coverView, userEntity.getCover(), R.drawable.transparent);
            // A remark, when set, is shown instead of the nickname.
            if (!TextUtils.isEmpty(userEntity.getRemark())) {
                nicknameView.setText(userEntity.getRemark());
            } else {
                nicknameView.setText(userEntity.getNickname());
            }

            // Each count is shown with a trailing space appended.
            dynamicCountView.setText(String.valueOf(userEntity.getDiscovers_count()) + " ");
            fansCountView.setText(String.valueOf(userEntity.getBeingfolloweds_count()) + " ");
            idolCountView.setText(String.valueOf(userEntity.getFolloweds_count()) + " ");
            if (TextUtils.isEmpty(userEntity.getSignature())) {
                signatureView.setVisibility(View.GONE);
            } else {
                signatureView.setVisibility(View.VISIBLE);
                signatureView.setText(userEntity.getSignature());
            }

            String url = userEntity.getAvatar();
            // The avatar URL passes through CommonUtils.insertSuffix with "-320" before loading.
            // The full-screen preview in onClick uses the raw URL.
            url = CommonUtils.insertSuffix(url, "-320");
            ImageUtils.loadAvatar(avatarView, url);

            // -------------根据不同条件更改按钮（关注、取消关注）-------------------------
            if (AppPreferences.getUserId(activity).equals(userEntity.getUserid())) {
                concernView.setVisibility(View.GONE);
                chatView.setVisibility(View.GONE);
                cancelBlockView.setVisibility(View.GONE);
            } else {
                // getBlock is a Boolean. The null check avoids an unboxing exception and makes
                // null count as not blocked.
                if (userEntity.getBlock() != null && userEntity.getBlock()) {
                    concernView.setVisibility(View.GONE);
                    chatView.setVisibility(View.GONE);
                    cancelBlockView.setVisibility(View.VISIBLE);
                } else {
                    concernView.setVisibility(View.VISIBLE);
                    chatView.setVisibility(View.VISIBLE);
                    cancelBlockView.setVisibility(View.GONE);
                    // 关注
                    if (userEntity.getFollow_state() == 0) {
                        concernView.setText("关注");
                        concernView.setTextColor(ContextCompat.getColor(activity, R.color.color_white));
                        concernView.setBackground(ContextCompat.getDrawable(activity, R.drawable.green_round_r25));
                    } else {
                        concernView.setText("已关注");
                        concernView.setTextColor(ContextCompat.getColor(activity, R.color.color_cccccc));
                        concernView.setBackground(ContextCompat.getDrawable(activity, R.drawable.cccccc_round_r25));
                    }
                }
            }
        } else {
            headerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Sends each click to its action by view id. Ids without a case do nothing.
        switch (v.getId()) {
            case R.id.bar_iv_back:
                onBackPressed();
                break;
            case R.id.bar_iv_image:// 用户点击页面右上角的msg/more弹出popupwindow列表
                showUserMenu(v);
                break;
            case R.id.civ_avatar://大图查看头像
                // The one-item preview list is cleared and refilled on each tap. The avatar's
                // on-screen rectangle is set as its bounds so the preview opens from where the
                // avatar sits.
                if (userEntity != null) {
                    viewInfoList.clear();
                    viewInfoList.add(new UserViewInfo(userEntity.getAvatar()));
                    Rect mRect = new Rect();
                    v.getGlobalVisibleRect(mRect);
                    viewInfoList.get(0).setBounds(mRect);
                    GPreviewBuilder.from(MainActivity.instance)
                            .setData(viewInfoList)
                            .setUserFragment(UserFragment.class).setCurrentIndex(0).setSingleFling(false).setDrag(false).start();
                }
                break;
            case R.id.tv_concern://关注
                // The presenter is created once. Each time it reports back, the header is redrawn
                // from the current userEntity.
                if (concernHelper == null) {
                    concernHelper = new FollowPresenter() {
                        @Override
                        public void onResult(ValueHolder v) {
                            refreshHeader();
                        }
                    };
                }
                concernHelper.onUserClick(activity, v, userEntity);
                break;
            case R.id.tv_chat:// 进入用户聊天界面
                ChatActivity.startChatWithUser(activity, userEntity, null, 1);
                break;
            case R.id.iv_cover:// 编辑封面（上传图片）
                // Only the owner of the profile can change the cover; on anyone else's profile a
                // tap does nothing. The picture choice goes through the camera permission flow,
                // and the album choice goes through openAlbum.
                if (AppPreferences.getUserId(activity).equals(userId)) {
                    new UpCoverPopup(activity, new UpCoverPopup.OnCoverClickListener() {
                        @Override
                        public void onCoverClick(View view) {
                            int viewId = view.getId();
                            if (viewId == R.id.tv_picture) {
                                requestCameraPermission();
                            } else if (viewId == R.id.tv_album) {
                                requestAlbumPermission();
                            }
                        }
                    }).showPopupWindow();
                }
                break;
            case R.id.tv_cancel_block:
                unblockUser();
                break;
        }
    }

    /**
     * The extra key must match the one initData reads. Unlike start, this method does no null
     * check.
     */
    public static void startWithTreeOwner(Activity activity, NewTreeOwnerEntity treeOwner) {
        Intent intent = new Intent(activity, UserHomeActivity.class);
        intent.putExtra("newTreeOwnerEntity", treeOwner);
        activity.startActivity(intent);
    }

    /**
     * Does nothing when the context or entity is null.
     */
    public static void start(Context context, UserEntity entity) {
        if (context == null || entity == null) return;
        Intent intent = new Intent(context, UserHomeActivity.class);
        intent.putExtra("INTENT_USER_ENTITY", entity);
        context.startActivity(intent);
    }

    /**
     * Final and shared with the adapter. It is only changed in place, never reassigned.
     */
    private final List<DynamicEntity> dynamicList = new ArrayList<>();

    @Override
    protected void loadData() {
        loadUserHome();
        loadUserInfo();
    }

    /**
     * With an empty userId no request is made, and the list and its loading state are left
     * unchanged.
     */
    private void loadUserHome() {
        if (!TextUtils.isEmpty(userId))
            ApiClient.getService().getOtherUserHome(userId).enqueue(new ApiCallback<NormalResult<UserOtherHomeResult>>() {
                @Override
                public void handleError(int code, ErrorResult.ErrorBean errorBean) {
                    // After the default error handling, the list is told the load failed.
                    super.handleError(code, errorBean);
                    onLoadMoreFailed();
                }

                @Override
                public void onSuccess(int code, NormalResult<UserOtherHomeResult> result) {
                    // The list is cleared before anything else, so a reload replaces the rows. A
                    // null result or null data leaves the list empty.
                    dynamicList.clear();
                    if (result != null) {
                        UserOtherHomeResult data = result.getData();
                        if (data != null) {
                            userEntity = data.getUser();
                            if (userEntity != null) {
                                // The block state comes as a separate field of the response. It is
                                // copied onto the user so refreshHeader and showUserMenu can read
                                // it.
                                userEntity.setBlock(data.getBlock());
                            }
                            List<DynamicEntity> list = data.getDiscovers();
                            if (list != null) dynamicList.addAll(list);
                            treeNumView.setText(data.getTree_count() + " ");
                        }
                    }
                    onLoadMoreDone(true);
                }
            });
    }

    private void showShareWindow(int index, View itemView) {
        DynamicEntity entity = (DynamicEntity) getItemAt(index);
        if (entity == null) {
            return;
        }
        // Stored so the share count can be tied to this post later.
        dynamicId = entity.getId();
        // The share window is built once and reused. Only its QQ listener and entity change per
        // call.
        if (shareWindow == null) {
            if (shareCallback == null) {
                shareCallback = new QqShare.BaseListener(activity) {
                    @Override
                    public void onComplete(Object object) {
                        ToastUtils.show(activity, "分享成功");
                    }
                };
            }
            shareWindow = new ShareWindow(activity);
            shareWindow.setShareListener(new ShareWindow.ShareWindowListener(activity));
        }
        // A QQ share is only counted once it completes, so the new listener posts event tag 100 on
        // EventBus at that moment.
        shareWindow.setQQListener(new QqShare.BaseListener(activity) {
            @Override
            public void onComplete(Object object) {
                //点击qq分享不会在第一时间记录分享量，须从分享成功时在记录
                EventBus.getInstance().post(100, object, EventBus.MODE_CURRENT);
                ToastUtils.show(activity, "分享成功");
            }
        });
        shareWindow.setShareEntity(entity);
        // For entities of type 2 the window is set up but not shown.
        if (entity.getType() != 2) shareWindow.showPopupWindow();
    }

    /**
     * A praise_state of 0 sends a praise; any other value removes it. The local count and state
     * change only after an OK result. Adding headerCount turns the data index into an adapter
     * position: header 1 and index 3 refresh position 4.
     */
    private void togglePraise(int index, int headerCount) {
        DynamicEntity entity = (DynamicEntity) getItemAt(index);
        if (entity != null && entity.getPraise_state() == 0) {
            ApiClient.getService().praiseDiscover(entity.getId()).enqueue(new ApiCallback<MessageResult>() {
                @Override
                public void onSuccess(int code, MessageResult result) {
                    if (ResultUtils.isOkResult(result)) {
                        ToastUtils.show(activity, "点赞成功");
                        entity.setPraise_state(1);
                        entity.setPraise_count(entity.getPraise_count() + 1);
                        dynamicAdapter.notifyItemChanged(index + headerCount);
                    } else {
                        ToastUtils.show(activity, "点赞失败");
                    }
                }
            });
        } else {
            // A missing entity stops here, before any request is made.
            if (entity == null) return;
            ApiClient.getService().deleteDiscoverPraise(entity.getId()).enqueue(new ApiCallback<MessageResult>() {
                @Override
                public void onSuccess(int code, MessageResult result) {
                    if (ResultUtils.isOkResult(result)) {
                        ToastUtils.show(activity, "取消赞成功");
                        entity.setPraise_state(0);
                        entity.setPraise_count(entity.getPraise_count() - 1);
                        dynamicAdapter.notifyItemChanged(index + headerCount);
                    } else {
                        ToastUtils.show(activity, "取消赞失败");
                    }
                }
            });
        }
    }

    /**
     * Your own post offers delete; anyone else's offers report. The listener matches the chosen
     * item by its text, so the labels here and in the checks must stay identical.
     */
    private void showDynamicMenu(int index) {
        final DynamicEntity entity = (DynamicEntity) getItemAt(index);
        if (entity == null || entity.getCreate_user() == null) {
            return;
        }
        ArrayList<String> menus = new ArrayList<>();
        if (AppPreferences.getUserId(activity).equals(entity.getCreate_user().getUserid())) {
            menus.add("删除");
        } else {
            menus.add("举报");
        }
        new ListPopup(activity, menus, new ListPopup.OnItemSelectListener() {
            @Override
            public void onItemSelected(String content, int position) {
                if (!TextUtils.isEmpty(content) && content.equals("举报")) {
                    ReportActivity.startReportFromDynamic(activity, entity);
                } else if (!TextUtils.isEmpty(content) && content.equals("删除")) {
                    ApiClient.getService().deleteDiscover(entity.getId()).enqueue(new ApiCallback<MessageResult>() {
                        @Override
                        public void onSuccess(int code, MessageResult result) {
                            if (ResultUtils.isOkResult(result)) {
                                ToastUtils.show(activity, "删除成功");
                                // The entity is removed from the shared list, and
                                // onLoadMoreDone(false) then redraws the list.
                                dynamicList.remove(entity);
                                onLoadMoreDone(false);
                            } else {
                                ToastUtils.show(activity, "删除失败");
                            }
                        }
                    });
                }
            }
        }).showPopupWindow();
    }

    /**
     * An empty URL falls back to the avatar URL, and if both are empty the cover is left as it
     * was. The birthday is put into yyyy-MM-dd form, and then the whole userEntity goes to
     * ProfileEditPresenter. Without a userEntity nothing happens.
     */
    private void uploadCover(String url) {
        if (userEntity != null) {
            if (TextUtils.isEmpty(url)) url = userEntity.getAvatar();
            if (!TextUtils.isEmpty(url)) userEntity.setCover(url);
            String birthday = userEntity.getBirthday();
            userEntity.setBirthday(DateUtils.formatIsoDate("yyyy-MM-dd", birthday));
            if (uploadCallback == null) {
                uploadCallback = new ProfileEditPresenter() {
                    @Override
                    public void onResult(ValueHolder value) {
                        // A null Boolean counts as a failure.
                        Boolean result = (Boolean) value.get();
                        if (result != null && result) {
                            ToastUtils.show(activity, "上传成功！");
                        } else {
                            ToastUtils.show(activity, "上传失败！");
                        }
                    }
                };
            }
            uploadCallback.onUserSelected(activity, userEntity);
        }
    }

    /**
     * The ProfileEditPresenter is created on first use in uploadCover and reused after that.
     */
    private UserSelectListener uploadCallback = null;

    private void openAlbum() {
        // Single choice, with the camera allowed inside the picker and three columns. The first
        // chosen file is uploaded as it is, with no compression, and cancelling does nothing.
        AlbumEntry.with(activity).singleChoice().camera(true).columnCount(3).onResult(new AlbumCallback<ArrayList<AlbumFile>>() {
            @Override
            public void onAction(ArrayList<AlbumFile> result) {
                if (result != null && result.size() > 0) {
                    String path = result.get(0).getPath();
                    uploadImage(new File(path));
                }
            }
        }).onCancel(new AlbumCallback<String>() {
            @Override
            public void onAction(String result) {
            }
        }).start();
    }

    /**
     * The menu depends on the relationship. Your own profile gets edit; follow_state 0 gets report
     * only; otherwise you get remark and report, plus block or unblock depending on the block
     * flag. Without a userEntity no menu opens.
     */
    private void showUserMenu(View v) {
        if (userEntity == null) {
            return;
        }
        ArrayList<String> popItems = new ArrayList<>();
        if (AppPreferences.getUserId(activity).equals(userEntity.getUserid())) {
            popItems.add("编辑资料");
        } else {
            if (userEntity.getFollow_state() == 0) {
                popItems.add("举报");
            } else {
                if (userEntity != null && userEntity.getBlock() != null && userEntity.getBlock()) {
                    popItems.add("设置备注");
                    popItems.add("举报");
                    popItems.add("取消拉黑");
                } else {
                    popItems.add("设置备注");
                    popItems.add("举报");
                    popItems.add("拉黑");
                }
            }
        }
        new ListPopup(activity, popItems, new ListPopup.OnItemSelectListener() {
            @Override
            public void onItemSelected(String content, int position) {
                if (!TextUtils.isEmpty(content) && content.equals("编辑资料")) {
                    startActivity(new Intent(activity, UserInfoModifyActivity.class));
                } else if (!TextUtils.isEmpty(content) && content.equals("设置备注")) {
                    SetRemarkActivity.launch(activity, userEntity);
                } else if (!TextUtils.isEmpty(content) && content.equals("举报")) {
                    ReportActivity.startReportFromUser(activity, userEntity);
                } else if (!TextUtils.isEmpty(content) && content.equals("拉黑")) {
                    // The popup's click handler runs blockUser for the view with id tv_cancel. For
                    // tv_sure it only closes the popup.
                    if (blockPopup == null)// 拉黑是得弹popupwindow
                        blockPopup = new CenterScalePopup(activity, "拉黑后，双方无法彼此关注、评论、赞", "再想想", "确定拉黑", new CenterScalePopup.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(View view) {
                                int viewId = view.getId();
                                if (viewId == R.id.tv_cancel) {
                                    blockUser();
                                    blockPopup.dismiss();
                                } else if (viewId == R.id.tv_sure) {
                                    blockPopup.dismiss();
                                }
                            }
                        });
                    blockPopup.showPopupWindow();
                } else if (!TextUtils.isEmpty(content) && content.equals("取消拉黑")) {
                    unblockUser();
                }
            }
        }).showPopupWindow();
    }

    /**
     * Asks for storage write and camera permission before opening the album. If the request is
     * denied but not permanently, nothing happens. If it is denied permanently, a popup offers to
     * open the app's permission settings.
     */
    public void requestAlbumPermission() {
        TipManager.getInstance().setTip("需要读取内存卡和相机权限才能获取图片");
        AndPermission.with(activity)
                .runtime()
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .rationale(new PermissionRationalePopup())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Log.e("AndPermission", "onGranted");
                        openAlbum();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                            Log.e("AndPermission", "onDenied");
                            albumDeniedPopup = new CenterScalePopup(activity, "相机权限已关闭，是否前往设置界面？", "前往", "否", new CenterScalePopup.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(View view) {
                                    int viewId = view.getId();
                                    if (viewId == R.id.tv_cancel) {
                                        albumDeniedPopup.dismiss();
                                    } else if (viewId == R.id.tv_sure) {
                                        new PermissionSettings(activity).open();
                                        albumDeniedPopup.dismiss();
                                    }
                                }
                            });
                            albumDeniedPopup.showPopupWindow();
                        }
                    }
                }).start();

    }

    /**
     * Being granted the permission is not enough. The camera must also pass both CameraUtils
     * checks, or a popup offers the settings screen instead of starting CameraActivity. Denials
     * are handled as in requestAlbumPermission.
     */
    private void requestCameraPermission() {
        TipManager.getInstance().setTip("需要读取内存卡、相机权限才能进行拍摄");
        AndPermission.with(activity)
                .runtime()
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .rationale(new PermissionRationalePopup())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        cameraDisabled = false;
                        cameraTipMessage = "";
                        Log.e("AndPermission", "onGranted");
                        boolean canOpen = CameraUtils.isCameraOpenable();//相机是否可以被 打开
                        boolean hasCameraInfo = CameraUtils.isCameraAccessible();//是否有摄像头
                        if (!canOpen || !hasCameraInfo) {
                            ToastUtils.show(activity, "请开启相机权限！");
                            cameraDisabled = true;
                        }
                        if (cameraDisabled) {
                            cameraTipMessage = "您的系统未开启相机，是否前往设置开启相机？";
                            ToastUtils.show(activity, "请开启相机权限！");
                            cameraPopup = new CenterScalePopup(activity, cameraTipMessage, "前往", "否", new CenterScalePopup.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(View view) {
                                    int viewId = view.getId();
                                    if (viewId == R.id.tv_cancel) {
                                        cameraPopup.dismiss();
                                    } else if (viewId == R.id.tv_sure) {
                                        new PermissionSettings(activity).open();
                                        cameraPopup.dismiss();
                                    }
                                }
                            });
                            cameraPopup.showPopupWindow();
                        } else {
                            CameraActivity.start(activity, 2);
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                            Log.e("AndPermission", "onDenied");
                            recordDeniedPopup = new CenterScalePopup(activity, "相机权限或者录音权限已关闭，是否前往设置界面？", "前往", "否", new CenterScalePopup.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(View view) {
                                    int viewId = view.getId();
                                    if (viewId == R.id.tv_cancel) {
                                        recordDeniedPopup.dismiss();
                                    } else if (viewId == R.id.tv_sure) {
                                        new PermissionSettings(activity).open();
                                        recordDeniedPopup.dismiss();
                                    }
                                }
                            });
                            recordDeniedPopup.showPopupWindow();
                        }
                    }
                }).start();
    }

    /**
     * Passed to HotDynamicDetailActivity. Coming back with RESULT_OK reloads the whole page.
     */
    private final int REQUEST_CODE_DYNAMIC_DETAIL = 124;

    /**
     * Sends the file as a JPEG request. On success the "image" value of the result is handed to
     * uploadCover, which falls back to the avatar when it is empty. Errors get only the default
     * ApiCallback handling.
     */
    private void uploadImage(File file) {
        ApiClient.getService().uploadImageSingle(ApiClient.buildJpegRequest(file)).enqueue(new ApiCallback<NormalResult<SingleResult>>() {
            @Override
            public void onSuccess(int code, NormalResult<SingleResult> result) {
                if (result != null && result.getData() != null) {
                    SingleResult stringSingleResult = result.getData();
                    String url = stringSingleResult.get("image");
                    uploadCover(url);
                }
            }
        });
    }

    private void onEvent(int tag, Object object) {
        if (tag == 1) loadUserInfo();
        if (tag == 100) {
            int shareType = ShareHelper.getPendingShareId();
            if (shareType != -1) {
                Log.e("share", "sharetype=" + shareType);
                ShareHelper.submitShare(dynamicId, shareType);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back OK from post detail or from setting a remark reloads both the posts and the
        // profile.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_DYNAMIC_DETAIL) {
            loadData();
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SET_REMARK) {
            loadData();
        } else if (requestCode == 4 && resultCode == 2) {// 返回的照片压缩后上传为封面
            String photo = data.getStringExtra("photo");
            ArrayList<String> filesPath = new ArrayList<>();
            try {
                // get() compresses synchronously. On IOException the list stays empty and nothing
                // is uploaded.
                filesPath = ImageCompressor.with(activity).load(photo).get();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (!filesPath.isEmpty()) {
                String path = filesPath.get(0);
                uploadImage(new File(path));
            }
        }
        // Every result, including those handled above, is passed to the share window, which needs
        // it for share results.
        if (shareWindow != null) {
            shareWindow.onActivityResultData(requestCode, resultCode, data);
        }
    }

    /**
     * Reused for each avatar preview, and cleared before each use.
     */
    private ArrayList<UserViewInfo> viewInfoList = new ArrayList<>();

    private final static int REQUEST_CODE_SET_REMARK = 111;

    /**
     * Stays null until initData resolves it. An empty or null id skips the home load, block and
     * unblock requests.
     */
    private String userId = null;

    /**
     * Left empty, which matches load more being turned off in createAdapter.
     */
    @Override
    protected void onLoadMore() {
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Read once because only togglePraise needs it, to turn a data index into an adapter
        // position.
        int headerCount = adapter.getHeaderLayoutCount();
        switch (view.getId()) {
            case R.id.civ_discover_avatar:
                DynamicEntity entity = (DynamicEntity) getItemAt(position);
                if (entity != null) {
                    UserEntity user = entity.getCreate_user();
                    // cer_type 0, 10 and 20 open another profile page; 30 opens the shop page for
                    // that user id. Any other value does nothing.
                    switch (user.getCer_type()) {
                        case 0:
                        case 10:
                        case 20:
                            start(activity, user);
                            break;
                        case 30:
                            ProjectShopActivity.startWithUserId(activity, String.valueOf(user.getUserid()));
                            break;
                    }
                }
                break;
            case R.id.tv_discover_content:
                openDynamicDetail(position);
                break;
            case R.id.iv_report_delete:
                showDynamicMenu(position);
                break;
            case R.id.iv_share://展示分享列表
                showShareWindow(position, view);
                break;
            case R.id.iv_comment:
                openDynamicComment(position);
                break;
            case R.id.iv_praise:
                togglePraise(position, headerCount);
                break;
        }
    }

    /**
     * Holds the summed dy from the fade listener, and is reset to 0 at the top of the list.
     */
    private int scrollOffset = 0;
    /**
     * A post with a video URL opens the player, but only when it also has a cover; otherwise the
     * tap does nothing. Any other post opens its detail page with REQUEST_CODE_DYNAMIC_DETAIL so
     * that a RESULT_OK reload can follow.
     */
    private void openDynamicDetail(int index) {
        DynamicEntity entity = (DynamicEntity) getItemAt(index);
        DynamicEntity.VideoBean video = entity.getVideo();
        if (video != null && !TextUtils.isEmpty(video.getUrl())) {
            DynamicEntity.CoverBean selfCover = entity.getCover();
            if (selfCover != null) {
                String cover = selfCover.getUrl();
                PlayVideoActivity.start(activity, "", video.getUrl(), cover, entity);
            }
        } else {
            entity.getMediaList();
            HotDynamicDetailActivity.start(activity, entity, REQUEST_CODE_DYNAMIC_DETAIL);
        }
    }

    /**
     * Routes the same way as openDynamicDetail, except that the detail page opens with its
     * keyboard flag set to true.
     */
    private void openDynamicComment(int index) {
        DynamicEntity entity = (DynamicEntity) getItemAt(index);
        DynamicEntity.VideoBean video = entity.getVideo();
        if (video != null && !TextUtils.isEmpty(video.getUrl())) {
            DynamicEntity.CoverBean selfCover = entity.getCover();
            if (selfCover != null) {
                String cover = selfCover.getUrl();
                PlayVideoActivity.start(activity, "", video.getUrl(), cover, entity);
            }
        } else {
            entity.getMediaList();
            HotDynamicDetailActivity.startWithKeyboard(activity, entity, true, REQUEST_CODE_DYNAMIC_DETAIL);
        }
    }

    /**
     * For your own id the presenter's onCommentClick is used; for anyone else, onCommentAction
     * with userId. Either way the result replaces userEntity, and a null value hides the header.
     */
    private void loadUserInfo() {
        if (userInfoLoader == null) {
            userInfoLoader = new UserInfoPresenter() {
                @Override
                public void onResult(ValueHolder value) {
                    userEntity = (UserEntity) value.get();
                    refreshHeader();
                }
            };
        }
        if (AppPreferences.getUserId(activity).equals(userId)) {
            userInfoLoader.onCommentClick(activity);
        } else {
            userInfoLoader.onCommentAction(activity, userId);
        }
    }

    /**
     * Works only with a non-empty userId. The block state is set on the local userEntity and the
     * header redrawn only after an OK result.
     */
    private void blockUser() {
        if (!TextUtils.isEmpty(userId)) {
            ApiClient.getService().createBlacklist(userId).enqueue(new ApiCallback<MessageResult>() {
                @Override
                public void onSuccess(int code, MessageResult result) {
                    if (ResultUtils.isOkResult(result)) {
                        if (userEntity != null) {
                            userEntity.setBlock(true);
                            refreshHeader();
                        }
                        ToastUtils.show(activity, "拉黑成功");
                    } else {
                        ToastUtils.show(activity, "拉黑失败");
                    }
                }
            });
        }
    }

    /**
     * The mirror of blockUser. An OK result clears the block state and redraws the header, which
     * brings back the follow and chat buttons.
     */
    private void unblockUser() {
        if (!TextUtils.isEmpty(userId)) {
            ApiClient.getService().cancelBlacklist(userId).enqueue(new ApiCallback<MessageResult>() {
                @Override
                public void onSuccess(int code, MessageResult result) {
                    if (ResultUtils.isOkResult(result)) {
                        if (userEntity != null) {
                            userEntity.setBlock(false);
                            refreshHeader();
                        }
                        ToastUtils.show(activity, "取消成功");
                    } else {
                        ToastUtils.show(activity, "取消失败");
                    }
                }
            });
        }
    }

    /**
     * Drag and settle mark the list as scrolling, and idle triggers autoPlayVideo. While scrolling
     * on Wi-Fi, the first and last visible positions are recorded.
     */
    public void initVideoScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            boolean isScrolling = false;//是否正在滚动
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
                super.onScrollStateChanged(recyclerView, scrollState);
                switch (scrollState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        isScrolling = true;
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        isScrolling = true;
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        isScrolling = false;
                        autoPlayVideo(recyclerView);
                        break;

                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (!WifiUtils.isWifi(activity)) {
                    return;
                }

                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // This is the number of rows on screen, counting both ends. For example, first 2
                // and last 4 give 3. autoPlayVideo loops below this value.
                visibleItemCount = lastVisiblePosition - firstVisiblePosition + 1;

                // 正在播放的条目滑出可见范围时暂停
                if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                    int position = GSYVideoManager.instance().getPlayPosition();
                    if (position < firstVisiblePosition || position > lastVisiblePosition) {
                        GSYVideoManager.releaseAllVideos();
                    }
                }
            }
        });
    }

    /**
     * Child indexes follow screen order, not adapter positions. The first player whose local
     * visible rect covers its full height is the one chosen; a 300-pixel player with 40 pixels cut
     * off at the top has rect.top 40 and is skipped. If no player is fully visible, every video is
     * released.
     */
    private void autoPlayVideo(RecyclerView recyclerView) {
        if (!WifiUtils.isWifi(activity)){
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Before any counted scroll the value is still 0. Raising it to 1 makes the loop below
        // check at least one child.
        if (this.visibleItemCount == 0) {
            this.visibleItemCount = 1;
        }
        for (int i = 0; i < this.visibleItemCount; i++) {//判断当前可视化item
            if (layoutManager != null && layoutManager.getChildAt(i) != null) {
                if (layoutManager.getChildAt(i).findViewById(R.id.videoplayer) != null) {
                    VideoUI gsyVideoPlayer = (VideoUI)layoutManager.getChildAt(i).findViewById(R.id.videoplayer);
                    Rect rect = new Rect();
                    gsyVideoPlayer.getLocalVisibleRect(rect);
                    int itemHeight = gsyVideoPlayer.getHeight();
                    if (rect.top == 0 && rect.bottom == itemHeight) {
                        // The player is started only from CURRENT_STATE_NORMAL or
                        // CURRENT_STATE_ERROR; a player in any other state is left as it is.
                        if (gsyVideoPlayer.getCurrentState() == VideoUI.CURRENT_STATE_NORMAL
                                || gsyVideoPlayer.getCurrentState() == VideoUI.CURRENT_STATE_ERROR) {
                            // Starting through the start button goes down the player's normal
                            // click path. Looping is then switched on.
                            gsyVideoPlayer.getStartButton().performClick();
                            gsyVideoPlayer.setLooping(true);//重复播放
                        }
                        // Only one video is handled per idle event, even when more are fully
                        // visible.
                        return;
                    }

                }
            }
        }
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        // Any of the four popups still showing is dismissed, and its field cleared, once the
        // activity is destroyed.
        super.onDestroy();
        if (blockPopup!=null&&blockPopup.isShowing()){
            blockPopup.dismiss();
            blockPopup = null;
        }
        if (albumDeniedPopup != null && albumDeniedPopup.isShowing()) {
            albumDeniedPopup.dismiss();
            albumDeniedPopup = null;
        }
        if (cameraPopup != null && cameraPopup.isShowing()) {
            cameraPopup.dismiss();
            cameraPopup = null;
        }
        if (recordDeniedPopup != null && recordDeniedPopup.isShowing()) {
            recordDeniedPopup.dismiss();
            recordDeniedPopup = null;
        }
    }
}
