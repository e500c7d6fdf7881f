package emo.fc.oox.table;

import emo.ss.model.format.DCellAttr;

/**
 * The formatting one part of a table style gives (the whole table, or one conditional part such as
 * the first row or a band): the cell attributes read from its tcPr, trPr and borders.
 */
public class TableStyleFormat {
    public DCellAttr cellAttr = new DCellAttr();

    public TableStyleFormat() {
    }
}
