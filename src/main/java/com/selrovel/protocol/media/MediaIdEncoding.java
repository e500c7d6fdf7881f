package com.selrovel.protocol.media;

/**
 * Names for the media a media id points at, as the URL encoding of media ids makes them.
 */
public class MediaIdEncoding {

    private static final MediaIdEncoding URL_ENCODING = new MediaIdEncoding();

    public static MediaIdEncoding mediaUrlEncoding() {
        return URL_ENCODING;
    }

    /**
     * The file name a downloaded media is kept under: prefix (when given), the media's number and
     * the extension of its type ("12.png"); a string that names no media id throws.
     */
    public String getNewMediaFileName(String prefix, String mediaId) throws MediaIdEncodingException {
        MediaId id = MediaIdManager.transferToMediaIdObj(mediaId);
        StringBuilder name = new StringBuilder();
        if (prefix != null) {
            name.append(prefix);
        }
        name.append(id.getSequence());
        name.append(id.getType().getExtension());
        return name.toString();
    }
}
