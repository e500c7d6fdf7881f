/*
 * Converts ChatRecommendResult models into beans holding a version and a set of recommended
 * contacts. fromIdl converts one result and fromIdls converts a whole list.
 */
package com.alibaba.android.dingtalkim.models;

import com.alibaba.android.dingtalkim.models.idl.ChatRecommendResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import unnamed.NumberParser;

public class ChatRecommendListObject implements Serializable {
    private static final long serialVersionUID = -7301543675132959201L;
    public long version;
    public Set<ChatRecommendObject> recommendObjects;

    public static ChatRecommendListObject fromIdl(ChatRecommendResult chatRecommendResult) {
        ChatRecommendListObject listObject = null;
        if (chatRecommendResult != null) {
            listObject = new ChatRecommendListObject();
            // The recommendations become a Set through ChatRecommendObject.fromIdls, so entries
            // that share a positive targetUid collapse into one. A null source list leaves the set
            // null.
            listObject.recommendObjects = ChatRecommendObject.fromIdls(chatRecommendResult.recommendModels);
            listObject.version = NumberParser.parse(chatRecommendResult.version);
        }

        return listObject;
    }

    /**
     * A null list gives null and an empty list gives an empty list. Null elements are skipped, so
     * the output can be shorter than the input.
     */
    public static List<ChatRecommendListObject> fromIdls(List<ChatRecommendResult> models) {
        List<ChatRecommendListObject> objects = null;
        if(models != null) {
            objects = new ArrayList<ChatRecommendListObject>();
            for(ChatRecommendResult model : models) {
                if(model != null) {
                    objects.add(fromIdl(model));
                }
            }
        }

        return objects;
    }
}
