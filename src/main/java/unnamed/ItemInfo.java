/*
 * Holds a label and a count, exposed through getters only.
 */
package unnamed;

public class ItemInfo {

    private String label;
    private int count;

    public String getLabel() {
        return label;
    }

    public int getCount() {
        return count;
    }
}
