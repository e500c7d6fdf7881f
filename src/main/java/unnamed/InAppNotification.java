/*
 * Base type for an in-app notification. Subclasses create and bind its view, while builder-set
 * fields control cancelability, an optional raw sound resource and an auto-hide delay. Group
 * identifier and key are filled lazily with defaults on first read. Equality and hashing depend
 * only on the class and the group identifier, so stacks treat two instances of one class with
 * equal identifiers as the same notification.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

public abstract class InAppNotification {

    protected String groupIdentifier;
    protected String key;
    protected boolean cancelable = false;
    /**
     * -1 means no sound, which is what hasResId tests for.
     */
    protected int resId = -1;
    /**
     * Auto-hide delay in milliseconds. Only values above zero make the controller schedule a hide.
     */
    protected long duration = -1;
    /**
     * Cached hash, where -1 means not yet computed. An identifier whose hash is itself -1 is
     * simply recomputed on each call.
     */
    private int hash = -1;

    protected InAppNotification() {
    }

    public final String getGroupIdentifier() {
        if (TextUtils.isEmpty(this.groupIdentifier)) {
            // The default is the identity hash, so instances without an explicit identifier
            // normally each form their own group.
            this.groupIdentifier = createDefaultGroupIdentifier();
        }
        return this.groupIdentifier;
    }

    public final String getKey() {
        if (TextUtils.isEmpty(this.key)) {
            // The default key is the class name, so all instances of one subclass share a key
            // unless one is set.
            this.key = createDefaultKey();
        }
        return this.key;
    }

    public final boolean isCancelable() {
        return this.cancelable;
    }

    public final int getResId() {
        return this.resId;
    }

    public final boolean hasResId() {
        return this.resId != -1;
    }

    public final long getDuration() {
        return this.duration;
    }

    // 1: activity host, 2: window host
    public int getHostType() {
        return 1;
    }

    // 1: clear everything first, 2: replace the same group, otherwise stack on top
    public int getStackMode() {
        return 3;
    }

    protected String createDefaultGroupIdentifier() {
        return String.valueOf(System.identityHashCode(this));
    }

    protected String createDefaultKey() {
        return getClass().getName();
    }

    public void onAttachHost(final NotificationHost host) {
    }

    public void onDetach() {
    }

    public abstract View createView(Context context, ViewGroup container);

    public abstract void bindView(Context context, View view, NotificationDismisser dismisser);

    @Override
    public final int hashCode() {
        if (this.hash != -1) {
            return this.hash;
        } else {
            // The identifier is read once and cached, so caching assumes the group identifier does
            // not change after first use.
            this.hash = getGroupIdentifier().hashCode();
            return this.hash;
        }
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        // Requires an exact class match rather than instanceof, so a subclass instance never
        // equals a parent-class instance.
        return obj != null && obj.getClass().equals(getClass()) ? ((InAppNotification) obj).getGroupIdentifier()
                .equals(this.getGroupIdentifier()) : false;
    }


    public abstract static class Builder<B extends InAppNotification.Builder<B, N>, N extends InAppNotification> {
        /**
         * Field initialisers run before the subclass constructor body, so build must not rely on
         * fields the subclass builder sets in its constructor.
         */
        protected N notification = build();

        protected abstract N build();


        protected B setCancelable(boolean cancelable) {
            notification.cancelable = cancelable;
            // Unchecked cast to the self type, so chained setters keep returning the concrete
            // builder type.
            return (B) this;
        }


        protected B setResId(@RawRes int resId) {
            notification.resId = resId;
            return (B) this;
        }
    }
}
