// Stand-in for the camera recorder screen (a device: camera and microphone, not available here). It "takes" one
// photo, a plain placeholder JPEG written to the app's cache, and answers requestCode 4 the way the real screen
// does: result code 2 with the file path in extra "photo". When the Java system property miaoke.camera.video names
// a readable clip and mode is 1, it "records" that clip instead: copied into the cache, answered with code 3 and
// the copy's path in extra "video". Mode 1 = nothing selected yet, 2 = images already chosen (photo only).
package com.nordator.miaoke.ui.videodynamic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

public class CameraActivity extends Activity {
    public static final int REQUEST_CODE = 4;
    public static final int RESULT_PHOTO = 2;
    public static final int RESULT_VIDEO = 3;

    public static void start(Activity activity, int mode) {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String clip = System.getProperty("miaoke.camera.video");
        if (clip != null && new File(clip).canRead() && getIntent().getIntExtra("mode", 1) == 1) {
            File video = new File(getCacheDir(), "record_" + System.currentTimeMillis() + ".mp4");
            try {
                Files.copy(new File(clip).toPath(), video.toPath());
                Intent data = new Intent();
                data.putExtra("video", video.getAbsolutePath());
                setResult(RESULT_VIDEO, data);
            } catch (IOException e) {
                setResult(RESULT_CANCELED);
            }
            finish();
            return;
        }
        File photo = new File(getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(0x3F, 0xAE, 0x3A));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            Intent data = new Intent();
            data.putExtra("photo", photo.getAbsolutePath());
            setResult(RESULT_PHOTO, data);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
