/*
 * Compresses a batch of image URLs, reusing results the Compressor has already cached and waiting
 * on dispatcher events for the rest, then reports through CompressCallback. start fills
 * compressedObjects from the cache and either reports success at once or subscribes to
 * CompressEventDispatcher and queues the uncached URLs. onEvent keeps only events for this task's
 * URLs and moves to the main handler, where it appends completed items until compressedObjects
 * matches urls in size, then unsubscribes and reports. The callback must be set before start to
 * hear the cached-only result; cancel unsubscribes and drops it.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.laiwang.photokit.compress.CompressEventType;
import com.alibaba.laiwang.photokit.compress.Compressor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 用于管理图片的压缩，对外提供压缩的start和cancel
 */

public class CompressTask extends CompressEventListener {
    /**
     * Set once by start; non-null marks the task as started, and its size is the target that
     * signals completion.
     */
    private List<String> urls;

    /**
     * Collected results in arrival order; a URL listed twice in urls has its item added twice so
     * the two sizes can match.
     */
    private List<CompressItem> compressedObjects;

    private CompressCallback callback;

    public interface CompressCallback {
        /**
         * 均已进入压缩流程
         */
        void onStart();

        /**
         * 压缩任务结束，传递压缩结果
         */
        void onSuccess(List<CompressItem> compressedObjects);

        /**
         * 压缩任务被取消
         */
        void onCancel();

        /**
         * 压缩失败
         */
        void onFail();
    }

    /**
     * Subscribes to COMPLETED and FAIL events only.
     */
    public CompressTask() {
        super(CompressEventType.COMPLETED);
        addEventType(CompressEventType.FAIL);
    }

    public void cancel() {
        CompressEventDispatcher.getInstance().removeListener(this);
        callback = null;
    }

    public void setCallback(CompressCallback callback) {
        this.callback = callback;
    }

    public void start(List<String> urls) {
        start(urls, -1f);
    }

    /**
     * jpegQuality is passed unchanged to the Compressor; the one-argument overload passes -1.
     */
    public void start(List<String> urls, float jpegQuality) {
        //不允许此方法重复调用
        if (this.urls != null) {
            return;
        }
        this.urls = urls;
        this.compressedObjects = new ArrayList<CompressItem>();
        //尝试拉取已经缓存的压缩结果
        List<String> none = null;
        // Example: urls [a, b, a] with only a cached gives compressedObjects [a, a] and none [b];
        // sizes 3 and 2 differ, so b goes to compression.
        for (String url : urls) {
            CompressItem compressedObject = (CompressItem) Compressor.getInstance().getCompressedObjects().get(url);
            if (compressedObject != null && !TextUtils.isEmpty(compressedObject.getCompressUrl())) {
                //需要被压缩的图片取到了缓存结果
                compressedObjects.add(compressedObject);
            } else {
                //收集尚未压缩的图片
                if (none == null) {
                    none = new ArrayList<String>();
                }
                none.add(url);
            }
        }
        // Empty urls also end here: both sizes are 0, so onSuccess fires with an empty list and no
        // listener is added.
        if (this.urls.size() == compressedObjects.size()) {
            //压缩结果取得全部是缓存的结果
            if (callback != null) {
                callback.onSuccess(compressedObjects);
            }
        } else {
            if (none != null && !none.isEmpty()) {
                //尚有图片需要被压缩
                //订阅压缩成功事件
                CompressEventDispatcher.getInstance().removeListener(this);
                CompressEventDispatcher.getInstance().addListener(this);
                if (callback != null) {
                    callback.onStart();
                }
                //开始压缩
                for (String item : none) {
                    // Each uncached entry is compressed separately, so an uncached URL listed
                    // twice is requested twice.
                    Compressor.getInstance().compressWithQuality(item, jpegQuality);
                }
            }
        }
    }

    @Override
    public void onEvent(CompressEvent event) {
        // Events arriving before start, while urls is still null, are ignored.
        if (event == null || this.urls == null || this.compressedObjects == null) {
            return;
        }
        final CompressItem object = event.getSource();
        final CompressEventType type = event.getEventType();
        if (object != null && this.urls.contains(object.getSourceUrl())) {
            // The checks and list changes run in a Runnable posted to the main handler, not on the
            // thread that delivered the event.
            TaskExecutor.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    //防止当前所有的任务被全部完成
                    if (CompressTask.this.urls.size() == CompressTask.this.compressedObjects.size()) {
                        return;
                    }
                    //防止重复收集
                    final int wanted = Collections.frequency(CompressTask.this.urls, object.getSourceUrl());
                    if (Collections.frequency(CompressTask.this.compressedObjects, object) >= wanted) {
                        return;
                    }
                    switch (type) {
                        // One failing URL unsubscribes the task and reports onFail for the whole
                        // batch.
                        case FAIL:
                            CompressEventDispatcher.getInstance().removeListener(CompressTask.this);
                            if (CompressTask.this.callback != null) {
                                CompressTask.this.callback.onFail();
                            }
                            break;
                        case CANCEL:
                            CompressEventDispatcher.getInstance().removeListener(CompressTask.this);
                            if (CompressTask.this.callback != null) {
                                CompressTask.this.callback.onCancel();
                            }
                            break;
                        case COMPLETED:
                            //只有成功压缩的图片才会被重新组装
                            if (TextUtils.isEmpty(object.getCompressUrl())) {
                                return;
                            }
                            // Adds the item until it appears wanted times; for urls [a, b, a] one
                            // COMPLETED event for a adds it twice, bringing the count to 2 of 3.
                            do {
                                CompressTask.this.compressedObjects.add(object);
                            } while (Collections.frequency(CompressTask.this.compressedObjects, object) < wanted);
                            //所有的图片均已被压缩完成
                            if (CompressTask.this.compressedObjects.size() == CompressTask.this.urls.size()) {
                                CompressEventDispatcher.getInstance().removeListener(CompressTask.this);
                                if (CompressTask.this.callback != null) {
                                    CompressTask.this.callback.onSuccess(compressedObjects);
                                }
                            }
                            break;
                    }
                }
            });
        }
    }
}
