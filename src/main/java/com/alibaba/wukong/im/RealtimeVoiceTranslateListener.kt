package com.alibaba.wukong.im

/**
 * data is non-null, so implementers need no null check.
 */
interface RealtimeVoiceTranslateListener {

    /**
     * 原始语音的实时文本
     *
     * @param data 语音翻译结果
     */
    fun onTranslate(data: RealTimeVoiceTranslateData)

}
