/*
 * Filters a conversation's like emotions down to those allowed for the relevant organizations. It
 * caches the result, so calling again with the same input object returns the cached output.
 * Emotions without org ids always pass; the others pass when one of their orgs is in the allowed
 * list. For a type 2 conversation tagged 2, the allowed list is the conversation's own org. For
 * type 1 it is the intersection of the peer's and the current user's org lists; when the peer
 * profile is not at hand, it is fetched asynchronously and the listener receives a refiltered
 * result. setConversation marks the cache stale when the conversation changes.
 */
package unnamed;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PraiseOrgFilter {
    private Conversation conversation;
    /**
     * Last input filtered; needsFilter compares it by reference to detect a new object.
     */
    private LikeEmotions lastInput;
    /**
     * Reused result, returned again when the input is lastInput or this object itself.
     */
    private LikeEmotions filteredOutput;
    /**
     * Peer profile cached for type 1 conversations, fetched again when the peer uid changes.
     */
    private UserProfileObject userProfile;
    /**
     * Set at construction and on a conversation change, and cleared after each completed filter
     * run.
     */
    private boolean needsRefilter;
    public PraiseOrgFilter(Conversation conversation) {
        this.conversation = conversation;
        this.needsRefilter = true;
    }

    /**
     * Returns the cached output when no filtering is needed. It returns null when filtering is
     * needed but the conversation is null or the input is null or empty. Otherwise it returns a
     * freshly filtered LikeEmotions. The listener is called only from the asynchronous profile
     * path.
     */
    public LikeEmotions filterEmotions(LikeEmotions object, final FilterResultListener listener) {
        LikeEmotions ret = null;
        // Passing back the last output also counts as unchanged, so callers may feed the returned
        // object in again.
        if (!needsFilter(object)) {
            TraceLogger2.logError("im", null, TextHelper.concat("PraiseBelongOrgManager",
                    "not need filter"));
            ret = filteredOutput;
        } else if (conversation != null && object != null && object.likeEmotions != null &&
                !object.likeEmotions.isEmpty()) {
            lastInput = object;
            // The async callback reads lastInput and filteredOutput when it runs, so it writes
            // into whatever these fields hold at that moment.
            filteredOutput = new LikeEmotions();
            List<Long> myPortalOrgIdList = null;
            if (conversation.type() == 2) {
                if (conversation.tag() == 2L) {
                    long orgId = ConversationUtils.getOrgIdOfConversation(conversation);
                    myPortalOrgIdList = new ArrayList<>(1);
                    myPortalOrgIdList.add(orgId);
                }
            } else if (conversation.type() == 1) {
                long uid = ConversationUtils.getUidFromCid(conversation.conversationId());
                // The cached profile is reused only while it belongs to the peer uid derived from
                // the conversation id.
                if (userProfile == null || userProfile.uid != uid) {
                    userProfile = ContactInterface.getInterfaceImpl().getUserProfile(uid);
                }
                if (userProfile != null) {
                    myPortalOrgIdList = userProfile.orgIdList;
                } else {
                    // Without a profile, the synchronous pass below runs with a null org list, so
                    // only emotions without org ids pass until the callback refilters.
                    TraceLogger2.logError("im", null, TextHelper.concat(
                            "PraiseBelongOrgManager",
                            "getUserProfile Async"));
                    ContactInterface.getInterfaceImpl().getUserProfile(uid, new DataListener2<UserProfileObject>() {

                        @Override
                        public void onProgress(Object userProfileObject, int i) {

                        }

                        @Override
                        public void onException(String s, String s1) {
                            TraceLogger2.logError("im", null, TextHelper.concat(
                                    "PraiseBelongOrgManager",
                                    "getUserProfile exception error :", s,
                                    " msg :", s1));
                        }

                        @Override
                        public void onDataReceived(UserProfileObject userProfileObject) {
                            // The reply is applied only while the conversation's peer is still the
                            // profile's uid; a reply for an earlier peer is dropped.
                            if (userProfileObject != null && conversation != null &&
                                    ConversationUtils.getUidFromCid(conversation.conversationId())
                                            == userProfileObject.uid) {
                                userProfile = userProfileObject;
                                filteredOutput.likeEmotions = filterEmotionList(lastInput.likeEmotions, userProfileObject.orgIdList);
                                filteredOutput.version = lastInput.version;
                                if (listener != null) {
                                    listener.onFiltered(filteredOutput, conversation);
                                }
                            }
                        }
                    });
                }
            }
            // Runs synchronously even while a profile request is pending; a type 2 conversation
            // not tagged 2 leaves the list null.
            filteredOutput.likeEmotions = filterEmotionList(object.likeEmotions, myPortalOrgIdList);
            filteredOutput.version = object.version;
            needsRefilter = false;
            ret = filteredOutput;
        }

        return ret;
    }

    private List<LikeEmotion> filterEmotionList(List<LikeEmotion> originEmotionObjects, List<Long> myPortalOrgIdList) {
        List<LikeEmotion> newEmotionObjects = null;
        if (conversation != null && originEmotionObjects != null && !originEmotionObjects.isEmpty()) {
            newEmotionObjects = new ArrayList<>(originEmotionObjects.size());

            // For type 1 the allowed list is narrowed to orgs the current user also belongs to;
            // e.g. peer [1,2,3] and self [2,4] leave [2].
            if (conversation.type() == 1) {
                UserProfileObject userProfile = UserEngineInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject();
                myPortalOrgIdList = intersectOrgIds(myPortalOrgIdList,
                        (userProfile != null) ? userProfile.orgIdList : null);
            }

            for (LikeEmotion emotion : originEmotionObjects) {
                List<Long> emotionOrgIds = emotion.orgIds;
                // Emotions with no org restriction are kept regardless of the allowed list.
                if (emotionOrgIds == null || emotionOrgIds.isEmpty()) {
                    newEmotionObjects.add(emotion);
                } else if (containsAnyOrg(emotionOrgIds, myPortalOrgIdList)) {
                    newEmotionObjects.add(emotion);
                }
            }
        }
        return newEmotionObjects;
    }

    /**
     * Nested scan that breaks out of both loops on the first shared id; it is false when either
     * list is null or empty.
     */
    private boolean containsAnyOrg(List<Long> emotionOrgIds, List<Long> myPortalOrgIdList) {
        boolean ret = false;
        if (emotionOrgIds != null && !emotionOrgIds.isEmpty() && myPortalOrgIdList != null
                && !myPortalOrgIdList.isEmpty()) {
            for (Long orgId: emotionOrgIds) {
                for (Long myOrgId: myPortalOrgIdList) {
                    if (myOrgId != null && myOrgId.equals(orgId)) {
                        ret = true;
                        break;
                    }
                }
                if (ret) {
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * The result follows the order of orgIdList2 and keeps its duplicates. It is null, not empty,
     * when either input is null or empty, and containsAnyOrg treats that as no match.
     */
    private List<Long> intersectOrgIds(List<Long> orgIdList1, List<Long> orgIdList2) {
        List<Long> intersectOrgIds = null;
        if (orgIdList1 != null && !orgIdList1.isEmpty() && orgIdList2 != null && !orgIdList2.isEmpty()) {
            int len1 = orgIdList1.size(), len2 = orgIdList2.size();
            intersectOrgIds = new ArrayList<>(Math.min(len1, len2));
            HashSet<Long> tmpSet = new HashSet<>(orgIdList1);
            for (Long orgId: orgIdList2) {
                if (tmpSet.contains(orgId)) {
                    intersectOrgIds.add(orgId);
                }
            }
        }
        return intersectOrgIds;
    }

    private boolean needsFilter(LikeEmotions object) {
        // Compares references, not contents, so an edited lastInput passed in again is not
        // refiltered.
        return needsRefilter || (object != lastInput && object != filteredOutput);
    }

    public void setConversation(Conversation conversation) {
        // Reference comparison; setting the same conversation again keeps the cache.
        if (this.conversation != conversation) {
            this.conversation = conversation;
            needsRefilter = true;
        }
    }

    /**
     * Receives the refiltered result together with the conversation it was computed for.
     */
    public interface FilterResultListener {
        void onFiltered(LikeEmotions newObject, Conversation filterConversation);
    }
}
