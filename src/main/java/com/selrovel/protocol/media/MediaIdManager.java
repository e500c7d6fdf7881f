package com.selrovel.protocol.media;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.ByteBuffer;

/**
 * Media ids and the URLs of the files they name.
 *
 * A media id is "@" followed by its fields (version, type, width, height, sequence) in URL-safe
 * Base64. Its URL is the media domain, "/", the same Base64 text and the type's extension, for
 * example https://media.host/AQEAAAB4AAAAWgAAAAAAAAAH.jpg. Only URLs on one of the domains set
 * with {@link #setDefaultDomain} turn back into media ids.
 */
public class MediaIdManager {

    private static final String PREFIX = "@";
    private static final byte VERSION = 1;
    private static final int LENGTH = 1 + 1 + 4 + 4 + 8;
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    private static volatile String[] domains = new String[0];

    /**
     * The domains media URLs are made on: the first non-empty of cdnDomain and mediaDomain;
     * URLs on any of the four are read back.
     */
    public static void setDefaultDomain(String mediaDomain, String cdnDomain, String authDomain,
            String authCdnDomain) {
        domains = new String[]{host(cdnDomain), host(mediaDomain), host(authDomain), host(authCdnDomain)};
    }

    private static String host(String domain) {
        if (TextUtils.isEmpty(domain)) {
            return null;
        }
        Uri uri = Uri.parse(domain.contains("://") ? domain : "https://" + domain);
        return uri.getHost();
    }

    /** True when the string has the form of a media id: "@" and Base64 text. */
    public static boolean isMediaIdUri(String s) {
        if (s == null || !s.startsWith(PREFIX) || s.length() == PREFIX.length()) {
            return false;
        }
        for (int i = PREFIX.length(); i < s.length(); i++) {
            char c = s.charAt(i);
            if (!(c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '-' || c == '_')) {
                return false;
            }
        }
        return true;
    }

    /** True when the string is a media id whose fields can be read. */
    public static boolean isMediaIdString(String s) {
        if (!isMediaIdUri(s)) {
            return false;
        }
        try {
            transferToMediaIdObj(s);
            return true;
        } catch (MediaIdEncodingException e) {
            return false;
        }
    }

    public static MediaId transferToMediaIdObj(String mediaId) throws MediaIdEncodingException {
        if (!isMediaIdUri(mediaId)) {
            throw new MediaIdEncodingException("not a media id: " + mediaId);
        }
        byte[] bytes;
        try {
            bytes = Base64.decode(mediaId.substring(PREFIX.length()), FLAGS);
        } catch (IllegalArgumentException e) {
            throw new MediaIdEncodingException("bad media id: " + mediaId);
        }
        if (bytes.length != LENGTH || bytes[0] != VERSION) {
            throw new MediaIdEncodingException("bad media id: " + mediaId);
        }
        ByteBuffer buffer = ByteBuffer.wrap(bytes, 1, LENGTH - 1);
        int typeIndex = buffer.get();
        MediaType[] types = MediaType.values();
        if (typeIndex < 0 || typeIndex >= types.length) {
            throw new MediaIdEncodingException("unknown media type in " + mediaId);
        }
        return new MediaId(types[typeIndex], buffer.getInt(), buffer.getInt(), buffer.getLong());
    }

    /** The media id string of the fields (as the upload server makes them). */
    public static String transferToMediaId(MediaId mediaId) {
        ByteBuffer buffer = ByteBuffer.allocate(LENGTH);
        buffer.put(VERSION).put((byte) mediaId.getType().ordinal()).putInt(mediaId.getWidth())
                .putInt(mediaId.getHeight()).putLong(mediaId.getSequence());
        return PREFIX + Base64.encodeToString(buffer.array(), FLAGS);
    }

    public static String transferToHttpUrl(String mediaId) throws MediaIdEncodingException {
        MediaId obj = transferToMediaIdObj(mediaId);
        String host = null;
        for (String d : domains) {
            if (d != null) {
                host = d;
                break;
            }
        }
        if (host == null) {
            throw new MediaIdEncodingException("no media domain set");
        }
        return "https://" + host + "/" + mediaId.substring(PREFIX.length()) + obj.getType().getExtension();
    }

    /** The media id of a media URL; any other string is handed back as it is. */
    public static String transferToMediaIdFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        boolean known = false;
        for (String d : domains) {
            if (d != null && d.equalsIgnoreCase(host)) {
                known = true;
                break;
            }
        }
        String name = uri.getLastPathSegment();
        if (!known || name == null) {
            return url;
        }
        int dot = name.indexOf('.');
        String mediaId = PREFIX + (dot < 0 ? name : name.substring(0, dot));
        try {
            MediaId obj = transferToMediaIdObj(mediaId);
            return obj.getType().getExtension().equals(dot < 0 ? "" : name.substring(dot)) ? mediaId : url;
        } catch (MediaIdEncodingException e) {
            return url;
        }
    }

    /** A media id to its URL when toHttpUrl, else a media URL to its media id. */
    public static String transferTo(String s, boolean toHttpUrl) throws MediaIdEncodingException {
        if (toHttpUrl) {
            return transferToHttpUrl(s);
        }
        String mediaId = transferToMediaIdFromUrl(s);
        if (!isMediaIdString(mediaId)) {
            throw new MediaIdEncodingException("not a media url: " + s);
        }
        return mediaId;
    }

    public static String convertToUrl(String mediaId) throws MediaIdEncodingException {
        return transferToHttpUrl(mediaId);
    }

    public static boolean checkMediaType(String mediaId, MediaType type) throws MediaIdEncodingException {
        return transferToMediaIdObj(mediaId).getType() == type;
    }
}
