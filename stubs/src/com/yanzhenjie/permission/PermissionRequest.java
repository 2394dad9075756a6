// Stand-in for AndPermission (com.yanzhenjie.permission), which is not served for support library 28:
// one runtime permission request. Missing permissions are asked for through a headless fragment that
// receives the system answer; a Rationale, when set, is shown first for permissions refused once.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PermissionRequest implements RequestExecutor {
    private static final String FRAGMENT_TAG = "com.yanzhenjie.permission.request";
    private static int nextRequestCode = 0x4a00;

    private final Context context;
    private final String[] permissions;
    private Rationale<List<String>> rationale;
    private Action<List<String>> granted;
    private Action<List<String>> denied;

    PermissionRequest(Context context, String[] permissions) {
        this.context = context;
        this.permissions = permissions == null ? new String[0] : permissions;
    }

    public PermissionRequest rationale(Rationale<List<String>> rationale) {
        this.rationale = rationale;
        return this;
    }

    public PermissionRequest onGranted(Action<List<String>> granted) {
        this.granted = granted;
        return this;
    }

    public PermissionRequest onDenied(Action<List<String>> denied) {
        this.denied = denied;
        return this;
    }

    public void start() {
        List<String> missing = missing();
        if (missing.isEmpty()) {
            dispatch();
            return;
        }
        // The library opens its own activity to ask, so it can ask from any Context. This stub can
        // ask only when the context is an Activity or wraps one.
        Activity activity = findActivity(context);
        if (activity == null) {
            // Without an Activity the system cannot be asked; what is missing stays denied.
            dispatch();
            return;
        }
        if (rationale != null) {
            for (String permission : missing) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    rationale.showRationale(context, missing, this);
                    return;
                }
            }
        }
        execute();
    }

    @Override
    public void execute() {
        Activity activity = findActivity(context);
        List<String> missing = missing();
        if (activity == null || missing.isEmpty() || activity.isFinishing()) {
            dispatch();
            return;
        }
        FragmentManager manager = activity.getFragmentManager();
        ResultFragment fragment = new ResultFragment();
        fragment.request = this;
        fragment.asked = missing.toArray(new String[missing.size()]);
        fragment.requestCode = nextRequestCode++ & 0xff;
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    @Override
    public void cancel() {
        dispatch();
    }

    /** Calls onGranted when every permission is held, else onDenied with the ones still missing. */
    void dispatch() {
        List<String> missing = missing();
        if (missing.isEmpty()) {
            if (granted != null) {
                granted.onAction(Arrays.asList(permissions));
            }
        } else if (denied != null) {
            denied.onAction(missing);
        }
    }

    private List<String> missing() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Headless fragment that asks the system once it is attached and reports the answer. */
    public static final class ResultFragment extends Fragment {
        PermissionRequest request;
        String[] asked;
        int requestCode;
        private boolean requested;

        @Override
        public void onResume() {
            super.onResume();
            if (!requested && asked != null) {
                requested = true;
                requestPermissions(asked, requestCode);
            }
        }

        @Override
        public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
            if (code != requestCode) {
                return;
            }
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (request != null) {
                request.dispatch();
            }
        }
    }
}
