/*
 * Reports video encoding results to the app's statistics artifact under one "Video"/"VideoEncode"
 * point. A static initializer registers the dimensions and measures once when the class loads;
 * success and failure commits then fill those fields, told apart by the "success" dimension. Each
 * call looks the artifact up again and silently does nothing when it is absent.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.video.VideoInfo;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

public class VideoStatistics {

    static {
        // Runs once on class load, so registration precedes any commit made through this class.
        registerStatistics();
    }

    private static void registerStatistics() {
        // With no statistics artifact, nothing is registered and no error is raised.
        Statistics stat = (Statistics) Doraemon.getArtifact("STATISTICS");
        if (stat != null) {
            try {
                MeasureSet measureSet = MeasureSet.create();
                measureSet.addMeasure("det");
                measureSet.addMeasure("size");
                measureSet.addMeasure("out_size");
                measureSet.addMeasure("duration");

                DimensionSet dimensionSet = DimensionSet.create();
                dimensionSet.addDimension("suffix"); //视频格式
                dimensionSet.addDimension("w_h"); //视频显示宽高
                dimensionSet.addDimension("biz");
                dimensionSet.addDimension("error_code");
                dimensionSet.addDimension("error_msg");
                dimensionSet.addDimension("success");  // 是否成功
                // Any throwable during registration is swallowed, so later commits proceed
                // regardless of whether registration succeeded.
                stat.register("Video", "VideoEncode", dimensionSet, measureSet);
            } catch (Throwable e) {
            }
        }
    }

    public static void commitEncodeSuccess(String src, String biz, long outFileSize, long encodeTime, VideoInfo videoInfo) {
        // Calls without a source path or with a negative encode time are dropped; zero is
        // accepted.
        if (TextUtils.isEmpty(src) || encodeTime < 0) {
            return;
        }
        Statistics stat = (Statistics) Doraemon.getArtifact("STATISTICS");
        if (stat == null) {
            return;
        }
        // The format dimension is taken from the source path's extension.
        String suffix = FileUtils4.getFileExtension(src);

        DimensionValueSet dimensionValues = DimensionValueSet.create();
        dimensionValues.setValue("suffix", suffix);
        dimensionValues.setValue("biz", biz);
        dimensionValues.setValue("success", String.valueOf(true));
        // The size dimension is set only when both sides are positive, formatted as "1280x720".
        if (videoInfo != null && videoInfo.width > 0 && videoInfo.height > 0) {
            dimensionValues.setValue("w_h", videoInfo.width + "x" + videoInfo.height);
        }

        MeasureValueSet measureValues = MeasureValueSet.create();
        // Encode time and output size are always sent on success; input size and duration only
        // when videoInfo is present.
        measureValues.setValue("det", encodeTime);
        measureValues.setValue("out_size", outFileSize);
        if (videoInfo != null) {
            measureValues.setValue("size", videoInfo.size);
            measureValues.setValue("duration", videoInfo.duration);
        }
        stat.commit("Video", "VideoEncode", dimensionValues, measureValues);
    }


    /**
     * Sends the same point as a success with "success" set to false, plus optional error code and
     * message; encode time and output size are not measured.
     */
    public static void commitEncodeFailure(String src, String biz, String errorCode, String errorMsg, VideoInfo videoInfo) {
        if (TextUtils.isEmpty(src)) {
            return;
        }
        Statistics stat = (Statistics) Doraemon.getArtifact("STATISTICS");
        if (stat == null) {
            return;
        }
        String suffix = FileUtils4.getFileExtension(src);

        DimensionValueSet dimensionValues = DimensionValueSet.create();
        dimensionValues.setValue("suffix", suffix);
        dimensionValues.setValue("biz", biz);
        dimensionValues.setValue("success", String.valueOf(false));
        // Empty error code or message leaves that dimension unset rather than sending an empty
        // string.
        if (!TextUtils.isEmpty(errorCode)) {
            dimensionValues.setValue("error_code", errorCode);
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            dimensionValues.setValue("error_msg", errorMsg);
        }
        if (videoInfo != null && videoInfo.width > 0 && videoInfo.height > 0) {
            dimensionValues.setValue("w_h", videoInfo.width + "x" + videoInfo.height);
        }

        MeasureValueSet measureValues = MeasureValueSet.create();
        if (videoInfo != null) {
            measureValues.setValue("size", videoInfo.size);
            measureValues.setValue("duration", videoInfo.duration);
        }
        stat.commit("Video", "VideoEncode", dimensionValues, measureValues);
    }

}
