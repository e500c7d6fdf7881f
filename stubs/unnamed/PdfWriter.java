// Stand-in for the PDF writing library the office export (emo.main.FileHelper) uses; its names reached
// the code as unnamed.*. The library is not available: this works on the platform's PDF writer.
package unnamed;

import java.io.OutputStream;

/**
 * Stand-in for the writer of the PDF writing library the office export uses (the library is not
 * available): binds a document to the stream it is written to when it is closed.
 */
public class PdfWriter {

    public static void write(PdfDocument document, OutputStream out) {
        document.setOutput(out);
    }
}
