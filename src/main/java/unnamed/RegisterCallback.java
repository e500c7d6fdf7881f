/*
 * Receives a register request's raw result code and the server reply, as activate uses it.
 */
package unnamed;

import com.obvivex.emmsdk.component.net.response.info.ReplyInfo;

public interface RegisterCallback {
		void onResult(int resultCode, ReplyInfo replyInfo);
	}
