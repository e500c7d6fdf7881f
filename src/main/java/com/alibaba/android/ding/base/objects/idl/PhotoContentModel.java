/*
 * Holds one decoded picture description: mediaId, size, type, optional inline picBytes, file type,
 * orientation, an extension map, filename and an AuthMediaParam. decode(index, value) casts value
 * to the type of the field whose @FieldId equals index and stores it, ignoring other indexes.
 */
package com.alibaba.android.ding.base.objects.idl;

import com.selrovel.idl.FieldId;

import java.util.Map;

import unnamed.Decodable;

public class PhotoContentModel implements Decodable {
    @FieldId(9)
    public AuthMediaParam authMedia;
    @FieldId(7)
    public Map<String, String> extension;
    @FieldId(5)
    public Integer fileType;
    @FieldId(8)
    public String filename;
    @FieldId(1)
    public String mediaId;
    @FieldId(6)
    public Integer orientation;
    /**
     * picBytes keeps the same array passed to decode, and picSize (2) is decoded separately, so
     * picSize need not equal picBytes.length.
     */
    @FieldId(4)
    public byte[] picBytes;
    @FieldId(2)
    public Long picSize;
    @FieldId(3)
    public Integer type;

    @Override
    @SuppressWarnings("unchecked")
    public void decode(int index, Object value) {
        switch (index) {
            case 1: {
                this.mediaId = (String) value;
                break;
            }
            case 2: {
                this.picSize = (Long) value;
                break;
            }
            case 3: {
                this.type = (Integer) value;
                break;
            }
            case 4: {
                this.picBytes = (byte[]) value;
                break;
            }
            case 5: {
                this.fileType = (Integer) value;
                break;
            }
            case 6: {
                this.orientation = (Integer) value;
                break;
            }
            case 7: {
                this.extension = (Map<String, String>) value;
                break;
            }
            case 8: {
                this.filename = (String) value;
                break;
            }
            // authMedia must already be an AuthMediaParam object; decode only casts and assigns
            // it.
            case 9: {
                this.authMedia = (AuthMediaParam) value;
            }
        }
    }
}
