package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The push messages and notices received in this run, kept until the configuration is cleared. */
public final class FlowMessageCache {
    private static final List<String> messages = new ArrayList<String>();
    private static final List<String> notices = new ArrayList<String>();

    private FlowMessageCache() {
    }

    public static synchronized void clearMessages() {
        messages.clear();
    }

    public static synchronized void clearNotices() {
        notices.clear();
    }
}
