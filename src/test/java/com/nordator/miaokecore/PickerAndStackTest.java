/*
 * Puts three small PNG files in the static Gallery list, grants storage, and opens the album
 * picker from a host activity with a limit of two choices. The test taps three cells and expects a
 * toast on the third, then reads the chosen files through the onResult callback. The second test
 * registers two activities with ActivityStackManager and finishes them by class.
 */
package com.nordator.miaokecore;

import static com.nordator.miaoke.Screens.open;
import static com.nordator.miaoke.Screens.settle;
import static com.nordator.miaoke.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nordator.miaoke.R;
import device.Gallery;
import com.nordator.miaokecore.album.AlbumEntry;
import com.nordator.miaokecore.album.AlbumFile;
import com.nordator.miaokecore.album.app.album.AlbumActivity;
import com.nordator.miaokecore.utils.ActivityStackManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The album picker's count limit, and the activity stack that closes screens by class. */
@RunWith(RobolectricTestRunner.class)
public class PickerAndStackTest {

  public static class Host extends Activity {
  }

  public static class Other extends Activity {
  }

  /**
   * Depth-first search of the view tree that returns the first RecyclerView found, or null when
   * there is none.
   */
  private static RecyclerView grid(View view) {
    if (view instanceof RecyclerView) {
      return (RecyclerView) view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        RecyclerView found = grid(((ViewGroup) view).getChildAt(i));
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /**
   * The grid is measured and laid out at 720x1280 by hand so that holders exist for the clicked
   * positions. Without layout, findViewHolderForAdapterPosition returns null and the click throws.
   */
  private static void pick(RecyclerView grid, int position) {
    grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
    grid.layout(0, 0, 720, 1280);
    grid.findViewHolderForAdapterPosition(position).itemView.performClick();
  }

  @Test
  public void thePickerRefusesMoreThanItsCountAndReturnsTheChosen() throws IOException {
    // PHOTOS is static, so it is cleared before the three files are added, leaving them as the
    // only entries.
    Gallery.PHOTOS.clear();
    for (int i = 0; i < 3; i++) {
      File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick" + i + ".png");
      try (FileOutputStream out = new FileOutputStream(file)) {
        // A 20x20 bitmap is compressed into each file, so each one decodes as a real PNG image.
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      Gallery.PHOTOS.add(file);
    }
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    Host host = Robolectric.buildActivity(Host.class).setup().get();
    List<AlbumFile> chosen = new ArrayList<>();
    // selectCount(2) caps the choice at two. With camera(false), the test treats grid positions 0
    // to 2 as the three photos.
    AlbumEntry.image(host).multipleChoice().camera(false).selectCount(2)
        .onResult(chosen::addAll).start();

    // The picker is started as a plain activity from host, so its intent is taken from the host's
    // started queue.
    AlbumActivity album = open(AlbumActivity.class, shadowOf(host).getNextStartedActivity());
    RecyclerView grid = grid(album.getWindow().getDecorView());
    pick(grid, 0);
    pick(grid, 1);
    pick(grid, 2);
    // The third pick is refused with a toast naming the limit, which leaves two chosen.
    assertEquals("最多只能选择2个", toast());
    album.findViewById(R.id.album_done).performClick();
    settle();
    // onResult is expected to fill chosen once done is tapped and the main looper is settled.
    assertEquals(2, chosen.size());
  }

  @Test
  public void theStackClosesTheScreensOfTheGivenClasses() {
    Host host = Robolectric.buildActivity(Host.class).setup().get();
    Other other = Robolectric.buildActivity(Other.class).setup().get();
    ActivityStackManager.getInstance().addActivity(host);
    ActivityStackManager.getInstance().addActivity(other);

    // Only the activity of the given class is finished; host stays open.
    ActivityStackManager.getInstance().finishActivities(Other.class);
    assertTrue(other.isFinishing());
    assertFalse(host.isFinishing());
  }
}
