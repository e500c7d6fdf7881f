package emo.fc.vml;

import emo.i.geom.TextArtShape;
import emo.draw.shape.ShapeObject;
import emo.fc.drawing.LayoutState;
import emo.fc.drawing.SheetObjectUtil;
import emo.fc.oox.table.NoteImporter;
import emo.image.ImageKit;
import emo.pg.layout2.Table;
import emo.pg.render.ImageElement;
import emo.pg.render.MediaElement;
import emo.sheet.AttrSet;
import emo.sheet.AuxSheet;
import emo.ss.model.Sheet;
import emo.wp.model.WPDocument;
import java.util.HashMap;
import java.util.Hashtable;

import org.dom4j.Element;
import org.dom4j.Node;

public class VmlShapeParser {
    private static String basePath;
    public static AttrSet attrSet;
    public static Hashtable<String, ShapeObject> shapesById;
    public static Hashtable<String, ShapeObject> nextTextboxes;
    public static Hashtable<Integer, String> idByShapeId;
    private HashMap attrMap;
    private byte docKind;
    private ShapeObject currentShape;
    private Sheet sheet;
    private AuxSheet auxSheet;
    private Table colorScheme;
    private boolean hasAlpha;
    public boolean enabled;
    private WPDocument document;
    private boolean needsLayer;
    private NoteImporter imageReader;
    public boolean aspectLocked;
    public float scale;
    private byte fillState;
    private int cachedIndexP = -1;
    private ClipSupport builder;

    private void applyTextStyle(Element element) {
        boolean defaultFlag = false;
        String text = element.attributeValue("string", true);
        if (text == null) {
            text = "";
        }

        // Drop the CR of each CR-LF pair.
        int cr = text.indexOf(13);
        int lf = text.indexOf(10);
        String accumulated = "";
        for (; cr >= 0 && lf == cr + 1; cr = text.indexOf(13, 1), lf = text.indexOf(10, 1)) {
            accumulated = accumulated + text.substring(0, cr);
            text = text.substring(lf);
        }

        if (accumulated.length() != 0) {
            text = accumulated.concat(text);
        }

        String content = text.length() == 0 ? "" : text;
        TextArtShape textArt = (TextArtShape) currentShape.getContentObject();
        textArt.setText(content);

        String styleText = element.attributeValue("style", true);
        if (styleText != null) {
            FormulaEncoder.StyleMap styleAttrs = new FormulaEncoder().parseStyle(styleText);
            if (styleAttrs != null) {
                String alignText = (String) styleAttrs.getValue("v-text-align");
                int align = emo.fc.attr.BiffUtil.indexOfName(emo.common.constants.text.WordArtConstants.ALIGN_NAMES, alignText);

                boolean rotateLetters = emo.fc.attr.BiffUtil.parseBoolean(
                        (String) styleAttrs.getValue("v-rotate-letters"), false);
                boolean sameHeights = emo.fc.attr.BiffUtil.parseBoolean(
                        (String) styleAttrs.getValue("v-same-letter-heights"), false);

                float spacing = emo.fc.attr.NumberParser.parseFloat(
                        (String) styleAttrs.getValue("v-text-spacing"), 1.0F);
                float spacingValue = spacing > 5.0F ? emo.fc.drawing.DrawingUnits.spacingFromInt((int) spacing) : spacing;

                boolean kern = emo.fc.attr.BiffUtil.parseBoolean(
                        (String) styleAttrs.getValue("v-text-kern"), true);

                String fontFamily = (String) styleAttrs.getValue("font-family");
                if (fontFamily.length() == 0) {
                    fontFamily = emo.ebeans.Theme.defaultFontName;
                }

                int size = (int) ParseUtil.parseLength(
                        (String) styleAttrs.getValue("font-size"), 36.0F);
                if ((size == 1 && docKind == 3) || docKind == 25) {
                    size = 110;
                }

                String weight = (String) styleAttrs.getValue("font-weight");
                boolean bold = "bold".equalsIgnoreCase(weight) || "700".equalsIgnoreCase(weight);

                String fontStyle = (String) styleAttrs.getValue("font-style");
                boolean italicFlag = "oblique".equalsIgnoreCase(fontStyle)
                        || "italic".equalsIgnoreCase(fontStyle) ? true : defaultFlag;

                textArt.setFontSize((float) size);
                textArt.setBold(bold);
                textArt.setItalic(italicFlag);
                textArt.setFontName(fontFamily);
                textArt.setEastAsianFontName(fontFamily);
                textArt.setAlignment(emo.fc.drawing.DrawingUnits.toTextAlignment(align));
                textArt.setRotateLetters(rotateLetters);
                textArt.setSameLetterHeights(sameHeights);
                textArt.setKerning(kern);
                textArt.setSpacing(spacingValue);
            }
        }
    }

    private void parseSound(Element element) {
        String type = element.attributeValue("type", true);
        ImageElement media = new MediaElement();
        ((MediaElement) media).setEmbeddedSound(true);
        currentShape = new ShapeObject(auxSheet, media, 75, null, null);

        currentShape.setMediaShape(true);

        if ("cdAudio".equalsIgnoreCase(type)) {
            String startTrack = element.attributeValue("starttrack", true);
            media.setStartTrack(SheetObjectUtil.toTrackTimes(emo.fc.attr.NumberParser.parseInt(startTrack, 1))[0]);
            String endTrack = element.attributeValue("endtrack", true);
            media.setEndTrack(SheetObjectUtil.toTrackTimes(emo.fc.attr.NumberParser.parseInt(endTrack, 1))[0]);
        }

        String length = element.attributeValue("length", true);
        if (length != null) {
            media.setLength(emo.fc.attr.NumberParser.parseInt(length, 0));
        }

        String href = element.attributeValue("href", true);
        if (href != null) {
            try {
                String path;
                if (builder != null) {
                    java.net.URL url = ParseUtil.resolveUrl(basePath, href);
                    if (href.indexOf("#") != -1) {
                        path = url.getPath() + "#" + url.getRef();
                    } else {
                        path = url.getPath();
                    }
                    if (path != null && path.lastIndexOf(46) > 0) {
                        path = ParseUtil.copyResource(path, emo.fc.attr.BiffUtil.typeForExtension(path.substring(path.lastIndexOf(46))));
                    }
                } else {
                    java.net.URL url = ParseUtil.resolveUrl(basePath, href);
                    if (href.indexOf("#") != -1) {
                        path = url.getPath() + "#" + url.getRef();
                    } else {
                        path = url.getPath();
                    }
                    if (path != null && path.lastIndexOf(46) > 0) {
                        path = ParseUtil.copyResource(path, emo.fc.attr.BiffUtil.typeForExtension(path.substring(path.lastIndexOf(46))));
                    }
                }
                String formatPath = ImageKit.getFormatPath(path);
                ((MediaElement) media).setMediaPath(formatPath, false);
            } catch (Exception e) {
                SheetObjectUtil.handleException(e);
            }
        }

        String isNarration = element.attributeValue("isNarration", true);
        if ("t".equalsIgnoreCase(isNarration)) {
            media.setNarration(true);
        }

        String loops = element.attributeValue("loops", true);
        if ("t".equalsIgnoreCase(loops)) {
            media.setLoop(true);
        }

        String rewinds = element.attributeValue("rewinds", true);
        if ("t".equalsIgnoreCase(rewinds)) {
            media.setRewind(true);
        }

        java.util.List content = element.content();
        if (content != null) {
            int size = content.size();
            for (int idx = 0; idx < size; idx++) {
                Element child = (Element) content.get(idx);
                if ("SOUND".equalsIgnoreCase(child.getName())) {
                    String soundPath = child.attributeValue("href", true);
                    if (soundPath != null && soundPath.length() > 0) {
                        try {
                            if (builder != null) {
                                soundPath = ParseUtil.resolveUrl(basePath, soundPath).getPath();
                                soundPath = ParseUtil.copyResource(soundPath, emo.fc.attr.BiffUtil.typeForExtension(soundPath.substring(soundPath.lastIndexOf(46))));
                            } else {
                                soundPath = ParseUtil.resolveUrl(basePath, soundPath).getPath();
                                soundPath = ParseUtil.copyResource(soundPath, emo.fc.attr.BiffUtil.typeForExtension(soundPath.substring(soundPath.lastIndexOf(46))));
                            }
                            soundPath = ImageKit.getFormatPath(soundPath);
                            ((MediaElement) media).setMediaPath(soundPath, false);
                        } catch (Exception e) {
                            media.setFileName(soundPath);
                            SheetObjectUtil.handleException(e);
                        }
                    }
                }
            }
        }
    }

    private boolean isNoteObject(Element element) {
        if (docKind != 1 && docKind != 24) {
            return false;
        }

        java.util.List content = element.content();
        if (content != null) {
            int size = content.size();
            for (int idx = 0; idx < size; idx++) {
                Object item = content.get(idx);
                if (item instanceof Element) {
                    Element child = (Element) item;
                    String name = child.getName();
                    if (docKind == 24) {
                        if ("ClientData".equalsIgnoreCase(name)) {
                            String objectType = child.attributeValue("ObjectType", true);
                            if ("Note".equalsIgnoreCase(objectType) || "Note".equalsIgnoreCase(child.attributeValue("ObjectType"))) {
                                return true;
                            }
                        }
                    } else if ("ClientData".equalsIgnoreCase(name)) {
                        String objectType = child.attributeValue("ObjectType", true);
                        if ("Note".equalsIgnoreCase(objectType)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    private void applyLayout(Element element) {
        java.util.List content = element.content();
        int column = -1;
        int row = -1;
        int moveWithCells = 0;
        int sizeWithCells = 0;
        int visible = 0;
        int hAlign = 0;
        int vAlign = 0;
        if (content != null) {
            int size = content.size();

            for (int idx = 0; idx < size; idx++) {
                Object item = content.get(idx);
                if (item instanceof Element) {
                    Element child = (Element) item;
                    String name = child.getName();
                    if ("Row".equalsIgnoreCase(name)) {
                        row = emo.fc.attr.NumberParser.parseInt(child.getText(), -1);
                    } else if ("Column".equalsIgnoreCase(name)) {
                        column = emo.fc.attr.NumberParser.parseInt(child.getText(), -1);
                    } else if ("MoveWithCells".equalsIgnoreCase(name)) {
                        moveWithCells = 1;
                    } else if ("SizeWithCells".equalsIgnoreCase(name)) {
                        sizeWithCells = 1;
                    } else if ("Visible".equalsIgnoreCase(name)) {
                        visible = 1;
                    } else if ("TextHAlign".equalsIgnoreCase(name)) {
                        String text = child.getText();
                        if ("Left".equalsIgnoreCase(text)) {
                            hAlign = 0;
                        } else if ("Center".equalsIgnoreCase(text)) {
                            hAlign = 1;
                        } else if ("Right".equalsIgnoreCase(text)) {
                            hAlign = 2;
                        } else if ("Justify".equalsIgnoreCase(text)) {
                            hAlign = 3;
                        } else if ("Distributed".equalsIgnoreCase(text)) {
                            hAlign = 4;
                        }
                    } else if ("TextVAlign".equalsIgnoreCase(name)) {
                        String text = child.getText();
                        if ("Top".equalsIgnoreCase(text)) {
                            vAlign = 0;
                        } else if ("Center".equalsIgnoreCase(text)) {
                            vAlign = 1;
                        } else if ("Bottom".equalsIgnoreCase(text)) {
                            vAlign = 2;
                        } else if ("Justify".equalsIgnoreCase(text)) {
                            vAlign = 3;
                        } else if ("Distributed".equalsIgnoreCase(text)) {
                            vAlign = 4;
                        }
                    } else if ("Anchor".equalsIgnoreCase(name)) {
                        String text = child.getText();
                        if (text != null && text.length() > 0) {
                            // Start column, offset, start row, offset, end column, offset, end row, offset.
                            float[] values = ParseUtil.splitFloats(text, ',');
                            if (values != null && values.length == 8) {
                                if (currentShape.isDeferredAnchor()) {
                                    if (SheetObjectUtil.pictureInfos == null) {
                                        SheetObjectUtil.pictureInfos = new HashMap<>();
                                    }
                                    int cellIndex = currentShape.getShapeId();
                                    LayoutState info = SheetObjectUtil.pictureInfos.get(cellIndex);
                                    if (info == null) {
                                        info = new LayoutState();
                                    }
                                    info.startColumn = (int) values[0];
                                    info.startColumnOffset = values[1];
                                    info.startRow = (int) values[2];
                                    info.startRowOffset = values[3];
                                    info.endColumn = (int) values[4];
                                    info.endColumnOffset = values[5];
                                    info.endRow = (int) values[6];
                                    info.endRowOffset = values[7];
                                    SheetObjectUtil.pictureInfos.put(cellIndex, info);
                                } else {
                                    currentShape.setStartColumn((int) values[0]);
                                    currentShape.setStartColumnOffset(values[1]);
                                    currentShape.setStartRow((int) values[2]);
                                    currentShape.setStartRowOffset(values[3]);
                                    currentShape.setEndColumn((int) values[4]);
                                    currentShape.setEndColumnOffset(values[5]);
                                    currentShape.setEndRow((int) values[6]);
                                    currentShape.setEndRowOffset(values[7]);
                                }
                                currentShape.setAnchorType(3);
                            }
                        }
                    }
                }
            }
        }

        if (currentShape.getShapeType() == 10) {
            if (row != -1 && column != -1) {
                currentShape.setNoteColumn(column);
                currentShape.setNoteRow(row);
                if (visible == 0) {
                    currentShape.setNoteVisibility(0);
                    if (currentShape.getShowState() == 0) {
                        currentShape.setShowForced(true);
                        currentShape.setNoteVisibility(1);
                    }
                } else {
                    currentShape.setNoteVisibility(1);
                }
                currentShape.setAnchorType(0);
            } else {
                currentShape.setPlacement(1);
            }
        } else if (currentShape.getShapeType() == 7) {
            int autoIndex = currentShape.getTextAttrIndex();
            int hAlignIndex = emo.i.effects.SpacingAttr.withHorizontalAlign(currentShape.getAuxSheet(), currentShape.getAttrStore(), autoIndex, hAlign);
            int vAlignIndex = emo.i.effects.SpacingAttr.withVerticalAlign(currentShape.getAuxSheet(), currentShape.getAttrStore(), hAlignIndex, vAlign);
            currentShape.setTextAttrIndex(vAlignIndex);
        }

        currentShape.setCellPlacement(moveWithCells + sizeWithCells);
    }

    protected ShapeObject findEmbeddedObject(Element element) {
        Element spanElement = (Element) ParseUtil.selectChild(
                element, "SPAN");
        if (spanElement != null) {
            java.util.List children = spanElement.content();
            if (children == null) {
                return null;
            }

            int size = children.size();
            for (int idx = 0; idx < size; idx++) {
                Node candidate = (Node) children.get(idx);
                if (candidate != null && "table".equalsIgnoreCase(candidate.getName()) && candidate.getNodeType() == 1) {
                    java.util.List tableRows = ((Element) candidate).content();
                    if (tableRows != null) {
                        int size1 = tableRows.size();
                        for (int idx1 = 0; idx1 < size1; idx1++) {
                            Node row = (Node) tableRows.get(idx1);
                            if (row != null && "tr".equalsIgnoreCase(row.getName()) && row.getNodeType() == 1) {
                                java.util.List cells = ((Element) row).content();
                                if (cells != null) {
                                    int size2 = cells.size();
                                    for (int idx2 = 0; idx2 < size2; idx2++) {
                                        Node cell = (Node) cells.get(idx2);
                                        if (cell != null && "td".equalsIgnoreCase(cell.getName()) && cell.getNodeType() == 1) {
                                            java.util.List cellChildren = ((Element) cell).content();
                                            if (cellChildren != null) {
                                                int size3 = cellChildren.size();
                                                for (int idx3 = 0; idx3 < size3; idx3++) {
                                                    Node child = (Node) cellChildren.get(idx3);
                                                    if (child != null && "OBJECT".equalsIgnoreCase(child.getName())) {
                                                        return createObjectByType((Element) child, child.getName());
                                                    }
                                                    if (child != null && "SPAN".equalsIgnoreCase(child.getName()) && child.getNodeType() == 1) {
                                                        java.util.List spanChildren = ((Element) child).content();
                                                        if (spanChildren != null) {
                                                            int size4 = spanChildren.size();
                                                            for (int idx4 = 0; idx4 < size4; idx4++) {
                                                                Node grandChild = (Node) spanChildren.get(idx4);
                                                                if (grandChild != null && "OBJECT".equalsIgnoreCase(grandChild.getName())) {
                                                                    return createObjectByType((Element) grandChild, grandChild.getName());
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }
        return null;
    }

    public ShapeObject createObject(Element element, int index, boolean z) {
        return readShape(element, index, z, false);
    }

    protected ShapeObject createObjectByType(Element element, String s) {
        return null;
    }

    public void setAuxSheet(AuxSheet auxSheet) {
        this.auxSheet = auxSheet;
    }

    public void setAuxSheetAndDocument(AuxSheet auxSheet, WPDocument document) {
        this.auxSheet = auxSheet;
        this.document = document;
    }

    public void setRelations(NoteImporter importer) {
        this.imageReader = importer;
    }

    public void setColorScheme(Table table) {
        this.colorScheme = table;
    }

    public void initForSheet(Sheet sheet, String path) {
        this.basePath = path;
        this.sheet = sheet;
        this.auxSheet = sheet.getAuxSheet();
    }

    public void initWithPath(String path) {
        this.basePath = path;
        this.cachedIndexP = -1;
        this.hasAlpha = false;
        this.currentShape = null;
        this.enabled = false;
        this.aspectLocked = false;
        this.needsLayer = false;
        this.fillState = 0;
        if (this.shapesById == null) {
            this.shapesById = new Hashtable<>();
        }
        if (this.nextTextboxes == null) {
            this.nextTextboxes = new Hashtable<>();
        }
        if (this.idByShapeId == null) {
            this.idByShapeId = new Hashtable<>();
        }
    }

    public void initWithResolver(String path, ClipSupport builder) {
        this.basePath = path;
        this.builder = builder;
        this.cachedIndexP = -1;
        this.hasAlpha = false;
        this.currentShape = null;
        this.enabled = false;
        this.aspectLocked = false;
        this.needsLayer = false;
        this.fillState = 0;
        if (this.shapesById == null) {
            this.shapesById = new Hashtable<>();
        }
        if (this.nextTextboxes == null) {
            this.nextTextboxes = new Hashtable<>();
        }
        if (this.idByShapeId == null) {
            this.idByShapeId = new Hashtable<>();
        }
    }

    public void setStyleMap(HashMap map) {
        this.attrMap = map;
    }
}
