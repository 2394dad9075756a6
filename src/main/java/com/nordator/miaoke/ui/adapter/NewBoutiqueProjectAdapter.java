/*
 * Binds a mixed list into a multi-type RecyclerView. A wrapper entry that carries a project item
 * becomes a card with cover, location, name, price, redeemed count, energy amount and an optional
 * pre-sale countdown. A wrapper without an item gets a placeholder layout, and banner entries are
 * bound by BannerViewBinder. The MultiTypeDelegate built in each constructor picks a layout id per
 * entry, and convert branches on that same id through BannerViewBinder.getViewType. A constructor
 * flag decides, for every card, whether the price block or the energy block is visible.
 */
package com.nordator.miaoke.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.commons.DateUtils;
import com.nordator.miaoke.commons.PriceFormatter;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.entities.BannerEntity;
import com.nordator.miaoke.entities.F2kProject;
import com.nordator.miaoke.entities.ProjectItemEntity;
import com.nordator.miaoke.ui.banner.BannerViewBinder;
import com.nordator.miaoke.widgets.space.TopSpace;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;
import com.nordator.miaokecore.recyclerview.adapter.util.MultiTypeDelegate;
import com.nordator.miaokecore.utils.LogUtils;

import java.util.List;

public class NewBoutiqueProjectAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    /**
     * When true, cards show the ll_eg block and hide ll_yx. It is read on every bind and set only
     * by the second constructor.
     */
    private boolean showEgLayout = false;

    public NewBoutiqueProjectAdapter(List<T> data) {
        super(data);

        // Layout ids double as view types. A wrapper whose item is null maps to the deleted
        // placeholder, one with an item maps to the project card, a banner maps to the layout for
        // its style, and anything else maps to item_just_in_case.
        MultiTypeDelegate<T> delegate = new MultiTypeDelegate<T>() {
            @Override
            protected int getItemType(Object entity) {
                if (entity instanceof F2kProject) {
                    if (((F2kProject) entity).getItem() == null) {
                        return R.layout.item_collect_deleted;
                    } else {
                        return R.layout.item_collect_boutique_project;
                    }
                } else if (entity instanceof BannerEntity) {
                    return BannerViewBinder.getLayoutId(((BannerEntity) entity).getStyle());
                }
                return R.layout.item_just_in_case;
            }
        };

        // registerItemTypes returns the delegate, so the two project layouts are chained onto the
        // banner registrations. Each type is registered with its own id as the layout.
        BannerViewBinder.registerItemTypes(delegate)
                .registerItemType(R.layout.item_collect_deleted, R.layout.item_collect_deleted)
                .registerItemType(R.layout.item_collect_boutique_project, R.layout.item_collect_boutique_project);

        setMultiTypeDelegate(delegate);

    }

    /**
     * Uses the same type mapping as the one-argument constructor. The Boolean is unboxed into the
     * field, so it must not be null.
     */
    public NewBoutiqueProjectAdapter(List<T> data, Boolean showEgLayout) {
        super(data);
        this.showEgLayout = showEgLayout;

        MultiTypeDelegate<T> delegate = new MultiTypeDelegate<T>() {
            @Override
            protected int getItemType(Object entity) {
                if (entity instanceof F2kProject) {
                    if (((F2kProject) entity).getItem() == null) {
                        return R.layout.item_collect_deleted;
                    } else {
                        return R.layout.item_collect_boutique_project;
                    }
                } else if (entity instanceof BannerEntity) {
                    return BannerViewBinder.getLayoutId(((BannerEntity) entity).getStyle());
                }
                return R.layout.item_just_in_case;
            }
        };

        BannerViewBinder.registerItemTypes(delegate)
                .registerItemType(R.layout.item_collect_deleted, R.layout.item_collect_deleted)
                .registerItemType(R.layout.item_collect_boutique_project, R.layout.item_collect_boutique_project);

        setMultiTypeDelegate(delegate);

    }

    @Override
    protected void convert(final BaseViewHolder helper, Object item) {

        BannerViewBinder binder = new BannerViewBinder(helper);
        // Any other view type, including the deleted placeholder, falls to the banner branch
        // below.
        if (binder.getViewType() == R.layout.item_collect_boutique_project) {

            View ll_yx = helper.getView(R.id.ll_yx);
            View ll_eg = helper.getView(R.id.ll_eg);

            // Both blocks are set on every bind because a recycled holder keeps the visibility
            // from its previous item.
            if (showEgLayout) {
                ll_yx.setVisibility(View.GONE);
                ll_eg.setVisibility(View.VISIBLE);
            } else {
                ll_yx.setVisibility(View.VISIBLE);
                ll_eg.setVisibility(View.GONE);
            }
            helper.setVisible(R.id.tv_type, false);
            // These listeners are registered before the null check, so they are attached even for
            // a null entry.
            helper.addOnClickListener(R.id.ll_user_layout);
            helper.addOnLongClickListener(R.id.ll_item_layout);

            int position = helper.getAdapterPosition();

            TopSpace ts_TopSpace = helper.getView(R.id.ts_TopSpace);

            // Only adapter positions 0 and 1 show the top spacer. Later positions hide it
            // explicitly, so recycled views do not keep it.
            if (position == 0 || position == 1) {
                ts_TopSpace.setVisibility(View.VISIBLE);
            } else {
                ts_TopSpace.setVisibility(View.GONE);
            }

            if (item != null) {
                ProjectItemEntity boutiqueProject = ((ProjectItemEntity) item).getItem();

                ImageView riv_cover = helper.getView(R.id.riv_cover);
                TextView tv_location = helper.getView(R.id.tv_location);
                TextView tv_title = helper.getView(R.id.tv_title);
                TextView tv_price = helper.getView(R.id.tv_price);

                TextView tv_eg_title = helper.getView(R.id.tv_eg_title);
                TextView tv_have = helper.getView(R.id.tv_have);
                TextView tv_eg_num = helper.getView(R.id.tv_eg_num);
                TextView tv_inventory = helper.getView(R.id.tv_inventory);

                if (boutiqueProject.getShop()!=null){
                    String district = boutiqueProject.getDistrict();

                    // The location is the city followed by the district with no separator. It is
                    // written only when the item has a shop.
                    tv_location.setText(boutiqueProject.getCity() + district);
                }

                String image = boutiqueProject.getCover();

                ImageUtils.loadImageWithDefault(riv_cover, image, R.mipmap.yx_cbt);

                tv_title.setText(boutiqueProject.getName());
                tv_eg_title.setText(boutiqueProject.getName());

                // The label is followed by the order count, e.g. 12 gives "已兑换:12".
                tv_have.setText("已兑换:" + boutiqueProject.getOrder_count());

                int price = boutiqueProject.getFloor_price();
                tv_price.setText(PriceFormatter.formatYuanPrefix(price));


                Integer egNum = boutiqueProject.getFloor_energy();
                // Energy is shown as the number with a "g" suffix, e.g. 30 gives "30g".
                String eg_num = egNum + "g";
                tv_eg_num.setText(eg_num);

                final RelativeLayout rl_cutdown = helper.getView(R.id.rl_cutdown);
                CountdownView cv_cdv = helper.getView(R.id.cv_cdv);
                String reservationTime = boutiqueProject.getEstimate_deliver_time();

                int isReserve = boutiqueProject.getIs_presell();

                // For the pre-sale flag, 0 hides the countdown and 1 shows it when a delivery time
                // exists. Other values leave rl_cutdown's visibility as the recycled view had it.
                if (isReserve == 0) {
                    rl_cutdown.setVisibility(View.GONE);
                } else if (isReserve == 1) {
                    if (!TextUtils.isEmpty(reservationTime)) {
                        String time = DateUtils.getCurrentDateString();
                        // The remaining time is the delivery time minus now, with both parsed to
                        // milliseconds.
                        long cutdown = DateUtils.parseIsoToMillis(reservationTime) - DateUtils.parseIsoToMillis(time);

                        // 86400000 ms is one day. Under a day the view shows hours, minutes and
                        // seconds, e.g. 5 hours left is 18000000 ms. Otherwise it shows days only,
                        // e.g. 30 hours left is 108000000 ms.
                        if (cutdown < 86400000) {
                            cv_cdv.customTimeShow(false, true, true, true, false);
                        } else {
                            cv_cdv.customTimeShow(true, false, false, false, false);
                        }

                        cv_cdv.start(cutdown);
                        // The container stays visible only while time remains.
                        if (cutdown <= 0) {
                            rl_cutdown.setVisibility(View.GONE);
                        } else {
                            rl_cutdown.setVisibility(View.VISIBLE);
                        }

                    } else {
                        rl_cutdown.setVisibility(View.GONE);
                    }

                }

                // This listener is set on every bind, so when the countdown reaches zero the
                // container hides itself without a rebind.
                cv_cdv.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView cv) {
                        rl_cutdown.setVisibility(View.GONE);
                    }
                });
            }
        } else {
            // Deleted placeholder rows are not banners, so they reach this log line ("an
            // unexpected type") along with any other unknown entry, and their views are left
            // unbound.
            if (item instanceof BannerEntity) {
                BannerEntity banner = (BannerEntity) item;
                binder.bindBanner(mContext, banner);
            } else {
                LogUtils.log("------------- 有个意料之外的类型 -----------");
            }
        }
    }
}
