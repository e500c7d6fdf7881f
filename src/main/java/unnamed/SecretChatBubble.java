/*
 * Controls a bubble view inside the given Activity that shows the unread count. The Activity also
 * serves as the listener when it implements BubbleListener. refresh hides the bubble when burn is
 * set, the view or listener is missing, or the count is zero or less. Otherwise it chooses an icon
 * style from the cloud setting secret_chat_icon, defaulting to "1": style 1 shows the red-dot
 * count, while 2 and 3 hide the dot and use different icons. A click forwards
 * "single_receive_boss_msg" to the listener. After clearListener, refresh always hides the bubble
 * and clicks do nothing.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class SecretChatBubble {

    public interface BubbleListener {
        void onBubbleAction(String action);

        int getUnreadCount();
    }

    private Activity context;
    private View bubbleView;
    private ImageView iconView;
    private String iconType;
    private TextView redDotView;
    private BubbleListener listener;
    private boolean burn;

    public SecretChatBubble(Activity context, boolean burn) {
        this.context = context;
        this.burn = burn;

        // An Activity that does not implement BubbleListener leaves listener null, so the bubble
        // is always hidden.
        if (context instanceof BubbleListener) {
            listener = (BubbleListener) context;
        }

        // The Activity's layout must contain secret_chat_bubble. Otherwise bubbleView is null and
        // the next line throws NullPointerException.
        bubbleView = this.context.findViewById(R.id.secret_chat_bubble);
        iconView = (ImageView) bubbleView.findViewById(R.id.img_secret_chat_bubble_icon);
        iconType = CloudSettingManager2.getInstance().getValue("dt_secret_chat", "secret_chat_icon");
        redDotView = (TextView) bubbleView.findViewById(R.id.tv_secret_chat_bubble_red_dot_text);

        bubbleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBubbleAction("single_receive_boss_msg");
                }
            }
        });

        refresh();
    }

    public void refresh() {
        String iconSelect = CloudSettingManager2.getInstance().getValue("dt_secret_chat", "secret_chat_icon");
        if (TextUtils.isEmpty(iconSelect)) {
            iconSelect = "1";
        }

        // burn is fixed at construction, so a bubble created with burn true never shows.
        if (burn || bubbleView == null || listener == null || listener.getUnreadCount() <= 0) {
            hide();
            return;
        }

        // iconType is reread from the setting on every refresh, which replaces the value read in
        // the constructor.
        iconType = iconSelect;
        // A value other than "1", "2" or "3" matches no branch and leaves the bubble's visibility
        // and icon as they were.
        if (iconType.equals("1")) {
            bubbleView.setVisibility(View.VISIBLE);
            redDotView.setVisibility(View.VISIBLE);
            // A count of 42 shows "42", and a count of 100 or more shows "99+". getUnreadCount is
            // called again here, so its value can change between calls.
            if (listener.getUnreadCount() < 100) {
                redDotView.setText(String.valueOf(listener.getUnreadCount()));
            } else {
                redDotView.setText("99+");
            }
            iconView.setImageResource(R.drawable.secret_chat_icon_low_selector);
        } else if (iconType.equals("2")) {
            bubbleView.setVisibility(View.VISIBLE);
            redDotView.setVisibility(View.GONE);
            iconView.setImageResource(R.drawable.secret_chat_icon_mid_selector);
        } else if (iconType.equals("3")) {
            bubbleView.setVisibility(View.VISIBLE);
            redDotView.setVisibility(View.GONE);
            iconView.setImageResource(R.drawable.secret_chat_icon_high_selector);
        }
    }

    public void hide() {
        if (bubbleView != null) {
            bubbleView.setVisibility(View.GONE);
        }
    }

    public void clearListener() {
        listener = null;
    }
}
