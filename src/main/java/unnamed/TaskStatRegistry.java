package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Who follows the task figures of a single chat (its to-dos, comments, likes, replies, praise,
 * counts, mentions and reads): the chat's task tip registers its listeners for the peer it shows,
 * and clears them when it is reset or bound to another peer.
 */
public final class TaskStatRegistry {

    public interface TodoStatListener {
    }

    public interface CommentStatListener {
    }

    public interface LikeStatListener {
    }

    public interface ReplyStatListener {
    }

    public interface PraiseStatListener {
    }

    public interface CountStatListener {
    }

    public interface MentionStatListener {
    }

    public interface ReadStatListener {
    }

    private static final TaskStatRegistry INSTANCE = new TaskStatRegistry();

    private long peerId;
    private final List<Object> listeners = new ArrayList<>();

    private TaskStatRegistry() {
    }

    public static TaskStatRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(long peerId, TodoStatListener todo, CommentStatListener comment,
                                      LikeStatListener like, ReplyStatListener reply, PraiseStatListener praise,
                                      CountStatListener count, MentionStatListener mention, ReadStatListener read) {
        this.peerId = peerId;
        Collections.addAll(listeners, todo, comment, like, reply, praise, count, mention, read);
    }

    public synchronized void clear() {
        peerId = 0;
        listeners.clear();
    }
}
