/*
 * Lists chat sessions from the local ChatDatabase, keeps them in step with the server, and lets
 * the user open a chat, delete a session, or go to notification settings. On each resume
 * syncSessions starts fetchSessions at page 1, which walks the server's session pages one at a
 * time, saves them into the database, and then calls reloadLocalSessions to rebuild the shown list
 * from the database. The type byte picks the walk: 2 saves pages until an empty or failed page, 3
 * continues only while a page holds an unread session. A banner asking to enable notifications is
 * shown when they are off and rechecked on resume after settings were opened.
 */
package com.nordator.miaoke.ui.news;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsListActivity;
import com.nordator.miaoke.db.ChatDatabase;
import com.nordator.miaoke.commons.NotificationUtils;
import com.nordator.miaoke.commons.ResultUtils;
import com.nordator.miaoke.entities.NewsSessionEntity;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.MessageResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.SessionListResult;
import com.nordator.miaoke.ui.users.ChatActivity;
import com.nordator.miaoke.ui.users.adapters.NewsSessionAdapter;
import com.nordator.miaoke.widgets.frame.DuScrollerDelete;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsActivity extends AbsListActivity implements BaseQuickAdapter.OnItemChildClickListener {

    private NewsSessionAdapter sessionAdapter;
    private boolean settingsOpened;
    private RelativeLayout notifyLayout;
    private TextView openSettingsButton;
    private ImageView closeNotifyButton;

    /**
     * Backing list shared with the adapter; it is filled only from the database, never from server
     * responses directly.
     */
    private List<NewsSessionEntity> sessions = new ArrayList<>();

    /**
     * Replaces the shown list with the database's sessions, leaving it empty when the query
     * returns null or nothing, then calls onLoadMoreDone(true).
     */
    private void reloadLocalSessions() {
        sessions.clear();

        List<NewsSessionEntity> list = ChatDatabase.getInstance(activity).querySessions();
        if (list != null && list.size() > 0) {
            sessions.addAll(list);
        }
        onLoadMoreDone(true);
    }

    /**
     * An empty database gets a full sync (type 2); otherwise only pages containing unread sessions
     * are followed (type 3).
     */
    private void syncSessions() {
        List<NewsSessionEntity> allSessions = ChatDatabase.getInstance(activity).querySessions();
        if (allSessions == null || allSessions.size() == 0) {
            fetchSessions(1, (byte) 2);
        } else {
            fetchSessions(1, (byte) 3);
        }
    }

    /**
     * Recursive: a non-empty page may request page+1 with the same type, and for types 2 and 3 the
     * walk ends with reloadLocalSessions on error, on a null or empty page, or on a type-3 page
     * with no unread session.
     */
    private void fetchSessions(final int page, final byte type) {
        ApiClient.getService().listAllSessions(page).enqueue(new ApiCallback<NormalResult<SessionListResult>>() {
            @Override
            public void handleError(int code, ErrorResult.ErrorBean bean) {
                super.handleError(code, bean);
                reloadLocalSessions();
            }

            @Override
            public void onSuccess(int code, NormalResult<SessionListResult> result) {
                if (result != null) {
                    SessionListResult data = result.getData();
                    if (data != null) {
                        // This local name hides the sessions field, so the server page goes to the
                        // database and reaches the screen only through reloadLocalSessions.
                        List<NewsSessionEntity> sessions = data.getSessions();
                        if (sessions != null && sessions.size() != 0) {
                            //同步全部会话，我们需要将新的会话覆盖
                            if (type == 2) {
                                ChatDatabase.getInstance(activity).saveSessions(sessions);
                                fetchSessions(page + 1, type);
                            } else if (type == 3) {
                                // Set once any session on the page has unread messages, while
                                // every session is still saved; e.g. unread counts 0, 2, 0 make it
                                // true and page+1 is requested.
                                boolean isNext = false;
                                for (NewsSessionEntity session : sessions) {
                                    if (!isNext && session.getUnread_count() != 0) {
                                        isNext = true;
                                    }
                                    ChatDatabase.getInstance(activity).saveSession(session);
                                }
                                //有未读消息
                                if (isNext) {
                                    fetchSessions(page + 1, type);
                                } else {
                                    reloadLocalSessions();
                                }
                            }
                            return;
                        }
                    }
                }

                reloadLocalSessions();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        showColorStatusBar(R.color.color_title_background);
        setTitle("消息");
        notifyLayout = (RelativeLayout) findViewById(R.id.layout_notify);
        openSettingsButton = (TextView) findViewById(R.id.tv_open);
        closeNotifyButton = (ImageView) findViewById(R.id.img_del);
        // The banner is shown only when notifications are disabled.
        if (!NotificationUtils.isNotificationEnabled(activity)) {
            notifyLayout.setVisibility(View.VISIBLE);
        } else {
            notifyLayout.setVisibility(View.GONE);
        }

        closeNotifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag keeps onResume from showing the banner again after it was
                // dismissed.
                settingsOpened = false;
                notifyLayout.setVisibility(View.GONE);
            }
        });
        openSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the visit so onResume rechecks the notification state on return and
                // updates the banner.
                settingsOpened = true;
                NotificationUtils.openSettings(activity);
            }
        });
    }

    @Override
    protected void initItemDecoration() {

    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        sessionAdapter = new NewsSessionAdapter(sessions);
        sessionAdapter.setOnItemChildClickListener(this);
        return sessionAdapter;
    }

    /**
     * Nothing more is paged here; the load-more request is ended at once.
     */
    @Override
    protected void onLoadMore() {
        onLoadMoreDone(true);
    }

    @Override
    protected void onItemClick(int position) {
        // Opening a session zeroes its unread count, saves that to the database and redraws the
        // row before starting the chat.
        NewsSessionEntity sessionEntity = (NewsSessionEntity) getItemAt(position);
        if (sessionEntity != null) {
            sessionEntity.setUnread_count(0);
            ChatDatabase.getInstance(activity).saveSession(sessionEntity);
            if (sessionAdapter != null) {
                sessionAdapter.notifyItemChanged(position);
            }
            ChatActivity.startChatWithUser(activity, sessionEntity.getSession_user(), sessionEntity.getSessionid(),sessionEntity.getType());
        }
    }

    @Override
    protected void loadFirstPage() {
    }

    @Override
    protected void loadData() {
        // Always restarts at page 1 with the unread-driven sync.
        fetchSessions(1, (byte) 3);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is passed to DuScrollerDelete first, then dispatched normally.
        DuScrollerDelete.dispatchTouchEventOnActivity(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        // Any child click on a row is handled as a delete request for that row's session.
        NewsSessionEntity sessionEntity = (NewsSessionEntity) getItemAt(position);
        if (sessionEntity != null) {
            final String session_id = sessionEntity.getSessionid();
            ApiClient.getService().deleteInboxSession(session_id).enqueue(new ApiCallback<MessageResult>() {
                @Override
                public void onSuccess(int code, MessageResult result) {
                    // The database row and the list item are removed only after the server
                    // confirms. The item is looked up again by session id in the current list.
                    if (ResultUtils.isOkResult(result)) {
                        ChatDatabase.getInstance(activity).deleteSession(session_id);
                        int index = indexOfSession(session_id);
                        if (index >= 0) {
                            sessionAdapter.remove(index);
                        }
                        ToastUtils.show(activity, "删除成功");
                    } else {
                        ToastUtils.show(activity, "删除失败");
                    }
                }
            });
        }
    }

    /**
     * Linear search by session id that also matches null against null; returns -1 when absent,
     * e.g. after a reload dropped the session.
     */
    private int indexOfSession(String sessionId) {
        for (int i = 0; i < sessions.size(); i++) {
            String id = sessions.get(i).getSessionid();
            if (sessionId == null ? id == null : sessionId.equals(id)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is rechecked only after a visit to settings, while the sync runs on every
        // resume, including the first.
        if (settingsOpened) {
            if (!NotificationUtils.isNotificationEnabled(activity)) {
                notifyLayout.setVisibility(View.VISIBLE);
            } else {
                notifyLayout.setVisibility(View.GONE);
            }
        }
        syncSessions();
    }
}
