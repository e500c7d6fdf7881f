package emo.fc.oox.table;

import org.dom4j.Element;

/**
 * A table style read from styles.xml: the whole-table format and the conditional formats of its
 * tblStylePr parts (null where the style has none).
 */
public class TableStyle {
    /**
     * The style's tblPr, applied to a table that names the style before the table's own properties.
     */
    public Element tableProperties;
    public TableStyleFormat wholeTable = new TableStyleFormat();
    public TableStyleFormat firstRow;
    public TableStyleFormat lastRow;
    public TableStyleFormat firstCol;
    public TableStyleFormat lastCol;
    public TableStyleFormat band1Vert;
    public TableStyleFormat band2Vert;
    public TableStyleFormat band1Horz;
    public TableStyleFormat band2Horz;
    public TableStyleFormat neCell;
    public TableStyleFormat nwCell;
    public TableStyleFormat seCell;
    public TableStyleFormat swCell;
    /**
     * Rows and columns per band (tblStyleRowBandSize, tblStyleColBandSize); 0 when not given.
     */
    public int rowBandSize;
    public int colBandSize;

    public TableStyle() {
    }

    /**
     * Drops the formats and the table properties.
     */
    public void dispose() {
        wholeTable = null;
        firstRow = lastRow = firstCol = lastCol = null;
        band1Vert = band2Vert = band1Horz = band2Horz = null;
        neCell = nwCell = seCell = swCell = null;
        tableProperties = null;
    }
}
