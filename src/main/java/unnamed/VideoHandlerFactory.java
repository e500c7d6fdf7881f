/*
 * Builds the video handler for a player activity from the VideoPlayInfo serialized in its intent,
 * choosing the handler class by the info's source type.
 */
package unnamed;

import android.content.Intent;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkim.video.handler.VideoPlayInfo;

public class VideoHandlerFactory {

    /**
     * Intent extra under which the serialized VideoPlayInfo is expected; the field is public,
     * static and not final.
     */
    public static String videoInfoIntentKey = "intent_key_video_info";

    public static BaseVideoHandler createHandler(Intent intent, DingtalkBaseActivity activity){
        // Returns null when the intent is null, the extra is absent, or the extra is not a
        // VideoPlayInfo.
        if(intent != null && intent.hasExtra(videoInfoIntentKey)){
            Object oVideoPlayInfo = intent.getSerializableExtra(videoInfoIntentKey);
            if (oVideoPlayInfo instanceof VideoPlayInfo){
                VideoPlayInfo videoPlayInfo = (VideoPlayInfo)oVideoPlayInfo;
                BaseVideoHandler videoHandler= null;
                // Source type 1 gives the cloud handler, 2 the inner one, 3 the local one and 4
                // the normal one. Any other value leaves the handler null, so the method returns
                // null.
                switch (videoPlayInfo.getVideoSourceType()) {
                    case 1: {
                        videoHandler = new CloudVideoHandler(videoPlayInfo, activity);
                        break;
                    }
                    case 2: {
                        videoHandler = new InnerVideoHandler(videoPlayInfo, activity);
                        break;
                    }
                    case 3: {
                        videoHandler = new LocalVideoHandler(videoPlayInfo, activity);
                        break;
                    }
                    case 4: {
                        videoHandler = new NormalVideoHandler(videoPlayInfo, activity);
                        break;
                    }
                }
                return videoHandler;
            }
        }
        return null;
    }

}
