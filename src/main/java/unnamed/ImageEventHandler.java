/*
 * Empty marker typed on ImageEvent; ModuleEventHub registers it under ModuleType.IMAGE.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.chat.event.ImageEvent;

public class ImageEventHandler implements TypedMarker<ImageEvent> {


}
