/*
 * Carries the recipient models that bindRecipients sorts and indexes.
 */
package unnamed;

import com.alibaba.taurus.im.ding.components.crateding.model.DingMessageRecipientModel;

import java.util.ArrayList;

public class DingSelectReceiverVO {
    public ArrayList<DingMessageRecipientModel> recipients;
}
