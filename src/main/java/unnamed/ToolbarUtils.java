/*
 * Static helpers for the toolbar. They read the enable flag and the version from conversation
 * extensions. They also track per-item red-dot and tip state as boolean preferences under each
 * item's own keys, and place the one-time tip popup above a toolbar cell. The red-dot and tip
 * flags start false and become true once the dot is tapped or the tip is dismissed, so each is
 * shown until then.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import com.alibaba.android.dingtalkbase.widgets.dialog.DDPopupWindowTips;
import com.alibaba.android.dingtalkim.base.shortcut.object.ToolbarItemObject;
import com.alibaba.doraemon.androidutils.DisplayUtils;
import com.alibaba.wukong.im.Conversation;

import java.util.List;

public class ToolbarUtils {

    public static boolean isToolbarEnabled(Conversation conversation) {
        if (conversation == null) {
            return false;
        }
        // 1：开启
        String toolbarStatus = conversation.extension("toolbar_status");
        // Any other value, including a missing extension, means the toolbar is disabled.
        return "1".equals(toolbarStatus);
    }

    public static long getToolbarVersion(Conversation conversation) {
        if (conversation == null) {
            return 0;
        }
        // The presenter compares this value with the cached toolbar's version to decide on a
        // refresh. A null conversation gives 0.
        String versionStr = conversation.extension("toolbar_version");
        return NumberParser.parseLong(versionStr);
    }

    public static boolean hasRedDot(ToolbarItemObject item) {
        if (item == null || TextUtils.isEmpty(item.redDotKey)) {
            return false;
        }
        // The stored value is a "clicked" flag, so the dot shows while the flag is unset or false.
        // An item without a redDotKey never shows a dot.
        boolean clicked = PreferenceUtils2.getBoolean(item.redDotKey, false);
        return !clicked;
    }

    public static void markRedDotClicked(ToolbarItemObject item) {
        if (item == null || TextUtils.isEmpty(item.redDotKey)) {
            return;
        }
        PreferenceUtils2.putBoolean(item.redDotKey, true);
    }

    public static boolean shouldShowTips(ToolbarItemObject item) {
        if (item == null || TextUtils.isEmpty(item.tipsKey)) {
            return false;
        }
        // Works like the red dot but is keyed by tipsKey, and the flag is set when the tip popup
        // is dismissed.
        boolean shown = PreferenceUtils2.getBoolean(item.tipsKey, false);
        return !shown;
    }

    public static void markTipsShown(ToolbarItemObject item) {
        if (item == null || TextUtils.isEmpty(item.tipsKey)) {
            return;
        }
        PreferenceUtils2.putBoolean(item.tipsKey, true);
    }

    public static void showTipsPopup(final Activity activity, final View anchor, final ToolbarItemObject item) {
        // No popup appears if any argument is missing, the item has no tip text, or its tip was
        // already dismissed once.
        if (activity == null || anchor == null || item == null || TextUtils.isEmpty(item.tipsText) ||
                !ToolbarUtils.shouldShowTips(item)) {
            return;
        }
        final DDPopupWindowTips tips;
        int offsetX;
        // An anchor whose x lies past half the screen width counts as right-side and uses the
        // right-anchored layout.
        boolean isRightSide = anchor.getX() > DisplayUtils.getScreenWidth(anchor.getContext()) / 2;
        if (isRightSide) {
            tips = new DDPopupWindowTips(activity, DDPopupWindowTips.hintDirection.Down,
                    AppResources11.LayoutIds.layout_hint_down_anchor_right_pop, item.tipsText);
            tips.setTipMaxWidth(AppContext2.getDimensionOffset(AppResources11.DimenRes.chat_tool_bar_blue_tip_max_width));
            // With an anchor width of 200 and a tip width of 120, the right side gives 200 - 120 -
            // 50 = 30 and the left side gives 200 / 4 = 50.
            offsetX = anchor.getWidth() - tips.getWidth() - anchor.getWidth() / 4;
        } else {
            tips = new DDPopupWindowTips(activity, DDPopupWindowTips.hintDirection.Down, item.tipsText);
            tips.setTipMaxWidth(AppContext2.getDimensionOffset(AppResources11.DimenRes.chat_tool_bar_blue_tip_max_width));
            offsetX = anchor.getWidth() / 4;
        }
        tips.setOutsideTouchable(true);
        // Any dismissal, including a touch outside the popup, records the tip as shown so it is
        // not offered again.
        tips.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tips.dismiss();
                ToolbarUtils.markTipsShown(item);
            }
        });
        final int finalOffset = offsetX;
        // Posted through the anchor so the popup is shown from the UI message queue. The vertical
        // offset is the negated sum of the anchor and tip heights.
        anchor.post(new Runnable() {
            @Override
            public void run() {
                tips.showAtOffset(anchor, finalOffset,
                        (anchor.getHeight() + tips.getHeight()) * (-1));
            }
        });
    }

    /**
     * Returns the index of the first item whose tip has not been shown yet. It returns 0 when no
     * item qualifies or the list is null or empty, so 0 is also the result when the first item
     * needs a tip.
     */
    public static int findTipsPosition(List<ToolbarItemObject> items) {
        int pos = 0;
        if (ListUtils.isNullOrEmpty(items)) {
            return pos;
        }
        for (int i = 0; i < items.size(); i++) {
            ToolbarItemObject item = items.get(i);
            if (ToolbarUtils.shouldShowTips(item)) {
                return i;
            }
        }
        return pos;
    }
}
