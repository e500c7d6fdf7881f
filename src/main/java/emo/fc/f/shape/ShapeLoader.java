/*
 * Reads shape elements from the owner's XML and turns each into a ShapeObject on the sheet,
 * choosing a group, chart, picture pair, single picture, text-art or plain shape. loadRoot and
 * indexShapes first index the shape elements by identifier. buildElement then drives buildShape,
 * which fills the shared attrs holder, builds the shape into current, and runs finishShape to
 * register and style it. Group children are built recursively through the same path before their
 * group. The shapesById, connectors and pendingShapes maps gather cross references, which
 * applyDeferredRefs and linkPendingShapes resolve by lookup, so both need the referenced shapes to
 * be built first. Subclasses supply prepareTransform and finishLayout, and release drops all
 * state.
 */
package emo.fc.f.shape;

import com.android.java.awt.Color;

import emo.cell.attr.ChartFlagAttr;
import emo.cell.attr.ChartObject;
import emo.graphics.effect.EffectMetrics;
import app.text.warp.ShapeEditor;
import emo.i.effects.LineAttr;
import emo.i.effects.ShadowAttr;
import emo.i.effects.ShadowEffects;
import emo.i.effects.ShapeFillKit;
import emo.shape.CurvePath;
import emo.shape.ElbowConnector;
import emo.shape.BaseShape;
import emo.i.ole.EmbeddedPicture;
import emo.draw.shape.ObjectEditor;
import emo.draw.shape.RotatableGroup;
import emo.draw.shape.ShapeFillPainter;
import emo.draw.shape.ShapeObject;
import emo.i.geom.TextArtShape;
import emo.fc.attr.NumberParser;
import emo.fc.drawing.SheetObjectUtil;
import emo.fc.convert.AttributeValues;
import emo.fc.convert.KeywordTables;
import emo.fc.field.DocumentXmlReader;
import emo.fc.vml.ParseUtil;
import emo.image.Picture;
import emo.url.HyperLink;
import emo.pg.render.MediaElement;
import emo.sheet.AuxSheet;
import emo.sheet.SheetData2;
import emo.unit.UnitUtil;
import unnamed.Point2D;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import org.dom4j.Element;

/**
 * Abstract base whose subclasses implement prepareTransform and finishLayout. The sheet field is
 * never assigned in this class, yet every shape built here is constructed with it, so a subclass
 * must set it before calling buildElement.
 */
public abstract class ShapeLoader {
   /**
    * Object-data elements keyed by their identifier attribute. loadPicture builds this map on
    * first need. It stays null while the owner returns no data element, so each later picture
    * lookup asks the owner again.
    */
   private HashMap<String, Element> dataElements;
   /**
    * Attribute holder for the element being read. It is created once and then reset before each
    * element is read. Group children reuse it, so at any moment it holds the values of the element
    * read most recently.
    */
   protected ShapeAttrs attrs;
   /**
    * The shape under construction. buildShape clears it at the start. Each builder leaves its new
    * shape here for the finishing steps and for callers such as buildGroup, which collects it
    * after each child call.
    */
   protected ShapeObject current;
   /**
    * Every finished shape, keyed by attrs.key. A later shape with the same key replaces the
    * earlier one. Connector ends, link targets, pending links and extension data are all resolved
    * by lookups in this map.
    */
   public HashMap<String, ShapeObject> shapesById;
   /**
    * Link data of edge shapes, keyed by groupKey. Each entry holds four strings in this order:
    * source id, target id, start point, end point. applyDeferredRefs reads it by the same key.
    */
   private HashMap<String, String[]> connectors;
   /**
    * Shapes whose text props name another shape through groupId, keyed by that id. They wait here
    * until linkPendingShapes joins each one to its named shape and removes the entry.
    */
   protected HashMap<String, ShapeObject> pendingShapes;
   /**
    * Shape elements keyed by their identifier attribute, filled by indexShapes. buildGroup
    * resolves its child ids through this map, so the map must be indexed before any group element
    * is built.
    */
   protected HashMap<String, Element> elementsById;
   /**
    * Internal type written by mapStyleCode and read straight afterwards by buildDefaultShape.
    */
   private int shapeType;
   protected AuxSheet sheet;
   protected DocumentXmlReader owner;
   protected HashMap<Integer, String> indexNames;

   /**
    * The owner supplies the XML roots, fonts, scale, link caches and shape settings used
    * throughout the loader.
    */
   protected ShapeLoader(DocumentXmlReader owner) {
      this.owner = owner;
   }

   /**
    * Fill builder for layout code 1. An untiled shape with a tile color gets a solid fill in that
    * color. A tiled shape keeps its transparency, then gets the tile flag set. Any other shape has
    * its fill switched off. The return value is the new fill record index, and a colorIndex of -1
    * is always passed on as 0.
    */
   private int calcLayout(SheetData2 sd2, int tyb, int transparency) {
      if (!this.attrs.tiled && this.attrs.tileColor != null) {
         transparency = ShapeFillKit.buildSolidColorFill(sd2, tyb, -1, false, -1, this.attrs.tileColor, this.attrs.colorIndex == -1 ? 0 : this.attrs.colorIndex);
      } else if (this.attrs.tiled) {
         transparency = ShapeFillKit.getTransparency(sd2, tyb, transparency, this.attrs.colorIndex != -1 ? this.attrs.colorIndex : 0);
         transparency = ShapeFillKit.setTileFlag(sd2, tyb, transparency, true);
      } else {
         transparency = ShapeFillKit.setFillEnabled(sd2, tyb, transparency, false);
      }

      return transparency;
   }

   // Maps a stored style code to the internal shape type; unknown codes fall back to 1.
   private void mapStyleCode(int type) {
      // Example: code 12 gives type 7 and code 72 gives 32. Codes 521 to 560 land in 136 to 175,
      // the range buildDefaultShape turns into text art. Codes 21 and 62 share type 13, and 63 and
      // 416 share 188.
      switch(type) {
      case 11:
         this.shapeType = 1;
         break;
      case 12:
         this.shapeType = 7;
         break;
      case 13:
         this.shapeType = 8;
         break;
      case 14:
         this.shapeType = 4;
         break;
      case 15:
         this.shapeType = 2;
         break;
      case 16:
         this.shapeType = 10;
         break;
      case 17:
         this.shapeType = 5;
         break;
      case 18:
         this.shapeType = 6;
         break;
      case 19:
         this.shapeType = 3;
         break;
      case 21:
         this.shapeType = 13;
         break;
      case 22:
         this.shapeType = 66;
         break;
      case 23:
         this.shapeType = 68;
         break;
      case 24:
         this.shapeType = 67;
         break;
      case 25:
         this.shapeType = 69;
         break;
      case 26:
         this.shapeType = 70;
         break;
      case 27:
         this.shapeType = 76;
         break;
      case 28:
         this.shapeType = 182;
         break;
      case 29:
         this.shapeType = 91;
         break;
      case 31:
         this.shapeType = 109;
         break;
      case 32:
         this.shapeType = 176;
         break;
      case 33:
         this.shapeType = 110;
         break;
      case 34:
         this.shapeType = 111;
         break;
      case 35:
         this.shapeType = 112;
         break;
      case 36:
         this.shapeType = 113;
         break;
      case 37:
         this.shapeType = 114;
         break;
      case 38:
         this.shapeType = 115;
         break;
      case 39:
         this.shapeType = 116;
         break;
      case 41:
         this.shapeType = 71;
         break;
      case 42:
         this.shapeType = 72;
         break;
      case 43:
         this.shapeType = 187;
         break;
      case 44:
         this.shapeType = 12;
         break;
      case 45:
         this.shapeType = 58;
         break;
      case 46:
         this.shapeType = 59;
         break;
      case 47:
         this.shapeType = 92;
         break;
      case 48:
         this.shapeType = 60;
         break;
      case 49:
         this.shapeType = 54;
         break;
      case 51:
         this.shapeType = 61;
         break;
      case 52:
         this.shapeType = 62;
         break;
      case 53:
         this.shapeType = 63;
         break;
      case 54:
         this.shapeType = 106;
         break;
      case 55:
         this.shapeType = 178;
         break;
      case 56:
         this.shapeType = 47;
         break;
      case 57:
         this.shapeType = 48;
         break;
      case 58:
         this.shapeType = 49;
         break;
      case 59:
         this.shapeType = 179;
         break;
      case 61:
         this.shapeType = 20;
         break;
      case 62:
         this.shapeType = 13;
         break;
      case 63:
         this.shapeType = 188;
         break;
      case 64:
      case 65:
      case 66:
         this.shapeType = 0;
         break;
      case 71:
      case 72:
      case 73:
         this.shapeType = 32;
         break;
      case 74:
      case 75:
      case 76:
         this.shapeType = 33;
         break;
      case 77:
      case 78:
      case 79:
         this.shapeType = 37;
         break;
      case 110:
         this.shapeType = 9;
         break;
      case 111:
         this.shapeType = 11;
         break;
      case 112:
         this.shapeType = 56;
         break;
      case 113:
         this.shapeType = 22;
         break;
      case 114:
         this.shapeType = 16;
         break;
      case 115:
         this.shapeType = 84;
         break;
      case 116:
         this.shapeType = 65;
         break;
      case 117:
         this.shapeType = 96;
         break;
      case 118:
         this.shapeType = 23;
         break;
      case 119:
         this.shapeType = 57;
         break;
      case 120:
         this.shapeType = 95;
         break;
      case 121:
         this.shapeType = 74;
         break;
      case 122:
         this.shapeType = 73;
         break;
      case 123:
         this.shapeType = 183;
         break;
      case 124:
         this.shapeType = 184;
         break;
      case 125:
         this.shapeType = 19;
         break;
      case 126:
         this.shapeType = 185;
         break;
      case 127:
         this.shapeType = 186;
         break;
      case 128:
         this.shapeType = 21;
         break;
      case 129:
         this.shapeType = 85;
         break;
      case 130:
         this.shapeType = 86;
         break;
      case 131:
         this.shapeType = 87;
         break;
      case 132:
         this.shapeType = 88;
         break;
      case 210:
         this.shapeType = 101;
         break;
      case 211:
         this.shapeType = 89;
         break;
      case 212:
         this.shapeType = 90;
         break;
      case 213:
         this.shapeType = 102;
         break;
      case 214:
         this.shapeType = 103;
         break;
      case 215:
         this.shapeType = 104;
         break;
      case 216:
         this.shapeType = 105;
         break;
      case 217:
         this.shapeType = 93;
         break;
      case 218:
         this.shapeType = 94;
         break;
      case 219:
         this.shapeType = 15;
         break;
      case 220:
         this.shapeType = 55;
         break;
      case 221:
         this.shapeType = 78;
         break;
      case 222:
         this.shapeType = 77;
         break;
      case 223:
         this.shapeType = 79;
         break;
      case 224:
         this.shapeType = 80;
         break;
      case 225:
         this.shapeType = 81;
         break;
      case 226:
         this.shapeType = 82;
         break;
      case 227:
         this.shapeType = 83;
         break;
      case 228:
         this.shapeType = 99;
         break;
      case 310:
         this.shapeType = 117;
         break;
      case 311:
         this.shapeType = 118;
         break;
      case 312:
         this.shapeType = 119;
         break;
      case 313:
         this.shapeType = 120;
         break;
      case 314:
         this.shapeType = 177;
         break;
      case 315:
         this.shapeType = 121;
         break;
      case 316:
         this.shapeType = 122;
         break;
      case 317:
         this.shapeType = 123;
         break;
      case 318:
         this.shapeType = 124;
         break;
      case 319:
         this.shapeType = 125;
         break;
      case 320:
         this.shapeType = 126;
         break;
      case 321:
         this.shapeType = 127;
         break;
      case 322:
         this.shapeType = 128;
         break;
      case 323:
         this.shapeType = 130;
         break;
      case 324:
         this.shapeType = 135;
         break;
      case 325:
         this.shapeType = 131;
         break;
      case 326:
         this.shapeType = 132;
         break;
      case 327:
         this.shapeType = 133;
         break;
      case 328:
         this.shapeType = 134;
         break;
      case 410:
         this.shapeType = 53;
         break;
      case 411:
         this.shapeType = 108;
         break;
      case 412:
         this.shapeType = 107;
         break;
      case 413:
         this.shapeType = 97;
         break;
      case 414:
         this.shapeType = 98;
         break;
      case 415:
         this.shapeType = 64;
         break;
      case 416:
         this.shapeType = 188;
         break;
      case 510:
         this.shapeType = 44;
         break;
      case 511:
         this.shapeType = 45;
         break;
      case 512:
         this.shapeType = 46;
         break;
      case 513:
         this.shapeType = 180;
         break;
      case 514:
         this.shapeType = 41;
         break;
      case 515:
         this.shapeType = 42;
         break;
      case 516:
         this.shapeType = 43;
         break;
      case 517:
         this.shapeType = 181;
         break;
      case 518:
         this.shapeType = 50;
         break;
      case 519:
         this.shapeType = 51;
         break;
      case 520:
         this.shapeType = 52;
         break;
      case 521:
         this.shapeType = 136;
         break;
      case 522:
         this.shapeType = 137;
         break;
      case 523:
         this.shapeType = 138;
         break;
      case 524:
         this.shapeType = 139;
         break;
      case 525:
         this.shapeType = 140;
         break;
      case 526:
         this.shapeType = 141;
         break;
      case 527:
         this.shapeType = 142;
         break;
      case 528:
         this.shapeType = 143;
         break;
      case 529:
         this.shapeType = 144;
         break;
      case 530:
         this.shapeType = 145;
         break;
      case 531:
         this.shapeType = 146;
         break;
      case 532:
         this.shapeType = 147;
         break;
      case 533:
         this.shapeType = 148;
         break;
      case 534:
         this.shapeType = 149;
         break;
      case 535:
         this.shapeType = 150;
         break;
      case 536:
         this.shapeType = 151;
         break;
      case 537:
         this.shapeType = 152;
         break;
      case 538:
         this.shapeType = 153;
         break;
      case 539:
         this.shapeType = 174;
         break;
      case 540:
         this.shapeType = 175;
         break;
      case 541:
         this.shapeType = 156;
         break;
      case 542:
         this.shapeType = 157;
         break;
      case 543:
         this.shapeType = 158;
         break;
      case 544:
         this.shapeType = 159;
         break;
      case 545:
         this.shapeType = 160;
         break;
      case 546:
         this.shapeType = 161;
         break;
      case 547:
         this.shapeType = 162;
         break;
      case 548:
         this.shapeType = 163;
         break;
      case 549:
         this.shapeType = 164;
         break;
      case 550:
         this.shapeType = 165;
         break;
      case 551:
         this.shapeType = 166;
         break;
      case 552:
         this.shapeType = 167;
         break;
      case 553:
         this.shapeType = 168;
         break;
      case 554:
         this.shapeType = 169;
         break;
      case 555:
         this.shapeType = 170;
         break;
      case 556:
         this.shapeType = 171;
         break;
      case 557:
         this.shapeType = 172;
         break;
      case 558:
         this.shapeType = 173;
         break;
      case 559:
         this.shapeType = 154;
         break;
      case 560:
         this.shapeType = 155;
         break;
      default:
         this.shapeType = 1;
      }

   }

   /**
    * Runs the fill builder chosen by the layout code against the shape's current solid index. A
    * result of -1 leaves the shape's flag range untouched; any other result replaces it.
    */
   private void applyLayout(int code, ShapeObject so) {
      int transparency = this.computeByKind(code, so.getDocument2(), so.getTypeCodeB(), so.getSolidIndex());
      if (transparency != -1) {
         so.setFlagRange(transparency);
      }

   }

   /**
    * Sets up line geometry from the shape's bounds and flags. An elbow connector gets the shape's
    * rotation and flips and runs from the origin to the right-bottom corner. A curve path that has
    * no coordinates yet becomes a straight two-node segment along the same diagonal.
    */
   private void applyGraphicParams(ShapeObject so, boolean isGroup) {
      BaseShape obj = so.getGeometry();
      if (obj instanceof ElbowConnector) {
         ElbowConnector elbowLine = (ElbowConnector)obj;
         elbowLine.setAdjusting(true);
         elbowLine.setRotationAngle(so.getRotation());
         elbowLine.setFlipX(so.hasSharedAttrFlag());
         elbowLine.setFlipY(so.isFlipVertical());
         elbowLine.setStartPoint(so.getOriginX(), so.getOriginY());
         elbowLine.setEndPoint(so.getRight(), so.getBottom());
         List<Integer> controlPts;
         // With no adjust values, point slot 0 is set to null and the flip is applied straight
         // away.
         if (this.attrs.adjustValues == null) {
            elbowLine.setPointFrom((Point2D)null, 0);
            elbowLine.applyFlip(so);
         } else {
            controlPts = this.attrs.adjustValues;
            // Adjust values are read as x,y pairs, and the points are set from the highest index
            // down. Example: six values give three points, set at 2, 1 and 0. Five values give two
            // points, and the odd value is ignored. More than three pairs set no point, but the
            // flip is still applied.
            int size = controlPts.size() / 2;
            if (size == 3) {
               elbowLine.setPointFrom(new Point2D.Point2(controlPts.get(4).floatValue(), controlPts.get(5).floatValue()), 2);
               elbowLine.setPointFrom(new Point2D.Point2(controlPts.get(2).floatValue(), controlPts.get(3).floatValue()), 1);
               elbowLine.setPointFrom(new Point2D.Point2(controlPts.get(0).floatValue(), controlPts.get(1).floatValue()), 0);
            } else if (size == 2) {
               elbowLine.setPointFrom(new Point2D.Point2(controlPts.get(2).floatValue(), controlPts.get(3).floatValue()), 1);
               elbowLine.setPointFrom(new Point2D.Point2(controlPts.get(0).floatValue(), controlPts.get(1).floatValue()), 0);
            } else if (size == 1) {
               elbowLine.setPointFrom(new Point2D.Point2(controlPts.get(0).floatValue(), controlPts.get(1).floatValue()), 0);
            }

            elbowLine.applyFlip(so);
         }
      } else if (obj instanceof CurvePath) {
         CurvePath cp = (CurvePath)obj;
         float[] ctrPts = cp.getCoords();
         if (ctrPts == null) {
            // Both nodes have kind 1, the kind applyPathData gives to L, placed at coordinate
            // offsets 0 and 2. The curve then uses the shape's diagonal as its coordinates and is
            // put in mode 3.
            int[] types = new int[]{CurvePath.encodeNode(0, 0, 1), CurvePath.encodeNode(2, 0, 1)};
            cp.setSheet(this.sheet);
            ctrPts = new float[]{so.getOriginX(), so.getOriginY(), so.getRight(), so.getBottom()};
            cp.setData(ctrPts, types);
            cp.setMode(3);
         }
      }

   }

   /**
    * Resolves a picture id to a path in attrs.picturePath through the object-data index. With
    * imageType 1 or 2 it also builds the shape into current. The path is cleared first, so a
    * failed lookup leaves null, which buildPicturePair and loadPictureUrl read back. An imageType
    * of -1 only resolves the path.
    */
   private void loadPicture(String pictureId, byte imageType) {
      this.attrs.picturePath = null;
      if (this.dataElements == null) {
         Element data = this.owner.loadObjectDataXml();
         // Returning here skips the indexing, so dataElements stays null and the next call asks
         // the owner again.
         if (data == null) {
            return;
         }

         this.indexDataElements(data);
      }

      if (this.dataElements != null) {
         Element dataElement = this.dataElements.get(pictureId);
         if (dataElement != null) {
            this.attrs.readPicture(dataElement, pictureId);
            if (this.attrs.picturePath != null) {
               // Type 1 wraps the path in a Picture and gives the shape column index 0. Type 2
               // wraps it in an EmbeddedPicture inside a kind-17 shape. Any other type leaves
               // current as it was.
               if (imageType == 1) {
                  Picture pic = new Picture();
                  pic.setImagePath(this.attrs.picturePath);
                  pic.setISheet(this.sheet);
                  this.current = new ShapeObject(this.sheet, pic, 75, null, null);
                  this.current.setNeedsLayout(true);
                  this.current.setColIndex(0);
               } else if (imageType == 2) {
                  this.current = new ShapeObject(this.sheet, 17, 75, null, null);
                  EmbeddedPicture ep = new EmbeddedPicture();
                  ep.setEmfPath(this.attrs.picturePath);
                  ep.setISheet(this.sheet);
                  this.current.setContent(ep);
                  this.current.setNeedsLayout(true);
               }
            }
         }
      }

   }

   /**
    * Builds one shape from an element into current, then runs every finishing step. isConnector is
    * true only for group children, whose bounds come from their offsets. isGroup selects the group
    * kind for default shapes. Any exception is printed and not rethrown, so one bad element does
    * not stop the loader.
    */
   private void buildShape(Element element, boolean isConnector, boolean isGroup) {
      try {
         this.current = null;
         // A group element lists its children's identifiers separated by spaces. The children are
         // built before the group's own attributes are read.
         String groupIds = element.attributeValue("组合列表_8064");
         if (groupIds != null) {
            this.buildGroup(groupIds);
            // Attributes are read only after buildGroup has run, because each child's buildShape
            // resets and refills the shared attrs. Reading them earlier would leave the child's
            // values in place of the group's.
            if (this.attrs == null) {
               this.attrs = new ShapeAttrs(this.owner);
            } else {
               this.attrs.reset();
            }

            this.attrs.readAttributes(element);
         } else {
            if (this.attrs == null) {
               this.attrs = new ShapeAttrs(this.owner);
            } else {
               this.attrs.reset();
            }

            this.attrs.readAttributes(element);
            // With neither picture id, a chart reference gives a chart and anything else gives a
            // default shape. Both ids together give a media or embedded pair. A single id gives a
            // Picture for pictureA, or an EmbeddedPicture for pictureB.
            if (this.attrs.pictureA == null && this.attrs.pictureB == null) {
               if (this.attrs.chartRef != null) {
                  // A one-entry row is added to the sheet, and the index it returns binds the new
                  // ChartObject.
                  ChartFlagAttr[] newRow = new ChartFlagAttr[]{new ChartFlagAttr()};
                  int ichart = this.sheet.setSingleRowObject(newRow);
                  this.current = new ShapeObject(this.sheet, new ChartObject(this.sheet, ichart), 1, null, null);
                  this.current.setColIndex(3);
                  this.current.setNeedsLayout(true);
               } else {
                  this.buildDefaultShape(isGroup);
               }
            } else if (this.attrs.pictureA != null && this.attrs.pictureB != null) {
               this.buildPicturePair();
            } else if (this.attrs.pictureA != null) {
               this.loadPicture(this.attrs.pictureA, (byte)1);
            } else {
               this.loadPicture(this.attrs.pictureB, (byte)2);
            }
         }

         // The finishing steps run only if a builder produced a shape. finishShape registers and
         // styles it first. Adjust values, part flags, text props, connector placement and layout
         // follow in that order.
         if (this.current != null) {
            this.finishShape();
            if (this.attrs.adjustValues != null) {
               this.applyAdjustments(this.current);
            }

            if (this.attrs.hiddenPart) {
               this.current.setAttrBoolB(true);
            }

            if (this.attrs.selectedOnly) {
               this.current.setAttrBoolC(true);
            }

            if (this.attrs.hasTextBody) {
               this.applyTextProps(this.current);
            }

            // For a group child, prepareTransform runs first. The bounds are then moved to the
            // offsets scaled to pixels, keeping width and height; offsets 10 and 20 with
            // pixelScale p put the top-left at 10p, 20p. The line geometry is finally redone from
            // those new bounds.
            if (isConnector) {
               this.prepareTransform();
               float x = NumberParser.parseFloatValue(this.attrs.offsetX, 0.0F);
               x *= UnitUtil.pixelScale;
               float y = NumberParser.parseFloatValue(this.attrs.offsetY, 0.0F);
               y *= UnitUtil.pixelScale;
               this.current.setBoundsAnimated(x, y, x + this.current.getWidth(), y + this.current.getHeight(), true);
               this.applyGraphicParams(this.current, true);
            }

            // finishLayout runs last, and only when the element names a layout reference.
            if (this.attrs.layoutRef != null) {
               this.finishLayout();
            }
         }
      } catch (Exception e) {
         SheetObjectUtil.printError(e);
      }

   }

   private void buildDefaultShape(boolean isGroup) {
      // A style code that is missing or cannot be parsed defaults to 11, which maps to type 1.
      this.mapStyleCode(NumberParser.parseIntValue(this.attrs.styleCode, 11));
      int tacValue;
      // Types 136 to 175 become text art with index shapeType - 135, except for four remapped
      // types. Example: code 521 gives type 136 and index 1. Code 539 gives type 174, remapped to
      // 19. Code 559 gives type 154, remapped to 39.
      if (this.shapeType >= 136 && this.shapeType <= 175) {
         tacValue = this.shapeType - 135;
         if (this.shapeType == 154) {
            tacValue = 39;
         } else if (this.shapeType == 155) {
            tacValue = 40;
         } else if (this.shapeType == 174) {
            tacValue = 19;
         } else if (this.shapeType == 175) {
            tacValue = 20;
         }

         TextArtShape textArt = new TextArtShape(null, this.sheet, tacValue);
         // Text art goes into a kind-2 shape, group members into kind 10, and every other default
         // shape into kind 1.
         this.current = new ShapeObject(this.sheet, 2, textArt, null, null);
      } else if (isGroup) {
         this.current = new ShapeObject(this.sheet, 10, this.shapeType, null, null);
      } else {
         this.current = new ShapeObject(this.sheet, 1, this.shapeType, null, null);
      }

      this.current.setNeedsLayout(true);
   }

   /**
    * Picture fill for layout code 2. The image path comes from attrs.style through loadPictureUrl,
    * which overwrites attrs.picturePath along the way. A fill type name that is not found (-1) or
    * that matches entry 0 is treated as index 3.
    */
   private int computeFillValue(SheetData2 sd2, int tyb, int transparency) {
      int shadeCode = AttributeValues.indexOfString(KeywordTables.FILL_TYPES, this.attrs.fillTypeName);
      if (shadeCode == 0 || shadeCode == -1) {
         shadeCode = 3;
      }

      transparency = ShapeFillKit.applyPictureFill(sd2, tyb, -1, this.loadPictureUrl(this.attrs.style), shadeCode, this.attrs.blendMode, this.attrs.colorIndex == -1 ? 0 : this.attrs.colorIndex);
      return transparency;
   }

   /**
    * Builds every listed child and wraps them in one RotatableGroup left in current. If no child
    * yields a shape, current stays null from the last buildShape call, and the group element then
    * produces nothing.
    */
   private void buildGroup(String groupIds) {
      StringTokenizer st = new StringTokenizer(groupIds, " ");
      List<ShapeObject> shapes = new ArrayList<>();
      ArrayList<String> keys = new ArrayList<>();

      // Each child goes through buildShape with isConnector true, which places it by its offsets.
      // Only the children that produce a shape join the group, in list order.
      while(st.hasMoreElements()) {
         String localId = st.nextToken();
         Element ele = this.elementsById.get(localId);
         if (ele == null) {
            SheetObjectUtil.printError(new NullPointerException("error"));
         }

         keys.add(localId);
         this.buildShape(ele, true, false);
         if (this.current != null) {
            shapes.add(this.current);
         }
      }

      int count = shapes.size();
      if (count != 0) {
         this.current = new RotatableGroup(this.sheet, count, null);
         ShapeObject so = this.current;
         int[] indices = so.getIndices();
         // All children are stamped with one edit count, read before the loop and incremented once
         // afterwards, so the whole group shares a single value.
         int emoid = ShapeEditor.editCount;

         for(int i = 0; i < count; ++i) {
            ShapeObject obj = shapes.get(i);
            ShapeEditor.setShapeIndexOrNew(obj, emoid, false);
            // The group's index array takes each child's id after setShapeIndexOrNew, in the same
            // order as the shapes list.
            indices[i] = obj.getId();
         }

         ShapeEditor.editCount++;
         // The group is registered only once its indices are filled. prepareTransform then runs
         // with the group as current, and only after that does each child point back at the group.
         this.submitShape(so);
         SheetObjectUtil.initAdjustFlags(so);
         this.prepareTransform();

         for(int i = 0; i < count; ++i) {
            ShapeObject obj = shapes.get(i);
            obj.setCellTarget(so);
         }
      }

   }

   /**
    * Shapes in mode 3 are skipped; every other shape gets the owner's shape settings.
    */
   private void submitShape(ShapeObject so) {
      if (so.getModeValue() != 3) {
         this.owner.applyShapeSettings(so);
      }

   }

   /**
    * Maps a shade index from 0 to 47, laid out six to a row, to row + 8 * column, that is index /
    * 6 + 8 * (index % 6). Example: 13 gives 2 + 8 = 10, and 47 gives 7 + 40 = 47. Any index
    * outside that range, including -1 for an unknown name, gives -1.
    */
   private int mapIndexToAngle(int shadeIndex) {
      if (shadeIndex >= 0 && shadeIndex <= 5) {
         return shadeIndex * 8;
      } else if (shadeIndex >= 6 && shadeIndex <= 11) {
         return 1 + 8 * (shadeIndex - 6);
      } else if (shadeIndex >= 12 && shadeIndex <= 17) {
         return 2 + 8 * (shadeIndex - 12);
      } else if (shadeIndex >= 18 && shadeIndex <= 23) {
         return 3 + 8 * (shadeIndex - 18);
      } else if (shadeIndex >= 24 && shadeIndex <= 29) {
         return 4 + 8 * (shadeIndex - 24);
      } else if (shadeIndex >= 30 && shadeIndex <= 35) {
         return 5 + 8 * (shadeIndex - 30);
      } else if (shadeIndex >= 36 && shadeIndex <= 41) {
         return 6 + 8 * (shadeIndex - 36);
      } else {
         return shadeIndex >= 42 && shadeIndex <= 47 ? 7 + 8 * (shadeIndex - 42) : -1;
      }
   }

   /**
    * Two-color fill for layout code 3, running from colorStart to colorEnd. The shade type name
    * picks the value passed on, through mapIndexToAngle.
    */
   private int computeFontValue(SheetData2 sd2, int tyb, int transparency) {
      int shadeCode = AttributeValues.indexOfString(KeywordTables.SHADE_TYPES, this.attrs.shadeType);
      int angle = this.mapIndexToAngle(shadeCode);
      transparency = ShapeFillKit.buildColorFill(sd2, tyb, -1, angle, -1, this.attrs.colorStart, -1, this.attrs.colorEnd, this.attrs.colorIndex == -1 ? 0 : this.attrs.colorIndex);
      return transparency;
   }

   // Builds the curve from a path string of M, C, L and Z tokens separated by spaces.
   private void applyPathData(ShapeObject so) {
      // Only type-0 shapes are handled, and their geometry is cast to CurvePath. Path text that is
      // empty or does not start with M leaves the geometry unchanged apart from its sheet.
      if (this.attrs.pathData != null && so.getType() == 0) {
         CurvePath path = (CurvePath)so.getGeometry();
         path.setSheet(this.sheet);
         String pathData = this.attrs.pathData;
         if (pathData.length() != 0 && pathData.startsWith("M")) {
            StringTokenizer st = new StringTokenizer(pathData, " ");
            ArrayList<Float> coords = new ArrayList<>();
            ArrayList<Integer> nodes = new ArrayList<>();
            boolean closed = false;
            // pointIndex is the coordinate offset where the next segment starts. C uses six
            // numbers, L two, and any M after the first also two. The first M adds no node.
            // Example: "M 0 0 L 10 0 L 10 10 Z" gives nodes (0, kind 1), (2, kind 1) and end (4,
            // kind 2), with six coordinates and the path closed.
            int pointIndex = 0;
            while (st.hasMoreElements()) {
               String token = st.nextToken();
               if ("M".equals(token)) {
                  if (pointIndex != 0) {
                     nodes.add(CurvePath.encodeNode(pointIndex, 0, 2));
                     pointIndex += 2;
                  }
                  continue;
               }
               if ("C".equals(token)) {
                  nodes.add(CurvePath.encodeNode(pointIndex, 0, 0));
                  pointIndex += 6;
                  continue;
               }
               if ("L".equals(token)) {
                  nodes.add(CurvePath.encodeNode(pointIndex, 0, 1));
                  pointIndex += 2;
                  continue;
               }
               if ("Z".equals(token)) {
                  closed = true;
                  continue;
               }
               try {
                  coords.add(Float.valueOf(NumberParser.parseNumber(token)));
               } catch (Exception e) {
                  // tokens that are not numbers are skipped
               }
            }

            // Every node list ends with a kind-2 node at the final offset. With Z, that last node
            // is the one toggled closed.
            nodes.add(CurvePath.encodeNode(pointIndex, 0, 2));
            int nodeCount = nodes.size();
            int[] types = new int[nodeCount];
            for (int i = 0; i < nodeCount; i++) {
               types[i] = nodes.get(i);
            }

            int coordCount = coords.size();
            float[] points = new float[coordCount];
            for (int i = 0; i < coordCount; i++) {
               points[i] = coords.get(i);
            }

            path.setPathData(types, points);
            if (closed) {
               path.toggleClosed(nodeCount - 1);
            }

            path.setMode(0);
         }
      }

   }

   /**
    * Indexes only the direct children with the object-data name, keyed by their identifier
    * attribute. Children without that attribute are skipped, and a repeated identifier keeps the
    * last element. If the child list is null, dataElements stays null.
    */
   private void indexDataElements(Element data) {
      List elements = data.elements();
      if (elements != null) {
         this.dataElements = new HashMap<>();
         int count = elements.size();

         for(int i = 0; i < count; ++i) {
            Element ele = (Element)elements.get(i);
            if ("对象数据_D701".equals(ele.getName())) {
               String key = ele.attributeValue("标识符_D704");
               if (key != null) {
                  this.dataElements.put(key, ele);
               }
            }
         }

      }
   }

   /**
    * Turns an alignment keyword index into a text-art alignment: 0 gives 1, 2 gives 3 and 5 gives
    * 4. Every other index, including -1 for an unknown name, gives 2.
    */
   private int mapAlignment(int alignIndex) {
      int ximov = 2;
      switch(alignIndex) {
      case 0:
         ximov = 1;
         break;
      case 2:
         ximov = 3;
         break;
      case 5:
         ximov = 4;
      }

      return ximov;
   }

   /**
    * Gradient fill for layout code 4. A missing shade type or two_color gives a two-color gradient
    * built from colorStart and colorEnd. Any other name is looked up as a preset gradient.
    */
   private int computeFillColor(SheetData2 sd2, int tyb, int transparency) {
      if (this.attrs.shadeType == null || "two_color".equals(this.attrs.shadeType)) {
         Color color1 = this.attrs.colorStart;
         Color color2 = this.attrs.colorEnd;
         int gradientStyle = AttributeValues.indexOfString(KeywordTables.GRADIENT_STYLES, this.attrs.gradientStyle);
         int angle = (int)this.attrs.gradientAngle;
         int percent1 = NumberParser.parseIntValue(this.attrs.colorWeight1, 0);
         int percent2 = NumberParser.parseIntValue(this.attrs.colorWeight2, 0);
         // Missing colors default to white for the start and black for the end.
         if (color1 == null) {
            color1 = Color.WHITE;
         }

         if (color2 == null) {
            color2 = Color.BLACK;
         }

         boolean inverseColors = false;
         byte adjustmentType = 0;
         int variant = 0;
         // Styles other than 0 and 5 reach the weight table only for style 3; any other style, -1
         // included, keeps adjustment 0 and variant 0. For style 3, weights 0/0, 100/0, 0/100 and
         // 100/100 give adjustment 4 with variants 0 to 3. Weights 50/50 give adjustment 5, which
         // is inverted with variant 1 at angle 315.
         if (gradientStyle != 0 && gradientStyle != 5) {
            if (gradientStyle == 3) {
               if (percent1 == 0 && percent2 == 0) {
                  adjustmentType = 4;
                  variant = 0;
               } else if (percent1 == 100 && percent2 == 0) {
                  adjustmentType = 4;
                  variant = 1;
               } else if (percent1 == 0 && percent2 == 100) {
                  adjustmentType = 4;
                  variant = 2;
               } else if (percent1 == 100 && percent2 == 100) {
                  adjustmentType = 4;
                  variant = 3;
               } else if (percent1 == 50 && percent2 == 50) {
                  adjustmentType = 5;
                  variant = 0;
                  if (angle == 315) {
                     variant = 1;
                     inverseColors = true;
                  }
               }
            }
         } else {
            // For styles 0 and 5, angles 90, 45 and 315 give adjustments 1, 2 and 3; any other
            // angle keeps 0.
            if (angle == 90) {
               adjustmentType = 1;
            } else if (angle == 45) {
               adjustmentType = 2;
            } else if (angle == 315) {
               adjustmentType = 3;
            }

            // Style 5 with first weight 17 swaps the colors and uses variant 3, and any other
            // weight uses variant 2. Style 0 with weight 17 swaps the colors and uses variant 1.
            if (gradientStyle == 5 && percent1 == 17) {
               inverseColors = true;
               variant = 3;
            } else if (gradientStyle == 5 && percent1 != 17) {
               variant = 2;
            } else if (gradientStyle == 0 && percent1 == 17) {
               inverseColors = true;
               variant = 1;
            }
         }

         // A swap only changes which color goes first. Example: style 5, first weight 17 and angle
         // 90 give swapped colors, adjustment 1 and variant 3.
         transparency = ShapeFillKit.applyFillSpec(sd2, tyb, -1, 1, -1, inverseColors ? color2 : color1, -1, -1, inverseColors ? color1 : color2, -1, null, null, this.attrs.colorIndex == -1 ? 0 : this.attrs.colorIndex, 0, adjustmentType, variant, this.attrs.blendMode);
      } else {
         // An unknown preset switches the fill off. Otherwise the same decision table runs on
         // renamed locals: angle holds the style index, focusX the angle, and rowCount and
         // colCount the two weights. flipH and flipV take the adjustment and variant, no colors
         // are swapped, and the preset index is passed in place of the colors.
         int gradientStyle = AttributeValues.indexOfString(KeywordTables.SHADE_PRESETS, this.attrs.shadeType);
         if (gradientStyle == -1) {
            transparency = ShapeFillKit.setFillEnabled(sd2, tyb, transparency, false);
         } else {
            int angle = AttributeValues.indexOfString(KeywordTables.GRADIENT_STYLES, this.attrs.gradientStyle);
            int focusX = (int)this.attrs.gradientAngle;
            int rowCount = NumberParser.parseIntValue(this.attrs.colorWeight1, 0);
            int colCount = NumberParser.parseIntValue(this.attrs.colorWeight2, 0);
            byte flipH = 0;
            byte flipV = 0;
            if (angle != 0 && angle != 5) {
               if (angle == 3) {
                  if (rowCount == 0 && colCount == 0) {
                     flipH = 4;
                     flipV = 0;
                  } else if (rowCount == 100 && colCount == 0) {
                     flipH = 4;
                     flipV = 1;
                  } else if (rowCount == 0 && colCount == 100) {
                     flipH = 4;
                     flipV = 2;
                  } else if (rowCount == 100 && colCount == 100) {
                     flipH = 4;
                     flipV = 3;
                  } else if (rowCount == 50 && colCount == 50) {
                     flipH = 5;
                     flipV = 0;
                     if (focusX == 315) {
                        flipV = 1;
                     }
                  }
               }
            } else {
               if (focusX == 90) {
                  flipH = 1;
               } else if (focusX == 45) {
                  flipH = 2;
               } else if (focusX == 315) {
                  flipH = 3;
               }

               if (angle == 5 && rowCount == 17) {
                  flipV = 3;
               } else if (angle == 5 && rowCount != 17) {
                  flipV = 2;
               } else if (angle == 0 && rowCount == 17) {
                  flipV = 1;
               }
            }

            transparency = ShapeFillKit.applyFillSpec(sd2, tyb, -1, 2, -1, null, -1, -1, null, gradientStyle, null, null, this.attrs.colorIndex == -1 ? 0 : this.attrs.colorIndex, 0, flipH, flipV, this.attrs.blendMode);
         }
      }

      return transparency;
   }

   /**
    * Applies the element's shared attributes in a fixed order, and ignores a null shape. Rotation
    * is written only when it is nonzero. Line arrows, text position, effects, picture props and
    * text style each depend on their own attrs flag. Style references are resolved only when the
    * owner has a name cache or end notes.
    */
   private void applyCommonProps(ShapeObject so) {
      if (so != null) {
         this.applyLayout(this.attrs.layoutCode, so);
         if (this.attrs.rotationAngle != 0.0F) {
            so.setRotation(this.attrs.rotationAngle);
         }

         this.applyFlipFlag(so);
         this.applyName(so);
         this.applyHiddenFlag(so);
         this.applyFillColor(so);
         if (this.attrs.hasLine) {
            this.applyLineStyle(so);
         }

         this.applyOffset(so);
         if (this.attrs.hasTextPos) {
            this.applyTextPosition(so);
         }

         if (this.attrs.hasEffects) {
            this.applyEffects(so);
         }

         if (this.attrs.hasPictureProps) {
            this.applyPictureProps(so);
         }

         if (this.attrs.hasTextStyle) {
            this.applyTextStyle(so);
         }

         if (this.owner.cacheByName != null || this.owner.endNotes != null) {
            this.applyStyleRefs();
         }

      }
   }

   /**
    * Records link data only for an edge-type current shape that has a groupKey. A repeated
    * groupKey replaces the earlier entry. applyDeferredRefs later looks the connector up in
    * shapesById by this same key.
    */
   private void storeConnector(ShapeObject so) {
      if (this.current != null && ShapeFillPainter.isEdgeType(this.current.getType()) && this.attrs.groupKey != null) {
         if (this.connectors == null) {
            this.connectors = new HashMap<>();
         }

         this.connectors.put(this.attrs.groupKey, new String[]{this.attrs.linkSource, this.attrs.linkTarget, this.attrs.linkStart, this.attrs.linkEnd});
      }

   }

   /**
    * Acts only on text-art geometry; for any other shape this method does nothing.
    */
   private void applyTextStyle(ShapeObject so) {
      BaseShape obj = so.getGeometry();
      if (obj != null && obj instanceof TextArtShape) {
         TextArtShape art = (TextArtShape)obj;
         // fontRefA sets font name B and fontRefB sets font name A. Each is resolved through the
         // owner, and empty references are skipped.
         if (ParseUtil.isNotEmpty(this.attrs.fontRefA)) {
            art.setFontNameB(this.owner.resolveFontName(this.attrs.fontRefA, 0));
         }

         if (ParseUtil.isNotEmpty(this.attrs.fontRefB)) {
            art.setFontNameA(this.owner.resolveFontName(this.attrs.fontRefB, 0));
         }

         // A missing or unparsable size defaults to 12.
         float fontSize = NumberParser.parseFloatValue(this.attrs.fontSize, 12.0F);
         art.setFontSizeValue(fontSize);
         art.setBold(this.attrs.bold);
         art.setItalic(this.attrs.italic);
         int align = AttributeValues.indexOfString(KeywordTables.TEXT_ALIGNS, this.attrs.textAlignCode);
         align = this.mapAlignment(align);
         art.setTextAlign(align);
         float scale = 1.0F;
         // Scale keyword index 0 gives 0.8, 1 gives 0.9, 3 gives 1.2 and 4 gives 1.5. Every other
         // index, including 2 and -1, keeps 1.0.
         int fontScaleIndex = AttributeValues.indexOfString(KeywordTables.FONT_SCALES, this.attrs.fontScaleCode);
         switch(fontScaleIndex) {
         case 0:
            scale = 0.8F;
            break;
         case 1:
            scale = 0.9F;
            break;
         case 3:
            scale = 1.2F;
            break;
         case 4:
            scale = 1.5F;
         }

         art.setFontSize(scale);
         art.setVertical(this.attrs.vertical);
         art.setFlipX2(this.attrs.flipX2);
         art.setFlipY2(this.attrs.flipY2);
         String text = this.attrs.textValue;
         if (text != null) {
            art.setText4(text);
         }
      }

   }

   private void applyFlipFlag(ShapeObject so) {
      so.setAttrIntD(this.attrs.hiddenFlag ? 1 : 0);
   }

   /**
    * Registers current under attrs.key and styles it. Owner settings and adjust flags come before
    * path data and the common props, and storeConnector runs last, after the shape's type and
    * attributes are in place.
    */
   private void finishShape() {
      this.current.setImported(true); // with setFlagBitLow: how VmlShapeParser and DrawingReader end a shape read
      this.current.setFlagBitLow(true);
      if (this.shapesById == null) {
         this.shapesById = new HashMap<>();
      }

      this.shapesById.put(this.attrs.key, this.current);
      this.submitShape(this.current);
      SheetObjectUtil.initAdjustFlags(this.current);
      this.applyPathData(this.current);
      this.applyCommonProps(this.current);
      this.storeConnector(this.current);
   }

   private void applyName(ShapeObject so) {
      String name = this.attrs.shapeName;
      if (ParseUtil.isNotEmpty(name)) {
         so.setName(name);
      }

   }

   /**
    * For each child key already built, finds its link name in linkRefs and looks that name up in
    * the owner's cache. Any link found is bound to the owner's cell store and attached to the
    * shape. Keys with no built shape, no name or no cached link are skipped.
    */
   private void applyStyleRefs() {
      if (this.attrs.childKeys != null && this.shapesById != null && this.attrs.linkRefs != null) {
         int count = this.attrs.childKeys.size();

         for(int i = 0; i < count; ++i) {
            String key = this.attrs.childKeys.get(i);
            if (key != null) {
               ShapeObject so = this.shapesById.get(key);
               if (so != null) {
                  String cellName = this.attrs.linkRefs.get(key);
                  if (ParseUtil.isNotEmpty(cellName) && this.owner.cacheByName != null) {
                     HyperLink iLink = this.owner.cacheByName.get(cellName);
                     if (iLink != null) {
                        iLink.setCellStore(this.owner.cellStore);
                        so.setCellObject(iLink);
                     }
                  }
               }
            }
         }

      }
   }

   private void applyHiddenFlag(ShapeObject so) {
      so.setAttrIntB(this.attrs.lockedFlag ? 1 : 0);
   }

   /**
    * Resolves both ids to paths: sp1 from pictureA and sp2 from pictureB. If pictureKind matches a
    * known kind and the MediaElement built from sp2 reports a path, that media becomes the
    * content. Otherwise an EmbeddedPicture is used, with sp2 as its EMF path and sp1 as its image.
    */
   private void buildPicturePair() {
      MediaElement pic = null;
      this.loadPicture(this.attrs.pictureA, (byte)-1);
      String sp1 = this.attrs.picturePath;
      this.loadPicture(this.attrs.pictureB, (byte)-1);
      String sp2 = this.attrs.picturePath;
      int count = KeywordTables.PICTURE_KINDS.length;

      for(int i = 0; i < count; ++i) {
         if (KeywordTables.PICTURE_KINDS[i].equals(this.attrs.pictureKind)) {
            pic = new MediaElement();
            pic.setLoop(true);
            pic.loadFrom(sp2, true);
            pic.setImagePath(sp1);
            pic.setISheet(this.sheet);
            if (pic.getPath() != null) {
               this.current = new ShapeObject(this.sheet, 17, 75, null, null);
               this.current.setContent(pic);
               this.current.setNeedsLayout(true);
               return;
            }
         }
      }

      this.current = new ShapeObject(this.sheet, 17, 75, null, null);
      EmbeddedPicture ep = new EmbeddedPicture();
      ep.setEmfPath(sp2);
      ep.loadImage(sp1);
      ep.setISheet(this.sheet);
      this.current.setContent(ep);
      this.current.setNeedsLayout(true);
   }

   /**
    * Writes the line's fill and stroke when the shape is styled. No color spec turns the line fill
    * off, "auto" gives an automatic solid fill, and any other spec is parsed, with black used when
    * parsing fails. An unstyled shape only has its line fill turned off.
    */
   private void applyFillColor(ShapeObject so) {
      SheetData2 sd2 = so.getDocument2();
      int tyb = so.getTypeCodeB();
      if (this.attrs.styled) {
         if (this.attrs.colorSpec == null) {
            int fillData = ShapeFillKit.setFillEnabled(sd2, tyb, so.getThreeDIndex(), false);
            so.setVerticalOffset(fillData);
         } else if ("auto".equals(this.attrs.colorSpec)) {
            int fillData = ShapeFillKit.buildSolidColorFill(sd2, so.getTypeCodeB(), so.getThreeDIndex(), true, -1, null, 0);
            so.setVerticalOffset(fillData);
         } else {
            Color clr = AttributeValues.parseColor(this.attrs.colorSpec);
            if (clr == null) {
               clr = Color.BLACK;
            }

            int fillData = ShapeFillKit.buildPlainColorFill(sd2, tyb, so.getThreeDIndex(), clr);
            so.setVerticalOffset(fillData);
         }

         tyb = so.getTypeCodeC();
         int transparency = so.getFillIndex();
         // The cap index is shifted down by one and clamped: keyword position 3 gives cap 2, while
         // position 0 or an unknown name gives cap 0. Join indexes outside 0 to 7 become 0.
         int capStyle = AttributeValues.indexOfString(KeywordTables.LINE_CAPS, this.attrs.lineCapCode);
         --capStyle;
         if (capStyle < 0 || capStyle > 4) {
            capStyle = 0;
         }

         transparency = LineAttr.setCapStyle(sd2, tyb, transparency, capStyle);
         int joinStyle = AttributeValues.indexOfString(KeywordTables.LINE_JOINS, this.attrs.lineJoinCode);
         if (joinStyle < 0 || joinStyle > 7) {
            joinStyle = 0;
         }

         transparency = LineAttr.setLineJoin(sd2, tyb, transparency, joinStyle);
         // Width defaults to 0.75 and is scaled by the owner's scale. Example: 2 at scale 1.5
         // gives 3.
         float lineWidth = NumberParser.parseFloatValue(this.attrs.lineWidthStr, 0.75F);
         transparency = LineAttr.setLineWidth(sd2, tyb, transparency, (float)(lineWidth * this.owner.scale));
         so.setAlignment(transparency);
      } else {
         int originalData = ShapeFillKit.setFillEnabled(sd2, tyb, so.getThreeDIndex(), false);
         so.setVerticalOffset(originalData);
      }

   }

   /**
    * The start arrow comes from arrowHeadA and the end arrow from arrowHeadB. Each stores its
    * keyword position plus one, so the first keyword gives 1, and an unmatched name sets no kind.
    * Sizes 1 to 9 are stored as 0 to 8; other sizes are ignored, and a size is read only when its
    * head is given.
    */
   private void applyLineStyle(ShapeObject so) {
      BaseShape obj = so.getGeometry();
      int index;
      int pos;
      if (this.attrs.arrowHeadA != null) {
         index = KeywordTables.ARROW_HEADS.length;

         for(pos = 0; pos < index; ++pos) {
            if (KeywordTables.ARROW_HEADS[pos].equals(this.attrs.arrowHeadA)) {
               // the start arrow's kind, key 16033 (the end arrow's is setShadowBlur's 16035)
               obj.setShadowX(pos + 1);
               break;
            }
         }

         if (this.attrs.arrowSizeA != null) {
            pos = NumberParser.parseIntValue(this.attrs.arrowSizeA, 0);
            if (pos >= 1 && pos <= 9) {
               --pos;
               obj.setShadowY(pos);
            }
         }
      }

      if (this.attrs.arrowHeadB != null) {
         index = KeywordTables.ARROW_HEADS.length;

         for(pos = 0; pos < index; ++pos) {
            if (KeywordTables.ARROW_HEADS[pos].equals(this.attrs.arrowHeadB)) {
               obj.setShadowBlur(pos + 1);
               break;
            }
         }

         if (this.attrs.arrowSizeB != null) {
            pos = NumberParser.parseIntValue(this.attrs.arrowSizeB, 0);
            if (pos >= 1 && pos <= 9) {
               --pos;
               obj.setShadowAlpha(pos);
            }
         }
      }

   }

   private void applyOffset(ShapeObject so) {
      // A value of -1 in either coordinate means no offset, so nothing is set. Otherwise both are
      // scaled by the owner's scale and by pixelScale; posX 2 at scale 1 gives 2 * pixelScale.
      if (this.attrs.posY != -1.0F && this.attrs.posX != -1.0F) {
         float xadd = (float)(this.attrs.posX * this.owner.scale * UnitUtil.pixelScale);
         float yadd = (float)(this.attrs.posY * this.owner.scale * UnitUtil.pixelScale);
         so.setPosition3(xadd, yadd);
      }

   }

   /**
    * Builds the shadow record from the label offset, a placement type and alpha. Height is
    * converted back out of pixels, so the offsets share the label's units.
    */
   private void applyTextPosition(ShapeObject so) {
      SheetData2 sd2 = so.getDocument2();
      int tyb = so.getTypeCodeE();
      int transparency = so.getShadowIndex();
      int alpha = this.attrs.alphaRaw;
      Integer type = null;
      // A type stored for this shape's key takes priority. It is used only if it lies between 0
      // and 19; otherwise the type is derived from layoutMode.
      if (this.attrs.typeIndexes != null) {
         type = this.attrs.typeIndexes.get(this.attrs.key);
      }

      int tmpw = (int)this.attrs.labelX;
      int tmph = (int)this.attrs.labelY;
      float height = so.getHeight();
      height /= UnitUtil.pixelScale;
      // Layout mode 0 gives type 0. Modes 1 and 2 choose by the sign of labelX and by whether
      // labelY is below the height. Mode 1 gives 10, 14, 11 or 15, and mode 2 gives 2, 6, 3 or 7.
      if (type == null || type > 19 || type < 0) {
         if (this.attrs.layoutMode.equals(KeywordTables.LAYOUT_MODES[0])) {
            type = 0;
         } else if (this.attrs.layoutMode.equals(KeywordTables.LAYOUT_MODES[1])) {
            type = 2;
            if (this.attrs.labelX < 0.0F) {
               if (height - this.attrs.labelY > 0.0F) {
                  type = 10;
               } else {
                  type = 14;
               }
            } else if (height - this.attrs.labelY > 0.0F) {
               type = 11;
            } else {
               type = 15;
            }
         } else if (this.attrs.layoutMode.equals(KeywordTables.LAYOUT_MODES[2])) {
            type = 2;
            if (this.attrs.labelX < 0.0F) {
               if (height - this.attrs.labelY > 0.0F) {
                  type = 2;
               } else {
                  type = 6;
               }
            } else if (height - this.attrs.labelY > 0.0F) {
               type = 3;
            } else {
               type = 7;
            }
         }
      }

      // Each type shifts the label offset by its own rule, and types 16 to 18 leave it unchanged.
      // Example for type 10 with height 82: 82 * 82 / 164 = 41, so x grows by 41 / archSlope and y
      // becomes y - 82 + 41.
      switch(type) {
      case 0:
         tmpw += 6;
         tmph += 6;
         break;
      case 1:
         tmpw -= 6;
         tmph += 6;
         break;
      case 2:
         // Types 2, 3, 6 and 7 shift x by half the height over the slant slope (the shadow warp's
         // archSlope, WarpPathBuilder effect 2), and y by half a height or one and a half heights.
         tmpw = (int)(tmpw + 0.5 * (double)height / EffectMetrics.archSlope);
         tmph = (int)(tmph - 0.5 * (double)height);
         break;
      case 3:
         tmpw = (int)(tmpw - 0.5 * (double)height / EffectMetrics.archSlope);
         tmph = (int)(tmph - 0.5 * (double)height);
         break;
      case 4:
         tmpw += 6;
         tmph -= 6;
         break;
      case 5:
         tmpw -= 6;
         tmph -= 6;
         break;
      case 6:
         tmpw = (int)(tmpw + 0.5 * (double)height / EffectMetrics.archSlope);
         tmph = (int)((double)tmph - 1.5D * (double)height);
         break;
      case 7:
         tmpw = (int)(tmpw - 0.5 * (double)height / EffectMetrics.archSlope);
         tmph = (int)((double)tmph - 1.5D * (double)height);
         break;
      case 8:
         tmpw += 6;
         tmph += 6;
         break;
      case 9:
         tmpw = (int)(tmpw + so.getWidth() / UnitUtil.pixelScale / 4.0F + 6.0F);
         tmph = (int)(tmph + height / 4.0F + 6.0F);
         break;
      case 10:
         tmpw = (int)(tmpw + 82.0F * height / (82.0F + height) / EffectMetrics.archSlope);
         tmph = (int)(tmph - height + 82.0F * height / (height + 82.0F));
         break;
      case 11:
         tmpw = (int)(tmpw - 82.0F * height / (82.0F + height) / EffectMetrics.archSlope);
         tmph = (int)(tmph - height + 82.0F * height / (height + 82.0F));
         break;
      case 12:
         tmpw += 3;
         tmph += 3;
         break;
      case 13:
         tmpw -= 2;
         tmph -= 2;
         break;
      case 14:
         tmpw = (int)(tmpw + 82.0F * height / (82.0F + height) / EffectMetrics.archSlope);
         tmph = (int)(tmph - height - 82.0F * height / (height + 82.0F));
         break;
      case 15:
         tmpw = (int)(tmpw - 82.0F * height / (82.0F + height) / EffectMetrics.archSlope);
         tmph = (int)(tmph - height - 82.0F * height / (height + 82.0F));
         break;
      case 19:
         tmph = (int)(tmph - height);
      }

      // Percentage (0-99) scaled to an 8-bit alpha value.
      if (alpha < 0) {
         alpha = 0;
      } else if (alpha > 99) {
         alpha = 255;
      } else {
         // Example: 50 gives 128 and 99 gives 253, while anything above 99 gives 255 and anything
         // below 0 gives 0.
         alpha = alpha * 64 / 25;
      }

      int shadowData = ShadowAttr.createShadowFull(sd2, tyb, transparency, this.attrs.shadowFlags, type, tmpw, tmph, -1, this.attrs.shadowDir, alpha);
      so.setShadowIndex(shadowData);
   }

   /**
    * Writes the 3-D lighting and material settings into the shape's 3-D record and stores the
    * final index. Each ShadowEffects call returns the index that the next call extends.
    */
   private void applyEffects(ShapeObject so) {
      SheetData2 sd2 = so.getDocument2();
      int tyb = so.getTypeCodeD();
      int pos = so.getThreeDAttrIndex();
      // A light code that is missing or cannot be parsed skips the style reset.
      int index = AttributeValues.parseIntOr(this.attrs.lightCode, -1);
      if (index != -1) {
         pos = ShadowEffects.resetStyle(sd2, tyb, pos, index);
      }

      float intensity = AttributeValues.parseFloatOr(this.attrs.lightIntensity, 0.0F);
      // The light's intensity factor: the slot ShadowEffects calls spread, which ShapeStyle
      // .applyShadowEffect fills with it (1, 0.7 or 0.4).
      pos = ShadowEffects.setSpread(sd2, tyb, pos, intensity);
      float spread = AttributeValues.parseFloatOr(this.attrs.lightSpread, 0.0F);
      pos = ShadowEffects.setOffsetY(sd2, tyb, pos, spread);

      // The result of this scan is not used.
      for(int i = 0; i < KeywordTables.MATERIAL_CODES.length && !KeywordTables.MATERIAL_CODES.equals(this.attrs.materialCode); ++i) {
      }

      // Material mode "normal" gives 0.7, "dim" gives 0.4, and any other value, null included,
      // keeps 1.0.
      float atmo = 1.0F;
      if ("normal".equalsIgnoreCase(this.attrs.materialMode)) {
         atmo = 0.7F;
      } else if ("dim".equalsIgnoreCase(this.attrs.materialMode)) {
         atmo = 0.4F;
      }

      pos = ShadowEffects.setSpread(sd2, tyb, pos, atmo);
      float density = AttributeValues.parseFloatOr(this.attrs.materialDepth, 0.0F);
      pos = ShadowEffects.setScale(sd2, tyb, pos, density);

      // The result of this scan is not used.
      for(index = 0; index < KeywordTables.BEVEL_TYPES.length && !KeywordTables.BEVEL_TYPES.equals(this.attrs.materialTheme); ++index) {
      }

      // The flipped flag is set only when the projection is "perspective", compared ignoring case.
      pos = ShadowEffects.setFlipped(sd2, tyb, pos, "perspective".equalsIgnoreCase(this.attrs.projection));
      int variant;
      // Bevel style "wire-frame" gives variant 0, "plastic" 2 and "metal" 3. Any other value, null
      // included, gives 1.
      if (!"wire-frame".equalsIgnoreCase(this.attrs.bevelStyle)) {
         if ("plastic".equalsIgnoreCase(this.attrs.bevelStyle)) {
            variant = 2;
         } else if ("metal".equalsIgnoreCase(this.attrs.bevelStyle)) {
            variant = 3;
         } else {
            variant = 1;
         }
      } else {
         variant = 0;
      }

      pos = ShadowEffects.setVariant(sd2, tyb, pos, variant);
      Color color = AttributeValues.parseColor(this.attrs.bevelColor);
      pos = ShadowEffects.setShadowColor(sd2, tyb, pos, color);
      pos = ShadowEffects.setStyleIndex(sd2, tyb, pos, this.attrs.bevelType);
      so.setFlagValue(pos);
   }

   /**
    * The content is cast to Picture. Mode comes from PICTURE_MODES entries 1 to 3; entry 0 or an
    * unknown name gives 0.
    */
   private void applyPictureProps(ShapeObject so) {
      Picture pic = (Picture)so.getContent();
      int mode;
      if (pic != null) {
         mode = 0;
         if (KeywordTables.PICTURE_MODES[1].equalsIgnoreCase(this.attrs.pictureMode)) {
            mode = 1;
         } else if (KeywordTables.PICTURE_MODES[2].equalsIgnoreCase(this.attrs.pictureMode)) {
            mode = 2;
         } else if (KeywordTables.PICTURE_MODES[3].equalsIgnoreCase(this.attrs.pictureMode)) {
            mode = 3;
         }

         pic.setMode(mode);
         // A negative luminance or contrast means unset, so the picture keeps its own value; the
         // crops are always written.
         if (!(this.attrs.luminance < 0.0F)) {
            pic.setLumInt((int)this.attrs.luminance);
         }

         if (!(this.attrs.contrast < 0.0F)) {
            pic.setContrastInt((int)this.attrs.contrast);
         }

         pic.setCropTop(this.attrs.cropTop);
         pic.setCropLeft(this.attrs.cropLeft);
         pic.setCropRight(this.attrs.cropRight);
         pic.setCropBottom(this.attrs.cropBottom);
      }

   }

   /**
    * Writes the text-frame settings into a new row and merges it into the shape. A clipped frame
    * also sets column index 7.
    */
   private void applyTextProps(ShapeObject so) {
      SheetData2 sd2 = so.getDocument2();
      int fillRow = so.getAutoShapeIndex();
      int line = so.getTypeCodeF();
      // The new row has ten slots, addressed by the negative keys below.
      int row = sd2.appendRow(10);
      if (this.attrs.clipped) {
         so.setColIndex(7);
      }

      sd2.setRawValue(row, -429, this.attrs.shadowFlagA ? 2 : -1);
      sd2.setRawValue(row, -430, this.attrs.shadowFlagB ? 1 : 0);
      sd2.setRawValue(row, -477, this.attrs.shadowFlagC ? 1 : 0);
      sd2.setRawValue(row, -424, this.attrs.shadowFlagD ? 1 : 0);
      // Negative positions are written as 0.
      sd2.setFloatAt(row, -428, this.attrs.shadowPosA < 0.0F ? 0.0F : this.attrs.shadowPosA);
      sd2.setFloatAt(row, -426, this.attrs.shadowPosB < 0.0F ? 0.0F : this.attrs.shadowPosB);
      sd2.setFloatAt(row, -427, this.attrs.shadowPosC < 0.0F ? 0.0F : this.attrs.shadowPosC);
      sd2.setFloatAt(row, -425, this.attrs.shadowPosD < 0.0F ? 0.0F : this.attrs.shadowPosD);
      String kindA = this.attrs.shadowKindA;
      String kindB = this.attrs.shadowKindB;
      int kind;
      // SHADOW_KIND_A entries 0 and 1, paired with SHADOW_KIND_B entries 0, 1 and 3, give kinds 0
      // to 5. Every other pair gives 0.
      if (KeywordTables.SHADOW_KIND_A[0].equalsIgnoreCase(kindA) && KeywordTables.SHADOW_KIND_B[0].equalsIgnoreCase(kindB)) {
         kind = 0;
      } else if (KeywordTables.SHADOW_KIND_A[0].equalsIgnoreCase(kindA) && KeywordTables.SHADOW_KIND_B[1].equalsIgnoreCase(kindB)) {
         kind = 1;
      } else if (KeywordTables.SHADOW_KIND_A[0].equalsIgnoreCase(kindA) && KeywordTables.SHADOW_KIND_B[3].equalsIgnoreCase(kindB)) {
         kind = 2;
      } else if (KeywordTables.SHADOW_KIND_A[1].equalsIgnoreCase(kindA) && KeywordTables.SHADOW_KIND_B[0].equalsIgnoreCase(kindB)) {
         kind = 3;
      } else if (KeywordTables.SHADOW_KIND_A[1].equalsIgnoreCase(kindA) && KeywordTables.SHADOW_KIND_B[1].equalsIgnoreCase(kindB)) {
         kind = 4;
      } else if (KeywordTables.SHADOW_KIND_A[1].equalsIgnoreCase(kindA) && KeywordTables.SHADOW_KIND_B[3].equalsIgnoreCase(kindB)) {
         kind = 5;
      } else {
         kind = 0;
      }

      sd2.setRawValue(row, -423, kind);
      // A non-empty groupId queues this shape for linkPendingShapes; a repeated id replaces the
      // earlier shape.
      String id = this.attrs.groupId;
      if (id != null && !id.equals("")) {
         if (this.pendingShapes == null) {
            this.pendingShapes = new HashMap<>();
         }

         this.pendingShapes.put(id, so);
      }

      // The scene type's position among PATTERN_KEYS 0 to 4 gives the kind, and any other value
      // gives 0.
      id = this.attrs.sceneType;
      kind = 0;
      if (KeywordTables.PATTERN_KEYS[0].equals(id)) {
         kind = 0;
      } else if (KeywordTables.PATTERN_KEYS[1].equals(id)) {
         kind = 1;
      } else if (KeywordTables.PATTERN_KEYS[2].equals(id)) {
         kind = 2;
      } else if (KeywordTables.PATTERN_KEYS[3].equals(id)) {
         kind = 3;
      } else if (KeywordTables.PATTERN_KEYS[4].equals(id)) {
         kind = 4;
      }

      sd2.setRawValue(row, -362, kind);
      // The text frame record is merged into the shape's own (clearKey, as SpacingAttr.setMargins
      // commits its record) and the new index kept as the shape's text frame index.
      so.setAutoShapeIndex(sd2.clearKey(row, line, fillRow));
   }

   // Adjust values come in pairs; at most five pairs are applied.
   private void applyAdjustments(ShapeObject so) {
      BaseShape obj = so.getGeometry();
      // Elbow connectors are skipped because applyGraphicParams reads the same list as their
      // points.
      if (obj != null && !(obj instanceof ElbowConnector)) {
         int size = this.attrs.adjustValues.size();
         int[] vals = null;
         int gpIndex = 0;

         for(int i = 0; i < size; ++i) {
            if (gpIndex >= 5) {
               break;
            }

            if (vals == null) {
               vals = new int[10];
            }

            // A first value of -1 is written as 0.
            if (this.attrs.adjustValues.get(i) != -1) {
               vals[gpIndex * 2] = this.attrs.adjustValues.get(i);
            } else {
               vals[gpIndex * 2] = 0;
            }

            // A second value of -1 or Integer.MAX_VALUE leaves its slot at 0. A lone final value
            // has no partner, so its second slot also stays 0.
            if (i < size - 1) {
               if (this.attrs.adjustValues.get(i + 1) != -1) {
                  int v2 = this.attrs.adjustValues.get(i + 1);
                  if (v2 != Integer.MAX_VALUE) {
                     vals[gpIndex * 2 + 1] = v2;
                  }
               }

               ++i;
            }

            ++gpIndex;
         }

         // Example: values 100, -1, 200, 300 give slots 100, 0, 200, 300 and six zeros. All ten
         // slots are then written except any that hold Integer.MAX_VALUE.
         if (vals != null) {
            for(int i = 0; i < 10; ++i) {
               if (vals[i] != Integer.MAX_VALUE) {
                  obj.setValueAt(i, vals[i]);
               }
            }
         }

      }
   }

   /**
    * Picks the fill builder by layout code: 1 solid or tiled, 2 picture, 3 two-color, 4 gradient;
    * any other code turns the fill off. The reader argument is the current fill index, and the
    * updated index is returned.
    */
   protected int computeByKind(int layoutCode, SheetData2 sd2, int tyb, int reader) {
      if (layoutCode == 1) {
         reader = this.calcLayout(sd2, tyb, reader);
      } else if (layoutCode == 2) {
         reader = this.computeFillValue(sd2, tyb, reader);
      } else if (layoutCode == 3) {
         reader = this.computeFontValue(sd2, tyb, reader);
      } else if (layoutCode == 4) {
         reader = this.computeFillColor(sd2, tyb, reader);
      } else {
         reader = ShapeFillKit.setFillEnabled(sd2, tyb, reader, false);
      }

      return reader;
   }

   /**
    * Returns the resolved path for a picture id, or null when it is not found. Only the path is
    * resolved, since type -1 builds no shape, but attrs.picturePath is overwritten. attrs is
    * created here if no shape has been read yet.
    */
   public String loadPictureUrl(String pictureId) {
      if (this.attrs == null) {
         this.attrs = new ShapeAttrs(this.owner);
      }

      this.loadPicture(pictureId, (byte)-1);
      return this.attrs.picturePath;
   }

   /**
    * Indexes the owner's graphics root when one is present; otherwise elementsById keeps its
    * earlier value.
    */
   protected void loadRoot() {
      Element root = this.owner.loadGraphicsXml();
      if (root != null) {
         this.indexShapes(root);
      }

   }

   protected void applyGraphic(ShapeObject shape) {
      this.applyGraphicParams(shape, false);
   }

   /**
    * Rebuilds elementsById from the root's direct children that carry the shape element name.
    * Children without an identifier are skipped, and a repeated identifier keeps the last element.
    */
   protected void indexShapes(Element root) {
      List elements = root.elements();
      if (elements != null) {
         this.elementsById = new HashMap<>();
         int count = elements.size();

         for(int i = 0; i < count; ++i) {
            Element ele = (Element)elements.get(i);
            if ("图形_8062".equals(ele.getName())) {
               String key = ele.attributeValue("标识符_804B");
               if (key != null) {
                  this.elementsById.put(key, ele);
               }
            }
         }

      }
   }

   /**
    * Entry point for a top-level element, which is never treated as a group child.
    */
   protected void buildElement(Element element, boolean isGroup) {
      this.buildShape(element, false, isGroup);
   }

   /**
    * Called by buildGroup once the group shape is current, and by buildShape for each group child
    * before its bounds are set from its offsets.
    */
   protected abstract void prepareTransform();

   /**
    * Called at the end of buildShape when the element names a layout reference, with current
    * holding the finished shape.
    */
   protected abstract void finishLayout();

   /**
    * Joins each pending shape to the shape whose key equals its groupId. The linked shape first
    * records its width and height, and then each side is pointed at the other. Keys are copied to
    * an array first, so entries can be removed inside the loop, and unmatched entries stay for a
    * later call.
    */
   protected void linkPendingShapes() {
      Object[] keys = this.pendingShapes.keySet().toArray();

      for(Object key : keys) {
         ShapeObject linkedShape = this.shapesById.get(key);
         if (linkedShape != null) {
            linkedShape.setFloatB(linkedShape.getWidth());
            linkedShape.setFloatA(linkedShape.getHeight());
            this.pendingShapes.get(key).linkShape(linkedShape);
            linkedShape.setParentShape(this.pendingShapes.get(key));
            this.pendingShapes.remove(key);
         }
      }

   }

   /**
    * Returns the attrs holder's element map, so attrs must exist, that is, some element must have
    * been read.
    */
   public HashMap<String, Element> getElements() {
      return this.attrs.elementMap;
   }

   /**
    * Resolves the stored connector links, then applies two extension sections by shape reference.
    * Connector geometry is cast to ElbowConnector. Both handles are attached first. A start or end
    * point that cannot be parsed, or whose shape is missing, then clears that handle; otherwise
    * its point index is set.
    */
   public void applyDeferredRefs() {
      if (this.connectors != null && this.shapesById != null) {
         for(String key : this.connectors.keySet()) {
            if (key != null && this.shapesById.get(key) != null) {
               ShapeObject shape = this.shapesById.get(key);
               ElbowConnector elbow = (ElbowConnector)shape.getGeometry();
               String[] ids = this.connectors.get(key);
               ShapeObject start = this.shapesById.get(ids[0]);
               elbow.setStartHandle(shape, start, false);
               ShapeObject endObj = this.shapesById.get(ids[1]);
               elbow.setEndHandle(shape, endObj, false);
               int pt = AttributeValues.parseIntOr(ids[2], -1);
               if (pt == -1 || start == null) {
                  elbow.setStartHandle(shape, null, false);
               } else {
                  elbow.setStartPointIndex(pt);
               }

               pt = AttributeValues.parseIntOr(ids[3], -1);
               if (pt != -1 && endObj != null) {
                  elbow.setEndPointIndex(pt);
               } else {
                  elbow.setEndHandle(shape, null, false);
               }
            }
         }
      }

      // Shapes named in this section are marked editable, and attribute A is set from the entry,
      // defaulting to 0.
      Element annotation = this.owner.findExtension("图形集/图形/预定义图形");
      if (annotation != null && this.shapesById != null) {
         List children = annotation.elements();
         if (children != null) {
            int size = children.size();

            for(int i = 0; i < size; ++i) {
               Element ele = (Element)children.get(i);
               if ("手写批注_F027".equals(ele.getName())) {
                  String uid = ele.attributeValue("图形引用_F029");
                  ShapeObject shape = this.shapesById.get(uid);
                  if (shape != null) {
                     shape.setEditableFlag(true);
                     shape.setAttrIntA(AttributeValues.parseIntOr(ele.attributeValue("是否隐藏_F028"), 0));
                  }
               }
            }
         }
      }

      // Each entry here gives the picture shape it names a transparency color; entries naming a
      // shape that is not a picture are skipped.
      annotation = this.owner.findExtension("图形集/图形/预定义图形/属性/图片属性");
      if (annotation != null && this.shapesById != null) {
         List children = annotation.elements();
         if (children != null) {
            int size = children.size();

            for(int i = 0; i < size; ++i) {
               Element ele = (Element)children.get(i);
               if ("图片属性_F02D".equals(ele.getName())) {
                  String uid = ele.attributeValue("图形引用_F02E");
                  ShapeObject shape = this.shapesById.get(uid);
                  ObjectEditor oe = shape == null ? null : shape.getContent();
                  if (shape != null && oe instanceof Picture) {
                     Picture pic = (Picture)oe;
                     pic.setTransparencyColor(AttributeValues.parseColor(ele.attributeValue("透明色_F02F")));
                  }
               }
            }
         }
      }

   }

   /**
    * Clears and drops every map and reference, the owner included, so the loader cannot build
    * again after this call.
    */
   public void release() {
      if (this.attrs != null) {
         this.attrs.release();
         this.attrs = null;
      }

      if (this.shapesById != null) {
         this.shapesById.clear();
         this.shapesById = null;
      }

      if (this.elementsById != null) {
         this.elementsById.clear();
         this.elementsById = null;
      }

      this.sheet = null;
      this.owner = null;
      this.current = null;
      if (this.dataElements != null) {
         this.dataElements.clear();
         this.dataElements = null;
      }

      if (this.connectors != null) {
         this.connectors.clear();
         this.connectors = null;
      }

      if (this.pendingShapes != null) {
         this.pendingShapes.clear();
         this.pendingShapes = null;
      }

      if (this.indexNames != null) {
         this.indexNames.clear();
         this.indexNames = null;
      }

   }
}
