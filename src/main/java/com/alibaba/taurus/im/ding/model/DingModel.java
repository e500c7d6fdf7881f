/*
 * Describes one ding as fastjson maps it from JSON: content, creator, trigger source, receivers,
 * time and read state. Nested types give the creator or receiver and the source, and string
 * constants list the allowed type values. A ding's identity is its creator's user id plus its ding
 * id, while a Target's identity is its org id plus its user id.
 */
package com.alibaba.taurus.im.ding.model;

import android.support.annotation.Keep;
import android.support.annotation.StringDef;

import com.alibaba.fastjson.annotation.JSONField;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Message: 传呼对象model
 */

@Keep
public class DingModel {
    public String bodyType; // 传呼内容类型
    public Target creator; // 传呼的创建人
    public String dingId; // 传呼的 id
    @JSONField(name = "body")
    public String dingBody; // 传呼的内容
    public Source source; // 传呼的触发源
    public String notifyType; // 传呼的消息类型
    @JSONField(name = "receivers")
    public List<Target> receivers; // 传呼接收者
    public long createTime; // 创建传呼的时间戳

    /**
     * A local flag for the sending side, left out when written to JSON but still read when
     * parsing.
     */
    @JSONField(serialize = false)
    public boolean isSent;

    /**
     * 传呼的读状态，未读还是已读
     *
     * @see DingReceiveModel.ReadStatus
     */
    public String readStatus;
    public void setReceivers(List<Target> receivers) {
        this.receivers = receivers;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }

    /**
     * Two dings are equal when the creator's userId and the dingId match; other fields, including
     * receivers and readStatus, are ignored. creator, creator.userId and dingId must all be
     * non-null on both sides, or this throws.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        DingModel dingModel = (DingModel) o;

        if (!creator.userId.equals(dingModel.creator.userId)) {
            return false;
        }
        return dingId.equals(dingModel.dingId);
    }

    /**
     * Built from the same two fields as equals, so equal dings hash alike. For example, userId "a"
     * (hash 97) and dingId "b" (hash 98) give 31 * 97 + 98 = 3105.
     */
    @Override
    public int hashCode() {
        int result = creator.userId.hashCode();
        result = 31 * result + dingId.hashCode();
        return result;
    }

    /**
     * 传呼的触发源
     */
    @Keep
    public static class Source {
        public String sourceName; // 传呼触发源名，如会话名
        public String sourceId; // 传呼触发源 id
        @JSONField(name = "extJson")
        public String ext; // 其他扩展字段

        /**
         * All three fields take part, and none may be null, since each is compared with its own
         * equals.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            Source source = (Source) o;

            if (!ext.equals(source.ext)) {
                return false;
            }
            if (!sourceId.equals(source.sourceId)) {
                return false;
            }
            return sourceName.equals(source.sourceName);
        }

        @Override
        public int hashCode() {
            // The field order here (ext, sourceId, sourceName) must stay the same for every
            // instance so that equal sources hash alike.
            int result = ext.hashCode();
            result = 31 * result + sourceId.hashCode();
            result = 31 * result + sourceName.hashCode();
            return result;
        }
    }

    /**
     * 传呼的发送者和接收者
     */
    @Keep
    public static class Target {
        /**
         * The JSON keys use the account prefix, while the Java names use user and org.
         */
        @JSONField(name = "accountId")
        public String userId;

        @JSONField(name = "accountName")
        public String userName;

        @JSONField(name = "accountOrgId")
        public String orgId;

        @JSONField(name = "accountOrgName")
        public String orgName;

        /**
         * 接收者的读状态，未读还是已读
         *
         * @see DingReceiveModel.ReadStatus
         */
        public String readStatus;

        /**
         * Not written when serializing, but still filled if the key appears in parsed JSON.
         */
        @JSONField(serialize = false)
        public String avatar;

        /**
         * Matches on orgId and userId only, so the same userId under two orgs counts as two
         * targets; names, readStatus and avatar are ignored.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            Target target = (Target) o;

            if (!orgId.equals(target.orgId)) {
                return false;
            }
            return userId.equals(target.userId);
        }

        @Override
        public int hashCode() {
            int result = orgId.hashCode();
            result = 31 * result + userId.hashCode();
            return result;
        }
    }

    /**
     * 传呼的类型
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({DingType.APP_DING,
                DingType.SMS_DING,
                DingType.FLASH_SMS_DING,
                DingType.PHONE_CALL_DING})
    public @interface DingType {
        // These strings are the values that notifyType holds.
        String APP_DING = "app";
        String SMS_DING = "sms";
        String FLASH_SMS_DING = "shan_sms";
        String PHONE_CALL_DING = "vms";
    }

    /**
     * 传呼内容类型
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({DingContentType.TEXT,
                DingContentType.IMAGE,
                DingContentType.FILE,
                DingContentType.AUDIO,
                DingContentType.VIDEO})
    public @interface DingContentType {
        // These strings are the values that bodyType holds.
        String TEXT = "text";
        String IMAGE = "picture";
        String FILE = "file";
        String AUDIO = "voice";
        String VIDEO = "video";
    }

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({SourceType.CHAT})
    public @interface SourceType {
        // The value is a Chinese word, not an ASCII code, so any comparison must use the exact
        // same characters.
        String CHAT = "会话";
    }
}
