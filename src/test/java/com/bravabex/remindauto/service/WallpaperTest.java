/*
 * Checks that the full-screen reminder view hands a reminder to WallPaperService and that the
 * wallpaper engine draws its countdown. FullScreenTest and HomeTest set up the reminder. The
 * set-background click must start the live-wallpaper chooser and leave the selected id and a
 * bitmap in RemindApplication. A ScreenEngine is then built whose getSurfaceHolder returns a
 * Screen. When it becomes visible, the frame it draws goes into Screen's bitmap, and every
 * drawText string is recorded in order. Native graphics mode makes the drawn pixels real, so the
 * bitmap can be checked.
 */
package com.bravabex.remindauto.service;

import static com.bravabex.remindauto.acitivity.EditorsTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.bravabex.remindauto.HomeTest;
import com.bravabex.remindauto.R;
import com.bravabex.remindauto.acitivity.FullScreenEditActivity;
import com.bravabex.remindauto.acitivity.FullScreenTest;
import com.bravabex.remindauto.base.RemindApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {

    /**
     * A screen for the engine: the frames it posts are drawn into a bitmap, and their texts kept.
     */
    static class Screen implements SurfaceHolder {
        /**
         * The size of this bitmap matches the frame that getSurfaceFrame reports.
         */
        final Bitmap bitmap = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        final List<String> texts = new ArrayList<>();
        int posted;

        @Override
        public Canvas lockCanvas() {
            // Each lock returns a new canvas over the same bitmap. It records each text before
            // drawing it, so texts holds every string in drawing order.
            return new Canvas(bitmap) {
                @Override
                public void drawText(String text, float x, float y, Paint paint) {
                    texts.add(text);
                    super.drawText(text, x, y, paint);
                }
            };
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            // Only counts the frames. The picture is already in the bitmap, because the canvas
            // draws straight into it.
            posted++;
        }

        @Override public void addCallback(Callback callback) { }
        @Override public void removeCallback(Callback callback) { }
        @Override public boolean isCreating() { return false; }
        @Override public void setType(int type) { }
        @Override public void setFixedSize(int width, int height) { }
        @Override public void setSizeFromLayout() { }
        @Override public void setFormat(int format) { }
        @Override public void setKeepScreenOn(boolean screenOn) { }
        /**
         * Ignores the dirty rectangle and hands out a canvas over the whole bitmap.
         */
        @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
        @Override public Rect getSurfaceFrame() { return new Rect(0, 0, 320, 470); }
        @Override public Surface getSurface() { return null; }
    }

    @Test
    public void setAsWallpaperHandsTheReminderToTheWallpaperThatDrawsItsCountdown() throws Exception {
        int id = HomeTest.add("开会", "0", "2028-06-01 09:00:00", "0", "");
        FullScreenEditActivity full = FullScreenTest.fullScreen(id);
        // Runs one countdown tick so the remaining time is worked out before the view is captured.
        RemindApplication.mCountDownCallbacks.onCountDown();
        click(full.findViewById(R.id.btn_setbackground));
        Intent chooser = shadowOf(full).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(full, WallPaperService.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertEquals(id, RemindApplication.getSelectReminderId());
        assertNotNull(RemindApplication.mWallpaperBitmap);

        // onCreateEngine is called for what it does to the service. The engine it returns is not
        // used; the engine under test is built next, drawing into Screen.
        WallPaperService service = Robolectric.buildService(WallPaperService.class).create().get();
        service.onCreateEngine();
        Screen screen = new Screen();
        WallPaperService.ScreenEngine engine = service.new ScreenEngine() {
            @Override
            public SurfaceHolder getSurfaceHolder() {
                return screen;
            }
        };
        engine.onVisibilityChanged(true);
        // A single visibility change must post exactly one frame.
        assertEquals(1, screen.posted);
        assertEquals("开会还有", screen.texts.get(0));
        assertEquals("1天1小时1分0秒", screen.texts.get(1));
        // The texts must come in drawing order: the title line, then the remaining time, then the
        // date line.
        assertEquals("2028年06月01日 周四", screen.texts.get(2));
        // the background is the picture of the full-screen view, not an empty frame
        assertTrue(screen.bitmap.getPixel(5, 5) != 0);
    }

    @Test
    public void anAnniversaryFromYearsAgoCountsToItsNextDayOnceItsMomentPasses() throws Exception {
        Calendar met = Calendar.getInstance();
        // met falls three years back and ten days ahead. This year's recurrence of that day is
        // therefore about ten days away.
        met.add(Calendar.YEAR, -3);
        met.add(Calendar.DAY_OF_MONTH, 10);
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(met.getTime());
        int id = HomeTest.add("相识", "1", date, "0", date);
        click(FullScreenTest.fullScreen(id).findViewById(R.id.btn_setbackground));
        // the wallpaper's count ran 30 s past the moment
        RemindApplication.mCountTime = -30;
        WallPaperService service = Robolectric.buildService(WallPaperService.class).create().get();
        service.onCreateEngine();
        Screen screen = new Screen();
        service.new ScreenEngine() {
            @Override
            public SurfaceHolder getSurfaceHolder() {
                return screen;
            }
        }.onVisibilityChanged(true);
        // The count must start with nine days and twenty-three hours, just under ten days. This
        // shows it points at this year's recurrence and not at a count three years back.
        assertTrue(screen.texts.get(1), screen.texts.get(1).startsWith("9天23小时"));
    }
}
