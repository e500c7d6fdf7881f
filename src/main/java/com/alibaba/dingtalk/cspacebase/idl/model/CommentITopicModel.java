/*
 * Describes the object a comment topic is attached to, along with counters for the topic. It holds
 * the object id, type, name and creator, creation time as both a Long and a string, size, link and
 * content type, an extension string map, comment and like counts, and lastCommentId. decode
 * assigns one of these 15 fields per call, chosen by its FieldId number.
 */
package com.alibaba.dingtalk.cspacebase.idl.model;

import com.selrovel.idl.FieldId;

import java.util.Map;

import unnamed.Decodable;

public final class CommentITopicModel implements Decodable {
    @FieldId(value = 1)
    public Long id;
    @FieldId(value = 2)
    public String objectId;
    @FieldId(value = 3)
    public Integer objectType;
    @FieldId(value = 4)
    public String objectName;
    @FieldId(value = 5)
    public String objectCreatorName;
    @FieldId(value = 6)
    public Long objectCreateTime;
    @FieldId(value = 7)
    public Map<String, String> extension;
    @FieldId(value = 8)
    public String objectCreateTimeString;
    @FieldId(value = 9)
    public Long commentCount;
    @FieldId(value = 10)
    public Long likeCount;
    @FieldId(value = 11)
    public Long lastCommentId;
    @FieldId(value = 12)
    public Long objectCreator;
    @FieldId(value = 13)
    public Long objectSize;
    @FieldId(value = 14)
    public String objectLink;
    @FieldId(value = 15)
    public Integer objectContentType;

    @Override
    public void decode(int i, Object o) {
        // Each case casts to the field's boxed type, so an Integer sent for a Long field such as
        // objectSize throws ClassCastException rather than widening.
        switch(i) {
            case 1:
                id = (Long) o;
                break;
            case 2:
                objectId = (String) o;
                break;
            case 3:
                objectType = (Integer) o;
                break;
            case 4:
                objectName = (String) o;
                break;
            case 5:
                objectCreatorName = (String) o;
                break;
            case 6:
                objectCreateTime = (Long) o;
                break;
            case 7:
                // The map cast is unchecked, so non-String keys or values are detected only when
                // entries are read.
                extension = (Map<String, String>) o;
                break;
            case 8:
                objectCreateTimeString = (String) o;
                break;
            case 9:
                commentCount = (Long) o;
                break;
            case 10:
                likeCount = (Long) o;
                break;
            case 11:
                lastCommentId = (Long) o;
                break;
            case 12:
                objectCreator = (Long) o;
                break;
            case 13:
                objectSize = (Long) o;
                break;
            case 14:
                objectLink = (String) o;
                break;
            // Case 15 is the last one; a field added beyond it needs both a FieldId and a new
            // case, or decode leaves it null.
            case 15:
                objectContentType = (Integer) o;
                break;
        }
    }
}
