package emo.wp.model;

import emo.dialog.CrashLogger;
import emo.text.style2.DocumentModel;
import emo.text.style2.DocElement;

/**
 * 区域文档的适配器实现。需要扩展具体的实现时，继承本类即可。
 */
public abstract class AreaDirectorAdapter implements IAreaDirector {
	protected DocumentModel doc;
	
	protected AreaDirectorAdapter(DocumentModel doc) {
		this.doc = doc;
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
		return null;
	}
	
	@Override
	public DocElement getAreaCompositeElement(long areaOffset) {
		return MUtilities.getCompositeElement(doc, areaOffset);
	}
	
	@Override
	public int getAreaCompositeElementCount() {
		return 0;
	}
	
	@Override
	public int getAreaCompositeElementindex(long areaOffset) {
		return MUtilities.getCompositeElementIndex(doc, areaOffset);
	}
	
	@Override
	public DocElement[] getAreaCompositeElements(long startOffset, long endOffset) {
		return null;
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
