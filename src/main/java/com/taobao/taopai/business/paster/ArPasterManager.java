package com.taobao.taopai.business.paster;

import android.media.MediaPlayer;
import android.media.PlaybackParams;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.logging.Log;
import com.taobao.tixel.dom.v1.AudioTrack;

import java.io.IOException;

import javax.inject.Inject;

/**
 * Plays the project's music while clips are recorded, so the recording can follow it: each clip
 * starts the music at the in point (the time recorded so far, plus the music's own start) and
 * stops it with the clip. The playback speed follows the recording speed.
 */
public class ArPasterManager {

    private static final String TAG = "ArPasterManager";

    private final Project project;
    private MediaPlayer player;
    private String playerPath;
    private int inPointMillis;
    private float playbackSpeed = 1f;
    private boolean playing;

    @Inject
    public ArPasterManager(Project project) {
        this.project = project;
    }

    public void setInPointMillis(int millis) {
        this.inPointMillis = millis;
    }

    public void setPlaybackSpeed(float speed) {
        this.playbackSpeed = speed;
    }

    /** Starts the music, if the project has one, at the in point. */
    public void recordStart() {
        AudioTrack track = ProjectCompat.getAudioTrack(project);
        if (ProjectCompat.isEmpty(track)) {
            return;
        }
        try {
            if (player == null || !track.getPath().equals(playerPath)) {
                release();
                player = new MediaPlayer();
                player.setDataSource(track.getPath());
                player.prepare();
                playerPath = track.getPath();
            }
            player.seekTo(inPointMillis + (int) (ProjectCompat.getAudioTimeRangeStart(track) * 1000));
            player.setPlaybackParams(new PlaybackParams().setSpeed(playbackSpeed));
            player.start();
            playing = true;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "music not played", e);
            release();
        }
    }

    public void recordStop() {
        if (player != null && playing) {
            player.pause();
        }
        playing = false;
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
            playerPath = null;
        }
        playing = false;
    }
}
