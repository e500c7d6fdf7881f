package unnamed;

import com.alibaba.android.dingtalkbase.uidic.indicator.UnreadIndicator;

/**
 * 红点消息
 */

public class DotIndicator extends UnreadIndicator {

    public DotIndicator(boolean isIndicator) {
        super(isIndicator);
    }

}
