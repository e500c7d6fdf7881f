/*
 * Keeps notification views inside one container view, grouped into one FrameLayout per identifier.
 * A group is created on first add and removed once its last child goes. The map and the
 * container's children stay in step: every group in the map is attached, and count sums the
 * children across all groups.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class NotificationContainer {

    private ViewGroup container;
    private Map<String, ViewGroup> groups;

    public NotificationContainer(ViewGroup container) {
        this.container = container;
        this.groups = new HashMap<>();
    }

    public void add(Context context, String groupIdentifier, View view) {
        ViewGroup viewGroup = groups.get(groupIdentifier);
        boolean needAttachGroup = false;
        if (viewGroup == null) {
            viewGroup = createGroup(context, groupIdentifier);
            needAttachGroup = true;
        }
        // The view is added before the group is attached, so a new group enters the container
        // already holding its first child.
        viewGroup.addView(view);
        if (needAttachGroup) {
            groups.put(groupIdentifier, viewGroup);
            container.addView(viewGroup);
        }
    }

    public int count() {
        int count = 0;
        for (ViewGroup viewGroup : groups.values()) {
            count += viewGroup.getChildCount();
        }
        return count;
    }

    public void remove(String key, String groupIdentifier) {
        ViewGroup viewGroup = groups.get(groupIdentifier);
        if (viewGroup != null) {
            // Finds the child whose tag equals a NotificationKey built from the two strings in
            // this order.
            View view = viewGroup.findViewWithTag(NotificationKey.create(key, groupIdentifier));
            viewGroup.removeView(view);
            // An emptied group is dropped from both the map and the container, so count and later
            // adds start fresh.
            if (viewGroup.getChildCount() == 0) {
                groups.remove(groupIdentifier);
                container.removeView(viewGroup);
            }
        }
    }

    public void removeGroup(String groupIdentifier) {
        // remove returns the group, so one lookup both takes it out of the map and tells whether a
        // view must leave the container.
        ViewGroup viewGroup = groups.remove(groupIdentifier);
        if (viewGroup != null) {
            groups.remove(groupIdentifier);
            container.removeView(viewGroup);
        }
    }

    public void clear() {
        groups.clear();
        // The map is emptied together with the views, so no detached group is reused by a later
        // add.
        container.removeAllViews();
    }

    private ViewGroup createGroup(Context context, String groupIdentifier) {
        ViewGroup group = new FrameLayout(context);
        // The group's tag is the plain identifier string, distinct from the NotificationKey tags
        // on its children.
        group.setTag(groupIdentifier);
        return group;
    }

}
