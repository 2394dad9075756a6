/*
 * Queries MediaStore's external image table, video table or both, turning each row into an
 * AlbumFile appended to one shared list. Images are read with no limits, because Long.MAX_VALUE is
 * passed for both. Videos over either limit are dropped while reading. Each query is ordered only
 * within its own table, so read sorts the merged list by add date afterwards.
 */
package com.nordator.miaokecore.album.app.album.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.nordator.miaokecore.album.AlbumFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Reads the device's images and videos from MediaStore, newest first.
 */
public final class MediaReader {
    /**
     * Only static use; no instances.
     */
    private MediaReader() {
    }

    /**
     * @param maxVideoSize     bytes; larger videos are left out
     * @param maxVideoDuration milliseconds; longer videos are left out
     */
    public static ArrayList<AlbumFile> read(Context context, boolean images, boolean videos,
                                            long maxVideoSize, long maxVideoDuration) {
        // With both flags false this empty list is returned.
        ArrayList<AlbumFile> files = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        if (images) {
            // query reads columns by index, so every array must keep the order path, bucket, MIME
            // type, date added, size, with duration at index 5 for videos.
            String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_ADDED,
                    MediaStore.Images.Media.SIZE};
            query(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, AlbumFile.TYPE_IMAGE,
                    files, Long.MAX_VALUE, Long.MAX_VALUE);
        }
        if (videos) {
            String[] columns = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DATE_ADDED,
                    MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION};
            query(resolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, AlbumFile.TYPE_VIDEO,
                    files, maxVideoSize, maxVideoDuration);
        }
        // Long.compare(b, a) reverses the order: add dates 100 and 200 put 200 first.
        // Collections.sort is stable, so files with equal dates keep their insertion order, images
        // before videos.
        Collections.sort(files, new Comparator<AlbumFile>() {
            @Override
            public int compare(AlbumFile a, AlbumFile b) {
                return Long.compare(b.getAddDate(), a.getAddDate());
            }
        });
        return files;
    }

    private static void query(ContentResolver resolver, Uri uri, String[] columns, int mediaType,
                              ArrayList<AlbumFile> out, long maxSize, long maxDuration) {
        // The DESC order only arranges rows within this one table.
        Cursor cursor = resolver.query(uri, columns, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
        // A null cursor leaves out unchanged.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows without a path are skipped, since the path is what each AlbumFile is built
                // from.
                if (path == null) {
                    continue;
                }
                AlbumFile file = new AlbumFile();
                file.setPath(path);
                file.setBucketName(cursor.getString(1));
                file.setMimeType(cursor.getString(2));
                file.setAddDate(cursor.getLong(3));
                file.setSize(cursor.getLong(4));
                file.setMediaType(mediaType);
                if (mediaType == AlbumFile.TYPE_VIDEO) {
                    file.setDuration(cursor.getLong(5));
                    // The comparisons are strict. With maxSize 10000000, a video of exactly
                    // 10000000 bytes is kept and one of 10000001 is dropped. A duration stored as
                    // 0 passes any non-negative limit.
                    if (file.getSize() > maxSize || file.getDuration() > maxDuration) {
                        continue;
                    }
                }
                out.add(file);
            }
        } finally {
            // Closes the cursor even when reading a row throws.
            cursor.close();
        }
    }
}
