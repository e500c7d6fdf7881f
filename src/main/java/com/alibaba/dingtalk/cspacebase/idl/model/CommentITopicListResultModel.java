/*
 * One page of comment topics, holding loadMoreId, total and a CommentITopicModel items list, set
 * by decode through field numbers 1 to 3.
 */
package com.alibaba.dingtalk.cspacebase.idl.model;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public final class CommentITopicListResultModel implements Decodable {
    @FieldId(value = 1)
    public String loadMoreId;
    @FieldId(value = 2)
    public Long total;
    @FieldId(value = 3)
    public List<CommentITopicModel> items;

    @Override
    public void decode(int i, Object o) {
        // Unknown field numbers are skipped, and the unchecked list cast defers element type
        // errors until items are read.
        switch(i) {
            case 1:
                loadMoreId = (String) o;
                break;
            case 2:
                total = (Long) o;
                break;
            case 3:
                items = (List<CommentITopicModel>) o;
                break;
        }
    }
}
