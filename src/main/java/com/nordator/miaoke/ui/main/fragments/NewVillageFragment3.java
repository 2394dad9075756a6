/*
 * Drives the village home tab, which shows the currently chosen town. The province, city, district
 * and town ("country") fields identify that town and are the query key for every request. They are
 * read from Hawk, from the server-side user config, or from the address that MainActivity located,
 * in that order of preference. loadNursery asks the server for the town's detail. If it exists,
 * the fragment shows the populated page: image carousel, node grid, banner list and a paged
 * project grid. If it does not, it shows an empty state that lists other towns with cursor paging,
 * and the isEmpty flag tells pull-to-refresh and load-more which of the two lists to reload.
 * Choosing another town always goes through Hawk and then initUI, which reports the city to the
 * server and reloads the page. Weather, the toolbar fade on scroll, the town description popup and
 * map navigation hang off the same location fields.
 */
package com.nordator.miaoke.ui.main.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsFragment;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.commons.DateUtils;
import com.nordator.miaoke.commons.MapNavigationHelper;
import com.nordator.miaoke.commons.MyNestScrollView;
import com.nordator.miaoke.commons.PriceFormatter;
import com.nordator.miaoke.commons.ResultUtils;
import com.nordator.miaoke.entities.BannerEntity;
import com.nordator.miaoke.entities.ConfigBean;
import com.nordator.miaoke.entities.CountryBean;
import com.nordator.miaoke.entities.CountryDetailBean;
import com.nordator.miaoke.entities.EventMessage;
import com.nordator.miaoke.entities.NodeListBean;
import com.nordator.miaoke.entities.ProjectItemEntity;
import com.nordator.miaoke.entities.ProjectShopEntity;
import com.nordator.miaoke.entities.UserEnergyHomeEntity;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.MessageResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.ProjectItemListResult;
import com.nordator.miaoke.push.UpdateManager;
import com.nordator.miaoke.ui.banner.BannerAdapter;
import com.nordator.miaoke.ui.country.AllTypeActivity;
import com.nordator.miaoke.ui.discover.ExperienceDetailActivity;
import com.nordator.miaoke.ui.discover.ProjectDetailActivity;
import com.nordator.miaoke.ui.discover.StrictSelectProjectDetailActivity;
import com.nordator.miaoke.ui.discover.TicketProjectDetailActivity;
import com.nordator.miaoke.ui.discover.VillageSearchActivity;
import com.nordator.miaoke.ui.discover.YellowPagesMapActivity;
import com.nordator.miaoke.ui.discover.energy.EnergyProjectDetailActivity;
import com.nordator.miaoke.ui.main.MainActivity;
import com.nordator.miaoke.widgets.banner.DuBanner;
import com.nordator.miaoke.widgets.popu.CenterScalePopup;
import com.nordator.miaoke.widgets.popu.ListPopup;
import com.nordator.miaoke.widgets.popuwindows.CommonPopupWindow;
import com.nordator.miaoke.widgets.zoomphoto.UserViewInfo;
import com.nordator.miaokecore.riv.RoundedImageView;
import com.nordator.miaokecore.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.orhanobut.hawk.Hawk;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**乡村*/
public class NewVillageFragment3 extends AbsFragment implements View.OnClickListener, WeatherSearch.OnWeatherSearchListener {

    /**
     * These two labels are both what the navigation chooser shows and what onItemSelected compares
     * the picked item against, so they must stay identical in both places.
     */
    public static final String AMAP="高德导航";
    public static final String BAIDU="百度导航";

    /**
     * Built by showPopOpenBag and dismissed by the close button wired in popBagView; a non-null,
     * showing instance stops a second popup from opening.
     */
    private CommonPopupWindow bagPopupWindow;
    private RecyclerView rv_ten, rv_rz,rv_ad;
    private ImageView iv_discover_scan, iv_discover_map,iv_dot;
    private TextView tv_into, tv_temperature, tv_search, tv_location,tv_go, tv_location2, tv_space;
    private MyNestScrollView msv_scroll;
    private DuBanner db_banner;
    /**
     * Each adapter wraps one list field (topNodes, mBottomList, townList) by reference, so those
     * lists are cleared and refilled in place and the adapter is notified, never replaced.
     */
    private CommonAdapter tenAdapter, projectAdapter,emptyAdapter;
    private BannerAdapter bannerAdapter = null;
    private RelativeLayout rl_bg, top_view, top_view2,rl_cover,rl_node,rl_banner,rl_product;
    private Toolbar tl_title2;
    private WeatherSearchQuery mquery;
    private WeatherSearch mweathersearch;
    private LocalWeatherLive weatherlive;
    private RecyclerView rlv_empty;
    /**
     * "country" holds the town name, not a country. Together with the other three it comes from
     * the Hawk keys "province", "city", "district" and "town", and all four go into every town
     * request.
     */
    private String country, city, province,district;
    private ConfigBean config;
    /**
     * Set to true by getUri; when that happens before initBasic runs, initBasic skips
     * loadUserConfig so the town taken from the link is not overwritten.
     */
    private boolean isBanner = false;
    /**
     * Read by onResume to decide whether to apply this tab's status-bar style; changed from
     * outside through isShow(boolean).
     */
    private boolean isShow = true;
    private String address;
    private LinearLayout ll_empty,ll_have,ll_rz_list,ll_toast;
    /**
     * Created on the first mismatch and then reused, so its message keeps the township name it was
     * built with.
     */
    private CenterScalePopup cityPopup;
    /**
     * topNodes holds at most the first ten nodes shown in the grid, while allType keeps the full
     * list for the "more" screen.
     */
    private List<NodeListBean.DataBean.NodesBean> topNodes = new ArrayList<>();
    private List<NodeListBean.DataBean.NodesBean> allType = new ArrayList<>();
    //是否为暂无项目的城镇
    private boolean isEmpty=false;
    /**
     * Appended as the "where" query value of the town-picker link; only selectLocation reads it.
     */
    private String where="1";
    /** 图片的url链接 */
    private List<String> urlList = new ArrayList();
    /** 图片信息集合 */
    private List<UserViewInfo> mPhotoList = new ArrayList();
    /**
     * The BannerAdapter was constructed with this exact list instance, which is why loadNursery
     * clears and refills it instead of assigning a new list.
     */
    private List<BannerEntity> mList = new ArrayList<>();

    /**
     * Stays null until loadNursery receives a town; the map button, the description popup and
     * navigation all read it afterwards.
     */
    private CountryDetailBean.DataBeanX.TownBean townBean=null;

    /**
     * These four flags copy the town's span settings and decide whether the cover, node, banner
     * and product sections are visible.
     */
    private boolean cover = false;
    private boolean node = false;
    private boolean banner = false;
    private boolean product = false;

    private SmartRefreshLayout refreshLayout;
    /**
     * 1-based page of the project grid. It is reset to 1 for a new town or a refresh, incremented
     * before each load-more, and decremented again if that request fails.
     */
    private int page=1;
    private List<ProjectItemEntity> mBottomList = new ArrayList<>();
    /**
     * Towns listed in the empty state; the sn of its last element is the cursor for the next page.
     */
    private List<CountryBean.DataBean.TownBean> townList =new ArrayList<>();

    @Override
    public int setView() {
        return R.layout.fragment_new_discover;
    }

    @Override
    public void initBasic(Bundle bundle) {
        hideColorStatusBarInHere(true);
        EventBus.getDefault().register(this);
        // 基本控件初始化
        initView();
        // 下拉刷新
        refreshFun();
        if (!isBanner) {
            // 加载用户城市配置
            loadUserConfig();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMessage message) {
        if("CHANGE_TOWN".equals(message.code)) {
            initUI();
        }
    }
    // 初始化界面
    private void initUI() {
        province = (String) Hawk.get("province");
        city = (String) Hawk.get("city");
        district = (String) Hawk.get("district");
        country = (String) Hawk.get("town");
        configCityUpdate();
        if (TextUtils.isEmpty(country)) {
            tv_location.setText("请选择");
            tv_location2.setText("请选择");
        } else {
            tv_location.setText(country);
            tv_location2.setText(country);
            tv_space.setText(country);
            setWheather();
        }
        // 初始化基地数据，页面下部分数据
        loadNursery();
    }

    // 读取已保存的城市，没有则向服务器获取用户配置
    private void loadUserConfig() {
        // All four keys must be non-empty. If even one is missing, the whole selection is fetched
        // from the server instead of partly reused.
        if (!TextUtils.isEmpty((String) Hawk.get("province")) && !TextUtils.isEmpty((String) Hawk.get("city"))
                && !TextUtils.isEmpty((String) Hawk.get("district")) && !TextUtils.isEmpty((String) Hawk.get("town"))) {
            province = (String) Hawk.get("province");
            city = (String) Hawk.get("city");
            district = (String) Hawk.get("district");
            country = (String) Hawk.get("town");
            loadNursery();
            tv_space.setText(country);
            tv_location.setText(country);
            tv_location2.setText(country);
            setWheather();
            // With a stored town in place, this offers to switch when the device's located
            // township differs from it.
            hasChageCity();
        } else {
            ApiClient.getService().getUserConfig()
                    .enqueue(new ApiCallback<NormalResult<UserEnergyHomeEntity>>() {
                        @Override
                        public void handleError(int code, ErrorResult.ErrorBean error) {
                            super.handleError(code, error);
                        }

                        @Override
                        public void onSuccess(int code, NormalResult<UserEnergyHomeEntity> result) {
                            if (result != null) {
                                ConfigBean config = result.getData().getConfig();
                                if (config != null) {
                                    province = config.getProvince();
                                    city = config.getCity();
                                    district = config.getDistrict();
                                    country = config.getTown();
                                    Hawk.put("province", config.getProvince());
                                    Hawk.put("city", config.getCity());
                                    Hawk.put("district", config.getDistrict());
                                    Hawk.put("town", config.getTown());
                                    // The coordinates are stored so that later city reports from
                                    // configCityUpdate send this town's position rather than 0.0.
                                    Hawk.put("mSelectLocLatitude", config.getLatitude());
                                    Hawk.put("mSelectLocLongitude", config.getLongitude());
                                    loadNursery();
                                    tv_location.setText(country);
                                    tv_location2.setText(country);
                                    setWheather();
                                    tv_space.setText(country);
                                    hasChageCity();
                                } else {
                                    getMainLocal();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Looks up every view, wires the click targets, and builds the four lists: the banners in
     * rv_ad, the node grid in rv_ten, the projects in rv_rz and the empty-state towns in
     * rlv_empty. All four are set as non-nested so the outer scroll view does the scrolling.
     */
    private void initView() {
        db_banner=findViewById(R.id.db_banner);
        rl_cover=findViewById(R.id.rl_cover);
        rl_node=findViewById(R.id.rl_node);
        rl_banner=findViewById(R.id.rl_banner);
        rl_product=findViewById(R.id.rl_product);
        top_view = findViewById(R.id.top_view);
        top_view2 = findViewById(R.id.top_view2);
        rl_bg = findViewById(R.id.rl_bg);
        iv_discover_scan = findViewById(R.id.iv_discover_scan);
        tv_into = findViewById(R.id.tv_into);
        tv_go = findViewById(R.id.tv_go);
        tv_temperature = findViewById(R.id.tv_temperature);
        tv_search = findViewById(R.id.tv_search);
        tv_location = findViewById(R.id.tv_location);
        tv_location2 = findViewById(R.id.tv_location2);
        tv_space = findViewById(R.id.tv_space);
        tl_title2 = findViewById(R.id.tl_title2);
        iv_discover_map = findViewById(R.id.iv_discover_map);
        iv_dot = findViewById(R.id.iv_dot);
        msv_scroll = findViewById(R.id.msv_scroll);
        refreshLayout = findViewById(R.id.refreshLayout);

        rv_ad = findViewById(R.id.rv_ad);
        rv_ten = findViewById(R.id.rv_ten);
        rv_rz = findViewById(R.id.rv_rz);
        rlv_empty = findViewById(R.id.rlv_empty);
        ll_empty = findViewById(R.id.ll_empty);
        ll_have = findViewById(R.id.ll_have);
        ll_rz_list=findViewById(R.id.ll_rz_list);
        ll_toast=findViewById(R.id.ll_toast);

        tv_search.setOnClickListener(this);
        iv_discover_map.setOnClickListener(this);
        tv_location.setOnClickListener(this);
        tv_location2.setOnClickListener(this);
        tv_go.setOnClickListener(this);
        tv_into.setOnClickListener(this);
        // 状态栏高度
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) top_view.getLayoutParams();
        // This spacer is given the status bar's height so the header content starts below the
        // status bar; top_view2 below gets the same treatment.
        layoutParams.height = com.zaaach.citypicker.util.ScreenUtil.getStatusBarHeight(mActivity);
        top_view.setLayoutParams(layoutParams);

        // 状态栏高度
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) top_view2.getLayoutParams();
        layoutParams1.height = com.zaaach.citypicker.util.ScreenUtil.getStatusBarHeight(mActivity);
        top_view2.setLayoutParams(layoutParams1);


        tv_search.setOnClickListener(this);


        msv_scroll.setOnScrollListener(new MyNestScrollView.OnScrollListener() {
            @Override
            public void onScrolled(int sx) {

                // The fade distance is half of the x480 dimension, computed with integer division
                // before becoming a float. For example, if that dimension is 480 px, half is 240,
                // a scroll of 120 gives alpha 0.5, and any scroll of 240 or more gives an opaque
                // bar.
                int bannerHeight = (int) mActivity.getResources().getDimension(R.dimen.x480);
                float half = bannerHeight / 2;
                int mHeight = ll_toast.getHeight();
                float half2 = ll_toast.getHeight() / 2;
                float alpha = sx * 1.0f / half;

                // Scroll offsets of zero or less force a fully transparent bar, so a negative
                // value never produces a negative alpha.
                if (sx > 0) {
                    setTitleState(alpha);
                } else {
                    setTitleState(0.0f);
                }
            }
        });

        rv_ad.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        bannerAdapter = new BannerAdapter(mList);
        rv_ad.setAdapter(bannerAdapter);
        //解决滑动冲突问题的方法
        setRecyclerViewScroll(rv_ad);

//        九宫格首页
        rv_ten.setLayoutManager(new GridLayoutManager(mActivity, 5));
        tenAdapter = new CommonAdapter<NodeListBean.DataBean.NodesBean>(mActivity, R.layout.item_node_list, topNodes) {
            @Override
            public void convert(ViewHolder holder, NodeListBean.DataBean.NodesBean data, int position) {
                if (data != null) {
                    ImageView ima = (ImageView ) holder.getView(R.id.iv_top);
                    TextView name = (TextView ) holder.getView(R.id.tv_title);
                    // When there are more than ten nodes, the tenth cell (position 9) becomes a
                    // "更多" tile and cells 0 to 8 show real nodes. For example, with 12 nodes,
                    // nodes 1 to 9 are shown plus the tile, and the tile opens all 12. With ten or
                    // fewer nodes, every cell shows its node.
                    if (allType.size()>10){
                        if (position==9){

                            name.setText("更多");
                            ima.setBackground(getResources().getDrawable(R.mipmap.towns_more));
                        }else if (position<9) {

                            // A node with an empty image list gets no image load; only its name is
                            // set.
                            if (data.getImage().size()!=0){
                                ImageUtils.loadImage(ima,data.getImage().get(0).getUrl());
                            }
                            name.setText(data.getName());
                        }
                    }else {

                        if (data.getImage().size()!=0){
                            ImageUtils.loadImage(ima,data.getImage().get(0).getUrl());
                        }
                        name.setText(data.getName());
                    }
                }
            }
        };
        rv_ten.setAdapter(tenAdapter);
//        点击事件
        tenAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                // Follows the same rule as the binding above: with more than ten nodes, the tenth
                // cell opens AllTypeActivity instead of acting on topNodes.get(9).
                if (allType.size()>10){
                    if (position==9){
                        Intent intent = new Intent(mActivity, AllTypeActivity.class);
                        // The full node list, not just the ten shown, is passed as a Serializable
                        // extra; it is an ArrayList, so it serializes.
                        intent.putExtra("item", (Serializable) allType);
                        startActivity(intent);
                    }else {
                        dealAction(topNodes.get(position));
                    }
                }else {

                    dealAction(topNodes.get(position));
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        //解决滑动冲突问题的方法
        setRecyclerViewScroll(rv_ten);


//        内容
        rv_rz.setLayoutManager(new GridLayoutManager(mActivity, 2));
        // Two-column grid over mBottomList; loadItem appends pages to it and loadNursery clears
        // it.
        projectAdapter = new CommonAdapter<ProjectItemEntity>(mActivity, R.layout.item_town_home_bottom, mBottomList) {
            @Override
            protected void convert(ViewHolder helper, ProjectItemEntity item, int position) {
                if (item != null) {
                    ImageView botImg = helper.getView(R.id.riv_cover);//项目图片
                    CircleImageView headImg = helper.getView(R.id.civ_user);//用户头像
                    TextView address = helper.getView(R.id.tv_location);//项目地址
                    TextView botTitle = helper.getView(R.id.tv_title);//项目名称
                    TextView botPrice = helper.getView(R.id.tv_price);//项目价格
                    TextView typeStr = helper.getView(R.id.tv_type);//项目类型
                    ImageView iconImg = helper.getView(R.id.iv_type);//类型位置图片

                    // The type label is hidden for every item, even though the branches below
                    // still set its text.
                    typeStr.setVisibility(View.GONE);

                    RelativeLayout rl_cutdown = helper.getView(R.id.rl_cutdown);//距销售结束还有
                    TextView tv_inventory = helper.getView(R.id.tv_inventory);//库存


                    // When an item has no shop, its address and avatar views are cleared.
                    ProjectShopEntity shop = item.getShop();
                    if (shop != null) {
                        String district = item.getDistrict();
                        String cityName = item.getCity();
                        // City and district are joined with no separator.
                        address.setText(cityName + district);
                        // The avatar URL is passed through CommonUtils.insertSuffix with "-320"
                        // before it is loaded.
                        ImageUtils.loadAvatar(headImg, CommonUtils.insertSuffix(shop.getAvatar(), "-320"));
                    } else {
                        address.setText("");
                        headImg.setImageDrawable(null);
                    }

                    ImageUtils.loadImageWithDefault(botImg, item.getCover(), R.mipmap.rz_kbt);
                    botTitle.setText(item.getName());
                    //        金额
                    botPrice.setText(PriceFormatter.formatYuanPrefix(item.getFloor_price()));
                    // Type codes: 1 种植, 2 体验, 3 严选, 4 门票 and 6 兑换 each set their own icon. Any
                    // other code clears the icon. Only type 3 can show the countdown block; the
                    // listed types other than 3 hide it.
                    if (item.getType()==1){
                        typeStr.setText("种植");
                        iconImg.setBackground(mActivity.getResources().getDrawable(R.mipmap.towns_rz));
                        rl_cutdown.setVisibility(View.GONE);
                    }else if (item.getType()==2){
                        typeStr.setText("体验");
                        iconImg.setBackground(mActivity.getResources().getDrawable(R.mipmap.towns_ty));
                        rl_cutdown.setVisibility(View.GONE);
                    }else if (item.getType()==3){
                        typeStr.setText("严选");
                        iconImg.setBackground(mActivity.getResources().getDrawable(R.mipmap.towns_yx));

                        // The countdown only matters for presale 严选 items. is_presell 0 hides the
                        // block, and 1 with a delivery time runs the timer; any other value leaves
                        // the block's visibility as it was.
                        CountdownView cv_cdv = helper.getView(R.id.cv_cdv);//倒计时
                        String estimate_deliver_time = item.getEstimate_deliver_time();
                        int isXs = item.getIs_presell();
                        long time = 0;
                        if (isXs == 0) {
                            rl_cutdown.setVisibility(View.GONE);
                        } else if (isXs == 1) {
                            if (!TextUtils.isEmpty(estimate_deliver_time)) {
                                // Remaining time is the delivery instant minus now, both in
                                // milliseconds from DateUtils.parseIsoToMillis. Under one day
                                // (86,400,000 ms) the countdown shows hours, minutes and seconds;
                                // otherwise it shows only days. For example, 7,200,000 ms left
                                // gives an hour-minute-second display.
                                time = DateUtils.parseIsoToMillis(estimate_deliver_time) - DateUtils.parseIsoToMillis(DateUtils.getCurrentDateString());
                                cv_cdv.start(time);
                                if (time < 60 * 60 * 24 * 1000) {
                                    cv_cdv.customTimeShow(false, true, true, true, false);
                                } else {
                                    cv_cdv.customTimeShow(true, false, false, false, false);
                                }
                                // A delivery time already in the past gives a non-positive
                                // remainder, and the block is hidden even though start was called.
                                if (time <= 0) {
                                    rl_cutdown.setVisibility(View.GONE);
                                } else {
                                    rl_cutdown.setVisibility(View.VISIBLE);
                                }
                            } else {
                                rl_cutdown.setVisibility(View.GONE);
                            }

                        }
                        //设置倒计时结束改变样式
                        cv_cdv.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                            @Override
                            public void onEnd(CountdownView cdv) {
                                rl_cutdown.setVisibility(View.GONE);
                            }
                        });
                    }else if (item.getType()==4){
                        typeStr.setText("门票");
                        iconImg.setBackground(mActivity.getResources().getDrawable(R.mipmap.towns_mp));
                        rl_cutdown.setVisibility(View.GONE);
                    }else if (item.getType()==6){
                        typeStr.setText("兑换");
                        iconImg.setBackground(mActivity.getResources().getDrawable(R.mipmap.towns_dh));
                        rl_cutdown.setVisibility(View.GONE);
                    }else {
                        iconImg.setBackground(null);
                    }
                }
            }
        };
        projectAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                // Opens the detail screen that matches the item's type code. Type 1 passes the
                // whole entity; types 2, 3, 4 and 6 pass only the id; any other type does nothing
                // on click.
                if (mBottomList.get(position).getType()==1){
                    ProjectDetailActivity.start(mActivity,mBottomList.get(position));
                }else if (mBottomList.get(position).getType()==3){
                    StrictSelectProjectDetailActivity.Launcher.start(mActivity,mBottomList.get(position).getId());
                }else if (mBottomList.get(position).getType()==4) {
                    TicketProjectDetailActivity.TicketLauncher.start(mActivity,mBottomList.get(position).getId());
                }else if (mBottomList.get(position).getType()==2) {
                    ExperienceDetailActivity.Companion.start(mActivity,  mBottomList.get( position ).getId() );
                }else if (mBottomList.get(position).getType()==6) {
                    EnergyProjectDetailActivity.Companion.start(mActivity, mBottomList.get(position).getId());
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rv_rz.setAdapter(projectAdapter);
        setRecyclerViewScroll(rv_rz);

        // 暂无项目的适配器
        rlv_empty.setLayoutManager(new LinearLayoutManager(mActivity));
        // Lists other towns when the chosen town has no page, so the user can pick one that does.
        emptyAdapter = new CommonAdapter<CountryBean.DataBean.TownBean>(mActivity, R.layout.item_country_list, townList) {
            @Override
            public void convert(ViewHolder helper, CountryBean.DataBean.TownBean item, int position) {
                if (item != null) {
                    RoundedImageView ri_cover = helper.getView(R.id.riv_cover);
                    ImageUtils.loadImageWithDefault(ri_cover, item.getCover(), R.mipmap.rz_kbt);
                    helper.setText(R.id.tv_country, item.getName());
                    // Province, city and district are joined with no separator to form the
                    // subtitle.
                    helper.setText(R.id.tv_address, item.getProvince() + item.getCity() + item.getDistrict());
                }

            }
        };
        rlv_empty.setAdapter(emptyAdapter);
        emptyAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // A town is only adopted when all four names are present. It is written to Hawk
                // together with its coordinates, and then initUI reloads the whole page for it. If
                // only the town name is missing, a toast is shown; if a higher level is missing
                // but the town is present, the click does nothing.
                CountryBean.DataBean.TownBean townEntity = townList.get(position);
                if (!TextUtils.isEmpty(townEntity.getProvince()) && !TextUtils.isEmpty(townEntity.getCity())
                        && !TextUtils.isEmpty(townEntity.getDistrict()) && !TextUtils.isEmpty(townEntity.getTown())) {
                    Hawk.put("province", townEntity.getProvince());
                    Hawk.put("city", townEntity.getCity());
                    Hawk.put("district", townEntity.getDistrict());
                    Hawk.put("town", townEntity.getTown());
                    Hawk.put("mSelectLocLatitude", townEntity.getLatitude());
                    Hawk.put("mSelectLocLongitude", townEntity.getLongitude());

                    initUI();
                } else {
                    if (TextUtils.isEmpty(townEntity.getTown())) {
                        ToastUtils.show(mActivity, "乡镇为空");
                    }
                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        //解决滑动冲突问题的方法
        setRecyclerViewScroll(rlv_empty);

    }

    private void dealAction(NodeListBean.DataBean.NodesBean bean) {
        if (bean == null) {
            return;
        }
        if (!TextUtils.isEmpty(bean.getUrl())) {
            try {
                Intent intent = null;
                String[] schemeArr = mActivity.getResources().getStringArray(R.array.scheme);
                for (int i = 0; i < schemeArr.length; i++) {
                    if (bean.getUrl().contains(schemeArr[i])) {
                        Uri uri = Uri.parse(bean.getUrl());
                        intent = new Intent(Intent.ACTION_VIEW, uri);
                        break;
                    }
                }
                // If no scheme entry matched, the Hawk flag "show" is set to "yes" and a manual
                // update check is started through UpdateManager.
                if (intent == null) {
                    Hawk.put("show", "yes");
                    UpdateManager.getInstance().checkUpdateManually(true);
                }
                try {
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException ex) {
                    ex.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                String uriStr = "miaoke://townshop?province=" + province + "&city=" + city + "&district=" + district + "&town=" + country +
                        "&nodeid=" + bean.getId() + "&nodename=" + bean.getName();
                Uri uri = Uri.parse(uriStr);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException ex) {
                    ex.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens a URL with a VIEW intent. Parse errors and failures to find a handler are printed and
     * otherwise ignored.
     */
    private void openUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (android.content.ActivityNotFoundException ex) {
                ex.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解决ScrollView嵌套RecycleView滑动冲突
     */
    public void setRecyclerViewScroll(RecyclerView view) {
        //解决滑动冲突问题的方法
        view.setNestedScrollingEnabled(false);
        view.setHasFixedSize(true);
        view.setFocusable(false);
    }

    // 判断是否切换城市
    public void hasChageCity() {
        RegeocodeAddress addressInfo = ((MainActivity) mActivity).getRegeocodeAddress();
        if (addressInfo != null) {
            String townshipName = addressInfo.getTownship();
            if (!townshipName.equals(country)) {
                Log.e("lyb", "当前城市：" + townshipName);
                if (cityPopup == null) {
                    cityPopup = new CenterScalePopup(mActivity, "定位到您在 " + townshipName + "\n是否切换至该城市进行探索？",
                            "切换", "取消", new CenterScalePopup.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(View v) {
                            switch (v.getId()) {
                                case R.id.tv_sure:
                                    getMainLocal();
                                    break;
                            }
                            cityPopup.dismiss();
                        }
                    });
                }
                cityPopup.showPopupWindow();
            }
        }
    }

    private void refreshFun() {
        //下拉刷新监听
        refreshLayout.setHeaderTriggerRate( 0.5f );  //触发下拉的最大距离
        refreshLayout.setFooterTriggerRate( 0.5f );  //触发上拉的最大距离
        refreshLayout.setEnableAutoLoadMore( false );//是启用列表惯性滑动到底部时自动加载
        refreshLayout.setDisableContentWhenLoading( true );  //是否在加载的时候禁止列表的操作
        refreshLayout.setDisableContentWhenRefresh( true );  //是否在刷新的时候禁止列表的操作
        //下拉刷新监听事件
        refreshLayout.setOnMultiPurposeListener( new com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                super.onRefresh( refreshLayout );
                // isEmpty chooses what a refresh reloads: the first page of the town list (a null
                // cursor clears townList), or the whole town page. finishRefresh is called right
                // away instead of waiting for the request.
                if (isEmpty) {
                    loadEmpty(null);
                } else {
                    loadNursery();
                    page = 1;
                }

                refreshLayout.finishRefresh();
            }
        } );
        refreshLayout.setOnLoadMoreListener( new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (isEmpty) {
                    // The last listed town's sn is the paging cursor. For example, if the list
                    // ends with sn 57, "57" is sent and the results are appended. An empty list
                    // sends null, which loads the first page.
                    loadEmpty(townList.isEmpty() ? null : "" + townList.get(townList.size() - 1).getSn());
                } else {
                    // page is incremented before the request; loadItem's error handler undoes this
                    // if the request fails.
                    page++;
                    loadItem();
                }
            }
        } );
    }

    /**
     * Requests one page of projects for the current four location fields and appends it to
     * mBottomList. The section is shown only while the accumulated list is non-empty. Both the
     * success path and the error path end the load-more animation.
     */
    private void loadItem() {
        ApiClient.getService().searchItemsByArea(page, province, city, district, country)
                .enqueue(new ApiCallback<NormalResult<ProjectItemListResult>>() {
                    @Override
                    public void handleError(int code, ErrorResult.ErrorBean error) {
                        super.handleError(code, error);
                        // Rolls back the increment made for this request, but never below 1. For
                        // example, if page 3 fails, page returns to 2, and the next pull retries
                        // 3.
                        if (page > 1) {
                            page--;
                        }
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onSuccess(int code, NormalResult<ProjectItemListResult> result) {
                        if (result != null) {
                            ProjectItemListResult listResult = result.getData();
                            if (listResult != null) {
                                List<ProjectItemEntity> items = listResult.getItem();
                                mBottomList.addAll(items);
                                if (mBottomList.size() != 0) {
                                    ll_rz_list.setVisibility(View.VISIBLE);
                                } else {
                                    ll_rz_list.setVisibility(View.GONE);
                                }
                                projectAdapter.notifyDataSetChanged();
                            }
                        }
                        refreshLayout.finishLoadMore();
                    }

                });
    }

    /**
     * Returns the current town name, which is kept in the field named country.
     */
    public String getTown() {
        return country;
    }

    // 根据链接中的地址切换城镇
    public void getUri(String url) {
        isBanner = true;
        Hawk.put("province", Uri.parse(url).getQueryParameter("province"));
        Hawk.put("city", Uri.parse(url).getQueryParameter("city"));
        Hawk.put("district", Uri.parse(url).getQueryParameter("district"));
        Hawk.put("town", Uri.parse(url).getQueryParameter("town"));
        Hawk.put("mSelectLocLatitude", 0.00D);
        Hawk.put("mSelectLocLongitude", 0.00D);
        initUI();
    }

    //    定位城市结果
    public void getMainLocal() {
        RegeocodeAddress addressInfo = ((MainActivity) mActivity).getRegeocodeAddress();
        if (addressInfo != null) {
            province = addressInfo.getProvince();
            city = addressInfo.getCity();
            district = addressInfo.getDistrict();
            address = addressInfo.getFormatAddress();
            country = addressInfo.getTownship();

            Hawk.put("province", addressInfo.getProvince());
            Hawk.put("city", addressInfo.getCity());
            Hawk.put("district", addressInfo.getDistrict());
            Hawk.put("town", addressInfo.getTownship());
            Hawk.put("mSelectLocLatitude", Hawk.get("mLocLatitude", 0.00D));
            Hawk.put("mSelectLocLongitude", Hawk.get("mLocLongitude", 0.00D));
            //        去掉地址中省市区镇的部分
            String replaceAddre = province + city + district + country;
            if (address.contains(replaceAddre)) {
                address = address.replace(replaceAddre, "");
            }
//        显示城市
            tv_location.setText(country);
            tv_location2.setText(country);
            setWheather();
            tv_space.setText(country);
            configCityUpdate();
            loadNursery();
        } else {
            tv_location.setText("请选择");
            tv_location2.setText("请选择");
        }
    }

    //    天气解析
    @Override
    public void onWeatherLiveSearched(LocalWeatherLiveResult localWeatherLiveResult, int rCode) {
        // Only result code 1000 updates the label; other codes and empty results leave the
        // previous text. The label reads like "25℃  晴", with two spaces before the weather
        // description.
        if (rCode == 1000) {
            if (localWeatherLiveResult != null && localWeatherLiveResult.getLiveResult() != null) {
                weatherlive = localWeatherLiveResult.getLiveResult();
                if (weatherlive != null) {
                    tv_temperature.setText(weatherlive.getTemperature() + "℃" + "  " + weatherlive.getWeather());
                }
            }
        }
    }

    @Override
    public void onWeatherForecastSearched(LocalWeatherForecastResult localWeatherForecastResult, int i) {

    }

//    设置天气
    public void setWheather() {
        // The live-weather query uses the city, not the town. A new WeatherSearch is built on
        // every call, and the result comes back through this fragment's onWeatherLiveSearched.
        mquery = new WeatherSearchQuery(city, WeatherSearchQuery.WEATHER_TYPE_LIVE);
        mweathersearch = new WeatherSearch(mActivity);
        mweathersearch.setOnWeatherSearchListener(this);
        mweathersearch.setQuery(mquery);
        mweathersearch.searchWeatherAsyn(); //异步搜索
    }

    //    设置滑动颜色变化
    private void setTitleState(Float alpha) {
        if (alpha == null) {
            return;
        }
        if (alpha > 0.99f) {
            iv_discover_scan.setAlpha((float) 1);
            iv_discover_map.setImageResource(R.mipmap.towns_map_green_icon);

            int color = Color.rgb(250, 250, 250);
            tl_title2.setBackgroundColor(color);
            top_view.setBackgroundColor(color);
        } else {
            iv_discover_scan.setAlpha((float) (Math.abs(0.5 - alpha)) * 2);

            if (isEmpty){
                iv_discover_map.setImageResource(R.mipmap.towns_map_green_icon);
            }else {

                if (alpha > 0.49f) {
                    iv_discover_map.setImageResource(R.mipmap.towns_map_green_icon);
                } else {
                    iv_discover_map.setImageResource(R.mipmap.towns_map_icon);
                }
            }
            Log.e("scrol", "===" + isEmpty);
            Log.e("scrol", "===" + alpha);
            int color = Color.argb((int) (alpha * 250.0f), 250, 250, 250);
            tl_title2.setBackgroundColor(color);
            top_view.setBackgroundColor(color);
        }
    }

    // 初始化主页top九宫格
    private void initTen() {
        // The node request passes 0 and carries none of the location fields. allType receives
        // every node, topNodes receives the first ten, and the grid is hidden when there are none.
        ApiClient.getService().getTownShopNodes(0)
                .enqueue(new ApiCallback<NodeListBean>() {
                    @Override
                    public void handleError(int code, ErrorResult.ErrorBean error) {
                        super.handleError(code, error);
                    }

                    @Override
                    public void onSuccess(int code, NodeListBean result) {
                        if (result.getData() != null) {
                            topNodes.clear();
                            allType.clear();
                            allType.addAll(result.getData().getNodes());
                            for (int i = 0; i < result.getData().getNodes().size(); i++) {
                                if (i < 10) {
                                    topNodes.add(result.getData().getNodes().get(i));
                                }
                            }
                            if (topNodes.size() == 0) {
                                rv_ten.setVisibility(View.GONE);
                            } else {
                                rv_ten.setVisibility(View.VISIBLE);
                            }
                            tenAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    // 暂无信息城市列表
    private void loadEmpty(String sn) {
        // Loads one page of towns for the empty state. A null or empty sn replaces the list; any
        // other sn appends after it. Errors only end the load-more animation, and success also
        // switches the map icon to green.
        ApiClient.getService().getTowns(sn,"",null, null, null,0.0,0.0,0)
                .enqueue(new ApiCallback<CountryBean>() {
                    @Override
                    public void handleError(int code, ErrorResult.ErrorBean error) {
                        super.handleError(code, error);
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onSuccess(int code, CountryBean result) {
                        if (result.getData() != null) {

                            if (TextUtils.isEmpty(sn) || sn == null) {
                                townList.clear();
                            }
                            townList.addAll(result.getData().getTown());
                            emptyAdapter.notifyDataSetChanged();

                            iv_discover_map.setImageResource(R.mipmap.towns_map_green_icon);
                        }
                        refreshLayout.finishLoadMore();
                    }
                });
    }

    //区域信息
    private void loadNursery() {
        ApiClient.getService().getTownByCity(province,city,district,country,null)
                .enqueue(new ApiCallback<CountryDetailBean>() {
                    @Override
                    public void handleError(int code, ErrorResult.ErrorBean error) {
                        super.handleError(code, error);
                        ll_have.setVisibility(View.GONE);
                        ll_empty.setVisibility(View.VISIBLE);
                        loadEmpty(null);
                        isEmpty=true;
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onSuccess(int code, CountryDetailBean result) {
                        if (result.getData() != null) {
                            if (result.getData().getTown() != null) {
                                townBean = result.getData().getTown();
                                ll_have.setVisibility(View.VISIBLE);
                                ll_empty.setVisibility(View.GONE);
                                mBottomList.clear();
                                page = 1;
                                // Banners are cleared here and again below, so a town without
                                // banners shows an empty banner list instead of the previous
                                // town's.
                                mList.clear();
                                // 初始化底部
                                initTen();
                                loadItem();

                                // 初始化banner
                                List<BannerEntity> bannerList = result.getData().getBanners();
                                if (bannerList != null) {
                                    mList.clear();
                                    mList.addAll(bannerList);
                                }
                                bannerAdapter.notifyDataSetChanged();

                                // This local copy shadows the field, so the carousel click
                                // listener keeps the town from this response. When the town has no
                                // images, db_banner is not given new data.
                                final CountryDetailBean.DataBeanX.TownBean townBean = result.getData().getTown();
                                if (townBean.getImage() != null && townBean.getImage().size() > 0) {
                                    urlList.clear();
                                    for (int i = 0; i < townBean.getImage().size(); i++) {
                                        urlList.add(townBean.getImage().get(i).getUrl());
                                    }
                                    db_banner.setData(urlList);
                                    db_banner.setImageLoader(new DuBanner.BannerImageLoader() {
                                        @Override
                                        public void displayImage(Context context, ImageView imageView, String url) {
                                            ImageUtils.loadImageWithContext(context, imageView, CommonUtils.toThumbnailUrl(url));//转换缩略图
                                        }
                                    });
                                    db_banner.setOnBannerClickListener(new DuBanner.OnBannerClickListener() {

                                        @Override
                                        public void onBannerClick(View view, int position) {
                                            openUrl(townBean.getUrl());
                                        }

                                    });
                                }

                                isEmpty=false;
                                msv_scroll.scrollBy(0, 0);
                                iv_discover_map.setImageResource(R.mipmap.towns_map_icon);

                                // The span flags are read without a null check on getSpan, and
                                // each one maps directly to showing or hiding its section below.
                                cover = townBean.getSpan().isCover();
                                node = townBean.getSpan().isNode();
                                banner = townBean.getSpan().isBanner();
                                product = townBean.getSpan().isProduct();
                                //按配置显示各区块
                                if (cover){
                                    rl_cover.setVisibility(View.VISIBLE);
                                }else {
                                    rl_cover.setVisibility(View.GONE);
                                }
                                if (node){
                                    rl_node.setVisibility(View.VISIBLE);
                                }else {
                                    rl_node.setVisibility(View.GONE);
                                }
                                if (banner){
                                    rl_banner.setVisibility(View.VISIBLE);
                                }else {
                                    rl_banner.setVisibility(View.GONE);
                                }
                                if (product){
                                    rl_product.setVisibility(View.VISIBLE);
                                }else {
                                    rl_product.setVisibility(View.GONE);
                                }
                            } else {
                                ll_have.setVisibility(View.GONE);
                                ll_empty.setVisibility(View.VISIBLE);

                                loadEmpty(null);
                                isEmpty=true;
                                iv_discover_map.setImageResource(R.mipmap.towns_map_green_icon);
                            }
                        } else {
                            ll_have.setVisibility(View.GONE);
                            ll_empty.setVisibility(View.VISIBLE);

                            loadEmpty(null);
                            isEmpty=true;
                            iv_discover_map.setImageResource(R.mipmap.towns_map_green_icon);
                        }
                        refreshLayout.finishRefresh();
                    }
                });
    }

    /**
     * Matches the registration in initBasic, so events are no longer delivered after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void selectLocation() {
        String uriStr = "miaoke://town?where=" + where;
        Uri uri = Uri.parse(uriStr);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                VillageSearchActivity.Launcher.start(mActivity);
                break;
            case R.id.tv_location:
            case R.id.tv_location2:
                selectLocation();
                break;
            case R.id.iv_discover_map:
                YellowPagesMapActivity.startWithTown(mActivity,townBean);
                break;
            case R.id.tv_go:
                mayStarNavi();
                break;
            case R.id.tv_into:
                showPopOpenBag();
                break;
        }
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * Setter for the flag that onResume reads to decide whether to apply this tab's status-bar
     * style.
     */
    public void isShow(boolean isShow) {
        this.isShow = isShow;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            hideColorStatusBarInHere(false);
        } else {
            showColorStatusBarOthers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isShow) {
            hideColorStatusBarInHere(false);
        }
    }

    /**
     * Reports the current four location names and the chosen coordinates from Hawk, which default
     * to 0.0, to the server. Longitude is passed before latitude. A successful result is only
     * logged, a result that is not ok shows a toast, and errors go only to the base handler.
     */
    public void configCityUpdate() {
        double mSelectLocLatitude = Hawk.get("mSelectLocLatitude", 0.00D);//纬度
        double mSelectLocLongitude = Hawk.get("mSelectLocLongitude", 0.00D);//经度
        ApiClient.getService().updateUserCity(province,city,district,country,mSelectLocLongitude, mSelectLocLatitude)
                .enqueue(new ApiCallback<MessageResult>() {
                    @Override
                    public void handleError(int code, ErrorResult.ErrorBean error) {
                        super.handleError(code, error);
                    }

                    @Override
                    public void onSuccess(int code, MessageResult result) {
                        if (ResultUtils.isOkResult(result)) {
                            Log.e("lyb", "城市上报成功");
                        } else {
                            ToastUtils.show(mActivity, "城市上报失败!");
                        }
                    }
                });
    }

    /**
     * The content view is inflated and filled before the already-showing check, so that work is
     * done even when the method then returns. The popup spans the full width, dims the background
     * to 0.5, closes on an outside touch, and is anchored at the bottom of rl_bg.
     */
    public void showPopOpenBag() {

        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.pop_country_detail, null);
        popBagView(contentView);

        if (bagPopupWindow != null && bagPopupWindow.isShowing()) {
            return;
        }

        bagPopupWindow = new CommonPopupWindow.Builder(mActivity)
                .setView( contentView)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackGroundLevel(0.5f)
                .setOutsideTouchable(true)
                .create();
        bagPopupWindow.showAtLocation(rl_bg, Gravity.BOTTOM, 0, 0);
    }

    // 显示数据
    private void popBagView(View v) {
        // With no town loaded, the inflated layout is returned unfilled, including its close
        // button, which gets no listener.
        if (townBean == null) {
            return;
        }
        TextView tv_name = (TextView) v.findViewById(R.id.tv_name);

        v.findViewById(R.id.rl_cha).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bagPopupWindow.dismiss();
            }
        });
        tv_name.setText(townBean.getName());

        final WebView webView = (WebView) v.findViewById(R.id.web);

        // FOCUS_BLOCK_DESCENDANTS stops the WebView's children from taking focus.
        webView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // After each page load, the image script is injected. Returning true from
        // shouldOverrideUrlLoading keeps the WebView from following links.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                imgReset(webView);   // html加载完成之后，添加监听图片的点击js函数
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }

        });

        // The town's HTML text is wrapped in a page whose style forces every image to full width
        // and removes body margins, with no base URL.
        webView.loadDataWithBaseURL(null, "<html><head><style>img{width:100% !important;}</style></head><body style='margin:0;padding:0'>" + townBean.getText() + "</body></html>", "text/html", "utf-8", null);
    }

    // 点击的时候放大图片
    private void imgReset(WebView webView) {
        // Runs a script over every img element: it sets width to 100% and height to auto, and
        // assigns a click handler that calls window.imagelistner.openImage with the image's src.
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "var img = objs[i]; " +
                "      img.style.width = '100%';       img.style.height = 'auto';     " +
                "  objs[i].onclick=function()  " +
                "    {  " +
                "        window.imagelistner.openImage(this.src);  " +
                "    }  " +
                "}" +
                "})()");
    }

    /*----------------以下为地图导航----------------*/
    protected double mLocLatitude = 0; // 纬度
    protected double mLocLongitude = 0; // 经度


    /**
     * 导航开始之前的判断、准备
     */
    protected void mayStarNavi() {
        // Navigation requires a geocoded device location. The origin is read from the stored
        // "mLocLatitude"/"mLocLongitude", defaulting to 0.0. The chooser lists only the map apps
        // that MapNavigationHelper finds installed, and a toast is shown if there are none. A pick
        // does nothing until townBean is set. AMAP receives only the destination; BAIDU also
        // receives the origin and the town name.
        RegeocodeAddress addressInfo = ((MainActivity) mActivity).getRegeocodeAddress();
        if (addressInfo != null) {
            final double locLatitude = Hawk.get("mLocLatitude", 0.00D);//纬度
            final double locLongitude = Hawk.get("mLocLongitude", 0.00D);//经度

            ArrayList<String> listStr=new ArrayList<>();

            if (MapNavigationHelper.isAmapInstalled(mActivity)){
                listStr.add(AMAP);
            }
            if (MapNavigationHelper.isBaiduMapInstalled(mActivity)){
                listStr.add(BAIDU);
            }

            if (listStr.size()>0){
                ListPopup listPopup = new ListPopup(mActivity, listStr, new ListPopup.OnItemSelectListener() {
                    @Override
                    public void onItemSelected(String item, int position) {
                        if (townBean != null&&!TextUtils.isEmpty(item)) {
                            if (item.equals(AMAP)){
                                MapNavigationHelper.openAmapNavigation(mActivity, townBean.getLatitude(), townBean.getLongitude());
                            }else if (item.equals(BAIDU)){
                                MapNavigationHelper.openBaiduNavigation(mActivity, locLatitude, locLongitude, townBean.getLatitude(), townBean.getLongitude(), townBean.getName());
                            }
                        }
                    }
                });
                listPopup.showPopupWindow();
            }else {
                ToastUtils.show(mActivity,"很抱歉，您还没有安装可用的地图导航软件");
            }

        } else {
            ToastUtils.show(mActivity, "没有定位到当前位置，无法导航");
        }

    }

}
