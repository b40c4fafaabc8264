/*
 * A Runnable that calls Exporter.loadValue with the stored value on whichever thread runs it.
 */
package unnamed;

final class LoadValueTask implements Runnable
{

    private final Exporter store;

    private final String value;

    LoadValueTask(Exporter store, String value)
    {
        this.store = store;
        this.value = value;
    }

    public void run()
    {
        store.loadValue(value);
    }
}
