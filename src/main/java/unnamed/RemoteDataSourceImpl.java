/*
 * Fetches the toolbar through the speech service; a null listener skips the request, so nothing is
 * reported back.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.shortcut.object.ToolbarObject;

public class RemoteDataSourceImpl implements RemoteDataSource {

    @Override
    public void fetch(final DataListener2<ToolbarObject> listener) {
        if (listener != null) {
            ServiceHub.getInstance().getSpeechService().getToolbar(listener);
        }
    }
}
