/*
 * Robolectric tests for FullScreenEditActivity cover how it shows a reminder and counts down, how
 * sharing writes a screenshot and offers it, and how a picture picked on BackgroundActivityNew
 * becomes one reminder's background. The fullScreen helper builds the intent that Home gives this
 * screen, for a row seeded with HomeTest.add. Views are tapped with EditorsTest.click and read
 * with SettingsTest.text.
 */
package com.bravabex.remindauto.acitivity;

import static com.bravabex.remindauto.acitivity.EditorsTest.click;
import static com.bravabex.remindauto.acitivity.SettingsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravabex.remindauto.HomeActivity;
import com.bravabex.remindauto.HomeTest;
import com.bravabex.remindauto.R;
import com.bravabex.remindauto.base.RemindApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FullScreenTest {

    /**
     * Full screen for the reminder as Home opens it, 1天1小时1分1秒 before its time.
     */
    public static FullScreenEditActivity fullScreen(int id) {
        // cout_time is in seconds: 90061 = 86400 + 3600 + 60 + 1, which is why the screen starts
        // at 1天1小时1分1秒.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenEditActivity.class)
                .putExtra("reminder_id", String.valueOf(id)).putExtra("jump_flag", "2").putExtra("cout_time", 90061L)
                .putExtra("date_time", "2028年06月01日 周四").putExtra("title", "开会还有")
                .putExtra("text_size", "3").putExtra("text_color", "#000000");
        return Robolectric.buildActivity(FullScreenEditActivity.class, intent).setup().get();
    }

    @Test
    public void fullScreenShowsTheReminderAndCountsDown() throws Exception {
        FullScreenEditActivity full = fullScreen(HomeTest.add("开会", "0", "2028-06-01 09:00:00", "0", "2028-06-01 09:00"));
        assertEquals("开会还有", text(full, R.id.tv_remind_title));
        assertEquals("2028年06月01日 周四", text(full, R.id.tv_remind_time));
        // The remark is not an intent extra; 开会的备注 comes from the stored row found by reminder_id.
        assertEquals("开会的备注", text(full, R.id.tv_remind_remark));
        assertEquals("1天1小时1分1秒", text(full, R.id.tv_remind_countdowntime));
        // One tick of the shared RemindApplication callback takes off one second. The text ends in
        // 1分0秒, and the shared count goes from 90061 to 90060.
        RemindApplication.mCountDownCallbacks.onCountDown();
        assertEquals("1天1小时1分0秒", text(full, R.id.tv_remind_countdowntime));
        assertEquals(90060, RemindApplication.mCountTime);
    }

    @Test
    public void shareWritesAPictureOfTheScreenAndOffersIt() throws Exception {
        FullScreenEditActivity full = fullScreen(HomeTest.add("开会", "0", "2028-06-01 09:00:00", "0", ""));
        click(full.findViewById(R.id.title_right_share));
        Intent share = shadowOf(full).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.bravabex.remindauto.app_file_provider", picture.getAuthority());
        File[] shots = full.getExternalFilesDir("").listFiles((dir, name) -> name.startsWith("remindauto_") && name.endsWith(".png"));
        assertEquals(1, shots.length);
        assertTrue(BitmapFactory.decodeFile(shots[0].getPath()).getWidth() > 0);
    }

    @Test
    public void aPickedPictureBecomesTheChosenRemindersBackground() throws Exception {
        HomeTest.add("开会", "0", "2028-06-01 09:00:00", "0", "");
        HomeActivity home = HomeTest.open();
        home.findViewById(R.id.tv_setbackground).performClick();
        BackgroundActivityNew backgrounds = Robolectric.buildActivity(BackgroundActivityNew.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView pictures = backgrounds.findViewById(R.id.rv_list);
        // A 400 by 2000 layout creates the picture cells. Tapping index 1 opens a popup listing
        // reminders, which is laid out the same way before its first row is read.
        pictures.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        pictures.layout(0, 0, 400, 2000);
        pictures.getChildAt(1).performClick();
        RecyclerView reminders = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.rv_reminder);
        reminders.measure(0, 0);
        reminders.layout(0, 0, 400, 400);
        // The row text is kept because the reminder is found later by the row starting with its
        // title.
        String chosen = ((TextView) reminders.getChildAt(0)).getText().toString();
        reminders.getChildAt(0).performClick();

        // The preview intent carries jump_flag "1" and the picked picture, and the full screen
        // shows ll_preview. Confirming sets result code 10000, which is handed back to the
        // background screen so it stores the picture on the row.
        Intent preview = shadowOf(backgrounds).getNextStartedActivity();
        assertEquals("1", preview.getStringExtra("jump_flag"));
        assertTrue(preview.getStringExtra("background").endsWith("/sky1.jpg"));
        FullScreenEditActivity previewScreen = Robolectric.buildActivity(FullScreenEditActivity.class, preview).setup().get();
        assertEquals(chosen, text(previewScreen, R.id.tv_remind_title));
        assertEquals(View.VISIBLE, previewScreen.findViewById(R.id.ll_preview).getVisibility());
        click(previewScreen.findViewById(R.id.iv_confirm_preview));
        assertEquals(10000, shadowOf(previewScreen).getResultCode());
        shadowOf(backgrounds).receiveResult(preview, 10000, null);

        int id = HomeTest.db().getAllReminders().stream().filter(r -> chosen.startsWith(r.getTitle())).findFirst().get().getID();
        assertTrue(HomeTest.db().getReminder(id).getmBackImage().endsWith("/sky1.jpg"));
        // A new full screen for the same id loads the stored image into mBackgroundImage.
        assertEquals(HomeTest.db().getReminder(id).getmBackImage(), fullScreen(id).mBackgroundImage);
    }
}
