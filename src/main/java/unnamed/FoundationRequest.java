/*
 * Hashes, signs or verifies data through PillarNative, only synchronously. setHash prepares a
 * hash, and execute() runs it on the calling thread, because enqueue is overridden to throw.
 * executeRequest returns null for type 0, which is the default before any setter, and for any type
 * outside 1 to 3.
 */
package unnamed;

import android.util.Log;

import com.melnorix.pillar.Pillar;
import com.melnorix.pillar.Response;
import com.melnorix.pillar.business.PillarNative;
import com.melnorix.pillar.interfaces.Callback;

public final class FoundationRequest extends PillarRequest {

    private final static class FoundationParams {
        int type;
        byte[] data;
        int algorithm;
        byte[] signature;
        byte[] publicKey;
        byte[] message;
        private FoundationParams() {
        }
    }

    private FoundationParams params = new FoundationParams();

    FoundationRequest(Pillar pillar) {
        super(pillar);
    }

    @Override
    protected final Response executeRequest() {
        Response response = null;
        Log.d("pillar", "execute type = " + this.params.type);
        switch (this.params.type) {
            // Hashing reads data and algorithm, signing reads only data, and verifying reads
            // message, signature and publicKey.
            case 1:
                response = PillarNative.calculateHash(this.params.algorithm, this.params.data);
                break;
            case 2:
                response = PillarNative.calculateSign(this.params.data);
                break;
            case 3:
                response = PillarNative.calculateVerify(this.params.message, this.params.signature, this.params.publicKey);
                break;
        }
        return response;
    }

    @Override
    public final void enqueue(Callback<byte[]> responseCallback) {
        // Always throws, so this request can never be scheduled on the request pool.
        throw new RuntimeException("We do not support!");
    }

    public final FoundationRequest setHash(int algorithm, byte[] data) {
        this.params.type = 1;
        this.params.data = data;
        this.params.algorithm = algorithm;
        return this;
    }

    @Override
    public final String toString() {
        return "FoundationRequest(" + getRequestId() + ") type = " + this.params.type;
    }
}
