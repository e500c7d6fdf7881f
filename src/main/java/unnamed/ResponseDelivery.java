/*
 * Passes one response to the callback of the request that produced it, which it reaches through
 * the task's owner. Code 0 goes to onResponse with the raw bytes. Any other code goes to onError,
 * with the bytes decoded in the platform default charset, or an empty string when they are null.
 */
package unnamed;

import com.melnorix.pillar.Response;

final class ResponseDelivery implements Runnable {
    final PillarRequest.RequestTask task;
    final Response response;

    ResponseDelivery(PillarRequest.RequestTask requestTask, Response response) {
        this.task = requestTask;
        this.response = response;
    }

    @Override
    public final void run() {
        int code = this.response.getCode();
        byte[] result = this.response.getResult();
        if (code == 0) {
            this.task.owner.callback.onResponse(code, result);
            return;
        }
        this.task.owner.callback.onError(code, result == null ? "" : new String(result));
    }
}
