/*
 * Holds a pasteable grouping of layout results: a growable array of segments, each carrying up to
 * four WPClipItemInfo items, an optional ClipItem binding and its own growable array of child
 * segments. Both levels use the same scheme, a pre-sized array plus a fill count, where addSegment
 * and addChild write into the next free slot and grow the array by one slot once it is full.
 * propagateMark and bindClipBinder walk the filled segments and hand a colour-scheme mark or a
 * SheetContext down to every item a segment holds; of the two, only bindClipBinder also descends
 * into children. The whole graph, with index lists, name and flags, is Serializable.
 */
package emo.pg.clipboard;

import emo.clipboard.ClipItem;
import emo.sheet.AuxSheet;
import emo.sheet.SheetContext;
import emo.wp.model.ComposeElement;
import emo.wp.model.WPClipItemInfo;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * 排版结果的粘贴分组结构
 *
 */
public final class LayoutGroup implements Serializable
{
	private int level;
	private Vector<Integer> indexList;
	private Hashtable<Integer, Integer> indexMap;
	private Segment[] segments, extraSegments;
	private String name;
	private boolean visible;
	private int scale;
	private int selected = -1;
	
	/**
	 * Number of filled slots at the front of segments; it can be lower than segments.length after
	 * the sized constructor or reserveSegments.
	 */
	private int segmentCount = 0;
	private int mark = -1;
	/** Sheet index of the slide that was current when the group was copied; -1 when none. */
	private int indexCopy = -1;
	public LayoutGroup()
	{
	}
	/**
	 * Pre-sizes segments but leaves segmentCount at 0, so the first addSegment calls fill slots 0,
	 * 1, ... before any growth; a length of 0 or less leaves segments null.
	 */
	public LayoutGroup( int length )
	{
		if ( length > 0 )
		{
			segments = new Segment[length];
		}
	}
	public int getMark()
	{
		return mark;
	}
	
	/**
	 * Records the sheet index of the slide the copy was made on (ClipboardHelper passes
	 * Table.getSheetIndexCopy of the current page).
	 */
	public void setIndexCopy( int indexCopy )
	{
		this.indexCopy = indexCopy;
	}
	
	public int getIndexCopy()
	{
		return indexCopy;
	}
	
	public void setScale( int scale )
	{
		this.scale = scale;
	}
	
	/**
	 * Applies the mark and colour scheme to the first segmentCount segments, then to every entry
	 * of extraSegments, and records mark last so getMark returns it afterwards. Children are not
	 * reached, since Segment.setColorScheme touches only its own items and binding.
	 */
	public void propagateMark( int mark, int colorscheme )
	{
		if ( segments != null )
		{
			for ( int s = 0; s < segmentCount; s++ )
			{
				segments[s].setColorScheme( mark, colorscheme );
			}
		}
		if ( extraSegments != null )
		{
			for ( int s = 0; s < extraSegments.length; s++ )
			{
				extraSegments[s].setColorScheme( mark, colorscheme );
			}
		}
		this.mark = mark;
	}
	
	public void bindClipBinder( SheetContext ctx )
	{
		// Unallocated or empty segments means nothing to bind; the loop is bounded by
		// segmentCount, so reserved but unfilled slots are skipped.
		if ( segments == null || segments.length == 0 )
		{
			return;
		}
		for ( int i = 0; i < segmentCount; i++ )
		{
			segments[i].bindClipBinder( ctx );
		}
	}
	
	/**
	 * Null is ignored. With spare reserved capacity the segment takes the next slot; otherwise the
	 * array is copied into one a slot longer. Example: after reserveSegments(2) and three adds,
	 * segments has length 3 and segmentCount is 3.
	 */
	public void addSegment( Segment segment )
	{
		if ( segment == null )
		{
			return;
		}
		if ( segments == null )
		{
			segments = new Segment[1];
			segments[0] = segment;
			segmentCount = 1;
		} else if ( segmentCount < segments.length )
		{
			segments[segmentCount] = segment;
			segmentCount++;
		} else
		{
			Segment[] _Segments = new Segment[segments.length+1];
			System.arraycopy( segments, 0, _Segments, 0, segments.length );
			_Segments[_Segments.length-1] = segment;
			segments = _Segments;
			segmentCount = segments.length;
		}
	}
	public void setName( String name )
	{
		this.name = name;
	}
	public void setIndexes( Vector<Integer> indexList, Hashtable<Integer, Integer> indexMap  )
	{
		this.indexList = indexList;
		this.indexMap = indexMap;
	}
	public void setVisible( boolean visible )
	{
		this.visible = visible;
	}
	/**
	 * Reports the array length, not segmentCount: after reserveSegments(5) and two adds it returns
	 * 5 while getSegmentCount returns 2.
	 */
	public int size()
	{
		return segments == null ? 0 : segments.length;
	}
	/** Whether any segment has been added. */
	public boolean hasSegments()
	{
		return segmentCount > 0;
	}
	/**
	 * No range check here: an index at or beyond segmentCount but below size() returns null, and
	 * one at or beyond size() throws ArrayIndexOutOfBoundsException.
	 */
	public Segment getSegment( int index )
	{
		return segments[index];
	}
	public int getLevel()
	{
		return level;
	}

	/**
	 * Replaces any existing segments with an empty array of the given length and resets the count,
	 * so earlier segments are dropped; non-positive lengths change nothing.
	 */
	public void reserveSegments( int length )
	{
		if ( length > 0 )
		{
			segments = new Segment[length];
			segmentCount = 0;
		}
	}

	public void setLevel( int level )
	{
		this.level = level;
	}

	/**
	 * True for slides copied from a text range of the outline (ClipboardHelper.copyTextRange sets
	 * it); PasteHelper then pastes them as outline text where the target takes text.
	 */
	public boolean isVisible()
	{
		return visible;
	}

	public Vector<Integer> getIndexList()
	{
		return indexList;
	}

	public Hashtable<Integer, Integer> getIndexMap()
	{
		return indexMap;
	}

	/**
	 * Inner (non-static) class, so each Segment keeps a reference to its enclosing LayoutGroup,
	 * which is serialized along with it.
	 */
	public class Segment implements Serializable
	{
		private WPClipItemInfo mainItem, altItem, endItem, extraItem;
		private String label;
		private boolean selectedFlag;
		/**
		 * row and col locate the segment's element in a sheet for resolveElement; they have
		 * package access, no setter here, and default to 0.
		 */
		int row, col;
		private Segment parent;
		private Segment[] children;
		private ClipItem binding;
		//段落缩进
		private int indent = 0;
		private int mark = -1;
		private int childCount = 0;
		private int order = -1;
		private int[] attrs;
		
		public Segment()
		{
		}
		public void setMark( int mark )
		{
			this.mark = mark;
		}
		
		/**
		 * Reads the cell at row, col and casts it to ComposeElement; an empty cell yields null,
		 * and a cell holding another type throws ClassCastException.
		 */
		public ComposeElement resolveElement( AuxSheet sheet )
		{
			Object obj = sheet.getCellObject( row, col );
			if ( obj == null )
			{
				return null;
			}
			return ( ComposeElement )obj;
		}

		/**
		 * Pushes the mark and colour scheme to each non-null item, and to the binding's data only
		 * when that data is a WPClipItemInfo.
		 */
		public void setColorScheme( int mark, int colorscheme )
		{
			if ( mainItem != null )
			{
				mainItem.setColorSchemecol( mark, colorscheme );
			}
			if ( altItem != null )
			{
				altItem.setColorSchemecol( mark, colorscheme );
			}
			if ( endItem != null )
			{
				endItem.setColorSchemecol( mark, colorscheme );
			}
			if ( extraItem != null )
			{
				extraItem.setColorSchemecol( mark, colorscheme );
			}
			if ( binding != null )
			{
				Object obj = binding.getData();
				if ( obj instanceof WPClipItemInfo )
				{
					( ( WPClipItemInfo )obj).setColorSchemecol( mark, colorscheme );
				}
			}
		}
		
		/**
		 * Binds the context to each non-null item and then recursively to the first childCount
		 * children; the ClipItem binding is not touched.
		 */
		public void bindClipBinder( SheetContext ctx )
		{
			if ( mainItem != null )
			{
				mainItem.setClipBinder( ctx );
			}
			if ( altItem != null )
			{
				altItem.setClipBinder( ctx );
			}
			if ( endItem != null )
			{
				endItem.setClipBinder( ctx );
			}
			if ( extraItem != null )
			{
				extraItem.setClipBinder( ctx );
			}
			if ( children != null )
			{
				for ( int i = 0; i < childCount; i++ )
				{
					children[i].bindClipBinder( ctx );
				}
			}
		}
		public void setBinding( ClipItem binding )
		{
			this.binding = binding;
		}
		
		/**
		 * Same growth scheme as addSegment, bounded by reserveChildren; it does not set the
		 * child's parent, so setParent must be called separately.
		 */
		public void addChild( Segment segment )
		{
			if ( segment == null )
			{
				return;
			}
			if ( children == null )
			{
				children = new Segment[1];
				children[0] = segment;
				childCount = 1;
			} else if ( childCount < children.length )
			{
				children[childCount] = segment;
				childCount++;
			} else
			{
				Segment[] _Segments = new Segment[children.length+1];
				System.arraycopy( children, 0, _Segments, 0, children.length );
				_Segments[_Segments.length-1] = segment;
				children = _Segments;
				childCount = children.length;
			}
		}
		public void setMainItem( WPClipItemInfo mainItem )
		{
			this.mainItem = mainItem;
		}
		public void setLabel(String label)
		{
			this.label = label;
		}
		public void setSelected(boolean selected)
		{
			this.selectedFlag = selected;
		}
		public void setAttrs( int[] attrs )
		{
			this.attrs = attrs;
		}
		public boolean isSelected()
		{
			return selectedFlag;
		}
		/**
		 * Bounds are checked against the array length, not childCount, so a reserved but unfilled
		 * slot also returns null.
		 */
		public Segment getChild( int index )
		{
			if ( index < 0 || index >= children.length )
			{
				return null;
			}
			return children[index];
		}
		public void setParent(Segment parent)
		{
			this.parent = parent;
		}
		public void setEndItem( WPClipItemInfo endItem )
		{
			this.endItem = endItem;
		}
		public Segment[] getChildren()
		{
			return children;
		}
		public WPClipItemInfo getMainItem()
		{
			return mainItem;
		}
		
		/**
		 * Discards any existing children and resets childCount; non-positive lengths leave
		 * children unchanged.
		 */
		public void reserveChildren( int length )
		{
			if ( length > 0 )
			{
				children = new Segment[length];
				childCount = 0;
			}
		}
		
		public void setExtraItem( WPClipItemInfo item )
		{
			extraItem = item;
		}
		
		public void setIndent( int indent )
		{
			this.indent = indent;
		}
		
		public void setAltItem( WPClipItemInfo item )
		{
			altItem = item;
		}
		public int[] getAttrs()
		{
			return attrs;
		}
		public WPClipItemInfo getEndItem()
		{
			return endItem;
		}
		public void setOrder( int order )
		{
			this.order = order;
		}
		
		public WPClipItemInfo getExtraItem()
		{
			return extraItem;
		}
		public WPClipItemInfo getAltItem()
		{
			return altItem;
		}
		
		public ClipItem getBinding()
		{
			return binding;
		}
		
		public String getLabel()
		{
			return label;
		}
		public Segment getParent()
		{
			return parent;
		}
		public int getOrder()
		{
			return order;
		}
	}

	public int getSegmentCount() {
		return segmentCount;
	}
}
