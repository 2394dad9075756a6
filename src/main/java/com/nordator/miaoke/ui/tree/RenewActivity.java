/*
 * Lets the user renew maintenance for one tree, which arrives in the intent as a MyTreeEntity, by
 * choosing one of the tree's maintenance fee options from a two-column grid. The first option
 * starts selected. Submitting creates a maintenance order for the tree and the chosen fee, then
 * fetches that order to work out the amount due and opens PayActivity. The submit click listener
 * is removed while a request is pending and put back afterwards only if the agreement is still
 * accepted. The agreement toggle also turns submitting on or off.
 */
package com.nordator.miaoke.ui.tree;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.commons.PriceFormatter;
import com.nordator.miaoke.entities.MyTreeEntity;
import com.nordator.miaoke.entities.OrderEntity;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.OrderResult;
import com.nordator.miaoke.entities.results.OrderSNResult;
import com.nordator.miaoke.ui.common.WebActivity;
import com.nordator.miaoke.ui.pay.PayActivity;
import com.nordator.miaokecore.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class RenewActivity extends AbsActivity implements View.OnClickListener{

    private MyTreeEntity treeEntity;
    private ImageView noticeIcon;
    private TextView submitButton;
    private RecyclerView recyclerView;
    private List<MyTreeEntity.MaintainTemplateBean.FeeBean> feeList = new ArrayList<>();
    private CommonAdapter adapter;
    /**
     * String id of the chosen fee, first set in initData and then on each item click. It stays
     * empty when the tree has no maintenance template.
     */
    private String selectedFeeId = "";
    /**
     * Starts true, so submitting is enabled at first. changeState flips it, and both submit
     * callbacks check it before putting the click listener back.
     */
    private boolean agreed = true;
    private final int payRequestCode = 12;
    /**
     * Passed to PayActivity as its request code and matched in onActivityResult.
     */
    private final int renewRequestCode = 13;
    private final int otherRequestCode = 14;
    /**
     * Does nothing for an empty serial number, and quietly ignores a null result or null data.
     * Otherwise it opens payment with the computed total and the order's pay deadline.
     */
    private void payOrder(String order_sn){
        if (!TextUtils.isEmpty(order_sn)){
            ApiClient.getService().getOrder(order_sn).enqueue(new ApiCallback<NormalResult<OrderResult>>() {
                @Override
                public void onSuccess(int i, NormalResult<OrderResult> normalResult) {
                    if (normalResult!=null){
                        OrderResult orderResult = normalResult.getData();
                        if (orderResult!=null){
                            OrderEntity orderEntity = orderResult.getOrder();
                            // The amount due is goods amount plus express amount minus discount.
                            // For example, 1000 + 50 - 100 gives 950, in the same unit the entity
                            // uses.
                            int total_amount = orderEntity.getAmount()+orderEntity.getExpress_amount()-orderEntity.getDiscount_amount();
                            String endPayTime = orderEntity.getEnd_pay_time();
                            PayActivity.start(activity, total_amount, order_sn, endPayTime, renewRequestCode);
                            // Closes the renewal screen as soon as payment has been launched.
                            finish();
                        }
                    }

                }
            });
        }
    }

    /**
     * Sends the tree id and the selected fee id. Only a non-empty order serial number counts as
     * success and moves on to payOrder; every other outcome shows a failure toast.
     */
    private void submitOrder(){
        ApiClient.getService().createTreeMaintainOrder(treeEntity.getId(), selectedFeeId).enqueue(new ApiCallback<NormalResult<OrderSNResult>>() {
            @Override
            public void handleError(int i, ErrorResult.ErrorBean errorBean) {
                super.handleError(i, errorBean);
                // The 300 ms delay holds off re-enabling, so a tap right after a failure does not
                // send a second order at once.
                submitButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (agreed) submitButton.setOnClickListener(RenewActivity.this);
                    }
                }, 300);
            }

            @Override
            public void onSuccess(int i, NormalResult<OrderSNResult> normalResult) {
                if (normalResult != null) {
                    OrderSNResult orderSNResult = normalResult.getData();
                    if (orderSNResult!=null){
                        String order_sn = orderSNResult.getOrder_sn();
                        if (!TextUtils.isEmpty(order_sn)){
                            ToastUtils.show(activity, "下单成功");
                            payOrder(order_sn);
                        }else{
                            ToastUtils.show(activity, "下单失败");
                        }
                    }else{
                        ToastUtils.show(activity, "下单失败");
                    }
                }else{
                    ToastUtils.show(activity, "下单失败");
                }
                // re-attach the submit listener shortly after the request completes
                submitButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (agreed) submitButton.setOnClickListener(RenewActivity.this);
                    }
                }, 300);
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_renew;
    }

    /**
     * The entity goes under the "myTreeEntity" key that initData reads back with
     * getSerializableExtra.
     */
    public static void start(Context context, MyTreeEntity myTreeEntity){
        Intent intent = new Intent(context, RenewActivity.class);
        intent.putExtra("myTreeEntity", myTreeEntity);
        context.startActivity(intent);
    }


    @Override
    public void initData(Bundle savedInstanceState){
        Intent intent =  getIntent();
        // Used below without a null check, so callers must always supply the extra.
        treeEntity = (MyTreeEntity) intent.getSerializableExtra("myTreeEntity");
        setTitle("续费");
        showColorStatusBar(R.color.color_title_background);
        noticeIcon = (ImageView) findViewById(R.id.iv_notic);
        submitButton = (TextView) findViewById(R.id.tv_submit_order);
        submitButton.setOnClickListener(this);
        recyclerView =  (RecyclerView) findViewById(R.id.rgv);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));

        if (treeEntity.getMaintain_template()!=null){
            // get(0) needs at least one fee; an empty fee list throws here. The + "" turns the id
            // into a String.
            selectedFeeId = treeEntity.getMaintain_template().getFee().get(0).getId() + "";
            // Only the first fee is marked selected, which matches selectedFeeId and decides which
            // cell the adapter highlights.
            for (int i = 0; i < treeEntity.getMaintain_template().getFee().size(); i++) {
                if (i==0){
                    treeEntity.getMaintain_template().getFee().get(i).setSelect(true);
                }else{
                    treeEntity.getMaintain_template().getFee().get(i).setSelect(false);
                }

            }
            // feeList holds the same fee objects as the template list, in the same order, so
            // setSelect changes made through feeList show up in both.
            feeList.addAll(treeEntity.getMaintain_template().getFee());
        }
        initAdapter();

    }

    public void initAdapter(){
        // Each cell shows the label "养护" followed by period and unit, plus a formatted price. The
        // selected fee gets the light background and main colour; the others get white and dark
        // grey.
        adapter = new CommonAdapter<MyTreeEntity.MaintainTemplateBean.FeeBean>(activity, R.layout.item_tagview4, feeList) {
            @Override
            protected void convert(ViewHolder holder, MyTreeEntity.MaintainTemplateBean.FeeBean feeBean, int position) {
                LinearLayout layout = (LinearLayout) holder.getView(R.id.ll_bg);
                TextView tag_btn = (TextView) holder.getView(R.id.tag_btn);
                TextView price_tv = (TextView) holder.getView(R.id.tv_price);
                if (feeBean!=null){
                    holder.setText(R.id.tag_btn, "养护" + feeBean.getPeriod() + feeBean.getUnit());
                    holder.setText(R.id.tv_price, PriceFormatter.formatYuanPrefix(feeBean.getPrice()));
                    if (feeBean.isSelect()){
                        layout.setBackgroundResource(R.drawable.f5fff7_r8);
                        tag_btn.setTextColor(mContext.getResources().getColor(R.color.color_main));
                        price_tv.setTextColor(mContext.getResources().getColor(R.color.color_main));
                    }else{
                        layout.setBackgroundResource(R.drawable.fffff_r8);
                        tag_btn.setTextColor(mContext.getResources().getColor(R.color.color_323232));
                        price_tv.setTextColor(mContext.getResources().getColor(R.color.color_323232));
                    }
                }
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Keeps exactly one fee selected: the tapped position turns on and all others turn
                // off.
                for (int i = 0; i < feeList.size(); i++) {
                    if (i==position){
                        feeList.get(i).setSelect(true);
                    }else{
                        feeList.get(i).setSelect(false);
                    }
                }
                // Reading from the template list at the same position gives the same fee as
                // feeList, because feeList was filled from it in order. notifyDataSetChanged then
                // rebinds every cell so the highlight moves.
                selectedFeeId = treeEntity.getMaintain_template().getFee().get(position).getId() + "";
                adapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    public void agreement(View view) {
        WebActivity.start(activity, "https://m.shop.example/app/maintenance_agreement.html",null);
    }
    /**
     * The branch reads the old value of agreed and flips it at the end. Turning agreement off
     * removes the submit listener and greys the button; turning it on restores both.
     */
    public void changeState(View view) {
        if (agreed){
            noticeIcon.setBackground(getResources().getDrawable(R.mipmap.privacy_btn_not));
            submitButton.setOnClickListener(null);
            submitButton.setBackground(activity.getResources().getDrawable(R.drawable.gray_round_r40));
        }else{
            noticeIcon.setBackground(getResources().getDrawable(R.mipmap.privacy_btn));
            submitButton.setOnClickListener(this);
            submitButton.setBackground(activity.getResources().getDrawable(R.drawable.green_round_r40));
        }
        agreed = !agreed;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only renewRequestCode is handled. Its RESULT_OK is passed on to this screen's caller
        // before closing.
        switch (requestCode) {
            case renewRequestCode:

                if(RESULT_OK == resultCode) {
                    setResult(RESULT_OK);
                    finish();
                }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_submit_order:
                // Removing the listener before the request blocks duplicate orders from repeated
                // taps until a callback restores it.
                submitButton.setOnClickListener(null);
                submitOrder();
                break;
        }
    }
}
