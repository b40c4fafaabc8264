/*
 * Static helpers for cutting and replacing text, and for testing years and Calendar months against
 * the current date.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

public final class Util
{
  public static String truncate(String text, int length)
  {
    String str = null;
    // Length is clamped to the text, so truncate("ab", 5) gives "ab"; a length of 0 returns the
    // whole text, not an empty string.
    if (length > text.length())
      length = text.length();
    if (length == 0)
      str = text;
    else
      str = text.substring(0, length);
    return str;
  }

  public static boolean isCurrentMonthYear(Calendar calendar)
  {
    boolean isEquals = false;
    try
    {
      Calendar date = Calendar.getInstance();
      date.setTime(new Date(System.currentTimeMillis()));
      // Field 2 is MONTH and field 1 is YEAR, so both must match the current ones; an exception
      // leaves the result false.
      if ((date.get(2) == calendar.get(2)) && (date.get(1) == calendar.get(1)))
        isEquals = true;
    }
    catch (Exception e)
    {
    }
    return isEquals;
  }

  public static boolean isLeapYear(int year)
  {
    boolean leapYear = false;
    try
    {
      if (((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0))
        leapYear = true;
    }
    catch (Exception e)
    {
      leapYear = false;
    }
    return leapYear;
  }

  public static boolean isCurrentOrPreviousMonth(Calendar calendar)
  {
    boolean isEquals = false;
    try
    {
      Calendar date = Calendar.getInstance();
      date.setTime(new Date(System.currentTimeMillis()));
      int meseAttuale = date.get(2);
      // January is month 0, so its previous month wraps to 11 of the prior year.
      int mesePrecedente = meseAttuale == 0 ? 11 : meseAttuale - 1;
      int anno = date.get(1);
      int annoMesePrecedente = meseAttuale == 0 ? anno - 1 : anno;
      if (((meseAttuale == calendar.get(2)) && (anno == calendar.get(1))) || ((mesePrecedente == calendar.get(2)) && (annoMesePrecedente == calendar.get(1))))
        isEquals = true;
    }
    catch (Exception e)
    {
    }
    return isEquals;
  }

  public static String replaceAll(String source, String target, String replacement)
  {
    String str = "";
    try
    {
      StringBuffer buffer = new StringBuffer();
      // Each pass keeps the text before the match plus the replacement and continues after the
      // match, so replaceAll("a,b", ",", ";") gives "a;b"; on an exception an empty string is
      // returned.
      int i = source.indexOf(target);
      while (i != -1)
      {
        buffer.append(source.substring(0, i)).append(replacement);
        source = source.substring(i + target.length());
        i = source.indexOf(target);
      }
      buffer.append(source);
      str = buffer.toString();
    }
    catch (Exception e)
    {
    }
    return str;
  }
}
