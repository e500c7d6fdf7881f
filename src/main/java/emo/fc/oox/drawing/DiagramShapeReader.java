/*
 * Builds drawing shapes for a diagram stored in a workbook part. readDataModelExt scans the
 * diagram data's extLst for the ext with the 2008 diagram uri and passes its dataModelExt child to
 * readDrawingRef. readDrawingRef resolves that child's relId to a part and parses it. When the
 * part's root is a drawing element and the caller is a ShapeImporter, it runs that importer's
 * parseShapes over the part, passing this reader along. createTextShape turns a txXfrm offset and
 * extent into a new positioned ShapeObject and records it in shapes, which offsetShapes later
 * shifts as a group and clearShapes discards.
 */
package emo.fc.oox.drawing;

import emo.i.effects.ShapeFillKit;
import emo.draw.shape.ShapeObject;
import emo.fc.attr.NumberParser;
import emo.fc.drawing.SheetObjectUtil;
import app.strings.OOXReader;
import app.strings.Relationships;
import emo.fc.vml.ParseUtil;
import emo.fc.vml.VmlShapeParser;
import emo.sheet.AuxSheet;
import emo.sheet.SheetData2;
import emo.unit.UnitUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

public class DiagramShapeReader {
   /**
    * Shapes made by createTextShape, in creation order; null until the first one is made and again
    * after clearShapes.
    */
   public ArrayList<ShapeObject> shapes;

   /**
    * Returns null on every path; its work is the side effect of parsing the referenced drawing
    * part into the parent importer. A null parent, a missing relId, an unparsable part or a root
    * other than drawing (compared ignoring case) leaves nothing done.
    */
   private ShapeObject readDrawingRef(Element element, OOXReader reader, Relationships rels, Object parent, String fullpath) {
      if (parent == null) {
         return null;
      } else {
         String targetUri = element.attributeValue("relId");
         if (targetUri == null) {
            return null;
         } else {
            String path = null;
            path = reader.resolveTargetPath(rels, targetUri, path, 0);
            Element element2 = reader.parseXml(path);
            if (parent != null && element2 != null && element2.getName().equalsIgnoreCase("drawing")) {
               // Relationships of the drawing part itself, so relIds inside that part resolve
               // against it rather than against the diagram data part.
               Relationships rel = reader.getRelationsFor(path);
               if (parent instanceof ShapeImporter) {
                  // parse the drawing part with its own relationships, then restore the previous ones
                  ShapeImporter parser = (ShapeImporter)parent;
                  Relationships rel2 = parser.relationships;
                  parser.relationships = rel;
                  parser.parseShapes(element2, 0, null, null, this);
                  parser.relationships = rel2;
               } else if (!(parent instanceof DrawingParser) && parent instanceof SheetDrawingReader) {
               }
            }

            return null;
         }
      }
   }

   /**
    * Turns off both the fill and the line fill; each setFillEnabled call returns an attribute
    * index that replaces the shape's current one. The type code is read again before the second
    * call so it reflects the shape after the fill index change.
    */
   private void applyTextBounds(ShapeObject shape) {
      SheetData2 doc = shape.getDocument2();
      int typeB = shape.getTypeCodeB();
      int solidIndex = shape.getFillAttrIndex();
      shape.setFillAttrIndex(ShapeFillKit.setFillEnabled(doc, typeB, solidIndex, false));
      typeB = shape.getTypeCodeB();
      int threeDIndex = shape.getLineFillAttrIndex();
      shape.setLineFillAttrIndex(ShapeFillKit.setFillEnabled(doc, typeB, threeDIndex, false));
   }

   /**
    * The rot attribute is in 60000ths of a degree, so rot 5400000 gives 90 degrees; a rot that
    * parses to 0 leaves the shape's rotation untouched.
    */
   private void applyRotation(Element shapePr, ShapeObject shape) {
      Element xfrm = shapePr.element("xfrm");
      if (xfrm != null) {
         int rotation = NumberParser.parseInt(xfrm.attributeValue("rot"), 0);
         float degrees = (float)rotation / 60000.0F;
         if (degrees != 0.0F) {
            shape.setRotation(degrees);
         }
      }

   }

   /**
    * Returns null unless the element has a txXfrm with both an off and an ext child; if either
    * appears more than once, the last one found is used.
    */
   public ShapeObject createTextShape(Element textXfrm, AuxSheet sheet, OOXReader reader) {
      Element txXfrm = textXfrm.element("txXfrm");
      if (txXfrm == null) {
         return null;
      } else {
         Element xfrm = null;
         Element offset = null;
         List children = txXfrm.elements();
         int index = 0;

         for(int count = children.size(); index < count; ++index) {
            Element elem = (Element)children.get(index);
            if ("off".equals(elem.getName())) {
               offset = elem;
            } else if ("ext".equals(elem.getName())) {
               xfrm = elem;
            }
         }

         if (offset != null && xfrm != null) {
            ShapeObject shape = new ShapeObject(sheet, 1, 1, null, null);
            VmlShapeParser.applyLayoutDefaults(shape);
            SheetObjectUtil.initAdjustFlags(shape);
            shape.setAlignFlagMid(true);
            shape.setImported(true);
            shape.setFlagBitLow(true);
            this.applyTextBounds(shape);
            // EMU values: 12700 per point
            float left = NumberParser.parseFloat(offset.attributeValue("x"), 0.0F);
            float top = NumberParser.parseFloat(offset.attributeValue("y"), 0.0F);
            // For example, x = 127000 EMU is 10 points, so left becomes 10 * pixelScale.
            left = left * UnitUtil.pixelScale / 12700.0F;
            top = top * UnitUtil.pixelScale / 12700.0F;
            float width = NumberParser.parseFloat(xfrm.attributeValue("cx"), 0.0F);
            float height = NumberParser.parseFloat(xfrm.attributeValue("cy"), 0.0F);
            width = width * UnitUtil.pixelScale / 12700.0F;
            height = height * UnitUtil.pixelScale / 12700.0F;
            // Bounds are given as left, top, right, bottom, so the extent is added to the offset.
            shape.setBoundsAnimated(left, top, left + width, top + height, true);
            Element spPr = textXfrm.element("spPr");
            if (spPr != null) {
               this.applyRotation(spPr, shape);
            }

            // Created lazily, and created again after clearShapes has set the list to null.
            if (this.shapes == null) {
               this.shapes = new ArrayList();
            }

            this.shapes.add(shape);
            return shape;
         } else {
            return null;
         }
      }
   }

   public ShapeObject readDataModelExt(Element diagramData, OOXReader reader, Relationships rel, Object parent, String fullpath, int sheetId) {
      try {
         Element extLst = (Element)ParseUtil.selectChild(diagramData, "extLst");
         if (extLst == null) {
            return null;
         }

         List content = extLst.elements();
         int size = content.size();

         for(int i = 0; i < size; ++i) {
            Element element = (Element)content.get(i);
            // An ext without a uri attribute makes this comparison throw; the catch below logs it
            // and the method returns null without looking at later ext entries.
            if (element != null && element.getName().equals("ext") && element.attributeValue("uri").equals("http://schemas.microsoft.com/office/drawing/2008/diagram")) {
               element = (Element)ParseUtil.selectChild(element, "dataModelExt");
               if (element != null) {
                  // Only the first matching ext that has a dataModelExt child is read, and
                  // readDrawingRef's result, always null, is returned directly.
                  ShapeObject shape = this.readDrawingRef(element, reader, rel, parent, fullpath);
                  return shape;
               }
            }
         }
      } catch (Exception exception) {
         SheetObjectUtil.printError(exception);
      }

      return null;
   }

   public void clearShapes() {
      if (this.shapes != null) {
         this.shapes.clear();
         this.shapes = null;
      }

   }

   /**
    * Moves every recorded shape by the same amount at both corners, keeping its size; null entries
    * are skipped and a null or empty list does nothing.
    */
   public void offsetShapes(float x, float y) {
      if (this.shapes != null && this.shapes.size() > 0) {
         Iterator iterator = this.shapes.iterator();

         while(iterator.hasNext()) {
            ShapeObject shape = (ShapeObject)iterator.next();
            if (shape != null) {
               shape.setBoundsAnimated(shape.getLeft() + x, shape.getTop() + y, shape.getRight() + x, shape.getBottom() + y, true);
            }
         }
      }

   }
}
