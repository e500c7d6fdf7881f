/*
 * Downloads the space file attached to a chat message through SpaceInterface. The message must be
 * a DingtalkMessage whose third-party object is a SpaceDo. The chat screen's loading indicator is
 * shown before the download starts and is hidden only when the listener's onNotify fires. That
 * callback also shows the download error toast and logs errorCode and reason under the
 * dingtalkbase tag.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

/**
 * 下载文件
 *
 */
public class DownloadFileMenuAction implements ChatMenuHandler {

    @Override
    public void handle(final Context context, Conversation c, Message m, long startConvTime, MenuPopupConfig menuPopupConfig, MenuItem2 menuObject) {
        // A context is needed later for the toast and the loading state, so a null context stops
        // the action before anything starts.
        if (m == null || context == null || !(m instanceof DingtalkMessage)) {
            return;
        }
        DingtalkMessage dm = (DingtalkMessage)m;
            if (dm.mThirdPartyDo == null || !(dm.mThirdPartyDo instanceof SpaceDo)) {
                return;
            }
            SpaceDo spaceDo = (SpaceDo)dm.mThirdPartyDo;
            setLoadingState(context, true);
            SpaceInterface.getInterfaceImpl().downloadFile(spaceDo, false, new StringEventListener() {
                @Override
                public void onNotify(String errorCode, String reason) {
                    setLoadingState(context, false);
                    ToastUtils4.showToast(context, context.getString(ResourceIds2.StringIds.dt_im_download_theme_error));
                    // 便于排查问题
                    TraceLogger2.logErrorByTag("dingtalkbase", TextHelper.concat(
                            "download theme fail, errorCode:", errorCode, ", errorMsg:", reason
                    ));
                }
            });
    }

    /**
     * Only a ChatMsgBaseActivity has the loading indicator. Any other context makes both showing
     * and hiding a no-op.
     */
    private void setLoadingState(Context context, boolean isLoading) {
        if (context != null && context instanceof ChatMsgBaseActivity) {
            ChatMsgBaseActivity activity = (ChatMsgBaseActivity)context;
            if (isLoading) {
                activity.showDefaultLoading();
            } else {
                activity.dismissLoading();
            }
        }
    }

}
