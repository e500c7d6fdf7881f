/*
 * Shows a grid of device images and, depending on the album mode, videos, so the user can pick
 * them, take a new photo, or preview the picks. Arguments read in onCreate set the mode, limits
 * and overlay texts. AlbumModel loads folders and items once storage permission is granted, and it
 * reports back through dataListener, which fills AlbumMediaAdapter. Taps on the grid change
 * selection state held in the model's ImageItem objects. refreshSelection then updates the bottom
 * bar, and the results go to the OnPickListener. A local broadcast receiver keeps the selection in
 * step with the preview and edit screens, and onActivityResult handles photos returned by the
 * camera.
 */
package com.alibaba.laiwang.photokit.picker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.permission.annotation.NeedsPermission;
import com.alibaba.android.dingtalk.permission.annotation.RuntimePermissions;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.DoraemonSwitch;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.laiwang.photokit.picker.edit.activity.CameraActivity;
import com.alibaba.laiwang.photokit.picker.media.ImageItem;
import com.alibaba.laiwang.photokit.utils.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.DocLensManager;
import unnamed.AlbumMediaAdapter;
import unnamed.PickerPermissionHelper;
import unnamed.ThumbnailLoader;
import unnamed.ViewCaptureUtils;
import unnamed.AlbumFolder;
import unnamed.AlbumModel;
import unnamed.AppUtils;
import unnamed.FileUtils4;
import unnamed.TraceLog;
import unnamed.PreferenceUtils;
import unnamed.ChatTextUtils;
import unnamed.ToastUtils5;
import unnamed.ResIds;

/**
 * 图片选择Fragment
 */
@RuntimePermissions
public class PickerFragment extends AbstractPickerFragment {

    private static final String TAG = "Pick";
    /**
     * Fixed once at class load: large screens get 4 columns, others 3. initGrid divides the screen
     * width by this count to size each cell.
     */
    public static final int COLUMN_COUNT = DocLensManager.getInstance().getFeatures().isLargeScreen() ? 4 : 3; // 图片列表列数
    /**
     * Gap between cells in dp, converted to pixels in initGrid: 1 dp on large screens, 2 dp
     * otherwise.
     */
    public static final int ITEM_SPACING_DP = DocLensManager.getInstance().getFeatures().isLargeScreen() ? 1 : 2; // 图片列表间隔dp
    /**
     * Shared by both capture paths in openCamera. onActivityResult acts only on this code together
     * with RESULT_OK.
     */
    private static final int REQUEST_CAPTURE_IMAGE = 1;

    /**
     * When true, a tap replaces the whole selection and the preview button is hidden.
     */
    private boolean singleMode;
    private boolean hideFunctionButton;
    /**
     * Limit for multi-select, 9 unless the arguments say otherwise. When it is 1, a tap swaps the
     * single selection instead of toggling.
     */
    private int maxChooseNum;
    private boolean needSaveToGallery;
    private boolean sendOriginPicture;
    private boolean videoCompress;
    private boolean allowCheckOrigin;
    /**
     * A non-null value switches capture to the stamped path: CameraActivity for new photos, and
     * saveEditedImage for single-mode picks. The other three strings are the overlay texts.
     */
    private String time;
    private String address;
    private String dateWeather;
    private String username;
    private OnPickListener pickListener;
    private BroadcastReceiver broadcastReceiver;
    private GridView gridView;
    private TextView folderNameView; // 文件夹名称view
    private CheckBox originCheckBox; // 原图复选框
    private TextView previewButton; // 预览按钮
    private TextView picSizeView; // 图片大小view
    private AlbumModel imageManager;
    private AlbumMediaAdapter adapter;
    /**
     * File uri of the pending camera capture, set in openCamera. It is kept in instance state so
     * it survives recreation while the camera app is in front.
     */
    private Uri imageUri;
    private ImageFolderDialog folderDialog;
    /**
     * Id of the folder being shown. It is persisted under pref_folder_id so the next picker opens
     * on the same folder.
     */
    private String folderId;
    // 0: 仅图片, 1: 图片和视频, 2: 仅视频
    private int albumMode = 0;
    private boolean frontCamera = false;


    /**
     * Rejects a null bundle because onCreate skips all setup, including model creation, when the
     * arguments are missing.
     */
    public static PickerFragment newInstance(Bundle arguments) {
        if (arguments == null) {
            throw new IllegalArgumentException("Bad param bundle,it is null.");
        }
        PickerFragment fragment = new PickerFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Modes 1 and 2 both allow videos. Only mode 2 excludes images.
     */
    private boolean isVideoAllowed() {
        return albumMode == 1 || albumMode == 2;
    }

    private boolean isVideoOnly() {
        return albumMode == 2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle arguments = getArguments();
        if (arguments != null) {
            singleMode = arguments.getBoolean("album_single", false);
            maxChooseNum = arguments.getInt("album_choose_num", 9);
            needSaveToGallery = arguments.getBoolean("album_need_save", true);

            // An explicit album_mode wins. Otherwise the older boolean maps true to 1 (images and
            // videos) and false to 0.
            if (arguments.containsKey("album_mode")) {
                albumMode = arguments.getInt("album_mode");
            } else {
                boolean showVideo = arguments.getBoolean("album_show_video", false);
                albumMode = showVideo ? 1 : 0;
            }
            hideFunctionButton = arguments.getBoolean("album_hide_function_button", false);
            sendOriginPicture = arguments.getBoolean("send_origin_picture", false);
            videoCompress = arguments.getBoolean("video_compress", false);
            // Defaults to true, so the original-picture checkbox and size label show unless the
            // caller turns them off.
            allowCheckOrigin = arguments.getBoolean("allow_check_origin_origin_picture", true);
            time = arguments.getString("time");
            dateWeather = arguments.getString("dateWeather");
            username = arguments.getString("username");
            address = arguments.getString("address");
            frontCamera = arguments.getBoolean("front_camera");
            final Context context = getActivity().getApplicationContext();
            folderId = PreferenceUtils.getString(context, "pref_folder_id");
            if (!isVideoAllowed() && "ALL_VIDEO".equals(folderId)) {
                folderId = "ALL";
            }

            if (TextUtils.isEmpty(folderId)) {
                folderId = "ALL";
            }

            // we should set the video id for video only
            if (isVideoOnly()) {
                folderId = "ALL_VIDEO";
            }

            // The model and its listener must exist before the permission request, because the
            // helper may call loadImages as soon as permission is already granted.
            imageManager = new AlbumModel(getActivity().getApplicationContext(), albumMode);
            imageManager.setListener(dataListener);
            // Registered once here and unregistered in onDestroy.
            registerReceiver4();
            // The scan starts only after READ_EXTERNAL_STORAGE is granted. The helper calls
            // loadImages and also handles the permission result below.
            PickerPermissionHelper.requestStoragePermission(this);
        }
    }

    /**
     * Creates and registers the receiver only when none exists, so repeated calls do not add
     * duplicate registrations. It handles two actions: selection changes made on the preview
     * screen, and an image replaced by the editor.
     */
    private void registerReceiver4() {
        if (broadcastReceiver == null) {
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Broadcasts can arrive after the fragment leaves its activity, when the model
                    // and views may no longer be usable.
                    if (isDetached() || !isAdded()) {
                        return;
                    }
                    if ("com.workapp.choose.pictire.from.preview".equals(intent.getAction())) {
                        @SuppressWarnings("unchecked")
                        ArrayList<ImageItem> changedList = (ArrayList<ImageItem>) intent
                                .getSerializableExtra("choose_changed_picture_objects");
                        if (changedList != null && changedList.size() > 0) {
                            // Each entry is matched to the model's own item by content path, and
                            // its selected flag and time are copied. Only items whose flag
                            // actually flipped trigger refreshSelection and the listener. For
                            // example, if three items return with one deselected, there is one
                            // listener call and one grid redraw.
                            for (ImageItem changedItem : changedList) {
                                if (changedItem == null) {
                                    continue;
                                }
                                ImageItem item = imageManager.getImageByPath(changedItem.getContentPath());
                                if (item != null) {
                                    final boolean changed = changedItem.isSelected() != item
                                            .isSelected();
                                    item.setSelected(changedItem.isSelected(), changedItem.getSelectedTime());
                                    if (changed) {
                                        refreshSelection(item);
                                        if (pickListener != null) {
                                            pickListener.onItemPicked(item);
                                        }
                                    }
                                }
                            }
                            // A single redraw after the loop covers every changed cell.
                            adapter.notifyDataSetChanged();
                        }

                        // The preview screen may have toggled the original-picture option. A
                        // missing extra keeps the current value, and the checkbox is updated to
                        // match.
                        sendOriginPicture = intent.getBooleanExtra("send_origin_picture", sendOriginPicture);
                        originCheckBox.setChecked(sendOriginPicture);
                    } else if ("action_edit_picture_change".equals(intent.getAction())) {
                        if (isDetached() || !isAdded()) {
                            return;
                        }
                        String orginalUrl = intent.getStringExtra("intent_key_original_path");
                        String repathUrl = intent.getStringExtra("intent_key_repath_url");
                        // Both paths are required. The item is found by its original path, and its
                        // image is replaced by the edited one so the grid and the selection show
                        // the edit.
                        if (!TextUtils.isEmpty(orginalUrl) && !TextUtils.isEmpty(repathUrl)) {
                            ImageItem item = imageManager.getImageByPath(orginalUrl);
                            if (item != null) {
                                item.setImage(repathUrl);
                                refreshSelection(item);
                                if (pickListener != null) {
                                    pickListener.onItemPicked(item);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            };
            // One local receiver listens for both actions. LocalBroadcastManager delivers only
            // broadcasts sent inside this process.
            IntentFilter filter = new IntentFilter("com.workapp.choose.pictire.from.preview");
            filter.addAction("action_edit_picture_change");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, filter);
        }
    }

    @SuppressLint("InlinedApi")
    @NeedsPermission("android.permission.READ_EXTERNAL_STORAGE")
    @Override
    public void loadImages() {
        // 加载图片
        imageManager.loadFolders();
        imageManager.startLoadFolder(folderId);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PickerPermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (folderDialog != null && folderDialog.isShowing()) {
            folderDialog.dismiss();
        }
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                    .unregisterReceiver(broadcastReceiver);
        }
        if (imageManager != null) {
            imageManager.release();
        }
        if (adapter != null) {
            adapter.release();
            // Clearing the adapter makes dataListener.onFolderLoaded ignore loads that finish
            // after destruction.
            adapter = null;
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View root = inflater.inflate(ResIds.LayoutIds.fragment_layout_picker, container, false);
        // The adapter must exist before initGrid, which sets its cell size and attaches it to the
        // grid.
        adapter = new AlbumMediaAdapter(getActivity(), singleMode, videoCompress);
        adapter.setHideFunctionButton(hideFunctionButton);
        initGrid(root);
        initBottomBar(root);

        return root;
    }

    /**
     * Composes the chosen image with the address, user, date/weather and time texts into an
     * offscreen layout and saves a capture of it as a new picture. The layout is inserted at index
     * 0 of the decor view so it is laid out while being drawn beneath the existing content. The
     * work is posted so the capture runs after layout, when the region has a real size.
     */
    private void saveEditedImage(String image) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View view = inflater.inflate(ResIds.LayoutIds.picedit_activity, null);
        ImageView iv = (ImageView) view.findViewById(ResIds.ViewIds.picedit_photo);
        iv.setImageURI(Uri.parse(image));
        TextView addr = (TextView) view.findViewById(ResIds.ViewIds.picedit_location);
        addr.setText(address);
        TextView user = (TextView) view.findViewById(ResIds.ViewIds.picedit_username);
        user.setText(username);
        TextView yw = (TextView) view.findViewById(ResIds.ViewIds.picedit_year);
        yw.setText(dateWeather);
        TextView ti = (TextView) view.findViewById(ResIds.ViewIds.picedit_time);
        ti.setText(time);
        final View root = view.findViewById(ResIds.ViewIds.picedit_region);
        final ViewGroup v = (ViewGroup) getActivity().getWindow().getDecorView();
        v.addView(view, 0);
        view.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = ViewCaptureUtils.captureView(root);
                Uri uri = ViewCaptureUtils.saveBitmapToUri(getActivity(), bitmap);
                if (uri == null) {
                    AppUtils.showToastRes(ResIds.StringIds.sdcard_unavailable);
                    TraceLog.traceError(TAG, "sdcard unavailable");
                } else {
                    if (pickListener != null) {
                        // The saved picture is reported as a new selected item with id and sizes
                        // 0, using the resolved file path for both path arguments.
                        ImageItem imageItem = new ImageItem(0, getRealPath(uri), getRealPath(uri), 0L, 0L);
                        imageItem.setSelected(true, System.currentTimeMillis());
                        pickListener.onItemPicked(imageItem);
                    }
                }
                // The overlay is removed whether or not the save succeeded.
                v.removeView(view);
                // The bitmap is recycled only when the global switch allows it, and only after
                // the save attempt.
                if (bitmap != null && !DoraemonSwitch.isBitmapRecycleForbidden()) {
                    bitmap.recycle();
                }
            }
        });
    }

    /**
     * 根据uri获得路径
     */
    private String getRealPath(Uri uri) {
        // Reads the _data column for the uri. If there is no cursor, no such column, or any
        // exception, it falls back to uri.getPath(). A null uri gives null.
        String filePath = null;
        if (uri != null) {
            String[] proj = {"_data"};

            // Cursors from managedQuery are tied to the activity's lifecycle. They are closed here
            // by hand only before API 14.
            Cursor actualimagecursor = getActivity().managedQuery(uri, proj, null, null, null);
            if (actualimagecursor != null) {
                try {
                    actualimagecursor.moveToFirst();
                    int actualImageColumnIndex = actualimagecursor.getColumnIndexOrThrow("_data");
                    filePath = actualimagecursor.getString(actualImageColumnIndex);

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        actualimagecursor.close();
                    }
                } catch (IllegalArgumentException e) {
                    // no DATA column, fall back to the uri path
                } catch (Exception e) {
                }
            }
            if (filePath == null) {
                filePath = uri.getPath();
            }
        }
        return filePath;
    }


    /**
     * Cells are square. With no side padding, the screen width only has to cover the gaps between
     * columns. For example, a 1080 px wide screen with 3 columns and 6 px spacing gives (1080 -
     * 2*6) / 3 = 356 px per side.
     */
    private void initGrid(View root) {
        gridView = (GridView) root.findViewById(ResIds.ViewIds.album_gv);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int spacing = AppUtils.dpToPx(getActivity().getApplicationContext(), ITEM_SPACING_DP);
        gridView.setPadding(0, spacing, 0, spacing);
        gridView.setVerticalSpacing(spacing);
        gridView.setHorizontalSpacing(spacing);
        int sideLength = (screenWidth - (COLUMN_COUNT - 1) * spacing) / COLUMN_COUNT;
        adapter.setItemSize(sideLength, sideLength);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // View type 0 marks header cells: position 0 starts capture and position 1 the
                // listener's extra function. Other positions are shifted by the header count, so
                // with two headers, position 5 maps to item 3.
                if (adapter.getItemViewType(position) == 0) {
                    // 图库头
                    if (position == 0) {
                        // 点击照相
                        PickerPermissionHelper.requestCameraPermission(PickerFragment.this);
                    } else if (position == 1) {
                        if (pickListener != null) {
                            pickListener.onExtraFunction();
                        }
                    }
                } else {
                    final ImageItem imageItem = (ImageItem) parent
                            .getItemAtPosition(position - adapter.getHeaderCount());
                    // With overlay texts set, a tap produces a stamped copy instead of a
                    // selection. Otherwise the tapped item becomes the only selected item.
                    if (singleMode) {
                        // 单选模式
                        if (time != null) {
                            saveEditedImage(imageItem.getContentPath());
                        } else {
                            imageManager.clearSelection();
                            imageItem.setSelected(true, System.currentTimeMillis());
                            adapter.onItemSelected(view, imageItem);
                            refreshSelection(imageItem);
                            if (pickListener != null) {
                                pickListener.onItemPicked(imageItem);
                            }
                        }
                    } else {
                        // 复选模式
                        List<ImageItem> images = imageManager.getSelectedImages();
                        // With a limit of 1, tapping an unselected item first clears every current
                        // selection. needNotifyAll records whether any of the cleared items is on
                        // screen, which decides between a full redraw and refreshing just this
                        // cell.
                        if (maxChooseNum == 1 && !imageItem.isSelected()) {
                            // single
                            boolean needNotifyAll = false;
                            for (ImageItem item : images) {
                                if (item != null) {
                                    item.setSelected(false, System.currentTimeMillis());
                                    needNotifyAll |= isItemVisible(item);
                                }
                            }
                            // A video that needs compression is not marked selected here. It is
                            // handed to the listener as a one-item preview instead.
                            boolean needPreview = imageItem.getType() == 1 && videoCompress;
                            if (needPreview) {
                                // single select && need preview
                                if (needNotifyAll) {
                                    // notify others
                                    adapter.notifyDataSetChanged();
                                }
                                refreshSelection(imageItem);
                                if (pickListener != null) {
                                    List<ImageItem> tempList = new ArrayList<>();
                                    tempList.add(imageItem);
                                    pickListener.onPreview(tempList, tempList, 0, OnPickListener.PickMode.Preview);
                                }
                            } else {
                                // single select and don't need preview
                                imageItem.setSelected(true, System.currentTimeMillis());
                                if (needNotifyAll) {
                                    adapter.notifyDataSetChanged();
                                } else {
                                    adapter.refreshItemCheck(view, imageItem);
                                }
                                refreshSelection(imageItem);
                                if (pickListener != null) {
                                    pickListener.onItemPicked(imageItem);
                                }
                            }
                        } else if (imageItem.getType() == 1 && videoCompress) {
                            if (images.size() > 0) {
                                // has pic selected
                                AppUtils.showToastRes(ResIds.StringIds.dt_pick_video_when_pic_selected);
                            } else {
                                // preview
                                if (pickListener != null) {
                                    List<ImageItem> tempList = new ArrayList<>();
                                    tempList.add(imageItem);
                                    pickListener.onPreview(tempList, tempList, 0, OnPickListener.PickMode.Preview);
                                }
                            }
                        } else if (images.size() >= maxChooseNum && !imageItem.isSelected()) {
                            AppUtils.showToast(Doraemon.getContext().getString(ResIds.StringIds.choose_picture_reach_max, maxChooseNum));
                        } else {
                            // Toggles the item and updates just its check mark, then the bottom
                            // bar and the listener.
                            imageItem.setSelected(!imageItem.isSelected(), System.currentTimeMillis());
                            adapter.refreshItemCheck(view, imageItem);
                            refreshSelection(imageItem);
                            if (pickListener != null) {
                                pickListener.onItemPicked(imageItem);
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * Wires the folder switcher, the preview button and the original-picture checkbox.
     */
    private void initBottomBar(View root) {
        folderNameView = (TextView) root.findViewById(ResIds.ViewIds.tv_image_folder);
        folderNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until the folder list has loaded and is non-empty.
                if (imageManager.getFolders() != null && !imageManager.getFolders().isEmpty()) {
                    // The dialog is built once, from the folder list as it was at the first tap.
                    // Later taps reuse it.
                    if (folderDialog == null) {
                        folderDialog = new ImageFolderDialog(getActivity(), imageManager.getFolders());
                        // Pre-selects the row whose id matches the current folder. If none
                        // matches, no row is marked.
                        int index = 0;
                        for (AlbumFolder albumFolder : imageManager.getFolders()) {
                            if (folderId.equals(albumFolder.getId())) {
                                folderDialog.setSelection(index);
                            }
                            index++;
                        }
                        folderDialog.setOnFolderSelectListener(new ImageFolderDialog.FolderSelectListener() {
                            @Override
                            public void onFolderSelected(final int which) {
                                // which indexes the model's current folder list, the same list
                                // given to the dialog.
                                final AlbumFolder albumFolder = (AlbumFolder) imageManager.getFolders().get(which);
                                folderId = albumFolder.getId();
                                // 保存文件夹Id
                                PreferenceUtils.putString(getActivity().getApplicationContext(), "pref_folder_id", folderId);
                                folderNameView.setText(albumFolder.getName());
                                imageManager.startLoadFolder(folderId);
                                List<ImageItem> images = imageManager.getFolderImages(folderId);
                                // Images may not be loaded yet. In that case onFolderLoaded fills
                                // the grid once the load for this folder finishes.
                                if (images != null) {
                                    adapter.setImageItems(images);
                                    adapter.notifyDataSetChanged();
                                }
                                folderDialog.dismiss();
                            }
                        });
                    }
                    // The label toggles the dialog open and closed.
                    if (folderDialog.isShowing()) {
                        folderDialog.dismiss();
                    } else {
                        folderDialog.show();
                    }
                }
            }

        });
        previewButton = (TextView) root.findViewById(ResIds.ViewIds.tv_preview);
        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pickListener != null) {
                    // Previews every selected item, passing the same list as both lists and
                    // starting at index 0.
                    List<ImageItem> selected = imageManager.getSelectedImages();
                    pickListener.onPreview(selected, selected, 0, OnPickListener.PickMode.Preview);
                }
            }
        });
        if (singleMode) {
            previewButton.setVisibility(View.GONE);
        }
        // Stays disabled until refreshSelection finds a selection.
        previewButton.setEnabled(false);
        originCheckBox = (CheckBox) root.findViewById(ResIds.ViewIds.cb_send_origin);
        picSizeView = (TextView) root.findViewById(ResIds.ViewIds.tv_pic_size);
        if (!allowCheckOrigin) {
            originCheckBox.setVisibility(View.GONE);
            picSizeView.setVisibility(View.GONE);
        }
        originCheckBox.setChecked(sendOriginPicture);
        originCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only stores the flag. Callers read it through isSendOriginPicture.
                sendOriginPicture = isChecked;

            }
        });
    }

    /**
     * item must be non-null, because isSelected is called on it first. The button label shows the
     * selection count and the size label shows the summed byte size of the selected items. For
     * example, two picks of 1,200,000 and 800,000 bytes show 2,000,000 formatted. A total of 0
     * leaves the size label blank.
     */
    private void refreshSelection(ImageItem item) {
        List<ImageItem> selected = imageManager.getSelectedImages();
        if (item.isSelected() || selected.size() > 0) {
            // 有选中的图片
            previewButton.setEnabled(true);
            previewButton.setText(String.format("%s(%d)", getString(ResIds.StringIds.chat_pic_preview), selected.size()));

            long totalSize = 0;
            for (ImageItem imageItem : selected) {
                totalSize += imageItem == null ? 0 : imageItem.getContentSize();
            }
            if (totalSize > 0) {
                picSizeView.setText(String.format(getString(ResIds.StringIds.origin_pic_choose), ToastUtils5.formatFileSize(totalSize)));
            } else {
                picSizeView.setText("");
            }

            // For a video, its thumbnail is requested ahead of time.
            if (item != null && item.getType() == 1) {
                ThumbnailLoader.getInstance().preload(item.getAsyncThumbnailPath());
            }

        } else {
            previewButton.setEnabled(false);
            previewButton.setText(ResIds.StringIds.chat_pic_preview);
            picSizeView.setText("");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((resultCode == Activity.RESULT_OK) && (requestCode == REQUEST_CAPTURE_IMAGE)) {
            if (time != null) {
                imageUri = data.getData();
                if (imageUri != null && pickListener != null) {
                    ImageItem imageItem = new ImageItem(0, getRealPath(imageUri), getRealPath(imageUri), 0L, 0L);
                    imageItem.setSelected(true, System.currentTimeMillis());
                    List<ImageItem> tempList = new ArrayList<ImageItem>();
                    tempList.add(imageItem);
                    pickListener.onPreview(tempList, tempList, 0, OnPickListener.PickMode.Preview);
                }
            } else {
                if (imageUri != null) {
                    if (needSaveToGallery) {
                        saveToGallery();
                    }

                    // In single mode the new photo is picked directly. In multi-select it opens in
                    // preview first.
                    if (singleMode) {
                        if (pickListener != null) {
                            ImageItem imageItem = new ImageItem(0, imageUri.getPath(), imageUri.getPath(), 0L, 0L);
                            imageItem.setSelected(true, System.currentTimeMillis());
                            pickListener.onItemPicked(imageItem);
                        }
                    } else {
                        if (pickListener != null) {
                            ImageItem imageItem = new ImageItem(0, imageUri.getPath(), imageUri.getPath(), 0L, 0L);
                            imageItem.setSelected(true, System.currentTimeMillis());
                            List<ImageItem> tempList = new ArrayList<ImageItem>();
                            tempList.add(imageItem);
                            pickListener.onPreview(tempList, tempList, 0, OnPickListener.PickMode.Preview);
                        }
                    }
                }
            }
        }
    }

    /**
     * 保存图片到图库
     */
    private void saveToGallery() {
        if (imageUri == null) {
            return;
        }
        com.alibaba.doraemon.threadpool.Thread queueThread = (com.alibaba.doraemon.threadpool.Thread) Doraemon.getArtifact("THREAD");
        queueThread.setPriority(Priority.IMMEDIATE);
        queueThread.start(new SaveImageTask(imageUri.getPath(), getActivity().getApplicationContext()));
    }

    /**
     * Static, so the task holds no reference to the fragment, only the path and an application
     * context.
     */
    static class SaveImageTask implements Runnable {
        private String filePath;
        private Context appContext;

        private SaveImageTask(String filePath, Context context) {
            this.filePath = filePath;
            appContext = context.getApplicationContext();
        }

        @Override
        public void run() {
            ImageUtils.scanCameraFile(appContext, filePath);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (imageUri != null) {
            outState.putParcelable("uri", imageUri);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("uri");
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("uri");
        }
    }

    @NeedsPermission("android.permission.CAMERA")
    @Override
    public void openCamera() {
        try {
            if (time != null) {
                Intent intent = new Intent(getActivity(), CameraActivity.class);
                intent.putExtra("time", time);
                intent.putExtra("username", username);
                intent.putExtra("address", address);
                intent.putExtra("dateWeather", dateWeather);
                intent.putExtra("front_camera", frontCamera);
                startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
            } else {
                String temp = System.currentTimeMillis() + ".jpg";
                File imgFile = new File(FileUtils4.getCaptureDir(getActivity()), temp);
                File pathFile = imgFile.getParentFile();
                if (pathFile != null) {
                    if (!pathFile.exists()) {
                        pathFile.mkdirs();
                    }
                }
                // imageUri keeps the file uri so onActivityResult can use getPath() as a file
                // path.
                imageUri = Uri.fromFile(imgFile);
                Uri outputFileUri = imageUri;
                // From Android N on, file uris cannot be passed to other apps, so the camera
                // receives a FileProvider content uri for the same file.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    outputFileUri = FileProvider.getUriForFile(getContext(), FileUtils4.getFileProviderAuthority(getContext()), imgFile);
                }
                Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                cameraIntent.putExtra("output", outputFileUri);
                // Adds the camera-facing extra asking for the front camera.
                if (frontCamera) {
                    cameraIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                }
                startActivityForResult(cameraIntent, REQUEST_CAPTURE_IMAGE);
            }
        } catch (IllegalStateException ex) {
            AppUtils.showToastRes(ResIds.StringIds.sdcard_unavailable);
            TraceLog.traceError(TAG, ChatTextUtils.concat("start camera:", CommonUtils.getStackMsg(ex)));
        } catch (Exception ex) {
            TraceLog.traceError(TAG, ChatTextUtils.concat("start camera:", CommonUtils.getStackMsg(ex)));
        }

    }

    /**
     * onFoldersLoaded sets the folder label to the current folder's name. onFolderLoaded applies
     * items only for the folder currently shown, so if the user switches from A to B and A's load
     * finishes late, A's result is dropped.
     */
    AlbumModel.ImageDataListener dataListener = new AlbumModel.ImageDataListener() {
        @Override
        public void onFoldersLoaded() {
            if (imageManager != null) {
                if (imageManager.getFolders() != null && !imageManager.getFolders().isEmpty()) {

                    List<AlbumFolder> albumFolders = imageManager.getFolders();
                    for (AlbumFolder albumFolder : albumFolders) {
                        if (folderId != null && folderId.equals(albumFolder.getId())) {
                            folderNameView.setText(albumFolder.getName());
                            break;
                        }
                    }
                }
            }
        }

        @Override
        public void onFolderLoaded(String folderId) {
            if (adapter != null) {
                // The parameter shadows the field, so the field is read through
                // PickerFragment.this.
                if (folderId != null && folderId.equals(PickerFragment.this.folderId)) {
                    adapter.setImageItems(imageManager.getFolderImages(PickerFragment.this.folderId));
                    adapter.notifyDataSetChanged();
                }
            }
        }


    };

    /**
     * Compares the adapter's index for the item with the grid's visible position range. An item
     * the adapter doesn't hold, or a null adapter, counts as not visible.
     */
    private boolean isItemVisible(ImageItem item) {
        boolean result = false;
        if (item != null && adapter != null) {
            int first = gridView.getFirstVisiblePosition();
            int last = gridView.getLastVisiblePosition();
            int index = adapter.indexOfItem(item);
            if (index >= first && index <= last) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public void setOnPickListener(OnPickListener pickListener) {
        this.pickListener = pickListener;
    }

    @Override
    public boolean isSendOriginPicture() {
        return sendOriginPicture;
    }

    @Override
    public AlbumModel getImageManager() {
        return imageManager;
    }
}
