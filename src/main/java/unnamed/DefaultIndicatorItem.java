package unnamed;

import com.alibaba.android.dingtalkbase.uidic.indicator.UnreadIndicator;

/**
 * The default implementation of IndicatorItem.
 */

public class DefaultIndicatorItem extends IndicatorItem {

    private String title;

    private String subTitle;

    private String tips;

    private String content;

    private int iconResId;

    private int selectedIconResId;

    private UnreadIndicator indicator;

    private boolean checked;

    private boolean visible = true;

    private String leftText;

    private String rightText;

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getSubTitle() {
        return subTitle;
    }

    @Override
    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    @Override
    public String getTips() {
        return tips;
    }

    @Override
    public void setTips(String tips) {
        this.tips = tips;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int getIconResId() {
        return iconResId;
    }

    @Override
    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    @Override
    public int getSelectedIconResId() {
        return selectedIconResId;
    }

    @Override
    public void setSelectedIconResId(int selectedIconResId) {
        this.selectedIconResId = selectedIconResId;
    }

    @Override
    public String getLeftText() {
        return leftText;
    }

    @Override
    public String getRightText() {
        return rightText;
    }

    @Override
    public UnreadIndicator getIndicator() {
        return indicator;
    }

    @Override
    public void setIndicator(UnreadIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
