package unnamed;

/**
 * Runnable that calls store.reload() when run, for deferred execution.
 */
final class ReloadTask implements Runnable
{

    private final ResourceCardStore store;

    ReloadTask(ResourceCardStore store)
    {
        this.store = store;
    }

    public void run()
    {
        store.reload();
    }
}
