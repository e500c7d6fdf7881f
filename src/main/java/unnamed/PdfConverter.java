/*
 * Builds a PDF from corrected document images, one page per image that decodes. Each page is 1080
 * units wide, with its height scaled to keep the image's aspect ratio. It needs Android's
 * PdfDocument, which isPdfSupported checks. Entries that are null, fail to decode or run out of
 * memory are skipped with a log line, and the finished document is written to the given path.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.os.Build;

import com.alibaba.dingtalk.doclens.DocCorrectInfo;
import com.alibaba.laiwang.photokit.bitmaps.BitmapsFactory;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 将保存的多张图片，转换成PDF文件
 *
 * Use the pdf api to convert image to pdf
 */
public class PdfConverter {

    /**
     * PdfDocument exists from API level 19, so any older platform reports no PDF support.
     */
    public static boolean isPdfSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean convertToPdf(List<DocCorrectInfo> correctInfos, String filePath) {
        boolean status = false;
        // A null or empty list, or an older platform, returns false without touching the file
        // path.
        if (isPdfSupported() && correctInfos != null && !correctInfos.isEmpty()) {
            PdfDocument pdfDocument = new PdfDocument();
            // Filtering and dithering smooth the bitmap as it is scaled onto the page.
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setFilterBitmap(true);
            paint.setDither(true);

            int validPage = 0;
            for (DocCorrectInfo info : correctInfos) {
                if (info == null) {
                    continue;
                }

                try {
                    Bitmap bitmapImage = BitmapsFactory.decodeFile(
                            info.getCorrectDocPath(), null);
                    // A null decode skips the image without using a page number.
                    if (bitmapImage == null) {
                        continue;
                    }

                    int pageOriginalW = bitmapImage.getWidth();
                    int pageOriginalH = bitmapImage.getHeight();
                    Rect source = new Rect(0, 0, pageOriginalW, pageOriginalH);

                    //Scale the bitmap to width = PDF_PAGE_DEFAULT_WIDTH
                    int targetHeight = (int) (pageOriginalH * 1.0f * PDF_PAGE_DEFAULT_WIDTH / pageOriginalW);
                    // Example: a 2160 by 3840 image gives targetHeight 3840 * 1080 / 2160 = 1920,
                    // so the page is 1080 by 1920 and the whole bitmap is drawn into it.
                    Rect target = new Rect(0, 0, PDF_PAGE_DEFAULT_WIDTH, targetHeight);

                    ImLog.logIm(TAG, String.format(Locale.getDefault(),
                            "create pdf page num : %d ,height : %d",
                            validPage, targetHeight));

                    // The counter advances once the bitmap is decoded, even if the page fails below
                    int pageNumber = validPage;
                    validPage++;

                    PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(PDF_PAGE_DEFAULT_WIDTH, targetHeight,
                            pageNumber).create();
                    PdfDocument.Page page = pdfDocument.startPage(pageInfo);
                    // PdfDocument allows only one open page at a time, so finishPage runs in
                    // finally even if drawing throws.
                    try {
                        Canvas pageCanvas = page.getCanvas();
                        pageCanvas.drawBitmap(bitmapImage, source, target, paint);
                    } finally {
                        pdfDocument.finishPage(page);
                    }
                } catch (IOException e) {
                    ImLog.logIm(TAG, TextHelper.concat("decode bitmap fail", e.getMessage()));
                } catch (OutOfMemoryError oom) {
                    ImLog.logIm(TAG, TextHelper.concat("decode bitmap oom ", oom.getMessage()));
                }
            }

            // The file is written only after every page is finished; the stream is closed in
            // finally, and a close error is logged too.
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(filePath);
                pdfDocument.writeTo(outputStream);
            } catch (IOException e) {
                ImLog.logIm(TAG, TextHelper.concat("write pdf document to file fail ", e.getMessage()));
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        ImLog.logIm(TAG, TextHelper.concat("write pdf document to file fail ", e.getMessage()));
                    }
                }
            }
            // Closing frees the document whatever happened during the write.
            pdfDocument.close();
            // True reports that the document was built and a write attempted; a write error is
            // only logged above.
            status = true;
        }

        return status;
    }

    private static final String TAG = "PDFConverter";

    /**
     * PDF 页面默认宽度
     */
    private static final int PDF_PAGE_DEFAULT_WIDTH = 1080;
}
