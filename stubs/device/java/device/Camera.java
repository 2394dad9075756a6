package device;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the device's camera app (a device): answers MediaStore.ACTION_IMAGE_CAPTURE by
 * "taking" a plain placeholder photo, a JPEG of one colour written where EXTRA_OUTPUT names, and
 * RESULT_OK. Not in the app's manifest: Device.install puts it on the host.
 */
public class Camera extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
    photo.eraseColor(Color.rgb(0x8b, 0xc3, 0x4a));
    try (OutputStream out = getContentResolver().openOutputStream(output)) {
      photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
      setResult(RESULT_OK);
    } catch (IOException e) {
      setResult(RESULT_CANCELED);
    }
    finish();
  }
}
