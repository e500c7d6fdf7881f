package com.taobao.taopai.business.module.upload;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taobao.taopai.business.bean.upload.TaskModel;
import com.taobao.taopai.business.project.VideoTagInfo;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.tracking.PublishTracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The list of videos being uploaded. A task is uploaded as soon as it is added; it leaves the
 * list once its video and cover are up, and stays as failed (to retry) otherwise. The list is
 * kept in tasks.json of the work directory: tasks read back from there were cut off and wait,
 * paused, for a retry. Listeners hear of changes on the main thread.
 */
public class TaskManager {

    private static final String TAG = "TaskManager";
    private static final String KIND_WEITAO = "weitao";
    private static final String KIND_MATERIAL = "material";

    private static File workDir;
    private static TaskManager instance;

    private final File cache;
    private final List<TaskModel> tasks = new ArrayList<>();
    private final List<TaskListener> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private int lastTaskId;

    private TaskManager(File dir) {
        this.cache = dir == null ? null : new File(dir, "tasks.json");
        load();
    }

    public static synchronized void initialize(File dir) {
        workDir = dir;
    }

    public static synchronized TaskManager get() {
        if (instance == null) {
            instance = new TaskManager(workDir);
        }
        return instance;
    }

    public synchronized List<TaskModel> getTasks() {
        return new ArrayList<>(tasks);
    }

    public synchronized int getTaskCount() {
        return tasks.size();
    }

    public void addLocalTaskForShareMain(ShareVideoInfo info, GoodsListItemModel goods, PublishTracker tracker) {
        start(add(info, KIND_WEITAO), tracker);
    }

    public void addLocalTaskForMaterial(ShareVideoInfo info, GoodsListItemModel goods, PublishTracker tracker) {
        start(add(info, KIND_MATERIAL), tracker);
    }

    public void addLocalTask(ShareVideoInfo info, GoodsListItemModel goods, ArrayList<VideoTagInfo> tagInfos) {
        start(add(info, KIND_WEITAO), null);
    }

    private TaskModel add(ShareVideoInfo info, String kind) {
        TaskModel task = new TaskModel();
        task.video = info;
        task.kind = kind;
        task.status = UploadManagerClient.STATUS_WAITING;
        synchronized (this) {
            task.taskId = ++lastTaskId;
            tasks.add(task);
        }
        syncTasksToCache();
        notifyChanged(task);
        return task;
    }

    private void start(final TaskModel task, PublishTracker tracker) {
        setStatus(task, UploadManagerClient.STATUS_UPLOADING);
        (KIND_MATERIAL.equals(task.kind)
                ? UploadObservables.forMaterialSave(this, task.video, tracker)
                : UploadObservables.forWeitao(this, task.video, tracker))
                .subscribe(info -> remove(task), e -> {
                    Log.e(TAG, "upload failed: " + task.video.mLocalVideoPath, e);
                    setStatus(task, UploadManagerClient.STATUS_FAILD);
                });
    }

    /** Uploads a failed or cut-off task again; one still uploading is left alone. */
    public void retry(TaskModel model) {
        TaskModel task = find(model.taskId);
        if (task != null && (task.status == UploadManagerClient.STATUS_FAILD
                || task.status == UploadManagerClient.STATUS_PAUSED)) {
            setStatus(task, UploadManagerClient.STATUS_RETRY);
            start(task, null);
        }
    }

    public void removeTaskById(int taskId) {
        TaskModel task = find(taskId);
        if (task != null) {
            remove(task);
        }
    }

    /** Sets the progress of the task of the video. */
    public void updateProgress(ShareVideoInfo video, int progress) {
        TaskModel changed = null;
        synchronized (this) {
            for (TaskModel task : tasks) {
                if (task.video == video) {
                    task.progress = progress;
                    changed = task;
                }
            }
        }
        if (changed != null) {
            notifyChanged(changed);
        }
    }

    public synchronized void addTaskListener(TaskListener l) {
        listeners.add(l);
    }

    public synchronized void removeTaskListener(TaskListener l) {
        listeners.remove(l);
    }

    /** Writes the list to tasks.json. */
    public void syncTasksToCache() {
        if (cache == null) {
            return;
        }
        synchronized (this) {
            String json = new Gson().toJson(tasks);
            try (Writer out = new OutputStreamWriter(new FileOutputStream(cache), StandardCharsets.UTF_8)) {
                out.write(json);
            } catch (IOException e) {
                Log.e(TAG, "task list not saved", e);
            }
        }
    }

    private void load() {
        if (cache == null || !cache.isFile()) {
            return;
        }
        try (Reader in = new InputStreamReader(new FileInputStream(cache), StandardCharsets.UTF_8)) {
            List<TaskModel> saved = new Gson().fromJson(in, new TypeToken<List<TaskModel>>() {
            }.getType());
            if (saved == null) {
                return;
            }
            for (TaskModel task : saved) {
                if (task.status != UploadManagerClient.STATUS_FAILD) {
                    task.status = UploadManagerClient.STATUS_PAUSED;
                }
                lastTaskId = Math.max(lastTaskId, task.taskId);
                tasks.add(task);
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "task list not read", e);
        }
    }

    private synchronized TaskModel find(int taskId) {
        for (TaskModel task : tasks) {
            if (task.taskId == taskId) {
                return task;
            }
        }
        return null;
    }

    private void setStatus(TaskModel task, int status) {
        synchronized (this) {
            task.status = status;
        }
        syncTasksToCache();
        notifyChanged(task);
    }

    private void remove(final TaskModel task) {
        boolean removed;
        synchronized (this) {
            removed = tasks.remove(task);
        }
        if (!removed) {
            return;
        }
        syncTasksToCache();
        main.post(() -> {
            for (TaskListener l : snapshot()) {
                l.onTaskRemoved(task);
            }
        });
    }

    private void notifyChanged(final TaskModel task) {
        main.post(() -> {
            for (TaskListener l : snapshot()) {
                l.onTaskChanged(task);
            }
        });
    }

    private synchronized List<TaskListener> snapshot() {
        return new ArrayList<>(listeners);
    }
}
