/*
 * Represents a voice comment payload whose decode assigns ids 1 to 5 to mediaId, duration,
 * volumns, authMediaId and authCode; unknown ids are ignored, and a value of the wrong type throws
 * ClassCastException.
 */
package com.alibaba.android.ding.base.objects.idl;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public class AudioCommentModel implements Decodable {
    /**
     * 语音 mediaId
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
    public List<Integer> volumns;
    /**
     * 加密语音
     */
    @FieldId(4)
    public String       authMediaId;
    /**
     * 加密校验码
     */
    @FieldId(5)
    public String       authCode;

    @Override
    public void decode(int i, Object o) {
        if (i == 1) {
            mediaId = (String) o;
        } else if (i == 2) {
            duration = (Long) o;
        } else if (i == 3) {
            // Unchecked cast: element types are not verified here, so a non-Integer element fails
            // only when it is read.
            volumns = (List<Integer>) o;
        } else if (i == 4) {
            authMediaId = (String) o;
        } else if (i == 5) {
            authCode = (String) o;
        }
    }
}
