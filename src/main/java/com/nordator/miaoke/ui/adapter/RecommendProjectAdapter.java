/*
 * Binds recommended-project rows, choosing one of three layouts from the adapter-wide display mode
 * rather than from each item. The constructor builds a type delegate whose type values are the
 * layout ids themselves and registers each id through BannerViewBinder, then hands the delegate to
 * the base adapter. convert fills the fields every layout has: cover, location, title and floor
 * price. For the plant-ticket and boutique layouts it also sets inventory and price visibility and
 * runs a presale countdown. The displayMode field is read by both the delegate and convert, so
 * every row in one adapter uses the same layout.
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
import com.nordator.miaoke.entities.ImageBean;
import com.nordator.miaoke.entities.ProjectItemEntity;
import com.nordator.miaoke.ui.banner.BannerViewBinder;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;
import com.nordator.miaokecore.recyclerview.adapter.util.MultiTypeDelegate;
import com.nordator.miaokecore.utils.LogUtils;

import java.util.List;

public class RecommendProjectAdapter extends BaseQuickAdapter<ProjectItemEntity, BaseViewHolder> {

    /**
     * Display mode fixed at construction: 1, 4 and 5 pick the plant-ticket layout, 3 picks the
     * boutique layout, and any other value picks the fallback layout; modes 4 and 5 also change
     * view visibility inside convert.
     */
    private int displayMode;

    public RecommendProjectAdapter(List<ProjectItemEntity> list,int displayMode) {
        super(list);
        this.displayMode = displayMode;
        MultiTypeDelegate<ProjectItemEntity> delegate = new MultiTypeDelegate<ProjectItemEntity>() {
            @Override
            protected int getItemType(ProjectItemEntity entity) {
                // The entity is ignored, so the type depends only on the mode; for example mode 5
                // yields item_plant_ticket_project for every position.
                switch (RecommendProjectAdapter.this.displayMode){
                    case 1:
                    case 4:
                    case 5:
                        return R.layout.item_plant_ticket_project;
                    case 3:
                        return R.layout.item_boutique_project;
                    default:
                        return R.layout.item_just_in_case;
                }
            }
        };
        // Registers each layout id as its own item type, matching the values getItemType returns.
        BannerViewBinder
                .registerItemTypes(delegate)
                .registerItemType(R.layout.item_plant_ticket_project, R.layout.item_plant_ticket_project)
                .registerItemType(R.layout.item_boutique_project, R.layout.item_boutique_project)
                .registerItemType(R.layout.item_just_in_case, R.layout.item_just_in_case);
        setMultiTypeDelegate(delegate);
    }

    @Override
    protected void convert(BaseViewHolder holder, ProjectItemEntity project) {
        // The binder reports the row's view type, which is compared with the layout ids below to
        // decide which extra fields to bind.
        BannerViewBinder viewBinder = new BannerViewBinder(holder);

        // 封面
        ImageView riv_cover = (ImageView) holder.getView(R.id.riv_cover);
        // 地址
        TextView tv_location = (TextView) holder.getView(R.id.tv_location);
        // 名称
        TextView tv_title = (TextView) holder.getView(R.id.tv_title);
        // 起价
        TextView tv_price = (TextView) holder.getView(R.id.tv_price);
        // Price container; only its visibility is changed, and only for the plant-ticket layout.
        LinearLayout ll_price = (LinearLayout) holder.getView(R.id.ll_price);
        // 库存
        TextView tv_inventory = (TextView) holder.getView(R.id.tv_inventory);

        // A null item is only logged. Otherwise the cover uses the first cropped image, falls back
        // to the first normal image, and loads nothing if both lists are empty.
        if (project != null) {
            //插入城市区域
            if (project.getShop() != null) {
                // A missing district becomes an empty string so "null" is not appended; city "A"
                // with no district shows "A". The location is written only when the item has a
                // shop.
                String district = project.getDistrict() == null ? "" : project.getDistrict();
                tv_location.setText(project.getCity() + district);
            }

            //如果有裁剪图片
            if (project.getRimage().size() != 0) {
                //加载一张裁切过的图片(首图)
                ImageUtils.loadImageWithDefault(riv_cover, project.getRimage().get(0).getUrl(), R.mipmap.rz_kbt);
            } else if (project.getImage().size() != 0) {//如果有正常图片
                //加载一张正常的图(首图)
                ImageUtils.loadImageWithDefault(riv_cover, project.getImage().get(0).getUrl(), R.mipmap.rz_kbt);
            }
            //设置名称
            if (TextUtils.isEmpty(project.getRName())) {
                // The plain name is used only when the recommendation name is null or empty.
                tv_title.setText(project.getName());
            } else {
                tv_title.setText(project.getRName());
            }
            //设置项目最低价格
            tv_price.setText(PriceFormatter.formatYuanPrefix(project.getFloor_price()));

            /**
             * 为植物票
             */
            if (viewBinder.getViewType() == R.layout.item_plant_ticket_project) {
                // Mode 4 hides inventory and keeps the price, mode 5 hides the price block and
                // keeps inventory, and other modes show both. Each view is set in both directions
                // so a reused row does not keep the previous state.
                if (this.displayMode == 4) {
                    //不显示库存
                    tv_inventory.setVisibility(View.GONE);
                }
                if (this.displayMode == 5) {
                    ll_price.setVisibility(View.GONE);
                } else {
                    ll_price.setVisibility(View.VISIBLE);
                }
                if (this.displayMode != 4) {
                    tv_inventory.setVisibility(View.VISIBLE);
                }
                // The countdown handling here is repeated for the boutique layout. In both,
                // is_presell 0 hides the block, 1 runs the countdown logic, and any other value
                // leaves its visibility as it was.
                RelativeLayout rl_cutdown = (RelativeLayout) holder.getView(R.id.rl_cutdown);
                CountdownView cdv_cdv = (CountdownView) holder.getView(R.id.cv_cdv);
                int is_presell = project.getIs_presell();
                String estimateDeliverTime = project.getEstimate_deliver_time();
                if (is_presell == 0) {//不是预售商品
                    rl_cutdown.setVisibility(View.GONE);
                } else if (is_presell == 1) {//预售商品
                    // An empty delivery time hides the block, since no remaining time can be
                    // computed.
                    if (!TextUtils.isEmpty(estimateDeliverTime)) {
                        //显示倒计时
                        rl_cutdown.setVisibility(View.VISIBLE);
                        //计算距离交付时间还有多久
                        long serviceTime = DateUtils.parseIsoToMillis(estimateDeliverTime);
                        long currentTime = DateUtils.parseIsoToMillis(DateUtils.getCurrentDateString());
                        // Milliseconds left until delivery, from two parsed ISO strings; this is
                        // negative once the delivery time has passed.
                        long timeDifference = serviceTime - currentTime;
                        //如果时间差距在1天(1000*3600*24)内显示"时分秒"否则只显示"天"
                        if (timeDifference < 1000 * 3600 * 24) {
                            // The cut-off is 86,400,000 ms, one day. With 5 hours left
                            // (18,000,000) the view shows hours, minutes and seconds; with 30
                            // hours left (108,000,000) it shows days only. Zero or negative
                            // differences also take this branch but are hidden just after.
                            cdv_cdv.customTimeShow(false, true, true, true, false);
                        } else {
                            cdv_cdv.customTimeShow(true, false, false, false, false);
                        }
                        // Only a positive remainder is started; otherwise the block is hidden
                        // immediately.
                        if (timeDifference > 0) {
                            //开始倒计时
                            cdv_cdv.start(timeDifference);
                        } else {
                            //隐藏倒计时布局
                            rl_cutdown.setVisibility(View.GONE);
                        }
                    } else {
                        rl_cutdown.setVisibility(View.GONE);
                    }

                    // When the countdown reaches zero the block is hidden. The listener is
                    // attached for every presale item, including those whose countdown never
                    // started.
                    cdv_cdv.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                        @Override
                        public void onEnd(CountdownView cv) {
                            rl_cutdown.setVisibility(View.GONE);
                        }
                    });
                }
                /**
                 * 为精品项目列表
                 */
            } else if (viewBinder.getViewType() == R.layout.item_boutique_project) {
                //显示库存
                tv_inventory.setVisibility(View.VISIBLE);

                // Same presale countdown handling as the plant-ticket branch, with inventory
                // always shown for this layout.
                RelativeLayout rl_cutdown = (RelativeLayout) holder.getView(R.id.rl_cutdown);
                CountdownView cdv_cdv = (CountdownView) holder.getView(R.id.cv_cdv);
                int is_presell = project.getIs_presell();
                String estimateDeliverTime = project.getEstimate_deliver_time();
                if (is_presell == 0) {//不是预售商品
                    rl_cutdown.setVisibility(View.GONE);
                } else if (is_presell == 1) {//预售商品
                    if (!TextUtils.isEmpty(estimateDeliverTime)) {
                        //显示倒计时
                        rl_cutdown.setVisibility(View.VISIBLE);
                        //计算距离交付时间还有多久
                        long serviceTime = DateUtils.parseIsoToMillis(estimateDeliverTime);
                        long currentTime = DateUtils.parseIsoToMillis(DateUtils.getCurrentDateString());
                        long timeDifference = serviceTime - currentTime;
                        //如果时间差距在1天(1000*3600*24)内显示"时分秒"否则只显示"天"
                        if (timeDifference < 1000 * 3600 * 24) {
                            cdv_cdv.customTimeShow(false, true, true, true, false);
                        } else {
                            cdv_cdv.customTimeShow(true, false, false, false, false);
                        }
                        if (timeDifference > 0) {
                            //开始倒计时
                            cdv_cdv.start(timeDifference);
                        } else {
                            //隐藏倒计时布局
                            rl_cutdown.setVisibility(View.GONE);
                        }
                    } else {
                        rl_cutdown.setVisibility(View.GONE);
                    }

                    cdv_cdv.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                        @Override
                        public void onEnd(CountdownView cv) {
                            rl_cutdown.setVisibility(View.GONE);
                        }
                    });
                }

            }

        } else {
            // No view is updated for a null item.
            LogUtils.log("------------- 有个意料之外的类型 -----------");
        }
    }
}
