/*
 * Carries one image through compression: its source and output URLs, the compressed bitmap, a done
 * flag and an optional quality. Identity rests on sourceUrl alone, so two items for the same
 * source are equal whatever their output URL, bitmap or state.
 */
package unnamed;

import android.graphics.Bitmap;

public class CompressItem {
    private Bitmap compressedBitmap;
    private String sourceUrl;
    private String compressUrl;
    private boolean compressed;
    /**
     * -1 means no quality was given; only the three-argument constructor sets another value.
     */
    private float quality = -1.0f; // 默认-1

    public CompressItem(String sourceUrl, String compressUrl) {
        this.sourceUrl = sourceUrl;
        this.compressUrl = compressUrl;
    }

    public CompressItem(String sourceUrl, String compressUrl, float quality) {
        this.sourceUrl = sourceUrl;
        this.compressUrl = compressUrl;
        this.quality = quality;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setCompressUrl(String compressUrl) {
        this.compressUrl = compressUrl;
    }

    public String getCompressUrl() {
        return compressUrl;
    }

    public void setCompressedBitmap(Bitmap compressBitmap) {
        this.compressedBitmap = compressBitmap;
    }

    public Bitmap getCompressedBitmap() {
        return compressedBitmap;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean isCompressed) {
        this.compressed = isCompressed;
    }

    public float getQuality() {
		return quality;
	}

    /**
     * Nulling sourceUrl changes hashCode to 0. Remove the item from any hash-based collection
     * before clearing it.
     */
    public void clear() {
        sourceUrl = null;
        compressUrl = null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CompressItem object = (CompressItem) o;

        // Only sourceUrl is compared, so two items whose source URLs are both null are equal.
        if (sourceUrl != null ? !sourceUrl.equals(object.sourceUrl) : object.sourceUrl != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return sourceUrl != null ? sourceUrl.hashCode() : 0;
    }
}
