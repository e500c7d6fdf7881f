/*
 * Converts one page of friend requests from FriendRequestModelList into an app model. The page
 * carries a paging cursor and a hasMore flag, together with a pending count and ex-colleague
 * details. Each request goes through FriendRequestObject.fromIdl.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.FriendRequestModel;
import com.alibaba.android.dingtalk.userbase.idl.FriendRequestModelList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.NumberParser;

public class FriendRequestObjectList implements Serializable {

	private static final long serialVersionUID = -6766990296913079117L;

	public long cursor;

	public List<FriendRequestObject> friendRequestList;

	public boolean hasMore;

	public boolean isFriendRecommendOpen;

	public int pendingCount; // 待处理申请数

	public int exColleagueInvalidDay;

	public String exColleagueOrgName;

	/**
	 * model must be non-null, since its fields are read with no check. friendRequestList is never
	 * null: an absent friendList gives an empty list. A null entry in friendList becomes a null
	 * element, because FriendRequestObject.fromIdl returns null for it.
	 */
	public static FriendRequestObjectList fromIdl(FriendRequestModelList model) {
		FriendRequestObjectList list = new FriendRequestObjectList();
		List<FriendRequestObject> friendRequestList = new ArrayList<FriendRequestObject>();
		if (model.friendList != null) {
			for (FriendRequestModel requestModel : model.friendList) {
				friendRequestList.add(FriendRequestObject.fromIdl(requestModel));
			}
		}
		list.friendRequestList = friendRequestList;
		list.cursor = NumberParser.unbox(model.cursor);
		list.hasMore = NumberParser.unbox(model.hasMore);
		list.isFriendRecommendOpen = NumberParser
				.unbox(model.isFriendRecommendOpen);
		list.pendingCount = NumberParser.unbox(model.pendingCount);
		list.exColleagueInvalidDay = NumberParser
				.unbox(model.exColleagueInvalidDay);
		list.exColleagueOrgName = model.exColleagueOrgName;
		return list;
	}
}
