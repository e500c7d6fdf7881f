/*
 * Pegs a chat message through DingSender when the user picks the menu item. The first successful
 * peg on this device is followed by a one-time guide dialog. handle validates the message and
 * context, calls pegMessage, and updates two preferences. One preference marks that a DING was
 * sent. The other gates the guide, which showDingPegGuide builds and shows half a second later.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alibaba.android.dingtalkbase.widgets.views.CustomDialog;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

/**
 * 盯一盯处理类
 */
public class MenuDingPegHandler implements ChatMenuHandler {

    @Override
    public void handle(final Context ctx, final Conversation conv, Message msg, long menuSeed,
                       MenuPopupConfig chatMsgMenuContext, MenuItem2 chatMsgMenuObject) {
        if (msg == null || conv == null) {
            return;
        }
        // The click is tracked before the status check, so it is counted even when the peg is then
        // refused.
        ChatTrackingUtils.trackClick(conv,"more_dingstick_click");
        if (msg.status() != Message.MessageStatus.SENT) {
            ToastUtils5.showToast(ResourceIds.StringIds.chat_menu_ding_forbidden);
        } else if (ctx instanceof Activity) {
            if (msg.messageContent() == null) {
                return ;
            }
            if (msg.messageContent().type() == -1){
                return ;
            }
            DingSender.pegMessage((Activity) ctx, conv, msg,false);
            if (msg.conversation() != null) {
                PreferenceUtils2.saveBoolean(DingtalkBase.getInstance().getApplication(), "sended_ding_guide", true);
            }
            // 首次使用管理做教育弹窗
            if (!PreferenceUtils2.getBoolean("ding_peg_guide_first_show", false)) {
                // The flag is written before the dialog is built. A later peg therefore skips the
                // guide even if this dialog is never shown.
                PreferenceUtils2.putBoolean("ding_peg_guide_first_show", true);
                showDingPegGuide(ctx);
            }
        }
    }

    /**
     * Builds a guide dialog with an icon, a title, a tip and a single right button that only
     * dismisses it. The subtitle is hidden.
     */
    private void showDingPegGuide(final Context ctx) {
        final CustomDialog dingPegGuideDialog = new CustomDialog(ctx);
        dingPegGuideDialog.setImageResId(ResourceIds.DrawableIds.ding_peg_guide_icon);
        dingPegGuideDialog.setTitleText(ctx.getString(ResourceIds.StringIds.dt_ding_guide_popview_title));
        dingPegGuideDialog.setSubtitleVisible(false);
        dingPegGuideDialog.setTips(ctx.getString(ResourceIds.StringIds.ding_create_pin_first_use_content));
        dingPegGuideDialog.setRightText(ctx.getString(ResourceIds.StringIds.guide_text_i_know_that));
        dingPegGuideDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dingPegGuideDialog.dismiss();
            }
        });
        // The show is posted with a 500 ms delay through MainHandler2. The runnable keeps the
        // dialog reference, so it appears after handle has already returned.
        MainHandler2.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                dingPegGuideDialog.show();
            }
        }, 500);
    }

}
