/*
 * Declares asynchronous operations on urgent "ding" messages: sending, acknowledging, listing a
 * conversation's dings in a direction, and querying read counts and read details. Each operation
 * hands its result to an ApiCallback instead of returning it.
 */
package com.alibaba.taurus.im.ding.repository;

import com.alibaba.taurus.im.ding.model.DingListModel;
import com.alibaba.taurus.im.ding.model.DingReadCountInfo;
import com.alibaba.taurus.im.ding.model.DingReadInfoModel;
import com.alibaba.taurus.im.ding.model.DingSendModel;

import java.util.List;

import unnamed.ApiCallback;

/**
 * Description: 钉钉加急接口
 */
public interface DingService {
	void sendDing(DingSendModel dingSendModel, final ApiCallback<Boolean> callback);

	void ackDing(String msgId, final ApiCallback<Boolean> callback);

	void listDings(String conversationId, String order, @FetchDirection String direction, final ApiCallback<DingListModel> callback);

	void queryReadCounts(String msgId, int requireList, final ApiCallback<List<DingReadCountInfo>> callback);

	void queryReadInfo(String msgId, final ApiCallback<DingReadInfoModel> callback);

	/**
	 * The direction argument of listDings carries this annotation, and its two constants are the
	 * string values passed for it.
	 */
	@interface FetchDirection {
		String DOWN = "down";
		String UP = "up";
	}
}
