/*
 * Empty marker typed on CommonEvent; ModuleEventHub registers it under ModuleType.COMMON.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.chat.event.CommonEvent;

public class CommonEventHandler implements TypedMarker<CommonEvent> {

}
