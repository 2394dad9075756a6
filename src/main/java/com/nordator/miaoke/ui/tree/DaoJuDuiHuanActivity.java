/*
 * Shows one energy-exchange item and lets the user order a chosen quantity of it. onCreate stores
 * the "id" extra before super.onCreate, and initData binds the views, starts the user lookup and
 * the item load, and wires the exchange button. The loaded item is kept in dataBean, which the
 * button handler needs to price the order in a confirmation popup. Confirming calls exchange,
 * which creates the order and, on success, broadcasts ENERGY_PAY over EventBus, opens
 * DuiDetailActivity with the new order's sn and closes this screen.
 */
package com.nordator.miaoke.ui.tree;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.entities.DaoJuDuiHuanBean;
import com.nordator.miaoke.entities.EventMessage;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.OrderSNResult;
import com.nordator.miaoke.listeners.CommentActionListener;
import com.nordator.miaoke.discover.item.UserInfoPresenter;
import com.nordator.miaoke.widgets.popu.CenterScalePopup;
import com.nordator.miaokecore.bases.ValueHolder;
import com.nordator.miaokecore.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class DaoJuDuiHuanActivity extends AbsActivity {

    /**
     * Replaced in onCreate by the "id" extra; getStringExtra gives null when the extra is absent.
     */
    private String itemId = "";
    private TextView nameView, timeView, priceView, exchangeButton, infoView;
    private ImageView topImage;
    private EditText countInput;
    /**
     * Stays null until a load returns data; the exchange button does nothing while it is null.
     */
    private DaoJuDuiHuanBean.DataBean dataBean = null;
    private CommentActionListener userListener = null;
    private UserEntity user;
    private long energy; //能量
    /**
     * A new popup is assigned on every click, so the dismiss calls in its listener act on the
     * popup most recently shown.
     */
    private CenterScalePopup exchangePopup;


    //加载兑换物品
    private void loadItem() {
        ApiClient.getService().getEnergyItem(itemId)
                .enqueue(new ApiCallback<DaoJuDuiHuanBean>() {
                    @Override
                    public void onSuccess(int i, DaoJuDuiHuanBean daoJuDuiHuanBean) {
                        if (daoJuDuiHuanBean.getData() != null) {
                            dataBean = daoJuDuiHuanBean.getData();

                            //根据flag显示顶部图片
                            if (daoJuDuiHuanBean.getData().getFlag() == 100020) {
                                topImage.setBackground(getResources().getDrawable(R.mipmap.fst_djdh_ccl));

                            } else if (daoJuDuiHuanBean.getData().getFlag() == 100010) {
                                topImage.setBackground(getResources().getDrawable(R.mipmap.fst_djdh_js));

                            } else if (daoJuDuiHuanBean.getData().getFlag() == 100000) {
                                topImage.setBackground(getResources().getDrawable(R.mipmap.fst_djdh_cc));
                            }

                            // Name, validity, price and remark are all filled only when the
                            // response carries data; otherwise the views keep their layout
                            // defaults.
                            nameView.setText(daoJuDuiHuanBean.getData().getName());
                            timeView.setText("有效期" + daoJuDuiHuanBean.getData().getEnd_time_delta() / 1440 + "天");
                            priceView.setText(daoJuDuiHuanBean.getData().getPrice() + "g能量");
                            infoView.setText(daoJuDuiHuanBean.getData().getRemark());
                            setTitle(daoJuDuiHuanBean.getData().getName());
                        }

                    }

                    @Override
                    public void handleError(int code, ErrorResult.ErrorBean errorBean) {
                        super.handleError(code, errorBean);
                    }
                });
    }

    /**
     * The presenter is created only once and reused on later calls; user and energy keep their
     * defaults until onResult runs.
     */
    private void initUserListener() {
        if (userListener == null) {
            userListener = new UserInfoPresenter() {
                @Override
                public void onResult(ValueHolder userEntityValueHolder) {
                    user = (UserEntity) userEntityValueHolder.get();
                    if (user != null) {
                        energy = user.getEnergy();
                    }
                }
            };
        }
        // Runs on every call, not only when the presenter is first created; user and energy are
        // set later, when onResult receives the value.
        userListener.onCommentClick(activity);
    }

    private void exchange() {
        // The quantity sent is the field's raw text as read when the user confirms, not the
        // integer parsed for the popup.
        ApiClient.getService().createEnergyOrder(itemId, countInput.getText().toString())
                .enqueue(new ApiCallback<NormalResult<OrderSNResult>>() {
                    @Override
                    public void onSuccess(int i, NormalResult<OrderSNResult> orderSNResultNormalResult) {

                        // Broadcasting, navigation and finish happen only when the response
                        // carries an order; otherwise this screen stays open.
                        if (orderSNResultNormalResult.getData() != null) {
                            // ENERGY_PAY
                            EventMessage eventMessage = new EventMessage("ENERGY_PAY");
                            EventBus.getDefault().post(eventMessage);
                            startActivity(new Intent(activity, DuiDetailActivity.class)
                                    .putExtra("sn", orderSNResultNormalResult.getData().getOrder_sn()));
                            // Finishing here means going back from the detail screen skips this
                            // exchange screen.
                            finish();
                        }
                    }

                    @Override
                    public void handleError(int code, ErrorResult.ErrorBean errorBean) {
                        super.handleError(code, errorBean);
                    }
                });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initUserListener();


        nameView = findViewById(R.id.tv_name);
        timeView = findViewById(R.id.tv_time);
        priceView = findViewById(R.id.tv_price);
        exchangeButton = findViewById(R.id.tv_godui);
        infoView = findViewById(R.id.tv_info);
        topImage = findViewById(R.id.iv_top);

        countInput = findViewById(R.id.et_count);

        loadItem();

        exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text is rejected before parsing; text that Integer.valueOf cannot parse
                // gets the same message below.
                if (countInput.getText().toString().length() == 0) {
                    ToastUtils.show(activity, "请填写兑换数量");
                    return;
                }

                // Nothing can be exchanged before the item has loaded. The popup is built on
                // every click, so its text shows the current price and count.
                if (dataBean == null) {
                    return;
                }
                int count;
                try {
                    count = Integer.valueOf(countInput.getText().toString());
                } catch (NumberFormatException e) {
                    ToastUtils.show(activity, "请填写兑换数量");
                    return;
                }
                {
                    // The total is price times count; for example, a price of 20 and a count of 3
                    // shows 60 as the energy needed.
                    exchangePopup = new CenterScalePopup(activity, "兑换所需" + dataBean.getPrice() * count + "g能量,确定要兑换吗", "确定兑换", "暂时不换", new CenterScalePopup.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(View view) {
                            int viewId = view.getId();
                            if (viewId == R.id.tv_cancel) {
                                exchangePopup.dismiss();
                            } else if (viewId == R.id.tv_sure) {

                                // exchange only starts the request, so the popup closes right away
                                // and the result is handled later in its callback.
                                exchange();
                                exchangePopup.dismiss();
                            }
                        }
                    });
                }
                exchangePopup.showPopupWindow();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so that itemId is already set once the base class's setup
        // runs.
        itemId = getIntent().getStringExtra("id");
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dao_ju_dui_huan;
    }

}
