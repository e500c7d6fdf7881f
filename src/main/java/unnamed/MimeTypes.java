/*
 * Derives a type string from the text after a file name's last dot and falls back to
 * "file/unknown" for empty or unrecognised input.
 */
package unnamed;

import android.text.TextUtils;

public class MimeTypes {

    public static String getMimeType(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "file/unknown";
        }

        // With no dot, lastIndexOf returns -1, so the whole path becomes the "extension": "README"
        // gives "readme", which falls through to "file/unknown". For "photo.JPEG", lowercasing
        // gives "jpeg", which maps to "image/jpg".
        String extension = filePath.substring(filePath.lastIndexOf(".") + 1).toLowerCase();
        // A path ending in a dot, such as "a.", leaves an empty extension.
        if (TextUtils.isEmpty(extension)) {
            return "file/unknown";
        }
        // Matching is exact on the lowercased extension; "amr", "gif" and "bmp" share one result.
        switch (extension) {
            case "jpg":
                return "image/jpg";
            case "png":
                return "image/png";
            case "webp":
                return "image/webp";
            case "amr":
            case "gif":
            case "bmp":
                return "audio/amr";
            case "ogg":
                return "audio/ogg";
            case "mp3":
                return "audio/mp3";
            case "mp4":
                return "video/mp4";
            case "wav":
                return "audio/wav";
            case "doc":
                return "office/doc";
            case "docx":
                return "office/docx";
            case "txt":
                return "normal/txt";
            case "opus":
                return "audio/opus";
            case "jpeg":
                return "image/jpg";
        }
        return "file/unknown";
    }

    /**
     * Uses the same extraction as getMimeType: "x.Mp3" gives "mp3", an empty id gives "", and an
     * id with no dot is returned whole in lower case.
     */
    public static String getFileExtension(String mediaId) {
        if (TextUtils.isEmpty(mediaId)) {
            return "";
        }
        return mediaId.substring(mediaId.lastIndexOf(".") + 1).toLowerCase();
    }

}
