/*
 * The flow matches NewsPraiseListActivity: AbsListActivity calls loadData for the first page and
 * onLoadMore for later ones, and loadPraises fetches them with getDiscoverPraises. The returned
 * PraiseEntity rows are appended straight into the praises list, which the adapter shares. Row
 * taps go through openUser, which is static and package-visible so that the news praise list can
 * reuse it. A child tap runs FollowPresenter and redraws that row once it reports back.
 */
package com.nordator.miaoke.ui.dynamic;

import android.os.Bundle;
import android.view.View;

import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsListActivity;
import com.nordator.miaoke.discover.item.FollowPresenter;
import com.nordator.miaoke.entities.PraiseEntity;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.PraiseListResult;
import com.nordator.miaoke.ui.discover.ProjectShopActivity;
import com.nordator.miaoke.ui.users.UserHomeActivity;
import com.nordator.miaoke.ui.users.adapters.OtherUserAdapter;
import com.nordator.miaokecore.bases.ValueHolder;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the users who praised one dynamic (extra INTENT_DYNAMIC_ID, opened from the "more" avatar of
 * a dynamic's praisers). Paging uses the id of the last loaded praise as the cursor.
 */
public class PraiseListActivity extends AbsListActivity implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * The id is 0 when the intent has no INTENT_DYNAMIC_ID extra.
     */
    private int dynamicId;
    /**
     * The same instance is handed to the adapter, so filling it here is what puts rows on screen.
     */
    private final List<PraiseEntity> praises = new ArrayList<>();

    /**
     * A null lastId asks for the first page and replaces the list on success; any other value appends.
     */
    private void loadPraises(final Integer lastId) {
        ApiClient.getService().getDiscoverPraises(dynamicId, lastId)
                .enqueue(new ApiCallback<NormalResult<PraiseListResult>>() {
                    @Override
                    public void handleError(int errorCode, ErrorResult.ErrorBean er) {
                        // After the shared error handling, the failure is reported to the list
                        // base class so it can leave its loading state.
                        super.handleError(errorCode, er);
                        onLoadMoreFailed();
                    }

                    @Override
                    public void onSuccess(int code, NormalResult<PraiseListResult> response) {
                        // The list is cleared only once a first-page request succeeds. It is
                        // cleared before the empty check, so an empty first page leaves no rows,
                        // while a failure keeps the old ones.
                        if (lastId == null) {
                            praises.clear();
                        }
                        PraiseListResult result = response == null ? null : response.getData();
                        List<PraiseEntity> page = result == null ? null : result.getPraises();
                        // A null response, null data or empty page means no more data, and nothing
                        // is appended.
                        if (page == null || page.isEmpty()) {
                            onLoadMoreDone(true);
                            return;
                        }
                        praises.addAll(page);
                        onLoadMoreDone(false);
                    }
                });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Set before super.initData, so any load the base setup starts already carries the real
        // id.
        dynamicId = getIntent().getIntExtra("INTENT_DYNAMIC_ID", 0);
        super.initData(savedInstanceState);
        setTitle("赞");
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // Rows show each praise's user; the child-click listener handles the per-row follow
        // action.
        OtherUserAdapter<PraiseEntity> adapter = new OtherUserAdapter<>(praises);
        adapter.setOnItemChildClickListener(this);
        return adapter;
    }

    @Override
    protected void loadData() {
        loadPraises(null);
    }

    @Override
    protected void onLoadMore() {
        // The id of the last row is the cursor: with rows of ids 58, 52 and 49, the next request
        // passes 49. An empty list sends nothing.
        int size = praises.size();
        if (size > 0) {
            loadPraises(praises.get(size - 1).getId());
        }
    }

    @Override
    protected void initItemDecoration() {
    }

    @Override
    protected void onItemClick(int position) {
        // A missing praise passes a null user, which openUser ignores.
        PraiseEntity praise = getItemAt(position);
        openUser(activity, praise == null ? null : praise.getUser());
    }

    /** Types 0, 10 and 20 open the user home, 30 opens the shop. */
    static void openUser(android.app.Activity activity, UserEntity user) {
        // With no user there is nothing to open.
        if (user == null) {
            return;
        }
        // Any other cer_type value matches no case, so the tap opens nothing.
        switch (user.getCer_type()) {
            case 0:
            case 10:
            case 20:
                UserHomeActivity.start(activity, user);
                break;
            case 30:
                // The shop screen takes the user id as a string, so the int userid is converted
                // first; for example, 1024 becomes "1024".
                ProjectShopActivity.startWithUserId(activity, String.valueOf(user.getUserid()));
                break;
        }
    }

    @Override
    public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
        // A missing praise is ignored; otherwise FollowPresenter acts on the praiser, and the row
        // at the position captured at tap time is redrawn when it reports a result.
        PraiseEntity praise = getItemAt(position);
        if (praise != null) {
            new FollowPresenter() {
                @Override
                public void onResult(ValueHolder valueHolder) {
                    adapter.notifyItemChanged(position);
                }
            }.onUserClick(activity, recyclerView, praise.getUser());
        }
    }
}
