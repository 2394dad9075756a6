/*
 * Shows a paged list of the users who praised one project, with the project taken from the
 * launching intent. loadData asks for the first page with a null cursor, and onLoadMore passes the
 * id of the last loaded entry as the cursor for the next page. The reply clears the shared list
 * only on a first-page load, then appends the new rows, and reports the end of data when a page
 * comes back empty. Row taps open a user or shop page depending on the user's cer_type, and
 * child-view taps go through FollowPresenter and then redraw that one row.
 */
package com.nordator.miaoke.ui.discover;

import android.os.Bundle;
import android.view.View;

import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsListActivity;
import com.nordator.miaoke.discover.item.FollowPresenter;
import com.nordator.miaoke.entities.IdUserEntity;
import com.nordator.miaoke.entities.ProjectItemEntity;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.ProjectPraiseListResult;
import com.nordator.miaoke.ui.users.UserHomeActivity;
import com.nordator.miaoke.ui.users.adapters.OtherUserAdapter;
import com.nordator.miaokecore.bases.ValueHolder;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProjectPraiseActivity extends AbsListActivity implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Assigned in initData from the PROJECT_INFO extra. If it stays null, loadPraiseList returns
     * without a request and the list stays empty.
     */
    private ProjectItemEntity projectInfo;
    /**
     * The adapter built in createAdapter holds this same list, and the callbacks change it in
     * place, so it is final and must never be replaced with a new list.
     */
    private final List<IdUserEntity> praiseUsers = new ArrayList<>();

    /**
     * A null lastId means a first-page load. Any other value is the id of the last row already
     * shown, used as the paging cursor.
     */
    private void loadPraiseList(final Integer lastId) {
        if (this.projectInfo == null) {
            return;
        }
        ApiClient.getService().getItemPraisers(this.projectInfo.getId(), lastId)
                 .enqueue(new ApiCallback<NormalResult<ProjectPraiseListResult>>() {

                     @Override
                     public void handleError(int errorCorde, ErrorResult.ErrorBean er) {
                         super.handleError(errorCorde, er);
                         onLoadMoreFailed();
                     }

                     @Override
                     public void onSuccess(int responseCorde, NormalResult<ProjectPraiseListResult> response) {
                         // The clear happens when the reply arrives rather than before the
                         // request, so old rows stay visible during a refresh and are then
                         // replaced instead of duplicated.
                         if (lastId == null) {
                             praiseUsers.clear();
                         }
                         if (response != null) {
                             ProjectPraiseListResult result = response.getData();
                             if (result != null) {
                                 // This local shadows the field of the same name, which is why the
                                 // append below qualifies the field with
                                 // ProjectPraiseActivity.this.
                                 List<IdUserEntity> praiseUsers = result.getPraise();
                                 // Paging ends only on an empty page. With two full pages of rows,
                                 // the third onLoadMore call gets an empty reply and passes true
                                 // here.
                                 if (praiseUsers == null || praiseUsers.size() == 0) {
                                     onLoadMoreDone(true);
                                     return;
                                 } else {
                                     ProjectPraiseActivity.this.praiseUsers.addAll(praiseUsers);
                                 }
                             }
                         }
                         // Also reached when the response or its data is null, which reports that
                         // more data may follow.
                         onLoadMoreDone(false);
                     }
                 });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A missing extra leaves projectInfo null, so every later load does nothing.
        this.projectInfo = (ProjectItemEntity) this.getIntent()
                                                   .getSerializableExtra("PROJECT_INFO");
        super.initData(savedInstanceState);

        setTitle("赞");
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        OtherUserAdapter<IdUserEntity> adapter = new OtherUserAdapter<>(this.praiseUsers);
        adapter.setOnItemChildClickListener(this);
        return adapter;
    }

    @Override
    protected void onLoadMore() {
        int size = this.praiseUsers.size();
        if (size > 0) {
            // The cursor is the id of the last row; with an empty list no request is sent at all.
            loadPraiseList(this.praiseUsers.get(size - 1)
                                           .getId());
        }
    }

    @Override
    protected void onItemClick(int position) {
        IdUserEntity info = (IdUserEntity) this.getItemAt(position);
        UserEntity user = info.getUser();
        // cer_type values 0, 10 and 20 open the user home page, 30 opens the shop page keyed by
        // the user id as a string, and any other value does nothing.
        int cer_type = user.getCer_type();
        switch (cer_type) {
            case 0:
            case 10:
            case 20:
                UserHomeActivity.start(this.activity, user);
                break;
            case 30:
                ProjectShopActivity.startWithUserId(this.activity, String.valueOf(user.getUserid()));
                break;
        }
    }

    @Override
    protected void initItemDecoration() {

    }

    @Override
    protected void loadData() {
        this.loadPraiseList(null);
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The null check skips positions that have no item behind them.
        final IdUserEntity selected = (IdUserEntity) this.getItemAt(position);
        if (selected != null) {
            new FollowPresenter() {
                @Override
                public void onResult(ValueHolder valueHolder) {
                    // Only the tapped row is redrawn to show the new follow state; the list is not
                    // reloaded.
                    adapter.notifyItemChanged(position);
                }
            }.onUserClick(activity, recyclerView, selected.getUser());
        }
    }
}
