/*
 * Shows the detail page of one town, identified by an id from the launching intent or from a
 * deep-link URI query parameter. onCreate resolves the id, initData wires the views and asks for
 * location permission, and loadData clears the banner list before loadDetail fetches the town and
 * fills the banner, name, intro and address through showTownInfo. Location and town data can
 * arrive in either order, so both paths call updateDistance, which waits until the town is known.
 * Scrolling fades the toolbar in over the banner. Taps open a share window, a map screen, a
 * navigation app chooser, or a bottom popup that renders the town's HTML text in a WebView.
 */
package com.nordator.miaoke.ui.country;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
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

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsListActivity;
import com.nordator.miaoke.commons.MyNestScrollView;
import com.nordator.miaoke.commons.PermissionRationaleHandler;
import com.nordator.miaoke.commons.PermissionSettings;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.commons.MapNavigationHelper;
import com.nordator.miaoke.commons.ViewBackgroundUtils;
import com.nordator.miaoke.discover.item.LocationPresenter;
import com.nordator.miaoke.listeners.LocationHelper;
import com.nordator.miaoke.entities.BannerEntity;
import com.nordator.miaoke.entities.CountryDetailBean;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.share.qq.QqShare;
import com.nordator.miaoke.ui.banner.BannerAdapter;
import com.nordator.miaoke.ui.discover.YellowPagesMapActivity;
import com.nordator.miaoke.ui.videodynamic.commentdialog.ScreenUtils;
import com.nordator.miaoke.widgets.alert.ShareWindow;
import com.nordator.miaoke.widgets.banner.DuBanner;
import com.nordator.miaoke.widgets.popu.CenterScalePopup;
import com.nordator.miaoke.widgets.popu.ListPopup;
import com.nordator.miaoke.widgets.popuwindows.CommonPopupWindow;
import com.nordator.miaoke.widgets.zoomphoto.UserFragment;
import com.nordator.miaoke.widgets.zoomphoto.UserViewInfo;
import com.nordator.miaokecore.bases.ValueHolder;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.utils.StringUtils;
import com.nordator.miaokecore.utils.ToastUtils;
import com.nordator.miaokecore.utils.TipManager;
import com.previewlibrary.GPreviewBuilder;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CountryDetailNewActivity extends AbsListActivity implements  BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener {

    /**
     * Intent extra key under which start() puts the town id; onCreate reads it back.
     */
    public static String COUNTRY_ID_EXTRA = "COUNTRY_ID";

    private BannerAdapter bannerAdapter;
    private DuBanner banner;
    private ImageView backIcon, shareIcon, collectIcon;
    private TextView titleView , indicatorView;
    private Toolbar mToolbar;
    private LinearLayout emptyLayout, detailLayout, navLayout, bottomLayout;
    private TextView townNameView, detailView, addressView;
    private RelativeLayout rootLayout;

    private CommonPopupWindow popupWindow;
    private CenterScalePopup permissionPopup;


    /**
     * Backing list handed to BannerAdapter in createAdapter; loadDetail appends to it, so the
     * adapter shows whatever was appended.
     */
    private List<BannerEntity> banners = new ArrayList<>();
    /**
     * Town id sent to getTown by loadDetail; it comes from the intent extra, or from the URI query
     * parameter when the activity is opened with data.
     */
    private String countryId = "";

    /**
     * Null until loadDetail gets a town; updateDistance, showDetailPopup and the navigation choice
     * all return early while it is still null.
     */
    private CountryDetailBean.DataBeanX.TownBean town = null;

    /**
     * Reused for each showTownInfo call: cleared, then refilled with one URL per town image before
     * being handed to the banner.
     */
    private List<String> imageUrls = new ArrayList<>();
    /**
     * Rebuilt on every banner tap from the town images, so the preview always has one entry per
     * image in banner order.
     */
    private List<UserViewInfo> viewInfos = new ArrayList<>();
    private ShareWindow shareWindow = null;
    private QqShare.BaseListener shareListener = null;


    /**
     * Fills the inflated popup view: the close control dismisses the popup, the name goes into the
     * header, and the town's HTML text is shown in a WebView.
     */
    private void initPopupView(View view){
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        view.findViewById(R.id.rl_cha).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tvName.setText(town.getName());

        final WebView webView = (WebView) view.findViewById(R.id.web);
        // Keeps the WebView's children from taking focus, so content focus does not move the
        // popup.
        webView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Returning true from shouldOverrideUrlLoading keeps link taps from loading a new page
        // inside the popup; once the wrapped HTML has loaded, the image script is run.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                injectImageScript(webView);
            }
        });

        // Wraps the HTML fragment in a page with no body margin and with images forced to full
        // width, so pictures fit the popup width. The base URL is null, so relative links in the
        // text have no base.
        String data = "<html><head><style>img{width:100% !important;}</style></head><body style='margin:0;padding:0'>" + town.getText() + "</body></html>";
        webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
    }

    /**
     * Sets the toolbar look from scroll progress, where 0 is at the top and 1 or more is half a
     * banner height or further. Past 0.99 the bar is fully opaque with the green icons. Below
     * that, icon and title alpha fall from 1 to 0 as percent goes to 0.5 and rise again after it.
     * The background alpha grows linearly.
     */
    private void updateTitleAlpha(Float percent) {
        if (percent > 0.99f) {
            backIcon.setAlpha(1f);
            shareIcon.setAlpha(1f);
            collectIcon.setAlpha(1f);
            titleView.setAlpha(1f);
            titleView.setVisibility(View.VISIBLE);
            backIcon.setImageResource(R.mipmap.icon_return);
            shareIcon.setImageResource(R.mipmap.towns_share_green_icon);
            collectIcon.setImageResource(R.mipmap.towns_map_green_icon);
            mToolbar.setVisibility(View.VISIBLE);
            int colorPrimary = Color.rgb(250, 250, 250);
            mToolbar.setBackgroundColor(colorPrimary);
            setStatusBarColor(colorPrimary);
        } else {
            // Examples: percent 0.25 gives abs(0.5 - 0.25) * 2 = 0.5; percent 0.5 gives 0; percent
            // 0.75 gives 0.5 again. So the round white-banner icons fade out before the icons swap
            // and the green ones fade in.
            float value = (float) (Math.abs(0.5 - percent) * 2);
            backIcon.setAlpha(value);
            shareIcon.setAlpha(value);
            collectIcon.setAlpha(value);
            titleView.setAlpha(value);

            // The swap point is 0.49, right where the alpha above reaches about 0, so the icons
            // change while nearly invisible.
            if (percent > 0.49f) {
                titleView.setVisibility(View.VISIBLE);
                backIcon.setImageResource(R.mipmap.icon_return);
                shareIcon.setImageResource(R.mipmap.towns_share_green_icon);
                collectIcon.setImageResource(R.mipmap.towns_map_green_icon);
            } else {
                titleView.setVisibility(View.INVISIBLE);
                backIcon.setImageResource(R.mipmap.return_round_icon);
                shareIcon.setImageResource(R.mipmap.towns_share_icon);
                collectIcon.setImageResource(R.mipmap.towns_map_icon);
            }
            // Background alpha is percent * 250. For example, percent 0.4 gives alpha 100 over the
            // same near-white used for the opaque state. The status bar gets the same color so
            // both move together.
            int colorPrimary = Color.argb((int)(percent * 250), 250, 250, 250);
            mToolbar.setBackgroundColor(colorPrimary);
            setStatusBarColor(colorPrimary);
        }
    }

    /**
     * Launches this screen for the given town id, which is stored under COUNTRY_ID_EXTRA.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, CountryDetailNewActivity.class);
        intent.putExtra(COUNTRY_ID_EXTRA, id);
        context.startActivity(intent);
    }



    /**
     * Fills the page from a loaded town. It shows or hides the nav and intro rows, sets the title
     * and refreshes the distance. When there are images, it sets up the banner, its "n/N" counter
     * and full-screen preview on tap.
     */
    private void showTownInfo(final CountryDetailBean.DataBeanX.TownBean town) {

        if (TextUtils.isEmpty(town.getName())) {
            // An empty name removes the nav row entirely with GONE. An empty intro, below, uses
            // INVISIBLE instead, so the bottom row keeps its space.
            navLayout.setVisibility(View.GONE);
        } else {
            townNameView.setText(town.getName());
            navLayout.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(town.getIntro())) {
            bottomLayout.setVisibility(View.INVISIBLE);
        } else {
            detailView.setText(town.getIntro());
            bottomLayout.setVisibility(View.VISIBLE);
        }

        titleView.setText(town.getName());

        updateDistance();

        // A single image needs no "1/1" counter, so the indicator shows only for two or more
        // images. With no images, the else branch hides it.
        if (town.getImage() != null && town.getImage().size() > 0 ) {
            if (town.getImage().size() == 1) {
                indicatorView.setVisibility(View.INVISIBLE);
            } else {
                indicatorView.setText("1/" + town.getImage().size());
                indicatorView.setVisibility(View.VISIBLE);
            }
            ViewBackgroundUtils.setBackgroundResource(indicatorView, R.drawable.hui_round_r15);

            banner.setIndicatorLayoutGravity(Gravity.BOTTOM | Gravity.LEFT);
            banner.setIndicatorLayoutMargin(getResources().getDimensionPixelOffset(R.dimen.x16));

            imageUrls.clear();
            for (int i = 0; i < town.getImage().size(); i++) {
                imageUrls.add(town.getImage().get(i).getUrl());
            }
            banner.setData(imageUrls);
            banner.setImageLoader(new DuBanner.BannerImageLoader() {
                @Override
                public void displayImage(Context context, ImageView imageView, String url) {
                    // The banner loads a thumbnail URL derived from each full URL; the preview
                    // below uses the full URLs.
                    ImageUtils.loadImageWithContext(context, imageView, CommonUtils.toThumbnailUrl(url));
                }
            });
            banner.setPositionListener(new DuBanner.OnPositionListener() {
                @Override
                public void onPositionChanged(int position) {
                    // A position of -1 drops the indicator background. Any other position is shown
                    // one-based, for example position 2 of 5 shows "3/5".
                    if (position == -1) {
                        indicatorView.setBackground(null);
                    } else {
                        indicatorView.setText((position + 1) + "/" + town.getImage().size());
                    }

                }
            });

            banner.setOnBannerClickListener( new DuBanner.OnBannerClickListener() {
                @Override
                public void onBannerClick(View view, int position) {
                    // The list is rebuilt on each tap. Only the tapped entry gets screen bounds,
                    // which the preview library uses as the start rectangle for the tapped
                    // picture.
                    viewInfos.clear();

                    for (int i = 0; i < town.getImage().size(); i++) {
                        viewInfos.add(new UserViewInfo(town.getImage().get(i).getUrl()));
                    }
                    Rect bounds = new Rect();
                    view.getGlobalVisibleRect(bounds);
                    viewInfos.get(position).setBounds(bounds);

                    GPreviewBuilder.from(activity).setData(viewInfos)		//图片地址集合
                            .setUserFragment(UserFragment.class)		//自定义Fragment
                            .setCurrentIndex(position)					//点击的地址位置，即从第几张开始显示
                            .setSingleFling(false)
                            .setDrag(false)
                            .setType(GPreviewBuilder.IndicatorType.Number) 	//设置为文字模式，不显示底部的小圆点
                            .start();

                }
            });
        } else {
            indicatorView.setVisibility(View.INVISIBLE);
        }




    }

    /**
     * Writes city + district + a distance suffix into the address line. It is called both after
     * the town loads and after a location fix, so it must cope with either arriving first.
     */
    private void updateDistance() {
        // the location may arrive before the town details are loaded
        if (town == null) {
            return;
        }
        // The straight-line distance is computed even when the coordinates are still 0. The next
        // check then drops it: if either coordinate is 0, the suffix stays empty.
        LatLng myLocation = new LatLng(latitude, longitude);
        LatLng townLocation = new LatLng(town.getLatitude(), town.getLongitude());
        float distance = AMapUtils.calculateLineDistance(myLocation, townLocation);
        String distanceString = "";
        if (latitude == 0 || longitude == 0) {
            distanceString = "";
        } else if (distance > 1000) {
            BigDecimal distanceBigDecimal = BigDecimal.valueOf(distance / 1000);
            distanceBigDecimal = distanceBigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
            distanceString = StringUtils.concat("·", distanceBigDecimal.toString(), "km");
        } else {
            BigDecimal distanceBigDecimal = BigDecimal.valueOf(distance);
            distanceBigDecimal = distanceBigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
            distanceString = StringUtils.concat(StringUtils.concat("·", distanceBigDecimal.toString(), "m"));
        }

        // City and district are joined with no separator, and the distance suffix follows
        // directly.
        addressView.setText(town.getCity() + town.getDistrict() + distanceString);
    }

    /**
     * Runs a script in the loaded page that makes every img full width with automatic height. It
     * gives each image a click handler that passes the image source to
     * window.imagelistner.openImage.
     */
    private void injectImageScript(WebView webView) {
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "var img = objs[i];   " +
                "    img.style.width = '100%';   " +
                "    img.style.height = 'auto';   " +
                "objs[i].onclick=function()  " +
                "    {  " +
                "        window.imagelistner.openImage(this.src);  " +
                "    }  " +
                "}" +
                "})()");
    }


    /**
     * Requests the town by the countryId field, not by the parameter. On success it appends the
     * returned banners and reports loading done to the list base class. It then either shows the
     * town or, when the response has no town, shows the empty layout with a solid status bar.
     */
    private void loadDetail(String id) {
        ApiClient.getService()
                .getTown(countryId)
                .enqueue(new ApiCallback<CountryDetailBean>() {

                    @Override
                    public void handleError(int code, ErrorResult.ErrorBean error) {
                        super.handleError(code, error);
                    }

                    @Override
                    public void onSuccess(int code, CountryDetailBean responseData) {


                        // When data itself is null, nothing changes: the empty layout is not shown
                        // and onLoadMoreDone is not called.
                        if (responseData.getData() != null) {
                            if (responseData.getData().getBanners() != null && banners != null) {
                                banners.addAll(responseData.getData().getBanners());
                            }
                            onLoadMoreDone(true);

                            if (responseData.getData().getTown() != null) {
                                CountryDetailNewActivity.this.town = responseData.getData().getTown();
                                showTownInfo(town);
                                emptyLayout.setVisibility(View.GONE);

                            } else {
                                emptyLayout.setVisibility(View.VISIBLE);
                                showColorStatusBar(R.color.color_title_background);
                            }


                        }



                    }

                });
    }

    /**
     * Needs a location fix (both coordinates not 0) and at least one installed map app. It offers
     * only the apps found installed. The chosen item is compared with the same label strings added
     * here, so those strings must stay identical in both places.
     */
    protected void navigate() {
        if (latitude == 0 && longitude == 0) {
            ToastUtils.show(activity, "没有定位到当前位置，无法导航");
            return;
        }

        ArrayList<String> navigationItems = new ArrayList<>();

        if (MapNavigationHelper.isAmapInstalled(activity)) {
            navigationItems.add("高德导航");
        }

        if (MapNavigationHelper.isBaiduMapInstalled(activity)) {
            navigationItems.add("百度导航");
        }

        if (navigationItems.size() > 0) {
            new ListPopup(activity, navigationItems, new ListPopup.OnItemSelectListener() {
                @Override
                public void onItemSelected(String item, int position) {
                    if (town == null) {
                        return;
                    }
                    if (!TextUtils.isEmpty(item) && item.equals("高德导航")) {
                        // The Amap call gets only the destination, while the Baidu call also gets
                        // the current position and the town name as the start point and label.
                        MapNavigationHelper.openAmapNavigation(activity, town.getLatitude(), town.getLongitude());
                    } else if (!TextUtils.isEmpty(item) && item.equals("百度导航")) {
                        MapNavigationHelper.openBaiduNavigation(activity, latitude, longitude, town.getLatitude(), town.getLongitude(), town.getName());
                    }
                }
            }).showPopupWindow();
        } else {
            ToastUtils.show(activity, "很抱歉，您还没有安装可用的地图导航软件");
        }
    }

    /**
     * 0 marks "no fix yet". Callers test this differently: updateDistance treats either coordinate
     * at 0 as unknown, while navigate needs both at 0 to refuse.
     */
    protected double latitude = 0, longitude = 0;
    protected LocationHelper locationHelper = null;

    /**
     * Builds the location presenter once and starts it on each call. The presenter is also given
     * addressView.
     */
    protected void startLocation() {

        if (locationHelper == null) {
            locationHelper = new LocationPresenter(activity, true, true, addressView) {

                @Override
                public void onResult(ValueHolder holder) {
                    // Takes the first result and then stops location, whether or not it held
                    // coordinates. A failed first fix leaves latitude and longitude at 0 until
                    // startLocation is called again.
                    LocationHelper.LocationInfo info = (LocationHelper.LocationInfo) holder.get();
                    if (info != null) {
                        latitude = info.latitude;
                        longitude = info.longitude;
                        updateDistance();
                    }
                    locationHelper.stopLocation();
                }
            };
        }

        locationHelper.startLocation();
    }

    /**
     * Asks for coarse and fine location at run time. If granted, location starts. If denied with
     * "don't ask again", a popup offers to open the app's permission settings. A plain denial does
     * nothing more.
     */
    public void requestLocationPermission() {
        // Sets the tip text on the shared TipManager before the permission request runs.
        TipManager.getInstance()
                .setTip("即可查看周边项目");

        AndPermission.with(activity).runtime()
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .rationale(new PermissionRationaleHandler())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        Log.e("AndPermission", "onGranted");
                        startLocation();
                    }
                }).onDenied((Action<List<String>>) data -> {
                    Log.e("AndPermission", "onDenied");
                    if (AndPermission.hasAlwaysDeniedPermission(activity, data)) {
                        // Cancel only dismisses the popup; confirm opens the permission settings
                        // screen and then dismisses it.
                        permissionPopup = new CenterScalePopup(activity, "定位权限已关闭，是否前往设置界面？", "前往", "否", new CenterScalePopup.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(View view) {
                                switch (view.getId()) {
                                    case R.id.tv_cancel:
                                        permissionPopup.dismiss();
                                        break;
                                    case R.id.tv_sure:
                                        new PermissionSettings(activity).open();
                                        permissionPopup.dismiss();
                                        break;
                                }
                            }
                        });
                        permissionPopup.showPopupWindow();
                    }
                }).start();
    }

    /**
     * Sets up the screen after the base class has built it. It sizes the status bar spacers, binds
     * views and click handlers, drives the toolbar fade from scroll position, and last asks for
     * location permission.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        hideColorStatusBarInHere(true);

        // Both spacer layouts are set to the status bar height so content under the transparent
        // status bar lines up in both header states.
        int statusBarHeight = ScreenUtils.getStatusBarHeight(activity);
        RelativeLayout statusLayout1 = (RelativeLayout)findViewById(R.id.rl_status1);
        RelativeLayout statusLayout = (RelativeLayout)findViewById(R.id.rl_status);
        LinearLayout.LayoutParams statusParams = (LinearLayout.LayoutParams) statusLayout.getLayoutParams();
        statusParams.height = statusBarHeight;
        LinearLayout.LayoutParams status1Params = (LinearLayout.LayoutParams) statusLayout1.getLayoutParams();
        status1Params.height = statusBarHeight;
        statusLayout.setLayoutParams(statusParams);
        statusLayout1.setLayoutParams(status1Params);

        backIcon = (ImageView) findViewById(R.id.iv_back);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.bar_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The list scrolls as part of the outer MyNestScrollView rather than on its own, and does
        // not take focus, so the page does not jump to it.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);

        titleView = (TextView)findViewById(R.id.tv_title);
        indicatorView = (TextView)findViewById(R.id.tv_indicator);

        townNameView = (TextView)findViewById(R.id.tv_town_name);
        detailView = (TextView)findViewById(R.id.tv_detail);

        detailLayout = (LinearLayout)findViewById(R.id.ll_detail);
        addressView = (TextView)findViewById(R.id.tv_address);

        shareIcon = (ImageView) findViewById(R.id.iv_share);
        collectIcon = (ImageView) findViewById(R.id.iv_collect);

        rootLayout = (RelativeLayout)findViewById(R.id.rl);
        mToolbar = (Toolbar)findViewById(R.id.tl_title);
        banner = (DuBanner)findViewById(R.id.db_banner);
        emptyLayout = (LinearLayout)findViewById(R.id.xiangmu_empty);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottm);

        navLayout = (LinearLayout)findViewById(R.id.ll_daohan);
        navLayout.setOnClickListener(this);

        shareIcon.setOnClickListener(this);
        collectIcon.setOnClickListener(this);
        detailLayout.setOnClickListener(this);

        // Starts in the transparent-header state before any scroll event arrives.
        updateTitleAlpha(0.0f);

        MyNestScrollView nestedScrollView = (MyNestScrollView)findViewById(R.id.msv_scroll);
        nestedScrollView.setOnScrollListener(new MyNestScrollView.OnScrollListener() {
            @Override
            public void onScrolled(int y) {
                // Progress is the scroll offset over half the banner height. For a 600 px banner,
                // y = 150 gives 150 / 300 = 0.5, and y = 300 gives 1.0, the opaque state. Offsets
                // of 0 or less reset to the transparent state.
                float percent = (float) y * 1 / (banner.getHeight() / 2);
                if (y > 0) {
                    updateTitleAlpha(percent);
                } else {
                    updateTitleAlpha(0f);
                }
            }
        });




        requestLocationPermission();

    }

    /**
     * Routes taps from the share and map icons, the detail row and the nav row; other ids fall
     * through.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_share:
                // The share window is built once and reused. The QQ completion listener is
                // replaced on every tap, and the current town is passed each time, so it is null
                // if the town has not loaded yet.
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
                shareWindow.setQQListener(new QqShare.BaseListener(activity){
                    @Override
                    public void onComplete(Object o) {
                        ToastUtils.show(activity, "分享成功");
                    }
                });
                shareWindow.setShareTownEntity(town);
                shareWindow.showPopupWindow();
                break;
            case R.id.iv_collect:
                // Passes the current town to the map screen; this is null until loadDetail has
                // stored one.
                YellowPagesMapActivity.startWithTown(activity,town);
                break;
            case R.id.ll_detail:
                showDetailPopup();
                break;
            case R.id.ll_daohan:
                navigate();
                break;
        }
    }

    /**
     * Colors the status bar area through the inherited helper, keeping it in step with the toolbar
     * during the fade.
     */
    public void setStatusBarColor(int color){
        helper.setBackgroundColor(color);
    }

    /**
     * Does nothing before the town is loaded, and opens no second popup while one is showing. The
     * view is inflated and filled, which starts the WebView load, before the showing check. The
     * popup is full width at the bottom, with a 0.5 background dim, and closes on outside touch.
     */
    public void showDetailPopup() {
        if (town == null) {
            return;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_country_detail, null);
        initPopupView(view);
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        popupWindow = new CommonPopupWindow.Builder(activity)
                .setView(view)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackGroundLevel(0.5f)
                .setOutsideTouchable(true)
                .create();
        popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        bannerAdapter = new BannerAdapter(banners);
        return bannerAdapter;
    }

    @Override
    protected Toolbar createToolbar(ViewGroup parent) {
        return null;
    }

    @Override
    protected void loadData() {
        banners.clear();
        loadDetail(null);
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void initItemDecoration() {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    protected void onItemClick(int position) {

    }

    /**
     * countryId is resolved before super.onCreate runs. A deep-link URI overrides the extra, and
     * if the URI lacks the query parameter, the id becomes null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        countryId = getIntent().getStringExtra(COUNTRY_ID_EXTRA);

        Uri uri = getIntent().getData();
        if (uri != null) {
            countryId = uri.getQueryParameter(getString(R.string.scheme_params_ticket));
        }
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        // Releases the location presenter if startLocation ever created it.
        if (locationHelper != null) {
            locationHelper.destroy();
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_country_detail;
    }
}
