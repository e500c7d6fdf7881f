package emo.wp.model;

import emo.text.style2.CharSegment;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextElement;

/**
 * The text of a document as its view shows it: the characters of a range less those the view
 * hides (hidden text, hidden fields and comments: AttrStyleManager.isHiddenForView with no view
 * settings). Field results, captions and references compare and show this text; the plain-text
 * writer saves it.
 */
public final class MUtilities2 {

	private MUtilities2() {
	}

	/**
	 * Whether the model may remove [offset, offset + len) (WPDocument.mremove asks before it
	 * removes): in a footnote or endnote area only inside one note and never its mark
	 * (MUtilities.canRemoveForFootNote/canRemoveForEndNote, the checks EditPermission makes for a
	 * view); any other area has no such limit.
	 */
	public static boolean canRemove(DocumentModel doc, long offset, long len) {
		long area = MUtilities.getEditArea(offset);
		if (area == 4611686018427387904L) {
			return MUtilities.canRemoveForEndNote(doc, offset, len);
		}
		if (area == 3458764513820540928L) {
			return MUtilities.canRemoveForFootNote(doc, offset, len);
		}
		return true;
	}

	/** Appends the shown characters of [offset, offset + len) to out. */
	private static void appendViewText(DocumentModel doc, long offset, long len, StringBuffer out) {
		long end = offset + len;
		long pos = offset;
		while (pos < end) {
			DocElement leaf = doc.getLeaf(pos);
			if (leaf == null) {
				break;
			}
			long leafEnd = doc.getLeafEndOffset(pos);
			if (leafEnd <= pos) {
				break;
			}
			DocElement para = doc.getParagraph(pos);
			if (leaf instanceof TextElement && !AttrStyleManager.isHiddenForView(leaf,
					para, null, true)) {
				char[] chars = ((TextElement) leaf).getChars();
				// Leaves keep no offsets of their own: the leaf starts its length before its end.
				long base = leafEnd - chars.length;
				int from = (int) (pos - base);
				int to = (int) (Math.min(end, leafEnd) - base);
				if (from >= 0 && to <= chars.length && from < to) {
					out.append(chars, from, to - from);
				}
			}
			pos = leafEnd;
		}
	}

	/** The shown text of the range, as a segment bound to the range's start. */
	public static CharSegment getViewString(DocumentModel doc, long offset, long len) {
		StringBuffer text = getViewString1(doc, offset, len);
		char[] chars = new char[text.length()];
		text.getChars(0, chars.length, chars, 0);
		return new CharSegment().setSegment(chars, offset, 0, chars.length);
	}

	/** The shown text of the ranges (start/end pairs), one after the other. */
	public static StringBuffer getViewString0(DocumentModel doc, long[] ranges) {
		StringBuffer out = new StringBuffer();
		for (int i = 0; ranges != null && i + 1 < ranges.length; i += 2) {
			appendViewText(doc, ranges[i], ranges[i + 1] - ranges[i], out);
		}
		return out;
	}

	public static StringBuffer getViewString1(DocumentModel doc, long offset, long len) {
		StringBuffer out = new StringBuffer();
		appendViewText(doc, offset, len, out);
		return out;
	}

	/**
	 * The shown text of the range for a plain-text file: each paragraph mark ends a line with '\n',
	 * the line end TextFileReader joins the lines of a text file with.
	 */
	public static StringBuffer getStringForSaveTxt(WPDocument doc, long offset, long len) {
		StringBuffer text = getViewString1(doc, offset, len);
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == '\r') {
				text.setCharAt(i, '\n');
			}
		}
		return text;
	}

	/**
	 * Before a break goes in at offset (WPDocument.insertBreak, ahead of its trackers): the
	 * document's functions are told that one character (the break's) is about to be inserted there
	 * (IFunction.b_insert), the notice that goes with the a_insert(offset, 1) minsertBreak sends once
	 * the break stands. The kind of break and its attributes do not change the notice.
	 */
	public static void handlerBreak(WPDocument doc, long offset, int breakType, emo.text.style2.TextAttributes attr) {
		doc.b_insert(offset, 1L);
	}
}
