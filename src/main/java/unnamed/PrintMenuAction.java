/*
 * Opens a print page in a web view for a sent message. Types 500, 501, 502 and 203 get a print URL
 * built from the message's SpaceDo ids. Types 2 and 251 get one from the media id of the image
 * URL. Other types do nothing, and an unsent message or one with no content shows a
 * parameter-error toast.
 */
package unnamed;

import unnamed.R.StringIds;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

/**
 * 打印 路由
 *
 */
public class PrintMenuAction implements ChatMenuHandler {

    @Override
    public void handle(Context context, Conversation c, Message m, long startConvTime, MenuPopupConfig menuPopupConfig, MenuItem2 menuObject) {
        if (context == null || m == null) {
            return;
        }
        if (m.messageContent() == null || m.status() != Message.MessageStatus.SENT) {
            ToastUtils5.show(context.getString(StringIds.and_wukong_error_param_error));
            return;
        }
        ChatTrackingUtils.trackClick(c, "MorePrint");
        String spm;
        // The tracking code is joined from two literal parts and is passed to both print URL
        // builders.
        spm = TextHelper.concat("a2o5v.12290095", ".1.MorePrint");
        String title = context.getString(StringIds.dt_cspace_action_print);
        // Example: type 500 with a SpaceDo present calls genPrintUrlForSpaceFile(spaceId, fileId,
        // isEncrypt == 1, spm). Type 500 without a SpaceDo shows the parameter-error toast.
        if (m.messageContent().type() == 501 || m.messageContent().type() == 500
                || m.messageContent().type() == 502 || m.messageContent().type() == 203) {
            SpaceDo spaceDo = MessageUtils.getSpaceDo(m);
            if (spaceDo == null) {
                ToastUtils5.show(context.getString(StringIds.and_wukong_error_param_error));
            } else {
                // isEncrypt is an int flag, and only the value 1 counts as encrypted.
                final String printUrl = SpaceInterface.getInterfaceImpl().genPrintUrlForSpaceFile(spaceDo.spaceId, spaceDo.fileId, spaceDo.isEncrypt == 1, spm);
                // An empty URL from the builder means no navigation and no toast.
                if (!TextUtils.isEmpty(printUrl)) {
                    WebViewInterface.getInterfaceImpl().nav2WebView(context, printUrl, title);
                }
            }
        } else if (m.messageContent().type() == 2 || m.messageContent().type() == 251) {
            final String authUrl = ChatImageLoader.getImageUrlFromMessage(m);
            // The image URL is converted to media id form before the print URL is generated.
            final String printUrl = SpaceInterface.getInterfaceImpl().genPrintUrlForImage(MediaIdUtils.toMediaIdUrl(authUrl), spm);
            if (!TextUtils.isEmpty(printUrl)) {
                WebViewInterface.getInterfaceImpl().nav2WebView(context, printUrl, title);
            }
        }
    }
}
