/*
 * Lists the users who follow the current user, one page at a time. loadFans fetches from
 * getBeingFollowedUsers, using the id of the last loaded entry as the cursor, and appends to
 * fansList, which backs OtherUserAdapter. loadData starts from the first page and onLoadMore
 * continues from the last entry. Child clicks on a row go to FollowPresenter and then refresh that
 * row, row clicks open a profile or a shop depending on cer_type, and the toolbar's search icon
 * opens the fans search.
 */
package com.nordator.miaoke.ui.users;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsListActivity;
import com.nordator.miaoke.bases.ToolbarFactory;
import com.nordator.miaoke.discover.item.FollowPresenter;
import com.nordator.miaoke.entities.FansUserEntity;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.entities.results.FansUserListResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.ui.discover.ProjectShopActivity;
import com.nordator.miaoke.ui.users.adapters.OtherUserAdapter;
import com.nordator.miaokecore.bases.ValueHolder;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyFansActivity extends AbsListActivity implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Backing list shared with fansAdapter: loadFans clears or appends it, and onLoadMore reads
     * the id of its last entry.
     */
    private final List<FansUserEntity> fansList = new ArrayList<>();

    private OtherUserAdapter<FansUserEntity> fansAdapter;

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);

        showColorStatusBar(R.color.color_title_background);

        if (fansAdapter != null) {
            // The empty layout is set but turned off until loadFans receives an empty page, so it
            // cannot show before the first load.
            fansAdapter.setEmptyView(R.layout.layout_empty_fans);

            fansAdapter.isUseEmpty(false);
        }

        setTitle("我的粉丝");


    }

    @Override
    protected Toolbar createToolbar(ViewGroup parent) {
        // The right-hand search image opens SearchIdolAndFansActivity in fans mode.
        return ToolbarFactory.createRightImageBar(this, parent, R.mipmap.icon_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchIdolAndFansActivity.openFansSearch(activity);
            }
        });
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // Only child clicks are routed back to this activity; row clicks arrive through
        // onItemClick.
        fansAdapter = new OtherUserAdapter<>(fansList);
        fansAdapter.setOnItemChildClickListener(this);
        return fansAdapter;
    }

    @Override
    protected void initItemDecoration() {

    }

    @Override
    protected void loadData() {
        loadFans(null);
    }

    private void loadFans(final Integer lastId) {
        ApiClient.getService().getBeingFollowedUsers(lastId).enqueue(new ApiCallback<NormalResult<FansUserListResult>>() {
            @Override
            public void onSuccess(int code, NormalResult<FansUserListResult> result) {
                List<FansUserEntity> fans;
                if (result != null) {
                    FansUserListResult data = result.getData();
                    if (data != null) {
                        fans = data.getBeingfollowed();
                        // A null lastId makes this the first page, so older entries are cleared;
                        // this happens only once data has arrived.
                        if (lastId == null) {
                            fansList.clear();
                        }

                        // A missing or empty page enables the empty view and passes true to
                        // onLoadMoreDone, while an appended page passes false.
                        if (fans == null || fans.size() == 0) {
                            fansAdapter.isUseEmpty(true);
                            onLoadMoreDone(true);

                            // The replacement empty layout is used only when no fans are loaded at
                            // all.
                            if (fansList.size() == 0) {
                                fansAdapter.setEmptyView(R.layout.layout_fans_empty);
                            }
                            return;
                        }

                        fansList.addAll(fans);

                        onLoadMoreDone(false);
                    }
                }
            }
        });
    }

    @Override
    protected void onLoadMore() {
        int size = fansList.size();
        if (size > 0) {
            loadFans(fansList.get(size - 1).getId());
        } else {
            // With no loaded entries there is no cursor, so the load-more attempt is reported as
            // failed instead of being requested.
            onLoadMoreFailed();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        final FansUserEntity item = (FansUserEntity) getItemAt(position);
        if (item != null) {
            new FollowPresenter() {
                @Override
                public void onResult(ValueHolder holder) {
                    // Whatever the presenter's result, the clicked row is only refreshed here,
                    // never removed.
                    adapter.notifyItemChanged(position);
                }

            }.onUserClick(activity, recyclerView, item.getUser());
        }
    }

    @Override
    protected void onItemClick(int position) {
        UserEntity user = ((FansUserEntity) getItemAt(position)).getUser();
        int cer_type = user.getCer_type();
        // cer_type 0, 10 and 20 open UserHomeActivity; 30 opens ProjectShopActivity with the user
        // id as a string; any other value opens nothing.
        if (cer_type == 0 || cer_type == 10 || cer_type == 20) {
            UserHomeActivity.start(activity, user);
        } else if (cer_type == 30) {
            ProjectShopActivity.startWithUserId(activity, String.valueOf(user.getUserid()));
        }
    }
}
