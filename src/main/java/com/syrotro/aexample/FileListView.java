/*
 * A list view that browses the file system one folder at a time and lets the user pick a document
 * to open. fill lists a folder through one of two extension filters, chosen by selectFileType. It
 * then rebuilds the single FileListItem adapter with an up entry, the sorted subfolders and the
 * sorted matching files. A click on a folder or on the up entry calls fill again. A click on a
 * file in document mode closes the activity's open-file dialog and hands the absolute path to the
 * activity's openFile. The constructor casts its context to YozoCompViewExampleActivity, so only
 * that activity can build this view.
 */
package com.syrotro.aexample;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileListView extends ListView implements
		AdapterView.OnItemClickListener {
	
	private int selectFileType; //0=文档；1=图片
		
	private static final FileFilter SUPPORT_OFFICE_FILTER = new FileFilter() {
		@Override
		public boolean accept(File f) {
			// Folders always pass, so the user can navigate into them. Files pass when the
			// lower-cased name ends in a dot and a listed extension, so "Report.DOCX" matches
			// while a bare "docx" does not.
			return f.isDirectory()
					|| f.getName()
							.toLowerCase()
							.matches(
									"^.*?\\.(doc|dot|docx|ppt|pot|pptx|xls|xlt|xlsx|txt|pdf|wps|et)$");
		}
	};
	
	private static final FileFilter SUPPORT_PICTURE_FILTER = new FileFilter() {
		@Override
		public boolean accept(File f) {
			// Same scheme as the document filter, for image extensions.
			return f.isDirectory()
					|| f.getName()
							.toLowerCase()
							.matches("^.*?\\.(jpg|jpeg|png|tiff)$");
		}
	};

	/**
	 * Candidate start folders, tried in this order by checkDefPath.
	 */
	private static String[] DEF_PATH1 = new String[] { "/flash",
			"/mnt/flash", "/sdcard/0Test", "/udisk", "/mnt/sdcard" };
	
	/**
	 * Static fields initialise top to bottom, so DEF_PATH1 must stay above this line; otherwise
	 * checkDefPath would iterate a null array.
	 */
	public static String DEF_PATH = checkDefPath();
	
	/**
	 * Created on the first fill and reused for every later folder, so the same adapter instance is
	 * set each time.
	 */
	private FileListItem iFileIconListAdapter;
				
	/**
	 * One icon per entry kind; the constructor loads the same system icon into all of them.
	 */
	private Drawable iFolderDrawable;
	private Drawable iDocDrawable;
	private Drawable iXlsDrawable;
	private Drawable iPptDrawable;
	private Drawable iTextDrawable;
	private Drawable iPdfDrawable;	
	private Drawable iJpgDrawable;
	private Drawable iPngDrawable;
	private Drawable iTiffDrawable;
	
	private YozoCompViewExampleActivity yozoCVEActivity;
	

	public FileListView(Context context, int selFileType) {
		super(context);
		
		this.selectFileType = selFileType;
		this.yozoCVEActivity = (YozoCompViewExampleActivity) context;
				
		iFolderDrawable = this.getResources().getDrawable(
				android.R.drawable.ic_menu_gallery);
		iDocDrawable = this.getResources().getDrawable(
				android.R.drawable.ic_menu_gallery);
		iXlsDrawable = this.getResources().getDrawable(
				android.R.drawable.ic_menu_gallery);
		iPptDrawable = this.getResources().getDrawable(
				android.R.drawable.ic_menu_gallery);
		iTextDrawable = this.getResources().getDrawable(
				android.R.drawable.ic_menu_gallery);
		iPdfDrawable = this.getResources().getDrawable(
				android.R.drawable.ic_menu_gallery);
		iJpgDrawable = this.getResources().getDrawable(
				android.R.drawable.ic_menu_gallery);
		iPngDrawable = this.getResources().getDrawable(
				android.R.drawable.ic_menu_gallery);
		iTiffDrawable = this.getResources().getDrawable(
				android.R.drawable.ic_menu_gallery);
		
		// The initial listing runs inside the constructor, so selectFileType and the drawables
		// must be set before this call.
		fill(new File(DEF_PATH));
		this.setOnItemClickListener(this);
	}

	/**
	 * Returns the first candidate that exists, is a directory and is writable, checked in array
	 * order. If none qualifies, it falls back to "/sdcard" without checking it.
	 */
	public static String checkDefPath() {
		String sPath = "/sdcard";
		for (int i = 0, iSize = DEF_PATH1.length; i < iSize; i++) {
			File f = new File(DEF_PATH1[i]);
			if (f.exists() && f.isDirectory() && f.canWrite()) {
				sPath = DEF_PATH1[i];
				break;
			}
		}
		return sPath;
	}

	public void fill(File folder) {
		
		if (iFileIconListAdapter == null) {
			iFileIconListAdapter = new FileListItem(getContext());
		} else {
			// Clearing rather than recreating keeps one adapter across navigations.
			iFileIconListAdapter.clearAllItem();
		}

		// The root has no parent, so it gets no up entry. Otherwise the up entry is always at
		// position 0.
		if (folder.getParentFile() != null) {
			FileIconField item = new FileIconField(folder.getParentFile(),
					iFolderDrawable, "向上");
			iFileIconListAdapter.addItem(item);
		}

		List fileAttrs = new ArrayList();
		List folderAttrs = new ArrayList();

		File[] files = null;
		if(selectFileType==0){
			files = folder.listFiles(SUPPORT_OFFICE_FILTER);
		} else {
			files = folder.listFiles(SUPPORT_PICTURE_FILTER);
		}
		// listFiles returns null for missing or unreadable folders
		if (files == null) {
			files = new File[0];
		}

		for (File file : files) {
			FileAttr fAttr = new FileAttr(file, file.getName());
			// Only readable, non-hidden directories count as folders. Hidden or unreadable ones
			// join the file list, where they survive only if their name ends in one of the
			// extensions checked below.
			if (!file.isDirectory() || !file.canRead() || file.isHidden()) {
				fileAttrs.add(fAttr);
			} else {
				folderAttrs.add(fAttr);
			}
		}

		FileComparator fc = new FileComparator();
		// Both lists sort by name with String.compareTo, which is case-sensitive and puts
		// uppercase first: "Zeta" comes before "alpha".
		Collections.sort(fileAttrs, fc);
		Collections.sort(folderAttrs, fc);

		for (int i = 0, iSize = folderAttrs.size(); i < iSize; i++) {
			File file = ((FileAttr) folderAttrs.get(i)).getFile();
			// Folders named exactly DCIM or LOST.DIR are left out. The match is case-sensitive, so
			// "dcim" stays.
			if ((file.getName().compareTo("DCIM") == 0)
					|| (file.getName().compareTo("LOST.DIR") == 0)) {
				continue;
			}

			// Folder rows show an empty first line and the name on the second. File rows instead
			// build their text from name, time and size.
			FileIconField item = new FileIconField(file, iFolderDrawable, "\n"
					+ file.getName());
			iFileIconListAdapter.addItem(item);
		}

		for (int i = 0, iSize = fileAttrs.size(); i < iSize; i++) {
			File file = ((FileAttr) fileAttrs.get(i)).getFile();

			String name = file.getName().toLowerCase();
			// The first matching suffix picks the icon. A file matching none of the branches, such
			// as a hidden folder without a listed extension, is not added.
			if (name.endsWith(".doc") || name.endsWith(".dot")
					|| name.endsWith(".docx") || name.endsWith(".wps")) {
				FileIconField item = new FileIconField(file, iDocDrawable);
				iFileIconListAdapter.addItem(item);
			} else if (name.endsWith(".xls") || name.endsWith(".xlt")
					|| name.endsWith(".xlsx") || (name.endsWith(".et"))) {
				FileIconField item = new FileIconField(file, iXlsDrawable);
				iFileIconListAdapter.addItem(item);
			} else if (name.endsWith(".ppt") || name.endsWith(".pot")
					|| name.endsWith(".pptx")) {
				FileIconField item = new FileIconField(file, iPptDrawable);
				iFileIconListAdapter.addItem(item);
			} else if (name.endsWith(".txt")) {
				FileIconField item = new FileIconField(file, iTextDrawable);
				iFileIconListAdapter.addItem(item);
			} else if (name.endsWith(".pdf")) {
				FileIconField item = new FileIconField(file, iPdfDrawable);
				iFileIconListAdapter.addItem(item);
			}else if(name.endsWith(".jpg") || name.endsWith(".jpeg")){
				FileIconField item = new FileIconField(file, iJpgDrawable);
				iFileIconListAdapter.addItem(item);
			}else if(name.endsWith(".png")){
				FileIconField item = new FileIconField(file, iPngDrawable);
				iFileIconListAdapter.addItem(item);
			}else if(name.endsWith(".tiff")){
				FileIconField item = new FileIconField(file, iTiffDrawable);
				iFileIconListAdapter.addItem(item);
			}
		}

		this.setAdapter(iFileIconListAdapter);
		// Position 1 is the first entry after the up entry when the folder has a parent.
		this.setSelection(1);
	}

	public void onItemClick(AdapterView<?> l, View v, int position, long id) {
		// The up entry holds the parent folder, so clicking it goes through the same fill path as
		// any other folder.
		FileIconField item = (FileIconField) iFileIconListAdapter
				.getItem(position);
		File file = item.getFile();

		if (file != null) {
			// Anything that is not a plain file, including a folder or a path that no longer
			// exists, is passed to fill. fill lists it as empty when listFiles returns null.
			if (file.isFile()) {
				// Only document mode acts on a file; picture mode ignores the click.
				if(selectFileType==0){
					// The dialog is cancelled before openFile runs, and openFile also dismisses
					// it.
					if (yozoCVEActivity
							.getOpenFileDialog() != null)
						yozoCVEActivity.getOpenFileDialog().cancel();
					yozoCVEActivity.openFile(file.getAbsolutePath());
				} else if (selectFileType==1){
					
				}				
			} else {
				fill(file);
			}
		}
	}

	/**
	 * Pairs a file with the name used for sorting; fill stores file.getName() here.
	 */
	class FileAttr {
		private File file;
		private String fileName;

		public FileAttr(File file, String fileName) {
			this.fileName = fileName;
			this.file = file;
		}

		public File getFile() {
			return this.file;
		}

		public String getFileName() {
			return this.fileName;
		}

		public void setFile(File file) {
			this.file = file;
		}

		public void setFileName(String fileName) {
			this.fileName = fileName;
		}
	}

	class FileComparator implements Comparator<FileListView.FileAttr> {
		/**
		 * Orders by the stored names using String.compareTo, so equal names compare as 0 and the
		 * order follows UTF-16 code units.
		 */
		public int compare(FileListView.FileAttr first,
				FileListView.FileAttr second) {
			return first.getFileName().compareTo(
					second.getFileName());
		}
	}
}
