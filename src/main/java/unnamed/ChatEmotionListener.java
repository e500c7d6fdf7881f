/*
 * Callback contract for topic-id and identity-list changes, and for supplying the current chat
 * emotion text.
 */
package unnamed;

import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;

import java.util.List;

public interface ChatEmotionListener {
    public void onTopicChanged(long topicId);

    public void onIdentitiesChanged(List<UserIdentityObject> identities);

    public String getChatEmotionText();
}
