package com.nordator.miaoke.commons;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The distribution channel of this build, sent with every request.
 */
public class ChannelUtils {

    /** Meta-data key of the application element that names the channel. */
    public static final String META_CHANNEL = "CHANNEL";
    /** Channel of a build whose manifest names none. */
    public static final String DEFAULT_CHANNEL = "official";

    private static String channel;

    public static String getChannel(Context context) {
        if (channel != null) return channel;
        String value = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null) {
                Object raw = meta.get(META_CHANNEL);
                if (raw != null) value = String.valueOf(raw);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        channel = (value == null || value.isEmpty()) ? DEFAULT_CHANNEL : value;
        return channel;
    }
}
