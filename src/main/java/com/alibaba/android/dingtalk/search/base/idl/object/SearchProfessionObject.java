/*
 * Serializable copy of one SearchProfessionModel, built by fromIdl.
 */
package com.alibaba.android.dingtalk.search.base.idl.object;

import com.alibaba.android.dingtalk.search.base.idl.model.SearchProfessionModel;

import java.io.Serializable;

public final class SearchProfessionObject implements Serializable {
    private static final long serialVersionUID = -1753009708971081883L;
    public String code;
    public String name;

    /**
     * Returns null for a null input. Otherwise it copies the code and name references into a new
     * object, so later changes to the model's fields do not reach the copy.
     */
    public static SearchProfessionObject fromIdl(SearchProfessionModel profession) {
        if (profession == null) {
            return null;
        }
        SearchProfessionObject object = new SearchProfessionObject();
        object.code = profession.code;
        object.name = profession.name;
        return object;
    }
}
