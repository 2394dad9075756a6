package com.nordator.miaoke.commons;

import java.io.File;

/**
 * Cache folder helpers.
 */
public class CacheUtils {

    /**
     * Deletes a file, or a folder with everything in it. Returns true when nothing is left at the
     * path; a null or missing path counts as deleted.
     */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) return true;
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (!deleteDir(child)) return false;
                }
            }
        }
        return dir.delete();
    }
}
