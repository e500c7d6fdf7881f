/*
 * Process-wide registry that keeps lists of listeners keyed by a UUID string. getInstance lazily
 * creates the single instance with double-checked locking, and addListener appends to the list for
 * a key, creating the list on first use.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ListenerRegistry implements Registry{
    /**listener监听类*/
    public static interface Listener {
    }
    /**
     * volatile, so a thread that passes the first null check sees a fully constructed instance.
     */
    private  static  volatile  ListenerRegistry instance;
    /**存储监听对象数组<uuid, 监听者>*/
    private Map<String, List<Listener>> listenersByUuid = new ConcurrentHashMap<>();
    /**对象锁*/
    private Object lock = new Object();

    /**
     *  采用双重锁定的方式创建单例
     * */
    public static ListenerRegistry getInstance(){
        // The outer check avoids locking once the instance exists; the inner check stops two
        // racing threads from both creating one.
        if (instance == null){
            synchronized (ListenerRegistry.class) {
                if (instance == null){
                    instance = new ListenerRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * 添加监听对象
     * */
    public void addListener(String localUUID, Listener listener) {
        // The lock makes the check-then-put atomic, so two first adds for one key share a single
        // list rather than one replacing the other. A listener added twice is stored twice.
        synchronized (lock) {
            if (listenersByUuid.containsKey(localUUID)) {
                List<Listener> listeners = listenersByUuid.get(localUUID);
                listeners.add(listener);
            } else {
                List<Listener> listeners = new ArrayList<Listener>();
                listeners.add(listener);
                listenersByUuid.put(localUUID, listeners);
            }
        }
    }

}
