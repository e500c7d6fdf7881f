package com.obravex.patternlock.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog around a given content view, made by its {@link Builder}.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        /** position {@link #setPosition(int)}: 1 puts the dialog at the bottom, full width */
        private static final int POSITION_BOTTOM = 1;

        private final Context context;
        private View contentView;
        private final SparseArray<View.OnClickListener> clickListeners = new SparseArray<>();
        private int position;
        private int theme;
        private DialogInterface.OnDismissListener dismissListener;
        private boolean cancelable = true;
        private CustomDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        /** content view */
        public Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        /** click listener of the content view's child {@code id} */
        public Builder setViewClickListener(int id, View.OnClickListener listener) {
            clickListeners.put(id, listener);
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        /** cancelable */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** position */
        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        /** style */
        public Builder setStyle(int theme) {
            this.theme = theme;
            return this;
        }

        /** creates the dialog */
        public CustomDialog create() {
            dialog = new CustomDialog(context, theme);
            if (contentView != null) {
                dialog.setContentView(contentView);
                for (int i = 0; i < clickListeners.size(); i++) {
                    View child = contentView.findViewById(clickListeners.keyAt(i));
                    if (child != null) {
                        child.setOnClickListener(clickListeners.valueAt(i));
                    }
                }
            }
            dialog.setCancelable(cancelable);
            dialog.setOnDismissListener(dismissListener);
            Window window = dialog.getWindow();
            if (position == POSITION_BOTTOM && window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }

        public CustomDialog getDialog() {
            return dialog;
        }

        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
