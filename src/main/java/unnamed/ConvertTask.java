/*
 * Converts a list of image URLs to a given Bitmap format through ImageConverter and reports one
 * combined result. start subscribes to ConvertEventDispatcher, resets state and enqueues every
 * URL. onConvertEvent collects COMPLETED and FAIL events for those URLs until convertedObjects
 * reaches the size of urls, then notifyResult unsubscribes and posts onResult; a CANCEL event
 * posts onCancel. Every callback call is posted to the main handler.
 */
package unnamed;

import android.graphics.Bitmap;

import com.alibaba.laiwang.photokit.convert.ConvertEventType;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片格式转换，目前仅用于heic/heif格式转换为jpeg格式
 */

public class ConvertTask extends ConvertListener {

    private List<String> urls;

    /**
     * Set to true by any FAIL event and passed to onResult as isError.
     */
    private boolean partSuccess;

    /**
     * Reset on each start; FAIL entries are added with their original URL copied into the
     * converted URL.
     */
    private List<ConvertedObject> convertedObjects = new ArrayList<ConvertedObject>();

    private ConvertCallback callback;


    public interface ConvertCallback {

        /**
         * 开始转换
         */
        void onStart();

        /**
         * 转换结束，返回转换结果
         *
         * @param isError 为true时表示有图片转换失败，失败项的转换地址为原地址
         */
        void onResult(List<ConvertedObject> convertedObjects, boolean isError);

        /**
         * 转换被取消
         */
        void onCancel();

    }

    /**
     * Subscribes to COMPLETED, CANCEL and FAIL events.
     */
    public ConvertTask() {
        super(ConvertEventType.COMPLETED);
        this.addEventType(ConvertEventType.CANCEL);
        this.addEventType(ConvertEventType.FAIL);
    }

    public void setCallback(ConvertCallback imageFormatConvertCallback) {
        this.callback = imageFormatConvertCallback;
    }

    /**
     * Null or empty urls enqueue nothing and post onResult(null, false) instead.
     */
    public void start(List<String> urls, Bitmap.CompressFormat compressFormat) {
        if (urls != null && !urls.isEmpty()) {
            if (callback != null) {
                TaskExecutor.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ConvertTask.this.callback.onStart();
                    }
                });
            }
            //提前打开监听内容
            ConvertEventDispatcher.getInstance().removeListener(ConvertTask.this);
            ConvertEventDispatcher.getInstance().addListener(ConvertTask.this);
            // urls is kept by reference; completion compares the number of collected events with
            // its size.
            this.urls = urls;
            this.convertedObjects = new ArrayList<ConvertedObject>();
            this.partSuccess = false;
            for (String item : urls) {
                ImageConverter.getInstance().enqueue(item, compressFormat);
            }
        } else {
            if (callback != null) {
                TaskExecutor.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ConvertTask.this.callback.onResult(null, false);
                    }
                });
            }
        }
    }

    @Override
    public void onConvertEvent(ConvertEvent convertEvent) {
        if (urls == null || convertEvent == null || convertEvent.getSource() == null) {
            return;
        }
        final ConvertedObject convertedObject = convertEvent.getSource();
        final ConvertEventType eventType = convertEvent.getEventType();
        // Events whose origin URL is not in urls come from other conversions and are ignored.
        if (convertedObject != null && urls.contains(convertedObject.getOriginUrl())) {
            switch (eventType) {
                case CANCEL:
                    // CANCEL leaves the listener registered and posts onCancel instead of a
                    // result.
                    notifyResult(true);
                    break;
                case COMPLETED:
                    convertedObjects.add(convertedObject);
                    // Example: with 3 urls, two COMPLETED events and one FAIL reach size 3 and
                    // post onResult with isError true.
                    if (convertedObjects.size() == urls.size()) {
                        notifyResult(false);
                    }
                    break;
                case FAIL:
                    partSuccess = true;
                    convertedObject.setConvertedUrl(convertedObject.getOriginUrl());
                    convertedObjects.add(convertedObject);
                    if (convertedObjects.size() == urls.size()) {
                        notifyResult(false);
                    }
                    break;
            }
        }
    }

    /**
     * Each Runnable checks callback again because cancel can null it between posting and running.
     */
    private void notifyResult(final boolean isCancel) {
        if (!isCancel) {
            ConvertEventDispatcher.getInstance().removeListener(ConvertTask.this);
        }
        if (callback != null) {
            if (!isCancel) {
                TaskExecutor.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(convertedObjects, partSuccess);
                        }
                    }
                });
            } else {
                TaskExecutor.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                });
            }
        }
    }

    /**
     * Unsubscribes and drops the callback, so result Runnables already posted find it null and
     * skip the call.
     */
    public void cancel() {
        ConvertEventDispatcher.getInstance().removeListener(ConvertTask.this);
        this.callback = null;
    }
}
