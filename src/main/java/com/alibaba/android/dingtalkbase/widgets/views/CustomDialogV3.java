/*
 * Shows a full-width, centered dialog with an optional icon, title, message and up to two buttons,
 * all held in a Params object until the layout exists. The constructor creates the Params.
 * onCreate inflates the layout, widens the window, looks up the views and then calls Params.apply,
 * which copies the stored values into the views and arranges the button row. Values must be in
 * Params before the dialog is first created; the setTitle overrides here only store the title, so
 * later calls do not refresh the view.
 */
package com.alibaba.android.dingtalkbase.widgets.views;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.dialog.DDDialog;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;

import unnamed.ResourceIds14;

public class CustomDialogV3 extends DDDialog {

    private ImageView iconView;
    private TextView titleView;
    private TextView messageView;
    private TextView leftButton;
    private TextView rightButton;
    private View buttonLayout;
    private View buttonDivider;

    /**
     * Created in the constructor so setters can store values before the views exist.
     */
    private Params params;

    public CustomDialogV3(Context context) {
        this(context, ResourceIds14.style.CustomDialog);
    }

    public CustomDialogV3(Context context, int theme) {
        super(context, theme);
        initParams();
    }

    private void initParams() {
        params = new Params();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(ResourceIds14.layout.custom_dialog_v3);
        setupWindow();
        initViews();
        // apply must follow initViews because it writes into the views just looked up.
        params.apply();
    }

    private void setupWindow() {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams winParams = window.getAttributes();
            if (winParams != null) {
                // Width MATCH_PARENT makes the dialog span the screen; setAttributes below is what
                // pushes the change to the window.
                winParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            window.setAttributes(winParams);
        }
    }

    private void initViews() {
        iconView = (ImageView) findViewById(ResourceIds14.id.iv);
        titleView = (TextView) findViewById(ResourceIds14.id.tv_title);
        messageView = (TextView) findViewById(ResourceIds14.id.tv_message);
        leftButton = (TextView) findViewById(ResourceIds14.id.btn_left);
        rightButton = (TextView) findViewById(ResourceIds14.id.btn_right);
        buttonLayout = findViewById(ResourceIds14.id.btn_layout);
        buttonDivider = findViewById(ResourceIds14.id.btn_divider);
    }

    /**
     * 设置对话框的标题
     *
     * @param titleId 标题文字的resId
     */
    @Override
    public void setTitle(int titleId) {
        // getText keeps any styling in the resource string.
        params.title = getContext().getText(titleId);
    }

    /**
     * 设置对话框的标题
     * @param title 标题文字的CharSquence
     */
    @Override
    public void setTitle(CharSequence title) {
        params.title = title;
    }

    /**
     * Holds everything the dialog shows until apply writes it into the views.
     */
    class Params {
        private int imageResId;
        private String imageUrl;
        private CharSequence title;
        private CharSequence message;

        private CharSequence leftText;
        private CharSequence rightText;
        private View.OnClickListener leftClickListener;
        private View.OnClickListener rightClickListener;

        private int hiddenVisibility = View.GONE;

        private void apply() {
            // A resource id greater than zero takes precedence; the URL is loaded through the
            // "IMAGE" artifact only when no resource id is set.
            if (imageResId > 0) {
                iconView.setImageResource(imageResId);
            } else if(!TextUtils.isEmpty(imageUrl)) {
                ImageMagician magician = (ImageMagician) Doraemon.getArtifact("IMAGE");
                magician.setImageDrawable(iconView, imageUrl, null, hiddenVisibility, true, false, null);
            }

            // Null title or message simply clears the view's text.
            titleView.setText(title);
            messageView.setText(message);

            leftButton.setText(leftText);
            leftButton.setOnClickListener(leftClickListener);
            rightButton.setText(rightText);
            rightButton.setOnClickListener(rightClickListener);

            // updateButtons recomputes these visibilities from the text now in each button.
            leftButton.setVisibility(TextUtils.isEmpty(leftText) ? View.GONE : View.VISIBLE);
            rightButton.setVisibility(TextUtils.isEmpty(rightText) ? View.GONE : View.VISIBLE);

            updateButtons();
        }

        /**
         * 更新按钮布局
         * 1. 如果左右按钮都存在，显示按钮的分隔符buttonDivider
         * 2. 如果按钮都不存在，隐藏按钮的布局
         */
        private void updateButtons(){
            // 更新按钮可见性
            leftButton.setVisibility(TextUtils.isEmpty(leftButton.getText()) ? View.GONE : View.VISIBLE);
            rightButton.setVisibility(TextUtils.isEmpty(rightButton.getText()) ? View.GONE : View.VISIBLE);

            // 按钮分隔符可见性
            if (leftButton.getVisibility() == View.VISIBLE && rightButton.getVisibility() == View.VISIBLE) {
                // Example: leftText "Cancel" with an empty rightText shows only the left button,
                // hides the divider and keeps the row. With both texts empty, the whole row is
                // hidden.
                buttonDivider.setVisibility(View.VISIBLE);
            } else {
                buttonDivider.setVisibility(View.GONE);
            }

            // 整个按钮的布局
            if (leftButton.getVisibility() == View.VISIBLE || rightButton.getVisibility() == View.VISIBLE) {
                buttonLayout.setVisibility(View.VISIBLE);
            } else {
                buttonLayout.setVisibility(View.GONE);
            }
        }
    }

}
