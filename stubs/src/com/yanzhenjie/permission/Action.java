// Stand-in for AndPermission (com.yanzhenjie.permission), which is not served for support library 28:
// the callback that receives the granted or denied permissions.
package com.yanzhenjie.permission;

public interface Action<T> {
    void onAction(T data);
}
