package unnamed;

import com.alibaba.android.dingtalkbase.widgets.views.InputPanelView;

/**
 * The input panel mode a comment or response panel opens in: the emotion board when dynamic
 * emotions are used, plain text input otherwise.
 */
public final class EmotionProvider {

    private EmotionProvider() {
    }

    public static int getDynamicEmotionMode() {
        return InputPanelView.EMOTION_MODE;
    }

    public static int getDefaultEmotionMode() {
        return InputPanelView.TEXT_MODE;
    }
}
