package unnamed;

/**
 * Runnable that calls store.saveValue with the value captured at construction.
 */
final class SaveValueTask implements Runnable
{

    private final ResourceCardStore store;

    private final String value;

    SaveValueTask(ResourceCardStore store, String value)
    {
        this.store = store;
        this.value = value;
    }

    public void run()
    {
        store.saveValue(value);
    }
}
