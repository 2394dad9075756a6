/*
 * Binds a list of favourited projects into swipeable rows. A wrapper with a project shows cover,
 * shop avatar, location, name, price and a pre-sale countdown. A wrapper without one gets a second
 * layout whose only binding is a long-click on its delete control. The constructor's delegate
 * chooses the layout id per entry, and convert branches on the same id through
 * BannerViewBinder.getViewType. Banner entries are not mapped here and fall to the log branch.
 * Taps on the row, the swipe delete control and the avatar are reported through the adapter's
 * child-click listeners.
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
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.commons.PriceFormatter;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.entities.F2kProject;
import com.nordator.miaoke.entities.ProjectItemEntity;
import com.nordator.miaoke.entities.ProjectShopEntity;
import com.nordator.miaoke.ui.banner.BannerViewBinder;
import com.nordator.miaoke.widgets.space.TopSpace;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;
import com.nordator.miaokecore.recyclerview.adapter.util.MultiTypeDelegate;
import com.nordator.miaokecore.utils.LogUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ProjectBoutiqueAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public ProjectBoutiqueAdapter(List<T> data) {
        super(data);

        // Only the wrapper type is recognised here. Every other entry, banners included, maps to
        // item_just_in_case.
        MultiTypeDelegate<T> delegate = new MultiTypeDelegate<T>() {
            @Override
            protected int getItemType(Object entity) {
                if (entity instanceof F2kProject) {
                    if (((F2kProject) entity).getItem() == null) {
                        return R.layout.item_swipe_plant_collect_two;
                    } else {
                        return R.layout.item_swipe_collect_boutique_project;
                    }

                } else {
                    return R.layout.item_just_in_case;
                }
            }
        };

        // The banner layouts are still registered, followed by the two swipe layouts, each using
        // its own id as both type and layout.
        BannerViewBinder.registerItemTypes(delegate)
                .registerItemType(R.layout.item_swipe_plant_collect_two, R.layout.item_swipe_plant_collect_two)
                .registerItemType(R.layout.item_swipe_collect_boutique_project, R.layout.item_swipe_collect_boutique_project);
        setMultiTypeDelegate(delegate);

    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {

        BannerViewBinder binder = new BannerViewBinder(helper);

        helper.getAdapterPosition();

        if (binder.getViewType() == R.layout.item_swipe_collect_boutique_project) {
            TopSpace ts_TopSpace = helper.getView(R.id.ts_TopSpace);

            helper.addOnClickListener(R.id.ll_item_layout);
            helper.addOnClickListener(R.id.swipe_delete);
            helper.addOnClickListener(R.id.civ_user);
            if (item != null) {
                // Rows of this view type come only from wrappers whose item was non-null when the
                // type was chosen.
                final ProjectItemEntity boutiqueProject = ((F2kProject) item).getItem();

                ImageView riv_cover = helper.getView(R.id.riv_cover);

                CircleImageView civ_user = helper.getView(R.id.civ_user);
                TextView tv_location = helper.getView(R.id.tv_location);
                TextView tv_title = helper.getView(R.id.tv_title);
                TextView tv_price = helper.getView(R.id.tv_price);
                TextView tv_inventory = helper.getView(R.id.tv_inventory);

                ProjectShopEntity projectShop = boutiqueProject.getShop();
                if (projectShop != null) {
                    // A null district becomes "", so city "A" shows as "A" rather than "Anull".
                    String district = boutiqueProject.getDistrict() == null ? "" : boutiqueProject.getDistrict();

                    tv_location.setText(boutiqueProject.getCity() + district);

                    String avatar = CommonUtils.insertSuffix(projectShop.getAvatar(), "-320");

                    ImageUtils.loadAvatar(civ_user, avatar);
                } else {
                    // The location is cleared explicitly so a recycled row does not keep the
                    // previous item's text.
                    tv_location.setText("");
                }

                String image = boutiqueProject.getCover();

                // "-640" is inserted into the cover URL via CommonUtils.insertSuffix, and yx_cbt
                // is used as the default image.
                String coverUrl = CommonUtils.insertSuffix(image, "-640");

                ImageUtils.loadImageWithDefault(riv_cover, coverUrl, R.mipmap.yx_cbt);

                tv_title.setText(boutiqueProject.getName());

                int price = boutiqueProject.getFloor_price();

                tv_price.setText(PriceFormatter.formatYuanPrefix(price));

                final RelativeLayout rl_cutdown = helper.getView(R.id.rl_cutdown);
                CountdownView cv_cdv = helper.getView(R.id.cv_cdv);
                String reservationTime = boutiqueProject.getEstimate_deliver_time();

                int isReserve = boutiqueProject.getIs_presell();

                // For the pre-sale flag, 0 hides the countdown and 1 shows it only for a future
                // delivery time. Other values leave the recycled visibility as it was.
                if (isReserve == 0) {
                    rl_cutdown.setVisibility(View.GONE);
                } else if (isReserve == 1) {
                    if (!TextUtils.isEmpty(reservationTime)) {
                        rl_cutdown.setVisibility(View.VISIBLE);

                        String time = DateUtils.getCurrentDateString();

                        // This is the delivery time minus now in milliseconds, e.g. 2 hours ahead
                        // gives 7200000.
                        long cutdown = DateUtils.parseIsoToMillis(reservationTime) - DateUtils.parseIsoToMillis(time);

                        // 86400000 ms is one day. Shorter spans show hours, minutes and seconds,
                        // and longer ones show days only.
                        if (cutdown < 86400000) {
                            cv_cdv.customTimeShow(false, true, true, true, false);
                        } else {
                            cv_cdv.customTimeShow(true, false, false, false, false);
                        }

                        // Only a positive span is started. A zero or past time hides the container
                        // instead.
                        if (cutdown > 0) {
                            cv_cdv.start(cutdown);
                        } else {
                            rl_cutdown.setVisibility(View.GONE);
                        }
                    } else {
                        rl_cutdown.setVisibility(View.GONE);
                    }

                    // This listener is registered only for pre-sale items and hides the container
                    // when the countdown finishes.
                    cv_cdv.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                        @Override
                        public void onEnd(CountdownView cv) {
                            rl_cutdown.setVisibility(View.GONE);
                        }
                    });
                }
            }

        } else if(binder.getViewType() == R.layout.item_swipe_plant_collect_two){
            // Deleted-item rows only get a long-click on the delete control.
            helper.addOnLongClickListener(R.id.swipe_delete);
        }else {
            LogUtils.log("------------- 有个意料之外的类型 -----------");
        }

    }

}
