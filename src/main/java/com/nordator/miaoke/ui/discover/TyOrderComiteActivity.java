/*
 * Shows an order form for one chosen date slot of a goods item and turns it into a service order
 * that is then handed to payment. Intent extras give the date slot, the goods and, optionally, the
 * project item; initData draws the screen from them. The add and remove buttons keep the ticket
 * count and the list of traveler-name rows in step, and each change calls refreshPrice to redraw
 * the total. submitOrder checks the form and creates the order; on success, goToPay fetches the
 * order's payable amount, opens PayActivity and closes this screen. The energy switch (check) and
 * refreshPrice share useEnergy, energyCost and availableEnergy to show the total with or without
 * the energy deduction.
 */
package com.nordator.miaoke.ui.discover;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.commons.PriceFormatter;
import com.nordator.miaoke.commons.TagSpanUtils;
import com.nordator.miaoke.entities.DateBean;
import com.nordator.miaoke.entities.EventMessage;
import com.nordator.miaoke.entities.OrderEntity;
import com.nordator.miaoke.entities.OrderTicketExtraEntity;
import com.nordator.miaoke.entities.ProjectGoodsEntity;
import com.nordator.miaoke.entities.ProjectItemEntity;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.OrderResult;
import com.nordator.miaoke.entities.results.OrderSNResult;
import com.nordator.miaoke.ui.pay.PayActivity;
import com.nordator.miaoke.ui.videodynamic.commentdialog.ScreenUtils;
import com.nordator.miaoke.ui.countdown.TimeFormatUtils;
import com.nordator.miaoke.widgets.popu.CenterScalePopup;
import com.nordator.miaoke.widgets.popuwindows.CommonPopupWindow;
import com.nordator.miaokecore.utils.JsonUtils;
import com.nordator.miaokecore.utils.StatusBarUtils;
import com.nordator.miaokecore.utils.StringUtils;
import com.nordator.miaokecore.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TyOrderComiteActivity extends AbsActivity {
    private TextView toolbarTitle, titleText, dateText, balanceText, totalText, countText;
    private EditText phoneEdit, remarkEdit;
    private DateBean selectedDate;
    private ProjectGoodsEntity goods;
    private ImageView addButton, reduceButton;
    private com.zhy.adapter.recyclerview.CommonAdapter nameAdapter;
    /**
     * Mirrors the number shown in countText; both start at 1 and the add and remove handlers
     * change them together.
     */
    private int ticketCount = 1;
    /**
     * Holds one name per ticket, so its size equals ticketCount. The adapter shows this list, and
     * the text watchers write typed names back into it.
     */
    private List<String> travelerNames = new ArrayList<>();
    private CommonPopupWindow popupWindow;
    private CenterScalePopup confirmPopup;
    private RelativeLayout rootLayout;
    private ImageView payStatusIcon = null;
    private ProjectItemEntity item = null;
    /**
     * Unit price of one ticket, taken from the selected date slot in initData.
     */
    private int price = 0;
    private int payRequestCode = 14;
    private boolean useEnergy = false;
    private LinearLayout energyLayout;
    private TextView energyInfoText;
    /**
     * Percentage of the unit price that energy may cover; set only when the item carries energy
     * data.
     */
    private int energyRatio;
    /**
     * Energy units needed per unit of price covered, taken from the item's shop.
     */
    private int energyExchangeValue;
    /**
     * Price covered by energy for the whole order, recomputed by each refreshPrice.
     */
    private int energyCost = 0;
    /**
     * Energy needed to cover energyCost for the current count; check compares it with energy.
     */
    private int availableEnergy = 0;
    private UserEntity user;
    /**
     * The stored user's energy balance; it stays 0 when no user is stored.
     */
    private long energy;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so they are already set when any base-class
        // setup runs; initData uses selectedDate and goods without null checks.
        selectedDate = (DateBean) getIntent().getSerializableExtra("select");
        goods = (ProjectGoodsEntity) getIntent().getSerializableExtra("sku");
        item = (ProjectItemEntity) getIntent().getSerializableExtra("item");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Toolbar createToolbar(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ty_order_comite;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarUtils.setLightStatusBar(activity, true);
        toolbarTitle = findViewById(R.id.bar_tv_title1);
        toolbarTitle.setText("订单填写");
        loadUser();
        travelerNames.add("");
        rootLayout = findViewById(R.id.rl);
        titleText = findViewById(R.id.tv_title);
        remarkEdit = findViewById(R.id.et_remark);
        dateText = findViewById(R.id.tv_data);
        balanceText = findViewById(R.id.tv_yu);
        totalText = findViewById(R.id.tv_all_money);
        phoneEdit = findViewById(R.id.et_phone);
        payStatusIcon = findViewById(R.id.iv_pay_wechat_status);
        energyLayout = findViewById(R.id.ll_di);
        energyInfoText = findViewById(R.id.tv_di_info);
        countText = findViewById(R.id.tv_count);
        // All later price math starts from this unit price.
        price = selectedDate.getPrice();
        titleText.setText(goods.getItem().getName());
        if (goods.getGuide() == null) {
            // substring(11, 16) takes characters 11 through 15 of each timestamp, which is the
            // HH:mm part of a value shaped like "yyyy-MM-dd HH:mm:ss". It requires at least 16
            // characters.
            dateText.setText(TimeFormatUtils.formatDate(selectedDate.getTarget_date()) + "    " + selectedDate.getStart_time().substring(11, 16) + " - " + selectedDate.getEnd_time().substring(11, 16));
        } else {
            // A guide with an itinerary shows full start and end date-times. Goods without a
            // guide, or with a guide that has no itinerary, show one date plus a start and end
            // time.
            if (goods.getGuide().getItinerary() != null) {
                dateText.setText(TimeFormatUtils.formatDateTimeShort(selectedDate.getStart_time()) + " - " + TimeFormatUtils.formatDateTimeShort(selectedDate.getEnd_time()));
            } else {
                dateText.setText(TimeFormatUtils.formatDate(selectedDate.getTarget_date()) + "    " + selectedDate.getStart_time().substring(11, 16) + " - " + selectedDate.getEnd_time().substring(11, 16));
            }
        }
        balanceText.setText("余" + selectedDate.getInventory());
        addButton = findViewById(R.id.iv_add);
        reduceButton = findViewById(R.id.iv_reduce);
        RecyclerView recyclerView = findViewById(R.id.rlv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        nameAdapter = new com.zhy.adapter.recyclerview.CommonAdapter<String>(activity, R.layout.item_ty_comit_order, travelerNames) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, String travelerName, int rowIndex) {
                // Keeps each holder out of the recycling pool, so a row's EditText and its watcher
                // stay tied to one rowIndex.
                holder.setIsRecyclable(false);
                // A single traveler row gets a plain label. With several rows each label gets its
                // 1-based number.
                if (travelerNames.size() == 1) {
                    holder.setText(R.id.tv_name, "体验人");
                } else {
                    holder.setText(R.id.tv_name, "体验人" + (rowIndex + 1));
                }
                EditText editText = holder.getView(R.id.et_name);
                editText.setText(travelerName);
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Stores each edit into travelerNames at the row's index. submitOrder
                        // reads names from this list, not from the views.
                        travelerNames.set(rowIndex, s.toString());
                    }
                });
            }
        };
        recyclerView.setAdapter(nameAdapter);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding stops silently once the count reaches the slot's inventory. Reaching the
                // purchase limit shows a toast instead. A limit of 0 means no limit.
                if (selectedDate.getInventory() <= ticketCount) {
                    return;
                }
                if (goods.getLimit() != 0 && goods.getLimit() <= ticketCount) {
                    ToastUtils.show(activity, "不能超过限购数量");
                    return;
                }
                ticketCount++;
                countText.setText(ticketCount + "");
                // Adds one empty name row per added ticket, so the list size keeps matching the
                // count.
                travelerNames.add("");
                nameAdapter.notifyDataSetChanged();
                int orderCount = Integer.parseInt(countText.getText().toString());
                int normalPrice = selectedDate.getPrice();
                refreshPrice();
            }
        });

        reduceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count stops at 0. At 0 the name list is empty, because every decrement has
                // removed one row.
                if (ticketCount == 0) {
                    return;
                }
                ticketCount--;
                countText.setText(ticketCount + "");

                // Drops the last name row, so any name typed into it is lost.
                travelerNames.remove(travelerNames.size() - 1);
                nameAdapter.notifyDataSetChanged();

                int orderCount = Integer.parseInt(countText.getText().toString());
                int normalPrice = selectedDate.getPrice();
                refreshPrice();
            }
        });
        findViewById(R.id.tv_xuzhi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRulesPopup();
            }
        });
        findViewById(R.id.tv_sumit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder();
            }
        });
        findViewById(R.id.bar_iv_back1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation before leaving. Only the confirm button finishes the
                // activity; the cancel button just closes the dialog.
                confirmPopup = new CenterScalePopup(activity, "确认离开订单填写页吗？", "离开", "取消", new CenterScalePopup.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(View view) {
                        if (view.getId() == R.id.tv_sure) {
                            confirmPopup.dismiss();
                            finish();
                        } else if (view.getId() == R.id.tv_cancel) {
                            confirmPopup.dismiss();
                        }
                    }
                });
                confirmPopup.showPopupWindow();
            }
        });
        // Energy fields are set only when the item has energy data. refreshPrice checks the same
        // condition before using them.
        if (item != null) {
            if (item.getEnergy() != null) {
                energyLayout.setVisibility(View.VISIBLE);
                energyRatio = item.getEnergy().getRatio();
                energyExchangeValue = item.getShop().getEnergy_exchange_value();
            } else {
                energyLayout.setVisibility(View.GONE);
            }
        }
        // Draws the first total. refreshPrice parses countText, so the layout's initial text must
        // be an integer.
        refreshPrice();
    }

    /**
     * Loads the stored user once. If there is none, energy stays 0, and check then blocks
     * switching energy on unless availableEnergy is 0.
     */
    private void loadUser() {
        user = AppPreferences.getUser(activity);
        if (user != null) {
            energy = user.getEnergy();
        }
    }

    /**
     * The balance check runs before switching on, so with too little energy the option cannot be
     * switched on; switching off is always allowed. availableEnergy reflects the count at the last
     * refreshPrice.
     */
    public void check(View view) {
        if (!useEnergy && availableEnergy > energy) {
            ToastUtils.show(activity, "能量不足");
            return;
        }
        if (useEnergy) {
            payStatusIcon.setImageResource(R.mipmap.pay_normal_icon);
            useEnergy = !useEnergy;
        } else {
            payStatusIcon.setImageResource(R.mipmap.pay_pressed_icon);
            useEnergy = !useEnergy;
        }
        // Redraws the total, so energyCost is subtracted or not to match the new switch state.
        refreshPrice();
    }

    /**
     * Runs after the order is created. It fetches the order to get its payable amount and
     * deadline, and does nothing on an empty order number or a null result or data.
     */
    private void goToPay(String order_sn) {
        if (TextUtils.isEmpty(order_sn)) {
            return;
        }
        ApiClient.getService().getOrder(order_sn).enqueue(new ApiCallback<NormalResult<OrderResult>>() {
            @Override
            public void onSuccess(int i, NormalResult<OrderResult> result) {
                if (result == null) {
                    return;
                }
                OrderResult data = result.getData();
                if (data == null) {
                    return;
                }
                OrderEntity order = data.getOrder();
                int amount = order.getAmount();
                int express_amount = order.getExpress_amount();
                String end_pay_time = order.getEnd_pay_time();
                // The payable amount is amount plus express amount minus discount, e.g. 5000 + 0 -
                // 500 = 4500.
                int price = amount + express_amount - order.getDiscount_amount();
                PayActivity.start(activity, price, order_sn, end_pay_time, payRequestCode);
                // Posts TY_DATA_LIST so any subscriber can refresh, then finishes this screen,
                // leaving PayActivity on top.
                EventMessage eventMessage = new EventMessage("TY_DATA_LIST");
                EventBus.getDefault().post(eventMessage);
                finish();
                return;
            }
        });
    }

    private void submitOrder() {
        int deliveryType = goods.getDelivery_type();
        // Packs the delivery type and the date slot id into a JSON string sent as the order's
        // extra info.
        OrderTicketExtraEntity entity = new OrderTicketExtraEntity(deliveryType, selectedDate.getId());
        String extraInfo = JsonUtils.toJson(entity);
        String count = countText.getText().toString();
        String remark = remarkEdit.getText().toString();
        // This local shadows the field and is parsed from countText, which always shows the
        // field's value.
        int ticketCount = Integer.parseInt(count);
        if (ticketCount == 0) {
            ToastUtils.show(activity, "数量不能为空！");
            return;
        }
        String receiver_phone = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(receiver_phone)) {
            ToastUtils.show(activity, "联系方式不能为空");
            return;
        }
        boolean matchedPhone = StringUtils.isPhoneNumber(receiver_phone);
        if (!matchedPhone) {
            ToastUtils.show(activity, "手机号格式不正确");
            return;
        }
        String receiverName = "";
        // Rejects any empty name, then joins the names with commas, e.g. ["A", "B", "C"] gives
        // "A,B,C"; a single name is used as it is.
        for (int i = 0; i < travelerNames.size(); i++) {
            if (TextUtils.isEmpty(travelerNames.get(i))) {
                ToastUtils.show(activity, "联系人不能为空");
                return;
            }
            if (travelerNames.size() == 1) {
                receiverName = travelerNames.get(i);
            } else {
                if (i == 0) {
                    receiverName = travelerNames.get(i);
                } else {
                    receiverName = receiverName + "," + travelerNames.get(i);
                }
            }
        }
        // The loop returns on any empty name, so this check fires only when the list has no rows.
        if (TextUtils.isEmpty(receiverName)) {
            ToastUtils.show(activity, "联系人不能为空");
            return;
        }

        String repeatText = "";

        // Compares every pair i < j. Names are known to be non-empty here, so repeatText is
        // non-empty exactly when some name appears twice, e.g. ["A", "B", "A"] gives "A".
        for (int i = 0; i < travelerNames.size(); i++) {
            for (int j = travelerNames.size() - 1; j > i; j--) {
                if (travelerNames.get(i).equals(travelerNames.get(j))) {
                    repeatText = repeatText + travelerNames.get(j);
                }
            }
        }
        if (!repeatText.equals("")) {
            ToastUtils.show(activity, "联系人不能重复");
            return;
        }

        // Sends the joined names, phone, goods id, count, remark, target date and extra-info JSON,
        // with useEnergy sent as 1 or 0.
        ApiClient.getService().createServiceOrder(null, null, receiverName, receiver_phone, null, null, null,
                null, goods.getId(), ticketCount, remark, selectedDate.getTarget_date(),
                extraInfo, 2, useEnergy ? 1 : 0).enqueue(new ApiCallback<NormalResult<OrderSNResult>>() {
            @Override
            public void onSuccess(int i, NormalResult<OrderSNResult> result) {
                // Success requires a non-null result, non-null data and a non-empty order number.
                // Every other outcome shows the failure toast.
                if (result != null) {
                    OrderSNResult orderSNResult = result.getData();
                    if (orderSNResult != null) {
                        String order_sn = orderSNResult.getOrder_sn();
                        if (!TextUtils.isEmpty(order_sn)) {
                            ToastUtils.show(activity, "下单成功");
                            goToPay(order_sn);
                            return;
                        }
                    }
                }
                ToastUtils.show(activity, "下单失败");
            }
        });
    }

    /**
     * Recomputes the total from the count in countText and the unit price. When the item has
     * energy data, it first works out how much energy could cover and what that energy costs, and
     * updates the info text even while energy is off.
     */
    public void refreshPrice() {
        int orderCount = Integer.parseInt(countText.getText().toString());
        int normalPrice = price;
        int originTradeAmount = orderCount * normalPrice;
        //计算能量抵用价格
        if (item != null) {
            if (item.getEnergy() != null) {
                // Worked example: if the ratio 20 gives 0.2, a price of 10000 gives energyCost
                // 2000 per ticket. With an exchange value of 10, that needs 20000 energy per
                // ticket. For 3 tickets this becomes 6000 off and 60000 energy. The int cast
                // truncates, so a price of 999 gives 199.
                double energyRatioVale = PriceFormatter.divide2(Double.valueOf(energyRatio), 100D);
                energyCost = (int) (normalPrice * energyRatioVale);
                availableEnergy = energyCost * energyExchangeValue;
                //计算满足所有的能量兑换
                energyCost = energyCost * orderCount;//可抵现的金额
                availableEnergy = availableEnergy * orderCount;//可抵现需要消耗的能量
                energyInfoText.setText("可用" + availableEnergy + "能量抵用" + PriceFormatter.formatYuanSuffix(energyCost));
            }
        }
        // energyCost is subtracted only while the switch is on. Otherwise the full count times the
        // unit price is shown.
        if (useEnergy) {
            totalText.setText(PriceFormatter.formatYuanPrefix(originTradeAmount - energyCost));
        } else {
            totalText.setText(PriceFormatter.formatYuanPrefix(originTradeAmount));
        }

    }

    /**
     * Fills the notice popup from the goods. For each of the five sections, it hides both the
     * label view and the content view when the content is empty, and counts how many it hid.
     */
    private void bindPopupContent(View view) {
        TextView tv_xuzhi = view.findViewById(R.id.tv_xuzhi);
        // Hidden first, then shown again at the end unless all five sections turn out empty.
        tv_xuzhi.setVisibility(View.GONE);

        RelativeLayout rlCha = view.findViewById(R.id.rl_cha);
        rlCha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        TextView tv1 = view.findViewById(R.id.tv1);//改签
        TextView tv2 = view.findViewById(R.id.tv2);//预定
        TextView tv3 = view.findViewById(R.id.tv3);//注意
        TextView tv4 = view.findViewById(R.id.tv4);//携带
        TextView tv5 = view.findViewById(R.id.tv5);//备注

        TextView tv11 = view.findViewById(R.id.tv11);//改签
        TextView tv22 = view.findViewById(R.id.tv22);//预定
        TextView tv33 = view.findViewById(R.id.tv33);//注意
        TextView tv44 = view.findViewById(R.id.tv44);//携带
        TextView tv55 = view.findViewById(R.id.tv55);//备注

        LinearLayout llNotice = view.findViewById(R.id.ll_notice);


        TextView tvName = view.findViewById(R.id.tv_name);
        tvName.setText(goods.getItem().getName());

        // Section one is filled through TagSpanUtils from the goods' reform text. The remark
        // section is filled from the goods directly.
        TagSpanUtils.setTagText(activity, goods.getReform(), tv1);
        // The guide sections stay empty when the goods have no guide, as in the date display.
        if (goods.getGuide() != null) {
            tv2.setText(goods.getGuide().getReserve());
            tv3.setText(goods.getGuide().getNotice());
            tv4.setText(goods.getGuide().getCarry());
        }
        tv5.setText(goods.getRemark());

        int goneNums = 0;
        if (TextUtils.isEmpty(tv1.getText())) {
            tv11.setVisibility(View.GONE);
            tv1.setVisibility(View.GONE);
            goneNums++;
        } else {
            tv11.setVisibility(View.VISIBLE);
            tv1.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(tv2.getText())) {
            tv22.setVisibility(View.GONE);
            tv2.setVisibility(View.GONE);
            goneNums++;
        } else {
            tv22.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(tv3.getText())) {
            tv33.setVisibility(View.GONE);
            tv3.setVisibility(View.GONE);
            goneNums++;
        } else {
            tv33.setVisibility(View.VISIBLE);
            tv3.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(tv4.getText())) {
            tv44.setVisibility(View.GONE);
            tv4.setVisibility(View.GONE);
            goneNums++;
        } else {
            tv44.setVisibility(View.VISIBLE);
            tv4.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(tv5.getText())) {
            tv55.setVisibility(View.GONE);
            tv5.setVisibility(View.GONE);
            goneNums++;
        } else {
            tv55.setVisibility(View.VISIBLE);
            tv5.setVisibility(View.VISIBLE);
        }
        // When all five sections are empty, the whole notice block is hidden as well.
        if (goneNums == 5) {
            llNotice.setVisibility(View.GONE);
            tv_xuzhi.setVisibility(View.GONE);
        } else {
            llNotice.setVisibility(View.VISIBLE);
            tv_xuzhi.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Inflates and binds a fresh view on every call, but returns without showing it while a popup
     * is already open. Otherwise it builds a full-width popup 70% of the screen height, with
     * background level 0.5 and outside touches enabled, and anchors it to the bottom of
     * rootLayout.
     */
    public void showRulesPopup() {
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View view = layoutInflater.inflate(R.layout.pop_ty_comit, null);
        bindPopupContent(view);
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        popupWindow = new CommonPopupWindow.Builder(activity)
                .setView(view)
                .setWidthAndHeight(WindowManager.LayoutParams.MATCH_PARENT, (int) (ScreenUtils.getScreenHeight(activity) * 0.7))
                .setBackGroundLevel(0.5f)
                .setOutsideTouchable(true)
                .create();

        popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }
}
