/*
 * Shows an order's amount, number and payment deadline countdown, and takes payment through
 * WeChat, Alipay or UnionPay. Tapping a method row records payType, marks its icon and calls
 * requestPayOrder, which fetches payment parameters from the server and hands them to the matching
 * SDK. Results come back by separate routes: Alipay through AlipayPayTask.onPostExecute, the
 * pay_result extra through onActivityResult, and a WeChat error code through onEvent. Each success
 * calls checkPayResult, which marks the order paid on the server and then calls handlePayResult
 * whether or not that call succeeds. handlePayResult either notifies observers and closes, or
 * opens the order detail screen.
 */
package com.nordator.miaoke.ui.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.bases.ObservableData;
import com.nordator.miaoke.commons.DateUtils;
import com.nordator.miaoke.commons.PriceFormatter;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.MessageResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.OrderPayResult;
import com.nordator.miaoke.share.wechat.WechatShare;
import com.nordator.miaoke.ui.countdown.PaymentCountDownTimer;
import com.nordator.miaoke.ui.discover.ProjectOrderActivity;
import com.nordator.miaoke.ui.discover.ProjectOrderNextActivity;
import com.nordator.miaoke.ui.users.order.OrderDetailActivity;
import com.nordator.miaokecore.utils.ActivityStackManager;
import com.nordator.miaokecore.utils.LogUtils;
import com.nordator.miaokecore.utils.StringUtils;
import com.nordator.miaokecore.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.unionpay.UPPayAssistEx;

public class PayActivity extends AbsActivity implements View.OnClickListener {
    private String orderNo;
    private int amount;
    private String endTime;
    private TextView moneyText;
    private TextView orderNoText;
    private TextView endTimeText;
    private Button payButton;
    /**
     * Static, so it holds the value from the most recent start() call rather than belonging to one
     * instance; handlePayResult reads it to choose how to finish.
     */
    private static int requestCode;
    private LinearLayout wechatLayout;
    private LinearLayout alipayLayout;
    private LinearLayout unionpayLayout;
    private ImageView wechatStatusIcon;
    private ImageView alipayStatusIcon;
    private ImageView unionpayStatusIcon;
    /**
     * Defaults to WeChat, matching selectedIcon being set to the WeChat icon in initData, so
     * pressing the pay button first pays by WeChat.
     */
    private String payType = ("wxpay");
    private ImageView selectedIcon = null;
    private PaymentCountDownTimer timer;

    /**
     * Resets the previously selected icon to the normal image before pressing the new one, so at
     * most one method looks selected.
     */
    private void selectPayIcon(ImageView icon) {
        if (null != selectedIcon) {
            selectedIcon.setImageResource(R.mipmap.pay_normal_icon);
        }
        icon.setImageResource(R.mipmap.pay_pressed_icon);
        selectedIcon = icon;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay;
    }

    /**
     * A launch with request code 11111 only notifies ObservableData and closes; any other code
     * re-enables the method rows and the button and moves on to the order detail screen.
     */
    private void handlePayResult() {
        if (requestCode == 11111) {
            ObservableData.getInstance().notifyEventTwo();
            finish();
        } else {
            payButton.setEnabled(true);
            wechatLayout.setEnabled(true);
            alipayLayout.setEnabled(true);
            unionpayLayout.setEnabled(true);
            ToastUtils.show(activity, "支付成功");
            goToOrderDetail();
        }
    }

    private void requestPayOrder() {
        // Runs for every method and for the pay button; the payType at the moment of the call
        // decides both the server request and which SDK branch handles the response.
        ApiClient.getService().payOrder(orderNo, payType, "app", null).enqueue(new ApiCallback<NormalResult<OrderPayResult>>() {
            @Override
            public void onSuccess(int statusCode, NormalResult<OrderPayResult> result) {
                // With payment data the SDK for payType is started; with no data but code 200 and
                // message "OK" the order is treated as already paid and no SDK runs.
                if (null != result) {
                    OrderPayResult payResultBean = result.getData();
                    if (null != payResultBean) {
                        if ("wxpay".equals(payType)) {
                            PayReq req = new PayReq();
                            req.appId = payResultBean.getAppid();
                            req.partnerId = payResultBean.getPartnerid();
                            req.prepayId = payResultBean.getPrepayid();
                            req.packageValue = payResultBean.getPackageX();
                            req.nonceStr = payResultBean.getNoncestr();
                            req.timeStamp = payResultBean.getTimestamp();
                            req.sign = payResultBean.getSign();

                            WechatShare.sendRequest(activity, req);

                        } else if ("unionpay".equals(payType)) {
                            UPPayAssistEx.startPay(activity, null, null, payResultBean.getTn(), "00");
                        } else if ("alipay".equals(payType)) {
                            new AlipayPayTask().execute(payResultBean.getOrder_str());
                        }
                    } else if (result.getCode() == 200 && result.getMessage().equals("OK")) {
                        ToastUtils.show(activity, "支付成功");
                        handlePayResult();
                    }
                }
            }

            @Override
            public void handleError(int statusCode, ErrorResult.ErrorBean error) {
                super.handleError(statusCode, error);
                payButton.setEnabled(true);
                wechatLayout.setEnabled(true);
                alipayLayout.setEnabled(true);
                unionpayLayout.setEnabled(true);
            }
        });
    }

    /**
     * PayTask.pay blocks until the Alipay flow finishes, so it runs in doInBackground and the
     * result is handled on the main thread in onPostExecute.
     */
    private class AlipayPayTask extends AsyncTask<String, String, AlipayResult> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ToastUtils.show(activity, "准备支付中……");
        }

        @Override
        protected AlipayResult doInBackground(String... orderStrings) {
            // No order string yields null, which onPostExecute ignores after re-enabling the
            // controls.
            if (orderStrings != null && orderStrings.length > 0) {
                PayTask payTask = new PayTask(activity);
                String result = payTask.pay(orderStrings[0], true);
                return new AlipayResult(result);
            }
            return null;
        }

        @Override
        protected void onPostExecute(AlipayResult result) {
            super.onPostExecute(result);
            payButton.setEnabled(true);
            wechatLayout.setEnabled(true);
            alipayLayout.setEnabled(true);
            unionpayLayout.setEnabled(true);
            if (null != result) {
                LogUtils.log("--------alipay error:  " + result.getResult() +
                        "\n" + result.getMemo());

                // Only "9000" goes on to server confirmation; the other listed codes just show a
                // toast, and any unlisted status does nothing beyond logging.
                switch (result.getResultStatus()) {
                    case "6001":
                        //支付取消
                        ToastUtils.show(activity, "用户中途取消");
                        break;
                    case "6002":
                        //网络连接出错
                        ToastUtils.show(activity, "网络连接出错");
                        break;
                    case "8000":
                        //正在处理中
                        ToastUtils.show(activity, "正在处理中");
                        break;

                    case "4000":
                        //订单支付失败
                        ToastUtils.show(activity, "订单支付失败");
                        break;

                    case "9000":
                        //订单支付成功
                        ToastUtils.show(activity, "订单支付成功");
                        checkPayResult();
                        break;

                }
            }

        }
    }

    /**
     * Besides opening the detail screen, the two order-flow activities and this one are finished
     * so they drop out of the back stack.
     */
    private void goToOrderDetail() {
        OrderDetailActivity.startClearTop(activity, orderNo);
        ActivityStackManager.getInstance().finishActivities(ProjectOrderNextActivity.class,
                ProjectOrderActivity.class);
        finish();
    }

    /**
     * The request code is stored statically before launching because handlePayResult needs it
     * later, and the same code is passed to startActivityForResult.
     */
    public static void start(Activity activity, int money, String orderNo, String endTime,int requestCode) {
        PayActivity.requestCode = requestCode;
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("INT_MONEY", money);
        intent.putExtra("ORDER_NO", orderNo);
        intent.putExtra("END_TIME", endTime);
        activity.startActivityForResult(intent,requestCode);
    }

    /**
     * handlePayResult runs on both success and error, so the screen always moves on after an SDK
     * reports success even if the server could not record it.
     */
    private void checkPayResult() {
        ApiClient.getService().markOrderPaid(orderNo, payType).enqueue(new ApiCallback<MessageResult>() {
            @Override
            public void onSuccess(int statusCode, MessageResult result) {
                handlePayResult();
            }

            @Override
            public void handleError(int statusCode, ErrorResult.ErrorBean error) {
                handlePayResult();
            }
        });
    }

    /**
     * Controls are re-enabled before any check, so they become usable again even for unknown event
     * codes. Only code 5 with Integer data is handled; ERR_OK triggers server confirmation, and a
     * code not listed leaves msg null so no toast appears.
     */
    private void onEvent(int code, Object data) {
        payButton.setEnabled(true);
        wechatLayout.setEnabled(true);
        alipayLayout.setEnabled(true);
        unionpayLayout.setEnabled(true);
        switch (code) {
            case 5:
                if (data instanceof Integer) {
                    int errCode = (int) data;
                    String msg = null;
                    switch (errCode) {
                        case BaseResp.ErrCode.ERR_OK:
                            msg = "支付成功！";
                            checkPayResult();
                            break;
                        case -1:
                            msg = "一般错误";
                            break;
                        case BaseResp.ErrCode.ERR_USER_CANCEL:
                            msg = "用户取消";
                            break;
                        case -3:
                            msg = "发送失败";
                            break;
                        case -4:
                            msg = "认证被否决";
                            break;
                        case -5:
                            msg = "不支持错误";
                            break;
                    }
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.show(activity, msg);
                    }
                }
                break;
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showColorStatusBar(R.color.color_title_background);
        setTitle("支付订单");
        Intent intent = getIntent();
        // A missing INT_MONEY extra yields 0, which sends showOrderInfo down its zero-amount path.
        amount = intent.getIntExtra("INT_MONEY", 0);
        orderNo = intent.getStringExtra("ORDER_NO");
        endTime = intent.getStringExtra("END_TIME");
        moneyText = (TextView) findViewById(R.id.tv_money);
        orderNoText = (TextView) findViewById(R.id.tv_order_no);
        endTimeText = (TextView) findViewById(R.id.tv_end_time);
        wechatLayout = (LinearLayout) findViewById(R.id.ll_pay_wechat);
        wechatLayout.setOnClickListener(this);
        alipayLayout = (LinearLayout) findViewById(R.id.ll_pay_alipay);
        alipayLayout.setOnClickListener(this);
        unionpayLayout = (LinearLayout) findViewById(R.id.ll_pay_unionpay);
        unionpayLayout.setOnClickListener(this);
        // selectedIcon starts as the WeChat icon so the first selectPayIcon call resets it to
        // normal.
        selectedIcon = wechatStatusIcon = (ImageView) findViewById(R.id.iv_pay_wechat_status);
        alipayStatusIcon = (ImageView) findViewById(R.id.iv_pay_alipay_status);
        unionpayStatusIcon = (ImageView) findViewById(R.id.iv_pay_unionpay_status);
        payButton = (Button) findViewById(R.id.btn_pay);
        payButton.setOnClickListener(this);
        showOrderInfo();
    }

    private void showOrderInfo() {
        String strMoney = PriceFormatter.formatFenAsYuan(amount);
        moneyText.setText(strMoney);
        orderNoText.setText(StringUtils.concat("订单号：", orderNo));
        payButton.setText(StringUtils.concat("确认支付", ' ', strMoney));

        if (!TextUtils.isEmpty(endTime)) {
            // Remaining time is end time minus now in milliseconds, e.g. an end time ten minutes
            // ahead gives 600000 ms, counted down in 1000 ms ticks into endTimeText.
            long countDownTime = DateUtils.parseIsoToMillis(endTime)
                    - DateUtils.parseIsoToMillis(DateUtils.getCurrentDateString());
            timer = new PaymentCountDownTimer(countDownTime, 1000L, endTimeText, 1);
            timer.start();
        }

        // A zero amount starts WeChat payment on its own after one second, exactly as a tap on the
        // WeChat row would; posting on payButton runs the Runnable on the main thread.
        if (amount == 0) {
            payButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    payType = "wxpay";
                    selectPayIcon(wechatStatusIcon);
                    wechatLayout.setEnabled(false);
                    requestPayOrder();
                }
            }, 1000L);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        payButton.setEnabled(true);

        if (data != null && data.getExtras() != null) {
            String payResult = data.getExtras().getString("pay_result");
            if ("success".equalsIgnoreCase(payResult)) {
                // 结果result为＂success＂代表支付成功
                ToastUtils.show(activity, "支付成功");
                checkPayResult();
            } else {
                // 支付失败或取消
                if ("fail".equalsIgnoreCase(payResult)) {
                    ToastUtils.show(activity, "支付失败");
                    // result为"fail"代表支付失败
                } else if ("cancel".equalsIgnoreCase(payResult)) {
                    // result为"cancel"代表用户取消
                    ToastUtils.show(activity, "你已取消了本次订单的支付");
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        goToOrderDetail();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the countdown stops it from updating endTimeText after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Each method row both selects that method and starts payment at once, disabling only its
        // own row; the pay button disables itself and pays with the current payType. Error and
        // result paths re-enable them.
        switch (view.getId()) {
            case R.id.ll_pay_wechat:
                payType = "wxpay";
                selectPayIcon(wechatStatusIcon);
                wechatLayout.setEnabled(false);
                requestPayOrder();
                break;
            case R.id.ll_pay_alipay:
                payType = "alipay";
                selectPayIcon(alipayStatusIcon);
                alipayLayout.setEnabled(false);
                requestPayOrder();
                break;
            case R.id.ll_pay_unionpay:
                payType = "unionpay";
                selectPayIcon(unionpayStatusIcon);
                unionpayLayout.setEnabled(false);
                requestPayOrder();
                break;
            case R.id.btn_pay:
                payButton.setEnabled(false);
                requestPayOrder();
                break;
        }
    }
}
