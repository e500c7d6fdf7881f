package com.alibaba.android.dingtalkim.voice.v2;

import android.support.annotation.IntRange;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.VoiceTranscriber;

/**
 * Voice-to-text contract. Instances come from create(). Callbacks are declared for the main
 * thread, and progress runs from 0 to 100.
 */
public abstract class VoiceTranscriberInterface {

    // 语音转文字错误码
    @Retention(RetentionPolicy.CLASS)
    public @interface ErrorCodeType {
    }

    /**
     * 录音开始/结束 、识别结果等状态回到
     */
    @MainThread
    public abstract static class Callback2 {
        // 开始录音
        public abstract void onStart();

        /**
         * 录音进度回调
         * @param progress 录音进度
         */
        public abstract void onProgress(@IntRange(from = 0, to = 100) int progress);

        /**
         * 异常回调
         * @param code ErrorCode
         * @param msg 错误信息
         */
        public abstract void onError(@ErrorCodeType int code, String msg);

        /**
         * 识别结果回调
         * @param json 识别结果
         */
        public abstract void onResult(@Nullable String json);

        /**
         * 录音结束
         */
        public abstract void onStop();
    }


    /**
     * 语音转文字调度器
     */
    public static VoiceTranscriberInterface create() {
        // Each call returns a new instance.
        return new VoiceTranscriber();
    }

    /**
     * 设置语音识别回调
     */
    public abstract void setCallback(@Nullable Callback2 callback);

    /**
     * @param outputPath  本地录音保存文件路径
     * @param requestURL  asr 接入点
     * @param second      预计录音时长
     * @param param       识别参数
     */
    public abstract void start(String outputPath, String requestURL, int second, String param);

    /**
     * 取消录音 取消上传
     */
    public abstract void stop();
}
