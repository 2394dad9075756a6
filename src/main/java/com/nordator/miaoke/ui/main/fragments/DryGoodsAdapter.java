/*
 * Binds a mixed list of NewFavoriteListEntity.FavoriteBean and NewsBean items into swipeable rows.
 * The MultiTypeDelegate picks a row layout for each item from its image count, and each layout id
 * is registered as its own item type, so the view type equals the layout id. convert wraps the
 * holder in a BannerViewBinder to read that view type, registers child click ids, and hands news
 * content to bindNewsItem. bindNewsItem fills in the author, text, counts, praise icon and
 * relative time, then loads as many images as the layout has slots for.
 */
package com.nordator.miaoke.ui.main.fragments;

import android.widget.ImageView;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.commons.DateUtils;
import com.nordator.miaoke.entities.ImageBean;
import com.nordator.miaoke.entities.NewFavoriteListEntity;
import com.nordator.miaoke.entities.NewsBean;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.ui.banner.BannerViewBinder;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;
import com.nordator.miaokecore.recyclerview.adapter.util.MultiTypeDelegate;
import com.nordator.miaokecore.riv.RoundedImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class DryGoodsAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public DryGoodsAdapter(List<T> data) {
        super(data);
        // Layout choice: a favorite with no news gets item_swipe_plant_collect_two; exactly 3
        // images gets the three-image layout; 1, 2, or 4 or more images get the one-image layout;
        // a null or empty list gets the other layout. Any item that is not a FavoriteBean is cast
        // to NewsBean.
        MultiTypeDelegate multiTypeDelegate = new MultiTypeDelegate<T>() {
            @Override
            protected int getItemType(T entity) {
                if (entity instanceof NewFavoriteListEntity.FavoriteBean) {
                    NewFavoriteListEntity.FavoriteBean favorite = (NewFavoriteListEntity.FavoriteBean) entity;
                    if (favorite.getNews() == null)
                        return R.layout.item_swipe_plant_collect_two;
                    List<ImageBean> imageList = favorite.getNews().getImage();
                    if (imageList != null && imageList.size() > 0) {
                        if (imageList.size() == 3)
                            return R.layout.item_swipe_drygood_three;
                        return R.layout.item_swipe_drygood_one;
                    } else
                        return R.layout.item_swipe_drygood_other;
                } else {
                    NewsBean news = (NewsBean) entity;
                    List<ImageBean> imageList = news.getImage();
                    if (imageList != null && imageList.size() > 0) {
                        if (imageList.size() == 3)
                            return R.layout.item_swipe_drygood_three;
                        return R.layout.item_swipe_drygood_one;
                    } else
                        return R.layout.item_swipe_drygood_other;
                }
            }
        };
        // Each layout id is registered with itself as the view type, which is why convert and
        // bindNewsItem can compare getViewType() against layout ids.
        BannerViewBinder
                .registerItemTypes(multiTypeDelegate)
                .registerItemType(R.layout.item_swipe_drygood_one, R.layout.item_swipe_drygood_one)
                .registerItemType(R.layout.item_swipe_drygood_three, R.layout.item_swipe_drygood_three)
                .registerItemType(R.layout.item_swipe_drygood_other, R.layout.item_swipe_drygood_other)
                .registerItemType(R.layout.item_swipe_plant_collect_two, R.layout.item_swipe_plant_collect_two);
        setMultiTypeDelegate(multiTypeDelegate);
    }


    @Override
    protected void convert(BaseViewHolder helper, Object data) {
        BannerViewBinder binder = new BannerViewBinder(helper);
        if (data != null){
            // Every non-null row exposes its swipe delete button as a child click.
            helper.addOnClickListener(R.id.swipe_delete);
            if (data instanceof NewFavoriteListEntity.FavoriteBean) {
                if (binder.getViewType() != R.layout.item_swipe_plant_collect_two) {
                    NewFavoriteListEntity.FavoriteBean bean = (NewFavoriteListEntity.FavoriteBean) data;
                    NewsBean newsBean = bean.getNews();
                    bindNewsItem(binder, helper, newsBean);
                } else {
                    // A favorite without news binds no content and only gets a long click on
                    // ll_detele.
                    helper.addOnLongClickListener(R.id.ll_detele);
                }
            } else {
                bindNewsItem(binder, helper, (NewsBean) data);
            }
        }
    }

    /**
     * The item and its creator are dereferenced without checks. The praise and item-layout child
     * clicks registered here are what DryGoodsFragment reacts to.
     */
    private void bindNewsItem(BannerViewBinder binder, BaseViewHolder helper, NewsBean item) {
        UserEntity user = item.getCreate_user();
        String time = item.getCreate_time();
        int praiseNum = item.getPraise_count();
        String Title = item.getTitle();
        String Contenet = item.getSynopsis();
        int browsingNum = item.getView_count();

        TextView praise_number = helper.getView(R.id.tv_praise);
        TextView in_timt = helper.getView(R.id.tv_time);
        TextView user_name = helper.getView(R.id.tv_name);
        ImageView praise_img = helper.getView(R.id.iv_praise);
        TextView brosing_number = helper.getView(R.id.tv_view);
        TextView contenet = helper.getView(R.id.tv_content);
        TextView title = helper.getView(R.id.tv_title);
        CircleImageView user_logo = helper.getView(R.id.civ_avata);
        // The avatar URL is passed through insertSuffix with "-320" before loading.
        ImageUtils.loadImage(user_logo, CommonUtils.insertSuffix(user.getAvatar(), "-320"));
        helper.addOnClickListener(R.id.ll_praise);
        helper.addOnClickListener(R.id.ll_item_layout);
        contenet.setText(Contenet);
        title.setText(Title);
        user_name.setText(user.getNickname());
        brosing_number.setText("阅读" + browsingNum);
        // Concatenating with an empty string turns the count into text, so setText(CharSequence)
        // is called instead of setText(int), which would treat the number as a resource id.
        praise_number.setText(praiseNum + "");
        // A praise state of 1 shows the green icon; any other value shows the gray one.
        if (item.getPraise_state() == 1) {
            praise_img.setImageResource(R.mipmap.attention_praise_green_icon);
        } else {
            praise_img.setImageResource(R.mipmap.attention_praise_gray_icon);

        }
        in_timt.setText(DateUtils.getRelativeTimeLabel(time));

        // The one-image layout loads only the first image with a "-640" suffix, so an item with 2
        // images shows just the first.
        if (binder.getViewType() == R.layout.item_swipe_drygood_one) {
            List<ImageBean> list = item.getImage();
            RoundedImageView ri_01 = helper.getView(R.id.img_1);
            if (list != null) {
                ImageBean ri_1 = list.get(0);
                if (ri_1 != null)
                    ImageUtils.loadImage(ri_01, CommonUtils.insertSuffix(ri_1.getUrl(), "-640"));
            }
        } else if (binder.getViewType() == R.layout.item_swipe_drygood_three) {
            // This type is chosen only when the list has exactly three entries, which matches the
            // three indexed reads below, each loaded as a thumbnail URL.
            RoundedImageView ri_01 = helper.getView(R.id.img_1);
            RoundedImageView ri_02 = helper.getView(R.id.img_2);
            RoundedImageView ri_03 = helper.getView(R.id.img_3);
            List<ImageBean> list = item.getImage();
            if (list != null) {
                ImageBean ri_1 = list.get(0);
                if (ri_1 != null)
                    ImageUtils.loadImage(ri_01, CommonUtils.toThumbnailUrl(ri_1.getUrl()));
                ImageBean ri_2 = list.get(1);
                if (ri_2 != null)
                    ImageUtils.loadImage(ri_02, CommonUtils.toThumbnailUrl(ri_2.getUrl()));
                ImageBean ri_3 = list.get(2);
                if (ri_3 != null)
                    ImageUtils.loadImage(ri_03, CommonUtils.toThumbnailUrl(ri_3.getUrl()));
            }
        } else if (binder.getViewType() == R.layout.item_swipe_drygood_other) {

        }
    }
}
