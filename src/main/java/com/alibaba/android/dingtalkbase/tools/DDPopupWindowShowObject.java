/*
 * Wraps one request to show a popup window: a SHOW_TYPE priority plus a ShowDelegate that decides
 * whether the popup may appear, builds it and reacts to its dismissal. canShowAfter checks this
 * request against the previous one. createPopupWindow stores the window the delegate returns, and
 * later canShowAfter and dismiss calls rely on that stored window.
 */
package com.alibaba.android.dingtalkbase.tools;

import android.app.Activity;

import com.alibaba.android.dingtalkbase.widgets.dialog.DDPopupWindow;

public class DDPopupWindowShowObject {
    /**
     * Starts as UNKNOWN, whose priority of 0 is the lowest value in SHOW_TYPE.
     */
    private SHOW_TYPE showType = SHOW_TYPE.UNKNOWN;
    private DDPopupWindow popupWindow;
    private ShowDelegate showDelegate;
    private Object data;
    private String tag;

    public SHOW_TYPE getShowType() {
        return this.showType;
    }

    public void setShowType(SHOW_TYPE showType) {
        this.showType = showType;
    }

    public void setShowDelegate(ShowDelegate showDelegate) {
        this.showDelegate = showDelegate;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Returns false when no delegate is set. A LIGHT_APP_DAKA request (2) is refused while a
     * LIGHT_APP_CHECKIN window (3) is showing, since 2 < 3. Equal priorities, or a previous window
     * that is not showing, fall through to the delegate.
     */
    public boolean canShowAfter(DDPopupWindowShowObject preDDPopupWindowShowObject) {
        // A window of lower priority never replaces one that is still showing.
        if (preDDPopupWindowShowObject != null && preDDPopupWindowShowObject.popupWindow != null && preDDPopupWindowShowObject.popupWindow.isShowing()) {
            if (preDDPopupWindowShowObject.getShowType() != null && this.showType != null && this.showType.getPriority() < preDDPopupWindowShowObject.getShowType().getPriority()) {
                return false;
            }
        }

        return this.showDelegate != null ? this.showDelegate.canShowAfter(preDDPopupWindowShowObject) : false;
    }

    public boolean canShow(Activity activity) {
        return this.showDelegate != null ? this.showDelegate.canShow(activity) : true;
    }

    /**
     * Without a delegate nothing is built, and the window from an earlier call, possibly null, is
     * returned.
     */
    public DDPopupWindow createPopupWindow(Activity activity, DDPopupWindow currentPopupWindow) {
        if (this.showDelegate != null) {
            this.popupWindow = this.showDelegate.createPopupWindow(activity, currentPopupWindow);
        }

        return this.popupWindow;
    }

    /**
     * Only informs the delegate; this method neither closes the window nor clears popupWindow.
     */
    public void dismiss() {
        if (this.popupWindow != null && this.showDelegate != null) {
            this.showDelegate.onDismiss(this.popupWindow);
        }

    }

    public abstract static class ShowDelegate {
        public abstract boolean canShowAfter(DDPopupWindowShowObject preShowObject);

        public abstract DDPopupWindow createPopupWindow(Activity activity, DDPopupWindow cachedPopupWindow);

        public abstract void onDismiss(DDPopupWindow popupWindow);

        public boolean canShow(Activity activity) {
            return true;
        }
    }

    public static enum SHOW_TYPE {
        USER_TASK_ARRIVED(1),
        DING_ARRIVED(1),
        DING_TASK_REMIND(1),
        DING_MEETING_REMIND(1),
        DING_INVITATION_MODIFY(1),
        DING_INVITATION_CANCEL(1),
        DING_GENERAL_REMIND(1),
        DING_TASK_MODIFY(1),
        CALENDAR_ALERT(1),
        LIGHT_APP_DAKA(2),
        LIGHT_APP_CHECKIN(3),
        UNKNOWN(0);

        private int mPriority;

        private SHOW_TYPE(int priority) {
            this.mPriority = priority;
        }

        public int getPriority() {
            return this.mPriority;
        }
    }
}
