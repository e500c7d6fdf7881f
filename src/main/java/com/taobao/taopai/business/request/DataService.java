package com.taobao.taopai.business.request;

import android.content.Context;

import com.taobao.taopai.business.module.upload.UploaderTaskException;
import com.taobao.taopai.business.request.paster.MaterialContent;
import com.taobao.taopai.business.request.paster.PasterData;
import com.taobao.taopai.business.request.paster.PasterType;
import com.taobao.taopai.business.request.topic.TopicModel;
import com.uploader.export.ITaskResult;
import com.uploader.export.TaskError;
import com.uploader.export.UploaderManager;

import io.reactivex.Single;
import mtopsdk.mtop.domain.MtopResponse;

/** The recording flow's requests to the content platform and its file storage. */
public class DataService {

    private static final String BIZ_IMAGE = "image";

    private final Context context;

    public DataService(Context context) {
        this.context = context;
    }

    public static DataService newInstance(Context context) {
        return new DataService(context);
    }

    /** Uploads a picture; the answer holds its url. A null bizType uploads it as a plain image. */
    public Single<ITaskResult> sendImage(final String path, final String bizType) {
        return Single.create(emitter -> UploaderManager.getInstance().uploadAsync(path,
                bizType == null ? BIZ_IMAGE : bizType, new UploaderManager.ITaskListener() {
                    @Override
                    public void onProgress(int percent) {
                    }

                    @Override
                    public void onSuccess(ITaskResult result) {
                        emitter.onSuccess(result);
                    }

                    @Override
                    public void onFailure(TaskError error) {
                        emitter.tryOnError(new UploaderTaskException(UploaderTaskException.TYPE_IMAGE, error));
                    }
                }));
    }

    /**
     * The material requests go to the content platform's gateway, which this build has no
     * client for: each answers the gateway's "no such service" error, which the callers take as
     * a failed load.
     */
    private static <T> Single<T> unreachable(String api) {
        return Single.error(new DataServiceException(new MtopResponse("FAIL_SYS_SERVICE_NOT_EXIST", api)));
    }

    /** A page of the channel's materials of the type. */
    public Single<PasterData> getFilterList(int channelCode, int page, int pageSize, PasterType type) {
        return unreachable("mtop.taobao.material.list");
    }

    /** A material's details, with its download url. */
    public Single<MaterialContent> getVideoMaterialContentParsedByLwp(String tid) {
        return unreachable("mtop.taobao.material.detail");
    }

    /** The material a page was opened with. */
    public Single<TopicModel> getTopicMediaByLwp(String tid) {
        return unreachable("mtop.taobao.material.topic");
    }
}
