/*
 * Deletes the app's temp directory, the user temp path and the user PDF path, each with everything
 * inside it. The deletion runs either when this Service is started or through a static call that
 * does the same work without a Service.
 */
package emo.main;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import emo.fc.attr.BiffUtil;

import java.io.File;

public class DeleteTempFile extends Service {

    @Override
    public IBinder onBind(Intent arg0) {
       // Returning null means clients cannot bind; the Service works only through start requests.
       return null;
    }
    
    @Override
    public void onStart(Intent intent, int startId) {
        
        final File file = new File(BiffUtil.getTempDir());
        deleteAllFile(file);
        File file1 = new File(SystemConfig.USER_TEMP_PATH);
        deleteAllFile(file1);

        // 删除pdf文件夹下的文件
        File filePdf = new File(SystemConfig.USER_PDF_PATH);
        deleteAllFile(filePdf);
        File file2 = new File(BiffUtil.getTempDir());
        deleteAllFile(file2);
    }

    /**
     * Does the same deletion as onStart, for callers that have no Service to start.
     */
    public static void DeleteTempFile(){
        final File file = new File(BiffUtil.getTempDir());
        deleteAllFile(file);
        File file1 = new File(SystemConfig.USER_TEMP_PATH);
        deleteAllFile(file1);
        // 删除pdf文件夹下的文件
        File filePdf = new File(SystemConfig.USER_PDF_PATH);
        deleteAllFile(filePdf);
        File file2 = new File(BiffUtil.getTempDir());
        deleteAllFile(file2);
    }

    /**
     * Recursive delete; each File.delete result is ignored, so anything that cannot be removed is
     * skipped silently.
     */
    public static void deleteAllFile(final File file) {
        if (file.isDirectory()) {
            // listFiles returns null on an I/O error; the loop is then skipped, but the directory
            // itself is still tried.
            final File[] files = file.listFiles();

            if (files != null) {
                for (int i = files.length; --i >= 0;) {

                    if (files[i] != null) {
                        if (files[i].isFile()) {
                            files[i].delete();
                        } else if (files[i].isDirectory()) {
                            // Children are emptied first because File.delete does not remove a
                            // non-empty directory.
                            deleteAllFile(files[i]);
                            files[i].delete();
                        }
                    }
                }
            }
            file.delete();
        } else if (file.isFile()) {
            file.delete();
        }

    }

}
