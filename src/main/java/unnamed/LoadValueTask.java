package unnamed;

/**
 * Runnable that calls store.loadValue with the value captured at construction.
 */
final class LoadValueTask implements Runnable
{

    private final ResourceCardStore store;

    private final String value;

    LoadValueTask(ResourceCardStore store, String value)
    {
        this.store = store;
        this.value = value;
    }

    public void run()
    {
        store.loadValue(value);
    }
}
