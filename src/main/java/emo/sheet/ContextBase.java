package emo.sheet;

/**
 * Sheet lookup by id or by index, plus a current-sheet setter.
 */
public interface ContextBase {
    AuxSheet getSheet(int sheetId);

    AuxSheet getCellSheet(int sheetId, int row, int column);

    void setCurrentSheet(AuxSheet sheet);

    AuxSheet getSheetByIndex(int index);

    AuxSheet findSheet(int id);
}
