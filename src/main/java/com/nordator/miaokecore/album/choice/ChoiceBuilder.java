/*
 * Collects the settings of one album request through chained setters, each returning this, and
 * start() hands the whole builder to AlbumActivity. The defaults are camera on, three columns,
 * unlimited selection, video quality 1, no video size or duration limit, no preselected files and
 * no callbacks. The setters store values as given, without checks. getSelectCount ties the count
 * to the mode, so a count set in single mode has no effect.
 */
package com.nordator.miaokecore.album.choice;

import android.content.Context;

import com.nordator.miaokecore.album.AlbumCallback;
import com.nordator.miaokecore.album.AlbumFile;
import com.nordator.miaokecore.album.api.widget.Widget;
import com.nordator.miaokecore.album.app.album.AlbumActivity;

import java.util.ArrayList;

/**
 * One album request: what is listed, how many may be chosen, and who hears the answer.
 */
public class ChoiceBuilder {
    /**
     * Any mode other than MODE_MULTIPLE behaves as single, because isMultiple and getSelectCount
     * only test for equality with MODE_MULTIPLE.
     */
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTIPLE = 1;

    private final Context context;
    /**
     * Set only by the constructor; there are no setters for the media kinds.
     */
    private final boolean images;
    private final boolean videos;
    private int choiceMode;
    private boolean camera = true;
    private int columnCount = 3;
    /**
     * Integer.MAX_VALUE is the no-limit default in multiple mode.
     */
    private int selectCount = Integer.MAX_VALUE;
    private Widget widget;
    private int videoQuality = 1;
    /**
     * Long.MAX_VALUE is the no-limit default; no size or duration can exceed it.
     */
    private long videoMaxSize = Long.MAX_VALUE;
    private long videoMaxDuration = Long.MAX_VALUE;
    /**
     * Stays null unless checkedList is called, so getCheckedList may return null.
     */
    private ArrayList<AlbumFile> checkedList;
    /**
     * Both callbacks stay null unless onResult or onCancel is called.
     */
    private AlbumCallback<ArrayList<AlbumFile>> resultCallback;
    private AlbumCallback<String> cancelCallback;

    public ChoiceBuilder(Context context, boolean images, boolean videos, int choiceMode) {
        this.context = context;
        this.images = images;
        this.videos = videos;
        this.choiceMode = choiceMode;
    }

    public ChoiceBuilder camera(boolean camera) {
        this.camera = camera;
        return this;
    }

    public ChoiceBuilder columnCount(int columnCount) {
        this.columnCount = columnCount;
        return this;
    }

    public ChoiceBuilder selectCount(int selectCount) {
        this.selectCount = selectCount;
        return this;
    }

    public ChoiceBuilder widget(Widget widget) {
        this.widget = widget;
        return this;
    }

    /** MODE_SINGLE or MODE_MULTIPLE. */
    public ChoiceBuilder choiceMode(int choiceMode) {
        this.choiceMode = choiceMode;
        return this;
    }

    /** Quality of a video recorded from the album's camera option: 0 low, 1 high. */
    public ChoiceBuilder videoQuality(int videoQuality) {
        this.videoQuality = videoQuality;
        return this;
    }

    /** Videos larger than this many bytes are not listed. */
    public ChoiceBuilder videoMaxSize(long videoMaxSize) {
        this.videoMaxSize = videoMaxSize;
        return this;
    }

    /** Videos longer than this many milliseconds are not listed. */
    public ChoiceBuilder videoMaxDuration(long videoMaxDuration) {
        this.videoMaxDuration = videoMaxDuration;
        return this;
    }

    /** Files shown as already chosen when the album opens. */
    public ChoiceBuilder checkedList(ArrayList<AlbumFile> checkedList) {
        this.checkedList = checkedList;
        return this;
    }

    public ChoiceBuilder onResult(AlbumCallback<ArrayList<AlbumFile>> resultCallback) {
        this.resultCallback = resultCallback;
        return this;
    }

    public ChoiceBuilder onCancel(AlbumCallback<String> cancelCallback) {
        this.cancelCallback = cancelCallback;
        return this;
    }

    /** Opens the album screen. */
    public void start() {
        // A default Widget is built from the context when none was set, so getWidget is non-null
        // from here on. A second start reuses the one built here.
        if (widget == null) {
            widget = Widget.newBuilder(context).build();
        }
        AlbumActivity.start(context, this);
    }

    public boolean isImages() {
        return images;
    }

    public boolean isVideos() {
        return videos;
    }

    public boolean isMultiple() {
        return choiceMode == MODE_MULTIPLE;
    }

    public boolean isCamera() {
        return camera;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public int getSelectCount() {
        // Example: with selectCount(9), MODE_MULTIPLE gives 9 and MODE_SINGLE gives 1.
        return choiceMode == MODE_MULTIPLE ? selectCount : 1;
    }

    public Widget getWidget() {
        return widget;
    }

    public int getVideoQuality() {
        return videoQuality;
    }

    public long getVideoMaxSize() {
        return videoMaxSize;
    }

    public long getVideoMaxDuration() {
        return videoMaxDuration;
    }

    public ArrayList<AlbumFile> getCheckedList() {
        return checkedList;
    }

    public AlbumCallback<ArrayList<AlbumFile>> getResultCallback() {
        return resultCallback;
    }

    public AlbumCallback<String> getCancelCallback() {
        return cancelCallback;
    }
}
