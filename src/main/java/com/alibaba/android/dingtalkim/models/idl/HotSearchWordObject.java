/*
 * Turns decoded HotSearchWordModel values into Serializable objects with fastjson JSONField names.
 * fromIdl converts one model, and fromIdlList converts a list by calling fromIdl for each entry.
 * wordId is stored as a primitive long through NumberParser.toLong.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.NumberParser;

public final class HotSearchWordObject implements Serializable {
    private static final long serialVersionUID = 5460371894427829897L;
    @JSONField(name = "authMediaId")
    public String authMediaId;
    @JSONField(name = "mediaId")
    public String mediaId;
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "wordId")
    public long wordId;

    /**
     * A null model gives null; the three strings are copied by reference.
     */
    public static HotSearchWordObject fromIdl(HotSearchWordModel idl) {
        if (idl == null) {
            return null;
        }
        HotSearchWordObject object = new HotSearchWordObject();
        object.name = idl.name;
        object.authMediaId = idl.authMediaId;
        object.mediaId = idl.mediaId;
        object.wordId = NumberParser.toLong(idl.wordId);
        return object;
    }

    /**
     * Returns null, not an empty list, for null or empty input; null entries are skipped because
     * fromIdl returns null for them, so [a, null, b] yields two objects.
     */
    public static List<HotSearchWordObject> fromIdlList(List<HotSearchWordModel> idlList) {
        if (idlList == null || idlList.isEmpty()) {
            return null;
        }
        List<HotSearchWordObject> objectList = new ArrayList();
        for (HotSearchWordModel idl : idlList) {
            HotSearchWordObject object = fromIdl(idl);
            if (object != null) {
                objectList.add(object);
            }
        }
        return objectList;
    }
}
