/*
 * Data holder pairing a title with a map from long ids to names.
 */
package unnamed;

import java.util.Map;

public class IdNameMapHolder {
    public String title;
    public Map<Long, String> idToName;
}
