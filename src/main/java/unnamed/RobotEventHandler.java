/*
 * Empty marker typed on RobotEvent; ModuleEventHub registers it under ModuleType.ROBOT.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.chat.event.RobotEvent;

public class RobotEventHandler implements TypedMarker<RobotEvent> {

}
