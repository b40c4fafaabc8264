/*
 * Holds the options and payload of one export: its destination flags, recipient, folder and file
 * name, the format flags, a date range and the raw attachment bytes. Each field is reached only
 * through a plain setter and getter pair with no checks, so callers keep the combinations of flags
 * consistent themselves. EmailClient reads the recipient, subject, file name, CSV flag and
 * attachment bytes from it when sending.
 */
package unnamed;

import java.util.Date;

final class EmailMessage
{
   private String            recipient;
   private String            subject;
   private boolean           customPeriod;
   private Date              startDate;
   private Date              endDate;
   private boolean           csvFormat;
   private boolean           excelFormat;
   private boolean           quickenFormat;
   private String            separatorLabel;
   private boolean           importMode;
   private boolean           toWebEmail;
   private boolean           toEmail;
   private boolean           toFile;
   private String            folder;
   private String            fileName;
   /**
    * Left null by the constructor, unlike every other reference field, so it must be set before
    * EmailClient.send reads its length.
    */
   private byte[]            attachmentData;

   /**
    * Starts with empty strings and false flags; both dates are set to the moment of construction,
    * so an unset range spans no time.
    */
   public EmailMessage()
   {
      recipient      = "";
      subject        = "";
      separatorLabel = "";
      folder         = "";
      fileName       = "";
      
      importMode      = false;
      toWebEmail      = false;
      toEmail         = false;
      toFile          = false;
      customPeriod    = false;
      excelFormat     = false;
      quickenFormat   = false;
      csvFormat       = false;
      
      startDate = new Date();
      endDate   = new Date();
   }
   
   public final void setRecipient( String value )
   {
      this.recipient = value;
   }
   
   public final String getRecipient()
   {
      return this.recipient;
   }
   
   public final void setSubject( String value )
   {
      this.subject = value;
   }
   
   public final String getSubject()
   {
      return this.subject;
   }   

   public final void setCustomPeriod( boolean value )
   {
      this.customPeriod = value;
   }
   
   public final boolean isCustomPeriod()
   {
      return this.customPeriod;
   }      

   /**
    * Stores the caller's Date object itself, so changing that object afterwards changes the stored
    * range too; the same holds for the end date.
    */
   public final void setStartDate( Date value )
   {
      this.startDate = value;
   }
   
   public final Date getStartDate()
   {
      return this.startDate;
   }      
   
   public final void setEndDate( Date value )
   {
      this.endDate = value;
   }
   
   public final Date getEndDate()
   {
      return this.endDate;
   }      

   /**
    * The format flags are independent booleans and nothing here stops several being true at once;
    * EmailClient looks only at this one.
    */
   public final void setCsvFormat( boolean value )
   {
      this.csvFormat = value;
   }
   
   public final boolean isCsvFormat()
   {
      return this.csvFormat;
   }   

   public final void setExcelFormat( boolean value )
   {
      this.excelFormat = value;
   }
   
   public final boolean isExcelFormat()
   {
      return this.excelFormat;
   }      
   
   public final void setQuickenFormat( boolean value )
   {
      this.quickenFormat = value;
   }
   
   public final boolean isQuickenFormat()
   {
      return this.quickenFormat;
   }      

   public final void setSeparatorLabel( String value )
   {
      this.separatorLabel = value;
   }
   
   public final String getSeparatorLabel()
   {
      return this.separatorLabel;
   }      
   
   public final void setImportMode( boolean value )
   {
      this.importMode = value;
   }
   
   public final boolean isImportMode()
   {
      return this.importMode;
   }   
   
   public final void setToWebEmail( boolean value )
   {
      this.toWebEmail = value;
   }
   
   public final boolean isToWebEmail()
   {
      return this.toWebEmail;
   }   
   
   public final void setToEmail( boolean value )
   {
      this.toEmail = value;
   }
   
   public final boolean isToEmail()
   {
      return this.toEmail;
   }   
   
   public final void setToFile( boolean value )
   {
      this.toFile = value;
   }
   
   public final boolean isToFile()
   {
      return this.toFile;
   }   

   public final void setFolder( String value )
   {
      this.folder = value;
	   
   }
   
   public final String getFolder()
   {
      return this.folder;
   }   

   public final void setFileName( String value )
   {
      this.fileName = value;
   }
   
   public final String getFileName()
   {
      return this.fileName;
   }   

   /**
    * Keeps the caller's array reference rather than a copy, so bytes changed before sending change
    * what is sent.
    */
   public final void setAttachmentData( byte[] bValue )
   {
	   this.attachmentData = bValue;
   }
   
   public final byte[] getAttachmentData()
   {
	   return this.attachmentData;
   }   
}
