/*
 * Menu handler that saves a chat message to space storage through SpaceInterface, but only for a
 * message that is SENT or that iHaveRead reports as read. Any other message gets the
 * save-forbidden toast, and a null message does nothing.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

public class SaveToSpaceMenuHandler implements ChatMenuHandler{

	@Override
	public void handle(Context context, Conversation conversation, Message message,
			long startTime, MenuPopupConfig chatMsgMenuContext, MenuItem2 menuObject) {
		if (message != null) {
				if (message.status() == Message.MessageStatus.SENT || message.iHaveRead()) {
					ChatTrackingUtils.trackClick(conversation, "MoreCspace");
					SpaceInterface.getInterfaceImpl().saveMessage2Space(context, conversation, message, new DataListener2() {

						@Override
						public void onProgress(Object arg0, int arg1) {
						}

						// Only failures are shown. An empty error code gives a plain toast of the
						// reason, otherwise an error toast with both code and reason.
						@Override
						public void onException(String errorCode, String errorReason) {
							if(TextUtils.isEmpty(errorCode)){
								ToastUtils5.showToast(errorReason);
							}else{
								ToastUtils5.showErrorToast(errorCode, errorReason);
							}
						}

						@Override
						public void onDataReceived(Object arg0) {
						}
					});
				}else {
					ToastUtils5.showToastRes(ResourceIds.StringIds.chat_menu_space_save_forbidden);
				}
		}
		
	}

}
