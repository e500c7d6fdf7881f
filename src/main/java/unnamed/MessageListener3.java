/*
 * Send-result callback: one method for a sent message, one for an integer error code with text.
 */
package unnamed;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.XPNInfo;

public interface MessageListener3 {
    void onMessageSent(Message message, XPNInfo xpninfo, boolean bflag);

    void onError(int i, String s);
}
