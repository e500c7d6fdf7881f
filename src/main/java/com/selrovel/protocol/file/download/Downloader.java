/*
 * Starts downloads by wrapping a FileItem in an ItemDownloadSource and handing it to a
 * ProtocolDownloadTask, which reports back through DownloadListener. The String overload builds a
 * FileItem and delegates. The FileItem overloads report PARAMETER_ERROR on a null item or an empty
 * URI, and otherwise create the task, set its listener and start it. Controller lets a caller
 * cancel a download through a connection that has been set on it.
 */
package com.selrovel.protocol.file.download;

import android.content.Context;
import android.text.TextUtils;

import com.selrovel.protocol.android.log.TraceLogger;
import com.selrovel.protocol.connection.LWPConnection;
import com.selrovel.protocol.file.ProtocolDownloadTask;
import com.selrovel.protocol.file.ItemDownloadSource;
import com.selrovel.protocol.file.DownloadTask;

public class Downloader {
    public static class Controller {
        private boolean mCanceled;
        private LWPConnection mConnection;

        /**
         * Synchronized with setConnection, so a cancel and a connection change cannot interleave.
         * The connection is cancelled, released and cleared, and later calls do nothing once the
         * flag is set.
         */
        public final synchronized void cancel() {
            if (!mCanceled) {
                TraceLogger.i("[down] down cancel "+mConnection);
                if(mConnection!=null) {
                    mConnection.cancel();
                    mConnection.release();
                    mConnection=null;
                }
                mCanceled = true;
            }
        }

        public final synchronized boolean isCanceled(){
            return mCanceled;
        }

        public Controller(){
            mCanceled=false;
        }

        public final synchronized void setConnection(LWPConnection connection){
            mConnection=connection;
        }
    }

    protected Context mContext;

    public Downloader(Context context) {
        // Keeping only the application context means the downloader does not hold on to a caller's
        // Activity.
        mContext = context.getApplicationContext();
    }

    public void download(String uri, DownloadListener listener) {
        if (TextUtils.isEmpty(uri)) {
            TraceLogger.i("[down] down url is empty");
            listener.onException(
                    String.valueOf(Constants.ErrorCode.PARAMETER_ERROR.code()),
                    Constants.ErrorCode.PARAMETER_ERROR.reason());
            return ;
        }
        // Start and end keep their defaults of 0 and -1.
        final FileItem fileItem = new FileItem(uri);
        download(fileItem,listener);
    }

    public void download(FileItem fileItem, DownloadListener listener) {
        if (fileItem == null || TextUtils.isEmpty(fileItem.getUri())) {
            TraceLogger.i("[down] down param err");
            if (listener != null) {
                listener.onException(
                        String.valueOf(Constants.ErrorCode.PARAMETER_ERROR.code()),
                        Constants.ErrorCode.PARAMETER_ERROR.reason());
            }
        } else {
            DownloadTask task = new ProtocolDownloadTask(mContext, new ItemDownloadSource(fileItem));
            task.setListener(listener);
            task.start(fileItem);
        }
    }

    /**
     * Works like the two-argument overload, except that the controller is passed to the task so
     * the caller can cancel it.
     */
    public void download(FileItem fileItem, DownloadListener listener, Controller controller) {
        if (fileItem == null || TextUtils.isEmpty(fileItem.getUri())) {
            TraceLogger.i("[down] down param err");
            if (listener != null) {
                listener.onException(
                        String.valueOf(Constants.ErrorCode.PARAMETER_ERROR.code()),
                        Constants.ErrorCode.PARAMETER_ERROR.reason());
            }
        } else {
            DownloadTask task = new ProtocolDownloadTask(mContext, new ItemDownloadSource(fileItem),controller);
            task.setListener(listener);
            task.start(fileItem);
        }
    }

    /**
     * Callbacks a task uses to report failure (an ErrorCode number as text plus its reason),
     * completion with a segment, or progress.
     */
    public static interface DownloadListener {
        public void onException(String code, String msg);

        public void onFinish(FileSegment fileSegment);

        public void onProgress(FileSegment fileSegment, int progress);
    }
}
