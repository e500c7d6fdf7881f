/*
 * Holds one CircleOperStraItem in a public field that starts as null.
 */
package unnamed;

import com.obvivex.emmsdk.component.net.response.info.CircleOperStraItem;

public final class CircleOperStraWrapper {
    public CircleOperStraItem item = null;

}
