package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalk.userbase.NameInterface;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;

import java.util.List;
import java.util.Map;

/**
 * Builds the "@name" text of the chosen users of a conversation, one user after the other, as
 * the chat input's at-mention does: each name is looked up in the conversation's name scheme and
 * appended as "@name\u0007" (uid 10 is everyone), and each uid is mapped to its name.
 */
public class NameAtContentBuilder {
    private final Activity activity;
    private final Conversation conversation;
    private final List<UserIdentityObject> users;
    private final DingtalkBaseConsts.NAME_SCHEME nameScheme;

    public NameAtContentBuilder(Activity activity, Conversation conversation, List<UserIdentityObject> users,
                                DingtalkBaseConsts.NAME_SCHEME nameScheme) {
        this.activity = activity;
        this.conversation = conversation;
        this.users = users;
        this.nameScheme = nameScheme;
    }

    /**
     * Appends the users from index on; callback.onSuccess once all are appended, onException on
     * the first failed lookup.
     */
    public void appendAtNames(final int index, final StringBuilder nameBuilder, final Map<Long, String> uid2name,
                              final Callback<Void> callback) {
        if (null == users || null == nameBuilder) {
            return;
        }
        if (index == users.size()) {
            if (null != callback) {
                callback.onSuccess(null);
            }
            return;
        }
        final long uid = users.get(index).uid;
        if (uid == 10L) {
            String allNick = activity.getString(AppResources11.StringIds.at_all_nick);
            if (!uid2name.containsKey(uid)) {
                uid2name.put(uid, allNick);
            }
            nameBuilder.append(TextHelper.concat("@", allNick, "\u0007"));
            appendAtNames(index + 1, nameBuilder, uid2name, callback);
            return;
        }
        NameInterface.getInterfaceImpl().getNameToShow(conversation.conversationId(),
                ConversationUtils.getOrgIdOfConversation(conversation), uid, nameScheme,
                ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new Callback<CorpUser>() {

            @Override
            public void onSuccess(CorpUser nameWrapper) {
                if (nameWrapper != null && nameWrapper.hasName()) {
                    if (!uid2name.containsKey(uid)) {
                        uid2name.put(uid, nameWrapper.getName());
                    }
                    nameBuilder.append(TextHelper.concat("@", nameWrapper.getName(), "\u0007"));
                    appendAtNames(index + 1, nameBuilder, uid2name, callback);
                }
            }

            @Override
            public void onException(String errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onException(errorCode, errorMsg);
                }
            }

            @Override
            public void onProgress(CorpUser data, int progress) {
            }
        }, Callback.class, activity));
    }
}
