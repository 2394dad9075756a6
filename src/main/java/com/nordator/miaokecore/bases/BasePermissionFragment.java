/*
 * Runtime-permission base for fragments, built on EasyPermissions: subclasses call
 * requestPermissions and get the outcome through onPermissionsGranted or onPermissionJustDenied.
 * When a denial is permanent, the request is stored and the app settings screen is shown. On
 * return from that screen, onActivityResult re-checks the stored permissions and reports through
 * the same two callbacks.
 */
package com.nordator.miaokecore.bases;

import android.content.Intent;

import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public abstract class BasePermissionFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks {
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the return from the settings screen is handled here, and only if
        // onPermissionsDenied stored a request; the grant state is read afresh because the user
        // may have changed it there.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            List<String> permissionList = lastRequestPermissions;
            if (permissionList != null) {
                String[] lastRequestPermissionsArr = permissionList.toArray(new String[permissionList.size()]);
                if (EasyPermissions.hasPermissions(mActivity, lastRequestPermissionsArr)) {
                    onPermissionsGranted(lastPermissionRequestCode, lastRequestPermissions);
                } else {
                    onPermissionJustDenied(lastPermissionRequestCode, lastRequestPermissions);
                }
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A permanent denial cannot be re-prompted, so the request is kept for onActivityResult
        // instead of being reported now.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            lastRequestPermissions = perms;
            lastPermissionRequestCode = requestCode;
            new AppSettingsDialog.Builder(this).build().show();
        } else {
            onPermissionJustDenied(requestCode, perms);
        }
    }

    private List<String> lastRequestPermissions = null;
    private int lastPermissionRequestCode = -1;

    @Override
    public abstract void onPermissionsGranted(int requestCode, List<String> perms);

    protected abstract void onPermissionJustDenied(int requestCode, List<String> perms);

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Cleared before dispatching, so a permanent denial in this result stores its own request
        // rather than an older one.
        lastRequestPermissions = null;
        lastPermissionRequestCode = -1;
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    protected final void requestPermissions(String rationale, int requestCode, String... perms) {
        // Permissions already held skip the system prompt and are reported granted at once, with
        // the passed array as the list.
        if (EasyPermissions.hasPermissions(mActivity, perms)) {
            onPermissionsGranted(requestCode, Arrays.asList(perms));
        } else {
            EasyPermissions.requestPermissions(this, rationale, requestCode, perms);
        }
    }
}
