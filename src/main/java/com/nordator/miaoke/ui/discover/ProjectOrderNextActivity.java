/*
 * Runs the order confirmation screen for buying a quantity of one project goods item. initData
 * reads the goods, quantity, optional project item and optional tree code from the launching
 * intent. It then shows either a pickup form (transport 0) or a delivery address (transport 1).
 * updateViews, requestFreight, check and updateTotal share the price and energy fields, so the
 * totals always come from the latest values they wrote. Submitting creates an order on the server,
 * then goToPay loads that order and opens PayActivity. A successful pay result closes this screen
 * with RESULT_OK.
 */
package com.nordator.miaoke.ui.discover;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.nordator.miaoke.entities.PayFeeBean;
import com.nordator.miaoke.entities.ProjectGoodsEntity;
import com.nordator.miaoke.entities.ProjectItemEntity;
import com.nordator.miaoke.entities.ProjectShopEntity;
import com.nordator.miaoke.entities.UserAddressEntity;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.OrderResult;
import com.nordator.miaoke.entities.results.OrderSNResult;
import com.nordator.miaoke.entities.results.UserAddressListResult;
import com.nordator.miaoke.ui.pay.PayActivity;
import com.nordator.miaoke.ui.users.ChoiceAddressActivity;
import com.nordator.miaoke.ui.users.EditMyAddressActivity;
import com.nordator.miaoke.widgets.popu.CenterScalePopup;
import com.nordator.miaokecore.riv.RoundedImageView;
import com.nordator.miaokecore.utils.JsonUtils;
import com.nordator.miaokecore.utils.StatusBarUtils;
import com.nordator.miaokecore.utils.StringUtils;
import com.nordator.miaokecore.utils.ToastUtils;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks on the back icon, the address row and the submit button itself. The shop name and
 * the address popup use their own listeners.
 */
public class ProjectOrderNextActivity extends AbsActivity implements View.OnClickListener {


    /**
     * Built again on each back tap; onDestroy dismisses it if it is still showing.
     */
    private CenterScalePopup leavePopup;

    /**
     * Entry point for an order tied to a tree code. It passes no ITEM extra, so the energy
     * deduction section is not filled in when the screen is started this way.
     */
    public static void start(Context context, int count, ProjectGoodsEntity goodsEntity, String treeCode) {
        Intent intent = new Intent(context, ProjectOrderNextActivity.class);
        intent.putExtra("GOODS_INFO", goodsEntity);
        intent.putExtra("COUNT", count);
        intent.putExtra("TREE_QR_CODE", treeCode);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_project_order;

    }

    /**
     * Set only from the ITEM extra, which startWithItem supplies; stays null otherwise, and every
     * energy calculation is skipped.
     */
    private ProjectItemEntity projectItem;
    private ProjectGoodsEntity goodsEntity;
    private UserAddressEntity addressEntity;
    /**
     * Defaults to 1 when the intent has no COUNT extra.
     */
    private int count;
    private TextView receiverText;
    private TextView phoneText;
    private TextView addressText;
    private TextView shopNameText;
    private RoundedImageView projectImage;
    private TextView projectNameText;
    private TextView goodsNameText;
    private TextView treeCodeText;
    private TextView goodsPriceText;
    private TextView goodsCountText;
    private EditText remarkEdit;
    private TextView goodsAllCountText;
    private TextView deliverFeeText;
    private TextView allMoneyText;
    private TextView allMoney2Text;
    private TextView diInfoText;
    private LinearLayout energyLayout;
    /**
     * Deduction percentage from the project item's energy settings. updateViews and requestFreight
     * turn it into a fraction through PriceFormatter.divide2 with 100.
     */
    private int energyRatio;
    /**
     * Energy cost per unit of deducted price, read from the project's shop. While it is 0 the
     * deduction row stays hidden.
     */
    private int energyExchangeValue;
    private RelativeLayout addressLayout;
    private LinearLayout zitiLayout;
    private LinearLayout layout3;
    private TextView zitiText;
    private EditText nameEdit;
    private EditText phoneEdit;

    private TextView submitOrderText;
    /**
     * Goods price times count, plus the freight fee when requestFreight has answered. Stays 0 for
     * a delivery order until then.
     */
    private int totalPrice;
    /**
     * Price of one unit; the energy deduction is based on this value, never on the freight.
     */
    private int unitPrice;
    private UserEntity userEntity;
    /**
     * The user's energy balance cached by loadUser; check compares it with energyAmountValue.
     */
    private long energy;
    private CenterScalePopup addressPopup;
    /**
     * Request codes that onActivityResult uses to tell the address picker, pay screen and address
     * editor results apart.
     */
    private final int requestCodeChooseAddress = 12;
    private final int requestCodePay = 13;
    private final int requestCodeEditAddress = 14;
    /**
     * Non-empty only when started through start; it controls both the tree code line and the extra
     * order JSON.
     */
    private String treeCode = null;
    /**
     * JSON form of an OrderExtraEntity, rebuilt on every submit so an old value is never reused.
     */
    private String orderExtra = null;
    private ImageView payWechatStatus = null;
    /**
     * Toggled by check; updateTotal and the submitted order read it.
     */
    private boolean useEnergy = false;
    /**
     * Total price deducted for the whole quantity, not for one unit, once updateViews or
     * requestFreight has run.
     */
    private int energyDeductValue = 0;
    /**
     * Total energy needed for that deduction across the whole quantity.
     */
    private int energyAmountValue = 0;

    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarUtils.setLightStatusBar(activity, true);
        setTitle("确认订单");
        // Runs first so the energy balance is ready before the user can toggle the deduction.
        loadUser();
        showColorStatusBar(R.color.color_title_background);
        Intent intent = getIntent();
        goodsEntity = (ProjectGoodsEntity) intent.getSerializableExtra("GOODS_INFO");
        projectItem = (ProjectItemEntity) intent.getSerializableExtra("ITEM");
        count = intent.getIntExtra("COUNT", 1);
        treeCode = intent.getStringExtra("TREE_QR_CODE");
        allMoney2Text = (TextView) findViewById(R.id.tv_all_money2);
        zitiLayout = (LinearLayout) findViewById(R.id.ll_ziti);
        zitiText = (TextView) findViewById(R.id.tv_ziti);
        layout3 = (LinearLayout) findViewById(R.id.ll_3);
        addressLayout = (RelativeLayout) findViewById(R.id.rl_address_layout);
        findViewById(R.id.rl_address_layout).setOnClickListener(this);
        nameEdit = (EditText) findViewById(R.id.et_name);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        receiverText = (TextView) findViewById(R.id.tv_receiver);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        addressText = (TextView) findViewById(R.id.tv_receive_address);
        shopNameText = (TextView) findViewById(R.id.tv_shop_name);
        projectImage = (RoundedImageView) findViewById(R.id.iv_project_image);
        projectNameText = (TextView) findViewById(R.id.tv_project_name);
        goodsNameText = (TextView) findViewById(R.id.tv_goods_name);
        treeCodeText = (TextView) findViewById(R.id.tv_tree_code);
        goodsPriceText = (TextView) findViewById(R.id.tv_goods_price);
        goodsCountText = (TextView) findViewById(R.id.tv_goods_count);
        remarkEdit = (EditText) findViewById(R.id.et_remark);
        goodsAllCountText = (TextView) findViewById(R.id.tv_goods_all_count);
        deliverFeeText = (TextView) findViewById(R.id.tv_deliver_fee);
        allMoneyText = (TextView) findViewById(R.id.tv_all_money);
        allMoney2Text = (TextView) findViewById(R.id.tv_all_money2);
        diInfoText = (TextView) findViewById(R.id.tv_di_info);
        submitOrderText = (TextView) findViewById(R.id.tv_submit_order);
        payWechatStatus = (ImageView) findViewById(R.id.iv_pay_wechat_status);
        energyLayout = (LinearLayout) findViewById(R.id.ll_di);
        submitOrderText.setOnClickListener(this);
        findViewById(R.id.bar_iv_back).setOnClickListener(this);

        // Opens the shop page only when both the goods and its shop are present; otherwise the tap
        // does nothing.
        shopNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsEntity != null) {
                    ProjectShopEntity shopEntity = goodsEntity.getShop();
                    if (shopEntity != null) {
                        ProjectShopActivity.startWithShop(activity, shopEntity);
                    }
                }
            }
        });
        // Transport 0 means pickup: the address row is hidden and the pickup name and phone fields
        // are shown. Transport 1 means delivery: it starts the address request, whose callback
        // calls updateViews again. Any other value leaves the layout's default visibility.
        if (goodsEntity.getTransport() == 0) {
            addressLayout.setVisibility(View.GONE);
            layout3.setVisibility(View.VISIBLE);
            zitiLayout.setVisibility(View.VISIBLE);
        } else if (goodsEntity.getTransport() == 1) {
            loadAddresses();
            addressLayout.setVisibility(View.VISIBLE);
            layout3.setVisibility(View.GONE);
            zitiLayout.setVisibility(View.GONE);
        }
        // For delivery this first pass usually runs before an address has loaded, so the receiver
        // line shows the prompt to set one.
        updateViews();
    }


    /**
     * Switches the energy deduction on or off, changes the icon to match, and recalculates the
     * totals. The balance check comes first, so when the needed energy is above the balance the
     * state and icon stay as they are.
     */
    public void check(View view) {
        if (energyAmountValue > energy) {
            ToastUtils.show(activity, "能量不足");
            return;
        }

        if (useEnergy) {
            payWechatStatus.setImageResource(R.mipmap.pay_normal_icon);
            {
                useEnergy = !useEnergy;
            }
        } else {
            payWechatStatus.setImageResource(R.mipmap.pay_pressed_icon);
            {
                useEnergy = !useEnergy;
            }
        }
        updateTotal();
    }

    /**
     * 更新界面
     */
    private void updateViews() {
        // Reads the energy settings before the price section uses them. energyExchangeValue is
        // only assigned here, and only when the project item has energy settings.
        if (projectItem != null) {
            projectNameText.setText(projectItem.getName());
            if (projectItem.getEnergy() != null) {
                energyLayout.setVisibility(View.VISIBLE);
                energyRatio = projectItem.getEnergy().getRatio();
                // Reads the exchange value from the project item's shop, so that shop must be
                // present whenever the item has energy settings.
                energyExchangeValue = projectItem.getShop().getEnergy_exchange_value();
            } else {
                energyLayout.setVisibility(View.GONE);
            }
        }
        //update tree code
        if (!TextUtils.isEmpty(treeCode)) {
            treeCodeText.setVisibility(View.VISIBLE);
            treeCodeText.setText(StringUtils.concat("树码：", treeCode));
        } else {
            treeCodeText.setVisibility(View.GONE);
        }

        //update count
        goodsCountText.setText(StringUtils.concat('x', count));

        //update price
        if (goodsEntity.getTransport() == 0) {
            deliverFeeText.setText("免运费");
            // For pickup there is no freight. For example, price 2500 and count 2 give totalPrice
            // 5000 and unitPrice 2500.
            totalPrice = 0 + (goodsEntity.getPrice()) * count;
            unitPrice = 0 + goodsEntity.getPrice();
            if (projectItem != null && projectItem.getEnergy() != null) {
                if (energyExchangeValue != 0) {
                    energyLayout.setVisibility(View.VISIBLE);
                } else {
                    energyLayout.setVisibility(View.GONE);
                }
                // Worked case: if the ratio comes back as 0.2 and unitPrice is 2500, the deduction
                // is 500 per unit. With an exchange value of 10 that costs 5000 energy per unit.
                double ratio = PriceFormatter.divide2(Double.valueOf(energyRatio), 100.0);
                energyDeductValue = (int) (unitPrice * ratio);
                energyAmountValue = energyDeductValue * energyExchangeValue;
                // The per-unit values are cast to int before being multiplied by count, so any
                // fraction is dropped once per unit. With count 3 the example above becomes 1500
                // deducted for 15000 energy.
                energyDeductValue *= count;
                energyAmountValue *= count;
                diInfoText.setText("可用" + energyAmountValue + "能量抵用" + PriceFormatter.formatYuanSuffix(energyDeductValue));
            }
            updateTotal();
        } else if (goodsEntity.getTransport() == 1) {
            // Delivery totals are not computed here; they are left to the freight response started
            // below.
            if (addressEntity != null) {
                receiverText.setText(addressEntity.getContact());
                addressText.setVisibility(View.VISIBLE);
                phoneText.setVisibility(View.VISIBLE);
                String address = StringUtils.concat(addressEntity.getProvince(),
                        addressEntity.getCity(),
                        addressEntity.getDistrict(),
                        addressEntity.getAddress());
                addressText.setText("收货地址：" + address);
                phoneText.setText(addressEntity.getTelephone());
                // Runs again on every updateViews call that has an address, so picking a new
                // address also refreshes freight and totals.
                requestFreight();
            } else {
                receiverText.setText("设置收货地址");
                addressText.setVisibility(View.GONE);
                phoneText.setVisibility(View.GONE);
            }
        }

        if (goodsEntity != null) {
            ProjectShopEntity shopEntity = goodsEntity.getShop();
            if (shopEntity != null) {
                shopNameText.setText(shopEntity.getName());
            }
            ImageUtils.loadImage(projectImage, goodsEntity.getCover());
            goodsNameText.setText(goodsEntity.getName());
            goodsPriceText.setText(PriceFormatter.formatYuanPrefix(goodsEntity.getPrice()));
            goodsAllCountText.setText(PriceFormatter.formatYuanPrefix(goodsEntity.getPrice() * count));
            // Builds the pickup location by plain concatenation with no separators. The ziti text
            // is only visible for pickup orders.
            zitiText.setText(goodsEntity.getProvince() + goodsEntity.getCity() + goodsEntity.getDistrict()
                    + goodsEntity.getAddress());
        }
    }

    /**
     * Reads the stored user; if none is stored, energy stays 0 and check will refuse any deduction
     * that needs energy.
     */
    private void loadUser() {
        userEntity = AppPreferences.getUser(activity);
        if (userEntity != null) {
            energy = userEntity.getEnergy();
        }
    }

    /**
     * Loads the user's delivery addresses and picks one to use. A null result, missing data or an
     * empty list opens a popup that leads to the address editor.
     */
    private void loadAddresses() {
        ApiClient.getService().listExpressAddresses().enqueue(new ApiCallback<NormalResult<UserAddressListResult>>() {
            @Override
            public void onSuccess(int code, NormalResult<UserAddressListResult> result) {
                if (result != null) {
                    UserAddressListResult addressListResult = result.getData();
                    if (addressListResult != null) {
                        List<UserAddressEntity> originList = addressListResult.getUser_express_address();
                        if (originList != null && originList.size() > 0) {
                            for (UserAddressEntity entity : originList) {
                                // An entry with flag 1 wins over list order and ends the search
                                // straight away.
                                if (entity.getFlag() == 1) {
                                    addressEntity = entity;
                                    updateViews();
                                    return;
                                }
                            }
                            // On a reload, for example after the editor returns, an address that
                            // is already chosen is kept when no entry has flag 1. In that case the
                            // views are not refreshed.
                            if (addressEntity == null) {
                                addressEntity = originList.get(0);
                                updateViews();
                            }
                            return;
                        }
                    }
                }
                // Built once and reused on later reloads that also find no addresses.
                if (addressPopup == null) {
                    addressPopup = new CenterScalePopup(activity, "您还没有收货地址，赶快去设置一个吧！", "去设置",
                            "取消", new CenterScalePopup.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(View v) {
                            switch (v.getId()) {
                                case R.id.tv_cancel:
                                    finish();
                                    addressPopup.dismiss();
                                    break;
                                case R.id.tv_sure:
                                    EditMyAddressActivity.start(activity, null, requestCodeEditAddress);
                                    addressPopup.dismiss();
                                    break;
                            }
                        }
                    });
                }
                // Back is disabled, so the user must either open the editor or leave with cancel,
                // which also finishes this screen.
                addressPopup.setBackPressEnable(false);
                addressPopup.showPopupWindow();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == requestCodeChooseAddress && data != null) {
                addressEntity = (UserAddressEntity) data.getSerializableExtra("SELECTED_RESULT");
                updateViews();
            } else if (requestCode == requestCodeEditAddress) {
                loadAddresses();
            } else if (requestCode == requestCodePay) {
                // Reports success to whoever started this screen before closing it.
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_iv_back:
                // The popup is asked to confirm before leaving; only its confirm button finishes
                // the screen.
                leavePopup = new CenterScalePopup(activity, "确认离开订单填写页吗？", "离开",
                        "取消", new CenterScalePopup.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_cancel:
                                leavePopup.dismiss();
                                break;
                            case R.id.tv_sure:
                                leavePopup.dismiss();
                                finish();
                                break;
                        }
                    }
                });
                leavePopup.showPopupWindow();
                break;
            case R.id.rl_address_layout:
                ChoiceAddressActivity.start(activity, requestCodeChooseAddress);
                break;
            case R.id.tv_alert_positive:
                EditMyAddressActivity.start(activity, null, requestCodeEditAddress);
                break;
            case R.id.tv_submit_order:
                if (goodsEntity != null) {
                    // Pickup orders may go through with empty name and phone fields; only delivery
                    // needs an address.
                    if (addressEntity == null && goodsEntity.getTransport() == 1) {
                        ToastUtils.show(activity, "收货信息不能为空");
                        return;
                    }
                    // Example: price 2500, count 2 and an express fee of 500 give 5500.
                    int amount = goodsEntity.getPrice() * count + goodsEntity.getExpress_fee();
                    // The listener is removed so repeated taps cannot create duplicate orders
                    // while the request is running. submitOrder puts it back 300 ms after a
                    // failed submit.
                    submitOrderText.setOnClickListener(null);
                    submitOrder(amount);
                }
                break;

        }
    }

    /**
     * Loads the order the server just created so the pay screen gets the server's amounts and
     * payment deadline. An empty order number opens nothing.
     */
    private void goToPay(String orderSn) {
        if (!TextUtils.isEmpty(orderSn)) {
            ApiClient.getService().getOrder(orderSn).enqueue(new ApiCallback<NormalResult<OrderResult>>() {
                @Override
                public void onSuccess(int code, NormalResult<OrderResult> result) {
                    if (result != null) {
                        OrderResult orderResult = result.getData();
                        if (orderResult != null) {
                            OrderEntity orderEntity = orderResult.getOrder();
                            int totalAmount = orderEntity.getAmount();
                            int deliverFee = orderEntity.getExpress_amount();
                            int discount = orderEntity.getDiscount_amount();
                            String endPayTime = orderEntity.getEnd_pay_time();
                            // The amount paid is the order amount plus the express amount minus
                            // the discount; 5000 + 500 - 300 gives 5200.
                            PayActivity.start(activity, totalAmount + deliverFee - discount, orderSn, endPayTime,
                                    requestCodePay);
                        }
                    }
                }
            });
        }
    }

    /**
     * Asks the server for the freight of the selected address and goods, then rebuilds the totals
     * from the answer. It needs addressEntity and the goods' shop to be non-null.
     */
    private void requestFreight() {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject receive = new JSONObject();
            receive.put("code", 10000008);
            receive.put("province", addressEntity.getProvince());
            receive.put("city", addressEntity.getCity());
            jsonObject.put("receive", receive);
            JSONArray array = new JSONArray();
            JSONObject object = new JSONObject();
            object.put("shop_id", Long.valueOf(goodsEntity.getShop().getId()));
            // item_id is left out of the body when the goods has no item.
            if (goodsEntity.getItem() != null) {
                object.put("item_id", Long.valueOf(goodsEntity.getItem().getId()));
            }
            object.put("sku_id", Long.valueOf(goodsEntity.getId()));
            object.put("type", goodsEntity.getType());
            object.put("stype", goodsEntity.getStype());
            object.put("quantity", count);
            object.put("delivery_template_id", goodsEntity.getDelivery_template_id());
            array.put(object);
            jsonObject.put("item", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("jsMain", "==" + jsonObject);
        // The body is the JSON text sent as UTF-8 JSON.
        RequestBody body = RequestBody.create(JSON, String.valueOf(jsonObject));
        ApiClient.getService().getPayFee(body).enqueue(new ApiCallback<PayFeeBean>() {
            @Override
            public void onSuccess(int code, PayFeeBean result) {
                // A freight fee of 0 or below is shown as free shipping. The fee is then added
                // once to totalPrice only, so the energy deduction below is based on the goods
                // price per unit.
                if (result != null) {
                    // The result must hold data, because getData is used with no null check.
                    deliverFeeText.setText(result.getData().getFreight_fee() <= 0 ? "免运费" :
                            PriceFormatter.formatYuanPrefix(result.getData().getFreight_fee()));
                    int freightFee = result.getData().getFreight_fee();
                    // With price 2500, freight 500 and count 2: totalPrice 5500, unitPrice 2500.
                    totalPrice = 0 + freightFee + (goodsEntity.getPrice()) * count;
                    unitPrice = 0 + goodsEntity.getPrice();
                    // Same deduction steps as the pickup branch of updateViews, so the shown
                    // deduction does not change when freight arrives.
                    if (projectItem != null && projectItem.getEnergy() != null) {
                        if (energyExchangeValue != 0) {
                            energyLayout.setVisibility(View.VISIBLE);
                        } else {
                            energyLayout.setVisibility(View.GONE);
                        }
                        double ratio = PriceFormatter.divide2(Double.valueOf(energyRatio), 100.0);
                        energyDeductValue = (int) (unitPrice * ratio);
                        energyAmountValue = energyDeductValue * energyExchangeValue;
                        energyDeductValue *= count;
                        energyAmountValue *= count;
                        diInfoText.setText("可用" + energyAmountValue + "能量抵用" + PriceFormatter.formatYuanSuffix(energyDeductValue));
                    }
                    // Also re-applies the deduction if the user had turned it on before freight
                    // arrived.
                    updateTotal();
                }
            }
        });
    }

    /**
     * Collects the contact and location for the order and sends it with the goods id, count,
     * remark, extra JSON and energy flag.
     */
    private void submitOrder(final int amount) {
        // The extra JSON pairs the goods type with the tree code; without a tree code none is
        // sent.
        if (!TextUtils.isEmpty(treeCode)) {
            OrderExtraEntity entity = new OrderExtraEntity(goodsEntity.getType(), treeCode);
            orderExtra = JsonUtils.toJson(entity);
        } else {
            orderExtra = null;
        }
        String name = null;
        String phone = null;
        String address = null;
        String province = null;
        String city = null;
        String district = null;
        String remark = remarkEdit.getText().toString();
        if (goodsEntity.getTransport() == 0) {//自提地址单独填写
            name = nameEdit.getText().toString();
            phone = phoneEdit.getText().toString();
            province = goodsEntity.getProvince();
            city = goodsEntity.getCity();
            district = goodsEntity.getDistrict();
            address = goodsEntity.getAddress();
        } else if (goodsEntity.getTransport() == 1 && addressEntity != null) {
            name = addressEntity.getContact();
            phone = addressEntity.getTelephone();
            province = addressEntity.getProvince();
            city = addressEntity.getCity();
            district = addressEntity.getDistrict();
            address = addressEntity.getAddress();
        }
        // The energy choice is sent as 1 when the deduction is on and 0 when it is off.
        ApiClient.getService().createServiceOrder(name, phone, null, null, province,
                city, district, address, goodsEntity.getId(), count, remark,
                null, orderExtra, 3, useEnergy ? 1 : 0).enqueue(new ApiCallback<NormalResult<OrderSNResult>>() {
            @Override
            public void handleError(int code, ErrorResult.ErrorBean error) {
                super.handleError(code, error);
                submitOrderText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        submitOrderText.setOnClickListener(ProjectOrderNextActivity.this);

                    }
                }, 300L);
            }

            @Override
            public void onSuccess(int code, NormalResult<OrderSNResult> result) {
                if (result != null) {
                    OrderSNResult orderSNResult = result.getData();
                    if (orderSNResult != null) {
                        String orderSn = orderSNResult.getOrder_sn();
                        // On success the button stays disabled; the flow goes on to loading the
                        // order and paying.
                        if (!TextUtils.isEmpty(orderSn)) {
                            ToastUtils.show(activity, "下单成功");
                            goToPay(orderSn);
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
                // This runs for every failed outcome, so the button becomes active again for a
                // retry.
                submitOrderText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        submitOrderText.setOnClickListener(ProjectOrderNextActivity.this);

                    }
                }, 300L);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (leavePopup != null && leavePopup.isShowing()) {
            leavePopup.dismiss();
            leavePopup = null;
        }
    }

    /**
     * Entry point for an order tied to a project item, which enables the energy deduction. It
     * passes no tree code.
     */
    public static void startWithItem(Context context, int count, ProjectGoodsEntity goodsEntity, ProjectItemEntity itemEntity) {
        Intent intent = new Intent(context, ProjectOrderNextActivity.class);
        intent.putExtra("GOODS_INFO", goodsEntity);
        intent.putExtra("COUNT", count);
        intent.putExtra("ITEM", itemEntity);
        context.startActivity(intent);
    }

    /**
     * The first total always shows the full amount. The second one subtracts the deduction only
     * while it is on; for example 5500 with a deduction of 1000 shows 4500.
     */
    public void updateTotal() {
        if (useEnergy) {
            allMoneyText.setText(PriceFormatter.formatYuanPrefix(totalPrice));
            allMoney2Text.setText(PriceFormatter.formatYuanPrefix(totalPrice - energyDeductValue));
        } else {
            allMoneyText.setText(PriceFormatter.formatYuanPrefix(totalPrice));
            allMoney2Text.setText(PriceFormatter.formatYuanPrefix(totalPrice));
        }
    }
}
