/*
 * Hosts a Nebula H5 view inside a fragment: an appId or url in the arguments decides in
 * onCreateView what the view loads, and the view fills the inflated root layout. Back presses go
 * to the web view's own history through reflection on the WebViewEx class, falling back to
 * BaseFragment when it cannot go back. setUrl has to run before the view is created, since the
 * arguments are read only in onCreateView.
 */
package com.alibaba.taurus.web.kit.fragment;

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
import unnamed.WorkResources;

public class H5Fragment extends BaseFragment {

    /**
     * webView holds the Nebula H5 view created in onCreateView; it stays null when arguments are
     * missing or view creation throws.
     */
    private View rootView;
    private View webView;

    /**
     * Calls goBack reflectively on the WebViewEx class found by name; if that class is absent,
     * webView is null, or webView is not of that type, the exception is logged and false is
     * returned.
     */
    public boolean goBack() {
        boolean flag = false;
        try {
            Class<?> wrap = Class.forName("com.alipay.mobile.nebulacore.android.AndroidWebView$WebViewEx");
            Method method = wrap.getMethod("goBack");
            method.invoke(webView);
            flag = true;
        } catch (Exception e) {

            LogUtil.logError("Web", "H5Fragment", "goBack error");

        }
        return flag;
    }

    /**
     * Any failure, or a result that is not a Boolean, counts as unable to go back.
     */
    public boolean canGoBack() {
        boolean flag = false;
        try {
            Class<?> h5View = Class.forName("com.alipay.mobile.nebulacore.android.AndroidWebView$WebViewEx");
            Method method = h5View.getMethod("canGoBack");
            Object object = method.invoke(webView);
            if (object instanceof Boolean) {
                flag = (Boolean) object;
            }
        } catch (Exception e) {
        }
        return flag;
    }

    /**
     * Merges the url into the existing arguments, so an appId set earlier is kept; an empty url
     * leaves them unchanged but still re-sets the bundle.
     */
    public void setUrl(@Nullable String url) {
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
        rootView = inflater.inflate(WorkResources.LayoutIds.fragment_work, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            Bundle h5ViewParams = new Bundle();
            // appId wins when both are present; if neither is, debug builds throw and release
            // builds log and still request a view with empty params.
            if (!TextUtils.isEmpty(bundle.getString("appId"))) {
                h5ViewParams.putString("appId", bundle.getString("appId"));
            } else if (!TextUtils.isEmpty(bundle.getString("url"))) {
                h5ViewParams.putString("url", getArguments().getString("url"));
            } else {
                if (AppRuntime.isDebugMode()) {
                    throw new IllegalArgumentException("AppId or Url must not be null at the same time!");
                } else {
                    LogUtil.logError("HOME", "H5Fragment", "AppId or Url must not be null at the same time!");
                }
            }
            // Any Throwable while building the H5 view is logged and the bare root layout is
            // returned; the layout root must be a ViewGroup for addView.
            try {
                webView = MPNebula.getH5View(getActivity(), h5ViewParams);
                ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                webView.setLayoutParams(layoutParams);
                ((ViewGroup) rootView).addView(webView);
            } catch (Throwable t) {
                LogUtil.logException("HOME", "H5Fragment", "onCreateView:", t);
            }
        } else {
            if (AppRuntime.isDebugMode()) {
                throw new IllegalArgumentException("You should call setH5AppId(String appId) or setH5Url(String url) first!");
            } else {
                LogUtil.logError("HOME", "H5Fragment", "You should call setH5AppId(String appId) or setH5Url(String url) first!");
            }
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // rootView is null until onCreateView runs, so the hint may arrive before the view exists.
        if (isVisibleToUser && rootView != null) {
            rootView.invalidate();
        }
    }

    @Override
    public boolean handleBackPressed() {
        // Consumes back presses while the web view has history; the result is whether the
        // reflective goBack succeeded.
        if (webView != null && canGoBack()) {
            return goBack();
        }
        return super.handleBackPressed();
    }

}
