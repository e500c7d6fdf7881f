/*
 * Contract for storing and reading the toolbar object locally, with results delivered
 * asynchronously through callbacks.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.shortcut.object.ToolbarObject;
import com.alibaba.wukong.Callback;

public interface LocalDataSource {

    void save(final ToolbarObject tool, final Callback<ToolbarObject> callback);

    void load(final Callback<ToolbarObject> callback);

}
