package unnamed;

import android.graphics.drawable.Drawable;

/** The record timeline: clips laid side by side, each as wide as its share of the whole. */
public class TimelineLayout {

    /**
     * Tells the timeline what to lay out. Weight type 0 is the whole timeline, type 2 a clip's
     * length; a type not given weighs 0.
     */
    public abstract static class LayoutRefresher {

        public float getClipWeight(int index, int weightType) {
            return 0;
        }

        public float getWeight(int weightType) {
            return 0;
        }

        public abstract Drawable getItemBackground(int index);

        public abstract int getClipCount();
    }
}
