/*
 * One decoded page of channel requests, together with the cursor for the next page and whether
 * more pages remain.
 */
package com.alibaba.android.dingtalkim.models;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public final class ChannelRequestModelList implements Decodable {
    //请求列表
    @FieldId(1)
    public List<ChannelRequestModel> values;

    //每次返回的next Cursor
    @FieldId(2)
    public long nextCursor;

    //是否还有更多
    @FieldId(3)
    public boolean    hasMore;



    @Override
    public void decode(int fieldIndex, Object value) {
        switch (fieldIndex) {
            case 1: this.values = (List<ChannelRequestModel>) value;return;
            // nextCursor and hasMore are primitives, so their values are unboxed here and must
            // arrive as non-null Long and Boolean.
            case 2: this.nextCursor = ((Long) value).longValue();return;
            case 3: this.hasMore = (Boolean) value;return;
        }
    }
}
