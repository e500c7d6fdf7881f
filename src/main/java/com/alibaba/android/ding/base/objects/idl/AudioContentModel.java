/*
 * Represents voice content decoded by field id through a switch over ids 1 to 7. It holds the
 * media id, duration, volume list, raw and compressed audio bytes, a nested AuthMediaParam and an
 * extension map. fromJson offers a second way in, parsing the same model from JSON through
 * JsonUtils2. DingContentAudio.toIDLModel fills the media id, duration, volumes and auth fields.
 */
package com.alibaba.android.ding.base.objects.idl;

import android.text.TextUtils;

import com.selrovel.idl.FieldId;

import java.util.List;
import java.util.Map;

import unnamed.Decodable;
import unnamed.JsonUtils2;

/**
 * 语音内容
 */
public class AudioContentModel implements Decodable {
    /**
     * 语音mediaId
     */
    @FieldId(1)
    public String       mediaId;
    /**
     * 时长
     */
    @FieldId(2)
    public Long         duration;
    /**
     * 音量
     */
    @FieldId(3)
    public List<Integer> audioVolumns;
    /**
     * 语音流
     */
    @FieldId(4)
    public byte[]       audioBytes;
    /**
     * 压缩语音流
     */
    @FieldId(5)
    public byte[]       opusAudioBytes;
    /**
     * 加密信息
     */
    @FieldId(6)
    public AuthMediaParam authMedia;
    /**
     * 扩展信息字段
     */
    @FieldId(7)
    public Map<String, String> extension;

    @Override
    public void decode(int fieldId, Object value) {
        switch (fieldId) {
            case 1:
                this.mediaId = (String) value;
                break;
            case 2:
                this.duration = (Long) value;
                break;
            case 3:
                this.audioVolumns = (List<Integer>) value;
                break;
            case 4:
                this.audioBytes = (byte[]) value;
                break;
            case 5:
                this.opusAudioBytes = (byte[]) value;
                break;
            case 6:
                this.authMedia = (AuthMediaParam) value;
                break;
            case 7:
                this.extension = (Map<String, String>) value;
                break;
            // Ids outside 1 to 7 match no case and leave the object unchanged.
            default:
                break;
        }
    }

    /**
     * 从 json string 中解析 AudioContentModel
     */
    public static AudioContentModel fromJson(String jsonStr) {
        // Null or empty input returns null without parsing. A parse exception is only printed and
        // also yields null, so callers cannot tell a failed parse from empty input and must
        // null-check.
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        AudioContentModel audioContentModel = null;
        try {
            audioContentModel = JsonUtils2.fromJson(jsonStr, AudioContentModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return audioContentModel;
    }
}
