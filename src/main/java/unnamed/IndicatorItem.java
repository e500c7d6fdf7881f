package unnamed;

import com.alibaba.android.dingtalkbase.uidic.indicator.UnreadIndicator;

/**
 * The base for Indicator item.
 */

public abstract class IndicatorItem {

    public String getTitle() {
        return null;
    }

    public void setTitle(String title) {

    }

    public String getSubTitle() {
        return null;
    }

    public void setSubTitle(String subTitle) {

    }

    public String getTips() {
        return null;
    }

    public void setTips(String tips) {

    }

    public String getContent() {
        return null;
    }

    public void setContent(String content) {

    }

    public int getIconResId() {
        return 0;
    }

    public void setIconResId(int resId) {

    }

    public int getSelectedIconResId() {
        return 0;
    }

    public void setSelectedIconResId(int selectedIconResId) {
    }

    public String getLeftText() {
        return null;
    }

    public String getRightText() {
        return null;
    }

    public UnreadIndicator getIndicator() {
        return null;
    }

    public abstract void setIndicator(UnreadIndicator indicator);

    public boolean isChecked() {
        return false;
    }

    public void setChecked(boolean checked) {

    }

    public void setVisible(boolean visible) {

    }
}
