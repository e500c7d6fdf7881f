package emo.fc.oox.table;

import com.android.java.awt.Color;

import emo.common.config.defaults.DefaultConsts;
import emo.common.text.TextConstants;
import app.fc.DocumentReader;
import emo.fc.ole.ConvertState;
import emo.fc.b.ppt.BuildProgress;
import emo.fc.layout.CellStyle;
import emo.fc.layout.ChangeRequest;
import emo.fc.drawing.ObjectCache;
import emo.fc.drawing.SheetObjectUtil;
import emo.fc.attr.AttributeSet2;
import emo.fc.attr.IntList;
import emo.fc.attr.PositionConverter;
import app.strings.OOXReader;
import app.strings.Relationships;
import emo.fc.oox.drawing.DrawingParser;
import emo.fc.vml.FieldInfo;
import emo.fc.vml.ParseUtil;
import emo.fc.vml.VmlShapeParser;
import emo.url.HyperLink;
import emo.i.effects.ShapeFillKit;
import emo.sheet.AttrSet;
import emo.sheet.AuxSheet;
import emo.sheet.SheetContext;
import emo.sheet.SheetData2;
import emo.text.style2.AttributeArraySet;
import emo.text.font.FontFamily;
import emo.wp.funcs.field2.FieldNode;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.WPDocument;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import org.dom4j.Element;
import org.dom4j.ElementHandler;
import org.dom4j.ElementPath;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;

public class BodyImporter implements ChangeRequest, BuildProgress, DocumentReader {

	public OOXReader owner;

	protected AuxSheet cellSink;

	protected WPDocument document;

	protected AttrStyleManager styleManager;

	protected SheetData2 attrContext;

	protected Relationships relations;

	protected Relationships context;

	protected long offset;

	protected long currentPosition;

	protected int blockType;

	protected AttributeSet2 borderList;

	protected boolean commentsPending;

	protected CommentInfo errorLog;

	protected PositionConverter docBuilder;

	protected NoteImporter bookmarkSink;

	/**
	 * advance() uses this as the insertion index for blockType 0.
	 */
	protected int defaultFontId = 111;

	protected ConvertState blockBuilder = new ConvertState();

	private StringBuffer textBuffer = new StringBuffer();

	private Vector<AttributeArraySet> frameStack = new Vector<AttributeArraySet>();

	AttributeArraySet pendingRun;

	long lastOffset;

	Vector<Vector<Long>> offsetTable;

	int elementCount;

	private String documentName;

	protected AttributeArraySet charAttr = new AttributeArraySet(
			DefaultConsts.DEFAULT);

	private Hashtable<String, FontFamily> fontMap = new Hashtable<String, FontFamily>();

	private IntList paraFlags = new IntList();

	private AttrSet idMap;

	private int fieldDepth;

	private CellRegionState currentFrame;

	private SheetContext binder;

	private int auxRowIndex = 251;

	private IntList tablePositions = new IntList();

	private short[] baseStyleFlags;

	private Vector<CellRegionState> fieldInstructions = new Vector<CellRegionState>();

	private boolean bookmarkTableMode;

	private ArrayList<int[]> rangeList = new ArrayList<int[]>();

	private CellStyle lastBlock, pendingBlock;

	private ListState blockStack;

	private Vector<AttributeArraySet> floatingShapes;

	/**
	 * Starts at 5 × 2^60 (0x5000000000000000). firstPageOffset, footerMask, footnoteOffset and
	 * baseFlagsBit start at 1, 2, 3 and 4 × 2^60, and advance() overwrites each of those with the
	 * position returned by insertParagraphs.
	 */
	protected long baseFlagsHigh = 5764607523034234880L;

	protected int auxIndex = initialAuxIndex;

	private boolean bodyMode;

	private FieldInfo fieldState;

	private FieldNode currentBookmarkNode;

	private Vector<FieldInfo> entryStack = new Vector<FieldInfo>();

	private Vector<FieldNode> bookmarkStack = new Vector<FieldNode>();

	private Vector<FieldNode> abstractNumbers = new Vector<FieldNode>();

	private Hashtable<FieldNode, FieldInfo> bookmarkFields = new Hashtable<FieldNode, FieldInfo>();

	private int nestLevel;

	private AuxSheet currentAuxSheet;

	private Vector<String> bookmarkIds = new Vector<String>();

	private Vector<String> bookmarkNames = new Vector<String>();

	private Hashtable<String, Long> bookmarkStarts = new Hashtable<String, Long>();

	private Hashtable<String, Long> bookmarkEnds = new Hashtable<String, Long>();

	private Vector<String> columnRangeIds = new Vector<String>();

	private Vector<int[]> columnRanges = new Vector<int[]>();

	protected AuxSheet mainSheet;

	private Vector<HyperLink> bodyParts = new Vector<HyperLink>();

	private IntList hyperlinkPositions = new IntList();

	private Vector<String> oleLinks = new Vector<String>();

	private HyperLink autoshapeFlag;

	private DrawingParser drawingReader;

	private RubyState fieldState2;

	emo.table.layout.SheetTable cellStyle = null;

	private boolean abortRequested;

	protected long headerOffset = 0L;

	/**
	 * headerIndex, footerIndex, bodyIndex and nextMarkE all start at 111, like defaultFontId, and
	 * only advance() moves them.
	 */
	protected int headerIndex = 111;

	protected long firstPageOffset = 1152921504606846976L;

	protected int footerIndex = 111;

	protected long footerMask = 2305843009213693952L;

	protected int bodyIndex = 111;

	protected long footnoteOffset = 3458764513820540928L;

	protected int nextMarkE = 111;

	protected long baseFlagsBit = 4611686018427387904L;

	/**
	 * Inserts the paragraph buffered in blockBuilder into the sheet chosen by nestLevel and
	 * blockType. It then stores the new running position and clears the buffer.
	 */
	protected void advance() {
		fieldDepth++;
		// Every tenth call resets the counter and calls clearState(), so the cleanup runs once per
		// ten paragraphs.
		if(fieldDepth == 10) {// 处理10个元素后，清理一下
			fieldDepth = 0;
			clearState();
		}
		// While nestLevel is positive, paragraphs go to currentAuxSheet at auxRowIndex and
		// blockType is ignored. bodyMode chooses whether the running position is kept in offset or
		// in baseFlagsHigh.
		if(nestLevel > 0) {
			if(bodyMode) {
				offset = insertParagraphs(currentAuxSheet,
						auxRowIndex, offset);
				currentPosition = offset;
			} else {
				baseFlagsHigh = insertParagraphs(
						currentAuxSheet, auxRowIndex, baseFlagsHigh);
				currentPosition = baseFlagsHigh;
			}
			auxRowIndex++;
			blockBuilder.reset();
		} else {
			// The insertion indices form a chain in the order 0, 2, 7, 1, 4. A paragraph added to
			// one block also bumps the index of every block after it, so the later blocks keep
			// inserting after it. Example: with all indices at 111, one blockType 2 paragraph
			// leaves defaultFontId at 111 and moves headerIndex, footerIndex, bodyIndex and
			// nextMarkE to 112.
			switch(blockType) {
			case 0:
				offset = insertParagraphs(mainSheet,
						defaultFontId, offset);
				currentPosition = offset;
				headerOffset = currentPosition;
				defaultFontId++;
				// In bookmarkTableMode a blockType 0 paragraph advances only defaultFontId, and
				// the later indices stay where they were.
				if(!bookmarkTableMode) {
					headerIndex++;
					footerIndex++;
					bodyIndex++;
					nextMarkE++;
				}
				break;
			case 2:
				offset = insertParagraphs(mainSheet, headerIndex, offset);
				currentPosition = offset;
				firstPageOffset = currentPosition;
				headerIndex++;
				footerIndex++;
				bodyIndex++;
				nextMarkE++;
				break;
			case 7:
				offset = insertParagraphs(mainSheet, footerIndex, offset);
				currentPosition = offset;
				footerMask = currentPosition;
				footerIndex++;
				bodyIndex++;
				nextMarkE++;
				break;
			case 1:
				offset = insertParagraphs(mainSheet, bodyIndex, offset);
				currentPosition = offset;
				footnoteOffset = currentPosition;
				bodyIndex++;
				nextMarkE++;
				break;
			case 4:
				offset = insertParagraphs(mainSheet, nextMarkE, offset);
				currentPosition = offset;
				baseFlagsBit = currentPosition;
				nextMarkE++;
				break;
			case 3:
				// Both entries go in at index 0, so the error-log label ends up first and the
				// hidden comment mark second. texts and attrs get the same inserts so they stay
				// aligned by position, and textCount grows by two.
				if(commentsPending) { // 首次进入批注时插入隐藏标记和批注标签
					commentsPending = false;
					String label = TextConstants.COMMENT_MARK;
					blockBuilder.texts.insertElementAt(label, 0);
					blockBuilder.textCount++;
					AttributeArraySet attr = new AttributeArraySet(
							DefaultConsts.DEFAULT);
					styleManager.setCommentHidden(attr, true);
					blockBuilder.attrs.insertElementAt(attr, 0);

					String errorInfo = errorLog.getLabel();
					blockBuilder.texts.insertElementAt(errorInfo, 0);
					blockBuilder.textCount++;
					AttributeArraySet attr2 = new AttributeArraySet(
							DefaultConsts.DEFAULT);
					// Style 106 is applied only when the style manager knows it. Otherwise the
					// label keeps the default attributes.
					int index = styleManager.getStyleIndexByID(106);
					if(index > -1)
						styleManager.setBasedStyle(attr2, index);
					blockBuilder.attrs.insertElementAt(attr2, 0);
				}
				baseFlagsHigh = insertParagraphs(cellSink,
						auxIndex, baseFlagsHigh);
				currentPosition = baseFlagsHigh;
				auxIndex++;
				break;
			case 5:
				baseFlagsHigh = insertParagraphs(cellSink,
						auxIndex, baseFlagsHigh);
				currentPosition = baseFlagsHigh;
				auxIndex++;
				break;
			}
			// This runs for every blockType, so content buffered under a type not listed above is
			// dropped without being inserted.
			blockBuilder.reset();
		}
	}

	@Override
	public void dispose() {
		// Any exception stops the remaining cleanup. It is printed and never rethrown.
		try {
			// This uses cellSink, so it has to run before that field is nulled below.
			SheetObjectUtil.clearCellObjectFlags(cellSink);
			release();
			documentName = null;
			owner = null;
			mainSheet = null;
			cellSink = null;
			document = null;
			styleManager = null;
			attrContext = null;
			textBuffer = null;
			charAttr = null;
			borderList = null;
			baseStyleFlags = null;
			if(blockBuilder != null) {
				blockBuilder.release();
				blockBuilder = null;
			}
			if(relations != null) {
				relations.clear();
				relations = null;
			}
			if(frameStack != null) {
				frameStack.clear();
				frameStack = null;
			}
			if(fontMap != null) {
				fontMap.clear();
				fontMap = null;
			}
			if(paraFlags != null) {
				paraFlags.clear();
				paraFlags = null;
			}
			if(idMap != null) {
				idMap.clear();
				idMap = null;
			}
			if(tablePositions != null) {
				tablePositions.clear();
				tablePositions = null;
			}
			if(docBuilder != null) {
				docBuilder.release();
				docBuilder = null;
			}
			if(rangeList != null) {
				rangeList.clear();
				rangeList = null;
			}
			if(errorLog != null) {
				errorLog.clear();
				errorLog = null;
			}
			fieldState = null;
			currentBookmarkNode = null;
			if(entryStack != null) {
				entryStack.clear();
				entryStack = null;
			}
			if(bookmarkStack != null) {
				bookmarkStack.clear();
				bookmarkStack = null;
			}
			if(abstractNumbers != null) {
				abstractNumbers.clear();
				abstractNumbers = null;
			}
			if(bookmarkFields != null) {
				bookmarkFields.clear();
				bookmarkFields = null;
			}
			if(bookmarkIds != null) {
				bookmarkIds.clear();
				bookmarkIds = null;
			}
			if(bookmarkNames != null) {
				bookmarkNames.clear();
				bookmarkNames = null;
			}
			if(bookmarkStarts != null) {
				bookmarkStarts.clear();
				bookmarkStarts = null;
			}
			if(bookmarkEnds != null) {
				bookmarkEnds.clear();
				bookmarkEnds = null;
			}
			if(columnRangeIds != null) {
				columnRangeIds.clear();
				columnRangeIds = null;
			}
			if(columnRanges != null) {
				columnRanges.clear();
				columnRanges = null;
			}
			autoshapeFlag = null;
			if(bodyParts != null) {
				bodyParts.clear();
				bodyParts = null;
			}
			if(hyperlinkPositions != null) {
				hyperlinkPositions.clear();
				hyperlinkPositions = null;
			}
			if(oleLinks != null) {
				oleLinks.clear();
				oleLinks = null;
			}
			// VmlShapeParser and ObjectCache are reached through the class, so this clears state
			// shared with every other user of them, not just this importer's.
			VmlShapeParser.reset();
			if(VmlShapeParser.divShapes != null) {
				VmlShapeParser.divShapes.clear();
				VmlShapeParser.divShapes = null;
			}
			if(VmlShapeParser.divFlags != null) {
				VmlShapeParser.divFlags.clear();
				VmlShapeParser.divFlags = null;
			}
			if(VmlShapeParser.fillMap != null) {
				VmlShapeParser.fillMap.clear();
				VmlShapeParser.fillMap = null;
			}
			drawingReader = null;
			ObjectCache.clear();
			fieldState2 = null;
			lastBlock = null;
			pendingBlock = null;
			if(currentFrame != null) {
				currentFrame.release();
				currentFrame = null;
			}
			if(fieldInstructions != null) {
				fieldInstructions.clear();
				fieldInstructions = null;
			}
			if(floatingShapes != null) {
				floatingShapes.clear();
				floatingShapes = null;
			}
			if(blockStack != null) {
				blockStack.release();
				blockStack = null;
			}
			if(owner != null) {
				owner.release();
				owner = null;
			}
		} catch(Exception e) {
			SheetObjectUtil.printError(e);
		}
	}

	@Override
	public void endReading() {
	}

	@Override
	public SheetContext getBinder() {
		return binder;
	}

	@Override
	public int getBuildCount() {
		// Always 0.
		return 0;
	}

	@Override
	public boolean isBuildAll() {
		// Reports abortRequested.
		return abortRequested;
	}

	@Override
	public void readFile(SheetContext binder, int formatStyle)
			throws IOException {
		// flush() always runs, but loadDocument only runs for Word documents, so other formats
		// read nothing here.
		flush();
		if(owner.isWordDocument()) {
			loadDocument(formatStyle);
		}
	}

	/**
	 * Streams the main part through SAX handlers keyed by element path. Each handler does its work
	 * in onEnd, when the element's subtree has been read, and onStart does nothing except for tbl.
	 */
	class ParseThread extends Thread {
		private int limit;

		private int counter;

		private boolean done;

		ParseThread() {
			setPriority(Thread.MIN_PRIORITY);
			setName("DocumentThread");
		}

		@Override
		public void run() {
			try {
				SAXReader parser = new SAXReader();
				HashMap<String, ElementHandler> m = new HashMap<String, ElementHandler>();
				m
						.put(
								"/document/body/p/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}
	
									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										readChildren(current);
										applyParagraphStyle();
										// Once more than limit paragraphs have been read, the
										// counter restarts and this parse thread pauses. It polls
										// every 100 ms until another thread sets done back to
										// false, and an interrupt does not end the wait.
										counter++;
										if(counter > limit) {
											counter = 0;
											done = true;
										}
										while(done) {
											try {
												Thread.sleep(100);
											} catch(InterruptedException e) {}
										}
										return 1;
									}
								});
				m
						.put(
								"/document/body/sectPr/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}
	
									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										parseSectionProperties(current);
										return 1;
									}
								});
				m
						.put(
								"/document/body/tbl/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										// This runs on the opening tag, before any tblPr, tblGrid
										// or tr handler of the same table fires.
										beginSheet();

										return 0;
									}
	
									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										finishCell(current, cellStyle,
												offsetTable, elementCount,
												pendingRun, lastOffset);
										return 1;
									}
								});
				m
						.put(
								"/document/body/tbl/tr/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}
	
									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										// This passes the current elementCount and then increments
										// it, so consecutive rows get consecutive numbers.
										parseRow(current, elementCount++, offsetTable);
										return 1;
									}
								});
				m
						.put(
								"/document/body/tbl/tblPr/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}
	
									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										// tblPr ends before the table's rows and before the table
										// itself ends, so finishCell receives the style parsed
										// here.
										cellStyle = parseTableProperties(current,
												pendingRun);
										return 1;
									}
								});
				m
						.put(
								"/document/body/tbl/tblGrid/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}
	
									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										parseColumns(current);
										return 1;
									}
								});
				m
						.put(
								"/document/body/bookmarkStart/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}
	
									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										readBookmark(0, current);
										return 1;
									}
								});
				m
						.put(
								"/document/body/bookmarkEnd/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}
	
									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										readBookmark(1, current);
										return 1;
									}
								});
				m
						.put(
								"/document/body/ins/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}
	
									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										// ins passes 1, while del, moveFrom and moveTo pass 2.
										// addColumnSpan must run before readChildren and
										// endRevision after it, so the children are read between
										// the two calls.
										addColumnSpan(current, 1);
										readChildren(current);
										endRevision();
										return 1;
									}
								});
				m
						.put(
								"/document/body/del/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}
	
									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										addColumnSpan(current, 2);
										readChildren(current);
										endRevision();
										return 1;
									}
								});
				m
						.put(
								"/document/body/commentRangeStart/", // 批注
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}
	
									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										// commentRangeStart and commentRangeEnd both go to
										// handleElementStart and are told apart only by 31 and 32.
										bookmarkSink.handleElementStart(current,
												31);
										return 1;
									}
								});
				m
						.put(
								"/document/body/commentRangeEnd/", // 批注
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}
	
									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										bookmarkSink.handleElementStart(current,
												32);
										return 1;
									}
								});
				// This wrapper and the range markers below have no handling of their own: only
				// their children are read into the body.
				m
						.put(
								"/document/body/customXml/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}
	
									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										readChildren(current);
										return 1;
									}
								});
				m
						.put(
								"/document/body/sdt/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}
	
									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										readChildren(current);
										return 1;
									}
								});
				m
						.put(
								"/document/body/proofErr/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}
	
									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										readChildren(current);
										return 1;
									}
								});
				m
						.put(
								"/document/body/permStart/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}
	
									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										readChildren(current);
										return 1;
									}
								});
				m
						.put(
								"/document/body/permEnd/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}
	
									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										readChildren(current);
										return 1;
									}
								});
				m
						.put(
								"/document/body/moveFromRangeStart/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}
	
									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										readChildren(current);
										return 1;
									}
								});
				m
						.put(
								"/document/body/moveFromRangeEnd/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}
	
									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										readChildren(current);
										return 1;
									}
								});
				m
						.put(
								"/document/body/moveToRangeStart/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}
	
									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										readChildren(current);
										return 1;
									}
								});
				m
						.put(
								"/document/body/moveToRangeEnd/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}
	
									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										readChildren(current);
										return 1;
									}
								});
				m
						.put(
								"/document/body/customXmlInsRangeStart/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}
	
									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										readChildren(current);
										return 1;
									}
								});
				m
						.put(
								"/document/body/customXmlInsRangeEnd/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}
	
									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										readChildren(current);
										return 1;
									}
								});
				m
						.put(
								"/document/body/customXmlDelRangeStart/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}
	
									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										readChildren(current);
										return 1;
									}
								});
				m
						.put(
								"/document/body/customXmlDelRangeEnd/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}
	
									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										readChildren(current);
										return 1;
									}
								});
				m
						.put(
								"/document/body/customXmlMoveFromRangeStart/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}
	
									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										readChildren(current);
										return 1;
									}
								});
				m
						.put(
								"/document/body/customXmlMoveFromRangeEnd/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}
	
									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										readChildren(current);
										return 1;
									}
								});
				m
						.put(
								"/document/body/customXmlMoveToRangeStart/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}
	
									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										readChildren(current);
										return 1;
									}
								});
				m
						.put(
								"/document/body/customXmlMoveToRangeEnd/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}
	
									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										readChildren(current);
										return 1;
									}
								});
				m
						.put(
								"/document/body/moveFrom/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}
	
									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										addColumnSpan(current, 2);
										readChildren(current);
										endRevision();
										return 1;
									}
								});
				m
						.put(
								"/document/body/moveTo/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}

									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										addColumnSpan(current, 2);
										readChildren(current);
										endRevision();
										return 1;
									}
								});
				m
						.put(
								"/document/body/oMathPara/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}

									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										readChildren(current);
										return 1;
									}
								});
				m
						.put(
								"/document/body/oMath/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}

									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										readChildren(current);
										return 1;
									}
								});

				m.put("/document/body/altChunk/",
						new ElementHandler() {
							@Override
							public byte onStart(ElementPath elementPath) {
								return 0;
							}

							@Override
							public byte onEnd(ElementPath elementPath) {
								Element current = elementPath.getCurrent();
								readChildren(current);
								return 1;
							}
						});
	
				// The handlers fire while read() runs. The background element is looked up only
				// after the whole part has been parsed.
				Element rootElement = parser.read(owner.openEntry(owner.mainPartPath), m).getRootElement();
				Node node = ParseUtil.selectChild(rootElement, "background");
				if(node != null && node.getNodeType() == Node.ELEMENT_NODE) { // 设置背景
					Object content = ((Element) node).content();
					if(content == null) {
						String color = ((Element) node).attributeValue("color");
						Color col = ParseUtil.parseColor(color);
						// An absent or unparsable color falls back to white.
						if(col == null)
							col = Color.WHITE;
						// Without a binder the background color is parsed but never applied.
						if(binder != null) {
							SheetData2 e = binder.getEditor();
							document.setAttrsID(e.nopKey(
									268435467, document.getAttrsID(),
									61, ShapeFillKit.createFill(e,
											268435479, -1, false, -1,
											col, 0)));
						}
					} else {
						String packagePath = owner.getBasePath(true)
								+ "word/document.xml";
						// One DrawingParser is kept per importer. Later calls reuse it and only
						// refresh its relationships.
						if(drawingReader == null) {
							drawingReader = new DrawingParser(packagePath, cellSink,
									document, relations, bookmarkSink, owner);
						} else {
							drawingReader.setRelationships(relations);
						}
						drawingReader.createShape((Element) node);
					}
				}
			} catch(Exception e) {
				SheetObjectUtil.printError(e);
			} finally {
				// This runs whether or not parsing succeeded, so done is true and setReading(true)
				// has been called whenever run() returns.
				done = true;
				BodyImporter.this.setReading(true);
			}
		}
	}
}
