/*
 * Contract for building the home tab list for an activity; HomeTabConfigRegistry holds the active
 * implementation.
 */
package unnamed;

import android.app.Activity;

import java.util.List;

/**
 * 首页tab配置
 */
public interface HomeTabConfig {

    List<HomeTab> getHomeTabs(Activity activity);

}
