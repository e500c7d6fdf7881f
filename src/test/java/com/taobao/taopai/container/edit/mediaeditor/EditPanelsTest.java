package com.taobao.taopai.container.edit.mediaeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.databinding.Observable;

import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.tixel.api.media.CompositingPlayer;
import com.taobao.tixel.dom.v1.StickerTrack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditPanelsTest {

    /** The filter, sticker and music panels write their choice into the project the player shows. */
    @Test
    public void filterStickerAndMusicPanelsEditTheProject() {
        Project project = new Project(720, 1280);
        CompositingPlayer player = new CompositingPlayer();
        player.setProject(project);
        List<Integer> changes = new ArrayList<>();
        Observable.OnPropertyChangedCallback log = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                changes.add(propertyId);
            }
        };

        EffectEditor effects = new EffectEditor(project, player);
        effects.addOnPropertyChangedCallback(log);
        FilterRes1 filter = new FilterRes1();
        filter.name = "warm";
        EffectEditor.Effect effect = new EffectEditor.Effect();
        effect.type = EffectEditor.Effect.TYPE_FILTER;
        effect.data = filter;
        effects.addEffect(effect);
        assertSame(filter, effects.getEffects(EffectEditor.Effect.TYPE_FILTER).get(0).data);

        DecorationEditor decorations = new DecorationEditor(project, player);
        decorations.addOnPropertyChangedCallback(log);
        DecorationEditor.Decoration sticker = new DecorationEditor.Decoration();
        sticker.type = DecorationEditor.Decoration.TYPE_PASTER;
        sticker.data = decorations.createStickerTrack(new File("/stickers/cat"), "t1", "cat");
        sticker.show = true;
        decorations.addDecoration(sticker);
        StickerTrack inProject = ProjectCompat.getStickerTrack(project);
        assertEquals(new File("/stickers/cat"), inProject.getPath());
        assertEquals("cat", ProjectCompat.getMetadata(inProject).name);

        AudioEditor audio = new AudioEditor(project, player);
        audio.addOnPropertyChangedCallback(log);
        MusicInfo music = new MusicInfo();
        music.filePath = "/music/song.mp3";
        music.duration = 15000;
        audio.setExternalSource(music);
        assertEquals("/music/song.mp3", audio.getExternalSource().filePath);
        audio.setExternalSource(null);
        assertTrue(audio.isExternalSourceEmpty());

        assertEquals(List.of(9, 14, 1, 1), changes);
    }

    /** Removing a sticker removes only the one in the project; another sticker's removal keeps it. */
    @Test
    public void removingAnotherStickerKeepsTheOneInTheProject() {
        Project project = new Project(720, 1280);
        CompositingPlayer player = new CompositingPlayer();
        DecorationEditor decorations = new DecorationEditor(project, player);
        DecorationEditor.Decoration cat = new DecorationEditor.Decoration();
        cat.type = DecorationEditor.Decoration.TYPE_PASTER;
        cat.data = decorations.createStickerTrack(new File("/stickers/cat"), "t1", "cat");
        decorations.addDecoration(cat);

        DecorationEditor.Decoration dog = new DecorationEditor.Decoration();
        dog.type = DecorationEditor.Decoration.TYPE_PASTER;
        dog.data = decorations.createStickerTrack(new File("/stickers/dog"), "t2", "dog");
        decorations.removeDecoration(dog);
        assertSame(cat.data, ProjectCompat.getStickerTrack(project));

        decorations.removeDecoration(cat);
        assertNull(ProjectCompat.getStickerTrack(project));
    }

    /** Setting the volume it already has tells nobody; a new one reaches the project. */
    @Test
    public void unchangedVolumeRaisesNoNotice() {
        Project project = new Project(720, 1280);
        AudioEditor audio = new AudioEditor(project, new CompositingPlayer());
        List<Integer> changes = new ArrayList<>();
        audio.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                changes.add(propertyId);
            }
        });
        audio.setInternalVolume(1f);
        audio.setInternalVolume(0.5f);
        assertEquals(0.5f, ProjectCompat.getPrimaryTrackAudioVolume(project), 0f);
        assertEquals(List.of(6), changes);
    }

    /** Splitting a clip gives two clips covering it; deleting one leaves the other. */
    @Test
    public void splitAndDeleteSlices() {
        Project project = new Project(720, 1280);
        ProjectCompat.setClipList(project, java.util.List.of(new com.taobao.taopai.clip.TPVideoBean("/clips/a.mp4", 4_000_000)));
        CompositingPlayer player = new CompositingPlayer();
        player.setProject(project);
        com.taobao.taopai.business.session.SessionClient session =
                new com.taobao.taopai.business.session.SessionClient(
                        new com.taobao.taopai.business.session.SessionBootstrap(null), project);
        VideoEditor video = new VideoEditor(null, session, project, player);
        List<String> calls = new ArrayList<>();
        VideoEditor.ICutInterface cut = new VideoEditor.ICutInterface() {
            @Override
            public void onStartCut() {
                calls.add("start");
            }

            @Override
            public void onFinishCut(boolean success) {
                calls.add("finish " + success);
            }
        };

        video.splitSlice(0, 1_500_000, cut);
        assertEquals(2, video.getSlices().getChildNodes().getLength());
        assertEquals(4000, video.getDurationMs());

        video.deleteSlice(0, cut);
        assertEquals(2500, video.getDurationMs());
        assertTrue(player.isPlaying());

        video.deleteSlice(0, cut);
        assertEquals(0, video.getDurationMs());
        assertEquals(List.of("start", "finish true", "start", "finish true"), calls);
    }
}
