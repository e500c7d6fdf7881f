package unnamed;

import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionGridView;
import com.alibaba.android.dingtalkbase.widgets.views.InputPanelView;

import java.util.ArrayList;
import java.util.List;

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

    /**
     * The emoji panel's tabs when the dynamic emoji set is on: the one pack of the registered
     * EmotionCallback (its items carry EmotionInfo). Empty until a callback gives a pack.
     */
    public static List<EmotionTabModel> getEmotionInfoTabs() {
        List<EmotionTabModel> tabs = new ArrayList<>();
        EmotionTabModel pack = EmotionManager3.getInstance().getEmotionPack();
        if (pack != null) {
            tabs.add(pack);
        }
        return tabs;
    }

    /**
     * One tab per package UrlStore holds, the built-in "ww" package first; each item carries its
     * UrlStore.Emotion. Package emotions have no resource and show their local image file.
     */
    public static List<EmotionTabModel> getParserEmotionTabs() {
        List<EmotionTabModel> tabs = new ArrayList<>();
        for (UrlStore.EmotionPackage emotionPackage : UrlStore.emotionPackages) {
            EmotionTabModel tab = new EmotionTabModel();
            tab.title = emotionPackage.packageName;
            tab.iconPath = emotionPackage.icon;
            tab.items = new ArrayList<>();
            if (emotionPackage.emotions != null) {
                for (UrlStore.Emotion emotion : emotionPackage.emotions) {
                    EmotionGridView.EmotionItem item = new EmotionGridView.EmotionItem();
                    item.resId = emotion.getResId();
                    if (item.resId <= 0) {
                        item.imageUrl = UrlStore.getEmotionImagePath(emotion, false);
                    }
                    item.mediaInfo = emotion;
                    tab.items.add(item);
                }
            }
            tabs.add(tab);
        }
        return tabs;
    }

    public static int getDefaultEmotionMode() {
        return InputPanelView.TEXT_MODE;
    }
}
