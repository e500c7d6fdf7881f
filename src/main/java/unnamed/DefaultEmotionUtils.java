/*
 * Loads, caches, locates and installs the dynamic default emotion package. Bitmaps are decoded
 * from files, downscaled toward 128 px and kept in BitmapCache by path. Installation runs in
 * order: downloadEmotionPackage fetches the zip into the per-version folder, unzipEmotionPackage
 * extracts it on a worker thread through UnzipStep, and isEmotionZipExists and isEmotionUnzipped
 * report how far it got. The path helpers build every location as cacheDir/defaultEmoji/<version>/
 * and create the directories as a side effect.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.alibaba.android.dingtalkim.mgr.emotion.EmotionDownloader;
import com.alibaba.android.dingtalkim.mgr.emotion.EmotionFileStruct;
import com.alibaba.android.dingtalkim.mgr.emotion.EmotionLocalObject;
import com.alibaba.android.dingtalkim.models.DynamicDefaultEmotionObject;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.utils.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 动态默认表情工具类
 */
class DefaultEmotionUtils {

  /**
   * Static flag, shared by all callers, that is true while the package in currentPackageId is
   * downloading; together the two fields turn a repeat request for that id into a no-op.
   */
  private static boolean isDownloading;
  /**
   * Media id of the latest download started; set to "" once that download reaches Installing.
   */
  private static String currentPackageId;

  /**
   * 从文件加载bitmap，宽或高超过128时按2的幂降低采样率
   *
   * @param filePath  文件路径
   * @return          解码得到的bitmap，失败时为null
   */
  public static Bitmap loadBitmapFromFile(String filePath) {
    Bitmap bitmap = null;
    if (filePath != null) {
      File file = new File(filePath);
      if (file != null) {
        FileInputStream inputStream = null;
        BitmapFactory.Options outOptions = null;
        try {
          inputStream = new FileInputStream(file);
          outOptions = new BitmapFactory.Options();
          // The first pass only reads the dimensions into outOptions, without allocating pixels;
          // the stream is then closed and reopened for the real decode.
          outOptions.inJustDecodeBounds = true;
          BitmapFactory.decodeStream(inputStream, null, outOptions);
        } catch (FileNotFoundException e) {
          ImLogger.logWithTag("emoDynamic", TextHelper.concat(new String[]{"DefaultEmotionUtils", "getBitmapFromFile first exception = ", e.getMessage()}));
        } finally {
          IOUtils.close(inputStream);
        }
        int sampleSize = 1;
        int targetLength = 128;
        // Scales only when a side exceeds 128. The sample size is 2 raised to the rounded log2 of
        // (largest side / 128). For 1000x600: 128/1000 = 0.128, log base 0.5 gives about 2.97,
        // which rounds to 3, so the sample size is 8 and the result is about 125x75. For 200x100
        // the log gives about 0.64, which rounds to 1, so the sample size is 2. If the first open
        // failed, outOptions is null and the decode uses full size.
        if (outOptions != null && (outOptions.outHeight > targetLength || outOptions.outWidth > targetLength)) {
          double scaleLog = Math.log(targetLength / (double) Math.max(outOptions.outHeight, outOptions.outWidth)) / Math
              .log(0.5);
          sampleSize = (int) Math.pow(2.0D, (int) Math.round(scaleLog));
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        try {
          inputStream = new FileInputStream(file);
          bitmap = BitmapFactory.decodeStream(inputStream, null, options);
        } catch (FileNotFoundException e) {
          ImLogger.logWithTag("emoDynamic", TextHelper.concat(new String[]{"DefaultEmotionUtils", "getBitmapFromFile second exception = ", e.getMessage()}));
        } finally {
          IOUtils.close(inputStream);
        }
      }
    }
    return bitmap;
  }

  /**
   * 从缓存中获取bitmapDrawable，缓存中没有时从文件加载并放入缓存
   * @param filePath  文件路径
   * @return          可用的bitmapDrawable
   */
  public static BitmapDrawable getBitmapDrawable(String filePath) {
    BitmapDrawable result = null;

    // The cache key is the exact path string. Failed loads are not cached, so a missing file is
    // tried again on every call.
    Bitmap bitmap = BitmapCache.getInstance().getBitmap(filePath);
    if (bitmap == null) {
      bitmap = loadBitmapFromFile(filePath);
      if (bitmap != null) {
        BitmapCache.getInstance().putBitmap(filePath, bitmap);
      }
    }
    if (bitmap != null) {
      // Each call wraps the shared cached bitmap in a new drawable. The result is null when the
      // file can't be decoded.
      result = new BitmapDrawable(bitmap);
    }

    return result;
  }

  /**
   * 本地加载默认表情
   * @return 默认表情的对象
   */
  public static DynamicDefaultEmotionObject loadDefaultEmotion() {
    DynamicDefaultEmotionObject result = null;
    // A missing file, unparsable JSON (logged) or an object without emotionResultObject all give
    // null.
    File file = EmotionFileManager.getEmotionFile(EmotionFileManager.getEmotionCacheKey());
    if (file != null) {
      String emotionObjectJson = EmotionFileManager.readFileText(file);
      EmotionLocalObject emotionLocalObject = null;
      try {
        emotionLocalObject = JsonUtils.fromJson(emotionObjectJson, EmotionLocalObject.class);
      } catch (Exception e) {
        ImLogger.logWithTag("emoDynamic", TextHelper.concat(new String[]{"DefaultEmotionUtils", "loadFromLocalImpl parseJson error, errMsg:", e.toString()}));
      }

      if (emotionLocalObject != null && emotionLocalObject.emotionResultObject != null) {
        result = emotionLocalObject.emotionResultObject.defaultEmotion;
      }
    }

    return result;
  }

  public static String wrapWithBrackets(String text) {
    String result = null;
    // Adds only the bracket that is missing on each side: "smile" gives "[smile]", "[smile" gives
    // "[smile]", and "[smile]" is unchanged. Null or empty input returns null.
    if (!TextUtils.isEmpty(text)) {
      StringBuilder sb = new StringBuilder();
      if (!text.startsWith("[")) {
        sb.append("[");
      }
      sb.append(text);

      if (!text.endsWith("]")) {
        sb.append("]");
      }
      result = sb.toString();
    }
    return result;
  }

  /**
   * Builds a regex alternation that matches any key literally. Pattern.quote keeps characters such
   * as + from acting as syntax, and empty keys are skipped without leaving a stray |. For example,
   * ["a+b", "", "c"] gives (\Qa+b\E|\Qc\E). A null or empty list returns null, and a list of only
   * empty keys returns "()".
   */
  static String buildEmotionKeyPattern(ArrayList<String> emotionKeyList) {
    String result = null;
    if (!ListUtils.isNullOrEmpty(emotionKeyList)) {
      int total = emotionKeyList.size();
      if (total > 0) {
        DDStringBuilder sb = new DDStringBuilder(512);
        sb.append("(");
        boolean first = true;
        for (int i = 0; i < total; i++) {
          String key = emotionKeyList.get(i);
          if (!TextUtils.isEmpty(key)) {
            if (!first) {
              sb.append("|");
            }
            sb.append(Pattern.quote(key));
            first = false;
          }
        }
        sb.append(")");
        result = sb.toString();
      }
    }
    return result;
  }

  /**
   * 下载表情包
   * @param mediaId             表情包的id
   * @param emotionVersion      表情包的版本号
   * @param apiEventListener    回调
   */
  public static void downloadEmotionPackage(final String mediaId, final String emotionVersion,
      final DataListener2<HashMap<String, Object>> apiEventListener) {
    if (!TextUtils.isEmpty(mediaId)) {
      // A second request for the id already downloading is dropped. Any other id takes over the
      // tracked state, and nothing is cancelled here.
      if (mediaId.equals(currentPackageId) && isDownloading) {
        ImLogger.logWithTag("emoDynamic", "DefaultEmotionUtils startDownloadEmotionZip packageMediaId = " + mediaId + "is already download");
      } else {
        isDownloading = true;
        currentPackageId = mediaId;

        ImLogger.logWithTag("emoDynamic", "DefaultEmotionUtils startDownloadEmotionZip start");

        // Resolving the folder also creates it, so the target directory exists before start().
        String root = getEmotionFolderPath(emotionVersion);
        String filePath = EmotionFileStruct.getZipPath("defaultEmoji");

        final EmotionDownloader downloader = new EmotionDownloader(root, filePath, mediaId);
        downloader.setListener(new EmotionDownloader.StatusListener() {
          @Override
          public void onStatusChanged(HashMap<String, Object> uploadAttachment, EmotionDownloader.DownloaderData data) {
            // A callback changes the shared flags only while this download's id is still current,
            // so callbacks from an older download can't reset the state of a newer one.
            switch (data.status) {
              case Error:
                if (mediaId.equals(currentPackageId)) {
                  isDownloading = false;
                }
                break;
              case Downloading:
              case Init:
                if (mediaId.equals(currentPackageId)) {
                  isDownloading = true;
                }
                break;
              // Installing counts as the end of the download: the id is cleared and
              // uploadAttachment is passed on. No other status reaches apiEventListener, so the
              // caller is never told about Error or Cancel.
              case Installing:
                if (mediaId.equals(currentPackageId)) {
                  currentPackageId = "";
                  isDownloading = false;
                }
                ImLogger.logWithTag("emoDynamic", "DefaultEmotionMgr startDownloadEmotionZip download finish");
                if (apiEventListener != null) {
                  apiEventListener.onDataReceived(uploadAttachment);
                }
                break;
              case Cancel:
                if (mediaId.equals(currentPackageId)) {
                  isDownloading = false;
                }
                break;
              default:
            }
          }
        });

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(EmotionManager.KEY_DOWNLOAD_TYPE, EmotionDownloader.DownloadType.ZIP);
        params.put("emotionVersion", emotionVersion);
        // Same folder and zip name that getEmotionZipPath joins, so isEmotionZipExists checks this
        // file.
        params.put("zipFilePath", TextHelper.concat(new String[]{root, filePath}));

        downloader.setParams(params);

        ImLogger.logWithTag("emoDynamic", "DefaultEmotionMgr startDownloadEmotionZip packageMediaId=" + mediaId);

        downloader.start();
      }
    }
  }

  /**
   * 解压表情包
   * @param emotionVersion      表情包的版本号
   * @param apiEventListener    解压完成之后的回调
   */
  public static void unzipEmotionPackage(final String emotionVersion, final DataListener2<Void> apiEventListener) {
    ImLogger.logWithTag("emoDynamic", "DefaultEmotionUtils unzipEmotionZip unzip start");

    // UnzipStep.execute is synchronous, so both callbacks run on this worker thread rather than on
    // the caller's thread.
    ToastUtils5.getThread("DefaultEmotionUtils").start(new Runnable() {
      @Override
      public void run() {
        File zip = new File(getEmotionZipPath(emotionVersion));
        String destDir = getEmotionUnzipPath(emotionVersion);
        UnzipStep unzipStep = new UnzipStep(zip, destDir);
        unzipStep.setObserver(new StepObserver() {
          @Override
          public void onStepSuccess(Step step) {
            ImLogger.logWithTag("emoDynamic", "unzipEmotionZip unzip success");
            ImLogger.logWithTag("emoDynamic", "unzipEmotionZip refreshEmotion");

            if (apiEventListener != null) {
              apiEventListener.onDataReceived(null);
            }
          }

          @Override
          public void onStepFailed(Step step, boolean cancelled) {
            ImLogger.logWithTag("emoDynamic", "unzip error");

            if (apiEventListener != null) {
              // The step name is reported as the detail. UnzipStep has already deleted the zip by
              // this point.
              apiEventListener.onException("unzipEmotionZip onStepError ", TextHelper.concat(new String[]{"step = ", step.getName()}));
            }
          }
        });
        unzipStep.execute();
      }
    });
  }

  /**
   * 查询打包文件是否存在
   * @param emotionVersion  表情包的版本
   * @return true 如果打包文件存在
   */
  public static boolean isEmotionZipExists(String emotionVersion) {
    String filePath = getEmotionZipPath(emotionVersion);
    if (!TextUtils.isEmpty(filePath)) {
      File zipFile = new File(filePath);
      if (zipFile != null) {
        return zipFile.exists();
      }
    }
    return false;
  }

  /**
   * 查询打包文件是否已经解压
   * @param emotionVersion  表情包的版本
   * @return true 如果打包文件已经解压
   */
  public static boolean isEmotionUnzipped(String emotionVersion) {
    String emotionPackageUnzipPath = getEmotionUnzipPath(emotionVersion);
    if (!TextUtils.isEmpty(emotionPackageUnzipPath)) {
      // getEmotionUnzipPath creates the directory, so the directory existing proves nothing; it
      // must list at least one entry to count as unzipped.
      List<String> fileNames = EmotionFileManager.listFileNames(emotionPackageUnzipPath);
      return !ListUtils.isNullOrEmpty(fileNames);
    }
    return false;
  }

  /**
   * Returns null for an empty version; otherwise it creates the version folder as a side effect.
   */
  public static String getEmotionZipPath(String emotionVersion) {
    String result = null;
    if (!TextUtils.isEmpty(emotionVersion)) {
      String folderPath = getEmotionFolderPath(emotionVersion);
      String path = EmotionFileStruct.getZipPath("defaultEmoji");

      result = joinPaths(folderPath, path);
    }
    return result;
  }

  /**
   * The UNZIP subfolder of the version folder, with a trailing separator, created if missing. Any
   * exception is logged and gives null.
   */
  public static String getEmotionUnzipPath(String emotionVersion) {
    String path = null;
    try {
      path = joinPaths(getEmotionFolderPath(emotionVersion),
          EmotionFileStruct.EmotionFolder.UNZIP.getFolder(),
          File.separator);
      ensureDirectory(path);
    } catch (Throwable throwable) {
      ImLogger.logWithTag("emoDynamic", "DefaultEmotionUtilsgetDynamicDefaultEmotionPackageUnzipPath exception = " + throwable.getMessage());
      path = null;
    }
    return path;
  }

  public static String getEmotionFolderPath(String emotionVersion) {
    String path = null;
    try {
      // For version "2" the result is <cacheDir>/defaultEmoji/2/; joinPaths drops null or empty
      // pieces.
      path = joinPaths(getCacheRootPath(), "defaultEmoji", File.separator, emotionVersion, File.separator);
      ensureDirectory(path);
    } catch (Throwable throwable) {
      ImLogger.logWithTag("emoDynamic", "DefaultEmotionUtilsgetDynamicDefaultFolderPath exception = " + throwable.getMessage());
      path = null;
    }
    return path;

  }

  private static String getCacheRootPath() {
    Context context = DingtalkBase.getInstance().getApplication().getApplicationContext();
    File cacheDir = context.getCacheDir();
    return cacheDir.getAbsolutePath() + File.separator;
  }

  /**
   * Plain concatenation with no separators added. Null or empty pieces are skipped, and no pieces
   * gives "".
   */
  private static String joinPaths(String... paths) {
    DDStringBuilder result = DDStringBuilderProxy.getDDStringBuilder();
    if (paths != null && paths.length > 0) {
      int length = paths.length;
      for (int i = 0; i < length; i++) {
        if (!TextUtils.isEmpty(paths[i])) {
          result.append(paths[i]);
        }
      }
    }
    return result.toString();
  }

  /**
   * The mkdirs result is ignored, so a failure only shows up later, when the path is used.
   */
  private static void ensureDirectory(String filePath) {
    File file = new File(filePath);
    if (!file.exists()) {
      file.mkdirs();
    }
  }
}
