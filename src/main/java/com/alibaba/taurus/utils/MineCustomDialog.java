/*
 * Builds a Dialog from an inflated layout with a pixel size, a placement mode and an outside-touch
 * rule. Builder collects the settings and converts sizes from dp. create makes the Dialog, sets
 * its content, outside-touch rule and dismiss listener, then writes size and gravity into the
 * window's layout params. Click handlers are attached to views in the inflated layout and receive
 * the Builder, whose dismiss closes the dialog that create built. So setContentView must come
 * before setOnViewClickListener, and create before dismiss.
 */
package com.alibaba.taurus.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class MineCustomDialog extends Dialog{
    // 上下文对象
    private Context context;
    // MineCustomDialog中的高度值
    private int height;
    // MineCustomDialog中的宽度值
    private int width;
    // MineCustomDialog是否可以点击外部取消对话框
    private boolean cancelOnTouchOutside;
    // MineCustomDialog中的风格值
    private int style = 0;
    // MineCustomDialog的自定义布局
    private View contentView;

    /**
     * 自定义MineCustomDialog构造函数
     *
     * @param builder
     */
    private MineCustomDialog(Builder builder, int resStyle) {
        // create uses this only when the builder's style is not -1; resStyle goes to Dialog as its
        // theme.
        super(builder.context, resStyle);
        this.context = builder.context;
        this.height = builder.height;
        this.width = builder.width;
        // The dialog's style field holds the builder's gravity mode, not a theme.
        this.style = builder.gravity;
        this.cancelOnTouchOutside = builder.cancelOnTouchOutside;
        this.contentView = builder.contentView;
    }

    /**
     * 自定义MineCustomDialog构造函数
     *
     * @param builder
     */
    private MineCustomDialog(Builder builder) {
        super(builder.context);
        this.context = builder.context;
        this.style = builder.gravity;
        this.height = builder.height;
        this.width = builder.width;
        this.cancelOnTouchOutside = builder.cancelOnTouchOutside;
        this.contentView = builder.contentView;
    }

    /**
     * 在代码中使用dp需要转化
     *
     * @param dpValue
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 15 dp at density 1.5 is 22.5, plus 0.5
        // is 23.0, which gives 23 px.
        return (int)(dpValue * scale + 0.5f);
    }

    /**
     * MineCustomDialog内部类Builder
     */
    public static final class Builder {
        // 上下文对象
        private Context context;
        // MineCustomDialog中的高度值
        private int height;
        // MineCustomDialog中的宽度值
        private int width;
        // MineCustomDialog是否可以取消
        private boolean cancelOnTouchOutside;
        // DialogInrerface.OnDismissListener监听事件
        private DialogInterface.OnDismissListener dismissListener;
        // MineCustomDialog的自定义布局
        private View contentView;
        // MineCustomDialog中的风格值
        private int gravity;
        // Dialog对象
        private MineCustomDialog dialog;
        /**
         * -1 makes create use the Dialog constructor without a theme.
         */
        private int style = -1;
        private int extraFlag = -1;

        /**
         * Builder类构造函数
         *
         * @param context
         */
        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 设置MineCustomDialog自定义布局
         *
         * @param view
         */
        public Builder setContentView(int view) {
            // Inflated with no parent, so the root's layout_ attributes from the XML are not
            // applied; the window params set in create decide the size.
            contentView = LayoutInflater.from(context).inflate(view, null);
            return this;
        }

        public void dismiss() {
            // dialog is only assigned in create, so create must have run before this call.
            dialog.dismiss();
        }

        /**
         * 设置MineCustomDialog高
         *
         * @param val
         */
        public Builder setHeight(int val) {
            // Takes dp and stores pixels.
            this.height = dpToPx(context, val);
            return this;
        }


        /**
         * 设置MineCustomDialog宽
         *
         * @param val
         */
        public Builder setWidth(int val) {
            this.width = dpToPx(context, val);
            return this;
        }

        /**
         * 设置DialogInterface.OnDismissListener监听器
         *
         * @param listener
         */
        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        /**
         * 给MineCustomDialog控件注册一个监听事件
         *
         * @param viewRes
         * @param listener
         */
        public Builder setOnViewClickListener(int viewRes, final OnViewClickListener listener) {
            // findViewById runs on contentView, so setContentView must be called first and viewRes
            // must be in that layout; the listener gets this Builder so it can call dismiss.
            contentView.findViewById(viewRes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v, Builder.this);
                }
            });
            return this;
        }

        /**
         * 创建MineCustomDialog对象
         */
        public MineCustomDialog create() {
            // gravity is 0 unless set, so the centred mode below is the default.
            if (style != -1) {
                dialog = new MineCustomDialog(this, style);
            } else {
                dialog = new MineCustomDialog(this);
            }
            dialog.setContentView(contentView);
            dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
            dialog.setOnDismissListener(dismissListener);
            Window win = dialog.getWindow();
            WindowManager.LayoutParams lp = win.getAttributes();
            // Raw pixel values; a size never set is 0 and stays 0 for gravity modes other than 0
            // and 1.
            lp.height = height;
            lp.width = width;
            // Mode 0 centres the dialog and uses WRAP_CONTENT for a width or height the builder was
            // not given. Mode 1 gives a full-width bottom sheet. Other values keep the pixel sizes.
            if (gravity == 0) {
                // Example: setWidth(200) at density 2 gives 400 px here, while a height never set
                // becomes WRAP_CONTENT.
                lp.width = width != 0 ? width : WindowManager.LayoutParams.WRAP_CONTENT;
                lp.height = height != 0 ? height : WindowManager.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.CENTER;
            } else if (gravity == 1) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.BOTTOM;
            }
            // Changes to lp take effect only once they are written back to the window.
            win.setAttributes(lp);
            return dialog;
        }
    }

    public interface OnViewClickListener {
        /**
         * Gets the Builder so a handler can close the dialog through Builder.dismiss.
         */
        void onClick(View view, Builder dialog);
    }
}
