/*
 * Shows one purchased item of an order and lets the user choose an after-sales type: tapping the
 * refund-only row or the full-service row opens ApplyRefundActivity with type 1 or 2. onCreate
 * reads the order and SKU index from the intent before calling super.onCreate, so both fields are
 * set when initData reads them. initData fills the header from the chosen SKU. For orders with
 * status 800 that were last updated more than seven days ago by server time, it swaps the options
 * for the no-service block. The activity also subscribes to the shared ObservableData and closes
 * itself when action 3 is broadcast; it unsubscribes in onDestroy.
 */
package com.nordator.miaoke.ui.users.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.bases.ObservableData;
import com.nordator.miaoke.commons.DateUtils;
import com.nordator.miaoke.entities.OrderEntity;
import com.nordator.miaoke.entities.OrderSkuEntity;
import com.nordator.miaoke.entities.ProjectItemEntity;
import com.nordator.miaokecore.riv.RoundedImageView;

import java.util.Calendar;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 售后服务类型
 */
public class SalesAfterTypeActivity extends AbsActivity implements Observer {
    @BindView(R.id.img_pic)
    RoundedImageView imgPic;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_shopnum)
    TextView tvShopnum;
    @BindView(R.id.Rl_top)
    RelativeLayout RlTop;
    @BindView(R.id.img_1)
    ImageView img1;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.Rl_onlyMoney)
    RelativeLayout RlOnlyMoney;
    @BindView(R.id.img_2)
    ImageView img2;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.Rl_all)
    RelativeLayout RlAll;
    @BindView(R.id.ll_service_type)
    LinearLayout llServiceType;
    @BindView(R.id.ll_no_service_type)
    LinearLayout llNoServiceType;
    /**
     * Order passed in by launch; when null, initData leaves the header empty and both blocks at
     * their layout defaults.
     */
    private OrderEntity orderEntity;
    /**
     * Index into the order's SKU list; defaults to 0 when the extra is absent.
     */
    private int orderSkuIndex;
    private ObservableData eventObservable;
    /**
     * Time of the last finish triggered by update, used to ignore repeated close events.
     */
    private long lastFinishTime;

    /**
     * 启动选择服务类型页面
     * @param activity 所在Activity
     * @param order 订单信息
     */
    public static void launch(Activity activity, OrderEntity order, int position) {

        // The extra keys must match those read in onCreate; the order travels as a Serializable
        // extra.
        Intent intent = new Intent(activity, SalesAfterTypeActivity.class);

        intent.putExtra("mOrderInfo", order);

        intent.putExtra("position", position);

        activity.startActivity(intent);

    }

    @Override
    public void initData(Bundle savedInstanceState) {

        setTitle("选择服务类型");

        showColorStatusBar(R.color.color_title_background);

        // Registration here is paired with deleteObserver in onDestroy, so the singleton does not
        // keep a finished activity alive.
        eventObservable = ObservableData.getInstance();
        eventObservable.addObserver(this);

        if (orderEntity != null) {
            List<OrderSkuEntity> orderSkuEntities = orderEntity.getSku();
            if (orderSkuEntities != null && orderSkuEntities.size() > 0) {
                // The index is not range-checked, so the caller must pass a position inside the
                // SKU list.
                OrderSkuEntity orderSkuEntity = orderSkuEntities.get(orderSkuIndex);
                if (orderSkuEntity != null) {
                    ImageUtils.loadImage(imgPic, orderSkuEntity.getCover());

                    ProjectItemEntity projectItemEntity = orderSkuEntity.getItem();
                    if (projectItemEntity != null) {
                        tvTitle.setText(projectItemEntity.getName());
                    }
                    tvShopnum.setText(orderSkuEntity.getName());
                }
            }
            //查看订单状态
            int orderStatus = orderEntity.getStatus();
            // Starts from the state where service types are offered; only the expiry check below
            // can hide them.
            llNoServiceType.setVisibility(View.GONE);
            llServiceType.setVisibility(View.VISIBLE);
            if (orderStatus == 800 ) {
                //判断当前时间是否超过一周
                String updateTime = orderEntity.getUpdate_time();
                long updateMillis = DateUtils.parseIsoDateTime(updateTime).getTime();
                // The limit is 7*24*60*60*1000 = 604,800,000 ms, which fits in an int. For
                // example, an update eight days before server time differs by 691,200,000 ms, so
                // the no-service block is shown. Server time is used instead of the device clock.
                if (ApiClient.getInstance().getServerTime().getTime() -updateMillis > 7*24*60*60*1000){
                    llNoServiceType.setVisibility(View.VISIBLE);
                    llServiceType.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Read before super.onCreate so the fields are ready when initData runs.
        orderEntity = (OrderEntity) getIntent().getSerializableExtra("mOrderInfo");

        orderSkuIndex = getIntent().getIntExtra("position",0);

        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sales_after_type;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventObservable.deleteObserver(this);
    }

    @OnClick({R.id.Rl_onlyMoney, R.id.Rl_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.Rl_onlyMoney:
                // Type 1 is the refund-only row and type 2 is the full-service row.
                ApplyRefundActivity.launchForOrder(activity, orderEntity, 1, false);
                break;
            case R.id.Rl_all:
                ApplyRefundActivity.launchForOrder(activity, orderEntity, 2, false);
                break;
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // The broadcast argument must be an Integer, or this cast throws.
        int action = (int) arg;
        if (action == 3) {
            long nowTime = Calendar.getInstance().getTimeInMillis();

            // Allows at most one finish per second. A second action-3 event arriving 400 ms after
            // the first is ignored.
            if ((nowTime - lastFinishTime) > 1000) {
                lastFinishTime = nowTime;

                finish();
            }
        }
    }
}
