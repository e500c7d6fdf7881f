/*
 * Extends the reply menu's intent with service-group markers. It adds a flag saying the reply
 * comes from the service group and whether to reply directly. It also copies the result message id
 * and answer id from the given extra intent, and a missing message id is passed on as -1.
 */
package unnamed;

import android.content.Intent;

import com.alibaba.doraemon.utils.Preconditions;

class ReplyIntentHandler extends ReplyMenuAction {
    private final boolean replyDirectly;
    private final Intent extra;

    ReplyIntentHandler(boolean replyDirectly, Intent extra) {
        this.replyDirectly = replyDirectly;
        this.extra = Preconditions.checkNotNull(extra);
    }

    @Override
    protected void fillIntent(Intent intent) {
        super.fillIntent(intent);

        intent.putExtra("extra_from_svc_grp", true);
        intent.putExtra("extra_reply_directly", replyDirectly);
        if (extra != null) {
            intent.putExtra("result_msg_id", extra.getLongExtra("result_msg_id", -1));
            intent.putExtra("result_answer_id", extra.getStringExtra("result_answer_id"));
        }
    }
}
