/*
 * Hosts a feeds-type float window backed by a light-app runtime entry, which initView creates and
 * onReset hides and discards. bindData resets the entry and asks FloatWindowManager for the page
 * url asynchronously. A non-empty result becomes the entry's title and the entry is activated; an
 * empty result, a request error or an exception shows "about:blank" instead. Fold callbacks
 * activate or deactivate the entry, and every use of the entry is null-checked.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.dingtalkim.base.model.FloatWindowObject;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.doraemon.utils.CommonUtils;

public class FloatWindowFeedsHolder extends FloatWindowViewHolder {
    private ViewLifecycle runtimeEntry;

    public FloatWindowFeedsHolder() {
    }

    @Override
    public int getFloatWindowType() {
        return FloatWindowObject.FloatWindowType.FEEDS.type;
    }

    @Override
    public View getView() {
        return runtimeEntry != null ? runtimeEntry.getView() : null;
    }

    @Override
    public void initView(Activity activity, View convertView, ViewGroup parent) {
        runtimeEntry = LightAppRuntimeReverseInterface.getInterfaceImpl().createRuntimeEntry(activity);
    }

    @Override
    public void bindData(Activity activity, FloatWindowObject object) {
        if (runtimeEntry != null) {
            runtimeEntry.reset();
        }
        loadFloatUrl(activity, object);
    }

    private void loadFloatUrl(Activity activity, FloatWindowObject object) {
        if (activity != null && object != null) {
            // newCallback receives the listener, its interface class and the activity, and the
            // request is given the returned wrapper; the inner listener reacts only to the final
            // url or an error and ignores progress.
            DataListener2<String> listener = ArtifactLocator.getEventButler().newCallback(new DataListener2<String>() {
                @Override
                public void onDataReceived( String s) {
                    onUrlReceived(s);
                }

                public void onUrlReceived(String floatUrl) {
                    if (TextUtils.isEmpty(floatUrl)) {
                        showBlankPage();
                    } else {
                        loadUrl(floatUrl);
                    }
                }

                @Override
                public void onProgress(Object data, int progress) {

                }

                @Override
                public void onException(String reasonError, String reasonDesc) {
                    TraceLogger2.logError("im", null, TextHelper.concat("load float url err ", reasonError, reasonDesc));
                    showBlankPage();
                }
            }, DataListener2.class, activity);
            FloatWindowManager.requestFloatWindowUrl(object, listener);
        } else {
            showBlankPage();
        }
    }

    private void showBlankPage() {
        if (runtimeEntry != null) {
            runtimeEntry.setTitle("about:blank");
        }
    }

    /**
     * The url itself is set as the title; any exception from setTitle or activate is logged with
     * its stack message and replaced by the blank page.
     */
    private void loadUrl(String url) {
        try {
            if (runtimeEntry != null) {
                runtimeEntry.setTitle(url);
                runtimeEntry.activate();
            }
        } catch (Exception e) {
            TraceLogger2.logError("im", null, TextHelper.concat("load float url err ", url, CommonUtils.getStackMsg(e)));
            showBlankPage();
        }
    }

    @Override
    public void onFolded(boolean isFolded) {
        // Only isFolded == false activates the entry, while onUnfolded deactivates it whatever its
        // argument.
        if (runtimeEntry != null && !isFolded) {
            runtimeEntry.activate();
        }
    }

    @Override
    public void onUnfolded(boolean isFolded) {
        if (runtimeEntry != null) {
            runtimeEntry.deactivate();
        }
    }

    @Override
    public void onReset() {
        if (runtimeEntry != null) {
            // Once the entry is hidden and dropped, getView returns null until initView creates a
            // new one.
            runtimeEntry.hide();
            runtimeEntry = null;
        }
    }

    @Override
    public int getHeightOffset() {
        // 232 dp converted to pixels for the application's display density.
        return ToastUtils5.dpToPx(DingtalkBase.getInstance().getApplication(), 232.0f);
    }
}
