/*
 * Turns a decoded SearchProfessionResult into a Serializable result. Each model is converted
 * through SearchProfessionObject.fromIdl.
 */
package com.alibaba.android.dingtalk.search.base.idl.object;

import com.alibaba.android.dingtalk.search.base.idl.model.SearchProfessionModel;
import com.alibaba.android.dingtalk.search.base.idl.model.SearchProfessionResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class SearchProfessionResultObject implements Serializable {
    private static final long serialVersionUID = 6193451541502133119L;
    public List<SearchProfessionObject> modelList;

    /**
     * Returns null when the result or its modelList is null. An empty modelList gives an object
     * holding an empty list, not null.
     */
    public static SearchProfessionResultObject fromIdl(SearchProfessionResult result) {
        if (result == null || result.modelList == null) {
            return null;
        }
        List<SearchProfessionObject> modelList = new ArrayList<SearchProfessionObject>();
        for (SearchProfessionModel model : result.modelList) {
            // Null entries are skipped, so the output can be shorter than the input. For example,
            // [a, null, b] yields two objects.
            if (model != null) {
                SearchProfessionObject object = SearchProfessionObject.fromIdl(model);
                modelList.add(object);
            }
        }
        // The new ArrayList belongs only to this object and is never shared with the input result.
        SearchProfessionResultObject searchProfessionResultObject = new SearchProfessionResultObject();
        searchProfessionResultObject.modelList = modelList;
        return searchProfessionResultObject;
    }
}
