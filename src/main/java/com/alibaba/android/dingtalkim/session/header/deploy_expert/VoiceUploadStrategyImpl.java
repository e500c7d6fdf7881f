/*
 * Acts as an upload policy behind the VoicePlayer interface. isPlaying allows a batch upload only
 * on Wi-Fi, at least five minutes after the last stop(), and within a same-day limit. play reports
 * order folders older than 30 days as timed out and deletes them once the server confirms. stop()
 * stores the attempt time and updates a same-day counter held in memory.
 */
package com.alibaba.android.dingtalkim.session.header.deploy_expert;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.doraemon.utils.NetworkUtils;

import java.io.File;

import unnamed.ArtifactLocator;
import unnamed.DataListener2;
import unnamed.DateFormatUtils;
import unnamed.ExpertRecordApiImpl;
import unnamed.FileDeleter;
import unnamed.FileIO;
import unnamed.Preconditions2;
import unnamed.PreferenceUtils2;
import unnamed.ToastUtils5;
import unnamed.TraceLogger2;
import unnamed.VoicePlayer;

public class VoiceUploadStrategyImpl implements VoicePlayer {

    private final Context context;
    /**
     * Counts stop() calls that fall on the same day as the previous one, resets to 0 on a new day,
     * and lives only in this instance.
     */
    private int uploadFailCount;

    public VoiceUploadStrategyImpl(@NonNull Context context) {
        this.context = Preconditions2.checkNotNull(context);
        this.uploadFailCount = 0;
    }


    @Override
    public boolean isPlaying() {
        boolean canUpload = false;
        if (NetworkUtils.isWifi(context)) {
            long lastTime = PreferenceUtils2.getLong("pref_key_im_last_record_upload_success_time");
            long currentTime = ToastUtils5.getCurrentTime();

            // Needs 300,000 ms since the stored time and either a new day or a count of 3 or less.
            // For example, with a stored time of 10:00, a check at 10:04 fails; at 10:06 the same
            // day it fails with count 4 and passes with count 3.
            if (currentTime - lastTime >= 5 * 60 * 1000 &&
                    (!DateFormatUtils.isSameDay(lastTime,currentTime) || uploadFailCount <= 3)) {
                canUpload = true;
                TraceLogger2.logError("im", "VoiceUploadStrategyImpl", "canUploadRecord, currentTime:" + currentTime);
            }
        }

        return canUpload;
    }

    @Override
    public boolean isPlayingOrder(long orderId) {
        return true;
    }
    @Override
    public boolean play(final long orderId, final String path, Activity activity) {
        boolean res = false;
        try {
            if (!TextUtils.isEmpty(path)) {
                // The age check below uses 30L, so 2,592,000,000 ms is computed as a long; as an
                // int it would exceed 2,147,483,647 and overflow.
                File file = new File(path);
                // directories untouched for 30 days are reported as timed out and deleted
                if (file.isDirectory() && ToastUtils5.getCurrentTime() - file.lastModified() > 30L * 24 * 60 * 60 * 1000) {

                    DataListener2<Boolean> apiEventListener = new DataListener2<Boolean>() {

                        @Override
                        public void onProgress(Object aBoolean, int i) {

                        }

                        @Override
                        public void onDataReceived(Boolean aBoolean) {
                            TraceLogger2.logError("im", "VoiceUploadStrategyImpl", "path is deleted:" + path);
                            // The folder is deleted only after the server confirms the timeout.
                            FileDeleter.delete(path);
                        }

                        @Override
                        public void onException(String code, String reson) {
                            TraceLogger2.logError("im", "VoiceUploadStrategyImpl", reson);
                        }
                    };
                    // Without an activity, the listener is passed on unwrapped.
                    if (activity != null) {
                        apiEventListener = ArtifactLocator.newCallback(apiEventListener, DataListener2.class, activity);
                    }
                    ExpertRecordApiImpl.getInstance().recordTimeout(Long.valueOf(orderId), apiEventListener);
                    // Returns true as soon as the request is sent, so the caller skips uploading
                    // this folder whatever the server answers.
                    res = true;
                }
            }
        } catch (Throwable throwable) {
            // Any failure returns false, so the caller uploads the folder instead.
            throwable.printStackTrace();
            TraceLogger2.logError("im", "VoiceUploadStrategyImpl", throwable.getStackTrace().toString());
        }
        return res;
    }

    @Override
    public void stopOrder(long orderId) {
    }

    @Override
    public void stop() {
        long lastTime = PreferenceUtils2.getLong("pref_key_im_last_record_upload_success_time");
        long currentTime = ToastUtils5.getCurrentTime();

        PreferenceUtils2.putLong("pref_key_im_last_record_upload_success_time", currentTime);
        // For example, if the previous stop was yesterday the count resets to 0; if it was earlier
        // today the count goes up by 1.
        if (DateFormatUtils.isSameDay(lastTime,currentTime)) {
            uploadFailCount++;
        } else {
            uploadFailCount = 0;
        }
    }
}
