package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * The device's own apps on the Robolectric host, beside the app: the gallery, the camera app and
 * the crop app (stand-ins of this folder). They are not in the app's manifest; the start command and
 * the tests install them here, as a phone has them.
 */
public final class Device {
  private static Application installed;

  private Device() {
  }

  /** Registers the gallery and the apps that answer the camera and crop requests (once per app). */
  public static void install(Application app) {
    if (installed == app) {
      return;
    }
    installed = app;
    Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    add(app, Camera.class, new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE));
    try {
      add(app, Cropper.class, new IntentFilter("com.android.camera.action.CROP", "image/*"));
    } catch (IntentFilter.MalformedMimeTypeException e) {
      throw new IllegalStateException(e);
    }
  }

  private static void add(Application app, Class<?> type, IntentFilter filter) {
    ComponentName name = new ComponentName("device", type.getName());
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(name);
    shadowOf(app.getPackageManager()).addIntentFilterForActivity(name, filter);
  }

  /** Puts plain placeholder photos, one colour each, in the gallery's camera folder (DCIM/Camera of the storage). */
  public static void photos(int... colors) {
    File folder = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera");
    folder.mkdirs();
    for (int color : colors) {
      File photo = new File(folder, "IMG_" + Integer.toHexString(color) + ".jpg");
      Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
      bitmap.eraseColor(color);
      try (FileOutputStream out = new FileOutputStream(photo)) {
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
      Gallery.PHOTOS.add(photo);
    }
  }
}
