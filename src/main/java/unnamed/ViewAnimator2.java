package unnamed;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * Page turns of a ViewPager at a fixed speed: its scroller is replaced by one that takes the given
 * time for every smooth scroll (the calendar's month and week pagers).
 */
public final class ViewAnimator2 {

    private ViewAnimator2() {
    }

    public static void setScrollDuration(ViewPager pager, final int durationMs) {
        if (pager == null) {
            return;
        }
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            Interpolator interpolator = (Interpolator) interpolatorField.get(null);
            Context context = pager.getContext();
            scrollerField.set(pager, new Scroller(context, interpolator) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    super.startScroll(startX, startY, dx, dy, durationMs);
                }

                @Override
                public void startScroll(int startX, int startY, int dx, int dy) {
                    super.startScroll(startX, startY, dx, dy, durationMs);
                }
            });
        } catch (ReflectiveOperationException | RuntimeException e) {
            // the pager keeps its own speed
        }
    }
}
