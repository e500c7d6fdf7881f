// Stand-in for the PDF writing library the office export (emo.main.FileHelper) uses; its names reached
// the code as unnamed.*. The library is not available: this works on the platform's PDF writer.
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the document of the PDF writing library the office export uses (the library is not
 * available); hands the work on to the platform's android.graphics.pdf.PdfDocument. Pages have the
 * size set before newPage (less the margins for the content); each added image fills the page's
 * content area; close writes the PDF to the stream PdfWriter bound.
 */
public class PdfDocument {
    private final float marginLeft;
    private final float marginRight;
    private final float marginTop;
    private final float marginBottom;
    private PageSize pageSize;
    private OutputStream out;
    private android.graphics.pdf.PdfDocument pdf;
    private android.graphics.pdf.PdfDocument.Page page;
    private int pageNumber;

    public PdfDocument(PageSize pageSize, float marginLeft, float marginRight, float marginTop, float marginBottom) {
        this.pageSize = pageSize;
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
        this.marginTop = marginTop;
        this.marginBottom = marginBottom;
    }

    public void setPageSize(PageSize pageSize) {
        this.pageSize = pageSize;
    }

    void setOutput(OutputStream out) {
        this.out = out;
    }

    public void open() {
        pdf = new android.graphics.pdf.PdfDocument();
    }

    public void newPage() {
        finishPage();
        int w = Math.round(pageSize.width);
        int h = Math.round(pageSize.height);
        page = pdf.startPage(new android.graphics.pdf.PdfDocument.PageInfo.Builder(w, h, ++pageNumber).create());
    }

    public void addElement(PdfImage image) {
        if (page == null) {
            newPage();
        }
        Canvas canvas = page.getCanvas();
        Rect area = new Rect(Math.round(marginLeft), Math.round(marginTop),
                Math.round(pageSize.width - marginRight), Math.round(pageSize.height - marginBottom));
        canvas.drawBitmap(image.bitmap, null, area, null);
    }

    private void finishPage() {
        if (page != null) {
            pdf.finishPage(page);
            page = null;
        }
    }

    public void close() throws IOException {
        finishPage();
        try {
            if (out != null) {
                pdf.writeTo(out);
            }
        } finally {
            pdf.close();
        }
    }
}
