/*
 * Carries four per-friend flags for hiding, blocking and showing the mobile number or mail, and
 * copies them to and from FriendSettingModel.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.FriendSettingModel;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

import unnamed.NumberParser;

public class FriendSettingObject implements Serializable {

	private static final long serialVersionUID = 5877646386455618872L;

	@Expose
	public boolean isHide; // 是否隐藏

	@Expose
	public boolean isShield; // 是否屏蔽

	@Expose
	public boolean isShowMobile; // 是否显示手机号

	@Expose
	public boolean isShowMail; // 是否显示邮箱

	/**
	 * Returns null for a null model. Otherwise each boxed flag is unwrapped through
	 * NumberParser.unbox into its primitive field.
	 */
	public static FriendSettingObject fromIDLModel(FriendSettingModel model) {
		FriendSettingObject object = null;
		if (model == null) {
			return null;
		}
		object = new FriendSettingObject();
		object.isShield = NumberParser.unbox(model.isShield);
		object.isHide = NumberParser.unbox(model.isHide);
		object.isShowMobile = NumberParser.unbox(model.isShowMobile);
		object.isShowMail = NumberParser.unbox(model.isShowMail);
		return object;
	}

	/**
	 * Creates a new model on every call and copies all four flags into it. Unlike fromIDLModel, it
	 * has no null case, because it runs on an existing instance.
	 */
	public FriendSettingModel toIdl() {
		FriendSettingModel model = new FriendSettingModel();

		model.isShield = isShield;
		model.isHide = isHide;
		model.isShowMobile = isShowMobile;
		model.isShowMail = isShowMail;

		return model;
	}

}
