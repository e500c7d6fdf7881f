/*
 * Shows a PDF through the library's PDF activity, with a watermark layer kept over the page. On
 * each resume and each configuration change, refreshOverlay replaces the single ImageView overlay
 * on the content frame. It then has the EncryptProvider service, when one is registered, draw the
 * "docPreview" watermark into that view.
 */
package com.alibaba.taurus.docbiz.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.syrotro.ui.pdf.PDFActivity;

import unnamed.EncryptProvider;
import unnamed.ResourceIds10;
import unnamed.ServiceLocator;

public class GovDingPdfActivity extends PDFActivity {
    /**
     * The overlay now attached to the content frame; it is remembered so a refresh can take it off
     * before adding the next one.
     */
    private ImageView overlayView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshOverlay();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshOverlay();
    }

    //显示水印
    private void refreshOverlay() {
        FrameLayout contentLayout = (FrameLayout) findViewById(android.R.id.content);
        if (contentLayout == null) {
            return;
        }

        // Dropping the previous view keeps only one watermark layer, however often the page
        // resumes or rotates.
        if (overlayView != null) {
            contentLayout.removeView(overlayView);
        }
        overlayView = new ImageView(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.topMargin = getResources().getDimensionPixelSize(ResourceIds10.DimenIds.title_bar_height);
        layoutParams.bottomMargin = getResources().getDimensionPixelSize(ResourceIds10.DimenIds.doc_copyright_height);
        contentLayout.addView(overlayView, layoutParams);

        // The drawing is queued on the new view and runs on the UI thread after this method has
        // attached the view.
        overlayView.post(new Runnable() {
            @Override
            public void run() {
                EncryptProvider encyrprService = ServiceLocator.getService(EncryptProvider.class);
                if (encyrprService != null) {
                    encyrprService.drawWaterMark(GovDingPdfActivity.this, overlayView, "docPreview");
                }
            }
        });

    }

}
