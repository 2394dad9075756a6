// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d), a map renderer not available here.
// The map kept in memory: markers, camera (centre and zoom) and listeners. Camera moves are
// reported to the camera listener on the main thread (onCameraChange then onCameraChangeFinish,
// once for moves made together). The stand-in renderer view (MapRendererView) turns a tap into a
// marker click (the topmost marker whose icon covers the point) or a map click, and a drag into a
// camera move. Positions on screen use the Web Mercator projection with 256-pixel tiles.
package com.amap.api.maps2d;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.View;

import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.standin.MainThread;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 19f;
    /** Default icon size in pixels when a marker icon has no bitmap. */
    private static final int DEFAULT_ICON_SIZE = 48;

    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f);
    private OnCameraChangeListener cameraChangeListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private View view;
    private int markerCount;
    private boolean cameraReportPending;

    private final Runnable cameraReport = new Runnable() {
        @Override
        public void run() {
            cameraReportPending = false;
            OnCameraChangeListener listener = cameraChangeListener;
            if (listener != null) {
                CameraPosition position = camera;
                listener.onCameraChange(position);
                listener.onCameraChangeFinish(position);
            }
        }
    };

    void attachView(View view) {
        this.view = view;
    }

    void detachView(View view) {
        if (this.view == view) {
            this.view = null;
        }
    }

    public void moveCamera(CameraUpdate update) {
        if (update == null) {
            return;
        }
        CameraPosition next = update.applyTo(camera);
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
        camera = new CameraPosition(next.target, zoom);
        if (view != null) {
            view.invalidate();
        }
        reportCameraChange();
    }

    private void reportCameraChange() {
        if (!cameraReportPending) {
            cameraReportPending = true;
            MainThread.post(cameraReport);
        }
    }

    public Marker addMarker(MarkerOptions options) {
        if (options == null) {
            return null;
        }
        Marker marker = new Marker("Marker" + (++markerCount), options);
        markers.add(marker);
        return marker;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    // ---- projection (Web Mercator around the camera target) ----

    int viewWidth() {
        if (view != null && view.getWidth() > 0) {
            return view.getWidth();
        }
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    int viewHeight() {
        if (view != null && view.getHeight() > 0) {
            return view.getHeight();
        }
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    private double worldSize() {
        return 256.0 * Math.pow(2.0, camera.zoom);
    }

    private static double worldX(double longitude, double size) {
        return (longitude + 180.0) / 360.0 * size;
    }

    private static double worldY(double latitude, double size) {
        double lat = Math.max(-85.05112878, Math.min(85.05112878, latitude));
        double rad = Math.toRadians(lat);
        return (1.0 - Math.log(Math.tan(rad) + 1.0 / Math.cos(rad)) / Math.PI) / 2.0 * size;
    }

    PointF toScreenLocation(LatLng latLng) {
        double size = worldSize();
        float x = (float) (worldX(latLng.longitude, size) - worldX(camera.target.longitude, size) + viewWidth() / 2.0);
        float y = (float) (worldY(latLng.latitude, size) - worldY(camera.target.latitude, size) + viewHeight() / 2.0);
        return new PointF(x, y);
    }

    LatLng fromScreenLocation(float x, float y) {
        double size = worldSize();
        double wx = worldX(camera.target.longitude, size) + (x - viewWidth() / 2.0);
        double wy = worldY(camera.target.latitude, size) + (y - viewHeight() / 2.0);
        double longitude = wx / size * 360.0 - 180.0;
        double n = Math.PI - 2.0 * Math.PI * wy / size;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(latitude, longitude);
    }

    // ---- gestures from the renderer view ----

    /** A drag by (dx, dy) pixels moves the centre the other way, as a finger pushes the map. */
    void scrollBy(float dx, float dy) {
        LatLng centre = fromScreenLocation(viewWidth() / 2f + dx, viewHeight() / 2f + dy);
        camera = new CameraPosition(centre, camera.zoom);
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
        }
    }

    void scrollFinished() {
        reportCameraChange();
    }

    void tap(float x, float y) {
        Context context = MapsInitializer.context != null ? MapsInitializer.context
                : view != null ? view.getContext() : null;
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (marker.getPosition() == null) {
                continue;
            }
            int width = DEFAULT_ICON_SIZE;
            int height = DEFAULT_ICON_SIZE;
            BitmapDescriptor icon = marker.getIcon();
            Bitmap bitmap = icon != null ? icon.getBitmap(context) : null;
            if (bitmap != null) {
                width = bitmap.getWidth();
                height = bitmap.getHeight();
            }
            // The icon's anchor is its bottom centre.
            PointF anchor = toScreenLocation(marker.getPosition());
            if (x >= anchor.x - width / 2f && x <= anchor.x + width / 2f && y >= anchor.y - height && y <= anchor.y) {
                boolean consumed = markerClickListener != null && markerClickListener.onMarkerClick(marker);
                if (!consumed) {
                    // Default handling: the camera centres on the marker.
                    moveCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
                }
                return;
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(fromScreenLocation(x, y));
        }
    }
}
