/*
 * Shows the user's saved favorites of kind 2 as a paged list with swipe-to-delete. reload fetches
 * the first page with a null cursor, and loadMore passes the id of the last loaded item, e.g. with
 * 10 items it sends the id at index 9. Row taps are handled as child clicks: the avatar opens the
 * shop, the body opens a detail screen chosen by the item's type, and the swipe action calls
 * delete. The fragment, its adapter and the network replies all share mList.
 */
package com.nordator.miaoke.ui.users.order;

import android.view.View;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsListFragment;
import com.nordator.miaoke.commons.ResultUtils;
import com.nordator.miaoke.entities.FavoriteProjectEntity;
import com.nordator.miaoke.entities.ProjectItemEntity;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.FavoriteProjectListResult;
import com.nordator.miaoke.entities.results.MessageResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.ui.adapter.ProjectTicketAdapter;
import com.nordator.miaoke.ui.discover.ExperienceDetailActivity;
import com.nordator.miaoke.ui.discover.ProjectDetailActivity;
import com.nordator.miaoke.ui.discover.ProjectShopActivity;
import com.nordator.miaoke.ui.discover.StrictSelectProjectDetailActivity;
import com.nordator.miaoke.ui.discover.TicketProjectDetailActivity;
import com.nordator.miaoke.widgets.alert.PickerDialogCenter;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ExperienceFragment extends AbsListFragment implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemChildLongClickListener {
    private ProjectTicketAdapter<FavoriteProjectEntity> adapter;
    /**
     * Backs the adapter; pages are appended to it and deletions remove from it.
     */
    private final List<FavoriteProjectEntity> mList = new ArrayList<>();

    @Override
    protected void recyclerViewOtherSetup() {

    }

    @Override
    protected BaseQuickAdapter initAdapter() {
        adapter = new ProjectTicketAdapter<>(mList);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemChildLongClickListener(this);
        return adapter;
    }

    @Override
    protected void loadMore() {
        // Nothing is requested while the list is empty; the first page has to come from reload.
        if (mList.size() > 0) {
            loadData(mList.get(mList.size() - 1).getId());
        }
    }

    @Override
    protected void onItemClick(int position) {

    }

    @Override
    protected void reload() {
        loadData(null);
    }

    /**
     * A null min_id means the first page, so the success branch clears the list before adding.
     */
    private void loadData(String min_id) {
        ApiClient.getService().getFavoriteItems(min_id, 2).enqueue(new ApiCallback<NormalResult<FavoriteProjectListResult>>() {
            @Override
            public void handleError(int i, ErrorResult.ErrorBean errorBean) {
                super.handleError(i, errorBean);
                // Calls the default error handling first, then tells the base list that the load
                // failed.
                loadFailure();
            }

            @Override
            public void onSuccess(int bizCode, NormalResult<FavoriteProjectListResult> response) {
                if (min_id == null) {
                    mList.clear();
                }
                if (response != null) {
                    FavoriteProjectListResult data = response.getData();
                    if (data != null) {
                        List<FavoriteProjectEntity> list = data.getFavorite();
                        // An empty or missing page sets the collect-empty layout only when nothing
                        // is loaded at all, then reports true and returns. A page with items, or a
                        // null response or null data, ends with false.
                        if (list != null && list.size() > 0) {
                            mList.addAll(list);
                        } else {
                            if (mList.size() == 0) {
                                adapter.setEmptyView(R.layout.layout_collect_empty);
                            }
                            notifyDataSetChanged(true);
                            return;
                        }
                    }
                }
                notifyDataSetChanged(false);
            }
        });
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Rows without an entity or without the nested item ignore every child click.
        FavoriteProjectEntity projectEntity = (FavoriteProjectEntity) getItem(position);
        if (projectEntity == null || projectEntity.getItem() == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.civ_user:
                ProjectShopActivity.startWithShop(mActivity, projectEntity.getItem().getShop());
                break;
            case R.id.ll_item_layout:
                Object item = getItem(position);
                if (item instanceof FavoriteProjectEntity) {
                    ProjectItemEntity entity = ((FavoriteProjectEntity) item).getItem();
                    if (entity == null) {
                        return;
                    }

                    // Types 1 to 4 each open their own detail screen; type 1 passes the whole
                    // entity, the others only its id, and any other type does nothing.
                    if (entity.getType() == 1) {
                        ProjectDetailActivity.start(mActivity, entity);
                    } else if (entity.getType() == 3) {
                        StrictSelectProjectDetailActivity.Launcher.start(mActivity, entity.getId());
                    } else if (entity.getType() == 4) {
                        TicketProjectDetailActivity.TicketLauncher.start(mActivity, entity.getId());
                    } else if (entity.getType() == 2) {
                        ExperienceDetailActivity.Companion.start(mActivity, entity.getId());
                    }
                }
                break;

            case R.id.swipe_delete:
                delete(projectEntity, position);
                break;
        }
    }

    private void delete(FavoriteProjectEntity item, int position) {
        if (item == null) return;
        // The item is removed from the list only after an ok result. Its position is looked up
        // when the reply arrives.
        ApiClient.getService().deleteItemFavorite(item.getId(), 1).enqueue(new ApiCallback<MessageResult>() {
            @Override
            public void onSuccess(int bizCode, MessageResult response) {
                if (ResultUtils.isOkResult(response)) {
                    ToastUtils.show(mActivity, "删除收藏成功");
                    // Looking the item up by identity at reply time covers rows removed or added
                    // while the request was in flight; if it is already gone, nothing changes.
                    int index = mList.indexOf(item);
                    if (index >= 0) {
                        mList.remove(index);
                        adapter.notifyItemRemoved(index);
                        // After the removal, the row that moved into this index is bound again.
                        adapter.notifyItemChanged(index);
                    }
                } else {
                    ToastUtils.show(mActivity, "删除收藏失败");
                }
            }
        });
    }

    @Override
    public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        FavoriteProjectEntity projectEntity = (FavoriteProjectEntity) getItem(position);
        // Returning true consumes the long press for any row with an entity, so it is not also
        // treated as a click; no other action is taken.
        return projectEntity != null;
    }


    private void deleteCollection(final FavoriteProjectEntity item) {
        // Shows a centered picker with a single delete option over the list, and a selection
        // passes this favorite to delete.
        new PickerDialogCenter(mActivity, false, new PickerDialogCenter.PickerItemListener() {
            @Override
            public void onItemSelected(CharSequence option, int position) {
                delete(item, position);
            }
        },"删除").showAtLocation(mRvList);
    }
}
