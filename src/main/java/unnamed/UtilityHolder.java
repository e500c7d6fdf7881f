/*
 * Class that cannot be instantiated from outside and declares no members.
 */
package unnamed;

public class UtilityHolder {
    private UtilityHolder() {
    }
}
