/*
 * Reads the voice translation switch from a message's local extras, where "voice_translate_open"
 * holds "1" for on and "0" for off.
 */
package unnamed;

import android.support.annotation.Nullable;

import com.alibaba.wukong.im.Message;

import java.util.Map;

/**
 *
 * @Description语音转文字：语音翻译的相关方法
 */

public class VoiceTranslateUtils {

    /**
     * 获取语音翻译是否打开
     * @param message 当前message
     * @return 语音翻译是否打开
     */
    @Nullable
    public static boolean isVoiceTranslateOn(@Nullable Message message) {
        boolean ret = false;
        if(message != null){
            Map<String, String> localExtra = message.localExtras();
            if (null != localExtra) {
                // A null message, missing extras or any other value give false both here and in
                // isVoiceTranslateOff, so both methods can return false at once.
                ret = "1".equals(localExtra.get("voice_translate_open"));
            }
        }
        return ret;
    }

    public static boolean isVoiceTranslateOff(@Nullable Message message) {
        boolean ret = false;
        if(message != null){
            Map<String, String> localExtra = message.localExtras();
            if (null != localExtra) {
                ret = "0".equals(localExtra.get("voice_translate_open"));
            }
        }
        return ret;
    }


}
