/*
 * Holds a serializable draft of a voice clip: its media id, auth media id and auth code, duration,
 * volume samples and a local path, with fastjson names fixed by @JSONField. Two static factories
 * build it, one from ding content audio and one from an IM message's audio content, and each
 * returns null when given null. toIDLModel turns the draft into an AudioContentModel and nests the
 * two auth fields in one AuthMediaParam. All state lives in the mutable fields written by the
 * setters and factories.
 */
package com.alibaba.android.ding.base.objects.draft;

import com.alibaba.android.ding.base.objects.ObjectDingContent;
import com.alibaba.android.ding.base.objects.idl.AudioContentModel;
import com.alibaba.android.ding.base.objects.idl.AuthMediaParam;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.wukong.im.MessageContent;
import com.selrovel.protocol.media.MediaIdManager;

import java.io.Serializable;
import java.util.List;

public class DingContentAudio implements Serializable {
    /**
     * Fixed version id for Java serialization; changing it makes previously serialized instances
     * fail to deserialize.
     */
    private static final long serialVersionUID = 114214197190478791L;

    //语音文件mediaId
    @JSONField(name = "mediaId")
    private String       mediaId;

    /**
     * Paired with authCode; toIDLModel moves both into a single AuthMediaParam rather than flat
     * fields.
     */
    @JSONField(name = "authMediaId")
    private String       authMediaId;

    @JSONField(name = "authCode")
    private String       authCode;

    //语音时长
    @JSONField(name = "duration")
    private long         duration;

    //音量值
    @JSONField(name = "audioVolumes")
    private List<Integer> audioVolumes;

    /**
     * toIDLModel never copies this field, so it stays on the draft only; convertFromContentAudio
     * fills it from the media id and convertFromMessageAudioContent leaves it null.
     */
    @JSONField(name = "audioLocalUrl")
    private String       audioLocalUrl;

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getAuthMediaId() {
        return authMediaId;
    }

    public void setAuthMediaId(String authMediaId) {
        this.authMediaId = authMediaId;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public List<Integer> getAudioVolumes() {
        return audioVolumes;
    }

    public void setAudioVolumes(List<Integer> audioVolumes) {
        this.audioVolumes = audioVolumes;
    }

    public String getAudioLocalUrl() {
        return audioLocalUrl;
    }

    public void setAudioLocalUrl(String audioLocalUrl) {
        this.audioLocalUrl = audioLocalUrl;
    }

    /**
     * Copies each field one to one from the ding content audio and returns null when the input is
     * null; the local url is filled with the same media id rather than a separate path.
     */
    public static DingContentAudio convertFromContentAudio(ObjectDingContent.ContentAudio audioContent) {
        DingContentAudio contentAudio = null;
        if (audioContent != null) {
            contentAudio = new DingContentAudio();
            contentAudio.setMediaId(audioContent.getMediaId());
            contentAudio.setAuthMediaId(audioContent.getAuthMediaId());
            contentAudio.setAuthCode(audioContent.getAuthCode());
            contentAudio.setDuration(audioContent.getDuration());
            // The source getter is spelled getAudioVolumns.
            contentAudio.setAudioVolumes(audioContent.getAudioVolumns());
            contentAudio.setAudioLocalUrl(audioContent.getMediaId());
        }
        return contentAudio;
    }

    /**
     * The IM message carries URLs rather than ids, so the media id and auth media id are derived
     * by MediaIdManager.transferToMediaIdFromUrl; null input gives null.
     */
    public static DingContentAudio convertFromMessageAudioContent(MessageContent.AudioContent audioContent) {
        DingContentAudio contentAudio = null;
        if (audioContent != null) {
            contentAudio = new DingContentAudio();
            contentAudio.setMediaId(MediaIdManager.transferToMediaIdFromUrl(audioContent.url()));
            contentAudio.setAuthMediaId(MediaIdManager.transferToMediaIdFromUrl(audioContent.getAuthUrl()));
            contentAudio.setAuthCode(audioContent.getAuthCode());
            contentAudio.setDuration(audioContent.duration());
            contentAudio.setAudioVolumes(audioContent.volumns());
        }
        return contentAudio;
    }

    /**
     * A new AuthMediaParam is always attached, even when both auth fields are null, so the
     * result's authMedia is never null; audioBytes, opusAudioBytes and extension stay unset.
     */
    public AudioContentModel toIDLModel() {
        AudioContentModel audioContentModel = new AudioContentModel();
        audioContentModel.mediaId = mediaId;
        // The primitive long is autoboxed into the model's Long, so a draft with no duration
        // yields 0 rather than null.
        audioContentModel.duration = duration;
        audioContentModel.audioVolumns = audioVolumes;
        AuthMediaParam authMedium = new AuthMediaParam();
        authMedium.authCode = authCode;
        authMedium.authMediaId = authMediaId;
        audioContentModel.authMedia = authMedium;
        return audioContentModel;
    }
}
