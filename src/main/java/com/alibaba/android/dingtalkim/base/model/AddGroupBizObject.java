/*
 * Serializable record of a group-join request: type takes a TYPE_ADD_ constant, dest takes a DEST_
 * constant, and inviterUid goes with them.
 */
package com.alibaba.android.dingtalkim.base.model;

import java.io.Serializable;

public class AddGroupBizObject implements Serializable {

    public int type;//1: 邀请入群，2:审批入群
    public long inviterUid;
    public int dest;//1: 微信入群，2:QQ入群

    public static final int TYPE_ADD_BY_INVITATION = 1; //邀请入群
    public static final int TYPE_ADD_BY_APPROVAL = 2;  //审批入群
    public static final int DEST_WECHAT = 1; //微信入群
    public static final int DEST_QQ = 2;    //QQ入群
}
