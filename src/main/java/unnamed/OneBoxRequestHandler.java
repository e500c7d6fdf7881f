/*
 * Base of a chain of responsibility: handle asks this handler's canHandle and, only when it
 * declines, passes the same presenter and conversation to the next handler. A null presenter or
 * conversation stops the chain at once.
 */
package unnamed;

import com.alibaba.wukong.im.Conversation;

public abstract class OneBoxRequestHandler {
    private OneBoxRequestHandler nextHandler;

    public void setNext(OneBoxRequestHandler next) {
        this.nextHandler = next;
    }

    public void handle(OneBoxPresenter oneBoxCenter, Conversation conversation) {
        if (oneBoxCenter == null || conversation == null) {
            return;
        }

        // canHandle always runs before forwarding and may change the presenter even when it
        // returns false.
        if (!canHandle(oneBoxCenter, conversation) && nextHandler != null) {
            nextHandler.handle(oneBoxCenter, conversation);
        }

    }

    protected abstract boolean canHandle(OneBoxPresenter oneBoxCenter, Conversation conversation);
}
