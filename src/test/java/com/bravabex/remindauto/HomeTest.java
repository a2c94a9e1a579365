/*
 * Drives HomeActivity under Robolectric and checks: the first-run sample and its per-second
 * countdown through CountDownService, filtering by type tab, yearly roll-over of passed
 * anniversaries including a lunar one, the custom-type prompt, the type popup, drag sorting that
 * persists across reopening, row taps and the exit dialog. Helpers insert reminders straight into
 * ReminderDatabase, open the activity and let it settle with run, and force the list's layout so
 * every row exists before titles are read. Each test expects an empty database at its start, so
 * the first open adds only the sample.
 */
package com.bravabex.remindauto;

import static com.bravabex.remindauto.LaunchApp.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravabex.remindauto.acitivity.FullScreenEditActivity;
import com.bravabex.remindauto.acitivity.ReminderEditActivity;
import com.bravabex.remindauto.acitivity.SettingActivity;
import com.bravabex.remindauto.base.RemindApplication;
import com.bravabex.remindauto.db.Reminder;
import com.bravabex.remindauto.db.ReminderDatabase;
import com.bravabex.remindauto.service.CountDownService;
import com.bravabex.remindauto.utils.LunarCalendar;
import com.bravabex.remindauto.wiget.ExitDialog;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.DefaultItemTouchHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    public static ReminderDatabase db() {
        return new ReminderDatabase(RuntimeEnvironment.getApplication());
    }

    /**
     * Returns the id from addReminder. The note is the title plus 的备注, and the remaining
     * constructor arguments are the same constants for every test reminder.
     */
    public static int add(String title, String type, String dateTime, String isLunar, String lunarStr) {
        try (ReminderDatabase db = db()) {
            return db.addReminder(new Reminder(title, dateTime, type, title + "的备注", "0000", isLunar, lunarStr, "", "",
                    "no", "0", "0", "true", "#FFFFFF", ""));
        }
    }

    /**
     * Three reminders beside the sample: work in the future, an anniversary in the past, a lunar birthday.
     */
    static void severalReminders() {
        // Type "0" dated 2030, so it stays in the future during the tests.
        add("开会", "0", "2030-01-01 09:00:00", "0", "2030-01-01 09:00");
        // Type "1" dated 2020, already in the past.
        add("相识", "1", "2020-05-20 10:00:00", "0", "2020-05-20 10:00");
        // Type "2" marked lunar with "1", with a lunar text in place of a plain date string.
        add("外婆生日", "2", "2027-03-06 08:00:00", "1", "丁未年（羊年）2月9日辰时");
    }

    public static HomeActivity open() throws InterruptedException {
        // setup takes the activity through create, start and resume; run(200) follows so the rows
        // are in place before a test reads them.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        run(200);
        return home;
    }

    /**
     * The list laid out tall enough for every row.
     */
    static RecyclerView list(HomeActivity home) {
        RecyclerView list = home.findViewById(R.id.recycler_view);
        // A RecyclerView creates children only for rows that fit, so measuring it at 1000×5000 px
        // and laying it out makes every row in these tests a child.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        return list;
    }

    static List<String> rowTitles(HomeActivity home) {
        RecyclerView list = list(home);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    static View row(HomeActivity home, String titleStart) {
        RecyclerView list = list(home);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Matches by prefix, so a row whose title text goes on after the given start still
            // counts.
            if (((TextView) row.findViewById(R.id.tv_title)).getText().toString().startsWith(titleStart)) {
                return row;
            }
        }
        // The failure message lists the titles that were there.
        throw new AssertionError("no row " + titleStart + " in " + rowTitles(home));
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void firstOpenAddsTheSampleOnceAndCountsDownEachSecond() throws Exception {
        HomeActivity home = open();
        // Opening on an empty database must add exactly one sample reminder.
        assertEquals(1, db().getAllReminders().size());
        View sample = row(home, "除夕倒计时");
        // Robolectric only records the startService intent, so the test creates and starts
        // CountDownService itself from that intent.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        ServiceController<CountDownService> service = Robolectric.buildService(CountDownService.class, start).create().startCommand(0, 1);
        run(1100);
        String before = text(row(home, "除夕倒计时"), R.id.tv_count_down_time);
        // For example 12天3小时4分5秒: days, hours, minutes and seconds.
        assertTrue(before, before.matches("\\d+天\\d+小时\\d+分\\d+秒"));
        run(1000);
        assertNotEquals(before, text(row(home, "除夕倒计时"), R.id.tv_count_down_time));

        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        FrameLayout parent = new FrameLayout(home);
        // Inflates the foreground notification's RemoteViews into a throwaway parent so its title
        // and description can be read.
        View shown = notification.contentView.apply(home, parent);
        assertEquals("除夕倒计时", text(shown, R.id.tv_title));
        assertEquals("新年", text(shown, R.id.tv_desc));
        // a stopped service ticks no more
        service.destroy();
        String stopped = text(row(home, "除夕倒计时"), R.id.tv_count_down_time);
        run(2000);
        // Two more seconds without the service must leave the text as it was.
        assertEquals(stopped, text(row(home, "除夕倒计时"), R.id.tv_count_down_time));

        // A second open must not add the sample again, and the first activity's sample row stays
        // shown.
        open();
        assertEquals(1, db().getAllReminders().size());
        assertTrue(sample.isShown());
    }

    @Test
    public void typeTabsFilterAndAFilteredRowKeepsItsOwnReminder() throws Exception {
        severalReminders();
        HomeActivity home = open();
        // The three added reminders plus the sample.
        assertEquals(4, rowTitles(home).size());
        home.findViewById(R.id.typeWork).performClick();
        run(100);
        assertEquals(1, rowTitles(home).size());
        // The work tab also sets the title bar to 工作.
        assertEquals("工作", ((TextView) home.findViewById(R.id.title_content_text)).getText().toString());
        int workId = db().getAllReminders().stream().filter(r -> r.getTitle().equals("开会")).findFirst().get().getID();
        row(home, "开会").performClick();
        Intent full = shadowOf(home).getNextStartedActivity();
        // The tapped filtered row must open its own reminder by id, not the reminder at that
        // position in the full list.
        assertEquals(String.valueOf(workId), full.getStringExtra("reminder_id"));

        home.findViewById(R.id.typeBirth).performClick();
        run(100);
        assertEquals(1, rowTitles(home).size());
        int birthdayId = db().getAllReminders().stream().filter(r -> r.getTitle().equals("外婆生日")).findFirst().get().getID();
        row(home, "外婆生日").performClick();
        assertEquals(String.valueOf(birthdayId), shadowOf(home).getNextStartedActivity().getStringExtra("reminder_id"));
        home.findViewById(R.id.typeWork).performClick();
        run(100);
        // A long press opens a popup, and its tv_delede item deletes that row's reminder.
        row(home, "开会").performLongClick();
        run(100);
        ((android.widget.PopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow())
                .getContentView().findViewById(R.id.tv_delede).performClick();
        run(100);
        // Only the work reminder is gone, so 3 of 4 remain.
        assertNull(db().getReminder(workId));
        assertEquals(3, db().getAllReminders().size());

        home.findViewById(R.id.typeBirth).performClick();
        run(100);
        assertEquals(1, rowTitles(home).size());
        row(home, "外婆生日").performClick();
        // After the deletion, the birthday tab's row must still map to the birthday's id.
        assertEquals(String.valueOf(birthdayId), shadowOf(home).getNextStartedActivity().getStringExtra("reminder_id"));
        home.findViewById(R.id.typeAll).performClick();
        run(100);
        assertEquals(3, rowTitles(home).size());
    }

    /**
     * Uses the default time zone and the same pattern as the stored dateTime strings, so the two
     * compare as text.
     */
    static String at(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /**
     * The same moment one calendar year later; for example, 2024-02-29 10:00:00 becomes 2025-02-28
     * 10:00:00, because Calendar clamps the day.
     */
    static String yearOn(String dateTime) throws Exception {
        Calendar next = Calendar.getInstance();
        next.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime));
        next.add(Calendar.YEAR, 1);
        return at(next.getTimeInMillis());
    }

    @Test
    public void aPassedAnniversaryMovesOnAYearInItsOwnRowAlsoWhenFiltered() throws Exception {
        HomeActivity home = open();
        String sample = db().getAllReminders().get(0).getmDateTime();
        // Three seconds ahead, so it is still in the future when added and has passed by the end
        // of the sleep below.
        String met = at(System.currentTimeMillis() + 3000);
        int metId = add("相识", "1", met, "0", met);
        home.findViewById(R.id.typeAll).performClick();
        // Sleeps until one second past it, however long adding and clicking took; max(0, …) avoids
        // a negative sleep.
        Thread.sleep(Math.max(0, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(met).getTime() + 1000 - System.currentTimeMillis()));
        // the tab finds it passed
        home.findViewById(R.id.typeJnr).performClick();
        // The tab click alone must roll the passed anniversary one year on, while the sample's
        // date stays as it was.
        assertEquals(yearOn(met), db().getReminder(metId).getmDateTime());
        assertEquals(sample, db().getAllReminders().get(0).getmDateTime());

        // one passes while the filtered rows tick: 20 s of greeting, then a year on
        String wed = at(System.currentTimeMillis() + 60_000);
        int wedId = add("结婚", "1", wed, "0", wed);
        home.findViewById(R.id.typeAll).performClick();
        home.findViewById(R.id.typeJnr).performClick();
        // 85 ticks cover the 60 s until the wedding plus the 20 s greeting, with 5 to spare. No
        // real time passes in this loop, so the roll-over has to follow the ticks, not the clock.
        for (int tick = 0; tick < 85; tick++) {
            RemindApplication.mCountDownCallbacks.onCountDown();
        }
        assertEquals(yearOn(wed), db().getReminder(wedId).getmDateTime());
        assertEquals(yearOn(met), db().getReminder(metId).getmDateTime());
        String shown = text(row(home, "结婚"), R.id.tv_count_down_time);
        // A year ahead less the ticks: 364 whole days, or 365 when the coming year holds 29
        // February.
        assertTrue(shown, shown.startsWith("364天") || shown.startsWith("365天"));
        assertEquals(sample, db().getAllReminders().get(0).getmDateTime());

        // a lunar one from years ago whose lunar day is still ahead comes round this time, not a year on
        Calendar ahead = Calendar.getInstance();
        // Ten days ahead, stepped on past any day in a leap month (lunar[3] == 1), so the lunar
        // month number alone names the date.
        ahead.add(Calendar.DAY_OF_MONTH, 10);
        int[] lunar = LunarCalendar.solarToLunar(ahead.get(Calendar.YEAR), ahead.get(Calendar.MONTH) + 1, ahead.get(Calendar.DAY_OF_MONTH));
        while (lunar[3] == 1) {
            ahead.add(Calendar.DAY_OF_MONTH, 1);
            lunar = LunarCalendar.solarToLunar(ahead.get(Calendar.YEAR), ahead.get(Calendar.MONTH) + 1, ahead.get(Calendar.DAY_OF_MONTH));
        }
        int lunarId;
        try (ReminderDatabase db = db()) {
            // Dated 2015 and marked lunar. The two fields after the lunar text, empty in add,
            // carry the lunar month and day, and the app has to rebuild the date from them.
            lunarId = db.addReminder(new Reminder("拜师", "2015-01-01 00:00:00", "1", "", "0000", "1", "农历", String.valueOf(lunar[1]),
                    String.valueOf(lunar[2]), "no", "0", "0", "true", "#FFFFFF", ""));
        }
        home.findViewById(R.id.typeAll).performClick();
        // Expected at midnight of that Gregorian day this time round, not a year later.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(ahead.getTime()) + " 00:00:00", db().getReminder(lunarId).getmDateTime());
    }

    @Test
    public void customTypeAsksForATitleAndRefusesAnEmptyOne() throws Exception {
        HomeActivity home = open();
        home.findViewById(R.id.typeMyown).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming with an empty title must show a toast and start nothing.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        run(100);
        assertEquals("请输入自定义的标题", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        home.findViewById(R.id.typeMyown).performClick();
        ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText("聚会");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        run(100);
        Intent edit = shadowOf(home).getNextStartedActivity();
        assertEquals(ReminderEditActivity.class.getName(), edit.getComponent().getClassName());
        // The custom type is "9", and the typed text goes along as ownTitle.
        assertEquals("9", edit.getStringExtra("things_type"));
        assertEquals("聚会", edit.getStringExtra("ownTitle"));
    }

    @Test
    public void theTypePopupOpensTheEditorWithThatType() throws Exception {
        HomeActivity home = open();
        // Both the add icon and the title bar's right button open the same type popup holding
        // rv_gift.
        home.findViewById(R.id.iv_add).performClick();
        android.widget.PopupWindow fromAdd = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(fromAdd.isShowing());
        assertTrue(fromAdd.getContentView().findViewById(R.id.rv_gift) != null);
        fromAdd.dismiss();
        home.findViewById(R.id.title_right_text).performClick();
        RecyclerView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.rv_gift);
        // Measuring and laying out the popup's list creates its rows; the third row, index 2,
        // reads 生日 and must pass type "2".
        types.measure(0, 0);
        types.layout(0, 0, 1000, 1000);
        assertEquals("生日", text(types.getChildAt(2), R.id.tv_title));
        types.getChildAt(2).performClick();
        Intent edit = shadowOf(home).getNextStartedActivity();
        assertEquals(ReminderEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("2", edit.getStringExtra("things_type"));
    }

    @Test
    public void aDraggedRowKeepsItsPlaceAfterTheAppIsReopened() throws Exception {
        severalReminders();
        HomeActivity home = open();
        List<String> before = rowTitles(home);
        home.findViewById(R.id.tv_sort).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.fl_sort).getVisibility());
        SwipeRecyclerView list = (SwipeRecyclerView) list(home);
        // the sort rows, each with its delete button
        assertEquals(4, list.getChildCount());
        assertTrue(list.getChildAt(3).findViewById(R.id.img_delete) != null);
        // mItemTouchHelper is private in SwipeRecyclerView, so reflection reaches its move
        // listener to swap rows 0 and 1 without a touch gesture.
        Field helper = SwipeRecyclerView.class.getDeclaredField("mItemTouchHelper");
        helper.setAccessible(true);
        // what ItemTouchHelper does when a row is dragged over the next one
        ((DefaultItemTouchHelper) helper.get(list)).getOnItemMoveListener()
                .onItemMove(list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        home.findViewById(R.id.iv_drag_confirm).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.fl_sort).getVisibility());
        // Confirming leaves sort mode and shows the toast 修改成功.
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The database's first reminder is now the moved one, and tapping the first row must open
        // it.
        int movedId = db().getAllReminders().get(0).getID();
        list(home).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(String.valueOf(movedId), shadowOf(home).getNextStartedActivity().getStringExtra("reminder_id"));

        // A fresh activity reads the saved order back: rows 0 and 1 swapped, rows 2 and 3
        // unchanged.
        List<String> reopened = rowTitles(open());
        assertEquals(before.get(1), reopened.get(0));
        assertEquals(before.get(0), reopened.get(1));
        assertEquals(before.subList(2, 4), reopened.subList(2, 4));

        // a sort row's delete button removes its reminder
        home.findViewById(R.id.tv_sort).performClick();
        int first = db().getAllReminders().get(0).getID();
        // In sort mode a row's img_delete removes its reminder at once, with no confirmation step.
        list(home).getChildAt(0).findViewById(R.id.img_delete).performClick();
        assertNull(db().getReminder(first));
        assertEquals(3, db().getAllReminders().size());
    }

    @Test
    public void aTappedRowOpensFullScreenWithItsReminder() throws Exception {
        int past = add("相识", "1", "2020-05-20 10:00:00", "0", "2020-05-20 10:00");
        HomeActivity home = open();
        row(home, "相识").performClick();
        Intent full = shadowOf(home).getNextStartedActivity();
        assertEquals(FullScreenEditActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(String.valueOf(past), full.getStringExtra("reminder_id"));
        // This path passes jump_flag "2" and a non-zero cout_time, and the title extra starts with
        // the reminder's title.
        assertEquals("2", full.getStringExtra("jump_flag"));
        assertTrue(full.getLongExtra("cout_time", 0) != 0);
        assertTrue(full.getStringExtra("title").startsWith("相识"));
    }

    @Test
    public void settingsOpenTopLeftAndBackAsksBeforeLeaving() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        home.findViewById(R.id.title_left_text).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Back goes through onKeyDown to ExitDialog rather than finishing; only the dialog's sure
        // button finishes the activity.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExitDialog);
        assertFalse(home.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit_sure).performClick();
        assertTrue(home.isFinishing());
        // gone, it counts no more
        long left = home.getMDateList().get(0).getTime();
        controller.destroy();
        RemindApplication.mCountDownCallbacks.onCountDown();
        // After destroy, a tick from the shared callbacks must leave the first date's time
        // unchanged.
        assertEquals(left, home.getMDateList().get(0).getTime());
    }
}
