/*
 * Base activity that adds a themed start, an app-bar toolbar helper and a lazily created loading
 * overlay. onCreate applies the theme carried in the launching intent. initToolbar installs a
 * toolbar whose navigation button closes the screen. showProgress and dismissProgress share one
 * LoadingView, which back navigation also dismisses. JsFinishedCallback is the type of the public
 * jsCallback field.
 */
package com.taobao.taopai.business;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taobao.taopai.business.bizrouter.BaseControllerActivity;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.view.share.LoadingView;

import java.util.Map;

public class ShareBaseActivity extends BaseControllerActivity {
    /**
     * Public and never assigned in this class; code holding the activity sets it.
     */
    public JsFinishedCallback jsCallback;
    private LoadingView mLoadingView;
    protected boolean supported;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            int theme = TaopaiParams.getTheme(intent);
            // The intent's theme is applied only for activities that are not BaseActivity
            // subclasses, and here setTheme runs after super.onCreate.
            if (!(this instanceof BaseActivity)) {
                setTheme(theme);
            }
        }
    }

    /**
     * 初始化ToolBar
     *
     * @param id      ToolBar控件id
     * @param titleId 标题控件id
     * @param title   标题
     */
    protected Toolbar initToolbar(int id, int titleId, String title) {
        Toolbar toolbar = (Toolbar) findViewById(id);
        // Both ids must exist in the current layout; a missing title view throws
        // NullPointerException at setText.
        TextView textView = (TextView) findViewById(titleId);
        textView.setText(title);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The up arrow is shown but the action bar's own title is hidden, so the TextView set
            // above is the only visible title.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        // The navigation click calls finish directly rather than onBackPressed, so dismissProgress
        // does not run on this path.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return toolbar;
    }

    @Deprecated
    public void showProgress() {
        showProgress(R.string.taopai_recorder_loading);
    }

    @Deprecated
    public void showProgress(@StringRes int holdText) {
        // Does nothing once the activity is finishing or destroyed.
        if (isDestroyed() || isFinishing()) {
            return;
        }

        // One LoadingView is created on first use and then reused by later calls and by
        // dismissProgress.
        if (mLoadingView == null) {
            mLoadingView = new LoadingView(this);
        }

        mLoadingView.show();
        String tips = getString(holdText);
        // An empty string resource leaves the text the view already shows.
        if (!TextUtils.isEmpty(tips)) {
            mLoadingView.updateProgressText(tips);
        }
    }

    public void dismissProgress() {
        if (mLoadingView != null) {
            // Any Throwable thrown by dismiss is swallowed, so dismissing never fails the caller.
            try {
                mLoadingView.dismiss();
            } catch (Throwable e) {
                // ignore
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super runs first, so the overlay is dismissed after the default back handling has begun.
        super.onBackPressed();

        dismissProgress();
    }

    @Override
    public void finish() {
        // Only delegates to super; no extra teardown, such as dismissing the overlay, happens
        // here.
        super.finish();
    }

    public interface JsFinishedCallback {

        /**
         * js的回调函数
         *
         * @param result js返回数据
         */
        void jsFinished(Map<String, String> result);

        void jsBack();
    }
}
