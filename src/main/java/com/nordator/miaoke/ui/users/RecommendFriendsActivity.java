/*
 * Shows up to 100 randomly chosen users fetched with getRandomUsers, held in userList and shown
 * through OtherUserAdapter. Each row's child click follows or unfollows that user through a
 * FollowPresenter and then redraws the row. tv_all runs a follow for every listed user whose
 * follow_state is 0. A row click opens a user page or a project shop according to cer_type.
 * Pull-to-refresh is disabled, so lists come from loadData and onLoadMore.
 */
package com.nordator.miaoke.ui.users;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsListActivity;
import com.nordator.miaoke.discover.item.FollowPresenter;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.UserListResult;
import com.nordator.miaoke.ui.discover.ProjectShopActivity;
import com.nordator.miaoke.ui.users.adapters.OtherUserAdapter;
import com.nordator.miaokecore.bases.ValueHolder;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class RecommendFriendsActivity extends AbsListActivity implements BaseQuickAdapter.OnItemChildClickListener {

    private final List<UserEntity> userList = new ArrayList<>();
    private OtherUserAdapter<UserEntity> userAdapter;
    private TextView tvAll;

    private void loadUsers(final Integer cer_type, final Integer sorter) {
        // A non-empty reply replaces the whole list. An empty one asks again, once, with no
        // cer_type and sorter 0, leaving the list as it was.
        ApiClient.getService().getRandomUsers(100, sorter, cer_type).enqueue(new ApiCallback<NormalResult<UserListResult>>() {
            @Override
            public void handleError(int errorCode, ErrorResult.ErrorBean errorBean) {
                // A failure only marks the load as failed, leaving the current list in place.
                onLoadMoreFailed();
            }

            @Override
            public void onSuccess(int successCode, NormalResult<UserListResult> normalResult) {
                if (normalResult != null) {
                    UserListResult result = normalResult.getData();
                    if (result != null) {
                        List<UserEntity> list = result.getUsers();
                        // Example: loadUsers(null, 1) gets an empty list and retries with (null,
                        // 0). If that is empty too, the guard is false and loading ends with the
                        // list unchanged, so at most one retry happens.
                        if ((list == null || list.size()==0) && !(cer_type == null && sorter != null && sorter == 0)) {
                            loadUsers(null, 0);
                        } else if (list == null || list.size()==0) {
                            onLoadMoreDone(true);
                        } else {
                            userList.clear();
                            userList.addAll(list);
                            onLoadMoreDone(true);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        showColorStatusBar(R.color.color_white);
        // Refreshing is switched off here, and lists are loaded through loadData and onLoadMore.
        refreshLayout.setRefreshing(false);
        refreshLayout.setEnabled(false);

        findViewById(R.id.img_colse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.activity_out, R.anim.activity_back);
            }
        });

        tvAll = (TextView) findViewById(R.id.tv_all);
        tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each user with follow_state 0 gets its own presenter, and every result calls
                // onLoadMoreDone(true) to redraw the list.
                for (int i = 0; i < userList.size(); i++) {
                    final UserEntity entity = userList.get(i);
                    if (entity != null && entity.getFollow_state() == 0) {
                        FollowPresenter followPresenter = new FollowPresenter() {
                            @Override
                            public void onResult(ValueHolder valueHolder) {
                                onLoadMoreDone(true);
                            }
                        };
                        followPresenter.onUserClick(activity, recyclerView, entity);
                    }
                }
            }
        });
    }

    @Override
    protected Toolbar createToolbar(ViewGroup parent) {
        return null;
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // Top margins are turned off, and child clicks go to onItemChildClick below.
        userAdapter = new OtherUserAdapter<>(userList);
        userAdapter.setTopMarginEnabled(false);
        userAdapter.setOnItemChildClickListener(this);
        return userAdapter;
    }

    @Override
    protected void initItemDecoration() {
    }

    @Override
    protected void onLoadMore() {
        // Same request as loadData, so a load-more replaces the list instead of appending to it.
        loadUsers(null, 1);
    }

    @Override
    protected void onItemClick(int position) {
        UserEntity entity = (UserEntity) getItemAt(position);
        int cer_type = entity.getCer_type();
        // cer_type 0, 10 and 20 open the user's home page, and 30 opens the project shop by user
        // id. Other values do nothing.
        switch (cer_type) {
            case 0:
            case 10:
            case 20:
                UserHomeActivity.start(activity, entity);
                break;
            case 30:
                ProjectShopActivity.startWithUserId(activity, String.valueOf(entity.getUserid()));
                break;
        }
    }

    @Override
    protected void loadData() {
        loadUsers(null, 1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recommend_friends;
    }

    @Override
    public void onBackPressed() {
        // The base back handling runs first, then finish and the same exit animation as the close
        // button.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.activity_out, R.anim.activity_back);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
        final UserEntity entity = (UserEntity) getItemAt(position);
        if (entity != null) {
            FollowPresenter followPresenter = new FollowPresenter() {
                @Override
                public void onResult(ValueHolder valueHolder) {
                    // Only the tapped row is redrawn once the follow result arrives.
                    adapter.notifyItemChanged(position);
                }
            };
            followPresenter.onUserClick(activity, recyclerView, entity);
        }
    }
}
