/*
 * Shows an energy leaderboard of the people the current user follows, with the current user's own
 * row merged in by energy. Above the list sit a header card for the user and a horizontal strip of
 * recommended users. loadData resets to page one and requests the first followed page and the
 * recommendations, and onLoadMore fetches further pages. loadFollowedPage inserts the user's own
 * row the first time a followed entry's energy is not above theirs. followedList, myRank and
 * ownRankPending are shared between paging, refreshUser and the header, and a result from a
 * followed user's forest can clear that row's energy ball.
 */
package com.nordator.miaoke.ui.tree;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsListActivity;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.listeners.CommentActionListener;
import com.nordator.miaoke.discover.item.FollowPresenter;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.FollowedEnergyResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.UserListResult;
import com.nordator.miaoke.party3.wx.entities.ShareInfo;
import com.nordator.miaoke.share.wechat.WechatShare;
import com.nordator.miaoke.ui.discover.ProjectShopActivity;
import com.nordator.miaoke.ui.users.UserHomeActivity;
import com.nordator.miaokecore.bases.ValueHolder;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.utils.StringUtils;

import com.orhanobut.hawk.Hawk;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the item-child click listener for the recommendation strip, not for the ranking list;
 * ranking rows go through onItemClick.
 */
public class ForestFankActivity extends AbsListActivity implements BaseQuickAdapter.OnItemChildClickListener {

    private ForestFankAdapter forestAdapter;
    private int honorCount;

    /**
     * Ranking rows in display order: FollowedBean entries from the server plus at most one
     * UserEntity for the current user, inserted by addOwnRow. The adapter renders both types.
     */
    private final List<Object> followedList = new ArrayList<>();
    /**
     * Recommended users with an empty-string entry after every third user, rebuilt on each
     * successful recommendation load.
     */
    private final List<Object> recommendList = new ArrayList<>();
    private int pageIndex = 1;
    private UserEntity user;
    /**
     * Cached from user by refreshUser and compared against each followed entry's energy when
     * placing the own row.
     */
    private long energy;
    private CommentActionListener commentListener = null;
    /**
     * Index of the current user's row within followedList. The header shows myRank + 1 as the
     * rank.
     */
    private int myRank;
    /**
     * True until the own row has been placed in the current list. Page one resets it, and
     * refreshUser only writes back into followedList while it is false, since myRank points at the
     * own row only after placement.
     */
    private boolean ownRankPending = true;


    private View headerView;
    private ImageView rankImage;
    private CircleImageView avatarView;
    private TextView honorText;//获得证书
    private TextView rankText;
    private TextView nameText;
    private TextView energyText;
    private RelativeLayout closeLayout;
    private ImageView closeImage;
    private RecyclerView recommendRecycler;
    private RecommendAdapter recommendAdapter;
    private String userId;
    /**
     * Set in onItemClick and read back in onActivityResult.
     */
    private int clickedPosition;

    /**
     * Opens the leaderboard. count becomes honorCount, the certificate count shown in the header
     * and on the current user's row.
     */
    public static void start(Activity context, int count) {
        Intent starter = new Intent(context, ForestFankActivity.class);
        starter.putExtra("honorCount", count);
        context.startActivity(starter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the stored user on every resume, so energy, name and avatar changes show in both
        // the header and the own row.
        refreshUser();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Loads user before the parent setup, since createHeaderView reads user.getUserid() for
        // the dismissal key.
        refreshUser();
        super.initData(savedInstanceState);
        showColorStatusBar(R.color.color_title_background);
        setTitle("生态能量排行榜");
        userId = AppPreferences.getUser(activity).getUserid();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // The header is added before returning, so list rows start at adapter position 1, which
        // the adapter's rank calculation relies on.
        forestAdapter = new ForestFankAdapter(R.layout.forestfank_item, followedList,honorCount);
        View header = createHeaderView();
        forestAdapter.addHeaderView(header);
        return forestAdapter;
    }

    //构造头部的Header
    private View createHeaderView() {
        headerView = getLayoutInflater().inflate(R.layout.header_fank, null);

        rankImage = headerView.findViewById(R.id.img_fank);
        avatarView = headerView.findViewById(R.id.img_touxiang);
        honorText = headerView.findViewById(R.id.tv_zhengshu);
        rankText = headerView.findViewById(R.id.tv_fank);
        nameText = headerView.findViewById(R.id.tv_name);
        energyText = headerView.findViewById(R.id.tv_energy);
        closeLayout = headerView.findViewById(R.id.layout_colse);
        closeImage = headerView.findViewById(R.id.img_colse);
        recommendRecycler = headerView.findViewById(R.id.rv_list);
        // Per-user dismissal flag for the recommendation panel, stored in Hawk under "colse" plus
        // the user id. The panel is hidden only when the stored value equals "colse".
        String colse = (String) Hawk.get("colse" + user.getUserid());

        if (!TextUtils.isEmpty(colse) && colse.equals("colse")) {
            closeLayout.setVisibility(View.GONE);
        } else {
            closeLayout.setVisibility(View.VISIBLE);
        }
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Persists the dismissal, so later visits by the same user keep the panel hidden.
                Hawk.put("colse"+ user.getUserid(),"colse");
                closeLayout.setVisibility(View.GONE);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendRecycler.setLayoutManager(linearLayoutManager);
        recommendRecycler.setFocusable(false);
        recommendAdapter = new RecommendAdapter(recommendList);

        // This activity handles the follow, invite and avatar buttons inside recommendation cards.
        recommendAdapter.setOnItemChildClickListener(this);
        int padding = getResources().getDimensionPixelSize(R.dimen.x18);
        recommendRecycler.addItemDecoration(new HorizontalSpaceDecoration(padding));
        recommendRecycler.setAdapter(recommendAdapter);
        return headerView;
    }

    //加载推荐用户列表
    private void loadRecommendUsers(Integer mpl_id, Integer topic_intro_data_id, Integer limit) {
        ApiClient.getService().getRandomUsers(mpl_id, topic_intro_data_id, limit)
                .enqueue(new ApiCallback<NormalResult<UserListResult>>() {
                    @Override
                    public void handleError(int status, ErrorResult.ErrorBean errorBean) {
                        onLoadMoreFailed();

                    }

                    @Override
                    public void onSuccess(int errorCode, NormalResult<UserListResult> response) {
                        if (response != null) {
                            UserListResult data = response.getData();
                            if (data != null) {
                                List<UserEntity> userEntities = data.getUsers();
                                if (userEntities != null && userEntities.size() > 0) {
                                    recommendList.clear();
                                    for (int i = 0; i < userEntities.size(); i++) {
                                        recommendList.add(userEntities.get(i));
                                        // After every third user an empty-string entry is
                                        // appended, so 7 users yield U U U "" U U U "" U, nine
                                        // entries.
                                        if ((i + 1) % 3 == 0) {
                                            recommendList.add("");
                                        }
                                    }
                                    recommendAdapter.notifyDataSetChanged();
                                    String colse = (String) Hawk.get("colse" + user.getUserid());
                                    if (!TextUtils.isEmpty(colse) && colse.equals("colse")) {
                                        closeLayout.setVisibility(View.GONE);
                                    } else {
                                        closeLayout.setVisibility(View.VISIBLE);
                                    }
                                }else if (userEntities==null || userEntities.size()==0){
                                    closeLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Reloads the user from preferences. Once the own row exists, the fresh object replaces it at
     * myRank and the list is redrawn, and then the header updates. A null user leaves everything
     * as it was.
     */
    private void refreshUser() {
        user = AppPreferences.getUser(activity);
        if (user != null) {
            energy = user.getEnergy();
            if (!ownRankPending) {
                followedList.set(myRank, user);
                onLoadMoreDone(false);
            }
            updateHeaderViews();
        }

    }

    /**
     * Places the current user's row at the end of the list so far, ranked there.
     */
    private void addOwnRow() {
        ownRankPending = false;
        myRank = followedList.size();
        followedList.add(user);
        updateHeaderViews();
    }

    private void updateHeaderViews() {
        // Returns until createHeaderView has run, since every header view is assigned there.
        if (nameText == null) {
            return;
        }
        String avatar = CommonUtils.insertSuffix(user.getAvatar(), "-320");
        long userEnergy = user.getEnergy();
        String name = user.getNickname();

        if (!TextUtils.isEmpty(user.getRemark())) {
            nameText.setText(user.getRemark());
        } else {
            nameText.setText(name);
        }
        // Energy is in grams. Values of 1000 and up are shown in kilograms with one decimal,
        // truncated: 1999 becomes 1999 / 100 = 19, then 1.9kg. Below 1000 the value stays in
        // grams, such as 999g.
        if (userEnergy >= 1000) {
            double v = (int) (userEnergy / 100);
            energyText.setText((float) (v / 10) + "kg");
        } else {
            energyText.setText(userEnergy + "g");
        }

        if (honorCount == 0) {
            honorText.setVisibility(View.GONE);
        } else {
            honorText.setText("获得" + honorCount + "个证书");
            honorText.setVisibility(View.VISIBLE);
        }

        ImageUtils.loadAvatar(avatarView, avatar);
        // The first three places use medal images. Places 4 to 99 show the number, with single
        // digits padded by a leading space such as " 5", and from 100 on no rank is shown.
        if (myRank == 0) {
            rankText.setVisibility(View.INVISIBLE);
            rankImage.setVisibility(View.VISIBLE);
            rankImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_ranked_one));
        } else if (myRank == 1) {
            rankText.setVisibility(View.INVISIBLE);
            rankImage.setVisibility(View.VISIBLE);
            rankImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_ranked_two));
        } else if (myRank == 2) {
            rankText.setVisibility(View.INVISIBLE);
            rankImage.setVisibility(View.VISIBLE);
            rankImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_ranked_three));
        } else {
            if ((myRank + 1) < 100) {
                rankText.setVisibility(View.VISIBLE);
                if ((myRank + 1) < 10) {
                    rankText.setText(" " + (myRank + 1));
                } else {
                    rankText.setText((myRank + 1) + "");
                }

            } else {
                rankText.setVisibility(View.INVISIBLE);
            }
            rankImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_ranked_three));
            rankImage.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    protected void initItemDecoration() {
        //不需要分界线
    }

    @Override
    protected void loadData() {
        //刷新
        pageIndex = 1;
        //加载自己的排名
        loadFollowedPage(1);
        // Recommendations are fetched with the fixed arguments 50, 1 and 200 on every refresh.
        loadRecommendUsers(50, 1, 200);
    }

    @Override
    protected void onLoadMore() {
        // pageIndex is incremented before the request; a failed page steps it back.
        pageIndex++;
        loadFollowedPage(pageIndex);
    }

    /**
     * Fetches one page of followed users' energy and appends it, merging in the own row. Page one
     * clears the list and resets placement only once its response arrives. A null response changes
     * nothing.
     */
    private void loadFollowedPage(final int page) {
        ApiClient.getService().getFollowedEnergy(page).enqueue(new ApiCallback<NormalResult<FollowedEnergyResult>>() {
            @Override
            public void handleError(int status, ErrorResult.ErrorBean errorBean) {
                super.handleError(status, errorBean);
                // A failed later page steps pageIndex back, so the next onLoadMore asks for the
                // same page again: from 3 it returns to 2, and the retry requests 3.
                if (page > 1) {
                    pageIndex--;
                }
                onLoadMoreFailed();
            }

            @Override
            public void onSuccess(int errorCode, NormalResult<FollowedEnergyResult> response) {
                if (page == 1) {
                    ownRankPending = true;
                    followedList.clear();
                }
                if (response != null) {
                    FollowedEnergyResult data = response.getData();
                    if (data != null) {
                        List<FollowedEnergyResult.FollowedBean> followedPage = data.getFollowed();
                        if (followedPage != null && followedPage.size() > 0) {
                            for (int i = 0; i < followedPage.size(); i++) {
                                FollowedEnergyResult.FollowedBean followedBean = followedPage.get(i);
                                long followedEnergy = followedBean.getEnergy();
                                // The current user goes before the first followed entry whose
                                // energy is less than or equal to theirs, so ties rank the current
                                // user first. For example, energies 500, 300, 100 with own energy
                                // 300 give 500, self, 300, 100 and myRank = 1. If every entry on
                                // the page is higher, no row is added and placement waits for the
                                // next page; the empty page after the last one puts it at the end.
                                if (energy >= followedEnergy && ownRankPending) {
                                    addOwnRow();
                                }
                                followedList.add(followedBean);
                            }
                            onLoadMoreDone(false);
                        } else {
                            // An empty page or missing data ends load-more. A user below every
                            // followed entry, or following nobody, ranks last.
                            if (ownRankPending) {
                                addOwnRow();
                            }
                            onLoadMoreDone(true);
                        }
                    } else {
                        // Missing data ends load-more without placing the own row.
                        onLoadMoreDone(true);
                    }
                }
            }
        });
    }

    @Override
    protected void onItemClick(int position) {
        // The own row is a UserEntity and does nothing on click. Followed entries open that user's
        // forest and remember the position for onActivityResult.
        Object o = getItemAt(position);
        if (o instanceof UserEntity) {

        } else if (o instanceof FollowedEnergyResult.FollowedBean) {
            clickedPosition = position;
            FollowedEnergyResult.FollowedBean bean = (FollowedEnergyResult.FollowedBean) o;
            //去他家森林
            HisForestActivity.start(activity, bean);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the forest screen returns "remain" as false, that row's energy ball is cleared, so
        // the adapter hides its timer and collect icon on redraw.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            boolean energyRemains = data.getBooleanExtra("remain", false);
            if (followedList != null && followedList.size() > 0) {
                FollowedEnergyResult.FollowedBean bean = (FollowedEnergyResult.FollowedBean) followedList.get(clickedPosition);
                if (!energyRemains) {
                    bean.setEnergy_ball(null);
                    followedList.set(clickedPosition, bean);
                    onLoadMoreDone(false);
                }

            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forest_fank;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate. createAdapter and updateHeaderViews both use it, and a
        // missing extra gives 0, which hides the certificate text.
        honorCount = getIntent().getIntExtra("honorCount",0);
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View v, final int position) {
        // Follow button: FollowPresenter handles the toggle, and the card is redrawn when it
        // reports a result.
        if (v.getId() == R.id.tv_concern) {
            UserEntity userEntity = (UserEntity) adapter.getItem(position);
            new FollowPresenter() {
                @Override
                public void onResult(ValueHolder res) {
                    recommendAdapter.notifyItemChanged(position);
                }
            }.onUserClick(activity, v, userEntity);
        } else if (v.getId() == R.id.tv_invite) {
            // Invite button: shares a web page whose link carries the current user's id, with the
            // launcher icon as thumbnail.
            ShareInfo shareInfo = new ShareInfo("绿林", "亲，我在绿林种了一棵树，邀请你一起来参与，让咱们共同保护环境吧！！", StringUtils.concat("https://m.app.example", "/share/invitation?id=", AppPreferences.getUserId(activity)), BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            WechatShare.shareWebpage(activity, shareInfo, 0);

        } else if (v.getId() == R.id.iv_touxiang) {
            UserEntity userEntity = (UserEntity) adapter.getItem(position);
            int cer_type = userEntity.getCer_type();
            //用户主页
            if (cer_type == 0 ||cer_type == 10 || cer_type == 20) {
                UserHomeActivity.start(activity,userEntity);
            } else if (cer_type == 30) {
                //跳项目商家页面
                ProjectShopActivity.startWithUserId(activity,String.valueOf(userEntity.getUserid()));
            }
        }
    }
}
