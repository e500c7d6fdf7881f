package com.alibaba.wukong.im

import java.io.Serializable

/**
 * Get and modify black list status.
 */
interface Blacklist : Serializable {

    /**
     * Get individual's openId.
     * @return openId
     */
    val openId: Long

    /**
     * Get individual's BlacklistStatus. Such as is or not in blacklist.
     * @see Blacklist.BlacklistStatus
     *
     * @return status of blacklist
     */
    val status: BlacklistStatus

    /**
     * Get black list last modify time.
     *
     * @return last modify time
     */
    val lastModify: Long

    /**
     * Status of blacklist.
     */
    enum class BlacklistStatus private constructor(val status: Long) {

        /**
         * NORMAL is -1, so a status of 0 maps to BLACKLISTING, not NORMAL.
         */
        NORMAL(-1L),

        BLACKLISTING(0L),

        BLACKLISTED(1L),

        BOTH(2L);

        companion object {

            /**
             * Get BlacklistStatus by status, NORMAL if none matches.
             */
            fun fromValue(status: Long): BlacklistStatus {
                // Linear scan over the constants; an unknown value falls back to NORMAL instead of
                // throwing.
                for (blackStatus in BlacklistStatus.values()) {
                    if (blackStatus.status == status) {
                        return blackStatus
                    }
                }
                return BlacklistStatus.NORMAL
            }
        }
    }
}
