/*
 * Forwards play, pause, seek and loop requests to a compositing player and reports its state,
 * treating a null player as paused with zero position and duration. setAudioInterval instead edits
 * the project's audio track time range and scroll, then tells the player the track changed and
 * raises a property change on this object.
 */
package com.taobao.taopai.container.edit.control;

import android.databinding.BaseObservable;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.tixel.api.media.CompositingPlayer;
import com.taobao.tixel.dom.v1.AudioTrack;

public class PlayerController extends BaseObservable implements IPlayController{
    private CompositingPlayer player;
    public static final String STATE_PLAY = "state_play";
    public static final String STATE_PAUSE = "state_pause";
    private Project mProject;
    public PlayerController(final CompositingPlayer player,final Project project){
        this.player = player;
        mProject = project;
    }

    @Override
    public void start() {
        if (player != null)
            player.play();
    }

    @Override
    public void pause() {
        if (player != null)
            player.pause();
    }

    @Override
    public void seekToTime(int currentTime) {
        if (player != null)
            player.seekTo(currentTime);
    }

    @Override
    public void setAudioInterval(float offset, float scale, float scroll) {
        // Without an audio track nothing is changed and no notification fires.
        AudioTrack audioTrack = ProjectCompat.getAudioTrack(mProject);
        if(audioTrack != null){
            ProjectCompat.setAudioTimeRangeMillis(audioTrack,(float)offset,(float)scale);
            ProjectCompat.setScrollMillis(audioTrack,(float)scroll);
            if (player != null)
                player.notifyAudioTrackChanged();
            // Raised on this object's own callbacks; MediaEditorSession registers on the editors
            // but not on this controller, so it does not relay this change.
            notifyPropertyChanged(2);
        }
    }

    @Override
    public void setLoop(boolean loop) {
        if (player != null)
            player.setLoop(loop);
    }

    /**
     * The rate is ignored and playback speed stays as it is.
     */
    @Override
    public void setRate(float rate) {
        //do nothing
    }

    /**
     * Returns this class's own constants, not the "state_player_*" names that MediaEditorSession
     * sends to observers.
     */
    @Override
    public String getState() {
        return player == null ? STATE_PAUSE
                : (player.isPlaying() ? STATE_PLAY : STATE_PAUSE);
    }

    @Override
    public int getCurrentMs() {
        return player == null ? 0
                : player.getCurrentTimeMillis();
    }

    @Override
    public int getDurationMs() {
        return player == null ? 0
                : player.getDurationMillis();
    }
}
