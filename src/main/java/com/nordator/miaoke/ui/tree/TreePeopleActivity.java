/*
 * Shows a paged list of the users linked to one tree, fetched with getTreeUsers and drawn by a
 * CommonAdapter over the users list. initData reads the tree and owner ids from the intent, sets
 * up the adapter and pull-to-refresh, then requests the first page. Each response is appended to
 * users. A refresh or any follow toggle clears the list and reloads from the first page, while
 * load-more sends the id of the last loaded user as the cursor. A tap on a row opens either a shop
 * page or a user home page, chosen by the user's certification type.
 */
package com.nordator.miaoke.ui.tree;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.library.YLCircleImageView;
import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.discover.item.FollowPresenter;
import com.nordator.miaoke.entities.TreeUser1Bean;
import com.nordator.miaoke.entities.TreeUser1Bean.DataBean.UserBeanX;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.ui.discover.ProjectShopActivity;
import com.nordator.miaoke.ui.users.UserHomeActivity;
import com.nordator.miaokecore.bases.ValueHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * @package: com.nordator.miaoke.ui.tree
 * @class: TreePeopleActivity
 * @description: 种植人
 */
public class TreePeopleActivity extends AbsActivity {

    /**
     * Both request callbacks stop its refresh and load-more indicators, so it is looked up in
     * initData before the first request goes out.
     */
    private SmartRefreshLayout refreshLayout;

    /**
     * Tree id from the intent; when it is empty, loadUsers sends no request and the list stays
     * empty.
     */
    private String treeId = "";
    /**
     * User id of the tree's owner; the row whose user matches it shows the main label.
     */
    private String owerId = "";
    private CommonAdapter adapter;
    private List<String> itemIds = new ArrayList<>();

    /**
     * Backing list shared by the adapter, the load-more cursor and the click handlers; pages are
     * appended in the order they arrive.
     */
    private List<UserBeanX> users = new ArrayList<>();
    /**
     * Logged-in user from preferences; compared against each row to hide the follow button on the
     * user's own row.
     */
    private UserEntity currentUser;

    /**
     * A null lastId fetches the first page; otherwise lastId is the id of the last user already
     * shown, and the next page is appended after it.
     */
    private void loadUsers(String lastId) {

        if (TextUtils.isEmpty(treeId)) {
            return;
        }

        ApiClient.getService().getTreeUsers(treeId, lastId).enqueue(new ApiCallback<TreeUser1Bean>() {
            @Override
            protected void onComplete() {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onSuccess(int code, final TreeUser1Bean bean) {
                // A response without data adds nothing and leaves the current rows as they are.
                if (bean.getData() != null) {
                    users.addAll(bean.getData().getUser());
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Refresh and load-more trigger at a 0.5 trigger rate, load-more runs only on an explicit
     * pull, and the content ignores touches while either is running.
     */
    private void setupRefresh() {
        refreshLayout.setHeaderTriggerRate(0.5f);
        refreshLayout.setFooterTriggerRate(0.5f);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Rows are cleared before the request so the first page replaces the list instead
                // of being appended to it again.
                users.clear();
                adapter.notifyDataSetChanged();
                loadUsers(null);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With nothing loaded there is no cursor, so load-more is ended at once.
                if (users.isEmpty()) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                // Example: if the last loaded user has id 42, the request is sent with "42" and
                // its results are appended after that row.
                loadUsers(users.get(users.size() - 1).getId() + "");
            }
        });
    }

    /**
     * The tree id and its owner's user id travel under the extras mTreeId and owerId, which
     * initData reads back.
     */
    public static void start(Context c, String id, String owerId) {
        Intent intent = new Intent(c, TreePeopleActivity.class);
        intent.putExtra("mTreeId", id);
        intent.putExtra("owerId", owerId);

        c.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tree_people;
    }

    @Override
    public void initData(Bundle bundle) {
        setTitle("种植人");
        showColorStatusBar(R.color.color_title_background);

        currentUser = AppPreferences.getUser(activity);

        treeId = getIntent().getStringExtra("mTreeId");
        owerId = getIntent().getStringExtra("owerId");

        refreshLayout = findViewById(R.id.srl);

        RecyclerView rlv = findViewById(R.id.rlv);
        rlv.setLayoutManager(new LinearLayoutManager(activity));
        rlv.setAdapter(adapter = new CommonAdapter<UserBeanX>(activity, R.layout.item_tree_people, users) {
            @Override
            protected void convert(ViewHolder holder,
                                final UserBeanX item, int position) {
                holder.setText(R.id.tv_name, item.getUser().getNickname());
                YLCircleImageView people = (YLCircleImageView) holder.getView(R.id.iv_avatar);
                YLCircleImageView shopImage = (YLCircleImageView) holder.getView(R.id.iv_avatar2);
                ImageView busImage = (ImageView) holder.getView(R.id.iv_bus);
                final TextView followStateTv = (TextView) holder.getView(R.id.tv_concern);
                TextView mainTv = (TextView) holder.getView(R.id.tv_main);
                // owerId comes from the intent and is dereferenced here, so start must supply a
                // non-null owner id.
                if (owerId.equals(item.getUser().getUserid())) {
                    mainTv.setVisibility(View.VISIBLE);
                } else {
                    mainTv.setVisibility(View.GONE);
                }
                // Users cannot follow themselves, so the follow button is hidden on the current
                // user's own row.
                if (currentUser.getUserid().equals(item.getUser().getUserid())) {
                    followStateTv.setVisibility(View.GONE);
                } else {
                    followStateTv.setVisibility(View.VISIBLE);
                }

                // Type 30 shows the shop avatar and badge. Types 0, 10 and 20 show the round
                // person avatar and set the badge to INVISIBLE, which keeps its space so the row
                // does not shift. Any other value leaves these views as the recycled holder last
                // set them.
                int cerType = item.getUser().getCer_type();
                //UI 区分 渲染
                if (cerType == 30) {
                    busImage.setVisibility(View.VISIBLE);
                    shopImage.setVisibility(View.VISIBLE);
                    people.setVisibility(View.GONE);
                } else if (cerType == 0 || cerType == 10 || cerType == 20) {
                    busImage.setVisibility(View.INVISIBLE);
                    shopImage.setVisibility(View.GONE);
                    people.setVisibility(View.VISIBLE);
                }

                // The same sized avatar URL is loaded into both image views, so whichever one the
                // type made visible shows the picture.
                final String avatarUrl = CommonUtils.insertSuffix(item.getUser().getAvatar(), "-320");
                ImageUtils.loadAvatar(people, avatarUrl);
                ImageUtils.loadAvatar(shopImage, avatarUrl);
                // A follow_state of 0 means not followed and gives a green button with white text;
                // any other value uses the grey followed style.
                if (((item.getUser().getFollow_state())) == 0) {
                    followStateTv.setText("关注");
                    //背景
                    ViewCompat.setBackground(followStateTv, mContext.getResources().getDrawable(R.drawable.green_round_r40));
                    //字体不同颜色
                    followStateTv.setTextColor(mContext.getResources().getColor(R.color.color_white));

                } else {
                    followStateTv.setText("已关注");
                    followStateTv.setTextColor(mContext.getResources().getColor(R.color.color_cccccc));
                    ViewCompat.setBackground(followStateTv, mContext.getResources().getDrawable(R.drawable.cccccc_round_r22));
                }
                followStateTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // FollowPresenter receives the row's user and the tapped view; when it
                        // reports a result, the whole list is cleared and reloaded from the first
                        // page so every follow state is fresh.
                        final UserEntity user = item.getUser();
                        new FollowPresenter() {
                            @Override
                            public void onResult(ValueHolder result) {
                                //重新加载列表
                                users.clear();
                                adapter.notifyDataSetChanged();
                                loadUsers(null);
                            }
                        }.onUserClick(TreePeopleActivity.this.activity, view, user);
                    }
                });
            }

        });
        // Taps use the same certification types as the row layout: 30 opens the shop page by user
        // id, 0, 10 and 20 open the user home page, and other types do nothing.
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                long cert_type = users.get(position).getUser().getCer_type();
                if (cert_type == 30) {
                    ProjectShopActivity.startWithUserId(activity, users.get(position).getUser().getUserid() + "");
                } else if (cert_type == 0 || cert_type == 10 || cert_type == 20) {
                    UserHomeActivity.start(activity, users.get(position).getUser());
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

        });
        // Listeners are installed after the adapter exists because both refresh handlers call
        // adapter.notifyDataSetChanged.
        setupRefresh();

        // First page; later pages come only from the load-more gesture, since auto load-more is
        // disabled.
        loadUsers(null);

    }


}
