/*
 * Empty marker typed on RedPacketsEvent; ModuleEventHub registers it under ModuleType.REDPACKETS.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.chat.event.RedPacketsEvent;

public class RedPacketsEventHandler implements TypedMarker<RedPacketsEvent> {
}
