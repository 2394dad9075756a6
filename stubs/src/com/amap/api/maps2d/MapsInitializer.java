// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d), a map renderer not available here.
// Keeps the application context, with which resource marker icons are decoded.
package com.amap.api.maps2d;

import android.content.Context;
import android.os.RemoteException;

public final class MapsInitializer {

    static Context context;

    private MapsInitializer() {
    }

    public static void initialize(Context context) throws RemoteException {
        if (context != null) {
            MapsInitializer.context = context.getApplicationContext();
        }
    }
}
