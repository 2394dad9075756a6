/*
 * Binds each energy-exchange entry to one grid cell: cover image, name, order count, a price after
 * an energy deduction and the energy that deduction costs, plus a presale countdown. The deduction
 * is computed once per bind and feeds both the energy text and the price text, so the two always
 * describe the same split of the floor price. Tapping a cell opens a detail screen picked by the
 * nested item's type, launched from whatever activity ActivityTracker reports as current. The
 * countdown row shows only for presale entries whose estimated delivery time is still in the
 * future.
 */
package com.nordator.miaoke.ui.energyShop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.commons.DateUtils;
import com.nordator.miaoke.commons.PriceFormatter;
import com.nordator.miaoke.entities.EnergyListBean;
import com.nordator.miaoke.push.ActivityTracker;
import com.nordator.miaoke.ui.discover.ExperienceDetailActivity;
import com.nordator.miaoke.ui.discover.ProjectDetailActivity;
import com.nordator.miaoke.ui.discover.StrictSelectProjectDetailActivity;
import com.nordator.miaoke.ui.discover.TicketProjectDetailActivity;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;
import com.nordator.miaokecore.riv.RoundedImageView;

import java.util.List;

public class EnergyAdapter extends BaseQuickAdapter<EnergyListBean.DataBean.ItemEnergysBean, BaseViewHolder> {

    private Context context;


    public EnergyAdapter(List<EnergyListBean.DataBean.ItemEnergysBean> data, Context context) {
        super(R.layout.item_energy_child, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final EnergyListBean.DataBean.ItemEnergysBean item) {
        // A null entry returns before any view is touched, so a recycled holder keeps whatever the
        // previous binding put in it.
        if (item == null) return;

        RoundedImageView ivImg = helper.getView(R.id.riv_cover);
        TextView tvName = helper.getView(R.id.tv_title);
        TextView tvPrice = helper.getView(R.id.tv_price);
        TextView tvEnergy = helper.getView(R.id.tv_energy);
        TextView tvNum = helper.getView(R.id.tv_num);
        ImageView imgdui = helper.getView(R.id.iv_dui);
        LinearLayout item_layout = helper.getView(R.id.ll_item_layout);
        // The listener is replaced on every bind so it captures this entry rather than the one the
        // holder showed before. Types 1, 3, 4 and 2 each open their own detail screen by the
        // nested item's id; any other type does nothing on tap.
        item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getItem().getType() == 1) {
                    ProjectDetailActivity.startById(ActivityTracker.getInstance().getCurrentActivity(), item.getItem().getId());
                } else if (item.getItem().getType() == 3) {
                    StrictSelectProjectDetailActivity.Launcher.start(ActivityTracker.getInstance().getCurrentActivity(), item.getItem().getId());
                }else if (item.getItem().getType() == 4){
                    TicketProjectDetailActivity.TicketLauncher.start(ActivityTracker.getInstance().getCurrentActivity(), item.getItem().getId());
                }
                else if (item.getItem().getType() == 2){
                    ExperienceDetailActivity.Companion.start(ActivityTracker.getInstance().getCurrentActivity(), item.getItem().getId());
                }
            }
        });

        // Only the first image is used. An empty image list still goes through the same loader,
        // with an empty URL and the same default resource.
        if (item.getImage().size() != 0) {
            ImageUtils.loadImageWithDefault(ivImg, item.getImage().get(0).getUrl(), R.mipmap.rz_kbt);
        } else {
            ImageUtils.loadImageWithDefault(ivImg, "", R.mipmap.rz_kbt);
        }

        tvName.setText(item.getName());
        // Concatenating with "" turns the count into a String; passing a bare int to setText would
        // be read as a string resource id.
        tvNum.setText(""+item.getItem().getOrder_count());
        //抵扣金额 = floor_price(最低价格) * ratio / 100
        double ratio = Double.valueOf(item.getRatio());
        int deduction = (int) (item.getItem().getFloor_price() * (PriceFormatter.divide2(ratio, 100.0)));
        //显示  价格 = floor_price - deduction        能量 = deduction * energy_exchange_value
        tvEnergy.setText((item.getItem().getShop().getEnergy_exchange_value() * deduction) + "");
        // The remaining price is floor price minus deduction, e.g. 1990 − 597 = 1393, formatted
        // with a yuan prefix.
        tvPrice.setText(PriceFormatter.formatYuanPrefix(item.getItem().getFloor_price() - deduction));

        final RelativeLayout layout = helper.getView(R.id.rl_cutdown);
        //获取控件倒计时
        CountdownView mCvCountdownView = helper.getView(R.id.cv_cdv);

        //获取预售的预计发货时间
        int is_presell = item.getIs_presell();
        String time = item.getEstimate_deliver_time();
        // A value of 0 hides the row. Only 1 runs the countdown logic; any other value leaves the
        // row as the recycled holder last set it.
        if (is_presell == 0) {
            layout.setVisibility(View.GONE);
        } else if (is_presell == 1) {

            if (!TextUtils.isEmpty(time)) {
                layout.setVisibility(View.VISIBLE);
                //与当前时间差
                long timeLeft = DateUtils.parseIsoToMillis(time) - DateUtils.parseIsoToMillis(DateUtils.getCurrentDateString());
                // 86400000 ms is 24 hours. Under a day the view shows hours, minutes and seconds;
                // from a day upward it shows days only.
                if (timeLeft < 86400000L) {
                    mCvCountdownView.customTimeShow(false, true,
                            true, true, false);
                } else {
                    mCvCountdownView.customTimeShow(true, false,
                            false, false, false);
                }
                // A delivery time already reached or passed (timeLeft ≤ 0) hides the row instead
                // of starting a countdown from zero or below.
                if (timeLeft > 0) {
                    mCvCountdownView.start(timeLeft);
                } else {
                    layout.setVisibility(View.GONE);
                }
            } else {
                layout.setVisibility(View.GONE);
            }
            //当倒计时结束了
            mCvCountdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    layout.setVisibility(View.GONE);
                }
            });
        }
    }
}
