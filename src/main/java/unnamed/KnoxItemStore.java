/*
 * Store of Knox app records: lists them, and applies or revokes one, each change returning a
 * boolean.
 */
package unnamed;

import com.obvivex.emmsdk.component.knox.model.KnoxAppRecord;

import java.util.List;

public abstract interface KnoxItemStore
{
	  public abstract List<KnoxAppRecord> listItems();
	  public abstract boolean applyItem(KnoxAppRecord paramKnoxAppRecord);
	  public abstract boolean revokeItem(KnoxAppRecord paramKnoxAppRecord);
}
