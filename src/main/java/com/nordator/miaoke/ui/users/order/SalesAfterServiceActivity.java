/*
 * Shows the user's after-sales refund requests as a paged list and opens RefundDetailActivity for
 * the request chosen, either by tapping the row or its tv_detail button. loadData fetches the
 * first page with a null cursor, and onLoadMore fetches the next page using the id of the last
 * loaded item. Both go through loadServiceList, which fills serviceList, the list handed to the
 * adapter when it is created. Each response also carries the confirmation timing settings, which
 * are pushed to the adapter so its rows can show remaining time.
 */
package com.nordator.miaoke.ui.users.order;

import android.os.Bundle;
import android.view.View;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsListActivity;
import com.nordator.miaoke.entities.ConfirmEntity;
import com.nordator.miaoke.entities.ServiceBean;
import com.nordator.miaoke.entities.UserServiceListEntity;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class SalesAfterServiceActivity extends AbsListActivity implements BaseQuickAdapter.OnItemChildClickListener{

    private SalesAfterServiceAdapter serviceAdapter;

    @Override
    protected BaseQuickAdapter createAdapter() {
        // confirmEntity is still null here and becomes known only after the first response, so
        // rows bound before then skip the status and countdown section.
        serviceAdapter=new SalesAfterServiceAdapter(serviceList,confirmEntity);
        serviceAdapter.setOnItemChildClickListener(this);
        return serviceAdapter;
    }

    ArrayList<ServiceBean> serviceList=new ArrayList<>();

    @Override
    protected void onLoadMore() {
        // Cursor paging: the last item's id tells the server where the next page starts, so at
        // least one item must already be loaded.
        loadServiceList(serviceList.get(serviceList.size()-1).getId());
    }
    private ConfirmEntity confirmEntity;
    /**
     * A null lastId means a fresh load. The list is cleared on success, not before the request, so
     * the old rows stay visible while the request is in flight.
     */
    private void loadServiceList(final String lastId) {
        ApiClient.getService().getUserServices(null,null,null,lastId)
                .enqueue(new ApiCallback<NormalResult<UserServiceListEntity>>(){

                    @Override
                    public void handleError(int statusCode, ErrorResult.ErrorBean result) {
                        super.handleError(statusCode, result);
                    }

                    @Override
                    public void onSuccess(int statusCode, NormalResult<UserServiceListEntity> result) {
                        if (lastId==null) serviceList.clear();
                        if (result!=null){
                            UserServiceListEntity data = result.getData();
                            if (data!=null){
                                List<ServiceBean> service = data.getService();
                                // The timing settings are refreshed from every response, including
                                // later pages, and reach the adapter before the new items are
                                // added.
                                confirmEntity=data.getConfirm();
                                serviceAdapter.setConfirmEntity(confirmEntity);
                                // A non-empty page is appended and reported with false; an empty
                                // or missing page falls through and is reported with true.
                                if (service!=null&&service.size()>0){
                                    serviceList.addAll(service);
                                    onLoadMoreDone( false);
                                    return;
                                }
                            }
                        }
                        // The empty view is set only when nothing at all is loaded, so an empty
                        // last page after earlier pages keeps the existing rows.
                        if (serviceList==null||serviceList.size()==0){
                            serviceAdapter.setEmptyView(R.layout.layout_saleafter_empty);
                        }
                        onLoadMoreDone(true);
                    }
                });

    }

    @Override
    protected void initItemDecoration() {

    }

    @Override
    protected void onItemClick(int position) {
        ServiceBean bean= (ServiceBean) getItemAt(position);
        RefundDetailActivity.start(activity,bean.getId());
    }

    @Override
    protected void loadData() {
        loadServiceList(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showColorStatusBar(R.color.color_title_background);
        setTitle("售后服务");

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // tv_detail is the only child view the adapter registers for clicks, so the switch has one
        // case; it opens the same screen as a row tap.
        ServiceBean bean= (ServiceBean) adapter.getItem(position);
        switch (view.getId()){
            case R.id.tv_detail:
                RefundDetailActivity.start(activity,bean.getId());
                break;
        }
    }
}
