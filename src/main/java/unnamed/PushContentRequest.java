/*
 * Request whose body is only the shared header, written between the start and the end of the
 * document, with no command-specific elements. buildBody returns null if serialization throws;
 * otherwise it logs and returns the writer's contents.
 */
package unnamed;

import android.content.Context;

import com.obvivex.emmsdk.component.net.request.BaseRequest;

public class PushContentRequest extends BaseRequest {
    private static final String TAG = PushContentRequest.class.getSimpleName();

    public PushContentRequest(int cmd, RequestParams2 params, Context ctx) {
        super(params, ctx);
        super.setCommandId(cmd);
    }

    @Override
    public final String buildBody() {
        try {

            startDocument();

            writeHeader();

            endDocument();

        } catch (Exception e) {
            Logger8.error(TAG, "exception:" + e);
            return null;
        }
        Logger8.info("GetPushContentRequest", writer.toString());
        return writer.toString();
    }

}
