package device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device's gallery (the MediaStore provider): lists the image files put in PHOTOS,
 * newest first. Device.install registers it on the host; the app reads it as MediaStore.
 */
public class Gallery extends ContentProvider {

  public static final List<File> PHOTOS = new ArrayList<>();

  @Override
  public boolean onCreate() {
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
    // Unlike MediaStore, this stub ignores selection, args and sort order, and DATE_ADDED holds
    // list position plus one rather than epoch seconds.
    MatrixCursor cursor = new MatrixCursor(projection);
    if (!uri.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString())) {
      return cursor;
    }
    for (int i = PHOTOS.size() - 1; i >= 0; i--) {
      File file = PHOTOS.get(i);
      Object[] row = new Object[projection.length];
      for (int c = 0; c < projection.length; c++) {
        switch (projection[c]) {
          case MediaStore.Images.Media.DATA: row[c] = file.getAbsolutePath(); break;
          case MediaStore.Images.Media.BUCKET_DISPLAY_NAME: row[c] = "Camera"; break;
          case MediaStore.Images.Media.MIME_TYPE: row[c] = getType(Uri.fromFile(file)); break;
          case MediaStore.Images.Media.DATE_ADDED: row[c] = i + 1L; break;
          case MediaStore.Images.Media.SIZE: row[c] = file.length(); break;
          default: row[c] = null;
        }
      }
      cursor.addRow(row);
    }
    return cursor;
  }

  @Override
  public String getType(Uri uri) {
    return uri.getPath().endsWith(".png") ? "image/png" : "image/jpeg";
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    // Stores nothing, unlike MediaStore, which returns the new row's Uri.
    return null;
  }

  @Override
  public int delete(Uri uri, String selection, String[] args) {
    return 0;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] args) {
    return 0;
  }
}
