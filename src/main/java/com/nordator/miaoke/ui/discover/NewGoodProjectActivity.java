/*
 * Shows a filtered, paged list of project items with an optional banner strip, configured from the
 * query parameters of the link that opened the screen. onCreate copies those parameters into
 * fields before the base creation runs. createToolbar picks a plain, place-menu or search toolbar
 * from search and place, and initData picks a single-column or two-column list from style and then
 * starts the first banner and project requests. Pull-to-refresh resets to page 1 and load-more
 * advances pageNo, while loadProjects appends each page to projectItems, which the adapter renders
 * and routes taps from by item type. Picking a city replaces the location filter and restarts
 * paging.
 */
package com.nordator.miaoke.ui.discover;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.bases.ToolbarFactory;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.commons.PriceFormatter;
import com.nordator.miaoke.entities.BannerEntity;
import com.nordator.miaoke.entities.ProjectItemEntity;
import com.nordator.miaoke.entities.ProjectShopEntity;
import com.nordator.miaoke.entities.results.BannerListResult;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.ProjectItemListResult;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.ui.banner.BannerAdapter;
import com.nordator.miaoke.ui.discover.energy.EnergyProjectDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class NewGoodProjectActivity extends AbsActivity {
    private SmartRefreshLayout refreshLayout;
    private BannerAdapter bannerAdapter;
    private com.zhy.adapter.recyclerview.CommonAdapter projectAdapter;

    /**
     * Filter values taken from the opening link and passed to searchItems; type goes through
     * Integer.valueOf there, so it has to hold a decimal integer string.
     */
    private String filter = "";
    private String key = "";
    private String type = "0";
    private String advertNodeId = "";
    /**
     * style "1" selects the vertical list, and any other value selects the two-column grid.
     */
    private String style = "";
    private String province = "";
    private String city = "";
    private String district = "";
    private String town = "";
    /**
     * search "0" keeps a plain toolbar, and any other value, including the empty default used when
     * no link data exists, inflates the search bar; place "1" adds the city picker menu.
     */
    private String search = "";
    private String place = "";
    private String title = "";

    private Toolbar mToolbar=null;
    private ViewGroup container=null;
    private TextView tvMenu;

    /**
     * Kept so the search field can reopen the same link rewritten to its search variant.
     */
    private Uri schemeUri;

    private List<BannerEntity> banners = new ArrayList<>();

    private List<ProjectItemEntity> projectItems = new ArrayList<>();

    private int loadedCount = 0;
    /**
     * Page number for the next searchItems call; it starts at 1, is reset to 1 by refresh and by
     * city picks, and is stepped back when a load-more request fails.
     */
    private int pageNo = 1;
    private List<?> placeholderList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_good_project;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showColorStatusBar(R.color.color_title_background);
        setTitle(title);
        refreshLayout = findViewById(R.id.srl_loader);


        // The banner list sits inside the refresh layout's scrolling content, so its own nested
        // scrolling and focus are turned off and the enclosing container does the scrolling.
        RecyclerView rvBanner = findViewById(R.id.rlv_header);
        rvBanner.setLayoutManager(new LinearLayoutManager(activity));
        rvBanner.setNestedScrollingEnabled(false);
        rvBanner.setFocusable(false);
        bannerAdapter = new BannerAdapter(banners);
        rvBanner.setAdapter(bannerAdapter);




        RecyclerView recyclerView = findViewById(R.id.rv_list);
        RecyclerView recyclerView1 = findViewById(R.id.rv_list2);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView1.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);
        recyclerView1.setFocusable(false);
        int itemLayoutId;
        // Example: style "1" puts item_plant_project rows in rv_list with a vertical
        // LinearLayoutManager, and anything else puts item_good_project cells in rv_list2 as a
        // 2-column grid. Only the chosen view gets a layout manager, and the same test is repeated
        // below when attaching the adapter, so both branches must change together.
        if(style.equals("1")){
             itemLayoutId = R.layout.item_plant_project;
             recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        } else {
            itemLayoutId = R.layout.item_good_project;
            recyclerView1.setLayoutManager(new GridLayoutManager(activity, 2));
        }
        projectAdapter = new com.zhy.adapter.recyclerview.CommonAdapter<ProjectItemEntity>(activity, itemLayoutId, projectItems){
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, final ProjectItemEntity item, int layoutPosition) {
                // A tap on the avatar opens the item's shop page; it is wired before the null
                // check and uses the item bound to this position.
                holder.setOnClickListener(R.id.civ_user, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ProjectShopActivity.startWithShop(activity, item.getShop());
                    }
                });
                if (item != null) {
                    ImageView ivGood = (ImageView) holder.getView(R.id.riv_cover);
                    CircleImageView cvShop = (CircleImageView) holder.getView(R.id.civ_user);
                    TextView tvLocation = (TextView) holder.getView(R.id.tv_location);
                    TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
                    TextView tvPrice = (TextView) holder.getView(R.id.tv_price);
                    TextView tvType = (TextView) holder.getView(R.id.tv_type);
                    ImageView ivType = (ImageView) holder.getView(R.id.iv_type);
                    TextView tvInventory = (TextView) holder.getView(R.id.tv_inventory);
                    ProjectShopEntity shopEntity = item.getShop();
                    if (shopEntity != null) {
                        // Location is the city followed by the district, with a null district
                        // treated as empty, so city X with no district shows just X. Without a
                        // shop, location and avatar are cleared so a recycled view does not keep
                        // the previous row's values.
                        String district = item.getDistrict() == null ? "" : item.getDistrict();
                        tvLocation.setText(item.getCity() + district);
                        ImageUtils.loadAvatar(cvShop, CommonUtils.insertSuffix(shopEntity.getAvatar(), "-320"));
                    } else {
                        tvLocation.setText("");
                        cvShop.setImageDrawable(null);
                    }
                    ImageUtils.loadImageWithDefault(ivGood, item.getCover(), R.mipmap.rz_kbt);
                    tvTitle.setText(item.getName());
                    tvPrice.setText(PriceFormatter.formatYuanPrefix(item.getFloor_price()));
                    // The text label is set per type but its view stays hidden, so the ivType
                    // badge is the visible marker; types 1, 2, 3, 4 and 6 get a badge, and any
                    // other type clears it so recycled rows lose the old one.
                    tvType.setVisibility(View.GONE);
                    if (item.getType() == 1) {
                        tvType.setText("种植");
                        ivType.setBackground(mContext.getResources().getDrawable(R.mipmap.towns_rz));

                    } else if (item.getType() == 2) {
                        tvType.setText("体验");
                        ivType.setBackground(mContext.getResources().getDrawable(R.mipmap.towns_ty));
                    } else if (item.getType() == 3) {
                        tvType.setText("严选");
                        ivType.setBackground(mContext.getResources().getDrawable(R.mipmap.towns_yx));

                    } else if (item.getType() == 4) {
                        tvType.setText("门票");
                        ivType.setBackground(mContext.getResources().getDrawable(R.mipmap.towns_mp));
                    } else if (item.getType() == 6) {
                        tvType.setText("兑换");
                        ivType.setBackground(mContext.getResources().getDrawable(R.mipmap.towns_dh));
                    } else {
                        ivType.setBackground(null);
                    }
                }
            }
        };
        if (style.equals("1")) {
            recyclerView.setAdapter(projectAdapter);
            recyclerView1.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView1.setAdapter(projectAdapter);
            recyclerView1.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        projectAdapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int pos) {
                // Taps are routed by item type: 4 opens the ticket detail, 3 the strict-select
                // detail, 1 the project detail with the whole entity, 2 the experience detail and
                // 6 the energy detail, each by id; other types do nothing.
                if (projectItems.get(pos).getType() == 4) {
                    TicketProjectDetailActivity.TicketLauncher.start(activity, projectItems.get(pos).getId());
                } else if (projectItems.get(pos).getType() == 3) {
                    StrictSelectProjectDetailActivity.Launcher.start(activity, projectItems.get(pos).getId());
                } else if (projectItems.get(pos).getType() == 1) {
                    ProjectDetailActivity.start(activity, projectItems.get(pos));
                } else if (projectItems.get(pos).getType() == 2) {
                    ExperienceDetailActivity.Companion.start(activity, projectItems.get(pos).getId());
                } else if (projectItems.get(pos).getType() == 6) {
                    EnergyProjectDetailActivity.Companion.start(activity, projectItems.get(pos).getId());
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int pos) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });

        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh reloads banners when an advert node id is set. It then clears the list
                // and notifies the adapter before requesting page 1, so the old rows disappear
                // while the request runs.
                if (advertNodeId != null) {
                    loadBanners();
                }
                pageNo = 1;
                projectItems.clear();
                projectAdapter.notifyDataSetChanged();
                loadProjects();
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageNo is advanced before the request, and loadProjects rolls it back if that
                // page fails.
                pageNo++;
                loadProjects();
            }
        });
        if (advertNodeId != null) {
            loadBanners();
        }
        loadProjects();
    }

    @Override
    protected Toolbar createToolbar(ViewGroup container) {
        // container is kept so the city picker can build a replacement toolbar later.
        this.container = container;
        // Three toolbar shapes are possible. search "0" with place "1" gives a menu bar whose
        // "选择地点" button opens the city picker, and search "0" otherwise gives a back bar. Any
        // other search value inflates bar_item_search with a search field, a back button and an
        // optional city menu.
        if (search.equals("0")) {
            if(place.equals("1")){
                mToolbar = ToolbarFactory.createMenuBar(this, container, "选择地点", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCityPicker();
                    }
                });
            }else {
                mToolbar = ToolbarFactory.createBackBar(this, container);
            }
        } else {
            mToolbar = (Toolbar)LayoutInflater.from(activity).inflate(R.layout.bar_item_search, container, false);
            tvMenu = mToolbar.findViewById(R.id.bar_tv_menu);
            ImageView ivBack = mToolbar.findViewById(R.id.iv_back);
            TextView etSearch = mToolbar.findViewById(R.id.et_search);
            etSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The search field does nothing when the screen was opened without link data.
                    if (schemeUri != null) {
                        // Opens the search variant of the current scheme link
                        Uri uri = Uri.parse(schemeUri.toString().replace("items", "items_search"));
                        // String.replace rewrites every occurrence of "items" in the link, so
                        // .../items?key=a becomes .../items_search?key=a. If no app handles the
                        // result, the failure is only logged.
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            if(place.equals("1")){
                tvMenu.setVisibility(View.VISIBLE);
                tvMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCityPicker();
                    }
                });
            }else{
                tvMenu.setVisibility(View.GONE);
            }
        }
        return mToolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Link parameters are copied before super.onCreate because createToolbar and initData read
        // style, search, place and title; parsing first keeps those fields set if the base class
        // runs those hooks during creation.
        Intent intent = getIntent();
        Uri uri = intent.getData();
        this.schemeUri = uri;
        if (uri != null) {
            // getQueryParameter returns null for absent keys, so filter, key, the location fields
            // and title can become null here even though their defaults are empty strings.
            this.filter = uri.getQueryParameter(getString(R.string.scheme_params_filter));
            this.key = uri.getQueryParameter(getString(R.string.scheme_params_key));
            this.type = uri.getQueryParameter(getString(R.string.scheme_params_type));
            this.style = uri.getQueryParameter(getString(R.string.scheme_params_style));
            this.province = uri.getQueryParameter(getString(R.string.scheme_params_province));
            this.city = uri.getQueryParameter(getString(R.string.scheme_params_city));
            this.district = uri.getQueryParameter(getString(R.string.scheme_params_district));
            this.town = uri.getQueryParameter(getString(R.string.scheme_params_town));
            this.search = uri.getQueryParameter(getString(R.string.scheme_params_search));
            this.place = uri.getQueryParameter("place");
            this.title = uri.getQueryParameter("title");
            // Missing or empty style, type, place and search fall back to "1", "0", "0" and "0";
            // for example, a link without style renders the vertical list.
            if (this.style == null) {
                this.style = "1";
            } else if(this.style.equals("")){
                this.style = "1";
            }
            if (this.type == null) {
                this.type = "0";
            } else if(this.type.equals("")){
                this.type = "0";
            }
            if(this.place == null) {
                this.place = "0";
            } else if(this.place.equals("")){
                this.place = "0";
            }
            if(this.search == null) {
                this.search = "0";
            } else if (this.search.equals("")){
                this.search = "0";
            }
            // advertNodeId becomes null when the key is absent, which skips banner loading.
            // Without any link data it keeps its empty-string default, which does not skip it.
            this.advertNodeId = uri.getQueryParameter(getString(R.string.scheme_params_advertnodeid));
        }



        super.onCreate(savedInstanceState);
    }

    /**
     * On success the banner list is replaced wholesale; a null banner list keeps the old entries
     * but still notifies the adapter. Both success and error end the refresh and load-more
     * indicators, so whichever of the banner and project requests answers first stops them.
     */
    private void loadBanners(){
        ApiClient.getService().getBanners(this.advertNodeId).enqueue(new ApiCallback<NormalResult<BannerListResult>>() {
            @Override
            public void handleError(int code, ErrorResult.ErrorBean errorBean) {
                super.handleError(code, errorBean);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onSuccess(int code, NormalResult<BannerListResult> result) {
                if (result != null) {
                    BannerListResult bannerListResult = result.getData();
                    if (bannerListResult != null){
                        List<BannerEntity> bannerEntities = bannerListResult.getBanners();
                        if (bannerEntities != null) {
                            banners.clear();
                            banners.addAll(bannerEntities);
                        }
                        bannerAdapter.notifyDataSetChanged();
                    }
                }
                loadedCount++;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    private void loadProjects(){
        // requestedPage pins the page this call asked for, so the error handler rolls back pageNo
        // only when no refresh or newer request has changed it. For example, a load-more to page 3
        // that fails sets pageNo back to 2, so the next load-more asks for 3 again; page 1
        // failures are never rolled back.
        final int requestedPage = pageNo;
        ApiClient.getService().searchItems(filter, key, Integer.valueOf(type), null, pageNo, province, city, district, town).enqueue(new ApiCallback<NormalResult<ProjectItemListResult>>() {
            @Override
            public void handleError(int code, ErrorResult.ErrorBean errorBean) {
                super.handleError(code, errorBean);
                if (requestedPage > 1 && pageNo == requestedPage) {
                    pageNo--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onSuccess(int code, NormalResult<ProjectItemListResult> result) {
                if (result != null) {
                    ProjectItemListResult projectListResult = result.getData();
                    if (projectListResult != null){
                        List<ProjectItemEntity> projectItemEntities = projectListResult.getItem();
                        // Each page is appended, so projectItems must be cleared first when
                        // restarting from page 1, as refresh and city picks do.
                        projectItems.addAll(projectItemEntities);
                        projectAdapter.notifyDataSetChanged();
                    }
                }
                loadedCount++;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    private void showCityPicker() {
        CityPicker.from(this)
                .enableAnimation(true)
                .setAnimationStyle(R.style.DefaultCityPickerAnimationRight)
                .setLocatedCity(null)
                .setOnPickListener(new OnPickListener() {
                    @Override
                    public void onPick(int position, City data) {
                        // A pick that passes the town check replaces province, city and district,
                        // clears town, and restarts paging from an empty list; banners are not
                        // reloaded.
                        if (town != data.getTown()) {
                            province = data.getProvince();
                            city = data.getName();
                            district = data.getDistrict();
                            town = "";
                            pageNo = 1;
                            projectItems.clear();
                            projectAdapter.notifyDataSetChanged();
                            // Outside search mode a new toolbar is built so that the menu label
                            // shows the chosen city name; search-mode toolbars are left unchanged.
                            if(search.equals("0")) {
                                if(place.equals("1")){
                                    mToolbar = null;
                                    mToolbar = ToolbarFactory.createMenuBar(activity, container, city, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            showCityPicker();
                                        }
                                    });
                                }else {

                                    mToolbar = ToolbarFactory.createBackBar(activity, container);
                                }
                            }
                            loadProjects();
                        }
                    }

                    @Override
                    public void onLocate() {

                    }

                    @Override
                    public void onCancel() {
                    }
                })
                .show();
    }
}
