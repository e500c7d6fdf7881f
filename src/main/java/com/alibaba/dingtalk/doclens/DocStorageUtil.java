/*
 * Hands out timestamped file paths in a scratch folder under the app cache directory, and deletes
 * entries there that are older than one day. getDocFile and cleanOldFiles share the static
 * docDirPath, lastTime and sameTimeCount under the class lock. The folder path is resolved lazily
 * by ensureDocDir, and cleanOldFiles clears it so the next call resolves it again and recreates
 * the folder.
 */
package com.alibaba.dingtalk.doclens;

import android.content.Context;

import com.alibaba.doraemon.Doraemon;

import java.io.File;
import java.text.SimpleDateFormat;

import unnamed.FileUtils4;
import unnamed.ChatTextUtils;
import unnamed.ImLog;

/**
 * 图片存储类
 *
 */
public class DocStorageUtil {
    /**
     * SimpleDateFormat is not thread-safe and is used only inside the synchronized getDocFile.
     * Names have one-second resolution plus the zone offset, and a counter for repeats within one second.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMddHHmmssZ");
    /**
     * Timestamp of the previous getDocFile call. Together with sameTimeCount it keeps names apart
     * within one second: three calls in the same second T give T, T_1 and T_2 before their
     * suffixes.
     */
    private static String lastTime;
    private static int sameTimeCount;
    /**
     * Null until ensureDocDir runs, and set back to null by cleanOldFiles; it stays null if the
     * cache directory is missing.
     */
    private static String docDirPath;

    /**
     * Picks the name suffix in getDocFile: _i.png, _d.png or _p.pdf.
     */
    public static enum SaveFileType {
        SOURCE_IMAGE,
        CORRECT_DOC,
        PDF
    }

    /**
     * 获取新的存储文件
     *
     * @param type 文件类型
     * @return 存储文件的File对象
     */
    public synchronized static File getDocFile(SaveFileType type) {
        if (docDirPath == null) {
            ensureDocDir();
        }

        String time = dateFormat.format(System.currentTimeMillis());
        // The counter resets to 0 when the second changes and climbs with each further call inside
        // it; it is shared by all three file types.
        sameTimeCount = time.equals(lastTime) ? sameTimeCount + 1 : 0;
        lastTime = time;
        if (sameTimeCount > 0) {
            time = time + "_" + sameTimeCount;
        }
        String suffix = "";
        switch (type) {
            case SOURCE_IMAGE:
                suffix = "_i.png";
                break;
            case CORRECT_DOC:
                suffix = "_d.png";
                break;
            case PDF:
                suffix = "_p.pdf";
                break;
        }

        String filePath = ChatTextUtils.concat(docDirPath, "/", time, suffix);
        return new File(filePath);
    }

    /**
     * 删除超过1天的过期文件
     */
    public synchronized static void cleanOldFiles() {
        if (docDirPath == null) {
            ensureDocDir();
        }
        File dir = new File(docDirPath);
        if (dir.exists() && dir.isDirectory()) {
            // That is 86,400,000 ms. An entry is deleted when it was last modified longer ago than
            // this, and a failed delete is ignored.
            long dayTime = 1 * 24 * 60 * 60 * 1000;
            long curTime = System.currentTimeMillis();
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (curTime - files[i].lastModified() > dayTime) {
                    files[i].delete();
                }
            }
            // Forces the next getDocFile or cleanOldFiles call to run ensureDocDir again, which
            // recreates the folder if it has gone.
            docDirPath = null;
        }
    }

    private synchronized static void ensureDocDir() {
        Context context = Doraemon.getContext();
        File cacheDir = FileUtils4.getCacheDir(context);
        if (cacheDir == null || !cacheDir.exists()) {
            return;
        }

        docDirPath = ChatTextUtils.concat(cacheDir.getPath(), "/", "doclens_temp");
        File docDir = new File(docDirPath);
        // A failed mkdir is only logged; docDirPath stays set, so callers still get paths inside
        // the folder.
        if (!docDir.exists() && !(docDir.mkdir())) {
            ImLog.logIm("DocStorageUtil", "create doc scan fold fail");
        }
    }
}
