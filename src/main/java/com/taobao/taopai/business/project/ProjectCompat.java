package com.taobao.taopai.business.project;

import com.taobao.taopai.beautysdk.BeautyData;
import com.taobao.taopai.beautysdk.ShapeData;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.tixel.api.content.StickerDocument1;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.project.json.TrackMetadata1;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.StickerTrack;
import com.taobao.tixel.dom.v1.TextTrack;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.VideoTrack;

import com.taobao.taopai.business.request.recordtag.TagInfo;
import com.taobao.taopai.clip.TPVideoBean;

import java.io.File;
import java.lang.reflect.Array;
import java.util.List;

/**
 * The rules by which the screens read and change a project. Times on tracks are seconds; the
 * method names say where milliseconds or microseconds come in. The music track and the sticker
 * hang off the document element; the clips, captions, pictures and the stack of effect tracks
 * (the top one is in force, undo pops it) are kept by the project.
 */
public final class ProjectCompat {

    private ProjectCompat() {
    }

    // ---- clips ----

    public static TrackGroup getVideoTrackGroup(Project project) {
        if (project.videoTrackGroup == null) {
            project.videoTrackGroup = project.getDocument().createNode(TrackGroup.class);
        }
        return project.videoTrackGroup;
    }

    /**
     * The clips played one after another, each for its out point less its in point; a range set
     * on the whole group (setVideoTimeRangeUs without an index) cuts the sum down to it.
     */
    public static long getDurationMillis(Project project) {
        TrackGroup videos = getVideoTrackGroup(project);
        float seconds = 0;
        for (Node node : videos.getChildNodes()) {
            Track clip = (Track) node;
            seconds += Math.max(0, clip.getOutPoint() - clip.getInPoint());
        }
        if (videos.getOutPoint() > videos.getInPoint()) {
            seconds = Math.min(seconds, videos.getOutPoint() - videos.getInPoint());
        }
        return Math.round(seconds * 1000.0);
    }

    public static void removeVideoTrackByIndex(Project project, int index) {
        TrackGroup videos = getVideoTrackGroup(project);
        Node clip = videos.getChildNodes().item(index);
        if (clip != null) {
            videos.removeChild(clip);
        }
    }

    /**
     * Splits clip index at posUs, a time of its source: the clip keeps [in, pos) and a copy
     * holding [pos, out) follows it. A time outside the clip splits nothing.
     */
    public static void splitUs(Project project, TrackGroup videos, int index, long posUs) {
        Node node = videos.getChildNodes().item(index);
        if (!(node instanceof Track)) {
            return;
        }
        Track clip = (Track) node;
        float pos = posUs / 1e6f;
        if (pos <= clip.getInPoint() || pos >= clip.getOutPoint()) {
            return;
        }
        Track tail = (Track) clip.cloneNode(true);
        tail.setInPoint(pos);
        clip.setOutPoint(pos);
        videos.insertBefore(tail, videos.getChildNodes().item(index + 1));
    }

    /** Sets the source range of one clip. */
    public static void setVideoTimeRangeUs(Document document, TrackGroup videos, int index, long startUs, long endUs) {
        Node node = videos.getChildNodes().item(index);
        if (node instanceof Track) {
            ((Track) node).setInPoint(startUs / 1e6f);
            ((Track) node).setOutPoint(endUs / 1e6f);
        }
    }

    /** Keeps [startMillis, endMillis) of the whole timeline. */
    public static void setVideoTimeRangeMillis(Document document, TrackGroup videos, long startMillis, long endMillis) {
        setVideoTimeRangeUs(document, videos, startMillis * 1000, endMillis * 1000);
    }

    /** Keeps [startUs, endUs) of the whole timeline. */
    public static void setVideoTimeRangeUs(Document document, TrackGroup videos, long startUs, long endUs) {
        videos.setInPoint(startUs / 1e6f);
        videos.setOutPoint(endUs / 1e6f);
    }

    /** A new clip for the project, not yet on its timeline (see appendVideoTrack). */
    public static VideoTrack addVideoTrack(Project project) {
        return project.getDocument().createNode(VideoTrack.class);
    }

    public static void setPath(VideoTrack track, String path) {
        track.setPath(path);
    }

    public static void setPath(AudioTrack track, String path) {
        track.setPath(path);
    }

    public static void appendVideoTrack(Project project, VideoTrack track) {
        getVideoTrackGroup(project).appendChild(track);
    }

    /** The number the clip had when it was recorded, kept through deletes and splits. */
    public static int getRawIndex(Track track) {
        return getMetadata(track).rawIndex;
    }

    public static void setRawIndex(Track track, int rawIndex) {
        getMetadata(track).rawIndex = rawIndex;
    }

    /** Makes the recorded clips, in order, the clips of the project, each played whole. */
    public static void setClipList(Project project, List<TPVideoBean> clips) {
        TrackGroup videos = getVideoTrackGroup(project);
        clear(videos);
        videos.setInPoint(0);
        videos.setOutPoint(0);
        for (int i = 0; i < clips.size(); i++) {
            TPVideoBean clip = clips.get(i);
            VideoTrack track = addVideoTrack(project);
            setPath(track, clip.videoFile);
            track.setInPoint(0);
            track.setOutPoint(clip.getDurationMicros() / 1e6f);
            setRawIndex(track, i);
            appendVideoTrack(project, track);
        }
    }

    /** The aspect ratio mode the project was recorded in (see RecorderModel). */
    public static int getAspectRatio(Project project) {
        return project.ratio;
    }

    public static void setRatio(Project project, int ratio) {
        project.ratio = ratio;
    }

    /**
     * True when the project is one recorded clip played whole with nothing added (no range cut,
     * music, effect, filter, caption, picture or sticker, sound as recorded) and its file is at
     * most maxLength bytes: then that file is the video, with no export.
     */
    public static boolean isTrivial(Project project, long maxLength) {
        TrackGroup videos = getVideoTrackGroup(project);
        if (videos.getChildNodes().getLength() != 1 || videos.getOutPoint() > videos.getInPoint()) {
            return false;
        }
        VideoTrack clip = (VideoTrack) videos.getFirstChild();
        if (clip.getInPoint() != 0 || clip.getPath() == null) {
            return false;
        }
        if (getAudioTrack(project) != null || getEffectTrack(project) != null || project.filter != null
                || getTextTrackGroup(project).hasChildNodes() || getImageTrackGroup(project).hasChildNodes()
                || getStickerTrack(project) != null || project.primaryTrackAudioVolume != 1f
                || project.primaryTrackAudioMute) {
            return false;
        }
        File file = new File(clip.getPath());
        return file.isFile() && file.length() <= maxLength;
    }

    /** The file of the one clip of a trivial project. */
    public static String getTrivialPath(Project project) {
        return ((VideoTrack) getVideoTrackGroup(project).getFirstChild()).getPath();
    }

    /** A new file in the project's directory for an exported video. */
    public static File createVideoOutputPath(Project project) {
        return new File(directoryOf(project), "export_" + System.currentTimeMillis() + ".mp4");
    }

    /** The file of the video's cover; unique gives a new name, else the project's one cover file. */
    public static File getVideoCoverPath(Project project, boolean unique) {
        return new File(directoryOf(project), unique ? "cover_" + System.currentTimeMillis() + ".jpg" : "cover.jpg");
    }

    private static File directoryOf(Project project) {
        File dir = project.getDirectory() != null ? project.getDirectory()
                : new File(System.getProperty("java.io.tmpdir"), "taopai");
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static TagInfo getActiveTag(Project project) {
        return project.activeTag;
    }

    /** Whether the finished video also goes into the gallery. */
    public static boolean isSaveEnabled(Project project) {
        return project.saveEnabled;
    }

    public static void setCutDelete(Project project, boolean cutDelete) {
        project.cutDelete = cutDelete;
    }

    public static boolean getCutDelete(Project project) {
        return project.cutDelete;
    }

    // ---- sound ----

    public static boolean getNeedAudio(Project project) {
        return project.needAudio;
    }

    public static float getPrimaryTrackAudioVolume(Project project) {
        return project.primaryTrackAudioVolume;
    }

    public static void setPrimaryTrackAudioVolume(Project project, float volume) {
        project.primaryTrackAudioVolume = volume;
    }

    public static float getMusicTrackAudioVolume(Project project) {
        return project.musicTrackAudioVolume;
    }

    /** The volume stays with the project, so a music track chosen later plays at it too. */
    public static void setMusicTrackAudioVolume(Project project, float volume) {
        project.musicTrackAudioVolume = volume;
        AudioTrack track = getAudioTrack(project);
        if (track != null) {
            track.setVolume(volume);
        }
    }

    public static AudioTrack getAudioTrack(Project project) {
        return getNodeChildByType(project.getDocument().getDocumentElement(), AudioTrack.class);
    }

    public static AudioTrack createAudioTrack(Project project) {
        AudioTrack track = project.getDocument().createNode(AudioTrack.class);
        track.setVolume(project.musicTrackAudioVolume);
        return track;
    }

    public static void setAudioTrack(Project project, AudioTrack track) {
        setNodeChildByType(project.getDocument().getDocumentElement(), AudioTrack.class, track);
    }

    public static void clearAudioTrack(Project project) {
        setAudioTrack(project, (AudioTrack) null);
    }

    /** Fills the track from the music: its file and name, and all of it from the start. */
    public static void set(AudioTrack track, MusicInfo info) {
        track.setPath(info.filePath);
        track.setName(info.name);
        track.setMetadata(info);
        track.setInPoint(0);
        track.setOutPoint(info.duration / 1000f);
        track.setStartTime(0);
    }

    /** Makes the music the project's music track; null removes it. */
    public static void setAudioTrack(Project project, MusicInfo music) {
        if (music == null) {
            clearAudioTrack(project);
            return;
        }
        AudioTrack track = createAudioTrack(project);
        set(track, music);
        setAudioTrack(project, track);
    }

    /** No music: no track, or a track of no file. */
    public static boolean isEmpty(AudioTrack track) {
        return track == null || track.getPath() == null || track.getPath().isEmpty();
    }

    /** Where in the music playing starts, in seconds. */
    public static float getAudioTimeRangeStart(AudioTrack track) {
        return track == null ? 0 : track.getInPoint();
    }

    /** The whole length of the music file, in milliseconds. */
    public static int getContentDurationMillis(AudioTrack track) {
        if (track.getMetadata() instanceof MusicInfo) {
            return (int) ((MusicInfo) track.getMetadata()).duration;
        }
        return Math.round((track.getOutPoint() - track.getInPoint()) * 1000);
    }

    public static boolean isPrimaryTrackAudioMute(Project project) {
        return project.primaryTrackAudioMute;
    }

    public static void setPrimaryTrackAudioMute(Project project, boolean mute) {
        project.primaryTrackAudioMute = mute;
    }

    public static MusicInfo toMusicInfo(AudioTrack track) {
        if (track.getMetadata() instanceof MusicInfo) {
            return (MusicInfo) track.getMetadata();
        }
        MusicInfo info = new MusicInfo();
        info.filePath = track.getPath();
        info.duration = Math.round((track.getOutPoint() - track.getInPoint()) * 1000.0);
        return info;
    }

    /** Plays [offset, offset + length) of the music, both in milliseconds. */
    public static void setAudioTimeRangeMillis(AudioTrack track, float offsetMillis, float lengthMillis) {
        track.setInPoint(offsetMillis / 1000f);
        track.setOutPoint((offsetMillis + lengthMillis) / 1000f);
    }

    /** Where on the timeline the music starts, in milliseconds. */
    public static void setScrollMillis(AudioTrack track, float scrollMillis) {
        track.setStartTime(scrollMillis / 1000f);
    }

    // ---- effects and filter ----

    /** The effect track in force, or null when no effect was added or all were undone. */
    public static TrackGroup getEffectTrack(Project project) {
        return project.effectTracks.peekLast();
    }

    public static void pushEffectTrack(Project project, TrackGroup track) {
        project.effectTracks.addLast(track);
    }

    public static void popEffectTrack(Project project) {
        project.effectTracks.pollLast();
    }

    public static TrackGroup getEffectTrackOverlay(Project project) {
        return project.effectTrackOverlay;
    }

    public static void setEffectTrackOverlay(Project project, TrackGroup overlay) {
        project.effectTrackOverlay = overlay;
    }

    public static FilterRes1 getFilter(Project project) {
        return project.filter;
    }

    public static void setFilter(Project project, FilterRes1 filter) {
        project.filter = filter;
    }

    /** Copies of the children of the group, in order, in an array of the type of a. */
    @SuppressWarnings("unchecked")
    public static <T extends Node> T[] toArrayCloned(TrackGroup group, T[] a) {
        int n = group.getChildNodes().getLength();
        T[] result = (T[]) Array.newInstance(a.getClass().getComponentType(), n);
        for (int i = 0; i < n; i++) {
            result[i] = (T) group.getChildNodes().item(i).cloneNode(true);
        }
        return result;
    }

    // ---- captions, pictures, sticker ----

    public static TrackGroup getTextTrackGroup(Project project) {
        if (project.textTrackGroup == null) {
            project.textTrackGroup = project.getDocument().createNode(TrackGroup.class);
        }
        return project.textTrackGroup;
    }

    public static TextTrack createTextTrack(Project project) {
        return project.getDocument().createNode(TextTrack.class);
    }

    public static void addTextTrack(Project project, TextTrack track) {
        getTextTrackGroup(project).appendChild(track);
    }

    public static void removeTextTrack(Project project, TextTrack track) {
        getTextTrackGroup(project).removeChild(track);
    }

    public static void clearTextTrackGroup(Project project) {
        clear(getTextTrackGroup(project));
    }

    public static TrackGroup getImageTrackGroup(Project project) {
        if (project.imageTrackGroup == null) {
            project.imageTrackGroup = project.getDocument().createNode(TrackGroup.class);
        }
        return project.imageTrackGroup;
    }

    public static void addImageTrack(Project project, ImageTrack track) {
        getImageTrackGroup(project).appendChild(track);
    }

    public static void removeImageTrack(Project project, ImageTrack track) {
        getImageTrackGroup(project).removeChild(track);
    }

    public static void clearImageTrackGroup(Project project) {
        clear(getImageTrackGroup(project));
    }

    public static StickerTrack getStickerTrack(Project project) {
        return getNodeChildByType(project.getDocument().getDocumentElement(), StickerTrack.class);
    }

    /** The metadata of the track, made on first use. */
    public static TrackMetadata1 getMetadata(Track track) {
        if (!(track.getMetadata() instanceof TrackMetadata1)) {
            track.setMetadata(new TrackMetadata1());
        }
        return (TrackMetadata1) track.getMetadata();
    }

    public static <T extends Node> T getNodeChildByType(Node parent, Class<T> type) {
        for (Node child : parent.getChildNodes()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
        }
        return null;
    }

    /** Replaces the children of the type by the node; null only removes them. */
    public static <T extends Node> void setNodeChildByType(Node parent, Class<T> type, T node) {
        for (Node child : parent.getChildNodes()) {
            if (type.isInstance(child)) {
                parent.removeChild(child);
            }
        }
        if (node != null) {
            parent.appendChild(node);
        }
    }

    // ---- recording ----

    /** Empties the project for a new recording: no clips, music, sticker, template or filter. */
    public static void reset(Project project) {
        clearVideoTrackList(project);
        clearAudioTrack(project);
        project.sticker = null;
        project.stickerDocument = null;
        project.template = null;
        project.filter = null;
        project.videoSpeedLevel = 0;
    }

    public static void clearVideoTrackList(Project project) {
        TrackGroup videos = getVideoTrackGroup(project);
        clear(videos);
        videos.setInPoint(0);
        videos.setOutPoint(0);
    }

    /** Puts a recorded clip at the index of the timeline, played whole. */
    public static void addClip(Project project, int index, String path, long durationUs) {
        VideoTrack track = addVideoTrack(project);
        setPath(track, path);
        track.setInPoint(0);
        track.setOutPoint(durationUs / 1e6f);
        setRawIndex(track, index);
        TrackGroup videos = getVideoTrackGroup(project);
        videos.insertBefore(track, videos.getChildNodes().item(index));
    }

    /** A new file in the project's directory for the next recorded clip. */
    public static File newCaptureFilePath(Project project) {
        File dir = project.getDirectory();
        if (dir == null) {
            dir = new File(System.getProperty("java.io.tmpdir"));
        }
        dir.mkdirs();
        File file;
        do {
            file = new File(dir, "capture_" + (project.captureCount++) + ".mp4");
        } while (file.exists());
        return file;
    }

    public static void setVideoSize(Project project, int width, int height) {
        project.width = width;
        project.height = height;
    }

    public static void setRecorderFilter(Project project, FilterRes1 filter) {
        project.filter = filter;
    }

    public static void setRecorderSticker(Project project, PasterItemBean paster, StickerDocument1 document) {
        project.sticker = paster;
        project.stickerDocument = document;
    }

    public static PasterItemBean getRecorderSticker(Project project) {
        return project.sticker;
    }

    /** The template (a paster that is not a face sticker) the clips are recorded for. */
    public static void setTemplate(Project project, PasterItemBean template) {
        project.template = template;
    }

    public static PasterItemBean getTemplate(Project project) {
        return project.template;
    }

    public static boolean isActiveTag(Project project, TagInfo tag) {
        TagInfo active = project.activeTag;
        return active == tag || (active != null && tag != null && active.tid != null && active.tid.equals(tag.tid));
    }

    public static void setActiveTag(Project project, TagInfo tag) {
        project.activeTag = tag;
    }

    public static void setVideoSpeedLevel(Project project, int level) {
        project.videoSpeedLevel = level;
    }

    public static int getVideoSpeedLevel(Project project) {
        return project.videoSpeedLevel;
    }

    /** The recorded sound is kept unless the clips were recorded at another speed. */
    public static boolean getDefaultNeedAudio(Project project) {
        return project.videoSpeedLevel == 0;
    }

    public static void setNeedAudio(Project project, boolean needAudio) {
        project.needAudio = needAudio;
    }

    public static void setBeautyData(Project project, BeautyData data) {
        project.beautyData = data;
    }

    public static void setShapeData(Project project, ShapeData data) {
        project.shapeData = data;
    }

    public static void setFaceInfo(Project project, SimpleFaceInfo info) {
        project.faceInfo = info;
    }

    /** The downloaded music file as the music track, played from startMs of it. */
    public static void setAudioTrack(Project project, String path, long startMs, String musicId) {
        MusicInfo music = new MusicInfo();
        music.musicId = musicId;
        music.filePath = path;
        AudioTrack track = createAudioTrack(project);
        track.setPath(path);
        track.setMetadata(music);
        track.setInPoint(startMs / 1000f);
        track.setStartTime(0);
        setAudioTrack(project, track);
    }

    /** The music with the part chosen in the music dialog: [beginS, endS) of it from scrollS on the timeline. */
    public static void setAudioTrack(Project project, MusicInfo music, float beginS, float endS, float scrollS) {
        setAudioTrack(project, music);
        AudioTrack track = getAudioTrack(project);
        if (track != null) {
            track.setInPoint(beginS);
            track.setOutPoint(endS);
            track.setStartTime(scrollS);
        }
    }

    public static void setAudioType(AudioTrack track, int type) {
        musicOf(track).type = type;
    }

    public static int getAudioTypeId(AudioTrack track) {
        return track == null ? 0 : musicOf(track).type;
    }

    /** The material id of the music, null when it has none. */
    public static String getTrackTid(AudioTrack track) {
        return track == null ? null : musicOf(track).musicId;
    }

    /** A music track chosen as music (not a template's), with its file. */
    public static boolean isSimpleMusic(AudioTrack track) {
        return !isEmpty(track) && track.getMetadata() instanceof MusicInfo && ((MusicInfo) track.getMetadata()).type == 0;
    }

    private static MusicInfo musicOf(AudioTrack track) {
        if (!(track.getMetadata() instanceof MusicInfo)) {
            MusicInfo music = toMusicInfo(track);
            track.setMetadata(music);
        }
        return (MusicInfo) track.getMetadata();
    }

    private static void clear(TrackGroup group) {
        for (Node child : group.getChildNodes()) {
            group.removeChild(child);
        }
    }
}
