package emo.table.data.convert;

import emo.table.layout.CellMerge;
import emo.table.layout.CellSpan;
import emo.table.layout.RowGroup;
import emo.table.layout.SheetView;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.wp.model.ParagraphElement;

import java.util.ArrayList;

/**
 * Turns a table into paragraphs (SlideLayoutUtils.expandTables: a table pasted where tables are
 * not kept). A cell paragraph that carries a nested table (CellMerge.getNestedTable) stands for
 * that table: its own cells' paragraphs are taken in its place.
 */
public final class TableConverter {

    private TableConverter() {
    }

    /**
     * The paragraphs of the table's cells, row by row and cell by cell, nested tables expanded in
     * place; covered cells (parts of a merged cell) hold none of their own. Empty when the table
     * has no rows.
     */
    public static DocElement[] getContentElements(SheetView table, DocumentModel doc) {
        ArrayList<DocElement> list = new ArrayList<DocElement>();
        collect(table, doc, list, false);
        return list.toArray(new DocElement[list.size()]);
    }

    /**
     * The cell paragraphs that carry the table's nested tables, at every depth, in the order
     * getContentElements meets them (the caller takes those tables off the document).
     */
    public static DocElement[] getNestedElements(SheetView table, DocumentModel doc) {
        ArrayList<DocElement> list = new ArrayList<DocElement>();
        collect(table, doc, list, true);
        return list.toArray(new DocElement[list.size()]);
    }

    private static void collect(SheetView table, DocumentModel doc, ArrayList<DocElement> out, boolean tables) {
        ArrayList<RowGroup> rows = table == null ? null : table.getRows();
        if (rows == null) {
            return;
        }
        for (RowGroup row : rows) {
            ArrayList<CellSpan> cells = row == null ? null : row.getCells();
            if (cells == null) {
                continue;
            }
            for (CellSpan cell : cells) {
                if (cell == null || cell.isCovered()) {
                    continue;
                }
                ArrayList<ParagraphElement> paragraphs = cell.getParagraphs();
                if (paragraphs == null) {
                    continue;
                }
                for (ParagraphElement paragraph : paragraphs) {
                    SheetView nested = CellMerge.getNestedTable(paragraph, doc);
                    if (nested != null && nested != table) {
                        if (tables) {
                            out.add(paragraph);
                        }
                        collect(nested, doc, out, tables);
                    } else if (!tables && paragraph != null) {
                        out.add(paragraph);
                    }
                }
            }
        }
    }
}
