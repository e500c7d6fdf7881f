/*
 * Records one change to the document's element tree: the offset range, a kind code, an index
 * derived from them and the element paths at both ends. All of these are fixed at construction and
 * read back through getters.
 */
package emo.text.style2;

/**
 * 元素变更状态类。
 * 通过该类获取元素的相应的变更状态。
 */
public class ElementChange {

	/**
	 * 文档引用对象
	 */
	private DocumentModel document;

	/**
	 * 发生变化的开始偏移
	 */
	private int startOffset;

	/**
	 * 发生变化的结束偏移
	 */
	private int endOffset;

	/**
	 * 影响范围
	 */
	private short kind;

	/**
	 * 索引值<br>
	 * kind为1时为endOffset-1，否则为endOffset
	 */
	private int index;

	/**
	 * startOffset对应的元素路径
	 */
	private DocElement[] startPath;

	/**
	 * endOffset对应的元素路径
	 */
	private DocElement[] endPath;

	/**
	 * 变更节点
	 */
	private DocElement nodeElement;

	/**
	 * For kind 1 the index is the offset before endOffset, otherwise endOffset itself: endOffset
	 * 20 gives index 19 for kind 1 and 20 for kind 2.
	 */
	public ElementChange(DocumentModel doc, int startOffset, int endOffset, short changeType, DocElement[] startPath, DocElement[] endPath) {
		document = doc;
		this.startOffset = startOffset;
		this.endOffset = endOffset;
		kind = changeType;
		if (kind == 1) {
			index = endOffset - 1;
		} else {
			index = endOffset;
		}
		this.startPath = startPath;
		this.endPath = endPath;
	}

	public ElementChange(DocumentModel doc, int startOffset, int endOffset, short changeType, DocElement[] startPath, DocElement[] endPath, DocElement[] insPath) {
		this(doc, startOffset, endOffset, changeType, startPath, endPath);
	}

	/**
	 * Sets kind 111, takes the endOffset argument as the index and leaves endOffset 0, so toString
	 * shows [offset,0].
	 */
	public ElementChange(DocumentModel doc, int offset, int endOffset, DocElement[] startPath,
			DocElement[] endPath) {
		document = doc;
		startOffset = offset;
		index = endOffset;
		this.endOffset = 0;
		kind = 111;
		this.startPath = startPath;
		this.endPath = endPath;
	}

	/**
	 * Like the five-argument form, but the index is given directly and the changed node is kept.
	 */
	public ElementChange(DocumentModel doc, DocElement nodeElement, int offset, int index, DocElement[] startPath,
			DocElement[] endPath) {
		document = doc;
		this.nodeElement = nodeElement;
		startOffset = offset;
		this.index = index;
		endOffset = 0;
		kind = 111;
		this.startPath = startPath;
		this.endPath = endPath;
	}

	/**
	 * 返回变更索引值
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * 变更起始路径
	 */
	public DocElement[] getStartPath() {
		return startPath;
	}

	/**
	 * 变更终止路径
	 */
	public DocElement[] getEndPath() {
		return endPath;
	}

	/**
	 * 变更范围起始位置
	 */
	public int getStartOffset() {
		return startOffset;
	}

	/**
	 * 影响范围
	 */
	public int getKind() {
		return kind;
	}

	public String toString() {
		String info = "[" + startOffset + "," + endOffset + "]";
		// Arrays are appended as their default Object string, not as their elements.
		info += endPath;
		info += startPath;
		return info;
	}

}
