/*
 * Process-wide singleton that keeps four string-keyed maps (single-select view models,
 * multi-select view models, event processors and event handlers), so that components in different
 * screens can reach the same objects through a shared key. A caller builds a key with one of the
 * create*Key methods, puts its object under that key and passes the key on, for example as the
 * intent extra that ContactStaffSearchView reads. The receiver then looks the object up with the
 * matching get method. Entries stay in the static instance until they are removed, so an owner
 * must remove its key when it is done or the object stays referenced.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.dinggov.ui.components.events.EventProcessor;
import com.alibaba.dinggov.ui.components.events.IEventHandler;
import com.alibaba.taurus.contactselect.viewmodel.ContactSelectModeMultiViewModel;
import com.alibaba.taurus.contactselect.viewmodel.ContactSelectViewModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 组件通过 key 从该注册器获取对应的 ViewModel 及事件处理器
 */

public class ContactSelectRegistry {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares these maps.
     */
    private static ContactSelectRegistry instance = new ContactSelectRegistry();
    /**
     * Plain HashMaps with initial capacity 4: a put under an existing key replaces the old value,
     * a get on a missing key returns null, and a remove of a missing key does nothing.
     */
    private Map<String, ContactSelectViewModel> contactSelectViewModels = new HashMap<>(4);
    private Map<String, ContactSelectModeMultiViewModel> multiSelectViewModels = new HashMap<>(4);
    private Map<String, EventProcessor> eventProcessors = new HashMap<>(4);
    private Map<String, IEventHandler> eventHandlers = new HashMap<>(4);

    private ContactSelectRegistry() {
    }

    public static ContactSelectRegistry getInstance() {
        return instance;
    }

    public void putContactSelectViewModel(String key, ContactSelectViewModel viewModel) {
        contactSelectViewModels.put(key, viewModel);
    }

    public void putMultiSelectViewModel(String key, ContactSelectModeMultiViewModel contactSelectModeMultiViewModel) {
        multiSelectViewModels.put(key, contactSelectModeMultiViewModel);
    }

    public void removeContactSelectViewModel(String key) {
        contactSelectViewModels.remove(key);
    }

    public ContactSelectViewModel getContactSelectViewModel(String key) {
        return contactSelectViewModels.get(key);
    }

    /**
     * Builds the key from the activity's simple class name, "#" and the current millisecond clock,
     * e.g. "SearchActivity#" followed by that millisecond count; createMultiSelectKey and
     * createEventProcessorKey build keys the same way.
     */
    public String createViewModelKey(Activity activity) {
        return activity.getClass().getSimpleName() + "#" + System.currentTimeMillis();
    }

    public void putEventProcessor(String key, EventProcessor eventProcessor) {
        eventProcessors.put(key, eventProcessor);
    }

    public void removeEventProcessor(String key) {
        eventProcessors.remove(key);
    }

    public String createMultiSelectKey(Activity activity) {
        return activity.getClass().getSimpleName() + "#" + System.currentTimeMillis();
    }

    /**
     * Returns null when nothing was put under this key or it has been removed.
     */
    public ContactSelectModeMultiViewModel getMultiSelectViewModel(String key) {
        return multiSelectViewModels.get(key);
    }

    /**
     * Removes the entry for the given key from the multi-select map.
     */
    public void removeContactSelectViewModelEntry(String contactSelectModeMultiViewModel) {
        multiSelectViewModels.remove(contactSelectModeMultiViewModel);
    }

    public EventProcessor getEventProcessor(String key) {
        return eventProcessors.get(key);
    }

    public IEventHandler getEventHandler(String key) {
        return eventHandlers.get(key);
    }

    public String createEventProcessorKey(Activity activity) {
        return activity.getClass().getSimpleName() + "#" + System.currentTimeMillis();
    }

    public void putEventHandler(String key, IEventHandler eventHandler) {
        eventHandlers.put(key, eventHandler);
    }

    public void removeEventHandler(String key) {
        eventHandlers.remove(key);
    }

}
