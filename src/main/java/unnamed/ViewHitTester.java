package unnamed;

import android.view.View;

/**
 * Whether a point on the screen falls on a shown view (its on-screen bounds grown by slop pixels).
 */
public final class ViewHitTester {

    private ViewHitTester() {
    }

    public static boolean isTouchInView(View view, float screenX, float screenY, int slop) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return screenX >= location[0] - slop && screenX <= location[0] + view.getWidth() + slop
                && screenY >= location[1] - slop && screenY <= location[1] + view.getHeight() + slop;
    }
}
