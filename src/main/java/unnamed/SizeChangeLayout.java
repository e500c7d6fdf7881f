package unnamed;

import android.view.View;

/** A layout that reports its size changes to one listener. */
public interface SizeChangeLayout {

    void setOnSizeChangedListener(OnSizeChangedListener2 listener);

    interface OnSizeChangedListener2 {
        void onSizeChanged(View child, int w, int h, int oldW, int oldH);
    }
}
