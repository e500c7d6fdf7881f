/*
 * Recognizes links that match pattern and extracts the target URL they carry. The target comes
 * from the "url" query parameter, optionally merged with the outer link's other parameters, and
 * otherwise from the decoded text after "url=" in the query. When appendChecker is null, merging
 * is on.
 */
package unnamed;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.net.URLDecoder;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlMatcher {

	private static ParamAppendChecker appendChecker;

	/**
	 * Groups: 1 scheme, 2 host, 3 path type, 4 verb, 5 everything after "?".
	 */
	public static final Pattern pattern = Pattern
	        .compile("^(dingtalk|http|https|d)://(dingtalkclient|qr.dingtalk.com|t)/(action|page|p)/(login|jump|logout|app|request|link)\\?(.*)");

	public static Matcher matcher(String content) {
		if (content == null) {
			// Returns null for null input, so callers check for null before calling find.
			return null;
		}

		return pattern.matcher(content);
	}

	public static String parseJumpUrl(String content) {
		String jumpUrl = null;

		Matcher busiMatcher = UrlMatcher.matcher(content);
		if (busiMatcher == null) {
			return null;
		}

		if (busiMatcher.find()) {
			String groupAction = busiMatcher.group(3);
			String groupLink = busiMatcher.group(4);
			String groupUrl = busiMatcher.group(5);

			// A link qualifies only with verb "link" and a query longer than 5 characters.
			if (("page".equals(groupAction) || "action".equals(groupAction) || "p".equals(groupAction))
			        && "link".equals(groupLink) && groupUrl != null && groupUrl.length() > 5) {
				boolean needAppendParams = true; // Default true
				if (appendChecker != null) {
					needAppendParams = appendChecker.shouldAppendParams(content);
				}

				jumpUrl = extractUrlParam(content, needAppendParams);

				if (TextUtils.isEmpty(jumpUrl)) {
					jumpUrl = decodeGroupUrl(groupUrl, content);
				}
			}
		}

		return jumpUrl;
	}

	@Nullable
	private static String extractUrlParam(String url, boolean needAppendParam) {
		String realJumpUrl = null;
		if (TextUtils.isEmpty(url)) {
			return realJumpUrl;
		}

		Uri uri = Uri.parse(url);
		try {
			realJumpUrl = uri.getQueryParameter("url");
			if (TextUtils.isEmpty(realJumpUrl)) {
				return null;
			}

			if (needAppendParam) {
				// 追加dingtalk协议的参数到URL
				Uri realJumpUri = Uri.parse(realJumpUrl);
				Uri.Builder realJumUrlBuilder = realJumpUri.buildUpon();
				Set<String> queryParameterNames = uri.getQueryParameterNames();
				// Outer parameters are copied only when named other than "url" (in any case),
				// non-empty, and absent or empty in the target, so the target's own values win.
				for (String originalUriParamName : queryParameterNames) {
					if (!TextUtils.isEmpty(originalUriParamName)
					        && !"url".toLowerCase().equals(originalUriParamName.toLowerCase())) {
						String originalUriParamValue = uri.getQueryParameter(originalUriParamName);
						if (!TextUtils.isEmpty(originalUriParamValue)) {
							String realUriParamValue = realJumpUri.getQueryParameter(originalUriParamName);
							if (TextUtils.isEmpty(realUriParamValue)) {
								realJumUrlBuilder.appendQueryParameter(originalUriParamName, originalUriParamValue);
							}
						}
					}
				}

				realJumpUrl = realJumUrlBuilder.toString();
			}
		} catch (Exception e) {
			// If merging throws, for instance on a non-hierarchical target, the unmerged url value
			// is still returned.
			e.printStackTrace();
			TraceLogger2.logError("dingtalkbase", "UrlMatcher", TextHelper.concat("Failed to get parameter URL:", url, ", error:" + e.getMessage()));
		}

		return realJumpUrl;
	}

	private static String decodeGroupUrl(String groupUrl, String url) {
		String jumpUrl = null;
		if (!TextUtils.isEmpty(groupUrl) && groupUrl.length() > 5
		        && groupUrl.regionMatches(true, 0, "url=", 0, 4)) {
			jumpUrl = groupUrl.substring(4);
			if (!TextUtils.isEmpty(jumpUrl)) {
				try {
					jumpUrl = URLDecoder.decode(jumpUrl, "UTF-8");
				} catch (Exception ex) {
					// On failure the undecoded text is returned.
					ex.printStackTrace();
					TraceLogger2.logError("dingtalkbase", "UrlMatcher", TextHelper.concat("Failed to decode URL:", url, ", error:" + ex.getMessage()));
				}
			}
		}

		return jumpUrl;
	}

	/**
	 * Decides per link whether the outer parameters are merged into the target URL.
	 */
	public static interface ParamAppendChecker {
		boolean shouldAppendParams(String url);
	}

}
