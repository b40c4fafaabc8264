/*
 * Checks the rules beneath the screens directly: fixed-point arithmetic, the record filters and
 * comparators acting on serialized movements and wallets, grouping a month's movements by
 * category, and the month and date helpers. The MIDlet is started once for the class. Apart from
 * the grouping test, each test builds its records in memory with movement() and never stores them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on: fixed point, filters and comparators, grouping, dates. */
public class RulesTest {

    @BeforeClass
    public static void start() throws Exception {
        // Starts the MIDlet once for the whole class, on empty stores, so the grouping test can
        // open a record store.
        Phone.fresh();
    }

    static Calendar day(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // Sets the time to 12:00:00; milliseconds keep whatever Calendar.getInstance gave.
        c.set(year, month, day, 12, 0, 0);
        return c;
    }

    /**
     * Serializes a movement with only its description, amount and timestamp set, the form that the
     * filters and comparators read.
     */
    static byte[] movement(String category, String amount, Calendar when) throws Exception {
        Movement m = new Movement();
        m.setDescription(category);
        m.setAmount(FixedPoint.parse(amount));
        m.setTimestamp(when.getTime().getTime());
        return m.toBytes();
    }

    @Test
    public void fixedPointParsesFormatsMultipliesAndDivides() {
        assertEquals(25165824, FixedPoint.parse("1.5"));
        assertEquals(FixedPoint.fromLong(12), FixedPoint.parse("12"));
        // A leading dot parses; 2.996 rounds to 3.00 at two decimals, while toDecimalString drops
        // the fraction toward zero, so -7.9 gives -7.
        assertEquals("0.50", FixedPoint.formatWithDecimals(FixedPoint.parse(".5"), 2));
        assertEquals("-2.25", FixedPoint.formatWithDecimals(FixedPoint.parse("-2.25"), 2));
        assertEquals("3.00", FixedPoint.formatWithDecimals(FixedPoint.parse("2.996"), 2));
        assertEquals("-7", FixedPoint.toDecimalString(FixedPoint.parse("-7.9")));
        // multiply and divide keep signs: 1.5 × -2.5 = -3.75 and -7.5 / 2.5 = -3.
        assertEquals("1.50", FixedPoint.formatWithDecimals(FixedPoint.multiply(FixedPoint.parse("3"), FixedPoint.parse("0.5")), 2));
        assertEquals("-3.75", FixedPoint.formatWithDecimals(FixedPoint.multiply(FixedPoint.parse("1.5"), FixedPoint.parse("-2.5")), 2));
        assertEquals(FixedPoint.fromLong(2), FixedPoint.divide(FixedPoint.parse("1"), FixedPoint.parse("0.5")));
        assertEquals("-3.00", FixedPoint.formatWithDecimals(FixedPoint.divide(FixedPoint.parse("-7.5"), FixedPoint.parse("2.5")), 2));
        // Reaching assertTrue(false) means divide returned despite a zero divisor, which fails the
        // test.
        try {
            FixedPoint.divide(FixedPoint.fromLong(1), 0);
            assertTrue(false);
        } catch (ArithmeticException e) {
            // a zero divisor throws
        }
    }

    @Test
    public void dateFiltersMatchTheMonthTheDayOrARangeOfDays() throws Exception {
        byte[] record = movement("Movie", "-1", day(2026, Calendar.MARCH, 5));
        // Traced from the asserts on a March 5, 2026 record: with 1 the filter matches any day of
        // the same month and year, with 3 only the same day, with 2 even a date in 1999, and with
        // 7 nothing.
        assertTrue(new TransactionRecordFilter(day(2026, Calendar.MARCH, 28), 1).matches(record));
        assertFalse(new TransactionRecordFilter(day(2025, Calendar.MARCH, 5), 1).matches(record));
        assertTrue(new TransactionRecordFilter(day(2026, Calendar.MARCH, 5), 3).matches(record));
        assertFalse(new TransactionRecordFilter(day(2026, Calendar.MARCH, 6), 3).matches(record));
        assertTrue(new TransactionRecordFilter(day(1999, Calendar.JULY, 1), 2).matches(record));
        Calendar start = day(2026, Calendar.MARCH, 5);
        start.set(Calendar.HOUR_OF_DAY, 23);
        // A start at 23:00 on March 5 still takes the noon record, so the range start is compared
        // by day, not by time.
        assertTrue(new TransactionRecordFilter(start, day(2026, Calendar.MARCH, 5)).matches(record));
        assertFalse(new TransactionRecordFilter(day(2026, Calendar.MARCH, 6), day(2026, Calendar.APRIL, 1)).matches(record));
        assertFalse(new TransactionRecordFilter(day(2026, Calendar.MARCH, 5), 7).matches(record));
    }

    @Test
    public void textFiltersMatchTheWholeCategoryAndNamesIgnoreCase() throws Exception {
        byte[] record = movement("Movie", "-1", day(2026, Calendar.MARCH, 5));
        // With 1 the category must match whole and in the same case; with 3 a longer name fails;
        // with 2 even the text "x" matches.
        assertTrue(new TransactionRecordFilter("Movie", 1).matches(record));
        assertFalse(new TransactionRecordFilter("movie", 1).matches(record));
        assertFalse(new TransactionRecordFilter("Movies", 3).matches(record));
        assertTrue(new TransactionRecordFilter("x", 2).matches(record));
        byte[] wallet = new Category("Credit Card").serialize();
        // Wallet names match ignoring case but only in full, so "Credit" alone fails.
        assertTrue(new NameRecordFilter("CREDIT card").matches(wallet));
        assertFalse(new NameRecordFilter("Credit").matches(wallet));
    }

    @Test
    public void comparatorsOrderByDateCategoryAmountOrNameEitherWay() throws Exception {
        // a is earlier, in Movie, and lower at -5; b is later, in Gasoline, at -1.
        byte[] a = movement("Movie", "-5", day(2026, Calendar.MARCH, 5));
        byte[] b = movement("Gasoline", "-1", day(2026, Calendar.MARCH, 6));
        // Field 0 orders by date, 1 by category name and 2 by amount, and false reverses the
        // result. A field out of range, such as 9, makes every pair compare equal.
        assertEquals(-1, new RecordSortComparator(0, true).compare(a, b));
        assertEquals(1, new RecordSortComparator(0, false).compare(a, b));
        assertEquals(1, new RecordSortComparator(1, true).compare(a, b));
        assertEquals(-1, new RecordSortComparator(1, false).compare(a, b));
        assertEquals(-1, new RecordSortComparator(2, true).compare(a, b));
        assertEquals(1, new RecordSortComparator(2, false).compare(a, b));
        assertEquals(0, new RecordSortComparator(2, true).compare(a, a));
        assertEquals(0, new RecordSortComparator(9, true).compare(a, b));
        Wallet cash = new Wallet();
        cash.setName("Cash");
        Wallet card = new Wallet();
        card.setName("Credit Card");
        // Cash sorts before Credit Card by name, and UtfRecordComparator likewise puts the card
        // after cash.
        assertEquals(-1, new PortfolioRecordComparator(1, true).compare(cash.serialize(), card.serialize()));
        assertEquals(1, new PortfolioRecordComparator(1, false).compare(cash.serialize(), card.serialize()));
        assertEquals(1, new UtfRecordComparator().compare(card.serialize(), cash.serialize()));
    }

    @Test
    public void groupingAveragesEachCategoryOfTheMonth() throws Exception {
        // Adds five movements dated now and one dated a year back, all in the store of portfolio
        // 1.
        MovementStore store = MovementStore.forPortfolio(1);
        Calendar now = Calendar.getInstance();
        String[][] rows = {{"Movie", "-4"}, {"Gasoline", "-30"}, {"Movie", "-8"}, {"Gasoline", "-10"}, {"Bread", "-1"}};
        for (int i = 0; i < rows.length; i++) {
            Movement m = Movement.fromBytes(movement(rows[i][0], rows[i][1], now));
            store.addRecord(m);
        }
        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        store.addRecord(Movement.fromBytes(movement("Bread", "-100", lastYear)));
        ReportFilter filter = new ReportFilter();
        // Kind 2 makes queryGrouped average each category, and the number of movements in each
        // group comes back through getKind.
        filter.setKind(2);
        Vector average = store.queryGrouped(filter);
        // Only this month counts, so last year's -100 Bread is left out and Bread averages -1 over
        // 1 movement. Movie averages (-4 + -8) / 2 = -6, and Gasoline averages (-30 + -10) / 2 =
        // -20.
        assertEquals(3, average.size());
        // The expected rows run from the lowest average up.
        String[] expected = {"Gasoline -20.00 2", "Movie -6.00 2", "Bread -1.00 1"};
        for (int i = 0; i < 3; i++) {
            Movement m = (Movement) average.elementAt(i);
            assertEquals(expected[i], m.getDescription() + " "
                + FixedPoint.formatWithDecimals(m.getAmount(), 2) + " " + m.getKind());
        }
    }

    @Test
    public void monthsAndLeapYears() {
        // Leap years follow the Gregorian rule: 1900 is not one, but 2000 is.
        assertTrue(Util.isLeapYear(2024));
        assertTrue(Util.isLeapYear(2000));
        assertFalse(Util.isLeapYear(1900));
        assertFalse(Util.isLeapYear(2026));
        Calendar month = Calendar.getInstance();
        assertTrue(Util.isCurrentMonthYear(month));
        // One month back still counts as the current or previous month; two months back does not.
        month.add(Calendar.MONTH, -1);
        assertFalse(Util.isCurrentMonthYear(month));
        assertTrue(Util.isCurrentOrPreviousMonth(month));
        month.add(Calendar.MONTH, -1);
        assertFalse(Util.isCurrentOrPreviousMonth(month));
        // Going back eleven more months, 13 in all, lands on last year's previous month, which is
        // refused, so the year is compared as well.
        month.add(Calendar.MONTH, 1 - 12);
        assertFalse(Util.isCurrentOrPreviousMonth(month));
        // Replacement scans left to right without overlap: "aaa" with "aa" gives "b" followed by
        // the leftover "a".
        assertEquals("ba", Util.replaceAll("aaa", "aa", "b"));
        // truncate keeps that many leading characters, even when that cuts a number down to its
        // sign.
        assertEquals("-", Util.truncate("-12", 1));
    }

    @Test
    public void datesFormatAndParseDayOrMonthFirst() {
        Date date = day(2026, Calendar.MARCH, 5).getTime();
        // Both formats write the day and month without padding; the boolean passed to parseDate
        // says whether the text is month first.
        assertEquals("5/3/2026", DateUtil.formatDayFirst(date));
        assertEquals("3/5/2026", DateUtil.formatMonthFirst(date));
        assertEquals("5/3/2026", DateUtil.formatDayFirst(DateUtil.parseDate("5/3/2026", false)));
        assertEquals("5/3/2026", DateUtil.formatDayFirst(DateUtil.parseDate("3/5/2026", true)));
        // padTwoDigits adds a leading zero only to a single digit.
        assertEquals("07", DateUtil.padTwoDigits("7"));
        assertEquals("12", DateUtil.padTwoDigits("12"));
    }
}
