/*
 * Adds, removes, lists, shows and hides a project's decorations: text tracks, image tracks and one
 * sticker track. Each is wrapped in a Decoration that carries its type key, the track and a show
 * flag. Text and image tracks live in track groups edited through ProjectCompat, while the sticker
 * is held as the StickerTrack child of the document element and is set or cleared directly.
 * Visibility is a shard mask on the track, 1 to render and 0 to hide, and commit sets every
 * decoration back to 1. Each change raises a property change per type: 11 for text, 12 for image,
 * 14 for sticker.
 */
package com.taobao.taopai.container.edit.mediaeditor;

import android.databinding.BaseObservable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.project.json.TrackMetadata1;
import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.tixel.api.content.StickerDocument1;
import com.taobao.tixel.api.content.StickerDocuments;
import com.taobao.tixel.api.media.CompositingPlayer;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.StickerTrack;
import com.taobao.tixel.dom.v1.TextTrack;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DecorationEditor extends BaseObservable implements IMediaEditor {
    private Project project;
    private CompositingPlayer player;

    public DecorationEditor(Project project, CompositingPlayer player) {
        this.project = project;
        this.player = player;
    }

    /**
     * Stores the show flag as the track's shard mask before adding the track. If data is null or
     * of the wrong class, nothing is added, but the property change for the type still fires; an
     * unknown type does nothing at all.
     */
    public void addDecoration(DecorationEditor.Decoration decoration) {
        switch (decoration.type) {
            case DecorationEditor.Decoration.TYPE_FONT:
                if (decoration.data != null && decoration.data instanceof TextTrack) {
                    decoration.data.setShardMask(decoration.show ? 1 : 0);
                    ProjectCompat.addTextTrack(project, (TextTrack) decoration.data);
                }
                notifyPropertyChanged(11);
                break;
            case DecorationEditor.Decoration.TYPE_IMAGE:
                if (decoration.data != null && decoration.data instanceof ImageTrack) {
                    decoration.data.setShardMask(decoration.show ? 1 : 0);
                    ProjectCompat.addImageTrack(project, (ImageTrack) decoration.data);
                }
                notifyPropertyChanged(12);
                break;
            case DecorationEditor.Decoration.TYPE_PASTER:
                if (decoration.data != null && decoration.data instanceof StickerTrack) {
                    decoration.data.setShardMask(decoration.show ? 1 : 0);
                    // Puts this track in the document element's StickerTrack slot, so the sticker
                    // is set rather than appended. The player is dereferenced here, so it must be
                    // non-null when handling stickers.
                    ProjectCompat.setNodeChildByType(project.getDocument().getDocumentElement(), StickerTrack.class, (StickerTrack) decoration.data);
                    player.notifyContentChanged(8);
                }
                notifyPropertyChanged(14);
                break;
            default:
                break;
        }
    }

    /**
     * Mirrors addDecoration. For a sticker, the current sticker is cleared only when its path
     * equals the given track's path, so passing a different sticker leaves the document unchanged.
     */
    public void removeDecoration(DecorationEditor.Decoration decoration) {
        switch (decoration.type) {
            case DecorationEditor.Decoration.TYPE_FONT:
                if (decoration.data != null && decoration.data instanceof TextTrack) {
                    ProjectCompat.removeTextTrack(project, (TextTrack) decoration.data);
                }
                notifyPropertyChanged(11);
                break;
            case DecorationEditor.Decoration.TYPE_IMAGE:
                if (decoration.data != null && decoration.data instanceof ImageTrack) {
                    ProjectCompat.removeImageTrack(project, (ImageTrack) decoration.data);
                }
                notifyPropertyChanged(12);
                break;
            case DecorationEditor.Decoration.TYPE_PASTER:
                if (decoration.data != null && decoration.data instanceof StickerTrack) {
                    StickerTrack stickerTrack = ProjectCompat.getStickerTrack(project);
                    if (stickerTrack != null && stickerTrack.getPath().equals(((StickerTrack) decoration.data).getPath())) {
                        ProjectCompat.setNodeChildByType(project.getDocument().getDocumentElement(), StickerTrack.class, null);
                        player.notifyContentChanged(8);
                    }
                }
                notifyPropertyChanged(14);
                break;
            default:
                break;
        }
    }

    /**
     * Empties a whole type at once. For stickers this clears the single sticker slot and notifies
     * the player with the same content flag used on add.
     */
    public void clearDecorations(String type) {
        switch (type) {
            case DecorationEditor.Decoration.TYPE_FONT:
                ProjectCompat.clearTextTrackGroup(project);
                notifyPropertyChanged(11);
                break;
            case DecorationEditor.Decoration.TYPE_IMAGE:
                ProjectCompat.clearImageTrackGroup(project);
                notifyPropertyChanged(12);
                break;
            case DecorationEditor.Decoration.TYPE_PASTER:
                ProjectCompat.setNodeChildByType(project.getDocument().getDocumentElement(), StickerTrack.class, null);
                player.notifyContentChanged(8);
                notifyPropertyChanged(14);
                break;
            default:
                break;
        }
    }

    /**
     * Builds new Decoration wrappers around the tracks held by the project, so changing a
     * wrapper's data changes the project itself. The list is empty for an unknown type, for a
     * missing or empty text group, or when there is no sticker; a sticker list holds at most one
     * entry.
     */
    public List<DecorationEditor.Decoration> getDecorations(String type) {
        List<Decoration> decorations = new ArrayList<>();
        switch (type) {
            case DecorationEditor.Decoration.TYPE_FONT:
                TrackGroup textTrackGroup = ProjectCompat.getTextTrackGroup(project);
                if (textTrackGroup != null && textTrackGroup.getChildNodes().getLength() > 0) {
                    for (Node node : textTrackGroup.getChildNodes()) {
                        TextTrack track = (TextTrack) node;
                        DecorationEditor.Decoration decoration = new DecorationEditor.Decoration();
                        decoration.type = DecorationEditor.Decoration.TYPE_FONT;
                        decoration.data = track;
                        // show is true only when the AND of the player's mask and the track's mask
                        // equals 1: a player mask of 1 with a track mask of 1 gives true, and a
                        // track mask of 0 gives false.
                        decoration.show = (player.getShardMask() & track.getShardMask()) == 1;
                        decorations.add(decoration);
                    }
                }
                break;
            case DecorationEditor.Decoration.TYPE_IMAGE:
                TrackGroup imageTrackGroup = ProjectCompat.getImageTrackGroup(project);
                for (Node node : imageTrackGroup.getChildNodes()) {
                    ImageTrack track = (ImageTrack) node;
                    DecorationEditor.Decoration decoration = new DecorationEditor.Decoration();
                    decoration.type = DecorationEditor.Decoration.TYPE_IMAGE;
                    decoration.data = track;
                    decoration.show = (player.getShardMask() & track.getShardMask()) == 1;
                    decorations.add(decoration);
                }
                break;
            case DecorationEditor.Decoration.TYPE_PASTER:
                StickerTrack stickerTrack = ProjectCompat.getStickerTrack(project);
                if (stickerTrack != null) {
                    DecorationEditor.Decoration decoration = new DecorationEditor.Decoration();
                    decoration.type = DecorationEditor.Decoration.TYPE_PASTER;
                    decoration.data = stickerTrack;
                    decoration.show = (player.getShardMask() & stickerTrack.getShardMask()) == 1;
                    decorations.add(decoration);
                }
                break;
            default:
                break;
        }
        return decorations;
    }

    /**
     * Only writes the mask. Just text changes notify the player here; image and sticker changes
     * send no player or property notification from this method.
     */
    public void setDecorationRenderable(Decoration decoration, boolean renderable) {
        decoration.data.setShardMask(renderable ? 1 : 0);
        if (Decoration.TYPE_FONT.equals(decoration.type)) {
            player.notifyTextTrackGroupChanged();
        }
    }

    /**
     * Applies setDecorationRenderable to every decoration of the type, as listed by
     * getDecorations. For text, the player is told once more after the loop.
     */
    public void setDecorationGroupRenderable(String type, boolean renderable) {
        switch (type) {
            case Decoration.TYPE_FONT:
                List<DecorationEditor.Decoration> fonts = getDecorations(DecorationEditor.Decoration.TYPE_FONT);
                for (DecorationEditor.Decoration decoration : fonts) {
                    setDecorationRenderable(decoration, renderable);
                }
                player.notifyTextTrackGroupChanged();
                break;
            case Decoration.TYPE_IMAGE:
                List<DecorationEditor.Decoration> images = getDecorations(DecorationEditor.Decoration.TYPE_IMAGE);
                for (DecorationEditor.Decoration decoration : images) {
                    setDecorationRenderable(decoration, renderable);
                }
                break;
            case Decoration.TYPE_PASTER:
                List<DecorationEditor.Decoration> pasters = getDecorations(DecorationEditor.Decoration.TYPE_PASTER);
                for (DecorationEditor.Decoration decoration : pasters) {
                    setDecorationRenderable(decoration, renderable);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public String getType() {
        return DecorationEditor.class.getName();
    }

    @Override
    public void commit() {
        // Committing leaves every text, image and sticker decoration with mask 1, which undoes any
        // hiding done while editing.
        setDecorationGroupRenderable(DecorationEditor.Decoration.TYPE_FONT, true);
        setDecorationGroupRenderable(DecorationEditor.Decoration.TYPE_IMAGE, true);
        setDecorationGroupRenderable(DecorationEditor.Decoration.TYPE_PASTER, true);
    }

    /**
     * Plain holder passed into and out of the editor. type must be one of the three TYPE_ keys, or
     * the switches ignore the decoration.
     */
    public static class Decoration {
        public static final String TYPE_FONT = "type_font";
        public static final String TYPE_IMAGE = "type_image";
        public static final String TYPE_PASTER = "type_paster";

        public String type;
        // TextTrack, ImageTrack or StickerTrack
        public Track data;
        /**
         * Read only when adding, where it becomes the mask; getDecorations fills it from the
         * masks.
         */
        public boolean show = false;
    }

    public TextTrack createTextTrack() {
        return ProjectCompat.createTextTrack(project);
    }

    /**
     * Creates a StickerTrack node from the project's document, points it at the sticker directory
     * and records tid and name in its metadata. Placing it in the project is left to addDecoration
     * with TYPE_PASTER.
     */
    public @NonNull StickerTrack createStickerTrack(@NonNull File dir, @Nullable String tid, @Nullable String name) {
        StickerTrack track = (StickerTrack) project.getDocument().createNode(StickerTrack.class);
        track.setPath(dir);
        TrackMetadata1 metadata = ProjectCompat.getMetadata(track);
        metadata.tid = tid;
        metadata.name = name;
        return track;
    }

    @Deprecated
    public StickerTrack createStickerTrack(PasterItemBean pasterItemBean, StickerDocument1 document) {
        StickerTrack track = null;
        if (pasterItemBean != null && document != null) {
            File dir = StickerDocuments.getDir(document);
            if (dir != null) {
                track = createStickerTrack(dir, pasterItemBean.tid, pasterItemBean.name);
            }
        }
        return track;
    }
}
