/*
 * Finds the newest image in the external MediaStore that still exists on disk and passes a
 * caller-supplied predicate, checking at most maxFiles rows. scanAsync runs the query on a
 * single-slot thread group. It reports through the consumer either the matching File or null when
 * nothing matches.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.annotation.WorkerThread;
import android.util.Log;

import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.common.IConsumer;
import com.alibaba.doraemon.common.IPredicate;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.utils.Preconditions;

import java.io.File;

public class CameraFileScanner {
    private final Context context;
    private final IPredicate<File> predicate;

    private final int maxFiles;

    public CameraFileScanner(Context context, int cmpFileNums, IPredicate<File> predicate) {
        this.context = Preconditions.checkNotNull(context, "context = null");
        this.predicate = Preconditions.checkNotNull(predicate, "predicate = null");
        // Any count below 1 becomes 1, so 0 still checks the newest image.
        this.maxFiles = cmpFileNums > 0 ? cmpFileNums : 1;
    }


    public void scanAsync(final IConsumer<File> cameraWatchListener) {
        AppUtils.createThreadGroup("CameraFileScanner", 1, Priority.NORMAL).start(new Runnable() {
            @Override
            public void run() {
                loadLatestCameraFile(cameraWatchListener);
            }
        });
    }

    @WorkerThread
    private void loadLatestCameraFile(IConsumer<File> cameraListener) {
        // With no consumer nothing is queried.
        if (cameraListener == null) {
            return;
        }
        // The limit rides in the sort clause. For example, maxFiles 5 gives "DATE_TAKEN DESC LIMIT
        // 5", so only the five latest-taken rows come back.
        String orderBy = DDStringBuilderProxy.getDDStringBuilder().append(MediaStore.Images.Media.DATE_TAKEN).append(" DESC LIMIT ").append(maxFiles).toString();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_TAKEN};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, orderBy);// 按拍摄时间倒序排列
            if (cursor == null) {

                cameraListener.accept(null);
                return;
            }
            if (cursor.getCount() <= 0) {

                cameraListener.accept(null);
                return;
            }
            //Just load latest files
            while (cursor.moveToNext()) {
                // Column 0 is DATA, the file path, because of the projection order. Rows whose
                // file no longer exists are skipped.
                String path = cursor.getString(0);
                File f = new File(path);
                if (!f.exists()) {
                    continue;
                }

                if (predicate.check(f)) {
                    cameraListener.accept(f);
                    return;
                }
            }

            cameraListener.accept(null);
        } catch (Throwable e) {
            if (Log.isLoggable("CameraFileScanner", Log.ERROR)) {
                Log.e("CameraFileScanner", "[doLoad] error, " + Log.getStackTraceString(e));
            }
            TraceLog.traceError("img", ChatTextUtils.concat("CameraFileScanner", "[doLoad] error, ", Log.getStackTraceString(e)));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


}
