/*
 * Builds three dialogs from inflated layouts through CustomDialog.Builder and shows each one at
 * once. Button and item clicks are forwarded to DialogClickListener callbacks together with the
 * builder and the clicked view. No click handler here dismisses the dialog itself; what happens
 * after a click is left to the listener.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obravex.patternlock.widget.CustomDialog;

/**
 * Dialog utils to show dialogs about patternlock
 * <p>
 * Dialogs:
 * <p>
 * 1. forget gesture dialog
 * 2. verify password dialog
 * 3. verify type select dialog
 *
 */

public class DialogUtils {

    /**
     * Show forget gesture password dialog
     *
     * @param context
     * @param negative
     * @param positive
     */
    public static void showForgetGestureDialog(final Context context, final DialogClickListener negative,
                                               final DialogClickListener positive) {

        // Inflated with no parent and handed to the builder as the dialog's content.
        View mContentView = LayoutInflater.from(context).inflate(R.layout.common_dialog_hint_style, null, false);
        //Title view
        TextView mDialogTitle = (TextView) mContentView.findViewById(R.id.tv_dialog_title);
        //Content view
        TextView mGestureForget = (TextView) mContentView.findViewById(R.id.tv_content);

        // Fixed Chinese text: the title reads "forgot gesture password" and the body says
        // forgetting it requires logging in again.
        mDialogTitle.setText("忘记手势密码");
        mGestureForget.setText("忘记密码需要重新登录");

        final CustomDialog.Builder builder = new CustomDialog.Builder(context);

        builder.setContentView(mContentView);
        // Listeners are only used when a button is clicked, so a null listener fails at that
        // click, not when the dialog is built.
        builder.setViewClickListener(R.id.tv_input_negative, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                negative.onClick(builder, v);
            }
        });

        builder.setViewClickListener(R.id.tv_input_positive, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                positive.onClick(builder, v);
            }
        });

        // The created dialog is not returned to the caller.
        final CustomDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Show password verify dialog
     *
     * @param context
     * @param type     verify type: finger print, password or gesture
     * @param negative
     * @param positive
     */
    public static void showVerifyInputDialog(final Context context, String type,
                                             final DialogClickListener negative,
                                             final DialogClickListener positive) {

        View mContentView = LayoutInflater.from(context).inflate(R.layout.common_dialog_input_style, null, false);

        final EditText etInput = (EditText) mContentView.findViewById(R.id.et_input);
        // The hint asks for the login password whatever the type.
        etInput.setHint("请输入登录密码");

        //Title view
        TextView mTitle = (TextView) mContentView.findViewById(R.id.tv_dialog_title);
        // Comparing from the literal side lets a null type pass; an unknown or null type leaves
        // the layout's own title text.
        if ("FINGER_PRINT_VERIFY".equals(type)) {
            mTitle.setText("指纹操作前需要验证你的登录密码");
        } else if ("PASSWORD_VERIFY".equals(type)) {
            mTitle.setText("请输入密码验证");
        } else if ("GESTURE_VERIFY".equals(type)) {
            mTitle.setText("操作手势前需要验证你的登录密码");
        }

        final TextView tvSure = (TextView) mContentView.findViewById(R.id.tv_input_positive);
        // The confirm view, the same id that gets the positive listener below, starts disabled
        // until the input is not blank.
        tvSure.setEnabled(false);
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming keeps input made only of spaces counted as empty. The field's full text
                // is read on every change, so pastes and deletions are both handled.
                if (etInput.getText().toString().trim().length() > 0) {
                    // The enabled and disabled states also swap the text color, from the library's
                    // colour resources.
                    tvSure.setTextColor(context.getResources().getColor(R.color.patternlock_color_3296FA));
                    tvSure.setEnabled(true);
                } else {
                    tvSure.setTextColor(context.getResources().getColor(R.color.patternlock_color_4D1D2126));
                    tvSure.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        final CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setContentView(mContentView);
        builder.setViewClickListener(R.id.tv_input_negative, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                negative.onClick(builder, v);
            }
        });
        builder.setViewClickListener(R.id.tv_input_positive, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                positive.onClick(builder, v);
            }
        });

        final CustomDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Show verify type select dialog
     *
     * @param context
     * @param pwdVerify     password verify listener
     * @param gestureVerify gesture verify listener
     * @param cancel        cancel listener
     * @param dismissListener  dismiss listener
     */
    public static void showVerifyTypeDialog(final Context context, final DialogClickListener pwdVerify, final DialogClickListener gestureVerify,
                                            final DialogClickListener cancel, DialogInterface.OnDismissListener dismissListener) {

        // A bottom sheet whose item rows are added in code instead of coming from the layout.
        View view = LayoutInflater.from(context).inflate(R.layout.common_dialog_bottom_sheet, null, false);

        //Title
        TextView mTvTitle = (TextView) view.findViewById(R.id.tv_support_hint_title);

        mTvTitle.setText("选择验证方式");

        final CustomDialog.Builder builder = new CustomDialog.Builder(context);
        // Rows are added in display order: gesture verify, password verify, then cancel; each one
        // calls its own listener.
        LinearLayout mLLBottomSheetRoot = (LinearLayout) view.findViewById(R.id.ll_bottom_sheet_root);
        //Gesture verify item
        mLLBottomSheetRoot.addView(createBottomSheetItem(context, "手势验证", gestureVerify, builder));
        //Password verify item
        mLLBottomSheetRoot.addView(createBottomSheetItem(context, "密码验证", pwdVerify, builder));
        //Cancel item
        mLLBottomSheetRoot.addView(createBottomSheetItem(context, "取消", cancel, builder));

        // Unlike the other two dialogs, this one sets position, style, a dismiss listener and
        // cancelable true on the builder.
        builder.setPosition(1).setStyle(R.style.CommonDialogStyle).setContentView(view).setOnDismissListener(dismissListener).setCancelable(true);

        final CustomDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Create a bottom sheet item
     *
     * @param context
     * @param mainTitle main title
     * @param listener
     * @param builder
     * @return bottom sheet item view
     */
    private static View createBottomSheetItem(final Context context, String mainTitle, final DialogClickListener listener, final CustomDialog.Builder builder) {
        // Each row is freshly inflated with no parent, so the same layout can be used for several
        // rows.
        View itemView = LayoutInflater.from(context).inflate(R.layout.include_common_dialog_bottom_sheet_item_view, null, false);
        final TextView mTvMainTitle = (TextView) itemView.findViewById(R.id.tv_main_title);

        // The whole row root takes the click, not just the title text.
        itemView.findViewById(R.id.ll_item_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(builder, v);
            }
        });

        mTvMainTitle.setText(mainTitle);
        return itemView;
    }

    /**
     * Gets the builder that created the dialog and the view that was clicked.
     */
    public interface DialogClickListener {
        void onClick(CustomDialog.Builder builder, View view);
    }

}
