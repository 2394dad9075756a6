/*
 * Shows a paged two-column grid of backgrounds on top of AbsListActivity. The current background
 * id from the intent is handed to the adapter. loadData clears the shared backgrounds list and
 * fetches from the start, while onLoadMore uses the id of the last loaded item as the cursor. Each
 * page is appended to the list the adapter displays. Tapping an item sends the update, notifies
 * ObservableData observers, and closes the screen.
 */
package com.nordator.miaoke.ui.tree;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsListActivity;
import com.nordator.miaoke.bases.ObservableData;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.MessageResult;
import com.nordator.miaoke.entities.treeBgbean;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SetTreeBgActivity extends AbsListActivity {
    /**
     * Comes from the "bgId" extra, and is null when the extra is absent. It is read before
     * super.onCreate and handed to TreeBgAdapter in createAdapter.
     */
    private String bgId = "";

    private TreeBgAdapter mAdapter;
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setTitle("更换背景");
        showColorStatusBar(R.color.color_title_background);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_tree_bg;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(activity,2);
    }

    private List<treeBgbean.DataBean.BackgroundBean> backgrounds = new ArrayList<>();
    /**
     * 0 requests the first page; after that it holds the id of the last loaded background.
     */
    private int pageId = 0;
    @Override
    protected BaseQuickAdapter createAdapter() {
         mAdapter = new TreeBgAdapter(R.layout.treebg_item,backgrounds,bgId);
         return mAdapter;
    }

    @Override
    protected void onLoadMore() {
        // Assumes at least one background is already loaded; an empty list throws here.
        pageId = backgrounds.get(backgrounds.size()-1).getId();
        loadBackgrounds();
    }

    @Override
    protected void onItemClick(int i) {
         changeBackground(((treeBgbean.DataBean.BackgroundBean)getItemAt(i)).getId());
    }

    @Override
    protected void initItemDecoration() {
        recyclerView.addItemDecoration(new TreeItemDecoration(activity));
    }

    @Override
    protected void loadData() {
        // Resetting the cursor and the list together makes a refresh start from the first page
        // instead of appending duplicates.
        pageId = 0;
        backgrounds.clear();
        loadBackgrounds();
    }

    public void loadBackgrounds(){
        ApiClient.getService().getEnergyBackgrounds(pageId,"").enqueue(new ApiCallback<treeBgbean>() {
            @Override
            public void handleError(int i, ErrorResult.ErrorBean errorBean) {
                super.handleError(i, errorBean);
                // An error only stops the refresh indicator and leaves the load-more state
                // untouched.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(int i, treeBgbean normalResult) {
                // A non-200 code counts as not finished, so paging can be tried again. A null page
                // counts as the end. For example, with a total of 25 and pages of 10, the second
                // page leaves 20, so loading continues. A third page of 5 brings the size to 25
                // and ends paging.
                if (normalResult.getCode() == 200) {
                        if (normalResult.getData().getBackground() != null){
                            backgrounds.addAll(normalResult.getData().getBackground());
                            // Marks the end when the loaded items reach the total or a page comes back
                            // empty.
                            if(backgrounds.size()>=(normalResult.getData().getTotal())
                                    || normalResult.getData().getBackground().isEmpty())
                                onLoadMoreDone(true);
                            else
                                onLoadMoreDone(false);
                        }else{
                            onLoadMoreDone(true);
                        }
                }else{
                    onLoadMoreDone(false);
                }




            }
        });
    }

    protected void changeBackground(int bgId){
        ApiClient.getService().updateEnergyBackground(bgId).enqueue(new ApiCallback<MessageResult>(){
            @Override
            public void handleError(int i, ErrorResult.ErrorBean errorBean) {
                super.handleError(i, errorBean);
                ToastUtils.show(activity,"更换失败");
            }

            @Override
            public void onSuccess(int i, MessageResult messageResult) {
                ToastUtils.show(activity,"更换成功");
                // Observers are notified before finish so they can react to the new background.
                ObservableData.getInstance().notifyEventFour();
                finish();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        bgId = intent.getStringExtra("bgId");
        super.onCreate(savedInstanceState);
    }
}
