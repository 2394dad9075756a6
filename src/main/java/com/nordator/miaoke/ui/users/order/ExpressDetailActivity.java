/*
 * Shows the shipment tracking page for one order: a header with the carrier name, tracking number
 * and carrier phone, followed by a list of trace entries fetched from the server. Express values
 * arrive either as a serialized OrderEntity under "OrderInfo" (start) or as four string extras
 * (startWithExpress). Whenever an order entity is present, its values replace the string extras.
 * createAdapter builds the adapter over traceList and attaches the header, and loadData fetches
 * traces into that same list. Tapping the header phone number opens a confirmation popup that
 * hands the number to the system dialer.
 */
package com.nordator.miaoke.ui.users.order;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsListActivity;
import com.nordator.miaoke.entities.ExpressTrace;
import com.nordator.miaoke.entities.ExpressTraceDetail;
import com.nordator.miaoke.entities.OrderEntity;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.widgets.popu.CenterScalePopup;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 快递详情
 */
public class ExpressDetailActivity extends AbsListActivity {

    /**
     * Points at the live page so other code can reach it; onDestroy clears it only while it still
     * refers to this object.
     */
    public static ExpressDetailActivity instance = null;
    private OrderEntity orderEntity;
    private ExpressDetailAdapter adapter;
    private View headerView;
    private TextView companyText;
    private TextView phoneText;
    private TextView expressSnText;
    private String expressName;
    private String expressSn;
    private String expressPhone;
    private String expressCode;
    private CenterScalePopup dialPopup;
    private CenterScalePopup callPopup;
    /**
     * This is the same list object handed to the adapter in createAdapter, so filling it in
     * loadTrace changes the adapter's data in place.
     */
    ArrayList<ExpressTrace> traceList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so the fields are already set for any
        // callback the base class makes while it runs.
        orderEntity = (OrderEntity) getIntent().getSerializableExtra("OrderInfo");
        expressName = getIntent().getStringExtra("express_name");
        expressSn = getIntent().getStringExtra("express_sn");
        expressPhone = getIntent().getStringExtra("express_phone");
        expressCode = getIntent().getStringExtra("express_code");
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    protected void onDestroy() {
        // The identity check stops an older page, destroyed after a newer one has started, from
        // clearing the newer page's reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_express_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setTitle("物流详情");
        showColorStatusBar(R.color.color_title_background);
    }


    @Override
    protected void onItemClick(int position) {

    }

    @Override
    protected void initItemDecoration() {
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // item_express is the row layout. The header added next takes adapter position 0, which
        // ExpressDetailAdapter allows for by subtracting one from each row position.
        adapter = new ExpressDetailAdapter(R.layout.item_express, traceList);

        adapter.addHeaderView(createHeader());
        return adapter;
    }

    @Override
    protected void loadData() {
        loadTrace();
    }

    private void loadTrace() {
        // An order entity takes priority: its name and code overwrite the values from
        // startWithExpress. expressSn is not read here; it keeps whatever the field last held, and
        // bindHeader sets it from the order.
        if (orderEntity != null) {
            expressName = orderEntity.getExpress_name();
            expressCode = orderEntity.getExpress_code();
        }
        // Without a carrier code no request is made, and onLoadMoreDone is not called.
        if (TextUtils.isEmpty(expressCode)) {
            ToastUtils.show(activity, "快递不存在！");
            return;
        }
        ApiClient.getService().getExpressTrace(
                expressCode, expressSn
        ).enqueue(new ApiCallback<NormalResult<ExpressTraceDetail>>() {

            @Override
            public void onSuccess(int what, NormalResult<ExpressTraceDetail> result) {
                // A null data object, or a null or empty trace list, leaves the previous entries
                // in place. onLoadMoreDone(true) is still called so the list finishes its loading
                // state.
                ExpressTraceDetail express_trace = result.getData();
                if (express_trace != null) {
                    List<ExpressTrace> traces = express_trace.getExpress_trace();
                    if (traces != null && traces.size() > 0) {
                        traceList.clear();
                        traceList.addAll(traces);
                    }
                }
                onLoadMoreDone(true);
            }

        });
    }

    private View createHeader() {
        // Reads the order extra again, so the header uses the intent's order whatever the field
        // held before.
        orderEntity = (OrderEntity) getIntent().getSerializableExtra("OrderInfo");
        // Inflated without a parent because the adapter attaches it as a header view.
        headerView = getLayoutInflater().inflate(R.layout.expressheader, null);
        companyText = headerView.findViewById(R.id.tv_company);
        phoneText = headerView.findViewById(R.id.tv_phone);
        expressSnText = headerView.findViewById(R.id.tv_expressSn);
        bindHeader();
        return headerView;
    }

    @Override
    protected void onLoadMore() {

    }

    /**
     * Opens the page for a whole order. The entity travels as a Serializable extra, and its
     * express fields drive both the header and the trace query.
     */
    public static void start(Activity activity, OrderEntity orderInfo) {
        Intent intent = new Intent(activity, ExpressDetailActivity.class);
        intent.putExtra("OrderInfo", orderInfo);
        activity.startActivity(intent);
    }

    /**
     * Callers pass name, phone, sn and code in that order. Each value lands under its own extra
     * key, which onCreate reads back.
     */
    public static void startWithExpress(Activity activity, String expressName, String expressPhone, String expressSn, String expressCode) {
        Intent intent = new Intent(activity, ExpressDetailActivity.class);
        intent.putExtra("express_name", expressName);
        intent.putExtra("express_sn", expressSn);
        intent.putExtra("express_phone", expressPhone);
        intent.putExtra("express_code", expressCode);
        activity.startActivity(intent);
    }

    private void bindHeader() {
        // Order values override the strings from startWithExpress, so when both are present the
        // order wins.
        if (orderEntity != null) {
            expressName = orderEntity.getExpress_name();
            expressSn = orderEntity.getExpress_sn();
            expressPhone = orderEntity.getExpress_phone();
        }
        expressSnText.setText(expressSn);
        companyText.setText(expressName);
        phoneText.setText(expressPhone);

        phoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read from the view at tap time; an empty label makes the tap do
                // nothing.
                final String phone = phoneText.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    return;
                }

                // The popup is built on the first tap and reused afterwards, so it keeps the
                // number captured at that tap.
                if (callPopup == null) {
                    callPopup = new CenterScalePopup(
                            activity,
                            phone,
                            "呼叫",
                            "取消",
                            new CenterScalePopup.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(View view) {
                                    switch (view.getId()) {
                                        case R.id.tv_cancel:
                                            callPopup.dismiss();
                                            break;
                                        case R.id.tv_sure:
                                            // ACTION_DIAL only fills the number into the dialer;
                                            // the user still places the call, so no call
                                            // permission is needed.
                                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            activity.startActivity(intent);
                                            callPopup.dismiss();
                                            break;
                                    }
                                }
                            }
                    );
                }
                callPopup.showPopupWindow();
            }

        });
    }

    /**
     * Builds a new dialog for the given number on each call, replaces the earlier reference and
     * shows it. The sure button opens the dialer and the cancel button only closes the dialog.
     */
    public void showDialPopup(final String phone) {
        if (dialPopup != null) {
            dialPopup = null;
        }
        dialPopup = new CenterScalePopup(
                activity,
                phone,
                "呼叫",
                "取消",
                new CenterScalePopup.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(View view) {
                        switch (view.getId()) {
                            case R.id.tv_cancel:
                                dialPopup.dismiss();
                                break;
                            case R.id.tv_sure:
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                dialPopup.dismiss();
                                break;
                        }
                    }
                }
        );
        dialPopup.showPopupWindow();
    }
}
