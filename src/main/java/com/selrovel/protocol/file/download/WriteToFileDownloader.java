/*
 * Downloads into a new file under a root directory. The constructor resolves that directory once,
 * using the given one (created if missing) or else app storage, and marks the downloader ready
 * only if the result is a directory. Each download creates a uniquely named empty file and hands
 * it, with the FileItem, to a FileDownloadSource and a ProtocolDownloadTask. Failures along the
 * way are reported to the listener as PARAMETER_ERROR or FILE_HANDLE_ERROR.
 */
package com.selrovel.protocol.file.download;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.selrovel.protocol.android.log.TraceLogger;
import com.selrovel.protocol.file.ProtocolDownloadTask;
import com.selrovel.protocol.file.DownloadTask;
import com.selrovel.protocol.file.FileDownloadSource;
import com.selrovel.protocol.file.FileExtensionUtil;

import java.io.File;
import java.io.IOException;

public class WriteToFileDownloader extends Downloader {
    private File mRootDir;

    public WriteToFileDownloader(Context context) {
        this(context, null);
    }

    public WriteToFileDownloader(Context context, File downloadDirectory) {
        super(context);

        mRootDir = initRootDir(downloadDirectory);
    }

    /**
     * This initializer runs before the constructor body, so the true set by initRootDir during
     * construction is not overwritten. Download refuses to run while the flag is false.
     */
    private volatile boolean mInited = false;

    @Override
    public void download(String uri, DownloadListener listener) {
        if (TextUtils.isEmpty(uri)) {
            TraceLogger.i("[down] down url is empty");
            listener.onException(
                    String.valueOf(Constants.ErrorCode.PARAMETER_ERROR.code()),
                    Constants.ErrorCode.PARAMETER_ERROR.reason());
            return;
        }
        final FileItem fileItem = new FileItem(uri);
        download(fileItem, listener);
    }

    @Override
    public void download(FileItem fileItem, DownloadListener listener) {
        if (fileItem == null || TextUtils.isEmpty(fileItem.getUri())) {
            TraceLogger.i("[down] down param err");
            if (listener != null) {
                listener.onException(
                        String.valueOf(Constants.ErrorCode.PARAMETER_ERROR.code()),
                        Constants.ErrorCode.PARAMETER_ERROR.reason());
            }
        } else {
            // Both checks are needed because initRootDir returns its directory even when that is
            // not a directory, and in that case only the flag is false.
            if (mInited && mRootDir != null) {
                String url = fileItem.getUri();
                // The base name is "down" followed by the current milliseconds. The extension
                // comes from the URL, and createDownloadFile adds -1, -2 and so on when a name is
                // taken.
                String tmpFileName = "down" + System.currentTimeMillis();

                File downFile = createDownloadFile(mRootDir, tmpFileName, FileExtensionUtil.getExtension(url), 0);
                if (downFile == null) {
                    TraceLogger.i("[down] create down file err");
                    if (listener != null) {
                        listener.onException("" + Constants.ErrorCode.FILE_HANDLE_ERROR.code(), Constants.ErrorCode.FILE_HANDLE_ERROR.reason());
                    }
                } else {
                    DownloadTask task;
                    try {
                        // FileDownloadSource can throw IOException for the new file; in that case
                        // the task never starts and the empty file stays on disk.
                        task = new ProtocolDownloadTask(mContext, new FileDownloadSource(fileItem, downFile));
                    } catch (IOException e) {
                        TraceLogger.e("[down] down file unaccessible");
                        if (listener != null) {
                            listener.onException("" + Constants.ErrorCode.FILE_HANDLE_ERROR.code(), Constants.ErrorCode.FILE_HANDLE_ERROR.reason());
                        }
                        return;
                    }
                    task.setListener(listener);
                    task.start(fileItem);
                }
            } else {
                TraceLogger.i("[down] init down dir err");
                if (listener != null) {
                    listener.onException(
                            String.valueOf(Constants.ErrorCode.FILE_HANDLE_ERROR.code()),
                            Constants.ErrorCode.FILE_HANDLE_ERROR.reason());
                }
            }
        }
    }

    /**
     * Tries names until one is free. For example, down123.pdf, then down123-1.pdf, then
     * down123-2.pdf. Suffix 0 means no suffix. Returns null when createNewFile returns false or
     * throws and the name is still not taken.
     */
    private File createDownloadFile(File dir, String fileName, String ext, int i) {

        String fileFullName;
        if (i > 0) {
            fileFullName = fileName + "-" + i + "." + ext;
        } else {
            fileFullName = fileName + "." + ext;
        }
        File downFile = new File(dir, fileFullName);
        if (downFile.exists()) {
            // Recurses once for each taken name, so the depth equals the number of existing files
            // sharing this base name.
            return createDownloadFile(dir, fileName, ext, i + 1);
        } else {
            boolean result = false;
            try {
                result = downFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (result) {
                return downFile;
            } else if (downFile.exists()) {
                return createDownloadFile(dir, fileName, ext, i + 1);
            } else {
                return null;
            }
        }
    }

    /**
     * Returns the chosen directory even when it is unusable, so only mInited tells download
     * whether it can be used. The mkdirs result is ignored; a failed create shows up when
     * isDirectory returns false.
     */
    private File initRootDir(final File f) {
        File tempDir;
        if (f == null) {
            tempDir = createRootDir();
        } else {
            tempDir = f;
            if (!tempDir.exists()) {
                tempDir.mkdirs();
            }
        }

        if (tempDir != null && tempDir.isDirectory()) {
            mInited = true;
        }

        return tempDir;
    }

    private File createRootDir() {
        File dir = null;
        boolean avaiable = false;
        try {
            // External storage is used only when it is mounted, under the app-specific path ending
            // in files/download.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                avaiable = true;
            }
            if (avaiable) {
                String dirPath = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() +
                        "/Android/data/" + mContext.getPackageName() + "/files/download/";
                dir = new File(dirPath);
                // An existing directory is kept; otherwise mkdirs must succeed, or the external
                // choice is dropped.
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    dir = null;
                }
            }
        } catch (Exception e) {
            // Any exception during the external-storage steps discards that choice, so the
            // internal directory is tried next.
            e.printStackTrace();
            dir = null;
        }

        // fall back to the app's internal files directory
        if (dir == null) {
            String dirPath = mContext.getFilesDir().getPath() +
                    File.separator + "data" + File.separator + "download" + File.separator;
            dir = new File(dirPath);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                dir = null;
            }
        }
        return dir;
    }
}
