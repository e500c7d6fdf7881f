/*
 * Holds one image conversion request: the source path, name and extension, the target format, the
 * cache key, and the converted file path once done. Identity depends only on source URL and target
 * format, so the pending queue treats two requests for the same pair as one.
 */
package unnamed;

import android.graphics.Bitmap;

public class ConvertedObject {
    private String originUrl;
    private String originName;
    private String originExtension;
    private String convertedUrl;
    private Bitmap.CompressFormat convertedFormat;
    private String key;

    public String getOriginUrl() {
        return originUrl;
    }

    public void setOriginUrl(String url) {
        this.originUrl = url;
    }

    public void setOriginExtension(String extension) {
        this.originExtension = extension;
    }

    public String getConvertedUrl() {
        return convertedUrl;
    }

    public void setConvertedUrl(String url) {
        this.convertedUrl = url;
    }

    public Bitmap.CompressFormat getConvertedFormat() {
        return convertedFormat;
    }

    public void setConvertedFormat(Bitmap.CompressFormat convertedExtension) {
        this.convertedFormat = convertedExtension;
    }

    public String getOriginName() {
        return originName;
    }

    public void setOriginName(String name) {
        this.originName = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Name, key and converted path are ignored, so two requests for the same URL and format are
     * equal whatever else they carry.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ConvertedObject object = (ConvertedObject) o;
        return (originUrl != null ? originUrl.equals(object.originUrl) : object.originUrl == null) && (convertedFormat == object.convertedFormat);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals so hash-based collections agree with it.
        int result = 31 + (originUrl != null ? originUrl.hashCode() : 0);
        result = 31 * result + (convertedFormat != null ? convertedFormat.hashCode() : 0);
        return result;
    }
}
