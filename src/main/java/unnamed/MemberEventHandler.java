/*
 * Empty marker typed on MemberEvent; ModuleEventHub registers it under ModuleType.MEMBER.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.chat.event.MemberEvent;

public class MemberEventHandler implements TypedMarker<MemberEvent> {

}
