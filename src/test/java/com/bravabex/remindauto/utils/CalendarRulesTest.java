/*
 * Checks the calendar helpers against fixed dates. LunarCalendar converts between Gregorian dates
 * and lunar dates with their leap-month flag. ChineseCalendar writes a date as almanac text.
 * TimeUtils and DateFormatUtils count days and convert between millis, Date objects and the
 * patterns the callers use.
 */
package com.bravabex.remindauto.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bravabex.remindauto.datepicker.DateFormatUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalendarRulesTest {

    @Test
    public void lunarDatesTurnIntoGregorianAndBack() {
        // 2024 中秋节, 八月十五 = 2024-09-17
        assertArrayEquals(new int[]{2024, 8, 15, 0}, LunarCalendar.solarToLunar(2024, 9, 17));
        assertArrayEquals(new int[]{2024, 9, 17}, LunarCalendar.lunarToSolar(2024, 8, 15, false));
        // 2020-01-24 is 除夕 of 己亥 (lunar 2019-12-30), the next day 庚子 正月初一
        assertArrayEquals(new int[]{2019, 12, 30, 0}, LunarCalendar.solarToLunar(2020, 1, 24));
        assertArrayEquals(new int[]{2020, 1, 1, 0}, LunarCalendar.solarToLunar(2020, 1, 25));
    }

    @Test
    public void leapMonthIsFoundAndTakenOnlyWhenAsked() {
        assertEquals(4, LunarCalendar.leapMonth(2020));
        assertEquals(0, LunarCalendar.leapMonth(2021));
        // 2020-05-23 is 闰四月初一, 2020-04-23 四月初一
        assertArrayEquals(new int[]{2020, 4, 1, 1}, LunarCalendar.solarToLunar(2020, 5, 23));
        assertArrayEquals(new int[]{2020, 5, 23}, LunarCalendar.lunarToSolar(2020, 4, 1, true));
        assertArrayEquals(new int[]{2020, 4, 23}, LunarCalendar.lunarToSolar(2020, 4, 1, false));
        // the callers pass true for any month of a year that has a leap month
        assertArrayEquals(new int[]{2020, 9, 17}, LunarCalendar.lunarToSolar(2020, 8, 1, true));
    }

    @Test
    public void chineseCalendarTextReadsAsTheAlmanac() {
        // 2021-02-11 is 除夕 of 庚子, the last day before 辛丑
        assertEquals("庚子年（鼠年）12月30日", new ChineseCalendar(TimeUtils.StrToDate("2021-02-11 10:00:00")).toRemindAutoString());
        // The text reads: stem-branch year, the zodiac animal in parentheses, then the month and
        // day, with 闰 before a leap month.
        assertEquals("庚子年（鼠年）闰4月1日", new ChineseCalendar(TimeUtils.StrToDate("2020-05-23 00:00:00")).toRemindAutoString());
    }

    @Test
    public void dayCountsCrossMonthAndYearEnds() {
        // Text after the day, such as the trailing hour here, does not change the count. The
        // counts run across month and year ends.
        assertEquals(2, TimeUtils.getDaysOfTowDiffDate("2026-01-31 10", "2026-02-02"));
        assertEquals(3, TimeUtils.getDaysOfTowDiffDate("2026-12-30", "2027-01-02"));
        // Swapping the two arguments flips the sign of the count.
        assertEquals(-3, TimeUtils.getDaysOfTowDiffDate("2027-01-02", "2026-12-30"));
        // A first argument that is not a date gives 0.
        assertEquals(0, TimeUtils.getDaysOfTowDiffDate("农历", "2026-12-30"));
    }

    @Test
    public void datesAreWrittenAndReadInTheCallersFormats() {
        long millis = TimeUtils.StrToDate("2026-12-17 09:05:00").getTime();
        // With true, the output keeps hours and minutes but drops seconds.
        assertEquals("2026-12-17 09:05", DateFormatUtils.long2Str(millis, true));
        assertEquals("2026-12-17 09:05:00", TimeUtils.dateToTimeComplete(millis));
        assertEquals("2026年12月17日", TimeUtils.DateToStr(TimeUtils.StrToDate("2026-12-17 09:05:00")));
        // StrToDate needs the time part: a string with only the date gives null.
        assertNull(TimeUtils.StrToDate("2026-12-17"));
    }
}
