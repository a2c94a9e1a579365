package com.bravabex.remindauto.file;

import com.bravabex.remindauto.utils.AppCache;

import java.io.File;

/**
 * The app's own folders, under its external files folder.
 */
public class FileAccessor {
    public static final String IMAGE = "image";

    public static File getImageDir() {
        return new File(AppCache.get().getApplication().getExternalFilesDir(null), IMAGE);
    }

    public static void initFileAccess() {
        getImageDir().mkdirs();
    }
}
