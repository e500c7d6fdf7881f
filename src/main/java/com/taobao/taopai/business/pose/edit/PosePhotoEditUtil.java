/*
 * Static helpers for the pose photo editor: they fit a size to an aspect ratio, build a default
 * template JSON holding one photo or read a template from a directory, and flatten a map into
 * "key=value" strings.
 */
package com.taobao.taopai.business.pose.edit;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.taopai.business.util.IOUtil;
import com.taobao.ugcvision.alipuzzle.IDrawableSupport;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PosePhotoEditUtil {
    public static final int MAX_SIZE = 1280;
    public static final String TAG = "PosePhotoEditUtil";

    /**
     * Fits the ratio inside the target box: it starts from full height and falls back to full
     * width if that is too wide, e.g. target 1080x1920 with ratio 0.75 gives width 1440 > 1080, so
     * 1080x1440. A ratio of zero or less yields 0x0.
     */
    public static IDrawableSupport.Size getRealSize(int targetWidth, int targetHeight, float ratio) {
        if (ratio <= 0) {
            return new IDrawableSupport.Size(0, 0);
        }

        int realWidth = (int) (targetHeight * ratio);
        int realHeight = targetHeight;
        if (realWidth > targetWidth) {
            realWidth = targetWidth;
            realHeight = (int) (realWidth / ratio);
        }
        return new IDrawableSupport.Size(realWidth, realHeight);
    }

    /**
     * 默认模板信息
     *
     * @param drawable   图片
     * @param targetSize 目标大小
     * @return 模板JSON，drawable无效时为null
     */
    public static JSONObject obtainDefaultTemplateJSON(Drawable drawable, IDrawableSupport.Size targetSize) throws Exception {
        JSONObject templateInfo = null;
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            Log.e(TAG, "Load default template failed because that drawable is invalid");
            return templateInfo;
        }

        // Ratio is width over height, taken from the drawable's intrinsic size.
        float ratio = (float) drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
        IDrawableSupport.Size size = PosePhotoEditUtil.getRealSize(targetSize.width, targetSize.height, ratio);
        int width = size.width;
        int height = size.height;
        // Caps the longer side at MAX_SIZE and scales the other side to keep the ratio, e.g.
        // 2000x1500 at ratio 4/3 becomes 1280x960.
        if (width > height) {
            if (width > PosePhotoEditUtil.MAX_SIZE) {
                width = PosePhotoEditUtil.MAX_SIZE;
                height = (int) (width / ratio);
            }
        } else {
            if (height > PosePhotoEditUtil.MAX_SIZE) {
                height = PosePhotoEditUtil.MAX_SIZE;
                width = (int) (height * ratio);
            }
        }

        // The same "width,height" string sets the canvas size and the photo frame
        // "0,0,width,height", so the single photo fills the whole canvas.
        String realSize = width + "," + height;
        templateInfo = new JSONObject();
        templateInfo.put("type", "0");
        templateInfo.put("bgColor", "#00000000");
        templateInfo.put("size", realSize);

        JSONObject photoInfo = new JSONObject();
        photoInfo.put("frame", "0,0," + realSize);
        photoInfo.put("capability", 5);
        JSONArray photosInfo = new JSONArray(new JSONObject[]{photoInfo});
        templateInfo.put("photos", photosInfo);
        return templateInfo;
    }

    public static JSONObject obtainTemplateJSONFromInfo(PosePhotoTemplateManager.PosePhotoTemplateInfo posePhotoTemplateInfo) {
        if (posePhotoTemplateInfo == null) {
            return null;
        }
        // Uses the template held in the info when present; otherwise reads template.json from
        // dirPath, adding a trailing slash if needed. A read or parse failure is printed and null
        // is returned.
        JSONObject templateInfo = posePhotoTemplateInfo.template.get();
        if (templateInfo == null && !TextUtils.isEmpty(posePhotoTemplateInfo.dirPath)) {
            try {
                String rootDirPath = posePhotoTemplateInfo.dirPath.endsWith("/") ? posePhotoTemplateInfo.dirPath : posePhotoTemplateInfo.dirPath + "/";
                String jsonString = IOUtil.toString(new File(rootDirPath + "template.json"));
                templateInfo = new JSONObject(jsonString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return templateInfo;
    }

    /**
     * Returns null for a null map and an empty array for an empty one; entries with a null key or
     * value are skipped, and output order follows the map's iteration order.
     */
    public static String[] map2UtParamString(Map<String, String> params) {
        if (params == null) {
            return null;
        }
        List<String> paramsList = new ArrayList<>();
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }

            // One builder is reused, reset to empty before each entry.
            stringBuilder.setLength(0);
            stringBuilder.append(entry.getKey());
            stringBuilder.append("=");
            stringBuilder.append(entry.getValue());

            paramsList.add(stringBuilder.toString());
        }
        String[] result = new String[paramsList.size()];
        return paramsList.toArray(result);
    }

}
