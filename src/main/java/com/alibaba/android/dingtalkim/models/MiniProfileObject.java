/*
 * Holds a short profile of a person (ids, name, identity text, tags, colleague org ids and a link
 * for the identity), converted from the wire model.
 */
package com.alibaba.android.dingtalkim.models;

import com.alibaba.android.dingtalkim.models.idl.MiniProfileModel;
import com.alibaba.android.dingtalkim.models.idl.TagModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.NumberParser;

public final class MiniProfileObject implements Serializable{

    public long openid;
    public long orgId;
    public String name;
    public String identity;    // 身份信息 (岗位name)
    public List<TagModel> tags;  // 标签信息
    public List<Long> colleagueOrgIds; //同事关系的orgId
    public String clickUrl;    //身份信息的点击链接

    /**
     * Ignores the receiver and returns a new object; a null model gives one with zero ids and null
     * text and lists. The tags list is shared with the model, while colleagueOrgIds is rebuilt: a
     * null source list stays null, an empty one gives an empty list, and each id goes through
     * NumberParser.parseLong.
     */
    public MiniProfileObject fromModelIDL(MiniProfileModel miniProfileModelIDL) {
        MiniProfileObject miniProfileObject = new MiniProfileObject();

        if(miniProfileModelIDL != null) {
            miniProfileObject.openid = NumberParser.parseLong(miniProfileModelIDL.openid);
            miniProfileObject.orgId = NumberParser.parseLong(miniProfileModelIDL.orgId);
            miniProfileObject.name = miniProfileModelIDL.name;
            miniProfileObject.identity = miniProfileModelIDL.identity;
            miniProfileObject.tags = miniProfileModelIDL.tags;
            if(miniProfileModelIDL.colleagueOrgIds != null) {
                miniProfileObject.colleagueOrgIds = new ArrayList<>();
                for(Long orgId : miniProfileModelIDL.colleagueOrgIds) {
                    miniProfileObject.colleagueOrgIds.add(NumberParser.parseLong(orgId));
                }
            }
            miniProfileObject.clickUrl = miniProfileModelIDL.clickUrl;
        }
        return miniProfileObject;
    }
}
