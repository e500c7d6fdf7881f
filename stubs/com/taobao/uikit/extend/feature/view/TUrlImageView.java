// Stand-in for the UI kit's URL image view (com.taobao.uikit.extend.feature.view.TUrlImageView, not
// published): a TImageView that shows the picture at a URL (or local path), loaded through the
// Doraemon image loader stand-in (ImageMagician). The placeholder is shown until the picture is
// there; the error image replaces it when loading fails.
package com.taobao.uikit.extend.feature.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageEventListener;
import com.alibaba.doraemon.image.ImageMagician;
import com.taobao.uikit.feature.view.TImageView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class TUrlImageView extends TImageView {
    /** The loaders a failure listener is registered with (one listener each, for every view). */
    private static final Set<ImageMagician> WATCHED = Collections.newSetFromMap(new WeakHashMap<ImageMagician, Boolean>());

    private Drawable placeholder;
    private int errorImageResId;
    private String url;

    public TUrlImageView(Context context) {
        super(context);
    }

    public TUrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TUrlImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPlaceHoldForeground(Drawable drawable) {
        this.placeholder = drawable;
    }

    public void setErrorImageResId(int resId) {
        this.errorImageResId = resId;
    }

    public void setImageUrl(String url) {
        this.url = url;
        if (placeholder != null) {
            setImageDrawable(placeholder);
        }
        ImageMagician magician = (ImageMagician) Doraemon.getArtifact(ImageMagician.IMAGE_ARTIFACT);
        if (magician == null || url == null || url.isEmpty()) {
            showError();
            return;
        }
        watch(magician);
        magician.setImageDrawable(this, url, null);
    }

    private void showError() {
        if (errorImageResId != 0) {
            setImageResource(errorImageResId);
        }
    }

    private static void watch(ImageMagician magician) {
        synchronized (WATCHED) {
            if (!WATCHED.add(magician)) {
                return;
            }
        }
        magician.registerEventListener(new ImageEventListener() {
            @Override
            public void onDownloadProgressListener(View view, int downloadProgress, String url) {
            }

            @Override
            public void onError(int errorCode, String errorDescription, String url, View view) {
                if (view instanceof TUrlImageView && url != null && url.equals(((TUrlImageView) view).url)) {
                    ((TUrlImageView) view).showError();
                }
            }

            @Override
            public void onMemoryOverflow(long totalMemory, long maxMemory, String[] urls) {
            }

            @Override
            public void onImageProcessListener(int event, View view, String url, long value) {
            }
        });
    }
}
