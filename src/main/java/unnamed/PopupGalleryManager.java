/*
 * Offers a just-taken photo through a tip view. checkRecentImage reads the newest MediaStore image
 * on a worker thread and, if it is new and recent, starts compression and posts the tip to the
 * main thread. A tap on the tip hands the compressed path to the listener; if compression is still
 * running, the tap records a request and shows loading, and the compression callback finishes the
 * delivery. lastImageId is saved in preferences so an image is offered at most once, and back
 * presses and outside touches hide the tip.
 */
package unnamed;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore.Images.Media;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.laiwang.photokit.compress.CompressEventType;
import com.alibaba.laiwang.photokit.compress.Compressor;

import java.io.File;

public class PopupGalleryManager {

    private static final String TAG = PopupGalleryManager.class.getSimpleName();

    protected Activity activity;
    protected ImageMagician imageLoader;
    protected PhotoClickListener listener;
    private View tipView;
    private ImageView previewImage;
    /**
     * Id of the last image checked; 0 means it has not yet been read from preferences.
     */
    private volatile long lastImageId;

    public PopupGalleryManager(Activity activity) {
        this.activity = activity;
        imageLoader = (ImageMagician) Doraemon.getArtifact("IMAGE");
        initViews(activity);
    }

    protected void initViews(Activity activity) {
        // Tip view may be absent from the layout, so every later use checks it for null.
        tipView = activity.findViewById(AppResources11.ViewIds.ll_pic_tips);
        if (tipView != null) {
            previewImage = (ImageView) tipView.findViewById(AppResources11.ViewIds.iv_pic);
        }
    }

    public void setListener(PhotoClickListener listener) {
        this.listener = listener;
    }

    public void checkRecentImage() {
        ToastUtils5.newThread(TAG, 1).start(new Runnable() {
            @Override
            public void run() {
                final ImageItem2 imageObject = queryLatestImage(activity);
                // Compression starts before the tip shows, so it may already be done when the user
                // taps.
                if (shouldShowTip(imageObject) && !TextUtils.isEmpty(imageObject.path)) {
                    compressImage(imageObject);
                    showTip(imageObject);
                }
            }
        });
    }

    /**
     * Column order matters: queryLatestImage reads the columns by index 0 to 3 in this order.
     */
    private final static String[] PROJECTION_COLUMNS = {
            Media.DATE_TAKEN,
            Media.DATA,
            Media._ID,
            Media.DESCRIPTION
    };

    private static ImageItem2 queryLatestImage(Activity activity) {
        ImageItem2 result = null;
        if (activity != null) {
            Cursor cur = null;
            try {
                // Sorted newest first by date taken, and only the first row is read.
                cur = activity.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, PROJECTION_COLUMNS,
                        null, null, Media.DATE_TAKEN + " DESC");
                if (cur != null && cur.moveToFirst()) {
                    long dataTaken = cur.getLong(0);
                    String path = cur.getString(1);
                    long id = cur.getLong(2);
                    String description = cur.getString(3);
                    if (!TextUtils.isEmpty(path)) {
                        File imgFile = new File(path);
                        // Only an existing file is offered; editPath keeps the original path while
                        // path may later be replaced by the compressed file.
                        if (imgFile.exists()) {
                            result = new ImageItem2();
                            result.imageId = id;
                            result.path = path;
                            result.editPath = path;
                            result.time = dataTaken;
                            result.description = description;
                        }
                    }
                }
            } catch (Exception e) {
                // Any query error is logged and null is returned, so no tip is shown.
                TraceLogger2.logError("im", "PopupGalleryManager", CommonUtils.getStackMsg(e));
            } finally {
                if (cur != null) {
                    cur.close();
                }
            }
        }
        return result;
    }

    /**
     * True only for an image whose id differs from the last one seen, whose description is not
     * "dingtalk", and which was taken within the last 60 s. Example: taken 30,000 ms ago gives a
     * tip; 90,000 ms ago or a future timestamp does not.
     */
    protected boolean shouldShowTip(ImageItem2 imageObject) {
        boolean result = false;
        if (imageObject != null) {
            if (lastImageId == 0) {
                lastImageId = PreferenceUtils2.getLong(DingtalkBase.getInstance().getApplication(), "last_image_id");
            }
            long dT = System.currentTimeMillis() - imageObject.time;
            if (imageObject.imageId != lastImageId && !"dingtalk".equals(imageObject.description)) {
                if (dT > 0 && dT < 60 * 1000) {
                    result = true;
                }
                // Id is saved even when no tip is shown, so the same image is never checked again.
                lastImageId = imageObject.imageId;
                PreferenceUtils2.putLong(DingtalkBase.getInstance().getApplication(), "last_image_id", lastImageId);
            }
        }
        return result;
    }

    private void compressImage(final ImageItem2 imageObject) {
        if (imageObject == null || TextUtils.isEmpty(imageObject.path)) {
            return;
        }
        // Dispatcher events come for every compression, so each event is matched to this image by
        // source path; the listener removes itself after the first final event.
        CompressEventListener listener = new CompressEventListener(CompressEventType.COMPLETED) {
            @Override
            public void onEvent(CompressEvent compressEvent) {
                if (compressEvent != null) {
                    CompressItem compressItem = compressEvent.getSource();
                    CompressEventType type = compressEvent.getEventType();
                    if (compressItem != null && imageObject.path.equals(compressItem.getSourceUrl())) {
                        switch (type) {
                            case COMPLETED:
                                String uri = compressItem.getCompressUrl();
                                if (!TextUtils.isEmpty(uri)) {
                                    imageObject.path = uri;
                                    // compressState 0 means pending, 1 means compressed and 2
                                    // means failed, as the tap handler reads it.
                                    imageObject.compressState = 1;
                                    notifyCompressResult(imageObject);
                                } else {
                                    imageObject.compressState = 2;
                                    notifyCompressResult(imageObject);
                                }
                                CompressEventDispatcher.getInstance().removeListener(this);
                                break;
                            case CANCEL:
                            case FAIL:
                                imageObject.compressState = 2;
                                notifyCompressResult(imageObject);
                                CompressEventDispatcher.getInstance().removeListener(this);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        };
        // Cancel and fail are added next to completed so every final outcome ends the wait and
        // removes the listener.
        listener.addEventType(CompressEventType.CANCEL);
        listener.addEventType(CompressEventType.FAIL);
        CompressEventDispatcher.getInstance().addListener(listener);

        // Compression starts only after the listener is registered, so no event is missed.
        Compressor.getInstance().compress(imageObject.path);
    }

    /**
     * Acts only when the user has already tapped. The state is written before this lock, and the
     * tap checks the state under the same lock, so either the tap sees the final state or this
     * call sees the request, and the photo is delivered once.
     */
    private void notifyCompressResult(final ImageItem2 imageObject) {
        boolean requested = false;
        if (imageObject != null) {
            synchronized (imageObject) {
                requested = imageObject.encodeRequested;
            }
        }
        if (requested) {
            MainHandler2.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // Activity may have finished while compression ran.
                    if (ToastUtils5.isActivityAlive(activity)) {
                        if (imageObject.compressState == 1) {
                            if (listener != null) {
                                listener.onClick(getImagePath(imageObject));
                            }
                        } else if (imageObject.compressState == 2) {
                            ToastUtils5.showToast(AppResources11.StringIds.dt_im_pic_compress_failed);
                        }
                        hideTip();
                        // Dismisses the loading shown by the tap that made the request.
                        if (activity instanceof DingtalkBaseActivity) {
                            ((DingtalkBaseActivity) activity).dismissLoading();
                        }
                    }
                }
            });
        }
    }

    protected void showTip(final ImageItem2 imageObject) {
        MainHandler2.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (ToastUtils5.isActivityAlive(activity) && tipView != null) {
                    tipView.setVisibility(View.VISIBLE);
                    if (previewImage != null) {
                        // Preview loads from the current path, which may be the original or the
                        // compressed file, depending on timing.
                        imageLoader.setImageDrawable(previewImage, imageObject.path, null,
                                5, false, false, null);
                    }
                    tipView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Fast path when compression has already finished.
                            if (imageObject.compressState == 1 && listener != null) {
                                listener.onClick(getImagePath(imageObject));
                            } else if (imageObject.compressState == 0) {
                                synchronized (imageObject) {
                                    // Re-checked under the lock shared with notifyCompressResult,
                                    // so a request is set only while compression is still pending.
                                    if (imageObject.compressState == 0) {
                                        imageObject.encodeRequested = true;
                                    }
                                }
                                // A recorded request waits for notifyCompressResult under a
                                // loading indicator; otherwise compression ended during the check
                                // and its final state is handled here.
                                if (imageObject.encodeRequested) {
                                    if (activity instanceof DingtalkBaseActivity) {
                                        ((DingtalkBaseActivity) activity).showLoadingRes(AppResources11.StringIds.dt_im_pic_encoding);
                                    }
                                } else if (imageObject.compressState == 1) {
                                    if (listener != null) {
                                        listener.onClick(getImagePath(imageObject));
                                    }
                                } else {
                                    ToastUtils5.showToast(AppResources11.StringIds.dt_im_pic_compress_failed);
                                }
                            } else if (imageObject.compressState == 2) {
                                ToastUtils5.showToast(AppResources11.StringIds.dt_im_pic_compress_failed);
                            }
                            // Tip hides on every tap, while the loading indicator stays until the
                            // compression result arrives.
                            hideTip();
                        }
                    });
                }
            }
        });
    }

    protected String getImagePath(final ImageItem2 imageObject) {
        // Feature switch picks the original file path over the possibly compressed one.
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_photo_quick_send_edit")
                ? imageObject.editPath : imageObject.path;
    }

    public void hideTip() {
        if (tipView != null) {
            tipView.setVisibility(View.GONE);
        }
    }

    /**
     * Consumes the back press only while the tip is visible.
     */
    public boolean interceptBackPress() {
        boolean intercept = false;
        if (tipView != null && tipView.getVisibility() == View.VISIBLE) {
            hideTip();
            intercept = true;
        }
        return intercept;
    }

    public boolean handleTouch(MotionEvent ev) {
        boolean intercept = false;
        // Every touch outside the visible tip is consumed, but only ACTION_DOWN hides it; a
        // gesture that started inside and moved out is swallowed without hiding.
        if (tipView != null && tipView.getVisibility() == View.VISIBLE
                && !isTouchInside(tipView, ev)) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                hideTip();
            }
            intercept = true;
        }
        return intercept;
    }

    private boolean isTouchInside(View view, MotionEvent event) {
        if (view != null) {
            float curX = event.getX();
            float curY = event.getY();
            int[] location = new int[2];
            view.getLocationInWindow(location);

            // Strict comparisons, so a point exactly on an edge counts as outside.
            if (curX > location[0] && curX < location[0] + view.getMeasuredWidth()
                    && curY > location[1] && curY < location[1] + view.getMeasuredHeight()) {
                return true;
            }
        }
        return false;
    }

    public void release() {
        // Clearing the listener stops a later compression result or tap from delivering a path.
        listener = null;
    }

    /**
     * Fields written by the compression callback and read on the main thread are volatile so each
     * side sees the other's latest values.
     */
    public static class ImageItem2 {
        public long imageId;
        public volatile String path;
        public volatile String editPath;
        public long time;
        public String description;
        public volatile int compressState;
        public volatile boolean encodeRequested;

        protected ImageItem2() {}
    }

    public interface PhotoClickListener {
        void onClick(String path);
    }
}
