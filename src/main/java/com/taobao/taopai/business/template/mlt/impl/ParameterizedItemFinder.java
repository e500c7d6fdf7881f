package com.taobao.taopai.business.template.mlt.impl;

import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.project.AssetProvider;
import com.taobao.taopai.business.template.mlt.MLTDocumentElement;
import com.taobao.taopai.business.template.mlt.MLTGLFaceFilterElement;
import com.taobao.taopai.business.template.mlt.MLTGLTableFilterElement;
import com.taobao.taopai.business.template.mlt.MLTProducer;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.TixelDocument;

/**
 * Finds what a template leaves to the user in one of its tracks: the clips to record, and the
 * music, sticker and filter to load. A sample named by a bundled asset is read from the app.
 */
public class ParameterizedItemFinder {

    private final AssetProvider assets;
    private AudioTrack audioTrack;
    private MLTGLFaceFilterElement pasterElement;
    private MLTGLTableFilterElement tableFilterElement;

    public ParameterizedItemFinder(AssetProvider assets) {
        this.assets = assets;
    }

    public VideoClip[] find(MLTDocumentElement document, MLTProducer producer) {
        pasterElement = producer.faceFilter;
        tableFilterElement = producer.tableFilter;
        audioTrack = null;
        if (producer.musicId != null) {
            audioTrack = new TixelDocument().createNode(AudioTrack.class);
            MusicInfo music = new MusicInfo();
            music.musicId = producer.musicId;
            music.type = producer.musicType;
            audioTrack.setMetadata(music);
            audioTrack.setInPoint(producer.musicIn);
            audioTrack.setOutPoint(producer.musicOut);
        }
        VideoClip[] videos = producer.videos == null ? new VideoClip[0] : producer.videos;
        for (VideoClip video : videos) {
            if (video.samplePath != null && video.samplePath.startsWith("asset://")
                    && assets.exists(video.samplePath.substring("asset://".length()))) {
                video.samplePath = "file:///android_asset/" + video.samplePath.substring("asset://".length());
            }
        }
        return videos;
    }

    public AudioTrack getAudioTrack() {
        return audioTrack;
    }

    public MLTGLFaceFilterElement getPasterElement() {
        return pasterElement;
    }

    public MLTGLTableFilterElement getGLTableFilterElement() {
        return tableFilterElement;
    }
}
