/*
 * Searches users by keyword through one of two follow-related endpoints and shows the matches in a
 * paged list. The launcher used sets a mode in the intent. The toolbar's submit box sets the
 * keyword and restarts from page 1, and scrolling down requests later pages. Each page's users are
 * appended to one shared list that backs the adapter. Tapping a row opens a screen picked from the
 * user's cer_type, and tapping a row's child view hands the user to FollowPresenter and then
 * removes or redraws that row.
 */
package com.nordator.miaoke.ui.users;

import android.content.Context;
import android.content.Intent;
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
import com.nordator.miaoke.ui.users.order.MyIdoAdapter;
import com.nordator.miaokecore.bases.ValueHolder;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class SearchIdolAndFansActivity extends AbsListActivity implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Search mode read from the "WHO" extra: 1 (set by openFansSearch) calls
     * searchBeingFollowedUsers, 2 (set by openIdolSearch) calls searchFollowedUsers, and any other
     * value, including this default 0, sends no request.
     */
    private int who   = 0;
    private int page  = 1;
    private String keyword      = null;
    /**
     * Backing list shared with the adapter; loadPage clears it for page 1 or an empty keyword, and
     * each successful non-empty response appends to it.
     */
    private final List<UserEntity>  users   = new ArrayList<>();
    private MyIdoAdapter<UserEntity> adapter;

    public static void openIdolSearch(Context context) {
        Intent intent = new Intent(context, SearchIdolAndFansActivity.class);
        intent.putExtra("WHO", 2);
        context.startActivity(intent);
    }

    public static void openFansSearch(Context context) {
        Intent intent = new Intent(context, SearchIdolAndFansActivity.class);
        intent.putExtra("WHO", 1);
        context.startActivity(intent);
    }

    @Override
    protected void initItemDecoration() {
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // The adapter is given this same users list, so it shows whatever loadPage and the request
        // callback put into it.
        adapter = new MyIdoAdapter<>(users);
        adapter.setFirstItemMargin(false);
        adapter.setOnItemChildClickListener(this);
        return adapter;
    }

    @Override
    protected Toolbar createToolbar(ViewGroup rootView) {
        return ToolbarFactory.createEditableBarWithSubmit(this, rootView, "搜索", new ToolbarFactory.TextSubmitListener() {
            @Override
            public void onSubmit(String keyword) {
                // Each submit replaces the keyword and restarts at page 1 through loadData,
                // clearing earlier results.
                SearchIdolAndFansActivity.this.keyword = keyword;
                loadData();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The current field value is the default, so a missing extra leaves who at 0. It is read
        // before super.initData so the mode is set before any base-class setup runs.
        who = getIntent().getIntExtra("WHO", who);
        super.initData(savedInstanceState);
        showColorStatusBar(R.color.color_title_background);
    }

    @Override
    protected void onLoadMore() {
        // Pre-increment, so page holds the last requested page number. A failed request steps it
        // back. Page 1 comes from loadData.
        loadPage(++page);
    }

    @Override
    protected void onItemClick(int position) {
        UserEntity user = (UserEntity) getItemAt(position);
        int cerType = user.getCer_type();
        // cer_type 0, 10 and 20 open the user's home page, 30 opens the project shop by user id,
        // and any other value does nothing.
        if (cerType == 0 || cerType == 10 || cerType == 20) {
            UserHomeActivity.start(activity, user);
        } else if (cerType == 30){
            ProjectShopActivity.startWithUserId(activity, String.valueOf(user.getUserid()));
        }
    }

    @Override
    protected void loadData() {
        // Resets page to 1 and passes that value on, so the next onLoadMore asks for page 2.
        loadPage(page = 1);
    }

    private void loadPage(final int pageNo) {
        // With no keyword the list is emptied and marked fully loaded, so no request is made and
        // load-more stops.
        if (TextUtils.isEmpty(keyword)) {
            users.clear();
            onLoadMoreDone(true);
            return;
        }
        // A first page starts from an empty list before the request is sent; onLoadMoreDone(false)
        // keeps load-more enabled for the new search.
        if (pageNo <= 1) {
            users.clear();
            onLoadMoreDone(false);
        }
        // Only modes 1 and 2 pick an endpoint; in any other mode the list may already have been
        // cleared above, but nothing is requested.
        if (who == 1) {
            requestUsers(ApiClient.getService().searchBeingFollowedUsers(keyword, pageNo));
        } else if (who == 2) {
            requestUsers(ApiClient.getService().searchFollowedUsers(keyword, pageNo));
        }
    }

    private void requestUsers(Call<NormalResult<UserListResult>> call) {
        call.enqueue(new ApiCallback<NormalResult<UserListResult>>() {
            @Override
            public void onSuccess(int statusCode, NormalResult<UserListResult> result) {
                if (null != result) {
                    UserListResult userListResult = result.getData();
                    if (null != userListResult) {
                        List<UserEntity> rs = userListResult.getUsers();
                        // A non-empty page is appended and more may follow; an empty or null list
                        // marks the end, so for example page 3 returning no users stops further
                        // load-more.
                        if (null != rs && rs.size() > 0) {
                            users.addAll(rs);
                            onLoadMoreDone(false);
                        } else {
                            onLoadMoreDone(true);
                        }
                    }
                }
                // Checked after every successful response, so the not-found toast shows whenever
                // the list is still empty, such as when a first page comes back empty.
                if (users.size() == 0) {
                    ToastUtils.show(activity, "未搜索到相关的信息");
                }
            }

            @Override
            public void handleError(int statusCode, ErrorResult.ErrorBean error) {
                super.handleError(statusCode, error);
                // Steps page back after a failed load-more so the next attempt asks for the same
                // page again; page never goes below 1 here.
                if (page > 1) {
                    page--;
                }
                onLoadMoreFailed();
            }
        });
    }

    @Override
    public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
        final UserEntity userEntity = (UserEntity) getItemAt(position);
        if (null != userEntity) {
            new FollowPresenter() {
                @Override
                public void onResult(ValueHolder followState) {
                    // The follow state arrives as a Boolean in the holder; only an explicit false
                    // removes the row, while true or null just redraws it.
                    Boolean state = (Boolean) followState.get();
                    if (state != null && !state) {
                        // 已取消关注
                        adapter.remove(position);
                    } else {
                        adapter.notifyItemChanged(position);
                    }
                }
            }.onUserClick(activity, recyclerView, userEntity);
        }
    }
}
