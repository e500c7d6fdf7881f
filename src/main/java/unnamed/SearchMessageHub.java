/*
 * Lazily created shared hub that stores the latest search message and pushes it to every
 * registered callback when a new one is set. Delivery follows registration order. A callback added
 * twice is notified twice.
 */
package unnamed;

import com.alibaba.taurus.activity.ContactSearchAllActivity;

import java.util.ArrayList;

public class SearchMessageHub
{
    /**
     * Callbacks must not add or remove listeners while being notified, because the for-each
     * iterator over this list would throw.
     */
    private ArrayList<ContactSearchAllActivity.SearchCallback> listeners = new ArrayList<>();
    private String lastMessage;

    public static SearchMessageHub instance;

    public static SearchMessageHub getInstance()
    {
        if(instance == null)
            instance = new SearchMessageHub();
        return instance;
    }

    public void addListener(ContactSearchAllActivity.SearchCallback holder)
    {
        listeners.add(holder);
    }

    public void removeListener(ContactSearchAllActivity.SearchCallback holder)
    {
        // ArrayList.remove drops only the first occurrence of a duplicated callback.
        int step = listeners.indexOf(holder);
        if(step >= 0)
            listeners.remove(holder);
    }

    public void notifyListeners()
    {
        for(ContactSearchAllActivity.SearchCallback holder : listeners)
        {
            holder.onResult(lastMessage);
        }
    }

    /**
     * Listeners added later never receive an earlier message, because it is only replayed here on
     * set.
     */
    public void setMessage(String msg)
    {
        lastMessage = msg;
        notifyListeners();
    }
}
