package unnamed;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.SpannableString;

import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.laiwang.photokit.picker.PhotoPickResult;

import java.util.HashMap;
import java.util.List;

/**
 * Contract between the chat screen view and its presenter; the view takes its presenter through
 * MvpView.
 */
public interface ChatPresenterContract {

    /**
     * View side of the chat screen. The presenter drives it through these calls.
     */
    interface ChatView extends MvpView<ChatPresenter> {

        boolean isActive();

        String getCurrentText();

        CommentInputController getCommentInputController();

        ResponsePanelController getResponsePanelController();

        void clearContent();

        void showPanel();

        void closePanel();

        void refreshContent();

        void dismissPanel();

        MarkdownCacheGroup getMarkdownCacheGroup();

        void showSecondaryText(SpannableString spannableString);

        void reloadContent();

        void showPrimaryText(SpannableString spannableString);

        void hidePanel();

        void showMessage(String text);

        void updateContent();

        void resetState();

        void showUserProfile(UserProfileObject userProfileObject);

        String getExtraText();

        void showIdentities(long id, List<UserIdentityObject> identities);

        void showInfo(long firstId, long secondId, String first, String second);

        void showBanner(boolean visible, String title, String subtitle, SpannableString content);

        void updateState(boolean enabled);
    }

    /**
     * Presenter side of the chat screen, built on BasePresenter3.
     */
    interface ChatPresenter extends BasePresenter3 {

        /**
         * Sets up the presenter from the Bundle passed in.
         */
        void init(Bundle bundle);

        void submitTexts(List<String> values, boolean flag);

        void onEvent(Object event);

        ChatMessageSender getMessageSender();

        /**
         * atUids is keyed by Long id, in the same map type that drafts store under "at_uids".
         */
        void sendTextWithOption(String text, HashMap<Long, String> atUids, boolean option);

        void sendParcelables(List<Parcelable> items, String first, String second);

        void onPhotoPicked(boolean flag, PhotoPickResult photoPickResult);

        void sendText(String text, HashMap<Long, String> atUids);

        /**
         * Sends every message in the list together with the given SpaceDo.
         */
        void sendSpaceMessages(List<IMInterface.SendMessageObject> messages, SpaceDo spaceDo);

        void mentionUser(UserProfileObject userProfileObject, HashMap<Long, String> atUids);

        void sendTextWithProfile(String text, UserProfileObject userProfileObject, HashMap<Long, String> atUids, boolean flag, String extra);

        void submitWithId(long id, String first, String second);

        /**
         * List form of onPhotoPicked, taking several pick results at once.
         */
        void onPhotosPicked(boolean flag, List<PhotoPickResult> results);
    }
}
