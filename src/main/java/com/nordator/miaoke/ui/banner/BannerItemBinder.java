/*
 * Turns banner data into RecyclerView rows: a layout-type string from the data is mapped to a
 * layout resource, each such resource is registered as an item type whose view type is the
 * resource id itself, and a binder wrapped around a view holder fills the matching layout from a
 * BannerEntity's key list. bind() dispatches on the holder's view type, stretches the row across
 * the staggered grid, then sets images, texts, a DuBanner carousel or a nested horizontal list.
 * Taps end in openLink, which starts an ACTION_VIEW intent for a key's encoded URL. Some taps come
 * through one shared listener that looks the tapped view up in a per-binder map, and others come
 * through listeners that capture the key list. getLayoutId keeps a static cache shared by all
 * binders.
 */
package com.nordator.miaoke.ui.banner;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.entities.BannerEntity;
import com.nordator.miaoke.entities.BannerKeyContentEntity;
import com.nordator.miaoke.entities.BannerKeyEntity;
import com.nordator.miaoke.widgets.banner.DuBanner;
import com.nordator.miaoke.widgets.frame.RCRelativeLayout;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;
import com.nordator.miaokecore.recyclerview.adapter.util.MultiTypeDelegate;
import com.nordator.miaokecore.utils.LogUtils;

import java.util.List;
import java.util.Map;

/**
 * 广告列表项绑定类
 */

public class BannerItemBinder {

    // 全局缓存
    private static final Map<String, Integer> LAYOUT_CACHE = new android.support.v4.util.ArrayMap<>();
    /**
     * Parallel to LAYOUT_IDS: the string at index i selects the layout at index i, so both arrays
     * must keep the same order and length (17 each). The last pair is the fallback that
     * getLayoutId returns for any string not found here.
     */
    private static final String[] LAYOUT_TYPES = {
            "row_2_col_2_4_1",
            "single_2",
            "single_3",
            "row_1_col_3_3_0",
            "row_2_col_2_4_0",
            "row_2_col_2_3_0",
            "single_0",
            "single_1",
            "row_1_col_2_2_0",
            "row_1_col_3_3_1",
            "single_4",
            "single_5",
            "single_6",
            "single_7",
            "single_8",
            "single_9",
            "just_in_case" };
    /**
     * Besides pairing by index with LAYOUT_TYPES, these ids double as view types through
     * registerItemTypes. A new layout therefore also needs a case in bind(); without one it falls
     * to the default branch, which only stretches the row and logs an error.
     */
    private static final int[] LAYOUT_IDS = {
            R.layout.item_banner_row_2_col_2_4_1,
            R.layout.item_banner_single_2,
            R.layout.item_banner_single_3,
            R.layout.item_banner_row_1_col_3_3_0,
            R.layout.item_banner_row_2_col_2_4_0,
            R.layout.item_banner_row_2_col_2_3_0,
            R.layout.item_banner_single_0,
            R.layout.item_banner_single_1,
            R.layout.item_banner_row_1_col_2_2_0,
            R.layout.item_banner_row_1_col_3_3_1,
            R.layout.item_banner_single_4,
            R.layout.item_banner_single_5,
            R.layout.item_banner_single_6,
            R.layout.item_banner_single_7,
            R.layout.item_banner_single_8,
            R.layout.item_banner_single_9,
            R.layout.item_just_in_case };

    private final BaseViewHolder holder;
    /**
     * Maps each view given the shared clickListener to the key it opens. Keys are View instances,
     * so when a recycled holder is bound again, put replaces the old entry for that view instead
     * of adding a second one.
     */
    private final Map<View, BannerKeyEntity> viewEntities = new android.support.v4.util.ArrayMap<>();

    /**
     * One binder per view holder; findView and getItemViewType read from this holder.
     */
    public BannerItemBinder(BaseViewHolder holder) {
        this.holder = holder;
    }

    /**
     * 获取每个布局的ID
     */
    public static int getLayoutId(String layoutType) {
        // Worked example: "single_3" misses the cache, the loop finds it at index 2 and returns
        // R.layout.item_banner_single_3. An unknown string such as "abc" matches nothing, so
        // layoutId stays null and gets the last id, item_just_in_case. Both results go into
        // LAYOUT_CACHE, so later calls with the same string skip the scan.
        Integer layoutId = LAYOUT_CACHE.get(layoutType);
        if (layoutId == null) {
            for (int i = 0, size = LAYOUT_TYPES.length; i < size; i++) {
                if (LAYOUT_TYPES[i].equals(layoutType)) {
                    layoutId = LAYOUT_IDS[i];
                    LogUtils.log("------------ " + layoutType + " : " + layoutId);
                    break;
                }
            }
            if (layoutId == null) {
                layoutId = LAYOUT_IDS[LAYOUT_IDS.length - 1];
            }

            LAYOUT_CACHE.put(layoutType, layoutId);
        }
        return layoutId;
    }

    /**
     * 注册所有的布局类型
     */
    public static MultiTypeDelegate registerItemTypes(MultiTypeDelegate multiTypeDelegate) {
        // Each layout id is used both as the view type and as the layout to inflate, which is what
        // lets bind() switch directly on R.layout values. The same delegate is returned so calls
        // can be chained.
        for (int layoutId : LAYOUT_IDS) {
            multiTypeDelegate.registerItemType(layoutId, layoutId);
        }
        return multiTypeDelegate;
    }

    /**
     * 通过recycler view holder 的
     * getItemViewType()的值切换到处理方法
     */
    public final void bind(final Context context, BannerEntity item) {
        final int itemViewType = getItemViewType();
        final List<BannerKeyEntity> keys = item.getKey();
        // -1 marks a null key list and 0 an empty one, so each keyTotal > 0 check below covers
        // both. keyTotal is final so the click listeners created below can capture it.
        final int keyTotal = keys == null ? -1 : keys.size();

        switch (itemViewType) {
            case R.layout.item_banner_row_2_col_2_4_0:  // 列row_2_col_2_4_0
                RCRelativeLayout layoutRow2Col24 =
                        (RCRelativeLayout) findView(R.id.rcrl_banner_layout);
                StaggeredGridLayoutManager.LayoutParams layoutP1 =
                        (StaggeredGridLayoutManager.LayoutParams) layoutRow2Col24.getLayoutParams();
                // Every branch calls setFullSpan(true) on the root's layout params before any data is bound.
                // The cast requires the item to be laid out by a StaggeredGridLayoutManager.
                layoutP1.setFullSpan(true);
                if (keyTotal > 0) {
                    RCRelativeLayout layoutDecorator =
                            (RCRelativeLayout) findView(R.id.rcrl_banner_layout);
                    // Fills iv_image0 to iv_image3 from the first keys; each filled image opens
                    // its own key through clickListener.
                    bindImages(this, keyTotal, keys);
                }
                break;
            case R.layout.item_banner_row_1_col_3_3_0:  // 列row_1_col_3_3_0
                LinearLayout llRow1Col3 =
                        (LinearLayout) findView(R.id.ll_banner_layout);
                StaggeredGridLayoutManager.LayoutParams layoutP2 =
                        (StaggeredGridLayoutManager.LayoutParams) llRow1Col3.getLayoutParams();
                layoutP2.setFullSpan(true);
                if (keyTotal > 0) {
                    LinearLayout llDecorator =
                            (LinearLayout) findView(R.id.ll_banner_layout);
                    bindImages(this, keyTotal, keys);
                }
                break;
            // This layout shows four text slots, tv_text0 to tv_text3, filled by a fall-through
            // switch instead of images.
            case R.layout.item_banner_row_2_col_2_4_1:  // 列row_2_col_2_4_1
                FrameLayout flRow2Col24_1 =
                        (FrameLayout) findView(R.id.fl_banner_layout);
                StaggeredGridLayoutManager.LayoutParams layoutP3 =
                        (StaggeredGridLayoutManager.LayoutParams) flRow2Col24_1.getLayoutParams();
                layoutP3.setFullSpan(true);
                if (keyTotal > 0) {
                    // 从最后一个文字开始依次向下贯穿，绑定前 keyTotal 个（最多4个）
                    switch (keyTotal) {
                        case -1:
                        case 0:
                            break;
                        // Taken only for four or more keys, since 1 to 3 have their own cases; it
                        // binds key 3, and keys after index 3 are not shown. Example: with 2 keys,
                        // execution starts at case 2, binds tv_text1, falls into case 1, binds
                        // tv_text0 and stops at its break.
                        default: {
                            TextView tv_text3 =
                                    (TextView) findView(R.id.tv_text3);
                            String text3 = null;
                            BannerKeyContentEntity contentEntity3 =
                                    keys.get(3).getContentEntity();
                            // A null content entity skips setText, so the view keeps whatever text
                            // it had, yet it is still registered for clicks below.
                            if (contentEntity3 != null) {
                                text3 = contentEntity3.getName();
                                tv_text3.setText(text3);
                            }
                            // When tv_text3 is tapped, the shared clickListener finds keys.get(3)
                            // through this entry.
                            viewEntities.put(tv_text3, keys.get(3));
                            tv_text3.setOnClickListener(clickListener);
                        }
                        case 3: {
                            TextView tv_text2 =
                                    (TextView) findView(R.id.tv_text2);
                            String text2 = null;
                            BannerKeyContentEntity contentEntity2 =
                                    keys.get(2).getContentEntity();
                            if (contentEntity2 != null) {
                                text2 = contentEntity2.getName();
                                tv_text2.setText(text2);
                            }
                            viewEntities.put(tv_text2, keys.get(2));
                            tv_text2.setOnClickListener(clickListener);
                        }
                        case 2: {
                            TextView tv_text1 =
                                    (TextView) findView(R.id.tv_text1);
                            String text1 = null;
                            BannerKeyContentEntity contentEntity1 =
                                    keys.get(1).getContentEntity();
                            if (contentEntity1 != null) {
                                text1 = contentEntity1.getName();
                                tv_text1.setText(text1);
                            }
                            viewEntities.put(tv_text1, keys.get(1));
                            tv_text1.setOnClickListener(clickListener);
                        }
                        case 1: {
                            TextView tv_text0 =
                                    (TextView) findView(R.id.tv_text0);
                            String text0 = null;
                            BannerKeyContentEntity contentEntity0 =
                                    keys.get(0).getContentEntity();
                            if (contentEntity0 != null) {
                                text0 = contentEntity0.getName();
                                tv_text0.setText(text0);
                            }
                            viewEntities.put(tv_text0, keys.get(0));
                            tv_text0.setOnClickListener(clickListener);
                            // The only break in the nested switch; it ends the chain after
                            // tv_text0.
                            break;
                        }
                    }
                }
                break;
            case R.layout.item_banner_row_2_col_2_3_0:  // 列row_2_col_2_3_0
                RCRelativeLayout layoutRow2Col23 =
                        (RCRelativeLayout) findView(R.id.rcrl_banner_layout);
                StaggeredGridLayoutManager.LayoutParams layoutP4 =
                        (StaggeredGridLayoutManager.LayoutParams) layoutRow2Col23.getLayoutParams();
                layoutP4.setFullSpan(true);
                if (keyTotal > 0) {
                    RCRelativeLayout layoutDecorator =
                            (RCRelativeLayout) findView(R.id.rcrl_banner_layout);
                    bindImages(this, keyTotal, keys);
                }
                break;
            case R.layout.item_banner_row_1_col_2_2_0:  // 列row_1_col_2_2_0
                LinearLayout llRow1Col2 =
                        (LinearLayout) findView(R.id.ll_banner_layout);
                StaggeredGridLayoutManager.LayoutParams layoutP5 =
                        (StaggeredGridLayoutManager.LayoutParams) llRow1Col2.getLayoutParams();
                layoutP5.setFullSpan(true);
                if (keyTotal > 0) {
                    LinearLayout llDecorator =
                            (LinearLayout) findView(R.id.ll_banner_layout);
                    bindImages(this, keyTotal, keys);
                }
                break;
            case R.layout.item_banner_row_1_col_3_3_1:  // 列row_1_col_3_3_1
                RCRelativeLayout llRow1Col3_3_1 =
                        (RCRelativeLayout) findView(R.id.rcrl_banner_layout);
                StaggeredGridLayoutManager.LayoutParams layoutP6 =
                        (StaggeredGridLayoutManager.LayoutParams) llRow1Col3_3_1.getLayoutParams();
                layoutP6.setFullSpan(true);
                if (keyTotal > 0) {
                    bindImages(this, keyTotal, keys);
                }
                break;
            // single
            case R.layout.item_banner_single_0:
                RCRelativeLayout layoutSingle0 =
                        (RCRelativeLayout) findView(R.id.rcrl_banner_layout);
                StaggeredGridLayoutManager.LayoutParams layoutP7 =
                        (StaggeredGridLayoutManager.LayoutParams) layoutSingle0.getLayoutParams();
                layoutP7.setFullSpan(true);
                if (keyTotal > 0) {
                    RCRelativeLayout layoutDecorator =
                            (RCRelativeLayout) findView(R.id.rcrl_banner_layout);
                    bindImages(this, keyTotal, keys);
                }
                break;
            case R.layout.item_banner_single_1:
                FrameLayout flSingle1 =
                        (FrameLayout) findView(R.id.fl_banner_layout);
                StaggeredGridLayoutManager.LayoutParams layoutP8 =
                        (StaggeredGridLayoutManager.LayoutParams) flSingle1.getLayoutParams();
                layoutP8.setFullSpan(true);
                if (keyTotal > 0) {
                    // single_1 shows only the first key. When the content entity is null, the four
                    // text views are cleared and only the image is loaded.
                    BannerKeyEntity item0 = keys.get(0);
                    // A null first key leaves all five views untouched. No click listener is set
                    // in this layout.
                    if (item0 != null) {
                        ImageView iv_image =
                                (ImageView) findView(R.id.iv_image);
                        TextView tv_name =
                                (TextView) findView(R.id.tv_name);
                        TextView tv_price =
                                (TextView) findView(R.id.tv_price);
                        TextView tv_describe =
                                (TextView) findView(R.id.tv_describe);
                        TextView tv_location =
                                (TextView) findView(R.id.tv_location);

                        BannerKeyContentEntity contentEntity = item0.getContentEntity();
                        ImageUtils.loadImage(iv_image, item0.getMedia());
                        if (contentEntity != null) {
                            tv_name.setText(contentEntity.getName());
                            tv_price.setText(String.valueOf(contentEntity.getPrice()));
                            tv_describe.setText(contentEntity.getSpec());
                            tv_location.setText(contentEntity.getState());
                        } else {
                            // Empty strings instead of skipping setText, so a recycled holder does
                            // not keep the previous row's name, price, spec and state.
                            tv_name.setText("");
                            tv_price.setText("");
                            tv_describe.setText("");
                            tv_location.setText("");
                        }
                    }
                }
                break;
            case R.layout.item_banner_single_2:
                FrameLayout flSingle2 =
                        (FrameLayout) findView(R.id.fl_banner_layout);
                StaggeredGridLayoutManager.LayoutParams layoutP9 =
                        (StaggeredGridLayoutManager.LayoutParams) flSingle2.getLayoutParams();
                layoutP9.setFullSpan(true);
                if (keyTotal > 0) {
                    LogUtils.log("------------ single2 : " + itemViewType);
                    // Carousel over the whole key list; the indicator sits at the bottom right,
                    // inset by the x16 dimension.
                    DuBanner banner = (DuBanner) findView(R.id.db_banner);
                    if (banner != null) {
                        banner.setIndicatorLayoutGravity(Gravity.RIGHT | Gravity.BOTTOM);
                        banner.setIndicatorLayoutMargin(context.getResources().getDimensionPixelOffset(R.dimen.x16));
                        banner.setData(keys);
                        // A new listener is set on each bind. It captures this bind's keys and
                        // keyTotal, and the range check drops positions outside 0 to keyTotal-1
                        // before openLink.
                        banner.setOnBannerClickListener(new DuBanner.OnBannerClickListener() {
                            @Override
                            public void onBannerClick(View view, int position) {
                                if (position >= 0 && position < keyTotal)
                                    openLink(context, keys.get(position));
                            }
                        });
                    }
                }
                break;
            case R.layout.item_banner_single_3:
                FrameLayout flSingle3 =
                        (FrameLayout) findView(R.id.fl_banner_layout);
                StaggeredGridLayoutManager.LayoutParams layoutP10 =
                        (StaggeredGridLayoutManager.LayoutParams) flSingle3.getLayoutParams();
                layoutP10.setFullSpan(true);
                if (keyTotal > 0) {
                    // Nested horizontal list: each bind creates a fresh LinearLayoutManager and
                    // BannerInBannerAdapter over the same keys list.
                    RecyclerView rvDecorator =
                            (RecyclerView) findView(R.id.rv_list);
                    rvDecorator.setLayoutManager(new LinearLayoutManager(context,
                            LinearLayoutManager.HORIZONTAL, false));
                    BannerInBannerAdapter bannerInBannerAdapter =
                            new BannerInBannerAdapter(keys);
                    bannerInBannerAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            // position is an index into the nested adapter, which was built from
                            // keys, so once range-checked it maps straight to keys.get(position).
                            if (position >= 0 && position < keyTotal)
                                openLink(context, keys.get(position));
                        }
                    });
                    // The adapter is attached last, after its child click listener is set.
                    rvDecorator.setAdapter(bannerInBannerAdapter);
                }
                break;
            case R.layout.item_banner_single_4:
                FrameLayout flSingle4 =
                        (FrameLayout) findView(R.id.fl_banner_layout);
                StaggeredGridLayoutManager.LayoutParams layoutP11 =
                        (StaggeredGridLayoutManager.LayoutParams) flSingle4.getLayoutParams();
                layoutP11.setFullSpan(true);
                if (keyTotal > 0) {
                    // There is no null check here as in single_2, so the layout must contain
                    // db_banner; no indicator margin is set in this branch.
                    DuBanner banner = (DuBanner) findView(R.id.db_banner);
                    banner.setIndicatorLayoutGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                    banner.setData(keys);
                    banner.setOnBannerClickListener(new DuBanner.OnBannerClickListener() {
                        @Override
                        public void onBannerClick(View view, int position) {
                            if (position >= 0 && position < keyTotal)
                                openLink(context, keys.get(position));
                        }
                    });
                }
                break;
            case R.layout.item_banner_single_5:
                FrameLayout flSingle5 =
                        (FrameLayout) findView(R.id.fl_banner_layout);
                StaggeredGridLayoutManager.LayoutParams layoutP12 =
                        (StaggeredGridLayoutManager.LayoutParams) flSingle5.getLayoutParams();
                layoutP12.setFullSpan(true);
                if (keyTotal > 0) {
                    // Only the first key is shown; the image itself is the click target through
                    // clickListener.
                    BannerKeyEntity item0 = keys.get(0);
                    ImageView iv_image =
                            (ImageView) findView(R.id.iv_image);
                    ImageUtils.loadImage(iv_image, item0.getMedia());
                    viewEntities.put(iv_image, item0);
                    iv_image.setOnClickListener(clickListener);
                }
                break;
            case R.layout.item_banner_single_6:
                FrameLayout flSingle6 =
                        (FrameLayout) findView(R.id.fl_banner_layout);
                StaggeredGridLayoutManager.LayoutParams layoutP13 =
                        (StaggeredGridLayoutManager.LayoutParams) flSingle6.getLayoutParams();
                layoutP13.setFullSpan(true);
                if (keyTotal > 0) {
                    BannerKeyEntity item0 = keys.get(0);
                    ImageView iv_image =
                            (ImageView) findView(R.id.iv_image);
                    TextView tv_text =
                            (TextView) findView(R.id.tv_text);

                    ImageUtils.loadImage(iv_image, item0.getMedia());
                    if (item0.getContentEntity() != null)
                        tv_text.setText(item0.getContentEntity().getName());
                    // The whole frame, not the image, is registered as the click target, so a tap
                    // anywhere in the row opens item0. Text is set only when a content entity
                    // exists.
                    viewEntities.put(flSingle6, item0);
                    flSingle6.setOnClickListener(clickListener);
                }
                break;
            case R.layout.item_banner_single_7:
                FrameLayout flSingle7 =
                        (FrameLayout) findView(R.id.fl_banner_layout);
                StaggeredGridLayoutManager.LayoutParams layoutP14 =
                        (StaggeredGridLayoutManager.LayoutParams) flSingle7.getLayoutParams();
                layoutP14.setFullSpan(true);
                if (keyTotal > 0) {
                    RCRelativeLayout layoutSingle7 =
                            (RCRelativeLayout) findView(R.id.rcrl_layout);
                    LogUtils.log("------------ single2 : " + itemViewType);
                    // Configured the same way as single_2: bottom-right indicator with the x16
                    // margin, and range-checked clicks.
                    DuBanner banner = (DuBanner) findView(R.id.db_banner);
                    if (banner != null) {
                        banner.setIndicatorLayoutGravity(Gravity.RIGHT | Gravity.BOTTOM);
                        banner.setIndicatorLayoutMargin(context.getResources().getDimensionPixelOffset(R.dimen.x16));
                        banner.setData(keys);
                        banner.setOnBannerClickListener(new DuBanner.OnBannerClickListener() {
                            @Override
                            public void onBannerClick(View view, int position) {
                                if (position >= 0 && position < keyTotal)
                                    openLink(context, keys.get(position));
                            }
                        });
                    }
                }
                break;
            case R.layout.item_banner_single_8:
                FrameLayout flSingle8 =
                        (FrameLayout) findView(R.id.fl_banner_layout);
                StaggeredGridLayoutManager.LayoutParams layoutP15 =
                        (StaggeredGridLayoutManager.LayoutParams) flSingle8.getLayoutParams();
                layoutP15.setFullSpan(true);
                if (keyTotal > 0) {
                    RCRelativeLayout layoutSingle8 =
                            (RCRelativeLayout) findView(R.id.rcrl_layout);
                    // Same setup as single_4, but guarded against a missing db_banner.
                    DuBanner banner = (DuBanner) findView(R.id.db_banner);
                    if (banner != null) {
                        banner.setIndicatorLayoutGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                        banner.setData(keys);
                        banner.setOnBannerClickListener(new DuBanner.OnBannerClickListener() {
                            @Override
                            public void onBannerClick(View view, int position) {
                                if (position >= 0 && position < keyTotal)
                                    openLink(context, keys.get(position));
                            }
                        });
                    }
                }
                break;
            case R.layout.item_banner_single_9:
                FrameLayout flSingle9 =
                        (FrameLayout) findView(R.id.fl_banner_layout);
                StaggeredGridLayoutManager.LayoutParams layoutP16 =
                        (StaggeredGridLayoutManager.LayoutParams) flSingle9.getLayoutParams();
                layoutP16.setFullSpan(true);
                if (keyTotal > 0) {
                    final ImageView iv_image =
                            (ImageView) findView(R.id.iv_single9);
                    final BannerKeyEntity item0 = keys.get(0);
                    if (item0 != null) {
                        ImageUtils.loadImage(iv_image, item0.getMedia());
                        // Uses its own listener instead of clickListener and viewEntities; it
                        // opens keys.get(0) from the list captured at this bind.
                        iv_image.setOnClickListener(
                                new View.OnClickListener() {
                            @Override
                            public void onClick(View viewClickListener) {
                                openLink(context, keys.get(0));
                            }
                        });
                    }
                }
                break;
            default:
                // Reached for item_just_in_case, the fallback for unknown type strings, and for
                // any view type without a case. The layout must contain fl_banner_layout for the
                // row to be stretched.
                FrameLayout flItemJustInCase =
                        (FrameLayout) findView(R.id.fl_banner_layout);
                StaggeredGridLayoutManager.LayoutParams layoutPx =
                        (StaggeredGridLayoutManager.LayoutParams) flItemJustInCase.getLayoutParams();
                layoutPx.setFullSpan(true);
                LogUtils.error("------------- 广告数据中，有个意料之外的类型 -----------");
        }
    }

    /**
     * 设置每个布局的图片和响应事件
     */
    private void bindImages(BannerItemBinder binder, int keyTotal, List<BannerKeyEntity> keys) {
        // Binds iv_image0 to iv_image3 to the first keyTotal keys, up to four. Any keys past the
        // fourth are not shown. A missing view or a null entry skips only that one image. The
        // binder parameter is always this, as bind() passes it.
        switch (keyTotal) {
            case 0:
            case -1:
                break;
            case 1:
                // image 0
                ImageView iv_image0 =
                        (ImageView) binder.findView(R.id.iv_image0);
                BannerKeyEntity item0 = keys.get(0);
                if (iv_image0 != null && item0 != null) {
                    ImageUtils.loadImage(iv_image0, item0.getMedia());
                    // The map entry, not the listener, carries which key this image opens.
                    viewEntities.put(iv_image0, keys.get(0));
                    iv_image0.setOnClickListener(clickListener);
                }
                break;
            // Slots are filled from the highest index down. The order has no effect, because each
            // slot is looked up and bound on its own.
            case 2:
                // image 0-1
                ImageView iv_image_01 =
                        (ImageView) binder.findView(R.id.iv_image1);
                BannerKeyEntity item01 = keys.get(1);
                if (iv_image_01 != null && item01 != null) {
                    ImageUtils.loadImage(iv_image_01, item01.getMedia());
                    viewEntities.put(iv_image_01, keys.get(1));
                    iv_image_01.setOnClickListener(clickListener);
                }
                ImageView iv_image00 =
                        (ImageView) binder.findView(R.id.iv_image0);
                BannerKeyEntity item00 = keys.get(0);
                if (iv_image00 != null && item00 != null) {
                    ImageUtils.loadImage(iv_image00, item00.getMedia());
                    viewEntities.put(iv_image00, keys.get(0));
                    iv_image00.setOnClickListener(clickListener);
                }
                break;
            case 3:
                // image 0-2
                ImageView iv_image_02 =
                        (ImageView) binder.findView(R.id.iv_image2);
                BannerKeyEntity item02 = keys.get(2);
                if (iv_image_02 != null && item02 != null) {
                    ImageUtils.loadImage(iv_image_02, item02.getMedia());
                    viewEntities.put(iv_image_02, keys.get(2));
                    iv_image_02.setOnClickListener(clickListener);
                }
                ImageView iv_image11 =
                        (ImageView) binder.findView(R.id.iv_image1);
                BannerKeyEntity item11 = keys.get(1);
                if (iv_image11 != null && item11 != null) {
                    ImageUtils.loadImage(iv_image11, item11.getMedia());
                    viewEntities.put(iv_image11, keys.get(1));
                    iv_image11.setOnClickListener(clickListener);
                }
                ImageView iv_image_00 =
                        (ImageView) binder.findView(R.id.iv_image0);
                BannerKeyEntity item0_3 = keys.get(0);
                if (iv_image_00 != null && item0_3 != null) {
                    ImageUtils.loadImage(iv_image_00, item0_3.getMedia());
                    viewEntities.put(iv_image_00, keys.get(0));
                    iv_image_00.setOnClickListener(clickListener);
                }
                break;
            // Example: 6 keys land here and bind keys 3, 2, 1 and 0 to iv_image3, iv_image2,
            // iv_image1 and iv_image0.
            default:
                // image 0-3
                ImageView iv_image_03 =
                        (ImageView) binder.findView(R.id.iv_image3);
                BannerKeyEntity item03 = keys.get(3);
                if (iv_image_03 != null && item03 != null) {
                    ImageUtils.loadImage(iv_image_03, item03.getMedia());
                    viewEntities.put(iv_image_03, keys.get(3));
                    iv_image_03.setOnClickListener(clickListener);
                }
                ImageView iv_image_22 =
                        (ImageView) binder.findView(R.id.iv_image2);
                BannerKeyEntity item022 = keys.get(2);
                if (iv_image_22 != null && item022 != null) {
                    ImageUtils.loadImage(iv_image_22, item022.getMedia());
                    viewEntities.put(iv_image_22, keys.get(2));
                    iv_image_22.setOnClickListener(clickListener);
                }
                ImageView iv_image_11 =
                        (ImageView) binder.findView(R.id.iv_image1);
                BannerKeyEntity item111 = keys.get(1);
                if (iv_image_11 != null && item111 != null) {
                    ImageUtils.loadImage(iv_image_11, item111.getMedia());
                    viewEntities.put(iv_image_11, keys.get(1));
                    iv_image_11.setOnClickListener(clickListener);
                }
                ImageView iv_image_000 =
                        (ImageView) binder.findView(R.id.iv_image0);
                BannerKeyEntity item000 = keys.get(0);
                if (iv_image_000 != null && item000 != null) {
                    ImageUtils.loadImage(iv_image_000, item000.getMedia());
                    viewEntities.put(iv_image_000, keys.get(0));
                    iv_image_000.setOnClickListener(clickListener);
                }
                break;
        } // end switch
    }

    /**
     * 获取当前的item type,之后通过switch语句来选取对应操作的方法
     */
    public int getItemViewType() {
        // Matches the layout resource id, since registerItemTypes registers each layout id as its
        // own view type; bind() switches on this value.
        return holder.getItemViewType();
    }

    /**
     * 封装holder.getView(int ID)的效果，
     * 使之返回类型依赖于调用者。所以不用强转了
     */
    public <T extends View> T findView(int viewId) {
        // The return type is taken from the caller's target type with no check here. If the view
        // is of another class, the caller gets a ClassCastException.
        return holder.getView(viewId);
    }

    /**
     * 打开 BannerKeyEntity 对应的链接
     */
    private void openLink(Context context, BannerKeyEntity entity) {
        // Null keys are ignored, which also covers carousel positions whose list entry is null.
        if (entity == null)
            return;
        try {
            // Uri.parse throws on a null URL string, and the outer catch absorbs that, so a key
            // without a URL does nothing on tap.
            Uri uri = Uri.parse(entity.getEncodedUrl());
            Intent intent = new Intent(
                    Intent.ACTION_VIEW,
                    uri);
            // ActivityNotFoundException means no installed app handles the URI. That and any other
            // startActivity failure are only printed, so the tap silently does nothing.
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过被点击的 view 获得对应的 BannerKeyEntity
     * 再打开其链接
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Shared by every view registered in viewEntities; the tapped view is the lookup key,
            // and a view with no entry is ignored. As an instance field initializer it is assigned
            // before the constructor body runs, so it exists before any bind().
            BannerKeyEntity entity =
                    BannerItemBinder.this.viewEntities.get(view);
            if (entity == null) return;
            // Uses the tapped view's context, not the one passed to bind().
            openLink(view.getContext(), entity);
        }
    };
}
