/*
 * Confirmation page for ordering a goods item paid in energy, where the user may also spend energy
 * to cut the freight fee. It reads the goods, item and count from the launching intent and the
 * user's energy balance from preferences. For delivered goods it loads an express address, and
 * each address shown triggers a freight request; that response sets the freight, discount and
 * energy cost that refreshTotal renders and the energy toggle applies. Submitting creates a
 * service order, then fetches that order to work out the amount to pass to the pay screen. The
 * shared fields address, freightFee, energyDiscount, energyAmount and useEnergy link these
 * asynchronous steps.
 */
package com.nordator.miaoke.ui.discover.energy;

import android.app.Activity;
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
import com.nordator.miaoke.ui.discover.ProjectShopActivity;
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
 * Handles clicks on the address row, the back button and the submit button, and toggles energy use
 * through check(View).
 */
public class EnergyOrderNextActivity extends AbsActivity implements View.OnClickListener {

    private ProjectGoodsEntity goods;
    private UserAddressEntity address;
    /**
     * Number of goods units ordered; it scales the energy price shown and is sent as the freight
     * quantity and the order count.
     */
    private int count;
    private ProjectItemEntity item;
    private TextView receiverText;
    private TextView phoneText;
    private TextView receiveAddressText;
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
    private TextView energyInfoText;
    private TextView payEnergyText;
    private LinearLayout energyLayout;
    /**
     * Percentage of the freight that energy may cover; requestFreight divides it by 100 before
     * use.
     */
    private int energyRatio;
    /**
     * Energy needed per unit of freight discount, read from the item's shop; 0 hides the energy
     * row once freight arrives.
     */
    private int energyExchangeValue;
    private RelativeLayout addressLayout;
    private LinearLayout pickupLayout;
    private CenterScalePopup backPopup;
    private TextView pickupText;
    private LinearLayout deliveryLayout;
    private EditText nameEdit;
    private EditText phoneEdit;
    private TextView submitOrderText;
    /**
     * Freight fee from the last freight response, used by refreshTotal; it stays 0 until a
     * response arrives.
     */
    private int freightFee;
    /**
     * Same value as freightFee; the discount is computed from this copy.
     */
    private int rawFreightFee;
    private UserEntity user;
    /**
     * User's energy balance, read once in loadUser; it stays 0 if no user is stored.
     */
    private long energy;
    private CenterScalePopup noAddressPopup;
    /**
     * The three request codes let onActivityResult tell the address picker, the pay screen and the
     * address editor apart.
     */
    private final int requestAddress = 12;
    private final int requestPay = 13;
    private final int requestEditAddress = 14;
    /**
     * Read from the TREE_QR_CODE extra, which start() does not put, so it is null when launched
     * through start().
     */
    private String treeQrCode = null;
    /**
     * JSON built in submitOrder from the goods type and tree code, or null when there is no tree
     * code.
     */
    private String extraInfo = null;
    private ImageView payStatusIcon = null;
    /**
     * Whether the energy discount is applied; flipped only by check() and sent to the server as 1
     * or 0.
     */
    private boolean useEnergy = false ;
    /**
     * Freight discount in the same unit as freightFee, so the two can be subtracted directly.
     */
    private int energyDiscount = 0;

    /**
     * The extra keys used here must match those read in initData; GOODS_INFO must hold a goods
     * object, because initData reads its transport without a null check.
     */
    public static void start(Context context, int count, ProjectGoodsEntity goods, ProjectItemEntity item) {
        Intent intent = new Intent(context, EnergyOrderNextActivity.class);
        intent.putExtra("GOODS_INFO", goods);
        intent.putExtra("COUNT", count);
        intent.putExtra("ITEM",item);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_eg_order;
    }

    /**
     * Energy needed for the freight discount of the whole count. It stays 0 until a freight
     * response arrives, so check() cannot refuse the toggle before then.
     */
    private int energyAmount = 0;

    /**
     * Binds views and branches on the goods transport mode: 0 shows the pickup block and hides the
     * address row, and 1 shows the address row and loads the address list. Any other value leaves
     * the layout as inflated. loadUser runs first so the balance is set before any submit.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarUtils.setLightStatusBar(activity, true);
        setTitle("确认订单");
        loadUser();
        showColorStatusBar(R.color.color_title_background);
        Intent intent = getIntent();
        goods = (ProjectGoodsEntity) intent.getSerializableExtra("GOODS_INFO");
        item = (ProjectItemEntity) intent.getSerializableExtra("ITEM");
        // Falls back to 1 when the COUNT extra is missing.
        count = intent.getIntExtra("COUNT", 1);
        treeQrCode = intent.getStringExtra("TREE_QR_CODE");
        allMoney2Text = findViewById(R.id.tv_all_money2);

        pickupLayout = findViewById(R.id.ll_ziti);
        pickupText = findViewById(R.id.tv_ziti);

        deliveryLayout = findViewById(R.id.ll_3);

        addressLayout = findViewById(R.id.rl_address_layout);
        addressLayout.setOnClickListener(this);

        nameEdit = findViewById(R.id.et_name);
        phoneEdit = findViewById(R.id.et_phone);

        receiverText = findViewById(R.id.tv_receiver);
        phoneText = findViewById(R.id.tv_phone);
        payEnergyText = findViewById(R.id.tv_pay_eg);
        receiveAddressText = findViewById(R.id.tv_receive_address);
        shopNameText = findViewById(R.id.tv_shop_name);
        projectImage = findViewById(R.id.iv_project_image);
        projectNameText = findViewById(R.id.tv_project_name);
        goodsNameText = findViewById(R.id.tv_goods_name);
        treeCodeText = findViewById(R.id.tv_tree_code);
        goodsPriceText = findViewById(R.id.tv_goods_price);
        goodsCountText = findViewById(R.id.tv_goods_count);
        remarkEdit = findViewById(R.id.et_remark);
        goodsAllCountText = findViewById(R.id.tv_goods_all_count);
        deliverFeeText = findViewById(R.id.tv_deliver_fee);
        allMoneyText = findViewById(R.id.tv_all_money);

        allMoney2Text = findViewById(R.id.tv_all_money2);

        energyInfoText = findViewById(R.id.tv_di_info);
        submitOrderText = findViewById(R.id.tv_submit_order);
        payStatusIcon = findViewById(R.id.iv_pay_wechat_status);
        energyLayout = findViewById(R.id.ll_di);
        submitOrderText.setOnClickListener(this);
        findViewById(R.id.bar_iv_back).setOnClickListener(this);
        shopNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (goods != null) {
                    ProjectShopEntity shop = goods.getShop();
                    if (shop != null) {
                        ProjectShopActivity.startWithShop(activity, shop);
                    }
                }
            }
        });
        // Mode 0 needs no address lookup, so no freight request is made and totals stay at their
        // zero defaults.
        if (goods.getTransport() == 0) {
            addressLayout.setVisibility(View.GONE);
            deliveryLayout.setVisibility(View.VISIBLE);
            pickupLayout.setVisibility(View.VISIBLE);
        } else if (goods.getTransport() == 1) {
            loadAddress();
            addressLayout.setVisibility(View.VISIBLE);
            deliveryLayout.setVisibility(View.GONE);
            pickupLayout.setVisibility(View.GONE);
        }
        // At this point the address request is still in flight, so the first render shows the
        // placeholder receiver text; the callback calls refreshUi again.
        refreshUi();
    }

    /**
     * Renders the page from current fields; it runs at startup, after each address change and
     * after the picker returns. Each call that finds a non-null address also fires requestFreight,
     * so the freight follows the chosen province and city.
     */
    private void refreshUi() {
        if (item!=null){
            projectNameText.setText(item.getName());
            if (item.getEnergy()!=null){
                energyLayout.setVisibility(View.VISIBLE);
                energyRatio = item.getEnergy().getRatio();
                // The exchange value comes from the item's shop, not from the goods' shop used
                // elsewhere.
                energyExchangeValue = item.getShop().getEnergy_exchange_value();
            }else {
                energyLayout.setVisibility(View.GONE);
            }
        }
        if (!TextUtils.isEmpty(treeQrCode)) {
            treeCodeText.setVisibility(View.VISIBLE);
            treeCodeText.setText(StringUtils.concat("树码：", treeQrCode));
        } else {
            treeCodeText.setVisibility(View.GONE);
        }
        // A count of 3 renders as x3.
        goodsCountText.setText(StringUtils.concat('x', count));
        if (address != null) {
            receiverText.setText(address.getContact());
            receiveAddressText.setVisibility(View.VISIBLE);
            phoneText.setVisibility(View.VISIBLE);
            receiveAddressText.setText("收货地址：" + StringUtils.concat(address.getProvince(), address.getCity(), address.getDistrict(), address.getAddress()));
            phoneText.setText(address.getTelephone());
            requestFreight();
        } else {
            receiverText.setText("设置收货地址");
            receiveAddressText.setVisibility(View.GONE);
            phoneText.setVisibility(View.GONE);
        }
        if (goods != null) {
            ProjectShopEntity shop = goods.getShop();
            if (shop != null) {
                shopNameText.setText(shop.getName());
            }
            ImageUtils.loadImage(projectImage, goods.getCover());
            goodsNameText.setText(goods.getName());
            goodsPriceText.setText(goods.getEnergy()+"g");
            // Energy price times count: 50 per unit with a count of 3 shows 150g, which is also
            // the amount shown as payable in energy.
            goodsAllCountText.setText((goods.getEnergy()*count) + "g");
            payEnergyText.setText((goods.getEnergy()*count+"g"));
            // The pickup location is the goods' own address joined without separators, shown for
            // mode 0.
            pickupText.setText(goods.getProvince() + goods.getCity() + goods.getDistrict() + goods.getAddress());
        }
    }

    /**
     * Takes a snapshot of the stored user; the balance is not refreshed while the page is open.
     */
    private void loadUser() {
        user = AppPreferences.getUser(activity);
        if (user!=null){
             energy = user.getEnergy();
        }
    }

    /**
     * Fetches the user's express addresses and picks the first with flag 1, or else the first
     * entry when no address is held yet. An empty list, missing data or null result each show the
     * same no-address popup, created once and reused. Cancel closes this page; confirm opens the
     * editor, whose OK result calls loadAddress again.
     */
    private void loadAddress() {
        ApiClient.getService().listExpressAddresses().enqueue(new ApiCallback<NormalResult<UserAddressListResult>>() {

            @Override
            public void onSuccess(int code, NormalResult<UserAddressListResult> result) {
                if (result != null){
                    UserAddressListResult userAddressListResult = result.getData();
                    if (userAddressListResult != null){
                        List<UserAddressEntity> list = userAddressListResult.getUser_express_address();
                        if (list != null && list.size() > 0){
                            for (UserAddressEntity address : list){
                                if (address.getFlag() == 1){
                                    EnergyOrderNextActivity.this.address = address;
                                    refreshUi();
                                    // Stops at the first flagged address, so later flagged entries
                                    // are ignored.
                                    return;
                                }
                            }
                            // The fallback only fills an empty slot; an address already picked
                            // earlier is kept and not re-rendered.
                            if (EnergyOrderNextActivity.this.address == null){
                                EnergyOrderNextActivity.this.address = list.get(0);
                                refreshUi();
                            }
                        }else {
                            if (noAddressPopup == null){
                                noAddressPopup = new CenterScalePopup(activity, "您还没有收货地址，赶快去设置一个吧！", "去设置", "取消", new CenterScalePopup.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(View view) {
                                        switch (view.getId()){
                                            case R.id.tv_cancel:
                                                finish();
                                                noAddressPopup.dismiss();
                                                break;
                                            case R.id.tv_sure:
                                                EditMyAddressActivity.start(activity,null,requestEditAddress);
                                                noAddressPopup.dismiss();
                                                break;
                                        }
                                    }
                                });
                            }
                            // Back press cannot dismiss the popup, so the user must choose one of
                            // its two buttons.
                            noAddressPopup.setBackPressEnable(false);
                            noAddressPopup.showPopupWindow();
                        }
                    }else {
                        if (noAddressPopup == null){
                            noAddressPopup = new CenterScalePopup(activity, "您还没有收货地址，赶快去设置一个吧！", "去设置", "取消", new CenterScalePopup.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(View view) {
                                    switch (view.getId()){
                                        case R.id.tv_cancel:
                                            finish();
                                            noAddressPopup.dismiss();
                                            break;
                                        case R.id.tv_sure:
                                            EditMyAddressActivity.start(activity,null,requestEditAddress);
                                            noAddressPopup.dismiss();
                                            break;
                                    }
                                }
                            });
                        }
                        noAddressPopup.setBackPressEnable(false);
                        noAddressPopup.showPopupWindow();
                    }
                }else {
                    if (noAddressPopup == null){
                        noAddressPopup = new CenterScalePopup(activity, "您还没有收货地址，赶快去设置一个吧！", "去设置", "取消", new CenterScalePopup.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(View view) {
                                switch (view.getId()){
                                    case R.id.tv_cancel:
                                        finish();
                                        noAddressPopup.dismiss();
                                        break;
                                    case R.id.tv_sure:
                                        EditMyAddressActivity.start(activity,null,requestEditAddress);
                                        noAddressPopup.dismiss();
                                        break;
                                }
                            }
                        });
                    }
                    noAddressPopup.setBackPressEnable(false);
                    noAddressPopup.showPopupWindow();
                }

            }

        });
    }

    /**
     * Only RESULT_OK results are handled; a cancelled picker or editor leaves the current address
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == requestAddress && data != null) {
                // The picker returns its choice under SELECTED_RESULT; refreshUi then requests
                // freight for the new address.
                address = (UserAddressEntity) data.getSerializableExtra("SELECTED_RESULT");
                refreshUi();
            }else if (requestCode == requestEditAddress){
                loadAddress();
            }else if (requestCode == requestPay){
                // Passes success from the pay screen on to this page's caller before closing.
                setResult(Activity.RESULT_OK);
                finish();
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_address_layout:
                gotoChoiceAddress();
                break;
            case R.id.bar_iv_back:
                // A new back popup is built on each back tap; onDestroy dismisses it if still
                // showing.
                backPopup = new CenterScalePopup(activity, "确认离开订单填写页吗？", "离开", "取消", new CenterScalePopup.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(View view) {
                        switch (view.getId()) {
                            case R.id.tv_cancel:
                                backPopup.dismiss();
                                break;
                            case R.id.tv_sure:
                                backPopup.dismiss();
                                finish();
                                break;
                        }
                    }
                });
                backPopup.showPopupWindow();
                break;
            case R.id.tv_submit_order:
                if (goods != null) {
                    // Pickup orders get no receiver check here; their name and phone are read from
                    // the edit fields in submitOrder.
                    if (goods.getTransport() == 0) {

                    } else if (goods.getTransport() == 1) {
                        if (address == null) {
                            ToastUtils.show(activity, "收货信息不能为空");
                            return;
                        }
                    }
                   // Energy needed is price times count, plus the freight energy cost when the
                   // toggle is on: 50 times 2 plus 600 needs 700, so a balance of 650 is refused.
                   if (energy < goods.getEnergy()*count + (useEnergy ? energyAmount : 0)) {
                       ToastUtils.show(activity, "能量不足");
                       return;
                   }

                    int expressFee = goods.getExpress_fee();
                    // The listener is removed to block double submits. submitOrder restores it 300
                    // ms after the response, unless an order was created.
                    submitOrderText.setOnClickListener(null);
                    submitOrder(expressFee);
                }
                break;
            // This id is not registered in initData, so it reaches here only if some other view
            // with that id is bound to this listener.
            case R.id.tv_alert_positive:
                EditMyAddressActivity.start(activity,null,requestEditAddress);
                break;
        }
    }

    private void gotoChoiceAddress() {
        ChoiceAddressActivity.start(activity, requestAddress);
    }

    /**
     * Builds a JSON body with a receive object, holding a fixed code and the address province and
     * city, and an item array with one entry for the goods. It needs both address and the goods'
     * shop to be set. A JSONException is only printed, and the body is still sent with whatever
     * was put.
     */
    private void requestFreight() {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject receiveInfo = new JSONObject();
            receiveInfo.put("code", 10000008);
            receiveInfo.put("province", address.getProvince());
            receiveInfo.put("city", address.getCity());
            jsonObject.put("receive", receiveInfo);

            JSONArray items = new JSONArray();
            JSONObject itemData = new JSONObject();
            itemData.put("shop_id", goods.getShop().getId());
            if (goods.getItem() != null){
                itemData.put("item_id",goods.getItem().getId());
            }
            itemData.put("sku_id", goods.getId());
            itemData.put("type", goods.getType());
            itemData.put("stype", goods.getStype());
            // Quantity is the full count, so the returned freight covers the whole order.
            itemData.put("quantity", count);
            itemData.put("delivery_template_id", goods.getDelivery_template_id());
            items.put(itemData);
            jsonObject.put("item", items);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("jsMain","=="+jsonObject);
        RequestBody body = RequestBody.create(JSON,String.valueOf(jsonObject));
        ApiClient.getService().getPayFee(body).enqueue(new ApiCallback<PayFeeBean>() {

            @Override
            public void onSuccess(int code, PayFeeBean result) {
                if (result != null) {
                    // A fee of 0 or less shows the free-shipping text instead of a price.
                    deliverFeeText.setText(result.getData().getFreight_fee() <= 0 ? "免运费" : PriceFormatter.formatYuanPrefix(result.getData().getFreight_fee()));
                    int fee = result.getData().getFreight_fee();
                    freightFee = fee;
                    rawFreightFee = fee;
                    if (item != null && item.getEnergy() != null){
                        // This can hide the energy row that refreshUi showed, when the shop gives
                        // no exchange value.
                        if (energyExchangeValue != 0){
                            energyLayout.setVisibility(View.VISIBLE);
                        }else {
                            energyLayout.setVisibility(View.GONE);
                        }
                        // Worked example: freight 1000 and ratio 30 give 0.3, so the discount is
                        // 300 (truncated by the int cast). With exchange value 2 that costs 600
                        // energy. The freight was asked for the whole count, so neither is
                        // multiplied by count again.
                        double ratio = PriceFormatter.divide2(Double.valueOf(energyRatio), 100.0);
                        energyDiscount = (int)(rawFreightFee*ratio);
                        energyAmount = energyDiscount*energyExchangeValue;
                        energyInfoText.setText("可用"+energyAmount+"能量抵用"+PriceFormatter.formatYuanSuffix(energyDiscount));
                    }
                    // Runs on every freight response so both totals follow the new fee, with or
                    // without energy.
                    refreshTotal();

                }
            }
        });
    }


    /**
     * Collects receiver details by transport mode and posts the order. Mode 0 takes name and phone
     * from the edit fields and location from the goods; mode 1 copies the selected address. area
     * and area_code are always sent as null.
     */
    private void submitOrder(int expressFee) {
        if (!TextUtils.isEmpty(treeQrCode)) {
            extraInfo = JsonUtils.toJson(new OrderExtraEntity(goods.getType(), treeQrCode));
        } else {
            extraInfo = null;
        }
        String remark = remarkEdit.getText().toString();

        String consignee = null;
        String mobile = null;
        String area = null;
        String area_code = null;
        String province = null;
        String city = null;
        String district = null;
        // This local shadows the address field, which is why the mode 1 branch reads this.address.
        String address = null;
        if (goods.getTransport() == 0) {
            consignee = nameEdit.getText().toString();
            mobile = phoneEdit.getText().toString();
            province = goods.getProvince();
            city = goods.getCity();
            district = goods.getDistrict();
            address = goods.getAddress();
        } else if (goods.getTransport() == 1) {
           if (this.address != null){
               consignee = this.address.getContact();
               mobile = this.address.getTelephone();
               province = this.address.getProvince();
               city = this.address.getCity();
               district = this.address.getDistrict();
               address = this.address.getAddress();
           }
        }

        // The energy flag is sent as 1 when the toggle is on and 0 otherwise.
        ApiClient.getService().createServiceOrder(consignee, mobile, area, area_code, province, city, district, address,
                goods.getId(), count, remark, null, extraInfo, 6,useEnergy==true?1:0)
                .enqueue(new ApiCallback<NormalResult<OrderSNResult>>() {

                    @Override
                    public void handleError(int errorCode, ErrorResult.ErrorBean errorBean) {
                        super.handleError(errorCode, errorBean);
                        // Restores the submit listener after an error so the user can retry.
                        submitOrderText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                submitOrderText.setOnClickListener(EnergyOrderNextActivity.this);
                            }
                        },300);
                    }

                    @Override
                    public void onSuccess(int code, NormalResult<OrderSNResult> result) {
                        // Each failure path shows the same toast and falls through to restoring
                        // the submit listener; only a non-empty order number returns early and
                        // leaves the button unbound.
                        if (result != null) {
                            OrderSNResult orderSNResult = result.getData();
                            if (orderSNResult != null) {
                                String orderSn = orderSNResult.getOrder_sn();
                                if (!TextUtils.isEmpty(orderSn)) {
                                    ToastUtils.show(activity, "下单成功");
                                    gotoPay(orderSn);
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
                        submitOrderText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                submitOrderText.setOnClickListener(EnergyOrderNextActivity.this);
                            }
                        },300);
                    }
                });
    }

    /**
     * Fetches the new order to get server-side amounts before opening payment; an empty order
     * number does nothing.
     */
    private void gotoPay(String orderSn) {
        if (!TextUtils.isEmpty(orderSn)) {
            ApiClient.getService().getOrder(orderSn).enqueue(new ApiCallback<NormalResult<OrderResult>>() {

                @Override
                public void onSuccess(int code, NormalResult<OrderResult> result) {
                    if (result != null) {
                        OrderResult orderResult = result.getData();
                        if (orderResult != null) {
                            OrderEntity orderEntity = orderResult.getOrder();
                            int totalFee = orderEntity.getAmount();
                            int discount_amount = orderEntity.getDiscount_amount();
                            int express_amount = orderEntity.getExpress_amount();
                            String endPayTime = orderEntity.getEnd_pay_time();
                            // Payable is amount plus express minus discount: 5000 plus 1000 minus
                            // 300 gives 5700, passed with the order number and pay deadline.
                            PayActivity.start(activity,totalFee+express_amount - discount_amount, orderSn, endPayTime, requestPay);
                            finish();
                        }
                    }
                }

            });
        }
    }

    /**
     * The back popup is dismissed here so its window does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (backPopup != null && backPopup.isShowing()) {
            backPopup.dismiss();
            backPopup = null;
        }
    }
    /**
     * Toggles the energy discount and redraws the totals. The balance check comes before either
     * branch, so when energyAmount exceeds energy, both turning the discount on and turning it off
     * are refused. With a balance of 500 and a cost of 600, the toast shows and nothing changes.
     */
    public void check(View view){
        // 能量不够
        if (energyAmount>energy){
            ToastUtils.show(activity,"能量不足");
            return;
        }
        if (useEnergy){
            //不用
            payStatusIcon.setImageResource(R.mipmap.pay_normal_icon);
            useEnergy = !useEnergy;
        }else {
            payStatusIcon.setImageResource(R.mipmap.pay_pressed_icon);
            useEnergy = !useEnergy;
        }
        refreshTotal();
    }

    //刷新
    public void refreshTotal(){
        if (useEnergy){
            allMoneyText.setText(PriceFormatter.formatYuanPrefix(freightFee));
            allMoney2Text.setText(PriceFormatter.formatYuanPrefix(freightFee-energyDiscount));
        }else {
            allMoneyText.setText(PriceFormatter.formatYuanPrefix(freightFee));
            allMoney2Text.setText(PriceFormatter.formatYuanPrefix(freightFee));
        }

    }
}
