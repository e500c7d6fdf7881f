package com.syrotro.ui.launchui;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.io.File;

/**
 * The launch UI's list of local files (FileListAdapter hides the row options when this fragment is
 * its listener): the files of the external storage folder.
 */
public class LocalFileFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = new ListView(getActivity());
		File[] files = Environment.getExternalStorageDirectory().listFiles();
		list.setAdapter(new FileListAdapter(files != null ? files : new File[0], this));
		return list;
	}

	/** The rows of this list have no option button (FileListAdapter hides it). */
	@Override
	public void onClick(View v) {
	}
}
