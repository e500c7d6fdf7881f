// Stand-in for the PDF writing library the office export (emo.main.FileHelper) uses; its names reached
// the code as unnamed.*. The library is not available: this hands the work on to OpenPDF (com.lowagie.text).
package unnamed;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;

import java.io.IOException;

/**
 * Stand-in for the document of the PDF writing library the office export uses (the library is not
 * available); hands the work on to OpenPDF's Document. Pages have the size set before newPage (less
 * the margins for the content); each added image fills the page's content area; close writes the
 * PDF to the stream PdfWriter bound.
 */
public class PdfDocument {
    final Document document;

    public PdfDocument(PageSize pageSize, float marginLeft, float marginRight, float marginTop, float marginBottom) {
        document = new Document(pageSize != null ? pageSize.rectangle() : com.lowagie.text.PageSize.A4,
                marginLeft, marginRight, marginTop, marginBottom);
    }

    public void setPageSize(PageSize pageSize) {
        document.setPageSize(pageSize.rectangle());
    }

    public void open() {
        document.open();
    }

    public void newPage() {
        document.newPage();
    }

    public void addElement(PdfImage image) throws IOException {
        com.lowagie.text.Image picture = image.image;
        picture.scaleAbsolute(document.right() - document.left(), document.top() - document.bottom());
        picture.setAbsolutePosition(document.left(), document.bottom());
        try {
            document.add(picture);
        } catch (DocumentException e) {
            throw new IOException(e);
        }
    }

    public void close() {
        document.close();
    }
}
