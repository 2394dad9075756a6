/*
 * Checks the signed-in user's own home screen under Robolectric. Tapping the avatar must open the
 * zoom preview with that avatar, and the cover can be replaced with a photo from the album or from
 * the camera. Every test reaches the home through the Mine tab of MainActivity and lays out its
 * list. Results are checked on started intents, the toast, and the user's row in the in-process
 * server, whose JSON object is fetched before the change and read again after it.
 */
package com.nordator.miaoke.ui.users;

import static com.nordator.miaoke.Screens.click;
import static com.nordator.miaoke.Screens.nextStarted;
import static com.nordator.miaoke.Screens.open;
import static com.nordator.miaoke.Screens.server;
import static com.nordator.miaoke.Screens.settle;
import static com.nordator.miaoke.Screens.signIn;
import static com.nordator.miaoke.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.nordator.miaoke.R;
import com.nordator.miaoke.ui.main.MainActivity;
import com.nordator.miaoke.ui.videodynamic.CameraActivity;
import com.nordator.miaoke.widgets.zoomphoto.UserViewInfo;
import com.nordator.miaokecore.album.app.album.AlbumActivity;
import com.previewlibrary.GPreviewActivity;

import device.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/** My own home (Mine -> header): the avatar preview and a new cover from the album or the camera. */
@RunWith(RobolectricTestRunner.class)
public class MyHomeTest {

  private static MainActivity main;

  /**
   * Signs in, opens Mine, drains the intents the main screen started by itself, then follows the
   * home link. The list is laid out at 1080 by 20000 before returning, so views inside its rows
   * can be found and clicked.
   */
  private static UserHomeActivity myHome(String mobile) {
    signIn(mobile);
    main = open(MainActivity.class);
    click(main, R.id.ll_menu_mine);
    while (nextStarted() != null) {
      // drops what the main screen started on its own
    }
    click(main, R.id.v_user_home_go);
    Intent started = nextStarted();
    assertEquals(UserHomeActivity.class.getName(), started.getComponent().getClassName());
    UserHomeActivity home = open(UserHomeActivity.class, started);
    layout(home.findViewById(R.id.recyclerView));
    return home;
  }

  private static void layout(View list) {
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 20000);
  }

  @Test
  public void theAvatarOpensInTheZoomPreview() {
    UserHomeActivity home = myHome("13800000002");
    // The preview must receive exactly one image whose URL ends with the avatar path stored on the
    // server, so a full URL built from that path passes.
    String avatar = server().find("users", "userid", "10002").get("avatar").getAsString();
    home.findViewById(R.id.civ_avatar).performClick();
    settle();
    Intent preview = nextStarted();
    assertEquals(GPreviewActivity.class.getName(), preview.getComponent().getClassName());
    ArrayList<UserViewInfo> images = preview.getParcelableArrayListExtra("imagePaths");
    assertEquals(1, images.size());
    assertTrue(avatar, images.get(0).getUrl().endsWith(avatar));
    // Opening the preview with the received intent checks that it can start with these extras.
    open(GPreviewActivity.class, preview);
  }

  @Test
  public void aPhotoFromTheAlbumBecomesMyCover() throws IOException {
    // A small file in the cache dir becomes the only photo the gallery offers. Storage and camera
    // permissions are granted up front, before the album is reached.
    File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.jpg");
    try (FileOutputStream out = new FileOutputStream(photo)) {
      out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9});
    }
    Gallery.PHOTOS.clear();
    Gallery.PHOTOS.add(photo);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);

    JsonObject me = server().find("users", "userid", "10003");
    // A user with no cover counts as having an empty one, so any new cover differs from it.
    String before = me.has("cover") ? me.get("cover").getAsString() : "";
    UserHomeActivity home = myHome("13800000003");
    home.findViewById(R.id.iv_cover).performClick();
    settle();
    shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
        .findViewById(R.id.tv_album).performClick();
    settle();
    Intent started = nextStarted();
    assertEquals(AlbumActivity.class.getName(), started.getComponent().getClassName());
    AlbumActivity album = open(AlbumActivity.class, started);
    RecyclerView grid = album.findViewById(R.id.album_grid);
    layout(grid);
    assertEquals(2, grid.getChildCount()); // the camera cell, then the photo
    // Index 1 is the photo cell. Picking it must finish the album, upload the file and store a
    // cover path containing files/ on the user's row.
    grid.getChildAt(1).performClick();
    settle();

    assertTrue(album.isFinishing());
    assertEquals("上传成功！", toast());
    // me was fetched before the change, so this sees the new cover only if the server updated that
    // same object.
    String cover = me.get("cover").getAsString();
    assertNotEquals(before, cover);
    assertTrue(cover, cover.contains("files/"));
  }

  @Test
  public void aPhotoFromTheCameraBecomesMyCover() {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    JsonObject me = server().find("users", "userid", "10001");
    String before = me.has("cover") ? me.get("cover").getAsString() : "";
    // The cover is restored in finally, even when an assertion fails, so a later test starting
    // from this user sees the old value.
    try {
      UserHomeActivity home = myHome("13800000001");
      home.findViewById(R.id.iv_cover).performClick();
      settle();
      shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
          .findViewById(R.id.tv_picture).performClick();
      settle();
      // The camera is started for a result. The test builds it with the same intent, expects it to
      // finish during create, and passes its result code and data back to the home.
      ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
      assertEquals(CameraActivity.class.getName(), request.intent.getComponent().getClassName());
      // the camera takes the photo and hands it back
      CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, request.intent).create().get();
      assertTrue(camera.isFinishing());
      shadowOf(home).receiveResult(request.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
      settle();

      assertEquals("上传成功！", toast());
      String cover = me.get("cover").getAsString();
      assertNotEquals(before, cover);
      assertTrue(cover, cover.contains("files/"));
    } finally {
      me.addProperty("cover", before);
    }
  }
}
