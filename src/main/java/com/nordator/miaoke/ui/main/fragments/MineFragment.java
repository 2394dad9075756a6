/*
 * Shows the signed-in user's profile page: cached user data from AppPreferences is drawn at once,
 * then fresh data is requested and drawn when it arrives, and again each time the fragment is
 * shown after being hidden. The toolbar is laid over the scrolling body and fades from transparent
 * to opaque as the body scrolls past the cover image. One onClick handler routes taps on counts,
 * menu rows and toolbar icons to the matching screens, and opens a chat with a support account
 * fetched from the server.
 */
package com.nordator.miaoke.ui.main.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsFragment;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.discover.item.UserInfoPresenter;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.UserResult;
import com.nordator.miaoke.listeners.CommentActionListener;
import com.nordator.miaoke.ui.discover.ProjectShopActivity;
import com.nordator.miaoke.ui.dynamic.SendDynamicActivity;
import com.nordator.miaoke.ui.news.NewsActivity;
import com.nordator.miaoke.ui.setting.SettingActivity;
import com.nordator.miaoke.ui.ticket.MyTicketActivity;
import com.nordator.miaoke.ui.tree.MyAdoptionActivity;
import com.nordator.miaoke.ui.users.ChatActivity;
import com.nordator.miaoke.ui.users.MyAddressActivity;
import com.nordator.miaoke.ui.users.MyCertificationActivity;
import com.nordator.miaoke.ui.users.MyCollectionActivity;
import com.nordator.miaoke.ui.users.MyDynamicActivity;
import com.nordator.miaoke.ui.users.MyFansActivity;
import com.nordator.miaoke.ui.users.MyIdolActivity;
import com.nordator.miaoke.ui.users.MyTreeActivity;
import com.nordator.miaoke.ui.users.UserHomeActivity;
import com.nordator.miaoke.ui.users.order.MyOrderActivity;
import com.nordator.miaoke.ui.users.order.SalesAfterKotlinActivity;
import com.nordator.miaokecore.bases.ValueHolder;
import com.nordator.miaoke.widgets.pointer.DuPointer2;
import com.nordator.miaoke.widgets.scroller.MyScrollView;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineFragment extends AbsFragment
        implements View.OnClickListener {

    /**
     * 0xc is 12; passed as the request code when starting the send-post screen from the toolbar.
     */
    public static final int REQUEST_CODE = 0xc;

    /**
     * Fully transparent color; its RGB part is OR-ed with the alpha computed on scroll to tint the
     * toolbar.
     */
    private final int mToolbarColor = Color.parseColor("#00fafafa");
    private ImageView mIvMineCover;
    private TextView mTvMineNickname;
    private TextView mTvIdolCount;
    private TextView mTvFansCount;
    private TextView mTvStatusCount;
    private CircleImageView mCivUserAvatar;
    private ImageView mIvMineSetting;
    /**
     * Created on the first loadUserInfo call and reused for every later refresh.
     */
    private CommentActionListener mGetUserModel = null;
    /**
     * Badge on the news icon; shown or hidden by onEvent and hidden when the news screen is
     * opened.
     */
    private DuPointer2 mDpNewsCount;

    @Override
    protected View createRootView(View bodyView) {
        // A FrameLayout stacks its children: the body is added first and the toolbar after it, so
        // the toolbar is drawn over the top of the body. If initToolbar returns null the body view
        // is used alone.
        FrameLayout rootView = new FrameLayout(getActivity());
        mToolbar = initToolbar(rootView);
        if (mToolbar != null) {
            rootView.addView(bodyView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
            rootView.addView(mToolbar);
            return rootView;
        }
        return bodyView;
    }

    @Override
    public int setView() {
        return R.layout.fragment_mine;
    }

    @Override
    public Toolbar initToolbar(ViewGroup parentView) {
        Toolbar toolbar = (Toolbar) LayoutInflater.from(getActivity())
                .inflate(R.layout.bar_mine, parentView, false);
        mIvMineSetting = toolbar.findViewById(R.id.iv_mine_setting);
        mIvMineSetting.setOnClickListener(this);
        toolbar.findViewById(R.id.fl_mine_news).setOnClickListener(this);
        mDpNewsCount = toolbar.findViewById(R.id.dp_news_count);
        return toolbar;
    }

    @Override
    public void initBasic(Bundle savedInstanceState) {
        // Views are found before updateUI writes to them; the cached user is drawn right away,
        // then loadUserInfo requests fresh data.
        initViews();
        UserEntity user = AppPreferences.getUser(getContext());
        updateUI(user);
        loadUserInfo();
    }

    private void initViews() {
        MyScrollView msvMineLayout = findViewById(R.id.msv_mine_layout);
        mIvMineCover = findViewById(R.id.iv_mine_cover);
        mCivUserAvatar = (CircleImageView) findViewById(R.id.civ_user_avatar);
        mTvMineNickname = findViewById(R.id.tv_mine_nickname);
        mTvIdolCount = findViewById(R.id.tv_idol_count);
        mTvFansCount = findViewById(R.id.tv_fans_count);
        mTvStatusCount = findViewById(R.id.tv_status_count);

        mTvIdolCount.setOnClickListener(this);
        mTvFansCount.setOnClickListener(this);
        mTvStatusCount.setOnClickListener(this);
        findViewById(R.id.v_user_home_go).setOnClickListener(this);

        findViewById(R.id.ll_mine_order).setOnClickListener(this);
        findViewById(R.id.ll_mine_trees).setOnClickListener(this);
        findViewById(R.id.ll_mine_adoption).setOnClickListener(this);
        findViewById(R.id.ll_mine_collects).setOnClickListener(this);
        findViewById(R.id.ll_mine_addresss).setOnClickListener(this);
        findViewById(R.id.ll_mine_certifications).setOnClickListener(this);
        findViewById(R.id.ll_mine_services).setOnClickListener(this);
        findViewById(R.id.ll_mine_refund).setOnClickListener(this);
        findViewById(R.id.ll_setting).setOnClickListener(this);
        findViewById(R.id.ll_ticket).setOnClickListener(this);

        msvMineLayout.setOnScrollChangedListener(new MyScrollView.OnScrollChangedListener() {
            @Override
            public void onScrolled(int l, int t, int oldl, int oldt) {
                if (mToolbar != null) {
                    int coverHeight = mIvMineCover.getHeight();
                    // Before the cover is measured its height is 0, so 40 is used as the divisor
                    // instead.
                    if (coverHeight <= 0) coverHeight = 40;
                    float percent = 1.0f * t / coverHeight;
                    int alpha = (percent > 0.95d ? 255 : (int) (percent * 255));
                    // Moves the 0-255 value into the top byte, where a color int keeps its alpha.
                    alpha <<= 24;
                    mToolbar.setBackgroundColor(alpha | mToolbarColor);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_idol_count:
                //我的关注
                Intent mineIdolIntent = new Intent(getContext(), MyIdolActivity.class);
                startActivity(mineIdolIntent);
                break;
            case R.id.tv_fans_count:
                //我的粉丝
                Intent mineFansIntent = new Intent(getContext(), MyFansActivity.class);
                startActivity(mineFansIntent);
                break;
            case R.id.tv_status_count:
                //我的动态
                Intent mineDynamicIntent = new Intent(getContext(), MyDynamicActivity.class);
                startActivity(mineDynamicIntent);
                break;
            case R.id.ll_mine_order: {
                //我的订单
                MyOrderActivity.launch(mActivity, 0);
                break;
            }
            case R.id.ll_mine_trees: {
                //我的树木
                Intent mTreeIntent = new Intent(mActivity, MyTreeActivity.class);
                startActivity(mTreeIntent);
            }
            break;
            case R.id.ll_mine_adoption: {
                //我的认养
                Intent mTreeAdoptIntent = new Intent(mActivity, MyAdoptionActivity.class);
                startActivity(mTreeAdoptIntent);
            }
            break;
            case R.id.ll_mine_collects: {
                //我的收藏
                Intent mineCollectIntent = new Intent(getContext(), MyCollectionActivity.class);
                startActivity(mineCollectIntent);
            }
            break;
            case R.id.ll_mine_addresss: {
                //我的地址
                Intent mineAddressIntent = new Intent(getContext(), MyAddressActivity.class);
                startActivity(mineAddressIntent);
            }
            break;
            case R.id.ll_mine_certifications: {
                //我的认证
                Intent mineCertificationIntent = new Intent(getContext(), MyCertificationActivity.class);
                startActivity(mineCertificationIntent);
            }
            break;
            case R.id.ll_mine_services: {
                //联系客服
                kefu();
            }
            break;
            case R.id.ll_mine_refund: {
                //售后
                SalesAfterKotlinActivity.Companion.start(mActivity);
            }
            break;
            case R.id.ll_setting: {
                //设置
                Intent settingIntent = new Intent(getContext(), SettingActivity.class);
                startActivity(settingIntent);
            }
            break;
            case R.id.ll_ticket: {
                //单据
                MyTicketActivity.Companion.start(mActivity);
            }
            break;
            case R.id.iv_mine_setting: {
                //发动态
                SendDynamicActivity.startWithTag(mActivity, null, REQUEST_CODE);
            }
            break;
            case R.id.fl_mine_news:
                //消息
                mDpNewsCount.setVisibility(View.GONE);
                Intent newsIntent = new Intent(getContext(), NewsActivity.class);
                startActivity(newsIntent);
                break;
            case R.id.v_user_home_go: {
                //用户主页
                UserEntity user = AppPreferences.getUser(mActivity);
                // Same mapping as for post authors: 0, 10 and 20 open the user home, 30 opens the
                // project shop, and other values open nothing.
                int cer_type = user.getCer_type();
                switch (cer_type) {
                    case 0:
                    case 10:
                    case 20:
                        //普通用户
                        UserHomeActivity.start(mActivity, user);
                        break;
                    case 30:
                        //项目商店
                        ProjectShopActivity.startWithUserId(mActivity, String.valueOf(user.getUserid()));
                        break;

                }
            }
            break;
        }
    }

    /**
     * Asks the server for the support account and opens a chat with it; if the result or its data
     * is null no chat is opened.
     */
    private void kefu() {
        ApiClient.getService()
                .getKefu()
                .enqueue(new ApiCallback<NormalResult<UserResult>>() {
                    @Override
                    public void onSuccess(int i, NormalResult<UserResult> normalResult) {
                        if (normalResult != null) {
                            UserResult userResult = normalResult.getData();
                            if (userResult != null) {
                                UserEntity user = userResult.getUser();
                                ChatActivity.startChatWithUser(mActivity, user, null, 1);
                            }
                        }
                    }
                });

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible triggers a refresh, so counts changed on other screens are shown
        // when the user comes back.
        if (!hidden) {
            loadUserInfo();
        }
    }

    private void loadUserInfo() {
        if (mGetUserModel == null) {
            mGetUserModel = new UserInfoPresenter() {
                @Override
                public void onResult(ValueHolder result) {
                    UserEntity user = (UserEntity) result.get();
                    if (user != null) {
                        updateUI(user);
                    }
                }
            };
        }
        // Starts the fetch through the presenter; its onResult draws the user only when a non-null
        // UserEntity comes back, so a failed fetch leaves the cached data shown.
        mGetUserModel.onCommentClick(mActivity);
    }

    // code 987 carries the unread news count
    private void onEvent(final int code, final Object event) {
        // Code 1 refreshes the user info; any other code besides 987 is ignored.
        if (code == 1) {
            loadUserInfo();
        } else if (code == 987) {
            if (event instanceof Integer) {
                int count = (int) event;
                if (count > 0) {
                    mDpNewsCount.setVisibility(View.VISIBLE);
                    // Counts above 99 are capped in the text: 150 shows as "99+", 42 as "42". Zero
                    // or less hides the badge, and a non-Integer event leaves it unchanged.
                    mDpNewsCount.setText(count > 99 ? "99+" : String.valueOf(count));
                } else {
                    mDpNewsCount.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * A null user leaves every view as it was.
     */
    private void updateUI(UserEntity user) {
        if (user != null) {
            // The avatar is loaded from a variant of its URL with "-320" added by
            // CommonUtils.insertSuffix.
            String avatar = CommonUtils.insertSuffix(user.getAvatar(), "-320");
            ImageUtils.loadAvatar(mCivUserAvatar, avatar);
            mTvMineNickname.setText(user.getNickname());
            mTvIdolCount.setText(user.getFolloweds_count() + " 关注");
            mTvFansCount.setText(user.getBeingfolloweds_count() + " 粉丝");
            mTvStatusCount.setText(user.getDiscovers_count() + " 动态");
        }
    }
}
