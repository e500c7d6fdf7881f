package unnamed;

import com.melnorix.pillar.business.clearcipher.ClearCipherController.ClearCipherReceiver2;
import com.melnorix.pillar.interfaces.Callback;

/**
 * For tus abnormal result execute Callback
 */
public final class ResultCallback3 implements Callback<byte[]> {
    /**The owner of this ResultCallback.*/
    final ClearCipherReceiver2 owner;

    /**
     * This is the constructor of ResultCallback. It requires a owner as parameter.
     *
     * @param owner This parameter is needed for its field 'controller'.
     */
    public ResultCallback3(ClearCipherReceiver2 owner) {
        // owner.controller is looked up at callback time, so it reflects the owner's current
        // controller.
        this.owner = owner;
    }

    @Override
    public final void onResponse(int code, Object result) {
        // Any response reports true, whatever its code.
        owner.controller.onStateChanged(true);
    }

    @Override
    public final void onError(int code, String message) {
        // Code 0 or a network error code.
        boolean offLine = code == 0 || ResultCodes.isNetworkError(code);
        owner.controller.onStateChanged(offLine);
    }
}
