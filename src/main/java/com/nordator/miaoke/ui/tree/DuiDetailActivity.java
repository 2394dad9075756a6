/*
 * Shows the details of one exchange order, looked up by its order sn. onCreate reads the "sn"
 * extra before super.onCreate, and initData binds the views and calls loadDetail. loadDetail fills
 * the views only when the response carries data, picking the status image from the flag and
 * formatting the creation time. Both DaoJuDuiHuanActivity, after a successful order, and
 * DaojuDuiHistoryActivity open this screen with that extra.
 */
package com.nordator.miaoke.ui.tree;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.entities.DuiDetailBean;
import com.nordator.miaoke.entities.results.ErrorResult;

public class DuiDetailActivity extends AbsActivity {
    private String sn = "";
    private TextView nameView, quantityView, amountView, timeView, snView;
    private ImageView statusImage;

    private void loadDetail() {
        ApiClient.getService().getEnergyOrder(sn)
                .enqueue(new ApiCallback<DuiDetailBean>() {
                    @Override
                    public void onSuccess(int i, DuiDetailBean duiDetailBean) {
                        if (duiDetailBean.getData() != null) {


                            //根据flag显示顶部图片
                            if (duiDetailBean.getData().getFlag() == 100020) {

                                statusImage.setBackground(getResources().getDrawable(R.mipmap.fst_djdh_ccl));

                            } else if (duiDetailBean.getData().getFlag() == 100010) {

                                statusImage.setBackground(getResources().getDrawable(R.mipmap.fst_djdh_js));

                            } else if (duiDetailBean.getData().getFlag() == 100000) {

                                statusImage.setBackground(getResources().getDrawable(R.mipmap.fst_djdh_cc));
                            }


                            nameView.setText(duiDetailBean.getData().getName());
                            quantityView.setText("x" + duiDetailBean.getData().getQuantity());
                            // The amount is prefixed with a minus sign to show it as energy spent.
                            amountView.setText("-" + duiDetailBean.getData().getAmount());
                            // Takes characters 0 to 9 and 11 to 18 of create_time, joined by two
                            // spaces; the character at index 10 and anything past index 18 are
                            // dropped, so the string must be at least 19 characters long.
                            timeView.setText(duiDetailBean.getData().getCreate_time().substring(0, 10)+"  "+ duiDetailBean.getData().getCreate_time().substring(11, 19));
                            snView.setText(duiDetailBean.getData().getOrder_sn() + "");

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
        setTitle("兑换订单详情");
        statusImage = findViewById(R.id.iv_top);
        nameView = findViewById(R.id.tv_name);
        // The ids follow the layout rather than the field roles: tv_time holds the quantity, and
        // tv_1, tv_2 and tv_3 hold the amount, time and sn.
        quantityView = findViewById(R.id.tv_time);
        amountView = findViewById(R.id.tv_1);
        timeView = findViewById(R.id.tv_2);
        snView = findViewById(R.id.tv_3);

        loadDetail();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        sn = getIntent().getStringExtra("sn");
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dui_detail;
    }
}
