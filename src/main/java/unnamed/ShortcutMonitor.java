package unnamed;

import java.util.List;

/**
 * Monitoring of the chat toolbar (shortcut) data.
 */
public final class ShortcutMonitor {

    private ShortcutMonitor() {
    }

    /**
     * Counts whether the toolbar loaded from the local file holds the same items as the open-item
     * settings; a mismatch also logs the local ids.
     */
    public static void commitSwitch(List<Long> localIds, boolean isMatch) {
        MonitorStatistics.commitCountEvent(isMatch ? "shortcut_switch_match" : "shortcut_switch_mismatch", 1.0);
        if (!isMatch) {
            ImLogger.logStrings("ShortcutMonitor", "local toolbar ids ", String.valueOf(localIds));
        }
    }
}
