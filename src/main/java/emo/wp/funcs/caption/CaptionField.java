/*
 * Inserts numbered captions into a document and computes the text that caption fields display. For
 * a named sequence it places a Seq field (field type 59), optionally preceded by a StyleRef field
 * (type 74) and a separator text. The Seq field goes next to a table, a paragraph offset, an
 * inline object or a group of shapes. insertCaptionAction is the entry point: it routes by caption
 * name to insertCaptionAt, insertCaptionFrame or insertCaptionShape, which all end in
 * insertCaptionAtPosition and insertCaptionWithId. After an insertion, insertCaptionAt either
 * rewrites every Seq field of that name through updateSeqFields or hands them all to deleteSeqs,
 * depending on the sequence type. formatRefText and formatSeqValue produce field results on
 * demand, the former numbering a field by counting earlier non-revised fields of the same name
 * through countSeqBefore.
 */
package emo.wp.funcs.caption;

import com.android.java.awt.Color;
import com.android.java.awt.Point;
import com.android.java.awt.Rectangle;

import emo.core.fieldcodes.FieldCodeNames;
import emo.i.effects.ShapeFillKit;
import emo.i.effects.SpacingAttr;
import emo.draw.shape.ShapeObject;
import emo.pg.layout.LayoutUpdater;
import emo.resource.object.wp.WpFuncsConst;
import emo.resource.text.field.CaptionStrings;
import emo.resource.text.field.RangeStrings;
import emo.sheet.DocumentManager;
import emo.table.layout.CellMerge;
import emo.table.layout.SheetView;
import emo.editor.selection.FormatToggler;
import app.text.layout.HitTester;
import app.text.layout.ParagraphView;
import emo.text.handler.WpEditView;
import emo.text.layout.FloatRectangle;
import emo.text.layout.LayoutContext;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.CharSegment;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.ElementHandler2;
import emo.text.style2.TextAttributes;
import emo.wp.action.EditOps;
import emo.wp.action.ShapeTextObject;
import emo.wp.funcs.auxundo.RevisionCommentLayout;
import emo.wp.funcs.bullet.BulletUtils;
import emo.wp.funcs.field2.FieldHandler;
import emo.wp.funcs.field2.FieldNode;
import emo.wp.funcs.field2.FieldParser;
import emo.wp.funcs.wpshape.WPShapeUtil;
import emo.wp.layout.ObjectFactory;
import emo.wp.layout.TextLayout;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.ComposeElement;
import emo.wp.model.MUtilities;
import emo.wp.model.MUtilities2;
import emo.wp.model.WPDocument;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Represents the caption field
 */
public class CaptionField implements ElementHandler2 {
  /**
   * Shared by all instances and cleared by the first constructor call.
   */
  private static boolean initialized = true;
  /**
   * Kept in step with values: lookupName returns the values entry at the index where names holds
   * the key, and containsName consults only this list.
   */
  private static ArrayList<String> names = new ArrayList<String>();
  private static ArrayList<String> values = new ArrayList<String>();

  /**
   * Every offset in this class refers to this model, and its handler 4 is the field handler used
   * for all Seq and StyleRef work.
   */
  private DocumentModel doc;
  /**
   * Filled in the constructor from the document's own attributes through the style manager.
   */
  private LayoutContext docAttrs;
  // Create new array for storing sequences.
  private Vector<FieldNode> sequences = new Vector<FieldNode>();
  // Temporary array to store the sequence field.
  private Vector<FieldNode> tempSequences = new Vector<FieldNode>();
  /**
   * Translates style IDs to style indexes and reads revision, bold and based-style attributes.
   */
  private AttrStyleManager styleManager;
  /**
   * Collects, inserts, rewrites and removes Seq and StyleRef fields.
   */
  private FieldHandler seqHandler;
  /**
   * Attribute set passed to every plain text insert made here: labels, separators, suffixes and
   * newlines.
   */
  private TextAttributes attributes = new AttributeArraySet();
  /**
   * When set with a positive width, insertCaptionAction may put a table caption into a text box
   * placed under this rectangle instead of next to the table.
   */
  private FloatRectangle dragRect;

  private final String captionPrefix = "";
  private final String captionSuffix = "";
  private final String labelPrefix = "";
  private final String labelSuffix = "";
  private final String numberPrefix = "";
  private final String numberSuffix = "";

  /**
   * Requires a model whose handler 4 is a FieldHandler; the cast fails otherwise.
   */
  public CaptionField(DocumentModel doc) {
    this.doc = doc;
    seqHandler = (FieldHandler) doc.getHandler(4);
    styleManager = doc.getAttributeStyleManager();
    docAttrs = new LayoutContext();
    styleManager.fillDocAttrForView((TextAttributes) doc, docAttrs);
    if (initialized) {
      initialized = false;
    }
  }

  /**
   * Returns the 1-based number of the Seq field named seqName at rootOffset: the count of
   * non-revised fields of that name in the search range plus one. For example, two earlier fields
   * give 3. It returns -1 when rootOffset takes the text-box path and no text box is found there.
   */
  private int countSeqBefore(long rootOffset, String seqName, boolean hasHeading, int level, boolean removeFloat) {
    // The level arrives as a style ID; headings are compared by style index.
    int styleIndex = this.styleManager.getStyleIndexByID(level);
    // Total number of elements.
    int totalCount;
    boolean isFrame;
    // Default start of the search range: the start of the area containing rootOffset.
    long articleStart = this.doc.getAreaStartOffset(rootOffset);
    // Offsets at or above this constant take the text-box path, which counts from the box's anchor
    // instead of rootOffset.
    if (rootOffset >= 5764607523034234880L) {
      isFrame = true;
    } else {
      isFrame = false;
    }

    if (isFrame) {
      ShapeObject shape = WPShapeUtil.getTextBoxByOffset(rootOffset);
      if (shape == null) {
        return -1;
      }

      // The anchor offset of the box decides how counting continues.
      long frameOffset = WPShapeUtil.getShapeOffset(this.doc, shape);
      if (frameOffset > 1152921504606846976L) {
        if (removeFloat)
          totalCount = 0;
        else {
          // The length ends one past frameOffset, so the anchor position itself is in range; this
          // call passes false as its last argument, unlike the main count below.
          this.tempSequences = this.seqHandler.collectFieldsWithShapes(59, seqName, 1152921504606846976L, frameOffset + 1L - 1152921504606846976L, this.tempSequences, false);
          if (this.tempSequences == null) {
            totalCount = 1;
          } else {
            Vector sequences = removeRevisedSeqs(this.tempSequences);
            totalCount = sequences.size() + 1;
          }
        }
        return totalCount;
      }
      // Otherwise counting resumes just after the anchor, and the range starts at 0, not at the
      // box's area.
      rootOffset = frameOffset + 1L;
      articleStart = 0L;
    }
    // With a heading level, counting restarts at the nearest preceding paragraph whose based style
    // index is nonzero and not above the level's index.
    if (hasHeading) {
      // Walk back to the nearest paragraph whose based style is at or above the given level.
      long offset = rootOffset;
      while (true) {
        if (offset >= articleStart) {
          DocElement leaf = this.doc.getParagraph(offset);
          TextAttributes attr = leaf.getAttributes();
          int headingIndex = this.styleManager.getBasedStyle(attr);
          if ((headingIndex <= styleIndex) && (headingIndex != 0)) {
            articleStart = leaf.getStartOffset(this.doc);
            break;
          }
          // Stepping one before the paragraph start moves to the previous paragraph on each pass.
          offset = leaf.getStartOffset(this.doc) - 1L;
        } else {
          offset = -1L;
          break;
        }
      }

      // Only the exhausted search leaves offset negative; then counting starts at 0.
      if (offset < 0L) {
        articleStart = 0L;
      }

    }

    // Counts fields in [articleStart, rootOffset).
    this.tempSequences = this.seqHandler.collectFieldsWithShapes(59, seqName, articleStart, rootOffset - articleStart, this.tempSequences, true);

    // A null result means no earlier field, so this one is number 1.
    if (this.tempSequences == null) {
      totalCount = 1;
    } else {
      Vector sequences = removeRevisedSeqs(this.tempSequences);
      totalCount = sequences.size() + 1;
    }

    // On the text-box path with removeFloat the result drops by one, so 3 becomes 2.
    if ((removeFloat) && (isFrame))
      totalCount--;

    return totalCount;
  }

  /**
   * Looks up the sequence type for the name before inserting.
   */
  private long insertCaption(long offset, String name) {
    long seqType = findSeqType(name);
    return insertCaptionWithId(offset, name, seqType);
  }

  /**
   * Returns the end position of the new Seq field.
   */
  private long insertCaptionWithId(long offset, String name, long idSeq) {
    long offset2;
    // When byte 1 of the type is zero, a StyleRef field comes first, followed by the separator
    // text chosen by byte 4 of the type; the Seq field is then inserted one position after the
    // StyleRef field's end.
    if (TextViewUtils.byte1IsZero(idSeq)) {
      offset2 = this.seqHandler.insertFieldAt(offset, 74, buildStyleRef(idSeq)).getEndPos(this.doc);
      String prefix = FieldCodeNames.defaultFieldNames[TextViewUtils.byte4(idSeq)];
      this.doc.insertString(offset2, prefix, this.attributes);
      offset = 1L + offset2;
    }
    offset2 = this.seqHandler.insertFieldWithAttrs(offset, 59, buildCaptionText(name, idSeq), new AttributeArraySet()).getEndPos(this.doc);

    return offset2;
  }

  /**
   * Writes the label and a space, then the fields, then the optional suffix, and returns the
   * position after the suffix. For example, label "Table" at offset 100 puts the fields at 106.
   */
  private long insertCaptionAtPosition(long offset, String name, String subffix) {
    this.doc.insertString(offset, name + " ", this.attributes);

    offset += name.length() + 1;
    long offset2 = insertCaption(offset, name);

    if (subffix != null) {
      this.doc.insertString(offset2, subffix, this.attributes);
      offset2 += subffix.length();
    }
    // Styles the caption paragraph with the style whose ID is 34, using the first offset after the
    // label.
    this.doc.setParagraphStyle(offset, 1L, this.styleManager.getStyleIndexByID(34));
    return offset2;
  }

  /**
   * Creates a text box below the drag rectangle or below the current table paragraph
   * and inserts the caption into it.
   */
  private long insertCaptionFrame(WpEditView pane, String name, String subffix, boolean chairValue) {
    FloatRectangle bounds;
    Rectangle rect;
    float left;
    float top;
    float frameLeft;
    float frameTop;
    // With a drag rectangle, the box sits 25 below its bottom edge, relative to the rectangle
    // returned for its top-left point.
    if ((chairValue) && (this.dragRect != null)) {
      rect = new Rectangle();
      rect = TextLayout.getRectAtPointObject(new Point((int) this.dragRect.left, (int) this.dragRect.top), rect, pane);
      left = this.dragRect.left - rect.x;
      top = this.dragRect.top + this.dragRect.height - rect.y + 25.0F;
    } else {
      // Without one, the selection must lie in table rows and a table paragraph must be found, and
      // the box goes 5 below that paragraph's bounds.
      SheetView sheet = FormatToggler.findRowsForRanges(pane.getDocument(), pane.getSelectionArray2());
      boolean isRow = sheet != null;
      if (!isRow)
        return 0L;
      ParagraphView pv = HitTester.findTableForRange(sheet, pane);
      if (pv == null)
        return 0L;
      bounds = TextLayout.getParagraphBounds(pv, ObjectFactory.getTextFactory());
      left = bounds.getX();
      top = bounds.getY() + bounds.getHeight();
      top += 5.0F;
      bounds.reset();
    }

    // A type 7 shape with a plain fill of null colour, mode 0, moved to the computed point.
    ShapeObject shape = new ShapeObject(this.doc.getAuxSheet(), 7);
    shape.setFlagRange(ShapeFillKit.buildPlainColorFill(shape.getDocument2(), shape.getTypeCodeB(), shape.getSolidIndex(), (Color) null));
    shape.setMode((byte) 0);
    frameLeft = 70.0F;
    frameTop = 30.0F;
    shape.translate(left, top);
    // Gets 70 and 30 in the slot that insertCaptionShape fills with the group's width and a
    // height.
    shape.setPosition3(frameLeft, frameTop);
    shape.setSpacing(SpacingAttr.setKeepTogether(shape.getDocument2(), shape.getTypeCodeF(), shape.getAutoShapeIndex(), true));

    // The shape is added and its edit registered for undo before text goes in, so its content has
    // a start offset.
    this.doc.fireUndoableEditUpdate(pane.getMediator().addObject(shape));
    ShapeTextObject content = (ShapeTextObject) shape.getContent();
    long sp = content.getStartOffset();
    long offset = 0L;
    if (sp == -1L) {
      offset = 0L;
    } else {
      // Start equals end here, so the caption is written straight into the box; alignment and
      // layout are refreshed afterwards.
      offset = insertCaptionAt(name, sp, sp, subffix);
      content.refreshAlignment();
      LayoutUpdater.layoutObjectMode(shape, pane.getMediator().getView(), 1);
    }
    return offset;
  }

  /**
   * Inserts the caption into a new text box placed above or below the given shapes.
   */
  private long insertCaptionShape(WpEditView pane, String name, ShapeObject[] shape2s, String subffix) {
    ShapeObject shape = new ShapeObject(this.doc.getAuxSheet(), 7);
    float left1 = shape2s[0].getLeft();
    float right1 = left1 + shape2s[0].getWidth();
    float top1 = shape2s[0].getTop();
    float bottom1 = top1 + shape2s[0].getHeight();
    int size = shape2s.length;
    for (int i = 1; i < size; i++) {
      float left2 = shape2s[i].getLeft();
      float top2 = shape2s[i].getTop();
      float right2 = left2 + shape2s[i].getWidth();
      float bottom2 = top2 + shape2s[i].getHeight();

      if (left2 < left1) {
        left1 = left2;
      }

      if (right2 > right1) {
        right1 = right2;
      }

      if (bottom2 > bottom1) {
        bottom1 = bottom2;
      }

      if (top2 < top1)
        top1 = top2;
    }
    long id = findSeqType(name);
    // When byte 3 of the sequence type is zero, a box 48 high ends at the group's top edge;
    // otherwise a box 10 high starts 6 below its bottom edge. Both are as wide as the group.
    if (TextViewUtils.byte3IsZero(id)) {
      shape.translate(left1, top1 - 48F);
      shape.setPosition3(right1 - left1, 48F);
      shape.setSpacing(SpacingAttr.setDoubleLine(shape.getDocument2(), shape.getTypeCodeF(), shape.getAutoShapeIndex(), true));
      shape.setSpacing(SpacingAttr.setKeepTogether(shape.getDocument2(), shape.getTypeCodeF(), shape.getAutoShapeIndex(), true));
    } else {
      shape.translate(left1, bottom1 + 6F);
      shape.setPosition3(right1 - left1, 10F);
      shape.setSpacing(SpacingAttr.setDoubleLine(shape.getDocument2(), shape.getTypeCodeF(), shape.getAutoShapeIndex(), true));
      shape.setSpacing(SpacingAttr.setKeepTogether(shape.getDocument2(), shape.getTypeCodeF(), shape.getAutoShapeIndex(), true));

    }

    shape.setFlagRange(ShapeFillKit.buildPlainColorFill(shape.getDocument2(), shape.getTypeCodeB(), shape.getSolidIndex(), (Color) null));

    // The new box copies the mode byte of the first shape.
    shape.setMode(shape2s[0].getModeByteE());

    this.doc.fireUndoableEditUpdate(pane.getMediator().addObject(shape));
    ShapeTextObject content = (ShapeTextObject) shape.getContent();
    long sp = content.getStartOffset();
    long offset = insertCaptionAt(name, sp, sp, subffix);
    content.refreshAlignment();
    LayoutUpdater.layoutObjectMode(shape, pane.getMediator().getView(), 1);

    return offset;
  }

  /**
   * Scans attribute 48 entries case-insensitively until a match or a null entry, then returns the
   * attribute 49 entry at that index; with no match that is the index of the first null entry.
   */
  public static long findSeqType(String name) {
    String lname = (String) DocumentManager.getAttribute(0, 48, 0);
    int i = 0;
    while ((lname != null) && (!name.equalsIgnoreCase(lname))) {
      i++;
      lname = (String) DocumentManager.getAttribute(0, 48, i);
    }
    return ((Long) DocumentManager.getAttribute(0, 49, i)).longValue();
  }

  /**
   * Places the caption at the point when startPos equals endPos. Otherwise it goes in its own
   * paragraph above the range when byte 3 of the type is zero, and below it when it is not.
   */
  private long insertCaptionAt(String name, long startPos, long endPos, String subffix) {
    long seqType = findSeqType(name);
    long offset;
    if (startPos == endPos) {
      offset = insertCaptionAtPosition(startPos, name, subffix);
    } else {
      long offset2;
      // If isAtPosition holds, the newline goes at startPos when startPos - 1 is in a table, else
      // at startPos - 1, and the caption is written at startPos.
      if (TextViewUtils.byte3IsZero(seqType))
        if (TextViewUtils.isAtPosition(startPos, endPos, this.doc)) {
          if (CellMerge.isInTable(startPos - 1L, this.doc))
            insertNewline(startPos);
          else {
            insertNewline(startPos - 1L);
          }
          offset2 = startPos;
          offset = insertCaptionAtPosition(offset2, name, subffix);
        } else {
          // Otherwise a startPos inside a paragraph, after visible text, splits that paragraph
          // first, so the caption starts a paragraph of its own.
          offset2 = this.doc.getParagraph(startPos).getStartOffset(this.doc);
          if ((startPos != offset2) && (!TextViewUtils.isRangeHidden(this.doc, this.styleManager, offset2, startPos))) {
            this.doc.insertString(startPos, "\n", this.attributes);
            startPos += 1L;
          }
          insertNewline(startPos);
          offset2 = startPos;
          offset = insertCaptionAtPosition(offset2, name, subffix);
        }
      else {
        // Below the range: a newline is added when endPos is not its paragraph's end, another
        // before it at the end of an area, and one more so that the caption gets its own
        // paragraph.
        offset2 = this.doc.getParagraph(endPos - 1L).getEndOffset(this.doc);
        if (endPos != offset2) {
          this.doc.insertString(endPos, "\n", this.attributes);
          endPos += 1L;
        }
        if (endPos == this.doc.getAreaEndOffset(endPos)) {
          this.doc.insertString(endPos - 1L, "\n", this.attributes);
        }

        if (endPos != this.doc.getParagraph(endPos).getEndOffset(this.doc) - 1L) {
          this.doc.insertString(endPos, "\n", this.attributes);
        }

        offset2 = endPos;
        offset = insertCaptionAtPosition(offset2, name, subffix);
      }
    }
    // The handle follows the caption end through the field edits below, which shift text; it is
    // read back afterwards.
    int handle = this.doc.createPosition(offset, true);
    // Byte 1 zero: all fields of the name are rewritten; otherwise they are all collected and
    // passed to removeField.
    if (TextViewUtils.byte1IsZero(seqType))
      updateSeqFields(name, null, seqType);
    else {
      deleteSeqs(name, false);
    }
    offset = this.doc.getPosition(handle);
    return offset;
  }

  /**
   * Builds the Seq field code of a caption.
   */
  private String buildCaptionText(String name, long idSeq) {
    StringBuffer text = new StringBuffer();
    text.append(" Seq ");
    text.append(name + " ");
    text.append(FieldParser.getFormatKeyword(TextViewUtils.byte1(idSeq)) + " ");
    if (TextViewUtils.byte1IsZero(idSeq)) {
      String ste = "" + (TextViewUtils.byte2(idSeq) + 1) + " ";
      text.append(ste);
    }

    return text.toString();
  }

  /**
   * Remove the revised sequence field from the array.
   */
  private Vector<FieldNode> removeRevisedSeqs(Vector<FieldNode> result) {
    int i = 0;
    while (i < result.size()) {
      FieldNode field = (FieldNode) result.get(i);
      long pos = field.getContentStart(this.doc);
      TextAttributes attr = this.doc.getLeaf(pos).getAttributes();
      int[] rev = this.styleManager.getRevision(attr);
      // Drops fields whose content start carries a revision of type 2.
      if ((rev != null) && (((WPDocument) this.doc).getTracker().hasRevisionType(rev, 2) != -1)) {
        result.remove(i);
        // The next field has moved to this index.
        continue;
      }

      i++;
    }

    return result;
  }

  /**
   * With an active pane that is not of the special character type, the five-argument insert is
   * used, passing null and -2.
   */
  private void insertNewline(long startPos) {
    WpEditView pane = EditOps.getActiveTextPane();
    if ((pane != null) && (!TextViewUtils.isSpecialCharType(pane))) {
      this.doc.insertString(startPos, "\n", this.attributes, null, -2);
    } else {
      this.doc.insertString(startPos, "\n", this.attributes);
    }
  }

  /**
   * True only when CHECK[3] is registered and the sequence type of its mapped name has byte 3
   * zero.
   */
  public static boolean isCaptionEnabled() {
    return (containsName(WpFuncsConst.CHECK[3])) && (TextViewUtils.byte3IsZero(findSeqType(lookupName(WpFuncsConst.CHECK[3]))));
  }

  /**
   * Byte 2 plus one follows the keyword: byte 2 = 2 gives " StyleRef 3".
   */
  private String buildStyleRef(long idSeq) {
    return new StringBuffer().append(" StyleRef ").append(TextViewUtils.byte2(idSeq) + 1).append("").toString();
  }

  private static boolean containsName(String name) {
    if (name == null)
      return false;
    return names.contains(name);
  }

  /**
   * Returns null for a name that is not registered.
   */
  private static String lookupName(String name) {
    int index = names.indexOf(name);
    return index == -1 ? null : (String) values.get(index);
  }

  /**
   * Realize caption insertion function.
   */
  public long insertCaptionAction(String name, WpEditView pane, Object obj) {
    int end = 0;
    long offset = pane.getSelectionEnd();
    RevisionCommentLayout handler = (RevisionCommentLayout) this.doc.getHandler(3);
    if ((handler != null) && (handler.containsOffset(offset)))
      return offset;
    long offset2;
    if ((obj != null) && (containsName(name))) {
      pane.attachView();
      String str = lookupName(name);

      if (WpFuncsConst.CHECK[3].equalsIgnoreCase(name)) {
        // The handle is taken before editing, so the caret can be restored after the inserted text
        // shifts it.
        end = this.doc.createPosition(pane.getSelectionStart(), true);
        if ((obj instanceof SheetView)) {
          SheetView sheetView = (SheetView) obj;
          long rangeStart = sheetView.getStartPos();
          // A text box under the drag rectangle is used only for below-placed sequences outside
          // the excluded edit area; its return value is dropped, so offset stays the selection
          // end.
          if ((this.dragRect != null) && (this.dragRect.width > 0.0F) && (!TextViewUtils.byte3IsZero(findSeqType(str))) && (MUtilities.getEditArea(rangeStart) != 5764607523034234880L))
            insertCaptionFrame(pane, str, "", true);
          else //table
            offset = insertCaptionAt(str, rangeStart, sheetView.getEndPos(), null);
        } else {
          offset = ((Long) obj).longValue();
          // An offset inside a paragraph is split off so the caption starts a paragraph.
          if (offset != this.doc.getParagraph(offset).getStartOffset(this.doc)) {
            this.doc.insertString(offset, "\n", this.attributes);
            offset++;
          }
          offset2 = offset;
          offset = insertCaptionAt(str, offset2, offset2, null);
        }
      } else if (WpFuncsConst.CHECK[1].equalsIgnoreCase(name)) {
        end = this.doc.createPosition(pane.getSelectionStart(), false);
        offset2 = ((Long) obj).longValue();
        // The caption wraps the single position after the given offset.
        offset = insertCaptionAt(str, offset2, offset2 + 1L, null);
      } else {
        end = this.doc.createPosition(pane.getSelectionEnd(), false);
        ShapeObject shape = (ShapeObject) obj;
        int type = shape.getModeByteE();
        // A mode-6 shape has an anchor handle; the caption wraps that anchor character, while
        // other shapes get a new text box.
        if (type == 6) {
          int cp = shape.getCountP();
          long pos = this.doc.getPosition(cp);
          offset = insertCaptionAt(str, pos, pos + 1L, null);
        } else {
          offset = insertCaptionShape(pane, str, new ShapeObject[]{shape}, null);
        }
        // The shape stays selected only for the CHECK[4] name.
        if (!WpFuncsConst.CHECK[4].equalsIgnoreCase(name))
          pane.getMediator().deSelect(shape);
      }

      pane.refreshDocument();
      pane.getCaret().setLongValue(this.doc.getPosition(end));
    }
    return offset;
  }

  /**
   * Computes the result text of a StyleRef field; error texts are set bold.
   */
  public String formatSeqValue(long offset, String sequence, FieldNode field, AttributeArraySet arr) {
    String result = "";
    int caseswitch = FieldParser.getCaseSwitch(sequence);
    // Style numbering arguments string.
    String level = FieldParser.parseArgumentAfter(sequence, 74);
    boolean basedLevel;
    int levelNo;
    // The argument is either a style id or a style name.
    try {
      int no = Integer.parseInt(level);
      levelNo = this.styleManager.getStyleIndexByID(no);
    } catch (Exception e) {
      levelNo = this.styleManager.getStyleIndex(level);
    }
    if (levelNo == -1) {
      this.doc.getAttributeStyleManager().setBold(arr, true);
      String value = CaptionStrings.styleNotFound;
      result = FieldParser.changeCase(caseswitch, value);
      return result;
    }
    // Style types 0 and 2 count as based levels.
    int styleType = this.styleManager.getStyleType(levelNo);
    basedLevel = (styleType == 0) || (styleType == 2);
    Object[] word;
    long editArea = MUtilities.getEditArea(offset);
    // Fields in either of these two areas get an empty result.
    if ((editArea != 1152921504606846976L) && (editArea != 2305843009213693952L)) {
      long offset2 = 0L;
      // In footnotes and endnotes, the search starts from the note's reference location in the
      // body.
      if (editArea == 3458764513820540928L) {
        DocElement footNote = MUtilities.getFootNote(this.doc, offset);
        if ((footNote != null) && (footNote instanceof ComposeElement)) {
          offset2 = ((ComposeElement) footNote).getLocation(this.doc);
        } else
          offset2 = offset;
      } else if (editArea == 4611686018427387904L) {
        DocElement endNote = MUtilities.getEndNote(this.doc, offset);
        if ((endNote != null) && (endNote instanceof ComposeElement)) {
          offset2 = ((ComposeElement) endNote).getLocation(this.doc);
        } else
          offset2 = offset;
      } else if (editArea == 5764607523034234880L) {
        // In a text box, the search starts from the box's anchor; an anchor in an excluded area
        // yields an empty result.
        WpEditView editView = EditOps.getActiveTextPane();
        ShapeObject shape = WPShapeUtil.getTextBoxByOffset(editView, offset);
        if (shape != null) {
          int cp = shape.getCountP();
          offset2 = this.doc.getPosition(cp);
          editArea = MUtilities.getEditArea(offset2);

          if ((editArea == 1152921504606846976L) || (editArea == 2305843009213693952L))
            return "";
        } else {
          offset2 = 0L;
        }
      } else {
        // For other styles, the search starts just before the field's start; for based levels, at
        // the field offset.
        if (!basedLevel) {
          offset2 = field.getStartPos(this.doc) - 1L;
        } else {
          offset2 = offset;
        }
      }
      // Search backwards first, then forwards to the end of the area.
      if (offset2 > 0L) {
        // word[0] and word[1] bound the found text and word[3] is its element.
        word = TextViewUtils.findStyledLeaf(this.doc, offset2, 0L, levelNo, basedLevel);
      } else {
        word = null;
      }

      if (word == null)
        word = TextViewUtils.findStyledLeaf(this.doc, offset2 + 1L, this.doc.getAreaEndOffset(offset), levelNo, basedLevel);

      if (word == null) {
        this.doc.getAttributeStyleManager().setBold(arr, true);
        String value = CaptionStrings.noStyledText;
        result = FieldParser.changeCase(caseswitch, value);
        return result;
      }
    } else {
      return "";
    }

    boolean containsList = FieldParser.containsWord(sequence, "", true);
    long left, right;
    if (FieldParser.containsWord(sequence, "", true)) {
      result = BulletUtils.getBulletLabel(this.doc, this.styleManager, (DocElement) word[3], 1);
      if (result == "")
        result = "0";
    } else if (FieldParser.containsWord(sequence, "", true)) {
      result = BulletUtils.getListLabel(this.doc, this.styleManager, (DocElement) word[3], 4, offset, containsList);
      if (result == "")
        result = "0";
    } else if (FieldParser.containsWord(sequence, "", true)) {
      result = BulletUtils.getListLabel(this.doc, this.styleManager, (DocElement) word[3], 5, -1L, containsList);
      if (result == "")
        result = "0";
    } else if (FieldParser.containsWord(sequence, "", true)) {
      result = BulletUtils.getListLabel(this.doc, this.styleManager, (DocElement) word[3], 6, -1L, containsList);
      if (result == "")
        result = "0";
    }
    boolean flag = FieldParser.containsWord(sequence, "", true);
    left = ((Long) word[0]).longValue();
    right = ((Long) word[1]).longValue();

    if (flag) {
      String str = "";
      // Reports whether the field lies strictly inside, after or before the found text.
      if ((left < offset) && (offset < right))
        str = CaptionStrings.insideRange;
      else if (offset > left)
        str = RangeStrings.above;
      else if (offset < right) {
        str = RangeStrings.below;
      }
      if ("".equalsIgnoreCase(result))
        result = str;
      else if (str != CaptionStrings.insideRange) {
        result = result + " " + str;
      }
    }

    // With no result yet, the trimmed found text is used, unless the field lies strictly inside
    // it.
    if (result == "") {
      if ((left < offset) && (offset < right)) {
        result = CaptionStrings.insideRange;
      } else {
        CharSegment buf = MUtilities2.getViewString(this.doc, left, right - left);
        if (buf != null) {
          String str = buf.toString();
          str = str.trim();
          result = str.replaceAll("", " ");
        }
      }
    }
    return result;
  }

  /**
   * Computes a Seq result; fields starting strictly between the two constants get a bold error.
   */
  public String formatRefText(FieldNode field, String mode, AttributeArraySet arr) {
    int level = 0;
    String value = null;
    long offset = field.getStartPos(this.doc);
    if ((offset > 1152921504606846976L) && (offset < 5764607523034234880L)) {
      this.doc.getAttributeStyleManager().setBold(arr, true);
      value = CaptionStrings.unsupportedArea;
      return value;
    }
    if ("".equalsIgnoreCase(mode)) {
      this.doc.getAttributeStyleManager().setBold(arr, true);
      value = CaptionStrings.noSeqName;
      return value;
    }

    String text = FieldParser.getTextBetween(this.doc, field);
    boolean hasHeading = FieldParser.containsWord(text, "", true);
    // The first argument gives the heading level; a non-numeric one disables the heading
    // restriction.
    if (hasHeading) {
      String levelStr = FieldParser.parseFirstArgument(text);
      try {
        level = Integer.valueOf(levelStr);
      } catch (NumberFormatException e) {
        hasHeading = false;
      }
    }
    int num = countSeqBefore(offset, mode, hasHeading, level, true);
    // With no text box found, the field keeps its current text, from content start to one before
    // its end.
    if (num == -1) {
      long start = field.getContentStart(this.doc);
      long count = field.getEndPos(this.doc) - 1L - start;
      value = this.doc.getTextString(start, count);
    } else {
      // A numbering type formats the count; otherwise it is decimal with case applied, so 3 gives
      // "3".
      int numberingtype = FieldParser.getNumberingType(text);
      if (numberingtype != -1)
        value = FieldParser.formatNumber(numberingtype, num);
      else {
        int caseswitch = FieldParser.getCaseSwitch(text);
        value = String.valueOf(num);
        value = FieldParser.changeCase(caseswitch, value);
      }
    }

    return value;
  }

  /**
   * Works over the area containing offset 0.
   */
  public void updateSeqFields(String sequence, WpEditView pane, long idSeq) {
    long start = this.doc.getAreaStartOffset(0L);
    long end = this.doc.getAreaEndOffset(0L);
    this.sequences = this.seqHandler.collectFieldsWithShapes(59, sequence, start, end - start, this.sequences, true);
    if (this.sequences != null) {
      Enumeration ele = this.sequences.elements();
      boolean insertRef = false;
      while (ele.hasMoreElements()) {
        FieldNode field = (FieldNode) ele.nextElement();
        long offset = field.getStartPos(this.doc);
        long offset2 = field.getEndPos(this.doc);
        FieldNode refField = null;
        if (offset - 2L > 0L)
          refField = this.seqHandler.findFieldAt(offset - 2L);
        long remStart;
        long remEnd;
        // Check whether the previous field is a style reference ending right before this field.
        if ((refField != null) && (refField.getFieldType() == 74) && (offset - 2L == refField.getEndPos(this.doc) - 1L)) {
          insertRef = true;
          this.seqHandler.replaceFieldResult(refField, buildStyleRef(idSeq), true);

          remStart = refField.getEndPos(this.doc);
          remEnd = field.getStartPos(this.doc);
          this.doc.remove(remStart, remEnd - remStart);
        }
        // Insert a style reference in front of the sequence field.
        if ((!insertRef) && (refField == null) && (TextViewUtils.byte1IsZero(idSeq))) {
          insertRef = true;
          refField = this.seqHandler.insertFieldAt(offset, 74, buildStyleRef(idSeq));
        }
        this.seqHandler.replaceFieldResult(field, buildCaptionText(sequence, idSeq), true);

        // The separator is added after every StyleRef written for this field, and the flag is
        // reset for the next one.
        if ((insertRef) && (refField != null)) {
          insertRef = false;
          String prefix = FieldCodeNames.defaultFieldNames[TextViewUtils.byte4(idSeq)];
          this.doc.insertString(refField.getEndPos(this.doc), prefix, this.attributes);
        }
      }
    }
  }

  /**
   * Delete serial numbers by name.
   */
  public void deleteSeqs(String mode, boolean isJDocor) {
    long start = this.doc.getAreaStartOffset(0L);
    long end = this.doc.getAreaEndOffset(0L);
    this.sequences = this.seqHandler.collectFieldsWithShapes(59, mode, start, end - start, this.sequences, true);
    removeRevisedSeqs(this.sequences);
    Enumeration ele = this.sequences.elements();
    while (ele.hasMoreElements()) {
      FieldNode field = (FieldNode) ele.nextElement();
      if (isJDocor)
        this.seqHandler.addPendingField(field);
      else
        this.seqHandler.removeField(field);
    }
  }

  @Override
  public void dispose() {
    this.doc = null;
    this.docAttrs = null;
    this.seqHandler = null;
    this.sequences = null;
    this.tempSequences = null;
    this.styleManager = null;
    this.attributes = null;
  }
}
