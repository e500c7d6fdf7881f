/*
 * Supplies the comment feature's single label, read once from string resources.
 */
package emo.resource.comment;

import com.syrotro.office.base.R;

import unnamed.AppContext2;

public interface CommentStrings {
    String commentLabel     = AppContext2.getString(R.string.a0000_COMMENT);
}
