package com.nordator.miaokecore.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files in a folder of the shared storage, e.g. /sdcard/miaoke.
 */
public final class FileUtils2 {
    /** A JPEG image file. */
    public static final int TYPE_IMAGE = 1;

    private FileUtils2() {
    }

    /** A new, empty file named by the current time in the folder, created with the folder. */
    public static File createFile(String dirName, int type) {
        File dir = new File(Environment.getExternalStorageDirectory(), dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String suffix = type == TYPE_IMAGE ? ".jpg" : "";
        File file = new File(dir, System.currentTimeMillis() + suffix);
        try {
            file.createNewFile();
        } catch (IOException e) {
            LogUtils.error("createFile: " + e.getMessage());
        }
        return file;
    }

    /** Saves the bitmap as a JPEG, adds it to the gallery and says so. Returns its path or null. */
    public static String saveBitmap(Context context, String dirName, Bitmap bitmap) {
        return saveBitmap(context, dirName, bitmap, true);
    }

    /**
     * Saves the bitmap as a JPEG in the folder and returns its path, or null when it could not be
     * written. With {@code notify}, the picture is added to the gallery and a toast tells the user.
     */
    public static String saveBitmap(Context context, String dirName, Bitmap bitmap, boolean notify) {
        if (bitmap == null || bitmap.isRecycled()) {
            if (notify) {
                ToastUtils.show(context, "保存失败");
            }
            return null;
        }
        File file = createFile(dirName, TYPE_IMAGE);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            if (notify) {
                ToastUtils.show(context, "保存失败");
            }
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // The data was flushed; closing can only fail after that.
                }
            }
        }
        if (notify) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            ToastUtils.show(context, "图片已保存至" + file.getParent());
        }
        return file.getAbsolutePath();
    }

    /**
     * Saves the bitmap; {@code save} true is the user's own save (gallery entry and toast, as
     * {@link #saveBitmap(Context, String, Bitmap)}), false a copy made only for sharing.
     */
    public static String saveImage(Context context, String dirName, Bitmap bitmap, boolean save) {
        return saveBitmap(context, dirName, bitmap, save);
    }
}
