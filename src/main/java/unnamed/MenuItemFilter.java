/*
 * Single-method predicate that tests a MenuItem2 and returns whether it is accepted.
 */
package unnamed;

public interface MenuItemFilter {
    boolean accept(MenuItem2 menuItem);
}
