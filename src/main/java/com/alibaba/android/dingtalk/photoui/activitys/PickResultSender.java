package com.alibaba.android.dingtalk.photoui.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.laiwang.photokit.picker.PhotoPickResult;
import com.alibaba.laiwang.photokit.picker.media.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CompressItem;
import unnamed.CompressTask;
import unnamed.ConvertTask;
import unnamed.ConvertedObject;
import unnamed.FileUtils4;
import unnamed.TraceLogger2;

/**
 * The album's compress-and-send, as AlbumPreviewActivity first did it and AlbumActivity shares it:
 * the chosen items become PhotoPickResult entries; when the originals go out HEIC pictures are
 * converted to JPEG, otherwise the pictures are compressed; the results then go out in a local
 * broadcast on the caller's action and the screen finishes.
 */
class PickResultSender {

    /** The screen that sends: whether the originals go out, and a last look at the broadcast. */
    interface Host {
        boolean isSendOrigin();

        /** Called with the broadcast just sent, before the screen finishes. */
        void onSent(Intent broadcast);
    }

    private final static String[] heicFormats = {"heic", "heif"};

    private final BaseActivity activity;
    private final Host host;
    // 选择完成后发送广播的Action
    private final String completedBackAction;
    private final int activityIdentify;
    private final int compressQuality;
    private ConvertTask heicConvertTask;
    private CompressTask compressTask;

    PickResultSender(BaseActivity activity, Host host, String completedBackAction, int activityIdentify, int compressQuality) {
        this.activity = activity;
        this.host = host;
        this.completedBackAction = completedBackAction;
        this.activityIdentify = activityIdentify;
        this.compressQuality = compressQuality;
    }

    /** Pending compress and HEIC conversion work is cancelled (the screen is destroyed). */
    void cancel() {
        if (compressTask != null) {
            compressTask.cancel();
        }
        if (heicConvertTask != null) {
            heicConvertTask.cancel();
        }
    }

    /**
     * Builds one result per item: type 0 stays 0 and every other type becomes 1. url may later be
     * replaced by a converted or compressed path, while originUrl keeps the source path and is the
     * key used to match callbacks.
     */
    void prepareAndSend(List<ImageItem> items) {
        ArrayList<PhotoPickResult> results = new ArrayList<PhotoPickResult>();
        for (ImageItem item : items) {
            PhotoPickResult res = new PhotoPickResult();
            res.type = (item.getType() == 0) ? 0 : 1;
            res.url = item.getContentPath();
            res.originUrl = item.getContentPath();
            res.isCompressed = false;
            results.add(res);
        }
        if (host.isSendOrigin()) {
            List<String> needConvertPicUrls = new ArrayList<String>();
            Map<String, PhotoPickResult> needConvertPicList = new HashMap<String, PhotoPickResult>();
            for (PhotoPickResult res : results) {
                if (res == null) {
                    continue;
                }
                if (res.type != 0 || !isHeicUrl(res.originUrl)) {
                    continue;
                }
                // Only type 0 items with a HEIC or HEIF extension are converted. A repeated path
                // keeps only its last result in the map.
                needConvertPicList.put(res.originUrl, res);
                needConvertPicUrls.add(res.originUrl);
            }
            if (!needConvertPicUrls.isEmpty()) {
                convertHeicThenSend(results, needConvertPicUrls, needConvertPicList);
            } else {
                sendResults(results);
            }
        } else {    // 调用压缩接口
            List<String> pics = new ArrayList<String>();
            final Map<String, PhotoPickResult> imagesMap = new HashMap<String, PhotoPickResult>();
            for (PhotoPickResult res : results) {
                if (res.type == 0) {
                    // Keyed by source path. If two items share a path, only the last result in the
                    // map gets the compressed url.
                    imagesMap.put(res.originUrl, res);
                    pics.add(res.originUrl);
                }
            }
            if (pics.size() > 0) {
                // Only one compression runs at a time; an earlier task is cancelled before it is
                // replaced.
                if (compressTask != null) {
                    compressTask.cancel();
                }
                compressTask = new CompressTask();
                compressTask.setCallback(new CompressTask.CompressCallback() {
                    @Override
                    public void onStart() {
                        activity.showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(List<CompressItem> compressedObjects) {
                        activity.dismissLoadingDialog();
                        for (CompressItem compressedObject : compressedObjects) {
                            PhotoPickResult res = imagesMap.get(compressedObject.getSourceUrl());
                            if (res != null) {
                                res.url = compressedObject.getCompressUrl();
                                res.isCompressed = compressedObject.isCompressed();
                            }
                        }
                        // All results are sent, including non-picture items and any picture the
                        // callback did not report, which keep their original path.
                        sendResults(results);
                    }

                    @Override
                    public void onCancel() {
                        activity.dismissLoadingDialog();
                    }

                    // Failure and cancel only close the dialog. Nothing is sent and the page stays
                    // open.
                    @Override
                    public void onFail() {
                        activity.dismissLoadingDialog();
                    }
                });

                // -1 uses the task's default quality. Otherwise the percent is scaled, so 75
                // becomes 0.75f.
                if(compressQuality == -1) {
                    compressTask.start(pics);
                } else {
                    compressTask.start(pics, compressQuality / 100f);
                }
            } else {
                sendResults(results);
            }
        }
    }

    void sendResults(ArrayList<PhotoPickResult> results) {
        Intent broadcast = new Intent();
        // With no target action configured, the fixed default action is used.
        if (TextUtils.isEmpty(completedBackAction)) {
            TraceLogger2.logError("img", "AlbumActivity", "send:ACTION_CHOOSE_PICTURE_FROM_ALBUM");
            broadcast.setAction("com.workapp.choose.pictire.from.album");
        } else {
            TraceLogger2.logError("img", "AlbumActivity", "send:" + completedBackAction);
            broadcast.setAction(completedBackAction);
        }


        TraceLogger2.logError("img", "AlbumPreview", "AlbumPreview results len="+results.size());

        Bundle bundle = new Bundle();
        // Receivers get the results, the url list in the same order, the original flag and the
        // caller's identifier. Sending always finishes the activity.
        bundle.putSerializable("com.workapp.choose.pictire.from.album.results", results);
        // 同时传递图片地址列表
        bundle.putStringArrayList("choose_picture_ids",extractUrls(results));
        bundle.putBoolean("send_origin_picture", host.isSendOrigin());
        bundle.putInt("activity_identify", activityIdentify);
        broadcast.putExtras(bundle);

        LocalBroadcastManager.getInstance(activity).sendBroadcast(broadcast);
        host.onSent(broadcast);
        activity.finish();
    }

    private ArrayList<String> extractUrls(List<PhotoPickResult> results) {

        ArrayList<String> pickResults = new ArrayList<String>();
        for (PhotoPickResult pickResult : results) {
            // Takes url, not originUrl, so any converted or compressed path is what gets listed.
            pickResults.add(pickResult.url);
        }
        return pickResults;
    }


    /**
     * convert heic pictures to jpg, then send all results
     */
    private void convertHeicThenSend(final ArrayList<PhotoPickResult> results, List<String> needConvertPicUrls, final Map<String, PhotoPickResult> needConvertPicList) {
        // Returns without sending and without closing the page when any input is null or empty.
        if (results == null || results.isEmpty() ||
                needConvertPicUrls == null || needConvertPicUrls.isEmpty() ||
                needConvertPicList == null || needConvertPicList.isEmpty()) {
            return;
        }

        if (heicConvertTask != null) {
            heicConvertTask.cancel();
        }
        heicConvertTask = new ConvertTask();
        heicConvertTask.setCallback(new ConvertTask.ConvertCallback() {
            @Override
            public void onStart() {
                activity.showLoadingDialog();
            }

            @Override
            public void onResult(List<ConvertedObject> result, boolean allSuccess) {
                activity.dismissLoadingDialog();
                if (result != null) {
                    for (ConvertedObject convertedObject : result) {
                        if (convertedObject != null) {
                            PhotoPickResult photoResult = needConvertPicList.get(convertedObject.getOriginUrl());
                            // A missing or empty converted url keeps the original path. Results
                            // are sent even when allSuccess is false.
                            if (photoResult != null && !TextUtils.isEmpty(convertedObject.getConvertedUrl())) {
                                photoResult.url = convertedObject.getConvertedUrl();
                            }
                        }
                    }
                }
                sendResults(results);
            }

            @Override
            public void onCancel() {
                // A cancelled conversion sends nothing and leaves the page open.
                activity.dismissLoadingDialog();
            }
        });
        // HEIC sources are re-encoded as JPEG.
        heicConvertTask.start(needConvertPicUrls, Bitmap.CompressFormat.JPEG);
    }

    /**
     * return true when source is heic file
     */
    private boolean isHeicUrl(String originUrl) {
        // The extension is lowercased before comparing, so "HEIC" also matches. A null or empty
        // url, or one with no extension, is not HEIC.
        if (!TextUtils.isEmpty(originUrl)) {
            String sourceExt = FileUtils4.getFileExtension(originUrl);
            if (!TextUtils.isEmpty(sourceExt)) {
                for (String converFormat : heicFormats) {
                    if (TextUtils.equals(converFormat, sourceExt.toLowerCase())) {
                        return true;
                    }
                }
            }
        }
        return false;

    }
}
