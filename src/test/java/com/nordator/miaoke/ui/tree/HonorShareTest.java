/*
 * One Robolectric test that opens a certificate from the forest's honours list and shares it
 * through three channels in turn from the share popup. Native graphics mode lets the certificate
 * be drawn into a real bitmap. Each share is checked on what the SDK classes recorded last: an
 * image message to a WeChat chat, a QQ local image file that is not empty, and a Weibo message
 * with an image object.
 */
package com.nordator.miaoke.ui.tree;

import static com.nordator.miaoke.Screens.click;
import static com.nordator.miaoke.Screens.follow;
import static com.nordator.miaoke.Screens.settle;
import static com.nordator.miaoke.Screens.signIn;
import static com.nordator.miaoke.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.PopupWindow;

import com.nordator.miaoke.R;
import com.nordator.miaoke.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** A medal certificate (forest -> a medal) shared as a picture to WeChat, QQ and Weibo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HonorShareTest {

  /**
   * Asserts that the latest popup is showing, which should be the share sheet the caller just
   * opened, then taps the channel and settles.
   */
  private static void share(int channel) {
    PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    assertTrue(popup.isShowing());
    popup.getContentView().findViewById(channel).performClick();
    settle();
  }

  @Test
  public void theCertificatePictureGoesToEachApp() {
    com.nordator.miaoke.commons.AppPreferences.setUser(RuntimeEnvironment.getApplication(),
        new com.google.gson.Gson().fromJson(signIn("13800000001"), com.nordator.miaoke.entities.UserEntity.class));
    // Storage permission is granted up front, so the picture can be written without a prompt.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    HonorActivity honors = TreeHomeTest.tap(TreeHomeTest.forest(), R.id.rl_honor, HonorActivity.class);
    TreeHomeTest.row(honors, "2026年10月01日").performClick();
    settle();
    HonorDetailActivity honor = TreeHomeTest.follow(HonorDetailActivity.class);

    // Each channel begins with a fresh tap on the share button, so share finds a popup opened for
    // it.
    click(honor, R.id.bar_share);
    share(R.id.ll_share_wxfriends);
    SendMessageToWX.Req friends = (SendMessageToWX.Req) WXAPIFactory.getLastSentRequest();
    assertEquals(SendMessageToWX.Req.WXSceneSession, friends.scene);
    assertTrue(friends.message.mediaObject instanceof WXImageObject);
    // The WeChat callback activity starts and finishes at once.
    assertTrue(follow(WXEntryActivity.class).isFinishing());

    click(honor, R.id.bar_share);
    share(R.id.ll_share_qq);
    String picture = Tencent.getLastShareParams().getString("imageLocalUrl");
    assertNotNull(picture);
    // The picture's path serves as the failure message if the file is empty or missing.
    assertTrue(picture, new File(picture).length() > 0);
    assertEquals("分享成功", toast());

    click(honor, R.id.bar_share);
    share(R.id.ll_share_sinawb);
    assertNotNull(WbShareHandler.getLastSharedMessage().imageObject);
  }
}
