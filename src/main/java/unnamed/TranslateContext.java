/*
 * Holds a message's markdown in three variants plus the at map; each getter returns null for an
 * empty variant and otherwise formats that variant with the at map.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Map;

public class TranslateContext {
    /**
     * markdown title and text
     */
    public String text;
    /**
     * auto translated original text
     */
    public String autoTranslateText;
    /**
     * manual translated original text
     */
    public String manualTranslateText;

    /**
     * Applied by all three getters when formatting their texts.
     */
    public Map<Long, String> atUidMap;

    public String getTextWithAt() {
        return TextUtils.isEmpty(text) ? null : MarkdownTextUtils.formatMarkdownText(text, atUidMap);
    }

    public String getAutoTranslateWithAt() {
        return TextUtils.isEmpty(autoTranslateText) ? null : MarkdownTextUtils.formatMarkdownText(autoTranslateText, atUidMap);
    }

    public String getManualTranslateWithAt() {
        return TextUtils.isEmpty(manualTranslateText) ? null : MarkdownTextUtils.formatMarkdownText(manualTranslateText, atUidMap);
    }
}
