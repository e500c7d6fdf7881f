/*
 * Static lookups that fetch shared services from a global artifact registry by string key and cast
 * them to their types; newCallback returns null when no event service is registered, while
 * getNavigator binds the fetched navigator to the given context before returning it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.doraemon.statistics.Statistics;

public class ArtifactLocator {

  public static <T> T newCallback(Object receiver, Class<T> callbackClass, Activity activity) {
    EventButler eb = (EventButler) Doraemon.getArtifact("EVENTBUTLER");
    return eb != null ? eb.newCallback(receiver, callbackClass, activity) : null;
  }

  public static Navigator getNavigator(Context context) {
    return ((Navigator)Doraemon.getArtifact("NAVIGATOR")).from(context);
  }

  public static EventButler getEventButler() {
    return (EventButler)Doraemon.getArtifact("EVENTBUTLER");
  }

  public static Statistics getStatistics() {
    return (Statistics)Doraemon.getArtifact("STATISTICS");
  }
}
