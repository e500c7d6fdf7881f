package emo.wp.model;

import emo.dialog.CrashLogger;
import emo.text.style2.DocumentModel;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentView;

/**
 * 区域文档的适配器实现。需要扩展具体的实现时，继承本类即可。
 */
public abstract class AreaDirectorAdapter implements IAreaDirector {
	protected DocumentModel doc;
	/**
	 * The first offset of the edit area whose composite elements this director keeps (its top four
	 * bits, MUtilities.getEditArea), -1 for none.
	 */
	protected long areaKey = -1L;
	
	protected AreaDirectorAdapter(DocumentModel doc) {
		this.doc = doc;
	}

	/**
	 * A director of the composite elements of the edit area starting at areaKey: they are the
	 * ranges the document's element iterator gives for that area.
	 */
	protected AreaDirectorAdapter(DocumentModel doc, long areaKey) {
		this.doc = doc;
		this.areaKey = areaKey;
	}

	/** The element iterator of this director's area, null without one. */
	private DocumentView getAreaView() {
		return doc == null || areaKey < 0 ? null : doc.getIterator(areaKey);
	}
	
	@Override
	public void copy(long sp, long ep) {
		// Only edit area 0 is expected here. Any other area is logged as an error, and copy still
		// does nothing.
		if (MUtilities.getEditArea(sp) != 0) {
			CrashLogger.writeLog(new Exception("值为非法"));
		}
	}
	
	@Override
	public void createDefaultArea() {
	}
	
	@Override
	public DocElement getAreaCompositeElement(int areaIndex) {
		DocumentView view = getAreaView();
		if (view == null || areaIndex < 0 || areaIndex >= view.getRangeCount(areaKey)) {
			return null;
		}
		return view.getRange(areaKey, areaIndex);
	}
	
	@Override
	public DocElement getAreaCompositeElement(long areaOffset) {
		return MUtilities.getCompositeElement(doc, areaOffset);
	}
	
	@Override
	public int getAreaCompositeElementCount() {
		DocumentView view = getAreaView();
		return view == null ? 0 : view.getRangeCount(areaKey);
	}
	
	@Override
	public int getAreaCompositeElementindex(long areaOffset) {
		return MUtilities.getCompositeElementIndex(doc, areaOffset);
	}
	
	/**
	 * The composite elements of this area that meet [startOffset, endOffset) (the one at
	 * startOffset for an empty range); null without an area or outside it.
	 */
	@Override
	public DocElement[] getAreaCompositeElements(long startOffset, long endOffset) {
		DocumentView view = getAreaView();
		if (view == null || MUtilities.getEditArea(startOffset) != areaKey) {
			return null;
		}
		int first = view.getRangeIndex(startOffset);
		int last = endOffset > startOffset ? view.getRangeIndex(endOffset - 1) : first;
		if (first < 0 || last < first) {
			return null;
		}
		DocElement[] elements = new DocElement[last - first + 1];
		for (int i = first; i <= last; i++) {
			elements[i - first] = view.getRange(areaKey, i);
		}
		return elements;
	}
	
	@Override
	public void paste(long offset) {
		// Same rule as copy: a paste offset outside area 0 is only logged.
		if (MUtilities.getEditArea(offset) != 0) {
			CrashLogger.writeLog(new Exception("值为非法"));
		}
	}

	@Override
	public void remove(long start, long end) {
	}

	@Override
	public void removeFunc(long start, long end) {
	}
}
