/*
 * Displays one dynamic, meaning a post, and lets the user praise, favorite, share, follow its
 * author, comment, reply, delete or report. initData first resolves which dynamic to show from the
 * intent extras or a deep-link query parameter. It then wires the bottom bar and the scroll-driven
 * bars, and calls loadData, which sends three independent requests: the dynamic itself, its praise
 * list and the first page of comments. Their callbacks fill the shared fields dynamicEntity,
 * praises and comments, then redraw the list header through bindDynamicInfo and
 * refreshPraiseAndCounts. The static launchingActivity, set by the start methods, decides whether
 * the forwarded-content card reads the dynamic itself or the dynamic nested inside it.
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
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.nordator.miaoke.commons.CommonConstants;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.commons.DateUtils;
import com.nordator.miaoke.commons.ResultUtils;
import com.nordator.miaoke.commons.ShareHelper;
import com.nordator.miaoke.commons.TagSpanUtils;
import com.nordator.miaoke.commons.ViewBackgroundUtils;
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
import com.nordator.miaoke.listeners.UserClickListener;
import com.nordator.miaoke.discover.item.FollowPresenter;
import com.nordator.miaoke.share.qq.QqShare;
import com.nordator.miaoke.ui.common.ReportActivity;
import com.nordator.miaoke.ui.discover.ProjectShopActivity;
import com.nordator.miaoke.ui.dynamic.adapterts.DynamicCommentAdapter;
import com.nordator.miaoke.ui.tree.TreeHomeNewActivity;
import com.nordator.miaoke.ui.users.UserHomeActivity;
import com.nordator.miaoke.widgets.alert.ShareWindow;
import com.nordator.miaoke.widgets.frame.RCRelativeLayout;
import com.nordator.miaoke.widgets.popu.ListPopup;
import com.nordator.miaoke.widgets.space.LineHorizontal;
import com.nordator.miaoke.widgets.zoomphoto.UserFragment;
import com.nordator.miaoke.widgets.zoomphoto.UserViewInfo;
import com.nordator.miaokecore.bases.StatusBarTintManager;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Detail screen for one dynamic. The comment list carries a header with the author, media pager,
 * text, shared card, praise avatars and counts. The bottom bar swaps its action icons for a send
 * button while the keyboard is up. Dynamics with media use the transparent actionBarLayout, which
 * fades in on scroll; those without media use mToolbar.
 */
public class HotDynamicDetailActivity extends AbsListActivity
        implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * The follow button in the list header. The no-media scroll branch copies its visibility onto
     * toolbarCareText and barCareText, so those two follow whatever bindDynamicInfo decided for
     * this one.
     */
    private TextView addAttentionText;
    /**
     * The author strip inside the transparent overlay bar. The media scroll branch shows it only
     * after scrollOffset has passed roundImageBottom, that is, once the header's top area has
     * scrolled away.
     */
    private View barLayout;
    private CircleImageView barAvatar;
    private TextView barTitle;
    private TextView barCareText;
    private ImageView barBack;
    private ImageView barImage;
    private LinearLayout commentLayout;
    /**
     * The overlay bar used when the dynamic has media. bindDynamicInfo makes it visible in that
     * case, and the scroll listener fades its background from transparent to opaque.
     */
    private RelativeLayout actionBarLayout;
    /**
     * Assigned by createToolbar during the base setup. Its visibility is the switch that the
     * scroll listener and createHelper test to tell the no-media layout from the media layout.
     */
    private Toolbar mToolbar;
    private LinearLayout toolbarUserLayout;
    private FrameLayout toolbarRightLayout;
    private ImageView toolbarAvatar;
    private TextView toolbarTitle;
    private TextView toolbarCareText;
    /**
     * The collect, praise and share icons form the bottom bar while the keyboard is down. The
     * layout listener in initData swaps them for sendText while the keyboard is up.
     */
    private ImageView collectIcon;
    private ImageView praiseIcon;
    private ImageView shareIcon;
    private TextView sendText;
    private EditText commentInput;
    private View headerUserLayout;
    private CircleImageView headerAvatar;
    private TextView headerNick;
    private ImageView privateIcon;
    private ImageView playIcon;
    private ViewPager mediaPager;
    private TextView contentText;   //动态description
    private TextView expandText;
    private RelativeLayout shareLayout;  //分享布局
    private ImageView shareImage;   //分享的缩略图
    private TextView shareTitle;    //分享的标题
    private TextView shareContent;  //分享的描述
    private TextView plantText;
    private TextView commentCountText;  //展示评论的条数
    private LineHorizontal commentCountLine;    //评论条数下的分割线
    private TextView locationText;  //地址
    private TextView operatorText;   //展示分享的次数和创建时间(最下面的)
    private LinearLayout praiseCountLayout; //点赞行
    private ImageView praiseCountIcon;  //点赞的小手
    private TextView praiseCountText;   //点赞的文字
    private RCRelativeLayout praiseLayout0; //头像背景框
    private CircleImageView praiseAvatar0;
    private RCRelativeLayout praiseLayout1;
    private CircleImageView praiseAvatar1;
    private RCRelativeLayout praiseLayout2;
    private CircleImageView praiseAvatar2;
    private RCRelativeLayout praiseLayout3;
    private CircleImageView praiseAvatar3;
    private RCRelativeLayout praiseLayout4;
    private CircleImageView praiseAvatar4;
    private RCRelativeLayout morePraiseLayout;  //最后一个头像背景框
    private CircleImageView moreAvatar; //最后一个头像
    private TextView indicatorText; //指示布局
    private LinearLayout treeLayout;   //树的布局
    /**
     * Reparsed in bindDynamicInfo and in both redirect click handlers. showEvents reads it without
     * a null check, so it must hold an enabled entity before showEvents runs.
     */
    TreeDTEntity treeEntity;

    /**
     * 无媒体的动态第一次布局变化时不切换底部按钮
     */
    private boolean firstLayout = true;
    /**
     * Inflated once by initHeaderView and installed as the adapter header. It is hidden when no
     * dynamic is loaded and in the empty state, and the scroll listener uses that hidden state to
     * choose its branch.
     */
    private View headerView;
    /**
     * Set only by the transparent branch of createHelper. setTitleBarAlpha uses the separate
     * helper field made in initTitleBar.
     */
    private StatusBarTintManager titleBarHelper;
    /**
     * Rebuilt from the dynamic's media list on every image tap and handed to the full-screen
     * preview.
     */
    private ArrayList<UserViewInfo> viewInfos = new ArrayList<>();
    /// 当需要回复某人时, 回复的用户id不为null
    private String replyUserId = null;
    /// 从列表传递过来的动态
    private DynamicEntity dynamicEntity;
    /**
     * The praise entry for the current user. It is appended to praises right after a successful
     * praise so the avatar row shows the user before loadPraises returns. It is reused on later
     * toggles and removed again on unpraise.
     */
    private PraiseEntity myPraise;
    /**
     * Kept in a field so that onDestroy can detach the same listener instance from the
     * RecyclerView.
     */
    private RecyclerView.OnScrollListener scrollListener = null;
    /**
     * Static, so it keeps the last Activity passed to a start method, even across instances. It is
     * null if no start method has run, and then the instanceof checks in bindDynamicInfo are
     * false.
     */
    private static Activity launchingActivity;//启动本页面的Activity
    /**
     * The header container around the media pager. Its height is interpolated between per-image
     * heights while the pager is swiped.
     */
    private RelativeLayout topLayout;
    /**
     * Created lazily on the first follow click. Its onResult rebinds the header, so all three
     * follow buttons pick up the new follow state.
     */
    private UserClickListener followHelper;

    /**
     * Read from the intent. When true, initData focuses the comment input and toggles the soft
     * keyboard after the loads have been started.
     */
    private boolean showKeyboard = false;
    /**
     * Running total of dy from the media scroll branch. It is reset to 0 whenever the list can no
     * longer scroll up, so it measures the distance from the top of the list.
     */
    private int scrollOffset = 0;

    /// 从不同地方启动动态详情时的启动模式
    public static void start(Activity activity, DynamicEntity dynamicEntity, int requestCode) {
        startWithKeyboard(activity, dynamicEntity, false, requestCode);
    }

    /// 启动动态详情，可选择是否打开键盘
    public static void startWithKeyboard(Activity activity, DynamicEntity dynamicEntity, boolean showKeyboard, int requestCode) {
        // Stored statically before the new instance exists; the new instance's bindDynamicInfo
        // reads it later to pick the share-card source.
        launchingActivity = activity;
        Intent intent = new Intent(activity, HotDynamicDetailActivity.class);
        // Both keys are read back in initData. The entity travels as a Serializable extra, so
        // DynamicEntity must be serializable. The result comes back to the caller under
        // requestCode.
        intent.putExtra("INTENT_DISCOVER", dynamicEntity);
        intent.putExtra("SHOW_KEYBOARD", showKeyboard);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 0 means that no dynamic id is known yet. initData fills it from the entity, then from the
     * INTENT_DISCOVER_ID extra, then from the deep link, and loadDynamic requests whatever value
     * results.
     */
    private int dynamicId = 0;
    private DynamicCommentAdapter commentAdapter;
    /**
     * This is the same list object that createAdapter gives to DynamicCommentAdapter. The loaders
     * mutate it in place, so assigning a new list here would leave the adapter showing the old
     * one.
     */
    private List<DynamicCommentEntity> comments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_hot_dynamic_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The colored status bar and the translucent flag are set before the base setup, which
        // builds the toolbar and list.
        showColorStatusBar(R.color.color_title_background);
        StatusBarUtils.setTranslucent(this, true);
        // initHeaderView and the listeners below dereference commentAdapter, mToolbar and
        // recyclerView. commentAdapter and mToolbar are assigned only in createAdapter and
        // createToolbar, so the base setup has to have produced them before this method goes on.
        super.initData(savedInstanceState);
        setTitle("动态详情");
        // Precedence example: an entity extra with id 57 gives dynamicId 57 even if
        // INTENT_DISCOVER_ID is also present. With no entity and no id extra, the deep link's
        // query parameter is tried.
        Intent intent = getIntent();
        dynamicEntity = (DynamicEntity) intent.getSerializableExtra("INTENT_DISCOVER");
        showKeyboard = intent.getBooleanExtra("SHOW_KEYBOARD", showKeyboard);
        dynamicId = intent.getIntExtra("INTENT_DISCOVER_ID", dynamicId);
        if (dynamicEntity != null) {
            dynamicId = dynamicEntity.getId();
        } else {
            if (dynamicId == 0) {
                Uri data = intent.getData();
                if (data != null) {
                    String idText = data.getQueryParameter(getString(R.string.scheme_params_dynamic));
                    if (!TextUtils.isEmpty(idText)) {
                        try {
                            // A non-numeric parameter such as "abc" throws inside Integer.valueOf;
                            // the exception is caught and dynamicId stays 0.
                            dynamicId = Integer.valueOf(idText);
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }
                }
            }
        }


        barBack = (ImageView) findViewById(R.id.bar_iv_back);
        barImage = (ImageView) findViewById(R.id.bar_iv_image);
        commentLayout = (LinearLayout) findViewById(R.id.rl_comment_layout);
        // The bottom comment bar's bottom edge moves up when the window shrinks for the keyboard
        // and moves down when it grows back. The zero checks skip passes where either edge has not
        // been laid out yet.
        commentLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                //回调中的bottom值的变化可以判断是弹出键盘还是收起键盘
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > 0) {
                    // dynamicEntity is still null here when the screen was opened by id or deep
                    // link and loadDynamic has not answered, so that case takes the else branch
                    // below.
                    if (dynamicEntity != null) {
                        ArrayList<MediaEntity> medias = dynamicEntity.getMediaList();
                        if (medias != null && medias.size() != 0) {
                            sendText.setVisibility(View.VISIBLE);
                            collectIcon.setVisibility(View.GONE);
                            praiseIcon.setVisibility(View.GONE);
                            shareIcon.setVisibility(View.GONE);
                        } else {
                            // For a dynamic without media, the first upward shift only clears
                            // firstLayout. The icons are swapped only from the second shift
                            // onward.
                            if (firstLayout) {
                                firstLayout = false;
                            } else {
                                Log.e("TAG", "onLayoutChange: 软键盘弹起");
                                sendText.setVisibility(View.VISIBLE);
                                collectIcon.setVisibility(View.GONE);
                                praiseIcon.setVisibility(View.GONE);
                                shareIcon.setVisibility(View.GONE);

                            }
                        }

                    } else {
                        sendText.setVisibility(View.VISIBLE);
                        collectIcon.setVisibility(View.GONE);
                        praiseIcon.setVisibility(View.GONE);
                        shareIcon.setVisibility(View.GONE);
                    }

                } else if (bottom != 0 && oldBottom != 0 && (bottom - oldBottom) > 0) {
                    //收起键盘的操作
                    Log.e("TAG", "onLayoutChange: 软件盘关闭");
                    // The edge moved down, so the keyboard closed; the bar returns to the collect,
                    // praise and share icons.
                    sendText.setVisibility(View.GONE);
                    collectIcon.setVisibility(View.VISIBLE);
                    praiseIcon.setVisibility(View.VISIBLE);
                    shareIcon.setVisibility(View.VISIBLE);
                }
            }
        });
        barLayout = findViewById(R.id.bar_ll_layout);
        barAvatar = (CircleImageView) findViewById(R.id.bar_civ_avatar);
        barTitle = (TextView) findViewById(R.id.bar_tv_title);
        barCareText = (TextView) findViewById(R.id.bar_tv_care);
        barBack.setOnClickListener(this);
        barImage.setOnClickListener(this);
        barCareText.setOnClickListener(this);
        sendText = (TextView) findViewById(R.id.tv_send);
        collectIcon = (ImageView) findViewById(R.id.iv_collect);
        praiseIcon = (ImageView) findViewById(R.id.iv_praise);
        shareIcon = (ImageView) findViewById(R.id.iv_share);
        commentInput = (EditText) findViewById(R.id.et_comment);  //评论输入框
        collectIcon.setOnClickListener(this);
        praiseIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        sendText.setOnClickListener(this);
        // Initial bar state before any layout change: the icons are shown and send is hidden.
        sendText.setVisibility(View.GONE);
        collectIcon.setVisibility(View.VISIBLE);
        shareIcon.setVisibility(View.VISIBLE);
        praiseIcon.setVisibility(View.VISIBLE);
        actionBarLayout = (RelativeLayout) findViewById(R.id.rl_actionbar_index2_layout);
        // initHeaderView needs commentAdapter from createAdapter and the toolbar views from
        // createToolbar. It also binds the header with whatever dynamicEntity the intent gave, and
        // that may be null.
        initHeaderView();
        // Creates helper, the tint manager that setTitleBarAlpha later recolors, and offsets the
        // overlay bar by the helper's top margin.
        initTitleBar(true, actionBarLayout);
        // A key-up of Enter sends the comment. A key-up of Delete on an already empty input
        // cancels reply mode: it clears replyUserId and restores the default hint. Returning false
        // lets the EditText still handle the key itself.
        commentInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
//                KEYCODE_ENTER 回车键    66
//                KEYCODE_DEL 删除键      67
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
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
        // getTouchHelper may return null, so every use in this method is guarded.
        if (getTouchHelper() != null) {
            getTouchHelper().attach(recyclerView).setEnabled(true);
        }
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // mToolbar is visible only for dynamics without media and for the empty state, so
                // this branch is the no-media fade. When the header is hidden, as in the empty
                // state, the media branch below runs instead.
                if (mToolbar.getVisibility() == View.VISIBLE && headerUserLayout != null && headerAvatar != null && headerView.getVisibility() == View.VISIBLE) {
                    int[] locationTopLayout = new int[2];
                    headerUserLayout.getLocationOnScreen(locationTopLayout);
                    int[] locationToolbar = new int[2];
                    mToolbar.getLocationOnScreen(locationToolbar);
                    int[] locationHead = new int[2];
                    headerAvatar.getLocationOnScreen(locationHead);
                    int toolbarBottom = locationToolbar[1] + mToolbar.getHeight();
                    int headerBottom = locationTopLayout[1] + headerUserLayout.getHeight();
                    int avatarBottom = locationHead[1] + headerAvatar.getHeight();

                    System.out.println("headerTopBottom:     " + headerBottom + "     toolbarBottom:     " + toolbarBottom + "     avatarBottom:     " + avatarBottom);
                    // While the avatar is still below the toolbar edge, the toolbar's copy of the
                    // author stays hidden.
                    if (avatarBottom > toolbarBottom) {
                        //header中的头像还在Toolbar下方时，隐藏Toolbar上的用户布局
                        toolbarUserLayout.setVisibility(View.GONE);
                        toolbarCareText.setVisibility(View.GONE);
                    } else {

                        // The author compares equal to the logged-in id, so none of the follow
                        // buttons is shown for the user's own dynamic.
                        UserEntity createUser = dynamicEntity.getCreate_user();
                        if (AppPreferences.getUserId(activity).equals(createUser.getUserid())) {
                            addAttentionText.setVisibility(View.INVISIBLE);
                            barCareText.setVisibility(View.INVISIBLE);
                            toolbarCareText.setVisibility(View.INVISIBLE);
                        } else {
                            toolbarUserLayout.setVisibility(View.VISIBLE);
                            toolbarCareText.setVisibility(addAttentionText.getVisibility());// 与header中关注按钮的显示状态保持一致
                            barCareText.setVisibility(addAttentionText.getVisibility());
                        }
                        // Example: toolbarBottom 200, avatarBottom 190, headerBottom 210 gives 10
                        // / 20 = 0.5. The toolbar author strip grows more opaque as the avatar
                        // slides further under the toolbar.
                        float alpha = 1.0f * (toolbarBottom - avatarBottom) / (headerBottom - avatarBottom);
                        toolbarUserLayout.setAlpha(alpha);
                        toolbarCareText.setAlpha(alpha);
                    }
                } else {
                    // 有媒体时的滑动逻辑
                    scrollOffset += dy;
                    int maxOffset = 0;
                    int[] locationPhoto = new int[2];
                    // onKeyboardShown is empty in this class and onKeyboardHidden only logs, so
                    // these two calls do not change any state.
                    onKeyboardShown();
                    if (!HotDynamicDetailActivity.this.recyclerView.canScrollVertically(-1)) {
                        onKeyboardHidden();
                        scrollOffset = 0;
                    }
                    mediaPager.getLocationOnScreen(locationPhoto);
                    // maxOffset is the pager's bottom edge on screen and shrinks as the pager
                    // scrolls up. It falls back to 40 once that edge is at or above the screen
                    // top.
                    maxOffset = locationPhoto[1] + mediaPager.getHeight();
                    maxOffset = maxOffset <= 0 ? 40 : maxOffset;
                    // Example: scrollOffset 300 with the pager bottom at 500 gives alpha 0.6, so
                    // the plain back and more icons replace the round ones drawn for use over
                    // images.
                    float alpha = 1.0f * scrollOffset / maxOffset;
                    if (alpha < 0.5) {
                        barImage.setImageResource(R.mipmap.del_round_icon);
                        barBack.setImageResource(R.mipmap.return_round_icon);
                    } else {
                        barBack.setImageResource(R.mipmap.icon_return);
                        barImage.setImageResource(R.mipmap.icon_more);
                    }
                    // Example: topLayout 900 px tall, x22 30 px, status bar 60 px gives 870. The
                    // author strip and follow button appear once scrollOffset exceeds 870.
                    int roundImageBottom = (int) (topLayout.getHeight() + getResources().getDimension(R.dimen.x22) - StatusBarUtils.getStatusBarHeight(activity));
                    if (scrollOffset > roundImageBottom) {
                        // Inside this branch, scrollOffset == 0 can hold only when
                        // roundImageBottom is negative. The bar strip then stays hidden on entry.
                        if (scrollOffset == 0 && roundImageBottom < 0) {
                            //全是媒体播放的，刚进来不应该显示关注
                            barLayout.setVisibility(View.GONE);
                            barCareText.setVisibility(View.GONE);
                        } else {
                            final UserEntity createUser = dynamicEntity.getCreate_user();
                            if (AppPreferences.getUserId(activity).equals(createUser.getUserid())) {
                                barCareText.setVisibility(View.GONE);
                            } else {
                                barCareText.setVisibility(View.VISIBLE);
                            }
                            barLayout.setVisibility(View.VISIBLE);
                        }


                    } else {
                        // Still within the header area: the overlay strip is hidden. For the
                        // user's own dynamic INVISIBLE is used, which keeps its layout space.
                        final UserEntity createUser = dynamicEntity.getCreate_user();
                        if (AppPreferences.getUserId(activity).equals(createUser.getUserid())) {
                            addAttentionText.setVisibility(View.INVISIBLE);
                            barCareText.setVisibility(View.INVISIBLE);
                            barLayout.setVisibility(View.INVISIBLE);
                        } else {
                            barLayout.setVisibility(View.GONE);
                            barCareText.setVisibility(View.GONE);
                        }

                    }

                    // 转化透明度
                    alpha = alpha > 0.95 ? 1 : alpha;
                    int colorAlpha = (int) (255 * alpha);

                    // The alpha byte goes into the top 8 bits of an ARGB int and is OR'd with the
                    // base color. For example, alpha 0.5 gives 127, that is 0x7F000000 |
                    // CommonConstants.TRANSPARENT_COLOR.
                    int colorVale = CommonConstants.TRANSPARENT_COLOR | colorAlpha << 24;
                    actionBarLayout.setBackgroundColor(colorVale);
                    // The status-bar tint from initTitleBar gets the same color as the overlay
                    // bar, so both fade together.
                    setTitleBarAlpha(colorVale);
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        if (getTouchHelper() != null) {
            getTouchHelper().setEnabled(true);
            getTouchHelper().attach(recyclerView);
        }
        // Requests start only after the listeners and the header exist, because their callbacks
        // write into those views.
        loadData();
        // Focus is requested before the keyboard is toggled so that typing goes into the comment
        // field.
        if (showKeyboard) {
            commentInput.requestFocus();
            if (getTouchHelper() != null) {
                getTouchHelper().toggleSoftInput();
            }
        }
    }

    /**
     * Inflates and installs the header only while the adapter has no header, so repeated calls do
     * not stack headers. bindDynamicInfo runs on every call.
     */
    private void initHeaderView() {
        if (commentAdapter.getHeaderLayoutCount() <= 0) {
            headerView = getLayoutInflater().inflate(R.layout.header_hot_detail, null);
            commentAdapter.setHeaderView(headerView);

            headerUserLayout = headerView.findViewById(R.id.ll_discover_header_user_layout);
            headerAvatar = (CircleImageView) headerView.findViewById(R.id.civ_discover_avatar);  //动态发布者的头像
            headerNick = (TextView) headerView.findViewById(R.id.tv_discover_nick);//动态发布者的昵称
            addAttentionText = (TextView) headerView.findViewById(R.id.tv_add_attention);
            privateIcon = (ImageView) headerView.findViewById(R.id.iv_private); //密圈图，锁
            playIcon = (ImageView) headerView.findViewById(R.id.img_bofang);  //播放按钮
            mediaPager = (ViewPager) headerView.findViewById(R.id.db_discover_images); //viewPager
            topLayout = (RelativeLayout) headerView.findViewById(R.id.layout_top);
            contentText = (TextView) headerView.findViewById(R.id.tv_discover_content);//动态description
            expandText = (TextView) headerView.findViewById(R.id.tv_expand_or_collapse);//全文，收起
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
            praiseCountIcon = (ImageView) headerView.findViewById(R.id.iv_praise_icon);
            praiseCountText = (TextView) headerView.findViewById(R.id.tv_praise_count);
            praiseLayout0 = (RCRelativeLayout) headerView.findViewById(R.id.rcrl_praise_user0);          //头像背景框
            praiseAvatar0 = (CircleImageView) headerView.findViewById(R.id.civ_user_avatar0);      //头像
            praiseLayout1 = (RCRelativeLayout) headerView.findViewById(R.id.rcrl_praise_user1);
            praiseAvatar1 = (CircleImageView) headerView.findViewById(R.id.civ_user_avatar1);
            praiseLayout2 = (RCRelativeLayout) headerView.findViewById(R.id.rcrl_praise_user2);
            praiseAvatar2 = (CircleImageView) headerView.findViewById(R.id.civ_user_avatar2);
            praiseLayout3 = (RCRelativeLayout) headerView.findViewById(R.id.rcrl_praise_user3);
            praiseAvatar3 = (CircleImageView) headerView.findViewById(R.id.civ_user_avatar3);
            praiseLayout4 = (RCRelativeLayout) headerView.findViewById(R.id.rcrl_praise_user4);
            praiseAvatar4 = (CircleImageView) headerView.findViewById(R.id.civ_user_avatar4);
            morePraiseLayout = (RCRelativeLayout) headerView.findViewById(R.id.rcrl_praise_more);         //最后一个点击进入点赞列表的头像框
            moreAvatar = (CircleImageView) headerView.findViewById(R.id.civ_user_more);                    //点击进入点赞列表的头像
            indicatorText = (TextView) headerView.findViewById(R.id.tv_indicator);
            treeLayout = (LinearLayout) headerView.findViewById(R.id.rl_tree_layout);
            // The header's shareLayout first routes to onClick. bindDynamicInfo replaces this
            // listener with its own whenever a dynamic is bound.
            shareLayout.setOnClickListener(this);
            headerAvatar.setOnClickListener(this);

            headerNick.setOnClickListener(this);
            addAttentionText.setOnClickListener(this);
            praiseCountIcon.setOnClickListener(this);
            moreAvatar.setOnClickListener(this);

        }

        bindDynamicInfo();
    }

    private PagerAdapter mediaAdapter;
    /**
     * One target pixel height per media item, filled by bindDynamicInfo with the same length and
     * order as the media list. bindMediaPager and its page listener index into it.
     */
    private int[] mediaHeights;
    /**
     * Index into the media list, not the raw pager position, kept in step by onPageSelected.
     */
    private int currentPage = 0;
    protected final Map<Integer, Integer> mediaHeightMap = new HashMap<Integer, Integer>();

    /**
     * Needs mediaHeights already built for these medias. Calling it again replaces the adapter and
     * the page listener.
     */
    private void bindMediaPager(final ArrayList<MediaEntity> medias) {
        mediaPager.setOffscreenPageLimit(3);
        mediaAdapter = new PagerAdapter() {

            @Override
            public int getCount() {
                // One item shows as is; several are spread over 32767 pages so swiping seems
                // endless. Example with 3 items: page 16384 % 3 = 1 shows the second image.
                return medias.size() <= 1 ? medias.size() : 32767;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView imageView = new ImageView(activity);
                Log.e("instantiateItem", "position=" + position);
                // Each page is sized to its media's precomputed height, with the raw position
                // wrapped back into the media list.
                imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, mediaHeights[position % medias.size()]));

                ImageUtils.loadImage(imageView, medias.get(position % medias.size()).getUrl());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                container.addView(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The preview list is rebuilt from the dynamic's media list at tap time.
                        // The tapped view's visible screen rectangle is attached to its entry as
                        // the starting bounds for the preview.
                        viewInfos.clear();
                        for (int i = 0; i < dynamicEntity.getMediaList().size(); i++) {
                            viewInfos.add(new UserViewInfo(dynamicEntity.getMediaList().get(i).getUrl()));
                        }
                        //获取目标区域的屏幕位置。
                        Rect bounds = new Rect();
                        view.getGlobalVisibleRect(bounds);
                        viewInfos.get(position % medias.size()).setBounds(bounds);
                        GPreviewBuilder.from(activity)
                                .setData(viewInfos)
                                .setUserFragment(UserFragment.class)
                                .setCurrentIndex(position % medias.size())
                                .setSingleFling(false)
                                .setDrag(false)
                                .setType(GPreviewBuilder.IndicatorType.Number)
                                .start();
                    }
                });
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                Log.e("setPrimaryItem", "position=" + position);
            }
        };
        mediaPager.setAdapter(mediaAdapter);
        if (medias.size() > 1) {
            // Starts on a multiple of the item count near the middle, so position % size is 0 with
            // room to swipe both ways. Example with 3 items: 16383 / 3 = 5461, and 5461 * 3 =
            // 16383.
            mediaPager.setCurrentItem(16383 / medias.size() * (medias.size()), false);
        }
        // Rebinding after a reload would otherwise stack another listener on the same pager.
        mediaPager.clearOnPageChangeListeners();
        mediaPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // A single item fixes the container at that item's height and hides the counter.
                if (mediaHeights.length == 1) {
                    indicatorText.setBackground(null);
                    indicatorText.setVisibility(View.GONE);
                    ViewGroup.LayoutParams layoutParams = topLayout.getLayoutParams();
                    layoutParams.height = mediaHeights[0];
                    topLayout.setLayoutParams(layoutParams);
                } else {
                    Log.e("addOnPageChangeListener", "position=" + position % medias.size());
                    if (position % medias.size() == mediaHeights.length - 1) {
                        // Swiping from the last item wraps to the first. Example with heights
                        // [800, 600] at index 1 and offset 0.25: diff = 800 - 600 = 200, so the
                        // height is 600 + 50 = 650.
                        int diff = mediaHeights[0] - mediaHeights[mediaHeights.length - 1];
                        ViewGroup.LayoutParams layoutParams = topLayout.getLayoutParams();
                        layoutParams.height = (int) (mediaHeights[mediaHeights.length - 1] + diff * positionOffset);
                        topLayout.setLayoutParams(layoutParams);
                    } else {
                        if (position % medias.size() + 1 >= mediaHeights.length) {
                            return;
                        }
                        // Ordinary step to the next item. Example with heights [800, 600] at index
                        // 0 and offset 0.5: 800 + (600 - 800) * 0.5 = 700.
                        int diff = mediaHeights[position % medias.size() + 1] - mediaHeights[position % medias.size()];
                        ViewGroup.LayoutParams layoutParams = topLayout.getLayoutParams();
                        layoutParams.height = (int) (mediaHeights[position % medias.size()] + diff * positionOffset);
                        topLayout.setLayoutParams(layoutParams);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position % medias.size();
                if (medias.size() == 1) {
                    indicatorText.setBackground(null);
                    indicatorText.setVisibility(View.GONE);
                } else {
                    indicatorText.setVisibility(View.VISIBLE);
                    // Shows a one-based counter, for example "2/3" on the middle of three items.
                    indicatorText.setText((currentPage + 1) + "/" + medias.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * A null lastId asks for the first page, and any other value asks for the comments after that
     * id. Without a loaded dynamic the load is reported as failed at once; loadDynamic retries on
     * its first success.
     */
    private void loadComments(Integer lastId) {
        if (dynamicEntity != null) {
            ApiClient.getService()
                    .getDiscoverComments(dynamicEntity.getId(), lastId)
                    .enqueue(new ApiCallback<NormalResult<DynamicCommentListResult>>() {
                        @Override
                        public void onSuccess(int code, NormalResult<DynamicCommentListResult> result) {
                            // 加载第一页时清空数据
                            if (lastId == null) {
                                comments.clear();
                            }
                            DynamicCommentListResult data = result.getData();
                            if (data != null) {
                                // This local shadows the field; the qualified
                                // HotDynamicDetailActivity.this.comments below is the adapter's
                                // list.
                                List<DynamicCommentEntity> comments = data.getComments();
                                // An empty or missing page ends paging with onLoadMoreDone(true).
                                // A null data object still reports success with more pages
                                // possible.
                                if (comments == null || comments.size() == 0) {
                                    HotDynamicDetailActivity.this.onLoadMoreDone(true);
                                    return;
                                }
                                HotDynamicDetailActivity.this.comments.addAll(comments);
                            }
                            HotDynamicDetailActivity.this.onLoadMoreDone(false);
                        }

                        @Override
                        public void handleError(int code, ErrorResult.ErrorBean err) {
                            HotDynamicDetailActivity.this.onLoadMoreFailed();
                        }
                    });
        } else {
            onLoadMoreFailed();
        }
    }

    @Override
    protected void onLoadMore() {
        // The last loaded comment's id is the cursor for the next page. With no comments there is
        // no cursor, so the load is reported as failed.
        int commentSize = comments.size();
        if (commentSize > 0) {
            loadComments(comments.get(commentSize - 1).getId());
        } else {
            onLoadMoreFailed();
        }
    }


    @Override
    protected void onItemClick(int position) {
        // The comment menu opens for any comment that getItemAt returns for this position.
        DynamicCommentEntity comment = (DynamicCommentEntity) getItemAt(position);
        if (comment != null) {
            showCommentMenu(comment, barAvatar);
        }
    }

    @Override
    protected void loadData() {
        loadDynamic();
        loadPraises();
        loadComments(null);
    }

    /**
     * On the first success after a launch by id, dynamicEntity was null, so the comment and praise
     * loads from loadData bailed out; they are started here instead. When the entity came with the
     * intent, they already ran and are not repeated.
     */
    private void loadDynamic() {
        ApiClient.getService()
                .getDiscover(dynamicId)
                .enqueue(new ApiCallback<NormalResult<DynamicResult>>() {
                    @Override
                    public void onSuccess(int code, NormalResult<DynamicResult> result) {
                        if (result != null) {
                            DynamicResult data = result.getData();
                            if (data != null) {
                                DynamicEntity dynamic = data.getDiscover();
                                if (dynamic != null) {
                                    boolean firstLoad = dynamicEntity == null;
                                    dynamicEntity = dynamic;
                                    if (firstLoad) {
                                        loadComments(null);
                                        loadPraises();
                                    }
                                    bindDynamicInfo();
                                    refreshPraiseAndCounts();
                                } else {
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

    private Spanned spannedText;
    private HtmlImageGetter htmlImageGetter;

    /**
     * Feeds the five avatar slots in refreshPraiseAndCounts. It is replaced wholesale by
     * loadPraises and edited locally by togglePraise.
     */
    private final List<PraiseEntity> praises = new ArrayList<>();

    private void loadPraises() {

        if (dynamicEntity != null) {
            ApiClient.getService()
                    .getDiscoverPraises(dynamicEntity.getId(), null)
                    .enqueue(new ApiCallback<NormalResult<PraiseListResult>>() {
                        @Override
                        public void onSuccess(int code, NormalResult<PraiseListResult> result) {
                            // Cleared on every successful response, but redrawn only when data is
                            // present.
                            praises.clear();
                            if (result != null) {
                                PraiseListResult data = result.getData();
                                if (data != null) {
                                    praises.addAll(data.getPraises());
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

    @Override
    public void onClick(View v) {
        // Ids ending in 2 come from mToolbar, which createToolbar builds; those without the suffix
        // come from the overlay bar or the header.
        switch (v.getId()) {
            /// 回退或更多
            case R.id.bar_iv_back:
            case R.id.bar_iv_back2:
                onBackPressed();
                break;
            case R.id.bar_iv_image:
            case R.id.bar_iv_image2:
                showDynamicMenu(v);
                break;
            case R.id.bar_tv_care:
            case R.id.bar_tv_care2:
            case R.id.tv_add_attention:
                //关注
                if (followHelper == null) {
                    // The presenter does the follow request; its onResult rebinds the header so
                    // the follow buttons reflect the new state.
                    followHelper = new FollowPresenter() {
                        @Override
                        public void onResult(ValueHolder param) {
                            bindDynamicInfo();
                        }
                    };
                }
                if (dynamicEntity != null) {
                    followHelper.onUserClick(activity, v, dynamicEntity.getCreate_user());
                }
                break;
            case R.id.iv_collect:
                toggleFavorite();
                break;
            case R.id.iv_praise:
                togglePraise();
                break;
            case R.id.iv_share:
                showShareWindow(v);
                break;
            case R.id.tv_send:
                sendComment();
                break;
            //树--动态的点击跳转
            case R.id.rl_share_layout: {
                if (dynamicEntity != null && !TextUtils.isEmpty(dynamicEntity.getContent())) {
                    DynamicContentEntity dc = DynamicContentEntity.from(dynamicEntity.getContent());
                    if (dc != null) {
                        try {
                            Uri uri = Uri.parse(dc.getRedirect());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            activity.startActivity(intent);
                        } catch (Throwable exception) {
                            exception.printStackTrace();
                        }
                    }
                }
            }
            break;
            case R.id.civ_discover_avatar:
            case R.id.tv_discover_nick:
                //包含点击头像和昵称的
                switch (dynamicEntity.getCreate_user().getCer_type()) {
                    case 0:
                    case 10:
                    case 20:
                        UserHomeActivity.start(activity, dynamicEntity.getCreate_user());
                        break;
                    case 30:
                        //认证了合作商
                        ProjectShopActivity.startWithUserId(activity, String.valueOf(dynamicEntity.getCreate_user().getUserid()));
                        break;
                }
                break;
            case R.id.civ_user_more:
                //头像列表
                if (dynamicEntity != null) {
                    // The praise list screen receives only the dynamic id and loads its own data.
                    Intent intent=new Intent(activity, PraiseListActivity.class);
                    intent.putExtra("INTENT_DYNAMIC_ID",dynamicEntity.getId());
                    startActivity(intent);
                }
                break;
        }
    }


    /**
     * Created on first use and kept, so that onActivityResult can reach it after a share leaves
     * the app.
     */
    private ShareWindow shareWindow;
    private QqShare.BaseListener shareCallback;

    private void showShareWindow(View view) {
        if (dynamicEntity == null) {
            return;
        }
        if (shareWindow == null) {
            if (shareCallback == null) {
                shareCallback = new QqShare.BaseListener(activity) {
                    @Override
                    public void onComplete(Object response) {
                        ToastUtils.show(activity, "分享成功");
                    }
                };
            }
            shareWindow = new ShareWindow(activity);
            shareWindow.setShareListener(new ShareWindow.ShareWindowListener(activity));
        }
        // The QQ listener is replaced on every open. On completion it posts event 100, which
        // onEvent turns into a share record and a higher share count.
        shareWindow.setQQListener(new QqShare.BaseListener(activity) {
            @Override
            public void onComplete(Object response) {
                EventBus.getInstance().post(100, response, EventBus.MODE_CURRENT);
                ToastUtils.show(activity, "分享成功");
            }
        });
        shareWindow.setShareEntity(dynamicEntity);
        // Type 2 dynamics never open the share popup, although the entity is still handed to the
        // window.
        if (dynamicEntity.getType() != 2) {
            shareWindow.showPopupWindow();//隐私圈不分享
        }
    }

    /**
     * praise_state 0 sends a praise; any other value removes it. The count is adjusted locally so
     * the row updates without reloading the list.
     */
    private void togglePraiseComment(final DynamicCommentEntity comment, final int position) {
        if (comment == null) {
            return;
        }
        if (comment.getPraise_state() == 0) {
            ApiClient.getService()
                    .praiseDiscoverComment(comment.getId())
                    .enqueue(new ApiCallback<NormalResult<IdResult>>() {
                        @Override
                        public void onSuccess(int code, NormalResult<IdResult> idResultNormalResult) {
                            comment.setPraise_state(1);
                            comment.setPraise_count(comment.getPraise_count() + 1);
                            // Adapter positions include the header rows. Example: one header and
                            // comment index 0 means adapter item 1.
                            commentAdapter.notifyItemChanged(position + commentAdapter.getHeaderLayoutCount());
                        }
                    });
        } else {
            ApiClient.getService()
                    .deleteDiscoverCommentPraise(comment.getId(), 0)
                    .enqueue(new ApiCallback<MessageResult>() {
                        @Override
                        public void onSuccess(int code, MessageResult messageResult) {
                            if (ResultUtils.isOkResult(messageResult)) {
                                comment.setPraise_state(0);
                                comment.setPraise_count(comment.getPraise_count() - 1);
                                commentAdapter.notifyItemChanged(position + commentAdapter.getHeaderLayoutCount());
                            }
                        }
                    });
        }
    }

    private void togglePraise() {
        if (dynamicEntity == null) {
            return;
        }
        // The current state is captured before the request, so the callback flips exactly the
        // state that was sent, even if dynamicEntity changes meanwhile.
        boolean priase = dynamicEntity.getPraise_state() == 1;// 是否已赞
        (priase
                ? ApiClient.getService().deleteDiscoverPraise(dynamicEntity.getId())    // 已赞 => 取消点赞
                : ApiClient.getService().praiseDiscover(dynamicEntity.getId()))    // 未赞 => 点赞
                .enqueue(new ApiCallback<MessageResult>() {
                    @Override
                    public void onSuccess(int code, MessageResult messageResult) {
                        // The server list is requested again. The local edits below give immediate
                        // feedback and are overwritten by praises whenever that response arrives.
                        loadPraises();
                        if (priase) {
                            dynamicEntity.setPraise_state(0);
                            dynamicEntity.setPraise_count(dynamicEntity.getPraise_count() - 1);
                            if (myPraise != null) {
                                praises.remove(myPraise);
                            }
                            ToastUtils.show(activity, "取消赞成功");
                            refreshPraiseAndCounts();
                        } else {
                            dynamicEntity.setPraise_state(1);
                            dynamicEntity.setPraise_count(dynamicEntity.getPraise_count() + 1);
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

    private void toggleFavorite() {
        if (dynamicEntity == null) {
            return;
        }
        // Captured like the praise state. The callback flips favorite_state without inspecting the
        // response body, and refreshPraiseAndCounts repaints the collect icon.
        boolean favorite = dynamicEntity.getFavorite_state() == 1;
        (favorite
                ? ApiClient.getService().deleteDiscoverFavorite(dynamicEntity.getId(), 0)
                : ApiClient.getService().favoriteDiscover(dynamicEntity.getId())).
                enqueue(new ApiCallback<MessageResult>() {
                    @Override
                    public void onSuccess(int code, MessageResult messageResult) {
                        if (favorite) {
                            dynamicEntity.setFavorite_state(0);
                            ToastUtils.show(activity, "取消收藏成功");
                            refreshPraiseAndCounts();
                        } else {
                            dynamicEntity.setFavorite_state(1);
                            ToastUtils.show(activity, "收藏成功");
                            refreshPraiseAndCounts();
                        }
                    }
                });
    }

    /**
     * Handles event 100, posted after a completed QQ share. A pending share id of -1 is skipped;
     * otherwise the share is submitted and the local count rises. operatorText is rewritten in the
     * same format refreshPraiseAndCounts uses.
     */
    private void onEvent(int event, Object data) {
        switch (event) {
            case 100: {
                int shareType = ShareHelper.getPendingShareId();
                if (shareType != -1 && dynamicEntity.getId() != 0) {
                    Log.e("lyb", "sharetype=" + shareType);
                    ShareHelper.submitShare(dynamicEntity.getId(), shareType);
                    dynamicEntity.setShare_count(dynamicEntity.getShare_count() + 1);
                    operatorText.setText(StringUtils.concat(dynamicEntity.getShare_count(), "分享  ·  ", DateUtils.getRelativeDateTimeLabel(dynamicEntity.getCreate_time())));
                }
            }
            break;
        }
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before the base teardown, while recyclerView is still available.
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        super.onDestroy();
    }

    /**
     * On an OK result the count drops by one, the entity is removed by object identity, and paging
     * reports the end if no comments remain.
     */
    private void deleteComment(final DynamicCommentEntity comment) {
        ApiClient.getService().deleteDiscoverComment(comment.getId()).enqueue(new ApiCallback<MessageResult>() {
            @Override
            public void onSuccess(int code, MessageResult messageResult) {
                if (ResultUtils.isOkResult(messageResult)) {
                    dynamicEntity.setComment_count(dynamicEntity.getComment_count() - 1);
                    refreshPraiseAndCounts();
                    ToastUtils.show(activity, "删除评论成功");
                    comments.remove(comment);
                    HotDynamicDetailActivity.this.onLoadMoreDone(comments.isEmpty());
                }
            }
        });
    }


    private void deleteDynamic() {
        if (dynamicEntity != null) {
            ApiClient.getService().deleteDiscover(dynamicEntity.getId()).enqueue(new ApiCallback<MessageResult>() {
                @Override
                public void onSuccess(int code, MessageResult messageResult) {
                    if (ResultUtils.isOkResult(messageResult)) {
                        ToastUtils.show(activity, "删除成功");
                        // RESULT_OK goes back to the caller's requestCode from startWithKeyboard,
                        // so the caller can react to the deletion.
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
     * Hides the bottom bar, the overlay bar, the header and the list, and shows the plain toolbar
     * without its right side or author strip. A NullPointerException from any missing view is
     * caught, and the remaining steps are skipped.
     */
    private void showEmptyState() {
        try {
            findViewById(R.id.xiangmu_empty).setVisibility(View.VISIBLE);
            commentLayout.setVisibility(View.GONE);
            actionBarLayout.setVisibility(View.GONE);
            mToolbar.setVisibility(View.VISIBLE);
            // Called after mToolbar is made visible, so createHelper takes its colored-status-bar
            // path.
            createHelper();
            toolbarRightLayout.setVisibility(View.GONE);
            toolbarUserLayout.setVisibility(View.GONE);
            headerView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void showDynamicMenu(View view) {
        final String DYNAMIC_DELETE = "删除";
        final String DYNAMIC_REPORT = "举报";
        final ArrayList<String> menuList = new ArrayList<>();
        // A single entry: delete for the user's own dynamic, report for anyone else's.
        menuList.add(AppPreferences.getUserId(activity).equals(dynamicEntity.getCreate_user().getUserid()) ?
                DYNAMIC_DELETE : DYNAMIC_REPORT);
        ListPopup menu = new ListPopup(activity, menuList, new ListPopup.OnItemSelectListener() {
            @Override
            public void onItemSelected(String item, int index) {
                if (!TextUtils.isEmpty(item) && item.equals(DYNAMIC_DELETE)) {
                    deleteDynamic();
                } else if (!TextUtils.isEmpty(item) && item.equals(DYNAMIC_REPORT)) {
                    ReportActivity.startReportFromDynamic(activity, dynamicEntity);
                }
            }
        });
        menu.showPopupWindow();
    }

    private void showCommentMenu(final DynamicCommentEntity commentEntity, View view) {
        final String COMMENT_DELETE = "删除";
        final String COMMENT_REPORT = "举报";
        final String COMMENT_REPLY = "回复";
        final String COMMENT_COPY = "复制";
        final ArrayList<String> menuList = new ArrayList<>();

        // The first entry depends on who wrote the comment; reply and copy are always offered.
        menuList.add(AppPreferences.getUserId(activity).equals(commentEntity.getCreate_user().getUserid()) ?
                COMMENT_DELETE : COMMENT_REPORT);
        menuList.add(COMMENT_REPLY);
        menuList.add(COMMENT_COPY);

        new ListPopup(activity, menuList, new ListPopup.OnItemSelectListener() {
            @Override
            public void onItemSelected(String item, int index) {
                if (!TextUtils.isEmpty(item) && item.equals(COMMENT_DELETE)) {
                    deleteComment(commentEntity);
                } else if (!TextUtils.isEmpty(item) && item.equals(COMMENT_REPORT)) {
                    ReportActivity.startReportFromComment(activity, commentEntity);
                } else if (!TextUtils.isEmpty(item) && item.equals(COMMENT_REPLY)) {
                    replyToComment(commentEntity);
                } else if (!TextUtils.isEmpty(item) && item.equals(COMMENT_COPY)) {
                    // Copies the comment's text field (wmsg).
                    CommonUtils.copyToClipboard(activity, commentEntity.getWmsg());
                }
            }
        }).showPopupWindow();
    }


    private void refreshPraiseAndCounts() {
        if (dynamicEntity != null) {
            praiseIcon.setImageResource(dynamicEntity.getPraise_state() == 1 ? R.mipmap.attention_praise_list_green_icon_big : R.mipmap.attention_praise_list_icon_big);
            collectIcon.setImageResource(dynamicEntity.getFavorite_state() == 1 ? R.mipmap.attention_collect_green_icon : R.mipmap.attention_collect_icon);
        }
        // All five slots are hidden first, so a shorter list than last time leaves no stale
        // avatars.
        praiseLayout4.setVisibility(View.INVISIBLE);
        praiseLayout3.setVisibility(View.INVISIBLE);
        praiseLayout2.setVisibility(View.INVISIBLE);
        praiseLayout1.setVisibility(View.INVISIBLE);
        praiseLayout0.setVisibility(View.INVISIBLE);
        // 最多显示前五个点赞用户的头像
        switch (praises.size()) {
            case 0:
                break;
            default: {
                praiseLayout4.setVisibility(View.VISIBLE);
                String avatarUrl = CommonUtils.insertSuffix(praises.get(4).getCreate_user().getAvatar(), "-320");
                ImageUtils.loadAvatar(praiseAvatar4, avatarUrl);
            }
            case 4: {
                praiseLayout3.setVisibility(View.VISIBLE);
                String avatarUrl = CommonUtils.insertSuffix(praises.get(3).getCreate_user().getAvatar(), "-320");
                ImageUtils.loadAvatar(praiseAvatar3, avatarUrl);
            }
            case 3: {
                praiseLayout2.setVisibility(View.VISIBLE);
                String avatarUrl = CommonUtils.insertSuffix(praises.get(2).getCreate_user().getAvatar(), "-320");
                ImageUtils.loadAvatar(praiseAvatar2, avatarUrl);
            }
            case 2: {
                praiseLayout1.setVisibility(View.VISIBLE);
                String avatarUrl = CommonUtils.insertSuffix(praises.get(1).getCreate_user().getAvatar(), "-320");
                ImageUtils.loadAvatar(praiseAvatar1, avatarUrl);
            }
            case 1: {
                praiseLayout0.setVisibility(View.VISIBLE);
                String avatarUrl = CommonUtils.insertSuffix(praises.get(0).getCreate_user().getAvatar(), "-320");
                ImageUtils.loadAvatar(praiseAvatar0, avatarUrl);
            }
            break;
        }
        operatorText.setText(StringUtils.concat(dynamicEntity.getShare_count(), "分享  ·  ", DateUtils.getRelativeDateTimeLabel(dynamicEntity.getCreate_time())));
        if (dynamicEntity.getComment_count() > 0) {
            commentCountText.setVisibility(View.VISIBLE);
            commentCountLine.setVisibility(View.VISIBLE);
            // Example: a count of 12 gives "12 条评论". A count of 0 or less hides both the text and
            // its divider.
            commentCountText.setText(StringUtils.concat(dynamicEntity.getComment_count(), ' ', "条评论"));
        } else {
            commentCountText.setVisibility(View.GONE);
            commentCountLine.setVisibility(View.GONE);
        }
        praiseCountText.setText(StringUtils.concat(dynamicEntity.getPraise_count(), "个赞"));
    }

    /**
     * Fills the header, bar and toolbar from dynamicEntity, or hides the header when it is null.
     * It picks the media or no-media layout and builds the forwarded-content card. It runs again
     * after reloads and follow changes, so every branch sets visibility explicitly.
     */
    private void bindDynamicInfo() {
        if (dynamicEntity != null) {
            headerView.setVisibility(View.VISIBLE);
            UserEntity createUser = dynamicEntity.getCreate_user();
            if (createUser != null) {
                String nickname = createUser.getNickname();
                // A non-empty remark takes precedence over the nickname in all three title places.
                if (!TextUtils.isEmpty(createUser.getRemark())) {
                    headerNick.setText(createUser.getRemark());
                    barTitle.setText(createUser.getRemark());
                    toolbarTitle.setText(createUser.getRemark());
                } else {
                    headerNick.setText(nickname);
                    barTitle.setText(nickname);
                    toolbarTitle.setText(nickname);
                }

                String avatarUrl = CommonUtils.insertSuffix(createUser.getAvatar(), "-320");
                ImageUtils.loadAvatar(headerAvatar, avatarUrl);
                ImageUtils.loadAvatar(barAvatar, avatarUrl);
                ImageUtils.loadAvatar(toolbarAvatar, avatarUrl);
                // Shows the green "关注" style only when the author is not followed, is not the
                // current user, and the dynamic is not type 2. All other cases go to the else
                // branch.
                if (createUser.getFollow_state() == 0 && !AppPreferences.getUserId(activity).equals(createUser.getUserid()) && dynamicEntity.getType() != 2) {
                    addAttentionText.setText("关注");
                    barCareText.setText("关注");
                    barCareText.setBackground(ContextCompat.getDrawable(activity, R.drawable.green_round_r25));
                    barCareText.setTextColor(ContextCompat.getColor(activity, R.color.color_white));
                    toolbarCareText.setText("关注");
                    toolbarCareText.setBackground(ContextCompat.getDrawable(activity, R.drawable.green_round_r25));
                    toolbarCareText.setTextColor(ContextCompat.getColor(activity, R.color.color_white));
                    addAttentionText.setBackground(ContextCompat.getDrawable(activity, R.drawable.green_round_r25));
                    addAttentionText.setTextColor(ContextCompat.getColor(activity, R.color.color_white));
                } else {
                    // privateIcon is updated only on this path.
                    if (dynamicEntity.getType() == 2) {
                        privateIcon.setVisibility(View.VISIBLE);
                    } else {
                        privateIcon.setVisibility(View.GONE);
                    }
                    //是登录用户根本不显示关注
                    if (AppPreferences.getUserId(activity).equals(createUser.getUserid())) {
                        addAttentionText.setVisibility(View.INVISIBLE);
                        barCareText.setVisibility(View.INVISIBLE);
                        toolbarCareText.setVisibility(View.INVISIBLE);
                    } else {
                        // Followed author: the header button shows the grey "已关注" style. The bar
                        // and toolbar copies are restyled but set GONE, and the no-media scroll
                        // branch later copies the header button's visibility onto them.
                        addAttentionText.setVisibility(View.INVISIBLE);
                        addAttentionText.setVisibility(View.VISIBLE);
                        barCareText.setVisibility(View.GONE);
                        barCareText.setText("已关注");
                        barCareText.setTextColor(ContextCompat.getColor(activity, R.color.color_cccccc));
                        barCareText.setBackground(ContextCompat.getDrawable(activity, R.drawable.cccccc_round_r25));

                        toolbarCareText.setVisibility(View.GONE);
                        toolbarCareText.setText("已关注");
                        toolbarCareText.setTextColor(ContextCompat.getColor(activity, R.color.color_cccccc));
                        toolbarCareText.setBackground(ContextCompat.getDrawable(activity, R.drawable.cccccc_round_r25));


                        addAttentionText.setText("已关注");
                        addAttentionText.setTextColor(ContextCompat.getColor(activity, R.color.color_cccccc));
                        addAttentionText.setBackground(ContextCompat.getDrawable(activity, R.drawable.cccccc_round_r25));
                    }

                }
            }
            ArrayList<MediaEntity> medias = dynamicEntity.getMediaList();
            if (medias != null && medias.size() != 0) {
                // With media, the transparent actionBarLayout overlays the pager and mToolbar is
                // hidden. Without media, mToolbar is shown instead.
                actionBarLayout.setVisibility(View.VISIBLE);
                mToolbar.setVisibility(View.GONE);
                mediaHeights = new int[medias.size()];
                for (int i = 0; i < medias.size(); i++) {
                    MediaEntity media = medias.get(i);
                    int height = media.getHeight();
                    int width = media.getWidth();
                    if (height != 0) {
                        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
                        DisplayMetrics dm = new DisplayMetrics();
                        wm.getDefaultDisplay().getMetrics(dm);
                        // Scales each item to the screen width by its aspect ratio. Example: width
                        // 1080, media 1200 x 900 gives 1080 * 900 / 1200 = 810, then clamped
                        // between the x360 and a852 dimensions. An item whose height is 0 keeps 0.
                        int mediaHeight = dm.widthPixels * height / width;
                        float mediaHeightFloat = mediaHeight;
                        if (mediaHeightFloat < getResources().getDimension(R.dimen.x360)) { // 最小高度
                            mediaHeight = (int) getResources().getDimension(R.dimen.x360);
                            Log.e("lyb", "lyb=" + getResources().getDimension(R.dimen.x360));
                        } else if (mediaHeightFloat > getResources().getDimension(R.dimen.a852)) { // 最大高度
                            mediaHeight = (int) getResources().getDimension(R.dimen.a852);
                        }
                        mediaHeights[i] = mediaHeight;
                    }
                }
                // Must follow the loop, because the pager pages and their listener read
                // mediaHeights.
                bindMediaPager(medias);
                ViewBackgroundUtils.setBackgroundResource(indicatorText, R.drawable.hui_round_r15);
                mediaPager.setVisibility(View.VISIBLE);
                topLayout.setVisibility(View.VISIBLE);
            } else {
                actionBarLayout.setVisibility(View.GONE);
                mToolbar.setVisibility(View.VISIBLE);
                // Must follow the mToolbar visibility change, because createHelper picks the
                // colored status bar only while mToolbar is visible.
                createHelper();
                mediaPager.setVisibility(View.GONE);
                topLayout.setVisibility(View.GONE);
            }


            if (TextUtils.isEmpty(dynamicEntity.getWmsg())) {
                contentText.setVisibility(View.GONE);
            } else {
                contentText.setVisibility(View.VISIBLE);
            }
            TagSpanUtils.setTagText(activity, dynamicEntity.getWmsg(), contentText);
            dynamicEntity.getId();
            // The expand/collapse control is always hidden here, so the full text is shown.
            expandText.setVisibility(View.GONE);
            String address = dynamicEntity.getAddress();
            if (!TextUtils.isEmpty(address)) {
                locationText.setVisibility(View.VISIBLE);
                locationText.setText(address);
            } else {
                locationText.setVisibility(View.GONE);
            }
            operatorText.setText(StringUtils.concat(dynamicEntity.getShare_count(), "分享  ·  ", DateUtils.getRelativeDateTimeLabel(dynamicEntity.getCreate_time())));
            if (dynamicEntity.getComment_count() > 0) {
                commentCountText.setVisibility(View.VISIBLE);
                commentCountLine.setVisibility(View.VISIBLE);
                commentCountText.setText(StringUtils.concat(dynamicEntity.getComment_count(), ' ', "条评论"));
            } else {
                commentCountText.setVisibility(View.GONE);
                commentCountLine.setVisibility(View.GONE);
            }
            praiseCountText.setText(StringUtils.concat(dynamicEntity.getPraise_count(), "个赞"));

            //如果不是树的启动过来的
            final DynamicEntity treeSource = launchingActivity instanceof TreeHomeNewActivity ? dynamicEntity : dynamicEntity.getDynamic();
            if (!(launchingActivity instanceof TreeHomeNewActivity)) {
                DynamicEntity forwarded = dynamicEntity;
                if (forwarded != null) {
                    // Unless the launcher was TreeHomeNewActivity, the share card below is built
                    // from the nested dynamic from getDynamic(), which may be null. The field
                    // keeps the loaded dynamic.
                    forwarded = forwarded.getDynamic();
                    if (forwarded != null) {
                        treeEntity = JsonUtils.fromJson(forwarded.getContent(), TreeDTEntity.class);
                        if (treeEntity != null) {
                            // The card is shown only when the parsed entity has enable == 1 and at
                            // least one of content, media or title is non-empty.
                            if (treeEntity.getEnable() == 1) {
                                String content = treeEntity.getData().getContent();
                                String media = treeEntity.getData().getMedia();
                                String title = treeEntity.getData().getTitle();
                                if (TextUtils.isEmpty(content) && TextUtils.isEmpty(media) && TextUtils.isEmpty(title)) {
                                    shareLayout.setVisibility(View.GONE);
                                } else {
                                    shareLayout.setVisibility(View.VISIBLE);
                                    if (TextUtils.isEmpty(media)) {
                                        playIcon.setVisibility(View.GONE);
                                        shareImage.setVisibility(View.GONE);
                                    } else {
                                        // A "discover-video" type adds the play overlay on the
                                        // thumbnail.
                                        if (treeEntity.getType().equals("discover-video")) {
                                            playIcon.setVisibility(View.VISIBLE);
                                        } else {
                                            playIcon.setVisibility(View.GONE);
                                        }
                                        shareImage.setVisibility(View.VISIBLE);
                                        // The media string may be JSON with a url field or a plain
                                        // url. When parsing gives null, the raw string itself is
                                        // turned into a thumbnail url.
                                        ShareMediaEntity shareMedia = JsonUtils.fromJson(media, ShareMediaEntity.class);
                                        if (shareMedia == null) {
                                            ImageUtils.loadImage(shareImage, CommonUtils.toThumbnailUrl(media));
                                        } else {
                                            ImageUtils.loadImage(shareImage, CommonUtils.toThumbnailUrl(shareMedia.getUrl()));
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
                                // Event lines are built only for an enabled entity, so showEvents
                                // always sees a treeEntity it can read.
                                showEvents();
                            } else {
                                shareLayout.setVisibility(View.GONE);
                            }
                        } else {
                            shareLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
            // Reparses treeSource on each tap and opens its redirect with ACTION_VIEW. An empty
            // redirect does nothing, and exceptions from parsing the uri or starting the activity
            // are caught.
            treeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    treeEntity = JsonUtils.fromJson(treeSource.getContent(), TreeDTEntity.class);
                    String redirect = treeEntity.getData().getRedirect();
                    if (!TextUtils.isEmpty(redirect)) {
                        try {
                            Uri uri = Uri.parse(redirect);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            v.getContext().startActivity(intent);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // Takes over the card's click from onClick, with the same redirect handling as the
            // tree row above.
            shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    treeEntity = JsonUtils.fromJson(treeSource.getContent(), TreeDTEntity.class);
                    String redirect = treeEntity.getData().getRedirect();
                    if (!TextUtils.isEmpty(redirect)) {
                        try {
                            Uri uri = Uri.parse(redirect);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            v.getContext().startActivity(intent);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            headerView.setVisibility(View.GONE);
        }
    }

    /**
     * Event rows added to treeLayout, remembered so the next showEvents call removes exactly these
     * and leaves the layout's own children.
     */
    private final List<View> eventViews = new ArrayList<>();

    /**
     * Removes previous rows, then prefers the events list and falls back to the single event. With
     * neither, the tree row is hidden.
     */
    private void showEvents() {
        for (View old : eventViews) {
            treeLayout.removeView(old);
        }
        eventViews.clear();
        TreeDTEntity.DataBean.EventBean event = treeEntity.getData().getEvent();
        List<TreeDTEntity.DataBean.EventBean> events = treeEntity.getData().getEvents();
        if (events != null && events.size() > 0) {
            treeLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < events.size(); i++) {
                TreeDTEntity.DataBean.EventBean eventItem = events.get(i);
                View eventView = LayoutInflater.from(activity).inflate(R.layout.event_layout, null);
                TextView eventText = (TextView) eventView.findViewById(R.id.tv_jiontree);
                eventText.setTextColor(Color.parseColor("#9a9a9a"));
                String eventTitle = eventItem.getTitle();
                // Titles containing "span" are handled as HTML: CRLF becomes <br />, the text is
                // wrapped in html and body tags, and it is parsed with a shared image getter.
                // Other titles are set as plain text.
                if (eventTitle.contains("span")) {
                    eventTitle = eventTitle.replace("\r\n", "<br />").replace(" ", " ");
                    eventTitle = "<html><body>" + eventTitle + "</body></html>";
                    if (htmlImageGetter == null) {
                        htmlImageGetter = new HtmlImageGetter();
                    }
                    Spanned spanned = HtmlFormatter.fromHtml(eventTitle, null, htmlImageGetter);
                    eventText.setText(spannedText = spanned);
                } else {
                    eventText.setText(eventTitle);
                }
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                eventView.setLayoutParams(layoutParams);
                treeLayout.addView(eventView);
                eventViews.add(eventView);
            }
        } else {
            if (event != null) {
                treeLayout.setVisibility(View.VISIBLE);
                View eventView = LayoutInflater.from(activity).inflate(R.layout.event_layout, null);
                TextView eventText = (TextView) eventView.findViewById(R.id.tv_jiontree);
                eventText.setTextColor(Color.parseColor("#9a9a9a"));
                String eventTitle = event.getTitle();
                // The same HTML handling as the list branch, applied to the single event.
                if (eventTitle.contains("span")) {
                    eventTitle = eventTitle.replace("\r\n", "<br />").replace(" ", " ");
                    eventTitle = "<html><body>" + eventTitle + "</body></html>";
                    if (htmlImageGetter == null) {
                        htmlImageGetter = new HtmlImageGetter();
                    }
                    Spanned spanned = HtmlFormatter.fromHtml(eventTitle, null, htmlImageGetter);
                    eventText.setText(spannedText = spanned);
                } else {
                    eventText.setText(eventTitle);
                }
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                eventView.setLayoutParams(layoutParams);
                treeLayout.addView(eventView);
                eventViews.add(eventView);
            } else {
                treeLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends the input text as a new comment, or as a reply when replyUserId is set. On success the
     * count rises, everything reloads through loadData, and the input is cleared.
     */
    private void sendComment() {
        if (dynamicEntity == null) {
            return;
        }
        String content = commentInput.getText().toString();
        // Empty input stops here with a toast, and no request is sent.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(activity, "评论内容不能为空");
            return;
        }
        ApiClient.getService()
                .createDiscoverComment(dynamicEntity.getId(), content, replyUserId)
                .enqueue(new ApiCallback<MessageResult>() {
                    @Override
                    public void onSuccess(int code, MessageResult messageResult) {
                        if (ResultUtils.isOkResult(messageResult)) {
                            ToastUtils.show(activity, "评论成功");
                            dynamicEntity.setComment_count(dynamicEntity.getComment_count() + 1);
                            refreshPraiseAndCounts();
                            loadData();
                            commentInput.setText("");
                        } else {
                            ToastUtils.show(activity, "评论失败");
                        }
                    }
                });
    }

    /**
     * Enters reply mode: later sends carry this user's id until Delete on an empty input clears
     * it. The hint names the user being answered.
     */
    private void replyToComment(DynamicCommentEntity comment) {
        UserEntity hostUser = comment.getCreate_user();
        if (hostUser != null) {
            replyUserId = hostUser.getUserid();
            commentInput.setHint(StringUtils.concat("回复:", hostUser.getNickname()));
            commentInput.requestFocus();
            if (getTouchHelper() != null) {
                getTouchHelper().showKeyboard();
            }// 打开键盘
        }
    }

    @Override
    public void onKeyboardShown() {
    }

    @Override
    public void onKeyboardHidden() {
        Log.e("onKeyboardShowing", "onKeyboardShowingGoHiding");
    }

    @Override
    protected void loadFirstPage() {

    }

    @Override
    protected void initItemDecoration() {
    }

    @Override
    protected Toolbar createToolbar(ViewGroup parentLayout) {
        mToolbar = (Toolbar) getLayoutInflater().inflate(R.layout.bar_discover_detail, parentLayout, false);
        View toolbarBack = mToolbar.findViewById(R.id.bar_iv_back2);
        ImageView toolbarImage = (ImageView) mToolbar.findViewById(R.id.bar_iv_image2);
        toolbarUserLayout = (LinearLayout) mToolbar.findViewById(R.id.bar_ll_layout2);
        toolbarRightLayout = (FrameLayout) mToolbar.findViewById(R.id.layout_right2);
        toolbarAvatar = (ImageView) mToolbar.findViewById(R.id.bar_civ_avatar2);
        toolbarTitle = (TextView) mToolbar.findViewById(R.id.bar_tv_title2);
        toolbarCareText = (TextView) mToolbar.findViewById(R.id.bar_tv_care2);
        toolbarCareText.setOnClickListener(this);
        toolbarBack.setOnClickListener(this);
        toolbarImage.setOnClickListener(this);

        return mToolbar;
    }

    @Override
    protected StatusBarTintManager createHelper() {
        // When mToolbar is visible (no media, or the empty state), the status bar is colored and
        // no helper is returned. Otherwise a transparent tint helper is created and kept in
        // titleBarHelper.
        if (mToolbar.getVisibility() == View.VISIBLE) {
            Log.e("TAG", "TitleCompat111");

            showColorStatusBar(R.color.color_title_background);
            return null;
        } else {
            Log.e("TAG", "TitleCompat222");

            return titleBarHelper = StatusBarTintManager.create(activity, true, false).setBackgroundColor(0);
        }
    }

    /**
     * Recolors helper, which initTitleBar assigns, so this works only after initTitleBar has run.
     */
    protected final void setTitleBarAlpha(int barColor) {
        helper.setBackgroundColor(barColor);
    }

    /**
     * Creates the tint helper with a transparent background and applies its top margin to
     * actionBarView.
     */
    protected final void initTitleBar(boolean showHome, final View actionBarView) {

        helper = StatusBarTintManager.create(activity, showHome, false).setBackgroundColor(0);
        helper.getConfig().applyTopMargin(actionBarView);

    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        commentAdapter = new DynamicCommentAdapter(comments);
        commentAdapter.setOnItemChildClickListener(this);
        return commentAdapter;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        final DynamicCommentEntity comment = commentAdapter.getItem(position);
        if (comment != null) {
            switch (view.getId()) {
                case R.id.civ_comment_avatar:
                case R.id.tv_comment_nickname:
                    UserEntity user = comment.getCreate_user();
                    switch (user.getCer_type()) {
                        case 0:
                        case 10:
                        case 20:
                            UserHomeActivity.start(activity, user);
                            break;
                        case 30:
                            //认证合作商
                            ProjectShopActivity.startWithUserId(activity, String.valueOf(user.getUserid()));
                            break;
                    }
                    break;
                case R.id.iv_comment_reply:
                    replyToComment(comment);
                    break;
                case R.id.iv_comment_praise:
                case R.id.tv_comment_praise_count: {
                    togglePraiseComment(comment, position);
                }
                break;
            }
        }
    }
}
