/*
 * Downloads, decrypts and opens a chat document in the document viewer. release() either opens a
 * local path at once or calls the host's downloadAndDecrypt. A progress dialog appears only if the
 * download outlasts one second, and DownloadProgressHandler turns callback messages into bar
 * updates, a decrypting dialog and dismissal. The callback and the dialog share downloadCancelled
 * and progressHandler, and the file opens only if the user has not cancelled and the host activity
 * is still in front.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.base.plugins.ChatLocalFilePreviewPlugin;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.taurus.docinterface.Document;
import com.alibaba.wukong.Callback;

import java.lang.ref.WeakReference;

/**
 * 说明：聊天中文档文件的下载、解密与预览
 */
public class ChatDocumentPreviewPlugin implements ChatLocalFilePreviewPlugin {

    /**
     * Null until the progress dialog is shown; the callback uses that to choose between messaging
     * the dialog and showing a plain toast.
     */
    private DownloadProgressHandler progressHandler;
    private ChatLocalFilePreviewPlugin.PreviewParams host;
    /**
     * Written by the dialog's cancel button and read in the download callback; cleared at the
     * start of each run.
     */
    private volatile boolean downloadCancelled;
    private static long lastClickTime = 0;
    private AlertDialog progressDialog;

    @Override
    public void release() {
        // A call within 500 ms of the last one only refreshes the static timestamp, so calls at 0,
        // 300 and 600 ms open the file once, because each refresh pushes the window forward.
        long elapsedRealtime = SystemClock.elapsedRealtime() - lastClickTime;
        if (elapsedRealtime < 500) {
            lastClickTime = SystemClock.elapsedRealtime();
        } else {
            lastClickTime = SystemClock.elapsedRealtime();
            downloadCancelled = false;
            progressHandler = null;
            if (!FileUtils3.isWebUrl(host.getFileId())) {
                openLocalFile(host.getFileId());
            } else {
                // 下载较慢时才显示进度对话框
                final Runnable showDownloadProgressRunnable = ()  -> {
                    showProgressDialog();
                };

                // Posted before downloading starts, so a download that ends within a second
                // removes it before any dialog shows.
                TaskExecutor.getMainHandler()
                        .postDelayed(showDownloadProgressRunnable, 1000);

                host.getDownloadService().downloadAndDecrypt(host.getFileId(), host.getFileName(), new Callback<String>() {
                    @Override
                    public void onSuccess(String key) {
                        handleSuccess(key);
                    }

                    @Override
                    public void onException(String code, String reason) {
                        LogUtil.logError("DOCUMENT", "ChatDocumentPreview", "downloadAndDecrypt failed, errorCode:" + code + ", errorMsg:" + reason);
                        TaskExecutor.getMainHandler().removeCallbacks(showDownloadProgressRunnable);
                        // The handler exists only if the dialog was shown; arg1 -1 makes it
                        // dismiss the dialog and toast the failure itself, otherwise the toast is
                        // shown here.
                        if (progressHandler != null) {
                            Message message = Message.obtain(progressHandler, -1);
                            message.arg1 = -1;
                            progressHandler.sendMessage(message);
                        } else {
                            CustomToast.showToast(AppRuntime.getApplication(), AppRuntime.getApplication().getString(AppResources5.StringRes2.file_download_failed));
                        }
                    }

                    @Override
                    public void onProgress(String df, int percent) {
                        handleProgress(df, percent);
                    }

                    public void handleSuccess(String filePath) {
                        TaskExecutor.getMainHandler().removeCallbacks(showDownloadProgressRunnable);
                        if (progressHandler != null) {
                            Message message = Message.obtain(progressHandler, 100);
                            message.arg1 = 100;
                            progressHandler.sendMessage(message);
                        }
                        // After a cancel the dialogs are still closed, but the file is not opened.
                        if (!downloadCancelled) {
                            openLocalFile(filePath);
                        }
                    }

                    public void handleProgress(String df, int progress) {
                        // Message.obtain(handler, what) leaves arg1 at 0, so the handler reads
                        // this as a progress percentage in what.
                        if (progressHandler != null && !downloadCancelled) {
                            progressHandler.sendMessage(Message.obtain(progressHandler, progress));
                        }
                    }
                });
            }
        }
    }

    public void setHost(ChatLocalFilePreviewPlugin.PreviewParams host) {
        this.host = host;
    }

    private void showProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(host.getActivity());
        builder.setTitle(host.getFileName())
        .setView(AppResources5.LayoutRes2.document_download_progress_bar)
        .setCancelable(false)
        .setNegativeButton(AppResources5.StringRes2.cancel, (dialog, which) -> {
            // Nothing here stops the download; the flag only stops progress updates and the final
            // open.
            dialog.dismiss();
            downloadCancelled = true;
        });
        progressDialog = builder.create();
        progressDialog.show();

        // Created after show() so its findViewById calls can reach the progress bar and text
        // inside the shown dialog.
        progressHandler = new DownloadProgressHandler(progressDialog);
    }

    private void openLocalFile(String path) {
        // A download that finishes after the user has left this screen therefore opens nothing.
        if (!isHostActive()) {
            return;
        }

        if (isSupportedDocument(path)) {
            Document document = new Document();
            document.filePath = path;
            // The type is the lower-cased text after the last dot, e.g. "/a/Report.DOCX" gives
            // "docx".
            document.type = path.substring(path.lastIndexOf(".") + 1).toLowerCase();
            GovDocManager.getInstance().getService().open(host.getActivity(), document);
        } else {
            LogUtil.logError("DOCUMENT", "ChatDocumentPreview", "navToPreviewLocalFile: file is not support temporarily, path is:" + path);
            CustomToast.showToast(host.getActivity(), host.getActivity().getString(AppResources5.StringRes2.not_support_file_type_alert));
        }
    }

    /**
     * Compares the component names of the host activity and the activity AppStateTracker reports
     * as current; both must be non-null.
     */
    private boolean isHostActive() {
        return host.getActivity() != null && AppStateTracker.getInstance().getCurrentActivity().get() != null
                && this.host.getActivity().getComponentName().equals(((Activity) AppStateTracker.getInstance().getCurrentActivity().get()).getComponentName());
    }

    /**
     * Matches on extension only, case-insensitively, against pdf, xls, xlsx, doc, docx, ppt, pptx
     * and wps; an empty or null path fails, and a path with no dot is compared whole.
     */
    private static boolean isSupportedDocument(String path) {
        boolean isSupported = false;
        if (!TextUtils.isEmpty(path)) {
            String type = path.substring(path.lastIndexOf(".") + 1).toLowerCase();
            if ("pdf".equals(type)
                    || "xls".equals(type)
                    || "xlsx".equals(type)
                    || "doc".equals(type)
                    || "docx".equals(type)
                    || "ppt".equals(type)
                    || "pptx".equals(type)
                    || "wps".equals(type)) {
                isSupported = true;
            }
        }
        return isSupported;
    }

    /**
     * Handler() binds to the creating thread's Looper, here the main thread via the delayed
     * runnable; messages are read by arg1: -1 is failure, 100 is success, anything else is a
     * progress percentage in what.
     */
    static class DownloadProgressHandler extends Handler {

        /**
         * Weak references let the dialog, its views and its context be collected while messages
         * are still pending.
         */
        private WeakReference<ProgressBar> progressBarRef;
        private WeakReference<TextView> progressTextRef;
        private WeakReference<AlertDialog> dialogRef ;
        private WeakReference<Context> contextRef;
        private AlertDialog decryptDialog;

        DownloadProgressHandler(AlertDialog dialog) {
            progressBarRef = new WeakReference<>((ProgressBar) dialog.findViewById(AppResources5.IdRes2.download_progress_bar));
            progressTextRef = new WeakReference<>((TextView) dialog.findViewById(AppResources5.IdRes2.download_progress));
            dialogRef = new WeakReference<>(dialog);
            contextRef = new WeakReference<>(dialog.getContext());
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (dialogRef.get() != null) {
                if (msg.arg1 == -1) {
                    dialogRef.get().dismiss();
                    CustomToast.showToast(dialogRef.get().getContext(), dialogRef.get().getContext().getString(AppResources5.StringRes2.file_download_failed));
                    dismissDecryptDialog();
                } else if (msg.arg1 == 100) {

                    // For example, progress 100 swaps the download dialog for the decrypting
                    // dialog, and the later success message with arg1 100 closes that one.
                    if (dialogRef.get().isShowing()) {
                        dialogRef.get().dismiss();
                    }
                    dismissDecryptDialog();
                } else {
                    if (progressBarRef.get() != null) {
                        // A what of 42 sets the bar to 42 and the text to "42%".
                        progressBarRef.get().setProgress(msg.what);
                    }

                    if (progressTextRef.get() != null) {
                        progressTextRef.get().setText(String.format("%d%%", msg.what));
                    }

                    // Reaching 100 replaces the download dialog with the decrypting dialog, which
                    // stays until success or failure arrives.
                    if (msg.what == 100) {
                        dialogRef.get().dismiss();

                        showDecryptDialog();
                    }
                }
            }
        }

        /**
         * Uses the context captured from the download dialog; if that context was collected, no
         * decrypting dialog appears.
         */
        private void showDecryptDialog() {
            Context context = contextRef.get();
            if (context != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setView(AppResources5.LayoutRes2.doc_decrypt_progress_bar)
                        .setCancelable(false);

                decryptDialog = builder.create();
                decryptDialog.setCanceledOnTouchOutside(true);

                decryptDialog.show();
            }
        }

        private void dismissDecryptDialog() {
            if (decryptDialog != null && decryptDialog.isShowing()) {
                decryptDialog.dismiss();
            }
        }


    }

    public static class PreviewPluginFactory implements ChatLocalFilePreviewPlugin.Factory {
        @Override
        public boolean matches(ChatLocalFilePreviewPlugin.PreviewParams host) {
            // Offers this plugin only when host.getFileName() ends in a supported document extension.
            return isSupportedDocument(host.getFileName());
        }

        @Override
        public ChatLocalFilePreviewPlugin create(ChatLocalFilePreviewPlugin.PreviewParams host) {
            // The host set here is read by release(), the dialogs and openLocalFile without a null
            // check.
            ChatDocumentPreviewPlugin plugin = new ChatDocumentPreviewPlugin();
            plugin.setHost(host);
            return plugin;
        }
    }

}
