/*
 * Supports robot message cards by reading the card fields from a message extension map and by
 * reporting the card's exposure and clicks to tracking. Exposure relies on the view tag: binding
 * stores the message on the ImageView. The tracker later accepts an exposure only while that view
 * is visible and still tagged with a message of the same id, which screens out views recycled for
 * other messages.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.wukong.im.Message;

import java.util.Map;

public class RobotMsgCardUtils {
	
	
	/**
	 * Each field is a direct lookup of the same-named key, so missing keys give null fields.
	 */
	public static CardData parseRobotCardExtension(Map<String, String> extension) {
        CardData data = new CardData();
        data.image = extension.get("image");
        data.title = extension.get("title");
        data.titleColor = extension.get("titleColor");
        data.intro1 = extension.get("intro1");
        data.intro2 = extension.get("intro2");
        data.introColor = extension.get("introColor");
        data.actionUrl = extension.get("actionUrl");
        return data;
    }

    public static void bindRobotMsgCardExposure(final ImageView imageView, final Message message) {
    	
    	if (imageView == null || message == null) {
    		return;
    	}
    	
    	imageView.setTag(message);
    	
        ExposureTracker.getInstance().track(new ExposureHandler() {

            @Nullable
            @Override
            public String getKey() {
                // 未展示 不处理
                if (imageView == null || imageView.getVisibility() != View.VISIBLE) {
                    return null;
                }

                // 已经复用消息 不处理
                Object tag = imageView.getTag();
                if (tag instanceof Message) {
                    // For example, a view rebound to a message with another id gives a null key,
                    // so no exposure is recorded for this message.
                    if (message.messageId() == ((Message) tag).messageId()) {
                        return String.valueOf(message.messageId());
                    }
                }

                return null;
            }

            @NonNull
            @Override
            public ExposureTarget onExposure(@NonNull ExposureInfo exposureExt) {
            	
            	String spmUrl = ChatTrackingUtils.buildSpmId("YOUR_SPM_ID", "RobotMsgCard");
            	
            	Map<String, String> spmExtras = null;
            	// The extras hold the conversation properties from ChatTrackingUtils plus the
            	// spm-url entry.
            	if(message!=null){
            		spmExtras = ChatTrackingUtils.buildConversationProps(message.conversation());
            		spmExtras.put("spm-url", spmUrl);
            	}
            	
                return new ExposureTarget(TextHelper.concat(new String[]{"Page_", "Chat_Detail"}), "Expose-RobotMsgCard", spmExtras);
            }
        });
    }

    public static void onRobotMsgCardClick(Message message) {
        ChatTrackingUtils.trackClick(message.conversation(), "RobotMsgCardClick");
    }
}
