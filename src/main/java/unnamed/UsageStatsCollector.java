package unnamed;

/**
 * Whether the user's app-usage actions are uploaded: uploadUserActions resumes the upload,
 * uploadUserActionsNow (the policy forbids keeping them) stops it.
 */
public final class UsageStatsCollector {
    private static final UsageStatsCollector INSTANCE = new UsageStatsCollector();
    private volatile boolean uploading;

    private UsageStatsCollector() {
    }

    public static UsageStatsCollector getInstance() {
        return INSTANCE;
    }

    public void uploadUserActions() {
        uploading = true;
        Logger8.info("UsageStatsCollector", "user action upload on");
    }

    public void uploadUserActionsNow() {
        uploading = false;
        Logger8.info("UsageStatsCollector", "user action upload off");
    }
}
