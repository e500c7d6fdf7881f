/*
 * Runs one stored pre-download task when started. For encrypted tasks, start() restores the saved
 * space object from its parceled bytes and logs when the bytes or the object are missing. For
 * plain tasks it gets the shared image loader and, on the UI thread, asks it to pre-download the
 * task's unique key with the decoded request headers. setConsumer and stop do nothing, so no
 * result reaches a consumer.
 */
package unnamed;

import android.os.Parcel;

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkim.predownload.db.TaskEntity;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.utils.CallbackUtils;
import com.alibaba.doraemon.utils.Preconditions;
import com.alibaba.doraemon.utils.StringUtils;

/**
 * 预下载任务中的图片
 *
 */
public class PreDownloadPresenter implements MessageTask {
    /**
     * Non-null, enforced by the constructor with the message "entity = null".
     */
    private final TaskEntity taskEntity;

    public PreDownloadPresenter(TaskEntity entity) {
        this.taskEntity = Preconditions.checkNotNull(entity, "entity = null");
    }

    @Override
    public void setConsumer(MessageConsumer messageIConsumer) {

    }

    @Override
    public void stop() {

    }

    @Override
    public void start() {
        boolean isEncrypt = taskEntity.isEncrypt;
        if (isEncrypt) {
            byte[] spaceDoBytes = taskEntity.spaceDoBytes;
            if (spaceDoBytes == null) {
                PreDownloadLogger.log("[download] spaceDoBytes = null");
                return;
            }
            //recovery SpaceDo
            Parcel parcel = Parcel.obtain();
            // Loads the raw bytes into the parcel; reading starts only after the position is reset
            // below.
            parcel.unmarshall(spaceDoBytes, 0, spaceDoBytes.length);
            // Rewinding to 0 makes readParcelable read from the start of the data just unmarshalled
            // rather than past its end.
            parcel.setDataPosition(0);
            SpaceDo spaceDo = parcel.readParcelable(SpaceDo.class.getClassLoader());
            // The parcel goes back to the pool right after reading, so it must not be touched
            // after this line.
            parcel.recycle();
            if (spaceDo == null) {
                PreDownloadLogger.log("[download] spaceDo = null");
                return;
            }
        } else {
            // Plain tasks need the image loader; without it the task is logged and dropped.
            ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
            if (imageMagician == null) {
                PreDownloadLogger.log("[download] imageMagician = null");
                return;
            }
            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PreDownloadLogger.logMessage(StringUtils.getAppendString("[preDownload] key = ", taskEntity.uniqueKey));
                    // Headers are stored encoded in the entity and decoded just before the
                    // request.
                    imageMagician.preDownloadImage(taskEntity.uniqueKey, false, TaskEntity.decodeFromEncodeString(taskEntity.requestHeaderEncode));
                }
            });
        }
    }

}
