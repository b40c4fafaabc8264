package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import org.ottoMobile.MoneyManager2;

/**
 * File browser over JSR-75 for the export wizard. Export (true) picks a folder and a new file name
 * for SyncTask; import (false) picks a CSV file and stores its rows as movements of the wallet.
 * Folders end in "/" and ".." goes up. Listing and file work run on their own threads through
 * EntryOpenTask, RefreshTask, ReloadTask, LoadValueTask and SaveValueTask.
 */
final class Exporter extends List implements CommandListener
{
    private static final String ROOT = "/";
    private static final String UP = "..";

    private final EmailMessage settings;
    private final Wallet wallet;
    private final boolean export;

    /** The folder listed, such as "/" for the roots or "/c/data/"; null before the first listing. */
    private String path = null;

    private Command backCommand;
    private Command createCommand;
    private Command nameCreateCommand;
    private Command nameBackCommand;
    private TextBox nameBox;

    Exporter(EmailMessage settings, Wallet wallet, boolean export)
    {
        super(MoneyManager2.getInstance().getManageResource().getString(export ? 149 : 148), List.IMPLICIT);
        this.settings = settings;
        this.wallet = wallet;
        this.export = export;
        backCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(34), Command.BACK, 2);
        createCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(162), Command.SCREEN, 1);
        addCommand(backCommand);
        setCommandListener(this);
    }

    /** Lists the roots and shows the browser once the wizard page that starts it is on screen. */
    public final void start()
    {
        MoneyManager2.getInstance().getDisplay().callSerially(new RefreshTask(this, ROOT));
    }

    static boolean isPathEmpty(Exporter browser)
    {
        return browser.path == null;
    }

    static String currentPath(Exporter browser)
    {
        return browser.path;
    }

    /** The target is the folder itself, one below it or one above it. */
    static boolean isValidChild(Exporter browser, String current, String target)
    {
        return target.startsWith(current) || current.startsWith(target);
    }

    /** Lists target; an unreadable folder is reported and the listing stays as it was. */
    static void navigate(Exporter browser, String target)
    {
        if (System.getProperty("microedition.io.file.FileConnection.version") == null)
        {
            alert(System.getProperty("microedition.platform") + MoneyManager2.getInstance().getManageResource().getString(163));
            return;
        }
        try
        {
            Vector entries = new Vector();
            Enumeration e;
            if (ROOT.equals(target))
            {
                e = FileSystemRegistry.listRoots();
            }
            else
            {
                entries.addElement(UP);
                FileConnection dir = (FileConnection) Connector.open("file://" + target, Connector.READ);
                try
                {
                    e = dir.list();
                }
                finally
                {
                    dir.close();
                }
            }
            while (e.hasMoreElements())
            {
                entries.addElement(e.nextElement());
            }
            browser.deleteAll();
            for (int i = 0; i < entries.size(); i++)
            {
                browser.append((String) entries.elementAt(i), null);
            }
            boolean first = browser.path == null;
            browser.path = target;
            if (browser.export)
            {
                browser.removeCommand(browser.createCommand);
                if (!ROOT.equals(target)) browser.addCommand(browser.createCommand);
            }
            if (first)
            {
                // Shown in place of the wizard page that started it, so Back returns to the page
                // before that one.
                MoneyManager2.getInstance().display(browser);
            }
        }
        catch (Exception ex)
        {
            alert(MoneyManager2.getInstance().getManageResource().getString(167) + target);
        }
    }

    private static void alert(String text)
    {
        MoneyManager2.getInstance().showAlert(MoneyManager2.getInstance().getManageResource().getString(62),
            text, AlertType.WARNING, Alert.FOREVER, null, null);
    }

    final void openDirectory(String entry)
    {
        String target;
        if (UP.equals(entry))
        {
            // "/c/data/" goes up to "/c/"; a root goes up to the list of roots.
            target = path.substring(0, path.lastIndexOf('/', path.length() - 2) + 1);
        }
        else
        {
            target = path + entry;
        }
        new RefreshTask(this, target).run();
    }

    /** Import reads the file; export writes over it. */
    final void openFile(String name)
    {
        if (export)
        {
            new SaveValueTask(this, name).run();
        }
        else
        {
            new LoadValueTask(this, name).run();
        }
    }

    final void reload()
    {
        navigate(this, path);
    }

    /**
     * Checks the export file name against the format, then stores it with the folder and goes on to
     * the summary page.
     */
    final void saveValue(String name)
    {
        name = name.trim();
        String extension = settings.isQuickenFormat() ? ".qif" : ".csv";
        if (name.length() == 0)
        {
            alert(MoneyManager2.getInstance().getManageResource().getString(164));
        }
        else if (!name.toLowerCase().endsWith(extension))
        {
            alert(MoneyManager2.getInstance().getManageResource().getString(settings.isQuickenFormat() ? 166 : 165));
        }
        else
        {
            settings.setFileName(name);
            settings.setFolder("file://" + path);
            MoneyManager2.getInstance().getDisplayManager().navigateTo(new ExportWizardForm(4, wallet, settings));
        }
    }

    /**
     * Imports a CSV file in the column order the export writes: date (day first), category,
     * amount, then optional currency, payee, memo and quantity. The header row is skipped; a row
     * whose date or amount does not read is counted and left out.
     */
    final void loadValue(String name)
    {
        if (!name.toLowerCase().endsWith(".csv"))
        {
            alert(MoneyManager2.getInstance().getManageResource().getString(165));
            return;
        }
        int imported = 0;
        int rejected = 0;
        boolean read = false;
        try
        {
            FileConnection file = (FileConnection) Connector.open("file://" + path + name, Connector.READ);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try
            {
                InputStream in = file.openInputStream();
                byte[] buffer = new byte[512];
                int n;
                while ((n = in.read(buffer)) > 0)
                {
                    bytes.write(buffer, 0, n);
                }
                in.close();
            }
            finally
            {
                file.close();
            }
            read = true;
            String text = new String(bytes.toByteArray(), "UTF-8");
            char sep = SyncTask.separator(settings);
            int start = 0;
            while (start < text.length())
            {
                int end = text.indexOf('\n', start);
                if (end < 0) end = text.length();
                String line = text.substring(start, end).trim();
                start = end + 1;
                if (line.length() == 0) continue;
                Vector fields = split(line, sep);
                if (fields.elementAt(0).equals(MoneyManager2.getInstance().getManageResource().getString(63))) continue;
                Movement movement = readRow(fields);
                if (movement == null)
                {
                    rejected++;
                    continue;
                }
                MovementStore.forPortfolio(wallet.getId()).addRecord(movement);
                // The balance follows as ItemMenu keeps it for a new movement.
                if (Util.isCurrentOrPreviousMonth(MoneyManager2.getInstance().getDataCorrente()))
                {
                    wallet.setBalance(wallet.getBalance() + movement.getAmount());
                    PortfolioStore.getInstance().updatePortfolio(wallet);
                }
                imported++;
            }
        }
        catch (Exception e)
        {
        }
        String report = MoneyManager2.getInstance().getManageResource().getString(read ? 177 : 178) + "\n"
            + MoneyManager2.getInstance().getManageResource().getString(179) + imported + "\n"
            + MoneyManager2.getInstance().getManageResource().getString(180) + rejected;
        MoneyManager2.getInstance().getDisplayManager().removeAllElements();
        MoneyManager2.getInstance().showAlert(MoneyManager2.getInstance().getManageResource().getString(181),
            report, AlertType.INFO, Alert.FOREVER, new MovementsCanvas(wallet), null);
    }

    private static Vector split(String line, char sep)
    {
        Vector fields = new Vector();
        int start = 0;
        int end;
        while ((end = line.indexOf(sep, start)) >= 0)
        {
            fields.addElement(line.substring(start, end).trim());
            start = end + 1;
        }
        fields.addElement(line.substring(start).trim());
        return fields;
    }

    /** The movement a row describes, or null when its date or amount does not read. */
    private Movement readRow(Vector fields)
    {
        try
        {
            String date = (String) fields.elementAt(0);
            int first = date.indexOf('/');
            int second = date.indexOf('/', first + 1);
            Integer.parseInt(date.substring(0, first));
            Integer.parseInt(date.substring(first + 1, second));
            Integer.parseInt(date.substring(second + 1));
            Movement movement = new Movement();
            movement.setPortfolioId(wallet.getId());
            movement.setItemName(wallet.getName());
            movement.setTimestamp(DateUtil.parseDate(date, false).getTime());
            movement.setDescription((String) fields.elementAt(1));
            movement.setAmount(FixedPoint.parse((String) fields.elementAt(2)));
            movement.setCurrency(fields.size() > 3 ? (String) fields.elementAt(3) : wallet.getCurrency());
            if (fields.size() > 4) movement.setPayee((String) fields.elementAt(4));
            if (fields.size() > 5) movement.setNotes((String) fields.elementAt(5));
            if (fields.size() > 6) movement.setKind(Integer.parseInt((String) fields.elementAt(6)));
            return movement;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public final void commandAction(Command c, Displayable d)
    {
        if (d == nameBox)
        {
            if (c == nameCreateCommand)
            {
                new Thread(new SaveValueTask(this, nameBox.getString())).start();
            }
            else
            {
                // Back to the folder, listed again.
                MoneyManager2.getInstance().getDisplayManager().goBack();
                new Thread(new ReloadTask(this)).start();
            }
        }
        else if (c == List.SELECT_COMMAND && getSelectedIndex() >= 0)
        {
            new Thread(new EntryOpenTask(this, getString(getSelectedIndex()))).start();
        }
        else if (c == createCommand)
        {
            nameBox = new TextBox(MoneyManager2.getInstance().getManageResource().getString(154), "", 30, TextField.ANY);
            nameCreateCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(176), Command.OK, 1);
            nameBackCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(34), Command.BACK, 2);
            nameBox.addCommand(nameCreateCommand);
            nameBox.addCommand(nameBackCommand);
            nameBox.setCommandListener(this);
            MoneyManager2.getInstance().getDisplayManager().navigateTo(nameBox);
        }
        else if (c == backCommand)
        {
            MoneyManager2.getInstance().getDisplayManager().goBack();
        }
    }
}
