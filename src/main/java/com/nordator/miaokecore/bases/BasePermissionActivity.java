/*
 * Base screen that requests runtime permissions through EasyPermissions and routes each outcome to
 * onPermissionsGranted or onPermissionsRefused. Permissions already held succeed at once. If a
 * denial includes a permanently refused permission, the app settings dialog opens and the request
 * is remembered, then rechecked when the user returns from settings.
 */
package com.nordator.miaokecore.bases;

import android.content.Intent;

import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public abstract class BasePermissionActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Set only while the settings dialog is shown, and cleared on each new permission result.
     */
    private List<String> pendingPermissions = null;
    private int pendingRequestCode = -1;

    protected final void requestPermissions(String rationale, int requestCode, String... permissions) {
        if (EasyPermissions.hasPermissions(this, permissions)) {
            // The granted callback runs synchronously here, with no system prompt.
            this.onPermissionsGranted(requestCode, Arrays.asList(permissions));
        } else {
            EasyPermissions.requestPermissions(this, rationale, requestCode, permissions);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            if (this.pendingPermissions != null) {
                // The list is turned into an array because hasPermissions takes varargs.
                if (EasyPermissions.hasPermissions(this, this.pendingPermissions.toArray(new String[this.pendingPermissions.size()]))) {
                    this.onPermissionsGranted(this.pendingRequestCode, this.pendingPermissions);
                } else {
                    this.onPermissionsRefused(this.pendingRequestCode, this.pendingPermissions);
                }
            }
        }

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            this.pendingPermissions = perms;
            this.pendingRequestCode = requestCode;
            (new AppSettingsDialog.Builder(this)).build().show();
        } else {
            this.onPermissionsRefused(requestCode, perms);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Clearing before delegating lets onPermissionsDenied store a fresh pending request if it
        // opens the settings dialog.
        this.pendingPermissions = null;
        this.pendingRequestCode = -1;
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    protected abstract void onPermissionsRefused(int requestCode, List<String> list);
}
