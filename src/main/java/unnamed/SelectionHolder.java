/*
 * Plain holder whose only field is a public, mutable list of profile entries.
 */
package unnamed;

import java.util.List;

public class SelectionHolder {
    public List<ProfileInfo> members;
}
