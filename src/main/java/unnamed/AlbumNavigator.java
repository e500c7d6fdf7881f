/*
 * Builds the option bundle for the photo picker and opens the album page for a result, so the
 * picked media comes back to the caller under requestCode. openAlbum is a shortcut that asks for
 * the v2 album, and openAlbumWithV2Option fills the flags and passes the bundle to the photo UI
 * interface.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.dingtalk.photoui.PhotoUIInterface;
import com.alibaba.android.dingtalkim.video.VideoCompressWorkImpl;

public class AlbumNavigator {
    public static void openAlbum(Activity from, int requestCode, String targetAction, boolean hasBurnMessage, boolean isDefaultSendOrigin) {
        openAlbumWithV2Option(from, requestCode, targetAction, hasBurnMessage, isDefaultSendOrigin, true);
    }

    public static void openAlbumWithV2Option(Activity from, int requestCode, String targetAction, boolean hasBurnMessage, boolean isDefaultSendOrigin, boolean albumV2) {
        Bundle extras = new Bundle(16);
        extras.putBoolean("k_use_album_v2", albumV2);
        extras.putString("completed_back_to_target_action", targetAction);
        extras.putBoolean("send_origin_picture", isDefaultSendOrigin);
        // A burn message turns off both saving and pre-compression: hasBurnMessage true stores
        // false under both keys.
        extras.putBoolean("album_need_save", !hasBurnMessage);
        extras.putBoolean("album_need_pre_compress", !hasBurnMessage);

        extras.putBoolean("video_compress", true);
        extras.putBoolean("album_need_pre_decode", true);
        extras.putBoolean("album_show_video", true);
        extras.putBoolean("is_start_for_result", true);
        extras.putSerializable("video_compress_worker", new VideoCompressWorkImpl());

        // The bundle carries the duration limit only while this gray feature is on.
        if(ImGrayFeatures.isSendVideoLimitNewRuleEnabled()){
            extras.putLong("video_duration_limit",300L);
        }
        PhotoUIInterface.getInterfaceImpl().nav2AlbumPageForResult(from, requestCode, extras);
    }
}
