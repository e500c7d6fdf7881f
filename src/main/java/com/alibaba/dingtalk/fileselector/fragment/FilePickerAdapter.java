/*
 * Renders file-picker rows in three layouts: files with a checkbox, folders, and a back row.
 * getView picks a holder class from getItemViewType and reuses a recycled row only when its holder
 * has the same type, then lets the holder fill it. Each file checkbox is tagged with its item's
 * path. updateSelection uses that tag to find and tick a visible row, and records the choice in a
 * Hashtable taken from FileTypeRegistry, which bindView reads back.
 */
package com.alibaba.dingtalk.fileselector.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.performance.DDStringBuilder;

import java.util.Hashtable;

import unnamed.FileItem;
import unnamed.FileTypeHelper;
import unnamed.FileTypeRegistry;
import unnamed.R;
import unnamed.StorageUtils2;

public class FilePickerAdapter extends ArrayListAdapter<FileItem> {

  private static final String LOG_TAG = FilePickerAdapter.class.getSimpleName();

  /**
   * Selected paths; only key presence is checked, and this class stores only TRUE as the value.
   */
  private final Hashtable<String, Boolean> selectedPaths;

  public FilePickerAdapter(Context context) {
    super(context);
    this.selectedPaths = FileTypeRegistry.getInstance().getBoolCache();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    int viewType = getItemViewType(position);
    ViewHolder holder = null;
    // A row made for another view type has different child views, so both the holder and the view
    // are discarded and rebuilt.
    if (convertView != null && (convertView.getTag() instanceof ViewHolder)) {
      holder = (ViewHolder)convertView.getTag();
      if (holder.viewType != viewType) {
        holder = null;
        convertView = null;
      }
    }

    if (holder == null) {
      // This switch falls back to a folder, and getItemViewType maps other fileTypes to 0. ListView
      // needs that value between 0 and 2 to match getViewTypeCount.
      switch (viewType) {
        case 1:
          holder = new FileViewHolder();
          break;
        case 2:
          holder = new BackViewHolder();
          break;
        default:
          holder = new FolderViewHolder();
          break;
      }
    }

    // Only new views are inflated; a reused view keeps its holder and child references and is just
    // rebound.
    if (convertView == null) {
      convertView = holder.createView(context);
      convertView.setTag(holder);
    }

    FileItem dataItem = getItem(position);
    if (dataItem != null) {
      holder.bindView(context, position, dataItem, parent);
    }

    return convertView;
  }

  @Override
  public int getItemViewType(int position) {
    FileItem item = getItem(position);
    // Example: fileType 1 gives the file row and 2 the back row, while 3 or a null item falls back
    // to 0, the folder row.
    return item == null || (item.fileType != 1 && item.fileType != 2) ? 0 : item.fileType;
  }

  @Override
  public int getViewTypeCount() {
    // Must cover the types 0, 1 and 2 that getItemViewType returns.
    return 3;
  }

  /**
   * Rows off screen have no checkbox to find, but the map is updated anyway, so bindView shows the
   * right state when they scroll in.
   */
  void updateSelection(final ListView listView, final boolean add, final String filePath) {
    final CheckBox ckb = (CheckBox) listView.findViewWithTag(filePath);
    if (ckb != null) {
      if (add) {
        ckb.setChecked(true);
      } else {
        ckb.setChecked(false);
      }
    }
    if (add){
      selectedPaths.put(filePath, Boolean.TRUE);
    } else {
      selectedPaths.remove(filePath);
    }
  }

  private boolean isSelected(final FileItem dataItem) {
    return selectedPaths.containsKey(dataItem.path);
  }

  final class FileViewHolder extends ViewHolder {

    protected CheckBox selectBox;

    protected ImageView iconView;

    protected TextView nameView;

    protected TextView sizeView;

    public FileViewHolder() {
      super(1);
    }

    @Override
    public View createView(final Context context) {

      View convertView = View.inflate(context, R.layout.alm_filepicker_file_list_item, null);

      iconView = (ImageView)convertView.findViewById(R.id.icon_token);
      nameView = (TextView)convertView.findViewById(R.id.file_name);
      sizeView = (TextView)convertView.findViewById(R.id.file_size);
      selectBox = (CheckBox)convertView.findViewById(R.id.icon_select);

      convertView.setBackgroundResource(R.drawable.ui_common_cell_bg);
      return convertView;
    }

    @Override
    public void bindView(final Context context, final int position, final FileItem dataItem,
        final ViewGroup parent) {
      nameView.setText(dataItem.name);

      // The subtitle joins extension, date and size with spaces, leaving out the extension when it
      // is empty.
      final DDStringBuilder ddsb = new DDStringBuilder();
      if (!TextUtils.isEmpty(dataItem.extension)) {
        ddsb.append(dataItem.extension);
        ddsb.append(" ");
        ddsb.append(dataItem.getDisplayDate());
      } else {
        ddsb.append(dataItem.getDisplayDate());
      }
      ddsb.append(" ");
      ddsb.append(StorageUtils2.formatSize(dataItem.size));
      sizeView.setText(ddsb.toString());

      final ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
      imageMagician.setImageDrawable(iconView, null, parent instanceof AbsListView ? (AbsListView)parent : null);
      int spaceFileType;
      String fileExtension;
      // The icon type is derived from the name, not from dataItem.extension or dataItem.fileType.
      fileExtension = FileTypeHelper.getFileExtension(dataItem.name);
      spaceFileType = FileTypeHelper.getFileType(dataItem.name,fileExtension);
      final int typeRes = FileTypeHelper.getIconRes(spaceFileType);
      iconView.setImageResource(typeRes);
      if (parent instanceof AbsListView){
        // this file type shows the file itself as its icon
        if (spaceFileType == 214) {
          final String filePath = dataItem.path;
           imageMagician.setImageDrawable(iconView, filePath,(AbsListView)parent);
        }
      }

      // Set on every bind because a recycled checkbox still holds the previous row's state.
      if (isSelected(dataItem)) {
        selectBox.setChecked(true);
      } else {
        selectBox.setChecked(false);
      }

      // The tag must be the path so updateSelection can find this checkbox with findViewWithTag.
      selectBox.setTag(dataItem.path);
    }

  }

  /**
   * "返回上一级"的列表项
   */
  final class BackViewHolder extends FolderViewHolder {
    /**
     * Type 2 matches getItemViewType for back rows; layout and name come from the folder holder,
     * and only the icon is replaced after the folder icon is set.
     */
    public BackViewHolder() {
      super(2);
    }

    @Override
    public void bindView(final Context context,final int position, final FileItem dataItem,
        final ViewGroup parent) {
      super.bindView(context, position, dataItem, parent);
      iconView.setImageResource(R.drawable.alm_filepicker_back_icon);
    }
  }

  class FolderViewHolder extends ViewHolder {
    protected ImageView iconView;

    protected TextView nameView;

    public FolderViewHolder() {
      super(0);
    }

    public FolderViewHolder(final int type) {
      super(type);
    }

    @Override
    public View createView(final Context context) {

      final View convertView = View.inflate(context, R.layout.alm_filepicker_dir_list_item, null);

      iconView = (ImageView)convertView.findViewById(R.id.icon_token);
      nameView = (TextView)convertView.findViewById(R.id.file_name);

      convertView.setBackgroundResource(R.drawable.cspace_list_item_selected);
      return convertView;
    }

    @Override
    public void bindView(final Context context,final int position, final FileItem dataItem,
        final ViewGroup parent) {
      final ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
      imageMagician.setImageDrawable(iconView, null, parent instanceof AbsListView ? (AbsListView)parent : null);

      if (dataItem != null) {
        nameView.setText(dataItem.name);
      } else {
        nameView.setText("");
      }
      iconView.setImageResource(R.drawable.cspace_folder_icon);
    }

  }

  /**
   * getView compares viewType to decide whether a recycled row can be reused.
   */
  abstract class ViewHolder {
    public final int viewType;

    public ViewHolder(int viewType) {
      this.viewType = viewType;
    }

    public abstract View createView(final Context context);

    public abstract void bindView(final Context context, final int position,
        final FileItem dataItem, final ViewGroup parent);
  }
}
