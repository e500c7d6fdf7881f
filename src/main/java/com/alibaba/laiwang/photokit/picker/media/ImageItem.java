package com.alibaba.laiwang.photokit.picker.media;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A picture (type 0) or video (type 1) of the device's album as the picker lists it: its file,
 * its thumbnail (a file, or the "thumb:"/"video:" key the thumbnail loader makes it under), its
 * size, date and length, and whether and when it was picked and at which place among the picked.
 */
public class ImageItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int type;
    private String contentPath;
    private String thumbnailPath;
    private String asyncThumbnailPath;
    private final long contentSize;
    private final long date;
    private final long duration;
    private boolean selected;
    private long selectedTime;
    private int selectedIndex = -1;

    public ImageItem(int type, String contentPath, String thumbnailPath, long contentSize, long date) {
        this(type, contentPath, thumbnailPath, contentSize, date, 0L);
    }

    public ImageItem(int type, String contentPath, String thumbnailPath, long contentSize, long date, long duration) {
        this.type = type;
        this.contentPath = contentPath;
        this.thumbnailPath = thumbnailPath;
        this.asyncThumbnailPath = thumbnailPath;
        this.contentSize = contentSize;
        this.date = date;
        this.duration = duration;
    }

    public int getType() {
        return type;
    }

    public boolean isVideo() {
        return type == 1;
    }

    public String getContentPath() {
        return contentPath;
    }

    /**
     * After the picture was edited: the edited file replaces the picture and its thumbnails, so
     * the grid shows it and sending takes it.
     */
    public void setImage(String path) {
        this.contentPath = path;
        this.thumbnailPath = path;
        this.asyncThumbnailPath = path;
    }

    public long getContentSize() {
        return contentSize;
    }

    /** When the picture was taken or added (as the album gives it). */
    public long getDate() {
        return date;
    }

    /** A video's length; 0 for a picture. */
    public long getDuration() {
        return duration;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    /** The key the thumbnail loader makes the thumbnail under. */
    public String getAsyncThumbnailPath() {
        return asyncThumbnailPath;
    }

    public void setAsyncThumbnailPath(String asyncThumbnailPath) {
        this.asyncThumbnailPath = asyncThumbnailPath;
    }

    /** The thumbnail when there is one, else the file itself. */
    public String getShowThumbnailUrl() {
        return TextUtils.isEmpty(thumbnailPath) ? contentPath : thumbnailPath;
    }

    /** For the album grid: the thumbnail, else its loader key, else the file itself. */
    public String getShowThumbnailUrlForAdapter() {
        if (!TextUtils.isEmpty(thumbnailPath)) {
            return thumbnailPath;
        }
        return TextUtils.isEmpty(asyncThumbnailPath) ? contentPath : asyncThumbnailPath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected, long selectedTime) {
        this.selected = selected;
        this.selectedTime = selectedTime;
    }

    /** Back to not picked: no selection time, no place among the picked. */
    public void reset() {
        this.selected = false;
        this.selectedTime = 0L;
        this.selectedIndex = -1;
    }

    public long getSelectedTime() {
        return selectedTime;
    }

    /** The place among the picked items, from 0; -1 when not picked. */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void updateSelected(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
