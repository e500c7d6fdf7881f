/*
 * Declares the one callback that runs a chosen chat message menu item, given its activity context,
 * conversation, message, seed, config and item.
 */
package unnamed;

import android.content.Context;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

//统一 MenuHandler 接口
public interface ChatMenuHandler {
  public void handle(
      Context context, Conversation conversation, Message message, long menuSeed,
      MenuPopupConfig chatMsgMenuContext, MenuItem2 menu);
}
