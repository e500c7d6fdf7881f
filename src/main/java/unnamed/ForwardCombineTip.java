package unnamed;

import android.view.View;

import com.alibaba.wukong.im.Message;

/**
 * The one-time tip on a combined-forward message in the chat: it shows on the first such message
 * a chat screen binds while the tip has never been dismissed, and a tap on it dismisses it for good.
 */
public class ForwardCombineTip {

    private static final String PREF_KEY_DISMISSED = "pref_key_forward_combine_tip_dismissed";

    private long tipMessageId;

    public boolean shouldShow(Message message) {
        if (message == null || PreferenceUtils2.getBoolean(PREF_KEY_DISMISSED, false)) {
            return false;
        }
        if (tipMessageId == 0L) {
            tipMessageId = message.messageId();
        }
        return tipMessageId == message.messageId();
    }

    public void bind(Message message, final View tipView) {
        if (tipView == null) {
            return;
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

    public void hide(View tipView) {
        if (tipView != null) {
            tipView.setVisibility(View.GONE);
        }
    }
}
