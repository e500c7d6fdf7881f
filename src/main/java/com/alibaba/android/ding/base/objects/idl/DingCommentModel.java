/*
 * Represents a comment on a ding through twenty IDL fields. They cover ids, author, body, creation
 * time, replies and attachments, plus review details such as score, anonymity and group sync.
 * decode maps ids 1 to 20 in order through an if-else chain and ignores any other id. Nested
 * values arrive as UidExModel, CommentContentModel and a list of DingAttachmentModel. This makes
 * it the root that ties comment content, audio comments and attachments together.
 */
package com.alibaba.android.ding.base.objects.idl;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public class DingCommentModel implements Decodable {
    /**
     * 日程id
     */
    @FieldId(1)
    public Long               dingId;
    /**
     * 评论id
     */
    @FieldId(2)
    public Long               commentId;
    /**
     * 评论人
     */
    @FieldId(3)
    public UidExModel         commenterUidEx;
    /**
     * 内容
     */
    @FieldId(4)
    public CommentContentModel commentContentModel;
    /**
     * 创建时间
     */
    @FieldId(5)
    public Long               createAt;
    /**
     * 日程类型
     */
    @FieldId(6)
    public Integer            modelTypeInTopic;
    /**
     * 评论总数
     */
    @FieldId(7)
    public Integer            totalCount;
    /**
     * 确认类型
     */
    @FieldId(8)
    public Integer            confirmType;
    /**
     * 回复的 id
     */
    @FieldId(9)
    public List<Long>         replyIds;
    /**
     * 附件
     */
    @FieldId(10)
    public List<DingAttachmentModel> attachments;
    /**
     * 评论类型
     */
    @FieldId(11)
    public Integer            commentType;
    /**
     * 评论者名字
     */
    @FieldId(12)
    public String             commenter;
    /**
     * 回复人名字
     */
    @FieldId(13)
    public List<String>       replyNames;
    /**
     * 用户是否签到
     */
    @FieldId(14)
    public Boolean            isCheckIn;
    /**
     * 会议综合评分
     */
    @FieldId(15)
    public Double             meetingScore;
    /**
     * 点评 是否匿名
     */
    @FieldId(16)
    public Boolean            isAnonymous;
    /**
     * 用户评论的次数
     */
    @FieldId(17)
    public Integer            userCommentCount;
    /**
     * 点评 备注信息
     */
    @FieldId(18)
    public String             commentNote;
    /**
     * 点评 是否群可见
     */
    @FieldId(19)
    public Boolean            isSyncGroup;
    /**
     * 是否需要关闭提醒
     */
    @FieldId(20)
    public Boolean            needCloseNoticeView;

    /**
     * The chain compares ids one at a time, so id 20 passes nineteen failed tests first. Each
     * value must already have the field's boxed type, for example a Double for meetingScore at id
     * 15, or the cast throws.
     */
    @Override
    public void decode(int i, Object o) {
        if (i == 1) {
            dingId = (Long) o;
        } else if (i == 2) {
            commentId = (Long) o;
        } else if (i == 3) {
            commenterUidEx = (UidExModel) o;
        } else if (i == 4) {
            commentContentModel = (CommentContentModel) o;
        } else if (i == 5) {
            createAt = (Long) o;
        } else if (i == 6) {
            modelTypeInTopic = (Integer) o;
        } else if (i == 7) {
            totalCount = (Integer) o;
        } else if (i == 8) {
            confirmType = (Integer) o;
        } else if (i == 9) {
            // List casts here and for ids 10 and 13 are unchecked; element types are verified only
            // when elements are read.
            replyIds = (List<Long>) o;
        } else if (i == 10) {
            attachments = (List<DingAttachmentModel>) o;
        } else if (i == 11) {
            commentType = (Integer) o;
        } else if (i == 12) {
            commenter = (String) o;
        } else if (i == 13) {
            replyNames = (List<String>) o;
        } else if (i == 14) {
            isCheckIn = (Boolean) o;
        } else if (i == 15) {
            meetingScore = (Double) o;
        } else if (i == 16) {
            isAnonymous = (Boolean) o;
        } else if (i == 17) {
            userCommentCount = (Integer) o;
        } else if (i == 18) {
            commentNote = (String) o;
        } else if (i == 19) {
            isSyncGroup = (Boolean) o;
        } else if (i == 20) {
            needCloseNoticeView = (Boolean) o;
        }
    }
}
