package unnamed;

/**
 * Task for opening a file or taking the user to a new dir
 */
final class EntryOpenTask implements Runnable
{
    private final String         path;
    private final Exporter browser;

    EntryOpenTask( Exporter parent, String path )
    {
        browser = parent;
        this.path = path;
    }

    public final void run()
    {
        // A path ending in "/" or equal to ".." is treated as a directory; every other path is
        // opened as a file. A null path throws NullPointerException here.
        if ( path.endsWith( "/" ) || path.equals( ".." ) ){ browser.openDirectory( path ); }
        else{  browser.openFile( path ); }
    }
}
