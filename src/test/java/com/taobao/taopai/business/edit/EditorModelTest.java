package com.taobao.taopai.business.edit;

import static org.junit.Assert.assertEquals;

import android.databinding.Observable;

import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditorModelTest {

    /**
     * The music volume is told to its binders as the music (external) volume, not as the video's
     * own volume, and chosen music becomes the project's music track.
     */
    @Test
    public void musicVolumeIsToldAsTheMusicVolume() {
        SessionBootstrap bootstrap = new SessionBootstrap(RuntimeEnvironment.getApplication());
        SessionClient session = new SessionClient(bootstrap, new Project(720, 1280));
        EditorModel model = new EditorModel(bootstrap, session);
        model.initialize();
        List<Integer> changes = new ArrayList<>();
        model.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                changes.add(propertyId);
            }
        });

        MusicInfo music = new MusicInfo();
        music.name = "song";
        music.filePath = "/m/song.mp3";
        music.duration = 30000;
        model.setMusicTrack(music);
        model.setMusicTrackAudioVolume(0.3f);

        assertEquals("song", model.getMusicTrackDisplayName());
        assertEquals(0.3f, model.getMusicTrackAudioVolume(), 0f);
        assertEquals(List.of(BR.audioTrack, BR.externalTrackAudioVolume), changes);
    }
}
