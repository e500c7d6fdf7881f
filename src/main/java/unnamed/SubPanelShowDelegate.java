/*
 * Callback that receives a sub-panel view and its tag when that sub-panel is to be shown.
 */
package unnamed;

import android.view.View;

public interface SubPanelShowDelegate {

    void onShowSubPanel(View subView, String tag);
}
