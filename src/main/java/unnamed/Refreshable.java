/*
 * Contract for objects that report whether they need a refresh and then perform it.
 */
package unnamed;

public interface Refreshable {
    boolean needsRefresh();
    void refresh();
}
