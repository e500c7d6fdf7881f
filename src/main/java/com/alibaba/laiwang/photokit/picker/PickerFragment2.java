/*
 * Runs a photo and video picker screen that shows one media folder in a grid, with camera and
 * function tiles at the head of the grid, a folder switcher, and a bottom bar with preview, send
 * and "original picture" controls. The arguments read in onCreate fix the mode, the selection
 * limit and the watermark data, and they create the AlbumModel whose listener fills the
 * AlbumMediaAdapter once loadImages runs after storage permission is granted. Grid taps go through
 * handleItemClick, which changes selection state on the shared ImageItem objects and then calls
 * updateBottomBar and the OnPickListener. Local broadcasts from the preview and edit screens write
 * their changes back into the same items. Camera results come back through onActivityResult with
 * request code 1, using photoUri, which is saved across recreation.
 */
package com.alibaba.laiwang.photokit.picker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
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
import android.widget.Button;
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
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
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
import unnamed.SelectionHelper;
import unnamed.ThumbnailLoader;
import unnamed.ToastUtils5;
import unnamed.ViewCaptureUtils;
import unnamed.AlbumFolder;
import unnamed.AlbumModel;
import unnamed.AppUtils;
import unnamed.FileUtils4;
import unnamed.TraceLog;
import unnamed.PreferenceUtils;
import unnamed.ChatTextUtils;
import unnamed.ResIds;

@RuntimePermissions
public class PickerFragment2 extends AbstractPickerFragment{

    /**
     * Read once when the class loads: large screens get 4 columns with 1dp gaps, other screens 3
     * columns with 2dp gaps.
     */
    public static final int columnCount = DocLensManager.getInstance().getFeatures().isLargeScreen() ? 4 : 3;
    public static final int gridSpacing = DocLensManager.getInstance().getFeatures().isLargeScreen() ? 1 : 2;

    private TextView previewView, folderNameView, arrowView;
    private Button sendButton;
    private GridView gridView;
    private CheckBox originCheckBox;
    private TextView picSizeView;
    private ImageFolderDialog folderDialog;
    private View.OnClickListener sendClickListener;
    /**
     * Watermark data from the arguments. A non-null shootTime switches taps in single mode and the
     * camera to the watermark flow (showPicEditor, CameraActivity).
     */
    private String shootTime, username, address,dateWeather;
    /**
     * 0 by default; 1 and 2 make isShowVideo true, and 2 also forces the video-only folder.
     */
    private int albumMode = 0;

    private int maxChooseNum;
    private boolean needSavePhoto,  singleMode, hideFunctionButton, sendOriginPicture,videoCompress;
    /**
     * File Uri of the pending camera capture. It is set before the camera starts and read when the
     * result returns, so it is saved in onSaveInstanceState in case the fragment is recreated
     * while the camera is open.
     */
    private Uri photoUri;
    private OnPickListener pickListener;
    private AlbumModel dataManager;
    private AlbumMediaAdapter adapter;
    /**
     * Id of the folder shown in the grid, persisted under "pref_folder_id"; "ALL" and "ALL_VIDEO"
     * are the fallback ids.
     */
    private String currentFolderId;
    private boolean allowCheckOrigin;

    /**
     * 视频只能选择一个，且不能和图片同时选择
     */
    private boolean exclusiveVideoMode;

    private boolean frontCamera = false;

    /**
     * Rejects a null bundle because onCreate reads every setting, and creates the model, only when
     * arguments are present.
     */
    public static PickerFragment2 newInstance(Bundle arguments) {
        if (arguments == null) {
            throw new IllegalArgumentException("Bad param bundle,it is null.");
        }
        PickerFragment2 instance = new PickerFragment2();
        instance.setArguments(arguments);
        return instance;
    }

    private boolean isShowVideo() {
        return albumMode == 1
                || albumMode == 2;
    }

    private boolean isVideoOnlyMode() {
        return albumMode == 2;
    }

    /**
     * 有控件需要注册广播
     */
    private BroadcastReceiver changeReceiver;

    /**
     * Turns the argument bundle into fields, picks the start folder, creates the AlbumModel,
     * registers the broadcast receiver and then asks for storage permission, which leads on to
     * loadImages.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            singleMode = arguments.getBoolean("album_single", false);
            // Without an explicit limit, up to 9 items can be selected; handleItemClick compares
            // this against the selected count.
            maxChooseNum = arguments.getInt("album_choose_num", 9);
            needSavePhoto = arguments.getBoolean("album_need_save", true);
            // An explicit "album_mode" takes priority; older callers only pass a show-video flag,
            // which maps to mode 1 or 0.
            if (arguments.containsKey("album_mode")) {
                albumMode = arguments.getInt("album_mode");
            } else {
                boolean showVideo = arguments.getBoolean("album_show_video",false);
                albumMode = showVideo ? 1 : 0;
            }
            exclusiveVideoMode = arguments.getBoolean("only_one_video_and_exclusive_imgs");
            hideFunctionButton = arguments.getBoolean("album_hide_function_button", false);
            sendOriginPicture = arguments.getBoolean("send_origin_picture", false);
            videoCompress = arguments.getBoolean("video_compress", false);
            allowCheckOrigin = arguments.getBoolean("allow_check_origin_origin_picture", true);
            shootTime = arguments.getString("time");
            dateWeather = arguments.getString("dateWeather");
            username = arguments.getString("username");
            address = arguments.getString("address");
            frontCamera = arguments.getBoolean("front_camera");

            // The three checks run in order, and the last one wins. A saved "ALL_VIDEO" becomes
            // "ALL" when video is hidden, an empty id becomes "ALL", and video-only mode always
            // ends on "ALL_VIDEO" whatever was saved.
            currentFolderId = PreferenceUtils.getString(getActivity().getApplicationContext(), "pref_folder_id");
            if(!isShowVideo() && "ALL_VIDEO".equals(currentFolderId)) {
                // 不显示视频时，相册文件夹只能是全部
                currentFolderId = "ALL";
            }
            if(TextUtils.isEmpty(currentFolderId)) {
                currentFolderId = "ALL";
            }
            if(isVideoOnlyMode()) {
                currentFolderId = "ALL_VIDEO";
            }
            // The model is built with the application context, and its listener is attached before
            // any loading starts, so no folder callback is missed.
            dataManager = new AlbumModel(getActivity().getApplicationContext(), albumMode);

            dataManager.setListener(dataListener);

            registerReceiver5();

            // Loading is gated behind this request; the permission helper calls back into
            // loadImages once access is granted.
            PickerPermissionHelper.requestStoragePermission(this);
        }
    }

    public void setSendClickListener(View.OnClickListener listener) {
        sendClickListener = listener;
    }

    @Override
    public AlbumModel getImageManager() {
        return dataManager;
    }

    /**
     * Registers the receiver once, on the local broadcast manager only. It is unregistered in
     * onDestroy.
     */
    private void registerReceiver5() {
        if (changeReceiver == null) {
            changeReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    // Ignores broadcasts after the fragment leaves its activity, because the
                    // handlers touch views and the adapter.
                    if (isDetached() || !isAdded()) {
                        return;
                    }
                    // Preview screen result: the broadcast carries copies of items whose state
                    // changed, and they are matched back to this fragment's items by content path.
                    if ("com.workapp.choose.pictire.from.preview".equals(intent.getAction())) {
                        ArrayList<ImageItem> choosePictures = (ArrayList<ImageItem>) intent.getSerializableExtra("choose_changed_picture_objects");
                        if (choosePictures != null && choosePictures.size() > 0) {
                            for (ImageItem changeImage : choosePictures) {
                                if (changeImage == null) {
                                    continue;
                                }
                                ImageItem imageItem = dataManager.getImageByPath(changeImage.getContentPath());
                                if (imageItem != null) {
                                    boolean selectChanged = changeImage.isSelected() != imageItem.isSelected();
                                    // An item deselected in the preview is passed to
                                    // SelectionHelper.deselect with the model's selected list
                                    // before its flags are copied over. Newly selected items only
                                    // get their flags copied.
                                    if (selectChanged && !changeImage.isSelected()) {
                                        SelectionHelper.deselect(changeImage, dataManager.getSelectedImages(), null, null);
                                    }
                                    imageItem.setSelected(changeImage.isSelected(), changeImage.getSelectedTime());
                                    imageItem.updateSelected(changeImage.getSelectedIndex());
                                    // The bottom bar and the pick listener are told only about
                                    // items whose selected flag actually flipped, not about
                                    // index-only changes.
                                    if (selectChanged) {
                                        updateBottomBar(imageItem, null);
                                        if (pickListener != null) {
                                            pickListener.onItemPicked(imageItem);
                                        }
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }

                        // The preview screen may also have toggled the "original" option; the
                        // current value is kept when the extra is absent.
                        sendOriginPicture = intent.getBooleanExtra("send_origin_picture",sendOriginPicture);
                        originCheckBox.setChecked(sendOriginPicture);
                        updateBottomBar(null, null);
                    } else if ("action_edit_picture_change".equals(intent.getAction()) && !isDetached() && isAdded()) {
                        String orginalUrl = intent.getStringExtra("intent_key_original_path");
                        String repathUrl = intent.getStringExtra("intent_key_repath_url");
                        if (TextUtils.isEmpty(orginalUrl) || TextUtils.isEmpty(repathUrl)) {
                            return;
                        }
                        ImageItem changeItem = dataManager.getImageByPath(orginalUrl);
                        if (changeItem != null) {
                            changeItem.setImage(repathUrl);
                            updateBottomBar(changeItem, null);
                            if (pickListener != null) {
                                pickListener.onItemPicked(changeItem);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            };
            IntentFilter filter = new IntentFilter("com.workapp.choose.pictire.from.preview");
            filter.addAction("action_edit_picture_change");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(changeReceiver, filter);
        }
    }

    /**
     * Needs storage permission. Folder loading and loading of the current folder run through the
     * model, and results arrive later on dataListener.
     */
    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    @SuppressLint("InlinedApi")
    @Override
    public void loadImages() {
        dataManager.loadFolders();
        dataManager.startLoadFolder(currentFolderId);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the grant results to the permission helper, which decides whether loadImages or
        // openCamera should now run.
        PickerPermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Callbacks from AlbumModel once folder metadata or a folder's items are ready.
     */
    AlbumModel.ImageDataListener dataListener = new AlbumModel.ImageDataListener() {

        @Override
        public void onFoldersLoaded() {
            // Only updates the folder label; a null or empty list leaves the label as it is.
            if (dataManager == null || dataManager.getFolders() == null || dataManager.getFolders().isEmpty()) {
               return;
            }
            List<AlbumFolder> folders = dataManager.getFolders();
            for(AlbumFolder folder : folders) {
               if(currentFolderId != null && currentFolderId.equals(folder.getId())) {
                   if (folderNameView != null) {
                       folderNameView.setText(folder.getName());
                   }
                   break;
               }
            }
        }

        @Override
        public void onFolderLoaded(String folderName) {
            if (adapter == null) {
                return;
            }
            // 如果缓存文件夹有了，显示缓存数据
            if (folderName == null || !folderName.equals(currentFolderId)) {
               return;
            }
            List<ImageItem> list = dataManager.getFolderImages(currentFolderId);
            adapter.setImageItems(list);
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Closes the folder dialog, unregisters the receiver and releases the model and the adapter.
     * The adapter is set to null, which makes later folder callbacks and isItemVisible return
     * early.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (folderDialog != null && folderDialog.isShowing()) {
            folderDialog.dismiss();
        }

        if (changeReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(changeReceiver);
        }
        if(dataManager != null) {
            dataManager.release();
        }
        if(adapter != null) {
            adapter.release();
            adapter = null;
        }
    }

    /**
     * Returns true when the tap must be refused under exclusive video rules, after showing a
     * toast. The tapped item is compared only with the first non-null entry of the selected list.
     * Example: one photo is selected and an unselected video is tapped, so the result is true with
     * the "no image and video" toast. Tapping an already selected item, or tapping with nothing
     * selected, returns false so deselection and the first pick always go through.
     */
    public static boolean filterSelection(@Nullable ImageItem imageItem, List<? extends ImageItem> selected) {
        if (imageItem == null || imageItem.isSelected() || selected == null || selected.isEmpty()) {
            return false;
        }

        // 存在的最早的一个非空图
        ImageItem oldSelectItem = null;
        for (ImageItem item : selected) {
            if (item != null) {
                oldSelectItem = item;
                break;
            }
        }

        if (oldSelectItem == null) {
            TraceLog.traceLog("photokit", "[filter] all null.");
            return false;
        }

        // 视频只能选择一个，且不能和图片同时选择
        if (imageItem.isVideo()) {
            if (oldSelectItem.isVideo()) {
                AppUtils.showToastRes(ResIds.StringIds.dt_photokit_pick_img_only_one_video_tips);
                TraceLog.traceLog("photokit", "[filter] only one video");
            } else {
                AppUtils.showToastRes(ResIds.StringIds.dt_photokit_pick_img_no_img_and_video);
                TraceLog.traceLog("photokit", "[filter] no video and image");
            }
            return true;
        }

        // A photo tapped while a video is the existing selection is refused as well; a photo added
        // to photos is allowed.
        if (oldSelectItem.isVideo()) {
            AppUtils.showToastRes(ResIds.StringIds.dt_photokit_pick_img_no_img_and_video);
            TraceLog.traceLog("photokit", "[filter] no video and image");
            return true;
        }
        return false;
    }

    /**
     * Tells the listener first, then redraws the whole grid so every visible index badge updates.
     */
    private void notifyPickChanged(ImageItem imageItem) {
        if (pickListener != null) {
            pickListener.onItemPicked(imageItem);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Central selection logic for grid taps and checkbox taps. The checkBox callback lets this
     * method set or clear the tapped cell's index badge through updateBottomBar.
     */
    private void handleItemClick(ImageItem imageItem, AlbumMediaAdapter.SelectListener.SelectCallback checkBox) {
        // Single mode has no limit check. With watermark data the tap opens the watermark capture
        // instead of selecting. Otherwise earlier picks are cleared so exactly this item is
        // selected.
        if (singleMode) {
            if (shootTime != null) {
                showPicEditor(imageItem.getContentPath());
            } else {
                dataManager.clearSelection();
                imageItem.setSelected(true, System.currentTimeMillis());
                imageItem.updateSelected(imageItem.getSelectedIndex());
                updateBottomBar(imageItem, checkBox);
                if (pickListener != null) {
                    pickListener.onItemPicked(imageItem);
                }
            }
            return ;
        }

        List<ImageItem> selected = dataManager.getSelectedImages();

        // A limit of 1 acts as replace-on-tap: every old pick is unselected, the new item becomes
        // the only one, and no "limit reached" toast is shown.
        if (maxChooseNum == 1 && !imageItem.isSelected()) {
            boolean needNotifyAll = false;
            for (ImageItem oldSelectedItem : selected) {
                if (oldSelectedItem != null) {
                    oldSelectedItem.setSelected(false, System.currentTimeMillis());
                    oldSelectedItem.updateSelected(oldSelectedItem.getSelectedIndex());
                    needNotifyAll |= isItemVisible(oldSelectedItem);
                }
            }
            SelectionHelper.deselect(imageItem, dataManager.getSelectedImages(), null, null);
            imageItem.setSelected(true, System.currentTimeMillis());
            // The index comes from the item's position in the model's selected list, which at this
            // point should be 0.
            imageItem.updateSelected(dataManager.getSelectedImages().indexOf(imageItem));
            updateBottomBar(imageItem, checkBox);
            notifyPickChanged(imageItem);
            return ;
        }

        // 视频只能选择一个，且不能和图片同时选择
        if (exclusiveVideoMode) {
            if (filterSelection(imageItem, selected)) {
                return;
            }

            // 第一次选择视频 || 取消视频选择
            if (imageItem.getType() == 1) {
                if (!imageItem.isSelected()) {
                    imageItem.setSelected(true, System.currentTimeMillis());
                    imageItem.updateSelected(0); // 视频选择只能有一个
                    updateBottomBar(imageItem, checkBox);
                    notifyPickChanged(imageItem);
                } else {
                    imageItem.reset();
                    selected.remove(imageItem);
                    notifyPickChanged(imageItem);
                }
                return;
            }
        }

        // Example with the default limit of 9: when 9 items are selected, tapping a tenth
        // unselected item shows the limit toast and unchecks its box. Tapping a selected item
        // still goes through so it can be deselected.
        if (selected.size() >= maxChooseNum && !imageItem.isSelected()) {
            AppUtils.showToast(Doraemon.getContext().getString(ResIds.StringIds.and_choose_picture_reach_max, maxChooseNum));
            checkBox.onUncheck();
        } else {
            // Selecting sets the flag and takes the index from the selected list. Deselecting goes
            // through SelectionHelper with the model's selection state.
            boolean beSelected = !imageItem.isSelected();
            if (beSelected) {
                imageItem.setSelected(imageItem.isSelected() ? false : true, System.currentTimeMillis());
                imageItem.updateSelected(dataManager.getSelectedImages().indexOf(imageItem));
            } else {
                SelectionHelper.deselect(imageItem, dataManager.getSelectedImages(), dataManager.getSelectionState(), null);
            }
            updateBottomBar(imageItem, checkBox);
            notifyPickChanged(imageItem);
        }
    }

    /**
     * Inflates the picker layout and builds the adapter before initGridView and initBottomBar,
     * because both of them use it.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(ResIds.LayoutIds.fragment_layout_picker2, container, false);

        adapter = new AlbumMediaAdapter(getActivity(), singleMode, videoCompress);
        adapter.setHideFunctionButton(hideFunctionButton);
        // Checkbox taps on cells come in here. isAdd false on a type 1 item also drops its cached
        // thumbnail before the shared click handling runs.
        adapter.setSelectListener(new AlbumMediaAdapter.SelectListener() {
            @Override
            public void onItemSelect(ImageItem imageItem, AlbumMediaAdapter.SelectListener.SelectCallback checkBox, boolean isAdd) {
                if (imageItem != null && imageItem.getType() == 1 && !isAdd) {
                    // 删除不需要的缩略图
                    ThumbnailLoader.getInstance().deleteThumbnail(imageItem.getAsyncThumbnailPath());
                }
                handleItemClick(imageItem, checkBox);
            }
        });
        
        arrowView = (TextView) root.findViewById(ResIds.ViewIds.arrow);

        root.findViewById(ResIds.ViewIds.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        
        // The arrow and the folder label both toggle the folder dialog. They do nothing until
        // initBottomBar has bound folderNameView.
        arrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (folderNameView != null) {
                    showFolderDialog();
                }
            }
        });

        root.findViewById(ResIds.ViewIds.tv_image_folder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (folderNameView != null)
                    showFolderDialog();
            }
        });
        
        initGridView(root);
        initBottomBar(root);

        return root;
    }

    /**
     * Toggles the folder chooser. Nothing happens until folders have loaded. The dialog is built
     * once from the folder list at that time, with the current folder preselected by matching ids.
     */
    private void showFolderDialog() {
        if (dataManager.getFolders() == null || dataManager.getFolders().isEmpty()) {
            return;
        }
        if (folderDialog == null) {
            folderDialog = new ImageFolderDialog(getActivity(), dataManager.getFolders());
            // 设置默认选中
            int position = 0;
            for(AlbumFolder folder : dataManager.getFolders()) {
                if(currentFolderId.equals(folder.getId())) {
                    folderDialog.setSelection(position);
                }
                position ++;
            }
            folderDialog.setOnFolderSelectListener(new ImageFolderDialog.FolderSelectListener() {
                @Override
                public void onFolderSelected(int position) {
                    // Saves the chosen id so the next picker opens on the same folder. Any cached
                    // items show at once, and the load started here refreshes the grid later
                    // through onFolderLoaded.
                    AlbumFolder folder = dataManager.getFolders().get(position);
                    currentFolderId = folder.getId();
                    PreferenceUtils.putString(getActivity().getApplicationContext(), "pref_folder_id",currentFolderId);

                    folderNameView.setText(folder.getName());

                    dataManager.startLoadFolder(currentFolderId);
                    List<ImageItem> list = dataManager.getFolderImages(currentFolderId);

                    if(list != null) {
                        adapter.setImageItems(list);
                        adapter.notifyDataSetChanged();
                    }
                    folderDialog.dismiss();
                }
            });
        }

        // The dismiss and show listeners are set again on each call, and they swap the arrow
        // between down and up icons.
        folderDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (arrowView != null) {
                    arrowView.setText(ResIds.StringIds.icon_down);
                }
            }
        });
        
        folderDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                if (arrowView != null) {
                    arrowView.setText(ResIds.StringIds.icon_up);
                }
            }
        });

        if (folderDialog.isShowing()) {
            folderDialog.dismiss();
        } else {
            folderDialog.show();
        }
    }

    /**
     * Builds the watermark: the photo plus the address, user, date-weather and time texts are
     * inflated into a layout. That layout is added at index 0 of the window's decor view, so it
     * gets measured and laid out without covering the screen.
     */
    private void showPicEditor(String image) {
        LayoutInflater mInflater = getActivity().getLayoutInflater();
        final View view = mInflater.inflate(ResIds.LayoutIds.picedit_activity, null);

        ImageView iv = (ImageView) view.findViewById(ResIds.ViewIds.picedit_photo);
        iv.setImageURI(Uri.parse(image));

        TextView addr = (TextView) view.findViewById(ResIds.ViewIds.picedit_location);
        addr.setText(address);

        TextView user = (TextView) view.findViewById(ResIds.ViewIds.picedit_username);
        user.setText(username);

        TextView yw = (TextView) view.findViewById(ResIds.ViewIds.picedit_year);
        yw.setText(dateWeather);

        TextView ti = (TextView) view.findViewById(ResIds.ViewIds.picedit_time);
        ti.setText(shootTime);

        final View root = view.findViewById(ResIds.ViewIds.picedit_region);

        final ViewGroup decorView = (ViewGroup) getActivity().getWindow().getDecorView();
        decorView.addView(view, 0);
        // Capture is posted so it runs after the added view has been laid out. The temporary view
        // is then removed whether or not saving worked.
        view.post(new Runnable() {

            @Override
            public void run() {
                Bitmap bitmap = ViewCaptureUtils.captureView(root);
                final Uri uri = ViewCaptureUtils.saveBitmapToUri(getActivity(), bitmap);

                if (uri == null) {
                    AppUtils.showToastRes(ResIds.StringIds.sdcard_unavailable);
                    TraceLog.traceError("Pick", "sdcard unavailable");
                } else {
                    if (pickListener != null) {
                        // The saved watermark image is handed to the listener as a new selected
                        // ImageItem whose path comes from the media store when it can be found.
                        ImageItem item = new ImageItem(0, getRealPath(uri), getRealPath(uri), 0, 0);
                        item.setSelected(true, System.currentTimeMillis());
                        pickListener.onItemPicked(item);
                    }
                }
                decorView.removeView(view);
                // The captured bitmap is recycled only when the runtime switch allows recycling.
                if (bitmap != null && !DoraemonSwitch.isBitmapRecycleForbidden()) {
                    bitmap.recycle();
                }
            }
        });
    }

    /**
     * Looks up the file path behind a content Uri through the media store DATA column. Any failed
     * lookup falls back to the Uri's own path, and a null Uri gives null.
     */
    private String getRealPath(Uri uri) {
        if(uri == null) {
            return null;
        }
        String[] proj = {MediaStore.Images.Media.DATA};
        // managedQuery ties the cursor to the activity, which handles it on newer platforms; it is
        // closed here only on versions older than Ice Cream Sandwich.
        Cursor actualimagecursor = getActivity().managedQuery(uri,proj,null,null,null);
        String img_path = null;
        if (actualimagecursor != null){
            try {
                int actual_image_column_index = 0;

                actualimagecursor.moveToFirst();
                actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                img_path = actualimagecursor.getString(actual_image_column_index);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    actualimagecursor.close();
                }
            } catch (IllegalArgumentException e) {

            } catch (Exception e) {
                
            }
        }
        if(img_path == null) {
            img_path = uri.getPath();
        }
        return img_path;
    }

    /**
     * Sizes cells so the columns fill the screen width. Example: width 1080px and a 2dp gap at
     * density 3 give a 6px margin, so each side is (1080 - 2*6) / 3 = 356px.
     */
    private void initGridView(View root) {
        gridView = (GridView) root.findViewById(ResIds.ViewIds.album_gv);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;
        int margin = AppUtils.dpToPx(getActivity().getApplicationContext(), gridSpacing);
        
        gridView.setPadding(0, margin, 0, margin);
        gridView.setVerticalSpacing(margin);
        gridView.setHorizontalSpacing(margin);

        int sideLength = (width - (columnCount - 1) * margin) / columnCount;
        adapter.setItemSize(sideLength, sideLength);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter puts header cells in front of the media items, so the grid position
                // is shifted back before the item is looked up.
                int actualPosition = position - adapter.getHeaderCount();
                IndexedCheckBox cb = (IndexedCheckBox) view.findViewById(ResIds.ViewIds.album_item_media_cbx_icon);

                // 类型0是列表前方的拍照和功能按钮
                if (adapter.getItemViewType(position) == 0) {
                    if (position == 0) {
                        PickerPermissionHelper.requestCameraPermission(PickerFragment2.this);
                    } else if (position == 1 && pickListener != null) {
                        pickListener.onExtraFunction();
                    }
                } else {
                    ImageItem imageItem = (ImageItem)parent.getItemAtPosition(actualPosition);

                    // In single mode a cell tap selects at once, with the adapter cell update
                    // skipped for watermark flows. In multi-select mode a cell tap opens the
                    // preview at that item, and selection happens only through the checkbox.
                    if (singleMode) {

                        if (imageItem != null && imageItem.getType() == 1) {
                            // 删除不需要的缩略图
                            ThumbnailLoader.getInstance().deleteThumbnail(imageItem.getAsyncThumbnailPath());
                        }

                        if (shootTime == null) {
                            adapter.onItemSelected(view, imageItem);
                        }
                        handleItemClick(imageItem, cb);
                    } else {
                        if (pickListener != null) {
                            pickListener.onPreview(dataManager.getFolderImages(currentFolderId), dataManager.getSelectedImages(), actualPosition, OnPickListener.PickMode.Pick);
                        }
                    }
                }
            }
        });
    }

    /**
     * Binds the bottom bar. Preview and send start disabled until something is selected, both are
     * hidden in single mode, and the "original" box follows allowCheckOrigin.
     */
    private void initBottomBar(View root) {
        folderNameView = (TextView) root.findViewById(ResIds.ViewIds.tv_image_folder);
        folderNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFolderDialog();
            }
        });

        previewView = (TextView)root.findViewById(ResIds.ViewIds.tv_preview);
        previewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pickListener != null) {
                    List<ImageItem> selected = dataManager.getSelectedImages();
                    // Preview shows only the selected items, starting at the first of them.
                    pickListener.onPreview(selected, selected, 0, OnPickListener.PickMode.Preview);
                }
            }
        });
        if (singleMode) {
            previewView.setVisibility(View.GONE);
        }
        previewView.setEnabled(false);
        
        sendButton = (Button)root.findViewById(ResIds.ViewIds.btn_send);
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending is left to the host's listener; this fragment only forwards the click.
                if (sendClickListener != null) {
                    sendClickListener.onClick(v);
                }
            }
        });

        if (singleMode) {
            sendButton.setVisibility(View.GONE);
        }

        sendButton.setText(getSendButtonText());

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
                // Only the flag changes here. Hosts read it through isSendOriginPicture.
                sendOriginPicture = isChecked;
            }
        });
    }

    /**
     * Syncs the bottom bar with the selected list. The && binds before ||, so the bar is active
     * when the given item is selected or anything at all is selected. It sums the content sizes
     * for the "original" label and shows the count in the send text, such as "Send(3)". The cell
     * badge is 1-based, so index 0 shows as 1.
     */
    private void updateBottomBar(ImageItem imageItem, final AlbumMediaAdapter.SelectListener.SelectCallback checkedListener) {
        List<ImageItem> selected = dataManager.getSelectedImages();
        if (imageItem != null && imageItem.isSelected() || selected.size() > 0) {
            previewView.setEnabled(true);
            long sumSize = 0;
            for (ImageItem item : selected) {
                sumSize += (item == null ? 0 : item.getContentSize());
            }
            if (sumSize > 0) {
                picSizeView.setText(String.format(getString(ResIds.StringIds.origin_pic_choose), ToastUtils5.formatFileSize(sumSize)));
            } else {
                picSizeView.setText("");
            }
            // update checkbox's index UI
            if (checkedListener != null && imageItem != null) {
                checkedListener.onCheck(imageItem.getSelectedIndex() + 1);
            }
            sendButton.setEnabled(true);
            sendButton.setText(DDStringBuilderProxy.getDDStringBuilder().append(getSendButtonText()).append("(").append(selected.size()).append(")").toString());
            originCheckBox.setEnabled(true);
        } else {
            previewView.setEnabled(false);
            picSizeView.setText("");

            sendButton.setEnabled(false);
            sendButton.setText(getSendButtonText());
            originCheckBox.setEnabled(false);
            originCheckBox.setChecked(false);
            // update checkbox's index UI
            if (checkedListener != null) {
                checkedListener.onUncheck();
            }
        }
    }

    /**
     * A non-empty "intent_key_send_btn_name" extra on the host activity's intent replaces the
     * default send label.
     */
    private String getSendButtonText() {
        String sendBtnName = getString(ResIds.StringIds.and_chat_input_button_send);
        if (getActivity() != null) {
            Intent intent = getActivity().getIntent();
            if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("intent_key_send_btn_name"))) {
                sendBtnName = intent.getStringExtra("intent_key_send_btn_name");
            }
        }
        return sendBtnName;
    }

    /**
     * Handles only request code 1 from openCamera, and only when the camera reports RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                // The watermark camera returns its image Uri in the result intent, and that image
                // is opened in preview as the only selected item.
                if (shootTime != null) {
                    photoUri = data.getData();
                    if (photoUri == null) {
                        return;
                    }
                    if (pickListener != null) {
                        ImageItem imageItem = new ImageItem(0, getRealPath(photoUri), getRealPath(photoUri), 0, 0);
                        imageItem.setSelected(true, System.currentTimeMillis());
                        List<ImageItem> images = new ArrayList<ImageItem>();
                        images.add(imageItem);
                        pickListener.onPreview(images, images, 0, OnPickListener.PickMode.Preview);
                    }
                } else {
                    // The system camera writes to photoUri and returns no data, so the saved Uri
                    // is needed here. Media scanning runs when saving is enabled. Single mode
                    // picks the photo at once; multi-select mode previews it.
                    if (photoUri == null) {
                        return;
                    }
                    if (needSavePhoto) {
                        processPhotoAsync();
                    }
                    if (singleMode) {
                        if (pickListener != null) {
                            ImageItem imageItem = new ImageItem(0, photoUri.getPath(), photoUri.getPath(), 0, 0);
                            imageItem.setSelected(true, System.currentTimeMillis());
                            pickListener.onItemPicked(imageItem);
                        }
                    } else {
                        if (pickListener != null) {
                            ImageItem imageItem = new ImageItem(0, photoUri.getPath(), photoUri.getPath(), 0, 0);
                            imageItem.setSelected(true, System.currentTimeMillis());
                            List<ImageItem> images = new ArrayList<ImageItem>();
                            images.add(imageItem);
                            pickListener.onPreview(images, images, 0, OnPickListener.PickMode.Preview);
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs the scan of the captured file on the shared worker thread at immediate priority, so the
     * UI thread is not blocked.
     */
    private void processPhotoAsync() {
        if (photoUri == null) {
            return;
        }

        com.alibaba.doraemon.threadpool.Thread queueThread = (com.alibaba.doraemon.threadpool.Thread) Doraemon.getArtifact("THREAD");
        queueThread.setPriority(Priority.IMMEDIATE);
        queueThread.start(new PickerFragment2.ImageSaveTask(photoUri.getPath(), getActivity().getApplicationContext()));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoUri != null) {
            outState.putParcelable("uri", photoUri);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // photoUri is restored in both callbacks. Whichever runs, the value is set before
        // onActivityResult needs it.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("uri");
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("uri");
        }
    }

    /**
     * Needs camera permission. With watermark data it launches CameraActivity with those extras;
     * otherwise it launches the system camera with a timestamp-named JPEG in the capture
     * directory.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    @Override
    public void openCamera() {
        try {
            if (shootTime != null) {
                Intent cameraIntent = new Intent(getActivity(), CameraActivity.class);
                cameraIntent.putExtra("time", shootTime);
                cameraIntent.putExtra("username", username);
                cameraIntent.putExtra("address", address);
                cameraIntent.putExtra("dateWeather", dateWeather);
                cameraIntent.putExtra("front_camera", frontCamera);
                startActivityForResult(cameraIntent, 1);
            } else {
                String path = System.currentTimeMillis() + ".jpg";
                File photoFile = new File(FileUtils4.getCaptureDir(getActivity()), path);
                File dir = photoFile.getParentFile();
                if (null != dir && (!dir.exists())) {
                    dir.mkdirs();
                }
                
                // photoUri keeps the file form so getPath later gives the real file path. On
                // Android N and later the camera app gets a FileProvider content Uri instead,
                // because the platform rejects file Uris passed to other apps.
                photoUri = Uri.fromFile(photoFile);
                Uri fromFileUri = photoUri;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fromFileUri = FileProvider.getUriForFile(getContext()
                            , FileUtils4.getFileProviderAuthority(getContext())
                            , photoFile);
                }
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fromFileUri);

                if (frontCamera) {
                    // Asks for the front camera through an extra that camera apps may ignore.
                    cameraIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                }
                startActivityForResult(cameraIntent, 1);
            }
        } catch (IllegalStateException e) {
            //创建路径错误
            AppUtils.showToastRes(ResIds.StringIds.sdcard_unavailable);
            TraceLog.traceError("Pick", ChatTextUtils.concat("start camera:", CommonUtils.getStackMsg(e)));
        } catch (Exception e) {
            TraceLog.traceError("Pick", ChatTextUtils.concat("start camera:", CommonUtils.getStackMsg(e)));
        }
    }

    /**
     * Compares the item's adapter index with the grid's visible range. It returns false when the
     * adapter has been released.
     */
    private boolean isItemVisible(ImageItem item) {
        if (item != null && adapter != null) {
            int start = gridView.getFirstVisiblePosition();
            int end = gridView.getLastVisiblePosition();
            int position = adapter.indexOfItem(item);
            if(position >= start && position <= end) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setOnPickListener(OnPickListener listener) {
        pickListener = listener;
    }

    @Override
    public boolean isSendOriginPicture() {
        return sendOriginPicture;
    }

    /**
     * Static so a pending scan does not keep the fragment. Only the application context is held.
     */
    static class ImageSaveTask implements Runnable {

        private String imagePath;
        private Context context;

        private ImageSaveTask(String perPath, Context context) {
            this.imagePath = perPath;
            this.context = context.getApplicationContext();
        }

        @Override
        public void run() {
            ImageUtils.scanCameraFile(context, imagePath);
        }
    }
}
