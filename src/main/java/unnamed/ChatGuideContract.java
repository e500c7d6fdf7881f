/*
 * Pairs a view contract that supplies the activity, conversation and message listener with a
 * presenter contract that reports whether the guide card was shown.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.MessageListener;

public class ChatGuideContract {
    public interface ChatGuideViewContract extends MvpView {
        Activity getActivity();

        Conversation getConversation2();

        MessageListener getMessageListener();
    }

    public interface ChatGuidePresenterContract extends BasePresenter3 {

        boolean isGuideShown();
    }
}
