/*
 * Hosts an H5 page inside a fragment. setViewId stores an id in the arguments bundle, and
 * onCreateView inflates a root layout and calls loadContentView only when that id is 32770.
 * loadContentView builds a parameter bundle from the appId or url argument, with appId winning. It
 * then asks the H5 service for a page through createContentView and adds the page's view to the
 * root layout. h5Page is what getH5Page hands out, and contentView serves as the loaded flag that
 * blocks a second load and that handleBackPressed checks. Missing arguments throw in debug mode
 * and are only logged otherwise.
 */
package com.alibaba.taurus.xuexixingshui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;

import unnamed.AppRuntime;
import unnamed.H5PageProvider;
import unnamed.LogUtil;
import unnamed.PageBinder;
import unnamed.R;

public class H5Fragment extends com.alibaba.taurus.web.kit.fragment.H5Fragment implements H5PageProvider{

    private View rootView;
    private View contentView;
    private H5Page h5Page;

    /**
     * Creates and attaches an empty arguments bundle when none exists yet. This must run before
     * onCreateView, which is the only place the id is read.
     */
    public void setViewId(int id) {
        Bundle arguments = getArguments();
        if (null == arguments) {
            arguments = new Bundle();
            setArguments(arguments);
        }

        arguments.putInt("viewIdKey", id);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_work, container, false);
        Bundle arguments = getArguments();
        if( null!=arguments ) {
            // A missing key reads as 0, which never equals 32770, so the fragment only inflates
            // its bare root. In that case loadContentView has to be called later, after
            // onCreateView, because it adds the page to rootView.
            int viewId = arguments.getInt("viewIdKey", 0);
            if( 32770==viewId ) {
                Log.d("onStart", "onStart");
                loadContentView();
            }
        } else {
            // With no arguments at all, debug builds fail fast with the exception, while release
            // builds log and return the bare root view.
            if(AppRuntime.isDebugMode()) {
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
        // Forces a redraw of the root when the fragment becomes visible. The null check skips
        // calls that arrive before onCreateView has run.
        if( isVisibleToUser && null!=rootView ) {
            rootView.invalidate();
        }
    }

    /**
     * 页面已加载且可以后退时，先在页面内后退。
     */
    @Override
    public boolean handleBackPressed() {
        // contentView is non-null only after a page view was created, so before loading, a back
        // press goes straight to the parent handling.
        if (null != contentView && canGoBack()) {
            return goBack();
        }
        return super.handleBackPressed();
    }

    @Override
    public H5Page getH5Page() {
        // The debug-only logging reports which url, if any, the fragment was configured with and
        // the current page. The return value is the same in every branch and stays null until
        // createContentView has run with an available H5Service.
        if (AppRuntime.isDebugMode()) {
            Bundle bundle = getArguments();
            if (null != bundle) {
                if (!TextUtils.isEmpty(bundle.getString("url"))) {
                    Log.d("H5PagesH5Fragment", "************" + getArguments().getString("url") + "************");
                    Log.d("H5PagesH5Fragment", "mPage:" + h5Page);
                    Log.d("H5PagesH5Fragment", "************************");
                } else {
                    Log.d("H5PagesH5Fragment", "get url no url begin");
                    Log.d("H5PagesH5Fragment", "mPage:" + h5Page);
                    Log.d("H5PagesH5Fragment", "get url no url end");
                }
            } else {
                Log.d("H5PagesH5Fragment", "get url no argument begin");
                Log.d("H5PagesH5Fragment", "mPage:" + h5Page);
                Log.d("H5PagesH5Fragment", "get url no argument end");
            }
        }
        return h5Page;
    }

    public void loadContentView() {
        // contentView acts as a once-only guard: after a successful load, further calls do
        // nothing.
        if (null == contentView) {
            Bundle arguments = getArguments();
            if( null != arguments ) {
                Bundle param = new Bundle();
                // appId takes precedence; for example, arguments holding both appId and url pass
                // only the appId on to the H5 container.
                if (!TextUtils.isEmpty(arguments.getString("appId"))) {
                    param.putString("appId", arguments.getString("appId"));
                } else if (!TextUtils.isEmpty(arguments.getString("url"))) {
                    param.putString("url", getArguments().getString("url"));
                } else {
                    // With neither key set, release builds log and still go on to create a page
                    // from an empty param bundle.
                    if(AppRuntime.isDebugMode()) {
                        throw new IllegalArgumentException("AppId or Url must not be null at the same time!");
                    } else {
                        LogUtil.logError("HOME", "H5Fragment", "AppId or Url must not be null at the same time!");
                    }
                }

                try {
                    // If createContentView returns null because no H5Service was found,
                    // setLayoutParams throws. The catch logs it and contentView stays null, so a
                    // later call tries again.
                    contentView = createContentView(getActivity(), param);
                    // MATCH_PARENT on both axes makes the page fill the inflated root, which the
                    // cast below treats as a ViewGroup.
                    FrameLayout.LayoutParams ll = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    contentView.setLayoutParams(ll);
                    ((ViewGroup) rootView).addView(contentView);
                } catch (Throwable e) {
                    LogUtil.logException("HOME", "H5Fragment", "onCreateView:", e);
                }
            } else {
                if(AppRuntime.isDebugMode()) {
                    throw new IllegalArgumentException("You should call setH5AppId(String appId) or setH5Url(String url) first!");
                } else {
                    LogUtil.logError("HOME", "H5Fragment", "You should call setH5AppId(String appId) or setH5Url(String url) first!");
                }
            }
        }
    }

    private View createContentView(Activity activity, Bundle param) {
        View pageView = null;
        // Looks up the H5 container service by its interface name through the launcher's
        // micro-application context. A null result skips page creation and yields a null view.
        H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(H5Service.class.getName());
        H5Bundle bundle = new H5Bundle();
        bundle.setParams(param);
        if (null != h5Service) {
            // h5Page is assigned before its view is read, so from here on getH5Page returns this
            // page.
            h5Page = h5Service.createPage(activity, bundle);
            // Binds this fragment through PageBinder only when PageBinder.isPageNull() returns
            // true.
            if( PageBinder.isPageNull() ) {
                PageBinder.bindPage(this);
            }
            pageView = h5Page.getContentView();
        }
        return pageView;
    }

}
