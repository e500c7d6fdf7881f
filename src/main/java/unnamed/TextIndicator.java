package unnamed;

import com.alibaba.android.dingtalkbase.uidic.indicator.UnreadIndicator;

/**
 * 文字消息
 */

public class TextIndicator extends UnreadIndicator {

    private String text;

    public TextIndicator(boolean isIndicator, String text) {
        super(isIndicator);

        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }
}
