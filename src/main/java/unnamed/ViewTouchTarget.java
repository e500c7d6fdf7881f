package unnamed;

import android.view.View;

/**
 * The view a TouchListenerGenerator puts its touch listener on.
 */
public class ViewTouchTarget {
    private final View view;

    public ViewTouchTarget(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
