/*
 * Binds a mixed list into a multi-type RecyclerView. A wrapper entry that carries a project
 * becomes a row with the shop's avatar and name, a location, the cover image and the project name.
 * A wrapper without a project gets a deleted placeholder, and banners are bound by
 * BannerViewBinder. The constructor's delegate chooses a layout id per entry, and convert branches
 * on that id through BannerViewBinder.getViewType. Tapping the location opens the map screen for
 * that project.
 */
package com.nordator.miaoke.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.entities.BannerEntity;
import com.nordator.miaoke.entities.F2kProject;
import com.nordator.miaoke.entities.ProjectItemEntity;
import com.nordator.miaoke.entities.ProjectShopEntity;
import com.nordator.miaoke.ui.banner.BannerViewBinder;
import com.nordator.miaoke.ui.discover.ProjectMapActivity;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;
import com.nordator.miaokecore.recyclerview.adapter.util.MultiTypeDelegate;
import com.nordator.miaokecore.utils.LogUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ProjectAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public ProjectAdapter(List<T> data) {
        super(data);

        // Layout ids act as view types. A null item gives the deleted placeholder, a present item
        // gives item_project, a banner gets the layout for its style, and anything else gets
        // item_just_in_case.
        MultiTypeDelegate<T> delegate = new MultiTypeDelegate<T>() {
            @Override
            protected int getItemType(Object entity) {
                if (entity instanceof F2kProject) {
                    if (((F2kProject) entity).getItem() == null) {
                        return R.layout.item_collect_deleted;
                    } else {
                        return R.layout.item_project;
                    }

                } else if (entity instanceof BannerEntity) {
                    return BannerViewBinder.getLayoutId(((BannerEntity) entity).getStyle());
                }
                return R.layout.item_just_in_case;
            }
        };

        // registerItemTypes returns the delegate, so the placeholder and project layouts are
        // chained onto the banner registrations.
        BannerViewBinder.registerItemTypes(delegate)
                .registerItemType(R.layout.item_collect_deleted, R.layout.item_collect_deleted)
                .registerItemType(R.layout.item_project, R.layout.item_project);

        setMultiTypeDelegate(delegate);

    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        BannerViewBinder binder = new BannerViewBinder(helper);
        if (binder.getViewType() == R.layout.item_project) {
            // These listeners are registered before the null checks, so the clickable children are
            // wired even when no data is bound.
            helper.addOnClickListener(R.id.ll_user_layout);
            helper.addOnLongClickListener(R.id.ll_item_layout);
            if (item != null) {

                CircleImageView civ_avatar = helper.getView(R.id.civ_avatar);
                TextView tv_nickname = helper.getView(R.id.tv_nickname);
                TextView tv_location = helper.getView(R.id.tv_location);
                ImageView iv_image = helper.getView(R.id.iv_image);
                TextView tv_project = helper.getView(R.id.tv_project);

                final ProjectItemEntity boutiqueProject = ((F2kProject) item).getItem();
                // The item is read again from the wrapper and rechecked before any view is filled.
                if (boutiqueProject != null) {

                    ProjectShopEntity projectShop = boutiqueProject.getShop();

                    if (projectShop != null) {
                        // "-320" is inserted into the avatar URL through CommonUtils.insertSuffix
                        // before loading.
                        String avatar = CommonUtils.insertSuffix(projectShop.getAvatar(), "-320");
                        ImageUtils.loadAvatar(civ_avatar, avatar);
                        tv_nickname.setText(projectShop.getName());
                        String district = boutiqueProject.getDistrict();
                        // The district is shown when it is non-empty, otherwise the city. For
                        // example, an empty district with city "Hangzhou" shows "Hangzhou".
                        tv_location.setText(TextUtils.isEmpty(district) ? boutiqueProject.getCity() : district);
                    }

                    String image = boutiqueProject.getCover();
                    ImageUtils.loadImage(iv_image, image);

                    tv_project.setText(boutiqueProject.getName());

                    // boutiqueProject is final so this listener can capture it. The listener is
                    // set even when the shop is absent.
                    tv_location.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ProjectMapActivity.start(mContext, boutiqueProject.getId());
                        }
                    });
                }
            }
        } else {
            if (item instanceof BannerEntity) {
                BannerEntity banner = (BannerEntity) item;
                binder.bindBanner(mContext, banner);
            } else {
                // Anything that is not a banner, including the deleted placeholder, is only
                // logged.
                LogUtils.log("------------- 有个意料之外的类型 -----------");
            }
        }
    }

}
