/*
 * Serves fixed English interface strings looked up by numeric id. The constructor fills one
 * Hashtable once, keyed by the decimal text of each id rather than by Integer objects. getString
 * turns the int it is given into that same text before the lookup. Ids with no entry, such as
 * zero, negatives or anything past the highest key, yield a placeholder instead of null, so
 * callers can display the result directly.
 */
package unnamed;

import java.util.Hashtable;

/**
 * The message handler based on a hash table
 */
public final class MessageTable {
	
	/**
	 * The container for the message resources
	 */
	private Hashtable strings;
	
	/**
	 * Constructor
	 */
	public MessageTable(){
	    // The table is built per instance and only read afterwards, so every MessageTable holds
	    // the same mapping; Hashtable synchronizes its get, so lookups from several threads need
	    // no extra locking.
	    strings = new Hashtable();
	    // Keys 1 to 12 give the three-letter month abbreviations in calendar order, so a month
	    // number can be passed straight to getString; for example, getString(3) looks up "3" and
	    // returns "Mar".
	    strings.put("1", "Jan");
		strings.put("2", "Feb");
		strings.put("3", "Mar");
		strings.put("4", "Apr");
		strings.put("5", "May");
		strings.put("6", "Jun");
		strings.put("7", "Jul");
		strings.put("8", "Aug");
		strings.put("9", "Sep");
		strings.put("10", "Oct");
		strings.put("11", "Nov");
		strings.put("12", "Dec");
		// Keys 13 to 16 hold the application name, the version text, a bare "false" string and the
		// multi-line about text, whose embedded newlines split it into separate lines wherever
		// newlines are honoured.
		strings.put("13", "MoneyManager 2 FE");
		strings.put("14", "v. 2.2.0");
		strings.put("15", "false");
		strings.put("16", "MoneyManager 2 FE\nv.2.2.0\n(c)2009\n samplesoft.example\nVisit us at http://www.samplesoft.example");
		// Several texts repeat under different keys, for example "Delete" under keys 30 and 43 and
		// "Date" under keys 63 and 76, so the id a caller picks decides which entry it gets, and
		// changing one copy leaves the other as it is.
		strings.put("17", "Cash");
		strings.put("18", "Credit Card");
		strings.put("19", "(no transactions)");
		strings.put("20", "Various");
		strings.put("21", "Gasoline");
		strings.put("22", "Movie");
		strings.put("23", "Euro");
		strings.put("24", "Dollar");
		strings.put("25", "Ok");
		strings.put("26", "Exit");
		strings.put("27", "Settings");
		strings.put("28", "Insert");
		strings.put("29", "Modify");
		strings.put("30", "Delete");
		strings.put("31", "About");
		strings.put("32", "Payment");
		strings.put("33", "Save");
		strings.put("34", "Back");
		// Many label values end in a colon followed by a space, so a value appended to them needs
		// no added spacing.
		strings.put("35", "Name: ");
		strings.put("36", "Currency: ");
		strings.put("37", "Yes");
		strings.put("38", "No");
		strings.put("39", "Manage Limit: ");
		strings.put("40", "Limit Amount: ");
		strings.put("41", "Resume");
		strings.put("40", "Limit: ");
		strings.put("42", "Cancel");
		strings.put("43", "Delete");
		strings.put("44", "Delete payment ");
		strings.put("45", "( no data )");
		strings.put("46", "Payments");
		strings.put("47", "[New]");
		strings.put("48", "Categories");
		strings.put("49", "Transaction");
		strings.put("50", "Amount: ");
		strings.put("51", "Date: ");
		strings.put("52", "Category: ");
		strings.put("53", "Payment: ");
		strings.put("54", "Memo: ");
		strings.put("55", "Quantity: ");
		strings.put("56", "[Save]");
		strings.put("57", "[Details...]");
		strings.put("58", "Delete transaction ");
		strings.put("59", "Category");
		// Keys 60 and 61 are fragments that end or begin with a space, so text concatenated
		// between them keeps its spacing, e.g. "The Category " + name + " exists!".
		strings.put("60", "The Category ");
		strings.put("61", " exists!");
		strings.put("62", "Attention");
		strings.put("63", "Date");
		strings.put("64", "Currencies");
		strings.put("65", "Memo: ");
		strings.put("66", "Quantity: ");
		strings.put("67", "Amount");
		strings.put("68", "Sort by: ");
		strings.put("69", "Sort Type: ");
		strings.put("70", "Ascending");
		strings.put("71", "Descending");
		strings.put("72", "View Type: ");
		strings.put("73", "Daily");
		strings.put("74", "Monthly");
		strings.put("75", "Sorting");
		strings.put("76", "Date");
		strings.put("77", "Category");
		strings.put("78", "Update");
		strings.put("79", "Security");
		strings.put("80", "Export/Import");
		strings.put("81", "Delete category ");
		strings.put("82", "Delete currency ");
		strings.put("83", "Initials: ");
		strings.put("84", "Rate: ");
		strings.put("85", "Currency");
		strings.put("86", "Description: ");
		strings.put("87", "Enable Security: ");
		strings.put("88", "Password: ");
		strings.put("89", "Repeat Password: ");
		strings.put("90", "Login");
		strings.put("91", "Insert Password");
		strings.put("92", "Payee: ");
		strings.put("93", "Select");
		strings.put("94", "General");
		strings.put("95", "Default");
		strings.put("96", "Use decimals: ");
		strings.put("97", "Default Currecy: ");
		strings.put("98", "Settings");
		strings.put("99", "Start");
		strings.put("100", "Email: ");
		strings.put("101", "Next");
		strings.put("102", "Send");
		strings.put("103", "Select Period: ");
		strings.put("104", "Custom");
		strings.put("105", "Start Date: ");
		strings.put("106", "Stop Date: ");
		strings.put("107", "Select Format: ");
		strings.put("108", "Select CSV separator: ");
		strings.put("109", "(,)");
		strings.put("110", "(;)");
		strings.put("111", "Subject: ");
		strings.put("112", "Period: ");
		strings.put("113", "Format: ");
		strings.put("114", "Separator: ");
		strings.put("115", "State");
		strings.put("116", "Sending Report...");
		strings.put("117", "Report has been sent");
		strings.put("118", "Report has not been sent!");
		strings.put("119", "Statistics");
		strings.put("120", "by Totals");
		strings.put("121", "by Units");
		strings.put("122", "by Average");
		strings.put("123", "Select Payment: ");
		strings.put("124", "Select Report: ");
		strings.put("125", "Pound");
		strings.put("126", "Converter");
		strings.put("127", "Inserto amount in: ");
		strings.put("128", "Convert to: ");
		// The trial-limit message also carries an embedded newline, so it spans two lines wherever
		// newlines are honoured.
		strings.put("129", "Sorry, in trial version you can insert only 5 transactions.\nBuy full version at http://www.samplesoft.example/moneyManager2.aspx");
		strings.put("130", "Convert");
		strings.put("131", "Start Balance: ");
		strings.put("132", "Clear Month");
		strings.put("133", "Delete month ");
		strings.put("134", "Monthly Balance: ");
		strings.put("135", "Current Balance: ");
		strings.put("136", "Enable SMTP: ");
		strings.put("137", "SMTP Address: ");
		strings.put("138", "SMTP Authentication: ");
		strings.put("139", "Username: ");
		strings.put("140", "It's not possible to delete default currecy!");
		strings.put("141", "It's not possible to delete Various category!");
		strings.put("142", "It's not possible to modify Various category!");
		strings.put("143", "It's not possible to modify default currecy!");
		strings.put("144", "Preferences");
		strings.put("145", "Enable Rows Limit: ");
		strings.put("146", "Number Rows: ");
		strings.put("147", "Select Operation: ");
		strings.put("148", "Import");
		strings.put("149", "Export");
		strings.put("150", "Export: ");
		strings.put("151", "File");
		strings.put("152", "Email");
		strings.put("153", "Web Email");
		strings.put("154", "File Name: ");
		strings.put("155", "Folder Name: ");
		strings.put("156", "View");
		strings.put("157", "Export completed");
		strings.put("158", "Export not completed!");
		strings.put("159", "Quantity");
		strings.put("160", "Notes");
		strings.put("161", "Payee");
		strings.put("162", "Create File");
		strings.put("163", " doesn't support API for accessing file systems!");
		strings.put("164", "File Name is empty. Please provide file name!");
		strings.put("165", "File format must be .CSV!");
		strings.put("166", "File format must be .QIF!");
		strings.put("167", "It's not possible to access: ");
		strings.put("168", "It's not possible to create file: ");
		strings.put("169", "Scheduled: ");
		strings.put("170", "For months: ");
		strings.put("171", "John Sample");
		strings.put("172", "(c)2009 samplesoft.example");
		strings.put("173", "Can not delete directory!");
		strings.put("174", "Can not delete directory: ");
		strings.put("175", "Can not modify a scheduled transaction!");
		strings.put("176", "Create");
		strings.put("177", "Import completed!");
		strings.put("178", "Import not completed!");
		strings.put("179", "Rows imported: ");
		strings.put("180", "Rows not imported: ");
		strings.put("181", "Import State");
		strings.put("182", "Phone not supported!");
		strings.put("183", "Thank you for donating");
	    
	}
	
	
	/**
	 * Gets a particular resource message string from the hash table.
	 * @param index the index which represents
	 * the message in the hash table
	 * @return the message matching the index, or otherwise
	 * "NO RESOURCE" if the resource message does not exist
	 */
	public final String getString(int index) {
		// Placeholder returned for any id without an entry; the method never returns null, so
		// callers need no null check.
		String res = "NO RESOURCE";
		try {
			String result = null;
			// The int is formatted with Integer.toString, so 12 becomes "12" and matches the "Dec"
			// entry, while 184 or 0 finds nothing, get returns null and control falls through to
			// the placeholder; the cast is needed because the table is a raw Hashtable.
			if ((result = (String)strings.get( Integer.toString(index)))!=null) return result;
		}
		catch (Exception e) {
			// Any exception during lookup is only printed, and the method still returns the
			// placeholder rather than propagating it.
			e.printStackTrace();
		}
		return res;
	}
}
