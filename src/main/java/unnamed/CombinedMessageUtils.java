/*
 * Checks and unwraps messages whose attached third-party object is a CombinedMessageModel. The
 * other two methods call isCombinedMessage before casting, so a non-combined message gives false
 * or null instead of a cast failure.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.android.dingtalkim.models.CombinedMessageModel;
import com.alibaba.wukong.im.Message;

public class CombinedMessageUtils {
  /**
   * A null msg fails the instanceof check and returns false.
   */
  public static boolean isCombinedMessage(Message msg) {
    if (!(msg instanceof DingtalkMessage)) {
      return false;
    }

    return ((DingtalkMessage) msg).mThirdPartyDo instanceof CombinedMessageModel;
  }

  public static boolean containsMessage(Message combinedMsg, Message msg) {
    if (!isCombinedMessage(combinedMsg)
        || msg == null) {
      return false;
    }

    CombinedMessageModel model =
      (CombinedMessageModel) ((DingtalkMessage) combinedMsg).mThirdPartyDo;
    return model != null && model.containsMessage(msg);
  }

  /**
   * Returns null for anything isCombinedMessage rejects, including null.
   */
  public static CombinedMessageModel getCombinedModel(Message combinedMsg) {
    if (!isCombinedMessage(combinedMsg)) {
      return null;
    }

    DingtalkMessage dMsg = (DingtalkMessage) combinedMsg;
    return (CombinedMessageModel) dMsg.mThirdPartyDo;
  }
}
