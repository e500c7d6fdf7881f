/*
 * Describes a pushed change to a friend's tag: the uid it concerns, the old and new tag text, and
 * whether the tag was added, updated or removed. It converts to and from FriendTagPushModel and
 * maps the status code through the nested FriendTagsType enum.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.FriendTagPushModel;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

import unnamed.NumberParser;

public class FriendTagPushObject implements Serializable {

	private static final long serialVersionUID = -841164564968951034L;

	public enum FriendTagsType {
		/**
		 * 新增
		 */
		ADD(1),
		/**
		 * 更新
		 */
		UPDATE(2),
		/**
		 * 移除
		 */
		REMOVE(3),

		/**
		 * Integer.MAX_VALUE keeps the fallback's code apart from ADD, UPDATE and REMOVE, which use
		 * 1 to 3.
		 */
		UNKNOWN(Integer.MAX_VALUE);

		private int status;

		FriendTagsType(int status) {
			this.status = status;
		}

		/**
		 * Code 2 gives UPDATE; any other code outside 1 to 3, such as 0, gives UNKNOWN, so the
		 * result is never null.
		 */
		public static FriendTagsType fromValue(int value) {
			for (FriendTagsType type : FriendTagsType.values()) {
				if (type.status == value) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}

	@Expose
	public long uid;
	@Expose
	public String oldTag;
	@Expose
	public String tag;
	@Expose
	public FriendTagsType status;

	/**
	 * Returns null for a null model; a new object otherwise.
	 */
	public static FriendTagPushObject fromIdl(FriendTagPushModel model) {
		FriendTagPushObject object = null;
		if (model == null) {
			return object;
		}
		object = new FriendTagPushObject();
		object.oldTag = model.oldTag;
		object.tag = model.tag;
		object.status = FriendTagsType.fromValue(model.status);
		object.uid = NumberParser.unbox(model.uid);
		return object;
	}

	public FriendTagPushModel toIdl() {
		FriendTagPushModel model = new FriendTagPushModel();
		model.uid = uid;
		model.tag = tag;
		model.oldTag = oldTag;
		// A null status leaves model.status unset. UNKNOWN is written out as Integer.MAX_VALUE,
		// not as an original unmatched code.
		if (status != null) {
			model.status = status.status;
		}
		return model;
	}

}
