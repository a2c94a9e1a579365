/*
 * Robolectric tests drive the reminder editors (ReminderEditActivity, MemoriesActivity,
 * BirthdayEditActivity), the full screen and the background chooser through their views, then
 * check the rows read back through HomeTest.db(). Static helpers start an activity from string
 * extras, tap a view and drain the main looper, fill the Gregorian or lunar picker dialog, pick an
 * entry from a popup, and fetch the last stored reminder. FullScreenTest and SettingsTest reuse
 * click. The dialog and popup helpers act on whatever Robolectric recorded last, so the caller
 * must open the picker or popup with a click just before filling it.
 */
package com.bravabex.remindauto.acitivity;

import static com.bravabex.remindauto.LaunchApp.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravabex.remindauto.HomeActivity;
import com.bravabex.remindauto.HomeTest;
import com.bravabex.remindauto.R;
import com.bravabex.remindauto.db.Reminder;
import com.bravabex.remindauto.utils.LunarCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditorsTest {

    /**
     * Extras are read as key/value pairs in order, so ("things_type", "3") puts things_type=3. An
     * odd count makes extras[i + 1] throw ArrayIndexOutOfBoundsException. setup() creates, starts
     * and resumes the activity, and LaunchApp.run(100) then gets its turn before the activity is
     * returned.
     */
    public static <T extends Activity> T open(Class<T> type, String... extras) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        run(100);
        return activity;
    }

    /**
     * A tap, then the main looper runs what it posted (ButterKnife takes one tap a frame).
     */
    public static void click(View view) {
        // performClick calls the view's click listener directly, with no touch event, so it also
        // works on views that were never laid out.
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * setText fires any TextWatcher the screen attached, as typing would; the cast fails if the id
     * is not an EditText.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * NumberPicker.setValue clamps or wraps an out-of-range value and does not call the picker's
     * OnValueChangeListener, so the screen only sees the value when it reads the picker later.
     */
    static void set(Dialog dialog, int id, int value) {
        ((NumberPicker) dialog.findViewById(id)).setValue(value);
    }

    /**
     * The Gregorian picker: opens it from the date field and picks the time.
     */
    static void pickTime(Activity editor, int year, int month, int day, int hour, int minute) {
        // The month is 1 to 12, not Calendar's 0-based month: picking 2028, 3, 5, 19, 30 shows
        // "2028-03-05 19:30". Callers that start from a Calendar add 1.
        click(editor.findViewById(R.id.tv_datetime));
        // getLatestDialog returns the dialog shown last, so this relies on the tap above having
        // just opened the picker.
        Dialog picker = ShadowDialog.getLatestDialog();
        set(picker, R.id.dpv_year, year);
        set(picker, R.id.dpv_month, month);
        set(picker, R.id.dpv_day, day);
        set(picker, R.id.dpv_hour, hour);
        set(picker, R.id.dpv_minute, minute);
        // The confirm button belongs to the dialog, not the editor, so it is looked up through the
        // picker.
        click(picker.findViewById(R.id.tv_confirm));
    }

    /**
     * The lunar page of DateDayDialog, already open: picks the lunar date and confirms.
     */
    static Dialog pickLunar(int year, int month, int day, int hour) {
        // This acts on the latest dialog, so the caller must already have opened the date dialog,
        // switched to lunar where that screen needs it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        set(dialog, R.id.np_year, year);
        NumberPicker months = dialog.findViewById(R.id.np_month);
        // the year's month names come from its own calendar
        months.setValue(1);
        // The displayed names are read only after the year is set, because the list can differ
        // from year to year. For month 8, "8月" is looked up, and the +1 turns the 0-based list
        // index into the picker value, whose first value is 1. A name that is not found gives
        // indexOf -1, so the value set is 0.
        List<String> names = Arrays.asList(months.getDisplayedValues());
        set(dialog, R.id.np_month, names.indexOf(month + "月") + 1);
        set(dialog, R.id.np_day, day);
        set(dialog, R.id.np_hour, hour);
        // The dialog is returned so a caller can check that it stays open when the date is
        // refused.
        click(dialog.findViewById(R.id.btn_pos));
        return dialog;
    }

    /**
     * The anchor opens a popup, and the item is looked up in that popup's content view, so the
     * item id must belong to the popup's layout. getLatestPopupWindow assumes this click opened
     * the newest popup.
     */
    static void choose(Activity editor, int anchor, int item) throws InterruptedException {
        click(editor.findViewById(anchor));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(popup.getContentView().findViewById(item));
    }

    /**
     * Takes the final element of getAllReminders, which the tests read as the latest save. An
     * empty table makes get(-1) throw.
     */
    static Reminder last() {
        List<Reminder> all = HomeTest.db().getAllReminders();
        return all.get(all.size() - 1);
    }

    @Test
    public void aReminderIsAddedWithEverythingTheUserChose() throws Exception {
        HomeActivity home = HomeTest.open();
        // The intent Home starts here is not used. The editor is instead built from a new intent
        // carrying things_type "3", and that value must come back unchanged from getmThingsType.
        click(home.findViewById(R.id.title_right_text));
        Intent asked = new Intent(RuntimeEnvironment.getApplication(), ReminderEditActivity.class).putExtra("things_type", "3");
        ReminderEditActivity editor = Robolectric.buildActivity(ReminderEditActivity.class, asked).setup().get();
        assertTrue(((TextView) editor.findViewById(R.id.tv_activity_title)).getText().toString().endsWith("娱乐"));
        type(editor, R.id.edit_title, "看电影");
        type(editor, R.id.edit_remark, "和朋友");
        pickTime(editor, 2028, 3, 5, 19, 30);
        assertEquals("2028-03-05 19:30", ((TextView) editor.findViewById(R.id.tv_datetime)).getText().toString());
        // Each popup choice is checked after the save: tv_dhm is stored as day type "000",
        // tv_before_60min as repeat type "60", and tv_every_7day as repeat "7d".
        choose(editor, R.id.ll_type, R.id.tv_dhm);
        choose(editor, R.id.tv_remind_type, R.id.tv_before_60min);
        choose(editor, R.id.tv_repeat, R.id.tv_every_7day);
        RecyclerView colors = editor.findViewById(R.id.rv_color);
        // The colour list has no child views until it is measured and laid out; the 2000 by 100
        // box gives getChildAt(1) a swatch to tap.
        colors.measure(0, 0);
        colors.layout(0, 0, 2000, 100);
        click(colors.getChildAt(1));
        click(editor.findViewById(R.id.rel_setbackground));
        // The background screen is never run. Its start intent is inspected, and a RESULT_OK
        // answer is fed back with the colour it was sent and an image path, which the save must
        // copy into getmBackImage.
        Intent background = shadowOf(editor).getNextStartedActivity();
        assertEquals(BackgroundActivity2.class.getName(), background.getComponent().getClassName());
        assertEquals("看电影", background.getStringExtra("title"));
        shadowOf(editor).receiveResult(background, Activity.RESULT_OK,
                new Intent().putExtra("color", background.getStringExtra("color")).putExtra("image", "/data/sky2.jpg"));
        // Confirm stores the row, toasts 已保存 and finishes the editor.
        click(editor.findViewById(R.id.img_confirm));
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());

        Reminder saved = last();
        assertEquals("看电影", saved.getTitle());
        assertEquals("和朋友", saved.getmRemark());
        assertEquals("3", saved.getmThingsType());
        // The minute-precision time shown in the field is stored with ":00" seconds added.
        assertEquals("2028-03-05 19:30:00", saved.getmDateTime());
        assertEquals("000", saved.getmDayType());
        assertEquals("60", saved.getRepeatType());
        assertEquals("7d", saved.getRepeat());
        assertEquals("0", saved.getmIsLunar());
        assertEquals("/data/sky2.jpg", saved.getmBackImage());
        // Only the form #RRGGBB is checked, since which colour sits at index 1 is up to the
        // adapter.
        assertTrue(saved.getmTextColor().matches("#[0-9A-Fa-f]{6}"));

        // back on Home, the new reminder opens full screen
        Intent editorIntent = new Intent(home, ReminderEditActivity.class);
        // This drains the editor launch left by the title-button tap, so the next started activity
        // read below is the one started with request code 111.
        shadowOf(home).getNextStartedActivity();
        home.startActivityForResult(editorIntent, 111);
        // Result code 235 for request 111 makes Home start FullScreenEditActivity, and the
        // reminder_id it passes is used to read the title back.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), 235, null);
        Intent full = shadowOf(home).getNextStartedActivity();
        assertEquals(FullScreenEditActivity.class.getName(), full.getComponent().getClassName());
        // Home moved the new reminder to the top, which gives it a new id
        assertEquals("看电影", HomeTest.db().getReminder(Integer.parseInt(full.getStringExtra("reminder_id"))).getTitle());
    }

    @Test
    public void everyKindIsStoredWithItsType() throws Exception {
        // Kinds 0 through 8 make nine saves, each in its own editor, so the count must be 9. The
        // assertion also relies on the table starting empty in this test.
        for (int kind = 0; kind <= 8; kind++) {
            ReminderEditActivity editor = open(ReminderEditActivity.class, "things_type", String.valueOf(kind));
            type(editor, R.id.edit_title, "事" + kind);
            pickTime(editor, 2029, 1, 1, 8, 0);
            click(editor.findViewById(R.id.img_confirm));
            assertEquals(String.valueOf(kind), last().getmThingsType());
        }
        assertEquals(9, HomeTest.db().getAllReminders().size());
    }

    @Test
    public void noDateNoTitleOrAPastAdvanceNoticeIsRefused() throws Exception {
        ReminderEditActivity editor = open(ReminderEditActivity.class, "things_type", "0");
        type(editor, R.id.edit_title, "开会");
        // With a title but no date, the date message 请选择目标时间 comes first.
        click(editor.findViewById(R.id.img_confirm));
        assertEquals("请选择目标时间", ShadowToast.getTextOfLatestToast());

        // With a date but an empty title, the save is refused with 请输入标题 and the editor stays
        // open.
        type(editor, R.id.edit_title, "");
        pickTime(editor, 2028, 1, 1, 9, 0);
        click(editor.findViewById(R.id.img_confirm));
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());

        // A time 30 minutes from now means a one-day advance notice would fall before now.
        // Choosing it is refused at once with 提前时间不合法, the type text stays 准时, and nothing reaches
        // the table.
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.MINUTE, 30);
        type(editor, R.id.edit_title, "开会");
        // Calendar months are 0-based and the picker's months are 1-based, hence the + 1.
        pickTime(editor, soon.get(Calendar.YEAR), soon.get(Calendar.MONTH) + 1, soon.get(Calendar.DAY_OF_MONTH),
                soon.get(Calendar.HOUR_OF_DAY), soon.get(Calendar.MINUTE));
        choose(editor, R.id.tv_remind_type, R.id.tv_before_1day);
        assertEquals("提前时间不合法", ShadowToast.getTextOfLatestToast());
        assertEquals("准时", ((TextView) editor.findViewById(R.id.tv_remind_type)).getText().toString());
        assertTrue(HomeTest.db().getAllReminders().isEmpty());
    }

    @Test
    public void aLunarDateIsStoredAsItsGregorianDayWithTheLunarLabel() throws Exception {
        ReminderEditActivity editor = open(ReminderEditActivity.class, "things_type", "6");
        type(editor, R.id.edit_title, "中秋");
        // img_time_type switches the date field to lunar before its dialog is opened, so pickLunar
        // finds the lunar page.
        click(editor.findViewById(R.id.img_time_type));
        click(editor.findViewById(R.id.tv_datetime));
        pickLunar(2028, 8, 15, 19);
        click(editor.findViewById(R.id.img_confirm));
        Reminder saved = last();
        // The expected Gregorian day is computed with LunarCalendar.lunarToSolar, not written out,
        // and hour 19 from the picker is stored as 19:00:00.
        int[] solar = LunarCalendar.lunarToSolar(2028, 8, 15, false);
        assertEquals(String.format("%04d-%02d-%02d 19:00:00", solar[0], solar[1], solar[2]), saved.getmDateTime());
        assertEquals("1", saved.getmIsLunar());
        // The label must end with the month, the day and 戌时, the two-hour period that holds 19:00.
        // On failure the message shows the whole label.
        assertTrue(saved.getmLunarStr(), saved.getmLunarStr().endsWith("8月15日戌时"));
        // a new title alone keeps the lunar date
        ReminderEditActivity retitle = open(ReminderEditActivity.class, "reminder_id", String.valueOf(saved.getID()));
        type(retitle, R.id.edit_title, "赏月");
        click(retitle.findViewById(R.id.img_confirm));
        assertLunarKept(saved);
    }

    @Test
    public void fullScreenEditChangesTheReminder() throws Exception {
        // The full screen is started with the same extras Home would give it. Its right edit
        // button starts the editor, and that intent is built into a real activity that loads the
        // stored title 开会.
        int id = HomeTest.add("开会", "0", "2028-06-01 09:00:00", "0", "2028-06-01 09:00");
        FullScreenEditActivity full = open(FullScreenEditActivity.class, "reminder_id", String.valueOf(id), "jump_flag", "2",
                "date_time", "2028年06月01日", "title", "开会还有", "text_size", "3", "text_color", "#000000");
        click(full.findViewById(R.id.title_right_edit));
        Intent edit = shadowOf(full).getNextStartedActivity();
        ReminderEditActivity editor = Robolectric.buildActivity(ReminderEditActivity.class, edit).setup().get();
        assertEquals("开会", ((EditText) editor.findViewById(R.id.edit_title)).getText().toString());
        type(editor, R.id.edit_title, "周会");
        pickTime(editor, 2028, 6, 8, 10, 0);
        click(editor.findViewById(R.id.img_confirm));
        // Editing an existing row toasts 修改成功 and writes to the same id, so getReminder(id) shows
        // the new title and time.
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        Reminder changed = HomeTest.db().getReminder(id);
        assertEquals("周会", changed.getTitle());
        assertEquals("2028-06-08 10:00:00", changed.getmDateTime());
    }

    @Test
    public void anniversariesAndBirthdaysTakeOnlyDatesBeforeToday() throws Exception {
        // Only the current year is needed: lunar dates in thisYear + 2 and thisYear + 1 always
        // fall after today, so the dialog refuses them with 请设置今天之前的日期 and stays open.
        String today = new SimpleDateFormat("yyyy").format(new Date());
        int thisYear = Integer.parseInt(today);

        MemoriesActivity memories = open(MemoriesActivity.class, "things_type", "1");
        type(memories, R.id.edit_title, "相识");
        click(memories.findViewById(R.id.img_time_type));
        click(memories.findViewById(R.id.tv_datetime));
        Dialog dialog = pickLunar(thisYear + 2, 3, 3, 9);
        assertEquals("请设置今天之前的日期", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // The second pickLunar fills the same dialog, which is still open and still the latest
        // one.
        pickLunar(1988, 5, 20, 9);
        click(memories.findViewById(R.id.img_confirm));
        Reminder anniversary = last();
        assertEquals("相识", anniversary.getTitle());
        // Anniversaries keep the lunar month and day as separate fields. The stored time is the
        // Gregorian day for lunar 1988-5-20, at 09:00.
        assertEquals("5", anniversary.getmLunarMonth());
        assertEquals("20", anniversary.getmLunarDay());
        int[] solar = LunarCalendar.lunarToSolar(1988, 5, 20, false);
        assertEquals(String.format("%04d-%02d-%02d 09:00:00", solar[0], solar[1], solar[2]), anniversary.getmDateTime());
        // a new title alone keeps the lunar date
        MemoriesActivity retitle = open(MemoriesActivity.class, "reminder_id", String.valueOf(anniversary.getID()));
        type(retitle, R.id.edit_title, "初见");
        click(retitle.findViewById(R.id.img_confirm));
        assertLunarKept(anniversary);

        BirthdayEditActivity birthday = open(BirthdayEditActivity.class, "things_type", "2");
        type(birthday, R.id.edit_title, "妈妈生日");
        // The birthday editor gets no img_time_type tap, yet pickLunar can fill its dialog, so
        // that dialog opens on the lunar page.
        click(birthday.findViewById(R.id.tv_datetime));
        dialog = pickLunar(thisYear + 1, 6, 6, 8);
        assertEquals("请设置今天之前的日期", ShadowToast.getTextOfLatestToast());
        pickLunar(1970, 6, 6, 8);
        click(birthday.findViewById(R.id.img_confirm));
        Reminder born = last();
        assertEquals("妈妈生日", born.getTitle());
        assertEquals("2", born.getmThingsType());
        assertEquals("6", born.getmLunarMonth());
        assertEquals("6", born.getmLunarDay());

        // The edit reopens with both reminder_id and things_type and changes only the title, so
        // the lunar fields must match the copy in born.
        BirthdayEditActivity edit = open(BirthdayEditActivity.class, "reminder_id", String.valueOf(born.getID()), "things_type", "2");
        type(edit, R.id.edit_title, "母亲生日");
        click(edit.findViewById(R.id.img_confirm));
        assertEquals("母亲生日", HomeTest.db().getReminder(born.getID()).getTitle());
        assertLunarKept(born);
    }

    /**
     * Reads the row again by id and compares the lunar flag, label, month, day and stored
     * date-time with a copy taken before the edit.
     */
    static void assertLunarKept(Reminder before) {
        Reminder after = HomeTest.db().getReminder(before.getID());
        assertEquals("1", after.getmIsLunar());
        assertEquals(before.getmLunarStr(), after.getmLunarStr());
        assertEquals(before.getmLunarMonth(), after.getmLunarMonth());
        assertEquals(before.getmLunarDay(), after.getmLunarDay());
        assertEquals(before.getmDateTime(), after.getmDateTime());
    }

    @Test
    public void anAdvanceNoticeIsCheckedAgainstTheNewlyPickedDate() throws Exception {
        // The row is dated 2030, but each editor then picks 2020-01-01 00:00, long past, so the
        // advance notice is judged against the new pick. ReminderEditActivity refuses with a
        // toast; Memories and Birthday keep 准时.
        int id = HomeTest.add("聚会", "1", "2030-01-01 09:00:00", "0", "2030-01-01 09:00");
        ReminderEditActivity things = open(ReminderEditActivity.class, "reminder_id", String.valueOf(id));
        click(things.findViewById(R.id.img_time_type));
        click(things.findViewById(R.id.tv_datetime));
        pickLunar(2020, 1, 1, 0);
        choose(things, R.id.tv_remind_type, R.id.tv_before_15min);
        assertEquals("提前时间不合法", ShadowToast.getTextOfLatestToast());

        MemoriesActivity memories = open(MemoriesActivity.class, "reminder_id", String.valueOf(id));
        click(memories.findViewById(R.id.img_time_type));
        click(memories.findViewById(R.id.tv_datetime));
        pickLunar(2020, 1, 1, 0);
        choose(memories, R.id.tv_remind_type, R.id.tv_before_15min);
        assertEquals("准时", ((TextView) memories.findViewById(R.id.tv_remind_type)).getText().toString());
        // the ringtone screen closed without an answer
        click(memories.findViewById(R.id.ll_ring_tong));
        // A RESULT_CANCELED answer with no data must leave the screen open.
        shadowOf(memories).receiveResult(shadowOf(memories).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertFalse(memories.isFinishing());

        BirthdayEditActivity birthday = open(BirthdayEditActivity.class, "reminder_id", String.valueOf(id));
        click(birthday.findViewById(R.id.tv_datetime));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // tv_solar switches the birthday dialog to its Gregorian page. That page uses the same np_
        // pickers and btn_pos, and the field then shows the picked Gregorian time.
        click(dialog.findViewById(R.id.tv_solar));
        set(dialog, R.id.np_year, 2020);
        set(dialog, R.id.np_month, 1);
        set(dialog, R.id.np_day, 1);
        set(dialog, R.id.np_hour, 0);
        click(dialog.findViewById(R.id.btn_pos));
        assertEquals("2020-01-01 00:00", ((TextView) birthday.findViewById(R.id.tv_datetime)).getText().toString());
        choose(birthday, R.id.tv_remind_type, R.id.tv_before_15min);
        assertEquals("准时", ((TextView) birthday.findViewById(R.id.tv_remind_type)).getText().toString());
    }

    @Test
    public void theBackgroundScreenPreviewsTheReminderAndIsForVipUsersOnly() throws Exception {
        // The title and counttime extras appear on each page, and the image extra is empty.
        BackgroundActivity2 screen = open(BackgroundActivity2.class, "color", "#FF0000", "image", "",
                "title", "看电影", "counttime", "3天", "dateTime", "2028-03-05 19:30:00");
        RecyclerView list = screen.findViewById(R.id.rv_background);
        // The list is scrolled to position 2, then measured and laid out at exactly 400 by 600 so
        // that it has child views to read. The lock is shown because the user is not VIP yet.
        list.scrollToPosition(2);
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 600);
        View shown = list.getChildAt(0);
        assertEquals("看电影", ((TextView) shown.findViewById(R.id.tv1)).getText().toString());
        assertEquals("3天", ((TextView) shown.findViewById(R.id.tv2)).getText().toString());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.lockVip).getVisibility());

        // Without VIP, confirm toasts 开通VIP后可使用背景, starts BuyVipActivity and keeps the screen
        // open.
        click(screen.findViewById(R.id.tv_confirm));
        assertEquals("开通VIP后可使用背景", ShadowToast.getTextOfLatestToast());
        assertEquals(BuyVipActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(screen.isFinishing());

        // After AdRulesTest.makeVip the same button finishes the screen. Its result returns the
        // colour it was given and an image path ending in /sky1.jpg.
        com.bravabex.remindauto.ads.AdRulesTest.makeVip();
        click(screen.findViewById(R.id.tv_confirm));
        assertTrue(screen.isFinishing());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("#FF0000", result.getStringExtra("color"));
        assertTrue(result.getStringExtra("image"), result.getStringExtra("image").endsWith("/sky1.jpg"));
    }
}
