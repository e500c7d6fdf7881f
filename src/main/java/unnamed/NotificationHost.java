/*
 * Shared mechanics for a place that displays in-app notifications; subclasses decide where the
 * container is attached. show attaches the host when its context is gone, inflates the container
 * once and attaches it when it has no parent. It then builds and binds the notification view,
 * applies the stack mode, adds the view under a group and may play the notification's sound. Once
 * hide or clear leaves no views, the container is detached: the listener hears the host is empty,
 * and the container, notification container and sound player are dropped so the next show rebuilds
 * them.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

public abstract class NotificationHost {

    protected NotificationController controller;
    protected HostListener listener;

    /**
     * Weak, so the host does not keep an activity alive; show reattaches once the referent has
     * been collected.
     */
    protected WeakReference<? extends Context> contextRef;
    protected ViewGroup container;
    protected NotificationContainer notificationContainer;
    private SoundPlayer soundPlayer;

    public NotificationHost(NotificationController controller, HostListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    public abstract boolean isAvailable();

    protected abstract void attachHost();

    protected abstract void detachHost();

    public abstract int getHostType();

    public interface HostListener {
        void onHostEmpty(int type);
    }

    public void show(InAppNotification notification) {
        // A missing or collected context triggers attachHost, which sets contextRef for the lines
        // below.
        if (contextRef == null || contextRef.get() == null) {
            attachHost();
        }
        Context context = contextRef.get();
        // This FrameLayout only serves as the parent passed to inflation and to createView; this
        // method does not attach it.
        ViewGroup viewGroup = new FrameLayout(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        viewGroup.setLayoutParams(layoutParams);

        // prepare the container
        if (container == null) {
            container = inflateContainer(context, viewGroup);
        }
        // Also covers a container that was inflated but never attached, or whose earlier attach
        // was undone.
        if (container.getParent() == null) {
            // The super hook creates notificationContainer, so this call must come before
            // notificationContainer is used below.
            addContainerToHost(context, container);
        }

        View view = notification.createView(context, viewGroup);
        // The dismisser lets the bound view hide this notification through the controller.
        notification.bindView(context, view, NotificationDismisser.create(controller, notification));
        // The tag lets NotificationContainer.remove find this view later with findViewWithTag.
        view.setTag(NotificationKey.create(notification.getGroupIdentifier(), notification.getKey()));
        switch (notification.getStackMode()) {
            case 1:
                // Mode 1 removes every view, and mode 2 removes the group named by the key, in
                // line with what the controller did to the stack.
                notificationContainer.clear();
                break;
            case 2:
                notificationContainer.removeGroup(notification.getKey());
                break;
            default:
                break;
        }
        // Views are grouped under the notification's key.
        notificationContainer.add(context, notification.getKey(), view);
        notification.onAttachHost(this);
        // A sound plays only when the notification has a resource id and the player has not been
        // released.
        if (notification.hasResId() && soundPlayer != null && soundPlayer.isEnabled()) {
            soundPlayer.play(notification.getResId());
        }
    }

    public void hide(InAppNotification notification) {
        if (notificationContainer != null) {
            notificationContainer.remove(notification.getGroupIdentifier(), notification.getKey());
        }
        // Checked after every removal, so the last hide tears the container down.
        removeIfEmpty();
        notification.onDetach();
    }

    public void clear() {
        if (notificationContainer != null) {
            notificationContainer.clear();
            removeIfEmpty();
        }
    }

    protected void removeIfEmpty() {
        if (notificationContainer != null && notificationContainer.count() == 0) {
            // Without a live context the container cannot be detached, so it stays until a later
            // check.
            if (contextRef != null && contextRef.get() != null && container != null) {
                removeContainerFromHost(contextRef.get(), container);
            }
        }
    }

    private ViewGroup inflateContainer(Context context, ViewGroup viewGroup) {
        return (ViewGroup) LayoutInflater.from(context)
                .inflate(ResourceIds3.NotificationLayoutIds.layout_inapp_notification_containter, viewGroup, false);
    }

    @CallSuper
    protected void addContainerToHost(Context context, ViewGroup hostContainer) {
        if (notificationContainer == null) {
            notificationContainer =
                    new NotificationContainer((FrameLayout) hostContainer.findViewById(ResourceIds3.ViewIds.fl_notification_container));
        }
        // A released player reports itself disabled, so it is replaced rather than reused.
        if (soundPlayer == null || !soundPlayer.isEnabled()) {
            soundPlayer = SoundPlayer.create();
        }
    }

    @CallSuper
    protected void removeContainerFromHost(Context context, ViewGroup hostContainer) {
        // The listener runs first, so the controller clears this type's stack before the fields
        // are reset.
        listener.onHostEmpty(getHostType());
        if (notificationContainer != null) {
            notificationContainer = null;
        }
        if (container != null) {
            container = null;
        }
        if (soundPlayer != null) {
            // The player is released here and recreated by addContainerToHost on the next attach.
            soundPlayer.release();
            soundPlayer = null;
        }
    }

}
