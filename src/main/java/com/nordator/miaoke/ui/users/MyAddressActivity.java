/*
 * Manages the user's delivery addresses: lists them, opens EditMyAddressActivity to add or edit,
 * deletes after a confirmation popup and marks one as default. Every operation works on
 * addressList, which backs mAdapter; delete and set-default edit that list in place after a server
 * success and call onLoadMoreDone to redraw, while add and edit go through the edit screen and
 * lead to a full reload in onActivityResult. Row child clicks are dispatched by view id in
 * onItemChildClick.
 */
package com.nordator.miaoke.ui.users;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsListActivity;
import com.nordator.miaoke.commons.ResultUtils;
import com.nordator.miaoke.entities.UserAddressEntity;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.MessageResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.UserAddressListResult;
import com.nordator.miaoke.entities.results.UserAddressResult;
import com.nordator.miaoke.ui.users.adapters.MyAddressAdapter;
import com.nordator.miaoke.widgets.popu.CenterScalePopup;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MyAddressActivity extends AbsListActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {


    /**
     * Shared by the add and edit launches; onActivityResult reloads only for this code with
     * RESULT_OK.
     */
    private final int requestCode = 123;
    private final List<UserAddressEntity> addressList = new ArrayList<>();
    /**
     * Kept as a field so loadAddresses can set the empty view; assigned in createAdapter.
     */
    private MyAddressAdapter mAdapter;
    /**
     * Created once on the first delete tap and reused; its listener reads deletingAddress at click
     * time.
     */
    private CenterScalePopup popup;
    // address the delete confirmation popup currently refers to
    private UserAddressEntity deletingAddress;


    /**
     * Sends the entity's id and version; on an ok result the entity is removed from addressList
     * locally instead of refetching. A null address sends nothing.
     */
    private void deleteAddress(UserAddressEntity address) {

        if (address != null) {
            Call<MessageResult> call = ApiClient.getService().deleteExpressAddress(address.getId(), address.getVersion());
            call.enqueue(new ApiCallback<MessageResult>() {

                @Override
                public void onSuccess(int code, MessageResult result) {
                    if (ResultUtils.isOkResult(result)) {
                        ToastUtils.show(activity, "删除成功");
                        addressList.remove(address);
                        onLoadMoreDone(false);
                    }
                }

            });
        }


    }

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
                addressList.clear();
                if (result != null) {
                    UserAddressListResult data = result.getData();
                    if (data != null) {
                        List<UserAddressEntity> addresses = data.getUser_express_address();
                        // addressList was cleared just above, so the empty layout is set whenever
                        // the server returns no addresses; a null result or data skips it.
                        if (addresses == null || addresses.size() == 0) {
                            onLoadMoreDone(true);
                            if (addressList.size() == 0) {
                                mAdapter.setEmptyView(R.layout.layout_dress_empty);
                            }
                            return;
                        }

                        addressList.addAll(addresses);

                    }
                }
                onLoadMoreDone(true);
            }


        });
    }

    /**
     * Resends the entity's current fields unchanged with 1 in the position where
     * EditMyAddressActivity passes 0, plus its version. On success the local version goes up by
     * one, so a later delete of this entity from this screen sends the incremented value.
     */
    private void setDefaultAddress(final UserAddressEntity address, final int position) {
        if (address != null) {
            Call<NormalResult<UserAddressResult>> call = ApiClient.getService().updateExpressAddress(address.getId(), address.getContact(), address.getTelephone(), address.getProvince(),
                    address.getCity(), address.getDistrict(), address.getAddress(), 1, address.getVersion());
            call.enqueue(new ApiCallback<NormalResult<UserAddressResult>>() {

                @Override
                public void onSuccess(int code, NormalResult<UserAddressResult> result) {
                    if (result != null && result.getData() != null) {
                        ToastUtils.show(activity, "设置默认地址成功");
                        address.setVersion(address.getVersion() + 1);
                        // Exactly the row at position gets flag 1 and every other row 0; tapping
                        // position 2 in a list of four gives flags 0, 0, 1, 0.
                        for (int i = 0; i < addressList.size(); i++) {
                            if (i == position) {
                                addressList.get(i).setFlag(1);
                            } else {
                                addressList.get(i).setFlag(0);
                            }
                        }
                        onLoadMoreDone(false);
                    } else {
                        // A response without data only shows this toast; addressList and the flags
                        // stay as they were.
                        ToastUtils.show(activity, "设置默认地址失败");
                    }
                }

            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_address;
    }

    /**
     * Empty override: this screen adds no item decoration.
     */
    @Override
    protected void initItemDecoration() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        showColorStatusBar(R.color.color_title_background);
        setTitle("我的收货地址");
        // This activity is the click listener; onClick dispatches on the view id.
        findViewById(R.id.btn_add_address).setOnClickListener(this);
        if (getTouchHelper() != null) {
            getTouchHelper().setEnabled(true);
            getTouchHelper().attach(recyclerView);
        }
    }


    @Override
    protected BaseQuickAdapter createAdapter() {
        mAdapter = new MyAddressAdapter(addressList);
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setEnableLoadMore(false);
        return mAdapter;
    }

    @Override
    protected void onLoadMore() {
        // Load-more is disabled in createAdapter, so this only stops the refresh indicator.
        stopRefresh();
    }


    @Override
    protected void onItemClick(int position) {
    }

    @Override
    protected void loadData() {
        // This activity does not call it from onResume, so changes made on the edit screen show up
        // through onActivityResult.
        loadAddresses();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == this.requestCode) {
            //获取新增的收货地址，添加
            loadData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_address:
                EditMyAddressActivity.start(activity, null, requestCode);
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        // The entity is read before dispatch; the edit case passes it to the edit screen, which
        // sends its id and version with the update.
        final UserAddressEntity entity = (UserAddressEntity) getItemAt(position);
        switch (view.getId()) {
            case R.id.tv_edit:
                EditMyAddressActivity.start(activity, entity, requestCode);
                break;
            case R.id.tv_delete:
                //删除
                deletingAddress = entity;
                if (popup == null)
                    popup = new CenterScalePopup(activity, "是否确定删除收货地址？", "确定", "取消", new CenterScalePopup.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(View v) {
                            switch (v.getId()) {
                                case R.id.tv_sure:
                                    deleteAddress(deletingAddress);
                                    popup.dismiss();
                                    break;
                                case R.id.tv_cancel:
                                    popup.dismiss();
                                    break;
                            }
                        }
                    });
                popup.showPopupWindow();
                break;

            case R.id.tv_fakecb_default:
                // The position goes along so the success handler can set the flag on the matching
                // index of addressList.
                setDefaultAddress(entity, position);
                break;
        }
    }
}
