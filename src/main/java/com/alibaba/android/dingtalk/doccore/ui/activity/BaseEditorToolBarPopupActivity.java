package com.alibaba.android.dingtalk.doccore.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.dingtalk.doccore.base.EditorBizEntity;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;

/**
 * A doc editor page opened over the current screen: loads the editor page of the "url" extra in a
 * web view, with the toolbar settings the subclass gives in {@link #createEditorBizEntity()}.
 */
public abstract class BaseEditorToolBarPopupActivity extends DingtalkBaseActivity {

    protected WebView mWebView;

    protected EditorBizEntity mEditorBizEntity;

    /**
     * The toolbar settings of this editor: whether the toolbar is on, its display mode and tools.
     */
    public abstract EditorBizEntity createEditorBizEntity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEditorBizEntity = createEditorBizEntity();
        mWebView = new WebView(this);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        setContentView(mWebView);
        String url = getIntent() == null ? null : getIntent().getStringExtra("url");
        // Without a url the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
