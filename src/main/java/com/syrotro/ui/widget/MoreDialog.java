/*
 * Shows a menu dialog of file actions for an AppFrameActivity and moves it under the title bar's
 * more button when it appears. The constructor sets the layout, wires the menu items to onClick
 * and registers the dialog as its own show listener. onClick runs the chosen action on the
 * activity or opens a further dialog, then dismisses the menu. onShow measures the dialog, the
 * host view and the button in screen coordinates and sets the window position from them.
 */
package com.syrotro.ui.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.syrotro.AppFrameActivity;
import com.syrotro.office.R;

public class MoreDialog extends Dialog implements DialogInterface.OnShowListener, View.OnClickListener {


    private AppFrameActivity mContext = null;
    private View mHost = null;

    public MoreDialog(AppFrameActivity activity
            , int theme, View host) {
        super(activity, theme);
        this.mContext = activity;
        this.mHost = host;
        this.setContentView(R.layout._phone_popup_menu_more);
        findViewById(R.id._phone_popup_menu_save_as).setOnClickListener(this);
        // The bookmark item is wired only when the activity's app type is 1; otherwise it is
        // hidden.
        if (activity.getAppType() == 1)
            findViewById(R.id._phone_popup_menu_book_mark)
                    .setOnClickListener(this);
        else
            findViewById(R.id._phone_popup_menu_book_mark).setVisibility(
                    View.GONE);
        findViewById(R.id._phone_popup_menu_about).setOnClickListener(this);
        findViewById(R.id._phone_popup_menu_back).setOnClickListener(this);
        findViewById(R.id._phone_popup_menu_search).setOnClickListener(this);
        // Positioning waits for onShow because the dialog's decor view has no on-screen size until
        // it is shown.
        this.setOnShowListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id._phone_popup_menu_search) {
            this.mContext.Search();
        } else if (id == R.id._phone_popup_menu_save_as) {
            SelectSavePathDialog dialog = new SelectSavePathDialog(this.mContext,
                    R.style._no_title_transparent_dialog_nofullscreen);
            dialog.show();
        } else if (id == R.id._phone_popup_menu_back) {
            this.mContext.CloseFile();
        } else if (id == R.id._phone_popup_menu_book_mark) {
            BookmarkDialog dialog = new BookmarkDialog(this.mContext,
                    R.layout._phone_dialog_book_mark,
                    0);
        } else if (id == R.id._phone_popup_menu_about) {
            Dialog dialog = new Dialog(this.mContext,
                    R.style._no_title_transparent_dialog_nofullscreen);
            dialog.setContentView(R.layout._phone_about);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();

        }
        // Every branch, including an unmatched id, ends by dismissing the menu.
        this.dismiss();
    }

    /**
     * implements OnShowListener
     */
    @Override
    public void onShow(DialogInterface dialogInterface) {
        Dialog dialog = (Dialog) dialogInterface;
        Window window = dialog.getWindow();


        Rect rectDlg = new Rect();
        View decorView = window.getDecorView();
        // Global visible rectangles put the dialog, host and button in the same screen
        // coordinates.
        decorView.getGlobalVisibleRect(rectDlg);

        Rect rcHost = new Rect();
        mHost.getGlobalVisibleRect(rcHost);

        Rect rect = new Rect();
        // The host must contain a view with id title_bar_more, which serves as the anchor.
        View button = mHost.findViewById(R.id.title_bar_more);
        button.getGlobalVisibleRect(rect);

        int minus;
        int minusY;
        int top;
        int left;


        // The half-size differences are the offset of a dialog centered in the host; subtracting
        // them below turns the wanted position into an offset from that centered spot.
        minus = (rcHost.width() - rectDlg.width()) / 2;
        minusY = (rcHost.height() - rectDlg.height()) / 2;
        // Right-aligns the dialog with the button, kept within the host: button right 700 and
        // dialog width 300 give left 400; a result left of the host's left edge is raised to it.
        int temp = rect.right - rectDlg.width();
        if (temp < rcHost.left) {
            left = rcHost.left;
        } else {
            left = temp;
        }

        if (left + rectDlg.width() > rcHost.right) {
            left = rcHost.right - rectDlg.width();
        }

        // Measured from the host's top, so the menu opens just below the button.
        top = rect.bottom - rcHost.top;


        WindowManager.LayoutParams params = window.getAttributes();
        // The fixed terms come to 10 px left for x and 2 - 21 = 19 px up for y.
        params.x = left - minus - (int) (20.0 * 0.5);
        params.y = top - minusY + (int)(2.0 * 1) - (int) (20.5 * 1.0484);

        window.setAttributes(params);

    }
}
