/*
 * Represents a comment body: decode fills the type from id 1, text and audio comment models from
 * ids 2 and 3, and a map of at-mentioned openIds from id 4, ignoring other ids.
 */
package com.alibaba.android.ding.base.objects.idl;

import com.selrovel.idl.FieldId;

import java.util.Map;

import unnamed.Decodable;

public class CommentContentModel implements Decodable {
    /**
     * 评论类型
     */
    @FieldId(1)
    public Integer                  type;
    /**
     * 文字评论内容
     */
    @FieldId(2)
    public TextCommentModel         textContent;
    /**
     * 语音评论内容
     */
    @FieldId(3)
    public AudioCommentModel        audioContent;
    /**
     * 该评论中@的成员 openId
     */
    @FieldId(4)
    public Map<Long, String>        atOpenIds;

    @Override
    public void decode(int i, Object o) {
        if (i == 1) {
            type = (Integer) o;
        } else if (i == 2) {
            textContent = (TextCommentModel) o;
        } else if (i == 3) {
            audioContent = (AudioCommentModel) o;
        } else if (i == 4) {
            // Unchecked cast; the Long keys and String values are not checked until entries are
            // read.
            atOpenIds = (Map<Long, String>) o;
        }
    }
}
