/*
 * Empty marker typed on MiniAppEvent; ModuleEventHub registers it under ModuleType.MINIAPP.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.chat.event.MiniAppEvent;

public class MiniAppEventHandler implements TypedMarker<MiniAppEvent> {

}
