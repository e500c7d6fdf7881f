/*
 * Shows a freshly taken photo with an info overlay and lets the user either discard it or accept
 * it. onCreate decodes the image named by the intent data, rotates it by the "degree" extra,
 * mirrors it when "nonfacingback" is set, sizes the photo and region views from the surface-view
 * extras, then fills the overlay texts through showInfo. Retaking deletes the image and returns
 * RESULT_CANCELED. Accepting captures the region view into a new image, deletes the old one and
 * returns RESULT_OK with the new URI as result data.
 */
package com.alibaba.laiwang.photokit.picker.edit.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.doraemon.DoraemonSwitch;
import com.alibaba.laiwang.photokit.utils.ImageUtils;

import unnamed.ViewCaptureUtils;
import unnamed.AppUtils;
import unnamed.TraceLog;
import unnamed.ChatTextUtils;
import unnamed.ResIds;

public class picedit_activity extends Activity {

    private ImageView       photoView;
    private View            region;
    /**
     * Starts as the intent data and is replaced by the saved capture's URI once the user accepts
     * the photo; both click handlers read it.
     */
    private Uri             imageUri;
    private TextView        retakeView;
    private TextView        usePhotoView;
    private TextView        timeView;
    private TextView        usernameView;
    private TextView        dateView;
    private TextView        locationView;

    private View            usernameLayout;
    private View            locationLayout;
    private View            locationInfoLayout;

    /**
     * Decoding takes two passes: a bounds-only pass reads the file's size, a sample size is chosen
     * from it, and the second pass decodes the scaled-down bitmap that is then rotated.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(ResIds.layout.picedit_activity);

        region = findViewById(ResIds.id.picedit_region);
        photoView = (ImageView) findViewById(ResIds.id.picedit_photo);
        timeView = (TextView) findViewById(ResIds.id.picedit_time);
        dateView = (TextView) findViewById(ResIds.id.picedit_year);
        usernameView = (TextView) findViewById(ResIds.id.picedit_username);
        locationView = (TextView) findViewById(ResIds.id.picedit_location);
        locationLayout = findViewById(ResIds.id.picedit_location_lly);
        usernameLayout = findViewById(ResIds.id.picedit_username_lly);
        locationInfoLayout = findViewById(ResIds.id.picedit_location_info_lly);

        imageUri = getIntent().getData();
        // A missing URI is turned into an empty path rather than passing null to decodeFile.
        String imagePath = imageUri == null ? "" : imageUri.toString();

        int degree = getIntent().getIntExtra("degree", 0);
        boolean isNonFacingBack = getIntent().getBooleanExtra("nonfacingback", false);

        boolean hasResize = getIntent().getBooleanExtra("surfaceview_resize", false);

        Options options = new Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = null;
        Matrix matrix = new Matrix();
        Bitmap srcBitmap = null;
        // For quarter-turn angles the decoded width and height are passed swapped to
        // calculateSampleSize, because after rotation the shown width is the file's height.
        if (degree == 90 || degree == 270 || degree == -90 || degree == -270) {
            options.inSampleSize = ImageUtils.calculateSampleSize(this, outHeight, outWidth, 1.0F);
            bitmap = BitmapFactory.decodeFile(imagePath, options);
            if (bitmap != null) {
                // postScale runs after postRotate, so the horizontal mirror is applied to the
                // already rotated image.
                matrix.postRotate(degree);
                if (isNonFacingBack) {
                    matrix.postScale(-1, 1);
                }
                srcBitmap = Bitmap
                    .createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                // createBitmap can return its source when the matrix changes nothing, for example
                // degree 0 without mirroring; the identity check keeps the bitmap about to be
                // displayed from being recycled, and the switch can turn recycling off entirely.
                if (srcBitmap != bitmap && !DoraemonSwitch.isBitmapRecycleForbidden()) {
                    bitmap.recycle();
                }
            }

            // In the rotated case the photo view takes the surface view's size unchanged; both
            // sizes must be positive or the layout is left as inflated.
            if (hasResize) {
                int surfaceViewWidth = getIntent().getIntExtra("surfaceview_width", 0);
                int surfaceViewHeight = getIntent().getIntExtra("surfaceview_height", 0);
                if (surfaceViewWidth > 0 && surfaceViewHeight > 0) {
                    ViewGroup.LayoutParams params = photoView.getLayoutParams();
                    params.width = surfaceViewWidth;
                    params.height = surfaceViewHeight;
                    photoView.setLayoutParams(params);
                }
            }
        } else {
            options.inSampleSize = ImageUtils.calculateSampleSize(this, outWidth, outHeight, 1.0F);
            bitmap = BitmapFactory.decodeFile(imagePath, options);
            if (bitmap != null) {
                matrix.postRotate(degree);
                if (isNonFacingBack) {
                    matrix.postScale(-1, 1);
                }
                srcBitmap = Bitmap
                    .createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                if (srcBitmap != bitmap && !DoraemonSwitch.isBitmapRecycleForbidden()) {
                    bitmap.recycle();
                }
            }

            if (hasResize) {
                int surfaceViewWidth = getIntent().getIntExtra("surfaceview_width", 0);
                int surfaceViewHeight = getIntent().getIntExtra("surfaceview_height", 0);
                int displayHeight = getIntent().getIntExtra("display_height", 0);
                // Here the surface size is swapped and scaled by screen width over display height.
                // Example: surface 1080 by 1440, display height 1920 and screen width 1080 give a
                // rate of 0.5625, so the photo view becomes 810 wide and 607 high (607.5
                // truncated), centered.
                if (surfaceViewWidth > 0 && surfaceViewHeight > 0 && displayHeight > 0) {
                    int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
                    float rate = (float) screenWidth / (float) displayHeight;
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) photoView
                        .getLayoutParams();
                    params.width = (int) (surfaceViewHeight * rate);
                    params.height = (int) (surfaceViewWidth * rate);
                    params.gravity = Gravity.CENTER;
                    photoView.setLayoutParams(params);

                    // The region is centered and given the photo's new height, so the overlay area
                    // lines up with the resized photo.
                    FrameLayout.LayoutParams linearParas = (FrameLayout.LayoutParams) region
                        .getLayoutParams();
                    linearParas.gravity = Gravity.CENTER;
                    linearParas.height = params.height;
                    region.setLayoutParams(linearParas);
                }
            }
        }

        // When no bitmap was decoded, the view gets the raw URI instead, so the image is shown
        // without the rotation or mirroring.
        if (srcBitmap != null) {
            TraceLog.traceLog("Pick", ChatTextUtils.concat("picedit_activity  degree=>" + degree,
                " srcBitmam=>" + srcBitmap.hashCode()));
            photoView.setImageBitmap(srcBitmap);
        } else {
            TraceLog.traceLog("Pick", ChatTextUtils.concat("picedit_activity  degree=>" + degree,
                " srcBitmam=>null ", imageUri == null ? "" : imageUri.toString()));
            photoView.setImageURI(imageUri);
        }

        retakeView = (TextView) findViewById(ResIds.id.picedit_retake);
        retakeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Discarding deletes the captured image before returning, and the cancel result
                // carries no data.
                if (imageUri != null) {
                    ViewCaptureUtils.deleteImage(picedit_activity.this, imageUri);
                }
                Intent intent = new Intent();
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        });

        usePhotoView = (TextView) findViewById(ResIds.id.picedit_usephoto);
        usePhotoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The old image is deleted only after the capture is saved. If saving fails,
                // imageUri still refers to the original photo.
                // Save the photo together with its overlay as a new image
                Uri savedUri = ViewCaptureUtils.saveBitmapToUri(picedit_activity.this,
                    ViewCaptureUtils.captureView(region));
                // On a failed save the activity stays open with a toast, so the user can try again
                // or retake.
                if (savedUri == null) {
                    AppUtils.showToastRes(ResIds.string.sdcard_unavailable);
                    TraceLog.traceError("Pick", "saveBitmapToUri uri is null!");
                } else {
                    if (imageUri != null) {
                        ViewCaptureUtils.deleteImage(picedit_activity.this, imageUri);
                    }
                    imageUri = savedUri;
                    TraceLog.traceLog("Pick",
                        ChatTextUtils.concat("picedit_activity bitmapToUri uri=",
                            TraceLog.shortenUrl(imageUri.toString())));
                    Intent intent = new Intent();
                    intent.setData(imageUri);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        showInfo();
    }

    /**
     * Fills the overlay from intent extras. An empty username hides only its row, an empty address
     * hides only the address details, and when both are empty the whole location block is hidden
     * as well; time and date are set whatever their values.
     */
    @SuppressWarnings("deprecation")
    private void showInfo() {
        timeView.setText(getIntent().getStringExtra("time"));
        String username = getIntent().getStringExtra("username");
        String address = getIntent().getStringExtra("address");
        boolean i18nlogo = getIntent().getBooleanExtra("i18nlogo", false);

        // The flag swaps the logo image; otherwise the layout's own logo stays.
        if (i18nlogo) {
            ImageView iv_logo = (ImageView) findViewById(ResIds.id.iv_logo);
            iv_logo.setImageResource(ResIds.drawable.camera_i18nlogo);
        }

        if (TextUtils.isEmpty(username)) {
            usernameLayout.setVisibility(View.GONE);
        } else {
            usernameView.setText(username);
        }

        if (TextUtils.isEmpty(address)) {
            locationInfoLayout.setVisibility(View.GONE);
        } else {
            locationView.setText(address);
        }

        if (TextUtils.isEmpty(username) && TextUtils.isEmpty(address)) {
            locationLayout.setVisibility(View.GONE);
        }

        dateView.setText(getIntent().getStringExtra("dateWeather"));
    }

}
