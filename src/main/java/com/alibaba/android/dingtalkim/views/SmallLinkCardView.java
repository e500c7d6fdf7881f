/*
 * Shows a compact link card with a title, a thumbnail and an optional splitter line. The thumbnail
 * URL is first adapted to a 50 by 50 size, then handed to the shared image loader with the list
 * view it sits in.
 */
package com.alibaba.android.dingtalkim.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;

import java.util.Map;

import unnamed.TfsImageStrategy;
import unnamed.ResourceIds;

public class SmallLinkCardView extends FrameLayout {

    /**
     * Used for both the width and the height passed to adaptToPhone.
     */
    private final int thumbSize = 50;
    private TextView titleView;
    private ImageView thumbView;
    private View splitterView;
    private ImageMagician imageLoader;

    public SmallLinkCardView(Context context) {
        super(context);
        initView();
    }

    public SmallLinkCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SmallLinkCardView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(ResourceIds.LayoutIds.chatting_small_link, this);
        titleView = (TextView) findViewById(ResourceIds.IdRes.tv_small);
        thumbView = (ImageView) findViewById(ResourceIds.IdRes.iv_thumb);
        splitterView = findViewById(ResourceIds.IdRes.v_splitter);
        // The image loader is looked up by the key "IMAGE" and cast to ImageMagician.
        imageLoader = (ImageMagician)Doraemon.getArtifact("IMAGE");
    }

    public void setContent(String content) {
        titleView.setText(content);
    }

    public void loadThumbnail(final String url, ListView listView) {
        String adaptedUrl = url;
        // A null or empty URL is passed to the loader as null without being adapted.
        if (!TextUtils.isEmpty(adaptedUrl)) {
            adaptedUrl = TfsImageStrategy.getInstance().adaptToPhone(url, thumbSize, thumbSize);
        } else {
            adaptedUrl = null;
        }
        // The hosting ListView is passed through to the loader with the thumbnail view.
        imageLoader.setImageDrawable(thumbView, adaptedUrl, listView, 0, true,false,
                (Map)null);

    }

    public void setSplitterVisible(boolean visible) {
        // GONE, so a hidden splitter takes no space.
        splitterView.setVisibility(visible ? VISIBLE : GONE);
    }
}
