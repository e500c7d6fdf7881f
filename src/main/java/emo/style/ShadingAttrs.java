package emo.style;

import emo.text.style2.DocumentModel;

/**
 * The shading dialog's state of a selection: the shading index (-1 when the selected text or
 * cells differ), whether it is taken from characters (type 0) or paragraphs (type 1), what it
 * applies to (0 text, 1 paragraph, 2 cells, 3 table, as in CellStyle) and the shape of a table
 * selection. BorderShadingUtil fills and reads it; SelectionStyleHelper.getSelectionInfo builds
 * it for tables.
 */
public class ShadingAttrs {

	private DocumentModel document;
	private int shadingIndex = -1;
	private int shadingType;
	private int applyTo;
	private boolean mixed;
	private boolean changed;
	private boolean multiParagraph;
	private boolean singleCellSelected;
	private boolean multiRowSelected;
	private boolean multiColumnSelected;
	private boolean multiCellSelected;
	private boolean singleCellLayout;
	private boolean multiRowLayout;
	private boolean multiColumnLayout;
	private boolean multiCellLayout;
	private boolean partialSelection;
	private boolean wholeTableSelection;
	private boolean partialMixed;
	private boolean wholeTableMixed;

	public ShadingAttrs(DocumentModel document) {
		this.document = document;
	}

	public DocumentModel getDocument() {
		return document;
	}

	public int getShadingIndex() {
		return shadingIndex;
	}

	public void setShadingIndex(int index) {
		shadingIndex = index;
	}

	/**
	 * The colour of the shading (DeleteAction.getSelectionColor, the cell panel's shading colour):
	 * the fill colour of the shading entry at the index in the document's attribute library, under
	 * the key BorderShadingUtil reads shadings with (268435479); null when the selection's
	 * shadings differ (index -1) or there is no document.
	 */
	public com.android.java.awt.Color getColor() {
		if (shadingIndex < 0 || document == null) {
			return null;
		}
		return emo.i.effects.ShapeFillKit.getFillColor(emo.wp.model.DocDoorsKit.getAttrLib(document), 268435479,
				shadingIndex);
	}

	public int getShadingType() {
		return shadingType;
	}

	public void setShadingType(int type) {
		shadingType = type;
	}

	public int getApplyTo() {
		return applyTo;
	}

	public void setApplyTo(int applyTo) {
		this.applyTo = applyTo;
	}

	public boolean isMixed() {
		return mixed;
	}

	public void setMixed(boolean mixed) {
		this.mixed = mixed;
	}

	/** True once the shading was changed in the dialog: only then is it written back. */
	public boolean isChanged() {
		return changed;
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}

	public void setMultiParagraph(boolean multiParagraph) {
		this.multiParagraph = multiParagraph;
	}

	public void setSingleCellSelected(boolean b) {
		singleCellSelected = b;
	}

	public void setMultiRowSelected(boolean b) {
		multiRowSelected = b;
	}

	public void setMultiColumnSelected(boolean b) {
		multiColumnSelected = b;
	}

	public void setMultiCellSelected(boolean b) {
		multiCellSelected = b;
	}

	public void setSingleCellLayout(boolean b) {
		singleCellLayout = b;
	}

	public void setMultiRowLayout(boolean b) {
		multiRowLayout = b;
	}

	public void setMultiColumnLayout(boolean b) {
		multiColumnLayout = b;
	}

	public void setMultiCellLayout(boolean b) {
		multiCellLayout = b;
	}

	public void setPartialSelection(boolean b) {
		partialSelection = b;
	}

	public void setWholeTableSelection(boolean b) {
		wholeTableSelection = b;
	}

	public void setPartialMixed(boolean b) {
		partialMixed = b;
	}

	public void setWholeTableMixed(boolean b) {
		wholeTableMixed = b;
	}
}
