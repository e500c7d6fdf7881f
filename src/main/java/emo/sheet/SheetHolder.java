/*
 * Forwards per-cell unit reads and writes to the sheet that DocumentManager finds for an id; when
 * no sheet is found, the setters do nothing and getDoorsUnit returns null.
 */
package emo.sheet;

import java.util.Vector;

public class SheetHolder
        implements Disposable
{
    private Vector items = new Vector(1, 1);

    public AuxSheet getSheet(int sheetId)
    {
        return DocumentManager.getSheetById(sheetId);
    }

    public void setDoorsUnitFlag(int sheetId, int rowIndex, int colIndex, boolean value)
    {
        AuxSheet sheet = DocumentManager.getSheetById(sheetId);
        if (sheet != null) {
            sheet.setDoorsUnit(rowIndex, colIndex, value);
        }
    }

    public Object getDoorsUnit(int sheetId, int rowIndex, int colIndex)
    {
        AuxSheet sheet = DocumentManager.getSheetById(sheetId);
        return sheet != null ? sheet.getDoorsUnit(rowIndex, colIndex) : null;
    }

    /**
     * Takes an int value, while the other setters take a boolean or an Object, and each reaches a
     * different setDoorsUnit overload on the sheet.
     */
    void setDoorsUnit(int sheetId, int rowIndex, int colIndex, int value)
    {
        AuxSheet suggestedSheet = DocumentManager.getSheetById(sheetId);
        if (suggestedSheet != null) {
            suggestedSheet.setDoorsUnit(rowIndex, colIndex, value);
        }
    }

    public void setDoorsUnitObject(int sheetId, int rowIndex, int colIndex, Object unit)
    {
        AuxSheet sheet = DocumentManager.getSheetById(sheetId);
        if (sheet != null)
            sheet.setDoorsUnit(rowIndex, colIndex, unit);
    }

    @Override
    public void dispose()
    {
        // The vector is disposed and then dropped, so the holder keeps no items afterwards.
        CellOps.disposeObject(this.items);
        this.items = null;
    }
}
