/*
 * Declares the two halves of a chat input screen as nested interfaces. ChatView lets a presenter
 * read and change the input text, draft state, panels, cursor and translation result.
 * ChatPresenter sends text, photos, videos, emotions, entities, custom messages and forwarded
 * messages, and loads and saves drafts. Mentions travel between them as HashMap<Long, String>
 * maps, the same shape DraftModel keeps in atUids.
 */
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
 * MvpView. The names are those of the implementations: ChatInputPresenter's view, ChatSendPresenter.
 */
public interface ChatPresenterContract {

    /**
     * View side, bound to ChatPresenter through the generic parameter of MvpView.
     */
    interface ChatView extends MvpView<ChatPresenter> {

        boolean isViewActive();

        String getMessageText();

        CommentInputController getCommentController();

        ResponsePanelController getResponseController();

        void clearEditText();

        void switchToTextMode();

        void closePanels();

        void refreshInput();

        void hideFooter();

        MarkdownCacheGroup getMarkdownCache();

        void appendMessageText(SpannableString spannableString);

        void restoreIntentText();

        void insertMessageText(SpannableString spannableString);

        void hideCursor();

        void switchConversation(String cid);

        void refreshView();

        void onCleared();

        void onProfileSelected(UserProfileObject userProfileObject);

        String getDraftText();

        /**
         * The seed value is handed over unchanged alongside the list of identities to insert.
         */
        void insertAtMembers(long seed, List<UserIdentityObject> identities);

        void onMenuSelected(long seed, long msgId, String content, String identifier);

        void setTranslateResult(boolean visible, String errorMsg, String resultText, SpannableString span);

        void setDraft(boolean draftStatus);

        boolean isTranslateEnabled();

        void showError(String errorMsg, String detailMsg);

        void saveDraftAndFinish();

        void showVideoSendLimited();
    }

    /**
     * Presenter side, extending BasePresenter3; onDestroy is declared here in addition to whatever
     * BasePresenter3 requires.
     */
    interface ChatPresenter extends BasePresenter3 {

        /**
         * Sends the video recorded in the chat, described by the Bundle.
         */
        void sendRecordedVideo(Bundle bundle);

        void quickSendPhotoUrls(List<String> urls, boolean sendOrigin);

        void sendEmotion(Object object);

        ChatMessageSender getSender();

        /**
         * The mention map is passed next to the edit content, so a draft's text and its mention
         * ids are loaded together.
         */
        void loadDraft(String editContent, HashMap<Long, String> atUids, boolean clearIfNonDraft);

        void sendEntities(List<Parcelable> items, String statisticKey, String statisticSrc);

        void sendPickedVideo(boolean sendOrigin, PhotoPickResult photoPickResult);

        void saveDraft(String draft, HashMap<Long, String> atUids);

        void sendCustomMessages(List<IMInterface.SendMessageObject> messages, SpaceDo spaceDo);

        void insertAtMention(UserProfileObject userProfileObject, HashMap<Long, String> atUids);

        /**
         * Mention ids go with the text as a separate map rather than being encoded in the string.
         */
        void sendText(String text, UserProfileObject singleChatProfile, HashMap<Long, String> atUids, boolean canBurnChat, String statisticsFrom);

        void forwardMessage(long mid, String cid, String appendText);

        /**
         * Sends several picked photos at once.
         */
        void quickSendPhotos(boolean sendOrigin, List<PhotoPickResult> results);

        void onDestroy();
    }
}
