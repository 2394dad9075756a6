/*
 * Binds a mixed list for a tree's home screen: String items become pinned section headers,
 * IDynamicEntity items become timeline posts, and SkuTreeQrcodeEntity items with a sku become
 * product rows. Any other item uses a fallback layout. The MultiTypeDelegate maps each item to a
 * layout id, and convert switches on that same id. Post rows hand their common action bindings to
 * a DiscoverItemBinder and show either a video cover or an image grid. Header and sku rows write
 * their adapter position into pinnedPosition, which sku rows then read to choose their top
 * spacing, so its value depends on the order in which rows are bound.
 */
package com.nordator.miaoke.ui.tree;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.commons.DateUtils;
import com.nordator.miaoke.commons.PriceFormatter;
import com.nordator.miaoke.listeners.DynamicActionListener;
import com.nordator.miaoke.discover.item.DiscoverItemBinder;
import com.nordator.miaoke.entities.DynamicEntity;
import com.nordator.miaoke.entities.IDynamicEntity;
import com.nordator.miaoke.entities.MediaEntity;
import com.nordator.miaoke.entities.ProjectGoodsEntity;
import com.nordator.miaoke.entities.SkuTreeQrcodeEntity;
import com.nordator.miaoke.ui.common.ShowImageActivity;
import com.nordator.miaoke.widgets.grid.DuGrid;
import com.nordator.miaoke.widgets.grid.ImageGridAdapter;
import com.nordator.miaoke.widgets.space.LineVertical;
import com.nordator.miaoke.widgets.space.TopSpace;
import com.nordator.miaoke.widgets.zoomphoto.UserFragment;
import com.nordator.miaoke.widgets.zoomphoto.UserViewInfo;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;
import com.nordator.miaokecore.recyclerview.adapter.util.MultiTypeDelegate;
import com.previewlibrary.GPreviewBuilder;

import java.util.ArrayList;
import java.util.List;

public class TreeHomeAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

    /**
     * Adapter position of the header or sku row bound most recently. Sku rows read the data item
     * at it, which, behind TreeHomeActivity's header view, is the row below them.
     */
    private int pinnedPosition;
    private int currentPosition;
    //动态操作帮助类
    private final DynamicActionListener dynamicHelper = new DiscoverItemBinder(){
        @Override
        public int getSpaceVisibility(int position) {
            // Example: for position 5 it reads item 4, and a String header there hides the
            // spacing.
            Object item = TreeHomeAdapter.this.getItem(position - 1);
            return item instanceof String ? View.GONE : View.VISIBLE;
        }
    };
    /**
     * Reused by every image tap: cleared and refilled from the tapped grid before each preview.
     */
    private ArrayList<UserViewInfo> previewList = new ArrayList<UserViewInfo>();

    public TreeHomeAdapter(List<Object> list) {
        super(list);
        MultiTypeDelegate<Object> objectMultiTypeDelegate = new MultiTypeDelegate<Object>() {
            @Override
            protected int getItemType(Object o) {
                // Checks run in this order; a SkuTreeQrcodeEntity without a sku, like any unknown
                // item, falls through to item_just_in_case.
                if(o instanceof String){
                    return R.layout.item_my_tree_pinned;
                }
                if(o instanceof IDynamicEntity) {
                    return R.layout.item_tree_dynamic_new;
                }
                if (o instanceof SkuTreeQrcodeEntity) {
                    SkuTreeQrcodeEntity treeQr = (SkuTreeQrcodeEntity) o;
                    ProjectGoodsEntity skuEntity = treeQr.getSku();
                    if (skuEntity != null) {
                        return R.layout.item_tree_sku; // 是否是关联sku的树码
                    }
                }
                return R.layout.item_just_in_case;
            }
        };
        // Each layout id is registered as both the view type and the layout, which lets convert
        // switch on getItemViewType directly.
        objectMultiTypeDelegate.registerItemType(R.layout.item_my_tree_pinned, R.layout.item_my_tree_pinned)
                .registerItemType(R.layout.item_tree_dynamic_new, R.layout.item_tree_dynamic_new)
                .registerItemType(R.layout.item_tree_sku, R.layout.item_tree_sku)
                .registerItemType(R.layout.item_just_in_case, R.layout.item_just_in_case);
        setMultiTypeDelegate(objectMultiTypeDelegate);
    }

    /**
     * Forwards to the binder's onRefresh so any state it keeps is reset.
     */
    public void clearDynamicState() {
        dynamicHelper.onRefresh();
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        int itemViewType = helper.getItemViewType();
        switch (itemViewType) {
            case R.layout.item_my_tree_pinned:
                // Records this header's position.
                pinnedPosition = helper.getAdapterPosition();
                TextView tv_pinned_title = helper.getView(R.id.tv_pinned_title);
                if (tv_pinned_title != null) {
                    // The header text is the String item itself.
                    tv_pinned_title.setText(String.valueOf(item));
                }
                break;

            case R.layout.item_tree_dynamic_new:
                if(item instanceof IDynamicEntity) {
                    // Registers rl_bg so that taps on it reach the adapter's item-child click
                    // listener.
                    helper.addOnClickListener(R.id.rl_bg);// 增加点击事件
                    ImageView img_bar_default = helper.getView(R.id.img_bar_default);
                    LineVertical LineVertical = helper.getView(R.id.LineVertical);
                    TextView tv_day = helper.getView(R.id.tv_day);
                    TextView tv_zhanwei = helper.getView(R.id.tv_zhanwei);
                    TopSpace TopSpace = helper.getView(R.id.tree_TopSpace);
                    RelativeLayout layout_video = helper.getView(R.id.layout_video);
                    ImageView img_videoplayer = helper.getView(R.id.img_videoplayer);
                    DuGrid imageGrid = helper.getView(R.id.dg_images);
                    IDynamicEntity entity = (IDynamicEntity) item;
                    DynamicEntity dynamic = entity.getDynamic();

                    tv_day.setText(DateUtils.getRelativeDateTimeLabel(dynamic.getCreate_time()));
                    // The binder fills the parts shared with other post lists; the code below
                    // handles only media and timeline decoration.
                    dynamicHelper.onDynamicAction(mContext, this, helper, entity, "tree");

                    DynamicEntity.VideoBean video = dynamic.getVideo();
                    // A post whose video has a URL shows the video block and hides the image grid.
                    // The cover is loaded only when a cover exists.
                    if (video != null && !TextUtils.isEmpty(video.getUrl())) {
                        layout_video.setVisibility(View.VISIBLE);
                        imageGrid.setVisibility(View.GONE);
                        // The placeholder text shows in the video layout only when the post has a
                        // wmsg.
                        if (tv_zhanwei != null && !TextUtils.isEmpty(dynamic.getWmsg())) {
                            tv_zhanwei.setVisibility(View.VISIBLE);
                        } else {
                            tv_zhanwei.setVisibility(View.GONE);
                        }
                        DynamicEntity.CoverBean cover = dynamic.getCover();
                        if (cover != null) {
                            ImageUtils.loadImage(img_videoplayer, cover.getUrl());
                            layout_video.setVisibility(View.VISIBLE);
                            imageGrid.setVisibility(View.GONE);
                        } else {
                            // Without a cover, the image is cleared so a recycled row does not
                            // show another post's cover.
                            img_videoplayer.setImageDrawable(null);
                        }
                    } else {
                        imageGrid.setVisibility(View.VISIBLE);
                        layout_video.setVisibility(View.GONE);
                        ArrayList<MediaEntity> image = dynamic.getMediaList();
                        if (image != null && image.size() > 0) {
                            // In the image layout, the placeholder text shows only when the post
                            // has at least one image.
                            tv_zhanwei.setVisibility(View.VISIBLE);
                        } else {
                            tv_zhanwei.setVisibility(View.GONE);
                        }
                        // The grid adapter is kept in the grid's tag, so it is created once per
                        // grid view and reused when the row is recycled; only its data changes.
                        Object tag = imageGrid.getTag();
                        ImageGridAdapter adapter;
                        if (tag instanceof ImageGridAdapter) {
                            adapter = (ImageGridAdapter) tag;
                        } else {
                            adapter = new ImageGridAdapter(mContext) {
                                @Override
                                public void onItemClick(int Position, View view) {

                                    // The preview list is built from all URLs in the grid at tap
                                    // time, and only the tapped entry gets the grid's on-screen
                                    // bounds for the opening animation.
                                    ArrayList<String> urls = ShowImageActivity.toStringList(getItems());
                                    previewList.clear();
                                    for (int i = 0; i < urls.size(); i++) {
                                        previewList.add(new UserViewInfo(urls.get(i)));
                                    }
                                    Rect bounds = new Rect();
                                    imageGrid.getGlobalVisibleRect(bounds);
                                    previewList.get(Position).setBounds(bounds);
                                    // 弹出图片预览
                                    GPreviewBuilder.from((android.app.Activity) mContext)
                                            .setData(previewList)
                                            .setUserFragment(UserFragment.class)
                                            .setCurrentIndex(Position)
                                            .setSingleFling(false)
                                            .setDrag(false)
                                            .setType(GPreviewBuilder.IndicatorType.Number)
                                            .start();

                                }
                            };
                            imageGrid.setTag(adapter);
                            imageGrid.setAdapter(adapter);
                        }
                        if (image != null) {
                            for (int i = 0; i < image.size(); i++) {
                                // Each image URL gets the "-640" suffix through insertSuffix, and
                                // the result is written back into the MediaEntity itself before
                                // the grid receives the list.
                                image.get(i).setUrl(CommonUtils.insertSuffix(image.get(i).getUrl(), "-640"));
                            }
                            adapter.setData(image);
                        }
                    }

                    // A post right after a header or sku row, or right below the adapter's header
                    // view, gets no upper line and the new icon.
                    Object above = getItem(helper.getAdapterPosition() - getHeaderLayoutCount() - 1);
                    if (above instanceof String || (above instanceof SkuTreeQrcodeEntity
                            && ((SkuTreeQrcodeEntity) above).getSku() != null)
                            || (above == null && getHeaderLayoutCount() > 0)) {
                        LineVertical.setVisibility(View.INVISIBLE);
                        img_bar_default.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_bar_new));
                    } else {
                        LineVertical.setVisibility(View.VISIBLE);
                        img_bar_default.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_bar_default));
                    }
                }
                break;
            case R.layout.item_tree_sku:
                if (item instanceof SkuTreeQrcodeEntity) {
                    // A sku row also resets pinnedPosition to its own position.
                    pinnedPosition = helper.getAdapterPosition();
                    currentPosition = helper.getAdapterPosition();

                    SkuTreeQrcodeEntity treeQr = (SkuTreeQrcodeEntity) item;
                    ProjectGoodsEntity sku = treeQr.getSku();
                    TextView tv_name = helper.getView(R.id.tv_tree_sku_name);
                    TextView tv_price = helper.getView(R.id.tv_tree_sku_price);
                    TextView tv_order = helper.getView(R.id.tv_order_tree);
                    TopSpace TopSpace = helper.getView(R.id.TopSpace);

                    // The sku is not null here, because this view type is assigned only when
                    // getSku returned a sku.
                    tv_name.setText(sku.getName());
                    tv_price.setText(PriceFormatter.formatYuanPrefix(sku.getPrice()));

                    int type = sku.getType();
                    // A saleable sku gets the green button background and any other the gray one;
                    // the label depends only on the sku type.
                    tv_order.setBackgroundResource(sku.saleable() ? R.drawable.green_round_r25 : R.drawable.gray_round_r25);
                    tv_order.setText(ProjectGoodsEntity.getDeliveryOption(type));

                    // Example with one header view and data [skuA, skuB, post]: skuA at adapter
                    // position 1 reads data item 1, skuB, so its top space is hidden, while skuB
                    // at position 2 reads the post and shows it; a sku row whose position equals
                    // the data size always shows it.
                    if (getData().size() == pinnedPosition) {
                        TopSpace.setVisibility(View.VISIBLE);
                    } else {
                        if (getData().get(pinnedPosition) instanceof SkuTreeQrcodeEntity) {
                            TopSpace.setVisibility(View.GONE);
                        } else {
                            TopSpace.setVisibility(View.VISIBLE);
                        }
                    }

                }
                break;
        }
    }
}
