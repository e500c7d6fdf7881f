/*
 * Holds the data for one tag chip: a title, an optional avatar value with a flag for showing a
 * title-based avatar, an id and a background resource. It is Serializable so it can be passed
 * whole, and its identity rests on the title alone.
 */
package com.alibaba.taurus.contactselect.widget.tagflow;

import java.io.Serializable;

public class TagItem implements Serializable {
    private static final long serialVersionUID = 2684657309332033242L;

    private String title;
    private String avatar;
    private boolean hasAvatar;
    private int id;
    /**
     * Zero means no custom background; TagListView applies only a non-zero value.
     */
    private int backgroundResId;

    public void setBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setHasAvatar(boolean hasAvatar) {
        this.hasAvatar = hasAvatar;
    }

    public boolean isHasAvatar() {
        return hasAvatar;
    }

    /**
     * Equality compares only the title, so two items with the same title but a different id,
     * avatar or background count as equal. hashCode uses the same field, so the two stay
     * consistent in hash-based collections.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        TagItem tagItem = (TagItem) o;

        return title.equals(tagItem.title);
    }

    @Override
    public int hashCode() {
        return title.hashCode();
    }
}
