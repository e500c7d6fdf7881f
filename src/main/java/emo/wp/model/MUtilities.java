package emo.wp.model;

import emo.text.style2.DocumentModel;

/**
 * Helpers of the text model. A document offset carries its edit area in its top four bits: 0 the
 * main text, 0x1000000000000000L and 0x2000000000000000L the headers and footers, up to
 * 0x5000000000000000L the text of shapes and text boxes (EditOps.getAreaTypeIndex gives the area's
 * number).
 */
public final class MUtilities {
	private static final long AREA_MASK = 0xF000000000000000L;

	private MUtilities() {
	}

	/**
	 * The area key of the offset: its top four bits, the rest 0 (the first offset of the area).
	 */
	public static long getEditArea(long offset) {
		return offset & AREA_MASK;
	}

	/**
	 * The number of the offset's edit area (0 to 5).
	 */
	public static int getEditAreaIndex(long offset) {
		return (int) (offset >> 60);
	}

	/**
	 * The column of the offset's edit area; callers compare it between two offsets to tell whether
	 * they lie in the same area.
	 */
	public static int getEditAreaCol(long offset) {
		return getEditAreaIndex(offset);
	}

	/**
	 * The end of the edit area that holds the offset.
	 */
	public static long getAreaEndOffset(DocumentModel model, long offset) {
		return model.getAreaEndOffset(getEditArea(offset));
	}
}
