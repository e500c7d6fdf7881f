/*
 * Builds the on-disk paths for emotion packages under a per-user root, and maps media ids to
 * download URLs and emotion types. getRootPath resolves the root once per uid and caches it in
 * static fields. getPidDir appends the package id and creates that folder, and the unzip,
 * thumbnail, info and icon helpers build on it, following the tree in the class comment. getPidDir
 * and getUnzipDir create folders as they go, while the helpers that return an emotion file or
 * thumbnail path only build the string and do not check the file.
 */
package com.alibaba.android.dingtalkim.mgr.emotion;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.utils.FileUtils;
import com.selrovel.protocol.media.MediaIdEncodingException;
import com.selrovel.protocol.media.MediaIdManager;
import com.selrovel.protocol.media.MediaType;

import java.io.File;

import unnamed.DingtalkBase;
import unnamed.LogUtils;
import unnamed.MediaIdUtils;
import unnamed.TextHelper;

/**
 * 主要处理表情包文件结构相关问题
 * 文件目录：
 * --emotion
     --uid
       --pid
         --unzip
           --info.json
           --icon.png
           --00.png/gif
           --01.png/gif
           --t
             --00.png
             --01.png
 */


public class EmotionFileStruct {

    private static final String TAG = EmotionFileStruct.class.getSimpleName();

    /** 表情包的根目录 */
    private static String rootPath = null;

    /** rootPath 对应的 uid */
    private static String rootUid = null;

    /** 表情包保存的主目录 */
    private static final String EMOTION_KEY_FOLDER = "emotion";

    /**
     * Returns <storage>/emotion/<uid> when both folders exist or can be created. Otherwise it
     * returns the app's external files dir unchanged (null without storage), which getRootPath checks for null.
     */
    private static final File getEmotionDir(){
        File emotionDir = null;
        Context context = DingtalkBase.getInstance().getApplication().getApplicationContext();

        emotionDir = context.getExternalFilesDir(null);
        File root = new File(emotionDir, EMOTION_KEY_FOLDER);
        // mkdir makes one level at a time, so the emotion folder has to exist before its uid child
        // can be made.
        if(root.exists() || root.mkdir()){
            File uidDir = new File(root, String.valueOf(DingtalkBase.getInstance().getDDContext().getCurrentUid()));
            if(uidDir.exists() || uidDir.mkdir()){
                emotionDir = uidDir;
            }
        }
        return emotionDir;
    }

    /**
     * The path is cached in a static field and computed again when the current uid changes.
     * It always ends with a separator, so callers can append names directly.
     */
    public static final String getRootPath() {
        String uid = String.valueOf(DingtalkBase.getInstance().getDDContext().getCurrentUid());
        // The cache is rebuilt when nothing is cached yet or when the user changes; for example, a
        // path cached for uid 1001 is recomputed once getCurrentUid returns 1002.
        if (rootPath == null || !uid.equals(rootUid)) {
            File emotionDir = getEmotionDir();
            // Without external storage, the app's internal cache directory becomes the root
            // itself, with no emotion or uid folders under it.
            if(emotionDir == null) {
                Context context = DingtalkBase.getInstance().getApplication().getApplicationContext();
                emotionDir = context.getCacheDir();
                LogUtils.logInfo(TAG,"[IOExecption]: emoition root file is error");
            }

            rootPath = emotionDir.getAbsolutePath();
            if (rootPath != null && !rootPath.endsWith(File.separator)) {
                rootPath += File.separator;
            }
            // rootUid is set only after rootPath is complete, so the next call compares against
            // the uid this path was built for.
            rootUid = uid;
        }
        return rootPath;
    }

    /**
     * Returns root + pid + separator and creates that folder along with any missing parents. For
     * example, root /x/emotion/7/ and pid 42 give /x/emotion/7/42/. A failed mkdirs still returns
     * the path, but any thrown error gives null.
     */
    public static String getPidDir(String pid) {
        String path = null;
        try {
            DDStringBuilder builder = DDStringBuilderProxy.getDDStringBuilder();
            builder.append(getRootPath())
                    .append(pid).append(File.separator);
            path = builder.toString();
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            path = null;
        }
        return path;
    }

    /**
     * 取解压文件夹目录
     * 可参考rootPath区分
     */
    public static String getUnzipDir(String pid){
        String unzipPath = null;
        try {
            DDStringBuilder builder = DDStringBuilderProxy.getDDStringBuilder();
            builder.append(getPidDir(pid))
                    .append(EmotionFolder.UNZIP.getFolder())
                    .append(File.separator);
            unzipPath = builder.toString();
            File file = new File(unzipPath);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            unzipPath = null;
        }
        return unzipPath;
    }

    /**
     * 取PID目录下的表情文件路径（gif或png）
     * 可参考rootPath区分
     */
    public static String getEmotionFilePath(String pid, long mid, int type){
        String rootPath = getPidDir(pid);
        DDStringBuilder builder = DDStringBuilderProxy.getDDStringBuilder();
        builder.append(rootPath)
                .append(EmotionFolder.UNZIP.getFolder())
                .append(File.separator)
                .append(TextHelper.padLeft(String.valueOf(mid), 2, '0'))
                .append(getSuffixForType(type));
        return builder.toString();
    }

    /**
     * 取表情缩略图地址
     * @param mid 缩略图名的命名，考虑到表情文件和缩略图就差一个后缀，通过此参数传入以区分
     * 可参考rootPath区分
     */
    public static String getThumbnailPath(String pid, long mid){
        String rootPath = getPidDir(pid);
        DDStringBuilder builder = DDStringBuilderProxy.getDDStringBuilder();
        builder.append(rootPath).append(EmotionFolder.UNZIP.getFolder())
                .append(File.separator)
                .append(EmotionFolder.THUMNAIL.getFolder())
                .append(File.separator)
                .append(TextHelper.padLeft(String.valueOf(mid), 2, '0'))
                .append(EmotionSuffix.PNG.getSuffix());
        return builder.toString();
    }

    /**
     * 取缩略图的目录
     * 可参考rootPath区分
     */
	public static String getThumbnailDir(String pid){
        String rootPath = getPidDir(pid);
        DDStringBuilder builder = DDStringBuilderProxy.getDDStringBuilder();
        builder.append(rootPath).append(File.separator)
                .append(EmotionFolder.UNZIP.getFolder())
                .append(File.separator)
                .append(EmotionFolder.THUMNAIL.getFolder())
                .append(File.separator);
        return builder.toString();
    }

    /**
     * INFO and ICON hold whole file names rather than suffixes, so the path ends with that name
     * right after unzip/.
     */
    public static String getInfoPath(String pid){
        String rootPath = getPidDir(pid);
        DDStringBuilder builder = DDStringBuilderProxy.getDDStringBuilder();
        builder.append(rootPath).append(EmotionFolder.UNZIP.getFolder())
                .append(File.separator)
                .append(EmotionSuffix.INFO.getSuffix());
        return builder.toString();
    }

    public static String getIconPath(String pid){
        String rootPath = getPidDir(pid);
        DDStringBuilder builder = DDStringBuilderProxy.getDDStringBuilder();
        builder.append(rootPath).append(EmotionFolder.UNZIP.getFolder())
                .append(File.separator)
                .append(EmotionSuffix.ICON.getSuffix());
        return builder.toString();
    }

    /**
     * Returns only the archive name, pid + ".zip", with no folder; an empty or null pid gives ""
     * instead of a bare ".zip".
     */
    public static final String getZipPath(String pid) {
        if(TextUtils.isEmpty(pid)){
            return "";
        }
        DDStringBuilder builder = DDStringBuilderProxy.getDDStringBuilder();
        return builder.append(pid).append(EmotionSuffix.ZIP.getSuffix()).toString();
    }

    /**
     * Folder names inside a package: t holds thumbnails and unzip holds the extracted files.
     */
    public static enum EmotionFolder{
        THUMNAIL("t"),
        UNZIP("unzip"),
        ;

        private String mFolder;

        private EmotionFolder(String folder) {
            mFolder = folder;
        }

        public String getFolder(){
            return mFolder;
        }
    }

    public static enum EmotionSuffix{
        ZIP(".zip"),
        INFO("info.json"),
        ICON("icon.png"),
        PNG(".png"),
        GIF(".gif"),
        ;

        private String mSuffix;
        private EmotionSuffix(String suffix) {
            mSuffix = suffix;
        }

        public String getSuffix(){
            return mSuffix;
        }
    }

    /**
     * Returns null for anything that is not a media id URI; EmotionDownloader passes this result
     * straight on as the download address.
     */
    public static String getMediaUrl(String mediaId) {
        String url = null;
        if (MediaIdManager.isMediaIdUri(mediaId)) {
            url = MediaIdUtils.toHttpUrl(mediaId);
        }
        return url;
    }

    /**
     * Gives GIF (2) only when the id checks as a GIF image; every other id, including one that
     * fails to decode, counts as SILENT (1).
     */
    public static int getMediaType(String mediaId){
        int emoType = EmotionType.SILENT.getValue();
        try {
            if (MediaIdManager.checkMediaType(mediaId, MediaType.IMAGE_GIF)) {
                emoType = EmotionType.GIF.getValue();
            } else {
                emoType = EmotionType.SILENT.getValue();
            }
        } catch (MediaIdEncodingException e) {
            emoType = EmotionType.SILENT.getValue();
            e.printStackTrace();
        }

        return emoType;
    }

    /**
     * Any type other than GIF's value 2 maps to .png, including unknown ints.
     */
    private static String getSuffixForType(int type) {
        if(type == EmotionType.GIF.getValue()){
            return EmotionSuffix.GIF.getSuffix();
        }else{
            return EmotionSuffix.PNG.getSuffix();
        }
    }
    /**
     * 删除该表情下的图片资源
     * @param pid 表情ID
     */
    public static void deleteEmotionPackage(long pid) {
        String rootPath = getPidDir(String.valueOf(pid));
        if(!TextUtils.isEmpty(rootPath)){
            File emotionFile = new File(rootPath);
            if(emotionFile.exists()){
                FileUtils.deleteDir(emotionFile);
            }
        }
    }

    /**
     * fromValue returns SILENT for 1 and for any unknown value; only 2 gives GIF.
     */
    public static enum EmotionType{
        SILENT(1),
        GIF(2),

        ;

        int value = 0;
        EmotionType(int value){
            this.value = value;
        }

        public int getValue(){
            return value;
        }

        public static EmotionType fromValue(int value) {
            switch (value) {
                case 1:
                    return SILENT;
                case 2:
                    return GIF;
            }
            return SILENT;
        }
    }
}
