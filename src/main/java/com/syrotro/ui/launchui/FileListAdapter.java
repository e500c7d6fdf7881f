/*
 * Backs a list view with one row per File in an array, showing an icon chosen by extension, the
 * name with its extension drawn at a separate size, the size for plain files, and the modification
 * time. Selection is kept in a set of File objects rather than by position, so it carries over
 * when the array is replaced through setFileListNoClearSelected or addItem. Each row's checkbox
 * carries its position as its view id, and onCheckedChanged maps that id back to a file. Select
 * mode and the "more" flag only take effect in getView, so the caller has to refresh the list
 * after changing them.
 */
package com.syrotro.ui.launchui;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrotro.office.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

public class FileListAdapter extends BaseAdapter implements
        OnCheckedChangeListener
{
    /**
     * Binary units: 1 KB is 1024 bytes and 1 MB is 1,048,576 bytes.
     */
    private static final long MB = 1024L * 1024L;
    private static final long KB = 1024L;

    /**
     * Shared by all instances; it formats in the device's default locale and time zone.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm");

    /**
     * Integer division truncates: 1,572,864 bytes gives "1 MB", 1,536 gives "1 KB", and 1,023
     * stays "1023 B".
     */
    private static String formatSize(long length)
    {
        String text;

        if (length >= MB)
        {
            text = String.valueOf(length / MB) + " MB";
        }
        else if (length >= KB)
        {
            text = String.valueOf(length / KB) + " KB";
        }
        else
        {
            text = String.valueOf(length) + " B";
        }

        return text;
    }

    /**
     * File.lastModified returns 0 for a missing file, which formats as the epoch in local time.
     */
    private static String formatTime(long time)
    {
        Date date = new Date(time);
        return dateFormat.format(date);
    }

    /**
     * The order of this array is the display order; getItem indexes it directly with no bounds
     * check.
     */
    private File[] fileList;
    // 选中的文件，按 File.equals 判断，路径相同即视为同一文件
    private HashSet<File> selectedSet = new HashSet<File>();

    /**
     * When false the checkboxes are hidden, but the selected set is kept.
     */
    private boolean selectMode;

    private OnClickListener listener;

    /**
     * 加一个int参数以区分重载，此构造不对文件排序
     * 
     * @param fileList
     * @param listener
     */
    public FileListAdapter(File[] fileList, int i, OnClickListener listener)
    {
        setFileList(fileList, i);
        this.listener = listener;
    }

    public FileListAdapter(File[] fileList, OnClickListener listener)
    {
        setFileList(fileList);
        this.listener = listener;
    }

    /**
     * Appends at the end without sorting and keeps the current selection; with a null list nothing
     * is added. Unlike the setters, this method refreshes the view itself.
     */
    public void addItem(File file)
    {
        if (fileList == null || fileList.length < 0)
        {
            return;
        }
        File[] fs = new File[fileList.length + 1];
        System.arraycopy(fileList, 0, fs, 0, fileList.length);
        fs[fs.length - 1] = file;
        setFileListNoClearSelected(fs);

        notifyDataSetChanged();
    }

    /**
     * Does not refresh the view; the checkboxes update on the next getView.
     */
    public void cleanAllSelected()
    {
        selectedSet.clear();
    }

    @Override
    public int getCount()
    {
        int count = 0;

        if (fileList != null)
        {
            count = fileList.length;
        }

        return count;
    }

    @Override
    public Object getItem(int position)
    {
        return fileList[position];
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Returns the selected files in list order, leaving out files that are still in the set but no
     * longer in the array. A null list gives null, and a list with nothing selected gives an empty
     * array.
     */
    public File[] getSelectedFile()
    {
        File[] files = null;

        if (fileList != null)
        {
            ArrayList<File> selectedFiles = new ArrayList<File>();
            for (int i = 0; i < fileList.length; ++i)
            {
                if (selectedSet.contains(fileList[i]))
                {
                    selectedFiles.add(fileList[i]);
                }
            }

            files = new File[selectedFiles.size()];

            selectedFiles.toArray(files);
        }

        return files;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Context context = parent.getContext();
        // ViewHolder 避免每一行都重复调用 findViewById()
        if (convertView == null)
        {
            // Rows are inflated only when no recycled view is offered, so the listeners and the
            // option-container visibility set here stay with the view through reuse.
            convertView = View.inflate(context, R.layout._phone_file_list_view_item1, null);
            convertView.setBackgroundResource(R.drawable._phone_recent_list_background_new);
            ViewHolder holder = new ViewHolder();
            holder.fileType = (ImageView) convertView
                    .findViewById(R.id._image_file_list_item_file_type);
            holder.fileName = (TextView) convertView
                    .findViewById(R.id._text_file_list_item_file_name);
            holder.fileSize = (TextView) convertView
                    .findViewById(R.id._text_file_list_item_file_size);
            holder.fileModified = (TextView) convertView
                    .findViewById(R.id._text_file_list_item_file_modified);
            holder.fileSelected = (CompoundButton) convertView
                    .findViewById(R.id._image_file_list_item_check);
            holder.comma = (View) convertView
                    .findViewById(R.id._text_file_list_item_comma);
            // Finding the position relies on the id that the binding code below assigns.
            holder.fileSelected.setOnCheckedChangeListener(this);
            holder.more = (ImageView) convertView.findViewById(R.id._phone_more_img);
            holder.more.setOnClickListener(listener);
            convertView.setTag(holder);

            if (listener instanceof LocalFileFragment)
            {
                ((FrameLayout) (convertView
                        .findViewById(R.id._phone_file_list_item_option_container)))
                        .setVisibility(View.GONE);
            }
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        File file = (File) getItem(position);
        String fileName = file.getName();
        String extensionName;

        // Directories get no extension; for a file the text after the last dot is used, so
        // "a.tar.gz" gives "gz" and "README" gives "".
        if (file.isDirectory())
        {
            extensionName = "";
        }
        else
        {
            int idx = fileName.lastIndexOf('.');
            if (idx >= 0)
            {
                extensionName = fileName.substring(idx + 1);
            }
            else
            {
                extensionName = "";
            }
        }

        holder.position = position;

        if (file.isDirectory())
        {
            holder.fileType
                    .setImageResource(R.drawable._phone_file_list_item_file_type_folder);
        }
        else
        {
            // The extension is lower-cased, and String.matches must match the whole extension, so
            // "JPG" matches the picture pattern but "jpgx" does not.
            String ext = extensionName.toLowerCase();
            if ("doc".equals(ext) || "docx".equals(ext))
            {
                holder.fileType.setImageResource(R.drawable.wp3);
            }
            else if ("xls".equals(ext) || "xlsx".equals(ext))
            {
                holder.fileType.setImageResource(R.drawable.ss3);
            }
            else if ("ppt".equals(ext) || "pptx".equals(ext))
            {
                holder.fileType.setImageResource(R.drawable.pg3);
            }
            else if (ext.matches("(bmp|emz|emf|wma|wmf|pict|dib|jpg|jpeg|gif|png)"))
            {
                holder.fileType.setImageResource(R.drawable._phone_insert_pic1);
            }
            else if (ext.matches("(tif|tiff)"))
            {
                holder.fileType.setImageResource(R.drawable.tiff);
            }
            else if ("txt".equals(ext))
            {
                holder.fileType.setImageResource(R.drawable.txt);
            }
            else if ("pdf".equals(ext))
            {
                holder.fileType
                        .setImageResource(R.drawable.a0000_image_filemanager_pdf);
            }
            // ofd格式的文件使用pdf的图标
            else if ("ofd".equals(ext))
            {
                holder.fileType
                .setImageResource(R.drawable.a0000_image_filemanager_pdf);
            }
            
        }
        Resources res = context.getResources();
        int nameSize  = res.getDimensionPixelSize(
                R.dimen._phone_file_list_item_file_name_text_size);
        if (file.isDirectory())
        {
         
            holder.fileName.setText(fileName);
            holder.fileName.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSize);
        }
        else
        {
            int idx = fileName.lastIndexOf('.');
            // idx > 0 sends names whose only dot comes first, such as ".profile", to the plain
            // branch. For "report.docx" idx is 6, so characters 0-6 ("report.") get the name size
            // and 7-10 ("docx") get the extension size.
            if (idx > 0)
            {
                int extSize = res
                        .getDimensionPixelSize(R.dimen._phone_file_list_item_ext_name_text_size);

                SpannableString ss = SpannableString.valueOf(fileName);
                ss.setSpan(new AbsoluteSizeSpan(nameSize), 0, idx + 1,
                        SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan(extSize), idx + 1,
                        fileName.length(),
                        SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
                holder.fileName.setText(ss);
            }
            else
            {
                holder.fileName.setText(fileName);
                holder.fileName.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSize);
            }
        }

        if (file.isDirectory())
        {
            holder.fileSize.setVisibility(View.GONE);
            holder.comma.setVisibility(View.GONE);
        }
        else
        {
            holder.fileSize.setVisibility(View.VISIBLE);
            holder.fileSize.setText(formatSize(file.length()));
            holder.comma.setVisibility(View.VISIBLE);
        }

        holder.fileModified.setText(formatTime(file.lastModified()));
        // The id must be set before setChecked, because setChecked fires onCheckedChanged at once
        // when the state changes and the listener reads this id; in the reverse order the state
        // would be applied to the row's previous position. The state comes from the set, so that
        // callback only re-adds or re-removes the same file.
        holder.fileSelected.setId(position);
        holder.fileSelected.setChecked(selectedSet.contains(file));
        holder.fileSelected.setVisibility(selectMode ? View.VISIBLE : View.GONE);

        // Follows setSelectMore, which defaults to true.
        holder.more.setVisibility(selectMore ? View.VISIBLE : View.GONE);
        return convertView;
    }

    public boolean isSelectMode()
    {
        return selectMode;
    }

    public boolean isSelected(int position)
    {
        File file = (File) getItem(position);
        return selectedSet.contains(file);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Relies on getView having set the button's id to its row position.
        int position = buttonView.getId();
        setSelected(position, isChecked);
    }

    /**
     * Passes the caller's array to FileManagerUtility.sortFiles and drops every selection.
     */
    public void setFileList(File[] list)
    {
        fileList = list;
        FileManagerUtility.sortFiles(fileList);

        selectedSet.clear();
    }

    public void setFileList(File[] list, int i)
    {
        fileList = list;

        selectedSet.clear();
        // i是没有实际用途的
    }

    /**
     * Keeps the selected set, so a file present in both the old and the new array stays selected
     * because File equality compares paths.
     */
    public void setFileListNoClearSelected(File[] list)
    {
        fileList = list;
    }

    public void setSelectMode(boolean selectMode)
    {
        this.selectMode = selectMode;
    }

    private boolean selectMore = true;

    public void setSelectMore(boolean b)
    {
        this.selectMore = b;
    }

    /**
     * Adding a file that is already in the set, or removing one that is not, changes nothing. The
     * view is not refreshed here.
     */
    public void setSelected(int position, boolean selected)
    {
        File file = (File) getItem(position);

        if (selected)
        {
            selectedSet.add(file);
        }
        else
        {
            selectedSet.remove(file);
        }
    }

    /**
     * Cached child views of one row, stored as the row's tag; position is updated on every bind.
     */
    public static class ViewHolder
    {
        int position;
        ImageView fileType;
        TextView fileName;
        TextView fileSize;
        TextView fileModified;
        CompoundButton fileSelected;
        View comma;
        ImageView more;
    }
}
