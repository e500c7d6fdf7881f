package app.strings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;

import emo.config.SheetUtils;
import emo.fc.attr.BiffUtil;
import emo.sheet.AuxSheet;
import emo.sheet.SheetContext;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.wp.model.AttrStyleManager;
import orge.dom4j.io.EXMLWriter;

/**
 * What an Office Open XML writer (PresentationWriter, the workbook and drawing exporters) shares
 * while it writes one package: the document written, the temporary folder the parts are written
 * into, the package's content types and relationships, and the file the folder is zipped into at
 * the end (ZipPacker.packDocument). The static methods write the parts: an XML part, the
 * relationships of a part, the content types and the document properties.
 */
public class OOXHandle {
    private static final String RELATIONSHIPS_NS = "http://schemas.openxmlformats.org/package/2006/relationships";
    private static final String CONTENT_TYPES_NS = "http://schemas.openxmlformats.org/package/2006/content-types";
    private static final String CORE_PROPERTIES_NS = "http://schemas.openxmlformats.org/package/2006/metadata/core-properties";
    private static final String EXTENDED_PROPERTIES_NS = "http://schemas.openxmlformats.org/officeDocument/2006/extended-properties";
    private static final String CORE_PROPERTIES_TYPE = "http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties";
    private static final String EXTENDED_PROPERTIES_TYPE = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/extended-properties";

    /** The kind of the package (FileFormats: 24 workbook, 25 text document, 26 presentation). */
    public int docType;
    /** The file the package is written to, and its path. */
    public File file;
    public String zipFilePath;
    /** The folder the parts are written into before they are zipped; folder is the same. */
    public String tempFolder;
    public String folder;

    public DocumentModel document;
    public AttrStyleManager styleManager;
    public AuxSheet mainSheet;
    public AuxSheet auxSheet;
    /** Run attributes the writers compare with; none unless a writer sets them. */
    public TextAttributes defaultAttributes;
    /** The language written on text runs (lang, altLang). */
    public String language;

    /** [Content_Types].xml: extensions (first pairs) and part names (second pairs). */
    public StringPairTable contentTypes;
    /** The package's own relationships (_rels/.rels). */
    public Relationships relations;
    public Relationships presentationRels;
    public Relationships workbookRelationships;
    /** The relationships of the part being written. */
    public Relationships relationships;

    public OOXHandle(int docType, File file, String path) {
        this.docType = docType;
        this.file = file;
        this.zipFilePath = path;
    }

    /** Makes the temporary folder and the empty tables of the package. */
    public void init() {
        tempFolder = BiffUtil.createTempPath("");
        BiffUtil.makeDirs(tempFolder);
        folder = tempFolder;
        contentTypes = new StringPairTable();
        contentTypes.addFirst("rels", "application/vnd.openxmlformats-package.relationships+xml");
        contentTypes.addFirst("xml", "application/xml");
        relations = new Relationships();
        presentationRels = new Relationships();
        workbookRelationships = new Relationships();
        language = Locale.getDefault().toLanguageTag();
    }

    /** Drops the tables and deletes the temporary folder (its parts are in the zip by then). */
    public void dispose() {
        if (contentTypes != null) {
            contentTypes.release();
            contentTypes = null;
        }
        relations = presentationRels = workbookRelationships = relationships = null;
        document = null;
        styleManager = null;
        mainSheet = auxSheet = null;
        if (tempFolder != null) {
            deleteAll(new File(tempFolder));
            tempFolder = folder = null;
        }
    }

    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }

    /** Writes the XML document to the file at path (UTF-8), making its folder. */
    public static void writeXml(String path, Document document) {
        File target = new File(path);
        File parent = target.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(target);
            EXMLWriter writer = new EXMLWriter(out, "UTF-8");
            writer.write(document);
            writer.flush();
        } catch (IOException e) {
            emo.fc.drawing.SheetObjectUtil.printError(e);
            throw new RuntimeException(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // nothing more to write
                }
            }
        }
    }

    /**
     * Writes the relationships of the part partName in folder to folder/_rels/partName.rels (the
     * package's own, with partName "", to _rels/.rels).
     */
    public static void writeRelations(String folder, String partName, Relationships rels) {
        Document document = DocumentHelper.createDocument();
        Namespace ns = Namespace.get(RELATIONSHIPS_NS);
        Element root = document.addElement(new QName("Relationships", ns));
        Vector<Relationship> list = rels.getRelations();
        for (int i = 0; i < list.size(); i++) {
            Relationship relation = list.get(i);
            Element element = root.addElement(new QName("Relationship", ns));
            element.addAttribute("Id", relation.getId());
            element.addAttribute("Type", relation.getType());
            element.addAttribute("Target", relation.getTarget());
            if (relation.getTargetMode() != null) {
                element.addAttribute("TargetMode", relation.getTargetMode());
            }
        }
        writeXml(folder + File.separator + "_rels" + File.separator + partName + ".rels", document);
    }

    /** Writes [Content_Types].xml: a Default per extension, an Override per part name. */
    public static void saveContentTypes(String folder, StringPairTable types) {
        Document document = DocumentHelper.createDocument();
        Namespace ns = Namespace.get(CONTENT_TYPES_NS);
        Element root = document.addElement(new QName("Types", ns));
        Vector<String> keys = types.getFirstKeys();
        Vector<String> values = types.getFirstValues();
        for (int i = 0; i < keys.size(); i++) {
            root.addElement(new QName("Default", ns)).addAttribute("Extension", keys.get(i))
                    .addAttribute("ContentType", values.get(i));
        }
        keys = types.getSecondKeys();
        values = types.getSecondValues();
        for (int i = 0; i < keys.size(); i++) {
            root.addElement(new QName("Override", ns)).addAttribute("PartName", keys.get(i))
                    .addAttribute("ContentType", values.get(i));
        }
        writeXml(folder + File.separator + "[Content_Types].xml", document);
    }

    /**
     * Writes the package parts that come from the document itself: its properties (docProps/core.xml
     * from SheetUtils, docProps/app.xml), with their content types and package relationships.
     */
    public static void saveParts(String folder, SheetContext binder, StringPairTable types, Relationships rels) {
        String props = folder + File.separator + "docProps" + File.separator;

        Document core = DocumentHelper.createDocument();
        Namespace cp = new Namespace("cp", CORE_PROPERTIES_NS);
        Namespace dc = new Namespace("dc", "http://purl.org/dc/elements/1.1/");
        Namespace dcterms = new Namespace("dcterms", "http://purl.org/dc/terms/");
        Namespace xsi = new Namespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
        Element root = core.addElement(new QName("coreProperties", cp));
        root.add(dc);
        root.add(dcterms);
        root.add(xsi);
        addText(root, new QName("title", dc), SheetUtils.getTitle(binder));
        addText(root, new QName("subject", dc), SheetUtils.getSubject(binder));
        addText(root, new QName("creator", dc), SheetUtils.getAuthor(binder));
        addText(root, new QName("keywords", cp), SheetUtils.getKeywords(binder));
        addText(root, new QName("description", dc), SheetUtils.getComments(binder));
        addText(root, new QName("category", cp), SheetUtils.getCategory(binder));
        addText(root, new QName("lastModifiedBy", cp), SheetUtils.getLastSavedBy(binder));
        addDate(root, new QName("created", dcterms), SheetUtils.getCreateTime(binder), xsi);
        addDate(root, new QName("modified", dcterms), SheetUtils.getSaveTime(binder), xsi);
        writeXml(props + "core.xml", core);

        Document app = DocumentHelper.createDocument();
        Element appRoot = app.addElement(new QName("Properties", Namespace.get(EXTENDED_PROPERTIES_NS)));
        addText(appRoot, new QName("Company", Namespace.get(EXTENDED_PROPERTIES_NS)), SheetUtils.getCompany(binder));
        addText(appRoot, new QName("Manager", Namespace.get(EXTENDED_PROPERTIES_NS)), SheetUtils.getManager(binder));
        writeXml(props + "app.xml", app);

        if (types != null) {
            types.addSecond("/docProps/core.xml", "application/vnd.openxmlformats-package.core-properties+xml");
            types.addSecond("/docProps/app.xml", "application/vnd.openxmlformats-officedocument.extended-properties+xml");
        }
        if (rels != null) {
            rels.addRelation(CORE_PROPERTIES_TYPE, "docProps/core.xml", null);
            rels.addRelation(EXTENDED_PROPERTIES_TYPE, "docProps/app.xml", null);
        }
    }

    private static void addText(Element parent, QName name, String text) {
        if (text != null && text.length() > 0) {
            parent.addElement(name).setText(text);
        }
    }

    private static void addDate(Element parent, QName name, long time, Namespace xsi) {
        if (time > 0L) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            Element element = parent.addElement(name);
            element.addAttribute(new QName("type", xsi), "dcterms:W3CDTF");
            element.setText(format.format(new Date(time)));
        }
    }
}
