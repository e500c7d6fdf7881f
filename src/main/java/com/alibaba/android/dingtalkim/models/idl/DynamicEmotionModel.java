/*
 * Decodes one dynamic emotion. It holds its id, a mediaId and an authMediaId, a source, the full
 * width and height, and a thumbnail URL with its own width and height.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class DynamicEmotionModel implements Decodable {
    @FieldId(8)
    public String authMediaId;
    @FieldId(1)
    public String dynamicEmotionId;
    /**
     * The full size comes from tags 3 and 4, and the thumbnail size from tags 6 and 7. Each is a
     * separate Integer that may be null.
     */
    @FieldId(4)
    public Integer height;
    @FieldId(2)
    public String mediaId;
    @FieldId(9)
    public String source;
    @FieldId(7)
    public Integer thumbHeight;
    @FieldId(5)
    public String thumbUrl;
    @FieldId(6)
    public Integer thumbWidth;
    @FieldId(3)
    public Integer width;

    @Override
    public void decode(int tag, Object obj) {
        // The field declarations are alphabetical, while the tags follow FieldId. For example, tag
        // 3 sets width even though width is declared last.
        switch (tag) {
            case 1:
                this.dynamicEmotionId = (String) obj;
                break;
            case 2:
                this.mediaId = (String) obj;
                break;
            case 3:
                this.width = (Integer) obj;
                break;
            case 4:
                this.height = (Integer) obj;
                break;
            case 5:
                this.thumbUrl = (String) obj;
                break;
            case 6:
                this.thumbWidth = (Integer) obj;
                break;
            case 7:
                this.thumbHeight = (Integer) obj;
                break;
            case 8:
                this.authMediaId = (String) obj;
                break;
            case 9:
                this.source = (String) obj;
                break;
            default:
                break;
        }
    }
}
