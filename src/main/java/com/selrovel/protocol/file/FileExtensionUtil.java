package com.selrovel.protocol.file;

/** The extension of a file URL or media id, without the dot; "tmp" when it has none. */
public final class FileExtensionUtil {

    private FileExtensionUtil() {
    }

    public static String getExtension(String url) {
        if (url == null) {
            return "tmp";
        }
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot == name.length() - 1) {
            return "tmp";
        }
        return name.substring(dot + 1).toLowerCase(java.util.Locale.US);
    }
}
