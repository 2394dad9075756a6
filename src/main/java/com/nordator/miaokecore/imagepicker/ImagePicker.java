package com.nordator.miaokecore.imagepicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Starts the caller's picker activity (which hosts MultiImageSelectorFragment) with the extras it
 * reads: max_select_count, select_count_mode (0 single, 1 multiple), show_camera, default_list.
 * The activity answers "select_result" (ArrayList of paths). Callers spell the builder several
 * ways; create() and each start() begin a fresh request.
 */
public class ImagePicker {
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_RESULT = "select_result";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    private static ImagePicker sInstance;

    private boolean showCamera;
    private int maxCount;
    private int mode;
    private ArrayList<String> origin;
    private Class<? extends Activity> activityClass;

    private ImagePicker() {
        reset();
    }

    public static synchronized ImagePicker getInstance() {
        if (sInstance == null) {
            sInstance = new ImagePicker();
        }
        return sInstance;
    }

    /** A fresh request: multiple choice of up to 9, with the camera. */
    public static ImagePicker create() {
        ImagePicker picker = getInstance();
        picker.reset();
        return picker;
    }

    private void reset() {
        showCamera = true;
        maxCount = 9;
        mode = MODE_MULTI;
        origin = null;
        activityClass = null;
    }

    public ImagePicker config() {
        return this;
    }

    public ImagePicker single() {
        mode = MODE_SINGLE;
        return this;
    }

    public ImagePicker multiSelect() {
        mode = MODE_MULTI;
        return this;
    }

    public ImagePicker maxCount(int count) {
        maxCount = count;
        return this;
    }

    /** Paths shown as already chosen. */
    public ImagePicker origin(ArrayList<String> images) {
        origin = images;
        return this;
    }

    public ImagePicker showCamera(boolean show) {
        showCamera = show;
        return this;
    }

    public ImagePicker setActivityClass(Class<? extends Activity> clazz) {
        activityClass = clazz;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, activityClass);
        intent.putExtra(EXTRA_SHOW_CAMERA, showCamera);
        intent.putExtra(EXTRA_SELECT_COUNT, maxCount);
        intent.putExtra(EXTRA_SELECT_MODE, mode);
        if (origin != null) {
            intent.putStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST, origin);
        }
        reset();
        activity.startActivityForResult(intent, requestCode);
    }
}
