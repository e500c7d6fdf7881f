/*
 * Base for forward tasks. Each subclass runs execute and reports its outcome only through these
 * helpers, which call the params callback.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;

public abstract class ForwardTask<Output> {

    /**
     * Looked up from Doraemon under the key "EVENTBUTLER" when each task is constructed.
     */
    protected EventButler eventButler = (EventButler) Doraemon.getArtifact("EVENTBUTLER");

    public abstract void execute(ForwardParams params);

    protected void failIncorrect(ForwardParams params) {
        fail(params, null);
    }

    /**
     * Does nothing when params or its callback is null. Otherwise it reports code "" and replaces
     * a null or empty msg with "params is incorrect".
     */
    protected void fail(ForwardParams params, String msg) {
        if (params != null && params.callback != null) {
            msg = TextUtils.isEmpty(msg) ? "params is incorrect" : msg;
            params.callback.onException("", msg);
        }
    }

    @SuppressWarnings("unchecked")
    protected void succeed(ForwardParams params, final Output forwardMessage) {
        if (params != null && params.callback != null) {
            params.callback.onSuccess(forwardMessage);
        }
    }

    protected void failWithCode(ForwardParams params, String code, String msg) {
        if (params != null && params.callback != null) {
            params.callback.onException(code, msg);
        }
    }

}
