package emo.clipboard2;

import emo.clipboard.ClipItem;
import emo.sheet.SheetContext;
import emo.text.style2.TextAttributes;
import emo.wp.model.WPClipItemInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds one word-table copy made by ClipCopier.createClip: the copied cell contents, the table's
 * paragraph attributes and the table's remaining data, with the mode and nested row count taken at
 * copy time.
 */
public class ClipData2 implements Serializable {
    /** The selection mode. */
    private int mode;

    /** The paragraph attributes of the copied table. */
    private TextAttributes format;

    /** Other table data, moved to the copied sheet. */
    private short[] others;

    /** The nested row count of the selection. */
    private int sectionId;

    /** The copied cell items. */
    private WPClipItemInfo[][] items;

    /** Parsed cell structure cache. */
    private ArrayList<ArrayList> structCache;

    /**
     * The arrays are stored as given and the getters return these same arrays.
     */
    public ClipData2(WPClipItemInfo[][] items, int mode, int sectionId, TextAttributes format, short[] others) {
        this.items=items;
        this.mode=mode;
        this.sectionId=sectionId;
        this.format=format;
        this.others=others;
    }

    /**
     * Returns the selection mode.
     */
    public int getMode() {
        return mode;
    }

    /**
     * The first result is cached and returned on every later call, so any item passed after the
     * first call is ignored.
     */
    public ArrayList<ArrayList> loadStruct(ClipItem item) {
        if (structCache == null) {
            structCache=TableCellUtils.getSelectedColumnGroups(item);
        }
        return structCache;
    }

    /**
     * Every non-null cell gets the binder. Unlike the contains methods, this needs items to be
     * non-null.
     */
    public void bindBinder(SheetContext binder) {
        int rows=items.length;
        for (int i=0; i < rows; ++i) {
            int cols=items[i].length;
            for (int j=0; j < cols; ++j) {
                if (items[i][j] != null) {
                    items[i][j].setClipBinder(binder);
                }
            }
        }
    }

    public int getSectionId() {
        return sectionId;
    }

    /**
     * Gets the items of the copied cells.
     */
    public WPClipItemInfo[][] getItems() {
        return items;
    }

    /**
     * Gets the paragraph attributes of the copied table.
     */
    public TextAttributes getFormat() {
        return format;
    }

    /**
     * Gets the other table data (as a short [ ]).
     */
    public short[] getOthers() {
        return others;
    }

    /**
     * Indicates whether the copied items contain autoshapes with text.
     */
    public boolean containsAutoShapeText() {
        boolean is = false;
        int rows;
        int columns;
        // A null item array and null cells count as no match. The scan stops at the first matching
        // cell.
        if(items != null) {
            rows = items.length;
            for(int i = 0; i<rows; ++i) {
                columns = items[i].length;
                for(int j = 0; j < columns; ++j) {
                    if(items[i][j] != null && items[i][j].isHasAutoShapeAndText()) {
                        is=true;
                        return is;
                    }
                }
            }
        }
        return is;
    }

    /**
     * Indicates whether the copied items contain protected text.
     */
    public boolean containsProtectedText() {
        boolean is = false;
        int rows;
        int columns;
        // Same scan as containsAutoShapeText: null is no match, and the first hit returns.
        if(items != null) {
            rows = items.length;
            for(int i = 0; i<rows; ++i) {
                columns = items[i].length;
                for(int j = 0; j < columns; ++j) {
                    if(items[i][j] != null && items[i][j].isHasTextProtected()) {
                        is=true;
                        return is;
                    }
                }
            }
        }
        return is;
    }

}
