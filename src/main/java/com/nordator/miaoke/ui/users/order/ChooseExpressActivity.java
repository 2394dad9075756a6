/*
 * Lists the courier companies returned by the express-code endpoint and sends the tapped one back
 * to the caller. loadData fills expressList, the same list the adapter was built on, in a single
 * request, so onLoadMore has nothing to do. A tap puts the courier's name and code into the result
 * intent under "name" and "code", sets RESULT_OK and closes the screen. Callers should open it
 * through start so the result comes back under their request code.
 */
package com.nordator.miaoke.ui.users.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsListActivity;
import com.nordator.miaoke.entities.ExpressEntity;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChooseExpressActivity extends AbsListActivity {
    /**
     * The adapter wraps this exact list, so clearing and refilling it changes what the rows show.
     */
    ArrayList<ExpressEntity.ExpressBean> expressList = new ArrayList<>();

    private void loadExpress() {
        ApiClient.getService().getExpressCodes().enqueue(new ApiCallback<NormalResult<ExpressEntity>>() {
            @Override
            public void onSuccess(int bizCode, NormalResult<ExpressEntity> response) {
                // Cleared first so a reload replaces the rows instead of adding to them; a null
                // response leaves the list empty.
                expressList.clear();
                if (response != null) {
                    ExpressEntity expressEntity = response.getData();
                    if (expressEntity != null) {
                        List<ExpressEntity.ExpressBean> expressBeans = expressEntity.getExpress();
                        if (expressBeans != null && expressBeans.size() > 0) {
                            expressList.addAll(expressBeans);
                        }
                    }
                }
                // Reported with true whether or not any couriers came back.
                onLoadMoreDone(true);
            }
        });
    }

    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ChooseExpressActivity.class);
        // Started for a result; the caller reads the "name" and "code" extras in its own result
        // callback.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        recyclerView.setBackgroundColor(getResources().getColor(R.color.color_white));
        return new ChooseExpressAdapter(expressList);
    }

    @Override
    protected void onItemClick(int position) {
        // Assumes each row holds a courier entry; the code and name both come from that entry.
        ExpressEntity.ExpressBean expressBean = (ExpressEntity.ExpressBean) getItemAt(position);
        String code = expressBean.getCode();
        String name = expressBean.getName();
        Intent intent = new Intent();
        intent.putExtra("name", name);
        intent.putExtra("code", code);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void loadData() {
        loadExpress();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showColorStatusBar(R.color.color_title_background);
        setTitle("选择快递");
    }

    @Override
    protected void initItemDecoration() {

    }
}
