package unnamed;

import java.util.Date;

final class EmailMessage
{
   private String            recipient;
   private String            subject;
   private boolean           readReceipt;
   private Date              startDate;
   private Date              endDate;
   private boolean           csvFormat;
   private boolean           includeHeaders;
   private boolean           includeBody;
   private String            charset;
   private boolean           compressed;
   private boolean           encrypted;
   private boolean           sent;
   private boolean           failed;
   private String            mimeType;
   private String            fileName;
   private byte[]            attachmentData;

   public EmailMessage()
   {
      recipient      = "";
      subject        = "";
      charset        = "";
      mimeType       = "";
      fileName       = "";
      
      compressed      = false;
      encrypted       = false;
      sent            = false;
      failed          = false;
      readReceipt     = false ;
      includeHeaders  = false;
      includeBody     = false;
      csvFormat       = false;
      
      startDate = new java.util.Date();
      endDate   = new java.util.Date();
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

   public final void setReadReceipt( boolean value )
   {
      this.readReceipt = value;
   }
   
   public final boolean isReadReceipt()
   {
      return this.readReceipt;
   }      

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

   public final void setCsvFormat( boolean value )
   {
      this.csvFormat = value;
   }
   
   public final boolean isCsvFormat()
   {
      return this.csvFormat;
   }   

   public final void setIncludeHeaders( boolean value )
   {
      this.includeHeaders = value;
   }
   
   public final boolean isIncludeHeaders()
   {
      return this.includeHeaders;
   }      
   
   public final void setIncludeBody( boolean value )
   {
      this.includeBody = value;
   }
   
   public final boolean isIncludeBody()
   {
      return this.includeBody;
   }      

   public final void setCharset( String value )
   {
      this.charset = value;
   }
   
   public final String getCharset()
   {
      return this.charset;
   }      
   
   public final void setCompressed( boolean value )
   {
      this.compressed = value;
   }
   
   public final boolean isCompressed()
   {
      return this.compressed;
   }   
   
   public final void setEncrypted( boolean value )
   {
      this.encrypted = value;
   }
   
   public final boolean isEncrypted()
   {
      return this.encrypted;
   }   
   
   public final void setSent( boolean value )
   {
      this.sent = value;
   }
   
   public final boolean isSent()
   {
      return this.sent;
   }   
   
   public final void setFailed( boolean value )
   {
      this.failed = value;
   }
   
   public final boolean isFailed()
   {
      return this.failed;
   }   

   public final void setMimeType( String value )
   {
      this.mimeType = value;
	   
   }
   
   public final String getMimeType()
   {
      return this.mimeType;
   }   

   public final void setFileName( String value )
   {
      this.fileName = value;
   }
   
   public final String getFileName()
   {
      return this.fileName;
   }   

   public final void setAttachmentData( byte[] bValue )
   {
	   this.attachmentData = bValue;
   }
   
   public final byte[] getAttachmentData()
   {
	   return this.attachmentData;
   }   
}
