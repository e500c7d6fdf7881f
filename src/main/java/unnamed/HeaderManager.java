package unnamed;

import com.alibaba.android.dingtalkim.session.header.Header;

/**
 * Manages the headers above the conversation list.
 */
public class HeaderManager {

    /**
     * Told when a header is added or removed, and when the list under the headers should refresh.
     */
    public interface HeaderListener {
        void onHeaderAdded(Header header);

        void onHeaderRemoved(Header header);

        void onRefresh();
    }
}
