/*
 * Static helpers that check whether the shortcut bar has items and pull item ids out of toolbar
 * data. They also upload a click statistic for an item state and turn a remind into a
 * ShortcutItemObject.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.alibaba.android.dingtalkim.base.shortcut.object.MsgFilterRemindObject;
import com.alibaba.android.dingtalkim.base.shortcut.object.ToolbarItemObject;
import com.alibaba.android.dingtalkim.base.shortcut.object.ToolbarObject;
import com.alibaba.android.dingtalkim.shortcut.items.data.ShortcutItemObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShortcutUtils {

    /**
     * False when the feature is disabled or the item list is null or empty.
     */
    public static boolean hasShortcutItems() {
        boolean hasShortcut = false;
        if (ShortcutModuleImpl.getInstance().isFeatureEnabled()) {
            List<ListItem2> items = ShortcutModuleImpl.getInstance().getItems();
            return ListUtils.isNullOrEmpty(items) ? false : true;
        }
        return hasShortcut;
    }

    /**
     * Null when the toolbar or its item list is null.
     */
    public static List<Long> toItemIds(ToolbarObject toolbarObject) {
        List<Long> openIds = null;
        if (toolbarObject != null && toolbarObject.mItems != null) {
            openIds = toItemIds(toolbarObject.mItems);
        }
        return openIds;
    }

    /**
     * Null input gives null, an empty list gives an empty list, and null entries are skipped, so
     * three items with one null give two ids.
     */
    public static List<Long> toItemIds(List<ToolbarItemObject> items) {
        List<Long> itemIds;
        if (items == null) {
            itemIds = null;
        } else {
            itemIds = new ArrayList<>(items.size());
            for (ToolbarItemObject itemObject : items) {
                if (itemObject != null) {
                    itemIds.add(itemObject.mItemId);
                }
            }
        }
        return itemIds;
    }

    /**
     * Both values go into the extension map as decimal strings, so type 103 and status 1 become
     * "103" and "1".
     */
    public static void uploadItemState(long type, int status) {
        Map<String, String> extMap = new HashMap<>();
        extMap.put("status", String.valueOf(status));
        extMap.put("type", String.valueOf(type));
        ArtifactLocator.getStatistics().uploadClickPropsWithSpmD(null, "quickpath", extMap, "a2o5v.12290095");
    }

    @NonNull
    public static ShortcutItemObject toShortcutItem(@NonNull MsgFilterRemindObject remindObject) {
        ShortcutItemObject itemObject = new ShortcutItemObject();
        itemObject.type = remindObject.mItemId;
        itemObject.mid = remindObject.mMsgId;
        itemObject.cid = remindObject.mConversationId;
        itemObject.createAt = remindObject.mLastModifyTime;
        itemObject.senderId = String.valueOf(remindObject.mSenderId);
        return itemObject;
    }

}
