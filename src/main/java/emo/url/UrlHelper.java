/*
 * Normalizes link addresses and opens or follows links. resolveUrl trims its input and gives
 * recognised schemes a canonical prefix. Any other input goes through normalizeSeparators and
 * collapseDots, then is made relative to a base path in a way that depends on the mode read
 * through isLocalFileMode and isAppStorage. The string helpers share one static scratch buffer and
 * each clears it before returning, so their uses must not overlap. openExternal hands http and
 * mailto addresses to Android activities, and dispatchAction follows in-document links to a sheet.
 */
package emo.url;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import emo.ebeans.Theme;
import emo.main.MainApp;
import emo.sheet.SheetContext;
import emo.wp.action.EditOps;
import emo.wp.funcs.hyperlink.HyperlinkFunction;

import java.io.File;

public class UrlHelper {
	
	/**
	 * Every user of this buffer must finish with setLength(0) before another helper takes it.
	 */
	private static java.lang.StringBuffer scratch;

	/**
	 * Normalizes a link address. Known schemes get their canonical prefix; local
	 * paths are made relative to {@code baseKey} where they share a common prefix.
	 */
	public static String resolveUrl(String rawUrl, String baseKey) {
		if (rawUrl == null || rawUrl.trim().length() == 0) {
			return "";
		}
		rawUrl = rawUrl.trim();
		String lower = rawUrl.toLowerCase();
		// strip is the length of the matched prefix to drop, and scheme is the prefix written back
		// in its place.
		int strip = 0;
		String scheme = null;

		if (lower.startsWith("http:")) {
			strip = 5;
			scheme = "http://";
		} else if (lower.startsWith("www.")) {
			strip = 0;
			scheme = "http://";
		} else if (lower.startsWith("https:")) {
			strip = 6;
			scheme = "https://";
		} else if (lower.startsWith("ftp:")) {
			strip = 4;
			scheme = "ftp://";
		} else if (lower.startsWith("news:")) {
			strip = 5;
			scheme = "news:";
			String rest = lower.substring(5);
			if (rest != null && rest.length() > 0) {
				char c = rest.charAt(0);
				if (c == '\\' || c == '/' || c == File.separatorChar) {
					scheme = "news://";
				}
			}
		} else if (lower.startsWith("smb:")) {
			strip = 4;
			scheme = "smb://";
		}

		String result;
		if (scheme != null) {
			String body = rawUrl.substring(strip);
			body = normalizeSeparators(body);
			body = collapseDots(body);
			if (body.length() > 0 && body.charAt(0) == '/') {
				body = body.substring(1);
			}
			result = scheme.concat(body);
		} else {
			// Absolute means a leading separator followed by something other than another
			// separator or a dot, judged on the raw text. So "/x" counts, while "//srv/x" and
			// "/./x" do not.
			boolean isAbsolute = false;
			if (rawUrl.length() > 1) {
				char c0 = rawUrl.charAt(0);
				if (c0 == File.separatorChar || c0 == '/') {
					char c1 = rawUrl.charAt(1);
					if (c1 != File.separatorChar && c1 != '/' && c1 != '.') {
						isAbsolute = true;
					}
				}
			}
			if (rawUrl.startsWith("file:")) {
				// A file: prefix becomes a leading slash before normalizing.
				rawUrl = "/" + rawUrl.substring(5);
			}
			result = normalizeSeparators(rawUrl);
			result = collapseDots(result);
			if (isLocalFileMode()) {
				int rLen = result.length();
				baseKey = normalizeSeparators(baseKey);
				int bLen = baseKey.length();
				int minLen = rLen < bLen ? rLen : bLen;
				// Counts the leading characters shared with the base path, ignoring case.
				int common = 0;
				for (int i = 0; i < minLen; i++) {
					if (Character.toLowerCase(baseKey.charAt(i))
							== Character.toLowerCase(result.charAt(i))) {
						common++;
					} else {
						break;
					}
				}
				if (common > 0) {
					// Step up one level for every remaining directory of the base path
					StringBuffer sb = getScratchBuffer();
					boolean sawSlash = false;
					// For example, base "/a/b/c" and result "/a/x/y" share 3 characters. Scanning
					// the base from index 2, the '/' after "b" emits one "../", and the result is
					// cut after its slash at index 2, giving "../x/y".
					for (int i = common - 1; i < bLen; i++) {
						char bc = baseKey.charAt(i);
						if (bc == '/') {
							if (sawSlash) {
								sb.append("../");
							}
						} else {
							sawSlash = true;
						}
					}
					// Backs up to the last '/' at or before the end of the shared prefix, so the
					// cut falls on a directory boundary when one exists.
					int split = common - 1;
					while (split > 0 && result.charAt(split) != '/') {
						split--;
					}
					sb.append(result.substring(split + 1));
					result = sb.toString();
					sb.setLength(0);
				}
			} else {
				int colonIdx = result.indexOf(':');
				if (colonIdx > 0) {
					// Treated as a drive when the character before the first colon is a letter or
					// '/' and everything before it is '/', as in "/C:/d".
					boolean looksLikeDrive = true;
					char pre = result.charAt(colonIdx - 1);
					if (pre != '/' && (pre < 'a' || pre > 'z')
							&& (pre < 'A' || pre > 'Z')) {
						looksLikeDrive = false;
					} else {
						for (int i = 0; i < colonIdx - 1; i++) {
							if (result.charAt(i) != '/') {
								looksLikeDrive = false;
								break;
							}
						}
					}
					if (looksLikeDrive) {
						// Starts at the drive letter.
						String streamPart = result.substring(colonIdx - 1);
						int streamLen = streamPart.length();
						baseKey = normalizeSeparators(baseKey);
						int bLen = baseKey.length();
						int minLen = streamLen < bLen ? streamLen : bLen;
						int common = 0;
						for (int i = 0; i < minLen; i++) {
							if (Character.toLowerCase(baseKey.charAt(i))
									== Character.toLowerCase(
											streamPart.charAt(i))) {
								common++;
							} else {
								break;
							}
						}
						if (common > 0) {
							// Counts one more shared character when the character after the colon
							// is not '/'.
							if (2 < streamPart.length()
									&& streamPart.charAt(2) != '/') {
								common++;
							}
							StringBuffer sb = getScratchBuffer();
							boolean sawMark = false;
							for (int i = common - 1; i < bLen; i++) {
								char bc = baseKey.charAt(i);
								// Here ':' also counts as a separator when counting levels to
								// climb.
								if (bc == ':' || bc == '/') {
									if (sawMark) {
										sb.append("../");
									}
								} else {
									sawMark = true;
								}
							}
							int split = common - 1;
							while (split > 0) {
								char bc = streamPart.charAt(split);
								if (bc == '/' || bc == ':') {
									break;
								}
								split--;
							}
							sb.append(streamPart.substring(split + 1));
							result = sb.toString();
							sb.setLength(0);
						} else {
							// With no shared prefix, a drive-relative path such as "D:x" is
							// handled in one of two ways. If user.home begins with the same drive
							// letter, it is rebuilt under the user directory, but only in app
							// storage mode. Otherwise a separator is inserted after the colon, so
							// "D:x" becomes "D:/x" where '/' is native.
							int secondaryColon = streamPart.indexOf(':');
							if (secondaryColon + 1 < streamLen
									&& streamPart.charAt(secondaryColon + 1) != '/'
									&& streamPart.charAt(secondaryColon - 1) != '/') {
								String userDir = System.getProperty("user.home", "");
								int udLen = userDir.length();
								int minLen2 = streamLen < udLen ? streamLen : udLen;
								int matchCount = 0;
								while (matchCount < minLen2) {
									if (Character.toLowerCase(userDir.charAt(matchCount))
											!= Character.toLowerCase(
													streamPart.charAt(matchCount))) {
										break;
									}
									matchCount++;
								}
								if (matchCount >= secondaryColon) {
									if (isAppStorage()) {
										streamPart = userDir
												+ "/AppFiles/com.eben.office/"
												+ streamPart.substring(secondaryColon + 1);
										streamPart = toNativeSeparators(streamPart);
									}
								} else {
									streamPart = streamPart.substring(0, secondaryColon + 1)
											+ File.separatorChar
											+ streamPart.substring(secondaryColon + 1);
								}
							}
							result = toNativeSeparators(streamPart);
						}
					}
				} else if (colonIdx != 0
						&& isLocalFileMode()
						&& result.length() > 1
						&& result.charAt(0) == '/') {
					isAbsolute = true;
				}
				// A leading slash on non-absolute input is doubled. So "//srv/x", which was folded
				// to "/srv/x" above, gets its second slash back, and "file:/a" becomes "//a".
				if (!isAbsolute && result.length() > 1 && result.charAt(0) == '/') {
					result = "/" + result;
					result = toNativeSeparators(result);
				}
			}
		}
		return result;
	}

	/**
	 * Writes count dots and then sep; a count of 0 writes only sep.
	 */
	private static void appendDots(StringBuffer sb, int count, char sep) {
		for (int i = 0; i < count; i++) {
			sb.append('.');
		}
		sb.append(sep);
	}

	public static boolean openExternal(String uri) {
		boolean handled = false;
		if (uri == null || uri.equals("")) {
			return false;
		}
		// The lowercased text picks the scheme and is what mailto opens; http opens the trimmed
		// original. Schemes other than http and mailto start nothing and return false.
		String lower = uri.toLowerCase().trim();
		// https also passes this test.
		if (lower.startsWith("http")) {
			Uri uriObj = Uri.parse(uri.trim());
			Context ctx = MainApp.getActivity();
			String pkg = ctx.getPackageName();
			Intent intent =
					new Intent("android.intent.action.VIEW", uriObj);
			// Passes this app's package name as the browser application id.
			intent.putExtra(
					"com.android.browser.application_id", pkg);
			ctx.startActivity(intent);
			handled = true;
		} else if (lower.startsWith("mailto")) {
			Uri uriObj = Uri.parse(lower);
			Context ctx = MainApp.getActivity();
			Intent viewIntent =
					new Intent(Intent.ACTION_SENDTO, uriObj);
			// Wraps the send intent in a chooser so the user picks the mail app.
			Intent chooser = Intent.createChooser(viewIntent, "Sending mail...");
			ctx.startActivity(chooser);
			handled = true;
		}
		return handled;
	}

	// Drops "." segments after a separator and keeps other dot runs in place
	private static String collapseDots(String input) {
		int len = input.length();
		StringBuffer sb = getScratchBuffer();
		int dotCount = 0;
		boolean sawSlash = false;
		for (int i = 0; i < len; i++) {
			char c = input.charAt(i);
			// For example, in "a/./b" the first '/' is written and the lone dot before the next
			// '/' is dropped, giving "a/b". Two dots are written back, so "a/../b" is unchanged.
			if (c == '/') {
				if (sawSlash) {
					if (dotCount != 1) {
						appendDots(sb, dotCount, c);
					}
				} else {
					appendDots(sb, dotCount, c);
					sawSlash = true;
				}
				dotCount = 0;
			} else if (c == '.') {
				dotCount++;
			} else {
				appendDots(sb, dotCount, c);
				dotCount = 0;
				sawSlash = false;
			}
		}
		// Trailing dots are written back in full as count-1 dots plus '.', so "a/.." stays "a/..".
		if (dotCount > 0) {
			appendDots(sb, dotCount - 1, '.');
		}
		String result = sb.toString();
		sb.setLength(0);
		return result;
	}

	public static void dispatchAction(HyperLink link) {
		// Acts only on links of type 1 whose target type is 1 and whose target sheet exists with a
		// count other than 1.
		if (link.getType() != 1) {
			return;
		}
		int kind = link.getTargetType();
		SheetContext sheet = link.getTargetSheet();
		if (kind == 1 && sheet != null && sheet.getCount() != 1) {
			HyperlinkFunction.gotoLink(
					link, EditOps.getActiveTextPane(), sheet);
		}
	}

	private static void flushSegment(StringBuffer sb, StringBuffer out) {
		String seg;
		if (sb.length() > 0) {
			seg = sb.toString();
			// Only a segment exactly equal to "%20" becomes a space; longer runs such as "%201"
			// pass through unchanged.
			if (seg.equals("%20")) {
				out.append(' ');
			} else {
				out.append(seg);
			}
			sb.setLength(0);
		}
	}

	public static boolean isAppStorage() {
		// Reads the mode from Theme.horizontalSign: 0 means app storage and 1 means local file
		// mode, and any other value enables neither.
		return Theme.horizontalSign == 0;
	}

	public static boolean isLocalFileMode() {
		return Theme.horizontalSign == 1;
	}

	// Turns all separators into single '/' and decodes "%20" to a space
	private static String normalizeSeparators(String input) {
		String result = "";
		int len = (input == null ? 0 : input.length());
		if (len == 0) {
			return result;
		}
		StringBuffer sb = getScratchBuffer();
		// Holds a pending run of '%' and digits so that an exact "%20" can be recognised.
		StringBuffer seg = new StringBuffer();
		boolean sawSlash = false;
		for (int i = 0; i < len; i++) {
			char c = input.charAt(i);
			if (c == '\\' || c == '/' || c == File.separatorChar) {
				flushSegment(seg, sb);
				// Only the first separator of a run is written, so any mix of slashes and
				// backslashes becomes one '/'.
				if (!sawSlash) {
					sb.append('/');
					sawSlash = true;
				}
			} else {
				if (c == '%' || (c >= '0' && c <= '9')) {
					seg.append(c);
				} else {
					flushSegment(seg, sb);
					sb.append(c);
				}
				sawSlash = false;
			}
		}
		flushSegment(seg, sb);
		result = sb.toString();
		sb.setLength(0);
		return result;
	}

	private static StringBuffer getScratchBuffer() {
		if (scratch == null) {
			scratch = new StringBuffer();
		}
		return scratch;
	}

	private static String toNativeSeparators(String path) {
		String result = "";
		// Null or empty input gives an empty string; otherwise each '/' becomes the platform
		// separator.
		int plen = (path == null ? 0 : path.length());
		if (plen > 0) {
			result = path.replace('/', File.separatorChar);
		}
		return result;
	}
}
