package emo.fc.oox.table;

import app.fc.BiffElement;
import app.strings.OOXHandle;
import app.strings.OoxNamespaces;
import app.strings.Relationships;
import app.strings.ZipPacker;

import com.android.java.awt.Color;

import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeObject;
import emo.fc.drawing.SheetObjectUtil;
import emo.fc.oox.drawing.VmlShapeWriter;
import emo.image.Picture;
import emo.text.style2.DocElement;
import emo.text.style2.TextAttributes;
import emo.unit.UnitUtil;
import emo.wp.funcs.wpshape.WPShapeUtil;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.WPDocument;

import java.io.File;
import java.nio.file.Files;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;

/**
 * Writes a text document as a WordprocessingML package (.docx): the main story's paragraphs (a
 * paragraph ends at each carriage return) with their alignment, and their runs, one run per text element with its
 * character formatting (bold, italic, underline, strike, size, colour, Latin font); tabs, line,
 * column and page breaks as their elements; at a shape's anchor character, a picture as a DrawingML picture
 * (w:drawing, in line or anchored, its image in word/media related from the main part) and any other shape as VML
 * (w:pict, through VmlShapeWriter's Word mode), the forms BodyImporter's DrawingParser reads. The package's
 * relationships, content types and document properties come from OOXHandle and ZipPacker. The body ends with the
 * last section's page size, orientation and margins (w:sectPr).
 * <p>
 * Not written yet: other paragraph formatting (indents, spacing, tabs), styles, numbering, tables, the sections before
 * the last and the rest of a section's properties (columns, grid, page numbers), headers and footers, notes, fields; a
 * picture's crop, rotation, line and effects.
 */
public class DocxWriter implements BiffElement {
    private static final String MAIN_NS = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
    private static final String REL_OFFICE_DOCUMENT = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument";
    private static final String REL_IMAGE = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/image";
    private static final Namespace WP = new Namespace("wp", "http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing");

    private OOXHandle handle;
    private WPDocument document;
    /** The main part's relationships (its pictures) and the number of pictures written. */
    private Relationships parts;
    private int pictures;

    public DocxWriter() {
    }

    @Override
    public void beginWriting() {
    }

    @Override
    public void endWriting() {
    }

    @Override
    public boolean writeFile(Object obj, File file, String path) {
        if (!(obj instanceof WPDocument)) {
            return false;
        }
        document = (WPDocument) obj;
        try {
            handle = new OOXHandle(25, file, path);
            handle.init();
            Document part = DocumentHelper.createDocument();
            Element root = part.addElement(new QName("document", new Namespace("w", MAIN_NS)));
            Element body = root.addElement(new QName("body", root.getNamespace()));
            parts = new Relationships();
            writeStory(body, 0L, document.getAreaEndOffset(0L));
            // a body ends with a paragraph; an empty document is one empty paragraph
            if (body.elements().isEmpty()) {
                body.addElement(new QName("p", root.getNamespace()));
            }
            writeSection(body);
            String folder = handle.tempFolder + File.separator + "word";
            OOXHandle.writeXml(folder + File.separator + "document.xml", part);
            if (parts.hasRelations()) {
                OOXHandle.writeRelations(folder, "document.xml", parts);
            }
            handle.contentTypes.addSecond("/word/document.xml",
                    "application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml");
            handle.relations.addRelation(REL_OFFICE_DOCUMENT, "word/document.xml", null);
            return new ZipPacker().packDocument(handle, document.getSysSheet().getParent());
        } catch (Exception e) {
            SheetObjectUtil.printError(e);
            return false;
        }
    }

    /** The text between start and end as paragraphs of runs. */
    private void writeStory(Element body, long start, long end) throws java.io.IOException {
        Namespace w = body.getNamespace();
        Element paragraph = null;
        long offset = start;
        while (offset < end) {
            DocElement leaf = document.getLeaf(offset);
            long leafEnd = leaf != null ? Math.min(leaf.getEndOffset(document), end) : end;
            if (leafEnd <= offset) {
                leafEnd = offset + 1;
            }
            String text = document.getTextString(offset, leafEnd - offset);
            TextAttributes attrs = leaf != null ? leaf.getAttributes() : null;
            Element run = null;
            StringBuilder pending = new StringBuilder();
            for (int i = 0; text != null && i < text.length(); i++) {
                char ch = text.charAt(i);
                if (paragraph == null) {
                    paragraph = newParagraph(body, offset + i);
                }
                if (ch == '\r' || ch == '\n') {
                    flushText(run, pending);
                    paragraph = null;
                    run = null;
                    continue;
                }
                if (run == null) {
                    run = newRun(paragraph, attrs);
                }
                if (ch == '\t') {
                    flushText(run, pending);
                    run.addElement(new QName("tab", w));
                } else if (ch == '\u000b' || ch == '\f' || ch == '\u000e') {
                    flushText(run, pending);
                    Element br = run.addElement(new QName("br", w));
                    if (ch == '\f') {
                        br.addAttribute(new QName("type", w), "page");
                    } else if (ch == '\u000e') {
                        br.addAttribute(new QName("type", w), "column");
                    }
                } else if (ch == '\b' && attrs != null && AttrStyleManager.getAutoshape(attrs) >= 0) {
                    flushText(run, pending);
                    writeShape(run, WPShapeUtil.getShapeByColumn(document, AttrStyleManager.getAutoshape(attrs)));
                } else if (ch >= ' ') {
                    pending.append(ch);
                }
            }
            flushText(run, pending);
            offset = leafEnd;
        }
    }

    /**
     * The last section's w:sectPr: its page size (w:pgSz, with its orientation) and margins (w:pgMar), in twips, as
     * WordmlStyleParser.parseSectionProps reads them.
     */
    private void writeSection(Element body) {
        int count = document.getSectionCount();
        if (count == 0) {
            return;
        }
        TextAttributes attrs = document.getSectionElement(count - 1).getAttributes();
        short[] paper = AttrStyleManager.getSectionPaper(attrs);
        short[] margins = AttrStyleManager.getSectionMargin(attrs);
        Namespace w = body.getNamespace();
        Element section = body.addElement(new QName("sectPr", w));
        Element size = section.addElement(new QName("pgSz", w))
                .addAttribute(new QName("w", w), twips(AttrStyleManager.getPaperWidth(paper)))
                .addAttribute(new QName("h", w), twips(AttrStyleManager.getPaperHeight(paper)));
        if (AttrStyleManager.getMarginDirection(margins) == 0) {
            size.addAttribute(new QName("orient", w), "landscape");
        }
        section.addElement(new QName("pgMar", w))
                .addAttribute(new QName("top", w), twips(AttrStyleManager.getAboveMargin(margins)))
                .addAttribute(new QName("right", w), twips(AttrStyleManager.getRightMargin(margins)))
                .addAttribute(new QName("bottom", w), twips(AttrStyleManager.getBelowMargin(margins)))
                .addAttribute(new QName("left", w), twips(AttrStyleManager.getLeftMargin(margins)))
                .addAttribute(new QName("header", w), twips(AttrStyleManager.getHeaderSpace(margins)))
                .addAttribute(new QName("footer", w), twips(AttrStyleManager.getFooterSpace(margins)))
                .addAttribute(new QName("gutter", w), twips(AttrStyleManager.getBindingLine(margins)));
    }

    /** Points in twips, 20 a point. */
    private static String twips(float points) {
        return Integer.toString(Math.round(points * 20));
    }

    /** A paragraph with its alignment (the codes the reader stores: left, center, right, both, distribute). */
    private Element newParagraph(Element body, long offset) {
        Namespace w = body.getNamespace();
        Element paragraph = body.addElement(new QName("p", w));
        DocElement element = document.getParagraph(offset);
        TextAttributes attrs = element != null ? element.getAttributes() : null;
        int align = attrs != null ? AttrStyleManager.getParaAlignType(attrs) : 0;
        String[] names = {"left", "center", "right", "both", "distribute"};
        if (align > 0 && align < names.length) {
            paragraph.addElement(new QName("pPr", w)).addElement(new QName("jc", w)).addAttribute(new QName("val", w), names[align]);
        }
        return paragraph;
    }

    /** A shape at its anchor: a picture as w:drawing, another shape as w:pict. */
    private void writeShape(Element run, ShapeObject shape) throws java.io.IOException {
        if (shape == null) {
            return;
        }
        ObjectEditor content = shape.getContent();
        String path = content instanceof Picture ? ((Picture) content).getImagePath() : null;
        if (path == null) {
            VmlShapeWriter vml = new VmlShapeWriter(2, handle);
            vml.shape = shape;
            vml.writeShape(run.addElement(new QName("pict", run.getNamespace())), false);
            return;
        }
        // the image, copied into word/media and related from the main part
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        String name = "media/image" + (++pictures) + "." + ext;
        File media = new File(handle.tempFolder + File.separator + "word", name);
        media.getParentFile().mkdirs();
        Files.copy(new File(path).toPath(), media.toPath());
        if (!handle.contentTypes.getFirstKeys().contains(ext)) {
            handle.contentTypes.addFirst(ext, "image/" + ("jpg".equals(ext) ? "jpeg" : ext));
        }
        String id = parts.addRelation(REL_IMAGE, name, null);
        // in line (wrap type 6), or anchored at its offsets from what they are taken from (the reader's codes 0-3)
        byte wrap = shape.getModeByteE();
        Element frame = run.addElement(new QName("drawing", run.getNamespace())).addElement(new QName(wrap == 6 ? "inline" : "anchor", WP));
        if (wrap != 6) {
            frame.addAttribute("distT", "0").addAttribute("distB", "0").addAttribute("distL", "0").addAttribute("distR", "0")
                    .addAttribute("simplePos", "0").addAttribute("relativeHeight", Integer.toString(pictures))
                    .addAttribute("behindDoc", wrap == 4 ? "1" : "0").addAttribute("locked", "0")
                    .addAttribute("layoutInCell", "1").addAttribute("allowOverlap", "1");
            frame.addElement(new QName("simplePos", WP)).addAttribute("x", "0").addAttribute("y", "0");
            frame.addElement(new QName("positionH", WP)).addAttribute("relativeFrom", new String[] {"margin", "page", "column", "character"}[shape.getModeByteB()])
                    .addElement(new QName("posOffset", WP)).setText(emu(shape.getX()));
            frame.addElement(new QName("positionV", WP)).addAttribute("relativeFrom", new String[] {"margin", "page", "paragraph", "line"}[shape.getModeByteD()])
                    .addElement(new QName("posOffset", WP)).setText(emu(shape.getY()));
        }
        frame.addElement(new QName("extent", WP)).addAttribute("cx", emu(shape.getWidth())).addAttribute("cy", emu(shape.getHeight()));
        if (wrap != 6) {
            // the reader's wrap types 0-5: square, tight and through (written square: they need a polygon), top and
            // bottom, behind and in front of the text
            Element wrapping = frame.addElement(new QName(wrap == 3 ? "wrapTopAndBottom" : wrap >= 4 ? "wrapNone" : "wrapSquare", WP));
            if (wrap < 3) {
                wrapping.addAttribute("wrapText", "bothSides");
            }
        }
        frame.addElement(new QName("docPr", WP)).addAttribute("id", Integer.toString(pictures)).addAttribute("name", "Picture " + pictures);
        Element data = frame.addElement(new QName("graphic", OoxNamespaces.DML)).addElement(new QName("graphicData", OoxNamespaces.DML));
        data.addAttribute("uri", OoxNamespaces.PICTURE.getURI());
        Element pic = data.addElement(new QName("pic", OoxNamespaces.PICTURE));
        Element nvPicPr = pic.addElement(new QName("nvPicPr", OoxNamespaces.PICTURE));
        nvPicPr.addElement(new QName("cNvPr", OoxNamespaces.PICTURE)).addAttribute("id", "0").addAttribute("name", name);
        nvPicPr.addElement(new QName("cNvPicPr", OoxNamespaces.PICTURE));
        Element blipFill = pic.addElement(new QName("blipFill", OoxNamespaces.PICTURE));
        blipFill.addElement(new QName("blip", OoxNamespaces.DML)).addAttribute(new QName("embed", OoxNamespaces.REL), id);
        blipFill.addElement(new QName("stretch", OoxNamespaces.DML)).addElement(new QName("fillRect", OoxNamespaces.DML));
        Element spPr = pic.addElement(new QName("spPr", OoxNamespaces.PICTURE));
        Element xfrm = spPr.addElement(new QName("xfrm", OoxNamespaces.DML));
        xfrm.addElement(new QName("off", OoxNamespaces.DML)).addAttribute("x", "0").addAttribute("y", "0");
        xfrm.addElement(new QName("ext", OoxNamespaces.DML)).addAttribute("cx", emu(shape.getWidth())).addAttribute("cy", emu(shape.getHeight()));
        spPr.addElement(new QName("prstGeom", OoxNamespaces.DML)).addAttribute("prst", "rect");
    }

    /** Model units (points at UnitUtil.pixelScale) in EMU, 12700 a point. */
    private static String emu(float units) {
        return Long.toString(Math.round(units / UnitUtil.pixelScale * 12700));
    }

    private static void flushText(Element run, StringBuilder pending) {
        if (run == null || pending.length() == 0) {
            return;
        }
        Element t = run.addElement(new QName("t", run.getNamespace()));
        String text = pending.toString();
        if (!text.equals(text.trim())) {
            t.addAttribute(QName.get("space", Namespace.XML_NAMESPACE), "preserve");
        }
        t.setText(text);
        pending.setLength(0);
    }

    /** A run with the run properties of the text element's attributes. */
    private static Element newRun(Element paragraph, TextAttributes attrs) {
        Namespace w = paragraph.getNamespace();
        Element run = paragraph.addElement(new QName("r", w));
        if (attrs == null) {
            return run;
        }
        Element rPr = DocumentHelper.createElement(new QName("rPr", w));
        String latin = AttrStyleManager.getLatinName(attrs);
        if (latin != null) {
            Element fonts = rPr.addElement(new QName("rFonts", w));
            fonts.addAttribute(new QName("ascii", w), latin);
            fonts.addAttribute(new QName("hAnsi", w), latin);
        }
        if (AttrStyleManager.isBold(attrs)) {
            rPr.addElement(new QName("b", w));
        }
        if (AttrStyleManager.isItalic(attrs)) {
            rPr.addElement(new QName("i", w));
        }
        if (AttrStyleManager.getStrikeType(attrs) != 0) {
            rPr.addElement(new QName("strike", w));
        }
        Color color = AttrStyleManager.getFontColor(attrs);
        if (color != null) {
            String hex = Integer.toHexString(color.getRGB() & 0xFFFFFF).toUpperCase();
            while (hex.length() < 6) {
                hex = "0" + hex;
            }
            rPr.addElement(new QName("color", w)).addAttribute(new QName("val", w), hex);
        }
        float size = AttrStyleManager.getFontSize(attrs);
        if (size > 0) {
            // half-points
            rPr.addElement(new QName("sz", w)).addAttribute(new QName("val", w), Integer.toString(Math.round(size * 2)));
        }
        if (AttrStyleManager.getUnderlineType(attrs) != 0) {
            rPr.addElement(new QName("u", w)).addAttribute(new QName("val", w), "single");
        }
        if (!rPr.elements().isEmpty()) {
            run.add(rPr);
        }
        return run;
    }

    @Override
    public void dispose() {
        if (handle != null) {
            handle.dispose();
            handle = null;
        }
        document = null;
    }
}
