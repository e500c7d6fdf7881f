package com.taobao.taopai.business.ut;

import android.media.MediaFormat;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.clip.TPClipManager;
import com.ut.mini.UTHitBuilders;

/** The recording page's events: speed, starts and stops of clips, music, and recording faults. */
public class RecordPageTracker extends ModuleTracker {

    public static final RecordPageTracker TRACKER = new RecordPageTracker();

    private static final String MODULE = "Taopai";
    private static final String MONITOR_POINT_RECORD = "Video_Record";

    private UTHitBuilders.UTHitBuilder onEvent(String arg, TaopaiParams params) {
        UTHitBuilders.UTHitBuilder builder = onExposure(arg);
        if (params != null) {
            addQueryParameters(builder, params.uri);
        }
        return builder;
    }

    public void onSpeedChanged(int level, TaopaiParams params) {
        UTHitBuilders.UTHitBuilder builder = onEvent("speed", params);
        builder.setProperty("speed_level", String.valueOf(level));
        send(builder);
    }

    public void onRecordStart(TaopaiParams params) {
        send(onEvent("record_start", params));
    }

    public void onRecordStop(TPClipManager clips, TaopaiParams params) {
        UTHitBuilders.UTHitBuilder builder = onEvent("record_stop", params);
        builder.setProperty("clip_count", String.valueOf(clips.getClipCount()));
        builder.setProperty("duration", String.valueOf(clips.getDuration()));
        send(builder);
    }

    public void onMusicEditPanel(TaopaiParams params) {
        send(onEvent("music_edit", params));
    }

    public void onMediaJoinError(Throwable error) {
        AppMonitor.Alarm.commitFail(MODULE, MONITOR_POINT_RECORD, "join", String.valueOf(error));
    }

    public void onAudioRecordConfigureFailed(MediaFormat format, Throwable error) {
        AppMonitor.Alarm.commitFail(MODULE, MONITOR_POINT_RECORD, "audio_configure", format + " " + error);
    }

    public void onAudioCaptureNotReady() {
        AppMonitor.Alarm.commitFail(MODULE, MONITOR_POINT_RECORD, "audio_not_ready", "");
    }
}
