/*
 * Stores reminders through ReminderDatabase in the Robolectric application context, then reads
 * them back, updates, lists and deletes them. The checks show which constructor position each
 * getter returns.
 */
package com.bravabex.remindauto.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReminderDatabaseTest {

    /**
     * Builds a reminder from fifteen positional strings. Only the title and date-time vary between
     * calls.
     */
    static Reminder reminder(String title, String dateTime) {
        return new Reminder(title, dateTime, "1", "备注", "000", "0", "2027-01-01 08:00", "", "", "7d", "0", "15",
                "true", "#FF7361", "/data/bg.jpg");
    }

    @Test
    public void savedReminderIsReadBackChangedListedAndDeleted() {
        ReminderDatabase db = new ReminderDatabase(RuntimeEnvironment.getApplication());
        Reminder first = reminder("聚餐", "2027-01-01 08:00:00");
        first.setID(99);
        // The id used from here on is the one addReminder returns, not the 99 set just above.
        int id = db.addReminder(first);
        db.addReminder(reminder("生日", "2027-03-05 00:00:00"));

        Reminder read = db.getReminder(id);
        assertEquals("聚餐", read.getTitle());
        assertEquals("2027-01-01 08:00:00", read.getmDateTime());
        assertEquals("备注", read.getmRemark());
        assertEquals("7d", read.getRepeat());
        assertEquals("15", read.getRepeatType());
        assertEquals("#FF7361", read.getmTextColor());
        assertEquals("/data/bg.jpg", read.getmBackImage());
        assertEquals("1", read.getmLunarMonth());

        read.setTitle("晚餐");
        db.updateReminder(read);
        List<Reminder> all = db.getAllReminders();
        assertEquals(2, all.size());
        // The list comes back in insertion order, and the first entry already carries the updated
        // title.
        assertEquals("晚餐", all.get(0).getTitle());
        assertEquals("生日", all.get(1).getTitle());

        db.deleteReminder(all.get(0));
        // After the delete, looking up that id gives null and only one reminder is left.
        assertNull(db.getReminder(id));
        assertEquals(1, db.getAllReminders().size());
    }
}
