/*
 * Links handlers into a chain through setNext; dispatch passes a message along the chain to the
 * first handler whose priority equals the message's priority.
 */
package unnamed;

import android.content.Context;

/**
 * description:Knox message handler
 */
public abstract class MessageHandler {
    public static final String tag = MessageHandler.class.getSimpleName();
    /**
     * Fixed at construction and compared with KnoxMessage.getPriority during dispatch.
     */
    private int priority = 0;
    /**
     * A null next marks the end of the chain; the links must not form a cycle, or a message that
     * matches no handler would loop forever.
     */
    private MessageHandler next;

    public MessageHandler(int priority) {
        this.priority = priority;
    }

    /**
     * The walk starts at this handler, not at a head, so handlers linked before it are never
     * visited. Example: in a chain with priorities 2 then 3, a message of priority 3 skips the
     * first handler and is handled by the second, while a message of priority 1 reaches a null
     * next and is dropped silently. Only the first match handles the message.
     */
    public final void dispatch(final Context context, KnoxMessage message) {
        MessageHandler headHandler = this;
        while (message.getPriority() != headHandler.priority) {
            if (headHandler.next == null) {
                return;
            } else {
                headHandler = headHandler.next;
            }
        }
        headHandler.handleMessage(context, message);
    }

    /**
     * setNext
     *
     * @param nextHandler handler
     */
    public void setNext(MessageHandler nextHandler) {
        next = nextHandler;
    }

    /**
     * 处理该KnoxMessage
     *
     * @param context context
     * @param mMsg    mMsg
     */
    protected abstract void handleMessage(Context context, KnoxMessage mMsg);
}
