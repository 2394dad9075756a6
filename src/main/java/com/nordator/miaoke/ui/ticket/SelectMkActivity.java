/*
 * Lets the user pick exactly one user, either from a paged list of followed users or from keyword
 * search results, and then calls createRedPacket with that user's id, a greeting and the ids
 * passed in through launch. Both lists share one position-keyed selection map and one
 * selectedUserId, and submitting a search or pulling to refresh clears them. Pull-to-refresh and
 * load-more go either to the followed endpoint or to the search endpoint, depending on the
 * searching flag. The toolbar action sends, and a positive id in the response posts an EventBus
 * event and closes the screen.
 */
package com.nordator.miaoke.ui.ticket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.bases.ToolbarFactory;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.discover.item.FollowPresenter;
import com.nordator.miaoke.entities.EventMessage;
import com.nordator.miaoke.entities.IdolUserEntity;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.IdResult;
import com.nordator.miaoke.entities.results.IdolUserListResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.UserListResult;
import com.nordator.miaoke.widgets.space.LineHorizontal;
import com.nordator.miaokecore.bases.ValueHolder;
import com.nordator.miaokecore.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.zhy.adapter.recyclerview.CommonAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectMkActivity extends AbsActivity implements View.OnClickListener {
    /**
     * Both adapters use the row layout item_redbag_user and are built over followedList and
     * searchResults themselves, so the code changes those lists in place and then calls
     * notifyDataSetChanged to redraw.
     */
    private  CommonAdapter              followedAdapter;
    private  CommonAdapter              searchAdapter;

    private TextView emptyHint;
    private SmartRefreshLayout refreshLayout;

    /**
     * Set to true by both search entry points and never set back here, so once a search has run,
     * refresh and load-more always go to the search endpoint.
     */
    private boolean searching = false;
    /**
     * Replaced in onCreate by the "seceletId" extra; sendRedBag joins it into one string, reading
     * index 0 first.
     */
    private ArrayList<String> selectedIds = new ArrayList<String>();

    private List<IdolUserEntity> followedList = new ArrayList<>();
    // list position -> whether that row is the selected user
    private Map<Integer,Boolean> checkedMap = new HashMap<>();
    private RecyclerView followedRecycler;
    private RecyclerView searchRecycler;

    /**
     * Final so searchAdapter keeps the same instance; every reset clears it rather than assigning
     * a new list.
     */
    private final List<UserEntity> searchResults = new ArrayList<>();

    private EditText searchInput;
    private TextView floatingTip;
    private LineHorizontal divider;

    /**
     * Captured only when a search is submitted, so text typed afterwards without submitting does
     * not change what load-more fetches.
     */
    private String keyword = null;
    /**
     * One-based search page: reset to 1 by each new search, refresh or follow change, and raised
     * by one for each search load-more.
     */
    private int pageIndex = 1;
    /**
     * Filled from the "title" extra, which may be absent; sendRedBag puts in its own default text
     * when this is null or empty.
     */
    String greeting ="";
    /**
     * An empty string means nothing is selected; a row tap sets it, and each new search or refresh
     * clears it.
     */
    String selectedUserId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before the base onCreate runs, so the fields already hold them for
        // any setup the base class performs there.
        greeting =getIntent().getStringExtra("title");
        selectedIds =getIntent().getStringArrayListExtra("seceletId");
        super.onCreate(savedInstanceState);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_mk;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle("选择好友");
        showColorStatusBar(R.color.color_title_background);
        // Must run first: setupSearchListener attaches to searchInput, and the loadFollowed
        // callback uses refreshLayout and followedAdapter, and all of them are assigned in
        // initViews.
        initViews();
        setupSearchListener();
        // A null followShipId asks for the first page; load-more passes the id of the last loaded
        // entry instead.
        loadFollowed(null, 0);
    }

    @Override
    protected Toolbar createToolbar(ViewGroup parent) {
        // The toolbar menu button is the only place that sends, and it runs sendRedBag only when a
        // row has been chosen.
        return ToolbarFactory.createMenuBar(this, parent, "发送", new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // An empty selectedUserId means no row has been tapped since the last refresh or
                // search.
                if(selectedUserId.equals("")){
                    ToastUtils.show(activity,"请选择用户");
                }else {

                    sendRedBag();
                }
            }
        });
    }



    /**
     * The extra keys written here must match the ones onCreate reads, including the spelling
     * "seceletId".
     */
    public static void launch(Activity activity,ArrayList<String> seceletId,String tip) {
        Intent intent = new Intent(activity, SelectMkActivity.class);
        intent.putExtra("seceletId", seceletId);
        intent.putExtra("title", tip);
        activity.startActivity(intent);
    }

    private void setupSearchListener() {
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; for any other action it returns
                // false, so normal editor handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    pageIndex = 1;
                    searchResults.clear();
                    floatingTip.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                    followedRecycler.setVisibility(View.GONE);
                    searchRecycler.setVisibility(View.VISIBLE);
                    searching = true;
                    // Selection is cleared because checkedMap is keyed by list position, and
                    // positions in the new result list refer to different users.
                    selectedUserId = "";
                    checkedMap.clear();
                    keyword = searchInput.getText().toString();
                    searchUsers();
                    return true;
                }
                return false;
            }
        });
    }

    private void initViews() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.slr);
        searchInput = (EditText) findViewById(R.id.et_user);
        followedRecycler = (RecyclerView) findViewById(R.id.rlv);
        searchRecycler = (RecyclerView) findViewById(R.id.rlv2);
        floatingTip = (TextView) findViewById(R.id.tv_flo);
        divider = (LineHorizontal) findViewById(R.id.line);
        emptyHint = (TextView) findViewById(R.id.tv_user);

        followedRecycler.setLayoutManager(new LinearLayoutManager(activity));
        followedRecycler.setNestedScrollingEnabled(false);
        followedRecycler.setHasFixedSize(true);
        followedRecycler.setFocusable(false);
        // Each followed entry wraps its user in getUser(); the row shows the remark when one
        // exists and the nickname otherwise, and asks for the avatar URL with the suffix "-320"
        // inserted.
        followedAdapter = new CommonAdapter<IdolUserEntity>(activity, R.layout.item_redbag_user, followedList) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, final IdolUserEntity item, final int position) {
                if (item == null) {
                    return;
                }
                CircleImageView userAvatar = holder.getView(R.id.civ_user_avatar);
                TextView userNick = holder.getView(R.id.tv_username);
                final TextView followOpera = holder.getView(R.id.tv_attention_opera);
                ImageView iv_show = holder.getView(R.id.iv_wechat_status);

                UserEntity userEntity = item.getUser();
                if (userEntity != null) {
                    ImageUtils.loadAvatar(userAvatar, CommonUtils.insertSuffix(userEntity.getAvatar(), "-320"));
                    if (!TextUtils.isEmpty(userEntity.getRemark())) {
                        userNick.setText(userEntity.getRemark());
                    } else {
                        userNick.setText(userEntity.getNickname());
                    }
                    // In this list every branch leaves the follow button hidden; only its text,
                    // background and color change with follow_state.
                    if (AppPreferences.getUserId(mContext).equals(userEntity.getUserid())) {
                        followOpera.setVisibility(View.GONE);
                    } else {
                        if (userEntity.getFollow_state() == 0) {
                            followOpera.setVisibility(View.GONE);
                            followOpera.setText("关注");
                            followOpera.setBackground(activity.getResources().getDrawable(R.drawable.green_round_r25));
                            followOpera.setTextColor(activity.getResources().getColor(R.color.color_white));
                        } else {
                            followOpera.setVisibility(View.GONE);
                            followOpera.setText("已关注");
                            followOpera.setTextColor(activity.getResources().getColor(R.color.color_cccccc));
                            followOpera.setBackground(activity.getResources().getDrawable(R.drawable.cccccc_round_r25));
                        }
                    }
                }
                // Each row looks up its own position in the shared map; while the map is empty the
                // icon is not set and keeps what the recycled view last showed.
                if(checkedMap.size()!=0){
                    if(checkedMap.get(position)){
                        iv_show.setImageResource(R.mipmap.pay_pressed_icon);
                    }else {
                        iv_show.setImageResource(R.mipmap.pay_normal_icon);
                    }
                }
            }
        };
        followedRecycler.setAdapter(followedAdapter);
        followedAdapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // Single choice: the tapped position is marked true and every other loaded
                // position false. For example, with three rows and a tap on row 1 the map becomes
                // {0:false, 1:true, 2:false} and selectedUserId takes row 1's user id.
                for (int i=0;i<followedList.size();i++){
                    if(i==position){
                        checkedMap.put(i,true);
                        selectedUserId = followedList.get(i).getUser().getUserid();
                    }else {
                        checkedMap.put(i,false);
                    }
                }
                // A full refresh redraws every row, so the icon of the earlier choice is switched
                // off too.
                followedAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });

        searchRecycler.setLayoutManager(new LinearLayoutManager(activity));
        searchRecycler.setNestedScrollingEnabled(false);
        searchRecycler.setHasFixedSize(true);
        searchRecycler.setFocusable(false);
        // Binds the same way as the followed adapter, but here the follow button is visible for
        // users with follow_state 0 and hidden for everyone else and for the current user.
        searchAdapter = new CommonAdapter<UserEntity>(activity, R.layout.item_redbag_user, searchResults) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, final UserEntity item, final int position) {
                if (item == null) {
                    return;
                }
                CircleImageView userAvatar = holder.getView(R.id.civ_user_avatar);
                TextView userNick = holder.getView(R.id.tv_username);
                final TextView followOpera = holder.getView(R.id.tv_attention_opera);
                ImageView iv_show = holder.getView(R.id.iv_wechat_status);

                UserEntity userEntity = item.getUser();
                if (userEntity != null) {
                    ImageUtils.loadAvatar(userAvatar, CommonUtils.insertSuffix(userEntity.getAvatar(), "-320"));
                    if (!TextUtils.isEmpty(userEntity.getRemark())) {
                        userNick.setText(userEntity.getRemark());
                    } else {
                        userNick.setText(userEntity.getNickname());
                    }
                    if (AppPreferences.getUserId(mContext).equals(userEntity.getUserid())) {
                        followOpera.setVisibility(View.GONE);
                    } else {
                        if (userEntity.getFollow_state() == 0) {
                            followOpera.setVisibility(View.VISIBLE);
                            followOpera.setText("关注");
                            followOpera.setBackground(activity.getResources().getDrawable(R.drawable.green_round_r25));
                            followOpera.setTextColor(activity.getResources().getColor(R.color.color_white));
                        } else {
                            followOpera.setVisibility(View.GONE);
                            followOpera.setText("已关注");
                            followOpera.setTextColor(activity.getResources().getColor(R.color.color_cccccc));
                            followOpera.setBackground(activity.getResources().getDrawable(R.drawable.cccccc_round_r25));
                        }
                    }
                }
                if(checkedMap.size()!=0){
                    if(checkedMap.get(position)){
                        iv_show.setImageResource(R.mipmap.pay_pressed_icon);
                    }else {
                        iv_show.setImageResource(R.mipmap.pay_normal_icon);
                    }
                }
                holder.setOnClickListener(R.id.tv_attention_opera, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item != null) {
                            // When the follow state changes, the search is requested again from
                            // its first page so the button reflects the new state.
                            new FollowPresenter() {
                                @Override
                                public void onResult(ValueHolder holder) {
                                    // Only the result list and page are reset here; checkedMap and
                                    // selectedUserId keep their values, so an earlier choice stays
                                    // tied to its position in the reloaded list.
                                    searchResults.clear();
                                    pageIndex = 1;
                                    searchUsers();
                                }
                            }.onUserClick(getApplicationContext(), searchRecycler, item);
                        }
                    }
                });
            }
        };
        searchRecycler.setAdapter(searchAdapter);
        searchAdapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // Same single-choice marking as the followed list, applied to searchResults
                // positions and the user inside each search entry.
                for (int i=0;i<searchResults.size();i++){
                    if(i==position){
                        checkedMap.put(i,true);
                        selectedUserId = searchResults.get(i).getUser().getUserid();
                    }else {
                        checkedMap.put(i,false);
                    }
                }
                searchAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });

        // Called last because the refresh listeners use views and lists that are assigned above.
        setupRefresh();
    }

    /**
     * followShipId is the cursor for paging (null for the first page) and type is passed through
     * unchanged.
     */
    private void loadFollowed(Integer followShipId, int type) {
        ApiClient.getService().getFollowedDiscovers(followShipId, type)
                .enqueue(new ApiCallback<NormalResult<IdolUserListResult>>() {
                    @Override
                    public void handleError(int errorCode, ErrorResult.ErrorBean errorBean) {
                        // The indicators are finished after the base error handling so a failed
                        // request does not leave a spinner running.
                        super.handleError(errorCode, errorBean);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onSuccess(int code, NormalResult<IdolUserListResult> result) {
                        if (result != null) {
                            // Results are appended, so a refresh must clear the list first;
                            // positions without a value are then set to unselected, keeping any
                            // earlier choice.
                            followedList.addAll(result.getData().getFollowed());
                            for (int i=0;i<followedList.size();i++){
                                if (!checkedMap.containsKey(i)) {
                                    checkedMap.put(i,false);
                                }
                            }
                            followedAdapter.notifyDataSetChanged();
                        }
                        // The same callback serves both refresh and load-more, so both indicators
                        // are finished whether or not a result came back.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });
    }

    private void searchUsers() {
        // Fetches page pageIndex for the saved keyword and appends the results, so callers
        // starting a new search must clear searchResults and reset pageIndex first.
        ApiClient.getService().searchUsers(keyword, pageIndex)
                .enqueue(new ApiCallback<NormalResult<UserListResult>>() {
                    @Override
                    public void handleError(int errorCode, ErrorResult.ErrorBean errorBean) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onSuccess(int code, NormalResult<UserListResult> result) {
                        if (result!=null){
                            UserListResult userListResult=result.getData();
                            if (userListResult!=null){
                                List<UserEntity> items = userListResult.getUsers();
                                // A null or empty page adds nothing; for example, when page 3
                                // returns no users the list keeps pages 1 and 2, and the empty
                                // hint stays hidden.
                                if (items != null && items.size() != 0) {
                                    searchResults.addAll(items);
                                    for (int i=0;i<searchResults.size();i++){
                                        if (!checkedMap.containsKey(i)) {
                                            checkedMap.put(i,false);
                                        }
                                    }
                                    searchAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        // The empty hint depends on the whole list, not on the page just loaded,
                        // so it shows only when no page so far has returned any users.
                        if (searchResults.size() == 0) {
                            emptyHint.setVisibility(View.VISIBLE);
                        } else {
                            emptyHint.setVisibility(View.GONE);
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });
    }

    private void setupRefresh() {
        refreshLayout.setHeaderTriggerRate(0.5F);
        refreshLayout.setFooterTriggerRate(0.5F);
        // With auto load-more off, the next page is fetched only after a pull-up gesture passes
        // the footer trigger rate.
        refreshLayout.setEnableAutoLoadMore(false);
        // Content is disabled while loading or refreshing, so rows cannot be tapped while the list
        // behind them is being replaced.
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setOnMultiPurposeListener(new com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Both lists and the selection are cleared together, because position keys from
                // the old lists would point at the wrong users after the reload.
                followedList.clear();
                searchResults.clear();
                checkedMap.clear();
                selectedUserId = "";

                pageIndex = 1;
                // A refresh reloads whichever list is on screen: search page 1 for the saved
                // keyword, or the first page of followed users.
                if (searching) {
                    searchUsers();
                } else {
                    loadFollowed(null, 0);
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (searching) {
                    // The page number is raised before the request, and the new page is appended
                    // behind the results already shown.
                    pageIndex += 1;
                    searchUsers();
                } else {
                    // page the followed list from the id of its last entry
                    if (followedList.isEmpty()) {
                        // With no entries there is no last id to page from, so the footer is
                        // stopped at once and no request is sent.
                        refreshLayout.finishLoadMore();
                        return;
                    }
                    // Cursor paging: if the last loaded entry has id 57, the next request passes
                    // 57 and its results are appended.
                    loadFollowed(followedList.get(followedList.size() - 1).getId(), 0);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Does the same reset and request as the keyboard search action, except that the divider is
     * left visible.
     */
    public void search(View view) {
        pageIndex = 1;
        searchResults.clear();
        floatingTip.setVisibility(View.GONE);
        followedRecycler.setVisibility(View.GONE);

        searchRecycler.setVisibility(View.VISIBLE);
        searching = true;
        selectedUserId = "";
        checkedMap.clear();
        keyword = searchInput.getText().toString();
        searchUsers();
    }

    private void sendRedBag(){
        if (TextUtils.isEmpty(greeting)){
            // Used when the launch extra gave no title or an empty one.
            greeting = "恭喜发财，大吉大利";
        }
        // comma-separated list of the selected ids
        StringBuilder idSb = new StringBuilder();
        // The first id is written alone and each later one is written with a leading comma, so
        // ["a","b","c"] becomes "a,b,c".
        idSb.append(selectedIds.get(0));
        if(selectedIds.size()>1){
            for(int i=1;i<selectedIds.size();i++){
                idSb.append(","+selectedIds.get(i));
            }
        }
        Log.e("dev","idSb="+idSb.toString());
        // Sends the single chosen user id, the greeting and the joined id string in one request.
        ApiClient.getService().createRedPacket(selectedUserId,greeting, idSb.toString())
                .enqueue(new ApiCallback<NormalResult<IdResult>>() {
                    @Override
                    public void onSuccess(int code, NormalResult<IdResult> result) {
                        // Only a response whose id is greater than zero counts as sent; any other
                        // success response leaves the screen open with no message.
                        if (result.getData() != null && result.getData().getId() > 0) {
                            ToastUtils.show(activity, "发送成功");
                            // The "RED_SEND_SUCCEED" event goes to the default EventBus, so
                            // subscribers on other screens can react before this activity
                            // finishes.
                            EventMessage<String> event = new EventMessage<>("RED_SEND_SUCCEED");
                            org.greenrobot.eventbus.EventBus.getDefault().post(event);
                            finish();
                        }
                    }
                });
    }
}
