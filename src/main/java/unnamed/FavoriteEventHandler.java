/*
 * Empty marker typed on FavoriteEvent; ModuleEventHub registers it under ModuleType.FAVORITE.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.chat.event.FavoriteEvent;

public class FavoriteEventHandler implements TypedMarker<FavoriteEvent> {

}
