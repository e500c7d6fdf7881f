/*
 * Holds shared IM constants: the sender-side encryption order with its string codes, an
 * enabled-flag value, a default red envelope limit, preference key names, and the configurable
 * emotion types. Each enum keeps a string code and offers a lookup from that code back to the
 * constant.
 */
package com.alibaba.android.dingtalkim;

/**
 * 常量
 */
public class IMConstant {
    //消息发送端加密顺序
    public static enum ENCRYPT_SEQUENCE{
        //先加钉钉内部
        FIRST_DD("0"),
        //先加第三方
        FIRST_THIRD_PARTY("1");

        private String value;

        private ENCRYPT_SEQUENCE(String value){
            this.value = value;
        }

        public String getValue(){
            return this.value;
        }

        /**
         * Any code other than "0" or "1" falls back to FIRST_DD, but a null value throws
         * NullPointerException because Java string switches call hashCode.
         */
        public static ENCRYPT_SEQUENCE fromValue(String value){
            ENCRYPT_SEQUENCE result = FIRST_DD;
            switch (value){
                case "0" : result = FIRST_DD;
                    break;
                case "1": result = FIRST_THIRD_PARTY;
            }
            return result;
        }
    }

    public static String enabledFlag = "1";

    public static final Long defaultRedEnvelopeLimit = 100L;
    public static String redEnvelopeReadedKey = "redEnvelopeReaded";
    /**
     * 是否已显示过单聊未读成员提示
     */
    public static String firstTimeSingleChatUnreadTipKey = "isFirstTimeSingleChatUnreadMemberTipShow";

    /**
     * 所有可配置的表情类型
     */
    public enum ParamEmotionType {
        //基本表情
        BASE("base"),
        //gif表情
        GIF("gif");

        private String mValue;
        ParamEmotionType(String value) {
            this.mValue = value;
        }

        public String value() {
            return mValue;
        }

        /**
         * Linear scan over values(); an unknown or null value matches nothing, so callers get null
         * rather than an exception.
         */
        public static ParamEmotionType convert(String value) {
            for (ParamEmotionType emotionType : values()) {
                if (emotionType.value().equals(value)) {
                    return emotionType;
                }
            }
            return null;
        }
    }

}
