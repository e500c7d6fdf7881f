/*
 * Supplies the current nickname for extended message info; the result may be null.
 */
package com.alibaba.wukong.im

// 供拓展消息信息提供
interface ExtensionInfoProvider {
    fun getCurrentNick(): String?
}
