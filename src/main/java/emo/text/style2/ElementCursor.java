/*
 * Walks the document's element tree through a chain of cursors, one per level. Each cursor holds a
 * node, the child at its index and the node's inclusive index span, and parent links it to the
 * level above. find descends from doc.getRoot(offset) toward the leaf (type 3) that contains an
 * offset and returns the innermost cursor. next and previous step sideways at the lowest level,
 * climb through parent when the span is used up, then descend again to the first or last leaf,
 * changing index and child of existing cursors in place. TableCellCursor, built by findCell, also
 * steps across the cells of a table row.
 */
package emo.text.style2;

import emo.sheet.AuxSheet;
import emo.wp.model.DocDoorsKit;

/**
 * The iteration is done using an object implementing
 * ElementCursor which represents the model, and its current
 * location within the iteration.
 */

public class ElementCursor {

    /** This is the model the ElementCursor operates on. */
    public DocumentModel doc;

    /** This is the tree node corresponding to the current location. */
    public DocElement node;

    /**
     * The element at index within node; one level down it becomes that cursor's node.
     */
    public DocElement child;

    /** The current logical position within the iteration. */
    public long index;

    /** The starting position of this node's span. */
    public long startIndex;

    /** The ending position of this node's span. */
    public long endIndex;

    /** parent link */
    public ElementCursor parent;


    /** special variables to manage table cell iteration.*/
    public int colIndex;
    /**
     * colCount, cell and cellStart are only set by locateCell and the TableCellCursor helpers.
     */
    protected int colCount;
    protected DocElement cell;
    protected long cellStart;


    protected ElementCursor(DocumentModel doc, DocElement node,
		  DocElement child, long index, long startIndex, long endIndex)
    {
	this.doc = doc;
	this.node = node;
	this.child = child;
	this.index = index;
	this.startIndex = startIndex;
	this.endIndex = endIndex;
    }


    /**
     * The element this link of the path stands at (the child of node at index).
     */
    public DocElement getElement() {
        return child;
    }

    /**
     * The element that holds getElement().
     */
    public DocElement getParentElement() {
        return node;
    }

    /**
     * 元素从根开始一路到叶节点的路径栈。
     * @param doc
     * @param offset
     * @return
     */
    public static ElementCursor find(DocumentModel doc, long offset) {
        // The loop stops once a child is a leaf, so a root that is itself a leaf yields null, as
        // does reaching a null child.
        DocElement node = doc.getRoot(offset);
        ElementCursor cursor = null;
        // type 3 marks a leaf element
        while (node != null && node.getType(doc) != 3) {
            long index = node.getChildIndex(doc, offset);
            DocElement child = node.getChildOfIndex(doc, index);
            ElementCursor newCursor = new ElementCursor(doc, node, child, index,
                    node.getStartIndex(doc), node.getEndIndex(doc));
            // Each deeper cursor points back to the one above it, so the returned cursor is the
            // deepest and parent leads up to the root level.
            newCursor.parent = cursor;
            cursor = newCursor;
            node = child;
        }
        return (node == null) ? null : cursor;
    }


    /*
     * Creates a ElementCursor positions itself on the given node.
     */
    public static ElementCursor create(DocumentModel doc, DocElement node, DocElement child, long index) {
    	// A lone cursor with no parent; next and previous then stop at the end of this node's
    	// span.
    	return new ElementCursor(doc, node, child, index, node.getStartIndex(doc), node.getEndIndex(doc));
    }


    /**
     * Treats cursor.index as the row and the child's start offset as the row start, then adds cell
     * lengths from column 1 until a cell's [pos, pos + length) holds offset: a row at 100 with
     * cells of lengths 5 and 3 puts offset 106 in column 2 with cellStart 105.
     */
    private static void locateCell(ElementCursor cursor, long offset) {
        DocumentModel doc = cursor.doc;
        AuxSheet sheet = cursor.node.getSheet(doc);
        int rowIndex = (int)cursor.index;
        cursor.colCount = DocDoorsKit.getColCount(sheet, rowIndex);

        long pos = cursor.child.getStartOffset(doc);
        for (int col = 1; col < cursor.colCount; col++) {
        	DocElement cell = (DocElement) sheet.getElement(rowIndex, col);

            // A missing cell is an error, and the message collects the sheet, the column count and
            // the row's contents.
            if (cell == null) {
                String str = "" + sheet;
                str += "][path.colCount" + cursor.colCount;
                str += "][doc:" + doc;
                if (sheet == null) {
                    str += "][;根据Sheet ID ， Sheet 取不到!";
                } else {
                    int colCnt = DocDoorsKit.getColCount(sheet, rowIndex);
                    str += "][Row:" + rowIndex;
                    str += "][RowCount:" + colCnt;
                    for (int i = 0; i < cursor.colCount; i++) {
                        str += "][col:" + i + "|V:" + sheet.getElement(rowIndex, i);
                    }
                }
                throw new IllegalStateException(str);
            }

			long newPos = pos + cell.getLength(null);
			if (pos <= offset && offset < newPos) {
			    cursor.colIndex = col;
			    cursor.cellStart = pos;
			    cursor.cell = cell;
			    return;
			}

			pos = newPos;
		}

		// When no cell holds offset, colIndex is -1, there is no cell, and cellStart sits at the
		// end of the last cell.
		cursor.colIndex = -1;
		cursor.cellStart = pos;
		cursor.cell = null;
	}

    public static ElementCursor findCell(DocumentModel doc, long offset) {

		DocElement node = doc.getRoot(offset);
		ElementCursor cursor = null;

		while (node != null && node.getType(doc) != 3) {

		    long index = node.getChildIndex(doc, offset);
		    DocElement child = node.getChildOfIndex(doc, index);
		    ElementCursor newCursor;
		    // Same descent as find, but with TableCellCursor at every level so that next and
		    // previous also move by cell.
		    newCursor = new TableCellCursor(doc, node, child,
				       index, node.getStartIndex(doc),
				       node.getEndIndex(doc));
		    newCursor.parent = cursor;
		    cursor = newCursor;
		    node = child;
		}

		if (node == null)
		    return null;

		    locateCell(cursor, offset);
		    // Returns null when no cell of the row contains offset.
		    if (cursor.cell == null)
			return null;

        return cursor;
    }


    /**
     * endIndex is the last valid index; past it the step moves to the parent's next sibling, so
     * the result is a cursor at this or a higher level, or null after the root's last child.
     */
    private ElementCursor nextSibling() {
		ElementCursor cursor = this;

        long nIndex = node.getNextIndex(doc, index);
		if (nIndex > endIndex) {
		    cursor = (parent == null) ? null : parent.nextSibling();
		} else {
		    index = nIndex;
		    child = node.getChildOfIndex(doc, index);
		}
		return cursor;
    }

    /**
     * Builds cursors through newCursor so a subclass keeps its own type below, each starting at
     * its child's start index, until the child is a leaf.
     */
    private ElementCursor descendToFirst() {
        DocElement child = this.child;
        ElementCursor cursor = this;

        while (child != null && child.getType(doc) != 3) {
            long pIndex = child.getStartIndex(doc);
            DocElement pChild = child.getChildOfIndex(doc, pIndex);
            ElementCursor newCursor = newCursor(doc, child, pChild, pIndex,
                                             pIndex, child.getEndIndex(doc));
            newCursor.parent = cursor;
            cursor = newCursor;
            child = pChild;
        }
        return cursor;
    }

    private ElementCursor prevSibling() {
        ElementCursor cursor = this;
        long pIndex = node.getPrevIndex(doc, index);
        if (pIndex < startIndex) {
            cursor = (parent == null) ? null : parent.prevSibling();
        } else {
            index = pIndex;
            child = node.getChildOfIndex(doc, index);
        }
        return cursor;
    }

    /**
     * Mirror of descendToFirst: each new cursor sits on the child's end index, which is also its
     * span end.
     */
    private ElementCursor descendToLast() {
		DocElement child = this.child;
		ElementCursor cursor = this;
		while (child != null && child.getType(doc) != 3) {
			long pIndex = child.getEndIndex(doc);
			DocElement pChild = child.getChildOfIndex(doc, pIndex);
			ElementCursor newCursor = newCursor(doc, child, pChild, pIndex, child
					.getStartIndex(doc), pIndex);
			newCursor.parent = cursor;
			cursor = newCursor;
			child = pChild;
		}
		return cursor;
    }

    public ElementCursor next() {
		ElementCursor cursor = nextSibling();
		return (cursor != null) ? cursor.descendToFirst() : cursor;
	};


    /**
     * Overridden by TableCellCursor so descents create cursors of the same class.
     */
    protected ElementCursor newCursor(DocumentModel doc, DocElement node,
				   DocElement child, long index,
				   long startIndex, long endIndex) {
		return new ElementCursor(doc, node, child, index, startIndex, endIndex);
	}


    public ElementCursor previous() {
		ElementCursor cursor = prevSibling();
		return (cursor != null) ? cursor.descendToLast() : cursor;
	}

    public DocElement getNode() {
		return node;
	}


    public DocElement getChild() {
		return child;
	}


    public long getStartOffset5() {
		return child.getStartOffset(doc);
	}

    public long getEndOffset() {
    	if( index < endIndex ) {
    		AuxSheet aux = node.getSheet( doc );
    		DocElement nextNode = DocDoorsKit.getElement(aux, (int)index+1, 0 );
    		nextNode.getStartOffset(doc);
    	}
		return child.getEndOffset(doc);
	}


    public String toString() {
		// index is printed as its high and low 32 bits.
		return node + "{(" + startIndex + "," +endIndex + ")("+
            (int)(index>>32)+","+(int)(index)+")}";
	}


    /**
     * Row-level cursor whose child is a table row; it adds a column position, reports the row as
     * getNode and the current cell as getChild, and uses cellStart to track the cell's offset.
     */
    static class TableCellCursor extends ElementCursor {

		protected TableCellCursor(DocumentModel doc, DocElement node,
				       DocElement child, long index,
				       long startIndex, long endIndex)
		{
		    super(doc, node, child, index, startIndex, endIndex);
		}

		private static void initCell(ElementCursor cursor) {
		    DocumentModel doc = cursor.doc;
		    AuxSheet sheet = cursor.node.getSheet( doc );
		    int rowIndex = (int)cursor.index;
            cursor.colCount = DocDoorsKit.getColCount(sheet, rowIndex);
		    cursor.cellStart = cursor.child.getStartOffset(doc);
		    cursor.colIndex = 1;
		    cursor.cell = DocDoorsKit.getElement(sheet, rowIndex, cursor.colIndex);
		}

		/** Positions the cursor on the last cell of the row, ending at the given offset. */
		private static void initLastCell(ElementCursor cursor, long offset) {
		    DocumentModel doc = cursor.doc;
		    AuxSheet sheet = cursor.node.getSheet(doc);
		    int rowIndex = (int)cursor.index;
            cursor.colCount = DocDoorsKit.getColCount(sheet, rowIndex);
		    cursor.colIndex = cursor.colCount - 1;
		    cursor.cell = DocDoorsKit.getElement(sheet, rowIndex, cursor.colIndex);
	        // offset is where the last cell ends, so its start is offset minus its length: offset
	        // 200 and length 8 give cellStart 192.
	        cursor.cellStart = offset - cursor.cell.getLength(null);
		}

		public ElementCursor next() {
		    ElementCursor result = this;
		    // Advance the column; within the row, cellStart must grow by the old cell's length
		    // before cell is replaced.
		    colIndex++;
		    if (colIndex < colCount) {
			    cellStart += cell.getLength(null);
                        cell = DocDoorsKit.getElement(node.getSheet(null), (int)index, colIndex);
		    } else {
			    // Past the last column, move to the next row and start at its column 1.
			    result = super.next();
			    if (result != null) {
			        initCell(result);
			    }
		    }
		    return result;
		}

		protected ElementCursor newCursor(DocumentModel doc, DocElement node,
					   DocElement child, long index,
					   long startIndex, long endIndex)
		{
		    return new TableCellCursor(doc, node, child, index,
						startIndex, endIndex);
		}

		public ElementCursor previous() {
		    ElementCursor result = this;
		    // Stepping back, the new cell is fetched first because cellStart shrinks by that
		    // cell's length.
		    colIndex--;
		    if (colIndex>=1) {
				cell = DocDoorsKit.getElement(node.getSheet(null), (int)index, colIndex);
			    cellStart -= cell.getLength(null);
		    } else {
			// Before column 1, move to the previous row; the current cellStart, where this row's
			// first cell began, becomes the end of that row's last cell.
			result = super.previous();
			if (result != null) {
			    initLastCell(result, cellStart);
			}
		    }
		    return result;
		}

		public DocElement getNode() {
		    return child;
		}

		public DocElement getChild() {
		    return cell;
		}

		public long getStartOffset5() {
		    return cellStart;
		}

		/**
		 * cellStart alone when there is no cell.
		 */
		public long getEndOffset() {
		    long pos;
		    pos = cellStart;
		    if (cell != null) {
			pos += cell.getLength(null);
		    }
		    return pos;
		}

		public String toString() {
		    return node + "{(" + startIndex + "," + endIndex + ")("+
					(int)(index>>32) + "," + (int)index +
					")[" + cell + "]}";
		}

    }

}
