/*
 * Shows a preview of a composed long screenshot with a mosaic toggle, then forwards, saves or
 * edits the rendered image. show stores the LongScreenshotComposer and renders it, and
 * toggleMosaic re-renders it with the new flag. Each dialog or edit action builds a callback and
 * hands it to processScreenshot, which renders and writes the bitmap on a worker thread and posts
 * the file path back to the main thread. The composer and mosaicEnabled are shared by the UI and
 * the worker, and hide clears the image and resets the composer. A ScreenshotListener hears when
 * the view is shown and hidden.
 */
package com.alibaba.android.dingtalkim.chat.screenshot;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkui.widget.toast.DtToastTool;
import com.alibaba.laiwang.photokit.utils.ImageUtils;
import com.alibaba.mobileim.kit.photodeal.PhotoDealActivity;
import com.alibaba.wukong.Callback;

import unnamed.AppContext2;
import unnamed.AppResources11;
import unnamed.ChatConfig;
import unnamed.ImLogger;
import unnamed.ImageFileSaver;
import unnamed.IntentExtras;
import unnamed.LongScreenshotComposer;
import unnamed.MainHandler2;
import unnamed.ArtifactLocator;
import unnamed.ToastUtils5;

public class ScreenshotView extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private LongScreenshotComposer screenshot;
    private ImageView imageView;
    private RadioButton invisibleNickButton;
    /**
     * Passed to render on every preview and save. show resets it to false, so each new preview
     * starts unmasked.
     */
    private boolean mosaicEnabled;
    private ScreenshotListener listener;
    /**
     * Set only by the two-argument show and left unchanged by the one-argument form. It decides
     * whether saving is offered and is passed along when forwarding.
     */
    private boolean belongRealm = false;

    public ScreenshotView(@NonNull Context context) {
        this(context, null);
    }

    public ScreenshotView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The layout is inflated into this view first, because the findViewById calls below look
        // up views inside it.
        LayoutInflater.from(context).inflate(AppResources11.LayoutIds.view_message_screenshot, this);

        imageView = (ImageView) findViewById(AppResources11.ViewIds.image_view);
        invisibleNickButton = (RadioButton) findViewById(AppResources11.ViewIds.radio_btn_invisible_nick);
        invisibleNickButton.setOnClickListener(this);
        findViewById(AppResources11.ViewIds.btn_preview_back).setOnClickListener(this);
        findViewById(AppResources11.ViewIds.btn_complete).setOnClickListener(this);
        findViewById(AppResources11.ViewIds.btn_edit).setOnClickListener(this);
    }

    public void setListener(ScreenshotListener listener) {
        this.listener = listener;
    }

    /**
     * Resets the mosaic flag and button and renders the composer if one is given; a null composer
     * skips rendering. It then notifies the listener and makes the view visible.
     */
    public void show(LongScreenshotComposer appendScreenshot) {
        mosaicEnabled = false;
        invisibleNickButton.setChecked(false);
        screenshot = appendScreenshot;
        if (null != screenshot) {
            imageView.setImageBitmap(screenshot.render(mosaicEnabled));
        }
        if (listener != null) {
            listener.onShown();
        }
        setVisibility(VISIBLE);
    }

    /**
     * belongRealm is assigned only after the one-argument show returns, so onShown runs while the
     * flag still holds its previous value. The edit button is hidden when the realm forbids saving
     * images.
     */
    public void show(LongScreenshotComposer appendScreenshot, boolean belongRealm) {
        show(appendScreenshot);
        this.belongRealm = belongRealm;
        if (this.belongRealm && !ChatConfig.getInstance().canSaveImage()) {
            findViewById(AppResources11.ViewIds.btn_edit).setVisibility(GONE);
        }
    }

    /**
     * Expects show to have been given a non-null composer, since reset is called on it directly.
     * The image is cleared so the view stops showing the rendered bitmap.
     */
    public void hide() {
        setVisibility(GONE);
        imageView.setImageResource(0);
        screenshot.reset();
        if (listener != null) {
            listener.onHidden();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources11.ViewIds.btn_preview_back) {
            hide();
        } else if (id == AppResources11.ViewIds.btn_complete) {
            showActionDialog();
            ArtifactLocator.getStatistics().uploadClickPropsWithSpmD("chat_trans_screenshot_finish_click");
        } else if (id == AppResources11.ViewIds.btn_edit) {
            editScreenshot();
            ArtifactLocator.getStatistics().uploadClickPropsWithSpmD("chat_trans_screenshot_edit_click");
        } else if (id == AppResources11.ViewIds.radio_btn_invisible_nick) {
            toggleMosaic();
        }
    }

    /**
     * The state is flipped from mosaicEnabled and pushed to the button by hand, because clicking a
     * RadioButton can check it but never uncheck it. For example, with the mosaic on, a click sets
     * both to false and re-renders unmasked. Only turning the mosaic on is logged.
     */
    private void toggleMosaic() {
        boolean isChecked = !mosaicEnabled;
        invisibleNickButton.setChecked(isChecked);
        mosaicEnabled = isChecked;

        if (mosaicEnabled) {
            ArtifactLocator.getStatistics().uploadClickPropsWithSpmD("chat_trans_screenshot_mosaic_click");
        }

        if (screenshot != null) {
            imageView.setImageBitmap(screenshot.render(mosaicEnabled));
        }
    }

    /**
     * When belongRealm is true and ChatConfig forbids saving, the list holds only the forward
     * item, so which can only be 0 and saveToAlbum cannot be reached. Otherwise index 0 forwards,
     * index 1 saves, and any higher index does nothing.
     */
    private void showActionDialog() {
        DDAppCompatAlertDialog.Builder dialog = new DDAppCompatAlertDialog.Builder(context);
        boolean belongRealmForbiddenSave = false;
        if (belongRealm && !ChatConfig.getInstance().canSaveImage()) {
            belongRealmForbiddenSave = true;
        }
        dialog.setItems(
            belongRealmForbiddenSave ? new CharSequence[] {context.getResources().getString(AppResources11.StringIds.dt_im_forward_to_chat)}
                    : context.getResources().getStringArray(AppResources11.MenuIds.group_dt_im_screenshot_action),
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    switch (which) {
                    case 0:
                        shareToContact();
                        ArtifactLocator.getStatistics()
                            .uploadClickPropsWithSpmD("chat_trans_screenshot_transmist_to_someone_click");
                        break;
                    case 1:
                        saveToAlbum();
                        ArtifactLocator.getStatistics()
                            .uploadClickPropsWithSpmD("chat_trans_screenshot_transmist_save_to_album_click");
                        break;
                    default:
                        break;
                    }
                }
            });
        dialog.show();
    }

    /**
     * Writes the image through ImageFileSaver rather than to the album, then opens the message
     * forward page with the file as an ACTION_SEND image stream. The view hides only when a path
     * came back; an empty path shows the save-failed toast and keeps the preview open.
     */
    private void shareToContact() {
        Callback<String> callback = new Callback<String>() {
            @Override
            public void onSuccess(String path) {
                shareImage(path);
            }

            private void shareImage(String path) {
                if (TextUtils.isEmpty(path)) {
                    DtToastTool.showWarningToast(AppContext2.getString(AppResources11.StringIds.dt_save_failed),
                        Toast.LENGTH_SHORT);
                } else {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
                    intent.putExtra("is_belong_realm", belongRealm);
                    intent.putExtra("msg_forward", true);
                    IMInterface.getInterfaceImpl().nav2MsgForwardPage(context, IntentExtras.getExtras(intent),
                        intent.getAction(), intent.getType());
                    hide();
                }
            }

            @Override
            public void onProgress(String data, int progress) {

            }

            @Override
            public void onException(String code, String reason) {
                ImLogger.logStrings("ScreenshotView", "ScreenshotView", "shareToContact exception ", code, " reason ",
                    reason);
            }
        };

        // The wrapping happens before processScreenshot, so the posted onSuccess reaches the
        // callback that newCallback returns. processScreenshot only calls onSuccess, never
        // onProgress or onException.
        if (context instanceof Activity) {
            callback = ArtifactLocator.newCallback(callback, Callback.class, (Activity) context);
        }

        processScreenshot(false, callback);
    }

    private void saveToAlbum() {
        Callback<String> callback = new Callback<String>() {
            @Override
            public void onSuccess(String path) {
                onSaved(path);
            }

            // The view hides whether or not the save produced a path, unlike in the forward and
            // edit flows.
            private void onSaved(String path) {
                if (!TextUtils.isEmpty(path)) {
                    DtToastTool.showSuccessToast(
                        AppContext2.getString(AppResources11.StringIds.dt_ding_conference_qr_view_save_succ),
                        Toast.LENGTH_SHORT);
                } else {
                    DtToastTool.showWarningToast(AppContext2.getString(AppResources11.StringIds.dt_save_failed),
                        Toast.LENGTH_SHORT);
                }
                hide();
            }

            @Override
            public void onProgress(String data, int progress) {

            }

            @Override
            public void onException(String code, String reason) {
                ImLogger.logStrings("ScreenshotView", "ScreenshotView", "saveToAlbum exception ", code, " reason ",
                    reason);
            }
        };

        if (context instanceof Activity) {
            callback = ArtifactLocator.newCallback(callback, Callback.class, (Activity) context);
        }

        processScreenshot(true, callback);
    }

    private void editScreenshot() {
        Callback<String> callback = new Callback<String>() {
            @Override
            public void onSuccess(String path) {
                openEditor(path);
            }

            private void openEditor(String path) {
                if (TextUtils.isEmpty(path)) {
                    DtToastTool.showWarningToast(AppContext2.getString(AppResources11.StringIds.dt_save_failed),
                        Toast.LENGTH_SHORT);
                } else {
                    // The cast needs the view's context to be an Activity; any other context
                    // throws ClassCastException here. The preview stays visible while the editor
                    // opens.
                    PhotoDealActivity.start((Activity) context, path, true);
                }
            }

            @Override
            public void onProgress(String data, int progress) {

            }

            @Override
            public void onException(String code, String reason) {
                ImLogger.logStrings("ScreenshotView", "ScreenshotView", "nav2Edit exception ", code, " reason ",
                    reason);
            }
        };

        if (context instanceof Activity) {
            callback = ArtifactLocator.newCallback(callback, Callback.class, (Activity) context);
        }

        processScreenshot(false, callback);
    }

    // Renders the screenshot off the main thread, stores it and reports the path on the main thread
    private void processScreenshot(final boolean saveToAlbum, final Callback<String> callback) {
        getWorkerThread().start(new Runnable() {
            @Override
            public void run() {
                // With no composer set, nothing is rendered and the callback is never called.
                if (null != screenshot) {
                    // mosaicEnabled is read when the task runs, so the saved image uses the flag's
                    // value at that moment.
                    Bitmap bitmap = screenshot.render(mosaicEnabled);

                    final String path;
                    // Saves to the album go through ImageUtils.saveBitmapToCamera as PNG; forward
                    // and edit write through ImageFileSaver instead.
                    if (saveToAlbum) {
                        path = ImageUtils.saveBitmapToCamera(bitmap, context, Bitmap.CompressFormat.PNG, true, false);
                    } else {
                        // The file name is the decimal string of ToastUtils5.currentTimeMillis().
                        path = ImageFileSaver.saveBitmap(bitmap, String.valueOf(ToastUtils5.currentTimeMillis()));
                    }

                    if (callback != null) {
                        // The path is posted to the main thread because every callback here shows
                        // toasts, starts pages or calls hide, and all of these touch views.
                        MainHandler2.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(path);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Each processScreenshot call asks this method for its worker, named ScreenshotView.
     */
    private com.alibaba.doraemon.threadpool.Thread getWorkerThread() {
        return ToastUtils5.newThread("ScreenshotView", 1);
    }

    /**
     * onShown fires from show before the view becomes visible. onHidden fires from hide after the
     * view is gone and the composer has been reset.
     */
    public interface ScreenshotListener {
        void onShown();

        void onHidden();
    }
}
