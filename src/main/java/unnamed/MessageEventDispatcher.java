/*
 * Singleton bridge from IM engine events to shortcut filters and detail listeners. Constructing it
 * registers message and conversation listeners with the IM services. Added, removed and changed
 * message batches each go to their own BaseDispatcher, which runs every registered filter over the
 * batch and hands each non-empty match list, tagged with the filter key, to dispatchFiltered. The
 * added path first keeps only unread messages and also inserts matches into ShortcutMessageAdapter
 * except those of the current conversation, while the removed path deletes them there.
 * Conversation removal, end, clearing and a zero unread count delete cached rows by conversation
 * id.
 */
package unnamed;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationChangeListener;
import com.alibaba.wukong.im.ConversationListener;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageChangeListener;
import com.alibaba.wukong.im.MessageListener;
import com.alibaba.wukong.im.MessageService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class MessageEventDispatcher {
   private MessageListener messageListener;
   private MessageChangeListener messageChangeListener;
   private ConversationListener conversationListener;
   private ConversationChangeListener conversationChangeListener;
   private static volatile MessageEventDispatcher instance;
   /**
    * Copy-on-write set: the notification loops iterate a snapshot, so listeners may be added or
    * removed during a callback, and a listener added twice is stored once.
    */
   private Set<ShortcutDetailListener> listeners = new CopyOnWriteArraySet<>();
   /**
    * Filters by getKey(); while this map is empty no added, removed or changed message reaches any
    * listener or the adapter.
    */
   private Map<Long, KeyedFilter<Message>> filters = new ConcurrentHashMap<>();
   /**
    * One dispatcher per message event kind; all three reach the filter map and listener set
    * through the outer instance.
    */
   private BaseDispatcher addDispatcher = new AddedDispatcher();
   private BaseDispatcher removeDispatcher = new RemovedDispatcher();
   private BaseDispatcher changeDispatcher = new ChangedDispatcher();
   /**
    * The null checks in the register methods create and add each IM listener at most once per
    * instance.
    */
   private MessageEventDispatcher() {
      this.registerMessageListeners();
      this.registerConversationListeners();
   }
   public void addListener(ShortcutDetailListener listener) {
      if (listener != null) {
         this.listeners.add(listener);
      }
   }
   public void removeListener(ShortcutDetailListener listener) {
      if (listener != null) {
         this.listeners.remove(listener);
      }
   }
   /**
    * Double-checked locking on the volatile field; the first call builds the instance and so
    * registers the IM listeners.
    */
   public static MessageEventDispatcher getInstance() {
      if (instance == null) {
         synchronized(MessageEventDispatcher.class) {
            if (instance == null) {
               instance = new MessageEventDispatcher();
            }
         }
      }
      return instance;
   }
   /**
    * Keyed by getKey(), so a second filter with an equal key replaces the first; removeFilter also
    * goes by key and removes whichever filter holds it.
    */
   public void addFilter(KeyedFilter<Message> shortcutFilter) {
      if (shortcutFilter != null) {
         this.filters.put(shortcutFilter.getKey(), shortcutFilter);
      }
   }
   public void removeFilter(KeyedFilter<Message> shortcutFilter) {
      if (shortcutFilter != null) {
         this.filters.remove(shortcutFilter.getKey());
      }
   }
   private void registerMessageListeners() {
      if (this.messageListener == null) {
         this.messageListener = new MessageListener() {
            @Override
            public void onAdded(List<Message> messages, MessageListener.DataType dataType) {
               // dataType is not consulted; every added batch goes through the unread check in
               // AddedDispatcher.
               MessageEventDispatcher.this.addDispatcher.dispatch(messages);
            }
            @Override
            public void onRemoved(List<Message> messages) {
               MessageEventDispatcher.this.removeDispatcher.dispatch(messages);
            }
            @Override
            public void onChanged(List<Message> messages) {
               MessageEventDispatcher.this.changeDispatcher.dispatch(messages);
            }
         };
         IMEngine.getIMService(MessageService.class).addMessageListener(this.messageListener);
      }
      if (this.messageChangeListener == null) {
         this.messageChangeListener = new MessageChangeListener() {
            @Override
            public void onRead(List<Long> list) {
               // Read notifications carry message ids only and bypass the filters, so every
               // listener receives them whatever filters are registered.
               for (ShortcutDetailListener listener : MessageEventDispatcher.this.listeners) {
                  if (listener != null) {
                     listener.onMessagesRead(list);
                  }
               }
            }
            @Override
            public void onAtListClearChange(long time) {
               // Empties cached key 103, the key AtListMessageFilter uses; the time argument is
               // not used.
               ShortcutAdapterRegistry.getAdapter(ShortcutMessageAdapter.class).clearItem(103L);
            }
         };
         IMEngine.getIMService(MessageService.class).addMessageChangeListener(this.messageChangeListener);
      }
   }
   private void registerConversationListeners() {
      if (this.conversationListener == null) {
         this.conversationListener = new ConversationListener() {
            // Added and refreshed conversations need no action here.
            @Override
            public void onAdded(List<Conversation> conversations) {
            }
            @Override
            public void onRemoved(List<Conversation> conversations) {
               // Cached shortcut messages of each removed conversation are deleted; null entries
               // are skipped.
               for (Conversation conversation : conversations) {
                  if (conversation != null) {
                     ShortcutAdapterRegistry.getAdapter(ShortcutMessageAdapter.class).deleteByCid(conversation.conversationId());
                  }
               }
            }
            @Override
            public void onRefreshed(List<Conversation> conversations) {
            }
         };
         IMEngine.getIMService(ConversationService.class).addConversationListener(this.conversationListener);
      }
      if (this.conversationChangeListener == null) {
         this.conversationChangeListener = new ConversationChangeListener() {
            @Override
            public void onStatusChanged(List<Conversation> list) {
               for (Conversation conversation : list) {
                  if (conversation != null) {
                     for (ShortcutDetailListener listener : MessageEventDispatcher.this.listeners) {
                        if (listener != null) {
                           // Listeners get the status as its typeValue int.
                           listener.onConversationStatusChanged(conversation.conversationId(), conversation.status().typeValue());
                        }
                     }
                     // Ended conversations also have their cached rows deleted, after listeners
                     // were told of the new status.
                     if (ConversationUtils.isConversationEnded(conversation)) {
                        ShortcutAdapterRegistry.getAdapter(ShortcutMessageAdapter.class).deleteByCid(conversation.conversationId());
                     }
                  }
               }
            }
            @Override
            public void onUnreadCountChanged(List<Conversation> list) {
               for (Conversation conversation : list) {
                  // Rows go only when the unread count is exactly 0 and localExtras is non-null; a
                  // conversation without localExtras keeps its rows.
                  if (conversation != null && conversation.unreadMessageCount() == 0 && conversation.localExtras() != null) {
                     ShortcutAdapterRegistry.getAdapter(ShortcutMessageAdapter.class).deleteByCid(conversation.conversationId());
                  }
               }
            }
            @Override
            public void onClearMessage(List<Conversation> list) {
               for (Conversation conversation : list) {
                  if (conversation != null) {
                     for (ShortcutDetailListener listener : MessageEventDispatcher.this.listeners) {
                        if (listener != null) {
                           listener.onConversationCleared(conversation.conversationId());
                        }
                     }
                     // Listeners are notified before the adapter rows for the conversation are
                     // deleted.
                     ShortcutAdapterRegistry.getAdapter(ShortcutMessageAdapter.class).deleteByCid(conversation.conversationId());
                  }
               }
            }
         };
         IMEngine.getIMService(ConversationService.class).addConversationChangeListener(this.conversationChangeListener);
      }
   }
   /**
    * Forwards filtered changed messages to listeners only; the adapter is not touched for changes.
    */
   class ChangedDispatcher extends MessageEventDispatcher.BaseDispatcher {
      private ChangedDispatcher() {
         super();
      }
      @Override
      protected void dispatchFiltered(long key, List<Message> messages) {
         for (ShortcutDetailListener listener : MessageEventDispatcher.this.listeners) {
            if (listener != null) {
               listener.onMessagesChanged(key, messages);
            }
         }
      }
   }
   /**
    * Notifies listeners first, then deletes the matched messages under the filter key from the
    * adapter.
    */
   class RemovedDispatcher extends MessageEventDispatcher.BaseDispatcher {
      private RemovedDispatcher() {
         super();
      }
      @Override
      protected void dispatchFiltered(long key, List<Message> messages) {
         for (ShortcutDetailListener listener : MessageEventDispatcher.this.listeners) {
            if (listener != null) {
               listener.onMessagesDeleted(key, messages);
            }
         }
         ShortcutAdapterRegistry.getAdapter(ShortcutMessageAdapter.class).delete(key, messages);
      }
   }
   class AddedDispatcher extends MessageEventDispatcher.BaseDispatcher {
      private AddedDispatcher() {
         super();
      }
      // only unread messages are dispatched as added
      @Override
      public void dispatch(List<Message> messages) {
         // Example: a batch of three messages, one null and one already read, passes a one-element
         // list on; if all are read, an empty list is passed and the base dispatch stops at its
         // empty check.
         if (!ListUtils.isNullOrEmpty(messages)) {
            List<Message> unreadMessages = new ArrayList<>(messages.size());
            for (Message message : messages) {
               if (message != null && !message.isRead()) {
                  unreadMessages.add(message);
               }
            }
            super.dispatch(unreadMessages);
         }
      }
      @Override
      protected void dispatchFiltered(long key, List<Message> messages) {
         // Listeners receive every matched unread message, including those of the open
         // conversation; only the adapter insert skips that conversation.
         if (!ListUtils.isNullOrEmpty(messages)) {
            for (ShortcutDetailListener listener : MessageEventDispatcher.this.listeners) {
               if (listener != null) {
                  listener.onMessagesAdded(key, messages);
               }
            }
            List<Message> cachedMessages = null;
            // If no conversation is current this is null, equals then returns false and every
            // message is cached.
            String curChattingCid = CurrentConversation.getInstance().getCurrentCid();
            for (Message message : messages) {
               // No null check is needed: AddedDispatcher.dispatch removed null messages before
               // filtering.
               Conversation conversation = message.conversation();
               // messages of the conversation currently open are not stored
               if (conversation != null && conversation.conversationId().equals(curChattingCid)) {
                  continue;
               }
               // Created lazily, so a batch wholly from the current conversation allocates nothing
               // and inserts nothing.
               if (cachedMessages == null) {
                  cachedMessages = new ArrayList<>(messages.size());
               }
               cachedMessages.add(message);
            }
            if (!ListUtils.isNullOrEmpty(cachedMessages)) {
               ShortcutAdapterRegistry.getAdapter(ShortcutMessageAdapter.class).insert(key, cachedMessages);
            }
         }
      }
   }
   /**
    * Shared filtering step. Each filter sees the whole batch, so one message can be delivered
    * under several keys.
    */
   abstract class BaseDispatcher {
      private BaseDispatcher() {
      }
      public void dispatch(List<Message> messages) {
         if (!ListUtils.isNullOrEmpty(messages)) {
            if (!MessageEventDispatcher.this.filters.isEmpty()) {
               Iterator<Map.Entry<Long, KeyedFilter<Message>>> iterator = MessageEventDispatcher.this.filters.entrySet().iterator();
               while(iterator.hasNext()) {
                  Map.Entry<Long, KeyedFilter<Message>> entry = iterator.next();
                  // Null entries and null filters are skipped; ConcurrentHashMap iteration is
                  // weakly consistent, so a filter added during the loop may or may not be seen.
                  KeyedFilter<Message> shortcutFilter = entry == null ? null : entry.getValue();
                  if (shortcutFilter != null) {
                     List<Message> subList = null;
                     // Example, both filters enabled: filters 102 and 103 over [A, B], where only
                     // A is a red packet and A and B are @ messages, give dispatchFiltered(102,
                     // [A]) and dispatchFiltered(103, [A, B]), in map iteration order.
                     for (Message message : messages) {
                        if (shortcutFilter.matches(message)) {
                           if (subList == null) {
                              subList = new ArrayList<>();
                           }
                           subList.add(message);
                        }
                     }
                     // A filter with no match produces no call.
                     if (!ListUtils.isNullOrEmpty(subList)) {
                        this.dispatchFiltered(shortcutFilter.getKey(), subList);
                     }
                  }
               }
            }
         }
      }
      /**
       * Receives a non-empty list whose messages all matched the filter holding this key.
       */
      protected abstract void dispatchFiltered(long key, List<Message> messages);
   }
}
