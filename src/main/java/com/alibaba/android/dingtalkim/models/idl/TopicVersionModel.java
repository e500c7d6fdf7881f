/*
 * Pairs a topic id with a version number. decode stores index 1 as the topic id and index 2 as the
 * version, and the default case drops any other index.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class TopicVersionModel implements Decodable {
    @FieldId(1)
    public Long topicId;

    @FieldId(2)
    public Long version;

    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                topicId = (Long)value;
                break;
            case 2:
                version = (Long)value;
                break;
            default:
                break;
        }
    }
}
