package com.alibaba.wukong.im

import com.alibaba.wukong.Callback

/**
 * The callback carries no result value, only completion or failure.
 */
interface TextTranslate {

    /**
     * 翻译文本消息
     *
     * @param msg      要翻译的文本消息
     * @param callback 翻译结果回调
     */
    fun translate(msg: Message, callback: Callback<Void?>)

}
