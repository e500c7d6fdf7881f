package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.ding.base.interfaces.DingInterface;
import com.alibaba.wukong.im.Message;

/**
 * The ding behind a chat ding card: the card's view and the message bound last, and the page
 * that shows the ding's details.
 */
public class DingConfirmPresenter {

    /** Opens the details of one ding. */
    public interface DetailProvider {
        void openDetail(Activity activity);
    }

    private View view;
    private Message message;

    public void attachView(View view) {
        this.view = view;
    }

    public void bindMessage(Activity activity, Message message, int position) {
        this.message = message;
    }

    /**
     * The detail page of the bound message's ding (its "dingId" private extension); null while no
     * message with a ding id is bound.
     */
    public DetailProvider getDetailProvider() {
        final String dingId = message != null ? message.privateExtension("dingId") : null;
        if (TextUtils.isEmpty(dingId)) {
            return null;
        }
        return new DetailProvider() {
            @Override
            public void openDetail(Activity activity) {
                DingInterface.getInterfaceImpl().nav2DingDetailPage(activity, dingId);
            }
        };
    }
}
