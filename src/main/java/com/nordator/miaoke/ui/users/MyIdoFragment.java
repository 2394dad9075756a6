/*
 * Lists the accounts the current user follows, filtered by a type passed through newInstance and
 * sent with every request. loadData calls getFollowedDiscovers with the last entry's id and mType
 * and appends the reply to mList, which backs MyIdoAdapter. Child clicks go to FollowPresenter,
 * and a false result removes the row; row clicks open a profile or a shop depending on cer_type.
 * When nothing is loaded, the empty layout shown depends on whether mType is 100 or 170.
 */
package com.nordator.miaoke.ui.users;

import android.os.Bundle;
import android.view.View;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsListFragment;
import com.nordator.miaoke.discover.item.FollowPresenter;
import com.nordator.miaoke.entities.IdolUserEntity;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.entities.results.IdolUserListResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.ui.discover.ProjectShopActivity;
import com.nordator.miaoke.ui.users.order.MyIdoAdapter;
import com.nordator.miaokecore.bases.ValueHolder;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的偶像
 */
public class MyIdoFragment extends AbsListFragment implements BaseQuickAdapter.OnItemChildClickListener {

    private final List<IdolUserEntity> mList = new ArrayList<>();

    private MyIdoAdapter<IdolUserEntity> mIdolUserAdapter;

    /**
     * Argument key under which newInstance stores the type.
     */
    private static final String TYPE = "TYPE";

    /**
     * Stays 0 when the fragment gets no arguments; it is sent with every request and passed to the
     * adapter.
     */
    private int mType = 0;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            // Reading the type here means mType is already set as soon as newInstance attaches the
            // bundle, before initAdapter or reload use it.
            mType = args.getInt(TYPE);
        }
    }

    public static MyIdoFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        MyIdoFragment fragment = new MyIdoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void recyclerViewOtherSetup() {
    }

    @Override
    protected void onItemClick(int position) {
        // cer_type 0, 10 and 20 open UserHomeActivity; 30 opens ProjectShopActivity with the user
        // id as a string; any other value opens nothing.
        IdolUserEntity item = (IdolUserEntity) getItem(position);
        UserEntity user = item.getUser();
        int cer_type = user.getCer_type();
        if (cer_type == 0 || cer_type == 10 || cer_type == 20) {
            UserHomeActivity.start(mActivity, user);
        } else if (cer_type == 30) {
            ProjectShopActivity.startWithUserId(mActivity, String.valueOf(user.getUserid()));
        }
    }

    @Override
    protected void reload() {
        // A null cursor loads the first page of the current type.
        loadData(null, mType);
    }


    @Override
    protected BaseQuickAdapter initAdapter() {
        mIdolUserAdapter = new MyIdoAdapter<IdolUserEntity>(mList);
        mIdolUserAdapter.setFirstItemMargin(true);
        // The adapter receives the same type that the requests use.
        mIdolUserAdapter.setType(mType);
        mIdolUserAdapter.setOnItemChildClickListener(this);
        return mIdolUserAdapter;
    }

    @Override
    protected void loadMore() {
        int size = mList.size();
        if (size > 0) {
            loadData(mList.get(size - 1).getId(), mType);
        } else {
            // An empty list has no cursor, so the attempt is reported as failed rather than sent.
            loadFailure();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        final IdolUserEntity item = (IdolUserEntity) getItem(position);
        if (item != null) {
            final UserEntity user = item.getUser();
            if (user != null) {
                new FollowPresenter() {
                    @Override
                    public void onResult(ValueHolder holder) {
                        // A false result removes the row. A null or true result only refreshes
                        // the row.
                        Boolean result = (Boolean) holder.get();
                        if (result != null && !result) {
                            // Removing from the adapter at the clicked position drops the
                            // unfollowed account from the list.
                            adapter.remove(position);
                        } else {
                            adapter.notifyItemChanged(position);
                        }
                    }

                }.onUserClick(mActivity, mRvList, user);
            }
        }
    }

    private void loadData(final Integer lastId, int type) {
        ApiClient.getService().getFollowedDiscovers(lastId, type).enqueue(new ApiCallback<NormalResult<IdolUserListResult>>() {
            @Override
            public void onSuccess(int code, NormalResult<IdolUserListResult> result) {
                List<IdolUserEntity> concern_users;
                if (result != null) {
                    IdolUserListResult data = result.getData();
                    if (data != null) {
                        concern_users = data.getFollowed();
                        // The first page clears old entries only after data has arrived, so a
                        // failed reload keeps the rows already shown.
                        if (lastId == null) {
                            mList.clear();
                        }

                        // A missing or empty page enables the empty view and passes true to
                        // notifyDataSetChanged, while an appended page passes false.
                        if (concern_users == null || concern_users.size() == 0) {
                            mIdolUserAdapter.isUseEmpty(true);
                            notifyDataSetChanged(true);

                            if (mList.size() == 0) {
                                // Type 100 gets layout_myconcer_empty and type 170 gets
                                // layout_myconcershop_empty; any other type sets no empty layout
                                // here.
                                if (mType == 100) {
                                    mIdolUserAdapter.setEmptyView(R.layout.layout_myconcer_empty);
                                } else if (mType == 170) {
                                    mIdolUserAdapter.setEmptyView(R.layout.layout_myconcershop_empty);
                                }
                            }
                            return;
                        }
                        mList.addAll(concern_users);

                        notifyDataSetChanged(false);
                    }
                }
            }
        });
    }
}
