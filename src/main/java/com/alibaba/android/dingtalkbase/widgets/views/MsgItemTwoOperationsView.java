package com.alibaba.android.dingtalkbase.widgets.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The two actions under a file link message (edit online, open folder): each shown or hidden on
 * its own; a click goes to both the view listener and the operation listener, where set.
 */
public class MsgItemTwoOperationsView extends LinearLayout {

    public interface OnOperationClickListener {
        void onFirstOperationClick();

        void onSecondOperationClick();
    }

    public interface OnOperationListener {
        void onFirstOperationClick();

        void onSecondOperationClick();
    }

    private final TextView first;
    private final TextView second;
    private OnOperationClickListener viewListener;
    private OnOperationListener operationListener;

    public MsgItemTwoOperationsView(Context context) {
        this(context, null);
    }

    public MsgItemTwoOperationsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        first = slot(context, true);
        second = slot(context, false);
    }

    private TextView slot(Context context, final boolean isFirst) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine();
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setVisibility(GONE);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewListener != null) {
                    if (isFirst) {
                        viewListener.onFirstOperationClick();
                    } else {
                        viewListener.onSecondOperationClick();
                    }
                }
                if (operationListener != null) {
                    if (isFirst) {
                        operationListener.onFirstOperationClick();
                    } else {
                        operationListener.onSecondOperationClick();
                    }
                }
            }
        });
        addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return view;
    }

    public void setFirstOperationText(String text) {
        first.setText(text);
    }

    public void setSecondOperationText(int textRes) {
        second.setText(textRes);
    }

    public void showFirstOperation() {
        first.setVisibility(VISIBLE);
    }

    public void hideFirstOperation() {
        first.setVisibility(GONE);
    }

    public void showSecondOperation() {
        second.setVisibility(VISIBLE);
    }

    public void setOperationViewListener(OnOperationClickListener listener) {
        viewListener = listener;
    }

    public void setOperationListener(OnOperationListener listener) {
        operationListener = listener;
    }
}
