/*
 * Delivers one EmailMessage as an SMTP mail with a single base64 attachment over a raw socket. The
 * constructor takes server, sender and credentials from the app's mail settings when
 * isSmtpConfigValid accepts them, and otherwise uses fixed values. send then opens the socket and
 * steps through the greeting, HELO, optional AUTH PLAIN, MAIL FROM, RCPT TO and DATA with
 * sendCommand. It streams the MIME headers and parts with sendLine and ends with "." and QUIT.
 * Each command waits on readReply, which turns a 4xx or 5xx reply into an IOException, so the
 * first refused step stops the exchange and its text reaches getError.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

import org.ottoMobile.MoneyManager2;

/**
 * Sends an exported file as an e-mail attachment over SMTP.
 */

final class EmailClient
{
	//SMTP connection info
    private String          smtpServer;
    private String          fromAddress;	
	private String          toAddress;
	private String          subject;
	private String          body;
	private String          smtpUser;
	private String          smtpPassword;
	/**
	 * Source of the recipient, subject, file name, CSV flag and attachment bytes; the subject is
	 * read at construction, the rest during send.
	 */
	private EmailMessage    message;
    /**
     * Stays null until a send fails, then holds the exception text, or an empty string when
     * Connector.open returned null.
     */
    private String    		errorMessage = null;
    private boolean			useAuth = false;
    
    public EmailClient(EmailMessage message)
    {
    	// Any exception here is printed and swallowed, so the object can keep only the fields set
    	// before the failure, and send works with whatever is there.
    	try {
    		this.smtpUser = "";
    		this.smtpPassword = "";
    		this.message = message;

    		// The settings are used only if every check passes. With auth enabled but an empty
    		// password, all of them are set aside, including the sender address, and the fixed
    		// values below are used.
    		if(isSmtpConfigValid(MoneyManager2.getInstance().getImpostazione().getMailServer(), MoneyManager2.getInstance().getImpostazione().getMailUser(), MoneyManager2.getInstance().getImpostazione().getMailPassword(), MoneyManager2.getInstance().getImpostazione().isMailAuthEnabled()))
    	    {
    		    smtpServer = MoneyManager2.getInstance().getImpostazione().getMailServer();
    		    smtpUser = MoneyManager2.getInstance().getImpostazione().getMailUser();
    		    smtpPassword = MoneyManager2.getInstance().getImpostazione().getMailPassword();
    		    useAuth = MoneyManager2.getInstance().getImpostazione().isMailAuthEnabled();
    		    fromAddress = MoneyManager2.getInstance().getImpostazione().getMailAddress();
    	    }
    	    else
    	    {
    	        // default configuration
        		smtpServer = "smtp.mailhost.example";
        		smtpUser = "sender@mailhost.example";
        		smtpPassword = "SMTP_PASSWORD_PLACEHOLDER";
        		useAuth = true;
        			
    			// sender's email address to allow reply
    			fromAddress = "sender@mailhost.example";
    	    }			

    		// Read once here, so later changes to the message subject are not seen; the recipient,
    		// by contrast, is read inside send.
    		subject = message.getSubject();
    		body = "";
    		toAddress = null;
        }
        catch (Exception e)
        {
        	System.err.println("EmailClient.EmailClient( byte[] immagine ): " + e.getMessage());
		}
    }
    
    /**
     * Requires a non-empty server. User name and password are checked only when auth is on, so
     * with auth off empty credentials still pass.
     */
    private static boolean isSmtpConfigValid(String smtpServer, String smtpUsername, String password, boolean auth)
    {
    	boolean valid = true;
    	
    	try
    	{
    		if(smtpServer == null || smtpServer.equals("")) valid = false;
    		if(auth && (smtpUsername == null || smtpUsername.equals(""))) valid = false;
    		if(auth && (password == null || password.equals(""))) valid = false;
    	}
    	catch(Exception e)
    	{
    		System.err.println("EmailClient.checkValidStmp( String smtpServer, String smtpUsername, String password ): "+e.getMessage());
    	}
    	
    	return valid;
    }
    
    public final String getError()
    {
        return errorMessage;
    }
    
    /**
     * Returns true only when every step through QUIT succeeds and the streams close without error.
     * Any exception yields false with its message kept for getError, including a refused reply or
     * a null attachment array.
     */
    public final boolean send()
    {
       	String mimeBoundary     = "KkK170891tpbkKk__FV_KKKkkkjjwq";
       	boolean bResult         = true;

       	InputStream inSocket                    = null;
         	OutputStream out                        = null;
          	SocketConnection socket                 = null;
            String extAllegato;
        	
       		try {
			    String anAttachment = message.getFileName();
								
			    // Any message without the CSV flag is labelled qif in the attachment's
			    // Content-Type.
			    if (message.isCsvFormat())
				    extAllegato = "csv";
			    else
				    extAllegato = "qif";
					
               	// The port is read from the settings at send time, while the host was fixed by the
               	// constructor.
               	if ((socket = (SocketConnection)Connector.open("socket://" + smtpServer + ":" + Integer.toString(MoneyManager2.getInstance().getImpostazione().getMailPort()))) != null )
               	{
				    inSocket    = socket.openInputStream();
				    out         = socket.openOutputStream();
				    // Consumes the server greeting before the first command, so each later reply
				    // lines up with the command that caused it.
				    readReply( inSocket );

               		sendCommand( inSocket, out, "HELO "+smtpServer);

         		 	if (useAuth == true)
		            	sendCommand( inSocket, out, "AUTH PLAIN " + getAuthString( smtpUser, smtpPassword ) );
               		
               		sendCommand( inSocket, out, "MAIL FROM: <"+fromAddress+">");
                    
               		// set the recipient address
               		toAddress = message.getRecipient();
               		sendCommand( inSocket, out, "RCPT TO: <"+toAddress+">");
                    
               		// send the message body
               		sendCommand( inSocket, out, "DATA");

               		// Inside DATA the server answers nothing until the lone dot, so these lines go
               		// through sendLine, which never waits for a reply.
               		sendLine( out, "Mime-Version: 1.0");
               		sendLine( out, "Date: "+new java.util.Date() );
				 	sendLine( out, "From: "+fromAddress );
               		sendLine( out, "To: "+toAddress );
               		sendLine( out, "Subject: "+subject );
               		sendLine( out, "Content-Type: multipart/mixed; boundary=\""+mimeBoundary+"\"");
               		sendLine( out, "\r\n--"+mimeBoundary );
               		// The embedded CRLF plus the one sendLine appends produce the blank line that
               		// separates this part's headers from its content.
               		sendLine( out, "Content-Type: text/plain;\r\n" );
               		sendLine( out, body+"\r\n\r\n" );

               		// attachment part
               		sendLine( out, "\r\n--"+mimeBoundary);
               		sendLine( out, "Content-Type:text/"+extAllegato+"; name="+anAttachment );
               		sendLine( out, "Content-Disposition: attachment;filename=\"" + anAttachment + "\"" );
               		sendLine( out, "Content-transfer-encoding: base64\r\n" );
               		// getAttachmentData is called twice and must return the same array; a null
               		// array throws here and the send returns false.
               		sendLine( out, Base64.encode(message.getAttachmentData(), 0, message.getAttachmentData().length) );
            		
				
              	 	sendLine( out, "\r\n--"+mimeBoundary);

               		// finish the message transmission
               		sendLine( out, "\r\n\r\n--"+mimeBoundary+"--\r\n" );
               		// A line holding only a dot ends DATA; its reply is the server's verdict on
               		// the whole message.
               		sendCommand( inSocket, out, "." );
               		sendCommand( inSocket, out, "QUIT");
               	}
                else
                {
              		bResult = false;
              		errorMessage = "";
                }
        	}
        	catch( Exception e )
        	{
        		bResult = false;
        		errorMessage = e.getMessage();
        	}
    		finally 
    		{
    			// A failure while closing also turns an otherwise successful send into false and
    			// replaces the error text.
    			try
    			{
    				if(inSocket != null)
    					inSocket.close();
    				
    				if(out != null)
    					out.close();
    				
    				if(socket != null)
    					socket.close();
    			} 
				catch (Exception e)
				{
	        		bResult = false;
	        		errorMessage = e.getMessage();
		    		System.err.println("EmailClient.run(): " + e.getMessage());
				}
    		}
            
		return bResult;
	}
	
	/**
	 * Writes the command with CRLF in the platform default encoding, flushes, then blocks in
	 * readReply; any IOException is logged and rethrown so send stops.
	 */
	private static void sendCommand( InputStream in, OutputStream out, String s ) throws IOException
	{
		try {
			out.write( (s + "\r\n").getBytes() );
			out.flush();  
			readReply( in );
		}
		catch (IOException e) {
			System.err.println("EmailClient.send( InputStream in, OutputStream out, String s ): " + e.getMessage());
			throw e;
		}
    }
    
	/** Reads the server's reply, every line of it; a 4xx or 5xx reply throws with its text. */
	private static void readReply( InputStream in ) throws IOException
	{
		// Bytes are gathered up to each LF; the CR stays in the buffer and disappears only through
		// trim in the exception text.
		StringBuffer line = new StringBuffer();
		int c;
		while ((c = in.read()) != -1) {
			if (c != '\n') { line.append((char) c); continue; }
			// A fourth character of '-' marks a continuation line in a multi-line reply, e.g.
			// "250-SIZE"; the loop stops at the first line without it, such as "250 OK".
			if (line.length() < 4 || line.charAt(3) != '-') break;
			line.setLength(0);
		}
		// End of stream counts as failure. Otherwise only the first digit of the final line
		// decides, so 2xx and 3xx replies pass.
		if (c == -1 || line.charAt(0) == '4' || line.charAt(0) == '5') throw new IOException(line.toString().trim());
    }
    
	private static void sendLine( OutputStream out, String s ) throws IOException
	{
		try {
			out.write( (s + "\r\n").getBytes() );
			out.flush();  
		}
		catch (IOException e) {
			System.err.println("EmailClient.send( OutputStream out, String s ): " + e.getMessage());
			throw e;
		}
    }
    
    /**
     * Builds the SASL PLAIN token, which is a NUL, the user name, a NUL and the password,
     * Base64-encoded by the loop below; any exception yields an empty string.
     */
    private static String getAuthString(String username, String password)
    {
    	String result = "";
    	
    	try {
			char[] map = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

			// create the authentication string
			byte[] auth =
			new StringBuffer().append('\0').append(username)
					.append('\0').append(password).toString().getBytes();

			// Encode the string to BASE 64
			StringBuffer sb = new StringBuffer();
			// shift counts the unread low bits in accum and stays below 6 between bytes, so at
			// most 13 live bits matter and older high bits may overflow harmlessly.
			int shift = 0;   
			int accum = 0;    
                
			for (int index=0; index < auth.length; index++) 
			{
				int value = auth[index];
		    	// Maps a signed byte to 0..255, e.g. -1 becomes 255.
		    	if (value < 0) value += 256;  

				accum <<= 8;                
				shift += 8;                 
				accum |= value;
                    
				// Each byte adds 8 bits: the first leaves 2 after one character, the second leaves
				// 4 after one, and the third emits two and leaves 0.
				while (shift >= 6) 
				{                  
					shift -= 6;               
					sb.append(map[(accum >> shift) & 0x3f]);
				}
			}

			// Leftover bits are shifted up to a full 6-bit digit and padded. For example, 4 bytes
			// emit 5 characters with shift 2, then one more plus "==" for 8 in all.
			if (shift == 2) {
				sb.append(map[(accum & 0x3) << 4]);
				sb.append("==");
			} else if (shift == 4) {
				sb.append(map[(accum & 0xf) << 2]);
				sb.append('=');
			}
            
			result = sb.toString();
		}
		catch (Exception e) {
			System.err.println("EmailClient.getAuthString( String username, String password ): " + e.getMessage());
		}
		
		return result;
    }
}
