/*
 * Persists the toolbar object as a JSON file named after the current user, inside the app's files
 * directory. Both load and save run on a low-priority worker thread and report back through the
 * callback from that thread. A missing or unparsable file loads as a successful null result. An
 * unparsable file is also deleted so the next load starts clean. Only an unavailable path is
 * reported to load's callback as an exception.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.dingtalkim.base.shortcut.object.ToolbarObject;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;

import java.io.File;

public class LocalFileDataSource implements LocalDataSource {

    @Override
    public void load(final Callback<ToolbarObject> callback) {
        // Without a callback the result would have nowhere to go, so no read is started.
        if (callback == null) {
            return;
        }
        getWorkerThread().start(new Runnable() {
            @Override
            public void run() {
                ToolbarObject obj = null;
                String filePath = getFilePath();
                if (TextUtils.isEmpty(filePath)) {
                    CallbackUtils.onException(callback, "-1", "read file path null");
                } else {
                    StringBuilder sb = FileIO.readFile(filePath, "UTF-8");
                    if (sb != null) {
                        String jsonStr = sb.toString();
                        obj = JsonUtils.parseObject(jsonStr, ToolbarObject.class);
                        // Parsing failed, so the corrupt file is removed; obj stays null and the
                        // caller still gets onSuccess(null).
                        if (obj == null) {
                            try {
                                File file = new File(filePath);
                                file.delete();
                            } catch (Exception e) {
                                ImLogger.logStrings(null, "LocalFileDataSource] init null delete fail ", e.getMessage());
                            }
                        }
                    } else {
                        TraceLogger2.logError("im", null, "[LocalFileDataSource] init read from file null");
                    }
                    // Reached both when the file was missing and when parsing failed, so a null
                    // result means there is no usable saved toolbar.
                    CallbackUtils.onSuccess(callback, obj);
                }
            }
        });
    }

    @Override
    public void save(final ToolbarObject tool, final Callback<ToolbarObject> callback) {
        getWorkerThread().start(new Runnable() {
            @Override
            public void run() {
                String content;
                // A null toolbar is written as an empty JSON object, "{}", and the callback then
                // receives null.
                if (tool != null) {
                    content = JsonUtils.toJsonString(tool);
                } else {
                    JSONObject jsonObject = new JSONObject();
                    content = jsonObject.toJSONString();
                }
                String filePath = getFilePath();
                if (!TextUtils.isEmpty(filePath)) {
                    boolean ret = FileIO.writeFile(filePath, content, false);
                    if (ret) {
                        CallbackUtils.onSuccess(callback, tool);
                        return;
                    }
                }
                // Covers both an unavailable path and a failed write.
                CallbackUtils.onException(callback, "-1", "write file path fail");
            }
        });
    }

    private com.alibaba.doraemon.threadpool.Thread getWorkerThread() {
        return ToastUtils5.newThread("LocalFileDataSource", Thread.MIN_PRIORITY);
    }

    /**
     * home_shortcut_uid in the app files directory
     */
    private String getFilePath() {
        // Example: files directory /data/app/files and uid 42 give
        // /data/app/files/home_shortcut_42. The separator is added only when the directory lacks a
        // trailing one. Returns null when the files directory is unavailable.
        String dir = null;
        StringBuilder sb = new StringBuilder();
        Context context = DingtalkBase.getInstance().getApplication().getApplicationContext();
        File filesDir = context.getFilesDir();
        if (filesDir != null) {
            dir = filesDir.getAbsolutePath();
            sb.append(dir);
            if (!TextUtils.isEmpty(dir) && !dir.endsWith(File.separator)) {
                sb.append(File.separator);
            }
            sb.append("home_shortcut");
            sb.append("_");
            sb.append(DingtalkBase.getInstance().getDDContext().getCurrentUid());
            dir = sb.toString();
        } else {
            ImLogger.logDebug("LocalFileDataSource", "getFilePath null");
        }

        return dir;
    }

}
