/*
 * Adapter that serves a list of FileIconField entries to a list view, one row per entry in
 * insertion order. It recycles row views by casting them to FileIconFieldView and loading the new
 * entry into them.
 */
package com.syrotro.aexample;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class FileListItem extends BaseAdapter {

	private List<FileIconField> items = new ArrayList();

	private Context iContext = null;

	private Hashtable<Integer, FileIconFieldView> iViews = new Hashtable();

	public FileListItem(Context context) {
		iContext = context;
	}

	public void addItem(FileIconField it) {
		items.add(it);
	}

	public void clearAllItem() {
		items.clear();
		iViews.clear();
	}

	public int getCount() {
		return items.size();
	}

	/**
	 * Out-of-range positions, including negatives, yield null instead of throwing.
	 */
	public Object getItem(int position) {
		if ((position >= 0) && (position < items.size())) {
			return items.get(position);
		}
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A recycled convertView must be a FileIconFieldView, since it is cast without a check.
	 * items.get throws for a position outside the list.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		FileIconFieldView iconFieldView = null;
		if (convertView == null) {
			iconFieldView = new FileIconFieldView(iContext, items.get(position));
		} else {
			iconFieldView = (FileIconFieldView) convertView;
			iconFieldView.setContent(items.get(position));
		}

		iconFieldView.setMinimumHeight(20);
		iconFieldView.setPadding(10, 10, 20, 10);
		return iconFieldView;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through this adapter.
	 */
	public void setListItems(List<FileIconField> list) {
		items = list;
	}

}
