package emo.fc.oox.table;

import emo.ss.model.format.DCellAttr;

/**
 * The formatting one part of a table style gives (the whole table, or one conditional part such as
 * the first row or a band): the cell attributes read from its tcPr, trPr and borders, and the
 * table properties of its tblPr.
 */
public class TableStyleFormat {
    public DCellAttr cellAttr = new DCellAttr();
    /**
     * Table-level properties of the part's tblPr: borders and shading, alignment (0 left, 1 centre,
     * 2 right), indent and cell spacing in twips, and autofit (off for a fixed layout).
     */
    public DCellAttr tableAttr = new DCellAttr();
    public int alignment;
    public int indent;
    public int cellSpacing;
    public boolean autoFit = true;
    /**
     * Row flags of the part's trPr: a header row repeated on each page (tblHeader), a row that may
     * break across pages (off with cantSplit). BodyImporter.applyCellFlags writes them to the row.
     */
    public boolean repeatHeader;
    public boolean canSplit = true;
    /**
     * Default cell margins of the part's tblCellMar (twips x 50, as parseCellMargin stores them).
     */
    public int topMargin;
    public int leftMargin;
    public int bottomMargin;
    public int rightMargin;

    public TableStyleFormat() {
    }
}
