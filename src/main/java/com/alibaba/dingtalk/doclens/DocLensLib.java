/*
 * Wraps a native document-lens library for two jobs: finding the four corner points of a document
 * in an image, and writing a straightened document image from those points. Each of the three
 * asynchronous operations first goes through ensureSupported, which rejects some CPU ABIs or asks
 * DocLensManager's navigator to load the doclens library; only that load callback's onSuccess
 * starts the real work. The native call then runs on a one-thread group from AppUtils, and every
 * result, progress report or error reaches the caller by a post through MainHandler2. Output paths
 * come from DocStorageUtil, and correctDoc returns a DocCorrectInfo that correctByQuad can take
 * back to crop again.
 */
package com.alibaba.dingtalk.doclens;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.doraemon.Priority;
import com.alibaba.laiwang.photokit.utils.ImageUtils;
import com.alibaba.wukong.Callback;

import java.io.File;
import java.util.Locale;

import unnamed.QuadConverter;
import unnamed.DocLensManager;
import unnamed.AppUtils;
import unnamed.MainHandler2;
import unnamed.ChatTextUtils;
import unnamed.ImLog;

/**
 * 文档识别组件内部封装接口
 *
 */
public class DocLensLib {

    /**
     * Reads Build.CPU_ABI and logs it, then returns false only for the exact strings armeabi-v5a,
     * armeabi-v6a and x86; any other ABI, such as arm64-v8a or x86_64, counts as supported.
     */
    public static boolean isSupportedAbi() {
        String cpuAbi = Build.CPU_ABI;
        ImLog.logIm("DocLensLib", ChatTextUtils.concat("CPU_ABI = ", cpuAbi));
        return !(cpuAbi.equals("armeabi-v5a")
                || cpuAbi.equals("armeabi-v6a")
                || cpuAbi.equals("x86"));
    }

    /**
     * Gate shared by the three operations. On an unsupported ABI it posts onException with code
     * "-1" to the given callback and returns without loading anything, so a null callback makes
     * the failure silent. Otherwise the library load reports through the same callback, whose
     * onSuccess the callers use to start their native work.
     */
    private void ensureSupported(final Callback<Void> callback) {
        if (!isSupportedAbi()) {
            if (callback != null) {
                MainHandler2.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onException(String.valueOf(-1), "cpu abi not support");
                    }
                });
            }
            return;
        }
        DocLensManager.getInstance().getNavigator().loadLibrary("doclens", callback);
    }

    /**
     * 检测文档边界点
     *
     * @param quad      返回的4个点坐标
     * @param imageData 图片的二进制数据
     * @param width     图片宽度
     * @param height    图片高度
     * @param callback  回调
     */
    public void detectDocQuad(final float[] quad, final byte[] imageData,
                              final int width, final int height,
                              final Callback<Void> callback) {
        // The load callback forwards load progress and load errors to the caller through
        // MainHandler2, and on success starts detection.
        ensureSupported(new Callback<Void>() {
            @Override
            public void onProgress(Void data, int progress) {
                onDetectProgress(data, progress);
            }

            @Override
            public void onSuccess(Void data) {
                onDetectSuccess(data);
            }

            @Override
            public void onException(String code, String reason) {
                if (callback != null) {
                    MainHandler2.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onException(code, reason);
                        }
                    });
                }
            }

            private void onDetectProgress(final Void data, final int progress) {
                if (callback != null) {
                    MainHandler2.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onProgress(data, progress);
                        }
                    });
                }
            }

            private void onDetectSuccess(final Void data) {
                // Detection runs on a worker rather than the thread that delivered the load
                // callback. The native code writes the corners into the caller's quad array in
                // place, so onSuccess carries null and the caller reads quad afterwards. Any
                // nonzero ret, including -1 from the input checks, becomes code "-1" with ret in
                // the message. With a null callback the detection still runs and fills quad, but
                // nobody is told.
                AppUtils.createThreadGroup("DocLensLib", 1, Priority.IMMEDIATE).start(new Runnable() {
                    @Override
                    public void run() {
                        final int ret = detectQuadSync(quad, imageData, width, height);
                        if (callback != null) {
                            MainHandler2.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (ret == 0) {
                                        callback.onSuccess(null);
                                    } else {
                                        callback.onException(String.valueOf(-1),
                                                String.format(Locale.getDefault(), "fail to detect quad %d ", ret));
                                    }
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * 矫正文档成图片
     *
     * @param quad        文档边界4点坐标
     * @param imageData   图片二进制数据
     * @param width       图片宽度
     * @param height      图片高度
     * @param orientation 图片的方向 {@link ExifInterface}
     * @param callback    矫正回调
     */
    public void correctDoc(final float[] quad, final byte[] imageData,
                           final int width, final int height, final int orientation,
                           final Callback<DocCorrectInfo> callback) {
        ensureSupported(new Callback<Void>() {
            @Override
            public void onProgress(Void data, int progress) {
                onCorrectProgress(data, progress);
            }

            @Override
            public void onSuccess(Void data) {
                onCorrectSuccess(data);
            }

            @Override
            public void onException(String code, String reason) {
                ImLog.logIm("DocLensLib", ChatTextUtils.concat("correction exception : ", code, ", msg : ", reason));
                if (callback != null) {
                    MainHandler2.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onException(code, reason);
                        }
                    });
                }
            }

            private void onCorrectProgress(final Void data, final int progress) {
                if (callback != null) {
                    MainHandler2.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            // Progress is forwarded with null data because the caller's callback
                            // takes DocCorrectInfo, not the loader's Void.
                            callback.onProgress(null, progress);
                        }
                    });
                }
            }

            private void onCorrectSuccess(final Void data) {
                Runnable mRunnable = new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = null;
                        try {
                            // Decoding happens on the worker thread. Any Throwable, such as an
                            // OutOfMemoryError on a large image, is swallowed and then handled the
                            // same way as a null result below.
                            bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                        } catch (Throwable e) {
                            // do nothing
                        }

                        if (bitmap == null) {
                            ImLog.logIm("DocLensLib", "correction fail by bitmap null");
                            if (callback != null) {
                                MainHandler2.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onException(String.valueOf(-1), "correction fail by bitmap null");
                                    }
                                });
                            }
                            return;
                        }

                        // width, height and quad describe the image as given; these copies become
                        // the upright values when the orientation calls for it, and stay equal to
                        // the inputs for ORIENTATION_NORMAL.
                        int newWidth = width;
                        int newHeight = height;
                        float[] newQuad = quad;
                        //将bitmap和四边点根据exif旋转到正向
                        if (orientation != ExifInterface.ORIENTATION_NORMAL) {
                            // Dimensions are swapped only for ROTATE_90 and ROTATE_270, so 4000x3000
                            // with ROTATE_90 becomes 3000x4000. ROTATE_180 keeps its size.
                            if (orientation == ExifInterface.ORIENTATION_ROTATE_90
                                    || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                                newWidth = height;
                                newHeight = width;
                            }

                            // ImageUtils is handed the opposite constant for 90 and 270 and the
                            // same one for 180. Any other non-normal value, such as a flip, leaves
                            // the bitmap and the size unchanged, though the quad is still passed
                            // through QuadConverter.
                            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                                bitmap = ImageUtils.rotateBitmapByOrientation(bitmap, ExifInterface.ORIENTATION_ROTATE_270);
                            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                                bitmap = ImageUtils.rotateBitmapByOrientation(bitmap, ExifInterface.ORIENTATION_ROTATE_90);
                            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                                bitmap = ImageUtils.rotateBitmapByOrientation(bitmap, ExifInterface.ORIENTATION_ROTATE_180);
                            }
                            // Maps the corner points from the original frame and size into the
                            // upright frame, so they line up with the rotated bitmap and the
                            // swapped dimensions.
                            newQuad = QuadConverter.transformQuad(quad, width, height, newWidth, newHeight, orientation, ExifInterface.ORIENTATION_NORMAL);
                        }

                        // Both names come from DocStorageUtil's timestamp scheme; asked for back
                        // to back, they may fall in the same second and then differ by its counter
                        // as well as by suffix.
                        final File sourceFile = DocStorageUtil.getDocFile(DocStorageUtil.SaveFileType.SOURCE_IMAGE);
                        final File docFile = DocStorageUtil.getDocFile(DocStorageUtil.SaveFileType.CORRECT_DOC);
                        // The upright bitmap is written as JPEG into the SOURCE_IMAGE file's
                        // directory under that file's name. The native step reads this saved file,
                        // not imageData, so the saved image and newQuad, newWidth and newHeight
                        // must all describe the same upright picture.
                        String sourceImagePath = ImageUtils.saveBitmapToFileDir(bitmap, ChatTextUtils.concat(sourceFile.getParentFile().getPath(), "/"),
                                sourceFile.getName(), Bitmap.CompressFormat.JPEG);
                        String destImagePath = docFile.getPath();
                        final int ret = correctQuadSync(newQuad, sourceImagePath, destImagePath, newWidth, newHeight);

                        if (callback != null) {
                            // These final copies are needed because newQuad, newHeight and
                            // newWidth are reassigned above, so the anonymous Runnable cannot
                            // capture them directly.
                            final float[] d = newQuad;
                            final int e = newHeight;
                            final int f = newWidth;
                            MainHandler2.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (ret == 0) {
                                        // The result records the saved upright source path, the
                                        // corrected output path, the upright quad and size, and
                                        // ORIENTATION_NORMAL, so passing it to correctByQuad later
                                        // needs no further rotation.
                                        final DocCorrectInfo docInfo = new DocCorrectInfo(sourceImagePath, destImagePath, d);
                                        docInfo.setSourceImageHeight(e);
                                        docInfo.setSourceImageWidth(f);
                                        docInfo.setOrientation(ExifInterface.ORIENTATION_NORMAL);
                                        callback.onSuccess(docInfo);
                                    } else {
                                        ImLog.logIm("DocLensLib", String.format("correction fail by ret : %d", ret));
                                        callback.onException(String.valueOf(-1),
                                                String.format(Locale.getDefault(), "correction fail %d ", ret));
                                    }
                                }
                            });
                        }
                    }
                };

                // The whole decode, rotate, save and native correction sequence runs on this
                // worker, not on the thread that delivered the load callback.
                AppUtils.createThreadGroup("DocLensLib", 1, Priority.IMMEDIATE).start(mRunnable);
            }
        });
    }

    /**
     * 根据四边点裁边
     *
     * 异步接口，内部完成校正图存储
     *
     * @param info 文档信息，含四边点和原图路径
     * @param callback 回调
     */
    public void correctByQuad(final DocCorrectInfo info, final Callback<DocCorrectInfo> callback) {
        // A null info fails at once through MainHandler2, without checking the ABI or loading the
        // library.
        if (info == null) {
            ImLog.logIm("DocLensLib", "doc info param is null");
            if (callback != null) {
                if (callback != null) {
                    MainHandler2.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onException(String.valueOf(-1), "doc info param is null");
                        }
                    });
                }
            }
            return;
        }

        ensureSupported(new Callback<Void>() {
            @Override
            public void onProgress(Void data, int progress) {
                onQuadProgress(data, progress);
            }

            @Override
            public void onSuccess(Void data) {
                onQuadSuccess(data);
            }

            @Override
            public void onException(String code, String reason) {
                ImLog.logIm("DocLensLib", ChatTextUtils.concat("correctionByQuad fail, exception : ", code, ", msg : ", reason));
                if (callback != null) {
                    MainHandler2.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onException(code, reason);
                        }
                    });
                }
            }

            private void onQuadProgress(final Void data, final int progress) {
                if (callback != null) {
                    MainHandler2.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onProgress(null, progress);
                        }
                    });
                }
            }

            private void onQuadSuccess(Void data) {
                Runnable mRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Each call gets a fresh CORRECT_DOC path, so an earlier corrected file
                        // for the same info stays on disk and only the path stored in info
                        // changes.
                        final File correctFile = DocStorageUtil.getDocFile(DocStorageUtil.SaveFileType.CORRECT_DOC);
                        // Width and height must describe the image at getSourceImagePath in the
                        // same frame as the quad; correctDoc's output meets this because it stores
                        // the upright values.
                        final int ret = correctQuadSync(info.getQuad(),
                                info.getSourceImagePath(),
                                correctFile.getPath(),
                                info.getSourceImageWidth(),
                                info.getSourceImageHeight());
                        if (callback != null) {
                            MainHandler2.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (ret == 0) {
                                        // The caller's own info object is updated and handed back,
                                        // not a copy.
                                        info.setCorrectDocPath(correctFile.getPath());
                                        callback.onSuccess(info);
                                    } else {
                                        ImLog.logIm("DocLensLib", String.format("correctionByQuad fail, ret = %d", ret));
                                        callback.onException(String.valueOf(-1),
                                                String.format(Locale.getDefault(), "correction fail %d ", ret));
                                    }
                                }
                            });
                        }
                    }
                };

                AppUtils.createThreadGroup("DocLensLib", 1, Priority.IMMEDIATE).start(mRunnable);
            }
        });
    }

    /**
     * Returns true for null, for a zero-length array, or when every entry equals 0, for example
     * eight zeros; a single nonzero value such as 0.5 makes it false. correctQuadSync uses it to
     * reject all-zero quads.
     */
    public static boolean isEmptyQuad(float[] quad) {
        if (quad != null) {
            for (float value : quad) {
                if (value != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Synchronous detection core. It rejects a null quad, a quad whose length is not 8 (four x,y
     * points), null data or a zero width or height with -1 before any native call, and otherwise
     * returns the native result unchanged.
     */
    private int detectQuadSync(float[] quad, byte[] data, int width, int height) {
        // check
        if (quad == null ||
                quad.length != 8 ||
                data == null ||
                width == 0 ||
                height == 0) {
            return -1;
        }

        int ret = detectDocQuadUnChecked(quad, data, width, height);
        if (ret != 0) {
            return ret;
        }
        return 0;
    }

    /**
     * Same pattern for correction, and it also rejects an all-zero quad and a null or empty source
     * or destination path. For example a fresh new float[8] returns -1 without reaching native
     * code.
     */
    private int correctQuadSync(float[] quad, String sourceImagePath, String destDocPath, int width, int height) {
        // check
        if (quad == null ||
                quad.length != 8 ||
                isEmptyQuad(quad) ||
                TextUtils.isEmpty(sourceImagePath) ||
                TextUtils.isEmpty(destDocPath) ||
                width == 0 ||
                height == 0) {
            return -1;
        }

        int ret = correctionByQuadUnChecked(quad,
                sourceImagePath,
                destDocPath,
                width,
                height);
        if (ret != 0) {
            return ret;
        }
        return 0;
    }

    /**
     * JNI detect api
     *
     * @param quad   边界四边形
     * @param data   Image data
     * @param width  Width of image
     * @param height Height of image
     * @return 0 if success, other fail
     */
    private native int detectDocQuadUnChecked(float[] quad, byte[] data, int width, int height);

    /**
     * JNI do document correction
     *
     * @param quad         边界四边形
     * @param sourceImage  Source image data path
     * @param destDocImage Document image data path (output)
     * @return 0 if success, other fail
     */
    private native int correctionUnChecked(float[] quad, String sourceImage, String destDocImage, int width, int height);

    /**
     * JNI correction by quad api
     *
     * @param quad         边界四边形
     * @param sourceImage  Source image data path
     * @param destDocImage Document image data path (output)
     * @param width        Width of image
     * @param height       Height of image
     * @return 0 if success, other fail
     */
    private native int correctionByQuadUnChecked(float[] quad, String sourceImage, String destDocImage, int width, int height);

    private native int doDocCorrection(String sourceImagePath, String destDocImagePath);
}
