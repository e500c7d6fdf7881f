/*
 * Decides whether a conversation's member RPC may run again, given the time since the last call,
 * with a wait that grows with member count.
 */
package unnamed;

import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.wukong.im.Conversation;

/**
 * 用于控制同一会话 每次Rpc请求 之间的间隔，防止频繁重复的rpc请求情况的出现
 */
public class RpcRateGate extends ThrottledTask<Conversation> {

    @Override
    protected boolean shouldExecute(Conversation conv, long lastCallRpcDiffTime) {
        // No throttling when the switch is off, the conversation is null, or the elapsed time is
        // not positive.
        if (!FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_conversation_member_rpc_frequency_control")
                || conv == null || lastCallRpcDiffTime <= 0) {
            return true;
        }

        long rpcLimitInterval;
        int memberCount = conv.totalMembers();
        // Fewer than 100 members waits 5 s, fewer than 1000 waits 10 s, otherwise 30 s; for
        // example 250 members after 8000 ms returns false.
        if (memberCount < 100) {
            rpcLimitInterval = 5 * 1000;
        } else if (memberCount < 1000) {
            rpcLimitInterval = 10 * 1000;
        } else {
            rpcLimitInterval = 30 * 1000;
        }
        return lastCallRpcDiffTime >= rpcLimitInterval;
    }
}
