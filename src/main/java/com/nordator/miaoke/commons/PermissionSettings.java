package com.nordator.miaoke.commons;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Takes the user to this app's system settings, where a permission refused for good can be
 * granted by hand.
 */
public class PermissionSettings {

    private final Context context;

    public PermissionSettings(Context context) {
        this.context = context;
    }

    /**
     * Opens the app details screen of the system settings.
     */
    public void open() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
