package com.taobao.taopai.business.request;

import android.content.Context;

import com.taobao.taopai.business.module.upload.UploaderTaskException;
import com.taobao.taopai.business.request.paster.MaterialContent;
import com.taobao.taopai.business.request.paster.PasterData;
import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.business.request.paster.PasterType;
import com.taobao.taopai.business.request.topic.TopicModel;
import com.taobao.taopai.dlc.DownloadableContentCatalog;
import com.uploader.export.ITaskResult;
import com.uploader.export.TaskError;
import com.uploader.export.UploaderManager;

import java.util.List;

import io.reactivex.Single;
import mtopsdk.mtop.material.MaterialServer;
import mtopsdk.mtop.domain.MtopResponse;

/** The recording flow's requests to the content platform (its material service) and its file storage. */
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

    /** The platform's answer when it holds no material of the id. */
    private static <T> Single<T> notFound(String api, String tid) {
        return Single.error(new DataServiceException(new MtopResponse("FAIL_BIZ_MATERIAL_NOT_EXIST", api + " " + tid)));
    }

    /** A page (from 1) of the channel's materials of the type; a request without a type asks for the filters. */
    public Single<PasterData> getFilterList(int channelCode, int page, int pageSize, PasterType type) {
        final int materialType = type == null || type.materialType == 0
                ? DownloadableContentCatalog.TYPE_FILTER : type.materialType;
        return Single.fromCallable(() -> {
            List<MaterialServer.Material> all = MaterialServer.get().list(channelCode, materialType);
            PasterData data = new PasterData();
            data.totalCount = all.size();
            int from = Math.max(0, (page - 1) * pageSize);
            for (int i = from; i < all.size() && i < from + pageSize; i++) {
                MaterialServer.Material m = all.get(i);
                PasterItemBean item = new PasterItemBean();
                item.tid = m.tid;
                item.name = m.name;
                item.coverUrl = m.logoUrl;
                item.materialType = String.valueOf(m.materialType);
                item.duration = m.duration;
                data.items.add(item);
            }
            return data;
        });
    }

    /** A material's details, with its download url. */
    public Single<MaterialContent> getVideoMaterialContentParsedByLwp(String tid) {
        MaterialServer.Material m = MaterialServer.get().find(tid);
        if (m == null) {
            return notFound("mtop.taobao.material.detail", tid);
        }
        MaterialContent content = new MaterialContent();
        content.tid = m.tid;
        content.downloadUrl = m.downloadUrl;
        return Single.just(content);
    }

    /** The material a page was opened with. */
    public Single<TopicModel> getTopicMediaByLwp(String tid) {
        MaterialServer.Material m = MaterialServer.get().find(tid);
        if (m == null) {
            return notFound("mtop.taobao.material.topic", tid);
        }
        TopicModel topic = new TopicModel();
        topic.tid = m.tid;
        topic.name = m.name;
        topic.logoUrl = m.logoUrl;
        topic.materialType = String.valueOf(m.materialType);
        topic.extraInfo = new TopicModel.ExtraInfo();
        topic.extraInfo.downloadUrl = m.downloadUrl;
        topic.extraInfo.duration = m.duration;
        return Single.just(topic);
    }
}
