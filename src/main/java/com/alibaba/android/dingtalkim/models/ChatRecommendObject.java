/*
 * Serializable recommendation of a contact to chat with, identified by targetUid and carrying a
 * nick, avatar, sort order and reason. Equality and hashing are keyed on targetUid, so fromIdls
 * can collect models into a HashSet without repeating a contact.
 */
package com.alibaba.android.dingtalkim.models;

import com.alibaba.android.dingtalkim.models.idl.ChatRecommendModel;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.NumberParser;

public class ChatRecommendObject implements Serializable {
    private static final long serialVersionUID = 2105043618820468138L;
    public long targetUid;
    public String targetAvatar;
    public String targetNick;
    public int sort;
    public String recommendReason;

    public ChatRecommendObject(long targetUid) {
        this.targetUid = targetUid;
    }

    public ChatRecommendObject() {
    }

    public static ChatRecommendObject fromIdl(ChatRecommendModel model) {
        ChatRecommendObject result = null;
        if(model != null) {
            result = new ChatRecommendObject();
            result.targetUid = NumberParser.parse(model.targetUid);
            result.targetNick = model.targetNick;
            result.targetAvatar = model.targetAvatar;
            result.recommendReason = model.recommendReason;
            result.sort = NumberParser.parse(model.sort);
        }

        return result;
    }

    /**
     * Because the result is a HashSet, two models with targetUid 42 yield a single object.
     * HashSet.add keeps the first one and discards the later one, along with its nick and reason.
     * The set's iteration order is not the list order, so sort has to be used for ordering.
     */
    public static Set<ChatRecommendObject> fromIdls(List<ChatRecommendModel> models) {
        Set<ChatRecommendObject> objects = null;
        if(models != null) {
            objects = new HashSet<ChatRecommendObject>();
            for(ChatRecommendModel model : models) {
                if(model != null) {
                    objects.add(fromIdl(model));
                }
            }

        }

        return objects;
    }

    @Override
    public boolean equals(Object o) {
        boolean equal;
        if(o instanceof ChatRecommendObject) {
            equal = this.targetUid == ((ChatRecommendObject) o).targetUid;
        }
        else {
            equal = super.equals(o);
        }

        return equal;
    }

    @Override
    public int hashCode() {
        // A positive targetUid hashes as its Long value. A zero or negative id uses the identity
        // hash instead.
        return targetUid > 0? Long.valueOf(targetUid).hashCode() : super.hashCode();
    }
}
