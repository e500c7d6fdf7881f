/*
 * Turns shape and placeholder text into word-processing structure, writing a paragraph element
 * into column 0 of a sheet row and one text leaf per appended run into columns 1 and up, then
 * wrapping the filled rows in a ComposeElement. A caller runs startElement, then beginParagraph,
 * appendText, createParagraph and endParagraph for each paragraph, then finishElement. Text
 * positions are counted in mainLength for the main sheet or in textLength for the auxiliary sheet.
 * Fields, hyperlinks and click actions are queued as offsets while text is appended and are
 * applied in flushOffsets once the element exists. switchSection brackets an auxiliary pass, and
 * release drops every reference.
 */
package emo.fc.oox.compose;

import emo.common.constants.tables.ConstTables;
import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeFillPainter;
import emo.draw.shape.ShapeObject;
import emo.fc.attr.IntList;
import emo.fc.b.ppt.SheetFormatHelper;
import emo.pg.layout.SlideLayoutUtils;
import emo.pg.layout2.BodyLayout;
import emo.pg.layout2.GroupShape;
import emo.pg.layout2.ShapeBase;
import emo.pg.layout2.SlideLayout;
import emo.pg.layout2.Table;
import emo.pg.layout2.TitleLayout;
import emo.pg.render.CellAttribute;
import emo.resource.text.pg.FieldStrings;
import emo.resource.text.pg.StringResources;
import emo.sheet.AuxSheet;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.ClipSupport;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.url.HyperLink;
import emo.wp.action.ShapeTextObject;
import emo.wp.funcs.bullet.BulletListHandler;
import emo.wp.funcs.bullet.CharFormat;
import emo.wp.funcs.bullet.ListPaster;
import emo.wp.funcs.bullet.ParaFormat;
import emo.wp.funcs.field2.FieldHandler;
import emo.wp.funcs.field2.FieldNode;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.ComposeElement;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.MUtilities;
import emo.wp.model.ParagraphElement;
import emo.wp.model.Text;
import emo.wp.model.WPDocument;

import java.util.Vector;

/**
 * One instance is reused for many shapes; most fields are per-element state that startElement,
 * beginParagraph or clearPending resets.
 */
public class DocComposer {
   /**
    * Set by endParagraph when a paragraph's bullet has a level other than -1; finishElement then
    * renumbers lists over the element, or queues it in auxiliary mode.
    */
   private boolean pending;
   /**
    * Set by resolveMode for element types 14, 16 and 18; the first leaf of such an element moves
    * composition from the main sheet to the auxiliary sheet.
    */
   private boolean deferred;
   private boolean paraCollapsed;
   /**
    * Offset at which the current paragraph began, in whichever of mainLength or textLength is
    * active; createParagraph spans from here to the current length.
    */
   private long paraStart;
   private AttributeArraySet paraAttrs;
   private AttributeArraySet textAttrs;
   private int basedStyle;
   private int baseLevel;
   /**
    * Queue of field records, four ints each, appended by appendFieldRange and consumed from the
    * front by flushOffsets.
    */
   private IntList fieldBuffer;
   /**
    * Net growth of the text from fields already replaced in this flush, added to later recorded
    * offsets so they still point at their text.
    */
   private int fieldOffset;
   private boolean auxMode;
   /**
    * Document offset of the section element made by createInitialSection; auxiliary positions are
    * relative to it.
    */
   private long auxStart;
   private int objectColumn;
   private ComposeElement sectionElement;
   /**
    * Start and end offsets in pairs, matched by index with paraActions (click then move action) or
    * with hyperLinks (even indices only).
    */
   private Vector<Long> offsets;
   private Vector<CellAttribute> paraActions;
   private Vector<HyperLink> hyperLinks;
   /**
    * -1 means no scaling; startElement resets it before each element.
    */
   private float fontScale;
   /**
    * -1 means no line-spacing adjustment; startElement resets it before each element.
    */
   private float lineSpacing;
   private Vector<ComposeElement> pendingElements;
   /**
    * A single carriage return, used as the text of empty paragraphs and initial sections.
    */
   public char[] pendingText;
   private CharFormat bulletInfo;
   private AttributeArraySet bulletAttrs;
   private AuxSheet mainSheet;
   private AuxSheet auxSheet;
   private AuxSheet currentSheet;
   private WPDocument document;
   private WPDocument currentDocument;
   private int startRow;
   private int currentRow;
   private long textLength;
   private int sectionRow;
   /**
    * Set to sectionRow in startElement, so it is the first main-sheet row of the element;
    * appendText compares the two to detect that no main paragraph has been finished yet.
    */
   private int lastRow;
   private long mainLength;
   private boolean inMainDoc;
   private ShapeTextObject stateTracker;
   private ShapeObject paraInfo;
   /**
    * Next column for a leaf in the current row; starts at 1 because column 0 holds the paragraph
    * element.
    */
   private int textIndex;
   private ComposeElement currentElement;
   private int elementType;
   /**
    * Next free column in row 200, where section elements are stored.
    */
   private int sectionCount;
   private float docTab;
   private Table pgContext;
   private AttributeArraySet sectionAttrs;
   private int docType;
   private AttrStyleManager styleManager;

   /**
    * The style manager is taken from the document before initialize so that every later attribute
    * call works on that document's pool.
    */
   public DocComposer(WPDocument document, AuxSheet sheet, int docType) {
      this.docType = docType;
      this.styleManager = document.getAttributeStyleManager();
      this.initialize(document, sheet);
   }

   /**
    * Applies slide-level colour scheme, body alignment, line spacing and font scale to the current
    * element, and runs from finishElement only for docType 26.
    */
   private void applyFormatting() {
      int schemeIndex = this.pgContext.getFormatIndex();
      int bodyIndex = this.paraInfo == null?0:this.paraInfo.getAlignMode();
      // A slide layout of type 4 without its own scheme falls back to the scheme of its source
      // slide.
      if(schemeIndex == -1 && this.pgContext.getTypeCode() == 4) {
         SlideLayout layout = (SlideLayout)this.pgContext;
         ShapeBase sourceSlide = layout.getSourceSlide();
         if(sourceSlide != null) {
            schemeIndex = sourceSlide.getFormatIndex();
         }
      }

      if(schemeIndex != -1 || bodyIndex > 0) {
         if(this.sectionAttrs == null) {
            this.sectionAttrs = new AttributeArraySet();
         }

         if(bodyIndex > 0) {
            this.styleManager.setParaBodyIndex(this.sectionAttrs, bodyIndex);
         }

         // Flag 0 is raised around the attribute write and cleared again afterwards, as in the
         // other methods that change currentDocument.
         this.styleManager.setFontColorScheme(this.sectionAttrs, schemeIndex);
         this.currentDocument.setFlag(0, true);
         long start = this.currentElement.getStartOffset(this.currentDocument);
         long end = this.currentElement.getEndOffset(this.currentDocument);
         this.currentDocument.setSectionAttributes(start, end - start, this.sectionAttrs);
         this.currentDocument.setFlag(0, false);
      }

      // Paragraph rows run from the start row inclusive to the end row exclusive, and each
      // paragraph sits in column 0 of its row.
      if(this.fontScale != -1.0F || this.lineSpacing != -1.0F) {
         int row = this.currentElement.getStartParaRow(null);
         int endRow = this.currentElement.getEndParaRow(null);
         AuxSheet sheet = this.currentElement.getSheet();

         while(row < endRow) {
            ParagraphElement paragraph = (ParagraphElement)DocDoorsKit.getData(sheet, row, 0);
            float value;
            if(this.lineSpacing != -1.0F) {
               value = -1.0F;
               int spaceType = this.styleManager.getParaLineSpaceType(paragraph);
               // Line-space types 0, 1 and 2 are taken as multipliers 1, 1.5 and 2; type 5 carries
               // its own value; any other type leaves the paragraph untouched.
               if(spaceType == 0) {
                  value = 1.0F;
               } else if(spaceType == 1) {
                  value = 1.5F;
               } else if(spaceType == 2) {
                  value = 2.0F;
               } else if(spaceType == 5) {
                  value = this.styleManager.getParaLineSpaceValue(paragraph);
               }

               if(value != -1.0F) {
                  // The array is cloned so the paragraph's own array is not altered; the changed
                  // copy is pooled and the paragraph is pointed at the new index.
                  short[] attrs = (short[])paragraph.getAttributes(this.currentDocument).clone();
                  // The new spacing is the old value minus lineSpacing, times 100; for example 2.0
                  // minus 0.5 gives 150, which maps back to type 1, while 1.0 minus 0.2 falls
                  // through to type 5 with a custom value.
                  int spacing = (int)((value - this.lineSpacing) * 100.0F);
                  if(spacing == 100) {
                     attrs = AttrStyleHelper.putAttribute(attrs, -322, 0);
                  } else if(spacing == 150) {
                     attrs = AttrStyleHelper.putAttribute(attrs, -322, 1);
                  } else if(spacing == 200) {
                     attrs = AttrStyleHelper.putAttribute(attrs, -322, 2);
                  } else {
                     attrs = AttrStyleHelper.putAttribute(AttrStyleHelper.putAttribute(attrs, -322, 5), -321, spacing);
                  }

                  int attrIndex = this.styleManager.addAttrToPool(attrs, 268435469);
                  paragraph.setSharedAttrIndex(sheet.getParent().getEditor(), attrIndex, sheet.getID(), sheet.getID());
               }
            }

            Text text;
            if(this.fontScale != -1.0F) {
               int length = sheet.getRowDataLength(row);

               // Columns start at 1 because column 0 holds the paragraph.
               for(int column = 1; column < length; ++column) {
                  text = (Text)DocDoorsKit.getData(sheet, row, column);
                  if(text != null) {
                     value = this.styleManager.getFontSize(text, paragraph);
                     value *= this.fontScale;
                     short[] attrs = (short[])text.getAttributes(this.currentDocument).clone();
                     // The scaled size is rounded to a whole point and stored in thousandths, for
                     // example 18 times 0.8 gives 14.4, rounded to 14, stored as 14000; attributes
                     // -304 and -302 both receive it.
                     attrs = AttrStyleHelper.putAttribute(attrs, -304, (int)(value + 0.5D) * 1000);
                     attrs = AttrStyleHelper.putAttribute(attrs, -302, (int)(value + 0.5D) * 1000);
                     int attrIndex = this.styleManager.addAttrToPool(attrs, 268435470);
                     text.setSharedAttrIndex(sheet.getParent().getEditor(), attrIndex, sheet.getID(), sheet.getID());
                  }
               }
            }

            ++row;
         }
      }

   }

   /**
    * Replaces one queued page field, given as a recorded offset and length, with placeholder text
    * of the given field type.
    */
   private void insertPgField(long offset, int length, int fieldType) {
      // Offsets were recorded before earlier fields changed the text length, so the running
      // fieldOffset shift is added first.
      long position = offset + (long)this.fieldOffset;
      if(!this.inMainDoc) {
         position += this.currentElement.getStartOffset(this.currentDocument);
         this.currentDocument.setFlag(0, true);
      }

      DocElement leaf = this.currentDocument.getLeaf(position);
      AttributeArraySet attrs = new AttributeArraySet(leaf.getAttributes(), this.currentDocument);
      this.styleManager.setPGFieldType(attrs, fieldType);
      this.document.setLeafAttributes(position, (long)length, attrs);
      // The returned position is used both to delete one character there and to measure how much
      // the text grew.
      long result = SlideLayoutUtils.insertPlaceholderText(this.document, this.pgContext, position, fieldType);
      this.document.remove(result, 1L);
      // Adds this field's growth to the shift; for example, a 4-character run replaced so that the
      // result lies 7 past the start raises fieldOffset by 3.
      this.fieldOffset = (int)(result - position - (long)length + (long)this.fieldOffset);
      if(!this.inMainDoc) {
         this.currentDocument.setFlag(0, false);
      }

   }

   /**
    * Marks the range with a hyperlink attribute; a null link leaves the text unchanged.
    */
   private void setHyperLinkRange(long start, long end, HyperLink link) {
      if(link != null) {
         AttributeArraySet attrs = new AttributeArraySet();
         this.styleManager.setHyperLink(attrs, link);
         this.currentDocument.setFlag(0, true);
         // Recorded offsets are relative to the element's text unless composing into the main
         // document.
         long position = this.inMainDoc?start:start + this.currentElement.getStartOffset(this.currentDocument);
         this.currentDocument.setLeafAttributes(position, end - start, attrs);
         this.currentDocument.setFlag(0, false);
      }

   }

   /**
    * Writes click and move action attributes over a range, putting a default CellAttribute of kind
    * 0 or 1 where an action is null.
    */
   private void setActionRange(long start, long end, CellAttribute clickAction, CellAttribute moveAction) {
      AttributeArraySet attrs = new AttributeArraySet();
      int index;
      if(clickAction != null) {
         // Each action object is stored in a new row-29 cell of the auxiliary sheet, and the
         // returned index is what the attribute holds.
         index = this.auxSheet.setCellObject(29, clickAction);
         AttrStyleHelper.addAttribute(attrs, 32727, index);
         index = clickAction.getTargetIndex();
         // A target index is written only when it lies between 0 and Integer.MAX_VALUE exclusive.
         if(index >= 0 && index != Integer.MAX_VALUE) {
            AttrStyleHelper.addAttribute(attrs, 32728, index);
         }
      } else {
         this.styleManager.setClickActionInfo(attrs, new CellAttribute(this.auxSheet, 0));
      }

      if(moveAction != null) {
         index = this.auxSheet.setCellObject(29, moveAction);
         AttrStyleHelper.addAttribute(attrs, 32726, index);
      } else {
         this.styleManager.setMoveActionInfo(attrs, new CellAttribute(this.auxSheet, 1));
      }

      // Three coordinate spaces: main-document offsets are absolute, auxiliary offsets are
      // relative to auxStart, and element offsets are relative to the element's start.
      this.currentDocument.setFlag(0, true);
      long position;
      if(this.inMainDoc) {
         position = start;
      } else if(this.auxMode) {
         position = start + this.auxStart;
      } else {
         position = start + this.currentElement.getStartOffset(this.currentDocument);
      }

      this.currentDocument.setLeafAttributes(position, end - start, attrs);
      this.currentDocument.setFlag(0, false);
   }

   /**
    * Replaces the field run at the head of fieldBuffer (entries 2 and 3 are its start and length)
    * with a real DATE or TIME field using the given format.
    */
   private void insertDateTimeField(String format, boolean isDate) {
      // Shifted by fieldOffset for the same reason as in insertPgField.
      long position = this.fieldBuffer.get(2) + this.fieldOffset;
      if(!this.inMainDoc) {
         this.currentDocument.setFlag(0, true);
         position += this.currentElement.getStartOffset(this.currentDocument);
      }

      DocElement leaf = this.currentDocument.getLeaf(position);
      AttributeArraySet attrs = new AttributeArraySet(leaf.getAttributes(), this.currentDocument);
      // The leaf attributes are read before the recorded text is removed so the new field keeps
      // the original run's formatting.
      this.currentDocument.removeForFC(position, (long)this.fieldBuffer.get(3));
      FieldHandler handler = (FieldHandler)this.currentDocument.getHandler(4);
      StringBuilder command = new StringBuilder();
      // The command has the form DATE \@ followed by the format, or TIME \@ followed by the
      // format; the field kind is 76 for dates and 80 for times.
      command.append(isDate?"DATE \\@ ":"TIME \\@ ").append(format);
      FieldNode field = handler.insertFieldFull(position, isDate?76:80, command.toString(), attrs, false);
      // The shift grows by the field's length minus the removed length, measured from the inserted
      // field's end offset.
      this.fieldOffset = (int)(field.getEndOffset(this.currentDocument) - position - (long)this.fieldBuffer.get(3) + (long)this.fieldOffset);
      if(!this.inMainDoc) {
         if(this.currentElement.getEndParaRow(this.currentDocument) > this.currentRow) {
            this.currentRow += 2;
         }

         this.currentDocument.setFlag(0, false);
      }

   }

   /**
    * Builds an element holding one empty paragraph; createParagraph must follow appendText because
    * the paragraph spans from paraStart to the length the text has reached.
    */
   private void composeParagraph(ShapeObject shape) {
      if(this.startElement(shape, null, false)) {
         this.beginParagraph();
         this.appendText(this.pendingText, false, true);
         this.createParagraph();
         this.endParagraph();
         this.finishElement();
      }

   }

   /**
    * Reuses the shape's content as the state tracker only when the shape's object type is 7;
    * otherwise a new ShapeTextObject is created and installed as the shape's content.
    */
   private void ensureTracker(int appType) {
      ObjectEditor content = this.paraInfo.getContent();
      if(content != null && this.paraInfo.getObjectType() == 7) {
         ((ShapeTextObject)content).setComponentType(appType);
         this.stateTracker = (ShapeTextObject)content;
      } else {
         this.stateTracker = new ShapeTextObject(this.auxSheet, appType);
         this.paraInfo.setContent(this.stateTracker);
      }

   }

   /**
    * Empties the queues while keeping them allocated, unlike release, which also drops them.
    */
   private void clearPending() {
      if(this.fieldBuffer != null && this.fieldBuffer.size() > 0) {
         this.fieldBuffer.clear();
      }

      if(this.offsets != null && this.offsets.size() > 0) {
         this.offsets.clear();
      }

      if(this.hyperLinks != null && this.hyperLinks.size() > 0) {
         this.hyperLinks.clear();
      }

      if(this.paraActions != null && this.paraActions.size() > 0) {
         this.paraActions.clear();
      }

      if(this.pendingElements != null && this.pendingElements.size() > 0) {
         this.pendingElements.clear();
      }

   }

   /**
    * Wraps the rows just filled into the current element: a section element over lastRow to
    * sectionRow in the main sheet, or an element over startRow to currentRow otherwise.
    */
   private void createTargetElement() {
      if(this.inMainDoc) {
         // Section elements are stored in row 200 at the next sectionCount column.
         this.currentElement = (ComposeElement)MUtilities.createSectionElement(this.document, null, this.lastRow, this.sectionRow);
         this.currentSheet.setCellObjectForFC(200, this.sectionCount++, this.currentElement);
         this.stateTracker.setElementAndState(this.currentElement, null);
      } else {
         // In auxiliary mode the element is not bound to the tracker; switchSection bound the
         // tracker to the initial section instead.
         this.currentElement = this.createElement(this.document, this.currentSheet, this.startRow, this.currentRow);
         if(!this.auxMode) {
            this.stateTracker.setElementAndState(this.currentElement, null);
         }
      }

   }

   /**
    * Creates an element over rows fromRow inclusive to toRow exclusive; section-type elements also
    * get the master flag in their attributes.
    */
   public ComposeElement createElement(DocumentModel model, AuxSheet sheet, int fromRow, int toRow) {
      int attrsId = model.getAttributeStyleManager().createElementAttrs(-1, 268435468);
      ComposeElement element = new ComposeElement(sheet, fromRow, toRow, attrsId, this.auxMode?(short)10000:(short)350);
      AttrStyleManager manager;
      AttributeArraySet attrs;
      if(this.isSectionType()) {
         manager = model.getAttributeStyleManager();
         attrs = new AttributeArraySet();
         manager.setisMaster(attrs, true);
         element.setAttrsID(manager.addAttrToElement(element, null, attrs), model);
         manager.resetAttrMemory();
      }

      // Outside auxiliary mode the element is linked to the model; in auxiliary mode it is stored
      // in row 23 of currentSheet at the next free column, which getObjectColumn then reports.
      if(!this.auxMode) {
         element.setDataByPointer(model);
      } else {
         this.objectColumn = this.currentSheet.getMaxColumn(23, 23);
         this.currentSheet.setCellObjectForFC(23, this.objectColumn, element);
      }

      return element;
   }

   /**
    * Applies queued ranges and fields to the element's text; it must run after the element exists
    * because positions are resolved against its start offset.
    */
   public void flushOffsets() {
      if(this.offsets != null) {
         int count;
         // Actions take precedence: when any are queued, queued hyperlinks are not applied in this
         // call, although the offsets are still cleared.
         if(this.paraActions != null && this.paraActions.size() > 0) {
            count = this.paraActions.size();

            // Steps by two so entries index and index + 1 give start and end offsets and the click
            // and move actions of one range.
            for(int index = 0; index < count; index += 2) {
               this.setActionRange(this.offsets.get(index).longValue(), this.offsets.get(index + 1).longValue(), this.paraActions.get(index), this.paraActions.get(index + 1));
            }

            this.paraActions.clear();
         } else if(this.hyperLinks != null && this.hyperLinks.size() > 0) {
            count = this.hyperLinks.size();

            // Only the even-indexed hyperlink of each pair is applied.
            for(int index = 0; index < count; index += 2) {
               this.setHyperLinkRange(this.offsets.get(index).longValue(), this.offsets.get(index + 1).longValue(), this.hyperLinks.get(index));
            }

            this.hyperLinks.clear();
         }

         this.offsets.clear();
      }

      // Each field entry takes four ints: language id, field type, start offset and length.
      if(this.fieldBuffer != null && this.fieldBuffer.size() > 0) {
         // The shift starts at zero because all queued offsets were recorded against the text as
         // it stood before any field was replaced.
         this.fieldOffset = 0;
         int fieldCount = this.fieldBuffer.size() / 4;

         // Each pass handles the front record and then removes its four ints, so the loop drains
         // the queue in recording order.
         for(int index = 0; index < fieldCount; ++index) {
            this.insertListNumber((short)this.fieldBuffer.get(0), this.fieldBuffer.get(1));
            this.fieldBuffer.remove(0);
            this.fieldBuffer.remove(0);
            this.fieldBuffer.remove(0);
            this.fieldBuffer.remove(0);
         }

         // Only mainLength is adjusted here, so later main-document offsets include the text added
         // by fields.
         if(this.inMainDoc) {
            this.mainLength += (long)this.fieldOffset;
         }
      }

   }

   public void setFontScale(float scale) {
      this.fontScale = scale;
   }

   public void setBasedStyle(int style) {
      this.basedStyle = style;
   }

   /**
    * Records a field starting at the current length with a length of 0; trimLastOffset fills in
    * the real length once the field's text has been appended.
    */
   public void appendFieldRange(int language, int fieldType) {
      if(this.fieldBuffer == null) {
         this.fieldBuffer = new IntList();
      }

      this.fieldBuffer.add(language);
      this.fieldBuffer.add(fieldType);
      this.fieldBuffer.add((int)(this.inMainDoc?this.mainLength:this.textLength));
      this.fieldBuffer.add(0);
   }

   /**
    * Composes a paragraph only for the listed small values or for text content of type 7; other
    * shapes are ignored.
    */
   public void composeFor(ShapeObject shape) {
      int smallValue = shape.getSmallValue();
      int typeCode = this.pgContext.getTypeCode();
      if(smallValue == 0 && ShapeFillPainter.isBorderedType(shape.getType()) || smallValue == 2 || smallValue == 3 || smallValue == 6 || smallValue == 8 || smallValue == 9 || smallValue == 7 || smallValue == 10 || smallValue == 1 || smallValue == 5 || smallValue == 15 || smallValue == 16 || smallValue == 13 || smallValue == 14 || smallValue == 17 || smallValue == 18 || smallValue == 12 || typeCode == 5 && smallValue == 12 || shape.getContent() != null && shape.getContent().getContentType() == 7) {
         this.composeParagraph(shape);
      }

   }

   /**
    * Sets the layout context and derives baseLevel, the style that resolveMode uses as the default
    * basedStyle.
    */
   public void setPgContext(Table context) {
      this.pgContext = context;
      int typeCode = context.getTypeCode();
      GroupShape layoutShape = null;
      // Title and body layouts are their own layout shape; types 2, 3 and 5 collapse to 3 with no
      // shape; any other type uses its source slide and takes the slide's owner element index as
      // the type.
      switch(typeCode) {
      case 0:
         layoutShape = (TitleLayout)context;
         break;
      case 1:
         layoutShape = (BodyLayout)context;
         break;
      case 2:
      case 3:
      case 5:
         typeCode = 3;
         break;
      default:
         layoutShape = ((SlideLayout)context).getSourceSlide();
         typeCode = layoutShape.getOwnerElementIndex();
      }

      switch(typeCode) {
      case 0:
         // a master's title style (+9) and a layout's body style (+10) in the master's block of 18
         this.baseLevel = ((TitleLayout)layoutShape).getStyleIndex() + 9;
         break;
      case 1:
         // For example, a body layout with style index 2 gives baseLevel 12.
         this.baseLevel = ((BodyLayout)layoutShape).getStyleIndex() + 10;
         break;
      case 2:
      case 3:
         // Case 2 is reached only through the default branch above, where the type comes from the
         // source slide.
         this.baseLevel = 10;
         break;
      case 4:
      case 5:
      default:
         this.baseLevel = 1;
      }

   }

   public void setParaAttrs(AttributeArraySet attrs) {
      this.paraAttrs = attrs;
   }

   /**
    * Creates a new list definition in the auxiliary sheet, a ParaFormat in row 52 and the
    * CharFormat in row 53 at the same free column, and points attrs at level 0 of it.
    */
   public void applyBullet(AttributeArraySet attrs, CharFormat format, AttributeArraySet formatAttrs) {
      if(format.getData() == null) {
         // A format without data gets a 9-byte array before its attributes and bits are set.
         format.setData(new byte[9]);
      }

      format.setShorts(formatAttrs.getAttributes(null));
      format.setBits((byte)2);
      ParaFormat paraFormat = new ParaFormat();
      paraFormat.setFlagSix(true);
      paraFormat.setStyleNibble((byte)4);
      int column = this.auxSheet.getMaxColumn(52, 52);
      BulletListHandler.assignNewId(this.auxSheet, paraFormat);
      this.auxSheet.setCellObjectForFC(52, column, paraFormat);
      this.auxSheet.setCellObjectForFC(53, column, format);
      this.styleManager.setBNLevel(attrs, (byte)0);
      this.styleManager.setBNIndex(attrs, column);
   }

   /**
    * Rows below 251 or 253 are not used for text; docType 26 starts at 251 and every other type at
    * 253, while main-document sections start at row 210.
    */
   public void initialize(WPDocument document, AuxSheet sheet) {
      this.document = document;
      this.mainSheet = sheet;
      this.auxSheet = sheet.getAuxSheet();
      if(this.docType == 26) {
         this.startRow = 251;
         this.currentRow = 251;
      } else {
         this.startRow = 253;
         this.currentRow = 253;
      }

      this.textIndex = 1;
      this.pendingText = new char[]{'\r'};
      this.sectionRow = 210;
   }

   /**
    * Despite its name, converts a queued field record into a page field or a date/time field;
    * types 0, 14, 15 and 16 become page fields of kinds 2, 4, 1 and 3.
    */
   public void insertListNumber(short language, int type) {
      boolean isDate = false;
      if(type == 0) {
         this.insertPgField(this.fieldBuffer.get(2), this.fieldBuffer.get(3), 2);
      } else if(type == 14) {
         this.insertPgField(this.fieldBuffer.get(2), this.fieldBuffer.get(3), 4);
      } else if(type == 15) {
         this.insertPgField(this.fieldBuffer.get(2), this.fieldBuffer.get(3), 1);
      } else if(type == 16) {
         this.insertPgField(this.fieldBuffer.get(2), this.fieldBuffer.get(3), 3);
      } else {
         // The remaining types are shifted down by one to index the format tables; for example, in
         // the default table type 5 becomes index 4, which is a date format since it is at most 8.
         --type;
         // The language-2052 table skips index 2 and is capped at 11; for example, type 5 becomes
         // 4 and then 3, which is a date format.
         if(language == 2052) {
            if(type > 2) {
               --type;
            }

            if(type > 11) {
               type = 11;
            }

            if(type <= 7) {
               isDate = true;
            }

            this.insertDateTimeField(ConstTables.zhCnDateTimeFormats[type], isDate);
         } else if(language == 1028) {
            if(type == 4) {
               type = 2;
            } else if(type > 6) {
               type -= 4;
            }

            if(type > 8) {
               type = 8;
            }

            if(type <= 4) {
               isDate = true;
            }

            this.insertDateTimeField(ConstTables.zhTwDateTimeFormats[type], isDate);
         } else if(language == 1041) {
            // The language-1041 table is capped at 12 with dates up to index 7; the default table
            // is also capped at 12, with dates up to index 8.
            if(type > 12) {
               type = 12;
            }

            if(type <= 7) {
               isDate = true;
            }

            this.insertDateTimeField(ConstTables.jaDateTimeFormats[type], isDate);
         } else {
            if(type > 12) {
               type = 12;
            }

            if(type <= 8) {
               isDate = true;
            }

            this.insertDateTimeField(ConstTables.defaultDateTimeFormats[type], isDate);
         }
      }

   }

   public void setPending(boolean pending) {
      this.pending = pending;
   }

   /**
    * Entering sets up an auxiliary pass with a fresh initial section and empty queues; leaving
    * flushes queued ranges and renumbers lists for every element that finishElement queued during
    * the pass.
    */
   public void switchSection(boolean enter, AuxSheet sheet, ShapeObject shape) {
      if(enter) {
         this.deferred = false;
         this.inMainDoc = false;
         this.textLength = this.paraStart = 0L;
         this.basedStyle = 1;
         this.stateTracker = (ShapeTextObject)shape.getContent();
         // Must run after the tracker is taken from the shape, since createInitialSection binds
         // the tracker to the new section element.
         this.createInitialSection();
         this.currentSheet = sheet;
         this.clearPending();
      } else {
         this.currentSheet = this.auxSheet;
         this.flushOffsets();
         if(this.pendingElements != null && this.pendingElements.size() > 0) {
            int count = this.pendingElements.size();

            for(int index = 0; index < count; ++index) {
               ComposeElement element = this.pendingElements.get(index);
               ListPaster.updateListNumbers(this.currentDocument, element.getStartOffset(this.currentDocument), element.getEndOffset(this.currentDocument));
            }

            this.pendingElements.clear();
         }

         this.pending = false;
      }

      // auxMode is set last so the flush on leaving still runs with the auxiliary coordinates.
      this.auxMode = enter;
   }

   /**
    * Adds one text leaf in the next column of the current row and advances the active length; an
    * empty array adds nothing and leaves textIndex unchanged.
    */
   public void appendText(char[] chars, boolean mapToSymbol, boolean fromParagraph) {
      if(chars.length != 0) {
         if(this.textAttrs != null && mapToSymbol) {
            // Mapping changes the caller's array in place, and only when text attributes are
            // already set.
            int length = chars.length;

            // Shift Latin-1 characters into the symbol font's private-use range.
            for(int index = 0; index < length; ++index) {
               if(chars[index] >= 32 && chars[index] <= 255) {
                  chars[index] = (char)(chars[index] + '\uf000');
               }
            }
         }

         // A deferred element's first leaf, before any main paragraph has ended, moves composition
         // to a new position at the end of the auxiliary sheet and restarts its lengths at zero.
         if(this.deferred && fromParagraph && this.textIndex == 1 && this.lastRow == this.sectionRow) {
            this.inMainDoc = false;
            this.currentSheet = this.auxSheet;
            this.startRow = this.currentSheet.getMaxRow();
            this.currentRow = this.startRow;
            this.paraStart = this.textLength = 0L;
            this.stateTracker.setComponentType(14);
         }

         if(this.inMainDoc) {
            this.mainLength += (long)chars.length;
         } else {
            this.textLength += (long)chars.length;
         }

         if(this.textAttrs == null) {
            this.textAttrs = new AttributeArraySet();
         }

         // The leaf carries the current textAttrs, so attributes set by insertFieldText or
         // setTextAttrs apply to every later run until they are replaced.
         DocElement leaf = MUtilities.createLeafElement(this.currentDocument, this.textAttrs, chars);
         if(this.inMainDoc) {
            this.currentSheet.setCellObjectForFC(this.sectionRow, this.textIndex, leaf);
         } else {
            this.currentSheet.setCellObjectForFC(this.currentRow, this.textIndex, leaf);
         }

         ++this.textIndex;
      }
   }

   /**
    * Prepares per-element state and returns false when resolveMode rejects the shape; auxiliary
    * calls skip resolveMode and keep the existing tracker.
    */
   public boolean startElement(ShapeObject shape, AuxSheet sheet, boolean aux) {
      boolean started = false;
      this.fontScale = -1.0F;
      this.lineSpacing = -1.0F;
      this.auxMode = aux;
      if(aux) {
         this.paraInfo = null;
         this.elementType = 0;
      } else if(this.docType == 26) {
         this.paraInfo = shape;
         this.elementType = this.paraInfo.getSmallValue();
         if(!this.resolveMode()) {
            return started;
         }

         this.pending = false;
      } else {
         this.paraInfo = shape;
         this.elementType = 0;
         if(!this.resolveMode()) {
            return started;
         }

         this.pending = false;
      }

      // Only a layout context of type 4 can keep main-document composition.
      if(this.pgContext != null && this.pgContext.getTypeCode() != 4) {
         this.inMainDoc = false;
      }

      this.currentDocument = this.document;
      AuxSheet targetSheet = this.inMainDoc?this.mainSheet:(this.auxMode?sheet.getAuxSheet():this.auxSheet);
      this.currentSheet = targetSheet;
      this.docTab = -1.0F;
      this.lastRow = this.sectionRow;
      this.currentElement = null;
      this.textIndex = 1;
      this.paraAttrs = null;
      this.textAttrs = null;
      this.stateTracker.setComponentType(SheetFormatHelper.mapTypeCode(this.elementType));
      // Element text starts after the sheet's existing rows, with the row floor depending on mode
      // and docType; in auxiliary mode textLength is kept so positions continue after earlier
      // auxiliary text.
      if(!this.inMainDoc) {
         this.startRow = this.currentSheet.getMaxRow();
         if(aux) {
            if(this.startRow < 251) {
               this.startRow = 251;
            }
         } else if(this.docType == 24) {
            if(this.startRow < 253) {
               this.startRow = 253;
            }

            this.textLength = 0L;
         } else {
            if(this.startRow < 251) {
               this.startRow = 251;
            }

            this.textLength = 0L;
         }

         this.currentRow = this.startRow;
      }

      // Auxiliary elements keep their queues, because switchSection flushes them when the pass
      // ends.
      if(!aux) {
         this.clearPending();
      }

      return true;
   }

   /**
    * Closes the element opened by startElement after its paragraphs have been written.
    */
   public void finishElement() {
      this.createTargetElement();
      if(!this.auxMode) {
         this.flushOffsets();
      }

      // A tab recorded by setDocTab is stored on the element itself.
      if(this.docTab != -1.0F) {
         AttributeArraySet attrs = new AttributeArraySet();
         this.styleManager.setDocTab(attrs, this.docTab);
         this.currentElement.setAttributes(attrs, this.currentSheet);
      }

      if(this.docType == 26) {
         // For element type 12 under a context of type 5, the slide layout stored in row 104 at
         // the context's sheet index is updated.
         if(this.elementType == 12 && this.pgContext.getTypeCode() == 5) {
            SlideLayout layout = (SlideLayout)this.mainSheet.getCellObjectForFC(104, this.pgContext.getSheetIndex());
            String text = this.stateTracker.getText();
            // An empty placeholder gets the default prompt text.
            if(text.length() == 1 && (text.charAt(0) == 10 || text.charAt(0) == 13)) {
               ((Text)this.auxSheet.getCellObjectForFC(this.currentElement.getStartRow(), 1)).setText((StringResources.defaultPromptText + "\r").toCharArray());
               // textLength grows by the prompt length only; the carriage return was already
               // counted when the empty paragraph was appended.
               this.textLength += (long)StringResources.defaultPromptText.length();
            } else {
               // notes with text: not locked (a missing entry, locked, is empty notes; PasteHelper's use)
               layout.setLocked(false);
            }

            // The layout is linked to the element whichever branch ran above.
            layout.setOffsetCol(this.currentElement);
         }

         // Formatting is applied before list renumbering so numbering sees the final attributes.
         this.applyFormatting();
         if(this.pending) {
            if(this.auxMode) {
               if(this.pendingElements == null) {
                  this.pendingElements = new Vector<>();
               }

               this.pendingElements.add(this.currentElement);
            } else {
               ListPaster.updateListNumbers(this.currentDocument, this.currentElement.getStartOffset(this.currentDocument), this.currentElement.getEndOffset(this.currentDocument));
            }

            this.pending = false;
         }
      }

   }

   public void setLineSpacing(float spacing) {
      this.lineSpacing = spacing;
   }

   /**
    * Marks textAttrs with a page field type and appends its display text; type 3 and unknown types
    * append empty text, which appendText ignores.
    */
   public void insertFieldText(int fieldType) {
      if(this.textAttrs == null) {
         this.textAttrs = new AttributeArraySet();
      }

      this.styleManager.setPGFieldType(this.textAttrs, fieldType);
      String text = "";
      switch(fieldType) {
      case 1:
         text = FieldStrings.pageNumberText;
         break;
      case 2:
         text = FieldStrings.dateText;
         break;
      case 3:
         text = "";
         break;
      case 4:
         text = FieldStrings.headerText;
      }

      this.appendText(text.toCharArray(), false, false);
   }

   public void setTextAttrs(AttributeArraySet attrs) {
      this.textAttrs = attrs;
   }

   public void setCollapsed(boolean collapsed) {
      this.paraCollapsed = collapsed;
   }

   /**
    * Replaces the 0 length written by appendFieldRange with the text added since; for example, a
    * start of 10 and a current length of 14 give 4. fieldBuffer must already exist, so
    * appendFieldRange has to run first.
    */
   public void trimLastOffset() {
      if(this.fieldBuffer.size() > 0) {
         this.fieldBuffer.removeLast();
         this.fieldBuffer.add((int)(this.inMainDoc?this.mainLength:this.textLength) - this.fieldBuffer.get(this.fieldBuffer.size() - 1));
      }

   }

   /**
    * The first value other than -1 is kept and later calls are ignored until startElement resets
    * docTab.
    */
   public void setDocTab(float tab) {
      if(this.docTab == -1.0F) {
         if(tab == -1.0F) {
            return;
         }

         this.docTab = tab;
      }

   }

   /**
    * Needs sectionElement, so createInitialSection must have run; it edits the paragraph at that
    * section's first row in column 0 of the auxiliary sheet.
    */
   public void setCellAttr(int value) {
      int row = this.sectionElement.getStartParaRow(this.document);
      DocElement element = (DocElement)this.auxSheet.getCellObjectForFC(row, 0);
      AttributeArraySet attrs = new AttributeArraySet();
      AttrStyleHelper.addAttribute(attrs, -311, 0);
      short[] otherAttrs = element.getOtherAttr();
      otherAttrs = AttrStyleHelper.putAttribute(otherAttrs, 16048, value);
      element.setAttrsID(this.styleManager.addAttrToElement(element, null, attrs), this.document);
      element.setOtherAttr(otherAttrs);
   }

   /**
    * Makes the bullet visible and loads bullet state once per paragraph, since beginParagraph
    * clears it.
    */
   public void initBullet(AttributeArraySet attrs) {
      if(this.styleManager.isHideBulletNumber(attrs)) {
         this.styleManager.setHideBulletNumber(attrs, false);
      }

      if(this.bulletInfo == null) {
         int index = this.styleManager.getBNIndex(attrs);
         // Both -1 and below, and Integer.MAX_VALUE, mean no stored list format.
         if(index > -1 && index != Integer.MAX_VALUE) {
            this.bulletInfo = (CharFormat)this.mainSheet.getAuxSheet().getCellObjectForFC(53, index);
         }

         if(this.bulletInfo != null) {
            // Later edits go to a clone rather than the CharFormat stored in row 53.
            this.bulletInfo = (CharFormat)this.bulletInfo.clone();
            this.bulletAttrs = new AttributeArraySet(this.bulletInfo.getShorts());
         } else {
            this.bulletInfo = new CharFormat(-1);
            this.bulletAttrs = new AttributeArraySet();
         }
      }

      if(this.bulletAttrs == null) {
         this.bulletAttrs = new AttributeArraySet();
      }

   }

   /**
    * Chooses the target (main sheet or auxiliary), the tracker's component type and basedStyle for
    * the shape, and returns false for object types 17 and 0, for flagged shapes, and for the
    * excluded element types.
    */
   public boolean resolveMode() {
      boolean result = true;
      this.inMainDoc = false;
      this.deferred = false;
      this.basedStyle = this.baseLevel;
      int objectType = this.paraInfo.getObjectType();
      if(objectType == 17 || objectType == 0 || this.paraInfo.isFlagged()) {
         result = false;
      } else if(this.docType == 26) {
         // These types compose into the main document with baseLevel as their style.
         if(this.elementType == 13 || this.elementType == 15 || this.elementType == 17) {
            this.ensureTracker(10);
            this.inMainDoc = true;
         } else if(this.elementType == 14 || this.elementType == 16 || this.elementType == 18) {
            this.ensureTracker(10);
            this.inMainDoc = true;
            this.deferred = true;
            this.basedStyle = this.baseLevel + 1;
         } else if(this.elementType != 24 && this.elementType != 22 && this.elementType != 21 && this.elementType != 20 && this.elementType != 23 && this.elementType != 4 && this.elementType != 11) {
            if(this.elementType != 3 && this.elementType != 1 && this.elementType != 5 && this.elementType != 12) {
               // Types 2 and 10 use the next style level, types 3, 1, 5 and 12 keep baseLevel, and
               // the rest use style 1.
               if(this.elementType != 2 && this.elementType != 10) {
                  this.ensureTracker(14);
                  this.basedStyle = 1;
               } else {
                  this.ensureTracker(14);
                  this.basedStyle = this.baseLevel + 1;
               }
            } else {
               this.ensureTracker(14);
            }
         } else {
            result = false;
         }
      } else {
         // Documents other than type 26 accept any shape that passed the checks above and use
         // style 0.
         this.ensureTracker(12);
         this.basedStyle = 0;
      }

      return result;
   }

   public boolean isPending() {
      return this.pending;
   }

   public int getAuxRowCount() {
      return this.auxSheet.getMaxRow();
   }

   /**
    * Callers record field and range offsets with this value, so it reads the counter of the active
    * target.
    */
   public long getTextLength() {
      return this.inMainDoc?this.mainLength:this.textLength;
   }

   public Vector<CellAttribute> getParaActions() {
      if(this.paraActions == null) {
         this.paraActions = new Vector<>();
      }

      return this.paraActions;
   }

   public Vector<HyperLink> getHyperLinks() {
      if(this.hyperLinks == null) {
         this.hyperLinks = new Vector<>();
      }

      return this.hyperLinks;
   }

   /**
    * Returns null until resetOffsets has run; flushOffsets skips a null list.
    */
   public Vector<Long> getOffsets() {
      return this.offsets;
   }

   public void resetOffsets() {
      this.offsets = new Vector<>();
   }

   /**
    * Clearing bullet state here is what lets initBullet and endParagraph load a fresh bullet for
    * each paragraph.
    */
   public void beginParagraph() {
      this.textIndex = 1;
      this.paraStart = this.inMainDoc?this.mainLength:this.textLength;
      this.paraAttrs = null;
      this.clearBullet();
   }

   /**
    * A paragraph with no leaves gets a carriage-return leaf, so each row holds text; the row
    * advances only after createParagraph has written to it.
    */
   public void endParagraph() {
      if(this.textIndex == 1) {
         this.appendText(this.pendingText, false, true);
      }

      if(this.inMainDoc) {
         ++this.sectionRow;
      } else {
         ++this.currentRow;
      }

      this.textIndex = 1;
      // When no bullet was set on this paragraph, its paragraph attributes are checked for a list
      // index in row 53.
      if(!this.isPending() && this.bulletInfo == null) {
         int index = this.styleManager.getBNIndex(this.paraAttrs);
         if(index != Integer.MIN_VALUE) {
            this.bulletInfo = (CharFormat)this.mainSheet.getAuxSheet().getCellObjectForFC(53, index);
         }
      }

      if(this.bulletInfo != null && this.bulletInfo.getLevel() != -1) {
         this.setPending(true);
      }

   }

   public int getBasedStyle() {
      return this.basedStyle;
   }

   /**
    * Writes one empty paragraph into the main sheet and stores a section element over it in row
    * 200; pgContext must be a SlideLayout.
    */
   public void beginSection() {
      this.currentSheet = this.mainSheet;
      this.inMainDoc = true;
      this.currentDocument = this.document;
      this.deferred = false;
      this.paraAttrs = null;
      this.textAttrs = null;
      this.textIndex = 1;
      ShapeBase source = ((SlideLayout)this.pgContext).getSourceSlide();
      // The style follows the source slide: title style index plus 9 or body style index plus 10.
      this.basedStyle = source.getTypeCode() == 0?((TitleLayout)source).getStyleIndex() + 9:((BodyLayout)source).getStyleIndex() + 10;
      this.beginParagraph();
      this.appendText(this.pendingText, false, true);
      this.createParagraph();
      // The section element is made before endParagraph advances sectionRow, so it covers exactly
      // the row just written.
      ComposeElement section = (ComposeElement)MUtilities.createSectionElement(this.document, null, this.sectionRow, this.sectionRow + 1);
      this.endParagraph();
      this.mainSheet.setCellObjectForFC(200, this.sectionCount++, section);
   }

   /**
    * Writes the paragraph element for text already appended, spanning from paraStart to the
    * current length.
    */
   public void createParagraph() {
      if(this.paraAttrs == null) {
         this.paraAttrs = new AttributeArraySet();
         this.styleManager.setBasedStyle(this.paraAttrs, this.basedStyle);
      } else if(!ClipSupport.hasAttributeValue(this.paraAttrs, -307, this.currentDocument)) {
         this.styleManager.setBasedStyle(this.paraAttrs, this.basedStyle);
      }

      if(this.inMainDoc && this.paraCollapsed) {
         this.styleManager.setParaCollapse(this.paraAttrs, true);
      }

      // In auxiliary mode both ends are shifted by auxStart; for example, paraStart 5, textLength
      // 12 and auxStart 100 give 105 to 112.
      DocElement paragraph = MUtilities.createParagraphElement(this.currentDocument, this.paraAttrs, this.auxMode?this.paraStart + this.auxStart:this.paraStart, this.inMainDoc?this.mainLength:(this.auxMode?this.textLength + this.auxStart:this.textLength));
      if(this.inMainDoc) {
         this.currentSheet.setCellObjectForFC(this.sectionRow, 0, paragraph);
      } else {
         this.currentSheet.setCellObjectForFC(this.currentRow, 0, paragraph);
      }

   }

   /**
    * Element types that get the master flag in createElement.
    */
   public boolean isSectionType() {
      return this.elementType == 2 || this.elementType == 3 || this.elementType == 1 || this.elementType == 10 || this.elementType == 5;
   }

   /**
    * Appends a paragraph holding only pendingText after the auxiliary text and wraps it in its own
    * element; textLength grows by one for that single character.
    */
   public void addTrailingParagraph() {
      AttributeArraySet attrs = new AttributeArraySet();
      this.styleManager.setBasedStyle(attrs, 0);
      DocElement paragraph = MUtilities.createParagraphElement(this.document, attrs, this.auxStart + this.textLength, this.auxStart + this.textLength + (long)this.pendingText.length);
      DocElement leaf = MUtilities.createLeafElement(this.document, null, this.pendingText);
      ++this.textLength;
      int row = this.currentSheet.getMaxRow();
      if(row < 251) {
         row = 251;
      }

      this.currentSheet.setCellObjectForFC(row, 0, paragraph);
      this.currentSheet.setCellObjectForFC(row, 1, leaf);
      this.createElement(this.document, this.currentSheet, row, row + 1);
   }

   /**
    * Creates the one-character paragraph that later auxiliary text is measured from, at the end of
    * the auxiliary sheet but no lower than row 251.
    */
   public void createInitialSection() {
      int row = this.auxSheet.getMaxRow();
      AttributeArraySet attrs = new AttributeArraySet();
      DocElement paragraph = MUtilities.createParagraphElement(this.document, attrs, 0L, 1L);
      DocElement leaf = MUtilities.createLeafElement(this.document, null, this.pendingText);
      if(row < 251) {
         row = 251;
      }

      this.auxSheet.setCellObjectForFC(row, 0, paragraph);
      this.auxSheet.setCellObjectForFC(row, 1, leaf);
      this.sectionElement = this.createElement(this.document, this.auxSheet, row, row + 1);
      this.stateTracker.setElementAndState(this.sectionElement, null);
      // Every later auxiliary position is offset by this start.
      this.auxStart = this.sectionElement.getStartOffset(this.document);
   }

   public int getObjectColumn() {
      return this.objectColumn;
   }

   public void clearBullet() {
      this.bulletInfo = null;
      this.bulletAttrs = null;
   }

   public CharFormat getBulletInfo() {
      return this.bulletInfo;
   }

   public AttributeArraySet getBulletAttrs() {
      return this.bulletAttrs;
   }

   /**
    * Clears and drops every queue and reference; the composer cannot be used afterwards.
    */
   public void release() {
      if(this.fieldBuffer != null) {
         this.fieldBuffer.clear();
         this.fieldBuffer = null;
      }

      if(this.paraActions != null) {
         this.paraActions.clear();
         this.paraActions = null;
      }

      if(this.offsets != null) {
         this.offsets.clear();
         this.offsets = null;
      }

      if(this.hyperLinks != null) {
         this.hyperLinks.clear();
         this.hyperLinks = null;
      }

      if(this.pendingElements != null) {
         this.pendingElements.clear();
         this.pendingElements = null;
      }

      this.mainSheet = null;
      this.auxSheet = null;
      this.currentSheet = null;
      this.styleManager = null;
      this.document = null;
      this.currentDocument = null;
      this.stateTracker = null;
      this.paraInfo = null;
      this.currentElement = null;
      this.pgContext = null;
      this.sectionAttrs = null;
      this.pendingText = null;
      this.paraAttrs = null;
      this.textAttrs = null;
      this.sectionElement = null;
      this.bulletInfo = null;
      this.bulletAttrs = null;
   }
}
