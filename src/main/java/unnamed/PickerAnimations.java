package unnamed;

import android.view.Gravity;

/**
 * Enter and exit animations of a picker view by the side it sits on.
 */
public final class PickerAnimations {
    private PickerAnimations() {
    }

    public static int getAnimationResource(int gravity, boolean isEnter) {
        switch (gravity) {
            case Gravity.TOP:
                return isEnter ? R.anim.top_in : R.anim.top_out;
            case Gravity.BOTTOM:
                return isEnter ? R.anim.bottom_in : R.anim.bottom_out;
            default:
                return isEnter ? R.anim.slide_fade : R.anim._phone_fade_out;
        }
    }
}
