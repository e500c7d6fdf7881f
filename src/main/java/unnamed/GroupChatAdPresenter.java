/*
 * Chooses which sticky blackboard message to show as an ad in a GroupChatAdView, and hides the ad
 * when that message stops being sticky or the user closes it. loadStickyAd queries local messages
 * of content types 300 and 301 from the last few days and shows the first one that passes
 * shouldSkip and parses. showAd does the same for a single message, working on a worker thread.
 * displayAd runs on the UI thread, records the shown message and persists its creation time, and
 * shouldSkip then rejects older messages. closeAd hides the view and marks the message closed in
 * its local extras, so it is skipped afterwards.
 */
package unnamed;

import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupChatAdPresenter implements View.OnClickListener, GroupChatAdListener {

    /**
     * May be null; each method that uses the view checks it first.
     */
    @Nullable private final GroupChatAdView view;

    /**
     * Creation time of the last displayed ad, persisted under key_grp_chat_ad_sticky_create_at; it
     * is volatile because it is written on the UI thread in displayAd and read from other threads
     * through shouldSkip.
     */
    private volatile long stickyCreateAt;
    /**
     * The model and message last shown; showAd compares incoming messages against currentMessage
     * by messageId.
     */
    private GrpChatAdModel currentModel;
    private Message currentMessage;

    public GroupChatAdPresenter(@Nullable GroupChatAdView view) {
        this.view = view;
        if (this.view != null) {
            // Routes the view's close click to onClick and from there to closeAd.
            this.view.setOnCloseClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (view != null) {
            closeAd();
        }
    }

    @MainThread
    @Override
    public void showAd(@Nullable final Message message) {
        if (message == null || view == null) {
            return;
        }

        // The checks and parsing below run on the thread from ToastUtils5.getThread("GrpChatAd"),
        // not on the main thread that called showAd.
        ToastUtils5.getThread("GrpChatAd").start(new Runnable() {
            @Override
            public void run() {
                // An update to the currently shown message (same messageId) that is no longer
                // sticky hides the ad, instead of being ignored by the next check.
                if (currentMessage != null && message.messageId() == currentMessage.messageId() && GrpChatAdModelImpl.isNotSticky(message)) {
                    updateCurrentAd(message);
                    return;
                }

                // Any other non-sticky message leaves the current ad untouched.
                if (GrpChatAdModelImpl.isNotSticky(message)) {
                    return;
                }

                // Rejects messages older than the last shown ad, messages the user closed, and
                // forwarded messages.
                if (shouldSkip(message)) {
                    return;
                }
                GrpChatAdModel model = GrpChatAdModelImpl.parseModel(message);
                if (model == null) {
                    return;
                }
                displayAd(model, message);
            }
        });
    }

    // the shown message is no longer sticky: remember it and hide the ad
    private void updateCurrentAd(Message message) {
        currentMessage = message;
        // parseModel returns null for a non-sticky message, so currentModel becomes null here.
        currentModel = GrpChatAdModelImpl.parseModel(message);

        if (view != null) {
            // hide is posted to the UI thread because this method is reached from the showAd
            // worker.
            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    view.hide();
                }
            });
        }
    }

    @Override
    public void loadStickyAd(Conversation conversation) {
        // Restores the value persisted by displayAd, so shouldSkip rejects messages older than the
        // last ad shown.
        stickyCreateAt = PreferenceUtils2.getLong("key_grp_chat_ad_sticky_create_at");
        // The scan window in days comes from config and defaults to 3; a value that cannot be
        // parsed also falls back to 3.
        String scanDays = MainModuleInterface.getInterfaceImpl().getLemonStringValue("im", "lemon_grp_chat_ad_scan_days", "3");
        int scanDay = NumberUtils.parseInt(scanDays, 3);
        // With 3 days, startTime is now minus 259,200,000 ms; casting to long before multiplying
        // keeps larger values, such as 25 days (2,160,000,000 ms), from overflowing int.
        long startTime = ToastUtils5.currentTimeMillis() - (long) scanDay * 24 * 3600 * 1000;
        //query messages
        IMEngine.getIMService(MessageService.class).getLocalMessages(conversation.conversationId(), startTime, new int[]{300, 301}, Integer.MAX_VALUE, new Callback<List<Message>>() {
            @Override
            public void onProgress(List<Message> messages, int i) {

            }

            @Override
            public void onSuccess(List<Message> messages) {
                // With no candidates in the window, the ad is hidden on the UI thread, but only if
                // it is currently showing.
                if (CollectionUtils.isEmpty(messages)) {
                    if (view != null) {  //强制关闭
                        CallbackUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (view.isShowing()) {
                                    view.hide();
                                }
                            }
                        });
                    }
                    return;
                }

                //display ad
                if (view == null) {
                    return;
                }
                // Only the first message, in the order returned, that passes shouldSkip and parses
                // is displayed; the break stops further parsing.
                for (Message message : messages) {
                    if (shouldSkip(message)) {
                        continue;
                    }
                    GrpChatAdModel model = GrpChatAdModelImpl.parseModel(message);
                    if (model == null) {
                        continue;
                    }
                    displayAd(model, message);
                    break;
                }
            }

            @Override
            public void onException(String s, String s1) {
                // Failures are only logged, and the current ad state is left as it is.
                TraceLogger2.log("im", null, TextHelper.concat("[querySticky] error = ", s, ", reason = ", s1));
            }
        });
    }

    /**
     * True only when closeAd has stored "true" under the per-message key for this message id.
     */
    private boolean isClosed(Message message) {
        Map<String, String> localExt = message.localExtras();
        if (localExt != null) {
            String isClosedStr = localExt.get(TextHelper.concat("key_grp_caht_ad_msg_is_close_", String.valueOf(message.messageId())));
            return "true".equals(isClosedStr);
        }
        return false;
    }

    /**
     * A message whose extension has isForwardMsg equal to "1" is never shown as an ad.
     */
    private boolean isForwarded(Message message) {
        Map<String, String> impExt = message.extension();
        if (impExt == null) {
            return false;
        }
        String extIsForward = impExt.get("isForwardMsg");
        return TextUtils.equals(extIsForward, "1");
    }

    private boolean shouldSkip(Message message) {
        // Only strictly older messages are skipped: with stickyCreateAt at 1000, a message created
        // at 999 is skipped, while one at 1000, such as the last shown ad itself, passes and can
        // be shown again.
        return message.createdAt() < stickyCreateAt
                || isClosed(message)
                || isForwarded(message);
    }

    private void displayAd(final GrpChatAdModel model, final Message message) {
        if (view == null) {
            return;
        }

        // show and the state updates run in the same UI runnable, so currentMessage changes only
        // together with the call to show.
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.show(model);

                currentMessage = message;
                currentModel = model;

                //update sticky ad time
                stickyCreateAt = model.getCreatedAt();
                // Persisting the value lets loadStickyAd restore it later.
                PreferenceUtils2.putLong("key_grp_chat_ad_sticky_create_at", stickyCreateAt);
            }
        });
    }

    /**
     * Hides the view if it is showing, then marks currentMessage closed, so isClosed rejects it in
     * later showAd and loadStickyAd calls.
     */
    public void closeAd() {
        if (view != null && view.isShowing()) {
            view.hide();
        }
        if (currentMessage != null) {
            Map<String, String> localExtension = currentMessage.localExtras();
            // A message without local extras gets a new map, so the flag can still be written.
            if (localExtension == null) {
                localExtension = new HashMap<>();
            }
            // String.valueOf(true) gives "true", the value isClosed compares against; the key must
            // match the one built in isClosed exactly, including its spelling.
            localExtension.put(TextHelper.concat("key_grp_caht_ad_msg_is_close_", String.valueOf(currentMessage.messageId())), String.valueOf(true));
            currentMessage.updateLocalExtras(localExtension);
        }
    }
}
