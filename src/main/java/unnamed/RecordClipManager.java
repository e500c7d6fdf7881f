package unnamed;

import com.taobao.av.ui.view.recordline.VideoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The clips of the record screen, in milliseconds. Recording may go on to the maximum; the
 * result needs the minimum. A clip shorter than MIN_CLIP_DURATION (or, at a fixed length, than
 * the minimum) is too short to keep.
 */
public class RecordClipManager {

    public static final int MIN_CLIP_DURATION = 300;

    public interface ClipStateListener {
        void onClipChanged(RecordClipManager manager, VideoBean clip);

        void onClipRemoved(RecordClipManager manager, VideoBean clip);
    }

    public interface ClipListener {
        void onClipInserted(RecordClipManager manager, VideoBean clip);

        void onClipRemoved(RecordClipManager manager, VideoBean clip);

        void onClipChanged(RecordClipManager manager, VideoBean clip);
    }

    private final List<VideoBean> clips = new ArrayList<>();
    private final List<ClipListener> clipListeners = new ArrayList<>();
    private final List<ClipStateListener> stateListeners = new ArrayList<>();
    private int maxDuration;
    private int minDuration;
    private boolean fixedLength;

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public void setMinDuration(int minDuration) {
        this.minDuration = minDuration;
    }

    public int getMinDuration() {
        return minDuration;
    }

    public void setFixedLength(boolean fixedLength) {
        this.fixedLength = fixedLength;
    }

    public void setClipStateListener(ClipStateListener listener) {
        stateListeners.clear();
        addClipStateListener(listener);
    }

    public void addClipStateListener(ClipStateListener listener) {
        stateListeners.add(listener);
    }

    public void addClipListener(ClipListener listener) {
        clipListeners.add(listener);
    }

    public int getClipCount() {
        return clips.size();
    }

    public VideoBean getClip(int index) {
        return clips.get(index);
    }

    public boolean hasClips() {
        return !clips.isEmpty();
    }

    public boolean isEmpty() {
        return clips.isEmpty();
    }

    public int getTotalDuration() {
        float total = 0;
        for (VideoBean clip : clips) {
            total += clip.duration;
        }
        return (int) total;
    }

    public boolean isMinDurationReached() {
        return getTotalDuration() >= minDuration;
    }

    public boolean isMaxDurationReached() {
        return getTotalDuration() >= maxDuration;
    }

    /** No room for another clip: the maximum is reached, or a fixed-length video has its clip. */
    public boolean isRecordFull() {
        return isMaxDurationReached() || (fixedLength && hasClips() && isMinDurationReached());
    }

    /** Starts a new clip, being recorded. */
    public void addClip(VideoBean clip) {
        clip.setState(VideoBean.State.CAPTURING);
        clips.add(clip);
        for (ClipListener l : new ArrayList<>(clipListeners)) {
            l.onClipInserted(this, clip);
        }
    }

    /** The clip being recorded is now elapsed milliseconds long, cut at the maximum. */
    public void updateCurrentClipDuration(long elapsed) {
        VideoBean clip = last();
        if (clip == null) {
            return;
        }
        float others = getTotalDuration() - clip.duration;
        clip.duration = Math.min(elapsed, Math.max(0, maxDuration - others));
        changed(clip);
    }

    public void finishCurrentClip() {
        VideoBean clip = last();
        if (clip != null && clip.getState() == VideoBean.State.CAPTURING) {
            clip.setState(VideoBean.State.READY);
            changed(clip);
        }
    }

    public boolean isLastClipTooShort() {
        VideoBean clip = last();
        return clip != null && (clip.duration < MIN_CLIP_DURATION || (fixedLength && clip.duration < minDuration));
    }

    /** Marks the last clip as chosen for deleting (or not). */
    public void setLastClipSelected(boolean selected) {
        VideoBean clip = last();
        if (clip != null && clip.getState() != VideoBean.State.CAPTURING) {
            clip.setState(selected ? VideoBean.State.SELECTED : VideoBean.State.READY);
            changed(clip);
        }
    }

    public void removeLastClip() {
        if (clips.isEmpty()) {
            return;
        }
        VideoBean clip = clips.remove(clips.size() - 1);
        removed(clip);
    }

    public void clearClips() {
        while (!clips.isEmpty()) {
            removeLastClip();
        }
    }

    private VideoBean last() {
        return clips.isEmpty() ? null : clips.get(clips.size() - 1);
    }

    private void changed(VideoBean clip) {
        for (ClipListener l : new ArrayList<>(clipListeners)) {
            l.onClipChanged(this, clip);
        }
        for (ClipStateListener l : new ArrayList<>(stateListeners)) {
            l.onClipChanged(this, clip);
        }
    }

    /** Tells of the removal, then (as null) that no clip is left when that is so. */
    private void removed(VideoBean clip) {
        for (ClipListener l : new ArrayList<>(clipListeners)) {
            l.onClipRemoved(this, clip);
        }
        for (ClipStateListener l : new ArrayList<>(stateListeners)) {
            l.onClipRemoved(this, clip);
            if (clips.isEmpty()) {
                l.onClipRemoved(this, null);
            }
        }
    }
}
