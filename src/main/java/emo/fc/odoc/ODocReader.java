package emo.fc.odoc;

import emo.sheet.SheetContext;

import java.io.File;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.dom4j.Document;
import org.dom4j.Element;
import orge.dom4j.io.ESAXReader;

/**
 * Reads an OFD file (FileHelper's type 33, ".ofd"): a zip package whose OFD.xml names, in its
 * DocBody's DocRoot, the document's root part (Doc_0/Document.xml, say). readFile reads that part;
 * getDocument gives it, null when the package holds none (FileReaderHandler then reports an
 * empty result).
 */
public class ODocReader {

    private final File file;
    private Document document;

    public ODocReader(File file) {
        this.file = file;
    }

    /** Reads the package's document root; a package that cannot be read leaves no document. */
    public void readFile(SheetContext binder, int openType) {
        ZipFile zip = null;
        try {
            zip = new ZipFile(file);
            Document ofd = readPart(zip, "OFD.xml");
            Element body = ofd == null ? null : ofd.getRootElement().element("DocBody");
            String root = body == null ? null : body.elementTextTrim("DocRoot");
            if (root != null && root.length() > 0) {
                document = readPart(zip, root.startsWith("/") ? root.substring(1) : root);
            }
        } catch (Exception e) {
            document = null;
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (Exception e) {
                    // the package was read
                }
            }
        }
    }

    private static Document readPart(ZipFile zip, String name) throws Exception {
        ZipEntry entry = zip.getEntry(name);
        if (entry == null) {
            return null;
        }
        InputStream in = zip.getInputStream(entry);
        try {
            return new ESAXReader().read(in);
        } finally {
            in.close();
        }
    }

    /** The document root part read, null when none was. */
    public Document getDocument() {
        return document;
    }
}
