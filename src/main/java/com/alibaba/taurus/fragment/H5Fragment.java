/*
 * Hosts an mPaaS Nebula H5 view inside the fragment's root layout, built from an "appId" or "url"
 * argument that setUrl can supply before the view is created. Back presses go to the web view's
 * own history through reflection on the Nebula WebViewEx class, and fall back to the base fragment
 * when there is no history.
 */
package com.alibaba.taurus.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.dinggov.ui.BaseFragment;
import com.mpaas.nebula.adapter.api.MPNebula;

import java.lang.reflect.Method;

import unnamed.AppRuntime;
import unnamed.LogUtil;
import unnamed.ResourceIds9;

public class H5Fragment extends BaseFragment {
    private View rootView;
    private View h5View;

    /**
     * 给Activity提供回退处理方法
     */
    public boolean goBack() {
        boolean backState = false;
        // Looks up goBack on the WebViewEx class by name and invokes it on h5View; any exception,
        // such as a missing class, an h5View of another type or a null view, is logged and
        // reported as false.
        try {
            Class withOr = Class.forName("com.alipay.mobile.nebulacore.android.AndroidWebView$WebViewEx");
            Method method = withOr.getMethod("goBack");
            method.invoke(this.h5View);
            backState = true;
        } catch (Exception e) {
            LogUtil.logError("Web", H5Fragment.class.getSimpleName(), "goBack error");
        }
        return backState;
    }


    public boolean canGoBack() {
        boolean canBack = false;
        // Same reflective lookup for canGoBack; any exception or a non-Boolean return value gives
        // false, and nothing is logged.
        try {
            Class withOr = Class.forName("com.alipay.mobile.nebulacore.android.AndroidWebView$WebViewEx");
            Method method = withOr.getMethod("canGoBack");
            Object result = method.invoke(this.h5View);
            if (result instanceof Boolean) {
                canBack = (Boolean) result;
            }
        } catch (Exception e) {
        }
        return canBack;
    }

    public void setUrl(@Nullable String url) {
        // Keeps any existing arguments and adds the url only when it is non-empty, so a null or
        // empty url leaves an earlier url in place.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (!TextUtils.isEmpty(url)) {
            bundle.putString("url", url);
        }
        setArguments(bundle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceIds9.DocumentLayoutIds.fragment_work, container, false);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            Bundle params = new Bundle();
            // appId takes priority over url. With neither, debug builds throw; release builds log
            // and still request an H5 view with empty params.
            if (!TextUtils.isEmpty(bundle.getString("appId"))) {
                params.putString("appId", bundle.getString("appId"));
            } else if (!TextUtils.isEmpty(bundle.getString("url"))) {
                params.putString("url", getArguments().getString("url"));
            } else {
                if (AppRuntime.isDebugMode()) {
                    throw new IllegalArgumentException("AppId or Url must not be null at the same time!");
                } else {
                    LogUtil.logError("HOME", H5Fragment.class.getSimpleName(), "AppId or Url must not be null at the same time!");
                }
            }
            // Any Throwable while creating or attaching the H5 view is logged, and the root layout
            // is returned without web content.
            try {
                this.h5View = MPNebula.getH5View(this.getActivity(), params);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                this.h5View.setLayoutParams(lp);
                ((ViewGroup) rootView).addView(h5View);
            } catch (Throwable ex) {
                LogUtil.logException("HOME", H5Fragment.class.getSimpleName(), "onCreateView:", ex);
            }
        } else {
            // Without any arguments no H5 view is created: debug builds throw, and release builds
            // log and return the empty root.
            if (AppRuntime.isDebugMode()) {
                throw new IllegalArgumentException("You should call setH5AppId(String appId) or setH5Url(String url) first!");
            } else {
                LogUtil.logError("HOME", H5Fragment.class.getSimpleName(), "You should call setH5AppId(String appId) or setH5Url(String url) first!");
            }
        }

        return rootView;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 变为可见时重绘页面
        if (isVisibleToUser && null != rootView) {
            rootView.invalidate();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean handleBackPressed() {
        // The web view consumes back only when it has history, and the result is whether goBack
        // succeeded; otherwise the base fragment handles it.
        if (h5View != null) {
            boolean canBack = canGoBack();
            if (canBack) {
                canBack = goBack();
                return canBack;
            }
        }
        return super.handleBackPressed();
    }
}
