/*
 * Abstract list entry keyed by a long id, with texts, colors, a target URL and a four-string label
 * from the overridable createLabel. getDescription picks one label string by view type and the
 * single flag, else defaultDesc; equality and hashing use only the id.
 */
package unnamed;

import android.app.Activity;
import android.support.annotation.ColorInt;
import android.text.TextUtils;

public abstract class ListItem2 {
    protected long itemId;
    protected String title;
    protected String subtitle;
    protected String defaultDesc;
    protected String targetUrl;
    @ColorInt
    protected int highlightColor;
    @ColorInt
    protected int color;
    protected StringQuad label;

    public abstract int getViewType();

    public ListItem2(long itemId) {
        this.itemId = itemId;
        // createLabel runs before subclass field initializers, so an override must not rely on
        // subclass fields here.
        this.label = this.createLabel();
    }

    public long getItemId() {
        return this.itemId;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public int getColor() {
        return this.color;
    }

    public String getDescription(boolean single) {
        // View type 1 picks first or third, any other type second or fourth; for example type 1
        // with single false gives label.first.
        boolean highlight = this.getViewType() == 1;
        String desc = null;
        if(this.label != null) {
            if(single) {
                desc = highlight?this.label.third:this.label.fourth;
            } else {
                desc = highlight?this.label.first:this.label.second;
            }
        }

        // A null or empty pick, including when label is null, falls back to defaultDesc, which may
        // itself be null.
        if(TextUtils.isEmpty(desc)) {
            desc = this.defaultDesc;
        }

        return desc;
    }

    public void refreshLabel() {
        this.label = this.createLabel();
    }

    protected StringQuad createLabel() {
        return null;
    }

    public void openUrl(Activity activity) {
        String url = this.targetUrl;
        // A null or empty URL does nothing.
        if(!TextUtils.isEmpty(url)) {
            ArtifactLocator.getNavigator(activity).to(url);
        }

    }

    @Override
    public int hashCode() {
        // Keeps only the low 32 bits of the id; ids differing only above that share a hash, but
        // equals still tells them apart.
        return (int)this.itemId;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ListItem2 && this.itemId == ((ListItem2)obj).itemId;
    }
}
