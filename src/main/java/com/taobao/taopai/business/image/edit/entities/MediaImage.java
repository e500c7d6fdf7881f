/*
 * Describes one image chosen for editing: MediaStore identity and file facts, plus editor state
 * such as an edited flag, a sequence number, a local-versus-remote flag and a draft id. valueOf
 * builds one from the current row of a MediaStore cursor, and getRegularPath picks the string to
 * load the image from. Equality and hashing depend on the id alone. It is Parcelable, and CREATOR
 * reads back every written field in the same order.
 */
package com.taobao.taopai.business.image.edit.entities;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.taobao.taopai.utils.NormalUtil;

/**
 * This class represents an image.
 */
public class MediaImage implements Parcelable {

    public MediaImage() {
    }

    /**
     * Reads the current row only, so the cursor must already be positioned. Its projection must
     * include all five columns, because getColumnIndex returns -1 for a missing column and the
     * getter would then be asked for column -1.
     */
    public static MediaImage valueOf(Cursor cursor) {
        return new MediaImage(
                cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns._ID)),
                cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)),
                cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)),
                cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)),
                cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE))
        );
    }

    /**
     * isEdited, sequence, local and draftId keep their defaults: false, 0, true and null.
     */
    public MediaImage(String id, String path, long size, String displayName, String mimeType) {
        this.displayName = displayName;
        this.id = id;
        this.path = path;
        this.size = size;
        this.mimeType = mimeType;
    }

    private String displayName;
    private String id;
    private long size;
    private String path;
    private boolean isEdited;
    private String mimeType;
    /**
     * Defaults to true, so images from valueOf count as local unless setLocal(false) is called;
     * the pager adapter shows its loading and retry overlays only for non-local images.
     */
    private boolean local = true;//是否是本地路径

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    //content uri on Android Q when an id is known, otherwise the file path
    public String getRegularPath() {
        // E.g. on Android Q with id "42" this yields the external images content URI with "42"
        // appended as the last segment; with an empty or null id, or below Q, the raw path is
        // returned, and that may itself be null.
        return NormalUtil.isAndroidQ() ? (TextUtils.isEmpty(id) ? getPath() :
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build().toString()) :
                getPath();
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isEdited() {
        return isEdited;
    }

    public void setEdited(boolean edited) {
        isEdited = edited;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * Carried through the parcel but not part of equals, so two images with the same id and
     * different sequence compare equal.
     */
    private int sequence;

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /**
     * Equality is by id only: instances with the same id are equal even if path, size or edit
     * state differ, and two null ids are also equal. hashCode follows the same rule, so the class
     * behaves consistently as a HashMap or HashSet key.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        MediaImage image = (MediaImage) obj;

        return null != id ? id.equals(image.id) : null == image.id;
    }

    @Override
    public int hashCode() {
        return null != id ? id.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in createFromParcel.
        dest.writeString(this.id);
        dest.writeString(this.path);
        dest.writeLong(this.size);
        dest.writeString(this.displayName);
        // Booleans are written as 1 or 0 ints because createFromParcel reads them back as
        // readInt() == 1.
        dest.writeInt(this.isEdited ? 1 : 0);
        dest.writeString(this.mimeType);
        dest.writeInt(this.sequence);
        dest.writeInt(this.local ? 1 : 0);
        // draftId is the last field written and the last read; any new field has to sit at the
        // same position in both methods.
        dest.writeString(this.draftId);
    }

    /**
     * Rebuilds through the no-arg constructor and assigns fields directly; local is overwritten
     * from the parcel, so its true default never masks a false that was written.
     */
    public static final Creator<MediaImage> CREATOR = new Creator<MediaImage>() {
        @Override
        public MediaImage createFromParcel(Parcel source) {
            MediaImage image = new MediaImage();
            image.id = source.readString();
            image.path = source.readString();
            image.size = source.readLong();
            image.displayName = source.readString();
            image.isEdited = source.readInt() == 1;
            image.mimeType = source.readString();
            image.sequence = source.readInt();
            image.local = source.readInt() == 1;
            image.draftId = source.readString();
            return image;
        }

        @Override
        public MediaImage[] newArray(int size) {
            return new MediaImage[size];
        }
    };

    public String getDraftId() {
        return draftId;
    }

    /**
     * Null unless set; kept across parcelling.
     */
    private String draftId;

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }
}
