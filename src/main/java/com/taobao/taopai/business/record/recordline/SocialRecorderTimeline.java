package com.taobao.taopai.business.record.recordline;

import android.view.View;
import android.widget.ProgressBar;

import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.clip.TPVideoBean;

/**
 * The recording page's time bar: how much of the maximum the clips (and the one recording) fill,
 * with the shortest clip marked. It follows the clip list, and while a clip records it looks
 * again every tenth of a second.
 */
public class SocialRecorderTimeline implements TPClipManager.Listener {

    private static final long TICK_MILLIS = 100;

    private final View view;
    private final TPClipManager clipManager;
    private final RecorderModel model;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            update();
            if (model.isRecording()) {
                view.postDelayed(this, TICK_MILLIS);
            }
        }
    };

    public SocialRecorderTimeline(View view, TPClipManager clipManager, RecorderModel model) {
        this.view = view;
        this.clipManager = clipManager;
        this.model = model;
        clipManager.addListener(this);
        update();
    }

    /** Starts following a clip being recorded. */
    public void onRecordStart() {
        view.removeCallbacks(tick);
        view.post(tick);
    }

    public void update() {
        if (view instanceof ProgressBar) {
            ProgressBar bar = (ProgressBar) view;
            bar.setMax(Math.max(1, clipManager.getMaxTimelineDuration()));
            bar.setSecondaryProgress(model.getMinRecordDurationMillis());
            bar.setProgress(clipManager.getDuration());
        }
    }

    @Override
    public void onClipCreate(TPClipManager manager, TPVideoBean vb) {
        update();
    }

    @Override
    public void onClipDelete(TPClipManager manager, TPVideoBean vb) {
        update();
    }
}
