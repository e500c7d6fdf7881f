/*
 * Process-wide registry mapping each ModuleType to its event marker object. The lazily created
 * singleton fills the map with 25 built-in handlers when it is constructed. Afterwards,
 * registerHandler can add or replace entries from any thread, because the map is concurrent.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.chat.event.ModuleType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 模块事件的处理，按照模块场景化来处理
 */
public class ModuleEventHub implements ModuleEventApi {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * hub.
     */
    private static volatile ModuleEventHub instance = null;
    /**
     * Package-visible and keyed by module type, with one raw TypedMarker handler per type.
     */
    Map<ModuleType, TypedMarker> handlers = new ConcurrentHashMap<>();

    /**
     * Each type is registered exactly once here, so the order of these calls does not change the
     * resulting map.
     */
    private ModuleEventHub() {
        registerHandler(ModuleType.IMAGE, new ImageEventHandler());
        registerHandler(ModuleType.MESSAGE_ACTION, new MessageActionEventHandler());
        registerHandler(ModuleType.REDPACKETS, new RedPacketsEventHandler());
        registerHandler(ModuleType.CMAIL, new CmailEventHandler());
        registerHandler(ModuleType.NAMECARD, new NameCardEventHandler());
        registerHandler(ModuleType.SPACE, new SpaceEventHandler());
        registerHandler(ModuleType.OA, new OAEventHandler());
        registerHandler(ModuleType.GEO, new GeoEventHandler());
        registerHandler(ModuleType.MINIAPP, new MiniAppEventHandler());
        registerHandler(ModuleType.LIVE, new LiveEventHandler());
        registerHandler(ModuleType.MEMBER, new MemberEventHandler());
        registerHandler(ModuleType.COMMON, new CommonEventHandler());
        registerHandler(ModuleType.MICRO_APP, new MicroAppEventHandler());
        registerHandler(ModuleType.PHONE, new PhoneEventHandler());
        registerHandler(ModuleType.DING, new DingEventHandler());
        registerHandler(ModuleType.TASK, new TaskEventHandler());
        registerHandler(ModuleType.MEETING, new MeetingEventHandler());
        registerHandler(ModuleType.VIDEO, new VideoEventHandler());
        registerHandler(ModuleType.FAVORITE, new FavoriteEventHandler());
        registerHandler(ModuleType.ACTIVITY, new ActivityEventHandler());
        registerHandler(ModuleType.AUDIO, new AudioEventHandler());
        registerHandler(ModuleType.FILE, new FileEventHandler());
        registerHandler(ModuleType.SEARCH, new SearchEventHandler());
        registerHandler(ModuleType.CONVERSATION, new ConversationEventHandler());
        registerHandler(ModuleType.ROBOT, new RobotEventHandler());
    }

    public static ModuleEventHub getInstance() {
        if (instance == null) {
            synchronized (ModuleEventHub.class) {
                if (instance == null) {
                    instance = new ModuleEventHub();
                }
            }
        }
        return instance;
    }

    /**
     * 注册模块对应的事件处理器
     * @param moduleType 模块类型
     * @param handler 具体的处理器
     */
    public void registerHandler(ModuleType moduleType,TypedMarker handler) {
        // Null types are ignored, and a repeated type replaces the earlier handler. A null handler
        // for a real type makes ConcurrentHashMap.put throw NullPointerException.
        if (moduleType != null) {
            handlers.put(moduleType, handler);
        }
    }
}
