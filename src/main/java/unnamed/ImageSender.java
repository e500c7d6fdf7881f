/*
 * Prepares a picker selection for sending and delivers it to the rest of the app. send splits
 * items into videos and images and records each item's selection index. Videos are compressed
 * through VideoCompressWorker; images are then converted from HEIC/HEIF to JPEG when originals are
 * sent, or compressed through CompressTask when they are not. The merged results are sorted back
 * into selection order, and sendResult broadcasts them locally, sets the activity result and
 * finishes the activity. Selections without videos go to ImageSendListener instead, and
 * SendViewCallback hears start, finish and failure around each stage.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.laiwang.photokit.picker.PhotoPickResult;
import com.alibaba.laiwang.photokit.picker.VideoCompressWorker;
import com.alibaba.laiwang.photokit.picker.media.ImageItem;
import com.alibaba.wukong.Callback;
import com.selrovel.protocol.android.log.TraceLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发送原图和非原图
 */

public final class ImageSender {
    /**
     * Receives the raw selection when it contains no video items.
     */
    public interface ImageSendListener {
        public void onItemsSelected(@NonNull List<ImageItem> items);
    }

    /**
     * Compared case-insensitively with a path's extension by isHeicUrl.
     */
    private static final String[] HEIC_EXTENSIONS = {"heic", "heif"};

    private final Activity activity;
    private final SendViewCallback viewCallback;
    @Nullable
    private final VideoCompressWorker compressWorker;
    @NonNull
    private final String destinyAction;
    /**
     * Put into the result bundle under activity_identify.
     */
    private final int identifyFlags;
    /**
     * When true, sendResult also sets RESULT_OK with the broadcast intent.
     */
    private final boolean isStartForResult;
    @Nullable
    private final ImageSendListener sendListener;
    /**
     * Counts finished video compressions, successes and failures alike, against the number of
     * video items; reset by each compressVideos call.
     */
    private int compressedCount;

    /**
     * At most one compress and one convert task are live: a new one is created only after the
     * previous one is cancelled.
     */
    private CompressTask compressTask;
    private ConvertTask convertTask;

    public ImageSender(@NonNull final Activity activity, @Nullable VideoCompressWorker compressWorker, @NonNull String destinyAction, int identifyFlags, boolean isStartForResult, @Nullable SendViewCallback viewCallback, @Nullable ImageSendListener sendListener) {
        this.viewCallback = viewCallback;
        this.activity = activity;
        this.compressWorker = compressWorker;
        this.destinyAction = destinyAction;
        this.identifyFlags = identifyFlags;
        this.isStartForResult = isStartForResult;
        this.sendListener = sendListener;
    }

    /**
     * Cancels the HEIC conversion and image compression tasks, which unsubscribes them and drops
     * their callbacks.
     */
    public void cancel() {
        cancelConvert();
        cancelCompress();
    }

    /**
     * Nothing happens when CollectionUtils5 reports the selection empty.
     */
    public void send(final @Nullable List<ImageItem> selectedItems, final boolean sendOriginPicture) {
        if (!CollectionUtils5.isEmpty(selectedItems)) {
            //需要按照用户选择时的顺序发送图片
            final List<ImageItem> videoItems = new ArrayList<ImageItem>();
            final List<ImageItem> imageItems = new ArrayList<ImageItem>();
            // indexMap maps each item's content path to its position; the comparator uses it to
            // restore selection order after videos and images are handled separately.
            final Map<String, Integer> indexMap = new HashMap<String, Integer>();
            splitItems(selectedItems, videoItems, imageItems, indexMap);
            final Comparator<PhotoPickResult> selectionOrder = new Comparator<PhotoPickResult>() {
                @Override
                public int compare(PhotoPickResult photoPickResult, PhotoPickResult t1) {
                    // Results whose originUrl and url are both absent from indexMap get index 0
                    // and sort with the first selected item.
                    return compareInts(getItemIndex(photoPickResult, indexMap), getItemIndex(t1, indexMap));
                }
            };
            if (!CollectionUtils5.isEmpty(videoItems)) {
                //有视频，需进行压缩
                compressVideos(videoItems, new ActionListener<ArrayList<PhotoPickResult>>() {
                    @Override
                    public void onResult(@NonNull final ArrayList<PhotoPickResult> allPhotoPickResults) {
                        // A size mismatch means at least one video did not compress, because
                        // failures and null items count toward completion but add no result.
                        if (videoItems.size() != allPhotoPickResults.size()) {
                            //压缩出错
                            if (viewCallback != null) {
                                viewCallback.onFail();
                            }
                        } else {
                            if (CollectionUtils5.isEmpty(imageItems)) {
                                //图片无需处理
                                Collections.sort(allPhotoPickResults, selectionOrder);
                                sendResult(allPhotoPickResults, sendOriginPicture);
                            } else {
                                convertImages(sendOriginPicture, imageItems, new ActionListener<ArrayList<PhotoPickResult>>() {
                                    @Override
                                    public void onResult(ArrayList<PhotoPickResult> imageResults) {
                                        // Image results are appended after video results, and the
                                        // merged list is re-sorted by selection index before
                                        // sending.
                                        allPhotoPickResults.addAll(imageResults);
                                        Collections.sort(allPhotoPickResults, selectionOrder);
                                        sendResult(allPhotoPickResults, sendOriginPicture);
                                    }
                                });
                            }
                        }
                    }
                });
            } else if (selectedItems.size() != 0 && sendListener != null) {
                // Without videos nothing is converted or compressed here; the selection goes
                // straight to the listener, and nothing is sent when it is null.
                sendListener.onItemsSelected(selectedItems);
            }
        }
    }

    private void cancelCompress() {
        if (compressTask != null) {
            compressTask.cancel();
        }
    }

    /**
     * Null entries are skipped and get no index; when two items share a content path, the later
     * position overwrites the earlier one.
     */
    private void splitItems(List<ImageItem> selectedItems, List<ImageItem> videoItems, List<ImageItem> imageItems, Map<String, Integer> indexMap) {
        if (!CollectionUtils5.isEmpty(selectedItems)) {
            int size = selectedItems.size();
            for (int i = 0; i < size; i++) {
                ImageItem imageItem = selectedItems.get(i);
                if (imageItem == null) {
                    continue;
                }
                indexMap.put(imageItem.getContentPath(), i);
                // type 1 is a video
                if (imageItem.getType() == 1) {
                    videoItems.add(imageItem);
                } else {
                    imageItems.add(imageItem);
                }
            }
        }
    }

    /**
     * Returns null for null input; otherwise one result per item with url and originUrl both set
     * to the content path and isCompressed false. type is copied only for 0 or 1, and other values
     * leave the field unassigned.
     */
    private ArrayList<PhotoPickResult> toPickResults(List<ImageItem> imageItems) {
        ArrayList<PhotoPickResult> result = imageItems == null ? null : new ArrayList<PhotoPickResult>();
        if (result == null) {
            return null;
        }
        for (ImageItem imageItem : imageItems) {
            PhotoPickResult photoPickResult = new PhotoPickResult();
            int type = imageItem.getType();
            // 0: picture, 1: video
            if (type == 0) {
                photoPickResult.type = (0);
            } else if (type == 1) {
                photoPickResult.type = (1);
            }
            photoPickResult.url = (imageItem.getContentPath());
            photoPickResult.originUrl = (imageItem.getContentPath());
            photoPickResult.isCompressed = (false);
            result.add(photoPickResult);
        }
        return result;
    }

    //---------------------------------------------------------
    // 压&缩
    private void compressVideos(@NonNull List<ImageItem> videoItems, final ActionListener<ArrayList<PhotoPickResult>> listener) {
        // With no worker, no videos or no listener nothing is compressed; a listener, if present,
        // gets the uncompressed results at once.
        if (compressWorker == null || CollectionUtils5.isEmpty(videoItems) || listener == null) {
            if (listener != null) {
                listener.onResult(toPickResults(videoItems));
            }
        } else {
            //有视频，需进行压缩
            notifyStart();
            final ArrayList<PhotoPickResult> results = new ArrayList<PhotoPickResult>();
            // orginSize includes null items, which count as done right away so the total can still
            // be reached.
            final int orginSize = videoItems.size();
            compressedCount = 0;
            for (ImageItem item : videoItems) {
                if (item == null) {
                    //收集下一个错误的压缩任务
                    compressedCount = compressedCount + 1;
                    continue;
                }
                // Each callback bumps the shared counter, and the one that brings it to orginSize
                // calls notifyDone and hands the results to the listener.
                compressWorker.compress(activity, item.getContentPath(), item.getThumbnailPath(), new Callback() {
                    @Override
                    public void onSuccess(Object o) {
                        PhotoPickResult photoPickResult = (PhotoPickResult) o;
                        onCompressedItem(photoPickResult);
                    }

                    @Override
                    public void onProgress(Object param, int progress) {
                        PhotoPickResult photoPickResult = (PhotoPickResult) param;
                        onProgressItem(photoPickResult,progress);
                    }

                    public void onProgressItem(PhotoPickResult photoPickResult, int progress){

                    }

                    public void onCompressedItem(PhotoPickResult photoPickResult) {
                        //触发下一个收集
                        compressedCount = compressedCount + 1;
                        results.add(photoPickResult);
                        //所有项都收集完毕
                        if (compressedCount == orginSize) {
                            notifyDone();
                            listener.onResult(results);
                        }
                    }

                    @Override
                    public void onException(String errorCode, String reason) {
                        compressedCount = compressedCount + 1;
                        //压缩失败
                        TraceLogger.e(TextHelper.concat("[collectCompressVideo] error, errorCode = ", errorCode, ", reason = ", reason));
                        if (compressedCount == orginSize) {
                            notifyDone();
                            listener.onResult(results);
                        }
                    }
                });
            }
        }
    }

    //---------------------------------------------------------
    // 转&换
    private void convertImages(final boolean sendOriginPicture, List<ImageItem> imageItems, final ActionListener<ArrayList<PhotoPickResult>> listener) {
        // results holds one entry per image item; conversion or compression updates entries in
        // place through imagesMap, keyed by original URL, before the whole list is handed on.
        final ArrayList<PhotoPickResult> results = toPickResults(imageItems);
        if (CollectionUtils5.isEmpty(results)) {
            listener.onResult(results);
        } else if (sendOriginPicture) {
            final List<String> needConvertPicUrls = new ArrayList<String>();
            final Map<String, PhotoPickResult> imagesMap = new HashMap<String, PhotoPickResult>();
            for (PhotoPickResult result : results) {
                // When originals are sent, only pictures whose extension is heic or heif are
                // converted; others keep their original path.
                if (result != null && result.type == 0 && isHeicUrl(result.originUrl)) {
                    imagesMap.put(result.originUrl, result);
                    needConvertPicUrls.add(result.originUrl);
                }
            }

            if (!needConvertPicUrls.isEmpty()) {
                //有需要格式转换的heic图片
                convertHeicImages(results, needConvertPicUrls, imagesMap, listener);
            } else {
                listener.onResult(results);
            }
        } else {
            //不发原图
            final List<String> picUrls = new ArrayList<String>();
            final Map<String, PhotoPickResult> imagesMap = new HashMap<String, PhotoPickResult>();
            for (PhotoPickResult result : results) {
                // Without originals, every picture goes through CompressTask, not only HEIC ones.
                if (result.type == 0) {
                    imagesMap.put(result.originUrl, result);
                    picUrls.add(result.originUrl);
                }
            }
            if (picUrls.size() > 0) {
                //开启压缩任务
                cancelCompress();
                compressTask = new CompressTask();
                compressTask.setCallback(new CompressTask.CompressCallback() {
                    @Override
                    public void onStart() {
                        notifyStart();
                    }

                    @Override
                    public void onSuccess(List<CompressItem> objects) {
                        notifyDone();
                        for (CompressItem compressedObject : objects) {
                            // Each compressed item is matched back by source URL; url becomes the
                            // compressed file while originUrl stays, so selection order can still
                            // be found.
                            PhotoPickResult photoPickResult = imagesMap.get(compressedObject.getSourceUrl());
                            if (photoPickResult != null) {
                                photoPickResult.url = compressedObject.getCompressUrl();
                                photoPickResult.isCompressed = compressedObject.isCompressed();
                            }
                        }
                        listener.onResult(results);
                    }

                    @Override
                    public void onCancel() {
                        notifyDone();
                    }

                    @Override
                    public void onFail() {
                        // On failure the view hears onFail then onFinished, and the listener is
                        // not called.
                        if (viewCallback != null) {
                            viewCallback.onFail();
                        }
                        ImageSender.this.notifyDone();
                    }
                });
                compressTask.start(picUrls);
            } else {
                listener.onResult(results);
            }
        }
    }

    private void notifyStart() {
        if (viewCallback != null) {
            viewCallback.onStart();
        }
    }

    private void notifyDone() {
        if (viewCallback != null) {
            viewCallback.onFinished();
        }
    }

    private int getItemIndex(PhotoPickResult photoPickResult, Map<String, Integer> indexMap) {
        // Tries originUrl first, then url, then 0; a compressed image whose url changed still
        // resolves through its unchanged originUrl.
        return indexMap.containsKey(photoPickResult.originUrl) ? indexMap.get(photoPickResult.originUrl) : indexMap.containsKey(photoPickResult.url) ? indexMap.get(photoPickResult.url) : 0;
    }

    private void cancelConvert() {
        if (convertTask != null) {
            convertTask.cancel();
        }
    }

    private void convertHeicImages(final ArrayList<PhotoPickResult> results, List<String> heicPicUrls, final Map<String, PhotoPickResult> imagesMap, final ActionListener<ArrayList<PhotoPickResult>> listener) {
        if (results == null || results.isEmpty() || heicPicUrls == null || heicPicUrls.isEmpty() || imagesMap == null || imagesMap.isEmpty()) {
            return;
        }
        // Cancelling the earlier conversion keeps its callbacks from reaching this sender.
        cancelConvert();
        convertTask = new ConvertTask();
        convertTask.setCallback(new ConvertTask.ConvertCallback() {
            @Override
            public void onStart() {
                notifyStart();
            }

            @Override
            public void onResult(List<ConvertedObject> objects, boolean error) {
                notifyDone();
                if (objects != null) {
                    for (ConvertedObject object : objects) {
                        if (object != null) {
                            PhotoPickResult photoPickResult = imagesMap.get(object.getOriginUrl());
                            // url is replaced only when a converted URL is present; a failed
                            // conversion arrives with the original URL as its converted one, so
                            // that picture goes out unchanged.
                            if (photoPickResult != null && !TextUtils.isEmpty(object.getConvertedUrl())) {
                                photoPickResult.url = object.getConvertedUrl();
                            }
                        }
                    }
                }
                listener.onResult(results);
            }

            @Override
            public void onCancel() {
                //取消，只要通知关闭转圈圈
                notifyDone();
            }
        });
        convertTask.start(heicPicUrls, Bitmap.CompressFormat.JPEG);
    }

    private boolean isHeicUrl(String originUrl) {
        if (TextUtils.isEmpty(originUrl)) {
            return false;
        }
        // A path with no extension is not treated as HEIC.
        String name = FileUtils4.getFileExtension(originUrl);
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        for (String converFormat : HEIC_EXTENSIONS) {
            if (converFormat.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 发送results
     */
    private void sendResult(ArrayList<PhotoPickResult> results, boolean sendOriginPicture) {
        Intent intent = new Intent();
        // An empty destinyAction falls back to a fixed album action.
        if (TextUtils.isEmpty(this.destinyAction)) {
            TraceLogger2.logError("img", "AlbumActivity", "send:ACTION_CHOOSE_PICTURE_FROM_ALBUM");
            intent.setAction("com.workapp.choose.pictire.from.album");
        } else {
            TraceLogger2.logError("img", "AlbumActivity", "send:" + this.destinyAction);
            intent.setAction(this.destinyAction);
        }
        Bundle bundle = new Bundle();
        // The bundle carries the ordered results, their final urls, the originals flag and
        // identifyFlags.
        bundle.putSerializable("com.workapp.choose.pictire.from.album.results", results);
        bundle.putStringArrayList("choose_picture_ids", extractIds(results));
        bundle.putBoolean("send_origin_picture", sendOriginPicture);
        bundle.putInt("activity_identify", this.identifyFlags);
        intent.putExtras(bundle);
        // The same intent is broadcast locally and, when started for result, returned to the
        // caller before the activity finishes.
        LocalBroadcastManager.getInstance(this.activity).sendBroadcast(intent);
        setActivityResult(intent);
        activity.finish();
    }

    private ArrayList<String> extractIds(List<PhotoPickResult> results) {
        ArrayList<String> result = new ArrayList<String>();
        // Ids are the final urls, so compressed or converted paths rather than original ones.
        for (PhotoPickResult photoPickResult : results) {
            result.add(photoPickResult.url);
        }
        return result;
    }

    /**
     * 设置返回结果
     */
    private void setActivityResult(Intent intent) {
        if (this.isStartForResult) {
            activity.setResult(Activity.RESULT_OK, intent);
        }
    }

    private int compareInts(int x, int y) {
        // Returns -1, 0 or 1 by comparison rather than subtraction, so extreme values cannot
        // overflow.
        return (x < y) ? -1 : ((x == y) ? 0 : 1);
    }

    /**
     * onStart and onFinished bracket each video, convert or compress stage, so one send may
     * produce more than one pair.
     */
    public interface SendViewCallback {
        /**
         * 开始处理图片
         */
        void onStart();

        /**
         * 图片处理完毕（压缩结束）
         */
        void onFinished();

        /**
         * 压缩失败
         */
        void onFail();
    }

}
