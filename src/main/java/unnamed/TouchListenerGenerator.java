package unnamed;

import android.view.View;

/**
 * Puts a touch listener on the target's view as it is made.
 */
public class TouchListenerGenerator {

    public TouchListenerGenerator(ViewTouchTarget target, View.OnTouchListener listener) {
        target.getView().setOnTouchListener(listener);
    }
}
