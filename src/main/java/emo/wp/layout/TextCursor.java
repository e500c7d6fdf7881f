/*
 * Keeps three read positions, one each over the body, endnote and footnote element lists, for a
 * layout pass. Each stream has an index and a pending run. next* hands back and clears the pending
 * run before it consumes the indexed run. peek* reads without moving, and seek* sets the index and
 * drops the pending run. skip*To marks runs dirty up to a document position and moves past them.
 * get*Pos turns the current point into a document offset. The is*Done checks test whether every
 * stream is used up.
 */
package emo.wp.layout;

import emo.text.layout.ElementList;
import emo.text.layout.LayoutContext;
import emo.text.layout.TextRun;
import emo.text.style2.DocumentModel;
import emo.text.style2.ElementChange;
import emo.text.style2.ElementInfo;

public class TextCursor {

	/**
	 * 表示布局是否冻结
	 */
	protected boolean frozen;
	
	/**
	 * 前一个文本行
	 */
	private TextRun pendingStart;
	/**
	 * Next body index; -1 after reset.
	 */
	private int startIndex;
	
	/**
	 * 前一个尾注文本行
	 */
	private TextRun pendingEnd;
	private int endIndex;
	
	private TextRun pendingFoot;
	private int footIndex;
	
	/**
	 * 段落标记
	 */
	private ElementChange startMark;
	/**
	 * Set through setEndMark; the start mark comes from setContext.
	 */
	private ElementChange endMark;
	
	private LayoutContext anchor;
	
	private boolean dirty;
	
	private int offset;
	private TextRun overflow;
	
	/**
	 * 布局信息
	 */
	private ElementInfo layoutInfo;
	
	/**
	 * 段落列表
	 */
	private ElementList body;
	
	/**
	 * 尾注列表
	 */
	private ElementList endnotes;
	
	/**
	 * 脚注列表
	 */
	private ElementList footnotes;
	
	private DocumentModel context;
	
	public TextCursor(ElementList bodys, ElementList endnotes, ElementList footnotes, DocumentModel model) {
		
		this.body = bodys;
		this.endnotes = endnotes;
		this.footnotes = footnotes;
		this.context = model;
		
	}
		
	/**
	 * 返回偏移量
	 * @return
	 */
	public int getOffset() {
		return offset;
	}
	
	/**
	 * 返回所有悬挂的文本内容
	 * @return
	 */
	public TextRun getOverflow() {
		return overflow;
	}
		
	public void reset() {
		
		pendingStart = null;
		startIndex = -1;
		pendingEnd = null;
		endIndex = -1;			
		pendingFoot = null;
		footIndex = -1;		
		startMark = null;
		endMark = null;		
		// Reset also drops the lists and model, so each stream's seek, next, peek and pos methods
		// throw Error while its list is null.
		body = null;
		endnotes = null;
		footnotes = null;
		context = null;
		anchor = null;		
		dirty = false;		
		offset = -1;
		overflow = null;
		
	}
	
	public ElementInfo getLayoutInfo() {
		return this.layoutInfo;
	}
	
	public DocumentModel getContext() {
		return this.context;
	}
	
	/**
	 * 定位主文本起始位置（文本行索引）
	 * @param p
	 */
	public void seekBody(int p) {
		
		if (body == null)
			throw new Error("段落视图容器为空");	
			
		// An out-of-range p leaves startIndex as it was, yet the pending run is still dropped. p
		// may equal the count, which marks the body as finished.
		if (p >= 0 && p <= body.getCount())
			this.startIndex = p;
		
		this.pendingStart = null;
		
	}
	
	/**
	 * 按文档起始位置定位主文本
	 * @param pos
	 */
	public void seekBodyByPos(long pos) {
		
		if (body == null)
			throw new Error("段落视图容器为空");		
		
		this.startIndex = body.indexOf(pos, context);
		this.pendingStart = null;
		
	}
	
	/**
	 * 设置文档模型
	 * @param model
	 */
	public void setDocumentModel(DocumentModel model) {
		this.context = model;
	}

	public void setPendingStart(TextRun pending) {
		
		this.pendingStart = pending;
		
	}
	
	public void setFootnotes(ElementList l) {
		this.footnotes = l;
	}
	
	public void setLayoutInfo(ElementInfo info) {
		this.layoutInfo = info;
	}
	
	/**
	 * 设置段落标记
	 * 
	 * @param mark
	 */
	public void setContext(ElementChange mark) {
		// Despite its name, this sets the start paragraph mark, not the document model.
		this.startMark = mark;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}
	
	public TextRun getPendingStart() {
		return this.pendingStart;
	}
	
	/**
	 * 定位尾注文本
	 * @param p
	 */
	public void seekEnd(int p) {
		
		if (endnotes == null)
			throw new Error("尾注视图容器为空");	
			
		if (p >= 0 && p <= endnotes.getCount())
			this.endIndex = p;
		
		this.pendingEnd = null;
		
	}
	
	/**
	 * 跳过主文本指定位置
	 * @param pos
	 */
	public void skipBodyTo(long pos) {
		
		if (body == null)
			throw new Error("段落视图容器为空");
		
		int d = body.getCount();
		// At or past the last run's start offset, every remaining run is marked. Otherwise marking
		// stops just before the run that indexOf finds. Example: 5 runs, indexOf returns 3,
		// startIndex 1: runs 1 and 2 are marked and startIndex ends at 3.
		if (pos >= body.getRun(d - 1).getOffsetOf(context))
			d = d - 1;
		else
			d = body.indexOf(pos, context) - 1;
		
		// startIndex moves forward as runs are marked, so a repeat call with the same pos marks
		// nothing more.
		while (startIndex <= d)
			body.getRun(startIndex++).setDirty(true);		
		
	}
	
	public void setPendingEnd(TextRun run) {
		this.pendingEnd = run;
	}
	
	public void setEndnotes(ElementList l) {
		this.endnotes = l;
	}
	
	/**
	 * 设置尾注标记
	 * @param mark
	 */
	public void setEndMark(ElementChange mark) {
		this.endMark = mark;
	}
	
	/**
	 * Sets each index to its list's count, so every present stream reads as finished; an absent
	 * note list gets -1.
	 */
	public void initIndexes() {
		
		this.startIndex = this.body.getCount();
		this.footIndex = this.footnotes == null ? -1 : footnotes.getCount();
		this.endIndex = this.endnotes == null ? -1 : endnotes.getCount();
		
	}
	
	public void seekFoot(int p) {
		
		if (footnotes == null)
			throw new Error("脚注视图容器为空");	
			
		if (p >= 0 && p <= footnotes.getCount())
			this.footIndex = p;
		
		this.pendingFoot = null;
		
	}
	
	/**
	 * 跳过尾注指定位置（文档位置）
	 * @param pos
	 */
	public void skipEndTo(long pos) {
		
		if (endnotes == null)
			throw new Error("尾注视图容器为空");
		
		int d = endnotes.getCount();
		// An empty endnote list leaves the index alone.
		if (d < 1)
			return;
		if (pos >= endnotes.getRun(d - 1).getOffsetOf(context))
			d = d - 1;
		else
			d = endnotes.indexOf(pos, context) - 1;
		
		while (endIndex <= d)
			endnotes.getRun(endIndex++).setDirty(true);	
		
	}
	
	public void setPendingFoot(TextRun pfoot) {
		this.pendingFoot = pfoot;
	}
	
	/**
	 * 获取主文本内容并定位下一个主文本
	 * @return
	 */
	public TextRun nextBody() {
		
		if (body == null)
			throw new Error("段落视图容器为空");
		
		if (pendingStart != null) {
			TextRun pending = pendingStart;
			pendingStart = null;
			return pending;
		}

		// No bounds check here; peekBody or isBodyDone shows whether a run is left.
		return body.getRun(startIndex++);
		
	}
	
	public void setOffset(int os) {
		this.offset = os;
	}
	
	/**
	 * 定位脚注文本
	 * @param pf
	 */
	public void seekFootPos(long pf) {
		
		if (this.footnotes == null)
			throw new Error("脚注视图容器为空");
		
		// Unlike seekFoot, no range check: the index is whatever indexOf returns.
		this.footIndex = this.footnotes.indexOf(pf, this.context);
		this.pendingFoot = null;
		
	}
	
	public void setOverflow(TextRun overflow) {
		this.overflow = overflow;
	}
	
	public TextRun peekBody() {
		
		if (body == null)
			throw new Error("段落视图容器为空");	
		
		return pendingStart != null ? pendingStart
				: (startIndex >= 0 && startIndex < body.getCount()) ? body.getRun(startIndex) : null;
		
	}

	/**
	 * 跳过脚注指定位置
	 * 
	 * @param pos
	 */
	public void skipFootTo(long pos) {
		
		if (footnotes == null)
			throw new Error("脚注视图容器为空");
		
		int d = footnotes.getCount();
		if (d < 1)
			return;
		if (pos >= footnotes.getRun(d - 1).getOffsetOf(context))
			d = d - 1;
		else
			d = footnotes.indexOf(pos, context) - 1;
		
		while (footIndex <= d)
			footnotes.getRun(footIndex++).setDirty(true);	
		
	}
	
	public int getStartIndex() {
		return this.startIndex;
	}
	
	public long getBodyPos() {
		
		if (body == null)
			throw new Error("段落视图容器为空");	
		
		// Empty list gives -1. A pending run gives its last offset. An index at or below 0 gives
		// the first run's last offset, and an index in range gives that run's last offset. Past
		// the end it gives the start offset of the last run. Example: 3 runs with startIndex 3
		// returns run 2's getOffsetOf.
		return body.getCount() < 1 ? -1 : (pendingStart != null ? pendingStart.getLastOffset(context)
				: startIndex <= 0 ? body.getRun(0).getLastOffset(context)
						: startIndex < body.getCount() ? body.getRun(startIndex).getLastOffset(context)
								: body.getRun(body.getCount() - 1).getOffsetOf(context));
	
	}
	
	public int getEndIndex() {
		return this.endIndex;
	}
	
	public TextRun nextEnd() {
		
		if (endnotes == null)
			throw new Error("尾注视图容器为空");
		
		if (pendingEnd != null) {
			TextRun pending = pendingEnd;
			pendingEnd = null;
			return pending;
		}
		
		return endnotes.getRun(endIndex++);
		
	}
	
	public TextRun peekEnd() {
		
		if (endnotes == null)
			throw new Error("尾注视图容器为空");
		
		return pendingEnd != null ? pendingEnd
				: (this.endIndex >= 0 && this.endIndex < endnotes.getCount()) ? endnotes.getRun(endIndex) : null;
		
	}
	
	public TextRun getPendingEnd() {
		return this.pendingEnd;
	}
	
	public long getEndPos() {
		
		if (endnotes == null)
			throw new Error("尾注视图容器为空");
		
		return endnotes.getCount() < 1 ? -1 : (pendingEnd != null ? pendingEnd.getLastOffset(context)
				: endIndex <= 0 ? endnotes.getRun(0).getLastOffset(context)
						: endIndex < endnotes.getCount() ? endnotes.getRun(endIndex).getLastOffset(context)
								: endnotes.getRun(endnotes.getCount() - 1).getOffsetOf(context));
	
	}
	
	public int getFootIndex() {
		return this.footIndex;
	}
	
	public TextRun getPendingFoot() {
		return this.pendingFoot;
	}
	
	/**
	 * 获取脚注内容并定位下一个脚注
	 * @return
	 */
	public TextRun nextFoot() {
		
		if (footnotes == null)
			throw new Error("脚注视图容器为空");
		
		if (pendingFoot != null) {
			TextRun pending = pendingFoot;
			pendingFoot = null;
			return pending;
		}
		
		return footnotes.getRun(footIndex++);
		
	}
	
	public TextRun peekFoot() {
		
		if (footnotes == null)
			throw new Error("脚注视图容器为空");
		
		return pendingFoot != null ? pendingFoot
				: (this.footIndex >= 0 && this.footIndex < this.footnotes.getCount())
						? footnotes.getRun(footIndex) : null;
	}
	
	public boolean hasPendingFoot() {
		return this.pendingFoot != null;
	}
	
	public long getFootPos() {
		
		if (footnotes == null)
			throw new Error("脚注视图容器为空");
		
		return footnotes.getCount() < 1 ? -1 : (pendingFoot != null ? pendingFoot.getLastOffset(context)
				: footIndex <= 0 ? footnotes.getRun(0).getLastOffset(context)
						: footIndex < footnotes.getCount() ? footnotes.getRun(footIndex).getLastOffset(context)
								: footnotes.getRun(footnotes.getCount() - 1).getOffsetOf(context));
		
	}
	
	public ElementChange getStartMark() {
		return this.startMark;
	}

	public boolean isEndDone() {
		// A missing or empty endnote list counts as done whatever endIndex holds.
		return endnotes == null || endnotes.getCount() < 1 || (endIndex >= endnotes.getCount() && pendingEnd == null);
	}
	
	public boolean isFootDone() {
		return footnotes == null || footnotes.getCount() < 1 || (footIndex >= footnotes.getCount() && pendingFoot == null);
	}
	
	public boolean isBodyDone() {
		// Needs a non-null body, as it reads body.getCount() with no check.
		return startIndex >= body.getCount() && pendingStart == null;
	}
	
	public boolean isAllDone() {
		
		// Stricter than the single-stream checks: a non-null but empty note list still needs its
		// index at 0 or more. So footIndex -1 after setFootnotes on a reset cursor keeps this
		// false while isFootDone is true.
		return (!frozen && startIndex >= body.getCount() && pendingStart == null)
				&& (footnotes == null || (footIndex >= footnotes.getCount() && pendingFoot == null))
				&& (endnotes == null || (endIndex >= endnotes.getCount() && pendingEnd == null));
	
	}
	
	/**
	 * The same test as isAllDone, but ignoring frozen.
	 */
	protected boolean isAllDoneInternal() {
		return startIndex >= body.getCount() && pendingStart == null
				&& (footnotes == null || (footIndex >= footnotes.getCount() && pendingFoot == null))
				&& (endnotes == null || (endIndex >= endnotes.getCount() && pendingEnd == null));
	}
	
	public boolean isDirty() {
		return this.dirty;
	}
	
	public ElementChange getEndMark() {
		return this.endMark;
	}
	
}
