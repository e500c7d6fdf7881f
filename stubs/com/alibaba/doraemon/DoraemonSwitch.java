// Stand-in for the Doraemon framework's DoraemonSwitch (not published): feature switches read by callers.
package com.alibaba.doraemon;

public final class DoraemonSwitch {
    private DoraemonSwitch() {
    }

    /** Bitmaps replaced by a transformed copy may be recycled: nothing forbids it here. */
    public static boolean isBitmapRecycleForbidden() {
        return false;
    }

    public static boolean isTraceInfoForceUseWorkThread() {
        IDoraemonSwitchProvider p = Doraemon.getDoraemonSwitchProvider();
        return p != null && p.isTraceInfoForceUseWorkThread();
    }
}
