/*
 * Shows album items full screen in a preview fragment and turns the user's checked items into a
 * pick result. onCreate reads the intent options and builds a PickResultSender. It then restores
 * or creates either PreviewFragment2 (new album) or PreviewFragment (old album) and builds the
 * action-bar view that fits that fragment. The fragment reports clicks and page changes through
 * previewListener, which starts or cancels pre-compression and refreshes the title, the indexed
 * check box and the OK button. Confirming goes through ImageSender for the new album, through the
 * video compress worker when videoCompress is set, and otherwise straight to the sender; onDestroy
 * cancels both senders.
 */
package com.alibaba.android.dingtalk.photoui.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.alibaba.laiwang.photokit.compress.Compressor;
import com.alibaba.laiwang.photokit.picker.AbstractPreviewFragment;
import com.alibaba.laiwang.photokit.picker.IndexedCheckBox;
import com.alibaba.laiwang.photokit.picker.PhotoPickResult;
import com.alibaba.laiwang.photokit.picker.PreviewFragment;
import com.alibaba.laiwang.photokit.picker.PreviewFragment2;
import com.alibaba.laiwang.photokit.picker.VideoCompressWorker;
import com.alibaba.laiwang.photokit.picker.media.ImageItem;
import com.alibaba.wukong.Callback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AlbumDataCenter;
import unnamed.CompressItem;
import unnamed.CompressTask;
import unnamed.ConvertTask;
import unnamed.ConvertedObject;
import unnamed.FileUtils4;
import unnamed.ImageSender;
import unnamed.MediaActionListener;
import unnamed.R;
import unnamed.TextHelper;
import unnamed.ToastUtils5;
import unnamed.TraceLogger2;

public class AlbumPreviewActivity extends BaseActivity {

    private boolean videoCompress;
    private VideoCompressWorker compressWorker;
    // 选中图片时是否预先压缩
    private boolean needPreCompress;
    // 选择完成后发送广播的Action
    private String completedBackAction;
    /**
     * Passed unchanged to both PickResultSender and ImageSender.
     */
    private int activityIdentify;

    private Button okButton;
    /**
     * Maximum selectable count, 9 when the intent omits it; it is only shown in the OK button
     * text.
     */
    private int chooseNum;

    private boolean needPreDecode;

    // 是否使用新的相册
    private boolean useNewAlbum;
    // 是否是快速发送单张图片
    private boolean quickSendSinglePic;

    private View actionView;
    private IndexedCheckBox indexedCheckBox;
    /**
     * -1 selects the compressor's default; any other value is a percentage, so 80 becomes a factor
     * of 0.8.
     */
    private int compressQuality = -1;
    private AbstractPreviewFragment previewFragment;
    /**
     * Shared by both click debounce handlers, so a click on either button delays the other.
     */
    private long lastClickTime = 0;


    /**
     * Created lazily on the first new-album confirm and reused for later confirms.
     */
    private ImageSender pickTask;
    private PickResultSender sender;
    private MediaActionListener previewListener = new MediaActionListener() {
        @Override
        public void onItemClicked(ImageItem item) {
            handleItemChanged(item);
        }

        @Override
        public void onItemChanged(int selectedIndex, int totalSize, ImageItem current) {
            updateTitle(selectedIndex, totalSize, current);
        }

        @Override
        public void onSelectModeChanged(boolean enable) {

            //Do nothing
        }
    };

    private void handleItemChanged(ImageItem item) {
        // Only items of type 0 are pre-compressed or have compression cancelled; every item still
        // refreshes the check box and OK button.
        if (item.getType() == 0) {
            if (item.isSelected()) {
                compressPicture(item.getContentPath());
            } else {
                cancelCompress(item.getContentPath());

            }
        }
        updateCheckBox(item);
        refreshOkButton(item);
    }

    private void updateTitle(int selectedIndex, int totalSize, ImageItem current) {
        // selectedIndex is zero-based, so the first of five pages reads "1/5".
        actionBar.setTitle(String.format("%d/%d", selectedIndex + 1, totalSize));
        updateCheckBox(current);
    }

    private void updateCheckBox(ImageItem current) {
        if (indexedCheckBox != null) {
            if (current != null && current.isSelected()) {
                // The selection index is zero-based, so the first selected item shows 1 on the
                // check box.
                indexedCheckBox.onCheck(current.getSelectedIndex() + 1);
            } else {
                indexedCheckBox.onUncheck();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useNewAlbum = AlbumActivity.isUseNewAlbum();
        setContentView(R.layout.activity_album_preview);

        Intent intent = getIntent();
        chooseNum = intent.getIntExtra("album_choose_num", 9);
        completedBackAction = intent.getStringExtra("completed_back_to_target_action");
        activityIdentify = intent.getIntExtra("activity_identify", 0);
        needPreCompress = intent.getBooleanExtra("album_need_pre_compress", false);
        needPreDecode = intent.getBooleanExtra("album_need_pre_decode", false);
        videoCompress = intent.getBooleanExtra("video_compress", false);
        compressQuality = intent.getIntExtra("album_compress_quality", -1);
        quickSendSinglePic = intent.getBooleanExtra("quick_send_single_pic", false);
        // The host reads the origin-picture flag from the fragment at send time; the sent
        // broadcast needs no extra handling here.
        sender = new PickResultSender(this, new PickResultSender.Host() {
            @Override
            public boolean isSendOrigin() {
                return AlbumPreviewActivity.this.isSendOrigin();
            }

            @Override
            public void onSent(Intent broadcast) {
            }
        }, completedBackAction, activityIdentify, compressQuality);
        Serializable serializableExtra = intent.getSerializableExtra("video_compress_worker");
        // A missing extra, or one of another type, leaves compressWorker null, and
        // compressVideoAndSend then does nothing.
        if (serializableExtra != null && serializableExtra instanceof VideoCompressWorker) {
            compressWorker = (VideoCompressWorker) serializableExtra;
        }

        // 使用新相册且从保存的状态恢复时，
        // 若相册数据已为空，直接关闭页面。
        if (AlbumActivity.isUseNewAlbum() && savedInstanceState != null) {
            AlbumDataCenter dataCenter = AlbumDataCenter.getInstance();
            if (dataCenter.getAllMediaItems() == null && dataCenter.getSelectedMediaItems() == null) {
                finish();
                return;
            }
        }
        // The fragment must exist before initActionBarView, whose old-album branch builds the OK
        // button only when the fragment is a PreviewFragment.
        initPreviewFragment();
        initActionBarView();
    }

    /**
     * 是否可以开启发送按钮
     */
    private boolean isSendEnabled() {
        // Only called after the caller has checked that previewFragment is not null.
        return previewFragment.isVideoWithinLimit();
    }

    /**
     * actionBar菜单增加选中指示view.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu item with id 1 hosts actionView; it is added when there is no fragment yet, or
        // when the fragment reports the video as within its limit.
        if (actionView != null && (previewFragment == null || isSendEnabled())) {
            MenuItem item = menu.add(0, 1, 0, R.string.ok);
            item.setActionView(actionView);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }


        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 构建预览Fragment的参数bundle
     */
    private Bundle buildPreviewArgs(Bundle bundle) {
        // With no extras the fragment gets an empty bundle. "album_preview_items" is stored under
        // "preview_picture_objects", and the quick-send flag comes from the field rather than the
        // bundle.
        final Bundle args = new Bundle();
        if (bundle != null) {
            args.putSerializable("preview_picture_objects", bundle.getSerializable("album_preview_items"));
            args.putInt("album_choose_num", bundle.getInt("album_choose_num", 9));
            args.putBoolean("send_origin_picture", bundle.getBoolean("send_origin_picture", false));
            args.putBoolean("video_compress", bundle.getBoolean("video_compress", false));
            args.putBoolean("quick_send_single_pic", quickSendSinglePic);
            // Missing limits and modes read as 0.
            args.putLong("video_duration_limit", bundle.getLong("video_duration_limit"));

            args.putInt("intent_key_pick_mode", bundle.getInt("intent_key_pick_mode"));

            args.putSerializable("intent_key_to_be_selected_items",
                    bundle.getSerializable("intent_key_to_be_selected_items"));

            args.putInt("intent_key_selected_img_index", bundle.getInt("intent_key_selected_img_index"));
        }

        return args;
    }


    private void initPreviewFragment() {
        FragmentManager manager = getSupportFragmentManager();
        // After recreation the fragment manager already holds the earlier fragment, so it is
        // reused instead of a second one being added.
        previewFragment = (AbstractPreviewFragment) manager
                .findFragmentById(R.id.fragment_container);

        if (previewFragment == null) {
            previewFragment = useNewAlbum ? PreviewFragment2.newInstance(buildPreviewArgs(getIntent().getExtras())) : PreviewFragment.newInstance(buildPreviewArgs(getIntent().getExtras()));
        }

        // This wiring runs for both restored and new fragments, since previewListener and the
        // click handler belong to this activity instance.
        previewFragment.setMediaActionListener(previewListener);
        if (previewFragment instanceof PreviewFragment2) {
            PreviewFragment2 mFragment = (PreviewFragment2) previewFragment;
            mFragment.setOnButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击防抖
                    long now = SystemClock.elapsedRealtime();
                    // Clicks within 200 ms of the last accepted one are dropped. For example, with
                    // the last accepted click at 1000 ms, a click at 1150 is ignored and one at
                    // 1250 confirms. At exactly 200 ms this handler ignores the click while the
                    // old-album button accepts it.
                    if ((now - lastClickTime) > 200) {
                        confirmSelection();
                        lastClickTime = now;
                    }
                }
            });
        }

        // Add fragment to the containerView
        if (!previewFragment.isAdded()) {
            previewFragment.setArguments(buildPreviewArgs(getIntent().getExtras()));

            manager.beginTransaction()
                    .add(R.id.fragment_container, previewFragment).commit();
        }

    }

    private void confirmSelection() {
        // For the new album, ImageSender processes the checked items and hands them back through
        // onItemsSelected, which forwards them to sender.
        if (useNewAlbum) {
            if (pickTask == null) {
                pickTask = new ImageSender(this, compressWorker, completedBackAction,
                        activityIdentify, false, new ImageSender.SendViewCallback() {
                    @Override
                    public void onFinished() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onStart() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onFail() {
                        dismissLoadingDialog();
                        ToastUtils5.showToast(R.string.dt_im_pic_compress_failed);
                    }
                }, new ImageSender.ImageSendListener() {
                    @Override
                    public void onItemsSelected(@NonNull List<ImageItem> items) {
                        // nothing to send when empty
                        if (items.size() == 0) {
                            return;
                        }
                        sender.prepareAndSend(items);
                    }
                });
            }
            pickTask.send(previewFragment.getCheckedItems(), isSendOrigin());
        } else {
            // A null list is skipped, but an empty list is still passed to the sender.
            List<ImageItem> previewItems = previewFragment.getCheckedItems();
            if (previewItems != null) {
                sender.prepareAndSend(previewItems);
            }
        }
    }

    private void initActionBarView() {
        if (useNewAlbum) {//新相册
            // The same object serves as the menu action view and the indexed check box, so
            // updateCheckBox changes what the menu shows.
            actionView = indexedCheckBox = new IndexedCheckBox(this);
            // 38 dp of left padding.
            indexedCheckBox.setPadding(ToastUtils5.dp2px(this, 38.0F), 0, 0, 0);
            indexedCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (previewFragment instanceof PreviewFragment2) {
                        ((PreviewFragment2) previewFragment).toggleSelection();
                    }
                }
            });
        } else {//旧相册
            if (previewFragment instanceof PreviewFragment) {
                final PreviewFragment mFragment = (PreviewFragment) previewFragment;

                // Inflated with no parent; it is attached later as the menu item's action view.
                actionView = LayoutInflater.from(this).inflate(R.layout.actbar_button, null);
                okButton = (Button) actionView.findViewById(R.id.btn_ok);
                // Starts enabled only for quick single-picture sending; updateOkText at the end of
                // this method may change that.
                setOkEnabled(quickSendSinglePic);

                okButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        //点击防抖
                        long now = SystemClock.elapsedRealtime();
                        if ((now - lastClickTime) < 200) {
                            return;
                        }
                        lastClickTime = now;
                        // Video mode compresses only the first preview item, whether or not it is
                        // checked.
                        if (videoCompress) {
                            compressVideoAndSend(mFragment.getPreviewItems());
                        } else if (quickSendSinglePic) {
                            if (mFragment.getCheckedItems().size() != 0)
                                sender.prepareAndSend(mFragment.getCheckedItems());
                        } else {
                            if (mFragment.getCheckedItems().size() != 0)
                                sender.prepareAndSend(mFragment.getCheckedItems());
                        }
                    }
                });
            }

        }
        // Sets the initial state from the intent's items. For example, 5 items with 2 selected
        // give the OK text "(2/9)" after the sure label, and the title "1/5" with the check box
        // set from the first item. An empty list gives "1/0" and an unchecked box.
        List<ImageItem> tmpItems = (ArrayList<ImageItem>) getIntent().getSerializableExtra("album_preview_items");
        if (tmpItems != null) {
            List<ImageItem> resultItems = PreviewFragment.filterSelected(tmpItems);
            updateOkText(resultItems.size(), chooseNum, tmpItems.isEmpty() ? null : tmpItems.get(0));
            previewListener.onItemChanged(0, tmpItems.size(), !tmpItems.isEmpty() ? tmpItems.get(0) : null);
        }
    }

    /**
     * Sets both enabled and clickable, so a disabled button also stops taking clicks.
     */
    private void setOkEnabled(boolean enable) {
        if (okButton != null) {
            okButton.setEnabled(enable);
            okButton.setClickable(enable);
        }
    }

    private void refreshOkButton(ImageItem item) {
        // The count comes from the fragment's current checked items, not from the clicked item.
        updateOkText(previewFragment.getCheckedItems().size(), chooseNum, item);
    }

    private void updateOkText(int totalCount, int maxNum, ImageItem current) {
        if (okButton != null) {
            // Video and quick-send modes keep the button enabled with the plain label, whatever
            // the count.
            if (videoCompress || quickSendSinglePic) {
                setOkEnabled(true);
                okButton.setText(getString(R.string.sure));
            } else {
                if (totalCount < 1) {
                    setOkEnabled(false);
                    okButton.setText(getString(R.string.sure));
                } else {
                    setOkEnabled(true);
                    // With 3 of 9 checked the text is the sure label followed by "(3/9)"; %S
                    // upper-cases the number's text, which leaves the digits unchanged.
                    okButton.setText(String.format("%s(%d/%S)", getString(R.string.sure), totalCount, maxNum));
                }
            }
        }
    }

    private void compressVideoAndSend(List<ImageItem> items) {
        // Nothing happens when the worker is missing or the list is empty; otherwise the loading
        // dialog stays until success or exception.
        if (compressWorker != null && items != null && items.size() > 0) {
            ImageItem item = items.get(0);
            showLoadingDialog();
            compressWorker.compress(this, item.getContentPath(), item.getThumbnailPath(), new Callback() {
                @Override
                public void onProgress(Object data, int progress) {
                    handleProgress((PhotoPickResult) data, progress);
                }

                @Override
                public void onSuccess(Object data) {
                    handleResult((PhotoPickResult) data);
                }

                public void handleProgress(PhotoPickResult result, int progress) {
                }

                public void handleResult(PhotoPickResult result) {
                    dismissLoadingDialog();
                    // A null result only closes the dialog and sends nothing.
                    if (null != result) {
                        ArrayList<PhotoPickResult> results = new ArrayList<PhotoPickResult>();
                        results.add(result);
                        // The single compressed result is wrapped in a list because the sender
                        // takes a list.
                        sender.sendResults(results);
                    }
                }

                @Override
                public void onException(String code, String reason) {
                    // Failures are only logged; the user sees no toast here.
                    dismissLoadingDialog();
                    TraceLogger2.logError("img", "AlbumActivity", TextHelper.concat(new String[]{"compress video error ", code, reason}));

                }
            });
        }
    }

    private boolean isSendOrigin() {
        return previewFragment.isSendOriginPicture();
    }

    @Override
    protected void onDestroy() {
        if (sender != null) {
            sender.cancel();
        }
        // pickTask exists only after a new-album confirm.
        if (pickTask != null) {
            pickTask.cancel();
        }
        super.onDestroy();
    }


    private void compressPicture(String url) {
        // Nothing is compressed unless pre-compression was requested.
        if (needPreCompress) {
            TraceLogger2.logError("img", "AlbumPreviewActivity", "cps:" + url);
            if(compressQuality == -1) {
                Compressor.getInstance().compress(url);
            } else {
                Compressor.getInstance().compressWithQuality(url, compressQuality / 100f);
            }
        }
    }

    private void cancelCompress(String path) {
        if (needPreCompress) {
            TraceLogger2.logError("img", "AlbumPreviewActivity", "cancel cps: " + path);
            // Cancellation is keyed by the same content path that compressPicture used.
            Compressor.getInstance().cancel(path);
        }
    }
}
