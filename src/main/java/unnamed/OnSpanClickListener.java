/*
 * Callback invoked with the view on which a span was clicked.
 */
package unnamed;

import android.view.View;

public interface OnSpanClickListener {
    void onClick(View view);
}
