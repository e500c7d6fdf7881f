/*
 * Holds the choices sent when accepting a friend request (alias, tags, remark, mobile visibility
 * and hidden state) and copies them to and from the IDL model. fromIdl returns null for null
 * input, while toIdl always builds a new model from this instance.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.FriendRequestAcceptModel;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

import unnamed.NumberParser;

public class FriendRequestAcceptObject implements Serializable {
    private static final long serialVersionUID = 4262585375214682031L;

    /**
     * 运营设置的别名，在接受请求时传入
     */
    @Expose
    public String alias;

    /**
     * 用户个人设置的标签，在接受请求时传入
     */
    @Expose
    public List<String> tags;

    /**
     * 用户设置的备注名称，在接受请求时传入
     */
    @Expose
    public String remark;

    /**
     * 是否显示手机号，在接受请求时传入
     */
    @Expose
    public boolean isShowMobile;

    /**
     * 是否隐藏好友，在接受请求时传入
     */
    @Expose
    public boolean isHide;

    public FriendRequestAcceptObject() {
    }

    public static FriendRequestAcceptObject fromIdl(FriendRequestAcceptModel model) {
        if (model == null) {
            return null;
        }
        final FriendRequestAcceptObject friendReqAcceptObj = new FriendRequestAcceptObject();
        friendReqAcceptObj.alias = model.alias;
        // The tags list is shared rather than copied in both directions, so editing it after
        // conversion also changes the other object's list.
        friendReqAcceptObj.tags = model.tags;
        friendReqAcceptObj.remark = model.remark;
        // Both booleans pass through NumberParser.unbox before they are stored in primitive
        // fields.
        friendReqAcceptObj.isShowMobile = NumberParser.unbox(model.isShowMobile);
        friendReqAcceptObj.isHide = NumberParser.unbox(model.isHide);
        return friendReqAcceptObj;
    }

    public FriendRequestAcceptModel toIdl() {
        final FriendRequestAcceptModel friendReqAcceptModel = new FriendRequestAcceptModel();
        friendReqAcceptModel.alias = this.alias;
        friendReqAcceptModel.tags = this.tags;
        friendReqAcceptModel.remark = this.remark;
        friendReqAcceptModel.isShowMobile = this.isShowMobile;
        friendReqAcceptModel.isHide = this.isHide;
        return friendReqAcceptModel;
    }
}
