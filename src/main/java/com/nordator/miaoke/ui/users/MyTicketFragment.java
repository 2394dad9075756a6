/*
 * Lists the user's favourites fetched with getFavoriteItems(..., 4) in a ProjectTicketAdapter,
 * paging by the id of the last row held. AbsListFragment invokes initAdapter, then reload or
 * loadMore, which both funnel into loadData. loadData appends to mList and reports the outcome
 * through notifyDataSetChanged or loadFailure. Row child clicks lead to the shop, to a detail
 * screen picked by item type, or to a server-side delete followed by local removal of the row.
 */
package com.nordator.miaoke.ui.users;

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

public class MyTicketFragment extends AbsListFragment implements BaseQuickAdapter.OnItemChildClickListener,BaseQuickAdapter.OnItemChildLongClickListener{

    /**
     * Shared by loadData, delete and the adapter built in initAdapter; any change here is followed
     * by a notify call so the adapter reflects it.
     */
    private final List<FavoriteProjectEntity> mList = new ArrayList<>();
    private ProjectTicketAdapter<FavoriteProjectEntity> adapter;

    /**
     * Sends the removal and waits: on an OK result the row goes, on any other result only a
     * failure toast is shown.
     */
    private void delete(final FavoriteProjectEntity entity, final int position) {
        if (entity==null){
            return;
        }
        ApiClient.getService().deleteItemFavorite(entity.getId(),1).enqueue(new ApiCallback<MessageResult>() {
            @Override
            public void onSuccess(int code, MessageResult result) {
                if(ResultUtils.isOkResult(result)){
                    ToastUtils.show(mActivity, "删除收藏成功");
                    // The row's position is looked up when the reply arrives.
                    int index = mList.indexOf(entity);
                    // mList may have changed while the request was pending. A reload that cleared
                    // it makes indexOf return -1 and skips the removal, and a row shifted by
                    // another deletion is removed at its current index.
                    if (index >= 0) {
                        mList.remove(index);
                        adapter.notifyItemRemoved(index);
                        adapter.notifyItemChanged(index);
                    }
                } else {
                    ToastUtils.show(mActivity, "删除收藏失败");
                }
            }
        });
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
        // Paging needs a last row, so an empty list requests nothing. With 30 rows the cursor is
        // mList.get(29).getId().
        if(mList.size()>0){
            loadData(mList.get(mList.size()-1).getId());
        }
    }

    @Override
    protected void reload() {
        // The null cursor marks a fresh load: onSuccess clears mList before adding the first page.
        loadData(null);
    }

    @Override
    protected void recyclerViewOtherSetup() {

    }

    private void deleteCollection(final FavoriteProjectEntity entity) {
        // Shows a PickerDialogCenter anchored on mRvList with one "删除" entry; choosing it calls
        // delete with the picker's selected position.
        new PickerDialogCenter(mActivity, false , new PickerDialogCenter.PickerItemListener() {
            @Override
            public void onItemSelected(CharSequence title, int position) {
                delete(entity,position);
            }
        },"删除").showAtLocation(mRvList);
    }

    @Override
    protected void onItemClick(int position) {

    }

    private void loadData(final String lastId) {
        ApiClient.getService().getFavoriteItems(lastId,4).enqueue(new ApiCallback<NormalResult<FavoriteProjectListResult>>() {

            @Override
            public void handleError(int code, ErrorResult.ErrorBean error) {
                // The base error handling runs, then loadFailure reports the failure to
                // AbsListFragment; mList is left as it was.
                super.handleError(code, error);
                loadFailure();
            }

            @Override
            public void onSuccess(int code, NormalResult<FavoriteProjectListResult> result) {
                // The clear happens only once a reply has arrived, so a reload that fails keeps
                // the old rows.
                if(lastId==null){
                    mList.clear();
                }
                if (result!=null){
                    FavoriteProjectListResult listResult = result.getData();
                    if(listResult!=null){
                        List<FavoriteProjectEntity> list = listResult.getFavorite();
                        // A null or empty page ends with true instead of false; the empty-view
                        // layout appears only when mList is empty at this point, e.g. after a
                        // reload returned nothing.
                        if(list==null||list.size()<=0){
                            if (mList.size() == 0) {
                                adapter.setEmptyView(R.layout.layout_collect_empty);
                            }
                            notifyDataSetChanged(true);
                            return;
                        } else {
                            mList.addAll(list);
                        }
                    }
                }
                // A null result or null data also lands here, adding no rows; a reload has already
                // emptied the list on that path.
                notifyDataSetChanged(false);
            }
        });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The position's item is cast to FavoriteProjectEntity; if it or its nested item is null,
        // the click does nothing for any child view.
        FavoriteProjectEntity current = (FavoriteProjectEntity) getItem(position);
        if (current == null || current.getItem() == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.civ_user:
                ProjectShopActivity.startWithShop(mActivity,current.getItem().getShop());
                break;
            case R.id.ll_item_layout:
                Object object = getItem(position);
                if (object instanceof FavoriteProjectEntity) {
                    ProjectItemEntity projectEntity = ((FavoriteProjectEntity) object).getItem();
                    if (projectEntity == null) {
                        return;
                    }
                    // Types 4, 3 and 2 open their detail screens by id; type 1 and every other
                    // type open ProjectDetailActivity with the whole entity.
                    if(projectEntity.getType()==4){
                        TicketProjectDetailActivity.TicketLauncher.start(mActivity,projectEntity.getId());
                    }else if (projectEntity.getType()==3){
                        StrictSelectProjectDetailActivity.Launcher.start(mActivity,projectEntity.getId());
                    }else if (projectEntity.getType()==2){
                        ExperienceDetailActivity.Companion.start(mActivity,projectEntity.getId());
                    }else {
                        ProjectDetailActivity.start(mActivity, projectEntity);
                    }
                }
                break;
            case R.id.swipe_delete:
                // The swipe action deletes at once; the confirmation picker is not shown.
                delete(current, position);
                break;
        }
    }

    @Override
    public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        FavoriteProjectEntity current = (FavoriteProjectEntity) getItem(position);
        // True only for a row that has an entity, which marks the long click as handled without
        // running any action.
        return current != null;
    }

}
