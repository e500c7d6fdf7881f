package emo.ss.draw.edit;

/**
 * The cell grid of a sheet view as its headers and split bars hit-test it (SheetView implements
 * it; FreezePaneHandler, ColumnHeaderHandler): the column or row at a position of a region.
 */
public interface EditListener {

	/** The column at x position cellRangeX of the region given by the low bits of viewRangeX. */
	int columnAt(int viewRangeX, int cellRangeX, boolean relative);

	/** The row at y position viewRangeY of the region given by the low bits of point. */
	int rowAt(int point, int viewRangeY, boolean relative);
}
