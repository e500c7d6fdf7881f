/*
 * Centered, untitled dialog that shows a title, an optional subtitle and a text body taken from a
 * Bundle, plus configurable bottom buttons. Callers set the Bundle, texts, listeners and
 * start-chat mode before the dialog is first created. onCreate inflates the layout, bindViews
 * picks which button row is visible, and applyContent fills in the text and wires the clicks.
 * dismiss empties the Bundle afterwards.
 */
package com.alibaba.android.dingtalkbase.widgets.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import unnamed.ResourceIds14;

public class DDScrollTextDialog extends DDDialog {

    private TextView titleView;
    private TextView subTitleView;
    private TextView contentView;
    private TextView rightButtonText;
    private TextView leftButtonText;
    private Button startChatButton;
    private View cancelLayout;
    private View startChatLayout;

    private String rightText;
    private String leftText;
    private String startChatText;
    private View.OnClickListener rightClickListener;
    private View.OnClickListener leftClickListener;
    private View.OnClickListener startChatClickListener;
    private View.OnClickListener closeClickListener;
    /**
     * The keys read are "title", "subTitle" and "content", and each of them may be absent.
     */
    private Bundle arguments;
    /**
     * Read only by bindViews during onCreate, so changing it after the dialog has been created
     * does not change which button row is visible.
     */
    private boolean startChatMode;

    private View bottomLine;
    private View closeView;

    public DDScrollTextDialog(Context context) {
        this(context, ResourceIds14.style.CustomDialog);
    }

    public DDScrollTextDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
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
        // The no-title feature has to be requested before content is set, which is why it comes
        // before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds14.layout.dialog_scroll_text);
        Window window = getWindow();
        if(window != null) {
            window.setGravity(Gravity.CENTER);
        }
        bindViews();
        applyContent();
    }

    private void bindViews() {
        titleView = (TextView) findViewById(ResourceIds14.id.tv_title);
        subTitleView = (TextView) findViewById(ResourceIds14.id.tv_sub_title);
        contentView = (TextView) findViewById(ResourceIds14.id.tv_content);
        rightButtonText = (TextView) findViewById(ResourceIds14.id.btn_right_text);
        leftButtonText = (TextView) findViewById(ResourceIds14.id.btn_left_text);
        cancelLayout = findViewById(ResourceIds14.id.ll_cancel);
        startChatButton = (Button) findViewById(ResourceIds14.id.btn_start_chat);
        startChatLayout = findViewById(ResourceIds14.id.ll_start_chat);
        bottomLine = findViewById(ResourceIds14.id.dlg_bottom_line);
        closeView = findViewById(ResourceIds14.id.dlg_close);
        // Start-chat mode shows only the single start-chat button and hides the two-button row and
        // its divider line. Otherwise the reverse holds.
        if(startChatMode) {
            startChatButton.setVisibility(View.VISIBLE);
            startChatLayout.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
        } else {
            startChatButton.setVisibility(View.GONE);
            startChatLayout.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
        }
    }

    private void applyContent() {
        // With no Bundle, the title, subtitle and content views keep whatever the layout defines.
        if (arguments != null) {
            //不设置标题,隐藏标题view
            String title = arguments.getString("title");
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            }

            //次级标题为空时,隐藏次级标题view
            String subTitle = arguments.getString("subTitle");
            if (TextUtils.isEmpty(subTitle)) {
                subTitleView.setVisibility(View.GONE);
            } else {
                subTitleView.setVisibility(View.VISIBLE);
                subTitleView.setText(subTitle);
            }

            contentView.setText(arguments.getString("content"));
        }

        // An empty right text leaves the layout's default label in place rather than blanking it.
        if(!TextUtils.isEmpty(rightText)) {
            rightButtonText.setText(rightText);
        }
        // With no left text the whole cancel area is hidden, leaving only the right button in the
        // row.
        if(TextUtils.isEmpty(leftText)) {
            leftButtonText.setVisibility(View.GONE);
            cancelLayout.setVisibility(View.GONE);
        } else {
            cancelLayout.setVisibility(View.VISIBLE);
            leftButtonText.setVisibility(View.VISIBLE);
            leftButtonText.setText(leftText);
        }
        // Set unconditionally, so a null left listener clears any click handling on that view.
        leftButtonText.setOnClickListener(leftClickListener);

        // Without a right listener, a click anywhere on the two-button row dismisses the dialog.
        // With one, only the right button reacts, and the row gets no dismiss handler.
        if(rightClickListener != null) {
            rightButtonText.setOnClickListener(rightClickListener);
        } else {
            startChatLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        if (!TextUtils.isEmpty(startChatText)) {
            startChatButton.setText(startChatText);
        }
        // The start-chat and close listeners are attached only when set. Otherwise this code gives
        // those views no click handler.
        if (startChatClickListener != null) {
            startChatButton.setOnClickListener(startChatClickListener);
        }
        if(closeClickListener != null) {
            closeView.setOnClickListener(closeClickListener);
        }
    }

    @Override
    public void dismiss() {
        // The Bundle given to setArguments is cleared in place after dismissing, so the caller's
        // own Bundle loses its entries.
        super.dismiss();
        if (null != arguments) {
            arguments.clear();
        }
    }
}
