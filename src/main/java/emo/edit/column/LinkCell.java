/*
 * Read access to a link's location, type and names, plus setting its row, shared by source and
 * target links.
 */
package emo.edit.column;

public interface LinkCell {
	CellAddress2 getCellAddr();

	int getCol();

	int getColNumber();

	int getLinkType();

	String getProjectName();

	int getRow();

	int getSheetID();

	String getSourceBinderName();

	void setRow(int row);
}
