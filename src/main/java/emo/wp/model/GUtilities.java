package emo.wp.model;

import java.util.ArrayList;
import java.util.List;

import emo.table.layout.CellMerge;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;

/**
 * Static queries over a word document's element tree that the model, the fields and the
 * clipboard share: the leaves of a range or a paragraph, and whether an offset stands in a table.
 */
public final class GUtilities {

	private GUtilities() {
	}

	/**
	 * The leaves (text runs of one format) that cover [start, end), in document order.
	 */
	public static DocElement[] getLeafs(DocumentModel doc, long start, long end) {
		List<DocElement> leaves = new ArrayList<DocElement>();
		long pos = start;
		while (pos < end) {
			DocElement leaf = doc.getLeaf(pos);
			if (leaf == null) {
				break;
			}
			leaves.add(leaf);
			long next = leaf.getEndOffset(doc);
			if (next <= pos) {
				break;
			}
			pos = next;
		}
		return leaves.toArray(new DocElement[leaves.size()]);
	}

	/**
	 * The leaves of a paragraph.
	 */
	public static DocElement[] getLeafs(DocumentModel doc, DocElement paragraph) {
		return getLeafs(doc, paragraph.getStartOffset(doc), paragraph.getEndOffset(doc));
	}

	/**
	 * Whether the offset stands in a table of the document (the document's table list).
	 */
	public static boolean isInFT(DocumentModel doc, long offset) {
		return CellMerge.isInTable(offset, doc);
	}
}
