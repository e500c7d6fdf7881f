package com.alibaba.taurus.todo.kit.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A popup window of the todo screens, shown beside an anchor view. Touching outside closes it; the
 * screen behind can be dimmed while it shows.
 */
public class TaurusBasePopup {

    protected final Context context;
    protected final PopupWindow window;
    protected View contentView;
    protected int offsetX;
    protected int offsetY;
    protected int gravity;
    protected boolean dimEnabled;
    protected float dimAmount = 0.5f;

    public TaurusBasePopup(Context context, int width, int height) {
        this.context = context;
        this.window = new PopupWindow(width, height);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    public TaurusBasePopup show(@NonNull View anchor) {
        window.setContentView(contentView);
        window.showAsDropDown(anchor, offsetX, offsetY, gravity);
        if (dimEnabled && contentView != null && contentView.getRootView().getLayoutParams() instanceof WindowManager.LayoutParams) {
            View root = contentView.getRootView();
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
            params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            params.dimAmount = dimAmount;
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(root, params);
        }
        return this;
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public void dismiss() {
        window.dismiss();
    }
}
