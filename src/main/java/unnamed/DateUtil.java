/*
 * Converts between Date values and slash-separated day, month and year strings in either day-first
 * or month-first order, and pads one-character strings with a leading zero. All fields come from
 * the default Calendar, so they use the default time zone.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

public final class DateUtil {

    /**
     * Formatta la data nel formato giorno/mese/anno, aggiungendo il separatore /.
     * 
     * @param aDate la data da formattare
     */
    public static String formatDayFirst(Date aDate) {
        // Calendar.MONTH counts from 0, hence the +1 below. No field is zero-padded, so 5 March
        // 2024 becomes "5/3/2024".
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(aDate);
        String year = String.valueOf(calendar.get(Calendar.YEAR));
        String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        String result = new StringBuffer().append(day).append("/").append(month).append("/")
            .append(year).toString();
        return result;
    }

    public static Date parseDate(String aDate, boolean isEng) {
        // Holds the current date and time, which is what a failed parse returns.
        Date date = new Date();
        try {
            int slashIndex = 0;
            int startIndex = 0;
            // The text is split at the first two slashes, and everything after the second one is
            // the year. A missing slash gives index -1, and substring then throws, so the catch
            // returns the current date.
            slashIndex = aDate.indexOf("/");
            String firstPart = aDate.substring(0, slashIndex);
            startIndex = slashIndex + 1;
            slashIndex = aDate.indexOf("/", startIndex);
            String secondPart = aDate.substring(startIndex, slashIndex);
            aDate.indexOf("/", slashIndex + 1);
            String yearPart = aDate.substring(slashIndex + 1);
            Calendar calendar = Calendar.getInstance();
            // With isEng true, "3/14/2024" gives day 14 and month index 2 (March). With isEng
            // false, "14/3/2024" gives the same date.
            calendar.set(Calendar.DATE, isEng ? Integer.parseInt(secondPart)
                                                 : Integer.parseInt(firstPart));
            calendar.set(Calendar.MONTH, isEng ? Integer.parseInt(firstPart) - 1
                                                 : Integer.parseInt(secondPart) - 1);
            calendar.set(Calendar.YEAR, Integer.parseInt(yearPart));
            // The Calendar started at the current instant, so the result keeps the current time of
            // day.
            date = calendar.getTime();
            return date;
        } catch (Exception ex) {
            System.err.println(new StringBuffer().append("Format.parseStringToDate( String date, boolean isEng ): ")
                .append(ex.getMessage()).toString());
        }
        return date;
    }

    /**
     * Formatta la data nel formato mese/giorno/anno, aggiungendo il separatore /.
     * 
     * @param aDate la data da formattare
     */
    public static String formatMonthFirst(Date aDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(aDate);
        String year = String.valueOf(calendar.get(Calendar.YEAR));
        String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        String result = new StringBuffer().append(month).append("/").append(day).append("/")
            .append(year).toString();
        return result;
    }

    public static String padTwoDigits(String aValue) {
        String result = aValue;
        // Only a length of exactly 1 is padded, so "7" becomes "07" while "" and "123" come back
        // unchanged.
        if (aValue.length() == 1) {
            result = new StringBuffer().append("0").append(aValue).toString();
        }
        return result;
    }
}
