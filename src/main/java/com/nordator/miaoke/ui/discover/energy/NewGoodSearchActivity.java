/*
 * Shows a paged, searchable list of project items whose filters come from query parameters on the
 * data URI of the launching intent. onCreate copies those parameters into fields before the
 * superclass runs. initData uses style to pick either a one-column list or a two-column grid, and
 * both share one adapter over the items list. loadProjects sends the current filters and
 * pageNumber to the search service and appends each returned page to items. Pull-to-refresh, the
 * search box and the city picker set pageNumber back to 1 and clear items before reloading, while
 * load-more steps pageNumber forward. The toolbar is a back bar, a menu bar or an inflated search
 * bar, chosen by searchMode and place.
 */
package com.nordator.miaoke.ui.discover.energy;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.bases.ToolbarFactory;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.commons.PriceFormatter;
import com.nordator.miaoke.entities.BannerEntity;
import com.nordator.miaoke.entities.ProjectItemEntity;
import com.nordator.miaoke.entities.ProjectShopEntity;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.ProjectItemListResult;
import com.nordator.miaoke.ui.banner.BannerAdapter;
import com.nordator.miaoke.ui.discover.ExperienceDetailActivity;
import com.nordator.miaoke.ui.discover.ProjectDetailActivity;
import com.nordator.miaoke.ui.discover.ProjectShopActivity;
import com.nordator.miaoke.ui.discover.StrictSelectProjectDetailActivity;
import com.nordator.miaoke.ui.discover.TicketProjectDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class NewGoodSearchActivity extends AbsActivity {

    /**
     * Attached only to whichever of the two RecyclerViews style selects; it renders the items
     * field directly, so every change to items must be followed by notifyDataSetChanged.
     */
    private CommonAdapter adapter;

    private BannerAdapter bannerAdapter;

    private SmartRefreshLayout refreshLayout;

    private RelativeLayout emptyView;

    /**
     * These defaults apply when the intent carries no URI; when it does, onCreate overwrites them,
     * and keyword, region fields, title and advertNodeId become null for any parameter the URI
     * lacks.
     */
    private String sortField = "name";
    private String keyword = "";
    /**
     * Parsed with Integer.valueOf on every request, so it must always hold a decimal integer
     * string such as "0".
     */
    private String type = "0";
    private String advertNodeId = "";
    private String style = "";
    private String province = "";
    private String city = "";
    private String district = "";
    private String town = "";
    private String searchMode = "";
    private String place = "";
    private String title = "";

    private Uri uri;
    private TextView tvMenu;

    private List<BannerEntity> banners = new ArrayList<>();
    private List<ProjectItemEntity> items = new ArrayList<>();

    private Toolbar mToolbar = null;
    private ViewGroup toolbarContainer = null;
    private int pageCount = 0;
    /**
     * One-based page number sent with the next request; refresh, search and a city pick reset it
     * to 1, load-more adds one, and a failed later page subtracts one again.
     */
    private int pageNumber = 1;
    private List<?> extraItems = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_good_search;
    }



    @Override
    public void initData(Bundle savedInstanceState) {
        showColorStatusBar(R.color.color_title_background);
        setTitle(title);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_loader);
        emptyView = (RelativeLayout) findViewById(R.id.rl_empty);
        // Banner header list, with nested scrolling and focus turned off like the two item lists
        // below.
        final RecyclerView header = (RecyclerView) findViewById(R.id.rlv_header);
        header.setLayoutManager(new LinearLayoutManager(activity));
        header.setNestedScrollingEnabled(false);
        header.setFocusable(false);
        header.setAdapter(bannerAdapter = new BannerAdapter(banners));

        // Layout and layout manager are chosen together: style "1" gives rv a linear manager and
        // item_plant_project rows, any other value gives rv2 a two-column grid and
        // item_good_project rows; only the chosen view gets a manager and, below, the adapter.
        int layout;
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv_list);
        final RecyclerView rv2 = (RecyclerView) findViewById(R.id.rv_list2);
        rv.setNestedScrollingEnabled(false);
        rv2.setNestedScrollingEnabled(false);
        rv.setFocusable(false);
        rv2.setFocusable(false);
        if (style.equals("1")){
            layout = R.layout.item_plant_project;
            rv.setLayoutManager(new LinearLayoutManager(activity));
        }else {
            layout = R.layout.item_good_project;
            rv2.setLayoutManager(new GridLayoutManager(activity, 2));
        }

        adapter = new CommonAdapter<ProjectItemEntity>(activity, layout, items) {
            @Override
            protected void convert(ViewHolder holder, final ProjectItemEntity item, int position) {

                // Tapping the avatar opens the shop page for item.getShop(); this listener is set
                // before the null check on item.
                holder.setOnClickListener(R.id.civ_user, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProjectShopActivity.startWithShop(activity, item.getShop());
                    }
                });

                if (item != null) {

                    ImageView cover = (ImageView) holder.getView(R.id.riv_cover);
                    CircleImageView avatar = (CircleImageView) holder.getView(R.id.civ_user);
                    avatar.setVisibility(View.GONE);
                    TextView location = (TextView) holder.getView(R.id.tv_location);
                    TextView title = (TextView) holder.getView(R.id.tv_title);
                    TextView price = (TextView) holder.getView(R.id.tv_price);
                    TextView type = (TextView) holder.getView(R.id.tv_type);
                    ImageView iv_type = (ImageView) holder.getView(R.id.iv_type);
                    TextView inventory = (TextView) holder.getView(R.id.tv_inventory);
                    final ProjectShopEntity shop = item.getShop();
                    // The location line is filled only when the item has a shop. Java
                    // concatenation turns a null city into the text "null".
                    if (shop != null) {
                        // A null district becomes empty text, so city "Hangzhou" with district
                        // null shows "Hangzhou".
                        String district=item.getDistrict() == null ? "" : item.getDistrict();
                        location.setText(item.getCity()+district);
                        ImageUtils.loadAvatar(avatar, CommonUtils.insertSuffix(shop.getAvatar(), "-320"));
                    } else {
                        location.setText("");
                    }

                    // R.mipmap.rz_kbt is the placeholder used by loadImageWithDefault for the
                    // cover.
                    ImageUtils.loadImageWithDefault(cover, item.getCover(), R.mipmap.rz_kbt);
                    title.setText(item.getName());
                    price.setText(PriceFormatter.formatYuanPrefix(item.getFloor_price()));
                    // The text label stays hidden and only the iv_type badge is seen; the branches
                    // map type 1, 2, 3, 4 and 6 to their badges, and any other value, such as 5,
                    // clears the background so a recycled holder does not keep the previous row's
                    // badge.
                    type.setVisibility(View.GONE);
                    if (item.getType() == 1) {
                        type.setText("种植");
                        iv_type.setBackground(mContext.getResources().getDrawable(R.mipmap.towns_rz));
                    } else if(item.getType() == 2){
                        type.setText("体验");
                        iv_type.setBackground(mContext.getResources().getDrawable(R.mipmap.towns_ty));
                    }else if(item.getType() ==3){
                        type.setText("严选");
                        iv_type.setBackground(mContext.getResources().getDrawable(R.mipmap.towns_yx));
                    }else if(item.getType() == 4){
                        type.setText("门票");
                        iv_type.setBackground(mContext.getResources().getDrawable(R.mipmap.towns_mp));
                    }else if(item.getType() == 6){
                        type.setText("兑换");
                        iv_type.setBackground(mContext.getResources().getDrawable(R.mipmap.towns_dh));
                    }else{
                        iv_type.setBackground(null);
                    }
                }
            }
        };
        // The adapter goes only to the view that got a layout manager above, and the other view is
        // hidden.
        if (style.equals("1")){
            rv.setAdapter(adapter);
            rv2.setVisibility(View.GONE);
            rv.setVisibility(View.VISIBLE);
        }else {
            rv2.setAdapter(adapter);
            rv2.setVisibility(View.VISIBLE);
            rv.setVisibility(View.GONE);
        }
        // Routing follows the item type: 4, 3, 2 and 6 open their detail screens by id, 1 passes
        // the whole entity, and any other type ignores the click.
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (items.get(position).getType() == 4){
                    TicketProjectDetailActivity.TicketLauncher.start(activity, items.get(position).getId());
                }else if (items.get(position).getType() == 3){
                    StrictSelectProjectDetailActivity.Launcher.start(activity,items.get(position).getId());
                }else if (items.get(position).getType() == 1){
                    ProjectDetailActivity.start(activity,items.get(position));
                }else if (items.get(position).getType() ==2){
                    ExperienceDetailActivity.Companion.start(activity, items.get(position).getId());
                }else if (items.get(position).getType() == 6){
                    EnergyProjectDetailActivity.Companion.start(activity,items.get(position).getId());
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // Items are cleared and the adapter notified before the request, so old rows disappear at
        // once and page 1 replaces them instead of being appended after them.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (advertNodeId!=null) {
                    loadAdvert();
                }
                //刷新
                pageNumber=1;
                items.clear();
                adapter.notifyDataSetChanged();
                loadProjects();
            }
        });

        // pageNumber is raised before the request; handleError lowers it again if that page fails.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNumber++;
                loadProjects();
            }
        });

        // First load on creation: page 1 with the filters read from the URI.
        if (advertNodeId!=null) {
            loadAdvert();
        }
        loadProjects();
    }

    private void loadAdvert() {
    }




    private void loadProjects() {
        // sortField stays "name" throughout, and the fourth argument is always null; keyword and
        // region fields pass straight through and may be null when the URI lacked them.
        ApiClient.getService().searchItems(sortField,keyword,Integer.valueOf(type), null, pageNumber, province,
                city, district, town).enqueue(new ApiCallback<NormalResult<ProjectItemListResult>>() {
            @Override
            public void handleError(int code, ErrorResult.ErrorBean error) {
                // Stepping back keeps the next load-more on the page that failed: if page 3 fails,
                // pageNumber returns to 2 and the next load-more asks for 3 again; a failed page 1
                // leaves it at 1.
                super.handleError(code, error);
                if (pageNumber > 1) {
                    pageNumber--;
                }

                // Both spinners are stopped because this request may have come from either a
                // refresh or a load-more.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();

            }

            @Override
            public void onSuccess(int code, NormalResult<ProjectItemListResult> result) {
                if (result != null) {
                    ProjectItemListResult listResult = result.getData();
                    if (listResult != null) {
                        // This local list shadows the items field, so the field is reached through
                        // NewGoodSearchActivity.this; the new page is appended after earlier
                        // pages.
                        List<ProjectItemEntity> items = listResult.getItem();
                        NewGoodSearchActivity.this.items.addAll(items);
                        adapter.notifyDataSetChanged();
                    }
                }
                // Counts successful responses only; errors do not change it.
                pageCount++;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();

                // Here items is the field again, since the local list ends with its block; the
                // empty view shows when nothing has accumulated, for example when page 1 returns
                // no items.
                if (items.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected Toolbar createToolbar(ViewGroup container) {
        // Kept so the city picker can build a new menu bar in the same container later.
        toolbarContainer = container;
        // searchMode "0" gives a plain bar: a menu bar whose "选择地点" action opens the city picker
        // when place is "1", otherwise a back bar; any other searchMode inflates bar_item, which
        // has a back icon, a search box and an optional menu text.
        if (searchMode.equals("0")) {
            if (place.equals("1")) {
                mToolbar = ToolbarFactory.createMenuBar(this, container,"选择地点", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showCityPicker();
                    }
                });
            } else {
                mToolbar = ToolbarFactory.createBackBar(this, container);
            }
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.bar_item, container, false);
            mToolbar = (Toolbar) view;
            tvMenu = (TextView) view.findViewById(R.id.bar_tv_menu);
            ImageView ivBack = (ImageView) view.findViewById(R.id.iv_back);
            final EditText et_search = (EditText) view.findViewById(R.id.et_search);
            // The IME search action takes the typed text as the new keyword and reloads from page
            // 1; returning true consumes the action, and other actions return false so default
            // handling continues.
            et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if(actionId == EditorInfo.IME_ACTION_SEARCH){
                        keyword = et_search.getText().toString();
                        pageNumber = 1;
                        items.clear();
                        adapter.notifyDataSetChanged();
                        loadProjects();
                        return true;
                    }
                    return false;
                }
            });
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // The menu text is shown, and opens the city picker, only when place is "1".
            if (place.equals("1")) {
                tvMenu.setVisibility(View.VISIBLE);
                tvMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showCityPicker();
                    }
                });
            } else {
                tvMenu.setVisibility(View.GONE);
            }
        }
        return mToolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // All parameters are read before super.onCreate runs, so the fields already hold URI
        // values when the superclass's creation work starts.
        uri = this.getIntent().getData();

        if(uri != null) {
            keyword = uri.getQueryParameter(getString(R.string.scheme_params_key));
            type = uri.getQueryParameter(getString(R.string.scheme_params_type));
            style = uri.getQueryParameter(getString(R.string.scheme_params_style));
            province = uri.getQueryParameter(getString(R.string.scheme_params_province));
            city = uri.getQueryParameter(getString(R.string.scheme_params_city));
            district = uri.getQueryParameter(getString(R.string.scheme_params_district));
            town = uri.getQueryParameter(getString(R.string.scheme_params_town));
            searchMode = uri.getQueryParameter(getString(R.string.scheme_params_search));
            place = uri.getQueryParameter("place");
            title = uri.getQueryParameter("title");

            // A missing or empty parameter falls back to a default: style "1" gives the list
            // layout, type "0", place "0" and searchMode "0" give the plain toolbar; keyword,
            // title and the region fields get no such fallback.
            if(style == null){
                style = "1";
            }else if(style.equals("")){
                style = "1";
            }

            if(type == null){
                type = "0";
            }else if(type.equals("")){
                type = "0";
            }

            if(place == null){
                place = "0";
            }else if(place.equals("")){
                place = "0";
            }

            if(searchMode == null){
                searchMode = "0";
            }else if(searchMode.equals("")){
                searchMode = "0";
            }

            // Null when the URI has no such parameter, which is what the advertNodeId != null
            // checks before loadAdvert test.
            advertNodeId = uri.getQueryParameter(getString(R.string.scheme_params_advertnodeid));
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Opens the picker with animation and no preset located city; locate and cancel callbacks do
     * nothing.
     */
    private void showCityPicker() {
        CityPicker.from(this)//上下文
                .enableAnimation(true)
                .setAnimationStyle(R.style.DefaultCityPickerAnimationRight)
                .setLocatedCity(null)
                .setOnPickListener(new OnPickListener() {
                    @Override
                    public void onLocate() {

                    }

                    @Override
                    public void onCancel() {
                        //取消
                    }

                    @Override
                    public void onPick(int position, City data) {
                        // A pick reloads only when the town field differs from the picked city's
                        // town; it then takes province, city name and district from the pick,
                        // clears town and restarts from page 1 with an emptied list.
                        if(town != data.getTown()) {
                            province = data.getProvince();
                            city = data.getName();
                            district = data.getDistrict();
                            town = "";
                            pageNumber = 1;
                            items.clear();
                            adapter.notifyDataSetChanged();

                            // Only the plain toolbar mode rebuilds its bar, and with place "1" the
                            // new menu bar is titled with the picked city name; in search-bar mode
                            // the inflated bar is left as it is.
                            if(searchMode.equals("0")){
                                if (place.equals("1")) {
                                    mToolbar = null;
                                    mToolbar = ToolbarFactory.createMenuBar(activity, toolbarContainer, city, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            showCityPicker();
                                        }
                                    });
                                } else {
                                    mToolbar = ToolbarFactory.createBackBar(activity, toolbarContainer);
                                }
                            }
                            // Runs after the filters and page are reset, so the request uses the
                            // newly picked region.
                            loadProjects();
                        }
                    }
                })
                .show();
    }
}
