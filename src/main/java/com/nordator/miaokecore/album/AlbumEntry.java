package com.nordator.miaokecore.album;

import android.content.Context;

import com.nordator.miaokecore.album.choice.ChoiceBuilder;

/**
 * Entry point of the album (image and video picker). initialize once with the app's settings,
 * then with(context) lists images and videos, image(context) images only.
 */
public final class AlbumEntry {
    private static AlbumBuilder sAlbumConfig;

    private final Context context;
    private final boolean videos;

    private AlbumEntry(Context context, boolean videos) {
        this.context = context;
        this.videos = videos;
    }

    public static void initialize(AlbumBuilder albumConfig) {
        sAlbumConfig = albumConfig;
    }

    /** The settings given to initialize, or null before it. */
    public static AlbumBuilder getAlbumConfig() {
        return sAlbumConfig;
    }

    public static AlbumEntry with(Context context) {
        return new AlbumEntry(context, true);
    }

    public static AlbumEntry image(Context context) {
        return new AlbumEntry(context, false);
    }

    public ChoiceBuilder singleChoice() {
        return new ChoiceBuilder(context, true, videos, ChoiceBuilder.MODE_SINGLE);
    }

    public ChoiceBuilder multipleChoice() {
        return new ChoiceBuilder(context, true, videos, ChoiceBuilder.MODE_MULTIPLE);
    }
}
