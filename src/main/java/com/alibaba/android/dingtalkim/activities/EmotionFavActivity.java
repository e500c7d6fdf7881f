/*
 * Shows the user's custom emotion collection in a grid and lets them add one from the album, sync
 * with the server, or select and delete several. One editMode flag drives the adapter, the bottom
 * bar, the single action-bar item and the back key: normal mode puts an add tile first and makes
 * the bottom-right tip run a sync, while edit mode makes taps toggle selection and the tip run a
 * delete. Adding goes from onActivityResult through prepareImageFile, which checks or shrinks the
 * picked file on a worker thread, then uploadEmotion, then addEmotionNatively, which registers the
 * uploaded media with CustomEmotionManager. Each successful server call dismisses the loading
 * dialog, reloads the emotions list and refreshes the grid and bottom bar.
 */
package com.alibaba.android.dingtalkim.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalk.photoui.PhotoUIInterface;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.base.model.EmotionDetailObject;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.DoraemonSwitch;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.laiwang.photokit.bitmaps.BitmapsFactory;
import com.alibaba.laiwang.photokit.utils.ImageUtils;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.upload.UploadParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.AppResources;
import unnamed.ArtifactLocator;
import unnamed.CustomEmotionManager;
import unnamed.DataListener2;
import unnamed.DingtalkBase;
import unnamed.EmotionTabHelper;
import unnamed.FileUtils4;
import unnamed.ImMessageHelper;
import unnamed.MainHandler;
import unnamed.ToastUtils5;
import unnamed.TraceLogger2;
import unnamed.UploadCallback;
import unnamed.UploadManager;
import unnamed.UploadResult2;

public class EmotionFavActivity extends IMBaseActivity {
    /**
     * Error codes passed from prepareImageFile to its callback; onActivityResult compares them
     * with equals to pick the toast text, so only the string values matter.
     */
    private static String CODE_UNKNOWN = "0";
    private static String CODE_NOT_FOUND = "1";
    private static String CODE_TOO_LARGE = "2";

    private final int selectMode = 1;
    private GridView faceGrid;
    private ImageMagician imageLoader;
    private int itemSize;
    /**
     * Read by the adapter, the click listeners, refreshBottomBar, the options menu and
     * onBackPressed; change it only through enterEditMode and exitEditMode so all of those are
     * refreshed together.
     */
    private boolean editMode = false;
    private TextView bottomLeftTip;
    private TextView bottomRightTip;

    /**
     * Emotions ticked in edit mode; membership is tested with contains, so it relies on
     * EmotionDetailObject's equals, and exitEditMode empties it.
     */
    private List<EmotionDetailObject> selectedEmotions = new ArrayList();
    /**
     * Backing data for the grid, replaced wholesale after every load, sync, add or delete rather
     * than edited in place.
     */
    private List<EmotionDetailObject> emotions = new ArrayList<>();
    /**
     * In normal mode the grid shows an add tile at position 0 followed by every emotion; in edit
     * mode it shows only the emotions, so positions shift by one between the two modes.
     */
    private BaseAdapter adapter = new BaseAdapter() {
        private final int normalViewType = 0;
        private final int addViewType = 1;

        public int getCount() {
            // With 3 emotions the grid has 4 cells in normal mode (add tile plus 3) and 3 cells in
            // edit mode.
            return editMode ? emotions.size() : emotions.size() + 1;
        }

        public Object getItem(int position) {
            Object item = null;
            if (editMode) {
                if (position >= 0 && position < emotions.size()) {
                    item = emotions.get(position);
                }
            } else {
                // Position 0 is the add tile and maps to no item; position p maps to emotions[p -
                // 1], so with 3 emotions position 3 returns emotions[2] and position 4 returns
                // null.
                if (position > 0 && position <= emotions.size()) {
                    item = emotions.get(position - 1);
                }
            }
            return item;
        }

        @Override
        public int getItemViewType(int position) {
            if (editMode) {
                return normalViewType;
            } else {
                if (position == 0) {
                    return addViewType;
                } else {
                    return normalViewType;
                }
            }
        }

        public long getItemId(int position) {
            return position;
        }

        // Both view types use the same layout and getViewTypeCount is not overridden, so a
        // recycled view may come from either kind; every branch below therefore resets the image,
        // background, selection marker, holder.emotion and click listener.
        public View getView(int position, View convertView, ViewGroup parent) {
            int viewType = getItemViewType(position);
            EmotionHolder holder;
            if (convertView == null) {
                convertView = View.inflate(EmotionFavActivity.this, AppResources.LayoutIds.emotion_fav_item, null);
                holder = new EmotionHolder();
                holder.faceView = (ImageView) convertView.findViewById(AppResources.ViewIds.face);
                holder.selectView = (ImageView) convertView.findViewById(AppResources.ViewIds.face_select);
                convertView.setTag(holder);
                // Only the face image's height is fixed, to itemSize; the width fills the cell.
                // The size is applied once, when the view is first inflated, since recycled views
                // keep it.
                RelativeLayout.LayoutParams faceViewLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                        .MATCH_PARENT, itemSize);
                holder.faceView.setLayoutParams(faceViewLP);
            } else {
                holder = (EmotionHolder) convertView.getTag();
            }

            if (viewType == addViewType) {
                // The image request is cleared with a null URL before the add icon is set, so a
                // recycled cell does not keep or later receive an emotion image.
                imageLoader.setImageDrawable(holder.faceView, null, faceGrid);
                holder.faceView.setImageResource(AppResources.DrawableIds
                        .emotion_bg_fav_add_no_border);
                holder.faceView.setBackgroundDrawable(null);
                holder.selectView.setVisibility(View.GONE);
                holder.emotion = null;
                convertView.setOnClickListener(addClickListener);
            } else {
                // getItem does the position shift, so here it returns null only for a position
                // outside the list, which falls to the empty-cell branch below.
                EmotionDetailObject object = (EmotionDetailObject) getItem(position);
                if (object != null) {
                    imageLoader.setImageDrawable(holder.faceView, null, faceGrid);
                    // The thumbnail request carries auth parameters built for the CUSTOM_EMOTION
                    // type, passed along with the thumbnail URL to the image loader.
                    Map<String, String> requestParams = ImMessageHelper.instance.buildAuthParams("CUSTOM_EMOTION",
                            null, null, null);
                    imageLoader.setImageDrawable(holder.faceView, EmotionTabHelper.getEmotionThumbUrl(object), faceGrid,
                            requestParams, null);
                    if (editMode) {// 编辑状态显示
                        if (selectedEmotions.contains(object)) {
                            holder.faceView.setBackgroundResource(AppResources.ColorIds
                                    .uidic_global_color_c5);
                            holder.selectView.setVisibility(View.VISIBLE);
                        } else {
                            holder.faceView.setBackgroundDrawable(null);
                            holder.selectView.setVisibility(View.GONE);
                        }
                    } else {
                        holder.faceView.setBackgroundDrawable(null);
                        holder.selectView.setVisibility(View.GONE);
                    }
                    // The holder is the view's tag, so storing the emotion here is how
                    // itemClickListener knows which emotion was tapped.
                    holder.emotion = object;
                    convertView.setOnClickListener(itemClickListener);
                } else {
                    imageLoader.setImageDrawable(holder.faceView, null, faceGrid);
                    holder.faceView.setBackgroundDrawable(null);
                    holder.selectView.setVisibility(View.GONE);
                    holder.emotion = null;
                    convertView.setOnClickListener(null);
                }
            }
            return convertView;
        }
    };

    /**
     * Taps outside edit mode do nothing; in edit mode a tap adds or removes the tapped emotion
     * from selectedEmotions, then redraws the grid and updates the delete count in the bottom bar.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (editMode) {
                EmotionHolder holder = (EmotionHolder) v.getTag();
                if (holder != null && holder.emotion != null) {
                    if (selectedEmotions.contains(holder.emotion)) {
                        selectedEmotions.remove(holder.emotion);
                    } else {
                        selectedEmotions.add(holder.emotion);
                    }
                    adapter.notifyDataSetChanged();
                    refreshBottomBar();
                }
            }
        }
    };

    /**
     * Opens the album for a single picture, without preview or crop and keeping the original file,
     * so the result arrives in onActivityResult with request code 0.
     */
    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle options = new Bundle();
            options.putBoolean("album_single", true);
            options.putBoolean("send_origin_picture", true);
            options.putBoolean("album_need_preview", false);
            options.putBoolean("album_need_crop", false);
            //need result
            options.putBoolean("is_start_for_result", true);
            PhotoUIInterface.getInterfaceImpl().nav2AlbumPageForResult(EmotionFavActivity.this, 0, options);
        }
    };

    /**
     * Shows the loading dialog, asks CustomEmotionManager to sync, and on success reloads the
     * local list and refreshes the grid and bottom bar; on failure it only dismisses the dialog.
     */
    private View.OnClickListener syncClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showLoadingDialog();
            CustomEmotionManager.getInstance().syncCustomEmotions(ArtifactLocator.getEventButler().newCallback(new
                    DataListener2<Void>() {
                @Override
                public void onDataReceived(Void data) {
                    dismissLoadingDialog();
                    emotions = loadEmotionList();
                    adapter.notifyDataSetChanged();
                    refreshBottomBar();
                }

                @Override
                public void onProgress(Object data, int progress) {
                }

                @Override
                public void onException(String code, String reason) {
                    dismissLoadingDialog();
                }
            }, DataListener2.class, EmotionFavActivity.this));
        }
    };


    /**
     * Returns a new list copied from CustomEmotionManager's emotions, or an empty list when the
     * manager returns null, so callers never get null.
     */
    private List<EmotionDetailObject> loadEmotionList() {
        List<EmotionDetailObject> localEmotions = CustomEmotionManager.getInstance().getCustomEmotions();
        if (localEmotions != null) {
            return new ArrayList<EmotionDetailObject>(localEmotions);
        }
        return new ArrayList<EmotionDetailObject>();
    }

    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            confirmDelete();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppResources.LayoutIds.emotion_fav);
        imageLoader = (ImageMagician) Doraemon.getArtifact("IMAGE");
        initSizes();
        initViews();
    }

    /**
     * Loads the first emotion list and sizes cells: on a screen 1080 pixels wide, itemSize is 1080
     * / 5 = 216 pixels.
     */
    private void initSizes() {
        emotions = loadEmotionList();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        itemSize = screenWidth / 5;
    }

    private void initViews() {
        faceGrid = (GridView) findViewById(AppResources.ViewIds.gv_face);
        bottomLeftTip = (TextView) findViewById(AppResources.ViewIds.bottom_left_tip);
        bottomRightTip = (TextView) findViewById(AppResources.ViewIds.bottom_right_tip);
        setupGrid();
        // The bottom bar is filled once at start so the count and sync tip appear before any user
        // action.
        refreshBottomBar();
    }

    // ----------------- 表情表格 的配置 ---------------------------
    private void setupGrid() {
        faceGrid.setAdapter(adapter);
    }


    /**
     * Returns false without starting work if the path is empty or the callback is null; otherwise
     * starts a worker thread and returns true at once, and the result comes later through the
     * callback via MainHandler.
     */
    private static boolean prepareImageFile(final String filePath, final Callback<String> callback) {
        if (TextUtils.isEmpty(filePath) || callback == null) {
            return false;
        }
        ToastUtils5.createThread(EmotionFavActivity.class.getName(), 1).start(new Runnable() {
            @Override
            public void run() {
                // Three outcomes: a missing file fails with CODE_NOT_FOUND; a GIF is checked only
                // for size and decodability and passed on unchanged; any other image is passed on
                // unchanged if it fits 300 by 300, else rescaled into a cache file whose path is
                // passed on.
                File file = new File(filePath);
                if (!file.exists()) {
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onException(CODE_NOT_FOUND, null);
                        }
                    });
                } else if (filePath.endsWith(".gif")) {
                    // GIFs larger than 512000 bytes are rejected with CODE_TOO_LARGE, since the
                    // GIF path never rescales.
                    if (file.length() > 512000) {
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onException(CODE_TOO_LARGE, null);
                            }
                        });
                    } else {
                        try {
                            BitmapsFactory.DecodeOptions options = new BitmapsFactory.DecodeOptions();
                            // Only the bounds are decoded, as a check that the file can be read;
                            // any exception is reported as CODE_UNKNOWN.
                            options.inJustDecodeBounds = true;
                            BitmapsFactory.decodeFile(filePath, options);
                            MainHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(filePath);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            MainHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onException(CODE_UNKNOWN, null);
                                }
                            });
                        }
                    }
                } else {
                    try {
                        BitmapsFactory.DecodeOptions options = new BitmapsFactory.DecodeOptions();
                        options.inJustDecodeBounds = true;
                        Bitmap bitmap = BitmapsFactory.decodeFile(filePath, options);
                        // An image no larger than 300 by 300 in both sides is uploaded from its
                        // own path without recompressing.
                        if (options.outWidth <= 300 && options.outHeight <= 300) {
                            MainHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(filePath);
                                }
                            });
                        } else {
                            // The sample factor is the larger of the two side ratios rounded up to
                            // a power of two. For 1000 by 700: xscale = 4, yscale = 3, scale = 4,
                            // factor 4, request 250 by 175. For 1300 by 400: scale = 5, rounded up
                            // to 8, request 162 by 50.
                            int xscale = (int) Math.ceil(options.outWidth / 300.0);
                            int yscale = (int) Math.ceil(options.outHeight / 300.0);
                            int scale = (int) Math.max(xscale, yscale);
                            int totalPixels = 1 << (int) Math.ceil(Math.log(scale) / Math.log(2.0));
                            int sampledWidth = options.outWidth / totalPixels;
                            int sampledHeight = options.outHeight / totalPixels;
                            options.requestedWidth = sampledWidth;
                            options.requestedHeight = sampledHeight;
                            options.inJustDecodeBounds = false;

                            bitmap = BitmapsFactory.decodeFile(filePath, options);
                            // If the decoded bitmap still exceeds 300 on either side, the
                            // requested size is halved once and the file decoded again; there is
                            // no further retry.
                            if (bitmap.getWidth() > 300 || bitmap.getHeight() > 300) {
                                options.requestedWidth = options.requestedWidth / 2;
                                options.requestedHeight = options.requestedHeight / 2;
                                // Recycling is skipped when DoraemonSwitch forbids it; the same
                                // check guards the recycle in the finally block.
                                if (!DoraemonSwitch.isBitmapRecycleForbidden()) {
                                    bitmap.recycle();
                                }
                                bitmap = BitmapsFactory.decodeFile(filePath, options);
                            }
                            if (bitmap != null) {
                                // Density is set on the bitmap before compressing it.
                                bitmap.setDensity(1);
                            }
                            boolean isPng = filePath.endsWith(".png");
                            // Recompressed output goes to a new file in the cache directory, so
                            // the picked source image is never overwritten.
                            final String tempPath = buildTempFilePath(filePath);
                            ByteArrayOutputStream baos = null;
                            try {
                                baos = new ByteArrayOutputStream();
                                // Quality 0.8 gives 80 for JPEG; PNG output is lossless and
                                // Android ignores the quality value for it, and any file not
                                // ending in .png is written as JPEG.
                                compressBitmap(bitmap, baos, isPng, 0.8f);
                                if (ImageUtils.writeStreamToPath(tempPath, baos)) {
                                    MainHandler.getInstance().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onSuccess(tempPath);
                                        }
                                    });
                                } else {
                                    MainHandler.getInstance().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onException(CODE_UNKNOWN, null);
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                MainHandler.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onException(CODE_UNKNOWN, null);
                                    }
                                });
                            } finally {
                                // The bitmap is recycled and the stream closed whether the write
                                // succeeded or threw, after the callback has already been posted.
                                if (bitmap != null) {
                                    if (!DoraemonSwitch.isBitmapRecycleForbidden()) {
                                        bitmap.recycle();
                                    }
                                }
                                if (baos != null) {
                                    try {
                                        baos.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onException(CODE_UNKNOWN, null);
                            }
                        });
                    }
                }
            }
        });
        return true;
    }


    /**
     * maxCompressPercent is a fraction of 100, floored to an integer quality: 0.8 becomes 80.
     */
    private static void compressBitmap(Bitmap bitmap, ByteArrayOutputStream os, boolean isPng, float maxCompressPercent) {
        if (isPng) {
            bitmap.compress(Bitmap.CompressFormat.PNG, (int) Math.floor(100 * maxCompressPercent), os);
        } else {
            bitmap.compress(Bitmap.CompressFormat.JPEG, (int) Math.floor(100 * maxCompressPercent), os);
        }
    }

    /**
     * Builds cache-dir/name + current millis + extension. For a source ending in /DCIM/a.jpg the
     * result is the cache directory, a separator, then a followed by the millisecond timestamp and
     * .jpg, so repeated picks of one file get distinct names.
     */
    private static String buildTempFilePath(String sourcePath) {
        if (TextUtils.isEmpty(sourcePath)) {
            return null;
        }
        int start = sourcePath.lastIndexOf(File.separator);
        File dir = FileUtils4.getCacheDir(Doraemon.getContext());
        String dirParentPath = dir.getAbsolutePath();
        String fileName = "";
        String extName = "";
        // A path with no separator leaves both name and extension empty, so the result is just the
        // cache directory plus the timestamp.
        if (start >= 0) {
            String maybeFileName = sourcePath.substring(start + 1);
            // The extension is taken from the last dot of the file name only, so a dot in a
            // directory name is not mistaken for one.
            int extMark = maybeFileName.lastIndexOf(".");
            if (extMark >= 0) {
                fileName = maybeFileName.substring(0, extMark);
                extName = maybeFileName.substring(extMark);
            } else {
                fileName = maybeFileName;
            }
        }
        DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
        sb.append(dirParentPath).append(File.separator).append(fileName).append("").append(System.currentTimeMillis
                ()).append(extName);
        return sb.toString();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            List<String> ids = data.getStringArrayListExtra("choose_picture_ids");
            if (ids != null && ids.size() != 0 && !TextUtils.isEmpty(ids.get(0))) {
                // The loading dialog is shown only when prepareImageFile actually started work;
                // its callbacks are posted through MainHandler rather than called on the worker
                // thread.
                if (prepareImageFile(ids.get(0), ArtifactLocator.getEventButler().newCallback(new Callback<String>() {
                    @Override
                    public void onProgress(String data, int progress) {

                    }

                    @Override
                    public void onSuccess(String data) {
                        // The loading dialog stays up here, since the upload and the add request
                        // that follow each dismiss it when they finish.
                        uploadEmotion(data);
                    }

                    @Override
                    public void onException(String code, String reason) {
                        dismissLoadingDialog();
                        if (CODE_TOO_LARGE.equals(code)) {
                            ToastUtils5.showToast(AppResources.StringIds.and_emotion_fav_too_large);
                        } else if (CODE_NOT_FOUND.equals(code)) {
                            ToastUtils5.showToast(AppResources.StringIds.file_upload_error_not_found);
                        } else {
                            ToastUtils5.showToast(AppResources.StringIds.unknown_error);
                        }
                    }
                }, Callback.class, EmotionFavActivity.this))) {
                    showLoadingDialog();
                }
            }
        }
    }

    /**
     * Uploads the prepared file with login-only auth under the emotion business type; success
     * hands the upload result to addEmotionNatively, failure dismisses the dialog and shows the
     * error code and message.
     */
    private void uploadEmotion(String localFilePath) {
        if (!TextUtils.isEmpty(localFilePath)) {
            UploadParams uploadParams = new UploadParams();
            uploadParams.setFileName(null);
            uploadParams.setFilePath(localFilePath);
            uploadParams.setAuthType(UploadParams.AuthType.ONLY_LOGIN_AUTH);
            uploadParams.setNeedAuth(true);
            uploadParams.setBizType("emotion");
            UploadManager.getInstance().doUploadFile(uploadParams, ArtifactLocator.newCallback(new
                    UploadCallback<UploadResult2>() {

                @Override
                public void onSuccess(UploadResult2 data) {
                    addEmotionNatively(data);
                }

                @Override
                public void onProgress(long transfersize, long totalsize, int percent) {
                }

                @Override
                public void onException(int errorCode, String errorMessage) {
                    dismissLoadingDialog();
                    ToastUtils5.showErrorToast(String.valueOf(errorCode),
                            errorMessage);
                }
            }, UploadCallback.class, this));
        }

    }

    /**
     * A null upload result is reported as an unknown error and logged; otherwise the uploaded
     * media id and auth media id are registered through addCustomLoginAuthEmotion and the list is
     * reloaded on success.
     */
    private void addEmotionNatively(UploadResult2 uploadResponse) {
        if (uploadResponse == null) {
            dismissLoadingDialog();
            ToastUtils5.showErrorToast("0", DingtalkBase.getInstance().getApplication()
                    .getString(AppResources.StringIds.unknown_error));
            TraceLogger2.logError("im", "traceEmotion", "addEmotionNatively uploadResponse null");
        } else {
            DataListener2<Void> apiEventListener = ArtifactLocator.newCallback(new DataListener2<Void>() {
                @Override
                public void onDataReceived(Void data) {
                    handleResult(data);
                }

                public void handleResult(Void data) {
                    dismissLoadingDialog();
                    emotions = loadEmotionList();
                    adapter.notifyDataSetChanged();
                    refreshBottomBar();
                }

                @Override
                public void onProgress(Object data, int progress) {
                }

                @Override
                public void onException(String code, String reason) {
                    dismissLoadingDialog();
                    // This one server code shows the dt_emotion_add_fail_exceedlimiterror string;
                    // every other code shows the raw code and reason.
                    if (TextUtils.equals(code, "060002")) {
                        ToastUtils5.showToast(AppResources.StringIds
                                .dt_emotion_add_fail_exceedlimiterror);
                    } else {
                        ToastUtils5.showErrorToast(code, reason);
                    }
                }
            }, DataListener2.class, this);
            CustomEmotionManager.getInstance().addCustomLoginAuthEmotion(uploadResponse.getMediaId(),
                    uploadResponse.getAuthMediaId(), apiEventListener);
        }
    }

    /**
     * The left tip always shows the total count; the right tip shows the delete label with the
     * selection count, such as "(2)" after it, in edit mode, or the sync label otherwise, and its
     * click listener is swapped to match.
     */
    private void refreshBottomBar() {
        bottomLeftTip.setText(getString(AppResources.StringIds.and_im_emotion_fav_total_at_emotions,
                String.valueOf(emotions.size())));
        if (editMode) {
            bottomRightTip.setText(getString(AppResources.StringIds.dt_common_delete) + "(" + selectedEmotions.size() + ")");
            bottomRightTip.setOnClickListener(deleteClickListener);
        } else {
            bottomRightTip.setText(AppResources.StringIds.dt_emotion_fav_manusync);
            bottomRightTip.setOnClickListener(syncClickListener);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem editItem;
        if (editMode) {
            editItem = menu.add(0, Menu.FIRST, 0, null);
            editItem.setTitle(AppResources.StringIds.cancel);
            editItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        } else {
            editItem = menu.add(0, Menu.FIRST, 0, null);
            editItem.setTitle(AppResources.StringIds.dt_common_edit);
            editItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case Menu.FIRST:
                // The same item toggles between the two modes according to the current value of
                // editMode.
                if (editMode) {
                    exitEditMode();
                } else {
                    enterEditMode();
                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    //view持有者
    static class EmotionHolder {
        /**
         * Fields are set by the adapter each time the cell is bound; emotion is null for the add
         * tile and for cells with no item.
         */
        public ImageView faceView;
        public ImageView selectView;
        public EmotionDetailObject emotion;

        private EmotionHolder() {
        }
    }

    /**
     * Does nothing when nothing is selected. After confirmation, the selected emotion ids are sent
     * to removeCustomEmotions; success reloads the list from the manager and leaves edit mode, and
     * failure keeps the mode and selection and shows the error.
     */
    private void confirmDelete() {
        if (!selectedEmotions.isEmpty()) {
            DDAppCompatAlertDialog.Builder dialogBuilder = new DDAppCompatAlertDialog.Builder(this);
            dialogBuilder.setMessage(AppResources.StringIds.dt_emotion_fav_delete_confirm)
                    .setPositiveButton(AppResources.StringIds.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Checked again because the selection could change between showing the
                            // dialog and pressing the button.
                            if (!selectedEmotions.isEmpty()) {
                                List<Long> params = new ArrayList<>();
                                for (EmotionDetailObject e : selectedEmotions) {
                                    params.add(e.emotionId);
                                }
                                showLoadingDialog();
                                CustomEmotionManager.getInstance().removeCustomEmotions(params, ArtifactLocator
                                        .getEventButler().newCallback(new DataListener2<Void>() {
                                    @Override
                                    public void onDataReceived(Void data) {
                                        dismissLoadingDialog();
                                        emotions = CustomEmotionManager.getInstance().getCustomEmotions();
                                        exitEditMode();
                                    }

                                    @Override
                                    public void onProgress(Object data, int progress) {

                                    }

                                    @Override
                                    public void onException(String code, String reason) {
                                        ToastUtils5.showErrorToast(code, reason);
                                        dismissLoadingDialog();
                                    }
                                }, DataListener2.class, EmotionFavActivity.this));
                            }
                        }
                    }).setNegativeButton(AppResources.StringIds.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
        }
    }

    /**
     * Entering edit mode keeps any selection; the grid drops the add tile, and menu and bottom bar
     * switch to cancel and delete.
     */
    private void enterEditMode() {
        editMode = true;
        supportInvalidateOptionsMenu();
        adapter.notifyDataSetChanged();
        refreshBottomBar();
    }

    private void exitEditMode() {
        editMode = false;
        // The selection is cleared on every exit, whether by cancel, back key or a finished
        // delete, so the next edit session starts empty.
        selectedEmotions.clear();
        supportInvalidateOptionsMenu();
        adapter.notifyDataSetChanged();
        refreshBottomBar();
    }

    @Override
    public void onBackPressed() {
        // In edit mode the back key only leaves edit mode; a second press closes the screen.
        if (editMode) {
            exitEditMode();
        } else {
            super.onBackPressed();
        }
    }
}
