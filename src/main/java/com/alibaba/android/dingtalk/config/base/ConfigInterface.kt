/*
 * Supplies switch values keyed by ConfigKey; this base class returns each default, and instance
 * returns whatever ConfigInterface ComponentManager holds, fetched again on every read.
 */
package com.alibaba.android.dingtalk.config.base

import com.alibaba.android.dingtalk.config.base.constant.ConfigKey
import unnamed.ComponentManager

open class ConfigInterface {

    open fun getBoolean(configKey: ConfigKey, defValue: Boolean): Boolean {
        return defValue
    }

    open fun getBooleanForOrg(configKey: ConfigKey, orgId: Long, defValue: Boolean): Boolean {
        return defValue
    }

    companion object {
        @JvmStatic
        val instance: ConfigInterface
            get() = ComponentManager.getInstance().getConfigInterface()
    }
}
