/*
 * Each constant carries a fixed lowercase string key, read back through getValue; names and keys
 * don't always match, e.g. MESSAGE_READ_STATUS maps to "message_read".
 */
package com.alibaba.android.dingtalkim.monitor;

public enum BizType {

    LIST_CONVERSATION("list_conversation"),

    CREATE_CONVERSATION("create_conversation"),

    GROUP_MEMBER_MANAGER("group_member_manager"),

    CONVERSATION_SETTING("conversation_setting"),

    MESSAGE_READ_STATUS("message_read"),

    AUDIO_TRANSLATE("audio_translate"),

    MSG_ENCRYPT("msg_encrypt"),
    MSG_DECRYPT("msg_decrypt"),

    DYNAMIC_CONVERSATION_CONFIG("dynamic_conv_config"),
    DYNAMIC_CONVERSATION_SETTING_CONFIG("dynamic_conv_settings_config");

    BizType(String value) {
        this.value = value;
    }

    /**
     * Set once by the constructor and never changed afterwards.
     */
    private String value;

    public String getValue() {
        return value;
    }

}
