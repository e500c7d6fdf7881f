package unnamed;

/** The answer of an app-list or recommendation query: the reply JSON, or the result code when there is none. */
public interface AppListCallback {
    void onResultMessage(String json);
    void onResultCode(int code);
}
