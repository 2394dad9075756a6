package device;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the device's crop app (a device's app): answers "com.android.camera.action.CROP" by
 * reading the picture the intent's data names, cutting its centre square, scaling it to
 * outputX x outputY and writing a JPEG where EXTRA_OUTPUT names, then RESULT_OK. Not in the app's
 * manifest: Device.install puts it on the host.
 */
public class Cropper extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    try (InputStream in = getContentResolver().openInputStream(getIntent().getData());
        OutputStream out = getContentResolver().openOutputStream(output)) {
      Bitmap source = BitmapFactory.decodeStream(in);
      int side = Math.min(source.getWidth(), source.getHeight());
      Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
      Bitmap.createScaledBitmap(square, getIntent().getIntExtra("outputX", side), getIntent().getIntExtra("outputY", side), true)
          .compress(Bitmap.CompressFormat.JPEG, 90, out);
      setResult(RESULT_OK);
    } catch (IOException e) {
      setResult(RESULT_CANCELED);
    }
    finish();
  }
}
