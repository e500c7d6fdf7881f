package emo.resource.header;

/**
 * Texts of the workbook's change tracking and sheet handling. The change descriptions name the
 * kind of a tracked change (TrackObject keeps one and compares it with these; the cell painter
 * marks sheet-level changes by it), so all they need is to be distinct: no text is given anywhere
 * in the code, and each holds a number of its own until the texts are supplied. EMPTY_VALUE is
 * shown for a cell change without a value. RESERVED_SHEET_NAME is the sheet that cannot be cut
 * or renamed: its name is given nowhere either, and empty matches no sheet.
 */
public interface ResourceStrings {
    String CELL_CHANGE = "0";
    String INSERT_ROW = "1";
    String DELETE_ROW = "2";
    String INSERT_COLUMN = "3";
    String DELETE_COLUMN = "4";
    String MOVE_RANGE = "5";
    String TRACK_SHEET_CHANGE = "6";
    String EMPTY_VALUE = "";
    String RESERVED_SHEET_NAME = "";
    /**
     * The end of the name of a sheet whose copied cells are taken into the clip item's own
     * document (EIODataTransfer). Given nowhere either: a quote, which no sheet name ends with
     * (ReferenceParser.isValidSheetName), so a copy refers to the live book unless a form sheet
     * or a type above 1 asks for the snapshot (the clip document has no workbook to take it).
     */
    String SHEET_NAME_SUFFIX = "'";
}
