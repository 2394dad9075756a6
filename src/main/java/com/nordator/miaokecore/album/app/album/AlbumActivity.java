/*
 * The request travels through the static sRequest: start stores it, and onCreate copies it, or
 * finishes when it is gone. onCreate reads media through MediaReader, merges the request's
 * pre-chosen files and builds the grid, which shares files and checked with MediaGridAdapter.
 * Single choice answers on the first tap or photo; multiple choice toggles up to getSelectCount
 * until Done. answerResult calls the result callback. onDestroy, when finishing without an answer,
 * calls the cancel callback with "canceled" and releases the static.
 */
package com.nordator.miaokecore.album.app.album;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nordator.miaoke.R;
import com.nordator.miaokecore.album.AlbumBuilder;
import com.nordator.miaokecore.album.AlbumCallback;
import com.nordator.miaokecore.album.AlbumEntry;
import com.nordator.miaokecore.album.AlbumFile;
import com.nordator.miaokecore.album.app.album.data.AlbumFileConverter;
import com.nordator.miaokecore.album.app.album.data.MediaReader;
import com.nordator.miaokecore.album.choice.ChoiceBuilder;

import java.io.File;
import java.util.ArrayList;

/**
 * The album screen: lists the device's images (and videos when asked) from MediaStore, lets the
 * user choose up to the request's count, and answers the request's onResult or onCancel.
 */
public class AlbumActivity extends AppCompatActivity implements MediaGridAdapter.Listener {
    /**
     * Matches the camera's result in onActivityResult.
     */
    private static final int REQUEST_CAMERA = 1;
    /** The request being served; one album screen is open at a time. */
    private static ChoiceBuilder sRequest;

    /**
     * Kept per instance so that onDestroy can tell whether sRequest still belongs to this screen.
     */
    private ChoiceBuilder request;
    /**
     * The grid's list, shared by reference with the adapter; the adapter passes on indexes into
     * it, not grid positions.
     */
    private final ArrayList<AlbumFile> files = new ArrayList<>();
    /**
     * Chosen files in the order they were chosen; the adapter shows each one's position plus one
     * as its badge number.
     */
    private final ArrayList<AlbumFile> checked = new ArrayList<>();
    private MediaGridAdapter adapter;
    private TextView doneView;
    /**
     * Camera output targets, saved in the instance state because the activity can be recreated
     * while the camera app is in front.
     */
    private File photoFile;
    private File videoFile;
    /**
     * Set by answerResult so that onDestroy does not also call the cancel callback.
     */
    private boolean answered;

    public static void start(Context context, ChoiceBuilder request) {
        sRequest = request;
        Intent intent = new Intent(context, AlbumActivity.class);
        // Starting an activity from a context that is not an activity requires a new task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Applies the configured locale before any resources are loaded, so the screen's strings
        // follow it.
        AlbumBuilder config = AlbumEntry.getAlbumConfig();
        if (config != null && config.getLocale() != null) {
            Configuration configuration = new Configuration(newBase.getResources().getConfiguration());
            configuration.setLocale(config.getLocale());
            newBase = newBase.createConfigurationContext(configuration);
        }
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        request = sRequest;
        // After the process is recreated, the static request is gone, so the screen closes without
        // a callback.
        if (request == null) {
            finish();
            return;
        }
        setContentView(R.layout.album_activity_album);
        if (savedInstanceState != null) {
            photoFile = (File) savedInstanceState.getSerializable("photo");
            videoFile = (File) savedInstanceState.getSerializable("video");
        }
        View bar = findViewById(R.id.album_bar);
        bar.setBackgroundColor(request.getWidget().getToolbarColor());
        ((TextView) findViewById(R.id.album_title)).setText(request.getWidget().getTitle());
        doneView = (TextView) findViewById(R.id.album_done);
        // Done is only needed for multiple choice; single choice answers on the first tap.
        doneView.setVisibility(request.isMultiple() ? View.VISIBLE : View.GONE);
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answerResult();
            }
        });

        files.addAll(MediaReader.read(this, request.isImages(), request.isVideos(),
                request.getVideoMaxSize(), request.getVideoMaxDuration()));
        // Each pre-chosen file is matched by path and replaced with the media-store instance, or
        // placed first when it is not listed. Every one of them is flagged as checked, but only up
        // to the count are added to checked: with a count of 3 and 5 pre-chosen files, the first 3
        // are added.
        if (request.getCheckedList() != null) {
            for (AlbumFile file : request.getCheckedList()) {
                int index = files.indexOf(file);
                if (index < 0) {
                    files.add(0, file);
                } else {
                    file = files.get(index);
                }
                file.setChecked(true);
                if (!checked.contains(file) && checked.size() < request.getSelectCount()) {
                    checked.add(file);
                }
            }
        }
        RecyclerView grid = (RecyclerView) findViewById(R.id.album_grid);
        // At least one column, so a zero or negative count still lays out.
        grid.setLayoutManager(new GridLayoutManager(this, Math.max(1, request.getColumnCount())));
        adapter = new MediaGridAdapter(files, checked, request.isCamera(), request.isMultiple(), this);
        grid.setAdapter(adapter);
        updateDone();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("photo", photoFile);
        outState.putSerializable("video", videoFile);
    }

    private void updateDone() {
        // Shows the chosen and allowed counts, such as 完成(2/9), and is disabled while nothing is
        // chosen.
        doneView.setText("完成(" + checked.size() + "/" + request.getSelectCount() + ")");
        doneView.setEnabled(!checked.isEmpty());
    }

    @Override
    public void onItemClick(int position) {
        // position is already a file index, because the adapter subtracts the camera cell.
        AlbumFile file = files.get(position);
        if (!request.isMultiple()) {
            checked.clear();
            checked.add(file);
            answerResult();
            return;
        }
        if (checked.contains(file)) {
            // remove matches by path through AlbumFile.equals.
            checked.remove(file);
            file.setChecked(false);
        } else if (checked.size() >= request.getSelectCount()) {
            Toast.makeText(this, "最多只能选择" + request.getSelectCount() + "个", Toast.LENGTH_SHORT).show();
            return;
        } else {
            checked.add(file);
            file.setChecked(true);
        }
        // Rebinds every cell, because removing a file renumbers the badges of all files chosen
        // after it.
        adapter.notifyDataSetChanged();
        updateDone();
    }

    /** A photo; in an album that lists videos the user may record a video instead. */
    @Override
    public void onCameraClick() {
        photoFile = CameraCapture.newFile(this, "jpg");
        Intent intent = CameraCapture.photo(this, photoFile);
        // When videos are listed, a chooser offers the photo intent plus the video intent as an
        // extra option. Both target files are created, and onActivityResult picks whichever one
        // was written.
        if (request.isVideos()) {
            videoFile = CameraCapture.newFile(this, "mp4");
            intent = Intent.createChooser(intent, "拍摄");
            intent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                    new Intent[]{CameraCapture.video(this, videoFile, request.getVideoQuality())});
        } else {
            videoFile = null;
        }
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (android.content.ActivityNotFoundException e) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK) {
            return;
        }
        // The photo is used if it has content, otherwise the video; length() is 0 for a file that
        // was never written.
        File shot = photoFile != null && photoFile.length() > 0 ? photoFile
                : videoFile != null && videoFile.length() > 0 ? videoFile : null;
        if (shot == null) {
            return;
        }
        // Has the media store index the new file.
        CameraCapture.scan(this, shot);
        AlbumFile file = new AlbumFileConverter(null, null, null).convert(shot.getAbsolutePath());
        // The new shot goes first, at the top of the grid.
        files.add(0, file);
        if (!request.isMultiple()) {
            checked.clear();
            checked.add(file);
            answerResult();
            return;
        }
        // The shot is chosen only if there is room; otherwise it is listed but left unchosen.
        if (checked.size() < request.getSelectCount()) {
            file.setChecked(true);
            checked.add(file);
        }
        adapter.notifyDataSetChanged();
        updateDone();
    }

    private void answerResult() {
        answered = true;
        AlbumCallback<ArrayList<AlbumFile>> callback = request.getResultCallback();
        // Flags every chosen file, including one picked in single choice, before they are handed
        // back.
        for (AlbumFile file : checked) {
            file.setChecked(true);
        }
        if (callback != null) {
            // The callback gets a copy, so it is not tied to this screen's list.
            callback.onAction(new ArrayList<>(checked));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a real finish counts, not a configuration change; without an answer this is
        // reported as a cancel.
        if (isFinishing() && request != null) {
            if (!answered && request.getCancelCallback() != null) {
                request.getCancelCallback().onAction("canceled");
            }
            // Cleared only if still this screen's request, so a request stored by a newer start is
            // kept.
            if (sRequest == request) {
                sRequest = null;
            }
        }
    }
}
