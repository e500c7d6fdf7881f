/*
 * Holds a menu entry's icon, either as a string resource or as an emotion item, and derives a
 * display name from the emotion's media info. The name is resolved lazily and cached; an empty
 * result is not treated as cached, so it is resolved again on the next call.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionGridView;

public class MenuIconModel {
    @StringRes
    public int iconRes;
    public EmotionGridView.EmotionItem emotionItem;
    private String cachedName;

    public MenuIconModel(@StringRes int iconRes) {
        this.iconRes = iconRes;
    }

    public MenuIconModel(EmotionGridView.EmotionItem item) {
        this.emotionItem = item;
    }

    @Nullable
    public String getDisplayName() {
        if (!TextUtils.isEmpty(cachedName)) {
            return cachedName;
        } else {
            // Passing true means the name always comes from getKey or getText, and the locale
            // check is never reached.
            cachedName = resolveName(true);
            return cachedName;
        }
    }

    private String resolveName(boolean forceZhHans) {
        if (emotionItem == null) {
            return null;
        } else {
            String name = "";
            if (emotionItem.mediaInfo instanceof EmotionInfo) {
                EmotionInfo info = (EmotionInfo)emotionItem.mediaInfo;
                if (forceZhHans || ToastUtils5.isSimplifiedChinese()) {
                    name = info.getKey();
                } else {
                    name = info.getEnglishKey();
                }
            } else if (emotionItem.mediaInfo instanceof UrlStore.Emotion) {
                UrlStore.Emotion info = (UrlStore.Emotion)emotionItem.mediaInfo;
                if (forceZhHans || ToastUtils5.isSimplifiedChinese()) {
                    name = info.getText();
                } else {
                    name = info.getEnglishName();
                }
            }
            // Square brackets are removed anywhere in the name, so "[Smile]" becomes "Smile";
            // media info of any other type leaves the empty string.
            name = name.replace("[", "");
            name = name.replace("]", "");
            return name;
        }
    }
}
