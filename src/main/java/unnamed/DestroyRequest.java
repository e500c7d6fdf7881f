/*
 * Wraps KeyManager3.destroyKey as a request. Each builder sets type 1 together with a subtype and
 * a payload, and executeRequest passes the subtype and payload through. Any other type, including
 * the default 0 when no builder was called, is answered with -1 and "not support!".
 */
package unnamed;

import com.melnorix.pillar.Pillar;
import com.melnorix.pillar.Response;

public final class DestroyRequest extends PillarRequest {
    private final int keyUpdateType;
    private final int remoteDestroyType;
    private DestroyParams params;

    private static final class DestroyParams {
        int type;
        int subtype;
        String payload;
        private DestroyParams() {
        }
    }

    public DestroyRequest(Pillar pillar) {
        super(pillar);
        // These hold the same values the builders use as subtype: 1 for key update and 2 for
        // remote destroy.
        this.keyUpdateType = 1;
        this.remoteDestroyType = 2;
        this.params = new DestroyParams();
    }

    public final DestroyRequest requestKeyUpdate() {
        this.params.type = 1;
        this.params.subtype = 1;
        this.params.payload = "";
        return this;
    }

    public final DestroyRequest requestRemoteDestroy(String data) {
        this.params.type = 1;
        this.params.subtype = 2;
        this.params.payload = data;
        return this;
    }

    @Override
    protected final Response executeRequest() {
        Response response = null;
        switch (this.params.type) {
            case 1:
                response = KeyManager3.destroyKey(this.params.subtype, this.params.payload);
                break;
            default:
                response = new Response(-1, "not support!".getBytes());
                break;
        }
        return response;
    }
}
