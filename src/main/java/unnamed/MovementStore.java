/*
 * Wraps one RMS record store of movements for each portfolio and runs filtered, sorted queries
 * over it. forPortfolio hands out one cached instance per portfolio id. open must set the record
 * store before the read, write and query methods can do anything, and those methods catch their
 * own exceptions and return null, false, zero or a partial result. Queries build a
 * TransactionRecordFilter, usually with a RecordSortComparator, enumerate the matching record ids
 * and decode each one into a Movement. They close the filter and comparator afterwards.
 * queryGrouped also collapses runs of equal descriptions into summary movements and then
 * bubble-sorts them.
 */
package unnamed;

import java.util.Calendar;
import java.util.Vector;

import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordStore;

import org.ottoMobile.MoneyManager2;

public final class MovementStore
{
  /**
   * The store most recently returned by forPortfolio. It is shared by every caller.
   */
  private static MovementStore instance;
  private RecordStore recordStore;
  private String storeName;
  private int portfolioId;
  /**
   * Every store created so far. The list is created on the first forPortfolio call and searched
   * linearly by portfolio id.
   */
  private static Vector instances = null;

  private MovementStore(int portfolioId)
  {
    this.portfolioId = portfolioId;
    // Each portfolio gets its own store name; for example, id 3 gives "8_MoneyManager2_Mov3".
    this.storeName = ("8_MoneyManager2_Mov" + Integer.toString(portfolioId));
  }

  /**
   * Repeated calls with the same id return the same object, so a store opened through one caller
   * is open for all callers. A newly created instance has no record store until open is called.
   */
  public static MovementStore forPortfolio(int portfolioId)
  {
    if (instances != null)
    {
      boolean found = false;

      for (int cont = 0; cont < instances.size(); cont++)
      {
        MovementStore ms = (MovementStore)instances.elementAt(cont);
        if (ms.portfolioId != portfolioId)
          continue;
        found = true;
        instance = ms;
        break;
      }
      if (!found)
      {
        instance = new MovementStore(portfolioId);
        instances.addElement(instance);
      }
    }
    else
    {
      instances = new Vector();
      instance = new MovementStore(portfolioId);
      instances.addElement(instance);
    }
    return instance;
  }

  /**
   * Returns null when the record cannot be read or decoded. The record id is copied into the
   * movement so that it can later be updated or deleted.
   */
  public final Movement readRecord(int recordId)
  {
    Movement movement = null;
    try
    {
      byte[] data = this.recordStore.getRecord(recordId);
      if ((movement = Movement.fromBytes(data)) != null) {
        movement.setRecordId(recordId);
      }
    }
    catch (Exception localException)
    {
    }
    return movement;
  }

  public final boolean addRecord(Movement movement)
  {
    boolean inserted = false;
    try
    {
      byte[] data = movement.toBytes();
      // The id is taken before adding, so the movement carries the id that addRecord is about to
      // assign. RMS ids start at 1, so a positive result means the insert succeeded.
      movement.setRecordId(this.recordStore.getNextRecordID());
      int recId = this.recordStore.addRecord(data, 0, data.length);
      if (recId > 0) {
        inserted = true;
      }
    }
    catch (Exception localException)
    {
    }
    return inserted;
  }

  public final boolean updateRecord(Movement movement)
  {
    try
    {
      byte[] data = movement.toBytes();
      // Overwrites the record whose id the movement carries, as set by readRecord or addRecord.
      this.recordStore.setRecord(movement.getRecordId(), data, 0, data.length);
      return true;
    }
    catch (Exception localException)
    {
    }
    return false;
  }

  public final void deleteRecord(Movement movement)
  {
    try
    {
      this.recordStore.deleteRecord(movement.getRecordId());
    }
    catch (Exception localException)
    {
    }
  }

  /**
   * Adds up the amounts of every readable record the filter accepts, then closes the filter.
   * Returns 0 when nothing matches or the enumeration fails.
   */
  public final long sumFiltered(TransactionRecordFilter filter, RecordSortComparator comparator)
  {
    long total = 0L;
    try
    {
      total = sumRecords(filter, null);
      filter.close();
    }
    catch (Exception localException)
    {
    }
    return total;
  }

  /**
   * Returns the records that pass the date filter built from the reference date and operator,
   * ordered by the comparator for the given key and direction. Returns null if setting up the
   * query fails.
   */
  public final Vector queryByDate(Calendar referenceDate, int operator, int key, boolean ascending)
  {
    Vector results = null;
    try
    {
      RecordSortComparator comparator = new RecordSortComparator(key, ascending);
      TransactionRecordFilter filter = new TransactionRecordFilter(referenceDate, operator);
      results = query(filter, comparator);
      filter.close();
      comparator.close();
    }
    catch (Exception localException)
    {
    }
    return results;
  }

  /**
   * Returns the records matching the text filter, in no particular order, or null on failure.
   */
  public final Vector queryByName(String searchTerm, int mode)
  {
    Vector results = null;
    try
    {
      TransactionRecordFilter filter = new TransactionRecordFilter(searchTerm, mode);
      results = query(filter, null);
      filter.close();
    }
    catch (Exception localException)
    {
    }
    return results;
  }

  public final Vector queryGrouped(ReportFilter criteria)
  {
    Vector results = null;
    try
    {
      // Criteria with a custom period filter by start and end date. Otherwise only the end date is used, with
      // operator 1.
      TransactionRecordFilter filter = criteria.isCustomPeriod() ? new TransactionRecordFilter(criteria.getStartDate(), criteria.getEndDate()) : new TransactionRecordFilter(criteria.getEndDate(), 1);

      RecordSortComparator comparator = new RecordSortComparator(1, true);
      // The criteria kind chooses both how each group is summarised and the key of the final sort.
      results = queryAndGroup(filter, comparator, criteria.getKind());
      filter.close();
      comparator.close();
    }
    catch (Exception localException)
    {
    }
    return results;
  }

  public final Vector queryList(ReportFilter criteria)
  {
    Vector results = null;
    try
    {
      // Uses the same period rule as queryGrouped, but sorts with key 0 and does no grouping.
      TransactionRecordFilter filter = criteria.isCustomPeriod() ? new TransactionRecordFilter(criteria.getStartDate(), criteria.getEndDate()) : new TransactionRecordFilter(criteria.getEndDate(), 1);

      RecordSortComparator comparator = new RecordSortComparator(0, true);
      results = query(filter, comparator);
      filter.close();
      comparator.close();
    }
    catch (Exception localException)
    {
    }
    return results;
  }

  /**
   * Unreadable records are added as null here. When the setting's limit is on, the loop stops at
   * the limit; for example, a limit of 3 keeps the first three records in comparator order.
   */
  private Vector query(RecordFilter filter, RecordComparator comparator)
  {
    Vector results = new Vector();
    try
    {
      RecordEnumeration enumerator = this.recordStore.enumerateRecords(filter, comparator, false);
      int counter = 0;

      while (enumerator.hasNextElement())
      {
        Movement movement = null;
        movement = readRecord(enumerator.nextRecordId());
        // When the settings limit the list, stop after the configured number of records
        if (MoneyManager2.getInstance().getImpostazione().isLimitEnabled())
        {
          counter++;
          if (counter <= MoneyManager2.getInstance().getImpostazione().getLimit())
            results.addElement(movement);
          else
            break;
        }
        else
        {
          results.addElement(movement);
        }
      }
      enumerator.destroy();
      return results;
    }
    catch (Exception localException)
    {
    }
    return results;
  }

  /**
   * Walks the records in comparator order and merges each run of consecutive equal descriptions
   * into one movement whose kind field holds the run length. Example with A 10, A 5, B 7: type 0
   * gives A 15 and B 7, type 1 names them A(2) and B(1), and type 2 stores the averages 7 and 7,
   * since 15 / 2 is 7 in integer division.
   */
  private Vector queryAndGroup(RecordFilter filter, RecordComparator comparator, int sortType)
  {
    Vector results = new Vector();
    try
    {
      RecordEnumeration enumerator = this.recordStore.enumerateRecords(filter, comparator, false);
      String lastDescription = "";
      int duplicateCount = 0;
      long totalAmount = 0L;
      while (enumerator.hasNextElement())
      {
        Movement movement = null;
        movement = readRecord(enumerator.nextRecordId());
        // A record that cannot be read is left out.
        if (movement == null) continue;
        // The empty starting value means no run has begun yet, so the first record always starts
        // one.
        if ((lastDescription.equals(movement.getDescription())) || (lastDescription.equals("")))
        {
          lastDescription = movement.getDescription();
          duplicateCount++;
          totalAmount += movement.getAmount();
        }
        else
        {
          Movement groupedMovement1 = new Movement();
          switch (sortType)
          {
          case 0:
            groupedMovement1.setAmount(totalAmount);
            groupedMovement1.setDescription(lastDescription);
            groupedMovement1.setKind(duplicateCount);
            break;
          case 1:
            groupedMovement1.setAmount(totalAmount);
            groupedMovement1.setDescription(lastDescription + "(" + duplicateCount + ")");
            groupedMovement1.setKind(duplicateCount);
            break;
          case 2:
            groupedMovement1.setAmount(totalAmount / (duplicateCount == 0 ? 1 : duplicateCount));
            groupedMovement1.setDescription(lastDescription);
            groupedMovement1.setKind(duplicateCount);
          }

          // The finished run is emitted before the current record starts a new run with a count of
          // 1.
          results.addElement(groupedMovement1);
          lastDescription = movement.getDescription();
          duplicateCount = 1;
          totalAmount = movement.getAmount();
        }

      }

      // The last run is emitted only here. numRecords counts matches, so if every match failed to
      // read, one movement with an empty description, amount 0 and count 0 is added, and the zero
      // guard divides by 1.
      if (enumerator.numRecords() > 0)
      {
        Movement groupedMovement2 = new Movement();
        switch (sortType)
        {
        case 0:
          groupedMovement2.setAmount(totalAmount);
          groupedMovement2.setDescription(lastDescription);
          groupedMovement2.setKind(duplicateCount);
          break;
        case 1:
          groupedMovement2.setAmount(totalAmount);
          groupedMovement2.setDescription(lastDescription + "(" + duplicateCount + ")");
          groupedMovement2.setKind(duplicateCount);
          break;
        case 2:
          groupedMovement2.setAmount(totalAmount / (duplicateCount == 0 ? 1 : duplicateCount));
          groupedMovement2.setDescription(lastDescription);
          groupedMovement2.setKind(duplicateCount);
        }

        results.addElement(groupedMovement2);
      }
      enumerator.destroy();

    }
    catch (Exception localException)
    {
    }

    // Runs even after an exception and sorts whatever groups were built.
    results = sortVector(sortType, results);
    return results;
  }

  private long sumRecords(RecordFilter filter, RecordComparator comparator)
  {
    long total = 0L;
    try
    {
      RecordEnumeration enumerator = this.recordStore.enumerateRecords(filter, comparator, false);

      while (enumerator.hasNextElement())
      {
        // A record that cannot be read is left out.
        Movement movement = readRecord(enumerator.nextRecordId());
        if (movement != null) total += movement.getAmount();
      }
      enumerator.destroy();
    }
    catch (Exception localException)
    {
    }
    return total;
  }

  public final void open()
  {
    try
    {
      // The second argument creates the store if it does not exist yet.
      this.recordStore = RecordStore.openRecordStore(this.storeName, true);
    }
    catch (Exception localException)
    {
    }
  }

  public final void close()
  {
    try
    {
      if (this.recordStore != null)
      {
        this.recordStore.closeRecordStore();
      }
    }
    catch (Exception localException)
    {
    }
  }

  /**
   * Sorts in place with compareRecords and returns the same vector. It swaps only on a positive
   * result, so equal items keep their relative order.
   */
  private Vector sortVector(int key, Vector movements)
  {
    int size = movements.size();
    for (int i = 0; i < size - 1; i++)
      for (int j = 0; j < size - i - 1; j++)
      {
        Object o1 = movements.elementAt(j);
        Object o2 = movements.elementAt(j + 1);
        int comparisonResult = compareRecords(key, o1, o2);
        if (comparisonResult > 0)
        {
          movements.setElementAt(o2, j);
          movements.setElementAt(o1, j + 1);
        }
      }
    return movements;
  }

  private static int compareRecords(int key, Object obj1, Object obj2)
  {
    int result = 0;
    try
    {
      Movement m1 = (Movement)obj1;
      Movement m2 = (Movement)obj2;
      long diff;
      switch (key)
      {
      // Keys 0 and 2 both sort by amount in ascending order. For key 2 that amount is the group
      // average.
      case 0:
        if ((diff = m1.getAmount() - m2.getAmount()) == 0L)
          result = 0;
        else if (diff < 0L)
          result = -1;
        else
          result = 1;
        break;
      case 1:
        // Higher counts sort first
        if ((diff = m1.getKind() - m2.getKind()) == 0)
          result = 0;
        else if (diff > 0L)
          result = -1;
        else
          result = 1;
        break;
      case 2:
        if ((diff = m1.getAmount() - m2.getAmount()) == 0L)
          result = 0;
        else if (diff < 0L)
          result = -1;
        else
          result = 1;
        break;
      // Any other key, or an element that is not a Movement, compares as equal and leaves the
      // order unchanged.
      default:
        result = 0;
      }
    }
    catch (Exception localException)
    {
      result = 0;
    }
    return result;
  }
}
