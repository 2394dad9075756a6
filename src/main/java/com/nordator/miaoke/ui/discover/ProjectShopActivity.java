/*
 * Shows one shop's page: a collapsing header with cover, avatar, name and fan count above two
 * tabs, one listing the shop's projects and one with its contact details. initData works out which
 * shop to show from the launching intent, binds the views and sends a single request. The response
 * callback fills the header, settles the final shopId, builds the pager and sets up the follow and
 * chat buttons. A scroll listener on the app bar fades the toolbar in and swaps its icon set as
 * the header collapses. A failed or empty load replaces the page with an empty notice that has its
 * own close button.
 */
package com.nordator.miaoke.ui.discover;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.ImageLoader2;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.commons.CommonConstants;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.discover.item.FollowPresenter;
import com.nordator.miaoke.entities.ProjectShopEntity;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.ShopResult;
import com.nordator.miaoke.listeners.UserClickListener;
import com.nordator.miaoke.ui.common.ReportActivity;
import com.nordator.miaoke.ui.users.ChatActivity;
import com.nordator.miaoke.widgets.frame.RCRelativeLayout;
import com.nordator.miaoke.widgets.popu.ListPopup;
import com.nordator.miaoke.widgets.tablayout.TabLayout;
import com.nordator.miaokecore.bases.StatusBarTintManager;
import com.nordator.miaokecore.bases.ValueHolder;
import com.nordator.miaokecore.utils.StatusBarUtils;

import java.util.ArrayList;

public class ProjectShopActivity extends AbsActivity implements View.OnClickListener {

    /**
     * Tab titles in pager order: index 0 is the project list and index 1 the shop details;
     * getCount and getPageTitle both read this array, so its length fixes the number of pages.
     */
    private final String[] tabTitles = {"项目", "商家"};
    /**
     * Id handed to the project tab; filled from the intent in initData and overwritten with the
     * server's id after a successful load, so a page opened by user id still ends up with a shop
     * id.
     */
    private String shopId;
    /**
     * Set only when the intent carries no shop entity but does carry a user id; the shop is then
     * looked up by its owner.
     */
    private String userIdArg = null;
    private TabLayout tabLayout;
    private View lookLikeView;
    private TextView shopNameText;
    private TextView fansText;
    /**
     * Last successful response; its user drives the follow button, both when the page loads and
     * after each follow click.
     */
    private ShopResult shopResult;
    private ProjectShopEntity shopEntity;
    private TextView titleText;
    private TextView concernButton;
    /**
     * Created on the first follow click and reused for every later one.
     */
    private UserClickListener followPresenter;
    private ImageView backImage;//返回按钮
    private ImageView moreImage;//更多
    private ImageView chatImage;//聊天按钮
    private ViewPager viewPager;//主页
    private ImageView coverImage;//头背景
    private ShopInfoFragment shopInfoFragment; //商家
    private RelativeLayout userLayout;//用户信息布局
    private RCRelativeLayout avatarLayout;
    private ImageView avatarImage;//头像
    private AppBarLayout appBarLayout;
    private boolean isFirstLoad = true;
    /**
     * Absolute collapse distance of the app bar in pixels, 0 when fully expanded; it is the
     * numerator of the toolbar fade ratio.
     */
    private int appBarOffset = 0;
    private int initialTab = 1;


    /**
     * Opens the page for a known shop; initData reads the entity back under the same SHOP_INFO key
     * and takes its id, or shop_id when id is empty.
     */
    public static void startWithShop(Context context, ProjectShopEntity shop) {
        Intent intent = new Intent(context, ProjectShopActivity.class);
        intent.putExtra("SHOP_INFO", shop);
        context.startActivity(intent);
    }

    /**
     * Opens the page for the shop owned by a user; initData uses this only when no SHOP_INFO extra
     * is present.
     */
    public static void startWithUserId(Context context, String userId) {
        Intent intent = new Intent(context, ProjectShopActivity.class);
        intent.putExtra("USERID", userId);
        context.startActivity(intent);
    }

    @Override
    protected View createLayout(int layoutId) {
        return createFrameLayout(layoutId);
    }

    @Override
    protected void applyStatusBar() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_project_shop;
    }

    @Override
    public void initData(Bundle bundle) {
        setTitle("");

        Intent intent = getIntent();
        // The shop source is chosen in a fixed order: a serialized entity, then a USERID extra,
        // then a deep-link URI whose query parameter is named by the scheme_params_shop string. If
        // none gives a value, shopId and userIdArg stay empty and requestShopByIdOrUser sends no
        // request.
        shopEntity = (ProjectShopEntity) intent.getSerializableExtra("SHOP_INFO");
        String userId = intent.getStringExtra("USERID");
        if (shopEntity != null) {
            shopId = shopEntity.getId();
            if (TextUtils.isEmpty(shopId))
                shopId = shopEntity.getShop_id();
        } else if (!TextUtils.isEmpty(userId)) {
            userIdArg = userId;
        } else {
            Uri uri = intent.getData();
            if (uri != null) {
                String id = uri.getQueryParameter(getString(R.string
                        .scheme_params_shop));
                if (!TextUtils.isEmpty(id))
                    shopId = id;
            }
        }

        //绑定
        coverImage = (ImageView) findViewById(R.id.iv_cover);
        userLayout = (RelativeLayout) findViewById(R.id.ll_user_layout);
        shopNameText = (TextView) findViewById(R.id.tv_shop_name);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        avatarLayout = (RCRelativeLayout) findViewById(R.id.rcrl_avatar);
        avatarImage = (ImageView) findViewById(R.id.civ_avatar);
        fansText = (TextView) findViewById(R.id.tv_fans);
        tabLayout = (TabLayout) findViewById(R.id.tab_title);
        toolbar = (Toolbar) findViewById(R.id.mToolbar);
        backImage = (ImageView) findViewById(R.id.bar_iv_back);//返回键
        moreImage = (ImageView) findViewById(R.id.bar_iv_image);//更多
        chatImage = (ImageView) findViewById(R.id.img_chat);//聊天

        /**绑定监听*/
        backImage.setOnClickListener(this);
        // All three toolbar icons share onClick below, which dispatches on the view id.
        moreImage.setOnClickListener(this);
        chatImage.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.bar_tv_title);
        lookLikeView = findViewById(R.id.ll_toolbar_actual_look_like);
        int indicatorWidth = getResources().getDimensionPixelOffset(R.dimen
                .x50);
        tabLayout.setIndicatorWidth(indicatorWidth);
        //关注按钮
        concernButton = (TextView) findViewById(R.id.tv_concern);
        //添加点击事件
        concernButton.setOnClickListener(this);

        //空提示界面点击事件
        findViewById(R.id.img_finsh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //setuptoolbar
        if (helper != null) {
            helper.addStatusBarMargin(toolbar);
        }
        //加载商家
        requestShopByIdOrUser();
        //添加toolbar滚动事件
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Log.e("verticalOffset", "verticalOffset=" + verticalOffset);
                appBarOffset = Math.abs(verticalOffset);
                // The coloured status bar is hidden on every offset change and shown again only
                // when the offset is exactly 0 (fully expanded), which also resets appBarOffset.
                hideColorStatusBarInHere(true);
                if (verticalOffset == 0) {//完全向下滚动
                    hideColorStatusBarInHere(false);
                    appBarOffset = 0;
                }
                if (toolbar != null) {//渐变toolbar
                    // max is the screen y of userLayout's bottom edge, so the ratio grows as the
                    // header scrolls up. Once that edge has gone above the top of the screen the
                    // sum is zero or negative, and 40 is used instead to keep the division
                    // positive.
                    int[] location = new int[2];
                    userLayout.getLocationOnScreen(location);
                    int height = userLayout.getHeight();
                    int max = location[1] + height;
                    if (max <= 0) {
                        max = 40;
                    }
                    // Example: offset 150 with userLayout at y 200 and height 100 gives max 300
                    // and percent 0.5, so the dark icons and visible title are chosen and alpha is
                    // (int)(255 * 0.5) = 127. With max fixed at 40 the ratio can pass 1, e.g. 300
                    // / 40 = 7.5.
                    float percent = appBarOffset * 1f / max;
                    // Below half the ratio the header counts as expanded: white icons over the
                    // cover, light status-bar mode off, title hidden. From 0.5 up the dark icon
                    // set and the title are shown.
                    if (percent < 0.5f) {//展开时
                        StatusBarUtils.setLightStatusBar(activity, false);
                        backImage.setImageResource(R.mipmap.icon_return_white);
                        moreImage.setImageResource(R.mipmap.inbox_report_white_icon);
                        chatImage.setImageResource(R.mipmap.me_white_news_icon);
                        titleText.setVisibility(View.INVISIBLE);
                    } else {
                        StatusBarUtils.setLightStatusBar(activity, true);
                        backImage.setImageResource(R.mipmap.icon_return);
                        moreImage.setImageResource(R.mipmap.icon_more);
                        chatImage.setImageResource(R.mipmap.me_news_icon);
                        titleText.setVisibility(View.VISIBLE);
                    }
                    // Anything above 0.95, ratios above 1 included, snaps to 1, so alpha never
                    // exceeds 255 and the bar becomes fully opaque just before the header is fully
                    // collapsed.
                    if (percent > 0.95) {
                        percent = 1;
                    }
                    int alpha = (int) (255 * percent);
                    // alpha << 24 puts the alpha into the top byte of an ARGB int, OR-ed over the
                    // remaining bits of TRANSPARENT_COLOR; the same colour goes to the toolbar and
                    // the status-bar helper so both fade together.
                    int color = CommonConstants.TRANSPARENT_COLOR | (alpha << 24);
                    toolbar.setBackgroundColor(color);
                    helper.setBackgroundColor(color);
                }
            }
        });
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    @Override
    protected StatusBarTintManager createHelper() {
        return StatusBarTintManager.create(this, true, false).addStatusBarMargin(toolbar);
    }

    /**
     * 加载商家数据
     */
    private void requestShopByIdOrUser() {
        // A shop id wins when both are set, and a user id is sent only when no shop id was found,
        // so exactly one of the two arguments is non-null.
        if (!TextUtils.isEmpty(shopId)) {
            requestShop(shopId, null);
        } else if (!TextUtils.isEmpty(userIdArg)) {
            requestShop(null, userIdArg);
        }
    }

    /**
     * Fetches the shop by id or by owner. The error handler, missing data and a missing shop all
     * end in showLoadFailed; a null response body ends with no change to the page.
     */
    private void requestShop(String shopId, String userId) {
        ApiClient.getService().getShop(shopId, userId).enqueue(new
                                                                             ApiCallback<NormalResult<ShopResult>>() {
                                                                                 @Override
                                                                                 public void handleError(int code, ErrorResult.ErrorBean bean) {
                                                                                     super.handleError(code, bean);
                                                                                     showLoadFailed();
                                                                                 }

                                                                                 @Override
                                                                                 public void onSuccess(int code, NormalResult<ShopResult> shopResultNormalResult) {
                                                                                     if (shopResultNormalResult != null) {
                                                                                         shopResult = shopResultNormalResult.getData();
                                                                                         if (shopResult != null) {
                                                                                             shopEntity = shopResult.getShop();
                                                                                             if (shopEntity != null) {
                                                                                                 bindShopInfo(shopEntity);
                                                                                                 // The id is read again from the returned entity
                                                                                                 // before setupViewPager, because the project tab's
                                                                                                 // fragment is built from this field; a page opened
                                                                                                 // by user id has no shopId until here.
                                                                                                 ProjectShopActivity.this.shopId = shopEntity.getId();
                                                                                                 if (TextUtils.isEmpty(ProjectShopActivity.this.shopId))
                                                                                                     ProjectShopActivity.this.shopId = shopEntity.getShop_id();
                                                                                                 UserEntity user = shopResult.getUser();
                                                                                                 if (user != null) {
                                                                                                     //用户信息
                                                                                                     fansText.setText("粉丝 " + user.getBeingfolloweds_count());
                                                                                                 }
                                                                                                 // shopEntity was replaced above, so the details tab
                                                                                                 // is built from the server's entity rather than the
                                                                                                 // one passed in the intent.
                                                                                                 setupViewPager();
                                                                                                 if (user != null)
                                                                                                     updateFollowButton(user);
                                                                                             } else {
                                                                                                 showLoadFailed();
                                                                                             }
                                                                                         } else {
                                                                                             showLoadFailed();
                                                                                         }
                                                                                     }
                                                                                 }
                                                                             }

        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_iv_back:
                onBackPressed();
                break;
            case R.id.bar_iv_image: //更多
                showReportPopup(v);
                break;
            case R.id.img_chat://消息
                // Chat opens with the shop owner's user id; the tap does nothing while no shop
                // entity is held.
                if (shopEntity != null)
                    ChatActivity.startChatWithUserId(activity, shopEntity.getUserid());
                break;
            case R.id.tv_concern://关注
                // The presenter's onResult redraws the button from shopResult's user, and the
                // click itself passes that user, so the click relies on a completed load having
                // set shopResult.
                if (followPresenter == null) {
                    followPresenter = new FollowPresenter() {
                        @Override
                        public void onResult(ValueHolder value) {
                            updateFollowButton(shopResult.getUser());
                        }
                    };
                }
                followPresenter.onUserClick(activity, v, shopResult.getUser());
                break;

        }
    }

    @Override
    protected Toolbar createToolbar(ViewGroup container) {
        // The base class builds no toolbar here; the layout's own toolbar is bound in initData.
        return null;
    }

    private void showReportPopup(View v) {
        ArrayList<String> showTexts = new ArrayList<>();
        showTexts.add("举报");
        // The popup holds a single entry; choosing it opens the report screen for the current
        // shopEntity.
        ListPopup popup = new ListPopup(activity, showTexts, new ListPopup.OnItemSelectListener() {
            @Override
            public void onItemSelected(String content, int position) {
                if (!TextUtils.isEmpty(content) && content.equals("举报")) {
                    ReportActivity.startReportFromShop(activity, shopEntity);
                }
            }
        });
        popup.showPopupWindow();
    }

    private void setupViewPager() {
        // Built only after a successful load, with one cached fragment per tab: getItem hands back
        // the same instance on repeat calls, and any position other than 0 or 1 gives null.
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            private ShopMainFragment mainFragment;

            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }

            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0://项目
                        if (mainFragment == null)
                            mainFragment = ShopMainFragment.newInstance(shopId);
                        return mainFragment;
                    case 1://商家
                        if (shopInfoFragment == null) {
                            // Kept in an activity field, while mainFragment lives only inside the
                            // adapter.
                            shopInfoFragment = ShopInfoFragment.newInstance(shopEntity);
                        }
                        return shopInfoFragment;
                }
                return null;
            }

        };
        viewPager.setAdapter(pagerAdapter);
        // The tabs take their labels from getPageTitle, which is why the pager gets its adapter
        // first.
        tabLayout.setupWithViewPager(viewPager);
    }

    /***
     * 加载失败显示页面
     */
    private void showLoadFailed() {
        // Replaces the whole shop page with the empty notice: toolbar and main layout hidden,
        // notice shown, status bar and toolbar turned white with dark icons, more button hidden.
        // The notice's close button was wired to finish() in initData.
        try {
            toolbar.setVisibility(View.GONE);
            findViewById(R.id.layout_finsh).setVisibility(View.VISIBLE);//工具栏
            findViewById(R.id.layout_shopAll).setVisibility(View.GONE);//整布局
            backImage.setImageResource(R.mipmap.icon_return);
            findViewById(R.id.layout_shopdetele_empty).setVisibility(View.VISIBLE);//提示符
            showColorStatusBar(R.color.color_white);
            StatusBarUtils.setLightStatusBar(activity, true);
            moreImage.setVisibility(View.INVISIBLE);//隐藏更多
            toolbar.setBackgroundColor(ContextCompat.getColor(activity,
                    R.color.color_white));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新关注按钮
     */
    private void updateFollowButton(UserEntity userEntity) {
        // Three cases: the viewer owns the shop, so follow and chat are hidden; the user's block
        // flag is true, so follow keeps its space as INVISIBLE and chat is hidden; otherwise both
        // show, with follow_state 0 drawn as the green follow label and any other value as the
        // grey followed label.
        if (AppPreferences.getUserId(activity).equals(userEntity.getUserid())) {
            concernButton.setVisibility(View.GONE);
            chatImage.setVisibility(View.GONE);
            concernButton.setVisibility(View.GONE);
        }else if(userEntity.getBlock() != null && userEntity.getBlock()){
            concernButton.setVisibility(View.INVISIBLE);
            chatImage.setVisibility(View.GONE);
        }else {
            concernButton.setVisibility(View.VISIBLE);
            chatImage.setVisibility(View.VISIBLE);
            if (userEntity.getFollow_state() == 0) {
                concernButton.setText("关注");
                concernButton.setTextColor(ContextCompat.getColor(activity,
                        R.color.color_white));
                concernButton.setBackground(ContextCompat.getDrawable(activity,
                        R.drawable.green_round_r25));
            } else {
                concernButton.setText("已关注");
                concernButton.setTextColor(ContextCompat.getColor(activity,
                        R.color.color_cccccc));
                concernButton.setBackground(ContextCompat.getDrawable(activity,
                        R.drawable.cccccc_round_r25));
            }
        }

    }


    private void bindShopInfo(ProjectShopEntity shop) {
        if (shop != null) {
            // The cover is loaded only when a URL is present, while the avatar always goes through
            // the loader with the default business avatar resource and an x8 corner radius.
            if (!TextUtils.isEmpty(shop.getCover()))
                ImageUtils.loadImage(coverImage, shop.getCover());
            // The avatar URL gets the "-320" suffix through CommonUtils.insertSuffix before
            // loading.
            String url = CommonUtils.insertSuffix(shop.getAvatar(), "-320");
            ImageLoader2.getInstance().loadRounded(activity, url, avatarImage, R.mipmap
                    .business_default_avata, getResources().getDimensionPixelSize(R.dimen.x8));
            // The name goes to the header, the collapsed toolbar title and the activity title.
            shopNameText.setText(shop.getName());
            titleText.setText(shop.getName());
            setTitle(shop.getName());
            // Once a shop is bound the empty-shop notice is kept hidden.
            findViewById(R.id.layout_shopdetele_empty).setVisibility(View.GONE);
        }
    }

}
