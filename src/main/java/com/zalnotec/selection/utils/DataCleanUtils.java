package com.zalnotec.selection.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * Measures and clears the app's cache and file folders.
 */
public class DataCleanUtils {

    /**
     * Total size in bytes of all files under the folder. Null or a missing folder counts as 0.
     */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * A byte count as text with two decimals, e.g. 1536 becomes "1.50KB". Less than 1 KB gives
     * "0K".
     */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return round(kiloByte) + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return round(megaByte) + "MB";
        }
        double teraByte = gigaByte / 1024;
        if (teraByte < 1) {
            return round(gigaByte) + "GB";
        }
        return round(teraByte) + "TB";
    }

    /**
     * Deletes the files under /data/data/[package]/cache.
     */
    public static void cleanInternalCache(Context context) {
        deleteDirectoryTree(context.getCacheDir());
    }

    /**
     * Deletes the files under the external cache folder, when external storage is mounted.
     */
    public static void cleanExternalCache(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDirectoryTree(context.getExternalCacheDir());
        }
    }

    /**
     * Deletes the files under /data/data/[package]/files.
     */
    public static void cleanFiles(Context context) {
        deleteDirectoryTree(context.getFilesDir());
    }

    /**
     * Deletes everything under the folder. The folder itself stays, so the app can keep
     * writing to it. Null or a missing folder does nothing.
     */
    public static void deleteDirectoryTree(File directory) {
        if (directory == null || !directory.isDirectory()) {
            return;
        }
        File[] children = directory.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteDirectoryTree(child);
            }
            child.delete();
        }
    }

    private static String round(double value) {
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
