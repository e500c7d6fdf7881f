/*
 * Shares a space file attached to a message. When the cspace_link_new_enable config switch is on,
 * it opens the build-share-link page. Otherwise it calls buildShareLink directly, showing the
 * activity's loading indicator and hiding it on either result, with a toast of the reason on
 * failure.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

/**
 * 分享 路由
 *
 */
public class ShareLinkMenuAction implements ChatMenuHandler {

    @Override
    public void handle(final Context context, Conversation c, Message m, long startConvTime, MenuPopupConfig menuPopupConfig, MenuItem2 menuObject) {
        // Tracking runs first, even when the message or the context is then rejected.
        ChatTrackingUtils.trackClick(c, "LinkShare");
        if (m == null || !(context instanceof DingtalkBaseActivity)) {
            return;
        }
        final DingtalkBaseActivity activity = (DingtalkBaseActivity)context;
        DingtalkMessage ref = (DingtalkMessage)m;
        // Any other third-party object, including null, leaves the action doing nothing.
        if (ref.mThirdPartyDo instanceof SpaceDo) {
            SpaceDo spaceDo = (SpaceDo)ref.mThirdPartyDo;
            if (ContactInterface.getInterfaceImpl().getConfigSwitch("cspace_link_new_enable")) {
                SpaceInterface.getInterfaceImpl().navToBuildShareLinkPage(context, spaceDo);
            } else {
                // Each use of the activity is guarded by isDestroyed, so callbacks arriving after
                // the screen closes skip the loading calls.
                if (!activity.isDestroyed()) {
                    activity.showDefaultLoading();
                }
                SpaceInterface.getInterfaceImpl().buildShareLink(context, spaceDo, new DataListener2<Object>() {
                    @Override
                    public void onDataReceived(Object data) {
                        if (activity.isDestroyed()) {
                            return;
                        }
                        activity.dismissLoading();
                    }

                    @Override
                    public void onProgress(Object data, int progress) {
                        // do nothing
                    }

                    @Override
                    public void onException(String code, String reason) {
                        if (!activity.isDestroyed()) {
                            activity.dismissLoading();
                        }
                        // The failure reason is shown as given, whether or not the activity is
                        // still alive.
                        ToastUtils5.show(reason);
                    }
                });
            }
        }
    }

}
