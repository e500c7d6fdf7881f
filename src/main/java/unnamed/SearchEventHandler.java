/*
 * Empty marker typed on SearchEvent; ModuleEventHub registers it under ModuleType.SEARCH.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.chat.event.SearchEvent;

public class SearchEventHandler implements TypedMarker<SearchEvent> {

}
