/*
 * Contract for fetching the toolbar object from the server asynchronously.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.shortcut.object.ToolbarObject;

/**
 * 远程数据源
 */

public interface RemoteDataSource {

    void fetch(final DataListener2<ToolbarObject> listener);

}
