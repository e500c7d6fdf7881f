package unnamed;

import com.alibaba.android.dingtalkbase.uidic.indicator.UnreadIndicator;

/**
 * 数字消息
 */

public class CountIndicator extends UnreadIndicator {

    private int count;

    public CountIndicator(boolean isIndicator, int count) {
        super(isIndicator);
        this.count = count;
    }

    @Override
    public String getText() {
        return count > 0 ? String.valueOf(count) : null;
    }

}
