/*
 * Requests the display name for a user in a corp and passes the result to a NameCallback.
 * fetchNameToShow wraps this object through the event-butler artifact, bound to the activity, and
 * hands the wrapper to the name service. Results come back through onSuccess or onException and
 * are forwarded unless cancel has been called. cancel sets the flag and unbinds the wrapper.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalk.userbase.NameInterface;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;

public class NameLoader implements UnbindableCallback<CorpUser> {

    /**
     * The wrapper created on each fetch; cancel unbinds this, not the loader itself.
     */
    private UnbindableCallback<CorpUser> callback;

    private Activity activity;
    /**
     * Checked before every forward; a fetch resets it, so a cancelled loader can be used again.
     */
    private boolean cancelled = false;

    private NameCallback nameCallback;

    public static interface NameCallback {
        void onNameLoaded(CorpUser corpUser);
        void onNameFailed(String code, String reason);
    }

    public NameLoader(Activity activity, NameCallback nameEventCallback) {
        this.activity = activity;
        this.nameCallback = nameEventCallback;
    }

    @Override
    public void onSuccess(CorpUser corpUser) {
        dispatchSuccess(corpUser);
    }

    public void dispatchSuccess(CorpUser corpUser) {
        // Results that arrive after cancel, or with no NameCallback, are dropped.
        if (!cancelled && nameCallback != null) {
            nameCallback.onNameLoaded(corpUser);
        }
    }

    @Override
    public void onProgress(CorpUser corpUser, int i) {
        dispatchProgress(corpUser, i);
    }

    public void dispatchProgress(CorpUser corpUser, int i) {

    }

    @Override
    public void onException(String code, String reason) {
        // Failures follow the same cancel and null checks as successes.
        if (!cancelled && nameCallback != null) {
            nameCallback.onNameFailed(code, reason);
        }
    }

    public void fetchNameToShow(String corpId, long tnodeId, long uid, DingtalkBaseConsts.NAME_SCHEME scheme) {
        cancelled = false;
        // A new wrapper replaces any earlier one; only the latest wrapper is unbound by cancel.
        callback = ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(this, UnbindableCallback.class, activity);
        NameInterface.getInterfaceImpl().getNameToShow(corpId, tnodeId, uid, scheme, callback);
    }

    public void cancel() {
        cancelled = true;
        if (callback != null) {
            callback.unbindEventBulter();
        }
    }

    @Override
    public void unbindEventBulter() {

    }
}
