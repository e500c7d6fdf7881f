package emo.ss.model.funcs;

import emo.sheet.AuxSheet;
import emo.ss.model.WorkBook;

/**
 * One source range of a sheet's data consolidation. The sources are rows of the sheet's doors
 * data listed by the unit (210, 13); BiffStyleWriter.writeCellRecords writes them after the
 * consolidation settings (221, 2..5), a row whose slot 4 holds Boolean true as a named source,
 * every other row as a range reference. A CRange is a view over one such row: getters read the
 * row, setters write into it (SheetRangeUpdater relinks the sources when sheets move between
 * books). An own-book source has an empty book name and path.
 */
public class CRange
{
    // Slots of the source row. Only the name flag (4) is given by the code (writeCellRecords);
    // the others are keys of this class's own, read and written here alone.
    /** Boolean: the source lies in the book that holds the consolidation. */
    public static final int ACTIVE_BOOK = 0;
    /** String: the file name of the source's book ("" for an own-book source). */
    public static final int BOOK_NAME = 1;
    /** String: the directory prefix of the source's book ("" for an own-book source). */
    public static final int BOOK_PATH = 2;
    /** Integer: the id of the sheet the source lies on. */
    public static final int SHEET_ID = 3;
    /** Boolean: the source is a name, not a range reference (writeCellRecords). */
    public static final int NAME_FLAG = 4;

    private final WorkBook book;
    private final int sheetId;
    private final int id;

    /**
     * @param book the book holding the consolidation
     * @param sheetId the sheet whose (210, 13) unit lists the source
     * @param id the source's row in that sheet's doors data
     */
    public CRange(WorkBook book, int sheetId, int id)
    {
        this.book = book;
        this.sheetId = sheetId;
        this.id = id;
    }

    private Object get(int slot)
    {
        AuxSheet aux = book.getDoorsSheet(sheetId);
        return aux == null ? null : aux.getRowObjectOneValue(id, slot);
    }

    private void set(int slot, Object value)
    {
        AuxSheet aux = book.getDoorsSheet(sheetId);
        if (aux != null)
        {
            aux.modifyRowObjectOneValue(id, slot, value);
        }
    }

    public boolean isActiveBook()
    {
        Object value = get(ACTIVE_BOOK);
        return value instanceof Boolean && ((Boolean) value).booleanValue();
    }

    public void setActiveBook(boolean activeBook)
    {
        set(ACTIVE_BOOK, Boolean.valueOf(activeBook));
    }

    public boolean isName()
    {
        Object value = get(NAME_FLAG);
        return value instanceof Boolean && ((Boolean) value).booleanValue();
    }

    public String getBookName()
    {
        Object value = get(BOOK_NAME);
        return value instanceof String ? (String) value : "";
    }

    public void setBookName(String bookName)
    {
        set(BOOK_NAME, bookName);
    }

    public String getBookPath()
    {
        Object value = get(BOOK_PATH);
        return value instanceof String ? (String) value : "";
    }

    public void setBookPath(String bookPath)
    {
        set(BOOK_PATH, bookPath);
    }

    public int getSheetID()
    {
        Object value = get(SHEET_ID);
        return value instanceof Integer ? ((Integer) value).intValue() : -1;
    }

    public void setSheetID(int sheetID)
    {
        set(SHEET_ID, Integer.valueOf(sheetID));
    }
}
