/*
 * Holds the message and character range of a text selection; clear resets it to no message and
 * 0..0.
 */
package unnamed;

import com.alibaba.wukong.im.Message;

/**
 * 消息文本长按选择 & 复制 过程中的信息
 */
public class SelectionInfo {
    public int selectionStart;
    public int selectionEnd;
    public Message message;

	public void clear() {
        message = null;
        selectionStart = 0;
        selectionEnd = 0;
    }
}
