/*
 * Builds the export bytes, delivers them and then replaces the wizard with an alert that leads
 * back to the movements canvas. run chooses QIF or CSV from the shared EmailMessage and writes a
 * file at folder plus file name unless the target is Web Email. For either email target it also
 * hands the bytes to an EmailClient. writeCsv and writeQif walk the movements in Vector order. The
 * alert appears only once the form is on screen, or after about five seconds of waiting.
 */
package unnamed;

import java.io.OutputStream;
import java.util.Date;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

import org.ottoMobile.MoneyManager2;

/**
 * Writes the movements of an export as CSV (also for Excel) or QIF, one gauge step per movement,
 * then stores them in the chosen file (File), stores and mails them (Email) or only mails them
 * (Web Email), and reports the outcome on the wallet's movements.
 */
final class SyncTask implements Runnable
{
    private final ExportWizardForm form;
    private final EmailMessage settings;
    private final Vector movements;

    SyncTask(ExportWizardForm form, EmailMessage settings, Vector movements)
    {
        this.form = form;
        this.settings = settings;
        this.movements = movements;
    }

    public void run()
    {
        boolean done = false;
        String error = null;
        try
        {
            // An exception anywhere in this try skips the rest of it, leaves done false and turns
            // its message into the error.
            byte[] data = settings.isQuickenFormat() ? writeQif() : writeCsv();
            if (!settings.isToWebEmail())
            {
                writeFile(settings.getFolder() + settings.getFileName(), data);
            }
            else
            {
                // A Web Email export has no chosen file, so the attachment takes its name from
                // getPortafoglioCorrente()'s name plus the format's extension, for example
                // Cash.qif.
                settings.setFileName(MoneyManager2.getInstance().getPortafoglioCorrente().getName()
                    + (settings.isQuickenFormat() ? ".qif" : ".csv"));
            }
            if (settings.isToEmail() || settings.isToWebEmail())
            {
                settings.setAttachmentData(data);
                EmailClient client = new EmailClient(settings);
                // done and error come from the client, so a refused connection or login ends as
                // not sent, with the client's text as the error.
                done = client.send();
                error = client.getError();
            }
            else
            {
                // An export without email counts as done once writeFile returned without throwing.
                done = true;
            }
        }
        catch (Exception e)
        {
            error = e.getMessage();
        }
        String text;
        // When isToFile is true the text is one of two fixed strings. Otherwise a failure also
        // appends the error on its own line, but only if it is non-null.
        if (settings.isToFile())
        {
            text = MoneyManager2.getInstance().getManageResource().getString(done ? 157 : 158);
        }
        else
        {
            text = MoneyManager2.getInstance().getManageResource().getString(done ? 117 : 118)
                + (done || error == null ? "" : "\n" + error);
        }
        // The form starts this task before it is shown; the report waits for it, so that the form
        // does not cover the report.
        for (int i = 0; i < 100 && !form.isShown(); i++)
        {
            try
            {
                // At most 100 sleeps of 50 ms bound the wait at about five seconds; an
                // interruption only shortens one sleep.
                Thread.sleep(50);
            }
            catch (InterruptedException e)
            {
            }
        }
        MoneyManager2.getInstance().getDisplayManager().removeAllElements();
        MoneyManager2.getInstance().showAlert(MoneyManager2.getInstance().getManageResource().getString(115),
            text, done ? AlertType.INFO : AlertType.ERROR, Alert.FOREVER,
            new MovementsCanvas(MoneyManager2.getInstance().getPortafoglioCorrente()), null);
    }

    /** The separator that the wizard's label names: "(;)" is ';', anything else ','. */
    static char separator(EmailMessage settings)
    {
        return settings.getSeparatorLabel().equals(MoneyManager2.getInstance().getManageResource().getString(110))
            ? ';' : ',';
    }

    private byte[] writeCsv() throws Exception
    {
        char sep = separator(settings);
        StringBuffer sb = new StringBuffer();
        // Seven resource ids give the header titles, one per column appended in the loop below and
        // in the same order.
        int[] header = {63, 77, 67, 85, 161, 160, 159};
        for (int i = 0; i < header.length; i++)
        {
            if (i > 0) sb.append(sep);
            sb.append(MoneyManager2.getInstance().getManageResource().getString(header[i]));
        }
        sb.append('\n');
        for (int i = 0; i < movements.size(); i++)
        {
            Movement m = (Movement) movements.elementAt(i);
            // With ';' as separator a movement of -5 in € with no payee or notes and kind 1
            // becomes a row such as date;Movie;-5.00;€;;;1.
            sb.append(DateUtil.formatDayFirst(new Date(m.getTimestamp()))).append(sep)
                .append(m.getDescription()).append(sep)
                .append(FixedPoint.formatWithDecimals(m.getAmount(), 2)).append(sep)
                .append(m.getCurrency()).append(sep)
                .append(m.getPayee()).append(sep)
                .append(m.getNotes()).append(sep)
                .append(m.getKind()).append('\n');
            step(i);
        }
        return sb.toString().getBytes("UTF-8");
    }

    private byte[] writeQif() throws Exception
    {
        // QIF has one type header, then one block per movement: D with a month-first date, T with
        // the amount, P with the payee, L with the description and M with the notes, closed by a ^
        // line. Empty fields still get their letter line.
        StringBuffer sb = new StringBuffer("!Type:Cash\n");
        for (int i = 0; i < movements.size(); i++)
        {
            Movement m = (Movement) movements.elementAt(i);
            sb.append('D').append(DateUtil.formatMonthFirst(new Date(m.getTimestamp()))).append('\n')
                .append('T').append(FixedPoint.formatWithDecimals(m.getAmount(), 2)).append('\n')
                .append('P').append(m.getPayee()).append('\n')
                .append('L').append(m.getDescription()).append('\n')
                .append('M').append(m.getNotes()).append('\n')
                .append("^\n");
            step(i);
        }
        return sb.toString().getBytes("UTF-8");
    }

    private void step(int i)
    {
        if (form.getGauge() != null)
        {
            // Setting i + 1 means the gauge reaches movements.size() after the last movement.
            form.getGauge().setValue(i + 1);
        }
    }

    /** Creates the file, or replaces the one of that name. */
    private static void writeFile(String url, byte[] data) throws Exception
    {
        FileConnection file = (FileConnection) Connector.open(url, Connector.READ_WRITE);
        try
        {
            if (file.exists())
            {
                // Truncating an existing file to zero first means a shorter export cannot leave
                // the tail of an earlier, longer file behind.
                file.truncate(0);
            }
            else
            {
                file.create();
            }
            OutputStream out = file.openOutputStream();
            out.write(data);
            out.close();
        }
        finally
        {
            file.close();
        }
    }
}
