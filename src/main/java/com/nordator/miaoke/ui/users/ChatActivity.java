/*
 * Runs a one-to-one chat screen. It works out the other user from the intent, loads the
 * conversation's messages from the local chat database and falls back to the server when none are
 * stored, and sends text messages. A self-rescheduling poll appends newly arrived messages and
 * backs off while nothing arrives. The shared `messages` list backs the adapter, and every load,
 * send, delete and poll edits it in place before calling `onLoadMoreDone`. `sessionId` gates every
 * session-bound request and may only become known after the first send or a database lookup.
 */
package com.nordator.miaoke.ui.users;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsListActivity;
import com.nordator.miaoke.bases.ToolbarFactory;
import com.nordator.miaoke.db.ChatDatabase;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.commons.DateUtils;
import com.nordator.miaoke.commons.ResultUtils;
import com.nordator.miaoke.discover.item.FollowPresenter;
import com.nordator.miaoke.discover.item.UserInfoPresenter;
import com.nordator.miaoke.entities.ChatEntity;
import com.nordator.miaoke.entities.NewsSessionEntity;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.entities.results.ChatListResult;
import com.nordator.miaoke.entities.results.ChatSendResult;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.MessageResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.ui.common.ReportActivity;
import com.nordator.miaoke.ui.common.ShowImageActivity;
import com.nordator.miaoke.ui.discover.ProjectShopActivity;
import com.nordator.miaoke.ui.users.adapters.ChatAdapter;
import com.nordator.miaoke.widgets.alert.PickerDialogCenter;
import com.nordator.miaoke.widgets.popu.DensityUtil;
import com.nordator.miaoke.widgets.popu.ListPopup;
import com.nordator.miaokecore.bases.ValueHolder;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.utils.StatusBarUtils;
import com.nordator.miaokecore.utils.ToastUtils;
import com.nordator.miaokecore.listeners.SimpleTextWatcher;

import extras.anim.AnimationHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles child clicks and long clicks on chat rows itself; `createAdapter` registers this
 * activity as both listeners.
 */
public class ChatActivity extends AbsListActivity
        implements BaseQuickAdapter.OnItemChildLongClickListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Holds the message input bar, which `initViews` hides when `sessionType` is 2.
     */
    private RelativeLayout bottomLayout;
    private TextView sendButton;
    private EditText messageInput;

    /**
     * Created on the first long press of a message text and then reused; its tag carries the
     * message that was pressed.
     */
    private PickerDialogCenter pickerDialog;
    /**
     * Peer user id, resolved in `initData`. While it is empty, sending, blocking, unblocking and
     * the stored-session lookup all do nothing.
     */
    private String userId;
    /**
     * May start empty. It is filled from the intent extra, from a stored session in
     * `initSessionTitle`, or from the response to the first message sent; loads, polls and
     * clearing return early while it is empty.
     */
    private String sessionId;

    // 添加关注
    private RelativeLayout attentionLayout;
    /**
     * Created on the first tap of the follow button and kept for later taps.
     */
    private FollowPresenter followPresenter;


    /**
     * Kept so the long-click handler can read the pressed item with `getItem(position)`.
     */
    private ChatAdapter chatAdapter;

    //轮询服务用的
    private static final Handler handler = new Handler();

    /**
     * Starts as the user passed in the intent, if any, and is replaced whenever `loadUserInfo`
     * delivers a fresh profile.
     */
    private UserEntity chatUser;
    /**
     * A non-empty remark wins over the nickname whenever the title is set.
     */
    private String remark;

    private String nickname;
    // 轮询间隔
    private int pollInterval = 3;
    /**
     * Highest stored message id for the session, set by `loadMessageRange`.
     */
    private int newestStoredId = 0;
    /**
     * Lowest stored message id for the session. `loadMoreMessages` reads local rows only while
     * this is positive and below the id of the top message.
     */
    private int oldestStoredId = 0;
    /**
     * Backs the adapter: older pages go in at index 0, and sent or polled messages are appended.
     * It is only changed in place, never reassigned.
     */
    private final List<ChatEntity> messages = new ArrayList<>();

    /**
     * Defaults to 1. It is overridden by the SESSION_TYPE extra and then by a stored session's
     * type. Type 2 hides the input bar and the follow banner, and type 1 unlocks the remark and
     * block menu items.
     */
    private int sessionType = 1;
    /**
     * Each run sends one poll request and reschedules itself straight away. The delay uses the
     * interval current at that moment, e.g. 3 gives 3000 ms; a change made by the poll's response
     * therefore only affects a later schedule.
     */
    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            pollNewMessages();
            handler.postDelayed(pollRunnable, pollInterval * 1000);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat;
    }

    /**
     * Does nothing without a peer id. On an OK result it flags `chatUser` as blocked, so the next
     * menu build offers the unblock item instead of block.
     */
    private void blockUser() {
        if (!TextUtils.isEmpty(userId)) {
            ApiClient.getService().createBlacklist(userId)
                    .enqueue(new ApiCallback<MessageResult>() {
                        @Override
                        public void onSuccess(int statusCode, MessageResult result) {
                            if (ResultUtils.isOkResult(result)) {
                                if (chatUser != null)
                                    chatUser.setBlock(true);
                                ToastUtils.show(activity, "拉黑成功");
                            } else {
                                ToastUtils.show(activity, "拉黑失败");
                            }
                        }
                    });
        }
    }

    /**
     * Mirrors `blockUser`: on an OK result it clears the block flag, so the menu offers block
     * again.
     */
    private void unblockUser() {
        if (!TextUtils.isEmpty(userId)) {
            ApiClient.getService().cancelBlacklist(userId)
                    .enqueue(new ApiCallback<MessageResult>() {
                        @Override
                        public void onSuccess(int statusCode, MessageResult result) {
                            if (ResultUtils.isOkResult(result)) {
                                if (chatUser != null)
                                    chatUser.setBlock(false);
                                ToastUtils.show(activity, "取消成功");
                            } else {
                                ToastUtils.show(activity, "取消失败");
                            }
                        }
                    });
        }
    }

    /**
     * Clears on the server first. The local list and the stored chats for this session are wiped
     * only on an OK result, so a failed clear leaves both intact.
     */
    private void clearChatHistory() {
        if (TextUtils.isEmpty(sessionId))
            return;
        ApiClient.getService().emptyInboxSession(sessionId)
                .enqueue(new ApiCallback<MessageResult>() {
                    @Override
                    public void onSuccess(int statusCode, MessageResult result) {
                        if (ResultUtils.isOkResult(result)) {
                            //清空消息记录，并清空数据库中的聊天记录
                            messages.clear();
                            onLoadMoreDone(true);
                            ToastUtils.show(activity, "清空成功");
                            ChatDatabase.getInstance(activity).deleteChatsBySession(sessionId);
                        } else {
                            ToastUtils.show(activity, "清空失败");
                        }
                    }
                });
    }


    @Override
    protected BaseQuickAdapter createAdapter() {
        // Built over the shared `messages` list with the adapter's own load-more turned off; older
        // history comes through `loadData` instead.
        chatAdapter = new ChatAdapter(messages);
        chatAdapter.setEnableLoadMore(false);
        chatAdapter.setOnItemChildLongClickListener(this);
        chatAdapter.setOnItemChildClickListener(this);
        return chatAdapter;
    }

    /**
     * Jumps to the last index, which is the newest message because new ones are appended.
     */
    public void scrollToLatest() {
        recyclerView.scrollToPosition(messages.size() - 1);
    }

    /**
     * Requires a known peer, otherwise it shows a wait notice. Empty input is ignored silently. On
     * success the message is built locally from the returned id and session id instead of being
     * fetched again.
     */
    private void sendMessage() {
        if (TextUtils.isEmpty(userId)) {
            ToastUtils.show(activity, "正在加载对方用户信息，请稍等");
            return;
        }
        final String content = messageInput.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            ApiClient.getService()
                    .sendChatMessage(userId, content, null, null)
                    .enqueue(new ApiCallback<NormalResult<ChatSendResult>>() {
                        @Override
                        public void onSuccess(int statusCode, NormalResult<ChatSendResult> result) {
                            // 发送后立即恢复轮询间隔为 3 秒
                            pollInterval = 3;
                            if (result != null) {
                                ChatSendResult data = result.getData();
                                // A positive id is taken as success. Otherwise nothing changes and
                                // the typed text stays in the input for another try.
                                if (data != null && data.getId() > 0) {
                                    ChatEntity msg = new ChatEntity();
                                    msg.setId(data.getId());
                                    msg.setSessionid(data.getSessionid());
                                    ToastUtils.show(activity, "发送成功");
                                    // The sender is the stored current user and the recipient is
                                    // the peer. The time comes from the device clock, not the
                                    // server.
                                    msg.setCreate_user(AppPreferences.getUser(activity));
                                    msg.setTo_user(chatUser);
                                    String date = DateUtils.getCurrentDateString();
                                    msg.setCreate_time(date);
                                    msg.setWmsg(content);
                                    messages.add(msg);
                                    onLoadMoreDone(false);
                                    //刷新界面并且滑动到底部
                                    recyclerView.scrollToPosition(messages.size() - 1);
                                    // Clearing the input also fires the text watcher, which turns
                                    // the send button gray again.
                                    messageInput.setText("");

                                    // First message of a new conversation. Adopting the server's
                                    // session id lets the already running poll start fetching on
                                    // its next tick. Saving a session row lets
                                    // `querySessionByUser` find this conversation on a later
                                    // visit.
                                    if (TextUtils.isEmpty(sessionId)) {
                                        sessionId = data.getSessionid();
                                        NewsSessionEntity session = new NewsSessionEntity();
                                        //存储到数据库
                                        session.setWmsg(content);
                                        session.setSession_user(chatUser);
                                        session.setUpdate_time(date);
                                        session.setSessionid(data.getSessionid());
                                        ChatDatabase.getInstance(activity).saveSession(session);
                                    }

                                }
                            }
                        }
                    });
        }
    }

    /**
     * Opens the chat with a full user object, an optional session id (null is allowed) and a
     * session type.
     */
    public static void startChatWithUser(Context context, UserEntity target, String sessionId, int type) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("CHAT_USER", target);
        intent.putExtra("SESSION_ID_OPTIONAL", sessionId);
        intent.putExtra("SESSION_TYPE", type);
        context.startActivity(intent);
    }

    /**
     * Opens the chat with only an id, so the title and profile come later from `loadUserInfo`.
     */
    public static void startChatWithUserId(Context context, String chatUserId) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("CHAT_USER_ID", chatUserId);
        context.startActivity(intent);
    }

    /**
     * Order matters. Peer id, session id and type are resolved before the profile request and
     * `super.initData`. `initViews` runs after `super.initData` and then uses `recyclerView`.
     * `initSessionTitle` runs last, when the views exist.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        showColorStatusBar(R.color.color_title_background);
        StatusBarUtils.setLightStatusBar(this, true);

        final Intent intent = getIntent();

        // Peer precedence: the serialized CHAT_USER extra first, then the data URI's id and name
        // query parameters, then the plain CHAT_USER_ID extra.
        chatUser = (UserEntity) intent.getSerializableExtra("CHAT_USER");

        if (chatUser != null) {
            userId = chatUser.getUserid();
            nickname = chatUser.getNickname();
        } else {
            //从 Intent 的 Uri 参数中读取聊天对象
            final Uri intentData = intent.getData();
            if (intentData != null) {
                String idKey = getString(R.string.scheme_params_chat_id);
                String nmKey = getString(R.string.scheme_params_chat_name);
                userId = intentData.getQueryParameter(idKey);
                nickname = intentData.getQueryParameter(nmKey);
            }
        }

        // Reached when there is no user object and no URI id, for example from
        // `startChatWithUserId`.
        if (TextUtils.isEmpty(userId)) {
            userId = intent.getStringExtra("CHAT_USER_ID");
        }

        // 可能带有SessionId
        sessionId = intent.getStringExtra("SESSION_ID_OPTIONAL");

        // Keeps the field's default of 1 when the extra is absent.
        sessionType = intent.getIntExtra("SESSION_TYPE", sessionType);

        loadUserInfo();

        super.initData(savedInstanceState);

        initViews();
        //初始化SessionID
        initSessionTitle();
    }

    /**
     * Asks `UserInfoPresenter` for the peer's profile and replaces `chatUser` with the result. It
     * sets the title and shows or hides the follow banner. It runs again after an OK result for
     * request code 111, so a changed remark renames the screen.
     */
    private void loadUserInfo() {
        new UserInfoPresenter() {

            @Override
            public void onResult(ValueHolder aRetValue) {
                chatUser = (UserEntity) aRetValue.get();

                //优先根据用户备注设置标题名称
                if (TextUtils.isEmpty(nickname)) {
                    nickname = chatUser.getNickname();
                    remark = chatUser.getRemark();
                    initSessionTitle();
                }
                remark = chatUser.getRemark();
                if (!TextUtils.isEmpty(remark)) {
                    setTitle(remark);
                } else if (!TextUtils.isEmpty(nickname)) {
                    setTitle(nickname);
                }

                // 关注添加动画
                if (chatUser.getFollow_state() == 0 && sessionType != 2) {
                    attentionLayout.setVisibility(View.VISIBLE);

                    // Slides the banner down from 350 dp above its place over one second.
                    // Overshoot tension 1.0 carries it slightly past before it settles.
                    TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F,
                            -DensityUtil.dp2px(activity, 350.0F), 0.0F);
                    animation.setDuration(1000L);
                    animation.setInterpolator(new OvershootInterpolator(1.0F));

                    attentionLayout.setAnimation(animation);
                } else {
                    attentionLayout.setVisibility(View.GONE);
                }
            }
        }.onCommentAction(activity, userId);
    }

    /**
     * Deletes on the server first. Only on an OK result does it remove the row by id from the
     * database and drop that same entry object from the list.
     */
    private void deleteMessage(int messageId, ChatEntity msg) {
        ApiClient.getService().deleteInboxMessage(messageId)
                .enqueue(new ApiCallback<MessageResult>() {
                    @Override
                    public void handleError(int statusCode, ErrorResult.ErrorBean exception) {
                        super.handleError(statusCode, exception);

                    }

                    @Override
                    public void onSuccess(int statusCode, MessageResult result) {
                        if (ResultUtils.isOkResult(result)) {
                            //删除数据库中的消息
                            ChatDatabase.getInstance(activity).deleteChat(messageId);
                            messages.remove(msg);
                            onLoadMoreDone(false);
                            ToastUtils.show(activity, "删除成功");
                        } else {
                            ToastUtils.show(activity, "删除失败");
                        }
                    }
                });
    }

    /**
     * 初始化会话信息，如果sessionId=null则从数据库中查询，然后设置标题
     */
    private void initSessionTitle() {
        // Runs only when the peer is known and no session id was passed. A stored session supplies
        // both the id and the type, replacing the type from the extra, and then triggers the first
        // local load.
        if (!TextUtils.isEmpty(userId) && TextUtils.isEmpty(sessionId)) {
            NewsSessionEntity session = ChatDatabase.getInstance(activity).querySessionByUser(userId);
            // The database answers an empty entity, not null, when no session is stored.
            if (session != null && !TextUtils.isEmpty(session.getSessionid())) { //初始化会话session和sessionType
                sessionId = session.getSessionid();
                sessionType = session.getType();
                loadInitialMessages();
            }
        }
        if (!TextUtils.isEmpty(remark)) {
            setTitle(remark);
        } else if (!TextUtils.isEmpty(nickname)) {
            setTitle(nickname);
        }
    }

    /**
     * Binds the views and wires follow, typing and sending. It sets the bottom bar by session type
     * and scrolls to the end of whatever messages are already loaded.
     */
    private void initViews() {
        // 找到相关的 view 在这里
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom_layout);
        attentionLayout = (RelativeLayout) findViewById(R.id.layout_attention);
        View attentionButton = findViewById(R.id.tv_concern);
        //添加关注点击事件
        attentionButton.setOnClickListener(v -> {

            if (followPresenter == null) {
                followPresenter = new FollowPresenter() {
                    @Override
                    public void onResult(ValueHolder aRetValue) {
                        TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, 0.0F,
                                -DensityUtil.dp2px(activity, 350.0F));
                        animation.setDuration(1000L);
                        animation.setInterpolator(new OvershootInterpolator(-4.0F));
                        attentionLayout.setAnimation(animation);
                        animation.setAnimationListener(new AnimationHelper.SimpleAnimationListener() {
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                super.onAnimationEnd(animation);
                                attentionLayout.setVisibility(View.GONE);
                            }
                        });
                    }
                };
            }
            followPresenter.onUserClick(activity, v, chatUser);

        });
        sendButton = (TextView) findViewById(R.id.tv_send_message);
        messageInput = (EditText) findViewById(R.id.et_message);
        // Only recolors the send button: green with text, gray when empty. `sendMessage` checks
        // for empty content on its own.
        messageInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    sendButton.setBackgroundResource(R.drawable.green_round_r5);
                } else {
                    sendButton.setBackgroundResource(R.drawable.gray_round_r5);
                }
            }
        });
        sendButton.setOnClickListener(v -> sendMessage());

        // 启用列表触摸辅助
        if (getTouchHelper() != null) {
            getTouchHelper()
                    .setEnabled(true)
                    .attach(recyclerView);
        }
        if (sessionType != 2) {
            if (bottomLayout != null)
                bottomLayout.setVisibility(View.VISIBLE);
        } else {
            if (bottomLayout != null)
                bottomLayout.setVisibility(View.GONE);
        }

        recyclerView.scrollToPosition(messages.size() - 1);
    }

    @Override
    protected Toolbar createToolbar(ViewGroup viewGroup) {
        // The menu items are rebuilt on every tap, so they follow the current follow state and
        // block flag. Only type 1 with a followed peer gets the remark item and block or unblock.
        return ToolbarFactory.createRightImageBar(this, viewGroup, R.mipmap.icon_more, view -> {
            //设置右上角按钮的数据  拉黑 投诉 清空聊天记录
            final ArrayList<String> items = new ArrayList<>();

            if (sessionType == 1) {
                // With no profile yet or a follow state of 0, only report and clear are offered.
                if (chatUser == null || chatUser.getFollow_state() == 0) {
                    items.add("举报");
                    items.add("清空消息记录");
                } else {
                    // A null block flag counts as not blocked and so offers block.
                    if (chatUser != null && chatUser.getBlock() != null && chatUser.getBlock()) {
                        items.add("设置备注");
                        items.add("举报");
                        items.add("取消拉黑");
                        items.add("清空消息记录");
                    } else {
                        items.add("设置备注");
                        items.add("举报");
                        items.add("拉黑");
                        items.add("清空消息记录");
                    }
                }
            } else {
                items.add("举报");
                items.add("清空消息记录");
            }

            // Dispatches on the label text, so each label here must match exactly one added above.
            new ListPopup(activity, items, (item, position) -> {
                if (!TextUtils.isEmpty(item) && item.equals("清空消息记录")) {
                    clearChatHistory();
                } else if (!TextUtils.isEmpty(item) && item.equals("举报")) {
                    ReportActivity.startReportFromUser(activity, chatUser);
                } else if (!TextUtils.isEmpty(item) && item.equals("设置备注")) {
                    SetRemarkActivity.launch(activity, chatUser);
                } else if (!TextUtils.isEmpty(item) && item.equals("拉黑")) {
                    blockUser();
                } else if (!TextUtils.isEmpty(item) && item.equals("取消拉黑")) {
                    unblockUser();
                }
            }
            ).showPopupWindow();
        });
    }

    @Override
    protected void onLoadMore() {

    }

    /**
     * 加载数据库的历史记录
     */
    private void loadInitialMessages() {
        loadMessageRange();
        loadMessagesFromDb(null);
    }

    /**
     * A null or 0 anchor clears the list and reads the newest rows. Any other anchor reads rows
     * with smaller ids than it. Either way the query takes at most 20 rows, newest `create_time`
     * first, and puts them at the front of the list. With no rows it asks the server instead.
     */
    private void loadMessagesFromDb(Integer anchorId) {
        if (TextUtils.isEmpty(sessionId))
            return;
        String where;

        String[] args;

        if (anchorId == null || anchorId == 0) {
            // 清空聊天数据
            messages.clear();
            where = "sessionid = ?";
            args = new String[]{sessionId};
        } else {
            where = "sessionid = ? and id < ?";
            args = new String[]{sessionId, String.valueOf(anchorId)};
        }
        List<ChatEntity> chatsFromDB = ChatDatabase.getInstance(activity).queryChats(
                where,
                args,
                "create_time desc",
                String.valueOf(20)); // 每次最多加载20条

        if (chatsFromDB != null && chatsFromDB.size() > 0) {
            messages.addAll(0, chatsFromDB);
            onLoadMoreDone(true);
        } else {
            loadChatsFromServer(anchorId, 1);
        }
    }

    /**
     * Saves a server page to the database before showing it. A null anchor replaces the whole
     * list, while any other anchor, including 0, puts the page at the front. `onLoadMoreDone` runs
     * even when the page is empty, and an error calls `onLoadMoreFailed`.
     */
    private void loadChatsFromServer(final Integer anchorId, Integer minId) {
        //如果没有id说明是空会话，直接返回
        if (TextUtils.isEmpty(sessionId))
            return;
        ApiClient
                .getService()
                .getSessionInboxes(sessionId, anchorId, minId)
                .enqueue(new ApiCallback<NormalResult<ChatListResult>>() {
                    @Override
                    public void handleError(int statusCode, ErrorResult.ErrorBean exception) {
                        super.handleError(statusCode, exception);
                        onLoadMoreFailed();
                    }

                    @Override
                    public void onSuccess(int statusCode, NormalResult<ChatListResult> result) {
                        if (result != null) {
                            ChatListResult data = result.getData();
                            if (data != null) {
                                List<ChatEntity> inboxs = data.getInboxs();
                                if (inboxs != null && inboxs.size() > 0) {
                                    // 先插入到DB
                                    ChatDatabase.getInstance(activity).saveChats(inboxs);

                                    if (anchorId == null) {
                                        messages.clear();
                                        messages.addAll(inboxs);
                                    } else {
                                        messages.addAll(0, inboxs);
                                    }
                                }
                            }
                        }
                        onLoadMoreDone(true);
                    }
                });
    }

    @Override
    protected void initItemDecoration() {
        if (chatAdapter != null) {
            chatAdapter.setOnLoadMoreListener(null, recyclerView);
        }
    }

    @Override
    protected void loadFirstPage() {
        loadInitialMessages();
        handler.post(pollRunnable);
    }

    @Override
    protected void onItemClick(int position) {

    }

    @Override
    protected void loadData() {
        loadMoreMessages();
    }

    /**
     * Pages backwards from the id of the top message. Example: with `oldestStoredId` 40 and a top
     * id of 61, it reads stored rows below 61. With a top id of 40, or no stored rows (0), it
     * fetches from the server. An empty list does nothing.
     */
    private void loadMoreMessages() {
        ChatEntity msg = (ChatEntity) getItemAt(0);
        if (msg != null) {
            int msgId = msg.getId();
            if (oldestStoredId > 0 && oldestStoredId < msgId) {
                // 如果本地有更多消息
                loadMessagesFromDb(msgId);
            } else {
                // 如果本地没有更多消息，则从服务器加载
                loadChatsFromServer(msgId, 1);
            }
        }
    }

    /**
     * Leaves both ids unchanged when there is no session yet.
     */
    private void loadMessageRange() {
        if (TextUtils.isEmpty(sessionId))
            return;
        int[] range = ChatDatabase.getInstance(activity).queryChatIdRange(sessionId);

        // queryChatIdRange returns {max id, min id}: the newest and the oldest stored id.
        // loadMoreMessages compares the oldest one.
        newestStoredId = range[0];
        oldestStoredId = range[1];
    }

    /**
     * Used to jump to the newest message, the last entry.
     */
    public void onMessagesChanged() {
        //滑动到列表末端
        recyclerView.scrollToPosition(messages.size() - 1);
    }

    /**
     * Handles a tap on a row's child view. An avatar tap opens the peer's home for certificate
     * types 0, 10 and 20 and the shop page for 30; other types do nothing. A media tap opens the
     * image viewer with that message's media.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        ChatEntity msg = (ChatEntity) getItemAt(position);
        if (msg == null)
            return;

        int id = view.getId();
        if (id == R.id.civ_chat_avatar) {
            if (chatUser == null)
                return;
            if (chatUser.getCer_type() == 0 || chatUser.getCer_type() == 10 || chatUser.getCer_type() == 20) {
                UserHomeActivity.start(activity, chatUser);
            } else if (chatUser.getCer_type() == 30) {
                ProjectShopActivity.startWithUserId(activity, String.valueOf(chatUser.getUserid()));
            } else {
                chatUser.getCer_type();
            }
        } else if (id == R.id.iv_chat_unsent) {

        } else if (id == R.id.iv_chat_media) {
            if (msg != null) {
                ShowImageActivity.startWithMedia(activity, msg.getMediaList());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the profile only for request code 111 with an OK result, which retitles the
        // screen from the possibly new remark.
        if (resultCode == RESULT_OK && requestCode == 111) {
            loadUserInfo();
        }
    }

    @Override
    public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        if (id == R.id.tv_chat_message) {
            if (pickerDialog == null) {
                pickerDialog = new PickerDialogCenter(activity, true, new PickerDialogCenter.PickerItemListener() {
                    @Override
                    public void onItemSelected(CharSequence item, int position) {
                        // The tag is read at selection time, so copy and delete act on the message
                        // most recently pressed.
                        Object tag = pickerDialog.getTag();
                        if (tag instanceof ChatEntity) {
                            ChatEntity msg = (ChatEntity) tag;
                            if ("复制".equals(item)) {
                                CommonUtils.copyToClipboard(activity, msg.getWmsg());
                            } else if ("删除".equals(item)) {
                                deleteMessage(msg.getId(), msg);
                            }
                        }
                    }
                }, "复制", "删除");
            }
            pickerDialog.setTag(chatAdapter.getItem(position));
            pickerDialog.showAtLocation(recyclerView);
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // The handler is static and the runnable reschedules itself. Without this removal the poll
        // loop would keep running after the screen closes.
        handler.removeCallbacks(pollRunnable);
        super.onDestroy();
    }


    // 轮询拉取新消息：有新消息时将间隔恢复为 3 秒，
    // 没有新消息时每次加 1 秒，最多加到 28 秒
    private void pollNewMessages() {
        if (TextUtils.isEmpty(sessionId))
            return;

        ApiClient.getService()
                .getLatestSessionInboxes(
                        sessionId,
                        messages.size() > 0 ? messages.get(messages.size() - 1).getId() : null,
                        null)
                .enqueue(new ApiCallback<NormalResult<ChatListResult>>() {
                    @Override
                    public void onSuccess(int statusCode, NormalResult<ChatListResult> result) {
                        if (result != null) {
                            ChatListResult data = result.getData();
                            if (data != null) {
                                List<ChatEntity> inboxs = data.getInboxs();
                                if (inboxs != null && inboxs.size() > 0) {
                                    ChatDatabase.getInstance(activity).saveChats(inboxs);
                                    messages.addAll(inboxs);
                                    onLoadMoreDone(false);
                                    //滚动到底部
                                    recyclerView.scrollToPosition(messages.size() - 1);
                                    pollInterval = 3; // 重新定位频率
                                    return;
                                }
                            }
                        }
                        // 如果没有新消息，说明需要递增时间了
                        if (pollInterval < 28) {
                            pollInterval++;
                        }
                    }
                });
    }


}
