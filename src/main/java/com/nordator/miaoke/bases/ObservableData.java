/*
 * Process-wide event bus with one shared instance, created by initialize and fetched by
 * getInstance. Any thread can post one of four numbered events, which reach registered Observers
 * on the main thread. Each notify method posts a message to a main-looper Handler, whose
 * handleMessage marks the Observable changed and notifies with the event number.
 */
package com.nordator.miaoke.bases;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.Observable;

/**
 * 全局事件通知，在主线程分发
 */

public class ObservableData extends Observable {

    private static ObservableData instance = null;
    private final Handler handler;

    public ObservableData(Context context) {
        // Bound to the main looper, so observers run on the main thread whatever thread posted the
        // event.
        handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // setChanged is required because Observable.notifyObservers does nothing
                        // unless the changed flag is set.
                        setChanged();
                        notifyObservers(1);
                        break;

                    case 2:
                        setChanged();
                        notifyObservers(2);
                        break;

                    case 3:
                        setChanged();
                        notifyObservers(3);
                        break;

                    case 4:
                        setChanged();
                        notifyObservers(4);
                        break;
                }
            }
        };
    }

    /**
     * 获取全局实例
     *
     * @return 实例
     */
    public static ObservableData getInstance() {
        if (instance == null) {
            // Calling this before initialize throws instead of returning null.
            throw new IllegalArgumentException("ObservableData instance is NULL, please To initialize");
        }
        return instance;
    }

    /**
     * 进行初始化
     *
     * @param context 上下文
     */
    public static void initialize(Context context) {
        // Each call replaces the instance, so observers added to an earlier one stop getting
        // events posted through getInstance.
        instance = new ObservableData(context);
    }

    /**
     * 通知事件三
     */
    public void notifyEventThree() {
        // Only posts the message; observers run later on the main thread, not inside this call.
        handler.sendEmptyMessage(3);
    }


    /**
     * 通知事件二
     */
    public void notifyEventTwo() {
        handler.sendEmptyMessage(2);
    }

    /**
     * 通知事件一
     */
    public void notifyEventOne() {
        handler.sendEmptyMessage(1);
    }

    public void notifyEventFour() {
        handler.sendEmptyMessage(4);
    }


}
