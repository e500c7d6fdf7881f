package com.alibaba.android.ding.base.objects;

import com.alibaba.android.ding.base.objects.idl.AudioContentModel;

import java.io.Serializable;
import java.util.List;

import unnamed.NumberParser;

/**
 * The content of a Ding as the app holds it; ContentAudio is its voice part (AudioContentModel on
 * the wire, with the auth pair of its AuthMediaParam inline).
 */
public class ObjectDingContent implements Serializable {

    private static final long serialVersionUID = 1L;

    public static class ContentAudio implements Serializable {

        private static final long serialVersionUID = 1L;

        private String mediaId;
        private String authMediaId;
        private String authCode;
        private long duration;
        private List<Integer> audioVolumns;

        /** Null for a null model. */
        public static ContentAudio fromIDLModel(AudioContentModel model) {
            if (model == null) {
                return null;
            }
            ContentAudio audio = new ContentAudio();
            audio.mediaId = model.mediaId;
            audio.duration = NumberParser.unbox(model.duration);
            audio.audioVolumns = model.audioVolumns;
            if (model.authMedia != null) {
                audio.authMediaId = model.authMedia.authMediaId;
                audio.authCode = model.authMedia.authCode;
            }
            return audio;
        }

        public String getMediaId() {
            return mediaId;
        }

        public String getAuthMediaId() {
            return authMediaId;
        }

        public String getAuthCode() {
            return authCode;
        }

        public long getDuration() {
            return duration;
        }

        public List<Integer> getAudioVolumns() {
            return audioVolumns;
        }
    }
}
