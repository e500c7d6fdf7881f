package emo.fc.oox.table;

import com.android.java.awt.Color;
import emo.core.constant.basic.ConstTables;
import emo.core.constant.basic.ElementKinds;
import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import app.fc.DocumentReader;
import emo.fc.common.StringUtil;
import emo.fc.ole.ConvertState;
import emo.fc.layout.CellStyle;
import emo.fc.layout.ChangeRequest;
import emo.fc.b.ppt.BuildProgress;
import emo.log.ErrorLog;
import emo.fc.enums.EnumLookup;
import app.strings.OOXReader;
import app.strings.OoxContext;
import app.strings.OoxHelper;
import emo.fc.attr.IntList;
import emo.fc.attr.NumberParser;
import emo.fc.attr.PositionConverter;
import emo.ss.model.Sheet;
import emo.ss.model.format.DCellAttr;
import emo.table.layout.CellMerge;
import emo.table.layout.SheetTable;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.ComposeElement;
import emo.wp.model.MUtilities;
import emo.wp.model.WPDocument;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.dom4j.Element;
import org.dom4j.Node;

public class BodyImporter implements ChangeRequest, BuildProgress, DocumentReader
{
    /**
     * Selects which id goes into the row lists and paragraphs: altBaseId when true, baseFlagsHigh
     * otherwise.
     */
    private boolean bodyMode;
    private IntList cellBuffer;
    private DCellAttr cellAttr;
    private boolean pendingFlag;
    private CellStyle lastBlock;
    private CellRegionState currentFrame;
    private boolean fieldOpen;
    private CellStyle pendingBlock;
    private ListState blockStack;
    private TableStyleSet tableStyle;
    private int nestLevel;
    private Sheet sheet;
    private AuxSheet currentAuxSheet;
    private Vector<BasicRange> currentElements;
    protected AuxSheet mainSheet;
    protected AuxSheet cellSink;
    protected WPDocument document;
    protected AttrStyleManager styleManager;
    protected OoxContext context;
    protected long offset;
    protected long altBaseId;
    protected int blockType;
    protected PositionConverter docBuilder;
    protected ClipSupport attrParser;
    protected TableSupport tableSupport;
    protected int defaultFontId = 111;
    protected ConvertState blockBuilder = new ConvertState();
    private Vector<TableStyleSet> blockCache = new Vector<>();
    private boolean firstRowBanding = false;
    private Vector<Boolean> savedFlags = new Vector<>();
    private boolean hasSection = false;
    private Vector<Boolean> borderFlags = new Vector<>();
    private boolean bandedRows = false;
    private Vector<Boolean> bandedRowFlags = new Vector<>();
    private IntList cellGrid = new IntList();
    private IntList colIds = new IntList();
    private Vector<Sheet> sheetStack = new Vector<>();
    private int auxRowIndex = 251;
    private IntList indexStack = new IntList();
    private Vector<Vector<BasicRange>> mergeStack = new Vector<>();
    private Vector<IntList> cellStack = new Vector<>();
    private Vector<Boolean> borderStack = new Vector<>();
    private Vector<CellRegionState> fieldInstructions = new Vector<>();
    private boolean atTopLevel = true;
    protected long baseFlagsHigh = 5764607523034234880L;
    protected int auxIndex = defaultSheetIndex;
    private Hashtable<String, Long> bookmarkStarts = new Hashtable<>();
    private Hashtable<String, Long> bookmarkEnds = new Hashtable<>();
    private Vector<String> columnRangeIds = new Vector<>();
    private Vector<int[]> columnRanges = new Vector<>();
    protected int headerIndex = 111;
    protected int footerIndex = 111;
    protected int bodyIndex = 111;
    protected int nextMarkE = 111;
    public OOXReader reader;

  	/**
  	 * Moves each bookmark recorded in columnRangeIds from a row-marker id to a cell id. A row
  	 * built by parseRow holds one id per cell plus two trailing ids, so size 3 is the smallest row
  	 * with a cell. The end bookmark matches a row's last id and becomes the id at idRange[1]+1;
  	 * only then is the start matched against a row's first id and replaced by the id at
  	 * idRange[0]. Any exception is logged and the remaining ranges are skipped.
  	 */
  	private void resolveRangeIds(Vector<Vector<Long>> rowsList)
  	{
  		try
  		{
  			int rangeCount = columnRangeIds.size();
  			if(rangeCount > 0)
  			{
  				for(int nCount=0;nCount<rangeCount;nCount++)
  				{
  					String str = columnRangeIds.elementAt(nCount);
  					if(bookmarkStarts.containsKey(str) && bookmarkEnds.containsKey(str))
  					{
  						long startId = bookmarkStarts.get(str).longValue();
  						long endId = bookmarkEnds.get(str).longValue();
  		
  						int[] idRange = columnRanges.elementAt(nCount);
  		
  						boolean find = false;
  						int listCount = rowsList.size();
  						for(int nList=0;nList<listCount;nList++)
  						{
  							Vector<Long> oneRow = rowsList.elementAt(nList);
  							int rowSize = oneRow.size();
  	
  							if(rowSize<3 || endId != oneRow.elementAt(rowSize-1).longValue() || idRange[1]+1>=rowSize)
  								continue;
  							long bookmarkId = oneRow.elementAt(idRange[1]+1).longValue();
  							bookmarkEnds.put(str, bookmarkId);
  							find = true;
  							break;
  						}
  	
  						if(find)
  						{
  							int NewlistCount = rowsList.size();
  							for(int k=0;k<NewlistCount;k++)
  							{
  								Vector<Long> oneRow = rowsList.elementAt(k);
  								int rowSize = oneRow.size();

  								if(rowSize<3 || startId != oneRow.elementAt(0).longValue() || idRange[0]>=rowSize)
  									continue;
  								long bookmarkId = oneRow.elementAt(idRange[0]).longValue();
  								bookmarkStarts.put(str, bookmarkId);
  								break;
  							}
  						}
  					}
  				}
  	
  				// Inside a nested table the pending ranges are kept, so the enclosing table can
  				// still resolve ranges that refer to its rows.
  				if(nestLevel <=1)
  				{
  					columnRangeIds.clear();
  					columnRanges.clear();
  				}
  			}
  		}
  		catch(Exception e)
  		{
  			ErrorLog.printError(e);
  		}
  	}
  	
  	private void applyCellWidth(Element tagNode, int spacerType)
  	{
  		int value = 0;
  		String itemVal = tagNode.attributeValue("type");
  		if(StringUtil.isNotEmpty(itemVal) && "dxa".equalsIgnoreCase(itemVal))
  		{
  			itemVal = tagNode.attributeValue("w");
  			if(StringUtil.isNotEmpty(itemVal))
  			{
  				value = NumberParser.parseInt(itemVal, 0);
  				if(value>31680)
  				{
  					value = 31680;
  				}
  				else if(value <0)
  				{
  					value = 0;
  				}
  				
  				// The width is clamped to 0..31680 before scaling by 50, so the result is at most
  				// 1,584,000 and fits an int. For example, w=1440 gives 72000. Only "dxa" widths
  				// are applied; other types write nothing.
  				value = value * 50;
  				// spacerType 0..3 map to columns 1, 3, 2 and 4 of row 203; any other value writes
  				// nothing.
  				if(spacerType == 0)
  					currentAuxSheet.setCellObjectForFC(203, 1, Integer.valueOf(value));
  				else if(spacerType == 1)
  					currentAuxSheet.setCellObjectForFC(203, 3, Integer.valueOf(value));
  				else if(spacerType == 2)
  					currentAuxSheet.setCellObjectForFC(203, 2, Integer.valueOf(value));
  				else if(spacerType == 3)
  					currentAuxSheet.setCellObjectForFC(203, 4, Integer.valueOf(value));
  			}
  		}
  	}
  	
  	private void parseCellMargin(Element tagNode, int spacerType, CellBorderState cellState)
  	{
  		int value = 0;
  		String itemVal = tagNode.attributeValue("type");
  		if(StringUtil.isNotEmpty(itemVal) && "dxa".equalsIgnoreCase(itemVal))
  		{
  			itemVal = tagNode.attributeValue("w");
  			if(StringUtil.isNotEmpty(itemVal))
  			{
  				value = NumberParser.parseInt(itemVal, 0);
  				if(value>31680)
  				{
  					value = 31680;
  				}
  				else if(value <0)
  				{
  					value = 0;
  				}
  				
  				// The clamping and scaling match applyCellWidth: w=720 gives 36000. spacerType
  				// 0..3 are top, left, bottom, right, and other values are ignored.
  				value = value * 50;
  				if(spacerType == 0)
  				{
  					cellState.topMargin = value;
  				}
  				else if(spacerType == 1)
  				{
  					cellState.leftMargin = value;
  				}
  				else if(spacerType == 2)
  				{
  					cellState.bottomMargin = value;
  				}
  				else if(spacerType == 3)
  				{
  					cellState.rightMargin = value;
  				}
  			}
  		}
  	}
  	
  	private void parseCell(Element tagNode, int rowIndex, CellBorderState cellState, boolean inRorsh)
  	{
  		try
  		{
  			int x = cellGrid.top();
  			int tempAuxRowIndex = auxRowIndex;
  			if(cellAttr == null)
  			{
  				cellAttr = new DCellAttr();
  			}
  			else
  			{
  				cellAttr.clear();
  			}
  			cellAttr.isWrap = true;
  			cellAttr.setWrap = true;
  			if(tableStyle!=null)
  			{
  				if(cellState!=null)
  				{
  					// With a table style present, cellAttr is replaced rather than reused, so the
  					// cleared object and the wrap defaults above only take effect when tableStyle
  					// is null.
  					cellAttr = OoxHelper.mergeCellAttr(tableStyle.rowState.cellAttr, cellState.cellAttr);
  				}
  				else
  				{
  					cellAttr = (DCellAttr)tableStyle.rowState.cellAttr.clone();
  				}
  			}
  			
  			List props = tagNode.content();
  			if(props!=null)
  			{
  				for(int k=0,size=props.size();k<size;k++)
  				{
  					Node tempNode = (Node)props.get(k);
  					if(tempNode.getNodeType()==1)
  					{
  						String name = tempNode.getName();
  						Element tempItem = (Element)tempNode;
  						if("tcPr".equalsIgnoreCase(name))
  						{
  							x = parseAttrInt(tempItem, rowIndex, x, inRorsh);
  						}
  						else
  						{
  							parseNode((Node)tempItem);
  						}
  					}
  				}
  			}
  			
  			// parseNode advanced auxRowIndex, so the cell had content. The aux rows written during
  			// this cell, from the snapshot up to the current index, become one ComposeElement
  			// stored at this cell.
  			if(tempAuxRowIndex < auxRowIndex)
  			{
  				int tempArray = styleManager.createElementAttrs(-1, 268435468);
  				ComposeElement tempMerge = new ComposeElement(currentAuxSheet, tempAuxRowIndex, auxRowIndex, tempArray, (short)10000);
  				CellMerge.setCellObject2(sheet, rowIndex, x, tempMerge);
  			}
  			else if(!pendingFlag && lastBlock != null)
  			{
  				currentFrame.rightBorder.add(x);
  				currentFrame.bottomBorder.add(blockStack.position);
  			}
  			pendingFlag = false;
  		}
  		catch(Exception e)
  		{
  			ErrorLog.printError(e);
  		}
  		
  	}
  	
  	private void parseRowCells(Element tagNode,int rowIndex,CellBorderState cellState,boolean inRorsh, Vector<Long> rowItem)
  	{
  		List items = tagNode.content();
  		if(items!=null)
  		{
  			for(int k=0,size=items.size();k<size;k++)
  			{
  				Node tempNode = (Node)items.get(k);
  				if(tempNode.getNodeType()==1)
  				{
  					String name = tempNode.getName();
  					Element tempItem = (Element)tempNode;
  					if("TC".equalsIgnoreCase(name))
  					{
  						long tempOffset;
  						if(bodyMode==true)
  						{
  							tempOffset = altBaseId ;
  						}
  						else
  						{
  							tempOffset = baseFlagsHigh;
  						}
  						// The id is appended before the cell is parsed, so rowItem keeps cell
  						// order even through nested wrapper elements.
  						rowItem.addElement(tempOffset);
  						parseCell(tempItem, rowIndex, cellState,inRorsh);
  					}
  					else
  					{
  						// Any non-TC child is treated as a wrapper and searched recursively for
  						// cells.
  						parseRowCells(tempItem, rowIndex, cellState, inRorsh,rowItem);
  					}
  				}
  			}
  		}
  		
  	}
  	
  	private void parseBorder(Element tagNode, int spacerType, DCellAttr cellAttr)
  	{
  		// iType stays 0 when "val" is absent, and "none" or "nil" become -2. Only a lookup result
  		// of -1 skips the border, leaving cellAttr unchanged.
  		int iType = 0;
  		int w = 2;
  		Color color = null;
  		String itemVal = tagNode.attributeValue("val");
  		if(StringUtil.isNotEmpty(itemVal))
  		{
  			if("none".equalsIgnoreCase(itemVal) || "nil".equalsIgnoreCase(itemVal))
  			{
  				iType = -2;
  			}
  			else
  			{
  				iType = EnumLookup.indexOfString(ConstTables.borderStyles, itemVal);
  			}
  		}
  		itemVal = tagNode.attributeValue("sz");
  		if(StringUtil.isNotEmpty(itemVal))
  		{
  			w = NumberParser.parseInt(itemVal, 0);
  			// A size outside 1..48 falls back to 2. Widths are stored as sz/8, so sz 12 gives 1.5f
  			// and the default gives 0.25f.
  			if(w<1 || w > 48)
  			{
  				w = 2;
  			}
  		}
  		itemVal = tagNode.attributeValue("color");
  		if(StringUtil.isNotEmpty(itemVal))
  		{
  			color = OoxHelper.parseColor(itemVal);
  		}
  		if(iType == -1)
  		{
  			return;
  		}
  		
  		if(spacerType == 0)
  		{
  			cellAttr.hasTopB = true;
  			cellAttr.tbType = iType;
  			cellAttr.tbWidth = w/8.0f;
  			cellAttr.tbColor = color;
  		}
  		else if(spacerType ==1)
  		{
  			cellAttr.hasLeftB = true;
  			cellAttr.lbType = iType;
  			cellAttr.lbWidth = w/8.0f;
  			cellAttr.lbColor = color;
  		}
  		else if(spacerType == 2)
  		{
  			cellAttr.hasBottomB = true;
  			cellAttr.bbType = iType;
  			cellAttr.bbWidth = w/8.0f;
  			cellAttr.bbColor = color;
  		}
  		else if(spacerType == 3)
  		{
  			cellAttr.hasRightB = true;
  			cellAttr.rbType = iType;
  			cellAttr.rbWidth = w/8.0f;
  			cellAttr.rbColor = color;
  		}
  		else if(spacerType == 4 || spacerType == 6)
  		{
  			cellAttr.hasLTopB = true;
  			cellAttr.ltbType = iType;
  			cellAttr.ltbWidth = w/8.0f;
  			cellAttr.ltbColor = color;
  		}
  		else if(spacerType == 5 || spacerType == 7)
  		{
  			cellAttr.hasRTopB = true;
  			cellAttr.rtbType = iType;
  			cellAttr.rtbWidth = w/8.0f;
  			cellAttr.rtbColor = color;
  		}
  	}
  	
  	private void parseRow(Element tagNode, int rowIndex, Vector<Vector<Long>> rowsList)
  	{
  		try
  		{
  			Vector<Long> oneRow = null;
  			long tempOffset;
  			int tempColumn;
  			boolean flag = false;
  			CellBorderState cellState = null;
  			List props = tagNode.content();
  			// A row with no content list adds nothing to rowsList and does not advance offset.
  			if(props!=null)
  			{
  				oneRow = new Vector<>();
  				sheet.setExtAttrIndex(rowIndex, -1, 16260, 0);
  				sheet.setExtAttrIndex(rowIndex, -1, 16269, 0);
  				sheet.setExtAttrIndex(rowIndex, -1, 16261, 1);
  				
  				if(tableStyle!=null)
  				{
  					applyCellFlags(tableStyle.rowState, rowIndex);
  				}
  				
  				for(int k=0,kSize=props.size();k<kSize;k++)
  				{
  					Node tempNode = (Node)props.get(k);
  					if(tempNode.getNodeType()==1)
  					{
  						String name = tempNode.getName();
  						Element tempItem = (Element)tempNode;
  						if("trPr".equalsIgnoreCase(name))
  						{
  							cellState = parseRowFlags(tempItem, rowIndex);
  							if(cellState!=null)
  							{
  								// The row is flagged when its properties equal the table's
  								// first-row state while first-row banding is on, or its last-row
  								// state while hasSection is set. The flag is passed to every cell
  								// in the row.
  								flag = (firstRowBanding && cellState.equals(tableStyle.firstRowState)) || (hasSection && cellState.equals(tableStyle.lastRowState));
  							}
  						}
  						else if("TC".equalsIgnoreCase(name))
  						{
  							if(bodyMode==true)
  							{
  								tempOffset = altBaseId ;
  							}
  							else
  							{
  								tempOffset = baseFlagsHigh;
  							}
  							oneRow.addElement(tempOffset);
  							parseCell(tempItem, rowIndex, cellState, flag);
  						}
  						else
  						{
  							parseRowCells(tempItem, rowIndex, cellState, flag, oneRow);
  						}
  					}
  				}
  				
  				if(bodyMode==true)
  				{
  					tempOffset = altBaseId ;
  				}
  				else
  				{
  					tempOffset = baseFlagsHigh;
  				}
  				// The two trailing ids, offset and offset+1, mark the end of the row.
  				// resolveRangeIds matches end bookmarks against the last of them.
  				oneRow.addElement(tempOffset);
  				oneRow.addElement(tempOffset+1L);
  				rowsList.addElement(oneRow);
  				blockBuilder = createRowState();
  				blockBuilder.parentBlock = lastBlock;
  				blockBuilder.nestLevel = nestLevel;
  				offset++;
  				endRuby();
  				
  				// The row end is stored one column past the last cell and covers only the last aux
  				// row written, auxRowIndex-1.
  				tempColumn = cellGrid.top();
  				if(lastBlock==null)
  				{
  					int tempArray = styleManager.createElementAttrs(-1, 268435468);
  					ComposeElement tempComposeElement = new ComposeElement(currentAuxSheet, auxRowIndex-1, auxRowIndex, tempArray, (short)10000);
  					CellMerge.setCellObject2(sheet, rowIndex, tempColumn, tempComposeElement);
  				}
  				else
  				{
  					currentFrame.topBorder.add(tempColumn);
  					currentFrame.leftBorder.add(blockStack.position);
  				}
  				// colIds keeps the widest row seen so far, and finishCell later uses it as the
  				// table's column count. cellGrid restarts at column 0 for the next row.
  				colIds.setTop(Math.max(colIds.top(), cellGrid.top()));
  				cellGrid.setTop(0);
  			}
  		}
  		catch(Exception e)
  		{
  			ErrorLog.printError(e);
  		}
  	}
  	
  	private void parseDivs(Element tagNode, BorderSet borderSet)
  	{
  		List divNodes = tagNode.content();
  		if(divNodes!=null)
  		{
  			for(int k=0, size = divNodes.size();k<size;k++)
  			{
  				Node tempNode = (Node)divNodes.get(k);
  				if(tempNode.getNodeType()!=1)
  				{
  					continue;
  				}
  				Element tempItem = (Element)tempNode;
  				if("DIV".equalsIgnoreCase(tempItem.getName()))
  				{
  					parseBorderDiv(tempItem, borderSet);
  				}
  				
  			}
  		}
  	}
  	
  	private void parseTableProps(Element tagNode, TableStyleSet rowFlagSet)
  	{
  		try
  		{
  			List props = tagNode.content();
  			if(props!=null)
  			{
  				for(int k=0,size=props.size();k<size;k++)
  				{
  					Node tempNode = (Node)props.get(k);
  					if(tempNode.getNodeType()==1)
  					{
  						String name = tempNode.getName();
  						Element tempItem = (Element)tempNode;
  						if("jc".equalsIgnoreCase(name))
  						{
  							String tempStr = tempItem.attributeValue("val");
  							if(StringUtil.isNotEmpty(tempStr))
  							{
  								// Values other than left, center or right leave the alignment
  								// unchanged.
  								if("left".equalsIgnoreCase(tempStr))
  								{
  									rowFlagSet.rowState.alignment = 0;
  								}
  								else if("center".equalsIgnoreCase(tempStr))
  								{
  									rowFlagSet.rowState.alignment = 1;
  								}
  								else if("right".equalsIgnoreCase(tempStr))
  								{
  									rowFlagSet.rowState.alignment = 2;
  								}
  							}
  						}
  						else if("tblInd".equalsIgnoreCase(name))
  						{
  							String itemVal = tempItem.attributeValue("type");
  							if(StringUtil.isNotEmpty(itemVal) && "dxa".equalsIgnoreCase(itemVal))
  							{
  								itemVal = tempItem.attributeValue("w");
  								if(StringUtil.isNotEmpty(itemVal))
  								{
  									rowFlagSet.rowState.indent = NumberParser.parseInt(itemVal, 0);
  									// Only "dxa" indents are read, and they are limited through
  									// attrParser.clamp with 21600.
  									rowFlagSet.rowState.indent = attrParser.clamp(rowFlagSet.rowState.indent, 21600);
  								}
  							}
  						}
  						else if("tblBorders".equalsIgnoreCase(name))
  						{
  							parseTableBorders(tempItem, rowFlagSet.rowState.tableAttr);
  						}
  						else if("shd".equalsIgnoreCase(name))
  						{
  							rowFlagSet.rowState.tableAttr.fillIndex = createBorderAttr(tempItem);
  							if(rowFlagSet.rowState.tableAttr.fillIndex > -1)
  							{
  								rowFlagSet.rowState.tableAttr.hasFillEffect = true;
  							}
  						}
  						else if("tblCellSpacing".equalsIgnoreCase(name))
  						{
  							String itemVal = tempItem.attributeValue("type");
  							if(StringUtil.isNotEmpty(itemVal) && "dxa".equalsIgnoreCase(itemVal))
  							{
  								itemVal = tempItem.attributeValue("w");
  								if(StringUtil.isNotEmpty(itemVal))
  								{
  									// Unlike cell margins, spacing is kept unscaled and is capped
  									// only above; a negative value passes through unchanged.
  									rowFlagSet.rowState.cellSpacing = NumberParser.parseInt(itemVal, 0);
  									if(rowFlagSet.rowState.cellSpacing > 31680)
  									{
  										rowFlagSet.rowState.cellSpacing = 31680;
  									}
  								}
  							}
  						}
  						else if("tblCellMar".equalsIgnoreCase(name))
  						{
  							parseBorderSet(tempItem, rowFlagSet.rowState);
  						}
  						else if("tblLayout".equalsIgnoreCase(name))
  						{
  							String itemVal = tempItem.attributeValue("type");
  							if(StringUtil.isNotEmpty(itemVal) && "fixed".equalsIgnoreCase(itemVal))
  							{
  								// Only "fixed" changes autoFit; any other layout type keeps the
  								// existing value.
  								rowFlagSet.rowState.autoFit = false;
  							}
  						}
  						else if("tblStyleRowBandSize".equalsIgnoreCase(name))
  						{
  							String itemVal = tempItem.attributeValue("val");
  							if(StringUtil.isNotEmpty(itemVal))
  							{
  								rowFlagSet.rowBandSize = NumberParser.parseInt(itemVal, 0);
  							}
  						}
  						else if("tblStyleColBandSize".equalsIgnoreCase(name))
  						{
  							String itemVal = tempItem.attributeValue("val");
  							if(StringUtil.isNotEmpty(itemVal))
  							{
  								rowFlagSet.colBandSize = NumberParser.parseInt(itemVal, 0);
  							}
  						}
  					}
  				}
  			}
  		}
  		catch(Exception e)
  		{
  			ErrorLog.printError(e);
  		}
  	}
  	
  	/**
  	 * cellState must not be null, because tcPr children write into cellState.cellAttr.
  	 */
  	private void parseRowProps(Element tagNode, CellBorderState cellState)
  	{
  		List props = tagNode.content();
  		if(props!=null)
  		{
  			for(int k=0,size=props.size();k<size;k++)
  			{
  				Node tempNode = (Node)props.get(k);
  				if(tempNode.getNodeType()==1)
  				{
  					String name = tempNode.getName();
  					Element tempItem = (Element)tempNode;
  					if("trPr".equalsIgnoreCase(name))
  					{
  						parseRowFlagsInto(tempItem, cellState);
  					}
  					else if("tcPr".equalsIgnoreCase(name))
  					{
  						parseCellProps(tempItem, cellState.cellAttr);
  					}
  				}
  			}
  		}
  	}

  	private void finishCell(Element tagNode, 
  			SheetTable tableInfo, 
  			Vector<Vector<Long>> rowsList, 
  			int rowIndex, 
  			AttributeArraySet pAttrSet, 
  			long pOffPart)
  	{
  		// Tables nested past this depth are dropped: the body allows ten levels, other modes only
  		// the top level. Returning here skips the children and leaves every saved-state stack and
  		// nestLevel untouched.
  		if(bodyMode == true && nestLevel >= 10)//超过10层就不管了
  		{
  			return;
  		}
  		else if(bodyMode == false && nestLevel >= 1)
  		{
  			return;
  		}
  		List props = tagNode.content();
  		if(props!=null)
  		{
  			for(int k=0,size=props.size();k<size;k++)
  			{
  				Node tempNode = (Node)props.get(k);
  				if(tempNode.getNodeType()==1)
  				{
  					tempNode.getName();
  					Element tempItem = (Element)tempNode;
  					parseNode((Node)tempItem);
  				}
  			}
  		}
  		
  		resolveRangeIds(rowsList);
  		int columnCount = colIds.top();
  		// Columns are counted from the widest row, not from the last row parsed.
  		sheet.setCell(rowIndex, columnCount, null, 512);
  		int sheetIndex = sheet.getID();
  		if(tableInfo == null)
  			tableInfo = new SheetTable();
  		if(styleManager.isNeedRaoPai(pAttrSet) == true)
  			tableInfo.setRowFlag(docBuilder.convert(pOffPart,true));//设置环绕属性
  		tableInfo.setObjectId(pOffPart);
  		tableInfo.setSheetIndex(sheetIndex);
  		tableInfo.setStartRow(0);
  		tableInfo.setRowCount(rowIndex-1);
  		tableInfo.setStartColumn(0);
  		tableInfo.setColumnCount(columnCount);
  		
  		int newTableStyle = cellSink.setCellObject(89, tableInfo);
  		DocElement newElement2 = MUtilities.createLeafElementForFC(document, null, ElementKinds.TABLE_LEAF);
  		short[] pAttr = AttrStyleHelper.putAttribute(newElement2.getOtherAttr(), 16048, newTableStyle);
  		newElement2.setOtherAttr(pAttr);
  		sheet.setMergeVector(currentElements);
  		// These removals pop the values saved when the table was opened, so each stack must have
  		// been pushed exactly once for this table, in step with the others. A stack pushed a
  		// different number of times would hand the outer table the wrong sheet, style or flags.
  		currentElements = mergeStack.remove(mergeStack.size()-1);
  		cellBuffer = cellStack.remove(cellStack.size()-1);
  	
  		pendingFlag = borderStack.remove(borderStack.size()-1).booleanValue();
  		tableStyle = blockCache.remove(blockCache.size()-1);
  		firstRowBanding = savedFlags.remove(savedFlags.size()-1).booleanValue();
  		hasSection = borderFlags.remove(borderFlags.size()-1).booleanValue();
  		bandedRows = bandedRowFlags.remove(bandedRowFlags.size()-1).booleanValue();
  		// Leaving the outermost table clears the top-level field and block state before the depth
  		// drops to zero.
  		if(nestLevel == 1)
  		{
  			atTopLevel = true;
  			fieldOpen = false;
  			pendingBlock = null;
  		}
  		nestLevel--;
  	
  		// The grid stacks are popped only when non-empty, so a table opened without a push does
  		// not throw here.
  		if(cellGrid.isEmpty()==false)
  		{
  			cellGrid.pop();
  		}
  		if(colIds.isEmpty() == false)
  		{
  			colIds.pop();
  		}
  	
  		sheet.setSaveFlag(true);
  		currentAuxSheet.setSaveFlag(true);
  		DocElement newElement1 = MUtilities.createParagraphElementForFC(document, pAttrSet, pOffPart, (bodyMode == true)?altBaseId :baseFlagsHigh, pAttr);
  		DocElement[] rowElements = new DocElement[]{newElement1, newElement2};
  		// rowElements[0], the paragraph carrying the table attribute, serves as the layout model.
  		tableInfo.setLayoutModel(rowElements[0]);
  		if(lastBlock ==  null)
  		{
  			if(nestLevel == 0)
  			{
  				// The counters form a chain: defaultFontId, headerIndex, footerIndex, bodyIndex,
  				// nextMarkE. Writing at one advances it and every counter after it in the chain.
  				// Case 4 is the exception: it writes at bodyIndex but advances only nextMarkE.
  				// Cases 3 and 5 go to cellSink at auxIndex instead, and any other blockType stores
  				// no row, though the table is still registered below.
  				switch(blockType)
  				{
  					case 0:
  						setRowObjects(document, rowElements, defaultFontId, mainSheet, pOffPart, (bodyMode == true)?altBaseId :baseFlagsHigh, null);
  						defaultFontId++;
  						headerIndex++;
  						footerIndex++;
  						bodyIndex++;
  						nextMarkE++;
  						break;
  					case 1:
  						setRowObjects(document, rowElements, bodyIndex, mainSheet, pOffPart, (bodyMode == true)?altBaseId :baseFlagsHigh, null);
  						bodyIndex++;
  						nextMarkE++;
  						break;
  					case 2:
  						setRowObjects(document, rowElements, headerIndex, mainSheet, pOffPart, (bodyMode == true)?altBaseId :baseFlagsHigh, null);
  						headerIndex++;
  						footerIndex++;
  						bodyIndex++;
  						nextMarkE++;
  						break;
  					case 3:
  					case 5:
  						cellSink.setSingleRowObjectForFC(auxIndex, rowElements);
  						auxIndex++;
  						break;
  					case 4:
  						setRowObjects(document, rowElements, bodyIndex, mainSheet, pOffPart, (bodyMode == true)?altBaseId :baseFlagsHigh, null);
  						nextMarkE++;
  						break;
  					case 7:
  						setRowObjects(document, rowElements, footerIndex, mainSheet, pOffPart, (bodyMode == true)?altBaseId :baseFlagsHigh, null);
  						footerIndex++;
  						bodyIndex++;
  						nextMarkE++;
  						break;
  					default:
  						break;
  				}
  				sheetStack.clear();
  				indexStack.clear();
  			}
  			else if(nestLevel > 0)
  			{
  				// Returning to an enclosing table restores its sheet and aux row, writes this
  				// table into that row, and moves past it.
  				sheet = sheetStack.remove(sheetStack.size()-1);
  				currentAuxSheet = sheet.getAuxSheet();
  	
  				auxRowIndex = indexStack.removeAt(indexStack.size()-1);
  				currentAuxSheet.setSingleRowObjectForFC(auxRowIndex, rowElements);
  				auxRowIndex++;
  			}
  			CellMerge.addTable(document, tableInfo);
  		}
  		else
  		{
  			// Inside a deferred block the table is not placed now. It is queued as a frame with
  			// its border counts, and for a nested table the outer sheet and row index are restored
  			// without writing a row.
  			currentFrame.position = blockStack.position;
  			currentFrame.elements = rowElements;
  			currentFrame.table = tableInfo;
  			currentFrame.leftBorderCount = currentFrame.leftBorder.size();
  			currentFrame.bottomBorderCount = currentFrame.bottomBorder.size();
  			blockStack.frames.addElement(currentFrame);
  			blockStack.frameCount++;
  			if(nestLevel == 0)
  			{
  				sheetStack.clear();
  				indexStack.clear();
  			}
  			else if(nestLevel > 0)
  			{
  				sheet = sheetStack.remove(sheetStack.size()-1);
  				currentAuxSheet = sheet.getAuxSheet();
  	
  				auxRowIndex = indexStack.removeAt(indexStack.size()-1);
  			}
  		}
  		
  		// This must stay last: the deferred branch above stores the inner table's currentFrame,
  		// and only afterwards is the outer table's frame restored.
  		currentFrame = fieldInstructions.remove(fieldInstructions.size()-1); 
  	}
  	
	@SuppressWarnings("unchecked")
	private void parseCellProps(Element tagNode, DCellAttr cellAttr)
	{
		try
		{
            List props = tagNode.content();
            if(props!=null)
            {
                for(int k=0,size=props.size();k<size;k++)
                {
                    Node tempNode = (Node)props.get(k);
                    if(tempNode.getNodeType()==1)
                    {
                        String name = tempNode.getName();
                        Element tempItem = (Element)tempNode;
                        if("vAlign".equalsIgnoreCase(name))
                        {
                            String tempStr = tempItem.attributeValue("val");
                            if(StringUtil.isNotEmpty(tempStr))
                            {
                                // Values other than top, center or bottom leave hasVerAlign as it
                                // was.
                                if("top".equalsIgnoreCase(tempStr))
                                {
                                    cellAttr.hasVerAlign = true;
                                    cellAttr.verAlign = 0;
                                }
                                else if("center".equalsIgnoreCase(tempStr))
                                {
                                    cellAttr.hasVerAlign = true;
                                    cellAttr.verAlign = 1;
                                }
                                else if("bottom".equalsIgnoreCase(tempStr))
                                {
                                    cellAttr.hasVerAlign = true;
                                    cellAttr.verAlign = 2;
                                }
                            }
                        }
                        else if("tcBorders".equalsIgnoreCase(name))
                        {
                            parseTableBorders(tempItem, cellAttr);
                        }
                        else if("shd".equalsIgnoreCase(name))
                        {
                            cellAttr.fillIndex = createBorderAttr(tempItem);
                            // A fill index of -1 or below means no fill, so hasFillEffect stays
                            // unchanged.
                            if(cellAttr.fillIndex > -1)
                            {
                                cellAttr.hasFillEffect = true;
                            }
                        }
                        else if("tcMar".equalsIgnoreCase(name))
                        {
                            parseCellBorders(tempItem, cellAttr);
                        }
                        else if("nowrap".equalsIgnoreCase(name))
                        {
                            // This overrides the wrap default of true that parseCell sets before
                            // reading cell properties.
                            cellAttr.isWrap = false;
                            cellAttr.setWrap = false;
                        }
                    }
                }
            }	
		}
		catch(Exception e)
		{
			ErrorLog.printError(e);
		}
	}
  	
}
