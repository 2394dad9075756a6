/*
 * Searches all users by keyword and shows them in a paged list whose rows carry a child view for a
 * follow action. Submitting from the toolbar or calling loadData resets to page 1, and onLoadMore
 * asks for the next page. Each successful response appends to the list backing the adapter,
 * clearing it first when the response is for page 1. Row taps open a screen chosen by cer_type,
 * and child taps hand the user to FollowPresenter, then redraw the row once it reports back.
 */
package com.nordator.miaoke.ui.users;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsListActivity;
import com.nordator.miaoke.bases.ToolbarFactory;
import com.nordator.miaoke.discover.item.FollowPresenter;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.UserListResult;
import com.nordator.miaoke.ui.discover.ProjectShopActivity;
import com.nordator.miaoke.ui.users.adapters.OtherUserAdapter;
import com.nordator.miaokecore.bases.ValueHolder;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchUserActivity extends AbsListActivity
        implements BaseQuickAdapter.OnItemChildClickListener {

    private int page = 1;
    private String keyword = null;
    /**
     * Backing list for the adapter; it is cleared only when an empty keyword is searched or page
     * 1's response arrives, so old results stay visible until then.
     */
    private final List<UserEntity>   users   = new ArrayList<>();
    private OtherUserAdapter<UserEntity> adapter;

    @Override
    protected void initItemDecoration() {
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        adapter = new OtherUserAdapter<>(users);
        adapter.setOnItemChildClickListener(this);
        return adapter;
    }
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        showColorStatusBar(R.color.color_title_background);
    }

    @Override
    protected Toolbar createToolbar(ViewGroup rootView) {
        return ToolbarFactory.createEditableBarWithSubmit(activity, rootView, "搜索", new ToolbarFactory.TextSubmitListener() {
            @Override
            public void onSubmit(String keyword) {
                SearchUserActivity.this.keyword = keyword;
                // Resets page to 1 so the new keyword starts from the first page.
                loadPage(page = 1);
            }
        });
    }

    @Override
    protected void onLoadMore() {
        // Pre-increment, so page holds the last requested page number. A failed request steps it
        // back.
        loadPage(++page);
    }

    @Override
    protected void onItemClick(final int position) {
        UserEntity user = (UserEntity) getItemAt(position);
        int cerType = user.getCer_type();
        // cer_type 0, 10 and 20 open the user's home page, 30 opens the project shop by user id,
        // and other values do nothing.
        if (cerType == 0 || cerType == 10 || cerType == 20) {
            UserHomeActivity.start(activity, user);
        } else if (cerType == 30){
            ProjectShopActivity.startWithUserId(activity, String.valueOf(user.getUserid()));
        }
    }

    @Override
    protected void loadData() {
        loadPage(page = 1);
    }

    private void loadPage(final int pageNo) {
        // An empty keyword empties the list and marks loading complete without sending a request.
        if (TextUtils.isEmpty(keyword)) {
            users.clear();
            onLoadMoreDone(true);
            return;
        }
        ApiClient.getService().searchUsers(keyword, pageNo).enqueue(new ApiCallback<NormalResult<UserListResult>>() {
            @Override
            public void onSuccess(int statusCode, NormalResult<UserListResult> result) {
                if (null != result) {
                    UserListResult listResult = result.getData();
                    if (null != listResult) {
                        // Clearing here, rather than before the request, keeps the old results on
                        // screen until the new first page has arrived.
                        if (pageNo == 1) {
                            users.clear();
                        }
                        List<UserEntity> rs = listResult.getUsers();
                        // An empty or null list ends paging; otherwise the users are appended and
                        // more pages may load.
                        if (null == rs || rs.size() == 0) {
                            onLoadMoreDone(true);
                        } else {
                            users.addAll(rs);
                            onLoadMoreDone(false);
                        }
                    }
                }
                if (users.size() == 0) {
                    ToastUtils.show(activity, "未搜索到相关的信息");
                }
            }

            @Override
            public void handleError(int statusCode, ErrorResult.ErrorBean error) {
                // Only undoes the increment made by onLoadMore for this same request. If page is
                // still 3 when page 3 fails, it drops to 2. If a new search has since reset page
                // to 1, the late failure leaves page alone.
                if (pageNo > 1 && page == pageNo) {
                    page--;
                }
                onLoadMoreFailed();
            }
        });
    }

    @Override
    public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
        UserEntity userEntity = (UserEntity) getItemAt(position);
        if (null != userEntity) {
            new FollowPresenter() {
                @Override
                public void onResult(ValueHolder followState) {
                    // Every follow result, whatever its value, just redraws the row.
                    adapter.notifyItemChanged(position);
                }
            }.onUserClick(activity, recyclerView, userEntity);
        }
    }
}
