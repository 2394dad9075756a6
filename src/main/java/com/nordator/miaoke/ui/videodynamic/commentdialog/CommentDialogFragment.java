/*
 * A bottom sheet that lists a dynamic's comments and lets the user post, reply to, praise, delete,
 * report or copy them. newInstance stores the DynamicEntity in the arguments. onViewCreated reads
 * it back, wires the views and adapter, and calls loadData for the first page; load-more requests
 * then fetch comments after the last loaded id. mList backs the adapter and is shared by paging,
 * delete and send. mToUserId carries the reply target from replyComment to sendComment. Each
 * server change touches the entity and views only inside its asynchronous callback.
 */
package com.nordator.miaoke.ui.videodynamic.commentdialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.nordator.miaoke.widgets.popu.ListPopup;
import com.nordator.miaokecore.touch.TouchHelper;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.utils.StringUtils;
import com.nordator.miaokecore.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentDialogFragment extends BottomSheetDialogFragment
        implements BaseQuickAdapter.OnItemChildClickListener {

    private static final String ARG_ITEM_COUNT = "item_count";
    private CommentItemClickedListener mListener;
    private DynamicEntity dynamicEntity;
    private DynamicCommentAdapter adapter;
    /**
     * This is the adapter's own backing list: paging, delete and send mutate it in place and then
     * notify the adapter.
     */
    private List<DynamicCommentEntity> mList = new ArrayList<>();
    private TextView tv_comment_count;
    private EditText et_comment;
    private TextView tv_send;
    /**
     * An empty or null value sends a top-level comment. replyComment sets it, and pressing delete
     * on an empty input box clears it.
     */
    private String mToUserId;
    /**
     * Saved from onCreateView so that onViewCreated can inflate the footer.
     */
    private LayoutInflater inflater;

    public CommentDialogFragment() {
    }

    /**
     * Stores the entity under "dynamicEntity", the same key onViewCreated reads back. A fragment
     * built with the bare constructor has no arguments.
     */
    public static CommentDialogFragment newInstance(DynamicEntity dynamicEntity) {
        final CommentDialogFragment fragment = new CommentDialogFragment();
        final Bundle args = new Bundle();
        args.putSerializable("dynamicEntity", dynamicEntity);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    protected final <T> T getItem(int position) {
        // Returns null until onViewCreated creates the adapter. The cast is unchecked, so callers
        // must expect the adapter's item type.
        return adapter != null ? (T) adapter.getItem(position) : null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Uses the custom dialog so the sheet gets the two-thirds peek height and top gravity on
        // start.
        return new CommentBottomSheetDialog(getActivity(), R.style.BottomSheetDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // The root is then given a fixed height of half the screen, for example 960 px on a
        // 1920-px screen, replacing the inflated layout params.
        final View view = inflater.inflate(R.layout.fragment_item_list_dialog, container, false);
        //强制给根布局一个固定高度
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(getActivity()) / 2));
        return view;
    }

    private void showMoreWindowComment(final DynamicCommentEntity entity) {
        ArrayList<String> list = new ArrayList<>();
        // The first option is delete when the current user created the dynamic, and report
        // otherwise. The callback below matches options by these exact strings.
        list.add(AppPreferences.getUserId(getActivity()).equals(dynamicEntity.getCreate_user().getUserid()) ?
                "删除" : "举报");
        list.add("回复");
        list.add("复制");
        ListPopup listPopup = new ListPopup(getDialog().getContext(), list, new ListPopup.OnItemSelectListener() {
            @Override
            public void onItemSelected(String item, int position) {
                // Strings are compared by value, so the menu labels above and these checks must
                // stay identical.
                if (!TextUtils.isEmpty(item) && item.equals("删除")) {
                    delete(entity);
                } else if (!TextUtils.isEmpty(item) && item.equals("举报")) {
                    ReportActivity.startReportFromComment(getActivity(), entity);
                } else if (!TextUtils.isEmpty(item) && item.equals("回复")) {
                    replyComment(entity);
                } else if (!TextUtils.isEmpty(item) && item.equals("复制")) {
                    CommonUtils.copyToClipboard(getActivity(), entity.getWmsg());
                }
            }
        });
        listPopup.showPopupWindow();
    }

    private void delete(final DynamicCommentEntity entity) {
        ApiCallback<MessageResult> apiCallback = new ApiCallback<MessageResult>() {
            @Override
            public void onSuccess(int code, MessageResult result) {
                // Nothing changes on a non-OK result. On success, paging stays open while
                // comments remain.
                if (ResultUtils.isOkResult(result)) {
                    // The count is adjusted locally rather than refetched. The header text is
                    // rebuilt in the same count, space, label form used on setup and send.
                    dynamicEntity.setComment_count(dynamicEntity.getComment_count() - 1);
                    tv_comment_count.setText(StringUtils.concat(dynamicEntity.getComment_count(), ' ', "条评论"));
                    ToastUtils.show(getActivity(), "删除评论成功");
                    // Removal goes through equals on the entity. The adapter shows the change only
                    // after the notify that follows.
                    mList.remove(entity);
                    notifyDataSetChanged(mList.isEmpty());
                }
            }
        };
        // Nothing changes locally until the server call returns.
        ApiClient.getService().deleteDiscoverComment(entity.getId()).enqueue(apiCallback);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.lv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Must be read before the count text and loadData below use the entity.
        dynamicEntity = (DynamicEntity) getArguments().getSerializable("dynamicEntity");
        final ImageView img_colse = (ImageView) view.findViewById(R.id.img_colse);
        tv_comment_count = (TextView) view.findViewById(R.id.tv_comment_count);
        LinearLayout rl_comment_layout = (LinearLayout) view.findViewById(R.id.rl_comment_layout);
        et_comment = (EditText) view.findViewById(R.id.et_comment);
        tv_send = (TextView) view.findViewById(R.id.tv_send);
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
        tv_comment_count.setText(StringUtils.concat(dynamicEntity.getComment_count(), ' ', "条评论"));
        new TouchHelper(getActivity(), null).attach(recyclerView).setEnabled(true);
        et_comment.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //回车键
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    sendComment();
                } else if (keyCode == KeyEvent.KEYCODE_DEL &&
                        event.getAction() == KeyEvent.ACTION_UP &&
                        TextUtils.isEmpty(et_comment.getText().toString())) {
                    // Delete pressed on an already empty box cancels a pending reply: the hint
                    // reverts and the target is cleared, so the next send is top-level.
                    if (!TextUtils.isEmpty(mToUserId)) {
                        et_comment.setHint(getString(R.string.comment_something));
                        mToUserId = null;
                    }
                }
                // Returning false leaves every key, including enter after a send, to the
                // EditText's default handling.
                return false;
            }
        });

        // The send button is shown only while the soft keyboard is open.
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardHide(int height) {
                Log.e("TAG", "onLayoutChange: 软件盘关闭");
                tv_send.setVisibility(View.GONE);
            }

            @Override
            public void keyBoardShow(int height) {

                Log.e("TAG", "onLayoutChange: 软件盘打开");
                tv_send.setVisibility(View.VISIBLE);

            }
        });
        img_colse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The adapter is built directly over mList, so later list changes need only a notify.
        adapter = new DynamicCommentAdapter(mList);
        View footerView = inflater.inflate(R.layout.voidefooter, null);
        adapter.addFooterView(footerView);
        adapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(adapter);
        // A null id requests the first page, which clears mList when the response arrives.
        loadData(null);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Paging continues from the last loaded comment's id. With an empty list no
                // request is made, and this listener does not finish the load-more state.
                final int size = mList.size();
                if (size > 0) {
                    loadData(mList.get(size - 1).getId());
                }
            }
        }, recyclerView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // Null only before the adapter exists, in which case the click is ignored.
                final DynamicCommentEntity entity = getItem(position);
                if (entity != null) {
                    showMoreWindowComment(entity);
                }
            }
        });

    }

    /**
     * A null id loads the first page and replaces the list. Otherwise comments after that id are
     * appended. An empty or missing page ends paging. If the response has no data, the adapter is
     * left untouched. An error only finishes the current load-more.
     */
    private void loadData(Integer id) {
        if (dynamicEntity != null) {
            ApiClient.getService()
                    .getDiscoverComments(dynamicEntity.getId(), id)
                    .enqueue(new ApiCallback<NormalResult<DynamicCommentListResult>>() {
                        @Override
                        public void onSuccess(int code, NormalResult<DynamicCommentListResult> result) {
                            // The clear happens only once the response arrives, so the old list
                            // stays visible until then.
                            if (id == null) {
                                mList.clear();
                            }
                            final DynamicCommentListResult data = result.getData();
                            if (data != null) {
                                final List<DynamicCommentEntity> comments = data.getComments();
                                // Example: a page after id 42 with 0 comments calls
                                // loadMoreEnd(true) and stops paging; a page with 10 comments
                                // appends them and calls loadMoreComplete.
                                if (comments == null || comments.size() == 0) {
                                    notifyDataSetChanged(true);
                                } else {
                                    mList.addAll(comments);
                                    notifyDataSetChanged(false);
                                }
                            }
                        }

                        @Override
                        public void handleError(int code, ErrorResult.ErrorBean error) {
                            notifyDataSetChanged(false);
                        }
                    });
        }
    }

    public void setItemClickedListener(CommentItemClickedListener listener) {
        mListener = listener;
    }


    /**
     * True calls loadMoreEnd(true) and false calls loadMoreComplete; both then redraw all rows.
     * Does nothing before onViewCreated creates the adapter.
     */
    protected final void notifyDataSetChanged(boolean isEnd) {
        if (adapter != null) {
            if (isEnd) {
                adapter.loadMoreEnd(true);
            } else {
                adapter.loadMoreComplete();
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The position is a data position, so getItem reads mList directly.
        final DynamicCommentEntity entity = getItem(position);
        if (entity == null) {
            return;
        }
        final UserEntity create_user = entity.getCreate_user();
        switch (view.getId()) {
            case R.id.iv_comment_reply:
                replyComment(entity);
                break;
            case R.id.tv_comment_praise_count:
            case R.id.iv_comment_praise:
                praiseComment(entity, position);
                break;
            case R.id.tv_comment_nickname:
            case R.id.civ_comment_avatar:
                // A cer_type of 0, 10 or 20 opens the user's home page. A value of 30 opens the
                // shop using the user id as a string. Any other value does nothing.
                final int cerType = create_user.getCer_type();
                if (cerType == 0 || cerType == 10 || cerType == 20) {
                    UserHomeActivity.start(getActivity(), create_user);
                } else if (cerType == 30) {
                    ProjectShopActivity.startWithUserId(getActivity(), String.valueOf(create_user.getUserid()));
                }
                break;
        }
    }

    private void praiseComment(final DynamicCommentEntity entity, final int position) {
        if (entity == null) {
            return;
        }
        // State 0 sends a praise and on success sets state 1 and adds one to the count. Any other
        // state sends a removal and, on an OK result, sets state 0 and subtracts one.
        if (entity.getPraise_state() == 0) {
            ApiCallback<NormalResult<IdResult>> apiCallback = new ApiCallback<NormalResult<IdResult>>() {
                @Override
                public void onSuccess(int code, NormalResult<IdResult> result) {
                    entity.setPraise_state(1);
                    entity.setPraise_count(entity.getPraise_count() + 1);
                    // Header rows are added because notifyItemChanged takes an adapter position.
                    // For example, with one header, data item 3 is row 4.
                    adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
                }
            };
            ApiClient.getService().praiseDiscoverComment(entity.getId()).enqueue(apiCallback);

        } else {
            ApiCallback<MessageResult> apiCallback = new ApiCallback<MessageResult>() {

                @Override
                public void onSuccess(int code, MessageResult result) {
                    if (ResultUtils.isOkResult(result)) {
                        entity.setPraise_state(0);
                        entity.setPraise_count(entity.getPraise_count() - 1);
                        adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
                    }
                }
            };
            ApiClient.getService().deleteDiscoverCommentPraise(entity.getId(), 0).enqueue(apiCallback);
        }
    }

    private void replyComment(DynamicCommentEntity entity) {
        final UserEntity create_user = entity.getCreate_user();
        if (create_user != null) {
            // This only prepares the reply, and sendComment later posts it with this id. A comment
            // with no creator changes nothing.
            this.mToUserId = create_user.getUserid();
            et_comment.setHint(StringUtils.concat("回复:", create_user.getNickname()));
            et_comment.requestFocus();
        }
    }


    private void sendComment() {
        if (dynamicEntity == null) {
            return;
        }
        String content = et_comment.getText().toString();
        // Only null or zero-length text is rejected; whitespace-only text is sent.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(getActivity(), "评论内容不能为空");
            return;
        }
        ApiClient.getService().createDiscoverComment(dynamicEntity.getId(), content, mToUserId)
                .enqueue(new ApiCallback<MessageResult>() {
                    @Override
                    public void onSuccess(int code, MessageResult result) {
                        if (ResultUtils.isOkResult(result)) {
                            ToastUtils.show(getActivity(), "评论成功");
                            dynamicEntity.setComment_count(dynamicEntity.getComment_count() + 1);
                            tv_comment_count.setText(StringUtils.concat(dynamicEntity.getComment_count(), ' ', "条评论"));
                            // When comments are loaded, the request continues after the last
                            // loaded id and appends what returns. When none are loaded, the first
                            // page is fetched.
                            if (mList.size() > 0) {
                                final int size = mList.size();
                                if (size > 0) {
                                    loadData(mList.get(size - 1).getId());
                                }
                            } else {
                                loadData(null);
                            }
                            // The box is cleared only on success, so text from a failed post stays
                            // in place for another try. mToUserId is left as it is.
                            et_comment.setText("");
                        } else {
                            ToastUtils.show(getActivity(), "评论失败");
                        }
                    }
                });

    }


    public interface CommentItemClickedListener {
    }
}
