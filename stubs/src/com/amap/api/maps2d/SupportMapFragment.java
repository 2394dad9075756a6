// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d), a map renderer not available here.
// A support fragment holding one map. getMap() works before the fragment's view exists, as the
// code calls it right after committing the fragment. Its view is the stand-in renderer.
package com.amap.api.maps2d;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

    private AMap map;
    private AMapOptions options;

    public static SupportMapFragment newInstance(AMapOptions options) {
        SupportMapFragment fragment = new SupportMapFragment();
        fragment.options = options != null ? options : new AMapOptions();
        return fragment;
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap();
        }
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (MapsInitializer.context == null && getContext() != null) {
            MapsInitializer.context = getContext().getApplicationContext();
        }
        return new MapRendererView(inflater.getContext(), getMap());
    }
}
