/*
 * Holds one decoded ding record of fifty boxed fields, numbered 1 through 50 by @FieldId, and
 * fills them one at a time through decode(index, value). Each decode call stores value into the
 * field whose @FieldId equals index, after casting it to that field's type. Nested records such as
 * DingEntityModel, UidExModel and the attachment and comment lists must already be built objects
 * when passed in, because decode only casts and assigns them. Fields are declared in name order
 * but numbered independently, so a new field needs both its annotation and a case with the same
 * number.
 */
package com.alibaba.android.ding.base.objects.idl;

import com.selrovel.idl.FieldId;

import java.util.List;
import java.util.Map;

import unnamed.Decodable;

/**
 * Every field is a public wrapper type, so any field that decode never receives stays null; code
 * reading counts or flags must null-check before unboxing to avoid a NullPointerException.
 * DingReceiverModel and DingSenderModel in this package hold a whole DingModel under their own
 * index 1.
 */
public class DingModel implements Decodable {
    /**
     * bizExtension (38) and extension (10) are separate maps decoded under different indexes;
     * decode keeps the exact map reference it is given, not a copy.
     */
    @FieldId(38)
    public Map<String, String> bizExtension;
    @FieldId(39)
    public Long bizId;
    @FieldId(37)
    public Integer bizType;
    @FieldId(26)
    public Long blockingTime;
    @FieldId(47)
    public Boolean canCreateSubTask;
    /**
     * ccUidCount is set independently of ccUids, so nothing here keeps it equal to ccUids.size();
     * either may be null while the other is set.
     */
    @FieldId(43)
    public Integer ccUidCount;
    @FieldId(44)
    public List<Long> ccUids;
    @FieldId(32)
    public Integer commentAuth;
    @FieldId(25)
    public Boolean commentNotify;
    @FieldId(20)
    public Integer confirmStatus;
    @FieldId(5)
    public Long createAt;
    @FieldId(9)
    public List<DingAttachmentModel> dingAttachments;
    @FieldId(7)
    public Long dingCommentCount;
    @FieldId(2)
    public DingEntityModel dingEntity;
    @FieldId(1)
    public Long dingId;
    @FieldId(16)
    public Long dingRemainTime;
    @FieldId(24)
    public Long dingRemindAgainTime;
    @FieldId(8)
    public Integer dingStatus;
    @FieldId(45)
    public Integer executorCompleteCount;
    @FieldId(10)
    public Map<String, String> extension;
    @FieldId(22)
    public Integer finishReceiptCount;
    @FieldId(27)
    public Integer finishStatus;
    @FieldId(35)
    public Long finishTime;
    @FieldId(30)
    public Integer focusDing;
    @FieldId(23)
    public Integer handleStatus;
    /**
     * isTaskDing is an Integer, not a Boolean like canCreateSubTask, so a Boolean value sent under
     * index 34 throws ClassCastException.
     */
    @FieldId(34)
    public Integer isTaskDing;
    @FieldId(36)
    public List<DingCommentModel> latestCommentList;
    @FieldId(12)
    public Integer memberCount;
    @FieldId(15)
    public Integer modelTypeInTopic;
    @FieldId(6)
    public Long modifyAt;
    @FieldId(40)
    public Long parentId;
    @FieldId(31)
    public List<Long> receiverUids;
    @FieldId(42)
    public Integer role;
    @FieldId(29)
    public Integer selfFinishStatus;
    @FieldId(48)
    public Long selfFinishTime;
    @FieldId(14)
    public Long sendAt;
    @FieldId(21)
    public Boolean sendReceipt;
    @FieldId(11)
    public Integer sendStatus;
    @FieldId(13)
    public Integer senderIdentity;
    @FieldId(3)
    public UidExModel senderUidEx;
    @FieldId(19)
    public Integer status;
    @FieldId(46)
    public Integer subBizType;
    @FieldId(41)
    public Integer subTaskCount;
    @FieldId(33)
    public Long taskRemindTime;
    @FieldId(50)
    public Integer taskRemindType;
    /**
     * totalCount, unConfirmCount and unFinishCount are separate decoded numbers; decode never
     * derives one from another or from receiverUids, so they can disagree.
     */
    @FieldId(17)
    public Integer totalCount;
    @FieldId(18)
    public Integer unConfirmCount;
    @FieldId(28)
    public Integer unFinishCount;
    @FieldId(4)
    public Integer urgentLevel;
    /**
     * version is decoded like every other field; decode compares it with nothing and overwrites it
     * whenever index 49 arrives.
     */
    @FieldId(49)
    public Long version;

    /**
     * Dispatches on index with no default branch, so an index matching no case, such as 0 or 51,
     * changes nothing. A null value passes every cast and sets the field to null. A value of the
     * wrong boxed type, e.g. an Integer under index 1 for the Long dingId, throws
     * ClassCastException before anything is written. Repeating an index replaces the earlier
     * value.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void decode(int index, Object value) {
        switch (index) {
            case 1: {
                this.dingId = (Long) value;
                break;
            }
            case 2: {
                this.dingEntity = (DingEntityModel) value;
                break;
            }
            case 3: {
                this.senderUidEx = (UidExModel) value;
                break;
            }
            case 4: {
                this.urgentLevel = (Integer) value;
                break;
            }
            case 5: {
                this.createAt = (Long) value;
                break;
            }
            case 6: {
                this.modifyAt = (Long) value;
                break;
            }
            case 7: {
                this.dingCommentCount = (Long) value;
                break;
            }
            case 8: {
                this.dingStatus = (Integer) value;
                break;
            }
            case 9: {
                this.dingAttachments = (List<DingAttachmentModel>) value;
                break;
            }
            case 10: {
                this.extension = (Map<String, String>) value;
                break;
            }
            case 11: {
                this.sendStatus = (Integer) value;
                break;
            }
            case 12: {
                this.memberCount = (Integer) value;
                break;
            }
            case 13: {
                this.senderIdentity = (Integer) value;
                break;
            }
            case 14: {
                this.sendAt = (Long) value;
                break;
            }
            case 15: {
                this.modelTypeInTopic = (Integer) value;
                break;
            }
            case 16: {
                this.dingRemainTime = (Long) value;
                break;
            }
            case 17: {
                this.totalCount = (Integer) value;
                break;
            }
            case 18: {
                this.unConfirmCount = (Integer) value;
                break;
            }
            case 19: {
                this.status = (Integer) value;
                break;
            }
            case 20: {
                this.confirmStatus = (Integer) value;
                break;
            }
            case 21: {
                this.sendReceipt = (Boolean) value;
                break;
            }
            case 22: {
                this.finishReceiptCount = (Integer) value;
                break;
            }
            case 23: {
                this.handleStatus = (Integer) value;
                break;
            }
            case 24: {
                this.dingRemindAgainTime = (Long) value;
                break;
            }
            case 25: {
                this.commentNotify = (Boolean) value;
                break;
            }
            case 26: {
                this.blockingTime = (Long) value;
                break;
            }
            case 27: {
                this.finishStatus = (Integer) value;
                break;
            }
            case 28: {
                this.unFinishCount = (Integer) value;
                break;
            }
            case 29: {
                this.selfFinishStatus = (Integer) value;
                break;
            }
            case 30: {
                this.focusDing = (Integer) value;
                break;
            }
            case 31: {
                this.receiverUids = (List<Long>) value;
                break;
            }
            case 32: {
                this.commentAuth = (Integer) value;
                break;
            }
            case 33: {
                this.taskRemindTime = (Long) value;
                break;
            }
            case 34: {
                this.isTaskDing = (Integer) value;
                break;
            }
            case 35: {
                this.finishTime = (Long) value;
                break;
            }
            case 36: {
                this.latestCommentList = (List<DingCommentModel>) value;
                break;
            }
            case 37: {
                this.bizType = (Integer) value;
                break;
            }
            case 38: {
                this.bizExtension = (Map<String, String>) value;
                break;
            }
            case 39: {
                this.bizId = (Long) value;
                break;
            }
            case 40: {
                this.parentId = (Long) value;
                break;
            }
            case 41: {
                this.subTaskCount = (Integer) value;
                break;
            }
            case 42: {
                this.role = (Integer) value;
                break;
            }
            case 43: {
                this.ccUidCount = (Integer) value;
                break;
            }
            case 44: {
                this.ccUids = (List<Long>) value;
                break;
            }
            case 45: {
                this.executorCompleteCount = (Integer) value;
                break;
            }
            case 46: {
                this.subBizType = (Integer) value;
                break;
            }
            case 47: {
                this.canCreateSubTask = (Boolean) value;
                break;
            }
            case 48: {
                this.selfFinishTime = (Long) value;
                break;
            }
            case 49: {
                this.version = (Long) value;
                break;
            }
            case 50: {
                this.taskRemindType = (Integer) value;
                break;
            }
        }
    }
}
