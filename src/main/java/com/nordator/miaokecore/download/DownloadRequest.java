package com.nordator.miaokecore.download;

import java.io.File;

/**
 * A file to fetch: its URL and where it is saved.
 */
public class DownloadRequest {
    private final String url;
    private final File dest;

    public DownloadRequest(String url, File dest) {
        this.url = url;
        this.dest = dest;
    }

    public String getUrl() {
        return url;
    }

    public File getDest() {
        return dest;
    }
}
