/*
 * Lists the QR codes of the trees in one order, paging with the id of the last loaded code as the
 * cursor. The order id and tree name come from the launching intent, and OrderTreeAdapter shows
 * that tree name on every row. loadData empties the shared qrcodes list and fetches the first
 * page, and onLoadMore fetches the next. Tapping a row looks up that tree by its QR code, and once
 * the server answers it opens the tree home screen with the result.
 */
package com.nordator.miaoke.ui.users.order;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsListActivity;
import com.nordator.miaoke.entities.MyTreeEntity;
import com.nordator.miaoke.entities.TreeCodeListBean;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.ui.tree.TreeHomeNewActivity;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrderTreeListActivity extends AbsListActivity {
    private String orderId = "";
    private String treeName = "";

    private List<TreeCodeListBean.DataBean.TreeQrcodesBean> qrcodes = new ArrayList<>();

    private void loadQrcodes(String lastId) {
        ApiClient.getService().getOrderTreeQrcodes(orderId,lastId).enqueue(new ApiCallback<TreeCodeListBean>() {
            @Override
            public void onSuccess(int code, TreeCodeListBean result) {
                if (result != null) {
                    // Unlike the ticket list, the first-page response does not clear the list
                    // here; the clear in loadData is the only reset.
                    qrcodes.addAll(result.getData().getTree_qrcodes());
                    // Only an empty page ends paging.
                    onLoadMoreDone(result.getData().getTree_qrcodes().isEmpty());
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setTitle("树");
    }

    @Override
    protected void initItemDecoration() {
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // extra bottom spacing below the last item
                if (parent.getChildLayoutPosition(view) == state.getItemCount() - 1) {
                    // Only the final position gets this bottom offset. The dimension in pixels is
                    // truncated to an int, so for example 28.6 becomes 28.
                    outRect.bottom = (int) getResources().getDimension(R.dimen.x28);
                }
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both extras are read before super.onCreate so they are set before the base class builds
        // the adapter or loads data.
        orderId  =  getIntent().getStringExtra("orderId");
        treeName =  getIntent().getStringExtra("treeName");
        super.onCreate(savedInstanceState);

    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // The adapter keeps its own reference to the name string, so assigning treeName again
        // later does not change the rows.
        return new OrderTreeAdapter(qrcodes,treeName);
    }

    @Override
    protected void onLoadMore() {
        // The cursor is the last loaded code's id as a string, for example "12" when that id is
        // 12.
        loadQrcodes(qrcodes.get(qrcodes.size()-1).getId()+"");
    }

    @Override
    protected void onItemClick(int position) {
        openTree(qrcodes.get(position).getQrcode());
    }

    @Override
    protected void loadData() {
        qrcodes.clear();
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        loadQrcodes(null);
    }

    public void openTree(String qrcode) {
        ApiClient.getService().getMyTreeByQrcode(qrcode).enqueue(new ApiCallback<NormalResult<MyTreeEntity>>() {
            @Override
            public void onSuccess(int code, NormalResult<MyTreeEntity> result) {
                if (result != null) {
                    // A null response opens nothing; otherwise the response data is passed to the
                    // tree screen as it is.
                    TreeHomeNewActivity.startWithMyTree(activity, result.getData());
                }
            }
        });
    }
}
