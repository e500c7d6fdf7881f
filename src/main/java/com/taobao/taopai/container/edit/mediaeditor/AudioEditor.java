/*
 * Edits a project's audio: the external music track and the volumes of the music and primary
 * tracks. Each setter writes into the project through ProjectCompat. It then tells the player to
 * reload the changed audio, when a player was given, and raises a data-binding property change so
 * bound views refresh.
 */
package com.taobao.taopai.container.edit.mediaeditor;

import android.databinding.BaseObservable;
import android.text.TextUtils;

import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.tixel.api.media.CompositingPlayer;
import com.taobao.tixel.dom.v1.AudioTrack;

public class AudioEditor extends BaseObservable implements IMediaEditor {
    private Project project;
    private CompositingPlayer player;

    public AudioEditor(Project project, CompositingPlayer player) {
        this.project = project;
        this.player = player;
    }

    /**
     * A null argument removes the music track; otherwise a new track is built, filled from the
     * MusicInfo and installed. In both cases the player and the bindings are notified.
     */
    public void setExternalSource(MusicInfo musicInfo) {
        if (musicInfo == null) {
            ProjectCompat.clearAudioTrack(project);
        } else {
            AudioTrack audioTrack = ProjectCompat.createAudioTrack(project);
            ProjectCompat.set(audioTrack, musicInfo);
            ProjectCompat.setAudioTrack(project, audioTrack);
        }
        if (player != null) {
            player.notifyAudioTrackChanged();
        }
        notifyPropertyChanged(1);
    }

    public MusicInfo getExternalSource() {
        AudioTrack audioTrack = ProjectCompat.getAudioTrack(project);
        return audioTrack == null ? null : ProjectCompat.toMusicInfo(audioTrack);
    }

    /**
     * True when there is no music track, or when the track's file path is null or empty.
     */
    public boolean isExternalSourceEmpty() {
        return this.getExternalSource() == null || TextUtils.isEmpty(this.getExternalSource().filePath);
    }

    /**
     * Exact float comparison: setting the current value again changes nothing and sends no
     * notifications. setInternalVolume works the same way.
     */
    public void setExternalVolume(float volume) {
        if (ProjectCompat.getMusicTrackAudioVolume(project) != volume) {
            ProjectCompat.setMusicTrackAudioVolume(project, volume);
            if (player != null) {
                player.notifyAudioTrackChanged();
            }
            notifyPropertyChanged(7);
        }
    }

    public float getExternalVolume() {
        return ProjectCompat.getMusicTrackAudioVolume(project);
    }

    public void setInternalVolume(float volume) {
        if (ProjectCompat.getPrimaryTrackAudioVolume(project) != volume) {
            ProjectCompat.setPrimaryTrackAudioVolume(project, volume);
            if (player != null) {
                player.notifyPrimaryTrackAudioChanged();
            }
            notifyPropertyChanged(6);
        }
    }

    public float getInternalVolume() {
        return ProjectCompat.getPrimaryTrackAudioVolume(project);
    }

    public boolean extendInternal() {
        // With no project this reports true without calling ProjectCompat.
        return project == null || ProjectCompat.getNeedAudio(project);
    }

    @Override
    public String getType() {
        return AudioEditor.class.getName();
    }

    @Override
    public void commit() {

    }

}
