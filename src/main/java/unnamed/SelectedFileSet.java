/*
 * Tracks chosen files keyed by path, with the URI as the value, and keeps a running byte total.
 * The map is the FileTypeRegistry singleton's URI cache, so every instance shares the same entries
 * while each keeps its own total.
 */
package unnamed;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Hashtable;

public class SelectedFileSet {
    /**
     * Hashtable rejects null keys and values, so every item added needs a non-null path and uri.
     */
    private final Hashtable<String, Uri> uriMap = FileTypeRegistry.getInstance().getUriCache();
    private long totalSize = 0L;

    public ArrayList<Uri> getUriList() {
        // Values come out in Hashtable order, not in the order they were added.
        ArrayList<Uri> uris = new ArrayList<>(this.uriMap.size());
        uris.addAll(this.uriMap.values());
        return uris;
    }

    public int getCount() {
        return this.uriMap.size();
    }

    public long getTotalSize() {
        return this.totalSize;
    }

    public boolean add(FileItem item) {
        boolean result = false;
        if (item != null) {
            // A path that is already present is not added again, and its size is not counted
            // twice.
            if (!this.uriMap.containsKey(item.path)) {
                this.totalSize += item.size;
                this.uriMap.put(item.path, item.uri);
                result = true;
            }
        }
        return result;
    }

    public void remove(FileItem item) {
        if (item != null) {
            this.totalSize -= item.size;
            this.uriMap.remove(item.path);
        }
    }

    public boolean contains(FileItem item) {
        return item == null ? false : this.uriMap.containsKey(item.path);
    }
}
