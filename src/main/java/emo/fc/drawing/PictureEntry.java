package emo.fc.drawing;

/**
 * One entry of the shape anchor table of a Word document as PictureRecordParser reads it (26
 * bytes each, the first 22 kept), stored under its key, the shape id, for the shape decoder.
 */
public class PictureEntry {

    public int key;
    public int blipType;
    public int offset;
    public int size;
    public int tag;
    public short flags;

    public int getKey() {
        return key;
    }
}
