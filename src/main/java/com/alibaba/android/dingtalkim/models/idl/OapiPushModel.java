/*
 * Carries an app id, a corp id and a data string, each assigned by decode from field ids 1 to 3.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

/**
 * push model
 */
public final class OapiPushModel implements Decodable {

    /**
     * current app id
     */
    @FieldId(1)
    public String appId;
    /**
     * current corp id
     */
    @FieldId(2)
    public String corpId;
    @FieldId(3)
    public String data;

    @Override
    public void decode(int key, Object value) {
        switch (key) {
            case 1:
                appId = (String) value;
                break;

            case 2:
                corpId = (String) value;
                break;

            case 3:
                data = (String) value;
                break;

            // The explicit default branch makes any other field id a no-op, so extra ids are
            // skipped rather than rejected.
            default:
                break;
        }
    }
}
