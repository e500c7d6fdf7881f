package emo.sheet;

/**
 * Sheet lookup by id or by kind (SheetManager: the first free or only sheet of a kind of
 * sheetIdRanges, made when absent), and the removal of a sheet.
 */
public interface ContextBase {
    AuxSheet getSheet(int sheetId);

    AuxSheet getCellSheet(int sheetId, int row, int column);

    void removeSheet(AuxSheet sheet);

    AuxSheet getOrCreateSheet(int kind);

    AuxSheet findSheet(int id);
}
