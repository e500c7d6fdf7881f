/*
 * Adapts CompressTask to the Preloader interface. load installs a callback that forwards each
 * compression outcome to the PreloadListener on the UI thread and then starts the task; cancel
 * stops it. A cancelled task is reported as onFinish and a failed one as onError.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.alibaba.doraemon.utils.CallbackUtils;

import java.util.List;

/**
 * 图片压缩代理类
 */

public final class ImageCompressPresenter implements UrlPreloader.PreloaderFactory.Preloader {
    @NonNull
    private final CompressTask compressTask;

    /**
     * May be null; each forward checks it before use.
     */
    private final UrlPreloader.PreloaderFactory.PreloadListener view;

    public ImageCompressPresenter(UrlPreloader.PreloaderFactory.PreloadListener view) {
        // One task per presenter, and CompressTask.start ignores later calls, so only the first
        // load compresses anything.
        compressTask = new CompressTask();
        this.view = view;
    }

    @Override
    public void cancel() {
        compressTask.cancel();
    }

    @Override
    public void load(List<String> uris) {
        //开启压缩任务
        compressTask.setCallback(new CompressTask.CompressCallback() {
            @Override
            public void onStart() {
                // start calls onStart on the thread that called load, so it is moved to the UI
                // thread like the other outcomes.
                CallbackUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            view.onStart();
                        }
                    }
                });
            }

            @Override
            public void onSuccess(final List<CompressItem> objects) {
                CallbackUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            view.onSuccess(objects);
                        }
                    }
                });
            }

            @Override
            public void onCancel() {
                CallbackUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            view.onFinish();
                        }
                    }
                });
            }

            @Override
            public void onFail() {
                CallbackUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            view.onError();
                        }
                    }
                });
            }
        });
        // The callback is set before start because start can report a cached-only result
        // immediately.
        compressTask.start(uris);
    }
}
