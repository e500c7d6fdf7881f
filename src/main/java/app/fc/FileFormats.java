/*
 * Chooses file-format handlers. detectFormat reads a file's first eight bytes and returns a
 * numeric kind, asking the compound-file or package checks when either of two signatures matches;
 * an HTML check can then replace the result. createReader turns a kind into a DocumentReader, and
 * createWriter picks a writer from the file name's extension alone. Input that nothing recognizes
 * gives kind 0, or a null reader or writer.
 */
package app.fc;

import emo.fc.ole.CompoundFile;
import emo.fc.layout.DocFileWriter;
import emo.fc.layout.DocumentBuilder;
import emo.fc.b.ppt.PptBinaryWriter;
import emo.fc.b.ppt.PptImporter;
import emo.fc.b.sheetexport.BiffStyleWriter;
import emo.fc.b.sheetexport.WorkBookReader;
import emo.fc.b.sheetexport.WorkbookFileReader;
import emo.fc.oox.compose.PresentationWriter;
import emo.fc.oox.table.BodyImporter;
import emo.fc.oox.table.DocxWriter;
import emo.fc.oox.xlsx.XLSXReader;
import emo.fc.oox.xlsx.XLSXWriter;
import emo.fc.stream.StreamReader;
import emo.fc.text.TextFileReader;
import emo.fc.vml.HtmlFileDetector;
import emo.fc.field.UofPackage;
import emo.fc.f.loader.WordXmlLoader;
import emo.main.FileHelper;

import java.io.File;
import java.io.IOException;

public class FileFormats {
    /**
     * Returns 0 for a null file, a file of 8 bytes or fewer, or content that matches no check.
     */
    public static int detectFormat(int i, File file) throws FormatException, IOException {
        int kind;
        if (file == null || file.length() <= 8L)
            kind = 0;
        else {
            BufferedRandomFile f = null;
            try {
                f = new BufferedRandomFile(file, "r");
                // Four unsigned big-endian shorts pack the first eight bytes into one long, with
                // the first byte highest.
                long v = ((long) f.readUnsignedShort() << 48)
                        + ((long) f.readUnsignedShort() << 32)
                        + ((long) f.readUnsignedShort() << 16)
                        + f.readUnsignedShort();
                if (v == -3400479537158350111L) {   //ole
                    kind = 1;
                } else if (v >>> 16 == 88283103368192L) {  //zip
                    // The package check decides the kind, and its -1 falls back to 0.
                    kind = FileHelper.isOPCFile(file);
                    if (kind == -1)
                        kind = 0;
                } else
                    kind = 0;
            } catch (Exception ignore) {
                if (ignore instanceof RuntimeException) throw (RuntimeException) ignore; // the reads rethrow their IOException unchecked
                // Any other exception leaves the kind at 0.
                kind = 0;
            } finally {
                // The probe stream is closed before the file is opened again below.
                if (f != null) {
                    f.close();
                }
            }

            // Kind 1 is refined by opening the file as a compound file. A FormatException or a
            // mode of -1 gives 0; otherwise the compound file's own type becomes the kind.
            if (kind == 1) {
                CompoundFile doc = new CompoundFile();
                try {
                    doc.open(file, false);
                } catch (FormatException e) {
                    doc.close();
                    doc = null;
                }

                if (doc != null && doc.getMode() == -1) {
                    doc.close();
                    doc = null;
                }

                if (doc != null) {
                    kind = doc.getFileType();
                    doc.close();
                } else {
                    kind = 0;
                }
            }
            // The HTML check runs on every file longer than 8 bytes and, when it matches, replaces
            // whatever kind was found above with 5.
            if (new HtmlFileDetector().isHtmlFile(file))
                kind = 5;
        }
        return kind;
    }

    /**
     * Kinds without a case, 0 among them, give null. doc reaches only kinds 1, 2, 3 and 21,
     * isInsert only kinds 1, 2, 3 and 24, and loadContext only kind 32.
     */
    public static DocumentReader createReader(File file, int kind, CompoundFile doc, boolean isInsert, UofPackage loadContext) {
        DocumentReader reader = null;

        switch (kind) {
            case 1:
                reader = new WorkBookReader(doc, file, isInsert);
                break;
            case 2:
                reader = new PptImporter(doc, file, isInsert);
                break;
            case 3:
                reader = new DocumentBuilder(doc, file, isInsert);
                break;
            case 21:
                reader = new WorkbookFileReader(doc, file);
                break;
            case 24:
                reader = new XLSXReader(file, isInsert);
                break;
            case 25:
                reader = new BodyImporter(file);
                break;
            case 26:
                // This PptImporter is a different class from the one used for kind 2.
                reader = new emo.fc.oox.compose.PptImporter(file);
                break;
            case 28:
                reader = new TextFileReader(file);
                break;
            case 32:
                reader = new WordXmlLoader(file, loadContext);
                break;
            case 33:
                reader = new StreamReader(file);
                break;
            default:
                break;
        }

        return reader;
    }


    /**
     * 根据文件扩展名创建写入器
     */
    public static BiffElement createWriter(int fileType, String fileName) {
        BiffElement writer = null;
        // The suffix is the text after the last dot, lowercased, and a name with no dot uses the
        // whole name. Report.XLSX gives xlsx and an XLSXWriter, while a suffix not listed leaves
        // the writer null.
        String suffix = fileName.substring(fileName.lastIndexOf(".") + 1)
                .toLowerCase();
        if (suffix.equals("xls") || suffix.equals("xlt")
                || suffix.equals("xls~$") || suffix.equals("xlt~$")) {
            writer = new BiffStyleWriter();
        } else if (suffix.equals("doc") || suffix.equals("dot")
                || suffix.equals("doc~$") || suffix.equals("dot~$")
                || suffix.equals("wps")) {
            writer = new DocFileWriter();

        } else if (suffix.equals("ppt") || suffix.equals("pps")
                || suffix.equals("pot") || suffix.equals("ppt~$")
                || suffix.equals("pps~$") || suffix.equals("pot~$")) {
            writer = new PptBinaryWriter();
        } else if (suffix.equals("pptx")) {
            writer = new PresentationWriter();
        } else if (suffix.equals("docx")) {
            writer = new DocxWriter();
        } else if (suffix.equals("xlsx")) {
            writer = new XLSXWriter();

        }

        return writer;
    }
}
