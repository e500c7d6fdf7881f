/*
 * Carries the auth media id and auth code, decoded from ids 1 and 2; AudioContentModel nests one
 * as field 6.
 */
package com.alibaba.android.ding.base.objects.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public class AuthMediaParam implements Decodable {
    /**
     * 其他校验码
     */
    @FieldId(1)
    public String authMediaId;
    /**
     * 数据校验码
     */
    @FieldId(2)
    public String authCode;

    @Override
    public void decode(int i, Object o) {
        if (i == 1) {
            authMediaId = (String) o;
        } else if (i == 2) {
            authCode = (String) o;
        }
    }
}
