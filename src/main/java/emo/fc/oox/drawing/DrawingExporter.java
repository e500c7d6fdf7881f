package emo.fc.oox.drawing;

import app.strings.OOXHost;
import app.strings.OoxNamespaces;
import app.strings.Relationships;

import emo.cell.attr.ChartObject;
import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeObject;
import emo.fc.attr.BiffUtil;
import emo.fc.drawing.SheetObjectUtil;
import emo.fc.vml.ParseUtil;
import emo.i.ole.EmbeddedPicture;
import emo.image.Picture;
import emo.sheet.SheetData2;
import emo.ss.model.Sheet;
import emo.unit.UnitUtil;
import emo.wp.action.ShapeTextObject;
import emo.wp.model.ComposeElement;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;

/**
 * Writes the shapes of a worksheet: as anchors of its drawing part (xdr:twoCellAnchor with the
 * cells and offsets the shape is anchored to, then an xdr:sp with its geometry, fill and outline
 * through DrawingShapeWriter and its text through DrawingExporter2.writeRichText, an xdr:pic for a picture, or the graphic frame of
 * a chart part for a chart), and the comment shapes into the
 * sheet's VML part (through VmlShapeWriter, in sheet mode). The inverse of SheetDrawingReader's
 * anchor reading: offsets are kept in model units (points x UnitUtil.pixelScale) and written in
 * EMU.
 */
public class DrawingExporter {
    private static final Namespace OFFICE = new Namespace("o", "urn:schemas-microsoft-com:office:office");
    private static final Namespace VML = new Namespace("v", "urn:schemas-microsoft-com:vml");

    /** Writes the spPr contents (geometry, fill, outline) and exports pictures. */
    public DrawingShapeWriter styleWriter;
    /** The relationships of the sheet part (VML images are related through them). */
    public Relationships sheetRelations;
    private Relationships drawingRelations;
    private Element vmlRoot;
    private final OOXHost context;
    /** Shapes whose OLE parts the sheet writes after the drawing (oleObjects). */
    private final ArrayList<ShapeObject> deferredShapes = new ArrayList<ShapeObject>();
    private int nextId = 2;
    /** The cNvPr id each anchored shape was written with (an oleObject's shapeId). */
    private final HashMap<ShapeObject, Integer> anchorIds = new HashMap<ShapeObject, Integer>();
    private int oleCount;
    private Sheet sheet;

    public DrawingExporter(int docType, OOXHost context) {
        this.context = context;
        this.styleWriter = new DrawingShapeWriter(context, docType);
    }

    /** The worksheet whose shapes are written (their cells are found in it). */
    public void setSheet(Sheet sheet) {
        this.sheet = sheet;
    }

    public void setSheetRelations(Relationships relations) {
        this.sheetRelations = relations;
    }

    /** The relationships of the drawing part (its pictures). */
    public void setDrawingRelations(Relationships relations) {
        this.drawingRelations = relations;
    }

    public Relationships getDrawingRelations() {
        return drawingRelations;
    }

    /** The root (xml) of the sheet's VML part, where writeSheetShapes puts the comment shapes. */
    public void setRootElement(Element root) {
        this.vmlRoot = root;
    }

    public ArrayList<ShapeObject> getDeferredShapes() {
        return deferredShapes;
    }

    /** The o:shapelayout a VML part starts with (its shape ids are taken from block 1). */
    public void writeShapeLayout(Element root) {
        Element layout = root.addElement(new QName("shapelayout", OFFICE));
        layout.addAttribute(new QName("ext", VML), "edit");
        Element idmap = layout.addElement(new QName("idmap", OFFICE));
        idmap.addAttribute(new QName("ext", VML), "edit");
        idmap.addAttribute("data", "1");
    }

    /** A comment shape of sheet as VML (the note's box and its client data). */
    public void writeSheetShapes(Sheet sheet, ShapeObject shape) {
        if (vmlRoot == null || shape == null) {
            return;
        }
        VmlShapeWriter writer = new VmlShapeWriter(1, context.getOOXHandle());
        writer.shape = shape;
        writer.writeShape(vmlRoot, false, this);
    }

    /** The gradient fill record (kind, index) of attrs as a:gradFill in parent. */
    public boolean writeGradientFill(SheetData2 attrs, int kind, int index, Element parent) {
        styleWriter.writeGradientFill(parent, attrs, kind, index);
        return true;
    }

    /** The pattern fill record as a:pattFill in parent. */
    public boolean writePatternFill(SheetData2 attrs, int kind, int index, Element parent) {
        styleWriter.writePatternFill(parent, attrs, kind, index);
        return true;
    }

    /** The solid (palette or RGB colour) fill record, fill mode -1, as a:solidFill in parent. */
    public boolean writeIndexedPatternFill(SheetData2 attrs, int kind, int index, Element parent) {
        styleWriter.writeSolidFill(parent, attrs, kind, index, false);
        return true;
    }

    /**
     * An embedded object that writeAnchor deferred, as an oleObject of the sheet's oleObjects:
     * its storage file is copied to xl/embeddings/oleObjectN.bin and related from the sheet part;
     * progId is read from the storage's CompObj stream (as VmlShapeWriter's OLEObject does).
     */
    public void writeOleObject(Element oleObjects, ShapeObject shape) {
        ObjectEditor content = shape.getContent();
        if (!(content instanceof EmbeddedPicture) || sheetRelations == null) {
            return;
        }
        String path = ((EmbeddedPicture) content).getEofPath();
        if (path == null || !new File(path).exists()) {
            return;
        }
        String folder = context.getAppFolder() + File.separator + "embeddings";
        BiffUtil.makeDirs(folder);
        String name = "oleObject" + (++oleCount) + ".bin";
        ParseUtil.copyResource(path, folder + File.separator + name);
        if (!context.getOOXHandle().contentTypes.getFirstKeys().contains("bin")) {
            context.getOOXHandle().contentTypes.addFirst("bin", "application/vnd.openxmlformats-officedocument.oleObject");
        }
        String rId = sheetRelations.addRelation("http://schemas.openxmlformats.org/officeDocument/2006/relationships/oleObject",
                "../embeddings/" + name, null);
        Element ole = oleObjects.addElement("oleObject");
        ole.addAttribute("progId", SheetObjectUtil.readCompObjType(path, ""));
        Integer id = anchorIds.get(shape);
        if (id != null) {
            ole.addAttribute("shapeId", id.toString());
        }
        ole.addAttribute(new QName("id", OoxNamespaces.relationships), rId);
    }

    /** Each shape as an anchor of the drawing part root (xdr:wsDr). */
    public void writeShapes(ShapeObject[] shapes, Element root) {
        if (shapes == null) {
            return;
        }
        styleWriter.setMasterRels(drawingRelations != null ? drawingRelations : sheetRelations);
        anchorIds.clear();
        for (ShapeObject shape : shapes) {
            if (shape == null) {
                continue;
            }
            try {
                writeAnchor(shape, root);
            } catch (Exception e) {
                // one shape that cannot be written leaves the others
                SheetObjectUtil.printError(e);
            }
        }
    }

    private void writeAnchor(ShapeObject shape, Element root) {
        Namespace xdr = OoxNamespaces.spreadsheetDrawing;
        Element anchor = root.addElement(new QName("twoCellAnchor", xdr));
        if (shape.getStartColumn() < 0 && sheet != null) {
            // a shape that keeps no cells (one inserted on the sheet): the cells under its bounds,
            // as the .xls writer finds them (ShapeRecordWriter.writeSheetAnchor)
            float x = Math.max(0, shape.getOriginX());
            float y = Math.max(0, shape.getOriginY());
            writeMarker(anchor.addElement(new QName("from", xdr)), SheetObjectUtil.locateColumn(0, x, sheet, true, false),
                    SheetObjectUtil.locateRow(0, y, sheet, true));
            writeMarker(anchor.addElement(new QName("to", xdr)), SheetObjectUtil.locateColumn(0, x + shape.getWidth(), sheet, true, false),
                    SheetObjectUtil.locateRow(0, y + shape.getHeight(), sheet, true));
        } else {
            writeMarker(anchor.addElement(new QName("from", xdr)), shape.getStartColumn(), shape.getStartColumnOffset(),
                    shape.getStartRow(), shape.getStartRowOffset());
            writeMarker(anchor.addElement(new QName("to", xdr)), shape.getEndColumn(), shape.getEndColumnOffset(),
                    shape.getEndRow(), shape.getEndRowOffset());
        }
        ObjectEditor content = shape.getContent();
        String name = "Shape " + nextId;
        anchorIds.put(shape, nextId);
        // an embedded object is drawn by its picture here; its storage follows in oleObjects
        if (content instanceof EmbeddedPicture) {
            deferredShapes.add(shape);
        }
        if (content instanceof ChartObject && context.getXLSXShapeWriter() != null) {
            // a chart as the graphic frame of its chart part, related from the drawing
            context.getXLSXShapeWriter().addChartFrame(anchor, ((ChartObject) content).getSheet(), (ChartObject) content,
                    sheetRelations);
        } else if (content instanceof Picture && ((Picture) content).getImagePath() != null) {
            Element pic = anchor.addElement(new QName("pic", xdr));
            Element nvPicPr = pic.addElement(new QName("nvPicPr", xdr));
            writeNonVisual(nvPicPr, name);
            nvPicPr.addElement(new QName("cNvPicPr", xdr));
            Element blipFill = pic.addElement(new QName("blipFill", xdr));
            String id = styleWriter.exportImage(shape, ((Picture) content).getImagePath(), drawingRelations);
            Element blip = blipFill.addElement(new QName("blip", OoxNamespaces.drawingML));
            if (id != null) {
                blip.addAttribute(new QName("embed", OoxNamespaces.relationships), id);
            }
            blipFill.addElement(new QName("stretch", OoxNamespaces.drawingML)).addElement(new QName("fillRect", OoxNamespaces.drawingML));
            Element spPr = pic.addElement(new QName("spPr", xdr));
            spPr.addElement(new QName("prstGeom", OoxNamespaces.drawingML)).addAttribute("prst", "rect");
        } else {
            Element sp = anchor.addElement(new QName("sp", xdr));
            Element nvSpPr = sp.addElement(new QName("nvSpPr", xdr));
            writeNonVisual(nvSpPr, name);
            nvSpPr.addElement(new QName("cNvSpPr", xdr));
            Element spPr = sp.addElement(new QName("spPr", xdr));
            styleWriter.writeGeometry(spPr, shape);
            styleWriter.writeFill(spPr, shape);
            styleWriter.writeLineProperties(spPr, shape);
            // a text box's paragraphs through the sheet writer's rich text (DrawingExporter2)
            ComposeElement text = content instanceof ShapeTextObject ? ((ShapeTextObject) content).getOrCreateElement() : null;
            if (text != null && context.getXLSXShapeWriter() != null) {
                Element txBody = sp.addElement(new QName("txBody", xdr));
                txBody.addElement(new QName("bodyPr", OoxNamespaces.drawingML));
                txBody.addElement(new QName("lstStyle", OoxNamespaces.drawingML));
                context.getXLSXShapeWriter().writeRichText(txBody, text);
            }
        }
        anchor.addElement(new QName("clientData", xdr));
    }

    private void writeNonVisual(Element parent, String name) {
        Element cNvPr = parent.addElement(new QName("cNvPr", OoxNamespaces.spreadsheetDrawing));
        cNvPr.addAttribute("id", Integer.toString(nextId++));
        cNvPr.addAttribute("name", name);
    }

    /** A cell marker of a column and a row, each {index, offset} (SheetObjectUtil.locateColumn/locateRow). */
    private static void writeMarker(Element marker, float[] column, float[] row) {
        writeMarker(marker, (int) column[0], column[1], (int) row[0], row[1]);
    }

    /** A cell marker: column, its offset (EMU), row, its offset. */
    private static void writeMarker(Element marker, int column, float columnOffset, int row, float rowOffset) {
        Namespace xdr = OoxNamespaces.spreadsheetDrawing;
        marker.addElement(new QName("col", xdr)).setText(Integer.toString(Math.max(column, 0)));
        marker.addElement(new QName("colOff", xdr)).setText(Long.toString(Math.round(columnOffset / UnitUtil.pixelScale * 12700.0)));
        marker.addElement(new QName("row", xdr)).setText(Integer.toString(Math.max(row, 0)));
        marker.addElement(new QName("rowOff", xdr)).setText(Long.toString(Math.round(rowOffset / UnitUtil.pixelScale * 12700.0)));
    }
}
