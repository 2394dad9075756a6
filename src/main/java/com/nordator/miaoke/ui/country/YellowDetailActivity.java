/*
 * Shows the detail screen for one shop entry. It fetches the shop record and a list of recommended
 * items, then fills the header texts, tag cloud, banner images, an HTML body in a WebView and a
 * two-column grid of items. onCreate reads the id before calling super.onCreate, and initData
 * starts both requests before it looks up the views and adapters that their callbacks later use.
 * In parallel, a location permission request leads to startLocation, whose result stores latitude
 * and longitude and calls updateDistance to put a distance in front of the address. The
 * navigation, call, share, map and report clicks all read the shared townShop field.
 */
package com.nordator.miaoke.ui.country;

import android.Manifest;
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

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.android.library.YLCircleImageView;
import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.commons.DateUtils;
import com.nordator.miaoke.commons.MapNavigationHelper;
import com.nordator.miaoke.commons.PermissionRationaleHandler;
import com.nordator.miaoke.commons.PermissionSettings;
import com.nordator.miaoke.commons.PriceFormatter;
import com.nordator.miaoke.entities.ProjectShopEntity;
import com.nordator.miaoke.entities.YellowDetailBean;
import com.nordator.miaoke.entities.YellowListBean;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.yellowBottomBean;
import com.nordator.miaoke.listeners.LocationHelper;
import com.nordator.miaoke.discover.item.LocationPresenter;
import com.nordator.miaoke.share.qq.QqShare;
import com.nordator.miaoke.ui.common.ReportNewActivity;
import com.nordator.miaoke.ui.discover.ExperienceDetailActivity;
import com.nordator.miaoke.ui.discover.ProjectDetailActivity;
import com.nordator.miaoke.ui.discover.StrictSelectProjectDetailActivity;
import com.nordator.miaoke.ui.discover.TicketProjectDetailActivity;
import com.nordator.miaoke.ui.discover.YellowPagesMapActivity;
import com.nordator.miaoke.ui.discover.energy.EnergyProjectDetailActivity;
import com.nordator.miaoke.widgets.alert.ShareWindow;
import com.nordator.miaoke.widgets.popu.CenterScalePopup;
import com.nordator.miaoke.widgets.popu.ListPopup;
import com.nordator.miaoke.widgets.tagcloud.TagCloudLayout;
import com.nordator.miaoke.widgets.zoomphoto.UserFragment;
import com.nordator.miaoke.widgets.zoomphoto.UserViewInfo;
import com.nordator.miaokecore.bases.ValueHolder;
import com.nordator.miaokecore.utils.ToastUtils;
import com.previewlibrary.GPreviewBuilder;
import com.yanzhenjie.permission.AndPermission;

import com.orhanobut.hawk.Hawk;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * @description: 黄页详情页面
 */
public class YellowDetailActivity extends AbsActivity implements View.OnClickListener {

    /**
     * Intent extra key for the shop id passed by start.
     */
    private static String EXTRA_ID_KEY = "YELLOW_ID";

    private TagCloudLayout tagCloudLayout;
    private CommonAdapter bannerAdapter;

    private TextView nameView, contactView, phoneView, addressView, introView;
    private WebView webView;
    private LinearLayout introLayout, rzListLayout;

    /**
     * Set in onCreate from the extra or, when the intent carries a data URI, from that URI's query
     * parameter, which gives null if the parameter is absent. loadData sends it as the shop id.
     */
    private String yellowId = "";
    /**
     * Null until the detail request succeeds with non-null data. bindData, updateDistance, the
     * navigation choice and most click branches return early while it is null.
     */
    private YellowListBean.DataBean.TownShopsBean townShop;

    /**
     * Rebuilt from townShop's image list on every banner tap, so it always matches the current
     * images.
     */
    private List<UserViewInfo> viewInfos = new ArrayList<>();

    private RecyclerView bannerRecycler, rzRecycler;

    private CommonAdapter bottomAdapter;

    /**
     * Backing list for bottomAdapter, which holds this same instance. The recommendation callback
     * appends to it and then calls notifyDataSetChanged so the grid shows the new rows.
     */
    private List<yellowBottomBean.DataBean.ItemsBean> bottomItems = new ArrayList<>();

    /**
     * Both popups are created on first need: callPopup is reused on later taps, while
     * locationPopup is built anew on each permanent denial.
     */
    private CenterScalePopup locationPopup, callPopup;
    private ShareWindow shareWindow;
    private QqShare.BaseListener shareCallback;

    //当前定位的位置
    protected double latitude = 0f;
    /**
     * Together with latitude, 0 means no position is known. Both are written by the location
     * callback or, when permission is denied, from cached Hawk values, and navigate and
     * updateDistance test them against 0.
     */
    protected double longitude = 0f;

    /**
     * Created lazily in startLocation, so repeated permission grants reuse one helper and only
     * call startLocation on it again.
     */
    protected LocationHelper locationHelper = null;

    /**
     * Returning true from shouldOverrideUrlLoading keeps the WebView from following links tapped
     * in the shop's HTML. onPageFinished re-injects the image script after each load, because the
     * img elements only exist once the page has been parsed.
     */
    private class YellowWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return true;//拦截超链接
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            //注入js函数监听
            injectImageClickScript();
        }
    }

    /**
     * 向网页中注入图片点击監聽函数
     */
    private void injectImageClickScript() {
        // Runs a javascript: URL in the loaded page that walks every img element, stretches it to
        // full width with automatic height, and sets an onclick that passes the image's src to
        // openImage on a page object named imagelistner. It relies on JavaScript being enabled in
        // setupWebView.
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++) " +
                " {" +
                "var img = objs[i]; " +
                "      img.style.width = '100%';" +
                "       img.style.height = 'auto';" +
                "       objs[i].onclick=function()" +
                "      {" +
                "          window.imagelistner.openImage(this.src);" +
                "      }" +
                "  }" +
                "})()");
    }

    /**
     * Opens this screen for the given id. shopId is stored under EXTRA_ID_KEY and becomes yellowId
     * unless a data URI overrides it.
     */
    public static void start(Context context, String shopId) {
        Intent intent = new Intent(context, YellowDetailActivity.class);
        intent.putExtra(EXTRA_ID_KEY, shopId);
        context.startActivity(intent);
    }


    /**
     * Called from the detail request's success callback. It builds a new tag adapter and banner
     * adapter each time, so a second call replaces the earlier ones rather than adding to them.
     */
    private void bindData() {
        if (townShop == null) return;

        YellowTagAdapter adapter = new YellowTagAdapter(activity, townShop.getTag());
        tagCloudLayout.setAdapter(adapter);

        // The banner adapter reads townShop.getImage() directly, so the banner order matches the
        // preview order built on click.
        bannerAdapter = new CommonAdapter<YellowListBean.DataBean.TownShopsBean.ImageBean>(activity, R.layout.item_yellow_banner, townShop.getImage()) {
            @Override
            protected void convert(ViewHolder holder, YellowListBean.DataBean.TownShopsBean.ImageBean item, int position) {
                YLCircleImageView coverView = holder.getView(R.id.iv_1);
                ImageUtils.loadImage(coverView, item.getUrl());

            }
        };
        bannerRecycler.setAdapter(bannerAdapter);

        bannerAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Clears and refills the list from the shop's images so that the indexes line up
                // with the tapped banner position.
                viewInfos.clear();
                for (int i=0;i<townShop.getImage().size();i++){
                    viewInfos.add(new UserViewInfo(townShop.getImage().get(i).getUrl()));
                }
                Rect bounds = new Rect();
                // Only the tapped entry gets the view's visible on-screen rectangle. The other
                // entries keep no bounds.
                view.getGlobalVisibleRect(bounds);
                viewInfos.get(position).setBounds(bounds);

                // Opens the image preview at the tapped index with a numeric page indicator.
                // Swiping and dragging use the flags below.
                GPreviewBuilder.from(activity)
                        .setData(viewInfos)
                        .setUserFragment(UserFragment.class)
                        .setCurrentIndex(position)
                        .setSingleFling(false)
                        .setDrag(false)
                        .setType(GPreviewBuilder.IndicatorType.Number)
                        .start();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        nameView.setText(townShop.getName());
        // The shop name goes both to the name view and to the activity title.
        setTitle(townShop.getName());

        contactView.setText(townShop.getContact());
        phoneView.setText(townShop.getTelephone());
        // The first address text is the province, city, district, village and street joined with
        // no separators. updateDistance later rewrites this view with a distance prefix once a
        // position is known.
        addressView.setText(townShop.getProvince() + townShop.getCity() + townShop.getDistrict() + townShop.getVillage() + townShop.getAddress());
        introView.setText(townShop.getIntro());

        // Hides the intro section when the intro is null or empty. Nothing here makes it visible
        // again; it relies on the layout's starting state.
        if (TextUtils.isEmpty(townShop.getIntro())) {
            introLayout.setVisibility(View.GONE);
        }

        // Wraps the shop's HTML fragment in a page whose CSS forces images to full width and
        // removes body margins. The fragment is inserted as is, without escaping.
        String newContent = "<html><head><style>img{width:100% !important;}</style></head>" +
                "<body style='margin:0;padding:0'>" +
                townShop.getTxt() + "</body></html>";
        // Loaded with a null base URL, so relative links in the fragment have no base to resolve
        // against. Loading it triggers YellowWebViewClient.onPageFinished and the image script.
        webView.loadDataWithBaseURL(null, newContent, "text/html", "utf-8", null);

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_yellow_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // loadData is started before the views below are looked up. Its callbacks use nameView,
        // webView, bottomAdapter and other fields assigned later in this method.
        showColorStatusBar(R.color.color_white);
        loadData();
        tagCloudLayout = findViewById(R.id.tagcloud_size);
        nameView = findViewById(R.id.tv_name);
        contactView = findViewById(R.id.tv_username);
        phoneView = findViewById(R.id.tv_phone);
        addressView = findViewById(R.id.tv_address);
        introView = findViewById(R.id.tv_intro);
        introLayout = findViewById(R.id.ll_intor);
        rzListLayout = findViewById(R.id.ll_rz_list);
        webView = findViewById(R.id.webview);
        rzRecycler = findViewById(R.id.rv_rz);

        findViewById(R.id.iv_phone).setOnClickListener(this);
        findViewById(R.id.iv_ding).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        findViewById(R.id.tv_phone_bottom).setOnClickListener(this);
        findViewById(R.id.tv_navigation).setOnClickListener(this);
        findViewById(R.id.tv_map).setOnClickListener(this);
        findViewById(R.id.iv_jubao).setOnClickListener(this);

        // The banner scrolls horizontally as a single row.
        bannerRecycler = findViewById(R.id.rlv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        bannerRecycler.setLayoutManager(layoutManager);

        // Configures JavaScript and the client before bindData can load any HTML into the WebView.
        setupWebView();

        // Starts the location flow that later fills latitude and longitude for the distance and
        // navigation features.
        requestPermissions();

        rzRecycler.setLayoutManager(new GridLayoutManager(activity, 2));

        // Bound to the bottomItems list itself, so items appended by loadData appear after a
        // notify call.
        bottomAdapter = new CommonAdapter<yellowBottomBean.DataBean.ItemsBean>(activity, R.layout.item_town_home_bottom, bottomItems) {
            @Override

            protected void convert(ViewHolder holder, yellowBottomBean.DataBean.ItemsBean item, int position) {
                // Null entries leave the recycled row untouched.
                if (item == null) return;

                ImageView coverView = holder.getView(R.id.riv_cover);
                CircleImageView userAvatar = holder.getView(R.id.civ_user);
                TextView dressTv = holder.getView(R.id.tv_location);
                TextView titleTv = holder.getView(R.id.tv_title);
                TextView priceTv = holder.getView(R.id.tv_price);

                TextView typeTv = holder.getView(R.id.tv_type);
                ImageView typeIv = holder.getView(R.id.iv_type);

                // The type label is hidden for every row. The branches below still set its text,
                // but only the icon shows.
                typeTv.setVisibility(View.GONE);


                RelativeLayout cdvLayout = holder.getView(R.id.rl_cutdown);
                TextView numberTv = holder.getView(R.id.tv_inventory);

                ProjectShopEntity shop = item.getShop();
                // When there is no shop, the location text and avatar are cleared so a recycled
                // row does not keep the previous item's values.
                if (shop != null) {
                    String area = item.getDistrict();
                    dressTv.setText(item.getCity() + area);

                    String avatar = shop.getAvatar();
                    avatar = CommonUtils.insertSuffix(avatar, "-320");
                    ImageUtils.loadAvatar(userAvatar, avatar);
                } else {
                    dressTv.setText("");
                    userAvatar.setImageDrawable(null);
                }

                ImageUtils.loadImageWithDefault(coverView, item.getCover(), R.mipmap.rz_kbt);
                titleTv.setText(item.getName());
                priceTv.setText(PriceFormatter.formatYuanPrefix(item.getFloor_price()));

                // Types 1, 2, 3, 4 and 6 each get a label and a badge. Any other type only clears
                // the badge and leaves the countdown layout's visibility as the recycled row had
                // it.
                if (item.getType() == 1) {
                    typeTv.setText("种植");
                    typeIv.setBackground(activity.getResources().getDrawable(R.mipmap.towns_rz));
                    cdvLayout.setVisibility(View.GONE);
                } else if (item.getType() == 2) {
                    typeTv.setText("体验");
                    typeIv.setBackground(activity.getResources().getDrawable(R.mipmap.towns_ty));
                    cdvLayout.setVisibility(View.GONE);
                } else if (item.getType() == 3) {
                    typeTv.setText("严选");
                    typeIv.setBackground(activity.getResources().getDrawable(R.mipmap.towns_yx));

                    CountdownView cdv = holder.getView(R.id.cv_cdv);
                    String date = item.getEstimate_deliver_time();
                    int is_presell = item.getIs_presell();

                    // is_presell 0 hides the countdown. 1 shows it only for a future delivery
                    // time. Any other value leaves the layout as it was.
                    if (is_presell == 0) {
                        cdvLayout.setVisibility(View.GONE);
                    } else if (is_presell == 1) {
                        if (!TextUtils.isEmpty(date)) {
                            // Both the delivery time and the current time go through the same
                            // parser, so their difference is in milliseconds.
                            long startTime = DateUtils.parseIsoToMillis(date);
                            long currentTime = DateUtils.parseIsoToMillis(DateUtils.getCurrentDateString());

                            // timeLeft is the delivery time minus now, in milliseconds. Under
                            // 86,400,000 ms (one day) hours, minutes and seconds are shown. From
                            // one day up, only the day count is shown; 90,000,000 ms (25 h) is one
                            // example.
                            long timeLeft = startTime - currentTime;
                            cdv.start(timeLeft);

                            // With timeLeft = -5,000, the value is under one day, so the hour
                            // format is chosen, but the check below then hides the layout because
                            // the value is not positive.
                            if (timeLeft < 24 * 60 * 60 * 1000) {//小于一天
                                //需要显示小时
                                cdv.customTimeShow(false, true, true, true, false);
                            } else {//大于一天
                                cdv.customTimeShow(true, false, false, false, false);
                            }

                            if (timeLeft <= 0) {
                                cdvLayout.setVisibility(View.GONE);
                            } else {
                                cdvLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            cdvLayout.setVisibility(View.GONE);
                        }
                    }

                    // Set for every type 3 row, including rows that are not presale. It hides the
                    // countdown layout when the timer reaches zero.
                    cdv.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                        @Override
                        public void onEnd(CountdownView cv) {
                            cdvLayout.setVisibility(View.GONE);
                        }
                    });


                } else if (item.getType() == 4) {
                    typeTv.setText("门票");
                    typeIv.setBackground(activity.getResources().getDrawable(R.mipmap.towns_mp));
                    cdvLayout.setVisibility(View.GONE);
                } else if (item.getType() == 6) {
                    typeTv.setText("兑换");
                    cdvLayout.setVisibility(View.GONE);
                    typeIv.setBackground(activity.getResources().getDrawable(R.mipmap.towns_dh));
                } else {
                    typeIv.setBackground(null);
                }


            }

        };

        // Routes a tap by item type. 1, 3, 4, 2 and 6 each open a different detail screen with the
        // item id. Any other type does nothing.
        bottomAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int pos) {
                if (bottomItems.get(pos).getType() == 1) {//种植
                    //跳转至详情
                    ProjectDetailActivity.startById(activity, bottomItems.get(pos).getId());
                } else if (bottomItems.get(pos).getType() == 3) {//严选
                    //跳转至详情
                    StrictSelectProjectDetailActivity.Launcher.start(activity, bottomItems.get(pos).getId());
                } else if (bottomItems.get(pos).getType() == 4) {//门票
                    //跳转至详情
                    TicketProjectDetailActivity.TicketLauncher.start(activity, bottomItems.get(pos).getId());
                } else if (bottomItems.get(pos).getType() == 2) {//体验
                    //跳转至详情
                    ExperienceDetailActivity.Companion.start(activity, bottomItems.get(pos).getId());
                } else if (bottomItems.get(pos).getType() == 6) {//能量
                    //跳转至详情
                    EnergyProjectDetailActivity.Companion.start(activity, bottomItems.get(pos).getId());
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int pos) {
                return false;
            }
        });

        // The grid is attached after its click listener is set. Nested scrolling is turned off so
        // the grid does not handle nested scroll itself, and a fixed size is declared for the
        // adapter's changes.
        rzRecycler.setAdapter(bottomAdapter);
        rzRecycler.setNestedScrollingEnabled(false);
        rzRecycler.setHasFixedSize(true);
        rzRecycler.setFocusable(false);


    }

    /**
     * Sends two independent requests whose callbacks can arrive in either order. The detail result
     * only updates the screen when data is present. Errors go to the base handler and leave
     * townShop null.
     */
    private void loadData() {
        ApiClient.getService().getTownShop(yellowId).enqueue(new ApiCallback<YellowDetailBean>() {

            @Override
            public void handleError(int code, ErrorResult.ErrorBean errorBean) {
                super.handleError(code, errorBean);
            }

            @Override
            public void onSuccess(int code, YellowDetailBean entity) {
                if (entity.getData() != null) {
                    townShop = entity.getData().getTown_shop();
                    bindData();
                }
            }

        });

        // The recommendation query uses fixed arguments. Each success appends to bottomItems, so
        // calling loadData again would add the items a second time.
        ApiClient.getService().getItemRecommends("all", null, "20", "2").enqueue(new ApiCallback<yellowBottomBean>() {
            @Override
            public void onSuccess(int code, yellowBottomBean entity) {
                if (entity.getData() != null) {
                    bottomItems.addAll(entity.getData().getItems());
                    bottomAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected Toolbar createToolbar(ViewGroup parent) {
        return null;
    }

    @Override
    public void onClick(View v) {
        // The navigation buttons do nothing until both coordinates are non-zero, so no toast is
        // shown here before a position is known.
        if (v.getId() == R.id.iv_ding || v.getId() == R.id.tv_navigation) {
            if (latitude != 0 && longitude != 0) {
                navigate();
            }
        } else if (v.getId() == R.id.iv_phone || v.getId() == R.id.tv_phone_bottom) {//呼叫
            if (townShop == null) return;
            String teleNum = townShop.getTelephone();
            if (TextUtils.isEmpty(teleNum)) return;
            // The call popup is built once, with the contact and number read at that moment. Later
            // taps reuse it even if townShop has changed, while the dial action reads the
            // telephone again when it runs.
            if (callPopup == null) {
                callPopup = new CenterScalePopup(activity, townShop.getContact() + "\n" + teleNum, "呼叫", "取消", new CenterScalePopup.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(View btnView) {
                        if (btnView.getId() == R.id.tv_sure) {
                            // ACTION_DIAL opens the dialer with the number filled in and does not
                            // place the call, so no call-phone permission is requested.
                            Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + townShop.getTelephone()));
                            YellowDetailActivity.this.startActivity(dialIntent);
                            callPopup.dismiss();
                        } else if (btnView.getId() == R.id.tv_cancel) {
                            callPopup.dismiss();
                        }
                    }
                });
                callPopup.showPopupWindow();
            } else {
                callPopup.showPopupWindow();
            }
        } else if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.iv_share) {//分享
            showShareWindow(v);
        } else if (v.getId() == R.id.tv_map) {//地图
            if (townShop == null) return;
            YellowPagesMapActivity.startWithProject(activity, townShop.getId());
        } else if (v.getId() == R.id.iv_jubao) {//举报反馈
            // Passes townShop as it is, without the null check the other branches use.
            ReportNewActivity.startFeedbackFromShop(activity, townShop);
        }

    }

    /**
     * The share window and its general listener are created once. The QQ listener and the shop
     * entity are set on every call, so each share uses the current townShop.
     */
    private void showShareWindow(View view) {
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
            ShareWindow.ShareWindowListener shareWindowListener = new ShareWindow.ShareWindowListener(activity); //分享配置
            shareWindow.setShareListener(shareWindowListener);
        }
        shareWindow.setQQListener(new QqShare.BaseListener(activity) {
            @Override
            public void onComplete(Object response) {
                ToastUtils.show(activity, "分享成功");
            }
        });
        shareWindow.setTownShopEntity(townShop);
        shareWindow.showPopupWindow();
    }

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        // yellowId is taken from the start extra first. A data URI, as when the screen is opened
        // from a link, replaces it with the query parameter named by a string resource. Both run
        // before super.onCreate.
        yellowId = this.getIntent().getStringExtra(EXTRA_ID_KEY);

        Uri uri = this.getIntent().getData();
        if (uri != null) {
            this.yellowId = uri.getQueryParameter(this.getString(R.string.scheme_params_ticket));
        }
        super.onCreate(saveInstanceState);
    }

    /**
     * Blocks focus for the WebView's children and enables JavaScript, which the injected image
     * script needs. The wide viewport with overview mode fits the page to the view's width, and
     * text is shown at the largest preset size.
     */
    private void setupWebView() {
        webView.setDescendantFocusability(WebView.FOCUS_BLOCK_DESCENDANTS);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setTextSize(WebSettings.TextSize.LARGEST);
        webView.setWebViewClient(new YellowWebViewClient());
    }

    /**
     * Clears the WebView's content and history, removes it from its parent and destroys it before
     * the base class tears down. Setting the field to null makes a repeated call skip this block.
     */
    @Override
    protected void onDestroy() {
        /* 销毁 WebView 资源 */
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * Shows a toast when no position is known. Otherwise it lists only the installed map apps
     * among the two it checks. The choice is matched by its label text, so the labels added here
     * must equal those compared in the listener.
     */
    protected void navigate() {
        if (latitude == 0 && longitude == 0) {
            ToastUtils.show(activity, "没有定位到当前位置，无法导航");
        } else {
            ArrayList<String> navigations = new ArrayList<>();
            if (MapNavigationHelper.isAmapInstalled(activity)) {
                navigations.add("高德导航");
            }
            if (MapNavigationHelper.isBaiduMapInstalled(activity)) {
                navigations.add("百度导航");
            }
            if (navigations.size() > 0) {
                ListPopup popup = new ListPopup(activity, navigations, new ListPopup.OnItemSelectListener() {
                    @Override
                    public void onItemSelected(String item, int pos) {
                        if (townShop == null) return;
                        if (!TextUtils.isEmpty(item) && item.equals("高德导航")) {
                            // The first app gets only the shop's coordinates. The second also gets
                            // the current position and the shop name.
                            MapNavigationHelper.openAmapNavigation(activity, townShop.getLatitude(), townShop.getLongitude());
                        } else if (!TextUtils.isEmpty(item) && item.equals("百度导航")) {
                            MapNavigationHelper.openBaiduNavigation(activity, latitude, longitude, townShop.getLatitude(), townShop.getLongitude(), townShop.getName());
                        }
                    }
                });
                popup.showPopupWindow();
            } else {
                ToastUtils.show(activity, "很抱歉，您还没有安装可用的地图导航软件");
            }
        }
    }


    /**
     * The helper is created once and started on each call. Each non-null result overwrites the
     * stored coordinates and refreshes the distance text.
     */
    protected void startLocation() {
        if (locationHelper == null) {
            locationHelper = new LocationPresenter(activity, true, true, null) {
                /**
                 * 获取到经纬度后会进入回调方法
                 *
                 * @param valueHolder
                 */
                @Override
                public void onResult(ValueHolder valueHolder) {
                    // The callback value is cast to LocationInfo. A null value leaves the previous
                    // coordinates in place.
                    LocationHelper.LocationInfo info = (LocationHelper.LocationInfo) valueHolder.get();
                    if (info != null) {
                        latitude = info.latitude;
                        longitude = info.longitude;

                        updateDistance();

                    }
                }
            };
        }
        locationHelper.startLocation();
    }

    /**
     * 请求定位权限
     */
    public void requestPermissions() {
        // Asks for both coarse and fine location at runtime. Granting starts location updates.
        // Denial falls back to the cached coordinates, defaulting to 0, and updateDistance is not
        // called on that path.
        AndPermission.with(activity)
                .runtime()
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .rationale(new PermissionRationaleHandler())
                .onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Log.e("AndPermission", "onGranted");
                        //权限被允许了，此时进行定位
                        startLocation();
                    }
                })
                .onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {

                        latitude = Hawk.get("mLocLatitude", 0d);
                        longitude = Hawk.get("mLocLongitude", 0d);
                        if (latitude != 0 && longitude != 0) {
                        }
                        Log.e("AndPermission", "onDenied");

                        // Only a permanent denial shows the popup offering the system settings. A
                        // plain denial shows nothing.
                        if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                            locationPopup = new CenterScalePopup(activity, "定位权限已关闭，是否前往设置界面？", "前往", "否", new CenterScalePopup.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(View view) {
                                    if (view.getId() == R.id.tv_cancel) {
                                        locationPopup.dismiss();
                                    } else if (view.getId() == R.id.tv_sure) {
                                        //去系统设置
                                        new PermissionSettings(activity).open();
                                        locationPopup.dismiss();
                                    }
                                }
                            });
                            locationPopup.showPopupWindow();
                        }
                    }
                })
                .start();
    }

    /**
     * Computes the straight-line distance in metres between the current position and the shop,
     * then rewrites the address with a one-decimal, half-up rounded prefix. For example, 1,234.56
     * m becomes "1.2千米", 850.27 m becomes "850.3米", and exactly 1,000 m stays in metres as
     * "1000.0米".
     */
    public void updateDistance() {
        if (townShop == null) return;
        LatLng latLng1 = new LatLng(latitude, longitude);
        LatLng latLng2 = new LatLng(townShop.getLatitude(), townShop.getLongitude());
        float distance = AMapUtils.calculateLineDistance(latLng1, latLng2);//结果单位m

        // If either coordinate is 0, the address is shown without a distance, even though the
        // distance was already computed above.
        if (latitude == 0 || longitude == 0) {
            addressView.setText(townShop.getProvince() + townShop.getCity() + townShop.getDistrict() + townShop.getVillage() + townShop.getAddress());
        } else {
            if (distance > 1000) {
                BigDecimal bigDecimal = BigDecimal.valueOf(distance / 1000f);
                String dis = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).toString();
                addressView.setText(dis + "千米  ·  " + townShop.getProvince() + townShop.getCity() + townShop.getDistrict() + townShop.getVillage() + townShop.getAddress());
            } else {
                BigDecimal bigDecimal = BigDecimal.valueOf(distance);
                String dis = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).toString();
                addressView.setText(dis + "米  ·  " + townShop.getProvince() + townShop.getCity() + townShop.getDistrict() + townShop.getVillage() + townShop.getAddress());
            }
        }

    }


}
