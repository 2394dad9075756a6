/*
 * Lists towns page by page and, depending on the where parameter of the launching link, either
 * picks one as the current location or opens its detail screen. onCreate reads the link and the
 * keyword extra before super.onCreate. loadData, onLoadMore and the search box all go through
 * loadTowns, which pages by the sn of the last town held and replaces towns on a first page or
 * appends on a later one. Choosing a town in pick mode writes its address parts to Hawk, posts a
 * CHANGE_TOWN event and finishes.
 */
package com.nordator.miaoke.ui.country;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsListActivity;
import com.nordator.miaoke.entities.CountryBean;
import com.nordator.miaoke.entities.EventMessage;
import com.nordator.miaoke.entities.ProjectItemEntity;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.listeners.LocationHelper;
import com.nordator.miaoke.ui.discover.ExperienceDetailActivity;
import com.nordator.miaoke.ui.discover.ProjectDetailActivity;
import com.nordator.miaoke.ui.discover.StrictSelectProjectDetailActivity;
import com.nordator.miaoke.ui.discover.TicketProjectDetailActivity;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

public class CountryActivity extends AbsListActivity
        implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Intent extra whose value becomes the search keyword in onCreate.
     */
    public static String COUNTRY_ID_EXTRA = "COUNTRY_ID";
    private CountryAdapter townAdapter;
    private List<CountryBean.DataBean.TownBean> towns = new ArrayList<>();
    /**
     * Set true after each successful response.
     */
    private boolean dataLoaded = false;
    /**
     * Mode from the launching link: "1" picks a town for the location, "" opens town details, and
     * any other value makes row and go-town taps do nothing.
     */
    private String where = "";
    int selectedPosition = -1;
    int currentPage = 0;
    /**
     * Sent with every request; set from the COUNTRY_ID extra in onCreate and from the search box,
     * where it is trimmed.
     */
    private String keyword = "";

    /**
     * loadTowns reads the location from Hawk into locals of the same names rather than from these
     * fields.
     */
    protected double latitude = 0;
    protected double longitude = 0;
    protected LocationHelper locationHelper = null;

    /**
     * pos 0 to 2 come from ll1 to ll3; an area past the town's items does nothing. Types 1 to 4
     * choose the detail screen; any other type does nothing.
     */
    private void openItem(CountryBean.DataBean.TownBean townBean, int pos) {
        if (pos >= townBean.getItem().size()) return;
        ProjectItemEntity itemEntity = townBean.getItem().get(pos);
        if (itemEntity.getType() == 1) {
            ProjectDetailActivity.start(activity, itemEntity);
        } else if (itemEntity.getType() == 3) {
            StrictSelectProjectDetailActivity.Launcher.start(activity, itemEntity.getId());
        } else if (itemEntity.getType() == 4) {
            TicketProjectDetailActivity.TicketLauncher.start(activity, itemEntity.getId());
        } else if (itemEntity.getType() == 2) {
            ExperienceDetailActivity.Companion.start(activity, itemEntity.getId());
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        showColorStatusBar(R.color.color_white);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        EditText et_search = (EditText) findViewById(R.id.et_search);

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A search restarts from the first page, so the current list is replaced when
                    // the results arrive.
                    keyword = et_search.getText().toString().trim();
                    loadTowns(null);
                    return true;
                }
                return false;
            }
        });
        // Shows the keyword taken from the launching Intent in the box.
        et_search.setText(keyword);
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        townAdapter = new CountryAdapter(R.layout.item_country_list, towns);
        townAdapter.setOnItemChildClickListener(this);
        return townAdapter;
    }

    @Override
    protected void onLoadMore() {
        // Paging is keyed by the sn of the last loaded town; with nothing loaded there is no key,
        // so load-more is reported failed at once.
        int size = towns.size();
        if (size > 0) {
            loadTowns("" + towns.get(size - 1).getSn());
        } else {
            onLoadMoreFailed();
        }
    }

    @Override
    protected void onItemClick(int position) {

        CountryBean.DataBean.TownBean safeItem = (CountryBean.DataBean.TownBean) getItemAt(position);
        if (safeItem == null) return;
        // Pick mode only accepts a town whose province, city, district and town are all filled;
        // with the town part empty a message is shown, and with only another part empty nothing
        // happens.
        if (where.equals("1")) {
            if (!TextUtils.isEmpty(safeItem.getProvince()) && !TextUtils.isEmpty(safeItem.getCity())
                    && !TextUtils.isEmpty(safeItem.getDistrict())
                    && !TextUtils.isEmpty(safeItem.getTown())) {
                Hawk.put("province", safeItem.getProvince());
                Hawk.put("city", safeItem.getCity());
                Hawk.put("district", safeItem.getDistrict());
                Hawk.put("town", safeItem.getTown());
                // Unlike the go-town button, a row tap also stores the town's coordinates.
                Hawk.put("mSelectLocLatitude", safeItem.getLatitude());
                Hawk.put("mSelectLocLongitude", safeItem.getLongitude());
                EventMessage<String> mEventMessage = new EventMessage<String>("CHANGE_TOWN");
                // Posted only after all Hawk values are written, and the screen then closes.
                EventBus.getDefault().post(mEventMessage);
                finish();
            } else {
                if (TextUtils.isEmpty(safeItem.getTown())) {
                    ToastUtils.show(activity, "乡镇为空");
                }
            }
        } else if (where.equals("")) {

            // The id is turned into a string for the detail screen's launcher.
            CountryDetailNewActivity.start(activity, safeItem.getId() + "");

        }
    }

    @Override
    protected void loadData() {
        // A null afterSn requests the first page.
        loadTowns(null);

    }

    private void loadTowns(final String afterSn) {
        // Read from Hawk on every call with 0.0 as the default, so an unknown location gives 0 and
        // holds back the nearby request below.
        double latitude = Hawk.get("mLocLatitude", 0.0);
        double longitude = Hawk.get("mLocLongitude", 0.0);
        if (where.equals("1")) {
            // Pick mode sends no coordinates (0, 0) and 0 as the last argument; the other mode
            // sends longitude, latitude and 1.
            ApiClient.getService().getTowns(afterSn,
                    keyword,
                    null,
                    null, null,
                    0,
                    0,
                    0).enqueue(new ApiCallback<CountryBean>() {
                @Override
                public void handleError(int errorCode, ErrorResult.ErrorBean errorBean) {
                    super.handleError(errorCode, errorBean);
                    onLoadMoreFailed();
                }

                @Override
                public void onSuccess(int code, CountryBean result) {
                    if (result.getData() != null) {
                        // A null or empty afterSn marks a first-page load, which replaces the
                        // list; a later page appends to it.
                        if (TextUtils.isEmpty(afterSn) || afterSn == null) {
                            towns.clear();
                        }
                        towns.addAll(result.getData().getTown());
                        onLoadMoreDone(true);
                        dataLoaded = true;
                    }
                }
            });

        } else {
            // nearby towns need a known location
            if (latitude != 0 && longitude != 0) {
                // With a zero coordinate no request is made, and neither done nor failed is
                // reported to the base class.
                ApiClient.getService().getTowns(afterSn,
                        keyword,
                        null,
                        null, null,
                        longitude,
                        latitude,
                        1).enqueue(new ApiCallback<CountryBean>() {
                    @Override
                    public void handleError(int errorCode, ErrorResult.ErrorBean errorBean) {
                        super.handleError(errorCode, errorBean);
                        onLoadMoreFailed();
                    }

                    @Override
                    public void onSuccess(int code, CountryBean result) {
                        if (result.getData() != null) {
                            if (TextUtils.isEmpty(afterSn) || afterSn == null) {
                                towns.clear();
                            }
                            towns.addAll(result.getData().getTown());
                            onLoadMoreDone(true);
                            dataLoaded = true;
                        }
                    }
                });
            }
        }

    }


    @Override
    protected Toolbar createToolbar(ViewGroup root) {
        // No toolbar; the layout supplies its own back button and search box.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_country;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The launching link decides the mode; an Intent without data keeps where as "".
        Uri uri = getIntent().getData();
        if (uri != null) {
            // miaoke://town?id= names one town: its detail screen shows it
            if (uri.getQueryParameter(getString(R.string.scheme_params_ticket)) != null) {
                // Forwards the same link to CountryDetailNewActivity. finish does not return
                // early, so where and keyword are still read and super.onCreate still runs.
                startActivity(new Intent(Intent.ACTION_VIEW, uri, this, CountryDetailNewActivity.class));
                finish();
            }
            where = uri.getQueryParameter("where");
            if (where == null) where = "";
        }
        // A missing extra makes keyword null, and null is then sent as the search keyword.
        keyword = getIntent().getStringExtra(COUNTRY_ID_EXTRA);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initItemDecoration() {

    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        CountryBean.DataBean.TownBean townBean = (CountryBean.DataBean.TownBean) adapter.getItem(position);
        int id = view.getId();
        switch (id) {
            // Same pick-or-open rule as onItemClick, but without storing coordinates.
            case R.id.tv_gotown:
                if (where.equals("1")) {
                    if (!TextUtils.isEmpty(townBean.getProvince()) && !TextUtils.isEmpty(townBean.getCity())
                            && !TextUtils.isEmpty(townBean.getDistrict())
                            && !TextUtils.isEmpty(townBean.getTown())) {
                        Hawk.put("province", townBean.getProvince());
                        Hawk.put("city", townBean.getCity());
                        Hawk.put("district", townBean.getDistrict());
                        Hawk.put("town", townBean.getTown());
                        EventMessage<String> mEventMessage = new EventMessage<String>("CHANGE_TOWN");
                        EventBus.getDefault().post(mEventMessage);
                        finish();
                    } else {
                        if (TextUtils.isEmpty(townBean.getTown())) {
                            ToastUtils.show(activity, "乡镇为空");
                        }
                    }
                } else if (where.equals("")) {

                    CountryDetailNewActivity.start(activity, townBean.getId() + "");

                }
                break;
            // The three item areas map to positions 0, 1 and 2 of the town's item list.
            case R.id.ll1:
                openItem(townBean, 0);
                break;
            case R.id.ll2:
                openItem(townBean, 1);
                break;
            case R.id.ll3:
                openItem(townBean, 2);
                break;
        }

    }
}
