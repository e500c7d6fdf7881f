/*
 * Declares a contract whose implementers expose one integer link type.
 */
package com.alibaba.wukong.im

interface MessageContentReWriter {
    val linkType: Int

}
