// Stand-in for the PDF writing library the office export (emo.main.FileHelper) uses; its names reached
// the code as unnamed.*. The library is not available: this hands the work on to OpenPDF (com.lowagie.text).
package unnamed;

import com.lowagie.text.DocumentException;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the writer of the PDF writing library the office export uses (the library is not
 * available): binds a document to the stream it is written to (OpenPDF's PdfWriter).
 */
public class PdfWriter {

    public static void write(PdfDocument document, OutputStream out) throws IOException {
        try {
            com.lowagie.text.pdf.PdfWriter.getInstance(document.document, out);
        } catch (DocumentException e) {
            throw new IOException(e);
        }
    }
}
