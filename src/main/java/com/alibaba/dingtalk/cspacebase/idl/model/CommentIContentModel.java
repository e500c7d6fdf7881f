/*
 * Describes a single comment: its id, type, topic, creator details, replayId, an at map from Long
 * keys to strings, the content text, timestamps and an extension string. decode fills these one at
 * a time, keyed by the numbers 1 to 13 that mirror the FieldId annotations. Adding a field
 * therefore means adding both the annotation and a matching case.
 */
package com.alibaba.dingtalk.cspacebase.idl.model;

import com.selrovel.idl.FieldId;

import java.util.Map;

import unnamed.Decodable;

public final class CommentIContentModel implements Decodable {
    @FieldId(value = 1)
    public Long id;
    @FieldId(value = 2)
    public Integer type;
    @FieldId(value = 3)
    public Long topicId;
    @FieldId(value = 4)
    public Long creatorId;
    @FieldId(value = 5)
    public String creatorName;
    @FieldId(value = 6)
    public String creatorAvatar;
    @FieldId(value = 7)
    public Long replayId;
    @FieldId(value = 8)
    public Map<Long, String> at;
    @FieldId(value = 9)
    public String content;
    @FieldId(value = 10)
    public Long createAt;
    @FieldId(value = 11)
    public Long createTime;
    @FieldId(value = 12)
    public Long modifyTime;
    @FieldId(value = 13)
    public String extension;

    @Override
    public void decode(int i, Object o) {
        // Ids outside 1 to 13 fall through the switch and leave every field untouched.
        switch(i) {
            case 1:
                id = (Long) o;
                break;
            case 2:
                type = (Integer) o;
                break;
            case 3:
                topicId = (Long) o;
                break;
            case 4:
                creatorId = (Long) o;
                break;
            case 5:
                creatorName = (String) o;
                break;
            case 6:
                creatorAvatar = (String) o;
                break;
            case 7:
                replayId = (Long) o;
                break;
            case 8:
                // The map cast is unchecked: key and value types are not verified here, so a
                // mismatch shows up only when entries are used.
                at = (Map<Long, String>) o;
                break;
            case 9:
                content = (String) o;
                break;
            case 10:
                createAt = (Long) o;
                break;
            case 11:
                createTime = (Long) o;
                break;
            case 12:
                modifyTime = (Long) o;
                break;
            case 13:
                extension = (String) o;
                break;
        }
    }
}
