package unnamed;

import com.alibaba.android.dingtalkim.base.chat.event.ModuleType;

/**
 * The chat screen's module event hub: one event handler per module.
 */
public interface ModuleEventApi {
    void registerHandler(ModuleType moduleType, TypedMarker handler);
}
