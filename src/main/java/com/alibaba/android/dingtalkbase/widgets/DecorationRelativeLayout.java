/*
 * A RelativeLayout that carries a full-size image layer and loads a remote image into it.
 * loadMedia hides the layer for an empty media id, turns a media-id URI into an HTTP URL, and
 * hands GIFs straight to the image loader, while other URLs are first adapted to an imageSize
 * square. The addView override keeps the image view as the last child, so it draws above every
 * child added later.
 */
package com.alibaba.android.dingtalkbase.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.selrovel.protocol.media.MediaIdEncodingException;
import com.selrovel.protocol.media.MediaIdManager;

import unnamed.TfsImageStrategy;

public class DecorationRelativeLayout extends RelativeLayout {
    private ImageView imageView;
    private int imageSize = 50;
    /**
     * Obtained from Doraemon in initView. When it is null, loadMedia only sets the image's
     * visibility.
     */
    private ImageMagician imageMagician = null;

    public DecorationRelativeLayout(Context context) {
        super(context);
        initView(context);
    }

    public DecorationRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public DecorationRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(imageView, lp);
    }

    /**
     * The side length passed to TfsImageStrategy for non-GIF URLs. It only affects later loadMedia
     * calls.
     */
    public void setTFSImageSize(int size) {
        imageSize = size;
    }

    public void loadMedia(String mediaId, AbsListView parent) {
        if (imageView != null) {
            imageView.setVisibility(TextUtils.isEmpty(mediaId) ? View.GONE : View.VISIBLE);
        }

        if (imageMagician != null) {
            // instanceof is false for null, so fast scrolling is set only when a real list parent
            // is given.
            if (parent instanceof AbsListView) {
                imageMagician.setFastScrollEnabled(parent, true);
            }

            String ret = mediaId;
            if (MediaIdManager.isMediaIdUri(mediaId)) {
                // If conversion fails, ret keeps the original media id and that id is still
                // loaded.
                try {
                    ret = MediaIdManager.transferToHttpUrl(mediaId);
                } catch (MediaIdEncodingException e) {
                    e.printStackTrace();
                }
            }

            if (!TextUtils.isEmpty(ret)) {
                // Only a lowercase ".gif" suffix takes the GIF path; all other URLs are adapted
                // first.
                boolean isGif = ret.endsWith(".gif");
                if (isGif) {
                    imageMagician.setImageDrawable(imageView, ret, parent, 2, true, false, null);
                } else {
                    TfsImageStrategy strategy = TfsImageStrategy.getInstance();
                    ret = strategy.adaptToPhone(ret, imageSize, imageSize);
                    imageMagician.setImageDrawable(imageView, ret, parent, 9, true, false, null);
                }
            }
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Appends are moved one slot earlier. The image view is added when there are no children,
        // so it keeps index -1; later appends land before it. Example: [image] plus A gives index
        // 0, [A, image]; then B gives index 1, [A, B, image]. Non-negative indices pass through
        // unchanged.
        if (index < 0) {
            int childCount = getChildCount();
            if (childCount > 0) {
                index = childCount - 1;
            }
        }

        super.addView(child, index, params);
    }
}
