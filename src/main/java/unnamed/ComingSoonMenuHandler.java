/*
 * Menu handler that ignores the conversation, message and menu data it is given and only shows a
 * short coming-soon toast on the passed context.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

public class ComingSoonMenuHandler implements ChatMenuHandler{

	@Override
	public void handle(Context context, Conversation conversation, Message message,
			long startTime, MenuPopupConfig chatMsgMenuContext, MenuItem2 menuObject) {
		Toast.makeText(context, ResourceIds.StringIds.coming_soon, Toast.LENGTH_SHORT).show();		
	}

}
