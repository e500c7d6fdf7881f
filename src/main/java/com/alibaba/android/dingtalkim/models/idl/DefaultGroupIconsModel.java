/*
 * Decodes the default group icon set. It holds avatar and sticker lists, a latest version and a
 * validTime, both as Long.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public final class DefaultGroupIconsModel implements Decodable {
    /**
     * Both lists are assigned as given by the raw casts in decode, so an empty list stays empty
     * and null stays null.
     */
    @FieldId(1)
    public List<DefaultAvatarsModel> avatars;
    @FieldId(3)
    public Long latestVersion;
    @FieldId(2)
    public List<DefaultStickersModel> stickers;
    @FieldId(4)
    public Long validTime;

    @Override
    public void decode(int tag, Object obj) {
        switch (tag) {
            case 1:
                this.avatars = (List) obj;
                break;
            case 2:
                this.stickers = (List) obj;
                break;
            case 3:
                this.latestVersion = (Long) obj;
                break;
            case 4:
                this.validTime = (Long) obj;
                break;
            default:
                break;
        }
    }
}
