/*
 * Conference record with four fields, filled either by decode through the @FieldId indices 1 to 4
 * or from JSON by fromJsonStr. toJsonStr writes it back to JSON under the KEY_ constants at the
 * end of the class. The two JSON paths are not exact mirrors: output skips nulls, while input
 * turns missing numbers into 0. fromJsonStr returns this, so it can be chained after construction.
 */
package com.alibaba.wukong.openav.internal.channel.model;

import android.text.TextUtils;

import com.selrovel.idl.FieldId;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Decodable;

public final class ConfVoipInfoModel implements Decodable {
    @FieldId(1)
    public Long conferenceId;

    @FieldId(2)
    public Long hostUid;

    @FieldId(3)
    public List<Long> calleeUids;

    @FieldId(4)
    public Integer calleeCount;

    @Override
    @SuppressWarnings("unchecked")
    public void decode(int idx, Object value) {
        switch (idx) {
            case 1:
                conferenceId = (Long) value;
                break;
            case 2:
                hostUid = (Long) value;
                break;
            case 3:
                // Unchecked cast: the list's element types are not verified here, so a wrong
                // element type fails only when an element is read as a Long.
                calleeUids = (List<Long>) value;
                break;
            case 4:
                calleeCount = (Integer) value;
                break;
            default:
                break;
        }
    }

    public String toJsonStr() {
        String json = null;
        try {
            JSONObject jsonObject = new JSONObject();
            // Only non-null fields are written, so a missing key in the output means the field was
            // null.
            if (null != conferenceId){
                jsonObject.put(KEY_CONF_ID, conferenceId.longValue());
            }
            if (null != hostUid){
                jsonObject.put(KEY_HOST_UID, hostUid.longValue());
            }
            // A null or empty list is left out, and null entries inside a list are dropped, so the
            // written array can be shorter than calleeUids.
            if (null != calleeUids && !calleeUids.isEmpty()){
                JSONArray jsonArray = new JSONArray();
                for(Long uid : calleeUids){
                    if (null != uid){
                        jsonArray.put(uid.longValue());
                    }
                }
                jsonObject.put(KEY_CALLEE_UIDS, jsonArray);
            }
            if (null != calleeCount){
                jsonObject.put(KEY_CALLEE_COUNT, calleeCount.intValue());
            }

            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }


    public ConfVoipInfoModel fromJsonStr(String jsonStr) {
        // A null or empty string leaves every field as it was.
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                final JSONObject jsonObject = new JSONObject(jsonStr);
                // optLong yields 0 for a missing key, so input {"hostUid":7} sets conferenceId to
                // 0L rather than null and hostUid to 7L; calleeCount below behaves the same way.
                conferenceId = jsonObject.optLong(KEY_CONF_ID);
                hostUid = jsonObject.optLong(KEY_HOST_UID);
                //json数组
                JSONArray jsonArray = jsonObject.optJSONArray(KEY_CALLEE_UIDS);
                // A missing or empty array keeps any earlier calleeUids; entries that are not
                // numbers are stored as 0 by optLong.
                if (null != jsonArray && jsonArray.length() > 0){
                    calleeUids = new ArrayList<>();
                    for(int i = 0; i < jsonArray.length(); ++i){
                        final long calleeUid = jsonArray.optLong(i);
                        calleeUids.add(calleeUid);
                    }
                }
                calleeCount = jsonObject.optInt(KEY_CALLEE_COUNT);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return this;
    }


    private static final String KEY_CONF_ID = "conferenceId";
    private static final String KEY_HOST_UID = "hostUid";
    private static final String KEY_CALLEE_UIDS = "calleeUids";
    private static final String KEY_CALLEE_COUNT = "calleeCount";
}
