package com.alibaba.laiwang.photokit.picker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import unnamed.AlbumFolder;
import unnamed.AlbumFolderAdapter;

/**
 * The album's folder chooser: a list of the folders, the current one marked; tapping a row tells
 * the listener its index.
 */
public class ImageFolderDialog extends Dialog {

    public interface FolderSelectListener {
        void onFolderSelected(int which);
    }

    private final AlbumFolderAdapter adapter;
    private FolderSelectListener listener;

    public ImageFolderDialog(Context context, List<AlbumFolder> folders) {
        super(context);
        adapter = new AlbumFolderAdapter(context, folders);
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelection(position);
                if (listener != null) {
                    listener.onFolderSelected(position);
                }
            }
        });
        setContentView(listView);
    }

    public void setSelection(int index) {
        adapter.setSelectedIndex(index);
        adapter.notifyDataSetChanged();
    }

    public void setOnFolderSelectListener(FolderSelectListener listener) {
        this.listener = listener;
    }
}
