/*
 * Keeps the upload URL, starting from a built-in default and replacing it whenever a non-empty
 * host is found. The constructor tries three configuration sources in order, and each later
 * non-empty value wins. It then registers for changes to the same key, so onConfigChanged keeps
 * the URL current. Any error during setup keeps whatever URL had been set by then.
 */
package unnamed;

import android.text.TextUtils;

class UploadUrlManager implements ConfigCenter.ConfigChangeListener {
    private static UploadUrlManager instance = null;
    private String uploadUrl = "http://203.0.113.10/upload";

    private UploadUrlManager() {
        try {
            setHost(ConfigReader.readString(UtVariables.getInstance().getContext(), "utanalytics_https_host"));
            setHost(ConfigSource2.readString(UtVariables.getInstance().getContext(), "utanalytics_https_host"));

            setHost(ConfigCenter.getInstance().getConfig("utanalytics_https_host"));
            ConfigCenter.getInstance().registerListener("utanalytics_https_host", this);
        } catch (Throwable localThrowable) {
            // Keep the default upload URL
        }
    }

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    static synchronized UploadUrlManager getInstance() {
        if (instance == null) {
            instance = new UploadUrlManager();
        }
        return instance;
    }

    @Override
    public void onConfigChanged(String arg0, String arg1) {
        setHost(arg1);
    }

    String getUploadUrl() {
        // Logs the current URL on every read.
        ErrorLogger.log("HttpsHostPort", "HttpsUrl",
                UploadUrlManager.this.uploadUrl);
        return this.uploadUrl;
    }

    private void setHost(String host) {

        if (!TextUtils.isEmpty(host))
            this.uploadUrl = ("https://" + host + "/upload");
    }
}
