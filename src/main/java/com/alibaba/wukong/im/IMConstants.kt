/*
 * Holds the IM package's shared constants: keys for extension maps, upload business-type strings,
 * member change sub-type codes, SDK version values, and error codes with their description
 * strings. Members marked const are inlined at each use, so changing one means recompiling every
 * caller. YEAR_2000_MILLS and USER_AVAILABLE are plain vars, which makes them process-wide mutable
 * state that any code can overwrite.
 */
package com.alibaba.wukong.im

import com.alibaba.wukong.WKConstants

class IMConstants {
    companion object {
        const val TAG: String = "WKLog"

        const val LOCAL_KEY_ORIGINAL_FILE_PATH = "local_k_original_file_path"
        const val KEY_UPLOAD_SUPER_HUGE_IMAGE = "k_upload_super_huge_image"
        const val KEY_UPLOAD_SUPER_HUGE_IMAGE_THUMB_PATH = "k_super_huge_image_thumb_path"

        const val UPLOAD_BIZ_TYPE_AVATAR: String = "profileAvatar"
        const val UPLOAD_BIZ_TYPE_IM: String = "im"
        const val UPLOAD_BIZ_TYPE_LOG: String = "log"

        /**
         * Declared as Long so it compares directly with Long uids such as Message.senderId() and
         * receiverUids() entries.
         */
        const val AT_ALL_UID: Long = 10L

        const val MESSAGE_EXTENSION_DING_BIZ_TYPE: String = "ding_biz_type"
        const val DING_BIZ_TYPE_VALUE: String = "1"

        const val KEY_CONV_NULL_SCENE_CODE: String = "k_conv_null_scene_code"
        const val KEY_IS_LISTV3_CALLED: String = "k_is_listV3_called_"

        const val TAG_CONV_CACHE: String = "[TAG] ConvCache"

        const val EXTRA_KEY_REPLY_SOURCE_MID: String = "sourceMid"
        const val EXTRA_KEY_REPLY_SOURCE_SENDER_ID: String = "sourceSenderId"

        /**
         * Sub-type codes are not contiguous (2, 3, 4, then 7), so code must match exact values
         * rather than test a range.
         */
        const val MEMBER_SUB_TYPE_ADD: Int = 2
        const val MEMBER_SUB_TYPE_REMOVE: Int = 3
        const val MEMBER_SUB_TYPE_QUIT: Int = 4
        const val MEMBER_SUB_TYPE_UPDATE_OWNER: Int = 7

        const val KEY_CONV_EXTENSION_LAST_CLEAR_TIME: String = "lastClearTime"

        const val KEY_CONV_CHANGE_MODEL_EXT_CLEAR_BY: String = "clearBy"

        /**
         * 2000/01/01 00:00:00.000
         */
        var YEAR_2000_MILLS: Long = 946656000000L

        /**
         * 是否用户可用
         */
        var USER_AVAILABLE: Boolean = false
    }

    object VERSION {
        const val SDK_INT: Int = 35

        const val SDK = "3.2.0"
    }

    /**
     * Codes are Strings of differing length, from five to seven digits, so compare them as text
     * with equals rather than as numbers or ranges; extending WKConstants.ErrorCode lets this
     * object be passed wherever that type is expected.
     */
    object ErrorCode : WKConstants.ErrorCode() {
        /**
         * @不支持通知Code
         */
        const val ERR_CODE_AT_ALL_RESTRICTED = "400004"

        /**
         * 图片压缩错误Code
         */
        const val ERR_CODE_COMPRESS_FAILED = "101020"

        /**
         * 视频过大Code
         */
        const val ERR_CODE_VIDEO_TOO_LARGE = "101021"

        /**
         * 被踢下线Code
         */
        const val ERR_CODE_KICKED_OFF = "130003"

        /**
         * 该消息被屏蔽Code
         */
        const val ERR_CODE_FORBIDDEN = "130015"

        /**
         * 该消息被隐藏
         */
        const val ERR_CODE_FORBIDDEN0 = "130100"

        /**
         * 该消息发送频率过高
         */
        const val ERR_CODE_FREQUENT = "130101"

        /**
         * 消息解密失败
         */
        const val ERR_CODE_MSG_DECRYPT_FAIL = "130102"

        /**
         * 消息已持久化后，保存到本地失败
         */
        const val ERR_CODE_SAVE_DECRYPT_MSG_FAIL = "130103"

        /**
         * 群已解散Code
         */
        const val ERR_CODE_DISBAND = "130012"

        /**
         * 常见错误描述
         */
        const val ERR_DESC_VIDEO_TOO_LARGE = "VIDEO_TOO_LARGE"
        /**
         * Each description shares its suffix with an ERR_CODE_ constant above; for example,
         * ERR_DESC_FREQUENT pairs by name with ERR_CODE_FREQUENT.
         */
        const val ERR_DESC_COMPRESS_FAILED = "COMPRESS_FAILED"
        const val ERR_DESC_FORBIDDEN = "FORBIDDEN_ERR"
        const val ERR_DESC_FREQUENT = "FREQUENT_ERR"
        const val ERR_DESC_MSG_DECRYPT_FAIL = "DECRYPT_FAIL"
        const val ERR_DESC_SAVE_DECRYPT_MSG_FAIL = "SAVE_DECRYPT_MSG_FAIL"

        /**
         * 消息不存在Code
         */
        const val ERR_CODE_MSG_NOT_EXIST0 = "130001"
        /**
         * Two distinct codes are declared for a missing message, so a check for that case has to
         * accept both 130001 and 130011.
         */
        const val ERR_CODE_MSG_NOT_EXIST = "130011"
        const val ERR_DESC_MSG_NOT_EXIST = "FORWARD_MSG_ERR"

        /**
         * 非好友Code
         */
        const val ERR_CODE_NOT_FRIEND = "4012060"

        /**
         * 上传取消Code
         */
        const val ERR_UPLOAD_CANCEL = "40012"
    }
}
