/*
 * Inflates the more-menu layout into a given parent, or into itself when there is none, and
 * handles clicks on its save-as, bookmark and about items. Save as opens a no-title dialog whose
 * cancel and confirm buttons each cancel it. About shows an about layout in an AlertDialog. The
 * static isShown flag is set on construction and cleared by popMenuHide, which empties the parent.
 */
package com.syrotro.ui.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrotro.office.R;

public class PopMenuMore extends LinearLayout implements View.OnClickListener {

    
    private View mPopMenuMore;
    private ViewGroup mParent = null;
    private Context mContext = null;
    /**
     * Static, so all instances share it: it reflects the latest construction or hide, not a given
     * menu.
     */
    public static boolean isShown = false;
    public PopMenuMore(Context context, ViewGroup parent) {
        super(context);
        this.mContext = context;
        if (parent == null) {
            mParent = this;
        } else {
            mParent = parent;
        }
        // Inflating with a root attaches the views to mParent and returns mParent, so the lookups
        // below search the whole parent.
        mPopMenuMore = inflate(context, R.layout._phone_popup_menu_more,
                mParent);
        mPopMenuMore.findViewById(R.id._phone_popup_menu_save_as)
                .setOnClickListener(this);
        mPopMenuMore.findViewById(R.id._phone_popup_menu_book_mark)
                .setOnClickListener(this);
        mPopMenuMore.findViewById(R.id._phone_popup_menu_about)
                .setOnClickListener(this);
        isShown = true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id._phone_popup_menu_save_as) {
            View livSaveBNname;
            final Dialog dialog;
            final EditText edName;
            livSaveBNname = LayoutInflater.from(mContext).
                    inflate(R.layout._phone_dialog_othersave,
                            null);
            dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(livSaveBNname,
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT));
            // The listeners below capture the final dialog so either button can cancel it.
            dialog.show();
            TextView tvCancel = (TextView) livSaveBNname
                    .findViewById(R.id._cancel);
            TextView tvSure = (TextView) livSaveBNname
                    .findViewById(R.id._sure);
            edName = (EditText) livSaveBNname
                    .findViewById(R.id._name);

            tvCancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            tvSure.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });

        } else if (id == R.id._phone_popup_menu_book_mark) {

        } else if (id == R.id._phone_popup_menu_about) {
            View livAbout;
            livAbout = LayoutInflater.from(mContext).inflate(R.layout._phone_dialog_about,
                    null);
            // The about layout is inflated without a parent and handed to the builder as the
            // dialog's content view.
            AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
            ab.setView(livAbout);
            AlertDialog dialog = ab.create();
            dialog.show();
        }
    }

    public void popMenuHide() {
        if (mParent != null) {
            // Removes every child of the parent, not only the menu's views, so a shared parent is
            // emptied.
            mParent.removeAllViews();
            isShown = false;
        }
    }
}
