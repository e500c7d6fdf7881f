/*
 * Listens for local broadcasts about bots being created, updated or deleted, and passes on to
 * overridable hooks only those that concern one conversation. It registers itself in the
 * constructor, so each instance is live as soon as it is built and should be released with
 * unregister. Three actions carry a serialized BotModelObject and call the object-based hooks. The
 * light app action carries JSON that is parsed into LightAppNotify and calls the id-based hooks.
 * Every hook is empty here, so subclasses supply the behaviour.
 */
package com.alibaba.android.dingtalkim.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.android.dingtalkim.base.model.BotModelObject;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.wukong.im.Conversation;

/**
 * 机器人会话类广播, 需要依赖LocalBroadcastManager
 */
public class ImRobotConversationReceiver extends BroadcastReceiver {

    /**
     * Both fields are required: without either one, nothing is registered and unregister does
     * nothing.
     */
    private Activity activity;
    private Conversation conversation;

    public ImRobotConversationReceiver(Activity activity, Conversation conversation) {
        this.activity = activity;
        this.conversation = conversation;
        registerReceiver3();
    }

    private void registerReceiver3() {
        // Registering with the local manager means only broadcasts sent through this app's
        // LocalBroadcastManager arrive.
        if (null != activity && null != conversation) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action_im_robot_created");
            intentFilter.addAction("action_im_robot_updated");
            intentFilter.addAction("action_im_robot_deleted");
            intentFilter.addAction("light_app_im_robot_change");
            LocalBroadcastManager.getInstance(activity).registerReceiver(this, intentFilter);
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (null == intent) {
            return;
        }

        if ("action_im_robot_created".equals(intent.getAction())) {
            // The extra is cast to BotModelObject; a missing extra gives null, which
            // isSameConversation rejects.
            BotModelObject robotModelObject = (BotModelObject) intent.getSerializableExtra("intent_key_robot_object");
            if (isSameConversation(robotModelObject)) {
                onRobotCreated(robotModelObject);
            }
        } else if ("action_im_robot_updated".equals(intent.getAction())) {
            BotModelObject robotModelObject = (BotModelObject) intent.getSerializableExtra("intent_key_robot_object");
            if (isSameConversation(robotModelObject)) {
                onRobotUpdated(robotModelObject);
            }
        } else if ("action_im_robot_deleted".equals(intent.getAction())) {
            BotModelObject robotModelObject = (BotModelObject) intent.getSerializableExtra("intent_key_robot_object");
            if (isSameConversation(robotModelObject)) {
                onRobotDeleted(robotModelObject);
            }
        } else if ("light_app_im_robot_change".equals(intent.getAction())) {
            String data = intent.getStringExtra("data");
            if (!TextUtils.isEmpty(data)) {
                LightAppNotify lightAppNotify = null;
                try {
                    // A parse failure is printed and leaves lightAppNotify null, so the
                    // notification is dropped.
                    lightAppNotify = JSONObject.parseObject(data, LightAppNotify.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (null != lightAppNotify && isSameConversation(lightAppNotify)) {
                    // bizType: 1 = created, 2 = deleted, 3 = updated
                    switch (lightAppNotify.bizType) {
                        case 1:
                            onRobotCreated(lightAppNotify.botId);
                            break;
                        case 2:
                            onRobotDeleted(lightAppNotify.botId);
                            break;
                        case 3:
                            onRobotUpdated(lightAppNotify.botId);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Empty hooks for light app notifications, given only the bot id.
     */
    public void onRobotDeleted(long botId) {
    }

    public void onRobotUpdated(long botId) {
    }

    public void onRobotCreated(long botId) {
    }

    /**
     * Empty hooks for the three bot actions, given the broadcast's BotModelObject.
     */
    public void onRobotDeleted(BotModelObject botModelObject) {
    }

    public void onRobotUpdated(BotModelObject botModelObject) {
    }

    public void onRobotCreated(BotModelObject botModelObject) {
    }

    private boolean isSameConversation(BotModelObject model) {
        // Matches only when the model's nested conversation has a non-empty cid equal to this
        // receiver's conversation id.
        return (null != conversation && null != model)
                && (null != model.conv)
                && (!TextUtils.isEmpty(model.conv.cid))
                && model.conv.cid.equals(conversation.conversationId());
    }

    private boolean isSameConversation(LightAppNotify lightAppNotify) {
        // Also requires a positive botId, so a notification whose botId is 0 or absent, which
        // leaves it at 0, is ignored.
        return (conversation != null) && (lightAppNotify != null) &&
                (!TextUtils.isEmpty(lightAppNotify.conversationId))
                && (lightAppNotify.botId > 0) &&
                lightAppNotify.conversationId.equals(conversation.conversationId());

    }

    public void unregister() {
        // Mirrors the registration guard; any exception from unregistering is printed and
        // swallowed.
        if (null == conversation || null == activity) {
            return;
        }

        try {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * fastjson target for the light app payload, mapping the cid, botId and bizType keys.
     */
    public static class LightAppNotify {
        @JSONField(name = "cid")
        public String conversationId;

        @JSONField(name = "botId")
        public long botId;

        @JSONField(name = "bizType")
        public int bizType;
    }
}
