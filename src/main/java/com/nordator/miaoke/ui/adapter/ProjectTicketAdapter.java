/*
 * Binds a list of mixed items into collection rows with a swipe delete button. An F2kProject
 * holding a nested item gets the full card, an F2kProject without one gets the second layout, and
 * any other object gets a fallback layout that is only logged. The constructor's delegate returns
 * layout ids that also serve as view types. convert reads the bound type back through
 * BannerViewBinder and fills the card's cover, title, location and price, or only wires the
 * long-press on the second layout.
 */
package com.nordator.miaoke.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.commons.PriceFormatter;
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

public class ProjectTicketAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    public ProjectTicketAdapter(List<T> data) {
        super(data);
        // The returned layout ids are also the view-type keys compared in convert, so both must
        // change together.
        MultiTypeDelegate delegate = new MultiTypeDelegate<T>() {
            @Override
            protected int getItemType(T bean) {
                if(bean instanceof F2kProject){
                    if(((F2kProject)bean).getItem()==null) {
                        return R.layout.item_swipe_plant_collect_two;
                    }else {
                        return R.layout.item_swipe_plant_collect_one;
                    }
                }
                return R.layout.item_just_in_case;
            }
        };
        // Each layout is registered under its own id, so the keys returned by getItemType resolve
        // to these layouts.
        BannerViewBinder.registerItemTypes(delegate)
                .registerItemType(R.layout.item_swipe_plant_collect_two ,R.layout.item_swipe_plant_collect_two)
                .registerItemType(R.layout.item_swipe_plant_collect_one, R.layout.item_swipe_plant_collect_one);
        setMultiTypeDelegate(delegate);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, T object) {

        BannerViewBinder binder = new BannerViewBinder(baseViewHolder);
        int pos = baseViewHolder.getAdapterPosition();
        // The delete button click is wired before the type is checked, so every row reports it.
        baseViewHolder.addOnClickListener(R.id.swipe_delete);
        if(binder.getViewType() == R.layout.item_swipe_plant_collect_one){
            TopSpace topSpace = baseViewHolder.getView(R.id.ts_TopSpace);
            if(topSpace != null){
                // Recycled holders need the spacer set both ways; only adapter position 0 shows
                // it.
                if(pos == 0){
                    topSpace.setVisibility(View.VISIBLE);
                }else{
                    topSpace.setVisibility(View.GONE);
                }
            }
            baseViewHolder.setVisible(R.id.tv_type,false);
            baseViewHolder.addOnClickListener(R.id.ll_item_layout);
            baseViewHolder.addOnClickListener(R.id.civ_user);
            if(object!=null){
                // The cast holds because this branch is only reached for an F2kProject whose item
                // was non-null when getItemType ran.
                ProjectItemEntity entity = ((F2kProject)object).getItem();

                ImageView coverImage = baseViewHolder.getView(R.id.riv_cover);
                CircleImageView imageAvatar = baseViewHolder.getView(R.id.civ_user);
                TextView location = baseViewHolder.getView(R.id.tv_location);
                TextView mainTitle = baseViewHolder.getView(R.id.tv_title);
                TextView price = baseViewHolder.getView(R.id.tv_price);
                TextView inventory = baseViewHolder.getView(R.id.tv_inventory);
                if(entity!=null){
                    ProjectShopEntity shopEntity = entity.getShop();
                    if(shopEntity!=null){
                        // A null district becomes empty so the label is not the city followed by
                        // the text "null".
                        String districtStr = entity.getDistrict() == null ? "" : entity.getDistrict();
                        location.setText(entity.getCity()+districtStr);
                        ImageUtils.loadAvatar(imageAvatar,CommonUtils.insertSuffix(shopEntity.getAvatar(),"-320"));
                    }else{
                        location.setText("");
                        imageAvatar.setImageDrawable(null);
                    }
                    // The cover load supplies R.mipmap.rz_kbt as the default image for this view.
                    ImageUtils.loadImageWithDefault(coverImage,CommonUtils.insertSuffix(entity.getCover(),"-640"), R.mipmap.rz_kbt);
                    mainTitle.setText(entity.getName());

                    // The inventory label is hidden on every full card row in this list.
                    inventory.setVisibility(View.GONE);
                    price.setText(PriceFormatter.formatYuanPrefix(entity.getFloor_price()));
                }
            }

        }else if(binder.getViewType() == R.layout.item_swipe_plant_collect_two){
            // The second layout only wires a long-press on ll_detele and binds no data.
            baseViewHolder.addOnLongClickListener(R.id.ll_detele);
        }else {
            // The fallback layout or any other type only logs and leaves the row unbound.
            LogUtils.log("------------- 有个意料之外的类型 -----------");
        }
    }
}
