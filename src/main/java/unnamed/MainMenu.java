/*
 * Shows a six-entry implicit menu of localized labels with icons and turns a selection into
 * navigation through the app's display manager. The position of each appended entry is the index
 * that commandAction switches on, so entries must stay in that order. The first three open an
 * ItemListScreen, the next two and the last open EntryEditForm instances, and the back command
 * shows a MovementsCanvas chosen by the mode given at construction. Exceptions in building or
 * handling are swallowed silently.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import org.ottoMobile.MoneyManager2;

public final class MainMenu extends List implements CommandListener {
    private Command backCommand;

    /**
     * Set by the caller: 0 makes back show MovementsCanvas over getPortafogli(), and any other
     * value shows it over getPortafoglioCorrente().
     */
    private int    mode;

    public MainMenu(int mode) {
        super(MoneyManager2
                .getInstance()
                .getManageResource().getString(
                27), List.IMPLICIT);
        // If an icon fails to load, the remaining steps are skipped silently, leaving fewer
        // entries and no back command or listener set.
        try {
            this.mode   = mode;
            append(MoneyManager2.getInstance().getManageResource().getString(
            		46), Image.createImage("/icons/portafoglio.png"));
            append(MoneyManager2.getInstance().getManageResource().getString(
            		48), Image.createImage("/icons/categoria.png"));
            append(MoneyManager2
                    .getInstance()
                    .getManageResource().getString(
                    64), Image.createImage("/icons/valuta.png"));
            append(MoneyManager2
                    .getInstance()
                    .getManageResource().getString(
                    79), Image.createImage("/icons/sicurezza.png"));
            append(MoneyManager2
                    .getInstance()
                    .getManageResource().getString(
                    152), Image.createImage("/icons/email.png"));
            append(MoneyManager2
                    .getInstance()
                    .getManageResource().getString(
                    144), Image.createImage("/icons/preferenze.png"));
             
            // BACK lets the device place this command on its back key; priority 2 only ranks it
            // among this screen's commands.
            backCommand = new Command(
                    MoneyManager2
                    .getInstance()
                    .getManageResource().getString(
                    34), 
                       Command.BACK, 2);
            addCommand(backCommand);
            setCommandListener(this);
        } catch (Exception e) {
        }
    }

    public final void commandAction(Command c, Displayable d) {
        try {
            // An IMPLICIT list reports a pick as SELECT_COMMAND rather than through a custom
            // command.
            if (c == List.SELECT_COMMAND) {
                List     l = this;
                
                try { 
                    switch (l.getSelectedIndex()) {
                    // Cases 0 to 2 pass the selected index on, so ItemListScreen receives 0, 1 or
                    // 2 together with the same label shown in the list.
                    case 0:
                        MoneyManager2.getInstance().
                        getDisplayManager().
                             navigateTo(
                                new ItemListScreen(l.getSelectedIndex(), 
                            l.getString(l.getSelectedIndex())));
                        break;
                    case 1:
                        MoneyManager2
                           .getInstance()
                                   .getDisplayManager()
                                   .navigateTo(
                                      new ItemListScreen(l.getSelectedIndex(), 
                                  l.getString(l.getSelectedIndex())));
                        break;
                    case 2:
                        MoneyManager2.getInstance().getDisplayManager().
                         navigateTo(
                            new ItemListScreen(l.getSelectedIndex(), 
                              l.getString(l.getSelectedIndex())));
                        break;
                    // Cases 3 and 4 also pass their index, with 5 and 4 as second argument; case 5
                    // passes 7 for both arguments instead of its index.
                    case 3:
                        MoneyManager2.
                        getInstance().
                        getDisplayManager().
                          navigateTo(
                             new EntryEditForm(l.getSelectedIndex(),
                                        5));
                        break;
                    case 4:
                        MoneyManager2.
                        getInstance().
                        getDisplayManager().
                          navigateTo(
                             new EntryEditForm(l.getSelectedIndex(),
                                        4));
                        break;
                    case 5:
                        MoneyManager2.
                        getInstance().
                        getDisplayManager().
                          navigateTo(
                             new EntryEditForm(
                            		7,
                            		7));
                        break;
                        }
                } catch (Exception e) {}
            } else if (c == backCommand)
            {
               if (this.mode == 0)
               {
                  MoneyManager2.getInstance().
                  display(new MovementsCanvas(
                     MoneyManager2.getInstance().getPortafogli()));
               }
               else
               {
                  MoneyManager2.getInstance().
                  display(new MovementsCanvas(
                     MoneyManager2.getInstance().getPortafoglioCorrente()));
               }
            }
        } catch (Exception e) {}
    }
}
