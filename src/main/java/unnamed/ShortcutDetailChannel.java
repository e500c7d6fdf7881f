/*
 * Singleton that pushes IM message events for one shortcut item to the detail mini app over a
 * UniqueChannel. startDetail records the item id, obtains the channel for a key derived from it
 * and subscribes messageListener to MessageEventDispatcher. A local broadcast announcing the mini
 * app's destruction updates the last view time and then stopDetail unsubscribes and resets state.
 * Message events for other items are dropped by comparing against currentItemId, and payloads are
 * JSON objects passed to setFlagData under event names such as message.add. onRemindChanged
 * resolves remind ids into messages asynchronously and publishes them only if the item is still
 * current.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.android.dingtalkim.base.shortcut.object.MsgFilterLastViewTimeObject;
import com.alibaba.android.dingtalkim.base.shortcut.object.MsgFilterRemindObject;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.dingtalk.tango.base.TangoInterface;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageService;

import java.util.ArrayList;
import java.util.List;

public class ShortcutDetailChannel {
   private static ShortcutDetailChannel getInstance;
   /**
    * Null while no detail session is active; every send checks it first.
    */
   private UniqueChannel channel;
   /**
    * Item shown by the detail page; stopDetail sets it to 0, which none of the keys 102 to 105
    * equals.
    */
   private long currentItemId;
   /**
    * Message events are filtered by item in notifyMessageChange, while read, status and clear
    * events go to the channel whatever item is shown.
    */
   private ShortcutDetailListener messageListener = new ShortcutDetailListener() {
      @Override
      public void onMessagesAdded(long itemId, List<Message> msgs) {
         ShortcutDetailChannel.this.notifyMessageChange(itemId, msgs, "message.add");
      }
      @Override
      public void onMessagesDeleted(long type, List<Message> msgs) {
         ShortcutDetailChannel.this.notifyMessageChange(type, msgs, "message.delete");
      }
      @Override
      public void onMessagesChanged(long type, List<Message> msgs) {
         ShortcutDetailChannel.this.notifyMessageChange(type, msgs, "message.change");
      }
      @Override
      public void onMessagesRead(List<Long> msgIds) {
         if (ShortcutDetailChannel.this.channel != null && !CollectionUtils4.isEmpty(msgIds)) {
            JSONObject data = new JSONObject();
            // The id list is serialized to a JSON string and nested under msgIds.
            data.put("msgIds", JsonUtils.toJson(msgIds));
            ShortcutDetailChannel.this.channel.setFlagData("message.read", false, data);
         }
      }
      @Override
      public void onConversationStatusChanged(String cid, int statusValue) {
         if (ShortcutDetailChannel.this.channel != null) {
            JSONObject data = new JSONObject();
            data.put("cId", cid);
            data.put("status", statusValue);
            ShortcutDetailChannel.this.channel.setFlagData("conversation.status", false, data);
         }
      }
      @Override
      public void onConversationCleared(String cid) {
         if (ShortcutDetailChannel.this.channel != null) {
            JSONObject data = new JSONObject();
            data.put("cId", cid);
            ShortcutDetailChannel.this.channel.setFlagData("conversation.clear", false, data);
         }
      }
   };
   private ShortcutDetailChannel() {
      BroadcastReceiver mReceiver = new BroadcastReceiver() {
         @Override
         public void onReceive(Context context, Intent intent) {
            if (intent != null) {
               String action = intent.getAction();
               // Only the destroy broadcast whose detail JSON names this fixed mini app id ends
               // the session; destroy events of other apps are ignored.
               if (TextUtils.equals(action, "com.miniapp.destroy.broadcast")) {
                  String extra = intent.getStringExtra("mini_app_destroy_detail");
                  JSONObject json = JsonUtils.parseObject(extra);
                  if (json != null) {
                     String appId = json.getString("miniAppId");
                     if (TextUtils.equals(appId, "YOUR_MINI_APP_ID")) {
                        ImLogger.logStrings("ShortcutDetailChannel", new String[]{"ShortcutDetailChannel", "onReceive broadcast exit miniApp"});
                        // The view time is sent for the current item before stopDetail resets
                        // currentItemId to 0.
                        ShortcutDetailChannel.this.updateLastViewTime(ShortcutDetailChannel.this.currentItemId);
                        ShortcutDetailChannel.this.stopDetail();
                        return;
                     }
                  }
               }
            }
         }
      };
      IntentFilter filter = new IntentFilter();
      filter.addAction("com.miniapp.destroy.broadcast");
      // Registered with the application's LocalBroadcastManager, so only in-process broadcasts
      // arrive.
      LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).registerReceiver(mReceiver, filter);
   }
   private void notifyMessageChange(long type, List<Message> msgs, String channelEvent) {
      // Example: with item 103 open, a batch keyed 102 is dropped; an empty batch or a missing
      // channel also sends nothing.
      if (this.currentItemId == type && this.channel != null && !CollectionUtils4.isEmpty(msgs)) {
         List<ShortcutMessageModel> models = this.convertToModels(msgs);
         JSONObject data = new JSONObject();
         // With no Tango implementation convertToModels returns null and the event goes out with
         // an empty data object.
         if (models != null) {
            data.put("msgs", JsonUtils.toJson(models));
         }
         this.channel.setFlagData(channelEvent, false, data);
      }
   }
   @Nullable
   private List<ShortcutMessageModel> convertToModels(List<Message> msgs) {
      List<ShortcutMessageModel> retList = null;
      // Returns null, not an empty list, when no Tango implementation exists; null messages and
      // messages the conversion turns into null are left out.
      if (TangoInterface.getInterfaceImpl().hasImpl()) {
         retList = new ArrayList<>(msgs.size());
         for (Message msg : msgs) {
            if (msg != null) {
               Conversation conversation = msg.conversation();
               // A message without a conversation is converted with a null conversation id.
               String conId = conversation == null ? null : conversation.conversationId();
               ShortcutMessageModel model = TangoInterface.getInterfaceImpl().convertToDtMessageModel(msg, conId);
               if (model != null) {
                  retList.add(model);
               }
            }
         }
      }
      return retList;
   }
   public static ShortcutDetailChannel getInstance() {
      if (getInstance == null) {
         synchronized(ShortcutDetailChannel.class) {
            if (getInstance == null) {
               getInstance = new ShortcutDetailChannel();
            }
         }
      }
      return getInstance;
   }
   private void updateLastViewTime(long itemId) {
      ImLogger.logStrings("ShortcutDetailChannel", new String[]{"ShortcutDetailChannel", "updateLastViewTime ", String.valueOf(itemId)});
      // the later-handle item (105) is not kept in the local message adapter
      if (itemId != 105L) {
         ShortcutAdapterRegistry.getAdapter(ShortcutMessageAdapter.class).clearItem(itemId);
      }
      // The response, not itemId, decides which item's view time is saved locally.
      ServiceHub.getInstance().getSpeechService().updateLastViewTime(itemId, ToastUtils5.getUid(), 0, new DataListener2() {
         @Override
         public void onDataReceived(Object data) {
            this.saveViewTime((MsgFilterLastViewTimeObject)data);
         }
         @Override
         public void onProgress(Object data, int progress) {
         }
         @Override
         public void onException(String errorCode, String reason) {
            // On failure the local view time is left unchanged and the error is only logged.
            ImLogger.logStrings(null, new String[]{"updateShortcutDetailLastViewTime exception", errorCode, reason});
         }

         public void saveViewTime(MsgFilterLastViewTimeObject response) {
            if (response != null) {
               ShortcutViewTime.saveLastViewTime(response.mItemId, response.mLastViewTimeMs);
            }
         }
      });
   }
   /**
    * A later call switches to the new item and channel; the listener is still stored once because
    * the dispatcher keeps a set.
    */
   public void startDetail(long itemId) {
      ImLogger.logStrings("ShortcutDetailChannel", new String[]{"ShortcutDetailChannel", "onStartDetailMiniApp ", String.valueOf(itemId)});
      this.currentItemId = itemId;
      this.channel = LightAppRuntimeReverseInterface.getInterfaceImpl().getUniqueChannel(this.buildChannelKey(this.currentItemId));
      MessageEventDispatcher.getInstance().addListener(this.messageListener);
   }
   /**
    * Called only from the destroy broadcast receiver.
    */
   private void stopDetail() {
      ImLogger.logStrings("ShortcutDetailChannel", new String[]{"ShortcutDetailChannel", "onDestroyDetailMiniApp ", String.valueOf(this.currentItemId)});
      this.currentItemId = 0L;
      this.channel = null;
      MessageEventDispatcher.getInstance().removeListener(this.messageListener);
   }
   private String buildChannelKey(long itemId) {
      // Built from the prefix im.filterMessage- and the item id.
      return TextHelper.concat(new String[]{"im.filterMessage-", String.valueOf(itemId)});
   }
   public void onRemindChanged(List<MsgFilterRemindObject> argumentArray) {
      if (!CollectionUtils4.isEmpty(argumentArray)) {
         List<Long> addMsgIds = new ArrayList<>();
         List<Long> removeMsgIds = new ArrayList<>();
         // The item id is read once so the loop and both loads use the same value.
         long registerItemId = this.currentItemId;
         for (MsgFilterRemindObject object : argumentArray) {
            // Entries for other items are skipped, as are ids that do not parse to a positive
            // number.
            if (object != null && object.mItemId == registerItemId) {
               long msgId = NumberParser.parseLong(object.mMsgId);
               if (msgId > 0L) {
                  if (object.isAdd()) {
                     addMsgIds.add(msgId);
                  } else {
                     removeMsgIds.add(msgId);
                  }
               }
            }
         }
         // Both loads run even when a list is empty; each result is published under its own event
         // name.
         this.loadMessagesByIds(addMsgIds, "message.add", registerItemId);
         this.loadMessagesByIds(removeMsgIds, "message.delete", registerItemId);
      }
   }
   private void loadMessagesByIds(List<Long> msgIds, final String action, final long itemId) {
      IMEngine.getIMService(MessageService.class).listMessageByIds(msgIds, new Callback<List<Message>>() {
         @Override
         public void onProgress(List<Message> data, int progress) {
            this.onProgressLoaded(data, progress);
         }
         @Override
         public void onSuccess(List<Message> data) {
            this.onMessagesLoaded(data);
         }
         public void onMessagesLoaded(List<Message> data) {
            // ignore results that arrive after the detail page switched item
            if (ShortcutDetailChannel.this.currentItemId == itemId) {
               ShortcutDetailChannel.this.notifyMessageChange(itemId, data, action);
            }
         }
         public void onProgressLoaded(List<Message> data, int progress) {
         }
         @Override
         public void onException(String errorCode, String reason) {
            // Failures are only logged; nothing is sent to the channel.
            ImLogger.logWithTag(null, TextHelper.concat(new String[]{"publish msgIds listMessageByIds exception ", errorCode, " reason, ", reason}));
         }
      });
   }
}
