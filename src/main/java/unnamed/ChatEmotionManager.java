/*
 * Process-wide single-slot holder that forwards topic and identity changes to at most one
 * registered ChatEmotionListener and reads its text back; with no listener set, notifications are
 * dropped.
 */
package unnamed;

import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;

import java.util.List;

public class ChatEmotionManager {
    private ChatEmotionListener listener;

    private ChatEmotionManager() {
    }

    /**
     * Replaces any previous listener; only one is held at a time.
     */
    public void setListener(ChatEmotionListener chatEmotionInterface) {
        listener = chatEmotionInterface;
    }

    /**
     * Clears the slot only if the given listener is still the registered one, so an old owner
     * cannot remove a newer listener.
     */
    public void removeListener(ChatEmotionListener chatEmotionInterface) {
        if (listener == chatEmotionInterface) {
            listener = null;
        }
    }

    public void notifyTopicChanged(long meetingId){
        if (listener != null){
            listener.onTopicChanged(meetingId);
        }
    }

    public void notifyIdentitiesChanged(List<UserIdentityObject> identities){
        if (listener != null){
            listener.onIdentitiesChanged(identities);
        }
    }

    public String getChatEmotionText(){
        // Returns an empty string when no listener is registered.
        return listener != null ? listener.getChatEmotionText() : "";
    }

    public static ChatEmotionManager getInstance(){
        return SingletonHolder.instance;
    }

    /**
     * The holder creates the instance on the first getInstance call, through JVM class
     * initialisation.
     */
    static class SingletonHolder {
        private static ChatEmotionManager instance = new ChatEmotionManager();
    }
}
