/*
 * A Parcelable picture entry for the preview library. The url comes from the constructor, the
 * thumbnail bounds are set later through setBounds, and nothing shown here sets videoUrl.
 * writeToParcel and the Parcel constructor must keep the same field order: url, bounds, videoUrl.
 */
package com.nordator.miaoke.widgets.zoomphoto;

import android.graphics.Rect;
import android.os.Parcel;

import com.previewlibrary.entity.IThumbViewInfo;

/**
 * One picture handed to the preview: its url and the on-screen bounds of the thumbnail it was
 * opened from.
 */
public class UserViewInfo implements IThumbViewInfo {

    private String url;
    /**
     * Null until setBounds is called, and written to the parcel as a nested Parcelable.
     */
    private Rect mBounds;
    private String videoUrl;

    public UserViewInfo(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Rect getBounds() {
        return mBounds;
    }

    public void setBounds(Rect bounds) {
        mBounds = bounds;
    }

    @Override
    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor below reads the fields back in this same order.
        dest.writeString(url);
        dest.writeParcelable(mBounds, flags);
        dest.writeString(videoUrl);
    }

    protected UserViewInfo(Parcel in) {
        url = in.readString();
        // Rect's class loader is needed to rebuild the nested Parcelable.
        mBounds = in.readParcelable(Rect.class.getClassLoader());
        videoUrl = in.readString();
    }

    /**
     * Parcelable requires this CREATOR to rebuild instances and arrays from a parcel.
     */
    public static final Creator<UserViewInfo> CREATOR = new Creator<UserViewInfo>() {
        @Override
        public UserViewInfo createFromParcel(Parcel source) {
            return new UserViewInfo(source);
        }

        @Override
        public UserViewInfo[] newArray(int size) {
            return new UserViewInfo[size];
        }
    };
}
