/*
 * Shows custom toasts with an optional success, warning or loading icon and suppresses repeats of
 * the same text. The public methods filter out empty or duplicate text in showToast, then run
 * displayToast directly on the main looper or post it through MainHandler. displayToast builds the
 * view with createToastView, shows it with the application context from AppContext2, and records
 * the text in lastToastContent. It then schedules a two-second reset that only the latest
 * display's serial can carry out. The two static fields are the only state shared between calls.
 */
package com.alibaba.android.dingtalkui.widget.toast;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.dingtalkui.icon.DtIconFontTextView;
import com.alibaba.android.dingtalkui.widget.loading.DtLoadingView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.AppContext2;
import unnamed.MainHandler;
import unnamed.R;

public class DtToastTool {

    /**
     * Source-only marker annotation that declares no members; the methods here take icon types as
     * plain ints.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface IconType {}

    /**
     * Text of the most recent toast, null before the first one and the empty string after a reset.
     * Since empty text is rejected up front, the empty string never blocks anything.
     */
    private static String lastToastContent;

    /**
     * Counts displays on the main thread so that only the reset of the latest display clears the text.
     */
    private static int lastToastSerial;

    public static void showWarningToast(String toastString, final int toastTimeDuration) {
        // Icon type 2 selects the warning icon; the toast is centered with zero offsets.
        showToast(2, toastString, Gravity.CENTER, 0, 0, toastTimeDuration);
    }

    public static void showSuccessToast(String toastString, final int toastTimeDuration) {
        // Icon type 1 selects the success icon; the toast is centered with zero offsets.
        showToast(1, toastString, Gravity.CENTER, 0, 0, toastTimeDuration);
    }

    /**
     * 展示 Toast
     */
    public static void showToast(final int iconType, final String toastString, final int toastGravity,
                                 final int xOffset, final int yOffset, final int toastTimeDuration) {
        // Null or empty text returns without showing anything (TextUtils.isEmpty covers both).
        if (TextUtils.isEmpty(toastString)) {
            return;
        }

        //预防抖动
        if (toastString.equals(lastToastContent)) {
            // This early check can run off the main looper; displayToast repeats it where the
            // field is written.
            return;
        }
        // When already on the main looper the toast is built and shown synchronously; otherwise
        // the same arguments are captured and posted through MainHandler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            displayToast(iconType, toastString, toastGravity, xOffset, yOffset,
                    toastTimeDuration);
            return;
        }
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                displayToast(iconType, toastString, toastGravity, xOffset, yOffset,
                        toastTimeDuration);
            }
        });
    }

    private static void displayToast(int iconType, String toastStr, int toastGravity,
                                     int xOffset, int yOffset, int toastTimeDuration) {
        // Checked again because a posted call can run after another call has already displayed the
        // same text.
        if (toastStr.equals(lastToastContent)) {
            return;
        }
        View topView = createToastView(iconType, toastStr);
        // The toast and its view use the application context, so callers need not pass one.
        Toast customToast = new Toast(AppContext2.getContext());
        customToast.setGravity(toastGravity, xOffset, yOffset); //设置位置常量
        customToast.setDuration(toastTimeDuration); //设置显示时长
        customToast.setView(topView);
        // The text is recorded before show, so even a show that throws blocks the same text for
        // two seconds. Example: "A" shown at 0 s gets serial 1 and "B" at 1 s gets serial 2. The
        // reset from serial 1 at 2 s does nothing, and the reset from serial 2 clears the text at
        // 3 s. "A" could already be shown again after 1 s because the recorded text became "B".
        lastToastContent = toastStr;
        final int serial = ++lastToastSerial;
        //防止toast显示失败
        try {
            customToast.show();
        } catch (Throwable e) {
            // Failures from show are only printed; the caller sees no error and the reset below is
            // still scheduled.
            e.printStackTrace();
        }

        //2秒后允许再次显示相同内容
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each display posts its own reset; only the reset of the latest display clears
                // the text, two seconds after that display.
                if (serial == lastToastSerial) {
                    lastToastContent = "";
                }
            }
        }, 2000);
    }

    private static View createToastView(int iconType, String toastStr) {
        Context context = AppContext2.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is expected to contain a LinearLayout with id root_view and a TextView with
        // id tv_message; the message text is set for every icon type.
        View topView = inflater.inflate(R.layout._ui_private_toast_layout, null);
        LinearLayout rootLinearLayout = (LinearLayout) topView.findViewById(R.id.root_view);
        TextView toastTextView = (TextView) topView.findViewById(R.id.tv_message);
        toastTextView.setText(toastStr);
        //0: 无图标, 1: 成功图标, 2: 警告图标, 3: 加载中
        if (iconType == 0) {
            // With no icon, the message uses the normal horizontal and vertical margins on all
            // four sides.
            LinearLayout.LayoutParams textLayoutParams = (LinearLayout.LayoutParams) toastTextView.getLayoutParams();
            textLayoutParams.setMargins((int) context.getResources().getDimension(R.dimen._ui_private_toast_margin_horizontal_normal),
                    (int) context.getResources().getDimension(R.dimen._ui_private_toast_margin_vertical_normal),
                    (int) context.getResources().getDimension(R.dimen._ui_private_toast_margin_horizontal_normal),
                    (int) context.getResources().getDimension(R.dimen._ui_private_toast_margin_vertical_normal));
            toastTextView.setLayoutParams(textLayoutParams);
        } else if (iconType == 1 || iconType == 2) {
            // Types 1 and 2 share one icon-font view, tinted with ui_common_level1_contrary_color
            // and sized in pixels from a dimension resource; only the glyph string differs.
            DtIconFontTextView mIcon = new DtIconFontTextView(context);
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            linearLayoutParams.setMargins((int) context.getResources().getDimension(R.dimen._ui_private_toast_icon_margin_horizontal), (int) context.getResources().getDimension(R.dimen._ui_private_toast_margin_vertical_icon), (int) context.getResources().getDimension(R.dimen._ui_private_toast_icon_margin_horizontal), 0);
            mIcon.setLayoutParams(linearLayoutParams);
            mIcon.setGravity(Gravity.CENTER_HORIZONTAL);
            mIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen._ui_private_toast_icon_size));
            mIcon.setTextColor(ContextCompat.getColor(context, R.color.ui_common_level1_contrary_color));
            if (iconType == 1) {
                mIcon.setText(R.string.icon_right_line);
            } else {
                mIcon.setText(R.string.icon_warning);
            }
            // Index 0 places the icon before the message in the root layout, and the message
            // margins below then switch to the icon spacing.
            rootLinearLayout.addView(mIcon, 0);
            LinearLayout.LayoutParams textLayoutParams = (LinearLayout.LayoutParams) toastTextView.getLayoutParams();
            textLayoutParams.setMargins((int) context.getResources().getDimension(R.dimen._ui_private_toast_text_margin_horizontal_icon),
                    (int) context.getResources().getDimension(R.dimen._ui_private_toast_text_margin_horizontal_icon),
                    (int) context.getResources().getDimension(R.dimen._ui_private_toast_text_margin_horizontal_icon),
                    (int) context.getResources().getDimension(R.dimen._ui_private_toast_margin_vertical_icon));
            toastTextView.setLayoutParams(textLayoutParams);
        } else if (iconType == 3) {
            // Type 3 puts a white loading view where the icon would go and uses the same margins
            // as the icon case.
            DtLoadingView loadingView = new DtLoadingView(context);
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            linearLayoutParams.setMargins((int) context.getResources().getDimension(R.dimen._ui_private_toast_icon_margin_horizontal), (int) context.getResources().getDimension(R.dimen._ui_private_toast_margin_vertical_icon), (int) context.getResources().getDimension(R.dimen._ui_private_toast_icon_margin_horizontal), 0);
            loadingView.setLayoutParams(linearLayoutParams);
            loadingView.setColor(Color.WHITE);
            loadingView.setSize((int) context.getResources().getDimension(R.dimen._ui_private_toast_loading_size));
            loadingView.setLayoutParams(linearLayoutParams);
            rootLinearLayout.addView(loadingView, 0);
            LinearLayout.LayoutParams textLayoutParams = (LinearLayout.LayoutParams) toastTextView.getLayoutParams();
            textLayoutParams.setMargins((int) context.getResources().getDimension(R.dimen._ui_private_toast_text_margin_horizontal_icon),
                    (int) context.getResources().getDimension(R.dimen._ui_private_toast_text_margin_horizontal_icon),
                    (int) context.getResources().getDimension(R.dimen._ui_private_toast_text_margin_horizontal_icon),
                    (int) context.getResources().getDimension(R.dimen._ui_private_toast_margin_vertical_icon));
            toastTextView.setLayoutParams(textLayoutParams);
        }
        // Any other icon type matches no branch and returns the inflated layout with only its text
        // set.
        return topView;
    }

}
