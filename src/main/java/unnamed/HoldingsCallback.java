package unnamed;

import com.melnorix.pillar.interfaces.Callback;

/**
 * The specific implement of TusHoldings Callback. It delegate its work to holder's platform.
 */
final class HoldingsCallback implements Callback<byte[]> {
    /**
     * holder for the PushMessageHandler which provide the delegation of platform.
     */
    final PushMessageHandler holder;

    /**
     * The Constructor of HoldingsCallback which provide its work delegation to it's holder, and
     * ask holder to delegate work to specific platform.
     * @param holder holder of HoldingsCallback as TusHoldings Callback and supported delegation.
     */
    HoldingsCallback(PushMessageHandler holder) {
        // The platform is read through the holder on each callback, not captured at construction.
        this.holder = holder;
    }

    /**
     * Called when a response is received.
     * @param code TusHoldings net code
     * @param result TusHoldings result
     */
    @Override
    public final void onResponse(int code, Object result) {
        // Code and result are ignored, so any response reports true.
        holder.platform.tusHoldings().onStateChanged(true);
    }

    @Override
    public final void onError(int code, String message) {
        // Code 0 or a network error code.
        boolean offLine = code == 0 || ResultCodes.isNetworkError(code);

        holder.platform.tusHoldings().onStateChanged(offLine);
    }
}
