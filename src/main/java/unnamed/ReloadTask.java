/*
 * A Runnable that calls Exporter.reload on whichever thread runs it.
 */
package unnamed;

final class ReloadTask implements Runnable
{

    private final Exporter store;

    ReloadTask(Exporter store)
    {
        this.store = store;
    }

    public void run()
    {
        store.reload();
    }
}
