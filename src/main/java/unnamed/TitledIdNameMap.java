/*
 * Data holder pairing a title with a HashMap from long ids to names.
 */
package unnamed;

import java.util.HashMap;

public class TitledIdNameMap {
    public String title;
    public HashMap<Long, String> idToName;
}
