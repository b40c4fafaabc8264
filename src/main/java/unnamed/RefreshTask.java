/*
 * Runnable that navigates the Exporter to its stored path only when Exporter.isPathEmpty is true
 * or Exporter.isValidChild accepts that path against the current one.
 */
package unnamed;

/**
 * Task for updating the directory listing
 */
final class RefreshTask implements Runnable
{
    private final String         path;
    private final Exporter browser;

    RefreshTask( Exporter browser, String path )
    {
        this.browser = browser;
        this.path = path;
    }

    public final void run()
    {
        if ( Exporter.isPathEmpty( browser ) || Exporter.isValidChild( browser, Exporter.currentPath( browser ), path ) )
            Exporter.navigate( browser, path );
    }
}
