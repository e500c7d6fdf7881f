/*
 * Holds spaceId, dentryId and expireSeconds, filled one field at a time by decode, which matches
 * each FieldId number to its switch case and ignores unknown ids.
 */
package com.alibaba.dingtalk.cspacebase.idl.model;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class CSpaceDownloadUrlRequestParam implements Decodable {
    @FieldId(value = 1)
    public Long spaceId;
    @FieldId(value = 2)
    public String dentryId;
    @FieldId(value = 3)
    public Integer expireSeconds;

    @Override
    public void decode(int i, Object o) {
        switch(i) {
            case 1:
                spaceId = (Long) o;
                break;
            case 2:
                dentryId = (String) o;
                break;
            case 3:
                expireSeconds = (Integer) o;
                break;
        }
    }
}
