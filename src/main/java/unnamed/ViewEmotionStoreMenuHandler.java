/*
 * Menu handler that opens the emotion store page for the emotion package of a message. It uses the
 * navigator artifact and passes the package id and, if non-empty, the package name as intent
 * extras.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

public class ViewEmotionStoreMenuHandler implements ChatMenuHandler {
	@Override
	public void handle(Context context, Conversation conversation,
			Message message, long startTime,
			MenuPopupConfig chatMsgMenuContext, MenuItem2 menuObject) {
		final long pid = MessageUtils.getEmotionPackageId(message);
		
		// A package id of 0 or less is logged and no page is opened.
		if (pid <= 0) {
			TraceLogger2.logError("im", null, "[MenuViewEmotionStorePageHandler handle] pid ==0");
			return;
		}

		final String name = MessageUtils.getEmotionPackageName(message.messageContent());
		final Navigator nav =
				(Navigator) Doraemon.getArtifact("NAVIGATOR");

		nav.from(context).to("https://qr.chat.example/page/emotion", new IntentRewriter() {
			@Override
			public Intent onIntentRewrite(Intent intent) {
				// The rewriter adds extras to the intent the navigator built. An empty name is
				// skipped, so the page then gets no name extra.
				intent.putExtra("intent_key_emotion_package_id" ,pid);
				if (!TextUtils.isEmpty(name)) {
					intent.putExtra("intent_key_emotion_package_name" ,name);
				}
				return intent;
			}
		});

	}

}
