package app.text.layout;

import emo.border.Attribute2;
import emo.table.layout.RowData;
import emo.text.layout.TextRun;
import emo.text.style2.DocumentModel;

/**
 * Implemented by ProxyContainer. setParent takes null to detach a run, and release is expected to
 * clear links and fields.
 */
public interface LayoutItem extends TextRun {
	/** The table view the item stands in (TextRun.getContainer is the text's layout container). */
	public ParagraphView getTable();

	public float getExtraSpace();

	public void release();

	public TableLayout getStyle2();

	public int getLayoutType();

	public void prepare();

	public void setOwner(Attribute2 owner);

	public void setParent(LayoutItem layout);

	public void setFlags(boolean dirty, boolean deep);

	public void setAllFlags(boolean b1, boolean b2, boolean b3);

	public boolean accepts(TextRun layout);

	public boolean isWrappable();

	/** The pieces of a table or row broken over pages: the one before and the one after. */
	public LayoutItem getPreviousPiece();

	public LayoutItem getNextPiece();

	/**
	 * Links the piece that follows this one (getNextPiece answers it). ParagraphView's
	 * setNext(LayoutItem) implements this member: createSibling links a table's new piece so.
	 */
	public void setNext(LayoutItem next);

	/** The item's mode byte (ParagraphView's getMode/setMode implement these). */
	public byte getMode();

	public void setMode(byte mode);

	/** The item's border style (ParagraphView's getBorder implements this; a table view answers none). */
	public Attribute2 getBorder();

	/** What changed since the item was last laid out: its size, its layout. */
	public void setSizeChanged(boolean changed);

	public void setLayoutChanged(boolean changed);

	/** The part of the document the item's model covers (a table's, a row's, a cell's range). */
	public long getModelStart(DocumentModel doc);

	public long getModelEnd(DocumentModel doc);

	/**
	 * Shows or hides the item's runs (cascaded) and, with owner, those of the tables nested in it
	 * as well: a table passes it on to its rows, a row to the tables in its cells.
	 */
	public void setRunVisibleDeep(boolean cascaded, boolean owner);

	/** Folded away: a collapsed row, a folded table view. */
	public boolean isCollapsed();

	/** The count of the item's leaves: a row's cells, a table's cells over its rows. */
	public int getTotalCount();

	/**
	 * Marks the item (and, for a piece of an expanded table, the item it hangs from) selected or
	 * removed; ParagraphView passes both up to its parent item.
	 */
	public void setSelectedFlag(boolean flag, boolean threaded);

	public void setRemoved(boolean removed);

	public int getLevel3();

	public void updateFlags(boolean isDirty, boolean isEmpty);

	public int getIndex3();

	public LayoutItem getPrevious2();

	public DocumentModel getDocument();

	public RowData getStartPos();

	public void setVisible(boolean b);

	public void setEnabled(boolean isEnabled);

	public void setSelected(boolean b);
}
