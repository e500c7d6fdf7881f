package emo.fc.oox.table;

import com.android.java.awt.Color;

import emo.core.base.ElementTypes;
import emo.core.text.attr.BorderConsts;
import emo.core.text.attr.ConstTables;
import emo.common.config.defaults.DefaultConsts;
import app.fc.DocumentReader;
import emo.fc.attr.AttributeSet2;
import emo.fc.attr.IntList;
import emo.fc.attr.NumberParser;
import emo.fc.attr.PositionConverter;
import emo.fc.attr.SheetFormatUtils;
import emo.fc.ole.ConvertState;
import emo.fc.b.ppt.BuildProgress;
import emo.fc.drawing.SheetObjectUtil;
import emo.fc.layout.CellStyle;
import emo.fc.layout.DocStructureUtil;
import app.strings.CellFormatUtil;
import app.strings.OOXReader;
import app.strings.Relationships;
import emo.fc.util.StringArrays;
import emo.fc.vml.FieldInfo;
import emo.fc.vml.ParseUtil;
import emo.i.effects.ShapeFillKit;
import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.sheet.SheetContext;
import emo.sheet.SheetData2;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.format.LibSet;
import emo.table.layout.CellMerge;
import emo.table.layout.SheetTable;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.wp.funcs.field2.FieldNode;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.MUtilities;
import emo.wp.model.WPDocument;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Reads body elements and turns each table into its own workbook sheet plus the document elements
 * that anchor it. Nested tables keep their per-table state on parallel stacks.
 */
public class BodyImporter implements DocStructureUtil.ChangeRequest, BuildProgress, DocumentReader {
   int elementCount;
   private SheetContext binder;
   private boolean bodyMode;
   private IntList cellBuffer;
   private DCellAttr cellAttr;
   private boolean pendingFlag;
   private CellStyle lastBlock;
   private CellRegionState currentFrame;
   private boolean fieldOpen;
   private CellStyle pendingBlock;
   private ListState blockStack;
   private Vector<AttributeArraySet> floatingShapes;
   private FieldInfo fieldState;
   private FieldNode currentBookmarkNode;
   private int fieldIndex;
   private TableStyleSet tableStyle;
   private WorkBook workBook;
   private LibSet libSet;
   private int nestLevel;
   private Sheet sheet;
   private AuxSheet currentAuxSheet;
   private Vector<BasicRange> currentElements;
   protected AuxSheet mainSheet;
   protected AuxSheet cellSink;
   protected WPDocument document;
   protected AttrStyleManager styleManager;
   protected SheetData2 attrContext;
   protected Relationships context;
   protected long offset;
   protected long altBaseId;
   protected int blockType;
   protected AttributeSet2 borderList;
   protected CommentInfo errorLog;
   protected PositionConverter docBuilder;
   protected WordmlStyleParser attrParser;
   protected int defaultFontId = 111;
   protected ConvertState blockBuilder = new ConvertState();
   protected AttributeArraySet charAttr = new AttributeArraySet(DefaultConsts.DEFAULT_ATTRS);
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
   /**
    * Next row in the current aux sheet for a nested table's elements. Each table starts at 251,
    * and the parent's value is restored when the table closes.
    */
   private int auxRowIndex = 251;
   private IntList indexStack = new IntList();
   private Vector<Vector<BasicRange>> mergeStack = new Vector<>();
   private Vector<IntList> cellStack = new Vector<>();
   private Vector<Boolean> borderStack = new Vector<>();
   private Vector<CellRegionState> fieldInstructions = new Vector<>();
   private boolean atTopLevel = true;
   private ArrayList<int[]> rangeList = new ArrayList<>();
   protected long baseFlagsHigh = 5764607523034234880L;
   protected int auxIndex = defaultSheetIndex;
   private Vector<FieldNode> bookmarkStack = new Vector<>();
   private Vector<FieldNode> abstractNumbers = new Vector<>();
   private Hashtable<FieldNode, FieldInfo> bookmarkFields = new Hashtable<>();
   SheetTable cellStyle = null;
   protected int firstIndex = 111;
   protected int headerIndex = 111;
   protected int footerIndex = 111;
   protected int bodyIndex = 111;
   protected int nextMarkE = 111;
   public OOXReader owner;

   /**
    * Sides 0 to 3 are top, left, bottom and right; 4 and 5 are the inside horizontal and vertical
    * lines; 6 and 7 are the two diagonals, as parseTableBorders passes them.
    */
   private void applyCellBorder(Element element, int side) {
      Color color = null;
      String value = element.attributeValue("val");
      int lineType;
      // A missing val gives type 0, and "none" or "nil" gives -2. Any other name is looked up in
      // LINE_STYLE_NAMES.
      if (ParseUtil.isNotEmpty(value)) {
         if (!"none".equalsIgnoreCase(value) && !"nil".equalsIgnoreCase(value)) {
            lineType = StringArrays.indexOf(BorderConsts.LINE_STYLE_NAMES, value);
         } else {
            lineType = -2;
         }
      } else {
         lineType = 0;
      }

      String sizeText = element.attributeValue("sz");
      int size;
      if (ParseUtil.isNotEmpty(sizeText)) {
         size = NumberParser.parseInt(sizeText, 0);
         // An sz parsed outside 1..48, or a missing sz, falls back to 2. The width is sz / 8, so
         // sz 12 gives 1.5.
         if (size < 1 || size > 48) {
            size = 2;
         }
      } else {
         size = 2;
      }

      String colorText = element.attributeValue("color");
      if (ParseUtil.isNotEmpty(colorText)) {
         color = CellFormatUtil.parseColor(colorText);
      }

      // A type of -1 leaves the side untouched: no flag, width or colour is written.
      if (lineType != -1) {
         if (side == 0) {
            this.cellAttr.hasTopB = true;
            this.cellAttr.tbType = lineType;
            this.cellAttr.tbWidth = size / 8.0F;
            this.cellAttr.tbColor = color;
         } else if (side == 1) {
            this.cellAttr.hasLeftB = true;
            this.cellAttr.lbType = lineType;
            this.cellAttr.lbWidth = size / 8.0F;
            this.cellAttr.lbColor = color;
         } else if (side == 2) {
            this.cellAttr.hasBottomB = true;
            this.cellAttr.bbType = lineType;
            this.cellAttr.bbWidth = size / 8.0F;
            this.cellAttr.bbColor = color;
         } else if (side == 3) {
            this.cellAttr.hasRightB = true;
            this.cellAttr.rbType = lineType;
            this.cellAttr.rbWidth = size / 8.0F;
            this.cellAttr.rbColor = color;
         } else if (side == 4) {
            // The inside lines go to the aux sheet rather than cellAttr, and their colour is
            // stored only when one is given. The outer and diagonal sides store a null colour as
            // well.
            this.currentAuxSheet.setCellObjectForFC(203, 18, Integer.valueOf(lineType));
            this.currentAuxSheet.setCellObjectForFC(203, 20, Float.valueOf(size / 8.0F));
            if (color != null) {
               this.currentAuxSheet.setCellObjectForFC(203, 19, Integer.valueOf(color.getRGB()));
            }
         } else if (side == 5) {
            this.currentAuxSheet.setCellObjectForFC(203, 21, Integer.valueOf(lineType));
            this.currentAuxSheet.setCellObjectForFC(203, 23, Float.valueOf(size / 8.0F));
            if (color != null) {
               this.currentAuxSheet.setCellObjectForFC(203, 22, Integer.valueOf(color.getRGB()));
            }
         } else if (side == 6) {
            this.cellAttr.hasLTopB = true;
            this.cellAttr.ltbType = lineType;
            this.cellAttr.ltbWidth = size / 8.0F;
            this.cellAttr.ltbColor = color;
         } else if (side == 7) {
            this.cellAttr.hasRTopB = true;
            this.cellAttr.rtbType = lineType;
            this.cellAttr.rtbWidth = size / 8.0F;
            this.cellAttr.rtbColor = color;
         }
      }
   }

   /**
    * Maps each listed code to its fixed result; any other code gives 0.
    */
   private int computeSpacing(int code) {
      int result;

      switch(code) {
         case -1880191843:
            result = 1;
            break;
         case -1880191842:
            result = 2;
            break;
         case -1880191841:
            result = 3;
            break;
         case -1223407828:
            result = 4;
            break;
         case -1174608043:
            result = 20;
            break;
         case -585996644:
            result = 21;
            break;
         case -585996643:
            result = 22;
            break;
         case -585996642:
            result = 23;
            break;
         case 439090857:
            result = 24;
            break;
         case 439090858:
            result = 25;
            break;
         case 439090859:
            result = 26;
            break;
         case 439090860:
            result = 27;
            break;
         case 439090861:
            result = 28;
            break;
         case 439090862:
            result = 29;
            break;
         case 439090863:
            result = 30;
            break;
         case 439090864:
            result = 31;
            break;
         case 574238209:
            result = 12;
            break;
         case 574238210:
            result = 13;
            break;
         case 574238211:
            result = 14;
            break;
         case 574238212:
            result = 15;
            break;
         case 574238213:
            result = 16;
            break;
         case 574238214:
            result = 17;
            break;
         case 574238215:
            result = 18;
            break;
         case 1074483809:
            result = 19;
            break;
         case 1228721557:
            result = 9;
            break;
         case 1228721558:
            result = 10;
            break;
         case 1228721559:
            result = 11;
            break;
         case 1551019537:
            result = 5;
            break;
         case 1551019538:
            result = 6;
            break;
         case 1551019539:
            result = 7;
            break;
         case 1551019540:
            result = 8;
            break;
         case 2105041273:
            result = 32;
            break;
         default:
            result = 0;
      }

      return result;
   }

   /**
    * Text must be non-empty, since charAt(0) throws on an empty string. Only the first character
    * changes.
    */
   private String capitalize(String text) {
      return Character.toUpperCase(text.charAt(0)) + text.substring(1);
   }

   private void flush() throws IOException {
      this.owner.load();
   }

   private void parseTable(Element element) {
      try {
         // Nested tables are only read up to a fixed depth.
         if ((!this.bodyMode || this.nestLevel < 10) && (this.bodyMode || this.nestLevel < 1)) {
            long baseOffset;
            if (this.bodyMode) {
               baseOffset = this.altBaseId;
            } else {
               baseOffset = this.baseFlagsHigh;
            }

            ++this.nestLevel;
            if (this.workBook == null) {
               this.workBook = this.binder.getWorkBook();
               if (this.workBook == null) {
                  this.workBook = new WorkBook(this.binder);
                  this.binder.setWorkBook(this.workBook);
               }
            }

            // Each parent value saved here is restored once the children are read: merges, cells,
            // flags and style right after the table object is built, the sheet and row index when
            // the parent becomes current again, and the frame last. State added per table needs
            // both a push here and a matching pop, or a nested table leaks it into its parent.
            this.sheetStack.add(this.sheet);
            this.indexStack.add(this.auxRowIndex);
            this.mergeStack.addElement(this.currentElements);
            this.cellStack.addElement(this.cellBuffer);
            this.borderStack.addElement(this.pendingFlag);
            this.pendingFlag = false;
            this.fieldInstructions.addElement(this.currentFrame);
            this.blockCache.addElement(this.tableStyle);
            this.tableStyle = null;
            this.savedFlags.addElement(this.firstRowBanding);
            this.firstRowBanding = false;
            this.borderFlags.addElement(this.hasSection);
            this.hasSection = false;
            this.bandedRowFlags.addElement(this.bandedRows);
            this.currentElements = new Vector<>();
            this.cellBuffer = new IntList();
            this.sheet = this.workBook.addFTSheet(-1, -1);
            this.currentAuxSheet = this.sheet.getAuxSheet();
            this.auxRowIndex = 251;
            // Save flags stay off while the new sheet is filled and are switched back on after the
            // table closes.
            this.sheet.setSaveFlag(false);
            this.currentAuxSheet.setSaveFlag(false);
            this.currentFrame = new CellRegionState();
            this.currentFrame.startRow = this.nestLevel;
            this.currentFrame.sheet = this.sheet;
            if (this.blockStack != null) {
               this.currentFrame.startCol = this.blockStack.count;
            }

            if (this.libSet == null) {
               this.libSet = this.workBook.getLibSet();
            }

            int rowIndex = 0;
            // cellGrid and colIds get one entry per open table and are popped after it closes. The
            // top of colIds is read as the column count.
            this.cellGrid.add(0);
            this.colIds.add(1);
            AttributeArraySet tableAttr = new AttributeArraySet(DefaultConsts.DEFAULT_ATTRS);
            SheetTable table = null;
            Vector<Vector<Long>> rowCells = new Vector<>();

            List content = element.content();

            if (content != null) {
               int size = content.size();
               table = null;

               for(int i = 0; i < size; ++i) {
                  Node node = (Node)content.get(i);
                  if (node.getNodeType() == 1) {
                     String name = node.getName();
                     Element child = (Element)node;
                     if ("tblPr".equalsIgnoreCase(name)) {
                        table = this.parseTableProperties(child, tableAttr);
                     } else if ("tblGrid".equalsIgnoreCase(name)) {
                        this.parseColumns(child);
                     } else if ("tr".equalsIgnoreCase(name)) {
                        this.parseRow(child, rowIndex, rowCells);
                        ++rowIndex;
                     } else {
                        this.parseNode((Node)child);
                     }
                  }
               }
            }

            this.resolveRangeIds(rowCells);
            int colCount = this.colIds.peek();
            // Touches the cell just past the last row at column colCount: 3 rows and 4 columns
            // write row 3, column 4.
            this.sheet.setCell(rowIndex, colCount, null, 512);
            int sheetId = this.sheet.getID();
            if (table == null) {
               table = new SheetTable();
            }

            if (this.styleManager.isNeedRaoPai(tableAttr)) {
               table.setRowFlag(this.docBuilder.toPosition(baseOffset, true));
            }

            table.setObjectId(baseOffset);
            table.setSheetIndex(sheetId);
            table.setStartRow(0);
            // rowIndex counts tr children, so three rows pass 2 here.
            table.setRowCount(rowIndex - 1);
            table.setStartColumn(0);
            table.setColumnCount(colCount);
            int objectSlot = this.cellSink.setCellObject(89, table);
            DocElement anchorElem = MUtilities.createLeafElementForFC(this.document, null, ConstTables.EMPTY_LEAF);
            short[] attrs = AttrStyleHelper.putAttribute(anchorElem.getOtherAttr(), 16048, objectSlot);
            anchorElem.setOtherAttr(attrs);
            this.sheet.setMergeVector(this.currentElements);
            this.currentElements = this.mergeStack.remove(this.mergeStack.size() - 1);
            this.cellBuffer = this.cellStack.remove(this.cellStack.size() - 1);
            this.pendingFlag = this.borderStack.remove(this.borderStack.size() - 1).booleanValue();
            this.tableStyle = this.blockCache.remove(this.blockCache.size() - 1);
            this.firstRowBanding = this.savedFlags.remove(this.savedFlags.size() - 1).booleanValue();
            this.hasSection = this.borderFlags.remove(this.borderFlags.size() - 1).booleanValue();
            this.bandedRows = this.bandedRowFlags.remove(this.bandedRowFlags.size() - 1).booleanValue();
            // nestLevel still holds this table's level here, so this resets the shared state only
            // when the outermost table ends.
            if (this.nestLevel == 1) {
               this.atTopLevel = true;
               this.fieldOpen = false;
               this.pendingBlock = null;
            }

            --this.nestLevel;
            if (!this.cellGrid.isEmpty()) {
               this.cellGrid.removeLast();
            }

            if (!this.colIds.isEmpty()) {
               this.colIds.removeLast();
            }

            this.sheet.setSaveFlag(true);
            this.currentAuxSheet.setSaveFlag(true);
            DocElement[] docElements = new DocElement[]{MUtilities.createParagraphElementForFC(this.document, tableAttr, baseOffset, this.bodyMode ? this.altBaseId : this.baseFlagsHigh, attrs), anchorElem};
            table.setLayoutModel(docElements[0]);
            // With no pending block, the table's two elements are written into rows straight away.
            // With one, the finished frame is queued on blockStack, together with the block count
            // at its end.
            if (this.lastBlock == null) {
               if (this.nestLevel == 0) {
                  // The five row counters advance in a cascade. A table written at one counter
                  // bumps that counter and every counter after it, in the order defaultFontId,
                  // headerIndex, footerIndex, bodyIndex, nextMarkE, so rows already reserved for
                  // later regions keep their place. Cases 3 and 5 use auxIndex on cellSink
                  // instead. Any other blockType places the table in no row here, though it is
                  // still registered with CellMerge below.
                  switch(this.blockType) {
                     case 0:
                        this.setRowObjects(this.document, docElements, this.defaultFontId, this.mainSheet, baseOffset, this.altBaseId, null);
                        ++this.defaultFontId;
                        ++this.headerIndex;
                        ++this.footerIndex;
                        ++this.bodyIndex;
                        ++this.nextMarkE;
                        break;
                     case 1:
                        this.setRowObjects(this.document, docElements, this.bodyIndex, this.mainSheet, baseOffset, this.altBaseId, null);
                        ++this.bodyIndex;
                        ++this.nextMarkE;
                        break;
                     case 2:
                        this.setRowObjects(this.document, docElements, this.headerIndex, this.mainSheet, baseOffset, this.altBaseId, null);
                        ++this.headerIndex;
                        ++this.footerIndex;
                        ++this.bodyIndex;
                        ++this.nextMarkE;
                        break;
                     case 3:
                     case 5:
                        this.cellSink.setSingleRowObjectForFC(this.auxIndex, docElements);
                        ++this.auxIndex;
                        break;
                     case 4:
                        this.setRowObjects(this.document, docElements, this.nextMarkE, this.mainSheet, baseOffset, this.altBaseId, null);
                        ++this.nextMarkE;
                        break;
                     case 7:
                        this.setRowObjects(this.document, docElements, this.footerIndex, this.mainSheet, baseOffset, this.altBaseId, null);
                        ++this.footerIndex;
                        ++this.bodyIndex;
                        ++this.nextMarkE;
                        break;
                     default:
                        break;
                  }

                  // Leaving the outermost table drops whatever the sheet and index stacks still
                  // hold.
                  this.sheetStack.clear();
                  this.indexStack.clear();
               } else if (this.nestLevel > 0) {
                  this.sheet = this.sheetStack.remove(this.sheetStack.size() - 1);
                  this.currentAuxSheet = this.sheet.getAuxSheet();
                  this.auxRowIndex = this.indexStack.removeAt(this.indexStack.size() - 1);
                  this.currentAuxSheet.setSingleRowObjectForFC(this.auxRowIndex, docElements);
                  ++this.auxRowIndex;
               }

               CellMerge.addTable(this.document, table);
            } else {
               this.currentFrame.endRow = this.blockStack.count;
               this.currentFrame.runs = docElements;
               this.currentFrame.format = table;
               this.currentFrame.height = this.currentFrame.leftBorder.size();
               this.currentFrame.index = this.currentFrame.bottomBorder.size();
               this.blockStack.levels.addElement(this.currentFrame);
               ++this.blockStack.depth;
               if (this.nestLevel == 0) {
                  this.sheetStack.clear();
                  this.indexStack.clear();
               } else if (this.nestLevel > 0) {
                  this.sheet = this.sheetStack.remove(this.sheetStack.size() - 1);
                  this.currentAuxSheet = this.sheet.getAuxSheet();
                  this.auxRowIndex = this.indexStack.removeAt(this.indexStack.size() - 1);
               }
            }

            this.currentFrame = this.fieldInstructions.remove(this.fieldInstructions.size() - 1);
         }
      } catch (Exception ex) {
         SheetObjectUtil.printError(ex);
      }

   }

   /**
    * Only "dxa" widths are read; other types and a missing w leave the indent unset. The width is
    * clamped to 0..31680 and multiplied by 50, so 720 gives 36000, and the maximum of 1,584,000
    * still fits an int.
    */
   private void applyIndent(Element element, int side) {
      int maxWidth = 31680;
      String type = element.attributeValue("type");
      if (ParseUtil.isNotEmpty(type) && "dxa".equalsIgnoreCase(type)) {
         String widthText = element.attributeValue("w");
         if (ParseUtil.isNotEmpty(widthText)) {
            int width = NumberParser.parseInt(widthText, 0);
            if (width > maxWidth) {
               width = maxWidth;
            } else if (width < 0) {
               width = 0;
            }

            int indent = width * 50;
            // Sides 0 to 3 are top, left, bottom and right; other values are ignored.
            if (side == 0) {
               this.cellAttr.hasTopIndent = true;
               this.cellAttr.topIndent = indent;
            } else if (side == 1) {
               this.cellAttr.hasLeftIndent = true;
               this.cellAttr.leftIndent = indent;
            } else if (side == 2) {
               this.cellAttr.hasBottomIndent = true;
               this.cellAttr.bottomIndent = indent;
            } else if (side == 3) {
               this.cellAttr.hasRightIndent = true;
               this.cellAttr.rightIndent = indent;
            }

         }
      }
   }

   /**
    * Replaces any earlier borderList, and each option listed starts false. Settings read later by
    * appendFontRef go into this instance.
    */
   private void flushPending() {
      this.borderList = new AttributeSet2();
      this.borderList.init(this.document, this.attrContext, this.mainSheet.getID(), 0);
      this.borderList.setTrackRevisions(false);
      this.borderList.setEvenAndOddHeaders(false);
      this.borderList.setMirrorMargins(false);
      this.borderList.setGutterAtTop(false);
      this.borderList.setBookFold(false);
      this.borderList.setAutoHyphenation(false);
      this.borderList.setDoNotHyphenateCaps(false);
      this.borderList.setSnapToGrid(false);
   }

   /**
    * Code 0 opens a field, 1 marks its separator and 2 its end; other values do nothing. Each case
    * writes its one-character marker first.
    */
   private void handleFieldCode(int code) {
      try {
         if (code == 0) {
            this.appendFieldMarker(0);
            this.currentBookmarkNode = new FieldNode();
            this.currentBookmarkNode.setShowCode(false);
            this.currentBookmarkNode.setLocked(false);
            this.currentBookmarkNode.setType(this.fieldState.type);
            this.bookmarkStack.add(this.currentBookmarkNode);
            this.bookmarkFields.put(this.currentBookmarkNode, this.fieldState);
            this.currentBookmarkNode.setIndex(this.fieldIndex);
            // The node is stored at fieldIndex before the index advances, so slots follow the
            // order in which fields open.
            this.cellSink.setCellObjectForFC(64, this.fieldIndex++, this.currentBookmarkNode);
            this.currentBookmarkNode.setStart(this.docBuilder.toPosition(this.fieldState.start, true));
            // Only outermost fields go to abstractNumbers. A field opened inside another calls
            // closeBookmarkRange instead.
            if (this.bookmarkStack.size() == 1) {
               this.abstractNumbers.addElement(this.currentBookmarkNode);
            } else {
               this.closeBookmarkRange();
            }
         } else if (code == 1) {
            this.appendFieldMarker(1);
            // Separator and end go to whatever peekBookmark returns. When it returns null, only
            // the marker is written.
            this.currentBookmarkNode = this.peekBookmark();
            if (this.currentBookmarkNode != null) {
               // The position is taken one past the recorded separator offset.
               this.currentBookmarkNode.setSeparator(this.docBuilder.toPosition(this.fieldState.separator + 1L, false));
            }
         } else if (code == 2) {
            this.appendFieldMarker(2);
            this.currentBookmarkNode = this.peekBookmark();
            if (this.currentBookmarkNode != null) {
               this.currentBookmarkNode.setEnd(this.docBuilder.toPosition(this.fieldState.end + 1L, false));
            }
         }
      } catch (Exception ex) {
         SheetObjectUtil.printError(ex);
      }

   }

   /**
    * Only a root element named settings is used. A null parse result or any other root is ignored.
    */
   private void appendFontRef(String value) {
      Element element = this.owner.parseXml(value);
      if (element == null) {
         return;
      }
      String name = element.getName();
      if ("settings".equalsIgnoreCase(name)) {
         this.attrParser.parseSettings(element, this.borderList);
      }

   }

   private void parseBookmark(Element element) {
      List content = element.content();
      if (content != null) {
         int size = content.size();

         for(int i = 0; i < size; ++i) {
            Node node = (Node)content.get(i);
            if (node.getNodeType() == 1) {
               String name = node.getName();
               Element child = (Element)node;
               if ("top".equalsIgnoreCase(name)) {
                  this.applyCellWidth(child, 0);
               } else if ("left".equalsIgnoreCase(name)) {
                  this.applyCellWidth(child, 1);
               } else if ("bottom".equalsIgnoreCase(name)) {
                  this.applyCellWidth(child, 2);
               } else if ("right".equalsIgnoreCase(name)) {
                  this.applyCellWidth(child, 3);
               }
            }
         }
      }

   }

   private void addColumnSpan(Element element, int side) {
      int[] ids = this.attrParser.revisionIds(element, side, this.charAttr);
      this.rangeList.add(ids);
   }

   /**
    * Does nothing while pendingFlag is set.
    */
   private void applyAttributes() {
      if (!this.pendingFlag) {
         // The base style is set only when the block has no value for this attribute, so an
         // explicit style survives.
         if (!AttrStyleHelper.hasAttributeValue(this.blockBuilder.attrs, -307, this.document)) {
            this.styleManager.setBasedStyle(this.blockBuilder.attrs, 0);
         }

         if (this.attrParser.fieldCharPending) {
            this.applyFieldFlags(this.blockBuilder.runAttr, ElementTypes.IN_FIELD);
         } else {
            this.applyFieldFlags(this.blockBuilder.runAttr, ElementTypes.DEFAULT);
         }

         this.endRuby();
         // fieldCharPending is cleared only after it has chosen the field flags, so it applies to
         // this block alone.
         if (this.attrParser.fieldCharPending) {
            this.attrParser.fieldCharPending = false;
            this.endFieldChar();
         }
      }

   }

   /**
    * Code 0 writes "{", 1 writes "|", and any other code writes "}".
    */
   private void appendFieldMarker(int code) {
      String value = code == 0 ? "{" : (code == 1 ? "|" : "}");
      this.applyFieldFlags(this.charAttr, 0);
      this.appendText(this.charAttr, value);
   }

   private void parseColumns(Element element) {
      try {
         List content = element.content();
         if (content != null) {
            int size = content.size();

            for (int i = 0; i < size; ++i) {
               Node node = (Node)content.get(i);
               if (node.getNodeType() == 1) {
                  String name = node.getName();
                  Element child = (Element)node;
                  if ("gridCol".equalsIgnoreCase(name)) {
                     String widthText = child.attributeValue("w");
                     if (ParseUtil.isNotEmpty(widthText)) {
                        int width = NumberParser.parseInt(widthText, 0);
                        if (width > 31680) {
                           width = 31680;
                        } else if (width < 0) {
                           width = 0;
                        }

                        // The column index is the child's position among all content nodes, not a
                        // count of gridCol elements. Widths use the same clamp and the same
                        // times-50 scaling as cell indents.
                        this.sheet.setExtAttrIndex(-1, i, 16263, width * 50);
                     }
                  }
               }
            }
         }
      } catch (Exception ex) {
         SheetObjectUtil.printError(ex);
      }

   }

   /**
    * Returns whether fieldState is marked recognized, which may already be true from an earlier
    * token. Null, empty or blank input returns false without touching fieldState.
    */
   private boolean handleFieldToken(String value) {
      boolean recognized;
      try {
         recognized = false;
         if (value != null && value.length() >= 1) {
            // Only the first word, lowercased, picks the field code: " PAGE \* Arabic" gives
            // "page".
            String fieldName = value.toLowerCase().trim();
            int spaceIndex = fieldName.indexOf(" ");
            if (spaceIndex > -1) {
               fieldName = fieldName.substring(0, spaceIndex);
            }

            if (fieldName.length() >= 1) {
               int fieldCode;
               // Inside another field the type is never looked up. The code is forced to -1, and
               // only fieldState.nested records the field.
               if (this.hasNestedField()) {
                  this.fieldState.nested = true;
                  fieldCode = -1;
               } else {
                  fieldCode = SheetFormatUtils.toFieldCode(fieldName);
               }

               // Only the low 32 bits of offset are compared with the label length plus one.
               if (fieldCode == 55 && this.blockType == 3 && (this.offset & 4294967295L) == (long)(this.errorLog.getLabel().length() + 1)) {
                  fieldCode = -1;
               }

               if (fieldCode != -1) {
                  this.fieldState.type = fieldCode;
                  this.fieldState.recognized = true;
                  this.fieldState.start = this.offset;
                  // The begin marker is written only when isFieldTextVisible() allows it. Type,
                  // start and recognized are set either way.
                  if (this.isFieldTextVisible()) {
                     this.handleFieldCode(0);
                  }
               }

               recognized = this.fieldState.recognized;
            }
         }
      } catch (Exception ex) {
         SheetObjectUtil.printError(ex);
         recognized = this.fieldState.recognized;
      }
      return recognized;
   }

   /**
    * Moves the waiting shapes to the front of the current block and returns how many moved. With
    * none pending it returns 0.
    */
   private int flushPendingFragments() {
      int count = 0;
      if (this.floatingShapes != null) {
         count = this.floatingShapes.size();

         // Inserting from last to first at position 0 keeps their order: shapes a, b, c end up as
         // a, b, c ahead of the existing elements.
         for(int i = count - 1; i >= 0; --i) {
            this.blockBuilder.elements.insertElementAt(this.floatingShapes.get(i), 0);
            this.blockBuilder.elementTypes.insertElementAt(ElementTypes.SHAPE, 0);
            ++this.blockBuilder.elementCount;
         }

         // The list is dropped so the same shapes are never inserted twice.
         this.floatingShapes.clear();
         this.floatingShapes = null;
      }

      return count;
   }

   /**
    * Only divs children are read, and no BorderSet is passed.
    */
   private void parseWebSettings(String pxlStr) {
      Element pxl = this.owner.parseXml(pxlStr);
      if (pxl != null) {
         List content = pxl.content();
         if (content != null) {
            int size = content.size();

            for (int i = 0; i < size; ++i) {
               Node node = (Node)content.get(i);
               if (node.getNodeType() == 1) {
                  Element element = (Element)node;
                  String name = element.getName();
                  if ("divs".equalsIgnoreCase(name)) {
                     this.parseDivs(element, (BorderSet)null);
                  }
               }
            }
         }
      }

   }

   private void parseTableBorders(Element element) {
      List content = element.content();
      if (content != null) {
         int size = content.size();

         for(int i = 0; i < size; ++i) {
            Node node = (Node)content.get(i);
            if (node.getNodeType() == 1) {
               String name = node.getName();
               Element child = (Element)node;
               if ("top".equalsIgnoreCase(name)) {
                  this.applyCellBorder(child, 0);
               } else if ("left".equalsIgnoreCase(name)) {
                  this.applyCellBorder(child, 1);
               } else if ("bottom".equalsIgnoreCase(name)) {
                  this.applyCellBorder(child, 2);
               } else if ("right".equalsIgnoreCase(name)) {
                  this.applyCellBorder(child, 3);
               } else if ("insideH".equalsIgnoreCase(name)) {
                  this.applyCellBorder(child, 4);
               } else if ("insideV".equalsIgnoreCase(name)) {
                  this.applyCellBorder(child, 5);
               } else if ("tl2br".equalsIgnoreCase(name)) {
                  this.applyCellBorder(child, 6);
               } else if ("tr2bl".equalsIgnoreCase(name)) {
                  this.applyCellBorder(child, 7);
               }
            }
         }
      }

   }

   /**
    * A missing val gives line type 0, and missing colours stay null.
    */
   private int createBorderAttr(Element element) {
      String value = element.attributeValue("val");
      int lineType = ParseUtil.isNotEmpty(value) ? this.attrParser.parseBorderType(value) : 0;
      String colorText = element.attributeValue("color");
      Color color = ParseUtil.isNotEmpty(colorText) ? CellFormatUtil.parseColor(colorText) : null;
      String fillText = element.attributeValue("fill");
      Color fill = ParseUtil.isNotEmpty(fillText) ? CellFormatUtil.parseColor(fillText) : null;
      return ShapeFillKit.createBorderStyle(this.attrContext, 268435479, -1, lineType, -1, color, -1, fill, 0);
   }

   private void pushBlockState() {
      try {
         if (this.blockStack == null) {
            this.blockStack = new ListState();
         }

         // The first block fixes the list offset. A block whose style differs from the previous
         // one moves to the next sheet index and restarts the offset there. lastBlock is always
         // set once count is above zero.
         if (this.blockStack.count == 0) {
            this.blockStack.offset = this.altBaseId;
         } else if (!this.lastBlock.matches(this.blockBuilder.blockStyle)) {
            this.nextSheetIndex();
            this.blockStack.offset = this.altBaseId;
         }

         this.lastBlock = this.blockBuilder.blockStyle;
         this.blockStack.items.addElement(this.blockBuilder);
         this.blockStack.count++;
         // A fresh ConvertState follows, so the one just queued is no longer written to.
         this.blockBuilder = new ConvertState();
      } catch (Exception ex) {
         SheetObjectUtil.printError(ex);
      }

   }
}
