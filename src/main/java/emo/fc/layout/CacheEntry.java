package emo.fc.layout;

import java.util.Vector;

/**
 * A field of the text while it is read: where its begin, separator and end characters stand, its
 * kind, its code text and the runs of its result.
 */
public class CacheEntry {
    /** 19 after the begin character, 20 after the separator. */
    public int state;
    /** The field kind as the begin character's record gives it. */
    public int rawType;
    public int fieldType;
    public boolean active;
    public boolean ignored;
    /** The field's result is hidden. */
    public boolean hiddenFlag;
    public long beginPos = -1L;
    public long separatorPos = -1L;
    public long endPos = -1L;
    public int refIndex = -1;
    public int resultRef;
    /** The field code read so far. */
    public String text = "";
    /** The runs (CharRun) of the field's result. */
    public Vector<Object> children = new Vector<>();
}
