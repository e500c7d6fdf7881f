package emo.fc.oox.table;

import android.util.Log;
import emo.common.config.defaults.DefaultConsts;
import emo.layout.FontFitter;
import emo.layout.StyleDispatcher;
import emo.draw.shape.ShapeObject;
import app.fc.DocumentReader;
import emo.fc.attr.AttributeSet2;
import emo.fc.attr.IntList;
import emo.fc.attr.NumberParser;
import emo.fc.attr.PositionConverter;
import emo.fc.attr.SheetFormatUtils;
import emo.fc.ole.ConvertState;
import emo.fc.b.ppt.BuildProgress;
import emo.log.ErrorLog;
import emo.fc.layout.CellStyle;
import emo.fc.layout.DocStructureUtil;
import emo.fc.layout.FieldCodes;
import app.strings.OoxReader;
import app.strings.PartReader;
import emo.fc.oox.drawing.DiagramImporter;
import emo.fc.oox.drawing.DrawingParser;
import emo.fc.vml.FieldInfo;
import emo.fc.vml.ParseUtil;
import emo.fc.vml.RuleTable;
import emo.resource.text.link.LinkStrings;
import emo.sheet.AuxSheet;
import emo.sheet.SheetContext;
import emo.ss.model.Sheet;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.format.LibSet;
import emo.table.layout.SheetTable;
import emo.text.font.FontFallback;
import emo.text.font.FontFamily;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.url.HyperLink;
import emo.wp.funcs.bookmark.Bookmark;
import emo.wp.funcs.field2.FieldNode;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.ComposeElement;
import emo.wp.model.MUtilities;
import emo.wp.model.WPDocument;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.dom4j.Element;

public class BodyImporter implements DocStructureUtil.ChangeRequest,BuildProgress,DocumentReader 
{	
	private boolean abortRequested;
	private ParseThread parseThread;
	private SheetContext binder;
	private int sectionIndex;
	private DCellAttr cellAttr;
	private FieldInfo fieldState;
	private boolean sawField86;
	private LibSet libSet;
	private Sheet sheet;
	private AuxSheet currentAuxSheet;
	protected AuxSheet mainSheet;
	private HyperLink currentHyperlink;
	private int hyperlinkIndex;
	private boolean bookmarksShifted;
	private DrawingParser drawingReader;
	private boolean bookmarkTableMode;
	protected AuxSheet cellSink;
	protected WPDocument document;
	protected AttrStyleManager styleManager;
	protected PartReader partReader;
	protected long offset;
	protected int blockType;
	protected AttributeSet2 borderList;
	protected PositionConverter docBuilder;
	protected WordmlStyleParser attrParser;
	protected NoteImporter bookmarkSink;
	protected int defaultFontId = 111;
	protected int defaultSectionFlags = 111;
	protected ConvertState blockBuilder = new ConvertState();
	protected AttributeArraySet charAttr = new AttributeArraySet(DefaultConsts.DEFAULT_ATTRS);
	private Hashtable<String, FontFamily> fontMap = new Hashtable<>();
	private ArrayList<int[]> rangeList = new ArrayList<>();
	protected long baseFlagsHigh = 5764607523034234880L;
	private Vector<FieldNode> abstractNumbers = new Vector<>();
	private Vector<String> bookmarkIds = new Vector<>();
	private Vector<String> bookmarkNames = new Vector<>();
	private Hashtable<String, Long> bookmarkStarts = new Hashtable<>();
	private Hashtable<String, Long> bookmarkEnds = new Hashtable<>();
	private Vector<String> columnRangeIds = new Vector<>();
	private Vector<int[]> columnRanges = new Vector<>();
	private Vector<HyperLink> hyperlinks = new Vector<>();
	private IntList hyperlinkPositions = new IntList();
	
	SheetTable cellStyle = null;
	
	protected int footerIndex = 111;
	private DocStructureUtil.RowChangeSet bookmarkManager = new DocStructureUtil.RowChangeSet();

	public OoxReader owner;
	private String documentName;

	/**
	 * Type 1 needs a non-null label. The frame keeps the label as given, but the address is
	 * rewritten: "_Top" (any case) becomes LinkStrings.TOP_TARGET, and another leading "_" is
	 * stripped, so "_blank" becomes "blank".
	 */
	private void addHyperlink(int hyperlinkType, String ariaLabel,String uri) 
	{
		currentHyperlink = new HyperLink();
		currentHyperlink.setSheet(mainSheet);
		currentHyperlink.setSheetId(
				mainSheet.getID());
		
		if (hyperlinkType == 1) 
		{
			if (ariaLabel.equalsIgnoreCase("_Top")) 
			{
				currentHyperlink.setWindowMode(0);
				currentHyperlink.setTargetMode(0);
				
				currentHyperlink.setTargetFrame(ariaLabel);
				ariaLabel = LinkStrings.TOP_TARGET;
			} 
			else if (ariaLabel.startsWith("_")) 
			{
				currentHyperlink.setWindowMode(1);
				currentHyperlink.setTargetMode(1);
				
				currentHyperlink.setTargetFrame(ariaLabel);
				ariaLabel = ariaLabel.substring(1);
			} 
			else 
			{
				currentHyperlink.setWindowMode(2);
				currentHyperlink.setTargetMode(2);
				
				currentHyperlink.setTargetFrame(ariaLabel);
			}
			currentHyperlink.setTargetFlag(1);
		}
		currentHyperlink.setAddress(hyperlinkType, ariaLabel);

		if (uri != null && uri.length()>0)
			currentHyperlink.setSubAddress(uri);
		// Every type other than 1 is marked external.
		if (hyperlinkType != 1) 
		{
			currentHyperlink.setExternal(true);
		}
		
		currentHyperlink.setEnabled(true);
		// The link is stored at the current column count of area 30, which appends it. hyperlinks
		// and hyperlinkPositions grow together and stay index-aligned.
		hyperlinkIndex = cellSink.getColumnCount(30);
		cellSink.setCellObjectForFC(30,
				this.hyperlinkIndex, this.currentHyperlink);
		hyperlinks.add(this.currentHyperlink);
		hyperlinkPositions.add(hyperlinkIndex);
		
	}

	/**
	 * Mode 0 records a start and any other mode records an end, both at the current offset. A
	 * start needs both id and name, or nothing is stored.
	 */
	private void readBookmark(int mode, Element el)
	{
		if(mode==0)
		{
			String bookmarkID = el.attributeValue("id");
			String bookmarkname = el.attributeValue("name");
			if(ParseUtil.isNotEmpty(bookmarkID) && ParseUtil.isNotEmpty(bookmarkname))
			{
				// A repeated id adds another entry to bookmarkIds while its start is overwritten
				// with the newer offset.
				bookmarkIds.add(bookmarkID);
				bookmarkNames.add(bookmarkname);
				bookmarkStarts.put(bookmarkID, offset);
				String colFirst = el.attributeValue("colFirst");
				String colLast = el.attributeValue("colLast");
				// A column range is kept only when both colFirst and colLast are present.
				if(ParseUtil.isNotEmpty(colFirst) && ParseUtil.isNotEmpty(colLast))
				{
					int startColumn = NumberParser.parseInt(colFirst,0);
					int endColumn = NumberParser.parseInt(colLast,0);
					columnRangeIds.add(bookmarkID);
					columnRanges.add(new int[]{startColumn,endColumn});
				}
			}
		}
		else 
		{
			String bookmarkID = el.attributeValue("id");
			if(ParseUtil.isNotEmpty(bookmarkID))
			{
				// An end is stored even when no start with that id was recorded.
				bookmarkEnds.put(bookmarkID, offset);
			}
		}
	}

	private void buildDocument(int mode, boolean bookmarkTableMode) 
	{
		this.bookmarkTableMode = bookmarkTableMode;

		if (!this.abortRequested)
		{
			this.setPartMode(0);
			// One parse thread is created lazily and reused by later calls, so limit and done must
			// be reset before each pass.
			if (this.parseThread == null) {
				this.parseThread = new ParseThread();
				Log.e("processBUild","processBUild");
				this.parseThread.start();
			}
			this.parseThread.limit= mode;
			this.parseThread.done=false;

			// wait for the parser thread to finish this pass
			while (!this.parseThread.done && this.parseThread.isAlive()) 
			{
				try 
				{
					Thread.sleep(100L);
				} catch (InterruptedException e1) 
				{
					
				}
			}
				
			// On abort the open header/footer, section and field are closed instead of appending
			// the closing section element.
			if (this.abortRequested)
			{
				this.finishHeaderFooter();
				this.attrParser.inSection = false;
				this.endFieldChar();
			}
			else 
			{
				this.applyElement(
						MUtilities.createSectionElement(this.document,
								this.attrParser.defaultSection, defaultSectionFlags,
								defaultFontId), this.sectionIndex, this.mainSheet);
				// When area 102 has no entry at index 0, indexes 0 to 2 of areas 102 and 103 are
				// filled, each group under its own part mode.
				if ((ComposeElement) this.mainSheet.getCellObjectForFC(102, 0) == null) 
				{
					this.setPartMode(2);
					this.applyBookmarkFlag(true, 102, 0);
					this.applyBookmarkFlag(true, 102, 1);
					this.applyBookmarkFlag(true, 102, 2);
					this.setPartMode(7);
					this.applyBookmarkFlag(false, 103, 0);
					this.applyBookmarkFlag(false, 103, 1);
					this.applyBookmarkFlag(false, 103, 2);
				}
			}
				
			finishParsing();
			bookmarkSink.insertNotes();
			bookmarkSink.insertPendingShapes();
			if (attrParser.trackFonts) 
			{
				int numDefAttr = attrParser.fontNames.size();
				if (numDefAttr > 0) {
					// The array follows the order of attrParser.fontNames, and a name missing from
					// fontMap leaves a null entry.
					FontFamily[] fonts = new FontFamily[numDefAttr];
					for (int i = 0; i < numDefAttr; i++)
						fonts[i] = fontMap.get(attrParser.fontNames
								.get(i));
					FontFallback.setFontEntries(binder, fonts);
				}
			}

			// The rules are applied before reset, so reversing these two calls would apply
			// nothing.
			RuleTable.getInstance().applyRules(25);
			RuleTable.reset();
			linkPendingShapes();
			
			Vector<Bookmark> deferredBookmarks = collectBookmarks();
			// Positions held by docBuilder are dropped when bookmark offsets were remapped, before
			// it is attached to cellSink.
			if (bookmarksShifted)
				docBuilder.clear();
			docBuilder.attach(cellSink);
			SheetFormatUtils.sortPageLinks(abstractNumbers,document);
			if(deferredBookmarks != null && deferredBookmarks.size() > 0)addBookmarks(deferredBookmarks);
			// Style 0 is always listed among the used styles before the list is stored.
			if (!attrParser.usedStyles.contains(0))attrParser.usedStyles
					.add(0);
			
			cellSink.setCellObjectForFC(50, 1, attrParser.usedStyles.toArray());
			if(attrParser.numIdUsed != null)
			{
				if (!bookmarkTableMode)
				{
					SheetFormatUtils.clearExtraCells(cellSink, document, attrParser.numIdUsed.length);
					SheetFormatUtils.refreshDocLayout(document, -1L);
				}
				else if (abortRequested) 
				{
					SheetFormatUtils.clearUnmarkedCellFormats(cellSink, document,
						attrParser.numIdUsed);
			
				}
			}
			bookmarkSink.finishDeferredShapes();
			
			if(drawingReader!=null)
			{
				List<ShapeObject> shapes = drawingReader.getShapes();
				if(shapes != null)
				{
					int size = shapes.size();
					// Each shape goes through the same fixed sequence: parent ids, text effects,
					// text lists, style, child layout, then font fitting.
					for (int i = 0; i < size; ++i)
					{
						ShapeObject sObj = shapes.get(i);
						DiagramImporter.assignParentIds(sObj);
						DiagramImporter.applyTextEffects(sObj);
						DiagramImporter.applyTextLists(sObj);
						StyleDispatcher.apply(sObj);
						DiagramImporter.applyChildLayout(sObj);
						FontFitter.fitChildren(sObj);
					}
				}
			}
		}
	}
	
	/**
	 * Remaps bookmark offsets that fall in the half-open range [spAlignEnd, oldChildId) so they
	 * keep their distance from the range start, now measured from chPlaceIdx. For example, with
	 * spAlignEnd=100, oldChildId=200 and chPlaceIdx=500, a start at 150 becomes 550, while 200 and
	 * 99 stay where they are. An unrecorded start or end stays -1 and is never moved.
	 */
	private void shiftPositions(long spAlignEnd, long oldChildId, long chPlaceIdx) 
	{
		try 
		{
			int bmCount = this.bookmarkIds.size();
			if (bmCount > 0) 
			{
				for (int i = 0; i < bmCount; i++) 
				{
					String bmId = this.bookmarkIds.elementAt(i);
					long startPlace = -1L;
					long endPlace = -1L;
					if (bmId != null) 
					{
						if (this.bookmarkStarts.get(bmId) != null)
						
							startPlace = ((Long) this.bookmarkStarts.get(bmId))
									.longValue();

						if (this.bookmarkEnds.get(bmId) != null)
							endPlace = ((Long) this.bookmarkEnds.get(bmId)).longValue();
					}
					if (startPlace >= spAlignEnd && startPlace < oldChildId)
						this.bookmarkStarts.put(bmId, startPlace
								- spAlignEnd + chPlaceIdx);
					if (endPlace >= spAlignEnd && endPlace < oldChildId)
						this.bookmarkEnds.put(bmId,
								endPlace - spAlignEnd + chPlaceIdx);
				}
			}
			// docBuilder is asked only until it reports a shift once; after that the flag stays
			// true, and buildDocument clears docBuilder before attaching it.
			if (!this.bookmarksShifted)
			{
				this.bookmarksShifted = this.docBuilder.shiftPositionsFlag(spAlignEnd,
						oldChildId, chPlaceIdx);
			}
			this.bookmarkSink.shiftRange(spAlignEnd, oldChildId,
					chPlaceIdx);
		} catch (Exception e) 
		{
			ErrorLog.print(e);
		}
	}

	/**
	 * The pending border is dropped, and each side is cleared only if it is currently set.
	 */
	private void clearParaBorders(ConvertState stateTracker) 
	{
		stateTracker.pendingBorder = null;
		if (styleManager.getParaAboveBorder(stateTracker.paraAttrs) != null)
		{
			styleManager.setParaAboveBorder(stateTracker.paraAttrs,
					null);

		}
		
		if (styleManager.getParaBelowBorder(stateTracker.paraAttrs) != null) 
		{
			styleManager.setParaBelowBorder(stateTracker.paraAttrs,
					null);

		}
		if (styleManager.getParaLeftBorder(stateTracker.paraAttrs) != null)
			styleManager.setParaLeftBorder(stateTracker.paraAttrs,
					null);
		if (styleManager.getParaRightBorder(stateTracker.paraAttrs) != null)
			styleManager.setParaRightBorder(stateTracker.paraAttrs,
					null);
		if (styleManager.getParaCentreBorder(stateTracker.paraAttrs) != null)
			styleManager.setParaCentreBorder(stateTracker.paraAttrs,
					null);
	
	}

	private void applyCellFlags(ArrayUtil arrayUtil, int cellIdx) 
	{
		sheet.setExtAttrIndex(cellIdx, -1, 16262,arrayUtil.wrapFlag? 1 : 0);
		sheet.setExtAttrIndex(cellIdx, -1, 16261,((arrayUtil.keepNext) ? 1 : 0));
	}

	private void applyCellStyle(ArrayUtil arrayUtil,
			AttributeArraySet paragraphAttributes) 
	{
		currentAuxSheet.setCellObjectForFC(203, 9,
				Integer.valueOf(arrayUtil.alignType));
		styleManager.setParaAlignType(paragraphAttributes,
				arrayUtil.alignType);

		currentAuxSheet.setCellObjectForFC(203, 10,
				Integer.valueOf(arrayUtil.indentLevel * 50));
		
		// The border fields are copied one by one into the shared cellAttr.
		this.cellAttr.hasTopB = arrayUtil.borderAttr.hasTopB;
		this.cellAttr.tbType = arrayUtil.borderAttr.tbType;
		this.cellAttr.tbWidth = arrayUtil.borderAttr.tbWidth;
		this.cellAttr.tbColor = arrayUtil.borderAttr.tbColor;

		this.cellAttr.hasLeftB = arrayUtil.borderAttr.hasLeftB;
		this.cellAttr.lbType = arrayUtil.borderAttr.lbType;
		this.cellAttr.lbWidth = arrayUtil.borderAttr.lbWidth;
		this.cellAttr.lbColor = arrayUtil.borderAttr.lbColor;

		this.cellAttr.hasBottomB = arrayUtil.borderAttr.hasBottomB;
		this.cellAttr.bbType = arrayUtil.borderAttr.bbType;
		this.cellAttr.bbWidth = arrayUtil.borderAttr.bbWidth;
		this.cellAttr.bbColor = arrayUtil.borderAttr.bbColor;

		this.cellAttr.hasRightB = arrayUtil.borderAttr.hasRightB;
		this.cellAttr.rbType = arrayUtil.borderAttr.rbType;
		this.cellAttr.rbWidth = arrayUtil.borderAttr.rbWidth;
		this.cellAttr.rbColor = arrayUtil.borderAttr.rbColor;	
		// The left-top and right-top borders go to area 203 instead, and a colour is written only
		// when one is set.
		if (arrayUtil.borderAttr.hasLTopB) 
		{
			this.currentAuxSheet.setCellObjectForFC(203, 18,Integer.valueOf(arrayUtil.borderAttr.ltbType));

			this.currentAuxSheet.setCellObjectForFC(203, 20,Float.valueOf(arrayUtil.borderAttr.ltbWidth));

			if (arrayUtil.borderAttr.ltbColor != null)
				this.currentAuxSheet.setCellObjectForFC(203, 19,Integer.valueOf(arrayUtil.borderAttr.ltbColor.getRGB()));
		}
		if (arrayUtil.borderAttr.hasRTopB) 
		{
			this.currentAuxSheet.setCellObjectForFC(203, 21,Integer.valueOf(arrayUtil.borderAttr.rtbType));
			this.currentAuxSheet.setCellObjectForFC(203, 23,Float.valueOf(arrayUtil.borderAttr.rtbWidth));
			if (arrayUtil.borderAttr.rtbColor != null)
				this.currentAuxSheet.setCellObjectForFC(203, 22,Integer.valueOf(arrayUtil.borderAttr.rtbColor.getRGB()));
		}
		this.cellAttr.fillIndex = arrayUtil.borderAttr.fillIndex;
		this.cellAttr.hasFillEffect = arrayUtil.borderAttr.hasFillEffect;

		// A positive shading is scaled by 100, so 3 gives 300, and 0 is stored as -1. A negative
		// value leaves the slot unchanged.
		if (arrayUtil.shadingValue > 0)
		{
			this.currentAuxSheet.setCellObjectForFC(203, 0, Integer.valueOf(arrayUtil.shadingValue * 100));
		}
		else if (arrayUtil.shadingValue == 0) 
		{
			this.currentAuxSheet.setCellObjectForFC(203, 0, Integer.valueOf(-1));
		}

		this.currentAuxSheet.setCellObjectForFC(203, 1,Integer.valueOf(arrayUtil.spaceBefore));
		this.currentAuxSheet.setCellObjectForFC(203, 3,Integer.valueOf(arrayUtil.spaceAfter));
		this.currentAuxSheet.setCellObjectForFC(203, 2,Integer.valueOf(arrayUtil.lineSpacing));
		this.currentAuxSheet.setCellObjectForFC(203, 4,Integer.valueOf(arrayUtil.firstLineIndent));
		this.currentAuxSheet.setCellObjectForFC(203, 6,Integer.valueOf((((arrayUtil.keepLines)) ? 1: 0)));
	}

	/**
	 * Flattens rangeList into one array, copying 4 ints per entry, so every entry needs at least 4
	 * ints. For example, 2 entries give 8 ints. With an empty list nothing is changed.
	 */
	private void applyRevisions(AttributeArraySet paragraphOrRunAttrs) 
	{
		int size;
		size = this.rangeList.size();
		if (size > 0) 
		{
			int[] markupElements = new int[size * 4];
			for (int j = 0; j < size; j++) 
			{
				System.arraycopy(this.rangeList.get(j), 0, markupElements,
						j * 4, 4);
			}
			int[] revision = styleManager
					.getRevision(paragraphOrRunAttrs);
			if (revision != null) 
			{
				// existing revisions come first, new ones are appended
				int[] done = ((int[]) markupElements.clone());
				markupElements = new int[done.length
				                         + revision.length];

				System.arraycopy(revision, 0, markupElements, 0,
						revision.length);
				System.arraycopy(done, 0, markupElements,
						revision.length, done.length);
			}
			
			// The same merged array is set on both charAttr and the given attributes.
			styleManager
					.setRevision(charAttr, markupElements);
			styleManager
					.setRevision(paragraphOrRunAttrs, markupElements);
		}
	}

	private void applyFieldFlags(AttributeArraySet attrTargets, int type) 
	{
		styleManager.setIsField(attrTargets,
				true);
		if (type == 0) 
		{
			styleManager.setFieldHidden(attrTargets,
					true);
		}
	}

	private void applyParagraphStyle(AttributeArraySet pa, CellStyle St,
			SheetTable ca, AttributeArraySet attrTarget2) 
	{
			
		currentAuxSheet.setCellObjectForFC(203, 3, Integer.valueOf(0));
		currentAuxSheet.setCellObjectForFC(203, 4, Integer.valueOf(0));
		AttrStyleHelper.removeAttributeRange(attrTarget2, 
				-311, 0);
		currentAuxSheet.setCellObjectForFC(203, 11, Integer.valueOf(1));
		styleManager.setNeedRaoPai(attrTarget2, true);

		if (!St.locked) 
		{
			currentAuxSheet.setCellObjectForFC(203, 6, Integer.valueOf(0));
			currentAuxSheet.setCellObjectForFC(203, 5,Integer.valueOf(St.leftBorderWidth * 50));
		}
		// The stored value is never negative: a shift of 4 sets flag 16269 and stores 200, while a
		// shift of -3 stores 150 without the flag.
		if (St.shift > 0) 
		{
			sheet.setExtAttrIndex(0, -1,
					16269,1);

			sheet.setExtAttrIndex(0, -1,
					16260,St.shift * 50);
		} 
		else 
		{
			sheet.setExtAttrIndex(0, -1,
					16260, -St.shift * 50);
		}
		ca.setAttr16305((byte) 0);
		ca.setAttr16298((byte) 2);
		ca.setAttr16300((byte) 0);
		float margin1 = St.paddingX * FieldCodes.TWIP_SCALE;
		ca.setIndentScale(margin1);
		ca.setTopMargin(margin1);

		float margin2 = St.paddingY * FieldCodes.TWIP_SCALE;
		ca.setLeading(margin2);
		ca.setSpaceScale(margin2);
		// This replaces the value set above and maps verticalType 0, 1 and 2 to 2, 0 and 1.
		ca.setAttr16298((byte) ((St.verticalType + 2) % 3));
		// Codes 0, -8, -4, -12 and -16 select fixed alignments. Any other value is taken as a
		// size: (hAlignCode - 1) * TWIP_SCALE, with alignment -1.
		if (St.hAlignCode == 0) 
		{
			ca.setAttr16297((byte) 0);
			this.currentAuxSheet.setCellObjectForFC(203, 9,Integer.valueOf(0));
			this.styleManager.setParaAlignType(attrTarget2, 0);

		} 
		else if (St.hAlignCode == -8) 
		{
			ca.setAttr16297((byte) 2);
			this.currentAuxSheet.setCellObjectForFC(203, 9,Integer.valueOf(2));
			this.styleManager.setParaAlignType(attrTarget2, 2);

		} 
		else if (St.hAlignCode == -4) 
		{
			ca.setAttr16297((byte) 1);
			this.currentAuxSheet.setCellObjectForFC(203, 9,Integer.valueOf(1));
			this.styleManager.setParaAlignType(attrTarget2, 1);
		} 
		else if (St.hAlignCode == -12)
		{
			ca.setAttr16297((byte) 3);			
		} 
		else if (St.hAlignCode == -16) 
		{
			ca.setAttr16297((byte) 4);
		} 
		else 
		{
			ca.setDefaultHeight((St.hAlignCode - 1) * FieldCodes.TWIP_SCALE);
			ca.setAttr16297((byte) -1);
		}
		
		// This overwrites St.tabCount on the caller's object.
		if (!St.fixedFlag && !St.printFlag)
		{
			St.tabCount = 2;
		}
		ca.setAttr16300(St.tabCount);
		if (St.vAlignCode == -4) 
		{
			ca.setAttr16299((byte) 0);
		} 
		else if (St.vAlignCode == -12) 
		{
			ca.setAttr16299((byte) 2);
		} 
		else if (St.vAlignCode == -8) 
		{
			ca.setAttr16299((byte) 1);
		} 
		else if (St.vAlignCode == -16)
		{
			ca.setAttr16299((byte) 3);
		} 
		else if (St.vAlignCode == -20) 
		{
			ca.setAttr16299((byte) 4);
		} 
		else {
			// As above, an unlisted vAlignCode is taken as a size, with alignment -1.
			ca.setDefaultWidth((St.vAlignCode - 1) * FieldCodes.TWIP_SCALE);
			ca.setAttr16299((byte) -1);
		}
		
		// cellAttr is reused and cleared, so values from the previous call do not carry over.
		if (cellAttr == null)
		{
			cellAttr = new DCellAttr();
					
		} else 
		{
			cellAttr.clear();
		}
		// All four sides start with type -2, and a side is replaced only where the paragraph
		// defines a non-empty border.
		cellAttr.hasTopB = true;
		cellAttr.tbType = -2;
		cellAttr.hasLeftB = true;
		cellAttr.lbType = -2;
		cellAttr.hasBottomB = true;
		cellAttr.bbType = -2;
		cellAttr.hasRightB = true;
		cellAttr.rbType = -2;
		currentAuxSheet.setCellObjectForFC(203, 18, Integer.valueOf(-2));
		
		currentAuxSheet.setCellObjectForFC(203, 21, Integer.valueOf(-2));
		short[] paToleranceBordersec = styleManager.getParaAboveBorder(pa);
		if (paToleranceBordersec != null && paToleranceBordersec.length > 0)
		{
			cellAttr.hasTopB = true;
			cellAttr.tbType = styleManager.getBorderLineType(paToleranceBordersec);
			cellAttr.tbWidth = styleManager.getBorderWidth(paToleranceBordersec);
			cellAttr.tbColor = styleManager.getBorderColor(paToleranceBordersec);
		}
		paToleranceBordersec = styleManager.getParaLeftBorder(pa);
		if (paToleranceBordersec != null && paToleranceBordersec.length > 0) 
		{
			cellAttr.hasLeftB = true;
			cellAttr.lbType = styleManager.getBorderLineType(paToleranceBordersec);
			cellAttr.lbWidth = styleManager.getBorderWidth(paToleranceBordersec);
			cellAttr.lbColor = styleManager.getBorderColor(paToleranceBordersec);
		}
		paToleranceBordersec = styleManager.getParaBelowBorder(pa);
		if (paToleranceBordersec != null && paToleranceBordersec.length > 0) 
		{
			cellAttr.hasBottomB = true;
			cellAttr.bbType = styleManager.getBorderLineType(paToleranceBordersec);
			cellAttr.bbWidth = styleManager.getBorderWidth(paToleranceBordersec);
			cellAttr.bbColor = styleManager.getBorderColor(paToleranceBordersec);
		
		}
		paToleranceBordersec = styleManager.getParaRightBorder(pa);
		if (paToleranceBordersec != null && paToleranceBordersec.length > 0)
		{
			cellAttr.hasRightB = true;
			cellAttr.rbType = styleManager.getBorderLineType(paToleranceBordersec);
			cellAttr.rbWidth = styleManager.getBorderWidth(paToleranceBordersec);
			cellAttr.rbColor = styleManager.getBorderColor(paToleranceBordersec);
		}
		int keyStyleSection = libSet.getDCAttrIndex(cellAttr);
		sheet.setAttrIndex(keyStyleSection);
	}

	private void updateEditArea(DocumentModel model, AuxSheet sheet,
			long spAlign) 
	{
		// In bookmark-table mode the change is recorded in bookmarkManager instead of being
		// applied to the sheet.
		if (this.bookmarkTableMode)
		{
			if (MUtilities.getEditArea(spAlign) == 2305843009213693952L)
			{
				this.bookmarkManager.setSpecialRowFlagB(true);
			}
			else 
			{
				this.bookmarkManager.setSpecialRowFlagA(true);
			}
		} 
		else
			DocStructureUtil.detachRows(model, sheet, spAlign);
	}

	private void setRowObjects(DocumentModel model, DocElement[] targets,
			int len, AuxSheet sheet, long spAlign, long oldChildId,
			DocElement headroot) 
	{
		
		// Only the main sheet inserts a row and shifts the rows after it, while other sheets just
		// set the row object.
		if (this.bookmarkTableMode && sheet.getMainSheet() == sheet)
		{
			if (MUtilities.getEditArea(spAlign) == 0L)
			{
				this.bookmarkManager.addParagraphGroup(model, sheet, headroot,
						targets, spAlign, oldChildId, len);
			} 
			else 
			{
				this.bookmarkManager.addParagraph(targets);
				this.bookmarkManager.shiftElementRows(model, spAlign, 1);
			}
		}
		else if (sheet.getMainSheet() == sheet) 
		{
			sheet.insertSysRows(len, 1);
			sheet.setSingleRowObjectForFC(len, targets);
			DocStructureUtil.shiftRows(model, 1, spAlign);
		} else 
		{
			sheet.setSingleRowObjectForFC(len, targets);
		}
	}

	private void setCellObject(DocElement dvAttr, int area, int index,
			AuxSheet sheet) 
	{
		if (this.bookmarkTableMode)
		{
			if (area == 102) 
			{
				this.bookmarkManager.addElement102(dvAttr, index);
			} 
			else 
			{
				this.bookmarkManager.addElement103(dvAttr, index);
			}
		} else 
		{
			sheet.setCellObjectForFC(area, index, dvAttr);
		}
	}

	private void insertText(String text)
	{
		try
		{
			if (ParseUtil.isNotEmpty(text))
			{
				if (fieldState != null && fieldState.fieldOpen && fieldState.charType == 19)
				{
					// text belongs to the field code
					fieldState.fieldText = fieldState.fieldText.concat(text);
					// Code text accumulates across calls until it parses. Until then each piece is
					// queued with the current charAttr object itself, not a copy.
					if (!fieldState.codeParsed)
					{
						parseFieldCode(fieldState.fieldText);
					}
					if (fieldState.codeParsed && isFieldTextVisible())
					{
						// Text queued before parsing is flushed in arrival order ahead of the
						// current piece.
						int size = fieldState.resultTexts.size();
						if (size > 0)
						{
							for (int i = 0; i < size; i++)
							{
								AttributeArraySet pendingAttrs = fieldState.resultStyles.elementAt(i);
								applyFieldFlags(pendingAttrs, 0);
								appendText(pendingAttrs, fieldState.resultTexts.elementAt(i));
							}
							fieldState.resultTexts.removeAllElements();
							fieldState.resultStyles.removeAllElements();
						}
						if (fieldState.fieldCode == 86)
						{
							sawField86 = true;
						}
						applyFieldFlags(charAttr, 0);
						appendText(charAttr, text);
					}
					else
					{
						fieldState.resultTexts.add(text);
						fieldState.resultStyles.add(charAttr);
					}
				}
				else if (fieldState != null && fieldState.charType == 20)
				{
					// text belongs to the field result
					if (fieldState.codeParsed && isFieldTextVisible())
					{
						applyFieldFlags(charAttr, 1);
						// The attribute is removed only when it is set on charAttr and its based
						// style's ID is 85.
						if (sawField86
								&& (fieldState.fieldCode == 66 || fieldState.fieldCode == 71 || fieldState.fieldCode == 73)
								&& AttrStyleHelper.isAttributeSet(charAttr, -307, document))
						{
							int basedStyle = styleManager.getBasedStyle(charAttr);
							short[] style = styleManager.getStyle(basedStyle);
							if (style != null && styleManager.getStyleID(style) == 85)
							{
								charAttr.removeAttribute(-307);
							}
						}
					}
					// Result text is dropped for field codes 107 and 62 and for hidden fields,
					// whether or not the code parsed.
					if (fieldState.fieldCode != 107 && fieldState.fieldCode != 62 && !fieldState.hidden)
					{
						appendText(charAttr, text);
					}
				}
				else
				{
					appendText(charAttr, text);
				}
			}
		}
		catch (Exception e)
		{
			ErrorLog.print(e);
		}
	}

	/**
	 * Keeps the text between the first "(" and the last ")". For "SUM(A1)", the argument is "A1"
	 * and lastParenIdx grows by 4, the index just past "(".
	 */
	private void applyFormulaText(String text, int lastParenIdx)
	{
		try
		{
			int bracketPos = text.indexOf("(");
			String argument;
			if (bracketPos >= 0)
			{
				argument = text.substring(bracketPos + 1);
				bracketPos++;
				lastParenIdx += bracketPos;
			}
			else
			{
				argument = text;
			}
			
			int closePos = argument.lastIndexOf(")");
			// A ")" at index 0 is kept, because only a positive position cuts the text.
			if (closePos > 0)
			{
				argument = argument.substring(0, closePos);
			}
			
			// An empty argument appends nothing.
			if (argument.length() >= 1)
			{
				AttributeArraySet textAttr = new AttributeArraySet(DefaultConsts.DEFAULT_ATTRS);
				int size = this.fieldState.resultTexts.size();
				int start = 0;
				// pick the attributes of the pending text that holds the argument
				for (int i = 0; i < size; i++)
				{
					String pending = this.fieldState.resultTexts.elementAt(i);
					// The queued texts are treated as one string joined in order. For lengths 2
					// and 5, index 4 falls in the second text, which covers 2 to 6. If no text
					// covers the index, the default attributes are used.
					if (lastParenIdx >= start && lastParenIdx < pending.length() + start)
					{
						textAttr = this.fieldState.resultStyles.elementAt(i);
						break;
					}
					start += pending.length();
				}
				appendText(textAttr, argument);
				return;
			}
		}
		catch (Exception e)
		{
			ErrorLog.print(e);
		}
	}

	private void processField( String text, Element element) {
		// charAttr is restored from the saved copy between steps, so the field flags set for the
		// display text do not carry into the field characters or the children. The final step puts
		// back the saved object itself.
		AttributeArraySet old = this.charAttr.copy();

		beginSection(false);
		this.fieldState.startPos = offset;
		this.fieldState.fieldCode = 66;
		this.fieldState.codeParsed = true;

		insertFieldChar(0);

		this.charAttr = old.copy();
		applyFieldFlags(this.charAttr, 0);
		appendText(this.charAttr, text);
		// Switching to 20 after the display text makes later text count as field result, and
		// endPos marks the offset just after it.
		this.fieldState.charType = 20;
		this.fieldState.endPos = offset;

				
		this.charAttr = old.copy();
		insertFieldChar(1);
		this.charAttr = old.copy();
		readChildren(element);
		this.charAttr = old;
		exitEntry();
	}

	
}
