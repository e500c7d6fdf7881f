/*
 * Client-side front for emotion requests. Most methods look up ImgResIService through
 * ServiceLocator3 on every call, wrap the caller's DataListener2 in a callback and hand the
 * request to the service. Where the listener wants a different type, a MappedListenerCallback's
 * transform converts the service model, mostly through the target class's fromModel, fromIDL or
 * fromIdl. Some methods check their input or the service first and report an error without sending
 * a request. Upload alone skips the service and goes through UploadManager. The only shared state
 * is the lazily created singleton.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.models.DynamicEmotionObject;
import com.alibaba.android.dingtalkim.models.EmotionResultObject;
import com.alibaba.android.dingtalkim.models.EmotionVersionObject;
import com.alibaba.android.dingtalkim.models.RecommendEmotionObject;
import com.alibaba.android.dingtalkim.models.TopicDataObject;
import com.alibaba.android.dingtalkim.models.TopicEmotionObject;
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
import com.alibaba.android.dingtalkim.models.idl.service.ImgResIService;
import com.alibaba.wukong.upload.UploadParams;

import java.util.List;

/**
 * 专门用来处理动态表情接口调用的
 */
public class ImgResApiImpl implements DynamicEmotionApi {
    /**
     * Created on the first getInstance call and guarded by that synchronized method, not by
     * volatile.
     */
    private static ImgResApiImpl instance;

    /**
     * Synchronized on the class, so every call takes the lock, even after the instance exists.
     */
    public static synchronized ImgResApiImpl getInstance() {
        if (instance == null) {
            instance = new ImgResApiImpl();
        }
        return instance;
    }

    @Override
    public void getDynamicEmotionCount(List<Long> mediaIdList, final DataListener2<Long> apiEventListener) {
        // Long passes through unchanged, so a ListenerCallback without a mapping step is used. It
        // also carries the reportError used by the check below.
        ListenerCallback<Long> requestHandler = new ListenerCallback<Long>(apiEventListener) {};

        ImgResIService service = ServiceLocator3.getService(ImgResIService.class);
        // A null or empty id list, or a missing service, ends in an err_parameter error reported
        // through the handler, and no request is sent.
        if (null == mediaIdList || mediaIdList.size() <= 0 || null == service) {
            requestHandler.reportError("err_parameter", "param is invalid");
        } else {
            service.removeCustomEmotions(mediaIdList, requestHandler);
        }
    }


    @Override
    public void getDynamicEmotionListResult(long version, final DataListener2<CustomEmotionPackage> apiEventListener) {
        // transform maps the service's CustomEmotionPackageModel into the CustomEmotionPackage the
        // listener expects.
        MappedListenerCallback<CustomEmotionPackageModel, CustomEmotionPackage> requestHandler = new MappedListenerCallback<CustomEmotionPackageModel, CustomEmotionPackage>(apiEventListener) {
            @Override
            public CustomEmotionPackage transform(CustomEmotionPackageModel customEmotionPackageModel) {
                return CustomEmotionPackage.fromModel(customEmotionPackageModel);
            }
        };

        ImgResIService service = ServiceLocator3.getService(ImgResIService.class);
        // Only the service is checked here; version goes to the service as given.
        if (null == service) {
            requestHandler.reportError("err_parameter", "service is null");
        } else {
            service.getEmotions(version, requestHandler);
        }
    }

    @Override
    public void queryDynamicEmotions(String cid, String userId, String loginAuthMediaId, String selectedMediaIds, final DataListener2<CustomEmotionAddResult> apiEventListener) {
        MappedListenerCallback<CustomEmotionAddResultModel, CustomEmotionAddResult> requestHandler = new MappedListenerCallback<CustomEmotionAddResultModel, CustomEmotionAddResult>(apiEventListener) {
            @Override
            public CustomEmotionAddResult transform(CustomEmotionAddResultModel customEmotionAddResultModel) {
                return CustomEmotionAddResult.fromModel(customEmotionAddResultModel);
            }
        };

        ImgResIService service = ServiceLocator3.getService(ImgResIService.class);
        // userId must be non-empty. cid, loginAuthMediaId and selectedMediaIds are passed on
        // unchecked, so null or empty values reach the service.
        if (TextUtils.isEmpty(userId) || null == service) {
            requestHandler.reportError("err_parameter", "param is invalid");
        } else {
            service.addImAuthEmotion(cid, userId, loginAuthMediaId, selectedMediaIds, requestHandler);
        }
    }

    @Override
    public void queryDynamicEmotionsByTag(String cid, String userId, String loginAuthMediaId, final DataListener2<CustomEmotionAddResult> apiEventListener) {
        MappedListenerCallback<CustomEmotionAddResultModel, CustomEmotionAddResult> requestHandler = new MappedListenerCallback<CustomEmotionAddResultModel, CustomEmotionAddResult>(apiEventListener) {
            @Override
            public CustomEmotionAddResult transform(CustomEmotionAddResultModel customEmotionAddResultModel) {
                return CustomEmotionAddResult.fromModel(customEmotionAddResultModel);
            }
        };

        ImgResIService service = ServiceLocator3.getService(ImgResIService.class);
        // Same check as the method above; this request carries no selected media ids.
        if (TextUtils.isEmpty(userId) || null == service) {
            requestHandler.reportError("err_parameter", "param is invalid");
        } else {
            service.addLoginAuthEmotion(cid, userId, loginAuthMediaId, requestHandler);
        }
    }

    /**
     * Uploads the picture as an emotion (login auth, as the emotion page uploads its own) and
     * hands the media id and auth media id of the upload to the listener; an upload without a
     * result gives null.
     */
    @Override
    public void uploadDynamicEmotion(String filePath, final DataListener2<DynamicEmotionObject> listener) {
        UploadParams uploadParams = new UploadParams();
        uploadParams.setFilePath(filePath);
        // a(AuthType): the auth of the uploaded file; c(String): its business type.
        uploadParams.setAuthType(UploadParams.AuthType.ONLY_LOGIN_AUTH);
        uploadParams.setBizType("emotion");
        // The callback maps UploadManager's progress, success and failure events onto the single
        // listener.
        UploadManager.getInstance().doUploadFile(uploadParams, new UploadCallback<UploadResult2>() {
            @Override
            public void onProgress(long total, long current, int percent) {
                // Only the percent reaches the listener. The byte counts total and current are
                // dropped, and the first argument is always null.
                listener.onProgress(null, percent);
            }

            @Override
            public void onSuccess(UploadResult2 uploadResult) {
                DynamicEmotionObject emotion = null;
                // A null result still counts as success: the listener gets onDataReceived(null)
                // rather than an error, so callers must handle a null emotion.
                if (uploadResult != null) {
                    emotion = new DynamicEmotionObject();
                    emotion.mediaId = uploadResult.getMediaId();
                    emotion.authMediaId = uploadResult.getAuthMediaId();
                }
                listener.onDataReceived(emotion);
            }

            @Override
            public void onException(int code, String msg) {
                // The upload's int error code becomes a string to fit the listener's code
                // parameter; for example, 500 arrives as "500".
                listener.onException(String.valueOf(code), msg);
            }
        });
    }

    @Override
    public void getDynamicEmotion(String emotionId, final DataListener2<DynamicEmotionObject> apiEventListener) {
        // With no listener nothing is done, not even the service lookup, since the result would
        // have nowhere to go.
        if (null != apiEventListener) {
            MappedListenerCallback<DynamicEmotionModel, DynamicEmotionObject> mappedListenerCallback = new MappedListenerCallback<DynamicEmotionModel, DynamicEmotionObject>(apiEventListener) {
                @Override
                public DynamicEmotionObject transform(DynamicEmotionModel model) {
                    return DynamicEmotionObject.fromIDL(model);
                }
            };

            ImgResIService service = ServiceLocator3.getService(ImgResIService.class);
            // A null or empty emotionId is reported as err_parameter, and no request is sent.
            if (TextUtils.isEmpty(emotionId)) {
                mappedListenerCallback.reportError("err_parameter", "param is invalid");
            } else {
                service.getDynamicEmotionById(emotionId, mappedListenerCallback);
            }
        }
    }

    public void getCelebrateList(long version, final DataListener2<CelebrateList> apiEventListener) {
        // A negative version is rejected before any lookup. The listener, if present, gets code
        // "0" with the app's localized unknown-error text, and the version is logged under the im
        // tag.
        if (version < 0) {
            if (apiEventListener != null) {
                apiEventListener.onException("0", DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.unknown_error));
            }
            TraceLogger2.logError("im", null,
                    TextHelper.concat(new String[]{"getCelebrateListModel error: errorCode", String.valueOf(version)}));
            return;
        }
        // Zero and positive versions reach the service. The listener is handed to the mapper as it
        // is.
        ImgResIService service = ServiceLocator3.getService(ImgResIService.class);
        service.getCelebrateListModel(version, new MappedListenerCallback<CelebrateListModel, CelebrateList>(apiEventListener) {
            @Override
            public CelebrateList transform(CelebrateListModel celebrateListModel) {
                return CelebrateList.fromIDL(celebrateListModel);
            }
        });

    }

    public void getEmotionByVersions(EmotionVersionObject version, final DataListener2<EmotionResultObject> apiEventListener) {
        // toIdl turns the caller's object into the request model. A null result is treated as bad
        // input and reported the same way as a negative version above.
        EmotionVersionModel model = EmotionVersionObject.toIdl(version);
        if (model == null) {
            if (apiEventListener != null) {
                apiEventListener.onException("0", DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.unknown_error));
            }
            TraceLogger2.logError("im", null,
                    TextHelper.concat(new String[]{"[ImgResAPIImpl] getEmotionByVersions error: toIdl is null"}));
            return;
        }
        ImgResIService service = ServiceLocator3.getService(ImgResIService.class);

        service.getEmotionByVersions(model, new MappedListenerCallback<EmotionResultModel, EmotionResultObject>(apiEventListener) {
            @Override
            public EmotionResultObject transform(EmotionResultModel emotionResultModel) {
                return EmotionResultObject.fromIdl(emotionResultModel);
            }
        });

    }

    /**
     * No input checks: topicId, lastActiveTime and pageSize go to the service as given, and the
     * page comes back as a TopicDataObject.
     */
    public void getTopicEmotions(long topicId, long lastActiveTime, int pageSize, final DataListener2<TopicDataObject> apiEventListener) {
        ImgResIService service = ServiceLocator3.getService(ImgResIService.class);
        service.getTopicEmotions(topicId, lastActiveTime, pageSize, new MappedListenerCallback<TopicDataModel, TopicDataObject>(apiEventListener) {
            @Override
            public TopicDataObject transform(TopicDataModel topicDataModel) {
                return TopicDataObject.fromIdl(topicDataModel);
            }
        });
    }

    /**
     * Fetches one topic emotion by itemId and id and converts it with TopicEmotionObject.fromIdl;
     * neither id is checked.
     */
    public void getTopicEmotionDetail(long itemId, long id, final DataListener2<TopicEmotionObject> apiEventListener) {
        ImgResIService service = ServiceLocator3.getService(ImgResIService.class);
        service.getTopicEmotionDetail(itemId, id, new MappedListenerCallback<TopicEmotionModel, TopicEmotionObject>(apiEventListener) {
            @Override
            public TopicEmotionObject transform(TopicEmotionModel topicEmotionModel) {
                return TopicEmotionObject.fromIdl(topicEmotionModel);
            }
        });
    }

    /**
     * 搜索表情接口，带分页参数
     */
    public void searchDynamicEmotions(long mediaId, String key, long start, long size, DataListener2<DynamicEmotionSearchResult> listener) {
        // start and size are passed unchecked to searchDynamicEmotionsWithCursor, and key is not
        // checked for empty either.
        ImgResIService service = ServiceLocator3.getService(ImgResIService.class);
        service.searchDynamicEmotionsWithCursor(mediaId, key, start, size, new MappedListenerCallback<DynamicEmotionSearchModel, DynamicEmotionSearchResult>(listener) {
            @Override
            public DynamicEmotionSearchResult transform(DynamicEmotionSearchModel dynamicEmotionSearchModel) {
                return DynamicEmotionSearchResult.fromIDL(dynamicEmotionSearchModel);
            }
        });
    }

    public void getEmotionIcon(DataListener2<EmotionIcon> callback) {
        ImgResIService service = ServiceLocator3.getService(ImgResIService.class);
        // Takes no input. The service's EmotionIconResultModel is turned into an EmotionIcon.
        service.getEmotionIcon(new MappedListenerCallback<EmotionIconResultModel, EmotionIcon>(callback) {
            @Override
            public EmotionIcon transform(EmotionIconResultModel emotionResultModel) {
                return EmotionIcon.fromModel(emotionResultModel);
            }
        });
    }

    public void getRecommendEmotions(long version, DataListener2<RecommendEmotionObject> callback) {
        ImgResIService service = ServiceLocator3.getService(ImgResIService.class);
        // version is forwarded unchecked, and the result is converted with
        // RecommendEmotionObject.fromIdl.
        service.getRecommendEmotionByVersion(version, new MappedListenerCallback<RecommendEmotionModel, RecommendEmotionObject>(callback) {
            @Override
            public RecommendEmotionObject transform(RecommendEmotionModel recommendEmotionModel) {
                return RecommendEmotionObject.fromIdl(recommendEmotionModel);
            }
        });
    }


    public void reportEmotion(ReportEmotionRequestModel requestModel, DataListener2<Void> listener) {
     // Without a listener the method does nothing, so no report is sent at all.
     if (listener != null) {
      if (requestModel != null) {
       ImgResIService service = ServiceLocator3.getService(ImgResIService.class);
       // Void in and Void out, so transform just returns its argument.
       service.reportEmotion(requestModel, new MappedListenerCallback<Void, Void>(listener){
        @Override
        public Void transform(Void aVoid) {
         return aVoid;
        }
       });
      } else {
       // A null request is answered at once as a success with null data, without calling the
       // service.
       listener.onDataReceived(null);
      }
     }
    }
}
