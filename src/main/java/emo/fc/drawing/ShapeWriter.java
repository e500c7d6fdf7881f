package emo.fc.drawing;

import emo.draw.shape.ObjectEditor;
import emo.text.style2.DocumentModel;
import emo.log.ErrorLog;

import com.android.java.awt.Color;

import emo.cell.attr.ChartObject;
import emo.cell.attr.CellAttrUtil;
import emo.core.convert.escher.EscherConst;
import emo.common.display.DisplayScaleConfig;
import emo.i.effects.ShapeFillKit;
import emo.i.effects.SpacingAttr;
import emo.shape.ConnectorShape;
import emo.shape.CurvePath;
import emo.i.ole.EmbeddedPicture;
import emo.draw.shape.GroupShape;
import emo.draw.shape.RotatableGroup;
import emo.draw.shape.ShapeObject;
import emo.draw.edit.ShapeFlipper;
import app.fc.BufferedRandomFile;
import app.strings.CellFormatUtil;
import emo.fc.ole.Workbook;
import emo.fc.b.biff.SheetBiffWriter;
import emo.fc.b.ppt.PptBinaryWriter;
import emo.fc.b.ppt.SheetFormatHelper;
import emo.fc.b.sheetexport.BiffStyleWriter;
import emo.fc.attr.BiffUtil;
import emo.fc.attr.IntList;
import emo.fc.attr.SheetFormatUtils;
import emo.pg.layout2.Table;
import emo.pg.render.MediaElement;
import app.strings.OoxTables;
import emo.sheet.AttrSet;
import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.sheet.SheetData2;
import emo.ss.model.Cell;
import emo.ss.model.ShareObject;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.data.OtherApplication;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.format.LibSet;
import emo.text.font.FontFallback;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.TextAttributes;
import emo.text.style2.DocElement;
import emo.text.style2.TextElement;
import emo.wp.action.ShapeTextObject;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.ComposeElement;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.ParagraphElement;
import emo.wp.model.Text;
import app.text.layout.HitTester;
import app.text.layout.ParagraphView;
import emo.table.layout.SheetTable;
import emo.table.layout.CellMerge;
import emo.table.layout.SheetView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

public class ShapeWriter {
   private Workbook context;
   private AttrSet patchTable;
   private boolean indexed;
   private int currentIndex;
   private SlideReadContext idAllocator;
   private Table pgContext;
   private PptBinaryWriter textWriter;
   private BiffStyleWriter formatter;
   private BufferedRandomFile out;
   private BufferedRandomFile stream;
   private ShapeObject[] shapes;
   Hashtable<ShapeObject, OtherApplication> appByObject;
   private Sheet sheet;
   private int shapeCounter;
   private HashMap<ShapeObject, Integer> shapeIdMap;
   private byte mode;
   protected float scaleX;
   protected float scaleY;
   protected byte defaultFill;
   private int nestLevel;
   private int orientation;
   private Vector<ShapeObject> pendingList;
   private IntList pendingTable;

   public ShapeWriter(byte mode, SlideReadContext idAllocator) {
      this.defaultFill = -1;
      this.init(mode, idAllocator);
   }

   private int writeObjectRef(int length, ShapeObject shape) throws IOException {
      int rotation = SpacingAttr.getTextFlow(shape.getDocument2(), shape.getTypeCodeF(), shape.getAutoShapeIndex());
      rotation = rotation == 5 ? 1 : rotation;
      this.out.writeIntBE(-1241443840);
      int start = this.out.getPosition();
      this.out.skip(2);
      this.out.writeShort(rotation);
      this.out.skip(6);
      this.out.writeShort(length);
      this.out.skip(6);
      return start;
   }

   private int nextShapeId(ShapeObject shape) {
      ++this.shapeCounter;
      if ((this.mode == 3 || this.mode == 103) && this.shapeCounter <= emo.hit.editor.ObjectEditor.lastShapeId + 1024) {
         this.shapeCounter = emo.hit.editor.ObjectEditor.lastShapeId + 1024 + 1;
      }

      if (shape != null) {
         int id = shape.getId();
         this.idAllocator.putIndexMapping(id, this.shapeCounter);
      }

      return this.shapeCounter;
   }

   private int writeObjectType(ShapeObject shape, int count) throws IOException {
      int shapeType = shape.getShapeType();
      int recordType = -1;
      if (ErrorLog.isConnector(shapeType, false)) {
         recordType = 61458;
      } else if (shapeType == 19) {
         recordType = 61460;
      } else if (ErrorLog.isCallout(shapeType)) {
         recordType = 61463;
      }

      if (recordType != -1) {
         this.writeObjectRecord(shape, recordType, (count + 1) * 2);
         ++count;
      }

      return count;
   }

   private int writeTextBody(ComposeElement element, boolean truncated, int length, int refPos, ShapeObject shape) throws IOException {
      AuxSheet auxSheet = this.sheet.getAuxSheet();
      DocumentModel model = ShapeTextObject.getEditor2(auxSheet, 12).getDocument();
      int startRow = element.getStartParaRow(model);
      int endRow = element.getEndParaRow(model);
      Vector<TextElement> runs = new Vector<>(2);
      ParagraphElement paragraph = null;
      if (endRow == startRow + 1) {
         Object[] rowObjects = auxSheet.getSingleRowObjectForFC(startRow);
         int runCount = auxSheet.getColumnCount(startRow) - 1;
         if (runCount < 1) {
            return 0;
         }

         if (runCount == 1) {
            String text = ((TextElement)rowObjects[1]).getText();
            if (text.length() == 1 && (text.endsWith(String.valueOf('\n')) || text.endsWith(String.valueOf('\r')))) {
               return 0;
            }

            runs.add((TextElement)rowObjects[1]);
         } else {
            int count = rowObjects.length;

            for(int i = 1; i < count; ++i) {
               if (rowObjects[i] != null) {
                  runs.add((TextElement)rowObjects[i]);
               }
            }
         }

         paragraph = (ParagraphElement)rowObjects[0];
      } else if (endRow > startRow) {
         for(int row = startRow; row < endRow; ++row) {
            Object[] rowObjects = auxSheet.getSingleRowObjectForFC(row);
            if (rowObjects != null) {
               paragraph = paragraph == null ? (ParagraphElement)rowObjects[0] : paragraph;
               int count = rowObjects.length;

               for(int i = 1; i < count; ++i) {
                  if (rowObjects[i] != null) {
                     runs.add((TextElement)rowObjects[i]);
                  }
               }
            }
         }
      }

      if (runs.size() == 0) {
         return 0;
      } else {
         int horAlign = 0;
         int verAlign;
         if (paragraph != null) {
            int paraAlign;
            if (AttrStyleHelper.containsAttribute(paragraph, -329, model)) {
               paraAlign = model.getAttributeStyleManager().getParaAlignType(paragraph);
            } else {
               paraAlign = 0;
            }

            int shapeAlign = SpacingAttr.getVerticalAnchor(shape.getDocument2(), shape.getTypeCodeF(), shape.getAutoShapeIndex());
            horAlign = paraAlign == 4 ? 7 : paraAlign + 1;
            verAlign = shapeAlign == 4 ? 7 : shapeAlign + 1;
         } else {
            verAlign = 0;
         }

         int rotation = SpacingAttr.getTextFlow(shape.getDocument2(), shape.getTypeCodeF(), shape.getAutoShapeIndex());
         // vertical text forces centered horizontal alignment
         int options = verAlign << 4 | (((rotation == 1 || rotation == 3) && horAlign != 3 ? 3 : horAlign) << 1 | 0x200);
         this.out.writeShortAt(refPos, options);
         this.out.writeShort(60);
         int sizePos = this.out.getPosition();
         this.out.skip(2);
         int offset = 0;
         int runsWritten = 0;
         int count = runs.size();

         for(int i = 0; i < count; ++i) {
            if (truncated && offset > length) {
               this.out.writeShort(offset);
               this.out.skip(6);
               return i * 8;
            }

            TextElement run = runs.elementAt(i);
            if (run != null) {
               TextAttributes attributes = run.getAttributes();
               AttrStyleManager manager = model.getAttributeStyleManager();
               if (!manager.isFieldHidden(attributes)) {
                  String text = run.getText();
                  if (i != 0 && text.length() == 1 && (text.endsWith(String.valueOf('\n')) || text.endsWith(String.valueOf('\r')))) {
                     ++offset;
                  } else {
                     String[] parts = SheetObjectUtil.splitTextRuns(text);
                     if (parts != null && parts.length != 0) {
                        int partCount = parts.length;
                        if (partCount > 2000) {
                           // too many parts: write the whole run with a single font
                           boolean farEast = false;

                           for(int k = text.length() - 1; k >= 0; --k) {
                              if (FontFallback.isHighPriorityChar(text.charAt(k), false)) {
                                 farEast = true;
                                 break;
                              }
                           }

                           int font = this.formatter.addStyleFont(attributes, manager, farEast);
                           this.out.writeShort(offset);
                           this.out.writeShort(font);
                           this.out.skip(4);
                           offset += text.length();
                           ++runsWritten;
                        } else {
                           for(int k = 0; k < partCount; ++k) {
                              String part = parts[k];
                              if (part != null && part.length() != 0) {
                                 int font = this.formatter.addStyleFont(attributes, manager, FontFallback.isHighPriorityChar(part.charAt(0), false));
                                 this.out.writeShort(offset);
                                 this.out.writeShort(font);
                                 this.out.skip(4);
                                 offset += part.length();
                                 ++runsWritten;
                              }
                           }
                        }
                     }
                  }
               }
            }
         }

         this.out.writeShort(length);
         this.out.writeShort(6);
         this.out.skip(4);
         this.out.writeShortAt(sizePos, (runsWritten + 1) * 8);
         return (runsWritten + 1) * 8;
      }
   }

   private int countChildren(ShapeObject[] members) {
      int total = 0;
      if (members != null) {
         total = members.length;
         int length = members.length;

         for(int i = 0; i < length; ++i) {
            if (members[i] != null) {
               int kind = members[i].getModeValue();
               if (kind == 22 || kind == 21) {
                  total += this.countChildren(((GroupShape)members[i]).getSubShapes());
                  if (kind == 21) {
                     ++total;
                  }
               }
            }
         }
      }

      return total;
   }

   private String extractText(DocElement element) {
      String text;
      if (element.getElementType() == 1) {
         char[] chars = ((Text)element).getChars();
         int length = chars.length;
         if (chars[length - 1] == '\r' || chars[length - 1] == '\n') {
            --length;
         }

         text = new String(chars, 0, length);
      } else if (element.getType(null) == 2) {
         StringBuffer buffer = new StringBuffer();
         int startRow = ((ComposeElement)element).getStartParaRow(null);
         int endRow = ((ComposeElement)element).getEndParaRow(null);
         AuxSheet textSheet = ((ComposeElement)element).getSheet();
         if (startRow != endRow && textSheet != null) {
            DocumentModel model = ShapeTextObject.getEditor2(textSheet.getAuxSheet(), 12).getDocument();

            for(int row = startRow; row < endRow; ++row) {
               int colCount = DocDoorsKit.getColCount(textSheet, row);

               for(int col = 1; col < colCount; ++col) {
                  Text data = (Text)DocDoorsKit.getData(textSheet, row, col);
                  if (data != null && !model.getAttributeStyleManager().isFieldHidden(data.getAttributes())) {
                     char[] chars = data.getChars();
                     TextAttributes attributes = data.getAttributes();
                     String fontName = model.getAttributeStyleManager().getReplaceFontName(attributes);
                     if (CellFormatUtil.isSymbolFont(fontName)) {
                        for(int i = 0; i < chars.length; ++i) {
                           chars[i] = (char)(chars[i] & 4095);
                        }
                     }

                     buffer.append(chars);
                  }
               }
            }

            int length = buffer.length();
            if (length == 0) {
               text = null;
            } else {
               char last = buffer.charAt(length - 1);
               if (last == '\r' || last == '\n') {
                  --length;
               }

               text = buffer.substring(0, length);
            }
         } else {
            text = null;
         }
      } else {
         text = null;
      }

      return text;
   }

   private void writeBorder(BorderLine line) throws IOException {
      int dashStyle = 2;
      if (line.type != -2) {
         if (line.type != 1) {
            if (line.type != 2 && line.type != 3) {
               if (line.type != 4 && line.type != 5) {
                  dashStyle = 0;
               } else {
                  dashStyle = line.type - 1;
               }
            } else {
               dashStyle = 6;
            }
         }

         int start = this.stream.getPosition();
         ErrorLog.writeHeader(61444, 15, 0, this.stream);
         ErrorLog.writeHeader(61450, 322, 8, this.stream);
         this.stream.writeInt(this.nextShapeId((ShapeObject)null));
         if (line.flip) {
            this.stream.writeInt(2690);
         } else {
            this.stream.writeInt(2562);
         }

         if (dashStyle == 0) {
            ErrorLog.writeHeader(61451, 115, 42, this.stream);
         } else {
            ErrorLog.writeHeader(61451, 131, 48, this.stream);
         }

         this.stream.writeShort(447);
         this.stream.writeInt(1048576);
         if (line.color == null) {
            line.color = ShareObject.getColor(Color.BLACK);
         }

         this.stream.writeShort(448);
         this.stream.writeByte(line.color.getRed());
         this.stream.writeByte(line.color.getGreen());
         this.stream.writeByte(line.color.getBlue());
         this.stream.writeByte(0);
         this.stream.writeShort(459);
         this.stream.writeInt((int)(line.width * 12700.0F));
         if (dashStyle != 0) {
            this.stream.writeShort(462);
            this.stream.writeInt(dashStyle);
         }

         this.stream.writeShort(511);
         if (line.visible && line.type != -2) {
            this.stream.writeInt(655368);
         } else {
            this.stream.writeInt(655360);
         }

         this.stream.writeShort(513);
         this.stream.writeInt(134217730);
         this.stream.writeShort(575);
         this.stream.writeInt(131072);
         this.stream.writeShort(703);
         this.stream.writeInt(524288);
         ErrorLog.writeHeader(61455, 0, 16, this.stream);
         this.stream.writeInt((int)(line.x1 * EscherConst.pointScale));
         this.stream.writeInt((int)(line.y1 * EscherConst.pointScale));
         this.stream.writeInt((int)(line.x2 * EscherConst.pointScale));
         this.stream.writeInt((int)(line.y2 * EscherConst.pointScale));
         this.stream.writeIntAt(start + 4, this.stream.getPosition() - start - 8);
      }
   }

   private void writeGroup(GroupShape group, ShapeObject[] members) throws IOException {
      ArrayList<ShapeObject> deferred = null;
      int start = this.stream.getPosition();
      // shape group container
      ErrorLog.writeHeader(61443, 15, 0, this.stream);
      if (group == null) {
         this.writeShape(group, (byte)0, this.idAllocator.getShapeCount() + 1024, false);
      } else {
         this.writeShape(group, (byte)3, this.nextShapeId((ShapeObject)null), false);
         if (group.getModeValue() == 21) {
            this.writeShape(group, (byte)2, this.nextShapeId(group), false);
         }
      }

      int count = members == null ? 0 : members.length;

      for(int i = 0; i < count; ++i) {
         if (this.indexed) {
            this.currentIndex = i;
         }

         if (members[i] != null) {
            int kind = members[i].getModeValue();
            if (kind != 22 && kind != 21) {
               if (kind == LayoutLine.TYPE) {
                  if (deferred == null) {
                     deferred = new ArrayList<>();
                  }

                  deferred.add(members[i]);
               } else {
                  boolean written = false;
                  if (this.mode == 2 && members[i].getModeValue() == 7 && members[i].isTable()) {
                     if (members[i].getParentObject() != null) {
                        if (deferred == null) {
                           deferred = new ArrayList<>();
                        }

                        deferred.add(members[i]);
                     } else {
                        SheetView table = this.textWriter.sheetWriter.getParaStyleOf((ShapeTextObject)members[i].getContent());
                        if (table != null) {
                           written = this.writeTable(table, members[i]);
                        }
                     }
                  }

                  if (!written) {
                     this.writeShape(members[i], (byte)2, this.nextShapeId(members[i]), false);
                  }
               }
            } else if (kind == 22) {
               RotatableGroup rotatable = (RotatableGroup)members[i];
               this.writeGroup(rotatable, rotatable.getSubShapes());
            } else {
               GroupShape child = (GroupShape)members[i];
               this.writeGroup(child, child.getSubShapes());
            }
         }
      }

      if (deferred != null && this.mode != 2) {
         this.writeFillShapes(deferred);
      }

      int size = this.stream.getPosition() - start;
      this.stream.writeIntAt(start + 4, size - 8);
      if (deferred != null && this.mode == 2) {
         int deferredCount = deferred.size();

         for(int i = 0; i < deferredCount; ++i) {
            SheetView table = this.textWriter.sheetWriter.getParaStyleOf((ShapeTextObject)deferred.get(i).getContent());
            if (table != null) {
               this.writeTable(table, deferred.get(i));
            }
         }
      }
   }

   private void writeShape(ShapeObject shape, byte kind, int shapeId, boolean asPicture) throws IOException {
      if (shape != null) {
         int id = shape.getId();
         if (id >= 0) {
            this.idAllocator.putIndexMapping(id, shapeId);
         }
      }

      int start = this.stream.getPosition();
      ErrorLog.writeHeader(61444, 15, 0, this.stream);
      ShapeRecordWriter writer;
      switch(kind) {
         case 0:
         case 3:
            writer = new ShapeRecordWriter(shape, shapeId, this.stream, false, this.idAllocator);
            break;
         case 1:
            writer = new ShapeRecordWriter(shapeId, this.stream, this.idAllocator);
            break;
         default:
            writer = new ShapeRecordWriter(shape, shapeId, this.stream, asPicture, this.idAllocator);
            break;
      }

      DocStreams records;
      if (this.mode == 2) {
         writer.setDrawingHost(this.pgContext, this.textWriter);
         records = null;
      } else if (this.mode == 1) {
         writer.setSheetContext(this.sheet, this.context, this.appByObject, this.indexed, this.currentIndex);
         records = null;
      } else {
         records = this.mode == 3 ? this.idAllocator.getStreamRef() : null;
      }

      writer.defaultFill = this.defaultFill;
      writer.scaleX = this.scaleX;
      writer.scaleY = this.scaleY;
      boolean flipped = false;
      if (shape != null && shape.getParentObject() == null && shape.getModeValue() == 1 && shape.getShapeType() == 0) {
         flipped = true;
         ShapeFlipper.flip(shape, shape.getFlipH(), shape.isFlipY());
      }

      writer.write(this.mode, kind, records);
      if (flipped) {
         // restore the original flip state
         ShapeFlipper.flip(shape, shape.getFlipH(), shape.isFlipY());
      }

      int size = this.stream.getPosition() - start;
      this.stream.writeIntAt(start + 4, size - 8);
      if (this.mode == 1 && kind != 0 && !this.indexed) {
         int[] patch = new int[2];
         int objStart = this.out.getPosition();
         this.writeObjData(shape, asPicture);
         this.shapeIdMap.put(shape, shapeId);
         ObjectEditor content = shape.getContent();
         if (content instanceof ShapeTextObject) {
            this.out.writeShort(236);
            this.out.writeShort(8);
            this.out.skip(2);
            this.out.writeShort(61453);
            this.out.skip(4);
            this.writeTextObject(shape, (ShapeTextObject)content);
         }

         boolean isChart;
         ChartObject chart;
         if (shape.getModeValue() == 3) {
            isChart = true;
            chart = (ChartObject)content;
         } else {
            isChart = false;
            chart = null;
         }

         if (isChart) {
            ShapeObject[] chartShapes = CellAttrUtil.listShapes(chart.getSheet(), chart.getCellIndex());
            BufferedRandomFile chartStream = null;
            if (chartShapes != null) {
               SheetDrawingWriter chartWriter = new SheetDrawingWriter(this.context, this.idAllocator, this.formatter);
               float offsetX = shape.getX();
               float offsetY = shape.getY();
               chartWriter.beginSheet(this.sheet);
               chartStream = chartWriter.writeObjects(chartShapes, offsetX, offsetY, (byte)0);
            }

            SheetBiffWriter chartRecords = new SheetBiffWriter(this.out, chart.getSheet(), chart.getCellIndex(), 0);
            chartRecords.setStyleWriter(this.formatter);
            chartRecords.setOwner(shape);
            chartRecords.shapeStream = chartStream;
            chartRecords.write((ShapeObject)null);
         }

         patch[0] = objStart;
         patch[1] = this.out.getPosition() - objStart;
         this.patchTable.put(this.stream.getPosition(), patch);
      }
   }

   private void writeObjectRecord(ShapeObject shape, int recordType, int ruleId) throws IOException {
      int start = this.stream.getPosition();
      ErrorLog.writeHeader(recordType, 0, 0, this.stream);
      if (recordType == 61458) {
         this.writeLinkRecord(shape, ruleId);
      } else if (recordType == 61460) {
         this.writeCountRef(shape, ruleId);
      } else if (recordType == 61463) {
         this.writePictureRef(shape, ruleId);
      }

      int size = this.stream.getPosition() - start;
      this.stream.writeIntAt(start + 4, size - 8);
   }

   private void writeTextObject(ShapeObject shape, ShapeTextObject textBox) throws IOException {
      ComposeElement element = textBox.getElement();
      String text = this.extractText(element);
      if (text != null && text.length() > 0) {
         text = text.replaceAll("\t", " ").replaceAll("\r", "\n");
      }

      if (text != null && text.length() == 1 && text.charAt(0) == '\n') {
         this.writeObjectRef(0, shape);
      } else if (text != null && text.length() != 0) {
         int length = text.length();
         boolean truncated;
         if (length >= 8224) {
            if (length > 65534) {
               text = text.substring(0, 65534);
               length = text.length();
            }

            truncated = true;
         } else {
            truncated = false;
         }

         int runSizePos = this.out.getPosition() + 16;
         int refPos = this.writeObjectRef(length, shape);
         this.writeStringRecords(text.indexOf(11) != -1 ? text.replace('\u000b', '\n') : text);
         int runSize = this.writeTextBody(element, truncated, length, refPos, shape);
         this.out.writeShortAt(runSizePos, runSize);
      } else {
         this.writeObjectRef(0, shape);
      }
   }

   private void writeObjData(ShapeObject shape, boolean asPicture) throws IOException {
      int charWidth = 2;
      this.out.writeShort(93);
      int start = this.out.getPosition();
      this.out.skip(2);
      ++this.nestLevel;
      this.out.writeShort(21);
      this.out.writeShort(18);
      int kind = shape.getModeValue();
      int objectType = this.getObjectType(shape);
      int type = asPicture ? 8 : objectType;
      int recordType = this.idAllocator.isFlagN() && (kind == 15 || kind == 27 || kind == 22 && asPicture) ? 8 : type;
      this.out.writeShort(recordType);
      this.out.writeShort(this.nestLevel);
      int flags = 4448;
      if (shape.getLockFlag() == 0) {
         flags = 352;
      }

      if (kind == -1) {
         flags = 289;
      } else if (shape.getModeValue() == 8) {
         flags = 4384;
      }

      this.out.writeChar(flags);
      ObjectEditor content = shape.getContent();
      if (content != null && content.getContentType() == 7 && shape.getSharedAttrIndex() > 0) {
         this.out.writeInt(shape.getIndex() + this.idAllocator.getLimit() + 848);
         this.out.skip(8);
      } else {
         this.out.skip(12);
      }

      if (kind != 0 && (kind != 17 || !(content instanceof EmbeddedPicture) || this.idAllocator.isFlagN() && ((EmbeddedPicture)content).getPath() != null)) {
         if (this.idAllocator.isFlagN() && (kind == 5 || kind == 6 || kind == 12)) {
            this.out.writeShort(7);
            this.out.writeShort(2);
            this.out.writeShort(2);
            this.out.writeShort(8);
            this.out.writeShort(2);
            this.out.skip(2);
            this.out.writeShort(9);
            String fileName = ((MediaElement)content).getPath().toLowerCase();
            if (fileName.endsWith("wav")) {
               this.out.writeShort(30);
               this.out.write(new byte[0]);
            } else if (!fileName.endsWith("avi") && !fileName.endsWith("") && !fileName.endsWith("mpeg") && !fileName.endsWith("") && !fileName.endsWith("")) {
               this.out.writeShort(28);
               this.out.write(new byte[0]);
            } else {
               this.out.writeShort(28);
               this.out.write(new byte[0]);
            }

            // The embedded object's storage number (its "MBD" storage name, OleObjectBuilder's counter).
            this.out.writeInt(OleObjectBuilder.getInstance().nextId());
         } else if (this.idAllocator.isFlagN() && (kind == 15 || kind == 27)) {
            this.out.writeShort(7);
            this.out.writeShort(2);
            this.out.writeShort(2);
            this.out.writeShort(8);
            this.out.writeShort(2);
            this.out.writeShort(this.orientation == 0 ? 1 : 9);
            this.out.writeShort(9);
            this.out.writeShort(30);
            this.out.write(new byte[0]);
            this.out.writeInt(OleObjectBuilder.getInstance().nextId());
         } else if (kind == 10) {
            if (this.pendingList == null) {
               this.pendingList = new Vector<>();
            }

            this.pendingList.add(shape);
            if (this.pendingTable == null) {
               this.pendingTable = new IntList();
            }

            this.pendingTable.add(this.nestLevel);
            this.out.writeShort(13);
            this.out.writeShort(22);
            this.out.skip(22);
         } else if (kind == -1) {
            this.out.writeShort(12);
            this.out.writeShort(20);
            this.out.write(new byte[0]);
            byte[] uncheckedData = new byte[0];
            byte[] checkedData = new byte[0];
            this.out.writeShort(19);
            this.out.writeShort(8174);
            if (shape.isChecked()) {
               this.out.write(checkedData);
            } else {
               this.out.write(uncheckedData);
            }
         } else if (kind == 8) {
            this.out.writeShort(7);
            this.out.writeShort(2);
            this.out.writeShort(2);
            this.out.writeShort(8);
            this.out.writeShort(2);
            this.out.writeShort(48);
            String progId = "Forms." + "".substring("".lastIndexOf(".") + 4) + ".1";
            if (progId.equalsIgnoreCase("Forms.Button.1")) {
               progId = "Forms.CommandButton.1";
            }

            boolean unicode = BiffUtil.isUnicode(progId);
            int length = progId.length();
            int dataSize = (unicode ? 2 : 1) * length + 33;
            int paddedSize = length % 2 + dataSize;
            this.out.writeShort(9);
            this.out.writeShort(paddedSize);
            this.out.writeShort(paddedSize - 18);
            this.out.skip(12);
            this.out.writeShort(progId.length());
            this.out.writeByte(unicode ? 1 : 0);
            this.out.writeUnicode(progId);
            this.out.skip(paddedSize - 17 - length * (!unicode ? 1 : charWidth));
         } else if (shape.isGroup() && !asPicture) {
            this.out.writeShort(6);
            this.out.writeShort(2);
            this.out.skip(2);
         }
      } else {
         this.out.writeShort(7);
         this.out.writeShort(2);
         this.out.writeShort(65535);
         this.out.writeShort(8);
         this.out.writeShort(2);
         this.out.skip(2);
      }

      this.out.skip(4);
      this.out.writeShortAt(start, this.out.getPosition() - start - 2);
   }

   private void writeStringRecords(String text) throws IOException {
      int unicode = 0;
      if (BiffUtil.isUnicode(text)) {
         unicode = 1;
      }

      int length = text.length();
      // each continue record holds at most 8224 bytes including the flag byte
      int maxBytes = 8224 - (unicode + 1);
      int totalBytes = length * (unicode + 1);
      int fullRecords = totalBytes / maxBytes;
      if (fullRecords == 0) {
         this.out.writeShort(60);
         this.out.writeShort(totalBytes + 1);
         this.out.writeByte(unicode);
         if (unicode == 0) {
            this.out.writeCompressed(text);
         } else {
            this.out.writeUnicode(text);
         }
      } else {
         for(int i = 0; i < fullRecords; ++i) {
            this.out.writeShort(60);
            this.out.writeShort(maxBytes + 1);
            this.out.writeByte(unicode);
            String chunk = text.substring(0, unicode == 0 ? maxBytes : maxBytes / 2);
            text = text.substring(chunk.length());
            if (unicode == 0) {
               this.out.writeCompressed(chunk);
            } else {
               this.out.writeUnicode(chunk);
            }
         }

         this.out.writeShort(60);
         this.out.writeShort(totalBytes - fullRecords * maxBytes + 1);
         this.out.writeByte(unicode);
         if (unicode == 0) {
            this.out.writeCompressed(text);
         } else {
            this.out.writeUnicode(text);
         }
      }
   }

   private void writeFillShapes(ArrayList<ShapeObject> lines) {
      try {
         int count = lines.size();

         for(int i = 0; i < count; ++i) {
            LayoutLine line = (LayoutLine)lines.get(i);
            ErrorLog.writeHeader(61443, 15, 0, this.stream);
            int groupStart = this.stream.getPosition();
            ErrorLog.writeHeader(61444, 15, 0, this.stream);
            int shapeStart = this.stream.getPosition();
            ErrorLog.writeHeader(61449, 1, 16, this.stream);
            this.stream.writeInt((int)(line.groupLeft * DisplayScaleConfig.scale * EscherConst.pixelScale));
            this.stream.writeInt((int)(line.groupTop * DisplayScaleConfig.scale * EscherConst.pixelScale));
            this.stream.writeInt((int)(line.groupRight * DisplayScaleConfig.scale * EscherConst.pixelScale));
            this.stream.writeInt((int)(line.groupBottom * DisplayScaleConfig.scale * EscherConst.pixelScale));
            ErrorLog.writeHeader(61450, 2, 8, this.stream);
            int groupId = this.nextShapeId((ShapeObject)null);
            this.stream.writeInt(groupId);
            this.stream.writeInt(513);
            byte[] anchor = new byte[26];
            System.arraycopy(ErrorLog.toBytes(groupId), 0, anchor, 0, 4);
            System.arraycopy(ErrorLog.toBytes((int)(line.anchorLeft * EscherConst.pixelScale)), 0, anchor, 4, 4);
            System.arraycopy(ErrorLog.toBytes((int)(line.anchorTop * EscherConst.pixelScale)), 0, anchor, 8, 4);
            System.arraycopy(ErrorLog.toBytes((int)(line.anchorRight * EscherConst.pixelScale)), 0, anchor, 12, 4);
            System.arraycopy(ErrorLog.toBytes((int)(line.anchorBottom * EscherConst.pixelScale)), 0, anchor, 16, 4);
            System.arraycopy(ErrorLog.toShortBytes(106), 0, anchor, 20, 2);
            DocStreams records = this.idAllocator.getStreamRef();
            records.putPicture(line.getId(), anchor);
            ErrorLog.writeHeader(61730, 35, 12, this.stream);
            this.stream.writeShort(912);
            this.stream.writeInt(1);
            this.stream.writeShort(914);
            this.stream.writeInt(1);
            ErrorLog.writeHeader(61456, 0, 4, this.stream);
            this.stream.writeInt(0);
            ErrorLog.writeHeader(61457, 0, 4, this.stream);
            this.stream.writeInt(1);
            int shapeEnd = this.stream.getPosition();
            this.stream.seek(shapeStart - 4);
            this.stream.writeInt(shapeEnd - shapeStart);
            this.stream.seek(shapeEnd);
            int segmentCount = line.segmentTypes.size();

            for(int j = 0; j < segmentCount; ++j) {
               int segmentType = line.segmentTypes.get(j);
               ErrorLog.writeHeader(61444, 15, 0, this.stream);
               int segmentStart = this.stream.getPosition();
               ErrorLog.writeHeader(61450, (segmentType << 4) + 2, 8, this.stream);
               int segmentId = this.nextShapeId((ShapeObject)null);
               this.stream.writeInt(segmentId);
               float[] bounds = line.segmentBounds.get(j);
               if (segmentType == 20 && bounds[1] > bounds[3]) {
                  this.stream.writeInt(2690);
                  float swap = bounds[1];
                  bounds[1] = bounds[3];
                  bounds[3] = swap;
               } else {
                  this.stream.writeInt(2562);
               }

               if (segmentType == 202) {
                  ErrorLog.writeHeader(61451, 147, 54, this.stream);
                  this.stream.writeShort(128);
                  int textId = this.idAllocator.getBaseSize() + 65536;
                  this.stream.writeInt(textId);
                  this.idAllocator.setBaseSize(textId);
                  this.stream.writeShort(129);
                  this.stream.writeInt(0);
                  this.stream.writeShort(130);
                  this.stream.writeInt(0);
                  this.stream.writeShort(131);
                  this.stream.writeInt(0);
                  this.stream.writeShort(132);
                  this.stream.writeInt(0);
                  this.stream.writeShort(133);
                  this.stream.writeInt(1);
                  this.stream.writeShort(191);
                  this.stream.writeInt(131072);
                  this.stream.writeShort(447);
                  this.stream.writeInt(1048576);
                  this.stream.writeShort(511);
                  this.stream.writeInt(524288);
               }

               ErrorLog.writeHeader(61455, 0, 16, this.stream);
               this.stream.writeInt((int)(bounds[0] * DisplayScaleConfig.scale * EscherConst.pixelScale));
               this.stream.writeInt((int)(bounds[1] * DisplayScaleConfig.scale * EscherConst.pixelScale));
               this.stream.writeInt((int)(bounds[2] * DisplayScaleConfig.scale * EscherConst.pixelScale));
               this.stream.writeInt((int)(bounds[3] * DisplayScaleConfig.scale * EscherConst.pixelScale));
               ErrorLog.writeHeader(61457, 0, 4, this.stream);
               this.stream.writeInt(1);
               if (segmentType == 202) {
                  ErrorLog.writeHeader(61453, 0, 4, this.stream);
                  this.stream.writeShort(0);
                  this.stream.write(ErrorLog.toShortBytes(records.shapeEntries.size() + records.paragraphs.size() + 1));
                  records.paragraphs.add(line.segmentTexts.get(Integer.valueOf(j)));
                  records.timestamps.add(line.segmentStyles.get(Integer.valueOf(j)));
                  records.indexes.add(Integer.valueOf(segmentId));
                  records.writeSecondary(new byte[]{1, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1, -1, -1, -1});
                  records.writeSecondary(ErrorLog.toBytes(segmentId));
                  records.writeSecondary(new byte[]{0, 0, 0, 0});
               }

               int segmentEnd = this.stream.getPosition();
               this.stream.seek(segmentStart - 4);
               this.stream.writeInt(segmentEnd - segmentStart);
               this.stream.seek(segmentEnd);
            }

            int groupEnd = this.stream.getPosition();
            this.stream.seek(groupStart - 4);
            this.stream.writeInt(groupEnd - groupStart);
            this.stream.seek(groupEnd);
            line.dispose();
         }
      } catch (Exception e) {
         ErrorLog.log(e);
      }
   }

   private void writeHeader(boolean withRoot) throws IOException {
      int shapeCount = this.idAllocator.getShapeCount();
      int base = this.idAllocator.getLimit();
      // the patriarch and background ids (writeGroup, writeShapes) are taken from this base
      this.idAllocator.setShapeCount(base);
      if (base > shapeCount) {
         int overflow = base - shapeCount + 1024;
      }

      this.idAllocator.setLimit(base);
      if (this.mode == 3 && this.shapes != null) {
         this.idAllocator.getStreamRef().setCounter(this.shapes.length);
      }

      // drawing record: shape count and last shape id
      ErrorLog.writeHeader(61448, (this.idAllocator.getSink() != null ? 1 + this.idAllocator.getSink().size() : 1) << 4, 8, this.stream);
      int firstId = base + 1024;
      int count = this.countChildren(this.shapes) + 1;
      if (this.mode == 2) {
         int tableCount;
         if (this.shapes != null) {
            int length = this.shapes.length;
            tableCount = 0;

            for(int i = 0; i < length; ++i) {
               if (this.shapes[i].getModeValue() == 22) {
                  ShapeObject[] children = this.shapes[i].getChildren();
                  if (children != null) {
                     for(ShapeObject child : children) {
                        if (child.isTable()) {
                           ++tableCount;
                        }
                     }
                  }
               }
            }
         } else {
            tableCount = 0;
         }

         count = tableCount + count;
      }

      int lastId = firstId + count;
      if (withRoot) {
         this.shapeCounter = firstId + 1;
      } else {
         this.shapeCounter = firstId;
         --lastId;
      }

      this.idAllocator.writeValue(count + 1);
      int maxId = count / 1024 * 1024 + firstId;
      this.stream.writeInt(count);
      this.stream.writeInt(lastId);
      this.idAllocator.setLimit(maxId);
   }

   private boolean writeTable(SheetView table, ShapeObject shape) throws IOException {
      if (table != null && table instanceof SheetTable) {
         SheetTable sheetTable = (SheetTable)table;
         WorkBook book = shape.getContainer().getSheet().getParent().getWorkBook();
         int sheetIndex = sheetTable.getSheetIndex();
         if (book == null) {
            return false;
         }

         Sheet tableSheet = book.getSheet(sheetIndex);
         if (tableSheet == null) {
            return false;
         }

         AuxSheet auxSheet = tableSheet.getAuxSheet();
         if (auxSheet == null) {
            return false;
         }

         LibSet libSet = book.getLibSet();
         Vector mergeRanges;
         if (tableSheet.getMergeVector() != null) {
            mergeRanges = (Vector)tableSheet.getMergeVector().clone();
         } else {
            mergeRanges = new Vector();
         }

         float left = shape.getLeft();
         float top = shape.getTop();
         float right = shape.getRight();
         float bottom = shape.getBottom();
         int rowCount = sheetTable.getRowCount();
         int colCount = sheetTable.getColumnCount() - 1;
         float[] rowHeights = new float[rowCount];
         float[] colWidths = new float[colCount];
         boolean useLayout = false;

         for(int row = 0; row < rowCount; ++row) {
            if (tableSheet.getRowExtAttrIndex(row, 16269) != 1) {
               useLayout = true;
               break;
            }
         }

         if (useLayout) {
            // the table as laid out in the shape's text view: its column widths and row heights
            ParagraphView grid = HitTester.findTableForRange(sheetTable, ((ShapeTextObject)shape.getContent()).getEditorView());
            if (grid == null) {
               useLayout = false;
            } else {
               colWidths = HitTester.getSpacingArray(null, grid);
               rowHeights = HitTester.getParagraphHeights(grid, (float[])null);
            }
         }

         if (!useLayout) {
            for(int col = 0; col < colCount; ++col) {
               colWidths[col] = sheetTable.getColumnWidth(col);
            }

            for(int row = 0; row < rowCount; ++row) {
               // The row's height (16260, as getColumnWidth reads the column's; CellMerge.setRowHeight writes it).
               rowHeights[row] = sheetTable.getRowSpacing(row);
            }
         }

         int groupStart = this.stream.getPosition();
         ErrorLog.writeHeader(61443, 15, 0, this.stream);
         ErrorLog.writeHeader(61444, 15, 0, this.stream);
         ErrorLog.writeHeader(61449, 1, 16, this.stream);
         this.stream.writeInt((int)(EscherConst.pointScale * left));
         this.stream.writeInt((int)(EscherConst.pointScale * top));
         this.stream.writeInt((int)(EscherConst.pointScale * right));
         this.stream.writeInt((int)(EscherConst.pointScale * bottom));
         ErrorLog.writeHeader(61450, 2, 8, this.stream);
         int groupId = this.nextShapeId((ShapeObject)null);
         this.idAllocator.putRemapIndex(shape.getKind(), groupId);
         this.stream.writeInt(groupId);
         this.stream.writeInt(513);
         ErrorLog.writeHeader(61451, 19, 6, this.stream);
         this.stream.writeShort(127);
         this.stream.writeInt(16777472);
         ErrorLog.writeHeader(61730, 35, rowCount * 4 + 18, this.stream);
         this.stream.writeShort(927);
         if (shape.getSmallValue() == 21) {
            this.stream.writeInt(3);
         } else {
            this.stream.writeInt(1);
         }

         this.stream.writeShort(50080);
         this.stream.writeInt(rowCount * 4 + 6);
         this.stream.writeShort(rowCount);
         this.stream.writeShort(rowCount);
         this.stream.writeShort(4);

         for(int row = 0; row < rowCount; ++row) {
            this.stream.writeInt((int)(rowHeights[row] * EscherConst.pointScale));
         }

         ErrorLog.writeHeader(61456, 0, 8, this.stream);
         this.stream.writeShort((int)(EscherConst.pointScale * top));
         this.stream.writeShort((int)(EscherConst.pointScale * left));
         this.stream.writeShort((int)(EscherConst.pointScale * right));
         this.stream.writeShort((int)(EscherConst.pointScale * bottom));
         if (SheetFormatHelper.pendingCellInfos != null && SheetFormatHelper.pendingCellInfos.get(shape.getKind()) != null) {
            int extraStart = this.stream.getPosition();
            ErrorLog.writeHeader(61457, 15, 0, this.stream);
            ShapeRecordWriter.writeTableExtra(this.stream, this.textWriter, shape, SheetFormatHelper.pendingCellInfos.get(Integer.valueOf(shape.getKind())));
            this.stream.writeIntAt(extraStart + 4, this.stream.getPosition() - extraStart - 8);
         }

         this.stream.writeIntAt(groupStart + 12, this.stream.getPosition() - groupStart - 16);
         DCellAttr sheetAttr = libSet.getDCellAttr(tableSheet.getAttrIndex());
         // inner horizontal border defaults
         Integer rowLineValue = (Integer)auxSheet.getCellObjectForFC(203, 18);
         Color rowLineColor = null;
         int rowLineType;
         float rowLineWidth;
         if (rowLineValue != null && rowLineValue.intValue() != -2) {
            rowLineType = rowLineValue;
            Integer colorValue = (Integer)auxSheet.getCellObjectForFC(203, 19);
            if (colorValue != null) {
               rowLineColor = CellMerge.toColor(colorValue.intValue());
            }

            Float widthValue = (Float)auxSheet.getCellObjectForFC(203, 20);
            if (widthValue != null) {
               rowLineWidth = widthValue;
            } else {
               rowLineWidth = 0.0F;
            }
         } else {
            rowLineWidth = 0.0F;
            rowLineColor = null;
            rowLineType = -2;
         }

         // inner vertical border defaults
         Integer colLineValue = (Integer)auxSheet.getCellObjectForFC(203, 21);
         Color colLineColor = null;
         int colLineType;
         float colLineWidth;
         if (colLineValue != null && colLineValue.intValue() != -2) {
            colLineType = colLineValue;
            Integer colorValue = (Integer)auxSheet.getCellObjectForFC(203, 22);
            if (colorValue != null) {
               colLineColor = CellMerge.toColor(colorValue.intValue());
            }

            Float widthValue = (Float)auxSheet.getCellObjectForFC(203, 23);
            if (widthValue != null) {
               colLineWidth = widthValue;
            } else {
               colLineWidth = 0.0F;
            }
         } else {
            colLineWidth = 0.0F;
            colLineColor = null;
            colLineType = -2;
         }

         Vector cellRuns = null;
         SheetData2 shapeSheet = shape.getDocument2();
         ArrayList<BorderLine> borders = new ArrayList<>();
         int[] defaultMargins = SheetFormatUtils.readCellMargins(auxSheet);
         DCellAttr tableAttr = book.getLibSet().getDCellAttr(tableSheet.getAttrIndex());
         int[] margins = new int[4];
         if (tableAttr != null && tableAttr.hasLeftIndent) {
            margins[0] = tableAttr.leftIndent;
         } else {
            margins[0] = 7200;
         }

         if (tableAttr != null && tableAttr.hasTopIndent) {
            margins[1] = tableAttr.topIndent;
         } else {
            margins[1] = 0;
         }

         if (tableAttr != null && tableAttr.hasRightIndent) {
            margins[2] = tableAttr.rightIndent;
         } else {
            margins[2] = 7200;
         }

         if (tableAttr != null && tableAttr.hasBottomIndent) {
            margins[3] = tableAttr.bottomIndent;
         } else {
            margins[3] = 0;
         }

         int prevUsed = 0;
         int row = 0;

         while(row < rowCount) {
            // The row's used cells: the index of its last filled cell scanning down from the row-end column (colCount).
            int used = SheetFormatUtils.findLastNonEmptyRow(row, colCount, tableSheet);
            if (row == 0) {
               prevUsed = used;
            }

            float x = left;

            cells:
            for(int col = 0; col < colCount; ++col) {
               float cellWidth = 0.0F;
               float cellHeight = 0.0F;
               boolean empty;
               Cell cell;
               if (used <= col) {
                  empty = true;
                  cell = null;
               } else {
                  cell = tableSheet.getCell(row, col);
                  empty = false;
               }

               DCellAttr attr = null;
               if (cell != null) {
                  attr = libSet.getDCellAttr(cell.getAttrIndex());
               }

               int fillIndex;
               if (attr != null && attr.hasFillEffect) {
                  fillIndex = attr.fillIndex;
               } else if (sheetAttr == null) {
                  fillIndex = 0;
               } else {
                  fillIndex = sheetAttr.fillIndex;
               }

               if (attr == null) {
                  attr = new DCellAttr();
               }

               boolean merged = false;
               BasicRange range = null;
               Object content;
               int endRow;
               int endCol;
               if (attr.setMerge && attr.isMerge) {
                  int size = mergeRanges.size();
                  int index = 0;
                  endRow = row;
                  endCol = col;

                  while(true) {
                     if (index < size) {
                        range = (BasicRange)mergeRanges.get(index);
                        if (range == null) {
                           ++index;
                           continue;
                        }

                        int startColumn = range.getStartColumn();
                        if (col != startColumn) {
                           ++index;
                           continue;
                        }

                        int startRow = range.getStartRow();
                        endRow = range.getEndRow();
                        endCol = range.getEndColumn();
                        if (row == startRow) {
                           merged = true;

                           for(; startColumn <= endCol; ++startColumn) {
                              cellWidth += colWidths[startColumn];
                           }

                           for(; startRow <= endRow; ++startRow) {
                              cellHeight = rowHeights[startRow] + cellHeight;
                           }
                        } else if (row > startRow && row < endRow) {
                           merged = false;

                           for(; startColumn <= endCol; ++startColumn) {
                              cellWidth += colWidths[startColumn];
                           }
                        } else {
                           if (row != endRow) {
                              ++index;
                              continue;
                           }

                           merged = false;

                           for(; startColumn <= endCol; ++startColumn) {
                              cellWidth = colWidths[startColumn] + cellWidth;
                           }
                        }
                     }

                     if (merged) {
                        if (!empty) {
                           content = CellMerge.getCellComposeObject(tableSheet, row, col);
                           break;
                        }

                        content = null;
                        break;
                     }

                     // covered by a merge started above: only advance the x position
                     x += cellWidth;
                     if (col == colCount - 1) {
                        x = left;
                     }

                     continue cells;
                  }
               } else {
                  cellWidth = colWidths[col];
                  cellHeight = rowHeights[row];
                  if (!empty) {
                     content = CellMerge.getCellComposeObject(tableSheet, row, col);
                  } else {
                     content = null;
                  }

                  merged = false;
                  endRow = row;
                  endCol = col;
                  range = null;
               }

               int cellStart = this.stream.getPosition();
               ErrorLog.writeHeader(61444, 15, 0, this.stream);
               ErrorLog.writeHeader(61450, 18, 8, this.stream);
               this.stream.writeInt(this.nextShapeId((ShapeObject)null));
               this.stream.writeInt(2562);
               int optStart = this.stream.getPosition();
               ErrorLog.writeHeader(61451, 0, 0, this.stream);
               this.stream.writeShort(128);
               this.stream.writeInt(shape.getIndex() + row * col + 9040);
               int leftMargin;
               int topMargin;
               int rightMargin;
               int bottomMargin;
               if (tableSheet.getExtAttrIndex(row, col, 16267) != 0) {
                  topMargin = defaultMargins[0];
                  leftMargin = defaultMargins[1];
                  bottomMargin = defaultMargins[2];
                  rightMargin = defaultMargins[3];
               } else {
                  if (attr.hasLeftIndent) {
                     leftMargin = attr.leftIndent;
                  } else {
                     leftMargin = margins[0];
                  }

                  if (attr.hasTopIndent) {
                     topMargin = attr.topIndent;
                  } else {
                     topMargin = margins[1];
                  }

                  if (attr.hasRightIndent) {
                     rightMargin = attr.rightIndent;
                  } else {
                     rightMargin = margins[2];
                  }

                  if (attr.hasBottomIndent) {
                     bottomMargin = attr.bottomIndent;
                  } else {
                     bottomMargin = margins[3];
                  }
               }

               int propCount;
               if (leftMargin != 720) {
                  this.stream.writeShort(129);
                  this.stream.writeInt((int)((float)leftMargin * 12700.0F / 1000.0F));
                  propCount = 2;
               } else {
                  propCount = 1;
               }

               if (topMargin != 360) {
                  this.stream.writeShort(130);
                  this.stream.writeInt((int)((float)topMargin * 12700.0F / 1000.0F));
                  ++propCount;
               }

               if (rightMargin != 720) {
                  this.stream.writeShort(131);
                  this.stream.writeInt((int)((float)rightMargin * 12700.0F / 1000.0F));
                  ++propCount;
               }

               if (bottomMargin != 360) {
                  this.stream.writeShort(132);
                  this.stream.writeInt((int)((float)bottomMargin * 12700.0F / 1000.0F));
                  ++propCount;
               }

               int textAnchor = 0;
               if (attr.hasVerAlign) {
                  if (attr.hasHorAlign) {
                     if (attr.horAlign == 1) {
                        if (attr.verAlign == 0) {
                           textAnchor = 3;
                        } else if (attr.verAlign == 1) {
                           textAnchor = 4;
                        } else if (attr.verAlign == 2) {
                           textAnchor = 5;
                        }
                     } else {
                        textAnchor = attr.verAlign;
                     }
                  } else {
                     textAnchor = attr.verAlign;
                  }
               } else if (attr.hasHorAlign && attr.horAlign == 1) {
                  textAnchor = 3;
               }

               if (textAnchor > 0) {
                  this.stream.writeShort(135);
                  this.stream.writeInt(textAnchor);
                  ++propCount;
               }

               if (attr.hasTextDirection && attr.textDirection > 0) {
                  this.stream.writeShort(136);
                  this.stream.writeInt(attr.textDirection);
                  ++propCount;
               }

               int textFlags;
               if (attr.setFit && attr.isFit) {
                  textFlags = BiffUtil.setFlag(BiffUtil.setFlag(0, 1, true), 17, true);
               } else {
                  textFlags = BiffUtil.setFlag(BiffUtil.setFlag(0, 1, false), 17, true);
               }

               if (textFlags != 0) {
                  this.stream.writeShort(191);
                  this.stream.writeInt(textFlags);
                  ++propCount;
               }

               Color foreColor;
               boolean filled;
               Color backColor;
               int fillType;
               if (fillIndex > 0) {
                  fillType = ShapeFillKit.getFillType(shapeSheet, 268435479, fillIndex);
                  if (fillType == -1) {
                     foreColor = ShapeFillKit.getFillColor(shapeSheet, 268435479, fillIndex);
                  } else {
                     foreColor = ShapeFillKit.getStartColor(shapeSheet, 268435479, fillIndex);
                  }

                  if (foreColor == null) {
                     // as ShapeWriter2 writes a fill without its colours: black fore, white back
                     foreColor = ShareObject.BLACK;
                  }

                  backColor = ShapeFillKit.getEndColor(shapeSheet, 268435479, fillIndex);
                  if (backColor == null) {
                     backColor = ShareObject.WHITE;
                  }

                  filled = true;
               } else {
                  foreColor = null;
                  fillType = 0;
                  backColor = null;
                  filled = false;
               }

               String patternName = null;
               if (filled && !empty && fillType != -1) {
                  if (fillType == 0) {
                     if (backColor != null) {
                        this.stream.writeShort(385);
                        this.stream.writeByte(backColor.getRed());
                        this.stream.writeByte(backColor.getGreen());
                        this.stream.writeByte(backColor.getBlue());
                        this.stream.writeByte(0);
                        ++propCount;
                     }
                  } else if (fillType != 1 && fillType != -1) {
                     this.stream.writeShort(384);
                     this.stream.writeInt(1);
                     ++propCount;
                     if (foreColor != null) {
                        this.stream.writeShort(385);
                        this.stream.writeByte(foreColor.getRed());
                        this.stream.writeByte(foreColor.getGreen());
                        this.stream.writeByte(foreColor.getBlue());
                        this.stream.writeByte(0);
                        ++propCount;
                     }

                     if (backColor != null) {
                        this.stream.writeShort(387);
                        this.stream.writeByte(backColor.getRed());
                        this.stream.writeByte(backColor.getGreen());
                        this.stream.writeByte(backColor.getBlue());
                        this.stream.writeByte(0);
                        ++propCount;
                     }
                  } else if (foreColor != null) {
                     this.stream.writeShort(385);
                     this.stream.writeByte(foreColor.getRed());
                     this.stream.writeByte(foreColor.getGreen());
                     this.stream.writeByte(foreColor.getBlue());
                     this.stream.writeByte(0);
                     ++propCount;
                  }

                  if (fillType > 1 && fillType < 61) {
                     int patternId = EscherConst.patternIds[fillType];
                     PictureRecord blipWriter = new PictureRecord(this.idAllocator);
                     blipWriter.setWriter(this.textWriter);
                     patternName = BiffUtil.getString(OoxTables.PATTERN_PRESETS, patternId); // the blip name: the pattern's title, as VmlShapeWriter's
                     blipWriter.setResource(patternId, this.mode, true);
                     int blipId = this.idAllocator.getBaseOffset();
                     if (this.idAllocator.getCount() != -1) {
                        blipId = this.idAllocator.getCount();
                     } else {
                        ++blipId;
                        this.idAllocator.setBaseOffset(blipId);
                     }

                     this.stream.writeShort(16774);
                     this.stream.writeInt(blipId);
                     ++propCount;
                     if (patternName != null && patternName.length() != 0) {
                        this.stream.writeShort(49543);
                        this.stream.writeInt((patternName.length() + 1) * 2);
                        ++propCount;
                     }

                     if (this.idAllocator.getCount() == -1) {
                        this.idAllocator.getBuffers().add(blipWriter.getHeader());
                     }
                  }
               }

               this.stream.writeShort(447);
               if (filled && !empty) {
                  this.stream.writeInt(1376273);
               } else {
                  this.stream.writeInt(1376257);
               }

               ++propCount;
               this.stream.writeShort(448);
               this.stream.writeInt(134217729);
               this.stream.writeShort(511);
               this.stream.writeInt(524288);
               this.stream.writeShort(513);
               this.stream.writeInt(134217730);
               this.stream.writeShort(575);
               this.stream.writeInt(131072);
               int totalProps = propCount + 1 + 1 + 1 + 1;
               if (patternName != null && patternName.length() != 0) {
                  this.stream.writeUnicode(patternName);
                  this.stream.writeChar(0);
               }

               this.stream.writeShortAt(optStart, (totalProps << 4) + 3);
               this.stream.writeIntAt(optStart + 4, this.stream.getPosition() - optStart - 8);
               ErrorLog.writeHeader(61455, 0, 16, this.stream);
               this.stream.writeInt((int)(EscherConst.pointScale * x));
               this.stream.writeInt((int)(EscherConst.pointScale * top));
               this.stream.writeInt((int)(EscherConst.pointScale * (cellWidth + x)));
               this.stream.writeInt((int)(EscherConst.pointScale * (cellHeight + top)));
               int clientStart = this.stream.getPosition();
               ErrorLog.writeHeader(61457, 15, 0, this.stream);
               ComposeElement element = null;
               if (content instanceof ComposeElement) {
                  element = (ComposeElement)content;
               }

               if (element != null) {
                  if (cellRuns == null) {
                     cellRuns = new Vector();
                  } else {
                     cellRuns.clear();
                  }

                  this.textWriter.sheetWriter.collectBullets(cellRuns, element);
                  if (cellRuns.size() > 0) {
                     SheetFormatHelper.writePptRecords(this.stream, cellRuns);
                  }
               }

               // drop an empty client data record
               if (this.stream.getPosition() - clientStart == 8) {
                  this.stream.seek(clientStart);
               } else {
                  this.stream.writeIntAt(clientStart + 4, this.stream.getPosition() - clientStart - 8);
               }

               int textStart = this.stream.getPosition();
               ErrorLog.writeHeader(61453, 15, 0, this.stream);
               if (element != null) {
                  this.textWriter.sheetWriter.writeDocument(this.stream, element, shape, this.pgContext);
               } else {
                  ErrorLog.writeHeader(3999, 0, 4, this.stream);
                  this.stream.writeInt(7);
                  byte[] emptyText = new byte[0];
                  this.stream.write(emptyText);
               }

               this.stream.writeIntAt(textStart + 4, this.stream.getPosition() - textStart - 8);
               this.stream.writeIntAt(cellStart + 4, this.stream.getPosition() - cellStart - 8);
               if (row == rowCount - 1 || merged && endRow == rowCount - 1) {
                  BorderLine line = new BorderLine();
                  line.x1 = x;
                  line.y1 = top + cellHeight;
                  line.x2 = x + cellWidth;
                  line.y2 = top + cellHeight;
                  line.visible = attr.hasBottomB;
                  line.type = attr.bbType;
                  line.width = attr.bbWidth;
                  line.color = attr.bbColor;
                  if (empty) {
                     line.visible = false;
                     line.type = -2;
                  } else {
                     DCellAttr borderAttr;
                     if (merged && range != null) {
                        Cell endCell = tableSheet.getCell(range.getEndRow(), range.getStartColumn());
                        if (endCell != null) {
                           borderAttr = libSet.getDCellAttr(endCell.getAttrIndex());
                        } else {
                           borderAttr = attr;
                        }

                        if (borderAttr != null) {
                           line.visible = borderAttr.hasBottomB;
                           line.type = borderAttr.bbType;
                           line.width = borderAttr.bbWidth;
                           line.color = borderAttr.bbColor;
                        }
                     } else {
                        borderAttr = attr;
                     }

                     if (borderAttr.bbType == -1 && row == rowCount - 1 && sheetAttr != null && sheetAttr.hasBottomB) {
                        line.visible = sheetAttr.hasBottomB;
                        line.type = sheetAttr.bbType;
                        line.width = sheetAttr.bbWidth;
                        line.color = sheetAttr.bbColor;
                     }
                  }

                  borders.add(line);
               }

               if (col == colCount - 1 || merged && endCol == colCount - 1) {
                  BorderLine line = new BorderLine();
                  line.x1 = x + cellWidth;
                  line.y1 = top;
                  line.x2 = x + cellWidth;
                  line.y2 = top + cellHeight;
                  line.visible = attr.hasRightB;
                  line.type = attr.rbType;
                  line.width = attr.rbWidth;
                  line.color = attr.rbColor;
                  if (empty) {
                     line.visible = false;
                     line.type = -2;
                  } else {
                     DCellAttr borderAttr;
                     if (merged && range != null) {
                        Cell endCell = tableSheet.getCell(range.getStartRow(), range.getEndColumn());
                        if (endCell != null) {
                           borderAttr = libSet.getDCellAttr(endCell.getAttrIndex());
                        } else {
                           borderAttr = attr;
                        }

                        if (borderAttr != null) {
                           line.visible = borderAttr.hasRightB;
                           line.type = borderAttr.rbType;
                           line.width = borderAttr.rbWidth;
                           line.color = borderAttr.rbColor;
                        }
                     } else {
                        borderAttr = attr;
                     }

                     if (borderAttr.rbType == -1) {
                        if (col == colCount - 1) {
                           if (sheetAttr != null && sheetAttr.hasRightB) {
                              line.visible = sheetAttr.hasRightB;
                              line.type = sheetAttr.rbType;
                              line.width = sheetAttr.rbWidth;
                              line.color = sheetAttr.rbColor;
                           }
                        } else {
                           line.visible = true;
                           line.type = colLineType;
                           line.width = colLineWidth;
                           line.color = colLineColor;
                        }
                     }
                  }

                  borders.add(line);
               }

               BorderLine topLine = new BorderLine();
               topLine.x1 = x;
               topLine.y1 = top;
               topLine.x2 = x + cellWidth;
               topLine.y2 = top;
               topLine.visible = attr.hasTopB;
               topLine.type = attr.tbType;
               topLine.width = attr.tbWidth;
               topLine.color = attr.tbColor;
               boolean inheritTop = false;
               if (empty) {
                  if (used < prevUsed) {
                     if (col < prevUsed) {
                        inheritTop = true;
                     } else {
                        topLine.visible = false;
                        topLine.type = -2;
                     }
                  } else {
                     topLine.visible = false;
                     topLine.type = -2;
                  }
               } else if (attr.tbType == -1) {
                  inheritTop = true;
               }

               if (inheritTop) {
                  if (row == 0) {
                     if (sheetAttr != null && sheetAttr.hasTopB) {
                        topLine.visible = sheetAttr.hasTopB;
                        topLine.type = sheetAttr.tbType;
                        topLine.width = sheetAttr.tbWidth;
                        topLine.color = sheetAttr.tbColor;
                     }
                  } else {
                     topLine.visible = true;
                     topLine.type = rowLineType;
                     topLine.width = rowLineWidth;
                     topLine.color = rowLineColor;
                  }
               }

               borders.add(topLine);
               BorderLine leftLine = new BorderLine();
               leftLine.x1 = x;
               leftLine.y1 = top;
               leftLine.x2 = x;
               leftLine.y2 = top + cellHeight;
               leftLine.visible = attr.hasLeftB;
               leftLine.type = attr.lbType;
               leftLine.width = attr.lbWidth;
               leftLine.color = attr.lbColor;
               boolean inheritLeft = false;
               if (empty) {
                  if (col == used) {
                     inheritLeft = true;
                  } else {
                     leftLine.visible = false;
                     leftLine.type = -2;
                  }
               } else if (attr.lbType == -1) {
                  inheritLeft = true;
               }

               if (inheritLeft) {
                  if (col == 0) {
                     if (sheetAttr != null && sheetAttr != null) {
                        leftLine.visible = sheetAttr.hasLeftB;
                        leftLine.type = sheetAttr.lbType;
                        leftLine.width = sheetAttr.lbWidth;
                        leftLine.color = sheetAttr.lbColor;
                     }
                  } else {
                     leftLine.visible = true;
                     leftLine.type = colLineType;
                     leftLine.width = colLineWidth;
                     leftLine.color = colLineColor;
                  }
               }

               borders.add(leftLine);
               BorderLine diagonal;
               if (!empty && attr.hasLTopB && attr.ltbType != -2 && attr.ltbType != -1) {
                  diagonal = new BorderLine();
                  diagonal.x1 = x;
                  diagonal.y1 = top;
                  diagonal.x2 = x + cellWidth;
                  diagonal.y2 = top + cellHeight;
                  diagonal.visible = true;
                  diagonal.type = attr.ltbType;
                  diagonal.width = attr.ltbWidth;
                  diagonal.color = attr.ltbColor;
                  borders.add(diagonal);
               } else if (!empty && attr.ltbType == -1 && sheetAttr != null && sheetAttr.hasLTopB && sheetAttr.ltbType != -2) {
                  diagonal = new BorderLine();
                  diagonal.x1 = x;
                  diagonal.y1 = top;
                  diagonal.x2 = x + cellWidth;
                  diagonal.y2 = top + cellHeight;
                  diagonal.visible = true;
                  diagonal.type = sheetAttr.ltbType;
                  diagonal.width = sheetAttr.ltbWidth;
                  diagonal.color = sheetAttr.ltbColor;
                  borders.add(diagonal);
               }

               if (!empty && attr.hasRTopB && attr.rtbType != -2 && attr.rtbType != -1) {
                  diagonal = new BorderLine();
                  diagonal.flip = true;
                  diagonal.x1 = x;
                  diagonal.y1 = top;
                  diagonal.x2 = x + cellWidth;
                  diagonal.y2 = top + cellHeight;
                  diagonal.visible = true;
                  diagonal.type = attr.rtbType;
                  diagonal.width = attr.rtbWidth;
                  diagonal.color = attr.rtbColor;
                  borders.add(diagonal);
               } else if (!empty && attr.rtbType == -1 && sheetAttr != null && sheetAttr.hasRTopB && sheetAttr.rtbType != -2) {
                  diagonal = new BorderLine();
                  diagonal.flip = true;
                  diagonal.x1 = x;
                  diagonal.y1 = top;
                  diagonal.x2 = x + cellWidth;
                  diagonal.y2 = top + cellHeight;
                  diagonal.visible = true;
                  diagonal.type = sheetAttr.rtbType;
                  diagonal.width = sheetAttr.rtbWidth;
                  diagonal.color = sheetAttr.rtbColor;
                  borders.add(diagonal);
               }

               x += cellWidth;
            }

            top = rowHeights[row] + top;
            ++row;
            prevUsed = used;
         }

         int borderCount = borders.size();

         for(int i = 0; i < borderCount; ++i) {
            this.writeBorder(borders.get(i));
         }

         borders.clear();
         this.stream.writeIntAt(groupStart + 4, this.stream.getPosition() - groupStart - 8);
         return true;
      } else {
         return false;
      }
   }

   private int getObjectType(ShapeObject shape) {
      int objectType = 3;
      int kind = shape.getModeValue();
      int shapeType = shape.getShapeType();
      if (shape.isGroup()) {
         objectType = 0;
      } else if (kind == 10) {
         objectType = 25;
      } else if (shape.getContent() != null && shape.getContent().getContentType() == 7) {
         objectType = 6;
      } else if (kind == 1) {
         if (shapeType == 0) {
            int pathType = ((CurvePath)shape.getGeometry()).getKind();
            objectType = pathType != 1 && pathType != 2 ? 30 : 9;
         } else if (shapeType == 20) {
            objectType = 1;
         } else if (shapeType == 1 || shapeType == 2) {
            objectType = 2;
         } else if (shapeType != 3) {
            objectType = shapeType == 19 ? 4 : 30;
         }
      } else if (kind != 3 && (kind != 14 || this.idAllocator.isFlagM())) {
         if (kind == 0 || kind == 5 || kind == 6 || kind == 12) {
            objectType = 8;
         } else if (kind != 17 && kind != 8) {
            if (shapeType == 201) {
               objectType = 20;
            } else {
               objectType = 30;
            }
         } else {
            objectType = 8;
         }
      } else {
         objectType = 5;
      }

      return objectType;
   }

   private void writeLinkRecord(ShapeObject shape, int ruleId) throws IOException {
      ConnectorShape geometry = (ConnectorShape)shape.getGeometry();
      ShapeObject startShape = geometry.getStartHandle();
      int startId;
      if (startShape != null) {
         startId = this.idAllocator.mapIndex(startShape.getId());
      } else {
         startId = 0;
      }

      ShapeObject endShape = geometry.getEndHandle();
      int endId;
      if (endShape != null) {
         endId = this.idAllocator.mapIndex(endShape.getId());
      } else {
         endId = 0;
      }

      if (this.mode == 3 && (startId != 0 || endId != 0) && (startShape != null && startShape.getParentObject() == null || endShape != null && endShape.getParentObject() == null)) {
         endId = 0;
         startId = 0;
      }

      int connectorId = this.idAllocator.mapIndex(shape.getId());
      this.stream.writeInt(ruleId);
      this.stream.writeInt(startId);
      this.stream.writeInt(endId);
      this.stream.writeInt(connectorId);
      this.stream.writeInt(geometry.getStartPointIndex());
      this.stream.writeInt(geometry.getEndPointIndex());
   }

   private void writeCountRef(ShapeObject shape, int ruleId) throws IOException {
      int shapeId = this.idAllocator.mapIndex(shape.getId());
      this.stream.writeInt(ruleId);
      this.stream.writeInt(shapeId);
   }

   private void writePictureRef(ShapeObject shape, int ruleId) throws IOException {
      int shapeId = this.idAllocator.mapIndex(shape.getId());
      this.stream.writeInt(ruleId);
      this.stream.writeInt(shapeId);
   }

   private void writeObjectTable() throws IOException {
      int start = this.stream.getPosition();
      // solver container holding the connector, arc and callout rules
      ErrorLog.writeHeader(61445, 0, 0, this.stream);
      int length = this.shapes.length;
      int ruleCount = 0;

      for(int i = 0; i < length; ++i) {
         ShapeObject shape = this.shapes[i];
         if (shape != null) {
            int kind = shape.getModeValue();
            if (kind != 22 && kind != 21) {
               if (kind == 1) {
                  ruleCount = this.writeObjectType(shape, ruleCount);
               }
            } else {
               for(ShapeObject child : ((GroupShape)shape).getChildren()) {
                  if (child.getModeValue() == 1) {
                     ruleCount = this.writeObjectType(child, ruleCount);
                  }
               }
            }
         }
      }

      int size = this.stream.getPosition() - start;
      this.stream.writeShortAt(start, ruleCount * 16 + 15);
      this.stream.writeIntAt(start + 4, size - 8);
   }

   public void reset() {
      this.nestLevel = 0;
      this.sheet = null;
      this.orientation = 0;
      if (this.shapeIdMap != null) {
         this.shapeIdMap.clear();
      }

      this.out = null;
      if (this.patchTable != null) {
         this.patchTable.clear();
         this.patchTable = null;
      }

      if (this.pendingList != null) {
         this.pendingList.clear();
         this.pendingList = null;
      }

      if (this.pendingTable != null) {
         this.pendingTable = null;
      }

      this.stream = null;
      this.shapes = null;
      this.shapeCounter = 0;
      this.pgContext = null;
   }

   public void init(byte mode, SlideReadContext idAllocator) {
      this.idAllocator = idAllocator;
      this.mode = mode;
   }

   public void setFormatter(BiffStyleWriter formatter) {
      this.formatter = formatter;
   }

   protected void setDrawingHost(Table pgContext, PptBinaryWriter textWriter) {
      this.pgContext = pgContext;
      this.textWriter = textWriter;
   }

   public void begin(Sheet sheet, BufferedRandomFile out, AttrSet patchTable, Workbook context, Hashtable<ShapeObject, OtherApplication> appByObject, boolean indexed) {
      this.sheet = sheet;
      this.out = out;
      this.patchTable = patchTable;
      this.appByObject = appByObject;
      if (this.shapeIdMap == null) {
         this.shapeIdMap = new HashMap<>();
      }

      this.context = context;
      this.indexed = indexed;
   }

   protected void writeShapes(ShapeObject[] shapes, boolean withRoot, BufferedRandomFile stream) throws IOException {
      this.stream = stream;
      this.shapes = shapes;
      this.writeHeader(withRoot);
      SheetObjectUtil.setObjectFlags(shapes, true);
      this.writeGroup(null, shapes);
      SheetObjectUtil.setObjectFlags(shapes, false);
      if (this.mode != 1 && withRoot) {
         this.writeShape(null, (byte)1, this.idAllocator.getShapeCount() + 1025, false);
      }

      if (shapes != null) {
         this.writeObjectTable();
      }
   }

   protected Vector<ShapeObject> getPendingList() {
      return this.pendingList;
   }

   protected IntList getPendingTable() {
      return this.pendingTable;
   }

   protected HashMap<ShapeObject, Integer> getShapeIds() {
      return this.shapeIdMap;
   }

   class BorderLine {
      float x1;
      float y1;
      float x2;
      float y2;
      boolean visible;
      int type;
      float width;
      Color color;
      boolean flip = false;
   }
}
