/*
 * Shows one after-sale refund request, fetched from the server by the id passed in the launch
 * intent, and reshapes the screen to match the request's status. onCreate stores the id, initData
 * calls loadRefundDetail, and a successful response is kept in the service field and handed to
 * bindRefundInfo. bindRefundInfo fills in the product, amount, reason and evidence images, then
 * picks which status panels to show and may start a countdown. When the countdown ends it reloads
 * the detail. The click handlers read the stored service to place calls, open chats or other
 * screens, or withdraw the request; they do nothing until a load has succeeded.
 */
package com.nordator.miaoke.ui.users.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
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
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.commons.DateUtils;
import com.nordator.miaoke.commons.PriceFormatter;
import com.nordator.miaoke.commons.ResultUtils;
import com.nordator.miaoke.entities.ConfirmEntity;
import com.nordator.miaoke.entities.ConsultBean;
import com.nordator.miaoke.entities.ConsultExpressBean;
import com.nordator.miaoke.entities.ConsultRecipientBean;
import com.nordator.miaoke.entities.OrderItemBean;
import com.nordator.miaoke.entities.OrderSkuEntity;
import com.nordator.miaoke.entities.RefundDetailEntity;
import com.nordator.miaoke.entities.RefundImageEntity;
import com.nordator.miaoke.entities.RejectBean;
import com.nordator.miaoke.entities.ServiceBean;
import com.nordator.miaoke.entities.ShopInfoBean;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.MessageResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.UserResult;
import com.nordator.miaoke.ui.users.ChatActivity;
import com.nordator.miaoke.widgets.grid.DuGrid;
import com.nordator.miaoke.widgets.grid.ImageGridAdapter;
import com.nordator.miaoke.widgets.popu.CenterScalePopup;
import com.nordator.miaoke.widgets.zoomphoto.UserFragment;
import com.nordator.miaoke.widgets.zoomphoto.UserViewInfo;
import com.nordator.miaokecore.riv.RoundedImageView;
import com.nordator.miaokecore.utils.ToastUtils;
import com.previewlibrary.GPreviewBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RefundDetailActivity extends AbsActivity {

    @BindView(R.id.img_icon)
    ImageView imgIcon;
    @BindView(R.id.tv_order_status)
    TextView tvOrderStatus;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.Rl_success)
    RelativeLayout RlSuccess;
    @BindView(R.id.LL_success)
    LinearLayout LLSuccess;
    @BindView(R.id.tv_ship_number)
    TextView tvShipNumber;
    @BindView(R.id.tv_modify_apply)
    TextView tvModifyApply;
    @BindView(R.id.tv_recall_apply)
    TextView tvRecallApply;
    @BindView(R.id.tv_refund_reason)
    TextView tvRefundReason;
    @BindView(R.id.tv_refuse_reason)
    TextView tvRefuseReason;
    @BindView(R.id.tv_refund_request)
    TextView tvRefundRequest;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.tv_lognum)
    TextView tvLognum;

    @BindView(R.id.LL_refund_apply)
    LinearLayout LLRefundApply;
    @BindView(R.id.LL_refund_apply_agree)
    LinearLayout LLRefundApplyAgree;
    @BindView(R.id.LL_refund_apply_cosle)
    LinearLayout LLRefundApplyCosle;
    @BindView(R.id.LL_refund_apply_outtime)
    LinearLayout LLRefundApplyOuttime;
    @BindView(R.id.LL_refund_apply_receipt)
    LinearLayout LLRefundApplyReceipt;
    @BindView(R.id.LL_refund_apply_refuse)
    LinearLayout LLRefundApplyRefuse;
    @BindView(R.id.LL_refund_goods_apply)
    LinearLayout LLRefundGoodsApply;
    @BindView(R.id.LL_refund_outtime_cosle)
    LinearLayout LLRefundOuttimCosle;
    @BindView(R.id.LL_refund_outtime_agree)
    LinearLayout LLRefundOuttimeAgree;
    @BindView(R.id.tv_checke_schedule)
    TextView tvCheckeSchedule;

    @BindView(R.id.img_pic)
    RoundedImageView imgPic;
    @BindView(R.id.tv_shopnum)
    TextView tvShopnum;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_Money)
    TextView tvMoney;

    @BindView(R.id.tv_refund_money)
    TextView tvRefundMoney;
    @BindView(R.id.tv_refund_number)
    TextView tvRefundNumber;
    @BindView(R.id.tv_apply_time)
    TextView tvApplyTime;

    @BindView(R.id.tv_call)
    TextView tvCall;
    @BindView(R.id.tv_online)
    TextView tvOnline;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_contact)
    TextView tvContact;

    @BindView(R.id.dg_images)
    DuGrid dgImages;
    @BindView(R.id.ll_pingzheng)
    LinearLayout llPingzheng;
    @BindView(R.id.tv_seeLog)
    TextView tvSeeLog;

    /**
     * Read from the "serviceId" intent extra in onCreate; when it is null or empty,
     * loadRefundDetail returns without making a request.
     */
    private String serviceId;
    /**
     * Last service returned by a successful load; stays null until then, and each click branch
     * that needs it returns early while it is null.
     */
    private ServiceBean service;
    /**
     * Unit price times quantity of the ordered SKU, e.g. 1500 and 2 give 3000; recomputed on every
     * bind when the SKU is present.
     */
    private int totalPrice;

    /**
     * Puts the id under the same "serviceId" key that onCreate reads.
     */
    public static void start(Activity activity, String serviceId) {
        Intent intent = new Intent(activity, RefundDetailActivity.class);
        intent.putExtra("serviceId", serviceId);
        activity.startActivity(intent);
    }

    /**
     * Same extra as start, plus FLAG_ACTIVITY_CLEAR_TOP, so activities stacked above an existing
     * instance of this screen in the task are cleared when it is reached again.
     */
    public static void startClearTop(Activity activity, String serviceId){
        Intent intent = new Intent(activity, RefundDetailActivity.class);
        intent.putExtra("serviceId", serviceId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * Fills the whole screen from one response. consult must be non-null because its time is read
     * for every status. Status 100 deadlines fall back to update_time when the consult time is
     * empty. Statuses 200, 400 and 600 need a parsable consult time. Status 100 also needs a
     * non-null type.
     */
    private void bindRefundInfo(ServiceBean service, ConfirmEntity confirm) {

        // The image grid is rebuilt before any status logic, so evidence images show the same way
        // for every status.
        setupImageGrid(service);

        OrderSkuEntity orderSku = service.getOrder_sku();
        OrderItemBean orderItem = service.getOrder_item();
        if (orderSku != null) {
            String cover = orderSku.getCover();
            ImageUtils.loadImage(imgPic, cover);
            String name = orderSku.getName();
            tvShopnum.setText(name);
            if (orderItem != null) {
                String title = orderItem.getName();
                tvTitle.setText(title);
            }
            totalPrice = orderSku.getPrice() * orderSku.getQuantity();
            // The refund amount is kept in fen and shown in yuan with a currency sign. tvMoney
            // shows the same amount via formatYuanPrefix. Both are set only when the SKU is
            // present.
            tvRefundMoney.setText("￥" + PriceFormatter.formatFenAsYuan(service.getRefund()));

            tvMoney.setText(PriceFormatter.formatYuanPrefix(service.getRefund()));
        }
        ServiceBean.ReasonBean reason = service.getReason();
        if (reason != null) {
            // The numeric reason code is turned into display text by ReturnReasonText rather than
            // using text from the server.
            String name = ReturnReasonText.getReasonText(reason.getCode());
            tvRefundReason.setText(name);
        }
        String create_time = service.getCreate_time();
        String update_time = service.getUpdate_time();

        // Parsed update time; it is used only as the fallback base for the status 100 deadline.
        Date date = DateUtils.parseIsoDateTime(update_time);
        String remark = service.getRemark();

        String id = service.getId();
        tvRefundNumber.setText(id);
        tvApplyTime.setText(DateUtils.formatIsoDate("yyyy-MM-dd HH:mm:ss", create_time));
        tvRefundRequest.setText(remark);
        // now is the time ApiClient reports as server time, and every remaining-time value below
        // subtracts it.
        Date serverTime = ApiClient.getInstance().getServerTime();
        long now = serverTime.getTime();

        // 各阶段时限（秒），转换为毫秒
        long fail = confirm.getFail() * 1000L;
        // The 1000L factor makes each product a long, so large second counts cannot overflow int;
        // e.g. 259200 s (three days) becomes 259200000 ms.
        long request = confirm.getRequest() * 1000L;
        long receiving = confirm.getReceiving() * 1000L;
        long waitingReturn = confirm.getWaiting_return() * 1000L;

        // Handled codes are 100, 200, 400, 500, 600 and 800; any other code keeps the defaults set
        // just below, and the panels keep whatever visibility they had.
        int status = service.getStatus();

        ConsultBean consult = service.getConsult();
        String time = consult.getTime();
        Date timeObj = DateUtils.parseIsoDateTime(time);


        // Defaults that every branch starts from: success header hidden, status block shown, ship
        // and modify buttons hidden, time and withdraw button shown. Branches then override only
        // what differs.
        RlSuccess.setVisibility(View.GONE);
        LLSuccess.setVisibility(View.VISIBLE);

        tvShipNumber.setVisibility(View.GONE);
        tvModifyApply.setVisibility(View.GONE);
        tvTime.setVisibility(View.VISIBLE);
        tvRecallApply.setVisibility(View.VISIBLE);


        // Waiting for the merchant. The deadline is the request limit added to the consult time,
        // or to the update time when the consult time is empty. Example: consult time at 10:00,
        // request 86400 s, and now at 16:00 the next-day deadline leaves 18 h.
        if (status == 100) {
            long deadlineMillis = request;
            if (!TextUtils.isEmpty(time)) {
                deadlineMillis += timeObj.getTime();
            } else {
                deadlineMillis += date.getTime();
            }
            // time now holds the deadline as millisecond digits, which the next line parses back.
            // The 500 and 800 branches, which format time as a date, never see this value.
            time = "" + deadlineMillis;


            long remain = Long.parseLong(time)  - now;

            // Type code 1 shows the refund-only panel and code 2 the return-goods panel. Any other
            // code leaves both as they were.
            ServiceBean.TypeBean type = service.getType();
            if(type.getCode() == 1){
                LLRefundApply.setVisibility(View.VISIBLE);
                LLRefundGoodsApply.setVisibility(View.GONE);
            }else if(type.getCode() == 2){
                LLRefundGoodsApply.setVisibility(View.VISIBLE);
                LLRefundApply.setVisibility(View.GONE);
            }

            LLRefundApplyAgree.setVisibility(View.GONE);
            LLRefundApplyCosle.setVisibility(View.GONE);
            LLRefundApplyOuttime.setVisibility(View.GONE);
            LLRefundApplyRefuse.setVisibility(View.GONE);
            LLRefundApplyReceipt.setVisibility(View.GONE);
            LLRefundOuttimCosle.setVisibility(View.GONE);

            // Only a positive remainder shows text and starts a countdown. Otherwise the time is
            // made INVISIBLE, which keeps its layout space, unlike GONE.
            if (remain > 0) {
                tvTime.setText("还剩" + DateUtils.formatDuration(remain));
                startCountdown(tvTime, remain);
            } else {
                tvTime.setVisibility(View.INVISIBLE);
            }

            tvOrderStatus.setText("等待商家处理");
        } else if (status == 200) {
            LLRefundApply.setVisibility(View.GONE);
            LLRefundApplyReceipt.setVisibility(View.GONE);
            LLRefundApplyCosle.setVisibility(View.GONE);
            LLRefundApplyOuttime.setVisibility(View.GONE);
            LLRefundApplyRefuse.setVisibility(View.GONE);
            LLRefundOuttimCosle.setVisibility(View.GONE);
            LLRefundGoodsApply.setVisibility(View.GONE);

            tvShipNumber.setVisibility(View.VISIBLE);

            // The return address block is filled only when the consult carries a recipient;
            // otherwise those views keep their previous text.
            ConsultRecipientBean recipient = consult.getRecipient();
            if (recipient != null) {
                String address = recipient.getAddress();
                String contact = recipient.getContact();
                String remark1 = recipient.getRemark();
                String telephone = recipient.getTelephone();

                tvName.setText(contact);
                tvPhone.setText(telephone);
                tvDes.setText(remark1);
                tvAddress.setText("退货地址：" + address);
            }


            // The return window runs from the consult time plus waiting_return. A zero or negative
            // remainder hides the time.
            long timeRemain = waitingReturn + timeObj.getTime() - now;
            // Example: waiting_return of 604800 s (seven days), consult time at noon on day 0 and
            // now at noon on day 2 leave five days on the countdown.
            if (timeRemain > 0) {
                tvTime.setText("还剩" + DateUtils.formatDuration(timeRemain));
                startCountdown(tvTime, timeRemain);
            } else {
                tvTime.setVisibility(View.INVISIBLE);
            }
            // consult.code must be non-null here. "timeout-return" shows the agreed-on-timeout
            // panel and "return" the normal agreed panel. Any other code leaves both panels as
            // they were.
            if (consult.code.equals("timeout-return")) {
                LLRefundOuttimeAgree.setVisibility(View.VISIBLE);
                LLRefundApplyAgree.setVisibility(View.GONE);
            } else if (consult.code.equals("return")) {
                LLRefundApplyAgree.setVisibility(View.VISIBLE);
                LLRefundOuttimeAgree.setVisibility(View.GONE);
            }
            tvOrderStatus.setText("等待买家退货");
        } else if (status == 400) {

            // Merchant refused: only the refusal panel and the modify button are shown. The
            // countdown runs from the consult time plus the fail limit.
            LLRefundApply.setVisibility(View.GONE);
            LLRefundApplyReceipt.setVisibility(View.GONE);
            LLRefundApplyRefuse.setVisibility(View.VISIBLE);
            LLRefundApplyAgree.setVisibility(View.GONE);
            LLRefundApplyCosle.setVisibility(View.GONE);
            LLRefundApplyOuttime.setVisibility(View.GONE);
            LLRefundOuttimCosle.setVisibility(View.GONE);
            LLRefundGoodsApply.setVisibility(View.GONE);

            tvModifyApply.setVisibility(View.VISIBLE);

            long remain = timeObj.getTime() + fail - now;
            if (remain > 0) {
                tvTime.setText("还剩" + DateUtils.formatDuration(remain));
                startCountdown(tvTime, remain);
            } else {
                tvTime.setVisibility(View.INVISIBLE);
            }
            tvOrderStatus.setText("商家已拒绝");
            // The refusal text is shown only when both the reject and its reason exist; otherwise
            // tvRefuseReason keeps its old text.
            RejectBean reject = consult.getReject();
            if (reject != null) {
                RejectBean.ReasonBean reason1 = reject.getReason();
                if (reason1 != null) {
                    String msg = reason1.getMsg();
                    tvRefuseReason.setText(msg);
                }
            }

        } else if (status == 500) {

            // Closed: both the status block and the success header are hidden, and tvTime shows
            // the consult time as a date instead of a countdown.
            LLRefundApply.setVisibility(View.GONE);
            LLRefundApplyReceipt.setVisibility(View.GONE);
            LLRefundApplyRefuse.setVisibility(View.GONE);
            LLRefundApplyAgree.setVisibility(View.GONE);
            LLRefundGoodsApply.setVisibility(View.GONE);
            LLRefundApplyOuttime.setVisibility(View.GONE);
            LLSuccess.setVisibility(View.GONE);
            RlSuccess.setVisibility(View.GONE);


            String s = DateUtils.formatIsoDate("yyyy年MM月dd日 HH:mm", time);
            tvTime.setText(s);
            // "timeout-close" shows the closed-on-timeout panel and "cancel" the withdrawn panel;
            // consult.code must be non-null.
            if (consult.code.equals("timeout-close")) {
                LLRefundOuttimCosle.setVisibility(View.VISIBLE);
                LLRefundApplyCosle.setVisibility(View.GONE);
            } else if (consult.code.equals("cancel")) {
                LLRefundApplyCosle.setVisibility(View.VISIBLE);
                LLRefundOuttimCosle.setVisibility(View.GONE);

            }
            tvOrderStatus.setText("退款关闭");

        } else if (status == 600) {

            // Waiting for the merchant to receive the return: the receipt panel shows the express
            // company and tracking number. The countdown runs from the consult time plus the
            // receiving limit.
            LLRefundApply.setVisibility(View.GONE);
            LLRefundApplyReceipt.setVisibility(View.VISIBLE);
            LLRefundApplyRefuse.setVisibility(View.GONE);
            LLRefundApplyAgree.setVisibility(View.GONE);
            LLRefundApplyCosle.setVisibility(View.GONE);
            LLRefundApplyOuttime.setVisibility(View.GONE);
            LLRefundOuttimCosle.setVisibility(View.GONE);
            LLRefundGoodsApply.setVisibility(View.GONE);

            ConsultExpressBean express = consult.getExpress();

            if (express != null) {
                String name = express.getName();
                String sn = express.getSn();
                tvCompany.setText(name);
                tvLognum.setText(sn);
            }

            tvShipNumber.setVisibility(View.GONE);
            long timeRemain = receiving + timeObj.getTime() - now;
            if (timeRemain > 0) {
                tvTime.setText("还剩" + DateUtils.formatDuration(timeRemain));
                startCountdown(tvTime, timeRemain);
            } else {
                tvTime.setVisibility(View.INVISIBLE);
            }
            tvOrderStatus.setText("待商家收货");
        } else if (status == 800) {

            // Refund succeeded: the success header replaces the status block, and tvTime shows the
            // consult time as a date.
            LLRefundApply.setVisibility(View.GONE);
            LLRefundApplyReceipt.setVisibility(View.GONE);
            LLRefundApplyRefuse.setVisibility(View.GONE);
            LLRefundApplyAgree.setVisibility(View.GONE);
            LLRefundApplyCosle.setVisibility(View.GONE);
            LLRefundGoodsApply.setVisibility(View.GONE);
            LLRefundOuttimCosle.setVisibility(View.GONE);
            LLSuccess.setVisibility(View.GONE);
            RlSuccess.setVisibility(View.VISIBLE);


            String s = DateUtils.formatIsoDate("yyyy年MM月dd日 HH:mm", time);
            tvTime.setText(s);
            tvOrderStatus.setText("退款成功");

            // Two separate checks share one panel. "timeout-return" or "timeout-refund" shows the
            // timeout note, and "return" or "refund" hides it. This branch never resets that panel
            // first, so any other code leaves it as it was.
            if (consult.code.equals("timeout-return")) {
                LLRefundApplyOuttime.setVisibility(View.VISIBLE);
            } else if (consult.code.equals("return")) {
                LLRefundApplyOuttime.setVisibility(View.GONE);
            }
            if (consult.code.equals("timeout-refund")) {
                LLRefundApplyOuttime.setVisibility(View.VISIBLE);
            } else if (consult.code.equals("refund")) {
                LLRefundApplyOuttime.setVisibility(View.GONE);
            }


        }

    }

    /**
     * Recreated on each setupImageGrid call, so each reload gets a fresh adapter bound to the
     * grid.
     */
    private ImageGridAdapter imageAdapter;
    /**
     * URLs of the request's evidence images. The adapter, the delete callback and the preview
     * builder all read this one list.
     */
    private final ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Rebuilt from imageUrls on every item click, so preview indices line up with grid positions.
     */
    private ArrayList<UserViewInfo> previewInfos = new ArrayList<>();

    /**
     * Builds an editable grid of at most five items with an upload icon, then loads the media URLs
     * into it. The add callback does nothing. Delete removes a URL only from the local list. With
     * null or empty media, both the grid and its section are hidden.
     */
    private void setupImageGrid(ServiceBean service) {
        // Build adapter
        imageAdapter = new ImageGridAdapter(this, new ImageGridAdapter.ImageGridListener() {
            @Override
            public void onAddClick() {
                // 不做处理
            }

            @Override
            public void onItemDelete(int position, Object item) {
                // remove(Object) drops the first equal URL and returns false when none matches, in
                // which case the adapter is left untouched.
                if (imageUrls.remove(item)) {
                    imageAdapter.setData(imageUrls);
                }
            }

            @Override
            public void onItemClick(int position, View view) {
                previewInfos.clear();
                for (int i = 0; i < imageUrls.size(); ++i) {
                    String url = imageUrls.get(i);
                    UserViewInfo viewInfo = new UserViewInfo(url);
                    previewInfos.add(viewInfo);
                }
                // The on-screen bounds of the tapped thumbnail are attached to its preview entry,
                // so the preview knows where the image sits. position must be within imageUrls.
                Rect bounds = new Rect();
                view.getGlobalVisibleRect(bounds);
                UserViewInfo viewInfo = previewInfos.get(position);
                viewInfo.setBounds(bounds);
                GPreviewBuilder.from(activity)
                        .setData(previewInfos)
                        .setUserFragment(UserFragment.class)
                        .setCurrentIndex(position)
                        .setSingleFling(false)
                        .setDrag(false)
                        .setType(GPreviewBuilder.IndicatorType.Number)
                        .start();
            }
        });
        imageAdapter.setAddIcon(R.mipmap.refund_upload);
        imageAdapter.setMaxCount(5);
        imageAdapter.setEditable(true);
        imageAdapter.setSpacing(0);

        dgImages.setAdapter(imageAdapter);
        // The adapter is refreshed empty first; setData below then fills it only when media exist.
        imageAdapter.refresh();

        List<RefundImageEntity> media = service.getMedia();
        imageUrls.clear();

        dgImages.setVisibility(View.VISIBLE);
        llPingzheng.setVisibility(View.VISIBLE);

        if (media != null && media.size() > 0) {
            for (RefundImageEntity item : media) {
                String url = item.getUrl();
                imageUrls.add(url);
            }
            imageAdapter.setData(imageUrls);
        } else {
            dgImages.setVisibility(View.GONE);
            llPingzheng.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_refund_detail;
    }

    @Override
    public void initData(Bundle bundle) {
        showColorStatusBar(R.color.color_title_background);
        setTitle("退款详情");
        loadRefundDetail();
    }

    /**
     * At most one timer runs at a time: startCountdown cancels the previous one, and onDestroy
     * cancels and clears it.
     */
    CountDownTimer countDownTimer;

    /**
     * Counts down time milliseconds, updating the text about once a minute. On finish it reloads
     * the detail, which rebinds the screen and may start the next stage's countdown. Example: 3 h
     * left gives roughly 180 updates and then a reload.
     */
    public void startCountdown(TextView view, long time) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(time, 60000) {
            public void onTick(long millisUntilFinished) {
                view.setText("还剩" + DateUtils.formatDuration(millisUntilFinished));
            }

            public void onFinish() {
                loadRefundDetail();

            }
        }.start();
    }

    /**
     * Asynchronous and does nothing without an id. A response is bound only when data, service and
     * confirm are all non-null. service is stored even when confirm is null, so the click handlers
     * see the new service even if the screen was not rebound.
     */
    private void loadRefundDetail() {
        if (TextUtils.isEmpty(serviceId)) {
            return;
        }

        ApiClient.getService().getRefundService(serviceId).enqueue(new ApiCallback<NormalResult<RefundDetailEntity>>() {

            @Override
            public void handleError(int statusCode, ErrorResult.ErrorBean error) {
                super.handleError(statusCode, error);
            }

            @Override
            public void onSuccess(int statusCode, NormalResult<RefundDetailEntity> result) {
                if (result != null && result.getData() != null) {
                    RefundDetailEntity detailEntity = result.getData();
                    Log.e("abc", "data=" + detailEntity.toString());
                    service = detailEntity.getService();
                    ConfirmEntity confirm = detailEntity.getConfirm();
                    // The non-short-circuit & evaluates both null checks; with no side effects the
                    // result equals that of &&.
                    boolean ok = service != null & confirm != null;
                    if (ok) {
                        bindRefundInfo(service, confirm);
                    }
                }
            }
        });

    }

    /**
     * Created on the first call tap with the shop phone known at that time, then reused by later
     * taps even after a reload.
     */
    private CenterScalePopup callPopup;

    /**
     * Dispatches every bound button by view id. Branches that need the loaded service return early
     * while it is null.
     */
    @OnClick({R.id.tv_call, R.id.tv_online, R.id.tv_recall_apply, R.id.tv_modify_apply, R.id.tv_seeLog, R.id.tv_contact, R.id.tv_ship_number, R.id.tv_checke_schedule})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_call:
                if (service == null) {
                    return;
                }
                ShopInfoBean shop = service.getShop();
                if (shop != null) {
                    String phone = shop.getTelephone();

                    if (callPopup == null) {
                        callPopup = new CenterScalePopup(activity, phone, "呼叫", "取消", new CenterScalePopup.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(View view) {
                                switch (view.getId()) {
                                    case R.id.tv_cancel:
                                        callPopup.dismiss();
                                        break;
                                    case R.id.tv_sure:
                                        // ACTION_DIAL opens the dialer with the number filled in;
                                        // the user still places the call.
                                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                                        callPopup.dismiss();
                                        break;
                                }
                            }
                        });

                    }
                }
                // When the shop is missing and no popup was made earlier, the tap shows nothing.
                if (callPopup != null) {
                    callPopup.showPopupWindow();
                }
                break;
            case R.id.tv_online:
                // Opens chat with the user returned by getKefu; see openChatWithUser.
                openChatWithUser();
                break;
            case R.id.tv_contact:
                if (service == null) {
                    return;
                }
                ShopInfoBean shop1 = service.getShop();
                if (shop1 != null) {
                    // Starts a chat with the shop's user id. Nothing happens when the shop is
                    // null.
                    String userid = shop1.getUserid();
                    ChatActivity.startChatWithUserId(activity, userid);
                }
                break;
            case R.id.tv_recall_apply:

                // Created once and reused. Confirming calls cancelRefund and dismisses right away,
                // without waiting for the response.
                if (recallPopup == null) {
                    recallPopup = new CenterScalePopup(activity, "您将撤销本次申请，如果问题未解决，您还可以再次发起。确定撤销吗？", "确定", "取消", new CenterScalePopup.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(View view) {
                            switch (view.getId()) {
                                case R.id.tv_cancel:
                                    recallPopup.dismiss();
                                    break;
                                case R.id.tv_sure:
                                    cancelRefund();
                                    recallPopup.dismiss();
                                    break;
                            }
                        }
                    });

                }
                recallPopup.showPopupWindow();
                break;
            case R.id.tv_modify_apply:
                if (service == null) {
                    return;
                }
                ServiceBean.TypeBean type = service.getType();
                if (type == null) {
                    return;
                }
                // Reopens the apply screen for the same SKU with the service's type code and id
                // and a true flag; a missing type stops here.
                ApplyRefundActivity.launchForSku(activity, service.getOrder_sku(), type.getCode(), service.getId(), true);
                break;
            case R.id.tv_seeLog:
                if (service != null) {
                    ConsultBean consult = service.getConsult();

                    if (consult != null) {
                        ConsultExpressBean express = consult.getExpress();
                        if (express != null) {
                            // Opens tracking for the return shipment only when both the consult
                            // and its express data exist.
                            ExpressDetailActivity.startWithExpress(activity, express.getName(), express.getPhone(), express.getSn(), express.getCode());
                        }
                    }
                }
                break;
            case R.id.tv_ship_number:
                //填写物流信息
                if (service == null) {
                    return;
                }
                OrderSkuEntity orderSku = service.getOrder_sku();
                OrderItemBean orderItem = service.getOrder_item();
                if (orderSku != null && orderItem != null) {
                    // Both the SKU and the order item are required, because the logistics screen
                    // takes the item name and the SKU.
                    WriteReturnLogisticsActivity.launch(activity, service.getId(), orderItem.getName(), orderSku);
                }
                break;
            case R.id.tv_checke_schedule:
                //查看进度
                if (service == null) {
                    return;
                }
                // Opens the progress screen for this request id.
                ProgressInquiryActivity.start(activity, service.getId());

                break;
        }
    }

    private CenterScalePopup recallPopup;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK) {
            if (requestCode == 111) {
                // 重新加载详情
                loadRefundDetail();
            }
        }
    }

    /**
     * 打开与用户的聊天
     */
    private void openChatWithUser() {
        // Only onSuccess is overridden, so errors go to ApiCallback's default handling. The chat
        // opens only when both the result and its data are non-null.
        ApiClient.getService().getKefu().enqueue(new ApiCallback<NormalResult<UserResult>>() {
            @Override
            public void onSuccess(int statusCode, NormalResult<UserResult> result) {
                if (result != null) {
                    UserResult userResult = result.getData();
                    if (userResult != null) {
                        UserEntity user = userResult.getUser();
                        ChatActivity.startChatWithUser(activity, user, null, 1);
                    }
                }
            }
        });
    }

    /**
     * 撤回退款
     */
    private void cancelRefund() {
        // Withdraws the loaded request. On an OK result it shows a toast and closes the screen. A
        // non-OK result leaves the screen as it is, and errors go to the default handler.
        if (service == null) {
            return;
        }
        ApiClient.getService().cancelService(service.getId()).enqueue(new ApiCallback<MessageResult>() {

            @Override
            public void handleError(int statusCode, ErrorResult.ErrorBean error) {
                super.handleError(statusCode, error);
            }

            @Override
            public void onSuccess(int statusCode, MessageResult result) {
                if (ResultUtils.isOkResult(result)) {
                    ToastUtils.show(activity, "撤回申请成功！");
                    finish();
                }
            }
        });

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        serviceId = intent.getStringExtra("serviceId");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (callPopup != null && callPopup.isShowing()) {
            callPopup.dismiss();
        }
        if (recallPopup != null && recallPopup.isShowing()) {
            recallPopup.dismiss();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
