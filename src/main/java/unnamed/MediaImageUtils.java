/*
 * Converts image sources between media-id URIs and HTTP URLs and drives the Doraemon "IMAGE"
 * artifact, cast to ImageMagician, for cache checks, predownloads and loading into an ImageView.
 * resolveMediaUrl is the shared step: empty input becomes null, media-id URIs become HTTP URLs and
 * anything else passes through. Cache queries and preloads use that resolved form.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageInputStream;
import com.alibaba.doraemon.image.ImageMagician;
import com.selrovel.protocol.media.MediaId;
import com.selrovel.protocol.media.MediaIdManager;
import com.selrovel.protocol.media.MediaType;

import java.util.List;

public class MediaImageUtils {

	/**
	 * For example, "" returns null, while a plain http URL is returned unchanged.
	 */
	public static String resolveMediaUrl(String src) {
		if (!TextUtils.isEmpty(src)) {
			if (MediaIdManager.isMediaIdUri(src)) {
				src = MediaIdUtils.toHttpUrl(src);
			}
		} else {
			src = null;
		}

		return src;
	}

	/**
	 * Unlike resolveMediaUrl, this sends every non-empty input through toHttpUrl without checking
	 * whether it is a media-id URI, and returns empty input as it came rather than as null.
	 */
	public static String toDisplayUrl(String url) {
		if (!TextUtils.isEmpty(url)) {
			url = MediaIdUtils.toHttpUrl(url);
		}
		return url;
	}
	
	/**
	 * Works in the reverse direction: non-media-id URLs are converted to media-id form. If that
	 * conversion throws, the stack trace is printed and the original url is returned.
	 */
	public static String normalizeUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			url = null;
		} else {
			if (!MediaIdManager.isMediaIdUri(url)) {
				try {
					url = MediaIdUtils.toMediaIdUrl(url);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return url;
	}

	/**
	 * Returns false for a null or empty source without querying the cache.
	 */
	public static boolean hasCachedImage(String uri) {
		boolean result = false;
		ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
		String imageUri = resolveMediaUrl(uri);
		if (!TextUtils.isEmpty(imageUri)) {
			result = imageMagician.hasImageCache(imageUri);
		}
		return result;
	}

	public static ImageInputStream getCachedImage(String uri) {
		ImageInputStream imageInputStream = null;
		ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
		String imageUri = resolveMediaUrl(uri);
		if (!TextUtils.isEmpty(imageUri)) {
			imageInputStream = imageMagician.getImageCache(imageUri);
		}
		return imageInputStream;
	}

	public static void preloadImage(String src) {
		ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
		if (!TextUtils.isEmpty(src)) {
			if (MediaIdManager.isMediaIdUri(src)) {
				src = MediaIdUtils.toHttpUrl(src);
			}
		} else {
			src = null;
		}
		if (!TextUtils.isEmpty(src)) {
			imageMagician.preDownloadImage(src, "im-chat-scene", false, null);
		}
	}

	/**
	 * A null or empty list does nothing; empty entries inside the list are skipped by
	 * preloadImage.
	 */
	public static void preloadImages(List<String> imageSrcs) {
		if (imageSrcs != null && !imageSrcs.isEmpty()) {
			for (String imageSrc : imageSrcs) {
				preloadImage(imageSrc);
			}
		}
	}

	public static void loadImage(String src, ImageView target) {
		if (target != null) {
			ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
			int mode = 0;
			if (!TextUtils.isEmpty(src)) {
				// For media-id URIs, GIF detection reads the type from the parsed MediaId before
				// the URI is converted to HTTP. Other sources use a case-insensitive suffix test,
				// so "a.Gif" also selects mode 2.
				if (MediaIdManager.isMediaIdUri(src)) {
					MediaId mediaId = MediaIdUtils.toMediaIdObj(src);
					if (mediaId != null && mediaId.getType() == MediaType.IMAGE_GIF) {
						// GIF display mode
						mode = 2;
					}
					src = MediaIdUtils.toHttpUrl(src);
				} else if (src.toUpperCase().endsWith(".GIF")) {
					mode = 2;
				}
			} else {
				src = null;
			}
			// This call is still made when src is null, so an empty source is passed to the loader
			// rather than skipped.
			imageMagician.setImageDrawable(target, src, null, mode, true, false, null);
		}

	}
}
