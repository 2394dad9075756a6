/*
 * Binds project rows into the single `item_energy_child` layout. Each row shows a cover, a title,
 * the exchange count, an energy amount, and the cash left after the energy share is taken out. The
 * price block is shown only when the constructor's `showPrice` is true. Presell items may show a
 * countdown to the delivery time. Tapping `iv_dui` opens a detail screen picked by the item's
 * type, launched from the activity that `ActivityTracker` reports as current.
 */
package com.nordator.miaoke.ui.adapter;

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
import com.nordator.miaoke.entities.ProjectItemEntity;
import com.nordator.miaoke.push.ActivityTracker;
import com.nordator.miaoke.ui.banner.BannerViewBinder;
import com.nordator.miaoke.ui.discover.ExperienceDetailActivity;
import com.nordator.miaoke.ui.discover.ProjectDetailActivity;
import com.nordator.miaoke.ui.discover.StrictSelectProjectDetailActivity;
import com.nordator.miaoke.ui.discover.TicketProjectDetailActivity;
import com.nordator.miaoke.ui.discover.energy.EnergyProjectDetailActivity;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;
import com.nordator.miaokecore.recyclerview.adapter.util.MultiTypeDelegate;
import com.nordator.miaokecore.riv.RoundedImageView;
import com.nordator.miaokecore.utils.LogUtils;

import java.util.List;

public class EnergyChildAdapter extends BaseQuickAdapter<ProjectItemEntity, BaseViewHolder> {
    /**
     * Set once in the constructor and applied to every row's `ll_price` block.
     */
    private boolean showPrice;
    public EnergyChildAdapter(List<ProjectItemEntity> data,boolean showPrice) {
        super(data);
        this.showPrice = showPrice;
        MultiTypeDelegate delegate = new MultiTypeDelegate<ProjectItemEntity>() {
            @Override
            protected int getItemType(ProjectItemEntity entity) {
                return R.layout.item_energy_child;
            }
        };
        // Only one type is registered, matching the delegate, which always returns this layout.
        BannerViewBinder.registerItemTypes(delegate)
                .registerItemType(R.layout.item_energy_child, R.layout.item_energy_child);
        setMultiTypeDelegate(delegate);
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, ProjectItemEntity item) {
        new BannerViewBinder(baseViewHolder);
        RoundedImageView riv_img = baseViewHolder.getView(R.id.riv_cover);
        TextView tv_title = baseViewHolder.getView(R.id.tv_title);
        TextView tv_price = baseViewHolder.getView(R.id.tv_price);
        TextView tv_energy = baseViewHolder.getView(R.id.tv_energy);
        TextView tv_num = baseViewHolder.getView(R.id.tv_num);
        LinearLayout linearLayout = baseViewHolder.getView(R.id.ll_price);
        ImageView iv_dui = baseViewHolder.getView(R.id.iv_dui);
        if (showPrice){
            linearLayout.setVisibility(View.VISIBLE);
        }else {
            linearLayout.setVisibility(View.GONE);
        }

        if (item != null) {
            // Types 1, 3, 4, 2 and 6 each open their own detail screen with the item id; any other
            // type makes the tap do nothing.
            iv_dui.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转详情页
                    if (item.getType() == 1){
                        ProjectDetailActivity.startById(ActivityTracker.getInstance().getCurrentActivity(),item.getId());
                    }else if (item.getType() == 3){
                        StrictSelectProjectDetailActivity.Launcher.start(ActivityTracker.getInstance().getCurrentActivity(),item.getId());
                    }else if (item.getType() == 4){
                        TicketProjectDetailActivity.TicketLauncher.start(ActivityTracker.getInstance().getCurrentActivity(),item.getId());
                    }else if (item.getType() == 2){
                        ExperienceDetailActivity.Companion.start(ActivityTracker.getInstance().getCurrentActivity(),item.getId());
                    }else if (item.getType() == 6){
                        EnergyProjectDetailActivity.Companion.start(ActivityTracker.getInstance().getCurrentActivity(), item.getId());
                    }
                }
            });
            // The cover prefers the first `rimage` entry, then the first `image` entry; when both
            // lists are empty, no image is loaded.
            if (item.getRimage().size() != 0) {
                ImageUtils.loadImageWithDefault(riv_img,item.getRimage().get(0).getUrl(), R.mipmap.rz_kbt);
            }else if (item.getImage().size() != 0) {
                ImageUtils.loadImageWithDefault(riv_img,item.getImage().get(0).getUrl(), R.mipmap.rz_kbt);
            }
            // The title shows `RName` unless it is null or empty, in which case it shows
            // `getName()`.
            if (TextUtils.isEmpty(item.getRName())){
                tv_title.setText(item.getName());
            }else {
                tv_title.setText(item.getRName());
            }
            tv_num.setText("已兑换"+item.getOrder_count());

            //计算能量及钱
            double energyPrice = PriceFormatter.divide2(Double.valueOf(item.getItem_energy_ratio()), 100.0);//能量比例
            int trimPrice = (int) (energyPrice * item.getFloor_price());//计算现金

            // The energy shown is the nested shop's exchange value times the cash share, so a
            // value of 2 with a share of 600 gives "1200g能量". This call needs the nested item and
            // its shop to be non-null.
            tv_energy.setText(item.getItem().getShop().getEnergy_exchange_value() * trimPrice + "g能量");
            // The displayed price is the floor price minus the share, so 2000 − 600 gives 1400
            // with the yuan prefix.
            String price_str = PriceFormatter.formatYuanPrefix(item.getFloor_price() - trimPrice);
            tv_price.setText(price_str);
            RelativeLayout rl_cutdown = baseViewHolder.getView(R.id.rl_cutdown);
            CountdownView cv_countdownView = baseViewHolder.getView(R.id.cv_cdv);
            int rs_presell = item.getIs_presell();//预售开关
            String time = item.getEstimate_deliver_time();//收货时间
            if (rs_presell == 0){
                rl_cutdown.setVisibility(View.GONE);
            }else if (rs_presell == 1){
                if (!TextUtils.isEmpty(time)){
                    rl_cutdown.setVisibility(View.VISIBLE);
                    // The milliseconds left are the delivery time minus the current time; below
                    // one day the finer display is used, otherwise days only.
                    long ms = DateUtils.parseIsoToMillis(time) - DateUtils.parseIsoToMillis(DateUtils.getCurrentDateString());
                    if (ms < 24 * 60*60*1000){
                        cv_countdownView.customTimeShow(false, true, true, true, false);//小时显示
                    }else {
                        cv_countdownView.customTimeShow(true, false, false, false, false);//天数显示
                    }
                    // The timer starts only for a positive remainder; at zero or below, the
                    // container is hidden instead.
                    if (ms > 0){
                        cv_countdownView.start(ms);
                    }else {
                        rl_cutdown.setVisibility(View.GONE);
                    }
                }else {
                    rl_cutdown.setVisibility(View.GONE);
                }
                // The end listener is attached only for presell items and hides the countdown when
                // time runs out.
                cv_countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView cv) {//倒计时结束回调
                        rl_cutdown.setVisibility(View.GONE);
                    }
                });
            }


        } else{
            // A null item reaches this branch: only a log line is written and the row's views are
            // left as they are.
            LogUtils.log("------------- 有个意料之外的类型 -----------");
        }
    }
}
