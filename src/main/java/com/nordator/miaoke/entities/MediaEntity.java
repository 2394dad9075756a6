package com.nordator.miaoke.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One media item (image or video) as the server stores it inside the JSON-array strings of the
 * media / image fields: url, width, height, size, type and an extra string.
 */
public class MediaEntity implements Serializable, Parcelable {
    private static final long serialVersionUID = 1L;

    /** Type of an image item. */
    public static final int TYPE_IMAGE = 1;

    private String url;
    private int width;
    private int height;
    private int size;
    private int type;
    private String extra;

    public MediaEntity() {
    }

    protected MediaEntity(Parcel in) {
        url = in.readString();
        width = in.readInt();
        height = in.readInt();
        size = in.readInt();
        type = in.readInt();
        extra = in.readString();
    }

    public static final Creator<MediaEntity> CREATOR = new Creator<MediaEntity>() {
        @Override
        public MediaEntity createFromParcel(Parcel in) {
            return new MediaEntity(in);
        }

        @Override
        public MediaEntity[] newArray(int size) {
            return new MediaEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(size);
        dest.writeInt(type);
        dest.writeString(extra);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * An image item with the sizes the upload answered.
     */
    public static MediaEntity image(String url, int height, int width, int size, String extra) {
        MediaEntity entity = new MediaEntity();
        entity.url = url;
        entity.height = height;
        entity.width = width;
        entity.size = size;
        entity.extra = extra;
        entity.type = TYPE_IMAGE;
        return entity;
    }

    /**
     * Parses a JSON array of media items. Returns null for an empty string or JSON that is not
     * such an array.
     */
    public static ArrayList<MediaEntity> translateList(String json) {
        if (json == null || json.trim().isEmpty()) return null;
        try {
            return new Gson().fromJson(json, new TypeToken<ArrayList<MediaEntity>>() {
            }.getType());
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        return url;
    }
}
