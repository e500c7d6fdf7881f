/*
 * Builds an editable shape group from a SmartArt diagram. load parses the diagram parts named by a
 * relIds element, and buildDiagram turns the layout name into a numeric layout id. collectShapes
 * walks the layout node tree depth-first into a flat shape list, registerShapes adds those shapes
 * to the root group and records their ids, and applyLayoutRule links the ids into a parent and
 * child tree whose pattern depends on the layout id; buildShapes then applies styles and shape
 * properties. The maps shapesById, shapeNodes and shapeElements are filled during collection and
 * registration and read by the later steps, so the order of these calls matters.
 * applyDiagramShapes instead copies the shapes from the data model's getShapeList into a given
 * group, and the static helpers adjust a finished group's alignment, borders, paragraph flags and
 * parent ids.
 */
package emo.fc.oox.drawing;

import emo.draw.shape.ObjectEditor;
import com.android.java.awt.Color;

import emo.common.constants.tables.ConstTables;
import emo.common.constants.tables.FormatTables;
import emo.dialog.CrashLogger;
import emo.hit.HandleFactory;
import emo.i.effects.ShapeFillKit;
import emo.i.effects.SpacingAttr;
import emo.shape.CurvePath;
import emo.shape.BaseShape;
import emo.draw.shape.ShapeGroup;
import emo.draw.shape.ShapeObject;
import emo.layout.ChartStyler;
import emo.layout.ShapeStyler;
import emo.fc.attr.NumberParser;
import app.strings.OOXReader;
import app.strings.Relationships;
import emo.fc.drawing.SheetObjectUtil;
import emo.fc.vml.VmlShapeParser;
import emo.sheet.SheetData2;
import emo.sheet.AuxSheet;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.unit.UnitUtil;
import emo.wp.action.EditOps;
import emo.wp.action.ShapeTextObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.dom4j.Element;

import unnamed.Bounds;

/**
 * One instance serves one diagram. Set the handlers and size hint, call load, then read
 * getRootShape. release drops the data model, the relationships and the id map.
 */
public class DiagramImporter {
   /**
    * Root group created by buildShapes; its setOther16437 value is the layout id, which
    * applyChildLayout and applyTextEffects later switch on. Stays null when the layout is unknown,
    * and load sets it back to null when building throws.
    */
   private ShapeGroup rootShape;
   /**
    * Reader given to load. It supplies XML parsing, part paths, fill and line resolution and the
    * theme style vectors, and for diagram type 24 the text parser.
    */
   private OOXReader context;
   /**
    * Parsed diagram parts built in load from the data and layout parts; disposed and cleared by
    * release.
    */
   private SmartArtDiagram dataModel;
   /**
    * Relationships of the data part, passed along when fills and text bodies are resolved.
    */
   private Relationships sourcePart;
   /**
    * Maps each registered shape's id to the shape. registerShapes creates it lazily, and
    * applyLayoutRule, setConnections and setSubChildren read it, so they must run after
    * registration.
    */
   private HashMap<Integer, ShapeObject> shapesById;
   private ShapeImporter shapeDataHandler;
   private DrawingParser textHandler;
   /**
    * Text element returned by convertParagraphs for each collected shape; registerShapeElement
    * reads it back once the shape has been added and has an id.
    */
   private HashMap<ShapeObject, Element> shapeElements;
   /**
    * Links each collected shape to its layout node, so later steps can read the node's presName,
    * modelId and shape properties.
    */
   private HashMap<ShapeObject, LayoutNode2> shapeNodes;
   private HashMap<String, ShapeObject> shapesByModelId;
   /**
    * Size hint from setSizeHint; when it holds exactly two values they are the x and y offsets
    * given to the fallback shape reader in load.
    */
   private float[] numbers;
   private SheetDrawingReader listener;
   /**
    * Set only by buildDiagram, when the layout name is unknown while the data model reports a
    * loaded shape tree.
    */
   private boolean failed;
   /**
    * Layout id resolved in buildDiagram. isNodeMatching reads this field during collectShapes, so
    * it must be set before collection starts.
    */
   private int layoutId = -1;
   private AuxSheet document;
   /**
    * Selects text handling and placement: 24 and 26 make applyTransform place shapes relative to
    * the parent group, 25 sends text to textHandler and passes true to convertParagraphs, 24
    * parses through the reader's drawing handle, and 26 hands text bodies to shapeDataHandler.
    */
   private int diagramType;

   /**
    * Only stores the sheet that owns every created shape and the diagram type; nothing is parsed
    * until load.
    */
   public DiagramImporter(AuxSheet doc, int diagramType) {
      this.document = doc;
      this.diagramType = diagramType;
   }

   /**
    * Linear search of the layout name table, returning the matching entry of nodeCodes. The scan
    * returns -1 as soon as it reaches index 55, so only the first 55 names can match; if the table
    * is shorter and nothing matches, the result is -2. buildDiagram treats both negative results
    * as an unknown layout.
    */
   private int lookupLayoutId(String name) {
      int count = ConstTables.nodeNames.length;

      for(int i = 0; i < count; ++i) {
         if(i > 54) {
            return -1;
         }

         if(ConstTables.nodeNames[i].equals(name)) {
            return ConstTables.nodeCodes[i];
         }
      }

      return -2;
   }

   /**
    * Builds a shape from the data model's text shape element for the node, or returns null. A
    * hideGeom value of "1" suppresses the shape unless isNodeMatching accepts the node, and a
    * missing or "none" type also yields null. A type name not in the preset table falls back to
    * geometry type 1. The rot attribute is parsed as a float, 0 when absent or unreadable, and
    * passed straight to setRotation without the 60000ths scaling applyTransform uses.
    */
   private ShapeObject createShape(LayoutNode2 srcNode) {
      ShapeObject shape = null;
      Element elShape = this.dataModel.getTextShape(srcNode);
      if(elShape != null && (this.isNodeMatching(srcNode) || !"1".equals(elShape.attributeValue("hideGeom")))) {
         String typeName = elShape.attributeValue("type");
         if(typeName != null && !"none".equals(typeName)) {
            String rotAttr = elShape.attributeValue("rot");
            int geomId = this.lookupGeometryId(typeName);
            int actionType = geomId == -1 ? 1 : geomId;
            shape = new ShapeObject(this.document, 1, actionType, null, null);
            initShape(shape);
            if(rotAttr != null) {
               shape.setRotation(NumberParser.parseFloat(rotAttr, 0.0F));
            }
         }
      }

      return shape;
   }

   /**
    * Builds a shape for an explicit preset name taken from the node's spPr. A name not in the
    * preset table defers to createShape, which uses the layout's type attribute instead. A known
    * name is used only when hasVisibleGeometry passes the same hideGeom and type tests as
    * createShape, and such shapes also get setNFlag(true).
    */
   private ShapeObject createShapeFor(String shapeName, LayoutNode2 srcNode) {
      int geomId = this.lookupGeometryId(shapeName);
      ShapeObject shape;
      if(geomId == -1) {
         shape = this.createShape(srcNode);
      } else if(this.hasVisibleGeometry(srcNode)) {
         shape = new ShapeObject(this.document, 1, geomId, null, null);
         initShape(shape);
         shape.setNFlag(true);
      } else {
         shape = null;
      }

      return shape;
   }

   // Integer.MIN_VALUE entries separate the groups; each group is the run that follows a separator.
   private ArrayList<int[]> splitGroups(int[] src) {
      // Values before the first separator belong to no group, a separator at the very end yields
      // an empty group, and null comes back for an empty array or one without separators. Example:
      // [9, MIN, 4, 5, MIN, 7] gives [[4, 5], [7]]; the 9 is skipped.
      if(src.length > 0) {
         ArrayList<int[]> list = new ArrayList<>();
         int previousEnd = -1;
         int count = src.length;
         int index = 0;
         while(index < count) {
            if(src[index] == Integer.MIN_VALUE) {
               int end = index + 1;
               while(true) {
                  if(end > count) {
                     end = previousEnd;
                     break;
                  }

                  if(end == count || src[end] == Integer.MIN_VALUE) {
                     break;
                  }

                  ++end;
               }

               // The group length excludes the separator itself, and index then jumps to the next
               // separator so the outer loop resumes there rather than rescanning the group.
               int[] item = new int[end - index - 1];
               ++index;
               System.arraycopy(src, index, item, 0, item.length);
               list.add(item);
               index = end;
               previousEnd = end;
               continue;
            }

            ++index;
         }

         if(list.size() > 0) {
            return list;
         }
      }

      return null;
   }

   /**
    * Creates the root group, registers the collected shapes in it, links them with
    * applyLayoutRule, applies chart and shape styles and finally each shape's own properties.
    * Registration must come before the layout rule, because the rule looks shapes up by the ids
    * registration returns; a null or empty list leaves the ids null and the rule does nothing.
    */
   private void buildShapes(int layoutId, ArrayList<ShapeObject> sources) throws CloneNotSupportedException {
      this.rootShape = new ShapeGroup(this.document);
      this.rootShape.setOther16437(layoutId);
      initShape(this.rootShape);
      applyTextBounds(this.rootShape);
      int[] ids = this.registerShapes(layoutId, sources);
      this.rootShape.setOther16583(!this.dataModel.reversed);
      this.applyLayoutRule(ids, layoutId);
      // The data model's layoutId and styleId strings are cut after their last slash by the lookup
      // helpers; an unmatched name gives -1 to the styler.
      ChartStyler.applyStyle(this.rootShape, this.lookupGeometryName(this.dataModel.layoutId));
      ShapeStyler.applyStyle(this.rootShape, this.lookupTextType(this.dataModel.styleId));
      if(sources != null) {
         HashMap<String, Element> styleMap = this.dataModel.getShapesById();
         int sourceCount = sources.size();

         for(int i = 0; i < sourceCount; ++i) {
            ShapeObject shape = sources.get(i);
            LayoutNode2 srcNode = this.shapeNodes.get(shape);
            if(srcNode != null) {
               String modelId = srcNode.modelId;
               // A drawing-part shape with spPr under the same modelId takes precedence: its
               // properties are applied and the node's own properties are skipped for this shape.
               if(styleMap != null && styleMap.containsKey(modelId)) {
                  Element shapePr = styleMap.get(modelId).element("spPr");
                  if(shapePr != null) {
                     this.applyShapeProperties(shapePr, shape);
                     continue;
                  }
               }

               // Otherwise the first sub-child's properties are applied first and the node's own
               // second, so where both set a fill, line or effect the node's value is written
               // last.
               List<LayoutNode2> children = srcNode.getSubChildren();
               if(children != null && children.size() > 0) {
                  this.applyShapeProperties(children.get(0).shapeProperties, shape);
               }

               this.applyShapeProperties(srcNode.shapeProperties, shape);
            }
         }
      }

   }

   /**
    * Sets child ids on the shape registered under key; a missing map or an unknown id is ignored.
    */
   private void setConnections(int key, int[] ids) {
      if(this.shapesById != null) {
         ShapeObject shape = this.shapesById.get(key);
         if(shape != null) {
            shape.setChildIds(ids);
         }
      }

   }

   /**
    * Depth-first pre-order walk in which each node adds at most one shape, chosen by an explicit
    * prstGeom in its spPr or else by the layout's text shape element. Before descending into a
    * node with children, a null is appended when isConnectorName accepts the node's presName;
    * registerShapes turns these nulls into Integer.MIN_VALUE separators and splitGroups cuts the
    * id list at them. The resulting order decides the tuple patterns applyLayoutRule expects.
    */
   private void collectShapes(LayoutNode2 srcNode, ArrayList<ShapeObject> shapes, int layoutId) {
      Element prstGeom = null;
      if(srcNode.shapeProperties != null) {
         prstGeom = srcNode.shapeProperties.element("prstGeom");
      }

      ShapeObject shape = null;
      if(prstGeom == null) {
         shape = this.createShape(srcNode);
      } else {
         // A prstGeom without a prst attribute yields no shape for this node, though its children
         // are still visited.
         String value = prstGeom.attributeValue("prst");
         if(value != null) {
            shape = this.createShapeFor(value, srcNode);
         }
      }

      if(shape != null) {
         shapes.add(shape);
         if(this.shapeNodes == null) {
            this.shapeNodes = new HashMap<>();
         }

         this.shapeNodes.put(shape, srcNode);
         if(this.shapesByModelId != null) {
            this.shapesByModelId.put(srcNode.modelId, shape);
         }

         // Whatever convertParagraphs adds to paragraphList is stored through setCellIds; the
         // returned element, if any, waits in shapeElements until registerShapeElement runs after
         // the shape is added.
         List<Integer> paragraphList = new ArrayList<>();
         Element textElement = this.dataModel.convertParagraphs(srcNode, shape, paragraphList, this.diagramType == 25);
         if(paragraphList.size() > 0) {
            shape.setCellIds(paragraphList);
         }

         if(textElement != null) {
            if(this.shapeElements == null) {
               this.shapeElements = new HashMap<>();
            }

            this.shapeElements.put(shape, textElement);
         }
      }

      List<LayoutNode2> childNodes = srcNode.getChildren();
      if(childNodes != null && childNodes.size() != 0) {
         if(this.isConnectorName(layoutId, srcNode.getPresName())) {
            shapes.add(null);
         }

         int count = childNodes.size();

         for(int i = 0; i < count; ++i) {
            this.collectShapes(childNodes.get(i), shapes, layoutId);
         }
      }
   }

   /**
    * Turns off the shape's fill and line fill through ShapeFillKit.setFillEnabled. The updated
    * fill index goes back through setFillAttrIndex, while the index computed from the line fill
    * index is stored through setVerticalOffset. A null shape is ignored.
    */
   public static void applyTextBounds(ShapeObject shape) {
      if(shape != null) {
         SheetData2 attributes = shape.getDocument2();
         shape.setFillAttrIndex(ShapeFillKit.setFillEnabled(attributes, shape.getTypeCodeB(), shape.getFillAttrIndex(), false));
         shape.setVerticalOffset(ShapeFillKit.setFillEnabled(attributes, shape.getTypeCodeB(), shape.getLineFillAttrIndex(), false));
      }

   }

   /**
    * Writes four margin values into the shape's auto-shape attribute set, passing the index
    * returned by each SpacingAttr setter into the next call. Every call in this class passes
    * zeros.
    */
   private static void applyPadding(ShapeObject shape, float paddingLeft, float paddingTop, float paddingRight, float paddingBottom) {
      shape.setAutoShapeIndex(SpacingAttr.setMarginTop(shape.getDocument2(), shape.getTypeCodeF(), shape.getAutoShapeIndex(), paddingLeft));
      shape.setAutoShapeIndex(SpacingAttr.setMarginBottom(shape.getDocument2(), shape.getTypeCodeF(), shape.getAutoShapeIndex(), paddingTop));
      shape.setAutoShapeIndex(SpacingAttr.setMarginLeft(shape.getDocument2(), shape.getTypeCodeF(), shape.getAutoShapeIndex(), paddingRight));
      shape.setAutoShapeIndex(SpacingAttr.setMarginRight(shape.getDocument2(), shape.getTypeCodeF(), shape.getAutoShapeIndex(), paddingBottom));
   }

   private static void applyEffect(ShapeObject shape, int wrapType) {
      // wrapType is the text frame's own rotation in quarter turns (-255, which ShapeStyle also
      // fills from its wrapMode and ShapeObject reads back with getLineSpacing): 2 and 3 here.
      shape.setSpacing(SpacingAttr.setLineSpacing(shape.getDocument2(), shape.getTypeCodeF(), shape.getAutoShapeIndex(), wrapType));
   }

   /**
    * Writes value through SpacingAttr.setSpacingType, then, when the shape holds a
    * ShapeTextObject, sizes the text document's page to the shape's frame bounds and insets and
    * gives the paragraphs from the content's start offset the alignment align. Shapes without such
    * text content receive only the spacing value. A new AttributeArraySet is built on each call.
    */
   private static void applyParagraphAlign(ShapeObject shape, int align, int value) {
      AttributeArraySet mergedAttrs = new AttributeArraySet();
      // value: the text's vertical anchor (-423: 0 top, 1 middle), beside align for its paragraphs
      shape.setSpacing(SpacingAttr.setSpacingType(shape.getDocument2(), shape.getTypeCodeF(), shape.getAutoShapeIndex(), value));
      ObjectEditor content = shape.getContent();
      if(content != null && content instanceof ShapeTextObject) {
         ShapeTextObject cont = (ShapeTextObject)content;
         DocumentModel doc = cont.getEditorView().getDocument();
         Bounds frameBounds = shape.computeFrameBounds();
         // Page size and margins come from the frame bounds computed at this moment, so they
         // follow the shape's size at the time of the call and are set before the alignment.
         EditOps.setPaperAndMargin(doc, cont.getOrCreateElement(), (float)frameBounds.getWidth(), (float)frameBounds.getHeight(), cont.getLeftInset(), cont.getTopInset(), cont.getRightInset(), cont.getBottomInset());
         doc.getAttributeStyleManager().setParaAlignType(mergedAttrs, align);
         long docPos = cont.getStartOffset();
         // The range runs from the content start over the length getLength reports for that
         // position.
         doc.setParagraphAttributes(docPos, doc.getLength(docPos), mergedAttrs);
      }

   }

   /**
    * Walks the shape's paragraphs in order from the content start and sets the SmartArt flag on
    * those whose zero-based position appears in paragraphIds. Each step moves to the paragraph
    * that begins at the previous one's end offset. Shapes without a ShapeTextObject are left
    * unchanged.
    */
   private static void markSmartArtParagraphs(ShapeObject shape, List<Integer> paragraphIds) {
      ObjectEditor content = shape.getContent();
      if(content instanceof ShapeTextObject) {
         ShapeTextObject cont = (ShapeTextObject)content;
         DocumentModel doc = cont.getEditorView().getDocument();
         DocElement element = doc.getParagraph(cont.getStartOffset());
         int count = doc.getParagraphCount0(cont.getStartOffset());

         for(int i = 0; i < count; ++i) {
            if(paragraphIds.contains(i)) {
               doc.getAttributeStyleManager().setSmartArtFlag(element, 1);
            }

            element = doc.getParagraph(element.getEndOffset(doc));
         }
      }

   }

   /**
    * Converts a DrawingML xfrm into flips, rotation and bounds on target. Angles are in 60000ths
    * of a degree, and offsets and extents in EMUs, 12700 per point, scaled by UnitUtil.pixelScale.
    * When exactly one flip is set the angle is mirrored: rot 5400000 with flipH only gives
    * (21600000 - 5400000) / 60000 = 270 degrees. With a parentObject, as for a text frame, the
    * parent's flip flags toggle the flips and its rotation is added.
    */
   private void applyTransform(ShapeObject target, Element xfrm, Element adjustList, ShapeGroup parent, ShapeObject parentObject) {
      boolean x = NumberParser.parseInt(xfrm.attributeValue("flipH"), 0) == 1;
      boolean y = NumberParser.parseInt(xfrm.attributeValue("flipV"), 0) == 1;
      float angle = NumberParser.parseInt(xfrm.attributeValue("rot"), 0);
      float rotation;
      if(parentObject != null) {
         // hasSharedAttrFlag toggles the horizontal flip and isFlipVertical the vertical one, so a
         // text frame under a flipped shape gets the combined flips.
         if(parentObject.hasSharedAttrFlag()) {
            x = !x;
         }

         if(parentObject.isFlipVertical()) {
            y = !y;
         }

         // Example with a parent at 30 degrees, rot 1800000 and no flips: 1800000 / 60000 + 30 =
         // 60 degrees.
         rotation = (float) ((x ^ y ? 2.16E7F - angle : angle) / 60000.0F + parentObject.getRotation());
      } else {
         rotation = (x ^ y ? 2.16E7F - angle : angle) / 60000.0F;
      }

      target.setAttrBoolB(x);
      target.setAttrBoolC(y);
      target.setRotation(rotation);
      float offX;
      float offY;
      Element offPr = xfrm.element("off");
      if(offPr != null) {
         // Example: x = 127000 EMU is 127000 / 12700 = 10 points, which is then multiplied by
         // pixelScale.
         offX = NumberParser.parseInt(offPr.attributeValue("x"), 0) * UnitUtil.pixelScale / 12700.0F;
         offY = NumberParser.parseInt(offPr.attributeValue("y"), 0) * UnitUtil.pixelScale / 12700.0F;
      } else {
         offY = 0.0F;
         offX = 0.0F;
      }

      float width = 0.0F;
      float height;
      Element extPr = xfrm.element("ext");
      if(extPr != null) {
         int cx = NumberParser.parseInt(extPr.attributeValue("cx"), 0);
         width = cx * UnitUtil.pixelScale / 12700.0F;
         int cy = NumberParser.parseInt(extPr.attributeValue("cy"), 0);
         height = cy * UnitUtil.pixelScale / 12700.0F;
         // Adjust values are read only when an extent exists, because readAdjustValues receives
         // the raw cx and cy in EMUs.
         if(adjustList != null) {
            ShapeFill.readAdjustValues(target, adjustList, cx, cy);
         }
      } else {
         height = 0.0F;
      }

      // Diagram types 24 and 26 add the parent group's left and top, making the offsets relative
      // to the group; other types use them as absolute coordinates.
      if(this.diagramType != 24 && this.diagramType != 26) {
         target.setBoundsAnimated(offX, offY, width + offX, offY + height, true);
      } else {
         float parentLeft = parent.getLeft();
         float parentTop = parent.getTop();
         target.setBoundsAnimated(parentLeft + offX, parentTop + offY, width + (parentLeft + offX), parentTop + offY + height, true);
      }

   }

   /**
    * Applies each fill child of a background element to the group, passing the index returned by
    * one readFill into the next, and stores the final index once at the end.
    */
   private void applyChildren(Element groupFill, Relationships relations, ShapeGroup target) {
      SheetData2 attributes = target.getDocument2();
      int typeCode = target.getTypeCodeB();
      int fillIndex = target.getFillAttrIndex();

      for(Element child : (List<Element>)groupFill.elements()) {
         if(child != null && this.isFillTag(child.getName())) {
            fillIndex = ShapeFill.readFill(attributes, typeCode, fillIndex, this.context, child, relations, null, null, -1);
         }
      }

      target.setFillAttrIndex(fillIndex);
   }

   /**
    * Applies the fill, ln and effectLst children of an spPr element to the shape; other children
    * are ignored and a null element does nothing. Fill tags are those isFillTag accepts, resolved
    * against sourcePart.
    */
   private void applyShapeProperties(Element shapePr, ShapeObject shape) {
      if(shapePr != null) {
         for(Element child : (List<Element>)shapePr.elements()) {
            if(child != null) {
               String name = child.getName();
               if(this.isFillTag(name)) {
                  shape.setFillAttrIndex(ShapeFill.readFill(shape.getDocument2(), shape.getTypeCodeB(), shape.getFillAttrIndex(), this.context, child, this.sourcePart, null, null, -1));
                  continue;
               }

               if("ln".equals(name)) {
                  // A line with prstDash first gets a plain black line fill, before applyLine
                  // reads the rest of the line element.
                  if(child.element("prstDash") != null) {
                     shape.setLineFillAttrIndex(ShapeFillKit.buildPlainColorFill(shape.getDocument2(), shape.getTypeCodeB(), shape.getLineFillAttrIndex(), new Color(0, 0, 0)));
                  }

                  ShapeFill.applyLine(child, shape, this.context, null, -1);
                  continue;
               }

               if("effectLst".equals(name)) {
                  ShapeFill.applyEffects(child, shape, this.context, null, -1);
               }
            }
         }
      }

   }

   /**
    * Links the ids from registerShapes into a tree for the layout. In every case,
    * setOthersAttr16435 receives the id of the shape one level up (the root or a parent).
    * setChildIds and setConnections list the ids placed under a shape, and the root's sub-child
    * ids list the top-level shapes. Each case expects a fixed tuple pattern in subIds; when the
    * length does not fit, the case sets nothing, not even the root's sub-child ids. Adjust values
    * written with setValueAt are mostly guarded by hasPoints(), so they only touch shapes without
    * points. Null or empty subIds do nothing.
    */
   private void applyLayoutRule(int[] subIds, int layoutId) {
      if(subIds != null && subIds.length != 0) {
         switch(layoutId) {
         // Flat layouts: every registered id becomes a direct child of the root with
         // setOther16578(4). Ids with no registered shape are skipped for these settings but still
         // listed among the root's sub-children.
         case 1:
         case 27:
         case 50:
         case 72:
         case 73:
         case 105: {
            int count = subIds.length;

            for(int i = 0; i < count; ++i) {
               ShapeObject shape = this.shapesById.get(subIds[i]);
               if(shape != null) {
                  shape.setOther16578(4);
                  shape.setOther16435(this.rootShape.getId());
               }
            }

            this.rootShape.setSubChildIds(subIds);
            break;
         }
         // Triples (parent, first, second): first gets setOther16578(4), second 6, and both hang
         // under the parent. Example: [10, 11, 12, 20, 21, 22] makes 10 and 20 the root's
         // sub-children, with 10 holding child ids [11, 12].
         case 2:
            if(subIds.length % 3 == 0) {
               int[] parents = new int[subIds.length / 3];
               int i = 0;
               int count = subIds.length;

               while(i < count) {
                  int group = i / 3;
                  int parentId = subIds[i++];
                  int firstId = subIds[i++];
                  int secondId = subIds[i++];
                  ShapeObject parent = this.shapesById.get(parentId);
                  parent.setOther16578(4);
                  parent.setOther16435(this.rootShape.getId());
                  ShapeObject first = this.shapesById.get(firstId);
                  first.setOther16578(4);
                  first.setOther16435(parentId);
                  ShapeObject second = this.shapesById.get(secondId);
                  second.setOther16578(6);
                  second.setOther16435(parentId);
                  parents[group] = parentId;
                  this.setConnections(parentId, new int[]{firstId, secondId});
               }

               this.rootShape.setSubChildIds(parents);
            }
            break;
         // Pairs (child, parent), child first. Example: [5, 6, 7, 8] gives root sub-children [6,
         // 8], with 6 holding child 5. The child's setOther16578 value depends on the layout: 7
         // for 71, 4 for 28 and 46, otherwise 5.
         case 3:
         case 21:
         case 28:
         case 46:
         case 71:
         case 123:
         case 124:
         case 125:
         case 126:
            if(subIds.length % 2 == 0) {
               int[] parents = new int[subIds.length / 2];
               int i = 0;
               int count = subIds.length;

               while(i < count) {
                  int group = i / 2;
                  int childId = subIds[i++];
                  int parentId = subIds[i++];
                  ShapeObject child = this.shapesById.get(childId);
                  // For layout 71, only shapes of type 68 or 67 without points get adjust 0 set to
                  // 11000; both branches write the same value.
                  if(71 == layoutId) {
                     child.setOther16578(7);
                     if(!child.hasPoints()) {
                        if(child.getType() == 68) {
                           child.getGeometry().setValueAt(0, 11000);
                        } else if(child.getType() == 67) {
                           child.getGeometry().setValueAt(0, 11000);
                        }
                     }
                  } else if(28 != layoutId && 46 != layoutId) {
                     child.setOther16578(5);
                  } else {
                     child.setOther16578(4);
                  }

                  child.setOther16435(parentId);
                  ShapeObject parent = this.shapesById.get(parentId);
                  parent.setOther16435(this.rootShape.getId());
                  parent.setOther16578(4);
                  // Parent adjustments: layout 21 sets adjust 0 to 18500, and layout 126 sets
                  // adjusts 0 and 1, the first chosen by the root's isDefaultStyle; shapes with
                  // points are left alone.
                  if(21 == layoutId) {
                     if(!parent.hasPoints()) {
                        parent.getGeometry().setValueAt(0, 18500);
                     }
                  } else if(126 == layoutId && !parent.hasPoints()) {
                     if(this.rootShape.isDefaultStyle()) {
                        parent.getGeometry().setValueAt(0, 15300);
                        parent.getGeometry().setValueAt(1, -2500);
                     } else {
                        parent.getGeometry().setValueAt(0, 6450);
                        parent.getGeometry().setValueAt(1, -2500);
                     }
                  }

                  parents[group] = parentId;
                  this.setConnections(parentId, new int[]{childId});
               }

               this.rootShape.setSubChildIds(parents);
            }
            break;
         // Scans for "parentText" nodes, each a root-level shape; when the next id is a
         // "childText" node it becomes that parent's only child. Example: parentText 1, childText
         // 2, parentText 3 gives root sub-children [1, 3] with 2 under 1. Other ids get nothing
         // from this case.
         case 5:
            if(subIds.length > 0) {
               ArrayList<Integer> parents = new ArrayList<>();
               int count = subIds.length;

               for(int i = 0; i < count; ++i) {
                  ShapeObject shape = this.shapesById.get(subIds[i]);
                  if("parentText".equals(this.shapeNodes.get(shape).getPresName())) {
                     parents.add(subIds[i]);
                     shape.setOther16578(4);
                     shape.setOther16435(this.rootShape.getId());
                     if(i + 1 < count) {
                        ShapeObject next = this.shapesById.get(subIds[i + 1]);
                        if("childText".equals(this.shapeNodes.get(next).getPresName())) {
                           shape.setChildIds(new int[]{subIds[i + 1]});
                           next.setOther16578(4);
                           next.setOther16435(subIds[i]);
                        }
                     }
                  }
               }

               this.rootShape.setSubChildIds(this.toIntArray(parents));
            }
            break;
         // Pairs (parent, child), parent first, the reverse of the 3, 21 and 28 group. Layouts 6,
         // 7, 24 and 26 give the child setOther16578(4), the rest 5; layout 24 adjusts the parent
         // and 26 the child when they have no points.
         case 6:
         case 7:
         case 18:
         case 19:
         case 20:
         case 24:
         case 26:
            if(subIds.length % 2 == 0) {
               int[] parents = new int[subIds.length / 2];
               int i = 0;
               int count = subIds.length;

               while(i < count) {
                  int group = i / 2;
                  int parentId = subIds[i++];
                  int childId = subIds[i++];
                  ShapeObject parent = this.shapesById.get(parentId);
                  parent.setOther16578(4);
                  parent.setOther16435(this.rootShape.getId());
                  if(24 == layoutId && !parent.hasPoints()) {
                     parent.getGeometry().setValueAt(0, 14000);
                  }

                  ShapeObject child = this.shapesById.get(childId);
                  child.setOther16435(parentId);
                  if(26 != layoutId && 6 != layoutId && 7 != layoutId && 24 != layoutId) {
                     child.setOther16578(5);
                  } else {
                     child.setOther16578(4);
                     if(26 == layoutId && !child.hasPoints()) {
                        child.getGeometry().setValueAt(1, 3000);
                     }
                  }

                  parents[group] = parentId;
                  this.setConnections(parentId, new int[]{childId});
               }

               this.rootShape.setSubChildIds(parents);
            }
            break;
         // Triples (first, second, parent), parent last: for [1, 2, 3] shape 3 is the root-level
         // shape with child ids [1, 2], first gets 5 and second 4. registerShapes adds the first
         // of each triple later but keeps its position in subIds.
         case 9:
            if(subIds.length % 3 == 0) {
               int[] parents = new int[subIds.length / 3];
               int i = 0;
               int count = subIds.length;

               while(i < count) {
                  int group = i / 3;
                  int firstId = subIds[i++];
                  int secondId = subIds[i++];
                  int parentId = subIds[i++];
                  ShapeObject parent = this.shapesById.get(parentId);
                  parent.setOther16578(4);
                  parent.setOther16435(this.rootShape.getId());
                  ShapeObject first = this.shapesById.get(firstId);
                  first.setOther16578(5);
                  first.setOther16435(parentId);
                  ShapeObject second = this.shapesById.get(secondId);
                  second.setOther16578(4);
                  second.setOther16435(parentId);
                  parents[group] = parentId;
                  this.setConnections(parentId, new int[]{firstId, secondId});
               }

               this.rootShape.setSubChildIds(parents);
            }
            break;
         // Triples (first, parent, second), parent in the middle: for [1, 2, 3] shape 2 is
         // root-level with child ids [1, 3], and the second member gets 5 while the first gets 4.
         case 10:
            if(subIds.length % 3 == 0) {
               int[] parents = new int[subIds.length / 3];
               int i = 0;
               int count = subIds.length;

               while(i < count) {
                  int group = i / 3;
                  int firstId = subIds[i++];
                  int parentId = subIds[i++];
                  int secondId = subIds[i++];
                  ShapeObject first = this.shapesById.get(firstId);
                  first.setOther16578(4);
                  first.setOther16435(parentId);
                  ShapeObject parent = this.shapesById.get(parentId);
                  parent.setOther16578(4);
                  parent.setOther16435(this.rootShape.getId());
                  ShapeObject second = this.shapesById.get(secondId);
                  second.setOther16578(5);
                  second.setOther16435(parentId);
                  parents[group] = parentId;
                  this.setConnections(parentId, new int[]{firstId, secondId});
               }

               this.rootShape.setSubChildIds(parents);
            }
            break;
         // Groups come from the Integer.MIN_VALUE separators collectShapes inserts before the
         // children of vertFlow nodes. The last id of each group is its parent and the earlier ids
         // its children. Example: [MIN, 4, 5, 6, MIN, 7] gives parents [6, 7], with 6 holding
         // children [4, 5] and 7 none. The first loop sets 4 on every entry that has a registered
         // shape.
         case 11:
            if(subIds.length > 0) {
               int count = subIds.length;

               for(int i = 0; i < count; ++i) {
                  ShapeObject shape = this.shapesById.get(subIds[i]);
                  if(shape != null) {
                     shape.setOther16578(4);
                  }
               }

               ArrayList<int[]> groups = this.splitGroups(subIds);
               if(groups != null && groups.size() > 0) {
                  int[] parents = new int[groups.size()];
                  int size = groups.size();

                  for(int i = 0; i < size; ++i) {
                     int[] group = groups.get(i);
                     parents[i] = group[group.length - 1];
                     int childCount = group.length - 1;
                     if(childCount > 0) {
                        int[] children = new int[childCount];
                        System.arraycopy(group, 0, children, 0, childCount);

                        for(int childId : children) {
                           this.shapesById.get(childId).setOther16435(parents[i]);
                        }

                        this.setConnections(parents[i], children);
                     }

                     this.shapesById.get(parents[i]).setOther16435(this.rootShape.getId());
                  }

                  this.rootShape.setSubChildIds(parents);
               }
            }
            break;
         // Scans for "bgRect" nodes; each becomes a root-level shape with adjust 0 set to 1000
         // when it has no points. A following "childNode" is parented to it, and if a
         // "simulatedConn" comes right after, both become its child ids; a "simulatedConn"
         // directly after bgRect becomes its only child. When the childNode is followed by
         // anything else, it is parented but bgRect gets no child ids.
         case 14:
            if(subIds.length > 1) {
               ArrayList<Integer> parents = new ArrayList<>();
               int count = subIds.length;

               for(int i = 0; i < count; ++i) {
                  ShapeObject shape = this.shapesById.get(subIds[i]);
                  if("bgRect".equals(this.shapeNodes.get(shape).getPresName())) {
                     shape.setOther16578(4);
                     shape.setOther16435(this.rootShape.getId());
                     if(!shape.hasPoints()) {
                        shape.getGeometry().setValueAt(0, 1000);
                     }

                     parents.add(subIds[i]);
                     if(i + 1 < count) {
                        ShapeObject next = this.shapesById.get(subIds[i + 1]);
                        String presName = this.shapeNodes.get(next).getPresName();
                        if("childNode".equals(presName)) {
                           next.setOther16578(4);
                           next.setOther16435(subIds[i]);
                           if(i + 2 >= count) {
                              this.shapesById.get(subIds[i]).setChildIds(new int[]{subIds[i + 1]});
                           } else {
                              ShapeObject third = this.shapesById.get(subIds[i + 2]);
                              if("simulatedConn".equals(this.shapeNodes.get(third).getPresName())) {
                                 third.setOther16578(7);
                                 third.setOther16435(subIds[i]);
                                 this.shapesById.get(subIds[i]).setChildIds(new int[]{subIds[i + 1], subIds[i + 2]});
                              }
                           }
                        } else if("simulatedConn".equals(presName)) {
                           next.setOther16578(7);
                           next.setOther16435(subIds[i]);
                           this.shapesById.get(subIds[i]).setChildIds(new int[]{subIds[i + 1]});
                        }
                     }
                  }
               }

               this.rootShape.setSubChildIds(this.toIntArray(parents));
               break;
            }

            // A single id skips the scan and simply becomes the root's only sub-child.
            if(subIds.length == 1) {
               ShapeObject shape = this.shapesById.get(subIds[0]);
               shape.setOther16578(4);
               shape.setOther16435(this.rootShape.getId());
               this.rootShape.setSubChildIds(new int[]{subIds[0]});
            }
            break;
         // Same grouping by separators as layout 11, inserted before the children of compNode,
         // linNode, boxAndChildren or arrowAndChildren nodes, but here the parent is the first id
         // of each group and the rest are its children. Example: [MIN, 4, 5, 6] makes 4 the parent
         // of [5, 6]. Layout 30 also sets adjusts 1 to 3 on each parent without points.
         case 15:
         case 23:
         case 30:
            if(subIds.length > 0) {
               int count = subIds.length;

               for(int i = 0; i < count; ++i) {
                  ShapeObject shape = this.shapesById.get(subIds[i]);
                  if(shape != null) {
                     shape.setOther16578(4);
                  }
               }

               ArrayList<int[]> groups = this.splitGroups(subIds);
               if(groups != null && groups.size() > 0) {
                  int[] parents = new int[groups.size()];
                  int size = groups.size();

                  for(int i = 0; i < size; ++i) {
                     int[] group = groups.get(i);
                     parents[i] = group[0];
                     if(30 == layoutId) {
                        ShapeObject first = this.shapesById.get(group[0]);
                        if(!first.hasPoints()) {
                           first.getGeometry().setValueAt(1, 9400);
                           first.getGeometry().setValueAt(2, 5500);
                           first.getGeometry().setValueAt(3, 10050);
                        }
                     }

                     int childCount = group.length - 1;
                     if(childCount > 0) {
                        int[] children = new int[childCount];
                        System.arraycopy(group, 1, children, 0, childCount);
                        this.setConnections(parents[i], children);

                        for(int childId : children) {
                           this.shapesById.get(childId).setOther16435(parents[i]);
                        }
                     }

                     this.shapesById.get(parents[i]).setOther16435(this.rootShape.getId());
                  }

                  this.rootShape.setSubChildIds(parents);
               }
            }
            break;
         // Odd length: the first id becomes the root's own child through setChildIds, not a
         // sub-child, with setOther16578(7), and the rest are (parent, child) pairs. Example: [9,
         // 1, 2, 3, 4] makes 9 the root's child and 1 and 3 its sub-children, holding 2 and 4.
         // Layouts 17 and 48 adjust the first shape when it has no points, and 48 gives the
         // children 7 instead of 5.
         case 16:
         case 17:
         case 48:
            if(subIds.length % 2 == 1) {
               this.rootShape.setChildIds(new int[]{subIds[0]});
               ShapeObject first = this.shapesById.get(subIds[0]);
               first.setOther16578(7);
               first.setOther16435(this.rootShape.getId());
               if(17 == layoutId) {
                  if(!first.hasPoints()) {
                     first.getGeometry().setValueAt(0, 1200);
                  }
               } else if(48 == layoutId && !first.hasPoints()) {
                  first.getGeometry().setValueAt(0, 19000);
               }

               int[] parents = new int[(subIds.length - 1) / 2];
               int i = 1;
               int count = subIds.length;

               while(i < count) {
                  // group is the pair index counted from position 1, so position 1 gives pair 0.
                  int group = (i - 1) / 2;
                  int parentId = subIds[i++];
                  int childId = subIds[i++];
                  ShapeObject parent = this.shapesById.get(parentId);
                  parent.setOther16578(4);
                  parent.setOther16435(this.rootShape.getId());
                  ShapeObject child = this.shapesById.get(childId);
                  if(48 == layoutId) {
                     child.setOther16578(7);
                  } else {
                     child.setOther16578(5);
                  }

                  child.setOther16435(parentId);
                  parents[group] = parentId;
                  this.setConnections(parentId, new int[]{childId});
               }

               this.rootShape.setSubChildIds(parents);
            }
            break;
         // The first id is the root's only sub-child and the last id the root's child with
         // setOther16578(7); the ids in between become sub-children of the first. Example: [1, 2,
         // 3, 4] makes 1 the sub-child holding [2, 3] and 4 the root's child.
         case 29:
            if(subIds.length > 0) {
               int count = subIds.length;

               for(int i = 0; i < count; ++i) {
                  if(i == count - 1) {
                     this.shapesById.get(subIds[i]).setOther16578(7);
                  } else {
                     this.shapesById.get(subIds[i]).setOther16578(4);
                  }
               }

               this.rootShape.setSubChildIds(new int[]{subIds[0]});
               this.shapesById.get(subIds[0]).setOther16435(this.rootShape.getId());
               this.rootShape.setChildIds(new int[]{subIds[subIds.length - 1]});
               this.shapesById.get(subIds[subIds.length - 1]).setOther16435(this.rootShape.getId());
               int[] middle = new int[subIds.length - 2];
               System.arraycopy(subIds, 1, middle, 0, middle.length);
               this.setSubChildren(subIds[0], middle);

               for(int childId : middle) {
                  this.shapesById.get(childId).setOther16435(subIds[0]);
               }
            }
            break;
         // The first id is the root's child with setOther16578(7), and the others are root
         // sub-children with 4. Layout 115 sets adjusts 0 to 2 of the first when it has no points.
         case 32:
         case 115:
            if(subIds.length > 0) {
               ShapeObject first = this.shapesById.get(subIds[0]);
               first.setOther16578(7);
               first.setOther16435(this.rootShape.getId());
               if(layoutId == 115 && !first.hasPoints()) {
                  BaseShape geometry = first.getGeometry();
                  geometry.setValueAt(0, 10000);
                  geometry.setValueAt(1, 10600);
                  geometry.setValueAt(2, 1000);
               }

               int count = subIds.length;

               for(int i = 1; i < count; ++i) {
                  ShapeObject shape = this.shapesById.get(subIds[i]);
                  if(shape != null) {
                     shape.setOther16578(4);
                     shape.setOther16435(this.rootShape.getId());
                  }
               }

               this.rootShape.setChildIds(new int[]{subIds[0]});
               int[] rest = new int[subIds.length - 1];
               System.arraycopy(subIds, 1, rest, 0, rest.length);
               this.rootShape.setSubChildIds(rest);
            }
            break;
         // Odd length: (parent, connector) pairs and a final parent. Example: [1, 2, 3, 4, 5]
         // gives root sub-children [1, 3, 5], with 2 under 1 and 4 under 3. Each connector gets
         // setOther16578(6) and, without points, a new default handle and attribute index 13 or 66
         // chosen by the root's isDefaultStyle, plus adjusts 10000 and 4000.
         case 37:
         case 59:
            if(subIds.length % 2 == 1) {
               ArrayList<Integer> parents = new ArrayList<>();
               int count = subIds.length;

               for(int i = 0; i + 1 < count; i += 2) {
                  ShapeObject parent = this.shapesById.get(subIds[i]);
                  parents.add(subIds[i]);
                  parent.setOther16435(this.rootShape.getId());
                  parent.setChildIds(new int[]{subIds[i + 1]});
                  parent.setOther16578(4);
                  ShapeObject child = this.shapesById.get(subIds[i + 1]);
                  child.setOther16435(subIds[i]);
                  child.setOther16578(6);
                  if(!child.hasPoints()) {
                     if(this.rootShape.isDefaultStyle()) {
                        child.setCellTarget(HandleFactory.createHandleDefault(13));
                        child.applyAttrIndex(13);
                        child.getGeometry().setValueAt(0, 10000);
                        child.getGeometry().setValueAt(1, 4000);
                     } else {
                        child.setCellTarget(HandleFactory.createHandleDefault(66));
                        child.applyAttrIndex(66);
                        child.getGeometry().setValueAt(0, 10000);
                        child.getGeometry().setValueAt(1, 4000);
                     }
                  }
               }

               ShapeObject last = this.shapesById.get(subIds[subIds.length - 1]);
               last.setOther16578(4);
               last.setOther16435(this.rootShape.getId());
               parents.add(subIds[subIds.length - 1]);
               this.rootShape.setSubChildIds(this.toIntArray(parents));
            }
            break;
         // Length of 3n + 2: triples (first, parent, third) followed by a final (child, parent)
         // pair. Example: [1, 2, 3, 4, 5] makes 2 and 5 the root sub-children; 2 holds [1, 3] and
         // 5 holds [4]. The third member of each triple gets the same connector treatment as in
         // layouts 37 and 59.
         case 41:
            if(subIds.length % 3 == 2) {
               ArrayList<Integer> parents = new ArrayList<>();
               int count = subIds.length;

               for(int i = 0; i + 2 < count; i += 3) {
                  ShapeObject first = this.shapesById.get(subIds[i]);
                  first.setOther16435(subIds[i + 1]);
                  first.setOther16578(5);
                  ShapeObject parent = this.shapesById.get(subIds[i + 1]);
                  parents.add(subIds[i + 1]);
                  parent.setOther16435(this.rootShape.getId());
                  parent.setChildIds(new int[]{subIds[i], subIds[i + 2]});
                  parent.setOther16578(4);
                  ShapeObject third = this.shapesById.get(subIds[i + 2]);
                  third.setOther16435(subIds[i + 1]);
                  third.setOther16578(6);
                  if(!third.hasPoints()) {
                     if(this.rootShape.isDefaultStyle()) {
                        third.setCellTarget(HandleFactory.createHandleDefault(13));
                        third.applyAttrIndex(13);
                        third.getGeometry().setValueAt(0, 10000);
                        third.getGeometry().setValueAt(1, 4000);
                     } else {
                        third.setCellTarget(HandleFactory.createHandleDefault(66));
                        third.applyAttrIndex(66);
                        third.getGeometry().setValueAt(0, 10000);
                        third.getGeometry().setValueAt(1, 4000);
                     }
                  }
               }

               ShapeObject child = this.shapesById.get(subIds[subIds.length - 2]);
               child.setOther16578(5);
               child.setOther16435(subIds[subIds.length - 1]);
               ShapeObject parent = this.shapesById.get(subIds[subIds.length - 1]);
               parents.add(subIds[subIds.length - 1]);
               parent.setOther16435(this.rootShape.getId());
               parent.setChildIds(new int[]{subIds[subIds.length - 2]});
               this.rootShape.setSubChildIds(this.toIntArray(parents));
            }
            break;
         // The first id is the root's child with setOther16578(7) and every later id a root
         // sub-child with 4; layout 43 sets adjust 0 of the first to 13000 when it has no points.
         case 43:
         case 113:
            if(subIds.length > 0) {
               ShapeObject first = this.shapesById.get(subIds[0]);
               first.setOther16435(this.rootShape.getId());
               this.rootShape.setChildIds(new int[]{subIds[0]});
               first.setOther16578(7);
               if(43 == layoutId && !first.hasPoints()) {
                  first.getGeometry().setValueAt(0, 13000);
               }

               ArrayList<Integer> children = new ArrayList<>();
               int count = subIds.length;

               for(int i = 1; i < count; ++i) {
                  ShapeObject shape = this.shapesById.get(subIds[i]);
                  shape.setOther16435(this.rootShape.getId());
                  shape.setOther16578(4);
                  children.add(subIds[i]);
               }

               this.rootShape.setSubChildIds(this.toIntArray(children));
            }
            break;
         // Groups start at each "parBigCircle" node and run to the next one; ids before the first
         // circle belong to no group. A group of two is (circle, label). A group of 5, 8, 11 and
         // so on is (circle, label) followed by (branch, leaf, leaf) triples, and the branches
         // become the circle's sub-children. Groups of other sizes keep only the circle's root
         // parent.
         case 47:
            if(subIds.length > 1) {
               ArrayList<Integer> parents = new ArrayList<>();
               ArrayList<Integer> starts = new ArrayList<>();
               int count = subIds.length;

               for(int i = 0; i < count; ++i) {
                  ShapeObject shape = this.shapesById.get(subIds[i]);
                  if("parBigCircle".equals(this.shapeNodes.get(shape).getPresName())) {
                     shape.setOther16435(this.rootShape.getId());
                     parents.add(subIds[i]);
                     starts.add(i);
                     if(!shape.hasPoints()) {
                        shape.getGeometry().setValueAt(0, 4000);
                     }
                  }
               }

               // Adding the list length as a final start lets each group end where the next
               // begins, the last one at the end of subIds.
               starts.add(subIds.length);
               this.rootShape.setSubChildIds(this.toIntArray(parents));
               int groupCount = starts.size() - 1;

               for(int g = 0; g < groupCount; ++g) {
                  int start = starts.get(g);
                  int end = starts.get(g + 1);
                  if(end - start == 2) {
                     ShapeObject circle = this.shapesById.get(subIds[start]);
                     circle.setOther16578(7);
                     circle.setChildIds(new int[]{subIds[start + 1]});
                     ShapeObject label = this.shapesById.get(subIds[start + 1]);
                     label.setOther16578(4);
                     label.setOther16435(subIds[start]);
                  } else if(end - start >= 5 && (end - start) % 3 == 2) {
                     // Example: a group of 8 ids holds (8 - 2) / 3 = 2 branches, the first
                     // starting at start + 2.
                     int branches = (end - start - 2) / 3;
                     ArrayList<Integer> branchIds = new ArrayList<>(branches);
                     int index = start + 2;

                     for(; branches > 0; --branches) {
                        branchIds.add(subIds[index]);
                        ShapeObject branch = this.shapesById.get(subIds[index]);
                        branch.setOther16578(7);
                        branch.setOther16435(subIds[start]);
                        branch.setChildIds(new int[]{subIds[index + 1], subIds[index + 2]});
                        ShapeObject firstLeaf = this.shapesById.get(subIds[index + 1]);
                        firstLeaf.setOther16578(4);
                        firstLeaf.setOther16435(subIds[index]);
                        ShapeObject secondLeaf = this.shapesById.get(subIds[index + 2]);
                        secondLeaf.setOther16578(4);
                        secondLeaf.setOther16435(subIds[index]);
                        index += 3;
                     }

                     ShapeObject circle = this.shapesById.get(subIds[start]);
                     circle.setOther16578(7);
                     circle.setChildIds(new int[]{subIds[start + 1]});
                     circle.setSubChildIds(this.toIntArray(branchIds));
                     ShapeObject label = this.shapesById.get(subIds[start + 1]);
                     label.setOther16578(4);
                     label.setOther16435(subIds[start]);
                  }
               }
            }
            break;
         // With more than one id, the first half are root-level shapes and the rest their
         // connectors, paired by an offset of half = (n + 1) / 2. Example: n = 5 gives half = 3;
         // ids 0 and 1 hold ids 3 and 4 as children, and id 2 has none. Connectors get
         // setOther16578(6) and adjusts 11000 and 4800 when they have no points.
         case 56:
            if(subIds.length > 0) {
               if(subIds.length == 1) {
                  ShapeObject shape = this.shapesById.get(subIds[0]);
                  shape.setOther16435(this.rootShape.getId());
                  this.rootShape.setSubChildIds(new int[]{subIds[0]});
                  shape.setOther16578(4);
                  break;
               }

               int half = (subIds.length + 1) / 2;
               ArrayList<Integer> parents = new ArrayList<>();

               for(int i = 0; i < half - 1; ++i) {
                  ShapeObject shape = this.shapesById.get(subIds[i]);
                  shape.setChildIds(new int[]{subIds[i + half]});
                  shape.setOther16435(this.rootShape.getId());
                  shape.setOther16578(4);
                  parents.add(subIds[i]);
               }

               ShapeObject last = this.shapesById.get(subIds[half - 1]);
               last.setOther16435(this.rootShape.getId());
               last.setOther16578(4);
               parents.add(subIds[half - 1]);
               int count = subIds.length;

               for(int i = half; i < count; ++i) {
                  ShapeObject child = this.shapesById.get(subIds[i]);
                  child.setOther16435(subIds[i - half]);
                  child.setOther16578(6);
                  if(!child.hasPoints()) {
                     child.getGeometry().setValueAt(0, 11000);
                     child.getGeometry().setValueAt(1, 4800);
                  }
               }

               this.rootShape.setSubChildIds(this.toIntArray(parents));
            }
            break;
         // Alternating (parent, connector) ids ending in a parent, read up to the second to last:
         // even positions are root-level parents whose child is the next id, odd positions
         // connectors parented to the previous id. Connectors get createHandleDefault(34), link
         // start 2 and end 7, and setOther16578(8). Example: [1, 2, 3] gives root sub-children [1,
         // 3] and connector 2 under 1.
         case 60:
            if(subIds.length > 0) {
               ArrayList<Integer> parents = new ArrayList<>();
               int count = subIds.length - 1;

               for(int i = 0; i < count; ++i) {
                  ShapeObject shape = this.shapesById.get(subIds[i]);
                  if(i % 2 == 0) {
                     parents.add(subIds[i]);
                     shape.setOther16435(this.rootShape.getId());
                     shape.setChildIds(new int[]{subIds[i + 1]});
                     shape.setOther16578(4);
                  } else {
                     shape.setCellTarget(HandleFactory.createHandleDefault(34));
                     shape.getGeometry().setLinkStart(2);
                     shape.getGeometry().setLinkEnd(7);
                     shape.setOther16435(subIds[i - 1]);
                     shape.setOther16578(8);
                  }
               }

               ShapeObject last = this.shapesById.get(subIds[subIds.length - 1]);
               last.setOther16435(this.rootShape.getId());
               parents.add(subIds[subIds.length - 1]);
               last.setOther16578(4);
               this.rootShape.setSubChildIds(this.toIntArray(parents));
            }
            break;
         // Same alternation as layout 60, but connectors only get setOther16578(6) and keep their
         // handle and links.
         case 61:
         case 65:
            if(subIds.length > 0) {
               ArrayList<Integer> parents = new ArrayList<>();
               int count = subIds.length - 1;

               for(int i = 0; i < count; ++i) {
                  ShapeObject shape = this.shapesById.get(subIds[i]);
                  if(i % 2 == 0) {
                     parents.add(subIds[i]);
                     shape.setOther16435(this.rootShape.getId());
                     shape.setChildIds(new int[]{subIds[i + 1]});
                     shape.setOther16578(4);
                  } else {
                     shape.setOther16435(subIds[i - 1]);
                     shape.setOther16578(6);
                  }
               }

               ShapeObject last = this.shapesById.get(subIds[subIds.length - 1]);
               last.setOther16435(this.rootShape.getId());
               parents.add(subIds[subIds.length - 1]);
               last.setOther16578(4);
               this.rootShape.setSubChildIds(this.toIntArray(parents));
            }
            break;
         // Even length: (parent, connector) pairs; connectors without points get a default handle,
         // attribute index and adjusts, chosen for 74 by the root's isDefaultStyle and fixed for
         // 79. A single id becomes the only root sub-child, and layout 79 also accepts three ids
         // as two root shapes with the third as the second's connector. Other odd lengths set
         // nothing.
         case 74:
         case 79:
            if(subIds.length % 2 == 0) {
               ArrayList<Integer> parents = new ArrayList<>();
               int count = subIds.length;

               for(int i = 0; i < count; ++i) {
                  ShapeObject shape = this.shapesById.get(subIds[i]);
                  if(i % 2 == 0) {
                     parents.add(subIds[i]);
                     shape.setOther16435(this.rootShape.getId());
                     shape.setChildIds(new int[]{subIds[i + 1]});
                     shape.setOther16578(4);
                  } else {
                     shape.setOther16435(subIds[i - 1]);
                     shape.setOther16578(6);
                     if(!shape.hasPoints()) {
                        if(74 == layoutId) {
                           if(this.rootShape.isDefaultStyle()) {
                              shape.setCellTarget(HandleFactory.createHandleDefault(13));
                              shape.applyAttrIndex(13);
                              shape.getGeometry().setValueAt(0, 10000);
                              shape.getGeometry().setValueAt(1, 4000);
                           } else {
                              shape.setCellTarget(HandleFactory.createHandleDefault(66));
                              shape.applyAttrIndex(66);
                              shape.getGeometry().setValueAt(0, 10000);
                              shape.getGeometry().setValueAt(1, 4000);
                           }
                        } else if(79 == layoutId) {
                           shape.setCellTarget(HandleFactory.createHandleDefault(69));
                           shape.applyAttrIndex(69);
                           shape.getGeometry().setValueAt(0, 3000);
                           shape.getGeometry().setValueAt(1, 4000);
                        }
                     }
                  }
               }

               this.rootShape.setSubChildIds(this.toIntArray(parents));
               break;
            }

            if(subIds.length == 1) {
               ShapeObject shape = this.shapesById.get(subIds[0]);
               shape.setOther16435(this.rootShape.getId());
               shape.setOther16578(4);
               this.rootShape.setSubChildIds(new int[]{subIds[0]});
               break;
            }

            if(subIds.length == 3 && 79 == layoutId) {
               ShapeObject first = this.shapesById.get(subIds[0]);
               first.setOther16578(4);
               first.setOther16435(this.rootShape.getId());
               ShapeObject second = this.shapesById.get(subIds[1]);
               second.setOther16578(4);
               second.setOther16435(this.rootShape.getId());
               this.rootShape.setSubChildIds(new int[]{subIds[0], subIds[1]});
               ShapeObject third = this.shapesById.get(subIds[2]);
               third.setOther16578(6);
               third.setOther16435(subIds[1]);
               if(!third.hasPoints()) {
                  third.setCellTarget(HandleFactory.createHandleDefault(69));
                  third.applyAttrIndex(69);
                  third.getGeometry().setValueAt(0, 3000);
                  third.getGeometry().setValueAt(1, 4000);
               }
            }
            break;
         // Odd length: the first id is the centre and the rest form (connector, node) pairs.
         // Example: [1, 2, 3, 4, 5]: nodes 3 and 5 become the centre's children, connector 2 is
         // parented to 3 and listed as its child, and 4 likewise under 5. The centre alone is the
         // root's sub-child, and a single id gets no children.
         case 83:
         case 84:
            if(subIds.length % 2 == 1) {
               ArrayList<Integer> children;
               if(subIds.length > 2) {
                  children = new ArrayList<>();
                  int count = subIds.length;

                  for(int i = 1; i < count; ++i) {
                     ShapeObject shape = this.shapesById.get(subIds[i]);
                     if(i % 2 == 1) {
                        shape.setOther16578(6);
                        shape.setOther16435(subIds[i + 1]);
                        if(84 == layoutId && !shape.hasPoints()) {
                           shape.setCellTarget(HandleFactory.createHandleDefault(13));
                           shape.applyAttrIndex(13);
                           shape.getGeometry().setValueAt(0, 10000);
                           shape.getGeometry().setValueAt(1, 4000);
                        }
                     } else {
                        shape.setOther16578(4);
                        shape.setOther16435(subIds[0]);
                        children.add(subIds[i]);
                        shape.setChildIds(new int[]{subIds[i - 1]});
                     }
                  }
               } else {
                  children = null;
               }

               ShapeObject first = this.shapesById.get(subIds[0]);
               first.setOther16578(4);
               first.setOther16435(this.rootShape.getId());
               this.rootShape.setSubChildIds(new int[]{subIds[0]});
               if(children != null) {
                  first.setChildIds(this.toIntArray(children));
               }
            }
            break;
         // The first id is the centre and the root's only sub-child; every other id is its child.
         // A single id gives just the centre.
         case 85:
            if(subIds.length > 1) {
               ArrayList<Integer> children = new ArrayList<>();
               int count = subIds.length;

               for(int i = 1; i < count; ++i) {
                  children.add(subIds[i]);
                  ShapeObject shape = this.shapesById.get(subIds[i]);
                  shape.setOther16578(4);
                  shape.setOther16435(subIds[0]);
               }

               ShapeObject first = this.shapesById.get(subIds[0]);
               first.setOther16578(4);
               first.setOther16435(this.rootShape.getId());
               first.setChildIds(this.toIntArray(children));
               this.rootShape.setSubChildIds(new int[]{subIds[0]});
               break;
            }

            if(subIds.length == 1) {
               ShapeObject first = this.shapesById.get(subIds[0]);
               first.setOther16578(4);
               first.setOther16435(this.rootShape.getId());
               this.rootShape.setSubChildIds(new int[]{subIds[0]});
            }
            break;
         case 86:
            // Needs at least six ids: the last six are four quadrant shapes followed by two
            // arrows, and any earlier ids are texts matched to a quadrant by presName child1 to
            // child4. Example: with eight ids, ids 0 and 1 are texts, 2 to 5 quadrants and 6 and 7
            // arrows. Quadrants become root sub-children and the arrows root children with
            // setOther16578(7) and adjust 2 set to 7000.
            if(subIds.length > 5) {
               int childCount = subIds.length - 6;

               for(int i = 0; i < childCount; ++i) {
                  ShapeObject shape = this.shapesById.get(subIds[i]);
                  shape.setOther16578(4);
                  String presName = this.shapeNodes.get(shape).getPresName();
                  if("child1".equals(presName)) {
                     shape.setOther16435(subIds[subIds.length - 6]);
                     this.shapesById.get(subIds[subIds.length - 6]).setChildIds(new int[]{subIds[i]});
                  } else if("child2".equals(presName)) {
                     shape.setOther16435(subIds[subIds.length - 5]);
                     this.shapesById.get(subIds[subIds.length - 5]).setChildIds(new int[]{subIds[i]});
                  } else if("child3".equals(presName)) {
                     shape.setOther16435(subIds[subIds.length - 4]);
                     this.shapesById.get(subIds[subIds.length - 4]).setChildIds(new int[]{subIds[i]});
                  } else if("child4".equals(presName)) {
                     shape.setOther16435(subIds[subIds.length - 3]);
                     this.shapesById.get(subIds[subIds.length - 3]).setChildIds(new int[]{subIds[i]});
                  }
               }

               for(int i = subIds.length - 6; i < subIds.length - 2; ++i) {
                  ShapeObject shape = this.shapesById.get(subIds[i]);
                  // A quadrant without points has its geometry replaced by a fixed CurvePath built
                  // from these codes and coordinates.
                  if(!shape.hasPoints()) {
                     CurvePath path = new CurvePath(this.document);
                     path.setMode(2);
                     path.setCodes(new int[]{0, 1540, 2052, 2568});
                     path.setCoords(new float[]{16.000244F, 213.7366F, 16.00024F, 104.52979F, 104.52979F, 16.00024F, 213.7366F, 16.00024F, 213.7366F, 213.7366F, 16.00024F, 213.7366F});
                     shape.setGeometry(path);
                  }

                  shape.setOther16578(4);
                  shape.setOther16435(this.rootShape.getId());
               }

               ShapeObject firstArrow = this.shapesById.get(subIds[subIds.length - 2]);
               firstArrow.setOther16578(7);
               firstArrow.setOther16435(this.rootShape.getId());
               firstArrow.getGeometry().setValueAt(2, 7000);
               ShapeObject secondArrow = this.shapesById.get(subIds[subIds.length - 1]);
               secondArrow.setOther16578(7);
               secondArrow.setOther16435(this.rootShape.getId());
               secondArrow.getGeometry().setValueAt(2, 7000);
               this.rootShape.setSubChildIds(new int[]{subIds[subIds.length - 6], subIds[subIds.length - 5], subIds[subIds.length - 4], subIds[subIds.length - 3]});
               this.rootShape.setChildIds(new int[]{subIds[subIds.length - 2], subIds[subIds.length - 1]});
            }
            break;
         // The last id is the centre and the root's only sub-child; the others are its children.
         // With the root's isDefaultStyle the child order is kept, otherwise the first four are
         // listed as 1, 0, 3, 2, which expects at least four children.
         case 114:
            if(subIds.length > 0) {
               ArrayList<Integer> children = new ArrayList<>();
               int count = subIds.length;

               for(int i = 0; i < count - 1; ++i) {
                  ShapeObject shape = this.shapesById.get(subIds[i]);
                  shape.setOther16435(subIds[subIds.length - 1]);
                  shape.setOther16578(4);
                  children.add(subIds[i]);
               }

               ShapeObject center = this.shapesById.get(subIds[subIds.length - 1]);
               center.setOther16435(this.rootShape.getId());
               center.setOther16578(4);
               if(this.rootShape.isDefaultStyle()) {
                  center.setChildIds(this.toIntArray(children));
               } else {
                  center.setChildIds(new int[]{children.get(1).intValue(), children.get(0).intValue(), children.get(3).intValue(), children.get(2).intValue()});
               }

               this.rootShape.setSubChildIds(new int[]{subIds[subIds.length - 1]});
            }
            break;
         // "acctBkgd" shapes are attached to the id right after them, with adjust 0 set to 0, and
         // become that shape's child ids; every other id is a root sub-child. Example: [1, 2, 3]
         // where 1 is acctBkgd gives root sub-children [2, 3] with 1 under 2.
         case 116:
         case 117:
            if(subIds.length > 0) {
               ArrayList<Integer> parents = new ArrayList<>();
               int count = subIds.length;

               for(int i = 0; i < count; ++i) {
                  ShapeObject shape = this.shapesById.get(subIds[i]);
                  shape.setOther16578(4);
                  if("acctBkgd".equals(this.shapeNodes.get(shape).getPresName())) {
                     shape.setOther16435(subIds[i + 1]);
                     shape.getGeometry().setValueAt(0, 0);
                     this.shapesById.get(subIds[i + 1]).setChildIds(new int[]{subIds[i]});
                  } else {
                     shape.setOther16435(this.rootShape.getId());
                     parents.add(subIds[i]);
                  }
               }

               this.rootShape.setSubChildIds(this.toIntArray(parents));
            }
            break;
         // Groups start at each "Accent" node, and the last id of each group is its parent, listed
         // at root level whatever the group size. A group of three is (accent, text, parent); a
         // group of four adds an extra shape before the parent that becomes the parent's
         // sub-child. Example: [1, 2, 3] makes 3 the parent holding [1, 2].
         case 122:
            if(subIds.length > 2) {
               ArrayList<Integer> parents = new ArrayList<>();
               ArrayList<Integer> accents = new ArrayList<>();
               int count = subIds.length;

               for(int i = 0; i < count; ++i) {
                  ShapeObject shape = this.shapesById.get(subIds[i]);
                  if("Accent".equals(this.shapeNodes.get(shape).getPresName())) {
                     accents.add(i);
                  }
               }

               accents.add(subIds.length);
               int groupCount = accents.size() - 1;

               for(int g = 0; g < groupCount; ++g) {
                  int start = accents.get(g);
                  int end = accents.get(g + 1);
                  parents.add(subIds[end - 1]);
                  if(end - start == 3) {
                     ShapeObject parent = this.shapesById.get(subIds[end - 1]);
                     parent.setOther16578(4);
                     parent.setOther16435(this.rootShape.getId());
                     parent.setChildIds(new int[]{subIds[start], subIds[start + 1]});
                     ShapeObject accent = this.shapesById.get(subIds[start]);
                     accent.setOther16578(7);
                     accent.setOther16435(subIds[end - 1]);
                     ShapeObject text = this.shapesById.get(subIds[start + 1]);
                     text.setOther16578(5);
                     text.setOther16435(subIds[end - 1]);
                  } else if(end - start == 4) {
                     ShapeObject parent = this.shapesById.get(subIds[end - 1]);
                     parent.setOther16578(4);
                     parent.setOther16435(this.rootShape.getId());
                     parent.setChildIds(new int[]{subIds[start], subIds[start + 1]});
                     parent.setSubChildIds(new int[]{subIds[end - 2]});
                     ShapeObject accent = this.shapesById.get(subIds[start]);
                     accent.setOther16578(7);
                     accent.setOther16435(subIds[end - 1]);
                     ShapeObject text = this.shapesById.get(subIds[start + 1]);
                     text.setOther16578(5);
                     text.setOther16435(subIds[end - 1]);
                     ShapeObject extra = this.shapesById.get(subIds[end - 2]);
                     extra.setOther16578(4);
                     extra.setOther16435(subIds[end - 1]);
                  }
               }

               this.rootShape.setSubChildIds(this.toIntArray(parents));
            }
            break;
         // Groups start at each "ParentText" node, which becomes a root sub-child. A group of two
         // is (parent, child) with the child set to 5; a group of three adds a second child set to
         // 4. Groups of other sizes keep only the parent's root link.
         case 127:
            if(subIds.length > 1) {
               ArrayList<Integer> parents = new ArrayList<>();
               ArrayList<Integer> starts = new ArrayList<>();
               int count = subIds.length;

               for(int i = 0; i < count; ++i) {
                  ShapeObject shape = this.shapesById.get(subIds[i]);
                  if("ParentText".equals(this.shapeNodes.get(shape).getPresName())) {
                     starts.add(i);
                     shape.setOther16435(this.rootShape.getId());
                     parents.add(subIds[i]);
                  }
               }

               this.rootShape.setSubChildIds(this.toIntArray(parents));
               starts.add(subIds.length);
               int groupCount = starts.size() - 1;

               for(int g = 0; g < groupCount; ++g) {
                  int start = starts.get(g);
                  int end = starts.get(g + 1);
                  if(end - start == 2) {
                     ShapeObject parent = this.shapesById.get(subIds[start]);
                     parent.setOther16578(4);
                     parent.setChildIds(new int[]{subIds[start + 1]});
                     ShapeObject child = this.shapesById.get(subIds[start + 1]);
                     child.setOther16578(5);
                     child.setOther16435(subIds[start]);
                  } else if(end - start == 3) {
                     ShapeObject parent = this.shapesById.get(subIds[start]);
                     parent.setOther16578(4);
                     parent.setChildIds(new int[]{subIds[start + 1], subIds[start + 2]});
                     ShapeObject first = this.shapesById.get(subIds[start + 1]);
                     first.setOther16578(5);
                     first.setOther16435(subIds[start]);
                     ShapeObject second = this.shapesById.get(subIds[start + 2]);
                     second.setOther16578(4);
                     second.setOther16435(subIds[start]);
                  }
               }
            }
            break;
         // Any other layout: all ids become root sub-children and get the root as parent, with no
         // setOther16578 value.
         default: {
            this.rootShape.setSubChildIds(subIds);
            int count = subIds.length;

            for(int i = 0; i < count; ++i) {
               this.shapesById.get(subIds[i]).setOther16435(this.rootShape.getId());
            }
            break;
         }
         }
      }
   }

   private int[] toIntArray(ArrayList<Integer> list) {
      int count = list.size();
      int[] array = new int[count];

      for(int i = 0; i < count; ++i) {
         array[i] = list.get(i).intValue();
      }

      return array;
   }

   /**
    * Cuts everything up to the last slash from a layout reference and looks the rest up in the
    * shape name table; -1 when nothing matches. buildShapes uses the result to pick the chart
    * style.
    */
   private int lookupGeometryName(String shapeName) {
      String name = shapeName.substring(shapeName.lastIndexOf("/") + 1);
      int count = ConstTables.shapeNames.length;

      for(int i = 0; i < count; ++i) {
         if(ConstTables.shapeNames[i].equals(name)) {
            return ConstTables.shapeCodes[i];
         }
      }

      return -1;
   }

   /**
    * Counterpart of setConnections for sub-child ids; used only by layout 29.
    */
   private void setSubChildren(int key, int[] ids) {
      if(this.shapesById != null) {
         ShapeObject shape = this.shapesById.get(key);
         if(shape != null) {
            shape.setSubChildIds(ids);
         }
      }

   }

   /**
    * Sets paragraph alignment and anchor for the text of an already linked diagram group,
    * switching on the layout id stored with setOther16437. It walks the group's sub-shapes and,
    * for most layouts, their getChildren2 links, so it relies on the tree applyLayoutRule builds.
    * isSelectedFlag and isDefaultStyle pick between alternative align and anchor pairs; unlisted
    * layouts and groups without sub-shapes are left unchanged.
    */
   public static void applyChildLayout(ShapeObject shape) {
      int shapeType = shape.getOther16437();
      ShapeObject[] children = shape.getSubShapes();
      if(children != null && children.length != 0) {
         switch(shapeType) {
         case 1:
         case 50:
         case 60:
         case 61:
         case 72:
         case 73:
         case 115:
         case 123:
         case 124:
         case 125:
         case 126:
            for(ShapeObject child : children) {
               if(child.isSelectedFlag()) {
                  // Layouts 123 to 125 pass anchor 1 for flagged children where the others in this
                  // case pass 0.
                  if(shapeType != 123 && shapeType != 124 && shapeType != 125) {
                     applyParagraphAlign(child, 0, 0);
                  } else {
                     applyParagraphAlign(child, 0, 1);
                  }
               } else {
                  applyParagraphAlign(child, 1, 1);
               }
            }
            break;
         // Each top shape is expected to have two links; the first link's alignment alternates by
         // even and odd position, and the group's isDefaultStyle swaps which parity gets align 2
         // when the link is not flagged.
         case 2: {
            int count = children.length;

            for(int i = 0; i < count; ++i) {
               ShapeObject child = children[i];
               applyParagraphAlign(child, 1, 1);
               ShapeObject[] linked = child.getChildren2();
               if(linked != null && linked.length == 2) {
                  ShapeObject first = linked[0];
                  if(shape.isDefaultStyle()) {
                     if(i % 2 == 0) {
                        if(first.isSelectedFlag()) {
                           applyParagraphAlign(first, 0, 0);
                        } else {
                           applyParagraphAlign(first, 0, 1);
                        }
                     } else if(first.isSelectedFlag()) {
                        applyParagraphAlign(first, 0, 0);
                     } else {
                        applyParagraphAlign(first, 2, 1);
                     }
                  } else if(i % 2 == 0) {
                     if(first.isSelectedFlag()) {
                        applyParagraphAlign(first, 0, 0);
                     } else {
                        applyParagraphAlign(first, 2, 1);
                     }
                  } else if(first.isSelectedFlag()) {
                     applyParagraphAlign(first, 0, 0);
                  } else {
                     applyParagraphAlign(first, 0, 1);
                  }

                  applyParagraphAlign(linked[1], 1, 1);
               }
            }
            break;
         }
         case 3:
         case 16:
            for(ShapeObject child : children) {
               if(child.isSelectedFlag()) {
                  applyParagraphAlign(child, 0, 0);
               } else {
                  applyParagraphAlign(child, 1, 0);
               }
            }
            break;
         // Top shapes get a fixed pair and their first link anchor 0, the child placed under each
         // parent by applyLayoutRule.
         case 5:
         case 10:
            for(ShapeObject child : children) {
               applyParagraphAlign(child, 0, 1);
               ShapeObject[] linked = child.getChildren2();
               if(linked != null && linked.length != 0) {
                  applyParagraphAlign(linked[0], 0, 0);
               }
            }
            break;
         // Layout 6 picks the top shape's align by the group's isDefaultStyle.
         case 6:
            for(ShapeObject child : children) {
               if(shape.isDefaultStyle()) {
                  applyParagraphAlign(child, 0, 1);
               } else {
                  applyParagraphAlign(child, 2, 1);
               }

               ShapeObject[] linked = child.getChildren2();
               if(linked != null && linked.length != 0) {
                  applyParagraphAlign(linked[0], 0, 0);
               }
            }
            break;
         case 7:
         case 26:
         case 86:
            for(ShapeObject child : children) {
               applyParagraphAlign(child, 1, 1);
               ShapeObject[] linked = child.getChildren2();
               if(linked != null && linked.length != 0) {
                  applyParagraphAlign(linked[0], 0, 0);
               }
            }
            break;
         // Layout 9 aligns the second link, the child set to 4 in applyLayoutRule, and picks the
         // top shape's pair by the group's isDefaultStyle.
         case 9:
            for(ShapeObject child : children) {
               if(shape.isDefaultStyle()) {
                  applyParagraphAlign(child, 2, 0);
               } else {
                  applyParagraphAlign(child, 0, 1);
               }

               ShapeObject[] linked = child.getChildren2();
               if(linked != null && linked.length == 2) {
                  applyParagraphAlign(linked[1], 0, 0);
               }
            }
            break;
         // Layout 11 also zeros each top shape's padding and aligns every linked child by its
         // isSelectedFlag.
         case 11:
            for(ShapeObject child : children) {
               applyParagraphAlign(child, 1, 1);
               applyPadding(child, 0.0F, 0.0F, 0.0F, 0.0F);
               ShapeObject[] linked = child.getChildren2();
               if(linked != null && linked.length != 0) {
                  for(ShapeObject item : linked) {
                     if(item.isSelectedFlag()) {
                        applyParagraphAlign(item, 0, 0);
                     } else {
                        applyParagraphAlign(item, 0, 1);
                     }
                  }
               }
            }
            break;
         // Layout 14 reads isDefaultStyle from each child rather than the group, pairing align 2
         // with applyEffect(2) and align 0 with applyEffect(3). Only a first link whose
         // setOther16578 value is 4, the childNode in applyLayoutRule, is aligned.
         case 14:
            for(ShapeObject child : children) {
               if(child.isDefaultStyle()) {
                  applyParagraphAlign(child, 2, 0);
                  applyEffect(child, 2);
                  applyPadding(child, 0.0F, 0.0F, 0.0F, 0.0F);
               } else {
                  applyParagraphAlign(child, 0, 0);
                  applyEffect(child, 3);
                  applyPadding(child, 0.0F, 0.0F, 0.0F, 0.0F);
               }

               ShapeObject[] linked = child.getChildren2();
               if(linked != null && linked.length != 0) {
                  ShapeObject first = linked[0];
                  if(first.getOther16578() == 4) {
                     applyParagraphAlign(first, 0, 0);
                  }
               }
            }
            break;
         case 15:
         case 30:
            for(ShapeObject child : children) {
               applyParagraphAlign(child, 1, 1);
               ShapeObject[] linked = child.getChildren2();
               if(linked != null && linked.length != 0) {
                  for(ShapeObject item : linked) {
                     if(item.isSelectedFlag()) {
                        applyParagraphAlign(item, 0, 0);
                     } else {
                        applyParagraphAlign(item, 1, 1);
                     }
                  }
               }
            }
            break;
         case 17:
            for(ShapeObject child : children) {
               if(child.isSelectedFlag()) {
                  applyParagraphAlign(child, 0, 3);
               } else {
                  applyParagraphAlign(child, 1, 1);
               }
            }
            break;
         case 18:
         case 19:
            for(ShapeObject child : children) {
               if(child.isSelectedFlag()) {
                  applyParagraphAlign(child, 0, 0);
               } else {
                  applyParagraphAlign(child, 0, 1);
               }
            }
            break;
         case 20:
         case 21:
         case 27:
         case 32:
         case 43:
         case 113:
            for(ShapeObject child : children) {
               if(child.isSelectedFlag()) {
                  applyParagraphAlign(child, 0, 0);
               } else {
                  applyParagraphAlign(child, 1, 1);
               }
            }
            break;
         case 23:
         case 24:
            for(ShapeObject child : children) {
               applyParagraphAlign(child, 1, 1);
               ShapeObject[] linked = child.getChildren2();
               if(linked != null && linked.length != 0) {
                  applyParagraphAlign(linked[0], 0, 1);
               }
            }
            break;
         // Layout 28 gives every top shape align 2 with applyEffect(2), and gives only the first
         // link anchor 0.
         case 28:
            for(ShapeObject child : children) {
               applyParagraphAlign(child, 2, 1);
               applyEffect(child, 2);
               ShapeObject[] linked = child.getChildren2();
               if(linked != null && linked.length != 0) {
                  applyParagraphAlign(linked[0], 0, 0);
               }
            }
            break;
         // Layout 29 descends through getSubShapes, matching the sub-children applyLayoutRule gave
         // the first shape.
         case 29:
            for(ShapeObject child : children) {
               applyParagraphAlign(child, 1, 1);
               ShapeObject[] subShapes = child.getSubShapes();
               if(subShapes != null && subShapes.length != 0) {
                  for(ShapeObject item : subShapes) {
                     if(item.isSelectedFlag()) {
                        applyParagraphAlign(item, 0, 0);
                     } else {
                        applyParagraphAlign(item, 1, 1);
                     }
                  }
               }
            }
            break;
         case 37:
         case 59:
         case 79:
            for(ShapeObject child : children) {
               if(child.isSelectedFlag()) {
                  applyParagraphAlign(child, 0, 0);
               } else {
                  applyParagraphAlign(child, 1, 1);
               }

               ShapeObject[] linked = child.getChildren2();
               if(linked != null && linked.length != 0) {
                  ShapeObject first = linked[0];
                  applyParagraphAlign(first, 1, 1);
                  applyPadding(first, 0.0F, 0.0F, 0.0F, 0.0F);
               }
            }
            break;
         // Layout 41 pads and aligns the second link, the third member of each triple in
         // applyLayoutRule.
         case 41:
            for(ShapeObject child : children) {
               if(child.isSelectedFlag()) {
                  applyParagraphAlign(child, 0, 0);
               } else {
                  applyParagraphAlign(child, 1, 1);
               }

               ShapeObject[] linked = child.getChildren2();
               if(linked != null && linked.length >= 2) {
                  ShapeObject second = linked[1];
                  applyParagraphAlign(second, 1, 1);
                  applyPadding(second, 0.0F, 0.0F, 0.0F, 0.0F);
               }
            }
            break;
         // Layout 46 also writes adjust values 12000 and 3000 on every first link, with no
         // hasPoints check.
         case 46:
            for(ShapeObject child : children) {
               applyParagraphAlign(child, 1, 1);
               applyPadding(child, 0.0F, 0.0F, 0.0F, 0.0F);
               ShapeObject[] linked = child.getChildren2();
               if(linked != null && linked.length != 0) {
                  ShapeObject first = linked[0];
                  first.getGeometry().setValueAt(0, 12000);
                  first.getGeometry().setValueAt(1, 3000);
                  if(first.isSelectedFlag()) {
                     applyParagraphAlign(first, 0, 1);
                  } else {
                     applyParagraphAlign(first, 1, 1);
                  }
               }
            }
            break;
         // Layout 47 walks circle, label and branches: the label gets one alignment and each
         // branch's two leaves another, both chosen by the group's isDefaultStyle.
         case 47: {
            int count = children.length;

            for(int i = 0; i < count; ++i) {
               ShapeObject[] linked = children[i].getChildren2();
               if(linked != null && linked.length != 0) {
                  ShapeObject first = linked[0];
                  if(shape.isDefaultStyle()) {
                     applyParagraphAlign(first, 0, 1);
                  } else {
                     applyParagraphAlign(first, 2, 1);
                  }

                  ShapeObject[] branches = children[i].getSubShapes();
                  if(branches != null && branches.length != 0) {
                     for(ShapeObject branch : branches) {
                        ShapeObject[] leaves = branch.getChildren2();
                        if(leaves != null && leaves.length != 0) {
                           ShapeObject firstLeaf = leaves[0];
                           if(shape.isDefaultStyle()) {
                              applyParagraphAlign(firstLeaf, 2, 1);
                           } else {
                              applyParagraphAlign(firstLeaf, 0, 1);
                           }

                           ShapeObject secondLeaf = leaves[1];
                           if(shape.isDefaultStyle()) {
                              applyParagraphAlign(secondLeaf, 0, 0);
                           } else {
                              applyParagraphAlign(secondLeaf, 2, 0);
                           }
                        }
                     }
                  }
               }
            }
            break;
         }
         // Layout 48 alternates by position: even-indexed children get anchor 5 or 2 and odd ones
         // 3 or 0, by isSelectedFlag.
         case 48: {
            int count = children.length;

            for(int i = 0; i < count; ++i) {
               ShapeObject child = children[i];
               if(i % 2 == 0) {
                  if(child.isSelectedFlag()) {
                     applyParagraphAlign(child, 0, 5);
                  } else {
                     applyParagraphAlign(child, 1, 2);
                  }
               } else if(child.isSelectedFlag()) {
                  applyParagraphAlign(child, 0, 3);
               } else {
                  applyParagraphAlign(child, 1, 0);
               }
            }
            break;
         }
         // Layout 71 picks the align by the group's isDefaultStyle and ignores links; layout 56
         // aligns each top shape and pads and aligns its connector link.
         case 56:
         case 71:
            for(ShapeObject child : children) {
               if(shapeType == 71) {
                  if(shape.isDefaultStyle()) {
                     applyParagraphAlign(child, 0, 1);
                  } else {
                     applyParagraphAlign(child, 2, 1);
                  }
               } else {
                  applyParagraphAlign(child, 0, 1);
                  ShapeObject[] linked = child.getChildren2();
                  if(linked != null && linked.length >= 1) {
                     ShapeObject first = linked[0];
                     applyParagraphAlign(first, 1, 1);
                     applyPadding(first, 0.0F, 0.0F, 0.0F, 0.0F);
                  }
               }
            }
            break;
         case 65:
         case 74:
            for(ShapeObject child : children) {
               if(child.isSelectedFlag()) {
                  applyParagraphAlign(child, 0, 1);
               } else {
                  applyParagraphAlign(child, 1, 1);
               }

               ShapeObject[] linked = child.getChildren2();
               if(linked != null && linked.length != 0) {
                  ShapeObject first = linked[0];
                  applyPadding(first, 0.0F, 0.0F, 0.0F, 0.0F);
                  applyParagraphAlign(first, 1, 1);
               }
            }
            break;
         // Layouts 83 to 85 handle only the first sub-shape, the centre, then its nodes and each
         // node's first link.
         case 83:
         case 84:
         case 85: {
            ShapeObject first = children[0];
            applyParagraphAlign(first, 1, 1);
            ShapeObject[] linked = first.getChildren2();
            if(linked != null && linked.length != 0) {
               for(ShapeObject item : linked) {
                  if(item.isSelectedFlag()) {
                     applyParagraphAlign(item, 0, 1);
                  } else {
                     applyParagraphAlign(item, 1, 1);
                  }

                  ShapeObject[] itemLinks = item.getChildren2();
                  if(itemLinks != null && itemLinks.length != 0) {
                     ShapeObject text = itemLinks[0];
                     applyPadding(text, 0.0F, 0.0F, 0.0F, 0.0F);
                     applyParagraphAlign(text, 1, 1);
                  }
               }
            }
            break;
         }
         case 105:
            for(ShapeObject child : children) {
               if(child.isSelectedFlag()) {
                  applyParagraphAlign(child, 0, 1);
               } else {
                  applyParagraphAlign(child, 1, 1);
               }
            }
            break;
         // Layout 114 aligns all links of a shape the same way: align 0 and anchor 0 if any link
         // has isSelectedFlag, otherwise 1 and 1.
         case 114:
            for(ShapeObject child : children) {
               applyParagraphAlign(child, 1, 1);
               ShapeObject[] linked = child.getChildren2();
               if(linked != null && linked.length != 0) {
                  boolean anySelected = false;

                  for(ShapeObject item : linked) {
                     if(item.isSelectedFlag()) {
                        anySelected = true;
                        break;
                     }
                  }

                  if(anySelected) {
                     for(ShapeObject item : linked) {
                        applyParagraphAlign(item, 0, 0);
                     }
                  } else {
                     for(ShapeObject item : linked) {
                        applyParagraphAlign(item, 1, 1);
                     }
                  }
               }
            }
            break;
         // Layout 116 gives the first link anchor 1, layout 117 anchor 0.
         case 116:
         case 117:
            for(ShapeObject child : children) {
               applyParagraphAlign(child, 1, 1);
               ShapeObject[] linked = child.getChildren2();
               if(linked != null && linked.length != 0) {
                  ShapeObject first = linked[0];
                  if(116 == shapeType) {
                     applyParagraphAlign(first, 0, 1);
                  } else if(117 == shapeType) {
                     applyParagraphAlign(first, 0, 0);
                  }
               }
            }
            break;
         // Layout 122 aligns the first sub-shape of each parent, the extra shape of a four-id
         // group.
         case 122:
            for(ShapeObject child : children) {
               applyParagraphAlign(child, 1, 1);
               ShapeObject[] subShapes = child.getSubShapes();
               if(subShapes != null && subShapes.length != 0) {
                  ShapeObject first = subShapes[0];
                  if(first.isSelectedFlag()) {
                     applyParagraphAlign(first, 0, 1);
                  } else {
                     applyParagraphAlign(first, 1, 1);
                  }
               }
            }
            break;
         // Layout 127 pads every top shape and aligns only a second link, present in three-id
         // groups.
         case 127:
            for(ShapeObject child : children) {
               applyParagraphAlign(child, 1, 1);
               applyPadding(child, 0.0F, 0.0F, 0.0F, 0.0F);
               ShapeObject[] linked = child.getChildren2();
               if(linked != null && linked.length >= 2) {
                  applyParagraphAlign(linked[1], 0, 1);
               }
            }
            break;
         default:
            break;
         }
      }
   }

   /**
    * True only for layouts 11, 15, 23 and 30 when the node's presName is that layout's grouping
    * name; collectShapes then appends a null marker before the node's children.
    */
   private boolean isConnectorName(int layoutType, String name) {
      boolean pass = true;
      switch(layoutType) {
      case 11:
         if(!"vertFlow".equals(name)) {
            pass = false;
         }
         break;
      case 15:
         if(!"compNode".equals(name)) {
            pass = false;
         }
         break;
      case 23:
         if(!"linNode".equals(name)) {
            pass = false;
         }
         break;
      case 30:
         if(!"boxAndChildren".equals(name) && !"arrowAndChildren".equals(name)) {
            pass = false;
         }
         break;
      default:
         pass = false;
      }

      return pass;
   }

   /**
    * Lets createShape and hasVisibleGeometry keep nodes whose geometry is marked hidden:
    * "childNode" for layout 14 and "childText_1" to "childText_7" for layout 28. Reads the
    * layoutId field, so buildDiagram must set it before collection.
    */
   private boolean isNodeMatching(LayoutNode2 srcNode) {
      boolean pass = true;
      String presName = srcNode.getPresName();
      switch(this.layoutId) {
      case 14:
         if(!"childNode".equals(presName)) {
            pass = false;
         }
         break;
      case 28:
         if(!"childText_1".equals(presName) && !"childText_2".equals(presName) && !"childText_3".equals(presName) && !"childText_4".equals(presName) && !"childText_5".equals(presName) && !"childText_6".equals(presName) && !"childText_7".equals(presName)) {
            pass = false;
         }
         break;
      default:
         pass = false;
      }

      return pass;
   }

   /**
    * Adds the collected shapes to the root group and returns their ids in list order, with
    * Integer.MIN_VALUE where the list held a null marker. Each shape's level is set to its id, the
    * id is mapped in shapesById and its text element is processed. Some layouts add shapes in a
    * different order while keeping list positions in the result: 9 adds positions 0, 3, 6 and so
    * on last, 14 adds simulatedConn shapes last, 17 and 83 add the first shape last, and 21, 28
    * and 61 add even positions last. Returns null for a null or empty list.
    */
   private int[] registerShapes(int layoutType, ArrayList<ShapeObject> shapes) throws CloneNotSupportedException {
      if(shapes != null && shapes.size() != 0) {
         ShapeObject[] array = shapes.toArray(new ShapeObject[0]);
         int[] result = new int[array.length];
         if(this.shapesById == null) {
            this.shapesById = new HashMap<>();
         }

         switch(layoutType) {
         case 9: {
            ArrayList<ShapeObject> deferred = new ArrayList<>();
            ArrayList<Integer> positions = new ArrayList<>();
            int count = array.length;

            for(int i = 0; i < count; ++i) {
               ShapeObject shape = array[i];
               if(shape == null) {
                  result[i] = Integer.MIN_VALUE;
               } else if(i % 3 == 0) {
                  deferred.add(shape);
                  positions.add(i);
               } else {
                  // The id is read after addObject and then used as level, map key and result
                  // entry.
                  this.rootShape.addObject(shape);
                  result[i] = shape.getId();
                  this.shapesById.put(result[i], shape);
                  shape.setLevel(result[i]);
                  this.registerShapeElement(shape);
               }
            }

            int size = deferred.size();

            for(int i = 0; i < size; ++i) {
               ShapeObject shape = deferred.get(i);
               this.rootShape.addObject(shape);
               int position = positions.get(i);
               result[position] = shape.getId();
               this.shapesById.put(result[position], shape);
               shape.setLevel(result[position]);
               this.registerShapeElement(shape);
            }
            break;
         }
         case 14: {
            ArrayList<ShapeObject> deferred = new ArrayList<>();
            ArrayList<Integer> positions = new ArrayList<>();
            int count = array.length;

            for(int i = 0; i < count; ++i) {
               ShapeObject shape = array[i];
               if(shape == null) {
                  result[i] = Integer.MIN_VALUE;
               } else if("simulatedConn".equals(this.shapeNodes.get(shape).getPresName())) {
                  deferred.add(shape);
                  positions.add(i);
               } else {
                  this.rootShape.addObject(shape);
                  result[i] = shape.getId();
                  this.shapesById.put(result[i], shape);
                  shape.setLevel(result[i]);
                  this.registerShapeElement(shape);
               }
            }

            int size = deferred.size();

            for(int i = 0; i < size; ++i) {
               ShapeObject shape = deferred.get(i);
               this.rootShape.addObject(shape);
               int position = positions.get(i);
               result[position] = shape.getId();
               this.shapesById.put(result[position], shape);
               shape.setLevel(result[position]);
               this.registerShapeElement(shape);
            }
            break;
         }
         case 17:
         case 83: {
            int count = array.length;

            for(int i = 1; i < count; ++i) {
               ShapeObject shape = array[i];
               if(shape == null) {
                  result[i] = Integer.MIN_VALUE;
               } else {
                  this.rootShape.addObject(shape);
                  result[i] = shape.getId();
                  this.shapesById.put(result[i], shape);
                  shape.setLevel(result[i]);
                  this.registerShapeElement(shape);
               }
            }

            // Position 0 is skipped by the loop above and has no null check, so these layouts
            // expect a shape there.
            ShapeObject first = array[0];
            this.rootShape.addObject(first);
            result[0] = first.getId();
            this.shapesById.put(result[0], first);
            first.setLevel(result[0]);
            this.registerShapeElement(first);
            break;
         }
         case 21:
         case 28:
         case 61: {
            ArrayList<ShapeObject> deferred = new ArrayList<>();
            ArrayList<Integer> positions = new ArrayList<>();
            int count = array.length;

            for(int i = 0; i < count; ++i) {
               ShapeObject shape = array[i];
               if(shape == null) {
                  result[i] = Integer.MIN_VALUE;
               } else if(i % 2 == 0) {
                  deferred.add(shape);
                  positions.add(i);
               } else {
                  this.rootShape.addObject(shape);
                  result[i] = shape.getId();
                  this.shapesById.put(result[i], shape);
                  shape.setLevel(result[i]);
                  this.registerShapeElement(shape);
               }
            }

            int size = deferred.size();

            for(int i = 0; i < size; ++i) {
               ShapeObject shape = deferred.get(i);
               this.rootShape.addObject(shape);
               int position = positions.get(i);
               result[position] = shape.getId();
               this.shapesById.put(result[position], shape);
               shape.setLevel(result[position]);
               this.registerShapeElement(shape);
            }
            break;
         }
         default: {
            int count = result.length;

            for(int i = 0; i < count; ++i) {
               ShapeObject shape = array[i];
               if(shape == null) {
                  result[i] = Integer.MIN_VALUE;
               } else {
                  this.rootShape.addObject(shape);
                  result[i] = shape.getId();
                  this.shapesById.put(result[i], shape);
                  shape.setLevel(result[i]);
                  this.registerShapeElement(shape);
               }
            }
            break;
         }
         }

         return result;
      } else {
         return null;
      }
   }

   /**
    * Cuts up to the last slash and looks the name up in textNames; -1 when absent. buildShapes
    * passes the data model's styleId to pick the shape style.
    */
   private int lookupTextType(String layoutUri) {
      String name = layoutUri.substring(layoutUri.lastIndexOf("/") + 1);
      int count = ConstTables.textNames.length;

      for(int i = 0; i < count; ++i) {
         if(ConstTables.textNames[i].equals(name)) {
            return ConstTables.textCodes[i];
         }
      }

      return -1;
   }

   /**
    * Calls setBorderVisible(true) on every direct child of the group, then false again for the
    * layouts listed below, so the final value depends only on the layout id. A group without
    * children is left unchanged.
    */
   public static void applyTextEffects(ShapeObject shape) {
      ShapeObject[] children = shape.getChildShapes();
      if(children != null && children.length != 0) {
         for(ShapeObject child : children) {
            child.setAutoShapeIndex(SpacingAttr.setBorderVisible(child.getDocument2(), child.getTypeCodeF(), child.getAutoShapeIndex(), true));
         }

         switch(shape.getOther16437()) {
         case 2:
         case 16:
         case 21:
         case 23:
         case 24:
         case 27:
         case 30:
         case 50:
         case 59:
         case 72:
         case 73:
         case 86:
         case 105:
         case 114:
         case 116:
         case 117:
            for(ShapeObject child : children) {
               child.setAutoShapeIndex(SpacingAttr.setBorderVisible(child.getDocument2(), child.getTypeCodeF(), child.getAutoShapeIndex(), false));
            }
            break;
         default:
            break;
         }
      }
   }

   /**
    * Applies createShape's acceptance test without building a shape: a text shape element must
    * exist, hideGeom must not be "1" unless isNodeMatching accepts the node, and its type must be
    * present and not "none".
    */
   private boolean hasVisibleGeometry(LayoutNode2 srcNode) {
      Element elShape = this.dataModel.getTextShape(srcNode);
      if(elShape != null && (this.isNodeMatching(srcNode) || !"1".equals(elShape.attributeValue("hideGeom")))) {
         String typeName = elShape.attributeValue("type");
         return typeName != null && !"none".equals(typeName);
      }

      return false;
   }

   /**
    * Maps a preset geometry name to its code by exact match in FormatTables; -1 when unknown,
    * which callers replace with type 1 or with createShape.
    */
   private int lookupGeometryId(String value) {
      int count = FormatTables.presetNames.length;

      for(int i = 0; i < count; ++i) {
         if(FormatTables.presetNames[i].equals(value)) {
            return FormatTables.presetCodes[i];
         }
      }

      return -1;
   }

   /**
    * Gives this shape's id as parent to every sub-shape and linked child whose getParentId is
    * still -1, leaving already assigned parents alone. A shape whose id is 0 or less changes
    * nothing.
    */
   public static void assignParentIds(ShapeObject shape) {
      int selfId = shape.getId();
      if(selfId > 0) {
         ShapeObject[] subShapes = shape.getSubShapes();
         ShapeObject[] links = shape.getChildren2();
         if(subShapes != null) {
            for(ShapeObject linked : subShapes) {
               if(linked.getParentId() == -1) {
                  linked.setOther16435(selfId);
               }
            }
         }

         if(links != null) {
            for(ShapeObject linked : links) {
               if(linked.getParentId() == -1) {
                  linked.setOther16435(selfId);
               }
            }
         }
      }

   }

   /**
    * Resolves the layout id, collects shapes from the first child of the data model's root point
    * and builds the group. After building it applies the background fill, disables the root's line
    * fill and applies any ln element of the data model's whole element. Returns false for an
    * unknown layout, setting failed only when the data model reports its shape tree as loaded.
    */
   private boolean buildDiagram() throws CloneNotSupportedException {
      String layoutUri = this.dataModel.layoutUri;
      // Character 47 is '/' and 35 is '#': a layout URI ending in "a/b/name#x" reduces to "name"
      // before the lookup.
      String name = layoutUri.substring(layoutUri.lastIndexOf(47) + 1);
      int index = name.indexOf(35);
      if(index == -1) {
         this.layoutId = this.lookupLayoutId(name);
      } else {
         this.layoutId = this.lookupLayoutId(name.substring(0, index));
      }

      if(this.layoutId != -1 && this.layoutId != -2) {
         ArrayList<ShapeObject> shapes;
         if(this.layoutId != -2) {
            shapes = new ArrayList<>();
            this.collectShapes((LayoutNode2)this.dataModel.getRootPoint().getChildren().get(0), shapes, this.layoutId);
         } else {
            shapes = null;
         }

         this.buildShapes(this.layoutId, shapes);
         if(this.dataModel.background != null && this.dataModel.background.elements().size() > 0) {
            this.applyChildren(this.dataModel.background, this.sourcePart, this.rootShape);
         }

         // The root's line fill is disabled after the background fill, and any ln element from the
         // whole element is then applied on top of that.
         SheetData2 attributes = this.rootShape.getDocument2();
         int lineIndex = this.rootShape.getLineFillAttrIndex();
         int newIndex = ShapeFillKit.setFillEnabled(attributes, this.rootShape.getTypeCodeB(), lineIndex, false);
         this.rootShape.setVerticalOffset(newIndex);
         if(this.dataModel.whole != null && this.dataModel.whole.elements().size() > 0) {
            for(Element el : (List<Element>)this.dataModel.whole.elements()) {
               if(el != null && "ln".equals(el.getName())) {
                  ShapeFill.applyLine(el, this.rootShape, this.context, null, -1);
               }
            }
         }

         return true;
      } else {
         if(this.dataModel.isShapeTreeLoaded()) {
            this.failed = true;
         }

         return false;
      }
   }

   /**
    * For each direct child that carries point ids, marks the paragraphs at those positions with
    * the SmartArt flag through markSmartArtParagraphs; children without ids are skipped.
    */
   public static void applyTextLists(ShapeObject shape) {
      ShapeObject[] children = shape.getChildShapes();
      if(children != null && children.length != 0) {
         for(ShapeObject textObject : children) {
            List<Integer> pointIds = textObject.getPointIds();
            if(pointIds != null && pointIds.size() != 0) {
               markSmartArtParagraphs(textObject, pointIds);
            }
         }
      }
   }

   /**
    * The six DrawingML fill element names; grpFill is included and passed to readFill like the
    * others.
    */
   private boolean isFillTag(String tag) {
      return "noFill".equals(tag) || "solidFill".equals(tag) || "gradFill".equals(tag) || "blipFill".equals(tag) || "pattFill".equals(tag) || "grpFill".equals(tag);
   }

   /**
    * True when getOther16437 is zero or more, or exactly -2, the value newLayoutNode assigns; null
    * is false.
    */
   public static boolean isValidShape(ShapeObject obj) {
      return obj != null && (obj.getOther16437() > -1 || obj.getOther16437() == -2);
   }

   /**
    * Routes the text element saved for a shape in collectShapes by diagramType: 26 stores it in
    * shapeDataHandler's maps under the shape id with the background fill flag false, 25 parses it
    * at once with textHandler, and 24 with the reader's drawing handle. Without the matching
    * handler, or for other types, the element is not used. Must run after the shape has been added
    * and has its id.
    */
   private void registerShapeElement(ShapeObject shape) throws CloneNotSupportedException {
      Element bodyEl = null;
      if(this.shapeElements != null) {
         bodyEl = this.shapeElements.get(shape);
      }

      if(bodyEl != null) {
         if(this.diagramType == 26 && this.shapeDataHandler != null) {
            this.shapeDataHandler.textBodies.put(shape.getId(), bodyEl);
            this.shapeDataHandler.bgFillFlags.put(shape.getId(), false);
         } else if(this.diagramType == 25 && this.textHandler != null) {
            this.textHandler.textReader.parseTextBody(shape, bodyEl, null, this.sourcePart, false, null, false, -1);
         } else if(this.diagramType == 24 && this.context != null) {
            this.context.getDrawingHandle().parseTextBody(shape, bodyEl, null, this.sourcePart, false, null, false, -1);
         }
      }

   }

   /**
    * Common setup for every shape this class creates: layout defaults, adjust flags and two flag
    * bits.
    */
   static void initShape(ShapeObject shape) {
      VmlShapeParser.applyLayoutDefaults(shape);
      SheetObjectUtil.initAdjustFlags(shape);
      shape.setFlagBitLow(true);
      shape.setFlagBitHigh(true);
   }

   /**
    * Creates an empty group with fill and line disabled and tagged -2, which isValidShape accepts.
    * A level of -1 and a null name leave those properties unset.
    */
   public ShapeGroup newLayoutNode(int level, String name) {
      ShapeGroup group = new ShapeGroup(this.document);
      initShape(group);
      applyTextBounds(group);
      group.setOther16437(-2);
      if(level != -1) {
         group.setLevel(level);
      }

      if(name != null) {
         group.setName(name);
      }

      return group;
   }

   /**
    * Null before load, when the layout is unknown, or when load caught an exception.
    */
   public ShapeObject getRootShape() {
      return this.rootShape;
   }

   /**
    * Must be set before load for diagram type 25 text to be parsed.
    */
   public void setTextHandler(DrawingParser textHandler) {
      this.textHandler = textHandler;
   }

   /**
    * Needed before load for diagram type 26, both for stored text bodies and for the fallback
    * shape reader.
    */
   public void setShapeDataHandler(ShapeImporter shapeDataHandler) {
      this.shapeDataHandler = shapeDataHandler;
   }

   public void setListener(SheetDrawingReader listener) {
      this.listener = listener;
   }

   /**
    * Copies the shapes listed by the data model's getShapeList into base. Each element with spPr
    * becomes a preset shape, unknown presets falling back to type 1, or with custGeom a path
    * shape; elements with neither are skipped. A txXfrm on a preset shape adds a separate
    * rectangle text shape placed after it, and the text body then goes to that shape. Any
    * exception is logged and stops the loop, leaving the shapes added so far in base.
    */
   public void applyDiagramShapes(ShapeGroup base) {
      if(base != null) {
         try {
            List<Element> shapeList = this.dataModel.getShapeList();
            if(shapeList != null && shapeList.size() != 0) {
               Vector fills;
               Vector lines;
               Vector effects;
               // Theme fills, lines and effects are cloned once per call, and the cloned vectors
               // are shared by every shape in the loop.
               if(this.context.part != null) {
                  fills = this.context.part.getFills() == null ? null : (Vector)this.context.part.getFills().clone();
                  lines = this.context.part.getLines() == null ? null : (Vector)this.context.part.getLines().clone();
                  effects = this.context.part.getEffects() == null ? null : (Vector)this.context.part.getEffects().clone();
               } else {
                  effects = null;
                  lines = null;
                  fills = null;
               }

               int count = shapeList.size();

               for(int i = 0; i < count; ++i) {
                  ShapeObject shape = null;
                  boolean hasGeometry = true;
                  Element element = shapeList.get(i);
                  Element shapePr = element.element("spPr");
                  if(shapePr != null) {
                     String modelId = element.attributeValue("modelId");
                     Element prstGeom = shapePr.element("prstGeom");
                     Element adjustList;
                     if(prstGeom != null) {
                        int geomId = this.lookupGeometryId(prstGeom.attributeValue("prst"));
                        if(geomId == -1) {
                           geomId = 1;
                        }

                        shape = new ShapeObject(this.document, 1, geomId, null, null);
                        adjustList = prstGeom.element("avLst");
                     } else {
                        adjustList = null;
                     }

                     if(shape == null) {
                        Element custGeom = shapePr.element("custGeom");
                        if(custGeom != null) {
                           // Custom geometry carries its own path, so hasGeometry false prevents a
                           // separate text shape even when txXfrm exists.
                           hasGeometry = false;
                           shape = new ShapeObject(this.document, 1, 0, null, null);
                           CurvePath path = (CurvePath)shape.getGeometry();
                           path.setSheet(this.document);
                           Element pathList = custGeom.element("pathLst");
                           if(pathList != null) {
                              ShapeFill.readPathList(pathList, path);
                           }

                           path.setMode(0);
                        }
                     }

                     if(shape != null) {
                        initShape(shape);
                        Element xfrm = shapePr.element("xfrm");
                        if(xfrm != null) {
                           // base is used as parent only for diagram types 24 and 26, where
                           // offsets are made relative to it.
                           this.applyTransform(shape, xfrm, adjustList, base, null);
                        }

                        Element txXfrm = element.element("txXfrm");
                        ShapeObject textShape;
                        if(hasGeometry && txXfrm != null) {
                           textShape = new ShapeObject(this.document, 1, 1, null, null);
                           initShape(textShape);
                           // The text frame takes the main shape's flips and rotation through the
                           // parentObject argument.
                           this.applyTransform(textShape, txXfrm, null, base, shape);
                        } else {
                           textShape = null;
                        }

                        // The main shape is added before its text shape, and each level is set to
                        // its own id after adding.
                        base.addObject(shape);
                        shape.setLevel(shape.getId());
                        if(textShape != null) {
                           base.addObject(textShape);
                           textShape.setLevel(textShape.getId());
                        }

                        ShapeFill.applyStyle(this.context, shape, element.element("style"), fills, lines, effects);
                        if(textShape != null) {
                           ShapeFill.applyStyle(this.context, textShape, element.element("style"), fills, lines, effects);
                           applyTextBounds(textShape);
                        }

                        // spPr is applied after the style reference, so explicit spPr values are
                        // written after the style's.
                        this.applyShapeProperties(shapePr, shape);
                        Element txBody = element.element("txBody");
                        if(txBody != null) {
                           // Type 25 ignores the drawing's txBody content and parses the data
                           // model's text for the same modelId; types 24 and 26 use the drawing's
                           // txBody.
                           if(this.diagramType == 25 && this.textHandler != null) {
                              // A point without text in the data model has nothing to read.
                              Element modelBody = this.dataModel.getTextBody(modelId);
                              if(modelBody == null) {
                              } else if(textShape != null) {
                                 this.textHandler.textReader.parseTextBody(textShape, modelBody, null, this.sourcePart, false, null, false, -1);
                              } else {
                                 this.textHandler.textReader.parseTextBody(shape, modelBody, null, this.sourcePart, false, null, false, -1);
                              }
                           } else if(this.diagramType == 24 && this.context != null) {
                              if(textShape != null) {
                                 this.context.getDrawingHandle().parseTextBody(textShape, txBody, null, this.sourcePart, false, null, false, -1);
                              } else {
                                 this.context.getDrawingHandle().parseTextBody(shape, txBody, null, this.sourcePart, false, null, false, -1);
                              }
                           } else if(this.diagramType == 26 && this.context != null) {
                              if(textShape != null) {
                                 this.shapeDataHandler.textBodies.put(textShape.getId(), txBody);
                                 this.shapeDataHandler.bgFillFlags.put(textShape.getId(), false);
                              } else {
                                 this.shapeDataHandler.textBodies.put(shape.getId(), txBody);
                                 this.shapeDataHandler.bgFillFlags.put(shape.getId(), false);
                              }
                           }

                           // bodyPr goes to the same shape that received the text.
                           Element bodyPr = txBody.element("bodyPr");
                           if(bodyPr != null) {
                              if(textShape != null) {
                                 textShape.setAutoShapeIndex(ShapeFill.applyBodyProperties(textShape, bodyPr, false, this.diagramType));
                              } else {
                                 shape.setAutoShapeIndex(ShapeFill.applyBodyProperties(shape, bodyPr, false, this.diagramType));
                              }
                           }
                        }
                     }
                  }
               }

               // Unlike buildDiagram, the background is applied even when it has no child
               // elements, in which case applyChildren stores the fill index unchanged.
               if(this.dataModel.background != null) {
                  this.applyChildren(this.dataModel.background, this.sourcePart, base);
               }
            }
         } catch (Exception ex) {
            CrashLogger.writeLog(ex);
         }

      }
   }

   /**
    * Reads the lo, dm, qs and cs relationship ids from relIds, resolves each against relations and
    * parses the part; a missing attribute leaves that part null. A drawing part is looked up next
    * to the dm part. Both the dm and lo parts are required; without them nothing is built and
    * rootShape stays null.
    */
   public void load(Element element, Relationships relations, OOXReader reader) {
      this.context = reader;
      Element relIds = element.element("relIds");
      if(relIds != null) {
         String loAttr = relIds.attributeValue("lo");
         Element lo;
         if(loAttr != null) {
            lo = reader.parseXml(reader.resolveTargetPath(relations, loAttr, null, 0));
         } else {
            lo = null;
         }

         String dmAttr = relIds.attributeValue("dm");
         Element dm;
         Element extras;
         String dmPath;
         if(dmAttr != null) {
            dmPath = reader.resolveTargetPath(relations, dmAttr, null, 0);
            dm = reader.parseXml(dmPath);
            int dataIndex = dmPath.lastIndexOf("data");
            // Example: ".../diagrams/data1.xml" becomes ".../diagrams/drawing1.xml"; the last
            // occurrence of the four characters "data" is replaced.
            extras = reader.parseXml(dmPath.substring(0, dataIndex) + "drawing" + dmPath.substring(dataIndex + 4));
         } else {
            dmPath = null;
            extras = null;
            dm = null;
         }

         String qsAttr = relIds.attributeValue("qs");
         Element qs = qsAttr != null ? reader.parseXml(reader.resolveTargetPath(relations, qsAttr, null, 0)) : null;
         String csAttr = relIds.attributeValue("cs");
         Element cs = csAttr != null ? reader.parseXml(reader.resolveTargetPath(relations, csAttr, null, 0)) : null;
         if(dm != null && lo != null) {
            try {
               this.dataModel = new SmartArtDiagram(dm, lo, cs, qs, extras);
               this.sourcePart = reader.getRelationsFor(dmPath);
               // If the layout cannot be built, diagram type 26 without a drawing part falls back
               // to DiagramShapeReader.readDataModelExt, shifts its shapes by the size hint when
               // that holds two values, and then calls clearShapes.
               if(!this.buildDiagram() && this.diagramType == 26 && extras == null) {
                  String layoutUri = this.dataModel.layoutUri;
                  String layoutName = layoutUri.substring(layoutUri.lastIndexOf(47) + 1);
                  DiagramShapeReader shapeReader = new DiagramShapeReader();
                  shapeReader.readDataModelExt(dm, reader, relations, this.shapeDataHandler, layoutName, this.diagramType);
                  if(this.numbers != null && this.numbers.length == 2) {
                     shapeReader.offsetShapes(this.numbers[0], this.numbers[1]);
                  }

                  shapeReader.clearShapes();
               }
            } catch (Exception ex) {
               // A failure anywhere in parsing or building drops the root group, so getRootShape
               // returns null.
               this.rootShape = null;
               CrashLogger.writeLog(ex);
            }
         }
      }
   }

   /**
    * Keeps the array itself; it is read only by load's fallback path, so it must be set before
    * load.
    */
   public void setSizeHint(float[] info) {
      this.numbers = info;
   }

   /**
    * Disposes the data model and clears the relationships and the id map; rootShape is left as it
    * is, so the built group stays available.
    */
   public void release() {
      if(this.dataModel != null) {
         this.dataModel.dispose();
         this.dataModel = null;
      }

      if(this.sourcePart != null) {
         this.sourcePart.clear();
         this.sourcePart = null;
      }

      if(this.shapesById != null) {
         this.shapesById.clear();
         this.shapesById = null;
      }

   }

   public boolean isFailed() {
      return this.failed;
   }

	/**
	 * Same group as getRootShape.
	 */
	public ShapeObject getShape() {
		return rootShape;
	}
}
