package com.alibaba.android.dingtalkbase.widgets.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;

/**
 * The action bar under a file message: up to three actions side by side, each an icon and a text.
 * The set... calls record an action's state; refreshOperations shows them; clicks go to the
 * operation listener.
 */
public class MsgItemOperationsView extends LinearLayout {

    public interface OperationListener {
        void onFirstOperationClick();

        void onSecondOperationClick();

        void onThirdOperationClick();
    }

    /** The same listener under the name some holders use. */
    public interface OnOperationListener extends OperationListener {
    }

    private final boolean[] visible = new boolean[3];
    private final CharSequence[] texts = new CharSequence[3];
    private final int[] icons = new int[3];
    private final LinearLayout[] slots = new LinearLayout[3];
    private final IconFontTextView[] iconViews = new IconFontTextView[3];
    private final TextView[] textViews = new TextView[3];
    private OperationListener operationListener;

    public MsgItemOperationsView(Context context) {
        this(context, null);
    }

    public MsgItemOperationsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < 3; i++) {
            final int index = i;
            LinearLayout slot = new LinearLayout(context);
            slot.setGravity(Gravity.CENTER);
            iconViews[i] = new IconFontTextView(context);
            textViews[i] = new TextView(context);
            textViews[i].setSingleLine();
            textViews[i].setEllipsize(TextUtils.TruncateAt.END);
            slot.addView(iconViews[i]);
            slot.addView(textViews[i]);
            slot.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSlotClick(index);
                }
            });
            slot.setVisibility(GONE);
            slots[i] = slot;
            addView(slot, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void onSlotClick(int index) {
        if (operationListener == null) {
            return;
        }
        if (index == 0) {
            operationListener.onFirstOperationClick();
        } else if (index == 1) {
            operationListener.onSecondOperationClick();
        } else {
            operationListener.onThirdOperationClick();
        }
    }

    private void set(int index, boolean show, CharSequence text, int iconRes) {
        visible[index] = show;
        texts[index] = text;
        icons[index] = iconRes;
    }

    private CharSequence string(int resId) {
        return resId != 0 ? getContext().getString(resId) : null;
    }

    public void setFirstOperation(boolean show, String text) {
        set(0, show, text, 0);
    }

    public void setFirstOperation(boolean show, String text, int iconRes) {
        set(0, show, text, iconRes);
    }

    public void setFirstOperation(boolean show, int textRes) {
        set(0, show, string(textRes), 0);
    }

    public void showFirstOperation(boolean show, String text, int iconRes) {
        set(0, show, text, iconRes);
    }

    public void setSecondOperation(boolean show, String text) {
        set(1, show, text, 0);
    }

    public void setSecondOperationText(boolean show, String text) {
        set(1, show, text, 0);
    }

    public void showSecondOperation(boolean show, String text) {
        set(1, show, text, 0);
    }

    public void setThirdOperation(boolean show, String text, int iconRes) {
        set(2, show, text, iconRes);
    }

    public void setThirdOperation(boolean show, int textRes) {
        set(2, show, string(textRes), 0);
    }

    public void setThirdOperationText(boolean show, String text) {
        set(2, show, text, 0);
    }

    public void showThirdOperation(boolean show, String text) {
        set(2, show, text, 0);
    }

    /** Shows the actions as last set: hidden ones take no room, an action without icon shows its text only. */
    public void refreshOperations() {
        for (int i = 0; i < 3; i++) {
            slots[i].setVisibility(visible[i] ? VISIBLE : GONE);
            textViews[i].setText(texts[i]);
            if (icons[i] != 0) {
                iconViews[i].setText(icons[i]);
                iconViews[i].setVisibility(VISIBLE);
            } else {
                iconViews[i].setVisibility(GONE);
            }
        }
    }

    public void setOperationListener(OperationListener listener) {
        operationListener = listener;
    }
}
