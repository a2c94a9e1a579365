package com.bravabex.remindauto.file;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

public class ScreenShotUtil {

    /**
     * The view drawn into a width x height bitmap; with fillBackground, on white first.
     */
    public static Bitmap capture(View view, int width, int height, boolean fillBackground, Bitmap.Config config) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        if (fillBackground) {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }
}
