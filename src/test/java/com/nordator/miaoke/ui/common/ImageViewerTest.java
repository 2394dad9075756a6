/*
 * Opens a tree's photo grid with two seeded images and taps the second photo, which starts the
 * viewer on page "2/2". It then pages back to "1/2" and taps save. Because the storage permission
 * is set to need a rationale, the app's own sheet comes first, then the system request, answered
 * here with a grant. The saved file must land in the xiangqu folder on external storage.
 */
package com.nordator.miaoke.ui.common;

import static com.nordator.miaoke.Screens.click;
import static com.nordator.miaoke.Screens.nextStarted;
import static com.nordator.miaoke.Screens.open;
import static com.nordator.miaoke.Screens.settle;
import static com.nordator.miaoke.Screens.signIn;
import static com.nordator.miaoke.Screens.text;
import static com.nordator.miaoke.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.ui.tree.ChangeTreePhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;

/** The image viewer (a tree's photos -> tap one): paging, and saving after the storage prompt. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {

  private static String seedImage(String name) {
    String base = ApiClient.getBaseUrl();
    return base + (base.endsWith("/") ? "" : "/") + "files/seed/" + name;
  }

  @Test
  public void photosPageAndOneIsSavedAfterThePrompt() {
    signIn("13800000001");
    // With a rationale required, save first shows the app's explanation sheet instead of going
    // straight to the system request.
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
        .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
    ArrayList<String> photos = new ArrayList<>();
    photos.add(seedImage("43a047-200x200.png"));
    photos.add(seedImage("29b6f6-200x200.png"));
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeTreePhotoActivity.class);
    // The tree screen reads its photo URLs from the "photo" string list extra.
    intent.putStringArrayListExtra("photo", photos);
    ChangeTreePhotoActivity tree = open(ChangeTreePhotoActivity.class, intent);
    ((ViewGroup) tree.findViewById(R.id.dg_images)).getChildAt(1).performClick();
    settle();

    ShowImageActivity viewer = open(ShowImageActivity.class, nextStarted());
    assertEquals("2/2", text(viewer, R.id.tv_current_page));
    ViewPager pager = viewer.findViewById(R.id.bivp_images);
    // The page counter is one-based: item 0 reads "1/2".
    pager.setCurrentItem(0);
    settle();
    assertEquals("1/2", text(viewer, R.id.tv_current_page));

    click(viewer, R.id.tv_save_bitmap);
    PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    assertEquals("需要读取内存卡权限才能保存图片",
        ((TextView) sheet.getContentView().findViewById(R.id.tv_sheet_tip)).getText().toString());
    sheet.getContentView().findViewById(R.id.tv_sheet_continue).performClick();
    settle();

    // the system prompt: the user allows it
    ShadowActivity.IntentForResult ask = shadowOf(viewer).getNextStartedActivityForResult();
    String[] asked = ask.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
    assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
    // The grant goes into the application before the answer arrives, so a permission check made
    // while handling the answer succeeds.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
    Intent answer = new Intent();
    answer.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked);
    answer.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {PackageManager.PERMISSION_GRANTED});
    // The answer pairs each asked name with a result by index, here one name and one
    // PERMISSION_GRANTED.
    shadowOf(viewer).receiveResult(ask.intent, Activity.RESULT_OK, answer);
    settle();

    File folder = new File(Environment.getExternalStorageDirectory(), "xiangqu");
    assertEquals("图片已保存至" + folder.getPath(), toast());
    // At least one file must exist in the folder; the toast alone does not show that the write
    // happened.
    assertTrue(folder.listFiles().length > 0);
  }
}
