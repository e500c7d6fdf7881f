package com.syrotro.ui.widget;

import android.content.Context;

/**
 * The phone frame's bookmark dialog (the tool bar's and the more menu's bookmark button): the
 * bookmark list with its add row and jump button of com.syrotro.ui.cmcc.BookmarkDialog, over the
 * visible part of the document (no clip rectangle), shown as soon as it is made (its callers keep
 * no reference). selectIndex is the row to preselect.
 */
public class BookmarkDialog extends com.syrotro.ui.cmcc.BookmarkDialog {

    public BookmarkDialog(Context context, int layoutId, int selectIndex) {
        super(context, null, selectIndex);
        show();
    }
}
