/*
 * Shows a live-stream float window whose view, playback and status listener all come from the live
 * module interface. initView creates the view, registers a listener and reads the auto-play flag
 * from the launching intent. bindData parses the window's extension JSON into a LivePlayObject and
 * refreshes the live view with the conversation id. Fold callbacks play or pause, and onReset
 * detaches the video and unregisters the listener that initView registered.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.dingtalk.livebase.LiveInterface;
import com.alibaba.android.dingtalk.livebase.model.LivePlayObject;
import com.alibaba.android.dingtalkim.activities.ChatMsgActivity;
import com.alibaba.android.dingtalkim.base.model.FloatWindowObject;

public class LivingFloatHolder extends FloatWindowViewHolder {
    private View liveView;
    private LiveStatusListener liveListener;
    private boolean autoPlay;

    public LivingFloatHolder() {
    }

    @Override
    public int getFloatWindowType() {
        return FloatWindowObject.FloatWindowType.LIVING.type;
    }

    @Override
    public View getView() {
        return liveView;
    }

    @Override
    public void initView(Activity activity, View convertView, ViewGroup parent) {
        CardFlags popupParam = new CardFlags();
        // The enabled flag is set only when the host is the chat message screen; elsewhere the
        // default is kept.
        if (activity instanceof ChatMsgActivity) {
            popupParam.enabled = true;
        }
        liveView = LiveInterface.getInterfaceImpl().createLiveView(activity, parent, popupParam);
        // An empty View is used when the live module returns none, so getView is non-null after
        // initView.
        if (liveView == null) {
            liveView = new View(activity);
        }
        // An empty anonymous listener; the reference is kept so that onReset can unregister the
        // same instance.
        liveListener = new LiveStatusListener() {
        };
        LiveInterface.getInterfaceImpl().registerLiveStatusListener(liveListener);
        // activity is dereferenced here, so initView needs a non-null activity.
        autoPlay = LiveInterface.getInterfaceImpl().isAutoPlay(activity.getIntent());
    }

    @Override
    public void bindData(Activity activity, FloatWindowObject object) {
        if (activity == null || object == null || object.extension == null) {
            return;
        }

        try {
            // A parse failure, a null result or any exception is only logged; the auto-play step
            // below still runs.
            LivePlayObject livePlayObject = JsonUtils2.fromJson(DingtalkBase.getInstance().getDDContext().getGson(), object.extension.toString(), LivePlayObject.class);
            if (livePlayObject != null) {
                LiveInterface.getInterfaceImpl().refreshLiveView(livePlayObject, object.cid);
            } else {
                TraceLogger2.logError("dt_live", null, TextHelper.concat("refreshView fromJson failed, ret null str:", object.extension.toString()));
            }
        } catch (Exception e) {
            TraceLogger2.logError("dt_live", null, TextHelper.concat("refreshView fromJson failed, error=", e.getMessage()));
        }

        // The auto-play flag from the launching intent is honoured only on the first bind
        if (autoPlay) {
            autoPlay = false;
            // oneBoxCenter is inherited; when it is null the flag is still cleared, so the status
            // change is never retried.
            if (oneBoxCenter != null) {
                oneBoxCenter.onStatusChanged(true, true);
            }
        }
    }

    @Override
    public void onFolded(boolean isFolded) {
        // Playback resumes only for isFolded == false, while onUnfolded pauses only for isFolded
        // == true.
        if (!isFolded) {
            LiveInterface.getInterfaceImpl().playLive();
        }
    }

    @Override
    public void onUnfolded(boolean isFolded) {
        if (isFolded) {
            LiveInterface.getInterfaceImpl().pauseLive();
        }
    }

    @Override
    public String getStatus() {
        return DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.dt_do_live);
    }

    @Override
    public void onReset() {
        LiveInterface.getInterfaceImpl().detachedFromVideoParent();
        LiveInterface.getInterfaceImpl().unregisterLiveStatusListener(liveListener);
    }
}
