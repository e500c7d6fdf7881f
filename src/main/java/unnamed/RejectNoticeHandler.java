package unnamed;

import android.os.Looper;

/**
 * The share filter's notices of refused intents (calls, camera, contacts, sharing...): the same
 * codes as the hooks' notices.
 */
public class RejectNoticeHandler extends MessageHandler2 {
    public RejectNoticeHandler(Looper looper) {
        super(looper);
    }
}
