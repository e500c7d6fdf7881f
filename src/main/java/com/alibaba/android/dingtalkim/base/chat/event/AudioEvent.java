/*
 * Declares a BaseHolder subclass typed by an audio enum whose four constants carry codes 1 to 4,
 * read through typeValue().
 */
package com.alibaba.android.dingtalkim.base.chat.event;

import unnamed.BaseHolder;

/**
 * 音频相关跳转事件
 */
public class AudioEvent extends BaseHolder<AudioEvent.AudioEventType> {

    public enum AudioEventType {
        /**
         * 播放音频
         */
        PLAY_AUDIO(1),

        /**
         * 暂停音频
         */
        PAUSE_AUDIO(2),

        /**
         * 获取音频播放时长
         */
        GET_AUDIO_PLAY_TIME(3),

        /**
         * 终止播放音频
         */
        STOP_AUDIO(4);

        /**
         * Each code comes from the declared argument, not the ordinal: PLAY_AUDIO has ordinal 0
         * but code 1.
         */
        int type;

        public final int typeValue() {
            return this.type;
        }

        AudioEventType(int type) {
            this.type = type;
        }
    }
}
