package com.taobao.taopai.business.project;

import com.taobao.taopai.beautysdk.BeautyData;
import com.taobao.taopai.beautysdk.ShapeData;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.tixel.api.content.StickerDocument1;
import com.taobao.taopai.business.request.recordtag.TagInfo;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * A recording or editing project: the engine document with its tracks, the output size and the
 * settings of the editing screens. ProjectCompat reads and changes it.
 */
public class Project implements Cloneable {

    private TixelDocument document = new TixelDocument();
    int width;
    int height;
    private int audioSampleRate = 44100;
    private int videoEncodeQuality;

    TrackGroup videoTrackGroup;
    TrackGroup textTrackGroup;
    TrackGroup imageTrackGroup;
    Deque<TrackGroup> effectTracks = new ArrayDeque<>();
    TrackGroup effectTrackOverlay;
    FilterRes1 filter;
    float primaryTrackAudioVolume = 1f;
    float musicTrackAudioVolume = 1f;
    boolean needAudio = true;
    boolean primaryTrackAudioMute;
    boolean cutDelete;
    int ratio;
    File directory;
    TagInfo activeTag;
    boolean saveEnabled = true;
    PasterItemBean template;
    PasterItemBean sticker;
    StickerDocument1 stickerDocument;
    BeautyData beautyData;
    ShapeData shapeData;
    SimpleFaceInfo faceInfo;
    int videoSpeedLevel;
    int captureCount;

    public Project(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public TixelDocument getDocument() {
        return document;
    }

    /** Where the project's files (exports, covers) go; null for a project of no session. */
    public File getDirectory() {
        return directory;
    }

    public void setDirectory(File directory) {
        this.directory = directory;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    public int getVideoEncodeQuality() {
        return videoEncodeQuality;
    }

    public void setVideoEncodeQuality(int quality) {
        this.videoEncodeQuality = quality;
    }

    /** A deep copy: later edits of either project leave the other as it is. */
    @Override
    public Project clone() {
        Project copy;
        try {
            copy = (Project) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
        copy.document = (TixelDocument) document.cloneNode(true);
        copy.videoTrackGroup = cloneGroup(videoTrackGroup);
        copy.textTrackGroup = cloneGroup(textTrackGroup);
        copy.imageTrackGroup = cloneGroup(imageTrackGroup);
        copy.effectTrackOverlay = cloneGroup(effectTrackOverlay);
        copy.effectTracks = new ArrayDeque<>();
        for (TrackGroup group : effectTracks) {
            copy.effectTracks.addLast(cloneGroup(group));
        }
        return copy;
    }

    private static TrackGroup cloneGroup(TrackGroup group) {
        return group == null ? null : (TrackGroup) group.cloneNode(true);
    }
}
