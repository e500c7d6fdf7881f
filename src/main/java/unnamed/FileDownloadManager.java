/*
 * Keeps at most one download task per URL and routes each task's start, progress, success, error
 * and cancel events to a listener registered under an activity hash code and that URL. download
 * first records the listener in a two-level map (activity hash code, then URL), then either starts
 * a new task that saves into the video directory or hands an existing task a fresh task listener.
 * Every task callback looks the listener up again when the event fires, so removeActivityListeners
 * silences an activity without stopping its downloads. A finished, failed or cancelled task drops
 * its URL entry, which lets the next download call for that URL start a new task.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.mgr.emotion.FileDownloaderTask;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FileDownloadManager {

    private static FileDownloadManager instance = null;
    /**
     * Outer key is the activity hash code, inner key the URL; a second download call for the same
     * activity and URL replaces the earlier listener.
     */
    private HashMap<Integer, HashMap<String, DataListener2<Boolean>>> listenerMap = new HashMap<Integer, HashMap<String, DataListener2<Boolean>>>();
    /**
     * Live tasks keyed by URL; an entry leaves on success, error, cancel or cancelDownload, and
     * while it is present no second task is started for that URL.
     */
    private HashMap<String, FileDownloaderTask> downloadTasks = new HashMap<String, FileDownloaderTask>();

    public static synchronized FileDownloadManager getInstance() {
        if (instance == null) {
            instance = new FileDownloadManager();
        }
        return instance;
    }

    private FileDownloadManager() {}

    /**
     * Scans every activity's inner map, so this is true if any activity still has a listener for
     * the URL.
     */
    public boolean hasListener(String url) {
        for (HashMap<String, DataListener2<Boolean>> map : listenerMap.values()) {
            if (map != null && map.containsKey(url)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Drops every listener of one activity; its running tasks continue, but their callbacks then
     * find no listener and report nothing.
     */
    public void removeActivityListeners(int activityHashCode) {
        if (listenerMap.containsKey(activityHashCode) && listenerMap.get(activityHashCode) != null) {
            listenerMap.get(activityHashCode).clear();
            listenerMap.remove(activityHashCode);
        }
    }

    public void download(final int activityHashCode,
            final String url,
            String fileName,
            Map<String, String> headerParams,
            Map<String, String> params,
            DataListener2<Boolean> listener) {

        if (listenerMap.containsKey(activityHashCode) && listenerMap.get(activityHashCode) != null) {
            HashMap<String, DataListener2<Boolean>> listenerHashMap = listenerMap.get(activityHashCode);
            listenerHashMap.put(url, listener);
        } else {
            HashMap<String, DataListener2<Boolean>> listenerHashMap = new HashMap<String, DataListener2<Boolean>>();
            listenerHashMap.put(url, listener);
            listenerMap.put(activityHashCode, listenerHashMap);
        }

        // The callbacks capture activityHashCode and url rather than the listener itself, so each
        // event reaches whichever listener is registered at the moment it fires.
        FileDownloaderTask.TaskListener taskListener = new FileDownloaderTask.TaskListener() {

            @Override
            public void onStart() {
                DataListener2<Boolean> resultListener = getListener(activityHashCode, url);
                if (resultListener != null) {
                    // The start of a download is reported as progress 0 with a null first
                    // argument.
                    resultListener.onProgress(null, 0);
                }
            }

            @Override
            public void onProgress(int current, long total) {
                DataListener2<Boolean> resultListener = getListener(activityHashCode, url);
                if (resultListener != null) {
                    resultListener.onProgress(null, current);
                }
            }

            @Override
            public void onSuccess(String path, String name) {
                DataListener2<Boolean> resultListener = getListener(activityHashCode, url);
                if (resultListener != null) {
                    resultListener.onDataReceived(true);
                }
                // The task entry is removed after the listener has been told, so a later download
                // call for this URL creates a new task.
                removeTask(url);
            }

            @Override
            public void onError(FileDownloaderTask.DownloaderError error) {
                DataListener2<Boolean> resultListener = getListener(activityHashCode, url);
                if (resultListener != null) {
                    resultListener.onException(Long.toString(error.getErrorCode()), error.getMessage());
                }
                removeTask(url);
            }

            @Override
            public void onCancel() {
                DataListener2<Boolean> resultListener = getListener(activityHashCode, url);
                if (resultListener != null) {
                    // Cancellation reaches the listener as an exception with code "1001" rather
                    // than as a result of false.
                    resultListener.onException("1001", "download cancel");
                }
                removeTask(url);
            }
        };

        // For a URL that already has a task, no second download starts; the existing task is given
        // this call's task listener through setListener.
        if (!downloadTasks.containsKey(url)) {
            FileDownloaderTask task = new FileDownloaderTask(taskListener);
            // The file is written into the video directory under the given fileName.
            task.download(url, VideoUtils.getVideoDir().getPath(), fileName, headerParams, params);
            downloadTasks.put(url, task);
        } else {
            FileDownloaderTask task = downloadTasks.get(url);
            if (task != null) {
                task.setListener(taskListener);
            }
        }
    }

    /**
     * Returns null for an empty URL or an activity with no inner map; the key loop gives the same
     * result as a direct lookup by url.
     */
    private DataListener2<Boolean> getListener(int activityHashCode, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (listenerMap.containsKey(activityHashCode) && listenerMap.get(activityHashCode) != null) {
            HashMap<String, DataListener2<Boolean>> map = listenerMap.get(activityHashCode);
            Set<Map.Entry<String, DataListener2<Boolean>>> entries = map.entrySet();
            for (Map.Entry<String, DataListener2<Boolean>> entry : entries) {
                if (url.equals(entry.getKey())) {
                    return entry.getValue();
                }
            }
        }
        return null;
    }

    /**
     * The task's own onCancel also calls removeTask, which is harmless after this removal because
     * removing a missing key changes nothing.
     */
    public void cancelDownload(String url) {
        if (downloadTasks.containsKey(url)) {
            FileDownloaderTask task = downloadTasks.get(url);
            if (task != null) {
                task.cancel();
            }
            downloadTasks.remove(url);
        }
    }

    public void removeTask(String url) {
        downloadTasks.remove(url);
    }

}
