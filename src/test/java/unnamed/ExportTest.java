/*
 * Exercises export to and import from files under the emulated c/ root through the wizard, then
 * reads or writes those files directly with java.nio. wizard, folderC and threeMovements are
 * shared helpers that the e-mail tests also use. importFile writes a CSV into c/ and returns the
 * alert text the import ends with.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Vector;

import javax.microedition.lcdui.TextBox;

import org.junit.Test;

/** Export/Import to and from the JSR-75 file root c/. */
public class ExportTest {

    static File root() {
        // Phone.home joined with this relative path is where the files of the c/ root land on
        // disk.
        return new File(Phone.home, ".microemulator/filesystem/c");
    }

    /** From a wallet's movements, through the wizard's pages up to the format page's Next. */
    static void wizard(String operation, String target, String format, String separator) throws Exception {
        Phone.fire("Export/Import");
        Phone.await(ExportWizardForm.class);
        Phone.pick("Select Operation", operation);
        Phone.fire("Next");
        // A null target skips the target and period pages, as the Import path has neither; an
        // export always picks Monthly.
        if (target != null) {
            Phone.await(ExportWizardForm.class);
            Phone.pick("Export", target);
            Phone.fire("Next");
            Phone.await(ExportWizardForm.class);
            Phone.pick("Select Period", "Monthly");
            Phone.fire("Next");
        }
        Phone.await(ExportWizardForm.class);
        Phone.pick("Select Format", format);
        Phone.pick("Select CSV separator", separator);
        Phone.fire("Next");
    }

    /** In the file browser, opens the folder c/. */
    static void folderC() throws Exception {
        Phone.await(Exporter.class);
        // Waits for c/ to be listed before choosing it, then for .. to appear as the sign that the
        // folder has opened.
        Phone.listed("c/");
        Phone.choose("c/");
        Phone.listed("..");
    }

    static void threeMovements() throws Exception {
        Phone.fresh();
        Phone.openWallet(0);
        Phone.addMovement("5", "Movie");
        Phone.addMovement("30", "Gasoline");
        // The star in 12* makes this movement positive: the exported lines show -5.00 and -30.00
        // but 12.00.
        Phone.addMovement("12*", "Various");
    }

    @Test
    public void exportWritesTheMonthAsCsvIntoTheChosenFolder() throws Exception {
        threeMovements();
        // The file is deleted first, so Create File always makes it fresh.
        new File(root(), "out.csv").delete();
        wizard("Export", "File", "Csv", "(;)");
        folderC();
        Phone.fire("Create File");
        Phone.await(TextBox.class);
        Phone.type(null, "out.csv");
        Phone.fire("Create");
        Phone.await(ExportWizardForm.class);
        Phone.fire("Export");
        assertEquals("Export completed", Phone.alert());
        Phone.await(MovementsCanvas.class);
        String today = DateUtil.formatDayFirst(Calendar.getInstance().getTime());
        java.util.List<String> lines = Files.readAllLines(new File(root(), "out.csv").toPath(), StandardCharsets.UTF_8);
        assertEquals(4, lines.size());
        assertEquals("Date;Category;Amount;Currency;Payee;Notes;Quantity", lines.get(0));
        // Lines are checked with contains, so the test does not fix their order. Each row ends
        // ;;;1 for the empty payee and notes and a quantity of 1.
        assertTrue(lines.contains(today + ";Movie;-5.00;\u20ac;;;1"));
        assertTrue(lines.contains(today + ";Gasoline;-30.00;\u20ac;;;1"));
        assertTrue(lines.contains(today + ";Various;12.00;\u20ac;;;1"));
    }

    @Test
    public void aFileNameMustBeGivenWithTheFormatsExtension() throws Exception {
        threeMovements();
        wizard("Export", "File", "Csv", "(,)");
        folderC();
        Phone.fire("Create File");
        Phone.await(TextBox.class);
        // A blank name and a name without .csv are both refused with an alert, and no file is
        // written for the refused name.
        Phone.type(null, " ");
        Phone.fire("Create");
        assertEquals("File Name is empty. Please provide file name!", Phone.alert());
        Phone.await(TextBox.class);
        Phone.type(null, "out.txt");
        Phone.fire("Create");
        assertEquals("File format must be .CSV!", Phone.alert());
        Phone.await(TextBox.class);
        assertFalse(new File(root(), "out.txt").exists());
        // Two Backs lead from the text box through the file browser to the wizard's format page.
        Phone.fire("Back");
        Phone.await(Exporter.class);
        Phone.fire("Back");
        Phone.await(ExportWizardForm.class);
        Phone.item("Select Format");
    }

    static String importFile(String text) throws Exception {
        Phone.fresh();
        Phone.openWallet(0);
        // mkdirs makes sure c/ exists before the file is written.
        root().mkdirs();
        Files.write(new File(root(), "in.csv").toPath(), text.getBytes(StandardCharsets.UTF_8));
        // A null target takes the import path through the wizard, with ';' as the separator.
        wizard("Import", null, "Csv", "(;)");
        folderC();
        Phone.listed("in.csv");
        Phone.choose("in.csv");
        return Phone.alert();
    }

    @Test
    public void importStoresEachGoodRowAsAMovementOfTheWallet() throws Exception {
        String today = DateUtil.formatDayFirst(Calendar.getInstance().getTime());
        String report = importFile("Date;Category;Amount;Currency;Payee;Notes;Quantity\n"
            + today + ";Movie;-5.00;\u20ac;Cinema;film;2\n"
            + today + ";Gasoline;-30.5\n"
            + today + ";Various;12.00;$;;;1\r\n"
            + today + ";Movie;-1.25;\u20ac;;;1\n"
            + "yesterday;Movie;-1.00\n");
        // Of the five data rows, only the yesterday row lacks a readable date. Rows with only
        // three fields, or ending in \r\n, still count, and the header row is not counted.
        assertEquals("Import completed!\nRows imported: 4\nRows not imported: 1", report);
        Vector items = (Vector) Phone.field(Phone.await(MovementsCanvas.class), "items");
        assertEquals(4, items.size());
        Vector movies = MovementStore.forPortfolio(1).queryByName("Movie", 1);
        // Picks whichever of the two Movie movements has kind 2, which is the one from the row
        // with quantity 2.
        Movement first = (Movement) movies.elementAt(((Movement) movies.elementAt(0)).getKind() == 2 ? 0 : 1);
        assertEquals("Cinema", first.getPayee());
        assertEquals("film", first.getNotes());
        assertEquals(2, first.getKind());
        // The balance is -5.00 - 30.5 + 12.00 - 1.25 = -24.75, so the quantity of 2 does not
        // multiply the amount.
        assertEquals(FixedPoint.parse("-24.75"), Phone.app().getPortafoglioCorrente().getBalance());
    }

    @Test
    public void rowsWithoutADateOrAnAmountAreCountedAndLeftOut() throws Exception {
        // 1/2 has no year, the second row has no amount and five is not a number, giving 3
        // rejected rows; the empty last line is not counted.
        String report = importFile("1/2;Movie;-5.00\n3/4/2026;Movie\n3/4/2026;Movie;five\n\n");
        assertEquals("Import completed!\nRows imported: 0\nRows not imported: 3", report);
        assertEquals(0, MovementStore.forPortfolio(1).queryByName("Movie", 1).size());
    }
}
