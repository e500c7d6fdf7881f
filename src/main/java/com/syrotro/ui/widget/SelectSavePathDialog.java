/*
 * Lets the user browse folders to choose where a document is saved, then opens SaveAsDialog for
 * that folder. The list view's tag holds the directory currently shown; item clicks, Back and Next
 * all read or replace it, and refill the adapter with that directory's children. Folders whose
 * path contains "office_docs" list directories plus Office-format files through getFileFlieter;
 * elsewhere accept lists only non-hidden directories. Browsing starts in an Office_Docs folder
 * under the default path, which initDialog creates when needed. The two constructors differ only
 * in the PDF flag passed on to SaveAsDialog.
 */
package com.syrotro.ui.widget;

import android.app.Dialog;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrotro.AppFrameActivity;
import com.syrotro.DirectoryListAdapter;
import com.syrotro.office.R;
import com.syrotro.ui.launchui.FileManagerUtility;

import emo.main.SystemConfig;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;

public class SelectSavePathDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener, FileFilter {
	AppFrameActivity activity;
	private ListView directoryList;
	private TextView pathName;
	private ToolButton back;
	private Button cancel;
	private Button next;
	/**
	 * Mount-point directory: when Back reaches it the list shows rootFiles instead of a real
	 * listing, and Next refuses to use it as the save folder.
	 */
	private File root;
	/**
	 * Stays null when getAllMountedFolder throws, since the exception is only printed.
	 */
	private File[] rootFiles;//指向各挂载目录的文件对象的数列
	/**
	 * Passed to SaveAsDialog, which copies it into SystemConfig.WORD_SAVEAS_PDF.
	 */
	private boolean isSavaPDF = false;
	private String DEFALT_SAVE_PATH;// 默认文件路径
	/**
	 * Builds the dialog with PDF mode off; the three-argument constructor does the same work with
	 * PDF mode on.
	 */
	public SelectSavePathDialog(AppFrameActivity activity, int isPdf) {
		super(activity);
		isSavaPDF = false;
		DEFALT_SAVE_PATH = FileManagerUtility.getDefaultPath(activity);
		this.activity = activity;
		View view = getLayoutInflater().inflate(R.layout._phone_dialog_select_save_path, null);
		this.setContentView(view);

		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
		// Height rule: on a phone in landscape it is half the screen height, otherwise a third,
		// with 200 px below 600. For example, 1080 px in landscape gives 540, and 500 px gives
		// 200.
		if (SystemConfig.IS_PHONE) {
			if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				params.height = metrics.heightPixels >= 600 ? metrics.heightPixels / 2 : 200;
			} else {
				params.height = metrics.heightPixels >= 600 ? metrics.heightPixels / 3 : 200;
			}
		} else {
			params.height = metrics.heightPixels >= 600 ? metrics.heightPixels / 3 : 200;
		}

		view.setLayoutParams(params);

		initDialog();

		this.setTitle(activity.getString(R.string._save_path));
	}
	/**
	 * The extra int argument only selects this PDF-mode overload.
	 */
	public SelectSavePathDialog(AppFrameActivity activity, int isPdf,int i) {
		super(activity);
		isSavaPDF = true;
		DEFALT_SAVE_PATH = FileManagerUtility.getDefaultPath(activity);
		this.activity = activity;
		View view = getLayoutInflater().inflate(R.layout._phone_dialog_select_save_path, null);
		this.setContentView(view);

		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
		if (SystemConfig.IS_PHONE) {
			if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				params.height = metrics.heightPixels >= 600 ? metrics.heightPixels / 2 : 200;
			} else {
				params.height = metrics.heightPixels >= 600 ? metrics.heightPixels / 3 : 200;
			}
		} else {
			params.height = metrics.heightPixels >= 600 ? metrics.heightPixels / 3 : 200;
		}

		view.setLayoutParams(params);

		initDialog();

		this.setTitle(activity.getString(R.string._save_path));
	}
	/**
	 * The extension is the text after the last dot, lowercased; a name with no dot is compared
	 * whole. "Plan.DOCX" gives "docx" and is kept, "photo.png" is dropped, and a directory is kept
	 * unless its name starts with a dot.
	 */
	private FileFilter getFileFlieter() {
		FileFilter fileFlieter = new FileFilter() {
			@Override
			public boolean accept(File file) {
				String fileName = file.getName().toLowerCase();
				int position = fileName.lastIndexOf(".");
				String exName = fileName.substring(position + 1, fileName.length()).toLowerCase();
				return ("doc").equals(exName) || ("docx").equals(exName) || ("xls").equals(exName) || ("xlsx").equals(
						exName) || ("ppt").equals(exName) || ("pptx").equals(exName) || (file.isDirectory()
						&& !file.getName().startsWith("."));
			}
		};
		return fileFlieter;
	}
	private void initDialog() {
		back = (ToolButton) findViewById(R.id.select_save_path_btn_back);
		back.setOnClickListener(this);
		pathName = (TextView) findViewById(R.id.select_save_path_name);
		directoryList = (ListView) findViewById(R.id.select_save_path_list_dir);

		try {
			rootFiles = FileManagerUtility.getAllMountedFolder(activity);//获取各挂载目录
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Both Back and Next compare the current directory against this root.
		root = new File(FileManagerUtility.DEF_MOUNTED);
		File Default = new  File(DEFALT_SAVE_PATH);
		File[] files = Default.listFiles();
		// Office_Docs is created under the default path when it has no entries or any entry there
		// has another name.
		// mkdirs leaves an existing folder unchanged.
		if (files == null || files.length == 0) {
			new  File(DEFALT_SAVE_PATH+"//Office_Docs").mkdirs();
		}
		for(int i=0;files != null && i<files.length;i++){
			if(!files[i].getName().toLowerCase().equalsIgnoreCase("Office_Docs")){
				new  File(DEFALT_SAVE_PATH+"//Office_Docs").mkdirs();
			}
		}
		File mk = new File(DEFALT_SAVE_PATH+"//Office_Docs");
		// listFiles returns null when Office_Docs is not a readable directory, and that null goes
		// to the adapter as is.
		DirectoryListAdapter adapter = new DirectoryListAdapter(mk.listFiles(getFileFlieter()));
		directoryList.setAdapter(adapter);
		directoryList.setOnItemClickListener(this);
		// The tag marks the directory shown; handleBackAction and handleNextAction read it.
		directoryList.setTag(mk);

		cancel = (Button) findViewById(R.id.select_save_path_btn_cancel);
		cancel.setOnClickListener(this);
		next = (Button) findViewById(R.id.select_save_path_btn_next);
		next.setOnClickListener(this);
	}

	@Override
	public boolean accept(File file) {
		return file.isDirectory() && !file.getName().startsWith(".");
	}
	/**
	 * Moves up one level only when the parent is readable, writable and listable. It stops without
	 * change when the current folder is root or the parent is "/". Reaching root shows the mounted
	 * folders; any other parent is listed with the same office_docs filter rule as onItemClick.
	 */
	public void handleBackAction() {
		//当前目录
		File file = (File) directoryList.getTag();
		File parent = file.getParentFile();
		DirectoryListAdapter adapter = (DirectoryListAdapter) directoryList.getAdapter();
		if(parent!= null){
			if(parent.canRead() && parent.canWrite()){
				if(parent.listFiles() != null){
					if (file.equals(root) || parent.getPath().equals("/") || parent == null || "".equals(parent)) {
						return;
					}
					if (parent.equals(root)) {
						adapter.setDirList(rootFiles);
						directoryList.setTag(root);
						adapter.notifyDataSetChanged();
						pathName.setText(root.getName());
					} else {
						// The check is on the whole path, so any folder nested inside Office_Docs
						// also lists documents.
						if(parent.getPath().toString().toLowerCase().contains("office_docs")){
							adapter.setDirList(parent.listFiles(getFileFlieter()));
						}else{
							adapter.setDirList(parent.listFiles(this));
						}
						directoryList.setTag(parent);
						adapter.notifyDataSetChanged();
						pathName.setText(parent.getName());
						next.setEnabled(true);
					}
				}
			}
		}

	}
	public void handleNextAction() {
		// Refuses root and any folder directly under "/", showing a toast and leaving this dialog
		// open.
		if (((File) directoryList.getTag()).equals(root) ||
				((File) directoryList.getTag()).getParentFile().getPath().equals("/") ) {
			Toast.makeText(activity, getContext().getResources().getString(R.string._phone_thispathisnot), Toast.LENGTH_SHORT).show();
			return;
		}
		this.dismiss();

		String path = ((File) directoryList.getTag()).getPath();
		// An empty path falls back to the default save path.
		if (path == null || "".equals(path)) {
			path = DEFALT_SAVE_PATH;
		}
		SaveAsDialog dlg = new SaveAsDialog(activity, path,isSavaPDF);
		dlg.show();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.select_save_path_btn_back) {
			handleBackAction();
		} else if (id == R.id.select_save_path_btn_cancel) {
			this.dismiss();
		} else if (id == R.id.select_save_path_btn_next) {
			handleNextAction();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only directories can be entered; a file entry shown in an office_docs folder just shows
		// a toast. A directory becomes current and is listed with the same filter rule as Back.
		File file = (File) parent.getItemAtPosition(position);
		if (!file.isDirectory()) {
			Toast.makeText(getContext(), getContext().getResources().getString(R.string._phone_fileisnotspace), Toast.LENGTH_SHORT).show();
			return;
		}
		File[] Dirfiles;
		if(file.getPath().toString().toLowerCase().contains("office_docs")){
			Dirfiles = file.listFiles(getFileFlieter());
		}else{
			Dirfiles = file.listFiles(this);
		}
		DirectoryListAdapter adapter = (DirectoryListAdapter) parent.getAdapter();
		adapter.setDirList(Dirfiles);
		adapter.notifyDataSetChanged();
		directoryList.setTag(file);
		pathName.setText(file.getName());
		next.setEnabled(true);
	}
}
