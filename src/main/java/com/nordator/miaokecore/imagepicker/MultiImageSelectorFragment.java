/*
 * Reads the device's images through MediaReader into a three-column grid whose MediaGridAdapter is
 * built over the images and checked lists and reports back through onItemClick and onCameraClick.
 * In single mode a tap hands the path straight to the host. In multiple mode a tap toggles the
 * image in checked, up to maxCount, and then redraws the grid. A camera shot is written to a file
 * made in onCameraClick, which is kept through the saved state. It reaches the host only when the
 * camera answers OK and the file is not empty.
 */
package com.nordator.miaokecore.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nordator.miaokecore.album.AlbumFile;
import com.nordator.miaokecore.album.app.album.CameraCapture;
import com.nordator.miaokecore.album.app.album.MediaGridAdapter;
import com.nordator.miaokecore.album.app.album.data.MediaReader;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of the device's images (MediaStore) for the picker activity that hosts it, which must
 * implement Callback. Arguments: max_select_count, select_count_mode (0 single, 1 multiple),
 * show_camera, default_list.
 */
public class MultiImageSelectorFragment extends Fragment implements MediaGridAdapter.Listener {
    public static final String EXTRA_SELECT_COUNT = ImagePicker.EXTRA_SELECT_COUNT;
    public static final String EXTRA_SELECT_MODE = ImagePicker.EXTRA_SELECT_MODE;
    public static final String EXTRA_SHOW_CAMERA = ImagePicker.EXTRA_SHOW_CAMERA;
    public static final String EXTRA_DEFAULT_SELECTED_LIST = ImagePicker.EXTRA_DEFAULT_SELECTED_LIST;
    private static final int REQUEST_CAMERA = 100;

    public interface Callback {
        void onSingleImageSelected(String path);

        void onImageSelected(String path);

        void onImageUnselected(String path);

        void onCameraShot(File imageFile);
    }

    private Callback callback;
    private final ArrayList<AlbumFile> images = new ArrayList<>();
    private final ArrayList<AlbumFile> checked = new ArrayList<>();
    private MediaGridAdapter adapter;
    private int maxCount;
    private int mode;
    private File photoFile;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement Callback fails here with a ClassCastException, since
        // every tap and shot is reported through this field.
        callback = (Callback) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Missing arguments act as an empty Bundle, so the defaults below apply: up to 9 images,
        // multiple choice, camera shown.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        maxCount = args.getInt(EXTRA_SELECT_COUNT, 9);
        mode = args.getInt(EXTRA_SELECT_MODE, ImagePicker.MODE_MULTI);
        boolean showCamera = args.getBoolean(EXTRA_SHOW_CAMERA, true);
        if (savedInstanceState != null) {
            // Restoring the file lets a camera result that arrives after the fragment was
            // recreated still find the shot.
            photoFile = (File) savedInstanceState.getSerializable("photo");
        }
        images.clear();
        checked.clear();
        images.addAll(MediaReader.read(getContext(), true, false, 0, 0));
        ArrayList<String> defaults = args.getStringArrayList(EXTRA_DEFAULT_SELECTED_LIST);
        // Defaults are marked only in multiple mode. Matching is by exact path, so a default path
        // with no image in the list is ignored.
        if (mode == ImagePicker.MODE_MULTI && defaults != null) {
            for (AlbumFile image : images) {
                if (defaults.contains(image.getPath())) {
                    image.setChecked(true);
                    checked.add(image);
                }
            }
        }
        RecyclerView grid = new RecyclerView(getContext());
        grid.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new MediaGridAdapter(images, checked, showCamera, mode == ImagePicker.MODE_MULTI, this);
        grid.setAdapter(adapter);
        return grid;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("photo", photoFile);
    }

    @Override
    public void onItemClick(int position) {
        AlbumFile image = images.get(position);
        if (mode != ImagePicker.MODE_MULTI) {
            callback.onSingleImageSelected(image.getPath());
            return;
        }
        if (checked.contains(image)) {
            checked.remove(image);
            image.setChecked(false);
            callback.onImageUnselected(image.getPath());
        } else if (checked.size() >= maxCount) {
            Toast.makeText(getContext(), "最多只能选择" + maxCount + "张", Toast.LENGTH_SHORT).show();
            return;
        } else {
            checked.add(image);
            image.setChecked(true);
            callback.onImageSelected(image.getPath());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCameraClick() {
        // Each launch makes a new file, replacing the one from any earlier launch;
        // onSaveInstanceState keeps this reference.
        photoFile = CameraCapture.newFile(getContext(), "jpg");
        try {
            // The catch tells the user that no camera is available when no app can take the
            // capture intent.
            startActivityForResult(CameraCapture.photo(getContext(), photoFile), REQUEST_CAMERA);
        } catch (android.content.ActivityNotFoundException e) {
            Toast.makeText(getContext(), "没有可用的相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // An OK answer with an empty file is not passed on, so the host only ever gets a file that
        // holds data.
        if (resultCode == Activity.RESULT_OK && photoFile != null && photoFile.length() > 0) {
            callback.onCameraShot(photoFile);
        } else if (photoFile != null && photoFile.exists() && photoFile.length() == 0) {
            // The camera was left without a shot: the empty file it was given goes.
            photoFile.delete();
        }
    }
}
