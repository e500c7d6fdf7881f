/*
 * Bridges a script-driven editing layer into the video pipeline as an external renderer. On the UI
 * side, init inflates a native view sized to the video's aspect ratio, takes a TimelineDirector
 * for the script from DirectorPool and binds an EditWorker to that view. After that, compositor
 * progress is forwarded to both. On the GL side, onCreate builds a GL context, renderer, root view
 * and input media on the given command queue and hands them to the worker, and onDraw then renders
 * into the target texture. The worker only receives the GL objects if init ran before onCreate.
 */
package com.taobao.taopai.business.ugcvision;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.taobao.gpuview.base.ImageMedia;
import com.taobao.gpuview.base.gl.GLContext;
import com.taobao.gpuview.view.GLRootView;
import com.taobao.gpuview.view.GLRootViewRenderer;
import com.taobao.gpuview.view.nativeview.NativeView;
import com.taobao.taopai.business.R;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.util.ScreenUtils;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.ugcvision.UGCVisionGLContext;
import com.taobao.taopai.ugcvision.UGCVisionGLRootViewRenderer;
import com.taobao.taopai.ugcvision.UGCVisionInputTextureImageMedia;
import com.taobao.taopai.ugcvision.UGCVisionRootView;
import com.taobao.tixel.api.opengl.CommandQueue;
import com.taobao.tixel.api.stage.ExternalRenderer;
import com.taobao.ugcvision.UgcVisionConfig;
import com.taobao.ugcvision.director.DirectorPool;
import com.taobao.ugcvision.director.TimelineDirector;
import com.taobao.ugcvision.widgets.NDecorEditLayout;
import com.taobao.ugcvision.workers.EditWorker;

import java.io.IOException;

public class UgcVisionAdapter extends ExternalRenderer {

    private static final String TAG = "UgcVisionAdapter";
    private NativeView mNativeViewContainer;

    /**
     * Keyed in DirectorPool by the script string; release must return it under the same key.
     */
    private TimelineDirector mDirector;
    private EditWorker mUgcWorker;

    public UgcVisionAdapter(){
    }

    /**
     * True only when the params carry a non-empty script and the global config enables the
     * feature.
     */
    public boolean isUgcVisionEnable(final TaopaiParams params){
        return !TextUtils.isEmpty(params.ugcVisionScript) && UgcVisionConfig.isEnable();
    }

    public void init(ViewGroup parent, TaopaiParams params){
        final Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without attaching, then inserted at index 0 so it is the first child and sits
        // beneath later siblings.
        mNativeViewContainer = (NativeView) inflater.inflate(R.layout.taopai_ugc_native_view, parent,false);
        parent.addView(mNativeViewContainer,0);
        mNativeViewContainer.setClickable(true);
        // Must follow the inflate, because resizing writes the container's layout params.
        resizeNativeView(context, params);
        mNativeViewContainer.addView(new NDecorEditLayout(context), new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
        // The cast assumes the pool hands back a TimelineDirector for this script.
        mDirector = (TimelineDirector) DirectorPool.getDirector(params.ugcVisionScript);
        mUgcWorker = new EditWorker(mDirector);
        mUgcWorker.bindNativeView(mNativeViewContainer);
        mDirector.onReady(201);
    }

    /**
     * 视频渲染进度回调
     *
     * @param timeMs 当前进度 ms
     */
    public void onCompositorProgress(long timeMs) {
        // The null checks let progress arrive before init or after release without failing.
        if (mDirector != null) {
            mDirector.onTimeChanged(timeMs);
        }
        if (mUgcWorker != null) {
            mUgcWorker.onControlled(timeMs);
        }
    }

    /**
     * GPU View渲染就绪
     */
    public void onUGCVisionReady(GLRootView rootView, GLRootViewRenderer renderer, ImageMedia gpuviewInputMedia){
        Log.d("UGCVISION","render ready");
        // If init has not run yet, the GL objects are dropped rather than bound.
        if (mUgcWorker != null){
            mUgcWorker.initGpuView(rootView, renderer, gpuviewInputMedia);
        }
    }

    private void resizeNativeView(Context context,TaopaiParams params){
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(params.videoPath);
            String videoWidthStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String videoHeightStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            int nviewWidth = ScreenUtils.getScreenWidth(context);
            // Height keeps the video aspect at full screen width. For example, a 1920x1080 video
            // on a 1080-wide screen gives 1080*1080/1920 = 607, with integer division truncating.
            // Missing metadata or a zero width throws, and the catch below handles it.
            int nviewHeight = Integer.parseInt(videoHeightStr) * nviewWidth / Integer.parseInt(videoWidthStr);

            ViewGroup.LayoutParams lp = mNativeViewContainer.getLayoutParams();
            // Fallback for a view that has no layout params yet.
            if (null == lp){
                lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            }
            lp.width = nviewWidth;
            lp.height = nviewHeight;
            mNativeViewContainer.setLayoutParams(lp);
        } catch (Throwable t){
            // On any failure the container keeps its inflated size.
            Log.e("UgcVisionAdapter","MediaMetadataRetriever exception ");
        } finally {
            try {
                // Runs on success and failure alike; errors while releasing are swallowed.
                mmr.release();
            } catch (IOException | RuntimeException ignored) {
                // nothing left to free
            }
        }
    }


    /**
     * The worker is released before the director. params must hold the same script used in init so
     * the pool entry is freed.
     */
    public void release(TaopaiParams params) {
        if (mUgcWorker!=null){
            mUgcWorker.release();
            mUgcWorker = null;
        }
        if (mDirector != null){
            mDirector.release();
            DirectorPool.releaseDirector(params.ugcVisionScript);
            mDirector = null;
        }

    }


    private UGCVisionInputTextureImageMedia mUGCVisionInputImageMedia;
    private UGCVisionRootView mUGCVisionRootView;
    private UGCVisionGLRootViewRenderer mUGCVisionRenderer;

    @Override
    public void onCreate(CommandQueue commandQueue) {
        super.onCreate(commandQueue);
        initUgcVision(commandQueue);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Relies on onCreate having built these objects.
        mUGCVisionRootView.destroy();
        mUGCVisionRenderer.destroy();
    }

    public void onDraw(int targetTexture, long runningTimeInUs) {
        // Converts microseconds to nanoseconds for the renderer.
        mUGCVisionRenderer.renderIntoTexture(targetTexture,runningTimeInUs * 1000L);
    }

    public void onSizeChanged(int w, int h) {
        // Ignored until onCreate has built the root view.
        if (mUGCVisionRootView != null){
            mUGCVisionRootView.surfaceReady(w,h);
        }
    }

    private void initUgcVision(CommandQueue commandQueue) {
        GLContext glcontext = UGCVisionGLContext.create(commandQueue);
        mUGCVisionRenderer = new UGCVisionGLRootViewRenderer(glcontext);
        mUGCVisionRootView = new UGCVisionRootView(mUGCVisionRenderer);
        mUGCVisionInputImageMedia = new UGCVisionInputTextureImageMedia();
        // Passes the freshly built GL objects to the worker through the same entry point used for
        // readiness.
        onUGCVisionReady(mUGCVisionRootView, mUGCVisionRenderer, mUGCVisionInputImageMedia);
    }
}
