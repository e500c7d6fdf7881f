/*
 * Receives file picker events: one item toggled selected or unselected with its path and URI, and
 * a path chosen together with a file type string.
 */
package unnamed;

import android.net.Uri;

import com.alibaba.dingtalk.fileselector.fragment.FilePickerFragment;

public abstract class FilePickerCallback {

    public abstract void onItemPicked(FilePickerFragment fragment, boolean isSelected, String path, Uri uri);

    public abstract void onPathSelected(FilePickerFragment filePickerFragment, String fileType,
                                        String path);
}
