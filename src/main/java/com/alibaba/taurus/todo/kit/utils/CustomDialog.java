/*
 * Builds a Dialog around an inflated layout. A Builder collects the content view, the
 * cancel-on-touch-outside flag, a dismiss listener, a size and a placement mode, then create()
 * constructs the dialog and writes the window's layout attributes. The Builder keeps the dialog it
 * created, so its dismiss() only works after create(). setViewText and setViewClickListener search
 * the content view, so setContentView must be called before them.
 */
package com.alibaba.taurus.todo.kit.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class CustomDialog extends Dialog {
  private int gravity = 0;
  private boolean canceledOnTouchOutside;
  private View contentView;
  private int height;
  private int width;
  private Context context;

  /**
   * Only copies the builder's settings; the window size and placement are applied later by
   * Builder.create().
   */
  private CustomDialog(Builder builder) {
    super(builder.context);
    this.context = builder.context;
    this.gravity = builder.gravity;
    this.height = builder.height;
    this.width = builder.width;
    this.canceledOnTouchOutside = builder.cancelable;
    this.contentView = builder.contentView;
  }

  /**
   * Chosen by create() only when a style resource was set; resStyle is passed to Dialog as the
   * theme.
   */
  private CustomDialog(Builder builder, int resStyle) {
    super(builder.context, resStyle);
    this.context = builder.context;
    this.height = builder.height;
    this.width = builder.width;
    this.gravity = builder.gravity;
    this.canceledOnTouchOutside = builder.cancelable;
    this.contentView = builder.contentView;
  }

  public static final class Builder {
    private Context context;
    private boolean cancelable;
    private int excludedViewId = -1;
    private DialogInterface.OnDismissListener onDismissListener;
    private int height;
    private int width;

    /**
     * -1 is the sentinel for no style, and it makes create() use the one-argument constructor.
     */
    private int styleRes = -1;
    /**
     * Null until create() runs, so dismiss() must not be called before it.
     */
    private CustomDialog dialog;

    private View contentView;

    // 0: centered and wrapping its content, 1: full width at the bottom
    private int gravity = 0;

    public Builder(Context context) {
      this.context = context;
    }

    public Builder setContentView(int resView) {
      // The layout is inflated with a null parent, so its root layout attributes are not applied
      // against a parent; the window size comes from create() instead.
      contentView = LayoutInflater.from(context).inflate(resView, null);
      return this;
    }

    public View getContentView() {
      return this.contentView;
    }

    public void dismiss() {
      dialog.dismiss();
    }

    public Builder setViewText(int viewId, String msg) {
      // The view with viewId must exist in the content view and be a TextView, or the cast or
      // setText fails.
      TextView tv = (TextView) contentView.findViewById(viewId);
      tv.setText(msg);
      return this;
    }

    public Builder setViewClickListener(int viewRes,
        final View.OnClickListener listener) {
      // Wraps the caller's listener so that every click on the view is forwarded to it.
      View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          listener.onClick(v);
          if (v.getId() == excludedViewId) {

          }
        }
      };
      View appleBtn = contentView.findViewById(viewRes);
      appleBtn.setOnClickListener(onClickListener);
      return this;
    }

    public CustomDialog create() {

      // Any value other than -1 is treated as a theme resource id.
      if (styleRes != -1) {
        dialog = new CustomDialog(this, styleRes);
      } else {
        dialog = new CustomDialog(this);
      }
      dialog.setContentView(contentView);
      dialog.setCanceledOnTouchOutside(cancelable);
      dialog.setOnDismissListener(onDismissListener);
      Window win = dialog.getWindow();
      WindowManager.LayoutParams lp = win.getAttributes();
      // The builder's height and width are written first and kept only when gravity is neither 0
      // nor 1; for example, gravity 2 leaves them in place.
      lp.height = height;
      lp.width = width;
      if (gravity == 0) {
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
      } else if (gravity == 1) {
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
      }
      // The edited attributes take effect on the window only once they are written back here.
      win.setAttributes(lp);
      return dialog;

    }

  }
}
