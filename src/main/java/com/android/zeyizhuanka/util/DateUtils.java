/*
 * Checks and formats dates held as text, mostly in the zero-padded "yyyy-MM-dd HH:mm:ss" form, by
 * formatting the current time the same way and comparing the strings. Zero-padded text sorts in
 * calendar order, so String.compareTo works as a date comparison. A second group of methods cuts
 * fixed character positions out of such strings to build Chinese labels. formatRelativeTime ties
 * these together: it checks the length, then tests today and then this year, and picks a label.
 * The other methods work on Date values through Calendar or plain millisecond arithmetic.
 */
package com.android.zeyizhuanka.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateUtils {
    /**
     * Moves now back by days whole 24-hour periods, formats the result as yyyy-MM-dd and compares
     * the text, so day must use the same zero-padded form. A days value of 0 tests for today, and
     * a negative value looks forward.
     */
    public static boolean isExactlyDaysAgo(String day, int days) {
        Date date = new Date();
        // The product is computed in long, as days above 24 would overflow int (25 * 86,400,000
        // exceeds Integer.MAX_VALUE).
        date = new Date(date.getTime() - 24L * days * 60 * 60 * 1000);
        String formatted = DateFormat.format("yyyy-MM-dd", date).toString();
        return formatted.compareTo(day) == 0;
    }

    public static String formatCurrentDate(String pattern) {
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        return format.format(date);
    }

    /**
     * Builds the seven dates from today onward as yyyyMMdd and returns the one at position, so 0
     * is today and 6 is six days ahead. Any other position throws IndexOutOfBoundsException. The
     * int product stays in range, because 6 days is 518,400,000 ms.
     */
    public static String getRecentDate(int position){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        Date today = new Date();

        today.getDay();
        List<String> dateList = new ArrayList<String>();
        Long nowLong = today.getTime();
        for (int index=0;index<7;index++){
            Date thisDate = new Date();
            thisDate.setTime(nowLong+index*24*60*60*1000);
            dateList.add(simpleDateFormat.format(thisDate));
        }
        return dateList.get(position);
    }

    /**
     * Only the length is checked: any non-blank string of exactly 19 characters passes, which is
     * the length of "yyyy-MM-dd HH:mm:ss". The substring calls in formatRelativeTime rely on that
     * length.
     */
    public static boolean isValidDateTime(String dateTime) {
        return StringUtils.isNullOrBlank(dateTime) ? false : dateTime.length() == 19;
    }

    /**
     * For example, "2023-03-04" compared on 2023-03-05 gives true; today itself and later days
     * give false.
     */
    public static boolean isBeforeToday(String day) {
        String today = DateFormat.format("yyyy-MM-dd", new Date()).toString();
        return today.compareTo(day) > 0;
    }

    public static boolean isToday(String day) {
        String today = DateFormat.format("yyyy-MM-dd", new Date()).toString();
        return today.compareTo(day) == 0;
    }

    public static boolean isThisYear(String year) {
        String thisYear = DateFormat.format("yyyy", new Date()).toString();
        return thisYear.compareTo(year) == 0;
    }

    /**
     * True when day falls strictly before the date days ago, so with days 3 on 2023-03-05 the day
     * "2023-03-01" passes and "2023-03-02" does not.
     */
    public static boolean isOlderThanDaysAgo(String day, int days) {
        Date date = new Date();
        // Computed in long, as in isExactlyDaysAgo.
        date = new Date(date.getTime() - 24L * days * 60 * 60 * 1000);
        String formatted = DateFormat.format("yyyy-MM-dd", date).toString();
        return formatted.compareTo(day) > 0;
    }

    public static String formatDate(Date date, String format) {
        SimpleDateFormat df = new SimpleDateFormat(format, Locale.getDefault());
        return df.format(date);
    }
    public static long getDaysElapsed(Date oldTime) {
        // Both times add 8 hours before dividing into days, so both are counted in UTC+8 days.
        long oldDays = (oldTime.getTime() / 1000 / 60 / 60 + 8) / 24;
        long newDays = (new Date().getTime() / 1000 / 60 / 60 + 8) / 24;
        // For example, 23:00 UTC+8 yesterday against 01:00 today gives 1, although only two hours
        // have passed.
        return newDays - oldDays;
    }

    /**
     * Counts the hour boundaries crossed rather than full hours, so 10:59 to 11:01 gives 1.
     */
    public static long getHoursElapsed(Date oldTime) {
        long oldHours = oldTime.getTime() / 1000 / 60 / 60;
        long newHours = new Date().getTime() / 1000 / 60 / 60;
        return newHours - oldHours;
    }
    public static boolean isWeekend(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) || (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
    }

    /**
     * Calendar.add carries into the month and year, so Jan 31 plus 1 gives Feb 1, and a negative
     * count goes back.
     */
    public static Date addDays(Date date, int count) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, count);

        return cal.getTime();
    }

    /**
     * dateTime must contain a space, and a colon after it. The label keeps the leading space and
     * drops the seconds, so "2023-03-05 14:30:15" on that day gives "今天 14:30". Future dates fall
     * through and are returned unchanged.
     */
    public static String formatRelativeDay(Context context, String dateTime) {
        Date now = new Date();
        String today = DateFormat.format("yyyy-MM-dd", now).toString();
        String yesterday = DateFormat.format("yyyy-MM-dd", addDays(now, -1)).toString();
        int compareTo = today.compareTo(dateTime.substring(0, dateTime.indexOf(" ")));
        String result;
        // Only the day before today is labelled 昨天; older dates are returned as given.
        if (compareTo > 0 && yesterday.equals(dateTime.substring(0, dateTime.indexOf(" ")))) {
            result = "昨天" + dateTime.substring(dateTime.indexOf(" "), dateTime.lastIndexOf(":"));
        } else if (compareTo == 0) {
            result = "今天" + dateTime.substring(dateTime.indexOf(" "), dateTime.lastIndexOf(":"));
        } else {
            result = dateTime;
        }

        return result;
    }

    /**
     * Uses the formatter's own calendar, so the formatted value is the shifted date. For example,
     * 2023-01-01 with months 2 gives 2023-03-02.
     */
    public static String formatDateAfterMonths(Date date, int months) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = format.getCalendar();
        calendar.setTime(date);
        // A month is taken as exactly 30 days.
        calendar.add(Calendar.DATE, months * 30);
        return format.format(calendar.getTime());
    }

    /**
     * Reads fixed positions, so input must start with "yyyy-MM-dd HH:mm": "2023-03-05 14:30:15"
     * gives "2023年3月5日 14:30".
     */
    public static String formatChineseDateTime(String dateTime) {
        return dateTime.substring(0, 4) + "年" + formatChineseMonthDay(dateTime) + " " + dateTime.substring(11, 16);
    }

    public static String formatChineseMonthDay(String dateTime) {
        String month = dateTime.substring(5, 7);
        String day = dateTime.substring(8, 10);
        // A leading zero is dropped by keeping only the second digit, so "03" becomes "3" and "12"
        // stays "12".
        return (month.startsWith("0") ? dateTime.substring(6, 7) : month) + "月" + (day.startsWith("0") ? dateTime.substring(9, 10) : day) + "日";
    }

    public static String formatYearAndMonthDay(String dateTime) {
        // "2023-03-05" gives "2023年3月5日".
        return dateTime.substring(0, 4) + "年" + formatChineseMonthDay(dateTime) ;
    }

    /**
     * Invalid input gives "". Today gives only "HH:mm", this year gives "3月5日", and other years
     * give the full date with the year.
     */
    public static String formatRelativeTime(String dateTime) {
        if (!isValidDateTime(dateTime)) {
            return "";
        } else if (isToday(dateTime.substring(0, 10))) {
            return dateTime.substring(11, 16);
        } else {
            return isThisYear(dateTime.substring(0, 4)) ? formatChineseMonthDay(dateTime) : formatYearAndMonthDay(dateTime);
        }
    }
}
