/*
 * Lets the user pick one of their delivery addresses from a server-fetched list and hands it back
 * to the launching screen as an activity result. The list is fetched through loadData, which runs
 * on every onResume and again when the edit screen it opened returns RESULT_OK. Each successful
 * response replaces the contents of addressList, the same list object the adapter was built over.
 * Tapping a row finishes with RESULT_OK and the chosen entity. The toolbar's "新增" button opens
 * EditMyAddressActivity with no address so a new one can be added.
 */
package com.nordator.miaoke.ui.users;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsListActivity;
import com.nordator.miaoke.bases.ToolbarFactory;
import com.nordator.miaoke.entities.UserAddressEntity;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.UserAddressListResult;
import com.nordator.miaoke.ui.users.adapters.ChoiceAddressAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ChoiceAddressActivity extends AbsListActivity {


    /**
     * Request code for the edit screen opened from the toolbar; onActivityResult reloads only when
     * a result arrives with this code and RESULT_OK.
     */
    private final int requestCode = 123;
    private final List<UserAddressEntity> addressList = new ArrayList<>();


    private void loadAddresses() {

        Call<NormalResult<UserAddressListResult>> call = ApiClient.getService().listExpressAddresses();
        call.enqueue(new ApiCallback<NormalResult<UserAddressListResult>>() {
            @Override
            public void handleError(int code, ErrorResult.ErrorBean error) {
                super.handleError(code, error);
                onLoadMoreFailed();
            }


            @Override
            public void onSuccess(int code, NormalResult<UserAddressListResult> result) {
                // Clearing first means a null result or null data still leaves an empty list
                // instead of the previous rows.
                addressList.clear();
                if (result != null) {
                    UserAddressListResult data = result.getData();
                    if (data != null) {
                        List<UserAddressEntity> addresses = data.getUser_express_address();
                        // A missing or empty list ends early with addressList already cleared, so
                        // the screen shows no rows.
                        if (addresses == null || addresses.size() == 0)
                        {
                            onLoadMoreDone(true);
                            return;
                        }

                        addressList.addAll(addresses);

                    }
                }
                onLoadMoreDone(true);
            }
        });
    }


    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ChoiceAddressActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        showColorStatusBar(R.color.color_title_background);
        setTitle("选择收货地址");
    }

    @Override
    protected Toolbar createToolbar(ViewGroup parent) {

        return ToolbarFactory.createMenuBar(activity, parent, "新增", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditMyAddressActivity.start(activity, null, requestCode);
            }
        });
    }


    @Override
    protected BaseQuickAdapter createAdapter() {
        BaseQuickAdapter<UserAddressEntity, BaseViewHolder> adapter = new ChoiceAddressAdapter(addressList);
        // The whole list comes from one request, so load-more paging is switched off and
        // onLoadMore only stops the refresh indicator.
        adapter.setEnableLoadMore(false);
        return adapter;
    }

    /**
     * Left empty; fetching goes through loadData, which onResume and onActivityResult call.
     */
    @Override
    protected void loadFirstPage() {
    }

    @Override
    protected void onLoadMore() {
        stopRefresh();
    }

    @Override
    protected void onItemClick(int position) {
        UserAddressEntity address = (UserAddressEntity) getItemAt(position);
        // The intent that started this activity is reused as the result intent, and the caller
        // reads the entity back from it under "SELECTED_RESULT".
        Intent intent = getIntent();
        intent.putExtra("SELECTED_RESULT", address);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void loadData() {
        loadAddresses();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == this.requestCode)
        {
            //获取新增的收货地址，添加
            loadData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first show and on every return to this screen, so after a successful add
        // both this call and onActivityResult request the list.
        loadData();
    }
}
