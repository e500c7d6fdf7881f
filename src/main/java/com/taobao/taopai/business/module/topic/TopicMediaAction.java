/*
 * Loads the media attached to a topic and turns it into a resource the caller can use.
 * requestTopicMedia fetches a TopicModel through DataService. onTopicMediaResult stores the model
 * and its tid, then picks a path by materialType: "13" passes the download URL to a
 * RecordTemplateParser, "5" downloads a sticker through the catalog, and "7" caches a music file.
 * Each path reports through the TopicCallback given at construction. The model, the music item and
 * the paster bean are kept as fields because the asynchronous download callbacks fill them in
 * after onTopicMediaResult returns.
 */
package com.taobao.taopai.business.module.topic;

import android.content.Context;

import com.taobao.taopai.business.BusinessModule;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.business.request.topic.TopicModel;
import com.taobao.taopai.business.ut.MediaModuleTracker;
import com.taobao.taopai.dlc.DownloadableContentCache;
import com.taobao.taopai.dlc.DownloadableContentCatalog;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Provider;

import io.reactivex.Single;

public class TopicMediaAction {
    private static final String TAG = "TopicMediaAction";

    /**
     * Which method fires depends on the topic's material type. templateParseFail is also used when
     * the topic request yields no model.
     */
    public static interface TopicCallback {
        void onFacePasterSucess(PasterItemBean bean);

        void templateParseReady(RecordTemplateParser.TemplateModel templateModel);

        void templateParseFail(String errorMsg);

        void onMusicSucess(MusicInfo item);
    }

    private final TopicCallback topicCallback;
    private TopicModel topicModel;
    /**
     * Held as a provider so that a parser is obtained only when a template topic arrives, once for
     * each such result.
     */
    private final Provider<RecordTemplateParser> templateParser;
    private final DataService dataService;
    private final DownloadableContentCatalog catalog;
    private String tid = "";
    // topic music data
    private MusicInfo topicMusicItem;
    // faceMask topic data
    private PasterItemBean pasterItemBean = new PasterItemBean();

    @Inject
    public TopicMediaAction(TopicCallback topicCallback,
                            Provider<RecordTemplateParser> parser,
                            DataService dataService,
                            DownloadableContentCatalog catalog) {
        this.topicCallback = topicCallback;
        this.dataService = dataService;
        this.templateParser = parser;
        this.catalog = catalog;
    }

    /**
     * Builds its own DataService and catalog with channel code 0. Its parser provider creates a
     * new RecordTemplateParser on each get().
     */
    @Deprecated
    public static TopicMediaAction newInstance(Context context,
                                               TopicCallback topicCallBack) {
        DownloadableContentCache cache = BusinessModule.getDownloadableContentCache(context);
        DataService dataService = new DataService(context);
        int channelCode = 0;
        DownloadableContentCatalog catalog = new DownloadableContentCatalog(context, dataService, cache, channelCode);

        Provider<RecordTemplateParser> parser = () -> new RecordTemplateParser(context, catalog);
        return new TopicMediaAction(topicCallBack, parser, dataService, catalog);
    }

    /**
     * The result arrives asynchronously in onTopicMediaResult. The tid argument is not stored
     * here; the field is set from the returned model.
     */
    public void requestTopicMedia(String tid) {
        ((Single<TopicModel>) dataService.getTopicMediaByLwp(tid))
                .subscribe(this::onTopicMediaResult);
    }

    /**
     * Receives either a model or an error. A null model, which includes any failure, reports
     * templateParseFail with a fixed message. A material type other than 13, 5 or 7 matches no
     * case, and no callback fires.
     */
    private void onTopicMediaResult(TopicModel topicModel, Throwable throwable) {
        if (topicModel != null) {
            this.topicModel = topicModel;
            String meterialType = topicModel.materialType;
            tid = topicModel.tid;
            String downloadUrl = null;
            if (topicModel.extraInfo != null) {
                downloadUrl = topicModel.extraInfo.downloadUrl;
            }
            switch (meterialType) {
                case "13": {
                    templateParser.get().downloadTemplateData(downloadUrl, topicCallback, topicModel);
                    break;
                }
                case "5": {
                    requestFaceDetailData(tid, downloadUrl);
                    break;
                }
                case "7": {
                    // getMusicInfo must run first, because updateMusicInfo writes the cached path
                    // into the topicMusicItem that this call creates.
                    getMusicInfo(topicModel);
                    requestMusicDetaiData(tid, downloadUrl);
                    break;
                }
            }
        } else {
            if (topicCallback != null) {
                topicCallback.templateParseFail("资源加载失败");
            }
        }
    }

    /**
     * zipUrl is set at once, and the other fields are set only after addSticker succeeds. The same
     * bean instance is filled and returned for every sticker request. coverUrl comes from
     * topicModel, which onTopicMediaResult set before calling here. On failure only the tracker is
     * told.
     */
    private void requestFaceDetailData(String tid, String zipUrl) {
        pasterItemBean.zipUrl = zipUrl;
        catalog
                .addSticker(tid, zipUrl)
                .subscribe((item, throwable) -> {
                    if (item != null) {
                        pasterItemBean.tid = tid;
                        pasterItemBean.status = 1;
                        pasterItemBean.zipPath = item.zipPath;
                        pasterItemBean.url = zipUrl;
                        pasterItemBean.coverUrl = topicModel.logoUrl;
                        topicCallback.onFacePasterSucess(pasterItemBean);
                    } else {
                        MediaModuleTracker.TRACKER.onContentDownloadFailure(9, tid, zipUrl, throwable);
                    }
                });
    }

    /**
     * The file is cached under content type 7 and keyed by tid. On success the file goes to
     * updateMusicInfo; on error only the tracker hears of it.
     */
    private void requestMusicDetaiData(String tid, String downloadUrl) {
        ((Single<File>) catalog
                .getCache()
                .addFileToCache(7, tid, downloadUrl))
                .subscribe(f -> updateMusicInfo(f), e -> MediaModuleTracker.TRACKER.onContentDownloadFailure(7, tid, downloadUrl, e));
    }

    private void getMusicInfo(TopicModel topicModel) {
        topicMusicItem = new MusicInfo();
        if (topicModel != null) {
            // Replaced by the absolute cached path in updateMusicInfo once the download succeeds.
            topicMusicItem.filePath = "0123456";
            topicMusicItem.logo = topicModel.logoUrl;
            topicMusicItem.name = topicModel.name;
            if (topicModel.extraInfo != null) {
                topicMusicItem.duration = topicModel.extraInfo.duration;
                topicMusicItem.url = topicModel.extraInfo.downloadUrl;
            }
        }
    }

    private void updateMusicInfo(File path) {
        topicMusicItem.filePath = path.getAbsolutePath();
        topicMusicItem.state = 0;
        topicCallback.onMusicSucess(topicMusicItem);
    }

    public void destory() {
    }
}
