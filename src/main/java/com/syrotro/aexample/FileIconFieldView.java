package com.syrotro.aexample;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of FileListItem: the file's icon and its text (FileIconField.getShowText); a recycled row
 * takes another field through setContent.
 */
class FileIconFieldView extends LinearLayout {
	private final ImageView iIcon;
	private final TextView iText;

	public FileIconFieldView(Context context, FileIconField field) {
		super(context);
		setOrientation(HORIZONTAL);
		iIcon = new ImageView(context);
		iIcon.setPadding(0, 0, 10, 0);
		addView(iIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		iText = new TextView(context);
		addView(iText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		setContent(field);
	}

	public void setContent(FileIconField field) {
		iIcon.setImageDrawable(field.getIcon());
		iText.setText(field.getShowText());
	}
}
