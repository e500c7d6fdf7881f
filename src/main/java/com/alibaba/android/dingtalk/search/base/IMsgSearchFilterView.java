package com.alibaba.android.dingtalk.search.base;

import android.content.Context;
import android.widget.LinearLayout;

import com.alibaba.android.dingtalk.userbase.ContactChooseRequest;

/**
 * The filter bar of the search in a chat (by sender, by attachment type...), as SearchInterface
 * hands it out: the chat search screen adds it to its layout and is told of the filter chosen.
 */
public abstract class IMsgSearchFilterView extends LinearLayout {

    public IMsgSearchFilterView(Context context) {
        super(context);
    }

    /**
     * Told when a filter menu entry is chosen: its type (3: a sender, whose uid is the value), name
     * and value.
     */
    public interface Callback {
        void onMenuSelected(int menuType, String menuName, String menuValue);
    }

    /**
     * Told when an attachment entry is clicked: its text and type (3: choose a sender).
     */
    public interface OnAttachmentClickListener {
        void onClick(String text, int type, Context context);
    }

    public abstract String getSelectedMenuName();

    public abstract void resetSelectedMenu(boolean notify);

    public abstract void setCallback(Callback callback);

    public abstract void setOnAttachmentClickListener(OnAttachmentClickListener listener);

    /** The request the sender filter picks contacts with. */
    public abstract void setContactChooseRequest(ContactChooseRequest request);

    /** How many filters the bar shows. */
    public abstract void setShowFilters(int count);

    public abstract void showFilterBar();

    public abstract void hideFilterBar();
}
