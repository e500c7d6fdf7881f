/*
 * Decodable pair of domain and data strings; decode stores a value by its @FieldId index, 1 or 2,
 * and silently skips unknown indices.
 */
package com.alibaba.wukong.openav.internal.channel.model;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class PostLogModel implements Decodable {
    @FieldId(1)
    public String domain;

    @FieldId(2)
    public String data;

    @Override
    public void decode(int idx, Object value) {
        switch (idx) {
            case 1:
                domain = (String) value;
                break;
            case 2:
                data = (String) value;
                break;
            default:
                break;
        }
    }
}
