/*
 * Holds one formatted stretch of text with parallel per-run arrays: each row has a start,
 * attributes, extra width, style id and flag, and each column a style with its own start offset.
 * Instances come from the static pool through obtain, are filled by init before any query, and
 * return through recycle. When any run has extra width, view positions are mapped to text
 * positions by mapOffset before chars, style ids, flags or attributes are read. Many lookups write
 * the shared cursor field, so calls on one instance must not overlap.
 */
package emo.text.style2;

import emo.text.font.FontFallback;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 布局信息
 *
 * 文字对象：text，
 * 文本段信息：attrs，styles，starts，widths
 *
 */
public class TextLayout {
	
	private static List<TextLayout> pool = new ArrayList<TextLayout>(11);

	/**
	 * Releases first so pooled objects hold no text or arrays; recycle each instance once, or the
	 * pool holds it twice and two obtain calls return the same object.
	 */
	public static synchronized void recycle(TextLayout tl)
	{
		tl.release();
		pool.add(tl);
	}
	
	public static synchronized TextLayout obtain()
	{
		// Reuses the most recently recycled instance or builds a new one; either way it is empty
		// until init is called.
		TextLayout tl = (pool != null)? pool.size() > 0? pool.remove(pool.size()-1):
			new TextLayout(): new TextLayout();
		return tl;
	}
	
	private TextLayout()
	{
	}
	
	CharSegment text;
	TextAttributes[] runAttrs;
	TextAttributes[] runStyles;
	/**
	 * 映射到物理文档的偏移
	 */
	int[] runStarts;
	int[] colStarts;
	/**
	 * 每一列的首个文本段索引
	 */
	private int[] colFirstRow;
	private int   rowCount;
	private int   colCount;
	/**
	 * 各文本段的额外宽度
	 */
	private int[] runWidths;
	private int[] runStyleIds;
	private boolean[] runFlags;
	
	/**
	 * init sets this when any width is positive, but setHasSpacing can override it, so it can
	 * differ from hasExtraSpacing, which rereads runWidths.
	 */
	private boolean hasSpacing;
	
	private boolean uniformStyle;
	/**
	 * 所有文本段的标志一致
	 */
	private boolean uniformFlag;
	/**
	 * Scratch row index left behind by the last lookup.
	 */
	private int cursor;

	/**
	 * 根据视图下的偏移返回MOFML下的偏移
	 */
	public int mapOffset(int pos, boolean afterRagged) 
	{
		// Finds the row holding pos, then while that row has extra width either jumps to the next
		// row's start (afterRagged) or subtracts the width and steps back a row. With runStarts
		// {0,5,9}, widths {0,2,0} and 12 chars, pos 6 lands in row 1: afterRagged gives 9,
		// otherwise 6-2=4; rows without width leave pos unchanged.
		if (hasSpacing) {
			for (cursor=0; cursor < runStarts.length - 1; cursor++) {
				if (pos < runStarts[cursor + 1])
					break;
			}
			while (cursor >= 0 && cursor < runWidths.length && runWidths[cursor] > 0) {
				// we have some extra spacing at this point
				if (afterRagged) {
					pos = (cursor + 1 == rowCount)? text.length: runStarts[cursor + 1];
					++cursor;
				} else 
					pos = pos - runWidths[cursor--];
			}
		}

		return pos;
	}

	/**
	 * 提取文字
	 */
	public CharSegment extractText(DocumentModel model, long start, long pos, long length) {
		// Ranges past the cached text are read from the model; otherwise the cached array is
		// wrapped in a pooled CharSegment, with pos and length narrowed to int.
		return pos + length > text.length
			? model.getText(start, length)
			: CharSegment.obtain().setSegment(text.getArray(), start, (int)pos, (int)length);
	}

	/**
	 * 初始化布局数据
	 */
	public TextLayout init(
			CharSegment mofml,
			TextAttributes[] attrs, 
			TextAttributes[] styles,
			int[] starts, 
			int[] widths,
			int[] attrsStarts,
			int[] styleIds, 
			boolean[] flags)
	{
		// Arrays are kept by reference, so normalizeOffsets later edits the caller's start arrays.
		text = mofml;
		rowCount = attrs.length;
		colCount = styles.length;
		runAttrs = attrs;
		runStyles = styles;
		runStarts = starts;
		runWidths = widths;
		colStarts = attrsStarts;
		colFirstRow = new int[colCount];
		runStyleIds = styleIds;
		runFlags = flags;

		// Gives each column the first row starting at or after it, at most one column per row:
		// starts {0,5,9} and column starts {0,7} give colFirstRow {0,2}; columns never reached
		// keep 0.
		int b = 0;
		for (int i=0; i<rowCount; i++)
		{
			if (starts[i] >= attrsStarts[b])
			{
				colFirstRow[b++] = i;
				if (b >= colCount)
				{
					break;
				}
			}
		}

		// if any of the runs have extra spacing, we need to keep it
		hasSpacing = false;
		for (int i=0; i<rowCount; i++) 
		{
			if (widths[i] > 0) {
				hasSpacing = true;
				break;
			}
		}

		// check whether all the runs have the same style
		int style = styleIds[0];
		// styleIds and flags are read at index 0 unconditionally, so each needs at least one
		// entry.
		uniformStyle = true;
		for (int i=1; i<styleIds.length; i++) {
			if (styleIds[i] != style) {
				uniformStyle = false;
				break;
			}
		}

		uniformFlag = true;
		boolean flag = runFlags[0];
		for (int i=1; i<runFlags.length; i++) {
			if (runFlags[i] != flag) {
				uniformFlag = false;
				break;
			}
		}

		return this;
	}

	public void setHasSpacing(boolean hasSpacing) 
	{
		this.hasSpacing = hasSpacing;
	}

	public boolean hasSpacing() 
	{
		return hasSpacing;
	}

	public boolean hasSpacingAt(int pos) 
	{
		for (cursor = 0; cursor < runStarts.length - 1; cursor++) {
			if (pos < runStarts[cursor + 1])
				break;
		}
		return runWidths[cursor] > 0;
	}

	/**
	 * Here warp is a signed distance that must stay before the run's end going forward, or at or
	 * after its start going back: with starts {0,5,9} and pos 3, warp 1 gives true, 2 gives false
	 * since 5 is not below 5, and -4 gives false.
	 */
	public boolean fitsWithin(int pos, int warp)
	{
		for (cursor=0; cursor < runStarts.length - 1; cursor++) {
			if (pos < runStarts[cursor + 1])
				break;
		}
		if (warp > 0) {
			return pos + warp < ((cursor + 1 == rowCount)? text.length: runStarts[cursor + 1]);
		} else {
			return pos + warp >= runStarts[cursor];
		}
    }
    
	public TextAttributes[] getAttrsRange(int offset,int warp, TextAttributes[] newarrs)
	{
		// Any positive warp maps the view offset first; exactly 2 maps afterRagged.
		if (warp > 0)
		{
			offset = mapOffset(offset, warp == 2);
		}

		assert newarrs != null;
		for (int i = 0; i < rowCount; i++) 
		{
			// The test needs a following row, so the last row, and offsets before the first row,
			// are served by the fallback below.
			if (offset >= runStarts[i] && i + 1 < rowCount && offset < runStarts[i + 1]) 
			{
				newarrs[0] = runAttrs[i];
				for (int j = 0; j < colCount; j++) 
				{
					if ((offset >= colStarts[j] && j + 1 < colCount && offset < colStarts[j + 1])|| (j + 1 == colCount)) 
					{
						newarrs[1] = runStyles[j];
						break;
					}
				}
				return newarrs;
			}
		}
		if (rowCount > 0)
		{
			newarrs[0] = runAttrs[rowCount - 1];
			newarrs[1] = runStyles[colCount - 1];
		}
		else
		{
			newarrs[0] = null;
			newarrs[1] = null;
		}
		return newarrs;
	}
	  
	 public TextAttributes[] getAttrsAt(int row, TextAttributes[] newarrs) 
	 {
		assert row >= 0 && row < rowCount;
		newarrs[0] = runAttrs[row];
		for (int i = 0; i < colCount; i++) {
			// The column is chosen by row through colFirstRow; if none matches, newarrs[1] keeps
			// what the caller left there.
			if (row >= colFirstRow[i] && ((i + 1 < colCount && row < colFirstRow[i + 1]) || (i + 1 == colCount))) {
				newarrs[1] = runStyles[i];
				break;
			}
		}
		return newarrs;
	}

	public char getCharAt(final int n, final int warp)
	{
		char ch = 0;
		// Without spacing n indexes the text directly; with spacing the mapped position is checked
		// against the text length and offset by text.start, giving char 0 outside it.
		if (!this.hasSpacing) {
			ch = (char)text.charAt(n);
		} else {
			int pos = n;
			if (warp > 0) {
				pos = this.mapOffset(pos, warp == 2);
			}
			if(pos >= 0 && pos < text.length) {
				ch = (char)text.charAt(text.start + pos);
			}
		}
		return ch;
	}

	/**
	 * 获取第j个字符的样式id
	 */
    public int getStyleId(final int j) 
    {
		int res;
		// Mapping always uses afterRagged, so a position inside widened spacing takes the style id
		// of the run after it.
		if (uniformStyle) {
		    res = runStyleIds[0];
		} else {
		    final int pos = mapOffset(j, true);
		    for (cursor = 0; (cursor < runStarts.length - 1) && 
				     (pos >= runStarts[cursor+1]); cursor++)
			/* loop */;
		    res = runStyleIds[cursor];
		} 
		return res;
    }

    public boolean isFullySpaced()
    {
        // true only when every run has extra spacing
		boolean res = false;

		// An empty runWidths yields true.
		for (cursor = 0; cursor < runWidths.length; cursor++) {
		    if (runWidths[cursor] == 0) {
				return res;
		    }
		}
		res = true;

		return res;
	}

    public boolean  hasExtraSpacing()
	{
		boolean res = false;

		for (cursor = 0; cursor < runWidths.length; cursor++) {
		    if (runWidths[cursor] > 0) {
				res = true;
				break;
		    }
		}
		return res;
	}
   

	/**
	 * 获取第n个字符的标志
	 */
	public boolean  getFlag(final int n)
	{
		boolean res;

		if (uniformFlag) {
			res = runFlags[0];
		} else {
			final int pos = mapOffset(n, true);
			for (cursor = 0; (cursor < runStarts.length - 1) && 
				     (pos >= runStarts[cursor+1]); cursor++)
				/* loop */;
			res = runFlags[cursor];
		} 
		return res;
    }

	/**
	 * 获取pos处的TextAttributes对象
	 * @param pos 视图下的偏移量
	 */
	public TextAttributes getAttributesAt(final int pos, final int warp) 
	{
		TextAttributes ret = null;
		int p = pos;
        if (warp > 0)
		{
			p = mapOffset(p, warp == 2);
		}
		
		// Same row test as getAttrsRange; with no rows the fallback makes a new empty
		// AttributeArraySet on every call.
		for (int i = 0; i < rowCount; i++) 
		{
			if ((p >= runStarts[i]) && (i + 1 < rowCount) && (p < runStarts[i + 1])) 
			{
				ret = runAttrs[i];
				return ret;
			}
		}

		// fall back to the last run's attributes
		ret = (rowCount > 0)? runAttrs[rowCount - 1]: new AttributeArraySet();

		return ret;
	}

	/**
	 * 获取排版文字
	 */
	public CharSegment getText() {
	    return text;
	}

	/**
	 * 获取尾部文本对象
	 */
    public CharSegment getTrailingText(final int pos)
    {
		CharSegment seg;
		if (!hasSpacing)
		{
			seg = null;
		}
		else
		{
			int textlength = 0;
			for (cursor = 0; (cursor < runStarts.length - 1) 
					   && (pos >= runStarts[cursor+1]); cursor++)
					/* loop */;

			for (int i=cursor; i < rowCount; i++)
				textlength += runWidths[i];

			if (textlength == 0) 
			{
				seg = null;
			} else {
				
				// The buffer is sized to the whole text and receives the text up to the end of
				// pos's run, then each later run without extra width, skipping widened runs. With
				// starts {0,5,9}, widths {0,2,0} and 12 chars, it keeps chars 0-4 and 9-11 and
				// leaves the last four slots as char 0, which the segment still spans.
				char[][] chars = new char[1][text.length];
				text.getChars(0, ((cursor + 1 == rowCount)? text.length : runStarts[cursor+1]), chars[0], 0 );

		        int teststart = (cursor + 1 == rowCount)? text.length: runStarts[cursor+1];
				int start = teststart;
				int limit = teststart;
				int newstart = start;

				for (int i = cursor+1; i < rowCount; i++) 
				{
				    if (runWidths[i] > 0) 
					{
						if (limit > start) 
						{
						    text.getChars(start, limit, chars[0], newstart);
						    newstart += limit - start;
						}

						start = (i + 1 == rowCount)? text.length: runStarts[i + 1];
				    }
				    else
				    {
						limit = (i + 1 == rowCount)? text.length: runStarts[i+1];
				    }
				}

				if (limit > start) 
				{
				    text.getChars(start, limit, chars[0], newstart);
				}

				seg = CharSegment.obtain().setSegments(chars, pos, 0, chars[0].length);
		    }

		} 

		return seg;
    }

	/**
	 * 获取文本段落索引
	 */
	public int findRow(int pos) {
		if (pos < runStarts[0]) {
		    return 0;
		}
		for (int i = 0; i < rowCount; i++) {
		    if ((pos >= runStarts[i]) && ((i + 1 < rowCount) && (pos < runStarts[i + 1]))) {
				return i;
		    }
		} 
		return rowCount - 1;
    }

	/**
	 * 获取段落开始偏移量
	 */
	public int getRowStart(int r) 
	{
		assert r >= 0 && r < rowCount;
    		return runStarts[r];
	}

	/**
	 * 释放资源
	 */
	public void release()
	{
		// Returns the text to the CharSegment pool and drops the arrays; hasSpacing and the
		// uniform flags stay stale until init recomputes them.
		CharSegment.recycle(text);
		text = null;
		rowCount = 0;
		colCount = 0;
		runAttrs = null;
		runStyles = null;
		runStarts = null;
		colStarts = null;
		colFirstRow = null;
		runStyleIds = null;
		runWidths = null;
		runFlags = null;
	}
   
    public int getRowEnd(int r) {
		assert r >= 0 && r < rowCount;
		return r + 1 < rowCount ? runStarts[r + 1] : text.length;
    }

    /**
     * 规范化偏移量
     */
    public void normalizeOffsets() 
    {
		CharSegment mofml = text;
		char[] chars = mofml.toCharArray();
		FontFallback.reorderChars(chars, 0, chars.length, 0);
		char[][] mofmledArr = new char[][]{chars};
		text = CharSegment.obtain().setSegments(mofmledArr, mofml.start, 0, chars.length);
		CharSegment.recycle(mofml);
		// Shifts both start arrays to begin at 0, so runStarts {100,105,109} become {0,5,9}; each
		// array must be non-empty.
		int basestart = runStarts[0];
		for (int i=0; i<rowCount; i++) {
		    runStarts[i] -= basestart;
		}
		basestart = colStarts[0];
		for (int i=0; i<colCount; i++) {
		    colStarts[i] -= basestart;
		}
	}

}
