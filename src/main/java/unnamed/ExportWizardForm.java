/*
 * Builds one page of an export and import wizard for each instance and decides which page comes
 * next. The constructor's step number picks a build method that adds that page's items and
 * commands. The OK, save and confirm commands, and any change to the single-choice group on pages
 * 1, 6 and 8, call nextStep. nextStep writes the user's answers into the shared EmailMessage and
 * pushes a new ExportWizardForm for the following step through the display manager. The same
 * EmailMessage is handed from page to page, except that pages 6 and 8 replace it with a fresh one,
 * so later pages read what earlier ones wrote. Pages 7 and 9 start an Exporter, and page 5 starts
 * a SyncTask thread with a gauge sized from the movement count.
 */
package unnamed;

import java.util.Calendar;
import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.ottoMobile.MoneyManager2;

/**
 * Handles its own commands and item changes. Both listeners are registered in the constructor
 * after the page has been built.
 */
public final class ExportWizardForm extends Form
  implements CommandListener, ItemStateListener
{
  /**
   * Created only on page 5, with a maximum of the movement count plus one. It stays null on every
   * other page.
   */
  private Gauge gauge;
  private TextField recipientField;
  private TextField subjectField;
  private TextField fileNameField;
  private TextField folderField;
  /**
   * Set only on pages 1, 6 and 8. itemStateChanged compares against this field, so a new selection
   * on those pages advances the wizard at once, without pressing OK.
   */
  private ChoiceGroup choiceGroup;
  private DateField startDateField;
  private DateField endDateField;
  /**
   * Page 3's format options. Its indices must stay in step with how nextStep case 3 reads them.
   */
  private ChoiceGroup exportTypeGroup;
  private ChoiceGroup formatGroup;
  private Command saveCommand;
  private Command confirmCommand;
  private Command backCommand;
  private Command okCommand;
  /**
   * Page number from 1 to 9, given to the constructor. nextStep switches on it to decide which
   * inputs to save and which page to open.
   */
  private int step;
  private Wallet portfolio;
  /**
   * Answers collected so far. The same object is passed to each next page's constructor, so
   * whatever one page sets is what later pages display and act on.
   */
  private EmailMessage exportSettings;

  public ExportWizardForm(int stepNumber, Wallet currentPortfolio, EmailMessage settings)
  {
    // Every page starts with the same title. Page 4 replaces it with the import or export label.
    super(MoneyManager2.getInstance().getManageResource().getString(80));
    try
    {
      step = stepNumber;
      portfolio = currentPortfolio;
      exportSettings = settings;
      // All four commands are created before the switch below, because each build method adds some
      // of them to the page.
      saveCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(149), Command.SCREEN, 1);
      confirmCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(148), Command.SCREEN, 1);
      // Priority 2 places OK after save and confirm, which use priority
      // 1.
      okCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(101), Command.SCREEN, 2);
      // Back has type BACK and the lowest priority. commandAction sends it to the display
      // manager's history.
      backCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(34), Command.BACK, 3);
      try
      {
        // The step number selects which wizard page is built
        switch (step)
        {
          case 1:
            buildPeriodStep();
            break;
          case 2:
            buildDateRangeStep();
            break;
          case 3:
            buildFormatStep();
            break;
          case 4:
            buildSummaryStep();
            break;
          case 5:
            buildProgressStep();
            break;
          case 6:
            buildModeStep();
            break;
          case 7:
            buildImportBrowserStep();
            break;
          case 8:
            buildTargetStep();
            break;
          case 9:
            // Any other step number adds nothing to the form.
            buildExportBrowserStep();
        }
      }
      catch (Exception localException1)
      {
      }
      // Both listeners point at this form, so itemStateChanged and commandAction below handle the
      // items and commands of every page.
      setItemStateListener(this);
      setCommandListener(this);
      return;
    }
    catch (Exception localException2)
    {
    }
  }

  /**
   * Returns the progress gauge from page 5, or null on any other page. SyncTask receives this form
   * when page 5 creates it.
   */
  public final Gauge getGauge()
  {
    return this.gauge;
  }

  /**
   * Page 6 starts a fresh EmailMessage and discards the settings passed in. Option 0 leads to the
   * import path (page 3) and option 1 to the target page (page 8).
   */
  private void buildModeStep()
  {
    try
    {
      this.exportSettings = new EmailMessage();
      // Exactly one option is selected.
      this.choiceGroup = new ChoiceGroup(MoneyManager2.getInstance().getManageResource().getString(147), Choice.EXCLUSIVE);
      this.choiceGroup.append(MoneyManager2.getInstance().getManageResource().getString(148), null);
      this.choiceGroup.append(MoneyManager2.getInstance().getManageResource().getString(149), null);
      append(this.choiceGroup);
      addCommand(this.okCommand);
      addCommand(this.backCommand);
      return;
    }
    catch (Exception localException)
    {
    }
  }

  /**
   * Page 8 also starts a fresh EmailMessage. The three options map in this order to the file,
   * e-mail and web e-mail targets in nextStep, so reordering the appends changes what each choice
   * means.
   */
  private void buildTargetStep()
  {
    try
    {
      this.exportSettings = new EmailMessage();
      this.choiceGroup = new ChoiceGroup(MoneyManager2.getInstance().getManageResource().getString(150), Choice.EXCLUSIVE);
      this.choiceGroup.append(MoneyManager2.getInstance().getManageResource().getString(151), null);
      this.choiceGroup.append(MoneyManager2.getInstance().getManageResource().getString(152), null);
      this.choiceGroup.append(MoneyManager2.getInstance().getManageResource().getString(153), null);
      append(this.choiceGroup);
      addCommand(this.okCommand);
      addCommand(this.backCommand);
      return;
    }
    catch (Exception localException)
    {
    }
  }

  /**
   * Page 9 adds OK and back, then starts an Exporter with the current settings, the portfolio and
   * a true flag as soon as the page is built. nextStep has no case for step 9, so OK does not move
   * this page on.
   */
  private void buildExportBrowserStep()
  {
    try
    {
      addCommand(this.okCommand);
      addCommand(this.backCommand);
      Exporter exporter = new Exporter(this.exportSettings, this.portfolio, true);
      exporter.start();
      return;
    }
    catch (Exception localException)
    {
    }
  }

  /**
   * Page 7 forces Csv on the shared settings before it starts an Exporter with a false flag.
   * Pressing OK replaces this page through nextStep case 7, which builds page 7 again and so
   * starts another Exporter.
   */
  private void buildImportBrowserStep()
  {
    try
    {
      this.exportSettings.setCsvFormat(true);
      addCommand(this.okCommand);
      addCommand(this.backCommand);
      Exporter exporter = new Exporter(this.exportSettings, this.portfolio, false);
      exporter.start();
      return;
    }
    catch (Exception localException)
    {
    }
  }

  /**
   * Page 1 offers two periods. nextStep case 1 depends on their order: index 0 keeps the default
   * period and skips the dates, and index 1 leads to page 2.
   */
  private void buildPeriodStep()
  {
    try
    {
      this.choiceGroup = new ChoiceGroup(MoneyManager2.getInstance().getManageResource().getString(103), Choice.EXCLUSIVE);
      this.choiceGroup.append(MoneyManager2.getInstance().getManageResource().getString(74), null);
      this.choiceGroup.append(MoneyManager2.getInstance().getManageResource().getString(104), null);
      append(this.choiceGroup);
      addCommand(this.okCommand);
      addCommand(this.backCommand);
      return;
    }
    catch (Exception localException)
    {
    }
  }

  /**
   * Page 2 presets both dates to the application's current date. Accepting them unchanged gives
   * equal dates, and those pass the start-not-after-end check in nextStep.
   */
  private void buildDateRangeStep()
  {
    try
    {
      this.startDateField = new DateField(MoneyManager2.getInstance().getManageResource().getString(105), DateField.DATE);
      this.endDateField = new DateField(MoneyManager2.getInstance().getManageResource().getString(106), DateField.DATE);
      this.startDateField.setDate(MoneyManager2.getInstance().getDataCorrente().getTime());
      this.endDateField.setDate(MoneyManager2.getInstance().getDataCorrente().getTime());
      append(this.startDateField);
      append(this.endDateField);
      addCommand(this.okCommand);
      addCommand(this.backCommand);
      return;
    }
    catch (Exception localException)
    {
    }
  }

  /**
   * The option indices must match nextStep case 3. Csv is always index 0. When it is not an import
   * and goes to web e-mail, Excel is 1 and Quicken is 2. Otherwise
   * Quicken is 1. For an import, Csv is the only option.
   */
  private void buildFormatStep()
  {
    try
    {
      this.exportTypeGroup = new ChoiceGroup(MoneyManager2.getInstance().getManageResource().getString(107), Choice.EXCLUSIVE);
      this.exportTypeGroup.append("Csv", null);
      if (!this.exportSettings.isImportMode())
      {
        if (this.exportSettings.isToWebEmail()) {
          this.exportTypeGroup.append("Excel", null);
        }
        this.exportTypeGroup.append("Quicken", null);
      }
      append(this.exportTypeGroup);
      // The label text of the selected option in this group is stored verbatim as the separator label.
      this.formatGroup = new ChoiceGroup(MoneyManager2.getInstance().getManageResource().getString(108), Choice.EXCLUSIVE);
      // Always two options. It is read only when Csv is selected, and its selected label text is
      // stored as is.
      this.formatGroup.append(MoneyManager2.getInstance().getManageResource().getString(109), null);
      this.formatGroup.append(MoneyManager2.getInstance().getManageResource().getString(110), null);
      append(this.formatGroup);
      addCommand(this.okCommand);
      addCommand(this.backCommand);
      return;
    }
    catch (Exception localException)
    {
    }
  }

  /**
   * Page 4 shows the chosen period, the formats and the delivery details from the shared settings,
   * then offers save or confirm plus back. nextStep case 4 reads back the recipient and subject
   * fields built here.
   */
  private void buildSummaryStep()
  {
    try
    {
      // The title reuses the same strings as the confirm and save command labels.
      setTitle(this.exportSettings.isImportMode() ? MoneyManager2.getInstance().getManageResource().getString(148) : MoneyManager2.getInstance().getManageResource().getString(149));
      // With a custom period, both dates show day-first on two lines. Otherwise
      // it shows the same label as the whole-period option on page 1.
      String datePeriod = this.exportSettings.isCustomPeriod() ? MoneyManager2.getInstance().getManageResource().getString(105) + DateUtil.formatDayFirst(this.exportSettings.getStartDate()) + "\n" + MoneyManager2.getInstance().getManageResource().getString(106) + DateUtil.formatDayFirst(this.exportSettings.getEndDate()) : MoneyManager2.getInstance().getManageResource().getString(74);
      append(new StringItem(MoneyManager2.getInstance().getManageResource().getString(112), datePeriod + "\n"));
      // Stays null unless at least one of the Csv, Excel or Quicken flags is set.
      String format = null;
      if (this.exportSettings.isCsvFormat()) {
        // The separator label is appended with no space, followed by ", Excel" and ", Quicken" as
        // selected. For example, "Csv" plus the separator label, then ", Quicken".
        format = "Csv" + (this.exportSettings.isCsvFormat() ? this.exportSettings.getSeparatorLabel() : "");
      }
      if (this.exportSettings.isExcelFormat()) {
        format = format == null ? "Excel" : format + ", " + "Excel";
      }
      if (this.exportSettings.isQuickenFormat()) {
        format = format == null ? "Quicken" : format + ", " + "Quicken";
      }
      append(new StringItem(MoneyManager2.getInstance().getManageResource().getString(113), format + "\n"));
      // Web e-mail and e-mail targets ask for a recipient address, prefilled with the stored user
      // name, and a subject. The e-mail and file targets also show the file name and
      // folder read-only.
      if (this.exportSettings.isToWebEmail())
      {
        this.recipientField = new TextField(MoneyManager2.getInstance().getManageResource().getString(100), MoneyManager2.getInstance().getImpostazione().getUserName(), 50, TextField.EMAILADDR);
        this.subjectField = new TextField(MoneyManager2.getInstance().getManageResource().getString(111), "", 50, TextField.ANY);
        append(this.recipientField);
        append(this.subjectField);
      }
      else if (this.exportSettings.isToEmail())
      {
        this.recipientField = new TextField(MoneyManager2.getInstance().getManageResource().getString(100), MoneyManager2.getInstance().getImpostazione().getUserName(), 50, TextField.EMAILADDR);
        this.subjectField = new TextField(MoneyManager2.getInstance().getManageResource().getString(111), "", 50, TextField.ANY);
        append(this.recipientField);
        append(this.subjectField);
        // Read-only fields, limited to 30 and 100 characters, show the file name and folder stored
        // in the settings.
        this.fileNameField = new TextField(MoneyManager2.getInstance().getManageResource().getString(154), this.exportSettings.getFileName(), 30, TextField.UNEDITABLE);
        this.folderField = new TextField(MoneyManager2.getInstance().getManageResource().getString(155), this.exportSettings.getFolder(), 100, TextField.UNEDITABLE);
        append(this.fileNameField);
        append(this.folderField);
      }
      else
      {
        this.fileNameField = new TextField(MoneyManager2.getInstance().getManageResource().getString(154), this.exportSettings.getFileName(), 30, TextField.UNEDITABLE);
        this.folderField = new TextField(MoneyManager2.getInstance().getManageResource().getString(155), this.exportSettings.getFolder(), 100, TextField.UNEDITABLE);
        append(this.fileNameField);
        append(this.folderField);
      }
      // Imports offer confirm and others offer save. Both commands only advance the
      // wizard.
      if (this.exportSettings.isImportMode()) {
        addCommand(this.confirmCommand);
      } else {
        addCommand(this.saveCommand);
      }
      addCommand(this.backCommand);
      return;
    }
    catch (Exception localException)
    {
    }
  }

  /**
   * Page 5 queries the portfolio's movements for the stored period and builds a gauge with one
   * more step than there are movements. It then hands this form, the settings and the list to a
   * SyncTask on a new thread. Only back is offered here.
   */
  private void buildProgressStep()
  {
    try
    {
      ReportFilter movementFilter = new ReportFilter();
      movementFilter.setWallet(this.portfolio);
      // A custom period sets both dates. Without it, the store filters by end date alone.
      movementFilter.setCustomPeriod(this.exportSettings.isCustomPeriod());
      // The stored dates are copied into new Calendar objects, because the filter takes Calendar
      // values.
      Calendar startDate = Calendar.getInstance();
      startDate.setTime(this.exportSettings.getStartDate());
      Calendar endDate = Calendar.getInstance();
      endDate.setTime(this.exportSettings.getEndDate());
      movementFilter.setStartDate(startDate);
      movementFilter.setEndDate(endDate);
      // The store comes from the per-portfolio cache in MovementStore.
      MovementStore movementStore = MovementStore.forPortfolio(this.portfolio.getId());
      Vector movementList = movementStore.queryList(movementFilter);
      // The gauge is not interactive and starts at 0. For example, 12 matching movements give a
      // range from 0 to 13.
      this.gauge = new Gauge(MoneyManager2.getInstance().getManageResource().getString(116), false, movementList.size() + 1, 0);
      append(this.gauge);
      addCommand(this.backCommand);
      SyncTask syncTask = new SyncTask(this, this.exportSettings, movementList);
      try
      {
        // A failure to start the thread is caught on its own, so the gauge and the back command
        // stay on the page.
        Thread syncThread = new Thread(syncTask);
        syncThread.start();
      }
      catch (Exception localException1)
      {
      }
      return;
    }
    catch (Exception localException2)
    {
    }
  }

  /**
   * Save, confirm and OK all pass control to nextStep, which acts on the step number alone. Back
   * returns to the previous screen when the display manager's history is not empty. Otherwise it
   * shows the movements of the application's current portfolio.
   */
  public final void commandAction(Command command, Displayable display)
  {
    try
    {
      if (command == this.saveCommand)
      {
        nextStep();
        return;
      }
      if (command == this.confirmCommand)
      {
        nextStep();
        return;
      }
      if (command == this.okCommand)
      {
        nextStep();
        return;
      }
      if (command == this.backCommand)
      {
        if (MoneyManager2.getInstance().getDisplayManager().size() > 0)
        {
          MoneyManager2.getInstance().getDisplayManager().goBack();
          return;
        }
        MoneyManager2.getInstance().display(new MovementsCanvas(MoneyManager2.getInstance().getPortafoglioCorrente()));
      }
      return;
    }
    catch (Exception localException)
    {
    }
  }

  /**
   * Only the shared choice group triggers navigation. Date, format and text items change nothing
   * until a command is pressed.
   */
  public final void itemStateChanged(Item item)
  {
    try
    {
      if (item == this.choiceGroup) {
        nextStep();
      }
      return;
    }
    catch (Exception localException)
    {
    }
  }

  /**
   * Copies this page's inputs into the shared settings and navigates forward by pushing a new form
   * for the next step. Steps 5 and 9 have no case. A rejected input on page 2 or 4 returns without
   * navigating, so the user stays on the same page to correct it.
   */
  private void nextStep()
  {
    try
    {
      switch (this.step)
      {
        case 1:
          try
          {
            // Index 0 is the default period: it is marked non-custom, both dates become the
            // current date, and the date page is skipped.
            if (this.choiceGroup.getSelectedIndex() == 0)
            {
              this.exportSettings.setCustomPeriod(false);
              this.exportSettings.setStartDate(MoneyManager2.getInstance().getDataCorrente().getTime());
              this.exportSettings.setEndDate(MoneyManager2.getInstance().getDataCorrente().getTime());
              MoneyManager2.getInstance().getDisplayManager().navigateTo(new ExportWizardForm(3, this.portfolio, this.exportSettings));
            }
            else
            {
              // A custom period leaves the dates to be entered on page 2.
              this.exportSettings.setCustomPeriod(true);
              MoneyManager2.getInstance().getDisplayManager().navigateTo(new ExportWizardForm(2, this.portfolio, this.exportSettings));
            }
            break;
          }
          catch (Exception localException2)
          {
            break;
          }
        case 2:
          try
          {
            // Compares milliseconds, so equal dates pass. For example, a start one day after the
            // end is rejected, and the form stays on screen with the user's values.
            if (this.startDateField.getDate().getTime() <= this.endDateField.getDate().getTime())
            {
              this.exportSettings.setStartDate(this.startDateField.getDate());
              this.exportSettings.setEndDate(this.endDateField.getDate());
              MoneyManager2.getInstance().getDisplayManager().navigateTo(new ExportWizardForm(3, this.portfolio, this.exportSettings));
            }
            else
            {
              return;
            }
            break;
          }
          catch (Exception localException3)
          {
            break;
          }
        case 3:
          try
          {
            this.exportSettings.setCsvFormat(this.exportTypeGroup.isSelected(0));
            // For an import, only the Csv flag is written. The Excel and Quicken flags keep
            // whatever the settings already held.
            if (!this.exportSettings.isImportMode())
            {
              if (this.exportSettings.isToWebEmail())
              {
                this.exportSettings.setExcelFormat(this.exportTypeGroup.isSelected(1));
                this.exportSettings.setQuickenFormat(this.exportTypeGroup.isSelected(2));
              }
              else
              {
                this.exportSettings.setQuickenFormat(this.exportTypeGroup.isSelected(1));
              }
            }
            if (this.exportSettings.isCsvFormat()) {
              // Stores the visible label of the selected separator option, not its index, so the
              // summary can print it directly.
              this.exportSettings.setSeparatorLabel(this.formatGroup.getString(this.formatGroup.getSelectedIndex()));
            }
            // Order matters here. File and e-mail go straight to the export browser even for an
            // import. Only after that check does an import lead to page 7, and everything else
            // goes to the summary.
            if ((this.exportSettings.isToFile()) || (this.exportSettings.isToEmail()))
            {
              MoneyManager2.getInstance().getDisplayManager().navigateTo(new ExportWizardForm(9, this.portfolio, this.exportSettings));
            }
            else if (this.exportSettings.isImportMode())
            {
              MoneyManager2.getInstance().getDisplayManager().navigateTo(new ExportWizardForm(7, this.portfolio, this.exportSettings));
            }
            else
            {
              MoneyManager2.getInstance().getDisplayManager().navigateTo(new ExportWizardForm(4, this.portfolio, this.exportSettings));
            }
            break;
          }
          catch (Exception localException4)
          {
            break;
          }
        case 4:
          try
          {
            // Imports and file exports skip the recipient check. Otherwise an empty recipient
            // keeps the user on the summary.
            if (this.exportSettings.isImportMode())
            {
              // No text fields are read here. Page 4 builds recipient and subject fields only for
              // the e-mail targets.
              MoneyManager2.getInstance().getDisplayManager().navigateTo(new ExportWizardForm(5, this.portfolio, this.exportSettings));
            }
            else if (this.exportSettings.isToFile())
            {
              MoneyManager2.getInstance().getDisplayManager().navigateTo(new ExportWizardForm(5, this.portfolio, this.exportSettings));
            }
            else
            {
              // Trimming makes a recipient made only of spaces count as empty. The subject may be
              // empty.
              String recipient = this.recipientField.getString().trim();
              String subject = this.subjectField.getString().trim();
              if (recipient.length() > 0)
              {
                this.exportSettings.setRecipient(recipient);
                this.exportSettings.setSubject(subject);
                // Persist the address when it differs from the stored one
                if (!MoneyManager2.getInstance().getImpostazione().getUserName().equals(recipient))
                {
                  Settings impostazioni = MoneyManager2.getInstance().getImpostazione();
                  impostazioni.setUserName(recipient);
                  // The settings record is written to the record store before the in-memory copy
                  // is updated again, so the new address prefills the recipient the next time page
                  // 4 is built.
                  RecordStoreManager.getInstance().updateRecord(impostazioni);
                  MoneyManager2.getInstance().getImpostazione().setUserName(recipient);
                }
                MoneyManager2.getInstance().getDisplayManager().navigateTo(new ExportWizardForm(5, this.portfolio, this.exportSettings));
              }
              else
              {
                return;
              }
            }
            break;
          }
          catch (Exception localException5)
          {
            break;
          }
        case 6:
          try
          {
            if (this.choiceGroup.getSelectedIndex() == 0)
            {
              this.exportSettings.setImportMode(true);
              // An import still passes through page 3 for its format, and the choice there then
              // decides between page 9, page 7 and the summary.
              MoneyManager2.getInstance().getDisplayManager().navigateTo(new ExportWizardForm(3, this.portfolio, this.exportSettings));
            }
            else
            {
              this.exportSettings.setImportMode(false);
              MoneyManager2.getInstance().getDisplayManager().navigateTo(new ExportWizardForm(8, this.portfolio, this.exportSettings));
            }
            break;
          }
          catch (Exception localException7)
          {
            break;
          }
        case 7:
          try
          {
            this.exportSettings.setImportMode(true);
            this.exportSettings.setCsvFormat(true);
            // Replaces this page, so pressing OK again does not stack pages.
            MoneyManager2.getInstance().display(new ExportWizardForm(7, this.portfolio, this.exportSettings));
            break;
          }
          catch (Exception localException8)
          {
            break;
          }
        case 8:
          try
          {
            // Exactly one of file, e-mail and web e-mail ends up true, matching options 0, 1 and 2
            // on page 8.
            this.exportSettings.setImportMode(false);
            if (this.choiceGroup.getSelectedIndex() == 0)
            {
              this.exportSettings.setToWebEmail(false);
              this.exportSettings.setToEmail(false);
              this.exportSettings.setToFile(true);
            }
            else if (this.choiceGroup.getSelectedIndex() == 1)
            {
              this.exportSettings.setToWebEmail(false);
              this.exportSettings.setToEmail(true);
              this.exportSettings.setToFile(false);
            }
            else
            {
              this.exportSettings.setToWebEmail(true);
              this.exportSettings.setToEmail(false);
              this.exportSettings.setToFile(false);
            }
            // With the target set, the wizard continues at the period page. An export therefore
            // runs 8, 1, optionally 2, then 3, and then either 9, or 4 followed by 5.
            MoneyManager2.getInstance().getDisplayManager().navigateTo(new ExportWizardForm(1, this.portfolio, this.exportSettings));
            break;
          }
          catch (Exception localException9)
          {
            break;
          }
      }
    }
    catch (Exception localException1)
    {
    }
  }
}
