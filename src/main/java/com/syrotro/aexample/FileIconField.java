/*
 * Pairs a file with an icon and the text a list row shows for it. When no text is given, the text
 * is built from the file's name, last-modified time and size.
 */
package com.syrotro.aexample;

import android.graphics.drawable.Drawable;

import java.io.File;
import java.sql.Date;

class FileIconField {
	private File mFile;

	private Drawable mIcon;

	private String mShowText;

	public FileIconField(File file, Drawable icon) {
		mFile = file;
		mIcon = icon;
	}

	public FileIconField(File file, Drawable icon, String showText) {
		mFile = file;
		mIcon = icon;
		mShowText = showText;
	}

	/**
	 * Sizes below 1 MiB are rounded to whole KB and larger ones to whole MB: 300 bytes gives
	 * "0KB", 512000 gives "500KB" and 2726297 gives "3MB". Any exception leaves an empty string.
	 */
	private String getFileSize() {
		StringBuffer sb = new StringBuffer();
		try {
			long l = mFile.length();
			if (l < 1024 * 1024) {
				sb.append(Math.round(l / 1024f));
				sb.append("KB");
			} else {
				long m = (long) (1024 * 1024);
				sb.append(Math.round(l / (float) m));
				sb.append("MB");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return sb.toString();
	}

	private String getFileTime() {
		StringBuffer sb = new StringBuffer();

		try {
			Date date = new Date(mFile.lastModified());
			sb.append(date.toLocaleString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return sb.toString();
	}

	public File getFile() {
		return mFile;
	}

	public Drawable getIcon() {
		return mIcon;
	}

	public String getShowText() {
		// Explicit text wins. Otherwise the name is on the first line, then the time and size
		// separated by two spaces, e.g. the name followed by "<time>  500KB".
		if (mShowText == null) {
			return mFile.getName() + "\n" + getFileTime() + "  " + getFileSize();
		}
		return mShowText;
	}
}
