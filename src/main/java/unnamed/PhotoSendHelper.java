/*
 * Sends photos picked by the user into a chat through ChatMessageSender. sendPhotos records a
 * click statistic and calls the listener's onStart on the caller's thread. It then sends each
 * photo in order on a thread from ToastUtils5.getThread, pausing 500 ms after each one, with
 * onSending called before the loop and onFinished after it. localContact chooses between
 * sendImageFile and sendPictureWithOrigin, and a photo is sent as original when origin was
 * requested or the photo is not compressed.
 */
package unnamed;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.android.dingtalkim.activities.ChatMsgActivity;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.doraemon.utils.Preconditions;
import com.alibaba.laiwang.photokit.picker.PhotoPickResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PhotoSendHelper {

    private final Activity activity;
    private final ChatMessageSender sender;
    /**
     * When true, every photo goes through sendImageFile instead of sendPictureWithOrigin.
     */
    private final boolean localContact;

    /**
     * Optional; set through setListener, which returns this for chaining, and read again on the
     * sending thread.
     */
    @Nullable
    private PhotoSendListener listener;

    public PhotoSendHelper(@NonNull Activity context, @NonNull ChatMessageSender sender, boolean localContact) {
        // Both arguments are checked for null at construction.
        this.activity = Preconditions.checkNotNull(context);
        this.sender = Preconditions.checkNotNull(sender);
        this.localContact = localContact;
    }

    public PhotoSendHelper setListener(PhotoSendListener listener) {
        this.listener = listener;
        return this;
    }

    public void sendPhotos(final boolean origin, final List<PhotoPickResult> results) {
        // A null or empty list returns before any statistics or listener calls, so onStart is not
        // invoked.
        if (results == null || results.isEmpty()) {
            return;
        }

        Map<String, String> pros = new HashMap<String, String>();
        pros.put("count", Integer.toString(results.size()));
        pros.put("origin", origin ? "true" : "false");
        ArtifactLocator.getStatistics().ctrlClicked("chat_photo_button_quicksend_click", pros);

        if (listener != null) {
            listener.onStart(results);
        }

        ToastUtils5.getThread(ChatMsgActivity.class.getName()).start(new Runnable() {
            @Override
            public void run() {
                // If the activity is no longer alive, nothing is sent and neither onSending nor
                // onFinished is called, although onStart has already run.
                if (!(ToastUtils5.isActivityAlive(activity))) {
                    return;
                }

                if (listener != null) {
                    listener.onSending(results);
                }

                final boolean multiPhoto = false;
                List<KeyValueEntry> pictures = new ArrayList<>(results.size());

                for (int index = 0; index < results.size(); ++index) {

                    // A sender without a peer stops the loop; the remaining photos are not sent,
                    // but onFinished still runs.
                    if (sender == null || !sender.hasPeer()) {
                        break;
                    }

                    final PhotoPickResult result = results.get(index);
                    if (result == null) {
                        continue;
                    }

                    // Duration statistics start once per photo, before that photo's send call.
                    traceSendStart();

                    if (localContact) {
                        // The flag is 1 when the user chose origin or the photo is uncompressed;
                        // for example, origin=false with isCompressed=true gives 0.
                        sender.sendImageFile(result.url, (origin || !result.isCompressed) ? 1 : 0);
                    } else {

                        // An empty originUrl is replaced by url on the result object itself, so
                        // the caller's list sees the change.
                        if (TextUtils.isEmpty(result.originUrl)) {
                            result.originUrl = result.url;
                        }

                        if (multiPhoto) {
                            KeyValueEntry e = new KeyValueEntry();
                            e.key = result.url;
                            e.value = result.originUrl;
                            e.kind = ((origin || !result.isCompressed) ? 1 : 0);
                            pictures.add(e);
                        } else {
                            sender.sendPictureWithOrigin(result.url, result.originUrl, (origin || !result.isCompressed) ? 1 : 0);
                        }
                    }

                    if (!multiPhoto) {
                        try {
                            // Sends are spaced 500 ms apart, so nine photos keep this thread busy
                            // for at least 4.5 seconds before onFinished.
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                        }
                    }
                }

                if (multiPhoto && sender != null) {
                    sender.sendPictures(pictures);
                }

                // Called after the loop, including when the loop ended early because the sender
                // had no peer.
                if (listener != null) {
                    listener.onFinished(results);
                }
            }
        });
    }

    /**
     * Starts the offline and online sendImage duration statistics and logs the start time.
     */
    private void traceSendStart(){
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        statistics.startOffLineDurationStatistics("sendImage");
        statistics.startDurationStatistics("DD", "sendImage", "totalTime");
        ImLogger.logDebug("sendImage", "sending(发送图片-图片成功) start :" + System.currentTimeMillis());
    }

    /**
     * Implements every callback as a no-op.
     */
    public static class EmptyPhotoSendListener implements PhotoSendListener{
        @Override
        public void onStart(List<PhotoPickResult> results) {

        }

        @Override
        public void onSending(List<PhotoPickResult> results) {

        }

        @Override

        public void onFinished(List<PhotoPickResult> results) {

        }
    }

    /**
     * onStart runs on the thread that calls sendPhotos; onSending and onFinished run on the
     * sending thread.
     */
    public static interface PhotoSendListener {

        void onStart(List<PhotoPickResult> results);

        void onSending(List<PhotoPickResult> results);

        void onFinished(List<PhotoPickResult> results);
    }
}
