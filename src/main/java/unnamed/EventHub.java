package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The observers of the user's status in the app (the conversation list keeps one while it lives).
 */
public class EventHub {

    /** An observer; it chooses what it follows. */
    public interface Observer {
    }

    private static final EventHub INSTANCE = new EventHub();

    private final List<Observer> observers = new CopyOnWriteArrayList<>();

    public static EventHub getInstance() {
        return INSTANCE;
    }

    public void register(Observer observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregister(Observer observer) {
        observers.remove(observer);
    }
}
