package unnamed;

import com.alibaba.wukong.im.Conversation;

/**
 * Contract between the conversation settings screen and the presenter that loads its
 * conversation (ConversationSettingPresenter). The group switches themselves go through
 * ConversationSettingContract2.
 */
public class ConversationSettingContract {

    public interface View {
        void showLoading();

        void dismissLoading();

        /** False once the screen is gone; a late answer is then dropped. */
        boolean isValid();

        void showError(String code, String reason);

        void onLoadFailed(String code, String reason);

        void onConversationLoaded(Conversation conversation, boolean fromServer);

        void setPresenter(Presenter presenter);
    }

    public interface Presenter {
        void loadConversation(String cid);
    }
}
