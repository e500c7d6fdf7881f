package com.alibaba.android.dingtalkim.mdrender.format;

/**
 * The format a markdown image carries as JSON in its alt text, for example
 * ![{"type":"1"}](url) for an image drawn inline with the text. Alt text that is not such JSON is
 * the image's tip.
 */
public class DtImageFormat {

    /** An image drawn inline with the text around it. */
    public static final String TYPE_INLINE_IMG = "1";

    private String type;
    private String tips;

    /** The format of an image whose alt text is plain: a block image with that text as its tip. */
    public static DtImageFormat buildDefault(String tips) {
        DtImageFormat format = new DtImageFormat();
        format.tips = tips;
        return format;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public boolean isInlineImage() {
        return TYPE_INLINE_IMG.equals(type);
    }
}
