/*
 * Hosts a mini app page inside a given Activity. attachTo must come first: it stores the activity
 * and container, then builds a launch Bundle holding appId, gray-feature flags and a hidden title
 * bar. The runtime uses that Bundle both to create the mini app instance and to open the
 * configured page. After that, the lifecycle methods forward to pageInstance and do nothing while
 * it is null.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;

public class EmbeddedMiniApp implements EmbeddedMiniAppController {
    private Activity activity;
    private FrameLayout container;
    private String appId;
    private String page;
    private boolean keepAlive;
    private ActionHandler miniAppInstance;
    private StateListener pageInstance;
    private Bundle launchParams;

    public EmbeddedMiniApp(String appId, String page, boolean keepAlive) {
        this.appId = appId;
        this.page = page;
        this.keepAlive = keepAlive;
    }

    @Override
    public void attachTo(Activity activity, FrameLayout container, final EmbeddedMiniAppListener listener) {
        this.activity = activity;
        this.container = container;

        launch(listener);
    }

    private void launch(EmbeddedMiniAppListener listener) {
        // An empty appId stops the launch after logging and leaves miniAppInstance null.
        if (TextUtils.isEmpty(appId)) {
            ImLogger.logWithTag("EmbeddedMiniApp", "appId is null");
            return;
        }
        buildLaunchParams();

        miniAppInstance = LightAppRuntimeReverseInterface.getInterfaceImpl().getMiniAppInstance(activity, launchParams);
        MiniPageInitListener pageInitListener = new MiniPageInitListener() {

        };

        if (miniAppInstance != null) {
            // If the runtime returns no instance, the page is never opened and no error is
            // reported.
            miniAppInstance.handle(activity, page, launchParams, CallbackProxy.wrap(pageInitListener, MiniPageInitListener.class, activity));
        }
    }

    /**
     * The Bundle is created once and reused, so keys from an earlier launch stay set.
     * "pageKeepAlive" needs both the constructor flag and the gray switch.
     */
    private void buildLaunchParams() {
        if (launchParams == null) {
            launchParams = new Bundle();
        }

        launchParams.putString("appId", appId);

        if (ImGrayFeatures.isToolbarMiniAppWeexEnabled()) {
            launchParams.putString("ddEnableWX", "1");
        }

        if (keepAlive && ImGrayFeatures.isToolbarMiniAppKeepAliveEnabled()) {
            launchParams.putString("pageKeepAlive", "2");
        }
        launchParams.putString("ddTitleBarDisplay", "0");

    }


    @Override
    public void start() {
        if (pageInstance != null) {
            pageInstance.onStart();
        }
    }

    @Override
    public void resume() {
        if (pageInstance != null) {
            pageInstance.onResume();
        }
    }

    @Override
    public void pause() {
        if (pageInstance != null) {
            pageInstance.onPause();
        }
    }

    @Override
    public void stop() {
        if (pageInstance != null) {
            pageInstance.onStop();
        }
    }

    @Override
    public void destroy() {
        if (pageInstance != null) {
            pageInstance.onDestroy();
        }
    }
}
