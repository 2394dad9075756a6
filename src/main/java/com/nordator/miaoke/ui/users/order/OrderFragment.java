/*
 * Lists the orders for one status filter. Pages are fetched from the server, each keyed by the id
 * of the last order already loaded. The fragment also handles the row buttons: logistics, pay,
 * cancel, extend receipt and confirm receipt. Confirmations go through popups held in fields,
 * which onDestroyView dismisses. Cancellation passes through CancelOrderWindow and
 * CancelOrderClickListener, which call back into cancelWithReason. The fragment also observes the
 * shared ObservableData; on event 2 it patches the last clicked row or reloads. The order and
 * position of the tapped row are kept in fields so these later callbacks can reach them.
 */
package com.nordator.miaoke.ui.users.order;

import android.os.Bundle;
import android.view.View;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsListFragment;
import com.nordator.miaoke.bases.ObservableData;
import com.nordator.miaoke.commons.ResultUtils;
import com.nordator.miaoke.entities.OrderEntity;
import com.nordator.miaoke.entities.ProjectShopEntity;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.MessageResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.OrderListResult;
import com.nordator.miaoke.ui.discover.ProjectShopActivity;
import com.nordator.miaoke.ui.pay.PayActivity;
import com.nordator.miaoke.widgets.alert.OrderCancelDialog;
import com.nordator.miaoke.widgets.popu.CenterScalePopup;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class OrderFragment extends AbsListFragment implements BaseQuickAdapter.OnItemChildClickListener, Observer {
    /**
     * Argument key for the status filter; setArguments copies its value into mStatus.
     */
    private static final String STATUS = "STATUS";
    /**
     * Request code handed to PayActivity.start.
     */
    private static final int FINSHPAY = 11111;

    /**
     * Backing list shared with orderAdapter. loadData changes it in place and then notifies.
     */
    private final List<OrderEntity> mList = new ArrayList<>();
    private OrderAdapter orderAdapter;

    /**
     * Sent as the status filter on every list request: -1 for all orders, otherwise a code such as
     * 100.
     */
    private int mStatus = 0;

    /**
     * Reused when cancel is tapped again for the same entity object, and rebuilt for any other.
     */
    private CancelOrderWindow mCancelWindow;

    public static OrderFragment newInstance(int status) {

        Bundle args = new Bundle();

        args.putInt(STATUS, status);

        OrderFragment fragment = new OrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseQuickAdapter initAdapter() {
        orderAdapter = new OrderAdapter(mList);
        orderAdapter.setOnItemChildClickListener(this);
        // Observation starts when the adapter is created; onDestroy removes this observer.
        eventObservable = ObservableData.getInstance();
        eventObservable.addObserver(this);
        return orderAdapter;
    }

    @Override
    protected void recyclerViewOtherSetup() {

    }

    @Override
    protected void loadMore() {
        // Requests the page after the last loaded order's id. When the list is empty, nothing is
        // requested.
        int count = mList.size();
        if (count > 0) {
            OrderEntity entity = mList.get(count - 1);
            loadData(entity.getId());
        }
    }

    @Override
    protected void onItemClick(int position) {
        OrderEntity item = (OrderEntity) getItem(position);
        if (item != null) {
            OrderDetailActivity.start(mActivity, item.getOrder_sn());
        }
    }

    @Override
    protected void reload() {
        // A null lastId means the first page, and onSuccess then clears the list before adding.
        loadData(null);
    }

    /**
     * Overridden so mStatus is set as soon as newInstance attaches the arguments, before any load
     * runs.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            mStatus = args.getInt(STATUS);
        }
    }

    private void loadData(String lastId) {

        ApiClient.getService()
                .listOrders(null, lastId, mStatus, null)
                .enqueue(new ApiCallback<NormalResult<OrderListResult>>() {
                    @Override
                    public void handleError(int code, ErrorResult.ErrorBean error) {
                        super.handleError(code, error);
                        loadFailure();
                    }

                    @Override
                    public void onSuccess(int code, NormalResult<OrderListResult> result) {
                        // The list is cleared only on a first-page response, so load-more keeps
                        // earlier rows. Clearing here, and not before the request, keeps the old
                        // rows shown while the request runs.
                        if (lastId == null) mList.clear();
                        boolean isEnd = false;
                        if (result != null) {
                            OrderListResult data = result.getData();
                            if (data != null) {
                                int total = data.getTotal();
                                List<OrderEntity> order = data.getOrder();
                                if (order != null && order.size() != 0) {
                                    mList.addAll(order);
                                    // Paging ends once the accumulated count reaches the server
                                    // total. For example, with total 25, 20 loaded rows continue
                                    // paging, and a page that brings the count to 25 ends it.
                                    if (mList.size() >= total) isEnd = true;
                                    else isEnd = false;
                                } else {
                                    // On an empty page, the empty layout is set only when no rows
                                    // exist at all, and paging is marked finished.
                                    if (mList.size() == 0) orderAdapter.setEmptyView(R.layout.layout_order_empty);
                                    isEnd = true;
                                    notifyDataSetChanged(isEnd);
                                    return;
                                }
                            }
                        }
                        // A null result or null data reaches here with isEnd false, so paging is
                        // not marked finished.
                        notifyDataSetChanged(isEnd);
                    }
                });
    }

    private ObservableData eventObservable;

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, android.view.View view, int position) {
        // The row's position and order are stored because the popups, delay and update use them
        // later.
        finalPosition = position;

        item = (OrderEntity) adapter.getItem(position);
        switch (view.getId()) {
            case R.id.tv_logistics: //查看物流
                ExpressDetailActivity.start(mActivity, item);
                break;
            case R.id.tv_cancel:// 取消订单
                cancelOrder(mRvList, item);
                break;
            case R.id.tv_pay:
                // The same total the row shows (amount plus freight minus discount) is passed with
                // the payment deadline and FINSHPAY.
                int payAmount = item.getAmount() + item.getExpress_amount() - item.getDiscount_amount();

                String ddsj = item.getEnd_pay_time();

                PayActivity.start(mActivity, payAmount, item.getOrder_sn(), ddsj, FINSHPAY);
                break;
            case R.id.tv_extended://延长收货
                // The popup is built once. Its listener reads the item field at click time, so it
                // acts on the most recently tapped row.
                if (delayPopup == null) {
                    delayPopup = new CenterScalePopup(mActivity, "确认延长收货时间？\n每笔订单只能延长一次哦。", "确定", "取消",
                            new CenterScalePopup.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(View v) {
                                    switch (v.getId()) {
                                        case R.id.tv_cancel:
                                            delayPopup.dismiss();
                                            break;
                                        case R.id.tv_sure:
                                            delay(item);
                                            delayPopup.dismiss();
                                            break;
                                    }
                                }
                            });
                }
                delayPopup.showPopupWindow();

                break;
            case R.id.tv_sure:
                // Built once, like delayPopup; the listener confirms whichever order is in the
                // item field when it is clicked.
                if (centerScalePopup == null) {
                    centerScalePopup = new CenterScalePopup(mActivity, "请收到货后再确认收货。", "确定", "取消",
                            new CenterScalePopup.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(View v) {
                                    switch (v.getId()) {
                                        case R.id.tv_cancel:
                                            centerScalePopup.dismiss();
                                            break;
                                        case R.id.tv_sure:
                                            receiveConfirm(item);
                                            centerScalePopup.dismiss();
                                            break;
                                    }
                                }
                            });
                }
                centerScalePopup.showPopupWindow();
                break;
            case R.id.rl_shop:
                ProjectShopEntity entity = item.getShop();
                // The shop page opens only when the order carries a shop.
                if (entity != null) ProjectShopActivity.startWithShop(mActivity, entity);
                break;

        }

    }

    private CenterScalePopup centerScalePopup;
    private CenterScalePopup delayPopup;
    /**
     * Package-private so that CancelOrderWindow can store the popup it creates and
     * CancelOrderClickListener can dismiss it.
     */
    CenterScalePopup cancelConfirmPopup;
    private OrderEntity item;
    private int finalPosition;
    /**
     * Time of the last handled event 2, used to drop repeats that arrive within 1000 ms.
     */
    private long lastClickTime;

    /**
     * 延长收货时间
     */
    private void delay(final OrderEntity orderEntity) {
        // Sends the order number with its version. On success the local count becomes 1, so the
        // row hides its extend button without a reload.
        ApiClient.getService().delayOrderReceipt(orderEntity.getOrder_sn(), orderEntity.getVersion()).enqueue(new ApiCallback<MessageResult>() {
            @Override
            public void handleError(int code, ErrorResult.ErrorBean error) {
                super.handleError(code, error);
            }

            @Override
            public void onSuccess(int code, MessageResult result) {
                if (ResultUtils.isOkResult(result)) {
                    orderEntity.setDelayed_receipt_count(1);
                    // Refreshes the row stored at the last child click.
                    orderAdapter.notifyItemChanged(finalPosition);
                    ToastUtils.show(mActivity, "延长收货成功！");
                } else {
                    ToastUtils.show(mActivity, "延长收货失败！");
                }
            }
        });
    }

    /**
     * 确认收货
     */
    private void receiveConfirm(final OrderEntity orderEntity) {
        if (orderEntity != null) {
            ApiClient.getService().confirmOrderReceipt(orderEntity.getOrder_sn(), orderEntity.getVersion()).enqueue(new ApiCallback<MessageResult>() {
                @Override
                public void onSuccess(int code, MessageResult result) {
                    if (ResultUtils.isOkResult(result)) {
                        ToastUtils.show(mActivity, "收货成功！");
                        // Reloads from the first page, because the order's status has changed on
                        // the server.
                        reload();
                    } else {
                        ToastUtils.show(mActivity, "收货失败！");
                    }
                }
            });
        }
    }

    private void cancelOrder(android.view.View mRvList, final OrderEntity item) {
        // Compares by identity: the same entity object reuses the window, and any other object,
        // even for the same order, gets a new window.
        if (mCancelWindow == null || mCancelWindow.entity != item) {
            mCancelWindow = new CancelOrderWindow(this,mActivity, item); }
            mCancelWindow.showAtLocation(mRvList);


    }


    /**
     * Reached from CancelOrderClickListener with the reason and remark chosen in
     * CancelOrderWindow.
     */
    final void cancelWithReason(int reasonCode, String remark, final OrderEntity item) {

        if (item != null) {
            ApiClient.getService().cancelOrder(item.getOrder_sn(), reasonCode, item.getVersion(), remark).enqueue(new ApiCallback<MessageResult>() {
                @Override
                public void onSuccess(int code, MessageResult result) {
                    if (ResultUtils.isOkResult(result)) {
                        ToastUtils.show(mActivity, "取消订单成功");
                        // The status is set to 500 locally, then reload replaces the list with the
                        // server's data.
                        item.setStatus(500);
                        reload();
                    } else {
                        ToastUtils.show(mActivity, "取消订单失败");
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each popup is dismissed and cleared only when it is showing; a popup that is not showing
        // keeps its field.
        if (centerScalePopup != null && centerScalePopup.isShowing()) {
            centerScalePopup.dismiss();
            centerScalePopup = null;
        }
        if (delayPopup != null && delayPopup.isShowing()) {
            delayPopup.dismiss();
            delayPopup = null;
        }
        if (cancelConfirmPopup != null && cancelConfirmPopup.isShowing()) {
            cancelConfirmPopup.dismiss();
            cancelConfirmPopup = null;
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // The cast unboxes the argument, so the event argument must be a non-null Integer.
        int arg1 = (int) arg;
        if (arg1 == 2) {
            // Events within 1000 ms of the last handled one are dropped. For example, two posts
            // 300 ms apart produce one update.
            long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
            long diffTime = currentTimeMillis - lastClickTime;
            if (diffTime > 1000) {
                lastClickTime = currentTimeMillis;
                // The all-orders tab patches the last clicked row to 200 when it is the shown tab,
                // whose pay button started the payment. Other tabs reload from the first page.
                if (mStatus == -1 && getUserVisibleHint()) {
                    item.setStatus(200);
                    orderAdapter.notifyItemChanged(finalPosition);
                } else {
                    reload();
                }

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the addObserver call in initAdapter.
        eventObservable.deleteObserver(OrderFragment.this);
    }
}
