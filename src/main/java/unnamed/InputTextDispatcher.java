/*
 * Lazily created singleton that forwards input-text requests to an InputTextSender held in a
 * package-visible field, so the delegate can be replaced within the package.
 */
package unnamed;

import java.util.Map;

public class InputTextDispatcher implements InputTextSenderApi {
    private static volatile InputTextDispatcher instance;
    InputTextSenderApi sender = new InputTextSender();

    private InputTextDispatcher() {
    }

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to other
     * threads once it is published.
     */
    public static final InputTextDispatcher getInstance() {
        if (instance == null) {
            synchronized (InputTextDispatcher.class) {
                if (instance == null) {
                    instance = new InputTextDispatcher();
                }
            }
        }
        return instance;
    }

    @Override
    public void sendInputText(String cid, String content, Map<Long, String> atUsers) {
        sender.sendInputText(cid, content, atUsers);
    }
}
