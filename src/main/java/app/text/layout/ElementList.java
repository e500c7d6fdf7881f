/*
 * Keeps an ordered, growable array of text runs with parallel width and height arrays, plus a
 * reading position over them. Runs come in by add (then finish) or through insertNodes,
 * removeRange and insertAll, which shift all three arrays together and pull validEnd back to the
 * edit point. indexAt and nodeAt find a run by document offset, starting from cursor, the index
 * last touched. Callers walk the list with setSelection or seekTo, then nextNode, currentNode and
 * isEnd; a run given to setPending is handed out before the indexed ones, and pushState/popState
 * save and restore that position. flushAll resets every run, then clear sets the arrays and stacks
 * to null.
 */
package app.text.layout;

import emo.text.layout.RunCollection;
import emo.text.layout.TextRun;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.wp.layout.ParaLayout;
import emo.wp.layout.PooledRun;

import java.util.Stack;

public class ElementList implements RunCollection {
	private int startIndex;
	private int endIndex;
	/**
	 * Saved selectedIndex values; each is pushed and popped together with the matching entry of
	 * nodeStack.
	 */
	private Stack<Integer> indexStack = new Stack<Integer>();
	private Stack<TextRun> nodeStack = new Stack<TextRun>();
	private TextRun[] nodes;
	private float[] widths;
	private float[] heights;
	/**
	 * Reading position for nextNode, currentNode and isEnd; getCursor answers this, not the cursor
	 * field.
	 */
	private int selectedIndex;
	private int count;
	private float height;
	private float ratio;
	private long position;
	/**
	 * Run handed out by nextNode and currentNode ahead of nodes[selectedIndex]; nextNode clears it
	 * once it has returned it.
	 */
	private TextRun pendingNode;
	/**
	 * Index of the last run reached by getNode, nodeAt, add or an edit; indexAt starts its search
	 * here.
	 */
	private int cursor;
	/**
	 * Entries before this index are up to date: edits lower it to their start index, while
	 * setSelection and finish raise it to count.
	 */
	private int validEnd;

	public ElementList() {
		nodes = new TextRun[20];
		widths = new float[20];
		heights = new float[20];
	}

	public ElementList(int size) {
		nodes = new TextRun[size];
		widths = new float[size];
		heights = new float[size];
	}

	/**
	 * Enlarges all three arrays by at least 20 slots and copies only the first count entries; e.g.
	 * length 20 with moreCount 5 gives length 40.
	 */
	private void grow(int moreCount) {
		if (moreCount < 20)
			moreCount = 20;
		int len = nodes.length;
		TextRun[] tmp = nodes;
		nodes = new TextRun[len + moreCount];
		System.arraycopy(tmp, 0, nodes, 0, count);
		float[] tmpF = widths;
		widths = new float[len + moreCount];
		System.arraycopy(tmpF, 0, widths, 0, count);
		tmpF = heights;
		heights = new float[len + moreCount];
		System.arraycopy(tmpF, 0, heights, 0, count);
	}

	/**
	 * Shrinks the arrays to count plus 20 slots, but only when that is below the current length;
	 * e.g. count 5 at length 100 gives 25.
	 */
	private void trim() {
		int newLen = count + 20;
		if (newLen < nodes.length) {
			TextRun[] tmpO = nodes;
			nodes = new TextRun[newLen];
			float[] tmpF = widths;
			widths = new float[newLen];
			float[] tmpH = heights;
			heights = new float[newLen];
			System.arraycopy(tmpO, 0, nodes, 0, count);
			System.arraycopy(tmpF, 0, widths, 0, count);
			System.arraycopy(tmpH, 0, heights, 0, count);
		}
	}

	/**
	 * Answers -1 when empty. If validEnd has fallen behind selectedIndex, the offset comes from
	 * the start of the last valid run, or from the first run's last offset when validEnd is out of
	 * 1..count; otherwise it comes from the pending run, the selected run or, past the end, the
	 * last run's getOffsetOf.
	 */
	public long positionOf(DocumentModel model) {
		long offset = -1;
		if (count < 1) {
			offset = -1;
		} else if (validEnd < selectedIndex) {
			if (validEnd <= count && validEnd > 0) {
				offset = nodes[validEnd - 1].getStartOffset2(model);
			} else {
				offset = nodes[0].getLastOffset(model);
			}
		} else {
			if (pendingNode != null) {
				offset = pendingNode.getLastOffset(model);
			} else if (selectedIndex <= 0) {
				offset = nodes[0].getLastOffset(model);
			} else if (selectedIndex < count) {
				offset = nodes[selectedIndex].getLastOffset(model);
			} else {
				offset = nodes[count - 1].getOffsetOf(model);
			}
		}
		return offset;
	}

	/**
	 * The pending run is returned once and cleared; otherwise the selected run is returned and
	 * selectedIndex advances, with null past the end.
	 */
	public TextRun nextNode() {
		TextRun node = null;
		if (pendingNode != null) {
			node = pendingNode;
			pendingNode = null;
		} else {
			if (selectedIndex >= 0 && selectedIndex < count)
				node = nodes[selectedIndex++];
		}

		return node;
	}

	@Override
	public TextRun getNode(int i) {
		TextRun layout = null;
		if (i >= 0 && i < count) {
			cursor = i;
			layout = nodes[i];
		}
		return layout;
	}

	@Override
	public TextRun nodeAt(long offset, DocumentModel doc) {
		TextRun run = null;
		int index = indexAt(offset, doc);
		if (index < 0 || index >= count) {
			run = null;
		} else {
			cursor = index;
			run = nodes[cursor];

			int leadingSelected = 0;
			if (run.isSelected())
				leadingSelected = 1;
			else if (run.getPadding() && offset < run.getLastOffset(doc))
				leadingSelected = 2;

			if (leadingSelected > 0) {
				for (int i = cursor - 1; i >= 0; --i) {
					run = nodes[i];

					if (run.isSelected())
						continue;

					TextRun child = run.getFirstChild();
					while (child != null) {
						run = child;
						child = child.getFirstChild();
					}
					return run;
				}

				if (leadingSelected == 2) {
					run = nodes[cursor];
				} else {
					for (int i = cursor + 1; i < count; ++i) {
						run = nodes[i];
						if (!run.isSelected())
							return run;
					}
					run = null;
				}
			} else if (!run.isSelectedAt(offset, false)) {
				TextRun child = run.getFirstChild();
				while (child != null) {
					if (child.isSelectedAt(offset, false)) {
						return child;
					}
					child = child.getFirstChild();
				}
				run = nodes[cursor];
			}
		}
		return run;
	}

	@Override
	public TextRun findNode(DocElement position, DocumentModel doc) {
		return null;
	}

	public void setRatio(float ratio) {
		this.ratio = ratio;
	}

	public void setWidthAt(int index, float width) {
		widths[index] = width;
	}

	@Override
	public void removeRange(int startOffset, int endOffset) {
		if (startOffset < 0 || startOffset >= count || endOffset <= 0
				|| startOffset + endOffset > count)
			return;
		TextRun run;
		TextRun child;
		for (int i = startOffset; i < (startOffset + endOffset); i++) {
			// Each removed run is unlinked from both neighbours, and it and its first-child chain
			// are reset before its slot is cleared.
			run = nodes[i].getPrevious();
			if (run != null)
				run.insertRun((TextRun) null);
			run = nodes[i].getNext();
			if (run != null)
				run.removeRun(null);
			run = nodes[i].getFirstChild();
			while (run != null) {
				child = run.getFirstChild();
				run.reset();
				run = child;
			}
			nodes[i].reset();
			nodes[i] = null;
		}
		System.arraycopy(heights, startOffset + endOffset, heights,
				startOffset, count - startOffset - endOffset);
		System.arraycopy(widths, startOffset + endOffset, widths, startOffset,
				count - startOffset - endOffset);
		System.arraycopy(nodes, startOffset + endOffset, nodes, startOffset,
				count - startOffset - endOffset);
		for (int i = count - endOffset; i < count; i++) {
			nodes[i] = null;
		}
		count -= endOffset;
		cursor = startOffset > 1 ? (startOffset - 1) : 0;
		// Shrinks the arrays only once more than 1000 slots lie unused.
		if (nodes.length - count > 1000) {
			trim();
		}
		if (validEnd > startOffset)
			validEnd = startOffset;
	}

	@Override
	public void insertNodes(int startOffset, TextRun[] nodes) {
		int moreCount = nodes.length;
		if (moreCount > 0) {
			if (count + moreCount >= this.nodes.length)
				grow(moreCount);

			if (count <= 0) {
				startOffset = 0;
			}

			System.arraycopy(widths, startOffset, widths, startOffset
					+ moreCount, count - startOffset);
			System.arraycopy(heights, startOffset, heights, startOffset
					+ moreCount, count - startOffset);
			System.arraycopy(this.nodes, startOffset, this.nodes, startOffset
					+ moreCount, this.count - startOffset);
			System.arraycopy(nodes, 0, this.nodes, startOffset, nodes.length);

			count += moreCount;
			cursor = startOffset;

			if (validEnd > startOffset)
				validEnd = startOffset;
		}
	}

	/**
	 * Removes as many runs at startOffset as remNodes has (its contents aren't read), then inserts
	 * nodes at the same index.
	 */
	public void insertAll(int startOffset, TextRun[] nodes,
			TextRun[] remNodes) {
		if (remNodes != null && remNodes.length > 0) {
			removeRange(startOffset, remNodes.length);
		}
		if (nodes != null && nodes.length > 0)
			insertNodes(startOffset, nodes);
	}

	public void setPosition(long position) {
		this.position = position;
	}

	public long getPosition() {
		return position;
	}

	public void flushAll() {
		TextRun root = null;
		TextRun child;
		int count = this.count;
		// Each child's first child is read before that child is reset. A child whose getPageCount
		// is 3 is cast to ParaLayout, and its pooled layout task is reset too.
		for (int i = 0; i < count; i++) {
			root = getNode(i);
			if (root != null) {
				child = root.getFirstChild();
				while (child != null) {
					TextRun nextNode = child.getFirstChild();
					if (child.getPageCount() == 3) {
						PooledRun pooled = ((ParaLayout) child)
								.getLayoutTask();
						if (pooled != null && pooled.isPooled()) {
							pooled.reset();
						}
					}
					child.reset();
					child = nextNode;
				}
				root.reset();
			}
		}
		clear();
	}

	@Override
	public void clear() {
		pendingNode = null;
		if (nodes != null) {
			for (int i = 0; i < count; ++i) {
				nodes[i] = null;
			}
			count = 0;
			nodes = null;
			heights = null;
			widths = null;
			indexStack.clear();
			indexStack = null;
			nodeStack.clear();
			nodeStack = null;
		}
	}

	@Override
	public void onEnter(DocElement pos, TextRun node, DocumentModel doc) {
	}

	@Override
	public void add(TextRun node) {
		nodes[count] = node;
		cursor = count;
		count++;
		if (count >= nodes.length) {
			grow(20);
		}
	}

	/**
	 * Answers 0 when empty, -1 past the last run's getOffsetOf, and the last index when offset
	 * equals it. Otherwise it probes from cursor; e.g. count 8, cursor 6, and a probed end offset
	 * past offset make last 5 and first 1, so the next probe is (1+5)/2 = 3. Crossed bounds answer
	 * -1.
	 */
	public int indexAt(long offset, DocumentModel doc) {
		int last = 0;
		int first = 0;
		int index = 0;
		if (count > 0) {
			last = count - 1;
			long end = nodes[last].getOffsetOf(doc);

			if (offset > end) {
				index = -1;
			} else if (end == offset) {
				index = last;
			} else {
				// binary search, starting from the last accessed node
				index = cursor;
				while (last >= first) {
					long tmp = this.nodes[index].getEndOffset2(doc);
					if (tmp == offset) {
						return index;
					}

					if (tmp > offset) {
						// first is returned directly when offset lies at or after its
						// getEndOffset2 and before its getOffsetOf.
						if (nodes[first].getEndOffset2(doc) <= offset
								&& nodes[first].getOffsetOf(doc) > offset) {
							return first;
						}
						last = index - 1;
						first += 1;
					} else {
						tmp = nodes[index].getOffsetOf(doc);
						// A match on a run's getOffsetOf answers the run after it, when there is
						// one.
						if (tmp == offset) {
							if (index + 1 < count)
								index = index + 1;
							return index;
						}
						if (offset < tmp)
							return index;
						else {
							if (nodes[last].getEndOffset2(doc) <= offset
									&& nodes[last].getOffsetOf(doc) > offset) {
								return last;
							}
							first = index + 1;
							last--;
						}
					}
					index = (first + last) / 2;
				}
				index = -1;
			}
		}

		return index;
	}

	@Override
	public void onExit(DocElement position, DocumentModel doc) {

	}

	@Override
	public void close() {
		flushAll();
	}

	@Override
	public int size() {
		return count;
	}

	public TextRun currentNode() {
		if (pendingNode != null)
			return pendingNode;
		else if (selectedIndex >= 0 && selectedIndex < count)
			return nodes[selectedIndex];
		return null;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	/**
	 * Only 0..count is taken, where count means past the end; any other index keeps the old
	 * position, but pending is still cleared and validEnd is still set to count.
	 */
	public void setSelection(int index) {
		if (index >= 0 && index <= count)
			selectedIndex = index;
		pendingNode = null;
		validEnd = count;
	}

	/**
	 * Entries from index on must be rebuilt (validEnd); invalidateAll marks every entry so.
	 */
	public void setValidSize(int index) {
		validEnd = index;
	}

	public void invalidateAll() {
		validEnd = 0;
	}

	public void setHeightAt(int index, float height) {
		heights[index] = height;
	}

	public void setPending(TextRun node) {
		pendingNode = node;
	}

	public float getWidth(int index) {
		return widths[index];
	}

	public void pushState() {
		indexStack.add(getCursor());
		nodeStack.add(getPending());
	}

	public void popState() {
		// setSelection clears pendingNode, so the saved pending run is restored after it.
		setSelection((int) indexStack.pop());
		setPending((TextRun) nodeStack.pop());
	}

	public void seekTo(long offset, DocumentModel docSource) {
		// An offset that isn't found gives -1, which setSelection ignores.
		int index = indexAt(offset, docSource);
		setSelection(index);
	}

	public boolean isEnd() {
		return pendingNode == null && selectedIndex >= count;
	}

	public void reset() {
		setSelection(0);
	}

	public float getHeight(int n) {
		return heights[n];
	}

	public float getRatio() {
		return ratio;
	}

	/**
	 * E.g. selectedIndex 2 with offset found at 5 gives limit 4: runs 2..4 are marked dirty and
	 * selectedIndex ends at 5. An offset at or past the last run's getOffsetOf marks through the
	 * last run. An empty list gives getNode null here.
	 */
	public void advanceTo(long offset, DocumentModel doc) {
		int n = size();
		int limit;
		TextRun l = getNode(n - 1);
		long off = offset;
		if (off >= l.getOffsetOf(doc)) {
			limit = n - 1;
		} else {
			int i = indexAt(off, doc);
			limit = i - 1;
		}

		while (selectedIndex <= limit) {
			getNode(selectedIndex).setDirty(true);
			selectedIndex++;
		}
	}

	/**
	 * Marks count entries from start dirty, so they are laid out again.
	 */
	public void markRange(int start, int count) {
		// start is clamped to 0 and the end to the list size; e.g. start -2 with count 5 marks
		// runs 0..2.
		int end = Math.min(start + count, this.count);
		for (int i = Math.max(start, 0); i < end; i++) {
			nodes[i].setDirty(true);
		}
	}

	/**
	 * Ends a build of the list by add: every entry is valid and the spare slots are trimmed.
	 */
	public void finish() {
		trim();
		validEnd = count;
	}

	@Override
	public int indexOfPos(long downPos, DocumentModel doc) {
		return indexAt(downPos, doc);
	}

	public int getCursor() {
		return selectedIndex;
	}

	public TextRun getPending() {
		return pendingNode;
	}

	public float getSpacing() {
		return height;
	}

	protected void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	protected int getStartIndex() {
		return startIndex;
	}

	protected void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}

	protected int getEndIndex() {
		return endIndex;
	}
}
