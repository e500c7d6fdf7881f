/*
 * Empty marker typed on FileEvent; ModuleEventHub registers it under ModuleType.FILE.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.chat.event.FileEvent;

public class FileEventHandler implements TypedMarker<FileEvent> {

}
