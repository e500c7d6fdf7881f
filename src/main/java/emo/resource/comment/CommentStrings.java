package emo.resource.comment;

import com.syrotro.office.base.R;

import emo.main.MainApp;

public interface CommentStrings {
    /**
     * Resolved once, when the interface is first initialized.
     */
    String commentLabel     = MainApp.getResourceString(R.string.a0000_COMMENT);
}
