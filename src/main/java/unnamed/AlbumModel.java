/*
 * Loads the device's images and videos from the MediaStore content provider into in-memory folder
 * lists for a picker screen. loadFolders and startLoadFolder each start a ReleasableRunnable on a
 * Doraemon worker thread. That thread queries the provider and posts finished item lists to the
 * Handler created in the constructor, so items reach folders, the folderImages lists, itemsByPath
 * and ClipHandler only inside posted runnables, which then call ImageDataListener. itemsByPath
 * keeps one ImageItem per content path, so an item shown in several folders shares one selection
 * state, which getSelectedImages and clearSelection read and reset. mode adds videos, videoV2
 * picks how videos join the "ALL" folder, and asyncThumb skips per-item thumbnail lookups.
 * release() drops pending tasks and all later posts.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.DoraemonSwitch;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.impl.request.ThumbUrlCache;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.doraemon.threadpool.Thread;
import com.alibaba.laiwang.photokit.picker.media.ImageItem;
import com.alibaba.laiwang.photokit.utils.ImageUtils;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValue;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AlbumModel {
    /**
     * Static, so the "pkLoadPv2" metric is registered once per process, by the first model
     * constructed; later instances skip registration.
     */
    private static boolean statisticsRegistered;

    private Context context;
    private List<AlbumFolder> folders;
    /**
     * Maps a folder id ("ALL", "ALL_VIDEO" or a MediaStore bucket id) to its items.
     * startLoadFolder inserts the key before loading, which both marks the folder as started and
     * gives addItemsToFolder a list to append to.
     */
    private Map<String, List<ImageItem>> folderImages;
    /**
     * One ImageItem per content path across all folders; the first instance seen is kept and later
     * copies of the same path are replaced by it, so a selection made in one folder shows in every
     * other.
     */
    private Map<String, ImageItem> itemsByPath;
    /**
     * Worker tasks started by startLoadFolder and loadFolders; release() walks this list to empty
     * each wrapper so a task that has not started yet does nothing.
     */
    private List<ReleasableRunnable> runnables;

    /**
     * Bound to the Looper of the constructing thread; set to null by release(), after which
     * postToHandler silently drops work.
     */
    private Handler handler;
    private ImageDataListener listener;
    /**
     * 1 and 2 add videos; 2 also limits loadFolders to the all-videos folder; any other value
     * means images only.
     */
    private int mode;
    private final String tag = "AlbumModel";
    private final String logTag = "[AlbumModel]";

    private Statistics statistics;
    /**
     * When true, startLoadFolder("ALL") scans videos on a second thread in parallel with images
     * and ClipHandler merges the first batches; when false, loadAllImages loads videos itself
     * after the images.
     */
    private final boolean videoV2;
    /**
     * When true, items are built without file checks or thumbnail queries and carry only a tag
     * from which a thumbnail is resolved later (see getSelectedImages).
     */
    private boolean asyncThumb;
    /**
     * Number of items collected before a list is posted to the handler; with Integer.MAX_VALUE a
     * list never reaches it, so each scan posts a single list at its end.
     */
    private int batchSize;
    private ClipHandler clipHandler;


    public AlbumModel(Context context, int mode) {
        this.context = context;
        this.mode = mode;

        folderImages = new HashMap<>();
        itemsByPath = new HashMap<>();
        runnables = new ArrayList<>();

        // The no-argument Handler uses the current thread's Looper and throws if there is none, so
        // the model must be constructed on a thread with a Looper; every listener callback arrives
        // on that thread.
        handler = new Handler();

        statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        if (!statisticsRegistered) {
            registerStatistics();
        }

        // Feature switches are read once here; changing them later has no effect on an existing
        // model.
        videoV2 = DocLensManager.getInstance().getFeatures().useVideoLoadV2();
        asyncThumb = DocLensManager.getInstance().getFeatures().useAsyncLoadThumb();
        TraceLog.traceInfo(tag, ChatTextUtils.concat(logTag, "loadVideoUse:", videoV2 ? "V2" : "V1"),
                " useAsyncLoadThumb:" + asyncThumb);

        clipHandler = new ClipHandler();
        // Example: with asyncThumb off, 45 images reach the handler as lists of 20, 20 and 5.
        batchSize = asyncThumb ? Integer.MAX_VALUE : 20;
    }

    /**
     * Gates video scanning, the timing metrics and the mixed "ALL" folder; true for mode 1 and 2.
     */
    private boolean showVideo() {
        return mode == 1 || mode == 2;
    }

    private boolean showAllVideoOnly() {
        return mode == 2;
    }

    /**
     * Declares three dimensions and seven measures under module "photokit", point "pkLoadPv2"; the
     * names must match those set in reportPerformance, which commits under the same module and
     * point.
     */
    private void registerStatistics() {
        statisticsRegistered = true;
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("speedLevel");
        dimensionSet.addDimension("imgCountLevel");
        dimensionSet.addDimension("videoCountLevel");

        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure("pvTotalTime");
        measureSet.addMeasure("pvFolderImageTime");
        measureSet.addMeasure("pvImageThumbTime");
        measureSet.addMeasure("pvImageFirstShowTime");
        measureSet.addMeasure("pvVideoTime");
        measureSet.addMeasure("pvVideoThumbTime");
        measureSet.addMeasure("pvVideoFirstShowTime");
        statistics.register("photokit", "pkLoadPv2", dimensionSet, measureSet);
    }

    /**
     * Returns null for a folder never passed to startLoadFolder, otherwise the live list, which
     * keeps growing as batches are posted.
     */
    public List<ImageItem> getFolderImages(String folderId) {
        return folderImages.get(folderId);
    }

    /**
     * Null until loadFolders is called, then an empty list until the scan result is posted.
     */
    public List<AlbumFolder> getFolders() {
        return folders;
    }

    /**
     * The callback is invoked on the handler thread and is cleared by release().
     */
    public void setListener(ImageDataListener callback) {
        this.listener = callback;
    }

    /**
     * Collects every item marked selected in itemsByPath, fills in a missing video thumbnail, and
     * returns them ordered by the time they were selected.
     */
    public List<ImageItem> getSelectedImages() {
        List<ImageItem> result = new ArrayList<>();
        for (ImageItem item : itemsByPath.values()) {
            if (item.isSelected()) {
                // Videos built in async mode carry no thumbnail path, only the "video:" tag set by
                // loadVideos; ThumbnailLoader maps that tag to a file if one exists, and storing
                // it on the shared item lets later calls skip the lookup.
                if (item.getType() == 1 && TextUtils.isEmpty(item.getThumbnailPath())) {
                    String realThumb = ThumbnailLoader.getInstance().getThumbnailPath(item.getAsyncThumbnailPath());
                    if (!TextUtils.isEmpty(realThumb)) {
                        item.setThumbnailPath(realThumb);
                    }
                }
                // contains relies on ImageItem's equals and scans the list for every item, so cost
                // grows with the square of the selection size.
                if (!result.contains(item)) {
                    result.add(item);
                }
            }
        }
        // Ascending by selection time; example: items selected at 100 and 250 give diff -150, so
        // -1, and the earlier selection comes first. Returning the sign avoids casting the long
        // difference to int, which could overflow.
        Collections.sort(result, new Comparator() {
            public int compare(Object obj1, Object obj2) {
                return compareBySelectedTime((ImageItem) obj1, (ImageItem) obj2);
            }

            public int compareBySelectedTime(ImageItem lhs, ImageItem rhs) {
                long diff = lhs.getSelectedTime() - rhs.getSelectedTime();
                return diff < 0L ? -1 : diff == 0L ? 0 : 1;
            }

        });
        return result;
    }

    /**
     * Since folders share the instances in itemsByPath, this clears the selection in every folder;
     * 0 is passed as the selection time.
     */
    public void clearSelection() {
        for (ImageItem item : itemsByPath.values()) {
            if (item.isSelected()) {
                item.setSelected(false, 0L);
            }
        }
    }

    /**
     * A snapshot in HashMap order, not date order; later loads do not change the returned list.
     */
    public List<ImageItem> getAllImages() {
        return new ArrayList<>(itemsByPath.values());
    }

    /**
     * The model's items by content path (live, read-only), for SelectionHelper.deselect to unmark
     * the model's own copy of an item.
     */
    public Map<String, ImageItem> getSelectionState() {
        return Collections.unmodifiableMap(itemsByPath);
    }

    /**
     * Returns null while no loaded folder has produced an item with this path.
     */
    public ImageItem getImageByPath(String contentPath) {
        return itemsByPath.get(contentPath);
    }

    /**
     * Does nothing if the folder's list already exists, whether it is loaded or still loading; its
     * items arrive later through posted batches, each followed by onFolderLoaded.
     */
    public void startLoadFolder(final String folderId) {
        List<ImageItem> images = folderImages.get(folderId);
        if (images == null) {
            List<ImageItem> images1 = new ArrayList<>();

            // Inserted on the calling thread before the worker starts, so getFolderImages returns
            // an empty list rather than null during loading, a second call does not start another
            // scan, and addItemsToFolder always finds a list.
            folderImages.put(folderId, images1);

            ReleasableRunnable releaseAbleRunnable = new ReleasableRunnable(new Runnable() {
                @Override
                public void run() {
                    // Any id other than the two fixed names is treated as a MediaStore bucket id.
                    if ("ALL".equals(folderId)) {
                        AlbumModel.this.loadAllImages();
                    } else if ("ALL_VIDEO".equals(folderId)) {
                        AlbumModel.this.loadVideos(false, null);
                    } else {
                        AlbumModel.this.loadFolderImages(folderId);
                    }
                }
            });
            runnables.add(releaseAbleRunnable);
            Thread thread = (Thread) Doraemon.getArtifact("THREAD");
            thread.setPriority(Priority.IMMEDIATE);
            thread.start(releaseAbleRunnable);

            // In V2 the videos for "ALL" are scanned on a second worker at the same time as the
            // images; both streams meet on the handler thread in ClipHandler.
            if ("ALL".equals(folderId) && showVideo() && videoV2) {
                ReleasableRunnable releaseAbleRunnable1 = new ReleasableRunnable(new Runnable() {
                    @Override
                    public void run() {
                        AlbumModel.this.loadVideos(true, null);
                    }
                });
                Thread thread1 = (Thread) Doraemon.getArtifact("THREAD");
                thread1.setPriority(Priority.IMMEDIATE);
                thread1.start(releaseAbleRunnable1);
            }
        }
    }

    /**
     * Runs on the handler thread for each video list bound for "ALL". In V2, batches are held in
     * ClipHandler until it is ready, then all held images and videos are added in one date-sorted
     * step; later batches go straight in, with a full re-sort because videos interleave with
     * images by date.
     */
    private void handleVideoBatch(List<ImageItem> imageItemList) {
        if (videoV2) {
            if (clipHandler.isTempJobDone()) {
                addItemsToFolder(imageItemList, "ALL", true);
            } else {
                clipHandler.addVideoItems(imageItemList);
                if (clipHandler.isReady()) {
                    clipHandler.setTempJobDone(true);
                    addItemsToFolder(clipHandler.getAllItems(), "ALL", true);
                }
            }
        } else {
            // In V1 videos arrive after all images, so each batch is sorted into the already
            // date-ordered list.
            addItemsToFolder(imageItemList, "ALL", true);
        }
    }

    /**
     * Posted at the end of both the image and the video scan; the first to run while the merge is
     * still pending releases whatever ClipHandler holds even if the other stream never reported,
     * and tempJobDone turns the second call into a no-op. Does nothing in V1.
     */
    private void flushPendingVideos() {
        if (videoV2 && !clipHandler.isTempJobDone()) {
            clipHandler.setTempJobDone(true);
            addItemsToFolder(clipHandler.getAllItems(), "ALL", true);
        }
    }

    /**
     * Mirror of handleVideoBatch for image lists bound for "ALL".
     */
    private void handleImageBatch(List<ImageItem> imageItemList) {
        if (videoV2) {
            if (clipHandler.isTempJobDone()) {
                addItemsToFolder(imageItemList, "ALL", true);
            } else {
                clipHandler.addImageItems(imageItemList);

                if (clipHandler.isReady()) {
                    clipHandler.setTempJobDone(true);
                    addItemsToFolder(clipHandler.getAllItems(), "ALL", true);
                }
            }
        } else {
            // In V1 images come first and already in DATE_MODIFIED DESC order from the query, so
            // plain appending keeps the list ordered without a sort.
            addItemsToFolder(imageItemList, "ALL", false);
        }
    }

    /**
     * Appends items to the folder's list, swaps each for the instance already known under its
     * content path, optionally re-sorts the whole list newest first, and notifies the listener.
     * Runs on the handler thread and needs the folder's list to exist, which startLoadFolder
     * ensures; null or empty input returns without a callback.
     */
    private void addItemsToFolder(List<ImageItem> imageItems, String folder, boolean sort) {
        if (imageItems == null || imageItems.isEmpty()) {
            return;
        }

        List<ImageItem> allList = folderImages.get(folder);
        for (ImageItem item : imageItems) {
            // The path is already known from another folder or batch, so the existing instance is
            // appended and the new one discarded, keeping selection flags in one object.
            if (itemsByPath.containsKey(item.getContentPath())) {
                allList.add(itemsByPath.get(item.getContentPath()));
            } else {
                itemsByPath.put(item.getContentPath(), item);
                allList.add(item);
            }
        }
        if (sort) {
            // The whole list is sorted on every sorted batch, so the cost grows with the folder
            // size each time.
            Collections.sort(allList, new Comparator() {
                @Override
                public int compare(Object obj1, Object obj2) {
                    return compareByDate((ImageItem) obj1, (ImageItem) obj2);
                }

                public int compareByDate(ImageItem lhs, ImageItem rhs) {
                    // rhs minus lhs gives newest first: lhs date 200 and rhs date 100 give diff
                    // -100, so -1 and lhs sorts ahead. The sign is returned to avoid overflowing
                    // an int cast.
                    long diff = rhs.getDate() - lhs.getDate();
                    return diff < 0L ? -1 : diff == 0L ? 0 : 1;
                }
            });
        }
        // Null after release(), so runnables already queued still update the collections but
        // report nothing.
        if (listener != null) {
            listener.onFolderLoaded(folder);
        }
    }

    /**
     * Runs on a worker for "ALL": scans every external image newest first, posting lists of
     * batchSize to the handler, then queues a flush and, in V1 with videos shown, loads the videos
     * on this thread and commits the timing metrics.
     */
    private void loadAllImages() {
        // Timing is collected only when videos are shown; reportPerformance is called only on the
        // V1 branch at the end, so V2 runs fill this object without committing it.
        LayoutRefresher albumInitInfo = null;
        if (showVideo()) {
            albumInitInfo = new LayoutRefresher();
            long startTime = System.currentTimeMillis();
            albumInitInfo.setStartTotalTime(startTime);
            albumInitInfo.setImageStartTime(startTime);
            TraceLog.traceLog(tag, ChatTextUtils.concat(logTag, "startLoadAllImages"));
        }

        // The cursor reads below follow this projection: column 0 is the file path, 1 the
        // MediaStore id, 2 the modification date.
        String sort = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
        String[] projection = new String[]{
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATE_MODIFIED};
        Cursor cursor = null;
        // A failed query leaves cursor null; then no image is posted, but the flush and the V1
        // video load below still run.
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, sort);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (albumInitInfo != null) {
            albumInitInfo.setImageEndTime(System.currentTimeMillis());
            albumInitInfo.setImageThumbStartTime(System.currentTimeMillis());
        }

        String[] thumbProjection = new String[]{MediaStore.Images.Thumbnails.DATA};
        String thumbSelect = MediaStore.Images.Thumbnails.IMAGE_ID + "=?";
        List<ImageItem> temp = new ArrayList<>();
        if (cursor != null) {
            try {
                if (albumInitInfo != null) {
                    // getCount includes rows with empty paths or missing files, which are skipped
                    // below, so the recorded count can exceed the items shown.
                    albumInitInfo.setImageCount(cursor.getCount());
                }

                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    long imageId = cursor.getLong(1);
                    if (!TextUtils.isEmpty(path)) {
                        if (asyncThumb) {
                            // Same "thumb:<path>:<id>" tag as the synchronous branch, but the file
                            // is not checked for existence and the size is left at 0.
                            String asyncTag = ChatTextUtils.concat("thumb:", path, ":" + imageId);
                            temp.add(new ImageItem(0, path, asyncTag, 0L, cursor.getLong(2)));
                            if (temp.size() >= batchSize) {
                                if (albumInitInfo != null && albumInitInfo.getImageFirstShowTime() == 0L) {
                                    albumInitInfo.setImageFirstShowTime(System.currentTimeMillis());
                                    TraceLog.traceLog(tag, ChatTextUtils.concat(logTag, "endFirstLoadAllImages"));
                                }
                                // handler is null after release(). Batches are then dropped, while
                                // the scan still runs to the end.
                                // The posted runnable keeps this list and temp is replaced
                                // right after. The loader thread therefore never changes a
                                // list after handing it to the handler thread.
                                final List<ImageItem> finalTemp = temp;
                                postToHandler(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (showVideo()) {
                                            handleImageBatch(finalTemp);
                                        } else {
                                            addItemsToFolder(finalTemp, "ALL", false);
                                        }
                                    }
                                });
                                temp = new ArrayList<>();
                            }
                        } else {
                            // The synchronous branch skips files that no longer exist and looks up
                            // the system thumbnail for each image, one extra provider query per
                            // item.
                            File file = new File(path);
                            if (file.exists()) {
                                // The image itself serves as its thumbnail when the thumbnail
                                // table has no row or the listed file is missing.
                                String thumbPath = path;
                                Cursor thumbnailCursor = null;
                                try {
                                    thumbnailCursor = context.getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, thumbProjection, thumbSelect, new String[]{String.valueOf(imageId)}, null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    TraceLog.traceLog(tag, ChatTextUtils.concat(logTag, "loadAllImages thumbnailCursor error:", Log.getStackTraceString(e)));
                                }
                                if (thumbnailCursor != null) {
                                    try {
                                        if (thumbnailCursor.moveToFirst()) {
                                            String t = thumbnailCursor.getString(0);
                                            if (!TextUtils.isEmpty(t)) {
                                                File thumbnail = new File(t);
                                                if (thumbnail.exists()) {
                                                    thumbPath = t;
                                                }
                                            }
                                        }
                                    } finally {
                                        thumbnailCursor.close();
                                    }
                                }
                                String thumb = ChatTextUtils.concat("thumb:", path, ":" + imageId);
                                // Caches the resolved path under the MediaStore id that the tag
                                // also carries; thumbPath starts as the non-empty image path, so
                                // it is never empty here.
                                ThumbUrlCache.getInstance().put(imageId, TextUtils.isEmpty(thumbPath) ? "" : thumbPath);
                                temp.add(new ImageItem(0, path, thumb, file.length(), cursor.getLong(2)));
                                // The first batch handed over sets the first-show time; 0 means it
                                // has not been set yet.
                                if (temp.size() >= batchSize) {
                                    if (albumInitInfo != null && albumInitInfo.getImageFirstShowTime() == 0L) {
                                        albumInitInfo.setImageFirstShowTime(System.currentTimeMillis());
                                        TraceLog.traceLog(tag, ChatTextUtils.concat(logTag, "endFirstLoadAllImages"));
                                    }
                                    if (handler != null) {
                                        final List<ImageItem> finalTemp = temp;
                                        postToHandler(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (showVideo()) {
                                                    handleImageBatch(finalTemp);
                                                } else {
                                                    addItemsToFolder(finalTemp, "ALL", false);
                                                }
                                            }
                                        });
                                    }
                                    temp = new ArrayList<>();
                                }
                            }
                        }

                    }
                }
                // Posts the remainder below batchSize; with asyncThumb this is the only post for
                // the whole scan.
                if (!temp.isEmpty()) {
                    if (albumInitInfo != null && albumInitInfo.getImageFirstShowTime() == 0L) {
                        albumInitInfo.setImageFirstShowTime(System.currentTimeMillis());
                        TraceLog.traceLog(tag, ChatTextUtils.concat(logTag, "endFirstLoadAllImages"));
                    }
                    if (handler != null) {
                        final List<ImageItem> finalTemp = temp;
                        postToHandler(new Runnable() {
                            @Override
                            public void run() {
                                if (showVideo()) {
                                    handleImageBatch(finalTemp);
                                } else {
                                    addItemsToFolder(finalTemp, "ALL", false);
                                }
                            }
                        });
                    }
                }
            } finally {
                // Closed in finally, so the cursor is released even if building an item throws.
                cursor.close();
            }
        }

        if (albumInitInfo != null) {
            albumInitInfo.setImageThumbEndTime(System.currentTimeMillis());
        }

        // Queued after every image list on the same Handler, so it runs only once all image
        // batches have been handled; in V2 this releases ClipHandler's held items if videos have
        // not yet reported.
        if (handler != null && showVideo()) {
            postToHandler(new Runnable() {
                @Override
                public void run() {
                    AlbumModel.this.flushPendingVideos();
                }
            });
        }

        if (showVideo()) {
            TraceLog.traceLog(tag, ChatTextUtils.concat(logTag, "endLoadAllImages"));
        }

        // V1: videos load on this same thread after the images and are sorted into "ALL"; the end
        // time is taken once their batches are posted, not once the handler has processed them.
        if (showVideo() && !videoV2) {
            TraceLog.traceLog(tag, ChatTextUtils.concat(logTag, "startLoadVideoUseV1"));
            loadVideos(true, albumInitInfo);
            if (albumInitInfo != null) {
                albumInitInfo.setEndTotalTime(System.currentTimeMillis());
                reportPerformance(albumInitInfo);
            }
        }
    }

    /**
     * Like the image part of loadAllImages but restricted to one MediaStore bucket, with no
     * timing, no videos and no sorting; batches go to the folderId list. A failed query posts
     * nothing, so the listener never hears about this folder.
     */
    private void loadFolderImages(final String folderId) {
        String sort = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
        String select = MediaStore.Images.Media.BUCKET_ID + "=?";
        String[] projection = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_MODIFIED};
        Cursor cursor = null;
        try {
            // The bucket id is passed as a selection argument for the "=?" placeholder rather than
            // joined into the SQL text.
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, select, new String[]{folderId}, sort);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String[] thumbProjection = new String[]{MediaStore.Images.Thumbnails.DATA};
        List<ImageItem> temp = new ArrayList<>();
        String thumbSelect = MediaStore.Images.Thumbnails.IMAGE_ID + "=?";
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    long imageId = cursor.getLong(1);
                    if (!TextUtils.isEmpty(path)) {
                        if (asyncThumb) {
                            String asyncTag = ChatTextUtils.concat("thumb:", path, ":" + imageId);
                            temp.add(new ImageItem(0, path, asyncTag, 0L, cursor.getLong(2)));
                            if (temp.size() >= batchSize) {
                                if (handler != null) {
                                    final List<ImageItem> finalTemp = temp;
                                    postToHandler(new Runnable() {
                                        @Override
                                        public void run() {
                                            addItemsToFolder(finalTemp, folderId, false);
                                        }
                                    });
                                }
                                temp = new ArrayList<>();
                            }
                        } else {
                            // Existing files only; the thumbnail lookup and the fallback to the
                            // image itself match loadAllImages.
                            File file = new File(path);
                            if (file.exists()) {
                                // 查询缩略图资源
                                String thumbPath = path;
                                Cursor thumbnailCursor = null;
                                try {
                                    thumbnailCursor = context.getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, thumbProjection, thumbSelect, new String[]{String.valueOf(imageId)}, null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    TraceLog.traceLog(tag, ChatTextUtils.concat(logTag, "loadFolderImages thumbnailCursor error:", Log.getStackTraceString(e)));
                                }

                                if (thumbnailCursor != null) {
                                    try {
                                        if (thumbnailCursor.moveToFirst()) {
                                            String t = thumbnailCursor.getString(0);
                                            if (!TextUtils.isEmpty(t)) {
                                                File thumbnail = new File(t);
                                                if (thumbnail.exists()) {
                                                    thumbPath = t;
                                                }
                                            }
                                        }
                                    } finally {
                                        thumbnailCursor.close();
                                    }
                                }

                                String thumb = ChatTextUtils.concat("thumb:", path, ":" + imageId);
                                ThumbUrlCache.getInstance().put(imageId, TextUtils.isEmpty(thumbPath) ? "" : thumbPath);
                                temp.add(new ImageItem(0, path, thumb, file.length(), cursor.getLong(2)));
                                if (temp.size() >= batchSize) {
                                    if (handler != null) {
                                        final List<ImageItem> finalTemp = temp;
                                        postToHandler(new Runnable() {
                                            @Override
                                            public void run() {
                                                addItemsToFolder(finalTemp, folderId, false);
                                            }
                                        });
                                    }
                                    temp = new ArrayList<>();
                                }
                            }
                        }

                    }
                }
                // The remainder is posted only while the handler is still set, like the full
                // batches.
                if (!temp.isEmpty() && handler != null) {
                    final List<ImageItem> finalTemp = temp;
                    postToHandler(new Runnable() {
                        @Override
                        public void run() {
                            addItemsToFolder(finalTemp, folderId, false);
                        }
                    });
                }
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Scans every external video newest first. toAll picks the destination: true routes batches
     * through handleVideoBatch into "ALL" and queues a flush at the end, false appends them
     * unsorted to "ALL_VIDEO". albumInitInfo is non-null only when called from the V1 path of
     * loadAllImages.
     */
    private void loadVideos(boolean toAll, LayoutRefresher albumInitInfo) {
        if (albumInitInfo != null) {
            albumInitInfo.setVideoStartTime(System.currentTimeMillis());
        }
        if (toAll) {
            TraceLog.traceLog(tag, ChatTextUtils.concat(logTag, "startLoadAllVideo"));
        }
        String sort = MediaStore.Video.Media.DATE_MODIFIED + " DESC";
        // Column 0 is the path, 1 the MediaStore id, 2 the modification date, 3 the duration,
        // which MediaStore gives in milliseconds.
        String[] projection = new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID, MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.DURATION};

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, sort);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (albumInitInfo != null) {
            albumInitInfo.setVideoEndTime(System.currentTimeMillis());
        }

        boolean isFirstTime = true;
        // Counts how often a thumbnail had to be generated; it is logged with the first batch.
        int avatarGenerateTimes = 0;

        String[] thumbProjection = new String[]{MediaStore.Video.Thumbnails.DATA};
        String thumbSelect = MediaStore.Video.Thumbnails.VIDEO_ID + "=?";
        List<ImageItem> temp = new ArrayList<>();

        if (albumInitInfo != null) {
            albumInitInfo.setVideoThumbStartTime(System.currentTimeMillis());
        }

        if (cursor != null) {
            try {
                if (albumInitInfo != null) {
                    albumInitInfo.setVideoCount(cursor.getCount());
                }

                while (cursor.moveToNext()) {

                    final String path = cursor.getString(0);
                    long imageId = cursor.getLong(1);
                    // Only non-empty paths with asyncThumb off take this branch; the else branch
                    // takes both asyncThumb mode and rows whose path is empty.
                    if (!TextUtils.isEmpty(path) && !asyncThumb) {
                        File file = new File(path);
                        if (file.exists()) {
                            String thumbPath = null;
                            // At most two passes, each a lookup in the video thumbnail table; when
                            // that finds no existing file, a thumbnail is generated and saved, and
                            // the second pass looks again.
                            for (int decodeFailCount = 0; decodeFailCount < 2; decodeFailCount++) {
                                // 查询缩略图资源
                                Cursor thumbnailCursor = null;
                                try {
                                    thumbnailCursor = context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbProjection, thumbSelect, new String[]{String.valueOf(imageId)}, null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    TraceLog.traceLog(tag, ChatTextUtils.concat(logTag, "loadAllVideos thumbnailCursor error:", Log.getStackTraceString(e)));
                                }
                                String t = null;
                                if (thumbnailCursor != null) {
                                    try {
                                        if (thumbnailCursor.moveToFirst()) {
                                            t = thumbnailCursor.getString(0);
                                            if (!TextUtils.isEmpty(t)) {
                                                File thumbnail = new File(t);
                                                if (thumbnail.exists()) {
                                                    thumbPath = t;
                                                }
                                            }
                                        }
                                    } finally {
                                        thumbnailCursor.close();
                                    }
                                }
                                if (!TextUtils.isEmpty(thumbPath)) {
                                    break;
                                } else {
                                    avatarGenerateTimes++;
                                    // MINI_KIND asks the platform for a mini thumbnail, creating
                                    // it when absent; the result may be null.
                                    Bitmap bm = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), imageId, MediaStore.Video.Thumbnails.MINI_KIND, null);

                                    // When the table gave no path at all, a unique
                                    // "<videoName>_<uuid>.jpg" in the app thumbnail directory
                                    // becomes thumbPath at once, so the second pass ends on it
                                    // unless the table now lists an existing file, which then
                                    // replaces it. Without a Doraemon context nothing is saved and
                                    // the item may end with a null thumbnail.
                                    if (Doraemon.getContext() != null && TextUtils.isEmpty(t)) {
                                        String videoName = FileUtils4.getFileName(path);
                                        String destThumbnailName = ChatTextUtils.concat(videoName, "_", UUID.randomUUID().toString(), ".jpg");
                                        String dirPath = FileUtils4.getThumbnailDir(Doraemon.getContext()).getAbsolutePath();
                                        t = ChatTextUtils.concat(dirPath, "/", destThumbnailName);
                                        thumbPath = t;
                                    }
                                    // When the table listed a path whose file is missing, the
                                    // bitmap is written to that path while thumbPath stays null,
                                    // so the second pass finds the file through the table.
                                    if (!TextUtils.isEmpty(t)) {
                                        ImageUtils.saveBitmapToPath(t, bm);
                                    }
                                    // Frees the pixel memory once the bitmap is saved, unless a
                                    // global switch forbids recycling.
                                    if (bm != null && !DoraemonSwitch.isBitmapRecycleForbidden()) {
                                        bm.recycle();
                                    }
                                }
                            }
                            // Duration comes from column 3 and the size from the file on disk.
                            long duration = cursor.getLong(3);
                            temp.add(new ImageItem(1, path, thumbPath, file.length(), cursor.getLong(2), duration));
                            if (temp.size() >= batchSize) {
                                if (albumInitInfo != null && albumInitInfo.getVideoFirstShowTime() == 0L) {
                                    albumInitInfo.setVideoFirstShowTime(System.currentTimeMillis());
                                }
                                if (isFirstTime) {
                                    isFirstTime = false;
                                    TraceLog.traceLog(tag, ChatTextUtils.concat(logTag, "endFirstLoadVideo,avatarGeneratorTimes:", String.valueOf(avatarGenerateTimes)));
                                }
                                if (handler != null) {
                                    final List<ImageItem> finalTemp = temp;
                                    if (toAll) {
                                        postToHandler(new Runnable() {
                                            @Override
                                            public void run() {
                                                handleVideoBatch(finalTemp);
                                            }
                                        });
                                    } else {
                                        postToHandler(new Runnable() {
                                            @Override
                                            public void run() {
                                                addItemsToFolder(finalTemp, "ALL_VIDEO", false);
                                            }
                                        });
                                    }
                                }
                                temp = new ArrayList<>();
                            }
                        }
                    } else {
                        // No file check or thumbnail lookup; the "video:<path>:<id>" tag goes into
                        // the async thumbnail path, which getSelectedImages later hands to
                        // ThumbnailLoader.
                        String receipt = ChatTextUtils.concat("video:", path, ":" + imageId);
                        ImageItem imageItem = new ImageItem(1, path, null, 0L, cursor.getLong(2), cursor.getLong(3));
                        imageItem.setAsyncThumbnailPath(receipt);
                        temp.add(imageItem);
                        if (temp.size() >= batchSize) {
                            if (albumInitInfo != null && albumInitInfo.getVideoFirstShowTime() == 0L) {
                                albumInitInfo.setVideoFirstShowTime(System.currentTimeMillis());
                            }
                            if (isFirstTime) {
                                isFirstTime = false;
                                TraceLog.traceLog(tag, ChatTextUtils.concat(logTag, "endFirstLoadVideo,avatarGeneratorTimes:", String.valueOf(avatarGenerateTimes)));
                            }
                            if (handler != null) {
                                final List<ImageItem> finalTemp = temp;
                                if (toAll) {
                                    postToHandler(new Runnable() {
                                        @Override
                                        public void run() {
                                            handleVideoBatch(finalTemp);
                                        }
                                    });
                                } else {
                                    postToHandler(new Runnable() {
                                        @Override
                                        public void run() {
                                            addItemsToFolder(finalTemp, "ALL_VIDEO", false);
                                        }
                                    });
                                }
                            }
                            temp = new ArrayList<>();
                        }
                    }
                }

                // Posts the remainder below batchSize and records first-show time and the log if
                // no full batch did.
                if (!temp.isEmpty()) {
                    if (albumInitInfo != null && albumInitInfo.getVideoFirstShowTime() == 0L) {
                        albumInitInfo.setVideoFirstShowTime(System.currentTimeMillis());
                    }
                    if (isFirstTime) {
                        isFirstTime = false;
                        TraceLog.traceLog(tag, ChatTextUtils.concat(logTag, "endFirstLoadVideo,avatarGeneratorTimes:", String.valueOf(avatarGenerateTimes)));
                    }
                    if (handler != null) {
                        final List<ImageItem> finalTemp = temp;
                        if (toAll) {
                            postToHandler(new Runnable() {
                                @Override
                                public void run() {
                                    handleVideoBatch(finalTemp);
                                }
                            });
                        } else {
                            postToHandler(new Runnable() {
                                @Override
                                public void run() {
                                    addItemsToFolder(finalTemp, "ALL_VIDEO", false);
                                }
                            });
                        }
                    }
                }
            } finally {
                cursor.close();
            }
        }

        // For "ALL" the first-batch log is written even when nothing was posted, and a flush is
        // queued behind every video batch so ClipHandler releases its items even if images never
        // reported.
        if (toAll) {
            if (isFirstTime) {
                TraceLog.traceLog(tag, ChatTextUtils.concat(logTag, "endFirstLoadVideo,avatarGeneratorTimes:", String.valueOf(avatarGenerateTimes)));
            }
            if (handler != null) {
                postToHandler(new Runnable() {
                    @Override
                    public void run() {
                        AlbumModel.this.flushPendingVideos();
                    }
                });
            }
        }

        if (albumInitInfo != null) {
            albumInitInfo.setVideoThumbEndTime(System.currentTimeMillis());
        }

        if (toAll) {
            TraceLog.traceLog(tag, ChatTextUtils.concat(logTag, "endLoadAllVideo"));
        }
    }

    /**
     * Builds the folder list once: the first call sets folders to an empty list and starts a
     * worker, and later calls do nothing. The worker counts images and videos, picks cover
     * thumbnails, lists image buckets, and posts the whole list in one step followed by
     * onFoldersLoaded.
     */
    public void loadFolders() {
        if (folders == null) {
            folders = new ArrayList<>();
            ReleasableRunnable releaseAbleRunnable = new ReleasableRunnable(new Runnable() {
                // The runnable keeps the scan state in its own fields so its helper methods share
                // it without parameters.
                private final List<AlbumFolder> folderList = new ArrayList<>();
                private int imageCount;
                private String imageThumbPath;
                private long imageDate;
                private int videoCount;
                private String videoThumbPath;
                private long videoDate;

                @Override
                public void run() {
                    // 重置计数
                    imageCount = 0;
                    imageThumbPath = null;
                    imageDate = 0L;
                    videoCount = 0;
                    videoThumbPath = null;
                    videoDate = 0L;
                    // Mode 2: only the "ALL_VIDEO" folder, added even with zero videos, and no
                    // image or bucket scan.
                    if (showAllVideoOnly()) {
                        scanVideos();
                        TraceLog.traceLog(tag, ChatTextUtils.concat(logTag, "initFolders: showAllVideoOnly: true, videoCount: ", String.valueOf(videoCount)));
                        folderList.add(new AlbumFolder(1, "ALL_VIDEO", context.getString(ResIds.StringIds.chat_all_videos), videoThumbPath, videoCount));
                        postResult();
                    } else {
                        scanImages();
                        if (showVideo()) {
                            scanVideos();
                            TraceLog.traceLog(tag, ChatTextUtils.concat(logTag, "initFolders: showVideo: true, showAllVideoOnly: false, videoCount: ", String.valueOf(videoCount)));
                            // In mixed mode "ALL_VIDEO" is listed only when at least one video
                            // exists.
                            if (videoCount > 0) {
                                folderList.add(new AlbumFolder(1, "ALL_VIDEO", context.getString(ResIds.StringIds.chat_all_videos), videoThumbPath, videoCount));
                            }

                            // The "ALL" count covers both kinds, matching loadAllImages, which
                            // fills "ALL" with images and videos.
                            imageCount += videoCount;

                            // Example: newest image date 1000 and newest video date 1200 with a
                            // thumbnail, so the "ALL" cover becomes the video thumbnail; on equal
                            // dates the image stays.
                            if (videoDate > imageDate && !TextUtils.isEmpty(videoThumbPath)) {
                                imageThumbPath = videoThumbPath;
                            }

                            TraceLog.traceLog(tag, ChatTextUtils.concat(logTag, "initFolders: showVideo: true, showAllVideoOnly: false, imageCount: ", String.valueOf(imageCount)));
                            // 添加首个文件夹
                            folderList.add(0, new AlbumFolder(0, "ALL", context.getString(ResIds.StringIds.chat_all_pics_and_videos), imageThumbPath, imageCount));
                        } else {
                            TraceLog.traceLog(tag, ChatTextUtils.concat(logTag, "initFolders: showVideo: false, showAllVideoOnly: false, imageCount: ", String.valueOf(imageCount)));
                            // 添加首个文件夹
                            folderList.add(new AlbumFolder(0, "ALL", context.getString(ResIds.StringIds.chat_all_pics), imageThumbPath, imageCount));
                        }
                        // 扫描图片文件夹
                        scanFolders();
                        postResult();
                    }
                }

                // Adds the total image row count and takes the newest image as cover: its path
                // first, replaced by its system thumbnail when that file exists.
                private void scanImages() {
                    String sort = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
                    String[] projection = new String[]{
                            MediaStore.Images.Media.DATA,
                            MediaStore.Images.Media._ID,
                            MediaStore.Images.Media.DATE_MODIFIED
                    };

                    Cursor imageCursor = null;
                    try {
                        imageCursor = context.getContentResolver()
                                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        projection, null, null, sort);
                    } catch (Exception e) {
                        e.printStackTrace();
                        TraceLog.traceLog(tag, ChatTextUtils.concat(logTag, "imageCursor error:", Log.getStackTraceString(e)));
                    }

                    if (imageCursor != null) {
                        try {
                            // Counts every row, including those whose file no longer exists.
                            imageCount += imageCursor.getCount();
                            if (imageCursor.moveToFirst()) {
                                String thumbPath = imageCursor.getString(0);
                                imageThumbPath = thumbPath;
                                imageDate = imageCursor.getLong(2);
                                Cursor thumbnailCursor = null;
                                try {
                                    thumbnailCursor = context.getContentResolver()
                                            .query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                                                    new String[]{MediaStore.Images.Thumbnails.DATA},
                                                    MediaStore.Images.Thumbnails.IMAGE_ID + "=?",
                                                    new String[]{String.valueOf(imageCursor.getLong(1))}, null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    TraceLog.traceLog(tag, ChatTextUtils.concat(logTag, "loadAllImageFolder thumbnailCursor error:", Log.getStackTraceString(e)));
                                }

                                if (thumbnailCursor != null) {
                                    try {
                                        if (thumbnailCursor.moveToFirst()) {
                                            String t = thumbnailCursor.getString(0);
                                            if (!TextUtils.isEmpty(t)) {
                                                File thumbnail = new File(t);
                                                if (thumbnail.exists()) {
                                                    imageThumbPath = t;
                                                }
                                            }
                                        }
                                    } finally {
                                        thumbnailCursor.close();
                                    }
                                }
                            }
                        } finally {
                            imageCursor.close();
                        }
                    }
                }

                // Sets videoCount and the newest video's date and cover. The cover comes only from
                // the thumbnail table; when its file is missing the thumbnail is generated,
                // written to the table's path, and looked up again. If the table has no path,
                // videoThumbPath stays null.
                private void scanVideos() {
                    String videoSort = MediaStore.Video.Media.DATE_MODIFIED + " DESC";
                    // Column 0 is the id, 1 the modification date; the Images constant names the
                    // same shared MediaColumns column as the Video one.
                    String[] videoProjection = new String[]{MediaStore.Video.Media._ID, MediaStore.Images.Media.DATE_MODIFIED};
                    Cursor videoCursor = null;
                    try {
                        videoCursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                videoProjection, null, null, videoSort);
                    } catch (Exception e) {
                        e.printStackTrace();
                        TraceLog.traceLog(tag, ChatTextUtils.concat(logTag, "loadAllImageFolder videoCursor error:", Log.getStackTraceString(e)));
                    }
                    if (videoCursor != null) {
                        try {
                            // Assigned rather than added because run() resets the counters and
                            // scans videos once per run.
                            this.videoCount = videoCursor.getCount();
                            if (videoCursor.moveToFirst()) {
                                videoThumbPath = null;
                                long imageId = videoCursor.getLong(0);
                                videoDate = videoCursor.getLong(1);
                                for (int decodeFailCount = 0; decodeFailCount < 2; decodeFailCount++) {
                                    Cursor videoThumbnailCursor = null;
                                    try {
                                        videoThumbnailCursor = context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                                                new String[]{MediaStore.Video.Thumbnails.DATA},
                                                MediaStore.Video.Thumbnails.VIDEO_ID + "=?",
                                                new String[]{String.valueOf(imageId)}, null);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        TraceLog.traceLog(tag, ChatTextUtils.concat(logTag, "loadAllImageFolder videoThumbnailCursor error:", Log.getStackTraceString(e)));
                                    }

                                    String t = null;
                                    if (videoThumbnailCursor != null) {
                                        try {
                                            if (videoThumbnailCursor.moveToFirst()) {
                                                t = videoThumbnailCursor.getString(0);
                                                if (!TextUtils.isEmpty(t)) {
                                                    File thumbnail = new File(t);
                                                    if (thumbnail.exists()) {
                                                        videoThumbPath = t;
                                                    }
                                                }
                                            }
                                        } finally {
                                            videoThumbnailCursor.close();
                                        }
                                    }
                                    if (!TextUtils.isEmpty(videoThumbPath)) {
                                        break;
                                    } else {
                                        Bitmap bm = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), imageId, MediaStore.Video.Thumbnails.MINI_KIND, null);
                                        if (!TextUtils.isEmpty(t)) {
                                            ImageUtils.saveBitmapToPath(t, bm);
                                        }
                                        if (bm != null && !DoraemonSwitch.isBitmapRecycleForbidden()) {
                                            bm.recycle();
                                        }
                                    }
                                }
                            }
                        } finally {
                            videoCursor.close();
                        }
                    }
                }

                // Reads one row per bucket display name, with bucket id, name, a file path used as
                // cover and the image count, and appends them after the "ALL" and "ALL_VIDEO"
                // entries.
                private void scanFolders() {
                    String[] projection = new String[]{MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA, "count(_id)"};
                    // Closes the WHERE clause early to append a GROUP BY, and comments out the rest
                    String selection = " 0==0) group by bucket_display_name --(";
                    ContentResolver cr = context.getContentResolver();
                    Cursor cursor = null;
                    try {
                        cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, null, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                        TraceLog.traceLog(tag, ChatTextUtils.concat(logTag, "loadOtherImageFolders error:", Log.getStackTraceString(e)));
                    }
                    if (cursor != null) {
                        try {
                            while (cursor.moveToNext()) {
                                // Grouping is by display name, so two buckets with the same name
                                // come back as one row whose id and path are taken from one of its
                                // rows; opening that folder later loads only that id.
                                String folderId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID));
                                String folder = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                                // Read by position, since the count(_id) aggregate is the fourth
                                // projected column and has no named constant.
                                int count = cursor.getInt(3);
                                folderList.add(new AlbumFolder(0, folderId, folder, path, count));
                                TraceLog.traceLog(tag, ChatTextUtils.concat(logTag, "loadOtherImageFolders", " folder:", folder, " path:", path, " count:" + count));
                            }
                        } finally {
                            if (cursor != null && !cursor.isClosed()) {
                                cursor.close();
                            }
                        }
                    }
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }

                // Hands the finished list to the handler thread, which appends it to folders in
                // one step, so readers there see either the empty list or the full one. Dropped
                // after release().
                private void postResult() {
                    if (handler != null) {
                        postToHandler(new Runnable() {
                            @Override
                            public void run() {
                                folders.addAll(folderList);
                                if (listener != null) {
                                    listener.onFoldersLoaded();
                                }
                            }
                        });
                    }
                }
            });
            runnables.add(releaseAbleRunnable);
            Thread thread = (Thread) Doraemon.getArtifact("THREAD");
            thread.setPriority(Priority.IMMEDIATE);
            thread.start(releaseAbleRunnable);
        }
    }

    /**
     * Reads handler once, so a release() on another thread between check and post cannot make
     * the post throw; after release() the runnable is dropped.
     */
    private void postToHandler(Runnable runnable) {
        Handler h = handler;
        if (h != null) {
            h.post(runnable);
        }
    }

    /**
     * Empties each tracked wrapper so a task not yet started runs nothing; a task already running
     * keeps going, but its posts are dropped once handler is null. Runnables already queued in the
     * Handler still run, with listener null.
     */
    public void release() {
        for (ReleasableRunnable releaseAbleRunnable : runnables) {
            releaseAbleRunnable.release();
        }
        this.handler = null;
        this.listener = null;
    }

    /**
     * Builds dimension and measure values from the timings and commits them under the metric
     * declared in registerStatistics; only the V1 path of loadAllImages calls it.
     */
    private void reportPerformance(LayoutRefresher albumInitInfo) {
        if (albumInitInfo != null) {
            DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            dimensionValueSet.setValue("speedLevel", albumInitInfo.getSpeedLevel());
            dimensionValueSet.setValue("imgCountLevel", albumInitInfo.getImageCountLevel());
            dimensionValueSet.setValue("videoCountLevel", albumInitInfo.getVideoCountLevel());
            MeasureValueSet measureValueSet = MeasureValueSet.create();
            measureValueSet.setValue("pvTotalTime", MeasureValue.create(albumInitInfo.getTotalCost()));
            measureValueSet.setValue("pvFolderImageTime", MeasureValue.create(albumInitInfo.getFolderImageCost()));
            measureValueSet.setValue("pvImageThumbTime", MeasureValue.create(albumInitInfo.getImageThumbCost()));
            measureValueSet.setValue("pvImageFirstShowTime", MeasureValue.create(albumInitInfo.getImageFirstShowCost()));
            measureValueSet.setValue("pvVideoTime", MeasureValue.create(albumInitInfo.getVideoCost()));
            measureValueSet.setValue("pvVideoThumbTime", MeasureValue.create(albumInitInfo.getVideoThumbCost()));
            measureValueSet.setValue("pvVideoFirstShowTime", MeasureValue.create(albumInitInfo.getVideoFirstShowCost()));
            statistics.commit("photokit", "pkLoadPv2", dimensionValueSet, measureValueSet);
        }
    }

    /**
     * Wrapper whose inner task can be dropped before it starts; run checks the field once, so a
     * release after start does not stop it.
     */
    static class ReleasableRunnable implements Runnable {
        private Runnable runnable;

        private ReleasableRunnable(Runnable runnable) {
            this.runnable = runnable;
        }

        public void run() {
            if (this.runnable != null) {
                this.runnable.run();
            }
        }

        public void release() {
            this.runnable = null;
        }
    }

    /**
     * Both callbacks run on the handler thread; onFolderLoaded fires after every non-empty batch,
     * so a folder may report many times, and onFoldersLoaded fires once per loadFolders scan.
     */
    public interface ImageDataListener {
        void onFoldersLoaded();

        void onFolderLoaded(String folderId);
    }

    /**
     * Holds timestamps in milliseconds from System.currentTimeMillis for one loadAllImages run,
     * turned into cost values and coarse level buckets; a first-show time of 0 means it was never
     * reached.
     */
    static class LayoutRefresher {
        private int imageCount;
        private int videoCount;
        private long imageStartTime;
        private long imageEndTime;
        private long imageThumbStartTime;
        private long imageThumbEndTime;
        private long imageFirstShowTime;
        private long videoStartTime;
        private long videoEndTime;
        private long videoThumbStartTime;
        private long videoThumbEndTime;
        private long videoFirstShowTime;
        long endTotalTime;
        private long startTotalTime;

        private LayoutRefresher() {
        }

        public void setImageCount(int imageCount) {
            this.imageCount = imageCount;
        }

        public void setVideoCount(int videoCount) {
            this.videoCount = videoCount;
        }

        public void setStartTotalTime(long startTotalTime) {
            this.startTotalTime = startTotalTime;
        }

        public void setImageStartTime(long imageStartTime) {
            this.imageStartTime = imageStartTime;
        }

        public void setImageEndTime(long imageEndTime) {
            this.imageEndTime = imageEndTime;
        }

        public void setImageThumbStartTime(long imageThumbStartTime) {
            this.imageThumbStartTime = imageThumbStartTime;
        }

        public void setImageThumbEndTime(long imageThumbEndTime) {
            this.imageThumbEndTime = imageThumbEndTime;
        }

        public void setImageFirstShowTime(long imageFirstShowTime) {
            this.imageFirstShowTime = imageFirstShowTime;
        }

        public long getImageFirstShowTime() {
            return imageFirstShowTime;
        }

        public void setVideoStartTime(long videoStartTime) {
            this.videoStartTime = videoStartTime;
        }

        public void setVideoEndTime(long videoEndTime) {
            this.videoEndTime = videoEndTime;
        }

        public void setVideoThumbStartTime(long videoThumbStartTime) {
            this.videoThumbStartTime = videoThumbStartTime;
        }

        public void setVideoThumbEndTime(long videoThumbEndTime) {
            this.videoThumbEndTime = videoThumbEndTime;
        }

        public void setVideoFirstShowTime(long videoFirstShowTime) {
            this.videoFirstShowTime = videoFirstShowTime;
        }


        public long getVideoFirstShowTime() {
            return videoFirstShowTime;
        }

        public void setEndTotalTime(long endTotalTime) {
            this.endTotalTime = endTotalTime;
        }


        public long getFolderImageCost() {
            return imageEndTime - imageStartTime;
        }

        public long getImageThumbCost() {
            return imageThumbEndTime - imageThumbStartTime;
        }

        /**
         * Measured from imageStartTime, which equals the total start, so it includes the query
         * time.
         */
        public long getImageFirstShowCost() {
            return imageFirstShowTime - imageStartTime;
        }

        public long getVideoCost() {
            return videoEndTime - videoStartTime;
        }

        public long getVideoThumbCost() {
            return videoThumbEndTime - videoThumbStartTime;
        }

        public long getVideoFirstShowCost() {
            return videoFirstShowTime - videoStartTime;
        }

        public long getTotalCost() {
            return endTotalTime - startTotalTime;
        }

        /**
         * 0: <=0ms,
         * 1: <=500ms,
         * 2: <=1000ms,
         * 3: <=2000ms,
         * 4: <=5000ms
         * 5: <=10000ms
         * 6: >10000ms
         */
        String getSpeedLevel() {
            // Example: a 1500 ms run is above 1000 and at most 2000, giving "3".
            long diffTime = endTotalTime - startTotalTime;
            return (diffTime <= 0) ? "0" : (diffTime <= 500) ? "1" : (diffTime <= 1000) ? "2" :
                    (diffTime <= 2000) ? "3" : (diffTime <= 5000 ? "4" :
                            (diffTime <= 10000) ? "5" : "6");
        }

        /**
         * 0: <=0,
         * 1: <=100,
         * 2: <=200,
         * 3: <=300
         * 4: <=500
         * 5: <=1000
         * 6: <=2000
         * 7: >2000
         */
        String getImageCountLevel() {
            // Example: 250 images is above 200 and at most 300, giving "3".
            return (imageCount <= 0) ? "0" : (imageCount <= 100) ? "1" : (imageCount <= 200) ? "2" : (imageCount <= 300) ? "3" : (imageCount <= 500) ? "4" : (imageCount <= 1000) ? "5" : (imageCount <= 2000) ? "6" : "7";
        }

        /**
         * 0: <=0,
         * 1: <=20,
         * 2: <=40,
         * 3: <=60
         * 4: <=80
         * 5: <=100
         * 6: >100
         */
        String getVideoCountLevel() {
            // Example: 85 videos is above 80 and at most 100, giving "5"; zero or negative gives
            // "0".
            return (videoCount <= 0) ? "0" : (videoCount <= 20) ? "1" : (videoCount <= 40) ? "2" : (videoCount <= 60) ? "3" : (videoCount <= 80) ? "4" : (videoCount <= 100) ? "5" : "6";
        }
    }

    /**
     * Used only in V2 and only from runnables posted to the handler, so its state stays on one
     * thread. It holds image and video batches for "ALL" until both kinds have sent one, or one
     * kind has sent three while the other sent none, so the first content added to "ALL" mixes
     * both kinds sorted by date; after that, batches bypass it.
     */
    class ClipHandler {

        /**
         * Example: image lists of 20, 20 and 5 arrive before any video; the third marks videos
         * done too, so the 45 images are added alone and videos are sorted in as they arrive.
         */
        private final int batchThreshold = 3;

        private int imageBatches;
        private int videoBatches;
        private boolean imagesDone;
        private boolean videosDone;

        private List<ImageItem> pendingImages = new ArrayList<>();
        private List<ImageItem> pendingVideos = new ArrayList<>();
        /**
         * Set once the held items are released and never reset, so the merge happens at most once
         * per model.
         */
        private boolean tempJobDone = false;

        public ClipHandler() {
        }

        /**
         * Each flag is set when its own kind delivers a batch, or forced when the other kind
         * reaches the threshold.
         */
        public boolean isReady() {
            return imagesDone && videosDone;
        }

        /**
         * A null or empty list still counts as a video batch and marks videos done.
         */
        public void addVideoItems(List<ImageItem> videoItemList) {
            if (videoItemList != null && !videoItemList.isEmpty()) {
                pendingVideos.addAll(videoItemList);
            }
            videosDone = true;
            videoBatches++;
            if (videoBatches >= batchThreshold && !imagesDone) {
                imagesDone = true;
            }
        }

        public void addImageItems(List<ImageItem> imageItemList) {
            if (imageItemList != null && !imageItemList.isEmpty()) {
                pendingImages.addAll(imageItemList);
            }
            imagesDone = true;
            imageBatches++;
            if (imageBatches >= batchThreshold && !videosDone) {
                videosDone = true;
            }
        }

        /**
         * Images come first and videos after; addItemsToFolder's date sort fixes the final order.
         */
        public List<ImageItem> getAllItems() {
            ArrayList<ImageItem> resultData = new ArrayList<>(pendingImages.size() + pendingVideos.size());
            resultData.addAll(pendingImages);
            resultData.addAll(pendingVideos);
            return resultData;
        }

        public void setTempJobDone(boolean hasTempJobDone) {
            tempJobDone = hasTempJobDone;
        }

        public boolean isTempJobDone() {
            return tempJobDone;
        }
    }
}
