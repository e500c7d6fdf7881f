/*
 * Downloads a document from a URL in the background into the user download directory and offers to
 * open it. startDownload runs an AsyncTask that streams the response into a file named temp. The
 * task then renames that file with an extension chosen from the detected format and stores the
 * final path in savePath. A Handler made in the constructor shows a toast when the transfer
 * starts. After a successful download the same Handler shows a dialog whose OK button opens
 * savePath through MainApp.
 */
package emo.wp.action;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.syrotro.office.base.R;

import app.fc.FileFormats;
import emo.main.MainApp;
import emo.main.SystemConfig;
import emo.url.UrlHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DocumentDownloader implements DialogInterface.OnClickListener {

    /**
     * Result codes of downloadFile. 0 means the stream was read to its end. 1 means storage was
     * not mounted or an exception was caught. 2 means there was no usable content length or the
     * task was cancelled.
     */
    private final int stateIdle = 0;
    private final int stateBusy = 1;
    private final int stateError = 2;

    Context context;
    /**
     * Holds the download directory at first. Once the file has been read it holds the path of the
     * saved file, which the dialog's OK button opens.
     */
    String savePath;
    private String url;

    DownloadHandler handler;

    public DocumentDownloader(Context context, String url) {
        this.context = context;
        this.savePath = SystemConfig.USER_DOWNLOAD_PATH;
        this.url = url;

        // The no-argument Handler binds to the Looper of the constructing thread, so construct
        // this on a thread with a Looper, normally the UI thread.
        handler = new DownloadHandler();
    }

    private DownloadTask downloadTask;

    /**
     * Each call creates a new task, because an AsyncTask instance can execute only once.
     */
    public void startDownload() {
        downloadTask = new DownloadTask();
        downloadTask.execute();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }

    class DownloadTask extends AsyncTask<Void, Integer, Integer> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Integer doInBackground(Void... voids) {
            return downloadFile();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            onProgress(progress);
        }

        @Override
        protected void onPostExecute(Integer result) {
            onDownloadResult(result);
        }

        /**
         * Runs on the background thread. It connects, checks the length, copies the body into
         * temp, renames the file by format and returns one of the three result codes.
         */
        protected Integer downloadFile() {
            boolean success = false;
            try {
                String sdstate = Environment.getExternalStorageState();
                // If storage is not mounted, nothing is downloaded; success stays false and the
                // method returns 1.
                if (sdstate.equals(Environment.MEDIA_MOUNTED)) {
                    URL url = new URL(DocumentDownloader.this.url);
                    HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
                    // Only the connect step has a 20-second limit; reads have no timeout set here.
                    httpConnection.setConnectTimeout(20000);
                    httpConnection.connect();
                    int contenLength = httpConnection.getContentLength();

                    // getContentLength gives -1 when the header is absent. Any non-positive length
                    // hands the URL to UrlHelper.openExternal and returns 2. This check also keeps
                    // the percentage division below away from zero.
                    if (contenLength <= 0) {
                        UrlHelper.openExternal(DocumentDownloader.this.url);
                        return stateError;
                    }

                    // The start toast has to be shown through the handler, because this method
                    // runs off the UI thread.
                    Message message = handler.obtainMessage();
                    message.what = 0x1100;
                    handler.sendMessage(message);

                    InputStream is = httpConnection.getInputStream();
                    File dir = new File(DocumentDownloader.this.savePath);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }

                    // An older temp file is deleted first so the new stream starts from an empty
                    // file.
                    File targetFile = new File(DocumentDownloader.this.savePath, "temp");
                    if(targetFile.exists()){
                        targetFile.delete();
                    }
                    FileOutputStream fos = new FileOutputStream(targetFile);
                    try {
                    byte buf[] = new byte[512];

                    int readSize = 0, totalSize = 0;
                    // A non-positive read ends the loop as success. The end-of-stream -1 is still
                    // added to the total first. Example: a length of 1024 read in two 512-byte
                    // chunks reports 50 and 100, then -1 makes the total 1023, which reports 99.
                    while (!isCancelled()) {
                        readSize = is.read(buf);
                        totalSize += readSize;
                        publishProgress(totalSize * 100 / contenLength);
                        if (readSize > 0) {
                            fos.write(buf, 0, readSize);
                        } else {
                            success = true;
                            break;
                        }
                    }
                    // cancelled before the whole file was read
                    if (!success) {
                        // This return still runs the finally block, which closes both streams and
                        // disconnects.
                        return stateError;
                    }
                    fos.close();
                    is.close();
                    } finally {
                        fos.close();
                        is.close();
                        httpConnection.disconnect();
                    }
                    // Forces the final report to 100 after the off-by-one total from the loop.
                    publishProgress(100);
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    File possiableFile = targetFile;
                    // Format codes 3, 25, 1, 24, 2 and 26 give temp the extension doc, docx, xls,
                    // xlsx, ppt or pptx. A code of zero or below leaves the file named temp.
                    int format = FileFormats.detectFormat(0, possiableFile);
                    if(format > 0){
                        if(format == 3){//doc
                            savePath = SystemConfig.USER_DOWNLOAD_PATH + "/" + "temp.doc";
                        }else if(format == 25){
                            savePath = SystemConfig.USER_DOWNLOAD_PATH + "/" + "temp.docx";
                        }else if(format == 1){
                            savePath = SystemConfig.USER_DOWNLOAD_PATH + "/" + "temp.xls";
                        }else if(format == 24){
                            savePath = SystemConfig.USER_DOWNLOAD_PATH + "/" + "temp.xlsx";
                        }else if(format == 2){
                            savePath = SystemConfig.USER_DOWNLOAD_PATH + "/" + "temp.ppt";
                        }else if(format == 26){
                            savePath = SystemConfig.USER_DOWNLOAD_PATH + "/" + "temp.pptx";
                        }

                        // Any file already at the target name is deleted so the rename can take
                        // its place.
                        possiableFile = new File(savePath);
                        if(possiableFile.exists()){
                            possiableFile.delete();
                        }

                        targetFile.renameTo(new File(savePath));
                        System.out.println("===============" + format + " : " + savePath);
                    } else {
                        savePath = targetFile.getPath();
                    }
                }
            } catch (MalformedURLException malformedUrlException) {
                malformedUrlException.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Success is true only if the loop reached the end of the stream, whatever the rename
            // did. Exceptions leave it false and give 1.
            return success ? stateIdle : stateBusy;
        }

        protected void onProgress(Integer... progress) {

        }

        /**
         * Runs on the UI thread after doInBackground. Only result 0 posts the open-document
         * dialog; results 1 and 2 show nothing.
         */
        protected void onDownloadResult(Integer result) {
            switch (result) {
                case stateIdle: {
                    Message message = handler.obtainMessage();
                    message.what = 0x1110;
                    handler.sendMessage(message);
                }
                break;
                case stateError:
                    break;
            }
        }
    }


    class DownloadHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // 0x1100 shows a centered short toast when the transfer starts. 0x1110 builds the
            // dialog offered after a successful download.
            switch (msg.what) {
                case 0x1100:
                    Toast toast = Toast.makeText(context, "下载文档", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    break;
                case 0x1110:
                    AlertDialog dialog = new AlertDialog.Builder(context)
                            .setTitle(context.getResources().getString(R.string.a0000_prompt))
                            .setMessage("下载完毕是否打开文档？")
                            .setPositiveButton(context.getResources().getString(R.string.a0000_ok),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Reads savePath when clicked, so it gets the renamed
                                            // path that downloadFile stored.
                                            MainApp.getInstance().openDownloadFile(savePath);
                                        }
                                    })
                            .setNegativeButton(context.getResources().getString(R.string.a0000_key_cancel),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }).create();
                    dialog.show();
                    break;
                default:
                    break;
            }

        }
    }
}
