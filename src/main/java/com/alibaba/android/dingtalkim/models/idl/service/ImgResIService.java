package com.alibaba.android.dingtalkim.models.idl.service;

import com.alibaba.android.dingtalkim.models.idl.CelebrateListModel;
import com.alibaba.android.dingtalkim.models.idl.CustomEmotionAddResultModel;
import com.alibaba.android.dingtalkim.models.idl.CustomEmotionPackageModel;
import com.alibaba.android.dingtalkim.models.idl.DynamicEmotionModel;
import com.alibaba.android.dingtalkim.models.idl.DynamicEmotionSearchModel;
import com.alibaba.android.dingtalkim.models.idl.EmotionIconResultModel;
import com.alibaba.android.dingtalkim.models.idl.EmotionResultModel;
import com.alibaba.android.dingtalkim.models.idl.EmotionVersionModel;
import com.alibaba.android.dingtalkim.models.idl.RecommendEmotionModel;
import com.alibaba.android.dingtalkim.models.idl.ReportEmotionRequestModel;
import com.alibaba.android.dingtalkim.models.idl.TopicDataModel;
import com.alibaba.android.dingtalkim.models.idl.TopicEmotionModel;
import com.selrovel.idl.AppName;

import java.util.List;

import unnamed.ResponseHandler;
import unnamed.RpcService;

/**
 * The image-resource service: the user's custom emotions, dynamic emotions and their search,
 * topic emotions, celebration lists and emotion reports (ImgResApiImpl calls it).
 */
@AppName("DD")
public interface ImgResIService extends RpcService {

    /** Removes custom emotions by media id; answers the count left. */
    void removeCustomEmotions(List<Long> mediaIds, ResponseHandler<Long> responseHandler);

    void getEmotions(Long version, ResponseHandler<CustomEmotionPackageModel> responseHandler);

    void addImAuthEmotion(String cid, String userId, String loginAuthMediaId, String selectedMediaIds,
                          ResponseHandler<CustomEmotionAddResultModel> responseHandler);

    void addLoginAuthEmotion(String cid, String userId, String loginAuthMediaId,
                             ResponseHandler<CustomEmotionAddResultModel> responseHandler);

    void getDynamicEmotionById(String emotionId, ResponseHandler<DynamicEmotionModel> responseHandler);

    void getCelebrateListModel(Long version, ResponseHandler<CelebrateListModel> responseHandler);

    void getEmotionByVersions(EmotionVersionModel versions, ResponseHandler<EmotionResultModel> responseHandler);

    void getTopicEmotions(Long topicId, Long lastActiveTime, Integer pageSize, ResponseHandler<TopicDataModel> responseHandler);

    void getTopicEmotionDetail(Long itemId, Long id, ResponseHandler<TopicEmotionModel> responseHandler);

    void searchDynamicEmotionsWithCursor(Long mediaId, String key, Long start, Long size,
                                         ResponseHandler<DynamicEmotionSearchModel> responseHandler);

    void getEmotionIcon(ResponseHandler<EmotionIconResultModel> responseHandler);

    void getRecommendEmotionByVersion(Long version, ResponseHandler<RecommendEmotionModel> responseHandler);

    void reportEmotion(ReportEmotionRequestModel requestModel, ResponseHandler<Void> responseHandler);
}
