/*
 * Runs one file download through a request object taken from the artifact registry and reports its
 * progress to a TaskListener. download starts at most one DownloadThread per task. That class
 * starts no Java thread itself: it sets up the request, and its response receiver streams a
 * successful body to destDir/destFileName before calling onSuccess. cancel stops the request,
 * sends onCancel once and clears the listeners, and a cancelled flag makes later progress and
 * finish callbacks return without reporting. Failures reach the listener as a DownloaderError
 * carrying either ErrorIO or the response status code.
 */
package com.alibaba.android.dingtalkim.mgr.emotion;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.request.Request;
import com.alibaba.doraemon.request.RequestInputStream;
import com.alibaba.doraemon.request.Response;
import com.alibaba.doraemon.request.ResponseReceiver;
import com.alibaba.doraemon.utils.ByteArrayPool;
import com.alibaba.doraemon.utils.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import unnamed.TraceLogger2;

/**
 * 表情包下载工具类
 *
 */
public class FileDownloaderTask {

    private static final String TAG = FileDownloaderTask.class.getSimpleName();

    /**
     * Set by download and cleared only by cancel, so after a success or error the task still
     * refuses a new download.
     */
    private DownloadThread thread;
    private TaskListener listener;

    public interface TaskListener{
        void onStart();
        void onProgress(int progress, long length);
        void onError(DownloaderError error);
        void onSuccess(String downloadPath, String fileName);
        void onCancel();
    }

    public FileDownloaderTask(TaskListener listener) {
        this.listener = listener;
    }

    /**
     * Also rewires a running DownloadThread, so later events go to the new listener.
     */
    public void setListener(TaskListener listener) {
        this.listener = listener;
        if(thread != null){
            thread.setListener(listener);
        }
    }

    /**
     * 下载文件
     * @param url 下载地址
     * @param destPath 下载完后，文件路径
     * @param fileName 下载完后，文件名
     */
    public void download(String url, String destPath, String fileName,Map<String, String> headerParams , Map<String, String> requestParams){
        // A second call while a thread is held is only logged: the earlier download goes on and
        // the new arguments are dropped.
        if(thread == null){
            thread = new DownloadThread(url, destPath, fileName,headerParams,requestParams);
            thread.setListener(listener);
            thread.start();
        }else{
            TraceLogger2.logError("im","traceEmotion", "DownloadThread is running");
        }
    }

    /**
     * The thread is cancelled first so it can still send onCancel through its own listener field;
     * after both references are cleared, setListener no longer reaches it.
     */
    public void cancel(){
        if(thread != null){
            thread.cancel();
            thread = null;
            listener = null;
        }
    }

    /**
     * Keeps its own listener field, so its cancel can clear it without touching the task's field.
     */
    class DownloadThread {
        private TaskListener listener;

        /**
         * The last whole percent reported; a progress event fires only when the new percent is
         * greater than this.
         */
        private int progress = 0;
        /**
         * Set once by cancel and never reset; it blocks the finish and progress callbacks from
         * reporting.
         */
        private boolean cancelled = false;
        private  Request request = null ;

        private final String url;
        private final String destDir;
        private final String destFileName;

        private Map<String, String> headerParams;
        private Map<String, String> requestParams;

        public DownloadThread(final String url, final String destFolder, final String fileName,Map<String, String> headerParams , Map<String, String> requestParams) {
            this.url = url;
            this.destDir = destFolder;
            this.destFileName = fileName;

            this.headerParams = headerParams;
            this.requestParams = requestParams;
        }

        public void setListener(TaskListener listener) {
            this.listener = listener;
        }

        public void start() {

            TraceLogger2.logError("im","traceEmotion", "request start,url="+url);
            // Reset so this request reports progress from 0.
            progress = 0;
            String artifactName = null;
            // A request parameter named artifact selects which request type to take from the
            // registry; if that key is absent or the lookup returns null, the default REQUEST
            // artifact is used. The key also stays in the parameters sent with the request.
            if (requestParams != null) {
                artifactName = requestParams.get("artifact");
                if (artifactName != null) {
                    request = (Request) Doraemon.getArtifact(artifactName);
                }
            }
            if (request == null) {
                request = (Request) Doraemon.getArtifact("REQUEST");
            }
            request.setRequestUrl(url);
            request.setPerfTag(TAG);
            request.setCacheable(true);
            request.markHugeDownload();
            request.setRequestParams(requestParams);
            request.setRequestHeaders(headerParams);
            request.setResponseReceiver(new ResponseReceiver() {

                @Override
                public void onRequestFinsh(Request request, Response response) {
                    // A finish that arrives after cancel is dropped, so no onSuccess or onError
                    // follows onCancel.
                    if(cancelled){
                        TraceLogger2.logError("im","traceEmotion", "cancel");
                        return;
                    }

                    if(response.isSuccess()){

                        RequestInputStream ins = response.getResponseBody();
                        // destDir and destFileName come from EmotionDownloader.start, which has
                        // already deleted any old file at this path.
                        File desFile = new File(destDir, destFileName);
                        try {
                            TraceLogger2.logError("im","traceEmotion", "success");
                            // A failure to open the output file, or to read or write the body,
                            // reaches the catch below.
                            writeToFile(ins, desFile);
                            if(listener != null){
                                listener.onSuccess(destDir, destFileName);
                            }

                        } catch (IOException e) {
                            TraceLogger2.logError("im","traceEmotion", "exception="+e.getMessage());
                            if(listener != null){
                                listener.onError(new DownloaderError(DownloaderError.ErrorIO, e));
                            }
                        }

                    }else{
                        // The response status code becomes the DownloaderError code and the error
                        // description its cause; for example, a 404 response gives getErrorCode()
                        // 404.
                        TraceLogger2.logError("im","traceEmotion", "download err,code="+response.getStatusCode()+",reason="+response.getErrorDescription());
                        if(listener != null){
                            listener.onError(new DownloaderError(response.getStatusCode(), new Throwable(response
                                    .getErrorDescription())));
                        }
                    }
                }

                @Override
                public void onRequestStarted(Request request) {
                    TraceLogger2.logError("im","traceEmotion", "start");
                    if(listener != null){
                        listener.onStart();
                    }
                }

                @Override
                public void onProgressChange(Request request, long totalSize, long downloadSize) {
                    // Progress that arrives after cancel is ignored.
                    if(cancelled){
                        return;
                    }

                    double percent = 0;

                    // Equal sizes report 100 directly; otherwise the percent is downloaded * 100 /
                    // total, for example 3000 of 12000 bytes gives 25.0.
                    if(downloadSize == totalSize){
                        percent = 100;
                    }else{
                        percent = (downloadSize * 100.0) / totalSize;
                    }

                    // The percent is compared before being cut to an int. After 25.0 stores 25, a
                    // later 25.9 still exceeds 25 and sends 25 again, while another 25.0 sends
                    // nothing.
                    if(percent > progress){
                        progress = (int)percent;
                        if(listener != null){
                            listener.onProgress(progress, downloadSize);
                        }
                    }

                }
            });
            request.start();
        }


        public void cancel(){
            // The flag makes a repeated cancel do nothing, so onCancel is sent at most once before
            // the listener is cleared.
            if(cancelled == false){
                cancelled = true;
                if(request != null){
                    // The request is dropped after cancelling, and any finish it still delivers is
                    // stopped by the cancelled check.
                    request.cancel(true);
                    request = null;
                }

                if(listener != null){
                    listener.onCancel();
                    listener = null;
                }
            }
        }

        /**
         * If the output stream cannot be opened, the input stream is closed and the error is thrown
         * to the caller. Read and write errors are printed and thrown to the caller. The buffer and
         * both streams are always released.
         */
        private void writeToFile(InputStream ins, File destFile) throws IOException {
            OutputStream os;
            try {
                os = new FileOutputStream(destFile);
            } catch (IOException e) {
                IOUtils.close(ins);
                throw e;
            }
            byte[] buffer = null;
            try{
                // Copies in 8192-byte chunks from a pooled buffer, writing exactly the len bytes
                // each read returns, so a short last chunk is written as is.
                buffer = ByteArrayPool.getBuf(8192);
                int len = 0;
                while((len = ins.read(buffer)) != -1){
                    os.write(buffer, 0, len);
                }
            }catch (IOException ex){
                ex.printStackTrace();
                throw ex;
            }finally {
                ByteArrayPool.returnBuf(buffer);
                IOUtils.close(os);
                IOUtils.close(ins);
            }
        }
    }

    /**
     * Carries an error code and the underlying cause. The named codes cover -1 to 3, but
     * onRequestFinsh also passes raw response status codes. getAssistantErrorCode always returns
     * INVALID_ERROR_CODE (-999) here, since no constructor or method sets it.
     */
    public static class DownloaderError extends Exception {
        private static final long serialVersionUID = 1L;

        public static final int ErrorUnkown = -1;       // unknown error.
        public static final int ErrorEmptyContent = 0;
        public static final int ErrorIO = 1;
        public static final int ErrorServer = 2;
        public static final int ErrorInvalidFile = 3;

        public static final int INVALID_ERROR_CODE = -999;

        private int errorCode = ErrorUnkown;
        private int mAssistErrorCode = INVALID_ERROR_CODE;

        public DownloaderError(int errorCode, Throwable tr){
            super(tr);

            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public int getAssistantErrorCode() {
            return mAssistErrorCode;
        }
    }
}
