/*
 * Builds intents for the system camera. newFile creates a timestamped target in the app's pictures
 * folder. photo and video wrap that file in a capture intent with EXTRA_OUTPUT and read/write
 * grants, and scan asks the media scanner to index a finished file. AlbumActivity calls newFile,
 * then photo or video, and after a successful result calls scan.
 */
package com.nordator.miaokecore.album.app.album;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Intents for the system camera, writing into the app's own pictures folder. From Android 7 the
 * file is shared through the FileProvider "apk.fileProvider".
 */
public final class CameraCapture {
    /**
     * FileProvider.getUriForFile requires a provider declared in the manifest with this exact
     * authority and a path entry covering the target folder.
     */
    public static final String AUTHORITY = "apk.fileProvider";

    private CameraCapture() {
    }

    public static File newFile(Context context, String extension) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The external files dir is null when shared storage is unavailable, so an internal folder
        // is used instead.
        if (dir == null) {
            dir = new File(context.getFilesDir(), "pictures");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Videos also get the IMG_ prefix, with only the extension differing, for example
        // IMG_<millis>.mp4.
        return new File(dir, "IMG_" + System.currentTimeMillis() + "." + extension);
    }

    public static Intent photo(Context context, File output) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, toUri(context, output));
        // Lets the camera app write to, and read, a content uri it does not own.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    public static Intent video(Context context, File output, int quality) {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, toUri(context, output));
        // For EXTRA_VIDEO_QUALITY, 0 means low quality and 1 means high.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, quality);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    private static Uri toUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, AUTHORITY, file);
        }
        return Uri.fromFile(file);
    }

    /** Lets the media store list a file just written. */
    public static void scan(Context context, File file) {
        // A file uri is used here because the scanner needs the file's path, not a content uri.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
