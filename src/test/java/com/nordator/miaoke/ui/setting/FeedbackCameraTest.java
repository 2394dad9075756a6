package com.nordator.miaoke.ui.setting;

import static com.nordator.miaoke.Screens.open;
import static com.nordator.miaoke.Screens.server;
import static com.nordator.miaoke.Screens.settle;
import static com.nordator.miaoke.Screens.signIn;
import static com.nordator.miaoke.Screens.toast;
import static com.nordator.miaoke.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nordator.miaoke.R;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.ui.videodynamic.CameraActivity;
import com.previewlibrary.GPreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Feedback (Mine -> settings -> feedback) with photos taken by the camera, previewed, then sent. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackCameraTest {

  private static ViewGroup grid(Activity activity) {
    return activity.findViewById(R.id.dg_images);
  }

  /** The add cell -> "拍摄": the camera checks pass, the camera screen takes one photo. */
  private static void takePhoto(FeedBackActivity feedback) {
    grid(feedback).getChildAt(grid(feedback).getChildCount() - 1).performClick();
    settle();
    PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    popup.getContentView().findViewById(R.id.layout_take).performClick();
    settle();
    ShadowActivity.IntentForResult camera = shadowOf(feedback).getNextStartedActivityForResult();
    assertEquals(CameraActivity.class.getName(), camera.intent.getComponent().getClassName());
    CameraActivity shot = open(CameraActivity.class, camera.intent);
    shadowOf(feedback).receiveResult(camera.intent, shadowOf(shot).getResultCode(), shadowOf(shot).getResultIntent());
    settle();
  }

  private static void collect(View view, List<View> out) {
    out.add(view);
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collect(((ViewGroup) view).getChildAt(i), out);
      }
    }
  }

  private static View withText(View root, String text) {
    List<View> all = new ArrayList<>();
    collect(root, all);
    for (View v : all) {
      if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
        return v;
      }
    }
    return null;
  }

  @Test
  public void twoCameraPhotosArePreviewedAndSent() {
    JsonObject user = signIn("13800000003");
    // as the sign-in screen leaves it
    AppPreferences.setUser(RuntimeEnvironment.getApplication(), new Gson().fromJson(user, UserEntity.class));
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    FeedBackActivity feedback = open(FeedBackActivity.class);
    String words = "拍照反馈 " + System.nanoTime();
    type(feedback, R.id.et_feed, words);

    takePhoto(feedback);
    takePhoto(feedback);
    // two photos and the add cell
    assertEquals(3, grid(feedback).getChildCount());

    grid(feedback).getChildAt(1).performClick();
    settle();
    Intent previewIntent = shadowOf(feedback).getNextStartedActivity();
    GPreviewActivity preview = open(GPreviewActivity.class, previewIntent);
    assertNotNull(withText(preview.getWindow().getDecorView(), "2/2"));
    List<View> shown = new ArrayList<>();
    collect(preview.getWindow().getDecorView(), shown);
    boolean drawn = false;
    for (View v : shown) {
      drawn |= v instanceof ImageView && ((ImageView) v).getDrawable() != null;
    }
    assertTrue(drawn);

    withText(feedback.getWindow().getDecorView(), "提交").performClick();
    // the two photos go up one after the other
    for (int i = 0; i < 3 && toast() == null; i++) {
      settle();
    }
    assertEquals("提交成功", toast());
    JsonObject issue = null;
    for (JsonElement row : server().table("issues")) {
      if (words.equals(row.getAsJsonObject().get("issue").getAsString())) {
        issue = row.getAsJsonObject();
      }
    }
    assertNotNull(issue);
    assertEquals(user.get("userid").getAsString(), issue.get("userid").getAsString());
    String images = issue.get("image").getAsString();
    assertEquals(images, 2, images.split("files/").length - 1);
  }

  @Test
  public void aCameraThatWillNotOpenIsReportedAndNotStarted() {
    JsonObject user = signIn("13800000003");
    AppPreferences.setUser(RuntimeEnvironment.getApplication(), new Gson().fromJson(user, UserEntity.class));
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    FeedBackActivity feedback = open(FeedBackActivity.class);
    grid(feedback).getChildAt(grid(feedback).getChildCount() - 1).performClick();
    settle();
    PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    // The camera service refuses the connection (as when another app holds the camera): Robolectric's
    // camera has no such state of its own, so a foreign value in its per-camera parameters makes
    // Camera.open() throw a RuntimeException, restored afterwards.
    Map<Integer, Object> cameras = ReflectionHelpers.getStaticField(ShadowCamera.class, "cameraParameters");
    Object before = cameras.put(0, "held by another app");
    try {
      sheet.getContentView().findViewById(R.id.layout_take).performClick();
      settle();
    } finally {
      if (before == null) {
        cameras.remove(0);
      } else {
        cameras.put(0, before);
      }
    }

    assertEquals("请开启相机权限！", toast());
    View tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    assertEquals("您的系统未开启相机，是否前往设置开启相机？", ((TextView) tip.findViewById(R.id.tv_message)).getText().toString());
    assertNull(shadowOf(feedback).getNextStartedActivityForResult());
  }
}
