/*
 * Holds the data for one tab: id, label, icon resource, icon-font string, red-dot count and flag,
 * and a click callback.
 */
package unnamed;

import android.view.View;

public class TabItem {

    public ItemClickListener clickListener;
    public int id;
    public int icon;
    public String iconFont;
    public String text;
    public int redDotNumber;
    public boolean showRedDot;

    public TabItem(int mId, String mText, int mIcon, String mIconFont, int mRedDotNumber, boolean showRedDot, ItemClickListener listener) {
        id = mId;
        text = mText;
        icon = mIcon;
        iconFont = mIconFont;
        redDotNumber = mRedDotNumber;
        this.showRedDot = showRedDot;
        clickListener = listener;
    }

    /**
     * Shorthand for a tab without a red dot: count 0 and showRedDot false.
     */
    public TabItem(int mId, String mText, int mIcon, String mIconFont, ItemClickListener listener) {
        this(mId, mText, mIcon, mIconFont, 0, false, listener);
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position, long id);
    }

}
