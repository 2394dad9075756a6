/*
 * Runs a home screen where the user collects energy drops from a tree, uses three kinds of props,
 * and opens related screens. loadUserEnergyHome fetches one combined payload, and its handler
 * upDataUI spreads it out. The props and goods go to getGoodsInfo and getDataInfo. The drops are
 * split into collectable and not-yet-collectable lists, and at most ten of them are handed to the
 * WaterView. The configured city starts a live weather search that switches a rain animation.
 * Tapping a drop goes through getAcquire, which raises the running total and refills the shown
 * drops. Using a prop goes through useDaoJu, which checks local counts and date windows, calls the
 * server, and plays a Lottie animation whose end handler reloads the home data and shows a result
 * popup. The countdown and observer callbacks share lastClickTime, so their reloads are limited to
 * one per second.
 */
package com.nordator.miaoke.ui.main.fragments;

import android.animation.Animator;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.nordator.miaoke.App;
import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsFragment;
import com.nordator.miaoke.bases.ObservableData;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.commons.CartoonBackgroundUtils;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.commons.DateUtils;
import com.nordator.miaoke.commons.ResultUtils;
import com.nordator.miaoke.commons.SeasonalBackgrounds;
import com.nordator.miaoke.listeners.CommentActionListener;
import com.nordator.miaoke.listeners.LocationHelper;
import com.nordator.miaoke.discover.item.UserInfoPresenter;
import com.nordator.miaoke.entities.BannerEntity;
import com.nordator.miaoke.entities.Cartoon;
import com.nordator.miaoke.entities.ConfigBean;
import com.nordator.miaoke.entities.EnergyBackgroundBean;
import com.nordator.miaoke.entities.EnergyBean;
import com.nordator.miaoke.entities.EventMessage;
import com.nordator.miaoke.entities.GoodsObj;
import com.nordator.miaoke.entities.MedalCountBean;
import com.nordator.miaoke.entities.StageItem;
import com.nordator.miaoke.entities.TreeTypeBean;
import com.nordator.miaoke.entities.UseDaoJuBean;
import com.nordator.miaoke.entities.UserEnergyHomeEntity;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.entities.results.BannerListResult;
import com.nordator.miaoke.entities.results.EnergyAcquire;
import com.nordator.miaoke.entities.results.EnergyAcquireLog;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.MessageResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.UserAddressListResult;
import com.nordator.miaoke.entities.results.UserEnergyResult;
import com.nordator.miaoke.party3.wx.entities.ShareInfo;
import com.nordator.miaoke.share.wechat.WechatShare;
import com.nordator.miaoke.ui.adapter.AutoAdapter;
import com.nordator.miaoke.ui.common.WebActivity;
import com.nordator.miaoke.ui.discover.AllPlantActivity;
import com.nordator.miaoke.ui.tree.EnergyListUtils;
import com.nordator.miaoke.ui.tree.ExploreMapActivity;
import com.nordator.miaoke.ui.tree.ForestFankActivity;
import com.nordator.miaoke.ui.tree.ForestMapActivity;
import com.nordator.miaoke.ui.tree.HonorActivity;
import com.nordator.miaoke.ui.tree.MyEnergyLogActivity;
import com.nordator.miaoke.ui.tree.NewGoodsDuiActivity;
import com.nordator.miaoke.ui.tree.PickEnergyDynamicActivity;
import com.nordator.miaoke.ui.tree.SetTreeActivity;
import com.nordator.miaoke.ui.tree.SetTreeBgActivity;
import com.nordator.miaoke.ui.users.MyTreeActivity;
import com.nordator.miaoke.ui.animation.Rotate3dAnimation;
import com.nordator.miaoke.ui.countdown.PaymentCountDownTimer;
import com.nordator.miaoke.widgets.autoscrolllayout.VerticalScrollLayout;
import com.nordator.miaoke.widgets.popu.CenterScalePopup;
import com.nordator.miaoke.widgets.popu.ScalePopup;
import com.nordator.miaoke.widgets.popuwindows.CommonPopupWindow;
import com.nordator.miaoke.widgets.waterview.WaterEnergy;
import com.nordator.miaoke.widgets.waterview.WaterView;
import com.nordator.miaokecore.bases.ValueHolder;
import com.nordator.miaokecore.utils.NumberFormatUtil;
import com.nordator.miaokecore.utils.StringUtils;
import com.nordator.miaokecore.utils.ToastUtils;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles its own view clicks, reacts as an Observer when ObservableData notifies it with tag 4,
 * and receives AMap weather results for the live search that upDataUI starts.
 */
public class NewIndexFragment extends AbsFragment implements View.OnClickListener, Observer,
        WeatherSearch.OnWeatherSearchListener {
    /**
     * Pull-to-refresh container; its listener in initBasic clears the drop lists and reloads the
     * home data.
     */
    private SwipeRefreshLayout mSrlLoader;
    private RelativeLayout rl_actionbar_index2_layout;
    private RelativeLayout rl_myEnergyLog;
    /**
     * Drop view that receives m10EnergyList through setWaters and reports taps and finished
     * countdowns through the two listeners set in initBasic.
     */
    public WaterView wv_water;
    protected LocationHelper mGetLocationModel = null;
    private final List<BannerEntity> mList = new ArrayList<>();
    /**
     * Every drop from the latest server page, in server order; it is replaced only when
     * EnergyListUtils says the new list differs.
     */
    private final List<EnergyBean> mEnergyList = new ArrayList<>();
    /**
     * Drops currently handed to wv_water, at most ten; setEngInfo appends to it, so callers clear
     * it before a rebuild.
     */
    private final List<EnergyBean> m10EnergyList = new ArrayList<>();
    /**
     * Drops from mEnergyList whose isFlag is true, which getAcquire treats as collectable;
     * setEngInfo places these first.
     */
    private final List<EnergyBean> mTrueEnergyList = new ArrayList<>();
    /**
     * Drops whose isFlag is false; setEngInfo uses them to fill the shown slots that remain after
     * the collectable ones.
     */
    private final List<EnergyBean> mFalseEnergyList = new ArrayList<>();

    private List<?> hotCities = new ArrayList<>();
    /**
     * Index of the last entry in mEnergyList, set after each load; getAcquire sends that entry's
     * id as lastId to ask for the next page. For example, 100 loaded drops give CurlistNum 99.
     */
    private int CurlistNum = 0;//集合计数
    private GoodView goodView;
    /**
     * Five-second timer started by popupTreeInfo that dismisses scalePopup; it is cancelled before
     * a new one is made and in onDestroy.
     */
    private CountDownTimer cdt;
    /**
     * Prop kind codes compared with the flag of each StageItem entry; they also serve as the type
     * argument of useDaoJu, the click handlers and the popups.
     */
    private int DJ_CC = 100000;
    private int DJ_JS = 100010;
    private int DJ_SC = 100020;
    /**
     * True from a successful prop use until that prop's animation ends; while set, the rl_js,
     * rl_cc and bag "use" taps are ignored.
     */
    private boolean isAnimation = false;//动画结束启动,点击不可调用
    /**
     * Set from outside through isShow(boolean); it decides whether rain may play and whether
     * onResume, onPause and onStart act.
     */
    private boolean isShow = false;//是否显示页面
    /**
     * Page size reported by the server, starting at 100; once mEnergyList holds at least this many
     * drops, getAcquire fetches the next page instead of rebuilding from the current lists.
     */
    private int pagerSize = 100;

    private FrameLayout fl;
    private CommonPopupWindow bgPopupWindow;
    private CommonPopupWindow bagPopupWindow;
    private CommonPopupWindow djPopupWindow;
    private CommonPopupWindow djNoPopupWindow;
    private TextView tv_cc;
    private TextView tv_js;
    private ImageView iv_cc;
    private ImageView iv_js;
    /**
     * Id of the current background, taken from the config in upDataUI and passed as the "bgId"
     * extra to SetTreeBgActivity.
     */
    private String bgId;
    private CircleImageView civ_user;
    private TextView tv_allenergy, tv_tree_num;
    private TextView tv_location, tv_honorNum;
    private UserEntity user;
    private CommonAdapter commonAdapter;
    private RelativeLayout rl_cc, rl_js, rl_log;
    private ImageView iv_tree, iv_cover, iv_tree_add;
    private ImageView img_bag;
    private ImageView iv_worm1, iv_worm2, iv_worm3;
    private LottieAnimationView lottieAnimationView, lottie_worm1, lottie_worm2, lottie_worm3, lottie_cc, lottie_js, lottie_cc1;

    private WeatherSearchQuery mquery;
    private WeatherSearch mweathersearch;
    private LocalWeatherLive weatherlive;
    private ObservableData observableData;
    private CommentActionListener mGetUserModel = null;//用户信息对象
    /**
     * Tree type id from the config, passed to SetTreeActivity from the settings popup.
     */
    private String typeID;
    private String encodedUrl;
    private RelativeLayout rl_log_anim;
    /**
     * Collection log entries shown in scroll_layout through autoAdapter; upDataUI fills it only
     * while App.initialized is set.
     */
    private List<EnergyAcquireLog.EnergyLogBean> logList;
    private AutoAdapter autoAdapter;
    private VerticalScrollLayout scroll_layout;
    /**
     * Number of worm animations still visible, set to 1, 2 or 3 by initScAnimation and lowered by
     * one at each worm animation end. useDaoJu uses it to pick which worm view plays.
     */
    private int wormHave = 0;

    @Override
    public int setView() {
        return R.layout.new_index_two_framgent;
    }

    @Override
    public Toolbar initToolbar(ViewGroup inflate) {
        return null;
    }

    /**
     * WaterView calls this when a drop's countdown runs out. The home data is then reloaded so
     * that drop can become collectable.
     */
    WaterView.CountDownListener countDownListener = new WaterView.CountDownListener() {
        @Override
        public void onCountDown() {
            //一秒内只刷新一次
            long now = Calendar.getInstance().getTimeInMillis();
            // lastClickTime is shared with update(). With a call at 10 000 ms and another at 10
            // 600 ms, the second is dropped because 600 is not more than 1000.
            if ((now - lastClickTime) > 1000) {
                lastClickTime = now;
                loadUserEnergyHome();
            }
        }
    };
    private ScalePopup scalePopup;

    /**
     * Shows the first key of the first banner as an image on iv_tree_add, and a tap opens that
     * key's url with ACTION_VIEW. When the data or the banner list is missing or empty, the image
     * is hidden. A null result leaves the image as it is.
     */
    private void loadADData() {
        ApiClient.getService().getBanners("8")
                .enqueue(new ApiCallback<NormalResult<BannerListResult>>() {
                    @Override
                    public void handleError(int statusCode, ErrorResult.ErrorBean error) {
                        super.handleError(statusCode, error);
                    }

                    @Override
                    public void onSuccess(int status, NormalResult<BannerListResult> result) {
                        if (result != null) {
                            BannerListResult data = result.getData();
                            if(data!=null){
                                List<BannerEntity> banners = data.getBanners();
                                if(banners!=null && banners.size()>0){
                                    iv_tree_add.setVisibility(View.VISIBLE);
                                    // Only banners.get(0).getKey().get(0) is read, for both the
                                    // image and, in the click handler, the link;
                                    // R.mipmap.refund_dian is the default drawable passed to the
                                    // loader.
                                    ImageUtils.loadImageWithDefault(iv_tree_add, banners.get(0).getKey().get(0).getMedia(),R.mipmap.refund_dian);
                                    iv_tree_add.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The outer try covers the list lookups and Uri.parse,
                                            // and the inner one covers startActivity. Any
                                            // exception there is printed and the tap does nothing
                                            // else.
                                            try{
                                                Uri uri = Uri.parse(banners.get(0).getKey().get(0).getUrl());
                                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                try {
                                                    startActivity(intent);
                                                } catch (ActivityNotFoundException e) {
                                                    e.printStackTrace();
                                                }catch (Exception e){
                                                    e.printStackTrace();
                                                }
                                            }catch (Exception e ){
                                                e.printStackTrace();
                                            }

                                        }
                                    });
                                }else {
                                    iv_tree_add.setVisibility(View.GONE);
                                }
                            }else {
                                iv_tree_add.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    private void loadServerTime() {
        ApiClient.getService().listExpressAddresses()
                .enqueue(new ApiCallback<NormalResult<UserAddressListResult>>() {
                    @Override
                    public void handleError(int statusCode, ErrorResult.ErrorBean error) {
                        super.handleError(statusCode, error);
                    }

                    @Override
                    public void onSuccess(int status, NormalResult<UserAddressListResult> result) {
                    }
                });
    }

    /**
     * Returns without a request while user is null. Each non-null payload goes to upDataUI. It is
     * called from init, refresh, resume, visibility changes, prop animation ends, the countdown
     * listener, the observer and failed prop uses.
     */
    private void loadUserEnergyHome() {
        if (user == null) return;
        ApiClient.getService().getUserEnergyHome(user.getUserid())
                .enqueue(new ApiCallback<NormalResult<UserEnergyHomeEntity>>() {
                    @Override
                    public void handleError(int statusCode, ErrorResult.ErrorBean error) {
                        super.handleError(statusCode, error);
                    }

                    @Override
                    public void onSuccess(int status, NormalResult<UserEnergyHomeEntity> result) {
                        if (result != null) {
                            UserEnergyHomeEntity userEnergyHomeEntity = result.getData();
                            if (userEnergyHomeEntity != null) {
                                upDataUI(userEnergyHomeEntity);
                            }
                        }
                    }
                });
    }

    /**
     * The presenter is made once and reused on later calls. Its result replaces the user, loads
     * the avatar with the "-320" suffix added by CommonUtils.insertSuffix, and resets allenergy
     * and its label from the user's energy.
     */
    private void loadUserInfo() {
        if (mGetUserModel == null) {
            mGetUserModel = new UserInfoPresenter() {
                @Override
                public void onResult(ValueHolder vh) {
                    UserEntity user = (UserEntity) vh.get();
                    if (user != null) {
                        NewIndexFragment.this.user = user;
                        String avatar = CommonUtils.insertSuffix(NewIndexFragment.this.user.getAvatar(), "-320");
                        ImageUtils.loadAvatar(civ_user, avatar);
                        allenergy = NewIndexFragment.this.user.getEnergy();
                        tv_allenergy.setText(NumberFormatUtil.formatNumber("" + allenergy) + "g");
                    }
                }
            };
        }
        // The presenter's onResult is the only place where this call's result reaches the
        // fragment.
        mGetUserModel.onCommentClick(mActivity);
    }

    //上次点击的时间
    private long lastClickTime;

    private ImageView iv_close, iv_single9;
    private RelativeLayout rl_single9;

    /**
     * Does nothing when province or city is empty. Note that the request gets longitude before
     * latitude, the reverse of this method's parameter order, with an empty string between
     * district and longitude.
     */
    public void configCityUpdate(String province, String city, String district, double lat, double lng) {
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) return;
        ApiClient.getService().updateUserCity(province, city, district, "", lng, lat)
                .enqueue(new ApiCallback<MessageResult>() {
                    @Override
                    public void handleError(int statusCode, ErrorResult.ErrorBean error) {
                        super.handleError(statusCode, error);
                    }

                    @Override
                    public void onSuccess(int status, MessageResult result) {
                        // A successful report is only logged, and a failed one shows a toast.
                        if (ResultUtils.isOkResult(result)) {
                            Log.e("NewIndex", "城市上报成功");
                        } else {
                            ToastUtils.show(mActivity, "城市上报失败!");
                        }
                    }
                });
    }

    /**
     * The drop bean, its remain and its id are read before the request. The callback removes that
     * exact object, and the surplus is worked out from the remain value as it was at tap time.
     */
    public void getAcquire(WaterEnergy v, TextView tv, View viewAnim) {
        final EnergyBean eb = v.getEnergyBean();
        final long remain = eb.getRemain();
        final long eid = eb.getId();
        ApiClient.getService().acquireEnergy(String.valueOf(eid))
                .enqueue(new ApiCallback<NormalResult<EnergyAcquire>>() {
                    @Override
                    public void handleError(int statusCode, ErrorResult.ErrorBean error) {
                        super.handleError(statusCode, error);
                    }

                    @Override
                    public void onSuccess(int status, NormalResult<EnergyAcquire> result) {
                        if (result != null) {
                            EnergyAcquire data = result.getData();
                            if (data != null) {
                                UserEntity userData = data.getUserEntity();
                                if(userData!=null){
                                    // A returned user is written to preferences so later reads of
                                    // AppPreferences.getUser see the new state.
                                    AppPreferences.setUser(mActivity,userData);
                                }
                                // The drop leaves the shown and collectable lists whatever the
                                // flag is. This keeps setEngInfo from putting it back on a refill.
                                m10EnergyList.remove(eb);
                                mTrueEnergyList.remove(eb);
                                int flag = data.getFlag();
                                int energy = data.getEnergy();//能量数量
                                // A negative flag leaves the total and the drop view unchanged,
                                // but the refill check below still runs.
                                if (flag >= 0) {
                                    // For example, a total of 250 and a gain of 12 show "262g".
                                    // Unlike loadUserInfo, this label is not passed through
                                    // NumberFormatUtil.
                                    allenergy += energy;
                                    tv_allenergy.setText(allenergy + "g");
                                    // Each check of isAdded guards resource and view access in
                                    // case the fragment was detached while the request was in
                                    // flight.
                                    if (isAdded()) {
                                        if (goodView != null) goodView = null;
                                        goodView = new GoodView(mActivity);
                                        goodView.setTextInfo("+" + energy + "g", getResources().getColor(R.color.color_white), (int) getResources().getDimension(R.dimen.x12));
                                        if(!getActivity().isFinishing()) {
                                            goodView.show(tv);
                                        }
                                    }
                                    long surplus = remain - energy;
                                    int eq = 0;
                                    if (surplus < 0) eq = -1;
                                    else if (surplus == 0) eq = 0;
                                    else eq = 1;
                                    if (isAdded()) {
                                        // Asks wv_water to hide the tapped drop's view, passed in
                                        // as viewAnim.
                                        wv_water.setGone(true, viewAnim);
                                    }
                                }
                                //当前展示的水滴都不可收取时进行数据补充
                                boolean need = true;
                                for (int i = 0; i < m10EnergyList.size(); i++) {
                                    if (m10EnergyList.get(i).isFlag()) {
                                        need = false;
                                        break;
                                    }
                                }
                                // A refill runs only when no shown drop is collectable. It opens
                                // the tree popup, then fetches the next page when no collectable
                                // drop is left and mEnergyList is a full page. For example, 100
                                // drops with pagerSize 100 request the page after id CurlistNum.
                                // Otherwise the ten are rebuilt from the remaining lists.
                                if (need) {
                                    popupTreeInfo();
                                    if (mTrueEnergyList.size() == 0) {
                                        if (mEnergyList.size() >= pagerSize) {
                                            getEnergy("" + mEnergyList.get(CurlistNum).getId());
                                        } else {
                                            m10EnergyList.clear();
                                            setEngInfo();
                                        }
                                    } else {
                                        m10EnergyList.clear();
                                        setEngInfo();
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Energy gained by the last successful prop use. useDaoJu sets it on success and clears it on
     * failure, and popDjView reads it for the success text.
     */
    private String gainedEnergy = "";//获取的能量

    /**
     * Sorts the goods by flag into three lists, 500000 into caoNumList, 500010 into dimNumList and
     * 500020 into wormNumList, and takes each kind's daily product count. A daily counter whose
     * flag is absent keeps its old value, while the lists are always rebuilt.
     */
    public void getDataInfo(GoodsObj goodsObj) {
        caoNumList.clear();
        dimNumList.clear();
        wormNumList.clear();
        for (int i = 0; i < goodsObj.getData().size(); i++) {
            if (goodsObj.getData().get(i).getFlag() == 500000) {
                caoNumList.add(goodsObj.getData().get(i));
            } else if (goodsObj.getData().get(i).getFlag() == 500010) {
                dimNumList.add(goodsObj.getData().get(i));
            } else if (goodsObj.getData().get(i).getFlag() == 500020) {
                wormNumList.add(goodsObj.getData().get(i));
            }
        }
        for (int i = 0; i < goodsObj.getDaily().getRemain().size(); i++) {
            if (goodsObj.getDaily().getRemain().get(i).getFlag() == 500000) {
                caoDaily = goodsObj.getDaily().getRemain().get(i).getProduct();
            } else if (goodsObj.getDaily().getRemain().get(i).getFlag() == 500010) {
                diDaily = goodsObj.getDaily().getRemain().get(i).getProduct();
            } else if (goodsObj.getDaily().getRemain().get(i).getFlag() == 500020) {
                wormDaily = goodsObj.getDaily().getRemain().get(i).getProduct();
            }
        }

        //铲草资源
        if (caoNumList.size() == 0) {
            // lottie_cc1 is always hidden here. lottie_cc is shown and rewound to frame zero only
            // when cao goods exist.
            lottie_cc1.setVisibility(View.GONE);
            lottie_cc.setVisibility(View.GONE);
        } else {
            lottie_cc1.setVisibility(View.GONE);
            lottie_cc.setVisibility(View.VISIBLE);
            lottie_cc.setProgress(0);
        }
        //虫子资源切换
        initScAnimation();
    }

    /**
     * Needs a non-null user. An empty lastId means a first page, and only then is mFalseEnergyList
     * cleared, so later pages add their non-collectable drops to the ones kept. pagerSize is
     * updated before the duplicate check, so it changes even when the rest returns early.
     */
    public void getEnergy(String lastId) {
        ApiClient.getService().getUserEnergy(user.getUserid(), lastId)
                .enqueue(new ApiCallback<NormalResult<UserEnergyResult>>() {
                    @Override
                    public void handleError(int statusCode, ErrorResult.ErrorBean error) {
                        super.handleError(statusCode, error);
                    }

                    @Override
                    public void onSuccess(int status, NormalResult<UserEnergyResult> result) {
                        if (result != null) {
                            UserEnergyResult userEnergyResult = result.getData();
                            pagerSize = userEnergyResult.getPagesize();
                            final List<EnergyBean> newList = userEnergyResult.getEnergy();
                            if (EnergyListUtils.isSameEnergyList(mEnergyList, newList)) return;//判重
                            // From here, a page that differs replaces mEnergyList, the shown ten
                            // and the collectable list.
                            CurlistNum = 0;
                            mEnergyList.clear();
                            m10EnergyList.clear();
                            mTrueEnergyList.clear();
                            if (TextUtils.isEmpty(lastId)) {
                                mFalseEnergyList.clear();
                            }
                            if (newList != null && newList.size() > 0) {
                                mEnergyList.addAll(newList);
                                // For example, a page of 100 sets CurlistNum to 99, so the next
                                // page starts after the id of the last drop.
                                CurlistNum = mEnergyList.size() - 1;
                                initEngInfo();
                                setEngInfo();
                            } else {
                                // An empty page hides the drop view. The cleared lists stay empty
                                // until the next load.
                                wv_water.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * Applies one home payload in order: props, goods, tree count, user, medals, drops, log, tree
     * art, background, and last the weather search. getGoodsInfo runs before getDataInfo, so the
     * setAllListInfo call inside it sees the goods lists as they were before this payload.
     */
    private void upDataUI(final UserEnergyHomeEntity userEnergyHomeEntity) {
        config = userEnergyHomeEntity.getConfig();
        UserEnergyResult energy = userEnergyHomeEntity.getEnergy();
        EnergyAcquireLog energy_log = userEnergyHomeEntity.getEnergy_log();
        StageItem item = userEnergyHomeEntity.getItem();
        getGoodsInfo(item);
        GoodsObj goodsObj = userEnergyHomeEntity.getGoodsObj();
        getDataInfo(goodsObj);
        List<MedalCountBean> medalCountBeanList = userEnergyHomeEntity.getMedal_count();
        int tree_count = userEnergyHomeEntity.getTree_count();
        // A tree count of zero hides the badge but still writes "0" into it.
        if (tree_count == 0) {
            tv_tree_num.setVisibility(View.INVISIBLE);
        } else {
            tv_tree_num.setVisibility(View.VISIBLE);
        }
        tv_tree_num.setText(tree_count + "");
        final UserEntity user = userEnergyHomeEntity.getUser();
        AppPreferences.setUser(mActivity, user);
        // honorCount is reset and then summed over all medal counts. For example, counts of 40 and
        // 70 give 110, shown as "99+". It is also passed to ForestFankActivity and HonorActivity.
        honorCount = 0;
        if (medalCountBeanList != null && medalCountBeanList.size() > 0) {
            tv_honorNum.setVisibility(View.VISIBLE);
            for (int i = 0; i < medalCountBeanList.size(); i++) {
                long cnt = medalCountBeanList.get(i).getCount();
                honorCount += cnt;
            }
            if (honorCount > 99) {
                tv_honorNum.setText("99+");
            } else {
                tv_honorNum.setText("" + honorCount);
            }
        } else {
            tv_honorNum.setVisibility(View.GONE);
        }
        List<EnergyBean> energyList = energy.getEnergy();
        //如果数据不相同,才重置数据
        boolean isSame = EnergyListUtils.isSameEnergyList(mEnergyList, energyList); //true相同,false不相同
        // pagerSize is updated whether or not the drops changed.
        pagerSize = energy.getPagesize();
        // When the drop list matches the loaded one, the shown drops are left untouched. Otherwise
        // all four lists are cleared and rebuilt from this payload.
        if (!isSame) {
            m10EnergyList.clear();
            mEnergyList.clear();
            mTrueEnergyList.clear();
            mFalseEnergyList.clear();
            if (energyList != null && energyList.size() > 0) {
                mEnergyList.addAll(energyList);
                CurlistNum = mEnergyList.size() - 1;
                //初始化集合数据
                initEngInfo();
                //设置十个水滴数据
                setEngInfo();
            } else {
                wv_water.setVisibility(View.GONE);
            }

        }

        // The log list is loaded only while App.initialized is true. That flag is cleared only
        // after a non-empty list was handed to the adapter, so an empty log lets a later reload
        // try again.
        if (App.initialized) {
            logList = energy_log.getEnergy_log();
            if (logList != null && logList.size() > 0) {
                rl_log.setVisibility(View.VISIBLE);
                autoAdapter.setList(logList);
                App.initialized = false;
            } else {
                rl_log.setVisibility(View.INVISIBLE);
            }
        }
        TreeTypeBean tree_type = config.getTree_type();
        EnergyBackgroundBean background = config.getEnergyBackgroundBean();

        // A missing tree type leaves typeID and the tree image as they were.
        if (tree_type != null) {
            typeID = tree_type.getId();
            List<Cartoon> cartoon = tree_type.getCartoon();
            if (cartoon != null && cartoon.size() > 0) {
                CartoonBackgroundUtils.setCartoonImage(cartoon, iv_tree);
            }
        }
        // bgId is stored as a string made from the background's id.
        if (background != null) {
            bgId = "" + background.getId();
            List<EnergyBackgroundBean.ImageBeanX> image = background.getImage();
            if (image != null && image.size() > 0) {
                SeasonalBackgrounds.setSeasonalBackground(image,iv_cover);
            }
        }

        // A new live weather search for the configured city is built on every payload; its answer
        // comes back in onWeatherLiveSearched.
        mquery = new WeatherSearchQuery(config.getCity(), WeatherSearchQuery.WEATHER_TYPE_LIVE);
        mweathersearch = new WeatherSearch(mActivity);
        mweathersearch.setOnWeatherSearchListener(this);
        mweathersearch.setQuery(mquery);
        mweathersearch.searchWeatherAsyn(); //异步搜索
    }

    /**
     * Appends each drop of mEnergyList to the collectable or the non-collectable list by isFlag,
     * without clearing either. Callers clear the lists they want rebuilt first.
     */
    public void initEngInfo() {
        for (int i = 0; i < mEnergyList.size(); i++) {
            //两个集合
            if (mEnergyList.get(i).isFlag()) {
                mTrueEnergyList.add(mEnergyList.get(i));
            } else {
                mFalseEnergyList.add(mEnergyList.get(i));
            }
        }
    }


    /**
     * Fills m10EnergyList with collectable drops first, up to ten, then tops it up from the front
     * of mFalseEnergyList. For example, 4 collectable and 9 other drops give 4 + 6 = 10. With 3
     * and 2 the result holds all 5.
     */
    public void setEngInfo() {
        if (mTrueEnergyList.size() != 0) {
            for (int i = 0; i < mTrueEnergyList.size(); i++) {
                EnergyBean energyBean = mTrueEnergyList.get(i);
                m10EnergyList.add(energyBean);
                if (m10EnergyList.size() == 10) break;
            }
        }
        if (m10EnergyList.size() != 10) {
            // If enough non-collectable drops exist, only the missing count is taken; otherwise
            // all of them are added.
            if (mFalseEnergyList.size() >= (10 - m10EnergyList.size())) {
                int size = 10 - m10EnergyList.size();
                for (int i = 0; i < size; i++) {
                    m10EnergyList.add(mFalseEnergyList.get(i));
                }
            } else {
                m10EnergyList.addAll(mFalseEnergyList);
            }

        }
        // The view is updated only while the fragment is attached; the list is still filled when
        // it is not.
        if (isAdded()) {
            wv_water.setVisibility(View.VISIBLE);
            wv_water.setWaters(m10EnergyList, true);
        }
    }

    /**
     * Dismisses and drops any previous popup and cancels any running timer before making new ones.
     * A second tap within five seconds therefore restarts the five-second window rather than
     * stacking popups.
     */
    private void popupTreeInfo() {
        if (scalePopup != null) {
            if (scalePopup.isShowing()) scalePopup.dismiss();
            scalePopup = null;
        }
        if (cdt != null) {
            cdt.cancel();
            cdt = null;
        }
        scalePopup = new ScalePopup(mActivity);
        // The popup is shown only while the host activity exists and is not finishing, but the
        // timer below is started either way.
        if(getActivity() != null && !getActivity().isFinishing()) {
            scalePopup.setBackgroundColor(0);
            scalePopup.showPopupWindow();
        }
        // Runs 5000 ms with a 1000 ms tick interval; the ticks do nothing and only onFinish acts.
        cdt = new CountDownTimer(5 * 1000, 1000) {        // 总时长,计时的时间间隔
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                scalePopup.dismiss();
            }
        };
        cdt.start();
    }

    private boolean curCity;
    private CenterScalePopup cityPopup;

    private int honorCount;

    //天气搜索
    @Override
    public void onWeatherLiveSearched(LocalWeatherLiveResult liveResult, int rCode) {
        // The code treats 1000 as success. Any other code, a null result or weather without "雨"
        // hides and stops the rain.
        if (rCode == 1000) {
            if (liveResult != null && liveResult.getLiveResult() != null) {
                weatherlive = liveResult.getLiveResult();
                if (!TextUtils.isEmpty(weatherlive.getWeather()) && weatherlive.getWeather().contains("雨")) {
                    // Rain is started only while isShow is true. When it is raining but the page
                    // is not shown, the animation is left in whatever state it had.
                    if (isShow) {
                        //设置雨水掉落
                        lottieAnimationView.setVisibility(View.VISIBLE);
                        lottieAnimationView.playAnimation();
                    }
                } else {
                    lottieAnimationView.setVisibility(View.GONE);
                    lottieAnimationView.cancelAnimation();
                }
            } else {
                lottieAnimationView.setVisibility(View.GONE);
                lottieAnimationView.cancelAnimation();
            }
        } else {
            lottieAnimationView.setVisibility(View.GONE);
            lottieAnimationView.cancelAnimation();
        }
    }

    @Override
    public void onWeatherForecastSearched(LocalWeatherForecastResult forecastResult, int rCode) {
    }

    /**
     * Registers with EventBus and ObservableData, binds the views and listeners, starts the user,
     * home and banner loads, and sets up the Lottie animations. onDestroy undoes both
     * registrations.
     */
    @Override
    public void initBasic(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        observableData = ObservableData.getInstance();
        observableData.addObserver(this);
        hideColorStatusBarInHere(true);
        // The user comes from preferences first, so loadUserEnergyHome below has a user id before
        // the presenter in loadUserInfo answers.
        user = AppPreferences.getUser(mActivity);
        goodView = new GoodView(mActivity);
        mSrlLoader = findViewById(R.id.srl_loader);
        rl_actionbar_index2_layout = findViewById(R.id.rl_actionbar_index2_layout);
        rl_myEnergyLog = findViewById(R.id.rl_myEnergyLog);//收取记录
        rl_log = findViewById(R.id.rl_log);
        rl_water = findViewById(R.id.rl_water);
        rl_log_anim = findViewById(R.id.rl_log_anim);
        iv_tree = findViewById(R.id.img_tree);
        iv_tree_add = findViewById(R.id.iv_tree_add);
        iv_cover = findViewById(R.id.iv_cover);
        wv_water = findViewById(R.id.wv_water);
        civ_user = findViewById(R.id.civ_user);
        tv_allenergy = findViewById(R.id.tv_allenergy);
        tv_cc = findViewById(R.id.tv_cc);
        tv_js = findViewById(R.id.tv_js);
        iv_cc = findViewById(R.id.iv_cc);
        iv_js = findViewById(R.id.iv_js);
        tv_tree_num = findViewById(R.id.tv_tree_num);
        tv_location = findViewById(R.id.tv_location);
        tv_honorNum = findViewById(R.id.tv_honorNum);
        rl_single9 = findViewById(R.id.rl_single9);
        iv_close = findViewById(R.id.iv_close);
        iv_single9 = findViewById(R.id.iv_single9);
        img_bag = findViewById(R.id.img_bag);
        fl = findViewById(R.id.fl);
        rl_cc = findViewById(R.id.rl_cc);
        rl_js = findViewById(R.id.rl_js);
        scroll_layout = findViewById(R.id.scroll_layout);
        autoAdapter = new AutoAdapter();
        scroll_layout.setAdapter(autoAdapter);

        // Adds status bar margin to the action bar layout when a title helper is present.
        if (mTitleCompat != null) {
            mTitleCompat.addStatusBarMargin(rl_actionbar_index2_layout);
        }
        //点击的水滴获取能量
        wv_water.setAcquireListener(acquireListener);
        // Countdown ends reload the home data, limited to once per second.
        wv_water.setCountDownListener(countDownListener);
        findViewById(R.id.ll_plant).setOnClickListener(this);//能量百科
        findViewById(R.id.ll_myTree).setOnClickListener(this);
        findViewById(R.id.ll_myForest).setOnClickListener(this);
        findViewById(R.id.ll_share).setOnClickListener(this);

        tv_location.setOnClickListener(this);//定位
        findViewById(R.id.iv_scan).setOnClickListener(this);//扫一扫
        findViewById(R.id.img_search).setOnClickListener(this);//搜索
        findViewById(R.id.img_icon_rank).setOnClickListener(this);//排行
        findViewById(R.id.img_icon_raiders).setOnClickListener(this);//攻略
        findViewById(R.id.img_setting).setOnClickListener(this);//设置
        findViewById(R.id.rl_honor).setOnClickListener(this);//荣誉
        findViewById(R.id.rl_log).setOnClickListener(this);

        rl_cc.setOnClickListener(this);//除草
        rl_js.setOnClickListener(this);//浇水
        img_bag.setOnClickListener(this);
        iv_tree.setOnClickListener(this);
        rl_myEnergyLog.setOnClickListener(this);
        // The user and home data are requested before the pull-to-refresh listener and the Lottie
        // views are set up further down.
        loadUserInfo();
        loadUserEnergyHome();
        // The spinner is hidden right away, not when the reload finishes. The displayed ten and
        // the loaded list are cleared so the response always rebuilds the displayed drops.
        mSrlLoader.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                m10EnergyList.clear();
                mEnergyList.clear();
                loadUserEnergyHome();
                mSrlLoader.setRefreshing(false);
            }
        });

        lottieAnimationView = findViewById(R.id.lottie_imageview);
        lottie_worm1 = findViewById(R.id.lottie_worm1);
        lottie_worm2 = findViewById(R.id.lottie_worm2);
        lottie_worm3 = findViewById(R.id.lottie_worm3);
        lottie_cc = findViewById(R.id.lottie_cc);
        lottie_cc1 = findViewById(R.id.lottie_cc1);
        lottie_js = findViewById(R.id.lottie_js);
        // Each setup call loads its animation assets and attaches the end handlers that finish a
        // prop use.
        setJsAnimation();
        setCcAnimation();
        setScAnimation();
        loadADData();
        setRainAnimation();
    }

    /**
     * Rain uses "data.json" from assets with images from the "images" folder. The composition is
     * attached when loading finishes, and the animation loops. It only plays when onStart or a
     * rain result calls playAnimation.
     */
    private void setRainAnimation() {
        //雨滴
        lottieAnimationView.setImageAssetsFolder("images");
        LottieComposition.Factory.fromAssetFileName(mActivity, "data.json", new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                lottieAnimationView.setComposition(composition);
            }
        });
        lottieAnimationView.loop(true);
        lottieAnimationView.useHardwareAcceleration();
    }

    /**
     * Watering animation from "js.json". Its end handler finishes a watering use: it hides the
     * view, restores the rl_js click listener, clears isAnimation, reloads the home data, rebuilds
     * the bag lists and shows the success popup that reads gainedEnergy.
     */
    private void setJsAnimation() {
        lottie_js.setImageAssetsFolder("images");
        LottieComposition.Factory.fromAssetFileName(mActivity, "js.json", new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                lottie_js.setComposition(composition);
            }
        });
        lottie_js.useHardwareAcceleration();
        lottie_js.useHardwareAcceleration();
        lottie_js.setScaleType(ImageView.ScaleType.CENTER_CROP);
        lottie_js.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                lottie_js.setVisibility(View.GONE);
                rl_js.setOnClickListener(NewIndexFragment.this);
                isAnimation = false;
                loadUserEnergyHome();
                setAllListInfo();
                showPopOpenDj(NET_SUCCEED, DJ_JS);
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
     * Weeding runs in two stages. lottie_cc plays "cc1.json", and its end hides it and starts
     * lottie_cc1 with "cc3.json" when cao goods remain. The second stage's end brings back
     * lottie_cc at frame zero, restores the rl_cc listener, clears isAnimation and reloads.
     */
    private void setCcAnimation() {
        lottie_cc.setImageAssetsFolder("images");
        LottieComposition.Factory.fromAssetFileName(mActivity, "cc1.json", new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                lottie_cc.setComposition(composition);
            }
        });

        lottie_cc.useHardwareAcceleration();
        lottie_cc.setScaleType(ImageView.ScaleType.CENTER_CROP);
        lottie_cc.setProgress(0);
        lottie_cc.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                if (caoNumList.size() != 0) {
                    lottie_cc.setVisibility(View.GONE);
                    lottie_cc1.setVisibility(View.VISIBLE);
                    lottie_cc1.playAnimation();
                } else {
                    lottie_cc.setVisibility(View.GONE);
                    lottie_cc1.setVisibility(View.GONE);
                }

                // The success popup is shown at the end of the first weeding stage, before the
                // second stage plays.
                showPopOpenDj(NET_SUCCEED, DJ_CC);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        lottie_cc1.setImageAssetsFolder("images");
        LottieComposition.Factory.fromAssetFileName(mActivity, "cc3.json", new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                lottie_cc1.setComposition(composition);
            }
        });

        lottie_cc1.useHardwareAcceleration();
        lottie_cc1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Only the first 55% of "cc3.json" is played, so its end handler fires at that point.
        lottie_cc1.setMinAndMaxProgress(0f, 0.55f);
        lottie_cc1.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                lottie_cc1.setVisibility(View.GONE);
                lottie_cc.setProgress(0);
                lottie_cc.setVisibility(View.VISIBLE);
                rl_cc.setOnClickListener(NewIndexFragment.this);
                isAnimation = false;
                loadUserEnergyHome();
                setAllListInfo();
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
     * Sets up three worm views from the same "cworm.json" asset. All three share the same end
     * logic for a finished pest use.
     */
    private void setScAnimation() {

        lottie_worm1.setImageAssetsFolder("images");
        LottieComposition.Factory.fromAssetFileName(mActivity, "cworm.json", new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                lottie_worm1.setComposition(composition);
            }
        });

        lottie_worm1.useHardwareAcceleration();
        lottie_worm1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        lottie_worm2.setImageAssetsFolder("images");
        LottieComposition.Factory.fromAssetFileName(mActivity, "cworm.json", new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                lottie_worm2.setComposition(composition);
            }
        });

        lottie_worm2.useHardwareAcceleration();
        lottie_worm2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        lottie_worm3.setImageAssetsFolder("images");
        LottieComposition.Factory.fromAssetFileName(mActivity, "cworm.json", new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                lottie_worm3.setComposition(composition);
            }
        });

        lottie_worm3.useHardwareAcceleration();
        lottie_worm3.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        lottie_worm1.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Each finished worm lowers wormHave. For example, with three worms the uses play
                // worm3, worm2 and worm1 in turn (wormHave 3, 2, 1), and when it reaches 0
                // initScAnimation shows worms again from wormNumList.
                wormHave--;
                isAnimation = false;
                loadUserEnergyHome();
                if (wormHave == 0) {
                    initScAnimation();
                }
                setAllListInfo();
                showPopOpenDj(NET_SUCCEED, DJ_SC);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        lottie_worm2.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                wormHave--;
                isAnimation = false;
                loadUserEnergyHome();
                if (wormHave == 0) {
                    initScAnimation();
                }
                setAllListInfo();
                showPopOpenDj(NET_SUCCEED, DJ_SC);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        lottie_worm3.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                wormHave--;
                isAnimation = false;
                loadUserEnergyHome();
                if (wormHave == 0) {
                    initScAnimation();
                }
                setAllListInfo();
                showPopOpenDj(NET_SUCCEED, DJ_SC);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    //切换虫子
    public void initScAnimation() {
        if (wormNumList.size() == 1) {
            wormHave = 1;
            lottie_worm1.setProgress(0);
            lottie_worm1.setVisibility(View.VISIBLE);
            lottie_worm2.setVisibility(View.GONE);
            lottie_worm3.setVisibility(View.GONE);
        } else if (wormNumList.size() == 2) {
            wormHave = 2;
            lottie_worm1.setProgress(0);
            lottie_worm2.setProgress(0);
            lottie_worm1.setVisibility(View.VISIBLE);
            lottie_worm2.setVisibility(View.VISIBLE);
            lottie_worm3.setVisibility(View.GONE);
        } else if (wormNumList.size() >= 3) {
            wormHave = 3;
            lottie_worm1.setProgress(0);
            lottie_worm2.setProgress(0);
            lottie_worm3.setProgress(0);
            lottie_worm1.setVisibility(View.VISIBLE);
            lottie_worm2.setVisibility(View.VISIBLE);
            lottie_worm3.setVisibility(View.VISIBLE);
        }
    }

    public void ivCCAnim() {
        Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.island_cc_anim);
        rl_cc.startAnimation(animation);
    }

    /**
     * When the page is shown, the home data is reloaded only if App.onOffState was set. The flag
     * and isRank are then cleared, so a later resume does not reload again until the flag is set.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isShow) {
            if (App.onOffState) {
                loadUserEnergyHome();
                isRank = false;
                App.onOffState = false;
            }
            hideColorStatusBarInHere(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isShow) {
            // Rain is paused only while the page is shown; onStart resumes it under the same
            // condition.
            lottieAnimationView.pauseAnimation();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isShow) {
            if (lottieAnimationView != null) {
                lottieAnimationView.playAnimation();
            }
        }
    }

    /**
     * Delivered on the main thread; an "ENERGY_PAY" event reloads the user, which refreshes the
     * avatar and the energy total.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMessage message) {
        if ("ENERGY_PAY".equals(message.code)) {
            loadUserInfo();
        }
    }

    /**
     * Sorts the user's props into ccList, jsList and scList by the DJ_* flags. It also stores each
     * kind's daily getUsed value, and useDaoJu reads a stored 0 as the daily limit for that prop.
     * setAllListInfo then rebuilds the bag entries.
     */
    public void getGoodsInfo(StageItem item) {
        ccList.clear();
        jsList.clear();
        scList.clear();
        List<StageItem.DataBeanX> data = item.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getFlag() == DJ_CC) {
                ccList.add(data.get(i));
            } else if (data.get(i).getFlag() == DJ_JS) {
                jsList.add(data.get(i));
            } else if (data.get(i).getFlag() == DJ_SC) {
                scList.add(data.get(i));
            }
        }
        for (int i = 0; i < item.getDaily().getRemain().size(); i++) {
            if (item.getDaily().getRemain().get(i).getFlag() == DJ_CC) {
                ccDaily = item.getDaily().getRemain().get(i).getUsed();
            } else if (item.getDaily().getRemain().get(i).getFlag() == DJ_JS) {
                jsDaily = item.getDaily().getRemain().get(i).getUsed();
            } else if (item.getDaily().getRemain().get(i).getFlag() == DJ_SC) {
                scDaily = item.getDaily().getRemain().get(i).getUsed();
            }
        }
        setAllListInfo();
    }

    /**
     * Called by the host to mark this page as the one shown, which enables rain and the resume
     * reload.
     */
    public void isShow(boolean isShow) {
        this.isShow = isShow;
    }

    /**
     * Energy total shown in tv_allenergy. loadUserInfo sets it from the user, and getAcquire adds
     * each collected amount to it.
     */
    private long allenergy;
    private ConfigBean config;
    //点击水滴收取能量
    WaterView.AcquireListener acquireListener = new WaterView.AcquireListener() {
        @Override
        public void onAcquire(View v, TextView tv, WaterEnergy wa) {
            getAcquire(wa, tv, v);
        }
    };
    private RelativeLayout rl_water;
    /**
     * Result codes for showPopOpenDj; popDjView picks the text and the smile or sad icon from
     * them. For LOCAL_DXTIME_FAILE the second argument is a time in milliseconds, not a prop type.
     */
    private int NET_SUCCEED = 1;
    private int NET_FAILE = 2;
    private int LOCAL_DX_FAILE = 3;
    private int LOCAL_DJ_FAILE = 4;
    private int LOCAL_DXTIME_FAILE = 5;
    private int LOCAL_DJ_NO = 6;
    private int LOCAL_DX_NO = 7;
    private CenterScalePopup mapPopup;

    /**
     * Closes popups, stops the timer, leaves ObservableData, stops the drop view and every Lottie
     * animation except lottie_cc1, and unregisters from EventBus, which initBasic registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("NewIndex", "onDestroy");
        if (goodView != null && goodView.isShowing()) {
            goodView.dismiss();
        }
        if (scalePopup != null && scalePopup.isShowing()) {
            scalePopup.dismiss();
        }
        if (cdt != null) {
            cdt.cancel();
            cdt = null;
        }
        if (observableData != null) {
            observableData.deleteObserver(this);
        }
        wv_water.onDestroy();
        lottieAnimationView.cancelAnimation();
        lottie_worm1.cancelAnimation();
        lottie_worm2.cancelAnimation();
        lottie_worm3.cancelAnimation();
        lottie_cc.cancelAnimation();
        lottie_js.cancelAnimation();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the page becomes visible, the user, home data and banner are loaded again;
        // hiding it only restores the status bar for other pages.
        if (!hidden) {//显示时触发,隐藏时不触发
            loadUserInfo();
            loadUserEnergyHome();
            loadADData();
            hideColorStatusBarInHere(false);
        } else {
            showColorStatusBarOthers();
        }
    }

    /**
     * Routes taps to popups or other screens. The watering and weeding buttons act only when no
     * prop animation runs and the matching goods list is non-empty, and do nothing otherwise.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_tree:
                popupTreeInfo();
                break;
            case R.id.img_bag:
                showPopOpenBag();
                break;
            case R.id.img_search://搜索
                ExploreMapActivity.start(mActivity);
                break;
            case R.id.img_icon_rank://排行榜
                // isRank is set when the ranking opens; onResume clears it when App.onOffState
                // triggers a reload.
                isRank = true;
                ForestFankActivity.start(mActivity, honorCount);
                break;
            case R.id.img_icon_raiders://攻略
                WebActivity.start(mActivity, "https://m.forest.example/app/forest_strategy.html", "生态能量攻略");
                break;
            case R.id.img_setting://设置
                showPopSetBg();
                break;
            case R.id.rl_honor://荣誉
                HonorActivity.start(mActivity, user, honorCount + "");
                break;
            case R.id.rl_js://浇水
                if (!isAnimation) {
                    if (dimNumList.size() != 0) {
                        useDaoJu(DJ_JS);
                    }
                }
                break;
            case R.id.rl_cc://除草
                if (!isAnimation) {
                    if (caoNumList.size() != 0) {
                        useDaoJu(DJ_CC);
                    }
                }
                break;
            case R.id.ll_plant:
                AllPlantActivity.Companion.start(mActivity);
                break;
            case R.id.ll_myTree:
                startActivity(new Intent(mActivity,MyTreeActivity.class));
                break;
            case R.id.ll_myForest:
                ForestMapActivity.start(mActivity,user);
                break;
            case R.id.ll_share:
                // The shared page carries a fixed title and text, a link built from the stored
                // user id, and the launcher icon as its bitmap.
                ShareInfo info = new ShareInfo(
                        "绿林",
                        "亲，我在绿林种了一棵树，邀请你一起来参与，让咱们共同保护环境吧！！",
                        StringUtils.buildUrl("https://m.forest.example", "/share/invitation?id=", AppPreferences.getUserId(mActivity)),
                        BitmapFactory.decodeResource(getResources(),
                                R.mipmap.ic_launcher)
                );
                WechatShare.shareWebpage(mActivity,info,0);
                break;
            case R.id.rl_log://日志跳转
                PickEnergyDynamicActivity.start(mActivity);
                break;
            case R.id.rl_myEnergyLog:
                MyEnergyLogActivity.start(mActivity,user);
                break;
        }
    }

    private boolean isRank = false;

    private TextView tv_dummyPlaceholderRemoved;

    /**
     * Daily counters for the three props start very high, so nothing is blocked before the first
     * load. A successful use lowers them locally, and each home payload overwrites any kind it
     * contains.
     */
    private int ccDaily = 999999999;
    private int jsDaily = 999999999;
    private int scDaily = 999999999;

    /**
     * Goods by kind from getDataInfo: flag 500020 (worm), 500000 (cao) and 500010 (dim). Their
     * first entry supplies the dates, the id and the action text for a use.
     */
    private List<GoodsObj.DataBean> wormNumList = new ArrayList<>();//虫子
    private List<GoodsObj.DataBean> caoNumList = new ArrayList<>();//草
    private List<GoodsObj.DataBean> dimNumList = new ArrayList<>();//滴

    /**
     * One entry per prop kind that the user holds, in the order cc, js, sc, built by
     * setAllListInfo. The bag grid and the failure texts read it, and flagMap is indexed by its
     * positions.
     */
    private List<StageItem.DataBeanX> stageList = new ArrayList<>();

    private int diDaily = 999999999;
    private int wormDaily = 999999999;
    private int caoDaily = 999999999;


    /**
     * The view is built and bound before the already-showing check. When the bag is open, the new
     * view is discarded and the open sheet keeps its old bindings.
     */
    public void showPopOpenBag() {
        View bg = LayoutInflater.from(mActivity).inflate(R.layout.pop_island_bag, null);
        popBagView(bg);
        if (bagPopupWindow != null && bagPopupWindow.isShowing()) return;
        bagPopupWindow = new CommonPopupWindow.Builder(mActivity)
                .setView(bg)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackGroundLevel(0.5f)
                .setOutsideTouchable(true)
                .create();
        bagPopupWindow.showAtLocation(fl, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Binds the close and exchange buttons and the prop grid. The empty image shows when stageList
     * has no entries.
     */
    private void popBagView(View bg) {
        bg.findViewById(R.id.rl_cha).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bagPopupWindow.dismiss();
            }
        });
        bg.findViewById(R.id.tv_dui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mActivity, NewGoodsDuiActivity.class));
                bagPopupWindow.dismiss();
            }
        });
        GridView grv = bg.findViewById(R.id.grv);
        ImageView iv_empty = bg.findViewById(R.id.iv_empty);
        if (stageList.size() == 0) {
            iv_empty.setVisibility(View.VISIBLE);
            grv.setVisibility(View.GONE);
        } else {
            iv_empty.setVisibility(View.GONE);
            grv.setVisibility(View.VISIBLE);
        }
        // commonAdapter is kept so a finished card flip can call notifyDataSetChanged and rebind
        // the faces.
        grv.setAdapter(commonAdapter = new CommonAdapter<StageItem.DataBeanX>(mActivity, R.layout.item_island_bag_all, stageList) {
            @Override
            protected void convert(final ViewHolder viewHolder, final StageItem.DataBeanX item, final int position) {
                LinearLayout ll_bg = viewHolder.getView(R.id.ll_bg);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_bg.getLayoutParams();
                // Sets 8 px side margins on each card's background layout in code.
                layoutParams.leftMargin = 8;
                layoutParams.rightMargin = 8;
                ll_bg.setLayoutParams(layoutParams);
                ImageView iv_daoju = viewHolder.getView(R.id.iv_daoju);
                viewHolder.setText(R.id.tv_title, item.getName());
                viewHolder.setText(R.id.tv_title2, item.getName());
                // Each card shows its kind's count and the remark and end date, formatted as a
                // Chinese date, of the first prop of that kind.
                if (item.getFlag() == DJ_JS) {
                    iv_daoju.setImageResource(R.mipmap.fst_bag_js);
                    viewHolder.setText(R.id.tv_num, "" + jsList.size());
                    viewHolder.setText(R.id.tv_content, jsList.get(0).getRemark() + "(有效期限:" + DateUtils.formatIsoDate("yyyy年MM月dd日", jsList.get(0).getEnd_time()) + ")");
                    ll_bg.setBackground(getResources().getDrawable(R.mipmap.fst_bag_greencard));
                } else if (item.getFlag() == DJ_SC) {
                    iv_daoju.setImageResource(R.mipmap.fst_bag_ccl);
                    viewHolder.setText(R.id.tv_num, "" + scList.size());
                    viewHolder.setText(R.id.tv_content, scList.get(0).getRemark() + "(有效期限:" + DateUtils.formatIsoDate("yyyy年MM月dd日", scList.get(0).getEnd_time()) + ")");
                    ll_bg.setBackground(getResources().getDrawable(R.mipmap.fst_bag_bluecard));
                } else if (item.getFlag() == DJ_CC) {
                    iv_daoju.setImageResource(R.mipmap.fst_bag_cc);
                    viewHolder.setText(R.id.tv_num, "" + ccList.size());
                    viewHolder.setText(R.id.tv_content, ccList.get(0).getRemark() + "(有效期限:" + DateUtils.formatIsoDate("yyyy年MM月dd日", ccList.get(0).getEnd_time()) + ")");
                    ll_bg.setBackground(getResources().getDrawable(R.mipmap.fst_bag_orangecard));
                }
                viewHolder.setOnClickListener(R.id.tv_use, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!isAnimation) {
                            // Starts a use of this card's prop kind and closes the bag. While a
                            // prop animation runs, the tap does nothing.
                            useDaoJu(item.getFlag());
                            bagPopupWindow.dismiss();
                        }
                    }
                });
                final RelativeLayout rl_1 = viewHolder.getView(R.id.rl_1);
                final RelativeLayout rl_2 = viewHolder.getView(R.id.rl_2);
                // flagMap holds the face of each card by grid position: true shows rl_2 and false
                // shows rl_1. setAllListInfo resets every entry to false.
                if (flagMap.get(position)) {
                    rl_1.setVisibility(View.GONE);
                    rl_2.setVisibility(View.VISIBLE);
                } else {
                    rl_1.setVisibility(View.VISIBLE);
                    rl_2.setVisibility(View.GONE);
                }
                final FrameLayout cardContainer = viewHolder.getView(R.id.card_main_container);
                final TextView tv_title = viewHolder.getView(R.id.tv_title);
                final TextView tv_title2 = viewHolder.getView(R.id.tv_title2);
                viewHolder.setOnClickListener(R.id.tv_title, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The state is flipped before the rotation starts, and the rebind at the
                        // animation end swaps the faces. For example, a card showing rl_1 turns
                        // 180 degrees and then shows rl_2.
                        if (flagMap.get(position)) {
                            flagMap.put(position, false);
                            startAnimation(0, -180, cardContainer);
                        } else {
                            flagMap.put(position, true);
                            startAnimation(0, 180, cardContainer);
                        }

                    }
                });
                viewHolder.setOnClickListener(R.id.tv_title2, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (flagMap.get(position)) {
                            flagMap.put(position, false);
                            startAnimation(0, -180, cardContainer);
                        } else {
                            flagMap.put(position, true);
                            startAnimation(0, 180, cardContainer);
                        }
                    }
                });
            }
        });
    }

    //卡片翻转动画
    private void startAnimation(float fromDegrees, float toDegrees, View view) {
        int centerX = view.getWidth() / 2;
        int centerY = view.getHeight() / 2;
        Animation animation = new Rotate3dAnimation(fromDegrees, toDegrees, centerX, centerY);
        animation.setInterpolator(new AnticipateOvershootInterpolator());
        animation.setDuration(1400);
        animation.setFillAfter(false);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                commonAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
    }

    private List<StageItem.DataBeanX> ccList = new ArrayList<>();//草
    private List<StageItem.DataBeanX> jsList = new ArrayList<>();//滴
    private List<StageItem.DataBeanX> scList = new ArrayList<>();//虫

    //状态集合
    private Map<Integer, Boolean> flagMap = new HashMap<Integer, Boolean>();

    /**
     * Rebuilds stageList from the first prop of each kind and resets every card to its front face.
     * The counts on tv_cc and tv_js follow the prop lists, but the final icons follow the goods
     * lists. For example, with watering props but no dim goods, tv_js shows the count and iv_js
     * shows fst_js_useless.
     */
    private void setAllListInfo() {
        stageList.clear();
        flagMap.clear();
        if (ccList.size() != 0) {
            stageList.add(ccList.get(0));
            tv_cc.setText("" + ccList.size());
            tv_cc.setVisibility(View.VISIBLE);
            iv_cc.setImageResource(R.mipmap.fst_cc);
        } else {
            tv_cc.setVisibility(View.INVISIBLE);
        }
        if (jsList.size() != 0) {
            stageList.add(jsList.get(0));
            tv_js.setText("" + jsList.size());
            tv_js.setVisibility(View.VISIBLE);
            iv_js.setImageResource(R.mipmap.fst_js);
        } else {
            tv_js.setVisibility(View.INVISIBLE);
        }
        //浇水道具

        if (dimNumList.size() != 0) {
            iv_js.setImageResource(R.mipmap.fst_js);
            // The rl_js and rl_cc listeners are attached again here whenever goods of that kind
            // exist, including after a use detached them.
            rl_js.setOnClickListener(this);
        } else {
            iv_js.setImageResource(R.mipmap.fst_js_useless);
        }
        //铲草道具
        if (caoNumList.size() != 0) {
            iv_cc.setImageResource(R.mipmap.fst_cc);
            rl_cc.setOnClickListener(this);
        } else {
            iv_cc.setImageResource(R.mipmap.fst_cc_useless);
        }
        if (scList.size() != 0) {
            stageList.add(scList.get(0));
        }
        for (int i = 0; i < stageList.size(); i++) {
            flagMap.put(i, false);
        }
    }

    /**
     * For each kind it checks, in order, that a prop exists, the prop's daily count, that goods
     * exist, the goods' daily count, the prop's date window and the goods' date window. Only then
     * is the server asked to release the prop. Each failed check shows its own popup and returns.
     */
    private void useDaoJu(final int type) {
        // The current time comes from parsing DateUtils' current date string, so every date
        // comparison below uses the same parser.
        long current = DateUtils.parseIsoToMillis(DateUtils.getCurrentDateString());
        long diffStart, diffEnd;
        long goodDiffStart, goodDiffEnd;
        int goodID;
        int dayID;
        if (type == DJ_JS) {//道具
            if (jsList.size() == 0) {
                showPopOpenNoDj(type);
                return;
            }
            if (jsDaily == 0) {
                showPopOpenDj(LOCAL_DJ_FAILE, type);
                return;
            }
            if (dimNumList.size() == 0) {
                showPopOpenDj(LOCAL_DX_NO, type);
                return;
            }
            if (diDaily==0){
                showPopOpenDj(LOCAL_DX_FAILE, type);
                return;
            }
            diffStart = DateUtils.parseIsoToMillis(jsList.get(0).getStart_time());
            diffEnd = DateUtils.parseIsoToMillis(jsList.get(0).getEnd_time());
            goodDiffStart = DateUtils.parseIsoToMillis(dimNumList.get(0).getStart_time());
            goodDiffEnd = DateUtils.parseIsoToMillis(dimNumList.get(0).getEnd_time());
            dayID = jsList.get(0).getId();
            goodID = dimNumList.get(0).getId();
            // From here the rl_js click listener is detached. It comes back in the js animation
            // end handler, in the request error handler, in setAllListInfo when dimNumList is
            // not empty, or on any early return or failed use below.
            rl_js.setOnClickListener(null);
        } else if (type == DJ_SC) {
            if (scList.size() == 0) {
                showPopOpenNoDj(type);
                return;
            }
            if (scDaily == 0) {
                showPopOpenDj(LOCAL_DJ_FAILE, type);
                return;
            }
            // The pest branch does not detach a listener, so reattaching below only matters for
            // the other two kinds.
            if (wormNumList.size()==0){
                showPopOpenDj(LOCAL_DX_NO, type);
                return;
            }
            if (wormDaily==0){
                showPopOpenDj(LOCAL_DX_FAILE, type);
                return;
            }
            goodDiffStart = DateUtils.parseIsoToMillis(wormNumList.get(0).getStart_time());
            goodDiffEnd = DateUtils.parseIsoToMillis(wormNumList.get(0).getEnd_time());
            diffStart = DateUtils.parseIsoToMillis(scList.get(0).getStart_time());
            diffEnd = DateUtils.parseIsoToMillis(scList.get(0).getEnd_time());
            dayID = scList.get(0).getId();
            goodID = wormNumList.get(0).getId();
        } else if (type == DJ_CC) {
            //铲草
            if (ccList.size() == 0) {
                showPopOpenNoDj(type);
                return;
            }
            if (ccDaily == 0) {
                showPopOpenDj(LOCAL_DJ_FAILE, type);
                return;
            }
            if (caoNumList.size()==0){
                showPopOpenDj(LOCAL_DX_NO, type);
                return;
            }
            if (caoDaily==0){
                showPopOpenDj(LOCAL_DX_FAILE, type);
                return;
            }
            goodDiffStart = DateUtils.parseIsoToMillis(caoNumList.get(0).getStart_time());
            goodDiffEnd = DateUtils.parseIsoToMillis(caoNumList.get(0).getEnd_time());
            diffStart = DateUtils.parseIsoToMillis(ccList.get(0).getStart_time());
            diffEnd = DateUtils.parseIsoToMillis(ccList.get(0).getEnd_time());
            dayID = ccList.get(0).getId();
            goodID = caoNumList.get(0).getId();
            rl_cc.setOnClickListener(null);
        } else {
            // An unknown type gives zero for every time, so only the checks against the current
            // time decide the outcome.
            diffStart = 0;
            diffEnd = 0;
            goodDiffStart = 0;
            goodDiffEnd = 0;
            dayID = 0;
            goodID = 0;
        }

        // The prop must be in its window: a start after now or an end before now shows the no-prop
        // popup.
        if (current - diffStart < 0) {//日期差少于零说明不在使用中,负数就是差集时间
            reattachDjListeners();
            showPopOpenNoDj(type);
            return;
        }
        if (current - diffEnd > 0) {//日期差大于0说明日期已经过期
            reattachDjListeners();
            showPopOpenNoDj(type);
            return;
        }
        // Goods that have not started show how long until they do. For example, a start 90 000 ms
        // away passes 90000, cut to an int, which popDjView formats as the remaining time.
        if (current - goodDiffStart < 0) {//日期差少于零说明不在使用中,负数就是差集时间
            reattachDjListeners();
            loadServerTime();
            showPopOpenDj(LOCAL_DXTIME_FAILE, new Long(goodDiffStart - current).intValue());
            return;
        }

        // Goods whose end time has passed end the call without any popup. For JS and CC the
        // listener detached above is attached again.
        if (current - goodDiffEnd > 0) {//日期差大于0说明日期已经过期
            reattachDjListeners();
            return;
        }
        // Sends the first prop's id, the user id and the first goods' id. The animation and the
        // local counter changes happen only once the server answers with code 200.
        ApiClient.getService().releaseEnergyItem(dayID, user.getUserid(), goodID)
                .enqueue(new ApiCallback<UseDaoJuBean>() {
                    // On failure both prop buttons get their listeners back, gainedEnergy is cleared so
                    // no stale amount is shown later, and the home data is reloaded.
                    @Override
                    public void handleError(int statusCode, ErrorResult.ErrorBean error) {
                        super.handleError(statusCode, error);
                        Log.e("error", "===" + error.getError());
                        showPopOpenDj(NET_FAILE, type);
                        gainedEnergy = "";
                        reattachDjListeners();
                        loadUserEnergyHome();
                    }

                    @Override
                    public void onSuccess(int status, UseDaoJuBean result) {
                        // On code 200, isAnimation blocks further uses until the animation end
                        // handler clears it. The two counters of the kind used drop by one, so for
                        // example jsDaily 3 becomes 2 without a reload.
                        if (result.getCode() == 200) {
                            isAnimation = true;
                            if (type == DJ_JS) {
                                lottie_js.setVisibility(View.VISIBLE);
                                lottie_js.playAnimation();
                                //本地剩余次数减少
                                diDaily--;
                                jsDaily--;
                            } else if (type == DJ_SC) {
                                // The worm to play is the one matching wormHave, so uses play
                                // worm3, then worm2, then worm1 when three are shown.
                                if (wormHave == 1) {
                                    lottie_worm1.playAnimation();
                                } else if (wormHave == 2) {
                                    lottie_worm2.playAnimation();
                                } else if (wormHave == 3) {
                                    lottie_worm3.playAnimation();
                                }
                                //本地剩余次数减少
                                wormDaily--;
                                scDaily--;
                            } else if (type == DJ_CC) {
                                lottie_cc.playAnimation();
                                //本地剩余次数减少
                                ccDaily--;
                                caoDaily--;
                            }
                            // gainedEnergy is set here, before the animation ends, because the success
                            // popup shown from the end handler reads it. Only the first energy
                            // entry is used, and an empty list yields an empty string.
                            if (result.getData().getEnergy().size() != 0) {
                                gainedEnergy = "" + result.getData().getEnergy().get(0).getEnergy();
                            } else {
                                gainedEnergy = "";
                            }
                        } else {
                            // A reply other than 200 shows the failure popup and clears
                            // gainedEnergy; unlike the error handler, it does not reload the home
                            // data.
                            showPopOpenDj(NET_FAILE, type);
                            gainedEnergy = "";
                            reattachDjListeners();
                        }
                    }
                });
    }

    /**
     * Restores the fragment as click listener on both the weeding and watering buttons, after
     * useDaoJu may have detached them.
     */
    private void reattachDjListeners() {
        rl_cc.setOnClickListener(this);
        rl_js.setOnClickListener(this);
    }

    /**
     * Binds the settings sheet: one entry opens the tree type screen with typeID, one opens the
     * background screen with bgId, and one only closes the sheet.
     */
    public void popView(View popView) {
        final TextView tv_1 = popView.findViewById(R.id.tv_1);
        final TextView tv_2 = popView.findViewById(R.id.tv_2);
        final TextView tv_3 = popView.findViewById(R.id.tv_3);
        tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SetTreeActivity.Companion.start(mActivity,typeID);
                bgPopupWindow.dismiss();
            }
        });
        tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("bgId", bgId);
                intent.setClass(mActivity, SetTreeBgActivity.class);
                startActivity(intent);
                bgPopupWindow.dismiss();
            }
        });
        tv_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bgPopupWindow.dismiss();
            }
        });
    }

    /**
     * Builds the result popup text for each code. For NET_SUCCEED it includes gainedEnergy grams and
     * falls back to a fixed text when the goods list is empty. The delayed dismiss reads
     * djPopupWindow when it runs, two seconds later, after showPopOpenDj has assigned it. If a
     * popup was already showing, that existing one is dismissed.
     */
    private void popDjView(View tree_dj_use, final int code, int type) {
        ImageView iv_top = tree_dj_use.findViewById(R.id.iv_top);
        final TextView tv_1 = tree_dj_use.findViewById(R.id.tv_1);
        String s = "";
        if (code == NET_SUCCEED) {
            if (type == DJ_JS) {
                if (dimNumList.size() != 0) {
                    s = dimNumList.get(0).getAction() + "成功" + gainedEnergy + "g，感谢您为绿水青山做贡献";
                }
            } else if (type == DJ_SC) {
                if (wormNumList.size() != 0) {
                    s = wormNumList.get(0).getAction() + "成功" + gainedEnergy + "g，感谢您为绿水青山做贡献";
                }
            } else if (type == DJ_CC) {
                if (caoNumList.size() != 0) {
                    s = caoNumList.get(0).getAction() + "成功" + gainedEnergy + "g，感谢您为绿水青山做贡献";
                }
            }
            // When the first goods entry is missing, a fixed success text per kind is used
            // instead, without the gained amount.
            if (s.equals("")) {
                if (type == DJ_JS) {
                    s = "浇水成功";
                } else if (type == DJ_SC) {
                    s = "杀虫成功";
                } else if (type == DJ_CC) {
                    s = "锄草成功";
                }
            }
            iv_top.setBackground(getResources().getDrawable(R.mipmap.fst_smile));
        } else if (code == NET_FAILE) {
            s = "";
            // The last matching stageList entry gives the action text; stageList has at most one
            // entry per kind, so at most one matches.
            for (int i = 0; i < stageList.size(); i++) {
                if (type == stageList.get(i).getFlag()) {
                    s = stageList.get(i).getAction() + "失败";
                }
            }
            if (s.equals("")) {
                if (type == DJ_JS) {
                    s = "浇水失败";
                } else if (type == DJ_SC) {
                    s = "杀虫失败";
                } else if (type == DJ_CC) {
                    s = "拔草失败";
                }
            }
            iv_top.setBackground(getResources().getDrawable(R.mipmap.fst_sad));
        } else if (code == LOCAL_DX_FAILE) {
            if (type == DJ_JS) {
                if (dimNumList.size() != 0) {
                    s = dimNumList.get(0).getAction();
                }
            } else if (type == DJ_SC) {
                if (wormNumList.size() != 0) {
                    s = wormNumList.get(0).getAction();
                }
            } else if (type == DJ_CC) {
                if (caoNumList.size() != 0) {
                    s = caoNumList.get(0).getAction();
                }
            }
            // The limit text is appended even when no goods entry gave an action, leaving only the
            // suffix.
            s = s + "今日已达上限";
            iv_top.setBackground(getResources().getDrawable(R.mipmap.fst_sad));
        } else if (code == LOCAL_DJ_FAILE) {
            s = "";
            for (int i = 0; i < stageList.size(); i++) {
                if (type == stageList.get(i).getFlag()) {
                    s = stageList.get(i).getName() + "使用今日已达上限";
                }
            }
            if (s.equals("")) {
                s = "道具使用失败,今日已达上限";
            }
            iv_top.setBackground(getResources().getDrawable(R.mipmap.fst_sad));
        } else if (code == LOCAL_DX_NO) {
            s = "";
            for (int i = 0; i < stageList.size(); i++) {
                if (type == stageList.get(i).getFlag()) {
                    // With no matching prop entry, only "失败" remains after the suffix below is
                    // added.
                    s = "" + stageList.get(i).getAction();
                }
            }
            s = s + "失败";
            iv_top.setBackground(getResources().getDrawable(R.mipmap.fst_sad));
        } else if (code == LOCAL_DXTIME_FAILE) {
            // Here type holds milliseconds until the goods start, converted to text for
            // PaymentCountDownTimer.formatChineseTime.
            s = "还剩" + PaymentCountDownTimer.formatChineseTime(type + "");
            iv_top.setBackground(getResources().getDrawable(R.mipmap.fst_sad));
        }
        tv_1.setText(s);
        iv_top.postDelayed(new Runnable() {
            @Override
            public void run() {
                djPopupWindow.dismiss();
            }
        }, 2000);
    }

    /**
     * Builds the no-prop text from the first prop name of the kind, falling back to "道具". Its
     * confirm button opens the exchange screen and its cancel button closes the popup.
     */
    private void popNoDjView(View tree_dj_no, int type) {
        final TextView tv_1 = tree_dj_no.findViewById(R.id.tv_1);
        TextView tv_cancel = tree_dj_no.findViewById(R.id.tv_cancel);
        TextView tv_sure = tree_dj_no.findViewById(R.id.tv_sure);
        String s = "道具";
        if (type == DJ_JS) {
            if (jsList.size() != 0) {
                s = jsList.get(0).getName();
            }
        } else if (type == DJ_SC) {
            if (scList.size() != 0) {
                s = scList.get(0).getName();
            }
        } else if (type == DJ_CC) {
            if (ccList.size() != 0) {
                s = ccList.get(0).getName();
            }
        }
        s = "道具" + "没有可用的" + s + ",请前往兑换";
        tv_1.setText(s);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                djNoPopupWindow.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, NewGoodsDuiActivity.class));
                djNoPopupWindow.dismiss();
            }
        });
    }

    /**
     * Like the bag, the view is inflated and bound first, and a sheet already showing stays as it
     * is.
     */
    public void showPopSetBg() {
        View bg = LayoutInflater.from(mActivity).inflate(R.layout.pw_common, null);
        popView(bg);
        if (bgPopupWindow != null && bgPopupWindow.isShowing()) return;
        bgPopupWindow = new CommonPopupWindow.Builder(mActivity)
                .setView(bg)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackGroundLevel(0.5f)
                .setOutsideTouchable(true)
                .create();
        bgPopupWindow.showAtLocation(fl, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Fills the text first and returns when a result popup is already showing, so that popup stays
     * up and is closed by the two-second dismiss scheduled on the new view.
     */
    public void showPopOpenDj(int resultCode, int typeOrMillis) {
        View bg = LayoutInflater.from(mActivity).inflate(R.layout.tree_dj_use, null);
        popDjView(bg, resultCode, typeOrMillis);
        if (djPopupWindow != null && djPopupWindow.isShowing()) return;
        djPopupWindow = new CommonPopupWindow.Builder(mActivity)
                .setView(bg)
                .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOutsideTouchable(true)
                .create();
        djPopupWindow.showAtLocation(fl, Gravity.CENTER, 0, 0);
    }

    /**
     * Shows the popup that offers to exchange for a prop; a second call while it is showing leaves
     * the open popup in place.
     */
    public void showPopOpenNoDj(int propType) {
        View bg = LayoutInflater.from(mActivity).inflate(R.layout.tree_dj_no, null);
        popNoDjView(bg, propType);
        if (djNoPopupWindow != null && djNoPopupWindow.isShowing())
            return;
        djNoPopupWindow = new CommonPopupWindow.Builder(mActivity)
                .setView(bg)
                .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOutsideTouchable(true)
                .create();
        djNoPopupWindow.showAtLocation(fl, Gravity.CENTER, 0, 0);
    }

    @Override
    public void update(Observable o, final Object tag) {
        // Only tag 4 triggers a reload. It shares the one-second limit and lastClickTime with
        // countDownListener, so one of them can suppress the other's reload.
        if ((int) tag == 4) {
            long now = Calendar.getInstance().getTimeInMillis();
            if ((now - lastClickTime) > 1000) {
                lastClickTime = now;
                loadUserEnergyHome();
            }
        }
    }

}
