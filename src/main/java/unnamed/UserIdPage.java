/*
 * Holds a list of user ids together with a separately stored count.
 */
package unnamed;

import java.util.List;

public class UserIdPage {

    private List<Long> userIds;
    private int count;

    public List<Long> getUserIds() {
        return userIds;
    }

    public int getCount() {
        return count;
    }
}
