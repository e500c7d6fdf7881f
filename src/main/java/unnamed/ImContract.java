package unnamed;

import java.util.HashMap;

/**
 * The chat input's view and presenter: the view is told the input panel's height, a send result,
 * a draft to restore and when to reset its panels (names as ChatInputPresenter calls them).
 */
public interface ImContract {
    interface View2 extends MvpView<Presenter> {
        void updatePanelHeight(int panelHeight, int keyboardHeight);

        void resetPanels();

        void onSendResult(String messageId, int status, String errorCode, String errorMessage);

        void restoreDraft(String draft, HashMap<Long, String> atUids);
    }

    interface Presenter extends BasePresenter3 {
        void onDestroy();
    }
}
