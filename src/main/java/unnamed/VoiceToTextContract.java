/*
 * Contract between a voice-to-text input view and its presenter. The presenter drives recognition
 * with start, stop and cancel, and updates the view's text, volume level, completion state and
 * toasts.
 */
package unnamed;

import android.support.annotation.IntRange;

public interface VoiceToTextContract {
    interface View2 {
        /**
         * 获取当前输入框已存在的文本
         */
        String getText();

        /**
         * 设置当前输入框的文本
         */
        void setText(CharSequence chars);

        /**
         * 设置录音音量大小
         */
        void setVolume(@IntRange(from = 0, to = 100) int volume);

        /**
         * 工作结束
         */
        void onFinished();

        /**
         * VoiceToTextPresenter calls this with the message resolved from a known error code.
         */
        void showToast(String message);
    }

    interface Presenter {
        /**
         * 启动语音转文字
         */
        void start();

        /**
         * 停止语音转文字
         */
        void stop();

        /**
         * 取消语音转文字
         */
        void cancel();
    }
}
