// Stand-in for the downloader library's listener (com.taobao.downloader.request.DownloadListener).
package com.taobao.downloader.request;

public interface DownloadListener {

    /** Lets the downloader go on (or not) when the network limits the download. */
    interface NetworkLimitCallback {
        void handle(boolean proceed);
    }

    void onNetworkLimit(int content, Param param, NetworkLimitCallback callback);

    void onDownloadError(String url, int errorCode, String msg);

    void onDownloadProgress(int progress);

    void onDownloadFinish(String url, String fileAbsPath);

    void onFinish(boolean isSuccess);

    void onDownloadStateChange(String url, boolean downloading);
}
