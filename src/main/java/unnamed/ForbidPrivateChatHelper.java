/*
 * Tells the user that a private chat with a contact is blocked: it records a statistics event
 * tagged with the conversation id, builds a one-button dialog naming the contact, and shows it
 * after a 500 ms delay on the main handler.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalkbase.widgets.views.CustomDialog;

import java.util.HashMap;
import java.util.Map;

public class ForbidPrivateChatHelper {

    public static void showForbidPrivateChatDialog(final Activity context, String cid, String contactNick){
        // A missing nickname skips both the statistics event and the dialog, because the tip text
        // is formatted with that nickname.
        if (context == null || TextUtils.isEmpty(contactNick)) {
            return;
        }
        Map<String, String> param = new HashMap<>(1);
        param.put("cid", cid);
        ArtifactLocator.getStatistics().ctrlClicked("show_pop_addFriendForbidden", param);

        final CustomDialog forbidPrivateChatDialog = new CustomDialog(context);
        forbidPrivateChatDialog.setTitleVisible(false);
        forbidPrivateChatDialog.setSubtitleVisible(false);
        forbidPrivateChatDialog.setTips(context.getString(R.string.dt_group_picker_forbid_private_chat_tip, contactNick));
        forbidPrivateChatDialog.setRightText(context.getString(R.string.guide_text_i_know_that));
        forbidPrivateChatDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forbidPrivateChatDialog.dismiss();
            }
        });

        // The dialog is built at once but shown later. If the activity dies within the 500 ms it
        // is never shown, and its only button just dismisses it.
        MainHandler2.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 防止短暂的页面销毁, 弹框未销毁
                if (ToastUtils5.isActivityAlive(context)) {
                    forbidPrivateChatDialog.show();
                }
            }
        }, 500L);

    }
}
