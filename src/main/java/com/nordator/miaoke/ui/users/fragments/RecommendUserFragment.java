/*
 * Shows a list of random recommended users through an OtherUserAdapter with the first-row margin
 * switched off and swipe refresh disabled. Both reload and loadMore call loadData(null, 1). When
 * that returns a non-empty list, it replaces mList in place and notifies the base list. Item taps
 * route by certification type. Follow-button taps go through a FollowPresenter, which refreshes
 * just that row once it reports a result.
 */
package com.nordator.miaoke.ui.users.fragments;

import android.os.Bundle;
import android.view.View;

import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsListFragment;
import com.nordator.miaoke.discover.item.FollowPresenter;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.UserListResult;
import com.nordator.miaoke.ui.discover.ProjectShopActivity;
import com.nordator.miaoke.ui.users.UserHomeActivity;
import com.nordator.miaoke.ui.users.adapters.OtherUserAdapter;
import com.nordator.miaokecore.bases.ValueHolder;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class RecommendUserFragment extends AbsListFragment implements BaseQuickAdapter.OnItemChildClickListener{

    /**
     * Same instance the adapter is built on in initAdapter; loadData clears and refills it in
     * place, so the adapter sees new content without being given a new list.
     */
    private final List<UserEntity> mList = new ArrayList<>();
    private OtherUserAdapter<UserEntity> mOtherUserAdapter;

    @Override
    public void initBasic(Bundle state) {
        super.initBasic(state);

        // Runs after the base setup so the inherited refresh layout exists; any refresh indicator
        // is stopped and the swipe gesture is turned off.
        mSrlLoader.setRefreshing(false);
        mSrlLoader.setEnabled(false);

    }


    /**
     * The service is called with a fixed first argument of 100, then count, then since, which is
     * the reverse of this method's parameter order. An error calls loadFailure. A success with
     * null data, a null result or an empty list changes nothing and reports no failure.
     */
    private void loadData(Integer since, Integer count){

        ApiClient.getService().getRandomUsers(100,count,since).enqueue(new ApiCallback<NormalResult<UserListResult>>() {
            @Override
            public void handleError(int statusCode, ErrorResult.ErrorBean error) {

                loadFailure();

            }

            @Override
            public void onSuccess(int statusCode, NormalResult<UserListResult> data) {

                if(data != null){

                    UserListResult listResult = data.getData();

                    if(listResult != null){

                        List<UserEntity> users = listResult.getUsers();

                        if(users != null && users.size() > 0){
                            // Replaces rather than appends, so every successful call shows only
                            // the newest batch.
                            mList.clear();
                            mList.addAll(users);
                            notifyDataSetChanged(true);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected BaseQuickAdapter initAdapter() {

        mOtherUserAdapter = new OtherUserAdapter<>(mList);
        mOtherUserAdapter.setTopMarginEnabled(false);
        mOtherUserAdapter.setOnItemChildClickListener(this);

        return mOtherUserAdapter;
    }

    @Override
    protected void reload() {

        loadData(null, 1);
    }

    @Override
    protected void recyclerViewOtherSetup() {


    }

    @Override
    protected void loadMore() {

        // Identical to reload, so loading more fetches a fresh random set and replaces the list
        // instead of adding to it.
        loadData(null, 1);
    }


    @Override
    protected void onItemClick(int position) {

        // Cer_type 0, 10 and 20 open the user home. A value of 30 opens the project shop with the
        // user id converted to a string. Any other value does nothing.
        UserEntity item = (UserEntity) getItem(position);

        int certificationType = item.getCer_type();

        switch (certificationType){
            case 0:
            case 10:
            case 20:
                UserHomeActivity.start(mActivity, item);
                break;
            case 30:
                ProjectShopActivity.startWithUserId(mActivity, String.valueOf(item.getUserid()));
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        final UserEntity item = (UserEntity) getItem(position);

        if(item != null){
            // A new presenter is created per tap. Its onResult refreshes only the tapped position,
            // so convert runs again for that row and redraws the follow button from the item's
            // current state.
            FollowPresenter followPresenter = new FollowPresenter(){
                @Override
                public void onResult(ValueHolder valueHolder) {
                    adapter.notifyItemChanged(position);
                }
            };
            followPresenter.onUserClick(mActivity, mRvList, item);
        }
    }
}
