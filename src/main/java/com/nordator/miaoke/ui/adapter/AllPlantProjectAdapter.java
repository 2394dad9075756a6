/*
 * Binds project rows into one of four layouts, chosen by the `mode` given to the constructor
 * rather than by each item. Mode 1 uses the plant layout, modes 2 and 4 the ticket layout, modes 3
 * and 6 the boutique layout, and any other mode a fallback layout. `convert` first fills the type
 * label and icon, then branches on the view type that `BannerViewBinder` reads from the holder.
 * Inside the shared layouts the mode also switches sub-views, and boutique presell rows run a
 * countdown to the estimated delivery time.
 */
package com.nordator.miaoke.ui.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.commons.DateUtils;
import com.nordator.miaoke.commons.PriceFormatter;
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

public class AllPlantProjectAdapter extends BaseQuickAdapter<ProjectItemEntity, BaseViewHolder> {
    /**
     * Fixed for the adapter's life because only the constructors assign it, so every row gets the
     * same layout and the same sub-view toggles.
     */
    private int mode;
    /**
     * Stays empty with the two-argument constructor, and an empty keyword makes `convert` hide the
     * type label and icon on every row.
     */
    private String keyword = "";
    public AllPlantProjectAdapter(List<ProjectItemEntity> data, int mode) {
        super(data);
        Log.e("data","data="+data.size());
        this.mode = mode;
        // Ignores the entity and returns a layout resource id as the view type; for example mode 2
        // gives `item_mp_project`, and mode 5 falls through to `item_just_in_case`.
        MultiTypeDelegate delegate = new MultiTypeDelegate<ProjectItemEntity>() {
            @Override
            protected int getItemType(ProjectItemEntity entity) {
                if(AllPlantProjectAdapter.this.mode == 1){
                    return R.layout.item_plant_project;
                }else if (AllPlantProjectAdapter.this.mode == 4){
                    return R.layout.item_mp_project;
                }else if(AllPlantProjectAdapter.this.mode == 3){
                    return R.layout.item_collect_boutique_project;
                }else if (AllPlantProjectAdapter.this.mode==2){
                    return R.layout.item_mp_project;
                }else if (AllPlantProjectAdapter.this.mode==6){
                    return R.layout.item_collect_boutique_project;
                } else{
                    return R.layout.item_just_in_case;
                }

            }
        };
        // Each type id is registered against the same layout id, so the value `getItemType`
        // returns is also the layout that gets inflated.
        BannerViewBinder.registerItemTypes(delegate)
                .registerItemType(R.layout.item_plant_project, R.layout.item_plant_project)//种植
                .registerItemType(R.layout.item_mp_project, R.layout.item_mp_project)//门票
                .registerItemType(R.layout.item_collect_boutique_project, R.layout.item_collect_boutique_project)//严选
                .registerItemType(R.layout.item_just_in_case, R.layout.item_just_in_case); // 防止getItemType返回不存在的Type

        setMultiTypeDelegate(delegate);
    }

    /**
     * Differs from the other constructor only in storing `keyword`; a non-empty keyword turns on
     * the type label and icon in `convert`.
     */
    public AllPlantProjectAdapter(List<ProjectItemEntity> data, int mode, String keyword) {
        super(data);
        Log.e("data", "data=" + data.size());
        this.mode = mode;
        this.keyword = keyword;
        MultiTypeDelegate delegate = new MultiTypeDelegate<ProjectItemEntity>() {
            @Override
            protected int getItemType(ProjectItemEntity entity) {
                if (AllPlantProjectAdapter.this.mode == 1) {
                    return R.layout.item_plant_project;
                } else if (AllPlantProjectAdapter.this.mode == 4) {
                    return R.layout.item_mp_project;
                } else if (AllPlantProjectAdapter.this.mode == 3) {
                    return R.layout.item_collect_boutique_project;
                } else if (AllPlantProjectAdapter.this.mode == 2) {
                    return R.layout.item_mp_project;
                } else if (AllPlantProjectAdapter.this.mode == 6) {
                    return R.layout.item_collect_boutique_project;
                } else {
                    return R.layout.item_just_in_case;
                }

            }
        };
        BannerViewBinder.registerItemTypes(delegate)
                .registerItemType(R.layout.item_plant_project, R.layout.item_plant_project)//种植
                .registerItemType(R.layout.item_mp_project, R.layout.item_mp_project)//门票
                .registerItemType(R.layout.item_collect_boutique_project, R.layout.item_collect_boutique_project)//严选
                .registerItemType(R.layout.item_just_in_case, R.layout.item_just_in_case); // 防止getItemType返回不存在的Type

        setMultiTypeDelegate(delegate);
    }

    /**
     * Runs for each bound row: the type badge is set first, then only the branch that matches the
     * row's inflated layout writes its fields.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, ProjectItemEntity item) {
        // The binder exposes the row's view type, which is one of the layout ids returned by the
        // delegate above.
        BannerViewBinder binder = new BannerViewBinder(baseViewHolder);
        TextView type_tv = baseViewHolder.getView(R.id.tv_type);
        ImageView type_iv = baseViewHolder.getView(R.id.iv_type);
        // A null item or an empty keyword hides both badge views; otherwise type codes 1, 2, 3, 4
        // and 6 each get their own label text and mipmap icon.
        if (item == null || keyword.equals("")){
            type_tv.setVisibility(View.GONE);
            type_iv.setVisibility(View.GONE);
        }else {
            if (item.getType()==1){
                type_tv.setText("种植");
                type_iv.setBackground(mContext.getResources().getDrawable(R.mipmap.towns_rz));
            }else if (item.getType()==2){
                type_tv.setText("体验");
                type_iv.setBackground(mContext.getResources().getDrawable(R.mipmap.towns_ty));
            }else if (item.getType()==3){
                type_tv.setText("严选");
                type_iv.setBackground(mContext.getResources().getDrawable(R.mipmap.towns_yx));
            }else if (item.getType()==4){
                type_tv.setText("门票");
                type_iv.setBackground(mContext.getResources().getDrawable(R.mipmap.towns_mp));
            }else if (item.getType()==6){
                type_tv.setText("兑换");
                type_iv.setBackground(mContext.getResources().getDrawable(R.mipmap.towns_dh));
            }else {
                // Any other type code blanks the text and removes the background, but the two
                // views are still made visible just below.
                type_tv.setText("");
                type_iv.setBackground(null);
            }
            type_tv.setVisibility(View.VISIBLE);
            type_iv.setVisibility(View.VISIBLE);
        }
        if (binder.getViewType() == R.layout.item_plant_project) {
            // These ids are registered so the adapter's child click and long-click listeners
            // receive taps on the avatar and long presses on the whole item.
            baseViewHolder.addOnClickListener(R.id.civ_user);
            baseViewHolder.addOnLongClickListener(R.id.ll_item_layout);
            if (item != null) {
                ImageView riv_img = (ImageView) baseViewHolder.getView(R.id.riv_cover);
                CircleImageView iv_user = (CircleImageView) baseViewHolder.getView(R.id.civ_user);
                TextView tv_location = (TextView) baseViewHolder.getView(R.id.tv_location);
                TextView tv_title = (TextView) baseViewHolder.getView(R.id.tv_title);
                TextView tv_price = (TextView) baseViewHolder.getView(R.id.tv_price);
                TextView tv_stock = (TextView) baseViewHolder.getView(R.id.tv_inventory);
                ProjectShopEntity shop = item.getShop();
                if (shop != null) {
                    String district = item.getDistrict();
                    // City and district are joined with no separator, so city "A" and district "B"
                    // show "AB", and a null district adds nothing. A null shop clears the location
                    // and avatar instead, so a reused row does not show old data.
                    tv_location.setText(item.getCity() + (district == null ? "" : district));
                    String user_avatar_url = shop.getAvatar();
                    // The avatar URL gets the "-320" suffix through `insertSuffix` before it is
                    // loaded.
                    user_avatar_url = CommonUtils.insertSuffix(user_avatar_url, "-320");
                    ImageUtils.loadAvatar(iv_user, user_avatar_url);
                } else {
                    tv_location.setText("");
                    iv_user.setImageDrawable(null);
                }
                tv_title.setText(item.getName());
                String cover =  item.getCover();
                ImageUtils.loadImageWithDefault(riv_img,cover,R.mipmap.rz_kbt);
                // The floor price is shown with the yuan prefix from `PriceFormatter`.
                String price_str = PriceFormatter.formatYuanPrefix(item.getFloor_price());
                tv_price.setText(price_str);
            }
        }else if (binder.getViewType() == R.layout.item_mp_project){
            // Only mode 2 hides `iv_juzi`; mode 4, which shares this layout, shows it.
            if (this.mode == 2){
                baseViewHolder.setVisible(R.id.iv_juzi, false);
            }else {
                baseViewHolder.setVisible(R.id.iv_juzi, true);
            }
            baseViewHolder.addOnClickListener(R.id.civ_user);
            baseViewHolder.addOnLongClickListener(R.id.ll_item_layout);
            if (item != null) {
                ProjectItemEntity item_item = item.getItem();
                ImageView riv_img = (ImageView) baseViewHolder.getView(R.id.riv_cover);
                CircleImageView iv_user = (CircleImageView) baseViewHolder.getView(R.id.civ_user);
                TextView tv_location = (TextView) baseViewHolder.getView(R.id.tv_location);
                TextView tv_title = (TextView) baseViewHolder.getView(R.id.tv_title);
                TextView tv_price = (TextView) baseViewHolder.getView(R.id.tv_price);
                TextView tv_stock = (TextView) baseViewHolder.getView(R.id.tv_inventory);
                // When the nested item is null, nothing in the row's text or image views is
                // written.
                if (item_item != null){
                    ProjectShopEntity shop = item_item.getShop();
                    if (shop != null) {
                        String district = item_item.getDistrict();
                        // Here the location is the district alone, falling back to the city when
                        // the district is null or empty, unlike the joined form used in the plant
                        // branch.
                        tv_location.setText(TextUtils.isEmpty(district) ? item_item.getCity() : district );

                        String user_avatar_url = shop.getAvatar();
                        user_avatar_url = CommonUtils.insertSuffix(user_avatar_url, "-320");
                        ImageUtils.loadAvatar(iv_user, user_avatar_url);
                    } else {
                        tv_location.setText("");
                        iv_user.setImageDrawable(null);
                    }

                    String cover = item_item.getCover();
                    ImageUtils.loadImageWithDefault(riv_img, cover, R.mipmap.rz_kbt);
                    tv_title.setText(item_item.getName());
                    // The stock view is always hidden in this layout.
                    tv_stock.setVisibility(View.GONE);
                    String price_str = PriceFormatter.formatYuanPrefix(item_item.getFloor_price());
                    tv_price.setText(price_str);
                }
            }
        }else if (binder.getViewType() == R.layout.item_collect_boutique_project){
            // Mode 6 shows the `ll_eg` block and hides `ll_yx`; mode 3 does the opposite.
            View linearLayoutyx =  baseViewHolder.getView(R.id.ll_yx);
            View linearLayouteg =  baseViewHolder.getView(R.id.ll_eg);
            if (this.mode == 6){
                linearLayoutyx.setVisibility(View.GONE);
                linearLayouteg.setVisibility(View.VISIBLE);
            }else {
                linearLayoutyx.setVisibility(View.VISIBLE);
                linearLayouteg.setVisibility(View.GONE);
            }
            baseViewHolder.addOnLongClickListener(R.id.ll_item_layout);
            // The top spacer appears only at adapter positions 0 and 1; every later position hides
            // it.
            int position = baseViewHolder.getAdapterPosition();
            TopSpace ts = baseViewHolder.getView(R.id.ts_TopSpace);
            if (position == 0 || position == 1) {
                ts.setVisibility(View.VISIBLE);
            } else {
                ts.setVisibility(View.GONE);
            }
            if (item != null) {
                ImageView riv_img = baseViewHolder.getView(R.id.riv_cover);
                TextView tv_location = baseViewHolder.getView(R.id.tv_location);
                TextView tv_title = baseViewHolder.getView(R.id.tv_title);
                TextView tv_price = baseViewHolder.getView(R.id.tv_price);
                TextView tv_eg_title = baseViewHolder.getView(R.id.tv_eg_title);
                TextView tv_have  = baseViewHolder.getView(R.id.tv_have);
                TextView tv_eg_num  = baseViewHolder.getView(R.id.tv_eg_num);
                TextView tv_stock = baseViewHolder.getView(R.id.tv_inventory);
                ProjectShopEntity shop = item.getShop();
                if (shop != null) {
                    String district = item.getDistrict();
                    tv_location.setText(item.getCity() + (district == null ? "" : district));
                } else {
                    tv_location.setText("");
                }
                String cover = item.getCover();
                ImageUtils.loadImageWithDefault(riv_img, cover, R.mipmap.yx_cbt);
                tv_title.setText(item.getName());
                tv_eg_title.setText(item.getName());
                tv_have.setText("已兑换:");
                String price_str = PriceFormatter.formatYuanPrefix(item.getFloor_price());
                tv_price.setText(price_str);//设置现金
                // The floor energy is shown with a "g" suffix, so 50 becomes "50g".
                tv_eg_num.setText(  item.getFloor_energy()+ "g");//能量
                RelativeLayout rl_cutdown = baseViewHolder.getView(R.id.rl_cutdown);
                CountdownView cv_countdownView = baseViewHolder.getView(R.id.cv_cdv);
                String time = item.getEstimate_deliver_time();//收货时间
                // A presell flag of 0 hides the countdown and 1 may show it; any other value
                // leaves the container's visibility as it already was.
                int rs_presell = item.getIs_presell();//预售开关
                if (rs_presell == 0){
                    rl_cutdown.setVisibility(View.GONE);
                }else if (rs_presell == 1){
                    if (!TextUtils.isEmpty(time)){
                        // The remaining time is the delivery time minus the current time, both
                        // parsed by `parseIsoToMillis`, in milliseconds.
                        long last = DateUtils.parseIsoToMillis(time) - DateUtils.parseIsoToMillis(DateUtils.getCurrentDateString());
                        // Under one day (86,400,000 ms) the finer format is used, otherwise days
                        // only; for example 30 hours is 108,000,000 ms, which gives the day
                        // format.
                        if (last < 24 * 60*60*1000){
                            cv_countdownView.customTimeShow(false, true, true, true, false);//小时显示
                        }else {
                            cv_countdownView.customTimeShow(true, false, false, false, false);//天数显示
                        }
                        // The countdown starts even when `last` is zero or negative, and the check
                        // below then hides its container.
                        cv_countdownView.start(last);
                        if (last <= 0){
                            rl_cutdown.setVisibility(View.GONE);
                        } else {
                            rl_cutdown.setVisibility(View.VISIBLE);
                        }
                    }else {
                        rl_cutdown.setVisibility(View.GONE);
                    }
                }
                // The end listener is attached on every bind with a non-null item, whatever the
                // presell flag, and hides the countdown container when time runs out.
                cv_countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView cv) {//倒计时结束回调
                        rl_cutdown.setVisibility(View.GONE);
                    }
                });
            }
        } else{
            LogUtils.log("------------- 有个意料之外的类型 -----------");
        }
    }
}
