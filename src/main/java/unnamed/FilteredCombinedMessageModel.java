/*
 * Reports a capacity of 100 and accepts only quick-praise messages through addMessage and
 * insertMessage. Any other message is ignored without error.
 */
package unnamed;

import com.alibaba.android.dingtalkim.models.CombinedMessageModel;
import com.alibaba.wukong.im.Message;

public class FilteredCombinedMessageModel extends CombinedMessageModel {

  @Override
  public int getCapacity() {
    return 100;
  }

  @Override
  public void addMessage(Message msg) {
    if (MessageUtils.isQuickPraise(msg)) {
      super.addMessage(msg);
    }
  }

  @Override
  public void insertMessage(int index, Message msg) {
    if (MessageUtils.isQuickPraise(msg)) {
      super.insertMessage(index, msg);
    }
  }

  /**
   * Copies displayState, messages and messageIds directly, so the quick-praise filter is not run
   * again on the copied entries.
   */
  public static FilteredCombinedMessageModel copy(FilteredCombinedMessageModel model) {
    if (model == null) {
      return null;
    }

    FilteredCombinedMessageModel copy = new FilteredCombinedMessageModel();

    copy.displayState = model.displayState;

    copy.messages.addAll(model.messages);
    copy.messageIds.addAll(model.messageIds);

    return copy;
  }
}
