/*
 * Lets a hook adjust a notification builder for a given message.
 */
package unnamed;

import android.support.v4.app.NotificationCompat;

import com.alibaba.wukong.im.Message;

public interface NotificationDecorator {

	void decorate(NotificationCompat.Builder builder, Message message);

}
