/*
 * Lists the energy log entries for the signed-in user in pages, under dates that stay pinned while
 * scrolling. A header shows the avatar and nickname of the user passed in the intent, plus the
 * total energy of the user stored in preferences. loadData fetches the first page and refreshes
 * the total. onLoadMore asks for the entries after the id of the last loaded item. Tapping a name
 * in a row opens that entry's user home.
 */
package com.nordator.miaoke.ui.tree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsListActivity;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.listeners.CommentActionListener;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.entities.results.EnergyAcquireLog;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.ui.users.UserHomeActivity;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.pinned.PinnedHeaderItemDecoration;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MyEnergyLogActivity extends AbsListActivity implements BaseQuickAdapter.OnItemChildClickListener {

    private NewPickEnergyDynamicAdapter mAdapter;
    private final List<Object> items = new ArrayList<>();
    private String cursor;
    private UserEntity user;
    private CommentActionListener dialog = null;

    private View headerView;
    private TextView allEnergyText;


    /**
     * 创建头部视图
     */
    private View createHeaderView() {
        // The header is inflated once and then reused. allEnergyText is assigned only here, so
        // updateEnergyText needs createHeaderView to have run first, as createAdapter does.
        if (headerView == null) {
            headerView = getLayoutInflater().inflate(R.layout.header_myenergy, null);
            final CircleImageView avatarView = (CircleImageView) headerView.findViewById(R.id.civ_avatar);
            final TextView nameText = (TextView) headerView.findViewById(R.id.tv_name);
            allEnergyText = (TextView) headerView.findViewById(R.id.tv_all_energy);

            if (user != null) {
                if (!TextUtils.isEmpty(user.getAvatar())) {
                    // The avatar URL gets the "-320" suffix inserted before it is loaded. An empty
                    // avatar or nickname leaves the default view content.
                    ImageUtils.loadAvatar(avatarView, CommonUtils.insertSuffix(user.getAvatar(), "-320"));
                }
                if (!TextUtils.isEmpty(user.getNickname())) {
                    nameText.setText(user.getNickname());
                }
            }
        }
        return headerView;
    }

    /**
     * 更新能量总数
     */
    private void updateEnergyText() {
        // The total comes from the stored signed-in user, not the intent user, so it shows that
        // account's energy.
        UserEntity user = AppPreferences.getUser(activity);
        if (user != null) {
            long energy = user.getEnergy();
            allEnergyText.setText("生态能量：" + energy + "g");
        }
    }

    public static void start(Activity activity, UserEntity user) {
        Intent intent = new Intent(activity, MyEnergyLogActivity.class);
        intent.putExtra("user", user);
        activity.startActivity(intent);
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        showColorStatusBar(R.color.color_title_background);
        // The intent user must be set before createHeaderView runs, because that method reads it
        // only when the header is first built.
        user = (UserEntity) getIntent().getSerializableExtra("user");
        super.initData(savedInstanceState);

        setTitle("生态能量记录");
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        UserEntity user = AppPreferences.getUser(activity);
        mAdapter = new NewPickEnergyDynamicAdapter(items, user.getUser().getUserid());
        mAdapter.addHeaderView(createHeaderView());
        mAdapter.setOnItemChildClickListener(this);
        return mAdapter;
    }

    @Override
    protected void onItemClick(int position) {

    }

    @Override
    protected void onLoadMore() {
        // The last loaded item supplies the cursor. If it is not an EnergyLogBean, no request is
        // made.
        final Object lastItem = getItemAt(items.size() - 1);
        if (lastItem instanceof EnergyAcquireLog.EnergyLogBean) {
            loadEnergyLog(String.valueOf(((EnergyAcquireLog.EnergyLogBean) lastItem).getId()));
        }
    }

    @Override
    protected void initItemDecoration() {
        // The item_energy_date layout is pinned to the top as the list scrolls.
        recyclerView.addItemDecoration(new PinnedHeaderItemDecoration.Builder(R.layout.item_energy_date).create());
    }

    @Override
    protected void loadData() {
        loadEnergyLog(null);
        updateEnergyText();
    }


    /**
     * A null lastId loads the first page and replaces the list. Any other value appends the
     * entries that follow that id.
     */
    public void loadEnergyLog(final String lastId) {
        ApiClient.getService().getEnergyBeAcquireLog(
                AppPreferences.getUserId(activity),
                lastId
        ).enqueue(new ApiCallback<NormalResult<EnergyAcquireLog>>() {
            @Override
            public void handleError(int statusCode, ErrorResult.ErrorBean error) {
                super.handleError(statusCode, error);
            }

            @Override
            public void onSuccess(int code, NormalResult<EnergyAcquireLog> result) {
                if (result != null) {
                    EnergyAcquireLog data = result.getData();
                    if (data != null) {
                        // Only a first-page load clears the list, so later pages are added to it.
                        if (lastId == null) {
                            items.clear();
                            cursor = "";
                        }
                        List<EnergyAcquireLog.EnergyLogBean> energy_log = data.getEnergy_log();
                        if (energy_log != null && energy_log.size() > 0) {
                            // onLoadMoreDone is called once for each entry, so the final state
                            // comes from the last one. It is false if that entry has a create time
                            // and true if not. For example, three entries with the last one
                            // missing its time end as true. Entries without a time are never
                            // added. An empty or missing list also ends loading.
                            boolean isEnd = false;
                            for (int i = 0; i < energy_log.size(); i++) {
                                EnergyAcquireLog.EnergyLogBean energyLogBean = energy_log.get(i);
                                if (null != energyLogBean.getCreate_time()) {
                                    items.add(energyLogBean);
                                    onLoadMoreDone(isEnd);
                                } else {
                                    onLoadMoreDone(true);
                                }
                            }
                        } else {
                            onLoadMoreDone(true);
                        }
                    } else {
                        onLoadMoreDone(true);
                    }
                }
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_energy_log;
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int count = adapter.getHeaderLayoutCount();
        int viewId = view.getId();
        if (viewId == R.id.tv_name){//用户
            // The clicked row is taken as an EnergyLogBean, and its user's home page is opened.
            EnergyAcquireLog.EnergyLogBean logBean = (EnergyAcquireLog.EnergyLogBean) adapter.getItem(position);
            UserEntity user = logBean.getUser();
            UserHomeActivity.start(activity,user);
        }
    }

}
