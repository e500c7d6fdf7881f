package emo.fc.oox.table;

import app.fc.BiffElement;
import app.strings.OOXHandle;
import app.strings.ZipPacker;

import com.android.java.awt.Color;

import emo.fc.drawing.SheetObjectUtil;
import emo.text.style2.DocElement;
import emo.text.style2.TextAttributes;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.WPDocument;

import java.io.File;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;

/**
 * Writes a text document as a WordprocessingML package (.docx): the main story's paragraphs (a
 * paragraph ends at each carriage return) with their alignment, and their runs, one run per text element with its
 * character formatting (bold, italic, underline, strike, size, colour, Latin font); tabs, line,
 * column and page breaks as their elements. The package's relationships, content types and
 * document properties come from OOXHandle and ZipPacker.
 * <p>
 * Not written yet: other paragraph formatting (indents, spacing, tabs), styles, numbering, tables, sections, headers and
 * footers, notes, fields, shapes and pictures (their characters are left out).
 */
public class DocxWriter implements BiffElement {
    private static final String MAIN_NS = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
    private static final String REL_OFFICE_DOCUMENT = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument";

    private OOXHandle handle;
    private WPDocument document;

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
            writeStory(body, 0L, document.getAreaEndOffset(0L));
            // a body ends with a paragraph; an empty document is one empty paragraph
            if (body.elements().isEmpty()) {
                body.addElement(new QName("p", root.getNamespace()));
            }
            String folder = handle.tempFolder + File.separator + "word";
            OOXHandle.writeXml(folder + File.separator + "document.xml", part);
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
    private void writeStory(Element body, long start, long end) {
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
                } else if (ch >= ' ') {
                    pending.append(ch);
                }
            }
            flushText(run, pending);
            offset = leafEnd;
        }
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
