package emo.fc.oox.drawing;

import com.android.java.awt.Color;

import app.strings.OOXHost;
import app.strings.OoxNamespaces;
import app.strings.Relationships;

import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeObject;
import emo.fc.attr.BiffUtil;
import emo.fc.drawing.SheetObjectUtil;
import emo.fc.vml.ParseUtil;
import emo.image.Picture;
import emo.pg.layout2.ColorPalette;
import emo.pg.layout2.ShapeBase;
import emo.pg.layout2.SlideLayout;
import emo.pg.layout2.Table;
import emo.wp.action.ShapeTextObject;
import emo.wp.model.ComposeElement;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.QName;

/**
 * Writes the shape tree (p:cSld/p:spTree) of a presentation part: slide masters, slides and
 * notes pages. Geometry, fill and outline go through DrawingShapeWriter (document type 26), text
 * bodies back through the host's processTextBoxContent. It also hands out the ids of the
 * master list (sldMasterId and sldLayoutId share one range, starting at 2^31), copies sounds and
 * bullet pictures into ppt/media, and gives the scheme colours of the part being written.
 */
public class PptxShapeWriter extends DrawingShapeWriter {

    /** The first id of the sldMasterId/sldLayoutId range. */
    private static final long FIRST_MASTER_ID = 2147483648L;

    private long masterId = FIRST_MASTER_ID;
    /** Shape ids within the part being written; the tree's own group is 1. */
    private int shapeId;
    private ShapeBase notesMaster;
    private ArrayList<ShapeObject> notesShapes;
    private boolean fullAttributes;
    /**
     * The shapes of the part being written by their cell index (ShapeObject.getKind, the index
     * slide animations name their targets by) and the cNvPr ids they were written with: the
     * animation writer's spTgt spid.
     */
    private HashMap<Integer, Integer> shapeIds = new HashMap<Integer, Integer>();
    private LinkedHashMap<Integer, ShapeObject> shapesByKind = new LinkedHashMap<Integer, ShapeObject>();

    public PptxShapeWriter(OOXHost host) {
        super(host, 26);
    }

    /** The next id of the sldMasterIdLst (and of the masters' sldLayoutIdLst). */
    public long nextId() {
        return masterId++;
    }

    /**
     * The colour of scheme slot i (0..7) of the part being written: the host's current palette
     * (PresentationWriter sets it per master and slide).
     */
    public Color getSchemeColor(int i) {
        ColorPalette palette = exportContext.getColorScheme();
        if (palette == null) {
            palette = ColorPalette.createPalette(0);
        }
        return palette.getColor(i);
    }

    /** True while the shapes of a master are written: their text carries its attributes in full. */
    public boolean useFullAttributes() {
        return fullAttributes;
    }

    /**
     * The notes master. Its placeholders are the shapes a notes slide without a stored notes page
     * is made of (getNotesShapes).
     */
    public void setNotesMaster(ShapeBase master) {
        this.notesMaster = master;
        this.notesShapes = null;
        if (master == null) {
            return;
        }
        ShapeObject[] shapes = master.getCellElements();
        if (shapes == null) {
            return;
        }
        notesShapes = new ArrayList<ShapeObject>();
        for (ShapeObject shape : shapes) {
            if (shape != null && shape.isPlaceholder()) {
                notesShapes.add(shape);
            }
        }
    }

    public List<ShapeObject> getNotesShapes() {
        return notesShapes;
    }

    /**
     * Writes p:cSld with the shape tree of page into partRoot. A slide master (p:sldMaster) also
     * gets its p:clrMap, which the schema puts right after cSld.
     */
    public void writeShapes(Table page, Element partRoot, Relationships rels, String partName) {
        setSlideRels(rels);
        setMasterRels(rels);
        boolean master = "sldMaster".equals(partRoot.getName());
        fullAttributes = master || "notesMaster".equals(partRoot.getName())
                || "handoutMaster".equals(partRoot.getName());
        Element spTree = beginTree(partRoot);
        ShapeObject[] shapes = page != null ? page.getCellElements() : null;
        if (shapes != null) {
            for (ShapeObject shape : shapes) {
                // Shapes inside a group are written by their group.
                if (shape == null || shape.getCellTargetShape() != null) {
                    continue;
                }
                try {
                    writeShape(spTree, shape, rels, -1);
                } catch (Exception e) {
                    // one shape that cannot be written leaves the others
                    SheetObjectUtil.printError(e);
                }
            }
        }
        fullAttributes = false;
        if (master) {
            exportContext.addColorScheme(partRoot.addElement(new QName("clrMap", OoxNamespaces.PML)));
        }
    }

    /**
     * Writes a notes slide made of the notes master's placeholders: the slide image and the notes
     * body (placeholder type 12, whose text the host writes for the slide).
     */
    public void writeNotesShapes(Element partRoot, SlideLayout slide, List<ShapeObject> shapes, Relationships rels) {
        setSlideRels(rels);
        Element spTree = beginTree(partRoot);
        if (shapes == null) {
            return;
        }
        for (ShapeObject shape : shapes) {
            int kind = shape.getSmallValue();
            // Notes master kinds 4 (slide image) and 5 (body) stand on the notes slide as 11 and 12.
            writeShape(spTree, shape, rels, kind == 4 ? 11 : kind == 5 ? 12 : kind);
        }
    }

    /**
     * Copies the sound file into ppt/media and returns its name there, or null when the file does
     * not exist.
     */
    public String addSound(String path) {
        if (!ParseUtil.isNotEmpty(path) || !new File(path).exists()) {
            return null;
        }
        String folder = exportContext.getAppFolder() + File.separator + "media";
        BiffUtil.makeDirs(folder);
        int dot = path.lastIndexOf('.');
        String ext = dot >= 0 && dot > path.lastIndexOf(File.separatorChar) ? path.substring(dot).toLowerCase() : ".wav";
        String name = "sound" + nextMediaId() + ext;
        ParseUtil.copyResource(path, folder + File.separator + name);
        String rawExt = ext.substring(1);
        if (!exportContext.getOOXHandle().contentTypes.getFirstKeys().contains(rawExt)) {
            exportContext.getOOXHandle().contentTypes.addFirst(rawExt, "wav".equals(rawExt) ? "audio/wav" : "audio/" + rawExt);
        }
        return name;
    }

    /** A picture (a bullet's) copied into ppt/media and related from rels; its r:embed id or null. */
    public String addPicture(String path, Relationships rels) {
        setSlideRels(rels);
        return exportImage(null, path, rels);
    }

    public void dispose() {
        notesMaster = null;
        notesShapes = null;
        shapeIds.clear();
        shapesByKind.clear();
        release();
    }

    /** The cNvPr id the shape of cell index kind was written with in this part, or -1. */
    public int getShapeId(int kind) {
        Integer id = shapeIds.get(kind);
        return id != null ? id.intValue() : -1;
    }

    /** The shape of cell index kind written in this part, or null. */
    public ShapeObject getShapeByKind(int kind) {
        return shapesByKind.get(kind);
    }

    /** The shapes written in this part, in writing order. */
    public Collection<ShapeObject> getWrittenShapes() {
        return shapesByKind.values();
    }

    /** p:cSld/p:spTree with the tree's own group properties; returns spTree. */
    private Element beginTree(Element partRoot) {
        shapeId = 1;
        shapeIds.clear();
        shapesByKind.clear();
        Element cSld = partRoot.addElement(new QName("cSld", OoxNamespaces.PML));
        Element spTree = cSld.addElement(new QName("spTree", OoxNamespaces.PML));
        Element nvGrpSpPr = spTree.addElement(new QName("nvGrpSpPr", OoxNamespaces.PML));
        Element cNvPr = nvGrpSpPr.addElement(new QName("cNvPr", OoxNamespaces.PML));
        cNvPr.addAttribute("id", Integer.toString(shapeId++));
        cNvPr.addAttribute("name", "");
        nvGrpSpPr.addElement(new QName("cNvGrpSpPr", OoxNamespaces.PML));
        nvGrpSpPr.addElement(new QName("nvPr", OoxNamespaces.PML));
        spTree.addElement(new QName("grpSpPr", OoxNamespaces.PML));
        return spTree;
    }

    /**
     * One shape: a picture as p:pic, anything else as p:sp with its text body. phKind is the
     * placeholder kind to write, or -1 for the shape's own.
     */
    private void writeShape(Element spTree, ShapeObject shape, Relationships rels, int phKind) {
        if (phKind < 0) {
            phKind = shape.getSmallValue();
        }
        ObjectEditor content = shape.getContent();
        String name = "Shape " + shapeId;
        shapeIds.put(shape.getKind(), shapeId);
        shapesByKind.put(shape.getKind(), shape);
        if (content instanceof Picture && ((Picture) content).getImagePath() != null) {
            Element pic = spTree.addElement(new QName("pic", OoxNamespaces.PML));
            Element nvPicPr = pic.addElement(new QName("nvPicPr", OoxNamespaces.PML));
            writeNonVisual(nvPicPr, name);
            nvPicPr.addElement(new QName("cNvPicPr", OoxNamespaces.PML));
            writePlaceholder(nvPicPr.addElement(new QName("nvPr", OoxNamespaces.PML)), phKind);
            Element blipFill = pic.addElement(new QName("blipFill", OoxNamespaces.PML));
            String id = exportImage(shape, ((Picture) content).getImagePath(), rels);
            Element blip = blipFill.addElement(new QName("blip", OoxNamespaces.DML));
            if (id != null) {
                blip.addAttribute(new QName("embed", OoxNamespaces.REL), id);
            }
            blipFill.addElement(new QName("stretch", OoxNamespaces.DML)).addElement(new QName("fillRect", OoxNamespaces.DML));
            Element spPr = pic.addElement(new QName("spPr", OoxNamespaces.PML));
            writeTransform(spPr, shape);
            writeGeometry(spPr, shape);
            writeLineProperties(spPr, shape);
            return;
        }
        Element sp = spTree.addElement(new QName("sp", OoxNamespaces.PML));
        Element nvSpPr = sp.addElement(new QName("nvSpPr", OoxNamespaces.PML));
        writeNonVisual(nvSpPr, name);
        nvSpPr.addElement(new QName("cNvSpPr", OoxNamespaces.PML));
        writePlaceholder(nvSpPr.addElement(new QName("nvPr", OoxNamespaces.PML)), phKind);
        Element spPr = sp.addElement(new QName("spPr", OoxNamespaces.PML));
        writeTransform(spPr, shape);
        writeGeometry(spPr, shape);
        byte type = getShapeKind(shape);
        // as writeShapeProperties: kinds 2 and 3 get no fill
        if (type != 2 && type != 3) {
            writeFill(spPr, shape);
        }
        writeLineProperties(spPr, shape);
        ComposeElement text = content instanceof ShapeTextObject ? ((ShapeTextObject) content).getOrCreateElement() : null;
        if (text != null || phKind == 12) {
            Element txBody = sp.addElement(new QName("txBody", OoxNamespaces.PML));
            txBody.addElement(new QName("bodyPr", OoxNamespaces.DML));
            txBody.addElement(new QName("lstStyle", OoxNamespaces.DML));
            exportContext.processTextBoxContent(txBody, text, 0, phKind);
            // a text body holds at least one paragraph
            if (txBody.element(new QName("p", OoxNamespaces.DML)) == null) {
                txBody.addElement(new QName("p", OoxNamespaces.DML));
            }
        }
    }

    private void writeNonVisual(Element parent, String name) {
        Element cNvPr = parent.addElement(new QName("cNvPr", OoxNamespaces.PML));
        cNvPr.addAttribute("id", Integer.toString(shapeId++));
        cNvPr.addAttribute("name", name);
    }

    /**
     * p:ph for a placeholder kind: the inverse of ShapeImporter's placeholder type reading (kinds
     * 1 and 2 are a master's title and body, 3 a centred title, 4 and 5 a notes master's slide
     * image and body, 12 a notes slide's body).
     */
    private static void writePlaceholder(Element nvPr, int kind) {
        if (kind <= 0) {
            return;
        }
        Element ph = nvPr.addElement(new QName("ph", OoxNamespaces.PML));
        String type = null;
        String orient = null;
        switch (kind) {
            case 1: case 13: type = "title"; break;
            case 17: type = "title"; orient = "vert"; break;
            case 2: case 5: case 12: type = "body"; break;
            case 18: type = "body"; orient = "vert"; break;
            case 3: case 15: type = "ctrTitle"; break;
            case 4: case 11: type = "sldImg"; break;
            case 6: type = "dt"; break;
            case 7: type = "sldNum"; break;
            case 8: type = "ftr"; break;
            case 9: type = "hdr"; break;
            case 10: case 16: type = "subTitle"; break;
            case 19: type = "pic"; break;
            case 20: type = "chart"; break;
            case 21: type = "tbl"; break;
            case 22: type = "clipArt"; break;
            case 24: type = "media"; break;
            default: break; // 14: a body placeholder named by its index alone
        }
        if (type != null) {
            ph.addAttribute("type", type);
        }
        if (orient != null) {
            ph.addAttribute("orient", orient);
        }
        if (type == null || "body".equals(type) && kind != 2 && kind != 5) {
            ph.addAttribute("idx", Integer.toString(kind));
        }
    }
}
