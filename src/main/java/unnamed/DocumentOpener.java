/*
 * Opens a Document by choosing a viewer Activity class from the document's type and starting it
 * with an Intent. open passes start type 0 to openWithMode, which passes a null watermark to
 * openWithWatermark, where all the work happens. An empty type is derived from the file path and
 * written back into the caller's Document. The viewer classes come from the ViewerRegistry
 * singleton. An unsupported type logs an error and shows a toast, while a null document or an
 * empty path only logs.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.taurus.docinterface.Document;

import java.io.File;

public class DocumentOpener implements DocumentService {

    /**
     * Entry point of the interface; it is the same as openWithMode with start type 0 and no
     * watermark.
     */
    @Override
    public void open(Context context, Document document) {
        openWithMode(context, document, 0);
    }

    public void openWithMode(Context context, Document document, int startType) {
        // A null watermark means no watermark extras are put on the Intent.
        openWithWatermark(context, document, startType, null);
    }

    public void openWithWatermark(Context context, Document document, int startType, DocumentWatermark watermark) {
        // Every later step reads filePath, so nothing is opened without it.
        if (document != null && !TextUtils.isEmpty(document.filePath)) {
            if (TextUtils.isEmpty(document.type)) {
                LogUtil.logError("DOCUMENT", "DocumentServiceImp", "document type is empty!");
                // The derived type stays in the passed Document, so later readers of document.type
                // see it too.
                try {
                    int i = document.filePath.lastIndexOf(".");
                    // Takes the text after the last dot, lowercased; "/sdcard/a/Report.PDF" gives
                    // "pdf". With no dot, lastIndexOf returns -1 and substring(0) yields the whole
                    // path lowercased, which then falls through to the unsupported branch.
                    document.type = document.filePath.substring(i + 1).toLowerCase();
                } catch (Exception e) {
                    LogUtil.logException("DOCUMENT", "DocumentServiceImp", "document type is invalid:" + document.filePath, e);
                    // Returns without starting anything if the type cannot be derived.
                    return;
                }
            }

            Intent intent;
            // The comparisons are exact and case-sensitive, and a type supplied by the caller is
            // not lowercased, so only a derived type is normalised.
            if (TextUtils.equals("pdf", document.type)) {
                intent = new Intent(context, ViewerRegistry.getInstance().getPdfViewerClass());
            } else if (TextUtils.equals("xls", document.type)
                    || TextUtils.equals("xlsx", document.type)
                    || TextUtils.equals("ppt", document.type)
                    || TextUtils.equals("pptx", document.type)
                    || TextUtils.equals("doc", document.type)
                    || TextUtils.equals("docx", document.type)
                    || TextUtils.equals("wps", document.type)
                    || TextUtils.equals("txt", document.type)) {
                intent = new Intent(context, ViewerRegistry.getInstance().getOfficeViewerClass());
            } else if (document.type.matches("jpg|jpeg|png|gif|bmp|tif|tiff")) {
                // pictures open in the office engine's picture viewer (ShowPicActivity)
                intent = new Intent(context, ViewerRegistry.getInstance().getPictureViewerClass());
            } else {
                // Any type not matched above ends here; no Intent is started.
                LogUtil.logError("DOCUMENT", "DocumentServiceImp", "unsupport document type:" + document.type);
                CustomToast.showToast(context, "暂不支持该文件类型!");
                return;
            }
            // Passes only the part after the last path separator: "/sdcard/a/Report.pdf" gives
            // "Report.pdf", and a path without a separator is passed whole.
            intent.putExtra("File_Name", document.filePath.substring(document.filePath.lastIndexOf(File.separatorChar) + 1));
            intent.putExtra("File_Path", document.filePath);
            // The start type is passed through unchanged.
            intent.putExtra("Start_Type", startType);
            // Empty text is left off, but size and color are always sent when a watermark is
            // given, so the defaults 24 and black apply unless changed.
            if (watermark != null) {
                if (!TextUtils.isEmpty(watermark.watermarkText)) {
                    intent.putExtra("WaterMarkText", watermark.watermarkText);
                }
                intent.putExtra("WaterMarkSize", watermark.watermarkTextSize);
                intent.putExtra("WaterMarkColor", watermark.watermarkTextColor);
            }
            // Starting an Activity from a non-Activity context, such as an application context,
            // requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else {
            // The document is concatenated into the message, so a null document prints as "null".
            LogUtil.logError("DOCUMENT", "DocumentServiceImp", "document is null or filePath is empty!" + document);
        }
    }
}
