/*
 * Holds a record id and registers or removes the record through the database helper held by the
 * UtVariables singleton.
 */
package unnamed;

public class ObservableRecord {

    @com.alibaba.analytics.core.b.a.a_2(m = "_id")
    public long recordId = -1;

    @com.alibaba.analytics.core.b.a.b
    private static boolean enabled = false;

    public void register() {
        UtVariables.getInstance().getDbHelper().insert(this);
    }

    public void unregister() {
        UtVariables.getInstance().getDbHelper().delete(this);
    }
}
