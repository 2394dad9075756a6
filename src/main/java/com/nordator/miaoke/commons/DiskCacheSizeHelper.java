/*
 * Reports how much space the image disk cache folder inside the app cache directory uses, as
 * readable text. It walks the folder recursively, sums file lengths and scales the total to KB,
 * MB, GB or TB with two decimals. One lazily created instance is shared through getInstance.
 */
package com.nordator.miaoke.commons;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

public class DiskCacheSizeHelper {

    private static DiskCacheSizeHelper instance;

    private long calculateDirSize(File file) throws Exception {
        long size = 0;
        try {
            // Subdirectories are summed recursively. If listFiles returns null, for example for a
            // missing folder, the exception is caught and that level returns whatever it has
            // summed so far.
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + calculateDirSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    private static String formatSize(double size) {
        // Each step divides by 1024 and stops at the first unit that stays below 1024. So 1536
        // bytes prints "1.50KB", and anything under 1024 bytes prints "0KB". Going through
        // Double.toString makes the half-up rounding work on the printed digits.
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0KB";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }

    public static DiskCacheSizeHelper getInstance() {
        if (instance == null) {
            instance = new DiskCacheSizeHelper();
        }
        return instance;
    }

    public String getCacheSize(Context context) {
        try {
            // Any error gives an empty string in place of a size.
            return formatSize(calculateDirSize(new File(context.getCacheDir() + "/image_manager_disk_cache")));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
