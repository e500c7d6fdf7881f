/*
 * Popup callback for dismissal and for clicks on a view.
 */
package unnamed;

import android.view.View;

public interface PopupCallback {
    void onDismiss();
    void onClick(View v);
}
