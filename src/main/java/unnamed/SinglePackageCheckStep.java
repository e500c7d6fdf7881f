/*
 * Checks that the emotion package pid is installed: EmotionManager must list at least one emotion
 * for it, and its unzip and thumbnail directories must both exist. execute runs the folder check
 * only after the model check passes, and it reports one result through the Step observer. Each
 * failed check logs which condition failed.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.base.model.EmotionDetailObject;
import com.alibaba.android.dingtalkim.mgr.emotion.EmotionFileStruct;

import java.io.File;
import java.util.List;

/**
 * 用于检查单个表情分包文件是否存在
 */
public class SinglePackageCheckStep extends Step {
  private static final String TAG = SinglePackageCheckStep.class.getSimpleName();

  private String pid = null;

  public SinglePackageCheckStep(String pid) {
    super(TAG);
    this.pid = pid;
  }

  public void execute() {
    boolean success = checkModelsExist(pid);
    if (success) {
      success = checkFoldersExist(pid);
    }

    if (success) {
      notifySuccess();
    } else {
      notifyFailure(false);
    }
  }

  public static boolean checkModelsExist(String pid) {
    boolean result = true;
    // pid must be a decimal integer string; otherwise Integer.valueOf throws NumberFormatException
    // out of execute.
    List<EmotionDetailObject> models = EmotionManager.getInstance().getEmotions(Integer.valueOf(pid));
    if (models == null || models.size() <= 0) {
      TraceLogger2.logError("im", "traceEmotion", TextHelper.concat(
          new String[]{"[SinglePckCheckStep]", " check models empty, pid:", pid}));
      result = false;
    }
    return result;
  }

  /**
   * Checks only that the directories exist, not what they contain. The thumbnail directory is
   * checked only after the unzip directory is found.
   */
  public static boolean checkFoldersExist(String pid) {
    boolean result = false;
    String folderPath = EmotionFileStruct.getUnzipDir(pid);
    if (TextUtils.isEmpty(folderPath)) {
      TraceLogger2.logError("im", "traceEmotion", TextHelper.concat(
          new String[]{"[SinglePckCheckStep]", "check EmotionPackageUnzipPath is empty, pid:", pid}));
    } else {
      File folder = new File(folderPath);
      if (!folder.exists()) {
        TraceLogger2.logError("im", "traceEmotion", TextHelper.concat(
            new String[]{"[SinglePckCheckStep]", "check fold not exist, pid:", pid}));
      } else {
        String tPath = EmotionFileStruct.getThumbnailDir(pid);
        if (TextUtils.isEmpty(tPath)) {
          TraceLogger2.logError("im", "traceEmotion", TextHelper.concat(
              new String[]{"[SinglePckCheckStep]", "check thumbnailFolderPath is empty, pid", pid}));
        } else {
          File tFolder = new File(tPath);
          if (!tFolder.exists()) {
            TraceLogger2.logError("im", "traceEmotion", TextHelper.concat(
                new String[]{"[SinglePckCheckStep]", " check t fold not exist, pid:", pid}));
          } else {
            result = true;
          }
        }
      }
    }
    return result;
  }
}
