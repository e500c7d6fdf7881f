/*
 * Contract for the message menu popup: show it for a conversation and message, dismiss it, ask
 * whether it is visible, and register a click filter and a dismiss listener.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.widget.PopupWindow;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

public interface ChatMenuPopup {

    /**
     * 显示正常的菜单
     */
    void show(@NonNull Conversation conversation, @NonNull Message message, @NonNull MenuPopupConfig chatMsgMenuContext);

    /**
     * 取消显示菜单
     */
    void dismiss();

    /**
     * 是否在显示
     */
    boolean isShowing();

    /**
     * 设置item点击事件监听
     */
    void setListener(MenuItemFilter listener);

    /**
     * 设置dismiss事件
     */
    void setOnDismissListener(PopupWindow.OnDismissListener listener);
}
