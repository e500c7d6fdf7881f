package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Press-and-hold on a view: holding it past the long-press time attaches (the callback shows a
 * preview), lifting or cancelling then detaches; a short tap is a click. It is the anchor's touch
 * listener from construction on.
 */
public class AutoTouchBase implements View.OnTouchListener {

    public interface Callback {
        void onAttach(View anchor);

        void onDetach(View anchor);

        void onClick(View anchor);
    }

    protected final View anchorView;
    private Callback callback;
    private boolean attached;

    private final Runnable attachRunnable = new Runnable() {
        @Override
        public void run() {
            attached = true;
            if (callback != null) {
                callback.onAttach(anchorView);
            }
        }
    };

    public AutoTouchBase(View anchor) {
        this.anchorView = anchor;
        if (anchor != null) {
            anchor.setOnTouchListener(this);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                attached = false;
                v.postDelayed(attachRunnable, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_UP:
                v.removeCallbacks(attachRunnable);
                if (attached) {
                    detach();
                } else if (callback != null) {
                    callback.onClick(v);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                v.removeCallbacks(attachRunnable);
                if (attached) {
                    detach();
                }
                return true;
            default:
                return true;
        }
    }

    private void detach() {
        attached = false;
        if (callback != null) {
            callback.onDetach(anchorView);
        }
    }
}
