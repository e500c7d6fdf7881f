/*
 * Declares an asynchronous remote interface for group conversation topics: fetching a topic, its
 * replies and its emotion reactions, and adding or withdrawing an emotion. Each call takes a
 * request object and returns nothing directly, delivering its outcome later through the
 * ResponseHandler it is given.
 */
package com.alibaba.android.dingtalkim.topic.service;

import com.alibaba.android.dingtalkim.topic.model.GroupConvTopicEmotionList;
import com.alibaba.android.dingtalkim.topic.model.GroupConvTopicEmotionQueryRequest;
import com.alibaba.android.dingtalkim.topic.model.GroupConvTopicEmotionRecallRequest;
import com.alibaba.android.dingtalkim.topic.model.GroupConvTopicEmotionReplyRequest;
import com.alibaba.android.dingtalkim.topic.model.GroupConvTopicModel;
import com.alibaba.android.dingtalkim.topic.model.GroupConvTopicQueryRequest;
import com.alibaba.android.dingtalkim.topic.model.GroupConvTopicReplyList;
import com.alibaba.android.dingtalkim.topic.model.GroupConvTopicReplyQueryRequest;
import com.selrovel.idl.AppName;

import unnamed.IdlService;
import unnamed.ResponseHandler;

@AppName("DD")
public interface GroupConvTopicService extends IdlService {

	/**
	 * Loads a single topic model described by the query request.
	 */
	void getTopic(GroupConvTopicQueryRequest req, ResponseHandler<GroupConvTopicModel> handler);
	
	/**
	 * Reply lists are fetched separately from the topic itself, each with its own request type.
	 */
	void getTopicReplys(GroupConvTopicReplyQueryRequest req, ResponseHandler<GroupConvTopicReplyList> handler);
	
	void getTopicEmotions(GroupConvTopicEmotionQueryRequest req, ResponseHandler<GroupConvTopicEmotionList> handler);
	
	/**
	 * The handler is typed Void, so completion carries no payload; the same holds for
	 * emotionRecall.
	 */
	void emotionReply(GroupConvTopicEmotionReplyRequest req, ResponseHandler<Void> handler);
	
	void emotionRecall(GroupConvTopicEmotionRecallRequest req, ResponseHandler<Void> handler);
}
