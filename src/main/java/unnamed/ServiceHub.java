/*
 * Process-wide registry that hands out one implementation object per service interface. The hub
 * itself is a double-checked singleton, and each getter creates its implementation on first use
 * and caches it in a field. Most getters are synchronized on the hub instance, so two threads
 * cannot create two copies. Getter names and field names differ in several places
 * (getSpeechService returns the ShortcutService kept in uploadService), so follow the field each
 * getter actually reads before changing one.
 */
package unnamed;

import com.alibaba.android.dingtalkim.rpc.AFlowProcessApi;

/**
 * 这里统一管理 Service 的获取
 */
public class ServiceHub {

    /**
     * volatile makes the fully constructed hub visible to threads that read instance without
     * taking the lock in getInstance.
     */
    private static volatile ServiceHub instance;

    private ServiceHub() {
    }

    public static ServiceHub getInstance() {
        // The outer check skips locking once the hub exists. The inner one stops a thread that
        // waited on the lock from creating a second hub.
        if (instance == null) {
            synchronized (ServiceHub.class) {
                if (instance == null) {
                    instance = new ServiceHub();
                }
            }
        }
        return instance;
    }

    private GroupAnnounceApi chatService;

    /**
     * Lazy getters like this one create the implementation on the first call and
     * return that same object afterwards.
     */
    public synchronized GroupAnnounceApi getChatService() {
        if (chatService == null) {
            chatService = new GroupAnnounceApiImpl();
        }
        return chatService;
    }

    private GroupManageService contactService;

    public synchronized GroupManageService getContactService() {
        if (contactService == null) {
            contactService = new GroupApiImpl();
        }
        return contactService;
    }

    private LightAppMessageAck groupService;

    public synchronized LightAppMessageAck getGroupService() {
        if (groupService == null) {
            groupService = new LightAppMessageAckImpl();
        }
        return groupService;
    }

    private PublicAccountApi taskService;

    /**
     * Unlike the other getters, this one is not synchronized. It caches the object returned by
     * PublicAccountApiImpl.getInstance() rather than constructing one.
     */
    public PublicAccountApi getTaskService() {

        if (null == taskService) {
            taskService = PublicAccountApiImpl.getInstance();
        }

        return taskService;
    }

    private EncryptionKeyManager sessionService;

    public synchronized EncryptionKeyManager getSessionService() {
        if (sessionService == null) {
            sessionService = new EncryptionKeyManager();
        }
        return sessionService;
    }

    private EmotionPackageProvider settingService;

    public synchronized EmotionPackageProvider getSettingService() {
        if (settingService == null) {
            settingService = new EmotionPackageRepository();
        }
        return settingService;
    }

    private DynamicEmotionApi notifyService;

    public synchronized DynamicEmotionApi getNotifyService() {
        if (notifyService == null) {
            notifyService = new ImgResApiImpl();
        }
        return notifyService;
    }

    private MessageQueryApi searchService;

    public synchronized MessageQueryApi getSearchService() {
        if (searchService == null) {
            searchService = new ConversationMessageFetcher();
        }
        return searchService;
    }

    private ChatThemeApi reminderService;

    public synchronized ChatThemeApi getReminderService() {
        if (reminderService == null) {
            reminderService = new ChatThemeApiImpl();
        }
        return reminderService;
    }

    /**
     * Stored as the concrete O2OCheckApiImpl type but handed out as the O2OCheckApi interface.
     */
    private O2OCheckApiImpl recentService;

    public synchronized O2OCheckApi getRecentService() {
        if (recentService == null) {
            recentService = new O2OCheckApiImpl();
        }
        return recentService;
    }

    private AttractApi draftService;

    public synchronized AttractApi getDraftService() {
        if (draftService == null) {
            draftService = new AttractApiImpl();
        }
        return draftService;
    }

    /**
     * Same pattern: held as ApprovalGroupApiImpl, returned as ApprovalGroupApi.
     */
    private ApprovalGroupApiImpl moduleService;

    public synchronized ApprovalGroupApi getModuleService() {
        if (moduleService == null) {
            moduleService = new ApprovalGroupApiImpl();
        }
        return moduleService;
    }

    private AFlowProcessApi flowProcessApi;

    public synchronized AFlowProcessApi getFlowProcessApi() {
        if (flowProcessApi == null) {
            // AFlowProcessApi is served by an ApprovalAbstractApiImpl.
            flowProcessApi = new ApprovalAbstractApiImpl();
        }
        return flowProcessApi;
    }

    private GroupTopicService templateService;

    public synchronized GroupTopicService getTemplateService() {
        if (templateService == null) {
            templateService = new GroupTopicServiceImpl();
        }
        return templateService;
    }

    private GroupSettingService streamService;

    public synchronized GroupSettingService getStreamService() {
        if (streamService == null) {
            // getStreamService hands out a CustomMessageManager2 as the GroupSettingService.
            streamService = new CustomMessageManager2();
        }
        return streamService;
    }

    private ShortcutService uploadService;

    /**
     * Returns the ShortcutService stored in the uploadService field.
     */
    public synchronized ShortcutService getSpeechService() {
        if (uploadService == null) {
            uploadService = new ShortcutServiceImpl();
        }
        return uploadService;
    }

    private ChatRecommendApi speechService;

    /**
     * Returns the ChatRecommendApi stored in the speechService field.
     */
    public synchronized ChatRecommendApi getUploadService() {
        if (speechService == null) {
            speechService = new ChatRecommendApiImpl();
        }
        return speechService;
    }

    private ToolbarRemoteSource taskListService;

    public synchronized ToolbarRemoteSource getTaskListService() {
        if (taskListService == null) {
            taskListService = new ToolbarRemoteSourceImpl();
        }
        return taskListService;
    }

    private DeptGroupMemberProvider cacheService;

    public synchronized DeptGroupMemberProvider getCacheService() {
        if (cacheService == null) {
            cacheService = new DeptGroupMemberFetcher();
        }
        return cacheService;
    }

    /**
     * Nothing is cached here: each call returns whatever BotServiceImpl.getInstance() returns.
     */
    public synchronized BotManager getSyncManager() {
        return BotServiceImpl.getInstance();
    }
}
