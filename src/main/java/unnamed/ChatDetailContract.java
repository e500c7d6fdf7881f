package unnamed;

import android.widget.ScrollView;

import com.alibaba.android.dingtalkim.chatlistdetail.viewmodel.ChatDetailModel;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.List;

/**
 * 聊天详情的MVP契约.
 */

public interface ChatDetailContract {

    //view
    interface View extends MvpView<Presenter> {

        //显示title
        void showTitle(String title);

        //显示消息
        void showMessages(List<ChatDetailModel> messages);

        //显示保存页面
        void showSavedFile(String savedFileUri, String fileName);

        /**
         * This is called for a null scroll view and also when a matching save-to-space, DING or
         * forward result broadcast arrives.
         */
        void showFailure();

        /** False once the screen is finishing or gone: late results are dropped then. */
        boolean isViewActive();

        /** Shown while the long picture is captured and saved. */
        void showLoading();

        void hideLoading();

    }
    
    //Presenter
    interface Presenter extends BasePresenter3 {

        //加载消息
        void loadMessages();

        //加载标题
        void loadTitle(Conversation conversation);

        //保存长图
        void captureScrollView(ScrollView scrollView);

        //注册广播
        void registerReceiver();

        //转发消息
        void forwardMessage(Conversation conversation, Message message);

        //弹DING
        void sendDing(Conversation conversation, Message message);

        //获取渲染器
        ChatMdRenderer getRenderer();
    }
}
