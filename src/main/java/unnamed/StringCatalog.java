package unnamed;

/**
 * Looks up localized strings by their numeric code.
 */
public final class StringCatalog
{
   private MessageTable strings;

   public StringCatalog()
   {
     strings = new MessageTable();
   }

   public final String getString(int code)
   {
      return strings.getString(code);
   }
}
