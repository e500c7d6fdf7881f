package com.taobao.taopai.business.module.upload;

import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.tracking.PublishTracker;
import com.uploader.export.ITaskResult;
import com.uploader.export.TaskError;
import com.uploader.export.UploaderManager;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Single;
import io.reactivex.subjects.PublishSubject;

/**
 * Uploads a finished video and then its cover. The video's file id and url and the cover's url
 * are written into the ShareVideoInfo. Progress runs 0 to 90 over the video and 90 to 100 over
 * the cover; a video without a cover ends at the video.
 */
public final class UploadObservables {

    public static final String BIZ_WEITAO = "weitao";
    public static final String BIZ_GOHI = "gohi";
    public static final String BIZ_MATERIAL = "material";

    private UploadObservables() {
    }

    public interface UploadCallback {
        void onVideoStart();

        void onVideoUploadCompleted(String fileId, String videoUrl);

        void onVideoProgress(int progress);

        void onVideoError(String error);

        void onCoverStart();

        void onCoverUploadCompleted(String url);

        void onCoverProgress(int progress);

        void onCoverError(String error);

        void onSuccess();

        void onError();

        void onProgress(int progress);
    }

    /** One file going to the uploader: its answer, and its progress in percent on the way. */
    static final class FileUpload {
        final PublishSubject<Integer> progress = PublishSubject.create();
        final Single<ITaskResult> result;

        FileUpload(final String path, final String bizType, final int type) {
            result = Single.create(emitter -> UploaderManager.getInstance().uploadAsync(path, bizType,
                    new UploaderManager.ITaskListener() {
                        @Override
                        public void onProgress(int percent) {
                            progress.onNext(percent);
                        }

                        @Override
                        public void onSuccess(ITaskResult r) {
                            progress.onComplete();
                            emitter.onSuccess(r);
                        }

                        @Override
                        public void onFailure(TaskError error) {
                            progress.onComplete();
                            emitter.tryOnError(new UploaderTaskException(type, error));
                        }
                    }));
        }
    }

    /** The file id in the uploader's answer, or null. */
    static String getFileId(ITaskResult result) {
        try {
            return new JSONObject(result.getBizResult()).optString("mediaCloudFileId", null);
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    /** Uploads the video, then the cover, telling the callback of each step. */
    public static void upload(final ShareVideoInfo info, final String bizType, final UploadCallback callback) {
        FileUpload video = new FileUpload(info.mLocalVideoPath, bizType, UploaderTaskException.TYPE_VIDEO);
        video.progress.subscribe(VideoProgressForwarder.forCallback(callback));
        video.progress.subscribe(p -> callback.onProgress(p * 90 / 100));
        callback.onVideoStart();
        video.result.subscribe(r -> {
            info.fileId = getFileId(r);
            info.fileUrl = r.getFileUrl();
            callback.onVideoUploadCompleted(info.fileId, info.fileUrl);
            if (info.mLocalVideoCoverPath == null) {
                callback.onProgress(100);
                callback.onSuccess();
                return;
            }
            FileUpload cover = new FileUpload(info.mLocalVideoCoverPath, bizType, UploaderTaskException.TYPE_IMAGE);
            cover.progress.subscribe(CoverProgressForwarder.forCallback(callback));
            cover.progress.subscribe(p -> callback.onProgress(90 + p / 10));
            callback.onCoverStart();
            cover.result.subscribe(c -> {
                info.coverUrl = c.getFileUrl();
                callback.onCoverUploadCompleted(info.coverUrl);
                callback.onSuccess();
            }, e -> {
                callback.onCoverError(e.toString());
                callback.onError();
            });
        }, e -> {
            callback.onVideoError(e.toString());
            callback.onError();
        });
    }

    public static Single<ShareVideoInfo> forWeitao(TaskManager taskManager, ShareVideoInfo info, PublishTracker tracker) {
        return forTask(taskManager, info, BIZ_WEITAO, tracker);
    }

    public static Single<ShareVideoInfo> forGoHi(TaskManager taskManager, ShareVideoInfo info) {
        return forTask(taskManager, info, BIZ_GOHI, null);
    }

    public static Single<ShareVideoInfo> forMaterialSave(TaskManager taskManager, ShareVideoInfo info, PublishTracker tracker) {
        return forTask(taskManager, info, BIZ_MATERIAL, tracker);
    }

    /** The upload of a task of the list: its progress goes to the list, its end to the tracker. */
    private static Single<ShareVideoInfo> forTask(final TaskManager taskManager, final ShareVideoInfo info,
                                                  final String bizType, final PublishTracker tracker) {
        return Single.create(emitter -> {
            if (tracker != null) {
                tracker.onUploadStart();
            }
            upload(info, bizType, new UploadCallback() {
                private String error;

                @Override
                public void onVideoStart() {
                }

                @Override
                public void onVideoUploadCompleted(String fileId, String videoUrl) {
                }

                @Override
                public void onVideoProgress(int progress) {
                }

                @Override
                public void onVideoError(String e) {
                    error = e;
                }

                @Override
                public void onCoverStart() {
                }

                @Override
                public void onCoverUploadCompleted(String url) {
                }

                @Override
                public void onCoverProgress(int progress) {
                }

                @Override
                public void onCoverError(String e) {
                    error = e;
                }

                @Override
                public void onSuccess() {
                    if (tracker != null) {
                        tracker.onUploadSuccess();
                    }
                    emitter.onSuccess(info);
                }

                @Override
                public void onError() {
                    Exception e = new Exception(error);
                    if (tracker != null) {
                        tracker.onUploadError(e);
                    }
                    emitter.onError(e);
                }

                @Override
                public void onProgress(int progress) {
                    taskManager.updateProgress(info, progress);
                }
            });
        });
    }
}
