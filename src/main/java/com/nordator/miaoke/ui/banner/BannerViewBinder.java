/*
 * Fills the views of a recycled list row with banner data, choosing what to do from the row's item
 * view type, which is a layout resource id. getLayoutId turns a layout name from the data into an
 * id through two arrays that line up entry for entry. It caches each answer and falls back to the
 * last entry for unknown names. registerItemTypes registers every id with a MultiTypeDelegate so
 * that view type and layout are the same number, and bindBanner switches on that number to build
 * nested lists, drive DuBanner carousels or fill fixed slots. Fixed slots record their
 * BannerKeyEntity in viewEntities and share one click listener, and most taps end in
 * openBannerLink or a type-based jump to a project detail screen.
 */
package com.nordator.miaoke.ui.banner;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.android.library.YLCircleImageView;
import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.commons.AlternatingItemDecoration;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.commons.DateUtils;
import com.nordator.miaoke.commons.FirstItemLeftDecoration;
import com.nordator.miaoke.commons.FirstItemOffsetDecoration;
import com.nordator.miaoke.commons.GridTopSpaceDecoration;
import com.nordator.miaoke.commons.LeftEdgeItemDecoration;
import com.nordator.miaoke.commons.ListTopSpaceDecoration;
import com.nordator.miaoke.commons.PriceFormatter;
import com.nordator.miaoke.commons.TopSpace28Decoration;
import com.nordator.miaoke.entities.BannerDataContentEntity;
import com.nordator.miaoke.entities.BannerDataEntity;
import com.nordator.miaoke.entities.BannerEntity;
import com.nordator.miaoke.entities.BannerKeyContentEntity;
import com.nordator.miaoke.entities.BannerKeyEntity;
import com.nordator.miaoke.entities.EventMessage;
import com.nordator.miaoke.entities.ProjectItemEntity;
import com.nordator.miaoke.entities.ProjectShopEntity;
import com.nordator.miaoke.push.ActivityTracker;
import com.nordator.miaoke.push.UpdateManager;
import com.nordator.miaoke.ui.adapter.BannerButtonAdapter;
import com.nordator.miaoke.ui.adapter.BannerButtonBigAdapter;
import com.nordator.miaoke.ui.adapter.EnergyChildAdapter;
import com.nordator.miaoke.ui.adapter.RecommendProjectAdapter;
import com.nordator.miaoke.ui.discover.ExperienceDetailActivity;
import com.nordator.miaoke.ui.discover.ProjectDetailActivity;
import com.nordator.miaoke.ui.discover.ProjectShopActivity;
import com.nordator.miaoke.ui.discover.StrictSelectProjectDetailActivity;
import com.nordator.miaoke.ui.discover.TicketProjectDetailActivity;
import com.nordator.miaoke.ui.discover.energy.EnergyProjectDetailActivity;
import com.nordator.miaoke.ui.main.MainActivity;
import com.nordator.miaoke.widgets.banner.DuBanner;
import com.nordator.miaoke.widgets.frame.RCRelativeLayout;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;
import com.nordator.miaokecore.recyclerview.adapter.util.MultiTypeDelegate;
import com.nordator.miaokecore.riv.RoundedImageView;
import com.nordator.miaokecore.utils.LogUtils;

import com.orhanobut.hawk.Hawk;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Binds banner data to the views of a holder whose view type is the layout id.
 */
public class BannerViewBinder {
    /**
     * Static cache from layout name to layout id, shared by all binders and filled lazily by
     * getLayoutId. Both found names and unknown names are stored, so each distinct name is
     * searched in layoutNames at most once; an unknown name is cached with the fallback id.
     */
    private static final Map<String, Integer> layoutIdCache = new android.support.v4.util.ArrayMap<>();

    /**
     * Layout names as they arrive in the banner data; entry i corresponds to entry i of layoutIds,
     * so any name added, removed or moved here must be changed at the same index there. The last
     * entry must stay the fallback, because getLayoutId returns the last id for any name it cannot
     * find.
     */
    private static final String[] layoutNames = {
            "row_2_col_2_4_1",
            "single_2",
            "single_3",
            "row_1_col_3_3_0",
            "row_2_col_2_4_0",
            "row_2_col_2_3_0",

            "single_0",
            "single_1",
            "row_1_col_2_2_0",

            "row_2_col_2_4_2",
            "row_1_col_3_3_1",
            "row_2_col_4_8_1",
            "row_2_col_4_8_0",

            "item_1",
            "item_1_noprice",
            "item_2",
            "item_3",
            "item_4",
            "item_4_noprice",
            "item_5",
            "item_5_noprice",
            "item_6",
            "item_7",
            "item_8",
            "item_energy",
            "item_energy_noprice",
            "item_9_exchange",

            "single_10",
            "single_4",
            "single_5",
            "single_6",
            "single_7",
            "single_8",
            "single_9",
            "single_12",
            "single_13",
            "single_14",
            "single_15",
            // fallback for unknown names
            "just_in_case",
    };

    /**
     * Layout resource ids in the same order as layoutNames. These ids are also the item view
     * types: registerItemTypes registers each id as its own type, and bindBanner switches on them.
     * The last id is the fallback for unknown names, and bindBanner has no case for it, so such
     * rows only reach the default branch and log.
     */
    private static final int[] layoutIds = {
            R.layout.item_banner_row_2_col_2_4_1,
            R.layout.item_banner_single_2,
            R.layout.item_banner_single_3,
            R.layout.item_banner_row_1_col_3_3_0,
            R.layout.item_banner_row_2_col_2_4_0,
            R.layout.item_banner_row_2_col_2_3_0,

            R.layout.item_banner_single_0,
            R.layout.item_banner_single_1,
            R.layout.item_banner_row_1_col_2_2_0,

            R.layout.item_banner_row_2_col_2_4_2,
            R.layout.item_banner_row_1_col_3_3_1,
            R.layout.item_row_2_col_4_8_1,
            R.layout.item_row_2_col_4_8_0,

            R.layout.item_1,
            R.layout.item_1_noprice,
            R.layout.item_2,
            R.layout.item_3,
            R.layout.item_4,
            R.layout.item_4_noprice,
            R.layout.item_5,
            R.layout.item_5_noprice,
            R.layout.item_6,
            R.layout.item_7,
            R.layout.item_8,
            R.layout.item_energy,
            R.layout.item_energy_noprice,
            R.layout.item_9_exchange,

            R.layout.item_single_10,

            R.layout.item_banner_single_4,
            R.layout.item_banner_single_5,
            R.layout.item_banner_single_6,
            R.layout.item_banner_single_7,
            R.layout.item_banner_single_8,
            R.layout.item_banner_single_9,
            R.layout.item_banner_single_12,
            R.layout.item_banner_single_13,
            R.layout.item_banner_single_14,
            R.layout.item_banner_single_15,

            R.layout.item_just_in_case,
    };

    /**
     * The row holder this binder writes into; every findView call and getViewType read go through
     * it, so one binder serves exactly one holder.
     */
    private final BaseViewHolder holder;
    /**
     * Maps each clickable slot view to the banner entity it was last bound with; filled by the
     * single_5, single_6 and row_2_col_2_4_1 branches and by both image helpers, and read by
     * bannerClickListener at tap time. Keys are view instances, so binding the same holder again
     * overwrites an entry instead of adding one.
     */
    private final Map<View, BannerKeyEntity> viewEntities = new android.support.v4.util.ArrayMap<>();

    /**
     * The binder keeps the holder for its whole life; all later view lookups and the view-type
     * read depend on it.
     */
    public BannerViewBinder(BaseViewHolder holder) {
        this.holder = holder;
    }

    /**
     * Returns the holder's view for the id with its type inferred from the variable it is assigned
     * to, so declaring the wrong view class at a call site fails only at run time, when the cast
     * on assignment happens.
     */
    public <T extends View> T findView(int id) {
        return holder.getView(id);
    }

    /**
     * Binds one BannerEntity into the holder's layout. The layout id from getViewType picks a
     * branch. The entity's key list is used as is, both by branches that read the first key's
     * section header and project data and by branches that hand the whole list to an adapter or
     * carousel. Click handlers created here capture context, keys and the bind-time count, so they
     * act on the data of the bind that created them until the next bind replaces them.
     */
    public final void bindBanner(Context context, BannerEntity entity) {
        int viewType = getViewType();
        final List<BannerKeyEntity> keys = entity.getKey();
        // -1 marks a null key list and 0 an empty one. Branches that index keys test visibleCount
        // > 0 first, and the slot helpers treat both 0 and -1 as nothing to bind.
        final int visibleCount = keys == null ? -1 : keys.size();
        // The titled sections take their title from the first key, null when there is none.
        final BannerKeyEntity firstKey = visibleCount > 0 ? keys.get(0) : null;
        // Cases without braces declare their locals in the scope of the whole switch, which is why
        // names such as yx_list_ll, root_yx_rv or yx_list_ll6 are all different; a new unbraced
        // case must not reuse a name already declared in another unbraced case.
        switch (viewType) {
            // Five-column grid of button items: every key becomes one item of
            // BannerButtonBigAdapter, and a tap opens the link of the tapped key. The key list
            // goes to the adapter without a null or empty check.
            case R.layout.item_row_2_col_4_8_0: {
                RecyclerView rowcolView = findView(R.id.rv_rowcol);
                // The inner grid does not take part in nested scrolling and cannot take focus, so
                // scrolling stays with the outer list and binding the row does not move focus into
                // it.
                rowcolView.setNestedScrollingEnabled(false);
                rowcolView.setFocusable(false);
                GridLayoutManager rowcolMager = new GridLayoutManager(context, 5);
                rowcolView.setLayoutManager(rowcolMager);
                BaseQuickAdapter<BannerKeyEntity, BaseViewHolder> rowcolAdapter =
                        new BannerButtonBigAdapter(keys);
                // Rows are recycled and this method runs again on the same RecyclerView; without
                // the count check every bind would add another ListTopSpaceDecoration and the
                // spacing would grow each time the row is reused.
                if (rowcolView.getItemDecorationCount() == 0) {
                    rowcolView.addItemDecoration(new ListTopSpaceDecoration(context));
                }
                // A fresh adapter and listener are set on every bind, replacing the ones from the
                // row's previous data.
                rowcolView.setAdapter(rowcolAdapter);
                rowcolAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The tapped entity is read back from the adapter at the clicked position,
                        // so it always matches what that adapter shows.
                        BannerKeyEntity item = (BannerKeyEntity) adapter.getItem(position);
                        openBannerLink(context, item);
                    }
                });
                break;
            }
            // Same flow as the five-column grid above, but with four columns, BannerButtonAdapter
            // and GridTopSpaceDecoration.
            case R.layout.item_row_2_col_4_8_1: {
                RecyclerView rowcolView_1 = findView(R.id.rv_rowcol);
                rowcolView_1.setNestedScrollingEnabled(false);
                rowcolView_1.setFocusable(false);
                GridLayoutManager rowcolMager_1 = new GridLayoutManager(context, 4);
                rowcolView_1.setLayoutManager(rowcolMager_1);
                BaseQuickAdapter<BannerKeyEntity, BaseViewHolder> rowcolAdapter_1 =
                        new BannerButtonAdapter(keys);
                if (rowcolView_1.getItemDecorationCount() == 0) {
                    rowcolView_1.addItemDecoration(new GridTopSpaceDecoration(context));
                }
                rowcolView_1.setAdapter(rowcolAdapter_1);
                rowcolAdapter_1.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        BannerKeyEntity item = (BannerKeyEntity) adapter.getItem(position);
                        openBannerLink(context, item);
                    }
                });
                break;
            }
            // Titled section with a horizontal project list. The header comes from the first key's
            // content entity, and the list comes from the project data of the first ItemBean of
            // that key's data.
            case R.layout.item_1: {
                FrameLayout item_l = findView(R.id.fl_banner_layout);
                LinearLayout mp_list_ll = findView(R.id.ll_mp_list);
                LinearLayout topll = findView(R.id.ll_top);
                TextView title_view = findView(R.id.tv_title);
                TextView more_view = findView(R.id.tv_mp_more);
                TextView spec_view = findView(R.id.tv_spec);
                RecyclerView mp_rv = findView(R.id.rv_mp);
                mp_rv.setNestedScrollingEnabled(false);
                mp_rv.setFocusable(false);
                // A new horizontal LinearLayoutManager is built and set on every bind.
                LinearLayoutManager manager = new LinearLayoutManager(context);
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                mp_rv.setLayoutManager(manager);

                final BannerKeyEntity data0 = firstKey;
                // With no first key, nothing in this section is touched: header texts, list
                // visibility and listeners stay as the holder last had them.
                if (data0 != null) {
                    BannerDataContentEntity dataContentEntity = data0.getDataContentEntity();
                    // Header fields are read only when the content entity exists; without it the
                    // title row, spec and more button keep their previous state while the list
                    // below is still bound.
                    if (dataContentEntity != null) {
                        String tv_mp_title = dataContentEntity.getTitle();
                        String tv_mp_spec = dataContentEntity.getSpec();
                        String tv_mp_more = dataContentEntity.getButton_value();
                        // TextUtils.isEmpty is true for both null and "", so a missing or blank
                        // title hides the whole top row, not just the title text.
                        if (TextUtils.isEmpty(tv_mp_title)) {
                            topll.setVisibility(View.GONE);

                        } else {
                            title_view.setText(tv_mp_title);
                            topll.setVisibility(View.VISIBLE);
                        }
                        // The spec line is hidden or filled on its own, independently of the title
                        // row.
                        if (TextUtils.isEmpty(tv_mp_spec)) {
                            spec_view.setVisibility(View.GONE);
                        } else {
                            spec_view.setText(tv_mp_spec);
                            spec_view.setVisibility(View.VISIBLE);
                        }
                        // The more button is shown only when there is button text; its click
                        // listener is attached further down, and only when the project list is
                        // non-empty.
                        if (TextUtils.isEmpty(tv_mp_more)) {
                            more_view.setVisibility(View.GONE);
                        } else {
                            more_view.setVisibility(View.VISIBLE);
                            more_view.setText(tv_mp_more);
                        }

                    }
                    // Each level of the data (data entity, item list, first ItemBean, its project
                    // list) must exist and be non-empty; failing at any level hides mp_list_ll.
                    BannerDataEntity mpDataEntity = data0.getData();
                    if (mpDataEntity != null) {
                        List<BannerDataEntity.ItemBean> item = mpDataEntity.getItem();
                        if (item != null && item.size() > 0) {
                            // Only the first ItemBean is used; any further beans in the list are
                            // ignored by this section.
                            BannerDataEntity.ItemBean itemBean = item.get(0);
                            if (itemBean != null) {
                                List<ProjectItemEntity> itemBeanData = itemBean.getData();
                                if (itemBeanData != null && itemBeanData.size() > 0) {
                                    // RecommendProjectAdapter gets the project list and the value
                                    // 4; the no-price variant below passes 5 and the two-column
                                    // item_2 section passes 3.
                                    BaseQuickAdapter<ProjectItemEntity, BaseViewHolder>
                                            manBaseQuickAdapter = new RecommendProjectAdapter(itemBeanData, 4);
                                    // Same guard as for the grids: add FirstItemOffsetDecoration
                                    // only once per RecyclerView, however many times the row is
                                    // rebound.
                                    if (mp_rv.getItemDecorationCount() == 0) {
                                        mp_rv.addItemDecoration(new FirstItemOffsetDecoration(context));
                                    }
                                    mp_rv.setAdapter(manBaseQuickAdapter);
                                    manBaseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                            // Opens the detail screen matching the project type:
                                            // type 1 receives the whole entity, types 3, 4, 2 and
                                            // 6 receive only the id, and any other type makes the
                                            // tap do nothing. The screen is started from
                                            // ActivityTracker's current activity, not from the
                                            // bind context.
                                            ProjectItemEntity item = (ProjectItemEntity) adapter.getItem(position);
                                            if (item.getType() == 1) {
                                                ProjectDetailActivity.start(ActivityTracker.getInstance().getCurrentActivity(), item);

                                            } else if (item.getType() == 3) {
                                                StrictSelectProjectDetailActivity.Launcher.start(ActivityTracker.getInstance().getCurrentActivity(), item.getId());
                                            } else if (item.getType() == 4) {
                                                TicketProjectDetailActivity.TicketLauncher.start(ActivityTracker.getInstance().getCurrentActivity(), item.getId());
                                            } else if (item.getType() == 2) {
                                                ExperienceDetailActivity.Companion.start(ActivityTracker.getInstance().getCurrentActivity(), item.getId());
                                            } else if (item.getType() == 6) {
                                                EnergyProjectDetailActivity.Companion.start(ActivityTracker.getInstance().getCurrentActivity(), item.getId());
                                            }
                                        }
                                    });
                                    more_view.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The more button opens the first key's own link
                                            // through openBannerLink, so its empty-URL and scheme
                                            // rules apply.
                                            openBannerLink(context, data0);
                                        }
                                    });
                                    mp_list_ll.setVisibility(View.VISIBLE);
                                } else {
                                    mp_list_ll.setVisibility(View.GONE);
                                }
                            } else {
                                mp_list_ll.setVisibility(View.GONE);
                            }
                        } else {
                            mp_list_ll.setVisibility(View.GONE);
                        }
                    } else {
                        mp_list_ll.setVisibility(View.GONE);
                    }
                }

                break;
            }
            // Same binding as item_1 with two differences: there is no lookup of the outer frame,
            // and RecommendProjectAdapter receives 5 instead of 4. Locals here are in the switch
            // scope because this case has no braces.
            case R.layout.item_1_noprice:
                LinearLayout mp_list_ll = findView(R.id.ll_mp_list);
                LinearLayout topll = findView(R.id.ll_top);
                TextView title_view = findView(R.id.tv_title);
                TextView spec_view = findView(R.id.tv_spec);
                TextView more_view = findView(R.id.tv_mp_more);
                RecyclerView mp_rv = findView(R.id.rv_mp);
                mp_rv.setNestedScrollingEnabled(false);
                mp_rv.setFocusable(false);
                LinearLayoutManager manager = new LinearLayoutManager(context);
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                mp_rv.setLayoutManager(manager);

                final BannerKeyEntity data0 = firstKey;
                if (data0 != null) {
                    BannerDataContentEntity dataContentEntity = data0.getDataContentEntity();
                    if (dataContentEntity != null) {
                        String tv_mp_title = dataContentEntity.getTitle();
                        String tv_mp_spec = dataContentEntity.getSpec();
                        String tv_mp_more = dataContentEntity.getButton_value();
                        if (TextUtils.isEmpty(tv_mp_title)) {
                            topll.setVisibility(View.GONE);

                        } else {
                            title_view.setText(tv_mp_title);
                            topll.setVisibility(View.VISIBLE);
                        }
                        if (TextUtils.isEmpty(tv_mp_spec)) {
                            spec_view.setVisibility(View.GONE);
                        } else {
                            spec_view.setText(tv_mp_spec);
                            spec_view.setVisibility(View.VISIBLE);
                        }
                        if (TextUtils.isEmpty(tv_mp_more)) {
                            more_view.setVisibility(View.GONE);
                        } else {
                            more_view.setVisibility(View.VISIBLE);
                            more_view.setText(tv_mp_more);
                        }

                    }
                    BannerDataEntity mpDataEntity = data0.getData();
                    if (mpDataEntity != null) {
                        List<BannerDataEntity.ItemBean> item = mpDataEntity.getItem();
                        if (item != null && item.size() > 0) {
                            BannerDataEntity.ItemBean itemBean = item.get(0);
                            if (itemBean != null) {
                                List<ProjectItemEntity> itemBeanData = itemBean.getData();
                                if (itemBeanData != null && itemBeanData.size() > 0) {
                                    BaseQuickAdapter<ProjectItemEntity, BaseViewHolder>
                                            manBaseQuickAdapter = new RecommendProjectAdapter(itemBeanData, 5);
                                    if (mp_rv.getItemDecorationCount() == 0) {
                                        mp_rv.addItemDecoration(new FirstItemOffsetDecoration(context));
                                    }
                                    mp_rv.setAdapter(manBaseQuickAdapter);
                                    manBaseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                            ProjectItemEntity item = (ProjectItemEntity) adapter.getItem(position);
                                            // Same type dispatch as in item_1; unknown types leave
                                            // the tap without effect.
                                            if (item.getType() == 1) {
                                                ProjectDetailActivity.start(ActivityTracker.getInstance().getCurrentActivity(), item);

                                            } else if (item.getType() == 3) {
                                                StrictSelectProjectDetailActivity.Launcher.start(ActivityTracker.getInstance().getCurrentActivity(), item.getId());
                                            } else if (item.getType() == 4) {
                                                TicketProjectDetailActivity.TicketLauncher.start(ActivityTracker.getInstance().getCurrentActivity(), item.getId());
                                            } else if (item.getType() == 2) {
                                                ExperienceDetailActivity.Companion.start(ActivityTracker.getInstance().getCurrentActivity(), item.getId());
                                            } else if (item.getType() == 6) {
                                                EnergyProjectDetailActivity.Companion.start(ActivityTracker.getInstance().getCurrentActivity(), item.getId());
                                            }
                                        }
                                    });
                                    more_view.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            openBannerLink(context, data0);
                                        }
                                    });
                                    mp_list_ll.setVisibility(View.VISIBLE);
                                } else {
                                    mp_list_ll.setVisibility(View.GONE);
                                }
                            } else {
                                mp_list_ll.setVisibility(View.GONE);
                            }
                        } else {
                            mp_list_ll.setVisibility(View.GONE);
                        }
                    } else {
                        mp_list_ll.setVisibility(View.GONE);
                    }
                }
                break;
            // Two-column grid of projects under a title header, using RecommendProjectAdapter with
            // 3 and AlternatingItemDecoration.
            case R.layout.item_2:
                LinearLayout yx_list_ll = findView(R.id.ll_yx_list);
                TextView tv_yx_title_view = findView(R.id.tv_title);
                LinearLayout yx_topll = findView(R.id.ll_top);
                TextView yx_spec_view = findView(R.id.tv_spec);
                TextView yx_more_view = findView(R.id.tv_yx_more);
                RecyclerView yx_rv = findView(R.id.rv_yx);
                yx_rv.setNestedScrollingEnabled(false);
                yx_rv.setFocusable(false);
                // Two columns; the trimming below keeps every row full when there are more than
                // two items.
                GridLayoutManager yx_manager2 = new GridLayoutManager(context, 2);
                yx_rv.setLayoutManager(yx_manager2);

                final BannerKeyEntity sx_data0 = firstKey;
                if (sx_data0 != null) {
                    BannerDataContentEntity dataContentEntity = sx_data0.getDataContentEntity();
                    if (dataContentEntity != null) {
                        String tv_mp_title = dataContentEntity.getTitle();
                        String tv_mp_spec = dataContentEntity.getSpec();
                        String tv_mp_more = dataContentEntity.getButton_value();
                        if (TextUtils.isEmpty(tv_mp_title)) {
                            yx_topll.setVisibility(View.GONE);

                        } else {
                            tv_yx_title_view.setText(tv_mp_title);
                            yx_topll.setVisibility(View.VISIBLE);

                        }
                        if (TextUtils.isEmpty(tv_mp_spec)) {
                            yx_spec_view.setVisibility(View.GONE);
                        } else {
                            // Here the spec view is given its text and shown.
                            yx_spec_view.setText(tv_mp_spec);
                            yx_spec_view.setVisibility(View.VISIBLE);
                        }
                        if (TextUtils.isEmpty(tv_mp_more)) {
                            yx_more_view.setVisibility(View.GONE);
                        } else {
                            yx_more_view.setVisibility(View.VISIBLE);
                            yx_more_view.setText(tv_mp_more);
                        }

                    }
                    BannerDataEntity mpDataEntity = sx_data0.getData();
                    if (mpDataEntity != null) {
                        List<BannerDataEntity.ItemBean> item = mpDataEntity.getItem();
                        if (item != null && item.size() > 0) {

                            BannerDataEntity.ItemBean itemBean = item.get(0);
                            if (itemBean != null) {
                                List<ProjectItemEntity> itemBeanData = itemBean.getData();
                                // keep an even number of items for the two-column grid
                                if (itemBeanData != null && itemBeanData.size() > 2 && itemBeanData.size() % 2 != 0) {
                                    if (itemBeanData.size() % 2 == 1) {
                                        itemBeanData.remove(itemBeanData.size() - 1);

                                    }

                                }
                                if (itemBeanData != null && itemBeanData.size() > 0) {
                                    RecommendProjectAdapter
                                            yxBaseQuickAdapter = new RecommendProjectAdapter(itemBeanData, 3);
                                    if (yx_rv.getItemDecorationCount() == 0) {
                                        // AlternatingItemDecoration is added once per
                                        // RecyclerView, guarded by the decoration count so
                                        // rebinding does not stack it.
                                        yx_rv.addItemDecoration(new AlternatingItemDecoration(context));

                                    }
                                    yx_rv.setAdapter(yxBaseQuickAdapter);
                                    yxBaseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                            // Position lookup through the adapter, then the same
                                            // five-way type dispatch used by the other project
                                            // lists.
                                            ProjectItemEntity item = (ProjectItemEntity) adapter.getItem(position);
                                            if (item.getType() == 1) {
                                                ProjectDetailActivity.start(ActivityTracker.getInstance().getCurrentActivity(), item);

                                            } else if (item.getType() == 3) {
                                                StrictSelectProjectDetailActivity.Launcher.start(ActivityTracker.getInstance().getCurrentActivity(), item.getId());
                                            } else if (item.getType() == 4) {
                                                TicketProjectDetailActivity.TicketLauncher.start(ActivityTracker.getInstance().getCurrentActivity(), item.getId());
                                            } else if (item.getType() == 2) {
                                                ExperienceDetailActivity.Companion.start(ActivityTracker.getInstance().getCurrentActivity(), item.getId());
                                            }else if (item.getType() == 6) {
                                                EnergyProjectDetailActivity.Companion.start(ActivityTracker.getInstance().getCurrentActivity(), item.getId());
                                            }
                                        }
                                    });
                                    yx_more_view.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The more button is wired only on the non-empty path,
                                            // and opens the first key's link.
                                            openBannerLink(context, sx_data0);
                                        }
                                    });
                                    yx_list_ll.setVisibility(View.VISIBLE);
                                } else {
                                    yx_list_ll.setVisibility(View.GONE);
                                }
                            } else {
                                yx_list_ll.setVisibility(View.GONE);
                            }
                        } else {
                            yx_list_ll.setVisibility(View.GONE);
                        }
                    } else {
                        yx_list_ll.setVisibility(View.GONE);
                    }
                }
                break;
            // Three-column grid of projects rendered by a CommonAdapter with item3_child, showing
            // cover, name, floor price and, for presale items, a countdown to the estimated
            // delivery time.
            case R.layout.item_3:
                TextView root_tv_yx_title_view = findView(R.id.tv_title);
                LinearLayout root_yx_list_ll = findView(R.id.ll_yx_list);
                LinearLayout root_yx_topll = findView(R.id.ll_top);
                TextView root_yx_spec_view = findView(R.id.tv_spec);
                TextView root_yx_more_view = findView(R.id.tv_yx_more);
                RecyclerView root_yx_rv = findView(R.id.rv_yx);
                root_yx_rv.setNestedScrollingEnabled(false);
                root_yx_rv.setFocusable(false);
                // Three columns; the trimming below keeps rows full when there are more than three
                // items.
                GridLayoutManager root_yx_manager2 = new GridLayoutManager(context, 3);
                root_yx_rv.setLayoutManager(root_yx_manager2);

                final BannerKeyEntity data3 = firstKey;
                if (data3 != null) {
                    BannerDataContentEntity dataContentEntity = data3.getDataContentEntity();
                    if (dataContentEntity != null) {
                        String tv_mp_title = dataContentEntity.getTitle();
                        String tv_mp_spec = dataContentEntity.getSpec();
                        String tv_mp_more = dataContentEntity.getButton_value();
                        if (TextUtils.isEmpty(tv_mp_title)) {
                            root_yx_topll.setVisibility(View.GONE);

                        } else {
                            root_tv_yx_title_view.setText(tv_mp_title);
                            root_yx_topll.setVisibility(View.VISIBLE);

                        }
                        if (TextUtils.isEmpty(tv_mp_spec)) {
                            root_yx_spec_view.setVisibility(View.GONE);
                        } else {
                            root_yx_spec_view.setText(tv_mp_spec);
                            root_yx_spec_view.setVisibility(View.VISIBLE);
                        }
                        if (TextUtils.isEmpty(tv_mp_more)) {
                            root_yx_more_view.setVisibility(View.GONE);
                        } else {
                            root_yx_more_view.setVisibility(View.VISIBLE);
                            root_yx_more_view.setText(tv_mp_more);
                        }

                    }
                    BannerDataEntity mpDataEntity = data3.getData();
                    if (mpDataEntity != null) {
                        List<BannerDataEntity.ItemBean> item = mpDataEntity.getItem();
                        if (item != null && item.size() > 0) {

                            BannerDataEntity.ItemBean itemBean = item.get(0);
                            if (itemBean != null) {
                                List<ProjectItemEntity> itemBeanData = itemBean.getData();
                                // keep a multiple of three items for the three-column grid
                                if (itemBeanData != null && itemBeanData.size() > 3 && itemBeanData.size() % 3 != 0) {
                                    if (itemBeanData.size() % 3 == 1) {
                                        itemBeanData.remove(itemBeanData.size() - 1);

                                    } else if (itemBeanData.size() % 3 == 2) {
                                        itemBeanData.remove(itemBeanData.size() - 1);
                                        itemBeanData.remove(itemBeanData.size() - 1);

                                    }

                                }
                                if (itemBeanData != null && itemBeanData.size() > 0) {
                                    // Built inline with a CommonAdapter, so each item's views are
                                    // filled in convert. The click listener below reads from
                                    // itemBeanData, which is the same list given to the adapter.
                                    com.zhy.adapter.recyclerview.MultiItemTypeAdapter<ProjectItemEntity> root_youxuan_adapter
                                            = new com.zhy.adapter.recyclerview.CommonAdapter<ProjectItemEntity>(context, R.layout.item3_child, itemBeanData) {
                                        @Override
                                        protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, ProjectItemEntity itemBean, int position) {
                                            RoundedImageView myguanzhuart = holder.getView(R.id.riv_cover);
                                            TextView tv_saling_title = holder.getView(R.id.tv_1);
                                            // Cover image: the first rimage entry wins, then the
                                            // first image entry; with both lists empty no load is
                                            // made, so the cover keeps whatever it showed before.
                                            // Both lists are read with size(), so neither may be
                                            // null.
                                            if (itemBean.getRimage().size() != 0) {
                                                ImageUtils.loadImageWithDefault(myguanzhuart, itemBean.getRimage().get(0).getUrl(), R.mipmap.rz_kbt);

                                            } else if (itemBean.getImage().size() != 0) {
                                                ImageUtils.loadImageWithDefault(myguanzhuart, itemBean.getImage().get(0).getUrl(), R.mipmap.rz_kbt);
                                            }
                                            // The rName text is preferred; the plain name is used
                                            // only when rName is null or empty.
                                            String rName = itemBean.getRName();
                                            if (TextUtils.isEmpty(rName)) {
                                                holder.setText(R.id.tv_title, itemBean.getName());
                                            } else {
                                                holder.setText(R.id.tv_title, itemBean.getRName());
                                            }
                                            // The floor price is an int handed to
                                            // PriceFormatter.formatYuanPrefix; no formatting
                                            // happens here.
                                            int price = itemBean.getFloor_price();
                                            holder.setText(R.id.tv_price, PriceFormatter.formatYuanPrefix(price));

                                            CountdownView countdownView30 = holder.getView(R.id.cv_cdv);
                                            CountdownView countdownView29 = holder.getView(R.id.cv_cdv1);
                                            RelativeLayout rl_cutdown = holder.getView(R.id.rl_cutdown);
                                            RelativeLayout rl_cutdown1 = holder.getView(R.id.rl_cutdown1);

                                            // Presale flag: 0 hides both countdown rows. 1 shows
                                            // them only when a delivery time string is present.
                                            // Any other value leaves their visibility and
                                            // countdown untouched from the row's previous bind.
                                            int is_presell = itemBean.getIs_presell();
                                            String estimate_deliver_time = itemBean.getEstimate_deliver_time();
                                            if (is_presell == 0) {
                                                rl_cutdown.setVisibility(View.GONE);
                                                rl_cutdown1.setVisibility(View.GONE);

                                            } else if (is_presell == 1) {
                                                if (!TextUtils.isEmpty(estimate_deliver_time)) {
                                                    rl_cutdown.setVisibility(View.VISIBLE);
                                                    rl_cutdown1.setVisibility(View.VISIBLE);
                                                    // Both instants go through the same parser, the
                                                    // current one after being formatted to a string
                                                    // first, so the difference is taken between two
                                                    // values of the same form. Remaining time = delivery
                                                    // − now, in milliseconds.
                                                    long delivertime = DateUtils.parseIsoToMillis(estimate_deliver_time);
                                                    long nowtime = DateUtils.parseIsoToMillis(DateUtils.getCurrentDateString());
                                                    long writetime = delivertime - nowtime;
                                                    // The threshold is 24 × 60 × 60 × 1000 = 86,400,000
                                                    // ms. Example: 3 hours left is 10,800,000, below it,
                                                    // so countdownView30 gets the first display set,
                                                    // countdownView29 is hidden and rl_cutdown1 shown.
                                                    // Two days left is 172,800,000, so the other branch
                                                    // configures and shows countdownView29 and hides
                                                    // rl_cutdown1.
                                                    if (writetime < 24 * 60 * 60 * 1000L) {
                                                        // less than a day left
                                                        countdownView30.customTimeShow(false,
                                                                true,
                                                                true,
                                                                true,
                                                                false);
                                                        countdownView29.setVisibility(View.GONE);
                                                        rl_cutdown1.setVisibility(View.VISIBLE);
                                                        // The label set here differs from the one in the
                                                        // other branch only by its trailing colon.
                                                        tv_saling_title.setText("\u8ddd\u79bb\u4e0a\u5e02:");

                                                    } else {
                                                        countdownView29.customTimeShow(true,
                                                                false,
                                                                false,
                                                                false,
                                                                false);
                                                        countdownView29.setVisibility(View.VISIBLE);
                                                        rl_cutdown1.setVisibility(View.GONE);
                                                        tv_saling_title.setText("\u8ddd\u79bb\u4e0a\u5e02");

                                                    }
                                                    // countdownView30 is the one started, with the full
                                                    // remaining time, in both branches. Zero or negative
                                                    // time means the delivery time has passed, and both
                                                    // countdown rows are hidden instead.
                                                    if (writetime > 0) {
                                                        countdownView30.start(writetime);
                                                    } else {
                                                        rl_cutdown.setVisibility(View.GONE);
                                                        rl_cutdown1.setVisibility(View.GONE);
                                                    }


                                                } else {
                                                    rl_cutdown.setVisibility(View.GONE);
                                                    rl_cutdown1.setVisibility(View.GONE);
                                                }

                                                // When the countdown finishes, both rows are hidden.
                                                // The listener is set for every presale item,
                                                // including those where no countdown was started.
                                                countdownView30.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                                                    @Override
                                                    public void onEnd(CountdownView cv) {
                                                        rl_cutdown.setVisibility(View.GONE);
                                                        rl_cutdown1.setVisibility(View.GONE);
                                                    }
                                                });
                                            }
                                        }
                                    };

                                    // TopSpace28Decoration is added only on the first bind of this
                                    // RecyclerView.
                                    if (root_yx_rv.getItemDecorationCount() == 0) {
                                        root_yx_rv.addItemDecoration(new TopSpace28Decoration(context));

                                    }
                                    root_yx_rv.setAdapter(root_youxuan_adapter);
                                    // The zhy adapter's listener has two methods: long-press
                                    // returns false so it is not consumed, and a tap reads the
                                    // project from itemBeanData at the adapter position, then runs
                                    // the usual type dispatch.
                                    root_youxuan_adapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
                                        @Override
                                        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                                            return false;
                                        }

                                        @Override
                                        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                            ProjectItemEntity item = itemBeanData.get(position);
                                            if (item.getType() == 1) {
                                                ProjectDetailActivity.start(ActivityTracker.getInstance().getCurrentActivity(), item);
                                            } else if (item.getType() == 3) {
                                                StrictSelectProjectDetailActivity.Launcher.start(ActivityTracker.getInstance().getCurrentActivity(), item.getId());
                                            } else if (item.getType() == 4) {
                                                TicketProjectDetailActivity.TicketLauncher.start(ActivityTracker.getInstance().getCurrentActivity(), item.getId());
                                            } else if (item.getType() == 2) {
                                                ExperienceDetailActivity.Companion.start(ActivityTracker.getInstance().getCurrentActivity(), item.getId());
                                            }else if (item.getType() == 6) {
                                                EnergyProjectDetailActivity.Companion.start(ActivityTracker.getInstance().getCurrentActivity(), item.getId());
                                            }
                                        }
                                    });
                                    root_yx_more_view.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            openBannerLink(context, data3);
                                        }
                                    });
                                    root_yx_list_ll.setVisibility(View.VISIBLE);
                                } else {
                                    root_yx_list_ll.setVisibility(View.GONE);
                                }
                            } else {
                                root_yx_list_ll.setVisibility(View.GONE);
                            }
                        } else {
                            root_yx_list_ll.setVisibility(View.GONE);
                        }
                    } else {
                        root_yx_list_ll.setVisibility(View.GONE);
                    }
                }


                break;
            // Horizontal list of projects rendered with item4_child, each row showing up to three
            // cover images, the location, the name and the floor price.
            case R.layout.item_4: {
                LinearLayout yx_list_ll4 = findView(R.id.ll_yx_list);
                LinearLayout topll4 = findView(R.id.ll_top);
                TextView title_view4 = findView(R.id.tv_title);
                TextView spec_view4 = findView(R.id.tv_spec);
                TextView more_view4 = findView(R.id.tv_yx_more);
                RecyclerView yx_rv4 = findView(R.id.rv_yx);
                yx_rv4.setNestedScrollingEnabled(false);
                yx_rv4.setFocusable(false);
                LinearLayoutManager manager4 = new LinearLayoutManager(context);
                manager4.setOrientation(LinearLayoutManager.HORIZONTAL);
                yx_rv4.setLayoutManager(manager4);

                final BannerKeyEntity data4 = firstKey;
                if (data4 != null) {
                    BannerDataContentEntity dataContentEntity = data4.getDataContentEntity();
                    if (dataContentEntity != null) {
                        String tv_mp_title = dataContentEntity.getTitle();
                        String tv_mp_spec = dataContentEntity.getSpec();
                        String tv_mp_more = dataContentEntity.getButton_value();
                        if (TextUtils.isEmpty(tv_mp_title)) {
                            topll4.setVisibility(View.GONE);

                        } else {
                            title_view4.setText(tv_mp_title);
                            topll4.setVisibility(View.VISIBLE);
                        }
                        if (TextUtils.isEmpty(tv_mp_spec)) {
                            spec_view4.setVisibility(View.GONE);
                        } else {
                            spec_view4.setText(tv_mp_spec);
                            spec_view4.setVisibility(View.VISIBLE);
                        }
                        if (TextUtils.isEmpty(tv_mp_more)) {
                            more_view4.setVisibility(View.GONE);
                        } else {
                            more_view4.setVisibility(View.VISIBLE);
                            more_view4.setText(tv_mp_more);
                        }

                    }
                    BannerDataEntity ypDataEntity = data4.getData();
                    if (ypDataEntity != null) {
                        List<BannerDataEntity.ItemBean> item = ypDataEntity.getItem();
                        if (item != null && item.size() > 0) {
                            BannerDataEntity.ItemBean itemBean = item.get(0);
                            if (itemBean != null) {
                                List<ProjectItemEntity> itemBeanData = itemBean.getData();
                                if (itemBeanData != null && itemBeanData.size() > 0) {
                                    com.zhy.adapter.recyclerview.MultiItemTypeAdapter<ProjectItemEntity> yp_youxuan_adapter = new com.zhy.adapter.recyclerview.CommonAdapter<ProjectItemEntity>(
                                            context, R.layout.item4_child, itemBeanData) {
                                        @Override
                                        protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, ProjectItemEntity itemBean, int position) {

                                            RoundedImageView myguanzhuart = holder.getView(R.id.riv_cover);
                                            RoundedImageView myguanzhuart2 = holder.getView(R.id.riv_cover2);
                                            RoundedImageView myguanzhuart3 = holder.getView(R.id.riv_cover3);
                                            // Province and city are joined with no separator by
                                            // string concatenation, so a null part appears as the
                                            // text "null".
                                            holder.setText(R.id.tv_city, itemBean.getProvince() + itemBean.getCity());
                                            if (itemBean.getRimage().size() != 0) {
                                                // Walks every image but only indices 0, 1 and 2 fill
                                                // the three covers. More than three images are
                                                // ignored. With fewer, the remaining covers keep
                                                // their previous pictures. rimage again takes
                                                // precedence over image when non-empty.
                                                for (int i = 0; i < itemBean.getRimage().size(); i++) {
                                                    if (i == 0) {
                                                        ImageUtils.loadImageWithDefault(myguanzhuart, itemBean.getRimage().get(i).getUrl(), R.mipmap.rz_kbt);
                                                    } else if (i == 1) {
                                                        ImageUtils.loadImageWithDefault(myguanzhuart2, itemBean.getRimage().get(i).getUrl(), R.mipmap.rz_kbt);
                                                    } else if (i == 2) {
                                                        ImageUtils.loadImageWithDefault(myguanzhuart3, itemBean.getRimage().get(i).getUrl(), R.mipmap.rz_kbt);
                                                    }
                                                }
                                            } else if (itemBean.getImage().size() != 0) {
                                                for (int i = 0; i < itemBean.getImage().size(); i++) {
                                                    if (i == 0) {
                                                        ImageUtils.loadImageWithDefault(myguanzhuart, itemBean.getImage().get(i).getUrl(), R.mipmap.rz_kbt);
                                                    } else if (i == 1) {
                                                        ImageUtils.loadImageWithDefault(myguanzhuart2, itemBean.getImage().get(i).getUrl(), R.mipmap.rz_kbt);
                                                    } else if (i == 2) {
                                                        ImageUtils.loadImageWithDefault(myguanzhuart3, itemBean.getImage().get(i).getUrl(), R.mipmap.rz_kbt);
                                                    }
                                                }
                                            }
                                            String rName = itemBean.getRName();
                                            if (TextUtils.isEmpty(rName)) {
                                                holder.setText(R.id.tv_title, itemBean.getName());
                                            } else {
                                                holder.setText(R.id.tv_title, itemBean.getRName());
                                            }
                                            int price = itemBean.getFloor_price();
                                            holder.setText(R.id.tv_price, PriceFormatter.formatYuanPrefix(price));
                                        }
                                    };
                                    // LeftEdgeItemDecoration is added once per RecyclerView,
                                    // guarded by the count as elsewhere.
                                    if (yx_rv4.getItemDecorationCount() == 0) {
                                        yx_rv4.addItemDecoration(new LeftEdgeItemDecoration(context));
                                    }
                                    yx_rv4.setAdapter(yp_youxuan_adapter);
                                    yp_youxuan_adapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
                                        @Override
                                        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                                            return false;
                                        }

                                        @Override
                                        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                            // The tap reads directly from itemBeanData at the
                                            // clicked position; this list is the one the adapter
                                            // shows, so the indices agree.
                                            ProjectItemEntity item = itemBeanData.get(position);
                                            if (item.getType() == 1) {
                                                ProjectDetailActivity.start(ActivityTracker.getInstance().getCurrentActivity(), item);
                                            } else if (item.getType() == 3) {
                                                StrictSelectProjectDetailActivity.Launcher.start(ActivityTracker.getInstance().getCurrentActivity(), item.getId());
                                            } else if (item.getType() == 4) {
                                                TicketProjectDetailActivity.TicketLauncher.start(ActivityTracker.getInstance().getCurrentActivity(), item.getId());
                                            } else if (item.getType() == 2) {
                                                ExperienceDetailActivity.Companion.start(ActivityTracker.getInstance().getCurrentActivity(), item.getId());
                                            }else if (item.getType() == 6) {
                                                EnergyProjectDetailActivity.Companion.start(ActivityTracker.getInstance().getCurrentActivity(), item.getId());
                                            }
                                        }
                                    });
                                    more_view4.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            openBannerLink(context, data4);
                                        }
                                    });
                                    yx_list_ll4.setVisibility(View.VISIBLE);
                                } else {
                                    yx_list_ll4.setVisibility(View.GONE);
                                }
                            } else {
                                yx_list_ll4.setVisibility(View.GONE);
                            }
                        } else {
                            yx_list_ll4.setVisibility(View.GONE);
                        }
                    } else {
                        yx_list_ll4.setVisibility(View.GONE);
                    }
                }

                break;
            }
            // Same flow as item_4, but each row uses item4_child2 and has its price block hidden.
            case R.layout.item_4_noprice: {
                LinearLayout yx_list_ll4 = findView(R.id.ll_yx_list);
                LinearLayout topll4 = findView(R.id.ll_top);
                TextView title_view4 = findView(R.id.tv_title);
                TextView spec_view4 = findView(R.id.tv_spec);
                TextView more_view4 = findView(R.id.tv_yx_more);
                RecyclerView yx_rv4 = findView(R.id.rv_yx);
                yx_rv4.setNestedScrollingEnabled(false);
                yx_rv4.setFocusable(false);
                LinearLayoutManager manager4 = new LinearLayoutManager(context);
                manager4.setOrientation(LinearLayoutManager.HORIZONTAL);
                yx_rv4.setLayoutManager(manager4);

                final BannerKeyEntity data4 = firstKey;
                if (data4 != null) {
                    BannerDataContentEntity dataContentEntity = data4.getDataContentEntity();
                    if (dataContentEntity != null) {
                        String tv_mp_title = dataContentEntity.getTitle();
                        String tv_mp_spec = dataContentEntity.getSpec();
                        String tv_mp_more = dataContentEntity.getButton_value();
                        if (TextUtils.isEmpty(tv_mp_title)) {
                            topll4.setVisibility(View.GONE);

                        } else {
                            title_view4.setText(tv_mp_title);
                            topll4.setVisibility(View.VISIBLE);
                        }
                        if (TextUtils.isEmpty(tv_mp_spec)) {
                            spec_view4.setVisibility(View.GONE);
                        } else {
                            spec_view4.setText(tv_mp_spec);
                            spec_view4.setVisibility(View.VISIBLE);
                        }
                        if (TextUtils.isEmpty(tv_mp_more)) {
                            more_view4.setVisibility(View.GONE);
                        } else {
                            more_view4.setVisibility(View.VISIBLE);
                            more_view4.setText(tv_mp_more);
                        }

                    }
                    BannerDataEntity ypDataEntity = data4.getData();
                    if (ypDataEntity != null) {
                        List<BannerDataEntity.ItemBean> item = ypDataEntity.getItem();
                        if (item != null && item.size() > 0) {
                            BannerDataEntity.ItemBean itemBean = item.get(0);
                            if (itemBean != null) {
                                List<ProjectItemEntity> itemBeanData = itemBean.getData();
                                if (itemBeanData != null && itemBeanData.size() > 0) {
                                    com.zhy.adapter.recyclerview.MultiItemTypeAdapter<ProjectItemEntity> yp_youxuan_adapter = new com.zhy.adapter.recyclerview.CommonAdapter<ProjectItemEntity>(
                                            context, R.layout.item4_child2, itemBeanData) {
                                        @Override
                                        protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, ProjectItemEntity itemBean, int position) {
                                            RoundedImageView myguanzhuart = holder.getView(R.id.riv_cover);
                                            RoundedImageView myguanzhuart2 = holder.getView(R.id.riv_cover2);
                                            RoundedImageView myguanzhuart3 = holder.getView(R.id.riv_cover3);
                                            // this layout shows no price
                                            LinearLayout price_layout = holder.getView(R.id.ll_price);
                                            price_layout.setVisibility(View.GONE);

                                            holder.setText(R.id.tv_city, itemBean.getProvince() + itemBean.getCity());
                                            if (itemBean.getRimage().size() != 0) {
                                                for (int i = 0; i < itemBean.getRimage().size(); i++) {
                                                    if (i == 0) {
                                                        ImageUtils.loadImageWithDefault(myguanzhuart, itemBean.getRimage().get(i).getUrl(), R.mipmap.rz_kbt);
                                                    } else if (i == 1) {
                                                        ImageUtils.loadImageWithDefault(myguanzhuart2, itemBean.getRimage().get(i).getUrl(), R.mipmap.rz_kbt);
                                                    } else if (i == 2) {
                                                        ImageUtils.loadImageWithDefault(myguanzhuart3, itemBean.getRimage().get(i).getUrl(), R.mipmap.rz_kbt);
                                                    }
                                                }
                                            } else if (itemBean.getImage().size() != 0) {
                                                for (int i = 0; i < itemBean.getImage().size(); i++) {
                                                    if (i == 0) {
                                                        ImageUtils.loadImageWithDefault(myguanzhuart, itemBean.getImage().get(i).getUrl(), R.mipmap.rz_kbt);
                                                    } else if (i == 1) {
                                                        ImageUtils.loadImageWithDefault(myguanzhuart2, itemBean.getImage().get(i).getUrl(), R.mipmap.rz_kbt);
                                                    } else if (i == 2) {
                                                        ImageUtils.loadImageWithDefault(myguanzhuart3, itemBean.getImage().get(i).getUrl(), R.mipmap.rz_kbt);
                                                    }
                                                }
                                            }
                                            String rName = itemBean.getRName();
                                            if (TextUtils.isEmpty(rName)) {
                                                holder.setText(R.id.tv_title, itemBean.getName());
                                            } else {
                                                holder.setText(R.id.tv_title, itemBean.getRName());
                                            }
                                            // The price text is still computed and written to
                                            // tv_price on every bind.
                                            int price = itemBean.getFloor_price();
                                            holder.setText(R.id.tv_price, PriceFormatter.formatYuanPrefix(price));
                                        }
                                    };
                                    // Same once-only LeftEdgeItemDecoration guard as the priced
                                    // variant.
                                    if (yx_rv4.getItemDecorationCount() == 0) {
                                        yx_rv4.addItemDecoration(new LeftEdgeItemDecoration(context));
                                    }
                                    yx_rv4.setAdapter(yp_youxuan_adapter);
                                    yp_youxuan_adapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
                                        @Override
                                        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                                            return false;
                                        }

                                        @Override
                                        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                            ProjectItemEntity item = itemBeanData.get(position);
                                            if (item.getType() == 1) {
                                                ProjectDetailActivity.start(ActivityTracker.getInstance().getCurrentActivity(), item);
                                            } else if (item.getType() == 3) {
                                                StrictSelectProjectDetailActivity.Launcher.start(ActivityTracker.getInstance().getCurrentActivity(), item.getId());
                                            } else if (item.getType() == 4) {
                                                TicketProjectDetailActivity.TicketLauncher.start(ActivityTracker.getInstance().getCurrentActivity(), item.getId());
                                            } else if (item.getType() == 2) {
                                                ExperienceDetailActivity.Companion.start(ActivityTracker.getInstance().getCurrentActivity(), item.getId());
                                            }else if (item.getType() == 6) {
                                                EnergyProjectDetailActivity.Companion.start(ActivityTracker.getInstance().getCurrentActivity(), item.getId());
                                            }
                                        }
                                    });
                                    more_view4.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            openBannerLink(context, data4);
                                        }
                                    });
                                    yx_list_ll4.setVisibility(View.VISIBLE);
                                } else {
                                    yx_list_ll4.setVisibility(View.GONE);
                                }
                            } else {
                                yx_list_ll4.setVisibility(View.GONE);
                            }
                        } else {
                            yx_list_ll4.setVisibility(View.GONE);
                        }
                    } else {
                        yx_list_ll4.setVisibility(View.GONE);
                    }
                }
                break;
            }
            // Vertical list, since the LinearLayoutManager gets no orientation, of projects
            // rendered with item5_child: cover, shop avatar and location, name, floor price and a
            // single presale countdown. No item decoration is added in this section.
            case R.layout.item_5: {
                LinearLayout yx_list_ll5 = findView(R.id.ll_yx_list);
                LinearLayout topll5 = findView(R.id.ll_top);
                TextView title_view5 = findView(R.id.tv_title);
                TextView spec_view5 = findView(R.id.tv_spec);
                TextView more_view5 = findView(R.id.tv_yx_more);
                RecyclerView yx_rv5 = findView(R.id.rv_yx);
                yx_rv5.setNestedScrollingEnabled(false);
                yx_rv5.setFocusable(false);
                LinearLayoutManager manager5 = new LinearLayoutManager(context);
                yx_rv5.setLayoutManager(manager5);

                final BannerKeyEntity data5 = firstKey;
                if (data5 != null) {
                    BannerDataContentEntity dataContentEntity = data5.getDataContentEntity();
                    if (dataContentEntity != null) {
                        String tv_mp_title = dataContentEntity.getTitle();
                        String tv_mp_spec = dataContentEntity.getSpec();
                        String tv_mp_more = dataContentEntity.getButton_value();
                        if (TextUtils.isEmpty(tv_mp_title)) {
                            topll5.setVisibility(View.GONE);

                        } else {
                            title_view5.setText(tv_mp_title);
                            topll5.setVisibility(View.VISIBLE);
                        }
                        if (TextUtils.isEmpty(tv_mp_spec)) {
                            spec_view5.setVisibility(View.GONE);
                        } else {
                            spec_view5.setText(tv_mp_spec);
                            spec_view5.setVisibility(View.VISIBLE);
                        }
                        if (TextUtils.isEmpty(tv_mp_more)) {
                            more_view5.setVisibility(View.GONE);
                        } else {
                            more_view5.setVisibility(View.VISIBLE);
                            more_view5.setText(tv_mp_more);
                        }

                    }
                    BannerDataEntity dmDataEntity = data5.getData();
                    if (dmDataEntity != null) {
                        List<BannerDataEntity.ItemBean> item = dmDataEntity.getItem();
                        if (item != null && item.size() > 0) {
                            BannerDataEntity.ItemBean itemBean = item.get(0);
                            if (itemBean != null) {
                                List<ProjectItemEntity> itemBeanData = itemBean.getData();
                                if (itemBeanData != null && itemBeanData.size() > 0) {
                                    com.zhy.adapter.recyclerview.MultiItemTypeAdapter<ProjectItemEntity> dm_youxuan_adapter = new com.zhy.adapter.recyclerview.CommonAdapter<ProjectItemEntity>(
                                            context, R.layout.item5_child, itemBeanData) {
                                        @Override
                                        protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, ProjectItemEntity itemBean, int position) {

                                            ImageView myguanzhuart = holder.getView(R.id.riv_cover);
                                            CircleImageView myguanzhuart_user = holder.getView(R.id.civ_user);
                                            // The avatar listener captures the itemBean of this
                                            // convert call and is replaced on each rebind, so a
                                            // recycled row opens the shop of the project it
                                            // currently shows. A null shop is passed on as is.
                                            myguanzhuart_user.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    ProjectShopActivity.startWithShop(context, itemBean.getShop());

                                                }
                                            });
                                            // The loop only acts at j == 0, so the effect is
                                            // loading the first rimage, or failing that the first
                                            // image, into the cover.
                                            if (itemBean.getRimage().size() != 0) {
                                                for (int j = 0; j < itemBean.getRimage().size(); j++) {
                                                    if (j == 0) {
                                                        ImageUtils.loadImageWithDefault(myguanzhuart, itemBean.getRimage().get(j).getUrl(), R.mipmap.rz_kbt);
                                                    }

                                                }
                                            } else if (itemBean.getImage().size() != 0) {
                                                for (int j = 0; j < itemBean.getImage().size(); j++) {
                                                    if (j == 0) {
                                                        ImageUtils.loadImageWithDefault(myguanzhuart, itemBean.getImage().get(j).getUrl(), R.mipmap.rz_kbt);

                                                    }

                                                }
                                            }
                                            // Location and avatar are set only when the project
                                            // has a shop. Without one, both keep their earlier
                                            // content. The avatar URL is passed through
                                            // CommonUtils.insertSuffix with "-320" before loading.
                                            ProjectShopEntity projectshop = itemBean.getShop();
                                            if (projectshop != null) {
                                                String district = itemBean.getDistrict();
                                                holder.setText(R.id.tv_location, itemBean.getCity() + district);
                                                ImageUtils.loadAvatar(myguanzhuart_user, CommonUtils.insertSuffix(projectshop.getAvatar(), "-320"));

                                            }
                                            String rName = itemBean.getRName();
                                            if (TextUtils.isEmpty(rName)) {
                                                holder.setText(R.id.tv_title, itemBean.getName());
                                            } else {
                                                holder.setText(R.id.tv_title, itemBean.getRName());
                                            }
                                            int price = itemBean.getFloor_price();
                                            holder.setText(R.id.tv_price, PriceFormatter.formatYuanPrefix(price));
                                            // Single countdown with the same rules as item_3: hide
                                            // on flag 0; for flag 1 show it only when a delivery
                                            // time exists; pick the display by the 86,400,000 ms
                                            // threshold; start it only when time remains.
                                            RelativeLayout rl_cutdown = holder.getView(R.id.rl_cutdown);
                                            CountdownView countdownView31 = holder.getView(R.id.cv_cdv);
                                            int is_presell = itemBean.getIs_presell();
                                            String estimate_deliver_time = itemBean.getEstimate_deliver_time();
                                            if (is_presell == 0) {
                                                rl_cutdown.setVisibility(View.GONE);

                                            } else if (is_presell == 1) {
                                                if (!TextUtils.isEmpty(estimate_deliver_time)) {
                                                    rl_cutdown.setVisibility(View.VISIBLE);
                                                    long delivertime = DateUtils.parseIsoToMillis(estimate_deliver_time);
                                                    long nowtime = DateUtils.parseIsoToMillis(DateUtils.getCurrentDateString());
                                                    long writetime = delivertime - nowtime;
                                                    // Under a day left, the countdown gets the first
                                                    // flag set, otherwise the second; unlike item_3
                                                    // there is no second countdown view to swap.
                                                    if (writetime < 24 * 60 * 60 * 1000L) {
                                                        // less than a day left
                                                        countdownView31.customTimeShow(false,
                                                                true,
                                                                true,
                                                                true,
                                                                false);
                                                    } else {
                                                        countdownView31.customTimeShow(true,
                                                                false,
                                                                false,
                                                                false,
                                                                false);
                                                    }
                                                    if (writetime > 0) {
                                                        countdownView31.start(writetime);
                                                    } else {
                                                        rl_cutdown.setVisibility(View.GONE);
                                                    }


                                                } else {
                                                    rl_cutdown.setVisibility(View.GONE);
                                                }

                                                // The end listener hides the countdown row once the
                                                // timer finishes; other flag values never reach this
                                                // and never set it.
                                                countdownView31.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                                                    @Override
                                                    public void onEnd(CountdownView cv) {
                                                        rl_cutdown.setVisibility(View.GONE);
                                                    }
                                                });
                                            }
                                        }
                                    };
                                    yx_rv5.setAdapter(dm_youxuan_adapter);
                                    dm_youxuan_adapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
                                        @Override
                                        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                                            return false;
                                        }

                                        @Override
                                        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                            ProjectItemEntity item = itemBeanData.get(position);
                                            if (item.getType() == 1) {
                                                ProjectDetailActivity.start(ActivityTracker.getInstance().getCurrentActivity(), item);
                                            } else if (item.getType() == 3) {
                                                StrictSelectProjectDetailActivity.Launcher.start(ActivityTracker.getInstance().getCurrentActivity(), item.getId());
                                            } else if (item.getType() == 4) {
                                                TicketProjectDetailActivity.TicketLauncher.start(ActivityTracker.getInstance().getCurrentActivity(), item.getId());
                                            } else if (item.getType() == 2) {
                                                ExperienceDetailActivity.Companion.start(ActivityTracker.getInstance().getCurrentActivity(), item.getId());
                                            }else if (item.getType() == 6) {
                                                EnergyProjectDetailActivity.Companion.start(ActivityTracker.getInstance().getCurrentActivity(), item.getId());
                                            }
                                        }
                                    });
                                    more_view5.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            openBannerLink(context, data5);
                                        }
                                    });
                                    yx_list_ll5.setVisibility(View.VISIBLE);
                                } else {
                                    yx_list_ll5.setVisibility(View.GONE);
                                }
                            } else {
                                yx_list_ll5.setVisibility(View.GONE);
                            }
                        } else {
                            yx_list_ll5.setVisibility(View.GONE);
                        }
                    } else {
                        yx_list_ll5.setVisibility(View.GONE);
                    }
                }
                break;
            }
            // Identical to item_5 except that rows use item5_child_noprice; the price text is
            // still set.
            case R.layout.item_5_noprice: {
                LinearLayout yx_list_ll5 = findView(R.id.ll_yx_list);
                LinearLayout topll5 = findView(R.id.ll_top);
                TextView title_view5 = findView(R.id.tv_title);
                TextView spec_view5 = findView(R.id.tv_spec);
                TextView more_view5 = findView(R.id.tv_yx_more);
                RecyclerView yx_rv5 = findView(R.id.rv_yx);
                yx_rv5.setNestedScrollingEnabled(false);
                yx_rv5.setFocusable(false);
                LinearLayoutManager manager5 = new LinearLayoutManager(context);
                yx_rv5.setLayoutManager(manager5);

                final BannerKeyEntity data5 = firstKey;
                if (data5 != null) {
                    BannerDataContentEntity dataContentEntity = data5.getDataContentEntity();
                    if (dataContentEntity != null) {
                        String tv_mp_title = dataContentEntity.getTitle();
                        String tv_mp_spec = dataContentEntity.getSpec();
                        String tv_mp_more = dataContentEntity.getButton_value();
                        if (TextUtils.isEmpty(tv_mp_title)) {
                            topll5.setVisibility(View.GONE);

                        } else {
                            title_view5.setText(tv_mp_title);
                            topll5.setVisibility(View.VISIBLE);
                        }
                        if (TextUtils.isEmpty(tv_mp_spec)) {
                            spec_view5.setVisibility(View.GONE);
                        } else {
                            spec_view5.setText(tv_mp_spec);
                            spec_view5.setVisibility(View.VISIBLE);
                        }
                        if (TextUtils.isEmpty(tv_mp_more)) {
                            more_view5.setVisibility(View.GONE);
                        } else {
                            more_view5.setVisibility(View.VISIBLE);
                            more_view5.setText(tv_mp_more);
                        }

                    }
                    BannerDataEntity dmDataEntity = data5.getData();
                    if (dmDataEntity != null) {
                        List<BannerDataEntity.ItemBean> item = dmDataEntity.getItem();
                        if (item != null && item.size() > 0) {
                            BannerDataEntity.ItemBean itemBean = item.get(0);
                            if (itemBean != null) {
                                List<ProjectItemEntity> itemBeanData = itemBean.getData();
                                if (itemBeanData != null && itemBeanData.size() > 0) {
                                    com.zhy.adapter.recyclerview.MultiItemTypeAdapter<ProjectItemEntity> dm_youxuan_adapter = new com.zhy.adapter.recyclerview.CommonAdapter<ProjectItemEntity>(
                                            context, R.layout.item5_child_noprice, itemBeanData) {
                                        @Override
                                        protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, ProjectItemEntity itemBean, int position) {
                                            ImageView myguanzhuart = holder.getView(R.id.riv_cover);
                                            CircleImageView myguanzhuart_user = holder.getView(R.id.civ_user);
                                            // As in item_5, the avatar opens the shop of the
                                            // project this row is currently bound to.
                                            myguanzhuart_user.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    ProjectShopActivity.startWithShop(context, itemBean.getShop());
                                                }
                                            });
                                            if (itemBean.getRimage().size() != 0) {
                                                for (int j = 0; j < itemBean.getRimage().size(); j++) {
                                                    if (j == 0) {
                                                        ImageUtils.loadImageWithDefault(myguanzhuart, itemBean.getRimage().get(j).getUrl(), R.mipmap.rz_kbt);
                                                    }

                                                }
                                            } else if (itemBean.getImage().size() != 0) {
                                                for (int j = 0; j < itemBean.getImage().size(); j++) {
                                                    if (j == 0) {
                                                        ImageUtils.loadImageWithDefault(myguanzhuart, itemBean.getImage().get(j).getUrl(), R.mipmap.rz_kbt);
                                                    }

                                                }
                                            }
                                            ProjectShopEntity projectshop = itemBean.getShop();
                                            if (projectshop != null) {
                                                String district = itemBean.getDistrict();
                                                holder.setText(R.id.tv_location, itemBean.getCity() + district);
                                                ImageUtils.loadAvatar(myguanzhuart_user, CommonUtils.insertSuffix(projectshop.getAvatar(), "-320"));

                                            }
                                            String rName = itemBean.getRName();
                                            if (TextUtils.isEmpty(rName)) {
                                                holder.setText(R.id.tv_title, itemBean.getName());
                                            } else {
                                                holder.setText(R.id.tv_title, itemBean.getRName());
                                            }
                                            int price = itemBean.getFloor_price();
                                            holder.setText(R.id.tv_price, PriceFormatter.formatYuanPrefix(price));
                                            RelativeLayout rl_cutdown = holder.getView(R.id.rl_cutdown);
                                            CountdownView countdownView31 = holder.getView(R.id.cv_cdv);
                                            int is_presell = itemBean.getIs_presell();
                                            String estimate_deliver_time = itemBean.getEstimate_deliver_time();
                                            if (is_presell == 0) {
                                                rl_cutdown.setVisibility(View.GONE);

                                            } else if (is_presell == 1) {
                                                if (!TextUtils.isEmpty(estimate_deliver_time)) {
                                                    rl_cutdown.setVisibility(View.VISIBLE);
                                                    long delivertime = DateUtils.parseIsoToMillis(estimate_deliver_time);
                                                    long nowtime = DateUtils.parseIsoToMillis(DateUtils.getCurrentDateString());
                                                    long writetime = delivertime - nowtime;
                                                    // Same 86,400,000 ms threshold as the priced
                                                    // variant; for example, 90,000,000 ms left selects
                                                    // the second display set.
                                                    if (writetime < 24 * 60 * 60 * 1000L) {
                                                        // less than a day left
                                                        countdownView31.customTimeShow(false,
                                                                true,
                                                                true,
                                                                true,
                                                                false);
                                                    } else {
                                                        countdownView31.customTimeShow(true,
                                                                false,
                                                                false,
                                                                false,
                                                                false);
                                                    }
                                                    if (writetime > 0) {
                                                        countdownView31.start(writetime);
                                                    } else {
                                                        rl_cutdown.setVisibility(View.GONE);
                                                    }


                                                } else {
                                                    rl_cutdown.setVisibility(View.GONE);
                                                }

                                                countdownView31.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                                                    @Override
                                                    public void onEnd(CountdownView cv) {
                                                        rl_cutdown.setVisibility(View.GONE);
                                                    }
                                                });
                                            }
                                        }
                                    };
                                    yx_rv5.setAdapter(dm_youxuan_adapter);
                                    dm_youxuan_adapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
                                        @Override
                                        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                                            return false;
                                        }

                                        @Override
                                        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                            ProjectItemEntity item = itemBeanData.get(position);
                                            if (item.getType() == 1) {
                                                ProjectDetailActivity.start(ActivityTracker.getInstance().getCurrentActivity(), item);
                                            } else if (item.getType() == 3) {
                                                StrictSelectProjectDetailActivity.Launcher.start(ActivityTracker.getInstance().getCurrentActivity(), item.getId());
                                            } else if (item.getType() == 4) {
                                                TicketProjectDetailActivity.TicketLauncher.start(ActivityTracker.getInstance().getCurrentActivity(), item.getId());
                                            } else if (item.getType() == 2) {
                                                ExperienceDetailActivity.Companion.start(ActivityTracker.getInstance().getCurrentActivity(), item.getId());
                                            }else if (item.getType() == 6) {
                                                EnergyProjectDetailActivity.Companion.start(ActivityTracker.getInstance().getCurrentActivity(), item.getId());
                                            }
                                        }
                                    });
                                    more_view5.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            openBannerLink(context, data5);
                                        }
                                    });
                                    yx_list_ll5.setVisibility(View.VISIBLE);
                                } else {
                                    yx_list_ll5.setVisibility(View.GONE);
                                }
                            } else {
                                yx_list_ll5.setVisibility(View.GONE);
                            }
                        } else {
                            yx_list_ll5.setVisibility(View.GONE);
                        }
                    } else {
                        yx_list_ll5.setVisibility(View.GONE);
                    }
                }

                break;
            }
            // Horizontal list whose rows are pages of up to three projects each, rendered with
            // item6_child. Taps go through the three slot containers in each row, not through an
            // adapter item listener.
            case R.layout.item_6:
                LinearLayout yx_list_ll6 = findView(R.id.ll_yx_list);
                LinearLayout topll6 = findView(R.id.ll_top);
                TextView title_view6 = findView(R.id.tv_title);
                TextView spec_view6 = findView(R.id.tv_spec);
                TextView more_view6 = findView(R.id.tv_yx_more);
                RecyclerView yx_rv6 = findView(R.id.rv_yx);
                yx_rv6.setNestedScrollingEnabled(false);
                yx_rv6.setFocusable(false);
                LinearLayoutManager manager6 = new LinearLayoutManager(context);
                manager6.setOrientation(LinearLayoutManager.HORIZONTAL);
                yx_rv6.setLayoutManager(manager6);

                final BannerKeyEntity data6 = firstKey;
                if (data6 != null) {
                    BannerDataContentEntity dataContentEntity = data6.getDataContentEntity();
                    if (dataContentEntity != null) {
                        String tv_mp_title = dataContentEntity.getTitle();
                        String tv_mp_spec = dataContentEntity.getSpec();
                        String tv_mp_more = dataContentEntity.getButton_value();
                        if (TextUtils.isEmpty(tv_mp_title)) {
                            topll6.setVisibility(View.GONE);

                        } else {
                            title_view6.setText(tv_mp_title);
                            topll6.setVisibility(View.VISIBLE);
                        }
                        if (TextUtils.isEmpty(tv_mp_spec)) {
                            spec_view6.setVisibility(View.GONE);
                        } else {
                            spec_view6.setText(tv_mp_spec);
                            spec_view6.setVisibility(View.VISIBLE);
                        }
                        if (TextUtils.isEmpty(tv_mp_more)) {
                            more_view6.setVisibility(View.GONE);
                        } else {
                            more_view6.setVisibility(View.VISIBLE);
                            more_view6.setText(tv_mp_more);
                        }

                    }
                    BannerDataEntity psDataEntity = data6.getData();
                    if (psDataEntity != null) {
                        List<BannerDataEntity.ItemBean> item = psDataEntity.getItem();
                        if (item != null && item.size() > 0) {
                            BannerDataEntity.ItemBean itemBean = item.get(0);
                            // The project list only needs to be non-null here; an empty list
                            // produces no pages and hides the block below.
                            if (itemBean != null && itemBean.getData() != null) {

                                // group the items into pages of three
                                List<ProjectItemEntity> itemBeans = itemBean.getData();
                                List<List<ProjectItemEntity>> pages = new ArrayList<>();
                                List<ProjectItemEntity> page = null;
                                // With more than three projects, a new page starts at every index
                                // divisible by three and is closed at j % 3 == 2 or at the last
                                // index. For example, 7 items give pages [0,1,2], [3,4,5], [6]; 6
                                // items give two full pages with no duplicate add. With three or
                                // fewer, every project gets its own one-item page, so 3 items give
                                // three pages of one.
                                for (int j = 0; j < itemBeans.size(); j++) {
                                    if (itemBeans.size() > 3) {
                                        if (j % 3 == 0) {
                                            page = new ArrayList<>();
                                        }
                                        page.add(itemBeans.get(j));
                                        if (j % 3 == 2) {
                                            pages.add(page);
                                        } else if (j == itemBeans.size() - 1) {
                                            pages.add(page);
                                        }
                                    } else {
                                        page = new ArrayList<>();
                                        page.add(itemBeans.get(j));
                                        pages.add(page);
                                    }
                                }

                                // pages is empty only when the bean's project list is empty,
                                // and then the whole list block is hidden.
                                if (pages.size() > 0) {
                                    // Each adapter item is a whole page. convert fills slot i only
                                    // for i < list.size(), so on a short page the unused slots
                                    // keep their previous content and click listeners.
                                    com.zhy.adapter.recyclerview.CommonAdapter<List<ProjectItemEntity>> ps_youxuan_adapter = new com.zhy.adapter.recyclerview.CommonAdapter<List<ProjectItemEntity>>(
                                            context, R.layout.item6_child, pages) {
                                        @Override
                                        protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, List<ProjectItemEntity> list, int position) {
                                            RoundedImageView myguanzhuart1 = holder.getView(R.id.riv_cover);
                                            RoundedImageView myguanzhuart2 = holder.getView(R.id.riv_cover2);
                                            RoundedImageView myguanzhuart3 = holder.getView(R.id.riv_cover3);

                                            for (int i = 0; i < list.size(); i++) {
                                                // A final copy of i, so each slot's click listener
                                                // captures its own index and not the loop variable.
                                                final int index = i;
                                                if (i == 0) {
                                                    // Same image choice as elsewhere, with one more
                                                    // branch: when both lists are empty a load is still
                                                    // requested with the default resource, so the slot
                                                    // does not keep an older picture.
                                                    if (list.get(i).getRimage().size() != 0) {
                                                        ImageUtils.loadImageWithDefault(myguanzhuart1, list.get(i).getRimage().get(0).getUrl(), R.mipmap.rz_kbt);

                                                    } else if (list.get(i).getImage().size() != 0) {
                                                        ImageUtils.loadImageWithDefault(myguanzhuart1, list.get(i).getImage().get(0).getUrl(), R.mipmap.rz_kbt);
                                                    } else {
                                                        ImageUtils.loadImageWithDefault(myguanzhuart1, "", R.mipmap.rz_kbt);
                                                    }
                                                    String rName_1 = list.get(i).getRName();
                                                    if (TextUtils.isEmpty(rName_1)) {
                                                        holder.setText(R.id.tv_title, list.get(i).getName());
                                                    } else {
                                                        holder.setText(R.id.tv_title, list.get(i).getRName());
                                                    }
                                                    holder.setText(R.id.tv_city, list.get(i).getProvince() + list.get(i).getCity());
                                                    // The first slot's container opens its project
                                                    // through openProjectDetail, which uses the same
                                                    // type dispatch as the list listeners.
                                                    holder.setOnClickListener(R.id.rl_1, new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            openProjectDetail(list.get(index));
                                                        }
                                                    });
                                                } else if (i == 1) {
                                                    if (list.get(i).getRimage().size() != 0) {
                                                        ImageUtils.loadImageWithDefault(myguanzhuart2, list.get(i).getRimage().get(0).getUrl(), R.mipmap.rz_kbt);

                                                    } else if (list.get(i).getImage().size() != 0) {
                                                        ImageUtils.loadImageWithDefault(myguanzhuart2, list.get(i).getImage().get(0).getUrl(), R.mipmap.rz_kbt);
                                                    } else {
                                                        ImageUtils.loadImageWithDefault(myguanzhuart2, "", R.mipmap.rz_kbt);
                                                    }
                                                    String rName_1 = list.get(i).getRName();
                                                    if (TextUtils.isEmpty(rName_1)) {
                                                        holder.setText(R.id.tv_title2, list.get(i).getName());
                                                    } else {
                                                        holder.setText(R.id.tv_title2, list.get(i).getRName());
                                                    }
                                                    holder.setText(R.id.tv_city2, list.get(i).getProvince() + list.get(i).getCity());
                                                    holder.setOnClickListener(R.id.rl_2, new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            openProjectDetail(list.get(index));
                                                        }

                                                    });
                                                } else if (i == 2) {
                                                    if (list.get(i).getRimage().size() != 0) {
                                                        ImageUtils.loadImageWithDefault(myguanzhuart3, list.get(i).getRimage().get(0).getUrl(), R.mipmap.rz_kbt);

                                                    } else if (list.get(i).getImage().size() != 0) {
                                                        ImageUtils.loadImageWithDefault(myguanzhuart3, list.get(i).getImage().get(0).getUrl(), R.mipmap.rz_kbt);
                                                    } else {
                                                        ImageUtils.loadImageWithDefault(myguanzhuart3, "", R.mipmap.rz_kbt);

                                                    }
                                                    String rName_1 = list.get(i).getRName();
                                                    if (TextUtils.isEmpty(rName_1)) {
                                                        holder.setText(R.id.tv_title3, list.get(i).getName());
                                                    } else {
                                                        holder.setText(R.id.tv_title3, list.get(i).getRName());
                                                    }
                                                    holder.setText(R.id.tv_city3, list.get(i).getProvince() + list.get(i).getCity());
                                                    holder.setOnClickListener(R.id.rl_3, new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            openProjectDetail(list.get(index));
                                                        }
                                                    });

                                                }
                                            }
                                        }
                                    };
                                    // LeftEdgeItemDecoration is added once per RecyclerView, as in
                                    // item_4.
                                    if (yx_rv6.getItemDecorationCount() == 0) {
                                        yx_rv6.addItemDecoration(new LeftEdgeItemDecoration(context));
                                    }
                                    yx_rv6.setAdapter(ps_youxuan_adapter);
                                    more_view6.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The more button opens the first key's link, wired
                                            // only when at least one page exists.
                                            openBannerLink(context, data6);
                                        }
                                    });
                                    yx_list_ll6.setVisibility(View.VISIBLE);
                                } else {
                                    yx_list_ll6.setVisibility(View.GONE);
                                }
                            } else {
                                yx_list_ll6.setVisibility(View.GONE);
                            }
                        } else {
                            yx_list_ll6.setVisibility(View.GONE);
                        }
                    } else {
                        yx_list_ll6.setVisibility(View.GONE);
                    }
                }

                break;
            // Fixed layout of five project slots (image, title and location each) filled directly
            // from the first ItemBean's projects, with no nested RecyclerView.
            case R.layout.item_7:
                LinearLayout yx_list_ll7 = findView(R.id.ll_yx_list);
                LinearLayout topll7 = findView(R.id.ll_top);
                YLCircleImageView myguanzhuaart_iv = findView(R.id.iv_1);
                TextView title_view7 = findView(R.id.tv_title);
                TextView spec_view7 = findView(R.id.tv_spec);
                TextView more_view7 = findView(R.id.tv_yx_more);
                TextView title_tvone7 = findView(R.id.tv_title1);
                TextView location = findView(R.id.tv_city1);
                RelativeLayout rl1 = findView(R.id.rl1);
                RelativeLayout rl2 = findView(R.id.rl2);
                RelativeLayout rl3 = findView(R.id.rl3);
                RelativeLayout rl4 = findView(R.id.rl4);
                RelativeLayout rl5 = findView(R.id.rl5);

                YLCircleImageView myguanzhuart_iv2 = findView(R.id.iv_2);
                TextView title_tvtwo7 = findView(R.id.tv_title2);
                TextView location2 = findView(R.id.tv_city2);
                YLCircleImageView myguanzhuart_iv3 = findView(R.id.iv_3);
                TextView title_tvtthree7 = findView(R.id.tv_title3);
                TextView location3 = findView(R.id.tv_city3);

                ImageView myguanzhuart_iv4 = findView(R.id.iv_4);
                TextView title_tvfour7 = findView(R.id.tv_title4);
                TextView location4 = findView(R.id.tv_city4);
                YLCircleImageView myguanzhuart_iv5 = findView(R.id.iv_5);
                TextView title_tvfive7 = findView(R.id.tv_title5);
                TextView location5 = findView(R.id.tv_city5);

                final BannerKeyEntity data7 = firstKey;
                if (data7 != null) {
                    BannerDataContentEntity dataContentEntity = data7.getDataContentEntity();
                    if (dataContentEntity != null) {
                        String tv_mp_title = dataContentEntity.getTitle();
                        String tv_mp_spec = dataContentEntity.getSpec();
                        String tv_mp_more = dataContentEntity.getButton_value();
                        if (TextUtils.isEmpty(tv_mp_title)) {
                            topll7.setVisibility(View.GONE);

                        } else {
                            title_view7.setText(tv_mp_title);
                            topll7.setVisibility(View.VISIBLE);

                        }
                        if (TextUtils.isEmpty(tv_mp_spec)) {
                            spec_view7.setVisibility(View.GONE);
                        } else {
                            spec_view7.setText(tv_mp_spec);
                            spec_view7.setVisibility(View.VISIBLE);
                        }
                        if (TextUtils.isEmpty(tv_mp_more)) {
                            more_view7.setVisibility(View.GONE);
                        } else {
                            more_view7.setVisibility(View.VISIBLE);
                            more_view7.setText(tv_mp_more);
                        }

                    }
                    BannerDataEntity dwDataEntity = data7.getData();
                    if (dwDataEntity != null) {
                        List<BannerDataEntity.ItemBean> item = dwDataEntity.getItem();
                        if (item != null && item.size() > 0) {

                            BannerDataEntity.ItemBean itemBean = item.get(0);
                            // The project list only has to be non-null; an empty list still makes
                            // the block visible, with slots left as they were and every slot tap
                            // doing nothing.
                            if (itemBean != null && itemBean.getData() != null) {
                                List<ProjectItemEntity> projects = itemBean.getData();
                                // All five images are set to FIT_XY on each bind before loading.
                                myguanzhuaart_iv.setScaleType(ImageView.ScaleType.FIT_XY);
                                myguanzhuart_iv2.setScaleType(ImageView.ScaleType.FIT_XY);
                                myguanzhuart_iv3.setScaleType(ImageView.ScaleType.FIT_XY);
                                myguanzhuart_iv4.setScaleType(ImageView.ScaleType.FIT_XY);
                                myguanzhuart_iv5.setScaleType(ImageView.ScaleType.FIT_XY);
                                // Projects beyond index 4 are ignored. With fewer than five, the
                                // higher slots keep their earlier titles, images and locations.
                                for (int i = 0; i < projects.size(); i++) {
                                    // item1
                                    if (i == 0) {
                                        String rname = projects.get(i).getRName();
                                        if (TextUtils.isEmpty(rname)) {
                                            title_tvone7.setText(projects.get(i).getName());
                                        } else {
                                            title_tvone7.setText(projects.get(i).getRName());
                                        }
                                        // rimage first, then image; with neither, no load call is
                                        // made for that slot.
                                        if (projects.get(i).getRimage().size() != 0) {
                                            ImageUtils.loadImageWithDefault(myguanzhuaart_iv, projects.get(i).getRimage().get(0).getUrl(), R.mipmap.rz_kbt);

                                        } else if (projects.get(i).getImage().size() != 0) {
                                            ImageUtils.loadImageWithDefault(myguanzhuaart_iv, projects.get(i).getImage().get(0).getUrl(), R.mipmap.rz_kbt);
                                        }
                                        // The location is province plus city, concatenated with no
                                        // separator.
                                        location.setText(projects.get(i).getProvince() + projects.get(i).getCity());
                                    } else if (i == 1) {
                                        // item2
                                        String rname_2 = projects.get(i).getRName();
                                        if (TextUtils.isEmpty(rname_2)) {
                                            title_tvtwo7.setText(projects.get(i).getName());
                                        } else {
                                            title_tvtwo7.setText(projects.get(i).getRName());
                                        }
                                        if (projects.get(i).getRimage().size() != 0) {
                                            ImageUtils.loadImageWithDefault(myguanzhuart_iv2, projects.get(i).getRimage().get(0).getUrl(), R.mipmap.rz_kbt);

                                        } else if (projects.get(i).getImage().size() != 0) {
                                            ImageUtils.loadImageWithDefault(myguanzhuart_iv2, projects.get(i).getImage().get(0).getUrl(), R.mipmap.rz_kbt);
                                        }
                                        location2.setText(projects.get(i).getProvince() + projects.get(i).getCity());
                                    } else if (i == 2) {
                                        // item3
                                        String rname_3 = projects.get(i).getRName();
                                        if (TextUtils.isEmpty(rname_3)) {
                                            title_tvtthree7.setText(projects.get(i).getName());
                                        } else {
                                            title_tvtthree7.setText(projects.get(i).getRName());
                                        }
                                        if (projects.get(i).getRimage().size() != 0) {
                                            ImageUtils.loadImageWithDefault(myguanzhuart_iv3, projects.get(i).getRimage().get(0).getUrl(), R.mipmap.rz_kbt);

                                        } else if (projects.get(i).getImage().size() != 0) {
                                            ImageUtils.loadImageWithDefault(myguanzhuart_iv3, projects.get(i).getImage().get(0).getUrl(), R.mipmap.rz_kbt);
                                        }
                                        location3.setText(projects.get(i).getProvince() + projects.get(i).getCity());
                                    } else if (i == 3) {
                                        // item4
                                        String rname_4 = projects.get(i).getRName();
                                        if (TextUtils.isEmpty(rname_4)) {
                                            title_tvfour7.setText(projects.get(i).getName());
                                        } else {
                                            title_tvfour7.setText(projects.get(i).getRName());
                                        }
                                        if (projects.get(i).getRimage().size() != 0) {
                                            ImageUtils.loadImageWithDefault(myguanzhuart_iv4, projects.get(i).getRimage().get(0).getUrl(), R.mipmap.rz_kbt);

                                        } else if (projects.get(i).getImage().size() != 0) {
                                            ImageUtils.loadImageWithDefault(myguanzhuart_iv4, projects.get(i).getImage().get(0).getUrl(), R.mipmap.rz_kbt);
                                        }
                                        location4.setText(projects.get(i).getProvince() + projects.get(i).getCity());
                                    } else if (i == 4) {
                                        // item5
                                        String rname_5 = projects.get(i).getRName();
                                        if (TextUtils.isEmpty(rname_5)) {
                                            title_tvfive7.setText(projects.get(i).getName());
                                        } else {
                                            title_tvfive7.setText(projects.get(i).getRName());
                                        }
                                        if (projects.get(i).getRimage().size() != 0) {
                                            ImageUtils.loadImageWithDefault(myguanzhuart_iv5, projects.get(i).getRimage().get(0).getUrl(), R.mipmap.rz_kbt);

                                        } else if (projects.get(i).getImage().size() != 0) {
                                            ImageUtils.loadImageWithDefault(myguanzhuart_iv5, projects.get(i).getImage().get(0).getUrl(), R.mipmap.rz_kbt);
                                        }
                                        location5.setText(projects.get(i).getProvince() + projects.get(i).getCity());
                                    }
                                }
                                // Each slot opens the project at its fixed index. The index is
                                // read from projects at tap time.
                                rl1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The size guard makes the first slot inert when there are
                                        // no projects; each later slot uses the same check with
                                        // its own index.
                                        if (projects.size() > 0) {
                                            openProjectDetail(projects.get(0));
                                        }
                                    }
                                });

                                rl2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (projects.size() > 1) {
                                            openProjectDetail(projects.get(1));
                                        }
                                    }
                                });
                                rl3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (projects.size() > 2) {
                                            openProjectDetail(projects.get(2));
                                        }
                                    }
                                });
                                rl4.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (projects.size() > 3) {
                                            openProjectDetail(projects.get(3));
                                        }
                                    }
                                });
                                rl5.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (projects.size() > 4) {
                                            openProjectDetail(projects.get(4));
                                        }
                                    }
                                });
                                // The more button is wired on this path only, after the slots, and
                                // opens the first key's link.
                                more_view7.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openBannerLink(context, data7);
                                    }
                                });

                                yx_list_ll7.setVisibility(View.VISIBLE);
                            } else {
                                yx_list_ll7.setVisibility(View.GONE);
                            }
                        } else {
                            yx_list_ll7.setVisibility(View.GONE);
                        }
                    } else {
                        yx_list_ll7.setVisibility(View.GONE);
                    }
                }
                break;
            // Horizontal list of projects rendered with item8_child: cover, name and city plus
            // district, with FirstItemLeftDecoration and the usual type dispatch.
            case R.layout.item_8:
                LinearLayout yx_list_ll8 = findView(R.id.ll_yx_list);
                LinearLayout topll8 = findView(R.id.ll_top);
                TextView title_view8 = findView(R.id.tv_title);
                TextView spec_view8 = findView(R.id.tv_spec);
                TextView more_view8 = findView(R.id.tv_yx_more);
                RecyclerView yx_rv8 = findView(R.id.rv_yx);
                yx_rv8.setNestedScrollingEnabled(false);
                yx_rv8.setFocusable(false);
                LinearLayoutManager manager8 = new LinearLayoutManager(context);
                manager8.setOrientation(LinearLayoutManager.HORIZONTAL);
                yx_rv8.setLayoutManager(manager8);

                final BannerKeyEntity data8 = firstKey;
                if (data8 != null) {
                    BannerDataContentEntity dataContentEntity = data8.getDataContentEntity();
                    if (dataContentEntity != null) {
                        String tv_mp_title = dataContentEntity.getTitle();
                        String tv_mp_spec = dataContentEntity.getSpec();
                        String tv_mp_more = dataContentEntity.getButton_value();
                        if (TextUtils.isEmpty(tv_mp_title)) {
                            topll8.setVisibility(View.GONE);

                        } else {
                            title_view8.setText(tv_mp_title);
                            topll8.setVisibility(View.VISIBLE);
                        }
                        if (TextUtils.isEmpty(tv_mp_spec)) {
                            spec_view8.setVisibility(View.GONE);
                        } else {
                            spec_view8.setText(tv_mp_spec);
                            spec_view8.setVisibility(View.VISIBLE);
                        }
                        if (TextUtils.isEmpty(tv_mp_more)) {
                            more_view8.setVisibility(View.GONE);
                        } else {
                            more_view8.setVisibility(View.VISIBLE);
                            more_view8.setText(tv_mp_more);
                        }

                    }
                    BannerDataEntity z8DataEntity = data8.getData();
                    if (z8DataEntity != null) {
                        List<BannerDataEntity.ItemBean> item = z8DataEntity.getItem();
                        if (item != null && item.size() > 0) {

                            BannerDataEntity.ItemBean itemBean = item.get(0);
                            if (itemBean != null) {
                                List<ProjectItemEntity> zx_youxuan_item = itemBean.getData();
                                if (zx_youxuan_item != null && zx_youxuan_item.size() > 0) {
                                    com.zhy.adapter.recyclerview.MultiItemTypeAdapter<ProjectItemEntity> zx_youxuan_adapter = new com.zhy.adapter.recyclerview.CommonAdapter<ProjectItemEntity>(
                                            context, R.layout.item8_child, zx_youxuan_item) {
                                        @Override
                                        protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, ProjectItemEntity itemBean, int position) {
                                            RoundedImageView myguanzhuart = holder.getView(R.id.riv_cover);
                                            if (itemBean.getRimage().size() != 0) {
                                                ImageUtils.loadImageWithDefault(myguanzhuart, itemBean.getRimage().get(0).getUrl(), R.mipmap.rz_kbt);

                                            } else if (itemBean.getImage().size() != 0) {
                                                ImageUtils.loadImageWithDefault(myguanzhuart, itemBean.getImage().get(0).getUrl(), R.mipmap.rz_kbt);
                                            }
                                            // The null check plus equals("") gives the same result
                                            // as the TextUtils.isEmpty tests used elsewhere: rName
                                            // when it has text, otherwise name.
                                            if (itemBean.getRName() != null) {
                                                if (!itemBean.getRName().equals("")) {
                                                    holder.setText(R.id.tv_title, itemBean.getRName());

                                                } else {
                                                    holder.setText(R.id.tv_title, itemBean.getName());

                                                }
                                            } else {
                                                holder.setText(R.id.tv_title, itemBean.getName());

                                            }

                                            // Here the location is city plus district, unlike
                                            // province plus city in item_4 and item_6.
                                            holder.setText(R.id.tv_city, itemBean.getCity() + itemBean.getDistrict());
                                        }
                                    };
                                    if (yx_rv8.getItemDecorationCount() == 0) {
                                        yx_rv8.addItemDecoration(new FirstItemLeftDecoration(context));

                                    }
                                    yx_rv8.setAdapter(zx_youxuan_adapter);
                                    zx_youxuan_adapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
                                        @Override
                                        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                                            return false;
                                        }

                                        @Override
                                        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                            // Reads from zx_youxuan_item, the list the adapter was
                                            // created with, at the tapped position.
                                            ProjectItemEntity item = zx_youxuan_item.get(position);
                                            if (item.getType() == 1) {
                                                ProjectDetailActivity.start(ActivityTracker.getInstance().getCurrentActivity(), item);
                                            } else if (item.getType() == 3) {
                                                StrictSelectProjectDetailActivity.Launcher.start(ActivityTracker.getInstance().getCurrentActivity(), item.getId());
                                            } else if (item.getType() == 4) {
                                                TicketProjectDetailActivity.TicketLauncher.start(ActivityTracker.getInstance().getCurrentActivity(), item.getId());
                                            } else if (item.getType() == 2) {
                                                ExperienceDetailActivity.Companion.start(ActivityTracker.getInstance().getCurrentActivity(), item.getId());
                                            }else if (item.getType() == 6) {
                                                EnergyProjectDetailActivity.Companion.start(ActivityTracker.getInstance().getCurrentActivity(), item.getId());
                                            }
                                        }
                                    });
                                    more_view8.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            openBannerLink(context, data8);
                                        }
                                    });
                                    yx_list_ll8.setVisibility(View.VISIBLE);
                                } else {
                                    yx_list_ll8.setVisibility(View.GONE);
                                }
                            } else {
                                yx_list_ll8.setVisibility(View.GONE);
                            }
                        } else {
                            yx_list_ll8.setVisibility(View.GONE);
                        }
                    } else {
                        yx_list_ll8.setVisibility(View.GONE);
                    }
                }
                break;
            // Two-column grid of projects from the first ItemEnergy entry, shown with
            // EnergyChildAdapter and true. It reads getItemEnergy, not getItem.
            case R.layout.item_energy:
                LinearLayout yx_list_ll9 = findView(R.id.ll_yx_list);
                LinearLayout topll9 = findView(R.id.ll_top);
                TextView title_view9 = findView(R.id.tv_title);
                TextView spec_view9 = findView(R.id.tv_spec);
                TextView more_view9 = findView(R.id.tv_yx_more);
                RecyclerView yx_rv9 = findView(R.id.rv_yx);
                yx_rv9.setNestedScrollingEnabled(false);
                yx_rv9.setFocusable(false);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
                yx_rv9.setLayoutManager(gridLayoutManager);
                final BannerKeyEntity data9 = firstKey;
                if (data9 != null) {
                    BannerDataContentEntity dataContentEntity = data9.getDataContentEntity();
                    if (dataContentEntity != null) {
                        String tv_mp_title = dataContentEntity.getTitle();
                        String tv_mp_spec = dataContentEntity.getSpec();
                        String tv_mp_more = dataContentEntity.getButton_value();
                        if (TextUtils.isEmpty(tv_mp_title)) {
                            topll9.setVisibility(View.GONE);

                        } else {
                            title_view9.setText(tv_mp_title);
                            topll9.setVisibility(View.VISIBLE);
                        }
                        if (TextUtils.isEmpty(tv_mp_spec)) {
                            spec_view9.setVisibility(View.GONE);
                        } else {
                            spec_view9.setText(tv_mp_spec);
                            spec_view9.setVisibility(View.VISIBLE);
                        }
                        if (TextUtils.isEmpty(tv_mp_more)) {
                            more_view9.setVisibility(View.GONE);
                        } else {
                            more_view9.setVisibility(View.VISIBLE);
                            more_view9.setText(tv_mp_more);
                        }

                    }
                    BannerDataEntity dataEntity = data9.getData();
                    if (dataEntity != null) {
                        List<BannerDataEntity.ItemEnergy> itemEnergy = dataEntity.getItemEnergy();
                        if (itemEnergy != null && itemEnergy.size() > 0) {
                            BannerDataEntity.ItemEnergy energy = itemEnergy.get(0);
                            if (energy != null) {
                                List<ProjectItemEntity> itemEnergyData = energy.getData();
                                // This section needs at least two projects (size > 1). A single
                                // project hides the list block, while the no-price energy section
                                // below accepts one.
                                if (itemEnergyData != null && itemEnergyData.size() > 1) {
                                    BaseQuickAdapter<ProjectItemEntity, BaseViewHolder> energyAdapter =
                                            new EnergyChildAdapter(itemEnergyData, true);
                                    // AlternatingItemDecoration is added once per RecyclerView, as
                                    // in item_2.
                                    if (yx_rv9.getItemDecorationCount() == 0) {
                                        yx_rv9.addItemDecoration(new AlternatingItemDecoration(context));
                                    }
                                    yx_rv9.setAdapter(energyAdapter);
                                    energyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                            ProjectItemEntity item = (ProjectItemEntity) adapter.getItem(position);
                                            if (item.getType() == 1) {
                                                // For type 1 this dispatch passes only the id
                                                // through startById, where the other sections pass
                                                // the whole entity to start. The other types match
                                                // the shared dispatch.
                                                ProjectDetailActivity.startById(ActivityTracker.getInstance().getCurrentActivity(), item.getId());
                                            } else if (item.getType() == 3) {
                                                StrictSelectProjectDetailActivity.Launcher.start(ActivityTracker.getInstance().getCurrentActivity(), item.getId());
                                            } else if (item.getType() == 4) {
                                                TicketProjectDetailActivity.TicketLauncher.start(ActivityTracker.getInstance().getCurrentActivity(), item.getId());
                                            } else if (item.getType() == 2) {
                                                ExperienceDetailActivity.Companion.start(ActivityTracker.getInstance().getCurrentActivity(), item.getId());
                                            } else if (item.getType() == 6) {
                                                EnergyProjectDetailActivity.Companion.start(ActivityTracker.getInstance().getCurrentActivity(), item.getId());
                                            }
                                        }
                                    });
                                    more_view9.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            openBannerLink(context, data9);
                                        }
                                    });
                                    yx_list_ll9.setVisibility(View.VISIBLE);
                                } else {
                                    yx_list_ll9.setVisibility(View.GONE);
                                }
                            } else {
                                yx_list_ll9.setVisibility(View.GONE);
                            }
                        } else {
                            yx_list_ll9.setVisibility(View.GONE);
                        }
                    } else {
                        yx_list_ll9.setVisibility(View.GONE);
                    }
                }
                break;
            // Same as item_energy except that EnergyChildAdapter gets false and a single project
            // is enough to show the list.
            case R.layout.item_energy_noprice:
                LinearLayout yx_list_ll10 = findView(R.id.ll_yx_list);
                LinearLayout topll10 = findView(R.id.ll_top);
                TextView title_view10 = findView(R.id.tv_title);
                TextView spec_view10 = findView(R.id.tv_spec);
                TextView more_view10 = findView(R.id.tv_yx_more);
                RecyclerView yx_rv10 = findView(R.id.rv_yx);
                yx_rv10.setNestedScrollingEnabled(false);
                yx_rv10.setFocusable(false);
                GridLayoutManager gridLayoutManager1 = new GridLayoutManager(context, 2);
                yx_rv10.setLayoutManager(gridLayoutManager1);
                final BannerKeyEntity data10 = firstKey;
                if (data10 != null) {
                    BannerDataContentEntity dataContentEntity = data10.getDataContentEntity();
                    if (dataContentEntity != null) {
                        String tv_mp_title = dataContentEntity.getTitle();
                        String tv_mp_spec = dataContentEntity.getSpec();
                        String tv_mp_more = dataContentEntity.getButton_value();
                        if (TextUtils.isEmpty(tv_mp_title)) {
                            topll10.setVisibility(View.GONE);

                        } else {
                            title_view10.setText(tv_mp_title);
                            topll10.setVisibility(View.VISIBLE);
                        }
                        if (TextUtils.isEmpty(tv_mp_spec)) {
                            spec_view10.setVisibility(View.GONE);
                        } else {
                            spec_view10.setText(tv_mp_spec);
                            spec_view10.setVisibility(View.VISIBLE);
                        }
                        if (TextUtils.isEmpty(tv_mp_more)) {
                            more_view10.setVisibility(View.GONE);
                        } else {
                            more_view10.setVisibility(View.VISIBLE);
                            more_view10.setText(tv_mp_more);
                        }

                    }
                    BannerDataEntity dataEntity = data10.getData();
                    if (dataEntity != null) {
                        List<BannerDataEntity.ItemEnergy> itemEnergy = dataEntity.getItemEnergy();
                        if (itemEnergy != null && itemEnergy.size() > 0) {
                            BannerDataEntity.ItemEnergy energy = itemEnergy.get(0);
                            if (energy != null) {
                                List<ProjectItemEntity> itemEnergyData = energy.getData();
                                // size > 0 here, against size > 1 in the priced energy section.
                                if (itemEnergyData != null && itemEnergyData.size() > 0) {
                                    BaseQuickAdapter<ProjectItemEntity, BaseViewHolder> energyAdapter =
                                            new EnergyChildAdapter(itemEnergyData, false);
                                    if (yx_rv10.getItemDecorationCount() == 0) {
                                        yx_rv10.addItemDecoration(new AlternatingItemDecoration(context));
                                    }
                                    yx_rv10.setAdapter(energyAdapter);
                                    energyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                            ProjectItemEntity item = (ProjectItemEntity) adapter.getItem(position);
                                            if (item.getType() == 1) {
                                                ProjectDetailActivity.startById(ActivityTracker.getInstance().getCurrentActivity(), item.getId());
                                            } else if (item.getType() == 3) {
                                                StrictSelectProjectDetailActivity.Launcher.start(ActivityTracker.getInstance().getCurrentActivity(), item.getId());
                                            } else if (item.getType() == 4) {
                                                TicketProjectDetailActivity.TicketLauncher.start(ActivityTracker.getInstance().getCurrentActivity(), item.getId());
                                            } else if (item.getType() == 2) {
                                                ExperienceDetailActivity.Companion.start(ActivityTracker.getInstance().getCurrentActivity(), item.getId());
                                            } else if (item.getType() == 6) {
                                                EnergyProjectDetailActivity.Companion.start(ActivityTracker.getInstance().getCurrentActivity(), item.getId());
                                            }
                                        }
                                    });
                                    more_view10.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            openBannerLink(context, data10);
                                        }
                                    });
                                    yx_list_ll10.setVisibility(View.VISIBLE);
                                } else {
                                    yx_list_ll10.setVisibility(View.GONE);
                                }
                            } else {
                                yx_list_ll10.setVisibility(View.GONE);
                            }
                        } else {
                            yx_list_ll10.setVisibility(View.GONE);
                        }
                    } else {
                        yx_list_ll10.setVisibility(View.GONE);
                    }
                }
                break;
            // Two-column grid shown with EnergyChildAdapter and false like the no-price energy
            // section, but its projects come from the first ItemBean of getItem, not from
            // getItemEnergy.
            case R.layout.item_9_exchange:
                LinearLayout yx_list_ll11 = findView(R.id.ll_yx_list);
                LinearLayout topll11 = findView(R.id.ll_top);
                TextView title_view11 = findView(R.id.tv_title);
                TextView spec_view11 = findView(R.id.tv_spec);
                TextView more_view11 = findView(R.id.tv_yx_more);
                RecyclerView yx_rv11 = findView(R.id.rv_yx);
                yx_rv11.setNestedScrollingEnabled(false);
                yx_rv11.setFocusable(false);
                GridLayoutManager gridLayoutManager11 = new GridLayoutManager(context, 2);
                yx_rv11.setLayoutManager(gridLayoutManager11);
                final BannerKeyEntity data11 = firstKey;
                if (data11 != null) {
                    BannerDataContentEntity dataContentEntity = data11.getDataContentEntity();
                    if (dataContentEntity != null) {
                        String tv_mp_title = dataContentEntity.getTitle();
                        String tv_mp_spec = dataContentEntity.getSpec();
                        String tv_mp_more = dataContentEntity.getButton_value();
                        if (TextUtils.isEmpty(tv_mp_title)) {
                            topll11.setVisibility(View.GONE);

                        } else {
                            title_view11.setText(tv_mp_title);
                            topll11.setVisibility(View.VISIBLE);
                        }
                        if (TextUtils.isEmpty(tv_mp_spec)) {
                            spec_view11.setVisibility(View.GONE);
                        } else {
                            spec_view11.setText(tv_mp_spec);
                            spec_view11.setVisibility(View.VISIBLE);
                        }
                        if (TextUtils.isEmpty(tv_mp_more)) {
                            more_view11.setVisibility(View.GONE);
                        } else {
                            more_view11.setVisibility(View.VISIBLE);
                            more_view11.setText(tv_mp_more);
                        }

                    }
                    BannerDataEntity dataEntity = data11.getData();
                    if (dataEntity != null) {
                        List<BannerDataEntity.ItemBean> item = dataEntity.getItem();
                        if (item != null && item.size() > 0) {
                            BannerDataEntity.ItemBean itemBean = item.get(0);
                            if (itemBean != null) {
                                List<ProjectItemEntity> itemBeanData = itemBean.getData();
                                if (itemBeanData != null && itemBeanData.size() > 0) {
                                    BaseQuickAdapter<ProjectItemEntity, BaseViewHolder> energyAdapter =
                                            new EnergyChildAdapter(itemBeanData, false);
                                    if (yx_rv11.getItemDecorationCount() == 0) {
                                        yx_rv11.addItemDecoration(new AlternatingItemDecoration(context));
                                    }
                                    yx_rv11.setAdapter(energyAdapter);
                                    energyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                            ProjectItemEntity item = (ProjectItemEntity) adapter.getItem(position);
                                            if (item.getType() == 1) {
                                                ProjectDetailActivity.startById(ActivityTracker.getInstance().getCurrentActivity(), item.getId());
                                            } else if (item.getType() == 3) {
                                                StrictSelectProjectDetailActivity.Launcher.start(ActivityTracker.getInstance().getCurrentActivity(), item.getId());
                                            } else if (item.getType() == 4) {
                                                TicketProjectDetailActivity.TicketLauncher.start(ActivityTracker.getInstance().getCurrentActivity(), item.getId());
                                            } else if (item.getType() == 2) {
                                                ExperienceDetailActivity.Companion.start(ActivityTracker.getInstance().getCurrentActivity(), item.getId());
                                            } else if (item.getType() == 6) {
                                                EnergyProjectDetailActivity.Companion.start(ActivityTracker.getInstance().getCurrentActivity(), item.getId());
                                            }
                                        }
                                    });
                                    more_view11.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            openBannerLink(context, data11);
                                        }
                                    });
                                    yx_list_ll11.setVisibility(View.VISIBLE);
                                } else {
                                    yx_list_ll11.setVisibility(View.GONE);
                                }
                            } else {
                                yx_list_ll11.setVisibility(View.GONE);
                            }
                        } else {
                            yx_list_ll11.setVisibility(View.GONE);
                        }
                    } else {
                        yx_list_ll11.setVisibility(View.GONE);
                    }
                }
                break;
            // Single picture card: the first key's media is loaded into the cover, title and spec
            // are shown or hidden one by one, and tapping the frame opens the first key's link.
            // There is no more button.
            case R.layout.item_single_10:
                FrameLayout item_10 = findView(R.id.fl_banner_layout);
                LinearLayout yx_list_ll12 = findView(R.id.ll_yx_list);
                TextView title_view12 = findView(R.id.tv_title);
                TextView spec_view12 = findView(R.id.tv_spec);
                RoundedImageView rimv= findView(R.id.riv_cover);
                final BannerKeyEntity data12 = firstKey;
                if (data12 != null) {
                    // The media is loaded as soon as a first key exists, even when its content
                    // entity is missing and the block is then hidden.
                    ImageUtils.loadImage(rimv, data12.getMedia());
                    BannerDataContentEntity dataContentEntity = data12.getDataContentEntity();
                    if (dataContentEntity != null) {
                        String tv_mp_title = dataContentEntity.getTitle();
                        String tv_mp_spec = dataContentEntity.getSpec();
                        if (TextUtils.isEmpty(tv_mp_title)) {
                            title_view12.setVisibility(View.GONE);

                        } else {
                            title_view12.setText(tv_mp_title);
                            title_view12.setVisibility(View.VISIBLE);
                        }
                        if (TextUtils.isEmpty(tv_mp_spec)) {
                            spec_view12.setVisibility(View.GONE);
                        } else {
                            spec_view12.setText(tv_mp_spec);
                            spec_view12.setVisibility(View.VISIBLE);
                        }
                        // The block is shown and the frame made clickable only when the content
                        // entity exists; otherwise the whole block is hidden.
                        yx_list_ll12.setVisibility(View.VISIBLE);
                        item_10.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openBannerLink(context, data12);
                            }
                        });
                    } else {
                        yx_list_ll12.setVisibility(View.GONE);
                    }
                } else {
                    yx_list_ll12.setVisibility(View.GONE);
                }
                break;
            // Carousel: DuBanner gets the full key list, with its indicator at bottom centre, and
            // a tap opens the link of the key at the tapped position.
            case R.layout.item_banner_single_4: {
                if (visibleCount > 0) {
                    FrameLayout item_4 = findView(R.id.fl_banner_layout);
                    DuBanner banner = findView(R.id.db_banner);
                    banner.setIndicatorLayoutGravity(Gravity.BOTTOM | Gravity.CENTER);
                    banner.setData(keys);
                    banner.setOnBannerClickListener(new DuBanner.OnBannerClickListener() {
                        @Override
                        public void onBannerClick(View view, int position) {
                            // visibleCount is the list size captured at bind time; positions
                            // outside 0 to visibleCount − 1 are ignored, so a position past the
                            // bound list never reaches keys.get.
                            if (position >= 0 && position < visibleCount) {
                                BannerKeyEntity item = keys.get(position);
                                openBannerLink(context, item);

                            }
                        }
                    });
                }
                break;
            }
            // Single image from the first key. The image view is recorded in viewEntities and
            // given the shared listener, which looks the key up again on each tap.
            case R.layout.item_banner_single_5: {
                if (visibleCount > 0) {
                    FrameLayout item_layout5 = findView(R.id.fl_banner_layout);
                    ImageView iv5 = findView(R.id.iv_image);
                    BannerKeyEntity item = keys.get(0);
                    ImageUtils.loadImage(iv5, item.getMedia());
                    viewEntities.put(iv5, item);
                    iv5.setOnClickListener(bannerClickListener);
                }
                break;
            }
            // Image plus name from the first key; the whole frame is the click target recorded in
            // viewEntities. A missing content entity leaves the text as it was.
            case R.layout.item_banner_single_6: {
                if (visibleCount > 0) {
                    FrameLayout item_layout6 = findView(R.id.fl_banner_layout);
                    ImageView iv6 = findView(R.id.iv_image);
                    TextView txt6 = findView(R.id.tv_text);
                    BannerKeyEntity item = keys.get(0);
                    ImageUtils.loadImage(iv6, item.getMedia());
                    BannerKeyContentEntity content = item.getContentEntity();
                    if (content != null) {
                        txt6.setText(content.getName());
                    }
                    viewEntities.put(item_layout6, item);
                    item_layout6.setOnClickListener(bannerClickListener);

                }

                break;
            }
            // Same carousel setup as single_4, but the frame is looked up before the count check,
            // and the carousel is used only when found.
            case R.layout.item_banner_single_8: {
                FrameLayout item_layout8 = findView(R.id.fl_banner_layout);
                if (visibleCount > 0) {
                    LogUtils.log("------------ single2 : " + viewType);

                    DuBanner banner = findView(R.id.db_banner);
                    // A null DuBanner makes the whole branch skip without error.
                    if (banner != null) {
                        banner.setIndicatorLayoutGravity(Gravity.BOTTOM | Gravity.CENTER);
                        banner.setData(keys);
                        banner.setOnBannerClickListener(new DuBanner.OnBannerClickListener() {
                            @Override
                            public void onBannerClick(View view, int position) {
                                if (position >= 0 && position < visibleCount) {
                                    BannerKeyEntity item = keys.get(position);
                                    openBannerLink(context, item);

                                }
                            }
                        });
                    }
                }
                break;
            }
            // Carousel with its indicator at bottom right, offset by the x16 dimension in pixels;
            // otherwise it follows the single_4 flow.
            case R.layout.item_banner_single_7: {
                if (visibleCount > 0) {
                    FrameLayout item_layout7 = findView(R.id.fl_banner_layout);
                    RCRelativeLayout rc = findView(R.id.rcrl_layout);
                    LogUtils.log("------------ single2 : " + viewType);

                    DuBanner banner = findView(R.id.db_banner);
                    if (banner != null) {
                        banner.setIndicatorLayoutGravity(Gravity.BOTTOM | Gravity.RIGHT);
                        banner.setIndicatorLayoutMargin(context.getResources().getDimensionPixelOffset(R.dimen.x16));
                        banner.setData(keys);
                        banner.setOnBannerClickListener(new DuBanner.OnBannerClickListener() {
                            @Override
                            public void onBannerClick(View view, int position) {
                                if (position >= 0 && position < visibleCount) {
                                    BannerKeyEntity item = keys.get(position);
                                    openBannerLink(context, item);

                                }
                            }
                        });

                    }
                }
                break;
            }
            // Same bottom-right carousel setup as single_7, without the RCRelativeLayout lookup.
            case R.layout.item_banner_single_2: {
                if (visibleCount > 0) {
                    FrameLayout item_layout2 = findView(R.id.fl_banner_layout);
                    LogUtils.log("------------ single2 : " + viewType);

                    DuBanner banner = findView(R.id.db_banner);
                    if (banner != null) {
                        banner.setIndicatorLayoutGravity(Gravity.BOTTOM | Gravity.RIGHT);
                        banner.setIndicatorLayoutMargin(context.getResources().getDimensionPixelOffset(R.dimen.x16));
                        banner.setData(keys);
                        banner.setOnBannerClickListener(new DuBanner.OnBannerClickListener() {
                            @Override
                            public void onBannerClick(View view, int position) {
                                if (position >= 0 && position < visibleCount) {
                                    BannerKeyEntity item = keys.get(position);
                                    openBannerLink(context, item);

                                }
                            }
                        });
                    }
                }
                break;
            }
            // Horizontal list of keys through Single12InBannerAdapter. There is no count check: a
            // null key list reaches the adapter, and then visibleCount is -1, so the guard rejects
            // every tapped position.
            case R.layout.item_banner_single_12:
            {
                FrameLayout layout = findView(R.id.fl_banner_layout);
                RecyclerView list = findView(R.id.rv_yx);
                list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                BaseQuickAdapter<BannerKeyEntity, BaseViewHolder> mAdapter = new Single12InBannerAdapter(keys);
                // A child-click listener, not an item listener, so only child views registered for
                // clicks by the adapter trigger it; the key at that position is then opened.
                mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        if (position >= 0 && position < visibleCount) {
                            BannerKeyEntity item = keys.get(position);
                            openBannerLink(context, item);
                        }
                    }
                });
                list.setAdapter(mAdapter);
                break;
            }
            // Same as single_12 with Single13InBannerAdapter.
            case R.layout.item_banner_single_13:
            {
                FrameLayout layout = findView(R.id.fl_banner_layout);
                RecyclerView list = findView(R.id.rv_yx);
                list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                BaseQuickAdapter<BannerKeyEntity, BaseViewHolder> mAdapter = new Single13InBannerAdapter(keys);
                mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        if (position >= 0 && position < visibleCount) {
                            BannerKeyEntity item = keys.get(position);
                            openBannerLink(context, item);
                        }
                    }
                });
                list.setAdapter(mAdapter);
                break;
            }
            // Header-only section from the first key: title and spec are set as they are, without
            // the empty checks of the other sections, and the more button opens that key's link.
            case R.layout.item_banner_single_14:
            {
                FrameLayout layout = findView(R.id.fl_banner_layout);
                LinearLayout yx_list_ll_a = findView(R.id.ll_yx_list);
                TextView tv_more = findView(R.id.tv_yx_more);
                TextView title = findView(R.id.tv_title);
                TextView spec = findView(R.id.tv_spec);
                final BannerKeyEntity data14 = firstKey;
                if (data14 != null) {
                    BannerDataContentEntity dataContentEntity = data14.getDataContentEntity();
                    if (dataContentEntity != null) {
                        String tv_mp_title = dataContentEntity.getTitle();
                        String tv_mp_spec = dataContentEntity.getSpec();
                        title.setText(tv_mp_title);
                        spec.setText(tv_mp_spec);
                        // The block is shown only with a content entity, and the more listener is
                        // attached only on that path.
                        yx_list_ll_a.setVisibility(View.VISIBLE);
                        tv_more.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openBannerLink(context, data14);
                            }
                        });
                    } else {
                        yx_list_ll_a.setVisibility(View.GONE);
                    }
                } else {
                    yx_list_ll_a.setVisibility(View.GONE);
                }
                break;
            }
            // Same as single_14, with its own local names.
            case R.layout.item_banner_single_15:
            {
                FrameLayout layout = findView(R.id.fl_banner_layout);
                LinearLayout yx_list_ll_b = findView(R.id.ll_yx_list);
                TextView tv_more = findView(R.id.tv_yx_more);
                TextView title = findView(R.id.tv_title);
                TextView spec = findView(R.id.tv_spec);
                final BannerKeyEntity data15 = firstKey;
                if (data15 != null) {
                    BannerDataContentEntity dataContentEntity = data15.getDataContentEntity();
                    if (dataContentEntity != null) {
                        String tv_mp_title = dataContentEntity.getTitle();
                        String tv_mp_spec = dataContentEntity.getSpec();
                        title.setText(tv_mp_title);
                        spec.setText(tv_mp_spec);
                        yx_list_ll_b.setVisibility(View.VISIBLE);
                        tv_more.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openBannerLink(context, data15);
                            }
                        });
                    } else {
                        yx_list_ll_b.setVisibility(View.GONE);
                    }
                } else {
                    yx_list_ll_b.setVisibility(View.GONE);
                }
                break;
            }
            // Single image from the first key; the click re-reads keys.get(0) at tap time from the
            // list captured at bind time.
            case R.layout.item_banner_single_9: {
                if (visibleCount > 0) {
                    ImageView iv_single9 = findView(R.id.iv_single9);
                    final BannerKeyEntity item = keys.get(0);
                    if (item != null) {
                        ImageUtils.loadImage(iv_single9, item.getMedia());
                        iv_single9.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openBannerLink(context, keys.get(0));

                            }
                        });
                    }
                }

                break;
            }
            // Horizontal list of every key through BannerInBannerAdapter in rv_list; child clicks
            // open the key at the position, within the bind-time count.
            case R.layout.item_banner_single_3:
                if (visibleCount > 0) {
                    FrameLayout item_layout3 = findView(R.id.fl_banner_layout);
                    RecyclerView list = findView(R.id.rv_list);
                    list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                    BaseQuickAdapter<BannerKeyEntity, BaseViewHolder> mAdapter = new BannerInBannerAdapter(keys);
                    mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            if (position >= 0 && position < visibleCount) {
                                BannerKeyEntity item = keys.get(position);
                                openBannerLink(context, item);
                            }
                        }
                    });
                    list.setAdapter(mAdapter);

                }
                break;
            // Up to four image slots filled by bindImageBanner; the count check keeps an empty or
            // null list from reaching it.
            case R.layout.item_banner_single_0:
                if (visibleCount > 0) {
                    bindImageBanner(this, visibleCount, keys);
                }
                break;
            // Single card from the first key: image, name, price, spec and state. A null first key
            // leaves the card untouched.
            case R.layout.item_banner_single_1: {
                if (visibleCount > 0) {
                    BannerKeyEntity item = keys.get(0);
                    if (item != null) {
                        FrameLayout item_layout1 = findView(R.id.fl_banner_layout);
                        ImageView iv1 = findView(R.id.iv_image);
                        TextView name1 = findView(R.id.tv_name);
                        TextView price1 = findView(R.id.tv_price);
                        TextView describe1 = findView(R.id.tv_describe);
                        TextView location1 = findView(R.id.tv_location);
                        BannerKeyContentEntity content = item.getContentEntity();
                        ImageUtils.loadImage(iv1, item.getMedia());
                        if (content != null) {
                            name1.setText(content.getName());
                            // The price is shown with String.valueOf, as the raw value with no
                            // PriceFormatter prefix.
                            price1.setText(String.valueOf(content.getPrice()));
                            describe1.setText(content.getSpec());
                            location1.setText(content.getState());
                        } else {
                            name1.setText("");
                            price1.setText("");
                            describe1.setText("");
                            location1.setText("");
                        }
                    }
                }
                break;
            }
            // Image slots filled by bindCircleImageBanner, the circular-image helper.
            case R.layout.item_banner_row_1_col_2_2_0:
                if (visibleCount > 0) {
                    LinearLayout item_layout_0_col2 = findView(R.id.ll_banner_layout);
                    bindCircleImageBanner(this, visibleCount, keys);
                }
                break;
            // Same circular-image helper as the two-column row above; the helper binds at most
            // four slots, whatever the layout has.
            case R.layout.item_banner_row_1_col_3_3_0:
                if (visibleCount > 0) {
                    LinearLayout item_layout_0_col3 = findView(R.id.ll_banner_layout);
                    bindCircleImageBanner(this, visibleCount, keys);
                }
                break;
            // Plain image slots through bindImageBanner.
            case R.layout.item_banner_row_1_col_3_3_1:
                if (visibleCount > 0) {
                    FrameLayout item_layout_1_col3 = findView(R.id.fl_banner_layout);
                    bindImageBanner(this, visibleCount, keys);
                }
                break;

            // Circular image slots; the helper skips any slot whose view lookup returns null, so
            // layouts with fewer slots are handled.
            case R.layout.item_banner_row_2_col_2_4_0:
                if (visibleCount > 0) {
                    bindCircleImageBanner(this, visibleCount, keys);
                }
                break;

            // Plain image slots. With a visibleCount of 3, the helper starts at its case 3 and
            // binds slots 2, 1 and 0.
            case R.layout.item_banner_row_2_col_2_3_0:
                if (visibleCount > 0) {
                    bindImageBanner(this, visibleCount, keys);
                }
                break;
            case R.layout.item_banner_row_2_col_2_4_1: {
                if (visibleCount > 0) {
                    // falls through: a larger count also binds every lower slot
                    switch (visibleCount) {
                        default: {
                            TextView tv_text3 = findView(R.id.tv_text3);
                            // Unlike the image helpers, the key itself is not null-checked here;
                            // only its content entity is, before the name is set.
                            BannerKeyContentEntity content3 = keys.get(3).getContentEntity();
                            if (content3 != null) {
                                tv_text3.setText(content3.getName());
                            }
                            // The text view is recorded in viewEntities even when the content
                            // entity is null, so tapping it still opens that key's link.
                            viewEntities.put(tv_text3, keys.get(3));
                            tv_text3.setOnClickListener(bannerClickListener);
                        }
                        case 3: {
                            TextView tv_text2 = findView(R.id.tv_text2);
                            BannerKeyContentEntity content2 = keys.get(2).getContentEntity();
                            if (content2 != null) {
                                tv_text2.setText(content2.getName());
                            }
                            viewEntities.put(tv_text2, keys.get(2));
                            tv_text2.setOnClickListener(bannerClickListener);
                        }
                        case 2: {
                            TextView tv_text1 = findView(R.id.tv_text1);
                            BannerKeyContentEntity content1 = keys.get(1).getContentEntity();
                            if (content1 != null) {
                                tv_text1.setText(content1.getName());
                            }
                            viewEntities.put(tv_text1, keys.get(1));
                            tv_text1.setOnClickListener(bannerClickListener);
                        }
                        case 1: {
                            TextView tv_text0 = findView(R.id.tv_text0);
                            BannerKeyContentEntity content0 = keys.get(0).getContentEntity();
                            if (content0 != null) {
                                tv_text0.setText(content0.getName());
                            }
                            viewEntities.put(tv_text0, keys.get(0));
                            tv_text0.setOnClickListener(bannerClickListener);
                        }
                    }

                }
                break;
            }
            // Four title and spec pairs filled by fall-through like the text slots above, followed
            // by the circular images for the same keys.
            case R.layout.item_banner_row_2_col_2_4_2: {
                if (visibleCount > 0) {
                    LinearLayout ll_banner_layout = findView(R.id.ll_banner_layout);

                    TextView tv_title0 = findView(R.id.tv_title0);
                    TextView tv_title1 = findView(R.id.tv_title1);
                    TextView tv_title2 = findView(R.id.tv_title2);
                    TextView tv_title3 = findView(R.id.tv_title3);

                    TextView tv_content0 = findView(R.id.tv_content0);
                    TextView tv_content1 = findView(R.id.tv_content1);
                    TextView tv_content2 = findView(R.id.tv_content2);
                    TextView tv_content3 = findView(R.id.tv_content3);

                    // falls through: a larger count also binds every lower slot
                    switch (visibleCount) {
                        default: {
                            BannerKeyEntity banner3 = keys.get(3);
                            if (banner3.getContentEntity() != null) {
                                tv_title3.setText(banner3.getContentEntity().getName());
                                tv_content3.setText(banner3.getContentEntity().getSpec());
                            }
                        }
                        case 3: {
                            BannerKeyEntity banner2 = keys.get(2);
                            if (banner2.getContentEntity() != null) {
                                tv_title2.setText(banner2.getContentEntity().getName());
                                tv_content2.setText(banner2.getContentEntity().getSpec());
                            }
                        }
                        case 2: {
                            BannerKeyEntity banner1 = keys.get(1);
                            if (banner1.getContentEntity() != null) {
                                tv_title1.setText(banner1.getContentEntity().getName());
                                tv_content1.setText(banner1.getContentEntity().getSpec());
                            }
                        }
                        case 1: {
                            BannerKeyEntity banner0 = keys.get(0);
                            if (banner0.getContentEntity() != null) {
                                tv_title0.setText(banner0.getContentEntity().getName());
                                tv_content0.setText(banner0.getContentEntity().getSpec());
                            }
                        }
                    }
                    // The images are bound after the texts, with the same visibleCount, so image
                    // slot i shows keys[i] just like text pair i.
                    bindCircleImageBanner(this, visibleCount, keys);
                }
                break;
            }
            default:
                // Reached by any view type without a case, including the fallback layout that
                // getLayoutId returns for unknown names; it only logs, leaving the row unbound.
                LogUtils.error("------------- \u5e7f\u544a\u6570\u636e\u4e2d\uff0c\u6709\u4e2a\u610f\u6599\u4e4b\u5916\u7684\u7c7b\u578b -----------");
                break;
        }
    }


    /**
     * The layout id doubles as the item view type.
     *
     * @return which layout is used.
     */
    public int getViewType() {
        // Reads the holder's current item view type, which equals its layout resource id because
        // registerItemTypes used each id as its own type.
        return this.holder.getItemViewType();
    }

    /**
     * Registers every known layout id as an item type.
     *
     * @param multiTypeDelegate delegate to register with
     * @return the same delegate
     */
    public static MultiTypeDelegate registerItemTypes(MultiTypeDelegate multiTypeDelegate) {
        // Each layout id is registered as both the type key and the layout, which is what lets
        // bindBanner switch on the view type as a layout id.
        for (int layoutResId : layoutIds) {
            multiTypeDelegate.registerItemType(layoutResId, layoutResId);
        }
        return multiTypeDelegate;
    }



    /**
     * One listener per binder, shared by every slot view. It finds the tapped view's entity in
     * viewEntities by view identity; a view that was never recorded does nothing. It uses the
     * view's own context, not a bind-time one.
     */
    private final View.OnClickListener bannerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BannerKeyEntity entity = viewEntities.get(v);
            if (entity != null) {
                openBannerLink(v.getContext(), entity);
            }
        }
    };

    /**
     * Turns a banner entity's URL into navigation. A null entity or a null or empty URL ends the
     * call early. Otherwise the URL is checked against the scheme array, then for the
     * "countryside" substring, and the matching launch is attempted. Every exception is printed
     * and swallowed, so a failed launch leaves the user on the current screen.
     */
    private void openBannerLink(Context context, BannerKeyEntity entity) {
        if (entity == null) {
            return;
        }
        if (entity.getEncodedUrl() == null || entity.getEncodedUrl().equals("")) {
            return;
        }

        try {
            // A scheme matches when it appears anywhere in the URL, not only as a prefix. The
            // first matching entry builds an ACTION_VIEW intent for the parsed URL, and the loop
            // stops there.
            String[] schemes = context.getResources().getStringArray(R.array.scheme);
            Intent intent = null;
            for (int i = 0; i < schemes.length; i++) {
                if (entity.getEncodedUrl().contains(schemes[i])){
                    Uri uri = Uri.parse(entity.getEncodedUrl());
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    break;
                }


            }

            // When no scheme matched, "yes" is stored under "show" through Hawk and a manual
            // update check is started with true, before the checks below run.
            if (intent == null) {
                Hawk.put("show","yes");
                UpdateManager.getInstance().checkUpdateManually(true);
            }
            // The "countryside" test is done on the URL whether or not a scheme matched. When it
            // succeeds, a GO_TOWN EventMessage carrying the URL is posted on the default EventBus
            // and MainActivity is started with an explicit intent, so any ACTION_VIEW intent built
            // above is not used.
            if (entity.getEncodedUrl().contains("countryside")) {
                EventMessage eventMessage = new EventMessage("GO_TOWN", entity.getEncodedUrl());
                EventBus.getDefault().post(eventMessage);
                Intent gotownIntent = new Intent().setClass(context,MainActivity.class);
                context.startActivity(gotownIntent);
            } else {
                try {
                    // ActivityNotFoundException, thrown when nothing can handle the intent, and
                    // any other exception from the launch are printed and then ignored.
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // The outer catch covers the resource lookup and URL parsing as well as the
            // countryside launch.
            e.printStackTrace();
        }
    }

    /**
     * Fills up to four image slots by fall-through from the count down to 1; the binder argument
     * is this same instance at every call in bindBanner.
     */
    private void bindImageBanner(BannerViewBinder binder, int visibleCount, List<BannerKeyEntity> keys) {
        // falls through: a larger count also binds every lower slot
        switch (visibleCount) {
            // 0 and -1 (empty or null list) bind nothing; callers already check the count first.
            case 0:
            case -1:
                break;
            // Any count of 4 or more lands here: slot 3 gets keys[3], then control falls through
            // to slots 2, 1 and 0. Example: a count of 5 binds keys 0 to 3 and ignores keys[4].
            default: {
                ImageView iv_image3 = binder.findView(R.id.iv_image3);
                BannerKeyEntity banner3 = keys.get(3);
                // A missing view or null key skips just that slot; the others still bind. Each
                // bound slot is recorded in viewEntities and gets the shared listener.
                if (iv_image3 != null && banner3 != null) {
                    ImageUtils.loadImage(iv_image3, banner3.getMedia());
                    viewEntities.put(iv_image3, banner3);
                    iv_image3.setOnClickListener(bannerClickListener);
                }
            }
            case 3: {
                ImageView iv_image2 = binder.findView(R.id.iv_image2);
                BannerKeyEntity banner2 = keys.get(2);
                if (iv_image2 != null && banner2 != null) {
                    ImageUtils.loadImage(iv_image2, banner2.getMedia());
                    viewEntities.put(iv_image2, banner2);
                    iv_image2.setOnClickListener(bannerClickListener);
                }
            }
            case 2: {
                ImageView iv_image1 = binder.findView(R.id.iv_image1);
                BannerKeyEntity banner1 = keys.get(1);
                if (iv_image1 != null && banner1 != null) {
                    ImageUtils.loadImage(iv_image1, banner1.getMedia());
                    viewEntities.put(iv_image1, banner1);
                    iv_image1.setOnClickListener(bannerClickListener);
                }
            }
            case 1: {
                ImageView iv_image0 = binder.findView(R.id.iv_image0);
                BannerKeyEntity banner0 = keys.get(0);
                if (iv_image0 != null && banner0 != null) {
                    ImageUtils.loadImage(iv_image0, banner0.getMedia());
                    viewEntities.put(iv_image0, banner0);
                    iv_image0.setOnClickListener(bannerClickListener);
                }
                // The only break sits after slot 0, so every entry point ends after binding slot
                // 0.
                break;
            }
        }
    }

    /**
     * Same fall-through as bindImageBanner, but the slots are looked up as YLCircleImageView.
     */
    private void bindCircleImageBanner(BannerViewBinder binder, int visibleCount, List<BannerKeyEntity> keys) {
        // falls through: a larger count also binds every lower slot
        switch (visibleCount) {
            case 0:
            case -1:
                break;
            // Counts of 4 or more start here. Example: a count of 2 skips this and case 3, binds
            // slots 1 and 0, and leaves slots 2 and 3 untouched.
            default: {
                YLCircleImageView iv_image3 = binder.findView(R.id.iv_image3);
                BannerKeyEntity banner3 = keys.get(3);
                if (iv_image3 != null && banner3 != null) {
                    ImageUtils.loadImage(iv_image3, banner3.getMedia());
                    viewEntities.put(iv_image3, banner3);
                    iv_image3.setOnClickListener(bannerClickListener);
                }
            }
            case 3: {
                YLCircleImageView iv_image2 = binder.findView(R.id.iv_image2);
                BannerKeyEntity banner2 = keys.get(2);
                if (iv_image2 != null && banner2 != null) {
                    ImageUtils.loadImage(iv_image2, banner2.getMedia());
                    viewEntities.put(iv_image2, banner2);
                    iv_image2.setOnClickListener(bannerClickListener);
                }
            }
            case 2: {
                YLCircleImageView iv_image1 = binder.findView(R.id.iv_image1);
                BannerKeyEntity banner1 = keys.get(1);
                if (iv_image1 != null && banner1 != null) {
                    ImageUtils.loadImage(iv_image1, banner1.getMedia());
                    viewEntities.put(iv_image1, banner1);
                    iv_image1.setOnClickListener(bannerClickListener);
                }
            }
            case 1: {
                YLCircleImageView iv_image0 = binder.findView(R.id.iv_image0);
                BannerKeyEntity banner0 = keys.get(0);
                if (iv_image0 != null && banner0 != null) {
                    ImageUtils.loadImage(iv_image0, banner0.getMedia());
                    viewEntities.put(iv_image0, banner0);
                    iv_image0.setOnClickListener(bannerClickListener);
                }
                break;
            }
        }
    }

    /**
     * Looks up the layout id for a layout name; unknown names map to the last layout.
     *
     * @param name layout name
     * @return layout id
     */
    public static int getLayoutId(String name) {
        // Looks in the cache first. On a miss it scans layoutNames from the start and takes the id
        // at the same index, with equals on the stored name so a null name simply finds no match.
        Integer value = layoutIdCache.get(name);
        if (value == null) {
            int length = layoutNames.length;
            for (int index = 0; index < length; index++) {
                if (layoutNames[index].equals(name)) {
                    value = layoutIds[index];
                    LogUtils.log("------------ " + name + " : " + value);
                    break;
                }
            }
            if (value == null) {
                // Unknown names get the last id. For example, a name not in the array gets the
                // fallback layout, which bindBanner handles only through its default branch. That
                // fallback is cached too, so later calls skip the scan.
                value = layoutIds[length - 1];
            }
            layoutIdCache.put(name, value);
        }
        return value;
    }

    /**
     * Shared type dispatch for the slot layouts (item_6 and item_7). Type 1 passes the whole
     * entity, 3, 4, 2 and 6 pass the id, and any other type does nothing. Screens start from
     * ActivityTracker's current activity.
     */
    private void openProjectDetail(ProjectItemEntity item) {
        if (item.getType() == 1) {
            ProjectDetailActivity.start(ActivityTracker.getInstance().getCurrentActivity(), item);
        } else if (item.getType() == 3) {
            StrictSelectProjectDetailActivity.Launcher.start(ActivityTracker.getInstance().getCurrentActivity(), item.getId());
        } else if (item.getType() == 4) {
            TicketProjectDetailActivity.TicketLauncher.start(ActivityTracker.getInstance().getCurrentActivity(), item.getId());
        } else if (item.getType() == 2) {
            ExperienceDetailActivity.Companion.start(ActivityTracker.getInstance().getCurrentActivity(), item.getId());
        } else if (item.getType() == 6) {
            EnergyProjectDetailActivity.Companion.start(ActivityTracker.getInstance().getCurrentActivity(), item.getId());
        }
    }
}
