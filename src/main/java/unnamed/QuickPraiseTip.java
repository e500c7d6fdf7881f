package unnamed;

import android.view.View;

import com.alibaba.wukong.im.Message;

/**
 * The one-time tip under a picture in the chat that points at the quick praise: it shows on the
 * first picture message a chat screen binds while the tip has never been dismissed, with its arrow
 * on the sender's side, and a tap on it dismisses it for good.
 */
public class QuickPraiseTip {

    private static final String PREF_KEY_DISMISSED = "pref_key_quick_praise_tip_dismissed";

    private long tipMessageId;

    public boolean canShow(Message message) {
        if (message == null || PreferenceUtils2.getBoolean(PREF_KEY_DISMISSED, false)) {
            return false;
        }
        if (tipMessageId == 0L) {
            tipMessageId = message.messageId();
        }
        return tipMessageId == message.messageId();
    }

    public void bind(Message message, final View tipView, View arrowLeft, View arrowRight) {
        if (tipView == null) {
            return;
        }
        boolean mine = message != null
                && message.senderId() == DingtalkBase.getInstance().getDDContext().getCurrentUid();
        if (arrowLeft != null) {
            arrowLeft.setVisibility(mine ? View.GONE : View.VISIBLE);
        }
        if (arrowRight != null) {
            arrowRight.setVisibility(mine ? View.VISIBLE : View.GONE);
        }
        tipView.setVisibility(View.VISIBLE);
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceUtils2.putBoolean(PREF_KEY_DISMISSED, true);
                tipView.setVisibility(View.GONE);
            }
        });
    }

    public void hide(Message message, View tipView) {
        if (tipView != null) {
            tipView.setVisibility(View.GONE);
        }
    }
}
