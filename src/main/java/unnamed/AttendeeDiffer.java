package unnamed;

import com.alibaba.taurus.todo.kit.bean.TodoAttendItem;
import com.alibaba.taurus.todo.model.Attendee;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Compares two attendee lists of a meeting by account id.
 */
public class AttendeeDiffer {

    /** The attendees of current whose account id is not in base, in current's order. */
    public static List<Attendee> getAddedAttendees(List<Attendee> current, List<Attendee> base) {
        List<Attendee> added = new ArrayList<>();
        if (current == null) {
            return added;
        }
        Set<String> baseIds = new HashSet<>();
        if (base != null) {
            for (Attendee attendee : base) {
                baseIds.add(attendee.accountId);
            }
        }
        for (Attendee attendee : current) {
            if (!baseIds.contains(attendee.accountId)) {
                added.add(attendee);
            }
        }
        return added;
    }

    /** The attendee items of current whose attend id is not in base. */
    public static List<TodoAttendItem> getAdded(List<TodoAttendItem> current, List<TodoAttendItem> base) {
        List<TodoAttendItem> added = new ArrayList<>();
        if (current == null) {
            return added;
        }
        Set<String> baseIds = new HashSet<>();
        if (base != null) {
            for (TodoAttendItem item : base) {
                baseIds.add(item.getAttendId());
            }
        }
        for (TodoAttendItem item : current) {
            if (!baseIds.contains(item.getAttendId())) {
                added.add(item);
            }
        }
        return added;
    }

    /** The attendee items of base whose attend id is no longer in current. */
    public static List<TodoAttendItem> getRemoved(List<TodoAttendItem> current, List<TodoAttendItem> base) {
        return getAdded(base, current);
    }

    /** The attendees of base whose account id is no longer in current. */
    public static List<Attendee> getRemovedAttendees(List<Attendee> current, List<Attendee> base) {
        return getAddedAttendees(base, current);
    }
}
