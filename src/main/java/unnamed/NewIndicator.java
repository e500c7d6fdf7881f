package unnamed;

import com.alibaba.android.dingtalkbase.uidic.indicator.UnreadIndicator;

/**
 * new 消息
 */

public class NewIndicator extends UnreadIndicator {

    private static String label = "NEW";

    public NewIndicator(boolean isIndicator) {
        super(isIndicator);
    }

    @Override
    public String getText() {
        return label;
    }

}
