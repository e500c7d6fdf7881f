package com.syrotro;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;

/**
 * The entries of a folder in the save-path chooser (SelectSavePathDialog): one row a file, showing
 * its name; the item of a row is its File. A folder that cannot be listed (null) shows no rows.
 */
public class DirectoryListAdapter extends BaseAdapter {
    private File[] dirList;

    public DirectoryListAdapter(File[] dirList) {
        this.dirList = dirList;
    }

    public void setDirList(File[] dirList) {
        this.dirList = dirList;
    }

    @Override
    public int getCount() {
        return dirList == null ? 0 : dirList.length;
    }

    @Override
    public Object getItem(int position) {
        return dirList[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        row.setText(dirList[position].getName());
        return row;
    }
}
