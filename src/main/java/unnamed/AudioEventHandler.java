/*
 * Empty marker typed on AudioEvent; ModuleEventHub registers it under ModuleType.AUDIO.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.chat.event.AudioEvent;

public class AudioEventHandler implements TypedMarker<AudioEvent> {

}
