/*
 * Order-filling screen for a plant-service product. initData reads the goods, the quantity and an
 * optional project item, maintenance fee or tree QR code from the extras set by the two start
 * methods, binds the views and calls updateViews, which fills the texts and runs calculatePrice.
 * The fields totalPrice, energyCost and totalEnergy are shared by calculatePrice, updatePriceText
 * and check, so calculatePrice must run before the energy toggle or the total labels show real
 * values. Submitting reads the contact form and the province, city and district set by the city
 * picker, creates the order, then fetches it by serial number and passes the payable amount to
 * PayActivity. The agreement toggle and an in-flight request both detach the submit button's click
 * listener to block submitting.
 */
package com.nordator.miaoke.ui.discover;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.commons.PriceFormatter;
import com.nordator.miaoke.entities.OrderEntity;
import com.nordator.miaoke.entities.OrderExtraEntity;
import com.nordator.miaoke.entities.ProjectGoodsEntity;
import com.nordator.miaoke.entities.ProjectItemEntity;
import com.nordator.miaoke.entities.UserAddressEntity;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.OrderResult;
import com.nordator.miaoke.entities.results.OrderSNResult;
import com.nordator.miaoke.ui.common.WebActivity;
import com.nordator.miaoke.ui.pay.PayActivity;
import com.nordator.miaoke.ui.users.ChoiceAddressActivity;
import com.nordator.miaoke.ui.users.EditMyAddressActivity;
import com.nordator.miaoke.widgets.citypicker.CityData;
import com.nordator.miaoke.widgets.citypicker.SingleCityPicker;
import com.nordator.miaoke.widgets.popu.CenterScalePopup;
import com.nordator.miaokecore.riv.RoundedImageView;
import com.nordator.miaokecore.utils.JsonUtils;
import com.nordator.miaokecore.utils.StatusBarUtils;
import com.nordator.miaokecore.utils.StringUtils;
import com.nordator.miaokecore.utils.ToastUtils;

/**
 * 种植服务订单
 */
public class PlantAddOrderActivity extends AbsActivity implements View.OnClickListener {

    /**
     * Number of units ordered, read from the COUNT extra with a default of 1. It multiplies the
     * goods price, the maintenance fee, the energy cost and the energy total.
     */
    private int quantity;
    private ProjectGoodsEntity goods;
    private ProjectItemEntity projectItem;
    /**
     * Maintenance fee chosen by the caller of startWithFee. It is null when the screen is started
     * with a tree code, which hides the maintenance row and leaves the fee out of totalPrice and
     * the order request.
     */
    private ProjectGoodsEntity.MaintainTemplateBean.FeeBean maintainFee;
    private UserEntity user;
    /**
     * Energy balance of the stored user. It stays 0 when no user is stored, so check refuses
     * energy payment whenever totalEnergy is positive.
     */
    private long userEnergy;

    private TextView tvReceiver;
    private TextView tvPhone;
    private TextView tvReceiveAddress;
    private RoundedImageView ivProjectImage;
    private TextView tvProjectName;
    private TextView tvGoodsName;
    private TextView tvTreeCode;
    private TextView tvGoodsPrice;
    private TextView tvGoodsCount;
    private EditText etRemark;
    private TextView tvGoodsAllCount;
    private TextView tvDeliverFee;
    private TextView tvAllMoney;
    private TextView tvAllMoney2;
    private TextView tvDiInfo;
    private TextView tvAddress;
    private LinearLayout llDi;
    private LinearLayout llYang;
    private RelativeLayout rlBg;
    /**
     * Percentage of the unit price that energy may cover, copied from the project item's energy
     * settings in updateViews. For example, 20 means 20 percent.
     */
    private int energyRatio;
    /**
     * Energy points needed per unit of deduction, taken from the project's shop. A value of 0
     * hides the deduction row in calculatePrice.
     */
    private int energyExchangeValue;
    private TextView tvYangPrice;
    private TextView tvYangService;
    private TextView tvYangCount;
    private EditText etName;
    private EditText etPhone;
    private EditText etAddress;
    private ImageView ivNotice;
    private TextView tvSubmitOrder;
    /**
     * Goods price times quantity, plus the fee price times quantity when a maintenance fee is set.
     * It is recomputed on every calculatePrice call.
     */
    private int totalPrice;
    private int unitPrice;

    private CenterScalePopup popup;
    /**
     * Request codes that tell apart the results routed back to onActivityResult.
     */
    private final int REQUEST_CHOOSE_ADDRESS = 12;
    private final int REQUEST_PAY = 13;
    private final int REQUEST_EDIT_ADDRESS = 14;
    private UserAddressEntity userAddress;
    /**
     * Tree QR code from startWithTreeCode. When it is non-empty, it is shown on screen and sent
     * inside the order's extra JSON.
     */
    private String treeQrCode = null;
    private String orderExtraJson = null;

    private ImageView ivPayWechatStatus = null;
    /**
     * Whether energy deduction is selected. check toggles it, and it is sent to createOrder as 1
     * or 0.
     */
    private boolean payByEnergy = false;
    /**
     * Starts true so the submit button is active. changeState flips it together with the button's
     * listener and background.
     */
    private boolean agreed = true;
    /**
     * Money deducted by energy for the whole quantity, and the energy points this costs.
     * calculatePrice sets both; they are 0 until then.
     */
    private int energyCost = 0;
    private int totalEnergy = 0;

    private SingleCityPicker cityPicker;
    /**
     * Region names sent with the order. They are empty strings until the city picker reports a
     * choice.
     */
    private String province = "";
    private String city = "";
    private String district = "";
    private String extraText = "";

    /**
     * Caches the stored user and its energy balance for the balance test in check. Called once
     * from initData.
     */
    private void loadUser() {
        user = AppPreferences.getUser(activity);
        if (user != null) {
            userEnergy = user.getEnergy();
        }
    }

    /**
     * Starts the form for goods with a project item and a maintenance fee. The extra keys used
     * here must match the ones initData reads.
     */
    public static void startWithFee(Context context, int quantity, ProjectGoodsEntity goods, ProjectItemEntity projectItem,
                                    ProjectGoodsEntity.MaintainTemplateBean.FeeBean maintainFee) {
        Intent intent = new Intent(context, PlantAddOrderActivity.class);
        intent.putExtra("GOODS_INFO", goods);
        intent.putExtra("COUNT", quantity);
        intent.putExtra("ITEM", projectItem);
        intent.putExtra("YANG", maintainFee);
        context.startActivity(intent);
    }

    /**
     * Starts the form for goods tied to a tree QR code. No ITEM or YANG extras are put, so
     * projectItem and maintainFee are null and neither energy deduction nor maintenance is
     * offered.
     */
    public static void startWithTreeCode(Context context, int quantity, ProjectGoodsEntity goods, String qrcode) {
        Intent intent = new Intent(context, PlantAddOrderActivity.class);
        intent.putExtra("GOODS_INFO", goods);
        intent.putExtra("COUNT", quantity);
        intent.putExtra("TREE_QR_CODE", qrcode);
        context.startActivity(intent);
    }


    /**
     * Fetches the created order by its serial number and opens PayActivity with the payable
     * amount: amount plus express amount minus discount amount. For example, 5000 + 800 - 300
     * gives 5500. This screen then finishes. An empty serial number does nothing.
     */
    private void payOrder(String sn) {
        if (!TextUtils.isEmpty(sn)) {
            ApiClient.getService()
                    .getOrder(sn)
                    .enqueue(new ApiCallback<NormalResult<OrderResult>>() {
                        @Override
                        public void onSuccess(int httpCode, NormalResult<OrderResult> result) {
                            if (result != null) {
                                OrderResult orderResult = result.getData();
                                if (orderResult != null) {
                                    OrderEntity order = orderResult.getOrder();
                                    int amount = order.getAmount();
                                    int expressAmount = order.getExpress_amount();
                                    int discountAmount = order.getDiscount_amount();
                                    String endTime = order.getEnd_pay_time();
                                    PayActivity.start(activity, amount + expressAmount - discountAmount, sn, endTime, REQUEST_PAY);
                                    finish();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Recomputes totalPrice, unitPrice and the energy deduction, then refreshes the total labels.
     * It reads goods, so goods must be set, and updateViews must already have copied energyRatio
     * and energyExchangeValue.
     */
    private void calculatePrice() {
        if (maintainFee != null) {
            // Example: price 1000, fee 200 and quantity 2 give 1000*2 + 200*2 = 2400.
            totalPrice = goods.getPrice() * quantity + maintainFee.getPrice() * quantity;
        } else {
            totalPrice = goods.getPrice() * quantity;
        }
        unitPrice = goods.getPrice();


        // Deduction applies only when the project item has energy settings. Otherwise energyCost
        // and totalEnergy keep their earlier values, which are 0 initially.
        if (projectItem != null && projectItem.getEnergy() != null) {
            if (energyExchangeValue != 0) {
                llDi.setVisibility(View.VISIBLE);
            } else {
                llDi.setVisibility(View.GONE);
            }
            // energyRatio is divided by 100 through PriceFormatter.divide2, times unitPrice, and
            // truncated to int. That per-unit deduction times the exchange value gives the points,
            // and both are then scaled by quantity. Example: unitPrice 1000, ratio 20, exchange 10
            // and quantity 3 give 200 and 2000 per unit, so energyCost is 600 and totalEnergy is
            // 6000.
            double deductionRate = PriceFormatter.divide2(Double.valueOf(energyRatio), 100d);
            double unitDeduction = unitPrice * deductionRate;
            energyCost = (int) unitDeduction;
            totalEnergy = energyExchangeValue * energyCost;
            energyCost *= quantity;
            totalEnergy *= quantity;

            // The label shows the total energy points that can be used and the money they cover,
            // formatted by PriceFormatter.
            tvDiInfo.setText("可用" + totalEnergy + "能量抵用" + PriceFormatter.formatYuanSuffix(energyCost));
        }
        updatePriceText();
    }


    /**
     * Builds the order extra JSON only when a tree code exists and clears it otherwise. An empty
     * contact name or phone shows a toast and returns before any request. Otherwise it sends the
     * picked region, address, goods id, quantity, remark, energy flag and maintenance fee id.
     */
    private void submitOrder(int payPrice) {
        if (!TextUtils.isEmpty(treeQrCode)) {
            orderExtraJson = JsonUtils.toJson(new OrderExtraEntity(goods.getDelivery_type(), treeQrCode));
        } else {
            orderExtraJson = null;
        }
        String remark = etRemark.getText().toString();
        String name = etName.getText().toString();
        String phone = etPhone.getText().toString();
        String address = etAddress.getText().toString();

        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(activity, "请填写联系人姓名");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(activity, "请填写联系电话");
            return;
        }
        // Detaching the listener blocks a second submit while the request is in flight. It is
        // reattached after a failure and stays detached on success, because the screen moves on to
        // payment.
        tvSubmitOrder.setOnClickListener(null);
        ApiClient.getService()
                .createOrder(name, phone,
                        province, city, district, address,
                        goods.getId(), quantity,
                        orderExtraJson, remark,
                        payByEnergy ? 1 : 0,
                        1,
                        maintainFee != null ? maintainFee.getId() : null
                )
                .enqueue(new ApiCallback<NormalResult<OrderSNResult>>() {

                    @Override
                    public void handleError(int httpCode, ErrorResult.ErrorBean error) {
                        super.handleError(httpCode, error);
                        // An error response re-enables the button as a reply without an order does,
                        // so a failed request never leaves it dead.
                        tvSubmitOrder.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tvSubmitOrder.setOnClickListener(PlantAddOrderActivity.this);
                            }
                        }, 300);
                    }

                    @Override
                    public void onSuccess(int httpCode, NormalResult<OrderSNResult> result) {
                        // A missing result, missing data or empty serial number each count as
                        // failure and show the failure toast.
                        if (result != null) {
                            OrderSNResult orderSN = result.getData();
                            if (orderSN != null) {
                                String sn = orderSN.getOrder_sn();
                                if (!TextUtils.isEmpty(sn)) {
                                    ToastUtils.show(activity, "下单成功");
                                    // Returning here skips re-enabling the button, since payOrder
                                    // leads on to payment and closes this screen.
                                    payOrder(sn);
                                    return;
                                } else {
                                    ToastUtils.show(activity, "下单失败");
                                }
                            } else {
                                ToastUtils.show(activity, "下单失败");
                            }
                        } else {
                            ToastUtils.show(activity, "下单失败");
                        }
                        // The button is re-enabled after a short delay when no order was created,
                        // so the user can retry.
                        tvSubmitOrder.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tvSubmitOrder.setOnClickListener(PlantAddOrderActivity.this);
                            }
                        }, 300);
                    }
                });
    }

    /**
     * Refreshes every view from the current fields; called from initData and again after an
     * address is picked. It sets energyRatio and energyExchangeValue before calling
     * calculatePrice, which reads them.
     */
    private void updateViews() {
        if (projectItem != null) {
            if (projectItem.getEnergy() != null) {
                llDi.setVisibility(View.VISIBLE);
                energyRatio = projectItem.getEnergy().getRatio();
                energyExchangeValue = projectItem.getShop().getEnergy_exchange_value();
            } else {
                // 如果没填能量
                llDi.setVisibility(View.GONE);
            }
        }
        // The tree code line is shown only for orders started with a non-empty QR code.
        if (!TextUtils.isEmpty(treeQrCode)) {
            tvTreeCode.setVisibility(View.VISIBLE);
            tvTreeCode.setText(StringUtils.concat("树码：", treeQrCode));
        } else {
            tvTreeCode.setVisibility(View.GONE);
        }

        // Both counters show the quantity, for example "x3".
        tvGoodsCount.setText(StringUtils.concat('x', quantity));
        tvYangCount.setText(StringUtils.concat('x', quantity));
        // With a chosen address, the card shows the contact, the phone and the province, city,
        // district and address joined together. Without one, it shows a prompt and hides the phone
        // and address lines.
        if (userAddress != null) {
            tvReceiver.setText(userAddress.getContact());
            tvReceiveAddress.setVisibility(View.VISIBLE);
            tvPhone.setVisibility(View.VISIBLE);
            tvReceiveAddress.setText("收货地址：" +
                    StringUtils.concat(userAddress.getProvince(), userAddress.getCity(),
                            userAddress.getDistrict(), userAddress.getAddress())
            );
            tvPhone.setText(userAddress.getTelephone());
        } else {
            tvReceiver.setText("设置收货地址");
            tvReceiveAddress.setVisibility(View.GONE);
            tvPhone.setVisibility(View.GONE);
        }

        // This runs after the energy fields are set above and before the goods total label, which
        // shows the totalPrice computed here.
        calculatePrice();

        if (goods != null) {
            ImageUtils.loadImage(ivProjectImage, goods.getCover());
            tvProjectName.setText(goods.getItem().getName());
            tvGoodsName.setText(goods.getSpec());
            tvGoodsPrice.setText(PriceFormatter.formatYuanPrefix(goods.getPrice()));
            tvGoodsAllCount.setText(PriceFormatter.formatYuanPrefix(totalPrice));
        }
        if (maintainFee != null) {
            // The service label joins the fee's period and unit after the prefix; the maintenance
            // row appears only when a fee exists.
            tvYangService.setText("养护" + maintainFee.getPeriod() + maintainFee.getUnit());
            tvYangPrice.setText(PriceFormatter.formatYuanPrefix(maintainFee.getPrice()));
            llYang.setVisibility(View.VISIBLE);

        } else {
            llYang.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the extras, finds the views and wires the listeners before updateViews, which needs
     * every view found here.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarUtils.setLightStatusBar(activity, true);
        setTitle("订单填写");
        loadUser();

        showColorStatusBar(R.color.color_title_background);
        Intent intent = getIntent();
        goods = (ProjectGoodsEntity) intent.getSerializableExtra("GOODS_INFO");
        projectItem = (ProjectItemEntity) intent.getSerializableExtra("ITEM");
        maintainFee = (ProjectGoodsEntity.MaintainTemplateBean.FeeBean)intent.getSerializableExtra("YANG");
        // A missing COUNT extra falls back to a quantity of 1.
        quantity = intent.getIntExtra("COUNT", 1);
        treeQrCode = intent.getStringExtra("TREE_QR_CODE");

        etName = findViewById(R.id.et_name);
        etPhone = findViewById(R.id.et_phone);
        etAddress = findViewById(R.id.et_address);

        tvYangCount = findViewById(R.id.tv_yang_count);

        tvAllMoney2 = findViewById(R.id.tv_all_money2);

        findViewById(R.id.rl_address_layout).setOnClickListener(this);

        rlBg = findViewById(R.id.rl_bg);
        tvReceiver = findViewById(R.id.tv_receiver);
        ivNotice = findViewById(R.id.iv_notic);
        tvPhone = findViewById(R.id.tv_phone);
        tvAddress = findViewById(R.id.tv_address);
        tvReceiveAddress = findViewById(R.id.tv_receive_address);
        ivProjectImage = findViewById(R.id.iv_project_image);
        tvProjectName = findViewById(R.id.tv_project_name);
        tvGoodsName = findViewById(R.id.tv_goods_name);
        tvTreeCode = findViewById(R.id.tv_tree_code);
        tvGoodsPrice = findViewById(R.id.tv_goods_price);
        tvGoodsCount = findViewById(R.id.tv_goods_count);
        etRemark = findViewById(R.id.et_remark2);
        tvGoodsAllCount = findViewById(R.id.tv_goods_all_count);
        tvDeliverFee = findViewById(R.id.tv_deliver_fee);
        tvAllMoney = findViewById(R.id.tv_all_money);
        tvAllMoney2 = findViewById(R.id.tv_all_money2);
        tvDiInfo = findViewById(R.id.tv_di_info);
        tvSubmitOrder = findViewById(R.id.tv_submit_order);
        tvYangService = findViewById(R.id.tv_yang_service);
        tvYangPrice = findViewById(R.id.tv_yang_price);
        ivPayWechatStatus = findViewById(R.id.iv_pay_wechat_status);
        llYang = findViewById(R.id.ll_yang);
        llDi = findViewById(R.id.ll_di);

        // Attaching the listener here matches agreed starting as true.
        tvSubmitOrder.setOnClickListener(this);
        findViewById(R.id.bar_iv_back).setOnClickListener(this);
        updateViews();
    }


    /**
     * Opens the maintenance agreement page in WebActivity.
     */
    public void agreement(View view) {
        WebActivity.start(activity, "https://m.nursery.example/app/maintenance_agreement.html", null);
    }

    /**
     * Turning agreement off detaches the submit listener and greys the button; turning it on
     * reattaches the listener and makes the button green. agreed flips after the branch, so the
     * branch tests the old state.
     */
    public void changeState(View view) {
        if (agreed) {
            ivNotice.setBackground(getResources().getDrawable(R.mipmap.privacy_btn_not));
            tvSubmitOrder.setOnClickListener(null);
            tvSubmitOrder.setBackground(activity.getResources().getDrawable(R.drawable.gray_round_r25));
        } else {
            ivNotice.setBackground(getResources().getDrawable(R.mipmap.privacy_btn));
            tvSubmitOrder.setOnClickListener(PlantAddOrderActivity.this);
            tvSubmitOrder.setBackground(activity.getResources().getDrawable(R.drawable.green_round_r25));
        }
        agreed = !agreed;
    }


    /**
     * Toggles energy payment and refreshes the totals. The balance test comes first and returns,
     * so while totalEnergy exceeds userEnergy neither turning it on nor turning it off happens.
     */
    public void check(View view) {
        if (totalEnergy > userEnergy) {
            ToastUtils.show(activity, "能量不足");
            return;
        }
        if (payByEnergy) {
            ivPayWechatStatus.setImageResource(R.mipmap.pay_normal_icon);
            payByEnergy = !payByEnergy;
        } else {
            ivPayWechatStatus.setImageResource(R.mipmap.pay_pressed_icon);
            payByEnergy = !payByEnergy;
        }
        updatePriceText();
    }

    /**
     * The first label always shows totalPrice. The second shows the amount to pay: totalPrice
     * minus energyCost when paying by energy, for example 3000 - 600 = 2400, and totalPrice
     * otherwise.
     */
    public void updatePriceText() {
        if (payByEnergy) {
            tvAllMoney.setText(PriceFormatter.formatYuanPrefix(totalPrice));
            tvAllMoney2.setText(PriceFormatter.formatYuanPrefix(totalPrice - energyCost));
        } else {
            tvAllMoney.setText(PriceFormatter.formatYuanPrefix(totalPrice));
            tvAllMoney2.setText(PriceFormatter.formatYuanPrefix(totalPrice));

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful payment passes RESULT_OK on to this screen's caller and closes it.
        if (resultCode == RESULT_OK && requestCode == REQUEST_PAY) {
            setResult(RESULT_OK);
            finish();
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CHOOSE_ADDRESS && data != null) {
            // The address picked in ChoiceAddressActivity replaces the shown one.
            userAddress = (UserAddressEntity) data.getSerializableExtra("SELECTED_RESULT");
            updateViews();
        }
    }


    /**
     * Handles address, submit, add-address and back clicks. Any other id does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_address_layout:
                ChoiceAddressActivity.start(activity, REQUEST_CHOOSE_ADDRESS);
                break;
            case R.id.tv_submit_order:
                // Submitting happens only when goods were read from the intent.
                if (goods != null) {
                    submitOrder(goods.getPrice() * quantity + goods.getExpress_fee());
                }
                break;
            case R.id.tv_alert_positive:
                // 添加地址
                EditMyAddressActivity.start(activity, null, REQUEST_EDIT_ADDRESS);
                break;
            case R.id.bar_iv_back:
                // 左上角返回按钮
                popup = new CenterScalePopup(activity, "确认离开订单填写页吗？", "离开", "取消",
                        new CenterScalePopup.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(View v) {
                                switch (v.getId()) {
                                    case R.id.tv_cancel:
                                        popup.dismiss();
                                        break;
                                    case R.id.tv_sure:
                                        popup.dismiss();
                                        finish();
                                        break;
                                }
                            }
                        });
                popup.showPopupWindow();

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a popup that is still showing when the activity is destroyed.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            popup = null;
        }
    }

    /**
     * Creates the city picker on first use and reuses it on later calls, showing it over rlBg.
     */
    public void selectAdd(View view) {
        if (cityPicker == null) {
            cityPicker = SingleCityPicker.create(PlantAddOrderActivity.this, new SingleCityPicker.OnCityPickedListener() {
                @Override
                public void onCityPicked(CityData.Region2 firstRegion, CityData.Region2 secondRegion, CityData.Region2 thirdRegion) {
                    // All three names are reset first, so a level the picker leaves null is sent
                    // as an empty string instead of an earlier choice. The label joins the names
                    // present, each followed by a space; for example, province and city only give
                    // "P C ".
                    province = "";
                    city = "";
                    district = "";
                    StringBuilder sb = new StringBuilder();
                    if (firstRegion != null) {
                        province = firstRegion.getName();
                        sb.append(province).append(' ');
                    }
                    if (secondRegion != null) {
                        city = secondRegion.getName();
                        sb.append(city).append(' ');
                    }
                    if (thirdRegion != null) {
                        district = thirdRegion.getName();
                        sb.append(district).append(' ');
                    }
                    tvAddress.setText(sb);
                }
            });
        }
        cityPicker.show(rlBg);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_plant_order;
    }
}
