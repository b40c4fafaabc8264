/*
 * A Runnable that calls Exporter.saveValue with the stored value on whichever thread runs it.
 */
package unnamed;

final class SaveValueTask implements Runnable
{

    private final Exporter store;

    private final String value;

    SaveValueTask(Exporter store, String value)
    {
        this.store = store;
        this.value = value;
    }

    public void run()
    {
        store.saveValue(value);
    }
}
