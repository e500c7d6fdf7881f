package com.taobao.taopai.clip;

import android.os.SystemClock;

import com.taobao.taopai.business.project.Project;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The clips recorded on the recording page, in order. Durations are timeline milliseconds: a
 * clip recorded at speed 2 for 4 s lasts 2 s. While a clip is being recorded its time so far
 * counts too. The limits: the timeline's maximum, the shortest clip kept, and the number of clips.
 */
public class TPClipManager {

    public interface Listener {
        void onClipCreate(TPClipManager manager, TPVideoBean vb);

        void onClipDelete(TPClipManager manager, TPVideoBean vb);
    }

    private final Project project;
    private final List<TPVideoBean> clips = new ArrayList<>();
    private final List<Listener> listeners = new ArrayList<>();
    private int maxClipCount = Integer.MAX_VALUE;
    private int minClipRecordTime;
    private int maxTimelineDuration = Integer.MAX_VALUE;
    private String recordingPath;
    private float recordingSpeed = 1f;
    private long recordingStartedAt;

    @Inject
    public TPClipManager(Project project) {
        this.project = project;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void setMaxClipCount(int count) {
        this.maxClipCount = count;
    }

    public void setMinClipRecordTime(int millis) {
        this.minClipRecordTime = millis;
    }

    public int getMinClipRecordTime() {
        return minClipRecordTime;
    }

    /** The timeline's maximum in milliseconds; speed is the recording speed it was worked out at. */
    public void setMaxTimelineDuration(int millis, float speed) {
        this.maxTimelineDuration = millis;
    }

    public int getMaxTimelineDuration() {
        return maxTimelineDuration;
    }

    /** A clip starts recording into the file at path. */
    public void onRecordStarted(String path, float speed) {
        recordingPath = path;
        recordingSpeed = speed > 0 ? speed : 1f;
        recordingStartedAt = SystemClock.uptimeMillis();
    }

    /** Timeline milliseconds of the clip being recorded; 0 when none is. */
    public int getRecordingDuration() {
        if (recordingPath == null) {
            return 0;
        }
        return (int) ((SystemClock.uptimeMillis() - recordingStartedAt) / recordingSpeed);
    }

    /** The clip being recorded ends and is kept as the last clip. */
    public void onRecordPaused() {
        if (recordingPath == null) {
            return;
        }
        long millis = Math.min(getRecordingDuration(), Math.max(0, maxTimelineDuration - getRecordedDuration()));
        TPVideoBean clip = new TPVideoBean(recordingPath, millis * 1000);
        recordingPath = null;
        clips.add(clip);
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onClipCreate(this, clip);
        }
    }

    private int getRecordedDuration() {
        long micros = 0;
        for (TPVideoBean clip : clips) {
            micros += clip.getDurationMicros();
        }
        return (int) (micros / 1000);
    }

    /** All clips and the one being recorded, in timeline milliseconds, at most the maximum. */
    public int getDuration() {
        return Math.min(getRecordedDuration() + getRecordingDuration(), maxTimelineDuration);
    }

    public boolean hasProgress() {
        return getDuration() > 0;
    }

    public boolean isMaxDurationReached() {
        return getDuration() >= maxTimelineDuration;
    }

    /** Less time is left than the shortest clip kept, so no further clip can be recorded. */
    public boolean isReachJumpTime() {
        return maxTimelineDuration - getDuration() < minClipRecordTime;
    }

    public boolean isMaxClipNumsReached() {
        return clips.size() >= maxClipCount;
    }

    /** The last clip, or the one being recorded, is shorter than the shortest clip kept. */
    public boolean isLastClipMinTime() {
        if (recordingPath != null) {
            return getRecordingDuration() < minClipRecordTime;
        }
        return !clips.isEmpty() && clips.get(clips.size() - 1).getDurationMicros() / 1000 < minClipRecordTime;
    }

    public int getClipCount() {
        return clips.size();
    }

    public boolean isEmpty() {
        return clips.isEmpty();
    }

    public List<TPVideoBean> getClipList() {
        return clips;
    }

    public List<TPVideoBean> getCloneClipList() {
        List<TPVideoBean> copy = new ArrayList<>();
        for (TPVideoBean clip : clips) {
            copy.add(new TPVideoBean(clip.videoFile, clip.getDurationMicros()));
        }
        return copy;
    }

    public void removeLastClip() {
        if (clips.isEmpty()) {
            return;
        }
        TPVideoBean clip = clips.remove(clips.size() - 1);
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onClipDelete(this, clip);
        }
    }

    public void clear() {
        while (!clips.isEmpty()) {
            removeLastClip();
        }
    }
}
