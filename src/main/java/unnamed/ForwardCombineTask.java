/*
 * Forwards a batch of messages as one combined message into a target conversation, after it first
 * gathers display names for their senders. forwardWithModels checks the params. resolveSenderNames
 * builds a map from sender id string to name, and its callback hands that map to forwardCombined,
 * which asks the message service to build and send the combined message. Names come from group
 * nicknames when the source conversation is a group, and from user profiles for senders still
 * without one.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.idl.im.models.ContentModel;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.GroupNickObject;
import com.alibaba.wukong.im.GroupNickService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForwardCombineTask extends ForwardTask<Message> {

    /**
     * Runs the combined forward with no prebuilt content models, so a null map reaches
     * combineForward.
     */
    @Override
    public void execute(ForwardParams params) {
        forwardWithModels(params, null);
    }

    /**
     * Null params end here with no callback. Invalid params get the default failure message, and
     * any class other than ForwardCombineParams is rejected before a name lookup starts.
     */
    public void forwardWithModels(ForwardParams params, Map<String, ContentModel> sourceModels) {
        if (params != null) {
            if (!params.isValid()) {
                failIncorrect(params);
            } else if (!(params instanceof ForwardCombineParams)) {
                fail(params, "Params must be ForwardCombineParams");
            } else {
                ForwardCombineParams combine = (ForwardCombineParams) params;
                // The forward starts only inside this callback, so it always runs after name
                // resolution has finished.
                resolveSenderNames(combine, new Callback<Map<String, String>>() {
                    @Override
                    public void onException(String code, String reason) {
                        // If name resolution reports an error, the forward still goes ahead with a
                        // null names map, and the error is only logged.
                        forwardCombined(combine, null, sourceModels);
                        String errorMsg = TextHelper.concat("ForwardCombineTask", "getSenderNames failed, code=", code, ", reason=", reason);
                        TraceLogger2.logError("im", "ForwardCombineTask", errorMsg);
                    }

                    @Override
                    public void onProgress(Map<String, String> data, int progress) {

                    }

                    @Override
                    public void onSuccess(Map<String, String> data) {
                        forwardCombined(combine, data, sourceModels);
                    }
                });
            }
        }
    }

    private void forwardCombined(final ForwardCombineParams params, final Map<String, String> names,
                                 final Map<String, ContentModel> models) {
        // The target is the conversation on the params, not the one the source messages came from.
        String fcid = params.conversation.conversationId();

        IMEngine.getIMService(MessageService.class).combineForward(params.input, fcid, names, models, new Callback<Message>() {
            @Override
            public void onException(String code, String reason) {
                failWithCode(params, code, reason);
                String errorMsg = TextHelper.concat("ForwardCombineTask", "forward failed, code=", code, ", reason=", reason);
                TraceLogger2.logError("im", "ForwardCombineTask", errorMsg);
            }

            @Override
            public void onProgress(Message data, int progress) {

            }

            @Override
            public void onSuccess(Message data) {
                succeed(params, data);
            }
        });
    }

    private void resolveSenderNames(final ForwardCombineParams params, final Callback<Map<String, String>> callback) {
        int size = params.input.size();
        ArrayList<Long> senderIds = new ArrayList<>(size);
        // Collects each distinct sender once, in first-seen order; for senders 7, 9, 7 the list
        // becomes 7, 9.
        for (Message msg : params.input) {
            if (!senderIds.contains(msg.senderId())) {
                senderIds.add(msg.senderId());
            }
        }

        // Starts as a copy of all senders. Senders who get a group nickname are removed, which
        // leaves only those whose profile must still be fetched.
        final ArrayList<Long> needQueryUserProfileList = new ArrayList<Long>(senderIds);

        final Map<String, String> names = new HashMap<>(size);
        // Group status comes from the first source message's conversation alone. A conversation
        // type of 2 enables the nickname lookup.
        Conversation conversation = params.input.get(0).conversation();
        boolean isGroup = (conversation != null) && (conversation.type() == 2);
        if (isGroup) {
            for (Long uid : senderIds) {
                GroupNickObject groupNick = IMEngine.getIMService(GroupNickService.class)
                        .getGroupNickSync(conversation.conversationId(), uid, true);
                if (groupNick != null && !TextUtils.isEmpty(groupNick.getGroupNick())) {
                    // The key is the open id on the returned nickname object, written as a decimal
                    // string.
                    names.put(String.valueOf(groupNick.getOpenId()), groupNick.getGroupNick());
                    // uid is a Long object, so this calls remove(Object) and drops the matching
                    // value, not the element at that index.
                    needQueryUserProfileList.remove(uid);
                }
            }
        }

        // When every sender already has a group nickname, the callback fires synchronously with
        // that map and no profile request is made.
        if (needQueryUserProfileList.size() <= 0) {
            if (callback != null) {
                callback.onSuccess(names);
            }
            return;
        }

        ContactInterface.getInterfaceImpl().getUserProfileList(needQueryUserProfileList, new DataListener2<List<UserProfileObject>>() {
            @Override
            public void onProgress(Object data, int progress) {

            }

            @Override
            public void onDataReceived(List<UserProfileObject> result) {
                handleUserProfiles(result);
            }

            public void handleUserProfiles(List<UserProfileObject> result) {
                if (result != null) {
                    // 优先使用群昵称
                    for (UserProfileObject profile : result) {
                        if (!TextUtils.isEmpty(profile.nick)) {
                            names.put(String.valueOf(profile.uid), profile.nick);
                        }
                    }
                }
                if (callback != null) {
                    callback.onSuccess(names);
                }
            }

            @Override
            public void onException(String code, String reason) {
                // A failed profile query still reports success, with only the nicknames gathered
                // so far or an empty map.
                if (callback != null) {
                    callback.onSuccess(names);
                }
                TraceLogger2.logError("im", "getUserProfileList",
                        TextHelper.concat("getUserProfileList failed, code=", code, ", reason=", reason));
            }

        });
    }

}
