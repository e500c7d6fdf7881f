/*
 * Process-wide registry created lazily by a synchronized getInstance; construction registers a
 * fixed list of extensions into a set. It also owns two Hashtable caches that are handed out by
 * reference. SelectedFileSet instances therefore share the URI cache, and clearCaches empties it
 * for them too.
 */
package unnamed;

import android.net.Uri;

import java.util.HashSet;
import java.util.Hashtable;

public class FileTypeRegistry {
    private static FileTypeRegistry instance;
    private final Hashtable<String, Uri> uriCache = new Hashtable<>();
    private final Hashtable<String, Boolean> boolCache = new Hashtable<>();
    private final HashSet<String> typeSet = new HashSet<>();
    /**
     * Duplicates such as the repeated "doc" collapse in the set.
     */
    private static final String[] defaultExtensions = new String[]{"doc", "docx", "ppt", "pptx", "xls", "pdf", "doc", "txt", "xml", "htm", "html", "zip", "rar", "apk", "gz", "iso", "exe", "tmp", "mdf", "jpg", "png", "gif", "pic", "tif", "psd", "zar", "avi", "mp3", "mp4", "mov", "swf", "jar", "java", "mod", "mid"};

    private FileTypeRegistry() {
        this.loadDefaultTypes();
    }

    public static synchronized FileTypeRegistry getInstance() {
        if (instance == null) {
            instance = new FileTypeRegistry();
        }

        return instance;
    }

    private void loadDefaultTypes() {
        for (int i = 0; i < defaultExtensions.length; i++) {
            registerType(defaultExtensions[i]);
        }
    }

    /**
     * Adding an extension that is already present changes nothing.
     */
    public void registerType(String extension) {
        this.typeSet.add(extension);
    }

    public void clearCaches() {
        this.uriCache.clear();
        this.boolCache.clear();
    }

    public Hashtable<String, Uri> getUriCache() {
        return this.uriCache;
    }

    public Hashtable<String, Boolean> getBoolCache() {
        return this.boolCache;
    }
}
