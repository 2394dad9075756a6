/*
 * Shows one project: the page body loads into an embedded web fragment, and a bottom bar holds
 * comment, favourite, praise and order controls plus toolbar share and process buttons. initData
 * resolves a project id, shows any project passed in the intent at once, then fetches the full
 * item from the server. When that fetch returns, the item replaces the local one and the views are
 * refreshed. Favourite and praise taps call the server and, on success, change the shared
 * projectItem in place and redraw only the bottom bar. Every click handler and every refresh reads
 * that one projectItem field, which stays null until an item arrives.
 */
package com.nordator.miaoke.ui.discover;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.bases.ToolbarFactory;
import com.nordator.miaoke.entities.ProjectGoodsEntity;
import com.nordator.miaoke.entities.ProjectItemEntity;
import com.nordator.miaoke.entities.results.IdResult;
import com.nordator.miaoke.entities.results.MessageResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.ProjectItemResult;
import com.nordator.miaoke.share.qq.QqShare;
import com.nordator.miaoke.ui.common.WebFragment;
import com.nordator.miaoke.widgets.alert.ShareWindow;
import com.nordator.miaoke.widgets.pointer.DuPointer2;
import com.nordator.miaokecore.utils.ToastUtils;

public class ProjectDetailActivity extends AbsActivity implements View.OnClickListener {
    private String projectId;
    private WebFragment webFragment;
    private RelativeLayout bottomLayout;
    private TextView orderText;
    private ImageView commentIcon, collectIcon, praiseIcon;
    private DuPointer2 commentCountView, praiseCountView, collectCountView;
    /**
     * Holds the current project state. It is replaced wholesale by loadProject and edited in place
     * by the favourite and praise callbacks.
     */
    private ProjectItemEntity projectItem;
    /**
     * Created on the first share tap and reused for later taps.
     */
    private ShareWindow shareWindow;
    private QqShare.BaseListener shareListener;

    /**
     * Only the id is sent, under the "Id" extra, so initData on the target screen takes its second
     * lookup branch. The target here is ProjectNewDetailActivity.
     */
    public static void start(Context context,ProjectItemEntity projectItem) {
        Intent intent = new Intent(context, ProjectNewDetailActivity.class);
        intent.putExtra("Id", projectItem.getId());
        context.startActivity(intent);
    }

    public static void startById(Context context, String id) {
        Intent intent = new Intent(context, ProjectNewDetailActivity.class);
        intent.putExtra("Id", id);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_project_detail;
    }

    @Override
    protected Toolbar createToolbar(ViewGroup toolbarHeaderView) {
        return ToolbarFactory.createTwoImageBar(activity, toolbarHeaderView, 0, 0, this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showColorStatusBar(R.color.color_title_background);
        Intent intent = getIntent();
        projectItem = (ProjectItemEntity) intent.getSerializableExtra("PROJECT_ITEM");
        String tempProjectId = intent.getStringExtra("Id");
        // This placeholder title is shown while nothing is known, and the next line overwrites it
        // when an item is already at hand.
        setTitle("正在加载...");
        if (projectItem != null) {
            projectId = projectItem.getId();
            setTitle(projectItem.getName());
        } else if (!TextUtils.isEmpty(tempProjectId)) {
            projectId = tempProjectId;
        } else {
            Uri data = intent.getData();
            if (data != null) {
                String idTemp = data.getQueryParameter(getString(R.string.scheme_params_project));
                if (!TextUtils.isEmpty(idTemp)) projectId = idTemp;
            }
        }
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom_layout);
        commentIcon = (ImageView) findViewById(R.id.iv_comment);
        collectIcon = (ImageView) findViewById(R.id.iv_collect);
        praiseIcon = (ImageView) findViewById(R.id.iv_praise);
        orderText = (TextView) findViewById(R.id.tv_wanna_order);
        commentCountView = (DuPointer2) findViewById(R.id.dp_comments_count);
        praiseCountView = (DuPointer2) findViewById(R.id.dp_praises_count);
        collectCountView = (DuPointer2) findViewById(R.id.dp_collect_count);
        commentIcon.setOnClickListener(this);
        collectIcon.setOnClickListener(this);
        praiseIcon.setOnClickListener(this);
        orderText.setOnClickListener(this);
        // The article of a passed-in item is given to the fragment as its first content. Without
        // an item, an empty string is used until refreshViews loads the item's URL.
        webFragment = WebFragment.newInstance(null, projectItem != null ? projectItem.getArticle() : "");
        webFragment.setChangeTitleWhenReceivedWebTitle(false);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_container, webFragment)
                .commit();
        // The request is asynchronous, so refreshViews runs first with the intent item, if any.
        // When the server reply arrives, it refreshes a second time with the fetched item.
        loadProject();
        refreshViews(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_comment:
                // projectItem may still be null here if neither the intent nor the server has
                // supplied it yet.
                ProjectCommentActivity.start(activity, projectItem);
                break;
            case R.id.iv_collect:
                toggleFavorite();
                break;
            case R.id.iv_praise:
                togglePraise();
                break;
            case R.id.tv_wanna_order:
                ProjectOrderActivity.start(activity, projectItem);
                break;
            case R.id.bar_iv_image:
                if (shareWindow == null) {
                    if (shareListener==null) {
                        shareListener = new QqShare.BaseListener(activity) {
                            @Override
                            public void onComplete(Object obj) {
                                ToastUtils.show(activity, "分享成功");
                            }
                        };
                    }
                    shareWindow = new ShareWindow(activity);
                    shareWindow.setShareListener(new ShareWindow.ShareWindowListener(activity));
                }
                // The QQ listener is replaced on every tap, and the current projectItem is set
                // again, so a reused window always shares the latest loaded project.
                shareWindow.setQQListener(new QqShare.BaseListener(activity) {
                    @Override
                    public void onComplete(Object obj) {
                        ToastUtils.show(activity, "分享成功");
                    }
                });
                shareWindow.setSharePlantEntity(projectItem);
                shareWindow.showPopupWindow();
                break;
            case R.id.bar_iv_image_lefter:
                ProjectProcessActivity.start(activity, projectItem);
                break;
            default:
                break;
        }

    }

    /**
     * The URL is reloaded only when refreshUrl is true, which happens on first show and after a
     * fetch. Toggle callbacks pass false so the web page keeps its state. Does nothing while
     * projectItem is null.
     */
    private void refreshViews(boolean refreshUrl) {
        if (projectItem != null) {
            if (refreshUrl) {
                webFragment.loadUrl(projectItem.getUrl());
            }
            // Each counter follows the same rule: zero or below hides the badge, 1 to 99 shows the
            // number, and anything larger shows "99+". For example, 150 comments gives "99+", 7
            // gives "7", and 0 hides the badge.
            int comCount = projectItem.getComment_count();
            if (comCount > 0) {
                commentCountView.setVisibility(View.VISIBLE);
                if (comCount > 99) {
                    commentCountView.setText("99+");
                } else {
                    commentCountView.setText(String.valueOf(comCount));
                }
            } else {
                commentCountView.setVisibility(View.GONE);
            }
            int praCount = projectItem.getPraise_count();
            if (praCount > 0) {
                praiseCountView.setVisibility(View.VISIBLE);
                if (praCount > 99) {
                    praiseCountView.setText("99+");
                } else {
                    praiseCountView.setText(String.valueOf(praCount));
                }
            } else {
                praiseCountView.setVisibility(View.GONE);
            }
            int favCount = projectItem.getFavorite_count();
            if (favCount > 0) {
                collectCountView.setVisibility(View.VISIBLE);
                if (favCount > 99) {
                    collectCountView.setText("99+");
                } else {
                    collectCountView.setText(String.valueOf(favCount));
                }
            } else {
                collectCountView.setVisibility(View.GONE);
            }
            // A state of exactly 1 picks the green icon. Any other value shows the plain icon.
            collectIcon.setImageResource(projectItem.getFavorite_state() == 1 ? R.mipmap.attention_collect_green_icon : R.mipmap.attention_collect_icon);
            praiseIcon.setImageResource(projectItem.getPraise_state() == 1 ? R.mipmap.attention_praise_list_green_icon_big : R.mipmap.attention_praise_list_icon_big);
            int type = projectItem.getType();
            // The order button label depends on the project type and is chosen by
            // ProjectGoodsEntity.
            orderText.setText(ProjectGoodsEntity.getDeliveryOption(type));

        }
    }

    /**
     * A null result or null data leaves the screen as it is. Only a reply whose item is null
     * switches to the empty state.
     */
    private void loadProject() {
        if (!TextUtils.isEmpty(projectId)) {
            ApiClient.getService().getItem(projectId).enqueue(new ApiCallback<NormalResult<ProjectItemResult>>() {
                @Override
                public void onSuccess(int requestId, NormalResult<ProjectItemResult> result) {
                    if (result != null) {
                        ProjectItemResult itemResult = result.getData();
                        if (itemResult != null) {
                            ProjectItemEntity item = itemResult.getItem();
                            if (item != null) {
                                projectItem = item;
                                setTitle(projectItem.getName());
                                refreshViews(true);
                            } else {
                                showEmptyState();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Hides the bottom bar, shows the empty view and makes both toolbar icons INVISIBLE, so the
     * toolbar keeps its layout space. A NullPointerException from any of these lookups is caught
     * and printed rather than passed on.
     */
    private void showEmptyState(){
        try {
            setTitle("");
            bottomLayout.setVisibility(View.GONE);
            findViewById(R.id.xiangmu_empty).setVisibility(View.VISIBLE);
            toolbar.findViewById(R.id.bar_iv_image).setVisibility(View.INVISIBLE);
            toolbar.findViewById(R.id.bar_iv_image_lefter).setVisibility(View.INVISIBLE);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    /**
     * A favourite state other than 1 means add, and exactly 1 means remove. The count changes
     * locally by one rather than being fetched again, so an item with 3 favourites shows 4 after a
     * successful add.
     */
    private void toggleFavorite() {
        if (projectItem != null) {
            if (projectItem.getFavorite_state() != 1) {
                ApiClient.getService().favoriteItem(projectItem.getId()).enqueue(new ApiCallback<NormalResult<IdResult>>() {
                    @Override
                    public void onSuccess(int requestId, NormalResult<IdResult> result) {
                        boolean ok = false;
                        if (result != null) {
                            IdResult rd = result.getData();
                            // An add counts as successful only when the returned id is positive.
                            // Anything else, including a null body, shows the failure toast and
                            // leaves the state untouched.
                            if (rd != null && rd.getId() > 0) {
                                //成功
                                ok = true;
                                projectItem.setFavorite_state(1);
                                projectItem.setFavorite_count(1 + projectItem.getFavorite_count());
                                refreshViews(false);
                            }
                        }
                        if (!ok) {
                            ToastUtils.show(activity, "收藏失败");
                        }
                    }
                });
            } else {
                // The removal callback does not inspect the reply. Reaching onSuccess is enough to
                // set the state to 0 and lower the count by one.
                ApiClient.getService().deleteItemFavorite(projectItem.getId(), 0).enqueue(new ApiCallback<MessageResult>() {
                    @Override
                    public void onSuccess(int requestId, MessageResult result) {
                        projectItem.setFavorite_state(0);
                        projectItem.setFavorite_count(-1 + projectItem.getFavorite_count());
                        refreshViews(false);
                    }
                });
            }
        }
    }

    /**
     * Works like toggleFavorite, except the add branch is taken only when the praise state is
     * exactly 0. Any other state value goes to removal.
     */
    private void togglePraise() {
        if (projectItem != null) {
            if (projectItem.getPraise_state() == 0) {
                ApiClient.getService().praiseItem(projectItem.getId()).enqueue(new ApiCallback<NormalResult<IdResult>>() {
                    @Override
                    public void onSuccess(int requestId, NormalResult<IdResult> result) {
                        boolean ok = false;
                        if (result != null) {
                            IdResult rd = result.getData();
                            // The praise is applied only when the returned id is positive. For
                            // example, a count of 10 becomes 11 and the icon turns green.
                            if (rd != null && rd.getId() > 0) {
                                //成功
                                ok = true;
                                projectItem.setPraise_state(1);
                                projectItem.setPraise_count(1 + projectItem.getPraise_count());
                                refreshViews(false);
                            }
                        }
                        if (!ok) {
                            ToastUtils.show(activity, "赞失败");
                        }
                    }
                });
            } else {
                // As with favourites, this success path lowers the praise count by one without
                // checking the reply.
                ApiClient.getService().deleteItemPraise(projectItem.getId(), 0).enqueue(new ApiCallback<MessageResult>() {
                    @Override
                    public void onSuccess(int requestId, MessageResult result) {
                        projectItem.setPraise_state(0);
                        projectItem.setPraise_count(-1 + projectItem.getPraise_count());
                        refreshViews(false);
                    }
                });
            }
        }
    }

}
