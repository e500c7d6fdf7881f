/*
 * Rewrites image URLs on the configured media hosts into sized variants by appending a width,
 * height, quality and format suffix: JPEG, optionally followed by WebP when the WebP library is
 * loaded, or GIF. adaptToPhone scales the requested size by the screen density and snaps it to a
 * fixed table of widths. adaptToPhoneSized delegates to buildSizedUrl, which either keeps the size
 * or snaps the width, and decides on WebP from the source's media-id dimensions. URLs that are not
 * http(s), not on a known host, or without a file extension come back unchanged. Results are
 * memoized in a static map shared by all callers and kept near 100 entries.
 */
package unnamed;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.laiwang.photokit.utils.ImageUtils;
import com.selrovel.protocol.media.MediaId;
import com.selrovel.protocol.media.MediaIdManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TfsImageStrategy {
	/**
	 * Both tables are in ascending order, which binarySearchIndex relies on.
	 */
	private static int[] smallWidths = {24,30,40,60,64,70,80,90,100,110,120,128,160,170,230,240,250,310,430,490,640,670};
	private static int[] largeWidths = {110,150,170,220,240,290,300,450,570,580,620,720,790,1200};
	private static TfsImageStrategy instance = null;
	private static String jpgSuffix = ".jpg";
	private static String webpSuffix = "_.webp";
	private static String gifSuffix = ".gif";
	private static String extensionSeparator = ".";
	/**
	 * The value 1.0 also means "not yet read", so density is read again before use while it is
	 * still 1.0, including on screens whose real density is 1.0.
	 */
	private float density = 1.0f;
	/**
	 * cacheUrl keeps this near 100 entries by evicting whichever key the iterator yields first. In
	 * a ConcurrentHashMap that key is not necessarily the oldest one.
	 */
	private final static Map<String, String> urlCache = new ConcurrentHashMap<String, String>(100);
	private TfsImageStrategyConfig config;

    /**
     * Reads the density and installs the default hosts; setConfig may replace these later.
     */
    TfsImageStrategy() {
		if (1.0f == density) {
			readDisplayDensity();
		}

        TfsImageStrategyConfig.Builder builder = new TfsImageStrategyConfig.Builder();
        builder.setMediaHost("static.media.example")
                .setAuthMediaHost("down.media.example")
                .setAuthMediaCdnHost("down-cdn.media.example")
                .setAuthMediaPath("ddmedia");
        config = builder.build();
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized TfsImageStrategy getInstance() {
		if (instance == null) {
			instance = new TfsImageStrategy();
		}

		return instance;
	}

	private void readDisplayDensity() {
        final DisplayMetrics metric = new DisplayMetrics();
        try {
            Display display = null;
            // Any failure, such as a missing context, is printed and leaves density unchanged.
            display = ((WindowManager)Doraemon.getContext().getSystemService(
                            Context.WINDOW_SERVICE)).getDefaultDisplay();
            display.getMetrics(metric);
            density = metric.density;
        } catch(Throwable e) {
			e.printStackTrace();
		}
	}

    public void setConfig(TfsImageStrategyConfig config) {
        if (config != null) {
            this.config = config;
        }
    }

    /**
     * Besides the three configured hosts, one fixed extra host is also accepted.
     */
    public boolean isOwnHost(String host){
        return null != host && (host.equals(config.getMediaHost()) || host.equals(config.getAuthMediaCdnHost())
                || host.equals(config.getAuthMediaHost()) || host.equals("i01.img.example"));
    }

	/**
	 * TFS的图片适配到Phone的分辨率上
	 * @param imageUrl 原始地址
	 * @param exceptWidth 期望宽度
	 * @param exceptHeight 期望高度
	 */
	public String adaptToPhone(String imageUrl, int exceptWidth, int exceptHeight){
		if (TextUtils.isEmpty(imageUrl)) {
			TraceLog.logWarn("TFSImageStrategy", "call TFSImageStrategy's adapte2Phone method use image url is null");
            return null;
		}

		String retUrl = null;

		// The width and height are part of the key, so each requested size gets its own cache
		// entry.
		final String cacheKey = ChatTextUtils.concat(imageUrl, String.valueOf(exceptWidth), String.valueOf(exceptHeight));

		retUrl = this.getCachedUrl(cacheKey);

		if (TextUtils.isEmpty(retUrl)) {
            String gifFileName = extractFileName(imageUrl);
            if (TextUtils.isEmpty(gifFileName))
				retUrl = imageUrl;
			else {
                int indexOf = 0;
                String queryStr = null;
                // Only with this feature on is the query string stripped before the suffix and
                // added back after it. With the feature off, the suffix follows the whole URL,
                // query included.
                if (DocLensManager.getInstance().getFeatures().isKeepImageQueryEnabled()) {
					indexOf = imageUrl.indexOf("?");
					if (indexOf > 0) {
						String urlWithoutQuery = imageUrl.substring(0, indexOf);
						if (imageUrl.length() > indexOf + 1) {
							queryStr = imageUrl.substring(indexOf + 1);
						} else {
							queryStr = "";
						}
						imageUrl = urlWithoutQuery;
					}
				}

                DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder().append(imageUrl);

                // A GIF requested at width 790 keeps its original URL
                if (!gifFileName.toLowerCase().endsWith("gif") || exceptWidth != 790) {
					if (1.0f == density) {
						readDisplayDensity();
					}
					sb.append("_");
					sb.append(this.pickSmallSize((int)(exceptWidth * density), true));
					sb.append("x");
					sb.append(this.pickSmallSize((int)(exceptHeight * density), true));
					sb.append("q80");
					sb.append("g");
					sb.append(jpgSuffix);
					if (WebpDecoder.isLibraryLoaded()) {
						sb.append(webpSuffix);
					}
				}

				retUrl = sb.toString();

				// indexOf stays 0 unless a query was stripped, so the query is added back only in
				// that case.
				if (indexOf > 0) {
					retUrl = retUrl + "?" + queryStr;
				}

				this.cacheUrl(cacheKey, retUrl);
			}
		}

		return retUrl;
	}

	/**
	 * TFS的图片适配到Phone的分辨率上
	 * @param imageUrl 原始地址
	 * @param preferWebp WebP优先开关
	 */
	public String adaptDefaultSize(String imageUrl, boolean preferWebp) {
		// Uses fixed defaults of width 450 and height 4096.
		return adaptToPhoneSized(imageUrl, 450, 4096, preferWebp);
	}

	/**
	 * TFS的图片适配到Phone的分辨率上
	 * @param imageUrl 原始地址
	 * @param width 期望宽度
	 * @param height 期望高度
	 * @param preferWebp WebP优先开关
	 */
	public String adaptToPhoneSized(String imageUrl, int width, int height, boolean preferWebp){
		if (TextUtils.isEmpty(imageUrl)) {
			TraceLog.logWarn("TFSImageStrategy", "call TFSImageStrategy's adapte2Phone method use image url is null");
			return null;
		}

		String retUrl = null;
		// The preferWebp flag is folded into the key so that the two modes are cached separately.
		final String cacheKey = ChatTextUtils.concat(imageUrl, String.valueOf(width), String.valueOf(height) + (preferWebp ? "_sized_webp" : "_sized"));
		retUrl = this.getCachedUrl(cacheKey);

		if (TextUtils.isEmpty(retUrl)) {
			String gifFileName = extractFileName(imageUrl);

			if (TextUtils.isEmpty(gifFileName)) {
				retUrl = imageUrl;
			} else {
				String queryStr = null;
				{
					int indexOf = imageUrl.indexOf("?");
					if (indexOf > 0) {
						String urlWithoutQuery = imageUrl.substring(0, indexOf);
						if (imageUrl.length() > indexOf + 1) {
							queryStr = imageUrl.substring(indexOf + 1);
						} else {
							queryStr = "";
						}
						imageUrl = urlWithoutQuery;
					}
				}

				String imgUrlPattern = imageUrl;
				// GIFs, and callers without preferWebp, get the URL back unchanged apart from the
				// query. The split on "?" is needed because gifFileName was taken before the query
				// was stripped.
				if (preferWebp && !gifFileName.toLowerCase().split("\\?")[0].endsWith("gif")) {
					boolean downloadOptEnable = DocLensManager.getInstance().getFeatures().isDownloadOptEnabled();
					imgUrlPattern = buildSizedUrl(imageUrl, width, height, downloadOptEnable);
				}

				retUrl = imgUrlPattern;

				if (queryStr != null) {
					retUrl = retUrl + "?" + queryStr;
				}

				this.cacheUrl(cacheKey, retUrl);
			}
		}

		return retUrl;
	}

	/**
	 * Snaps srcWidth to an entry of smallWidths; largeFirst rounds up to the next entry, otherwise
	 * it rounds down.
	 */
	public int pickSmallSize(int srcWidth, boolean largeFirst){
		int index = binarySearchIndex(smallWidths, srcWidth, largeFirst);

		return smallWidths[index];
	}

	public int pickLargeSize(int srcWidth, boolean largeFirst){
		int index = binarySearchIndex(largeWidths, srcWidth, largeFirst);

		return largeWidths[index];
	}

	public int smallestLargeWidth() {
		return largeWidths[0];
	}

	/**
	 * Fixed sizes when download optimization is on, otherwise the requested size.
     */
	public ChatImageLoader.ImageSize optimalSize(int width, int height) {
		boolean downloadOptEnable = DocLensManager.getInstance().getFeatures().isDownloadOptEnabled();
		// For example, with the optimization on, width 500 gives 720x720 and width 800 gives
		// 1200x1200, and height is ignored. With it off, the requested size is returned unchanged.
		return downloadOptEnable ? width < 720 ? new ChatImageLoader.ImageSize(720, 720) : new ChatImageLoader.ImageSize(1200, 1200) : new ChatImageLoader.ImageSize(width, height);
	}

	/**
	 * 二分法离寻找最匹配的值
	 */
	private int binarySearchIndex(int[] srcArray, int des, boolean largeFirst){
		int startIndex = 0;
		int endIndex = srcArray.length - 1;
		int midIndex;

		while (startIndex <= endIndex) {
			midIndex = (startIndex + endIndex)/2;
			if (des == srcArray[midIndex]){
				return midIndex;
			}

			if (des < srcArray[midIndex]) {
				endIndex = midIndex - 1;
				continue;
			}else {
				startIndex = midIndex + 1;
			}
		}

		if (endIndex < 0){
			return 0;
		}
		if (largeFirst) {
			if(des > srcArray[endIndex]){
				endIndex = endIndex + 1 > srcArray.length -1 ? endIndex : endIndex + 1;
			}
		}else {
			if (des < srcArray[endIndex]) {
				endIndex = endIndex -1 < 0 ? endIndex : endIndex -1;
			}
		}

		return endIndex;
	}

	/**
	 * 是否是自己的tus的图片
	 */
	private boolean matchesOwnMediaPath(String[] urlArr) {
		return urlArr != null && urlArr.length >= 5 && config.getAuthMediaHost().equals(urlArr[2])
                && config.getAuthMediaPath().equals(urlArr[3]);
	}

	/**
	 * 解析图片的名称
	 */
	private String extractFileName(String imageUrl) {
		if (TextUtils.isEmpty(imageUrl)) {
			return null;
		}

		String[] urlArr = imageUrl.split("/");

		if (urlArr.length < 3) {
			TraceLog.logWarn("TFSImageStrategy", "call TFSImageStrategy's adapte2Phone method use err url: " + imageUrl);
			return null;
		}

		if (!urlArr[0].equals("http:") && !urlArr[0].equals("https:")) {
			return null;
		}

		boolean match = this.matchesOwnMediaPath(urlArr);
		if (!match) {
            // Outside the auth media path, only the plain media host and one fixed host are
            // accepted.
            if (!urlArr[2].equals(config.getMediaHost()) && !urlArr[2].equals("i01.img.example")) {
                TraceLog.logWarn("TFSImageStrategy", "call TFSImageStrategy's adapte2Phone use another host, may influence network performace");
                return null;
            }
		}

		// Only the last segment is checked for a dot, and the returned name may still carry a
		// query string.
		String format = urlArr[urlArr.length - 1];
		int index = format.lastIndexOf(extensionSeparator);
		if (index < 0) {
			TraceLog.logWarn("TFSImageStrategy", "in TFSImageStrategy's adapte2Phone imageUrl dose not have file extension");
			return null;
		} else {
			return urlArr[urlArr.length - 1];
		}
	}

	private String getCachedUrl(String key) {
		String imageUrl = null;

		// A cached empty value is treated as a miss.
		if (!TextUtils.isEmpty(key) && !this.urlCache.isEmpty()) {
			imageUrl = this.urlCache.get(key);

			if (TextUtils.isEmpty(imageUrl)) {
				imageUrl = null;
			}
		}

		return imageUrl;
	}

	private void cacheUrl(String key, String url) {
		if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(url)) {
			this.urlCache.put(key, url);
			if (this.urlCache.size() > 100) {
				Map.Entry<String,String> entry = urlCache.entrySet().iterator().next();
				this.urlCache.remove(entry.getKey());
			}
		}
	}

	/**
	 * 按指定宽高构造图片URL
	 * @param sourceUrl 源图片URL
	 * @param downloadOptEnable 图片优化开关
	 */
	private String buildSizedUrl(final String sourceUrl, int targetWidth, int targetHeight, boolean downloadOptEnable) {
		String imageUrl = null;
		if (!TextUtils.isEmpty(sourceUrl)) {
			DDStringBuilder imageUrlBuilder = DDStringBuilderProxy.getDDStringBuilder().append(sourceUrl);
			if (downloadOptEnable) {
				boolean useWebp = false;
				if (WebpDecoder.isLibraryLoaded()) {
					// A height of 10000 marks an unbounded height. WebP is always used in that
					// case, and the size is recomputed by ImageUtils.getDestSize from the source
					// URL.
					if (targetHeight == 10000) {
						// 高度不限，使用WebP
						useWebp = true;
						ChatImageLoader.ImageSize ratioImageSize = ImageUtils.getDestSize(sourceUrl, targetWidth, targetHeight);
						targetWidth = ratioImageSize.getWidth();
						targetHeight = ratioImageSize.getHeight();
					} else {
						// 判断图片实际大小
						RectF dest = null; int oriHeight = 0;
						try {
							MediaId mediaId = MediaIdManager.transferToMediaIdObj(MediaIdManager.transferToMediaIdFromUrl(sourceUrl));
							int oriWidth = mediaId.getWidth(); oriHeight = mediaId.getHeight();
							RectF src = new RectF(0, 0, oriWidth, oriHeight);
							RectF size = new RectF(0, 0, targetWidth, targetHeight);
							Matrix matrix = new Matrix();
							// Fits the original size inside the target box while keeping its
							// aspect ratio. For example, a 1000x8000 original fitted into 450x4096
							// scales by min(0.45, 0.512) to 450x3600.
							matrix.setRectToRect(src, size, Matrix.ScaleToFit.CENTER);
							dest = new RectF();
							matrix.mapRect(dest, src);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// WebP is chosen when the smaller of the scaled height and the original
						// height is at most 4096, or when the dimensions could not be read. For
						// example, a scaled height of 3600 gives WebP.
						useWebp = dest != null ? ((int)dest.height() < oriHeight ? (int)dest.height() : oriHeight) <= 4096 : true;
					}
				}

				imageUrlBuilder.append("_");
				imageUrlBuilder.append(targetWidth);
				imageUrlBuilder.append("x");
				imageUrlBuilder.append(targetHeight);
				// The q80 quality tag is added only to non-WebP output.
				if (!useWebp) {
					imageUrlBuilder.append("q80");
				}
				imageUrlBuilder.append("g");
				imageUrlBuilder.append(jpgSuffix);

				if (useWebp) {
					imageUrlBuilder.append(webpSuffix);
				}
			} else {
				// Snap the width to a standard size
				int width = pickLargeSize(targetWidth, true);
				// Only the width is snapped and the height passes through. For example, 500x4096
				// becomes 570x4096, since 500 lies between 450 and 570 and rounds up.
				int height = targetHeight;

				imageUrlBuilder.append("_");
				imageUrlBuilder.append(width);
				imageUrlBuilder.append("x");
				imageUrlBuilder.append(height);
				imageUrlBuilder.append("q80");
				imageUrlBuilder.append("g");
				imageUrlBuilder.append(jpgSuffix);

				RectF dest = null; int oriHeight = 0;
				try {
					MediaId mediaId = MediaIdManager.transferToMediaIdObj(MediaIdManager.transferToMediaIdFromUrl(sourceUrl));
					int oriWidth = mediaId.getWidth(); oriHeight = mediaId.getHeight();
					RectF size = new RectF(0, 0, width, height); RectF src = new RectF(0, 0, oriWidth, oriHeight);
					Matrix matrix = new Matrix();
					matrix.setRectToRect(src, size, Matrix.ScaleToFit.CENTER);
					dest = new RectF();
					matrix.mapRect(dest, src);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// In this branch q80 and .jpg are always written, and _.webp is appended after
				// them under the same 4096 rule, measured against the snapped box.
				if (WebpDecoder.isLibraryLoaded()) {
					boolean useWebp = dest != null ? ((int)dest.height() < oriHeight ? (int)dest.height() : oriHeight) <= 4096 : true;
					if (useWebp) imageUrlBuilder.append(webpSuffix);
				}
			}

			imageUrl = imageUrlBuilder.toString();
		}

		return imageUrl;
	}

	/**
	 * GIF
	 */
	public String buildGifUrl(final String sourceUrl, int targetWidth, int targetHeight) {
		String imageUrl = null;
		if (!TextUtils.isEmpty(sourceUrl)) {
			DDStringBuilder imageUrlBuilder = DDStringBuilderProxy.getDDStringBuilder().append(sourceUrl);

			imageUrlBuilder.append("_");
			imageUrlBuilder.append(targetWidth);
			imageUrlBuilder.append("x");
			imageUrlBuilder.append(targetHeight);
			imageUrlBuilder.append(gifSuffix);

			imageUrl = imageUrlBuilder.toString();
		}

		return imageUrl;
	}

}
