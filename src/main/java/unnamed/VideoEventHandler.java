/*
 * Empty marker typed on VideoEvent; ModuleEventHub registers it under ModuleType.VIDEO.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.chat.event.VideoEvent;

public class VideoEventHandler implements TypedMarker<VideoEvent> {

}
