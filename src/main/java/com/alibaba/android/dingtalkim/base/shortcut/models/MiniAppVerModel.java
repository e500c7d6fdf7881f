/*
 * Receives a decoded mini app entry: decode stores field number 1 in appId and 2 in page; with no
 * default branch, any other number leaves both fields unchanged.
 */
package com.alibaba.android.dingtalkim.base.shortcut.models;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class MiniAppVerModel implements Decodable {
    @FieldId(1)
    public String appId;

    @FieldId(2)
    public String page;

    @Override
    public void decode(int i, Object o) {
        switch (i) {
            case 1:
                appId = (String) o;
                break;
            case 2:
                page = (String) o;
                break;
        }
    }
}
