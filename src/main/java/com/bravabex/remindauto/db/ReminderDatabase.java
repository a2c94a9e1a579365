/*
 * Stores reminders in one SQLite table: an autoincrement integer id followed by fifteen TEXT
 * columns taken from COLUMNS. toValues() and toReminder() map between Reminder objects and rows.
 * Both rely on COLUMNS matching the order of Reminder's getters and constructor arguments, and on
 * full-row queries returning id first. Adding returns the new row id, while update and delete
 * match on the reminder's id. A version change drops the table with all its rows and recreates it.
 */
package com.bravabex.remindauto.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The reminders, one row each, in SQLite.
 */
public class ReminderDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "ReminderDatabase";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_REMINDERS = "ReminderTable";
    private static final String KEY_ID = "id";
    // every column but the id, in the order of Reminder's constructor
    private static final String[] COLUMNS = {"title", "date_time", "things_type", "remark", "day_type",
            "is_lunar", "lunar_str", "lunar_month", "lunar_day", "repeat", "repeat_no", "repeat_type",
            "active", "text_color", "back_image"};

    public ReminderDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Produces CREATE TABLE ReminderTable (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,
        // ..., back_image TEXT); every field, flags and numbers included, is stored as text.
        StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE_REMINDERS + " (" + KEY_ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT");
        for (String column : COLUMNS) {
            sql.append(", ").append(column).append(" TEXT");
        }
        db.execSQL(sql.append(")").toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards every stored reminder.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_REMINDERS);
        onCreate(db);
    }

    private static ContentValues toValues(Reminder reminder) {
        // fields[i] goes to COLUMNS[i], so this array must keep the same fifteen entries in the
        // same order. A null getter result is stored as SQL NULL.
        String[] fields = {reminder.getTitle(), reminder.getmDateTime(), reminder.getmThingsType(),
                reminder.getmRemark(), reminder.getmDayType(), reminder.getmIsLunar(), reminder.getmLunarStr(),
                reminder.getmLunarMonth(), reminder.getmLunarDay(), reminder.getRepeat(), reminder.getRepeatNo(),
                reminder.getRepeatType(), reminder.getActive(), reminder.getmTextColor(), reminder.getmBackImage()};
        ContentValues values = new ContentValues();
        for (int i = 0; i < COLUMNS.length; i++) {
            values.put(COLUMNS[i], fields[i]);
        }
        return values;
    }

    private static Reminder toReminder(Cursor c) {
        // Index 0 is id and indexes 1..15 follow COLUMNS. This holds because the queries pass null
        // for the columns, meaning all columns in table order, and onCreate put id first.
        return new Reminder(c.getInt(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
                c.getString(5), c.getString(6), c.getString(7), c.getString(8), c.getString(9), c.getString(10),
                c.getString(11), c.getString(12), c.getString(13), c.getString(14), c.getString(15));
    }

    /**
     * Inserts a new row; SQLite gives it its id, whatever the reminder's own id is.
     */
    public int addReminder(Reminder reminder) {
        // insert() returns the new row id, or -1 on failure, and that value is passed on narrowed
        // to int.
        return (int) getWritableDatabase().insert(TABLE_REMINDERS, null, toValues(reminder));
    }

    /**
     * The reminder with this id, or null when there is none.
     */
    public Reminder getReminder(int id) {
        // The cursor is closed by try-with-resources; the helper keeps the database open.
        try (Cursor c = getReadableDatabase().query(TABLE_REMINDERS, null, KEY_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null)) {
            // id is the primary key, so at most one row matches and only the first is read.
            return c.moveToFirst() ? toReminder(c) : null;
        }
    }

    /**
     * Every reminder in id order, in a new list that the caller may change.
     */
    public List<Reminder> getAllReminders() {
        List<Reminder> reminders = new ArrayList<>();
        // All columns in table order, which toReminder() relies on, sorted by id and so in
        // insertion order.
        try (Cursor c = getReadableDatabase().query(TABLE_REMINDERS, null, null, null, null, null, KEY_ID)) {
            while (c.moveToNext()) {
                reminders.add(toReminder(c));
            }
        }
        return reminders;
    }

    public int updateReminder(Reminder reminder) {
        // Returns the number of rows changed: 0 when no row has this id, and in that case nothing
        // is inserted.
        return getWritableDatabase().update(TABLE_REMINDERS, toValues(reminder), KEY_ID + "=?",
                new String[]{String.valueOf(reminder.getID())});
    }

    public void deleteReminder(Reminder reminder) {
        // An id with no row deletes nothing.
        getWritableDatabase().delete(TABLE_REMINDERS, KEY_ID + "=?", new String[]{String.valueOf(reminder.getID())});
    }
}
