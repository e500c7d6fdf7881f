/*
 * Declares one call that takes a list of Long cids and returns, through the handler, a list of
 * ConversationModel for similar groups.
 */
package com.alibaba.android.dingtalkim.models.idl.service;

import com.alibaba.wukong.idl.im.models.ConversationModel;
import com.selrovel.idl.AppName;

import java.util.List;

import unnamed.IdlService;
import unnamed.ResponseHandler;

/**
 *	智能群推荐idl
 */

@AppName("DD")
public interface GroupRecommendationService extends IdlService {
    void getSimilarGroups(final List<Long> cids,
                          final ResponseHandler<List<ConversationModel>> responseHandler);
}
