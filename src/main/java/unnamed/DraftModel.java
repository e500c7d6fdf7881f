/*
 * Base of a chat draft: its type number, text, optional translation and mention ids. Subclasses
 * add their own fields through writeExtras and readExtras, which DraftManager2 calls with the
 * conversation's local extras.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class DraftModel {
    // 草稿类型
    protected int draftType;
    // 草稿内容
    protected String text;
    // 翻译
    protected String translateText;
    protected HashMap<Long, String> atUids;

    public DraftModel(int draftType) {
        this.draftType = draftType;
    }

    /**
     * A null source leaves the model unchanged. Non-empty content wins over source, and
     * whitespace-only input becomes "". With translate on, the text is split at the separator, so
     * "abc$-$+$+$-$xyz" gives text "abc" and translateText "xyz".
     */
    public DraftModel setInput(String source, String content, boolean translate) {
        if (source == null) {
            return this;
        }
        this.text = TextUtils.isEmpty(content) ? source : content;
        if (this.text.trim().length() <= 0) {
            this.text = "";
        } else if (translate && ChatUtil.hasSecretSeparator(this.text)) {
            int start = this.text.indexOf("$-$+$+$-$");
            int end = start + "$-$+$+$-$".length();
            this.translateText = this.text.substring(end);
            this.text = this.text.substring(0, start);
        }
        return this;
    }

    /**
     * A null or empty map leaves atUids as it was. Otherwise the map is copied into a new HashMap.
     */
    public DraftModel setAtUids(Map<Long, String> uids) {
        if (uids != null && uids.size() > 0) {
            this.atUids = new HashMap<>(uids);
        }
        return this;
    }

    public HashMap<Long, String> getAtUids() {
        return this.atUids;
    }

    public int getDraftType() {
        return this.draftType;
    }

    public String getText() {
        return this.text;
    }

    public String getTranslateText() {
        return this.translateText;
    }

    public abstract void writeExtras(Map<String, String> map);

    public abstract void readExtras(Map<String, String> map);
}
