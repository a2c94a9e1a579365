/*
 * Measures and empties the app's internal and external cache folders. sizeOf() walks a tree
 * recursively, summing file lengths. delete() empties a folder depth first, so each subfolder is
 * empty before it is removed.
 */
package com.bravabex.remindauto.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The size of the app's caches, and their clearing.
 */
public class CleanMessageUtil {

    public static String getTotalCacheSize(Context context) {
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        // Bytes to megabytes with one decimal: 1,572,864 bytes gives "1.5MB". The US locale keeps
        // a dot as the decimal separator.
        return String.format(Locale.US, "%.1fMB", size / 1024f / 1024f);
    }

    public static void clearAllCache(Context context) {
        delete(context.getCacheDir());
        delete(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        // getExternalCacheDir() returns null when external storage is unavailable; that counts as
        // 0 bytes.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles() returns null for a folder it cannot read, which then counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * Empties the folder, keeping the folder itself.
     */
    private static void delete(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children go first because File.delete() removes only empty folders. For a plain file
            // the recursive call does nothing, and the next line removes the file.
            delete(child);
            child.delete();
        }
    }
}
