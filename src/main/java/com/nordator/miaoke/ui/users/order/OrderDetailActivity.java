/*
 * Shows the full detail of one order. initData takes the order id from the ORDER extra or from a
 * deep-link query parameter, loadOrderDetail fetches the order, and showOrder redraws every
 * section from the order's type, status, transport mode and first SKU. The action button and the
 * cancel button lead to payment, cancellation, receipt confirmation or a pickup/experience code
 * popup. After a successful action the status is set on orderEntity, the screen is redrawn at once
 * and the order is fetched again. Orders of type 1 and 4 also load their purchased tree codes or
 * tickets into a compact list that becomes one summary row above five items. The screen observes
 * the shared ObservableData from creation until destroy and finishes itself when notified with
 * state 3.
 */
package com.nordator.miaoke.ui.users.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.bases.ObservableData;
import com.nordator.miaoke.commons.DateUtils;
import com.nordator.miaoke.commons.PriceFormatter;
import com.nordator.miaoke.commons.ResultUtils;
import com.nordator.miaoke.commons.TagSpanUtils;
import com.nordator.miaoke.entities.AddRessEntity;
import com.nordator.miaoke.entities.CaptchaBean;
import com.nordator.miaoke.entities.ExpressTrace;
import com.nordator.miaoke.entities.MyTreeEntity;
import com.nordator.miaoke.entities.NewTreeEntity;
import com.nordator.miaoke.entities.OrderEntity;
import com.nordator.miaoke.entities.OrderExtraEntity;
import com.nordator.miaoke.entities.OrderSkuEntity;
import com.nordator.miaoke.entities.ProjectShopEntity;
import com.nordator.miaoke.entities.TicketBean;
import com.nordator.miaoke.entities.TicketEntity;
import com.nordator.miaoke.entities.TreeCodeListBean;
import com.nordator.miaoke.entities.UserAddressEntity;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.MessageResult;
import com.nordator.miaoke.entities.results.MyTreeResult;
import com.nordator.miaoke.entities.results.NewTreeResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.OrderResult;
import com.nordator.miaoke.ui.adapter.TicketAdapter;
import com.nordator.miaoke.ui.discover.ProjectShopActivity;
import com.nordator.miaoke.ui.pay.PayActivity;
import com.nordator.miaoke.ui.ticket.TicketDetailActivity;
import com.nordator.miaoke.ui.tree.RenewActivity;
import com.nordator.miaoke.ui.tree.TreeHomeNewActivity;
import com.nordator.miaoke.ui.tree.WikiAdapter;
import com.nordator.miaoke.ui.tree.WrapContentLinearLayoutManager;
import com.nordator.miaoke.ui.users.MyTreeAdapter;
import com.nordator.miaoke.widgets.alert.OrderCancelDialog;
import com.nordator.miaoke.widgets.popu.CenterScalePopup;
import com.nordator.miaoke.widgets.popuwindows.CommonPopupWindow;
import com.nordator.miaoke.widgets.scroller.NoScrollListView;
import com.nordator.miaoke.widgets.space.LineHorizontal;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.utils.StringUtils;
import com.nordator.miaokecore.utils.ToastUtils;
import com.nordator.miaokecore.zxing.encoding.QrCodeEncoder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * 传入参数：ORDER，订单ID
 */
public class OrderDetailActivity extends AbsActivity implements View.OnClickListener, Observer, BaseQuickAdapter.OnItemChildClickListener {

    /** This screen, under the name the code below uses for it. */
    private final OrderDetailActivity mContext = this;

    /**
     * Latest order from the server. It is null until the first fetch succeeds, and the click
     * handlers and requests that need the order read it from here rather than from a showOrder
     * argument.
     */
    private OrderEntity orderEntity;
    private GoodsInOrderDetailAdapter goodsAdapter;
    private OrderCancelDialog cancelDialog;
    private ImageView qrCodeImage;
    private RelativeLayout expressLayout;
    private TextView expressInfoText;
    private TextView energyText;
    private TextView expressTimeText;
    private LineHorizontal expressLine;
    private CenterScalePopup confirmReceivePopup;
    private CenterScalePopup cancelConfirmPopup;
    private TextView afterSaleText;
    private TextView contactLabelText;
    private TextView dateLabelText;
    private RelativeLayout afterSaleLayout;
    private RelativeLayout discountLayout;
    /**
     * Time of the last finish triggered by update, used to drop a second state-3 notice that
     * arrives within one second.
     */
    private long lastFinishTime;
    private ObservableData observableData;
    private RelativeLayout treeCodeLayout;
    private LinearLayout noteLayout;
    private LinearLayout noteBottomLayout;
    private LinearLayout noteBottomLayout2;
    private TextView noteExpandText;
    private TextView treeCodeText;
    private TextView dateText;
    private TextView methodText;
    private TextView methodText2;
    private TextView exchangeAddressText;
    private TextView exchangeAddressText2;
    private TextView entryAddressText;
    private TextView entryAddressText2;
    private TextView refundText;
    private TextView refundText2;
    private TextView moneyText;
    private TextView moneyText2;
    private TextView introText;
    private TextView introText2;
    private RelativeLayout methodLayout;
    private RelativeLayout methodLayout2;
    private RelativeLayout dateLayout;
    private RelativeLayout exchangeAddressLayout;
    private RelativeLayout exchangeAddressLayout2;
    private RelativeLayout entryAddressLayout;
    private RelativeLayout entryAddressLayout2;
    private RelativeLayout refundLayout;
    private RelativeLayout refundLayout2;
    private RelativeLayout moneyLayout;
    private RelativeLayout moneyLayout2;
    private RelativeLayout introLayout;
    private RelativeLayout introLayout2;
    private RelativeLayout rootLayout;
    private LinearLayout contactLayout;
    private TextView contactText;
    private TextView contactPhoneText;
    private TextView collapseText;
    private TextView collapseText2;
    private TextView payTimeText;
    private TextView sendTimeText;
    private TextView finishTimeText;
    private RecyclerView purchasedList;
    private LinearLayout typeContainer;
    private LinearLayout typeLayout;
    private ImageView typeIcon;
    private TextView typeNameText;
    /**
     * Order id from the launching intent or deep link. It is used for the detail, tree-code and
     * captcha requests, while cancel, confirm, pay, trees and tickets send the order's order_sn
     * instead.
     */
    private String orderId;
    private RelativeLayout bottomLayout;
    private TextView operatorText;
    private TextView cancelText;
    private TextView statusText;
    private ImageView statusImage;
    private TextView statusDescText;
    private LinearLayout addressLayout;
    private TextView receiverText;
    private TextView receiverPhoneText;
    private TextView receiveAddressText;
    private TextView shopNameText;
    private NoScrollListView goodsListView;
    private TextView remarkText;
    private TextView goodsAmountText;
    private TextView deliverFeeText;
    private TextView discountPriceText;
    private TextView allMoneyText;
    private LinearLayout otherInfoLayout;
    private TextView orderSnText;
    private TextView orderTimeText;
    private CommonPopupWindow ticketPopup;
    /**
     * Backs the tree popup adapter and the positions read in onItemChildClick. First-page loads
     * clear it and later pages append to it.
     */
    private final List<MyTreeEntity> trees = new ArrayList<>();
    private CommonPopupWindow treePopup;
    private MyTreeAdapter treeListAdapter;
    private SmartRefreshLayout treeRefreshLayout;
    /**
     * Wiki entries of the tree last picked in the tree popup. loadTreeWiki replaces them only when
     * the response has entries.
     */
    private List<NewTreeEntity.TypeBean.WikiBean> wikiList = new ArrayList<>();
    private CommonPopupWindow wikiPopup;
    private String wikiTreeName = "";
    /**
     * Name of the first SKU, passed to the tree list screen when more than five trees exist.
     */
    private String skuName = "";
    /**
     * Item id of the first SKU, passed to the ticket list screen when more than five tickets
     * exist.
     */
    private String itemId = "";
    /**
     * Tickets of this order, shared by the compact ticket list, the ticket popup and load-more
     * paging.
     */
    private List<TicketBean> tickets = new ArrayList<>();
    private CommonPopupWindow codePopup;
    /**
     * Delivery type of the first SKU, stored by showOrder so the expand-notes handler knows which
     * notes block to open.
     */
    private int deliveryType;
    /**
     * Request code for PayActivity; onActivityResult reacts only to results carrying it.
     */
    private final int payRequestCode = 123;
    private boolean verified = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    /**
     * Runs setup in a fixed order: register as observer, resolve the order id, bind views, then
     * fetch. The fetch callback writes into the bound views, so binding must come first.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        showColorStatusBar(R.color.color_title_background);
        observableData = ObservableData.getInstance();
        observableData.addObserver(this);
        orderId = getIntent().getStringExtra("ORDER");
        // When the extra is missing or empty, the id comes from the launch URI's query parameter
        // named by a string resource. With no URI the id stays empty and no fetch is sent.
        if (TextUtils.isEmpty(orderId)) {//没有ID
            Uri uri = getIntent().getData();//获取ID
            if (uri != null) {
                orderId = uri.getQueryParameter(getString(R.string.scheme_params_order));
            }
        }
        setTitle("订单详情");
        initViews();
        loadOrderDetail();
    }

    /**
     * Binds every view once. The fields stay fixed for the life of the screen, and showOrder only
     * changes their text and visibility; taps on the action, cancel, shop name, express and
     * after-sale views go to onClick.
     */
    private void initViews() {
        energyText = findViewById(R.id.tv_all_eg);
        typeLayout = findViewById(R.id.ll_type);
        typeContainer = findViewById(R.id.ll_type1);
        purchasedList = findViewById(R.id.rlv_tree_code);
        typeIcon = findViewById(R.id.iv_type);
        typeNameText = findViewById(R.id.tv_type_name);
        rootLayout = findViewById(R.id.rl_bg);
        discountLayout = findViewById(R.id.rl_di);
        discountPriceText = findViewById(R.id.tv_diPrice);
        bottomLayout = findViewById(R.id.rl_bottom_layout);
        operatorText = findViewById(R.id.tv_order_operator);
        contactLabelText = findViewById(R.id.tv_lianxi);
        dateLabelText = findViewById(R.id.tv_tiyan_data);
        cancelText = findViewById(R.id.tv_order_cancel);
        statusText = findViewById(R.id.tv_order_status);
        afterSaleLayout = findViewById(R.id.Rl_saleafter);
        afterSaleText = findViewById(R.id.tv_saleafter);
        statusImage = findViewById(R.id.img_goodState);
        statusDescText = findViewById(R.id.tv_order_status_desc);
        addressLayout = findViewById(R.id.rl_address_layout);
        receiverText = findViewById(R.id.tv_receiver);
        receiverPhoneText = findViewById(R.id.tv_receiver_phone);
        receiveAddressText = findViewById(R.id.tv_receive_address);
        shopNameText = findViewById(R.id.tv_shop_name);
        goodsListView = findViewById(R.id.nslv_goods_list);
        remarkText = findViewById(R.id.tv_remark);
        goodsAmountText = findViewById(R.id.tv_goods_all_count);
        deliverFeeText = findViewById(R.id.tv_deliver_fee);
        allMoneyText = findViewById(R.id.tv_all_money);
        otherInfoLayout = findViewById(R.id.ll_order_other_info);
        orderSnText = findViewById(R.id.tv_order_sn);
        orderTimeText = findViewById(R.id.tv_order_time);
        expressLine = findViewById(R.id.LineHorizontal_line);
        expressLayout = findViewById(R.id.layout_express);
        expressInfoText = findViewById(R.id.tv_expressInfo);
        expressTimeText = findViewById(R.id.tv_expressTime);
        payTimeText = findViewById(R.id.tv_orderpay_time);
        sendTimeText = findViewById(R.id.tv_ordersend_time);
        finishTimeText = findViewById(R.id.tv_orderfinsh_time);
        qrCodeImage = findViewById(R.id.img_qrcode);
        treeCodeLayout = findViewById(R.id.ll_treeCode);
        contactLayout = findViewById(R.id.ll_adr);
        noteLayout = findViewById(R.id.ll_note);
        noteBottomLayout = findViewById(R.id.ll_note_bottom);
        noteBottomLayout2 = findViewById(R.id.ll_note_bottom2);
        noteExpandText = findViewById(R.id.tv_note_expland);
        treeCodeText = findViewById(R.id.tv_treeCode);
        dateText = findViewById(R.id.tv_date);
        contactText = findViewById(R.id.tv_contact);
        contactPhoneText = findViewById(R.id.tv_contact_phone);
        collapseText = findViewById(R.id.tv_tickt_collapse);
        collapseText2 = findViewById(R.id.tv_tickt_collapse2);
        methodText = findViewById(R.id.tv_method);
        methodText2 = findViewById(R.id.tv_method2);
        exchangeAddressText = findViewById(R.id.tv_exchange_dre);
        exchangeAddressText2 = findViewById(R.id.tv_exchange_dre2);
        entryAddressText = findViewById(R.id.tv_into_dre);
        entryAddressText2 = findViewById(R.id.tv_into_dre2);
        refundText = findViewById(R.id.tv_refund);
        refundText2 = findViewById(R.id.tv_refund2);
        moneyText = findViewById(R.id.tv_money);
        moneyText2 = findViewById(R.id.tv_money2);
        introText = findViewById(R.id.tv_intro);
        introText2 = findViewById(R.id.tv_intro2);
        methodLayout = findViewById(R.id.Rl_method);
        methodLayout2 = findViewById(R.id.Rl_method2);
        dateLayout = findViewById(R.id.Rl_date);
        exchangeAddressLayout = findViewById(R.id.Rl_exchange_dre);
        exchangeAddressLayout2 = findViewById(R.id.Rl_exchange_dre2);
        entryAddressLayout = findViewById(R.id.Rl_into_dre);
        entryAddressLayout2 = findViewById(R.id.Rl_into_dre2);
        refundLayout = findViewById(R.id.Rl_refund);
        refundLayout2 = findViewById(R.id.Rl_refund2);
        moneyLayout = findViewById(R.id.Rl_money);
        moneyLayout2 = findViewById(R.id.Rl_money2);
        introLayout = findViewById(R.id.Rl_intro);
        introLayout2 = findViewById(R.id.Rl_intro2);
        operatorText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        shopNameText.setOnClickListener(this);
        expressLayout.setOnClickListener(this);
        afterSaleText.setOnClickListener(this);
        // Expanding opens the notes block that matches deliveryType: the first block for 4100,
        // 4200, 4101 and 4201, the second for 6000. For any other type the expand link is only
        // hidden and nothing opens.
        noteExpandText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDetailActivity.this.noteExpandText.setVisibility(View.GONE);
                if (OrderDetailActivity.this.deliveryType == 4100 ||
                        OrderDetailActivity.this.deliveryType == 4200 ||
                        OrderDetailActivity.this.deliveryType == 4101 ||
                        OrderDetailActivity.this.deliveryType == 4201) {
                    OrderDetailActivity.this.noteBottomLayout.setVisibility(View.VISIBLE);
                    OrderDetailActivity.this.collapseText.setVisibility(View.VISIBLE);
                } else if (OrderDetailActivity.this.deliveryType == 6000) {
                    OrderDetailActivity.this.noteBottomLayout2.setVisibility(View.VISIBLE);
                    OrderDetailActivity.this.collapseText2.setVisibility(View.VISIBLE);
                }
            }
        });
        // Collapsing hides the first notes block and brings the expand link back, so expand and
        // collapse can repeat any number of times.
        collapseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDetailActivity.this.collapseText.setVisibility(View.GONE);
                OrderDetailActivity.this.noteBottomLayout.setVisibility(View.GONE);
                OrderDetailActivity.this.noteExpandText.setVisibility(View.VISIBLE);
            }
        });
        // Same as the handler above, for the second notes block used by delivery type 6000.
        collapseText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDetailActivity.this.collapseText2.setVisibility(View.GONE);
                OrderDetailActivity.this.noteBottomLayout2.setVisibility(View.GONE);
                OrderDetailActivity.this.noteExpandText.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 获取完整订单信息
     */
    private void loadOrderDetail() {
        // An empty id sends no request, so the views keep what the layout defines.
        if (!TextUtils.isEmpty(orderId)) {
            ApiClient.getService().getOrder(orderId).enqueue(new ApiCallback<NormalResult<OrderResult>>() {
                @Override
                public void onSuccess(int code, NormalResult<OrderResult> result) {
                    // A null result or null data leaves the previous order and screen untouched.
                    // orderEntity is assigned before drawing because the click handlers read that
                    // field.
                    if (result != null) {
                        OrderResult resultData = result.getData();
                        if (resultData != null) {
                            orderEntity = resultData.getOrder();
                            showOrder(orderEntity);
                        }
                    }
                }
            });
        }
    }

    /**
     * 绘制订单信息
     *
     * @param order 订单数据
     */
    private void showOrder(OrderEntity order) {
        // Redraws the whole screen from one order. It runs again after cancel, confirm or payment,
        // so most sections set their visibility both ways instead of relying on layout defaults.
        // Sections are filled in this order: type blocks, energy discount, express trace, status,
        // addresses, goods and totals, SKU notes, order times, then the order QR code.
        if (order != null) {
            // Both blocks start hidden, and the type branches below show at most one of them. A
            // type not listed here, or type 3 with a transport other than 0 or 1, keeps both
            // hidden.
            addressLayout.setVisibility(View.GONE);
            contactLayout.setVisibility(View.GONE);
            if (order.getType() == 1) {
                typeContainer.setVisibility(View.VISIBLE);
                // Tree codes arrive asynchronously; showTreeCodes later fills the purchased
                // section shown here, or hides it if there are none.
                loadTreeCodes();//树 调用树码接口
                addressLayout.setVisibility(View.GONE);
                contactLayout.setVisibility(View.VISIBLE);
            } else if (order.getType() == 2) {
                addressLayout.setVisibility(View.GONE);
                contactLayout.setVisibility(View.VISIBLE);
            } else if (order.getType() == 3) {
                if (order.getTransport() == 1) {
                    addressLayout.setVisibility(View.VISIBLE);
                    contactLayout.setVisibility(View.GONE);
                } else if (order.getTransport() == 0) {
                    addressLayout.setVisibility(View.GONE);
                    contactLayout.setVisibility(View.VISIBLE);
                }
            } else if (order.getType() == 4) {
                typeContainer.setVisibility(View.VISIBLE);
                // A null cursor asks for the first page, which clears tickets before the new ones
                // are added.
                loadTickets(null);//票券列表
                addressLayout.setVisibility(View.GONE);
                contactLayout.setVisibility(View.VISIBLE);
            } else if (order.getType() == 6) {
                addressLayout.setVisibility(View.GONE);
                contactLayout.setVisibility(View.VISIBLE);
            }
            // The discount is the order's energy divided by the shop's energy exchange value,
            // truncated to a whole number before formatting. For example, energy 250 with exchange
            // value 100 gives 2.5, and 2 is formatted. With zero energy, fixed zero texts are
            // shown and the shop is not read.
            if (order.getEnergy() != 0) {
                discountPriceText.setText("-" + PriceFormatter.formatYuanPrefix((int) (Double.valueOf(order.getEnergy()) / Double.valueOf(order.getShop().getEnergy_exchange_value()))));
                energyText.setText(order.getEnergy() + "g");
            } else {
                discountPriceText.setText("-¥0.00");
                energyText.setText("0g");
            }
            int status = order.getStatus();
            List<ExpressTrace> traces = order.getExpress_trace();
            // Only the first trace entry is shown, and tapping the section opens the full trace. A
            // null first entry hides the section just as an empty list does.
            if (traces != null && traces.size() > 0) {
                expressLayout.setVisibility(View.VISIBLE);
                expressLine.setVisibility(View.VISIBLE);
                ExpressTrace trace = traces.get(0);
                if (trace != null) {
                    String context = trace.getContext();
                    String time = trace.getTime();
                    expressInfoText.setText(context);
                    expressTimeText.setText(DateUtils.formatIsoDate("yyyy-MM-dd HH:mm:ss", time));
                } else {
                    expressLine.setVisibility(View.GONE);
                    expressLayout.setVisibility(View.GONE);
                }
            } else {
                expressLayout.setVisibility(View.GONE);
                expressLine.setVisibility(View.GONE);
            }
            // Pending payment (status 100). The countdown and button setup run only when
            // end_pay_time is non-empty; otherwise only the status text changes.
            if (status == 100) {
                /*待付款*/
                statusText.setText("等待付款");
                if (!TextUtils.isEmpty(order.getEnd_pay_time())) {
                    Date endTime = DateUtils.parseIsoDateTime(order.getEnd_pay_time());
                    // The deadline is compared with ApiClient's server time, not the device clock.
                    Date currentTime = ApiClient.getInstance().getServerTime();
                    long between = endTime.getTime() - currentTime.getTime();
                    // Counts whole minutes left, truncated toward zero. With 90 s left this gives
                    // 1; with 30 s left it gives 0, which shows the timed-out text and hides the
                    // bottom bar. Up to 59 s past the deadline also gives 0. From a full minute
                    // past, the value is negative, the description is hidden and the bottom bar
                    // keeps its earlier visibility.
                    long minutesLeft = between / 1000 / 60;
                    if (minutesLeft >= 0) {
                        statusDescText.setVisibility(View.VISIBLE);
                        if (minutesLeft == 0) {
                            bottomLayout.setVisibility(View.GONE);
                            statusDescText.setText("已超时,将自动取消。");
                        } else {
                            bottomLayout.setVisibility(View.VISIBLE);
                            statusDescText.setText(StringUtils.concat("请在", minutesLeft, "分钟内完成支付，超时将自动取消"));
                        }
                    } else {
                        statusDescText.setVisibility(View.GONE);
                    }
                    cancelText.setVisibility(View.VISIBLE);
                    statusImage.setImageDrawable(getResources().getDrawable(R.mipmap.order_default_image_pay));
                    operatorText.setVisibility(View.VISIBLE);
                    operatorText.setText("立即支付");
                }
            } else if (status == 200) {
                /*待发货*/
                statusText.setText("等待发货");
                statusDescText.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                statusImage.setImageDrawable(getResources().getDrawable(R.mipmap.order_default_image_dlv));
            } else if (status == 500) {
                /*交易关闭*/
                statusText.setText("交易关闭");
                statusDescText.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                statusImage.setImageDrawable(getResources().getDrawable(R.mipmap.order_default_image_close));
            } else if (status == 600) {
                /*待收货*/
                Date expressTime = DateUtils.parseIsoDateTime(order.getExpress_time());
                Date confirmTime = new Date(expressTime.getTime() + 10 * 24 * 60 * 60 * 1000);
                Date currentTime = ApiClient.getInstance().getServerTime();
                long between = confirmTime.getTime() - currentTime.getTime();
                // Remaining whole hours are split into days and hours; for example, 53 hours gives
                // 2 days and 5 hours.
                long hours = between / 1000 / 60 / 60;
                if (hours >= 0) {
                    statusDescText.setVisibility(View.GONE);
                    statusDescText.setText(StringUtils.concat("还剩", hours / 24, '天', hours % 24, "小时自动确认"));
                } else {
                    statusDescText.setVisibility(View.GONE);
                }
                bottomLayout.setVisibility(View.VISIBLE);
                cancelText.setVisibility(View.GONE);
                operatorText.setVisibility(View.VISIBLE);
                // Types 2 and 4 get their own image and status text. Other types use the receipt
                // image and pick the pickup or the delivery wording by whether transport is 0.
                if (order.getType() == 2) {
                    statusImage.setImageDrawable(getResources().getDrawable(R.mipmap.order_not_experienced));
                    statusText.setText("待体验");
                } else if (order.getType() == 4) {
                    statusImage.setImageDrawable(getResources().getDrawable(R.mipmap.order_notused));
                    statusText.setText("等入场");
                } else {
                    statusImage.setImageDrawable(getResources().getDrawable(R.mipmap.order_default_image_rcv));
                    if (order.getTransport() == 0) {
                        statusText.setText("待提货");
                    } else {
                        statusText.setText("等待收货");
                    }
                }
                // Only transport-0 orders of type 2, 3 or 6 relabel the action button as a code
                // button, matching the onClick branch that fetches a captcha. Other orders keep
                // the label already on the button.
                if (order.getTransport() == 0 && (order.getType() == 3 || order.getType() == 6)) {
                    operatorText.setText("提货码");
                } else if (order.getTransport() == 0 && order.getType() == 2) {
                    operatorText.setText("体验码");
                }
            } else if (status == 800) {
                /*交易完成*/
                statusText.setText("交易完成");
                statusDescText.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                statusImage.setImageDrawable(getResources().getDrawable(R.mipmap.order_default_image_fih));
            } else {
                statusText.setText("");
                statusDescText.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
            }
            // A missing express address hides the address block, even for type 3 with transport 1.
            UserAddressEntity address = order.getExpress_address();
            if (address != null) {
                receiverText.setText(StringUtils.concat("收货人：", address.getContact()));
                receiverPhoneText.setText(address.getTelephone());
                receiveAddressText.setText(StringUtils.concat("收货地址：", address.getProvince(), address.getCity(), address.getDistrict(), address.getAddress()));
            } else {
                addressLayout.setVisibility(View.GONE);
            }
            // A missing contact likewise hides the contact block that the type branch showed.
            AddRessEntity contactAddress = order.getAddress();
            if (contactAddress != null) {
                String name = contactAddress.getContact();
                String phone = contactAddress.getTelephone();
                contactText.setText(name);
                contactPhoneText.setText(phone);
            } else {
                contactLayout.setVisibility(View.GONE);
            }
            // The old adapter is cleared and dropped, so each redraw binds a fresh adapter over
            // the new order's SKUs.
            if (goodsAdapter != null) {
                goodsAdapter.clear();
                goodsAdapter = null;
            }
            goodsAdapter = new GoodsInOrderDetailAdapter(order.getSku(), order, mContext);
            goodsListView.setAdapter(goodsAdapter);
            ProjectShopEntity shop = order.getShop();
            if (shop != null) {
                shopNameText.setText(shop.getName());
            }
            remarkText.setText(order.getRemark());
            List<OrderSkuEntity> skus = order.getSku();
            // Everything in this block needs at least one SKU: totals, after-sale label, delivery
            // type and notes. The first SKU alone supplies skuName, itemId, the service status and
            // the delivery type. With no SKUs, these views keep whatever an earlier draw left.
            if (skus != null && skus.size() > 0) {
                OrderSkuEntity sku = skus.get(0);
                skuName = sku.getName();
                itemId = sku.getItem().getItem_id();
                int deliverFee = order.getExpress_amount();
                int goodsTotal = 0;
                for (int i = 0; i < skus.size(); i++) {
                    OrderSkuEntity entity = skus.get(i);
                    // The goods total sums price times quantity; for example, 2 × 1500 plus 1 ×
                    // 800 gives 3800. A delivery fee of zero or less shows the free-delivery text
                    // instead of a price.
                    goodsTotal += entity.getPrice() * entity.getQuantity();
                }
                deliverFeeText.setText(deliverFee <= 0 ? "免运费" : PriceFormatter.formatYuanPrefix(deliverFee));
                goodsAmountText.setText(PriceFormatter.formatYuanPrefix(goodsTotal));
                // The payable total is amount plus express fee minus discount, for example 3800 +
                // 600 − 500 = 3900, and goPay sends the same figure. It reads orderEntity, which
                // is the object every caller here passes in.
                int allPrice = orderEntity.getAmount() + orderEntity.getExpress_amount() - orderEntity.getDiscount_amount();
                allMoneyText.setText(PriceFormatter.formatYuanPrefix(allPrice));
                // For statuses 200, 600 and 800, the after-sale label follows the first SKU's
                // service status. 0 or 500 gives the apply label, 800 gives the refunded label and
                // disables it, and any other value gives the in-progress label, also disabled.
                switch (status) {
                    case 200:
                    case 600:
                    case 800:
                        /*待发货、待收货状态支持售后*/
                        afterSaleLayout.setVisibility(View.GONE);
                        int serviceStatus = sku.getService_status();
                        if (serviceStatus == 0 || serviceStatus == 500) {
                            afterSaleText.setText("申请售后");
                        } else if (serviceStatus == 800) {
                            afterSaleText.setText("退款成功");
                            afterSaleText.setEnabled(false);
                        } else {
                            afterSaleText.setEnabled(false);
                            afterSaleText.setText("售后处理中");
                        }
                        break;
                    default:
                        afterSaleLayout.setVisibility(View.GONE);
                        break;
                }
                int type = sku.getDelivery_type();
                deliveryType = type;
                // For delivery types 1100, 1300, 2100 and 2300, the tree-code row shows the SKU's
                // extra QR text. A null extra, data or text, or an empty text, hides the row; the
                // notes block is hidden for these types.
                if (type == 1100 || type == 1300 ||
                        type == 2100 || type == 2300) {
                    OrderExtraEntity extra = sku.getExtraObj();
                    if (extra != null) {
                        OrderExtraEntity.Data extraData = extra.getData();
                        if (extraData != null) {
                            String qrcodeText = extraData.getQrcode();
                            if (qrcodeText != null) {
                                if (!qrcodeText.equals("")) {
                                    treeCodeLayout.setVisibility(View.VISIBLE);
                                    treeCodeText.setText(qrcodeText);
                                } else {
                                    treeCodeLayout.setVisibility(View.GONE);
                                }
                            } else {
                                treeCodeLayout.setVisibility(View.GONE);
                            }
                        } else {
                            treeCodeLayout.setVisibility(View.GONE);
                        }
                    } else {
                        treeCodeLayout.setVisibility(View.GONE);
                    }
                    noteLayout.setVisibility(View.GONE);
                } else if (type == 4100 || type == 4200 ||
                        type == 4101 || type == 4201) {
                    treeCodeLayout.setVisibility(View.GONE);
                    noteLayout.setVisibility(View.VISIBLE);
                    noteBottomLayout2.setVisibility(View.GONE);
                    String targetDate = sku.getTarget_date();
                    long duration = sku.getDuration();
                    int trycount = sku.getUse_limit();
                    String begin = DateUtils.formatDay("yyyy年MM月dd日", targetDate);
                    // The 1000L keeps the product in long arithmetic. For example, a duration of
                    // 4320 minutes moves the end 259,200,000 ms, three days, past the target date.
                    long endTime = 1000L * 60 * duration + DateUtils.parseDate(targetDate).getTime();
                    Date enddate = new Date(endTime);
                    String end = DateUtils.formatDate("yyyy年MM月dd日", enddate);
                    // A use limit above zero appends the allowed number of uses; zero or less
                    // leaves that part out.
                    if (trycount > 0) {
                        dateText.setText(begin + "至" + end + "内使用有效，限使用" + trycount + "次");
                    } else {
                        dateText.setText(begin + "至" + end + "内使用有效。");
                    }
                    // The lower notes stay collapsed until the expand link is tapped. Each row
                    // below is shown only when its SKU text is non-empty.
                    noteBottomLayout.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(sku.getUsage())) {
                        methodLayout.setVisibility(View.VISIBLE);
                        methodText.setText(sku.getUsage());
                    } else {
                        methodLayout.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(sku.getTicket_address())) {
                        exchangeAddressLayout.setVisibility(View.VISIBLE);
                        exchangeAddressText.setText(sku.getTicket_address());
                    } else {
                        exchangeAddressLayout.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(sku.getEntry_address())) {
                        entryAddressLayout.setVisibility(View.VISIBLE);
                        entryAddressText.setText(sku.getEntry_address());
                    } else {
                        entryAddressLayout.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(sku.getReform())) {
                        refundLayout.setVisibility(View.VISIBLE);
                        refundText.setText(sku.getReform());
                    } else {
                        refundLayout.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(sku.getCost())) {
                        moneyLayout.setVisibility(View.VISIBLE);
                        moneyText.setText(sku.getCost());
                    } else {
                        moneyLayout.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(sku.getRemark())) {
                        introLayout.setVisibility(View.VISIBLE);
                        introText.setText(sku.getRemark());
                    } else {
                        introLayout.setVisibility(View.GONE);
                    }
                } else if (type == 6000) {
                    // Delivery type 6000 relabels the contact and date labels and fills the second
                    // notes block instead of the first.
                    contactLabelText.setText("体验人");
                    dateLabelText.setText("体验时间");
                    treeCodeLayout.setVisibility(View.GONE);
                    noteLayout.setVisibility(View.VISIBLE);
                    noteBottomLayout.setVisibility(View.GONE);
                    /*体验时间*/
                    String start = sku.getStart_time();
                    String end = sku.getEnd_time();
                    String start2;
                    String end2;
                    // start_time and end_time are sliced by position: characters 0–9 are the date
                    // and 11–15 the hour and minute, so both must be at least 16 characters. When
                    // both dates match, the end shows only its time, so a same-day 09:00 to 17:30
                    // prints the date once. Otherwise each side carries its own date.
                    if (start.substring(0, 10).equals(end.substring(0, 10))) {
                        //日期一样
                        start2 = DateUtils.formatDay("yyyy年MM月dd日 ", start.substring(0, 10)) +
                                start.substring(11, 16);
                        end2 = end.substring(11, 16);
                    } else {
                        //日期不一样
                        start2 = DateUtils.formatDay("yyyy年MM月dd日 ", start.substring(0, 10)) +
                                start.substring(11, 16);
                        end2 = DateUtils.formatDay("yyyy年MM月dd日 ", end.substring(0, 10)) +
                                end.substring(11, 16);
                    }
                    dateText.setText(start2 + "至" + end2);
                    noteBottomLayout2.setVisibility(View.GONE);
                    // Cost and refund texts go through TagSpanUtils into span-formatted rows. The
                    // guide's reserve, carry and notice texts and the SKU remark fill the
                    // remaining rows, each hidden when empty.
                    if (!TextUtils.isEmpty(sku.getCost())) {
                        methodLayout2.setVisibility(View.VISIBLE);
                        TagSpanUtils.setTagText(mContext, sku.getCost(), methodText2);
                    } else {
                        methodLayout2.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(sku.getReform())) {
                        exchangeAddressLayout2.setVisibility(View.VISIBLE);
                        TagSpanUtils.setTagText(mContext, sku.getReform(), exchangeAddressText2);
                    } else {
                        exchangeAddressLayout2.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(sku.getGuide().getReserve())) {
                        entryAddressLayout2.setVisibility(View.VISIBLE);
                        entryAddressText2.setText(sku.getGuide().getReserve());
                    } else {
                        entryAddressLayout2.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(sku.getGuide().getCarry())) {
                        refundLayout2.setVisibility(View.VISIBLE);
                        refundText2.setText(sku.getGuide().getCarry());
                    } else {
                        refundLayout2.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(sku.getGuide().getNotice())) {
                        moneyLayout2.setVisibility(View.VISIBLE);
                        moneyText2.setText(sku.getGuide().getNotice());
                    } else {
                        moneyLayout2.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(sku.getRemark())) {
                        introLayout2.setVisibility(View.VISIBLE);
                        introText2.setText(sku.getRemark());
                    } else {
                        introLayout2.setVisibility(View.GONE);
                    }
                }
            }
            // Order number and creation time are set on every draw. Pay, express and close times
            // appear only when present, so a redraw hides them again if the new order lacks them.
            orderSnText.setText(StringUtils.concat("订单编号：", order.getOrder_sn()));
            orderTimeText.setText(StringUtils.concat("下单时间：", DateUtils.formatIsoDate("yyyy-MM-dd HH:mm:ss", order.getCreate_time())));
            if (!TextUtils.isEmpty(order.getPay_time())) {
                payTimeText.setVisibility(View.VISIBLE);
                payTimeText.setText(StringUtils.concat("付款时间：", DateUtils.formatIsoDate("yyyy-MM-dd HH:mm:ss", order.getPay_time())));
            } else {
                payTimeText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(order.getExpress_time())) {
                sendTimeText.setVisibility(View.VISIBLE);
                sendTimeText.setText(StringUtils.concat("发货时间：", DateUtils.formatIsoDate("yyyy-MM-dd HH:mm:ss", order.getExpress_time())));
            } else {
                sendTimeText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(order.getClose_time())) {
                finishTimeText.setVisibility(View.VISIBLE);
                finishTimeText.setText(StringUtils.concat("完成时间：", DateUtils.formatIsoDate("yyyy-MM-dd HH:mm:ss", order.getClose_time())));
            } else {
                finishTimeText.setVisibility(View.GONE);
            }
            // The QR content is the order_sn prefixed with OS.
            showOrderQrCode(order.getOrder_sn());
        }
    }

    /**
     * Routes taps from the views given this listener in initViews.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_saleafter:
                String afterSaleLabel = afterSaleText.getText().toString();
                if(afterSaleLabel.equals("申请售后")){
                }
                break;
            case R.id.tv_order_cancel:
                showCancelDialog(v);
                break;
            case R.id.tv_order_operator:
                // The action depends on the last loaded status. Status 100 opens payment. Status
                // 600 either fetches a pickup or experience code (transport 0 with type 2, 3 or 6)
                // or asks to confirm receipt. Any other status does nothing.
                if (orderEntity != null) {
                    int status = orderEntity.getStatus();
                    int tye = orderEntity.getType();
                    int transportMode = orderEntity.getTransport();
                    switch (status) {
                        case 100:
                            /*控制付款窗口*/
                            goPay();
                            break;
                        case 600:
                            if (transportMode == 0 && (tye == 2 || tye == 3 || tye == 6)) {
                                loadOrderCaptcha();
                            } else {
                                showConfirmReceiptDialog(v);
                            }
                            break;
                    }
                }
                break;
            // Opens the shop screen for the order's shop.
            case R.id.tv_shop_name:
                if (orderEntity != null) {
                    ProjectShopEntity shop = orderEntity.getShop();
                    ProjectShopActivity.startWithShop(mContext, shop);
                }
                break;
            // Opens the full express trace for this order.
            case R.id.layout_express:
                if (orderEntity != null) {
                    ExpressDetailActivity.start(mContext, orderEntity);
                }
                break;
        }
    }

    /**
     * Removes this screen from the shared observable, so it gets no further notices after
     * destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        observableData.deleteObserver(this);
    }

    /**
     * The argument is cast to int, so notifiers must pass an Integer. State 3 closes the screen,
     * but a second state 3 within 1000 ms of the last one is ignored; other states are ignored
     * entirely.
     */
    @Override
    public void update(Observable o, Object arg) {
        int state = (int) arg;
        if (state == 3) {
            long current = Calendar.getInstance().getTimeInMillis();
            if (current - lastFinishTime > 1000) {
                lastFinishTime = current;
                finish();
            }
        }
    }

    /**
     * Starts the screen for an order id, placed in the ORDER extra that initData reads.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("ORDER", id);
        context.startActivity(intent);
    }

    /**
     * Same as start, but with FLAG_ACTIVITY_CLEAR_TOP. If an instance is already in the task, the
     * activities above it are closed and it is brought forward.
     */
    public static void startClearTop(Context context, String id) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("ORDER", id);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Sends the cancel with order_sn, reason, the order version and description. On success the
     * status becomes closed (500) locally and the screen redraws before loadOrderDetail brings the
     * server's copy. A failed result only shows a toast.
     */
    private void cancelOrder(int reason, String description) {
        if (orderEntity != null) {
            ApiClient.getService().cancelOrder(orderEntity.getOrder_sn(), reason, orderEntity.getVersion(), description)
                    .enqueue(new ApiCallback<MessageResult>() {
                        @Override
                        public void onSuccess(int code, MessageResult result) {
                            if (ResultUtils.isOkResult(result)) {
                                ToastUtils.show(mContext, "取消订单成功");
                                orderEntity.setStatus(500);
                                showOrder(orderEntity);
                                loadOrderDetail();
                            } else {
                                ToastUtils.show(mContext, "取消订单失败");
                            }
                        }
                    });
        }
    }

    /**
     * The cancel dialog is built once and reused for later cancels; its confirm popup is built
     * again on each submit.
     */
    private void showCancelDialog(View anchor) {
        if (cancelDialog == null) {
            cancelDialog = new OrderCancelDialog(mContext) {
                @Override
                public void onSubmit(int reason, String description) {
                    // Built for each submit, so it sends this reason and description.
                    cancelConfirmPopup = new CenterScalePopup(mContext, "订单取消后不能恢复，是否取消？", "取消订单", "返回", new CenterScalePopup.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(View v) {
                            switch (v.getId()) {
                                case R.id.tv_sure:
                                    // The request is asynchronous, so the popup is dismissed right
                                    // away without waiting for the result.
                                    cancelOrder(reason, description);
                                    cancelConfirmPopup.dismiss();
                                    break;
                                case R.id.tv_cancel:
                                    cancelConfirmPopup.dismiss();
                                    break;
                                default:
                                    break;

                            }
                        }
                    });
                    cancelConfirmPopup.showPopupWindow();
                }
            };
        }
        cancelDialog.showAtLocation(anchor);
    }

    /**
     * Confirms receipt with order_sn and version. Success marks the order complete (800), redraws
     * at once, then refetches; a failed result only shows a toast.
     */
    private void confirmReceipt() {
        if (orderEntity != null) {
            ApiClient.getService().confirmOrderReceipt(orderEntity.getOrder_sn(), orderEntity.getVersion())
                    .enqueue(new ApiCallback<MessageResult>() {
                        @Override
                        public void onSuccess(int code, MessageResult result) {
                            if (ResultUtils.isOkResult(result)) {
                                ToastUtils.show(mContext, "确认收货成功");
                                orderEntity.setStatus(800);
                                showOrder(orderEntity);
                                loadOrderDetail();
                            } else {
                                ToastUtils.show(mContext, "确认收货失败");
                            }
                        }
                    });
        }
    }

    /**
     * The popup is built on first use and reused afterwards. Its confirm button sends the receipt
     * request and then dismisses.
     */
    private void showConfirmReceiptDialog(View anchor) {
        if (confirmReceivePopup == null) {
            confirmReceivePopup = new CenterScalePopup(mContext, "请收到货后再确认收货。", "确定", "取消", new CenterScalePopup.OnButtonClickListener() {
                @Override
                public void onButtonClick(View v) {
                    switch (v.getId()) {
                        case R.id.tv_sure:
                            confirmReceipt();
                            confirmReceivePopup.dismiss();
                            break;
                        case R.id.tv_cancel:
                            confirmReceivePopup.dismiss();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        confirmReceivePopup.showPopupWindow();
    }


    /**
     * Opens payment with the payable total, the same figure showOrder displays, plus order_sn and
     * end_pay_time. The outcome comes back through onActivityResult with payRequestCode.
     */
    private void goPay() {
        if (orderEntity != null) {
            int amount = orderEntity.getAmount() + orderEntity.getExpress_amount() - orderEntity.getDiscount_amount();
            String endPayTime = orderEntity.getEnd_pay_time();
            PayActivity.start(mContext, amount, orderEntity.getOrder_sn(),endPayTime,payRequestCode);
        }
    }

    /**
     * Encodes the text as a 200-pixel QR code. An encoding failure is only logged, and the image
     * keeps what it had.
     */
    private void showOrderQrCode(String id) {
        try {
            Bitmap bitmap = QrCodeEncoder.createQrCode("OS" + id, 200);
            qrCodeImage.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * A successful payment marks the order awaiting shipment (200) locally, redraws, then
     * refetches. Any other result leaves the screen as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == payRequestCode && resultCode == RESULT_OK) {
            if (orderEntity != null) {
                orderEntity.setStatus(200);
                showOrder(orderEntity);
                loadOrderDetail();
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes trees, the list shown by the tree popup adapter. The wiki button
        // stores the tree name for the popup title and loads its wiki; the renew button opens
        // renewal for that tree.
        MyTreeEntity myTreeEntity = trees.get(position);
        if (view.getId() == R.id.tv_wiki) {
            wikiTreeName = myTreeEntity.getTree().getName();
            loadTreeWiki(myTreeEntity.getTree().getId());
        } else if (view.getId() == R.id.tv_renew) {
            RenewActivity.start(mContext, myTreeEntity);
        }
    }

    /**
     * A new adapter over trees is bound on every call, which happens when the tree popup is
     * opened.
     */
    public void popView(View contentView) {
        // Kept in a field because initTreeRefresh configures the layout through that field.
        treeRefreshLayout = contentView.findViewById(R.id.srl);
        RecyclerView recyclerView = contentView.findViewById(R.id.rlv);
        ImageView colse = contentView.findViewById(R.id.img_colse);
        TextView title = contentView.findViewById(R.id.tv_title);
        title.setText("树");
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        MyTreeAdapter treesAdapter = new MyTreeAdapter(trees);
        // Kept so showTreePopup can notify this adapter when more trees arrive while the popup is
        // open.
        treeListAdapter = treesAdapter;
        treesAdapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(treesAdapter);
        // The close button dismisses whatever treePopup holds at tap time.
        colse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (treePopup != null) {
                    treePopup.dismiss();
                }
            }
        });
        initTreeRefresh();
    }

    /**
     * Binds the ticket popup content to the shared tickets list with paging; the adapter is not
     * kept in a field.
     */
    public void popView2(View contentView){
        SmartRefreshLayout refreshLayout = contentView.findViewById(R.id.srl);
        RecyclerView recyclerView = contentView.findViewById(R.id.rlv);
        ImageView colse = contentView.findViewById(R.id.img_colse);
        TextView title = contentView.findViewById(R.id.tv_title);
        title.setText("票券");
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        TicketAdapter ticketsAdapter = new TicketAdapter(tickets);
        recyclerView.setAdapter(ticketsAdapter);
        colse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ticketPopup != null) {
                    ticketPopup.dismiss();
                }
            }
        });
        initTicketRefresh(refreshLayout);
    }

    /**
     * Pull-down reloads the first page with a null cursor. Pull-up passes the last loaded tree id
     * as the cursor, or null when the list is empty. Both indicators stop after a fixed 1000 ms,
     * not when the response arrives.
     */
    private void initTreeRefresh() {
        treeRefreshLayout.setHeaderTriggerRate(0.5f);
        treeRefreshLayout.setFooterTriggerRate(0.5f);
        treeRefreshLayout.setEnableAutoLoadMore(false);
        treeRefreshLayout.setDisableContentWhenLoading(true);
        treeRefreshLayout.setDisableContentWhenRefresh(true);
        treeRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                loadTrees(null);
                refreshLayout.finishRefresh(1000);
            }
        });
        treeRefreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                String lastid = trees.isEmpty() ? null : trees.get(trees.size() - 1).getId();
                loadTrees(lastid);
                refreshlayout.finishLoadMore(1000);
            }
        });
    }
    /**
     * Same paging setup for tickets, using the last ticket's id as the cursor.
     */
    private void initTicketRefresh(SmartRefreshLayout refreshLayout) {
        refreshLayout.setHeaderTriggerRate(0.5f);
        refreshLayout.setFooterTriggerRate(0.5f);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                loadTickets(null);
                refreshLayout.finishRefresh(1000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                String lastid = tickets.get(tickets.size() - 1).getId();
                loadTickets(lastid);
                refreshlayout.finishLoadMore(1000);
            }
        });
    }

    /**
     * Needs orderEntity loaded, because the request uses its order_sn. A null cursor clears trees
     * first. Every response with data then calls showTreePopup, which refreshes the open popup or
     * opens a new one.
     */
    public void loadTrees(String lastid) {
        ApiClient.getService().getUserTrees(orderEntity.getOrder_sn(), lastid).enqueue(new ApiCallback<NormalResult<MyTreeResult>>() {
            @Override
            public void handleError(int code, ErrorResult.ErrorBean errorResult) {
                super.handleError(code, errorResult);
            }

            @Override
            public void onSuccess(int code, NormalResult<MyTreeResult> result) {
                if (lastid == null) {
                    trees.clear();
                }
                if (result != null) {
                    MyTreeResult data = result.getData();
                    if (data != null) {
                        List<MyTreeEntity> myTreeEntityList = data.getTree();
                        trees.addAll(myTreeEntityList);
                        showTreePopup();
                    }
                }
            }
        });
    }
    /**
     * Needs orderEntity loaded for its order_sn. A null or empty cursor clears tickets first. A
     * page with tickets appends them and rebuilds the compact list; an empty or missing page hides
     * the purchased section, on the first page or any later one.
     */
    public void loadTickets(String lastid) {
        ApiClient.getService().listUserTickets(lastid, -1, -1, orderEntity.getOrder_sn()).enqueue(new ApiCallback<NormalResult<TicketEntity>>() {
            @Override
            public void onSuccess(int i, NormalResult<TicketEntity> result) {
                if (result != null) {
                    if (TextUtils.isEmpty(lastid)) {
                        // 清除旧数据
                        tickets.clear();
                    }
                    TicketEntity data = result.getData();
                    if (data != null) {
                        List<TicketBean> ticketEntities = data.getTicket();
                        if (ticketEntities != null && ticketEntities.size() > 0) {
                            tickets.addAll(ticketEntities);
                            showTickets();
                        }else{
                            typeContainer.setVisibility(View.GONE);
                        }
                    }else{
                        typeContainer.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    /**
     * Fetches the tree's type wiki. Only a non-empty list replaces wikiList and opens the popup;
     * otherwise nothing changes.
     */
    private void loadTreeWiki(String id) {
        ApiClient.getService().getTree(id).enqueue(new ApiCallback<NormalResult<NewTreeResult>>() {
            @Override
            public void handleError(int code, ErrorResult.ErrorBean errorResult) {
                super.handleError(code, errorResult);
            }

            @Override
            public void onSuccess(int code, NormalResult<NewTreeResult> result) {
                if (result != null) {
                    NewTreeEntity.TypeBean type = result.getData().getTree().getType();
                    if (type != null) {
                        List<NewTreeEntity.TypeBean.WikiBean> wiki = type.getWiki();
                        if (wiki != null && wiki.size() > 0) {
                            wikiList.clear();
                            wikiList.addAll(wiki);
                            showWikiPopup();
                        }
                    }
                }
            }
        });
    }

    /**
     * If the popup is already showing, it stays as is and its adapter is told the list changed.
     * Otherwise a new content view is inflated and bound.
     */
    public void showTreePopup() {
        if (treePopup != null && treePopup.isShowing()) {
            if (treeListAdapter != null) {
                treeListAdapter.notifyDataSetChanged();
            }
            return;
        }
        // When the popup is not showing, a new content view and popup are built and anchored to
        // the bottom of the root layout.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.order_detail_tree_popup, null);
        popView(contentView);
        treePopup = new CommonPopupWindow.Builder(mContext)
                .setView(contentView)
                .setWidthAndHeight(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                .setBackGroundLevel(0.5f)
                .setOutsideTouchable(true)
                .create();
        treePopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The view is inflated and bound before the showing check. A call while the popup is open
     * builds a view that is dropped, and the open popup keeps its own view.
     */
    public void showWikiPopup() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_wiki, null);
        initWikiPopup(contentView);
        if (wikiPopup != null && wikiPopup.isShowing()) return;
        wikiPopup = new CommonPopupWindow.Builder(mContext)
                .setView(contentView)
                .setWidthAndHeight(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                .setBackGroundLevel(0.5f)
                .setOutsideTouchable(true)
                .create();
        wikiPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }
    /**
     * Same order as showWikiPopup: a call while the code popup is open binds a view that is never
     * shown.
     */
    public void showCodePopup(String id) {
        View codePopupView = LayoutInflater.from(mContext).inflate(R.layout.pop_code, null);
        initCodePopup(id, codePopupView);
        if (codePopup != null && codePopup.isShowing()) return;
        codePopup = new CommonPopupWindow.Builder(mContext)
                .setView(codePopupView)
                .setWidthAndHeight(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                .setBackGroundLevel(0.5f)
                .setOutsideTouchable(true)
                .create();
        codePopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }
    private void initWikiPopup(View popupView) {
        View view = popupView.findViewById(R.id.rl_cha);
        // The close area reads wikiPopup at tap time and dismisses that popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wikiPopup.dismiss();
            }
        });
        TextView tvName = popupView.findViewById(R.id.tv_name);
        tvName.setText(wikiTreeName);
        RecyclerView recyclerView = popupView.findViewById(R.id.rlv);

        // The adapter wraps the shared wikiList directly.
        WikiAdapter wikiAdapter = new WikiAdapter(mContext, wikiList);
        LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(wikiAdapter);
    }
    private void initCodePopup(String id,View popupView) {
        // An empty id returns before anything is bound, leaving the inflated view with its layout
        // defaults, and the caller still shows it.
        if(TextUtils.isEmpty(id)){
            return;
        }
        ImageView QR_code = popupView.findViewById(R.id.iv_QR_code);
        ImageView bar_code = popupView.findViewById(R.id.iv_bar_code);
        RelativeLayout rl_cha = popupView.findViewById(R.id.rl_cha);
        TextView tv_bar_code = popupView.findViewById(R.id.tv_bar_code);
        TextView tv_hisdongtai = popupView.findViewById(R.id.tv_hisdongtai);
        // The title reads experience code for type 2 and pickup code for types 3 and 6; other
        // types keep the layout text.
        if(orderEntity.getType()==2){
            tv_hisdongtai.setText("体验码");
        }
        else if(orderEntity.getType()==3||orderEntity.getType()==6){
            tv_hisdongtai.setText("提货码");
        }
        try {
            // QR and barcode sizes come from dimension resources. A QR encoding failure is only
            // logged, and the barcode and its text are still set.
            Bitmap bitmap = QrCodeEncoder.createQrCode(id, (int) mContext.getResources().getDimension(R.dimen.x290));
            QR_code.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        Bitmap bitmap2 = QrCodeEncoder.createBarCode(id, (int)
                        mContext.getResources().getDimension(R.dimen.a960),
                (int) mContext.getResources().getDimension(R.dimen.x90));
        bar_code.setImageBitmap(bitmap2);
        tv_bar_code.setText(id);
        rl_cha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                codePopup.dismiss();
            }
        });
    }
    private void loadTreeCodes() {
        // Uses orderId rather than order_sn, with a null second argument.
        ApiClient.getService().getOrderTreeQrcodes(orderId, null).enqueue(new ApiCallback<TreeCodeListBean>() {
            @Override
            public void onSuccess(int code, TreeCodeListBean result) {
                if (result != null) {
                    showTreeCodes(result.getData().getTree_qrcodes());
                }
            }
        });
    }
    public void loadOrderCaptcha() {
        // Fetches the order's pickup or experience code and shows it as QR and bar codes in the
        // code popup.
        ApiClient.getService().getOrderCaptcha(orderId).enqueue(new ApiCallback<CaptchaBean>() {
            @Override
            public void onSuccess(int i, final CaptchaBean result) {
                if (result != null) {
                    showCodePopup(result.getData().getOrder_captcha().getCode());
                }
            }
        });
    }

    /**
     * 树数量控制
     *
     * @param list 列表数据
     */
    private void showTreeCodes(List<TreeCodeListBean.DataBean.TreeQrcodesBean> list) {
        // Up to five codes each get their own row. With more, one summary row shows the count and
        // opens the full list; for example, 7 codes make getItemCount return 1 and the row show 7.
        // An empty list hides the purchased section.
        if(list.size()!=0) {
            if (list.size() <= 5) {
                typeLayout.setVisibility(View.VISIBLE);
            } else {
                typeLayout.setVisibility(View.GONE);
            }
            typeIcon.setBackground(getResources().getDrawable(R.mipmap.order_trees));
            typeNameText.setText("已购树");
            purchasedList.setFocusable(false);
            purchasedList.setLayoutManager(new LinearLayoutManager(mContext));
            MultiItemTypeAdapter<TreeCodeListBean.DataBean.TreeQrcodesBean> treeAdapter
                    = new CommonAdapter<TreeCodeListBean.DataBean.TreeQrcodesBean>(mContext,
                    R.layout.item_tree_code_list, list) {
                @Override
                public int getItemCount() {
                    // The item count and the row content follow the same five-item threshold, so
                    // above it only position 0 is ever bound, as the summary row.
                    if (list.size() <= 5) {
                        return list.size();
                    } else {
                        return 1;
                    }
                }

                @Override
                protected void convert(ViewHolder helper, TreeCodeListBean.DataBean.TreeQrcodesBean item, int position) {
                    if (list.size() <= 5) {
                        helper.setVisible(R.id.ll_more, false);
                        helper.setVisible(R.id.rl_t1, true);
                        helper.setText(R.id.tv_time, "树码:" + item.getQrcode());
                    } else {
                        helper.setText(R.id.tv_num, list.size() + "棵");
                        helper.setVisible(R.id.ll_more, true);
                        helper.setVisible(R.id.rl_t1, false);
                    }
                }
            };
            purchasedList.setAdapter(treeAdapter);
            treeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                    // Within the threshold, a tap opens the tree for that row's code. Above it,
                    // the tap opens OrderTreeListActivity with the order id and the first SKU
                    // name.
                    if (list.size() <= 5) {
                        openTree(list.get(position).getQrcode());
                    } else {
                        Intent intent = new Intent(mContext, OrderTreeListActivity.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("treeName", skuName);
                        startActivity(intent);
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                    return false;
                }
            });
        }else{
            typeContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the user's tree by its code and opens the tree home screen with the returned data.
     */
    public void openTree(String tree_code){
        ApiClient.getService().getMyTreeByQrcode(tree_code).enqueue(new ApiCallback<NormalResult<MyTreeEntity>>() {
            @Override
            public void onSuccess(int code, NormalResult<MyTreeEntity> result) {
                if (result != null) {
                    TreeHomeNewActivity.startWithMyTree(mContext, result.getData());
                }
            }
        });
    }
    /**
     * 票券数量控制
     */
    private void showTickets() {
        // Rebuilt after each ticket page, so the count covers all loaded tickets. It uses the same
        // threshold as trees: up to five tickets get a row each with title, id and validity, and
        // more get one summary row with the count.
        typeIcon.setBackground(getResources().getDrawable(R.mipmap.order_tickets));
        typeNameText.setText("已购票券");
        if (tickets.size() <= 5) {
            typeLayout.setVisibility(View.VISIBLE);
        } else {
            typeLayout.setVisibility(View.GONE);
        }
        purchasedList.setFocusable(false);
        purchasedList.setLayoutManager(new LinearLayoutManager(mContext));
        MultiItemTypeAdapter<TicketBean> ticketAdapter
                = new CommonAdapter<TicketBean>(mContext,
                R.layout.item_ticket_list, tickets) {
            @Override
            public int getItemCount() {
                if (tickets.size() <= 5) {
                    return tickets.size();
                } else {
                    return 1;
                }
            }

            @Override
            protected void convert(ViewHolder helper, TicketBean item, int position) {
                if (tickets.size() <= 5) {
                    helper.setVisible(R.id.ll_more, false);
                    helper.setVisible(R.id.rl_t1, true);
                    helper.setText(R.id.tv_tree_code, item.getTitle());
                    int limit = item.getUse_limit();
                    String start = item.getStart_time();
                    String end = item.getEnd_time();
                    helper.setText(R.id.tv_code, "编码：" + item.getId());
                    // The validity line joins the start and end dates. A use limit above zero adds
                    // the allowed number of uses.
                    if (limit > 0) {
                        helper.setText(R.id.tv_time, DateUtils.formatIsoDate("yyyy-MM-dd", start)
                                + "到" + DateUtils.formatIsoDate("yyyy-MM-dd", end)+"有效，限使用"+limit+"次");
                    }else{
                        helper.setText(R.id.tv_time, DateUtils.formatIsoDate("yyyy-MM-dd", start)
                                + "到" + DateUtils.formatIsoDate("yyyy-MM-dd", end)+"有效。");
                    }
                } else {
                    helper.setText(R.id.tv_num, tickets.size() + "张");
                    helper.setVisible(R.id.ll_more, true);
                    helper.setVisible(R.id.rl_t1, false);
                }
            }
        };
        purchasedList.setAdapter(ticketAdapter);
        ticketAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // A row tap opens ticket detail by the ticket's kid. The summary row opens
                // OrderTicketListActivity with the order id and the first SKU's item id.
                if (tickets.size() <= 5) {
                    TicketDetailActivity.Companion.start(mContext, tickets.get(position).getKid());
                } else {
                    Intent intent = new Intent(mContext, OrderTicketListActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("itemId", itemId);
                    startActivity(intent);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });
    }
}
