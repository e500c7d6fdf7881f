/*
 * Backs a list view of files and folders in which each entry is either a java.io.File or a
 * FileInfoEntity. getView pulls the name, size, time and folder flag out of whichever type it
 * holds and hands them to initViewData. initViewData fills a row layout and records the row view
 * in allItem by position. sortFiles puts folders first and then orders by name, ignoring case.
 */
package com.syrotro.ui.fileManager;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrotro.office.R;
import com.syrotro.ui.widget.ImageCompoundButton;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NativeFileAdapter extends BaseAdapter {

	public interface FileSelectChangeListener {
		void onFilesSelectChange();
	}

	/**
	 * Holds File or FileInfoEntity objects. The comparator casts both arguments to the type of the
	 * first, so a list that is sorted must not mix the two.
	 */
	protected List list = new ArrayList();

	/**
	 * Row view last bound to each position; initViewData grows it as the list grows and clear
	 * drops it.
	 */
	protected View[] allItem;
	protected FileSelectChangeListener listener;
	protected CheckBox selectCheckBox;
	/**
	 * A value of -1 turns on row backgrounds: grey for files and transparent for recycled folder
	 * rows.
	 */
	private int statusType;
	private Context context;
	private static final long KB = 1024;
	private static final long MB = 1024 * 1024;

	/**
	 * Integer division truncates: 1536 gives 1 KB, 5,500,000 gives 5 MB and 1023 gives 1023 B.
	 */
	private static String formatSize(long size) {
		if (size >= MB) {
			return String.valueOf(size / MB) + " MB";
		}

		if (size >= KB) {
			return String.valueOf(size / KB) + " KB";
		}

		return String.valueOf(size) + " B";
	}

	public NativeFileAdapter(Context context, int statusType) {

		this.context = context;
		this.statusType = statusType;
	}

	public void add(FileInfoEntity infoEntity) {
		list.add(infoEntity);
	}

	public void add(File file) {
		list.add(file);
	}

	/**
	 * Afterwards allItem is null, so the next initViewData call allocates it again at the new
	 * count.
	 */
	public void clear() {

		list.clear();

		if (allItem != null) {
			for (int i = allItem.length - 1; i >= 0; i--) {
				if (allItem[i] != null) {
				}

				allItem[i] = null;
			}

			allItem = null;
		}
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public List getSelectedFiles() {
		ArrayList<String> arrList = new ArrayList<String>();
		if (allItem == null) {
			return arrList;
		}

		for (int i = allItem.length - 1; i >= 0; i--) {
			if (allItem[i] == null) {
				continue;
			}


		}

		return arrList;
	}

	public boolean getSelecteditem() {
		if (allItem == null) {
			return false;
		}

		for (int i = allItem.length - 1; i >= 0; i--) {
			if (allItem[i] == null) {
				continue;
			}

		}

		return false;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		Object object = list.get(position);
		// These defaults stay in place for entries of neither type: blank title, size and time.
		String fileTitle = "";
		String formatSize = "";
		String fileTime = "";
		boolean isFolder = false;
		if (object instanceof File) {
			// The name is lowercased here, both for the extension checks and for the text shown in
			// the row.
			fileTitle = ((File) object).getName().toLowerCase();
			// File entries get a size from formatSize and no modified time, while FileInfoEntity
			// supplies both as ready strings.
			formatSize = formatSize(((File) object).length());
			isFolder = ((File) object).isDirectory();
		} else if (object instanceof FileInfoEntity) {
			fileTitle = ((FileInfoEntity) object).getName().toLowerCase();
			formatSize = ((FileInfoEntity) object).getSize();
			fileTime = ((FileInfoEntity) object).getModifyTime();
			isFolder = ((FileInfoEntity) object).isFolder();
		}

		convertView = initViewData(position, convertView, isFolder, fileTitle, formatSize,
				fileTime);
		return convertView;
	}

	protected View initViewData(final int position, View convertView, boolean isFolder,
			String fileTitle, String formatSize, String fileTime) {

		// Grows the array to the current count and copies the old entries, so a position added
		// since the last bind has a slot; the array never shrinks.
		if (allItem == null) {
			allItem = new View[getCount()];
		} else {
			int length = allItem.length;
			int count = getCount();
			if (count > length) {
				View[] grow = new View[count];
				System.arraycopy(allItem, 0, grow, 0, length);
				allItem = grow;
			}
		}

		if (convertView == null) {
			ViewGroup vg = (ViewGroup) LayoutInflater.from(context)
					.inflate(R.layout._phone_file_list_view_item1, null);
			convertView = vg;
			allItem[position] = vg;
			// A freshly inflated row keeps the layout's background unless it is a file row under
			// status -1.
			if (statusType == -1 && !isFolder) {
				vg.setBackgroundColor(Color.rgb(238, 238, 238));
			}
		} else {
			allItem[position] = convertView;
			if (statusType == -1 && !isFolder) {
				convertView.setBackgroundColor(Color.rgb(238, 238, 238));
			} else if (statusType == -1) {
				convertView.setBackgroundColor(Color.TRANSPARENT);
			}
		}


		TextView switchFileSizeTv = (TextView) convertView
				.findViewById(R.id._text_file_list_item_file_size);
		TextView switchCommaTv = (TextView) convertView
				.findViewById(R.id._text_file_list_item_comma);
		TextView switchModifiedTv = (TextView) convertView
				.findViewById(R.id._text_file_list_item_file_modified);
		ImageCompoundButton checkBox = (ImageCompoundButton) convertView
				.findViewById(R.id._image_file_list_item_check);
		checkBox.setVisibility(View.GONE);
		ImageView moreImageView = (ImageView) convertView
				.findViewById(R.id._phone_more_img);
		moreImageView.setVisibility(View.GONE);
		ImageView imageViewOfFileType = ((ImageView) convertView
				.findViewById(R.id._image_file_list_item_file_type));
		// Reset to visible on every bind, since a recycled view may have been a folder row with
		// these hidden.
		switchFileSizeTv.setVisibility(View.VISIBLE);
		switchCommaTv.setVisibility(View.VISIBLE);
		switchModifiedTv.setVisibility(View.VISIBLE);
		// The folder flag wins over any extension. Otherwise the lowercased name picks the icon,
		// testing .doc/.docx, .xls/.xlsx, .ppt/.pptx, .pdf and .tiff in that order, and any other
		// name gets the generic icon.
		if (isFolder) {
			imageViewOfFileType
					.setImageResource(R.drawable._phone_file_list_item_file_type_folder);
			switchFileSizeTv.setVisibility(View.GONE);
			switchCommaTv.setVisibility(View.GONE);
			switchModifiedTv.setVisibility(View.GONE);
		} else if (fileTitle.endsWith(".doc")
				|| fileTitle.endsWith(".docx")) {
			imageViewOfFileType.setImageResource(R.drawable.wp3);
			switchFileSizeTv.setText(formatSize);
			switchModifiedTv.setText(fileTime);
		} else if (fileTitle.endsWith(".xls")
				|| fileTitle.endsWith(".xlsx")) {
			imageViewOfFileType.setImageResource(R.drawable.ss3);
			switchFileSizeTv.setText(formatSize);
			switchModifiedTv.setText(fileTime);
		} else if (fileTitle.endsWith(".ppt")
				|| fileTitle.endsWith(".pptx")) {
			imageViewOfFileType.setImageResource(R.drawable.pg3);
			switchFileSizeTv.setText(formatSize);
			switchModifiedTv.setText(fileTime);
		} else if (fileTitle.endsWith(".pdf")) {
			imageViewOfFileType.setImageResource(R.drawable.a0000_image_filemanager_pdf);
			switchFileSizeTv.setText(formatSize);
			switchModifiedTv.setText(fileTime);
		} else if (fileTitle.endsWith(".tiff")) {
			imageViewOfFileType.setImageResource(R.drawable.tiff);
			switchFileSizeTv.setText(formatSize);
			switchModifiedTv.setText(fileTime);
		} else{
			imageViewOfFileType.setImageResource(R.drawable.user_iv);
			switchFileSizeTv.setText(formatSize);
			switchModifiedTv.setText(fileTime);
		}
		TextView TextView = (TextView) convertView
				.findViewById(R.id._text_file_list_item_file_name);
		TextView.setText(fileTitle);

		return convertView;
	}
	
	
	/**
	 * Compares each entry's raw getName case-sensitively, unlike the lowercased titles shown in
	 * rows; any entry that is not a File is cast to FileInfoEntity.
	 */
	public boolean isFileExist( String name) {
		Object o;
		String filePath;
		boolean isExist = false;
			for (int i = 0; i < list.size(); i++) {
				o = list.get(i);
				if(o instanceof File){
					filePath = ((File)o).getName();
				}else{
					filePath = ((FileInfoEntity)o).getName();
				}
				if(filePath.equals(name)){
					isExist = true;
					break;
				}
			}
		return isExist;
	}

	public void setListener(FileSelectChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Example: a folder Z and files b.doc and A.pdf sort as Z, A.pdf, b.doc.
	 */
	Comparator comparator = new Comparator() {
		@Override
		public int compare(Object o1, Object o2) {

			// A null argument sorts before a non-null one.
			if (o1 == null || o2 == null) {
				return (o1 == null) ? -1 : 1;
			}

			boolean o1dir ;
			boolean o2dir ;
			String compName1;
			String compName2;
			// Only o1's type is tested, so both arguments must be of the same type.
			if (o1 instanceof File) {
				o1dir = ((File) o1).isDirectory();
				compName1 = ((File) o1).getName();
				o2dir = ((File) o2).isDirectory();
				compName2 = ((File) o2).getName();
			} else {
				o1dir = ((FileInfoEntity) o1).isFolder();
				compName1 = ((FileInfoEntity) o1).getName();
				o2dir = ((FileInfoEntity) o2).isFolder();
				compName2 = ((FileInfoEntity) o2).getName();
			}

			// folders sort before files
			int rc;
			if (o1dir && o2dir) {
				rc = compName1.compareToIgnoreCase(compName2);
			} else if (o1dir && !o2dir) {
				rc = -1;
			} else if (!o1dir && o2dir) {
				rc = 1;
			} else {
				rc = compName1.compareToIgnoreCase(compName2);
			}

			return rc;
		}
	};

	/**
	 * Sorts the list in place; allItem is not reordered, so its entries stay under their old
	 * positions until the rows are bound again.
	 */
	public void sortFiles() {
		
		Collections.sort(list, comparator);
	}
}
