/*
 * Runs the whole video post from the dynamics tab. A 4096-byte file is named as the clip the
 * camera records, through a system property, and the compressor's static output path is pointed at
 * external storage. The test then walks the compose screen, the add cell, the take option, the
 * CameraActivity result and the send button, and polls the server for the new dynamic. It asserts
 * the uploaded URL, duration and width. The finally block restores the property and the path and
 * removes the sent row, so later tests start from the same state.
 */
package com.nordator.miaoke.ui.videodynamic;

import static com.nordator.miaoke.Screens.click;
import static com.nordator.miaoke.Screens.nextStarted;
import static com.nordator.miaoke.Screens.open;
import static com.nordator.miaoke.Screens.server;
import static com.nordator.miaoke.Screens.settle;
import static com.nordator.miaoke.Screens.type;
import static com.nordator.miaoke.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nordator.miaoke.R;
import com.nordator.miaoke.Screens;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.ui.dynamic.SendDynamicActivity;
import com.nordator.miaoke.ui.main.MainActivity;
import com.nordator.miaoke.ui.videodynamic.widgets.PostCircleUitls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** A video recorded with the camera, compressed, uploaded and sent as a dynamic from the dynamics tab. */
@RunWith(RobolectricTestRunner.class)
public class SendVideoTest {

  @Test
  public void aRecordedVideoIsCompressedUploadedAndSent() throws IOException {
    File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
    try (FileOutputStream out = new FileOutputStream(clip)) {
      // The file holds only zero bytes. The duration checked later comes from the metadata
      // registered on the shadow retriever, not from these bytes.
      out.write(new byte[4096]);
    }
    // the device: its camera records that clip, its sdcard is the external storage folder
    System.setProperty("miaoke.camera.video", clip.getPath());
    // Saves the static output path for the finally block to restore. A static field keeps its
    // value for every later test in the same JVM.
    String sdcardOut = PostCircleUitls.currentOutputVideoPath;
    PostCircleUitls.currentOutputVideoPath = new File(Environment.getExternalStorageDirectory(), "out.mp4").getPath();
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    JsonObject sent = null;
    try {
      AppPreferences.setUserId(RuntimeEnvironment.getApplication(), Screens.signIn("13800000003").get("userid").getAsString());
      MainActivity main = open(MainActivity.class);
      click(main, R.id.ll_menu_attention);
      // Empties the queue, so the nextStarted call after the add-topic tap returns the compose
      // screen's intent.
      while (nextStarted() != null) {
        // drops what the main screen started on its own
      }
      click(main, R.id.iv_add_topic);
      SendDynamicActivity compose = open(SendDynamicActivity.class, nextStarted());
      type(compose, R.id.et_dynamic_content, "溪边的水车转起来了");
      ViewGroup grid = compose.findViewById(R.id.dg_images);
      // The last child of the image grid is tapped to open the popup that offers the take option.
      grid.getChildAt(grid.getChildCount() - 1).performClick();
      settle();
      shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_take).performClick();
      settle();

      // Recording is started for a result, so its intent comes from the for-result queue, not from
      // nextStarted.
      ShadowActivity.IntentForResult record = shadowOf(compose).getNextStartedActivityForResult();
      assertEquals(CameraActivity.class.getName(), record.intent.getComponent().getClassName());
      // Only create runs. The result intent and code are read straight afterwards, so
      // CameraActivity is expected to set its result during create.
      CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, record.intent).create().get();
      String video = shadowOf(camera).getResultIntent().getStringExtra("video");
      // Registers an 8000 ms duration for the returned path before the result is delivered, so any
      // read of the clip's duration while handling it sees 8000. This is the value asserted for
      // the uploaded duration.
      ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
      // Hands the camera's result code and intent back to the compose screen as the result of the
      // same request intent.
      shadowOf(compose).receiveResult(record.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
      assertEquals(View.VISIBLE, compose.findViewById(R.id.layout_video).getVisibility());

      withText(compose.getWindow().getDecorView(), "发布").performClick();
      // Allows up to three settle calls for the upload and send, and stops as soon as a discovers
      // row with the typed wmsg is found.
      for (int i = 0; i < 3 && sent == null; i++) {
        settle();
        for (JsonElement row : server().table("discovers")) {
          if ("溪边的水车转起来了".equals(row.getAsJsonObject().get("wmsg").getAsString())) {
            sent = row.getAsJsonObject();
          }
        }
      }
      assertNotNull(sent);
      JsonObject sentVideo = sent.getAsJsonObject("video");
      // The whole video JSON is the failure message, so a URL without "files/" shows what was
      // actually sent.
      assertTrue(sentVideo.toString(), sentVideo.get("url").getAsString().contains("files/"));
      assertEquals(8000, sentVideo.get("duration").getAsInt());
      assertEquals(540, sentVideo.get("width").getAsInt());
      // A successful send is expected to close the compose screen.
      assertTrue(compose.isFinishing());
    } finally {
      System.clearProperty("miaoke.camera.video");
      PostCircleUitls.currentOutputVideoPath = sdcardOut;
      // sent stays null when no row appeared, so nothing is removed. Otherwise the same JsonObject
      // instance taken from the table is removed.
      if (sent != null) {
        server().table("discovers").remove(sent);
      }
    }
  }
}
