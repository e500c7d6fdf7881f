/*
 * Holds one friend request as a serializable, Gson-exposable app model and converts it to and from
 * the FriendRequestModel IDL object. fromIdl builds a new instance field by field: it maps the
 * integer status and source codes to the two nested enums, and it passes the nested profile and
 * card to UserProfileObject and CardProfileObject. toIdl goes the other way and writes the enum
 * codes back through getValue. mobileSource stays a raw int, and the FRIEND_MOBILE_SOURCE_*
 * constants sit beside it as plain ints.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.FriendRequestModel;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

import unnamed.NumberParser;

public class FriendRequestObject implements Serializable {

	// 无
	public static final int FRIEND_MOBILE_SOURCE_NONE = 0;

	// 本地通讯录
	public static final int FRIEND_MOBILE_SOURCE_LOCAL = 1;

	// 分享手机号
	public static final int FRIEND_MOBILE_SOURCE_SHARE = 2;

	// 手机号搜索
	public static final int FRIEND_MOBILE_SOURCE_SEARCH = 3;

	/**
	 * 好友申请状态
	 */
	public enum FriendRequestStatus {
		/**
		 * 无关系
		 */
		UNRELATION(0),

		/**
		 * 待接受
		 */
		TO_ACCEPT(1),

		/**
		 * 已发送
		 */
		SENT(2),

		/**
		 * 已接受
		 */
		ACCEPTED(3),

		/**
		 * 介绍
		 */
		INTRODUCE(4);

		private int status;

		FriendRequestStatus(int status) {
			this.status = status;
		}

		/**
		 * Scans values() in a loop; a code that matches no constant, such as 7, falls back to
		 * UNRELATION, so the result is never null.
		 */
		public static FriendRequestStatus fromValue(int value) {
			for (FriendRequestStatus state : FriendRequestStatus.values()) {
				if (state.getValue() == value) {
					return state;
				}
			}
			return UNRELATION;
		}

		public int getValue() {
			return status;
		}
	}

	/**
	 * 好友申请来源
	 */
	public enum FriendRequestSource {
		/**
		 * 未知
		 */
		UNKNOWN(0),

		/**
		 * 从会话添加
		 */
		CONVERSATION(1),

		/**
		 * 从组织通讯录添加
		 */
		ORG_CONTACT(2),

		/**
		 * 通过搜索添加
		 */
		SEARCH(3),

		/**
		 * 本地通讯录
		 */
		LOCAL_CONTACT(4),

		/**
		 * 前同事
		 */
		PRE_WORK_MATE(110);

		private int source;

		FriendRequestSource(int source) {
			this.source = source;
		}

		/**
		 * Uses the same lookup as FriendRequestStatus.fromValue. Code 110 gives PRE_WORK_MATE, the
		 * same number as the FRIEND_SOURCE_PRE_WORK_MATE constant, and an unlisted code such as 5
		 * gives UNKNOWN instead of null.
		 */
		public static FriendRequestSource fromValue(int value) {
			for (FriendRequestSource source : FriendRequestSource.values()) {
				if (source.getValue() == value) {
					return source;
				}
			}
			return UNKNOWN;
		}

		public int getValue() {
			return source;
		}
	}

	/**
	 * 好友来源
	 */
	public static final int FRIEND_SOURCE_PRE_WORK_MATE = 110;

	private static final long serialVersionUID = -1730115235518119729L;

	@Expose
	public long uid;

	@Expose
	public boolean isRead; // 是否已读

	@Expose
	public boolean isSendCard; // 是否发过名片

	@Expose
	public boolean isHide; // 是否隐藏

	@Expose
	public String mobile; // 手机号

	@Expose
	public String stateCode; // 手机号的区号

	@Expose
	public String uidEnc; // uid 编码后的值

	@Expose
	public int mobileSource; // 手机号来源

	@Expose
	public String keyword; // 搜索的关键字

	@Expose
	public FriendRequestSource source;

	@Expose
	public String remark; // 添加理由

	@Expose
	public FriendRequestStatus status;

	@Expose
	public boolean showMobile; // 是否显示手机号

	@Expose
	public long modifyAt; // 最后修改记录时间

	@Expose
	public UserProfileObject userProfileObject; // 用户资料

	@Expose
	public CardProfileObject card; // 名片

	/**
	 * Returns null for a null model and a new object otherwise. status and source are never null
	 * here because fromValue falls back to a default. userProfileObject and card hold whatever the
	 * nested converters return.
	 */
	public static FriendRequestObject fromIdl(FriendRequestModel model) {
		FriendRequestObject object = null;
		if (model != null) {
			object = new FriendRequestObject();
			object.uid = NumberParser.unbox(model.uid);
			// A code the enum does not know is lost: status 7 becomes UNRELATION, and toIdl later
			// writes it back as 0.
			object.status = FriendRequestStatus.fromValue(NumberParser
					.unbox(model.status));
			object.userProfileObject = UserProfileObject
					.fromIDLModel(model.userProfileModel);
			object.source = FriendRequestSource.fromValue(NumberParser
					.unbox(model.source));
			object.remark = model.remark;
			object.isRead = NumberParser.unbox(model.isRead);
			object.showMobile = NumberParser.unbox(model.isShowMobile);
			object.mobile = model.mobile;
			object.stateCode = model.stateCode;
			object.uidEnc = model.uidEnc;
			object.keyword = model.keyword;
			object.mobileSource = NumberParser.unbox(model.mobileSource);
			object.modifyAt = NumberParser.unbox(model.modifyAt);
			object.isHide = NumberParser.unbox(model.isHide);
			object.card = CardProfileObject.fromIdl(model.card);
			object.isSendCard = NumberParser.unbox(model.isSendCard);
		}
		return object;
	}

	/**
	 * Builds a new model on each call. A null source, status, userProfileObject or card is
	 * skipped, which leaves that model field unset instead of throwing.
	 */
	public FriendRequestModel toIdl() {
		FriendRequestModel model = new FriendRequestModel();

		model.uid = uid;
		model.remark = this.remark;
		if (this.source != null) {
			model.source = this.source.getValue();
		}
		if (this.status != null) {
			model.status = this.status.getValue();
		}
		if (this.userProfileObject != null) {
			model.userProfileModel = this.userProfileObject.toIDLModel();
		}

		model.isRead = isRead;
		model.isShowMobile = showMobile;
		model.mobile = mobile;
		model.stateCode = stateCode;
		model.uidEnc = uidEnc;
		model.keyword = keyword;
		model.mobileSource = mobileSource;
		model.modifyAt = modifyAt;
		model.isHide = isHide;
		if (card != null) {
			model.card = card.toIdl();
		}
		model.isSendCard = isSendCard;
		return model;
	}

}
