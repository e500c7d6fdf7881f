package com.selrovel.protocol.media;

/**
 * What a media id tells of its file: its type, the picture's width and height, and the sequence
 * (the owner's uid for avatars, else the file's number on the server).
 */
public class MediaId {

    private final MediaType type;
    private final int width;
    private final int height;
    private final long sequence;

    public MediaId(MediaType type, int width, int height, long sequence) {
        this.type = type == null ? MediaType.COMMON : type;
        this.width = width;
        this.height = height;
        this.sequence = sequence;
    }

    public MediaType getType() {
        return type;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getSequence() {
        return sequence;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MediaId)) {
            return false;
        }
        MediaId other = (MediaId) o;
        return type == other.type && width == other.width && height == other.height
                && sequence == other.sequence;
    }

    @Override
    public int hashCode() {
        int h = type.hashCode();
        h = 31 * h + width;
        h = 31 * h + height;
        return 31 * h + (int) (sequence ^ (sequence >>> 32));
    }

    /** The media id string, "@" and the encoded fields. */
    @Override
    public String toString() {
        return MediaIdManager.transferToMediaId(this);
    }
}
