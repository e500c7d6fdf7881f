/*
 * Hosts a picture editor where the user draws with a brush, applies mosaic, adds text stickers,
 * crops and rotates an image, then saves the result. The path arrives as an intent extra. onCreate
 * binds the views and cross-wires them as listeners of one another. The image loads only once the
 * window first gains focus, so the work area can be sized from its measured height. Each mode
 * switch first calls resetModes, which hides every tool panel, commits pending text and sets mode
 * 0, and then shows its own panel. Saving runs on a background thread and either passes the new
 * path to the DocLensManager features or broadcasts it locally and finishes.
 */
package com.alibaba.mobileim.kit.photodeal;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.kit.photodeal.widget.ColorPickBox;
import com.alibaba.mobileim.kit.photodeal.widget.CropImageView;
import com.alibaba.mobileim.kit.photodeal.widget.DealCommitDialogFragment;
import com.alibaba.mobileim.kit.photodeal.widget.EditTextActionLayout;
import com.alibaba.mobileim.kit.photodeal.widget.MasicSizePickBox;
import com.alibaba.mobileim.kit.photodeal.widget.StickerView;

import java.io.File;
import java.util.ArrayList;

import unnamed.BitmapLoader;
import unnamed.DocLensManager;
import unnamed.ImagePathUtils;
import unnamed.ReadyGate;
import unnamed.ResIds.ColorIds;
import unnamed.ResIds.DimenIds;
import unnamed.ResIds.DrawableIds;
import unnamed.ResIds.LayoutIds;
import unnamed.ResIds.StringIds;
import unnamed.ResIds.ViewIds;

/**
 * Receives clicks for all toolbar buttons, edit-history changes from the image view, crop
 * activation from the crop overlay, and the answer of the exit dialog.
 */
public class PhotoDealActivity extends FragmentActivity implements
        View.OnClickListener, NotifyLinkedList.LinkedListOperateListener, CropImageView.CropActiveListener, DealCommitDialogFragment.SaveYesListener {
    private TextView cancelButton;
    private ImageButton penButton;
    private ImageButton mosaicButton;
    private ImageButton textButton;
    private ImageButton cropButton;
    private TextView sendButton;
    private TextView titleText;
    private FrameLayout workSpace;
    private ColorPickBox colorPickBox;
    private ColorPickBox textColorPickBox;
    private RelativeLayout noPicPartLayout;
    private LinearLayout rotateAnglePickBox;
    private ImageButton rotateClockwiseButton;
    private ImageButton rotateAnticlockwiseButton;

    private RelativeLayout progressLayout;// 进度条
    private ActionImageView actionImageView;
    private ImageButton backButton;


    private MasicSizePickBox masicSizePickBox;
    /**
     * Starts empty, is set from the intent in readIntentPath, and preparePicture later replaces it
     * with a local path on a background thread.
     */
    private String currentPath = "";// 当前正在处理的图片的本地路径
    /**
     * Keeps the path exactly as passed in, so the result broadcast can name it and onDestroy can
     * delete it in custom mode.
     */
    private String originalPath;// 原始的图片path
    private CropImageView cropImageView;
    private StickerView stickerView;
    private EditTextActionLayout editTextActionLayout;
    /**
     * Cleared by adjustLayoutHeight, so sizing and loading run once even though window focus
     * changes many times.
     */
    private boolean needsLayout = true;
    /**
     * Reused by expandRect, which resets it on every call.
     */
    private Matrix transformMatrix = new Matrix();
    private int rotateAngle = 0;
    /**
     * When true, results go to openRepathUrl instead of a local broadcast, and the file at
     * originalPath is deleted on destroy.
     */
    private boolean customMenu;

    /**
     * Shared with the image view through wireViews; saveEdit calls create() on it before saving.
     */
    private ReadyGate finishWatcher = new ReadyGate();

    /**
     * Same as the three-argument form with custom handling off.
     */
    public static void start(Activity activity, String filePath) {
        start(activity, filePath, false);
    }

    /**
     * Returns without starting anything when the activity is null or the path is empty; the two
     * extra keys are read back in readIntentPath and onCreate.
     */
    public static void start(Activity activity, String filePath, boolean isCompleteCustom) {
        if (activity == null || TextUtils.isEmpty(filePath)) return;
        Intent intent = new Intent(activity, PhotoDealActivity.class);
        intent.putExtra("intent_key_pic_path", filePath);
        intent.putExtra("intent_key_photo_deal_compete_custom", isCompleteCustom);
        activity.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, or Android rejects the window feature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Whichever layout is chosen must contain every view id bound in bindViews, because
        // cancelButton and sendButton are used there without null checks.
        if (DocLensManager.getInstance().getFeatures().isPhotoDealV2()) {
            setContentView(LayoutIds.aliwx_photo_deal_activity_v2);
        } else {
            setContentView(LayoutIds.aliwx_photo_deal_activity_v1);
        }
        // On an empty path the activity is already finishing and no view is bound, which is why
        // onWindowFocusChanged, onDestroy and finish check for a null image view.
        if (readIntentPath()) {
            customMenu = getIntent().getBooleanExtra("intent_key_photo_deal_compete_custom", false);
            // Order matters: wireViews and the two init methods read fields that bindViews
            // assigns.
            bindViews();
            wireViews();
            initColorPalettes();
            initMosaicSizes();
            penButton.setOnClickListener(this);
            mosaicButton.setOnClickListener(this);
            textButton.setOnClickListener(this);
            cropButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            backButton.setOnClickListener(this);
            sendButton.setOnClickListener(this);
            rotateAnticlockwiseButton.setOnClickListener(this);
            rotateClockwiseButton.setOnClickListener(this);


        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Lets the feature provider wrap the context before the activity uses it, so resources and
        // theme come from the wrapped one.
        newBase = DocLensManager.getInstance().getFeatures().wrapContext(newBase);
        super.attachBaseContext(newBase);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs only when focus is gained, views exist, the image is not ready yet, and sizing has
        // not happened before.
        if (hasFocus && actionImageView != null && !actionImageView.isReady() && needsLayout) {
            adjustLayoutHeight();
            preparePicture();
        }
    }

    /**
     * Gives the work area and the image view the same height: the measured work-space height minus
     * the fixed bottom bar, rounded down to even. Example: 1001 minus 200 is 801, stored as 800.
     */
    private void adjustLayoutHeight() {
        needsLayout = false;
        ViewGroup.LayoutParams params = workSpace.getLayoutParams();
        int height = workSpace.getMeasuredHeight()
                - getResources()
                .getDimensionPixelSize(
                        DimenIds.aliwx_photo_deal_no_pic_part_layout_height);
        height = (height / 2) * 2;
        params.height = height;
        workSpace.setLayoutParams(params);
        ViewGroup.LayoutParams params1 = actionImageView.getLayoutParams();
        params1.height = height;
        actionImageView.setLayoutParams(params1);
    }

    /**
     * Converts the path off the UI thread, then calls showImage from that same background thread.
     */
    private void preparePicture() {
        new Thread() {
            public void run() {
                currentPath = ImagePathUtils.toLocalPath(getApplication(), currentPath);
                showImage();
            }

        }.start();
    }

    /**
     * On load finish a second thread calls initImage and postInvalidate, which is allowed off the
     * UI thread; enterBrushMode touches views, so it is posted to the UI thread and opens brush
     * mode once the image is ready.
     */
    private void showImage() {
        BitmapLoader.create().load(currentPath, actionImageView, new BitmapLoader.LoadListener() {
            @Override
            public void onLoadStart() {
            }

            @Override
            public void onLoadFinish() {
                new Thread() {
                    public void run() {
                        actionImageView.initImage(currentPath);
                        actionImageView.postInvalidate();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                enterBrushMode();
                            }
                        });
                    }

                }.start();
            }
        });
    }

    /**
     * Both paths start from one extra; an empty one finishes the activity and returns false, so
     * onCreate skips all setup.
     */
    private boolean readIntentPath() {
        currentPath = getIntent().getStringExtra("intent_key_pic_path");
        originalPath = currentPath;
        if (TextUtils.isEmpty(currentPath)) {
            finish();
            return false;
        }
        return true;
    }

    private void bindViews() {
        textColorPickBox = (ColorPickBox) findViewById(ViewIds.text_color_pick_box);
        noPicPartLayout = (RelativeLayout) findViewById(ViewIds.no_pic_part_layout);
        workSpace = (FrameLayout) findViewById(ViewIds.work_space);
        colorPickBox = (ColorPickBox) findViewById(ViewIds.color_pick_box);
        cropImageView = (CropImageView) findViewById(ViewIds.crop);
        actionImageView = (ActionImageView) findViewById(ViewIds.main_image);
        editTextActionLayout = (EditTextActionLayout) findViewById(ViewIds.edit);
        stickerView = (StickerView) findViewById(ViewIds.stick);
        cancelButton = (TextView) findViewById(ViewIds.cancel_button);
        cancelButton.setTextColor(getResources().getColorStateList(ColorIds.selector_theme_text_color));
        sendButton = (TextView) findViewById(ViewIds.send_button);
        sendButton.setTextColor(getResources().getColorStateList(ColorIds.selector_theme_text_color));
        penButton = (ImageButton) findViewById(ViewIds.deal_pen);
        mosaicButton = (ImageButton) findViewById(ViewIds.deal_pix);
        textButton = (ImageButton) findViewById(ViewIds.deal_text);
        cropButton = (ImageButton) findViewById(ViewIds.deal_crop);
        titleText = (TextView) findViewById(ViewIds.title_text);
        masicSizePickBox = (MasicSizePickBox) findViewById(ViewIds.masic_size_pick_box);
        rotateAnglePickBox = (LinearLayout) findViewById(ViewIds.rotate_angle_pick_box);
        rotateAnticlockwiseButton = (ImageButton) findViewById(ViewIds.rotate_anticlockwise);
        rotateClockwiseButton = (ImageButton) findViewById(ViewIds.rotate_clockwise);
        progressLayout = (RelativeLayout) findViewById(ViewIds.progress_layout);
        backButton = (ImageButton) findViewById(ViewIds.back_btn);

    }

    /**
     * The same ten colors feed both the brush palette and the text palette.
     */
    private void initColorPalettes() {
        ArrayList<String> colorsArr = new ArrayList<String>();
        colorsArr.add("#ffffff");
        colorsArr.add("#141110");
        colorsArr.add("#c8c22e");
        colorsArr.add("#d08827");
        colorsArr.add("#E5322C");
        colorsArr.add("#c73c7d");
        colorsArr.add("#842ec5");
        colorsArr.add("#2f3cc8");
        colorsArr.add("#2eabc7");
        colorsArr.add("#2ac83e");
        colorPickBox.setColors(colorsArr);
        textColorPickBox.setColors(colorsArr);
    }

    private void initMosaicSizes() {
        // Five mosaic sizes, offered in steps of 15.
        masicSizePickBox.setSizes(15, 30, 45, 60, 75);
    }

    /**
     * Connects the views to each other: image and sticker view query each other for text and
     * rotation state, the sticker view starts text entry in the edit layout and the edit layout
     * reports its end back, palettes and the size box notify their targets, and the crop overlay
     * and image view report back to this activity.
     */
    private void wireViews() {
        actionImageView.setFinishWatcher(finishWatcher);
        actionImageView.setmBackTextActionListener(stickerView);
        stickerView.setmTextsControlListener(actionImageView);
        stickerView.setmBeginAddTextListener(editTextActionLayout);
        editTextActionLayout.setmStopAddTextListener(stickerView);
        actionImageView.setmCropActionListener(stickerView);
        actionImageView.setmCropActionListener(cropImageView);
        actionImageView.setmTextActionCacheQuery(stickerView);
        stickerView.setmCurrentRotateRectQuery(actionImageView);

        colorPickBox.addColorPickListener(actionImageView);
        textColorPickBox.addColorPickListener(stickerView);
        textColorPickBox.addColorPickListener(editTextActionLayout);
        masicSizePickBox.addSizePickListener(actionImageView);
        cropImageView.setmCropActiveListener(this);
        actionImageView.setLinkedListOperateListner(this);
    }

    /**
     * Rotation passes a target angle, not a step: the current rotateDegree plus 90 for clockwise
     * and plus 270 for anticlockwise, a quarter turn back modulo 360. Example: from 90 these
     * become 180 and 360.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == ViewIds.deal_pen) {
            enterBrushMode();
        } else if (viewId == ViewIds.deal_pix) {
            enterMosaicMode();
        } else if (viewId == ViewIds.deal_crop) {
            enterCropMode();
        } else if (viewId == ViewIds.deal_text) {
            enterTextMode();
        } else if (viewId == ViewIds.rotate_clockwise) {
            rotateClockwise(actionImageView.rotateDegree + 90.0f, cropImageView,
                    stickerView);
        } else if (viewId == ViewIds.rotate_anticlockwise) {
            rotateAnticlockwise(actionImageView.rotateDegree + 270.0f,
                    cropImageView, stickerView);
        } else if (viewId == ViewIds.send_button) {
            onSendClicked();
        } else if (viewId == ViewIds.cancel_button) {
            confirmExit();
        } else if (viewId == ViewIds.back_btn) {
            cancelOperation();
        }
    }

    /**
     * The back arrow undoes the last recorded action once the image is ready.
     */
    private void cancelOperation() {
        if (actionImageView.isReady()) {
            actionImageView.undo();
            if (cropImageView.getVisibility() == View.VISIBLE) {
            }
        }
    }

    /**
     * Sends the system back key through confirmExit, so unsaved edits raise the dialog.
     */
    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * With no recorded actions it finishes at once. Otherwise any earlier dialog with the same tag
     * is removed in the same transaction, so dialogs do not stack, and its answer comes back
     * through onConfirm.
     */
    private void confirmExit() {
        if (actionImageView.getActionsCount() == 0) {//尚未涂鸦
            finish();
        } else {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            Fragment prev = getFragmentManager().findFragmentByTag("dialogFragment");
            if (prev != null) {
                ft.remove(prev);
            }
            DealCommitDialogFragment dialogFragment = new DealCommitDialogFragment();
            dialogFragment.show(ft, "dialogFragment");
            dialogFragment.setSaveYesListener(this);
        }
    }

    /**
     * Uses mode 3 and shows the sticker view and text palette; the image view stays disabled until
     * resetModes enables it again.
     */
    private void enterTextMode() {
        if (actionImageView.isReady()) {
            resetModes();
            actionImageView.setCropIng(false);
            textButton.setSelected(true);
            titleText.setText(getString(StringIds.dt_photo_text));
            actionImageView.setMode(3);
            stickerView.setVisibility(View.VISIBLE);
            textColorPickBox.setVisibility(View.VISIBLE);
            actionImageView.setEnabled(false);
            actionImageView.invalidate();
        }
    }

    /**
     * Uses mode 2 and shows only the mosaic size box.
     */
    private void enterMosaicMode() {
        if (actionImageView.isReady()) {
            resetModes();
            actionImageView.setCropIng(false);
            mosaicButton.setSelected(true);
            titleText.setText(getString(StringIds.dt_photo_mosaic));
            masicSizePickBox.setVisibility(View.VISIBLE);
            actionImageView.setMode(2);
            actionImageView.invalidate();
        }
    }

    /**
     * Uses mode 1 and shows only the brush palette; showImage also enters this mode after loading.
     */
    private void enterBrushMode() {
        if (actionImageView.isReady()) {
            resetModes();
            actionImageView.setCropIng(false);
            penButton.setSelected(true);
            titleText.setText(getString(StringIds.dt_photo_brush));
            colorPickBox.setVisibility(View.VISIBLE);
            actionImageView.setMode(1);
            actionImageView.invalidate();
        }
    }

    /**
     * Unlike the other modes it turns cropping on, and it sets the crop frame to the image's
     * current rotated bounds, passing -1.0f as the ratio argument.
     */
    private void enterCropMode() {
        if (actionImageView.isReady()) {
            resetModes();
            cropImageView.deactivate();
            cropButton.setSelected(true);
            actionImageView.setCropIng(true);
            titleText.setText(getString(StringIds.dt_photo_cut));
            cropImageView.setCropRectWithRatio(
                    actionImageView.getRealCurrentRotateRectF(), -1.0f);
            cropImageView.setVisibility(View.VISIBLE);
            rotateAnglePickBox.setVisibility(View.VISIBLE);
            actionImageView.invalidate();
        }
    }

    /**
     * Sets mode 5 before rotating. onClick runs on the UI thread, so runOnUiThread runs
     * enterCropMode at once, which resets to mode 0 and redraws the crop frame on the rotated
     * bounds.
     */
    private void rotateClockwise(float currentDegree,
                                 CropImageView cropImageView, StickerView stickerView2) {
        if (actionImageView.isReady()) {
            actionImageView.setMode(5);
            actionImageView.rotate(currentDegree, cropImageView, stickerView2);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    enterCropMode();
                }
            });
        }
    }

    /**
     * Same steps as rotateClockwise; only the target angle from onClick differs.
     */
    private void rotateAnticlockwise(float currentDegree,
                                     CropImageView cropImageView, StickerView stickerView2) {
        if (actionImageView.isReady()) {
            actionImageView.setMode(5);
            actionImageView.rotate(currentDegree,
                    cropImageView, stickerView2);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    enterCropMode();
                }
            });
        }
    }

    /**
     * Mode 4 is set by onCropActivated, so a send after moving the crop frame applies the crop,
     * and any other send saves the picture.
     */
    private void onSendClicked() {
        switch (actionImageView.getMode()) {
            case 4:
                applyCropRect();
                break;
            default:
                saveEdit();
        }
    }

    /**
     * Works only while a crop is active. After cropping, enterCropMode and then resetModes leave
     * mode 0 with the send label set to done, so the next send saves. Cropping stays on, and the
     * frame is placed again on the rotated cropped area.
     */
    private void applyCropRect() {
        if (actionImageView.isReady() && cropImageView.isCropActivated()) {
            cropImageView.deactivate();
            RectF cropRectF = cropImageView.getCropRect();
            RectF realCropRectF = expandRect(cropRectF);
            actionImageView.crop(realCropRectF);
            actionImageView.setMode(0);
            cropImageView.setVisibility(View.GONE);
            sendButton.setText(getString(StringIds.dt_photo_done));
            enterCropMode();
            resetModes();
            cropImageView.deactivate();
            cropButton.setSelected(true);
            RectF rotateRect = actionImageView.getRotatedRect(realCropRectF);
            cropImageView.setCropRectWithRatio(rotateRect, -1.0f);
            cropImageView.setVisibility(View.VISIBLE);
            rotateAnglePickBox.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scales the rect about the view center and changes the passed rect in place, then returns it.
     * Example: view 1000 wide and left edge 100 gives 500 + (100 - 500) * 1.110223, about 55.91.
     */
    private RectF expandRect(RectF rectF) {
        transformMatrix.reset();
        // 对剪切矩形进行约11%的放大
        transformMatrix.postScale(1.110223f, 1.110223f, actionImageView.viewWidth / 2.0f, actionImageView.viewHeight / 2.0f);
        transformMatrix.mapRect(rectF);
        return rectF;
    }

    /**
     * resetModes runs first so text still being typed or placed is committed into the image before
     * saving.
     */
    private void saveEdit() {
        resetModes();
        actionImageView.setCropIng(false);
        progressLayout.setVisibility(View.VISIBLE);
        finishWatcher.create();
        actionImageView.setMode(0);
        actionImageView.postInvalidate();
        deliverResult();
    }

    /**
     * An empty saved path shows a failure toast and keeps the editor open. In custom mode the
     * original and new paths go to openRepathUrl and the activity stays open; otherwise the change
     * is broadcast and the activity finishes.
     */
    private void deliverResult() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String repath = actionImageView.saveImage();
                if (TextUtils.isEmpty(repath)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PhotoDealActivity.this, getString(StringIds.dt_photo_edit_fail), Toast.LENGTH_SHORT).show();
                            progressLayout.setVisibility(View.GONE);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressLayout.setVisibility(View.GONE);
                            if (customMenu) {
                                DocLensManager.getInstance().getFeatures().openRepathUrl(PhotoDealActivity.this, originalPath, repath);
                            } else {
                                broadcastChange(originalPath, repath);
                                finish();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Local broadcast, seen only by receivers registered in this app for this action string.
     */
    private void broadcastChange(String originPath, String repathUrl) {
        Intent intent = new Intent("action_edit_picture_change");
        intent.putExtra("intent_key_original_path", originPath);
        intent.putExtra("intent_key_repath_url", repathUrl);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * The mode 3 check must come before setMode(0) at the end, or text being edited would not be
     * committed. commitTexts runs in every mode.
     */
    private void resetModes() {
        sendButton.setText(getString(StringIds.dt_photo_done));
        penButton.setSelected(false);
        mosaicButton.setSelected(false);
        textButton.setSelected(false);
        cropButton.setSelected(false);
        stickerView.setVisibility(View.GONE);
        cropImageView.setVisibility(View.GONE);
        actionImageView.setEnabled(true);
        colorPickBox.setVisibility(View.GONE);
        textColorPickBox.setVisibility(View.GONE);
        rotateAnglePickBox.setVisibility(View.GONE);
        masicSizePickBox.setVisibility(View.GONE);
        if (actionImageView.getMode() == 3) {
            editTextActionLayout.commitText();
            stickerView.setVisibility(View.GONE);
        }
        stickerView.commitTexts(actionImageView);
        actionImageView.setMode(0);
    }

    @Override
    public void onConfirm(boolean isSave) {
        if (!isSave) {
            finish();
        } else {
            progressLayout.setVisibility(View.VISIBLE);
            new Thread() {
                @Override
                public void run() {
                    final String respath = actionImageView.saveImage();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PhotoDealActivity.this, getString(StringIds.dt_photo_save_to) + "\n" + respath, Toast.LENGTH_SHORT).show();
                            progressLayout.setVisibility(View.GONE);
                            finish();
                        }
                    });
                }
            }.start();
        }
    }


    @Override
    protected void onDestroy() {
        // views are not bound when the activity was started without a path
        if (actionImageView != null) {
            actionImageView.setComplete(false);
        }
        // In custom mode the file at the incoming path is deleted when the activity is destroyed.
        if (customMenu && !TextUtils.isEmpty(originalPath)) {
            File file = new File(originalPath);
            if (file != null && file.exists()) {
                file.delete();
            }
        }
        super.onDestroy();
    }

    /**
     * Marks the image view incomplete before finishing; any exception from finishing is printed
     * rather than thrown.
     */
    @Override
    public void finish() {
        try {
            if (actionImageView != null) {
                actionImageView.setComplete(false);
            }
            super.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the crop overlay; relabels send as cut and sets mode 4 so onSendClicked applies
     * the crop.
     */
    @Override
    public void onCropActivated() {
        sendButton.setText(getString(StringIds.dt_photo_cut));
        actionImageView.setMode(4);
    }

    /**
     * Shows the pressed back-button image while there is nothing to undo and the normal image
     * otherwise.
     */
    @Override
    public void onNodeAdded() {
        if (actionImageView.getActionsCount() == 0) {
            backButton.setImageResource(DrawableIds.aliwx_photo_deal_back_btn_press);
        } else {
            backButton.setImageResource(DrawableIds.aliwx_photo_deal_back_btn);
        }
    }

    @Override
    public void onNodeRemoved() {
        if (actionImageView.getActionsCount() == 0) {
            backButton.setImageResource(DrawableIds.aliwx_photo_deal_back_btn_press);
        } else {
            backButton.setImageResource(DrawableIds.aliwx_photo_deal_back_btn);
        }
    }
}
