/*
 * Wraps the auth media id of the gif emotion package icon, converting it from the wire model and
 * comparing holders by that id alone.
 */
package com.alibaba.android.dingtalkim.models;

import com.alibaba.android.dingtalkim.models.idl.GifEmotionIconModel;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class GifEmotionIconObject implements Serializable {

    private static final long serialVersionUID = -8155139876961952009L;
    /**
     * gif表情包icon mediaId
     */
    @JSONField(name = "authMediaId")
    public String authMediaId;

    /**
     * Returns null for a null model; otherwise it copies the single id field.
     */
    public static GifEmotionIconObject fromIdl(GifEmotionIconModel gifEmotionIconModel) {
        if (gifEmotionIconModel == null) {
            return null;
        }

        GifEmotionIconObject gifEmotionIconObject = new GifEmotionIconObject();
        gifEmotionIconObject.authMediaId = gifEmotionIconModel.authMediaId;
        return gifEmotionIconObject;
    }

    /**
     * Makes a new holder with the same id string, so the copy equals this one.
     */
    public GifEmotionIconObject copy() {
        GifEmotionIconObject gifEmotionIconObject = new GifEmotionIconObject();
        gifEmotionIconObject.authMediaId = this.authMediaId;
        return gifEmotionIconObject;
    }

    /**
     * Two holders are equal when their authMediaId strings are equal or both null; a null id never
     * equals a non-null one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (!(o instanceof GifEmotionIconObject))
            return false;

        GifEmotionIconObject gifEmotionIconObject = (GifEmotionIconObject)o;
        if (this.authMediaId != null) {
            return this.authMediaId.equals(gifEmotionIconObject.authMediaId);
        } else if (gifEmotionIconObject.authMediaId != null) {
            return false;
        }
        return true;
    }

    /**
     * Matches equals by hashing authMediaId, with 0 standing for a null id.
     */
    @Override
    public int hashCode() {
        if (this.authMediaId != null) {
            return this.authMediaId.hashCode();
        } else {
            return 0;
        }
    }
}
