/*
 * Dialog that shows a title, an optional subtitle and content text taken from a Bundle, with
 * either a left/right button row or a single start-chat button. Callers set arguments, texts,
 * listeners and the mode before the dialog is first created, because onCreate reads them once in
 * initViews and then bindData. Later setter calls do not reach the views. dismiss empties the
 * Bundle given to setArguments, which is the caller's own object.
 */
package com.alibaba.android.dingtalkbase.widgets.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import unnamed.ResourceIds14;

public class DDBigTextDialog extends DDDialog {
    private TextView titleView;
    private TextView subTitleView;
    private TextView contentView;
    private View     cancelLayout;
    private TextView rightButton;
    private TextView leftButton;
    private Button startChatButton;
    private View startChatLayout;
    private View bottomLine;
    private View closeView;

    /**
     * Read in bindData under the keys "title", "subTitle", "content" and "bigFont".
     */
    private Bundle args;
    private String rightText;
    private String leftText;

    /**
     * Must be set before onCreate, since initViews reads it only once.
     */
    private boolean startChatMode;
    private String startChatText;

    private View.OnClickListener rightClickListener;
    private View.OnClickListener leftClickListener;
    private View.OnClickListener startChatClickListener;
    private View.OnClickListener closeClickListener;

    public DDBigTextDialog(Context context) {
        this(context, ResourceIds14.StyleIds.CustomDialog);
    }

    public DDBigTextDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setArguments(Bundle args) {
        this.args = args;
    }

    public void setStartChatMode(boolean startChatMode) {
        this.startChatMode = startChatMode;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public void setStartChatText(String startChatText) {
        this.startChatText = startChatText;
    }

    public void setRightClickListener(View.OnClickListener listener) {
        this.rightClickListener = listener;
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        this.leftClickListener = listener;
    }

    public void setStartChatClickListener(View.OnClickListener listener) {
        this.startChatClickListener = listener;
    }

    public void setCloseClickListener(View.OnClickListener listener) {
        this.closeClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, or the window rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(ResourceIds14.LayoutIds.dialog_big_text);

        Window window = getWindow();
        // getWindow can return null, so the gravity is set only when a window exists.
        if (null != window) {
            window.setGravity(Gravity.CENTER);
        }

        initViews();
        bindData();
    }

    private void initViews() {
        titleView = (TextView) findViewById(ResourceIds14.ViewIds.tv_title);
        subTitleView = (TextView) findViewById(ResourceIds14.ViewIds.tv_sub_title);
        contentView = (TextView) findViewById(ResourceIds14.ViewIds.tv_content);
        rightButton = (TextView) findViewById(ResourceIds14.ViewIds.btn_right_text);
        leftButton = (TextView) findViewById(ResourceIds14.ViewIds.btn_left_text);
        cancelLayout = findViewById(ResourceIds14.ViewIds.ll_cancel);
        startChatButton = (Button) findViewById(ResourceIds14.ViewIds.btn_start_chat);
        startChatLayout = findViewById(ResourceIds14.ViewIds.ll_start_chat);
        bottomLine = findViewById(ResourceIds14.ViewIds.dlg_bottom_line);
        closeView = findViewById(ResourceIds14.ViewIds.dlg_close);
        // Start-chat mode shows the single button and hides the two-button row and the divider;
        // the other mode does the reverse.
        if (startChatMode) {
            startChatButton.setVisibility(View.VISIBLE);
            startChatLayout.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
        } else {
            startChatButton.setVisibility(View.GONE);
            startChatLayout.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
        }

    }

    private void bindData() {
        // With no arguments the title, subtitle and content keep their layout defaults, and the
        // font size is not changed.
        if (null != args) {
            String titleString = args.getString("title");
            if (TextUtils.isEmpty(titleString)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(titleString);
            }

            String subTitleString = args.getString("subTitle");
            if (TextUtils.isEmpty(subTitleString)) {
                subTitleView.setVisibility(View.GONE);
            } else {
                subTitleView.setVisibility(View.VISIBLE);
                subTitleView.setText(subTitleString);
            }
            contentView.setText(args.getString("content"));
            boolean useBigFont = args.getBoolean("bigFont", false);//是否使用大字号
            if (useBigFont) {
                contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);//大字号为36
            } else {
                contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);//默认字号为16
            }
        }

        // An empty right text keeps the button's layout text.
        if (!TextUtils.isEmpty(rightText)) {
            rightButton.setText(rightText);
        }

        // No left text hides both the left button and its container.
        if (TextUtils.isEmpty(leftText)) {
            leftButton.setVisibility(View.GONE);
            cancelLayout.setVisibility(View.GONE);
        } else {
            cancelLayout.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setText(leftText);
        }
        // Set even when null, which leaves the left button with no action.
        leftButton.setOnClickListener(leftClickListener);

        // Without a right listener, a dismiss handler goes on startChatLayout, the row holding the
        // buttons, rather than on rightButton itself.
        if(null != rightClickListener){
            rightButton.setOnClickListener(rightClickListener);
        } else {
            startChatLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DDBigTextDialog.this.dismiss();
                }
            });
        }

        if (!TextUtils.isEmpty(startChatText)) {
            startChatButton.setText(startChatText);
        }
        // The start-chat button gets no default action, so it does nothing unless a listener is
        // set.
        if (startChatClickListener != null) {
            startChatButton.setOnClickListener(startChatClickListener);
        }
        // The close view reacts only when a listener was supplied; nothing here dismisses the
        // dialog from it.
        if (null != closeClickListener) {
            closeView.setOnClickListener(closeClickListener);
        }
    }

    @Override
    public void dismiss() {
        // The dialog is dismissed first, then the argument Bundle is cleared.
        super.dismiss();
        if (null != args) {
            args.clear();
        }
    }


}
