/*
 * Represents a generic entity envelope with a type, id, raw data bytes, data type, creation time
 * and a string extInfo, decoded from ids 1 to 6 with other ids ignored. The data stays as bytes,
 * with dataType describing it, and nothing here decodes them.
 */
package com.alibaba.android.ding.base.objects.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public class DingEntityModel implements Decodable {
    /**
     * 实体类型
     */
    @FieldId(1)
    public Integer type;
    /**
     * 实体id
     */
    @FieldId(2)
    public Long    id;
    /**
     * 实体数据
     */
    @FieldId(3)
    public byte[]  data;
    /**
     * 数据类型
     */
    @FieldId(4)
    public Integer dataType;
    /**
     * 创建时间
     */
    @FieldId(5)
    public Long    createAt;
    /**
     * 扩展字段
     */
    @FieldId(6)
    public String  extInfo;

    @Override
    public void decode(int i, Object o) {
        if (i == 1) {
            type = (Integer) o;
        } else if (i == 2) {
            id = (Long) o;
        } else if (i == 3) {
            data = (byte[]) o;
        } else if (i == 4) {
            dataType = (Integer) o;
        } else if (i == 5) {
            createAt = (Long) o;
        } else if (i == 6) {
            extInfo = (String) o;
        }
    }
}
