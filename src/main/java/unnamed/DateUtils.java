/*
 * Builds date strings for the current day and nearby periods from Calendar with Locale.CHINA
 * patterns, and turns a 'yyyy-MM' string into a short year-month label.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Offset 0 gives today as yyyy-MM-dd, 1 gives yesterday as yyyy-MM-dd, 3 gives last month as
     * yyyy-MM, and any other value, 2 included, gives the current month as yyyy-MM.
     */
    public static String getDateByOffset(int offset) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format = null;
        switch (offset) {
            case 0:
                format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                break;
            case 1:
                format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                calendar.add(Calendar.DATE, -offset);
                break;
            case 3:
                format = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
                calendar.setTime(new Date());
                // In January this rolls back to December of the previous year.
                calendar.add(Calendar.MONTH, -1);
                break;
            default:
                format = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
                break;
        }
        return format.format(calendar.getTime());
    }

    /**
     * 当前月份的字符串表达
     */
    public static String getCurrentMonthString() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
        return format.format(calendar.getTime());
    }

    /**
     * Keeps the last two digits of the year and drops the month's leading zero, so a four-digit
     * year ending in 23 with month 07 becomes '23年7月'. Input without '-' or with a non-numeric
     * month throws.
     */
    public static String formatMonthLabel(String input) {
        String[] str = input.split("-");
        String year = str[0].substring(str[0].length() - 2);
        int month = Integer.parseInt(str[1]);
        return String.format(Locale.CHINA, "%s年%d月", year, month);
    }
}
