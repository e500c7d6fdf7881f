/*
 * Drives a document-scanning camera screen: it shows the live preview, looks for a document's four
 * corners in preview frames, takes a photo on request and sends it for perspective correction,
 * keeping the corrected pages in a list. Arguments read in onCreate supply the list of earlier
 * pages and the entry source, and onCreateView builds the views and asks for camera permission.
 * Surface callbacks and the resume and pause steps start and stop the camera. Preview frames feed
 * edge detection into the shared quadPoints array. shootingState decides whether a frame starts
 * detection and whether a shutter tap, focus result or timeout takes a picture. Clicks are passed
 * to the host through ScanListener.
 */
package com.alibaba.dingtalk.doclens.acitvity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.permission.annotation.NeedsPermission;
import com.alibaba.android.dingtalk.permission.annotation.RuntimePermissions;
import com.alibaba.dingtalk.doclens.DocCorrectInfo;
import com.alibaba.dingtalk.doclens.DocLensLib;
import com.alibaba.dingtalk.doclens.DocLensNavFrom;
import com.alibaba.dingtalk.doclens.widget.QuadEdgeView;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.laiwang.photokit.picker.edit.camera.CameraManager;
import com.alibaba.wukong.Callback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.CameraSizes;
import unnamed.QuadConverter;
import unnamed.CameraPermissionHelper;
import unnamed.DocLensManager;
import unnamed.AutoFocusManager;
import unnamed.AppUtils;
import unnamed.PhotoDocKeys;
import unnamed.MainHandler2;
import unnamed.ChatTextUtils;
import unnamed.ImLog;
import unnamed.ResIds;
import unnamed.ToastUtils4;

/**
 * The class implements the picture, preview-frame and surface callbacks itself, so the same
 * instance is registered with the camera and the surface holder.
 */
@RuntimePermissions
public class DocScanFragment extends Fragment implements Camera.PictureCallback, Camera.PreviewCallback,
        SurfaceHolder.Callback, View.OnClickListener {

    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private CameraManager cameraManager;
    /**
     * Comes from CameraSizes in startCamera, and onPreviewFrame then overwrites its width and
     * height in place with the camera's current preview size.
     */
    private Camera.Size previewSize;
    private Camera.Size pictureSize; // 等于拍照图片宽高
    private QuadEdgeView edgeView;
    private DocLensLib docLens;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed and onDestroy, so startCamera and
     * stopCamera run only once per surface life.
     */
    private boolean surfaceReady;
    /**
     * Tracks whether onResume re-registered this fragment as a surface callback, so onPause and
     * onDestroy know to remove it.
     */
    private boolean callbackAdded;
    private float[] quadPoints = new float[8]; // 四个角坐标
    private boolean hasAutoFocus;
    /**
     * Shared by the click handler, the preview callback and both async callbacks, and gates every
     * step of the scan-and-shoot flow.
     */
    private ShootingState shootingState;
    /**
     * Stays null when the arguments carry no list, and every lifecycle method then returns early
     * without touching the camera or views.
     */
    private List<DocCorrectInfo> docInfos;
    private ImageView selectedImage;
    private TextView redDot;
    private ImageMagician imageMagician;
    private ScanListener listener;

    private DocLensNavFrom navFrom = DocLensNavFrom.SCAN; // 默认是从直接扫描入口进入

    // onPictureTaken方法里面的rotate参数
    private static final int PICTURE_TAKEN_ROTATION = 8;
    /**
     * Set once in startCamera and passed unchanged to the edge view, the quad conversion and
     * correction, so all three use the same orientation.
     */
    private int rotation;
    private static final String LOG_TAG = "DocScanFragment";
    /**
     * Token attached to the delayed shoot runnable, so stopCamera can cancel it before it fires.
     */
    private static final String TOKEN_MSG_AUTO_FOCUS_DELAY = "token_msg_auto_focus_delay";

    public void setListener(ScanListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments there is no page list to add to, so the screen backs out right away.
        if (bundle == null) {
            getActivity().onBackPressed();
            return;
        }
        docLens = new DocLensLib();
        Serializable serializable = bundle.getSerializable(PhotoDocKeys.docInfosArgKey);
        // Only an ArrayList is accepted, and its element type is not checked at runtime because of
        // generic erasure. Any other value leaves docInfos null.
        if (serializable instanceof ArrayList) {
            try {
                docInfos = (ArrayList<DocCorrectInfo>) serializable;
            } catch (Throwable t) {
                getActivity().onBackPressed();
                ImLog.logIm(LOG_TAG, ChatTextUtils.concat("fragment argument extra cast to ArrayList<DocCorrectInfo> exception"));
            }
        }
        // When the key is absent, the default scan entry is kept.
        DocLensNavFrom argNavFrom = (DocLensNavFrom) bundle.getSerializable(PhotoDocKeys.docInfoNavFromArgKey);
        if (argNavFrom != null) {
            navFrom = argNavFrom;
        }
        // The image loader is fetched once from the Doraemon registry and reused for the thumbnail
        // in onCreateView and after each correction.
        imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No list means no view, and onResume and onPause then skip all camera work.
        if (docInfos == null) {
            return null;
        }
        final View contentView = inflater.inflate(ResIds.LayoutIds.fragment_layout_doc_scan, container, false);
        surfaceView = (SurfaceView) contentView.findViewById(ResIds.ViewIds.surface_view);
        surfaceHolder = surfaceView.getHolder();
        surfaceView.setZOrderOnTop(false);
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Registers surfaceCreated and surfaceDestroyed, which start and stop the camera once the
        // surface exists.
        surfaceHolder.addCallback(this);
        surfaceView.setDrawingCacheEnabled(true);

        edgeView = (QuadEdgeView) contentView.findViewById(ResIds.ViewIds.quad_edge_detect_view);
        edgeView.setMode(QuadEdgeView.Mode.DETECT);

        contentView.findViewById(ResIds.ViewIds.btn_shoot).setOnClickListener(this);
        contentView.findViewById(ResIds.ViewIds.btn_cancel).setOnClickListener(this);
        // 从扫描入口进入时, 按配置显示 title bar
        if (navFrom == DocLensNavFrom.SCAN && DocLensManager.getInstance().getPolicy().isSpaceEntryEnabled()) {
            contentView.findViewById(ResIds.ViewIds.rl_title_bar).setVisibility(View.VISIBLE);
            contentView.findViewById(ResIds.ViewIds.btn_to_see_space).setOnClickListener(this);
        }
        redDot = (TextView) contentView.findViewById(ResIds.ViewIds.tv_red_dot);
        selectedImage = (ImageView) contentView.findViewById(ResIds.ViewIds.image_selected);
        selectedImage.setOnClickListener(this);
        // Shows the newest page as the thumbnail and the page count on the red dot. With three
        // pages, the dot reads "3" and the thumbnail comes from index 2.
        if (docInfos != null && !docInfos.isEmpty()) {
            imageMagician.setImageDrawable(selectedImage,
                    docInfos.get(docInfos.size() - 1).getCorrectDocPath(), null);
            redDot.setText(String.valueOf(docInfos.size()));
        } else {
            selectedImage.setVisibility(View.INVISIBLE);
            redDot.setVisibility(View.INVISIBLE);
        }
        // The camera manager is built in openCamera, which carries the camera permission
        // requirement, so the camera stays null until permission is handled.
        CameraPermissionHelper.requestCameraPermission(this);
        checkAutoFocus();
        // The state starts at PREVIEW so the first preview frame starts edge detection.
        shootingState = ShootingState.PREVIEW;
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (docInfos == null) {
            return;
        }
        // The surface already exists here, so the camera is started directly instead of waiting
        // for surfaceCreated.
        if (surfaceReady) {
            startCamera();
            return;
        }
        // Re-registers the callback that onPause removed, so a surface created later still starts
        // the camera.
        if (!callbackAdded) {
            surfaceHolder.addCallback(this);
            callbackAdded = true;
        }
        // Acts only when the camera is already open, and otherwise does nothing.
        restartPreview();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (docInfos == null) {
            return;
        }
        stopCamera();
        // The callback is dropped only when no surface is live. A live surface keeps it so that
        // surfaceDestroyed can still stop the camera.
        if (!surfaceReady && callbackAdded) {
            surfaceHolder.removeCallback(this);
            callbackAdded = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cameraManager != null && cameraManager.isOpen()){
            // Clearing the flag first stops a later surfaceDestroyed from running stopCamera a
            // second time.
            surfaceReady = false;
            stopCamera();
        }
        if (callbackAdded && surfaceHolder != null) {
            surfaceHolder.removeCallback(this);
            surfaceHolder = null;
        }
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    public void openCamera() {
        try {
            // If construction fails, the failure is logged and cameraManager stays null, and each
            // later camera method checks for null.
            cameraManager = new CameraManager(getActivity());
            cameraManager.setCameraId(Camera.CameraInfo.CAMERA_FACING_BACK);
        } catch (Throwable t) {
            ImLog.logIm(LOG_TAG, ChatTextUtils.concat("init camera manager fail ", t.getMessage()));
        }
        if (cameraManager != null){
            cameraManager.setAutoFocusInterval(1500L);
            // The focus result is ignored, so success or failure both lead to shootIfPreparing,
            // and a tap is never left waiting on a failed focus. The callback is wrapped by
            // EventButler and tied to the activity.
            cameraManager.setAutoFocusCallback(((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new AutoFocusManager.FocusListener() {
                @Override
                public void onFocus(boolean success) {
                    shootIfPreparing();
                }
            }, AutoFocusManager.FocusListener.class, getActivity()));
        }
    }

    private void startCamera() {
        try {
            if (cameraManager != null) {
                cameraManager.setPreviewDisplay(surfaceHolder);
                Camera camera = cameraManager.getCamera();
                if (camera != null) {
                    Camera.Parameters parameters = camera.getParameters();
                    // A null preview or picture size returns before startPreview, so no frames
                    // arrive, but the finally block still checks whether the camera is open.
                    previewSize = CameraSizes.getPreviewSize(camera);
                    if (previewSize == null) {
                        ImLog.logIm(LOG_TAG, "DocCameraParamsConfig getPreviewSize null");
                        return;
                    }
                    pictureSize = CameraSizes.getPictureSize(camera);
                    if (pictureSize == null) {
                        ImLog.logIm(LOG_TAG, "DocCameraParamsConfig getPictureSize null");
                        return;
                    }
                    parameters.setPreviewSize(previewSize.width, previewSize.height);
                    parameters.setPictureSize(pictureSize.width, pictureSize.height);
                    int previewFormat = CameraSizes.getPreviewFormat(camera);
                    parameters.setPreviewFormat(previewFormat);
                    camera.setParameters(parameters);

                    rotation = PICTURE_TAKEN_ROTATION;
                    ImLog.logIm(LOG_TAG, String.format("PreviewSize: %dx%d format:%d",
                            previewSize.width, previewSize.height, previewFormat));
                    // Sizes the surface from the chosen preview size and the measured view size
                    // before frames start.
                    layoutPreview(previewSize, surfaceView.getMeasuredWidth(), surfaceView.getMeasuredHeight());
                }
                cameraManager.startPreview();
                // From here each frame goes to onPreviewFrame.
                cameraManager.setPreviewCallback(this);
            }
        } catch (Exception e) {
            ImLog.logIm(LOG_TAG, ChatTextUtils.concat("doStartCamera fail : ", e.getMessage()));
        } finally {
            // A manager that exists but failed to open gets a toast asking the user to confirm
            // camera access.
            if (cameraManager != null && !cameraManager.isOpen()) {
                AppUtils.showToastRes(ResIds.StringIds.camera_open_confirm);
            }
        }
    }

    private void stopCamera() {
        // Cancels a pending five-second shoot so it cannot fire on a stopped camera.
        MainHandler2.getInstance().removeCallbacksAndMessages(TOKEN_MSG_AUTO_FOCUS_DELAY);
        if (cameraManager != null) {
            // Clears the frame callback before stopping, so no frame reaches detection while the
            // driver closes.
            cameraManager.setPreviewCallback(null);
            cameraManager.stopPreview();
            cameraManager.closeDriver();
        }
    }

    private void restartPreview(){
        try {
            if (cameraManager != null && cameraManager.isOpen()){
                cameraManager.startPreview();
                cameraManager.setPreviewCallback(this);
            }
        } catch (Exception e){
            ImLog.logIm(LOG_TAG,ChatTextUtils.concat("restart camera preview fail : ",e.getMessage()));
        }
    }

    private void layoutPreview(Camera.Size previewSize, int widthMax, int heightMax) {
        // The preview size is landscape and the view is portrait, so view width is compared with
        // preview height. Take a 1080x2160 view and a 1920x1080 preview: hRatio is 1.0 and wRatio
        // is 1.125, so height becomes 2160 and width 1215. The surface fills the view and
        // overflows its width.
        float hRatio = (float)widthMax / previewSize.height;
        float wRatio = (float)heightMax / previewSize.width;
        ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
        if (hRatio >= wRatio) {
            lp.width = widthMax;
            lp.height = (int)(previewSize.width * hRatio);
        } else {
            lp.height = heightMax;
            lp.width = (int)(previewSize.height * wRatio);
        }
        surfaceView.setLayoutParams(lp);
        // The overlay canvas matches the scaled surface, so drawn corners line up with the
        // preview.
        edgeView.setCanvasSize(lp.width, lp.height);
    }

    private void checkAutoFocus() {
        try {
            hasAutoFocus = getActivity().getPackageManager().hasSystemFeature(
                    PackageManager.FEATURE_CAMERA_AUTOFOCUS);
        } catch (Exception e) {
            // On failure hasAutoFocus stays false, and the shutter then shoots at once.
            ImLog.logIm(LOG_TAG, ChatTextUtils.concat("checkAutoFocus fail: ", e.getMessage()));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResIds.ViewIds.btn_shoot) {
            // Taps are ignored while a shot is pending or in progress. A tap during PREVIEW or
            // EDGE_DETECTING starts one.
            if ((shootingState != ShootingState.PREPARE_SHOOT) && (shootingState != ShootingState.SHOOTING)) {
                shootingState = ShootingState.PREPARE_SHOOT;
                if (hasAutoFocus) {
                    // 如果5秒后自动聚焦还没有返回，则执行shoot
                    MainHandler2.getInstance().postAtTime(new Runnable() {
                        @Override
                        public void run() {
                            shootIfPreparing();
                        }
                    }, TOKEN_MSG_AUTO_FOCUS_DELAY, SystemClock.uptimeMillis() + 5000);
                } else {
                    takePicture();
                }
            }
        } else if (id == ResIds.ViewIds.btn_cancel) {
            if (listener != null) {
                listener.onCancel();
            }
        } else if (id == ResIds.ViewIds.image_selected) {
            if (listener != null) {
                // Hands the host the live list that corrections append to.
                listener.onDocsSelected(docInfos);
            }
        } else if (id == ResIds.ViewIds.btn_to_see_space) {
            if (listener != null) {
                listener.onSeeSpace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CameraPermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private void shootIfPreparing() {
        // Shoots only if a tap is pending, so routine focus results during preview take no
        // picture.
        if (shootingState == ShootingState.PREPARE_SHOOT) {
            takePicture();
        }
    }

    private void takePicture() {
        if (shootingState != ShootingState.SHOOTING) {
            // Setting SHOOTING first blocks any repeat call until resumePreview sets PREVIEW
            // again.
            shootingState = ShootingState.SHOOTING;
            Camera camera = cameraManager != null ? cameraManager.getCamera() : null;
            if (camera != null) {
                // Only the JPEG callback is given, so onPictureTaken receives the compressed image
                // and no shutter or raw callbacks run.
                camera.takePicture(null, null, this);
            }
        }
    }

    /**
     * Normal cycle: each frame moves PREVIEW to EDGE_DETECTING, and detection returns it to
     * PREVIEW. A tap moves it to PREPARE_SHOOT, then SHOOTING, and resumePreview brings it back to
     * PREVIEW.
     */
    enum ShootingState {
        PREVIEW,
        EDGE_DETECTING,
        PREPARE_SHOOT,
        SHOOTING,
    }

    @Override
    public void onPreviewFrame(byte[] previewData, Camera camera) {
        // Refreshes the shared size so quadPoints are read against the size of the frame that
        // produced them.
        previewSize.width = camera.getParameters().getPreviewSize().width;
        previewSize.height = camera.getParameters().getPreviewSize().height;
        // Detection starts only from PREVIEW, so at most one runs at a time and frames arriving
        // meanwhile are dropped.
        switch (shootingState) {
            case PREVIEW: {
                shootingState = ShootingState.EDGE_DETECTING;
                EventButler eventButler = (EventButler) Doraemon.getArtifact("EVENTBUTLER");
                Callback<Void> callback = eventButler.newCallback(new Callback<Void>() {
                    @Override
                    public void onProgress(Void data, int progress) {
                        onDetectProgress(data, progress);
                    }

                    @Override
                    public void onSuccess(Void data) {
                        onEdgeDetected(data);
                    }

                    private void resetShootingState() {
                        // Reverts only from EDGE_DETECTING, so a detection that finishes after a
                        // shutter tap does not cancel the pending shot.
                        if (shootingState == ShootingState.EDGE_DETECTING) {
                            shootingState = ShootingState.PREVIEW;
                        }
                    }

                    public void onDetectProgress(Void data, int progress) {

                    }

                    public void onEdgeDetected(Void data) {
                        resetShootingState();
                        // Draws the corners from quadPoints, the array handed to detectDocQuad,
                        // using the preview size and rotation.
                        edgeView.setSourcePoints(quadPoints, previewSize.width, previewSize.height, rotation);
                    }

                    @Override
                    public void onException(String code, String reason) {
                        resetShootingState();
                        ImLog.logIm(LOG_TAG, ChatTextUtils.concat("EDGE_DETECTING onException : ",
                                code, " msg: ", reason));
                    }
                }, Callback.class, getActivity());
                docLens.detectDocQuad(quadPoints, previewData, previewSize.width, previewSize.height, callback);
                break;
            }
            default:
                break;
        }
    }

    private void resumePreview() {
        try {
            // The camera stops its preview after takePicture, so the preview is restarted here and
            // the state reset so that detection resumes.
            shootingState = ShootingState.PREVIEW;
            cameraManager.getCamera().startPreview();
        } catch (Throwable t) {
            ImLog.logIm(LOG_TAG, ChatTextUtils.concat("onPicture taken restart preview fail ", t.getMessage()));
        }
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // Maps the last detected quad from preview coordinates into picture coordinates, so
        // correction works on the full-resolution image.
        float[] sourcePts = QuadConverter.transformQuad(quadPoints, previewSize.width, previewSize.height,
                pictureSize.width, pictureSize.height, rotation, rotation);
        // 如果拍摄的图片中有些四边形无效，提示未找到标准矩形，让用户调整拍摄角度
        if (DocLensLib.isEmptyQuad(sourcePts)) {
            // Nothing is added, and the preview restarts so the user can reframe.
            ToastUtils4.showToast(getActivity(), getString(ResIds.StringIds.dt_photo_scan_doc_not_found));
            resumePreview();
            return;
        }
        Callback<DocCorrectInfo> callback = ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new Callback<DocCorrectInfo>() {
            @Override
            public void onProgress(DocCorrectInfo data, int progress) {
                onCorrectProgress(data, progress);
            }

            @Override
            public void onSuccess(DocCorrectInfo data) {
                onCorrected(data);
            }

            public void onCorrectProgress(DocCorrectInfo data, int progress) {
            }

            public void onCorrected(DocCorrectInfo data) {
                // A null result adds nothing but still restarts the preview. A real result is
                // appended, and the count and thumbnail show the new page.
                if (data != null) {
                    docInfos.add(data);
                    try {
                        selectedImage.setVisibility(View.VISIBLE);
                        redDot.setVisibility(View.VISIBLE);
                        redDot.setText(String.valueOf(docInfos.size()));
                        imageMagician.setImageDrawable(selectedImage, data.getCorrectDocPath(), null);
                    } catch (Throwable t) {
                        ImLog.logIm(LOG_TAG, "set num red dot image exception");
                    }
                }
                resumePreview();
            }

            @Override
            public void onException(String code, String reason) {
                ImLog.logIm(LOG_TAG, ChatTextUtils.concat("correction taken picture exception : ",
                        code, " msg : ", reason));
                // A failed correction adds no page, tells the user, and returns to preview.
                AppUtils.showToastRes(ResIds.StringIds.dt_photo_scan_doc_fail);
                resumePreview();
            }
        }, Callback.class, getActivity());
        // Correction runs on the JPEG bytes at picture size, and the result arrives through the
        // callback above.
        docLens.correctDoc(sourcePts, data, pictureSize.width, pictureSize.height,
                rotation, callback);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The flag makes repeated creation callbacks start the camera only once.
        if (!surfaceReady) {
            surfaceReady = true;
            startCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Stops the camera only if this surface started it, then clears the flag so onResume waits
        // for a new surface.
        if (surfaceReady) {
            stopCamera();
            surfaceReady = false;
        }
    }

    /**
     * Host callbacks for the cancel button, the thumbnail tap and the space-entry button, each
     * called only when a listener is set.
     */
    public interface ScanListener {
        void onCancel();

        void onDocsSelected(List<DocCorrectInfo> sortedDocs);

        // 进入组织空间页面
        void onSeeSpace();
    }
}
