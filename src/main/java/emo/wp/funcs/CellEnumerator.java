/*
 * Gathers, once at construction, the non-bitmap shapes found in two fixed rows of an AuxSheet of
 * type 1, then hands them out in order as an Enumeration. create builds the object. The
 * constructor scans each row through collectRowCells, which passes each shape to collectCell. In
 * collectCell the flag picks whether the shape, its ShapeTextObject or that object's element is
 * stored. After construction the enumerator only walks its Vector with an index and does not read
 * the sheet again.
 */
package emo.wp.funcs;

import emo.draw.shape.ShapeObject;
import emo.pg.data.PresentationUtil;
import emo.sheet.AuxSheet;
import java.util.Enumeration;
import emo.text.style2.DocumentModel;
import emo.wp.action.ShapeTextObject;
import emo.wp.model.DocDoorsKit;

import java.util.Vector;

public class CellEnumerator<E> implements Enumeration<E> {

    private AuxSheet sheet;

    private Vector<E> cells;

    private int index;

    private CellEnumerator(DocumentModel doc, AuxSheet sheet, int flag) {
        // A null sheet, or any sheet whose type is not 1, is rejected before any field is set.
        if (sheet == null || sheet.getType() != 1) {
            throw new IllegalArgumentException("sheet:" + sheet);
        }
        this.sheet = sheet;
        cells = new Vector<E>();
        // Row 49's cells are collected before row 65's, each row left to right, and that is the
        // order the enumeration yields.
        collectRowCells(cells, doc, 49, 49, flag);
        collectRowCells(cells, doc, 65, 65, flag);
        index = 0;
    }

    public static Enumeration create(DocumentModel doc, AuxSheet sheet, int flags) {
        return new CellEnumerator<>(doc, sheet, flags);
    }

    /**
     * Scans row start from column 0 up to DocDoorsKit.getColCount for that row, skipping null
     * cells.
     */
    private void collectRowCells(Vector<E> result, DocumentModel doc, int start, int end, int flag) {
        int maxCol = DocDoorsKit.getColCount(sheet, start);
        for (int x = 0; x < maxCol; x++) {
            ShapeObject shape = (ShapeObject) sheet.getCellForWP(start, x);
            if (shape != null) {
                collectCell(result, shape, flag);
            }
        }
    }

    /**
     * Adds the shape itself, its text object or the text object's element,
     * depending on the flag. Bitmap shapes are skipped.
     */
    private boolean collectCell(Vector result, ShapeObject shape, int flag) {
        boolean added = false;
        if (PresentationUtil.isBitmapShape(shape)) {
            return false;
        }
        // Flag 1769472 stores the shape whatever its object type. The other two flags act only on
        // shapes of object type 7, whose content is cast to ShapeTextObject. Any other flag adds
        // nothing.
        if (flag == 1769472) {
            result.add(shape);
            added = true;
        } else if (shape.getObjectType() == 7) {
            ShapeTextObject stobj = (ShapeTextObject) shape.getContent();
            if (flag == 3670016) {
                result.add(stobj);
                added = true;
            } else if (flag == 995328) {
                result.add(stobj.getOrCreateElement());
                added = true;
            }
        }
        return added;
    }

    public int size() {
        return cells.size();
    }

    public E elementAt(int x) {
        return cells.get(x);
    }

    @Override
    public boolean hasMoreElements() {
        return cells != null && size() > index;
    }

    @Override
    public E nextElement() {
        // Past the end, Vector.get throws ArrayIndexOutOfBoundsException, so callers test
        // hasMoreElements first.
        return elementAt(index++);
    }

}
