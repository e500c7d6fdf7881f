/*
 * Sizes chat images and loads them into ImageViews through an ImageMagician. Callers build an
 * ImageLoadOptions, then call a display or load method. Each method takes a size from media id
 * metadata, from the decoded bounds of a file, or from requestWidth/requestHeight. It applies the
 * EXIF-style orientation swap, halves the size, converts it with AppUtils.dpToPx and caps GIFs. It
 * then fits the size into a screen-based SizeBoundary, using adjustSuperLongSize for super-long
 * images and fitWithinBoundary otherwise. With fixImage set the size goes into the view's layout
 * params, and then the image is requested; the boundary is computed once and kept in a static
 * field that every sizing path reads.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.alibaba.doraemon.image.ImageDrawableRequest;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.impl.statistics.unify.FullFlowStatisticsManager;
import com.alibaba.doraemon.impl.statistics.unify.model.FullFlowUnifyStatisticsModel;
import com.alibaba.laiwang.photokit.utils.ImageUtils;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.selrovel.protocol.media.MediaId;
import com.selrovel.protocol.media.MediaIdEncodingException;
import com.selrovel.protocol.media.MediaIdManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds only static members; cachedBoundary is the one piece of state they share.
 */
public class ChatImageLoader {

    /**
     * Immutable width/height pair; the constructor accepts any int, so zero or negative sizes pass
     * through, and the sizing methods check for them themselves.
     */
    public static class ImageSize {
        private final int width;
        private final int height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /**
     * Upper and lower size limits for a displayed image; getSizeBoundary builds both as squares,
     * but the sizing methods read width and height separately, so a non-square boundary would also
     * work.
     */
    public static class SizeBoundary {

        private final ImageSize maxSize;

        private final ImageSize minSize;

        public SizeBoundary(ImageSize maxSize, ImageSize minSize) {
            this.maxSize = maxSize;
            this.minSize = minSize;
        }

        public ImageSize getMaxSize() {
            return maxSize;
        }

        public ImageSize getMinSize() {
            return minSize;
        }
    }


    /**
     * Mutable settings passed into every load and display method; fields are public, and the
     * setters return this so calls can be chained after create(), which is the only way to get an
     * instance from outside the class.
     */
    public static class ImageLoadOptions {

        private ImageLoadOptions(){

        }

        public static ImageLoadOptions create() {
            return new ImageLoadOptions();
        }

        //是否对gif图片压缩处理
        public boolean limitGif = true;

        public int targetWidth = 450;

        //是否尝试修复图片
        public boolean fixImage = true;

        //加载图片使用背景模式
        public boolean background = true;

        /**
         * EXIF-style orientation handed to getOrientedSize; 5 to 8 swap width and height, and the
         * default 0 leaves them as they are.
         */
        public int orientation;
        /**
         * Decode mode handed to ImageDrawableRequest by loadThumbInternal; displayImageUrl uses it
         * only when both request dimensions are positive and otherwise passes 10.
         */
        public int decodeOption = 0;

        //是否图片服务请求图片，并转换为合适尺寸，默认为true
        public boolean needTfs = true;

        /**
         * Headers and parameters are passed unchanged to the ImageMagician calls and
         * ImageDrawableRequests; a null map is passed on as null.
         */
        public Map<String, String> requestHeaders;

        public Map<String, String> requestParams;

        /**
         * Fallback size for media ids that are not images in loadThumbInternal, and the source
         * size for displayEmpty and displayImageUrl, which use it only when both values are above
         * zero; it gets the same orientation swap and halving as media metadata.
         */
        public int requestWidth;
        public int requestHeight;

        /**
         * Caps used for GIF sizing by computeTargetSize and displayImageUrl; zero or a negative
         * value means 300 for that axis.
         */
        public int maxWidth;
        public int maxHeight;

        public ImageLoadOptions setTargetWidth(int targetWidth) {
            this.targetWidth = targetWidth;
            return this;
        }

        public ImageLoadOptions setFixImage(boolean fixImage) {
            this.fixImage = fixImage;
            return this;
        }

        public ImageLoadOptions setBackground(boolean background) {
            this.background = background;
            return this;
        }

        public ImageLoadOptions setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public ImageLoadOptions setDecodeOption(int decodeOption) {
            this.decodeOption = decodeOption;
            return this;
        }

        public ImageLoadOptions setNeedTfs(boolean needTfs) {
            this.needTfs = needTfs;
            return this;
        }

        public ImageLoadOptions setRequestWidth(int requestWidth) {
            this.requestWidth = requestWidth;
            return this;
        }

        public ImageLoadOptions setRequestHeight(int requestHeight) {
            this.requestHeight = requestHeight;
            return this;
        }

        // Thumbnail corner radius, circle crop, placeholder and fade-in (video message thumbnails).
        public int cornerRadius;
        public boolean circle;
        public int defaultResId;
        public boolean fadeIn;

        public ImageLoadOptions setCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public ImageLoadOptions setCircle(boolean circle) {
            this.circle = circle;
            return this;
        }

        public ImageLoadOptions setDefaultResId(int defaultResId) {
            this.defaultResId = defaultResId;
            return this;
        }

        public ImageLoadOptions setFadeIn(boolean fadeIn) {
            this.fadeIn = fadeIn;
            return this;
        }

        public ImageLoadOptions setMaxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public ImageLoadOptions setMaxHeight(int maxHeight) {
            this.maxHeight = maxHeight;
            return this;
        }

        public ImageLoadOptions setLimitGif(boolean limitGif) {
            this.limitGif = limitGif;
            return this;
        }
    }

    /**
     * Boundary shared by all callers; it is assigned only when both limits come out positive, and
     * nothing here resets it, so a later screen or density change is not picked up.
     */
    private static SizeBoundary cachedBoundary;

    private static SizeBoundary cachedBoundaryA = null;
    private static SizeBoundary cachedBoundaryB = null;
    private static SizeBoundary cachedBoundaryC = null;
    private static SizeBoundary cachedBoundaryD = null;


    /**
     * Returns the cached boundary, or computes it on the first call that has a context. Max is the
     * smaller of three quarters of the screen width and 265dp; min is the smaller of that width
     * and 75dp. Example: with widthPixels 1080 the screen bound is 810; if 265dp converts to 795
     * px and 75dp to 225 px, the cached boundary is 795x795 max and 225x225 min. With no cache and
     * a null context the result is null, and callers that read maxSize directly then throw.
     */
    public static SizeBoundary getSizeBoundary(Context context) {
        SizeBoundary boundary = cachedBoundary;
        if (cachedBoundary == null && context != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int screenWidthBound = dm.widthPixels * 3 / 4; // 最大可显示区域
            int maxBound = AppUtils.dpToPx(context, 265); // 限制最大265dp
            int minBound = AppUtils.dpToPx(context, 75); // 限制最小75dp

            maxBound = Math.min(screenWidthBound, maxBound);
            minBound = Math.min(screenWidthBound, minBound);
            if (maxBound > 0 && minBound > 0) {
                cachedBoundary = new SizeBoundary(new ImageSize(maxBound, maxBound),
                        new ImageSize(minBound, minBound));
                boundary = cachedBoundary;
            } else {// avoid division by zero
                // A zero or negative limit, as with a zero-width display, yields a one-off
                // boundary with each limit raised to at least 1; it is not cached, so the next
                // call tries again.
                boundary = new SizeBoundary(
                        new ImageSize(Math.max(maxBound, 1), Math.max(maxBound, 1)),
                        new ImageSize(Math.max(minBound, 1), Math.max(minBound, 1)));

            }
        }
        return boundary;
    }

    /**
     * Fits in two steps. clampSizeToBoundary scales the size proportionally, but raising the short
     * side to its minimum can push the long side past the maximum, so clampToMaxSize then cuts
     * that side down. A null boundary or size returns orig untouched.
     */
    public static ImageSize fitWithinBoundary(SizeBoundary boundary, ImageSize orig) {
        ImageSize returnSize = orig;
        if (boundary != null && orig != null) {
            ImageSize suitableSize = clampSizeToBoundary(boundary, orig);
            returnSize = clampToMaxSize(boundary.getMaxSize(), suitableSize);
        }

        return returnSize;
    }

    /**
     * Sizes images that ImageUtils.isSuperLongImage reports as super long around a 16:9 frame; any
     * other size, or a null argument, goes to clampSizeToBoundary. The long side is clamped into
     * the boundary, the short side is set to 9/16 of it (at least the minimum), and the whole
     * image is then scaled so its short side matches. This leaves the long side larger than the
     * frame, so callers pass the result to clampToMaxSize.
     */
    public static ImageSize adjustSuperLongSize(SizeBoundary boundary, ImageSize orig) {
        ImageSize imageSize = null;
        if (boundary == null || orig == null || !ImageUtils.isSuperLongImage(orig.width, orig.height)) {
            imageSize = clampSizeToBoundary(boundary, orig);
        } else {
            imageSize = orig;
            int origWidth = orig.getWidth(), origHeight = orig.getHeight();
            // Non-positive dimensions are returned as given, which also keeps the ratio below from
            // dividing by zero.
            if (origWidth <= 0 || origHeight <= 0) {
                return imageSize;
            }
            int maxWidth = boundary.getMaxSize().width, maxHeight = boundary.getMaxSize().height;
            int minWidth = boundary.getMinSize().width, minHeight = boundary.getMinSize().height;

            int targetWidth = origWidth, targetHeight;

            float ratio = 1;
            if (origWidth > origHeight) {
                if (origWidth > maxWidth) {
                    targetWidth = maxWidth;
                } else if (origWidth < minWidth) {
                    targetWidth = minWidth;
                } else {
                    targetWidth = origWidth;
                }

                // Wide case with max 795 and min 225: 3000x300 gives targetWidth 795, then
                // targetHeight 795*9/16 = 447 in integer math and ratio 447/300 = 1.49. The result
                // is 4470x447, which clampToMaxSize makes 795x447.
                targetHeight = targetWidth * 9 / 16;
                // keep at least the minimum height
                if (targetHeight < minHeight) {
                    targetHeight = minHeight;
                }
                ratio = (float) targetHeight / origHeight;
            } else {
                if (origHeight > maxHeight) {
                    targetHeight = maxHeight;
                } else if (origHeight < minHeight) {
                    targetHeight = minHeight;
                } else {
                    targetHeight = origHeight;
                }
                // Tall case mirrors the wide one: 300x3000 with the same boundary gives
                // targetWidth 447, ratio 1.49 and 447x4470, which clampToMaxSize turns into
                // 447x795.
                targetWidth = targetHeight * 9 / 16;
                // keep at least the minimum width
                if (targetWidth < minWidth) {
                    targetWidth = minWidth;
                }
                ratio = (float) targetWidth / origWidth;
            }
            // The casts truncate, so each side can come out one pixel short of the exact scaled
            // value.
            origWidth = (int) (origWidth * ratio);
            origHeight = (int) (origHeight * ratio);

            imageSize = new ImageSize(origWidth, origHeight);
        }
        return imageSize;
    }

    /**
     * Scales the size by a single factor so its longer side falls within min..max; when the sides
     * are equal, height counts as the longer side. It then raises the factor if the other side
     * would drop under its minimum. The minimum wins over the maximum, so the result can exceed
     * max. Null arguments or a non-positive side return orig as is.
     */
    public static ImageSize clampSizeToBoundary(SizeBoundary boundary, ImageSize orig) {
        ImageSize scaledSize = orig;

        if (boundary == null || orig == null) {
            return scaledSize;
        }

        int origWidth = orig.getWidth(), origHeight = orig.getHeight();

        if (origWidth <= 0 || origHeight <= 0) {
            return scaledSize;
        }
        int maxWidth = boundary.getMaxSize().width, maxHeight = boundary.getMaxSize().height;
        int minWidth = boundary.getMinSize().width, minHeight = boundary.getMinSize().height;

        float ratio = 1;
        if (origWidth > origHeight) {
            if (origWidth > maxWidth) {
                ratio = (float) maxWidth / origWidth;
            } else if (origWidth < minWidth) {
                ratio = (float) minWidth / origWidth;
            }
            // Example with max 795 and min 225: 1600x400 first gets ratio 795/1600 ≈ 0.497, which
            // gives a height of about 199. That is below 225, so the ratio becomes 225/400 =
            // 0.5625 and the result is 900x225, wider than max.
            if (origHeight * ratio < minHeight) {
                ratio = (float) minHeight / origHeight;
            }
        } else {
            if (origHeight > maxHeight) {
                ratio = (float) maxHeight / origHeight;
            } else if (origHeight < minHeight) {
                ratio = (float) minHeight / origHeight;
            }
            if (origWidth * ratio < minWidth) {
                ratio = (float) minWidth / origWidth;
            }
        }

        origWidth = (int) (origWidth * ratio);
        origHeight = (int) (origHeight * ratio);

        scaledSize = new ImageSize(origWidth, origHeight);
        return scaledSize;
    }

    /**
     * Cuts the width to the max width; only if the width already fits does it cut the height to
     * the max height. The other side is kept, so the aspect ratio is not preserved and at most one
     * side changes per call. Both arguments are dereferenced, so neither may be null. Example:
     * 900x225 against 795x795 becomes 795x225.
     */
    public static ImageSize clampToMaxSize(ImageSize maxSize, ImageSize orig) {
        int origWidth = orig.getWidth();
        int origHeight = orig.getHeight();

        if (origWidth > maxSize.getWidth()) {
            origWidth = maxSize.getWidth();
        } else if (origHeight > maxSize.getHeight()) {
            origHeight = maxSize.getHeight();
        }

        return new ImageSize(origWidth, origHeight);
    }

    /**
     * Loads a thumbnail with statistics tracing on and returns the URL of the priority-1 request,
     * which may carry thumbnail parameters or a rewritten GIF URL.
     */
    public static String loadThumbUrl(Activity context, ImageView view, String innerTag, String url,
                                      ImageMagician magician, AbsListView parent, ImageLoadOptions imageProperty,
                                      boolean cuteSuperLongImage) {
        return loadThumbTraced(context, view, innerTag, url, magician, parent, imageProperty, cuteSuperLongImage);
    }

    /**
     * Computes the URL that loadThumbInternal would request for a thumbnail, without touching any
     * view. URLs for which FileUtils4.isRemoteUrl is true come back unchanged. Other URLs are
     * resolved through MediaIdManager; for image media ids the result goes through
     * appendThumbParams, which needs the non-zero width computed below. context must yield a
     * non-null boundary, and imageProperty must be non-null once a media id is found.
     */
    public static String resolveThumbUrl(Context context, String innerTag, String url,
                                         ImageLoadOptions imageProperty) {
        ImageSize imageSize = getSizeBoundary(context).maxSize;
        int targetWidth = 0;
        boolean isSuperLongImage = false;
        boolean isImageMediaType = false;
        if (!FileUtils4.isRemoteUrl(url)) {
            try {
                MediaId mid = null;
                // A media id URI is both parsed and replaced by its http form; any other string is
                // first turned into a media id and parsed, while url itself is kept.
                if (MediaIdManager.isMediaIdUri(url)) {
                    mid = MediaIdManager.transferToMediaIdObj(url);
                    url = MediaIdManager.transferToHttpUrl(url);
                } else {
                    mid = MediaIdManager.transferToMediaIdObj(
                            MediaIdManager.transferToMediaIdFromUrl(url));
                }

                isImageMediaType = ImageUtils.isImageMediaId(mid);
                if (mid != null) {

                    ImageSize origSize = getOrientedSize(mid.getWidth(), mid.getHeight(),
                            imageProperty.orientation);
                    int width = origSize.getWidth();
                    int height = origSize.getHeight();
                    // Metadata sizes are halved with integer division before dp conversion, so an
                    // odd 301 becomes 150.
                    height = AppUtils.dpToPx(context, height / 2);
                    width = AppUtils.dpToPx(context, width / 2);
                    if (!TextUtils.isEmpty(url)
                            && ".gif".equals(FileUtils5.getFileExtension(url))) {
                        ImageSize targetSize = computeTargetSize(new ImageSize(width, height),
                                imageProperty);
                        if (targetSize != null) {
                            int targetWidth2 = targetSize.getWidth();
                            int targetHeight2 = targetSize.getHeight();

                            if (imageProperty.limitGif) {
                                if (targetWidth2 != width || targetHeight2 != height) {
                                    // The GIF URL is rewritten only when two things hold. The
                                    // capped size's short side must be smaller than the short side
                                    // of the oriented metadata size, taken before halving and
                                    // conversion. And the image must either not be super long or
                                    // have a converted short side above 120.
                                    int origSizeMin = Math.min(origSize.getWidth(), origSize.getHeight());
                                    int targetSizeMin = Math.min(targetWidth2, targetHeight2);
                                    boolean notwenTuo = targetSizeMin < origSizeMin ? true : false;
                                    int min = Math.min(width, height);
                                    if (notwenTuo && (!ImageUtils.isSuperLongImage(width, height) || min > 120)) {
                                        url = TfsImageStrategy.getInstance().buildGifUrl(url,
                                                targetWidth2, targetHeight2);
                                    }
                                }
                            }

                            // The capped size is used for layout whether or not the URL was
                            // rewritten, and also when limitGif is off; in that case
                            // computeTargetSize only replaces non-positive sizes with the caps.
                            width = targetWidth2;
                            height = targetHeight2;
                        }
                    }

                    //calculate size.
                    SizeBoundary boundary = getSizeBoundary(context);
                    ImageSize srcImageSize = new ImageSize(width, height);

                    // Super-long detection runs on the converted and possibly GIF-capped size, not
                    // on the raw metadata.
                    isSuperLongImage = ImageUtils.isSuperLongImage(srcImageSize.width, srcImageSize.height);
                    if (isSuperLongImage) {
                        if (boundary != null) {
                            ImageSize suitableSize = adjustSuperLongSize(boundary, srcImageSize);
                            imageSize = clampToMaxSize(boundary.getMaxSize(), suitableSize);
                        }
                    } else {
                        imageSize = ChatImageLoader.fitWithinBoundary(boundary, srcImageSize);
                    }
                    // Only the width is kept; appendThumbParams uses it solely to tell whether a
                    // size was computed.
                    targetWidth = imageSize.width;
                }
            } catch (MediaIdEncodingException e) {
                // Only encoding failures are caught, and the method still returns below with
                // whatever url and media type were set before the failure.
                e.printStackTrace();
            }

            // Non-image media ids, and failures before the media type was known, return the
            // resolved url without thumbnail parameters.
            return isImageMediaType ? appendThumbParams(imageProperty, targetWidth, url, isSuperLongImage) : url;
        }
        return url;
    }

    /**
     * Shared implementation of the thumbnail loaders. It tags the view, works out a display size,
     * writes it into the layout params and clears the view. It then issues up to two ImageMagician
     * requests: a priority-0 request for a local file URL when the URL is not remote, and a
     * priority-1 request for the final URL. It returns that final URL, or url unchanged when
     * context or imageProperty is null; isTraced turns on full-flow statistics for the second
     * request.
     */
    private static String loadThumbInternal(Context context, ImageView view, String innerTag, String url,
                                            ImageMagician magician, AbsListView parent, ImageLoadOptions imageProperty,
                                            boolean cuteSuperLongImage, boolean isTraced) {
        String returnUrl = null;
        if (context == null || imageProperty == null) {
            return url;
        }

        if (view != null) {
            // displayImageUrl and displayLocalImage write the same tag key, so whichever call ran
            // last sets the view's tag.
            view.setTag(428016130, innerTag);
        }

        // Starts from the boundary's maximum square, so a size exists even if no metadata can be
        // read below.
        ImageSize imageSize = getSizeBoundary(context).maxSize;
        int targetWidth = 0;
        boolean isImageMediaType = false;
        boolean isSuperLongImage = false;
        String originalGifUrl = null;

        // When FileUtils4.isRemoteUrl is true, the string is still opened as a file path by
        // getFileImageSize; if that decode fails, the maximum square from above stays.
        if (FileUtils4.isRemoteUrl(url)) {
            // first set default file image size.
            ImageSize size = getFileImageSize(context, url, imageProperty.orientation,
                    imageProperty);
            if (size != null) {
                imageSize = size;
            }

        } else {
            try {
                MediaId mid = null;

                if (MediaIdManager.isMediaIdUri(url)) {
                    mid = MediaIdManager.transferToMediaIdObj(url);
                    url = MediaIdManager.transferToHttpUrl(url);
                } else {
                    mid = MediaIdManager.transferToMediaIdObj(
                            MediaIdManager.transferToMediaIdFromUrl(url));
                }

                isImageMediaType = ImageUtils.isImageMediaId(mid);
                if (mid != null) {
                    // Media ids that are not images take their size from the caller-supplied
                    // request size instead of the media metadata.
                    int dpWidth = isImageMediaType ? mid.getWidth() : imageProperty.requestWidth;
                    int dpHeight = isImageMediaType ? mid.getHeight() : imageProperty.requestHeight;
                    ImageSize origSize = getOrientedSize(dpWidth, dpHeight,
                            imageProperty.orientation);

                    int width = origSize.getWidth();
                    int height = origSize.getHeight();
                    height = AppUtils.dpToPx(context, height / 2);
                    width = AppUtils.dpToPx(context, width / 2);


                    if (!TextUtils.isEmpty(url)
                            && ".gif".equals(FileUtils5.getFileExtension(url))) {
                        // The URL is kept as it was before any GIF rewrite, so the local request
                        // below loads the untouched file.
                        originalGifUrl = url;
                        ImageSize targetSize = computeTargetSize(new ImageSize(width, height),
                                imageProperty);

                        if (targetSize != null) {
                            int targetWidth2 = targetSize.getWidth();
                            int targetHeight2 = targetSize.getHeight();

                            if (imageProperty.limitGif) {
                                if (targetWidth2 != width || targetHeight2 != height) {
                                    int origSizeMin = Math.min(origSize.getWidth(), origSize.getHeight());
                                    int targetSizeMin = Math.min(targetWidth2, targetHeight2);
                                    boolean notwenTuo = targetSizeMin < origSizeMin ? true : false;
                                    int min = Math.min(width, height);
                                    if (notwenTuo && (!ImageUtils.isSuperLongImage(width, height) || min > 120)) {
                                        //转为tfs url
                                        url = TfsImageStrategy.getInstance().buildGifUrl(url,
                                                targetWidth2, targetHeight2);
                                    }
                                }
                            }

                            width = targetWidth2;
                            height = targetHeight2;

                        }
                    }

                    //calculate size.
                    SizeBoundary boundary = getSizeBoundary(context);
                    ImageSize srcImageSize = new ImageSize(width, height);

                    isSuperLongImage = ImageUtils.isSuperLongImage(srcImageSize.width, srcImageSize.height);
                    if (isSuperLongImage) {
                        if (boundary != null) {
                            ImageSize suitableSize = adjustSuperLongSize(boundary, srcImageSize);
                            imageSize = clampToMaxSize(boundary.getMaxSize(), suitableSize);
                        }
                    } else {
                        imageSize = ChatImageLoader.fitWithinBoundary(boundary, srcImageSize);
                    }
                    targetWidth = imageSize.width;
                }
            } catch (Throwable e) {
                // Any failure during media id handling, runtime errors included, is printed, and
                // the method carries on with the sizes gathered so far.
                e.printStackTrace();
            }
        }

        // set file image size.
        if (imageProperty.fixImage) {
            // A zero or negative side, as when metadata is missing, is replaced by a 150dp square
            // so the view keeps a visible size.
            if (imageSize != null &&
                    (imageSize.getWidth() <= 0 || imageSize.getHeight() <= 0)) {
                int smallie = AppUtils.dpToPx(context, 150);
                imageSize = new ImageSize(smallie, smallie);
            }

            if (view != null) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (layoutParams != null && imageSize != null) {
                    layoutParams.width = imageSize.getWidth();
                    layoutParams.height = imageSize.getHeight();
                    // shrink proportionally to the view's max width
                    try {
                        // ImageView.getMaxWidth exists only from API 16, hence the version check.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            int maxWidth = view.getMaxWidth();
                            if (layoutParams.width > 0
                                    && maxWidth > 0
                                    && maxWidth < layoutParams.width) {
                                // Shrinks both sides by the same factor: 795x447 with a max width
                                // of 600 gives a ratio of about 0.755 and a height of 337.
                                float ratioWH = (float) maxWidth / (float) layoutParams.width;
                                layoutParams.width = maxWidth;
                                layoutParams.height = (int) (ratioWH * layoutParams.height);
                            }
                        }
                    } catch (Exception e) {
                    }
                    view.setLayoutParams(layoutParams);
                }
            }
        }

        // Binds the view to no URL first, so whatever it showed is dropped before the new requests
        // start; with background set but no view, neither branch does anything.
        if (magician != null) {
            if (imageProperty.background && view != null) {
                magician.setImageBackground(view, null, parent, imageProperty.requestParams, imageProperty.requestHeaders);
            } else {
                if (view != null) {
                    magician.setImageDrawable(view, null, parent, imageProperty.requestParams, imageProperty.requestHeaders);
                }
            }
        }

        // 1, local
        String newUrl = url;
        // Stays null when the URL is remote, in which case the main request gets no related URLs.
        List<String> newUrls = null;
        boolean clearDrawable = false;
        // newUrl may already be the http form of a media id URI or a rewritten GIF URL, so this
        // check can differ from the one above.
        if (!FileUtils4.isRemoteUrl(newUrl)) {
            // a gif is loaded from its original url
            String srcUrl = newUrl;
            if (!TextUtils.isEmpty(originalGifUrl)) {
                srcUrl = originalGifUrl;
            }

            // The local request gets priority 0, against priority 1 for the main request below,
            // and loads the file URL built by ChatTextUtils.toFileUrl.
            String fileUrl = ChatTextUtils.toFileUrl(srcUrl);
            ImageDrawableRequest imageRequest = new ImageDrawableRequest(fileUrl, imageProperty.decodeOption, parent);
            imageRequest.setPriority(0);

            imageRequest.setCanCutImage(cuteSuperLongImage);
            imageRequest.setRequestHeaders(imageProperty.requestHeaders);
            imageRequest.setRequestParams(imageProperty.requestParams);
            // never clear here
            imageRequest.setClearDrawable(clearDrawable);

            imageRequest.setHugePic(false);
            imageRequest.setSyncDecodeCacheBytes(true);

            newUrls = new ArrayList<String>(1);
            newUrls.add(fileUrl);

            // magician is called here and below without a null check, so callers must supply one.
            if (imageProperty.background) {
                magician.setImageBackground(view, imageRequest);
            } else {
                // Outside background mode, a LoadThumb flow is started under newUrl and the file
                // URL is bound to it as an alias.
                FullFlowUnifyStatisticsModel statisticsModel = FullFlowStatisticsManager.getInstance().start("LoadThumb", newUrl).getFullFlowUnifyStatisticsModel();
                if (!TextUtils.isEmpty(fileUrl)) {
                    statisticsModel.subType = "im";
                    FullFlowStatisticsManager.getInstance().bindAlias("LoadThumb", newUrl, fileUrl);
                }
                magician.setImageDrawable(view, imageRequest);
            }
        }

        // 2, real url
        if (isImageMediaType) {
            // Only image media ids get thumbnail parameters; for every other URL, the one from the
            // resolution step is requested as is.
            newUrl = appendThumbParams(imageProperty, targetWidth, newUrl, isSuperLongImage);
        } else {
            newUrl = url;
        }

        ImageDrawableRequest imageRequest = new ImageDrawableRequest(newUrl, imageProperty.decodeOption, parent);
        imageRequest.setPriority(1);

        imageRequest.setCanCutImage(cuteSuperLongImage);
        imageRequest.setRequestHeaders(imageProperty.requestHeaders);
        imageRequest.setRequestParams(imageProperty.requestParams);

        // The local file URL, if one was requested, is attached to the main request as a related
        // URL.
        imageRequest.setRelatedUrls(newUrls);
        imageRequest.setClearDrawable(false);

        imageRequest.setHugePic(false);

        if (imageProperty.background) {
            magician.setImageBackground(view, imageRequest);
        } else {
            // Tracing starts only when isTraced is set, the URL is non-empty and background mode
            // is off; the model is tagged only when DocLensManager reports tracing enabled.
            if (!TextUtils.isEmpty(newUrl) && isTraced) {
                FullFlowStatisticsManager.getInstance().start("LoadThumb", newUrl);
                if (DocLensManager.getInstance().getFeatures().isTraceEnabled()) {
                    FullFlowUnifyStatisticsModel model = FullFlowStatisticsManager.getInstance().getStatistics("LoadThumb", newUrl).getFullFlowUnifyStatisticsModel();
                    if (model != null) {
                        model.subType = "im";
                        model.version = "1.76";
                    }
                }
            }
            magician.setImageDrawable(view, imageRequest);
        }
        returnUrl = newUrl;

        return returnUrl;
    }


    /**
     * With limitGif on, caps a size to maxWidth x maxHeight (300 each when unset), scaling by the
     * width factor when the image is at least as wide as tall and by the height factor otherwise.
     * With the defaults, 600x400 becomes 300x200 and 400x900 becomes 133x300. Null arguments
     * return null. A non-positive result, such as 1000x1 scaled to 300x0, or a non-positive input
     * with limitGif off, is replaced by the caps themselves.
     */
    private static ImageSize computeTargetSize(ImageSize size, ImageLoadOptions loadOptions) {
        if (size == null || loadOptions == null) {
            return null;
        }
        int srcWidth = size.getWidth();
        int srcHeight = size.getHeight();
        ImageSize resultSize = null;

        int targetWidth = srcWidth;
        int targetHeight = srcHeight;

        int maxWidth = loadOptions.maxWidth <= 0 ? 300 : loadOptions.maxWidth;
        int maxHeight = loadOptions.maxHeight <= 0 ? 300 : loadOptions.maxHeight;

        if (loadOptions.limitGif) {
            if (srcWidth > maxWidth || srcHeight > maxHeight) {
                if (srcWidth >= srcHeight) {
                    float ratio = maxWidth / (srcWidth * 1.0f);
                    targetWidth = maxWidth;
                    targetHeight = (int) (srcHeight * ratio);
                } else {
                    float ratio = maxHeight / (srcHeight * 1.0f);
                    targetHeight = maxHeight;
                    targetWidth = (int) (srcWidth * ratio);
                }
            }

            if (targetWidth != srcWidth || targetHeight != srcHeight) {
                srcWidth = targetWidth;
                srcHeight = targetHeight;
            }
        }
        if (srcWidth > 0 && srcHeight > 0) {
            resultSize = new ImageSize(srcWidth, srcHeight);
        } else {
            resultSize = new ImageSize(maxWidth, maxHeight);
        }
        return resultSize;
    }


    /**
     * targetWidth only acts as a flag: when it is 0, or needTfs is off, the url is returned as is.
     * The size actually requested comes from optimalSize(450, 4096), or from
     * getDestSize(url, 240, 10000) for super-long images, not from targetWidth.
     */
    private static String appendThumbParams(ImageLoadOptions imageProperty, int targetWidth, String url, boolean superLongImage) {
        if (targetWidth != 0 && imageProperty.needTfs) {
            ImageSize targetImageSize = TfsImageStrategy.getInstance().optimalSize(450, 4096);
            if (superLongImage) {
                targetImageSize = ImageUtils.getDestSize(url, 240, 10000);
            }
            return TfsImageStrategy.getInstance().adaptToPhoneSized(url,
                    targetImageSize.getWidth(), targetImageSize.getHeight(), true);
        }
        return url;
    }

    /**
     * Runs loadThumbInternal with isTraced forced to true; every public thumbnail loader in this
     * class goes through it.
     */
    private static String loadThumbTraced(Activity context, ImageView view, String innerTag, String url,
                                          ImageMagician magician, AbsListView parent, ImageLoadOptions imageProperty,
                                          boolean cuteSuperLongImage) {
        return loadThumbInternal(context, view, innerTag, url, magician, parent, imageProperty, cuteSuperLongImage, true);
    }

    /**
     * Loads a thumbnail and discards the URL that loadThumbTraced returns.
     */
    public static void displayThumb(Activity context, ImageView view, String innerTag, String url,
                                    ImageMagician magician, AbsListView parent, ImageLoadOptions imageProperty, boolean cuteSuperLongImage) {
        loadThumbTraced(context, view, innerTag, url, magician, parent, imageProperty, cuteSuperLongImage);
    }

    /**
     * Same as displayThumb with cutting of super-long images turned off.
     */
    public static void displayThumbDefault(Activity context, ImageView view, String innerTag, String url,
                                           ImageMagician magician, AbsListView parent, ImageLoadOptions imageProperty) {
        displayThumb(context, view, innerTag, url, magician, parent, imageProperty, false);
    }

    /**
     * Reserves the view's size for an image without loading one. With both request dimensions
     * positive, it sizes the view like a thumbnail: orientation swap, halving, then the boundary
     * fit. Otherwise, with fixImage set, it uses a 150dp square. Finally it unbinds the view
     * through the magician and asks the parent to lay out again.
     */
    public static void displayEmpty(ImageView view, ImageMagician magician, ImageLoadOptions imageProperty) {
        if (imageProperty == null || view == null) {
            return;
        }

        if (imageProperty.requestHeight > 0 && imageProperty.requestWidth > 0) {
            ImageSize origSize = getOrientedSize(imageProperty.requestWidth, imageProperty.requestHeight, imageProperty.orientation);
            int origSizeW = origSize.getWidth();
            int origSizeH = origSize.getHeight();
            // Halving here uses float division, so an odd 301 becomes 150.5 dp rather than the 150
            // of the integer paths.
            origSizeH = AppUtils.dpToPx(view.getContext(), origSizeH / 2.0f);
            origSizeW = AppUtils.dpToPx(view.getContext(), origSizeW / 2.0f);
            ImageSize imageSize = new ImageSize(origSizeW, origSizeH);

            SizeBoundary maxSize = getSizeBoundary(view.getContext());
            ImageSize srcSize = new ImageSize(origSizeW, origSizeH);
            if (ImageUtils.isSuperLongImage(srcSize.width, srcSize.height)) {
                // Without a boundary, the super-long size stays as converted, with no limit
                // applied.
                if (maxSize != null) {
                    ImageSize suitableSize = adjustSuperLongSize(maxSize, srcSize);
                    imageSize = clampToMaxSize(maxSize.getMaxSize(), suitableSize);
                }
            } else {
                // not super long size
                imageSize = fitWithinBoundary(maxSize, srcSize);
            }

            if (imageProperty.fixImage) {
                // set file image size.
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = imageSize.getWidth();
                    layoutParams.height = imageSize.getHeight();
                    view.setLayoutParams(layoutParams);
                }
            }
        } else if (imageProperty.fixImage) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = AppUtils.dpToPx(view.getContext(), 150);
                layoutParams.height = layoutParams.width;
                view.setLayoutParams(layoutParams);
            }
        }

        if (magician != null) {
            if (imageProperty.background) {
                magician.setImageBackground(view, null, null);
            } else {
                magician.setImageDrawable(view, null, null);
            }
        }
        // Requires an attached view, since getParent() is called without a null check.
        view.getParent().requestLayout();
    }

    /**
     * Loads a full image into the view, with sizing like displayEmpty. Only URLs that start with
     * "cache" in any letter case, or for which FileUtils4.isRemoteUrl is true, are loaded. Other
     * URLs, and calls with a null options, view, context or magician, do nothing. With unbindView
     * set, the view is first bound to no URL, so its old image is released before the new request.
     */
    public static void displayImageUrl(Activity context, ImageView view, String innerTag, String url,
                                       ImageMagician magician, AbsListView parent, ImageLoadOptions imageProperty,
                                       boolean cuteSuperLongImage, boolean unbindView) {
        if (TextUtils.isEmpty(url) ||
                !(url.toLowerCase().startsWith("cache") || FileUtils4.isRemoteUrl(url))) {
            return;
        }

        if (imageProperty != null && view != null && context != null && magician != null) {
            view.setTag(428016130, innerTag);
            // Decode mode 10 is used when no request size is known; with a size, the caller's
            // decodeOption is passed instead.
            int decodeOption = 10;
            if (imageProperty.requestHeight > 0 && imageProperty.requestWidth > 0) {
                decodeOption = imageProperty.decodeOption;
                ImageSize origSize = getOrientedSize(imageProperty.requestWidth, imageProperty.requestHeight, imageProperty.orientation);
                int origSizeW = origSize.getWidth();
                int origSizeH = origSize.getHeight();
                origSizeH = AppUtils.dpToPx(context, origSizeH / 2.0f);
                origSizeW = AppUtils.dpToPx(context, origSizeW / 2.0f);

                if (!TextUtils.isEmpty(url)
                        && ".gif".equals(FileUtils5.getFileExtension(url))
                        && imageProperty.limitGif) {

                    // Same capping as computeTargetSize, done inline and only when limitGif is on:
                    // a converted 900x600 with the default caps gives ratio 1/3 and 300x200.
                    int maxWidth = imageProperty.maxWidth <= 0 ? 300 : imageProperty.maxWidth;
                    int maxHeight = imageProperty.maxHeight <= 0 ? 300 : imageProperty.maxHeight;


                    int targetWidth = origSizeW;
                    int targetHeight = origSizeH;

                    if (origSizeW > maxWidth || origSizeH > maxHeight) {
                        if (origSizeW >= origSizeH) {
                            float ratio = maxWidth / (origSizeW * 1.0f);
                            targetWidth = maxWidth;
                            targetHeight = (int) (origSizeH * ratio);
                        } else {
                            float ratio = maxHeight / (origSizeH * 1.0f);
                            targetHeight = maxHeight;
                            targetWidth = (int) (origSizeW * ratio);
                        }
                    }

                    if (targetWidth != origSizeW || targetHeight != origSizeH) {
                        origSizeW = targetWidth;
                        origSizeH = targetHeight;
                    }
                }

                ImageSize imageSize = new ImageSize(origSizeW, origSizeH);

                SizeBoundary maxSize = getSizeBoundary(context);
                ImageSize srcSize = new ImageSize(origSizeW, origSizeH);
                if (ImageUtils.isSuperLongImage(srcSize.width, srcSize.height)) {
                    if (maxSize != null) {
                        ImageSize suitableSize = adjustSuperLongSize(maxSize, srcSize);
                        imageSize = clampToMaxSize(maxSize.getMaxSize(), suitableSize);
                    }
                } else {
                    // not super long size
                    imageSize = fitWithinBoundary(maxSize, srcSize);
                }


                if (imageProperty.fixImage) {
                    // set file image size.
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.width = imageSize.getWidth();
                        layoutParams.height = imageSize.getHeight();
                        view.setLayoutParams(layoutParams);
                    }
                }

            } else if (imageProperty.fixImage) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = AppUtils.dpToPx(context, 150);
                    layoutParams.height = layoutParams.width;
                    view.setLayoutParams(layoutParams);
                }
            }


            if (unbindView) {
                if (imageProperty.background) {
                    magician.setImageBackground(view, null, parent);
                } else {
                    magician.setImageDrawable(view, null, parent);
                }
            }
            if (imageProperty.background) {
                magician.setImageBackground(view, url, parent, decodeOption, false,
                        false, cuteSuperLongImage, imageProperty.requestParams, imageProperty.requestHeaders);
            } else {
                magician.setImageDrawable(view, url, parent, decodeOption, false,
                        false, cuteSuperLongImage, imageProperty.requestParams, imageProperty.requestHeaders);
            }
        }
    }

    /**
     * A picture already on the device (a downloaded or decrypted copy) shown in the view, tagged
     * with innerTag as displayImageUrl tags remote ones; nothing happens without a path.
     */
    public static void displayLocalImage(Activity context, ImageView view, String innerTag, String localPath,
                                         ImageMagician magician, AbsListView parent, ImageLoadOptions imageProperty,
                                         boolean cuteSuperLongImage) {
        if (TextUtils.isEmpty(localPath) || view == null || context == null || magician == null) {
            return;
        }
        view.setTag(428016130, innerTag);
        // Unlike displayImageUrl, there is no layout sizing, GIF capping or unbinding here; the
        // path goes straight to setImageDrawable.
        magician.setImageDrawable(view, localPath, parent, 0, cuteSuperLongImage, false, null);
    }

    /**
     * Same as displayImageUrl with unbindView set, so the previous image is released before
     * loading.
     */
    public static void displayImageUnbind(Activity context, ImageView view, String innerTag, String url,
                                          ImageMagician magician, AbsListView parent, ImageLoadOptions imageProperty, boolean cuteSuperLongImage) {
        displayImageUrl(context, view, innerTag, url, magician, parent, imageProperty, cuteSuperLongImage, true);
    }

    /**
     * Same as displayImageUnbind with super-long cutting turned off.
     */
    public static void displayImageDefault(Activity context, ImageView view, String innerTag, String url,
                                           ImageMagician magician, AbsListView parent, ImageLoadOptions imageProperty) {
        displayImageUnbind(context, view, innerTag, url, magician, parent, imageProperty, false);
    }

    /**
     * Only messages of content type 2 or 251 that are ImageContent yield a url; otherwise null.
     * When the first result is an oversized image, a second lookup is made with the extra
     * true argument.
     */
    public static String getImageUrlFromMessage(Message entityWrapper) {
        String url = null;

        if (entityWrapper != null) {
            MessageContent messageBody = entityWrapper.messageContent();

            if (messageBody != null && (messageBody.type() == 2
                    || messageBody.type() == 251)
                &&messageBody instanceof MessageContent.ImageContent) {
                MessageContent.ImageContent body = (MessageContent.ImageContent) messageBody;

                url = ImMessageHelper.INSTANCE.resolveMediaUrl(body, entityWrapper);
                if (ImageUtils.isOversizedImageUrl(url)) {
                    url = ImMessageHelper.INSTANCE.resolveMediaUrl(body, entityWrapper, true);
                }
                // A media id URI is turned into its http form; if encoding fails, the stack trace
                // is printed and the media id URI is returned as it is.
                if (MediaIdManager.isMediaIdUri(url)) {
                    try {
                        url = MediaIdManager.transferToHttpUrl(url);
                    } catch (MediaIdEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return url;
    }

    /**
     * Reads only the bounds of the file at filepath; inJustDecodeBounds means no pixels are
     * allocated. It then applies the same orientation swap, halving, dp conversion, GIF capping
     * and boundary fit as the media id path. Returns null for an empty path, a null context, or a
     * file whose height cannot be read.
     */
    private static ImageSize getFileImageSize(Context context, String filepath, int orientation, ImageLoadOptions imageProperty) {
        ImageSize returnSize = null;

        if (TextUtils.isEmpty(filepath) || context == null) {
            return null;
        }

        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inSampleSize = 1;
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filepath, newOpts);

        // A failed or missing decode leaves outHeight non-positive; this is logged through
        // TraceLog, and the null return makes the caller keep its default size.
        if (newOpts.outHeight <= 0) {
            TraceLog.traceError("fixImage->getSize", "Image doesn't exist or decode Bounds err!");
            return null;
        }

        // 宽高的信息
        ImageSize origSize = getOrientedSize(newOpts.outWidth, newOpts.outHeight, orientation);
        int origSizeW = origSize.getWidth();
        int origSizeH = origSize.getHeight();
        // Integer halving: a 1001-pixel side becomes 500 before conversion.
        origSizeH = AppUtils.dpToPx(context, origSizeH / 2);
        origSizeW = AppUtils.dpToPx(context, origSizeW / 2);

        // GIFs are capped before the boundary fit, in the same order as in loadThumbInternal.
        if (".gif".equals(FileUtils5.getFileExtension(filepath)) && imageProperty != null) {
            ImageSize targetSize = computeTargetSize(new ImageSize(origSizeW, origSizeH), imageProperty);
            if (targetSize != null) {
                origSizeW = targetSize.getWidth();
                origSizeH = targetSize.getHeight();
            }
        }

        ImageSize origSizeImg = new ImageSize(origSizeW, origSizeH);
        returnSize = origSizeImg;
        SizeBoundary maxSize = getSizeBoundary(context);
        if (ImageUtils.isSuperLongImage(origSizeImg.width, origSizeImg.height)) {
            if (maxSize != null) {
                ImageSize suitableSize = adjustSuperLongSize(maxSize, origSizeImg);
                returnSize = clampToMaxSize(maxSize.getMaxSize(), suitableSize);
            }
        } else {
            // not super long size
            returnSize = fitWithinBoundary(maxSize, origSizeImg);
        }

        return returnSize;
    }


    /**
     * Values other than 5 to 8, including the default 0, keep the order: 4000x3000 with
     * orientation 6 becomes 3000x4000, and with 1 it stays 4000x3000.
     */
    private static ImageSize getOrientedSize(int width, int height, int orientation) {
        int realWidth = width;
        int realHeight = height;
        // EXIF orientations rotated by 90 or 270 degrees swap width and height
        if (orientation == 8
                || orientation == 6
                || orientation == 5
                || orientation == 7) {
            realWidth = height;
            realHeight = width;
        }
        return new ImageSize(realWidth, realHeight);
    }
}
