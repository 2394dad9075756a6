/*
 * Shows a comment list for one DynamicEntity in a popup that slides up from the bottom, where the
 * user can page through comments, post a comment or reply, like or unlike, delete their own,
 * report others' and copy text. The constructor stores the entity, then bindEvent wires the views,
 * registers the keyboard listener and requests the first page with loadData(null). Later pages
 * pass the id of the last loaded comment as the cursor. Every server response changes mList in
 * place and then calls notifyDataSetChanged to refresh the rows and the load-more state. The
 * comment count on dynamicEntity is changed locally on each successful send or delete.
 */
package com.nordator.miaoke.widgets.popu;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.commons.ResultUtils;
import com.nordator.miaoke.entities.DynamicCommentEntity;
import com.nordator.miaoke.entities.DynamicEntity;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.entities.results.DynamicCommentListResult;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.IdResult;
import com.nordator.miaoke.entities.results.MessageResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.ui.common.ReportActivity;
import com.nordator.miaoke.ui.discover.ProjectShopActivity;
import com.nordator.miaoke.ui.dynamic.adapterts.DynamicCommentAdapter;
import com.nordator.miaoke.ui.users.UserHomeActivity;
import com.nordator.miaoke.ui.videodynamic.widgets.SoftKeyBoardListener;
import com.nordator.miaokecore.touch.TouchHelper;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.utils.StringUtils;
import com.nordator.miaokecore.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class VideoCommetListPopup extends BasePopupWindow implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Only the exact value "show" makes bindEvent focus the input and open the soft keyboard; null
     * or any other value leaves the keyboard closed.
     */
    private String show;
    private TextView tv_blank;
    private Activity context;
    private DynamicCommentAdapter adapter;
    private DynamicEntity dynamicEntity;
    /**
     * Userid of the author being replied to, set by replyComment and sent with the next
     * createDiscoverComment call; null posts a top-level comment.
     */
    private String mToUserId;
    private EditText et_comment;
    private TextView tv_send;
    private TextView tv_comment_count;
    /**
     * Given to the adapter at creation and afterwards only cleared, appended to or removed from,
     * never reassigned; its last element's id is the paging cursor.
     */
    private List<DynamicCommentEntity> mList = new ArrayList<>();
    /**
     * Kept in a field so onDismiss can drop the reference after unregistering it from the
     * Activity.
     */
    private SoftKeyBoardListener.OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

    public VideoCommetListPopup(Activity context, DynamicEntity entity, String show) {
        super(context);
        this.context = context;
        this.dynamicEntity = entity;
        this.show = show;
        setAutoLocatePopup(true);

        // Runs after the fields are assigned because bindEvent reads dynamicEntity and show, and
        // starts a network load.
        bindEvent();
    }


    private void bindEvent() {
        RecyclerView lv_list = findViewById(R.id.lv_list);
        lv_list.setLayoutManager(new LinearLayoutManager(getContext()));
        ImageView img_close = findViewById(R.id.img_colse);
        tv_comment_count = findViewById(R.id.tv_comment_count);
        LinearLayout rl_comment_layout = findViewById(R.id.rl_comment_layout);
        et_comment = findViewById(R.id.et_comment);
        tv_blank = findViewById(R.id.tv_blank);
        tv_send = findViewById(R.id.tv_send);

        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });


        new TouchHelper(context, null).attach(lv_list).setEnabled(true);

        // Header text is the count, a space and the suffix, so a count of 12 shows "12 条评论";
        // delete and sendComment rebuild it the same way.
        tv_comment_count.setText(StringUtils.concat(dynamicEntity.getComment_count(), ' ', "条评论"));
        et_comment.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Both keys are acted on only at ACTION_UP, so one press triggers once; returning
                // false still lets the EditText handle the key itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {//监听回车
                    sendComment();
                } else if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP) {//监听回删
                    // Pressing delete on an already empty box leaves reply mode: the default hint
                    // returns and mToUserId is cleared, so the next send is a top-level comment.
                    if (TextUtils.isEmpty(et_comment.getText().toString())) {
                        if (!TextUtils.isEmpty(mToUserId)) {
                            et_comment.setHint(context.getString(R.string.comment_something));
                            mToUserId = null;
                        }
                    }
                }
                return false;
            }
        });

        //监听键盘打开关闭
        onSoftKeyBoardChangeListener = new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                Log.e("TAG", "onLayoutChange: 软件盘打开=" + height);
                // The send button is visible only while the soft keyboard is reported open and is
                // hidden again when it closes.
                tv_send.setVisibility(View.VISIBLE);
            }

            @Override
            public void keyBoardHide(int height) {
                Log.e("TAG", "onLayoutChange2: 软件盘关闭=" + height);
                tv_send.setVisibility(View.GONE);
            }
        };
        // Registered against the hosting Activity; onDismiss replaces it with null.
        SoftKeyBoardListener.setListener(context, onSoftKeyBoardChangeListener);

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The field is assigned inside the setAdapter call, so getItem and notifyDataSetChanged
        // can use it from here on.
        lv_list.setAdapter(adapter = new DynamicCommentAdapter(mList));
        adapter.addFooterView(context.getLayoutInflater().inflate(R.layout.voidefooter, null));
        adapter.setOnItemChildClickListener(this);
        // A null lastId marks a fresh load, so onSuccess clears mList before adding the page.
        loadData(null);
        //加载下一页
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The cursor is the last loaded comment's id: with 20 items whose last id is 531,
                // loadData(531) is called. When the list is empty, no request is made.
                int size = mList.size();
                if (size > 0) {
                    loadData(mList.get(size - 1).getId());
                }

            }
        }, lv_list);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem returns null while the adapter is missing, and in that case no menu
                // opens.
                DynamicCommentEntity dynamicCommentEntity = getItem(position);
                if (dynamicCommentEntity != null) {
                    showMoreWindowComment(dynamicCommentEntity);
                }
            }
        });
        if (!TextUtils.isEmpty(show)) {
            if (show.equals("show")) {
                // Posting defers the call until the EditText is attached and laid out, so
                // requestFocus and showSoftInput act on a view that is on screen.
                et_comment.post(new Runnable() {
                    @Override
                    public void run() {
                        showKeyboard(et_comment);
                    }
                });
            }
        }
    }

    public void showKeyboard(View v) {
        // Focuses the view before asking the input method to show for it; does nothing when no
        // InputMethodManager is returned.
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            v.requestFocus();
            imm.showSoftInput(v, 0);
        }
    }

    /**
     * 显示评论的更多
     */
    private void showMoreWindowComment(final DynamicCommentEntity dynamicCommentEntity) {
        ArrayList<String> moreList = new ArrayList<>();
        // The menu always has three entries: "删除" for the comment's own author or "举报" for anyone
        // else, then "回复" and "复制".
        if (AppPreferences.getUserId(context).equals(dynamicCommentEntity.getCreate_user().getUserid())) {
            moreList.add("删除");
        } else {
            moreList.add("举报");
        }
        moreList.add("回复");
        moreList.add("复制");
        ListPopup moreWindow = new ListPopup(context, moreList, new ListPopup.OnItemSelectListener() {
            @Override
            public void onItemSelected(String text, int position) {
                // Choices are matched by label text, so these strings must stay identical to the
                // ones added to moreList above.
                if (!TextUtils.isEmpty(text) && text.equals("删除")) {
                    delete(dynamicCommentEntity);
                } else if (!TextUtils.isEmpty(text) && text.equals("举报")) {
                    ReportActivity.startReportFromComment(context, dynamicCommentEntity);
                } else if (!TextUtils.isEmpty(text) && text.equals("回复")) {
                    replyComment(dynamicCommentEntity);
                } else if (!TextUtils.isEmpty(text) && text.equals("复制")) {
                    CommonUtils.copyToClipboard(context, dynamicCommentEntity.getWmsg());
                }
            }
        });
        moreWindow.showPopupWindow();
    }

    /**
     * 删除评论
     */
    private void delete(final DynamicCommentEntity comment) {
        ApiClient.getService().deleteDiscoverComment(comment.getId()).enqueue(new ApiCallback<MessageResult>() {
            @Override
            public void onSuccess(int id, MessageResult result) {
                // Nothing changes locally unless the result is OK; on success the count drops by
                // one (5 becomes "4 条评论") and the entry is removed from mList by equals.
                if (ResultUtils.isOkResult(result)) {
                    dynamicEntity.setComment_count(dynamicEntity.getComment_count() - 1);
                    tv_comment_count.setText(StringUtils.concat(dynamicEntity.getComment_count(), ' ', "条评论"));
                    ToastUtils.show(context, "删除评论成功");
                    mList.remove(comment);
                    // After a delete the adapter keeps paging open while comments remain.
                    notifyDataSetChanged(mList.isEmpty());
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.video_comment_popup_list);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return getTranslateVerticalAnimation(1, 0, 500);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0, 1, 500);
    }

    protected final <T> T getItem(int position) {
        // Unchecked cast to whatever type the caller assigns; returns null until the adapter
        // exists.
        return adapter != null ? (T) adapter.getItem(position) : null;
    }

    /**
     * 刷新通知数据
     *
     * @param loadFinished 是否加载完毕
     */
    protected final void notifyDataSetChanged(boolean loadFinished) {
        // Does nothing before the adapter is created. A true flag calls loadMoreEnd(true) so no
        // further pages are requested, false calls loadMoreComplete so paging stays open, and then
        // all rows are redrawn.
        if (adapter != null) {
            if (loadFinished) {
                adapter.loadMoreEnd(true);
            } else {
                adapter.loadMoreComplete();
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载评论列表
     */
    private void loadData(final Integer lastId) {
        // Without an entity there is no id to query, so no request is made and the list stays as
        // it is.
        if (dynamicEntity == null) {
            return;
        }
        ApiClient.getService().getDiscoverComments(dynamicEntity.getId(), lastId).enqueue(new ApiCallback<NormalResult<DynamicCommentListResult>>() {
            @Override
            public void handleError(int id, ErrorResult.ErrorBean error) {
                // An error ends the current load without marking the list finished, so paging is
                // not closed.
                notifyDataSetChanged(false);
            }

            @Override
            public void onSuccess(int id, NormalResult<DynamicCommentListResult> result) {
                // A null cursor means a reload from the start, so loaded items are dropped before
                // the new page is added.
                if (lastId == null) {
                    mList.clear();
                }
                DynamicCommentListResult data = result.getData();
                if (data != null) {
                    List<DynamicCommentEntity> comments = data.getComments();
                    // A non-empty page is appended, hides the blank view and leaves paging open.
                    if (comments != null && comments.size() > 0) {
                        mList.addAll(comments);
                        tv_blank.setVisibility(View.GONE);
                        notifyDataSetChanged(false);
                        return;
                    }
                }
                // An empty or missing page closes paging. The blank view appears only when nothing
                // at all is loaded, so an empty later page keeps the earlier comments visible.
                if (mList == null || mList.size() == 0) {
                    tv_blank.setVisibility(View.VISIBLE);
                } else {
                    tv_blank.setVisibility(View.GONE);
                }
                notifyDataSetChanged(true);
            }
        });
    }


    /**
     * 点赞或取消点赞评论
     */
    private void praiseComment(final DynamicCommentEntity comment, final int position) {
        if (comment == null) {
            return;
        }
        // praise_state 0 means not yet liked, so the like request is sent; any other value sends
        // the unlike request. The like callback updates state without checking the result, while
        // the unlike callback requires an OK result.
        if (comment.getPraise_state() == 0) {
            ApiClient.getService().praiseDiscoverComment(comment.getId()).enqueue(new ApiCallback<NormalResult<IdResult>>() {
                @Override
                public void onSuccess(int id, NormalResult<IdResult> result) {
                    comment.setPraise_state(1);
                    comment.setPraise_count(comment.getPraise_count() + 1);
                    // position is a data index, so the header count is added to get the adapter
                    // row: with one header, item 3 is row 4.
                    adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
                }
            });
        } else {
            ApiClient.getService().deleteDiscoverCommentPraise(comment.getId(), 0).enqueue(new ApiCallback<MessageResult>() {
                @Override
                public void onSuccess(int id, MessageResult result) {
                    if (ResultUtils.isOkResult(result)) {
                        comment.setPraise_state(0);
                        comment.setPraise_count(comment.getPraise_count() - 1);
                        adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
                    }
                }
            });
        }
    }

    /**
     * 回复评论
     */
    private void replyComment(DynamicCommentEntity comment) {
        UserEntity toUser = comment.getCreate_user();
        // A comment without an author leaves the reply target and hint unchanged; otherwise the
        // hint becomes "回复:" plus the nickname and the input takes focus.
        if (toUser != null) {
            mToUserId = toUser.getUserid();
            et_comment.setHint(StringUtils.concat("回复:", toUser.getNickname()));
            et_comment.requestFocus();
        }
    }

    /**
     * 发送评论
     */
    private void sendComment() {
        if (dynamicEntity == null) {
            return;
        }
        String content = et_comment.getText().toString();
        // Empty text is refused with a toast before any request; whitespace-only text is not empty
        // and is sent.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(context, "评论内容不能为空");
            return;
        }

        ApiClient.getService().createDiscoverComment(dynamicEntity.getId(), content, mToUserId).enqueue(new ApiCallback<MessageResult>() {
            @Override
            public void onSuccess(int id, MessageResult result) {
                if (ResultUtils.isOkResult(result)) {
                    ToastUtils.show(context, "评论成功");
                    dynamicEntity.setComment_count(dynamicEntity.getComment_count() + 1);
                    tv_comment_count.setText(StringUtils.concat(dynamicEntity.getComment_count(), ' ', "条评论"));
                    // After a successful post, the comments after the last loaded id are fetched
                    // instead of reloading everything; with nothing loaded yet the list loads from
                    // the start.
                    if (mList.size() > 0) {
                        int size = mList.size();
                        if (size > 0) {
                            loadData(mList.get(size - 1).getId());
                                }
                    } else {
                        loadData(null);
                    }
                    // The input is cleared only on an OK result, so failed text stays in the box
                    // for another try.
                    et_comment.setText("");
                } else {
                    ToastUtils.show(context, "评论失败");
                }
            }
        });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the item from the popup's own adapter field, not the adapter parameter.
        final DynamicCommentEntity comment = this.adapter.getItem(position);
        if (comment != null) {
            switch (view.getId()) {
                case R.id.tv_comment_nickname:
                case R.id.civ_comment_avatar:
                    UserEntity user = comment.getCreate_user();
                    // cer_type 0, 10 and 20 open the user's home page, 30 opens the shop screen by
                    // userid, and any other value does nothing.
                    switch (user.getCer_type()) {
                        case 0:
                        case 10:
                        case 20:
                            UserHomeActivity.start(context, user);
                            break;
                        case 30:
                            ProjectShopActivity.startWithUserId(context, String.valueOf(user.getUserid()));
                            break;
                        default:
                    }
                    break;
                case R.id.iv_comment_praise:
                case R.id.tv_comment_praise_count:
                    // The icon and the count both toggle the like for this comment.
                    praiseComment(comment, position);
                    break;
                case R.id.iv_comment_reply:
                    replyComment(comment);
                    break;
                default:
            }
        }
    }




    @Override
    public void onDismiss() {
        super.onDismiss();

        // Unregisters the keyboard listener from the Activity after the base dismissal and clears
        // the field, so the callbacks no longer touch this popup's views.
        SoftKeyBoardListener.setListener(context, null);
        onSoftKeyBoardChangeListener = null;
    }
}
