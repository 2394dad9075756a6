/*
 * Builds an AlbumFile for one path from the file system itself: the parent folder's name, a MIME
 * type guessed from the extension, the last-modified time in seconds, the length in bytes and, for
 * video types, a duration read from the media's metadata. The optional filters run only after the
 * record is complete, in the order size, MIME type, duration. The first refusal returns null.
 * getMimeType and readDuration are stateless helpers that only convert uses.
 */
package com.nordator.miaokecore.album.app.album.data;

import android.media.MediaMetadataRetriever;
import android.webkit.MimeTypeMap;

import com.nordator.miaokecore.album.AlbumFile;

import java.io.File;

/**
 * Makes an AlbumFile from a file path (a photo just taken, for example). Each filter may be null;
 * a file that a given filter refuses gives null.
 */
public class AlbumFileConverter {
    /**
     * Returning true keeps the value; false makes convert return null for the whole file.
     */
    public interface Filter<T> {
        boolean filter(T value);
    }

    private final Filter<Long> sizeFilter;
    private final Filter<String> mimeFilter;
    /**
     * Consulted only for files whose MIME type starts with "video"; images pass whatever it would
     * say.
     */
    private final Filter<Long> durationFilter;

    public AlbumFileConverter(Filter<Long> sizeFilter, Filter<String> mimeFilter, Filter<Long> durationFilter) {
        this.sizeFilter = sizeFilter;
        this.mimeFilter = mimeFilter;
        this.durationFilter = durationFilter;
    }

    public AlbumFile convert(String filePath) {
        File file = new File(filePath);
        AlbumFile albumFile = new AlbumFile();
        albumFile.setPath(filePath);
        File parent = file.getParentFile();
        // A bare name such as "a.jpg" has no parent, so it gets an empty bucket name rather than
        // null.
        albumFile.setBucketName(parent == null ? "" : parent.getName());
        String mimeType = getMimeType(filePath);
        albumFile.setMimeType(mimeType);
        // lastModified is in milliseconds and is divided down to seconds. For a file that does not
        // exist, both it and length give 0.
        albumFile.setAddDate(file.lastModified() / 1000);
        albumFile.setSize(file.length());
        // getMimeType never returns null, so this test always has a string. Any type starting with
        // "video" counts as a video; everything else counts as an image.
        if (mimeType.startsWith("video")) {
            albumFile.setMediaType(AlbumFile.TYPE_VIDEO);
            albumFile.setDuration(readDuration(filePath));
        } else {
            albumFile.setMediaType(AlbumFile.TYPE_IMAGE);
        }
        if (sizeFilter != null && !sizeFilter.filter(albumFile.getSize())) {
            return null;
        }
        if (mimeFilter != null && !mimeFilter.filter(mimeType)) {
            return null;
        }
        // A video whose duration could not be read reaches the filter as 0.
        if (durationFilter != null && albumFile.getMediaType() == AlbumFile.TYPE_VIDEO
                && !durationFilter.filter(albumFile.getDuration())) {
            return null;
        }
        return albumFile;
    }

    private static String getMimeType(String path) {
        int dot = path.lastIndexOf('.');
        // The text after the last dot, lowercased: "/x/Clip.MP4" gives "mp4", and a path with no
        // dot gives "".
        String extension = dot < 0 ? "" : path.substring(dot + 1).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (type == null) {
            // Fallback when the platform map knows no type: "mp4" gives "video/mp4", "3gp" gives
            // "video/3gp", and anything else, an empty extension included, gives "image/jpeg".
            type = "mp4".equals(extension) || "3gp".equals(extension) ? "video/" + extension : "image/jpeg";
        }
        return type;
    }

    private static long readDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The metadata value is a string of milliseconds. A missing value gives 0, and a
            // non-numeric one throws NumberFormatException, which the catch below also turns into
            // 0, as it does a path that setDataSource rejects.
            return value == null ? 0 : Long.parseLong(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                // Wrapped so that an exception from release cannot replace the value already being
                // returned.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
