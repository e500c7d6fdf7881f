/*
 * Downloads a recording template zip and assembles its parts into a TemplateModel for a
 * TopicCallback. TemplateFetchListener receives the download and unzips it through
 * TemplateUnzipConsumer. TemplateLoadConsumer then stores the parsed MLT document, calls setData
 * and starts the music, sticker and filter downloads. Those consumers write the package-private
 * fields directly. Each download has a loading flag, and checkAndReturnTemplate passes the model
 * to the callback only while all three flags are clear. templateFail forwards error strings to the
 * same callback.
 */
package com.taobao.taopai.business.module.topic;

import android.content.Context;

import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music.helper.FileFetcher;
import com.taobao.taopai.business.project.AssetProvider;
import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.business.template.ParameterizedVideo;
import com.taobao.taopai.business.template.mlt.MLTDocumentElement;
import com.taobao.taopai.business.template.mlt.MLTGLFaceFilterElement;
import com.taobao.taopai.business.template.mlt.MLTGLTableFilterElement;
import com.taobao.taopai.business.template.mlt.MLTProducer;
import com.taobao.taopai.business.template.mlt.impl.ParameterizedItemFinder;
import com.taobao.taopai.business.template.mlt.impl.VideoClip;
import com.taobao.taopai.dlc.DownloadableContentCatalog;
import com.taobao.tixel.dom.v1.AudioTrack;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class RecordTemplateParser {

    public static final int UN_DOWNLOAD = 0;
    public static final int DOWNLOADED = 1;

    /**
     * Return codes of setData; TemplateLoadConsumer sends a non-zero code to templateFail as a
     * string.
     */
    public static final int ERROR_NONE = 0;
    public static final int ERROR_NOT_FOUND = 1;

    final DownloadableContentCatalog catalog;
    final Context context;

    /**
     * Created in the constructor and filled when the sticker download completes;
     * TemplateLoadConsumer sets it to null when the template has no sticker.
     */
    PasterItemBean pasterItemBean;
    FilterRes1 mFilterRes;
    MLTGLTableFilterElement mGLFilterElement;
    /**
     * The three loading flags are set before each asynchronous download starts and cleared when it
     * finishes; together they gate checkAndReturnTemplate.
     */
    boolean mIsFilterLoading = false;
    MLTGLFaceFilterElement pasterElement;
    boolean pasterLoading;
    AudioTrack audioTrack;
    boolean musicLoading;
    MLTDocumentElement mltDoc;
    private String TAG = "TemplateRecordAction";
    private static final VideoClip[] EMPTY_USER_VIDEO_ARRAY = new VideoClip[0];
    /**
     * Starts as the shared empty array, so the list is never null before setData runs.
     */
    private VideoClip[] userVideoList = EMPTY_USER_VIDEO_ARRAY;
    private TopicMediaAction.TopicCallback callback;
    /**
     * A single listener instance handles every download started by this parser.
     */
    private final FileFetcher.FetchListener templateDetailFetchListener = new TemplateFetchListener(
        this
    );

    @Inject
    public RecordTemplateParser(
        Context context,
        DownloadableContentCatalog catalog
    ) {
        this.pasterItemBean = new PasterItemBean();
        this.context = context;
        this.catalog = catalog;
    }

    public void downloadTemplateData(String downloadUrl, TopicMediaAction.TopicCallback callback) {
        downloadTemplateData(downloadUrl, callback, null);
    }

    /**
     * Each call replaces the stored callback, so only the latest caller receives the parse result
     * or failure; customData is passed to the fetcher unchanged.
     */
    public void downloadTemplateData(String downloadUrl, TopicMediaAction.TopicCallback callback, Object customData) {
        this.callback = callback;
        FileFetcher.getTemplateInstace(context).fetchFileByUrl(
            downloadUrl, templateDetailFetchListener, true, ".zip", customData
        );
    }

    /**
     * Returns null rather than an empty list when the template has no user video slots; each
     * guide's index equals its clip's position in userVideoList.
     */
    private ArrayList<TaopaiParams.RecordingGuide> getRecordGuideList() {
        ArrayList<TaopaiParams.RecordingGuide> recordingGuides = null;
        if (userVideoList != null && userVideoList.length != 0) {
            recordingGuides = new ArrayList<>();
            for (int i = 0; i < userVideoList.length; i++) {
                TaopaiParams.RecordingGuide recordingGuide = new TaopaiParams.RecordingGuide();
                ParameterizedVideo video = userVideoList[i];

                recordingGuide.index = i;
                recordingGuide.duration = video.getDuration();
                recordingGuide.path = video.getSamplePath();
                recordingGuide.description = video.getDescription();
                recordingGuide.guideImage = video.getGuideImage();
                recordingGuide.title = video.getTitle();

                recordingGuides.add(recordingGuide);
            }
        }
        return recordingGuides;
    }

    /**
     * Resets userVideoList first, so a failed parse does not keep clips from an earlier template;
     * returns ERROR_NOT_FOUND for a null document or one with no producers.
     */
    final int setData(MLTDocumentElement parameterizedElement) {
        int error = ERROR_NONE;
        userVideoList = EMPTY_USER_VIDEO_ARRAY;
        if (parameterizedElement == null || parameterizedElement.mlt.length == 0) {
            error = ERROR_NOT_FOUND;
            return error;
        }

        // Only the last producer in the document is used for the item lookup.
        MLTProducer producer = parameterizedElement.mlt[parameterizedElement.mlt.length - 1];
        AssetProvider assetProvider = new AssetProvider(context.getAssets());
        ParameterizedItemFinder parameterizedItemFinder = new ParameterizedItemFinder(assetProvider);
        userVideoList = parameterizedItemFinder.find(parameterizedElement, producer);

        // The audio track, sticker element and filter element found in the template are stored for
        // TemplateLoadConsumer to download.
        audioTrack = parameterizedItemFinder.getAudioTrack();
        pasterElement = parameterizedItemFinder.getPasterElement();
        mGLFilterElement = parameterizedItemFinder.getGLTableFilterElement();

        return error;
    }

    final void checkAndReturnTemplate() {
        // The model is delivered only when a callback exists and no music, sticker or filter
        // download is pending.
        if (callback != null && !musicLoading && !pasterLoading && !mIsFilterLoading) {
            TemplateModel model = new TemplateModel();
            model.recordingGuides = getRecordGuideList();
            // recordAttr is null when no MLT document has been stored.
            model.recordAttr = mltDoc != null ? mltDoc.getRecordAttr() : null;
            model.audioTrack = audioTrack;
            model.pasterItemBean = pasterItemBean;
            model.filterRes = mFilterRes;

            callback.templateParseReady(model);
        }
    }

    final void templateFail(String code) {
        if (callback != null) {
            callback.templateParseFail(code);
        }
    }

    /**
     * This is a non-static inner class, so each model holds a reference to the parser that built
     * it.
     */
    public class TemplateModel {
        public List<TaopaiParams.RecordingGuide> recordingGuides;
        public MLTDocumentElement.RecordAttr recordAttr;
        public PasterItemBean pasterItemBean;
        public FilterRes1 filterRes;

        public AudioTrack audioTrack;
    }
}
