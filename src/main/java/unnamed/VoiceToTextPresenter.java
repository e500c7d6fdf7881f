/*
 * Drives a VoiceTranscriberInterface engine for a voice-input view. Each start creates a new
 * engine whose callback captures the text already in the view. The callback shows that text plus
 * the recognized words with a highlighted trailing ellipsis, forwards volume, turns known error
 * codes into toasts, and tells the view when work ends.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.alibaba.android.dingtalkim.voice.v2.VoiceTranscriberInterface;

public class VoiceToTextPresenter implements VoiceToTextContract.Presenter {

    private VoiceToTextContract.View2 view;
    private VoiceTranscriberInterface transcriber;
    private ForegroundColorSpan highlightSpan;

    public VoiceToTextPresenter(VoiceToTextContract.View2 view) {
        this.view = view;
        highlightSpan = new ForegroundColorSpan(
                AppContext2.getColor2(AppResources11.ColorIds.ui_common_level2_base_color));
    }

    private void startTranscriber() {
        // 初始化语音转文字引擎
        transcriber = VoiceTranscriberInterface.create();
        transcriber.setCallback(new VoiceTranscriberInterface.Callback2() {
            // 语音转文字基文本
            private String baseText = view.getText();
            // 语音转文字最终文本
            private String currentText = baseText;

            @Override
            public void onResult(String words) {
                if (words == null) {
                    words = "";
                }
                // currentText is rebuilt from baseText and the latest words each time, so a later
                // result replaces an earlier one on screen.
                currentText = TextHelper.concat(new String[]{baseText, words});
                view.setText(withEllipsis(currentText));
            }

            @Override
            public void onStart() {
                // Shows the text without the ellipsis and makes it the new base for later results.
                view.setText(currentText);
                baseText = currentText;
            }

            @Override
            public void onProgress(int progress) {
                view.setVolume(progress);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ImLogger.logDebug(String.valueOf(errorCode), errorMsg);
                int msgResId = -1;
                // Codes 1001 and 1002 share one message. Codes without a case leave msgResId at
                // -1, so no toast is shown.
                switch (errorCode) {
                    case 1099:
                        msgResId = AppResources11.StringIds.unknown_error;
                        break;
                    case 1001:
                    case 1002:
                        msgResId = AppResources11.StringIds.sdcard_unavailable;
                        break;
                    case 1003:
                        msgResId = AppResources11.StringIds.dt_live_audio_in_focused;
                        break;
                    case 1004:
                        msgResId = AppResources11.StringIds.dt_im_other_app_request_audio_focus;
                        break;
                    default:
                        break;
                }
                if (msgResId != -1) {
                    view.showToast(AppContext2.getString(msgResId));
                }
            }

            @Override
            public void onStop() {
                // 工作结束
                view.onFinished();
            }
        });
    }

    private CharSequence withEllipsis(@NonNull String text) {
        // Highlights the last three characters plus the added dots. For "hello", position is 2 and
        // the span covers "llo...". Text shorter than three characters is highlighted from its
        // start.
        int position = text.length() < 3 ? 0 : text.length() - 3;
        SpannableStringBuilder s = new SpannableStringBuilder();
        s.append(text).append("...");
        // INCLUSIVE_EXCLUSIVE extends the span over text inserted at its start but not at its end.
        s.setSpan(highlightSpan, position, s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return s;
    }

    private void releaseTranscriber() {
        if (transcriber != null) {
            transcriber.setCallback(null);
            transcriber = null;
        }
    }

    @Override
    public void start() {
        startTranscriber();
        // A new engine is built on every start, so nothing carries over from an earlier session.
        transcriber.start("", "android_im_add_app_voice_to_text", 300000, "");
    }

    @Override
    public void stop() {
        if (transcriber != null) {
            // Unlike cancel, stop keeps the callback attached while the stop is requested.
            transcriber.stop();
        }
        releaseTranscriber();
    }

    @Override
    public void cancel() {
        // Detaches the callback before asking the engine to stop.
        if (transcriber != null) {
            transcriber.setCallback(null);
            transcriber.stop();
        }
        releaseTranscriber();
    }
}
