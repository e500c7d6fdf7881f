/*
 * An immutable emotion entry holding a display key, an English key, an icon URL and an id, all set
 * once in the constructor. The display key also serves as its TalkBack description.
 */
package unnamed;

public class EmotionInfo extends TalkBackItem {
    // 显示文字
    private String key;
    private String englishKey;

    public String getKey() {
        return key;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    private String iconUrl;

    public String getEnglishKey() {
        return englishKey;
    }

    private int id;

    public EmotionInfo(String key, String englishKey, String iconUrl, int id) {
        this.key = key;
        this.englishKey = englishKey;
        this.iconUrl = iconUrl;
        this.id = id;
    }

    @Override
    public String getTalkBackDescription() {
        return key;
    }
}
