package com.bravabex.remindauto.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtil {

    /**
     * The picture in the file, or null when there is none.
     */
    public static Bitmap loadFromFile(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
