/*
 * Shows a document page inside the host frame activity, with a watermark layer drawn over it. Each
 * time the page resumes or its configuration changes, refreshOverlay swaps in a fresh ImageView
 * over the content area. It then asks the EncryptProvider service, when one is registered, to draw
 * the "docPreview" watermark into that view.
 */
package com.alibaba.taurus.docbiz.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.syrotro.AppFrameActivity;

import unnamed.EncryptProvider;
import unnamed.ResourceIds10;
import unnamed.ServiceLocator;

/**
 * 文档阅读页面
 */
public class GovDingDocActivity extends AppFrameActivity {
    /**
     * The overlay now attached to the content frame, kept so the next refresh can remove it before
     * adding a new one.
     */
    private ImageView overlayView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshOverlay();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshOverlay();
    }

    private void refreshOverlay() {
        FrameLayout contentLayout = (FrameLayout) findViewById(android.R.id.content);
        if (contentLayout==null) {
            return;
        }

        // Removing the old view first keeps at most one watermark layer on screen after repeated
        // resumes or rotations.
        if (overlayView!=null) {
            contentLayout.removeView(overlayView);
        }
        overlayView = new ImageView(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.topMargin = getResources().getDimensionPixelSize(ResourceIds10.DimenIds.title_bar_height);
        layoutParams.bottomMargin = getResources().getDimensionPixelSize(ResourceIds10.DimenIds.doc_copyright_height);
        contentLayout.addView(overlayView, layoutParams);

        // Drawing is posted to the new view, so it runs later on the UI thread, after this method
        // has added the view.
        overlayView.post(new Runnable() {
            @Override
            public void run() {
                EncryptProvider encyrprService = ServiceLocator.getService(EncryptProvider.class);

                if(encyrprService != null){
                    encyrprService.drawWaterMark(GovDingDocActivity.this,overlayView,"docPreview");
                }
            }
        });

    }
}
