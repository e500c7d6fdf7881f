/*
 * Display contract for an ad model: show, hide, report visibility, and attach a close-click
 * listener.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.view.View;

public interface GroupChatAdView {

    void show(@NonNull GrpChatAdModel model);
    void hide();
    boolean isShowing();
    void setOnCloseClickListener(View.OnClickListener listener);
}
