/*
 * Holds the fields describing one listed file and formats its last-modified time for display,
 * caching the text after the first call.
 */
package unnamed;

import android.net.Uri;
import android.text.format.DateUtils;

public class FileItem {
    public int fileType;
    public String path;
    public String name;
    public String extension;
    public long size;
    public long lastModified;
    public Uri uri;
    /** The app whose folder the file was listed from (FilePickerFragment.openFolder). */
    public String owner;
    private String cachedDateText;

    public FileItem() {
    }

    /**
     * Computed once; later changes to lastModified are not reflected.
     */
    public String getDisplayDate() {
        if (this.cachedDateText != null) {
            return this.cachedDateText;
        }
        this.cachedDateText = formatTimestamp(this.lastModified);

        return this.cachedDateText;
    }

    public static String formatTimestamp(long timestamp) {
        String result;
        try {
            // Formats a numeric date with the year and the time of day, using the application
            // context from DingtalkBase.
            result = DateUtils.formatDateTime(DingtalkBase.getInstance().getApplication(), timestamp, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NUMERIC_DATE);
        } catch (Exception e) {
            // If formatting throws, the stack trace is printed and a relative span such as "3
            // hours ago" is returned instead.
            e.printStackTrace();
            // fallback
            result = DateUtils.getRelativeTimeSpanString(DingtalkBase.getInstance().getApplication(), timestamp).toString();
        }
        return result;
    }
}
