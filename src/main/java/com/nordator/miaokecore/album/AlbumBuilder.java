/*
 * Collects the album settings: a context, a thumbnail loader and a locale, each set through
 * setters that return the builder for chaining. build fills in a default locale and returns this
 * same object.
 */
package com.nordator.miaokecore.album;

import android.content.Context;

import java.util.Locale;

/**
 * Settings of the album, given once to AlbumEntry.initialize.
 */
public class AlbumBuilder {
    private final Context context;
    private AlbumLoader albumLoader;
    private Locale locale;

    private AlbumBuilder(Context context) {
        // Keeps the application context when there is one, so settings held statically by
        // AlbumEntry do not keep an activity alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static AlbumBuilder newBuilder(Context context) {
        return new AlbumBuilder(context);
    }

    public AlbumBuilder setAlbumLoader(AlbumLoader albumLoader) {
        this.albumLoader = albumLoader;
        return this;
    }

    public AlbumBuilder setLocale(Locale locale) {
        this.locale = locale;
        return this;
    }

    public AlbumBuilder build() {
        // Until build runs, getLocale can return null; after build it holds the device's default
        // locale if none was set.
        if (locale == null) {
            locale = Locale.getDefault();
        }
        return this;
    }

    public Context getContext() {
        return context;
    }

    public AlbumLoader getAlbumLoader() {
        return albumLoader;
    }

    public Locale getLocale() {
        return locale;
    }
}
