package com.alibaba.android.dingtalk.photoui.activitys;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.laiwang.photokit.picker.AbstractPickerFragment;
import com.alibaba.laiwang.photokit.picker.OnPickListener;
import com.alibaba.laiwang.photokit.picker.PickerFragment;
import com.alibaba.laiwang.photokit.picker.VideoCompressWorker;
import com.alibaba.laiwang.photokit.picker.media.ImageItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.ImageSender;
import unnamed.R;
import unnamed.ToastUtils5;

/**
 * The album: hosts the picker fragment (grid of the device's pictures and videos, folders,
 * camera) with the intent's extras as its arguments, and hands the picked items back the way the
 * preview screen does: a local broadcast on "completed_back_to_target_action" (default
 * "com.workapp.choose.pictire.from.album") with the results, their urls under
 * "choose_picture_ids", the original flag and "activity_identify", and, when opened with
 * "is_start_for_result", the same intent as the activity result.
 */
public class AlbumActivity extends BaseActivity implements OnPickListener {

    private static final String DEFAULT_ACTION = "com.workapp.choose.pictire.from.album";

    /**
     * Whether the open album is the second one (PickerFragment2 with AlbumDataCenter); the preview
     * screen reads it to choose its fragment. This album hosts PickerFragment, so it stays false.
     */
    private static boolean useNewAlbum;

    private AbstractPickerFragment pickerFragment;
    private boolean singleMode;
    private boolean isStartForResult;
    private int activityIdentify;
    private String completedBackAction;
    private VideoCompressWorker compressWorker;
    private ImageSender imageSender;
    private PickResultSender sender;
    private BroadcastReceiver sentReceiver;

    public static boolean isUseNewAlbum() {
        return useNewAlbum;
    }

    /** A picture handed to the preview from outside starts selected when the new album is used. */
    public static boolean isPreselectEnabled() {
        return useNewAlbum;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        setTitle(R.string.chat_app_title_album);
        Intent intent = getIntent();
        singleMode = intent.getBooleanExtra("album_single", false);
        isStartForResult = intent.getBooleanExtra("is_start_for_result", false);
        activityIdentify = intent.getIntExtra("activity_identify", 0);
        completedBackAction = intent.getStringExtra("completed_back_to_target_action");
        Serializable worker = intent.getSerializableExtra("video_compress_worker");
        if (worker instanceof VideoCompressWorker) {
            compressWorker = (VideoCompressWorker) worker;
        }

        pickerFragment = (AbstractPickerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (pickerFragment == null) {
            Bundle arguments = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
            pickerFragment = PickerFragment.newInstance(arguments);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, pickerFragment).commit();
        }
        pickerFragment.setOnPickListener(this);
        sender = new PickResultSender(this, new PickResultSender.Host() {
            @Override
            public boolean isSendOrigin() {
                return pickerFragment.isSendOriginPicture();
            }

            @Override
            public void onSent(Intent broadcast) {
                if (isStartForResult) {
                    setResult(Activity.RESULT_OK, new Intent(broadcast));
                }
            }
        }, completedBackAction, activityIdentify, intent.getIntExtra("album_compress_quality", -1));
        registerSentReceiver();
    }

    /** The preview screen sends the picks itself; the album then closes with the same result. */
    private void registerSentReceiver() {
        sentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (isStartForResult) {
                    AlbumActivity.this.setResult(Activity.RESULT_OK, new Intent(intent));
                }
                finish();
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(sentReceiver, new IntentFilter(resultAction()));
    }

    private String resultAction() {
        return TextUtils.isEmpty(completedBackAction) ? DEFAULT_ACTION : completedBackAction;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!singleMode) {
            MenuItem item = menu.add(0, 1, 0, R.string.send);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == 1) {
            sendSelected();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onItemPicked(ImageItem item) {
        // One tap is the whole pick in single mode.
        if (singleMode && item != null && item.isSelected()) {
            List<ImageItem> items = new ArrayList<ImageItem>();
            items.add(item);
            send(items);
        }
    }

    @Override
    public void onPreview(final List<ImageItem> items, final List<ImageItem> selected, final int index, final PickMode mode) {
        final Intent source = getIntent();
        Navigator navigator = (Navigator) Doraemon.getArtifact("NAVIGATOR");
        navigator.from(this).to("https://qr.chat.example/im/album_preview.html", new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                if (source.getExtras() != null) {
                    intent.putExtras(source.getExtras());
                }
                intent.putExtra("album_preview_items", new ArrayList<ImageItem>(items));
                intent.putExtra("intent_key_selected_img_index", index);
                intent.putExtra("intent_key_pick_mode", mode.getCode());
                intent.putExtra("send_origin_picture", pickerFragment.isSendOriginPicture());
                return intent;
            }
        });
    }

    @Override
    public void onExtraFunction() {
        // The grid shows one header tile (the camera), so there is no extra function tile.
    }

    private void sendSelected() {
        List<ImageItem> selected = pickerFragment.getImageManager() == null ? null
                : pickerFragment.getImageManager().getSelectedImages();
        if (selected != null && !selected.isEmpty()) {
            send(selected);
        }
    }

    /** Videos go through the sender's compression; pictures come back to prepareAndSend. */
    private void send(List<ImageItem> items) {
        if (imageSender == null) {
            imageSender = new ImageSender(this, compressWorker, completedBackAction, activityIdentify, isStartForResult,
                    new ImageSender.SendViewCallback() {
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
                        public void onItemsSelected(@NonNull List<ImageItem> selectedItems) {
                            sender.prepareAndSend(selectedItems);
                        }
                    });
        }
        imageSender.send(items, pickerFragment.isSendOriginPicture());
    }

    @Override
    protected void onDestroy() {
        if (sentReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(sentReceiver);
        }
        if (imageSender != null) {
            imageSender.cancel();
        }
        if (sender != null) {
            sender.cancel();
        }
        super.onDestroy();
    }
}
