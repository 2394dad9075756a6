// Stand-in for AndPermission (com.yanzhenjie.permission), which is not served for support library 28:
// shown before asking again for permissions the user refused once; it resumes or cancels the request.
package com.yanzhenjie.permission;

import android.content.Context;

public interface Rationale<T> {
    void showRationale(Context context, T data, RequestExecutor executor);
}
