/*
 * Robolectric tests of the tree's picture card, reached from tree one's home page, with native
 * graphics so drawing the card produces real pixels. One test saves the card and reads the file
 * back as an image. The other shares the card to QQ, answers the storage permission request as the
 * system dialog would, and then checks the file handed over.
 */
package com.nordator.miaoke.ui.tree;

import static com.nordator.miaoke.Screens.click;
import static com.nordator.miaoke.ui.tree.TreeHomeTest.follow;
import static com.nordator.miaoke.ui.tree.TreeHomeTest.openTreeOne;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nordator.miaoke.R;
import com.nordator.miaoke.Screens;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.entities.UserEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The tree's picture card, drawn and saved as an image file. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureCardTest {

  @Before
  public void signIn() {
    JsonObject user = Screens.signIn("13800000001");
    AppPreferences.setUser(RuntimeEnvironment.getApplication(), new Gson().fromJson(user, UserEntity.class));
  }

  @Test
  public void thePictureCardIsSavedAsAnImageFile() {
    TreeHomeNewActivity home = openTreeOne();
    click(home, R.id.img_beatiful);
    ShareBeatifulPictureActivity card = follow(ShareBeatifulPictureActivity.class);
    // The permission is granted after the card opens but before the save, so saving needs no
    // prompt.
    org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    Screens.type(card, R.id.edit_content3, "和小青一起长大");
    click(card, R.id.bar_iv_image);
    String toast = Screens.toast();
    assertTrue(toast, toast.startsWith("图片已保存至"));
    // The toast text after its prefix is the folder the card was saved in. listFiles returns null
    // if that path is not a directory.
    java.io.File[] saved = new java.io.File(toast.substring("图片已保存至".length())).listFiles();
    assertTrue(saved != null && saved.length > 0);
    // The newest file by modification time is taken, because the folder may hold more than one
    // file.
    java.io.File newest = saved[0];
    for (java.io.File f : saved) {
      newest = f.lastModified() > newest.lastModified() ? f : newest;
    }
    java.awt.image.BufferedImage image;
    try {
      // ImageIO returns null for a file it cannot decode, and the next assertion then fails.
      image = javax.imageio.ImageIO.read(newest);
    } catch (java.io.IOException e) {
      throw new AssertionError(e);
    }
    assertTrue(image != null && image.getWidth() > 0 && image.getHeight() > 0);
  }

  @Test
  public void qqGetsTheCardFileSavedAfterTheStoragePrompt() {
    TreeHomeNewActivity home = openTreeOne();
    click(home, R.id.img_beatiful);
    ShareBeatifulPictureActivity card = follow(ShareBeatifulPictureActivity.class);
    // The count of QQ share requests before the tap, used as a baseline.
    int shares = com.tencent.tauth.Tencent.getSharedRequests().size();
    click(card, R.id.ll_share_qq);
    // the system prompt: the user allows it
    org.robolectric.shadows.ShadowActivity.IntentForResult ask =
        org.robolectric.Shadows.shadowOf(card).getNextStartedActivityForResult();
    String[] asked = ask.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
    org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
    android.content.Intent answer = new android.content.Intent();
    answer.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked);
    // The answer carries the names asked for and a granted result, in the shape of the system's
    // reply intent.
    answer.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
        new int[] {android.content.pm.PackageManager.PERMISSION_GRANTED});
    // Delivering the result back to the card lets it go on with the share, which settle then
    // completes.
    org.robolectric.Shadows.shadowOf(card).receiveResult(ask.intent, android.app.Activity.RESULT_OK, answer);
    Screens.settle();
    assertEquals(shares + 1, com.tencent.tauth.Tencent.getSharedRequests().size());
    String picture = com.tencent.tauth.Tencent.getLastShareParams().getString("imageLocalUrl");
    assertTrue(picture, picture != null && new java.io.File(picture).length() > 0);
  }
}
