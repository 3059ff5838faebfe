/*
 * Fixed-input checks on StaticMethods: both date-only formats, the round trip through
 * StringToDate, display and notification strings, calendar-day differences and 12-hour times.
 */
package com.galdero.booking.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;

/** The date and time rules that the booking, history and notification screens rest on. */
public class StaticMethodsTest {

    @Test
    public void datesAreWrittenAndReadBackInTheServersFormats() {
        Calendar day = Calendar.getInstance();
        // clear() zeroes every field first, so after the hour is set to 11 the time equals exactly
        // what StringToDate reads from the appended 11:00:00.
        day.clear();
        day.set(2024, Calendar.MARCH, 5);
        assertEquals("2024-03-05", StaticMethods.dateFull(day.getTime()));
        assertEquals("05-03-2024", StaticMethods.dateFullddmmyyyy(day.getTime()));
        // callers append a time to dateFull and parse it back
        day.set(Calendar.HOUR_OF_DAY, 11);
        assertEquals(day.getTime(), StaticMethods.StringToDate(StaticMethods.dateFull(day.getTime()) + " 11:00:00"));
        assertEquals("05 Mar 2024", StaticMethods.OneDayTime("2024-03-05 11:00:00"));
        assertEquals("05 Mar 2024", StaticMethods.dateToStringReview("2024-03-05 20:30:00"));
        assertEquals("05 Mar 2024, 8:30 pm", StaticMethods.dateForNotification("2024-03-05 20:30:00"));
        // Text that is not a date comes back from OneDayTime unchanged.
        assertEquals("soon", StaticMethods.OneDayTime("soon"));
    }

    @Test
    public void dayDifferencesCountCalendarDaysNotHours() {
        // Noon to 10:00 two days later is 46 hours, under two whole days, yet counts 2; thirteen
        // hours within one day count 0.
        assertEquals(2, StaticMethods.diffOfTwoDate("2024-03-01 12:00:00", "2024-03-03 10:00:00"));
        assertEquals(0, StaticMethods.diffOfTwoDate("2024-03-01 09:00:00", "2024-03-01 22:00:00"));
        // across the end of a month and of a leap February
        assertEquals(1, StaticMethods.diffOfTwoDate("2024-02-29 11:00:00", "2024-03-01 10:00:00"));
        // A null first date gives 0 rather than an exception.
        assertEquals(0, StaticMethods.diffOfTwoDate(null, "2024-03-01 10:00:00"));
    }

    @Test
    public void timesOnTheTwelveHourClock() {
        assertEquals("9:00 am", StaticMethods.timeTo12AM("09:00"));
        assertEquals("12:00 pm", StaticMethods.timeTo12AM("12:00:00"));
        assertEquals("11:59 pm", StaticMethods.timeTo12AM("23:59"));
    }
}
