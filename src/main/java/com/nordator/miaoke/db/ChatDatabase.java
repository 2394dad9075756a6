/*
 * Keeps chat messages and conversation sessions in a per-user SQLite file with two tables: chat,
 * keyed by id, and session, keyed by sessionid. Callers share one helper from getInstance, whose
 * file name is fixed from the stored user ID when it is created; release must close and drop it
 * before another user's file can be opened. Every read and write goes through getDatabase, which
 * opens a writable connection lazily and reopens it after close. Entities are stored column by
 * column, with nested UserEntity objects saved as JSON text and parsed back on read.
 */
package com.nordator.miaoke.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.entities.ChatEntity;
import com.nordator.miaoke.entities.NewsSessionEntity;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaokecore.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatDatabase extends SQLiteOpenHelper {
    /**
     * Shared helper; it is set only inside the class-level lock in getInstance and cleared in
     * release.
     */
    private static ChatDatabase instance;

    /**
     * Cached writable connection; it is replaced whenever it is null or has been closed.
     */
    private SQLiteDatabase database;

    private ChatDatabase(Context context, String name, int version) {
        super(context, name, null, version);
    }

    /**
     * The instance is swapped out under the class lock, but closed outside it, so a concurrent
     * getInstance can already build a fresh helper for the current user.
     */
    public static void release() {
        ChatDatabase old;
        synchronized (ChatDatabase.class) {
            old = instance;
            instance = null;
        }
        if(old != null) {
            try {
                old.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The unlocked null check is repeated inside the lock so that two threads racing here still
     * create only one helper.
     */
    public static ChatDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (ChatDatabase.class) {
                if (instance == null) {
                    String userId = AppPreferences.getUserId(context);
                    if(TextUtils.isEmpty(userId)) {
                        userId = "miaoke";
                    }
                    // For example, user ID "42" gives the file "42.db", and an empty user ID gives
                    // "miaoke.db". The name stays fixed for this instance until release.
                    String name = userId + ".db";
                    instance = new ChatDatabase(context, name, 1);
                }
            }
        }
        return instance;
    }

    /**
     * Holds this instance's monitor; it is called from getDatabase, which already holds it.
     */
    private synchronized boolean isDatabaseOpen() {
        return database != null && database.isOpen();
    }

    /**
     * Takes the instance monitor and then the class monitor, the same order close uses, so the two
     * cannot block each other by locking in opposite orders.
     */
    private synchronized SQLiteDatabase getDatabase() {
        synchronized (ChatDatabase.class) {
            if (!isDatabaseOpen()) {
                database = this.getWritableDatabase();
            }
        }
        return database;
    }

    /**
     * Returns the number of chat rows removed; the session row itself is kept.
     */
    public int deleteChatsBySession(String sessionid) {
        return getDatabase().delete("chat", "sessionid = ?", new String[] {sessionid});
    }

    public int deleteChat(int id) {
        // The int id is turned into a string because SQLite bind arguments here are strings.
        return getDatabase().delete("chat", "id = ?", new String[] {id + ""});
    }

    public int deleteSession(String sessionid) {
        return getDatabase().delete("session", "sessionid = ?", new String[] {sessionid});
    }

    /**
     * Synchronizes on both this instance and the class so that it cannot run while getDatabase is
     * opening a connection.
     */
    @Override
    public synchronized void close() {
        synchronized (ChatDatabase.class) {
            super.close();
        }
    }

    /**
     * Accepts raw selection, ordering and limit clauses, and maps each row to a ChatEntity,
     * parsing the stored user JSON back into objects.
     */
    public List<ChatEntity> queryChats(String selection, String[] selectionArgs, String orderBy, String limit) {
        List<ChatEntity> rets = new ArrayList<>();
        Cursor cursor = getDatabase().query("chat", null, selection, selectionArgs, null, null, orderBy, limit);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ChatEntity chatEntity = new ChatEntity();
            chatEntity.setId(cursor.getInt(cursor.getColumnIndex("id")));
            chatEntity.setWmsg(cursor.getString(cursor.getColumnIndex("wmsg")));
            chatEntity.setCreate_ip(cursor.getString(cursor.getColumnIndex("create_ip")));
            chatEntity.setMedia(cursor.getString(cursor.getColumnIndex("media")));
            chatEntity.setSessionid(cursor.getString(cursor.getColumnIndex("sessionid")));
            String toUser = cursor.getString(cursor.getColumnIndex("to_user"));
            if(!TextUtils.isEmpty(toUser)) {
                chatEntity.setTo_user(JsonUtils.fromJson(toUser, UserEntity.class));
            }
            String createUser = cursor.getString(cursor.getColumnIndex("create_user"));
            if(!TextUtils.isEmpty(createUser)) {
                chatEntity.setCreate_user(JsonUtils.fromJson(createUser, UserEntity.class));
            }
            chatEntity.setState(cursor.getInt(cursor.getColumnIndex("state")));
            chatEntity.setCreate_time(cursor.getString(cursor.getColumnIndex("create_time")));
            chatEntity.setUnread(cursor.getInt(cursor.getColumnIndex("unread")));
            chatEntity.setType(cursor.getInt(cursor.getColumnIndex("type")));
            // A descending order is reversed while reading, so the list always comes back
            // oldest-first. For example, orderBy "id desc" with limit "3" over ids 1 to 9 reads 9,
            // 8, 7 and returns 7, 8, 9: the latest page, in display order.
            if(orderBy != null && (orderBy.contains("desc") || orderBy.contains("DESC"))) {
                rets.add(0, chatEntity);
            } else {
                rets.add(chatEntity);
            }
            cursor.moveToNext();
        }
        cursor.close();
        return rets;
    }

    /**
     * Returns every session that has a sessionid, newest update_time first.
     */
    public List<NewsSessionEntity> querySessions() {
        List<NewsSessionEntity> rets = new ArrayList<>();
        Cursor cursor = getDatabase().query("session", null, "sessionid is not null", null, null, null, "update_time desc");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            NewsSessionEntity newsSessionEntity = new NewsSessionEntity();
            newsSessionEntity.setId(cursor.getInt(cursor.getColumnIndex("id")));
            newsSessionEntity.setUpdate_time(cursor.getString(cursor.getColumnIndex("update_time")));
            newsSessionEntity.setState(cursor.getInt(cursor.getColumnIndex("state")));
            newsSessionEntity.setMedia(cursor.getString(cursor.getColumnIndex("media")));
            newsSessionEntity.setWmsg(cursor.getString(cursor.getColumnIndex("wmsg")));
            String sessionUser = cursor.getString(cursor.getColumnIndex("session_user"));
            if(!TextUtils.isEmpty(sessionUser)) {
                newsSessionEntity.setSession_user(JsonUtils.fromJson(sessionUser, UserEntity.class));
            }
            newsSessionEntity.setUnread_count(cursor.getInt(cursor.getColumnIndex("unread_count")));
            newsSessionEntity.setSessionid(cursor.getString(cursor.getColumnIndex("sessionid")));
            newsSessionEntity.setType(cursor.getInt(cursor.getColumnIndex("type")));
            rets.add(newsSessionEntity);
            cursor.moveToNext();
        }
        cursor.close();
        return rets;
    }

    /**
     * Returns {max id, min id} for one session's chats, or {0, 0} when the cursor has no rows.
     */
    public int[] queryChatIdRange(String sessionid) {
        Cursor cursor = getDatabase().query("chat", new String[] {"max(id), min(id)"}, "sessionid = ?", new String[] {sessionid}
                , null, null, null);
        int maxid = 0;
        int minid = 0;
        // The aggregate query is read by column position: 0 is max and 1 is min, in the order
        // listed in the projection.
        if(cursor.getCount() > 0) {
            cursor.moveToFirst();
            maxid = cursor.getInt(0);
            minid = cursor.getInt(1);
        }
        cursor.close();
        return new int[] {maxid, minid};
    }

    /**
     * Returns null for an empty or null userId. When no row matches, it returns a new, unfilled
     * entity rather than null, so callers must check its fields.
     */
    public NewsSessionEntity querySessionByUser(String userId) {
        NewsSessionEntity newsSessionEntity = null;
        if(!TextUtils.isEmpty(userId)) {
            newsSessionEntity = new NewsSessionEntity();
            Cursor cursor = getDatabase().query("session", null, "session_user_id = ?", new String[] {userId}, null, null, null);
            int count = cursor.getCount();
            // Only the first row is read if more than one session shares this user ID.
            if(count > 0) {
                cursor.moveToFirst();
                newsSessionEntity.setId(cursor.getInt(cursor.getColumnIndex("id")));
                newsSessionEntity.setUpdate_time(cursor.getString(cursor.getColumnIndex("update_time")));
                newsSessionEntity.setState(cursor.getInt(cursor.getColumnIndex("state")));
                newsSessionEntity.setMedia(cursor.getString(cursor.getColumnIndex("media")));
                newsSessionEntity.setWmsg(cursor.getString(cursor.getColumnIndex("wmsg")));
                String sessionUser = cursor.getString(cursor.getColumnIndex("session_user"));
                if(!TextUtils.isEmpty(sessionUser)) {
                    newsSessionEntity.setSession_user(JsonUtils.fromJson(sessionUser, UserEntity.class));
                }
                newsSessionEntity.setUnread_count(cursor.getInt(cursor.getColumnIndex("unread_count")));
                newsSessionEntity.setSessionid(cursor.getString(cursor.getColumnIndex("sessionid")));
                newsSessionEntity.setType(cursor.getInt(cursor.getColumnIndex("type")));
            }
            cursor.close();
        }
        return newsSessionEntity;
    }

    /**
     * Each entity is written on its own through saveChat; there is no enclosing transaction, so a
     * failure midway leaves the earlier rows saved.
     */
    public void saveChats(List<ChatEntity> chatEntities) {
        if(chatEntities == null || chatEntities.size() <= 0){
            return;
        }
        for (ChatEntity chatEntity : chatEntities) {
            saveChat(chatEntity);
        }
    }

    public void saveSessions(List<NewsSessionEntity> newsSessionEntities) {
        if(newsSessionEntities == null || newsSessionEntities.size() <= 0){
            return;
        }
        for (NewsSessionEntity newsSessionEntity : newsSessionEntities) {
            saveSession(newsSessionEntity);
        }
    }

    /**
     * Returns the row ID from replace, or -1 on failure. A chat with an existing id overwrites
     * that row.
     */
    public long saveChat(ChatEntity chatEntity) {
        ContentValues values = new ContentValues();
        values.put("id", chatEntity.getId());
        values.put("wmsg", chatEntity.getWmsg());
        values.put("create_ip", chatEntity.getCreate_ip());
        values.put("media", chatEntity.getMedia());
        values.put("sessionid", chatEntity.getSessionid());
        UserEntity toUser = chatEntity.getTo_user();
        // When the user is null the column is left out of values, so a replaced row gets NULL
        // there.
        if(toUser != null) {
            values.put("to_user", JsonUtils.toJson(toUser));
        }
        UserEntity createUser = chatEntity.getCreate_user();
        if(createUser != null) {
            values.put("create_user", JsonUtils.toJson(createUser));
        }
        values.put("state", chatEntity.getState());
        values.put("create_time", chatEntity.getCreate_time());
        values.put("unread", chatEntity.getUnread());
        values.put("type", chatEntity.getType());
        return getDatabase().replace("chat", null, values);
    }

    /**
     * A session with an existing sessionid overwrites that row, which also replaces its id, counts
     * and user.
     */
    public long saveSession(NewsSessionEntity newsSessionEntity) {
        ContentValues values = new ContentValues();
        values.put("id", newsSessionEntity.getId());
        values.put("update_time", newsSessionEntity.getUpdate_time());
        values.put("state", newsSessionEntity.getState());
        values.put("media", newsSessionEntity.getMedia());
        values.put("wmsg", newsSessionEntity.getWmsg());
        UserEntity sessionUser = newsSessionEntity.getSession_user();
        // session_user_id is written only together with session_user, and querySessionByUser
        // searches on it.
        if(sessionUser != null) {
            values.put("session_user", JsonUtils.toJson(sessionUser));
            values.put("session_user_id", sessionUser.getUserid());
        }
        values.put("unread_count", newsSessionEntity.getUnread_count());
        values.put("sessionid", newsSessionEntity.getSessionid());
        values.put("type", newsSessionEntity.getType());
        return getDatabase().replace("session", null, values);
    }

    /**
     * The primary keys decide what replace overwrites: sessionid for session and id for chat.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("create table if not exists session (id integer, update_time varchar(128), state int, media text, wmsg text, " +
                "session_user text, session_user_id varchar(128), unread_count int, sessionid varchar(128) primary key, type int)");
        sqLiteDatabase.execSQL("create table if not exists chat (id int primary key, wmsg text, create_ip varchar(128), media text, sessionid carchar(128), " +
                "to_user text, create_user text, state int, create_time varchar(128), unread int, type int)");
    }

    /**
     * Each table is rebuilt by copying it to a temporary table, dropping it, recreating it with
     * the onCreate schema and copying rows back. Foreign key checks are turned off during each
     * rebuild.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL("PRAGMA foreign_keys = 0");

        sqLiteDatabase.execSQL("CREATE TABLE sqlitestudio_temp_table AS SELECT * FROM session");

        sqLiteDatabase.execSQL("DROP TABLE session");

        sqLiteDatabase.execSQL("create table if not exists session (id integer, update_time varchar(128), state int, media text, wmsg text, " +
                "session_user text, session_user_id varchar(128), unread_count int, sessionid varchar(128) primary key, type int)");

        // Only the listed columns are copied back; state and type are not among them, so they are
        // NULL in every migrated session row.
        sqLiteDatabase.execSQL("INSERT INTO session (id, update_time, media, wmsg, session_user, unread_count, sessionid) SELECT id, " +
                "update_time, media, wmsg, session_user, unread_count, sessionid FROM sqlitestudio_temp_table");

        sqLiteDatabase.execSQL("DROP TABLE sqlitestudio_temp_table");

        // Turned back on between the two rebuilds, then off again before the chat table is copied.
        sqLiteDatabase.execSQL("PRAGMA foreign_keys = 1");

        sqLiteDatabase.execSQL("PRAGMA foreign_keys = 0");

        sqLiteDatabase.execSQL("CREATE TABLE sqlitestudio_temp_table AS SELECT * FROM chat");

        sqLiteDatabase.execSQL("DROP TABLE chat");

        sqLiteDatabase.execSQL("create table if not exists chat (id int primary key, wmsg text, create_ip varchar(128), media text, sessionid carchar(128), " +
                "to_user text, create_user text, state int, create_time varchar(128), unread int, type int)");

        // create_ip and state are not in the copied column list, so they are NULL in every
        // migrated chat row.
        sqLiteDatabase.execSQL("INSERT INTO chat (id, wmsg, media, sessionid, to_user, create_user, create_time, unread, type) SELECT id, " +
                "wmsg, media, sessionid, to_user, create_user, create_time, unread, type FROM sqlitestudio_temp_table");

        sqLiteDatabase.execSQL("DROP TABLE sqlitestudio_temp_table");

        sqLiteDatabase.execSQL("PRAGMA foreign_keys = 1");
    }
}
