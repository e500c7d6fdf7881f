package com.taobao.taopai.stage;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.Composition0;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The recording stage: the camera picture goes in through the surface texture, the composition
 * (filter, sticker, beauty of the project) is laid over it, and the result goes out to the
 * preview surface, the still capture and the recorder. Each of those ends is an extension asked
 * for by its type; a type the stage does not have gives null.
 */
public class Compositor {

    private final Composition0 composition;
    private final Map<Class<?>, Object> extensions = new LinkedHashMap<>();
    private int videoWidth;
    private int videoHeight;
    private int videoRotation;
    private boolean videoMirrored;
    private final float[] videoMatrix = {1, 0, 0, 0, 1, 0, 0, 0, 1};
    private boolean resumed;

    public Compositor(Project project) {
        this.composition = new Composition0(project);
        extensions.put(SurfaceTextureExtension.class, new SurfaceTextureExtension());
        extensions.put(SurfaceOutputExtension.class, new SurfaceOutputExtension());
        extensions.put(BitmapOutputExtension.class, new BitmapOutputExtension());
        extensions.put(VideoOutputExtension.class, new VideoOutputExtension());
    }

    public <T> T getExtension(Class<T> type) {
        return type.cast(extensions.get(type));
    }

    public Composition0 getComposition() {
        return composition;
    }

    /** The camera picture: its buffer size, how far it is turned and whether it is mirrored. */
    public void setVideoTransform(int width, int height, int rotation, boolean mirrored, float[] matrix) {
        this.videoWidth = width;
        this.videoHeight = height;
        this.videoRotation = rotation;
        this.videoMirrored = mirrored;
        if (matrix != null) {
            System.arraycopy(matrix, 0, videoMatrix, 0, Math.min(matrix.length, videoMatrix.length));
        }
        getExtension(VideoOutputExtension.class).setInputSize(
                rotation % 180 == 0 ? width : height, rotation % 180 == 0 ? height : width);
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }
}
