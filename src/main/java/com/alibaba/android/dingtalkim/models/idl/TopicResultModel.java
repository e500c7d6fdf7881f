/*
 * Wraps a list of topic data models that decode sets when index 1 arrives; any other index leaves
 * the field untouched.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public final class TopicResultModel implements Decodable {
    @FieldId(1)
    public List<TopicDataModel> topicResults;

    @Override
    public void decode(int index, Object value) {
        switch (index){
            case 1:
                topicResults = (List<TopicDataModel>)value;
                break;
        }
    }
}
