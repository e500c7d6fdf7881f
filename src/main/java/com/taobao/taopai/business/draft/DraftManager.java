package com.taobao.taopai.business.draft;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.taobao.taopai.logging.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The draft box: each draft is a directory files/taopai_draft/&lt;draftId&gt; holding draft.json
 * (scene, save time, the pictures) and copies of the pictures. Lists and loads are read on a
 * worker thread and reported on the main thread; after close() nothing more is reported.
 */
public class DraftManager {

    private static final String TAG = "DraftManager";
    static final String DRAFT_FILE = "draft.json";

    public interface OnListLoadListener {
        void onListLoad(DraftManager dataSource, ArrayList<DraftDisplayInfo> list);
    }

    public interface OnLoadListener {
        void onLoad(DraftManager dataSource, DraftDisplayInfo draft, Bundle taopaiParams);
    }

    private final File root;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean closed;

    public DraftManager(Context context) {
        this.root = getDraftRoot(context);
    }

    static File getDraftRoot(Context context) {
        return new File(context.getFilesDir(), "taopai_draft");
    }

    /** All drafts, the last saved first. */
    public void loadList(final OnListLoadListener listener) {
        worker.execute(() -> {
            final ArrayList<DraftDisplayInfo> list = readAll();
            main.post(() -> {
                if (!closed) {
                    listener.onListLoad(this, list);
                }
            });
        });
    }

    /**
     * Opens a draft: the listener gets the parameters to go on with, the scene and draft id
     * under the keys the publish page reads ("biz_scene", "draftKey").
     */
    public void load(final DraftDisplayInfo draft, final OnLoadListener listener) {
        main.post(() -> {
            if (closed) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("biz_scene", draft.bizScene);
            bundle.putString("draftKey", draft.draftId);
            listener.onLoad(this, draft, bundle);
        });
    }

    public void close() {
        closed = true;
        worker.shutdown();
    }

    ArrayList<DraftDisplayInfo> readAll() {
        ArrayList<DraftDisplayInfo> list = new ArrayList<>();
        File[] dirs = root.listFiles();
        if (dirs == null) {
            return list;
        }
        for (File dir : dirs) {
            DraftDisplayInfo info = read(dir);
            if (info != null) {
                list.add(info);
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(b.time, a.time));
        return list;
    }

    static DraftDisplayInfo read(File dir) {
        File file = new File(dir, DRAFT_FILE);
        if (!file.isFile()) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(readText(file));
            DraftDisplayInfo info = new DraftDisplayInfo();
            info.draftId = dir.getName();
            info.bizScene = json.optString("bizScene", null);
            info.time = json.optLong("time");
            JSONArray photos = json.optJSONArray("photos");
            info.coverPath = photos == null || photos.length() == 0 ? null : photos.optString(0, null);
            return info;
        } catch (IOException | JSONException e) {
            Log.e(TAG, "unreadable draft " + dir, e);
            return null;
        }
    }

    /** Writes (or rewrites) a draft: its scene, the time and the pictures copied into it. */
    static void write(File dir, String bizScene, List<String> photos) throws IOException, JSONException {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        JSONArray copies = new JSONArray();
        List<File> staged = new ArrayList<>();
        for (int i = 0; i < photos.size(); i++) {
            File source = new File(photos.get(i));
            File copy = new File(dir, "photo_" + i);
            File temp = null;
            if (!source.getCanonicalPath().equals(copy.getCanonicalPath())) {
                temp = new File(dir, "photo_" + i + ".tmp");
                copyFile(source, temp);
            }
            staged.add(temp);
            copies.put(copy.getAbsolutePath());
        }
        for (int i = 0; i < staged.size(); i++) {
            File copy = new File(dir, "photo_" + i);
            if (staged.get(i) != null && !staged.get(i).renameTo(copy)) {
                throw new IOException("cannot write " + copy);
            }
        }
        for (int i = photos.size(); new File(dir, "photo_" + i).exists(); i++) {
            new File(dir, "photo_" + i).delete();
        }
        JSONObject json = new JSONObject();
        json.put("bizScene", bizScene);
        json.put("time", System.currentTimeMillis());
        json.put("photos", copies);
        try (OutputStream out = new FileOutputStream(new File(dir, DRAFT_FILE))) {
            out.write(json.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    private static String readText(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        }
    }

    private static void copyFile(File source, File target) throws IOException {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}
