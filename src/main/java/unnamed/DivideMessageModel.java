/*
 * Pairs a message with a divide orientation and decides whether two pairs mark the same boundary.
 * Combined messages are reduced to one original message, the first for orientation 1 and the last
 * for any other value, before comparing.
 */
package unnamed;

import com.alibaba.android.dingtalkim.models.CombinedMessageModel;
import com.alibaba.wukong.im.Message;

public class DivideMessageModel {
    private Message message;
    private int divideOrientation;

    public DivideMessageModel(Message message, int divideOrientation) {
        this.message = message;
        this.divideOrientation = divideOrientation;
    }

    /**
     * Orientations must match. The pairs are then the same if they hold the same reference, or if
     * their reduced messages are the same reference or equal by equals; e.g. two different
     * combined wrappers whose first message is the same compare equal under orientation 1.
     */
    public boolean isSameDivide(DivideMessageModel model) {
        if (model != null &&                       // 异常检查
            this.divideOrientation == model.divideOrientation) { // 分割方向相同
            if (this.message == model.message) { // 引用相同
                return true;
            } else {
                // 取合并消息原始的第一条或最后一条继续进行比较
                Message firstMessage = this.message;
                Message secondMessage = model.message;
                // 尝试取分割消息，若分割失败则取原来的消息
                if (CombinedMessageUtils.isCombinedMessage(firstMessage)) {
                    firstMessage = this.getDividedMessage();
                }
                if (CombinedMessageUtils.isCombinedMessage(secondMessage)) {
                    secondMessage = model.getDividedMessage();
                }
                if (firstMessage == secondMessage) {
                    return true;
                } else if (firstMessage != null && firstMessage.equals(secondMessage)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Falls back to the stored message when no combined model is found.
     */
    private Message getDividedMessage() {
        CombinedMessageModel model = CombinedMessageUtils.getCombinedModel(this.message);
        if (model == null) {
            return this.message;
        }
        if (this.divideOrientation == 1) {
            return model.getFirstMessage();
        }
        return model.getLastMessage();
    }
}
