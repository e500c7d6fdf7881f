/*
 * Feeds a recording timeline from a RecordClipManager. It supplies the clip count, clip weights
 * and per-clip backgrounds to a TimelineDrawable that serves as the clip list's background, and
 * redraws that drawable whenever the manager reports a clip inserted, removed or changed. Sizes
 * are given as weights: the manager's max duration is the whole and each clip's duration is its
 * share. A spacer weighted by the min duration marks the shortest accepted length. A
 * self-reposting Runnable on the root view blinks the drawable's cursor until stopCursorBlink or
 * release is called.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.av.ui.view.recordline.VideoBean;

public class TimelineClipAdapter extends TimelineLayout.LayoutRefresher implements RecordClipManager.ClipStateListener, RecordClipManager.ClipListener {
    private final View clipListView;
    private final LinearLayout underlayLayout;
    private final View spacerView;
    private final TimelineDrawable clipBackground = new TimelineDrawable();
    private final int[] drawableState = new int[2];
    private final View rootView;
    private RecordClipManager clipManager;
    private Drawable selectorDrawable;

    /**
     * The root view must contain clip_list, timeline_underlay and min_capture_duration_spacer, the
     * last with LinearLayout params so the cast in bindManager holds. The manager is bound last,
     * after the background drawable and default selector exist.
     */
    public TimelineClipAdapter(View rootView, RecordClipManager recordClipManager) {
        this.rootView = rootView;
        this.clipListView = rootView.findViewById(R.id.clip_list);

        this.underlayLayout = (LinearLayout) rootView.findViewById(R.id.timeline_underlay);
        this.spacerView = rootView.findViewById(R.id.min_capture_duration_spacer);

        this.clipBackground.setLayoutRefresher(this);
        clipListView.setBackgroundDrawable(clipBackground);
        this.selectorDrawable = rootView.getResources().getDrawable(R.drawable.taorecorder_timeline_clip_selector);
        bindManager(recordClipManager);
    }

    /**
     * The spacer's weight of min duration against a weightSum of max duration gives it that
     * fraction of the underlay; for example, 3000 of 15000 ms fills one fifth. Both durations are
     * read only here.
     */
    private void bindManager(RecordClipManager recordClipManager) {
        this.clipManager = recordClipManager;

        // bind clips
        clipManager.addClipListener((RecordClipManager.ClipListener)this);
        clipManager.addClipStateListener((RecordClipManager.ClipStateListener)this);

        // spacer
        LinearLayout.LayoutParams layoutParams =
            (LinearLayout.LayoutParams) spacerView.getLayoutParams();
        layoutParams.weight = clipManager.getMinDuration();
        spacerView.setLayoutParams(layoutParams);

        // underlay
        underlayLayout.setWeightSum(clipManager.getMaxDuration());

        // invalidate clip bg
        invalidateClip();
    }

    /**
     * Replaces the single selector handed out for every clip; the change shows up from the next
     * getItemBackground call.
     */
    public void setSelectorDrawable(int id) {
        selectorDrawable = rootView.getResources().getDrawable(id);
    }

    public void refreshClips() {
        onDragEnd();
    }

    public void onDragStart() {

    }

    public void onDragEnd() {

    }

    /** The mark of the shortest video the record screen accepts. */
    public View getMinDurationIndicator() {
        return spacerView;
    }

    /**
     * Toggles the cursor and reposts itself every 500 ms, so it keeps running until it is removed
     * from the root view's queue.
     */
    private final Runnable blink = new Runnable() {
        @Override
        public void run() {
            clipBackground.setCursorVisible(!clipBackground.isCursorVisible());
            rootView.postDelayed(this, 500);
        }
    };

    /** Blinks a cursor after the last clip, where the next clip will start. */
    public void startCursorBlink() {
        // Removing any pending run first keeps a second start from running two loops, which would
        // toggle the cursor twice per period.
        rootView.removeCallbacks(blink);
        rootView.post(blink);
    }

    /**
     * Also hides the cursor, so stopping never leaves it frozen in the visible state.
     */
    public void stopCursorBlink() {
        rootView.removeCallbacks(blink);
        clipBackground.setCursorVisible(false);
    }

    public void release() {
        stopCursorBlink();
    }

    public View getRootView() {
        return rootView;
    }

    private void invalidateClip() {
        clipBackground.invalidateSelf();
    }

    @Override
    public void onClipInserted(RecordClipManager manager, VideoBean clip) {
        invalidateClip();
    }

    @Override
    public void onClipRemoved(RecordClipManager manager, VideoBean clip) {
        invalidateClip();
    }

    @Override
    public void onClipChanged(RecordClipManager manager, VideoBean clip) {
        invalidateClip();
    }

    @Override
    public float getClipWeight(int index, int weightType) {
        VideoBean clip = clipManager.getClip(index);
        switch (weightType) {
            case 2:
                return clip.duration;
        }
        return super.getClipWeight(index, weightType);
    }

    @Override
    public Drawable getItemBackground(int index) {
        VideoBean clip = clipManager.getClip(index);

        switch (clip.getState()) {
            case CAPTURING:
                drawableState[0] = 0;
                drawableState[1] = 0;
                break;
            case SELECTED:
                drawableState[0] = android.R.attr.state_checked;
                drawableState[1] = android.R.attr.state_selected;
                break;
            case READY:
                drawableState[0] = android.R.attr.state_enabled;
                drawableState[1] = 0;
                break;
        }
        // Drawable.setState skips the update when the new array equals the stored one. Because the
        // same array object is mutated on each call, it would always be equal, so resetting to
        // null first forces the new state to apply.
        selectorDrawable.setState(null);
        selectorDrawable.setState(drawableState);
        selectorDrawable.invalidateSelf();
        return selectorDrawable;
    }

    @Override
    public float getWeight(int weightType) {
        switch (weightType) {
            case 0:
                return clipManager.getMaxDuration();
        }
        return super.getWeight(weightType);
    }

    @Override
    public int getClipCount() {
        return clipManager.getClipCount();
    }
}
