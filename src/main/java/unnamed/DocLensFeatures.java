package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import java.io.File;

/**
 * Switches of the document scanner and image features, answered by DocLensManager.getFeatures().
 */
public interface DocLensFeatures {

    boolean isCloudUploadEnabled();

    boolean isOcrEnabled();

    boolean isPdfExportEnabled();

    Context wrapContext(Context context);

    void openRepathUrl(Activity activity, String originalUrl, String repathUrl);

    boolean isWatermarkEnabled();

    boolean isCropEnabled();

    /** Whether page images are decoded as ARGB_8888 rather than RGB_565. */
    boolean isArgb8888();

    boolean isFilterEnabled();

    boolean isRotateEnabled();

    boolean isBatchModeEnabled();

    boolean isShareEnabled();

    String getFileName(@Nullable File file);

    boolean isTableRecognitionEnabled();

    boolean isTranslationEnabled();

    boolean isSignatureEnabled();

    boolean isIdCardModeEnabled();

    boolean isBusinessCardModeEnabled();

    boolean isHandwritingRemovalEnabled();

    /** Thumbnail loads are traced (ChatImageLoader). */
    boolean isTraceEnabled();

    /** An image URL keeps its query when the size suffix is added (TfsImageStrategy). */
    boolean isKeepImageQueryEnabled();

    /** Sized image URLs use the optimised download form (TfsImageStrategy). */
    boolean isDownloadOptEnabled();

    /** A photo taken is added to the media store unless the camera saved one (ImageUtils.scanCameraFile). */
    boolean isCameraScanEnabled();

    /** A GIF that fails to decode is decoded again as a plain bitmap (DrawableDecoder). */
    boolean isFileDecodeEnabled();

    /** Picked pictures get their format checked before compression (photokit Compressor). */
    boolean isFormatCheckEnabled();

    /** The type of the file, compared between two files by ImageUtils.scanCameraFile. */
    String getFileType(@Nullable File file);

    /** The album grid has 4 columns with 1dp gaps instead of 3 with 2dp (PickerFragment, PickerFragment2). */
    boolean isLargeScreen();

    /** The album grid marks picks with the numbered IndexedCheckBox (AlbumMediaAdapter). */
    boolean isCheckBoxEnabled();

    /** The photo editor lays itself out with its second layout (PhotoDealActivity). */
    boolean isPhotoDealV2();

    /** The album lists videos with the second loader (AlbumModel). */
    boolean useVideoLoadV2();

    /** Album items carry a thumbnail key and the thumbnail is made later (AlbumModel). */
    boolean useAsyncLoadThumb();
}
