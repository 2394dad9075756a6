/*
 * Shows one nursery's planted trees in a two-column grid under a header with the nursery photo,
 * intro, tree count and live weather, and lets the user share a screenshot or start map
 * navigation. onCreate works out nurseryId from the intent extras or a deep-link URI. initData
 * wires up the custom action bar and calls loadNursery; when that succeeds it stores the nursery
 * coordinates and runs bindNursery. bindNursery installs the header, which starts the AMap weather
 * query, sets up the scroll effects and fetches the first page through loadTrees. Later pages come
 * from onLoadMore, which uses the last tree's id as a cursor, and the share button runs the
 * storage permission flow into captureScreen and the share dialog.
 */
package com.nordator.miaoke.ui.tree;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsListActivity;
import com.nordator.miaoke.commons.CommonConstants;
import com.nordator.miaoke.commons.MapNavigationHelper;
import com.nordator.miaoke.entities.EnergyForestNursery;
import com.nordator.miaoke.entities.GetNurseryBean;
import com.nordator.miaoke.entities.MyTreeEntity;
import com.nordator.miaoke.entities.NewTreeEntity;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.MyTreeResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.share.qq.QqShare;
import com.nordator.miaoke.widgets.alert.PicShareDialog;
import com.nordator.miaoke.widgets.popu.ListPopup;
import com.nordator.miaokecore.bases.StatusBarTintManager;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Besides the list, the activity receives three kinds of callbacks: EasyPermissions results,
 * clicks on the back, share and navigation views, and AMap weather results.
 */
public class CraeTreeListActivity extends AbsListActivity implements EasyPermissions.PermissionCallbacks, View.OnClickListener, WeatherSearch.OnWeatherSearchListener {
    /**
     * Starts as "" in the constructor; onCreate overwrites it before any request is sent with it.
     */
    private String nurseryId;

    private EnergyForestNursery.TreeBean treeBean;
    private NewTreeEntity newTree;
    /**
     * Starts at 1 and is incremented after every tree response, success or error, so loadData can
     * tell whether a first response has arrived yet.
     */
    private int page;
    private TextView titleView;
    private ImageView backButton;
    private ImageView shareButton;
    private RelativeLayout actionBarLayout;
    private View headerView;
    private GridLayoutManager mLayoutManager;
    private ImageView backgroundImage;
    private ImageView navigationButton;
    private TextView introView;
    private TextView treeNumView;
    private TextView humidityView;
    private TextView temperatureView;
    private Bitmap screenshot;
    private View decorView;
    /**
     * Request code for the storage permission; showPermissionDenied compares against it to pick
     * its message.
     */
    private final int storageRequestCode = 321;
    private PicShareDialog shareDialog;
    /**
     * Set by captureScreen to the PNG file it writes, then passed to the share dialog with the
     * bitmap.
     */
    private String screenshotPath;
    private String userId;
    private QqShare.BaseListener shareCallback;

    /**
     * Packs the tree (whose nursery gives the nursery id), the user id and two location doubles
     * into the intent; onCreate reads the tree and the user id back.
     */
    public static void startWithTree(Activity activity, EnergyForestNursery.TreeBean treeBean, double mLocLatitude, double mLocLongitude, String userId) {
        Intent intent = new Intent(activity, CraeTreeListActivity.class);
        intent.putExtra("treeBean", treeBean);
        intent.putExtra("mLocLatitude", mLocLatitude);
        intent.putExtra("userId", userId);
        intent.putExtra("mLocLongitude", mLocLongitude);
        activity.startActivity(intent);
    }

    /**
     * Returns the external storage root when the state is MEDIA_MOUNTED; otherwise it falls back
     * to the app's internal files directory.
     */
    private String getStoragePath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();
        }
        return sdDir != null ? sdDir.toString() : getFilesDir().toString();
    }

    /**
     * Backing list shared with the adapter: loadTrees fills it, and onLoadMore reads its size to
     * find the last tree.
     */
    private final List<MyTreeEntity> trees;

    public CraeTreeListActivity() {
        trees = new ArrayList<>();
        userId = "";
        nurseryId = "";
        this.page = 1;
    }

    private TextView leftTitleView;
    private TextView rightTitleView;
    private WeatherSearchQuery weatherQuery;
    private WeatherSearch weatherSearch;
    private LocalWeatherLive weatherLive;

    @Override
    public int getLayoutId() {
        return R.layout.activity_crae_tree_list;
    }

    /**
     * Header views are inflated and looked up only on the first call, so the weather search is
     * started once per activity. Its result arrives later in onWeatherLiveSearched, which fills
     * temperatureView and humidityView.
     */
    private View createHeaderView(GetNurseryBean.DataBean.NurseryBean nurseryBean) {
        if (headerView == null) {
            headerView = getLayoutInflater().inflate(R.layout.header_carelist, null);
            backgroundImage = headerView.findViewById(R.id.img_bg);
            navigationButton = headerView.findViewById(R.id.img_navigation);
            introView = headerView.findViewById(R.id.tv_intro);
            treeNumView = headerView.findViewById(R.id.tv_treenum);
            humidityView = headerView.findViewById(R.id.tv_humidity);
            temperatureView = headerView.findViewById(R.id.tv_temperature);
            navigationButton.setOnClickListener(this);
            weatherQuery = new WeatherSearchQuery(nurseryBean.getCity(), WeatherSearchQuery.WEATHER_TYPE_LIVE);//检索参数为城市和天气类型，实时天气为1、天气预报为2
            weatherSearch = new WeatherSearch(this);
            weatherSearch.setOnWeatherSearchListener(this);
            weatherSearch.setQuery(weatherQuery);
            weatherSearch.searchWeatherAsyn(); //异步搜索
        }
        return headerView;
    }

    @Override
    protected StatusBarTintManager createHelper() {
        return StatusBarTintManager.create(activity, true, false).setBackgroundColor(Color.TRANSPARENT);
    }

    private TreeCareListAdapter mAdapter;

    /**
     * Keeps the adapter in mAdapter so bindNursery can add the header to it later.
     */
    @Override
    protected BaseQuickAdapter createAdapter() {
        mAdapter = new TreeCareListAdapter(trees);
        return mAdapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Two columns; initItemDecoration decides through a SpanSizeLookup which rows take one
        // column and which take both.
        mLayoutManager = new GridLayoutManager(activity, 2);
        return mLayoutManager;
    }

    @Override
    protected Toolbar createToolbar(ViewGroup parent) {
        // No toolbar is created here; the layout's own action bar views, found in initData, play
        // that role.
        return null;
    }

    /**
     * Runs once the nursery has loaded. Order matters: the scroll listener reads backgroundImage,
     * which only exists once the header has been built, and the first page is requested last,
     * after the header is attached.
     */
    private void bindNursery(GetNurseryBean.DataBean.NurseryBean nurseryBean) {
        titleView.setText(nurseryBean.getName());
        int spaceInPx = getResources().getDimensionPixelSize(R.dimen.x50);
        recyclerView.addItemDecoration(new HeaderSkipGridDecoration(activity, spaceInPx));
        setupStatusBar(true, this.actionBarLayout);
        int x28 = getResources().getDimensionPixelSize(R.dimen.x28);
        int headerImageHeight = getResources().getDimensionPixelSize(R.dimen.x444);
        // The two side title views are pinned to the left and right edges, and their top margin
        // follows the bottom of the header image as the list scrolls.
        rightParams = new RelativeLayout.LayoutParams(x28, ViewGroup.LayoutParams.MATCH_PARENT);
        leftParams = new RelativeLayout.LayoutParams(x28, ViewGroup.LayoutParams.MATCH_PARENT);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // scrollOffset adds up the dy values, so it tracks how far the list has scrolled
                // from its top. With a 444 px header image and 100 px scrolled, the side views sit
                // 344 px from the top.
                scrollOffset += dy;
                int marginTop = headerImageHeight - scrollOffset;
                leftParams.setMargins(0, marginTop, 0, ViewGroup.LayoutParams.MATCH_PARENT);
                rightParams.setMargins(0, marginTop, 0, ViewGroup.LayoutParams.MATCH_PARENT);
                leftTitleView.setLayoutParams(leftParams);
                rightTitleView.setLayoutParams(rightParams);
                hideColorStatusBarInHere(true);
                // Once the list can no longer scroll up it is back at the top, so the accumulated
                // offset is reset to 0 to stop drift.
                if (!CraeTreeListActivity.this.recyclerView.canScrollVertically(-1)) {
                    hideColorStatusBarInHere(false);
                    scrollOffset = 0;
                }
                int[] location = new int[2];
                backgroundImage.getLocationOnScreen(location);
                int top = location[1];
                // height is the on-screen bottom edge of the header image. It falls to 0 or below
                // once the image has scrolled away, and 40 then stands in as the divisor so the
                // ratio stays finite.
                int height = backgroundImage.getHeight() + top;
                height = height <= 0 ? 40 : height;
                float scale = scrollOffset * 1f;
                float ratio = scale / height;
                // Under half the image scrolled away, the white icons are used over the photo and
                // the title is hidden. From half onwards the dark icons show and the title
                // appears.
                if (ratio < 0.5f) {
                    backButton.setImageResource(R.mipmap.icon_return_white);
                    shareButton.setImageResource(R.mipmap.discover_share_white_icon);
                    titleView.setVisibility(View.INVISIBLE);
                } else {
                    backButton.setImageResource(R.mipmap.icon_return);
                    shareButton.setImageResource(R.mipmap.discover_share_icon);
                    titleView.setVisibility(View.VISIBLE);
                }
                // Scrolling 300 px against a 400 px bottom edge gives ratio 0.75, so alpha is
                // (int)(0.75 * 255) = 191. Any ratio above 0.95 gives a fully opaque bar.
                int alpha = ratio > 0.95f ? 255 : (int) (ratio * 255);
                // Alpha goes into the top byte in ARGB order and is combined with the bits of
                // CommonConstants.TRANSPARENT_COLOR.
                int color = alpha << 24 | CommonConstants.TRANSPARENT_COLOR;
                actionBarLayout.setBackgroundColor(color);
                // The status bar gets the same colour as the action bar, so both fade in together.
                setStatusBarColor(color);
            }
        });
        mAdapter.addHeaderView(createHeaderView(nurseryBean));
        loadTrees(null, 0);
    }

    private RelativeLayout.LayoutParams leftParams;
    private RelativeLayout.LayoutParams rightParams;
    private int scrollOffset;

    @Override
    protected void onItemClick(int position) {
        // Only tree entries open the tree home screen; any other kind of item is ignored.
        Object rawItem = getItemAt(position);
        if (rawItem instanceof MyTreeEntity) {
            MyTreeEntity myTreeEntity = (MyTreeEntity) rawItem;
            TreeHomeNewActivity.startWithMyTree(activity, myTreeEntity);
        }
    }

    @Override
    protected void loadData() {
        // The first page comes from bindNursery, so nothing is fetched while page is still 1.
        // After any response, a call reloads from the start with lastId null, which replaces the
        // list.
        if (page != 1) {
            loadTrees(null, 0);
        }
    }


    @Override
    public void initData(Bundle savedState) {
        // The action bar views and click listeners must be in place before loadNursery, because
        // its callbacks write into titleView and actionBarLayout.
        super.initData(savedState);
        showColorStatusBar(R.color.color_title_background);
        titleView = findViewById(R.id.bar_tv_title);
        backButton = findViewById(R.id.bar_iv_back);
        shareButton = findViewById(R.id.bar_iv_image);
        leftTitleView = findViewById(R.id.tv_1);
        rightTitleView = findViewById(R.id.tv_2);
        actionBarLayout = findViewById(R.id.rl_actionbar_index2_layout);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        loadNursery();
    }


    /**
     * A lastId of null means a fresh first page; otherwise the server continues after that tree
     * id. type is passed through unchanged, and every caller here sends 0.
     */
    private void loadTrees(final String lastId, Integer type) {
        ApiClient.getService().getUserTreesByUser(userId, nurseryId, lastId, type).enqueue(new ApiCallback<NormalResult<MyTreeResult>>() {
            @Override
            public void handleError(int code, ErrorResult.ErrorBean error) {
                super.handleError(code, error);
                // page is incremented on failure too, so loadData's page check behaves the same as
                // after a success.
                page++;
                if (trees.isEmpty()) {
                    showEmptyState();
                }
                onLoadMoreFailed();
            }

            @Override
            public void onSuccess(int code, NormalResult<MyTreeResult> result) {
                if (lastId == null) {
                    // A first-page load clears the old trees before the new ones are added, so a
                    // reload replaces the list instead of duplicating it.
                    trees.clear();
                }
                if (result != null) {
                    MyTreeResult myTreeResult = result.getData();
                    int total = myTreeResult.getTotal();
                    treeNumView.setText("种植的树" + "(" + total + ")");
                    List<MyTreeEntity> pageTrees = myTreeResult.getTree();

                    if (pageTrees != null && pageTrees.size() > 0) {
                        trees.addAll(pageTrees);
                        Log.e("kwt", "kwt");
                        // The intro text and background photo come from the nursery embedded in
                        // the first tree, and only the first media URL is used.
                        MyTreeEntity.NurseryBean nursery = trees.get(0).getNursery();
                        if (nursery != null) {
                            String intro = nursery.getIntro();
                            if (!TextUtils.isEmpty(intro)) {
                                introView.setText(intro);
                            }
                            List<MyTreeEntity.NurseryBean.MediaBean> media = nursery.getMedia();
                            if (media != null && media.size() > 0) {
                                ImageUtils.loadImage(backgroundImage, media.get(0).getUrl());
                            }
                        }
                        int pagesize = myTreeResult.getPagesize();
                        // pagesize is compared with the running list size, not with this page.
                        // With pagesize 10 and 6 trees loaded it passes true; with 20 trees loaded
                        // it passes false. An empty page also passes true.
                        if (pagesize > trees.size()) {
                            onLoadMoreDone(true);
                        } else {
                            onLoadMoreDone(false);
                        }
                    } else {
                        onLoadMoreDone(true);
                    }
                } else {
                    showEmptyState();
                }
                page++;
            }
        });
    }

    private void loadNursery() {
        // Needs nurseryId from onCreate. If the response or its nursery is missing, or the call
        // fails, the empty-state screen is shown.
        ApiClient.getService().getNursery(nurseryId).enqueue(new ApiCallback<GetNurseryBean>() {
            @Override
            public void handleError(int code, ErrorResult.ErrorBean error) {
                super.handleError(code, error);
                showEmptyState();
            }

            @Override
            public void onSuccess(int code, GetNurseryBean data) {
                if (data.getData() != null) {
                    if (data.getData().getNursery() != null) {
                        // These coordinates are what navigate checks, and they are used as the
                        // first pair of points for Baidu navigation.
                        latitude = data.getData().getNursery().getLatitude();
                        longitude = data.getData().getNursery().getLongitude();
                        bindNursery(data.getData().getNursery());
                    } else
                        showEmptyState();
                } else
                    showEmptyState();
            }
        });
    }

    private double longitude;
    private double latitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // An intent from startWithTree carries "treeBean", while "NewTreeEntity" comes from other
        // callers. A newTree id takes precedence over a treeBean id.
        treeBean = (EnergyForestNursery.TreeBean) getIntent().getSerializableExtra("treeBean");
        newTree = (NewTreeEntity) getIntent().getSerializableExtra("NewTreeEntity");
        userId = getIntent().getStringExtra("userId");
        if (treeBean != null) {
            nurseryId = String.valueOf(treeBean.getNursery().getId());
        }
        if (newTree != null) {
            nurseryId = String.valueOf(newTree.getNursery().getId());
        } else {
            // The deep-link query parameter is read only when there is no newTree, and if present
            // it overrides a treeBean id.
            Uri data = getIntent().getData();
            if (data != null) {
                nurseryId = data.getQueryParameter(getString(R.string.scheme_params_nursery));
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The screenshot bitmap is recycled when the activity is destroyed.
        if (screenshot != null) {
            screenshot.recycle();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_iv_back:
                onBackPressed();
                break;
            case R.id.bar_iv_image:
                // The share button takes a screenshot only after the write-storage permission is
                // held; see requestPermission.
                requestPermission("需要读取内存卡权限才能保存图片", storageRequestCode, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.img_navigation:
                navigate(v);
                break;
        }
    }

    protected final void requestPermission(String rationale, int requestCode, String... perms) {
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Already have permission, do the thing
            onPermissionsGranted(requestCode, Arrays.asList(perms));
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, rationale, requestCode, perms);
        }
    }

    /**
     * Whatever the request code, a grant captures the screen and opens the share dialog anchored
     * on the back button.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        screenshot = captureScreen();
        if (screenshot != null && !screenshot.isRecycled()) {
            showShareDialog(backButton);
        }
    }


    /**
     * The dialog and its share handler are created once and reused. On every call it gets a new
     * completion callback that shows a success toast, plus the latest screenshot and file path.
     */
    private void showShareDialog(View root) {
        if (screenshot == null) return;
        if (shareDialog == null) {
            if (shareCallback == null) {
                shareCallback = new QqShare.BaseListener(activity) {
                    @Override
                    public void onComplete(Object e) {
                        ToastUtils.show(activity, "分享成功");
                    }
                };
            }
            shareDialog = new PicShareDialog(activity);
            shareDialog.setShareListener(new PicShareDialog.PicShareHandler(activity));
        }
        shareDialog.setShareCallback(new QqShare.BaseListener(activity) {
            @Override
            public void onComplete(Object e) {
                ToastUtils.show(activity, "分享成功");
            }
        });
        shareDialog.setShareContent(screenshot, screenshotPath);
        shareDialog.showAtLocation(root);
    }

    /**
     * The decor view's previous drawing cache is turned off and destroyed first, so
     * getDrawingCache renders the current screen instead of returning a stale bitmap.
     */
    private Bitmap captureScreen() {
        Display display = getWindowManager().getDefaultDisplay();
        Bitmap.createBitmap(display.getWidth(), display.getHeight(), Bitmap.Config.ARGB_8888);
        if (decorView != null) {
            decorView.setDrawingCacheEnabled(false);
            decorView.destroyDrawingCache();
        }
        decorView = getWindow().getDecorView();
        decorView.setDrawingCacheEnabled(true);
        Bitmap bmp = decorView.getDrawingCache();
        // Every capture writes to the same file, <storage>/miaoke/ScreenImage/Screen_1.png,
        // replacing the last one. The quality of 90 has no effect because PNG is lossless.
        String path = getStoragePath() + "/miaoke" + "/ScreenImage";
        try {
            File dirs = new File(path);
            screenshotPath = path + "/Screen_1.png";
            File file = new File(screenshotPath);
            if (!dirs.exists()) dirs.mkdirs();
            if (!file.exists()) file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmp;
    }

    protected void navigate(View view) {
        // latitude and longitude stay at 0 until loadNursery succeeds, so both being 0 means the
        // nursery has not loaded and navigation is refused with a toast.
        if (latitude == 0 && longitude == 0)
            ToastUtils.show(activity, "没有定位到当前位置，无法导航");
        else {
            // Only map apps that are installed are offered. If there are none, a toast is shown
            // instead of the popup.
            ArrayList<String> items = new ArrayList<>();
            if (MapNavigationHelper.isAmapInstalled(activity)) {
                items.add("高德导航");
            }
            if (MapNavigationHelper.isBaiduMapInstalled(activity)) {
                items.add("百度导航");
            }

            if (items.size() > 0) {
                ListPopup popup = new ListPopup(activity, items, new ListPopup.OnItemSelectListener() {
                    @Override
                    public void onItemSelected(String text, int pos) {
                        // The destination comes from treeBean's nursery or, failing that, from
                        // newTree's. If neither is set, choosing an item does nothing. AMap gets
                        // only the destination, while Baidu also gets the stored latitude and
                        // longitude and the nursery name.
                        if (treeBean != null) {
                            if (!TextUtils.isEmpty(text)) {
                                if (text.equals("高德导航")) {
                                    MapNavigationHelper.openAmapNavigation(activity,
                                            treeBean.getNursery().getLatitude(),
                                            treeBean.getNursery().getLongitude());
                                } else if (!TextUtils.isEmpty(text)) {
                                    if (text.equals("百度导航")) {
                                        MapNavigationHelper.openBaiduNavigation(activity,
                                                latitude,
                                                longitude, treeBean.getNursery().getLatitude(),
                                                treeBean.getNursery().getLongitude(),
                                                treeBean.getNursery().getName());
                                    }
                                }
                            }
                        } else if (newTree != null) {
                            if (!TextUtils.isEmpty(text)) {
                                if (text.equals("高德导航")) {
                                    MapNavigationHelper.openAmapNavigation(activity,
                                            newTree.getNursery().getLatitude(),
                                            newTree.getNursery().getLongitude());
                                } else if (!TextUtils.isEmpty(text)) {
                                    if (text.equals("百度导航")) {
                                        MapNavigationHelper.openBaiduNavigation(activity,
                                                latitude,
                                                longitude, newTree.getNursery().getLatitude(),
                                                newTree.getNursery().getLongitude(),
                                                newTree.getNursery().getName());
                                    }
                                }
                            }
                        }
                    }
                });
                popup.showPopupWindow();
            } else
                ToastUtils.show(activity, "很抱歉，您还没有安装可用的地图导航软件");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system dialog's answer to EasyPermissions, which calls onPermissionsGranted
        // or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // If the permission is permanently denied, the system dialog can no longer be shown, so
        // the user is sent to the app settings screen instead.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        } else {
            showPermissionDenied(requestCode, perms);
        }
    }

    protected void showPermissionDenied(int requestCode, List<String> perms) {
        // 321 matches the storageRequestCode field used for the storage permission.
        if (requestCode == storageRequestCode) {
            ToastUtils.show(activity, "需要读取内存卡权限才能保存图片");
        }
    }

    /**
     * Hides the list area and the custom action bar and shows the empty layout, whose back icon
     * finishes the activity. Any NullPointerException while looking up these views is printed and
     * swallowed.
     */
    private void showEmptyState() {
        try {
            showColorStatusBar(R.color.color_title_background);
            findViewById(R.id.rl_noEmpty).setVisibility(View.GONE);
            actionBarLayout.setVisibility(View.GONE);
            findViewById(R.id.rl_empty_title).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_empty).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the base class's helper with a transparent one and has it apply its top margin to
     * view. setStatusBarColor depends on this helper.
     */
    protected final void setupStatusBar(boolean translucent, View view) {
        helper = StatusBarTintManager.create(activity, translucent, false).setBackgroundColor(Color.TRANSPARENT);
        helper.getConfig().applyTopMargin(view);
    }

    @Override
    protected void onLoadMore() {
        // Does nothing when the list is empty. Otherwise the id of the last tree becomes the
        // cursor for the next page.
        int itemCount = trees.size();
        if (itemCount > 0) {
            Object rawItem = getItemAt(itemCount - 1);
            if (rawItem != null) {
                MyTreeEntity myTreeEntity = (MyTreeEntity) rawItem;
                loadTrees(String.valueOf(myTreeEntity.getId()), 0);
            }
        }
    }

    @Override
    protected void initItemDecoration() {
        // Position 0 is the header and spans both columns. Other positions are shifted by one to
        // skip the header: trees take one column, so two fit per row, and anything else or a
        // missing item takes the full width.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return 2;// header
                }
                Object item = getItemAt(position - 1);
                if (item != null) {
                    if (item instanceof MyTreeEntity) {
                        return 1;//tree item
                    } else {
                        return 2;
                    }
                }
                return 2;
            }
        });
    }

    protected final void setStatusBarColor(int color) {
        helper.setBackgroundColor(color);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWeatherLiveSearched(LocalWeatherLiveResult localWeatherLiveResult, int rCode) {
        // Only rCode 1000 is handled, and the views change only when a live result has a non-empty
        // temperature.
        if (rCode == 1000) {
            if (localWeatherLiveResult != null && localWeatherLiveResult.getLiveResult() != null) {
                weatherLive = localWeatherLiveResult.getLiveResult();
                if (!TextUtils.isEmpty(weatherLive.getTemperature())) {
                    // The temperature line joins the temperature, "°C" and the weather text. The
                    // humidity line joins the wind direction, "风", "|", "湿度", the humidity value
                    // and "%".
                    temperatureView.setText(weatherLive.getTemperature() + "°C" + weatherLive.getWeather());
                    humidityView.setText(weatherLive.getWindDirection() + "风" + "|" + "湿度" + weatherLive.getHumidity() + "%");
                }
            }
        }
    }

    @Override
    public void onWeatherForecastSearched(LocalWeatherForecastResult localWeatherForecastResult, int i) {

    }
}
