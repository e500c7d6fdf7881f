/*
 * Holds a public map from long id to name, which starts out null.
 */
package unnamed;

import java.util.HashMap;

public class NameIndex {
    public HashMap<Long, String> nameById;
}
