/*
 * Singleton holding the shortcut items shown in a list, split into a high-priority and a
 * low-priority set. addItems and removeItems update the sets and call refreshData, which builds
 * the visible list, pushes it to ShortcutObserverHub and, when the list switches between empty and
 * non-empty, sends the local broadcast action_shortcut_open_change. getItems also rebuilds labels
 * after a locale change.
 */
package unnamed;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ShortcutListManager {
   private static volatile ShortcutListManager instance;
   private Locale locale;
   private Set<ListItem2> lowPriorityItems = new CopyOnWriteArraySet<>();
   private Set<ListItem2> highPriorityItems = new CopyOnWriteArraySet<>();
   /**
    * Whether the last refresh produced a non-empty list; refreshData compares against it to detect
    * the switch.
    */
   private boolean hasData = false;
   private ShortcutListManager() {
   }
   public void onInit() {
   }
   /**
    * Resets state without notifying observers or broadcasting.
    */
   public void clear() {
      this.highPriorityItems.clear();
      this.lowPriorityItems.clear();
      this.hasData = false;
   }
   public static ShortcutListManager getInstance() {
      if (instance == null) {
         synchronized(ShortcutListManager.class) {
            if (instance == null) {
               instance = new ShortcutListManager();
            }
         }
      }
      return instance;
   }
   public void addItems(List<ListItem2> items, boolean highPriority) {
      if (items != null) {
         if (highPriority) {
            this.highPriorityItems.addAll(items);
         } else {
            this.lowPriorityItems.addAll(items);
         }
         this.refreshData();
      }
   }
   public void removeItems(List<ListItem2> items) {
      if (items != null) {
         // An item is removed from both sets, whichever one it was added to.
         this.highPriorityItems.removeAll(items);
         this.lowPriorityItems.removeAll(items);
         this.refreshData();
      }
   }
   private void refreshData() {
      List<ListItem2> currentItems = this.getItems();
      ShortcutObserverHub.notifyItemsChanged(currentItems);
      boolean hasItems = !currentItems.isEmpty();
      // Example: the first addItems with a visible item flips hasData from false to true and
      // broadcasts; later additions only notify the observer hub.
      if (this.hasData != hasItems) {
         ImLogger.logStrings(null, new String[]{"ShortcutListData data change , is hasData : ", String.valueOf(hasItems)});
         this.notifyDataChanged();
      }
      this.hasData = hasItems;
   }
   @NonNull
   public List<ListItem2> getItems() {
      List<ListItem2> result = new ArrayList<>();
      for (ListItem2 item : this.highPriorityItems) {
         // Items reporting view type 2 are left out; high-priority items come first.
         if (item.getViewType() != 2) {
            result.add(item);
         }
      }
      for (ListItem2 item : this.lowPriorityItems) {
         if (item.getViewType() != 2) {
            result.add(item);
         }
      }
      // A MoreShortcutItem ends any non-empty list, so one visible item gives two entries, while
      // an empty list stays empty and hasData becomes false.
      if (result.size() > 0) {
         result.add(new MoreShortcutItem());
      }
      this.refreshItemsLocale(result);
      return result;
   }
   // labels are rebuilt when the system locale changed since the last call
   private void refreshItemsLocale(List<ListItem2> items) {
      if (!ListUtils.isNullOrEmpty(items)) {
         // On the first call locale is null, so nothing is rebuilt and the locale is only
         // recorded.
         if (this.locale != null && !this.locale.equals(Locale.getDefault())) {
            for (ListItem2 item : items) {
               if (item != null) {
                  item.refreshLabel();
               }
            }
         }
         // Recorded only for non-empty lists, so a locale change while the list is empty is caught
         // on the next non-empty call.
         this.locale = Locale.getDefault();
      }
   }
   private void notifyDataChanged() {
      Intent intent = new Intent("action_shortcut_open_change");
      LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).sendBroadcast(intent);
   }
}
