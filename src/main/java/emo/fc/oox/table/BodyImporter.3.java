package emo.fc.oox.table;

import app.fc.DocumentReader;
import emo.fc.attr.IntList;
import emo.fc.attr.NumberParser;
import emo.fc.layout.ChangeRequest;
import emo.fc.layout.RowChangeSet;
import emo.fc.drawing.SheetObjectUtil;
import emo.fc.b.ppt.BuildProgress;
import app.strings.CellFormatUtil;
import app.strings.ImportContext;
import app.strings.OOXReader;
import emo.fc.vml.ParseUtil;
import emo.format.cell.CellStyle;
import emo.sheet.AttrSet;
import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.text.style2.AttributeArraySet;
import emo.ss.model.Cell;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.format.LibSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.dom4j.Element;
import org.dom4j.Node;

public class BodyImporter implements ChangeRequest, BuildProgress, DocumentReader {
    private RowChangeSet bookmarkManager = new RowChangeSet();
    private boolean bodyMode;
    private AuxSheet currentAuxSheet;
    private Vector<BasicRange> currentElements;
    private Sheet sheet;
    private IntList cellBuffer;
    private IntList cellGrid = new IntList();
    private IntList colIds = new IntList();
    private DCellAttr cellAttr;
    private WorkBook workBook;
    private int rowIndex;
    private LibSet libSet;
    private AttrSet intValues = new AttrSet(12);
    private AttrSet cellStyles = new AttrSet(12);
    private Vector<Sheet> sheetStack = new Vector<>();
    private IntList indexStack = new IntList();
    private TableStyleSet tableStyle;
    private Vector<TableStyleSet> blockCache = new Vector<>();
    private Vector<Vector<BasicRange>> mergeStack = new Vector<>();
    private boolean pendingFlag;
    private Vector<IntList> cellStack = new Vector<>();
    private Vector<Boolean> borderStack = new Vector<>();
    private Vector<Boolean> savedFlags = new Vector<>();
    private Vector<Boolean> borderFlags = new Vector<>();
    private Vector<Boolean> bandedRowFlags = new Vector<>();

    protected ImportContext importContext;
    protected long offset = 5764607523034234880L;
    protected long altBaseId;
    protected long baseFlagsHigh;
    public OOXReader owner;
    Vector<Vector<Long>> offsetTable;
    AttributeArraySet pendingRun;
    CellStyle cellStyle = null;

    private void release() {
        workBook = null;
        libSet = null;
        cellAttr = null;
        sheet = null;
        currentAuxSheet = null;
        if (cellGrid != null) {
            cellGrid.dispose();
            cellGrid = null;
        }
        if (colIds != null) {
            colIds.dispose();
            colIds = null;
        }
        if (sheetStack != null) {
            sheetStack.clear();
            sheetStack = null;
        }
        if (indexStack != null) {
            indexStack.dispose();
            indexStack = null;
        }
        if (mergeStack != null) {
            mergeStack.clear();
            mergeStack = null;
        }
        if (currentElements != null) {
            currentElements.clear();
            currentElements = null;
        }
        if (cellBuffer != null) {
            cellBuffer.dispose();
            cellBuffer = null;
        }
        if (cellStack != null) {
            cellStack.clear();
            cellStack = null;
        }
        if (borderStack != null) {
            borderStack.clear();
            borderStack = null;
        }
        if (intValues != null) {
            intValues.clear();
            intValues = null;
        }
        if (cellStyles != null) {
            cellStyles.clear();
            cellStyles = null;
        }
        if (blockCache != null) {
            blockCache.clear();
            blockCache = null;
        }
        if (tableStyle != null) {
            tableStyle.dispose();
            tableStyle = null;
        }
        if (savedFlags != null) {
            savedFlags.clear();
            savedFlags = null;
        }
        if (borderFlags != null) {
            borderFlags.clear();
            borderFlags = null;
        }
        if (bandedRowFlags != null) {
            bandedRowFlags.clear();
            bandedRowFlags = null;
        }
        pendingRun = null;
        cellStyle = null;
        if (offsetTable != null) {
            offsetTable.clear();
            offsetTable = null;
        }
    }

    private boolean isInList() {
        return bookmarkManager.needsRefresh;
    }

    private int hexDigitValue(char ch) {
        return ch - (ch < 'a' ? 48 : 87);
    }
    
    private int countChar(char ch, String str) {
        int n = 0;
        if (str== null || str.length() == 0) {
            return n;
        }
        for (int i = 0, len = str.length(); i < len; ++i) {
            if (ch == str.charAt(i)) n++;
        }
        return n;
    }

    private int parseAttrInt(Element tcPr, int rowIdx, int cellIdx, boolean bOddRow){
    	BasicRange range = null;
        int endRow = rowIdx + 1;
        int startCell = cellIdx;
        int endCell = cellIdx + 1;
        boolean bInsertRange = false;
        try {
			List list = tcPr.content();
			if (list != null) {
			Iterator iterator = list.iterator();
			while (iterator.hasNext()) {
				Node node = (Node)iterator.next();
				if (node.getNodeType()!=Node.ELEMENT_NODE) continue;
				String name = node.getName();
				Element ele = (Element)node;
				if (tableStyle!= null && "cnfStyle".equalsIgnoreCase(name)) {
					String valStr = ele.attributeValue("val");
					if (ParseUtil.isNotEmpty(valStr)) {
						try{
							// conditional formatting flags: column styles in the upper digits, corner cells in the last four
							long val = Long.parseLong(valStr);
							if (!bOddRow) {
								if (val/1000000000 == 1 && tableStyle.firstColumnStyle != null) {
									 cellAttr = CellFormatUtil.mergeCellAttr(cellAttr, tableStyle.firstColumnStyle.cellAttr);
								} else if (val/100000000 == 1 && tableStyle.lastColumnStyle != null) {
									 cellAttr = CellFormatUtil.mergeCellAttr(cellAttr, tableStyle.lastColumnStyle.cellAttr);
								} else if (val/10000000 == 1 && tableStyle.oddColumnBandStyle != null) {
									 cellAttr = CellFormatUtil.mergeCellAttr(cellAttr, tableStyle.oddColumnBandStyle.cellAttr);
								} else if (val/1000000 == 1 && tableStyle.evenColumnBandStyle != null) {
									 cellAttr = CellFormatUtil.mergeCellAttr(cellAttr, tableStyle.evenColumnBandStyle.cellAttr);
								}
							} 
							val = val%10000;
							if (val > 0) {
								if (val == 1000) {
									if (tableStyle.topLeftCellStyle != null) {
										cellAttr = CellFormatUtil.mergeCellAttr(cellAttr, tableStyle.topLeftCellStyle.cellAttr);
									}
								}else if (val == 100) {
									if (tableStyle.topRightCellStyle != null) {
										 cellAttr = CellFormatUtil.mergeCellAttr(cellAttr, tableStyle.topRightCellStyle.cellAttr);
								 	}
								}else if (val == 10) {
									if (tableStyle.bottomLeftCellStyle != null) {
										 cellAttr = CellFormatUtil.mergeCellAttr(cellAttr, tableStyle.bottomLeftCellStyle.cellAttr);
									}
								} else if (val == 1 && tableStyle.bottomRightCellStyle != null) {
									cellAttr = CellFormatUtil.mergeCellAttr(cellAttr, tableStyle.bottomRightCellStyle.cellAttr);
								}
							}
						} catch(Exception e){
							// an unreadable flag value leaves the cell attributes unchanged
						}
					}
				} else if ("tcW".equalsIgnoreCase(name)) {
					String wType = ele.attributeValue("type");
					if (ParseUtil.isNotEmpty(wType)) {
						if ("dxa".equalsIgnoreCase(wType)) {
							String w = ele.attributeValue("w");
							if (ParseUtil.isNotEmpty(w)) {
								int width = NumberParser.parseInt(w,0);
								if (width > 31680) {
									width = 31680;
								}else if (width < 0)	{
									width = 0;
								}
								sheet.setExtAttrIndex(rowIdx, startCell, 16265, width*50);
							}
						} else if ("pct".equalsIgnoreCase(wType)) {
							if (currentAuxSheet.getCellObjectForFC(203, 12)==null) {
								currentAuxSheet.setCellObjectForFC(203, 12, 1);
							}
							sheet.setExtAttrIndex(rowIdx,startCell,16266,1);
							String w = ele.attributeValue("w");
							if (ParseUtil.isNotEmpty(w)) {
								int width = NumberParser.parseInt(w,0);
								if (width > 30000) {
									width = 30000;
								}else if (width < 0)	{
									width = 0;
								}
								sheet.setExtAttrIndex(rowIdx, startCell, 16265, width*20);
							}
						}
					}
				} else if ("vAlign".equalsIgnoreCase(name)) {
					String align = ele.attributeValue("val");
					if (ParseUtil.isNotEmpty(align)) {
						if ("top".equalsIgnoreCase(align)) {
							cellAttr.hasVerAlign = true;
							cellAttr.verAlign = 0;
						}
						else if ("center".equalsIgnoreCase(align)) {
							cellAttr.hasVerAlign = true;
							cellAttr.verAlign = 1;
						}
						else if ("bottom".equalsIgnoreCase(align)) {
							cellAttr.hasVerAlign = true;
							cellAttr.verAlign = 2;
						}
					}
				} else if ("gridSpan".equalsIgnoreCase(name)) {//gridspan
					String gridspan = ele.attributeValue("val");
					if (ParseUtil.isNotEmpty(gridspan)){
						int gridCount = NumberParser.parseInt(gridspan, 1);
						if (gridCount>1) {
							if (range== null) {
						    	range = new BasicRange();
						    	range.setStartRow(rowIdx);
						    	range.setEndRow(endRow - 1);
						    }
							range.setStartColumn(startCell);
							endCell = startCell + gridCount;
							range.setEndColumn(endCell - 1);
						    cellGrid.push(endCell);
						}
					}
				} else if ("vMerge".equalsIgnoreCase(name)) {
					String strVMerge = ele.attributeValue("val");
					if (ParseUtil.isNotEmpty(strVMerge) && "restart".equalsIgnoreCase(strVMerge)) {
						bInsertRange = true;
						if (range == null) {     
							range = new BasicRange();
						    range.setStartColumn(startCell);
						    range.setEndColumn(endCell - 1);
						    range.setStartRow(rowIdx);
						    range.setEndRow(endRow - 1);
						} else {
							range.setStartRow(rowIdx);
							range.setEndRow(endRow - 1);
						}
					} else {
						int jj = cellBuffer.size() - 1;
						while (jj >= 0) {
							int index = cellBuffer.get(jj);
							range = (BasicRange)(currentElements.get(index));
							if (range.getEndRow() == rowIdx - 1 && startCell == range.getStartColumn()) {
								endCell = range.getEndColumn() + 1;
								pendingFlag = true;
								range.setEndRow(rowIdx);
			                    break;
							}
							--jj;
						}
						if (!pendingFlag) {
							// no range continues at this column: look for one overlapping the cell
							int kk = 0;
							int sub = cellBuffer.size();
							while (kk < sub) {
								int index = cellBuffer.get(kk);
								range = (BasicRange)(currentElements.get(index));
								if (range.getEndRow() == rowIdx - 1) {
							    	if ((startCell > range.getStartColumn() && startCell <= range.getEndColumn())|| (endCell > range.getStartColumn() && endCell <= range.getEndColumn())) {
							    		startCell = range.getStartColumn();
							    		endCell = range.getEndColumn() + 1;
										pendingFlag = true;
										range.setEndRow(rowIdx);
										break;
							    	}
							    }
								++kk;
							}
						}
					}
				} else if ("hMerge".equalsIgnoreCase(name)) {//hmerge
					String hs = ele.attributeValue("val");
					if (ParseUtil.isNotEmpty(hs) && "restart".equalsIgnoreCase(hs)) {
						bInsertRange = true;
						if (range== null) {
					    	range = new BasicRange();
					    	range.setStartRow(rowIdx);
					    	range.setEndRow(endRow - 1);
					    }
						range.setStartColumn(startCell);
						range.setEndColumn(endCell - 1);
		    		} else {
			        	int jj = cellBuffer.size() - 1;
			        	while (jj >= 0) {
			        		int index = cellBuffer.get(jj);
			        		range = (BasicRange)(currentElements.get(index));
			        		if (range.getEndColumn() == startCell - 1 && rowIdx == range.getStartRow()) {
								pendingFlag = true;
								range.setEndColumn(endCell - 1);
								break;
							}
			        		--jj;
			        	}                	
		    		}
				} else if ("tcBorders".equalsIgnoreCase(name)) {
					parseTableBorders(ele);
				} else if ("shd".equalsIgnoreCase(name)) {
					cellAttr.fillIndex =  createBorderAttr(ele);
					if (cellAttr.fillIndex > -1) {
						cellAttr.hasFillEffect = true;
					}						
				} else if ("nowrap".equalsIgnoreCase(name)) {
					cellAttr.isWrap = false;
					cellAttr.setWrap = false;
				} else if ("tcMar".equalsIgnoreCase(name)) {
					parseDrawing(ele);
				} else if ("tcFitText".equalsIgnoreCase(name)) {
					cellAttr.isFit = true;
					cellAttr.setFit = true;
				} else if ("textDirection".equalsIgnoreCase(name)) {
					String direction = ele.attributeValue("val");
					if (ParseUtil.isNotEmpty(direction)) {
						if ("btLr".equalsIgnoreCase(direction)) {
							cellAttr.hasTextDirection  = true;
							cellAttr.textDirection = 2;
						}
						else if ("tbRlV".equalsIgnoreCase(direction)) {
							cellAttr.hasTextDirection  = true;
							cellAttr.textDirection = 1;
						}
						else if ("tbRl".equalsIgnoreCase(direction)) {
							cellAttr.hasTextDirection  = true;
							cellAttr.textDirection = 3;
						}
						else if ("lrTbV".equalsIgnoreCase(direction)) {
							cellAttr.hasTextDirection  = true;
							cellAttr.textDirection = 4;
						}
					}
				}
			}
			}
		} catch(Exception e){
			SheetObjectUtil.printError(e);
		} finally {
			if (range != null) {
				cellAttr.setMerge = true;
				cellAttr.isMerge = true;
				if(!pendingFlag) {
					if (bInsertRange) {
				    	cellBuffer.add(currentElements.size());
				    }
			    	currentElements.add(range);
				}				
		    }
			int dcAttrIdx = libSet.getDCAttrIndex(cellAttr);
			int col = startCell;
			while (col < endCell) {
				Cell cell = sheet.getCell(rowIdx, col);
				if (cell == null) {
					cell = new Cell();
				}
				sheet.setCell(rowIdx, col, cell.setAttrIndex(dcAttrIdx), 512);
				++col;
			}
		    cellGrid.push(endCell);
		}
		return startCell;      
    }
}
