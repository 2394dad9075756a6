/*
 * Shows the comments on one project as a paged list and lets the user post, reply to, like, copy,
 * report or delete them. The project arrives as a serializable intent extra set by start, and
 * every network call is keyed on its id. loadData fetches the first page of comments and refreshes
 * the project's counts in the same step, while onLoadMore asks for the page after the last loaded
 * comment's id. The comments list is passed to the adapter when it is built and is changed only
 * inside request callbacks, each followed by onLoadMoreDone. replyUserId carries the reply target
 * from startReply to the next send.
 */
package com.nordator.miaoke.ui.discover;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsListActivity;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.commons.ResultUtils;
import com.nordator.miaoke.entities.ProjectCommentEntity;
import com.nordator.miaoke.entities.ProjectItemEntity;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.IdResult;
import com.nordator.miaoke.entities.results.MessageResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.ProjectCommentListResult;
import com.nordator.miaoke.entities.results.ProjectItemResult;
import com.nordator.miaoke.ui.adapter.ProjectCommentAdapter;
import com.nordator.miaoke.ui.common.ReportActivity;
import com.nordator.miaoke.ui.users.UserHomeActivity;
import com.nordator.miaoke.widgets.popu.ListPopup;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.utils.StatusBarUtils;
import com.nordator.miaokecore.utils.StringUtils;
import com.nordator.miaokecore.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ProjectCommentActivity extends AbsListActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Assigned only in createAdapter. Also used to turn data indexes into adapter positions by
     * adding the header count.
     */
    private ProjectCommentAdapter mAdapter;
    private RelativeLayout emptyLayout;
    /**
     * Backing list handed to the adapter. Its last element's id is the cursor for the next page.
     */
    private final List<ProjectCommentEntity> comments = new ArrayList<>();
    /**
     * User id of the comment author being replied to, sent as the third argument of
     * createItemComment. Null means a top-level comment.
     */
    private String replyUserId = null;
    private TextView sendButton;
    private EditText commentInput;
    /**
     * Header inflated in initData only when the adapter exists. It stays null otherwise, which
     * updateCommentCount allows for.
     */
    private TextView commentCountView;
    /**
     * Project from the intent. loadProjectInfo overwrites four of its fields in place, and
     * deleteComment lowers its comment count.
     */
    private ProjectItemEntity projectItem;


    @Override
    public void initData(Bundle savedInstanceState) {
        showColorStatusBar(R.color.color_title_background);
        StatusBarUtils.setTranslucent(this, true);
        // If the extra is absent, projectItem stays null and loadComments, loadProjectInfo and
        // sendComment all return without a request.
        projectItem = (ProjectItemEntity) getIntent().getSerializableExtra("PROJECT_INFO");
        super.initData(savedInstanceState);

        sendButton = (TextView) findViewById(R.id.tv_send);
        commentInput = (EditText) findViewById(R.id.et_comment);
        emptyLayout = (RelativeLayout) findViewById(R.id.Rl_empty);

        TextView tv_tishi = (TextView) findViewById(R.id.tv_tishi);

        commentInput.setHint(getString(R.string.comment_something));
        this.setTitle("项目评论");
        tv_tishi.setText("还没有评论~");

        sendButton.setOnClickListener(this);
        commentInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter acts only on ACTION_UP and Backspace only on ACTION_DOWN, before the
                // EditText deletes a character, so one key press triggers once.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    sendComment();
                } else if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) { //退格键
                    // Backspace in an already empty input while a reply target is set cancels the
                    // reply. The hint reverts and the next send is a top-level comment.
                    if (TextUtils.isEmpty(commentInput.getText().toString())
                            && !TextUtils.isEmpty(replyUserId)) {
                        commentInput.setHint(getString(R.string.comment_something));
                        replyUserId = null;
                    }
                }
                // Returning false leaves the key unconsumed, so the EditText still handles Enter
                // and Backspace itself.
                return false;
            }
        });

        // mAdapter is assigned only in createAdapter. The header and empty-view setup runs only if
        // that has already happened during super.initData.
        if (mAdapter != null) {
            // The empty layout starts visible and is hidden by loadComments once a page with items
            // arrives.
            emptyLayout.setVisibility(View.VISIBLE);
            mAdapter.isUseEmpty(false);

            // Inflated against recyclerView without attaching it, then added as a header. This is
            // why later item notifications add getHeaderLayoutCount to the data index.
            commentCountView = (TextView) getLayoutInflater().inflate(R.layout.header_project_detail, recyclerView, false);
            mAdapter.addHeaderView(commentCountView);

            // Shows the count carried in the intent until loadProjectInfo replaces it with the
            // server's value.
            updateCommentCount();
        }

        // The first load starts here because loadFirstPage is empty.
        loadData();
        if (getTouchHelper() != null) {
            getTouchHelper().setEnabled(true);
            getTouchHelper().attach(recyclerView);
        }
    }



    /**
     * Empty override with no call to super, so no item decoration is added here.
     */
    @Override
    protected void initItemDecoration() {

    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        mAdapter = new ProjectCommentAdapter(comments);
        mAdapter.setOnItemChildClickListener(this);
        return mAdapter;
    }

    /**
     * Left empty because loadData, called from initData and after a successful send, loads the
     * first page.
     */
    @Override
    protected void loadFirstPage() {

    }

    /**
     * Taps on the row do nothing here. Taps on child views go to onItemChildClick.
     */
    @Override
    protected void onItemClick(int position) {

    }

    @Override
    protected void onLoadMore() {
        // Pages are requested by the id of the last loaded comment. For example, if it has id 31,
        // the request passes maxId 31. With nothing loaded there is no cursor, so the load-more is
        // reported as failed.
        int count = comments.size();
        if (count > 0) {
            Integer maxId = comments.get(count - 1).getId();
            loadComments(maxId);
        } else {
            onLoadMoreFailed();
        }
    }

    @Override
    protected void loadData() {
        // Both requests are sent together and may finish in either order. One fills the list and
        // the other the header count, so neither depends on the other.
        loadComments(null);
        loadProjectInfo();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_send) {
            sendComment();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // position is a data index, since it is read with getItem rather than offset by the
        // header.
        final ProjectCommentEntity item = mAdapter.getItem(position);
        if (item != null) {
            switch (view.getId()) {
                case R.id.ll_praise_count_layout:
                    togglePraise(item, position);
                    break;
                case R.id.iv_comment_reply:
                    startReply(item);
                    break;
                case R.id.rl_item_layout:
                    showCommentMenu(item, view);
                    break;
                case R.id.civ_comment_avatar:
                    UserEntity user = item.getCreate_user();
                    if (user != null) {
                        int cerType = user.getCer_type();
                        // cer_type 0, 10 or 20 opens the user's home page, 30 opens the project
                        // shop by user id, and any other value does nothing.
                        if (cerType == 0 || cerType == 10 || cerType == 20) {
                            UserHomeActivity.start(activity, user);
                        } else if (cerType == 30) {
                            ProjectShopActivity.startWithUserId(activity, String.valueOf(user.getUserid()));
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_project_comment;
    }

    /**
     * Only praise, favorite and comment counts and states are copied into the existing
     * projectItem, so the object this activity holds stays current. Of these, only comment_count
     * is shown, through updateCommentCount.
     */
    private void loadProjectInfo() {
        if (projectItem == null) {
            return;
        }
        ApiClient.getService()
                .getItem(projectItem.getId())
                .enqueue(new ApiCallback<NormalResult<ProjectItemResult>>() {
                    @Override
                    public void onSuccess(int id, NormalResult<ProjectItemResult> result) {
                        if (result != null) {
                            ProjectItemResult data = result.getData();
                            if (data != null) {
                                ProjectItemEntity item = data.getItem();
                                if (item != null) {
                                    projectItem.setPraise_state(item.getPraise_state());
                                    projectItem.setFavorite_state(item.getFavorite_state());
                                    projectItem.setComment_count(item.getComment_count());
                                    projectItem.setFavorite_count(item.getFavorite_count());
                                    updateCommentCount();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * A null maxId asks for the first page. Later pages pass the cursor from onLoadMore.
     */
    private void loadComments(Integer maxId) {
        if (projectItem != null) {
            ApiClient.getService()
                    .getItemComments(projectItem.getId(), maxId)
                    .enqueue(new ApiCallback<NormalResult<ProjectCommentListResult>>() {
                        @Override
                        public void handleError(int id, ErrorResult.ErrorBean e) {
                            // Errors on the first page and on later pages are both reported
                            // through onLoadMoreFailed.
                            onLoadMoreFailed();
                        }

                        @Override
                        public void onSuccess(int id, NormalResult<ProjectCommentListResult> result) {
                            // On a first-page load the list is cleared before new items are added,
                            // so the reload after sending replaces the list instead of adding to
                            // it.
                            if (maxId == null) {
                                mAdapter.isUseEmpty(false);
                                comments.clear();
                            }
                            ProjectCommentListResult data = result.getData();
                            if (data != null) {
                                List<ProjectCommentEntity> items = data.getComment();
                                // An empty or missing page ends paging with onLoadMoreDone(true).
                                // The empty layout shows only when nothing is loaded at all, as
                                // with a first page of zero items. If data itself is null, control
                                // falls through to onLoadMoreDone(false) with the list unchanged,
                                // or cleared when maxId was null.
                                if (items == null || items.size() == 0) {
                                    mAdapter.isUseEmpty(true);
                                    onLoadMoreDone(true);
                                    if (comments == null || comments.size() == 0) {
                                        emptyLayout.setVisibility(View.VISIBLE);
                                    }
                                    return;
                                } else {
                                    emptyLayout.setVisibility(View.GONE);
                                    comments.addAll(items);
                                }
                            }
                            onLoadMoreDone(false);
                        }
                    });
        }
    }

    /**
     * Reached from both the Send button and the Enter key. Empty text only shows a toast and sends
     * nothing.
     */
    private void sendComment() {
        if (projectItem == null) {
            return;
        }
        final String commentContent = commentInput.getText().toString();
        if (TextUtils.isEmpty(commentContent)) {
            ToastUtils.show(activity, "评论内容不能为空");
            return;
        }

        ApiClient.getService()
                .createItemComment(projectItem.getId(), commentContent, replyUserId)
                .enqueue(new ApiCallback<NormalResult<IdResult>>() {
                    @Override
                    public void onSuccess(int id, NormalResult<IdResult> result) {
                        if (result != null) {
                            IdResult data = result.getData();
                            // Success needs a returned id above zero. A null result, null data or
                            // id of zero or less all fall through to the failure toast.
                            if (data != null && data.getId() > 0) {
                                ToastUtils.show(activity, "评论成功");

                                // Rather than inserting the new comment locally, the first page
                                // and the project counts are reloaded from the server, which also
                                // updates the header count.
                                loadData();

                                commentInput.setText("");

                                return;
                            }
                        }

                        ToastUtils.show(activity, "评论失败");
                    }
                });
    }


    private void showCommentMenu(final ProjectCommentEntity comment, View view) {
        ArrayList<String> popuArray = new ArrayList<>();
        // isUser compares the stored current user id with the comment author's id using equals.
        // Own comments get a delete option, and other comments get a report option.
        boolean isUser = comment != null && comment.getCreate_user() != null && AppPreferences.getUserId(activity).equals(comment.getCreate_user().getUserid());

        popuArray.add("回复");
        popuArray.add("复制");
        popuArray.add(isUser ? "删除" : "举报");

        new ListPopup(activity, popuArray, new ListPopup.OnItemSelectListener() {
            @Override
            public void onItemSelected(String des, int position) {
                // The choice is dispatched by matching the label text, so these strings must stay
                // identical to the ones added to popuArray above.
                if (!TextUtils.isEmpty(des) && des.equals("删除")) {
                    deleteComment(comment);
                } else if (!TextUtils.isEmpty(des) && des.equals("举报")) {
                    ReportActivity.startReportFromProjectComment(activity, comment);
                } else if (!TextUtils.isEmpty(des) && des.equals("回复")) {
                    startReply(comment);
                } else if (!TextUtils.isEmpty(des) && des.equals("复制")) {
                    CommonUtils.copyToClipboard(activity, comment.getWmsg());
                }
            }
        }).showPopupWindow();
    }

    /**
     * position is the data index from onItemChildClick. The local count and state change only
     * after the server confirms.
     */
    private void togglePraise(final ProjectCommentEntity comment, final int position) {
        if (comment != null) {
            final int praiseState = comment.getPraise_state();
            // A praise_state of 0 means not yet liked. Any other value is treated as liked and
            // sends an unlike with deleteItemCommentPraise(id, 0).
            if (praiseState == 0) {
                //点赞
                ApiClient.getService()
                        .praiseItemComment(comment.getId())
                        .enqueue(new ApiCallback<NormalResult<IdResult>>() {
                            @Override
                            public void onSuccess(int id, NormalResult<IdResult> result) {
                                if (result != null) {
                                    IdResult data = result.getData();
                                    if (data != null && data.getId() > 0) {
                                        comment.setPraise_count(comment.getPraise_count() + 1);
                                        comment.setPraise_state(1);
                                        if (mAdapter != null) {
                                            // The header shifts adapter positions. With one
                                            // header, data index 2 is adapter position 3.
                                            mAdapter.notifyItemChanged(position + mAdapter.getHeaderLayoutCount());
                                        }
                                        ToastUtils.show(activity, "点赞成功");
                                        return;
                                    }
                                }
                                ToastUtils.show(activity, "点赞失败");
                            }
                        });
            } else {
                //取消点赞
                ApiClient.getService()
                        .deleteItemCommentPraise(comment.getId(), 0)
                        .enqueue(new ApiCallback<MessageResult>() {
                            @Override
                            public void onSuccess(int id, MessageResult result) {
                                if (ResultUtils.isOkResult(result)) {
                                    // Mirrors the like branch: the count drops by one and the
                                    // state resets to 0, so the next tap sends a like again.
                                    comment.setPraise_count(comment.getPraise_count() - 1);
                                    comment.setPraise_state(0);
                                    if (mAdapter != null) {
                                        mAdapter.notifyItemChanged(position + mAdapter.getHeaderLayoutCount());
                                    }
                                    ToastUtils.show(activity, "取消点赞成功");
                                } else {
                                    ToastUtils.show(activity, "取消点赞失败");
                                }
                            }
                        });
            }
        }
    }

    private void startReply(ProjectCommentEntity item) {
        UserEntity commentAuthor = item.getCreate_user();
        // Replaces any earlier reply target. The id stays set until backspace clears it on an
        // empty input.
        replyUserId = commentAuthor.getUserid();
        // The hint is the reply label followed by the author's nickname, so the user can see who
        // the reply goes to.
        commentInput.setHint(StringUtils.concat("回复:", commentAuthor.getNickname()));
        if (getTouchHelper() != null) {
            getTouchHelper().showKeyboard();
        }
        // Focus is requested after the touch helper is asked to show the keyboard, and the request
        // also runs when no touch helper exists.
        commentInput.requestFocus();
    }

    /**
     * The header is hidden when there is no project or the count is 0. Otherwise it shows the
     * count followed by the comments label. For example, a count of 12 shows "12 条评论".
     */
    private void updateCommentCount() {
        if (commentCountView != null) {
            if (projectItem != null) {
                if (projectItem.getComment_count() == 0) {
                    commentCountView.setVisibility(View.GONE);
                } else {
                    commentCountView.setVisibility(View.VISIBLE);
                    commentCountView.setText(StringUtils.concat(projectItem.getComment_count(), " ", "条评论"));
                }
            } else {
                commentCountView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * On an OK result the comment is removed from the local list and the project count drops by
     * one, with no reload from the server. A result that is not OK changes nothing and shows no
     * message.
     */
    private void deleteComment(final ProjectCommentEntity comment) {
        ApiClient.getService()
                .deleteItemComment(comment.getId())
                .enqueue(new ApiCallback<MessageResult>() {
                    @Override
                    public void onSuccess(int id, MessageResult result) {
                        if (ResultUtils.isOkResult(result)) {
                            ToastUtils.show(activity, "删除评论成功");
                            comments.remove(comment);
                            projectItem.setComment_count(projectItem.getComment_count() - 1);
                            updateCommentCount();
                            // onLoadMoreDone(false) follows the removal, as after a loaded page.
                            onLoadMoreDone(false);
                        }
                    }
                });
    }


    /**
     * Passes the item under the same "PROJECT_INFO" key that initData reads with
     * getSerializableExtra, so the entity must be Serializable.
     */
    public static void start(Activity act, ProjectItemEntity item) {
        Intent intent = new Intent(act, ProjectCommentActivity.class);
        intent.putExtra("PROJECT_INFO", item);
        act.startActivity(intent);
    }


}
