/*
 * Shows another user's energy forest, driven by the followed user passed in the start intent.
 * loadHomeData fetches one home payload, and bindHomeEntity spreads it over the header (avatar,
 * energy total, tree and medal counts), the WaterView of energy drops, the date-grouped log list,
 * a live-weather query and the item bag. Drops flow from energyBeans through classifyEnergy into
 * flagged, upcoming and current lists, and fillDisplayList picks up to ten of them for the
 * WaterView. Tapping a drop calls collectEnergy, which updates those lists and may request the
 * next page. Items are split by flag into bag lists and goods lists. useItem checks counts and
 * time windows, calls the server, then plays a Lottie clip whose end handler clears isUsing,
 * reloads home data and shows a result popup.
 */
package com.nordator.miaoke.ui.tree;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsListActivity;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.commons.CartoonBackgroundUtils;
import com.nordator.miaoke.commons.CommonConstants;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.commons.DateUtils;
import com.nordator.miaoke.commons.SeasonalBackgrounds;
import com.nordator.miaoke.entities.BannerEntity;
import com.nordator.miaoke.entities.Cartoon;
import com.nordator.miaoke.entities.ConfigBean;
import com.nordator.miaoke.entities.EnergyBackgroundBean;
import com.nordator.miaoke.entities.EnergyBean;
import com.nordator.miaoke.entities.EnergyTreeType;
import com.nordator.miaoke.entities.GoodsObj;
import com.nordator.miaoke.entities.MedalCountBean;
import com.nordator.miaoke.entities.StageItem;
import com.nordator.miaoke.entities.TreeTypeBean;
import com.nordator.miaoke.entities.UseDaoJuBean;
import com.nordator.miaoke.entities.UserEnergyHomeEntity;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.entities.results.EnergyAcquire;
import com.nordator.miaoke.entities.results.EnergyAcquireLog;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.FollowedEnergyResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.UserAddressListResult;
import com.nordator.miaoke.entities.results.UserEnergyResult;
import com.nordator.miaoke.listeners.CommentActionListener;
import com.nordator.miaoke.ui.animation.Rotate3dAnimation;
import com.nordator.miaoke.ui.countdown.PaymentCountDownTimer;
import com.nordator.miaoke.ui.discover.ProjectShopActivity;
import com.nordator.miaoke.ui.users.UserHomeActivity;
import com.nordator.miaoke.widgets.popuwindows.CommonPopupWindow;
import com.nordator.miaoke.widgets.waterview.WaterEnergy;
import com.nordator.miaoke.widgets.waterview.WaterView;
import com.nordator.miaokecore.bases.StatusBarTintManager;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.pinned.PinnedHeaderItemDecoration;
import com.nordator.miaokecore.utils.NumberFormatUtil;
import com.wx.goodview.GoodView;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Implements four callbacks: view clicks for the header and item controls, child clicks in the log
 * rows, the AMap weather search result, and Observer notifications, where the integer 4 triggers a
 * throttled home reload.
 */
public class HisForestActivity extends AbsListActivity implements View.OnClickListener,BaseQuickAdapter.OnItemChildClickListener, WeatherSearch.OnWeatherSearchListener, Observer {
    private View headerView;
    /**
     * Filled by createHeaderView; it shows the drops in displayedBeans and reports taps and
     * finished countdowns through the two listener fields below.
     */
    public WaterView waterView;
    private RelativeLayout topLayout;
    private RelativeLayout actionBarLayout;

    private GoodView goodView;
    private RelativeLayout myEnergyLogLayout;
    private CircleImageView avatarImage;
    private TextView allEnergyText;
    private TextView titleText;
    private ImageView backImage;
    private TextView forestNumText;
    private TextView honorNumText;
    private RelativeLayout waterLayout, logLayout;
    private ImageView treeImage;
    private ImageView coverImage;

    /**
     * Each popup field is replaced in its show method only when it is null or no longer showing,
     * so a popup already on screen is kept.
     */
    private CommonPopupWindow bagPopup;
    private CommonPopupWindow useItemPopup;
    private CommonPopupWindow noItemPopup;
    private RelativeLayout ccLayout, jsLayout;

    /**
     * All Lottie views live in the header and are assigned by createHeaderView; the init methods
     * called from initData configure them afterwards.
     */
    private LottieAnimationView rainAnimation;
    private LottieAnimationView wormAnim1, wormAnim2, wormAnim3;
    private LottieAnimationView weedAnimStart,weedAnimEnd;
    private LottieAnimationView jsAnimation;

    // 底部弹窗锚点
    private FrameLayout popupAnchorLayout;
    /**
     * Count badges and icons for the two header item controls, updated by refreshBagItems from the
     * bag and goods lists.
     */
    private TextView ccCountText, jsCountText;
    private ImageView ccIcon, jsIcon;

    /**
     * Tree type name from the last home payload; appendEnergyLog stamps it onto log entries it
     * creates locally.
     */
    private String treeName;
    /**
     * Date label of the last header inserted into logItems. A new header is added only when an
     * entry's formatted date differs from it, and it is reset to "" whenever logItems is rebuilt
     * from the start.
     */
    private String lastDateLabel;
    // 用于保存和管理显示列表的数据
    private final List<Object> logItems = new ArrayList<>();  // 用于适配器
    /**
     * Raw log entries without labels, kept so appendEnergyLog can put a new entry at the front and
     * rebuild logItems from the whole list.
     */
    private final List<EnergyAcquireLog.EnergyLogBean> energyLogs = new ArrayList<>();
    private final List<BannerEntity> banners = new ArrayList<>();
    /**
     * The last page of drops from the server, replaced whole whenever a different page arrives;
     * onBackPressed scans it for flagged drops.
     */
    private final List<EnergyBean> energyBeans = new ArrayList<>();
    /**
     * At most ten drops handed to the WaterView, chosen by fillDisplayList.
     */
    private final List<EnergyBean> displayedBeans = new ArrayList<>();
    /**
     * Drops whose flag is set; collectEnergy removes a drop from here as soon as a collect
     * succeeds.
     */
    private final List<EnergyBean> flaggedBeans = new ArrayList<>();
    /**
     * Unflagged drops whose start time is not after now, plus collected drops that still have
     * energy left.
     */
    private final List<EnergyBean> currentBeans = new ArrayList<>();
    private final List<EnergyBean> upcomingBeans = new ArrayList<>();

    // 树木类型
    private final List<EnergyTreeType.TreeBean> treeTypes = new ArrayList<>();

    private WeatherSearchQuery weatherQuery;
    private WeatherSearch weatherSearch;
    private LocalWeatherLive liveWeather;

    private CommentActionListener helper2=null;
    //照顾的好友
    private FollowedEnergyResult.FollowedBean followedUser;
    /**
     * User taken from the home payload. useItem sends its id, and the forest, honor and log-header
     * clicks read it, so those paths depend on a home load having delivered a user.
     */
    private UserEntity userEntity;

    /**
     * Launches with request code 111; leaving through back or the back arrow returns RESULT_OK
     * with a boolean "remain" extra.
     */
    public static void start(Activity activity, FollowedEnergyResult.FollowedBean followedUser) {
        Intent intent = new Intent(activity, HisForestActivity.class);
        intent.putExtra("FollowedBean", followedUser);
        activity.startActivityForResult(intent,111);
    }

    private int pageNum = 0;
    /**
     * Sum of all medal counts from the last home payload; the honor click passes it on as text.
     */
    int medalTotal = 0;
    /**
     * Cleared on the first successful home response, even one without data, but not on an error;
     * until then onResume does not reload.
     */
    private boolean firstLoad=true;

    /**
     * Energy total of the user in the last payload, formatted into allEnergyText with a "g"
     * suffix.
     */
    private long userEnergyValue;
    /**
     * Sum of vertical scroll deltas since the list was last at its top; it drives the action bar
     * alpha.
     */
    private int scrollOffset;

    private PickEnergyDynamicAdapter energyAdapter;

    /**
     * Appends to flaggedBeans, upcomingBeans and currentBeans without clearing them, so callers
     * clear first. Flagged drops go to flaggedBeans in list order. Each unflagged drop goes to
     * upcomingBeans when its start time is after now and to currentBeans otherwise. Example: a
     * drop starting ten minutes from now gives diff > 0 and is upcoming; one that started an hour
     * ago gives a negative diff and is current; a diff of exactly 0 also lands in current.
     */
    private void classifyEnergy(){
        for (int i = 0; i < energyBeans.size(); i++) {
            if(energyBeans.get(i).isFlag()){
                 flaggedBeans.add(energyBeans.get(i));
            }
        }

        for (int i = 0; i < energyBeans.size(); i++) {
            EnergyBean b = energyBeans.get(i);

            if(!b.isFlag()){
                //是今天就放到当前
                long diff = DateUtils.parseIsoToMillis(b.getStart_time()) - DateUtils.parseIsoToMillis(DateUtils.getCurrentDateString());
                if (diff > 0) {
                    upcomingBeans.add(b);
                } else {
                    currentBeans.add(b);
                }
            }

        }


    }

    /**
     * Inflates the header once and caches every view reference; later calls return the same view.
     * It also wires WaterView's collect and countdown listeners and all header click targets, so
     * the fields it fills stay null until it has run.
     */
    private View createHeaderView() {
        if (headerView == null) {
            headerView = getLayoutInflater().inflate(com.nordator.miaoke.R.layout.header_hisforest, null);
            topLayout = headerView.findViewById(com.nordator.miaoke.R.id.layout_top);

            myEnergyLogLayout = headerView.findViewById(com.nordator.miaoke.R.id.rl_myEnergyLog);
            logLayout = headerView.findViewById(com.nordator.miaoke.R.id.rl_log);
            waterLayout = headerView.findViewById(com.nordator.miaoke.R.id.rl_water);
            treeImage = headerView.findViewById(com.nordator.miaoke.R.id.img_tree);
            coverImage = headerView.findViewById(com.nordator.miaoke.R.id.iv_cover);
            waterView = headerView.findViewById(com.nordator.miaoke.R.id.wv_water);

            avatarImage = headerView.findViewById(com.nordator.miaoke.R.id.civ_user);
            allEnergyText = headerView.findViewById(com.nordator.miaoke.R.id.tv_allenergy);
            forestNumText = headerView.findViewById(com.nordator.miaoke.R.id.tv_forestNum);
            honorNumText = headerView.findViewById(com.nordator.miaoke.R.id.tv_honorNum);
            // The caption is replaced only when a followed user is present; otherwise the layout's
            // own text stays.
            TextView tv=headerView.findViewById(com.nordator.miaoke.R.id.tv_hisdongtai);
            if(followedUser!=null){
                tv.setText("Ta的动态");
            }

            headerView.findViewById(com.nordator.miaoke.R.id.rl_forest).setOnClickListener(this);
            headerView.findViewById(com.nordator.miaoke.R.id.rl_honor).setOnClickListener(this);
            headerView.findViewById(com.nordator.miaoke.R.id.rl_myEnergyLog).setOnClickListener(this);

            // Collect taps go to collectEnergy and finished countdowns to loadEnergyPage through
            // the two listener fields.
            waterView.setAcquireListener(acquireListener);
            waterView.setCountDownListener(countDownListener);
            ccLayout = headerView.findViewById(com.nordator.miaoke.R.id.rl_cc);
            jsLayout = headerView.findViewById(com.nordator.miaoke.R.id.rl_js);
            ccLayout.setOnClickListener(this);
            jsLayout.setOnClickListener(this);

            headerView.findViewById(com.nordator.miaoke.R.id.img_bag).setOnClickListener(this);
            ccCountText = headerView.findViewById(com.nordator.miaoke.R.id.tv_cc);
            jsCountText = headerView.findViewById(com.nordator.miaoke.R.id.tv_js);
            ccIcon = headerView.findViewById(com.nordator.miaoke.R.id.iv_cc);
            jsIcon = headerView.findViewById(com.nordator.miaoke.R.id.iv_js);
            popupAnchorLayout = headerView.findViewById(com.nordator.miaoke.R.id.fl);

            wormAnim1 = headerView.findViewById(com.nordator.miaoke.R.id.lottie_worm1);
            wormAnim2 = headerView.findViewById(com.nordator.miaoke.R.id.lottie_worm2);
            wormAnim3 = headerView.findViewById(com.nordator.miaoke.R.id.lottie_worm3);
            weedAnimStart = headerView.findViewById(com.nordator.miaoke.R.id.lottie_cc);
            weedAnimEnd = headerView.findViewById(com.nordator.miaoke.R.id.lottie_cc1);
            jsAnimation = headerView.findViewById(com.nordator.miaoke.R.id.lottie_js);
            rainAnimation = headerView.findViewById(com.nordator.miaoke.R.id.lottie_imageview);
        }

        return headerView;
    }

    /**
     * Page size reported by the server. A page holding at least this many drops is treated as
     * possibly having more behind it in collectEnergy.
     */
    private int pageSize=100;

    /**
     * Set in onPause and cleared in onResume; it stops countdown reloads while the activity is in
     * the background.
     */
    private boolean isPaused = false;

    /**
     * Requests the express address list; the success handler is empty, so the response changes no
     * state. It is called only from the cooldown branch of useItem.
     */
    private void loadAddressList() {
        ApiClient.getService().listExpressAddresses().enqueue(new ApiCallback<NormalResult<UserAddressListResult>>() {
            @Override
            public void onSuccess(int code, NormalResult<UserAddressListResult> result) {

            }
        });
    }

    /**
     * Does nothing without a followed user. A response with data is bound through bindHomeEntity,
     * and firstLoad is cleared after any successful response.
     */
    private void loadHomeData() {
        if(followedUser==null)
            return;
        String userid=followedUser.getUserid();
        ApiClient.getService().getUserEnergyHome(userid).enqueue(new ApiCallback<NormalResult<UserEnergyHomeEntity>>() {
            @Override
            public void handleError(int code, ErrorResult.ErrorBean bean) {
                super.handleError(code, bean);
            }

            @Override
            public void onSuccess(int code, NormalResult<UserEnergyHomeEntity> result) {
                if (result != null) {
                    UserEnergyHomeEntity entity = result.getData();
                    if (entity != null) bindHomeEntity(entity);
                }
                firstLoad=false;
            }
        });
    }

    /**
     * When a drop's countdown ends in WaterView, reloads the first drop page unless the activity
     * is paused; onResume reloads home data on return instead.
     */
    WaterView.CountDownListener countDownListener = new WaterView.CountDownListener() {
        @Override
        public void onCountDown() {
            if (!isPaused) {
                loadEnergyPage(null);
            }
        }
    };
    /**
     * Forwards a tapped drop and its amount label to collectEnergy, which updates the label once
     * the server answers.
     */
    WaterView.AcquireListener acquireListener = new WaterView.AcquireListener() {
        @Override
        public void onAcquire(View animationView, TextView energyTextView, WaterEnergy waterEnergy) {
            collectEnergy(waterEnergy, energyTextView);
        }
    };

    /**
     * Remaining daily uses per item kind, read from the stage payload's daily remain list. useItem
     * refuses with resultNoCount when one is 0 and lowers it by one after a successful release. A
     * kind missing from the payload keeps its initial value.
     */
    private int waterUsed = 999999999;
    private int bugUsed = 999999999;
    private int weedUsed = 999999999;

    /**
     * Remaining daily product counts per goods kind, read from the goods payload's remain list; 0
     * makes useItem show resultLimit.
     */
    private int waterProduct = 999999999;
    private int bugProduct = 999999999;
    private int weedProduct = 999999999;

    /**
     * One card per item kind that has stock, holding the first entry of that kind's list, in the
     * order weed, water, bug; rebuilt by refreshBagItems.
     */
    private List<StageItem.DataBeanX> bagItems = new ArrayList<>();
    private List<StageItem.DataBeanX> weedBagItems = new ArrayList<>();
    private List<StageItem.DataBeanX> waterBagItems = new ArrayList<>();
    private List<StageItem.DataBeanX> bugBagItems = new ArrayList<>();
    /**
     * Flip state per bag grid position. refreshBagItems puts false for every position from 0 to
     * bagItems.size() - 1, which convert relies on when it unboxes the stored Boolean.
     */
    private Map<Integer, Boolean> expandedMap = new HashMap<>();
    private CommonAdapter bagAdapter;

    /**
     * Wires a freshly inflated bag layout: the close and exchange buttons, the empty-state image
     * and a grid adapter over bagItems. Each card reads the count and first entry of its kind's
     * list, which has entries because refreshBagItems adds a kind's card only when that list is
     * non-empty.
     */
    private void bindBagPopup(View popupView) {
        popupView.findViewById(com.nordator.miaoke.R.id.rl_cha).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bagPopup.dismiss();
            }
        });
        popupView.findViewById(com.nordator.miaoke.R.id.tv_dui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, NewGoodsDuiActivity.class));
            }
        });
        GridView gridView = popupView.findViewById(com.nordator.miaoke.R.id.grv);
        ImageView img_empty = popupView.findViewById(com.nordator.miaoke.R.id.iv_empty);
        // 没有道具时显示空状态图
        if (bagItems.size() == 0) {
            img_empty.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        } else {
            img_empty.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        }

        // 设置适配器
        gridView.setAdapter(bagAdapter = new CommonAdapter<StageItem.DataBeanX>(activity, com.nordator.miaoke.R.layout.item_island_bag_all, bagItems) {
            @Override
            protected void convert(ViewHolder holder, StageItem.DataBeanX item, int position) {
                LinearLayout ll_bg = holder.getView(com.nordator.miaoke.R.id.ll_bg);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_bg.getLayoutParams();
                // Margins are raw pixel values, not converted from dp.
                params.leftMargin = 8;
                params.rightMargin = 8;
                // 应用到 LinearLayout
                ll_bg.setLayoutParams(params);
                ImageView img_dj = holder.getView(com.nordator.miaoke.R.id.iv_daoju);
                holder.setText(com.nordator.miaoke.R.id.tv_title, item.getName());
                holder.setText(com.nordator.miaoke.R.id.tv_title2, item.getName());

                // The card's icon, background, count and remark depend on the kind; the validity
                // date is the first entry's end time formatted as year, month and day.
                if (item.getFlag() == typeWater) {
                    img_dj.setImageResource(com.nordator.miaoke.R.mipmap.fst_bag_js);
                    holder.setText(com.nordator.miaoke.R.id.tv_num, "" + waterBagItems.size());
                    holder.setText(com.nordator.miaoke.R.id.tv_content, waterBagItems.get(0).getRemark() + "(有效期限:" + DateUtils.formatIsoDate("yyyy年MM月dd日", waterBagItems.get(0).getEnd_time()) + ")");
                    ll_bg.setBackground(getResources().getDrawable(com.nordator.miaoke.R.mipmap.fst_bag_greencard));
                } else if (item.getFlag() == typeBug) {
                    img_dj.setImageResource(com.nordator.miaoke.R.mipmap.fst_bag_ccl);
                    holder.setText(com.nordator.miaoke.R.id.tv_num, "" + bugBagItems.size());
                    holder.setText(com.nordator.miaoke.R.id.tv_content, bugBagItems.get(0).getRemark() + "(有效期限:" + DateUtils.formatIsoDate("yyyy年MM月dd日", bugBagItems.get(0).getEnd_time()) + ")");
                    ll_bg.setBackground(getResources().getDrawable(com.nordator.miaoke.R.mipmap.fst_bag_bluecard));
                } else if (item.getFlag() == typeWeed) {
                    img_dj.setImageResource(com.nordator.miaoke.R.mipmap.fst_bag_cc);
                    holder.setText(com.nordator.miaoke.R.id.tv_num, "" + weedBagItems.size());
                    holder.setText(com.nordator.miaoke.R.id.tv_content, weedBagItems.get(0).getRemark() + "(有效期限:" + DateUtils.formatIsoDate("yyyy年MM月dd日", weedBagItems.get(0).getEnd_time()) + ")");
                    ll_bg.setBackground(getResources().getDrawable(com.nordator.miaoke.R.mipmap.fst_bag_orangecard));
                }
                // Taps are ignored while an earlier item's animation is still running; otherwise
                // useItem runs its checks first and the bag popup closes afterwards.
                holder.setOnClickListener(com.nordator.miaoke.R.id.tv_use, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isUsing) {

                        } else {
                            useItem(item.getFlag());
                            bagPopup.dismiss();
                        }
                    }
                });

                RelativeLayout rl_1 = holder.getView(com.nordator.miaoke.R.id.rl_1);
                RelativeLayout rl_2 = holder.getView(com.nordator.miaoke.R.id.rl_2);

                // The front face (rl_1) shows while collapsed and the back face (rl_2) while
                // expanded.
                if (expandedMap.get(position)) {
                    rl_1.setVisibility(View.GONE);
                    rl_2.setVisibility(View.VISIBLE);
                } else {
                    rl_1.setVisibility(View.VISIBLE);
                    rl_2.setVisibility(View.GONE);
                }

                FrameLayout card_main_container = holder.getView(com.nordator.miaoke.R.id.card_main_container);
                TextView tv_title1 = holder.getView(com.nordator.miaoke.R.id.tv_title);
                TextView tv_title2 = holder.getView(com.nordator.miaoke.R.id.tv_title2);
                // Both title views toggle the same position. The flag flips first, then a half
                // turn runs (negative when collapsing), and its end handler rebinds the grid,
                // which is when the swapped face becomes visible.
                holder.setOnClickListener(com.nordator.miaoke.R.id.tv_title, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (expandedMap.get(position)) {
                            // 折叠
                            expandedMap.put(position, false);
                            rotateCard(0, -180, card_main_container);
                        } else {
                            // 展开
                            expandedMap.put(position, true);
                            rotateCard(0, 180, card_main_container);
                        }

                    }
                });
                holder.setOnClickListener(com.nordator.miaoke.R.id.tv_title2, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (expandedMap.get(position)) {
                            // 折叠
                            expandedMap.put(position, false);
                            rotateCard(0, -180, card_main_container);
                        } else {
                            // 展开
                            expandedMap.put(position, true);
                            rotateCard(0, 180, card_main_container);
                        }

                    }
                });

            }
        });

    }

    /**
     * Fills the result popup's icon and text for one outcome code and closes the popup two seconds
     * later. For resultCooldown the type argument carries a remaining time computed from two
     * parseIsoToMillis values rather than an item kind, and it is passed as text to
     * formatChineseTime.
     */
    private void showUseResult(View useResultView, int useResult, int type) {
        ImageView img=useResultView.findViewById(com.nordator.miaoke.R.id.iv_top);
        TextView text=useResultView.findViewById(com.nordator.miaoke.R.id.tv_1);
        String resultText="";
        // Success text comes from the first goods entry's action plus waterAmount grams, for all
        // three kinds; when that goods list is empty a fixed per-kind text is used instead.
        // Example: action A and waterAmount "5" give "A成功5g，感谢您为绿水青山做贡献".
        if (useResult == resultSuccess) {

            if (type==typeWater) {
                if(waterGoods.size()!=0) {
                    resultText = waterGoods.get(0).getAction() + "成功" + waterAmount + "g，感谢您为绿水青山做贡献";
                }
            } else if (type==typeBug) {
                if(bugGoods.size()!=0) {
                    resultText = bugGoods.get(0).getAction() + "成功" + waterAmount + "g，感谢您为绿水青山做贡献";
                }
            } else if (type==typeWeed) {
                if(weedGoods.size()!=0) {
                    resultText = weedGoods.get(0).getAction() + "成功" + waterAmount + "g，感谢您为绿水青山做贡献";
                }
            }
            if(resultText.equals("")){
                if (type==typeWater) {
                    resultText="浇水成功";
                } else if (type==typeBug) {
                    resultText="杀虫成功";
                } else if (type==typeWeed) {
                    resultText="锄草成功";
                }
            }
            img.setBackground(getResources().getDrawable(com.nordator.miaoke.R.mipmap.fst_smile));
        } else if (useResult == resultLimit) {
            if (type==typeWater) {
                if(waterGoods.size()!=0) {
                    resultText = waterGoods.get(0).getAction();
                }
            } else if (type==typeBug) {
                if(bugGoods.size()!=0) {
                    resultText = bugGoods.get(0).getAction();
                }
            } else if (type==typeWeed) {
                if(weedGoods.size()!=0) {
                    resultText = weedGoods.get(0).getAction();

                }
            }
            resultText=resultText+"今日已达上限";
            img.setBackground(getResources().getDrawable(com.nordator.miaoke.R.mipmap.fst_sad));
        } else if (useResult == resultNoCount) {
            for (int i = 0; i < bagItems.size(); i++) {
                if(type==bagItems.get(i).getFlag()){
                    resultText = bagItems.get(i).getName()+ "使用今日已达上限";
                }
            }
            if(resultText.equals("")){
                resultText = "道具使用失败,今日已达上限";
            }
            img.setBackground(getResources().getDrawable(com.nordator.miaoke.R.mipmap.fst_sad));
        } else if (useResult == resultNoItem) {
            for (int i = 0; i < bagItems.size(); i++) {
                if(type==bagItems.get(i).getFlag()){
                    resultText ="" + bagItems.get(i).getAction();
                }
            }
            resultText=resultText+"失败";
            img.setBackground(getResources().getDrawable(com.nordator.miaoke.R.mipmap.fst_sad));
        } else if (useResult == resultFail) {
            resultText="";
            for (int i = 0; i < bagItems.size(); i++) {
                if(type==bagItems.get(i).getFlag()){
                    resultText = bagItems.get(i).getAction()+ "失败";
                }
            }
            if(resultText.equals("")){
                if (type==typeWater) {
                    resultText="浇水失败";
                } else if (type==typeBug) {
                    resultText="杀虫失败";
                } else if (type==typeWeed) {
                    resultText="拔草失败";
                }
            }
            img.setBackground(getResources().getDrawable(com.nordator.miaoke.R.mipmap.fst_sad));
        } else if (useResult == resultCooldown) {
            resultText = "还剩" + PaymentCountDownTimer.formatChineseTime(type + "");
            img.setBackground(getResources().getDrawable(com.nordator.miaoke.R.mipmap.fst_sad));
        }
        text.setText(resultText);

        // The dismissal is posted on the icon view and acts on whatever popup useItemPopup refers
        // to when it fires.
        img.postDelayed(new Runnable() {
            @Override
            public void run() {
                useItemPopup.dismiss();
            }
        }, 2000);
    }

    /**
     * Shows the prompt to go and exchange for items; confirm opens the exchange screen and closes
     * the popup, cancel only closes it.
     */
    private void bindNoItemPopup(View view, int type) {
        TextView tv_1=view.findViewById(com.nordator.miaoke.R.id.tv_1);
        TextView tv_cancel=view.findViewById(com.nordator.miaoke.R.id.tv_cancel);
        TextView tv_sure=view.findViewById(com.nordator.miaoke.R.id.tv_sure);

        String str="";
        if (type==typeWater) {
            if(waterBagItems.size()!=0) {
                str = waterBagItems.get(0).getName();
            }
        } else if (type==typeBug) {
            if(bugBagItems.size()!=0) {
                str = bugBagItems.get(0).getName();
            }
        } else if (type==typeWeed) {
            if(weedBagItems.size()!=0) {
                str = weedBagItems.get(0).getName();
            }
        }
        str="道具"+"没有可用的"+"道具"+",请前往兑换";
        tv_1.setText(str);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noItemPopup.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, NewGoodsDuiActivity.class));
                noItemPopup.dismiss();
            }
        });
    }

    //道具相关
    private int typeWeed = 100000;
    /**
     * Item kind flags matched against bag item flags. Goods use their own flag values in
     * bindGoods, and each kind pairs one bag list with one goods list.
     */
    private int typeWater = 100010;
    private int typeBug = 100020;
    /**
     * True from a successful release until the matching animation ends; while it is set, taps on
     * the header item controls and on bag cards are ignored.
     */
    private boolean isUsing = false;
    /**
     * Goods entries per kind from the home payload; the first entry of a list supplies the goods
     * id, time window and action text for that kind.
     */
    private List<GoodsObj.DataBean> bugGoods = new ArrayList<>();
    private List<GoodsObj.DataBean> weedGoods = new ArrayList<>();
    private List<GoodsObj.DataBean> waterGoods = new ArrayList<>();

    /**
     * Rebuilds bagItems in the order weed, water, bug and resets every card to collapsed. It also
     * updates the two header controls: a badge is hidden when its bag list is empty, and the icon
     * switches to its disabled image when the matching goods list is empty. The goods check runs
     * after the bag check, so it decides the final icon.
     */
    private void refreshBagItems() {
        bagItems.clear();
        // 初始化每个条目的展开状态（默认为折叠）
        expandedMap.clear();

        if (weedBagItems.size() != 0) {
            bagItems.add(weedBagItems.get(0));
            ccCountText.setText("" + weedBagItems.size());
            ccCountText.setVisibility(View.VISIBLE);
            ccIcon.setImageResource(com.nordator.miaoke.R.mipmap.fst_cc);

        } else {
            ccCountText.setVisibility(View.INVISIBLE);
        }
        if (waterBagItems.size() != 0) {
            bagItems.add(waterBagItems.get(0));
            jsCountText.setText("" + waterBagItems.size());
            jsCountText.setVisibility(View.VISIBLE);
            jsIcon.setImageResource(com.nordator.miaoke.R.mipmap.fst_js);

        } else {
            jsCountText.setVisibility(View.INVISIBLE);

        }
        if(waterGoods.size()!=0){
            jsIcon.setImageResource(com.nordator.miaoke.R.mipmap.fst_js);
            // Re-attaches the click listener that useItem detaches while a water release is
            // pending; the weed control is handled the same way below.
            jsLayout.setOnClickListener(this);
        }else{
            jsIcon.setImageResource(com.nordator.miaoke.R.mipmap.fst_js_useless);
        }
        if(weedGoods.size()!=0){
            ccIcon.setImageResource(com.nordator.miaoke.R.mipmap.fst_cc);
            ccLayout.setOnClickListener(this);
        }else{
            ccIcon.setImageResource(com.nordator.miaoke.R.mipmap.fst_cc_useless);
        }
        if (bugBagItems.size() != 0) {
            bagItems.add(bugBagItems.get(0));
        }

        // Every card position gets an entry, so the adapter never unboxes a missing flag.
        for (int i = 0; i < bagItems.size(); i++) {
            expandedMap.put(i, false); // 默认折叠
        }
    }

    /**
     * 铲草机动画初始化
     */

    private void initWeedAnimations() {
        // Sets up two chained clips with compositions attached from assets in load callbacks. The
        // start clip plays on a successful weed use; when it ends, the end clip plays if weed
        // goods remain (otherwise both clips hide) and the success popup shows. The end clip
        // restores the start clip at frame 0, re-attaches the control, clears isUsing, reloads
        // home data and refreshes the bag.
        weedAnimStart.setImageAssetsFolder("images");
        LottieComposition.Factory.fromAssetFileName(activity, "cc1.json", new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                weedAnimStart.setComposition(composition);
            }
        });
        weedAnimStart.useHardwareAcceleration();
        weedAnimStart.setProgress(0);
        weedAnimStart.setScaleType(ImageView.ScaleType.CENTER_CROP);
        weedAnimStart.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (weedGoods.size() != 0) {
                    weedAnimStart.setVisibility(View.GONE);
                    weedAnimEnd.setVisibility(View.VISIBLE);
                    weedAnimEnd.playAnimation(); // 开始播放
                } else {
                    weedAnimStart.setVisibility(View.GONE);
                    weedAnimEnd.setVisibility(View.GONE);
                }
                showUseResultPopup(resultSuccess, typeWeed);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        weedAnimEnd.setImageAssetsFolder("images");
        LottieComposition.Factory.fromAssetFileName(activity, "cc2.json",new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                weedAnimEnd.setComposition(composition);
            }
        });
        weedAnimEnd.useHardwareAcceleration();
        weedAnimEnd.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The end clip plays only the first 65% of its timeline.
        weedAnimEnd.setMinAndMaxProgress(0f,0.65f);
        weedAnimEnd.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                weedAnimEnd.setVisibility(View.GONE);
                weedAnimStart.setProgress(0);
                weedAnimStart.setVisibility(View.VISIBLE);
                ccLayout.setOnClickListener(HisForestActivity.this);
                isUsing = false;
                loadHomeData();
                //刷新道具信息
                refreshBagItems();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    /**
     * 填充最多10个水滴：先已标记的，再未到开始时间的，最后当前的
     */
    private void fillDisplayList() {
        // Appends to displayedBeans without clearing it, so callers clear first. Example: 3
        // flagged, 4 upcoming and 8 current drops give 3 + 4 = 7 entries, then the first 3 current
        // drops for 10. With 12 flagged drops the first loop stops at 10 and both later blocks are
        // skipped.
        if (flaggedBeans.size() != 0) {
            for (int i = 0; i < flaggedBeans.size(); i++) {
                EnergyBean b = flaggedBeans.get(i);
                displayedBeans.add(b);
                if (displayedBeans.size() == 10) break;
            }
        }

        if (displayedBeans.size() != 10) {
            // When the list holds at least the missing number, only that many are taken from its
            // front; otherwise the whole list is added.
            if (upcomingBeans.size() >= 10 - displayedBeans.size()) {
                int count = 10 - displayedBeans.size();
                for (int i = 0; i < count; i++) {
                    displayedBeans.add(upcomingBeans.get(i));
                }
            } else {
                displayedBeans.addAll(upcomingBeans);
            }
        }
        if (displayedBeans.size() != 10) {
            if (currentBeans.size() >= 10 - displayedBeans.size()) {
                int count = 10 - displayedBeans.size();
                for (int i = 0; i < count; i++) {
                    displayedBeans.add(currentBeans.get(i));
                }
            } else {
                displayedBeans.addAll(currentBeans);
            }
        }
        // Passes true to setWaters; loadEnergyPage calls setWaters again with false right after
        // this returns, so on that path the view receives the list twice.
        waterView.setVisibility(View.VISIBLE);
        waterView.setWaters(displayedBeans, true);
    }

    /**
     * 浇水机动画初始化
     */
    private void initJsAnimation() {
        // Loads the water clip. When it ends it hides, re-attaches the control, clears isUsing,
        // reloads home data, refreshes the bag and shows the success popup with the amount stored
        // by useItem.
        jsAnimation.setImageAssetsFolder("images");
        LottieComposition.Factory.fromAssetFileName(activity, "js.json",new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                jsAnimation.setComposition(composition);
            }
        });
        jsAnimation.useHardwareAcceleration();
        jsAnimation.useHardwareAcceleration();
        jsAnimation.setScaleType(ImageView.ScaleType.CENTER_CROP);
        jsAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                jsAnimation.setVisibility(View.GONE);
                jsLayout.setOnClickListener(HisForestActivity.this);
                isUsing = false;
                loadHomeData();
                //刷新道具信息
                refreshBagItems();
                showUseResultPopup(resultSuccess, typeWater);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    /**
     * 雨天动画初始化
     */

    private void initRainAnimation(){
        // Loops once started. onResume starts it, onPause pauses it, and onWeatherLiveSearched
        // shows or cancels it according to the weather text.
        rainAnimation.setImageAssetsFolder("images");
        LottieComposition.Factory.fromAssetFileName(activity, "data.json",new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                rainAnimation.setComposition(composition);
            }
        });
        rainAnimation.loop(true);
        rainAnimation.useHardwareAcceleration();
    }

    /**
     * 杀虫动画初始化
     */
    private int wormCount = 0;

    /**
     * Sets up three identical worm clips. wormCount, set by updateWormVisibility from the bug
     * goods count capped at 3, picks the clip useItem plays: the highest-numbered one. Each end
     * handler lowers wormCount, clears isUsing, reloads home data, refreshes the bag and shows the
     * success popup; at zero it calls updateWormVisibility. Example: two goods give wormCount 2,
     * so clip 2 plays first, the count falls to 1, and the next use plays clip 1. bindGoods also
     * calls updateWormVisibility, so a reload that still finds goods resets wormCount.
     */
    private void initWormAnimations() {
        wormAnim1.setImageAssetsFolder("images");
        LottieComposition.Factory.fromAssetFileName(activity, "cworm.json",new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                wormAnim1.setComposition(composition);
            }
        });
        wormAnim1.useHardwareAcceleration();
        wormAnim1.useHardwareAcceleration();
        wormAnim1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        wormAnim2.setImageAssetsFolder("images");
        LottieComposition.Factory.fromAssetFileName(activity, "cworm.json",new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                wormAnim2.setComposition(composition);
            }
        });
        wormAnim2.useHardwareAcceleration();
        wormAnim2.useHardwareAcceleration();
        wormAnim2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        wormAnim3.setImageAssetsFolder("images");
        LottieComposition.Factory.fromAssetFileName(activity, "cworm.json",new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                wormAnim3.setComposition(composition);
            }
        });
        wormAnim3.useHardwareAcceleration();
        wormAnim3.useHardwareAcceleration();
        wormAnim3.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        wormAnim1.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                wormCount = wormCount - 1;
                isUsing = false;
                loadHomeData();
                if (wormCount == 0) {
                    updateWormVisibility();
                }
                //刷新道具信息
                refreshBagItems();
                showUseResultPopup(resultSuccess, typeBug);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        wormAnim2.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                wormCount = wormCount - 1;
                isUsing = false;
                loadHomeData();
                if (wormCount == 0) {
                    updateWormVisibility();
                }
                //刷新道具信息
                refreshBagItems();
                showUseResultPopup(resultSuccess, typeBug);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        wormAnim3.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                wormCount = wormCount - 1;
                isUsing = false;
                loadHomeData();
                if (wormCount == 0) {
                    updateWormVisibility();
                }
                //刷新道具信息
                refreshBagItems();
                showUseResultPopup(resultSuccess, typeBug);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    // 结果类型常量
    private int resultSuccess = 1;
    /**
     * Outcome codes handled by showUseResult; each has its own branch that sets the icon and text,
     * and a code without a branch leaves the text empty.
     */
    private int resultFail = 2;
    private int resultLimit = 3;
    private int resultNoCount = 4;
    private int resultCooldown = 5;
    private int resultNoItem = 7;

    /**
     * Energy amount text from the first energy entry of the last successful release, or "" when
     * there is none or the release failed; showUseResult appends it to every kind's success text.
     */
    private String waterAmount = "";

    /**
     * Turns the view about its own centre by the given degrees over 1400 ms with an overshoot
     * curve. The transform is not kept afterwards, and the end handler refreshes the whole grid so
     * the card rebinds with its new face. The centre is read from the current size, so a view not
     * yet laid out turns about 0,0.
     */
    private void rotateCard(float startDegree, float endDegree, View view) {
        // 计算中心点
        final int centerX = view.getWidth() / 2;
        final int centerY = view.getHeight() / 2;

        // 创建翻转动画
        Animation flipAnimation = new Rotate3dAnimation(startDegree, endDegree, centerX, centerY);
        flipAnimation.setInterpolator(new AnticipateOvershootInterpolator());
        flipAnimation.setDuration(1400); // 设置动画时长为1400ms
        flipAnimation.setFillAfter(false);
        flipAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bagAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        view.startAnimation(flipAnimation);
    }

    /**
     * Fetches one page of the followed user's drops after lastid, null meaning the first page. An
     * unchanged list returns early without touching any list. Otherwise energyBeans,
     * displayedBeans and flaggedBeans are replaced, while currentBeans and upcomingBeans are
     * cleared only for a first page; on a later page they keep their earlier entries and
     * classifyEnergy adds to them.
     */
    public void loadEnergyPage(String lastid) {
        if(followedUser==null)
            return;
        String userid=followedUser.getUserid();
        Log.e("userid","userid="+userid);
        ApiClient.getService().getUserEnergy(userid, lastid).enqueue(new ApiCallback<NormalResult<UserEnergyResult>>() {
            @Override
            public void handleError(int code, ErrorResult.ErrorBean bean) {
                super.handleError(code, bean);
            }

            @Override
            public void onSuccess(int code, NormalResult<UserEnergyResult> result) {
                if (result != null) {
                    UserEnergyResult entity = result.getData();
                    // pageSize is updated before the comparison, so it changes even when the drop
                    // list does not.
                    pageSize = entity.getPagesize();
                    List<EnergyBean> ene = entity.getEnergy();
                    boolean isSame=EnergyListUtils.isSameEnergyList(energyBeans,ene);
                    if(isSame){
                        return;
                    }
                    // lastEnergyIndex stays 0 for an empty page and points at the final drop
                    // otherwise; collectEnergy uses that drop's id as the next cursor.
                    lastEnergyIndex = 0;
                    energyBeans.clear();
                    displayedBeans.clear();
                    flaggedBeans.clear();
                    if (TextUtils.isEmpty(lastid)) {
                        currentBeans.clear();
                        upcomingBeans.clear();
                    }
                    if (ene != null && ene.size() > 0) {
                        energyBeans.addAll(ene);
                        lastEnergyIndex = energyBeans.size() - 1;

                        classifyEnergy();

                        fillDisplayList();
                        waterView.setVisibility(View.VISIBLE);
                        waterView.setWaters(displayedBeans, false);
                    } else {
                        // An empty page hides the water view but leaves the current and upcoming
                        // lists of a later page as they were.
                        waterView.setVisibility(View.GONE);
                    }
                }

            }
        });
    }


    /**
     * Splits the stage items into per-kind bag lists and reads remaining daily uses from the daily
     * remain list, then refreshes the bag and header badges. Entries with other flags are ignored,
     * and a kind absent from the remain list keeps its previous count.
     */
    public void bindStageItem(StageItem stageItem) {
        weedBagItems.clear();
        waterBagItems.clear();
        bugBagItems.clear();
        List<StageItem.DataBeanX> stagelist = stageItem.getData();
        for (int i = 0; i < stagelist.size(); i++) {
            if (stagelist.get(i).getFlag() == typeWeed) {
                weedBagItems.add(stagelist.get(i));
            } else if (stagelist.get(i).getFlag() == typeWater) {
                waterBagItems.add(stagelist.get(i));
            } else if (stagelist.get(i).getFlag() == typeBug) {
                bugBagItems.add(stagelist.get(i));
            }
        }
        for (int i = 0; i < stageItem.getDaily().getRemain().size(); i++) {
            if (stageItem.getDaily().getRemain().get(i).getFlag() == typeWeed) {
                weedUsed = stageItem.getDaily().getRemain().get(i).getUsed();
            } else if (stageItem.getDaily().getRemain().get(i).getFlag() == typeWater) {
                waterUsed = stageItem.getDaily().getRemain().get(i).getUsed();
            } else if (stageItem.getDaily().getRemain().get(i).getFlag() == typeBug) {
                bugUsed = stageItem.getDaily().getRemain().get(i).getUsed();
            }
        }
        refreshBagItems();
    }

    /**
     * Loads one page of the followed user's collect log after id, null meaning the first page,
     * which first clears both log lists and the date label. Entries are grouped under date headers
     * continuing from lastDateLabel, so a page whose first entry shares the date of the previous
     * page's last entry adds no new header. The avatar is reloaded from the followed user before
     * each request.
     */
    public void loadEnergyLogs(String id) {
        if(followedUser==null)
            return;
        String userid=followedUser.getUserid();
        // The "-320" suffix is inserted into the avatar URL before loading.
        String avatarUrl = CommonUtils.insertSuffix(followedUser.getAvatar(), "-320");
        ImageUtils.loadAvatar(avatarImage,  avatarUrl);

        ApiClient.getService().getEnergyAcquireLog(userid, id).enqueue(new ApiCallback<NormalResult<EnergyAcquireLog>>() {
            @Override
            public void handleError(int code, ErrorResult.ErrorBean bean) {
                super.handleError(code, bean);
            }

            @Override
            public void onSuccess(int code, NormalResult<EnergyAcquireLog> result) {
                if (result != null) {
                    EnergyAcquireLog entity = result.getData();
                    if (entity != null) {
                        if (id == null) {
                            energyLogs.clear();
                            logItems.clear();
                            lastDateLabel = "";
                        }
                        List<EnergyAcquireLog.EnergyLogBean> temp = entity.getEnergy_log();
                        if (temp != null && temp.size() > 0) {
                            boolean added = false;
                            for (EnergyAcquireLog.EnergyLogBean b : temp) {
                                if (b.getCreate_time() != null) {
                                    String currentDate = CommonUtils.formatCreateTime(b);
                                    // 检查是否是新的日期组
                                    if (!TextUtils.isEmpty(currentDate) && !currentDate.equals(lastDateLabel)) {
                                        logItems.add(currentDate); // 添加日期标签
                                        lastDateLabel = currentDate;
                                    }
                                    logItems.add(b); // 添加日志条目
                                    added = true;
                                    // Each entry calls onLoadMoreDone and only the last call
                                    // counts. An entry without a create time ends paging only
                                    // when no entry before it on this page was shown.
                                    onLoadMoreDone(false);
                                } else {
                                    onLoadMoreDone(!added);
                                }
                            }
                            // The whole page, including entries without a create time that were
                            // left out of logItems, goes into energyLogs, so appendEnergyLog's
                            // rebuild sees those entries and skips them again.
                            energyLogs.addAll(temp);
                        } else {
                            // An empty page or missing data reports paging as finished.
                            onLoadMoreDone(true);
                        }
                    } else {
                        onLoadMoreDone(true);
                    }
                }
            }
        });
    }

    /**
     * Sends a collect request for the tapped drop and updates state when the response has data.
     * The collected amount is subtracted from the drop's remain: the drop becomes unflagged, joins
     * currentBeans when energy is left, and is hidden in WaterView when it reaches 0. Example:
     * remain 12 and a collect of 5 leave 7, shown as "7g". The floating "+5g" text, the label
     * update, the log entry and the refill run only when the response flag is at least 0.
     */
    public void collectEnergy(WaterEnergy waterEnergy, TextView energyTextView) {
        EnergyBean b = waterEnergy.getEnergyBean();
        long energyId = b.getId();
        ApiClient.getService().acquireEnergy(energyId + "").enqueue(new ApiCallback<NormalResult<EnergyAcquire>>() {
            @Override
            public void handleError(int code, ErrorResult.ErrorBean bean) {
                super.handleError(code, bean);
            }

            @Override
            public void onSuccess(int code, NormalResult<EnergyAcquire> result) {
                if (result != null) {
                    EnergyAcquire acquire = result.getData();
                    if (acquire != null) {
                        UserEntity logUser = acquire.getUserEntity();
                        if (logUser != null) {
                            // The user returned with the collect is stored through AppPreferences
                            // and also becomes the author of the local log entry.
                            AppPreferences.setUser(activity, logUser);
                        }
                        int energyValue = acquire.getEnergy();
                        flaggedBeans.remove(b);
                        b.setFlag(false);
                        int nowValue = b.getRemain() - energyValue;
                        boolean refresh = true;
                        if (nowValue != 0) {
                            b.setRemain(nowValue);
                            currentBeans.add(b);
                        }
                        if (acquire.getFlag() >= 0) {
                            if (goodView != null) {
                                goodView = null;
                            }
                            goodView = new GoodView(activity);
                            goodView.setTextInfo("+" + energyValue + "g", getResources().getColor(com.nordator.miaoke.R.color.color_white), (int) getResources().getDimension(com.nordator.miaoke.R.dimen.x12));
                            // 在指定的位置显示“点赞”动画
                            if(!HisForestActivity.this.isFinishing()) goodView.show(energyTextView);

                            if (nowValue == 0) {
                                waterView.setGone(true, energyTextView);
                            }

                            energyTextView.setText(nowValue + "g");
                            appendEnergyLog(logUser, energyValue);
                            // 检查displayedBeans中是否还有isFlag为true的能量
                            for (int i = 0; i < displayedBeans.size(); i++) {
                                EnergyBean displayedBean = displayedBeans.get(i);
                                if (displayedBean.isFlag()) {
                                    refresh = false;
                                    break;
                                } else {
                                    refresh = true;
                                }
                            }

                            // With nothing left in flaggedBeans and a full page
                            // (energyBeans.size() >= pageSize), the next page is requested from
                            // the last drop's id instead of refilling. Otherwise the visible drops
                            // are chosen again from the lists. Example: pageSize 100 with 100
                            // drops loaded triggers paging; 40 drops only refill.
                            if (refresh) {
                                if (flaggedBeans.size() == 0) {
                                    if (energyBeans.size() >= pageSize) {
                                        loadEnergyPage(energyBeans.get(lastEnergyIndex).getId()+ "");
                                        return;
                                    }
                                }
                                displayedBeans.clear();
                                fillDisplayList();
                            }

                        }
                    }

                }

            }
        });

    }

    /**
     * Builds a log entry stamped with the current time, the collected amount and the returned
     * user, adding treeName when it is set, and puts it at the front of energyLogs. logItems and
     * the date headers are then rebuilt from the whole of energyLogs, so the new entry appears
     * first under a label for today's date.
     */
    private void appendEnergyLog(UserEntity logUser, int energyValue) {
        EnergyAcquireLog.EnergyLogBean bean = new EnergyAcquireLog.EnergyLogBean();
        bean.setCreate_time(DateUtils.getCurrentDateString());
        bean.setEnergy(energyValue);
        bean.setUser(logUser);
        if (!TextUtils.isEmpty(treeName)) {
            bean.setTree_name(treeName);
        }
        if (energyLogs != null && energyLogs.size() > 0) {
            energyLogs.add(0, bean);
        } else {
            energyLogs.add(bean);
        }
        logItems.clear();
        lastDateLabel = "";
        if (energyLogs != null && energyLogs.size() > 0) {
            boolean added = false;
            for (EnergyAcquireLog.EnergyLogBean b : energyLogs) {
                if (b.getCreate_time() != null) {
                    String currentDate = CommonUtils.formatCreateTime(b);
                    // 检查是否是新的日期组
                    if (!TextUtils.isEmpty(currentDate) && !currentDate.equals(lastDateLabel)) {
                        logItems.add(currentDate); // 添加日期标签
                        lastDateLabel = currentDate;
                    }
                    logItems.add(b); // 添加日志条目
                    added = true;
                    onLoadMoreDone(false);
                } else {
                    onLoadMoreDone(!added);
                }
            }
        } else {
            onLoadMoreDone(true);
        }
    }

    /**
     * Splits goods into weed, water and bug lists by their own flag values and reads remaining
     * per-kind product counts. It then sets up the weed clips: both hidden without weed goods,
     * otherwise the start clip visible at frame 0.
     */
    public void bindGoods(GoodsObj goodsObj) {
        weedGoods.clear();
        waterGoods.clear();
        bugGoods.clear();
        for (int i = 0; i < goodsObj.getData().size(); i++) {
            if (goodsObj.getData().get(i).getFlag() == 500000) {
                weedGoods.add(goodsObj.getData().get(i));
            } else if (goodsObj.getData().get(i).getFlag() == 500010) {
                waterGoods.add(goodsObj.getData().get(i));
            } else if (goodsObj.getData().get(i).getFlag() == 500020) {
                bugGoods.add(goodsObj.getData().get(i));
            }
        }
        for (int i = 0; i < goodsObj.getDaily().getRemain().size(); i++) {
            if (goodsObj.getDaily().getRemain().get(i).getFlag() == 500000) {
                weedProduct = goodsObj.getDaily().getRemain().get(i).getProduct();
            } else if (goodsObj.getDaily().getRemain().get(i).getFlag() == 500010) {
                waterProduct = goodsObj.getDaily().getRemain().get(i).getProduct();
            } else if (goodsObj.getDaily().getRemain().get(i).getFlag() == 500020) {
                bugProduct = goodsObj.getDaily().getRemain().get(i).getProduct();
            }
        }
        if (weedGoods.size() == 0) {
            weedAnimEnd.setVisibility(View.GONE);
            weedAnimStart.setVisibility(View.GONE);
        } else {
            weedAnimEnd.setVisibility(View.GONE);
            weedAnimStart.setVisibility(View.VISIBLE);
            weedAnimStart.setProgress(0);
        }
        // With no bug goods updateWormVisibility changes nothing, so the worm clips and wormCount
        // keep their previous state.
        updateWormVisibility();
    }

    /**
     * Index of the last drop in energyBeans; collectEnergy uses that drop's id as the paging
     * cursor.
     */
    private int lastEnergyIndex;

    /**
     * Spreads one home payload over the screen in a fixed order: goods and item clips, the user
     * header, tree and medal counts, drops, tree artwork and seasonal background, the log list, a
     * live-weather query for the configured city, and finally the item bag. Goods are bound before
     * the bag because refreshBagItems, reached through bindStageItems, reads the goods lists to
     * pick the header icons.
     */
    private void bindHomeEntity(UserEnergyHomeEntity homeEntity) {
        ConfigBean configBean = homeEntity.getConfig();
        UserEnergyResult energyResult = homeEntity.getEnergy();
        EnergyAcquireLog energy_log = homeEntity.getEnergy_log();
        List<MedalCountBean> medals = homeEntity.getMedal_count();
        userEntity = homeEntity.getUser();
        GoodsObj goodsObj = homeEntity.getGoodsObj();
        bindGoods(goodsObj);
        if (userEntity != null) {
            userEnergyValue = userEntity.getEnergy();
            String url = CommonUtils.insertSuffix(userEntity.getAvatar(), "-320");
            ImageUtils.loadAvatar(avatarImage,  url);
            allEnergyText.setText(NumberFormatUtil.formatNumber(userEnergyValue + "") + "g");
        } else {
            allEnergyText.setText("0g");
        }
        int tree_count = homeEntity.getTree_count();
        forestNumText.setText("" + tree_count);
        // Counts are summed as long and cast back to int; above 99 the badge shows "99+". Example:
        // counts 40, 50 and 15 sum to 105 and show "99+". No medals hide the badge and leave
        // medalTotal at 0.
        medalTotal = 0;
        if (medals != null && medals.size() > 0) {
            honorNumText.setVisibility(View.VISIBLE);
            for (int i = 0; i < medals.size(); i++) {
                long count = medals.get(i).getCount();
                medalTotal = (int) (medalTotal+count);
            }
            if (medalTotal > 99) {
                honorNumText.setText("99+");
            } else {
                honorNumText.setText(medalTotal+"");
            }
        } else {
            honorNumText.setVisibility(View.GONE);
        }

        List<EnergyBean> ene = energyResult.getEnergy();
        // pageSize is updated whether or not the list changed, and an unchanged list only skips
        // the drop rebuild; the rest of the payload is still bound.
        boolean isSame=EnergyListUtils.isSameEnergyList(energyBeans,ene);
        pageSize = energyResult.getPagesize();
        // Unlike a later page in loadEnergyPage, all five drop lists are cleared here before the
        // new drops are classified.
        if(!isSame) {
            energyBeans.clear();
            displayedBeans.clear();
            flaggedBeans.clear();
            currentBeans.clear();
            upcomingBeans.clear();

            if (ene != null && ene.size() > 0) {
                lastEnergyIndex = ene.size() - 1;
                energyBeans.addAll(ene);

                classifyEnergy();

                fillDisplayList();
            } else {
                waterView.setVisibility(View.GONE);
            }
        }

        TreeTypeBean treeType = configBean.getTree_type();
        treeName = treeType.getName();

        List<Cartoon> cartoon = treeType.getCartoon();

        if (cartoon != null && cartoon.size() > 0) {
            CartoonBackgroundUtils.setCartoonImage(cartoon, treeImage);
        }
        EnergyBackgroundBean energyBackgroundBean = configBean.getEnergyBackgroundBean();
        if (energyBackgroundBean != null) {
            List<EnergyBackgroundBean.ImageBeanX> imageBean =energyBackgroundBean.getImage();
            if (imageBean != null && imageBean.size() > 0) {
                SeasonalBackgrounds.setSeasonalBackground(imageBean, coverImage);
            }
        }
        //绑定消息
        if (energy_log != null) {
            // The log is rebuilt from the payload's first page on every home bind, so pages added
            // by scrolling are dropped on each reload.
            energyLogs.clear();
            logItems.clear();
            lastDateLabel = "";
            List<EnergyAcquireLog.EnergyLogBean> temp = energy_log.getEnergy_log();
            if (temp != null && temp.size() > 0) {
                boolean added = false;
                for (EnergyAcquireLog.EnergyLogBean b:temp) {
                    if (b.getCreate_time() != null) {
                        String currentDate = CommonUtils.formatCreateTime(b);
                        // 检查是否是新的日期组
                        if (!TextUtils.isEmpty(currentDate) && !currentDate.equals(lastDateLabel)) {
                            logItems.add(currentDate); // 添加日期标签
                            lastDateLabel = currentDate;
                        }
                        logItems.add(b); // 添加日志条目
                        added = true;
                        onLoadMoreDone(false);
                    } else {
                        onLoadMoreDone(!added);
                    }
                }
                energyLogs.addAll(temp);
            } else {
                onLoadMoreDone(true);
            }
        } else {
            onLoadMoreDone(true);
        }

        //绑定天气
        weatherQuery = new WeatherSearchQuery(configBean.getCity(), WeatherSearchQuery.WEATHER_TYPE_LIVE);
        // A new search object is created on every home bind; the answer arrives in
        // onWeatherLiveSearched.
        weatherSearch = new WeatherSearch(activity);
        //设置监听函数
        weatherSearch.setOnWeatherSearchListener(this);
        //传入WeatherSearchQuery，通过异步方式进行查询
        weatherSearch.setQuery(weatherQuery);
        weatherSearch.searchWeatherAsyn();

        // 绑定道具
        bindStageItems(homeEntity);
    }

    /**
     * Passes the payload's stage items to bindStageItem, the last step of bindHomeEntity.
     */
    private void bindStageItems(UserEnergyHomeEntity homeEntity) {
        bindStageItem(homeEntity.getItem());
    }

    /**
     * Inflates and binds a fresh bag layout on every call, then builds and shows a new popup from
     * it only when none is on screen, anchored at the bottom with a 0.5 background dim level.
     */
    public void showBagPopup() {
        View popupView = LayoutInflater.from(activity).inflate(com.nordator.miaoke.R.layout.pop_island_bag, null);
        bindBagPopup(popupView);
        if (bagPopup == null || !bagPopup.isShowing()) {
            bagPopup = new CommonPopupWindow.Builder(activity)
                    .setView(popupView)
                    .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setBackGroundLevel(0.5f)
                    .setOutsideTouchable(true)
                    .create();
            bagPopup.showAtLocation(popupAnchorLayout, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * showUseResult runs before the check, so its two-second dismissal is scheduled even when an
     * existing popup is kept, and it then closes that popup.
     */
    public void showUseResultPopup(int useResult, int type) {
        View useResultView = LayoutInflater.from(activity).inflate(com.nordator.miaoke.R.layout.tree_dj_use, null);
        showUseResult(useResultView, useResult, type);
        if (useItemPopup == null || !useItemPopup.isShowing()) {
            useItemPopup = new CommonPopupWindow.Builder(activity)
                    .setView(useResultView)
                    .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setOutsideTouchable(true)
                    .create();
            useItemPopup.showAtLocation(popupAnchorLayout, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Same pattern as the other popups: fresh layout each call, new popup only when none is
     * showing, centred on the anchor.
     */
    public void showNoItemPopup(int type) {
        View view = LayoutInflater.from(activity).inflate(com.nordator.miaoke.R.layout.tree_dj_no, null);
        bindNoItemPopup(view, type);
        if (noItemPopup == null || !noItemPopup.isShowing()) {
            noItemPopup = new CommonPopupWindow.Builder(activity)
                    .setView(view)
                    .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setOutsideTouchable(true)
                    .create();
            noItemPopup.showAtLocation(popupAnchorLayout, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Shows one worm clip per bug goods entry up to three, each reset to frame 0, and sets
     * wormCount to match. Example: 5 goods show all three clips and set wormCount to 3. With no
     * goods nothing changes.
     */
    public void updateWormVisibility() {
        if (bugGoods.size() == 1) {
            wormCount = 1;
            wormAnim1.setProgress(0);
            wormAnim1.setVisibility(View.VISIBLE);
            wormAnim2.setVisibility(View.GONE);
            wormAnim3.setVisibility(View.GONE);
        } else if (bugGoods.size() == 2) {
            wormCount = 2;
            wormAnim1.setProgress(0);
            wormAnim2.setProgress(0);
            wormAnim1.setVisibility(View.VISIBLE);
            wormAnim2.setVisibility(View.VISIBLE);
            wormAnim3.setVisibility(View.GONE);
        } else if (bugGoods.size() >= 3) {
            wormCount = 3;
            wormAnim1.setProgress(0);
            wormAnim2.setProgress(0);
            wormAnim3.setProgress(0);
            wormAnim1.setVisibility(View.VISIBLE);
            wormAnim2.setVisibility(View.VISIBLE);
            wormAnim3.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Runs the checks for one item kind in a fixed order and stops at the first failure with its
     * popup: no bag item, no uses left, no goods entry, goods product count at 0. It then compares
     * the current time with the time windows of the first bag item and the first goods entry. Only
     * when all pass does it request the release with the bag item id, the home user's id and the
     * goods id.
     */
    private void useItem(int type) {
        long start = 0;
        long end = 0;

        long startOt = 0;
        long endOt = 0;

        int daojuId = 0;
        int daojuADId = 0;

        // The current time in milliseconds, compared with each window's start and end below.
        long dangTian = DateUtils.parseIsoToMillis(DateUtils.getCurrentDateString());
        if (type == typeWater) {
            if (waterBagItems.size() == 0) {
                showNoItemPopup(typeWater);
                return;
            } else {
                if (waterUsed == 0) {
                    showUseResultPopup(resultNoCount, type);
                    return;
                }
                if (waterGoods.size() == 0) {
                    showUseResultPopup(resultNoItem, type);
                    return;
                } else {
                    if (waterProduct == 0) {
                        showUseResultPopup(resultLimit, type);
                        return;
                    }
                }
                start = DateUtils.parseIsoToMillis(waterBagItems.get(0).getStart_time());
                end = DateUtils.parseIsoToMillis(waterBagItems.get(0).getEnd_time());
                startOt = DateUtils.parseIsoToMillis(waterGoods.get(0).getStart_time());
                endOt = DateUtils.parseIsoToMillis(waterGoods.get(0).getEnd_time());
                daojuId = waterBagItems.get(0).getId();
                daojuADId = waterGoods.get(0).getId();
                // The water and weed controls are detached until the release finishes; bug use is
                // started only from bag cards, so nothing is detached for it.
                jsLayout.setOnClickListener(null);
            }
        } else if (type == typeBug) {
            if (bugBagItems.size() == 0) {
                showNoItemPopup(type);
                return;
            } else {
                if (bugUsed == 0) {
                    showUseResultPopup(resultNoCount, type);
                    return;
                }
                if (bugGoods.size() == 0) {
                    showUseResultPopup(resultNoItem, type);
                    return;
                } else {
                    if (bugProduct == 0) {
                        showUseResultPopup(resultLimit, type);
                        return;
                    }
                }
                startOt = DateUtils.parseIsoToMillis(bugGoods.get(0).getStart_time());
                endOt = DateUtils.parseIsoToMillis(bugGoods.get(0).getEnd_time());
                start = DateUtils.parseIsoToMillis(bugBagItems.get(0).getStart_time());
                end = DateUtils.parseIsoToMillis(bugBagItems.get(0).getEnd_time());
                daojuId = bugBagItems.get(0).getId();
                daojuADId = bugGoods.get(0).getId();
            }
        } else if (type == typeWeed) {
            if (weedBagItems.size() == 0) {
                showNoItemPopup(type);
                return;
            } else {
                if (weedUsed == 0) {
                    showUseResultPopup(resultNoCount, type);
                    return;
                }
                if (weedGoods.size() == 0) {
                    showUseResultPopup(resultNoItem, type);
                    return;
                } else {
                    if (weedProduct == 0) {
                        showUseResultPopup(resultLimit, type);
                        return;
                    }
                }
                startOt = DateUtils.parseIsoToMillis(weedGoods.get(0).getStart_time());
                endOt = DateUtils.parseIsoToMillis(weedGoods.get(0).getEnd_time());
                start = DateUtils.parseIsoToMillis(weedBagItems.get(0).getStart_time());
                end = DateUtils.parseIsoToMillis(weedBagItems.get(0).getEnd_time());
                daojuId = weedBagItems.get(0).getId();
                daojuADId = weedGoods.get(0).getId();
                ccLayout.setOnClickListener(null);
            }
        }

        // Before the bag item's window starts or after it ends, the no-item prompt shows and the
        // controls are re-attached.
        if (dangTian - start < 0) {
            reattachItemListeners();
            showNoItemPopup(type);
            return;
        }
        if (dangTian - end > 0) {
            reattachItemListeners();
            showNoItemPopup(type);
            return;
        }
        // Before the goods window opens, the cooldown popup gets the remaining milliseconds
        // narrowed to int. Example: a start 90 000 ms ahead passes 90000; a gap beyond
        // Integer.MAX_VALUE ms wraps.
        if (dangTian - startOt < 0) {
            reattachItemListeners();
            loadAddressList();
            showUseResultPopup(resultCooldown, new Long(startOt - dangTian).intValue());
            return;
        }
        // After the goods window has ended the controls are re-attached and no popup is shown.
        if (dangTian - endOt > 0) {
            reattachItemListeners();
            return;
        }

        ApiClient.getService().releaseEnergyItem(daojuId, userEntity.getUserid(), daojuADId).enqueue(new ApiCallback<UseDaoJuBean>() {
            @Override
            public void handleError(int code, ErrorResult.ErrorBean bean) {
                // A transport or server error shows the failure popup, clears waterAmount and
                // re-attaches the controls.
                super.handleError(code, bean);
                showUseResultPopup(resultFail, type);
                waterAmount = "";
                reattachItemListeners();

            }

            @Override
            public void onSuccess(int code, UseDaoJuBean result) {
                // Only a body code of 200 counts as success: isUsing is set, the kind's clip
                // starts, and its local product and use counts drop by one, so another tap before
                // the next home load sees the lowered counts. The clip's end handler, not this
                // callback, clears isUsing and shows the success popup.
                if (result.getCode() == 200) {
                    isUsing = true;
                    if (type == typeWater) {
                        jsAnimation.setVisibility(View.VISIBLE);
                        jsAnimation.playAnimation(); // 开始播放
                        waterProduct = waterProduct - 1;
                        waterUsed = waterUsed - 1;
                    } else if (type == typeBug) {
                        // wormCount picks the highest-numbered worm clip; with wormCount 0 no clip
                        // plays.
                        if (wormCount == 1) {
                            wormAnim1.playAnimation();
                        } else if (wormCount == 2) {
                            wormAnim2.playAnimation();
                        } else if (wormCount == 3) {
                            wormAnim3.playAnimation();
                        }
                        bugProduct = bugProduct - 1;
                        bugUsed = bugUsed - 1;
                    } else if (type == typeWeed) {
                        weedAnimStart.playAnimation();
                        weedProduct = weedProduct - 1;
                        weedUsed = weedUsed - 1;
                    }
                    // The first energy entry of the response supplies the amount shown in the
                    // success text.
                    if (result.getData().getEnergy().size() != 0) {
                        waterAmount = result.getData().getEnergy().get(0).getEnergy() + "";
                    } else {
                        waterAmount = "";
                    }
                } else {
                    showUseResultPopup(resultFail, type);
                    waterAmount = "";
                    reattachItemListeners();
                }



            }
        });
    }

    /**
     * Restores the click handlers on both header item controls after useItem detached them.
     */
    private void reattachItemListeners() {
        jsLayout.setOnClickListener(this);
        ccLayout.setOnClickListener(this);
    }

    /**
     * Time of the last reload accepted by update, used to drop notifications arriving within one
     * second.
     */
    private long lastRefreshTime;

    /**
     * 监听事件的处理方法
     */
    @Override
    public void update(Observable o, Object arg) {

        // arg is cast to int, so it must be an Integer. Only 4 triggers a reload, at most once per
        // second: a notification 600 ms after the last accepted reload is dropped, one 1200 ms
        // after goes through.
        int refresh = (int) arg;

        if (refresh == 4) {

            long currentTime = Calendar.getInstance().getTimeInMillis();

            if ((currentTime - lastRefreshTime) > 1000) {
                lastRefreshTime = currentTime;
                loadHomeData();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // followedUser is read before super.onCreate, so it is set during any setup that
        // super.onCreate runs; createAdapter reads its user id without a null check.
        followedUser=(FollowedEnergyResult.FollowedBean)getIntent().getSerializableExtra("FollowedBean");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Sets the title from the followed user's remark, falling back to the nickname, applies
        // the translucent status bar above the action bar and installs the scroll listener that
        // fades the bar. It then initialises all item clips, which need the header's Lottie views
        // to exist already.
        super.initData(savedInstanceState);

        goodView = new GoodView(activity);

        actionBarLayout = findViewById(com.nordator.miaoke.R.id.rl_actionbar_index2_layout);
        backImage = findViewById(com.nordator.miaoke.R.id.bar_iv_back);
        backImage.setOnClickListener(this);
        titleText=findViewById(com.nordator.miaoke.R.id.tv_title);
        if(followedUser!=null){
            if(!TextUtils.isEmpty(followedUser.getRemark()))
                titleText.setText(followedUser.getRemark()+"的森林");
            else
                titleText.setText(followedUser.getNickname()+"的森林");
        }

        setupStatusBar(true, actionBarLayout);
        //增加RecyclerView滚动监听事件
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset += dy;
                hideColorStatusBarInHere(true);
                // At the very top of the list the offset resets to 0 and hideColorStatusBarInHere
                // is called with false instead of true.
                if (!HisForestActivity.this.recyclerView.canScrollVertically(-1)) {
                    hideColorStatusBarInHere(false);
                    scrollOffset = 0;
                }
                int[] point = new int[2];
                topLayout.getLocationOnScreen(point);

                // Alpha is the scrolled distance over the top layout's bottom edge on screen, with
                // 40 used when that edge is at or above the screen top. Example: offset 150 and an
                // edge at 300 give 0.5, which switches to the dark back icon and title color and
                // gives an alpha byte of 127 (127.5 truncated).
                int height = point[1] + topLayout.getHeight();
                if (height <= 0) height = 40;
                float alpha = scrollOffset * 1.0f / height;

                if (alpha < 0.5f) {
                    backImage.setImageDrawable(getResources().getDrawable(com.nordator.miaoke.R.mipmap.icon_return_white));
                    titleText.setTextColor(0xffffffff);
                } else {
                    backImage.setImageDrawable(getResources().getDrawable(com.nordator.miaoke.R.mipmap.icon_return));
                    titleText.setTextColor(getResources().getColor(com.nordator.miaoke.R.color.color_title_text));
                }

                // Above 0.95 the bar jumps to fully opaque (255).
                if (alpha > 0.95) {
                    alpha = 255;
                } else {
                    alpha = alpha * 255;
                }

                // The alpha byte is shifted into the top 8 bits and combined with
                // CommonConstants.TRANSPARENT_COLOR; the same color goes to the action bar and the
                // status bar.
                int color = (int) alpha << 24 | CommonConstants.TRANSPARENT_COLOR;

                actionBarLayout.setBackgroundColor(color);

                setStatusBarColor(color);
            }

        });

        //底部弹窗设置
        popupAnchorLayout = findViewById(com.nordator.miaoke.R.id.fl);

        //道具初始化
        initJsAnimation();
        initWeedAnimations();
        initWormAnimations();
        initRainAnimation();

    }

    /**
     * Translucent status tint with a transparent background; setupStatusBar replaces this helper
     * in initData.
     */
    @Override
    protected StatusBarTintManager createHelper() {
        return StatusBarTintManager
                .create(activity, true, false)
                .setBackgroundColor(0);
    }

    /**
     * No toolbar is created; the layout's own action bar row is used instead.
     */
    @Override
    public Toolbar createToolbar(ViewGroup parent) {
        return null;
    }

    @Override
    public int getLayoutId() {
        return com.nordator.miaoke.R.layout.activity_his_forest;
    }

    /**
     * Builds the log adapter over the shared logItems list with the header attached; list changes
     * elsewhere reach the screen through this adapter.
     */
    @Override
    protected BaseQuickAdapter createAdapter() {
        energyAdapter=new PickEnergyDynamicAdapter(logItems, false, "",followedUser.getUserid());
        energyAdapter.addHeaderView(createHeaderView());
        energyAdapter.setOnItemChildClickListener(this);
        return energyAdapter;
    }

    @Override
    protected void onItemClick(int position) {

    }

    /**
     * Sets the status bar tint through the helper; called on every scroll event.
     */
    protected final void setStatusBarColor(int color) {
        Log.e("IndexFragment", "setStatusColor=" + color);
        helper.setBackgroundColor(color);
    }

    @Override
    protected void onLoadMore() {
        // Pages by the id of the last list element when it is a log entry; if it is a date label
        // nothing is requested.
        Object lastItem = getItemAt(logItems.size() - 1);
        if (lastItem instanceof EnergyAcquireLog.EnergyLogBean) {
            EnergyAcquireLog.EnergyLogBean lastLog = (EnergyAcquireLog.EnergyLogBean) lastItem;
            loadEnergyLogs(String.valueOf(lastLog.getId()));
        }

    }

    protected final void setupStatusBar(boolean translucent, View actionBar) {

        // Replaces the helper with one built for the given translucency and applies its config's
        // top margin to the action bar.
        helper = StatusBarTintManager
                .create(activity, translucent, false)
                .setBackgroundColor(0);

        helper.getConfig().applyTopMargin(actionBar);
    }

    @Override
    protected void initItemDecoration() {
        // Pins the date label rows using the item_energy_date layout.
        recyclerView.addItemDecoration(new PinnedHeaderItemDecoration.Builder(com.nordator.miaoke.R.layout.item_energy_date).create());
    }

    @Override
    protected void loadData() {

        // Both branches reload home data; after the first load it also reports paging as not
        // finished.
        if(firstLoad) {
            loadHomeData();
        }else {
            loadHomeData();
            onLoadMoreDone(false);
        }
    }

    /**
     * The result carries whether any bean is still flagged.
     */
    @Override
    public void onBackPressed() {
        // remain is true when any drop of the current page is still flagged; the back arrow in
        // onClick builds the same result before finishing.
        boolean remain = false;

        for (int i = 0; i < energyBeans.size(); i++) {
            if (energyBeans.get(i).isFlag()) {
                remain = true;
            }
        }

        Intent result = new Intent().putExtra("remain", remain);

        setResult(RESULT_OK,result);

        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.nordator.miaoke.R.id.bar_iv_back:

                boolean remain = false;

                for (int i = 0; i < energyBeans.size(); i++) {
                    if (energyBeans.get(i).isFlag()) {
                        remain = true;
                    }
                }

                Intent result = new Intent().putExtra("remain", remain);

                setResult(RESULT_OK,result);

                finish();

                break;
            case com.nordator.miaoke.R.id.img_bag:
                showBagPopup();
                break;
            // Ignored while an item clip is running or when there are no water goods; useItem
            // performs the remaining checks.
            case com.nordator.miaoke.R.id.rl_js:
                if (isUsing) {

                } else {
                    if(waterGoods.size()!=0) {
                        useItem(typeWater);
                    }
                }
                break;
            case com.nordator.miaoke.R.id.rl_cc:
                if (isUsing) {

                } else {
                    if(weedGoods.size()!=0) {
                        useItem(typeWeed);
                    }

                }
                break;
            case com.nordator.miaoke.R.id.rl_forest:
                ForestMapActivity.start(activity,userEntity);
                break;
            case com.nordator.miaoke.R.id.rl_honor:
                // The medal total is passed as text, "0" when there are none.
                if (medalTotal == 0) {
                    HonorActivity.start(activity,userEntity,"0");
                } else {
                    HonorActivity.start(activity,userEntity,medalTotal+"");
                }
                break;
            case com.nordator.miaoke.R.id.rl_myEnergyLog:
                // Opens the user page for cer_type 0, 10 or 20 and ProjectShopActivity by user id
                // for 30; other types do nothing. It reads the nested user of the home payload's
                // user.
                UserEntity userok=userEntity.getUser();
                int userokType = userok.getCer_type();
                if(userokType == 0 || userokType == 10 || userokType == 20) {
                    UserHomeActivity.start(activity,userok);
                }else if(userokType == 30){
                    ProjectShopActivity.startWithUserId(activity,String.valueOf(userok.getUserid()));
                }
                break;

        }

    }

    @Override
    public void onDestroy() {
        // Stops the water view and the floating text and cancels the rain, worm, weed start and
        // water clips.
        super.onDestroy();
        waterView.onDestroy();
        if (goodView != null && goodView.isShowing()) {
            goodView.dismiss();
        }

        rainAnimation.cancelAnimation();
        wormAnim1.cancelAnimation();
        wormAnim2.cancelAnimation();
        wormAnim3.cancelAnimation();
        weedAnimStart.cancelAnimation();
        jsAnimation.cancelAnimation();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
        // The tapped item is cast to a log entry, so the name view must appear only in entry rows,
        // not in date label rows.
        int headerLayoutCount = adapter.getHeaderLayoutCount();
        switch (view.getId()) {
            case com.nordator.miaoke.R.id.tv_name:
                EnergyAcquireLog.EnergyLogBean dynamic =
                        (EnergyAcquireLog.EnergyLogBean) adapter.getItem(i);
                UserEntity user=dynamic.getUser();
                UserHomeActivity.start(activity,user);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // isPaused stops WaterView countdowns from reloading drops while the activity is in the
        // background.
        isPaused = true;
        if(rainAnimation.isAnimating())
        rainAnimation.pauseAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the rain clip and, after the first successful load, reloads home data and
        // reports paging as not finished.
        isPaused = false;
        if(!rainAnimation.isAnimating())
        rainAnimation.playAnimation();
        if(!firstLoad) {
            loadHomeData();
            onLoadMoreDone(false);
        }
    }

    @Override
    public void onWeatherLiveSearched(LocalWeatherLiveResult localWeatherLiveResult, int rCode) {
        // Only result code 1000 with a live result counts. The rain clip shows and plays when the
        // weather text contains 雨 and is hidden and cancelled for any other text, a missing result
        // or a failed search.
        if (rCode == 1000) {
            if (localWeatherLiveResult != null && localWeatherLiveResult.getLiveResult() != null) {
                liveWeather = localWeatherLiveResult.getLiveResult();

                if (!TextUtils.isEmpty(liveWeather.getWeather()) && liveWeather.getWeather().contains("雨")) {
                    rainAnimation.setVisibility(View.VISIBLE);
                    rainAnimation.playAnimation();
                } else {
                    rainAnimation.setVisibility(View.GONE);
                    rainAnimation.cancelAnimation();
                }
            } else {
                rainAnimation.setVisibility(View.GONE);
                rainAnimation.cancelAnimation();

            }

        } else {
            rainAnimation.setVisibility(View.GONE);
            rainAnimation.cancelAnimation();
        }
    }

    /**
     * Only live weather is queried in bindHomeEntity, so this callback receives nothing to handle.
     */
    @Override
    public void onWeatherForecastSearched(LocalWeatherForecastResult localWeatherForecastResult, int i) {

    }
}
