/*
 * Runs the Statistics wizard through its period, wallet and report-kind steps, then checks the
 * report rows it shows on a MovementsCanvas. Each row is read from the canvas's items as a
 * category name and a two-decimal amount, with rows joined by '|'.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.DateField;

import org.junit.Test;

/** The Statistics wizard: rows grouped by category. */
public class ReportTest {

    static String rows(MovementsCanvas report) throws Exception {
        Vector items = (Vector) Phone.field(report, "items");
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < items.size(); i++) {
            Movement m = (Movement) items.elementAt(i);
            sb.append(i > 0 ? "|" : "").append(m.getDescription()).append(' ')
                .append(FixedPoint.formatWithDecimals(m.getAmount(), 2));
        }
        return sb.toString();
    }

    /**
     * Covers the first wizard step, picking the period; finish covers the wallet and report-kind
     * steps and returns the report.
     */
    static void start(String period) throws Exception {
        Phone.fire("Statistics");
        Phone.await(WizardForm.class);
        Phone.pick("Select Period", period);
        Phone.fire("Next");
    }

    static MovementsCanvas finish(String wallet, String kind) throws Exception {
        Phone.await(WizardForm.class);
        Phone.pick("Select Payment", wallet);
        Phone.fire("Next");
        Phone.await(WizardForm.class);
        Phone.pick("Select Report", kind);
        Phone.fire("Next");
        return Phone.await(MovementsCanvas.class);
    }

    @Test
    public void monthlyTotalsSumEachCategory() throws Exception {
        Phone.fresh();
        Phone.openWallet(0);
        Phone.addMovement("5", "Movie");
        Phone.addMovement("30", "Gasoline");
        Phone.addMovement("7", "Movie");
        start("Monthly");
        MovementsCanvas report = finish("Cash", "by Totals");
        // The two Movie movements, -5 and -7, sum into a single -12.00 row.
        assertEquals("Gasoline -30.00|Movie -12.00", rows(report));
        Object total = Phone.field(report, "total");
        // Pressing LEFT on the report changes neither the total nor the rows.
        Phone.game(Canvas.LEFT);
        assertEquals(total, Phone.field(report, "total"));
        assertEquals("Gasoline -30.00|Movie -12.00", rows(report));
    }

    @Test
    public void aCustomRangeCountsUnitsWithinItsDays() throws Exception {
        Phone.fresh();
        Phone.openWallet(0);
        Phone.insert("5");
        Phone.pick("Category", "Movie");
        Phone.fire("Ok");
        // The 5 is scheduled for two months, so it exists this month and in each of the next two;
        // the 9 exists only this month.
        MovementTest.saveScheduled("2");
        Phone.addMovement("9", "Gasoline");
        start("Custom");
        Phone.await(WizardForm.class);
        // The range runs from the 1st of next month to the 1st of the month three months ahead. It
        // therefore holds the two later Movie copies but neither of this month's movements.
        Calendar from = Calendar.getInstance();
        from.add(Calendar.MONTH, 1);
        from.set(Calendar.DAY_OF_MONTH, 1);
        Calendar to = (Calendar) from.clone();
        to.add(Calendar.MONTH, 2);
        ((DateField) Phone.item("Start Date")).setDate(from.getTime());
        ((DateField) Phone.item("Stop Date")).setDate(to.getTime());
        Phone.fire("Next");
        // by Units puts the count in brackets after the category and sums the amounts: 2 copies of
        // -5 give -10.00.
        assertEquals("Movie(2) -10.00", rows(finish("Cash", "by Units")));
    }
}
