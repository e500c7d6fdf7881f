/*
 * Pairs a tag id with its text and converts the pair to and from FriendTagModel; fromIdl returns
 * null when there is no model.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.FriendTagModel;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

import unnamed.NumberParser;

public class FriendTagObject implements Serializable {

	private static final long serialVersionUID = -5640542485561786732L;

	@Expose
	public long id;

	@Expose
	public String tag; // 标签文本

	public static FriendTagObject fromIdl(FriendTagModel model) {
		FriendTagObject object = null;
		if (model == null) {
			return null;
		}
		object = new FriendTagObject();
		object.id = NumberParser.unbox(model.id);
		object.tag = model.tag;
		return object;
	}

	/**
	 * Copies id and tag into a new FriendTagModel on each call, so changing the returned model's
	 * id does not touch this object.
	 */
	public FriendTagModel toIdl() {
		FriendTagModel model = new FriendTagModel();

		model.id = this.id;
		model.tag = this.tag;

		return model;
	}

}
