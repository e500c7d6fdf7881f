package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

/**
 * Loads the conversation of the settings screen from the IM service and hands it to the view.
 * The activity is the screen the view stands for.
 */
public class ConversationSettingPresenter implements ConversationSettingContract.Presenter {

    private final ConversationSettingContract.View view;

    public ConversationSettingPresenter(Activity activity, ConversationSettingContract.View view) {
        this.view = view;
        view.setPresenter(this);
    }

    /** An empty cid fails the load at once. */
    @Override
    public void loadConversation(String cid) {
        if (TextUtils.isEmpty(cid)) {
            view.onLoadFailed("-1", "conversation id is empty");
            return;
        }
        view.showLoading();
        IMEngine.getIMService(ConversationService.class).getConversation(new Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                if (!view.isValid()) {
                    return;
                }
                view.dismissLoading();
                view.onConversationLoaded(conversation, true);
            }

            @Override
            public void onException(String code, String reason) {
                if (!view.isValid()) {
                    return;
                }
                view.dismissLoading();
                view.onLoadFailed(code, reason);
            }

            @Override
            public void onProgress(Conversation data, int progress) {
            }
        }, cid);
    }
}
