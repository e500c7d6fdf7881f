package com.alibaba.wukong.im

/**
 * The AudioStreamController is used to control the audio stream status (continue or not).
 */
interface AudioStreamController {

    /**
     * This form passes no duration or volume samples.
     */
    fun finish()

    /**
     * cancel audio stream
     */
    fun cancel()

    /**
     * must use this method when user who record audio
     */
    fun finish(duration: Long, volumes: List<Int>)
}
