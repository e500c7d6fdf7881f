/*
 * Shows or hides a content area together with its separator line, so the two never disagree in
 * visibility.
 */
package unnamed;

import android.view.View;

public class ViewVisibilityHelper {

    /**
     * isGone true maps to GONE, which frees the layout space, rather than INVISIBLE. Both views
     * must be non-null.
     */
    public static void setAreaVisible(View vArea, View vLine, boolean isGone) {
        if (isGone) {
            vArea.setVisibility(View.GONE);
            vLine.setVisibility(View.GONE);
        } else {
            vArea.setVisibility(View.VISIBLE);
            vLine.setVisibility(View.VISIBLE);
        }
    }
}
