/*
 * Fills the avatar data of single-chat conversations in one batch. Each conversation id is turned
 * into the peer's uid, all profiles are fetched with one call to the contact interface, and each
 * returned profile's avatar media id and alias are written into its conversation's mediaIdList.
 * The conversations are changed in place. The listener only receives null once the work ends,
 * whether it succeeded, found nothing or failed.
 */
package unnamed;

import android.annotation.SuppressLint;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserIconObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * N个单聊会话快速设置avatar的辅助类
 *
 */
@SuppressLint("UseSparseArrays")
public class SingleChatAvatarHelper {

    /**
     * 快速填充单聊类型的头像数据
     *
     * @param conversations 会话列表(非单聊/无C记录则不做头像处理)
     * @param listener      结果监听
     */
    public static void fillSingleChatAvatars(final List<DingtalkConversation> conversations, final DataListener2<Void> listener) {
        // Without a listener nothing is fetched at all.
        if (listener != null) {
            if (conversations == null || conversations.isEmpty()) {
                listener.onDataReceived(null);
                return;
            }

            // 1.取出单聊会话的UID列表
            final List<Long> uids = new ArrayList<>(conversations.size());
            final Map<Long, DingtalkConversation> uid2ConvMap = new HashMap<>(conversations.size());
            for (DingtalkConversation conv : conversations) {
                if (conv != null && conv.mConversation != null) {
                    String cid = conv.mConversation.conversationId();
                    // Only conversations whose id yields a positive uid are kept; the others stay
                    // untouched.
                    long uid = ConversationUtils.getUidFromCid(cid);
                    if (uid > 0) {
                        uids.add(uid);
                        // When two conversations map to one uid, the later one replaces the
                        // earlier in the map, so only it gets the avatar.
                        uid2ConvMap.put(uid, conv);
                    }
                }
            }

            // 2.拉取用户信息
            if (uids.isEmpty()) {
                listener.onDataReceived(null);
                return;
            }
            final DataListener2<List<UserProfileObject>> listenerInner = new DataListener2<List<UserProfileObject>>() {
                @Override
                public void onDataReceived(List<UserProfileObject> profiles) {
                    if (profiles == null || profiles.isEmpty()) {
                        listener.onDataReceived(null);
                        return;
                    }
                    // 3.遍历会话列表，使用对应的信息填充会话的Avatar属性
                    for (UserProfileObject profile : profiles) {
                        if (profile == null) {
                            continue;
                        }

                        // Profiles for uids that were not requested find no conversation and are
                        // skipped.
                        DingtalkConversation conversation = uid2ConvMap.get(profile.uid);
                        if (conversation != null && conversation.mConversation != null) {
                            // 使用用户信息填充会话ICON SPAN
                            // mediaId
                            ArrayList<UserIconObject> objects = new ArrayList<>();
                            UserIconObject iconObject = new UserIconObject();
                            iconObject.mediaId = profile.avatarMediaId;
                            iconObject.nick = ContactInterface.getInterfaceImpl().getAlias(profile);
                            objects.add(iconObject);
                            // Replaces any existing mediaIdList with a one-element list.
                            conversation.mediaIdList = objects;
                        }
                    }

                    listener.onDataReceived(null);
                }

                @Override
                public void onProgress(Object o, int i) {
                }

                @Override
                public void onException(String s, String s1) {
                    // The failure is logged and reported as a normal completion with null, so the
                    // caller cannot tell it from success.
                    TraceLogger2.logError("im", null, TextHelper.concat("fetchSingleChatUserProfiles failed, code=",s,", reason=",s1));
                    listener.onDataReceived(null);
                }
            };
            ContactInterface.getInterfaceImpl().getUserProfileList(uids, listenerInner, true);
        }
    }
}
